/*
 * Bound service whose binder receives EventObject calls from other processes over IBusAidl and
 * re-posts each as an EventBean on the in-process RxBus. The binder is static, so every bind in a
 * process returns the same stub.
 */
package com.almeza.piano.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.almeza.piano.IBusAidl;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.EventObject;
import com.almeza.piano.rx.RxBus;

public class BusService extends Service
{

	private static final Binder binder = new IBusAidl.BusAidlStub()
	{
		@Override
		public void dispatchEvent(EventObject event)
		{
			RxBus.getInstance().post(new EventBean(event.getEventId(), event.getEventName()));
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
}
