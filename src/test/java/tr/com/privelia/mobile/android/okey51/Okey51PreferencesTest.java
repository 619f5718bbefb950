/*
 * Robolectric tests of the settings screen. Editing the player name restarts the screen with the
 * new title, and the speed list and the two checkboxes write to the default shared preferences.
 * The menu's start intent then reads back all four values. The site and feedback rows start an
 * activity only when one resolves their intent; otherwise they show a toast.
 */
package tr.com.privelia.mobile.android.okey51;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tr.com.privelia.mobile.android.okey51.model.PreferencesModel;

/** Job 4: the settings screen keeps what is changed, and the menu reads it. */
@RunWith(RobolectricTestRunner.class)
public class Okey51PreferencesTest {

    static Okey51Preferences settings() {
        return Robolectric.buildActivity(Okey51Preferences.class).setup().get();
    }

    /** Taps the setting's row in the screen's list. */
    static void tap(Okey51Preferences screen, String key) {
        // Rows are matched by identity with the Preference object; the test fails if no row holds
        // the key.
        ListAdapter rows = screen.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == screen.findPreference(key)) {
                // The position is passed as both the position and the id of the click.
                screen.getListView().performItemClick(null, i, i);
                return;
            }
        }
        fail("no row " + key);
    }

    @Test
    public void changesAreKeptAndReadByTheMenu() throws Exception {
        Okey51Preferences screen = settings();
        assertEquals("Player", screen.findPreference("player1").getTitle());
        String version = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName;
        assertFalse(version.isEmpty());
        // The version row shows the package's versionName, checked to be non-empty first.
        assertEquals(version, screen.findPreference("versionInfo").getSummary());

        tap(screen, "player1");
        ((EditTextPreference) screen.findPreference("player1")).getEditText().setText("Deniz");
        // The positive button commits the text typed into the preference's edit field.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Committing makes the screen start itself again and finish; a screen built from that
        // intent shows the new name.
        Intent reload = shadowOf(screen).getNextStartedActivity();
        assertEquals(Okey51Preferences.class.getName(), reload.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("Deniz", Robolectric.buildActivity(Okey51Preferences.class, reload).setup().get()
                .findPreference("player1").getTitle());

        tap(screen, "GameSpeed");
        AlertDialog speeds = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the speed list is stored as "400".
        speeds.getListView().performItemClick(null, 2, 2);
        speeds.dismiss(); // the pick posts this dismiss on the dialog's view, which Robolectric drops
        shadowOf(Looper.getMainLooper()).idle();
        // Each tap turns its checkbox from its default true to false.
        tap(screen, "ToStartSleepMode");
        tap(screen, "SoundEffects");
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(screen);
        assertEquals("400", pref.getString("GameSpeed", null));
        // Defaults of true make the check fail unless false was stored for both keys.
        assertFalse(pref.getBoolean("ToStartSleepMode", true) || pref.getBoolean("SoundEffects", true));

        // A fresh menu reads the same preferences into the start intent.
        PreferencesModel read = (PreferencesModel) Okey51MenuTest.open(Okey51MenuTest.menu().get(), R.id.btnStart)
                .getSerializableExtra("prefsList");
        assertEquals("Deniz", read.getPlayer1Name());
        assertEquals("400", read.getGameSpeed());
        assertFalse(read.isSleepMode() || read.isSoundEnabled());
    }

    @Test
    public void siteAndMailStartWhenAnAppTakesThemElseToast() {
        // With activity checking on, starting an intent that nothing resolves fails, so each tap
        // shows a toast instead.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        Okey51Preferences screen = settings();
        tap(screen, "obssPref");
        tap(screen, "feedback");
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The site tap gave unknown_error and the later feedback tap gave mail_client_error.
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.unknown_error)));
        assertEquals(screen.getString(R.string.mail_client_error),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        Intent site = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gamestudio.example"));
        Intent mail = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        // Registering one resolving app for each intent lets both taps start an activity.
        for (Intent intent : new Intent[]{site, mail}) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new android.content.pm.ActivityInfo();
            app.activityInfo.packageName = "app";
            app.activityInfo.name = "App";
            shadowOf(screen.getPackageManager()).addResolveInfoForIntent(intent, app);
        }
        tap(screen, "obssPref");
        // The site intent opened carries the same URI that was registered.
        assertEquals(site.getData(), shadowOf(screen).getNextStartedActivity().getData());
        tap(screen, "feedback");
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(screen.getString(R.string.mail_to), sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
