/*
 * Builds payment-terminal requests as JSON, appends a CRC-32 trailer and exchanges them over one
 * shared static SocketClient, with every exchange queued on a single worker thread. Each request
 * method builds its message on the calling thread and then hands the socket work to the worker.
 * Replies are turned back into text by convert and checked by messageParser, and each outcome is
 * posted to App as a PaymentEvent. Sale and balance first exchange a {Ready} frame and send the
 * real request only after a reply whose CRC checks out; the last-result request sends {Last} and
 * posts whatever comes back. Callers get the one instance through getInstance.
 */
package com.melvonex.payment.model.handler;

import json.JsonParser;

import android.util.Log;

import com.melvonex.payment.model.app.App;
import com.melvonex.payment.model.container.ThirdPartyDTO;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import event.PaymentEvent;

import listener.ReceiveListener;
import listener.SocketListener;

import lombok.SneakyThrows;

import net.valroza.SocketClient;

import org.json.JSONObject;

public class PayCaller {
    /**
     * Integer codes 0 to 5, one for each connect, send and receive outcome that the socket
     * listener reports.
     */
    public static final int onConnectSucceed=0;
    public static final int onConnectFailed=1;
    public static final int onSendSucceed=2;
    public static final int onSendFailed=3;
    public static final int onReceivedSucceed=4;
    public static final int onReceivedFailed=5;
    /**
     * A session ID is LENGTH characters, each drawn from the 62 letters and digits in CHARACTERS.
     */
    private static final int LENGTH = 5;
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Volatile and set only inside the synchronized getInstance, so every thread sees the one
     * instance once it exists.
     */
    private static volatile  PayCaller instance = null;
    /**
     * Static, so every request from any caller goes through this one connection.
     */
    private static SocketClient socket = new SocketClient();
    // Runs the exchanges one after another, since they all use the one socket.
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * A new ID replaces this on each sale, totals or balance request and is copied into that
     * request's ThirdPartyRequest.
     */
    private static String currentSession;
    /**
     * Control frames: before sending, each gets its own CRC hex appended, the same framing the
     * JSON requests use.
     */
    private final String ACK="{Ready}";
    private final String LAST="{Last}";

    /**
     * Translates the socket's callbacks into PaymentEvents on App. Send results carry no payload,
     * and a received reply is decoded and CRC-checked first. If the check fails, the event is
     * built from null.
     */
    private SocketListener listener = new SocketListener() {
        @Override
        public void onConnectSucceed() {
            App.postEvent(new PaymentEvent(PaymentEvent.EventType.onConnectSucceed));
        }

        @Override
        public void onConnectFailed() {
            App.postEvent(new PaymentEvent(PaymentEvent.EventType.onConnectFailed));
        }

        @Override
        public void onSendSucceed(byte[] data) {
            App.postEvent(new PaymentEvent(PaymentEvent.EventType.onSendSucceed));

        }

        @Override
        public void onSendFailed(byte[] data) {

            App.postEvent(new PaymentEvent(PaymentEvent.EventType.onSendFailed));
        }

        @Override
        public void onReceivedSucceed(byte[] data) {
                App.postEvent(new PaymentEvent(messageParser(convert(data))));
        }

        @Override
        public void onReceivedFailed() {
            App.postEvent(new PaymentEvent(PaymentEvent.EventType.onReceivedFailed));

        }

        // Cancellation posts nothing, so a cancelled exchange produces no event.
        @Override
        public void onReceivedCanceled() {

        }
    };
    private PayCaller() {
    }




    /**
     * Null or empty input gives null, and messageParser turns that into null as well. Otherwise
     * each byte becomes one char with code 0 to 255, so bytes 0x7B 0x41 become "7B41" and then
     * "{A".
     */
    private static String convert(byte[] data) {
        String convert = null;
        if (data != null) {
            if (data.length > 0) {
                String conversion = byte2Hex(data).toUpperCase();
                convert = hex2Str(conversion);
            }
        }
        return convert;
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading zero
     * when needed: byte -1 becomes "ff" and byte 10 becomes "0a". A null array gives "".
     */
    private static String byte2Hex(byte[] b) {
        String hs = "";

        if(b == null) {
            return hs;
        }


        for (int i = 0; i < b.length; i++) {
            int temp = b[i] & 0xff;
            String tempHex = Integer.toHexString(temp);
            if (tempHex.length() == 1) {
                hs = hs + "0" + tempHex;
            } else {
                hs = hs + tempHex;
            }
        }
        return hs;
    }
    /**
     * Lazy singleton. The method lock means two first calls cannot each create an instance.
     */
    public static synchronized  PayCaller getInstance() {
        if (instance == null) {
            instance = new PayCaller();
        }
        return instance;
    }
    @SneakyThrows
    public  void requestSale(String amount){
        currentSession = generateRandomString();
        ThirdPartyDTO thirdPartyDTO = new ThirdPartyDTO();
        thirdPartyDTO.setAmount(amount);
        thirdPartyDTO.setSessionID(currentSession);
        thirdPartyDTO.setReturnTimeout(5);
        thirdPartyDTO.setPrintCustomerReceipt(true);
        thirdPartyDTO.setPackageName("com.melvonex.payment");
        // The DTO goes to JSON text through JsonParser and back into a JSONObject, and its keys
        // are then copied one by one. This lets the DTO fields sit as a nested object under
        // ThirdPartyRequest.
        JsonParser jsonParser = new JsonParser();
        String header = jsonParser.toJson(thirdPartyDTO);
        JSONObject  startTransactionRequestObj= new JSONObject();
        JSONObject  responseObj= new JSONObject();

        JSONObject thirdPartyRequestObj = new JSONObject(header);
        Iterator<String> keys = thirdPartyRequestObj.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            startTransactionRequestObj.put(key, thirdPartyRequestObj.get(key));

        }

        // Request code 127 marks a sale. Code 128 is used for balance and 129 for totals.
        responseObj.put("RequestCode", 127);
        responseObj.put("ThirdPartyRequest", startTransactionRequestObj);


        // The CRC covers the JSON text's bytes in the platform default charset, and its 8 hex
        // digits are appended right after the closing brace with no separator.
        byte[] crc = calcCRC(responseObj.toString().getBytes());
        String crcHex = byte2Hex(crc);
        String message = responseObj.toString() + crcHex;

        // Two-step exchange on a worker thread. Send a CRC-framed {Ready}, wait up to 2000 for a
        // reply, and send the sale request only if that reply passes the CRC check. The reply's
        // content is not inspected further. A request made meanwhile waits for this exchange.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                byte[] rawData = calcCRC(ACK.getBytes());
                String dataCRC = ACK + byte2Hex(rawData);
                Log.e("data",dataCRC);
                boolean success = socket.send(dataCRC.getBytes(),listener );
                if (success) {
                    socket.receive(new ReceiveListener() {
                        @Override
                        public void onReceivedSucceed(byte[] data) {
                            // messageParser is used here only as a CRC check; the reply text it
                            // returns is thrown away.
                            String readyResponse=convert(data);
                            Log.e("onReceivedSucceed:",readyResponse);
                            if(messageParser(readyResponse)!=null)
                            {
                                Log.e("send data:",message);
                                boolean success = socket.send(message.getBytes(),listener);
                                if (success) {
                                    socket.receiveWithDefaultTimeout(listener);

                                }
                            }
                            else{
                                App.postEvent(new PaymentEvent(PaymentEvent.EventType.onReceivedFailed));
                            }

                        }

                        @Override
                        public void onReceivedFailed() {
                            App.postEvent(new PaymentEvent(PaymentEvent.EventType.onReceivedFailed));

                        }

                        @Override
                        public void onReceivedCanceled() {

                        }
                    },2000);

                }
            }
        });

    }

    /**
     * Totals request for a date and time range. The four strings are put at the top level next to
     * ThirdPartyRequest, as given, with no format check.
     */
    @SneakyThrows
    public  void requestSum(String fromDate,String fromTime,String toDate,String toTime){
        currentSession = generateRandomString();
        ThirdPartyDTO thirdPartyDTO = new ThirdPartyDTO();
        thirdPartyDTO.setSessionID(currentSession);
        thirdPartyDTO.setPackageName("com.melvonex.payment");
        JsonParser jsonParser = new JsonParser();
        String header = jsonParser.toJson(thirdPartyDTO);
        JSONObject  startTransactionRequestObj= new JSONObject();
        JSONObject  responseObj= new JSONObject();
        JSONObject thirdPartyRequestObj = new JSONObject(header);
        Iterator<String> keys = thirdPartyRequestObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            startTransactionRequestObj.put(key, thirdPartyRequestObj.get(key));

        }
        // No ReturnTimeout or PrintCustomerReceipt is set here, so the DTO JSON carries only what
        // JsonParser emits for the session ID, the package name and any unset fields.
        responseObj.put("RequestCode", 129);
        responseObj.put("FromDate", fromDate);
        responseObj.put("FromTime", fromTime);
        responseObj.put("ToDate", toDate);
        responseObj.put("ToTime", toTime);
        responseObj.put("ThirdPartyRequest", startTransactionRequestObj);


        byte[] crc = calcCRC(responseObj.toString().getBytes());
        String crcHex = byte2Hex(crc);
        String message = responseObj.toString() + crcHex;

        // Unlike sale and balance, this sends the request at once with no {Ready} step. The reply
        // goes to the shared listener, which decodes, checks and posts it.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Log.e("data",message);
                boolean success = socket.send(message.getBytes(),listener);
                if (success) {
                    socket.receiveWithDefaultTimeout(listener);

                }
            }
        });
    }
    /**
     * Only sets the static flag SocketClient.cancelled; nothing in this class clears it again.
     */
    public  void cancel(){
        SocketClient.cancelled = true;
    }
    /**
     * Balance request with code 128. Its exchange follows the same {Ready} handshake and 2000 wait
     * as requestSale.
     */
    @SneakyThrows
    public  void requestBalance(){

        currentSession = generateRandomString();
        ThirdPartyDTO thirdPartyDTO = new ThirdPartyDTO();
        thirdPartyDTO.setSessionID(currentSession);
        thirdPartyDTO.setReturnTimeout(5);
        thirdPartyDTO.setPrintCustomerReceipt(true);
        thirdPartyDTO.setPackageName("com.melvonex.payment");
        JsonParser jsonParser = new JsonParser();
        String header = jsonParser.toJson(thirdPartyDTO);
        JSONObject  startTransactionRequestObj= new JSONObject();
        JSONObject  responseObj= new JSONObject();

        JSONObject thirdPartyRequestObj = new JSONObject(header);
        Iterator<String> keys = thirdPartyRequestObj.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            startTransactionRequestObj.put(key, thirdPartyRequestObj.get(key));

        }

        responseObj.put("RequestCode", 128);
        responseObj.put("ThirdPartyRequest", startTransactionRequestObj);

        byte[] crc = calcCRC(responseObj.toString().getBytes());
        String crcHex = byte2Hex(crc);
        String message = responseObj.toString() + crcHex;

        worker.execute(new Runnable() {
            @Override
            public void run() {
                byte[] rawData = calcCRC(ACK.getBytes());
                String dataCRC = ACK + byte2Hex(rawData);
                Log.e("data",dataCRC);
                boolean success = socket.send(dataCRC.getBytes(),listener );
                if (success) {
                    socket.receive(new ReceiveListener() {
                        @Override
                        public void onReceivedSucceed(byte[] data) {
                            String readyResponse=convert(data);
                            Log.e("onReceivedSucceed:",readyResponse);
                            if(messageParser(readyResponse)!=null)
                            {
                                Log.e("send data:",message);
                                boolean success = socket.send(message.getBytes(),listener);
                                if (success) {
                                    socket.receiveWithDefaultTimeout(listener);

                                }
                            }
                            else{
                                App.postEvent(new PaymentEvent(PaymentEvent.EventType.onReceivedFailed));
                            }

                        }

                        @Override
                        public void onReceivedFailed() {
                            App.postEvent(new PaymentEvent(PaymentEvent.EventType.onReceivedFailed));

                        }

                        @Override
                        public void onReceivedCanceled() {

                        }
                    },2000);

                }
            }
        });

    }

    /**
     * Sends a CRC-framed {Last} with no JSON body and waits up to 5000 for the reply. No session
     * ID is generated for this request.
     */
    public  void requestLast() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                byte[] rawData = calcCRC(LAST.getBytes());
                String dataCRC = LAST + byte2Hex(rawData);
                Log.e("data",dataCRC);
                boolean success = socket.send(dataCRC.getBytes(),listener );
                if (success) {
                    socket.receive(new ReceiveListener() {
                        @Override
                        public void onReceivedSucceed(byte[] data) {
                            // The reply is posted directly. If its CRC fails or it is empty, the
                            // event is built from null rather than from onReceivedFailed.
                            App.postEvent(new PaymentEvent(messageParser(convert(data))));
                        }

                        @Override
                        public void onReceivedFailed() {
                            App.postEvent(new PaymentEvent(PaymentEvent.EventType.onReceivedFailed));

                        }

                        @Override
                        public void onReceivedCanceled() {

                        }
                    },5000);

                }
            }
        });

        }

    /**
     * Turns each pair of hex digits into one byte: "0A1B" gives 0<<4 + 10 = 0x0A and 1<<4 + 11 =
     * 0x1B. The input needs an even length, or charAt(i + 1) throws on the last pair.
     */
    private static byte[] hex2Byte(String hex) {
        int len = hex.length();
        byte[] result = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            int high = Character.digit(hex.charAt(i), 16) << 4;
            result[i / 2] = (byte) (Character.digit(hex.charAt(i + 1), 16) + high);
        }
        return result;
    }


    /**
     * A new SecureRandom is created on each call. nextInt(62) picks each of the 5 characters
     * uniformly.
     */
    public static String generateRandomString() {
        Random random = new SecureRandom();
        StringBuilder stringBuilder = new StringBuilder(LENGTH);
        for (int index = 0; index < LENGTH; index++) {
            int randomCharIndex = random.nextInt(CHARACTERS.length());
            char randomChar = CHARACTERS.charAt(randomCharIndex);
            stringBuilder.append(randomChar);
        }

        return stringBuilder.toString();
    }
    /**
     * Reads two hex digits at a time as one char: "7B52" gives 0x7B '{' and 0x52 'R'. The i <
     * length - 1 bound means an odd trailing digit is ignored.
     */
    private static String hex2Str(String str) {
        StringBuilder output = new StringBuilder();

        for (int i = 0; i < str.length() - 1; i += 2) {
            String hex = str.substring(i, (i + 2));
            output.append((char) Integer.parseInt(hex, 16));
        }
        return output.toString();
    }
    /**
     * Treats the last 8 characters as the CRC hex of everything before them. For "{Ready}" plus 8
     * hex digits, mainData is "{Ready}" and crcTmp is the 8 digits. It returns mainData when the
     * recomputed CRC matches, and null otherwise.
     */
    private static String messageParser(String data) {
        try
        {
            String trimDataLast = data.trim();
            // Null input, or trimmed text shorter than 8 characters, throws here, and the catch
            // below turns that into null.
            String mainData = trimDataLast.substring(0, trimDataLast.length() -8);
            String crcTmp = trimDataLast.substring(trimDataLast.length()-8).toUpperCase();
            byte[] c = calcCRC(mainData.getBytes());
            byte[] crc= hex2Byte(crcTmp);
            // Byte comparison, so the hex case does not matter; the toUpperCase above does not
            // change the result.
            if(Arrays.equals(c, crc)){
                return mainData;
            }
            return null;

        }
        catch(Exception exception)
        {
            return null;
        }


    }
    // CRC-32 of the data, returned big-endian.
    public static byte[] calcCRC(byte[] data) {
        // The initial value is -1 (all bits set), and the result is the bitwise NOT of the final
        // register. With empty data the loop never runs and the result is ~(-1) = 0, which gives
        // four zero bytes.
        int i, j;
        int tmp;
        byte[] crc = {0, 0, 0, 0};

        int byt, crc32;

        crc32 = -1;
        for (i = 0; i < data.length; i++) {
            // XORs the register's low byte with the data byte and masks to 0..255. This keeps a
            // negative data byte from sign-extending into the upper bits.
            byt = ((byte) (crc32) ^ data[i]) & 0xff;
            for (j = 0; j < 8; j++) {
                if ((byt & 1) != 0) {
                    // Eight single-bit shifts per byte, each XORing in the reflected polynomial
                    // 0xEDB88320 when the dropped bit was 1. The result is then folded into the
                    // register shifted right by 8.
                    byt = ((byt >>> 1) ^ 0xEDB88320);
                } else {
                    byt = (byt >>> 1);
                }
            }
            crc32 = ((crc32 >>> 8) ^ byt);
        }

        tmp = ~crc32;

        // Most significant byte first, so byte2Hex writes the value in its usual written order.
        crc[0] = (byte) (tmp >>> 24) ;
        crc[1] = (byte) (tmp >>> 16);
        crc[2] = (byte) (tmp >>>  8);
        crc[3] = (byte) (tmp);

        return crc;
    }
    /**
     * The same bitwise loop done in long arithmetic, with 0xFFFFFFFF as the start value and a
     * final XOR with it instead of ~. Its data byte is not masked to 0..255.
     */
    private static byte[] calcCRCOld(byte[] data) {

        int i, j;
        long tmp;
        byte[] crc = {0, 0, 0, 0};

        long byt, crc32;

        crc32 = 0XFFFFFFFFL;
        for (i = 0; i < data.length; i++) {
            byt = ((byte) (crc32) ^ data[i]);
            for (j = 0; j < 8; j++) {
                if ((byt & 1L) != 0L) {
                    byt = ((byt >>  1) ^ 0xEDB88320L);
                } else {
                    byt = (byt >>  1);
                }
            }
            crc32 = ((crc32 >>  8) ^ byt);
        }

        tmp = 0XFFFFFFFFL ^ crc32;

        crc[0] = (byte) (tmp>>  24) ;
        crc[1] = (byte) (tmp >>  16);
        crc[2] = (byte) (tmp >>   8);
        crc[3] = (byte) (tmp);

        return crc;
    }
}
