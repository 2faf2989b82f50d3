/*
 * Opens a LineDisplay on the local device host, sends two ASCII lines and an empty third, then
 * closes it. The return value is open's code when open fails and setText's code otherwise; main
 * then prints what DeviceServiceStandIn recorded on serial port 3.
 */
package jp.co.dradania.vx.framework.device.examples;

import java.nio.charset.StandardCharsets;

import jp.co.dradania.vx.framework.device.LineDisplay;
import jp.co.dradania.vx.framework.device.standin.DeviceServiceStandIn;

/** Shows two lines (and an empty third) on the customer display on COM3. */
public class LineDisplayExample {

    public static int run() {
        LineDisplay display = new LineDisplay();
        int ret = display.open(LineDisplay.OPENMODE_COMMON, LineDisplay.DEVICE_HOST_LOCALHOST);
        if (ret == 0) {
            // close is reached only after a successful open, and its result is not part of the
            // returned code.
            ret = display.setText("TOTAL".getBytes(StandardCharsets.US_ASCII), "3.50".getBytes(StandardCharsets.US_ASCII), new byte[0], 0, 0);
            display.close();
        }
        return ret;
    }

    public static void main(String[] args) throws Exception {
        try (DeviceServiceStandIn service = new DeviceServiceStandIn()) {
            System.out.println("result " + run() + ": " + new String(service.serial[3].written(), StandardCharsets.US_ASCII));
        }
    }
}
