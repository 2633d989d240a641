// Stand-in for the push SDK: no push server is reached; setAlias answers 0 once init has run.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final int ERROR_NOT_INITIALIZED = 1;
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        Log.i("JPushInterface", "setDebugMode " + debug);
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        Log.i("JPushInterface", "setAlias " + alias);
        callback.gotResult(initialized ? 0 : ERROR_NOT_INITIALIZED, alias, null);
    }
}
