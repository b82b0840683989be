package com.zenrotor.sdkmaster.https;

/**
 * For log uploads: a failure is only logged, and the log is kept for the next try.
 */
public abstract class LogServerCallback extends BaseServerCallback<Object> {
}
