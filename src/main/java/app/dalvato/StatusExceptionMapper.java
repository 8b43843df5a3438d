package app.dalvato;

import com.google.android.gms.common.api.Status;

import gmsutil.ExceptionFactory;

/**
 * Turns a Status into an exception by delegating to ExceptionFactory.
 */
public class StatusExceptionMapper implements ExceptionMapper {

    @Override
    public final Exception getException(Status status) {
        return ExceptionFactory.fromStatus(status);
    }
}
