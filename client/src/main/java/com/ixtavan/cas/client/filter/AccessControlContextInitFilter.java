/*
 * Per request, resolves the login account from the HTTP session, then MemcachedUtil by session
 * cookie, then the CAS assertion. It resolves the data account from the session or MemcachedUtil
 * and falls back to the login account, and each value found is cached back in the session. A
 * timestamp, found the same way or taken as the current time, is passed with each account id to
 * CasProcessor.isAccountChanged, and a change ends the request with a relogin response. Otherwise
 * both accounts, and optionally a current role chosen from a cookie, go into AccessControlContext
 * for the rest of the chain, and the context is cleared afterwards on every exit path.
 */
package com.ixtavan.cas.client.filter;

import com.ixtavan.cas.ac.api.conf.BizConf;
import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.ac.dto.RoleDto;
import com.ixtavan.cas.client.api.facade.AccountApiFacade;
import com.ixtavan.cas.client.autentication.AuthenticationFilter;
import com.ixtavan.cas.client.cookie.SessionCookieUtil;
import com.ixtavan.cas.client.processors.CasProcessor;
import com.ixtavan.cas.client.util.AccessControlContext;
import com.ixtavan.cas.client.util.CommonUtils;
import com.ixtavan.cas.client.util.JacksonUtil;
import com.ixtavan.cas.client.util.MemcachedUtil;

import java.io.IOException;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.jasig.cas.client.util.AssertionHolder;
import org.jasig.cas.client.validation.Assertion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class AccessControlContextInitFilter implements Filter {

    private static final Logger logger = LoggerFactory.getLogger(AccessControlContextInitFilter.class);

    /**
     * Name of the cookie holding the chosen role's tag; clearSession also removes a session
     * attribute under this name.
     */
    public static final String CAS_CURRENT_ROLE_COOKIE_ID = "CAS_AC_CURRENT_ROLE";
    
    /**
     * Session attribute keys; the getters below cast their values to Long and AccountDto, so
     * anything stored under them must have those types.
     */
    public static final String CAS_TIMESTAMP_SESSION_KEY = "CAS_AC_TIMESTAMP";
    public static final String CAS_CURRENT_DATA_ACCOUNT_SESSION_KEY = "CAS_AC_DATA_ACCOUNT";
    public static final String CAS_CURRENT_LOGIN_ACCOUNT_SESSION_KEY = "CAS_AC_LOGIN_ACCOUNT";
    
    /**
     * Defaults to true, so role selection runs unless the init parameter is a non-blank value
     * other than "true".
     */
    private boolean configCurrentRoleAtUI = true;

    private AccountApiFacade accountApiFacade;

    public void destroy() {

    }

    public void init(FilterConfig filterConfig) throws ServletException {
        // The wrapper lets cas.app.configCurrentRoleAtUI from EnvProperties override the filter's
        // own init parameter.
        filterConfig = new FilterConfigWrapper(filterConfig);
        String configRoleAtUIValue = filterConfig.getInitParameter("configCurrentRoleAtUI");
        if (StringUtils.isNotBlank(configRoleAtUIValue)) {
            // parseBoolean is true only for "true" in any letter case, so values such as "yes" or
            // "1" turn role selection off.
            configCurrentRoleAtUI = Boolean.parseBoolean(configRoleAtUIValue);
            logger.info("configRoleAtUIValue : {}", configRoleAtUIValue);
        }
        // Needs a Spring root web application context that holds an AccountApiFacade bean; without
        // one, init throws.
        accountApiFacade = WebApplicationContextUtils.getWebApplicationContext(filterConfig.getServletContext()).getBean(AccountApiFacade.class);
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;

        // The try starts here so the finally block clears the context on every exit: the relogin
        // return, an exception, or normal completion.
        try {
            AccessControlContext.init();

            // The lines below call loginAccount.getId() with no null check, so one of the three
            // sources is expected to yield an account.
            AccountDto loginAccount = getLoginAccount(httpRequest);
            AccountDto dataAccount = getDataAccount(httpRequest);
            // With no stored data account, the login account serves as the data account too.
            dataAccount = dataAccount == null ? loginAccount : dataAccount;
            
            // Never null, because getTimestamp falls back to the current time.
            Long timestamp = getTimestamp(httpRequest);
            
            logger.debug("timestamp[{}],loginAccount[{}],dataAccount[{}]",timestamp,loginAccount.getId(),dataAccount.getId());
            
            boolean needRelogin = false;
            if(timestamp != null){
                // The login account is checked first, and the data account only when the login
                // account is unchanged; a change in either one forces relogin.
                if(CasProcessor.isAccountChanged(loginAccount.getId(), timestamp)){
                    needRelogin = true;
                    logger.info("loginAccount[{}] need relogin!",loginAccount.getId());
                }else if(CasProcessor.isAccountChanged(dataAccount.getId(), timestamp)){
                    needRelogin = true;
                    logger.info("dataAccount[{}] need relogin!",dataAccount.getId());
                }
            }
            
            if(needRelogin){
                // Clears the session state and answers with JSON or a redirect; returning here
                // skips the chain, and the context never receives these accounts.
                sendNoLoginResponse(httpRequest,httpResponse);
                return;
            }
            
            // The data account set next may be a different account when the session or
            // MemcachedUtil held one.
            AccessControlContext.setLoginAccount(loginAccount);

           
            AccessControlContext.setAccount(dataAccount);

            // When this is off, the filter sets no current role in the context.
            if (configCurrentRoleAtUI) {
                RoleDto currentRole = checkAndConfigCurrentRole(httpRequest, httpResponse);
                AccessControlContext.setCurrentRole(currentRole);
            }

            if(logger.isDebugEnabled()){
                logger.debug("Add login account:{} to access context.",loginAccount);
            }
            
            // The chain runs with the context filled, so code reached through it can read the
            // accounts and role.
            chain.doFilter(request, response);
        } finally {
            // Clearing in finally keeps one request's accounts and role out of any later use of
            // the context, even when the chain throws.
            AccessControlContext.clear();
        }

    }
    
    /**
     * Tries the session value, then MemcachedUtil by session cookie, then the current time. The
     * result goes into the session, so later requests in that session compare against the same
     * value. With no existing session nothing is stored, and each such request takes a fresh
     * current time unless MemcachedUtil has one.
     */
    private  Long getTimestamp(HttpServletRequest request){
        
        Long timestamp = getTimestampFromSession(request);
        
        if(timestamp == null){
            timestamp = getTimestampFromMemcache(request);
        }
        
        if(timestamp == null){
            timestamp = System.currentTimeMillis();
            saveTimestampSession(timestamp, request);
        }
        
        // Copies a value found in MemcachedUtil into the session, so the next request finds it in
        // the first lookup.
        if(timestamp != null){
            saveTimestampSession(timestamp, request);
        }
        
        return timestamp;
    }


    /**
     * Returns the first non-null result from the session, MemcachedUtil and the CAS assertion. A
     * found account is cached in the session, so later requests stop at the first lookup. The
     * assertion step throws, rather than returning null, when its JSON cannot be parsed.
     */
    private AccountDto getLoginAccount(HttpServletRequest request) {

        AccountDto account = getLoginAccountFromSession(request);

        if (account == null) {
            account = getLoginAccountFromMemcache(request);
        }

        if (account == null) {
            account = getLoginAccountFromAssertion(request);
        }

        if (account != null) {
            saveLoginAccountSession(account, request);
        }

        return account;

    }

    /**
     * Works like getLoginAccount but has no assertion source, so null is a normal result meaning
     * no separate data account.
     */
    private AccountDto getDataAccount(HttpServletRequest request) {

        AccountDto account = getDataAccountFromSession(request);

        if (account == null) {
            account = getDataAccountFromMemcache(request);
        }

        if (account != null) {
            saveDataAccountSession(account, request);
        }

        return account;

    }

    /**
     * Never creates a session (getSession(false)) and skips null values. Without an existing
     * session these saves do nothing, and every request's lookups fall through to MemcachedUtil.
     */
    private static void saveSession(String sessionKey, Object sessionVal, HttpServletRequest request) {

        if (sessionVal == null) {
            return;
        }

        HttpSession session = request.getSession(false);

        if (session == null) {
            return;
        }

        session.setAttribute(sessionKey, sessionVal);

    }
    
    public static void saveTimestampSession(Long timestamp,HttpServletRequest request){
        saveSession(CAS_TIMESTAMP_SESSION_KEY, timestamp, request);
    }

    public static void saveLoginAccountSession(AccountDto account, HttpServletRequest request) {
        saveSession(CAS_CURRENT_LOGIN_ACCOUNT_SESSION_KEY, account, request);
    }

    public static void saveDataAccountSession(AccountDto account, HttpServletRequest request) {
        saveSession(CAS_CURRENT_DATA_ACCOUNT_SESSION_KEY, account, request);
    }
    
    private Long getTimestampFromSession(HttpServletRequest request){
        HttpSession session = request.getSession(false);
        
        if(session == null){
            return null;
        }
        
        // The attribute must be a Long or the cast throws ClassCastException; saveTimestampSession
        // only ever stores a Long here.
        Long timestamp = (Long) session.getAttribute(CAS_TIMESTAMP_SESSION_KEY);
        
        if (timestamp != null) {
            logger.debug("Get timestamp:{} from session", timestamp);
        }
        
        return timestamp;
    }
    
    private Long getTimestampFromMemcache(HttpServletRequest request) {
        String sessionCookie = SessionCookieUtil.getSessionCookie(request);

        // A blank or absent cookie returns null without asking MemcachedUtil.
        if (StringUtils.isBlank(sessionCookie)) {
            return null;
        }

        return MemcachedUtil.getTimestampBySessionCookie(sessionCookie);
    }

    private AccountDto getLoginAccountFromSession(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        
        if(session == null){
            return null;
        }
        
        // The cast requires an AccountDto under this key, which saveLoginAccountSession provides.
        AccountDto account = (AccountDto) session.getAttribute(CAS_CURRENT_LOGIN_ACCOUNT_SESSION_KEY);

        if (account != null) {
            logger.debug("Get login account:{} from session", account);
        }

        return account;
    }

    private AccountDto getLoginAccountFromMemcache(HttpServletRequest request) {
        String sessionCookie = SessionCookieUtil.getSessionCookie(request);

        if (StringUtils.isBlank(sessionCookie)) {
            return null;
        }

        return MemcachedUtil.getLoginAccountBySessionCookie(sessionCookie);
    }

    /**
     * Reads the accountJsonInfo attribute of the CAS principal and parses it as JSON into an
     * AccountDto. It needs an assertion in AssertionHolder, so CAS validation must have run
     * earlier for this request.
     */
    private AccountDto getLoginAccountFromAssertion(HttpServletRequest request) {
        Assertion assertion = AssertionHolder.getAssertion();

        String accountJsonInfo = (String) assertion.getPrincipal().getAttributes().get("accountJsonInfo");

        // The guard keeps the assertion from being serialised for logging when debug is off.
        if(logger.isDebugEnabled()){
            logger.debug("Get assertion:{}", JacksonUtil.safeObj2Str(assertion));
            logger.debug("Get accountJsonInfo:{}", accountJsonInfo);
        }

        try {
            AccountDto account = JacksonUtil.str2Obj(accountJsonInfo, AccountDto.class);

            logger.info("Get login account:{} from assertion", account);

            return account;
        } catch (IOException e) {
            // A parse failure becomes an unchecked exception that aborts the request.
            throw new RuntimeException("Access control - unserialize AccountDto failed.");
        }

    }

    private AccountDto getDataAccountFromSession(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        
        if(session == null){
            return null;
        }
        
        AccountDto account = (AccountDto) session.getAttribute(CAS_CURRENT_DATA_ACCOUNT_SESSION_KEY);

        if (account != null) {
            logger.debug("Get data account:{} from session", account);
        }

        return account;
    }

    private AccountDto getDataAccountFromMemcache(HttpServletRequest request) {
        String sessionCookie = SessionCookieUtil.getSessionCookie(request);

        // A blank or absent cookie means no data account is looked up.
        if (StringUtils.isBlank(sessionCookie)) {
            return null;
        }
        
        AccountDto account = MemcachedUtil.getDataAccountBySessionCookie(sessionCookie);
        
        if (account != null) {
            logger.debug("Get data account:{} from memcache", account);
        }
        
        return account;
    }

    
    /**
     * currentRole starts empty and is filled in place by isNotConfigRight when the cookie names a
     * role of this app. Otherwise the first app role replaces it and the cookie is rewritten, so
     * the next request finds a matching cookie. A blank cookie in an app with no roles counts as
     * right and yields the empty RoleDto without a rewrite.
     */
    private RoleDto checkAndConfigCurrentRole(HttpServletRequest request, HttpServletResponse response) {
        Cookie currentRoleCookie = searchCurrentRoleCookie(request);

        if(logger.isDebugEnabled()){
            if (currentRoleCookie != null) {
                logger.debug("Searched cookie name:{}, value:{} of current role", currentRoleCookie.getName(),currentRoleCookie.getValue());
            } else {
                logger.debug("Searched cookie : null of current role.");
            }
        }

        RoleDto currentRole = new RoleDto();

        if (isNotConfigRight(currentRoleCookie, currentRole)) {
            currentRole = pickOneAsCurrent();
            CommonUtils.setCurrentRoleCookie(response, currentRole);
            logger.info("Cookie not config right, fix cookie:{}", JacksonUtil.safeObj2Str(currentRole));
        }
        
        return currentRole;

    }

    /**
     * Returns the first cookie named CAS_AC_CURRENT_ROLE; getCookies() is null when the request
     * carries no cookies.
     */
    private Cookie searchCurrentRoleCookie(HttpServletRequest request) {
        if (request.getCookies() != null) {
            for (Cookie cookie : request.getCookies()) {
                if (cookie.getName().equals(CAS_CURRENT_ROLE_COOKIE_ID)) {
                    return cookie;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns true when the cookie must be replaced, and on a match copies the role into
     * currentRoleIfConfigRight as a side effect. A missing cookie gives true, and a blank value
     * with no app roles gives false. Otherwise the first role matching the tag wins, and no match
     * gives true, which covers any tag when the app has no roles.
     */
    private boolean isNotConfigRight(Cookie currentRoleCookie, RoleDto currentRoleIfConfigRight) {
        if (currentRoleCookie == null) {
            return true;
        }

        String currentRoleTag = currentRoleCookie.getValue();

        List<RoleDto> rolesInApp = rolesInApp();

        if ((StringUtils.isBlank(currentRoleTag)) && rolesInApp.isEmpty()) {
            return false;
        }
        

        boolean found = false;
        for (RoleDto roleDto : rolesInApp()) {
            if (tagMatchRole(currentRoleTag, roleDto)) {
                found = true;
                copyRoleDto(roleDto, currentRoleIfConfigRight);
                break;
            }
        }

        return !found;
    }

    private boolean tagMatchRole(String roleTag, RoleDto roleDto) {
        // for app id 1 the tag has the form "<roleTag>-<openRoleUid>"
        if (AccessControlContext.getAppId() == BizConf.APP_ID_SHIZI) {
            // "admin-42" splits into ["admin", "42"] and matches tag "admin" with openRoleUid 42.
            // A tag containing its own "-" gives more than two parts and never matches, and so
            // does a non-numeric suffix.
            String[] roleInfoArray = roleTag.split(BizConf.COOKIE_SPIT_PLACE_HOLDER);
            // String.split treats its separator as a regular expression, and only an exact
            // two-part result is considered.
            if (roleInfoArray.length == 2) {
                String realRoleTag = roleInfoArray[0];
                int openRoleUid;
                try {
                    openRoleUid = Integer.parseInt(roleInfoArray[1]);
                } catch (NumberFormatException e) {
                    return false;
                }
                // Both the tag part and the numeric uid must equal the role's own values.
                if (roleDto.getTag().equals(realRoleTag) && roleDto.getOpenRoleUid() == openRoleUid) {
                    return true;
                }
            }
        } else {
            // Other apps compare the whole cookie value with the role tag, case-sensitive.
            if (roleDto.getTag().equals(roleTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the first role in the order AccessControlContext.rolesInApp gives, or an empty RoleDto
     * when the app has none; the caller writes even that empty role to the cookie.
     */
    private RoleDto pickOneAsCurrent() {
        List<RoleDto> rolesInApp = rolesInApp();
        RoleDto role = rolesInApp.isEmpty() ? new RoleDto() : rolesInApp.get(0);

        if(logger.isDebugEnabled()){
            logger.debug("Pick one role:{} as current for login account.", role);
        }

        return role;
    }

    private List<RoleDto> rolesInApp() {
        return AccessControlContext.rolesInApp();
    }

    /**
     * Spring BeanUtils copies each readable source property onto the matching writable target
     * property, so the caller's own RoleDto object now carries the role's values.
     */
    private void copyRoleDto(RoleDto src, RoleDto tgt) {
        BeanUtils.copyProperties(src, tgt);
    }

    /**
     * Removes the four attributes but keeps the session itself and leaves the role cookie
     * untouched; with no session it does nothing.
     */
    public static void clearSession(HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);

        if (session != null) {
            session.removeAttribute(CAS_CURRENT_LOGIN_ACCOUNT_SESSION_KEY);
            session.removeAttribute(CAS_CURRENT_DATA_ACCOUNT_SESSION_KEY);
            session.removeAttribute(CAS_CURRENT_ROLE_COOKIE_ID);
            session.removeAttribute(CAS_TIMESTAMP_SESSION_KEY);
        }
    }
    
    private void sendNoLoginResponse(HttpServletRequest request,HttpServletResponse response) throws IOException{
        
        // 清除本地 ac context 和 本次 Session
        AuthenticationFilter.clearSession(request, response);
        // Both clears run before anything is written to the response.
        AccessControlContextInitFilter.clearSession(request, response);

        // ajax
        if (isAjaxRequest(request, response)) {
            // Ajax-style requests get a JSON body with status 700 in place of a redirect. The
            // redirect in the else branch starts with a slash, so it resolves against the server
            // root, not the web app's context path.
            response.setContentType("application/json; charset=utf-8");
            response.setCharacterEncoding("utf-8");
            response.getWriter().write("{\"status\":700,\"msg\":\"用户权限有变更，请重新登录！\",\"data\":null}");
            response.getWriter().flush();
        } else {
            // 跳到统一退出页
            response.sendRedirect("/ac/logout.do");
        }

    }
    
    /**
     * Any POST counts as ajax whatever its headers. A GET counts only when X-Requested-With is
     * XMLHttpRequest, with the value compared ignoring case and the method name compared exactly.
     * Other methods, such as PUT, get the redirect.
     */
    private boolean isAjaxRequest(HttpServletRequest request, HttpServletResponse response) {
        return "POST".equalsIgnoreCase(request.getMethod())
                || ("GET".equals(request.getMethod()) && "XMLHttpRequest".equalsIgnoreCase(request
                        .getHeader("X-Requested-With")));
    }

    

}
