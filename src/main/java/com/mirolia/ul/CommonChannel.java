/*
 * Static channel layer that the rest of the SDK calls for channel-specific behaviour. init starts
 * the ad manager and the UC SDK, then copies the exit and pay flags into CommonBaseSdk. Lifecycle
 * events are forwarded to CommonBaseAdv, and ad open and close requests go to the shared
 * CommonBaseAdv instance. Exit is offered through a main-thread confirmation dialog whose exit
 * choice reports to the script side via JsonRpcCall. Timed work runs through ScheduledManager
 * triggers named so that scheduling again cancels a pending one, and payStrategy chooses between
 * the base SDK's V2_openPay, called by reflection, and the local third-party pay hook.
 */
package com.mirolia.ul;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.adv.CommonBaseAdv;
import com.mirolia.utils.timer.schedule.Job;
import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.mirolia.utils.timer.trigger.SimpleTrigger;
import com.mirolia.utils.timer.trigger.Trigger;

import java.sql.Date;

/**
 * 渠道相关方法
 */
public class CommonChannel {

	/**
	 * Channel capability flags; none is set to true in this class, and init copies the exit and
	 * pay flags into CommonBaseSdk.
	 */
	public static boolean _hasThirdExit = false;
	public static boolean _hasThirdPay = false;
	public static boolean _hasThirdFlash = false;
	public static boolean _hasGamePause = false;
	public static boolean isLandscape = false;

	public static JsonObject json3 = null;

	/**
	 * Reports true when the telephony service gives an empty or null subscriber id, null being its
	 * answer when the id is unavailable; CommonBaseSdk.sActivity must be set before the call, and
	 * without phone-state permission getSubscriberId throws SecurityException, which is not caught
	 * here.
	 */
	public static boolean isOnCard(){
		TelephonyManager mTelephonyMgr = (TelephonyManager)CommonBaseSdk.sActivity.getSystemService(Context.TELEPHONY_SERVICE);  
		String imsi = mTelephonyMgr.getSubscriberId();
		return "".equals(imsi) || imsi == null;
	}

	/**
	 * Order matters: the ad manager starts first, then the UC SDK, and the flags are copied only
	 * after both succeed; any exception is logged and skips the remaining steps.
	 */
	public static void init() {
		try {
			CommonBaseAdv.shareInstance().advMgrInit();
			CommonUC.initSdk();
			CommonBaseSdk.isThirdExit = _hasThirdExit;
			CommonBaseSdk.isThirdPay = _hasThirdPay;
		} catch (Exception ex) {
			Log.e("faak", ex.toString());
		}
	}

	public static boolean hasThirdExit() {
		return _hasThirdExit;
	}

	public static boolean hasGamePause() {
		return _hasGamePause;
	}

	public static void showGamePause() {

	}

	public static void showThirdExit() {
	}

	public static boolean hasThirdPay() {
		return _hasThirdPay;
	}

	public static String showThirdPay(JsonValue jvData) {
		return "";
	}

	public static boolean hasThirdFlash() {
		return false;
	}

	/**
	 * Runs the callback at once on the caller's thread; the activity argument is not used.
	 */
	public static void showThirdFlashWithCallback(ICallback icb,
			Activity activity) {

		icb.doCallback();
	}

	/**
	 * Each lifecycle hook below forwards to the matching static CommonBaseAdv method so the ad
	 * layer sees the same activity events.
	 */
	public static void onBackPressed() {
		CommonBaseAdv.onBackPressed();
	}

	public static void onStart() {
		CommonBaseAdv.onStart();
	}

	public static void onDestroy() {
		CommonBaseAdv.onDestroy();
	}

	public static void onRestart() {
		CommonBaseAdv.onRestart();
	}

	public static void onStop() {
		CommonBaseAdv.onStop();
	}

	public static void onResume() {
		CommonBaseAdv.onResume();
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	public static void onPause() {
		CommonBaseAdv.onPause();
	}

	/**
	 * Both ad calls delegate to the shared CommonBaseAdv instance and return an empty string as
	 * their result.
	 */
	public static String closeAdv(JsonValue jvData) {
		CommonBaseAdv.shareInstance().closeAdv(jvData);
		return ("");
	}

	public static String openAdv(JsonValue jvData) {
		CommonBaseAdv.shareInstance().insertAdvChannel(jvData);
		return ("");
	}
	
	public static void pauseGame(JsonValue parms) {

	}

	public static void endStage(JsonValue parms) {

	}

	public static void returnMainScene(JsonValue parms) {

	}

	public static void endGame(JsonValue parms) {

	}

	public static void showCmgcExit(boolean isShow) {

	}
	
	public static void showUlExit() {
		// The dialog is built inside a Handler bound to the main looper because an AlertDialog has
		// to be shown from the UI thread; this method itself may be called from any thread.
		Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                showDialog(CommonBaseSdk.sActivity, "提示", "是否退出", "返回", "退出", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
										// The first, positive button keeps the game running;
										// showCmgcExit is empty in this class, so only the dialog
										// closes.
										showCmgcExit(true);
                                        dialog.dismiss();
                                    }
                                },
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        // Exit is not performed here: the script side is told
                                        // through JsonRpcCall with code 0 and decides what to do.
                                        JsonObject jsonInfo = new JsonObject();
										jsonInfo.add("code",0);
										CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_GameExit, jsonInfo);
                                        dialog.dismiss();
                                    }
                                });
            }
        });	
	}
	
	/**
	 * btn1 and cbtn1 become the positive button, btn2 and cbtn2 the negative one; callers run this
	 * on the main thread, as showUlExit does.
	 */
	protected static void showDialog(Activity sActivity, String title, String body, String btn1, String btn2, DialogInterface.OnClickListener cbtn1,DialogInterface.OnClickListener cbtn2 )
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
	    builder.setMessage(body);
	    builder.setTitle(title);
	    builder.setPositiveButton(btn1, cbtn1);
	    builder.setNegativeButton(btn2, cbtn2);
	    builder.create().show();
	}
		
	private static void delayExit()
	{
		// Cancelling the same trigger name first keeps at most one pending delayExit1 job; it
		// fires about 100 ms later and ends the process.
		ScheduledManager.getInstance().cancel("delayExit1");
		SimpleTrigger task1 = new SimpleTrigger("delayExit1", new Date(System
				.currentTimeMillis() + 100L), new Job() {
					
					public void execute(Trigger trigger) {
						System.exit(0);
						ScheduledManager.getInstance().cancel(trigger.getName());
					}
				});
		ScheduledManager.getInstance().schedule(task1);
	}
	/**
	 * Schedules one retry of the config pull; the trigger name carries the count, so a second call
	 * with the same count replaces the pending job instead of adding one. Example: time 3000 and
	 * count 0 schedule delayGetCop0 about 3 s later, which calls LogoActivity.setdelayGetCop(1).
	 */
	public static void delayGetCop(int time,final int count)
	{
		ScheduledManager.getInstance().cancel("delayGetCop"+count);
		SimpleTrigger task1 = new SimpleTrigger("delayGetCop"+count, new Date(System
				.currentTimeMillis() + time), new Job() {
					
					public void execute(Trigger trigger) {
						LogoActivity.setdelayGetCop(count+1);
						ScheduledManager.getInstance().cancel(trigger.getName());
					}
				});
		ScheduledManager.getInstance().schedule(task1);
	}
    //支付策略
	public static void payStrategy(JsonValue jsonObj) {
		// The reflective V2_openPay path is used only when a card type other than CardType_NO is
		// known, isCloseNet3 and isThirdPaySwitch are both the string "0", and sBaseSDK exists;
		// otherwise showThirdPay runs, which here does nothing and returns an empty string.
		if (CommonTool.cardType != CommonTool.CardType_NO&&"0".equals(CommonBaseSdk.isCloseNet3)&&CommonBaseSdk.sBaseSDK!=null&&"0".equals(CommonBaseSdk.isThirdPaySwitch)) {
			// executeMethod receives the runtime class of sBaseSDK, a null instance, the method
			// name and a single JsonValue parameter type, matching a static V2_openPay(JsonValue)
			// such as the one in CommonUC.
			CommonBaseSdk.executeMethod(CommonBaseSdk.sBaseSDK.getClass(), null, "V2_openPay",
					new Class[] {JsonValue.class}, 
					new Object[] {jsonObj});
		}else {
			CommonChannel.showThirdPay(jsonObj);
		}
	}
}
