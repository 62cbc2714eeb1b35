/*
 * Bound service that receives EventObject calls from other processes and re-posts each as an
 * EventBean on RxBus. It works like BusService but serves the IClassBusAidl descriptor, so clients
 * must wrap the binder with IClassBusAidl's asInterface. The single static stub is shared by all
 * binds.
 */
package com.almeza.piano.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.almeza.piano.IClassBusAidl;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.EventObject;
import com.almeza.piano.rx.RxBus;

public class ClassBusService extends Service
{

	private static final Binder binder = new IClassBusAidl.ClassBusAidlStub()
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
