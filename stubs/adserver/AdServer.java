package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the ad server: serves the files of a folder (config.json, op.json, the creatives)
 * on localhost, and answers and logs GET /report?... calls.
 */
public final class AdServer implements HttpHandler {
	public static final int PORT = 8642;
	private static HttpServer server;
	private final File root;

	private AdServer(File root) {
		this.root = root;
	}

	/**
	 * Starts the server on localhost:8642 once per process, serving stubs/adserver/www.
	 */
	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
			server.createContext("/", new AdServer(new File("stubs/adserver/www")));
			server.start();
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("ad server on http://localhost:" + PORT + "/");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		if (path.equals("/report")) {
			String query = exchange.getRequestURI().getRawQuery();
			System.out.println("[AdServer] report " + query);
			body = ("reported " + query).getBytes("UTF-8");
		} else {
			File file = new File(root, path.substring(1));
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = "not found".getBytes("UTF-8");
			}
			System.out.println("[AdServer] GET " + path + " " + status);
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
