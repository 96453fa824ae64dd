/*
 * Sends and receives raw bytes over one TCP connection and reports each outcome through listener
 * callbacks rather than through exceptions. send and receiveWithDefaultTimeout call connect first,
 * which either reuses a connected socket or opens one to the host and port stored in shared
 * preferences; receive uses whatever socket is already in place. Any failure closes the socket and
 * nulls it, so the next connect builds a fresh one. The static cancelled flag is shared by every
 * instance: connect clears it and the receive loops check it to stop early.
 */
package net.valroza;

import app.prefs.SharedPrefsHolder;

import listener.ReceiveListener;
import listener.SocketListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public final class SocketClient {

    /**
     * Static and volatile so that another thread can set it to cancel a receive loop running on
     * this one.
     */
    public static volatile boolean cancelled = false;
    public Socket socket;
    public OutputStream outputStream = null;
    public InputStream inputStream = null;

    public SocketClient() {}

    /**
     * Closing the socket also closes its streams, so the input stream is released even when the
     * output stream was never opened; the stream fields are left set and are reassigned by the
     * next send or receive.
     */
    public void close() {
        try {
            if (socket != null) {
                if (outputStream != null) {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                socket.close();
                // Nulling the socket makes the next connect create a new Socket, because a closed
                // java.net.Socket cannot be reconnected.
                socket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean connect(SocketListener futuresListener) {
        try {
            // Clearing the flag here means a cancel requested before this call does not abort the
            // exchange that follows.
            cancelled = false;
            if (socket == null) {
                socket = new Socket();
            }
            // An already connected socket is reused as is; host and port are read only when a new
            // connection is needed.
            if (!socket.isConnected()) {
                String host = "192.168.1.48";
                try {
                    // If SharedPrefsHolder has not been constructed yet, prefs is null; the
                    // exception is caught and the built-in default host stays in use.
                    host = SharedPrefsHolder.prefs.getString("IP", "192.168.1.48");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String port = "3000";
                try {
                    port = SharedPrefsHolder.prefs.getString("Port", "3000");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The connect attempt waits at most 5000 ms; a non-numeric port makes
                // Integer.valueOf throw, which lands in the outer catch and reports
                // onConnectFailed.
                socket.connect(new InetSocketAddress(host, Integer.valueOf(port)), 5000);
            }
            futuresListener.onConnectSucceed();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            futuresListener.onConnectFailed();
            try {
                // Resets the socket to null so a later connect starts over.
                close();
            } catch (Exception exception) {
            }
            return false;
        }
    }

    /**
     * Reads one chunk of at most 1024 bytes and hands it to the listener; the timeout in
     * milliseconds is used both as the socket read timeout and as the overall limit for the
     * polling loop.
     */
    public void receive(ReceiveListener futuresListener, int timeout) {
        long startTime = System.currentTimeMillis();
        if (this.socket != null) {
            byte[] readBytes = new byte[1024];
            try {
                this.inputStream = this.socket.getInputStream();
                this.socket.setSoTimeout(timeout);
                if (this.inputStream != null) {
                    int ret;
                    do {
                        long returnTime = System.currentTimeMillis();
                        // Cancel and elapsed time are checked before each 500 ms sleep, so the
                        // overall wait can run past the timeout by up to one sleep plus one
                        // blocked read; e.g. with timeout 5000, a check at 4900 ms still allows
                        // another read.
                        if (cancelled) {
                            throw new IOException("cancel by user!");
                        } else if (returnTime - startTime > ((long) timeout)) {
                            throw new IOException("tcp recv timed out!");
                        }
                        Thread.sleep(500);
                        ret = this.inputStream.read(readBytes, 0, 1024);
                    } while (ret == 0);
                    // A negative count means the peer closed its side of the stream.
                    if (ret < 0) {
                        throw new IOException("closed by peer");
                    }
                    byte[] recv = new byte[ret];
                    // Only the bytes actually read are passed on; with ret 12 the listener gets a
                    // 12-byte array.
                    byte[] data = Arrays.copyOfRange(readBytes, 0, ret);
                    futuresListener.onReceivedSucceed(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                close();
                // The cancel flag decides which callback is used, so a read aborted by a user
                // cancel is reported as canceled and not as failed.
                if (cancelled) {
                    futuresListener.onReceivedCanceled();
                } else {
                    futuresListener.onReceivedFailed();
                }
            }
        }
    }

    /**
     * Same read loop as receive, with a fixed 120000 ms limit; if connect fails it has already
     * nulled the socket, so the read block is skipped and only onConnectFailed is reported.
     */
    public void receiveWithDefaultTimeout(SocketListener futuresListener) {
        connect(futuresListener);
        long startTime = System.currentTimeMillis();
        if (this.socket != null) {
            byte[] readBytes = new byte[1024];
            try {
                this.inputStream = this.socket.getInputStream();
                this.socket.setSoTimeout(120000);
                if (this.inputStream != null) {
                    int ret;
                    do {
                        long returnTime = System.currentTimeMillis();
                        if (cancelled) {
                            throw new IOException("cancel by user!");
                        } else if (returnTime - startTime > 120000) {
                            throw new IOException("tcp recv timed out!");
                        }
                        Thread.sleep(500);
                        ret = this.inputStream.read(readBytes, 0, 1024);
                    } while (ret == 0);
                    if (ret < 0) {
                        throw new IOException("closed by peer");
                    }
                    byte[] recv = new byte[ret];
                    byte[] data = Arrays.copyOfRange(readBytes, 0, ret);
                    futuresListener.onReceivedSucceed(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                close();
                if (cancelled) {
                    futuresListener.onReceivedCanceled();
                } else {
                    futuresListener.onReceivedFailed();
                }
            }
        }
    }

    /**
     * Returns false both when connecting fails and when the write fails; on success the whole
     * array is written and flushed before onSendSucceed.
     */
    public boolean send(byte[] data, SocketListener futuresListener) {
        if (!connect(futuresListener)) {
            return false;
        } else {
            if (this.socket != null) {
                try {
                    this.outputStream = this.socket.getOutputStream();
                    this.socket.setSoTimeout(5000);
                    this.outputStream.write(data, 0, data.length);
                    this.outputStream.flush();
                    futuresListener.onSendSucceed(data);
                } catch (IOException e) {
                    e.printStackTrace();
                    close();
                    futuresListener.onSendFailed(data);
                    return false;
                }
            }
            return true;
        }
    }
}
