// Stand-in for China Mobile's billing SDK (not served by any registry): its exit dialog only.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;

public class GameInterface {
    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public static void exit(Activity activity, GameExitCallback callback) {
        new AlertDialog.Builder(activity).setMessage("中国移动: 确认退出游戏？")
                .setPositiveButton("确认", (dialog, which) -> callback.onConfirmExit())
                .setNegativeButton("取消", (dialog, which) -> callback.onCancelExit())
                .show();
    }
}
