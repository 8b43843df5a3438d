/*
 * A DefaultHttpClient subclass that replaces the connection manager. It registers two schemes: one
 * on PlainSocketFactory and one on port 443 backed by a StrictSSLSocketFactory set to strict host
 * name checks. Both schemes are served through a single SingleClientConnManager. Scheme names and
 * the plain port come from decodeString and from scrambleKeys entries XOR-ed with constants.
 */
package com.caldefen.android.secure.net;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

@Deprecated
@SuppressWarnings("Obfuscator")
public class SecureHttpClient extends DefaultHttpClient {
	/**
	 * Each use XORs one entry with a fixed constant, so changing an entry changes the derived
	 * start index, step, character key or port.
	 */
	private static long scrambleKeys[] = { 937029031, 2118255416, 512483151, 1139102331 };

	public SecureHttpClient() {
		super();
	}

	public SecureHttpClient(HttpParams params) {
		super(params);
	}

	// Each character is XOR-ed with a key derived from scrambleKeys
	public static String decodeString(String encode) {
		StringBuilder builder = new StringBuilder();
		// The start index and the step both come from XOR-ed entries; a derived step of zero would
		// loop forever on non-empty input.
		for (int i = (int) scrambleKeys[1] ^ 0x7e420338; i < encode.length(); i += (int) scrambleKeys[3] ^ 0x43e5527a) {
			builder.append((char) (encode.charAt(i) ^ ((int) scrambleKeys[2] ^ 0x1e8bffd3)));
		}
		return builder.toString();
	}

	/**
	 * Returns null if building the factory or setting the verifier throws, because the exception
	 * is caught; that null is then handed to the SSL Scheme below.
	 */
	static private SSLSocketFactory createTrustingSocketFactory() {

		SSLSocketFactory socketFactory = null;

		try {

			socketFactory = new StrictSSLSocketFactory();
			socketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
		} catch (Exception e) {
		}

		return socketFactory;
	}

	@Override
	protected ClientConnectionManager createClientConnectionManager() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme(decodeString(""), PlainSocketFactory
				.getSocketFactory(), (int) scrambleKeys[0] ^ 0x37d9edf7));
		SSLSocketFactory sslSocketFactory = createTrustingSocketFactory();
		schemeRegistry.register(new Scheme(decodeString(""),
				sslSocketFactory, 443));

		return new SingleClientConnManager(getParams(), schemeRegistry);

	}

}
