package cc.tomato.calendar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cc.tomato.calendar.newarchitecture.modules.widget.WidgetDataProviderModule;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

  /**
   * Read by ChangeAppIconUtils to switch the launcher aliases; set when the activity is created.
   */
  public static Context mApp;
  public static PackageManager mPackageManager;
  public static ComponentName mComponentNameDefault;

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "TomatoCalendar";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mApp = getApplicationContext();
    mPackageManager = getPackageManager();
    mComponentNameDefault = new ComponentName(this, "cc.tomato.calendar.AliasActivity0");
    // A widget tap carries its WIDGET_ACTION_... as the intent's data, and a task row its task's id.
    WidgetDataProviderModule.sendAddTaskEvent(getIntent().getDataString(), getIntent().getStringExtra("id"));
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    WidgetDataProviderModule.sendAddTaskEvent(intent.getDataString(), intent.getStringExtra("id"));
  }
}
