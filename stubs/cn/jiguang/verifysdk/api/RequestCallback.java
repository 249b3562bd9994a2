// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.RequestCallback: the answer to a request.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {

    void onResult(int code, T result);
}
