package com.fenvetra.dukan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over one preferences file in private mode (0). All of them use the static context
 * set by the most recent constructor, so an instance must be created before any call.
 */
public class SharePref {
    public static final String PREFS_NAME = "appname_prefs";
    private static Context context;

    public SharePref(Context context1) {
        context = context1;
    }

    public static void setmobile(String key, String mob) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, mob);
        // apply() writes to disk in the background, but the new value is readable at once.
        editor.apply();
    }

    public static String getmobile(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // A missing key gives "".
        String mobile = settings.getString(key, "");
        return mobile;
    }

    public static void setUser(String key, String user) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, user);
        editor.putString(key, user);
        editor.apply();
    }

    public static String getUser(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        String user = settings.getString(key, "");
        return user;
    }
    public static void setUserId(String key, int user) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, user);
        editor.apply();
    }

    public static int getUserId(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // A missing key gives 0.
        int user = settings.getInt(key, 0);
        return user;
    }
}
