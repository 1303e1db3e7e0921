/*
 * Holds the static state shared between the game's Java side and one channel SDK created by
 * reflection, and offers JSON and reflection helpers. init is called from the game activity: it
 * stores the activity, initializes CommonChannel, then builds the subclass named by sdkJavaName.
 * Results go back to the game's Lua code through JsonRpcCall, with the Lua_Cmd constants as
 * function names. The JSON getters accept a null object, so lookups can be chained and fall
 * through to the default.
 */
package com.mirolia.ul;

import android.app.Activity;
import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * SDK公共部分，游戏通过它调用渠道
 */
public abstract class CommonBaseSdk {
    public static final String Lua_Cmd_GameExit = "Lua_Cmd_GameExit";
    public static final String Lua_Cmd_ResultChannelInfo = "Lua_Cmd_ResultChannelInfo";
    public static final String Lua_Cmd_PayResult = "Lua_Cmd_PayResult";

    public static String configFileName = "config.json";
    public static JsonObject sConfigJsonObject = null;
    public static Activity sActivity = null;
    public static String sdkJavaName = "";
    public static CommonBaseSdk sBaseSDK = null;

    public static boolean isThirdExit = false;
    public static boolean isThirdPay = false;
    // 在线配置的开关，"0"为关
    public static String isCloseNet3 = "0";
    public static String isThirdPaySwitch = "0";

    /**
     * 游戏Activity的onCreate中调用
     */
    public static void init(Activity activity) {
        sActivity = activity;
        CommonChannel.init();
        try {
            // sdkJavaName must name a CommonBaseSdk subclass with a public no-argument
            // constructor. With the default empty name the lookup fails, the error is logged and
            // sBaseSDK keeps its old value.
            sBaseSDK = (CommonBaseSdk) Class.forName(sdkJavaName).newInstance();
        } catch (Exception e) {
            Log.e("ul", "create sdk " + sdkJavaName + " fail:" + e);
        }
    }

    public static void JsonRpcCall(String cmd, JsonObject jsonData) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(cmd, jsonData.toString());
    }

    public static Object executeMethod(Class<?> cls, Object target, String methodName, Class<?>[] types, Object[] args) {
        try {
            // getMethod finds public methods only; pass a null target for static ones. A null
            // result can mean failure or a method that returned null or void.
            return cls.getMethod(methodName, types).invoke(target, args);
        } catch (Exception e) {
            Log.e("ul", "executeMethod " + methodName + " fail:" + e);
            return null;
        }
    }

    public static String GetJsonVal(JsonObject jsonObj, String key, String def) {
        JsonValue val = jsonObj == null ? null : jsonObj.get(key);
        if (val == null)
            return def;
        // A JSON null is not a Java null here: for {"k":null} the result is the string "null".
        // Numbers and booleans come back as their JSON text, so 8 gives "8".
        return val.isString() ? val.asString() : val.toString();
    }

    public static int GetJsonValInt(JsonObject jsonObj, String key, int def) {
        JsonValue val = jsonObj == null ? null : jsonObj.get(key);
        if (val == null)
            return def;
        // Numbers go through asInt and strings through Integer.parseInt, so "7" gives 7; a
        // non-numeric string or a boolean throws instead of returning def.
        return val.isNumber() ? val.asInt() : Integer.parseInt(val.asString());
    }

    public static JsonObject GetJsonValObject(JsonObject jsonObj, String key, JsonObject def) {
        JsonValue val = jsonObj == null ? null : jsonObj.get(key);
        return val == null ? def : val.asObject();
    }

    public static boolean hasThirdFlash() {
        return CommonChannel.hasThirdFlash();
    }

    public static void showThirdFlashWithCallback(ICallback icb, Activity activity) {
        CommonChannel.showThirdFlashWithCallback(icb, activity);
    }

    /**
     * Only builds the object, with keys in insertion order; it sends nothing to Lua itself.
     */
    public JsonObject ResultChannelInfo() {
        JsonObject channelInfo = new JsonObject();
        channelInfo.add("isThirdExit", isThirdExit);
        channelInfo.add("isThirdPay", isThirdPay);
        channelInfo.add("cardType", CommonTool.cardType);
        channelInfo.add("sdkId", CommonTool.sdkId);
        return channelInfo;
    }

    public abstract String OpenMemberCenter(JsonValue parms);

    public abstract String ExitGame(JsonValue parms);

    public abstract String SetCharInfo(JsonValue parms);

    public abstract void onMDestroy();
}
