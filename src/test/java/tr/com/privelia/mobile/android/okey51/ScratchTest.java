package tr.com.privelia.mobile.android.okey51;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tr.com.privelia.mobile.android.okey51.engine.Game;
import tr.com.privelia.mobile.android.okey51.engine.Player;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ScratchTest {
    @Test
    public void scratch() throws Exception {
        Okey51GameScreen screen = GameScreenTestSupport.start(GameScreenTestSupport.prefs("5", false)).get();
        Game game = GameScreenTestSupport.game(screen);
        for (Player p : game.getPlayers()) System.out.println(p.getName() + " " + p.getTileList().size());
        System.out.println("turn " + game.getTurn() + " bank " + game.getTileSet().getTileList().size());
        for (int i = 0; i < 40; i++) {
            GameScreenTestSupport.pump(100);
            System.out.println("turn " + game.getTurn() + " bank " + game.getTileSet().getTileList().size()
              + " sizes " + game.getPlayers().get(0).getTileList().size()+","+game.getPlayers().get(1).getTileList().size()+","+game.getPlayers().get(2).getTileList().size()+","+game.getPlayers().get(3).getTileList().size());
        }
    }
}
