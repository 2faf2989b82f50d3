/*
 * Sets the system property named by NetworkPrinterInfo.SEARCH_PORT_PROPERTY to the search port the
 * NetworkPrinterStandIn reports, then returns whatever LinePrinter.getPrinterInfo finds; main
 * prints each result's connect type and name.
 */
package jp.co.dradania.vx.framework.device.examples;

import java.util.List;

import jp.co.dradania.vx.framework.device.LinePrinter;
import jp.co.dradania.vx.framework.device.lineprintertools.NetworkPrinterInfo;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterInfo;
import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

/** Searches for printers; the search is pointed at the stand-in's UDP port on this machine. */
public class FindPrinterExample {

    public static List<PrinterInfo> run(NetworkPrinterStandIn standIn) {
        // System properties are global to the JVM, so this port also applies to any later search
        // in the same process.
        System.setProperty(NetworkPrinterInfo.SEARCH_PORT_PROPERTY, String.valueOf(standIn.getSearchPort()));
        return LinePrinter.getPrinterInfo();
    }

    public static void main(String[] args) throws Exception {
        try (NetworkPrinterStandIn standIn = new NetworkPrinterStandIn("TM-T88V")) {
            for (PrinterInfo info : run(standIn)) {
                System.out.println(info.getConnectType() + " " + info.getName());
            }
        }
    }
}
