/*
 * iButton reader built on a DeviceCommon: open registers the device with the async iButton read
 * command as its event command, readData polls through ioctl, and setCallback routes DeviceCommon
 * events to a StatCallback. DevComFlag records a successful open and guards close and readData.
 * Both events and polls take the state from bit 0 of the first byte. setCallback should come after
 * open, because DeviceCommon needs the recorded open to start event watching.
 */
package jp.co.dradania.vx.framework.device;

public class IButton implements DeviceCommon.DeviceCommonCallback {

    public static final String DEVICE_HOST_LOCALHOST = "localhost";

    public static final int OPENMODE_COMMON             = 1;
    public static final int OPENMODE_EXCLUSIVE          = 2;

    /**
     * Command codes sent through DeviceCommon for open, close and read.
     */
    private static final int DEVICE_CMD_OPEN           = 1;
    private static final int DEVICE_CMD_CLOSE          = 2;
    private static final int DEVICE_CMD_READ         = 3;

    /**
     * Number of bytes readData copies into the caller's data array.
     */
    public static final int IBUTTON_LEN_DATA        = 9;

    public static final int IBUTTON_DATA_OFF      = 0;
    public static final int IBUTTON_DATA_ON       = 1;

    /**
     * Created once in the constructor and kept across close, so the same instance can be opened
     * again.
     */
    private DeviceCommon DevCom;
    /**
     * 1 after a successful open, otherwise 0.
     */
    private int DevComFlag;
    private StatCallback mStCB;

    public interface StatCallback {
        void onChangeIbutton(boolean detRmv, byte[] data);
    }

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

    /**
     * Clears the open flag and the listener but keeps DevCom.
     */
    private int ibinit() {
        DevComFlag = 0;
        mStCB = null;

        return 0;
    }

    public IButton() {
        ibinit();
        DevCom = new DeviceCommon();
    }

    @Override
    public void onDeviceCommonEvent(DeviceCommon dc, byte[] data) {
        // detRmv is true only when data is non-null and bit 0 of its first byte is set: 0x01 or
        // 0x03 give true, 0x02 gives false. The listener is called even when data is null.
        boolean detRmv = false;

        if (mStCB != null) {
            if (data != null) {
                if ((data[0] & 1) != 0) {
                    detRmv = true;
                }
            }
            mStCB.onChangeIbutton(detRmv, data);
        }
    }

    public int open(int mode, String hostName) {
        int ret;

        // Uses device number 1 and a null host, which DeviceCommon turns into localhost; mode is
        // passed through.
        ret = DevCom.open(DEVICE_CMD_OPEN, DeviceCommon.DEVICE_CMD_IBUTTON_DATAREAD_ASYNC,
                          DeviceCommon.DEVICE_TYPE_IBUTTON, 1, mode, null);
        if(ret == Response.SUCCESS){
            DevComFlag = 1;
        }

        return ret;
    }

    public int setCallback(StatCallback src) {
        int ret;

        mStCB = src;
        ret = 0; // すべての指定が成功で返るため

        // Passing this instead of src keeps event decoding in onDeviceCommonEvent. A non-null src
        // before any open gets ERR_NOTOPEN from DeviceCommon, although mStCB is still stored.
        if(DevCom != null) {
            if (src != null) {
                ret = DevCom.setEventCallback(this);
            }else{
                ret = DevCom.setEventCallback(null);
            }
        }

        return ret;
    }

    public int close() {
        int ret;

        if(DevComFlag == 0){
            ret = Response.ERR_NOTOPEN;
        }else{
            ret = DevCom.close(DEVICE_CMD_CLOSE);
            // After a failed close the open flag stays set, so close can be called again.
            if(ret == Response.SUCCESS){
                ibinit();
            }
        }

        return ret;
    }

    /**
     * data needs room for 9 bytes and status for one. On ioctl failure status[0] is set to false
     * and data is untouched; when not open, neither array is touched.
     */
    public int readData(byte[] data, boolean[] status) {
        int ret;
        byte inBuf[] = new byte[DeviceCommon.DEVICE_BUFLEN_64];
        byte outBuf[] = new byte[DeviceCommon.DEVICE_BUFLEN_64];

        if(DevComFlag == 0){
            ret = Response.ERR_NOTOPEN;
        }else{
            ret = DevCom.ioctl(DEVICE_CMD_READ, inBuf, 0, outBuf);
            if(ret == Response.SUCCESS) {
                // Example: outBuf[0] = 0x05 has bit 0 set, so status[0] becomes true, and
                // outBuf[0..8], status byte included, are copied into data.
                if ((outBuf[0] & 0x01) == 0) {
                    status[0] = false;
                } else {
                    status[0] = true;
                }
                for (int i = 0; i < IBUTTON_LEN_DATA; i++) {
                    data[i] = outBuf[i];
                }
            }else{
                status[0] = false;
            }
        }
        return ret;
    }
}
