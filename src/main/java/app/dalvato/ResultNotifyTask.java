/*
 * Captures a Response and, when run, passes it with its owner to ConnectionManager.handleResponse,
 * so the handling happens on whichever thread runs the task.
 */
package app.dalvato;

import responses.Response;

final class ResultNotifyTask implements Runnable {
    ResultNotifyTask(ConnectionManager owner, Response response) {
        this.owner = owner;
        this.result = response;
    }

    final Response result;
    final ConnectionManager owner;

    @Override
    public final void run() {
        ConnectionManager.handleResponse(this.owner, this.result);
    }
}
