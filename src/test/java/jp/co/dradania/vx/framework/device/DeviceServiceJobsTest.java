package jp.co.dradania.vx.framework.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.dradania.vx.framework.device.examples.DrawerExample;
import jp.co.dradania.vx.framework.device.examples.EscPosPrintExample;
import jp.co.dradania.vx.framework.device.examples.IButtonExample;
import jp.co.dradania.vx.framework.device.examples.LineDisplayExample;
import jp.co.dradania.vx.framework.device.examples.McrExample;
import jp.co.dradania.vx.framework.device.examples.RegIOExample;
import jp.co.dradania.vx.framework.device.examples.SerialComExample;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceTmT88;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceUp400;
import jp.co.dradania.vx.framework.device.standin.DeviceServiceStandIn;
import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

/** The jobs that go through the device service stand-in on localhost:61582. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceJobsTest {

    private DeviceServiceStandIn service;

    @Before
    public void startService() throws Exception {
        service = new DeviceServiceStandIn();
    }

    @After
    public void stopService() throws Exception {
        service.close();
    }

    @Test(timeout = 20000)
    public void lineDisplayShowsTwoLines() {
        assertEquals(0, LineDisplayExample.run());
        String shown = new String(service.serial[3].written(), StandardCharsets.US_ASCII);
        assertTrue(shown, shown.contains("\u001bQATOTAL\r") && shown.contains("\u001bQB3.50\r"));
    }

    @Test(timeout = 20000)
    public void drawerOpensAndReportsItsState() throws Exception {
        assertTrue(DrawerExample.run());
        assertTrue(service.drawerOpen[1]);
        InetAddress lo = InetAddress.getLoopbackAddress();
        for (String model : new String[] {"TmT88", "Up400"}) {
            try (NetworkPrinterStandIn printer = new NetworkPrinterStandIn(model)) {
                assertEquals(model, 0, DrawerExample.run(model.equals("TmT88")
                        ? new LinePrinterDrawerPort(new PrinterDeviceTmT88(lo, printer.getPort()))
                        : new Up400DrawerPort(new PrinterDeviceUp400(lo, printer.getPort()))));
                assertTrue(model, receivedWithKick(printer).contains("\u001bp\u0000"));
            }
        }
    }

    /**
     * What the printer stand-in got, once it holds the drawer kick or after 2 s: the stand-in reads
     * the kick, sent last, on its own thread, after the port has closed.
     */
    static String receivedWithKick(NetworkPrinterStandIn printer) throws InterruptedException {
        String received = "";
        for (int i = 0; i < 100 && !(received = new String(printer.received(), StandardCharsets.ISO_8859_1)).contains("\u001bp\u0000"); i++) {
            Thread.sleep(20);
        }
        return received;
    }

    @Test(timeout = 20000)
    public void mcrReadsTheSwipedCard() throws Exception {
        assertEquals("4980000000000004=2912", McrExample.run(service));
    }

    @Test(timeout = 20000)
    public void iButtonReadsTheKey() {
        byte[] key = {1, 2, 3, 4, 5, 6, 7, 8};
        assertArrayEquals(new byte[] {1, 1, 2, 3, 4, 5, 6, 7, 8}, IButtonExample.run(service, key));
    }

    @Test(timeout = 20000)
    public void serialComWritesAndReads() {
        assertArrayEquals(new byte[] {0x16}, SerialComExample.run());
        assertArrayEquals(new byte[] {0x10, 0x04, 0x01}, service.serial[1].written());
    }

    @Test(timeout = 20000)
    public void regIOBoardDrawerPortAndSystemInfoAnswer() {
        assertEquals("COM1 send 4096, drawer 2 open true, ROM MR20", RegIOExample.run());
    }

    @Test(timeout = 30000)
    public void escPosPrinterAndBuiltinPrinter200Print() throws Exception {
        try (NetworkPrinterStandIn printer = new NetworkPrinterStandIn("TM-T88V")) {
            assertEquals(0, EscPosPrintExample.runEscPos(printer));
            assertEquals(0, EscPosPrintExample.runBuiltin());
            assertArrayEquals(EscPosPrintExample.JOB, printer.received());
            assertArrayEquals(EscPosPrintExample.JOB, service.serial[8].written());
        }
    }

    @Test(timeout = 30000)
    public void builtinPrinter200WriteGivesUpWhileDsrStaysOff() throws Exception {
        BuiltinPrinter200 printer = new BuiltinPrinter200();
        assertEquals(0, printer.open());
        // A second user of COM8 drops DTR, so DSR goes off while CTS stays on; the printer keeps
        // reporting an online status.
        SerialCom other = new SerialCom();
        assertEquals(0, other.open(SerialCom.SERIAL_TYPE_COM8, SerialCom.OPENMODE_COMMON, SerialCom.DEVICE_HOST_LOCALHOST));
        assertEquals(0, other.setControl(SerialCom.SERIAL_IO_RTS));
        Thread.sleep(500);
        Thread online = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                service.serial[8].send(new byte[] {0x08, 0, 0, 0});
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        online.setDaemon(true);
        online.start();
        try {
            assertEquals(BuiltinPrinter200.Response.ERR_PRINTER_CONNECTION, printer.write(EscPosPrintExample.JOB));
        } finally {
            online.interrupt();
            other.close();
            printer.close();
        }
        assertEquals(0, service.serial[8].written().length);
    }
}
