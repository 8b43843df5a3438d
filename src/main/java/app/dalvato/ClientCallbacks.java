/*
 * Callback pair for a client: one reports a failed connection, the other delivers an account
 * accessor and a set of scopes.
 */
package app.dalvato;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public interface ClientCallbacks {
        public abstract void onConnectionFailed(ConnectionResult result);

        public abstract void onRequestResult(IAccountAccessor account, Set scopes);
    }
