/*
 * Handles the pre-login outcome on the main thread. It clears the verifying flag and builds a map
 * of code, security number and operator. If a Dart result is pending, it answers that result with
 * the map and clears it, so the result is answered only once.
 */
package flutter.verify;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class VerifyResultTask implements Runnable {

    public final PreLoginCallback owner;

    public final int code;

    public final String securityNum;

    public final String operator;

    public final String message;

    public VerifyResultTask(PreLoginCallback owner, int code, String securityNum, String operator, String message) {
        this.owner = owner;
        this.code = code;
        this.securityNum = securityNum;
        this.operator = operator;
        this.message = message;
    }

    @Override
    public void run() {
        VerifyState.setVerifying(false);
        final Map<String, Object> map = new HashMap();
        map.put(VerifyState.codeKey(), code);
        map.put(VerifyState.securityNumKey(), securityNum);
        map.put(VerifyState.operatorKey(), operator);
        // Code 7000 is the success case; the number and operator are stored in VerifyState only
        // when no result is waiting, since a waiting result gets them through the map instead.
        if (code == 7000) {
            // success
            Log.d("| JVER | Android | -", "verify success, message =" + message);
            if (VerifyState.getResult() == null) {
                VerifyState.setSecurityNum(securityNum);
                VerifyState.setOperator(operator);
            }
        } else {
            Log.e("| JVER | Android | -", "verify fail，code=" + code + ", message =" + message);
        }

        // The map is sent whether or not verification succeeded, so Dart must read the code to
        // tell outcomes apart.
        if (VerifyState.getResult() != null) {
            VerifyState.getResult().success(map);
            // Clearing the result keeps a later outcome from answering the same Flutter result
            // twice, which Flutter rejects.
            VerifyState.setResult(null);
        }
    }
}
