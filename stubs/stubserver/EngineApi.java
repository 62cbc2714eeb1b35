// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of the audio engine's settings and models, the detection screens,
// seeded from seed/engine.json.
package stubserver;

import com.google.gson.JsonObject;

final class EngineApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("engine");

	EngineApi(ApiStubServer server)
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
