/*
 * Keeps one process-wide instance, and each getmIntance call rebinds it to the application's
 * "share_theme" preferences, so it is always reached through getmIntance. The theme is stored
 * under "object_theme" as Gson JSON. getObjectTheme decodes a new object on each call, so changes
 * to that object last only once they are passed to saveData.
 */
package com.elnorix.myphotokeyboard.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnorix.myphotokeyboard.item.ObjectTheme;
import com.google.gson.Gson;

// Keeps the keyboard theme in the app's SharedPreferences, as JSON.
public class ShareTheme {
    private static final String PREFS = "share_theme";
    private static final String KEY_THEME = "object_theme";
    private static ShareTheme mIntance;

    private SharedPreferences preferences;
    private final Gson gson = new Gson();

    public static synchronized ShareTheme getmIntance(Context context) {
        if (mIntance == null)
            mIntance = new ShareTheme();
        mIntance.preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return mIntance;
    }

    // The saved theme, or a default one when none is saved yet
    public ObjectTheme getObjectTheme() {
        String json = preferences.getString(KEY_THEME, null);
        // When no JSON is saved yet, a new ObjectTheme is returned, whose BackgroundKeyboard is
        // already built.
        return json == null ? new ObjectTheme() : gson.fromJson(json, ObjectTheme.class);
    }

    public void saveData(ObjectTheme objectTheme) {
        // apply writes to disk in the background, while later reads through these preferences see
        // the new value at once.
        preferences.edit().putString(KEY_THEME, gson.toJson(objectTheme)).apply();
    }
}
