/*
 * Calls BubbleFight's static entry points on a running activity under Robolectric and checks what
 * reaches the SDK stubs and the native shadow, each of which writes its calls to the log under its
 * own tag. Results are read back through logged(tag), started intents, views, dialogs, toasts and
 * the Cocos2dx preferences file, mostly after idle() has run the work the calls left on the main
 * looper. GameInterface keeps its result codes in static fields, so tests that change them rely on
 * unpaidWithMusic to put the defaults back.
 */
package com.lorvenia.BubbleFight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;

import com.lorvenia.BubbleFight.ydjd.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The game's calls into Java, made on the running activity as its native code makes them. */
@RunWith(RobolectricTestRunner.class)
public class BubbleFightTest {
    /**
     * Kept alongside the activity so a test can drive its lifecycle, as the pause and resume check
     * does.
     */
    private ActivityController<BubbleFight> controller;
    private BubbleFight game;

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(BubbleFight.class).setup();
        game = controller.get();
    }

    @After
    public void unpaidWithMusic() {
        // These are the stub's own defaults, unpaid code 2 and music on; billing and music tests
        // change them.
        GameInterface.setBillingResult(2);
        GameInterface.isMusicEnabled = true;
    }

    private static SharedPreferences prefs(Activity activity) {
        // Same file name the game writes its music flag to and the splash writes user_id to, so
        // reads here see the game's writes.
        return activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * Returns only the message texts for one tag, in the order they were logged, so a test can
     * compare a whole sequence of calls.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A full press, down then up, as a device sends it; idling afterwards lets any dialog or page
     * close happen before the test looks.
     */
    private void pressBack() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void payBillsTheIndexAndPaddedOrderAndTellsTheGame() {
        // The first call runs with the default unpaid code 2, the second with paid code 1; both
        // log the same billing index 005 and the order 42 left-padded with zeros to 16 digits.
        BubbleFight.ydjdPay("x_005", 42);
        GameInterface.setBillingResult(1);
        BubbleFight.ydjdPay("x_005", 42);
        idle();
        assertEquals(List.of("doBilling 005 0000000000000042", "doBilling 005 0000000000000042"),
                logged("GameInterface"));
        // The unpaid answer reaches native code as onPayEmbedWebViewClosed and only the paid one
        // as paySuccess, in call order.
        assertEquals(List.of("onPayEmbedWebViewClosed", "paySuccess"), logged("BFNative"));
    }

    @Test
    public void openWebViewsTheUrl() {
        BubbleFight.openWeb("http://localhost/news");
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://localhost/news"), intent.getData());
    }

    @Test
    public void innerWebShowsThePageAndClosesBackToTheGame() {
        BubbleFight.openInnerWeb("http://localhost/pay", "Shop");
        idle();
        assertEquals("Shop", ((TextView) game.findViewById(R.id.title)).getText().toString());
        WebView webView = game.findViewById(R.id.web_view);
        ShadowWebView page = shadowOf(webView);
        assertEquals("http://localhost/pay", page.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().supportZoom());
        // Returning true together with the new last URL shows that links followed inside the page
        // load in the same view, not in a browser.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/next"));
        assertEquals("http://localhost/next", page.getLastLoadedUrl());
        game.findViewById(R.id.btn_close).performClick();
        assertNull(game.findViewById(R.id.web_view));

        // With a null title the bar falls back to BubbleFight.
        BubbleFight.openInnerWeb("http://localhost/pay", null);
        idle();
        assertEquals("BubbleFight", ((TextView) game.findViewById(R.id.title)).getText().toString());
        webView = game.findViewById(R.id.web_view);
        ((BubbleFight.JSOnClick) shadowOf(webView).getJavascriptInterface("")).onBackToGame(0);
        idle();
        assertNull(game.findViewById(R.id.web_view));
        assertEquals(List.of("onPayEmbedWebViewClosed", "onPayEmbedWebViewClosed"), logged("BFNative"));
    }

    @Test
    public void backClosesThePageElseAsksBeforeEnding() {
        BubbleFight.openInnerWeb("http://localhost/pay", "Shop");
        idle();
        // With the page open, back only closes the page: no exit dialog appears and the activity
        // stays.
        pressBack();
        assertNull(game.findViewById(R.id.web_view));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(game.isFinishing());

        // Without a page, back opens the exit dialog; cancelling keeps the game running and
        // reports nothing to native code.
        pressBack();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(game.isFinishing());

        pressBack();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
        // The first entry comes from closing the page, the second from confirming the exit.
        assertEquals(List.of("onPayEmbedWebViewClosed", "dirctorEnd"), logged("BFNative"));
    }

    @Test
    public void gameScreenShowsTheEngineViewFollowsMusicAndReportsPauseAndResume() {
        // The activity's content view holds framelayout, whose first child is the engine view.
        ViewGroup framelayout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(framelayout.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The default of true makes this pass only if the game actually stored false for music on.
        assertFalse(prefs(game).getBoolean("CCUSERDEFAULT_IS_TURN_OFF_MUSIC", true));
        GameInterface.isMusicEnabled = false;
        BubbleFight silent = Robolectric.buildActivity(BubbleFight.class).setup().get();
        // The default of false likewise proves the game stored true once music was off before
        // startup.
        assertTrue(prefs(silent).getBoolean("CCUSERDEFAULT_IS_TURN_OFF_MUSIC", false));

        // Clears the startup lines so only the pause and resume reports are compared.
        ShadowLog.clear();
        controller.pause().resume();
        assertEquals(List.of("onPause BubbleFight", "onResume BubbleFight"), logged("UMGameAgent"));
    }

    @Test
    public void analyticsEventsReachTheAgent() {
        ShadowLog.clear();
        BubbleFight.use("bomb", 2, 30);
        BubbleFight.buy("bomb", 1, 30);
        BubbleFight.pay(6, 60, 1);
        BubbleFight.startLevel(3);
        BubbleFight.finishLevel(3);
        BubbleFight.failLevel(4);
        BubbleFight.setPlayerInfo(77, "qq", 1);
        BubbleFight.setPlayerLevel(5);
        // Level numbers arrive as text, and setPlayerInfo(77, "qq", 1) is logged as 77 0 1 qq,
        // that is age 0 with 1 and qq in the sex and source places.
        assertEquals(List.of("use bomb 2 30", "buy bomb 1 30", "pay 6 60 1", "startLevel 3", "finishLevel 3",
                "failLevel 4", "setPlayerInfo 77 0 1 qq", "setPlayerLevel 5"), logged("UMGameAgent"));
    }

    @Test
    public void deviceInfoComesFromTheHost() {
        // The device id is set on the shadow service so getDeviceID is seen to read it from there.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
        assertEquals(List.of(Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK, "860001", "", "1.0"),
                List.of(BubbleFight.getDeviceModel(), BubbleFight.getDeviceOsVersion(), BubbleFight.getDeviceSdk(),
                        BubbleFight.getDeviceID(), BubbleFight.getPhoneNumber(), BubbleFight.getPackageVersion()));
    }

    @Test
    public void setAliasSendsTheIdToPush() {
        BubbleFight.setAlias(7);
        // The alias reaches the push stub as the text 7, and nothing is written under the
        // lowercase jpush tag.
        assertTrue(logged("JPushInterface").contains("setAlias 7"));
        assertTrue(logged("jpush").isEmpty());
    }

    @Test
    public void weiboBindSavesAValidTokenElseShowsAToast() {
        BubbleFight.weiboBind();
        idle();
        Intent signIn = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.sina.weibo", signIn.getComponent().getPackageName());
        // A cancelled sign-in leaves no toast.
        shadowOf(game).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());

        Intent expired = new Intent().putExtra("access_token", "old").putExtra("expires_in", "0");
        // An expires_in of 0 sets the expiry to the current time, which isSessionValid does not
        // count as later than now, so the token is refused with a toast and nothing is saved.
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, expired);
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(prefs(game).getString("weibo_token", null));

        // With 3600 the expiry is 3,600,000 ms ahead, so the token is saved under weibo_token and
        // native code hears weiboBindSucc once.
        Intent valid = new Intent().putExtra("access_token", "abc").putExtra("expires_in", "3600");
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, valid);
        assertEquals("abc", prefs(game).getString("weibo_token", null));
        assertEquals(List.of("weiboBindSucc"), logged("BFNative"));
    }
}
