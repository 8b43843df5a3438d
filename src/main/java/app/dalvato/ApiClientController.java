/*
 * Contract for an object that owns an API client's connection: callers read its state, drive it
 * from host lifecycle events, write diagnostics to a PrintWriter and hand it requests to queue.
 * The start, stop and destroy hooks take no arguments, so an implementation keeps its own
 * connection state between them.
 */
package app.dalvato;

import gmscommon.ConnectionOutcome;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public interface ApiClientController {
    public abstract void disconnect();

    public abstract ConnectionOutcome getConnectionResult();

    public abstract boolean isConnected();

    public abstract com.google.android.gms.common.api.internal.b_2 registerListener(com.google.android.gms.common.api.internal.b_2 listener);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    public abstract boolean enqueueRequest(ApiCallRequest request);
}
