/*
 * Maps a Status to the exception that ApiExceptionUtil.fromStatus builds for it, meeting the
 * common StatusExceptionMapper contract.
 */
package app.dalvato;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.ApiExceptionUtil;

public class StatusExceptionMapper implements com.google.android.gms.common.api.internal.StatusExceptionMapper {

    @Override
    public final Exception getException(Status status) {
        return ApiExceptionUtil.fromStatus(status);
    }
}
