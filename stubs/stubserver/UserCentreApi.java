// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of settings and the user centre,
// seeded from seed/user.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class UserCentreApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("user");
	private int nextStudentId = 1700;

	UserCentreApi(ApiStubServer server)
	{
		this.server = server;
		for (JsonElement user : seed.getAsJsonArray("users"))
		{
			server.addUser(user.getAsJsonObject().deepCopy());
		}
		// the network check's test downloads
		Random random = new Random(17);
		for (java.util.Map.Entry<String, JsonElement> e : seed.getAsJsonObject("networkResources").entrySet())
		{
			if (e.getKey().endsWith("Url"))
			{
				byte[] bytes = new byte[seed.get("networkResourceBytes").getAsInt()];
				random.nextBytes(bytes);
				server.putFile(e.getValue().getAsString(), bytes);
			}
		}
	}

	@Override
	public JsonObject answer(String path, JsonObject body, JsonObject user)
	{
		switch (path)
		{
			case "v1/user/delUserInfo":
				// everything but the account and the membership
				for (String field : new String[]{"name", "userName", "nickname", "headIcon", "sex", "birth", "personType",
						"learnYear", "gradeSituation", "gradeQuestions"})
				{
					user.remove(field);
				}
				return ApiStubServer.ok(JsonNull.INSTANCE);
			case "v1/student/createProfile":
			case "v1/student/updateProfile":
			{
				JsonObject student = user.has("student") ? user.getAsJsonObject("student") : new JsonObject();
				if (!student.has("studentId"))
				{
					student.addProperty("studentId", nextStudentId++);
				}
				for (String field : new String[]{"studentName", "sex", "birthday", "learningTime", "relationship"})
				{
					if (body.has(field))
					{
						student.add(field, body.get(field));
					}
				}
				user.add("student", student);
				user.add("studentId", student.get("studentId"));
				user.add("myStudentId", student.get("studentId"));
				user.add("studentName", student.get("studentName"));
				user.addProperty("hasProfile", true);
				return ApiStubServer.ok(JsonNull.INSTANCE);
			}
			case "v1/student/myProfile":
				// no profile yet: an empty one (studentId 0), which the form creates on saving
				return ApiStubServer.ok(user.has("student") ? user.get("student") : new JsonObject());
			case "v1/login/destory":
			{
				String sent = server.sentCode(ApiStubServer.str(user, "countryCode"), ApiStubServer.str(user, "cellphone"));
				if (sent == null || !sent.equals(ApiStubServer.str(body, "smsCode")))
				{
					return ApiStubServer.fail("wrong verification code");
				}
				// the account is closed after a review period; its data stays until then
				user.addProperty("destoryRequested", System.currentTimeMillis());
				return ApiStubServer.ok(logoutOf(user));
			}
			case "v1/user/unbindHuawei":
				if (ApiStubServer.str(user, "huaweiOpenId").isEmpty())
				{
					return ApiStubServer.fail("no HUAWEI ID is bound to this account");
				}
				user.remove("huaweiOpenId");
				return ApiStubServer.ok(JsonNull.INSTANCE);
			case "v1/index/savePitchStatus":
				user.add("pitchStatus", body.get("pitchStatus"));
				return ApiStubServer.ok(JsonNull.INSTANCE);
			case "v1/network/detect/getResource":
			{
				JsonObject names = user.has("networkResources") ? user.getAsJsonObject("networkResources")
						: seed.getAsJsonObject("networkResources");
				JsonObject resource = new JsonObject();
				for (java.util.Map.Entry<String, JsonElement> e : names.entrySet())
				{
					resource.addProperty(e.getKey(), e.getKey().endsWith("Url") ? server.fileUrl(e.getValue().getAsString())
							: e.getValue().getAsString());
				}
				return ApiStubServer.ok(resource);
			}
			case "v1/class/simulationPredict":
			{
				if (!body.has("scoreSimulationData"))
				{
					return ApiStubServer.fail("no data to score");
				}
				JsonObject score = new JsonObject();
				score.add("scoreSimulationData", body.get("scoreSimulationData"));
				return ApiStubServer.ok(score);
			}
			case "v1/score/upload":
				listOf(user, "uploadedScores").add(body);
				return ApiStubServer.ok(JsonNull.INSTANCE);
			case "v1/user/invitationCode":
			{
				JsonObject code = new JsonObject();
				code.add("invitationCode", user.get("invitationCode"));
				return ApiStubServer.ok(code);
			}
			case "v1/user/getQrCodeInfo":
				return ApiStubServer.ok(qrCode(user));
			case "v1/report/weekReportLabelList":
			case "v1/report/studentWeekReportDays":
			{
				JsonObject labels = new JsonObject();
				labels.add("musicLabelList", user.has("weekLabels") ? user.get("weekLabels") : new JsonArray());
				return ApiStubServer.ok(labels);
			}
			case "v1/report/weekReportList":
			case "v1/report/studentWeekReportList":
				return ApiStubServer.ok(weekReports(user, body));
			default:
				return null;
		}
	}

	/** What a sign-out or a deletion hands back: the music label the app keeps. */
	static JsonObject logoutOf(JsonObject user)
	{
		JsonObject logout = new JsonObject();
		logout.addProperty("musicLabel", user.has("musicLabel") ? user.get("musicLabel").getAsInt() : 0);
		return logout;
	}

	private static JsonArray listOf(JsonObject user, String name)
	{
		if (!user.has(name))
		{
			user.add(name, new JsonArray());
		}
		return user.getAsJsonArray(name);
	}

	/** One page of an instrument's reports; a request without a label gets the first one's. */
	private static JsonObject weekReports(JsonObject user, JsonObject body)
	{
		JsonObject reports = user.has("weekReports") ? user.getAsJsonObject("weekReports") : new JsonObject();
		String label = body.has("musicLabel") ? body.get("musicLabel").getAsString()
				: reports.keySet().stream().findFirst().orElse("");
		JsonObject all = reports.has(label) ? reports.getAsJsonObject(label) : new JsonObject();
		int page = body.has("pageNo") ? body.get("pageNo").getAsInt() : 1;
		int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
		JsonArray weeks = all.has("weekList") ? all.getAsJsonArray("weekList") : new JsonArray();
		JsonArray pageWeeks = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(weeks.size(), page * size); i++)
		{
			pageWeeks.add(weeks.get(i));
		}
		JsonObject result = new JsonObject();
		result.add("curWeekDayList", page == 1 && all.has("curWeekDayList") ? all.get("curWeekDayList") : new JsonArray());
		result.add("weekList", pageWeeks);
		return result;
	}

	/** The user's QR code (their invitation), drawn once and served as a PNG under /files/. */
	private JsonObject qrCode(JsonObject user)
	{
		String name = "qrcode/" + user.get("id").getAsLong() + ".png";
		if (server.file(name) == null)
		{
			answer("v1/user/invitationCode", new JsonObject(), user);
			try
			{
				BitMatrix matrix = new QRCodeWriter().encode(server.baseUrl() + "/invite/" + ApiStubServer.str(user, "invitationCode"),
						BarcodeFormat.QR_CODE, 240, 240);
				BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < matrix.getWidth(); x++)
				{
					for (int y = 0; y < matrix.getHeight(); y++)
					{
						image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				server.putFile(name, png.toByteArray());
			}
			catch (WriterException | IOException e)
			{
				return null;
			}
		}
		JsonObject info = new JsonObject();
		info.addProperty("qrCodeUrl", server.fileUrl(name));
		return info;
	}
}
