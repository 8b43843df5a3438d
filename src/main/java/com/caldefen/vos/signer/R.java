package com.caldefen.vos.signer;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131886108;

        private string() {
        }
    }
}
