/*
 * Stand-in for the maker's CAS sign-in server and the account server behind AccountApi, which
 * can't be had here. Both are served on 127.0.0.1 by one embedded Jetty: /api/AccountApi
 * (JSON-RPC) and /cas/login, /cas/serviceValidate, /cas/logout.
 */
package com.ixtavan.cas.stub;

import com.googlecode.jsonrpc4j.JsonRpcServer;
import com.ixtavan.cas.ac.api.AccountApi;
import com.ixtavan.cas.ac.jsonrpc.IgnoreUnknownPropertiesObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StubServer {

	private static final Logger log = LoggerFactory.getLogger(StubServer.class);

	private final Server server;
	private final int port;

	private StubServer(Server server, int port) {
		this.server = server;
		this.port = port;
	}

	/** Starts with the data loaded fresh from stub-data.json; port 0 takes a free port. */
	public static StubServer start(int port) {
		StubAccountApi api = new StubAccountApi(StubData.load());
		JsonRpcServer rpc = new JsonRpcServer(new IgnoreUnknownPropertiesObjectMapper(), api, AccountApi.class);

		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/");
		context.addServlet(new ServletHolder(new RpcServlet(rpc)), "/api/AccountApi");
		context.addServlet(new ServletHolder(new CasServlet(api)), "/cas/*");
		server.setHandler(context);
		try {
			server.start();
		} catch (Exception e) {
			try {
				server.stop();
			} catch (Exception ignored) {
				// already failing
			}
			throw new IllegalStateException("stub server did not start on port " + port, e);
		}
		StubServer stub = new StubServer(server, connector.getLocalPort());
		log.info("stub server on {}: {}/api/AccountApi, {}/cas/login", stub.port, stub.getBaseUrl(), stub.getBaseUrl());
		return stub;
	}

	public int getPort() {
		return port;
	}

	/** http://127.0.0.1:PORT */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + port;
	}

	public void stop() {
		try {
			server.stop();
		} catch (Exception e) {
			throw new IllegalStateException("stub server did not stop", e);
		}
	}

	/** Port from -Dstub.port, else stub.port of stub-server.properties, else 8090; blocks until killed. */
	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = StubServer.class.getResourceAsStream("/stub-server.properties")) {
			if (in != null) settings.load(in);
		}
		int port = Integer.parseInt(System.getProperty("stub.port", settings.getProperty("stub.port", "8090")).trim());
		StubServer stub = start(port);
		stub.server.setStopAtShutdown(true);
		System.out.println("stub server: " + stub.getBaseUrl() + "/api/AccountApi and " + stub.getBaseUrl() + "/cas/login (Ctrl-C stops it)");
		stub.server.join();
	}

	private static final class RpcServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;
		private final transient JsonRpcServer rpc;

		RpcServlet(JsonRpcServer rpc) {
			this.rpc = rpc;
		}

		@Override
		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			rpc.handle(req, resp);
		}
	}
}
