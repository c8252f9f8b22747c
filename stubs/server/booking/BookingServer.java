// Stands in for the booking service (SOAP operation getMessInfo at www.booking.example/services/androidBook)
// and the weather feed (m.weather.com.cn/atad/<cityId>.html). Clients reach it through an HTTP proxy
// setting, so request URIs may be absolute; routing uses the path only.
package booking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public final class BookingServer {
	/** One SOAP method: positional params in, result string (BaseBean XML or JSON) out. */
	interface Call {
		String run(String[] p);
	}

	/** One GET route: the rest of the path after its prefix in, a page or null (404) out. */
	interface Get {
		Page get(String rest) throws IOException;
	}

	/** Prices one node of a code-10 order of some type; throws IllegalArgumentException with a message to show. */
	interface Pricer {
		Map<String, String> price(Map<String, String> node);
	}

	static final class Page {
		final String type;
		final byte[] body;

		Page(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		static Page text(String type, String text) {
			return new Page(type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}
	}

	static final String NS = "http://www.booking.example/";

	public final Store store;
	final Catalogue catalogue;
	private final Map<String, Call> calls = new HashMap<String, Call>();
	private final Map<String, Get> gets = new LinkedHashMap<String, Get>();
	private final Map<String, Pricer> pricers = new HashMap<String, Pricer>();
	private final HttpServer http;
	private final ExecutorService pool;

	private BookingServer(int port) throws IOException {
		catalogue = Catalogue.load();
		store = new Store(catalogue.setting("balance"));
		new Accounts(store).register(calls);
		new Tickets(store, catalogue, pricers).register(calls, gets);
		new Lines(catalogue).register(calls, gets, pricers);
		new Hotels(catalogue).register(calls, pricers);
		new Cars(catalogue).register(calls, pricers);
		new Guides(catalogue).register(calls, gets);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "booking-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.start();
	}

	/** Starts on the loopback interface; port 0 picks a free port. */
	public static BookingServer start(int port) throws IOException {
		return new BookingServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last sign-up code issued to this name (code 36), or null. */
	public String issuedCode(String name) {
		return store.issuedCode(name);
	}

	/** The user's balance as "0.00", or null for an unknown user. */
	public String balance(String name) {
		return store.balance(name);
	}

	/** Registers a user with the starting balance, as a finished sign-up would. */
	public void addUser(String name, String pwd) {
		store.addUser(name, pwd);
	}

	public static void main(String[] args) throws IOException {
		BookingServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("booking server on port " + s.port());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/services/")) {
				soap(ex);
				return;
			}
			for (Map.Entry<String, Get> g : gets.entrySet()) {
				if (!path.startsWith(g.getKey())) continue;
				Page p = g.getValue().get(path.substring(g.getKey().length()));
				if (p != null) {
					send(ex, 200, p.type, p.body);
					return;
				}
			}
			send(ex, 404, "text/plain; charset=utf-8", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex) throws IOException {
		String code, params;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(readAll(ex.getRequestBody())));
			code = text(d, "method");
			params = text(d, "params");
		} catch (Exception e) {
			fault(ex, "bad request: " + e.getMessage());
			return;
		}
		if (code == null) {
			fault(ex, "no method");
			return;
		}
		code = code.trim();
		String[] p = (params == null ? "" : params).split("\\|", "10".equals(code) ? 3 : -1);
		Call c = calls.get(code);
		String result;
		try {
			result = c == null ? Wire.bean("unknown method", "false", "", java.util.Collections.<Map<String, ?>>emptyList()) : c.run(p);
		} catch (RuntimeException e) {
			e.printStackTrace();
			fault(ex, "method " + code + " failed: " + e);
			return;
		}
		String env = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><getMessInfoResponse xmlns=\"" + NS + "\"><getMessInfoResult>" + Wire.esc(result)
				+ "</getMessInfoResult></getMessInfoResponse></soap:Body></soap:Envelope>";
		send(ex, 200, "text/xml; charset=utf-8", env.getBytes(StandardCharsets.UTF_8));
	}

	private static String text(Document d, String local) {
		NodeList l = d.getElementsByTagNameNS("*", local);
		return l.getLength() == 0 ? null : l.item(0).getTextContent();
	}

	private static void fault(HttpExchange ex, String msg) throws IOException {
		String env = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + Wire.esc(msg)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		send(ex, 500, "text/xml; charset=utf-8", env.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
		return b.toByteArray();
	}
}
