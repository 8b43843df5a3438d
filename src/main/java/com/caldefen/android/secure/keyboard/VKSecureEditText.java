/*
 * Replaces the system soft keyboard with an in-app keyboard shown in a PopupWindow at the bottom
 * of the root view while this field has focus. The keyboard machinery is set up only when
 * LogHandlerHolder.enabled is true; otherwise the field mostly behaves as a plain EditText. Focus,
 * touch and input-connection events post delayed tasks that lead to showKeyboard, which builds the
 * popup, positions it from the visible display frame and rotation, and registers a listener on the
 * activity's decor view. onLayout, onConfigurationChanged and onWindowFocusChanged move, re-create
 * or dismiss the popup, and dismissKeyboard undoes the view shift and resets state. Typed keys
 * arrive through addText, and clipboard actions may carry the text encrypted as hex when
 * LogHandlerHolder.key is set.
 */
package com.caldefen.android.secure.keyboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldefen.android.CryptoUtil;
import com.caldefen.android.LogHandlerHolder;
import com.caldefen.android.SpecialKeyListener;
import com.caldefen.android.KeyboardHelper;
import com.caldefen.android.ShowPopupTask;
import com.caldefen.android.PopupPositionUpdater;
import com.caldefen.android.TouchFocusTask;
import com.caldefen.android.ConfigChangeTask;
import com.caldefen.android.FocusShowTask;
import com.caldefen.android.ConnectTask;
import com.caldefen.android.LayoutChangeListener;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Objects;

/**
 * An EditText that shows the secure keyboard in a popup instead of the
 * system keyboard while it has focus.
 */
public class VKSecureEditText extends EditText implements SpecialKeyListener {
    /**
     * Byte table read by decodeString; the methods below also take single bytes from it by index
     * to build decodeString's arguments, so changing any entry changes every string and offset
     * derived from it.
     */
    private static final byte[] encodedData = {65, -41, -41, -20, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14,
            -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -67, 2, -18, 14, 69, -18, 18, -89,
            41, 1, -4, 25, 26, 2, -15, 28, 8, -31, -4, 10, -11, 11, -6, 1, 78, -77, 36, -37, 42, -37, 8, -11, -3, 8, 45,
            26, 3, -5, 19, -19, 11, -6, 1, -17, 38, 9, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31,
            -17, 42, -29, -4, 2, -1, -12, 84, -67, 2, -11, 50, -1, 1, 9, -9, 3, -7, 14, -13, 14, -17, 14, 13, -2, -2,
            -10, -1, 15, -13, 38, -21, -24, 10, -6, 1, 40, -29, -10, -1, 15, -9, 9, -13, 82, -82, 3, 0, -5, -2, 13, 4,
            -18, 87, -33, -34, -17, 11, -13, 13, -11, -5, 89, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16, -71, 2,
            -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11, -13, 10,
            -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, 69, -68, -5, -10, -1, 19, -13, 11, -2, 43, 11, -7, -8, 36, -18, 2,
            -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 3, 0, -5, 30, -19, 4, -18, 87, -73, -10, 29, -19,
            4, -18, 36, -21, -7, -8, 61, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68,
            -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -83, 16, -15, 13, 0, -9, 23, -18, 5, -16, 12,
            46, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10,
            -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -73, -10, 45, -41, 12, -18, 2, 14, 1, 42, 26, 2,
            -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -82, 3, -5, 19, -19, 11,
            -6, 1, 33, -34, 11, -1, 43, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19,
            2, -17, 84, -76, 7, -1, -14, 58, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39,
            -19, 2, -17, 84, -84, 5, -1, 54, 26, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7,
            14, -13, 14, -17, 14, 68, -68, -5, -10, 18, -1, -10, 7, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18,
            3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -83, 11, 7, -17, 13, 1, -5, -2, -5, 1, 21, -14, 8, -15, 12,
            -7, 11, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1,
            44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -67, 2, -11, 50, -12, 2, 63, -72, 11, 6, -20, 75, -51, -13, 10,
            -14, 3, 6, 5, 54, -69, 14, 2, -18, 3, 13, 55, -61, 6, -20, 23, -13, 14, -17, 14, 54, -40, 11, -8, -18, 2,
            -18, 3, 13, 32, -31, -5, -11, 32, -17, -19, 4, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -68, -5, -10, 6, 4, -10, 0, 32, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 11,
            -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 34, -21, -24, 10, -6, 1, 1,
            34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -89, 41, -31,
            -4, 57, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5,
            10, -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -67, 2, -18, 14, 69, -17, -9, 26, 11, 7,
            -17, 13, 1, -18, 1, -50, 1, 69, -20, -44, -1, -9, 74, -33, -17, -18, -1, 15, 69, -68, -5, -10, 18, -1, -10,
            7, 1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 40, -41, 12, -18,
            2, 48, -37, 7, -13, 7, 2, 1, 68, -70, -9, 12, -18, 2, 14, 1, -10, 43, -25, -21, 17, 29, -25, -17, 14, 22,
            -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 56, 26, 14, -7, 7, 2, -17, 84, -65, -11, 0, 2, -15, 48,
            -37, 8, -11, -3, 8, 26, -20, -17, 11, -2, -5, 44, -45, -5, 0, 5, 2, 77, 0, -82, 17, -22, 87, -67, 2, -11,
            50, 26, -12, 1, -8, 17, -13, -2, 48, -44, 28, -27, 31, -25, -15, 19, -7, 50, 26, 2, -15, 30, -19, -10, 10,
            7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -66, -13, -5, 0, 5, 2, 51, 26, 11, -7, -8, 36,
            -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 3, -5, 19, -19, 11, -6, 1, 78, -35, -44,
            11, -1, 43, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -89, 41, -31, -4,
            57, 26, 2, -15, 28, 8, -31, -4, 10, -11, 11, -6, 1, 78, -83, -1, 19, -19, -1, 2, 49, -31, -17, 13, 29, -29,
            -4, 2, -1, -12, 58, 26, 2, -15, 34, -29, -5, 19, -19, 11, -6, 1, 43, -44, 11, -1, 69, -50, -29, -5, 19, -19,
            11, -6, 1, 78, -35, -44, 11, -1, 43, 26, -12, -1, -9, 9, -18, 43, -25, -9, 7, -13, 12, 72, -28, 28, -79, 3,
            8, 24, -25, -9, 7, -13, 12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79,
            1, 23, -18, -5, 10, -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -72, 7, -18, 28, -18, -5,
            10, -11, -8, 49, -41, 12, -18, 2, 57, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14,
            -17, 14, 68, -71, 2, -15, 36, -24, -17, 6, 10, 6, 2, -11, 25, -16, -15, 13, 0, -9, 38, -29, -4, 2, -1, -12,
            84, -89, 63, 26, 14, -15, 33, -21, -7, -8, 36, -28, 9, -14, 43, -37, -2, -5, 1, 37, -31, 40, -41, 12, -18,
            2, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21,
            -31, -4, 10, -11, 11, -6, 1, 78, -75, 6, -20, 23, -13, 14, -17, 14, 28, -29, -4, 2, -1, -12, 58, 26, -30,
            -7, 16, -5, 7, 71, -84, 5, 79, -72, -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20,
            23, -13, 14, -17, 14, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -77, 34,
            -26, -20, 23, -13, 14, -17, 14, 20, -31, -1, -5, 5, 25, -18, -5, 10, -11, -8, 87, -72, 3, -4, 2, -1, -12,
            58, 26, 9, -18, 43, -25, -9, 7, -13, 12, 72, -29, 0, 29, -79, 3, 8, 24, -25, -9, 7, -13, 12, 11, -7, -8, 36,
            -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11,
            11, -6, 1, 78, -89, 41, 1, -4, 25, 26, 6, 46, -78, 9, -18, 87, -22, 13, -2, -2, -10, -1, 15, -13, 38, -21,
            -24, 10, -6, 1, 40, -29, -10, -1, 15, -9, 9, -13, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -83, 16, -15, 13, 0, -9, 38,
            -29, -4, 2, -1, -12, 58, 26, -13, -4, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17,
            14, 68, -68, -11, 79, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 52, 26, -5, -10, 18, -1, -10,
            7, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 26, -27, -6, 18, -5,
            35, -49, 17, -9, -6, 84, -33, -2, -17, 11, -6, 1, -17, 10, 5, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16,
            -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11,
            -13, 10, -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23,
            -13, 14, -17, 14, 68, -80, -5, 1, 36, -17, -17, 13, -9, -6, 30, -19, 4, -18, 34, -27, 80, -82, 3, 0, -5, 30,
            -19, 4, -18, 61, 2, -15, 48, -37, 8, -11, -3, 8, 26, -20, -17, 11, -2, -5, 44, -45, -5, 0, 5, 2, 77, -66, 1,
            -17, 82, -82, 3, -5, 19, -19, 11, -6, 1, 33, -34, 11, -1, 43, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26,
            -26, -20, 23, -13, 14, -17, 14, 68, -80, -5, 1, 36, -17, -17, 13, -9, -6, 30, -19, 4, -18, 34, -27, 80, -83,
            14, -15, 32, -30, 17, -13, -5, 7, 11, -19, 11, -6, 1, 21, 31, -5, -4, 8, -9, 11, -7, -8, 36, -18, 2, -18, 3,
            13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78,
            -67, 2, -18, 14, 69, -18, 18, 9, -18, 43, -25, -9, 7, -13, 12, 72, -30, 30, -79, 3, 8, 24, -25, -9, 7, -13,
            12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10,
            -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -67, 2, -18, 14, 69, -18, -8, 26, 1, 43, -47,
            13, 4, -19, 15, 28, -37, -2, -5, 1, 49, -44, 1, 0, 9, 2, -17, 11, -6, 1, 66, 12, 2, 0, -9, 3, 2, 0, -9, 4,
            2, 0, -9, 5, 2, 0, -9, 6, 2, 0, -9, 7, 2, 0, -9, 8, 2, 0, -9, 9, -30, -7, 16, -5, 7, 71, -84, 5, 79, -72,
            -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20, 23, -13, 14, -17, 14, 68, -83, -2,
            18, 0, -2, -14, 0, 13, -15, 9, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68,
            -80, 8, -17, 6, 10, 6, 2, -11, 25, -16, -15, 13, 0, -9, 23, -18, 5, -16, 12, 72, -88, 62, 26, 11, -7, -8,
            36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10,
            -11, 11, -6, 1, 78, -67, 2, -18, 14, 69, -17, 17, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -79, 1, 27, -16, -15, 13, 0,
            -9, 34, -35, 12, 2, -19, 11, -6, 1, 19, 43, -45, 35, 26, 13, -21, 13, 2, 6, -19, 11, -6, 1, 15, -3, 1, -17,
            19, -9, 3, -4, 2, -1, -12, 36, -37, -2, -5, 1, 47, -31, -5, -11, 19, -1, -10, 7, 43, 26, 11, -7, -8, 36,
            -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -88, 40, -31, -4, 57, 26, 2, -15, 33, -16, -15,
            13, 0, -9, 23, -18, 5, -16, 12, 72, -87, 14, 5, -16, 12, 46, 26, -30, -7, 16, -5, 7, 71, -84, 5, 79, -72,
            -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20, 23, -13, 14, -17, 14, 68, -70, 5,
            -8, -3, 7, 1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -84, 12, 3, 69,
            -75, 6, -20, 23, -13, 14, -17, 14, 68, -65, -11, -6, 13, 4, -3, -21, 89, -83, 11, -7, -8, 86, 0, 1, -35,
            -44, 1, -5, 10, 5, -1, -13, 82, -84, 5, 79, -85, 5, 12, 3, -19, 15, 69, -84, 12, 3, 69, -80, 1, -4, 10, -11,
            11, -6, 1, 47, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -77, 34, -26,
            -20, 23, -13, 14, -17, 14, 20, -31, -1, -5, 5, 25, -18, -5, 10, -11, -8, 87, -87, 14, 5, -16, 12, 46, 26,
            -13, 10, -14, 3, 6, 5, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 13,
            -11, 15, -8, -9, 82, -84, 2, 17, -13, -5, 7, 11, -19, 15, 21, -17, -17, 13, -9, -6, 30, -19, 4, -18, 61, 26,
            1, 34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -87, 14, 5,
            -16, 12, 46, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -82,
            9, 2, -1, -12, 58, 26, 15, -18, -1, 15, 40, -31, -5, -11, 19, -1, -10, 7, 34, -44, -1, -9, 63, 26, -5, -5,
            14, -15, 1, 69, -57, 2, -15, 33, -33, 19, -1, -10, 7, 28, -37, -5, 14, -15, 50, -45, -5, 0, 5, 2, 69, -1,
            -17, 26, 0, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14,
            68, -78, -1, 1, 9, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12,
            3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -79, 1, 27, -16, -15, 13, 0, -9, 34, -35, 12, 2, -19, 11,
            -6, 1, 19, 42, -44, 35, 26, -1, 19, -19, -1, 2, 20, -3, 1, -17, 19, -9, 3, -4, 2, -1, -12, -1, 3, -19, 14,
            0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -68, -5, -10, 18, -1, -10,
            7, 69, -68, -17, 16, 69, -84, 5, 79, -79, -6, 1, 84, -79, 9, 70, -77, 8, -8, -2, -3, -7, 89, -69, -13, 0, 3,
            -3, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -67, 2, -18, 14, 69, -78,
            -1, -3, 5, 12, -11, 76, -76, 11, -17, 11, 2, -13, 82, -84, 12, 7, -13, 78, -44, -3, 3, 0, 3, -7, 1, -1, 48,
            -72, 3, -4, 2, -1, -12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5,
            12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -77, 34, -26, -20, 23, -13, 14, -17, 14, 21, -23, 0,
            -13, 14, -15, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5,
            12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -88, 40, 1, -4, 25, 26, 11, -7, -8, 36, -18, 2, -18, 3,
            13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78,
            -71, 2, -15, 33, -16, -15, 13, 0, -9, 23, -18, 5, -16, 12, 64, -1, -17, 26, 2, -15, 33, -33, 19, -19, -1, 2,
            49, -31, -17, 42, -29, -4, 2, -1, -12, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -82, 3, 0, -5, 30, -19, 4, -18, 61, 26, 1, 34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19,
            15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -88, 40, -31, -4, 57, 26, 2, -15, 38, -19, -21, 13, 2, 6, -19,
            11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -70, -3, -5, 13, -11, 50, 1, 34, -21, -24, 10, -6, 1,
            84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -78, 13, -21, 13, 2, 6, -19, 11, -6, 1,
            44, -31, -17, 42, -29, -4, 2, -1, -12, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -77, 23, 11, -8, -18, 2, -18, 3, 13, 33, -37, 8, -11, -3, 8, 27, -29, -10, -1, 15, -9, 9,
            -13, 56, -5, 9, 11, -26, 28, -9, 11, -18, 0, -12, 11, 15, -19, 4, 3, -5, 19, -19, 11, -6, 1, -17, 38, 9, 16,
            -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11,
            -13, 10, -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44,
            -31, -17, 42, -29, -4, 2, -1, -12, 84, -80, 8, -17, 6, 10, 6, 2, -11, 50, 26, 14, -5, 10, -11, -8};
    /**
     * Static and not final, so every offset computed as flagMask & constant depends on its current
     * value; with 127, flagMask & 0x1ed gives 109.
     */
    private static int flagMask = 127;
    /**
     * Scratch buffer that holds only the typed string, under the field's own filters, so addText
     * can measure how many characters survive the filters.
     */
    private Editable shadowEditable;
    /**
     * Scratch copy of the whole field text; addText performs the insertion or replacement here and
     * then writes the result back with setText.
     */
    private Editable displayEditable;
    /**
     * Null whenever no keyboard is up: dismissKeyboard nulls it after dismissing, and showKeyboard
     * creates a new one only when it is null.
     */
    private PopupWindow keyboardPopup;
    /**
     * Set by onCreateInputConnection; showKeyboard builds the popup only after this is non-null,
     * so a show request before the connection exists puts nothing on screen.
     */
    private InputConnection inputConnection;
    /**
     * Always lowercase; onLayout and onWindowFocusChanged pass it when they re-show the keyboard,
     * so those paths start in lowercase. One onLayout path uses the helper's current caps state
     * instead.
     */
    private final CapsLockState capsState = CapsLockState.CAPS_LOCK_STATE_LOWER;
    /**
     * Last rotation recorded by onConfigurationChanged or by onLayout's rotation branch; onLayout
     * compares it to the current rotation to decide whether to rebuild the popup.
     */
    private int lastRotation;
    /**
     * Read from XML or the setter; it enables updatePopupPosition and the dialog notifications,
     * and makes shiftView move the root view itself instead of the root's first child.
     */
    private boolean inDialog;
    /**
     * When true, shiftView sets a bottom margin on the parent instead of translating a view.
     */
    private boolean adjustMode;

    /**
     * Passed to every KeyboardHelper built here; changing it only takes effect the next time a
     * helper is created.
     */
    private boolean randomized;
    private KeyboardView keyboardView;
    private KeyboardHelper keyboardHelper;

    private OnVKKeyBoardDialogListener keyBoardDialogListener;
    /**
     * Starts as the static listener held by VKeySecureKeypad at construction time;
     * setKeyBoardListener replaces it, and null disables error and change reports.
     */
    private OnVKMelreRiaListener keyBoardListener = VKeySecureKeypad.onVKMelreRiaListener;
    /**
     * Set to true only when the first input connection is created, and cleared only through
     * clearConnectionPending.
     */
    private boolean connectionPending = false;
    /**
     * Messages already sent to onKeyboardDisplayError; a message is reported only if add returns
     * true. dismissKeyboard clears the set, so the same error can be reported again in the next
     * show cycle.
     */
    private HashSet reportedErrors;
    private final int maxFrameBound = 9000;
    private final int minFrameBound = -9000;
    /**
     * A single instance, so registerLayoutListener can remove it before adding it and it is never
     * attached to the decor view twice.
     */
    private final LayoutChangeListener layoutChangeListener = new LayoutChangeListener(this);

    /**
     * isInEditMode is true in the IDE layout preview, where the activity and window lookups in
     * init cannot run, so init is skipped there.
     */
    public VKSecureEditText(Context context) {
        super(context);
        if (!this.isInEditMode()) {
            init(null);
        }
    }

    public VKSecureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            init(attrs);
        }
    }

    public VKSecureEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!this.isInEditMode()) {
            init(attrs);
        }
    }

    /**
     * Places the text on the primary clip as plain text with an empty label. If the service lookup
     * returns null, nothing is copied and no error is raised.
     */
    private void copyToClipboard(CharSequence text) {
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        text.toString();
        ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(decodeString(-data[37], flagMask & 0x1ed, data[2606]));
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Two independent try blocks: a failure while reading XML attributes still lets the keyboard
     * setup run, and each failure is reported at most once through reportedErrors.
     */
    private void init(AttributeSet attrs) {
        try {
            reportedErrors = new HashSet();
            if (attrs != null) {
                // Each flag defaults to false when absent, and the TypedArray is recycled only on
                // the success path; an exception between obtain and recycle skips the recycle.
                TypedArray a = getContext().obtainStyledAttributes(attrs,
                        VKeySecureKeypad.VKSecureEditTextAttrs);
                inDialog = a.getBoolean(
                        VKeySecureKeypad.VKSecureEditTextInDialogIdx, false);
                adjustMode = a.getBoolean(
                        VKeySecureKeypad.VKSecureEditTextAdjustModeIdx, false);
                randomized = a.getBoolean(
                        VKeySecureKeypad.VKSecureEditTextRandomizedIdx, false);
                a.recycle();
            }
        } catch (Exception e) {
            byte[] data = encodedData;
            String message = decodeString(data[43], 1858, data[760]);
            if (reportedErrors.add(message)) {
                OnVKMelreRiaListener listener = this.keyBoardListener;
                if (listener != null) {
                    listener.onKeyboardDisplayError(message);
                }
            }
        }
        try {
            // The scratch Editables and the helper are created only when the feature is enabled,
            // so with it disabled they stay null.
            if (LogHandlerHolder.enabled) {
                Editable.Factory editFactory = Editable.Factory.getInstance();
                displayEditable = editFactory.newEditable("");
                shadowEditable = editFactory.newEditable("");
                hideSystemKeyboard();
                // 268435462 is 0x10000006, which is IME_FLAG_NO_EXTRACT_UI combined with
                // IME_ACTION_DONE.
                setImeOptions(268435462);
                // If getActivity finds no Activity it returns null, and the exception that follows
                // lands in the catch below, leaving keyboardHelper and keyboardView unset.
                getActivity()
                        .getWindow()
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
                // Built here with lowercase caps; showKeyboard builds a fresh helper and keyboard
                // view each time it creates a new popup.
                keyboardHelper = new KeyboardHelper(this, randomized, this,
                        CapsLockState.CAPS_LOCK_STATE_LOWER);
                keyboardView = keyboardHelper.createKeyboardView();
            }
        } catch (Exception e) {
            byte[] data = encodedData;
            byte start = data[43];
            String message = decodeString(start, start | 0x72c, data[760]);
            if (reportedErrors.add(message)) {
                OnVKMelreRiaListener listener = this.keyBoardListener;
                if (listener != null) {
                    listener.onKeyboardDisplayError(message);
                }
            }
        }
    }

    /**
     * Shows the keyboard popup, or does nothing if the root view is not shown or the popup is
     * already showing. The system keyboard is hidden again on every call. Errors are reported once
     * each and do not propagate to the caller.
     */
    private void showKeyboard(CapsLockState capsState) {
        try {
            View rootView = getRootView();
            boolean shown = rootView.isShown();
            byte[] data = encodedData;
            decodeString(-data[37], 552, data[243]);
            decodeString(-data[293], 216, data[372]);
            if (shown == false) {
                return;
            }
            if (keyboardPopup != null && keyboardPopup.isShowing()) {
                decodeString(-data[37], 552, data[243]);
                decodeString(-data[293], 2173, data[146]);
                return;
            }
            hideSystemKeyboard();
            // With no input connection yet, no popup is built; the later steps then find
            // keyboardPopup null, skip showing and register nothing on the decor view.
            if (keyboardPopup == null && inputConnection != null) {
                keyboardHelper = new KeyboardHelper(this, randomized, this,
                        capsState);
                keyboardView = keyboardHelper.createKeyboardView();
                // The width is the visible frame width from getVisibleFrame, and the height wraps
                // the keyboard view.
                keyboardPopup = new PopupWindow(keyboardView,
                        computeVisibleWidth(rootView),
                        WindowManager.LayoutParams.WRAP_CONTENT);
                // With clipping disabled the popup window may be placed partly beyond the screen
                // edges, which the negative x offsets from computeNavBarOffset can require.
                keyboardPopup.setClippingEnabled(false);
                keyboardPopup.setAnimationStyle(android.R.style.Animation_InputMethod);

            }
            // Passes false when no popup exists, so the layout listener is removed rather than
            // added.
            registerLayoutListener(keyboardPopup != null);
            int offsetLeft = computeNavBarOffset(rootView);
            int offsetTop = getRotationOffset(rootView);
            decodeString(-data[37], 552, data[243]);
            decodeString(-data[293], 2088, data[442]);
            decodeString(-data[37], 552, data[243]);
            decodeString(-data[293], 952, data[442]);
            if (keyboardPopup != null) {
                if (!keyboardPopup.isShowing()) {
                    decodeString(-data[37], 552, data[243]);
                    decodeString(-data[293], 1263, data[889]);
                    keyboardPopup.getHeight();
                    decodeString(-data[37], 552, data[243]);
                    decodeString(-data[293], 2251, data[597]);
                    keyboardPopup.getWidth();
                    // Below API 21 the popup sits at the bottom with no offsets; newer versions
                    // shift it by the navigation bar offsets computed above.
                    if (Build.VERSION.SDK_INT < 21) {
                        keyboardPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    } else {
                        decodeString(-data[37], 552, data[243]);
                        decodeString(-data[293], 2614, data[28]);
                        keyboardPopup.showAtLocation(rootView, Gravity.BOTTOM, offsetLeft, offsetTop);
                    }
                }
            }
            // After the popup is placed: listeners learn the keyboard size, a ShowPopupTask is
            // queued for 250 ms later, and dialog placement is adjusted.
            notifyKeyboardChanged(Boolean.TRUE);
            schedulePopupShow();
            updatePopupPosition();
            OnVKMelreRiaListener listener = this.keyBoardListener;
            if (listener != null) {
                listener.onKeyboardDisplaySuccess();
            }
        } catch (Exception e) {
            byte[] data = encodedData;
            String message = decodeString(data[43], 1862, data[760]);
            if (reportedErrors.add(message)) {
                OnVKMelreRiaListener listener = this.keyBoardListener;
                if (listener != null) {
                    listener.onKeyboardDisplayError(message);
                }
            }
        }
    }

    /**
     * Only for a field inside a dialog with an existing popup. It moves the popup relative to the
     * root view's position on screen and, in portrait, informs the dialog listener.
     */
    private void updatePopupPosition() {
        if (inDialog == false) {
            return;
        }
        if (keyboardPopup == null) {
            return;
        }
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 1447, data[45]);
        View rootView = getRootView();
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 2830, data[110]);
        Objects.toString(rootView);
        int[] rootViewLoc = new int[2];
        rootView.getLocationOnScreen(rootViewLoc);
        Rect rootRect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rootRect);
        int appUsableHeight = getRealScreenHeight();
        int bottomGap = computeBottomGap(rootView);
        int statusBarHeight = rootRect.top;
        int rootHeight = rootView.getHeight();
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 2485, data[1058]);
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 1999, data[1058]);
        // Example: bottomGap 126, screen height 2340, root top 500 and root height 1200 leave 640
        // pixels below the root, so offsetY is 126 - 640 = -514.
        int offsetY = bottomGap - (appUsableHeight - (rootViewLoc[1] + rootHeight));
        int maxWidth = computeVisibleWidth(rootView);
        int keyboardHeight = this.keyboardView.getKeyboard().getHeight();
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 2671, data[52]);
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 2760, data[2039]);
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 1181, data[250]);
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 24 only, the y offset is instead the usable screen height minus the root's top
        // minus 220 dp; usable 2214, root top 500 and 440 pixels for 220 dp give 1274.
        int adjustedY = sdkInt == 24
                ? getAppUsableScreenSize().y - rootViewLoc[1] - convertDpToPixel(220.0F)
                : offsetY;

        int offsetLeft = computeNavBarOffset(rootView);
        // When the root's top on screen equals the visible frame's top, the root is not shifted
        // down, and the popup keeps a y offset of 0.
        int offsetTop = statusBarHeight == rootViewLoc[1] ? 0 : adjustedY;

        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 2721, data[372]);
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 1331, data[372]);
        decodeString(-data[37], 552, data[243]);
        int start = -data[293];
        decodeString(start, start | 0xac, data[597]);
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 1398, data[250]);
        int rotation = getDisplayRotation();
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 920, data[304]);

        // A height of -1 tells PopupWindow.update to keep the current height.
        keyboardPopup.update(offsetLeft, offsetTop, maxWidth, -1);
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 2959, data[7]);
        Objects.toString(keyBoardDialogListener);
        // Rotations 1 and 3 are the 90 and 270 degree orientations, so this branch runs only in
        // portrait-like rotations.
        if (keyBoardDialogListener != null && rotation != 1 && rotation != 3) {
            notifyDialogChanged(Boolean.TRUE);
            // On API 24, each call adds a new PopupPositionUpdater to the root view and returns
            // without the move below.
            if (sdkInt == 24) {
                decodeString(-data[37], 552, data[243]);
                decodeString(-data[293], 1959, data[81]);
                rootView.addOnLayoutChangeListener(new PopupPositionUpdater(this,
                        rootView));
                return;
            }
            decodeString(-data[37], 552, data[243]);
            decodeString(-data[293], 1715, data[81]);
            decodeString(-data[37], 552, data[243]);
            decodeString(-data[293], data[104], data[597]);
            // Moves the popup up by the full keyboard height, in pixels.
            keyboardPopup.update(offsetLeft, -keyboardHeight, maxWidth, -1);
        }
    }

    /**
     * Reports the keyboard's minimum width and height when shown and zeros when hidden; it reports
     * nothing while disabled, without a listener, or before a keyboard is attached.
     */
    private void notifyKeyboardChanged(Boolean show) {
        if (LogHandlerHolder.enabled == false) {
            return;
        }
        if (keyBoardListener != null && keyboardView != null
                && keyboardView.getKeyboard() != null) {
            if (show) {
                keyBoardListener.onVKMelreRiaChanged(true,
                        keyboardView.getKeyboard().getMinWidth(),
                        keyboardView.getKeyboard().getHeight());
            } else {
                keyBoardListener.onVKMelreRiaChanged(false, 0, 0);
            }
        }
    }

    /**
     * Like notifyKeyboardChanged, but only for a field in a dialog, and only the height is passed.
     */
    private void notifyDialogChanged(Boolean show) {
        if (LogHandlerHolder.enabled == false) {
            return;
        }
        if (keyBoardDialogListener != null && keyboardView != null
                && inDialog == true) {
            if (keyboardView.getKeyboard() == null) {
                return;
            }
            if (show) {
                keyBoardDialogListener.onVKKeyBoardDialogChanged(true, keyboardView
                        .getKeyboard().getHeight());
            } else {
                keyBoardDialogListener.onVKKeyBoardDialogChanged(false, 0);
            }
        }
    }

    /**
     * Works on the normalised selection, since the start exceeds the end when the user selects
     * backwards; a selection from 5 to 2 becomes 2 to 5. The copied text is read before cut
     * removes it.
     */
    private void handleClipboardAction(int actionId) throws VGException {
        int selectionStart = Math.min(this.getSelectionStart(), this.getSelectionEnd());
        int selectionEnd = Math.max(this.getSelectionStart(), this.getSelectionEnd());
        CharSequence text = this.getText().subSequence(selectionStart, selectionEnd);

        // Cut removes the selected range; copy leaves the text and collapses the selection to its
        // end. Any other id only copies.
        if (actionId == android.R.id.cut) {
            this.getText().replace(selectionStart, selectionEnd, "");
        } else if (actionId == android.R.id.copy) {
            // Deselect text
            this.setSelection(selectionEnd);
        }

        // With a key set, the selection's bytes in the platform default charset are encrypted and
        // stored as hex characters, which the paste branch of onTextContextMenuItem turns back
        // into bytes.
        if (LogHandlerHolder.key != null) {
            byte[] plainText = text.toString().getBytes();
            byte[] encryptedText = CryptoUtil.encrypt(plainText, LogHandlerHolder.key);
            char[] encHex = Utility.toHexChars(encryptedText);
            copyToClipboard(new String(encHex));
        } else {
            copyToClipboard(text);
        }
    }

    /**
     * Looks up the navigation bar height from a platform dimension resource. Unlike
     * getStatusBarHeight, an id of 0 is not checked, so a missing resource makes
     * getDimensionPixelSize throw Resources.NotFoundException to the caller.
     */
    private int getNavBarHeight() {
        Resources resources = getContext().getResources();
        byte[] data = encodedData;
        String name = decodeString(data[36], 2053, data[416]);
        String type = decodeString(data[21], 1711, data[760]);
        byte start = data[0];
        int id = resources.getIdentifier(name, type,
                decodeString(start, start | 0x8b8, data[1052]));
        return resources.getDimensionPixelSize(id);
    }

    /**
     * Distance from the visible frame's bottom to the real screen bottom; a real height of 2340
     * and a frame bottom of 2214 give 126.
     */
    private int computeBottomGap(View rootView) {
        Rect rect = getVisibleFrame(rootView);
        int appHeight = getRealScreenHeight();
        getDisplayRotation();
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        decodeString(data[452], 1622, data[372]);
        int gap = appHeight - rect.bottom;
        decodeString(-data[37], 552, data[243]);
        decodeString(data[452], 843, data[2083]);
        return gap;
    }

    private int getRealScreenWidth() {
        int width = getRealScreenSize().x;
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 1918, data[1179]);
        return width;
    }

    private int getRealScreenHeight() {
        int height = getRealScreenSize().y;
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 1114, data[365]);
        return height;
    }

    /**
     * Returns the default display's rotation, 0 to 3, where 1 and 3 are the landscape turns; it
     * returns 0 when no WindowManager is available.
     */
    private int getDisplayRotation() {
        Context context = getContext();
        byte[] data = encodedData;
        WindowManager wm = ((WindowManager) context.getSystemService(
                decodeString(data[152], 3096, -data[248])));
        if (wm != null) {
            int rotation = wm.getDefaultDisplay().getRotation();
            decodeString(-data[37], 552, data[243]);
            decodeString(data[452], 1006, data[337]);
            return rotation;
        }
        return 0;
    }

    /**
     * Uses getRealSize, which includes the areas taken by system bars, and returns (0, 0) if no
     * display is found.
     */
    public Point getRealScreenSize() {
        Context context = getContext();
        byte[] data = encodedData;
        WindowManager wm = ((WindowManager) context.getSystemService(
                decodeString(data[152], 3096, -data[248])));
        Display display = null;
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }

        Point size = new Point();
        if (display != null) {
            display.getRealSize(size);
        }
        return size;
    }

    /**
     * Returns 0 when the dimension resource is not found.
     */
    private int getStatusBarHeight() {
        Resources resources = getResources();
        byte[] data = encodedData;
        String name = decodeString(-data[293], 2539, data[1962]);
        String type = decodeString(data[21], 1711, data[760]);
        byte start = data[0];
        int id = resources.getIdentifier(name, type,
                decodeString(start, start | 0x8b8, data[1052]));
        int statusBarHeight = 0;
        if (id > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(id);
        }
        decodeString(-data[37], 552, data[243]);
        decodeString(data[452], 2811, 59);
        return statusBarHeight;
    }

    /**
     * Only portrait-like rotations get a y offset; landscape returns 0 because computeNavBarOffset
     * handles that case on the x axis.
     */
    private int getRotationOffset(View rootView) {
        int rotation = getDisplayRotation();
        if (rotation != 1 && rotation != 3) {
            return computeKeyboardOffset(rootView);
        }
        return 0;
    }

    /**
     * Starts from the navigation bar resource height and returns 0 wherever the visible frame
     * shows no gap for that bar. The value serves as a y offset in portrait and as an x offset,
     * halved by callers, in landscape.
     */
    private int computeKeyboardOffset(View rootView) {
        Rect rect = getVisibleFrame(rootView);
        int appWidth = getRealScreenWidth();
        int appHeight = getRealScreenHeight();
        int rotation = getDisplayRotation();
        int navBarHeight = getNavBarHeight();
        int left = rect.left;
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        byte start = data[146];
        decodeString(start, start | 0xbf7, data[71]);

        if (rotation == 1) {
            decodeString(-data[37], 552, data[243]);
            decodeString(data[110], 3015, data[243]);
            // The right-hand gap subtracts any excess of top over left. With width 2340, right
            // 2214, top 0 and left 0 the gap is 126, kept when the bar height is 126 and dropped
            // if the gap is 0 or larger than the bar.
            int rightGap = Math.max(0, appWidth - rect.right - Math.max(0, rect.top - left));
            decodeString(-data[37], 552, data[243]);
            decodeString(data[110], data[21], data[135]);
            if (rightGap == 0 || rightGap > navBarHeight) {
                navBarHeight = 0;
            }
        } else if (rotation == 3) {
            decodeString(-data[37], 552, data[243]);
            byte rightStart = data[110];
            decodeString(rightStart, rightStart | 0x5c8, data[250]);
            int rightGap = appWidth - rect.right - Math.max(0, rect.top - left);
            decodeString(-data[37], 552, data[243]);
            decodeString(data[110], 157, data[75]);

            // A frame starting at x 0 with no right gap leaves no room for a bar, so the offset is
            // 0.
            if (rect.left != 0 || rightGap != 0) {
                int clampedGap = Math.max(0, rightGap);
                decodeString(-data[37], 552, data[243]);
                decodeString(data[110], 513, data[372]);

                // The bar height is kept when the frame's left edge equals it and there is no
                // right gap; with no right gap and any other left edge the offset is 0, and a
                // positive right gap keeps the bar height.
                if (left == navBarHeight && clampedGap == 0) {
                    navBarHeight = left;
                } else if (clampedGap == 0) {
                    navBarHeight = 0;
                }
            } else {
                navBarHeight = 0;
            }
        } else if (rect.bottom == appHeight) {
            navBarHeight = 0;
        }
        decodeString(-data[37], 552, data[243]);
        byte endStart = data[452];
        decodeString(endStart, endStart | 0xb00, data[110]);
        return navBarHeight;
    }

    /**
     * Width of the visible frame, for example 1080 - 0 = 1080; the popup is created and resized to
     * this width.
     */
    private int computeVisibleWidth(View rootView) {
        Rect rect = getVisibleFrame(rootView);
        int visibleWidth = rect.right - rect.left;
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        decodeString(data[452], 2112, data[697]);
        return visibleWidth;
    }

    /**
     * Returns the window's visible display frame, replacing implausible values with a rectangle
     * built from the status bar, navigation bar and real screen size.
     */
    private Rect getVisibleFrame(View rootView) {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        decodeString(data[452], 413, data[1487]);
        decodeString(-data[37], 552, data[243]);
        decodeString(data[452], 386, data[923]);
        decodeString(-data[37], 552, data[243]);
        decodeString(data[452], 2379, data[110]);
        decodeString(-data[37], 552, data[243]);
        decodeString(data[452], 891, data[332]);
        int bottom = rect.bottom;
        // An out-of-range frame is rebuilt from the screen metrics
        if (rect.top <= -9000 || rect.left <= -9000 || rect.right >= 9000 || bottom >= 9000) {
            int statusBarHeight = getStatusBarHeight();
            int navBarHeight = getNavBarHeight();
            Point realScreenSize = getRealScreenSize();

            rect.top = statusBarHeight;

            int rotation = getDisplayRotation();
            decodeString(-data[37], 552, data[243]);
            byte start = data[452];
            decodeString(start, start | 0x118, data[220]);

            // Rotation 3 places the bar on the left, so the frame starts after it.
            if (rotation == 3)
                rect.left = navBarHeight;
            else
                rect.left = 0;

            rect.right = realScreenSize.x;

            int height;

            // In rotation 0 on API 23 and later, the stable bottom inset replaces the resource
            // value; for example 1080 by 2340 with a 126 inset gives a frame from (0, status bar)
            // to (1080, 2214). Other rotations also subtract the status bar from the height.
            if (rotation == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    WindowInsets windowInsets = this.getRootView().getRootWindowInsets();
                    decodeString(-data[37], 552, data[243]);
                    int insetStart = -data[248];
                    decodeString(insetStart, insetStart | 0x930, data[2083]);
                    windowInsets.getStableInsetBottom();
                    navBarHeight = windowInsets.getStableInsetBottom();
                }
                height = realScreenSize.y;
            } else {
                height = realScreenSize.y - statusBarHeight;
            }

            rect.bottom = height - navBarHeight;
        }
        return rect;
    }

    /**
     * Computes the popup's x offset so it sits beside a navigation bar in landscape. It returns 0
     * inside a dialog, when no system bar shrinks the usable area, and in portrait-like rotations.
     */
    private int computeNavBarOffset(View rootView) {
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        decodeString(data[452], data[71], data[579]);
        getStatusBarHeight();
        int rotation = getDisplayRotation();
        decodeString(-data[37], 552, data[243]);
        decodeString(data[452], 976, data[337]);
        if (inDialog == false && isHaveHardNavigationBar()) {
            int offset;
            // Rotation 1 shifts left by half the offset rounded up: 125 gives -(62 + 1) = -63.
            if (rotation == 1) {
                offset = computeKeyboardOffset(rootView);
            } else {
                if (rotation != 3) {
                    return 0;
                }
                int rectLeft = getVisibleFrame(rootView).left;
                int firstOffset = computeKeyboardOffset(rootView);
                offset = computeKeyboardOffset(rootView);
                // In rotation 3, when the frame's left edge equals the computed offset, the popup
                // shifts right by half, so 125 gives 62; otherwise it takes the same negative
                // value as rotation 1.
                if (rectLeft == firstOffset) {
                    return offset / 2;
                }
            }
            return -(offset / 2 + offset % 2);
        }
        return 0;
    }

    /**
     * Uses the system display metrics, not this view's context: 220 dp at 420 dpi is 220 * 2.625 =
     * 577.5, rounded to 578 pixels.
     */
    public static int convertDpToPixel(float dp) {
        float px = dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0F);
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[37], 874, data[258]);
        return Math.round(px);
    }

    /**
     * Read only when a KeyboardHelper is created, so a change shows on the next keyboard build.
     */
    public void setRandomized(boolean randomized) {
        this.randomized = randomized;
    }

    public boolean getRandomized() {
        return randomized;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    /**
     * Read on each placement pass, so changing it while the popup is shown affects the next layout
     * or show.
     */
    public void setInDialog(boolean inDialog) {
        this.inDialog = inDialog;
    }

    public boolean getInDialog() {
        return inDialog;
    }

    /**
     * Null stops both error reports and keyboard change reports.
     */
    public void setKeyBoardListener(OnVKMelreRiaListener listener) {
        keyBoardListener = listener;
    }

    public void setKeyBoardDialogListener(OnVKKeyBoardDialogListener listener) {
        keyBoardDialogListener = listener;
    }

    /**
     * Moves content so the field stays above the keyboard; dismissKeyboard calls it with 0 to undo
     * the move. It does nothing while the feature is disabled.
     */
    private void shiftView(int offset) {
        if (!LogHandlerHolder.enabled) {
            return;
        }

        if (adjustMode) {
            // The parent is cast to View, so this path expects the field to sit directly in a view
            // parent.
            View parent = (View) this.getParent();
            byte[] data = encodedData;
            decodeString(-data[37], 552, data[243]);
            decodeString(-data[293], 1661, data[52]);
            ViewGroup.LayoutParams lp = parent.getLayoutParams();
            int margin = Math.abs(offset);

            // The margin is the absolute offset because margins cannot be negative;
            // setLayoutParams below requests the relayout that applies it.
            if (lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).bottomMargin = margin;
            } else if (lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lp).bottomMargin = margin;
            } else if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).bottomMargin = margin;
            } else if (lp instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) lp).bottomMargin = margin;
            } else {
                // Parent has no margin-based layout params: translate the root view instead
                View rootView = this.getRootView();
                decodeString(-data[37], 552, data[243]);
                decodeString(-data[293], 1579, data[1520]);
                Objects.toString(rootView);
                // In a dialog the whole root view moves; otherwise only the root's first child
                // moves, leaving the decor view in place.
                if (inDialog) {
                    rootView.setTranslationY(offset);
                    rootView.invalidate();
                } else {
                    ((ViewGroup) rootView).getChildAt(0).setTranslationY(offset);
                    ((ViewGroup) rootView).getChildAt(0).invalidate();
                }
                return;
            }
            parent.setLayoutParams(lp);
        } else {
            View rootView = this.getRootView();
            byte[] data = encodedData;
            decodeString(-data[37], 552, data[243]);
            decodeString(-data[293], 1579, data[1520]);
            Objects.toString(rootView);
            if (inDialog) {
                rootView.setTranslationY(offset);
                rootView.invalidate();
            } else {
                ((ViewGroup) rootView).getChildAt(0).setTranslationY(offset);
                ((ViewGroup) rootView).getChildAt(0).invalidate();
            }
        }
    }

    /**
     * Inserts s at the caret, or replaces the selection with it, applying the field's input
     * filters to s just as a normal edit would. It then rewrites the whole text and places the
     * caret after the inserted part. Failures are reported once and leave the text unchanged.
     */
    public void addText(String s) {
        try {
            int selectionStart = getSelectionStart();
            int selectionEnd = getSelectionEnd();
            Editable text = getText();
            InputFilter[] filters = text.getFilters();
            shadowEditable.delete(0, shadowEditable.length());
            // The filters are set before s is inserted, and the buffer starts empty, so a length
            // filter here caps s on its own.
            shadowEditable.setFilters(filters);
            shadowEditable.insert(0, s);
            byte[] data = encodedData;
            decodeString(-data[37], 552, data[243]);
            decodeString(data[868], 2073, data[559]);
            shadowEditable.toString();
            displayEditable.delete(0, displayEditable.length());
            // The current text goes in before the filters are attached, so it is not filtered
            // again; only the insertion below is.
            displayEditable.insert(0, text.toString());
            displayEditable.setFilters(filters);
            decodeString(-data[37], 552, data[243]);
            decodeString(data[868], 2411, data[2812]);
            displayEditable.toString();
            int oldLength = text.length();
            int newLength = (selectionStart == selectionEnd
                    ? displayEditable.insert(selectionStart, s)
                    : displayEditable.replace(selectionStart, selectionEnd, s)).length();
            // Growth: "abcd" with the caret at 1 and s "XY" becomes "aXYbcd", and 6 - (4 - 1) = 3
            // puts the caret after Y.
            if (newLength > oldLength) {
                decodeString(-data[37], 552, data[243]);
                decodeString(data[36], 1755, data[416]);
                selectionEnd = displayEditable.length() - (oldLength - selectionEnd);
            } else if (newLength == oldLength) {
                decodeString(-data[37], 552, data[243]);
                decodeString(data[36], 1310, data[697]);
            } else {
                decodeString(-data[37], 552, data[243]);
                decodeString(data[36], 1039, data[416]);
                // Shrink: "abcd" with 1..3 selected and s "X" becomes "aXd", and 3 - 2 + 1 = 2
                // puts the caret after X, counting only what survived the filters.
                selectionEnd = selectionEnd - (selectionEnd - selectionStart)
                        + shadowEditable.toString().length();
            }
            setText(displayEditable.toString());
            setSelection(selectionEnd);
        } catch (Exception e) {
            byte[] data = encodedData;
            String message = decodeString(data[43], 1866, data[760]);
            if (reportedErrors.add(message)) {
                OnVKMelreRiaListener listener = this.keyBoardListener;
                if (listener != null) {
                    listener.onKeyboardDisplayError(message);
                }
            }
        }
    }

    /**
     * Unwraps the ContextWrapper chain until it reaches an Activity, or returns null when the
     * chain ends at a context that is not a wrapper. Both ContextThemeWrapper classes extend
     * ContextWrapper, so the cast inside the loop holds.
     */
    protected Activity getActivity() {
        Context context = getContext();
        try {
            while (context instanceof androidx.appcompat.view.ContextThemeWrapper
                    || context instanceof ContextThemeWrapper
                    || context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        } catch (Exception e) {
            byte[] data = encodedData;
            String message = decodeString(data[43], 1870, data[760]);
            if (reportedErrors.add(message)) {
                OnVKMelreRiaListener listener = this.keyBoardListener;
                if (listener != null) {
                    listener.onKeyboardDisplayError(message);
                }
            }
        }
        return null;
    }

    /**
     * True when the usable display size is smaller than the real size on either axis; 1080 by 2214
     * usable against 1080 by 2340 real returns true.
     */
    public boolean isHaveHardNavigationBar() {
        Point usableSize = getAppUsableScreenSize();
        Point realSize = getRealScreenSize();
        if (usableSize.x < realSize.x) {
            // has hard navigation bar on the right side
            return true;
        }
        // has hard navigation bar on the bottom edge
        boolean bottomBar = usableSize.y < realSize.y;
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[248], 810, data[442]);
        return bottomBar;
    }

    /**
     * Display.getSize returns the app's usable area, which excludes some system decoration, in
     * contrast to getRealScreenSize.
     */
    public Point getAppUsableScreenSize() {
        Context context = getContext();
        byte[] data = encodedData;
        WindowManager wm = ((WindowManager) context.getSystemService(
                decodeString(data[152], 3096, -data[248])));
        Display display = null;
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }

        Point size = new Point();
        if (display != null) {
            display.getSize(size);
        }
        return size;
    }

    /**
     * Invokes a public boolean-taking EditText method by reflection with false, then asks
     * InputMethodManager to hide any soft input on this window. A reflection failure still lets
     * the hide request run.
     */
    private void hideSystemKeyboard() {
        try {
            Class<EditText> cls = EditText.class;
            byte[] data = encodedData;
            Method method = cls.getMethod(decodeString(-data[293], 1159,
                    data[837]), boolean.class);
            method.setAccessible(true);
            method.invoke(this, Boolean.FALSE);
        } catch (Exception e) {
            // Reflection failures are ignored
        }

        // Keeps the field focusable, since showing the popup depends on focus.
        setFocusable(true);
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        decodeString(data[1487], 1230, data[71]);
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(decodeString(-data[248], 502, -data[37]));
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            decodeString(-data[37], 552, data[243]);
            decodeString(data[1487], 1874, data[664]);
        } else {
            decodeString(-data[37], 552, data[243]);
            decodeString(data[1487], 2133, data[81]);
        }
    }

    /**
     * Called from onTouchEvent so that click listeners and accessibility services see the tap.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * On ACTION_UP the system keyboard is hidden again and a TouchFocusTask runs 200 ms later;
     * super still handles every event, so caret placement and selection keep working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (LogHandlerHolder.enabled) {
            // Runs for every action delivered here, not only ACTION_UP.
            this.performClick();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.hideSystemKeyboard();
                byte[] data = encodedData;
                decodeString(-data[37], 552, data[243]);
                decodeString(-data[293], 1490, data[81]);
                postDelayed(new TouchFocusTask(this), 200L);
            }

        }
        return super.onTouchEvent(event);
    }

    /**
     * Lets the superclass fill the EditorInfo first, then, when enabled, rewrites it, so the input
     * method sees the changed type. A ConnectTask follows 200 ms later.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo info) {
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        decodeString(data[1243], 1822, data[442]);
        Integer.toHexString(hashCode());
        if (inputConnection == null) {
            connectionPending = true;
        }
        inputConnection = super.onCreateInputConnection(info);
        if (LogHandlerHolder.enabled) {
            // Masking with 0xf keeps the input class; class 1 is text, so a text password type
            // 0x81 is rewritten while number and phone classes keep their type.
            if ((info.inputType & 0xf) == 1) {
                decodeString(-data[37], 552, data[243]);
                decodeString(data[1487], 3001, data[2812]);
                // Text input: drop the type and keep only the no-suggestions flag
                info.inputType = 0x80000;
            }
            postDelayed(new ConnectTask(this), 200L);
        }
        return inputConnection;
    }

    /**
     * With the popup showing, Back closes only the popup and is consumed; otherwise Back keeps its
     * default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && LogHandlerHolder.enabled) {
            if (keyboardPopup != null && keyboardPopup.isShowing()) {
                dismissKeyboard();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Chooses a mode by comparing three decodeString results with LogHandlerHolder.expectedMarker:
     * the first keeps default menu actions, the second shows a toast and rejects the action, and
     * the third handles select all, cut, copy and paste itself. With no match, or when disabled,
     * the default handling applies.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (LogHandlerHolder.enabled) {
            byte[] data = encodedData;
            if (decodeString(data[36], flagMask & 0x1ea, data[564]).equals(LogHandlerHolder.expectedMarker)) {
                decodeString(-data[37], 552, data[243]);
                decodeString(data[21], 2456, data[332]);
                return super.onTextContextMenuItem(id);
            }

            byte blockedStart = data[21];
            if (decodeString(blockedStart, blockedStart | 0x588, data[1052]).equals(LogHandlerHolder.expectedMarker)) {
                decodeString(-data[37], 552, data[243]);
                decodeString(data[21], 439, data[304]);
                Toast.makeText(getContext(), decodeString(data[1520], 748,
                        data[837]), Toast.LENGTH_LONG).show();
                return false;
            }

            if (decodeString(-data[293], 741, -data[248]).equals(LogHandlerHolder.expectedMarker)) {
                decodeString(-data[37], 552, data[243]);
                byte secureStart = data[21];
                decodeString(secureStart, secureStart | 0x193, data[2083]);
                // Any id other than the four listed is consumed with no action.
                switch (id) {
                    case android.R.id.selectAll:
                        decodeString(-data[37], 552, data[243]);
                        decodeString(-data[293], 834, data[41]);
                        setSelection(0, getText().length());
                        return true;
                    case android.R.id.cut:
                        decodeString(-data[37], 552, data[243]);
                        decodeString(-data[37], 746, data[2648]);
                        // Cut and copy leave the switch to reach handleClipboardAction below.
                        break;
                    case android.R.id.copy:
                        decodeString(-data[37], 552, data[243]);
                        decodeString(-data[37], 1036, data[564]);
                        break;
                    case android.R.id.paste:
                        decodeString(-data[37], 552, data[243]);
                        decodeString(data[1617], 2407, data[760]);
                        CharSequence pastedText = "";
                        ClipboardManager clipboard = (ClipboardManager) getContext()
                                .getSystemService(decodeString(-data[37], flagMask & 0x1ed, data[2606]));
                        if (clipboard != null && clipboard.getPrimaryClip() != null) {
                            // Takes the last item of the primary clip; an empty or text-less clip
                            // leaves pastedText empty.
                            int last = clipboard.getPrimaryClip().getItemCount() - 1;
                            CharSequence clipText = clipboard.getPrimaryClip().getItemAt(last)
                                    .getText();
                            if (clipText != null) {
                                pastedText = clipText;
                            }
                        }
                        try {
                            // The clipboard holds the encrypted text as hex
                            String hexStrInClipboard = pastedText.toString();
                            int length = hexStrInClipboard.length();
                            byte[] cipherBytes = new byte[length / 2];
                            // Each pair of hex digits becomes one byte, so "4A0f" gives 0x4A and
                            // 0x0F. An odd length throws on the final charAt, and a non-hex digit
                            // yields -1, so the bytes are still built and only decrypt can reject
                            // them.
                            for (int i = 0; i < length; i += 2) {
                                cipherBytes[i / 2] = (byte) ((Character.digit(hexStrInClipboard.charAt(i), 16) << 4)
                                        + Character.digit(hexStrInClipboard.charAt(i + 1), 16));
                            }

                            byte[] key = LogHandlerHolder.key;
                            if (key != null) {
                                // Without a key, pastedText stays as the hex text read from the
                                // clipboard.
                                pastedText = new String(CryptoUtil.decrypt(cipherBytes, key));
                            }
                        } catch (Exception e) {
                            byte[] errorData = encodedData;
                            byte errorStart = errorData[43];
                            String message = decodeString(errorStart, errorStart | 0x724, errorData[760]);
                            if (reportedErrors.add(message)) {
                                OnVKMelreRiaListener listener = this.keyBoardListener;
                                if (listener != null) {
                                    listener.onKeyboardDisplayError(message);
                                }
                            }
                        }
                        // Pasting reuses addText, so the field's filters and caret rules apply as
                        // for typed keys.
                        addText(pastedText.toString());
                        return true;
                    default:
                        return true;
                }
                try {
                    handleClipboardAction(id);
                    return true;
                } catch (VGException e) {
                    byte[] errorData = encodedData;
                    decodeString(-errorData[37], 552, errorData[243]);
                    decodeString(errorData[21], 2555, errorData[75]);
                    byte errorStart = errorData[43];
                    String message = decodeString(errorStart, errorStart | 0x728, errorData[760]);
                    if (reportedErrors.add(message)) {
                        OnVKMelreRiaListener listener = this.keyBoardListener;
                        if (listener != null) {
                            listener.onKeyboardDisplayError(message);
                        }
                    }
                    return false;
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Key type 10 closes the keyboard while enabled; other types are ignored here.
     */
    @Override
    public void onSpecialKeyClicked(int keyType) {
        if (keyType == 10 && LogHandlerHolder.enabled) {
            this.dismissKeyboard();
        }
    }

    /**
     * Keeps the popup aligned after each layout: a rotation change re-creates it, and otherwise it
     * is moved and resized for the current rotation and bars.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        if (!LogHandlerHolder.enabled) {
            return;
        }
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        decodeString(data[1487], 1370, data[452]);
        View rootView = this.getRootView();
        int rotation = getDisplayRotation();

        boolean rotationChanged = lastRotation != rotation;
        boolean showing = keyboardPopup != null && keyboardPopup.isShowing();

        // Recording the rotation before re-showing stops the next layout pass from seeing the same
        // change again; the new popup starts in lowercase.
        if (showing && rotationChanged) {
            lastRotation = rotation;
            dismissKeyboard();
            decodeString(-data[37], 552, data[243]);
            int start = -data[293];
            decodeString(start, start | 0x22c, data[1487]);
            showKeyboard(capsState);
            return;
        }

        if (!rotationChanged && keyboardPopup != null) {
            // The current height is reused, so only the position and width change.
            int heightSpecKey = keyboardPopup.getHeight();
            int offsetLeft;
            int offsetTop = 0;
            int widthSpecKey;
            if (rotation != 3 && rotation != 1) {
                offsetLeft = computeNavBarOffset(rootView);
                offsetTop = getRotationOffset(rootView);
                widthSpecKey = keyboardPopup.getWidth();
            } else {
                int keyboardOffset = computeKeyboardOffset(rootView);
                decodeString(-data[37], 552, data[243]);
                decodeString(data[1243], 2915, data[664]);
                // In landscape an offset of 0 means the bar layout changed, so the popup is
                // rebuilt, keeping the helper's current caps state instead of lowercase.
                if (keyboardOffset == 0) {
                    CapsLockState currentState = keyboardHelper.capsLockState;
                    dismissKeyboard();
                    showKeyboard(currentState);
                    return;
                }
                widthSpecKey = computeVisibleWidth(rootView);
                // Integer division truncates toward zero, so an offset of 125 gives -62, one less
                // than computeNavBarOffset's rounded-up -63.
                offsetLeft = -keyboardOffset / 2;
            }
            decodeString(-data[37], 552, data[243]);
            decodeString(data[1243], 2858, data[332]);
            decodeString(-data[37], 552, data[243]);
            decodeString(data[1243], 665, data[332]);
            decodeString(-data[37], 552, data[243]);
            decodeString(data[1243], 2349, data[337]);
            keyboardPopup.update(offsetLeft, offsetTop, widthSpecKey, heightSpecKey);
            schedulePopupShow();
            updatePopupPosition();
        }
    }

    /**
     * Records the new rotation so the next onLayout sees no change, dismisses a showing popup, and
     * lets ConfigChangeTask restore it 150 ms later.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!LogHandlerHolder.enabled) {
            return;
        }
        lastRotation = getDisplayRotation();
        notifyDialogChanged(Boolean.FALSE);
        if (keyboardPopup != null && keyboardPopup.isShowing()) {
            dismissKeyboard();
            postDelayed(new ConfigChangeTask(this), 150L);
        }
    }

    /**
     * Gaining focus reports the keyboard, reports the dialog only in portrait, and queues a
     * FocusShowTask for 200 ms later; losing focus, or a disabled feature, closes the popup.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (LogHandlerHolder.enabled == false) {
            dismissKeyboard();
            return;
        }

        if (focused) {
            int rotation = getDisplayRotation();
            notifyKeyboardChanged(Boolean.TRUE);
            if (rotation != 1 && rotation != 3) {
                notifyDialogChanged(Boolean.TRUE);
            }

            byte[] data = encodedData;
            decodeString(-data[37], 552, data[243]);
            decodeString(-data[293], 770, data[81]);
            postDelayed(new FocusShowTask(this), 200L);
        } else {
            dismissKeyboard();
        }
    }

    /**
     * Finds the Activity in the context chain and always removes the layout listener from its
     * decor view's root, adding it back only when registering. The loop keeps unwrapping past the
     * Activity, since an Activity is itself a ContextWrapper, and keeps the last Activity found.
     */
    private void registerLayoutListener(boolean isRegistering) {
        Context context = this.getContext();

        View rootView = null;

        try {
            while (context instanceof androidx.appcompat.view.ContextThemeWrapper
                    || context instanceof ContextThemeWrapper
                    || context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    rootView = ((Activity) context).getWindow().getDecorView().getRootView();
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        } catch (Exception e) {
            // Unlike the other error paths, this one uses the static listener and does not go
            // through reportedErrors, so it may repeat.
            OnVKMelreRiaListener listener = VKeySecureKeypad.onVKMelreRiaListener;
            if (listener != null) {
                byte[] data = encodedData;
                listener.onKeyboardDisplayError(decodeString(data[43], 1870, data[760]));
            }
        }
        if (rootView != null) {
            byte[] data = encodedData;
            decodeString(-data[37], 552, data[243]);
            decodeString(data[143], flagMask & 0x1f5, data[81]);
            rootView.toString();
            rootView.removeOnLayoutChangeListener(layoutChangeListener);
            if (isRegistering) {
                rootView.addOnLayoutChangeListener(layoutChangeListener);
                decodeString(-data[37], 552, data[243]);
                decodeString(data[143], 1377, data[697]);
            }
        }
    }

    /**
     * Each call queues a separate ShowPopupTask for 250 ms later; earlier ones are not cancelled.
     */
    private void schedulePopupShow() {
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        int start = -data[293];
        decodeString(start, start | 0x8ac, data[597]);
        postDelayed(new ShowPopupTask(this), 250L);
    }

    /**
     * A window that regains focus re-shows the popup only if this field is focused and a popup
     * object still exists; showKeyboard returns early if it is already showing. Any other case
     * dismisses.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        byte[] data = encodedData;
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 1059, data[16]);
        super.onWindowFocusChanged(hasWindowFocus);

        boolean showPopup = this.isFocused();
        decodeString(-data[37], 552, data[243]);
        decodeString(-data[293], 301, data[52]);
        if (!LogHandlerHolder.enabled) {
            dismissKeyboard();
            return;
        }

        if (showPopup && (keyboardPopup != null)) {
            decodeString(-data[37], 552, data[243]);
            decodeString(-data[293], 694, data[889]);
            showKeyboard(capsState);
        } else {
            decodeString(-data[37], 552, data[243]);
            decodeString(-data[293], 1775, data[889]);
            dismissKeyboard();
        }
    }

    /**
     * Undoes the view shift even when no popup is showing. The popup is dismissed and nulled only
     * if it was showing. Listener registration then follows whether a popup object remains, and
     * the error set is cleared for the next cycle.
     */
    private void dismissKeyboard() {
        shiftView(0);
        if (keyboardPopup != null && keyboardPopup.isShowing() == true) {
            byte[] data = encodedData;
            decodeString(-data[37], 552, data[243]);
            decodeString(-data[293], 600, data[372]);
            keyboardPopup.dismiss();
            keyboardPopup = null;
            notifyKeyboardChanged(Boolean.FALSE);
            notifyDialogChanged(Boolean.FALSE);
        }
        registerLayoutListener(keyboardPopup != null);
        reportedErrors.clear();
    }

    /**
     * The static methods below give code outside this class, which holds an instance, access to
     * private members and methods.
     */
    public static int getPopupX(VKSecureEditText text, View view) {
        return text.computeNavBarOffset(view);
    }

    public static KeyboardView keyboardViewOf(VKSecureEditText text) {
        return text.keyboardView;
    }

    public static void shiftViewOf(VKSecureEditText text, int offset) {
        text.shiftView(offset);
    }

    public static void showKeyboardOf(VKSecureEditText text, CapsLockState state) {
        text.showKeyboard(state);
    }

    /**
     * The value argument is ignored; the flag is always cleared and false is returned.
     */
    public static boolean clearConnectionPending(VKSecureEditText text, boolean value) {
        text.connectionPending = false;
        return false;
    }

    public static int getPopupWidth(VKSecureEditText text, View view) {
        return text.computeVisibleWidth(view);
    }

    public static PopupWindow getKeyboardPopup(VKSecureEditText text) {
        return text.keyboardPopup;
    }

    public static CapsLockState capsStateOf(VKSecureEditText text) {
        return text.capsState;
    }

    /**
     * Treats the soft keyboard as shown when the display height exceeds the visible frame height
     * by more than 100 pixels; 2340 against a frame 63 to 2214 gives 189 and returns true. It
     * returns false without focus or an Activity.
     */
    public static boolean isSoftKeyboardShown(VKSecureEditText text) {
        if (text.hasFocus()) {
            Activity activity = text.getActivity();
            if (activity != null) {
                View decorView = activity.getWindow().getDecorView();
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                Display display = text.getActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                if (metrics.heightPixels - (rect.bottom - rect.top) > 100) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isConnectionPending(VKSecureEditText text) {
        return text.connectionPending;
    }

    public static boolean isInDialog(VKSecureEditText text) {
        return text.inDialog;
    }

    /**
     * Builds a string of 79 - length bytes: the first is first + 32, and each later byte is the
     * previous value minus the next table byte, reading from data[offset + 5] onward. For length
     * 76 the three bytes are first + 32, then minus data[offset + 5], then minus data[offset + 6].
     */
    private static String decodeString(int first, int offset, int length) {
        byte[] data = encodedData;
        int index = offset + 4;
        int value = first + 32;
        int size = 79 - length;
        // A length of 79 makes an empty array, so the first write throws
        // ArrayIndexOutOfBoundsException, and a length above 79 throws NegativeArraySizeException.
        byte[] out = new byte[size];
        int last = size - 1;
        int pos = 0;

        while (true) {
            // The cast keeps only the low 8 bits, so the running value wraps modulo 256.
            out[pos] = (byte) value;
            ++index;
            int next = pos + 1;
            if (pos == last) {
                // The String constructor with a high byte of 0 maps each byte to a char directly,
                // and intern returns the shared instance for equal strings.
                return new String(out, 0).intern();
            }

            value -= data[index];
            pos = next;
        }
    }
}
