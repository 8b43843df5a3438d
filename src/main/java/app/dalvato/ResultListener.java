package app.dalvato;

import gmscommon.ConnectionOutcome;

/**
 * Receives the outcome of a connection attempt, whether it succeeded or failed.
 */
public interface ResultListener {
    public abstract void onComplete(ConnectionOutcome result);
}
