package app.dalvato;

import android.os.Bundle;

import gmsclient.ApiClient;
import gmsclient.ClientApi;
import gmscommon.ConnectionOutcome;
import gmsutil.Checks;

/**
 * Forwards a client's connection events to attached callbacks; failures also carry the api and the
 * autoConnect flag.
 */
public final class ClientCallbackRelay implements ApiClient.ConnectionListener, ApiClient.FailureListener {
    public final ClientApi api;
    private final boolean autoConnect;
    private ConnectionFailureCallbacks callbacks;
    
    public ClientCallbackRelay(ClientApi client, boolean autoConnect) {
        api = client;
        this.autoConnect = autoConnect;
    }

    private final ConnectionFailureCallbacks getCallbacksOrThrow() {
        // Any event that arrives before setCallbacks fails here, so attach callbacks before the
        // client connects.
        Checks.checkNotNull(callbacks, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
        return callbacks;
    }

    @Override public final void onConnectionFailed(ConnectionOutcome connectionResult) {
        getCallbacksOrThrow().onFailure(connectionResult, api, autoConnect);
    }
    
    @Override public final void onConnectionSuspended(int cause) {
        getCallbacksOrThrow().onConnectionSuspended(cause);
    }

    @Override public final void onConnected(Bundle connectionHint) {
        getCallbacksOrThrow().onConnected(connectionHint);
    }

    public final void setCallbacks(ConnectionFailureCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
