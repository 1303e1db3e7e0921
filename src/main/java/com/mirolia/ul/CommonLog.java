/*
 * Gates Log.d behind a static flag; while isLog is false, d writes nothing.
 */
package com.mirolia.ul;

import android.util.Log;

/**
 * 日志开关，由manifest的meta-data "isLog"打开
 */
public class CommonLog {
    public static boolean isLog = false;

    public static void d(String tag, String msg) {
        if (isLog)
            Log.d(tag, msg);
    }
}
