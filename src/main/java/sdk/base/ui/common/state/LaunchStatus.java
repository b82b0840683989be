/*
 * Keeps an in-memory launched flag that starts false in each process, and an error log in the
 * sdk_launch SharedPreferences that survives restarts.
 */
package sdk.base.ui.common.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Whether this process has launched the SDK yet, and the error log kept across processes.
 */
public class LaunchStatus {
    private static final LaunchStatus instance = new LaunchStatus();
    private boolean launched;

    public static LaunchStatus getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("sdk_launch", Context.MODE_PRIVATE);
    }

    public boolean isFirstLaunch() {
        return !launched;
    }

    public void markLaunched() {
        launched = true;
    }

    public synchronized void addErrorLog(String line) {
        String log = getErrorLog();
        // Lines are joined by a newline with none before the first: "a" then "b" gives "a\nb".
        // commit writes synchronously, and synchronized keeps concurrent read-then-write appends
        // in this process from dropping lines.
        sp().edit().putString("error_log", log.isEmpty() ? line : log + "\n" + line).commit();
    }

    public String getErrorLog() {
        return sp().getString("error_log", "");
    }

    public synchronized void clearErrorLog() {
        sp().edit().remove("error_log").commit();
    }
}
