/*
 * Sends one SNTP client packet to host and port, checks that the reply is a server answer to that
 * packet, and computes the clock offset from the four timestamps. put and get convert between
 * epoch milliseconds and the 64-bit NTP format.
 */
package clock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** The offset of a time server's clock from this device's, asked by SNTP. */
public final class TimeSync {
    // The time server (settings).
    public static String host = "time.android.com";
    public static int port = 123;
    public static final Object loadLock = new Object();
    public static final Object valueLock = new Object();
    public static boolean initialized;
    public static long offsetMs;

    public static long loadOffset() throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(5000);
            socket.connect(InetAddress.getByName(host), port);
            byte[] b = new byte[48];
            b[0] = 0x1B; // leap 0, version 3, mode 3 (client)
            long sent = System.currentTimeMillis();
            put(b, 40, sent);
            socket.send(new DatagramPacket(b, 48));
            byte[] r = new byte[48];
            DatagramPacket answer = new DatagramPacket(r, 48);
            socket.receive(answer);
            long received = System.currentTimeMillis();
            // A server's answer (mode 4) echoes the request's transmit time as its originate time.
            if (answer.getLength() < 48 || (r[0] & 7) != 4 || get(r, 24) != get(b, 40)) {
                throw new IOException("Bad SNTP answer from " + host);
            }
            // The offset is ((T2 - T1) + (T3 - T4)) / 2. Example: sent 1000, server receive and
            // transmit 1600, received 1200 gives (600 + 400) / 2 = 500 ms ahead.
            return (get(r, 32) - sent + get(r, 40) - received) / 2;
        }
    }

    // NTP timestamp: seconds since 1900 and a 32-bit fraction.
    private static void put(byte[] b, int at, long ms) {
        // 2208988800 is the number of seconds from 1900 to 1970. The fraction scales milliseconds
        // to 2^32 units per second, so 500 ms becomes 0x80000000.
        long s = ms / 1000 + 2208988800L, f = ms % 1000 * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            b[at + 3 - i] = (byte) (s >> 8 * i);
            b[at + 7 - i] = (byte) (f >> 8 * i);
        }
    }

    private static long get(byte[] b, int at) {
        long s = 0, f = 0;
        for (int i = 0; i < 4; i++) {
            s = s << 8 | b[at + i] & 0xFF;
            f = f << 8 | b[at + 4 + i] & 0xFF;
        }
        // Adding half of 2^32 before the shift rounds the fraction to the nearest millisecond, so
        // get recovers what put wrote.
        return (s - 2208988800L) * 1000 + (f * 1000 + 0x80000000L >> 32);
    }
}
