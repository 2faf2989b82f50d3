/*
 * Checks device-layer rules that run without real hardware, under Robolectric. ConvertDummy's
 * escape splitting and analysis are traced on small inputs, and QREncode's raster is decoded back
 * with ZXing. Each of four line-printer converters is checked to size its raster stripes as their
 * headers declare. The last two tests check that an offline network printer and a missing device
 * service come back as error responses.
 */
package jp.co.dradania.vx.framework.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.dradania.vx.framework.device.lineprintertools.ConvertDummy;
import jp.co.dradania.vx.framework.device.lineprintertools.ConvertTmT82;
import jp.co.dradania.vx.framework.device.lineprintertools.ConvertTmT88;
import jp.co.dradania.vx.framework.device.lineprintertools.ConvertTp3250;
import jp.co.dradania.vx.framework.device.lineprintertools.ConvertUp400;
import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterConvertBase;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceTmT88;
import jp.co.dradania.vx.framework.device.lineprintertools.QREncode;
import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {

    /**
     * The escape byte that starts every sequence built in these tests.
     */
    private static final String ESC = "\u001b";

    @Test
    public void escSplitSeparatesTextSequencesAndUnknownEscapes() {
        ConvertDummy convert = new ConvertDummy();
        // escSplit returns a tag, the matched piece and the rest; text before the first escape
        // comes back with an empty tag and the escape is left at the head of the rest.
        assertEquals(Arrays.asList("", "ab", ESC + "|bCcd\n"), convert.escSplit("ab" + ESC + "|bCcd\n"));
        assertEquals(Arrays.asList("ESC_BC", ESC + "|bC", "cd\n"), convert.escSplit(ESC + "|bCcd\n"));
        // A bare newline is treated as a sequence of its own, tagged ESC_CRLF.
        assertEquals(Arrays.asList("ESC_CRLF", "\n", "x"), convert.escSplit("\nx"));
        // An unknown code after ESC| consumes only the escape byte and leaves "|zz" as the rest.
        assertEquals(Arrays.asList("ESC_ERROR", ESC, "|zz"), convert.escSplit(ESC + "|zz"));
        // Barcode data runs to the 'e' that comes before an ESC or the end, so it may hold an 'e'.
        List<String> bar = convert.escAnalyze(ESC + "|Rs108h50w2a-1t-11dCODEe1e" + ESC + "|N");
        // Elements 4 to 9 are the values after s, h, w, a, t and d, in that order, with the signs
        // kept.
        assertEquals(Arrays.asList("108", "50", "2", "-1", "-11", "CODEe1"), bar.subList(4, 10));
        // ESC|#E passes the next # characters through, whatever they are.
        List<String> raw = convert.escAnalyze(ESC + "|3E" + ESC + "|Nrest");
        // With a count of 3, the ESC, '|' and 'N' that follow are swallowed into the same piece
        // instead of being parsed.
        assertEquals(Arrays.asList("ESC_E", ESC + "|3E" + ESC + "|N"), raw.subList(0, 2));
        assertEquals(ESC + "|N", raw.get(4));
    }

    @Test
    public void qrRasterDecodesBackAndTooMuchDataLeavesItBlank() throws Exception {
        QREncode qr = new QREncode(new LinePrinterConvertBase.Encoding("ISO-8859-1"));
        int[] bpl = new int[1], rows = new int[1];
        // getBufSize fills bpl[0] (bytes per row) and rows[0] through the one-element arrays and
        // returns the buffer length to allocate.
        byte[] buf = new byte[qr.getBufSize(3, bpl, rows)];
        assertTrue(qr.DevelopQRCode("https://example.com", buf, 3));
        int[] pixels = new int[bpl[0] * 8 * rows[0]];
        for (int i = 0; i < pixels.length; i++) {
            // Unpacks one bit per dot, most significant bit first: x = 10 reads byte 1 of its row
            // with mask 0x80 >> 2 = 0x20; a set bit becomes opaque black.
            int y = i / (bpl[0] * 8), x = i % (bpl[0] * 8);
            pixels[i] = (buf[y * bpl[0] + x / 8] & (0x80 >> (x % 8))) != 0 ? 0xFF000000 : 0xFFFFFFFF;
        }
        LuminanceSource source = new RGBLuminanceSource(bpl[0] * 8, rows[0], pixels);
        assertEquals("https://example.com", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        byte[] small = new byte[qr.getBufSize(1, bpl, rows)];
        char[] tooLong = new char[100];
        Arrays.fill(tooLong, 'x');
        // One hundred characters do not fit at argument 1, so DevelopQRCode returns false.
        assertFalse(qr.DevelopQRCode(new String(tooLong), small, 1));
        // The failed call must leave the buffer all zeros, the same as a new array.
        assertArrayEquals(new byte[small.length], small);
    }

    @Test
    public void qrStripesSendOnlyTheRowsTheirHeaderDeclares() {
        // Version 3 is 222 dots high, so the last stripe holds 6 rows, not 24.
        for (LinePrinterConvertBase convert : new LinePrinterConvertBase[] {new ConvertTmT82("ISO-8859-1"),
                new ConvertTmT88("ISO-8859-1"), new ConvertTp3250("ISO-8859-1"), new ConvertUp400("ISO-8859-1")}) {
            List<byte[]> out = convert.twoDimensionCode(new ArrayList<byte[]>(), LinePrinterConvertBase.BarCodeSymbology.BAR_QRCODE,
                    2, 3, 0, 0, 0, LinePrinterConvertBase.BarCodeAlignment.BAR_CENTER, "https://example.com");
            int stripes = 0;
            for (byte[] b : out) {
                // Picks out the raster commands (0x1D 'v' '0'); bytes 4-5 and 6-7 are
                // little-endian bytes per row and row count.
                if (b.length > 8 && b[0] == 0x1D && b[1] == 'v' && b[2] == '0') {
                    int bpl = (b[4] & 0xff) | (b[5] & 0xff) << 8, rows = (b[6] & 0xff) | (b[7] & 0xff) << 8;
                    // Each stripe is the 8-byte header, the declared bpl * rows data bytes and one
                    // byte more; the class name in the message tells which converter failed.
                    assertEquals(convert.getClass().getSimpleName(), 8 + bpl * rows + 1, b.length);
                    stripes++;
                }
            }
            // 222 rows in stripes of 24 give nine full stripes (216 rows) and a tenth of 6.
            assertEquals(10, stripes);
        }
    }

    @Test(timeout = 20000)
    public void anOfflinePrinterStopsThePrintWithErrOffline() throws Exception {
        try (NetworkPrinterStandIn printer = new NetworkPrinterStandIn("TM-T88V")) {
            printer.offline = true;
            LinePrinter lp = new LinePrinter();
            // Opening still succeeds while the printer reports offline; the error only shows when
            // printing.
            assertEquals(0, lp.open(new PrinterDeviceTmT88(InetAddress.getLoopbackAddress(), printer.getPort())));
            assertEquals(LinePrinter.Response.ERR_OFFLINE, lp.printNormal("Coffee\n"));
            lp.close();
            // None of the text may reach the printer once the offline state is seen.
            assertFalse(new String(printer.received(), StandardCharsets.ISO_8859_1).contains("Coffee"));
        }
    }

    @Test(timeout = 20000)
    public void withoutTheDeviceServiceOpenReportsItNotRunning() {
        SerialCom com = new SerialCom();
        // Nothing serves the device port on localhost here, so open fails this way and the object
        // stays closed.
        assertEquals(SerialCom.Response.ERR_SERVICE_NOTRUNNING,
                com.open(SerialCom.SERIAL_TYPE_COM1, SerialCom.OPENMODE_COMMON, SerialCom.DEVICE_HOST_LOCALHOST));
        // A write after that failed open is refused as not open.
        assertEquals(SerialCom.Response.ERR_NOTOPEN, com.writeData(new byte[1], 1));
    }
}
