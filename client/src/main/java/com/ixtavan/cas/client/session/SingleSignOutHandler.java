/*
 * Handles the CAS ticket and logout parameters and keeps an HttpSession tied to the current
 * session cookie. isTokenRequest and isLogoutRequest classify a request by its parameters.
 * destroySession pulls SessionIndex out of the logout message and removes the authenticated
 * session stored in memcached for that ticket. renewSessionIfNeeded wipes the HttpSession
 * attributes when the session cookie value changes. The parameter names default to ticket and
 * logoutRequest; the setters can change them, and init then checks that they are not null.
 */
package com.ixtavan.cas.client.session;

import com.ixtavan.cas.client.cookie.SessionCookieUtil;
import com.ixtavan.cas.client.util.MemcachedUtil;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.util.XmlUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SingleSignOutHandler
{

  private final Logger log = LoggerFactory.getLogger(SingleSignOutHandler.class);

  private String artifactParameterName = "ticket";

  private String logoutParameterName = "logoutRequest";

  public void setArtifactParameterName(String name)
  {
    this.artifactParameterName = name;
  }

  public void setLogoutParameterName(String name)
  {
    this.logoutParameterName = name;
  }

  public void init()
  {
    CommonUtils.assertNotNull(this.artifactParameterName, "artifactParameterName cannot be null.");
    CommonUtils.assertNotNull(this.logoutParameterName, "logoutParameterName cannot be null.");
  }

  public boolean isTokenRequest(HttpServletRequest request)
  {
    return CommonUtils.isNotBlank(CommonUtils.safeGetParameter(request, this.artifactParameterName));
  }

  public boolean isLogoutRequest(HttpServletRequest request)
  {
    // Any method other than POST fails at once. The multipart check comes before the parameter
    // read, and && short-circuits, so a multipart body is never searched for the logout parameter.
    return ("POST".equals(request.getMethod())) && (!isMultipartRequest(request)) && (CommonUtils.isNotBlank(CommonUtils.safeGetParameter(request, this.logoutParameterName)));
  }

  public void renewSessionIfNeeded(HttpServletRequest request) {
    String sessionCookie = SessionCookieUtil.getSessionCookie(request);
    if (StringUtils.isNotBlank(sessionCookie)) {
      HttpSession session = request.getSession();
      // The attribute named by the cookie value marks which cookie this session was last bound to.
      // For example, a session marked by cookie A that now sees cookie B finds no B attribute,
      // loses all its attributes including A, and then gets a B marker.
      Object sessionCookiePlaceHolder = session.getAttribute(sessionCookie);
      if (sessionCookiePlaceHolder == null) {
        // The second lookup inside the lock keeps concurrent requests on the same session from
        // clearing it twice.
        synchronized (session) {
          sessionCookiePlaceHolder = session.getAttribute(sessionCookie);
          if (sessionCookiePlaceHolder == null) {
            clearSession(session);
            session.setAttribute(sessionCookie, new Object());
            this.log.info("Session :{} renewed.", sessionCookie);
          }
        }
      }
    }
  }

  public void recordSession(HttpServletRequest request, HttpServletResponse response)
  {
    String token = CommonUtils.safeGetParameter(request, this.artifactParameterName);
    if (this.log.isDebugEnabled())
      this.log.debug(new StringBuilder().append("Recording sessionId for token").append(token).toString());
  }

  public void destroySession(HttpServletRequest request)
  {
    String logoutMessage = CommonUtils.safeGetParameter(request, this.logoutParameterName);

    if (this.log.isTraceEnabled()) {
      this.log.trace(new StringBuilder().append("Logout request:\n").append(logoutMessage).toString());
    }
    // A blank or missing SessionIndex leaves memcached untouched.
    String token = XmlUtils.getTextForElement(logoutMessage, "SessionIndex");
    if (CommonUtils.isNotBlank(token))
      MemcachedUtil.destoryAuthenticatedSessionByTicket(token);
  }

  private void clearSession(HttpSession session)
  {
    Enumeration<String> names = session.getAttributeNames();
    while (names.hasMoreElements()) {
      String name = names.nextElement();
      session.removeAttribute(name);
    }
  }

  private boolean isMultipartRequest(HttpServletRequest request)
  {
    return (request.getContentType() != null) && (request.getContentType().toLowerCase().startsWith("multipart"));
  }

  public static void main(String[] args)
  {
    System.out.println("http://test-service.example".replaceAll("http://", ""));
  }
}
