/*
 * Starts the app from its launch intent with no mocks, so the SDK classes answer every load
 * themselves on the main looper. It builds whichever activity the intent names and lets the posted
 * splash answer land. After five seconds it starts the activity the splash handed over to.
 */
package com.dorrovik.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.game.rsckmnq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the app as the launcher does, with the ad SDK's stand-in, and runs it past the splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheSplashAdThenTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // idle runs the posted onSplashAdLoad, so the splash ad's view is the container's only
        // child.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());

        // Five seconds is past both the 3000 ms fallback and the ad's own 3000 ms show time, so
        // the game's intent is waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity game = start(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        assertTrue(game instanceof MainActivity);
    }

    /**
     * Loads the intent's component class by name, so the test follows whichever activity the
     * manifest or the splash chose.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Started " + type.getSimpleName());
        return activity;
    }
}
