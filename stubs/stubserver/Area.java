// Part of the stand-in for the app's API server (see ApiStubServer): one area of its endpoints.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

interface Area
{
	/** The reply to a signed-in user's call, or null when the path is not this area's. */
	JsonObject answer(String path, JsonObject body, JsonObject user);

	/** Adds the area's own contexts (upload targets, pages) before the server starts. */
	default void start(HttpServer http)
	{
	}
}
