package app.ellavio;

import android.os.AsyncTask;

import com.caldefen.android.vtap.VTapInterface;

/** Answers a PKI authentication request off the main thread: {message id, data to sign, isReject} -> status. */
public class PkiAuthenticateTask extends AsyncTask<String, Void, Integer> {
    public interface AuthenticateListener {
        void onComplete(Integer response);
    }

    private final VTapInterface vTap;
    private final AuthenticateListener listener;

    public PkiAuthenticateTask(VTapInterface vTap, AuthenticateListener listener) {
        this.vTap = vTap;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return vTap.pkiFunctionAuthenticate(params[0], params[1], Boolean.parseBoolean(params[2]));
    }

    @Override
    protected void onPostExecute(Integer result) {
        listener.onComplete(result);
    }
}
