/*
 * Wraps the platform alert dialog so callers describe it once with DialogParams and show or
 * dismiss it from any thread. The constructor copies the parameters into fields. show() builds the
 * dialog, adding each button only when its label is non-empty, then posts creation, display and
 * restyling to the activity's UI thread. Button clicks are forwarded to the optional
 * DialogButtonListener. dismiss() is posted to the same UI thread, so it runs after a show()
 * issued earlier.
 */
package com.caldefen.biometric.ekyc.general;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldefen.biometric.ekyc.R;
import com.caldefen.biometric.ekyc.troubleshoot.TroubleshootLogger;
import com.caldefen.biometric.ekyc.troubleshoot.TroubleshootLogger2;

/**
 * Alert dialog wrapper class.
 */
public class AlertDialog
{
    /**
     * Used as the prefix of the error message logged when dismissing fails.
     */
    public static final String TAG = AlertDialog.class.getSimpleName();

    /**
     * Stays null until the runnable posted by show() runs; dismiss() does nothing while it is
     * null.
     */
    public android.app.AlertDialog mAlertDialog;
    public Activity mActivity;
    public String mMessage;
    public String mTitle;
    public String mPositiveBtnText;
    public String mNegativeBtnText;
    public String mNeutralBtnText;
    public boolean mCancelable;
    public DialogButtonListener mOnClickListener;

    /**
     * A plain holder for the dialog settings; its static getters only read the fields of the
     * instance passed in.
     */
    public static class DialogParams
    {
        public Activity activity;
        public String title;
        public String message;
        public String positiveBtnText;
        public String negativeBtnText;
        public String neutralBtnText;
        public boolean cancelable;
        public DialogButtonListener onClickListener;

        public static Activity getActivity(DialogParams dialogParams)
        {
            return dialogParams.activity;
        }

        public static String getTitle(DialogParams dialogParams)
        {
            return dialogParams.title;
        }

        public static String getMessage(DialogParams dialogParams)
        {
            return dialogParams.message;
        }

        public static String getPositiveBtnText(DialogParams dialogParams)
        {
            return dialogParams.positiveBtnText;
        }

        public static String getNegativeBtnText(DialogParams dialogParams)
        {
            return dialogParams.negativeBtnText;
        }

        public static String getNeutralBtnText(DialogParams dialogParams)
        {
            return dialogParams.neutralBtnText;
        }

        public static boolean getCancelable(DialogParams dialogParams)
        {
            return dialogParams.cancelable;
        }

        public static DialogButtonListener getOnClickListener(DialogParams dialogParams)
        {
            return dialogParams.onClickListener;
        }
    }

    /**
     * Receives the dialog and the platform's "which" value of the clicked button; a null listener
     * just makes the buttons close the dialog without a callback.
     */
    public interface DialogButtonListener
    {
        void onPositiveClick(DialogInterface dialog, int btnWhich);

        void onNegativeClick(DialogInterface dialog, int btnWhich);

        void onNeutralClick(DialogInterface dialog, int btnWhich);
    }

    /**
     * With null params every field keeps its default, including a null activity, so show() later
     * does nothing.
     */
    public AlertDialog(DialogParams dialogParams)
    {
        if (dialogParams != null)
        {
            this.mActivity = DialogParams.getActivity(dialogParams);
            this.mTitle = DialogParams.getTitle(dialogParams);
            this.mMessage = DialogParams.getMessage(dialogParams);
            this.mPositiveBtnText = DialogParams.getPositiveBtnText(dialogParams);
            this.mNegativeBtnText = DialogParams.getNegativeBtnText(dialogParams);
            this.mNeutralBtnText = DialogParams.getNeutralBtnText(dialogParams);
            this.mCancelable = DialogParams.getCancelable(dialogParams);
            this.mOnClickListener = DialogParams.getOnClickListener(dialogParams);

            // A null or empty positive label becomes "OK", so a dialog built from non-null params
            // always has a positive button; for example "" turns into "OK".
            if (this.mPositiveBtnText == null || this.mPositiveBtnText.length() < 1)
            {
                this.mPositiveBtnText = "OK";
            }
        }
    }

    /**
     * To show the alert dialog at screen.
     */
    public void show()
    {
        // Without an activity there is no UI thread to post to and no context for the builder, so
        // show() silently does nothing.
        if(mActivity != null) {
            // The builder is configured on the calling thread; only create() and show() are posted
            // to the UI thread.
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.mActivity, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            setDialogTitle(builder, this.mTitle);
            builder.setMessage(this.mMessage);
            setPositiveDialogButton(builder, this.mPositiveBtnText, this.mOnClickListener);
            setNegativeBtnText(builder, this.mNegativeBtnText, this.mOnClickListener);
            setNeutralBtnText(builder, this.mNeutralBtnText, this.mOnClickListener);
            builder.setCancelable(this.mCancelable);

            this.mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // mAlertDialog is assigned later on the UI thread. dismiss() also runs on the
                    // UI thread, so a dismiss() issued right after show() runs after this.
                    mAlertDialog = builder.create();

                    // The dialog is still created and stored when the activity is finishing, but
                    // it is not shown, so a later dismiss() acts on a dialog that never appeared.
                    if (!mActivity.isFinishing())
                    {
                        mAlertDialog.show();
                        // Styling runs after show(), once the dialog's content views exist and can
                        // be found by id.
                        setAlertDialogTheme(mAlertDialog);
                    }
                }
            });
        }
    }

    /**
     * To dismiss the alert dialog from screen.
     */
    public void dismiss()
    {
        Runnable dismissRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (mAlertDialog != null){
                    try{
                        mAlertDialog.dismiss();
                    } catch (Exception e) {
                        // Any failure while dismissing is logged through both troubleshoot loggers
                        // and then swallowed, so the caller never sees it.
                        TroubleshootLogger2.getInstance(mActivity).logError(TAG + e.getMessage(), true);
                        TroubleshootLogger.getInstance(mActivity).log(TAG,"Misc     ", e.getMessage(), true);

                    }
                }
            }
        };

        // Runs on the UI thread after any create/show already posted by show().
        if (mActivity != null)
        {
            mActivity.runOnUiThread(dismissRunnable);
        }
        else
        {
            // With no activity the dismissal runs directly on the caller's thread; because show()
            // needs an activity, mAlertDialog is normally still null here.
            dismissRunnable.run();
        }
    }

    /**
     * Restyles the shown dialog by looking up the platform's own view ids by name in the "android"
     * package. Each view is checked before it is changed, so any view that is not found keeps its
     * default look.
     */
    private void setAlertDialogTheme(android.app.AlertDialog alertDialog)
    {
        // get parent dialog view
        View parentView = alertDialog.findViewById(mActivity.getResources().getIdentifier("parentPanel", "id", "android"));
        if(parentView != null)
        {
            parentView.setBackgroundColor(Color.WHITE);
        }

        // get dialog title view
        View alertTitleView = alertDialog.findViewById(mActivity.getResources().getIdentifier("alertTitle", "id", "android"));

        // The instanceof test also rejects a null result.
        if(alertTitleView instanceof TextView)
        {
            TextView alertTitle = (TextView) alertTitleView;
            // Title colour comes from an app colour resource; the size is 21 units, the unit
            // Android's TextView.setTextSize uses by default.
            alertTitle.setTextColor(mActivity.getResources().getColor(R.color.alert_dialog_title));
            alertTitle.setTextSize(21f);
        }

        // get dialog message view
        TextView dialogMessage = (TextView) alertDialog.findViewById(mActivity.getResources().getIdentifier("message", "id", "android"));
        if(dialogMessage != null)
        {
            dialogMessage.setTextColor(mActivity.getResources().getColor(R.color.alert_dialog_message));
        }

        // get dialog button 1
        Button dialogBtn1 = (Button) alertDialog.findViewById(mActivity.getResources().getIdentifier("button1", "id", "android"));
        // button1, button2 and button3 get the same styling: 18 size, the app's button colour and
        // no forced capitals.
        if(dialogBtn1 != null)
        {
            dialogBtn1.setTextSize(18f);
            dialogBtn1.setTextColor(mActivity.getResources().getColor(R.color.alert_dialog_button));
            dialogBtn1.setAllCaps(false);
        }

        // get dialog button 2
        Button dialogBtn2 = (Button) alertDialog.findViewById(mActivity.getResources().getIdentifier("button2", "id", "android"));
        if(dialogBtn2 != null)
        {
            dialogBtn2.setTextSize(18f);
            dialogBtn2.setTextColor(mActivity.getResources().getColor(R.color.alert_dialog_button));
            dialogBtn2.setAllCaps(false);
        }

        // get dialog button 3
        Button dialogBtn3 = (Button) alertDialog.findViewById(mActivity.getResources().getIdentifier("button3", "id", "android"));
        if(dialogBtn3 != null)
        {
            dialogBtn3.setTextSize(18f);
            dialogBtn3.setTextColor(mActivity.getResources().getColor(R.color.alert_dialog_button));
            dialogBtn3.setAllCaps(false);
        }

        // get dialog divider
        View dialogDivider = alertDialog.findViewById(mActivity.getResources().getIdentifier("titleDivider", "id", "android"));
        if(dialogDivider != null)
        {
            // The title divider is tinted with the app's gray colour when the platform layout has
            // one.
            dialogDivider.setBackgroundColor(mActivity.getResources().getColor(R.color.gray));
        }
    }

    /**
     * Adds the positive button only for a non-empty label; a click calls onPositiveClick when a
     * listener is set.
     */
    private void setPositiveDialogButton(android.app.AlertDialog.Builder builder, String positiveBtnText,
                                         final DialogButtonListener listener)
    {
        if (positiveBtnText != null && positiveBtnText.length() > 0)
        {
            builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (listener != null)
                    {
                        listener.onPositiveClick(dialog, which);
                    }
                }
            });
        }
    }

    /**
     * Same rule as the positive button, forwarding clicks to onNegativeClick; a null or empty
     * label adds no negative button.
     */
    private void setNegativeBtnText(android.app.AlertDialog.Builder builder, String negativeBtnText,
                                    final DialogButtonListener listener)
    {
        if (negativeBtnText != null && negativeBtnText.length() > 0)
        {
            builder.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (listener != null)
                    {
                        listener.onNegativeClick(dialog, which);
                    }
                }
            });
        }
    }

    /**
     * Same rule again for the neutral button, forwarding clicks to onNeutralClick.
     */
    private void setNeutralBtnText(android.app.AlertDialog.Builder builder, String neutralBtnText,
                                   final DialogButtonListener listener)
    {
        if (neutralBtnText != null && neutralBtnText.length() > 0)
        {
            builder.setNeutralButton(neutralBtnText, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (listener != null)
                    {
                        listener.onNeutralClick(dialog, which);
                    }
                }
            });
        }
    }

    /**
     * An empty title is turned into null before being passed to the builder, so null and "" are
     * treated the same.
     */
    private void setDialogTitle(android.app.AlertDialog.Builder builder, String title)
    {
        if (title == null || title.length() <= 0)
        {
            title = null;
        }

        builder.setTitle(title);
    }
}
