package cc.tomato.calendar.newarchitecture.modules.widget;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class ShortcutPermission {
    private static final String INSTALL_SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT";

    /**
     * -1 when the app does not hold the launcher's shortcut permission, else 0.
     */
    public static int check(Context context) {
        return ContextCompat.checkSelfPermission(context, INSTALL_SHORTCUT) == PackageManager.PERMISSION_GRANTED ? 0 : -1;
    }
}
