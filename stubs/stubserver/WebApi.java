// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of web pages, purchase and deep links,
// seeded from seed/web.json.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class WebApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("web");

	WebApi(ApiStubServer server)
	{
		this.server = server;
	}

	/**
	 * The web pages: AppConfig.aiUrl (and plUrl) is the server's apiUrl, and WebUrl joins it with
	 * "/h5/..." paths, so each page is asked for under "/app//". Each is a plain page named by its path.
	 */
	@Override
	public void start(HttpServer http)
	{
		http.createContext("/app//", this::page);
	}

	private void page(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath().substring("/app/".length());
		byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path
				+ "</title></head><body></body></html>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, html.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(html);
		}
	}

	@Override
	public JsonObject answer(String path, JsonObject body, JsonObject user)
	{
		switch (path)
		{
			default:
				return null;
		}
	}
}
