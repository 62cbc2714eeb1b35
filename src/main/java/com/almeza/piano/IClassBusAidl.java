/*
 * Declares a second Binder interface for sending an EventObject across processes, built exactly
 * like IBusAidl but with its own descriptor string. Because onTransact calls enforceInterface with
 * that descriptor, a proxy of one interface cannot drive the stub of the other, even though both
 * use transaction code 1. A client gets an IClassBusAidl from asInterface and calls dispatchEvent.
 * The proxy then writes a presence flag and the parcelled event, and the stub decodes them and
 * calls the subclass's dispatchEvent.
 */
package com.almeza.piano;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.almeza.piano.bean.EventObject;

public interface IClassBusAidl extends IInterface
{
	void dispatchEvent(EventObject eventObject) throws RemoteException;

	public static abstract class ClassBusAidlStub extends Binder implements IClassBusAidl
	{

		private static class ClassBusAidlProxy implements IClassBusAidl
		{
			/**
			 * Fallback used only after transact returns false; if it is null, the call goes on to
			 * readException on the empty reply.
			 */
			public static IClassBusAidl sDefaultImpl;
			private IBinder mRemote;

			ClassBusAidlProxy(IBinder iBinder)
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
					obtain.writeInterfaceToken("com.almeza.piano.IClassBusAidlInterface");
					// The flag lets a null event cross the process boundary: 0 is written in place
					// of the fields, and the stub then leaves its local as null.
					if (eventObject != null)
					{
						obtain.writeInt(1);
						eventObject.writeToParcel(obtain, 0);
					}
					else
					{
						obtain.writeInt(0);
					}
					if (!this.mRemote.transact(1, obtain, obtain2, 0) && ClassBusAidlStub.getDefaultImpl() != null)
					{
						ClassBusAidlStub.getDefaultImpl().dispatchEvent(eventObject);
						return;
					}
					obtain2.readException();
				}
				finally
				{
					// Recycling in finally returns both pooled parcels even when transact or
					// readException throws.
					obtain2.recycle();
					obtain.recycle();
				}
			}
		}

		public ClassBusAidlStub()
		{
			attachInterface(this, "com.almeza.piano.IClassBusAidlInterface");
		}

		public static IClassBusAidl asInterface(IBinder iBinder)
		{
			if (iBinder == null)
			{
				return null;
			}
			IInterface queryLocalInterface = iBinder.queryLocalInterface("com.almeza.piano.IClassBusAidlInterface");
			// Same-process callers get the stub itself, so dispatchEvent runs synchronously
			// without parcels.
			if (queryLocalInterface != null && queryLocalInterface instanceof IClassBusAidl)
			{
				return (IClassBusAidl) queryLocalInterface;
			}
			return new ClassBusAidlProxy(iBinder);
		}

		public static IClassBusAidl getDefaultImpl()
		{
			return ClassBusAidlProxy.sDefaultImpl;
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
				// This is the well-known Binder descriptor query; the reply carries only the
				// descriptor so callers can check which interface this binder serves.
				if (i == 1598968902)
				{
					parcel2.writeString("com.almeza.piano.IClassBusAidlInterface");
					return true;
				}
				return super.onTransact(i, parcel, parcel2, i2);
			}
			parcel.enforceInterface("com.almeza.piano.IClassBusAidlInterface");
			if (parcel.readInt() != 0)
			{
				// The event is only read when the sender wrote the non-zero flag; otherwise
				// dispatchEvent receives null.
				eventObject = EventObject.CREATOR.createFromParcel(parcel);
			}
			dispatchEvent(eventObject);
			parcel2.writeNoException();
			return true;
		}
	}
}
