/*
 * Logs events to the info log under EventReporter; recordResult also appends each failure, as
 * "event:data", to the error log that LaunchStatus keeps in preferences.
 */
package sdk.base.data.event;

import android.util.Log;

import com.zenrotor.sdkmaster.https.BaseServerCallback;

import sdk.base.ui.common.state.LaunchStatus;

/**
 * Records the SDK's events; a failed result goes to the error log that the next start uploads.
 */
public class EventReporter {
    public static final String EVENT_INIT = "init";
    public static final String EVENT_LOGIN = "login";
    public static final String EVENT_LOGOUT = "logout";
    public static final String EVENT_PAY = "pay";
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    /**
     * Only logs; nothing is stored.
     */
    public void record(String event, String data) {
        Log.i("EventReporter", event + " " + data);
    }

    public void recordResult(String event, boolean success, String data) {
        Log.i("EventReporter", event + " success=" + success + " " + data);
        if (!success) {
            LaunchStatus.getInstance().addErrorLog(event + ":" + data);
        }
    }

    public void recordResultWithCallback(String event, boolean success, String data, BaseServerCallback callback) {
        recordResult(event, success, data);
        // onSuccess runs even when success is false, with null data and the recorded text as its
        // message.
        callback.onSuccess(null, data);
    }
}
