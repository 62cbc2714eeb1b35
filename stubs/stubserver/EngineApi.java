// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of the audio engine's settings and models, the detection screens,
// seeded from seed/engine.json. The piano and koto configs (each key's frequency boundaries) are made
// from the seed's cents; the models are placeholder TFLite files encrypted with the stand-in key
// (nativestubs.ShadowTiger), stored with the server's files as <name>_l<level>_v<n>.tflite: the newest n
// that is stored is the one offered, with the md5 it had when published (seeded, or first offered) as
// its modelVersion. Models are downloaded from /models/, which serves the stored files with a
// Content-Type, as a file host does (the app's Downloader names the file from it).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class EngineApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("engine");
	/** md5 of each model file when it was first offered, by name */
	private static final String MODELS = "/models/";
	private final Map<String, String> modelVersions = new HashMap<>();
	private long nextRecordId = 1;

	EngineApi(ApiStubServer server)
	{
		this.server = server;
		// a guzheng learner (music label 4), whose models are the guzheng ones
		JsonObject learner = new JsonObject();
		learner.addProperty("id", 10400);
		learner.addProperty("countryCode", "+86");
		learner.addProperty("cellphone", "13800010400");
		learner.addProperty("name", "Guzheng Learner");
		learner.addProperty("password", "piano2026");
		learner.addProperty("musicLabel", 4);
		server.addUser(learner);
		JsonObject piano = seed.getAsJsonObject("pianoConfig");
		server.putFile(piano.get("file").getAsString(), config(piano).getBytes(StandardCharsets.UTF_8));
		server.putFile(seed.getAsJsonObject("keySignatures").get("algJson").getAsString(), config(piano).getBytes(StandardCharsets.UTF_8));
		for (JsonElement e : seed.getAsJsonArray("models"))
		{
			JsonObject model = e.getAsJsonObject();
			for (int level = 1; level <= 3; level++)
			{
				String name = modelName(model, level, 1);
				byte[] bytes = encryptedModel(model.get("text").getAsString() + " level " + level);
				server.putFile(name, bytes);
				modelVersions.put(name, md5(bytes));
			}
		}
	}

	@Override
	public void start(HttpServer http)
	{
		http.createContext(MODELS, exchange ->
		{
			byte[] bytes = server.file(exchange.getRequestURI().getPath().substring(MODELS.length()));
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				if (bytes != null)
				{
					out.write(bytes);
				}
			}
		});
	}

	/** A placeholder TFLite model (its flatbuffer identifier, then text), as the app's models are stored. */
	static byte[] encryptedModel(String text)
	{
		byte[] body = ("\u0010\0\0\0TFL3" + text).getBytes(StandardCharsets.ISO_8859_1);
		try
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(nativestubs.ShadowTiger.STAND_IN_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
			return Base64.getEncoder().encode(cipher.doFinal(body));
		}
		catch (Exception ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	private static String modelName(JsonObject model, int level, int version)
	{
		return model.get("name").getAsString().replace("_v1.tflite", "_l" + level + "_v" + version + ".tflite");
	}

	/** The PianoConfig file: 88 keys' 7 frequency boundaries and 6 status buffer sizes. */
	private static String config(JsonObject piano)
	{
		JsonArray ranges = new JsonArray();
		JsonArray buffers = new JsonArray();
		for (int key = 0; key < 88; key++)
		{
			JsonArray row = new JsonArray();
			for (JsonElement cents : piano.getAsJsonArray("cents"))
			{
				row.add((float) (440.0 * Math.pow(2, (key + 21 - 69) / 12.0 + cents.getAsDouble() / 1200.0)));
			}
			ranges.add(row);
			buffers.add(piano.getAsJsonArray("statusBuffer").deepCopy());
		}
		JsonObject config = new JsonObject();
		config.add("pitchs_freqs_range", ranges);
		config.add("pitchs_statu_buffer_size", buffers);
		return config.toString();
	}

	private static String md5(byte[] bytes)
	{
		try
		{
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		}
		catch (Exception ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	private static int intOf(JsonObject body, String name, int fallback)
	{
		JsonElement e = body.get(name);
		return e == null || e.isJsonNull() ? fallback : (int) e.getAsDouble();
	}

	@Override
	public JsonObject answer(String path, JsonObject body, JsonObject user)
	{
		switch (path)
		{
			case "v1/index/pianoThreshold":
			{
				JsonObject threshold = new JsonObject();
				threshold.add("pianoThreshold", seed.get("pianoThreshold"));
				return ApiStubServer.ok(threshold);
			}
			case "v1/index/pianoStatus":
			{
				JsonObject status = new JsonObject();
				status.addProperty("pianoConfig", server.fileUrl(seed.getAsJsonObject("pianoConfig").get("file").getAsString()));
				return ApiStubServer.ok(status);
			}
			case "v1/user/submitFreqOffsetScale":
			{
				JsonArray range = seed.getAsJsonArray("freqOffsetScaleRange");
				JsonElement scale = body.get("freqOffsetScale");
				if (scale == null || scale.isJsonNull() || scale.getAsDouble() < range.get(0).getAsDouble()
						|| scale.getAsDouble() > range.get(1).getAsDouble())
				{
					return ApiStubServer.fail("the piano is too far out of tune to calibrate, please tune it first");
				}
				user.add("freqOffsetScale", scale);
				return ApiStubServer.ok(new JsonPrimitive("saved"));
			}
			case "v1/zhengOffset/keySignatures":
				return ApiStubServer.ok(keySignatures(user));
			case "v1/zhengOffset/saveKeySignatures":
			{
				if (!body.has("keySignatures") || !body.has("bowstringList"))
				{
					return ApiStubServer.fail("no key signature to save");
				}
				JsonObject saved = user.has("zhengOffsets") ? user.getAsJsonObject("zhengOffsets") : new JsonObject();
				JsonObject strings = saved.has(body.get("keySignatures").getAsString())
						? saved.getAsJsonObject(body.get("keySignatures").getAsString()) : new JsonObject();
				for (JsonElement e : body.getAsJsonArray("bowstringList"))
				{
					strings.add(e.getAsJsonObject().get("bowstringNo").getAsString(), e);
				}
				saved.add(body.get("keySignatures").getAsString(), strings);
				user.add("zhengOffsets", saved);
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			case "v1/user/zhengOffsetInfo":
			{
				JsonObject status = new JsonObject();
				status.addProperty("zhengOffsetStatus", user.has("zhengOffsets") ? 1 : 0);
				return ApiStubServer.ok(status);
			}
			case "v1/model/getNewModel":
				return newModel(intOf(body, "musicLabel", 1), intOf(body, "modelLevel", 1));
			case "v1/network/detect/saveModelResult":
			{
				JsonArray results = user.has("modelResults") ? user.getAsJsonArray("modelResults") : new JsonArray();
				results.add(body);
				user.add("modelResults", results);
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			case "v1/aiLightDetect/save":
			{
				if (ApiStubServer.str(body, "hardwareSerialNum").isEmpty())
				{
					return ApiStubServer.fail("no light bar serial number");
				}
				JsonObject record = new JsonObject();
				record.addProperty("id", nextRecordId++);
				record.addProperty("userId", user.get("id").getAsLong());
				record.add("hardwareSerialNum", body.get("hardwareSerialNum"));
				record.add("detectResult", body.get("detectResult"));
				record.addProperty("detectTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				JsonArray records = user.has("lightDetections") ? user.getAsJsonArray("lightDetections") : new JsonArray();
				records.add(record);
				user.add("lightDetections", records);
				return ApiStubServer.ok(record);
			}
			default:
				return null;
		}
	}

	/** The seed's keys with their 21 strings' pitches, and what the user saved for each string. */
	private JsonObject keySignatures(JsonObject user)
	{
		JsonObject koto = seed.getAsJsonObject("keySignatures");
		JsonArray steps = koto.getAsJsonArray("steps");
		int count = koto.get("strings").getAsInt();
		JsonObject saved = user.has("zhengOffsets") ? user.getAsJsonObject("zhengOffsets") : new JsonObject();
		JsonArray keys = new JsonArray();
		for (JsonElement e : koto.getAsJsonArray("keys"))
		{
			JsonObject key = e.getAsJsonObject().deepCopy();
			int pitch = key.remove("lowest").getAsInt();
			JsonObject mine = saved.has(key.get("keySignatures").getAsString())
					? saved.getAsJsonObject(key.get("keySignatures").getAsString()) : new JsonObject();
			JsonArray strings = new JsonArray();
			// string 21 is the lowest, string 1 the highest
			for (int no = count, i = 0; no >= 1; no--, i++)
			{
				JsonObject string = new JsonObject();
				string.addProperty("bowstringNo", no);
				string.addProperty("pitch", pitch);
				if (mine.has(String.valueOf(no)))
				{
					string.add("offsetResult", mine.getAsJsonObject(String.valueOf(no)).get("offsetResult"));
					string.add("pitchOffset", mine.getAsJsonObject(String.valueOf(no)).get("pitchOffset"));
				}
				strings.add(string);
				pitch += steps.get(i % steps.size()).getAsInt();
			}
			key.add("bowstringList", strings);
			keys.add(key);
		}
		JsonObject result = new JsonObject();
		result.addProperty("algJson", server.fileUrl(koto.get("algJson").getAsString()));
		result.add("keys", keys);
		return result;
	}

	private JsonObject newModel(int musicLabel, int level)
	{
		for (JsonElement e : seed.getAsJsonArray("models"))
		{
			JsonObject model = e.getAsJsonObject();
			if (model.get("musicLabel").getAsInt() != musicLabel)
			{
				continue;
			}
			int version = 1;
			while (server.file(modelName(model, level, version + 1)) != null)
			{
				version++;
			}
			String name = modelName(model, level, version);
			byte[] bytes = server.file(name);
			if (bytes == null)
			{
				break;
			}
			String md5 = modelVersions.computeIfAbsent(name, n -> md5(bytes));
			JsonObject info = new JsonObject();
			info.addProperty("modelUrl", server.baseUrl() + MODELS + name);
			info.addProperty("modelVersion", md5);
			info.addProperty("bizVersion", String.valueOf(version));
			info.addProperty("modelJson", "");
			info.addProperty("musicLabel", musicLabel);
			info.addProperty("h5IsNetwork", 0);
			return ApiStubServer.ok(info);
		}
		return ApiStubServer.fail("no model for this instrument and level");
	}
}
