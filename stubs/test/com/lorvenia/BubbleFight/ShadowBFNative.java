// Stand-in for the game's native library behind BFNative: each call writes its name to the log.
package com.lorvenia.BubbleFight;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BFNative.class)
public class ShadowBFNative {
    @Implementation
    protected static void onPayEmbedWebViewClosed() {
        Log.i("BFNative", "onPayEmbedWebViewClosed");
    }

    @Implementation
    protected static void dirctorEnd() {
        Log.i("BFNative", "dirctorEnd");
    }

    @Implementation
    protected static void paySuccess() {
        Log.i("BFNative", "paySuccess");
    }

    @Implementation
    protected static void weiboBindSucc() {
        Log.i("BFNative", "weiboBindSucc");
    }
}
