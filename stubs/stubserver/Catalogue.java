// Part of the stand-in for the app's API server (see ApiStubServer): the one catalogue that every area reads,
// seeded from seed/catalogue.json: categories (each of an instrument, musicLabel 1 piano, 4 guzheng), series,
// books and pieces. A piece's "data" are its files for the class room, "staves" what the photo search compares.
// The user's favourites and recent books and pieces are lists of ids kept on the user, whichever area wrote them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Catalogue
{
	private final JsonObject seed = ApiStubServer.readSeed("catalogue");

	Catalogue(ApiStubServer server)
	{
		for (JsonElement e : all("pieces"))
		{
			JsonObject piece = e.getAsJsonObject();
			String id = piece.get("id").getAsString();
			if (!piece.has("data"))
			{
				piece.add("data", JsonParser.parseString("{\"score\":\"classroom/" + id + "-score.json\"}"));
			}
			if (!piece.has("download"))
			{
				piece.add("download", JsonParser.parseString("{\"downloadFlag\":0,\"buttonType\":1}"));
			}
			if (!piece.has("svgList"))
			{
				piece.add("svgList", new JsonArray());
			}
			// a piece's score to download is a PDF of its name
			String score = piece.getAsJsonObject("download").has("downloadUrl") ? piece.getAsJsonObject("download").get("downloadUrl").getAsString() : "";
			if (score.startsWith("files:") && score.endsWith(".pdf"))
			{
				server.putFile(score.substring("files:".length()), ApiStubServer.pdf(piece.get("musicName").getAsString()));
			}
		}
		server.resolveFiles(seed);
	}

	JsonArray all(String kind)
	{
		return seed.getAsJsonArray(kind);
	}

	static long num(JsonObject o, String name)
	{
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? 0 : e.getAsLong();
	}

	/** A category, series, book or piece as stored, or null. */
	JsonObject find(String kind, long id)
	{
		for (JsonElement e : all(kind))
		{
			if (num(e.getAsJsonObject(), "id") == id)
			{
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user's list of ids (favoriteBooks, favoriteMusics, recentBooks, recentMusics), made empty on first use. */
	static JsonArray list(JsonObject user, String name)
	{
		if (!user.has(name))
		{
			user.add(name, new JsonArray());
		}
		return user.getAsJsonArray(name);
	}

	static boolean contains(JsonObject user, String list, long id)
	{
		for (JsonElement e : list(user, list))
		{
			if (e.getAsLong() == id)
			{
				return true;
			}
		}
		return false;
	}

	/** Moves the id to the front of the user's list. */
	static void putFirst(JsonObject user, String name, long id)
	{
		JsonArray list = list(user, name);
		for (int i = list.size() - 1; i >= 0; i--)
		{
			if (list.get(i).getAsLong() == id)
			{
				list.remove(i);
			}
		}
		JsonArray moved = new JsonArray();
		moved.add(id);
		moved.addAll(list);
		user.add(name, moved);
	}

	/** A book as BookBean reads it, with the user's marks; null when there is no such book. */
	JsonObject book(JsonObject user, long id)
	{
		JsonObject stored = find("books", id);
		if (stored == null)
		{
			return null;
		}
		JsonObject book = stored.deepCopy();
		book.remove("seriesId");
		book.addProperty("coverUrl", "");
		book.addProperty("isFavorite", contains(user, "favoriteBooks", id) ? 1 : 0);
		book.addProperty("isRecentlyUse", contains(user, "recentBooks", id) ? 1 : 0);
		return book;
	}

	/** A piece as MusicBean reads it, with its book and the user's favourite mark; null when there is no such piece. */
	JsonObject piece(JsonObject user, long id)
	{
		JsonObject stored = find("pieces", id);
		if (stored == null)
		{
			return null;
		}
		JsonObject piece = stored.deepCopy();
		piece.remove("data");
		piece.remove("download");
		piece.remove("staves");
		piece.addProperty("musicId", id);
		piece.add("bookName", find("books", num(piece, "bookId")).get("bookName"));
		piece.addProperty("isFavorite", contains(user, "favoriteMusics", id) ? 1 : 0);
		return piece;
	}

	/** The categories of an instrument, each with its series when withSeries. */
	JsonArray categories(int musicLabel, boolean withSeries)
	{
		JsonArray list = new JsonArray();
		for (JsonElement e : all("categories"))
		{
			JsonObject category = e.getAsJsonObject().deepCopy();
			if (category.remove("musicLabel").getAsInt() == musicLabel)
			{
				if (withSeries)
				{
					category.add("seriesList", series(num(category, "id")));
				}
				list.add(category);
			}
		}
		return list;
	}

	JsonArray series(long categoryId)
	{
		JsonArray list = new JsonArray();
		for (JsonElement series : all("series"))
		{
			if (num(series.getAsJsonObject(), "categoryId") == categoryId)
			{
				list.add(series.deepCopy());
			}
		}
		return list;
	}
}
