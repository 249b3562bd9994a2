// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.JVerificationInterface, which no registry here
// serves. There is no operator's server: pre-login reads the device's telephony state. A SIM with a line number
// answers 7000, the SIM's operator name and the number masked; without one it answers 7001. Answers come on a
// background thread, as the SDK's do.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class JVerificationInterface {

    public static void init(Context context, RequestCallback<String> callback) {
        new Thread(() -> {
            if (context == null) {
                callback.onResult(8004, "context is null");
            } else {
                callback.onResult(8000, "init success");
            }
        }).start();
    }

    /** A network connection is needed to reach the operator. */
    public static boolean checkVerifyEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        new Thread(() -> {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = null;
            try {
                number = telephony == null ? null : telephony.getLine1Number();
            } catch (SecurityException e) {
                listener.onResult(7001, "no permission to read the phone number", null, null);
                return;
            }
            if (TextUtils.isEmpty(number) || number.length() < 7) {
                listener.onResult(7001, "no SIM card with a line number", null, null);
                return;
            }
            String masked = number.substring(0, 3) + "****" + number.substring(number.length() - 4);
            listener.onResult(7000, "pre-login success", telephony.getSimOperatorName(), masked);
        }).start();
    }
}
