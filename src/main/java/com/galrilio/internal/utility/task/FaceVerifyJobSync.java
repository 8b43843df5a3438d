/*
 * Callback that receives a job's result as an untyped array.
 */
package com.galrilio.internal.utility.task;

public interface FaceVerifyJobSync {
    void hasJobData(Object[] resultCallback);
}
