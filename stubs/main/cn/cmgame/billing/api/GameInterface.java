// Stand-in for the billing and sign-in SDK: logs in with a user id it makes, answers unpaid unless a
// test sets paid, and asks before the game exits. No billing or sign-in server is reached.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.UUID;

public class GameInterface {
    public static boolean isMusicEnabled = true;
    private static int loginResult = 1;
    private static int billingResult = 2;

    public interface ILoginCallback {
        void onResult(int resultCode, String userId, Object extra);
    }

    public interface IPayCallback {
        void onResult(int resultCode, String resultMessage, Object extra);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    /** For tests only: the code the next logins answer with (1 logged in). */
    public static void setLoginResult(int resultCode) {
        loginResult = resultCode;
    }

    /** For tests only: the code the next payments answer with (1 paid). */
    public static void setBillingResult(int resultCode) {
        billingResult = resultCode;
    }

    public static void initializeApp(Activity activity) {
        Log.i("GameInterface", "initializeApp");
    }

    public static void setLoginListener(Context context, ILoginCallback callback) {
        String userId = UUID.randomUUID().toString();
        Log.i("GameInterface", "login " + loginResult + " " + userId);
        callback.onResult(loginResult, userId, null);
    }

    public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
            String cpParam, IPayCallback callback) {
        Log.i("GameInterface", "doBilling " + billingIndex + " " + cpParam);
        callback.onResult(billingResult, null, null);
    }

    public static void exit(Context context, final GameExitCallback callback) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    callback.onConfirmExit();
                } else {
                    callback.onCancelExit();
                }
            }
        };
        new AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }
}
