// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of web pages, purchase and deep links,
// seeded from seed/web.json.
package stubserver;

import com.google.gson.JsonObject;

final class WebApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("web");

	WebApi(ApiStubServer server)
	{
		this.server = server;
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
