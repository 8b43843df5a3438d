package com.caldefen.android.vtap;

/** The older CSR call: the same request and storage as PkiCsrSyncTask. */
final class PkiSendCsrTask implements Runnable {
    private final PkiCsrSyncTask task;

    PkiSendCsrTask(ServerRequestHandler owner, String timestamp, String userId, String deviceId, int csrType, String csr,
            String signature, String preGenCertChain) {
        task = new PkiCsrSyncTask(owner, timestamp, userId, deviceId, csrType, csr, signature, preGenCertChain);
    }

    @Override
    public void run() {
        task.run();
    }
}
