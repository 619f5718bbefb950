package tr.com.privelia.mobile.android.okey51;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import tr.com.privelia.mobile.android.okey51.engine.Game;
import tr.com.privelia.mobile.android.okey51.engine.Tile;
import tr.com.privelia.mobile.android.okey51.model.PreferencesModel;
import tr.com.privelia.mobile.android.okey51.view.TileView;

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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays on to the human's turn to draw. A human starter first discards its fifteenth tile (slot
     * 14), so slots 0-13 hold tiles and 14-27 are empty.
     */
    public static void playToHumanDraw(final Okey51GameScreen screen) throws Exception {
        final Game game = game(screen);
        if (game.getTurn() == 0 && screen.isDiscardAllowed())
            drag(board(screen), slot(screen, 14), centre(screen.tileUserDiscarded));
        if (!pumpUntil(20000, () -> game.getTurn() == 0 && !screen.isDiscardAllowed()))
            throw new AssertionError("no turn to draw for the human");
    }

    /** Gives the human these tiles, in hand and on the board from slot 0; the rest is empty. */
    public static void hand(Okey51GameScreen screen, Tile... tiles) {
        game(screen).getPlayers().get(0).setTileList(new ArrayList<>(Arrays.asList(tiles)));
        screen.setUserBoard(new ArrayList<>(Arrays.asList(tiles)));
        idle();
    }

    /** Drags the bank's top tile to board slot 27. */
    public static void drawFromBank(Okey51GameScreen screen) {
        drag(screen.tileStackView, centre(screen.tileStackView), slot(screen, 27));
        idle();
    }

    public static GridView board(Okey51GameScreen screen) {
        return screen.findViewById(R.id.gridviewMain);
    }

    /** The tile the board shows at a slot, 0-27 (two rows of 14). */
    public static Tile tileAt(Okey51GameScreen screen, int slot) {
        return ((TileView) board(screen).getChildAt(slot)).getTile();
    }

    public static Point slot(Okey51GameScreen screen, int slot) {
        return centre(board(screen).getChildAt(slot));
    }

    public static Point centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Point(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    private static long downTime;
    private static long eventTime;

    /**
     * A finger put down on view at from (screen coordinates), moved to to and lifted there. As the
     * window does, the whole gesture goes to the view first touched, and only while it is enabled.
     */
    public static void drag(View view, Point from, Point to) {
        downTime = eventTime += 1000;  // gestures a second apart: never a double tap
        touch(view, MotionEvent.ACTION_DOWN, from);
        touch(view, MotionEvent.ACTION_MOVE, to);
        touch(view, MotionEvent.ACTION_UP, to);
    }

    public static void tap(View view, Point at) {
        downTime = eventTime += 1000;
        touch(view, MotionEvent.ACTION_DOWN, at);
        touch(view, MotionEvent.ACTION_UP, at);
    }

    /** x/y in the view's coordinates, raw x/y on the screen. */
    private static void touch(View view, int action, Point p) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(downTime, eventTime += 20, action, p.x, p.y, 0);
        event.offsetLocation(-at[0], -at[1]);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
