package com.caldefen.android.vtap;

import android.content.Context;

import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.vguard.VGException;

/**
 * The SDK's encrypted key-value store (tokens, default tokens, certificate ids, additional data): the
 * device-protection SDK's SecurePreferences, seen under the names the SDK's versions gave it.
 */
final class AdditionalDataEncryptor {
    final SecurePreferences store;
    final SecurePreferences storage;
    final SecurePreferences preferences;

    AdditionalDataEncryptor(Context context) {
        store = storage = preferences = SecurePreferences.getInstance(context);
    }

    String get(String key) {
        return store.get(key);
    }

    String read(String key) {
        return get(key);
    }

    /** The additional data stored under key, as it goes to the server. */
    String encrypt(String key) {
        return get(key);
    }

    void handleError(String operation, VGException e) {
        Logger.logError("AdditionalDataEncryptor", "Storage  ", operation + " failed: " + e.getMessage(), true);
    }

    void handleException(String operation, VGException e) {
        handleError(operation, e);
    }
}
