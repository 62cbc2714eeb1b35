// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of the home screen's tabs (index, practice tab, records, mine tab),
// seeded from seed/home.json; the practice tab's series, recent pieces and favourite books come from the catalogue and the user's lists.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("home");

	HomeApi(ApiStubServer server)
	{
		this.server = server;
		server.resolveFiles(seed);
		// the seeded users' home data: the teacher's student, coins, badges, recent pieces, ...
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("users").entrySet())
		{
			JsonObject user = server.user(Long.parseLong(e.getKey()));
			for (Map.Entry<String, JsonElement> field : e.getValue().getAsJsonObject().entrySet())
			{
				user.add(field.getKey(), field.getValue().deepCopy());
			}
		}
		// growth records are kept per student (ApiStubServer.albums), where publishing a record adds them
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("albums").entrySet())
		{
			server.albums(Long.parseLong(e.getKey())).addAll(e.getValue().deepCopy().getAsJsonArray());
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
					info.addProperty("checkStatus", 1);
				}
				return ApiStubServer.ok(info);
			}
			case "v1/pianoTrain/getSimpleData":
			{
				// only the instruments with a catalogue here (1 piano, 4 guzheng) have practice data
				int label = user.has("musicLabel") ? user.get("musicLabel").getAsInt() : 1;
				return server.catalogue.categories(label, false).size() > 0 ? ApiStubServer.ok(practiceData(user, label))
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
				JsonArray list = server.albums(user);
				boolean removed = false;
				for (int i = list.size() - 1; i >= 0; i--)
				{
					JsonObject a = list.get(i).getAsJsonObject();
					if (a.get("id").getAsLong() == id && a.get("canEdit").getAsBoolean())
					{
						list.remove(i);
						removed = true;
					}
				}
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
		server.albums(user).forEach(a -> list.add(a.getAsJsonObject()));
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
		info.addProperty("headIcon", server.address(ApiStubServer.str(user, "headIcon")));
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
		homework.addProperty("homeworkDate", HomeworkApi.of(server).homeworkDate(user));
		home.add("homework", homework);
		home.addProperty("exerSeconds", user.has("exerSeconds") ? user.get("exerSeconds").getAsLong() : 0);
		return home;
	}

	/** The practice tab's data for the user's instrument (musicLabel 1 piano, 4 guzheng), from the catalogue and the user's lists. */
	private JsonObject practiceData(JsonObject user, int label)
	{
		JsonObject data = new JsonObject();
		data.add("categoryList", server.catalogue.categories(label, true));
		JsonArray recent = new JsonArray();
		JsonArray books = new JsonArray();
		// the pieces and books of this instrument's catalogue; the favourite pieces first, as the library's book page has them
		for (JsonElement id : Catalogue.list(user, "favoriteMusics"))
		{
			JsonObject piece = server.catalogue.find("pieces", id.getAsLong());
			if (piece != null && label == labelOf(Catalogue.num(piece, "bookId")))
			{
				books.add(LibraryApi.piecesBook(LibraryApi.FAVORITE_PIECES));
				break;
			}
		}
		for (JsonElement id : Catalogue.list(user, "recentMusics"))
		{
			JsonObject piece = server.catalogue.piece(user, id.getAsLong());
			if (piece != null && label == labelOf(piece.get("bookId").getAsLong()))
			{
				recent.add(piece);
			}
		}
		for (JsonElement id : Catalogue.list(user, "favoriteBooks"))
		{
			JsonObject book = server.catalogue.book(user, id.getAsLong());
			if (book != null && label == labelOf(id.getAsLong()))
			{
				books.add(book);
			}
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

	/** The instrument of a book: its series' category's. */
	private int labelOf(long bookId)
	{
		JsonObject series = server.catalogue.find("series", Catalogue.num(server.catalogue.find("books", bookId), "seriesId"));
		return server.catalogue.find("categories", Catalogue.num(series, "categoryId")).get("musicLabel").getAsInt();
	}
}
