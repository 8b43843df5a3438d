package app.ellavio;

import android.os.AsyncTask;

import com.caldefen.android.vtap.VTapInterface;

/** Registers the push token off the main thread: {user id, push token, device id} -> the VTap status. */
public class PushRegisterTask extends AsyncTask<String, Void, Integer> {
    public interface PushRegisterListener {
        void onComplete(Integer response);
    }

    private final VTapInterface vTap;
    private final PushRegisterListener listener;

    public PushRegisterTask(VTapInterface vTap, PushRegisterListener listener) {
        this.vTap = vTap;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return vTap.pushNotificationRegister(params[0], params[1], params[2]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        listener.onComplete(result);
    }
}
