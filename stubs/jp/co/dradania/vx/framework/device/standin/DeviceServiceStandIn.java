// Stand-in for the device host: the terminal's device service that DeviceClient talks to on
// localhost port 61582, backed by in-memory devices (serial ports with a receipt printer on them,
// drawers, magnetic card reader, iButton, RegIO boards and system info). Loopback only.
//
// Every frame is a 13-byte header (version, device type, device number, command, open flag,
// status and payload length as big-endian ints) and the payload. A connection whose first
// command is 1 is an open session, answered frame by frame until the client closes it; any other
// first command asks for that device's events, answered at once with the current state and then
// pushed on every change.
package jp.co.dradania.vx.framework.device.standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceServiceStandIn implements Closeable {

    public static final int PORT = 61582;

    static final int TYPE_REGIO = 1, TYPE_MCR = 2, TYPE_DRAWER = 3, TYPE_IBUTTON = 4,
            TYPE_SERIAL = 5, TYPE_SYSINFO = -16;

    static final int BUF_SIZE = 4096;

    /** One serial port; a receipt printer on it answers DLE EOT n. */
    public static class SerialPort {
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        final ByteArrayOutputStream toHost = new ByteArrayOutputStream();
        int control;

        public synchronized byte[] written() {
            return written.toByteArray();
        }

        /** Bytes the device sends to the host, read by SerialCom.readData. */
        public synchronized void send(byte[] data) {
            toHost.write(data, 0, data.length);
        }

        /** DTR and RTS as set by the host, with DSR following DTR and CTS following RTS. */
        synchronized int lines() {
            return control | ((control & 1) != 0 ? 2 : 0) | ((control & 8) != 0 ? 4 : 0);
        }
    }

    public final SerialPort[] serial = new SerialPort[9];
    public final boolean[] drawerOpen = new boolean[5];
    private final byte[] card = new byte[188];
    private boolean cardReady;
    private final byte[] key = new byte[9];
    private final byte[][] regioConfig = new byte[3][];

    private final ServerSocket server;
    private final List<Object[]> watchers = new ArrayList<>();

    public DeviceServiceStandIn() throws IOException {
        for (int i = 1; i < serial.length; i++) {
            serial[i] = new SerialPort();
        }
        server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
        NetworkPrinterStandIn.daemon(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    NetworkPrinterStandIn.daemon(() -> serve(s));
                }
            } catch (IOException e) {
                // closed
            }
        });
    }

    /**
     * Swipes a card: the tracks are kept until read and a data notice (0x01) is pushed; a watch
     * started later gets the notice first.
     */
    public void swipe(String track1, String track2, String track3) {
        synchronized (card) {
            Arrays.fill(card, (byte) 0);
            put(card, 0, track1, 78);
            put(card, 78, track2, 39);
            put(card, 117, track3, 71);
            cardReady = true;
        }
        push(TYPE_MCR, 1, new byte[] {1});
    }

    /** Touches an iButton key (8 bytes) to the reader and pushes its presence. */
    public void touchKey(byte[] id) {
        synchronized (key) {
            key[0] = 1;
            System.arraycopy(id, 0, key, 1, 8);
            push(TYPE_IBUTTON, 1, key.clone());
        }
    }

    private static void put(byte[] dst, int at, String s, int max) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, dst, at, Math.min(b.length, max));
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            boolean first = true;
            while (true) {
                byte[] hdr = new byte[13];
                in.readFully(hdr);
                byte[] data = new byte[ByteBuffer.wrap(hdr, 9, 4).getInt()];
                in.readFully(data);
                int type = hdr[1], no = hdr[2], cmd = hdr[3];
                if (first && cmd != 1) {
                    synchronized (watchers) {
                        watchers.add(new Object[] {type, no, out});
                        frame(out, hdr, state(type, no));
                    }
                } else {
                    frame(out, hdr, handle(type, no, cmd, data));
                }
                first = false;
            }
        } catch (IOException e) {
            // connection ended
        }
    }

    /** What an event watch gets first: the control lines, the key or whether a card waits. */
    private byte[] state(int type, int no) {
        if (type == TYPE_SERIAL) {
            return new byte[] {(byte) serial[no].lines()};
        }
        synchronized (card) {
            return type == TYPE_IBUTTON ? key.clone() : new byte[] {(byte) (cardReady ? 1 : 0)};
        }
    }

    private void push(int type, int no, byte[] payload) {
        synchronized (watchers) {
            for (Object[] w : watchers) {
                if ((int) w[0] == type && (int) w[1] == no) {
                    try {
                        frame((OutputStream) w[2], new byte[13], payload);
                    } catch (IOException e) {
                        // watcher gone
                    }
                }
            }
        }
    }

    /** Answers with status 0 and the payload, in one write so the client reads it whole. */
    private static void frame(OutputStream out, byte[] hdr, byte[] payload) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(13 + payload.length);
        b.put(hdr, 0, 5).putInt(0).putInt(payload.length).put(payload);
        synchronized (out) {
            out.write(b.array());
        }
    }

    private byte[] handle(int type, int no, int cmd, byte[] data) {
        if (cmd == 1 || cmd == 2) {
            return new byte[0];
        }
        switch (type) {
            case TYPE_SERIAL:
                return serial(serial[no], no, cmd, data);
            case TYPE_DRAWER:
                if (cmd == 3) {
                    drawerOpen[no] = true;
                }
                return new byte[] {(byte) (drawerOpen[no] ? 1 : 0)};
            case TYPE_MCR:
                synchronized (card) {
                    cardReady = false;
                    return card.clone();
                }
            case TYPE_IBUTTON:
                synchronized (key) {
                    return key.clone();
                }
            case TYPE_REGIO:
                return regio(no, cmd, data);
            case TYPE_SYSINFO:
                return sysinfo(data[0]);
            default:
                return new byte[0];
        }
    }

    /** Connect 3, write 5, read 6, status 7, set control 9; the rest only succeed. */
    private byte[] serial(SerialPort port, int no, int cmd, byte[] data) {
        ByteBuffer le = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        synchronized (port) {
            switch (cmd) {
                case 3:
                    return le.putInt(BUF_SIZE).putInt(BUF_SIZE).array();
                case 5:
                    port.written.write(data, 0, data.length);
                    port.pending.write(data, 0, data.length);
                    byte[] reply = NetworkPrinterStandIn.statusReply(port.pending.toByteArray(), port.pending.size(), false);
                    if (reply != null) {
                        port.pending.reset();
                        port.send(reply);
                    }
                    return new byte[0];
                case 6:
                    // With RTS low the printer is idle and reports its 4-byte status (online).
                    if ((port.control & 8) == 0 && port.toHost.size() == 0) {
                        return new byte[] {0x08, 0, 0, 0};
                    }
                    byte[] out = port.toHost.toByteArray();
                    port.toHost.reset();
                    return out;
                case 7:
                    le.putShort((short) BUF_SIZE).putShort((short) (BUF_SIZE - port.toHost.size()));
                    return new byte[] {le.get(0), le.get(1), le.get(2), le.get(3), (byte) port.lines(), 0};
                case 9:
                    port.control = data[0] & 0x09;
                    push(TYPE_SERIAL, no, new byte[] {(byte) port.lines()});
                    return new byte[0];
                default:
                    return new byte[0];
            }
        }
    }

    /** Get config 3 gives 28 bytes; set config 4 keeps them, or restores the default when byte 0 is 1. */
    private byte[] regio(int no, int cmd, byte[] data) {
        synchronized (regioConfig) {
            if (regioConfig[no] == null || (cmd == 4 && data[0] == 1)) {
                ByteBuffer b = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 4; i < 28; i += 4) {
                    b.putInt(i, BUF_SIZE);
                }
                regioConfig[no] = b.array();
            } else if (cmd == 4) {
                regioConfig[no] = data.clone();
            }
            return cmd == 3 ? regioConfig[no].clone() : new byte[0];
        }
    }

    /** ROM numbers end in 0xFF, versions are bytes ending in 0xFF, 0x21 gives the USB serial. */
    private static byte[] sysinfo(byte what) {
        switch (what) {
            case 0x01: return new byte[] {'B', 'R', '1', '0', (byte) 0xFF};
            case 0x11: return new byte[] {'M', 'R', '2', '0', (byte) 0xFF};
            case 0x02: case 0x12: return new byte[] {0x01, 0x23, (byte) 0xFF};
            default: return "SN0001".getBytes(StandardCharsets.US_ASCII);
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
