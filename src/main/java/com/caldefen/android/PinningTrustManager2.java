/*
 * Validates server certificate chains in stages: it rejects null or empty chains, refuses when
 * AppState reports the connection blocked, runs the platform default trust manager, then requires
 * that some certificate hashes to a pin listed for the hostname in AppState.certificatePins. Pin
 * mismatches and default-check failures go to CertificateFailureHandler before being rethrown, but
 * default-check failures skip the handler while pinning is disabled. The static pinningDisabled
 * flag is shared by every instance. Client checks defer to the default manager.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.util.Utility;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import vkey.android.vos.VosWrapper;

public final class PinningTrustManager2 implements X509TrustManager {
   private static long[] constants = new long[6];
   /**
    * Being static, one setDisabled call affects every instance; the static block sets its starting
    * value.
    */
   private static boolean pinningDisabled;
   private X509TrustManager defaultTrustManager;
   private String hostname;
   private final Map<String, List<String>> pinnedHashes;

   public PinningTrustManager2() {
      try {
         TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         // Passing a null KeyStore makes the factory use the platform's default trust store.
         factory.init((KeyStore)null);
         TrustManager[] trustManagers = factory.getTrustManagers();
         // If no manager comes back or an exception is caught, defaultTrustManager stays null, and
         // checkServerTrusted then skips the platform check.
         if (trustManagers.length > 0) {
            this.defaultTrustManager = (X509TrustManager)trustManagers[(int)constants[0] ^ 0x3c18b49c];
         }
      } catch (KeyStoreException | NoSuchAlgorithmException exception) {
         StringBuilder message = new StringBuilder(decode(""));
         exception.getMessage();
      }

      // The map reference is shared with AppState rather than copied.
      this.pinnedHashes = AppState.certificatePins;
   }

   /**
    * Only this constructor sets hostname, which checkServerTrusted lowercases and looks up in the
    * pin map whenever pinning is active.
    */
   public PinningTrustManager2(String hostname) {
      this();
      this.hostname = hostname;
   }

   // XORs each character with the next value of a 16-bit LFSR keystream
   public static String decode(String encoded) {
      // The register is reseeded on every call, so each string is decoded independently of earlier
      // calls.
      int state = (int)constants[2] ^ 0x9b828f7;
      StringBuilder builder = new StringBuilder();

      for(int index = (int)constants[0] ^ 0x3c18b49c; index < encoded.length(); index++) {
         int feedback = state >> ((int)constants[0] ^ 0x3c18b49c) ^ state >> ((int)constants[3] ^ 0x6e45aa)
               ^ state >> ((int)constants[4] ^ 0x79b67c58) ^ state >> 5;
         long one = constants[1];
         // The char cast keeps the register at 16 bits after the feedback bit is shifted in at the
         // top.
         state = (char)(state >> ((int)one ^ 0x5216c81b)
               | (char)(feedback & ((int)one ^ 0x5216c81b)) << ((int)constants[5] ^ 0x3ac4bc94));
         char current = encoded.charAt(index);
         int sum = current + state;
         int notBoth = ~current | ~state;
         builder.append((char)(((int)constants[1] ^ 0x5216c81b) + sum + notBoth - (sum - (((int)constants[1] ^ 0x5216c81b) + sum + notBoth))));
      }

      return builder.toString();
   }

   private static String digestHex(byte[] data) {
      try {
         // Any exception, including an unknown algorithm name, makes this return null, and that
         // null is then looked up in the pin list.
         String algorithm = decode("");
         MessageDigest digest = MessageDigest.getInstance(algorithm);
         digest.reset();
         // The digest bytes become hex characters, so pins must be stored in that same hex form to
         // match.
         return new String(Utility.toHexChars(digest.digest(data)));
      } catch (Exception exception) {
         return null;
      }
   }

   /**
    * With no context from AppState the call does nothing. Otherwise the flag changes only when
    * VosWrapper runs the submitted task.
    */
   public static void setDisabled(boolean disabled) {
      Context context = AppState.getContext();
      if (context != null) {
         VosWrapper.getInstance(context).execute(() -> {
            pinningDisabled = disabled;
         });
      }
   }

   @Override
   public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      this.defaultTrustManager.checkClientTrusted(chain, authType);
   }

   @Override
   public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      if (chain == null) {
         throw new IllegalArgumentException(decode(""));
      } else if (chain.length == 0) {
         throw new IllegalArgumentException(decode(""));
      } else {
         StringBuilder message = new StringBuilder(decode(""));
         AppState.isConnectionBlocked();
         message = new StringBuilder(decode(""));
         // Only this second isConnectionBlocked result decides; the call above discards its
         // result.
         if (AppState.isConnectionBlocked()) {
            throw new CertificateException(decode(""));
         } else {
            // Platform validation runs before pinning, so an untrusted chain fails even when its
            // hash is pinned.
            if (this.defaultTrustManager != null) {
               try {
                  this.defaultTrustManager.checkServerTrusted(chain, authType);
               } catch (CertificateException exception) {
                  if (!pinningDisabled) {
                     CertificateFailureHandler.handle(exception);
                  }
                  // The exception is rethrown either way; pinningDisabled only decides whether the
                  // handler sees it first.
                  throw exception;
               }
            }

            if (!pinningDisabled && this.pinnedHashes != null) {
               // Locale.ENGLISH avoids locale-specific case rules, so lookups match map keys
               // stored in lower case.
               this.hostname = this.hostname.toLowerCase(Locale.ENGLISH);
               if (this.pinnedHashes.containsKey(this.hostname)) {
                  List<String> pins = this.pinnedHashes.get(this.hostname);
                  // matched starts from a value derived from constants[0] and is replaced on the
                  // first pinned hash. The check below throws while it is still zero.
                  int matched = (int)constants[0] ^ 0x3c18b49c;
                  if (pins != null && !pins.isEmpty()) {
                     // The chain passes if any certificate's digest is pinned for this host
                     for(int index = 0x3c18b49c ^ (int)constants[0]; index < chain.length; index++) {
                        // Each certificate's full encoded form is hashed, so a pin identifies a
                        // whole certificate, not just a key.
                        String hash = digestHex(chain[index].getEncoded());
                        StringBuilder entry = new StringBuilder(decode(""));
                        decode("");
                        if (pins.contains(hash)) {
                           matched = (int)constants[1] ^ 0x5216c81b;
                           decode("");
                           break;
                        }
                     }
                  }

                  if (matched == 0) {
                     decode("");
                     CertificateException mismatch = new CertificateException(decode(""));
                     // The mismatch is reported to the handler and then thrown, so the connection
                     // fails either way.
                     CertificateFailureHandler.handle(mismatch);
                     throw mismatch;
                  }

               } else {
                  // Hosts with no entry in the pin map pass after the platform check alone.
                  decode("");
               }
            }
         }
      }
   }

   @Override
   public final X509Certificate[] getAcceptedIssuers() {
      // Returning an empty array means no issuer list is offered to the peer.
      return new X509Certificate[0];
   }

   static {
      constants[0] = (long)1008252060;
      constants[1] = (long)1377224730;
      constants[2] = (long)163087367;
      constants[3] = (long)7226792;
      constants[4] = (long)2042002523;
      constants[5] = (long)985971867;
      // The starting value is derived from constants[0], so that element must be assigned first,
      // as it is above.
      pinningDisabled = ((int)constants[0] ^ 0x3c18b49c) != 0;
   }
}
