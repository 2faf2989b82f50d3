package jp.co.dradania.vx.framework.device.examples;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import jp.co.dradania.vx.framework.device.BuiltinPrinter200;
import jp.co.dradania.vx.framework.device.EscPosPrinter;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceEscPos;
import jp.co.dradania.vx.framework.device.standin.DeviceServiceStandIn;
import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

/** Sends raw ESC/POS bytes to a network printer (EscPosPrinter) and to the built-in printer on COM8. */
public class EscPosPrintExample {

    public static final byte[] JOB = "\u001b@Thank you\n\u001dV\u0001".getBytes(StandardCharsets.US_ASCII);

    public static int runEscPos(NetworkPrinterStandIn standIn) {
        EscPosPrinter printer = new EscPosPrinter();
        int ret = printer.open(new PrinterDeviceEscPos(InetAddress.getLoopbackAddress(), standIn.getPort()));
        if (ret == 0) {
            ret = printer.write(JOB);
        }
        printer.close();
        return ret;
    }

    public static int runBuiltin() {
        BuiltinPrinter200 printer = new BuiltinPrinter200();
        int ret = printer.open();
        if (ret == 0) {
            ret = printer.write(JOB);
            int closed = printer.close();
            ret = ret != 0 ? ret : closed;
        }
        return ret;
    }

    public static void main(String[] args) throws Exception {
        try (NetworkPrinterStandIn standIn = new NetworkPrinterStandIn("TM-T88V");
                DeviceServiceStandIn service = new DeviceServiceStandIn()) {
            System.out.println("EscPosPrinter " + runEscPos(standIn) + ", BuiltinPrinter200 " + runBuiltin());
        }
    }
}
