// Stand-in for the UC channel SDK (not served by any registry): keeps the callbacks, answers init
// from the given app_id/app_key, and shows a plain exit dialog (exit answers 10, go on answers 0).
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

public class UCGameSdk {
    private static final UCGameSdk sdk = new UCGameSdk();
    private final Object[] callbacks = new Object[2];

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void setCallback(int type, Object listener) {
        callbacks[type] = listener;
    }

    @SuppressWarnings("unchecked")
    public void init(Activity activity, Bundle data) {
        boolean ok = !TextUtils.isEmpty(data.getString("app_id")) && !TextUtils.isEmpty(data.getString("app_key"));
        ((UCCallbackListener<String>) callbacks[0]).callback(ok ? 0 : -2, ok ? "init ok" : "app_id or app_key missing");
    }

    public void exit(Activity activity, UCCallbackListener<String> listener) {
        new AlertDialog.Builder(activity).setMessage("UC: 退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> listener.callback(10, "exit"))
                .setNegativeButton("继续游戏", (dialog, which) -> listener.callback(0, "go on"))
                .show();
    }
}
