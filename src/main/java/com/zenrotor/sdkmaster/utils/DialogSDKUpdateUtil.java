/*
 * Shows a non-cancelable update dialog with the given message and a hidden horizontal progress
 * bar. Tapping the update button disables it, reveals the bar and calls the listener, which starts
 * the download; progress from 0 to 100 goes to setProgress and dismissDialog closes it. Dialog and
 * bar are static, so only the latest dialog is tracked.
 */
package com.zenrotor.sdkmaster.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * The update dialog: the update's text, a button that starts the download, and its progress.
 */
public class DialogSDKUpdateUtil {
    private static AlertDialog dialog;
    private static ProgressBar progressBar;

    public interface OnDownListener {
        void down();
    }

    public static void showDialog(Activity activity, String message, final OnDownListener listener) {
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(message)
                .setView(progressBar)
                .setCancelable(false)
                .setPositiveButton("立即更新", null)
                .show();
        // The click listener is set after show() instead of through the builder, so a tap does not
        // dismiss the dialog and the progress stays visible.
        final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                listener.down();
            }
        });
    }

    public static void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
