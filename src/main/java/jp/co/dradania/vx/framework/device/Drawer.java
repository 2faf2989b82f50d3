/*
 * Drawer front end that passes open, close, open-time setting and status reads to a
 * DrawerPortBase. open(mode, hostName) creates a RegIODrawerPort once and reuses it, while
 * open(port) closes the current port and installs one supplied by the caller. Every call except
 * open returns ERR_NOTOPEN while no port is held, and close drops the port even when the port's
 * close fails.
 */
package jp.co.dradania.vx.framework.device;

public class Drawer {

    public static final String DEVICE_HOST_LOCALHOST = "localhost";

    // ドロワー番号
    public static final int DEVICE_DRAWER_NO1               = 0x01;
    public static final int DEVICE_DRAWER_NO2               = 0x02;
    public static final int DEVICE_DRAWER_NO3               = 0x03;
    public static final int DEVICE_DRAWER_NO4               = 0x04;

    // ドロワーのステータス
    public static final int DEVICE_DRAWER_STATUS_NO1         = 0x01;
    public static final int DEVICE_DRAWER_STATUS_NO2         = 0x02;
    public static final int DEVICE_DRAWER_STATUS_NO3         = 0x04;
    public static final int DEVICE_DRAWER_STATUS_NO4         = 0x08;

    // Drawerレスポンス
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
        public static final int ERR_PAPERJAM = -103;
        public static final int ERR_PAPEREMPTY = -104;
        public static final int ERR_HEADOPEN = -105;
        public static final int ERR_OVERHEAT = -106;
        public static final int ERR_OFFLINE = -108;
        public static final int ERR_PRINTER_CONNECTION = -109;
        public static final int ERR_BUSY = -112;
        public static final int ERR_BUFFEROVER = -115;
        public static final int ERR_UNRECOVERABLE = -116;
        public static final int ERR_UNDEFINED = -117;
        public static final int CANCELED = -118;
    };

    public static final int OPENMODE_COMMON     = 1;
    public static final int OPENMODE_EXCLUSIVE  = 2;

    /**
     * The current port; null means not open.
     */
    DrawerPortBase mDrawerPort = null;

    // コンストラクタ
    public Drawer() {}
    
    // open
    public int open(int mode, String hostName) {
        // A port that is already held is reused even if it came from open(port), and mode and
        // hostName are passed to its open again.
        if (mDrawerPort == null) {
            mDrawerPort = new RegIODrawerPort(mode, hostName);
        }
        return (mDrawerPort != null ? mDrawerPort.open(mode, hostName) : Response.ERR_PARAMETER);
    }

    /**
     * The previous port is closed first; if that close fails, its error is returned and the
     * previous port stays installed.
     */
    public int open(DrawerPortBase port) {
        if (port == null) {
            return Response.ERR_PARAMETER;
        }

        if (mDrawerPort != null) {
            int ret = mDrawerPort.close();
            if (ret != Response.SUCCESS) {
                return ret;
            }
        }

        mDrawerPort = port;
        return mDrawerPort.open();
    }

    // close
    public int close() {
        // The reference is dropped whatever the port's close returns, so later calls report
        // ERR_NOTOPEN.
        int ret = Response.SUCCESS;
        if (mDrawerPort == null) {
            ret = Response.ERR_NOTOPEN;
        } else {
            ret = mDrawerPort.close();
            mDrawerPort = null;
        }
        return ret;
    }

    // 開設定
    public int setOpen(int openTime) {
        // openTime goes to the port as given.
        int ret=Response.ERR_NOTOPEN;
        if (mDrawerPort != null) {
            ret = mDrawerPort.setOpen(openTime);
        }
        return ret;
    }

    // ステータス取得
    public int getStatus(int drwno_flag, boolean[] get_flag) {
        // get_flag is checked before the port, so a null array gives ERR_PARAMETER even when
        // nothing is open; drwno_flag is passed through as given.
        int ret=Response.ERR_PARAMETER;
        if (get_flag != null) {
            ret = Response.ERR_NOTOPEN;
            if (mDrawerPort != null) {
                ret = mDrawerPort.getStatus(drwno_flag, get_flag);
            }
        }
        return ret;
    }
}
