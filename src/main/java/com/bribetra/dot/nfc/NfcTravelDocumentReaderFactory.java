/*
 * Builds a ready NfcTravelDocumentReaderImpl by wiring its collaborators by hand. The no-argument
 * create passes the builder's default configuration: a timeout of 10000 ms and no authority
 * certificates set. Each call creates new objects, so separate readers never share a session.
 * Within one reader, a single JmrtdSession is shared by BacAccess, DocumentFileReader,
 * ActiveAuthentication and the reader itself.
 */
package com.bribetra.dot.nfc;

import com.bribetra.android.commons.io.StreamReader;
import com.bribetra.dot.nfc.access.BacAccess;
import com.bribetra.dot.nfc.authentication.ActiveAuthentication;
import com.bribetra.dot.nfc.authentication.CertificateStore;
import com.bribetra.dot.nfc.authentication.ChipAuthentication;
import com.bribetra.dot.nfc.jmrtd.JmrtdApduService;
import com.bribetra.dot.nfc.jmrtd.JmrtdFileReader;
import com.bribetra.dot.nfc.jmrtd.JmrtdSession;

import java.security.SecureRandom;

public final class NfcTravelDocumentReaderFactory {
    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private NfcTravelDocumentReaderFactory() {
    }

    /**
     * Creates NfcTravelDocumentReader with default configuration.
     *
     * @return Newly created NfcTravelDocumentReader instance.
     */
    public static NfcTravelDocumentReader create() {
        return create(new NfcTravelDocumentReaderConfiguration.Builder().build());
    }

    /**
     * Creates NfcTravelDocumentReader with given configuration.
     *
     * @param nfcTravelDocumentReaderConfiguration - Configuration for NFC Travel Document Reader
     * @return Newly created NfcTravelDocumentReader instance.
     */
    public static NfcTravelDocumentReader create(NfcTravelDocumentReaderConfiguration nfcTravelDocumentReaderConfiguration) {
        // This session is created once and handed to several collaborators so that all of them act
        // on the same session.
        JmrtdSession jmrtdSession = new JmrtdSession();
        JmrtdFileReader jmrtdFileReader = new JmrtdFileReader();
        StreamReader streamReader = new StreamReader();
        // This is the random source for ActiveAuthentication, passed in through
        // SecureRandomWrapper.
        SecureRandom secureRandom = new SecureRandom();
        SecureRandomWrapper secureRandomWrapper = new SecureRandomWrapper(secureRandom);
        CertificateStore certificateStore = new CertificateStore();
        return new NfcTravelDocumentReaderImpl(
                nfcTravelDocumentReaderConfiguration.getTimeoutMillis(),
                new ReaderHelper(),
                new JmrtdApduService(),
                jmrtdSession,
                new BacAccess(jmrtdSession),
                new DocumentFileReader(jmrtdSession, jmrtdFileReader, streamReader),
                new ChipAuthentication(nfcTravelDocumentReaderConfiguration.getAuthorityCertificates(), certificateStore),
                new ActiveAuthentication(jmrtdSession, secureRandomWrapper)
        );
    }
}
