/*
 * UC channel implementation of CommonBaseSdk: initSdk records the channel class name and calls
 * ucInit, which installs init and pay listeners and starts the UC SDK with the MM app id and key
 * from the loaded config. V2_openPay turns a script pay request into a UC SDKCore.pay intent and
 * reports success or failure back through JsonRpcCall with the original request attached.
 * V2_exitGame runs the UC exit flow, adding the operator exit dialog when the card type is YD.
 * Billing entries from the config's billing array are cached once in bListConfig and looked up by
 * number or money. Everything reads the shared sConfigJsonObject, so the config has to be loaded
 * before these calls.
 */
package com.mirolia.ul;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC渠道SDK
 */

public class CommonUC extends CommonBaseSdk{
	public static boolean isMusicEnable = true;

	/**
	 * Built lazily by setBillingConfig; null until then, and left unchanged by later calls.
	 */
	public static List<billingConfig> bListConfig = null;
	public static String billingIndex;
	public static String payCode;
	public static String OrderNo;
	public static JsonValue orderParms;

	public static boolean isRepeated;
	public static boolean useSms;

	/**
	 * Wraps a payload for the gateway with URL and path from the config; a missing gateWayUrl or
	 * gateWayPath makes get return null, and the asString call then throws.
	 */
	public static JsonObject SDKFormatGateWay(String uid, JsonObject jsonData) {
		JsonObject jsonParms = new JsonObject();
		jsonParms.add("gatewayurl", sConfigJsonObject.get("gateWayUrl").asString());
		jsonParms.add("gatewaypath", sConfigJsonObject.get("gateWayPath").asString());
		jsonParms.add("uid", uid);
		jsonParms.add("data", jsonData);
		return jsonParms;
	}

	public static void initSdk() {
		// sdkJavaName is set before ucInit so it is in place even if UC initialisation throws;
		// that exception is only printed.
		CommonUC.sdkJavaName = "com.mirolia.ul.CommonUC";
		try {
			ucInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void ucInit() {
        //设置初始化回调信息
        UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {
            @Override
            public void callback(int statuscode, String msg) {
                switch(statuscode) {
                    case 0:
                        Log.e("uc", "inin success");
	                    break;
                    default:
                    	if (TextUtils.isEmpty(msg)) {
                    		Log.e("uc", "inin fail");
            			}
            			Log.e("uc", "inin fail");
            			break;
                }
            }
        });

        //设置支付回调信息.
        UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() {
			@Override
			public void onErrorResponse(SDKError error) {
				Log.e("faak", error.toString());
				String msg = error.getMessage();
				if (TextUtils.isEmpty(msg)) {
				} 
			}

			@Override
			public void onSuccessful(int statusCode, Response response) {
				if (response.getType() == 100) {
				} else if (response.getType() == 101) {
					// For type 101 the message is set to "00" before parsing; getString throws
					// JSONException on a missing key, which is printed, while EXT_INFO and
					// ATTACH_INFO use optString and yield an empty string when absent.
					response.setMessage("00");
					try {
						JSONObject data = new JSONObject(response.getData());
						String CP_ORDER_ID = data.getString("CP_ORDER_ID");
						String TRADE_ID = data.getString("TRADE_ID");
						String PAY_MONEY = data.getString("PAY_MONEY");
						String PAY_TYPE = data.getString("PAY_TYPE");
						String ORDER_STATUS = data.getString("ORDER_STATUS");
						String ORDER_FINISH_TIME = data.getString("ORDER_FINISH_TIME");
						String PRO_NAME = data.getString("PRO_NAME");
						String EXT_INFO = data.optString("EXT_INFO");
						String ATTACH_INFO =data.optString("ATTACH_INFO");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

        try {
            // The listeners are registered before this block, so they stay in place even when
            // operatorList.opYD.MM is missing and the init call is skipped with a log line.
            JsonObject opYD = sConfigJsonObject.get("operatorList").asObject().get("opYD").asObject();
            JsonObject MMJsO = opYD.get("MM").asObject();
            String appId = MMJsO.get("appId").asString();
            String appKey = MMJsO.get("appKey").asString();

            Bundle payInitData = new Bundle();
            payInitData.putString("app_id", appId);
            payInitData.putString("app_key", appKey);
            UCGameSdk.defaultSdk().init(sActivity, payInitData);
        } catch (Exception e) {
            Log.e("faak", "uc init fail:"+e.toString());
        }
	}
	
	@Override
	public JsonObject ResultChannelInfo(){
    	// The channel info reaches the script through JsonRpcCall, not through the return value,
    	// which is null; add appends chn without replacing an existing key, while set overwrites
    	// isThirdExit with true.
    	JsonObject channelInfo = super.ResultChannelInfo();
		channelInfo.add("chn", "UC");
		channelInfo.set("isThirdExit", true);
		CommonLog.d("commonSdk", "ResultChannelInfo----->" + channelInfo.toString());
		JsonRpcCall(Lua_Cmd_ResultChannelInfo, channelInfo);
		return null;
    }

	public static String V2_openMoreGame(JsonValue parms) {
		CommonLog.d("commonSdk", "V2_openMoreGame  uc");
		return "";
	}
	
	@Override
	public String OpenMemberCenter(JsonValue parms) {
		return "OK";
	}

	@Override
	public String ExitGame(JsonValue parms) {
		return "OK";
	}

	@Override
	public String SetCharInfo(JsonValue parms) {
		return "";
	}

	@Override
	public void onMDestroy() {
		
	}

	public static boolean isMusicEnabled() {
    	return true;
    }

	public static void setBillingConfig(){
		// Runs only once the config is loaded and only while no list exists yet, so repeated calls
		// keep the first result. Each field falls back to the third argument given to GetJsonVal
		// or GetJsonValInt; for example {"money":600} gives billingIndex "000", money 600, number
		// 0, isRepeated false and useSms true.
		if(bListConfig == null&&sConfigJsonObject!=null) {
    		JsonValue jsonVal = sConfigJsonObject.get("billing");
			if (jsonVal != null) {
				JsonArray billingMap = jsonVal.asArray();
				if (billingMap != null) {
					bListConfig = new ArrayList<billingConfig>();
					for (int i=0; i < billingMap.size(); i++) {
						billingConfig bConfig = new billingConfig();
						JsonObject mapJson = billingMap.get(i).asObject();
						bConfig.billingIndex = GetJsonVal(mapJson, "billingIndex", "000");
						bConfig.isRepeated = GetJsonVal(mapJson, "isRepeated", "false").equalsIgnoreCase("true");
						bConfig.money = GetJsonValInt(mapJson, "money", 0);
						bConfig.number = GetJsonValInt(mapJson, "number", 0);
						bConfig.useSms = GetJsonVal(mapJson, "useSms", "true").equalsIgnoreCase("true");
						bListConfig.add(bConfig);
					}
				}
			}
    	}
	}
	public static billingConfig getBillingConfig(billingConfig bconfig) {
		// A query with number above 0 matches on number, otherwise on money, and the first match
		// in config order wins. Null comes back for a null query, an empty or unbuilt list, a
		// missing config or no match; for example number 0 and money 600 returns the first entry
		// whose money is 600.
		billingConfig config_ = null;
		if (bconfig == null) {
			return config_;
		}
		if (bListConfig != null && sConfigJsonObject != null) {
			if (bListConfig.size() <= 0)
				return null;
			for (int i=0; i < bListConfig.size(); i++) {
				config_ = bListConfig.get(i);				
				if (bconfig.number > 0) {
					if (config_.number == bconfig.number)
						return config_;
				} 
				else {
					if (config_.money == bconfig.money)
						return config_;
				}
			}
			return null;
		}
		return config_;
	}

	private static void showToast(String hints) {
		Toast.makeText(sActivity.getApplicationContext(), hints, Toast.LENGTH_SHORT).show();
	}
	
	public static String V2_exitGame(JsonValue parms) {
		// The UC exit UI is started on the main thread, and this method returns an empty string
		// right away, before the player answers.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				UCGameSdk.defaultSdk().exit(sActivity, new UCCallbackListener<String>() {
					@Override
					public void callback(int statuscode, String data) {
						// Status 10 confirms exit; any other code resumes play.
						if (10 == statuscode) {
							// For the YD card type the operator's GameInterface exit dialog
							// follows as a second step, and only its confirmation notifies the
							// script via GameExit and ends the process; cancelling there keeps the
							// game running.
							if (CommonTool.cardType == CommonTool.CardType_YD) {
								GameInterface.exit(sActivity, new GameInterface.GameExitCallback() {
									
									@Override
									public void onConfirmExit() {
										JsonObject exitInfo = new JsonObject();
										exitInfo.add("gameExit", true);
										CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_GameExit, exitInfo);
										System.exit(0);
									}
									
									@Override
									public void onCancelExit() {
										
									}
								});
							} else {
								// Other card types end the process directly, without a GameExit
								// call to the script.
								System.exit(0);
							}
						} else {
							Log.e("uc", "继续游戏");
						}
					}
				});
			}
		});
		return "";
	}
	
	/**
	 * UC支付
	 * @param parms
	 * @return
	 */
	public static String V2_openPay(JsonValue parms) {
		try {
    		// Both payInfo and userInfo must be present; a missing one throws, the exception is
    		// printed and no pay result is sent to the script.
    		JsonObject _json = parms.asObject();
    		JsonObject payinfoJson = _json.get("payInfo").asObject();
    		JsonObject userinfoJson = _json.get("userInfo").asObject();
    		
    		// payId falls back to 1 and keys the payCode, price and product name lookups in
    		// getPayInfo.
    		int payId_int = GetJsonValInt(payinfoJson, "payId", 1);
    		final String payId = String.valueOf(payId_int);
    		String Paycode = getPayInfo.getpayCode(payId);

    		String _price  = getPayInfo.getPrice(payId);
    		// The configured price is divided by 100 for the order amount, e.g. "600" becomes 6.0f
    		// and then the string "6.0"; a null or non-numeric price throws and ends the call in
    		// the catch block.
    		float _yuan = Float.valueOf(_price)/100;
    		final String Price = String.valueOf(_yuan);
    		String Proname = getPayInfo.getproName(payId);
    		String gameName = CommonTool.getApplicationName();
    		Log.e("fuck", "ProName---->" + Proname);
			Log.e("fuck", "yuan---->" + Price);
			Log.e("fuck", "payCode_---->" + Paycode);
			Log.e("fuck", "orderParms---->" + parms);

    		Intent payIntent = new Intent();
    		// The current time in milliseconds is sent as the order id.
    		payIntent.putExtra("cp_order_id", ""+System.currentTimeMillis());
    		payIntent.putExtra("app_name", gameName);
    		payIntent.putExtra("product_name", Proname);
    		payIntent.putExtra("order_amount", Price);
    		payIntent.putExtra("debug_mode", false);	//true测试模式    false关闭 
    		payIntent.putExtra("attach_info", "ATTACHINFOtest");
    		payIntent.putExtra("pay_code", Paycode);

    		SDKCore.pay(sActivity, payIntent, new SDKCallbackListener() {

				// Failure and success both send Lua_Cmd_PayResult with the original request as
				// payData, code 0 for failure and 1 for success, so the script can match the
				// result to its request.
				public void onErrorResponse(SDKError error) {
					Log.e("faak", "return err:"+error.toString());
					JsonObject jsonParms = new JsonObject();
					jsonParms.add("code", 0);
					jsonParms.add("msg", "支付失败");
					jsonParms.add("payData", parms);		
					CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_PayResult, jsonParms);
				}

				public void onSuccessful(int status, Response response) {
					
					// Type 100 is only logged; only type 101 produces a success result.
					if (response.getType() == 100) {
						Log.e("uc", "LISTENER_TYPE_INIT");
					} else if (response.getType() == 101) {
						Log.e("uc", "LISTENER_TYPE_PAY");
						response.setMessage("00");
						
						JsonObject jsonParms = new JsonObject();
						jsonParms.add("code", 1);
						jsonParms.add("msg", "支付成功");
						jsonParms.add("payData", parms);
						CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_PayResult, jsonParms);
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returns "OK" as soon as the payment is started and also after a caught exception; the
		// outcome arrives later through the callbacks.
		return "OK";
	}

}
