// Part of the stand-in for the app's API server (see ApiStubServer): the endpoints of video courses, music-theory lessons and exams,
// seeded from seed/course.json.
package stubserver;

import static stubserver.ApiStubServer.fail;
import static stubserver.ApiStubServer.ok;
import static stubserver.ApiStubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class CourseApi implements Area
{
	private final ApiStubServer server;
	private final JsonObject seed = ApiStubServer.readSeed("course");
	/** per user id: the state of that user's courses (progress, pitch mark, exam results) */
	private final Map<Long, JsonObject> states = new HashMap<>();
	private long nextResultId = 1;

	CourseApi(ApiStubServer server)
	{
		this.server = server;
		// The seeded videos, pictures and lesson sounds are files of the server (short placeholder bytes).
		for (JsonElement product : seed.getAsJsonArray("eliteCourses"))
		{
			for (JsonElement video : product.getAsJsonObject().getAsJsonArray("videos"))
			{
				putFiles(video.getAsJsonObject());
			}
		}
		for (JsonElement tag : seed.getAsJsonArray("animationClasses"))
		{
			for (JsonElement video : tag.getAsJsonObject().getAsJsonArray("classVideoVOList"))
			{
				putFiles(video.getAsJsonObject());
			}
		}
		for (JsonElement series : seed.getAsJsonArray("musicBase"))
		{
			for (JsonElement subject : series.getAsJsonObject().getAsJsonArray("subjects"))
			{
				for (JsonElement course : subject.getAsJsonObject().getAsJsonArray("courses"))
				{
					putFiles(course.getAsJsonObject());
				}
			}
		}
	}

	private void putFiles(JsonObject item)
	{
		for (String key : new String[]{"file", "pict", "audio"})
		{
			if (item.has(key))
			{
				server.putFile(str(item, key), ("placeholder " + str(item, key)).getBytes());
			}
		}
	}

	private JsonObject state(JsonObject user)
	{
		return states.computeIfAbsent(user.get("id").getAsLong(), id -> {
			JsonObject s = new JsonObject();
			s.add("progress", new JsonObject());
			s.add("finished", new JsonArray());
			s.add("results", new JsonArray());
			s.add("boughtProducts", new JsonArray());
			return s;
		});
	}

	@Override
	public JsonObject answer(String path, JsonObject body, JsonObject user)
	{
		switch (path)
		{
			case "v1/combo/eliteInfo":
				return eliteInfo(body, user);
			case "v1/animationClass/getClassList":
				return animationClasses();
			case "v1/game/queryPitchMark":
			{
				// The choice the user made last; c1 (1) until one is made.
				JsonObject s = state(user);
				return ok(s.has("pitchMarkType") ? s.get("pitchMarkType") : new com.google.gson.JsonPrimitive("1"));
			}
			case "v1/game/submitPitchMark":
				if (!body.has("pitchMarkType"))
				{
					return fail("pitchMarkType is missing");
				}
				state(user).addProperty("pitchMarkType", str(body, "pitchMarkType"));
				return ok(new com.google.gson.JsonPrimitive(str(body, "pitchMarkType")));
			case "v1/musicBase/courseAlert":
				return ok(seed.get("courseAlert"));
			case "v1/musicBase/getCourseProgress":
			{
				JsonObject series = series(str(body, "seriesId"));
				if (series == null)
				{
					return fail("no such series");
				}
				JsonObject progress = state(user).getAsJsonObject("progress");
				JsonElement kept = progress.get(str(series, "seriesId"));
				if (kept == null)
				{
					JsonObject none = new JsonObject();
					none.addProperty("seriesId", str(series, "seriesId"));
					none.addProperty("userId", user.get("id").getAsLong());
					return ok(none);
				}
				return ok(kept);
			}
			case "v1/musicBase/savedCourseProgress":
				return saveProgress(body, user);
			case "v1/musicBase/subjectList":
				return subjectList(body, user);
			case "v1/musicBase/courseList":
				return courseList(body, user);
			case "v1/musicBase/courseExamList":
			{
				for (JsonElement series : seed.getAsJsonArray("musicBase"))
				{
					JsonObject tests = series.getAsJsonObject().getAsJsonObject("classTests");
					if (tests.has(str(body, "courseId")))
					{
						return ok(questions(tests.getAsJsonArray(str(body, "courseId")), null));
					}
				}
				return ok(new JsonArray());
			}
			case "v1/musicBase/examList":
			case "v1/musicBase/gradeExamList":
				return examList(body, user);
			case "v1/musicBase/examRule":
			{
				JsonObject series = series(str(body, "seriesId"));
				return series == null ? fail("no such series") : ok(series.get("rules"));
			}
			case "v1/musicBase/examInfo":
				return examInfo(body, user);
			case "v1/musicBase/examSubmit":
				return examSubmit(body, user);
			case "v1/musicBase/examGradeList":
			{
				JsonArray list = new JsonArray();
				for (JsonElement r : state(user).getAsJsonArray("results"))
				{
					if (str(r.getAsJsonObject(), "examId").equals(str(body, "examId")))
					{
						list.add(resultView(r.getAsJsonObject()));
					}
				}
				return ok(list);
			}
			case "v1/musicBase/examGradeDetail":
				return examGradeDetail(body, user);
			default:
				return null;
		}
	}

	// ---- paid video courses -------------------------------------------------------------------------

	private JsonObject eliteInfo(JsonObject body, JsonObject user)
	{
		for (JsonElement p : seed.getAsJsonArray("eliteCourses"))
		{
			JsonObject product = p.getAsJsonObject();
			if (!str(product, "productId").equals(str(body, "productId")))
			{
				continue;
			}
			boolean bought = state(user).getAsJsonArray("boughtProducts").contains(product.get("productId"));
			JsonArray videos = new JsonArray();
			for (JsonElement v : product.getAsJsonArray("videos"))
			{
				JsonObject video = v.getAsJsonObject();
				JsonObject out = new JsonObject();
				out.add("videoId", video.get("videoId"));
				out.add("videoName", video.get("videoName"));
				out.addProperty("videoUrl", server.fileUrl(str(video, "file")));
				out.addProperty("picUrl", server.fileUrl(str(video, "pict")));
				out.addProperty("isBuy", bought || video.get("free").getAsBoolean() ? 1 : 0);
				out.add("watchTrialSeconds", video.get("watchTrialSeconds"));
				videos.add(out);
			}
			return ok(videos);
		}
		return fail("no such course");
	}

	private JsonObject animationClasses()
	{
		JsonArray tags = new JsonArray();
		for (JsonElement t : seed.getAsJsonArray("animationClasses"))
		{
			JsonObject tag = t.getAsJsonObject().deepCopy();
			for (JsonElement v : tag.getAsJsonArray("classVideoVOList"))
			{
				JsonObject video = v.getAsJsonObject();
				video.addProperty("videoUrl", server.fileUrl(str(video, "file")));
				video.addProperty("pictureUrl", server.fileUrl(str(video, "pict")));
				video.remove("file");
				video.remove("pict");
			}
			tags.add(tag);
		}
		return ok(tags);
	}

	// ---- music-theory course ------------------------------------------------------------------------

	private JsonObject series(String seriesId)
	{
		for (JsonElement s : seed.getAsJsonArray("musicBase"))
		{
			if (str(s.getAsJsonObject(), "seriesId").equals(seriesId))
			{
				return s.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject seriesOfProduct(String productId)
	{
		for (JsonElement s : seed.getAsJsonArray("musicBase"))
		{
			if (str(s.getAsJsonObject(), "productId").equals(productId))
			{
				return s.getAsJsonObject();
			}
		}
		return null;
	}

	/** 0 open, 1 for members, 2 to be bought. */
	private int lock(String access, JsonObject user, JsonObject series)
	{
		if ("member".equals(access))
		{
			return user.has("memberLevel") && user.get("memberLevel").getAsInt() > 0 ? 0 : 1;
		}
		if ("paid".equals(access))
		{
			return state(user).getAsJsonArray("boughtProducts").contains(series.get("productId")) ? 0 : 2;
		}
		return 0;
	}

	private JsonObject subjectList(JsonObject body, JsonObject user)
	{
		JsonObject series = series(str(body, "seriesId"));
		if (series == null)
		{
			return fail("no such series");
		}
		JsonArray finished = state(user).getAsJsonArray("finished");
		JsonArray subjects = new JsonArray();
		for (JsonElement s : series.getAsJsonArray("subjects"))
		{
			JsonObject subject = s.getAsJsonObject();
			JsonObject out = new JsonObject();
			for (String key : new String[]{"subjectId", "title", "lessonType", "hasMockTest", "hasBuyButton"})
			{
				out.add(key, subject.get(key));
			}
			int complete = 0;
			String last = "";
			for (JsonElement c : subject.getAsJsonArray("courses"))
			{
				if (finished.contains(c.getAsJsonObject().get("courseId")))
				{
					complete++;
					last = str(c.getAsJsonObject(), "courseId");
				}
			}
			out.addProperty("complete", complete);
			out.addProperty("total", subject.getAsJsonArray("courses").size());
			out.addProperty("lastCourseId", last);
			subjects.add(out);
		}
		return ok(subjects);
	}

	private JsonObject courseList(JsonObject body, JsonObject user)
	{
		JsonObject series = seriesOfProduct(str(body, "productId"));
		if (series == null)
		{
			return fail("no such course");
		}
		for (JsonElement s : series.getAsJsonArray("subjects"))
		{
			JsonObject subject = s.getAsJsonObject();
			if (!str(subject, "subjectId").equals(str(body, "subjectId")))
			{
				continue;
			}
			JsonArray courses = new JsonArray();
			for (JsonElement c : subject.getAsJsonArray("courses"))
			{
				JsonObject course = c.getAsJsonObject();
				JsonObject out = new JsonObject();
				out.add("courseId", course.get("courseId"));
				out.add("title", course.get("title"));
				out.add("hasClassTest", course.get("hasClassTest"));
				out.addProperty("pictUrl", server.fileUrl(str(course, "pict")));
				if (course.has("file"))
				{
					out.addProperty("videoUrl", server.fileUrl(str(course, "file")));
				}
				if (course.has("audio"))
				{
					out.addProperty("audioUrl", server.fileUrl(str(course, "audio")));
					out.add("audioDuration", course.get("audioDuration"));
				}
				out.addProperty("hasFree", "free".equals(str(course, "access")) ? 1 : 0);
				out.addProperty("courseLock", lock(str(course, "access"), user, series));
				courses.add(out);
			}
			return ok(courses);
		}
		return fail("no such subject");
	}

	private JsonObject saveProgress(JsonObject body, JsonObject user)
	{
		JsonObject series = series(str(body, "seriesId"));
		if (series == null || str(body, "courseId").isEmpty())
		{
			return fail("no such course");
		}
		JsonObject kept = new JsonObject();
		kept.addProperty("seriesId", str(series, "seriesId"));
		kept.addProperty("subjectId", str(body, "subjectId"));
		kept.addProperty("courseId", str(body, "courseId"));
		kept.addProperty("userId", user.get("id").getAsLong());
		kept.addProperty("videoStatus", body.has("videoStatus") ? body.get("videoStatus").getAsInt() : 0);
		state(user).getAsJsonObject("progress").add(str(series, "seriesId"), kept);
		JsonArray finished = state(user).getAsJsonArray("finished");
		if (kept.get("videoStatus").getAsInt() == 1 && !finished.contains(kept.get("courseId")))
		{
			finished.add(kept.get("courseId"));
		}
		return ok(JsonNull.INSTANCE);
	}

	// ---- exams ---------------------------------------------------------------------------------------

	/** The questions as the app reads them; with the user's answers (questionId -> code) when given. */
	private JsonArray questions(JsonArray seeded, Map<String, String> userAnswers)
	{
		JsonArray list = new JsonArray();
		for (JsonElement q : seeded)
		{
			JsonObject question = q.getAsJsonObject();
			JsonObject out = new JsonObject();
			out.add("questionId", question.get("questionId"));
			out.add("id", question.get("questionId"));
			out.add("stemChar", question.get("stemChar"));
			out.add("analysisChar", question.get("analysisChar"));
			out.add("answerList", question.get("answers"));
			out.add("countdown", question.get("countdown"));
			if (userAnswers != null)
			{
				String given = userAnswers.get(str(question, "questionId"));
				out.addProperty("userAnswer", given == null ? "" : given);
				out.addProperty("isRight", given != null && given.equals(rightCode(question)) ? 1 : 0);
			}
			list.add(out);
		}
		return list;
	}

	private static String rightCode(JsonObject question)
	{
		for (JsonElement a : question.getAsJsonArray("answers"))
		{
			if (a.getAsJsonObject().get("isRight").getAsInt() == 1)
			{
				return str(a.getAsJsonObject(), "code");
			}
		}
		return null;
	}

	private JsonObject findExam(String examId)
	{
		for (JsonElement s : seed.getAsJsonArray("musicBase"))
		{
			for (JsonElement e : s.getAsJsonObject().getAsJsonArray("exams"))
			{
				if (str(e.getAsJsonObject(), "examId").equals(examId))
				{
					JsonObject exam = e.getAsJsonObject();
					exam.addProperty("seriesId", str(s.getAsJsonObject(), "seriesId"));
					return exam;
				}
			}
		}
		return null;
	}

	private JsonObject examList(JsonObject body, JsonObject user)
	{
		JsonObject series = series(str(body, "seriesId"));
		if (series == null)
		{
			return fail("no such series");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : series.getAsJsonArray("exams"))
		{
			JsonObject exam = e.getAsJsonObject();
			JsonObject out = new JsonObject();
			out.add("examId", exam.get("examId"));
			out.add("examName", exam.get("examName"));
			int lock = lock(str(exam, "access"), user, series);
			out.addProperty("isLock", lock == 0 ? 0 : 1);
			// 1 passed once, 0 not (yet) passed
			int pass = 0;
			for (JsonElement r : state(user).getAsJsonArray("results"))
			{
				if (str(r.getAsJsonObject(), "examId").equals(str(exam, "examId")) && r.getAsJsonObject().get("isPass").getAsInt() == 1)
				{
					pass = 1;
				}
			}
			out.addProperty("isPass", pass);
			list.add(out);
		}
		return ok(list);
	}

	private JsonObject examInfo(JsonObject body, JsonObject user)
	{
		JsonObject exam = findExam(str(body, "examId"));
		if (exam == null)
		{
			return fail("no such exam");
		}
		if (lock(str(exam, "access"), user, series(str(exam, "seriesId"))) != 0)
		{
			return fail("this exam is locked");
		}
		JsonObject paper = new JsonObject();
		paper.addProperty("id", exam.get("examId").getAsLong());
		paper.add("examName", exam.get("examName"));
		paper.add("examType", exam.get("examType"));
		paper.add("examTimeType", exam.get("examTimeType"));
		paper.add("examTimeout", exam.get("examTimeout"));
		paper.add("questionList", questions(exam.getAsJsonArray("questions"), null));
		return ok(paper);
	}

	/** Scores the answers ({questionId: {"a": code, ...}} as JSON text) against the paper's right answers. */
	private JsonObject examSubmit(JsonObject body, JsonObject user)
	{
		JsonObject exam = findExam(str(body, "examId"));
		if (exam == null)
		{
			return fail("no such exam");
		}
		JsonObject sent = str(body, "answers").isEmpty() ? new JsonObject() : JsonParser.parseString(str(body, "answers")).getAsJsonObject();
		Map<String, String> given = new HashMap<>();
		for (Map.Entry<String, JsonElement> e : sent.entrySet())
		{
			given.put(e.getKey(), e.getValue().isJsonObject() ? str(e.getValue().getAsJsonObject(), "a") : e.getValue().getAsString());
		}
		JsonArray questions = exam.getAsJsonArray("questions");
		int right = 0;
		Map<String, int[]> byType = new LinkedHashMap<>();
		for (JsonElement q : questions)
		{
			JsonObject question = q.getAsJsonObject();
			boolean ok = rightCode(question) != null && rightCode(question).equals(given.get(str(question, "questionId")));
			right += ok ? 1 : 0;
			int[] counts = byType.computeIfAbsent(str(question, "questionType"), t -> new int[2]);
			counts[0]++;
			counts[1] += ok ? 1 : 0;
		}
		int score = questions.size() == 0 ? 0 : Math.round(100f * right / questions.size());
		JsonArray rate = new JsonArray();
		for (Map.Entry<String, int[]> e : byType.entrySet())
		{
			JsonObject r = new JsonObject();
			int percent = Math.round(100f * e.getValue()[1] / e.getValue()[0]);
			r.addProperty("questionType", e.getKey());
			r.addProperty("allCount", e.getValue()[0]);
			r.addProperty("rightCount", e.getValue()[1]);
			r.addProperty("rightRate", percent + "%");
			r.addProperty("isRed", percent < exam.get("passScore").getAsInt() ? 1 : 0);
			rate.add(r);
		}
		JsonObject result = new JsonObject();
		result.addProperty("id", nextResultId++);
		result.addProperty("examId", str(exam, "examId"));
		result.addProperty("curDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		result.addProperty("score", score);
		result.addProperty("isPass", score >= exam.get("passScore").getAsInt() ? 1 : 0);
		result.add("rate", rate);
		result.add("excludedType", new JsonArray());
		JsonObject answers = new JsonObject();
		given.forEach(answers::addProperty);
		result.add("answers", answers);
		state(user).getAsJsonArray("results").add(result);
		return ok(resultView(result));
	}

	private static JsonObject resultView(JsonObject result)
	{
		JsonObject view = result.deepCopy();
		view.remove("answers");
		view.remove("examId");
		return view;
	}

	private JsonObject examGradeDetail(JsonObject body, JsonObject user)
	{
		for (JsonElement r : state(user).getAsJsonArray("results"))
		{
			JsonObject result = r.getAsJsonObject();
			if (!str(result, "id").equals(str(body, "id")))
			{
				continue;
			}
			JsonObject exam = findExam(str(result, "examId"));
			Map<String, String> given = new HashMap<>();
			for (Map.Entry<String, JsonElement> e : result.getAsJsonObject("answers").entrySet())
			{
				given.put(e.getKey(), e.getValue().getAsString());
			}
			JsonObject detail = new JsonObject();
			detail.add("examResult", resultView(result));
			detail.add("examType", exam.get("examType"));
			detail.add("questionList", questions(exam.getAsJsonArray("questions"), given));
			return ok(detail);
		}
		return fail("no such result");
	}
}
