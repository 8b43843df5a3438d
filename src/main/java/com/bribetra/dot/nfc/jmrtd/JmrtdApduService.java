package com.bribetra.dot.nfc.jmrtd;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import net.sf.scuba.smartcards.CardServiceException;
import net.sf.scuba.smartcards.IsoDepCardService;

import org.jmrtd.PassportService;

/** Opens the passport application's APDU channel over the tag's ISO-DEP connection. */
public final class JmrtdApduService {
    public PassportService open(Tag tag, int timeoutMillis) throws CardServiceException {
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            throw new CardServiceException("The tag is no ISO-DEP chip.");
        }
        isoDep.setTimeout(timeoutMillis);
        PassportService service = new PassportService(new IsoDepCardService(isoDep), PassportService.NORMAL_MAX_TRANCEIVE_LENGTH,
                PassportService.DEFAULT_MAX_BLOCKSIZE, false, false);
        service.open();
        return service;
    }
}
