package com.ixtavan.cas.example;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.client.api.facade.AccountApiFacade;
import com.ixtavan.cas.client.util.AccessControlContext;
import com.ixtavan.cas.stub.StubServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.client.LaxRedirectStrategy;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The example web app as it runs, started once for all tests: the stand-ins of stubs/server on
 * 18090 and the app from src/main/webapp on 18080 (see src/test/resources/cas-client.properties),
 * against the memcached server on 127.0.0.1:11211.
 */
public class ExampleApp {

    public static final String APP = "http://127.0.0.1:18080";
    public static final String CAS = "http://127.0.0.1:18090/cas";
    public static final ObjectMapper JSON = new ObjectMapper();

    private static WebApplicationContext rootContext;

    public static synchronized WebApplicationContext start() throws Exception {
        if (rootContext == null) {
            StubServer.start(18090);
            Server jetty = new Server(new InetSocketAddress("127.0.0.1", 18080));
            WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
            webApp.setParentLoaderPriority(true);
            webApp.setThrowUnavailableOnStartupException(true);
            jetty.setHandler(webApp);
            jetty.start();
            rootContext = WebApplicationContextUtils.getRequiredWebApplicationContext(webApp.getServletContext());
        }
        return rootContext;
    }

    public static AccountApiFacade facade() throws Exception {
        return start().getBean(AccountApiFacade.class);
    }

    /**
     * Sets up the access-control context of this thread as the filters would for a login of the
     * account in its first role of the app.
     */
    public static AccountDto actAs(String accountName) throws Exception {
        AccountApiFacade facade = facade();
        AccessControlContext.init();
        AccountDto account = facade.getAccount(accountName, true);
        AccessControlContext.setLoginAccount(account);
        AccessControlContext.setAccount(account);
        AccessControlContext.setCurrentRole(AccessControlContext.rolesInApp().get(0));
        return account;
    }

    /**
     * A browser: keeps cookies and, unless told not to, follows redirects. A new connection for
     * each request, since the app ends the connection of a request whose handler threw.
     */
    public static class Browser {
        public final BasicCookieStore cookies = new BasicCookieStore();
        private final CloseableHttpClient http = HttpClients.custom().setDefaultCookieStore(cookies)
                .setRedirectStrategy(new LaxRedirectStrategy()).setConnectionReuseStrategy(NoConnectionReuseStrategy.INSTANCE).build();
        public int status;
        public String location;

        /**
         * Opens /ac/getAuth, is sent to the CAS login form and logs in there; gives the JSON of
         * /ac/getAuth, or null where the app answers otherwise.
         */
        public JsonNode login(String accountName) throws IOException {
            String page = get("/ac/getAuth");
            if (!page.contains("password")) {
                throw new AssertionError("no login form: " + page);
            }
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("username", accountName));
            form.add(new BasicNameValuePair("password", "secret"));
            form.add(new BasicNameValuePair("service", APP + "/ac/getAuth"));
            HttpPost post = new HttpPost(CAS + "/login");
            post.setEntity(new UrlEncodedFormEntity(form));
            String body = send(post, true);
            return body.startsWith("{") ? JSON.readTree(body) : null;
        }

        public String get(String path) throws IOException {
            return send(new HttpGet(url(path)), true);
        }

        /**
         * A GET whose redirect is not followed: its target is in location.
         */
        public String getNoFollow(String path) throws IOException {
            return send(new HttpGet(url(path)), false);
        }

        public JsonNode post(String path, Object body) throws IOException {
            HttpPost post = new HttpPost(url(path));
            post.setEntity(new StringEntity(JSON.writeValueAsString(body), ContentType.APPLICATION_JSON));
            String answer = send(post, false);
            return answer.isEmpty() ? null : JSON.readTree(answer);
        }

        public String cookie(String name) {
            for (Cookie cookie : cookies.getCookies()) {
                if (cookie.getName().equals(name)) {
                    return cookie.getValue();
                }
            }
            return null;
        }

        private String send(HttpRequestBase request, boolean follow) throws IOException {
            request.setConfig(RequestConfig.custom().setRedirectsEnabled(follow).build());
            HttpResponse response = http.execute(request);
            status = response.getStatusLine().getStatusCode();
            location = response.getFirstHeader("Location") == null ? null : response.getFirstHeader("Location").getValue();
            return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        }

        private static String url(String path) {
            return path.startsWith("http") ? path : APP + path;
        }
    }
}
