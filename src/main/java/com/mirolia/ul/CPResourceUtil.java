/*
 * Resolves resource IDs by name at run time, looking only in the app's own package under one
 * resource type; for example, getDrawableId(context, "ul_logo") looks up drawable ul_logo.
 */
package com.mirolia.ul;

import android.content.Context;

/**
 * 按名字取资源id，没有时为0
 */
public class CPResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
