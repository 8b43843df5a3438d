/*
 * Receives connection success with a hint bundle, and suspension with a cause code.
 */
package app.dalvato;

import android.os.Bundle;

public interface ConnectionCallbacks {
    public abstract void onConnectionSuspended(int cause);

    public abstract void onConnected(Bundle connectionHint);
}
