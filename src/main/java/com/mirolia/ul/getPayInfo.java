/*
 * Reads one field of a pay point from the loaded config as config.payInfo[payId][key];
 * getPrice("1") reads payInfo."1".price. A missing config, pay point or key gives null, because
 * each level passes null as its default and the helpers accept a null object.
 */
package com.mirolia.ul;

import com.eclipsesource.json.JsonObject;

/**
 * 配置文件"payInfo"中的计费点
 */
public class getPayInfo {

    public static String getpayCode(String payId) {
        return getValue(payId, "payCode");
    }

    public static String getPrice(String payId) {
        return getValue(payId, "price");
    }

    public static String getproName(String payId) {
        return getValue(payId, "proName");
    }

    private static String getValue(String payId, String key) {
        JsonObject payInfo = CommonBaseSdk.GetJsonValObject(CommonBaseSdk.sConfigJsonObject, "payInfo", null);
        return CommonBaseSdk.GetJsonVal(CommonBaseSdk.GetJsonValObject(payInfo, payId, null), key, null);
    }
}
