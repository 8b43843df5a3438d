package com.caldefen.android;

import collections.IndexedList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;

final class ServerProbeTask implements Callable {
   private static long[] keys = new long[5];
   private final IndexedList<String> payloads;
   private final String host;
   private final int timeoutMs;
   private final int port;

   public ServerProbeTask(String serverHost, int protocol, int serverPort, IndexedList<String> probePayloads) {
      this.host = serverHost;
      this.timeoutMs = 500;
      this.port = serverPort;
      this.payloads = probePayloads;
   }

   // On a timeout the next payload is tried until all payloads have been used.
   private TaggedValue connectWithRetry(int payloadIndex) {
      int payloadAttempt = payloadIndex;

      while(true) {
         try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(this.host, this.port), this.timeoutMs);
            socket.setSoTimeout(this.timeoutMs);
            new StringBuilder(decode(""));
            decode("");
            if (payloadAttempt > this.payloads.size()) {
               return new TaggedValue(this.port, decode(""));
            }

            return this.exchange(socket, payloadAttempt);
         } catch (SocketTimeoutException e) {
            if (payloadAttempt < this.payloads.size()) {
               ++payloadAttempt;
            } else {
               return new TaggedValue(this.port, decode(""));
            }
         } catch (IOException e) {
            return null;
         }
      }
   }

   private TaggedValue exchange(Socket socket, int payloadIndex) throws IOException {
      if (payloadIndex > 0) {
         OutputStream out = socket.getOutputStream();
         String payload = this.payloads.elementAt(payloadIndex - 1);
         if (payload != null) {
            out.write(payload.getBytes());
         }

         out.flush();
      }

      try {
         BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

         String response = reader.readLine();
         if (response == null) {
            return this.connectWithRetry(payloadIndex + 1);
         }
         if (payloadIndex > 0) {
            response = response + (char) ((int) keys[2] ^ 0x595752d) + reader.readLine();
         }

         if (response.contains(decode("")) || response.contains(decode("")) || response.contains(decode(""))) {
            return this.connectWithRetry(payloadIndex + 1);
         } else {
            return new TaggedValue(this.port, response);
         }
      } catch (IOException e) {
         return this.connectWithRetry(payloadIndex + 1);
      }
   }

   // Each character is XOR-ed with a key derived from keys[4].
   public static String decode(String encoded) {
      StringBuilder sb = new StringBuilder();

      for(int index = (int) keys[3] ^ 0x67359492; index < encoded.length(); index++) {
         char c = encoded.charAt(index);
         sb.append((char) (c ^ ((int) keys[4] ^ 0x1be1d4dc)));
      }

      return sb.toString();
   }

   @Override
   public final Object call() {
      return this.connectWithRetry((int) keys[3] ^ 0x67359492);
   }

   static {
      keys[0] = 1192203265L;
      keys[1] = 833237127L;
      keys[2] = 93680935L;
      keys[3] = 1731564690L;
      keys[4] = 467756679L;
   }
}
