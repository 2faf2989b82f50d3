package jp.co.dradania.vx.framework.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.dradania.vx.framework.device.examples.PrintReceiptExample;
import jp.co.dradania.vx.framework.device.lineprintertools.LanUp400;
import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterDeviceBase;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceBuiltin200;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceTmT82;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceTmT88;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceTmU220;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceTp3250;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceUp400;
import jp.co.dradania.vx.framework.device.lineprintertools.SerialUp400;
import jp.co.dradania.vx.framework.device.standin.DeviceServiceStandIn;
import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

@RunWith(RobolectricTestRunner.class)
public class LinePrinterJobTest {

    private static void assertPrinted(String model, byte[] got) {
        assertTrue(model + " got the text", new String(got, StandardCharsets.ISO_8859_1).contains("Coffee  3.50"));
    }

    @Test(timeout = 60000)
    public void everyModelPrintsThroughItsStandIn() throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        for (String model : new String[] {"TmT82", "TmT88", "TmU220", "Tp3250", "Up400", "LanUp400"}) {
            try (NetworkPrinterStandIn printer = new NetworkPrinterStandIn(model)) {
                int port = printer.getPort();
                LinePrinterDeviceBase device = model.equals("TmT82") ? new PrinterDeviceTmT82(lo, port)
                        : model.equals("TmT88") ? new PrinterDeviceTmT88(lo, port)
                        : model.equals("TmU220") ? new PrinterDeviceTmU220(lo, port)
                        : model.equals("Tp3250") ? new PrinterDeviceTp3250(lo, port)
                        : model.equals("Up400") ? new PrinterDeviceUp400(lo, port) : new LanUp400(lo, port);
                assertEquals(model, 0, PrintReceiptExample.run(device));
                assertPrinted(model, printer.received());
                assertTrue(model + " got the drawer kick", DeviceServiceJobsTest.receivedWithKick(printer).contains("\u001bp\u0000"));
            }
        }
        try (DeviceServiceStandIn service = new DeviceServiceStandIn()) {
            assertEquals("Builtin200", 0, PrintReceiptExample.run(new PrinterDeviceBuiltin200()));
            assertPrinted("Builtin200", service.serial[8].written());
            assertEquals("TmT88 on COM1", 0, PrintReceiptExample.run(new PrinterDeviceTmT88(1, 3, 8, 0, 0, 0)));
            assertPrinted("TmT88 on COM1", service.serial[1].written());
            assertEquals("Up400 on COM2", 0, PrintReceiptExample.run(new SerialUp400(SerialUp400.Port.PORT_COM2,
                    SerialUp400.BaudRate.BAUDRATE_9600, SerialUp400.BitLen.BITLEN_8, SerialUp400.ParityBit.PARITYBIT_NON,
                    SerialUp400.StopBit.STOPBIT_1, SerialUp400.FlowCntl.FLOWCNTL_NON)));
            assertPrinted("Up400 on COM2", service.serial[2].written());
        }
    }
}
