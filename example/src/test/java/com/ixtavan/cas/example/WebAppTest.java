package com.ixtavan.cas.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.otter.canal.protocol.CanalEntry;
import com.fasterxml.jackson.databind.JsonNode;
import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.client.ac.annotation.AccessControledClass;
import com.ixtavan.cas.client.ac.annotation.AccessControledMethod;
import com.ixtavan.cas.client.api.error.CasException;
import com.ixtavan.cas.client.filter.FilterConfigWrapper;
import com.ixtavan.cas.client.util.AccessControlContext;
import com.ixtavan.cas.client.util.MemcachedUtil;
import com.ixtavan.cas.example.ExampleApp.Browser;
import com.ixtavan.databus.ChangedRow;
import com.ixtavan.databus.Processor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.WebApplicationContext;

public class WebAppTest {

    /**
     * The context returned by ExampleApp.start; start only boots the servers when none is running,
     * so later calls reuse them.
     */
    private static WebApplicationContext root;

    @BeforeClass
    public static void start() throws Exception {
        root = ExampleApp.start();
    }

    @Test
    public void casLoginIssuesSessionCookieAndRecordsTheSession() throws Exception {
        Browser browser = new Browser();
        JsonNode auth = browser.login("staff");
        assertEquals("staff", auth.path("data").path("name").asText());
        String sessionCookie = browser.cookie("CAS_AC_SESSION");
        assertNotNull(MemcachedUtil.getAssertionBySessionCookie(sessionCookie));
        assertNotNull(MemcachedUtil.getTimestampBySessionCookie(sessionCookie));
        assertTrue(MemcachedUtil.getTicketBySessionCookie(sessionCookie).startsWith("ST-"));
    }

    @Test
    public void sessionCookieWithoutContainerSessionIsLetInFromMemcached() throws Exception {
        Browser browser = new Browser();
        browser.login("staff");
        // The cookie is rebuilt with a domain and path so the cookie store will send it. The clear
        // below also drops the container's session cookie and the CASTGC cookie, so only the
        // memcached record can let the request in.
        BasicClientCookie sessionCookie = new BasicClientCookie("CAS_AC_SESSION", browser.cookie("CAS_AC_SESSION"));
        sessionCookie.setDomain("127.0.0.1");
        sessionCookie.setPath("/");
        browser.cookies.clear();
        browser.cookies.addCookie(sessionCookie);
        // Redirects are not followed, so a trip back to CAS would show as a 302 status rather than
        // as a login page.
        JsonNode auth = ExampleApp.JSON.readTree(browser.getNoFollow("/ac/getAuth"));
        assertEquals(200, browser.status);
        assertEquals("staff", auth.path("data").path("name").asText());
    }

    @Test
    public void accessContextHoldsTheAccountWithItsRolesInThisApp() throws Exception {
        JsonNode data = new Browser().login("staff").path("data");
        // The current role cookie below holds the role tag and this openRoleUid joined by a dash.
        assertEquals(103, data.path("currentRole").path("openRoleUid").asInt());
        assertEquals(1, data.path("hasRoles").size());
        assertEquals(1, data.path("hasRoles").get(0).path("appId").asInt());
        assertTrue(data.path("loginAccount").isNull());
        // with no data account set, the login account stands in
        AccountDto login = new AccountDto();
        // This runs on the test thread, outside the app. With only a login account set, getAccount
        // hands that same object back; clear then empties the thread's context before later tests
        // use it.
        AccessControlContext.init();
        AccessControlContext.setLoginAccount(login);
        assertSame(login, AccessControlContext.getAccount());
        AccessControlContext.clear();
    }

    @Test
    public void currentRoleCookieIsKeptWhenRightAndRewrittenWhenWrong() throws Exception {
        Browser browser = new Browser();
        browser.login("staff");
        assertEquals("example_staff-103", browser.cookie("CAS_AC_CURRENT_ROLE"));
        // Each wrong value has a different openRoleUid, no uid at all, another tag, or a uid that
        // is not a number. The test expects each one to be replaced by the role the account really
        // has.
        for (String wrong : new String[] {"example_staff-104", "example_staff", "other_user-103", "example_staff-abc"}) {
            BasicClientCookie cookie = new BasicClientCookie("CAS_AC_CURRENT_ROLE", wrong);
            cookie.setDomain("127.0.0.1");
            cookie.setPath("/");
            // BasicCookieStore replaces any cookie with the same name, domain and path, so each
            // pass sends only the wrong value.
            browser.cookies.addCookie(cookie);
            JsonNode auth = ExampleApp.JSON.readTree(browser.get("/ac/getAuth"));
            assertEquals(103, auth.path("data").path("currentRole").path("openRoleUid").asInt());
            assertEquals("example_staff-103", browser.cookie("CAS_AC_CURRENT_ROLE"));
        }
    }

    @Test
    public void accountWithoutThisAppGetsNoAuthPageOrForbidden() throws Exception {
        Browser browser = new Browser();
        browser.login("outsider");
        // A page request for an account without this app is redirected to /noAuth. A POST instead
        // gets 403 with an empty body, which Browser.post turns into null.
        browser.getNoFollow("/ac/getAuth");
        assertEquals(302, browser.status);
        assertTrue(browser.location.endsWith("/noAuth"));
        assertNull(browser.post("/ac/getAuth", Collections.emptyMap()));
        assertEquals(403, browser.status);
        String page = browser.getNoFollow("/noAuth?from=test");
        assertEquals(200, browser.status);
        assertTrue(page.contains("/ac/logout.do"));
        browser.getNoFollow("/ac/logout.do");
        // The app's logout.do hands the browser on to the CAS logout; only the start of the
        // redirect target is checked.
        assertTrue(browser.location.startsWith(ExampleApp.CAS + "/logout"));
    }

    @Test
    public void adminRolePassesWithoutTheAppInItsAllowedApps() throws Exception {
        JsonNode auth = new Browser().login("admin");
        assertEquals("yunying_system_admin", auth.path("data").path("currentRole").path("tag").asText());
    }

    @Test
    public void changedAccountMustLogInAgain() throws Exception {
        Browser ajax = new Browser();
        ajax.login("leader");
        Browser page = new Browser();
        page.login("leader");
        // Leaves at least 5 ms between the two logins and the timestamp given to the change row
        // below.
        Thread.sleep(5);
        // The after-image of an UPDATE to the row with id 3, with its status column set to 1; the
        // columns are looked up by name.
        CanalEntry.RowData row = CanalEntry.RowData.newBuilder()
                .addAfterColumns(CanalEntry.Column.newBuilder().setName("id").setValue("3"))
                .addAfterColumns(CanalEntry.Column.newBuilder().setName("status").setValue("1")).build();
        // Calls the processor bean through handle directly, as the change feed's host would, so no
        // feed is needed.
        root.getBean("casAccountProcessor", Processor.class).handle(Collections.singletonList(
                new ChangedRow(CanalEntry.EventType.UPDATE, row, System.currentTimeMillis())));
        // After the change, a POST is answered with JSON status 700. A page request is redirected
        // to logout.do and its session cookie is expired.
        assertEquals(700, ajax.post("/ac/getAuth", Collections.emptyMap()).path("status").asInt());
        page.getNoFollow("/ac/getAuth");
        // The Location may be absolute, so the app's prefix is cut off before comparing.
        assertEquals("/ac/logout.do", page.location.replace(ExampleApp.APP, ""));
        assertNull(page.cookie("CAS_AC_SESSION"));
    }

    @Test
    public void singleSignOutEndsTheSession() throws Exception {
        Browser browser = new Browser();
        browser.login("staff");
        String sessionCookie = browser.cookie("CAS_AC_SESSION");
        browser.getNoFollow(ExampleApp.CAS + "/logout");
        assertNull(MemcachedUtil.getAssertionBySessionCookie(sessionCookie));
        browser.getNoFollow("/ac/getAuth");
        assertTrue(browser.location.startsWith(ExampleApp.CAS + "/login"));
    }

    @Test
    public void logoutClearsTheSessionAndGoesToCasLogout() throws Exception {
        Browser browser = new Browser();
        browser.login("staff");
        String sessionCookie = browser.cookie("CAS_AC_SESSION");
        browser.getNoFollow("/ac/logout");
        // The service is the URL-encoded /ac/getAuth with a v parameter; only its prefix is fixed,
        // so its value is not compared.
        assertTrue(browser.location.startsWith(ExampleApp.CAS + "/logout?service=http%3A%2F%2F127.0.0.1%3A18080%2Fac%2FgetAuth%3Fv%3D"));
        assertNull(browser.cookie("CAS_AC_SESSION"));
        assertNull(MemcachedUtil.getAssertionBySessionCookie(sessionCookie));
    }

    @Test
    public void accessControlServletAnswersTheAccountAsJson() throws Exception {
        Browser browser = new Browser();
        browser.login("leader");
        // get follows redirects, so this is the JSON the servlet answers once the session is in
        // place.
        JsonNode account = ExampleApp.JSON.readTree(browser.get("/accessControl"));
        assertEquals("leader", account.path("name").asText());
        assertEquals("example_leader", account.path("hasRoles").get(0).path("tag").asText());
    }

    @Test
    public void refusedCallsAnswerStatus800AndUndeclaredErrors500() throws Exception {
        Browser browser = new Browser();
        browser.login("staff");
        Map<String, String> manager = new HashMap<String, String>();
        manager.put("accountName", "manager");
        manager.put("roleTag", "example_manager");
        // Staff asking to act as the manager is refused with JSON status 800. An unknown account
        // instead raises an undeclared error, answered as status 500 with code SYSTEM_ERROR.
        assertEquals(800, browser.post("/ac/setAccount", manager).path("status").asInt());
        JsonNode error = browser.post("/ac/setAccount", Collections.singletonMap("accountName", "nobody"));
        assertEquals(500, error.path("status").asInt());
        assertEquals("SYSTEM_ERROR", error.path("error").path("code").asText());
    }

    /**
     * Guarded names two roles on the class and one permission on its method. It is registered in
     * the running context by the test below, so the app's handling of these annotations applies to
     * it.
     */
    @AccessControledClass(roles = {"example_manager", "example_leader"})
    public static class Guarded {
        @AccessControledMethod(permissions = "example_report")
        public String report() {
            return "report";
        }
    }

    @Test
    public void annotatedCallsNeedOneOfTheRolesAndPermissions() throws Exception {
        // The casts reach the bean factory, so a definition can be added after the context has
        // started. getBean then creates the bean like any other in that context.
        DefaultListableBeanFactory beans = (DefaultListableBeanFactory) ((ConfigurableWebApplicationContext) root).getBeanFactory();
        beans.registerBeanDefinition("guarded", new RootBeanDefinition(Guarded.class));
        Guarded guarded = root.getBean(Guarded.class);
        // actAs sets this thread's access-control context, and the guarded call runs on the same
        // thread. The leader holds example_leader, a role named on the class, so the test expects
        // that refusal to come from the missing permission.
        ExampleApp.actAs("manager");
        assertEquals("report", guarded.report());
        for (String refused : new String[] {"staff", "leader"}) {
            ExampleApp.actAs(refused);
            try {
                guarded.report();
                // fail throws AssertionError, not CasException, so the catch below does not
                // swallow it when a call is wrongly let through.
                fail(refused);
            } catch (CasException expected) {
            }
        }
    }

    @Test
    public void filterSettingsComeFromThePropertiesThenTheFilterConfig() {
        // Two init parameters are given. The test expects logOutPage to come from
        // cas-client.properties over the filter config, while ajaxRequestUnReDirect reads back as
        // set here.
        MockFilterConfig config = new MockFilterConfig();
        config.addInitParameter("logOutPage", "/ignored");
        config.addInitParameter("ajaxRequestUnReDirect", "false");
        FilterConfigWrapper wrapper = new FilterConfigWrapper(config);
        assertEquals("/ac/logout.do", wrapper.getInitParameter("logOutPage"));
        assertEquals("false", wrapper.getInitParameter("ajaxRequestUnReDirect"));
        // No init parameter names casServerLoginUrl, so a non-empty value has to come from the
        // properties.
        assertFalse(wrapper.getInitParameter("casServerLoginUrl").isEmpty());
    }
}
