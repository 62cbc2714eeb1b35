// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of video courses, music-theory lessons and exams,
// seeded from seed/course.json.
package stubserver;

import com.google.gson.JsonObject;

final class CourseApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("course");

	CourseApi(ApiStubServer server)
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
