package app.ellavio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caldefen.android.vguard.VGuard;
import com.caldefen.android.vguard.VGuardFactory;

import io.flutter.plugin.common.MethodChannel.Result;

/** Sends VGuard's device information off the main thread and answers whether it went. */
public class DeviceInfoSender extends Thread {
    private final Context context;
    private final Result result;

    public DeviceInfoSender(Context context, Result result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public void run() {
        boolean sent;
        try {
            VGuard vGuard = VGuardFactory.getInstance();
            sent = vGuard != null && vGuard.sendDeviceInfo();
        } catch (RuntimeException e) {
            sent = false;
        }
        boolean answer = sent;
        new Handler(Looper.getMainLooper()).post(() -> result.success(answer));
    }
}
