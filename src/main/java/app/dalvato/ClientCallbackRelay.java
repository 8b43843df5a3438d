/*
 * Receives a GoogleApiClient's connection callbacks and passes each one on to a
 * ConnectionFailureCallbacks attached later through setCallbacks. Failures are forwarded together
 * with the api and autoConnect flag fixed at construction, so the receiver knows which client
 * failed.
 */
package app.dalvato;

import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

public final class ClientCallbackRelay implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public final Api api;
    private final boolean autoConnect;
    private ConnectionFailureCallbacks callbacks;
    
    public ClientCallbackRelay(Api client, boolean autoConnect) {
        api = client;
        this.autoConnect = autoConnect;
    }

    /**
     * Every forwarded event goes through here, so an event that arrives before setCallbacks throws
     * NullPointerException with the attach message.
     */
    private final ConnectionFailureCallbacks getCallbacksOrThrow() {
        Preconditions.checkNotNull(callbacks, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
        return callbacks;
    }

    @Override public final void onConnectionFailed(ConnectionResult connectionResult) {
        getCallbacksOrThrow().onFailure(connectionResult, api, autoConnect);
    }
    
    @Override public final void onConnectionSuspended(int cause) {
        getCallbacksOrThrow().onConnectionSuspended(cause);
    }

    @Override public final void onConnected(Bundle connectionHint) {
        getCallbacksOrThrow().onConnected(connectionHint);
    }

    /**
     * May be replaced or set to null at any time; later events go to whatever value is current.
     */
    public final void setCallbacks(ConnectionFailureCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
