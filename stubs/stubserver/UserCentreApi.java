// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of settings and the user centre,
// seeded from seed/user.json.
package stubserver;

import com.google.gson.JsonObject;

final class UserCentreApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("user");

	UserCentreApi(ApiStubServer server)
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
