// Stand-in for the music service's web API, which cannot be reached here: GET /tracks?q=...
// answers the tracks of catalogue.json whose title holds q, ignoring case, and /artwork/ serves
// the artwork files that they name. Runs in-process on a free loopback port.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SoundCloudApi {

	private static final File DATA = new File("stubs/api");

	private final HttpServer server;

	public SoundCloudApi() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/tracks", this::tracks);
		server.createContext("/artwork/", this::artwork);
		server.start();
	}

	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":"
				+ server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void tracks(HttpExchange exchange) throws IOException {
		String q = "";
		String query = exchange.getRequestURI().getRawQuery();
		// Every parameter except q is ignored here, client_id included, whereas the real API
		// refuses calls that lack a valid client_id.
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("q=")) {
				q = URLDecoder.decode(pair.substring(2), "UTF-8").toLowerCase(Locale.ROOT);
			}
		}
		JSONArray found = new JSONArray();
		try {
			JSONArray catalogue = new JSONArray(new String(Files.readAllBytes(
					new File(DATA, "catalogue.json").toPath()), StandardCharsets.UTF_8));
			for (int i = 0; i < catalogue.length(); i++) {
				JSONObject track = catalogue.getJSONObject(i);
				if (track.getString("title").toLowerCase(Locale.ROOT).contains(q)) {
					if (!track.isNull("artwork_url")) {
						track.put("artwork_url", url() + "/artwork/" + track.getString("artwork_url"));
					}
					found.put(track);
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(exchange, 200, "application/json", found.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void artwork(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/artwork/".length());
		File file = new File(DATA, "artwork/" + name);
		if (!file.isFile()) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else {
			send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
