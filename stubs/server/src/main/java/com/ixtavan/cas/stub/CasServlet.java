/*
 * Stand-in for the maker's CAS sign-in server, which can't be had here. Just what jasig
 * cas-client-core 3.3.3's AuthenticationFilter, Cas20ProxyReceivingTicketValidationFilter and
 * single sign-out use: /cas/login, /cas/serviceValidate (CAS 2.0 XML) and /cas/logout.
 */
package com.ixtavan.cas.stub;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixtavan.cas.stub.StubData.Account;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CasServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger log = LoggerFactory.getLogger(CasServlet.class);
	static final String TGC = "CASTGC";

	private final transient StubAccountApi api;
	private final transient ObjectMapper json = new ObjectMapper();
	private final transient SecureRandom random = new SecureRandom();
	/** Live logins by the CASTGC cookie value. */
	private final transient Map<String, Login> logins = new ConcurrentHashMap<>();
	/** Service tickets not yet validated. */
	private final transient Map<String, Ticket> tickets = new ConcurrentHashMap<>();

	private static final class Login {
		final String id, name;
		final int accountId;
		final List<Ticket> tickets = new CopyOnWriteArrayList<>();

		Login(String id, Account a) {
			this.id = id;
			this.name = a.name;
			this.accountId = a.id;
		}
	}

	private static final class Ticket {
		final String id, service;
		final Login login;

		Ticket(String id, String service, Login login) {
			this.id = id;
			this.service = service;
			this.login = login;
		}
	}

	public CasServlet(StubAccountApi api) {
		this.api = api;
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String path = req.getPathInfo() == null ? "" : req.getPathInfo();
		String service = req.getParameter("service");
		switch (path) {
		case "/login":
			Login login = currentLogin(req);
			if (login != null && !"true".equals(req.getParameter("renew"))) {
				signedIn(resp, login, service);
			} else if ("true".equals(req.getParameter("gateway")) && !blank(service)) {
				resp.sendRedirect(service);
			} else {
				form(resp, service, null);
			}
			break;
		case "/serviceValidate":
		// Both paths answer alike. The pgtUrl parameter is ignored, and no proxy-granting or proxy
		// ticket is ever issued or accepted. A CAS 2.0 server instead issues a proxy-granting
		// ticket when pgtUrl is given and accepts proxy tickets at /proxyValidate.
		case "/proxyValidate":
			validate(req.getParameter("ticket"), service, resp);
			break;
		case "/logout":
			logout(req, resp, service);
			break;
		default:
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		if (!"/login".equals(req.getPathInfo())) {
			doGet(req, resp);
			return;
		}
		String service = req.getParameter("service");
		Account a = api.login(req.getParameter("username"), req.getParameter("password"));
		if (a == null) {
			form(resp, service, StubAccountApi.WRONG_CREDENTIALS);
			return;
		}
		Login login = new Login("TGT-" + randomId(), a);
		logins.put(login.id, login);
		Cookie cookie = new Cookie(TGC, login.id);
		cookie.setPath("/cas");
		cookie.setHttpOnly(true);
		resp.addCookie(cookie);
		signedIn(resp, login, service);
	}

	/** Issues a one-time service ticket and sends the browser back to the service. */
	private void signedIn(HttpServletResponse resp, Login login, String service) throws IOException {
		if (blank(service)) {
			page(resp, "Logged in", "<p>Logged in as " + xml(login.name) + ".</p>");
			return;
		}
		Ticket t = new Ticket("ST-" + randomId(), service, login);
		tickets.put(t.id, t);
		login.tickets.add(t);
		resp.sendRedirect(service + (service.contains("?") ? "&" : "?") + "ticket=" + t.id);
	}

	private void validate(String ticket, String service, HttpServletResponse resp) throws IOException {
		// A service ticket stays valid until it is validated or its login is logged out, with no
		// time limit, and renew is not checked here. Under the CAS protocol a server expires
		// unvalidated service tickets after a short time. With renew set, it also refuses tickets
		// that were not issued from freshly entered credentials.
		Ticket t = ticket == null ? null : tickets.remove(ticket);
		String body;
		if (blank(ticket) || blank(service)) {
			body = failure("INVALID_REQUEST", "'service' and 'ticket' parameters are both required");
		} else if (t == null) {
			body = failure("INVALID_TICKET", "ticket '" + ticket + "' not recognized");
		} else if (!t.service.equals(service)) {
			body = failure("INVALID_TICKET", "ticket '" + ticket + "' does not match supplied service");
		} else {
			String account;
			try {
				account = json.writeValueAsString(api.accountDto(t.login.accountId));
			} catch (JsonProcessingException e) {
				throw new IOException(e);
			}
			body = "<cas:authenticationSuccess><cas:user>" + xml(t.login.name) + "</cas:user>"
					+ "<cas:attributes><cas:accountJsonInfo>" + xml(account) + "</cas:accountJsonInfo></cas:attributes>"
					+ "</cas:authenticationSuccess>";
		}
		resp.setContentType("text/xml;charset=UTF-8");
		resp.getWriter().write("<cas:serviceResponse xmlns:cas=\"http://www.yale.edu/tp/cas\">\n" + body + "\n</cas:serviceResponse>\n");
	}

	private static String failure(String code, String msg) {
		return "<cas:authenticationFailure code=\"" + code + "\">" + xml(msg) + "</cas:authenticationFailure>";
	}

	private void logout(HttpServletRequest req, HttpServletResponse resp, String service) throws IOException {
		Login login = currentLogin(req);
		if (login != null) {
			logins.remove(login.id);
			for (Ticket t : login.tickets) {
				tickets.remove(t.id);
				sendLogoutRequest(t);
			}
		}
		Cookie cookie = new Cookie(TGC, "");
		cookie.setPath("/cas");
		cookie.setMaxAge(0);
		resp.addCookie(cookie);
		if (blank(service)) {
			page(resp, "Logged out", "<p>Logged out.</p>");
		} else {
			resp.sendRedirect(service);
		}
	}

	/** The SAML single sign-out message, POSTed back to the service the ticket was issued for. */
	private void sendLogoutRequest(Ticket t) {
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		iso.setTimeZone(TimeZone.getTimeZone("UTC"));
		String message = "<samlp:LogoutRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ID=\"LR-" + randomId()
				+ "\" Version=\"2.0\" IssueInstant=\"" + iso.format(new Date()) + "\">"
				+ "<saml:NameID xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\">" + xml(t.login.name) + "</saml:NameID>"
				+ "<samlp:SessionIndex>" + t.id + "</samlp:SessionIndex></samlp:LogoutRequest>";
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(t.service).openConnection();
			c.setConnectTimeout(2000);
			c.setReadTimeout(3000);
			c.setInstanceFollowRedirects(false);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(("logoutRequest=" + URLEncoder.encode(message, "UTF-8")).getBytes(StandardCharsets.UTF_8));
			}
			log.info("logout request for {} to {}: HTTP {}", t.id, t.service, c.getResponseCode());
			c.disconnect();
		} catch (IOException | RuntimeException e) {
			log.warn("logout request for {} to {} failed: {}", t.id, t.service, e.toString());
		}
	}

	private Login currentLogin(HttpServletRequest req) {
		if (req.getCookies() != null) {
			for (Cookie c : req.getCookies()) {
				Login login = TGC.equals(c.getName()) ? logins.get(c.getValue()) : null;
				if (login != null) return login;
			}
		}
		return null;
	}

	private void form(HttpServletResponse resp, String service, String error) throws IOException {
		page(resp, "Sign in", (error == null ? "" : "<p class=\"error\" style=\"color:#b00\">" + xml(error) + "</p>\n")
				+ "<form method=\"post\" action=\"/cas/login\">\n"
				+ "<p><label>Username <input type=\"text\" name=\"username\" autofocus></label></p>\n"
				+ "<p><label>Password <input type=\"password\" name=\"password\"></label></p>\n"
				+ (blank(service) ? "" : "<input type=\"hidden\" name=\"service\" value=\"" + xml(service) + "\">\n")
				+ "<p><button type=\"submit\">Sign in</button></p>\n</form>");
	}

	private static void page(HttpServletResponse resp, String title, String body) throws IOException {
		resp.setContentType("text/html;charset=UTF-8");
		resp.getWriter().write("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + title + " - CAS stand-in</title></head>\n"
				+ "<body>\n<h1>" + title + "</h1>\n" + body + "\n</body></html>\n");
	}

	private String randomId() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) sb.append(String.format("%02x", random.nextInt(256)));
		return sb.toString();
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
