// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of the home screen's tabs (index, practice tab, records, mine tab),
// seeded from seed/home.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class HomeApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("home");

	HomeApi(ApiStubServer server)
	{
		this.server = server;
		resolveFiles(seed);
		// the seeded users' home data: the teacher's student, coins, badges, recent pieces, ...
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("users").entrySet())
		{
			JsonObject user = server.user(Long.parseLong(e.getKey()));
			for (Map.Entry<String, JsonElement> field : e.getValue().getAsJsonObject().entrySet())
			{
				user.add(field.getKey(), field.getValue().deepCopy());
			}
		}
		// growth records are kept on their user ("albums"), where publishing a record adds them
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("albums").entrySet())
		{
			server.user(Long.parseLong(e.getKey())).add("albums", e.getValue().deepCopy());
		}
	}

	/** Seed values "files:name" are files of this server: each is stored (a plain picture) and its address put in its place. */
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
			if (server.file(name) == null && name.endsWith(".png"))
			{
				server.putFile(name, picture(name.hashCode()));
			}
			return new JsonPrimitive(server.fileUrl(name));
		}
		return e;
	}

	private static byte[] picture(int seed)
	{
		BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((seed & 0xff) / 255f, 0.45f, 0.85f);
		for (int y = 0; y < image.getHeight(); y++)
		{
			for (int x = 0; x < image.getWidth(); x++)
			{
				image.setRGB(x, y, rgb);
			}
		}
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public JsonObject answer(String path, JsonObject body, JsonObject user)
	{
		switch (path)
		{
			case "v1/index/info":
				return ApiStubServer.ok(homeInfo(user));
			case "v1/user/centerCInfo":
			{
				JsonObject info = (user.has("centerC") ? user.get("centerC") : seed.get("centerC")).getAsJsonObject().deepCopy();
				// the scale that central-C calibration saved (EngineApi's submitFreqOffsetScale)
				if (user.has("freqOffsetScale"))
				{
					info.add("freqOffsetScale", user.get("freqOffsetScale"));
				}
				return ApiStubServer.ok(info);
			}
			case "v1/pianoTrain/getSimpleData":
			{
				// only the instruments with a catalogue here (1 piano, 4 guzheng) have practice data
				String label = String.valueOf(user.has("musicLabel") ? user.get("musicLabel").getAsInt() : 1);
				return seed.getAsJsonObject("categories").has(label) ? ApiStubServer.ok(practiceData(user))
						: ApiStubServer.fail("no practice data for instrument " + label);
			}
			case "v1/album/getAlbumList":
			{
				List<JsonObject> list = new ArrayList<>(albumsOf(user));
				list.sort(Comparator.comparingLong((JsonObject a) -> a.get("uploadTime").getAsLong()).reversed());
				int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
				int from = Math.max(0, (body.has("pageNo") ? body.get("pageNo").getAsInt() : 1) - 1) * size;
				JsonArray page = new JsonArray();
				for (int i = from; i < Math.min(list.size(), from + size); i++)
				{
					page.add(list.get(i));
				}
				JsonObject result = new JsonObject();
				result.add("list", page);
				return ApiStubServer.ok(result);
			}
			case "v1/album/deleteAlbum":
			{
				// the app names the record's id under the key it sends ("" in this build)
				long id = body.has("") ? body.get("").getAsLong() : (body.has("id") ? body.get("id").getAsLong() : -1);
				List<JsonObject> list = albumsOf(user);
				boolean removed = list.removeIf(a -> a.get("id").getAsLong() == id && a.get("canEdit").getAsBoolean());
				JsonArray kept = new JsonArray();
				list.forEach(kept::add);
				user.add("albums", kept);
				return removed ? ApiStubServer.ok(JsonNull.INSTANCE) : ApiStubServer.fail("no such record of yours: " + id);
			}
			case "v1/intelCustomerService/getUnreadNum":
			{
				JsonObject count = new JsonObject();
				count.addProperty("num", user.has("unreadNum") ? user.get("unreadNum").getAsInt() : 0);
				return ApiStubServer.ok(count);
			}
			case "v1/user/getUserCenterBanner":
				return ApiStubServer.ok(seed.get("userCenterBanner"));
			case "v1/user/submitPoints":
			{
				// the red dot of the entry the user opened is read: 1 orders, 2 coupons
				int type = body.has("pointType") ? body.get("pointType").getAsInt() : 0;
				if (type == 1 || type == 2)
				{
					user.addProperty(type == 1 ? "orderPoint" : "couponPoint", 0);
				}
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			default:
				return null;
		}
	}

	private List<JsonObject> albumsOf(JsonObject user)
	{
		List<JsonObject> list = new ArrayList<>();
		if (user.has("albums"))
		{
			user.getAsJsonArray("albums").forEach(a -> list.add(a.getAsJsonObject()));
		}
		return list;
	}

	private static int intOf(JsonObject o, String name)
	{
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
	}

	/** The home tab's data, from what is stored for the user. */
	private JsonObject homeInfo(JsonObject user)
	{
		JsonObject info = new JsonObject();
		info.addProperty("userId", user.get("id").getAsLong());
		info.addProperty("nickname", ApiStubServer.str(user, "name"));
		info.addProperty("headIcon", ApiStubServer.str(user, "headIcon"));
		info.addProperty("memberLevel", intOf(user, "memberLevel"));
		info.addProperty("endTime", user.has("endTime") ? user.get("endTime").getAsLong() : 0);
		info.addProperty("isInstitution", user.has("orgId"));
		info.addProperty("isTeacher", user.has("isTeacher") && user.get("isTeacher").getAsBoolean());
		info.addProperty("studentId", intOf(user, "studentId"));
		info.addProperty("studentName", ApiStubServer.str(user, "studentName"));
		JsonObject student = new JsonObject();
		student.addProperty("studentId", intOf(user, "studentId"));
		student.addProperty("studentName", ApiStubServer.str(user, "studentName"));
		student.addProperty("sex", intOf(user, "sex"));
		JsonArray records = new JsonArray();
		List<JsonObject> list = new ArrayList<>(albumsOf(user));
		list.sort(Comparator.comparingLong((JsonObject a) -> a.get("uploadTime").getAsLong()).reversed());
		list.forEach(records::add);
		student.add("albumContentList", records);
		JsonObject home = new JsonObject();
		home.add("userInfo", info);
		home.add("studentInfo", student);
		home.add("banners", seed.get("banners"));
		home.add("memberships", seed.get("memberships"));
		home.add("coupons", user.has("coupons") ? user.get("coupons") : new JsonArray());
		home.add("couponPopUrl", seed.get("couponPopUrl"));
		if (user.has("experienceSuspended"))
		{
			home.add("experienceSuspended", user.get("experienceSuspended"));
		}
		if (user.has("experiencePop"))
		{
			home.add("experiencePop", user.get("experiencePop"));
		}
		JsonObject homework = new JsonObject();
		homework.addProperty("homeworkDate", user.has("homeworkDate") ? user.get("homeworkDate").getAsLong() : 0);
		home.add("homework", homework);
		home.addProperty("exerSeconds", user.has("exerSeconds") ? user.get("exerSeconds").getAsLong() : 0);
		return home;
	}

	/** The practice tab's data for the user's instrument (musicLabel 1 piano, 4 guzheng). */
	private JsonObject practiceData(JsonObject user)
	{
		int label = user.has("musicLabel") ? user.get("musicLabel").getAsInt() : 1;
		JsonObject categories = seed.getAsJsonObject("categories");
		JsonObject data = new JsonObject();
		data.add("categoryList", categories.get(String.valueOf(label)));
		JsonArray recent = new JsonArray();
		JsonArray books = new JsonArray();
		if (label == 1)
		{
			// the seeded pieces and books are piano ones
			recent = user.has("lastTrainMusicList") ? user.getAsJsonArray("lastTrainMusicList") : recent;
			books = user.has("favoriteBooks") ? user.getAsJsonArray("favoriteBooks") : books;
		}
		data.add("lastTrainMusicList", recent);
		JsonObject favorite = new JsonObject();
		favorite.add("bookList", books);
		favorite.addProperty("status", books.size() > 0 ? 1 : 0);
		data.add("myFavorite", favorite);
		if (user.has("todayHomework"))
		{
			data.add("todayHomework", user.get("todayHomework"));
		}
		return data;
	}
}
