package app.dalvato;

import gmsclient.ApiClient;
import gmsclient.ClientApi;
import gmscommon.ConnectionOutcome;

/**
 * Adds failure reporting, with the failing api and autoConnect flag, to the connection events.
 */
public interface ConnectionFailureCallbacks extends ApiClient.ConnectionListener {
    
     void onFailure(ConnectionOutcome connectionResult, ClientApi api, boolean autoConnect);
}
