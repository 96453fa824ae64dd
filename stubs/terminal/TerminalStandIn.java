// Stand-in for the card terminal (a device on the shop's LAN): a small TCP server that answers the
// app's framed requests from its own state. Not the device's software.
//
// java stubs/terminal/TerminalStandIn.java --port N [--balance B] [--pan P] [--delay-ms D]
// or, from tests, TerminalStandIn.start("--port", "0") ... getPort() ... close().
package terminal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * The accept thread starts one daemon thread per connection, and all of them share one terminal
 * state. sale, balance, sum and last synchronize on the instance, so balance, counters and sales
 * stay consistent across connections.
 */
public final class TerminalStandIn implements AutoCloseable {

    private static final String TERMINAL_ID = "12345678";
    private static final String MERCHANT_ID = "000000123456789";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");
    /** Longest value written into a reply, so even fully \\u-escaped it fits in 1024 bytes. */
    private static final int MAX_ECHO = 32;

    /**
     * stamp is yyyyMMdd followed by HHmmss, 14 digits, so comparing stamps as strings orders them
     * by time; sum relies on this.
     */
    private record Sale(long amount, String stamp) {}

    private final ServerSocket server = new ServerSocket();
    private final Thread acceptThread = new Thread(this::acceptLoop, "terminal-accept");
    /**
     * A concurrent set, because the accept thread adds, connection threads remove and close
     * iterates, each on its own thread.
     */
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final String pan;
    private final long delayMs;

    // Terminal state, guarded by this.
    private long balance;
    /**
     * trace and rrn start at 0 and are advanced before each sale or balance reply, so the first
     * such reply carries trace 000001.
     */
    private long trace;
    private long rrn;
    private final List<Sale> sales = new ArrayList<>();
    /**
     * Only sale sets this; balance and sum replies are never replayed by {Last}.
     */
    private String lastReply;

    private TerminalStandIn(int port, long balance, String pan, long delayMs) throws IOException {
        this.balance = balance;
        this.pan = pan;
        this.delayMs = delayMs;
        // Built from raw bytes, so no name lookup happens, and binding to it leaves the port
        // reachable only from this machine.
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(loopback, port), 50);
        // A daemon thread does not keep the JVM alive, so tests can exit; main joins it instead to
        // keep running until close.
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public static void main(String[] args) throws Exception {
        TerminalStandIn terminal = start(args);
        System.out.println("terminal stand-in listening on 127.0.0.1:" + terminal.getPort());
        terminal.acceptThread.join();
    }

    /** Flags: --port N (0 picks a free port), --balance B, --pan P, --delay-ms D. */
    public static TerminalStandIn start(String... args) throws IOException {
        int port = 0;
        long balance = 10_000_000L;
        String pan = "603799******1234";
        long delayMs = 0;
        // Flags come in name/value pairs; a trailing name without a value or an unknown name
        // throws before anything is bound.
        for (int i = 0; i < args.length; i += 2) {
            if (i + 1 == args.length) {
                throw new IllegalArgumentException("missing value for " + args[i]);
            }
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                case "--balance" -> balance = Long.parseLong(args[i + 1]);
                case "--pan" -> pan = args[i + 1];
                case "--delay-ms" -> delayMs = Long.parseLong(args[i + 1]);
                default -> throw new IllegalArgumentException("unknown flag " + args[i]);
            }
        }
        // The PAN is not checked; it is echoed as given, cut to 32 chars in replies.
        if (balance < 0 || delayMs < 0) {
            throw new IllegalArgumentException("--balance and --delay-ms must not be negative");
        }
        return new TerminalStandIn(port, balance, pan, delayMs);
    }

    /**
     * The port actually bound, which is how callers learn it after --port 0.
     */
    public int getPort() {
        return server.getLocalPort();
    }

    /** Stops accepting and closes every open connection. */
    @Override
    public void close() {
        try {
            server.close();
            for (Socket socket : clients) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Once close shuts the server, accept throws; the isClosed check keeps that expected failure
     * quiet and ends the loop.
     */
    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                clients.add(socket);
                if (server.isClosed()) {
                    socket.close(); // close() may have run before the add
                }
                // Even a socket closed just above gets a thread; its serve call then fails on I/O
                // and returns, removing it from clients.
                Thread thread = new Thread(() -> serve(socket), "terminal-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    System.err.println("terminal stand-in: accept failed: " + e);
                }
            }
        }
    }

    /**
     * One connection, many frames. Bytes are kept as ISO-8859-1 chars so the CRC sees them as
     * sent. A frame ends at a '}' followed by 8 hex digits; a bad CRC drops it without a reply.
     */
    private void serve(Socket socket) {
        // try-with-resources closes the socket however the loop ends.
        try (socket) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            StringBuilder buf = new StringBuilder();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                // ISO-8859-1 maps each byte to exactly one char and back, so substrings and CRCs
                // work on the bytes as they arrived, even when a UTF-8 character is split across
                // reads.
                buf.append(new String(chunk, 0, n, StandardCharsets.ISO_8859_1));
                int start = 0;
                // i + 8 < length guarantees eight chars after a '}' candidate; for a '}' at index
                // 6 the buffer needs at least 15 chars, otherwise the scan waits for the next
                // read.
                for (int i = 0; i + 8 < buf.length(); i++) {
                    String crc = buf.substring(i + 1, i + 9);
                    // A nested object's closing '}' is skipped here when the next chars are not
                    // eight hex digits, such as '}' or ','.
                    if (buf.charAt(i) != '}' || !crc.matches("[0-9a-fA-F]{8}")) {
                        continue;
                    }
                    // The frame runs from the end of the previous one through the '}', and the CRC
                    // covers exactly that text.
                    String text = buf.substring(start, i + 1);
                    // On a CRC mismatch nothing is answered, but start still moves past the frame,
                    // so it is dropped rather than retried.
                    if (crc.equalsIgnoreCase(crcHex(text))) {
                        byte[] raw = text.getBytes(StandardCharsets.ISO_8859_1);
                        // The same bytes reinterpreted as UTF-8 for parsing, so non-ASCII text in
                        // the request reads correctly.
                        String reply = handle(new String(raw, StandardCharsets.UTF_8));
                        if (reply != null) {
                            // quote escapes everything outside printable ASCII, so the reply is
                            // pure ASCII and its ASCII bytes match the ISO-8859-1 bytes the CRC
                            // was computed over.
                            out.write((reply + crcHex(reply)).getBytes(StandardCharsets.US_ASCII));
                            out.flush();
                        }
                    }
                    start = i + 9;
                    // The loop's i++ brings i to start, the first char after this frame's CRC.
                    i = start - 1;
                }
                // Only consumed frames are removed; a buffer grown past 65536 chars is dropped
                // whole, so data that never forms a frame cannot grow it without end.
                buf.delete(0, buf.length() > 65536 ? buf.length() : start);
            }
        } catch (IOException | InterruptedException e) {
            // Peer went away or the stand-in is closing.
        } finally {
            clients.remove(socket);
        }
    }

    /**
     * Eight lower-case hex digits, zero-padded; incoming CRCs are compared ignoring case.
     */
    private static String crcHex(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.ISO_8859_1));
        return String.format("%08x", crc.getValue());
    }

    /** Returns the reply text (without CRC), or null when the frame gets no reply. */
    private String handle(String payload) throws InterruptedException {
        String trimmed = payload.trim();
        // These two commands are plain text, not JSON; {Ready} is echoed back and {Last} replays
        // the last sale reply.
        if (trimmed.equals("{Ready}") || trimmed.equals("{Last}")) {
            return trimmed.equals("{Ready}") ? trimmed : last();
        }
        Map<String, String> request = new HashMap<>();
        int code;
        try {
            // Malformed JSON or a missing or non-numeric RequestCode (parseInt("") throws)
            // surfaces as a RuntimeException and the frame gets no reply.
            new Json(trimmed).object("", request);
            code = Integer.parseInt(field(request, "RequestCode"));
        } catch (RuntimeException e) {
            return null;
        }
        String session = field(request, "ThirdPartyRequest.sessionID");
        // handle is not synchronized, so this sleep holds no lock and other connections are
        // answered meanwhile.
        if ((code == 127 || code == 128) && delayMs > 0) {
            Thread.sleep(delayMs);
        }
        return switch (code) {
            case 127 -> sale(field(request, "ThirdPartyRequest.amount"), session);
            case 128 -> balance(session);
            case 129 -> sum(request, session);
            default -> null;
        };
    }

    /**
     * Only digits are accepted: "abc" and "-5" give -1, a digit string too long for a long
     * overflows into the caught exception and also gives -1, and "0" gives 0; all of these are
     * rejected with code 7.
     */
    private synchronized String sale(String amountText, String session) {
        long amount = -1;
        try {
            amount = amountText.matches("[0-9]+") ? Long.parseLong(amountText) : -1;
        } catch (NumberFormatException ignored) {
        }
        LocalDateTime now = LocalDateTime.now();
        // Counters advance for declined sales too, so every reply of 127 carries a new trace and
        // rrn.
        advanceCounters();
        if (amount <= 0) {
            lastReply = reply(127, amountText, "7", "INVALID_AMOUNT_ERROR", session, now);
        } else if (amount > balance) {
            // Insufficient funds leave the balance untouched and record no sale.
            lastReply = reply(127, "" + amount, "51", "Insufficient funds", session, now);
        } else {
            balance -= amount;
            sales.add(new Sale(amount, now.format(DATE) + now.format(TIME)));
            lastReply = reply(127, "" + amount, "00", "Approved", session, now);
        }
        return lastReply;
    }

    private synchronized String balance(String session) {
        advanceCounters();
        return reply(128, "" + balance, "00", "Approved", session, LocalDateTime.now());
    }

    private synchronized String sum(Map<String, String> request, String session) {
        // Date plus time without colons, e.g. ToTime "23:59:59" becomes "235959", giving the same
        // 14-digit layout as Sale stamps; both ends are inclusive. Missing To fields give "",
        // which every stamp follows, so the total is 0.
        String from = field(request, "FromDate") + field(request, "FromTime").replace(":", "");
        String to = field(request, "ToDate") + field(request, "ToTime").replace(":", "");
        long total = sales.stream()
                .filter(s -> s.stamp().compareTo(from) >= 0 && s.stamp().compareTo(to) <= 0)
                .mapToLong(Sale::amount)
                .sum();
        return reply(129, "" + total, "00", "Approved", session, LocalDateTime.now());
    }

    private synchronized String last() {
        // Before any sale this reports code 15 with an empty session and the current counters, all
        // zeros if nothing was answered yet.
        return lastReply != null ? lastReply
                : reply(127, "", "15", "NOT_EXIST_TRANSACTION_ERROR", "", LocalDateTime.now());
    }

    private void advanceCounters() {
        // Wraps within 1..999999: from 999999 the next trace is 999999 % 999999 + 1 = 1. rrn wraps
        // the same way at twelve digits.
        trace = trace % 999_999 + 1;
        rrn = rrn % 999_999_999_999L + 1;
    }

    private String reply(int code, String amount, String responseCode, String message,
            String session, LocalDateTime now) {
        String[] pairs = {
            "amount", amount, "responseCode", responseCode, "responseMessage", message,
            "maskPan", pan, "rrn", String.format("%012d", rrn),
            "trace", String.format("%06d", trace), "date", now.format(DATE),
            "time", now.format(TIME), "terminalID", TERMINAL_ID, "merchantID", MERCHANT_ID,
            "sessionID", session
        };
        StringBuilder sb = new StringBuilder("{\"RequestCode\":").append(code)
                .append(",\"ThirdPartyResponse\":{");
        for (int k = 0; k < pairs.length; k += 2) {
            // Values are cut to MAX_ECHO chars before quoting, so a long session or amount text is
            // echoed shortened.
            String value = pairs[k + 1].length() > MAX_ECHO
                    ? pairs[k + 1].substring(0, MAX_ECHO) : pairs[k + 1];
            // The first pair gets no leading comma.
            sb.append(k == 0 ? "\"" : ",\"").append(pairs[k]).append("\":").append(quote(value));
        }
        return sb.append("}}").toString();
    }

    /** A JSON string literal, with anything outside printable ASCII written as \\uXXXX. */
    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** The value's text, "" when missing or JSON null. */
    private static String field(Map<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    /** Reads a JSON object into a flat map: "outer.inner" keys, scalars as text, null as null. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        void object(String prefix, Map<String, String> out) {
            expect('{');
            for (boolean first = true; peek() != '}'; first = false) {
                if (!first) {
                    expect(',');
                }
                String key = string();
                expect(':');
                if (peek() == '{') {
                    object(prefix + key + ".", out);
                } else if (peek() == '"') {
                    out.put(prefix + key, string());
                } else {
                    int start = i;
                    // Numbers, true and false are kept as their text, so 500 and "500" read the
                    // same; only the bare null becomes a null value.
                    while (",} \t\r\n".indexOf(s.charAt(i)) < 0) {
                        i++;
                    }
                    String literal = s.substring(start, i);
                    out.put(prefix + key, literal.equals("null") ? null : literal);
                }
            }
            // Consumes the closing '}'; text after the top-level object is not read.
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if ("bfnrt".indexOf(c) >= 0) {
                        c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                    }
                }
                sb.append(c);
            }
            return sb.toString();
        }

        private char peek() {
            while (Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return s.charAt(i);
        }

        private void expect(char c) {
            if (peek() != c) {
                throw new IllegalArgumentException("expected " + c + " at " + i);
            }
            i++;
        }
    }
}
