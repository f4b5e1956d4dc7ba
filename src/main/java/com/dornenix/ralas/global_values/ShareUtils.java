/*
 * Wraps the "MY_PRIF" shared preferences file. Each call reopens it from the stored context, so
 * the cached fields just hold the most recent handles. Writes use apply(), and reads fall back to
 * empty text or zero for keys never stored.
 */
package com.dornenix.ralas.global_values;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtils {
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private static final String REPLY_PREF = "MY_PRIF";
    private Context context;

    public ShareUtils(Context context) {
        this.context = context;
    }

    public void saveString(String key, String value) {
        mSharedPreferences = context.getSharedPreferences(REPLY_PREF, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mEditor.putString(key, value);
        mEditor.apply();
    }

    public void saveInt(String key, int value) {
        mSharedPreferences = context.getSharedPreferences(REPLY_PREF, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mEditor.putInt(key, value);
        mEditor.apply();
    }

    /**
     * Returns "" for a missing key, so callers cannot tell it apart from a stored empty string.
     */
    public String getStringData(String key) {
        mSharedPreferences = context.getSharedPreferences(REPLY_PREF, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(key, "");
    }

    public int getIntData(String key) {
        mSharedPreferences = context.getSharedPreferences(REPLY_PREF, Context.MODE_PRIVATE);
        return mSharedPreferences.getInt(key, 0);
    }

    /**
     * Removes every key in "MY_PRIF", not just the keys written through this class.
     */
    public void clear() {
        mSharedPreferences = context.getSharedPreferences(REPLY_PREF, Context.MODE_PRIVATE);
        mSharedPreferences.edit().clear().apply();
    }
}
