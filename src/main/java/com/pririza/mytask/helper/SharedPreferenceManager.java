package com.pririza.mytask.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's keys (user_id, api_token, device_code) in the app's SharedPreferences.
 * connectDB must be called before the other methods.
 */
public class SharedPreferenceManager {

    private static final String PREFERENCES_NAME = "mytask";
    private final Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SharedPreferenceManager(Context context) {
        this.context = context;
    }

    public void connectDB() {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Waits until every value set has been written to disk.
     */
    public void closeDB() {
        editor.commit();
    }
}
