// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of homework, growth records, focus persons, feedback and uploads,
// seeded from seed/homework.json.
package stubserver;

import com.google.gson.JsonObject;

final class HomeworkApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("homework");

	HomeworkApi(ApiStubServer server)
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
