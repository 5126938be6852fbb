package cc.tomato.calendar.newarchitecture.modules.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * This app's details page in the system settings, where its permissions are granted.
 */
public class RuntimeSettingPage {
    private final Context context;

    public RuntimeSettingPage(Context context) {
        this.context = context;
    }

    public void start() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
