/*
 * Switches the launcher icon by enabling one activity alias and disabling both the default
 * component and every other numbered alias. It uses the application and package manager held as
 * statics on MainActivity.
 */
package cc.tomato.calendar.newarchitecture.modules.changeAppIcon;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cc.tomato.calendar.MainActivity;

public class ChangeAppIconUtils {
    public static void setDefaultAlias(String iconName) {
        ComponentName componentName = new ComponentName(MainActivity.mApp, "cc.tomato.calendar.AliasActivity0");
        if (TextUtils.isEmpty(iconName)) {
            enableComponent(MainActivity.mComponentNameDefault);
        } else {
            disableComponent(MainActivity.mComponentNameDefault);
            // The alias name is the prefix plus iconName exactly as given, so "05" enables
            // AliasActivity05.
            componentName = new ComponentName(MainActivity.mApp, "cc.tomato.calendar" + ".AliasActivity" + iconName);
            enableComponent(componentName);
        }
        // An empty name selects the default icon, so every alias gets disabled
        int selected = TextUtils.isEmpty(iconName) ? 0 : Integer.parseInt(iconName);
        // Walks aliases 01 to 34, zero-padding indices below 10. A name such as "05" parses to 5,
        // so only that alias is skipped. A non-numeric name throws NumberFormatException after its
        // alias has already been enabled.
        for (int i = 1; i < 35; i++) {
            if (selected != i) {
                String index = i < 10 ? ("0" + i) : (i + "");
                ComponentName aliasComponentName = new ComponentName(MainActivity.mApp, "cc.tomato.calendar" + ".AliasActivity" + index);
                disableComponent(aliasComponentName);
            }
        }
    }

    public static void enableComponent(ComponentName componentName) {
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        MainActivity.mPackageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void disableComponent(ComponentName componentName) {
        MainActivity.mPackageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
