/*
 * Launches the splash through Robolectric with a launcher intent and confirms the intro view is
 * shown. It then lets the splash pause pass and drains the main looper so the queued work runs.
 * The started intent must name the menu, and the splash must be finishing. Building the menu from
 * that same intent proves the menu lays out with its start button visible.
 */
package tr.com.privelia.mobile.android.okey51;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the launcher's splash shows its logo, then opens the menu after its pause. */
@RunWith(RobolectricTestRunner.class)
public class Okey51SplashTest {

    @Test
    public void splashOpensMenuAfterItsPause() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("tr.com.privelia.mobile.android.okey51",
                        "tr.com.privelia.mobile.android.okey51.Okey51Splash");
        ActivityController<Okey51Splash> controller =
                Robolectric.buildActivity(Okey51Splash.class, launch).setup();
        Okey51Splash splash = controller.get();
        assertTrue(splash.findViewById(R.id.intro).isShown());

        // The order matters: sleep first, then idle. The test counts on the 3.6 s wait being past
        // the pause, and only the idle runs the work that starts the menu.
        Thread.sleep(3600);
        shadowOf(Looper.getMainLooper()).idle();

        // This is null when nothing was started, and then the next line fails with an exception
        // rather than an assertion.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Okey51Menu.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Okey51Menu menu = Robolectric.buildActivity(Okey51Menu.class, next).setup().get();
        assertTrue(menu.findViewById(R.id.btnStart).isShown());
        System.out.println("Okey51Splash opened " + menu.getClass().getSimpleName());
    }
}
