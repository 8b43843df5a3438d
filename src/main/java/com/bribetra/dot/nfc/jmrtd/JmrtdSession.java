package com.bribetra.dot.nfc.jmrtd;

import org.jmrtd.PassportService;

/** The open connection to one chip, shared by access control, file reading and active authentication. */
public final class JmrtdSession {
    private PassportService service;

    public void start(PassportService service) {
        this.service = service;
    }

    public PassportService getService() {
        if (service == null) {
            throw new IllegalStateException("No chip session.");
        }
        return service;
    }

    public void close() {
        if (service != null) {
            service.close();
            service = null;
        }
    }
}
