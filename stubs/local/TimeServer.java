// Stand-in for an SNTP time server: answers on 127.0.0.1 with its own clock, offsetMs ahead of this device's.
package local;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class TimeServer implements Closeable {
    public final int port;
    public volatile long offsetMs;
    private final DatagramSocket socket;

    /** Port 0 picks a free port. */
    public TimeServer(int port) throws IOException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        this.port = socket.getLocalPort();
        Thread thread = new Thread(this::serve, "TimeServer");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        byte[] b = new byte[48];
        DatagramPacket packet = new DatagramPacket(b, 48);
        try {
            while (true) {
                packet.setLength(48);
                socket.receive(packet);
                if (packet.getLength() < 48 || (b[0] & 7) != 3) {
                    continue; // not a client request
                }
                long now = System.currentTimeMillis() + offsetMs;
                System.arraycopy(b, 40, b, 24, 8); // originate: the client's transmit time
                // The version is fixed at 3 here rather than copied from the client's request. The
                // reference timestamp, root delay and dispersion keep the request's bytes, while
                // an SNTP server sets them.
                b[0] = 0x1C; // leap 0, version 3, mode 4 (server)
                b[1] = 1; // stratum 1
                put(b, 32, now);
                put(b, 40, now);
                socket.send(packet);
            }
        } catch (IOException e) {
            // closed
        }
    }

    // NTP timestamp: seconds since 1900 and a 32-bit fraction.
    private static void put(byte[] b, int at, long ms) {
        long s = ms / 1000 + 2208988800L, f = ms % 1000 * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            b[at + 3 - i] = (byte) (s >> 8 * i);
            b[at + 7 - i] = (byte) (f >> 8 * i);
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
