package com.caldefen.android.vtap;

import android.content.Context;

import com.caldefen.android.vguard.VGException;

/** The flags DOWNLOAD_SYNC_<token>_<type> that mark a CSR sent and its certificate not yet confirmed. */
final class CsrSyncFlagStore {
    final AdditionalDataEncryptor store;

    CsrSyncFlagStore(Context context) {
        store = new AdditionalDataEncryptor(context);
    }

    void remove(String tokenSerial, int type) {
        try {
            store.preferences.remove("DOWNLOAD_SYNC_" + tokenSerial + "_" + type);
        } catch (VGException e) {
            store.handleException("REMOVE", e);
        }
    }
}
