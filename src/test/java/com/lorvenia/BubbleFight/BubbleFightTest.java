package com.lorvenia.BubbleFight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;

import com.lorvenia.BubbleFight.ydjd.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** The game's jobs, called on the running activity as the game's native code calls them. */
@RunWith(RobolectricTestRunner.class)
public class BubbleFightTest {
    private BubbleFight game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(BubbleFight.class).setup().get();
    }

    @After
    public void unpaid() {
        GameInterface.setBillingResult(2);
    }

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

    private void pressBack() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void payBillsTheIndexAndPaddedOrderAndTellsTheGame() {
        BubbleFight.ydjdPay("x_005", 42);
        GameInterface.setBillingResult(1);
        BubbleFight.ydjdPay("x_005", 42);
        idle();
        assertEquals(List.of("doBilling 005 0000000000000042", "doBilling 005 0000000000000042"),
                logged("GameInterface"));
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
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/next"));
        assertEquals("http://localhost/next", page.getLastLoadedUrl());
        game.findViewById(R.id.btn_close).performClick();
        assertNull(game.findViewById(R.id.web_view));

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
        pressBack();
        assertNull(game.findViewById(R.id.web_view));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(game.isFinishing());

        pressBack();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(game.isFinishing());

        pressBack();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
        assertEquals(List.of("onPayEmbedWebViewClosed", "dirctorEnd"), logged("BFNative"));
    }
}
