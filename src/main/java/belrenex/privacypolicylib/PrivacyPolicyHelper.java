/*
 * The constructor alone builds and shows the dialog. The terms and privacy links come from the
 * shared URL pieces, the given bundle id and the localized lang string. The dialog also gets three
 * policy lines and localized title, subtitle and button texts. Cancelling finishes the activity's
 * task stack.
 */
package belrenex.privacypolicylib;

import android.support.v7.app.AppCompatActivity;

import net.khirr.android.privacypolicy.PrivacyPolicyDialog;

/**
 * Defines the initial privacy part for the application.
 * Builds and shows a Privacy Policy Dialog.
 */
public class PrivacyPolicyHelper {
    public PrivacyPolicyHelper(final AppCompatActivity context, String applicationBundleId) {
        String lang = context.getString(R.string.lang);
        // Example: bundle id a.b with lang en gives prefix + "a.b-pp-en.html"; the terms link
        // differs only by the -tos- postfix.
        String privacyPolicyLink = Constants.linkPrefix + applicationBundleId + Constants.privacyPolicyPostfix + lang + Constants.endofLink;
        String tosLink =  Constants.linkPrefix + applicationBundleId + Constants.tosPostfix + lang + Constants.endofLink;

        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(context, tosLink, privacyPolicyLink);
        privacyPolicyDialog.addPoliceLine(context.getResources().getString(R.string.privacy_policy_line_1));
        privacyPolicyDialog.addPoliceLine(context.getResources().getString(R.string.privacy_policy_line_2));
        privacyPolicyDialog.addPoliceLine(context.getResources().getString(R.string.privacy_policy_line_3));
        privacyPolicyDialog.setTitle(context.getResources().getString(R.string.title));
        privacyPolicyDialog.setTermsOfServiceSubtitle(context.getResources().getString(R.string.subtitle));
        privacyPolicyDialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void onAccept(boolean isFirstTime) {
            }

            @Override
            public void onCancel() {
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so refusing the policy leaves the app's stack.
                context.finishAffinity();
            }
        });
        privacyPolicyDialog.setAcceptText(context.getResources().getString(R.string.accept));
        privacyPolicyDialog.setCancelText(context.getResources().getString(R.string.cancel));
        privacyPolicyDialog.show();
    }
}
