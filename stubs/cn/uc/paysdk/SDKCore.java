// Stand-in for the UC pay SDK's billing (not served by any registry; no real billing here): it answers
// unpaid unless a test's own call has set paid; then it answers a pay Response (type 101) built from the intent.
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore {
    public static boolean paid = false;

    public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
        if (!paid) {
            listener.onErrorResponse(new SDKError("unpaid"));
            return;
        }
        try {
            JSONObject data = new JSONObject().put("CP_ORDER_ID", intent.getStringExtra("cp_order_id"))
                    .put("PAY_MONEY", intent.getStringExtra("order_amount"))
                    .put("PRO_NAME", intent.getStringExtra("product_name"));
            listener.onSuccessful(200, new Response(101, data.toString()));
        } catch (JSONException e) {
            listener.onErrorResponse(new SDKError(e.toString()));
        }
    }
}
