// Stand-in for the device host: a network receipt printer on this machine (loopback only). It
// keeps every byte it receives over TCP, answers the DLE EOT n status queries the PrinterDevice*
// classes send, and answers NetworkPrinterInfo's UDP search.
package jp.co.dradania.vx.framework.device.standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class NetworkPrinterStandIn implements Closeable {

    private final ServerSocket server;
    private final DatagramSocket udp;
    private final String name;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    /** When set, the printer reports itself offline (bit 3 of the printer status). */
    public volatile boolean offline;

    /** Listens on ephemeral loopback ports; name is what the search reports. */
    public NetworkPrinterStandIn(String name) throws IOException {
        this.name = name;
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        daemon(this::acceptLoop);
        daemon(this::searchLoop);
    }

    public InetAddress getAddress() {
        return server.getInetAddress();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The UDP port to point NetworkPrinterInfo's search at. */
    public int getSearchPort() {
        return udp.getLocalPort();
    }

    public byte[] received() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    /**
     * The one-byte answer to DLE EOT n when the bytes since the last answer end with it (the
     * host waits for the answer, so a query is always last), else null. Only the printer status
     * (n = 1) tells of being offline; the other statuses report no cause.
     */
    static byte[] statusReply(byte[] pending, int len, boolean offline) {
        if (len >= 3 && pending[len - 3] == 0x10 && pending[len - 2] == 0x04) {
            return new byte[] {(byte) (pending[len - 1] != 1 ? 0x12 : offline ? 0x1E : 0x16)};
        }
        return null;
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket s = server.accept();
                daemon(() -> serve(s));
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                synchronized (received) {
                    received.write(buf, 0, n);
                }
                pending.write(buf, 0, n);
                byte[] reply = statusReply(pending.toByteArray(), pending.size(), offline);
                if (reply != null) {
                    pending.reset();
                    socket.getOutputStream().write(reply);
                }
            }
        } catch (IOException e) {
            // connection ended
        }
    }

    /** Answers the EPSONQ search with its number (1) at byte 16 and its name from byte 19. */
    private void searchLoop() {
        byte[] buf = new byte[1024];
        try {
            while (true) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                if (!new String(buf, 0, Math.min(6, p.getLength()), StandardCharsets.US_ASCII).equals("EPSONQ")) {
                    continue;
                }
                byte[] reply = new byte[112];
                System.arraycopy(buf, 0, reply, 0, 6);
                reply[16] = 1;
                byte[] n = name.getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(n, 0, reply, 19, Math.min(n.length, 92));
                udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
            }
        } catch (IOException e) {
            // closed
        }
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void close() throws IOException {
        server.close();
        udp.close();
    }
}
