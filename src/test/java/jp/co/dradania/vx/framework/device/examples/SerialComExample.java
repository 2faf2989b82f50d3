/*
 * Opens COM1 on the local host, connects at 9600 baud with 8 data bits, 1 stop bit, no parity and
 * no flow control, writes the three-byte query and reads at most ten bytes. It returns exactly the
 * bytes read, or null when open, connect or write fails or when readData returns a negative
 * length.
 */
package jp.co.dradania.vx.framework.device.examples;

import java.util.Arrays;

import jp.co.dradania.vx.framework.device.SerialCom;
import jp.co.dradania.vx.framework.device.standin.DeviceServiceStandIn;

/** Asks the printer on COM1 for its status (DLE EOT 1) and reads the answer. */
public class SerialComExample {

    public static byte[] run() {
        SerialCom com = new SerialCom();
        byte[] answer = new byte[10];
        // -1 means nothing was read, so a length of 0 from readData still yields an empty array
        // rather than null.
        int len = -1;
        if (com.open(SerialCom.SERIAL_TYPE_COM1, SerialCom.OPENMODE_COMMON, SerialCom.DEVICE_HOST_LOCALHOST) == 0
                && com.connectCom(SerialCom.SERIAL_BAUDRATE_9600, SerialCom.SERIAL_BITLEN_8, SerialCom.SERIAL_FLOW_NON,
                        SerialCom.SERIAL_STOP_1, SerialCom.SERIAL_PARITY_NON) == 0) {
            byte[] query = {0x10, 0x04, 0x01};
            if (com.writeData(query, query.length) == 0) {
                len = com.readData(answer);
            }
            // disconnectCom runs only after a successful connect, while close runs in every case.
            com.disconnectCom();
        }
        com.close();
        // copyOf cuts the array to len: one byte read gives a one-element array, not ten.
        return len < 0 ? null : Arrays.copyOf(answer, len);
    }

    public static void main(String[] args) throws Exception {
        try (DeviceServiceStandIn service = new DeviceServiceStandIn()) {
            System.out.println("answer: " + Arrays.toString(run()));
        }
    }
}
