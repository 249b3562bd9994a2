// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.PreLoginListener: the answer to a pre-login.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {

    void onResult(int code, String message, String operator, String securityNum);
}
