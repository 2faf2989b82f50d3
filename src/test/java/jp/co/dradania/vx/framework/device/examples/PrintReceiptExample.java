/*
 * Opens a LinePrinter on a given device, stores a 16x16 all-black bitmap as bitmap 1, prints TEXT,
 * opens a drawer and closes the printer, then reports the first non-zero result. main builds the
 * device from the loopback address and the NetworkPrinterStandIn's port, and prints how many bytes
 * that side received.
 */
package jp.co.dradania.vx.framework.device.examples;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.net.InetAddress;

import jp.co.dradania.vx.framework.device.LinePrinter;
import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterDeviceBase;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceTmT88;
import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

/** Prints text, a barcode, a QR code and a bitmap, cuts, opens drawer 1 and closes. */
public class PrintReceiptExample {

    private static final String ESC = "\u001b";

    public static final String TEXT = ESC + "|cA" + ESC + "|bCRECEIPT\n" + ESC + "|NCoffee  3.50\n"
            + ESC + "|Rs104h80w2a-2t-13d4901234567894e"
            + ESC + "|Qs201m2v3l1k4o0a-2dhttps://example.come"
            + ESC + "|1B" + ESC + "|100fP";

    /** Returns the first non-zero result, or 0. */
    public static int run(LinePrinterDeviceBase device) {
        LinePrinter printer = new LinePrinter();
        int ret = printer.open(device);
        if (ret != 0) {
            return ret;
        }
        // A new ARGB_8888 bitmap starts transparent; eraseColor sets every pixel to black.
        Bitmap logo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLACK);
        // An array initializer evaluates left to right, so all four calls run in this order even
        // after a failure, and the loop then picks the first non-zero code. For example, results
        // {0, 5, 0, 0} return 5, and close has still been called.
        int[] results = {printer.setBitmap(1, logo), printer.printNormal(TEXT), printer.openDrawer(0), printer.close()};
        for (int r : results) {
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }

    public static void main(String[] args) throws Exception {
        try (NetworkPrinterStandIn standIn = new NetworkPrinterStandIn("TM-T88V")) {
            int ret = run(new PrinterDeviceTmT88(InetAddress.getLoopbackAddress(), standIn.getPort()));
            System.out.println("result " + ret + ", printer got " + standIn.received().length + " bytes");
        }
    }
}
