package app.dalvato;

import app.iterators.CompactMap;

import gmsclient.UnavailableApisException;
import gmscommon.ConnectionOutcome;
import tasks.TaskSource;

import java.util.Set;

/**
 * Collects one connection outcome per key and completes the task once pendingCount reaches zero.
 */
public final class PendingResultAggregator {
    private TaskSource taskCompletionSource;
    private CompactMap results;
    private CompactMap statuses;
    private int pendingCount;
    private boolean hasError;

    public final Set getPendingKeys() {
        return this.results.keySet();
    }

    public final void onResult(
            ApiKey apiKey, ConnectionOutcome result, String statuKey) {
        this.results.put(apiKey, result);
        this.statuses.put(apiKey, statuKey);
        this.pendingCount--;
        // A single failure fails the whole task. For example, with 3 keys and one failure, the
        // exception carries all 3 results.
        if (!result.isSuccess()) this.hasError = true;
        if (this.pendingCount == 0) {
            if (this.hasError) {
                UnavailableApisException exception =
                        new UnavailableApisException(this.results);
                this.taskCompletionSource.setException(exception);
            } else {
                this.taskCompletionSource.setResult(this.statuses);
            }
            return;
        }
    }

}
