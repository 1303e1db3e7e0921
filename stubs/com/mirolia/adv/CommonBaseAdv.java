// Stand-in for the ad manager (an ad service, not rebuilt here): it logs what it is asked and keeps
// whether an ad shows.
package com.mirolia.adv;

import android.util.Log;

import com.eclipsesource.json.JsonValue;

public class CommonBaseAdv {
    private static final CommonBaseAdv instance = new CommonBaseAdv();
    public boolean showing = false;

    public static CommonBaseAdv shareInstance() {
        return instance;
    }

    private static void log(String call) {
        Log.d("adv", call);
    }

    public void advMgrInit() {
        log("advMgrInit");
    }

    public void insertAdvChannel(JsonValue jvData) {
        log("insertAdvChannel " + jvData);
        showing = true;
    }

    public void closeAdv(JsonValue jvData) {
        log("closeAdv " + jvData);
        showing = false;
    }

    public static void onStart() {
        log("onStart");
    }

    public static void onRestart() {
        log("onRestart");
    }

    public static void onResume() {
        log("onResume");
    }

    public static void onPause() {
        log("onPause");
    }

    public static void onStop() {
        log("onStop");
    }

    public static void onDestroy() {
        log("onDestroy");
    }

    public static void onBackPressed() {
        log("onBackPressed");
    }
}
