package com.caldefen.android.vtap;

/** The older certificate download call: the same request and storage as PkiCertDownloadTask2. */
final class PkiCertDownloadTask implements Runnable {
    private final PkiCertDownloadTask2 task;

    PkiCertDownloadTask(ServerRequestHandler owner, String tokenId, String wrappedSK, String messageId, String otp,
            String pin, int certType) {
        task = new PkiCertDownloadTask2(owner, certType, tokenId, messageId, otp);
    }

    @Override
    public void run() {
        task.run();
    }
}
