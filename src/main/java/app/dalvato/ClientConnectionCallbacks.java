/*
 * Contract for a connection's owner: it is told of start, disconnect, connect, suspension and
 * failure, answers whether it is connected or connecting, and takes a b_2 request, returning a
 * b_2.
 */
package app.dalvato;

import android.os.Bundle;

import gmsclient.ClientApi;
import gmscommon.ConnectionOutcome;

public abstract interface ClientConnectionCallbacks {
    
    abstract void onStart();

    abstract void onDisconnected();

    abstract void onConnected(Bundle connectionHint);

    abstract void onConnectionSuspended(int cause);

    abstract void onConnectionFailed(ConnectionOutcome connectionResult, ClientApi api, boolean autoConnect);

    abstract boolean isConnectedOrConnecting();

    com.google.android.gms.common.api.internal.b_2 registerRequest(com.google.android.gms.common.api.internal.b_2 request);
    
}
