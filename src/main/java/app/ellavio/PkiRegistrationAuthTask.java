package app.ellavio;

import android.os.AsyncTask;

import com.caldefen.android.vtap.VTapInterface;

/** Registers the PKI authentication function off the main thread: {PIN, function id} -> the VTap status. */
public class PkiRegistrationAuthTask extends AsyncTask<String, Void, Integer> {
    public interface PkiRegistrationAuthListener {
        void onComplete(Integer response);
    }

    private final VTapInterface vTap;
    private final PkiRegistrationAuthListener listener;

    public PkiRegistrationAuthTask(VTapInterface vTap, PkiRegistrationAuthListener listener) {
        this.vTap = vTap;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return vTap.pkiFunctionRegister(params[0], Integer.parseInt(params[1]));
    }

    @Override
    protected void onPostExecute(Integer result) {
        listener.onComplete(result);
    }
}
