/*
 * Static helpers that read the device and environment: the SIM operator, manifest meta-data,
 * files, the app label and the online config. getProvidersName records its answer in cardType.
 * doCop writes configInfo and the two switches in CommonBaseSdk, so later readers see whatever the
 * last call left. getApplicationName reads CommonBaseSdk.sActivity and needs CommonBaseSdk.init to
 * have run first.
 */
package com.mirolia.ul;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.eclipsesource.json.JsonObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 运营商、manifest、文件和在线配置的工具方法
 */
public class CommonTool {
    public static final int CardType_NO = 0;
    public static final int CardType_YD = 1;
    public static final int CardType_LT = 2;
    public static final int CardType_DX = 3;
    public static int cardType = CardType_NO;

    public static final int YD_MM = 1;
    public static final int YD_AND = 2;
    public static int sdkId = YD_AND;

    /**
     * Both paths are fixed when the class loads, using the external storage directory at that
     * moment.
     */
    public static String cmgcFilePath = Environment.getExternalStorageDirectory() + "/ul_cmgc";
    public static String mmsmsFilePath = Environment.getExternalStorageDirectory() + "/ul_mmsms";

    // 在线配置的内容，没有时为"{}"
    public static String configInfo = "{}";

    /**
     * 由SIM卡的IMSI取运营商，并设置cardType；没有SIM卡时抛出异常
     */
    public static String getProvidersName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        // Only the IMSI prefix (mobile country and network code) is compared. For example,
        // "460011234567890" starts with "46001" and gives CardType_LT, while "310260" matches none
        // and leaves CardType_NO with an empty name.
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            cardType = CardType_YD;
            return "中国移动";
        } else if (imsi.startsWith("46001")) {
            cardType = CardType_LT;
            return "中国联通";
        } else if (imsi.startsWith("46003")) {
            cardType = CardType_DX;
            return "中国电信";
        }
        cardType = CardType_NO;
        return "";
    }

    public static boolean getMeta(Context context, String key) {
        try {
            // A missing key gives false from getBoolean. An app with no meta-data has a null
            // metaData, and the exception that follows also ends in false.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getBoolean(key);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public static String getApplicationName() {
        Activity activity = CommonBaseSdk.sActivity;
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    /**
     * 拉取在线配置（在子线程调用）
     */
    public static void doCop(JsonObject config, Activity activity) {
        // Reset first, so any failure below leaves configInfo at "{}".
        configInfo = "{}";
        try {
            // Without a cop object or a url, the null URL makes the constructor throw, and the
            // catch logs it.
            String url = CommonBaseSdk.GetJsonVal(CommonBaseSdk.GetJsonValObject(config, "cop", null), "url", null);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body has no token.
            Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            String answer = scanner.hasNext() ? scanner.next().trim() : "";
            scanner.close();
            if (answer.length() == 0)
                return;
            JsonObject answerJson = JsonObject.readFrom(answer);
            // A key missing from the answer keeps the current switch value, so an answer of "{}"
            // changes neither switch.
            CommonBaseSdk.isCloseNet3 = CommonBaseSdk.GetJsonVal(answerJson, "isCloseNet3", CommonBaseSdk.isCloseNet3);
            CommonBaseSdk.isThirdPaySwitch = CommonBaseSdk.GetJsonVal(answerJson, "isThirdPaySwitch", CommonBaseSdk.isThirdPaySwitch);
            configInfo = answer;
        } catch (Exception e) {
            CommonLog.d("cop", "get online config fail:" + e);
        }
    }
}
