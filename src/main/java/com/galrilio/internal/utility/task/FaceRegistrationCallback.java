/*
 * Callback contract for reporting registration progress per rank and the final outcome, each with
 * the related image.
 */
package com.galrilio.internal.utility.task;

import com.galrilio.internal.RotatedRGBImage;

public interface FaceRegistrationCallback {
    void onRegistrationDone(String resultMessage, boolean isSuccess, String detailError, RotatedRGBImage image, int rank);

    void onProgressUpdate(int result, int rankum, int total, String detailError, RotatedRGBImage image);
}
