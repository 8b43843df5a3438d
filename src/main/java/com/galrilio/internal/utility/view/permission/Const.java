/*
 * Keys shared with the permission activity: intent extras, result bundle keys, error strings given
 * to listeners, and request code 127.
 */
package com.galrilio.internal.utility.view.permission;

public class Const {

    public static final int DEFAULT_CODE = 127;

    public static final String GRANT_RESULT = "grant_result";

    public static final String PERMISSIONS_ARRAY = "permissions_array";

    public static final String TRNSP_ACTIVITY_NOT_FOUND = "trns_activity_not_found";

    public static final String INVALID_ARGS = "invalid_args";

    public static final String RESULT_RECEIVER = "result_receiver";

    public static final String REQUEST_CODE = "request_code";
}
