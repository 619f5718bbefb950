// Stand-in for the khirr privacy policy dialog (not served here): asks once to accept the terms and the policy.
package net.khirr.android.privacypolicy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicyDialog {

    public interface OnClickListener {
        void onAccept(boolean isFirstTime);

        void onCancel();
    }

    private static final String PREFS = "privacy_policy_dialog", KEY_ACCEPTED = "accepted";

    private final Context context;
    private final String termsOfServiceUrl, privacyPolicyUrl;
    private final List<String> lines = new ArrayList<String>();
    private String title, termsOfServiceSubtitle, acceptText, cancelText;
    private OnClickListener onClickListener;

    public PrivacyPolicyDialog(Context context, String termsOfServiceUrl, String privacyPolicyUrl) {
        this.context = context;
        this.termsOfServiceUrl = termsOfServiceUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void addPoliceLine(String line) {
        lines.add(line);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTermsOfServiceSubtitle(String subtitle) {
        this.termsOfServiceSubtitle = subtitle;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setAcceptText(String acceptText) {
        this.acceptText = acceptText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /** Once accepted, answers onAccept(false) without asking again. */
    public void show() {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_ACCEPTED, false)) {
            if (onClickListener != null) onClickListener.onAccept(false);
            return;
        }
        StringBuilder message = new StringBuilder(termsOfServiceSubtitle == null ? "" : termsOfServiceSubtitle).append("\n");
        for (String line : lines) {
            message.append("\n\u2022 ").append(line);
        }
        message.append("\n\n").append(termsOfServiceUrl).append("\n").append(privacyPolicyUrl);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(acceptText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
                        if (onClickListener != null) onClickListener.onAccept(true);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClickListener != null) onClickListener.onCancel();
                    }
                })
                .show();
    }
}
