/*
 * Shows a two-button dialog whose layout is inflated in onCreate. The set-up button starts a
 * RuntimeSettingPage and dismisses, while the cancel button only dismisses. The page object is
 * created in the constructor from the dialog's context and reused across clicks.
 */
package cc.tomato.calendar.newarchitecture.modules.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cc.tomato.calendar.R;

public class ShortcutPermissionDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RuntimeSettingPage runtimeSettingPage;
    public interface OnBackgroundSetListener {
        void onBackgroundSet();
    }
    public ShortcutPermissionDialog(Context context) {
        super(context);
        this.context = context;
        runtimeSettingPage = new RuntimeSettingPage(getContext());
    }

    /**
     * Both buttons route here by view id; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_set_up:
                // Recreated if it ever became null, so start() always has an instance.
                if (runtimeSettingPage == null){
                    runtimeSettingPage = new RuntimeSettingPage(getContext());
                }

                runtimeSettingPage.start();
                dismiss();
                break;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.shortcut_permission_dialog, null);
        setContentView(contentView);
        contentView.findViewById(R.id.tv_set_up).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }
}
