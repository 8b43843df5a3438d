/*
 * A Handler bound to the given Looper. For one message code it calls LocalBroadcastManager.a with
 * the stored manager on that looper's thread, and it passes every other message to the base
 * Handler.
 */
package com.caldefen.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class LocalMessageHandler extends Handler {
   private static long[] constants = new long[1];
   private LocalBroadcastManager manager;

   public LocalMessageHandler(LocalBroadcastManager manager, Looper looper) {
      super(looper);
      this.manager = manager;
   }

   @Override
   public final void handleMessage(Message message) {
      // The matched code is computed from constants[0], which the static block sets when the class
      // loads.
      if (message.what == ((int)constants[0] ^ 0x8e6f19)) {
         LocalBroadcastManager.a(this.manager);
      } else {
         super.handleMessage(message);
      }
   }

   static {
      constants[0] = (long)9334552;
   }
}
