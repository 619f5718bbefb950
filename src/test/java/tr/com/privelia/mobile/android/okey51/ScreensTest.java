/*
 * Drives the help and game-services activities through Robolectric. The help test checks that each
 * of twelve rule views is shown with text, and that the scoring view holds its string resource.
 * The services tests click the achievements and leaderboard buttons: on a fresh screen each click
 * starts an activity for result with a games action and the screen's request code. After result
 * 10001 on the achievements request, the auto sign-in preference is stored false, and a new screen
 * instead shows a red toast for each click.
 */
package tr.com.privelia.mobile.android.okey51;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: the help screen and the game-services screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void helpShowsTheRules() {
        Okey51Help help = Robolectric.buildActivity(Okey51Help.class).setup().get();
        int[] ids = {R.id.textViewHeaderGame, R.id.textViewContentGame, R.id.textViewHeaderDistribution,
                R.id.textViewContentDistribution, R.id.textViewHeaderGamePlay, R.id.textViewContentGamePlay,
                R.id.textViewContentGamePlay2, R.id.textViewHeaderObjective, R.id.textViewContentObjective1,
                R.id.textViewContentObjective2, R.id.textViewHeaderScoring, R.id.textViewContentScoring};
        for (int id : ids) {
            TextView text = help.findViewById(id);
            // Shown and non-empty are checked in one assertion, so a failure does not say which
            // view or which condition broke.
            assertTrue(text.isShown() && text.getText().length() > 0);
        }
        assertEquals(help.getString(R.string.help_scoring),
                ((TextView) help.findViewById(R.id.textViewContentScoring)).getText().toString());
    }

    /**
     * Each call builds a new activity through the full setup lifecycle, so state seen by a second
     * screen can only come from stored preferences.
     */
    static ShowGameServices services() {
        return Robolectric.buildActivity(ShowGameServices.class).setup().get();
    }

    @Test
    public void achievementsAndLeaderboardsOpenWhenSignedIn() {
        ShowGameServices screen = services();
        screen.findViewById(R.id.btnAchievements).performClick();
        // Each call takes the oldest unconsumed start, so the second call below sees only the
        // leaderboard intent.
        IntentForResult shown = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shown.intent.getAction());
        assertEquals(screen.REQUEST_ACHIEVEMENTS, shown.requestCode);
        screen.findViewById(R.id.btnLeaderboard).performClick();
        shown = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shown.intent.getAction());
        assertEquals(screen.REQUEST_LEADERBOARD, shown.requestCode);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Signing out inside the achievements screen (result 10001) turns auto sign-in off. */
    @Test
    public void notSignedInShowsRedToastAndSignOutFromServicesSticks() {
        ShowGameServices screen = services();
        screen.onActivityResult(screen.REQUEST_ACHIEVEMENTS, 10001, null);
        assertFalse(screen.isSignedIn());
        // The default here is true, so only a stored false passes.
        assertFalse(Okey51MenuTest.login(screen).getBoolean(BaseActivity.SH_AUTO_LOGIN_STATE, true));

        ShowGameServices next = services();
        assertFalse(next.isSignedIn());
        for (int id : new int[]{R.id.btnAchievements, R.id.btnLeaderboard}) {
            next.findViewById(id).performClick();
            assertNull(shadowOf(next).getNextStartedActivityForResult());
            TextView toast = (TextView) ShadowToast.getLatestToast().getView();
            assertEquals(next.getString(R.string.gameServiceNotLogin), toast.getText().toString());
            int red = ((ColorDrawable) toast.getBackground()).getColor();
            // Red must exceed twice the larger of green and blue. For example, a colour of 204,
            // 51, 51 passes, since 204 > 102.
            assertTrue(Color.red(red) > 2 * Math.max(Color.green(red), Color.blue(red)));
        }
        // There is one toast per button, so the sign-out itself showed none.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
