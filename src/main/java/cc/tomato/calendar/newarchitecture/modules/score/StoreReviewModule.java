/*
 * Exposes to JavaScript, under StoreReviewModuleImpl.NAME, calls that request an in-app store
 * review, show a dialog leading to this app's system details settings page, query and record
 * permission-prompt state via PermissionUtils, and open the app's store listing. Review requests
 * go to StoreReviewModuleImpl. The dialog needs a foreground Activity and is skipped when none
 * exists.
 */
package cc.tomato.calendar.newarchitecture.modules.score;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

import cc.tomato.calendar.newarchitecture.components.PermissionDialog;
import cc.tomato.calendar.utils.PermissionUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.cos.xml.utils.StringUtils;

import java.util.Objects;

public class StoreReviewModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    StoreReviewModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void requestReview(Callback callback) {
        final ReactApplicationContext context = this.getReactApplicationContext();
        // JavaScript hears back only through the callback, which is invoked just when fetching
        // review info fails.
        StoreReviewModuleImpl.requestReview(context, callback);
    }
    @ReactMethod
    public void requestSettingPermission(ReadableMap readableMap) {
        // Each of the three texts falls back to a built-in default when StringUtils.isEmpty
        // reports it empty.
        String msg = readableMap.getString("msg");
        String confirmText =  readableMap.getString("confirmText");
        String cancelText =  readableMap.getString("cancelText");
        final Activity activity = getCurrentActivity();
        if(activity == null) return;
        //dialog弹框
        final PermissionDialog myDialog = new PermissionDialog(activity);
        myDialog.setMessage(StringUtils.isEmpty(msg)?"由于您未授权会导致部分功能无法使用":msg);
        myDialog.setYesOnclickListener(StringUtils.isEmpty(confirmText)?"去授权":confirmText, new PermissionDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent();
                intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS);//"android.settings.APPLICATION_DETAILS_SETTINGS"
                // The package URI targets this app's own details screen, where permissions can be
                // granted by hand.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);//"package:" + getPackageName()
                intent.setData(uri);
                Activity activity = getCurrentActivity();
                // The Activity is looked up again at click time; if none is current this throws
                // NullPointerException and the dialog stays open.
                Objects.requireNonNull(activity);
                activity.startActivity(intent);
                myDialog.cancel();
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener(StringUtils.isEmpty(cancelText)?"取消":cancelText, new PermissionDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.cancel();
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }
    @ReactMethod
    public void neverAskAgainSelected(String permission, Promise promise) {
        // The current Activity may be null here; the promise resolves with whatever
        // PermissionUtils returns and is never rejected in this method.
        promise.resolve(PermissionUtils.neverAskAgainSelected(getCurrentActivity(), permission));
    }
    @ReactMethod
    public void setShouldShowStatus(String permission) {
        PermissionUtils.setShouldShowStatus(reactContext, permission);
    }
    @ReactMethod
    public void jumpMarket() {
        try {
            // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK; if no app
            // handles the market: URI the exception is only logged, so JavaScript gets no result.
            Uri uri = Uri.parse("market://details?id=" + reactContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reactContext.startActivity(intent);
        } catch (Exception anfe) {
            anfe.printStackTrace();
        }
    }

    /**
     * 声明原生方法别名
     */
    @NonNull
    @Override
    public String getName() {
        return StoreReviewModuleImpl.NAME;
    }
}
