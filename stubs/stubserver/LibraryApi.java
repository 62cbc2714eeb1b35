// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of the music library, book detail, favourites, task centre and ranking,
// seeded from seed/library.json.
package stubserver;

import com.google.gson.JsonObject;

final class LibraryApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("library");

	LibraryApi(ApiStubServer server)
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
