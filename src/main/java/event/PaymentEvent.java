package event;

/**
 * What PayCaller posts on the bus: an EventType in type, and for a received reply its text in data.
 */
public final class PaymentEvent {
    public Object type;
    public Object data;

    public enum EventType {
        onConnectSucceed, onConnectFailed, onSendSucceed, onSendFailed,
        onReceivedSucceed, onReceivedFailed, onReceivedCanceled
    }

    public PaymentEvent(EventType type) {
        this.type = type;
    }

    /** A received reply; null when its frame failed the check. */
    public PaymentEvent(String data) {
        this.type = EventType.onReceivedSucceed;
        this.data = data;
    }
}
