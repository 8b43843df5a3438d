/*
 * Enrollment result extending BaseOutput: registered buffer data, an optional public code and
 * hash, an image rank, and a liveness flag that starts false.
 */
package com.galrilio.scanner.camera;

import com.galrilio.external.BaseOutput;
import com.galrilio.internal.data.model.IOBufferData;
import androidx.annotation.Nullable;

public class FaceEnrollmentData extends BaseOutput {
    public IOBufferData registeredData;
    public @Nullable String publicCode;
    public @Nullable byte[] hash;
    public @Nullable int imageRank;
    public @Nullable boolean passedLiveness = false;
}
