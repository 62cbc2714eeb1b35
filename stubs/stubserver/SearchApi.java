// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of search by text and by photo, QR codes, photos,
// on the catalogue (Catalogue), seeded from seed/search.json (hot words, score pages, students). It also hands out the OSS upload token (v1/third/getOssToken) for every upload of the app and
// serves the OSS bucket itself. The OSS SDK (2.9.5) puts an object of an IP endpoint at http://ip:port/<bucket>/<key> with a
// Host header taken from ClientConfiguration.ipWithHeader, which the app never sets (the request fails on the null header);
// of any other host that is not an aliyuncs.com one it puts at http://host:port/<key>, the host being the bucket (a CNAME).
// So the endpoint handed out is this server by its host name, and the bucket is served at its root. The PUT is signed
// with the token's key id and carries its security token, which it is checked against.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class SearchApi implements Area
{
	static final String BUCKET = "piano-upload";
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("search");
	/** the search history of each user, newest first */
	private final Map<Long, LinkedList<JsonObject>> history = new HashMap<>();
	private int nextHistoryId = 1;
	/** upload tokens handed out, by security token */
	private final Map<String, JsonObject> ossTokens = new ConcurrentHashMap<>();
	/** photo searches made, by searchId: the user who made it */
	private final Map<String, Long> photoSearches = new HashMap<>();
	/** the OSS endpoint: this server by its host name */
	private String endpoint;

	SearchApi(ApiStubServer server)
	{
		this.server = server;
		for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("pages").entrySet())
		{
			server.putFile("search/" + page.getKey(), page.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
		}
		for (JsonElement student : seed.getAsJsonArray("students"))
		{
			JsonObject user = student.getAsJsonObject().deepCopy();
			// a growth record with three pictures of the student, served by this server
			JsonArray photos = new JsonArray();
			for (int i = 1; i <= 3; i++)
			{
				String name = "album/" + user.get("id").getAsLong() + "_" + i + ".jpg";
				server.putFile(name, picture(i));
				photos.add(server.fileUrl(name));
			}
			JsonObject album = new JsonObject();
			album.addProperty("id", user.get("id").getAsInt() * 10 + 1);
			album.addProperty("userId", user.get("id").getAsInt());
			album.addProperty("type", 1);
			album.addProperty("text", "First recital");
			album.addProperty("uploadTime", System.currentTimeMillis());
			album.add("photoList", photos);
			server.addUser(user);
			server.albums(user).add(album);
		}
	}

	/** A plain picture: a coloured square per index. */
	private static byte[] picture(int index)
	{
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(40 * index, 120, 200 - 40 * index));
		g.fillRect(0, 0, 120, 90);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			ImageIO.write(image, "jpg", out);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	@Override
	public void start(HttpServer http)
	{
		endpoint = "http://" + http.getAddress().getHostName() + ":" + http.getAddress().getPort();
		http.createContext("/", this::handleBucket);
	}

	@Override
	public JsonObject answer(String path, JsonObject body, JsonObject user)
	{
		long userId = user.get("id").getAsLong();
		switch (path)
		{
			case "v1/search/hotSearchs":
				return ApiStubServer.ok(seed.get("hotWords"));
			case "v1/search/searchKeyHistory":
				return ApiStubServer.ok(page(new ArrayList<>(history(userId)), body));
			case "v1/search/delSearchKeyHistory":
			{
				int keyId = body.has("keyId") ? body.get("keyId").getAsInt() : -1;
				// -1 clears the whole history
				history(userId).removeIf(entry -> keyId == -1 || entry.get("id").getAsInt() == keyId);
				return ApiStubServer.ok(null);
			}
			case "v1/search/searchBookOrMusic":
				return ApiStubServer.ok(search(user, body));
			case "v1/third/getOssToken":
				return ApiStubServer.ok(ossToken(body));
			case "v1/search/searchMusicsByPhoto":
				return searchByPhoto(user, ApiStubServer.str(body, "photo"));
			case "v1/search/photoSearchCallback":
			{
				Long searcher = photoSearches.get(ApiStubServer.str(body, "searchId"));
				if (searcher == null || searcher != userId)
				{
					return ApiStubServer.fail("no such photo search");
				}
				JsonArray clicks = user.has("photoSearchClicks") ? user.getAsJsonArray("photoSearchClicks") : new JsonArray();
				JsonObject click = new JsonObject();
				click.add("searchId", body.get("searchId"));
				click.add("musicId", body.get("musicId"));
				clicks.add(click);
				user.add("photoSearchClicks", clicks);
				return ApiStubServer.ok(new JsonPrimitive(""));
			}
			default:
				return null;
		}
	}

	private LinkedList<JsonObject> history(long userId)
	{
		return history.computeIfAbsent(userId, id -> new LinkedList<>());
	}

	/** One page of a list, by the request's pageNo (from 1) and pageSize. */
	private static JsonArray page(List<JsonObject> all, JsonObject body)
	{
		int pageNo = body.has("pageNo") ? Math.max(1, body.get("pageNo").getAsInt()) : 1;
		int pageSize = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 20;
		JsonArray page = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++)
		{
			page.add(all.get(i));
		}
		return page;
	}

	/** A piece as MusicBean reads it, for this user. */
	private JsonObject music(JsonObject user, JsonObject piece)
	{
		return server.catalogue.piece(user, piece.get("id").getAsLong());
	}

	private JsonObject bookOf(JsonObject user, JsonObject book)
	{
		JsonObject copy = book.deepCopy();
		copy.remove("seriesId");
		copy.addProperty("isFavorite", Catalogue.contains(user, "favoriteBooks", book.get("id").getAsLong()) ? 1 : 0);
		return copy;
	}

	private JsonObject search(JsonObject user, JsonObject body)
	{
		String keyword = ApiStubServer.str(body, "keyword").trim();
		String word = keyword.toLowerCase(Locale.ROOT);
		int pageNo = body.has("pageNo") ? body.get("pageNo").getAsInt() : 1;
		if (!keyword.isEmpty() && pageNo == 1)
		{
			LinkedList<JsonObject> keys = history(user.get("id").getAsLong());
			keys.removeIf(entry -> ApiStubServer.str(entry, "searchKey").equals(keyword));
			JsonObject entry = new JsonObject();
			entry.addProperty("id", nextHistoryId++);
			entry.addProperty("searchKey", keyword);
			keys.addFirst(entry);
		}
		List<JsonObject> musics = new ArrayList<>();
		List<Long> matchedBooks = new ArrayList<>();
		for (JsonElement e : server.catalogue.all("pieces"))
		{
			JsonObject piece = e.getAsJsonObject();
			if (!word.isEmpty() && ApiStubServer.str(piece, "musicName").toLowerCase(Locale.ROOT).contains(word))
			{
				musics.add(music(user, piece));
				matchedBooks.add(piece.get("bookId").getAsLong());
			}
		}
		List<JsonObject> books = new ArrayList<>();
		List<JsonObject> otherBooks = new ArrayList<>();
		for (JsonElement e : server.catalogue.all("books"))
		{
			JsonObject book = e.getAsJsonObject();
			if (!word.isEmpty() && ApiStubServer.str(book, "bookName").toLowerCase(Locale.ROOT).contains(word))
			{
				books.add(bookOf(user, book));
			}
			else if (matchedBooks.contains(book.get("id").getAsLong()))
			{
				otherBooks.add(bookOf(user, book));
			}
		}
		int sourceType = body.has("sourceType") ? body.get("sourceType").getAsInt() : 0;
		if (sourceType != 1 && sourceType != 2)
		{
			// no type chosen yet: pieces when there are any, else books when there are any
			sourceType = musics.isEmpty() && !(books.isEmpty() && otherBooks.isEmpty()) ? 2 : 1;
		}
		JsonObject result = new JsonObject();
		result.addProperty("sourceType", sourceType);
		if (sourceType == 1)
		{
			result.add("musics", page(musics, body));
		}
		else
		{
			JsonObject bookResp = new JsonObject();
			bookResp.add("bookList", page(books, body));
			bookResp.add("otherBookList", pageNo == 1 ? page(otherBooks, new JsonObject()) : new JsonArray());
			result.add("books", bookResp);
		}
		return result;
	}

	private JsonObject ossToken(JsonObject body)
	{
		int minutes = body.has("minutes") ? body.get("minutes").getAsInt() : 60;
		JsonObject token = new JsonObject();
		token.addProperty("ossBucket", BUCKET);
		token.addProperty("ossServiceEndPoint", endpoint);
		token.addProperty("platForm", 2);
		token.addProperty("qiniuBucket", "");
		token.addProperty("stsAccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
		token.addProperty("stsAccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
		token.addProperty("stsSecurityToken", UUID.randomUUID().toString());
		token.addProperty("expiration", System.currentTimeMillis() / 1000 + minutes * 60L);
		ossTokens.put(token.get("stsSecurityToken").getAsString(), token);
		return token;
	}

	/** The bucket: a PUT with a token this server handed out (and not expired) stores the object; GET reads it. */
	private void handleBucket(HttpExchange exchange) throws IOException
	{
		String key = exchange.getRequestURI().getPath().substring(1);
		byte[] sent;
		try (InputStream in = exchange.getRequestBody())
		{
			sent = in.readAllBytes();
		}
		byte[] reply = new byte[0];
		int status = 200;
		if ("PUT".equals(exchange.getRequestMethod()))
		{
			JsonObject token = ossTokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("x-oss-security-token")));
			String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
			if (token == null || token.get("expiration").getAsLong() < System.currentTimeMillis() / 1000
					|| !authorization.startsWith("OSS " + token.get("stsAccessKeyId").getAsString() + ":"))
			{
				status = 403;
				reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code>"
						+ "<Message>The security token you provided is invalid.</Message><RequestId>" + UUID.randomUUID()
						+ "</RequestId><HostId>" + BUCKET + "</HostId></Error>").getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/xml");
			}
			else
			{
				server.putFile(key, sent);
				exchange.getResponseHeaders().set("ETag", "\"" + md5(sent) + "\"");
			}
		}
		else
		{
			byte[] stored = server.file(key);
			if (stored == null)
			{
				status = 404;
			}
			else
			{
				reply = stored;
			}
		}
		exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(reply);
		}
	}

	private static String md5(byte[] bytes)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
			{
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		}
		catch (java.security.NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Finds pieces by the uploaded picture: the staves on it (dark rows across the page, five lines a
	 * staff) against the staves on the first page of each seeded piece.
	 */
	private JsonObject searchByPhoto(JsonObject user, String key)
	{
		byte[] bytes = server.file(key);
		if (bytes == null)
		{
			return ApiStubServer.fail("no picture was uploaded under " + key);
		}
		int staves;
		try
		{
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
			if (image == null)
			{
				return ApiStubServer.fail("the upload is not a picture");
			}
			staves = staffLines(image) / 5;
		}
		catch (IOException e)
		{
			return ApiStubServer.fail("the upload is not a picture");
		}
		String searchId = UUID.randomUUID().toString();
		photoSearches.put(searchId, user.get("id").getAsLong());
		JsonArray found = new JsonArray();
		for (JsonElement e : server.catalogue.all("pieces"))
		{
			JsonObject piece = e.getAsJsonObject();
			if (staves > 0 && Catalogue.num(piece, "staves") == staves)
			{
				JsonObject music = music(user, piece);
				music.remove("id");
				music.remove("hasVideo");
				music.addProperty("startIdx", 0);
				music.addProperty("musicHitIdx", 0);
				music.addProperty("searchId", searchId);
				found.add(music);
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("searchId", searchId);
		result.add("musicList", found);
		return ApiStubServer.ok(result);
	}

	/** Counts the runs of rows that are dark over more than half the picture's width. */
	private static int staffLines(BufferedImage image)
	{
		int lines = 0;
		boolean inLine = false;
		for (int y = 0; y < image.getHeight(); y++)
		{
			int dark = 0;
			for (int x = 0; x < image.getWidth(); x++)
			{
				int rgb = image.getRGB(x, y);
				int grey = (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
				if (grey < 100)
				{
					dark++;
				}
			}
			boolean line = dark * 2 > image.getWidth();
			if (line && !inLine)
			{
				lines++;
			}
			inLine = line;
		}
		return lines;
	}
}
