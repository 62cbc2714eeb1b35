/*
 * Defines a one-call Binder interface that sends an EventObject between processes, laid out the
 * way the AIDL tool generates it. Callers turn an IBinder into an IBusAidl with asInterface. When
 * the binder lives in the same process, asInterface returns that object itself; otherwise it wraps
 * the binder in a proxy. The proxy writes the descriptor token, a presence flag and the parcelled
 * event, then sends transaction code 1. The stub's onTransact checks the token, rebuilds the event
 * and hands it to the subclass's dispatchEvent.
 */
package com.almeza.piano;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.almeza.piano.bean.EventObject;

public interface IBusAidl extends IInterface
{
	void dispatchEvent(EventObject eventObject) throws RemoteException;

	public static abstract class BusAidlStub extends Binder implements IBusAidl
	{

		private static class BusAidlProxy implements IBusAidl
		{
			/**
			 * Consulted only when transact returns false; while it is null, such a failed call
			 * falls through to readException instead of being redirected.
			 */
			public static IBusAidl sDefaultImpl;
			private IBinder mRemote;

			BusAidlProxy(IBinder iBinder)
			{
				this.mRemote = iBinder;
			}

			public IBinder asBinder()
			{
				return this.mRemote;
			}

			public void dispatchEvent(EventObject eventObject) throws RemoteException
			{
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try
				{
					obtain.writeInterfaceToken("com.almeza.piano.IBusAidlInterface");
					// The leading int tells the receiver whether an event follows: 1 means
					// parcelled fields come next, 0 means null, so a null event arrives on the
					// other side as null.
					if (eventObject != null)
					{
						obtain.writeInt(1);
						eventObject.writeToParcel(obtain, 0);
					}
					else
					{
						obtain.writeInt(0);
					}
					// A true result means the remote ran the call, and any exception it wrote into
					// the reply is rethrown by readException below.
					if (!this.mRemote.transact(1, obtain, obtain2, 0) && BusAidlStub.getDefaultImpl() != null)
					{
						BusAidlStub.getDefaultImpl().dispatchEvent(eventObject);
						return;
					}
					obtain2.readException();
				}
				finally
				{
					// Both parcels come from a shared pool, so they go back in the finally block
					// on every path, including the early return.
					obtain2.recycle();
					obtain.recycle();
				}
			}
		}

		public BusAidlStub()
		{
			attachInterface(this, "com.almeza.piano.IBusAidlInterface");
		}

		public static IBusAidl asInterface(IBinder iBinder)
		{
			if (iBinder == null)
			{
				return null;
			}
			// A local hit avoids marshalling entirely: calls on the returned object are plain
			// method calls in this process.
			IInterface queryLocalInterface = iBinder.queryLocalInterface("com.almeza.piano.IBusAidlInterface");
			if (queryLocalInterface != null && queryLocalInterface instanceof IBusAidl)
			{
				return (IBusAidl) queryLocalInterface;
			}
			return new BusAidlProxy(iBinder);
		}

		public static IBusAidl getDefaultImpl()
		{
			return BusAidlProxy.sDefaultImpl;
		}

		public IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException
		{
			EventObject eventObject = null;
			if (i != 1)
			{
				// This is the code Binder uses to ask which interface a binder implements, so the
				// reply is just the descriptor string.
				if (i == 1598968902)
				{
					parcel2.writeString("com.almeza.piano.IBusAidlInterface");
					return true;
				}
				return super.onTransact(i, parcel, parcel2, i2);
			}
			// Throws SecurityException when the caller wrote a different descriptor, so a parcel
			// meant for another interface is never read as an event.
			parcel.enforceInterface("com.almeza.piano.IBusAidlInterface");
			if (parcel.readInt() != 0)
			{
				eventObject = EventObject.CREATOR.createFromParcel(parcel);
			}
			dispatchEvent(eventObject);
			parcel2.writeNoException();
			return true;
		}
	}
}
