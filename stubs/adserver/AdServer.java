// Stand-in for the ad server behind Home.JSONDATAURL, which can't be had here: a small HTTP server
// on 127.0.0.1 that answers Home's query with the ads its caller gives, in id order, and serves
// their images.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.TreeMap;

public class AdServer implements HttpHandler {

	public static class Ad {
		final int id;
		final String applink;
		final byte[] image;

		public Ad(int id, String applink, byte[] image) {
			this.id = id;
			this.applink = applink;
			this.image = image;
		}
	}

	private final TreeMap<Integer, Ad> ads = new TreeMap<Integer, Ad>();
	private final HttpServer server;

	public AdServer(int port, Ad... given) throws IOException {
		for (Ad ad : given) {
			ads.put(ad.id, ad);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Scanner request = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		String form = "&" + (request.hasNext() ? request.next() : "");
		byte[] body = null;
		try {
			if (path.startsWith("/image/")) {
				Ad ad = ads.get(Integer.valueOf(path.substring(7)));
				body = ad == null ? null : ad.image;
			} else if (exchange.getRequestMethod().equals("POST") && form.contains("&queryForImageData=")) {
				String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/image/";
				JSONArray answer = new JSONArray();
				for (Ad ad : ads.values()) {
					answer.put(new JSONObject().put("id", ad.id).put("url", base + ad.id).put("applink", ad.applink));
				}
				body = answer.toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			body = null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}
}
