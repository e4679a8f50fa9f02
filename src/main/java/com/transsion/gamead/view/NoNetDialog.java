/*
 * Shows a top-aligned, transparent, non-dimming dialog while the device is offline and closes it
 * when connectivity returns. show starts a timer that checks ConnectivityHolder's monitor every
 * second and calls dismiss once a connection is seen. It skips that dismissal if the owning
 * activity is finishing or destroyed. dismiss stops the timer and removes the window only if it is
 * attached.
 */
package com.transsion.gamead.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.transsion.gamead.R;
import com.transsion.gamead.proguard.ConnectivityHolder;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.NoNetDialogClickListener;

import java.util.Timer;
import java.util.TimerTask;

public final class NoNetDialog extends Dialog {

    /**
     * Set to true by the polling task each time it sees a connection, whether or not the dialog is
     * showing.
     */
    public static boolean hasNetwork;
    public static NoNetDialog instance;

    /**
     * Created by each show and cancelled and cleared by dismiss.
     */
    public Timer checkTimer;

    public NoNetDialog(Activity context) {
        super(context);
    }

    @Override
    public void dismiss() {
        GameAdLog.logDebug("GAD_Dialog", "Not net dialog dismiss callback.");
        Window dialogWindow = getWindow();
        // With no window, the method returns before the timer is touched.
        if (dialogWindow == null) {
            return;
        }
        // The timer is stopped before the attachment check, so polling ends even when the window
        // is not attached.
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
        View dialogView = dialogWindow.getDecorView();
        // super.dismiss runs only if the decor view still has a parent, meaning the dialog window
        // is attached.
        if (dialogView != null && dialogView.getParent() != null) {
            GameAdLog.logDebug("GAD_Dialog", "Call dismiss.");
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameAdLog.logDebug("GAD_Dialog", "Create no net dialog.");
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            GameAdLog.logError("GAD_Dialog", "Dialog window is null, cannot apply custom attributes.");
            // 仍然设置内容视图和点击监听
            setContentView(R.layout.dialog_no_net);
            View containerView = findViewById(R.id.container);
            containerView.setOnClickListener(new NoNetDialogClickListener(this));
            return;
        }
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.TOP);
        // No dim is drawn, and the window neither takes key focus nor captures touches outside its
        // bounds, so the activity behind stays usable.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.dialog_no_net);
        // Touching outside never closes the dialog; it closes through the polling task or the
        // container's click listener.
        setCanceledOnTouchOutside(false);
        View containerView = findViewById(R.id.container);
        containerView.setOnClickListener(new NoNetDialogClickListener(this));
    }

    @Override
    public void show() {
        super.show();
        GameAdLog.logDebug("GAD_Dialog", "Create not net dialog timer.");
        // First check runs after one second, then every second until cancelled.
        checkTimer = new Timer();
        // Poll the connection every second and close the dialog once it is back
        checkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (ConnectivityHolder.monitor.state.hasConnection()) {
                    // The dialog is dismissed only while it is showing, but hasNetwork is set on
                    // every check that finds a connection.
                    if (isShowing()) {
                        // Assumes the dialog's context is a ContextWrapper. Dismissal is skipped
                        // while the underlying activity is finishing or destroyed; the polling
                        // stops then.
                        Context context = ((ContextWrapper) NoNetDialog.this.getContext()).getBaseContext();
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                GameAdLog.logDebug("GAD_Dialog", "Dismiss while activity is exist.");
                                dismiss();
                            } else {
                                // The timer is cancelled without dismissing, since the activity is
                                // already going away.
                                Timer timer = checkTimer;
                                if (timer != null) {
                                    timer.cancel();
                                }
                            }
                        } else {
                            // A base context that is not an Activity has no lifecycle to check, so
                            // the dialog is dismissed right away.
                            GameAdLog.logDebug("GAD_Dialog", "Dismiss dialog too.");
                            dismiss();
                        }
                    }
                    hasNetwork = true;
                }
            }
        }, 1000, 1000);
    }
}
