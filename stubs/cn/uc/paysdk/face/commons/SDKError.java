// Stand-in for the UC pay SDK's error type (the SDK is not served by any registry).
package cn.uc.paysdk.face.commons;

public class SDKError {
    private final String message;

    public SDKError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return "SDKError: " + message;
    }
}
