/*
 * Turns the SDK setup outcome into a map of code and message and passes it to VerifyState.reply
 * under the method name "onReceiveSDKSetupCallBackEvent", with no result attached.
 */
package flutter.verify;

import android.util.Log;

import cn.jiguang.verifysdk.api.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class SetupResultCallback implements RequestCallback<String> {

    public final VerifyState plugin;

    public SetupResultCallback(VerifyState plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onResult(int code, String result) {
        Log.d("| JVER | Android | -", "Action - [init] code = " + code + " result = " + result);
        Map<String, Object> map = new HashMap();
        map.put(VerifyState.codeKey(), code);
        map.put(VerifyState.messageKey(), result);
        VerifyState.reply(plugin, map, null, "onReceiveSDKSetupCallBackEvent");
    }
}
