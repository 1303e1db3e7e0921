// Stand-in for the UC channel SDK's callback type (the SDK is not served by any registry).
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
    void callback(int statuscode, T data);
}
