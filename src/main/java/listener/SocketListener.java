/*
 * Adds connect and send outcomes to the receive callbacks; both send callbacks get the bytes.
 */
package listener;

public interface SocketListener extends ReceiveListener {
    void onConnectSucceed();

    void onConnectFailed();

    void onSendSucceed(byte[] data);

    void onSendFailed(byte[] data);
}
