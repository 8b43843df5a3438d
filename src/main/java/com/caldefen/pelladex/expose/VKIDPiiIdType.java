package com.caldefen.pelladex.expose;

/**
 * Type of pii (Personally Identifiable Information) id.
 */
public enum VKIDPiiIdType {
    /**
     * No pii id.
     */
    None,//0x0

    /**
     * Pii id combining UDI and mobile number.
     */
    UdiMobile//0x1
}
