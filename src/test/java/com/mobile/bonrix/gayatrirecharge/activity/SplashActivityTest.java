/*
 * Checks that SplashActivity shows its image and starts nothing at once, then after a delay starts
 * MainActivity exactly once and finishes itself. The test never runs the looper; it sleeps and
 * polls the started-activity queue.
 */
package com.mobile.bonrix.gayatrirecharge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mobile.bonrix.gayatrirecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsTheSplashThenStartsTheLoginScreenOnce() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.imagtrtreadv).getVisibility());
        ShadowActivity shadow = shadowOf(splash);
        assertNull(shadow.peekNextStartedActivity());

        Intent started = null;
        // Up to 100 polls 100 ms apart give the splash about ten seconds to start the login
        // screen.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            started = shadow.getNextStartedActivity();
        }
        assertNotNull("MainActivity is started after the delay", started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A further 300 ms wait gives a second start of MainActivity time to show up.
        Thread.sleep(300);
        assertNull("only one login screen", shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
