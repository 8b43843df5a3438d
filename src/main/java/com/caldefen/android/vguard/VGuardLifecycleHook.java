package com.caldefen.android.vguard;

/**
 * Every hook must implement the two deprecated overloads; the no-argument methods default to doing
 * nothing.
 */
public interface VGuardLifecycleHook {
     default void onPause() {}
     default void onResume() {}
     default void onDestroy() {}
     @Deprecated
     void onResume(AppInBackgroundFinder appInBackgroundFinder);
     @Deprecated
     void onPause(AppInBackgroundFinder appInBackgroundFinder);
}
