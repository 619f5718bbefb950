/*
 * Robolectric tests that start a small activity, which adds the library's button and builds the
 * policy helper, and then inspect the dialogs that appear. The first test checks the consent
 * dialog's title, lines and English terms and policy links. It also checks that declining finishes
 * the activity and accepting does not. The second test accepts, then opens the button's policy
 * page twice in a row for each closing control. It expects one new dialog per round, loading the
 * English policy URL, which either control closes. The helper methods build the activity and drain
 * the main looper so posted work runs before the assertions.
 */
package belrenex.privacypolicylib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 19 through the README's example: the policy dialog, and the button's full-screen policy. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyExampleTest {

    /** The README's example, verbatim. */
    public static class WelcomeActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that AppCompat finds an AppCompat theme
            // when the activity is created.
            setTheme(R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            FrameLayout screen = new FrameLayout(this);
            screen.addView(new PrivacyHelperButton(this));
            setContentView(screen);
            // Building the helper after the content view is set is enough to bring up the consent
            // dialog, which the tests read as the latest alert dialog.
            new PrivacyPolicyHelper(this, getPackageName());
        }
    }

    static WelcomeActivity welcome() {
        // setup() takes the activity through create, start and resume, so the consent dialog is
        // already showing when this returns.
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    static void idle() {
        // Button handlers may post work to the main looper. Idling runs it, so finishing and
        // dialog state can be asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void policyDialogShowsLinesAndLinksAndDecliningFinishes() {
        WelcomeActivity declined = welcome();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(policy.isShowing());
        assertEquals(declined.getString(R.string.title), shadowOf(policy).getTitle().toString());
        String text = shadowOf(policy).getMessage().toString();
        // Both the terms link and the policy link are this stem plus a suffix ending in -en.html.
        String link = "http://downloads.example/" + declined.getPackageName();
        for (int line : new int[]{R.string.subtitle, R.string.privacy_policy_line_1,
                R.string.privacy_policy_line_2, R.string.privacy_policy_line_3}) {
            assertTrue(text.contains(declined.getString(line)));
        }
        assertTrue(text.contains(link + "-tos-en.html") && text.contains(link + "-pp-en.html"));
        policy.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(declined.isFinishing());

        // A fresh activity is started for the accept path, and the latest alert dialog now belongs
        // to it.
        WelcomeActivity accepted = welcome();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(accepted.isFinishing());
    }

    @Test
    public void buttonOpensOnePolicyViewThatCloseAndAcceptClose() {
        WelcomeActivity activity = welcome();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.button_title),
                ((TextView) activity.findViewById(R.id.textButton)).getText().toString());
        int before = ShadowDialog.getShownDialogs().size();
        for (int close : new int[]{R.id.imageButtonCloseHeader, R.id.acceptButton}) {
            // Clicking twice before idling checks that a repeated click opens no second page: the
            // shown-dialog count must rise by exactly one per round.
            activity.findViewById(R.id.button).performClick();
            activity.findViewById(R.id.button).performClick();
            idle();
            assertEquals(++before, ShadowDialog.getShownDialogs().size());
            Dialog page = ShadowDialog.getLatestDialog();
            assertTrue(page.isShowing());
            WebView web = page.findViewById(R.id.webView);
            assertEquals("http://downloads.example/" + activity.getPackageName() + "-pp-en.html",
                    shadowOf(web).getLastLoadedUrl());
            // The header close icon is used in the first round and the accept button in the
            // second; each must dismiss the page.
            page.findViewById(close).performClick();
            idle();
            assertFalse(page.isShowing());
        }
    }
}
