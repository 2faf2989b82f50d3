/*
 * Holds a PrinterDeviceEscPos and passes open, close, write and read to it, returning the device's
 * status codes. write and read return ERR_NOTOPEN until open has been given a device, and close
 * releases it.
 */
package jp.co.dradania.vx.framework.device;

import jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceEscPos;

public class EscPosPrinter {
    public static final String DEVICE_HOST_LOCALHOST = "localhost";

    public static final int OPENMODE_COMMON     = 1;
    public static final int OPENMODE_EXCLUSIVE  = 2;

    public class Response {
        public static final int SUCCESS = 0;
        public static final int ERR_PARAMETER = -1;
        public static final int ERR_NOTOPEN = -2;
        public static final int ERR_OPENCONFLICT = -3;
        public static final int ERR_SERVICE_NOTRUNNING = -4;
        public static final int ERR_SERVICE_CONNECTION = -5;
        public static final int ERR_BOARD_NOTRUNNING = -6;
        public static final int ERR_BOARD_CONNECTION = -7;
        public static final int ERR_POWER_FAILURE = -8;
        public static final int ERR_TIMEOUT = -9;
    }

    private PrinterDeviceEscPos mDevice;

    // コンストラクタ
    public EscPosPrinter() {}

    // open
    public int open(PrinterDeviceEscPos device) {
        // The device is stored before its open runs, so write, read and close pass calls to it
        // even if that open failed.
        int ret = Response.SUCCESS;
        if (device == null) {
            ret = Response.ERR_PARAMETER;
        } else {
            mDevice = device;
            ret = mDevice.open();
        }
        return ret;
    }

    // close
    public int close() {
        // The reference is dropped whatever the device's close returns.
        int ret = Response.SUCCESS;
        if (mDevice == null) {
            ret = Response.ERR_NOTOPEN;
        } else {
            ret = mDevice.close();
            mDevice = null;
        }
        return ret;
    }

    public int write(byte[] buf) {
        // buf is passed on as given, and the device's return value is returned unchanged; read
        // works the same way.
        int ret = Response.ERR_NOTOPEN;
        if (mDevice != null) {
            ret = mDevice.write(buf);
        }
        return ret;
    }

    public int read(byte[] buf) {
        int ret = Response.ERR_NOTOPEN;
        if (mDevice != null) {
            ret = mDevice.read(buf);
        }
        return ret;
    }

}
