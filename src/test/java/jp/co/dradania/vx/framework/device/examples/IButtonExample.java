/*
 * Opens an IButton reader, has the DeviceServiceStandIn touch the given key, then reads the data
 * buffer and a presence flag; the data is returned only when the flag came back true.
 */
package jp.co.dradania.vx.framework.device.examples;

import java.util.Arrays;

import jp.co.dradania.vx.framework.device.IButton;
import jp.co.dradania.vx.framework.device.standin.DeviceServiceStandIn;

/** Reads the key the stand-in touches to the reader: presence byte and 8 ID bytes. */
public class IButtonExample {

    public static byte[] run(DeviceServiceStandIn service, byte[] key) {
        IButton reader = new IButton();
        byte[] data = new byte[IButton.IBUTTON_LEN_DATA];
        // A one-element array serves as the out parameter that readData fills.
        boolean[] present = new boolean[1];
        if (reader.open(IButton.OPENMODE_COMMON, null) == 0) {
            service.touchKey(key);
            reader.readData(data, present);
        }
        // close runs even when open failed; in that case present[0] stays false, so the result is
        // null.
        reader.close();
        return present[0] ? data : null;
    }

    public static void main(String[] args) throws Exception {
        try (DeviceServiceStandIn service = new DeviceServiceStandIn()) {
            System.out.println("key: " + Arrays.toString(run(service, new byte[] {1, 2, 3, 4, 5, 6, 7, 8})));
        }
    }
}
