/*
 * Connects the React Native screens to the app's home-screen widgets in both directions, exposed
 * to JavaScript as "RNWidgetDataProvider". JavaScript calls send task-list JSON strings and theme
 * choices to the widgets as ACTION_APPWIDGET_UPDATE broadcasts. Each broadcast carries a "type"
 * extra naming the update kind. The same values are saved in SharedPreferences under
 * "taskListDataToday", "taskListDataFuture" and "colorMode". addWidget maps a widget type string
 * to a provider class and asks the launcher to pin it. In the other direction, widget code calls
 * the static sendAddTaskEvent, which emits a device event through MainApplication's current React
 * context.
 */
package cc.tomato.calendar.newarchitecture.modules.widget;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cc.tomato.calendar.MainApplication;
import cc.tomato.calendar.utils.SharedPreferencesUtils;
import cc.tomato.calendar.utils.StringUtil;
import cc.tomato.calendar.widget.ColorMode;
import cc.tomato.calendar.widget.TomatoAppWidget;
import cc.tomato.calendar.widget.future.TomatoAppWidgetFutureSquare;
import cc.tomato.calendar.widget.square.TomatoAppWidgetSquare;
import cc.tomato.calendar.widget.today2_2.TomatoAppWidget2_2;
import cc.tomato.calendar.widget.today4_2.TomatoAppWidget4_2;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetDataProviderModule extends ReactContextBaseJavaModule {
    /**
     * 用于告诉Widget-Today-2×2 更新
     */
    public final static String WIDGET_TYPE_TODAY_2_2 = "today_2_2";

    /**
     * 用于告诉Widget-Today-4×2 更新
     */
    public final static String WIDGET_TYPE_TODAY_4_2 = "today_4_2";

    /**
     * 用于告诉Widget-Today-4×4 更新
     */
    public final static String WIDGET_TYPE_TODAY_4_4 = "today_4_4";

    /**
     * 用于告诉Widget-Today-4×4-Square 更新
     */
    public final static String WIDGET_TYPE_TODAY_SQUARE_4_4 = "today_square_4_4";

    /**
     * 用于告诉Widget-Future-Square 更新
     */
    public final static String WIDGET_TYPE_FUTURE_SQUARE_4_4 = "future_square_4_4";

    /**
     * 用于更新TODAY TASK
     */
    public final static String UPDATE_TYPE_TODAY = "UPDATE_TYPE_TODAY";

    /**
     * 用于更新Today类型的colorMode为Light
     */
    public final static String UPDATE_TODAY_WHITE_COLOR_MODE = "UPDATE_TODAY_WHITE_COLOR_MODE";

    /**
     * 用于更新Today类型的colorMode为Dark
     */
    public final static String UPDATE_TODAY_BLACK_COLOR_MODE = "UPDATE_TODAY_BLACK_COLOR_MODE";

    /**
     * 用于更新FUTURE TASK
     */
    public final static String UPDATE_TYPE_FUTURE = "UPDATE_TYPE_FUTURE";

    /**
     * 用于跳转到页面Today页面时的新增任务
     */
    public final static String WIDGET_ACTION_TODAY_ADD_TASK = "WIDGET_ACTION_TODAY_ADD_TASK";

    /**
     * 用于跳转到页面Future页面时的新增任务
     */
    public final static String WIDGET_ACTION_FUTURE_ADD_TASK = "WIDGET_ACTION_FUTURE_ADD_TASK";

    /**
     * 用于跳转到页面Future页面时的编辑任务
     */
    public final static String WIDGET_ACTION_FUTURE_EDIT_TASK = "WIDGET_ACTION_FUTURE_EDIT_TASK";

    /**
     * 用于跳转到页面Today页面时的编辑任务
     */
    public final static String WIDGET_ACTION_TODAY_EDIT_TASK = "WIDGET_ACTION_TODAY_EDIT_TASK";

    /**
     * 用于跳转到页面Today页面时的跳转日历
     */
    public final static String WIDGET_ACTION_TODAY_JUMP_TASK = "WIDGET_ACTION_TODAY_JUMP_TASK";

    /**
     * 用于跳转到页面Future页面时的跳转日历
     */
    public final static String WIDGET_ACTION_FUTURE_JUMP_TASK = "WIDGET_ACTION_FUTURE_JUMP_TASK";



    /**
     * Used to send broadcasts, write preferences, build widget ComponentNames and reach the
     * current activity.
     */
    private final ReactApplicationContext reactContext;

    public WidgetDataProviderModule(ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
    }

    /**
     * 将指定Today任务信息 发送到 Today的Widget
     * @param taskListString 任务信息
     */
    @ReactMethod
    public void recordTodayTask(final String taskListString) {
        // 发广播通知 TomatoAppWidget 更新任务布局
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // setPackage limits delivery to receivers in this app, so only its own widget providers
        // get the update.
        intent.setPackage(reactContext.getPackageName());
        intent.putExtra("taskListData", taskListString);
        intent.putExtra("type",UPDATE_TYPE_TODAY);
        // The broadcast goes out before the list is saved, so the widget gets the data in the
        // intent extra and does not depend on the preference write.
        reactContext.sendBroadcast(intent);

        // 同时把任务记录下来
        SharedPreferencesUtils.setParam(reactContext, "taskListDataToday", taskListString);
    }

    /**
     * 更新Today类型的Widget为Light主题
     */
    @ReactMethod
    public void updateTodayWhiteColorMode() {
        // 发广播通知Widget-Today 更新ColorMode
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setPackage(reactContext.getPackageName());
        // Only the update type is broadcast. The ordinal of ColorMode.Light is stored after it, so
        // the saved number depends on the enum's declaration order, and reordering ColorMode would
        // change what stored values mean.
        intent.putExtra("type", UPDATE_TODAY_WHITE_COLOR_MODE);
        reactContext.sendBroadcast(intent);

        // 保存主题的选择到本地
        SharedPreferencesUtils.setParam(reactContext,"colorMode",ColorMode.Light.ordinal());
    }

    /**
     * 更新Today类型的Widget为Dark主题
     */
    @ReactMethod
    public void updateTodayBlackColorMode() {
        // 发广播通知Widget-Today 更新ColorMode
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setPackage(reactContext.getPackageName());
        // Mirrors the light-mode method but stores the ordinal of ColorMode.Dark under the same
        // "colorMode" key, so the later call of the two wins.
        intent.putExtra("type", UPDATE_TODAY_BLACK_COLOR_MODE);
        reactContext.sendBroadcast(intent);

        // 保存主题的选择到本地
        SharedPreferencesUtils.setParam(reactContext,"colorMode",ColorMode.Dark.ordinal());
    }

    /**
     * 将指定Future任务信息 发送到 Future的Widget
     * @param taskListString 任务信息
     */
    @ReactMethod
    public void recordFutureTask(final String taskListString, final int colorMode) {
        // 发广播通知 TomatoAppWidgetFuture-Square 更新任务布局
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setPackage(reactContext.getPackageName());
        intent.putExtra("type",UPDATE_TYPE_FUTURE);
        intent.putExtra("taskListData", taskListString);
        // The future theme travels only as an int extra in this broadcast; unlike the today
        // methods, only the task string is persisted here.
        intent.putExtra("colorMode",colorMode);
        reactContext.sendBroadcast(intent);

        // 同时把任务记录下来
        SharedPreferencesUtils.setParam(reactContext, "taskListDataFuture", taskListString);
    }

    /**
     * 主动加载指定widget
     */
    @ReactMethod
    public void addWidget(final String type, Callback callback) {

        // When the check returns -1, a permission dialog is shown on the current activity and the
        // method returns without invoking the callback.
        if (ShortcutPermission.check(this.reactContext) == -1){
            new ShortcutPermissionDialog(this.reactContext.getCurrentActivity()).show();
        } else {

            // The callback is invoked with no arguments before the type is checked, so JavaScript
            // hears back even when the type is unknown, the SDK is too old or pinning is
            // unsupported.
            callback.invoke();

            // Stays null for an empty or unrecognized type, which skips the pin request. For
            // example, "today_4_4" selects TomatoAppWidget, while "today_3_3" leaves null.
            ComponentName componentName = null;
            if (StringUtil.isNotEmpty(type)) {
                if (WIDGET_TYPE_TODAY_2_2.equals(type)) {
                    componentName = new ComponentName(this.reactContext, TomatoAppWidget2_2.class);
                } else if (WIDGET_TYPE_TODAY_4_2.equals(type)) {
                    componentName = new ComponentName(this.reactContext, TomatoAppWidget4_2.class);
                } else if (WIDGET_TYPE_TODAY_4_4.equals(type)) {
                    componentName = new ComponentName(this.reactContext, TomatoAppWidget.class);
                } else if (WIDGET_TYPE_TODAY_SQUARE_4_4.equals(type)) {
                    componentName = new ComponentName(this.reactContext, TomatoAppWidgetSquare.class);
                } else if (WIDGET_TYPE_FUTURE_SQUARE_4_4.equals(type)) {
                    componentName = new ComponentName(this.reactContext, TomatoAppWidgetFutureSquare.class);
                }
            }

            // requestPinAppWidget exists only from API 26, so older devices silently do nothing
            // further.
            if (componentName != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// SDK >= 26

                AppWidgetManager appWidgetManager = this.reactContext.getSystemService(AppWidgetManager.class);

                // A launcher may not support pinning. In that case nothing happens and no result
                // is reported back.
                if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                    Bundle extras = new Bundle();
                    // This intent is wrapped below as the broadcast the system sends when pinning
                    // succeeds; setComponent makes it explicit to the chosen provider.
                    Intent oIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
                    //标识将被添加的小部件
                    oIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                    // 将小部件与此意图相关联
                    oIntent.setComponent(componentName);
                    //将额外的小部件选项与此意图关联
                    oIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, extras);
                    //创建添加成功后的回调
                    PendingIntent successCallback = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.getBroadcast(this.reactContext, 2, oIntent, PendingIntent.FLAG_MUTABLE) : PendingIntent.getBroadcast(this.reactContext, 2, oIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Request code 2 is shared by every widget type. On API 31+ an explicit
                    // mutability flag is required, and FLAG_MUTABLE lets the system fill in extras
                    // when it fires the callback.
                    appWidgetManager.requestPinAppWidget(componentName,
                            extras, successCallback);
                }
            }
        }
    }

    /**
     * 处理添加任务事件的分发处理
     */
    public static void sendAddTaskEvent(final String type, final String taskId) {
        // This method maps a widget action to an event name and an isFuture flag, and an edit to
        // the tapped task's id. Unrecognized or null types send nothing. It is static so widget
        // code can call it without a module instance.
        if (WIDGET_ACTION_TODAY_ADD_TASK.equals(type)) {
            // Each action sets an event name and an isFuture flag. For example,
            // WIDGET_ACTION_FUTURE_EDIT_TASK with taskId "t1" emits "fromWidgetToEditTask" with
            // {"isFuture":1,"id":"t1"}.
            sendNativeToRNEvent("fromWidgetToAddTask",false, null);
        } else if (WIDGET_ACTION_FUTURE_ADD_TASK.equals(type)) {
            sendNativeToRNEvent("fromWidgetToAddTask",true, null);
        } else if (WIDGET_ACTION_FUTURE_EDIT_TASK.equals(type)) {
            sendNativeToRNEvent("fromWidgetToEditTask",true, taskId);
        } else if (WIDGET_ACTION_TODAY_EDIT_TASK.equals(type)) {
            sendNativeToRNEvent("fromWidgetToEditTask",false, taskId);
        } else if (WIDGET_ACTION_TODAY_JUMP_TASK.equals(type)) {
            sendNativeToRNEvent("fromWidgetToJump",false, null);
        } else if (WIDGET_ACTION_FUTURE_JUMP_TASK.equals(type)) {
            sendNativeToRNEvent("fromWidgetToJump",true, null);
        }
    }

    /**
     *  native向rn发送事件
     */
    private static void sendNativeToRNEvent(final String eventName, final boolean isFuture, final String taskId) {
        // 获取 ReactNativeHost 实例
        Application app = MainApplication.getApplication();
        // A null application, instance manager or React context drops the event silently; nothing
        // is queued for a later JavaScript load.
        if (app != null) {
            // The cast requires the application object to be MainApplication.
            ReactNativeHost reactNativeHost = ((MainApplication) app).getReactNativeHost();

            // 获取 ReactInstanceManager
            ReactInstanceManager reactInstanceManager = reactNativeHost.getReactInstanceManager();

            // 获取 ReactContext
            if (reactInstanceManager != null) {
                // getCurrentReactContext is null until the JavaScript bundle has loaded a context.
                ReactContext reactContext = reactInstanceManager.getCurrentReactContext();

                if (reactContext != null) {
                    // 向RN发送事件
                    JSONObject dataJson = new JSONObject();
                    try {
                        // The flag is sent as the number 1 or 0, not as a JSON boolean.
                        dataJson.put("isFuture",isFuture ? 1 : 0);
                        // A null id leaves the key out.
                        dataJson.put("id", taskId);
                    } catch (JSONException e) {
                        // A put failure is only logged, and the event is still emitted with
                        // whichever fields were set.
                        e.printStackTrace();
                    }
                    // The payload is emitted as a JSON string rather than a map, so JavaScript
                    // listeners must parse it.
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(eventName, dataJson.toString());
                }
            }
        }
    }

    @Override
    public String getName() {
        // JavaScript looks up this module in NativeModules under this name.
        return "RNWidgetDataProvider";
    }
}
