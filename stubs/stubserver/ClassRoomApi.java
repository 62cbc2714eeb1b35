// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of the class room, AI practice and the practice hub,
// seeded from seed/classroom.json. Each piece's data files (its "data", as the app downloads them) and score pages are stored
// with the server's files; musicDetail hands their addresses as the AES-encrypted backupToken the app decrypts. Favourite pieces
// and the practice log are stored on the user.
package stubserver;

import com.almeza.piano.utils.AesCipher;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class ClassRoomApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("classroom");

	ClassRoomApi(ApiStubServer server)
	{
		this.server = server;
		for (JsonElement e : seed.getAsJsonArray("pieces"))
		{
			JsonObject piece = e.getAsJsonObject();
			for (Map.Entry<String, JsonElement> data : piece.getAsJsonObject("data").entrySet())
			{
				String text = "{\"musicId\":" + piece.get("id") + ",\"part\":\"" + data.getKey() + "\",\"notes\":[60,62,64,65,67]}";
				server.putFile(data.getValue().getAsString(), text.getBytes(StandardCharsets.UTF_8));
			}
			resolveFiles(piece);
		}
		resolveFiles(seed.get("classAlert"));
		// a plain learner (not a member) whose recent pieces are a locked and a special one
		for (JsonElement e : seed.getAsJsonArray("users"))
		{
			JsonObject user = e.getAsJsonObject().deepCopy();
			JsonArray recent = new JsonArray();
			for (JsonElement id : user.getAsJsonArray("recentPieces"))
			{
				recent.add(piece(id.getAsLong()));
			}
			user.remove("recentPieces");
			user.add("lastTrainMusicList", recent);
			server.addUser(user);
		}
	}

	/** Seed values "files:name" are files of this server: stored (a plain page) and their address put in their place. */
	private JsonElement resolveFiles(JsonElement e)
	{
		if (e.isJsonObject())
		{
			for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet())
			{
				field.setValue(resolveFiles(field.getValue()));
			}
		}
		else if (e.isJsonArray())
		{
			JsonArray array = e.getAsJsonArray();
			for (int i = 0; i < array.size(); i++)
			{
				array.set(i, resolveFiles(array.get(i)));
			}
		}
		else if (e.isJsonPrimitive() && e.getAsString().startsWith("files:"))
		{
			String name = e.getAsString().substring("files:".length());
			if (server.file(name) == null)
			{
				String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"100\"><rect width=\"200\" height=\"100\" fill=\"#eeeeee\"/></svg>";
				server.putFile(name, (name.endsWith(".svg") ? svg : name).getBytes(StandardCharsets.UTF_8));
			}
			return new JsonPrimitive(server.fileUrl(name));
		}
		return e;
	}

	/** A piece as the app's MusicBean reads it (without the server's own fields). */
	JsonObject piece(long id)
	{
		for (JsonElement e : seed.getAsJsonArray("pieces"))
		{
			if (e.getAsJsonObject().get("id").getAsLong() == id)
			{
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonArray list(JsonObject user, String name)
	{
		if (!user.has(name))
		{
			user.add(name, new JsonArray());
		}
		return user.getAsJsonArray(name);
	}

	private static long num(JsonObject body, String name)
	{
		return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsLong() : -1;
	}

	@Override
	public JsonObject answer(String path, JsonObject body, JsonObject user)
	{
		switch (path)
		{
			case "v1/class/musicDetail":
			{
				JsonObject piece = piece(num(body, "musicId"));
				if (piece == null)
				{
					return ApiStubServer.fail("no such piece");
				}
				JsonObject urls = new JsonObject();
				for (Map.Entry<String, JsonElement> data : piece.getAsJsonObject("data").entrySet())
				{
					JsonArray one = new JsonArray();
					one.add(server.fileUrl(data.getValue().getAsString()));
					urls.add(data.getKey(), one);
				}
				JsonObject detail = new JsonObject();
				detail.addProperty("backupToken", AesCipher.encrypt(urls.toString()));
				return ApiStubServer.ok(detail);
			}
			case "v1/book/musicInfo":
			{
				JsonObject piece = piece(num(body, "musicId"));
				return piece == null ? ApiStubServer.fail("no such piece") : ApiStubServer.ok(piece);
			}
			case "v1/class/saveLastClass":
			{
				if (piece(num(body, "musicId")) == null)
				{
					return ApiStubServer.fail("no such piece");
				}
				JsonObject log = new JsonObject();
				log.addProperty("musicId", num(body, "musicId"));
				log.addProperty("classType", num(body, "classType"));
				log.addProperty("time", System.currentTimeMillis());
				list(user, "practicingLog").add(log);
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			case "v1/class/queryLastExercise":
			{
				JsonArray logs = list(user, "practicingLog");
				return ApiStubServer.ok(logs.size() == 0 ? JsonNull.INSTANCE : logs.get(logs.size() - 1));
			}
			case "v1/class/saveClassAudio":
			{
				// the keys of a class's recordings, as uploaded to the file store
				JsonObject audio = new JsonObject();
				audio.addProperty("classId", num(body, "classId"));
				audio.add("audioKeys", body.has("audioKeys") ? body.get("audioKeys") : new JsonArray());
				list(user, "classAudios").add(audio);
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			case "v1/user/classAlert":
				return ApiStubServer.ok(seed.get("classAlert"));
			case "v1/book/getDownloadInfo":
			{
				JsonObject piece = piece(num(body, "musicId"));
				return piece == null ? ApiStubServer.fail("no such piece") : ApiStubServer.ok(piece.get("download"));
			}
			case "v1/favorite/saveFavoriteMusic":
			case "v1/favorite/delFavoriteMusic":
			{
				JsonArray favorites = list(user, "favoriteMusics");
				JsonPrimitive id = new JsonPrimitive(num(body, "musicId"));
				favorites.remove(id);
				if (path.endsWith("saveFavoriteMusic"))
				{
					favorites.add(id);
				}
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			case "v1/favorite/queryIsFavorite":
				// a bare number, as the app reads it
				return ApiStubServer.ok(new JsonPrimitive(list(user, "favoriteMusics").contains(new JsonPrimitive(num(body, "musicId"))) ? 1 : 0));
			default:
				return null;
		}
	}
}
