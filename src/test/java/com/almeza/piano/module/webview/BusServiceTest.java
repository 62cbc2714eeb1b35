/*
 * Checks that events from the classroom screens reach the app's RxBus through both bound services.
 * hostServes builds the real service, creates it and registers its onBind binder with Robolectric,
 * so bindService calls deliver that binder. The test subscribes to RxBus first, opens the
 * recognition page by deep link, and lets its own BusService binding, its pause and resume, and a
 * JavaScript back message post events. Then it binds ClassBusService through AIDL and dispatches a
 * reload. The collected events are compared in order.
 */
package com.almeza.piano.module.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.almeza.piano.utils.DeepLinkRouter;
import com.renratra.pnlclass.tfrecognize.RecognizeWebViewActivity;
import com.tencent.smtt.sdk.WebView;
import com.almeza.piano.IClassBusAidl;
import com.almeza.piano.base.BusService;
import com.almeza.piano.base.ClassBusService;
import com.almeza.piano.bean.EventObject;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.start.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** The class-room screens bind BusService and ClassBusService; the events they dispatch reach the app's RxBus. */
@RunWith(RobolectricTestRunner.class)
public class BusServiceTest
{
	private AppRun app;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
	}

	@After
	public void tearDown()
	{
		// Idling first runs any queued main-thread work before the app is closed.
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	/** The host: binding the service hands out the service's own binder, as bindService does. */
	private static void hostServes(Class<?> service)
	{
		// The binder handed out is the service's own onBind result, so calls through it reach the
		// real service code.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), service),
				((android.app.Service) Robolectric.buildService(service.asSubclass(android.app.Service.class)).create().get()).onBind(new Intent(RuntimeEnvironment.getApplication(), service)));
	}

	private static IBinder bind(Activity from, Class<?> service) throws Exception
	{
		hostServes(service);
		// A one-element array lets the anonymous callback store the binder for the method to
		// return.
		IBinder[] bound = new IBinder[1];
		from.bindService(new Intent(from, service), new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder)
			{
				bound[0] = binder;
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
			}
		}, Context.BIND_AUTO_CREATE);
		// The connection callback runs only when the main looper is idled; without it bound[0] is
		// still null.
		shadowOf(Looper.getMainLooper()).idle();
		return bound[0];
	}

	@Test
	public void theClassRoomsEventsCrossBothBusesToTheAppsRxBus() throws Exception
	{
		Activity home = WebPageTest.home(app);
		WebPageTest.drain(home);
		// Registered before the page is built, because the page binds BusService in its onCreate.
		hostServes(BusService.class);
		List<String> heard = new ArrayList<>();
		// Subscribing before any event makes sure that none is missed; each event is kept as "id
		// name".
		Disposable listening = RxBus.getInstance().observe(EventBean.class).subscribe(e -> heard.add(e.getEventId() + " " + e.getEventName()));

		// the special piece opens the AI page (full-piece evaluation), which binds BusService in onCreate
		DeepLinkRouter.openUrl(home, "piano://practicing/practicingPage?musicId=9003");
		Intent[] got = new Intent[1];
		// The assignment inside the condition keeps the found Intent for the checks below.
		app.run(15000, () -> (got[0] = WebPageTest.started(home)) != null);
		assertEquals(RecognizeWebViewActivity.class.getName(), got[0].getComponent().getClassName());
		ActivityController<RecognizeWebViewActivity> page = Robolectric.buildActivity(RecognizeWebViewActivity.class, got[0]).setup();
		// busService is set once the page's binding has connected; pause and resume before that
		// would not reach the bus.
		app.run(15000, () -> org.robolectric.util.ReflectionHelpers.getField(page.get(), "busService") != null);
		// Pause then resume produce the first two expected events, in that order.
		page.pause();
		page.resume();
		// the page's back key leaves the room
		WebView web = (WebView) page.get().findViewById(com.almeza.piano.R.id.webView);
		// The page registers its bridge object under this name; calling it stands in for the
		// page's script.
		Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("MKAPPWebViewJavascriptBridge");
		((app.classroom.web.RecognizeJsInterface) bridge).postMessage("{\"key\":\"postBack\",\"args\":\"{}\"}");
		app.run(15000, () -> heard.contains(EventBean.EVENT_QUIT_ROOM + " backFromRoom"));

		// as KotoDetectionActivity binds ClassBusService
		IClassBusAidl classBus = IClassBusAidl.ClassBusAidlStub.asInterface(bind(home, ClassBusService.class));
		classBus.dispatchEvent(new EventObject(EventBean.TYPE_RELOAD, "reload"));
		// Idling delivers the dispatched event to the subscriber.
		shadowOf(Looper.getMainLooper()).idle();
		// Disposing before the check keeps later events out of the list being compared.
		listening.dispose();

		assertEquals(java.util.Arrays.asList(EventBean.EVENT_PIANO_ROOM_STATE + " pause", EventBean.EVENT_PIANO_ROOM_STATE + " resume",
				EventBean.EVENT_QUIT_ROOM + " backFromRoom", EventBean.TYPE_RELOAD + " reload"), heard);
	}
}
