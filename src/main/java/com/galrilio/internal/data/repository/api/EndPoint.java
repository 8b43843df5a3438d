package com.galrilio.internal.data.repository.api;

import com.galrilio.RocLoad;

public class EndPoint {
    /**
     * Path for fetching the ROC license.
     */
    public static final String ROC_LICENSE_PATH = "/srp/api/pcr/get-pc/" + RocLoad.INSTANCE.getROC_AVATAR_LICENCE();
}
