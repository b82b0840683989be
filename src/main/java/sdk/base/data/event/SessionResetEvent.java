package sdk.base.data.event;

/**
 * Posted on EventBus when the session is reset: the SDK's open pages close.
 */
public class SessionResetEvent {
}
