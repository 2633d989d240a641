/*
 * Starts the app the way the launcher does and follows the splash screen into the game, checking
 * how the sign-in result code decides whether it hands over. launch() reads the launcher activity
 * from the manifest through the package manager, so these tests follow whatever activity the
 * manifest names. GameInterface keeps its login code in a static field, so the test that changes
 * it relies on loginAsDefault to set it back to 1.
 */
package com.lorvenia.BubbleFight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cmgame.billing.api.GameInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as its users do: the manifest's launcher intent, followed into the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void showTheLog() {
        // Sends Robolectric's log to standard output so the stubs' log lines show in the test run.
        ShadowLog.stream = System.out;
    }

    @After
    public void loginAsDefault() {
        // Puts back login code 1, the stub's default, after otherLoginCodesKeepTheSplashOpen sets
        // 3.
        GameInterface.setLoginResult(1);
    }

    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent names the activity class; it is loaded by name and built with that
        // same intent, so the activity sees what a real launch would hand it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    @Test
    public void splashLogsInAndHandsOverToTheGame() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BBApplication);
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash shows an image in its first content view.
        assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BubbleFight.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = splash.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        // On login code 1 the splash has stored a non-empty user_id, taken from the id the login
        // stub generates.
        assertFalse(prefs.getString("user_id", "").isEmpty());

        // The game is built from the intent the splash started, and it publishes itself in
        // BubbleFight.instance.
        BubbleFight game = Robolectric.buildActivity(BubbleFight.class, next).setup().get();
        assertEquals(game, BubbleFight.instance);
    }

    @Test
    public void otherLoginCodesKeepTheSplashOpen() throws Exception {
        // Any code other than 1, here 3, leaves the splash running and starts nothing.
        GameInterface.setLoginResult(3);
        Activity splash = launch();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
