/*
 * Plays the buy page's payment keys through the JavaScript bridge and follows a paid purchase to
 * the server and the class room. Each test first sets the channel with channel(), which rewrites
 * the manifest metadata and clears the cached channel and login type, then opens the buy page from
 * the signed-in home. Without PaidPayManager, on channel 1002 the payment call answers unavailable
 * and the server is told nothing. With it, pay records an owned purchase, and the next start of
 * the app reports it, after which user 10001's classStatus becomes 1.
 */
package com.almeza.piano.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.almeza.piano.bean.EventBean;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.NetworkUtils;
import com.valrolor.paylib.client.hw.bean.PayCredential;
import com.valrolor.paylib.client.hw.bean.PayModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import lib.pay.huawei.callback.PayCallback;
import lib.pay.huawei.callback.ProductQueryCallback;
import renvelia.PayManager;
import renvelia.model.PayConfig;

/** The buy page's purchase through the payment stand-in: unpaid, the page is told so; paid (set by this test), the order is reported to the server and the class room opens. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest
{
	private AppRun app;

	/**
	 * The payment service of a device where purchases go through: only this test sets it. It
	 * holds what it sold and lists it as owned, as the service does until the purchase is consumed.
	 */
	@Implements(PayManager.class)
	public static class PaidPayManager
	{
		/**
		 * Static, so it outlives each shadow instance and must be cleared by the test that uses
		 * it; queries hand out copies of it.
		 */
		static final List<Map<String, String>> owned = new ArrayList<>();

		@Implementation
		public void pay(Context context, PayConfig order, PayCallback callback) throws Exception
		{
			// The app's order is cast to PayModel; its subject becomes developerPayload and its
			// order id becomes productId in the purchase data.
			PayModel model = (PayModel) order;
			String data = new JSONObject().put("developerPayload", model.getSubject()).put("productId", model.getOrderId())
					.put("purchaseToken", "token-" + (owned.size() + 1)).toString();
			Map<String, String> purchase = new HashMap<>();
			purchase.put("data", data);
			owned.add(purchase);
			// The token is built before the add and the signature after it, so the first purchase
			// gets token-1 and signature-1.
			callback.onSuccess(new PayCredential(data, "signature-" + owned.size()));
		}

		@Implementation
		public void queryProductsSingle(Context context, ProductQueryCallback callback)
		{
			// A copy is passed, so the callback cannot change owned.
			callback.onSuccess(new ArrayList<>(owned));
		}

		@Implementation
		public void queryProducts(Context context, int priceType, ProductQueryCallback callback)
		{
			// Gives the same answer whatever priceType is asked for.
			callback.onSuccess(new ArrayList<>(owned));
		}
	}

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
	}

	@After
	public void tearDown() throws Exception
	{
		shadowOf(Looper.getMainLooper()).idle();
		// channel(null) empties the metadata and clears the cached fields, so a channel set by one
		// test does not carry into the next.
		channel(null);
		app.close();
	}

	/** The build's channel (the manifest's DM_CHANNEL_ID), as the app reads it at its start. */
	private static void channel(String id) throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Bundle meta = new Bundle();
		if (id != null)
		{
			meta.putString("DM_CHANNEL_ID", id);
		}
		// Replaces the whole metaData bundle, so with a null id DM_CHANNEL_ID is absent rather
		// than empty; the two resets after it clear the values cached from an earlier read.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
		set(NetworkUtils.class, "channelId", null);
		set(HuaweiLoginHelper.class, "loginType", "");
	}

	private static void set(Class<?> type, String name, Object value) throws Exception
	{
		// Writes a static field by name, private or not; a name the class lacks throws
		// NoSuchFieldException.
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private Activity buyPage() throws Exception
	{
		Activity home = WebPageTest.home(app);
		// as the course screen opens its buy page
		WebViewActivity.openWebView(home, WebUrl.BUY_COURSE.url, new String[][]{{"productId", "5"}});
		// next returns the screen home started, here the buy page for productId 5.
		return app.next(home);
	}

	private static JSONObject answer(String js)
	{
		try
		{
			// Takes the text between the first ( and the last ), so javascript:onPay({...}) yields
			// the JSON object passed to onPay.
			return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
		}
		catch (org.json.JSONException e)
		{
			// The failure carries the whole script, so the page's actual answer shows in the
			// report.
			throw new AssertionError(js, e);
		}
	}

	/**
	 * One order as the page would post it; its developerPayload value is checked to reappear in
	 * the purchase data.
	 */
	private static final String ORDER = "{\"callJs\":\"onPay\",\"productId\":\"course.piano.basic\",\"priceType\":0,\"developerPayload\":\"HW2026121600001\",\"amount\":\"99.00\",\"productName\":\"Piano basics\"}";

	@Test
	public void onTheHuaweiChannelAnUnpaidPurchaseIsToldToThePageAndUnlocksNothing() throws Exception
	{
		channel("1002");
		Activity web = buyPage();

		// On channel 1002 the support check answers code 1, while the product query answers -1.
		assertEquals(1, answer(WebPageTest.post(app, web, "checkRenveLiaSupport", "{\"callJs\":\"onSupport\"}")).getInt("code"));
		JSONObject query = answer(WebPageTest.post(app, web, "queryRenveLiaInfo", "{\"callJs\":\"onProducts\",\"priceType\":0}"));
		assertEquals(-1, query.getInt("code"));
		String js = WebPageTest.post(app, web, "startRenveLia", ORDER);
		assertTrue(js, js.startsWith("javascript:onPay("));
		JSONObject paid = answer(js);
		// With the default payment service the call answers PAY_SERVICE_UNAVAILABLE, and the buy
		// page stays open.
		assertEquals(PayManager.PAY_SERVICE_UNAVAILABLE, paid.getInt("code"));
		assertTrue(paid.getString("msg").contains("not available"));
		assertTrue(!web.isFinishing());
		// the page's answer above is the app's last step for an unpaid purchase: it reports nothing
		assertTrue(!app.server.user(10001).has("classStatus"));
	}

	@Test
	public void outsideTheHuaweiChannelThePageIsToldThereIsNoPayment() throws Exception
	{
		channel(null);
		Activity web = buyPage();
		JSONObject support = answer(WebPageTest.post(app, web, "checkRenveLiaSupport", "{\"callJs\":\"onSupport\"}"));
		assertEquals(-1, support.getInt("code"));
	}

	@Test
	@Config(shadows = PaidPayManager.class)
	public void aPaidPurchaseIsToldToThePageReportedAtTheNextStartAndUnlocksTheClassRoom() throws Exception
	{
		// owned is static, so purchases left from an earlier test would shift the token and
		// signature numbers.
		PaidPayManager.owned.clear();
		channel("1002");
		Activity web = buyPage();
		List<Integer> heard = new ArrayList<>();
		// Records the id of every EventBean posted until disposed after closeWebView.
		Disposable listening = RxBus.getInstance().observe(EventBean.class).subscribe(e -> heard.add(e.getEventId()));

		JSONObject paid = answer(WebPageTest.post(app, web, "startRenveLia", ORDER));
		assertEquals(1, paid.getInt("code"));
		// signature-1 shows this was the first purchase since the clear.
		assertEquals("signature-1", paid.getJSONObject("data").getString("inAppPurchaseDataSignature"));
		assertTrue(paid.getJSONObject("data").getString("inAppPurchaseData").contains("HW2026121600001"));
		// Once the page is closed, the screen is finishing and the pay-finish event is expected
		// among those heard.
		WebPageTest.post(app, web, "closeWebView", "");
		listening.dispose();
		assertTrue(web.isFinishing());
		assertTrue(heard.contains(EventBean.EVENT_PAY_FINISH));

		// the next start reports the purchase for the order the server still holds unpaid
		Activity splash = app.launch(com.almeza.piano.module.guide.SplashActivity.class);
		// Waits for the splash to finish before taking the screen it opened as home.
		app.run(15000, splash::isFinishing);
		Activity home = app.next(splash);
		// The report follows the start, so the server's record for user 10001 is checked until
		// classStatus appears.
		app.run(15000, () -> app.server.user(10001).has("classStatus"));
		assertEquals(1, app.server.user(10001).get("classStatus").getAsInt());

		// Reloads the user so the local cache sees classStatus 1 before enterClassRoom is asked to
		// open piece 3.
		new com.almeza.piano.module.user.UserPresenter().loadUserInfo();
		app.run(15000, () -> com.almeza.piano.utils.UserCache.getUser().getClassStatus() == 1);
		com.almeza.piano.bean.MusicBean piece = new com.almeza.piano.bean.MusicBean();
		piece.setId(3L);
		com.almeza.piano.module.book.ClassRoomActivity.enterClassRoom(home, piece);
		assertEquals(com.almeza.piano.module.book.ClassRoomActivity.class.getName(), WebPageTest.started(home).getComponent().getClassName());
	}

	@Test
	public void onTheHuaweiChannelTheUnionSdkStartsWithTheAppAndItsUpdateCheckFindsNone() throws Exception
	{
		channel("1002");
		set(com.valrolor.unionlib.UnionSdk.class, "client", null);
		Activity home = WebPageTest.home(app);
		assertEquals(com.almeza.piano.module.practice.PracticeNewHomeActivity.class, home.getClass());
		java.lang.reflect.Field client = com.valrolor.unionlib.UnionSdk.class.getDeclaredField("client");
		client.setAccessible(true);
		// The client the start created on channel 1002 is an HmsClient.
		assertTrue(client.get(null) instanceof com.valrolor.unionlib.hms.HmsClient);

		// as the settings screen's version row asks the channel first
		List<String> answers = new ArrayList<>();
		HuaweiLoginHelper.requestOneKeyAuth(home, false, new com.valrolor.unionlib.callback.ResultCallback()
		{
			@Override
			public void onSuccess()
			{
				answers.add("update");
			}

			@Override
			public void onFailure(int code, String message)
			{
				answers.add(code + " " + message);
			}
		});
		app.run(15000, () -> !answers.isEmpty());
		// Exactly one callback is expected: a failure whose code is -1 and whose message begins no
		// update.
		assertEquals(1, answers.size());
		assertTrue(answers.get(0), answers.get(0).startsWith("-1 no update"));
	}
}
