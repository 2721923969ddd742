/*
 * Carries four calls between the two keep-alive services over Binder: a service extends the
 * abstract Stub, and asInterface gives callers either that object itself or a Proxy. A Proxy call
 * writes the descriptor token, transacts with a code from FIRST_CALL_TRANSACTION to
 * FIRST_CALL_TRANSACTION + 3, then reads an exception marker and any result. Stub.onTransact
 * checks the token, runs the method for that code, and writes the marker and the result in the
 * same order. Both sides share DESCRIPTOR and the codes, so they must stay in step.
 */
package net.allerex.school.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface between the two keep-alive services, in the form the AIDL compiler gives
 * (the build has no AIDL step).
 */
public interface IDaemonInterface extends IInterface {

    void stopService() throws RemoteException;

    void startService() throws RemoteException;

    boolean isServiceRunning() throws RemoteException;

    String getServiceName() throws RemoteException;

    abstract class Stub extends Binder implements IDaemonInterface {
        /**
         * Token that every Proxy call writes and onTransact checks; the Stub also registers itself
         * under it, which is how asInterface finds a local object.
         */
        private static final String DESCRIPTOR = "net.allerex.school.push.IDaemonInterface";
        /**
         * Codes must stay consecutive: onTransact claims everything from stopService's code to
         * getServiceName's as its own, and the Proxy sends these same numbers.
         */
        static final int TRANSACTION_stopService = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startService = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isServiceRunning = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getServiceName = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object to a caller
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder is in this process, else a proxy that transacts. */
        public static IDaemonInterface asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Same process: calls go straight to the Stub's methods and no transaction is made.
            if (local instanceof IDaemonInterface) return (IDaemonInterface) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface this binder implements; the answer is the
            // descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's own handling.
            if (code < TRANSACTION_stopService || code > TRANSACTION_getServiceName) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel whose token is not DESCRIPTOR before any method runs.
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_stopService) {
                stopService();
            } else if (code == TRANSACTION_startService) {
                startService();
            }
            // Written for all four codes and before any result, because Proxy.call reads the
            // marker with readException before its caller reads the value.
            reply.writeNoException();
            if (code == TRANSACTION_isServiceRunning) {
                // The boolean crosses as an int, 1 or 0; the Proxy reads any non-zero value as
                // true.
                reply.writeInt(isServiceRunning() ? 1 : 0);
            } else if (code == TRANSACTION_getServiceName) {
                reply.writeString(getServiceName());
            }
            return true;
        }

        private static class Proxy implements IDaemonInterface {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Shared path of every Proxy method; flags 0 makes a blocking call that waits for the
             * reply. Only the request parcel is recycled here, and the reply comes back
             * unrecycled, so each caller reads its value and then recycles it.
             */
            private Parcel call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    // Rethrows on this side an exception the Stub reported, before any result is
                    // read.
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void stopService() throws RemoteException {
                call(TRANSACTION_stopService).recycle();
            }

            @Override
            public void startService() throws RemoteException {
                call(TRANSACTION_startService).recycle();
            }

            @Override
            public boolean isServiceRunning() throws RemoteException {
                Parcel reply = call(TRANSACTION_isServiceRunning);
                boolean running = reply.readInt() != 0;
                reply.recycle();
                return running;
            }

            @Override
            public String getServiceName() throws RemoteException {
                Parcel reply = call(TRANSACTION_getServiceName);
                String name = reply.readString();
                reply.recycle();
                return name;
            }
        }
    }
}
