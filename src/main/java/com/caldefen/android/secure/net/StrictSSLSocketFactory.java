package com.caldefen.android.secure.net;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.security.KeyStore;

/** SecureHttpClient's https sockets: Apache's factory over the system's trusted certificates only. */
public class StrictSSLSocketFactory extends SSLSocketFactory {
    public StrictSSLSocketFactory() throws Exception {
        super((KeyStore) null);
    }
}
