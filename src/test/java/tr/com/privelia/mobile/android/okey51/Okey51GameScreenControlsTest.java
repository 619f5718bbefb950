/*
 * Robolectric tests that drive the game screen in a 640x360dp landscape configuration. The tests
 * cover the sound checkbox and volume keys, the back key over the table, opening and hand-end
 * views, and the error dialog raised when a touch throws. Before each test, the shared support
 * helpers start a screen and play it forward until the human must draw, so every test begins from
 * the same turn. Private state such as the sound pool is read by reflection, and Robolectric
 * shadows record what was played, shown or started.
 */
package tr.com.privelia.mobile.android.okey51;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.com.privelia.mobile.android.okey51.GameScreenTestSupport.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import tr.com.privelia.mobile.android.okey51.engine.Tile;
import tr.com.privelia.mobile.android.okey51.engine.TileSet;

/** The game screen's sound, keys, back and error report: jobs 15, 16 and 18. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class Okey51GameScreenControlsTest {

    /**
     * Rebuilt before each test, so one test's moves and dialogs do not carry into the next.
     */
    private Okey51GameScreen s;

    @Before
    public void humanToDraw() throws Exception {
        s = start(prefs("5", true)).get();
        // Advancing to the human's draw gives every test the same starting turn, with the human's
        // tiles on the board and slot 27 empty.
        playToHumanDraw(s);
    }

    /** Moves a board tile to an empty slot and back; a sound is loaded on its first use. */
    private boolean moveSounds() {
        // The pool is read by reflection because only its shadow can tell whether a resource was
        // played.
        SoundPool pool = ReflectionHelpers.getField(s.soundManager, "soundPool");
        // Moving a tile out and back leaves the board as it was, so the helper can run twice in
        // one test.
        drag(board(s), slot(s, 0), slot(s, 27));
        idle();
        drag(board(s), slot(s, 27), slot(s, 0));
        idle();
        return shadowOf(pool).wasResourcePlayed(R.raw.addtogrid);
    }

    @Test
    public void soundBoxAndVolumeKeys() {
        CheckBox box = s.findViewById(R.id.checkBoxSound);
        // The first click turns sound off; reading with the opposite default (true) proves that
        // false was actually written.
        box.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(s).getBoolean("SoundEffects", true));
        // With sound off, neither move plays the add-to-grid sound.
        assertFalse(moveSounds());
        box.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(s).getBoolean("SoundEffects", false));
        // Once sound is back on, the same moves play it.
        assertTrue(moveSounds());

        AudioManager audio = s.getSystemService(AudioManager.class);
        // Starting from 5 makes single steps countable: one up gives 6, then two downs give 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The true return shows that the screen itself consumes the volume key.
        assertTrue(s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backAsksBeforeLeaving() {
        s.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The negative view closes the question and leaves the activity running.
        ask.findViewById(R.id.exit_negative).performClick();
        assertFalse(ask.isShowing());
        assertFalse(s.isFinishing());
        s.onBackPressed();
        // Asking again and taking the positive view finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_positive).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void backClosesTheOpeningAndFinishViews() {
        drawFromBank(s);
        game(s).setMinOpenPoint(51);  // a computer's opening may have raised it
        // The two runs total 10+11+12 twice, which is 66 points and reaches the 51 set just above,
        // so the opening view is shown.
        hand(s, new Tile(TileSet.RED, 10), new Tile(TileSet.RED, 11), new Tile(TileSet.RED, 12),
                TileSet.createTransparentTile(), new Tile(TileSet.BLACK, 10), new Tile(TileSet.BLACK, 11),
                new Tile(TileSet.BLACK, 12));
        s.findViewById(R.id.buttonOpenHandNormal).performClick();
        View opening = s.findViewById(R.id.handopen_layout);
        View table = s.findViewById(R.id.gamescreen_layout);
        assertEquals(View.VISIBLE, opening.getVisibility());
        // Over the opening view, back only hides that view and returns to the table instead of
        // asking to leave.
        s.onBackPressed();
        assertEquals(View.GONE, opening.getVisibility());
        assertEquals(View.VISIBLE, table.getVisibility());

        s.openGameFinishView();  // as a hand ends
        // Over the finish view, back also returns to the table, and the hand counter moves on from
        // 1/5 to 2/5.
        s.onBackPressed();
        assertEquals(View.GONE, s.findViewById(R.id.gamefinish_layout).getVisibility());
        assertEquals(View.VISIBLE, table.getVisibility());
        assertTrue(((TextView) s.findViewById(R.id.textViewHandCount)).getText().toString().endsWith("2/5"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());  // no exit question
    }

    @Test
    public void touchErrorOffersTheFeedbackMailWithTheStackTrace() {
        // Emptying the bank makes the next draw throw, which is the path to the error dialog.
        game(s).getTileSet().getTileList().clear();  // drawing from an empty bank throws
        drawFromBank(s);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.error_dialog_message), shadowOf(error).getMessage().toString());
        // The positive button builds a send intent whose body holds the exception and its stack
        // frames, then finishes the screen.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work so that the started mail activity is recorded before it is read.
        idle();
        Intent mail = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(s.getString(R.string.mail_to), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Exception:\njava.lang.IllegalArgumentException"));
        assertTrue(body, body.contains("at tr.com.privelia.mobile.android.okey51.engine.Dealer.dealTile"));
        assertTrue(s.isFinishing());
    }
}
