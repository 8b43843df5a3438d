package com.caldefen.cloud.vkeyapp.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import io.flutter.embedding.android.FlutterFragmentActivity;

/**
 * The program's start: launches MainActivity (or DevelopMainActivity with -Dstart.activity=develop) under
 * Robolectric and performs the steps of the file named by -Dsteps, one a line:
 * <pre>
 * call CHANNEL METHOD [JSON]     send a method call, print its reply (waits up to 30 s)
 * listen CHANNEL [ARGUMENT]      print each event that arrives on an event channel
 * view TYPE ID [JSON]            create a platform view of a registered type
 * pause | resume | stop | start | back   move the current screen through its lifecycle
 * click ID_NAME                  click a view of the current screen by its id name
 * type ID_NAME TEXT              type text into a view of the current screen
 * wait MS                        let the app run
 * screenshot FILE.png            save what the current screen shows
 * vtap-token NAME OTP|PKI        issue a token on the VTap server: ${NAME.serial}, ${NAME.apin}
 * vtap-verify NAME totp|cr|txs CODE [DATA1 [DATA2]]   ask the VTap server whether a token's code is right
 * vtap-auth NAME DATA            queue an authentication request for token NAME: ${NAME.auth}
 * vtap-message NAME TEXT         queue a vMessage for token NAME: ${NAME.message}
 * key TYPE LABEL                 tap the key LABEL of the secure keyboard of platform view TYPE's field
 * camera FILE                    camera frames come from this image file (no camera here)
 * </pre>
 * ${vtap.url} is the VTap server stand-in's address, ${vguard.url} the threat-intelligence server stand-in's,
 * ${reply} the last reply's value.
 * In a step, $ekycServer stands for the eKYC server stand-in's URL, and a JSON string "@file:PATH" for the file's bytes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private DartSide dart;
    private final servers.vtap.VTapServer vtap = new servers.vtap.VTapServer();
    private final java.util.Map<String, String> vars = new java.util.HashMap<>();
    private final java.util.Map<String, View> platformViews = new java.util.HashMap<>();

    @Test
    public void start() throws Exception {
        Class<? extends FlutterFragmentActivity> host = Class.forName("com.example.vkey_voscloud_flutter."
                + ("develop".equals(System.getProperty("start.activity")) ? "DevelopMainActivity" : "MainActivity"))
                .asSubclass(FlutterFragmentActivity.class);
        ActivityController<? extends FlutterFragmentActivity> controller = Robolectric.buildActivity(host).setup().windowFocusChanged(true);
        screens.push(controller);
        dart = new DartSide(controller.get().getFlutterEngine());
        vars.put("vtap.url", vtap.start());
        vars.put("vguard.url", new servers.vguard.ThreatIntelligenceServer().start());
        System.out.println("started " + host.getSimpleName());
        servers.ekyc.EkycServer ekyc = servers.ekyc.EkycServer.start();
        System.out.println("eKYC server stand-in: " + ekyc.url());
        servers.vkid.VkidIdentityServer vkid = new servers.vkid.VkidIdentityServer().start();
        vars.put("vkid.url", vkid.udiAsUrl());
        vars.put("vkid.base", vkid.baseUrl());
        android.net.ConnectivityManager network = controller.get().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("steps")), StandardCharsets.UTF_8);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            for (java.util.Map.Entry<String, String> var : vars.entrySet()) {
                line = line.replace("${" + var.getKey() + "}", String.valueOf(var.getValue()));
            }
            line = line.replace("$ekycServer", ekyc.url());
            System.out.println("> " + line);
            try {
                step(line.split("\\s+", 4));
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
            follow();
        }
    }

    private void step(String[] w) throws Exception {
        switch (w[0]) {
            case "call":
                DartSide.Reply reply = dart.call(w[1], w[2], w.length > 3 ? json(w[3]) : null);
                System.out.println("reply: " + DartSide.await(reply, 30000, this::follow));
                vars.put("reply", String.valueOf(reply.value));
                break;
            case "vtap-token":
                String[] token = vtap.issueToken(w[2]);
                vars.put(w[1] + ".serial", token[0]);
                vars.put(w[1] + ".apin", token[1]);
                System.out.println("token " + w[1] + ": " + token[0] + " " + token[1]);
                break;
            case "vtap-verify":
                String[] code = w[3].split("\\s+", 3);
                System.out.println("verified: " + vtap.verifyOtp(vars.get(w[1] + ".serial"), w[2], code[0],
                        code.length > 1 ? code[1] : null, code.length > 2 ? code[2] : null));
                break;
            case "vtap-auth":
                vars.put(w[1] + ".auth", vtap.requestAuth(vars.get(w[1] + ".serial"), w[2] + (w.length > 3 ? " " + w[3] : "")));
                break;
            case "vtap-message":
                vars.put(w[1] + ".message", vtap.postMessage(vars.get(w[1] + ".serial"), w[2] + (w.length > 3 ? " " + w[3] : ""), "SMP_MSG"));
                break;
            case "listen":
                dart.listen(w[1], w.length > 2 ? w[2] : null, event -> System.out.println("event " + w[1] + ": " + event));
                break;
            case "view":
                FlutterFragmentActivity host = (FlutterFragmentActivity) screens.getLast().get();
                platformViews.put(w[1], host.getFlutterEngine().getPlatformViewsController()
                        .createView(host, w[1], Integer.parseInt(w[2]), w.length > 3 ? json(w[3]) : null));
                break;
            case "pause":
                screens.peek().pause();
                break;
            case "resume":
                screens.peek().resume();
                break;
            case "stop":
                screens.peek().pause().stop();
                break;
            case "start":
                screens.peek().restart().resume();
                break;
            case "back":
                screens.peek().get().onBackPressed();
                break;
            case "click":
                find(w[1]).performClick();
                break;
            case "type":
                ((TextView) find(w[1])).append(w.length > 3 ? w[2] + " " + w[3] : w[2]);
                break;
            case "camera":
                System.setProperty("camera.image", w[1]);
                break;
            case "wait":
                DartSide.idle(Long.parseLong(w[1]));
                break;
            case "screenshot":
                View root = screens.peek().get().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                root.draw(canvas);
                // popups (such as the secure keyboard) are windows of their own: drawn where their gravity puts them
                for (View popup : (java.util.List<View>) org.robolectric.util.ReflectionHelpers.getField(
                        android.view.WindowManagerGlobal.getInstance(), "mViews")) {
                    android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) popup.getLayoutParams();
                    if (popup != root && popup.isShown() && lp.type >= lp.FIRST_SUB_WINDOW && lp.type <= lp.LAST_SUB_WINDOW) {
                        canvas.save();
                        canvas.translate(lp.x, (lp.gravity & android.view.Gravity.BOTTOM) == android.view.Gravity.BOTTOM
                                ? root.getHeight() - popup.getHeight() - lp.y : lp.y);
                        popup.draw(canvas);
                        canvas.restore();
                    }
                }
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + w[1] + " (" + screens.peek().get().getClass().getSimpleName() + ")");
                break;
            case "key":
                com.caldefen.android.secure.keyboard.VKSecureEditText field = platformViews.get(w[1])
                        .findViewById(app.ellavio.ViewIds.secureEditText);
                android.inputmethodservice.KeyboardView keys =
                        com.caldefen.android.secure.keyboard.VKSecureEditText.keyboardViewOf(field);
                for (android.inputmethodservice.Keyboard.Key key : keys.getKeyboard().getKeys()) {
                    if (w[2].contentEquals(key.label)) {
                        long t = android.os.SystemClock.uptimeMillis();
                        keys.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN,
                                key.x + key.width / 2f, key.y + key.height / 2f, 0));
                        keys.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP,
                                key.x + key.width / 2f, key.y + key.height / 2f, 0));
                    }
                }
                DartSide.idle(50);
                System.out.println("field: " + field.getText());
                break;
            default:
                System.out.println("unknown step " + w[0]);
        }
    }

    /** Opens the screen the current one started, and closes finished screens with their results. */
    private void follow() {
        DartSide.idle(0);
        ShadowActivity current = shadowOf(screens.peek().get());
        Intent next = current.getNextStartedActivity();
        if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            System.out.println("permission request: " + String.join(", ",
                    next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        } else if (next != null) {
            try {
                screens.push(open(next));
                System.out.println("screen: " + screens.peek().get().getClass().getSimpleName());
            } catch (ReflectiveOperationException | RuntimeException e) {
                System.out.println("could not open " + next + ": " + e);
            }
        }
        while (screens.size() > 1 && screens.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = screens.pop();
            ShadowActivity shadow = shadowOf(done.get());
            done.close();
            System.out.println("closed " + done.get().getClass().getSimpleName() + " with result " + shadow.getResultCode());
            Activity below = screens.peek().get();
            shadowOf(below).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            DartSide.idle(0);
        }
    }

    /** Opens the activity the intent names as a device does: one that finishes in onCreate is neither started nor resumed. */
    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        return screen.get().isFinishing() ? screen : screen.start().postCreate(null).resume().visible().topActivityResumed(true);
    }

    private View find(String idName) {
        Activity activity = screens.peek().get();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    private static Object json(String text) throws Exception {
        Object value = text.startsWith("{") ? new JSONObject(text) : text.startsWith("[") ? new JSONArray(text) : text;
        return value instanceof JSONObject ? toMap((JSONObject) value) : value;
    }

    private static java.util.Map<String, Object> toMap(JSONObject object) throws Exception {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                java.util.ArrayList<Object> list = new java.util.ArrayList<>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    list.add(((JSONArray) value).get(i));
                }
                value = list;
            }
            map.put(key, value == JSONObject.NULL ? null : value instanceof JSONObject ? toMap((JSONObject) value)
                    : value instanceof String && ((String) value).startsWith("@file:")
                    ? Files.readAllBytes(Paths.get(((String) value).substring(6))) : value);
        }
        return map;
    }
}
