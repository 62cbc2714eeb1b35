/*
 * Drives the exam screens end to end under Robolectric, with HostMediaPlayer as a shadow, starting
 * each test from a signed-in CourseRun that tearDown closes. The row, page and answer helpers
 * force a fixed 1080×1920 layout so view holders exist, tap an option, and wait until the next
 * button has settled. openPaper goes from the course route to the mock exam list and opens one
 * paper. It leaves that list in mocks and the exam's controller in examScreen, and later steps of
 * a test reuse both. The tests cover in-class practice, scoring and listing a submitted paper, the
 * per-question timer, and abandoning a paper along with the rules dialog.
 */
package com.almeza.piano.module.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.almeza.piano.R;
import com.almeza.piano.module.music.CourseRun;
import com.almeza.piano.module.music.HostMediaPlayer;
import com.almeza.piano.module.music_course.MusicBaseCourseActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.widget.dialog.PromptDialog;
import com.almeza.piano.widget.dialog.TestResultDialog;
import com.example.library.banner.BannerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaPlayer.class)
public class ExamTest
{
	/**
	 * Every test opens this route, directly or through openPaper; the question texts, paper titles
	 * and scores asserted below depend on the content behind it.
	 */
	static final String COURSE = "mkapp://musicLiteracy/questionBank?seriesId=31&productId=301&institution=ABRSM&level=1&title=Theory";
	/**
	 * A new run is made for each test in setUp; its app field does all the polling waits below.
	 */
	private CourseRun run;
	/**
	 * Set by openPaper and left open under the exam, so later steps can tap its results and rules
	 * buttons; it stays null in tests that never call openPaper.
	 */
	private Activity mocks;
	/**
	 * Kept so a test can drive the exam's lifecycle by hand (pause, stop, restart, resume), which
	 * an activity opened through run.open would not allow.
	 */
	private org.robolectric.android.controller.ActivityController<GradingTestActivity> examScreen;

	@Before
	public void setUp() throws Exception
	{
		run = new CourseRun();
		// A signed-in user must exist before any route is opened.
		run.signIn(10001, "13800000001");
	}

	@After
	public void tearDown()
	{
		// JUnit runs @After whether the test passed or failed, so the run is always closed.
		run.close();
	}

	/**
	 * With no real window the RecyclerView lays nothing out by itself, so this scrolls, then
	 * measures and lays it out at an exact 1080×1920 before asking for the holder.
	 * findViewHolderForAdapterPosition returns null for a position that was not laid out, and the
	 * itemView call then throws.
	 */
	static View row(RecyclerView list, int position)
	{
		list.scrollToPosition(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The shown question's page. */
	static View page(Activity exam)
	{
		ViewPager2 pager = exam.findViewById(R.id.viewPager);
		// ViewPager2 keeps its pages in an inner RecyclerView as its first child, so the shown
		// page is that list's row at the pager's current item.
		return row((RecyclerView) pager.getChildAt(0), pager.getCurrentItem());
	}

	/** Taps the answer at position on the shown question. */
	void answer(Activity exam, int position) throws Exception
	{
		// The options are rows of the rl_answer list inside the shown page.
		AppRun.tap(row(page(exam).findViewById(R.id.rl_answer), position));
		View next = exam.findViewById(R.id.bt_next_topic);
		// Waits up to 15 s until next is visible and its translationY is back to 0, so a following
		// tap hits the button in its final place.
		run.app.run(15000, () -> next.getVisibility() == View.VISIBLE && next.getTranslationY() == 0);
	}

	/** From the course (a banner's link) to its mock exams, and a paper opened (the first one timed as a whole). */
	Activity openPaper(int paper) throws Exception
	{
		Activity course = run.route(COURSE);
		// img_exam is only made visible once the course has loaded, so the tap waits for it.
		run.app.run(15000, () -> course.findViewById(R.id.img_exam).getVisibility() == View.VISIBLE);
		AppRun.tap(course, R.id.img_exam);
		// run.started gives the intent that the tap launched, and run.open turns it into the
		// activity.
		mocks = run.open(run.started(course));
		assertEquals(MockExamActivity.class, mocks.getClass());
		RecyclerView papers = mocks.findViewById(R.id.recycler_view);
		// The paper list fills asynchronously; at least one row must exist before row() is called
		// on it.
		run.app.run(15000, () -> papers.getAdapter() != null && papers.getAdapter().getItemCount() > 0);
		assertTrue(AppRun.texts(mocks.getWindow().getDecorView()).endsWith("Back | Results | Rules"));
		assertEquals("Mock exam 1", ((TextView) row(papers, 0).findViewById(R.id.tv_mock_exam_title)).getText().toString());
		AppRun.tap(row(papers, paper));
		// The tapped row's intent is built through Robolectric.buildActivity instead of run.open,
		// so examScreen holds a controller for the lifecycle steps in anAbandonedExamIsNotScored.
		examScreen = org.robolectric.Robolectric.buildActivity(GradingTestActivity.class, run.started(mocks)).setup();
		Activity exam = examScreen.get();
		// Only paper 0 asks through a start PromptDialog; any other index returns as soon as the
		// activity is set up, with no dialog wait.
		if (paper != 0)
		{
			return exam;
		}
		run.app.run(15000, () -> AppRun.dialog() instanceof PromptDialog && AppRun.dialog().isShowing());
		// the start dialog: starting runs the paper's timer
		AppRun.tap(AppRun.dialog().findViewById(R.id.btn_negative));
		// Waiting for the prompt to close means the exam is already running when the caller starts
		// answering.
		run.app.run(15000, () -> !AppRun.dialog().isShowing());
		return exam;
	}

	@Test
	public void practiceInClassShowsTheAnalysisOnceAnswered() throws Exception
	{
		Activity course = run.route(COURSE);
		// CourseRun.lessons is the readiness check for the lesson banner that the next tap reads.
		run.app.run(15000, () -> CourseRun.lessons(course));
		AppRun.tap(row(((BannerLayout) course.findViewById(R.id.recycle_container)).getmRecyclerView(), 0).findViewById(R.id.item_layout_view_holder));
		// The video screen is started for result, so it is taken from
		// getNextStartedActivityForResult and not from run.started.
		Activity video = run.open(shadowOf(course).getNextStartedActivityForResult().intent);
		run.app.run(15000, () -> video.findViewById(R.id.rel_video_desc).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, video.findViewById(R.id.rel_video_desc).getVisibility());
		AppRun.tap(video, R.id.img_goExam);
		Activity practice = run.open(run.started(video));
		assertEquals(GradingTestActivity.class, practice.getClass());
		// The practice questions load asynchronously; page() needs at least one pager item.
		run.app.run(15000, () -> ((ViewPager2) practice.findViewById(R.id.viewPager)).getAdapter().getItemCount() > 0);
		View question = page(practice);
		assertEquals("How many lines does a staff have?", ((TextView) question.findViewById(R.id.txt_question_content)).getText().toString());
		// Before any answer, the analysis block is hidden.
		assertEquals(View.GONE, question.findViewById(R.id.ll_analysis).getVisibility());

		answer(practice, 0);
		// The page is looked up again, so the checks read the holder that is bound to the shown
		// item now.
		question = page(practice);
		assertEquals(View.VISIBLE, question.findViewById(R.id.ll_analysis).getVisibility());
		assertEquals("A staff has five lines.", ((TextView) question.findViewById(R.id.txt_analysis)).getText().toString());
		AppRun.tap(practice, R.id.bt_next_topic);
		// In practice mode, next after this question closes the screen instead of moving on.
		assertTrue(practice.isFinishing());
	}

	@Test
	public void aSubmittedPaperIsScoredFromItsAnswersAndListedInTheResults() throws Exception
	{
		Activity exam = openPaper(0);
		assertEquals(GradingTestActivity.class, exam.getClass());
		answer(exam, 0);                    // right
		AppRun.tap(exam, R.id.bt_next_topic);
		answer(exam, 0);                    // wrong
		AppRun.tap(exam, R.id.bt_next_topic);
		answer(exam, 1);                    // right
		// The third question is the last one: the next button's text changes there, and the tap
		// below submits the paper.
		assertEquals("完成", ((TextView) exam.findViewById(R.id.bt_next_topic)).getText().toString());
		AppRun.tap(exam, R.id.bt_next_topic);
		// Submitting shows a TestResultDialog; dialog() is polled until it is that type and
		// showing.
		run.app.run(15000, () -> AppRun.dialog() instanceof TestResultDialog && AppRun.dialog().isShowing());
		Dialog result = AppRun.dialog();
		assertTrue(result instanceof TestResultDialog);
		assertEquals(View.VISIBLE, result.findViewById(R.id.right_view).getVisibility());
		RecyclerView rates = result.findViewById(R.id.rv_content);
		assertEquals(2, rates.getAdapter().getItemCount());
		// row() lays out the dialog's rate list, so holder 0 exists to read.
		assertEquals("50%", ((TextView) row(rates, 0).findViewById(R.id.txt_item_answer_rate)).getText().toString());

		// the report: 2 of 3 right, the wrong answer marked as wrong
		AppRun.tap(result.findViewById(R.id.btn_back_3));
		Intent ri = run.started(exam);
		Activity report = run.open(ri);
		assertEquals(ReportDetailsActivity.class, report.getClass());
		TextView score = report.findViewById(R.id.tv_score);
		RecyclerView answers = report.findViewById(R.id.rv_answers);
		// Two right out of three is 66.7 %, shown as 67. The wait needs both the score and all
		// three answer rows, since they can arrive separately.
		run.app.run(15000, () -> "67".contentEquals(score.getText()) && answers.getAdapter().getItemCount() == 3);
		assertEquals("67", score.getText().toString());
		assertEquals(3, answers.getAdapter().getItemCount());
		// Finishing the report leaves the mock list held in mocks as the screen to tap next.
		report.finish();

		// the results of the course list the attempt; its report reviews the wrong answer
		AppRun.tap(mocks, R.id.tv_check_result);
		Activity results = run.open(run.started(mocks));
		assertEquals(TestResultActivity.class, results.getClass());
		RecyclerView attempts = results.findViewById(R.id.rv_results);
		// Exactly one attempt is listed: the paper submitted above.
		run.app.run(15000, () -> attempts.getAdapter().getItemCount() == 1);
		assertEquals(1, attempts.getAdapter().getItemCount());
		// With an attempt present, the no-result sign stays hidden.
		assertEquals(View.GONE, results.findViewById(R.id.tv_no_result).getVisibility());
		AppRun.tap(row(attempts, 0));
		report = run.open(run.started(results));
		TextView again = report.findViewById(R.id.tv_score);
		RecyclerView rated = report.findViewById(R.id.rv_rate);
		// The report opened from the results list must show the same 67 and two rate rows as the
		// one opened straight after submitting.
		run.app.run(15000, () -> "67".contentEquals(again.getText()) && rated.getAdapter().getItemCount() == 2);
		assertEquals("67", ((TextView) report.findViewById(R.id.tv_score)).getText().toString());
		assertEquals(2, ((RecyclerView) report.findViewById(R.id.rv_rate)).getAdapter().getItemCount());
		// Answer row 1 is the second question, the one answered wrong.
		AppRun.tap(row(report.findViewById(R.id.rv_answers), 1));
		Activity review = run.open(run.started(report));
		assertEquals(GradingTestActivity.class, review.getClass());
		View question = page(review);
		assertEquals("How many lines does a staff have?", ((TextView) question.findViewById(R.id.txt_question_content)).getText().toString());
		RecyclerView options = question.findViewById(R.id.rl_answer);
		// the user's wrong answer and the right one are both marked
		assertEquals(View.VISIBLE, row(options, 0).findViewById(R.id.frame_check).getVisibility());
		assertEquals(View.VISIBLE, row(options, 1).findViewById(R.id.frame_check).getVisibility());
		assertEquals(View.VISIBLE, question.findViewById(R.id.ll_analysis).getVisibility());
	}

	@Test
	public void aTimedQuestionLeftUnansweredStillMovesOnWhenItsTimeIsUp() throws Exception
	{
		// Paper 1 has no start prompt and is timed per question.
		Activity exam = openPaper(1);
		ViewPager2 pager = exam.findViewById(R.id.viewPager);
		run.app.run(15000, () -> pager.getAdapter().getItemCount() > 0);
		answer(exam, 0);
		// the answer taken back (after the double-tap guard): next is refused
		Thread.sleep(1100);
		AppRun.tap(row(page(exam).findViewById(R.id.rl_answer), 0));
		AppRun.tap(exam, R.id.bt_next_topic);
		// With no option chosen, tapping next leaves the pager on item 0.
		assertEquals(0, pager.getCurrentItem());
		// the question's 60 s still run out, and the exam moves on
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anAbandonedExamIsNotScored() throws Exception
	{
		Activity exam = openPaper(0);
		answer(exam, 0);
		// sent to the background for the paper's 20 minutes, the exam comes back paused, its time not run out; continuing carries on
		examScreen.pause().stop();
		// 1200 s is the paper's 20 minutes, idled while the exam is stopped.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1200));
		examScreen.restart().start().resume();
		// On resume the exam shows its pause layer instead of an ended paper.
		assertEquals(View.VISIBLE, exam.findViewById(R.id.ll_pause).getVisibility());
		AppRun.tap(exam, R.id.tv_continue);
		assertEquals(View.GONE, exam.findViewById(R.id.ll_pause).getVisibility());
		// Backing out asks through a PromptDialog; the positive button confirms and finishes the
		// exam.
		AppRun.tap(exam, R.id.back_title);
		Dialog abandon = AppRun.dialog();
		assertTrue(abandon instanceof PromptDialog && abandon.isShowing());
		AppRun.tap(abandon.findViewById(R.id.btn_positive));
		assertTrue(exam.isFinishing());

		AppRun.tap(mocks, R.id.tv_check_result);
		Activity results = run.open(run.started(mocks));
		RecyclerView papers = results.findViewById(R.id.rv_papers);
		// The paper list loads first; the results list comes after it.
		run.app.run(15000, () -> papers.getAdapter().getItemCount() > 0);
		// the empty result list that follows the papers' has no sign of its own
		run.app.run(1000, null);
		assertEquals(0, ((RecyclerView) results.findViewById(R.id.rv_results)).getAdapter().getItemCount());
		assertEquals(View.VISIBLE, results.findViewById(R.id.tv_no_result).getVisibility());

		// the rules show in a dialog as wide as their words need, and close
		AppRun.tap(mocks, R.id.tv_check_rules);
		Dialog rules = AppRun.dialog();
		TextView pass = rules.findViewById(R.id.pass_text);
		// A TextView has a Layout only after it has been laid out, and getLineCount needs one.
		run.app.run(3000, () -> pass.getLayout() != null);
		assertEquals("60 points to pass", pass.getText().toString());
		// One line for the pass text means the dialog is wide enough for it.
		assertEquals(1, pass.getLineCount());
		// each heading stands above its value, in the order time, questions, pass mark, remark
		View shown = rules.getWindow().getDecorView();
		int[] at = new int[2];
		// Starting at -1 makes the first text's y always pass; after that each y must be strictly
		// below the previous one.
		int above = -1;
		for (String text : new String[]{"Time limit", "20 minutes", "【02 题目总数】", "3 questions", "【03 及格线】", "60 points to pass", "Answers cannot"})
		{
			AppRun.find(shown, text).getLocationOnScreen(at);
			// The text is used as the assertion message, so a failure names the item that is out
			// of order.
			assertTrue(text, at[1] > above);
			above = at[1];
		}
		// a tap on the word Close closes too
		AppRun.tap(AppRun.find(shown, "Close"));
		// The Close text alone, tapped through AppRun.find, dismisses the dialog.
		assertTrue(!rules.isShowing());
	}
}
