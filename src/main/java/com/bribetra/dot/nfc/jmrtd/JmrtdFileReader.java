package com.bribetra.dot.nfc.jmrtd;

import net.sf.scuba.smartcards.CardServiceException;

import org.jmrtd.PassportService;

import java.io.InputStream;

/** Opens an elementary file of the chip (selected and read through secure messaging). */
public final class JmrtdFileReader {
    public InputStream open(PassportService service, short fileId) throws CardServiceException {
        return service.getInputStream(fileId);
    }
}
