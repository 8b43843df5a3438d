package com.caldefen.android.secure.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.caldefen.android.LogHandlerHolder;
import com.caldefen.android.OverlayLayoutListener;
import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Places a full-screen overlay that lets touches pass through and a touchable 20-pixel strip along
 * the bottom edge. It reports selected touches as local broadcasts.
 */
public class OverlayService extends Service implements View.OnTouchListener {
    public static final String TAG = "OverlayService";
    private static final byte[] stringTable = {50, -47, -24, -70, -11, -6, 20, -75, 51, 13, -10, 14, -3, -6, -5, -54, 72, -15, 14,
            -20, 17, -14, -54, 40, -15, 14, -20, 17, -14, 27, -16, 7, -17, 13, -6, -11, 24, 6, -27, 1, 15, -15, -2, 17,
            -15, -1, 65, 3, 0, -68, 87, -18, -4, 10, -25, 19, 1, -1, 13, -13, 9, -11, 2, -43, 73, 5, -5, 11, -40, 21,
            24, -10, 6, -1, -36, 17, 17, -17, 12, 25, -71, 11, 40, 27, 6, -18, 5, -72, 77, -8, -43, -26, 35, 0, -68, 76,
            -11, 24, -10, 6, -1, -1, -83, 83, 2, -18, 0, 2, 14, 0, 35, 0, -68, 76, -11, 24, -10, 6, -1, -1, -83, 70, -5,
            8, 3, -7, -1, 48, -3, -14, 3, -1, -2, 18, 1, -84, 82, -13, 8, 2, 7, -17, -25, 21, 24, -10, 6, -1, -1, -83,
            82, -13, 8, 2, 7, -17, -69, 84, -12, -3, -69, 84, -5, 1, -26, 19, 10, -10, -7, 10, -7, -36, 34, 17, -11, 13,
            -13, 11, 5, -63, 73, 5, -5, 11, -40, 21, 24, -10, 6, -1, -36, 17, 17, -17, 12, -77, 65, 3, 0, -68, 84, -12,
            -3, -69, 78, -13, 19, -11, 13, -17, -26, 26, 20, -23, 13, -14, 17, -14, -24, 21, 24, -10, 6, -1, -40, 29,
            10, 1, -15, 9, -9, 13, -56, 5, 2, 5, -1, -21, 14, -8, 15, -12, 7, -11, 82, -13, 8, 2, 7, -17, -25, 21, 24,
            -10, 6, -1, -1, 73, 5, -5, 11, -40, 21, 24, -10, 6, -1, -36, 17, 17, -17, 12, -77, 65, 3, 0, -68, 84, -12,
            -3, -69, 82, -3, 0, 5, -40, 21, 24, -10, 6, -1, -58, 19, 8, 2, 7, -17, -69, 76, -11, 24, -10, 6, -1, -1,
            -83, 70, -5, 8, 3, -7, -1, -68, 37, 51, -21, 2, 11, 4, -11, 6, -1, -52, 82, -13, 8, 2, 7, -17, -25, 21, 24,
            -10, 6, -1, -1, -83, 82, -13, 8, 2, 7, -17, -69, 84, -12, -3, -69, 78, -13, 19, -11, 13, -17, -26, 26, 20,
            -23, 13, -14, 17, -14, -24, 21, 24, -10, 6, -1, -40, 29, 10, 1, -15, 9, -9, 13, -56, 73, 5, -5, 11, -40, 21,
            24, -10, 6, -1, -36, 17, 17, -17, 12, -77, 37, 51, -21, 2, 11, 4, -11, 6, -1, -52, 82, -13, 8, 2, 7, -17,
            -25, 21, 24, -10, 6, -1, -1, -83, 82, -13, 8, 2, 7, -17, -69, 84, -12, -3, -69, 82, -3, 0, 5, -40, 21, 24,
            -10, 6, -1, -58, -13, 8, 2, 7, -17, -15, 19, -4, 18, -87, 76, -11, 24, -10, 6, -1, -1, -83, 79, 7, -17, 13,
            -6, -11, 24, -35, 19, -4, 18, -87, 70, -5, 8, 3, -7, -1, -42, -12, 19, 8, 2, 7, -17, -69, 76, -11, 24, -10,
            6, -1, -1, -83, 83, 2, -18, 0, 2, 14, 0, -11, -6, 20, -75, 51, 13, -10, 14, -3, -6, -5, -54, 72, -15, 14,
            -20, 17, -14, -54, 40, -15, 14, -20, 17, -14, 27, -12, 1, -5, 1, 15, -16, 7, -17, 13, -6, -11, 24, 6, -12,
            -14, 13, 4, -13, -6, 2, 73, 5, -5, 11, -40, 21, 24, -10, 6, -1, -36, 17, 17, -17, 12, -77, 65, 3, 0, -68,
            84, -5, 1, -26, 19, 10, -10, -7, 10, -7, -36, 34, 17, -11, 13, -13, 11, 5, -63, 19, 8, 2, 7, -17, -69, 76,
            -11, 24, -10, 6, -1, -1, -83, 70, -5, 8, 3, -7, -1, 14, 37, -15, 7, 20, -22, 5, 6, -52, 26, -13, 8, 2, 7,
            -17, -15, 19, -4, 18, -87, 76, -11, 24, -10, 6, -1, -1, -83, 78, -13, 21, -13, -2, -6, 19, -11, 6, -1, -24,
            19, -4, 18, -87, 70, -5, 8, 3, -7, -1, -42, -14, 5, -10, 11, 8, 39, -17, 13, -6, -11, 24, -38, 18, 13, 4,
            -13, -6, 2};
    /**
     * Several call sites derive arguments from this value, so changing it changes them. For
     * example, 123 >>> 2 is 30, 123 & 0x1dc is 88, 123 & 0xa5 is 33 and 123 & 0x1ee is 106.
     */
    private static int key = 123;
    private WindowManager.LayoutParams overlayParams;
    private LinearLayout overlayLayout;
    private WindowManager.LayoutParams bottomParams;
    private LinearLayout bottomBar;

    private View rootView;
    private Activity activity;
    private boolean layoutListenerAttached = false;
    private OverlayLayoutListener layoutListener = new OverlayLayoutListener(this);

    public static int getScreenHeight(OverlayService service, Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    // Each character is the previous one plus the next delta from the table.
    private static String decodeString(int key, int len, int offset) {
        byte[] table = stringTable;
        int keyIndex = key + 4;
        int actualLen = len + 2;
        byte[] result = new byte[actualLen];
        int currentOffset = offset + 32;
        int resultIndex = 0;
        while (true) {
            int nextIndex = resultIndex + 1;
            result[resultIndex] = (byte) currentOffset;
            if (nextIndex == actualLen) {
                break;
            }
            currentOffset = currentOffset + table[keyIndex];
            resultIndex = nextIndex;
            keyIndex++;
        }
        // Interning gives equal results one shared instance.
        return new String(result, 0).intern();
    }

    private void removeOverlayViews() {
        // overlayLayout is dereferenced here, so it must already be built by onCreate.
        this.overlayLayout.setOnTouchListener(null);

        WindowManager windowManager = (WindowManager) getSystemService(decodeString(649, stringTable[318], stringTable[50]));
        // removeView throws for a view that is not attached, and the catch absorbs that. This
        // method can therefore run when the views were never added.
        try {
            if (windowManager != null) {
                decodeString(654, stringTable[78], -stringTable[1]);
                decodeString(473, stringTable[6], stringTable[0]);
                if (this.overlayLayout != null) {
                    windowManager.removeView(this.overlayLayout);
                }
                if (this.bottomBar != null) {
                    windowManager.removeView(this.bottomBar);
                }
            } else {
                decodeString(654, stringTable[78], -stringTable[1]);
                decodeString(579, stringTable[55], stringTable[0]);
            }
        } catch (Exception exception) {
            decodeString(654, stringTable[78], -stringTable[1]);
            decodeString(288, key >>> 2, stringTable[0]);
            exception.getMessage();
        }
    }

    private void broadcastEvent(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        DatabaseHandler databaseHandler = LogHandlerHolder.databaseHandler;
        if (databaseHandler != null) {
            databaseHandler.addLog(LogHandlerHolder.logTag, decodeString(key, stringTable[123], stringTable[172]) + intent.getAction(), true);
        }
    }

    public static boolean isAcceptingText(OverlayService service) {
        return service.isTextInputActive();
    }

    public static Activity getActivity(OverlayService service) {
        return service.activity;
    }

    /**
     * Each view is removed and then added again because adding a view that is already attached
     * throws. Repeated start commands therefore leave one copy of each view. The first removal
     * fails harmlessly while the view is not yet attached.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addOverlayViews() {
        this.overlayLayout.setOnTouchListener(this);

        WindowManager windowManager = (WindowManager) getSystemService(decodeString(649, stringTable[318], stringTable[50]));
        if (windowManager != null) {
            if (this.overlayLayout != null && this.overlayParams != null) {
                try {
                    windowManager.removeView(this.overlayLayout);
                } catch (Exception exception) {
                    decodeString(654, stringTable[78], -stringTable[1]);
                    decodeString(435, -stringTable[74], stringTable[136]);
                    exception.getMessage();
                }
                windowManager.addView(this.overlayLayout, this.overlayParams);
            }
            if (this.bottomBar != null && this.bottomParams != null) {
                try {
                    windowManager.removeView(this.bottomBar);
                } catch (Exception exception) {
                    decodeString(654, stringTable[78], -stringTable[1]);
                    decodeString(609, stringTable[658], stringTable[136]);
                    exception.getMessage();
                }
                windowManager.addView(this.bottomBar, this.bottomParams);
            }
            decodeString(654, stringTable[78], -stringTable[1]);
            decodeString(key & 0x1dc, stringTable[20], key & 0xa5);
            return;
        }
        decodeString(654, stringTable[78], -stringTable[1]);
        decodeString(key & 0x1ee, -stringTable[30], key & 0xa5);
    }

    public static void detachViews(OverlayService service) {
        service.removeOverlayViews();
    }

    private boolean isTextInputActive() {
        // Reports false when the input method service is unavailable.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(decodeString(229, stringTable[53], stringTable[64]));
        if (inputMethodManager != null) {
            return inputMethodManager.isAcceptingText();
        }
        return false;
    }

    public static void attachViews(OverlayService service) {
        service.addOverlayViews();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        decodeString(654, stringTable[78], -stringTable[1]);
        decodeString(60, stringTable[11], stringTable[48]);
        int sdkVersion = Build.VERSION.SDK_INT;
        // From API 26 on, overlays must use TYPE_APPLICATION_OVERLAY.
        if (sdkVersion < Build.VERSION_CODES.O) {
            // The overlay sees outside-touch events but never takes the touch or focus.
            this.overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            this.overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        if (sdkVersion < Build.VERSION_CODES.O) {
            // Not focusable only, so this strip does receive touches.
            this.bottomParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 20,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            this.bottomParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 20,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        this.bottomParams.gravity = Gravity.BOTTOM;
        WeakReference reference = LogHandlerHolder.activityReference;
        decodeString(654, stringTable[78], -stringTable[1]);
        decodeString(-stringTable[475], stringTable[20], stringTable[48]);
        Objects.toString(reference);
        decodeString(654, stringTable[78], -stringTable[1]);
        decodeString(599, stringTable[60], stringTable[48]);
        // The layout listener is attached only on API 31 and later, and only while the weakly held
        // activity still exists.
        if (sdkVersion >= Build.VERSION_CODES.S && reference != null) {
            this.activity = (Activity) reference.get();
            if (this.activity != null) {
                try {
                    this.rootView = this.activity.getWindow().getDecorView().getRootView();
                    this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
                    // This is set only after addOnGlobalLayoutListener succeeds, so onDestroy
                    // removes only a listener that was actually added.
                    this.layoutListenerAttached = true;
                    decodeString(654, stringTable[78], -stringTable[1]);
                    decodeString(540, -stringTable[664], stringTable[48]);
                    Objects.toString(this.activity);
                    decodeString(654, stringTable[78], -stringTable[1]);
                    decodeString(253, stringTable[172], stringTable[48]);
                    Objects.toString(this.rootView);
                    decodeString(654, stringTable[78], -stringTable[1]);
                    decodeString(176, -stringTable[322], stringTable[48]);
                    Objects.toString(this.layoutListener);
                } catch (Exception exception) {
                    decodeString(654, stringTable[78], -stringTable[1]);
                    decodeString(373, stringTable[79], stringTable[48]);
                    exception.getMessage();
                    exception.printStackTrace();
                }

            }
        }
        this.overlayLayout = new LinearLayout(this);
        // A transparent background keeps both views from hiding the content underneath.
        this.overlayLayout.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        this.bottomBar = new LinearLayout(this);
        this.bottomBar.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onDestroy() {
        // The broadcast is sent before any teardown.
        this.broadcastEvent(decodeString(494, 45, stringTable[50] - 1));

        decodeString(654, stringTable[78], -stringTable[1]);
        decodeString(240, stringTable[78], stringTable[48]);
        if (this.layoutListenerAttached && this.rootView != null) {
            decodeString(654, stringTable[78], -stringTable[1]);
            decodeString(132, -stringTable[63], stringTable[48]);
            Objects.toString(this.activity);
            decodeString(654, stringTable[78], -stringTable[1]);
            decodeString(399, stringTable[92], stringTable[48]);
            Objects.toString(this.rootView);
            decodeString(654, stringTable[78], -stringTable[1]);
            decodeString(319, 53, stringTable[48]);
            Objects.toString(this.layoutListener);

            this.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
            // Clearing these drops the service's strong references to the activity and its view
            // tree.
            this.rootView = null;
            this.activity = null;
        }
        this.removeOverlayViews();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.addOverlayViews();
        // If the process is killed, the system may recreate the service and call this again with a
        // null intent, which re-adds the views.
        return START_STICKY;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Coordinates are truncated, so 0.7 becomes 0 and any point within the first pixel counts
        // as zero.
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        decodeString(654, stringTable[78], -stringTable[1]);
        decodeString(-stringTable[7], stringTable[78], -stringTable[1]);
        decodeString(472, stringTable[48], stringTable[78]);
        // The broadcast fires only when both coordinates are zero and no text input is active.
        if (x == 0 && y == 0 && !this.isTextInputActive()) {
            byte start = stringTable[48];
            this.broadcastEvent(decodeString(start, start | 0x29, stringTable[50] - 1));
        }
        // Every touch delivered here is consumed.
        return true;
    }
}
