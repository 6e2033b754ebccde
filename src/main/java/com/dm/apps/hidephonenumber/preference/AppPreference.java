package com.dm.apps.hidephonenumber.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The app's settings, kept in SharedPreferences: the app PIN, the theme, first-time flags and the
 * saved list of contacts-app packages.
 */
public class AppPreference {
    private static final String PREFS_NAME = "app_preference";
    private static final String KEY_PIN = "PIN";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_NIGHT_THEME = "night_theme";

    // Key of the saved contacts-app packages.
    public static final String arraylist = "arraylist";

    // Set when a contact is saved from the add form.
    public static boolean Load = false;

    private final SharedPreferences preferences;

    public AppPreference(Context context) {
        preferences = Preferences(context);
    }

    public static AppPreference getInstance(Context context) {
        return new AppPreference(context);
    }

    private static SharedPreferences Preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // "0000" until a PIN is saved; the lock screen tells the first run by this value.
    public String getPIN() {
        return preferences.getString(KEY_PIN, "0000");
    }

    public void savePIN(String pin) {
        preferences.edit().putString(KEY_PIN, pin).apply();
    }

    public boolean isVibrate() {
        return preferences.getBoolean(KEY_VIBRATE, true);
    }

    public static boolean GetNightThemeEnable(Context context) {
        return Preferences(context).getBoolean(KEY_NIGHT_THEME, false);
    }

    public static void SetNightThemeEnable(boolean enable, Context context) {
        Preferences(context).edit().putBoolean(KEY_NIGHT_THEME, enable).apply();
    }

    public static boolean getFirstTime(String key, Context context) {
        return Preferences(context).getBoolean(key, false);
    }

    public static void setFirstTime(String key, boolean value, Context context) {
        Preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void saveArrayList(ArrayList<String> list, String key, Context context) {
        Preferences(context).edit().putStringSet(key, new HashSet<>(list)).apply();
    }

    public static ArrayList<String> getArrayList(String key, Context context) {
        return new ArrayList<>(Preferences(context).getStringSet(key, new HashSet<String>()));
    }
}
