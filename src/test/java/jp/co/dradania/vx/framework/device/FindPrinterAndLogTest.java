/*
 * Checks that printer discovery through FindPrinterExample finds exactly the one
 * NetworkPrinterStandIn on the loopback address. It must report a LAN connection, the model name
 * the printer was started with, and its address. Also checks that LogToolExample appends its line
 * to a log file named after today's date.
 */
package jp.co.dradania.vx.framework.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.dradania.vx.framework.device.examples.FindPrinterExample;
import jp.co.dradania.vx.framework.device.examples.LogToolExample;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterInfo;
import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

@RunWith(RobolectricTestRunner.class)
public class FindPrinterAndLogTest {

    /**
     * A fresh folder for each test, removed after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void getPrinterInfoFindsTheStandInPrinter() throws Exception {
        try (NetworkPrinterStandIn printer = new NetworkPrinterStandIn("TM-T88V")) {
            List<PrinterInfo> found = FindPrinterExample.run(printer);
            assertEquals(1, found.size());
            assertEquals(PrinterInfo.ConnectType.CONNECTTYPE_LAN, found.get(0).getConnectType());
            assertEquals("TM-T88V", found.get(0).getName());
            assertArrayEquals(new byte[] {127, 0, 0, 1}, found.get(0).getIp());
        }
    }

    @Test
    public void writeLogAppendsToTheDatedFile() throws Exception {
        String dir = tmp.getRoot() + "/TMS/";
        assertTrue(LogToolExample.run(dir));
        // The expected name is today's date as yyyyMMdd plus ".txt", placed in the TMS folder
        // passed to the example.
        File log = new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        String text = new String(Files.readAllBytes(log.toPath()));
        // The file must end with the line just written; the earlier part of the line is not
        // checked.
        assertTrue(text, text.endsWith(" printer opened\n"));
    }
}
