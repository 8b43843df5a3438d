package app.dalvato;

import gmscommon.ConnectionOutcome;
import gmsutil.AccountHandle;

import java.util.Set;

/**
 * Receives connection failures, and request results along with an account and a scope set.
 */
public interface ClientCallbacks {
        public abstract void onConnectionFailed(ConnectionOutcome result);

        public abstract void onRequestResult(AccountHandle account, Set scopes);
    }
