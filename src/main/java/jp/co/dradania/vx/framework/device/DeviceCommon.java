/*
 * Wraps a DeviceClient connection to the device service behind open, ioctl, close and
 * event-callback calls that return integer status codes. open first calls openDevice; if that
 * reports the service not running (an IOException or InterruptedException from DeviceClient.open),
 * it starts the service with the Android am command and tries once more. A successful open stores
 * its arguments in mOpenInfo, which setEventCallback needs to start event watching, so callers
 * must open before registering a callback. Events from DeviceClient arrive at onDeviceEvent and go
 * to the registered DeviceCommonCallback, and a successful close clears the client, host and open
 * record.
 */
package jp.co.dradania.vx.framework.device;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceCommon implements DeviceClient.DeviceClientCallback
{
    private static final boolean DEBUG = false;
    public static final String TAG = "DeviceCommon";

    /**
     * Device type codes passed as the type argument of open; the system-information type is -16,
     * which keeps it apart from the small positive codes.
     */
    public static final int DEVICE_TYPE_REGIO      = 0x1;
    public static final int DEVICE_TYPE_MCR        = 0x2;
    public static final int DEVICE_TYPE_DRAWER     = 0x3;
    public static final int DEVICE_TYPE_IBUTTON    = 0x4;
    public static final int DEVICE_TYPE_SERIAL     = 0x5;
    public static final int DEVICE_TYPE_SYSINFO    = -1 * 0x10;

    public static final int DEVICE_MODE_COMMON     = 0x1;
    public static final int DEVICE_MODE_EXCLUSIVE  = 0x2;

    /**
     * Command codes are numbered per device family, so the same value (0x1 for open, for example)
     * recurs in the COM, REGIO, SYSINFO, MCR, DRAWER and IBUTTON groups and is only told apart by
     * the device type it goes with.
     */
    public static final int DEVICE_CMD_COM_OPEN               = 0x1;
    public static final int DEVICE_CMD_COM_CLOSE              = 0x2;
    public static final int DEVICE_CMD_COM_CONNECT            = 0x3;
    public static final int DEVICE_CMD_COM_DISCONNECT         = 0x4;
    public static final int DEVICE_CMD_COM_DATAWRITE          = 0x5;
    public static final int DEVICE_CMD_COM_DATAREAD           = 0x6;
    public static final int DEVICE_CMD_COM_STATUS             = 0x7;
    public static final int DEVICE_CMD_COM_ENDSTATUS          = 0x8;
    public static final int DEVICE_CMD_COM_SETCONTROL         = 0x9;
    public static final int DEVICE_CMD_COM_GETCONTROL_ASYNC   = 0xA;
    public static final int DEVICE_CMD_COM_SETEVENTCONTROL    = 0xB;
    public static final int DEVICE_CMD_COM_GETRECVBUFFSIZE   = 0xC;
    public static final int DEVICE_CMD_COM_SETSENDBUFFSIZE   = 0xD;

    public static final int DEVICE_CMD_REGIO_OPEN               = 0x1;
    public static final int DEVICE_CMD_REGIO_CLOSE              = 0x2;
    public static final int DEVICE_CMD_REGIO_GET_CONFIGCOM      = 0x3;
    public static final int DEVICE_CMD_REGIO_SET_CONFIGCOM      = 0x4;

    public static final int DEVICE_CMD_SYSINFO_OPEN                = 0x1;
    public static final int DEVICE_CMD_SYSINFO_CLOSE               = 0x2;
    public static final int DEVICE_CMD_SYSINFO_GET_REGIOINFO       = 0x3;

    public static final int DEVICE_CMD_MCR_OPEN                    = 0x1;
    public static final int DEVICE_CMD_MCR_CLOSE                   = 0x2;
    public static final int DEVICE_CMD_MCR_DATAREAD                = 0x3;
    public static final int DEVICE_CMD_MCR_NOTIFYDATA_ASYNC        = 0x4;

    public static final int DEVICE_CMD_DRAWER_OPEN              = 0x1;
    public static final int DEVICE_CMD_DRAWER_CLOSE             = 0x2;
    public static final int DEVICE_CMD_DRAWER_SET               = 0x3;
    public static final int DEVICE_CMD_DRAWER_STATUS            = 0x4;

    public static final int DEVICE_CMD_IBUTTON_OPEN             = 0x1;
    public static final int DEVICE_CMD_IBUTTON_CLOSE            = 0x2;
    public static final int DEVICE_CMD_IBUTTON_DATAREAD         = 0x3;
    public static final int DEVICE_CMD_IBUTTON_DATAREAD_ASYNC   = 0x4;

    /**
     * Sizes of the send and receive buffers built in openDevice and close, and of the read buffers
     * in IButton.readData.
     */
    public static final int DEVICE_BUFLEN_64            = 64;
    public static final int DEVICE_BUFLEN_256           = 256;

    public static final String DEVICE_HOST_LOCALHOST = "localhost";
    public static final String LibraryVersion = "20160412";

    public static final int OPENMODE_COMMON     = 1;
    public static final int OPENMODE_EXCLUSIVE  = 2;

    /**
     * Listener that onDeviceEvent forwards to; set by setEventCallback and not cleared by close or
     * cominit.
     */
    DeviceCommonCallback mDCCB;
    /**
     * Created by the first openDevice call and kept even if that open fails; cleared by cominit.
     * ioctl and close treat null as not open.
     */
    DeviceClient mDevClient;
    /**
     * Byte count from the last ioctl whose writeCommand call returned normally, read through
     * getresponseLen; cominit resets it to 0.
     */
    private int responseLen;

    /**
     * Host used for the current connection; openDevice puts localhost here when the caller passes
     * null.
     */
    private String hostname;
    /**
     * Arguments of the last successful open, which setEventCallback needs to start event watching;
     * only a successful close clears it.
     */
    openInfo mOpenInfo;

    /**
     * Record of the open arguments; evcmd is 0 when the overload without an event command was
     * used.
     */
    class openInfo {
        int cmd;
        int evcmd;
        int type;
        int devno;
        int mode;
        String host;
    }

    /**
     * Receives raw event bytes together with the DeviceCommon instance that relayed them.
     */
    interface DeviceCommonCallback {
        void onDeviceCommonEvent(DeviceCommon mDev, byte[] data);
    }

    /**
     * Resets connection state but leaves mDCCB and mOpenInfo alone, which is why close clears
     * mOpenInfo itself.
     */
    private int cominit() {
        hostname = null;
        mDevClient = null;
        responseLen = 0;
        return 0;
    }

    /**
     * The codes this class assigns itself are ERR_NOTOPEN, ERR_SERVICE_NOTRUNNING and
     * ERR_SERVICE_CONNECTION; other values come straight from DeviceClient.
     */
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

    public int getresponseLen() {
        return responseLen;
    }

    /**
     * Runs am startservice for user 0 and waits for the process to exit. It returns false on a
     * nonzero exit code or an I/O or interrupt failure, and on success it pauses 100 ms so the
     * service has time to come up before the caller tries again. open ignores the result and
     * retries either way.
     */
    private boolean startService() {
        boolean ret;
        List<String> cmd_array = new ArrayList<String>();

        ret = true;
        cmd_array.add("am");
        cmd_array.add("startservice");
        cmd_array.add("-n");
        cmd_array.add("jp.co.dradania.vx.regdevice.comm/.MainService");
        cmd_array.add("--user");
        cmd_array.add("0");

        Log.i(TAG,cmd_array.toString());

        try {
            Process p;
            int r;

            // Passing a string array makes each entry a separate argument, so no shell parsing is
            // done.
            p = Runtime.getRuntime().exec(cmd_array.toArray(new String[cmd_array.size()]));
            r = p.waitFor();
            if (r != 0) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }

        try {
            Thread.sleep(100);
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Sends an empty request (length 0) through DeviceClient.open and records the arguments in a
     * new openInfo only when the call returns 0. Any IOException or InterruptedException becomes
     * ERR_SERVICE_NOTRUNNING, the code that makes open start the service and retry.
     */
    private int openDevice(int cmd, int evcmd, int type, int devno, int mode, String hostname) {
        int     ret;
        byte    send[] = new byte[DEVICE_BUFLEN_64];
        byte    recv[] = new byte[DEVICE_BUFLEN_64];

        // The host is resolved before the call so the stored mOpenInfo.host is the one actually
        // used.
        if (hostname == null) {
            this.hostname = DEVICE_HOST_LOCALHOST;
        } else {
            this.hostname = hostname;
        }
        try {
            // The same client is reused across attempts, including the retry in open.
            if (mDevClient == null) {
                mDevClient = new DeviceClient();
            }
            ret = mDevClient.open(mode, cmd, type, devno, send, 0, recv, this.hostname);
            if(ret == 0){
                mOpenInfo = new openInfo();
                mOpenInfo.cmd = cmd;
                mOpenInfo.evcmd = evcmd;
                mOpenInfo.type = type;
                mOpenInfo.devno = devno;
                mOpenInfo.mode = mode;
                mOpenInfo.host = this.hostname;
            }
        } catch (IOException | InterruptedException e) {
            ret = Response.ERR_SERVICE_NOTRUNNING;
        }
        return ret;
    }

    /**
     * Works like the six-argument form but records evcmd as 0, which setEventCallback later passes
     * to startEventWatch.
     */
    private int openDevice(int cmd, int type, int devno, int mode,  String hostname) {
        int     ret;
        byte    send[] = new byte[DEVICE_BUFLEN_64];
        byte    recv[] = new byte[DEVICE_BUFLEN_64];

        if (hostname == null) {
            this.hostname = DEVICE_HOST_LOCALHOST;
        } else {
            this.hostname = hostname;
        }
        try {
            if (mDevClient == null) {
                mDevClient = new DeviceClient();
            }
            ret = mDevClient.open(mode, cmd, type, devno, send, 0, recv, this.hostname);
            if(ret == 0){
                mOpenInfo = new openInfo();
                mOpenInfo.cmd = cmd;
                mOpenInfo.evcmd = 0;
                mOpenInfo.type = type;
                mOpenInfo.devno = devno;
                mOpenInfo.mode = mode;
                mOpenInfo.host = this.hostname;
            }
        } catch (IOException | InterruptedException e) {
            ret = Response.ERR_SERVICE_NOTRUNNING;
        }
        return ret;
    }

    public DeviceCommon() {
        cominit();
    }
    
    /**
     * Always stores the listener. If a client exists, a non-null listener registers this object
     * with the client and starts watching from mOpenInfo, or returns ERR_NOTOPEN when nothing has
     * been opened; a null listener unregisters. With no client at all it returns 0 and starts no
     * watching.
     */
    public int setEventCallback(DeviceCommonCallback src) {
        int     ret;

        mDCCB = src;
        ret = 0;

        if (mDevClient != null) {
            if (src != null) {
                mDevClient.setEventCallback(this);
                if (mOpenInfo != null) {
                    ret = mDevClient.startEventWatch(mOpenInfo.cmd, mOpenInfo.evcmd, 0, mOpenInfo.host);
                } else {
                    ret = Response.ERR_NOTOPEN;
                }
            } else {
                mDevClient.setEventCallback(null);
            }
        }

        return ret;
    }

    /**
     * Passes the event on with this object, not the client, as the source.
     */
    @Override
    public void onDeviceEvent(DeviceClient mDev, byte[] data) {

        if (mDCCB != null) {
            mDCCB.onDeviceCommonEvent(this, data);
        }
    }

    /**
     * Example: if the service is down, the first openDevice returns -4, startService runs, and
     * whatever the second openDevice returns is the result, with no further retry.
     */
    public int open(int cmd, int evcmd, int type, int devno, int mode,  String hostname) {
        int     ret;

        ret = openDevice(cmd, evcmd, type, devno, mode, hostname);
        if (ret == Response.ERR_SERVICE_NOTRUNNING) {
            startService();
            ret = openDevice(cmd, evcmd, type, devno, mode, hostname);
        }
        return ret;
    }

    public int open(int cmd, int type, int devno, int mode, String hostName) {
        int     ret;

        ret = openDevice(cmd, type, devno, mode, hostName);
        if (ret == Response.ERR_SERVICE_NOTRUNNING) {
            startService();
            ret = openDevice(cmd, type, devno, mode, hostName);
        }
        return ret;
    }

    /**
     * Passes command, inBuf and inLen to DeviceClient.writeCommand, which fills outBuf. Any
     * exception becomes ERR_SERVICE_CONNECTION and leaves responseLen unchanged.
     */
    public int ioctl(int command, byte[] inBuf, int inLen, byte[] outBuf) {
        int     ret;
        try {
            // No client means no open was ever attempted or a close succeeded; state is reset
            // before ERR_NOTOPEN is reported.
            if (mDevClient == null) {
                cominit();
                ret = Response.ERR_NOTOPEN;
            } else {
                ret = mDevClient.writeCommand(command, inBuf, inLen, outBuf);
                responseLen = mDevClient.getresponseLen();
            }
        } catch (Exception e) {
            ret = Response.ERR_SERVICE_CONNECTION;
        }
        return ret;
    }

    /**
     * Sends cmd with an empty request. Event watching stops whether or not the close succeeds, but
     * state is cleared only on a return of 0, so after a failed close the client and mOpenInfo
     * stay in place for another attempt.
     */
    public int close(int cmd) {
        int     ret;
        byte    send[] = new byte[DEVICE_BUFLEN_64];
        byte    recv[] = new byte[DEVICE_BUFLEN_64];

        if(mDevClient == null){
            cominit();
            ret = Response.ERR_NOTOPEN;
        } else {
            try {
                ret = mDevClient.close(cmd, send, 0, recv);
            } catch (IOException | InterruptedException e) {
                ret = Response.ERR_SERVICE_CONNECTION;
            }
            mDevClient.stopEventWatch();
            if(ret == 0){
                cominit();
                mOpenInfo = null;
            }
        }

        return ret;
    }
}
