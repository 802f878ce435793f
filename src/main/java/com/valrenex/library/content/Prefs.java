package com.valrenex.library.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the application's default shared preferences once initPrefs has run.
 */
public class Prefs {
    private static SharedPreferences sPreferences;

    public static void initPrefs(Context context) {
        sPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
