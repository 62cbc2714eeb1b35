// Stand-in for the app's HTTP API server, which can't be had here. A small working server on
// 127.0.0.1 that answers the ApiService endpoints the start, the home screen and the login use,
// with the envelope BaseResponse reads ({"code", "message", "result"}), taking the token from the
// Jwt-Token header and the bodies of the calls EncryptUtils lists as AesCipher text. All state lives in memory,
// seeded from stubserver/seed.json: what one call stores (an SMS code, a token, a profile field),
// the next one reads. Endpoints it does not know answer code 404. The signed-in endpoints of each
// area of the app are answered by that area's class (see Area), seeded from seed/<area>.json, all reading the one
// catalogue (Catalogue, seed/catalogue.json) and keeping what is the user's on the user; files
// (downloads, uploads) are kept under /files/.
package stubserver;

import com.almeza.piano.utils.AesCipher;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class ApiStubServer
{
	private static final String PREFIX = "/app/";
	private static final String FILES = "/files/";
	private final HttpServer http;
	private final SecureRandom random = new SecureRandom();
	private final JsonObject seed;
	/** users by "countryCode cellphone" */
	private final Map<String, JsonObject> users = new HashMap<>();
	/** SMS (or voice) codes waiting to be used, by "countryCode cellphone" */
	private final Map<String, String> smsCodes = new HashMap<>();
	/** voice calls placed, by "countryCode cellphone" */
	private final Map<String, Integer> callStatus = new HashMap<>();
	private final Map<String, JsonObject> tokens = new HashMap<>();
	private long nextUserId = 10001;
	/** files served under /files/, by name: seeded downloads and what the app uploads */
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final List<Area> areas;
	/** the books, pieces, series and categories that every area reads */
	final Catalogue catalogue;

	private ApiStubServer(int port) throws IOException
	{
		try (InputStream in = ApiStubServer.class.getResourceAsStream("seed.json"))
		{
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		for (JsonElement user : seed.getAsJsonArray("users"))
		{
			addUser(user.getAsJsonObject().deepCopy());
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(PREFIX, this::handle);
		http.createContext(FILES, this::handleFile);
		catalogue = new Catalogue(this);
		areas = Arrays.asList(
				new HomeApi(this),
				new LibraryApi(this),
				new SearchApi(this),
				new EngineApi(this),
				new ClassRoomApi(this),
				new CourseApi(this),
				new HomeworkApi(this),
				new UserCentreApi(this),
				new WebApi(this));
		for (Area area : areas)
		{
			area.start(http);
		}
		http.start();
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free one. */
	public static ApiStubServer start(int port) throws IOException
	{
		return new ApiStubServer(port);
	}

	/** The value for AppConfig.apiUrl. */
	public String apiUrl()
	{
		return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
	}

	/** The server's own address, "http://127.0.0.1:port". */
	public String baseUrl()
	{
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The address at which the named file is served. */
	public String fileUrl(String name)
	{
		return baseUrl() + FILES + name;
	}

	/** Stores a file to be served at fileUrl(name). */
	public void putFile(String name, byte[] bytes)
	{
		files.put(name, bytes);
	}

	/** A stored file (seeded or uploaded), or null. */
	public byte[] file(String name)
	{
		return files.get(name);
	}

	/** growth records by whom they are of: a student's id, or the id of a user who follows no student */
	private final Map<Long, JsonArray> albums = new HashMap<>();

	/** The growth records of the student the user follows now, or of the user when none (ids of students and users differ). */
	public synchronized JsonArray albums(JsonObject user)
	{
		long studentId = user.has("studentId") ? user.get("studentId").getAsLong() : 0;
		return albums(studentId > 0 ? studentId : user.get("id").getAsLong());
	}

	synchronized JsonArray albums(long of)
	{
		return albums.computeIfAbsent(of, k -> new JsonArray());
	}

	/** A stored user by id, or null. */
	public synchronized JsonObject user(long id)
	{
		for (JsonObject user : users.values())
		{
			if (user.get("id").getAsLong() == id)
			{
				return user;
			}
		}
		return null;
	}

	/** An area's seed, stubserver/seed/<name>.json; empty when there is none. */
	static JsonObject readSeed(String name)
	{
		try (InputStream in = ApiStubServer.class.getResourceAsStream("seed/" + name + ".json"))
		{
			return in == null ? new JsonObject()
					: JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private void handleFile(HttpExchange exchange) throws IOException
	{
		String name = exchange.getRequestURI().getPath().substring(FILES.length());
		byte[] bytes;
		int status = 200;
		try (InputStream in = exchange.getRequestBody())
		{
			byte[] sent = in.readAllBytes();
			if ("PUT".equals(exchange.getRequestMethod()))
			{
				files.put(name, sent);
				bytes = new byte[0];
			}
			else
			{
				bytes = files.get(name);
				if (bytes == null)
				{
					status = 404;
					bytes = new byte[0];
				}
			}
		}
		// the app's Downloader reads the reply's Content-Type
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	public void stop()
	{
		http.stop(0);
	}

	/** The code last sent to this phone, as the user would read it from the SMS or the call. */
	public synchronized String sentCode(String countryCode, String cellphone)
	{
		return smsCodes.get(key(countryCode, cellphone));
	}

	/** A session for a stored user, as a login would give it; null when no such user. */
	public synchronized String signIn(String countryCode, String cellphone)
	{
		JsonObject user = users.get(key(countryCode, cellphone));
		return user == null ? null : newToken(user);
	}

	/** Publishes a release: getAppVersion offers it from the home screen, forced or not. */
	public synchronized void publishVersion(String version, boolean forced, String note)
	{
		JsonObject release = seed.getAsJsonObject("appVersion");
		release.addProperty("flag", forced ? 2 : 1);
		release.addProperty("indexPopup", 1);
		release.addProperty("lastVersion", version);
		release.addProperty("title", version);
		release.addProperty("note", note);
	}

	private static String key(String countryCode, String cellphone)
	{
		return countryCode + " " + cellphone;
	}

	void addUser(JsonObject user)
	{
		if (!user.has("id"))
		{
			user.addProperty("id", nextUserId++);
		}
		nextUserId = Math.max(nextUserId, user.get("id").getAsLong() + 1);
		if (!user.has("invitationCode"))
		{
			// every user has a code from the start, which sign-up accepts and the invitation screen shows
			user.addProperty("invitationCode", "PN" + Long.toString(user.get("id").getAsLong() * 7919, 36).toUpperCase());
		}
		users.put(key(str(user, "countryCode"), str(user, "cellphone")), user);
	}

	static String str(JsonObject o, String name)
	{
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		JsonObject reply;
		try
		{
			String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
			JsonObject body = new JsonObject();
			try (InputStream in = exchange.getRequestBody())
			{
				String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
				if (!text.isEmpty() && !text.startsWith("{"))
				{
					// the calls that EncryptUtils lists arrive as AesCipher text
					text = AesCipher.decrypt(text);
				}
				if (text.startsWith("{"))
				{
					body = JsonParser.parseString(text).getAsJsonObject();
				}
			}
			String token = exchange.getRequestHeaders().getFirst("Jwt-Token");
			synchronized (this)
			{
				reply = answer(path, body, token == null ? null : tokens.get(token));
			}
		}
		catch (RuntimeException e)
		{
			reply = envelope(500, "server error: " + e, JsonNull.INSTANCE);
		}
		byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	static JsonObject envelope(int code, String message, JsonElement result)
	{
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		o.add("result", result);
		return o;
	}

	static JsonObject ok(JsonElement result)
	{
		return envelope(200, "success", result == null ? JsonNull.INSTANCE : result);
	}

	static JsonObject fail(String message)
	{
		return envelope(500, message, JsonNull.INSTANCE);
	}

	private JsonObject answer(String path, JsonObject body, JsonObject user)
	{
		String phone = str(body, "cellphone");
		String countryCode = body.has("countryCode") ? str(body, "countryCode") : "+86";
		switch (path)
		{
			case "v1/login/getCountryCodeInfo":
				return ok(seed.get("countryCodes"));
			case "v1/login/isOrgUser":
			{
				JsonObject org = new JsonObject();
				JsonObject known = users.get(key(countryCode, phone));
				org.addProperty("isOrg", known != null && known.has("orgId") ? 1 : 0);
				return ok(org);
			}
			case "v1/login/sendSmsCode":
				return sendCode(countryCode, phone, false);
			case "v1/login/callSmsCode":
				return sendCode(countryCode, phone, true);
			case "v1/login/queryCallStatus":
			{
				Integer status = callStatus.get(key(countryCode, phone));
				if (status == null)
				{
					return fail("no call was placed to this number");
				}
				JsonObject call = new JsonObject();
				call.addProperty("callStatus", status);
				return ok(call);
			}
			case "v1/login/login":
			{
				// a code that is sent names a user who invites
				String invitation = str(body, "invitationCode");
				if (!invitation.isEmpty() && users.values().stream().noneMatch(u -> invitation.equalsIgnoreCase(str(u, "invitationCode"))))
				{
					return fail("no such invitation code");
				}
				return smsLogin(countryCode, phone, str(body, "smsCode"), null);
			}
			case "v1/login/registerAndBindHuawei":
				return smsLogin(countryCode, phone, str(body, "smsCode"), str(body, "openId"));
			case "v1/login/loginX":
			{
				String account = str(body, "account");
				JsonObject known = null;
				for (JsonObject u : users.values())
				{
					if (account.equals(str(u, "cellphone")) || account.equals(str(u, "userName")))
					{
						known = u;
					}
				}
				if (known == null || !known.has("password") || !str(known, "password").equals(str(body, "password")))
				{
					return fail("wrong account or password");
				}
				return loginOf(known, false);
			}
			case "v1/login/oneKeylogin":
			case "v1/login/otherLogin":
				// The sign-in services' tokens can't be checked against their issuers here.
				return fail("this sign-in service is not available, please sign in with an SMS code");
			case "v1/login/huaweiLogin":
				// The HUAWEI ID authCode can't be checked with HUAWEI here, and an openId the client
				// merely names proves nothing: no token is given for it.
				return fail("HUAWEI ID sign-in can't be verified here, please sign in with an SMS code");
			case "v1/user/getAppVersion":
				return ok(seed.get("appVersion"));
			case "v1/index/getProtocolInfo":
				return ok(seed.get("protocol"));
			default:
				break;
		}
		if (user == null)
		{
			return envelope(401, "please sign in", JsonNull.INSTANCE);
		}
		switch (path)
		{
			case "v1/login/logout":
				tokens.values().removeIf(u -> u == user);
				return ok(UserCentreApi.logoutOf(user));
			case "v1/user/getUserInfo":
			case "v1/index/getUserIndexInfo":
				return ok(publicView(user));
			case "v1/user/updateUserInfo":
			case "v1/user/updateUserInfo2":
				for (Map.Entry<String, JsonElement> e : body.entrySet())
				{
					if (!e.getKey().equals("id") && !e.getKey().equals("password"))
					{
						user.add(e.getKey(), e.getValue());
					}
				}
				// the profile's nickname is what the app reads back as userName and name
				if (body.has("nickname"))
				{
					user.add("userName", body.get("nickname"));
					user.add("name", body.get("nickname"));
				}
				return ok(JsonNull.INSTANCE);
			case "v1/musicLabel/setMusicLabel":
				user.add("musicLabel", body.get("musicLabel"));
				return ok(publicView(user));
			case "v1/user/baseInfo":
			{
				// The profile form's nickname is the user's name.
				JsonObject base = new JsonObject();
				base.addProperty("nickname", str(user, "name"));
				for (String field : new String[]{"birth", "sex", "personType", "learnYear"})
				{
					if (user.has(field))
					{
						base.add(field, user.get(field));
					}
				}
				return ok(base);
			}
			case "v1/user/updateBaseInfo":
				user.add("name", body.get("nickname"));
				user.add("userName", body.get("nickname"));
				for (String field : new String[]{"birth", "sex", "personType", "learnYear"})
				{
					if (body.has(field))
					{
						user.add(field, body.get(field));
					}
				}
				return ok(JsonNull.INSTANCE);
			case "v1/user/gradeInfo":
			{
				JsonObject grade = new JsonObject();
				grade.add("gradeQuestionsMap", seed.has("gradeQuestions") ? seed.get("gradeQuestions") : new JsonObject());
				return ok(grade);
			}
			case "v1/user/updateGradeInfo":
				user.add("gradeSituation", body.get("gradeSituation"));
				user.add("gradeQuestions", body.has("gradeQuestions") ? body.get("gradeQuestions") : new JsonArray());
				return ok(JsonNull.INSTANCE);
			case "v1/index/userStatus":
			{
				JsonObject status = new JsonObject();
				status.addProperty("pushOpen", user.has("pushOpen") ? user.get("pushOpen").getAsInt() : 0);
				status.addProperty("photoRequestStatus", user.has("photoRequestStatus") ? user.get("photoRequestStatus").getAsInt() : 0);
				return ok(status);
			}
			case "v1/push/setPushOpen":
				user.add("pushOpen", body.has("pushOpen") ? body.get("pushOpen") : new JsonPrimitive(1));
				return ok(JsonNull.INSTANCE);
			case "v1/guide/query":
				return ok(user.has("guides") ? user.get("guides") : new JsonArray());
			case "v1/guide/save":
			{
				JsonArray guides = user.has("guides") ? user.getAsJsonArray("guides") : new JsonArray();
				if (body.has("guideId") && !guides.contains(body.get("guideId")))
				{
					guides.add(body.get("guideId"));
				}
				user.add("guides", guides);
				return ok(guides);
			}
			default:
				for (Area area : areas)
				{
					JsonObject reply = area.answer(path, body, user);
					if (reply != null)
					{
						return reply;
					}
				}
				return envelope(404, "not available on this server: " + path, JsonNull.INSTANCE);
		}
	}

	/** An uploaded key as the address it is served at; full addresses and "" stay. */
	String address(String key)
	{
		return key.isEmpty() || key.startsWith("http") ? key : fileUrl(key);
	}

	/** Seed values "files:name" are files of this server: each is stored (a plain picture, score page, PDF or web page) and its address put in its place. */
	JsonElement resolveFiles(JsonElement e)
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
			if (file(name) == null)
			{
				String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"100\"><rect width=\"200\" height=\"100\" fill=\"#eeeeee\"/></svg>";
				String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body></body></html>";
				putFile(name, name.endsWith(".png") ? picture(name.hashCode(), name.contains("frame"))
						: (name.endsWith(".svg") ? svg : name.endsWith(".html") ? html : name).getBytes(StandardCharsets.UTF_8));
			}
			return new JsonPrimitive(fileUrl(name));
		}
		return e;
	}

	/** A one-page PDF that shows the text (Helvetica), with its cross-reference table. */
	static byte[] pdf(String text)
	{
		String page = "BT /F1 24 Tf 72 720 Td (" + text.replaceAll("[()\\\\]", "\\\\$0") + ") Tj ET";
		String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + page.length() + " >>\nstream\n" + page + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++)
		{
			xref.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", out.length()));
			out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = out.length();
		out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		// one byte a character: offsets and lengths count characters
		return out.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** A plain picture of one colour; a frame's (ring) is a ring of it, clear inside and out, so the head it frames shows. */
	private static byte[] picture(int seed, boolean ring)
	{
		BufferedImage image = ring ? new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB) : new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((seed & 0xff) / 255f, 0.45f, 0.85f);
		for (int y = 0; y < image.getHeight(); y++)
		{
			for (int x = 0; x < image.getWidth(); x++)
			{
				double r = Math.hypot(x + 0.5 - 48, y + 0.5 - 48);
				if (!ring || r >= 40 && r <= 48)
				{
					image.setRGB(x, y, rgb);
				}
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

	private JsonObject sendCode(String countryCode, String phone, boolean voice)
	{
		if (!phone.matches("\\d{5,15}"))
		{
			return fail("please enter a valid phone number");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(key(countryCode, phone), code);
		if (voice)
		{
			callStatus.put(key(countryCode, phone), 1);
		}
		return ok(JsonNull.INSTANCE);
	}

	private JsonObject smsLogin(String countryCode, String phone, String code, String huaweiOpenId)
	{
		String sent = smsCodes.get(key(countryCode, phone));
		if (sent == null || !sent.equals(code))
		{
			return fail("wrong verification code");
		}
		smsCodes.remove(key(countryCode, phone));
		callStatus.remove(key(countryCode, phone));
		JsonObject user = users.get(key(countryCode, phone));
		boolean created = user == null;
		if (created)
		{
			user = new JsonObject();
			user.addProperty("countryCode", countryCode);
			user.addProperty("cellphone", phone);
			user.addProperty("uuid", UUID.randomUUID().toString());
			addUser(user);
		}
		if (huaweiOpenId != null)
		{
			user.addProperty("huaweiOpenId", huaweiOpenId);
		}
		return loginOf(user, created);
	}

	private JsonObject loginOf(JsonObject user, boolean created)
	{
		JsonObject login = new JsonObject();
		login.addProperty("jwtToken", newToken(user));
		login.addProperty("isRegister", created ? 1 : 0);
		// A profile without a name has not been completed yet.
		login.addProperty("needCompleteInfo", str(user, "name").isEmpty() ? 1 : 0);
		return ok(login);
	}

	private String newToken(JsonObject user)
	{
		String token = UUID.randomUUID().toString();
		tokens.put(token, user);
		return token;
	}

	JsonObject publicView(JsonObject user)
	{
		JsonObject copy = user.deepCopy();
		copy.addProperty("headIcon", address(str(user, "headIcon")));
		copy.remove("password");
		copy.remove("guides");
		return copy;
	}
}
