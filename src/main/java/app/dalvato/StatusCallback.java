/*
 * Binder interface that receives a Status: the nested stub registers the interface descriptor and
 * turns incoming transactions into onResult calls that subclasses implement.
 */
package app.dalvato;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import gmsinternal.BinderStub;
import gmsinternal.ParcelReader;

public interface StatusCallback extends IInterface {
    public abstract void onResult(Status status);
    
    abstract class StatusCallbackStub extends BinderStub implements StatusCallback {
        public StatusCallbackStub() {
            super("com.google.android.gms.common.api.internal.IStatusCallback");
        }

        /** Transaction code 1 carries a Status result. */
        @Override
        protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
            // Reads the Status parcelable and finishes reading the parcel before calling onResult;
            // any other code returns false, reporting the transaction as not handled here.
            if (code == 1) {
                Status status = (Status) ParcelReader.readParcelable(data, Status.CREATOR);
                ParcelReader.finishReading(data);
                onResult(status);
                return true;
            }
            return false;
        }
    }
}
