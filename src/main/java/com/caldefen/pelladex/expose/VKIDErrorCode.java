package com.caldefen.pelladex.expose;

import androidx.annotation.Keep;

/**
 * This interface is a error code constant container.
 */
@Keep
public interface VKIDErrorCode {

    /**
     * General exception error.
     */
    long VKID_EXCEPTION = 70000;

    /**
     * This error happened while session id is empty.
     */
    long VKID_SESSION_ID_EMPTY = 70001;
    /**
     * This error happened while the service description is empty.
     */
    long VKID_SERVICE_DESC_EMPTY = 70002;

    /**
     * This error happened while there is no connection.
     */
    long VKID_NO_CONNECTION = 70003;

    /**
     * This error happened while the request timed out.
     */
    long VKID_TIMEOUT_ERROR = 70004;

    /**
     * Shared holder instance; the nested Companion repeats every code so the same values can also
     * be read through it.
     */
    Companion COMPANION = Companion.$$INSTANCE;


    @Keep
    final class Companion {
        private Companion() {
        }

        /**
         * These must match the interface constants above one for one, 70000 to 70004.
         */
        public static final long VKID_EXCEPTION = 70000;
        public static final long VKID_SESSION_ID_EMPTY = 70001;
        public static final long VKID_SERVICE_DESC_EMPTY = 70002;
        public static final long VKID_NO_CONNECTION = 70003;
        public static final long VKID_TIMEOUT_ERROR = 70004;
        static final Companion $$INSTANCE = new Companion();
    }

}
