// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of the class room, AI practice and the practice hub,
// seeded from seed/classroom.json.
package stubserver;

import com.google.gson.JsonObject;

final class ClassRoomApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("classroom");

	ClassRoomApi(ApiStubServer server)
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
