// Stand-in for the analytics SDK: each call writes its event and values to the log; nothing is sent.
package com.umeng.analytics.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Each call becomes one info line: the event name, then its values joined by spaces, so use("gem",
 * 2, 5) logs "use gem 2 5".
 */
public class UMGameAgent {
    private static void log(String event, Object... values) {
        Log.i("UMGameAgent", event + " " + TextUtils.join(" ", values));
    }

    public static void setDebugMode(boolean debug) {
        log("setDebugMode", debug);
    }

    public static void init(Context context) {
        log("init", context.getPackageName());
    }

    public static void onPause(Context context) {
        log("onPause", context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        log("onResume", context.getClass().getSimpleName());
    }

    public static void use(String item, int count, int price) {
        log("use", item, count, price);
    }

    public static void buy(String item, int count, int price) {
        log("buy", item, count, price);
    }

    public static void pay(int money, int coin, int source) {
        log("pay", money, coin, source);
    }

    public static void startLevel(String level) {
        log("startLevel", level);
    }

    public static void finishLevel(String level) {
        log("finishLevel", level);
    }

    public static void failLevel(String level) {
        log("failLevel", level);
    }

    public static void setPlayerInfo(String userId, int age, int sex, String source) {
        log("setPlayerInfo", userId, age, sex, source);
    }

    public static void setPlayerLevel(String level) {
        log("setPlayerLevel", level);
    }
}
