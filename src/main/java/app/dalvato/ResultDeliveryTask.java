/*
 * When run, reports a failure built as ConnectionOutcome with code 4 to the owner's callbacks,
 * looked up at run time.
 */
package app.dalvato;

import gmscommon.ConnectionOutcome;

final class ResultDeliveryTask implements Runnable {
    ResultDeliveryTask(ConnectionManager owner) {
        this.owner = owner;
    }
    final ConnectionManager owner;

    @Override
    public final void run() {
        ConnectionManager.getCallbacks(this.owner).onConnectionFailed(new ConnectionOutcome(4));
    }
}
