// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of web pages, purchase and deep links,
// seeded from seed/web.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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

	/** The user's orders (made by the buy pages), seeded under "orders". */
	private java.util.List<JsonObject> orders(long userId)
	{
		java.util.List<JsonObject> list = new java.util.ArrayList<>();
		if (seed.has("orders"))
		{
			for (JsonElement order : seed.getAsJsonArray("orders"))
			{
				if (order.getAsJsonObject().get("userId").getAsLong() == userId)
				{
					list.add(order.getAsJsonObject());
				}
			}
		}
		return list;
	}

	@Override
	public JsonObject answer(String path, JsonObject body, JsonObject user)
	{
		long userId = user.get("id").getAsLong();
		switch (path)
		{
			case "v1/combo/unpaidOrderList":
			{
				JsonArray unpaid = new JsonArray();
				for (JsonObject order : orders(userId))
				{
					if (!order.has("purchaseToken"))
					{
						JsonObject item = new JsonObject();
						item.add("orderNo", order.get("orderNo"));
						unpaid.add(item);
					}
				}
				return ApiStubServer.ok(unpaid);
			}
			case "v1/combo/payCallbackForHuawei":
			{
				// each purchase the device still holds pays the user's unpaid order of its product,
				// and a paid course package opens the class room (UserBean.classStatus)
				int paid = 0;
				JsonArray callbacks = body.has("callbackList") ? body.getAsJsonArray("callbackList") : new JsonArray();
				for (JsonElement callback : callbacks)
				{
					String productId = ApiStubServer.str(callback.getAsJsonObject(), "huaweiProductId");
					for (JsonObject order : orders(userId))
					{
						if (!order.has("purchaseToken") && productId.equals(ApiStubServer.str(order, "huaweiProductId")))
						{
							order.add("purchaseToken", callback.getAsJsonObject().get("purchaseToken"));
							user.addProperty("classStatus", 1);
							paid++;
							break;
						}
					}
				}
				return paid > 0 || callbacks.size() == 0 ? ApiStubServer.ok(new JsonPrimitive(paid)) : ApiStubServer.fail("no unpaid order for these purchases");
			}
			default:
				return null;
		}
	}
}
