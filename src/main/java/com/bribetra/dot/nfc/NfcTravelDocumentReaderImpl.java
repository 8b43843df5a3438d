package com.bribetra.dot.nfc;

import android.nfc.Tag;

import com.bribetra.dot.nfc.access.AccessControlException;
import com.bribetra.dot.nfc.access.AccessControlProtocol;
import com.bribetra.dot.nfc.access.BacAccess;
import com.bribetra.dot.nfc.authentication.ActiveAuthentication;
import com.bribetra.dot.nfc.authentication.ChipAuthentication;
import com.bribetra.dot.nfc.jmrtd.JmrtdApduService;
import com.bribetra.dot.nfc.jmrtd.JmrtdSession;

import org.jmrtd.lds.icao.COMFile;

import java.util.Map;

/**
 * Reads a travel document's chip: BAC with the MRZ key, then EF.COM, the data groups it lists and EF.SOD; passive
 * authentication of the data against the authority certificates, active authentication with the chip's own key.
 */
final class NfcTravelDocumentReaderImpl implements NfcTravelDocumentReader {
    private final int timeoutMillis;
    private final ReaderHelper readerHelper;
    private final JmrtdApduService apduService;
    private final JmrtdSession session;
    private final BacAccess bacAccess;
    private final DocumentFileReader documentFileReader;
    private final ChipAuthentication chipAuthentication;
    private final ActiveAuthentication activeAuthentication;

    NfcTravelDocumentReaderImpl(int timeoutMillis, ReaderHelper readerHelper, JmrtdApduService apduService, JmrtdSession session,
                                BacAccess bacAccess, DocumentFileReader documentFileReader, ChipAuthentication chipAuthentication,
                                ActiveAuthentication activeAuthentication) {
        this.timeoutMillis = timeoutMillis;
        this.readerHelper = readerHelper;
        this.apduService = apduService;
        this.session = session;
        this.bacAccess = bacAccess;
        this.documentFileReader = documentFileReader;
        this.chipAuthentication = chipAuthentication;
        this.activeAuthentication = activeAuthentication;
    }

    /** Throws AccessControlException when the key opens no access, IllegalStateException when the chip can't be read. */
    @Override
    public TravelDocument read(Tag tag, NfcKey nfcKey) {
        try {
            session.start(apduService.open(tag, timeoutMillis));
            AccessControlProtocol protocol = bacAccess.access(nfcKey);
            COMFile com = documentFileReader.readCom();
            Map<Integer, byte[]> files = documentFileReader.readFiles(com);
            return readerHelper.toTravelDocument(com.getLDSVersion(), protocol,
                    chipAuthentication.verify(files, DocumentFileReader.SOD),
                    activeAuthentication.authenticate(files.get(15)), files);
        } catch (AccessControlException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Reading the chip failed: " + e.getMessage(), e);
        } finally {
            session.close();
        }
    }
}
