/*
 * Robolectric tests of the main menu. They check that the start button's intent carries a
 * PreferencesModel built from default settings, that the other buttons open their screens, that
 * the logo animates, that a visible full-screen layout blocks navigation and back, and that
 * sign-in and sign-out swap the buttons. The sign-in choice is stored under SH_AUTO_LOGIN_STATE in
 * HS_SHARED_PREF and read by the next menu built. menu() and open() are static so the settings
 * tests can reuse them.
 */
package tr.com.privelia.mobile.android.okey51;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import tr.com.privelia.mobile.android.okey51.model.PreferencesModel;

/** Jobs 2 and 3: the menu's names, settings, navigation, logo and sign-in buttons. */
@RunWith(RobolectricTestRunner.class)
public class Okey51MenuTest {

    static ActivityController<Okey51Menu> menu() {
        // The activity is made visible as well, because the sign-in assertions use isShown.
        return Robolectric.buildActivity(Okey51Menu.class).setup().visible();
    }

    /** Taps a menu button and runs its press animation; the screen it opened, or null. */
    static Intent open(Activity menu, int id) {
        menu.findViewById(id).performClick();
        // Idling a second lets the press animation end and the click's navigation run; null means
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(menu).getNextStartedActivity();
    }

    static SharedPreferences login(Context context) {
        return context.getSharedPreferences("HS_SHARED_PREF", Context.MODE_PRIVATE);
    }

    @Test
    public void menuDrawsNamesReadsDefaultsAndOpensScreens() {
        Okey51Menu menu = menu().get();
        PreferencesModel prefs = (PreferencesModel) open(menu, R.id.btnStart).getSerializableExtra("prefsList");
        // Defaults are a speed of "750", sleep and sound on, and "Player" for the human.
        assertEquals("750", prefs.getGameSpeed());
        assertTrue(prefs.isSleepMode() && prefs.isSoundEnabled());
        assertEquals("Player", prefs.getPlayer1Name());
        List<String> names = Arrays.asList(prefs.getPlayer2Name(), prefs.getPlayer3Name(), prefs.getPlayer4Name());
        // The three computer names must differ from one another and all come from the gameNames
        // array.
        assertEquals(3, new HashSet<>(names).size());
        assertTrue(Arrays.asList(menu.getResources().getStringArray(R.array.gameNames)).containsAll(names));

        assertEquals(Okey51Preferences.class.getName(), open(menu, R.id.btnSettings).getComponent().getClassName());
        assertEquals(Okey51Help.class.getName(), open(menu, R.id.btnHelp).getComponent().getClassName());
        assertEquals(ShowGameServices.class.getName(), open(menu, R.id.show_gameservices).getComponent().getClassName());

        View logo = menu.findViewById(R.id.imageViewMenu);
        // Animations left running by earlier tests lost their frame message when the looper was
        // reset; while the animation library still counts them, it schedules no frame for a new one.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        logo.performClick();
        float furthest = 0f;
        // Sampling 50 times at 20 ms covers one second; the largest scale change is kept because
        // the logo may be back at scale 1 by the end.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            furthest = Math.max(furthest, Math.abs(logo.getScaleX() - 1f));
        }
        assertTrue(furthest > 0.05f);
    }

    @Test
    public void fullScreenLayoutBlocksNavigationAndBack() {
        Okey51Menu menu = menu().get();
        menu.findViewById(R.id.fullscreenRelativeLayout).setVisibility(View.VISIBLE);
        // With the full-screen layout visible, the start button opens nothing and back does not
        // finish the menu.
        assertNull(open(menu, R.id.btnStart));
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.fullscreenRelativeLayout).setVisibility(View.GONE);
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void signInAndOutSwapButtonsAndDecideTheNextStart() {
        Okey51Menu menu = menu().get();
        View in = menu.findViewById(R.id.sign_in_button), out = menu.findViewById(R.id.sign_out_button);
        // A fresh menu starts signed in, with the sign-in button hidden.
        assertTrue(menu.isSignedIn());
        assertEquals(View.GONE, in.getVisibility());

        out.performClick();
        assertFalse(menu.isSignedIn());
        assertEquals(View.VISIBLE, in.getVisibility());
        assertEquals(View.GONE, out.getVisibility());
        // Reading with the opposite default proves that false was stored by the sign-out.
        assertFalse(login(menu).getBoolean("SH_AUTO_LOGIN_STATE", true));
        // A new menu reads the stored choice and starts signed out.
        Okey51Menu next = menu().get();
        assertFalse(next.isSignedIn());
        assertTrue(next.findViewById(R.id.sign_in_button).isShown());

        next.findViewById(R.id.sign_in_button).performClick();
        assertTrue(next.isSignedIn());
        assertTrue(next.findViewById(R.id.sign_out_button).isShown());
        assertFalse(next.findViewById(R.id.sign_in_button).isShown());
        // Signing in on the second menu writes true to the same file, so later menus start signed
        // in.
        assertTrue(login(menu).getBoolean("SH_AUTO_LOGIN_STATE", false));
        assertTrue(menu().get().isSignedIn());
    }

    @Test
    public void failedSignInResultTurnsAutoLoginOff() {
        Okey51Menu menu = menu().get();
        // A cancelled result for the sign-in request turns auto login off, just as signing out
        // does.
        menu.onActivityResult(menu.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertFalse(login(menu).getBoolean("SH_AUTO_LOGIN_STATE", true));
        assertFalse(menu().get().isSignedIn());
    }
}
