/*
 * Immutable holder pairing an n1_2 callback with a client id and an ApiHandle so the three travel
 * together.
 */
package app.dalvato;

import com.google.android.gms.common.api.internal.n1_2;

import gmsclient.ApiHandle;

public final class ResultHolder {
    public final int clientId;
    public final n1_2 callback;
    public final ApiHandle connectionResult;

    public ResultHolder(n1_2 callback, int clientId, ApiHandle connectionResult) {
        this.callback = callback;
        this.clientId = clientId;
        this.connectionResult = connectionResult;
    }
}
