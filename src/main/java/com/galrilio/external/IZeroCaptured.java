/*
 * Callback invoked on completion with a LogData record.
 */
package com.galrilio.external;

import com.galrilio.internal.data.model.LogData;

public interface IZeroCaptured {
    void onCompletion(LogData publicLog);
}
