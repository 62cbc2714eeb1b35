// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of the class room, AI practice and the practice hub,
// on the catalogue's pieces (Catalogue), seeded from seed/classroom.json. Each piece's data files (its "data", as the app downloads them) and score pages are stored
// with the server's files; musicDetail hands their addresses as the AES-encrypted backupToken the app decrypts. The practice
// log, the recent pieces and books and the score downloads are stored on the user. /tts stands in for the speech service the AI page's voice is read by.
package stubserver;

import com.almeza.piano.utils.AesCipher;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class ClassRoomApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("classroom");

	/** TTS tokens handed out, which /tts accepts */
	private final java.util.Set<String> ttsTokens = java.util.concurrent.ConcurrentHashMap.newKeySet();

	ClassRoomApi(ApiStubServer server)
	{
		this.server = server;
		for (JsonElement e : server.catalogue.all("pieces"))
		{
			JsonObject piece = e.getAsJsonObject();
			for (Map.Entry<String, JsonElement> data : piece.getAsJsonObject("data").entrySet())
			{
				String text = "{\"musicId\":" + piece.get("id") + ",\"part\":\"" + data.getKey() + "\",\"notes\":[60,62,64,65,67]}";
				server.putFile(data.getValue().getAsString(), text.getBytes(StandardCharsets.UTF_8));
			}
		}
		server.resolveFiles(seed.get("classAlert"));
		// a plain learner (not a member) whose recent pieces are a locked and a special one
		for (JsonElement e : seed.getAsJsonArray("users"))
		{
			server.addUser(e.getAsJsonObject().deepCopy());
		}
	}

	/** The speech service (TtsConfig.ttsUrl): a token from getTTSToken gets the text as a 16 kHz WAV (a tone a word). */
	@Override
	public void start(HttpServer http)
	{
		http.createContext("/tts", exchange ->
		{
			String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery();
			Map<String, String> params = new java.util.HashMap<>();
			for (String pair : query.split("&"))
			{
				int eq = pair.indexOf('=');
				params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
			}
			byte[] bytes = ttsTokens.contains(params.get("token")) ? wav(params.getOrDefault("text", "").split("\\s+|%20|\\+").length) : null;
			exchange.getResponseHeaders().set("Content-Type", bytes == null ? "text/plain" : "audio/wav");
			exchange.sendResponseHeaders(bytes == null ? 403 : 200, bytes == null ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				if (bytes != null)
				{
					out.write(bytes);
				}
			}
		});
	}

	/** words x 0.2 s of a 440 Hz tone, 16 kHz 16-bit mono PCM in a WAV file. */
	private static byte[] wav(int words)
	{
		int samples = 3200 * Math.max(1, words);
		ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
		for (int i = 0; i < samples; i++)
		{
			b.putShort((short) (6000 * Math.sin(2 * Math.PI * 440 * i / 16000.0)));
		}
		return b.array();
	}

	/** A piece of the catalogue, with its data files and download, or null. */
	JsonObject piece(long id)
	{
		return server.catalogue.find("pieces", id);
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
				JsonObject piece = server.catalogue.piece(user, num(body, "musicId"));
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
				Catalogue.list(user, "practicingLog").add(log);
				Catalogue.putFirst(user, "recentMusics", num(body, "musicId"));
				Catalogue.putFirst(user, "recentBooks", piece(num(body, "musicId")).get("bookId").getAsLong());
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			case "v1/class/queryLastExercise":
			{
				JsonArray logs = Catalogue.list(user, "practicingLog");
				return ApiStubServer.ok(logs.size() == 0 ? JsonNull.INSTANCE : logs.get(logs.size() - 1));
			}
			case "v1/class/saveClassAudio":
			{
				// the keys of a class's recordings, as uploaded to the file store
				JsonObject audio = new JsonObject();
				audio.addProperty("classId", num(body, "classId"));
				audio.add("audioKeys", body.has("audioKeys") ? body.get("audioKeys") : new JsonArray());
				Catalogue.list(user, "classAudios").add(audio);
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			case "v1/third/getTTSToken":
			{
				JsonObject token = new JsonObject();
				token.addProperty("appKey", "stand-in");
				token.addProperty("token", java.util.UUID.randomUUID().toString());
				ttsTokens.add(token.get("token").getAsString());
				return ApiStubServer.ok(token);
			}
			case "v1/user/classAlert":
				return ApiStubServer.ok(seed.get("classAlert"));
			case "v1/book/getDownloadInfo":
			{
				JsonObject piece = piece(num(body, "musicId"));
				if (piece == null)
				{
					return ApiStubServer.fail("no such piece");
				}
				// buttonType 2 offers the membership; a user with class access downloads the score
				JsonObject download = piece.getAsJsonObject("download").deepCopy();
				if (num(user, "classStatus") == 1 && num(download, "buttonType") == 2)
				{
					download.addProperty("buttonType", 1);
				}
				return ApiStubServer.ok(download);
			}
			case "v1/book/downloadNotify":
			{
				// the app reads only the code; each download of a score is counted on the user
				if (piece(num(body, "musicId")) == null)
				{
					return ApiStubServer.fail("no such piece");
				}
				Catalogue.list(user, "downloadedMusics").add(num(body, "musicId"));
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			default:
				return null;
		}
	}
}
