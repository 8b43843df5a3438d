package com.caldefen.android.vtap;

/** TA and VM result codes, and the VTap status codes of the PIN and OTP calls. */
final class Errors {
    static final int VTAP_VOS_MODULE_INTEGRITY_TEST_FAILED = -30103;
    static final int VTAP_TA_INTEGRITY_CHECK_FAILED = -30102;
    static final int VM_ERR_ISO_ENTRY_ALREADY_EXIST = -1010;

    static final int VTAP_SETUP_SUCCESS = 40200;
    static final int VTAP_SETUP_TA_FAILED = 40201;
    static final int VTAP_SETUP_FAILED = 40202;

    static final int TOKEN_NOT_LOADED = 40700;
    static final int PIN_CREATED = 40800;
    static final int PIN_CREATE_FAILED = 40801;
    static final int PIN_CORRECT = 40802;
    static final int PIN_INCORRECT = 40803;
    static final int PIN_CHANGED = 40804;
    static final int PIN_CHANGE_FAILED = 40805;
    static final int OTP_LENGTH_INVALID = 40806;

    static final int PKI_FUNCTION_REGISTERED = 41100;
    static final int PKI_FUNCTION_REGISTER_FAILED = 41101;
    static final int PKI_AUTH_FAILED = 41103;

    private Errors() {
    }
}
