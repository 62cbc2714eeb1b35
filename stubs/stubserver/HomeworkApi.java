// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of homework, growth records, focus persons, feedback and uploads,
// seeded from seed/homework.json, and the answers' report pages. Also stands in for Qiniu's form-upload host (/qiniu): it takes the
// multipart upload only with an upload token this server gave out, and keeps the file under /files/.
// OSS uploads go to SearchApi's bucket.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HomeworkApi implements Area
{
	private static final Map<ApiStubServer, HomeworkApi> BY_SERVER = new WeakHashMap<>();
	private static final String QINIU = "/qiniu";
	/** the answers' report pages, served from the store in place of the files of their links */
	private static final String REPORTS = "/files/report/";
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("homework");
	/** students by id: studentId, studentName, ownerId, followers, homeworks */
	private final JsonObject students = new JsonObject();
	private final JsonArray feedbacks = new JsonArray();
	/** Qiniu upload tokens given out and not yet revoked */
	private final Set<String> qiniuTokens = new HashSet<>();
	private final String qiniuSecret = UUID.randomUUID().toString();
	private int nextId = 1000;
	private boolean uploadsRefused;
	/** keys stored through the Qiniu form upload, in order */
	private final java.util.List<String> qiniuKeys = new java.util.ArrayList<>();

	HomeworkApi(ApiStubServer server)
	{
		this.server = server;
		for (JsonElement user : seed.getAsJsonArray("users"))
		{
			server.addUser(user.getAsJsonObject().deepCopy());
		}
		for (JsonElement e : seed.getAsJsonArray("students"))
		{
			JsonObject student = server.resolveFiles(e.getAsJsonObject().deepCopy()).getAsJsonObject();
			students.add(student.get("studentId").getAsString(), student);
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("currentStudent").entrySet())
		{
			switchTo(server.user(Long.parseLong(e.getKey())), e.getValue().getAsInt());
		}
		for (JsonElement name : seed.getAsJsonArray("seedFiles"))
		{
			server.putFile(name.getAsString(), picture());
		}
		synchronized (BY_SERVER)
		{
			BY_SERVER.put(server, this);
		}
	}

	/** A small JPEG for the seeded pictures. */
	private static byte[] picture()
	{
		try
		{
			java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.imageio.ImageIO.write(image, "jpg", out);
			return out.toByteArray();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The area of the given server, for tests that look at what the app stored. */
	public static HomeworkApi of(ApiStubServer server)
	{
		synchronized (BY_SERVER)
		{
			return BY_SERVER.get(server);
		}
	}

	/** A student as stored (homeworks with their answers), or null. */
	public JsonObject student(int studentId)
	{
		synchronized (server)
		{
			return students.has(String.valueOf(studentId)) ? students.getAsJsonObject(String.valueOf(studentId)) : null;
		}
	}

	/** The feedback forms stored so far. */
	public JsonArray feedbacks()
	{
		synchronized (server)
		{
			return feedbacks.deepCopy();
		}
	}

	/** Revokes every Qiniu token given out and refuses new ones, as for an account whose uploads are withdrawn. */
	public void refuseUploadTokens()
	{
		synchronized (qiniuTokens)
		{
			qiniuTokens.clear();
			uploadsRefused = true;
		}
	}

	/** The keys stored through the Qiniu form upload so far. */
	public java.util.List<String> qiniuKeys()
	{
		synchronized (qiniuTokens)
		{
			return new java.util.ArrayList<>(qiniuKeys);
		}
	}

	/** The address for AppConfig.qiniuUpUrl. */
	public String qiniuUpUrl()
	{
		return server.baseUrl() + QINIU;
	}

	@Override
	public void start(HttpServer http)
	{
		http.createContext(QINIU, this::qiniuUpload);
		http.createContext(REPORTS, this::report);
	}

	/** An answer's report page (its linkedUrl, report/<id>.html): the piece, the practice time and the score stored with the answer. */
	private void report(HttpExchange exchange) throws IOException
	{
		String id = exchange.getRequestURI().getPath().substring(REPORTS.length()).replace(".html", "");
		JsonObject answer = null;
		synchronized (server)
		{
			for (Map.Entry<String, JsonElement> e : students.entrySet())
			{
				for (JsonElement h : e.getValue().getAsJsonObject().getAsJsonArray("homeworks"))
				{
					for (JsonElement a : h.getAsJsonObject().getAsJsonArray("answers"))
					{
						if (ApiStubServer.str(a.getAsJsonObject(), "id").equals(id))
						{
							answer = a.getAsJsonObject().deepCopy();
						}
					}
				}
			}
		}
		byte[] bytes = new byte[0];
		if (answer != null)
		{
			JsonObject piece = server.catalogue.find("pieces", num(answer, "musicId"));
			long seconds = num(answer, "exerSeconds");
			bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Answer report</title></head><body>"
					+ "<p>Piece: " + (piece == null ? "" : ApiStubServer.str(piece, "musicName")) + "</p>"
					+ "<p>Practice time: " + seconds / 60 + " min " + seconds % 60 + " s</p>"
					+ "<p>Highest score: " + ApiStubServer.str(answer, "highestScore") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	@Override
	public JsonObject answer(String path, JsonObject body, JsonObject user)
	{
		switch (path)
		{
			case "v1/homework/dateList":
				return dateList(user, body.has("month") ? body.get("month").getAsLong() : 0);
			case "v1/homework/list":
				return homeworkList(user, body.has("date") ? body.get("date").getAsLong() : 0);
			case "v1/homework/assign":
				return assign(user, body);
			case "v1/homework/finishByVideo":
			{
				JsonObject homework = findHomework(body.get("homeworkId").getAsInt());
				if (homework == null || !ApiStubServer.str(body, "videoUrl").startsWith("homework/")
						|| server.file(ApiStubServer.str(body, "videoUrl")) == null)
				{
					return ApiStubServer.fail("no such homework or video");
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("id", nextId++);
				answer.addProperty("date", System.currentTimeMillis() / 1000);
				answer.addProperty("videoUrl", ApiStubServer.str(body, "videoUrl"));
				answer.addProperty("videoCover", ApiStubServer.str(body, "videoCover"));
				homework.getAsJsonArray("answerVideos").add(answer);
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			case "v1/homework/delete":
				return removeById(body, null);
			case "v1/homework/delAnswerReport":
				return removeById(body, "answers");
			case "v1/homework/delAnswerVideo":
				return removeById(body, "answerVideos");
			case "v1/student/getConcernedList":
				return ApiStubServer.ok(concernedList(user));
			case "v1/student/switchCurrentConcernedStudent":
			{
				int studentId = body.has("studentId") ? body.get("studentId").getAsInt() : 0;
				if (!visible(user, studentId))
				{
					return ApiStubServer.fail("not one of your students");
				}
				switchTo(user, studentId);
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			case "v1/student/invitedQrCode":
			{
				JsonObject student = currentStudent(user);
				if (student == null)
				{
					return ApiStubServer.fail("no student");
				}
				// the code names the student, as the scanner hands it to followStudent
				JsonObject code = new JsonObject();
				code.add("studentId", student.get("studentId"));
				code.add("studentName", student.get("studentName"));
				code.addProperty("qrCode", student.get("studentId").getAsString());
				return ApiStubServer.ok(code);
			}
			case "v1/student/followStudent":
			{
				String id = ApiStubServer.str(body, "studentId");
				JsonObject student = id.matches("\\d{1,9}") ? student(Integer.parseInt(id)) : null;
				if (student == null || student.get("ownerId").getAsLong() == user.get("id").getAsLong())
				{
					return ApiStubServer.fail("no such student");
				}
				if (!student.getAsJsonArray("followers").contains(user.get("id")))
				{
					student.getAsJsonArray("followers").add(user.get("id"));
				}
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			case "v1/album/uploadAlbum":
				return uploadAlbum(user, body);
			case "v1/index/getFeedBackConfig":
			{
				JsonArray types = new JsonArray();
				int enterType = body.has("enterType") ? body.get("enterType").getAsInt() : 1;
				for (JsonElement e : seed.getAsJsonArray("feedbackTypes"))
				{
					if (e.getAsJsonObject().get("enterType").getAsInt() == enterType)
					{
						types.add(e);
					}
				}
				return ApiStubServer.ok(types);
			}
			case "v1/index/saveFeedBack":
			{
				if (!body.has("options") || body.getAsJsonArray("options").size() == 0
						|| ApiStubServer.str(body, "feedbackContent").isEmpty())
				{
					return ApiStubServer.fail("please choose a question type and describe the problem");
				}
				JsonObject feedback = body.deepCopy();
				feedback.add("userId", user.get("id"));
				feedbacks.add(feedback);
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			case "v1/third/getQiniuToken":
				return uploadsRefused ? ApiStubServer.fail("uploads are not allowed for this account") : ApiStubServer.ok(qiniuToken());
			default:
				return null;
		}
	}

	// ---- students and homework ----

	private boolean visible(JsonObject user, int studentId)
	{
		JsonObject student = student(studentId);
		return student != null && (student.get("ownerId").getAsLong() == user.get("id").getAsLong()
				|| student.getAsJsonArray("followers").contains(user.get("id")));
	}

	private void switchTo(JsonObject user, int studentId)
	{
		JsonObject student = student(studentId);
		user.addProperty("studentId", studentId);
		user.add("studentName", student.get("studentName"));
	}

	private JsonObject currentStudent(JsonObject user)
	{
		return user.has("studentId") && visible(user, user.get("studentId").getAsInt()) ? student(user.get("studentId").getAsInt()) : null;
	}

	/** The day of the latest homework of the user's current student (the home tab's card), 0 when none. */
	long homeworkDate(JsonObject user)
	{
		JsonObject student = currentStudent(user);
		long date = 0;
		for (JsonElement e : student == null ? new JsonArray() : student.getAsJsonArray("homeworks"))
		{
			date = Math.max(date, dayStart(e.getAsJsonObject().get("uploadTime").getAsLong()));
		}
		return date;
	}

	private JsonObject concernedList(JsonObject user)
	{
		JsonArray myself = new JsonArray();
		JsonArray concerned = new JsonArray();
		for (Map.Entry<String, JsonElement> e : students.entrySet())
		{
			JsonObject student = e.getValue().getAsJsonObject();
			if (!visible(user, student.get("studentId").getAsInt()))
			{
				continue;
			}
			JsonObject item = new JsonObject();
			item.add("studentId", student.get("studentId"));
			item.add("studentName", student.get("studentName"));
			item.addProperty("isCurrent", user.has("studentId") && user.get("studentId").getAsInt() == student.get("studentId").getAsInt());
			(student.get("ownerId").getAsLong() == user.get("id").getAsLong() ? myself : concerned).add(item);
		}
		JsonObject list = new JsonObject();
		list.add("myself", myself);
		list.add("concernedList", concerned);
		return list;
	}

	private static long dayStart(long seconds)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	private JsonObject dateList(JsonObject user, long month)
	{
		JsonObject student = currentStudent(user);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(month * 1000);
		JsonArray dates = new JsonArray();
		if (student != null)
		{
			for (JsonElement e : student.getAsJsonArray("homeworks"))
			{
				Calendar d = Calendar.getInstance();
				long day = dayStart(e.getAsJsonObject().get("uploadTime").getAsLong());
				d.setTimeInMillis(day * 1000);
				if (d.get(Calendar.YEAR) == c.get(Calendar.YEAR) && d.get(Calendar.MONTH) == c.get(Calendar.MONTH)
						&& !dates.contains(new com.google.gson.JsonPrimitive(day)))
				{
					dates.add(day);
				}
			}
		}
		JsonObject list = new JsonObject();
		list.add("dates", dates);
		return ApiStubServer.ok(list);
	}

	/** The homework of one day (0: the latest day with homework) for the user's current student. */
	private JsonObject homeworkList(JsonObject user, long date)
	{
		JsonObject student = currentStudent(user);
		if (student == null)
		{
			return ApiStubServer.fail("no student");
		}
		long day = date;
		if (day == 0)
		{
			for (JsonElement e : student.getAsJsonArray("homeworks"))
			{
				day = Math.max(day, dayStart(e.getAsJsonObject().get("uploadTime").getAsLong()));
			}
		}
		day = day == 0 ? dayStart(System.currentTimeMillis() / 1000) : dayStart(day);
		boolean owner = student.get("ownerId").getAsLong() == user.get("id").getAsLong();
		JsonArray homeworks = new JsonArray();
		for (JsonElement e : student.getAsJsonArray("homeworks"))
		{
			JsonObject h = e.getAsJsonObject();
			if (dayStart(h.get("uploadTime").getAsLong()) != day)
			{
				continue;
			}
			JsonObject view = h.deepCopy();
			view.addProperty("canEdit", h.get("teacherId").getAsLong() == user.get("id").getAsLong());
			view.addProperty("audioUrl", url(ApiStubServer.str(h, "audioUrl")));
			view.addProperty("videoUrl", url(ApiStubServer.str(h, "videoUrl")));
			view.addProperty("videoCover", url(ApiStubServer.str(h, "videoCover")));
			JsonArray photos = new JsonArray();
			for (JsonElement p : h.getAsJsonArray("photoUrls"))
			{
				photos.add(url(p.getAsString()));
			}
			view.add("photoUrls", photos);
			for (JsonElement a : view.getAsJsonArray("answerVideos"))
			{
				JsonObject answer = a.getAsJsonObject();
				answer.addProperty("videoUrl", url(ApiStubServer.str(answer, "videoUrl")));
				answer.addProperty("videoCover", url(ApiStubServer.str(answer, "videoCover")));
			}
			homeworks.add(view);
		}
		JsonObject list = new JsonObject();
		list.addProperty("canAnswer", owner);
		list.add("studentId", student.get("studentId"));
		list.add("studentName", student.get("studentName"));
		list.addProperty("uploadDate", day);
		list.add("homeworks", homeworks);
		return ApiStubServer.ok(list);
	}

	/** An uploaded key as the address it is served at; seeded full addresses and "" stay. */
	private String url(String key)
	{
		return key.isEmpty() || key.startsWith("http") ? key : server.fileUrl(key);
	}

	private JsonObject assign(JsonObject teacher, JsonObject body)
	{
		if (!teacher.has("isTeacher") || !teacher.get("isTeacher").getAsBoolean())
		{
			return ApiStubServer.fail("only teachers assign homework");
		}
		int studentId = body.has("studentId") ? body.get("studentId").getAsInt() : 0;
		if (!visible(teacher, studentId))
		{
			return ApiStubServer.fail("please choose a student");
		}
		JsonArray photos = body.has("photoUrls") && body.get("photoUrls").isJsonArray() ? body.getAsJsonArray("photoUrls") : new JsonArray();
		for (String key : new String[]{ApiStubServer.str(body, "videoUrl"), ApiStubServer.str(body, "videoCover"), ApiStubServer.str(body, "audioUrl")})
		{
			if (!key.isEmpty() && server.file(key) == null)
			{
				return ApiStubServer.fail("file not uploaded: " + key);
			}
		}
		for (JsonElement p : photos)
		{
			if (server.file(p.getAsString()) == null)
			{
				return ApiStubServer.fail("file not uploaded: " + p.getAsString());
			}
		}
		JsonObject homework = new JsonObject();
		homework.addProperty("id", nextId++);
		homework.add("teacherId", teacher.get("id"));
		homework.addProperty("name", ApiStubServer.str(teacher, "name"));
		homework.addProperty("relationship", "teacher");
		homework.addProperty("text", ApiStubServer.str(body, "text"));
		homework.addProperty("uploadTime", System.currentTimeMillis() / 1000);
		homework.addProperty("audioUrl", ApiStubServer.str(body, "audioUrl"));
		homework.addProperty("audioDuration", body.has("audioDuration") ? body.get("audioDuration").getAsInt() : 0);
		homework.addProperty("videoUrl", ApiStubServer.str(body, "videoUrl"));
		homework.addProperty("videoCover", ApiStubServer.str(body, "videoCover"));
		homework.add("photoUrls", photos);
		homework.add("answers", new JsonArray());
		homework.add("answerVideos", new JsonArray());
		student(studentId).getAsJsonArray("homeworks").add(homework);
		return ApiStubServer.ok(JsonNull.INSTANCE);
	}

	private JsonObject findHomework(int id)
	{
		for (Map.Entry<String, JsonElement> e : students.entrySet())
		{
			for (JsonElement h : e.getValue().getAsJsonObject().getAsJsonArray("homeworks"))
			{
				if (h.getAsJsonObject().get("id").getAsInt() == id)
				{
					return h.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** Removes the homework (list null) or the answer of a homework with the id sent under the app's key "". */
	private JsonObject removeById(JsonObject body, String list)
	{
		if (!body.has(""))
		{
			return ApiStubServer.fail("no id");
		}
		int id = body.get("").getAsInt();
		for (Map.Entry<String, JsonElement> e : students.entrySet())
		{
			JsonArray homeworks = e.getValue().getAsJsonObject().getAsJsonArray("homeworks");
			for (int i = 0; i < homeworks.size(); i++)
			{
				JsonObject h = homeworks.get(i).getAsJsonObject();
				if (list == null && h.get("id").getAsInt() == id)
				{
					homeworks.remove(i);
					return ApiStubServer.ok(JsonNull.INSTANCE);
				}
				if (list != null)
				{
					JsonArray answers = h.getAsJsonArray(list);
					for (int j = 0; j < answers.size(); j++)
					{
						if (answers.get(j).getAsJsonObject().get("id").getAsInt() == id)
						{
							answers.remove(j);
							return ApiStubServer.ok(JsonNull.INSTANCE);
						}
					}
				}
			}
		}
		return ApiStubServer.fail("not found");
	}

	// ---- growth records ----

	private JsonObject uploadAlbum(JsonObject user, JsonObject body)
	{
		if (ApiStubServer.str(body, "text").isEmpty())
		{
			return ApiStubServer.fail("the record has no text");
		}
		JsonArray photos = body.has("photoList") && body.get("photoList").isJsonArray() ? body.getAsJsonArray("photoList") : new JsonArray();
		JsonArray shown = new JsonArray();
		for (JsonElement p : photos)
		{
			if (server.file(p.getAsString()) == null)
			{
				return ApiStubServer.fail("file not uploaded: " + p.getAsString());
			}
			shown.add(server.fileUrl(p.getAsString()));
		}
		String video = ApiStubServer.str(body, "video");
		if (!video.isEmpty() && server.file(video) == null)
		{
			return ApiStubServer.fail("file not uploaded: " + video);
		}
		JsonObject album = new JsonObject();
		album.addProperty("id", nextId++);
		album.add("userId", user.get("id"));
		// who the user is to the student: the relationship of their own student's profile, else a teacher, else their name
		JsonObject profile = user.has("student") ? user.getAsJsonObject("student") : new JsonObject();
		album.addProperty("relationship", profile.has("relationship") && num(profile, "studentId") == num(user, "studentId")
				? ApiStubServer.str(profile, "relationship")
				: user.has("isTeacher") && user.get("isTeacher").getAsBoolean() ? "Teacher" : ApiStubServer.str(user, "name"));
		album.addProperty("text", ApiStubServer.str(body, "text"));
		album.addProperty("type", body.has("type") ? body.get("type").getAsInt() : 1);
		album.addProperty("uploadTime", System.currentTimeMillis() / 1000);
		album.addProperty("video", video.isEmpty() ? "" : server.fileUrl(video));
		album.addProperty("videoKey", video);
		String cover = ApiStubServer.str(body, "videoCover");
		album.addProperty("videoCover", cover.isEmpty() ? "" : server.fileUrl(cover));
		album.add("photoList", shown);
		album.add("photoKeys", photos);
		album.addProperty("coverKey", cover);
		album.addProperty("canEdit", true);
		server.albums(user).add(album);
		return ApiStubServer.ok(JsonNull.INSTANCE);
	}

	private static long num(JsonObject o, String name)
	{
		return o.has(name) ? o.get(name).getAsLong() : 0;
	}

	// ---- uploads ----

	/** A Qiniu upload token: accessKey:sign:policy, the policy signed with this server's secret. */
	private JsonObject qiniuToken()
	{
		JsonObject policy = new JsonObject();
		policy.addProperty("scope", "files");
		// The deadline is written into the policy but never read when an upload arrives, so a
		// token here stays good until refuseUploadTokens clears it, unlike Qiniu, which turns away
		// a token whose deadline has passed.
		policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
		String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
		String token = "stub-access-key:" + sign(encoded) + ":" + encoded;
		synchronized (qiniuTokens)
		{
			qiniuTokens.add(token);
		}
		JsonObject result = new JsonObject();
		result.addProperty("token", token);
		return result;
	}

	private String sign(String data)
	{
		try
		{
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(qiniuSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		}
		catch (java.security.GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Qiniu's form upload: multipart fields token, key, file; answers {"key","hash"} or 401. */
	private void qiniuUpload(HttpExchange exchange) throws IOException
	{
		int status;
		String reply;
		try (InputStream in = exchange.getRequestBody())
		{
			Map<String, byte[]> parts = multipart(in.readAllBytes(), exchange.getRequestHeaders().getFirst("Content-Type"));
			String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
			String[] t = token.split(":");
			boolean known;
			synchronized (qiniuTokens)
			{
				known = qiniuTokens.contains(token);
			}
			// Besides checking the signature, this stub takes only a token it handed out and has
			// not revoked, and it ignores the policy's scope; Qiniu takes any unexpired token
			// signed with the account's secret key and uses the scope to choose the bucket.
			if (!"POST".equals(exchange.getRequestMethod()) || t.length != 3 || !known || !sign(t[2]).equals(t[1]) || !parts.containsKey("file"))
			{
				status = 401;
				reply = "{\"error\":\"bad token\"}";
			}
			else
			{
				byte[] file = parts.get("file");
				// With no key part, the file is stored under this stub's hash (see hash); Qiniu
				// names such a file by its etag instead.
				String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash(file);
				server.putFile(key, file);
				synchronized (qiniuTokens)
				{
					qiniuKeys.add(key);
				}
				status = 200;
				reply = "{\"key\":\"" + key + "\",\"hash\":\"" + hash(file) + "\"}";
			}
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	private static String hash(byte[] data)
	{
		try
		{
			// This is plain SHA-1 in unpadded URL-safe Base64. Qiniu's hash field is its etag,
			// which for a file up to 4 MB puts a 0x16 byte before the SHA-1 and for larger files
			// hashes per 4 MB block, so these values differ from Qiniu's.
			return Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(data));
		}
		catch (java.security.NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The parts of a multipart/form-data body by name. */
	private static Map<String, byte[]> multipart(byte[] body, String contentType)
	{
		Map<String, byte[]> parts = new java.util.HashMap<>();
		if (contentType == null || !contentType.contains("boundary="))
		{
			return parts;
		}
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0)
		{
			int start = pos + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			if (next < 0 || start >= body.length)
			{
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
			int nameAt = headers.indexOf("name=\"");
			if (nameAt >= 0)
			{
				String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
				ByteArrayOutputStream value = new ByteArrayOutputStream();
				value.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
				parts.put(name, value.toByteArray());
			}
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from)
	{
		outer:
		for (int i = from; i <= data.length - pattern.length; i++)
		{
			for (int j = 0; j < pattern.length; j++)
			{
				if (data[i + j] != pattern[j])
				{
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
