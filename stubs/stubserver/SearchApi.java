// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of search by text and by photo, QR codes, photos,
// seeded from seed/search.json.
package stubserver;

import com.google.gson.JsonObject;

final class SearchApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("search");

	SearchApi(ApiStubServer server)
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
