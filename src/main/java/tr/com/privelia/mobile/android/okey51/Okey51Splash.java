/*
 * Shows the splash logo with an intro animation for about 3.25 seconds, then opens the menu and
 * finishes. It also starts crash reporting and resets the shared full-screen ad counter to 0 at
 * each launch. A background thread does the waiting. onDestroy and the thread coordinate through
 * isActive under the activity's lock, so a splash closed early never opens the menu.
 */
package tr.com.privelia.mobile.android.okey51;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import tr.com.privelia.mobile.android.okey51.util.GeneralHelper;
import tr.com.privelia.mobile.android.okey51.util.Okey51Constants;

/**
 * Splash screen of the application
 * <p/>
 * Holds the logo
 *
 */
public class Okey51Splash extends Activity {
    /**
     * True from creation until onDestroy; it is read and written only while the activity's lock is
     * held.
     */
    private boolean isActive;
    private Thread splashThread;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.okey51_splash);

        // ShowGameServices reads this counter to space out full-screen ads; setting it to zero
        // here makes the first check after launch pass.
        Okey51Constants.fullScreenAdCounter = 0;

        isActive = true;

        RelativeLayout introLayout = (RelativeLayout) findViewById(R.id.intro);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intro);
        introLayout.startAnimation(animation);

        // creating a runnable to hold app logo
        try {
            splashThread = new Thread() {

                @Override
                public void run() {
                    try {
                        // Waits 3250 ms; an interrupt from onDestroy ends the wait early.
                        sleep(3250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // The return still runs the finally block, so it is the isActive check
                        // there that keeps an interrupted splash from opening the menu.
                        return;
                    } finally {
                        synchronized (Okey51Splash.this) {
                            if (isActive) {
                                Intent i = new Intent(Okey51Splash.this, Okey51Menu.class);
                                startActivity(i);
                                Okey51Splash.this.finish();
                            }
                        }
                    }
                }
            };
            splashThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on each resume rather than once, so immersive mode still holds after the
        // activity comes back to the front.
        GeneralHelper.turnOnImmersiveMode(getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isActive must be cleared before the interrupt, so the thread's finally block skips
        // opening the menu; the lock keeps the thread from checking it while it is cleared.
        synchronized (this) {
            isActive = false;
        }
        splashThread.interrupt();
    }
}
