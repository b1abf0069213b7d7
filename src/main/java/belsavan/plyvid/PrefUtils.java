/*
 * Static helpers that read and write int and string values in one private SharedPreferences file.
 * Each int getter logs the key under the "Utilities" tag before it reads, and putIntPref also logs
 * the value it saves. Both put methods write with commit, which blocks until the value is stored.
 */
package belsavan.plyvid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Every accessor uses the same private preferences file, "ConnectPreferences". The int
 * getters differ only in the value they return for a missing key: 50, 5, 0 for getIntPrefOrZero
 * and getCounterPref, and 30 for getDelayPref.
 */
public class PrefUtils {
    public static int getIntPref(Context context, String name) {
        Log.e("Utilities", "Get:" + name);
        SharedPreferences pref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return pref.getInt(name, 50);
    }

    public static int getSmallIntPref(Context context, String name) {
        Log.e("Utilities", "Get:" + name);
        SharedPreferences pref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return pref.getInt(name, 5);
    }

    public static void putIntPref(Context context, String name, int count) {
        Log.e("Utilities", "Saving:" + name + ":" + count);
        SharedPreferences pref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The boolean that commit returns is ignored, so a caller never learns whether the write
        // failed.
        editor.putInt(name, count);
        editor.commit();
    }

    public static int getIntPrefOrZero(Context context, String name) {
        Log.e("Utilities", "Get:" + name);
        SharedPreferences pref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return pref.getInt(name, 0);
    }

    public static void putStringPref(Context context, String name, String value) {
        SharedPreferences pref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(name, value);
        editor.commit();
    }

    /**
     * A missing key yields the string "0", and callers compare the result against real values such
     * as "1"; BucketAdapter depends on this for "last_played".
     */
    public static String getStringPref(Context context, String name) {
        SharedPreferences pref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return pref.getString(name, "0");
    }

    public static int getCounterPref(Context context, String name) {
        Log.e("Utilities", "Get:" + name);
        SharedPreferences pref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return pref.getInt(name, 0);
    }

    public static int getDelayPref(Context context, String name) {
        Log.e("Utilities", "Get:" + name);
        SharedPreferences pref = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return pref.getInt(name, 30);
    }
}
