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

import com.almeza.piano.IBusAidl;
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
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	private static IBinder bind(Activity from, Class<?> service) throws Exception
	{
		// the host: binding the service hands out the service's own binder, as bindService does
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), service),
				((android.app.Service) Robolectric.buildService(service.asSubclass(android.app.Service.class)).create().get()).onBind(new Intent(from, service)));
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
		shadowOf(Looper.getMainLooper()).idle();
		return bound[0];
	}

	@Test
	public void theClassRoomsEventsCrossBothBusesToTheAppsRxBus() throws Exception
	{
		Activity home = WebPageTest.home(app);
		List<String> heard = new ArrayList<>();
		Disposable listening = RxBus.getInstance().observe(EventBean.class).subscribe(e -> heard.add(e.getEventId() + " " + e.getEventName()));

		// as RecognizeWebViewActivity binds BusService and KotoDetectionActivity ClassBusService
		IBusAidl bus = IBusAidl.BusAidlStub.asInterface(bind(home, BusService.class));
		bus.dispatchEvent(new EventObject(EventBean.EVENT_PIANO_ROOM_STATE, "pause"));
		bus.dispatchEvent(new EventObject(EventBean.EVENT_PIANO_ROOM_STATE, "resume"));
		bus.dispatchEvent(new EventObject(EventBean.EVENT_QUIT_ROOM, "backFromRoom"));
		IClassBusAidl classBus = IClassBusAidl.ClassBusAidlStub.asInterface(bind(home, ClassBusService.class));
		classBus.dispatchEvent(new EventObject(EventBean.TYPE_RELOAD, "reload"));
		shadowOf(Looper.getMainLooper()).idle();
		listening.dispose();

		assertEquals(java.util.Arrays.asList(EventBean.EVENT_PIANO_ROOM_STATE + " pause", EventBean.EVENT_PIANO_ROOM_STATE + " resume",
				EventBean.EVENT_QUIT_ROOM + " backFromRoom", EventBean.TYPE_RELOAD + " reload"), heard);
	}
}
