/*
 * Adds to GoogleApiClient's connection callbacks a failure method that also names the failed api
 * and its autoConnect flag; ClientCallbackRelay is what calls it.
 */
package app.dalvato;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailureCallbacks extends GoogleApiClient.ConnectionCallbacks {
    
     void onFailure(ConnectionResult connectionResult, Api api, boolean autoConnect);
}
