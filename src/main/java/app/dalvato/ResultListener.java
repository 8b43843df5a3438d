/*
 * Single-method callback that receives a ConnectionResult when an operation completes.
 */
package app.dalvato;

import com.google.android.gms.common.ConnectionResult;

public interface ResultListener {
    public abstract void onComplete(ConnectionResult result);
}
