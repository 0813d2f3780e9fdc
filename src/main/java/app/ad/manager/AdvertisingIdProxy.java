/*
 * Client side of a Binder interface that asks a remote advertising id service for the id string
 * through one raw transaction.
 */
package app.ad.manager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import kotlin.jvm.internal.Intrinsics;

final class AdvertisingIdProxy implements IInterface {
    private final IBinder binder;

    public AdvertisingIdProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /**
     * Writes the interface token, sends FIRST_CALL_TRANSACTION, lets readException rethrow any
     * remote error, and then reads the id as a string. Both parcels are recycled in finally
     * whether or not the call fails. Any exception, checked ones included, reaches the caller
     * unchanged through rethrow.
     */
    public final String getId() {
        try {
            Parcel data = Parcel.obtain();
            Intrinsics.checkNotNullExpressionValue(data, "Parcel.obtain()");
            Parcel reply = Parcel.obtain();
            Intrinsics.checkNotNullExpressionValue(reply, "Parcel.obtain()");
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                IBinder binder = this.binder;
                if (binder != null) {
                    binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                }
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
