/*
 * Tracks whether the app process is in the foreground through one shared instance.
 * registerCallbacks attaches an activity tracker to the Application and, on the main thread, adds
 * a lambda observer to the process-wide lifecycle; the lambda forwards each event to
 * onLifecycleEvent. That method rewrites the public inForeground flag on ON_STOP and ON_RESUME.
 * The static block must fill the constants array before INSTANCE is built, because the
 * inForeground initializer reads constants[0] during construction.
 */
package com.caldefen.android;

import android.app.Application;
import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

public final class AppLifecycleObserver {
   private static long[] constants = new long[2];
   private static final AppLifecycleObserver INSTANCE;
   public boolean inForeground = ((int)(constants[0] ^ 286668479L) & 1) != 0;
   private final LifecycleEventObserver lifecycleObserver;
   private final Application.ActivityLifecycleCallbacks activityCallbacks;

   public AppLifecycleObserver() {
      AppLifecycleObserver self = this;
      // The lambda is kept in a field so the same observer object is added each time, rather than
      // a new one per registration.
      this.lifecycleObserver = (source, event) -> {
         self.onLifecycleEvent(source, event);
      };
      this.activityCallbacks = new ActivityTracker(this);
   }

   public static AppLifecycleObserver getInstance() {
      return INSTANCE;
   }

   public static void registerCallbacks(Context context) {
      AppLifecycleObserver instance = INSTANCE;
      Application application = (Application)context.getApplicationContext();
      // Unregistering first means repeated registerCallbacks calls do not leave the same callbacks
      // object registered twice.
      application.unregisterActivityLifecycleCallbacks(instance.activityCallbacks);
      application.registerActivityLifecycleCallbacks(instance.activityCallbacks);
      // Lifecycle observers have to be added on the main thread, so the registration is posted to
      // the main executor instead of running on the caller's thread.
      ContextCompat.getMainExecutor(context).execute(() -> {
         instance.registerLifecycleObserver();
      });
   }

   private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
      // Every event other than ON_STOP and ON_RESUME leaves inForeground as it was.
      switch(event) {
      case ON_STOP:
         this.inForeground = (((int)constants[0] ^ 0x111636bf) & 1) != 0;
         break;
      case ON_RESUME:
         this.inForeground = (((int)constants[1] ^ 0x5dce22aa) & 1) != 0;
      }

   }

   private void registerLifecycleObserver() {
      ProcessLifecycleOwner.get().getLifecycle().addObserver(this.lifecycleObserver);
   }

   static {
      constants[0] = (long)286668479;
      constants[1] = (long)1573790379;
      INSTANCE = new AppLifecycleObserver();
   }
}
