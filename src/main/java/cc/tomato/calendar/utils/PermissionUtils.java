package cc.tomato.calendar.utils;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {
    /**
     * Records that the rationale for this permission was shown, so a later denial can be told
     * apart from a first request.
     */
    public static void setShouldShowStatus(Context context, String permission) {
        SharedPreferencesUtils.setParam(context, permission, true);
    }

    /**
     * True when the rationale was recorded before and the system no longer offers one: the user
     * chose "don't ask again".
     */
    public static boolean neverAskAgainSelected(Activity activity, String permission) {
        boolean prevShouldShowStatus = (boolean) SharedPreferencesUtils.getParam(activity, permission, false);
        return prevShouldShowStatus && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
