package com.bribetra.dot.nfc.access;

/** The protocol used to get access to a travel document's chip. */
public enum AccessControlProtocol {
    BAC,
    PACE
}
