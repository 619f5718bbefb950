package belrenex.privacypolicylib;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Manages the Policy part.
 *
 * TODO: We should find a more generic way to use across applications.
 */
public class PrivacyPolicyManager {

    /**
     * Returns a relative layout that consists of a WebView of the privacy policy.
     * @param context --> Context of the class.
     * @param onClickListener --> Listener for the close and accept buttons.
     * @return the privacy policy layout
     */
    public static RelativeLayout getPrivacyPolicyLayout(Context context, View.OnClickListener onClickListener) {
        String lang = context.getString(R.string.lang);
        final Typeface faceNoteworthy = Typeface.createFromAsset(context.getAssets(), "fonts/noteworthy_bold.otf");

        final LayoutInflater inflater = LayoutInflater.from(context);
        // It is inflated with no parent, so the caller must attach it. Root layout params from the
        // XML are dropped until then.
        final RelativeLayout privacy_policy = (RelativeLayout) inflater.inflate(R.layout.privacy_policy, null, false);

        final TextView textViewOurOtherListHeader = (TextView) privacy_policy.findViewById(R.id.textviewOtherAppsHeader);
        final ImageButton imageButtonCloseHeader = (ImageButton) privacy_policy.findViewById(R.id.imageButtonCloseHeader);
        final WebView webView = (WebView) privacy_policy.findViewById(R.id.webView);
        final Button acceptButton = (Button) privacy_policy.findViewById(R.id.acceptButton);

        // Close and accept share one listener, so both end the same way.
        imageButtonCloseHeader.setOnClickListener(onClickListener);
        acceptButton.setOnClickListener(onClickListener);

        textViewOurOtherListHeader.setTypeface(faceNoteworthy);
        acceptButton.setTypeface(faceNoteworthy);

        // With package "a.b" and lang "en" this ends in "a.b-pp-en.html", the same page
        // PrivacyPolicyHelper links.
        String url = Constants.linkPrefix + context.getApplicationInfo().packageName + Constants.privacyPolicyPostfix + lang + Constants.endofLink;
        webView.loadUrl(url);

        return privacy_policy;
    }
}
