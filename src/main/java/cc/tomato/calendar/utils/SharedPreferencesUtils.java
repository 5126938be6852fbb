/*
 * Both methods open the private file tomato_calendar and choose the typed call by instanceof, the
 * setter by the value and the getter by the default, so a key must be read with a default of the
 * type it was stored with.
 */
package cc.tomato.calendar.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Values are stored and read back by the type of the value or of
 * the default.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "tomato_calendar";

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, Double included, is stored through toString(), and null as a null
            // string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() writes to disk in the background, but a getParam right after already sees the
        // value.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A String or null default ends here, while getParam(context, "colorMode", 0) takes the
        // getInt branch and returns the stored int, or 0 when none is stored.
        return sp.getString(key, (String) defaultObject);
    }
}
