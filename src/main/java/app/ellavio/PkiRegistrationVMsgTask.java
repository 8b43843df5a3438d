package app.ellavio;

import android.os.AsyncTask;

import com.caldefen.android.vtap.VTapInterface;

/** Registers the PKI vMessage function off the main thread: {function id} -> the VTap status. */
public class PkiRegistrationVMsgTask extends AsyncTask<String, Void, Integer> {
    public interface PkiRegistrationVMsgListener {
        void onComplete(Integer response);
    }

    private final VTapInterface vTap;
    private final PkiRegistrationVMsgListener listener;

    public PkiRegistrationVMsgTask(VTapInterface vTap, PkiRegistrationVMsgListener listener) {
        this.vTap = vTap;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return vTap.pkiFunctionRegister(null, Integer.parseInt(params[0]));
    }

    @Override
    protected void onPostExecute(Integer result) {
        listener.onComplete(result);
    }
}
