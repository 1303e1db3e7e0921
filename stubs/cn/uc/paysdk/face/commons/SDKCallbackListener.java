// Stand-in for the UC pay SDK's listener type (the SDK is not served by any registry).
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
    void onErrorResponse(SDKError error);

    void onSuccessful(int statusCode, Response response);
}
