/*
 * Shows a consent dialog that cannot be cancelled; its message carries a clickable span for each
 * policy link, and the user's choice goes to the listener. A request stores the paramter and
 * listener on the shared instance and sets waitingForChoice, which both buttons clear. Opening a
 * link dismisses the dialog, so the host activity must pass its results to onActivityResult for
 * the dialog to come back.
 */
package com.dalrolio.privacy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dalrolio.privacy.interfaces.IPrivacyParamter;
import com.dalrolio.privacy.views.PrivacyModel;
import com.dalrolio.privacy.views.PrivacyUrlModel;

/**
 * Asks for the user's privacy consent once: a dialog whose text links to the policies, until the
 * user agrees or refuses. The agreement is saved.
 */
public class PrivacyUtil
{
    /** The request code under which a link of the dialog is opened. */
    public static final int REQUEST_CODE_OPEN_URL = 0x7072;

    private static final String PREFS_NAME = "privacy";
    private static final String KEY_AGREED = "privacy_agreed";

    private static PrivacyUtil instance = null;

    /**
     * Kept from the latest request so onActivityResult can rebuild the dialog; a new request
     * replaces them.
     */
    private IPrivacyParamter paramter;
    private PrivacyListener listener;
    private AlertDialog dialog;
    /** True while the dialog waits for the user's choice. */
    private boolean waitingForChoice = false;

    public interface PrivacyListener {
        void onAgree();

        void onCancel();
    }

    public static synchronized PrivacyUtil getInstance() {
        if (instance == null) {
            instance = new PrivacyUtil();
        }
        return instance;
    }

    /**
     * Reads the flag that only the agree button writes; it stays false after a refusal or a
     * skipped dialog.
     */
    public boolean hasPrivacyAgreed(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    public void requestPrivacyPermission(IPrivacyParamter paramter, PrivacyListener listener) {
        // A dialog that is not to be shown counts as consent at once, but nothing is saved and
        // waitingForChoice is left as it was.
        if (!paramter.canShow()) {
            listener.onAgree();
            return;
        }
        this.paramter = paramter;
        this.listener = listener;
        waitingForChoice = true;
        showDialog();
    }

    /** Shows the dialog again when the user comes back from a link without having chosen. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or one arriving after a button was pressed, shows
        // nothing.
        if (requestCode == REQUEST_CODE_OPEN_URL && waitingForChoice) {
            showDialog();
        }
    }

    private void showDialog() {
        final Activity activity = paramter.getActivity();
        PrivacyModel model = paramter.urlModel();
        SpannableString content = new SpannableString(model.content);
        for (final PrivacyUrlModel urlModel : model.privacyUrlModelMap.values()) {
            // Only the first occurrence of the key is linked, and a key absent from the text gets
            // no link: in "See Terms and Privacy", the key "Privacy" starts at 14 and the span
            // covers 14 to 21.
            int start = model.content.indexOf(urlModel.key);
            if (start < 0) {
                continue;
            }
            content.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Closed first; the result for REQUEST_CODE_OPEN_URL later brings a new dialog
                    // through onActivityResult.
                    dialog.dismiss();
                    activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(urlModel.url)),
                            REQUEST_CODE_OPEN_URL);
                }
            }, start, start + urlModel.key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(model.title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(model.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        waitingForChoice = false;
                        // apply writes to disk later, but a hasPrivacyAgreed call made right after
                        // already reads true.
                        activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                                .putBoolean(KEY_AGREED, true).apply();
                        listener.onAgree();
                    }
                })
                .setNegativeButton(model.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A refusal is not saved, so the next request asks again.
                        waitingForChoice = false;
                        listener.onCancel();
                    }
                })
                .create();
        // The message view exists only once the dialog is shown, and LinkMovementMethod is what
        // makes the spans answer taps.
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
