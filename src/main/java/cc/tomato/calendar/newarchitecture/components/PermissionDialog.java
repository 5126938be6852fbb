/*
 * Keeps a message, two button labels and two callbacks in fields until onCreate inflates
 * permission_dialog and binds them to its three text views; a tap only runs the matching callback,
 * so dismissing the dialog is up to that callback.
 */
package cc.tomato.calendar.newarchitecture.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cc.tomato.calendar.R;

/**
 * Asks the user to grant a permission in the settings. The texts and listeners are set before
 * show(), and the views take them when the dialog is created.
 */
public class PermissionDialog extends Dialog {
    /**
     * Read only in onCreate, which runs once per dialog, so a setter called after the first show
     * does not change the views.
     */
    private String messageStr;
    private String yesStr;
    private String noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public PermissionDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        yesStr = str;
        yesOnclickListener = onYesOnclickListener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        noStr = str;
        noOnclickListener = onNoOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which find nothing until the layout is set.
        setContentView(R.layout.permission_dialog);
        ((TextView) findViewById(R.id.tv_message)).setText(messageStr);
        TextView yes = findViewById(R.id.tv_yes);
        yes.setText(yesStr);
        yes.setOnClickListener(v -> yesOnclickListener.onYesClick());
        TextView no = findViewById(R.id.tv_no);
        no.setText(noStr);
        no.setOnClickListener(v -> noOnclickListener.onNoClick());
    }
}
