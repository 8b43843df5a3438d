/*
 * ApiClient for callers that never open a connection: each of the seven connection and listener
 * methods it overrides throws UnsupportedOperationException carrying the same message, so a call
 * that relies on a connection fails at once.
 */
package app.dalvato;

import com.google.android.gms.common.api.Status;

import gmsclient.ApiClient;
import gmsclient.ResultHandle;
import gmscommon.ConnectionOutcome;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class ConnectionlessClient extends ApiClient {
    private final String message;
    
    public ConnectionlessClient(String packageName) {
        // Shared by all overrides so each exception reads the same.
        message = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";
    }

    @Override public final void unregisterFailureListener(ApiClient.FailureListener listener) {
        throw new UnsupportedOperationException(message);
    }

    @Override public final void disconnect() {
        throw new UnsupportedOperationException(message);
    }

    @Override public final void connect() {
        throw new UnsupportedOperationException(message);
    }

    @Override public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        throw new UnsupportedOperationException(message);
    }

    /**
     * Throws rather than returning a ConnectionOutcome, so blockingConnect never blocks on this
     * client.
     */
    @Override public final ConnectionOutcome blockingConnect() {
        throw new UnsupportedOperationException(message);
    }

    @Override public final void registerFailureListener(ApiClient.FailureListener listener) {
        throw new UnsupportedOperationException(message);
    }

    @Override public final ResultHandle<Status> requestStatus() {
        throw new UnsupportedOperationException(message);
    }
}
