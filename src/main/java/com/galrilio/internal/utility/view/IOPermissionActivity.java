package com.galrilio.internal.utility.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.galrilio.internal.utility.view.permission.Const;

/** Asks for the permissions PermissionRequest passes in and sends the answer back through its receiver. */
public class IOPermissionActivity extends Activity {
    private ResultReceiver resultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultReceiver = getIntent().getParcelableExtra(Const.RESULT_RECEIVER);
        requestPermissions(getIntent().getStringArrayExtra(Const.PERMISSIONS_ARRAY),
                getIntent().getIntExtra(Const.REQUEST_CODE, Const.DEFAULT_CODE));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Bundle result = new Bundle();
        result.putStringArray(Const.PERMISSIONS_ARRAY, permissions);
        result.putIntArray(Const.GRANT_RESULT, grantResults);
        if (resultReceiver != null) resultReceiver.send(requestCode, result);
        finish();
    }
}
