/*
 * Callbacks for the outcome of a read: bytes received, failure, or cancel.
 */
package listener;

public interface ReceiveListener {
    void onReceivedSucceed(byte[] data);

    void onReceivedFailed();

    void onReceivedCanceled();
}
