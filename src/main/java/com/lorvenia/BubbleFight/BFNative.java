/*
 * Declares native methods that the Java side calls to report game events.
 */
package com.lorvenia.BubbleFight;

public class BFNative {
    public static native void onPayEmbedWebViewClosed ();
    public static native void dirctorEnd();
    public native static void paySuccess();
    public native static void weiboBindSucc();
}
