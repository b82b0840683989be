/*
 * Shows one confirm/cancel dialog at a time: show first dismisses any dialog still held, then
 * builds a non-cancelable one whose buttons call the listener's onConfirm or onCancel.
 */
package sdk.base.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenrotor.gamesdk.listener.OnDialogListener;

public class SdkDialogHelper {
    private static AlertDialog dialog;

    public static void show(Activity activity, String message, final OnDialogListener listener) {
        // Without this, a second show would leave the first dialog on screen and no longer
        // tracked.
        release();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public static void release() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes a second release do nothing.
            dialog = null;
        }
    }
}
