/*
 * Waits for one ConnectionResult per ApiKey, then completes the task once: with the map of status
 * keys when every result succeeded, or with an AvailabilityException over all results when any
 * failed.
 */
package app.dalvato;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.api.AvailabilityException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Set;

public final class PendingResultAggregator {
    private TaskCompletionSource taskCompletionSource;
    private ArrayMap results;
    private ArrayMap statuses;
    private int pendingCount;
    private boolean hasError;

    public PendingResultAggregator(Iterable<ApiKey> apiKeys, TaskCompletionSource taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
        this.results = new ArrayMap();
        this.statuses = new ArrayMap();
        for (ApiKey apiKey : apiKeys) {
            this.results.put(apiKey, null);
        }
        // Counts distinct keys, since duplicates in apiKeys collapse to one map entry; an empty
        // iterable starts the count at 0.
        this.pendingCount = this.results.size();
    }

    public final Set getPendingKeys() {
        return this.results.keySet();
    }

    public final void onResult(
            ApiKey apiKey, ConnectionResult result, String statuKey) {
        this.results.put(apiKey, result);
        this.statuses.put(apiKey, statuKey);
        this.pendingCount--;
        // hasError is never cleared, so one failure decides the outcome: with three keys reporting
        // success, failure, success, the third call brings the count to 0 and sets the exception.
        if (!result.isSuccess()) this.hasError = true;
        if (this.pendingCount == 0) {
            if (this.hasError) {
                AvailabilityException exception =
                        new AvailabilityException(this.results);
                this.taskCompletionSource.setException(exception);
            } else {
                this.taskCompletionSource.setResult(this.statuses);
            }
            return;
        }
    }

}
