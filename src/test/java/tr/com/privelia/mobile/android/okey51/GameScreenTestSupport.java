package tr.com.privelia.mobile.android.okey51;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import tr.com.privelia.mobile.android.okey51.engine.Game;
import tr.com.privelia.mobile.android.okey51.model.PreferencesModel;

/** Starts the game screen as the menu does and runs its paced background work. */
public final class GameScreenTestSupport {

    private GameScreenTestSupport() {
    }

    public static PreferencesModel prefs(String gameSpeed, boolean sound) {
        PreferencesModel prefs = new PreferencesModel();
        prefs.setGameSpeed(gameSpeed);
        prefs.setSleepMode(true);
        prefs.setSoundEnabled(sound);
        prefs.setPlayer1Name("Human");
        prefs.setPlayer2Name("Ali");
        prefs.setPlayer3Name("Veli");
        prefs.setPlayer4Name("Ayse");
        return prefs;
    }

    public static ActivityController<Okey51GameScreen> start(PreferencesModel prefs) {
        Intent intent = new Intent().putExtra("prefsList", prefs);
        return Robolectric.buildActivity(Okey51GameScreen.class, intent).setup().visible();
    }

    /** The screen's running game, a private field of the screen. */
    public static Game game(Okey51GameScreen screen) {
        return ReflectionHelpers.getField(screen, "game");
    }

    /** Lets the game's delay threads sleep, then runs what they posted, for about millis. */
    public static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    /** Pumps until the condition holds; false when it does not within millis. */
    public static boolean pumpUntil(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            pump(10);
        }
        return condition.call();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
