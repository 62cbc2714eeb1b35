// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of the music library, book detail, favourites, task centre and ranking,
// on the catalogue (Catalogue), seeded from seed/library.json (the users' lists, points and tasks, the ranking).
package stubserver;

import static stubserver.Catalogue.num;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LibraryApi implements Area
{
	/** The pseudo-books that stand for the recent and the favourite pieces in the book lists. */
	private static final long RECENT_PIECES = -1;
	static final long FAVORITE_PIECES = -2;
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("library");
	/** the users whose points, lists, rank status and tasks are set up (kept on the user) */
	private final Map<Long, JsonObject> states = new HashMap<>();
	private final JsonArray scores;

	LibraryApi(ApiStubServer server)
	{
		this.server = server;
		scores = seed.getAsJsonArray("scores").deepCopy();
		for (JsonElement u : seed.getAsJsonArray("rankUsers"))
		{
			server.addUser(u.getAsJsonObject().deepCopy());
		}
		for (JsonElement medal : seed.getAsJsonArray("medals"))
		{
			server.putFile(ApiStubServer.str(medal.getAsJsonObject(), "icon"), new byte[0]);
		}
	}

	/** The seeded users' lists are on them from the start, whichever area reads them first. */
	@Override
	public void start(HttpServer http)
	{
		for (String id : seed.getAsJsonObject("users").keySet())
		{
			state(Long.parseLong(id));
		}
	}

	/** The user, with the library's state (from the seed, or empty) added on first use. */
	private JsonObject state(long userId)
	{
		return states.computeIfAbsent(userId, id -> {
			JsonObject users = seed.getAsJsonObject("users");
			JsonObject s = server.user(id);
			if (users.has(String.valueOf(id)))
			{
				for (Map.Entry<String, JsonElement> e : users.getAsJsonObject(String.valueOf(id)).entrySet())
				{
					if (!s.has(e.getKey()))
					{
						s.add(e.getKey(), e.getValue().deepCopy());
					}
				}
			}
			for (String list : new String[]{"favoriteBooks", "favoriteMusics", "recentBooks", "recentMusics"})
			{
				if (!s.has(list))
				{
					s.add(list, new JsonArray());
				}
			}
			if (!s.has("points"))
			{
				s.addProperty("points", 0);
			}
			if (!s.has("rankStatus"))
			{
				s.addProperty("rankStatus", 1);
			}
			JsonObject template = seed.getAsJsonObject("taskTemplate");
			boolean tasks = s.has("tasks") && s.get("tasks").getAsBoolean();
			s.addProperty("minutes", tasks ? template.get("minutes").getAsInt() : 0);
			s.add("onceTasks", tasks ? template.get("onceTasks").deepCopy() : new JsonArray());
			s.add("everyTasks", tasks ? template.get("everyTasks").deepCopy() : new JsonArray());
			return s;
		});
	}

	@Override
	public JsonObject answer(String path, JsonObject body, JsonObject user)
	{
		JsonObject s = state(user.get("id").getAsLong());
		switch (path)
		{
			case "v1/book/categoryList":
				// the guzheng learner's categories, else the piano ones (as the practice tab chooses its library)
				return ApiStubServer.ok(server.catalogue.categories(num(s, "musicLabel") == 4 ? 4 : 1, false));
			case "v1/book/seriesList":
				return ApiStubServer.ok(server.catalogue.series(num(body, "categoryId")));
			case "v1/book/bookList":
			{
				if (find("series", num(body, "seriesId")) == null)
				{
					return ApiStubServer.fail("no such series");
				}
				JsonArray list = new JsonArray();
				for (JsonElement book : server.catalogue.all("books"))
				{
					if (num(book.getAsJsonObject(), "seriesId") == num(body, "seriesId"))
					{
						list.add(book(s, num(book.getAsJsonObject(), "id")));
					}
				}
				return ApiStubServer.ok(list);
			}
			case "v1/index/getFavorite":
				return ApiStubServer.ok(bookPage(s, "favoriteBooks", FAVORITE_PIECES, "favoriteMusics", body));
			case "v1/index/getRecentPractice":
				return ApiStubServer.ok(bookPage(s, "recentBooks", RECENT_PIECES, "recentMusics", body));
			case "v1/book/delBookRecently":
				return remove(s, "recentBooks", body.get("bookId"), "not in the recent books");
			case "v1/book/musicList":
			{
				JsonObject book = find("books", num(body, "bookId"));
				if (book == null)
				{
					return ApiStubServer.fail("no such book");
				}
				List<JsonObject> pieces = new ArrayList<>();
				for (JsonElement piece : server.catalogue.all("pieces"))
				{
					if (num(piece.getAsJsonObject(), "bookId") == num(book, "id"))
					{
						pieces.add(piece(s, num(piece.getAsJsonObject(), "id")));
					}
				}
				JsonObject resp = musicPage(pieces, body);
				resp.add("id", book.get("id"));
				resp.add("bookName", book.get("bookName"));
				resp.addProperty("isFavorite", contains(s, "favoriteBooks", num(book, "id")) ? 1 : 0);
				return ApiStubServer.ok(resp);
			}
			case "v1/book/musicsRecently":
			{
				JsonObject resp = musicPage(pieces(s, "recentMusics"), body);
				resp.add("bookName", piecesBook(RECENT_PIECES).get("bookName"));
				return ApiStubServer.ok(resp);
			}
			case "v1/book/delMusicRecently":
				return remove(s, "recentMusics", body.get("musicId"), "not in the recent pieces");
			case "v1/favorite/queryFavoriteMusic":
			{
				JsonObject resp = musicPage(pieces(s, "favoriteMusics"), body);
				resp.add("bookName", piecesBook(FAVORITE_PIECES).get("bookName"));
				return ApiStubServer.ok(resp);
			}
			case "v1/favorite/saveFavoriteBook":
				return add(s, "favoriteBooks", body.get("bookId"));
			case "v1/favorite/delFavoriteBook":
				return remove(s, "favoriteBooks", body.get("bookId"), "this book is not a favourite");
			case "v1/favorite/queryFavoriteBook":
			{
				JsonArray list = new JsonArray();
				for (JsonElement id : s.getAsJsonArray("favoriteBooks"))
				{
					list.add(book(s, id.getAsLong()));
				}
				return ApiStubServer.ok(list);
			}
			case "v1/favorite/saveFavoriteMusic":
				return add(s, "favoriteMusics", body.get("musicId"));
			case "v1/favorite/delFavoriteMusic":
				return remove(s, "favoriteMusics", body.get("musicId"), "this piece is not a favourite");
			case "v1/favorite/queryIsFavorite":
				// a bare number, as the app reads it
				return ApiStubServer.ok(new JsonPrimitive(contains(s, "favoriteMusics", num(body, "musicId")) ? 1 : 0));
			case "v1/search/searchMusicsNew":
			{
				// Searches inside one book; the search screen's search (no book) is not this area's.
				if (!body.has("bookId"))
				{
					return null;
				}
				JsonArray list = new JsonArray();
				String keyword = ApiStubServer.str(body, "keyword").toLowerCase();
				for (JsonElement piece : server.catalogue.all("pieces"))
				{
					JsonObject p = piece.getAsJsonObject();
					if (num(p, "bookId") == num(body, "bookId") && ApiStubServer.str(p, "musicName").toLowerCase().contains(keyword))
					{
						list.add(piece(s, num(p, "id")));
					}
				}
				return ApiStubServer.ok(list);
			}
			case "v1/mall/taskIndex":
				return ApiStubServer.ok(taskIndex(s));
			case "v1/mall/taskDraw":
			{
				JsonObject task = task(s, ApiStubServer.str(body, "taskLogId"));
				if (task == null || task.get("taskStatus").getAsInt() != 1)
				{
					return ApiStubServer.fail("this task has no reward to claim");
				}
				task.addProperty("taskStatus", 2);
				s.addProperty("points", s.get("points").getAsInt() + task.get("taskPoints").getAsInt());
				return ApiStubServer.ok(new JsonPrimitive(s.get("points").getAsInt()));
			}
			case "v1/mall/taskDone":
				for (String group : new String[]{"onceTasks", "everyTasks"})
				{
					for (JsonElement t : s.getAsJsonArray(group))
					{
						JsonObject task = t.getAsJsonObject();
						if (num(task, "taskType") == num(body, "taskType") && task.get("taskStatus").getAsInt() == 0)
						{
							task.addProperty("taskStatus", 1);
						}
					}
				}
				return ApiStubServer.ok(JsonNull.INSTANCE);
			case "v1/medal/medalWall":
			{
				JsonArray list = new JsonArray();
				for (JsonElement m : seed.getAsJsonArray("medals"))
				{
					JsonObject medal = m.getAsJsonObject().deepCopy();
					medal.addProperty("iconUrl", server.fileUrl(ApiStubServer.str(medal, "icon")));
					medal.remove("icon");
					list.add(medal);
				}
				JsonObject wall = new JsonObject();
				wall.add("list", list);
				return ApiStubServer.ok(wall);
			}
			case "v1/rank/getRankPeriod":
				return ApiStubServer.ok(seed.get("rankPeriod"));
			case "v1/rank/queryRankStatus":
			{
				JsonObject status = new JsonObject();
				status.add("rankStatus", s.get("rankStatus"));
				return ApiStubServer.ok(status);
			}
			case "v1/rank/openUserRank":
			case "v1/rank/closeUserRank":
				s.addProperty("rankStatus", path.endsWith("openUserRank") ? 1 : 0);
				return ApiStubServer.ok(JsonNull.INSTANCE);
			case "v1/rank/seasonRank":
				return ApiStubServer.ok(seasonRank(body));
			default:
				return null;
		}
	}

	private JsonObject find(String kind, long id)
	{
		return server.catalogue.find(kind, id);
	}

	private static boolean contains(JsonObject s, String list, long id)
	{
		return Catalogue.contains(s, list, id);
	}

	private static JsonObject add(JsonObject s, String list, JsonElement id)
	{
		if (id == null)
		{
			return ApiStubServer.fail("no item named");
		}
		if (!contains(s, list, id.getAsLong()))
		{
			s.getAsJsonArray(list).add(id.getAsLong());
		}
		return ApiStubServer.ok(JsonNull.INSTANCE);
	}

	private static JsonObject remove(JsonObject s, String list, JsonElement id, String notThere)
	{
		if (id == null || !contains(s, list, id.getAsLong()))
		{
			return ApiStubServer.fail(notThere);
		}
		JsonArray items = s.getAsJsonArray(list);
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).getAsLong() == id.getAsLong())
			{
				items.remove(i);
				break;
			}
		}
		return ApiStubServer.ok(JsonNull.INSTANCE);
	}

	/** A book as BookBean reads it, with the user's favourite mark. */
	private JsonObject book(JsonObject s, long id)
	{
		return server.catalogue.book(s, id);
	}

	/** A piece as MusicBean reads it, with its book, its video and the user's favourite mark. */
	private JsonObject piece(JsonObject s, long id)
	{
		return server.catalogue.piece(s, id);
	}

	private List<JsonObject> pieces(JsonObject s, String list)
	{
		List<JsonObject> pieces = new ArrayList<>();
		for (JsonElement id : s.getAsJsonArray(list))
		{
			pieces.add(piece(s, id.getAsLong()));
		}
		return pieces;
	}

	/** One page of pieces as MusicResp reads it; no pageSize means all. */
	private static JsonObject musicPage(List<JsonObject> pieces, JsonObject body)
	{
		int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : pieces.size();
		int from = body.has("pageNo") ? (body.get("pageNo").getAsInt() - 1) * size : 0;
		JsonArray list = new JsonArray();
		for (int i = Math.max(from, 0); i < pieces.size() && i < from + size; i++)
		{
			list.add(pieces.get(i));
		}
		JsonObject resp = new JsonObject();
		resp.addProperty("musicCount", pieces.size());
		resp.add("musicList", list);
		return resp;
	}

	/** The pseudo-book of the recent (RECENT_PIECES) or the favourite pieces (FAVORITE_PIECES), as the book lists show it first. */
	static JsonObject piecesBook(long id)
	{
		JsonObject pseudo = new JsonObject();
		pseudo.addProperty("id", id);
		pseudo.addProperty("bookName", id == RECENT_PIECES ? "Recent pieces" : "Favourite pieces");
		pseudo.addProperty("coverUrl", "");
		pseudo.addProperty("isFavorite", 0);
		return pseudo;
	}

	/** A page of the user's books; the first page starts with the pseudo-book of the pieces when there are any. */
	private JsonObject bookPage(JsonObject s, String books, long piecesBook, String pieces, JsonObject body)
	{
		List<JsonObject> all = new ArrayList<>();
		if (s.getAsJsonArray(pieces).size() > 0)
		{
			all.add(piecesBook(piecesBook));
		}
		for (JsonElement id : s.getAsJsonArray(books))
		{
			all.add(book(s, id.getAsLong()));
		}
		int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : all.size();
		int from = (Math.max(1, (int) num(body, "pageNo")) - 1) * size;
		JsonArray list = new JsonArray();
		for (int i = from; i < all.size() && i < from + size; i++)
		{
			list.add(all.get(i));
		}
		JsonObject resp = new JsonObject();
		resp.add("bookList", list);
		resp.addProperty("status", 1);
		return resp;
	}

	private static JsonObject task(JsonObject s, String logId)
	{
		for (String group : new String[]{"onceTasks", "everyTasks"})
		{
			for (JsonElement t : s.getAsJsonArray(group))
			{
				if (ApiStubServer.str(t.getAsJsonObject(), "taskLogId").equals(logId))
				{
					return t.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/**
	 * The task centre: a task to do carries its jump, a task with a reward (or a claimed one) none. The
	 * piece to practise is the user's last (the first of the recent pieces), else the one last practised
	 * in the class room (its practice log), else the catalogue's first; today's minutes run from today's
	 * first practice to the last; the novice tasks are done when each reward is claimed.
	 */
	private JsonObject taskIndex(JsonObject s)
	{
		JsonArray logs = s.has("practicingLog") ? s.getAsJsonArray("practicingLog") : new JsonArray();
		long first = -1;
		long last = 0;
		long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
		for (JsonElement log : logs)
		{
			long time = num(log.getAsJsonObject(), "time");
			first = time >= today && first < 0 ? time : first;
			last = Math.max(last, time);
		}
		JsonArray recent = s.getAsJsonArray("recentMusics");
		long musicId = recent.size() > 0 ? recent.get(0).getAsLong()
				: logs.size() > 0 ? num(logs.get(logs.size() - 1).getAsJsonObject(), "musicId")
				: num(server.catalogue.all("pieces").get(0).getAsJsonObject(), "id");
		boolean claimed = true;
		for (JsonElement t : s.getAsJsonArray("onceTasks"))
		{
			claimed &= t.getAsJsonObject().get("taskStatus").getAsInt() == 2;
		}
		JsonObject index = new JsonObject();
		index.add("points", s.get("points"));
		JsonObject once = new JsonObject();
		once.add("minutes", s.get("minutes"));
		once.addProperty("status", claimed ? 1 : 0);
		once.add("music", piece(s, musicId));
		once.add("taskList", tasks(s.getAsJsonArray("onceTasks")));
		JsonObject every = new JsonObject();
		every.addProperty("minutes", first < 0 ? 0 : (last - first) / 60000);
		every.addProperty("status", 1);
		every.add("taskList", tasks(s.getAsJsonArray("everyTasks")));
		index.add("onceTask", once);
		index.add("everyTask", every);
		return index;
	}

	private JsonArray tasks(JsonArray stored)
	{
		JsonArray list = new JsonArray();
		for (JsonElement t : stored)
		{
			JsonObject task = t.getAsJsonObject().deepCopy();
			if (task.get("taskStatus").getAsInt() != 0)
			{
				task.remove("taskJump");
			}
			task.remove("taskType");
			task.addProperty("taskPicUrl", "");
			list.add(task);
		}
		return list;
	}

	/** The season's ranking of a piece, best first, without the users who hide themselves. */
	private JsonObject seasonRank(JsonObject body)
	{
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : scores)
		{
			JsonObject score = e.getAsJsonObject();
			long userId = num(score, "userId");
			if (num(score, "musicId") == num(body, "musicId") && num(score, "season") == num(body, "season")
					&& server.user(userId) != null && state(userId).get("rankStatus").getAsInt() == 1)
			{
				JsonObject row = new JsonObject();
				row.addProperty("userId", userId);
				row.addProperty("nickname", ApiStubServer.str(server.user(userId), "name"));
				row.addProperty("headIcon", server.address(ApiStubServer.str(server.user(userId), "headIcon")));
				row.add("score", score.get("score"));
				rows.add(row);
			}
		}
		rows.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
		int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;
		int from = (Math.max(1, (int) num(body, "pageNo")) - 1) * size;
		JsonArray list = new JsonArray();
		for (int i = from; i < rows.size() && i < from + size; i++)
		{
			rows.get(i).addProperty("rank", i + 1);
			list.add(rows.get(i));
		}
		JsonObject resp = new JsonObject();
		resp.add("rankList", list);
		return resp;
	}
}
