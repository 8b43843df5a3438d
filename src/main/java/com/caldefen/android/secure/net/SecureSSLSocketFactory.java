/*
 * A javax.net.ssl SSLSocketFactory that builds each socket on a fresh, per-host SSLContext. That
 * context's single trust manager is a PinningTrustManager or a PinningTrustManager2 bound to the
 * target host, chosen by comparing Build.VERSION.SDK_INT with a derived threshold. The context is
 * initialised with the key managers kept in kms. If the per-host context cannot be built, each
 * overload falls back to the instance-wide sslcontext set up by the constructor. Every returned
 * socket passes through logEnabledProtocols, which returns it unchanged.
 */
package com.caldefen.android.secure.net;

import android.os.Build;

import com.caldefen.android.PinningTrustManager;
import com.caldefen.android.PinningTrustManager2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

@SuppressWarnings("Obfuscator")
public class SecureSSLSocketFactory extends SSLSocketFactory {
	/**
	 * Set only by the two-argument constructor and null otherwise. Every createPinnedSocket reuses
	 * it, so per-host contexts present the same client keys.
	 */
	private KeyManager[] kms = null;

	/**
	 * Each entry is XOR-ed with a fixed constant where used. Together they give the trust array
	 * length, the slot index, the SDK threshold, and decodeString's start, step, character key and
	 * position modulus.
	 */
	private static long scrambleKeys[] = { 161813401, 464371763, 801353895, 2002127372, 1309820249 };

	/**
	 * Factory of the instance-wide context; only the cipher-suite queries use it, while the
	 * createSocket fallbacks ask sslcontext for a new factory.
	 */
	private final SSLSocketFactory s;
	private final SSLContext sslcontext;

	/**
	 * Builds the fallback context with a pinning trust manager that is not bound to any host. It
	 * picks PinningTrustManager when SDK_INT reaches the derived threshold and
	 * PinningTrustManager2 otherwise. The null key managers and null random source defer to the
	 * installed providers' defaults.
	 */
	public SecureSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
		sslcontext = SSLContext.getInstance(decodeString(""));
		TrustManager[] arrTrustManager = new TrustManager[(int) scrambleKeys[0] ^ 0x9a51398];
		arrTrustManager[(int) scrambleKeys[1] ^ 0x1badc033] = (Build.VERSION.SDK_INT >= ((int) scrambleKeys[2] ^ 0x2fc3b0bf)) ? new PinningTrustManager() : new PinningTrustManager2();
		sslcontext.init(null, arrTrustManager, null);
		s = sslcontext.getSocketFactory();
	}

	/**
	 * The caller's trust managers apply only to the fallback sslcontext. Per-host sockets still
	 * use pinning trust managers, but they reuse keyManagers through kms.
	 */
	public SecureSSLSocketFactory(final KeyManager[] keyManagers,
	                                final TrustManager[] trustManagers)
	        throws KeyManagementException,
	        NoSuchAlgorithmException {
		kms = keyManagers;
		sslcontext = SSLContext.getInstance(decodeString(""));
		sslcontext.init(keyManagers, trustManagers, null);
		s = sslcontext.getSocketFactory();
	}

	// Each character is XOR-ed with its position and a key derived from scrambleKeys
	public static String decodeString(String encode) {
		StringBuilder builder = new StringBuilder();
		// Position i enters the XOR as i modulo a derived value, so the same input character
		// decodes differently at different positions. A derived modulus of zero would throw
		// ArithmeticException on non-empty input.
		for (int i = (int) scrambleKeys[1] ^ 0x1badc033; i < encode.length(); i += (int) scrambleKeys[0] ^ 0x9a51398) {
			builder.append((char) ((i % ((int) scrambleKeys[4] ^ 0x4e12baa6)) ^ encode.charAt(i)
					^ ((int) scrambleKeys[3] ^ 0x7756adc3)));
		}
		return builder.toString();
	}

	/**
	 * Cipher suites are reported from the instance-wide factory s, not from any per-host context.
	 */
	@Override
	public String[] getDefaultCipherSuites() {
		return s.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return s.getSupportedCipherSuites();
	}

	/**
	 * Returns exactly the socket it receives, whether or not it is an SSLSocket. An
	 * IllegalArgumentException from reading the protocols is caught and does not block the return.
	 */
	private static Socket logEnabledProtocols(final Socket socket) {
		if (socket instanceof SSLSocket) {
			try {
				final String[] enabledProtocols = ((SSLSocket) socket).getEnabledProtocols();
				final StringBuilder sb = new StringBuilder(decodeString(""));
				sb.append(Arrays.toString(enabledProtocols));
			} catch (final IllegalArgumentException e) {
				final StringBuilder sb = new StringBuilder(decodeString(""));
				sb.append(e.getMessage());
			}
		}
		return socket;
	}

	/**
	 * A new SSLContext is built on every call so that the pinning trust manager is bound to this
	 * host. Nothing is cached, so each socket pays for a full context init.
	 */
	private Socket createPinnedSocket(final String host, final int port) throws IOException, KeyManagementException, NoSuchAlgorithmException {
		final SSLContext sslcontext = SSLContext.getInstance(decodeString(""));
		TrustManager[] arrTrustManager = new TrustManager[(int) scrambleKeys[0] ^ 0x9a51398];
		arrTrustManager[(int) scrambleKeys[1] ^ 0x1badc033] = (Build.VERSION.SDK_INT >= ((int) scrambleKeys[2] ^ 0x2fc3b0bf)) ? new PinningTrustManager(host) : new PinningTrustManager2(host);
		sslcontext.init(kms, arrTrustManager, null);
		return sslcontext.getSocketFactory().createSocket(host, port);
	}

	private Socket createPinnedSocket(final String host, final int port, final InetAddress localAddress, final int localPort) throws IOException, KeyManagementException, NoSuchAlgorithmException {
		final SSLContext sslcontext = SSLContext.getInstance(decodeString(""));
		TrustManager[] arrTrustManager = new TrustManager[(int) scrambleKeys[0] ^ 0x9a51398];
		arrTrustManager[(int) scrambleKeys[1] ^ 0x1badc033] = (Build.VERSION.SDK_INT >= ((int) scrambleKeys[2] ^ 0x2fc3b0bf)) ? new PinningTrustManager(host) : new PinningTrustManager2(host);
		sslcontext.init(kms, arrTrustManager, null);
		return sslcontext.getSocketFactory().createSocket(host, port, localAddress, localPort);
	}

	/**
	 * With only an InetAddress, the trust manager is bound to address.getHostName(). That call can
	 * do a reverse DNS lookup when the address was created without a name.
	 */
	private Socket createPinnedSocket(final InetAddress address, final int port) throws IOException, KeyManagementException, NoSuchAlgorithmException {
		final SSLContext sslcontext = SSLContext.getInstance(decodeString(""));
		TrustManager[] arrTrustManager = new TrustManager[(int) scrambleKeys[0] ^ 0x9a51398];
		arrTrustManager[(int) scrambleKeys[1] ^ 0x1badc033] =
		        (Build.VERSION.SDK_INT >= ((int) scrambleKeys[2] ^ 0x2fc3b0bf)) ?
		                new PinningTrustManager(address.getHostName()) : new PinningTrustManager2(
		                address.getHostName());
		sslcontext.init(kms, arrTrustManager, null);
		return sslcontext.getSocketFactory().createSocket(address, port);
	}

	private Socket createPinnedSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException, KeyManagementException,
	        NoSuchAlgorithmException {
		final SSLContext sslcontext = SSLContext.getInstance(decodeString(""));
		TrustManager[] arrTrustManager = new TrustManager[(int) scrambleKeys[0] ^ 0x9a51398];
		arrTrustManager[(int) scrambleKeys[1] ^ 0x1badc033] =
		        (Build.VERSION.SDK_INT >= ((int) scrambleKeys[2] ^ 0x2fc3b0bf)) ?
		                new PinningTrustManager(address.getHostName()) : new PinningTrustManager2(
		                address.getHostName());
		sslcontext.init(kms, arrTrustManager, null);
		return sslcontext.getSocketFactory().createSocket(address, port, localAddress, localPort);
	}

	/**
	 * Layers TLS over an already connected socket. host binds the trust manager, and autoClose
	 * decides whether closing the TLS socket also closes the underlying one.
	 */
	private Socket createPinnedSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException, KeyManagementException,
	        NoSuchAlgorithmException {
		final SSLContext sslcontext = SSLContext.getInstance(decodeString(""));
		TrustManager[] arrTrustManager = new TrustManager[(int) scrambleKeys[0] ^ 0x9a51398];
		arrTrustManager[(int) scrambleKeys[1] ^ 0x1badc033] = (Build.VERSION.SDK_INT >= ((int) scrambleKeys[2] ^ 0x2fc3b0bf)) ? new PinningTrustManager(host) : new PinningTrustManager2(host);
		sslcontext.init(kms, arrTrustManager, null);
		return sslcontext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	/**
	 * Only the two checked context errors trigger the fallback. An IOException from creating the
	 * socket propagates to the caller unchanged.
	 */
	@Override
	public Socket createSocket(String host, int port) throws IOException {
		final StringBuilder sb = new StringBuilder(decodeString(""));
		try {
			return logEnabledProtocols(createPinnedSocket(host, port));
		} catch (KeyManagementException e) {
		} catch (NoSuchAlgorithmException e) {
		}
		// The fallback uses the instance-wide sslcontext. Its trust manager is either the
		// host-unbound pinning one from the no-argument constructor or the caller's own from the
		// other constructor.
		return logEnabledProtocols(sslcontext.getSocketFactory().createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress,
	                             int localPort) throws IOException {
		final StringBuilder sb = new StringBuilder(decodeString(""));
		try {
			return logEnabledProtocols(createPinnedSocket(host, port, localAddress, localPort));
		} catch (KeyManagementException e) {
		} catch (NoSuchAlgorithmException e) {
		}
		return logEnabledProtocols(sslcontext.getSocketFactory().createSocket(host, port, localAddress, localPort));
	}

	/**
	 * Same pinned-first, fallback-second order as the host-name overloads, with the pinned host
	 * taken from address.
	 */
	@Override
	public Socket createSocket(InetAddress address, int port)
	        throws IOException {
		final StringBuilder sb = new StringBuilder(decodeString(""));
		sb.append(address);
		try {
			return logEnabledProtocols(createPinnedSocket(address, port));
		} catch (KeyManagementException e) {
		} catch (NoSuchAlgorithmException e) {
		}
		return logEnabledProtocols(sslcontext.getSocketFactory()
		        .createSocket(address, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port,
	                             InetAddress localAddress, int localPort)
	        throws IOException {

		final StringBuilder sb = new StringBuilder(decodeString(""));
		sb.append(address.getHostName());
		try {
			// Here too the pinned host name comes from address.getHostName(), while localAddress
			// and localPort only pick the local end of the connection.
			return logEnabledProtocols(createPinnedSocket(address, port, localAddress, localPort));
		} catch (KeyManagementException e) {
		} catch (NoSuchAlgorithmException e) {
		}
		return logEnabledProtocols(sslcontext.getSocketFactory()
		        .createSocket(address, port, localAddress, localPort));
	}

	/**
	 * Layered sockets follow the same rule: the per-host pinned context first, and the instance
	 * sslcontext only if that context cannot be created.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port,
	                             boolean autoClose) throws IOException {
		final StringBuilder sb = new StringBuilder(decodeString(""));
		try {
			return logEnabledProtocols(createPinnedSocket(socket, host, port, autoClose));
		} catch (KeyManagementException e) {
		} catch (NoSuchAlgorithmException e) {
		}
		return logEnabledProtocols(sslcontext.getSocketFactory().createSocket(socket, host, port, autoClose));
	}

}
