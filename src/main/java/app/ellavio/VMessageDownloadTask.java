package app.ellavio;

import android.os.AsyncTask;

import com.caldefen.android.vtap.VTapInterface;

/** Downloads a vMessage off the main thread: {message id, message type, flag} -> {message or code, ...}. */
public class VMessageDownloadTask extends AsyncTask<String, Void, String[]> {
    public interface VMessageDownloadListener {
        void onComplete(String[] response);
    }

    private final VTapInterface vTap;
    private final VMessageDownloadListener listener;

    public VMessageDownloadTask(VTapInterface vTap, VMessageDownloadListener listener) {
        this.vTap = vTap;
        this.listener = listener;
    }

    @Override
    protected String[] doInBackground(String... params) {
        return vTap.vMessageDownload(params[0], params[1], params[2]);
    }

    @Override
    protected void onPostExecute(String[] result) {
        listener.onComplete(result);
    }
}
