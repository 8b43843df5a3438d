package com.bribetra.dot.nfc;

import java.security.cert.X509Certificate;
import java.util.Objects;
import java.util.Set;

/**
 * Created only through Builder. The certificate set is kept by reference.
 */
public final class NfcTravelDocumentReaderConfiguration {
    private final int timeoutMillis;
    private final Set<X509Certificate> authorityCertificates;

    private NfcTravelDocumentReaderConfiguration(int timeoutMillis, Set<X509Certificate> authorityCertificates) {
        this.timeoutMillis = timeoutMillis;
        this.authorityCertificates = authorityCertificates;
    }

    public Set<X509Certificate> getAuthorityCertificates() {
        return authorityCertificates;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * Simple builder for NfcTravelDocumentReaderConfiguration.
     */
    public static final class Builder {
        private static final int DEFAULT_TIMEOUT_MILLIS = 10000;

        /**
         * Integer, so unset can be told apart from a set value. Unset becomes 10000 in build.
         */
        private Integer timeoutMillis;
        /**
         * Stays null unless authorityCertificates is called. build does not require it.
         */
        private Set<X509Certificate> authorityCertificates;

        /**
         * @param authorityCertificates Authority certificates, must not be null.
         */
        public Builder authorityCertificates(Set<X509Certificate> authorityCertificates) {
            this.authorityCertificates = Objects.requireNonNull(authorityCertificates);
            return this;
        }

        /**
         * Builds configuration instance for NfcTravelDocumentReader.
         *
         * @return Built instance.
         */
        public NfcTravelDocumentReaderConfiguration build() {
            return new NfcTravelDocumentReaderConfiguration(timeoutMillis != null ? timeoutMillis : DEFAULT_TIMEOUT_MILLIS, authorityCertificates);
        }

        /**
         * Timeout in milliseconds. The default value is 10000 ms.
         *
         * @param timeoutMillis Timeout in milliseconds.
         * @return this Builder instance.
         */
        public Builder timeoutMillis(int timeoutMillis) {
            // Any int is accepted, including zero or negative. No range check happens here.
            this.timeoutMillis = timeoutMillis;
            return this;
        }
    }
}
