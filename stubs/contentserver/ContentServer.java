/*
 * Stand-in: the more-apps content server (not the project's own code). A small HTTP server on a
 * loopback port that serves the catalog file and the files it is given, each under its file name
 * (http://127.0.0.1:<port>/<name>). In the catalog, {base} becomes http://127.0.0.1:<port>.
 * Usage: java -cp target/classes contentserver.ContentServer <port> <catalog> [<file>...]
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ContentServer implements HttpHandler {
	private HttpServer mServer;
	private File mCatalog;
	private String[] mFiles;

	/** Port 0 takes a free port. */
	public ContentServer(int aPort, String aCatalog, String[] aFiles) throws IOException {
		mCatalog = new File(aCatalog);
		mFiles = aFiles;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), aPort), 0);
		mServer.createContext("/", this);
		mServer.start();
	}

	public String getBase() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public String getCatalogURL() {
		return getBase() + "/" + mCatalog.getName();
	}

	public void stop() {
		mServer.stop(0);
	}

	public void handle(HttpExchange aExchange) throws IOException {
		String name = new File(aExchange.getRequestURI().getPath()).getName();
		byte[] body = null;
		if(name.equals(mCatalog.getName())) {
			String catalog = new String(Files.readAllBytes(mCatalog.toPath()), StandardCharsets.UTF_8);
			body = catalog.replace("{base}", getBase()).getBytes(StandardCharsets.UTF_8);
		}
		for(String file : mFiles) {
			if(new File(file).getName().equals(name)) {
				body = Files.readAllBytes(new File(file).toPath());
			}
		}
		if(body == null) {
			aExchange.sendResponseHeaders(404, -1);
		}
		else {
			String type = URLConnection.guessContentTypeFromName(name);
			aExchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
			aExchange.sendResponseHeaders(200, body.length);
			OutputStream out = aExchange.getResponseBody();
			out.write(body);
			out.close();
		}
		aExchange.close();
	}

	public static void main(String[] args) throws IOException {
		ContentServer server = new ContentServer(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
		System.out.println("content URL: " + server.getCatalogURL());
	}
}
