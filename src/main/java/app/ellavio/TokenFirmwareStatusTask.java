package app.ellavio;

import android.os.AsyncTask;

import com.caldefen.android.vtap.VTapInterface;

import java.util.ArrayList;

/** Provisions a token off the main thread: params {token serial, activation PIN} -> the VTap status. */
public class TokenFirmwareStatusTask extends AsyncTask<Void, Void, Integer> {
    public interface TokenFirmwareStatusListener {
        void onComplete(Integer response);
    }

    private final VTapInterface vTap;
    private final TokenFirmwareStatusListener listener;
    private ArrayList<String> params;

    public TokenFirmwareStatusTask(VTapInterface vTap, TokenFirmwareStatusListener listener) {
        this.vTap = vTap;
        this.listener = listener;
    }

    public void setParams(ArrayList<String> params) {
        this.params = params;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return vTap.getLoadAckTokenFirmware(params.get(0), params.get(1));
    }

    @Override
    protected void onPostExecute(Integer result) {
        listener.onComplete(result);
    }
}
