// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of the home screen's tabs (index, practice tab, records, mine tab),
// seeded from seed/home.json.
package stubserver;

import com.google.gson.JsonObject;

final class HomeApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("home");

	HomeApi(ApiStubServer server)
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
