/*
 * Persists one-time flags, mostly tutorial-shown markers, as ints in private SharedPreferences
 * files, and reports network availability. Each getter and setter reopens its preferences file
 * into the shared static sp before use, so calls need no particular order and sp only holds
 * whichever file was touched last. Setters write with commit, which blocks until the value is
 * stored.
 */
package com.fenvetra.dukan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

public class UserStatus {

    /**
     * Scratch reference overwritten by every method; nothing read from it carries over between
     * calls.
     */
    static SharedPreferences sp;



    /**
     * Marks the first launch as done by storing 0; unlike the other flags, 0 here means set.
     */
    public static void setFirst(Context context) {
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("first", 0);
        edit.commit();
    }

    /**
     * Returns 1 until setFirst has run, then 0.
     */
    public static int getFirst(Context context) {
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        return sp.getInt("first", 1);
    }

  /**
   * Stores 1 under firstmain in the First file; the profile and Query files reuse the key name but
   * are separate files, so these three flags do not clash.
   */
  public static void setFirstMainTuto(Context context) {
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("firstmain", 1);
        edit.commit();
    }

    /**
     * Returns 0 until setFirstMainTuto runs, then 1; each remaining getter follows this pattern
     * with its paired setter.
     */
    public static int getFirstMainTuto(Context context) {
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        return sp.getInt("firstmain", 0);
    }

  public static void setProfileTuto(Context context) {
        sp = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("firstmain", 1);
        edit.commit();
    }

    public static int getProfileTuto(Context context) {
        sp = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
        return sp.getInt("firstmain", 0);
    }

    public static void setQueryTuto(Context context) {
        sp = context.getSharedPreferences("Query", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("firstmain", 1);
        edit.commit();
    }

    public static int getQueryTuto(Context context) {
        sp = context.getSharedPreferences("Query", Context.MODE_PRIVATE);
        return sp.getInt("firstmain", 0);
    }


    public static void setFirstMute(Context context) {
        sp = context.getSharedPreferences("FirstMute", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("firstmainmute", 1);
        edit.commit();
    }

    public static int getFirstMute(Context context) {
        sp = context.getSharedPreferences("FirstMute", Context.MODE_PRIVATE);
        return sp.getInt("firstmainmute", 0);
    }

    public static void setFirstVFTuto(Context context) {
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("firstvf", 1);
        edit.commit();
    }

    public static int getFirstVFTuto(Context context) {
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        return sp.getInt("firstvf", 0);
    }

    /**
     * Key firstvfi is distinct from firstvf, so the two flags stay independent despite the shared
     * prefix.
     */
    public static void setFirstVFITuto(Context context) {
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("firstvfi", 1);
        edit.commit();
    }

    public static int getFirstVFITuto(Context context) {
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        return sp.getInt("firstvfi", 0);
    }

    public static void setFirstCatTuto(Context context) {
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("firstcat", 1);
        edit.commit();
    }

    public static int getFirstCatTuto(Context context) {
        sp = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        return sp.getInt("firstcat", 0);
    }




    /**
     * True whenever the system reports an active network, even if that network cannot reach the
     * server; getActiveNetworkInfo returns null when none is active.
     */
    public static boolean isNetworkConnected(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }


}
