/*
 * Reads and writes string and integer values under caller-given keys in a single private
 * preferences file, with a missing key read as an empty string or 0.
 */
package com.fenvetra.dukan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over one preferences file in private mode. All of them use the static context
 * set by the most recent constructor, so an instance must be created before any call.
 */
public class SharePref {
    public static final String PREFS_NAME = "appname_prefs";
    private static Context context;

    /**
     * Each construction replaces the shared context for every static call, and the static field
     * keeps that context referenced until the next construction.
     */
    public SharePref(Context context) {
        SharePref.context = context;
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * following get already sees the new value.
     */
    public static void setmobile(String key, String mob) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, mob);
        editor.apply();
    }

    public static String getmobile(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    /**
     * Stores a string exactly as setmobile does; only the method name differs.
     */
    public static void setUser(String key, String user) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, user);
        editor.apply();
    }

    public static String getUser(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }
    public static void setUserId(String key, int user) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, user);
        editor.apply();
    }

    /**
     * Returns 0 when nothing is stored under the key; SeeResponseActivity sends that value as the
     * user id.
     */
    public static int getUserId(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }
}
