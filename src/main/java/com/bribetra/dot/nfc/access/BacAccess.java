package com.bribetra.dot.nfc.access;

import com.bribetra.dot.nfc.NfcKey;
import com.bribetra.dot.nfc.jmrtd.JmrtdSession;

import org.jmrtd.BACKey;
import org.jmrtd.PassportService;

/** Basic Access Control: selects the passport application and opens secure messaging with the key from the MRZ. */
public final class BacAccess {
    private final JmrtdSession session;

    public BacAccess(JmrtdSession session) {
        this.session = session;
    }

    public AccessControlProtocol access(NfcKey key) {
        try {
            PassportService service = session.getService();
            service.sendSelectApplet(false);
            service.doBAC(new BACKey(key.getDocumentNumber(), key.getDateOfBirth(), key.getDateOfExpiry()));
            return AccessControlProtocol.BAC;
        } catch (Exception e) {
            throw new AccessControlException("BAC failed: " + e.getMessage(), e);
        }
    }
}
