package app.ellavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.caldefen.android.secure.keyboard.VKSecureEditText;
import com.caldefen.cloud.vkeyapp.start.DartSide;
import com.example.vkey_voscloud_flutter.MainActivity;

import io.flutter.plugin.common.MethodCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class SecureKeyboardTest {
    MainActivity host;
    DartSide dart;
    List<Object> keyboardEvents;
    List<Object> textEvents;

    @Before
    public void start() {
        ReflectionHelpers.setStaticField(VTapPlugin.class, "vTap", null);
        host = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        dart = new DartSide(host.getFlutterEngine());
        keyboardEvents = dart.listen("KeyboardChannel", "KeyboardChannel", null);
        textEvents = dart.listen("TextChangeChannel", "TextChangeChannel", null);
    }

    VKSecureEditText field(String type, int id, Map<String, Object> params) {
        View view = host.getFlutterEngine().getPlatformViewsController().createView(host, type, id, params);
        DartSide.idle(300);
        return view.findViewById(ViewIds.secureEditText);
    }

    Object call(String method, Object arguments) {
        DartSide.Reply reply = DartSide.await(dart.call(VTapPluginTest.CHANNEL, method, arguments), 5000);
        assertEquals(method + ": " + reply, "success", reply.kind);
        return reply.value;
    }

    static void tap(KeyboardView keyboardView, String label) {
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (label.contentEquals(key.label)) {
                long t = SystemClock.uptimeMillis();
                float x = key.x + key.width / 2f;
                float y = key.y + key.height / 2f;
                keyboardView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboardView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                DartSide.idle(50);
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    @Test
    public void numberFieldTypesThroughItsKeyboardUpToTheLimit() {
        VKSecureEditText field = field("VKSecureEditText_id_1", 1,
                VTapPluginTest.args("keyboardType", "number", "isSecure", true, "viewType", "VKSecureEditText_id_1",
                        "limitNumber", 4, "hintText", "PIN"));
        assertEquals("PIN", field.getHint().toString());
        call("focus", VTapPluginTest.args("viewType", "VKSecureEditText_id_1"));
        DartSide.idle(500);
        assertEquals(true, keyboardEvents.get(keyboardEvents.size() - 1));
        KeyboardView keys = VKSecureEditText.keyboardViewOf(field);
        assertNotNull(keys);
        for (String digit : Arrays.asList("1", "2", "3", "4", "5")) {
            tap(keys, digit);
        }
        Map<String, String> last = new HashMap<>();
        last.put("viewType", "VKSecureEditText_id_1");
        last.put("text", "1234");
        assertEquals(last, textEvents.get(textEvents.size() - 1));
        assertEquals(Map.of("VKSecureEditText_id_1", "1234"),
                call("getTextVKEditText", VTapPluginTest.args("listVKSecureEditTextId", new ArrayList<>(Arrays.asList("VKSecureEditText_id_1")))));
        call("setText", VTapPluginTest.args("text", "99", "viewType", "VKSecureEditText_id_1"));
        assertEquals("99", field.getText().toString());
        call("resign", VTapPluginTest.args("viewType", "VKSecureEditText_id_1"));
        DartSide.idle(300);
        assertEquals(false, keyboardEvents.get(keyboardEvents.size() - 1));
    }

    @Test
    public void cancellingTheTextStreamLeavesKeyboardEventsFlowing() {
        host.getFlutterEngine().getDartExecutor().dartSend("TextChangeChannel",
                new MethodCall("cancel", "TextChangeChannel"), null);
        field("VKSecureEditText_id_1", 1, VTapPluginTest.args("keyboardType", "number", "isSecure", true,
                "viewType", "VKSecureEditText_id_1", "limitNumber", 4, "hintText", "PIN"));
        call("focus", VTapPluginTest.args("viewType", "VKSecureEditText_id_1"));
        DartSide.idle(500);
        assertTrue(keyboardEvents.contains(true));
    }
}
