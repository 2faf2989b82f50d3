/*
 * Drives a line printer over either a serial port or a TCP socket, chosen once by whichever
 * constructor runs. Every public operation is forwarded to the single DeviceInterface held in
 * deviceIf. Both transports follow the same lifecycle: open connects and sends a reset, init sends
 * the initCmd setup sequence, write and setImage push bytes, getStatus chains real-time status
 * queries, and close releases the link. Results are int codes with 0 as success; write instead
 * throws IOException and leaves the code in the inherited mLastError. open must succeed before the
 * other calls, and close returns the object to the closed state.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import jp.co.dradania.vx.framework.device.SerialCom;

/**
 * Epson TM-U220.
 *
 */
public class PrinterDeviceTmU220 extends LinePrinterDeviceBase {

    /**
     * The transport chosen in a constructor. It is assigned exactly once there and every override
     * below forwards to it, so the outer class keeps no connection state of its own.
     */
    DeviceInterface deviceIf;

    /**
     * TM-U220 Constructor.
     *
     * @param port Device port.
     * @param baudRate Device baud rate.
     * @param bitLen Device bit length.
     * @param parityBit Device parity bit.
     * @param stopBit Device stop bit.
     * @param flowCntl Device flowcontrol.
     */
    public PrinterDeviceTmU220(int port, int baudRate, int bitLen,
            int parityBit, int stopBit, int flowCntl) {
        // Only the serial settings are stored here; no port is touched until open() is called.
        deviceIf = new SerialInterface(port, baudRate, bitLen,
                parityBit, stopBit, flowCntl);
        initMember();
    }

    /**
     * TM-U220 Constructor
     *
     * @param ip Device ip.
     * @param port Device port.
     */
    public PrinterDeviceTmU220(InetAddress ip, int port) {
        // The socket is not created here; LanInterface only keeps the address and port until
        // open() connects.
        deviceIf = new LanInterface(ip, port);
        initMember();
    }

    /**
     * Init member.
     **/
    private void initMember() {
        // Both constructors call this, so the feed line count and the two per-line character
        // counts are the same whichever transport is used.
        mFeedLines = 7;
        // getLineChars hands out this array itself, not a copy, so a caller that changes an entry
        // changes what later calls see.
        mLineChars = new int[2];
        mLineChars[0] = 40;
        mLineChars[1] = 35;
    }

    /**
     * Close device.
     *
     * @return Error code. Normal termination 0, other error.
     */
    @Override
    public int close() {
        // Closing a transport that was never opened returns -2 in both transports.
        return deviceIf.close();
    }

    /**
     * Get convertBase object.
     *
     * @return convertBase object.
     */
    @Override
    public LinePrinterConvertBase getConverter() {
        String encoding;
        // An existing converter in mLinePrinterConvert is returned as is; otherwise one is built
        // for the encoding that matches mCodeType.
        LinePrinterConvertBase converter = mLinePrinterConvert;

        if (converter == null) {
            // For example, CODETYPE_THAI selects "TIS620", and any code type not listed here falls
            // back to "ISO-8859-1".
            switch (mCodeType) {
                case CODETYPE_CHINESE:
                    encoding = "GB2312";
                    break;
                case CODETYPE_TAIWANESE:
                    encoding = "BIG5";
                    break;
                case CODETYPE_JAPANESE:
                    encoding = "MS932";
                    break;
                case CODETYPE_THAI:
                    encoding = "TIS620";
                    break;
                case CODETYPE_ARABIC:
                    encoding = "CP864";
                    break;
                default:
                    encoding = "ISO-8859-1";
                    break;
            }

            // The new converter is returned without being assigned to mLinePrinterConvert, so
            // while that field is null each call builds another instance.
            converter = new ConvertTmU220(encoding);
        }

        return converter;
    }

    /**
     * Get char length.
     *
     * @return Char size.
     */
    @Override
    public int[] getLineChars() {
        return mLineChars;
    }

    /**
     * Get device status.
     *
     * @return Error code. No error is 0, other is device error.
     */
    @Override
    public int getStatus() {
        // Returns 0 when the printer reports nothing and a negative code otherwise; both
        // transports return -2 when not open.
        return deviceIf.getStatus();
    }

    /**
     * Initialize device.
     */
    @Override
    public void init() throws IOException {
        // Sends the setup sequence from initCmd; both transports throw IOException when not open.
        deviceIf.init();
    }

    /**
     * Open device.
     *
     * @return Error code. Normal termination 0, other error.
     */
    @Override
    public int open() {
        // On a nonzero result both transports have already released whatever they opened, so the
        // caller does not need to call close.
        return deviceIf.open();
    }

    /**
     * Image printing.
     *
     * @param bmpBytes Monochrome bitmap bytes.
     * @return Error code. Normal termination 0, other error.
     */
    @Override
    public int setImage(byte[] bmpBytes) {
        // Forwards the raw bitmap bytes; an empty array returns 0 in both transports without any
        // I/O.
        return deviceIf.setImage(bmpBytes);
    }

    /**
     * Device specific output.
     *
     * @param printBytes Output bytes.
     */
    @Override
    public void write(byte[] printBytes) throws IOException {
        // Throws IOException on any failure, and the transport leaves the reason code in
        // mLastError.
        deviceIf.write(printBytes);
    }

    /**
     * Serial interface.
     */
    private class SerialInterface extends DeviceInterface {
        private final String LOG_TAG = "PrinterDeviceTmU220.Serial";

        /**
         * Non-null only between a successful open and close. getStatus and write test it to detect
         * the closed state, and close resets it to null.
         */
        public SerialCom mCom;

        public int mPort;
        public int mBaudRate;
        public int mBitLen;
        public int mParityBit;
        public int mStopBit;
        public int mFlowCntl;

        /**
         * Status replies are polled up to 200 times with 10 ms sleeps, about 2 seconds of waiting
         * before -109 is returned.
         */
        private static final int TIMEOUT_SLEEPTIME = 10;
        private static final int TIMEOUT_MAXCNT = 200;

        /**
         * While a bitmap is sent, each chunk waits for DSR up to 500 times with 10 ms sleeps,
         * about 5 seconds, before -109.
         */
        private static final int TIMEOUT_SETBMP_SLEEPTIME = 10;
        private static final int TIMEOUT_SETBMP_MAXCNT = 500;

        /**
         * ESC/POS control bytes used to build the reset and status commands below.
         */
        private static final byte ESC = 0x1B;
        private static final byte GS = 0x1D;
        private static final byte DLE = 0x10;
        private static final byte EOT = 0x04;

        /**
         * Serial interface constructor
         *
         * @param mPort Device port.
         * @param mBaudRate Device baud rate.
         * @param mBitLen Device bit length.
         * @param mParityBit Device parity bit.
         * @param mStopBit Device stop bit.
         * @param mFlowCntl Device flowcontrol.
         */
        public SerialInterface(int mPort, int mBaudRate, int mBitLen,
                int mParityBit, int mStopBit, int mFlowCntl) {
            this.mPort = mPort;
            this.mBaudRate = mBaudRate;
            this.mBitLen = mBitLen;
            this.mParityBit = mParityBit;
            this.mStopBit = mStopBit;
            this.mFlowCntl = mFlowCntl;
        }

        /**
         * Get a SerialCom object.
         *
         * @return SerialCom object.
         */
        private SerialCom getDeviceInstance() {
            // A fresh SerialCom is made on every open, so nothing from a previous session is
            // reused.
            return new SerialCom();
        }

        /**
         * After open device control.
         */
        private int openInit() {
            // Sends ESC @ to reset the printer, then GS a 0, which turns off ESC/POS automatic
            // status back. The only bytes read back are then the answers to the DLE EOT queries
            // below, whose first byte is decoded. open closes the port when this returns nonzero.
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            int res;

            bOut.write(ESC);
            bOut.write(0x40);
            bOut.write(GS);
            bOut.write(0x61);
            bOut.write(0x00);
            byte[] send = bOut.toByteArray();
            // writeData returns 0 on success; any other code is logged here and passed back to
            // open.
            res = mCom.writeData(send, send.length);
            if (res != 0) {
                Log.e(LOG_TAG, "writeData() error " + res);
            }

            return res;
        }

        /**
         * Close device.
         *
         * @return Error code. Normal termination 0, other error.
         */
        @Override
        public int close() {
            int res = 0;
            int resClose = 0;

            // Returns -2 without touching anything when the port is not open.
            if (mCom == null) {
                res = -2;
            }
            else {
                // SetControl off.
                res = mCom.setControl(0);
                if (res != 0) {
                    Log.e(LOG_TAG, "setControl() error " + res);
                } else {
                    res = 0;
                }

                // Disconnect and close.
                mCom.disconnectCom();
                // The port is disconnected and closed even when setControl failed.
                resClose = mCom.close();
                // A close error replaces the result, whether or not setControl failed.
                if (resClose != 0) {
                    res = resClose;
                }

                // Clearing mCom is what marks the interface closed for every other method.
                mCom = null;
            }

            return res;
        }

        /**
         * Get device error status.
         *
         * @return Error code. No error is 0, other is device error.
         */
        protected int getErrorStatus() {
            // Sends DLE EOT 3, the ESC/POS real-time error status request, and decodes the first
            // reply byte in order: 0x08 gives -103, else 0x20 gives -116, else 0x40 gives -106,
            // and none of them gives 0. A reply of 0x28 has both 0x08 and 0x20 set and yields
            // -103, because the 0x08 test runs first.
            int res = 0;
            int resSend;
            int resRecv;

            // Only getStatus calls this, and it does so after checking mCom, so this branch just
            // records -2 and logs.
            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            // Get error status command.
            bOut.write(DLE);
            bOut.write(EOT);
            bOut.write(0x03);
            byte[] send = bOut.toByteArray();
            // A nonzero writeData code is logged and returned without any read.
            resSend = mCom.writeData(send, send.length);

            if (resSend == 0) {
                int cnt = 0;

                // readData returning 0 means nothing has arrived yet, so the loop sleeps and
                // retries. A positive count ends the loop on the first reply, and a negative count
                // is returned as the error.
                while (true) {
                    byte[] recv = new byte[10];
                    resRecv = mCom.readData(recv);
                    if (resRecv > 0) {
                        if ((recv[0] & 0x08) != 0) {
                            res = -103;
                            break;
                        } else if ((recv[0] & 0x20) != 0) {
                            res = -116;
                            break;
                        } else if ((recv[0] & 0x40) != 0) {
                            res = -106;
                            break;
                        }
                        // A reply with none of the checked bits set leaves res at 0.
                        break;
                    } else if (resRecv == 0) {
                        cnt++;
                        if (cnt >= TIMEOUT_MAXCNT) {
                            // Timeout.
                            res = -109;
                            break;
                        } else {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                                //nop
                            }
                        }
                    } else {
                        // ReadData error.
                        res = resRecv;
                        break;
                    }
                }
            } else {
                Log.e(LOG_TAG, "writeData() error " + resSend);
                res = resSend;
            }

            return res;
        }

        /**
         * Get device offline status.
         *
         * @return Error code. No error is 0, other is device error.
         */
        protected int getOfflineStatus() {
            // Sends DLE EOT 2 and decodes the first reply byte in priority order: 0x08 gives -112,
            // 0x04 gives -108, 0x20 gives -104, 0x40 gives -117. For 0x2C, bit 0x08 wins and the
            // result is -112 even though 0x04 and 0x20 are also set.
            int res = 0;
            int resSend;
            int resRecv;

            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            // Get offline status command.
            bOut.write(DLE);
            bOut.write(EOT);
            bOut.write(0x02);
            byte[] send = bOut.toByteArray();
            resSend = mCom.writeData(send, send.length);

            if (resSend == 0) {
                int cnt = 0;

                while (true) {
                    byte[] recv = new byte[10];
                    resRecv = mCom.readData(recv);
                    if (resRecv > 0) {
                        if ((recv[0] & 0x08) != 0) {
                            // Cover open(0x08)
                            res = -112;
                            break;
                        } else if ((recv[0] & 0x04) != 0) {
                            // Feed Button being pressed(0x04)
                            res = -108;
                            break;
                        } else if ((recv[0] & 0x20) != 0) {
                            // Roll paper cover removed and near end(0x20)
                            res = -104;
                            break;
                        } else if ((recv[0] & 0x40) != 0) {
                            // Error occurred.
                            res = -117;
                        }
                        // A -117 result is the value getStatus uses to go on to the error status
                        // query.
                        break;
                    } else if (resRecv == 0) {
                        cnt++;
                        if (cnt >= TIMEOUT_MAXCNT) {
                            // Timeout.
                            res = -109;
                            break;
                        } else {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                                //nop
                            }
                        }
                    } else {
                        // ReadData error.
                        res = resRecv;
                        break;
                    }
                }
            } else {
                Log.e(LOG_TAG, "writeData() error " + resSend);
                res = resSend;
            }

            return res;
        }

        /**
         * Get device paper status.
         *
         * @return Error code. No error is 0, other is device error.
         */
        protected int getPaperStatus() {
            // Sends DLE EOT 4. Any of the bits 0x60 gives -103, otherwise any of the bits 0x0C
            // gives -106. A reply of 0x0C yields -106, while 0x6C yields -103 because the 0x60
            // test runs first.
            int res = 0;
            int resSend;
            int resRecv;

            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            // Get paper status command.
            bOut.write(DLE);
            bOut.write(EOT);
            bOut.write(0x04);
            byte[] send = bOut.toByteArray();
            resSend = mCom.writeData(send, send.length);

            if (resSend == 0) {
                int cnt = 0;

                while (true) {
                    byte[] recv = new byte[10];
                    resRecv = mCom.readData(recv);
                    if (resRecv > 0) {
                        if ((recv[0] & 0x60) != 0) {
                            // Pater near-end(0x0C), Paper end(0x60).
                            res = -103;
                            break;
                        } else if ((recv[0] & 0x0C) != 0) {
                            // Pater near-end(0x0C), Paper end(0x60).
                            res = -106;
                            break;
                        }
                        break;
                    } else if (resRecv == 0) {
                        cnt++;
                        if (cnt >= TIMEOUT_MAXCNT) {
                            // Timeout.
                            res = -109;
                            break;
                        } else {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                                //nop
                            }
                        }
                    } else {
                        // ReadData error.
                        res = resRecv;
                        break;
                    }
                }
            } else {
                Log.e(LOG_TAG, "writeData() error " + resSend);
                res = resSend;
            }

            return res;
        }

        /**
         * Get device printer status.
         *
         * @return Error code. No error is 0, other is device error.
         */
        protected int getPrinterStatus() {
            // Sends DLE EOT 1 and reports -108 when bit 0x08 of the reply is set. This is the
            // first query getStatus makes.
            int res = 0;
            int resSend;
            int resRecv;

            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            // Get printer status command.
            bOut.write(DLE);
            bOut.write(EOT);
            bOut.write(0x01);
            byte[] send = bOut.toByteArray();
            resSend = mCom.writeData(send, send.length);

            if (resSend == 0) {
                int cnt = 0;

                while (true) {
                    byte[] recv = new byte[10];
                    resRecv = mCom.readData(recv);
                    if (resRecv > 0) {
                        if ((recv[0] & 0x08) != 0) {
                            // Offline(0x08).
                            res = -108;
                        }
                        break;
                    } else if (resRecv == 0) {
                        cnt++;
                        if (cnt >= TIMEOUT_MAXCNT) {
                            // Timeout.
                            res = -109;
                            break;
                        } else {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                                //nop
                            }
                        }
                    } else {
                        // ReadData error.
                        res = resRecv;
                        break;
                    }
                }
            } else {
                Log.e(LOG_TAG, "writeData() error " + resSend);
                res = resSend;
            }

            return res;
        }

        /**
         * Get device status.
         * ESC/POS command status acquisition method is used.
         *
         * @return Error code. No error is 0, other is device error.
         */
        @Override
        public int getStatus() {
            // Chains the queries. Only a -108 from the printer status leads to the offline query,
            // and that answer picks the next step. Other nonzero printer results, such as -109 or
            // a read error, are returned unchanged.
            int res = 0;

            if (mCom == null) {
                Log.e(LOG_TAG, "The device is not open.");
                res = -2;
            }
            else {
                res = getPrinterStatus();
                if (res != 0) {
                    if (res == -108) {
                        res = getOfflineStatus();
                        // Example: a printer reply of 0x08 gives -108, an offline reply of 0x40
                        // gives -117, and an error reply of 0x20 then makes this method return
                        // -116.
                        if (res == -117) {
                            // The error-status result is returned, or -108 when the reply byte
                            // has none of the checked bits set.
                            res = getErrorStatus();
                            if (res == 0) {
                                res = -108;
                            }
                        } else if (res == -104) {
                            // The paper status is queried here, but the method returns -104
                            // whatever that query answers.
                            res = getPaperStatus();
                            res = -104;
                        } else if (res == -112) {
                            res = -112;
                        } else {
                            // Offline answers other than -117, -104 and -112, including 0 and
                            // -108, are reported as -108.
                            res = -108;
                        }
                    }
                }
            }

            return res;
        }

        /**
         * Initialize device.
         */
        @Override
        public void init() throws IOException {
            // Builds initCmd and sends it through write, so it is chunked and DSR-gated like any
            // print data and throws if the port is not open.
            write(initCmd());
        }

        /**
         * Open device.
         *
         * @return Error code. Normal termination 0, other error.
         */
        @Override
        public int open() {
            int res = 0;
            int resInit;

            SerialCom com = getDeviceInstance();
            // Each failing step below is logged and its code returned; later steps run only while
            // res is still 0.
            res = com.open(mPort, 1, "localhost");

            if (res != 0) {
                Log.e(LOG_TAG, "open() error " + res);
            } else {
                // Line settings from the constructor are applied only after the port itself has
                // opened.
                res = com.connectCom(mBaudRate, mBitLen, mParityBit, mStopBit, mFlowCntl);
                if (res != 0) {
                    Log.e(LOG_TAG, "connectCom() error " + res);
                    // mCom is still null here, so the local com is closed directly rather than
                    // through close().
                    com.close();
                }
            }

            if (res == 0) {
                // Assigned to mCom before setControl so that close() can release it if one of the
                // following steps fails.
                mCom = com;

                // On failure close() releases the port, and the setControl code, not the result of
                // close, is returned.
                resInit = mCom.setControl(9);
                if (resInit != 0) {
                    Log.e(LOG_TAG, "setControl() error " + resInit);
                    res = resInit;
                    close();
                } else {
                    // Any openInit error is returned after close() has cleared mCom.
                    resInit = openInit();
                    if (resInit != 0) {
                        res = resInit;
                        close();
                    }
                }
            }

            return res;
        }

        /**
         * Image printing.
         *
         * @param bmpBytes Monochrome bitmap bytes.
         * @return Error code. Normal termination 0, other error.
         */
        @Override
        public int setImage(byte[] bmpBytes) {
            // Sends the bitmap in chunks of at most 200 bytes, each after the DSR flag from
            // SerialCom.getStatus is seen. Every failure is stored in mLastError and returned
            // rather than thrown.
            int res = 0;
            byte[] bmpData;
            SerialCom.Status[] status;

            // An empty bitmap returns 0 before any open check, so it succeeds even on a closed
            // port.
            if (bmpBytes.length == 0) {
                return res;
            }

            // Get status.
            res = getStatus();
            // getStatus also returns -2 for a closed port, so a nonzero status here covers both a
            // missing port and a printer fault.
            if (res == 0) {
                // Bitmap sending.
                int p = 0;
                int len = bmpBytes.length;
                // Example: 450 bytes go out as 200, 200 and 50, with p at 0, 200 and 400. cnt
                // restarts at 0 for each chunk, so the 5 second limit applies per chunk.
                while (p < len) {
                    int cnt = 0;
                    while (true) {
                        // The internal buffer is checked by DSR.
                        status = new SerialCom.Status[]{ mCom.new Status() };
                        // Status is an inner class of SerialCom, so it is created through the mCom
                        // instance and then filled in by getStatus.
                        res = mCom.getStatus(status);
                        if (res != 0) {
                            // When the line status cannot be read, the printer's own status is
                            // reported instead of the raw error, unless the printer answers
                            // normally.
                            mLastError = getStatus();
                            if (mLastError == 0) {
                                mLastError = res;
                            }
                            return mLastError;
                        } else if (true == status[0].DSR) {
                            int dataLen = len - p;
                            if (dataLen > 200) {
                                dataLen = 200;
                            }
                            bmpData = new byte[dataLen];
                            System.arraycopy(bmpBytes, p, bmpData, 0, dataLen);
                            res = mCom.writeData(bmpData, bmpData.length);
                            if (res != 0) {
                                Log.e(LOG_TAG, "writeData() error " + res);
                                mLastError = res;
                                return res;
                            } else {
                                // p advances only after both writeData and getEndStatus report 0,
                                // so a failed chunk is never counted as sent.
                                res = mCom.getEndStatus();
                                if (res != 0) {
                                    Log.e(LOG_TAG, "getEndStatus() error " + res);
                                    mLastError = res;
                                    return res;
                                }
                                p += dataLen;
                            }
                            break;
                        } else {
                            cnt++;
                            // Each poll without DSR costs one count, and the 500th such poll gives
                            // -109.
                            if (cnt >= TIMEOUT_SETBMP_MAXCNT) {
                                // Timeout.
                                mLastError = -109;
                                return mLastError;
                            } else {
                                try {
                                    Thread.sleep(TIMEOUT_SETBMP_SLEEPTIME);
                                } catch (InterruptedException e) {
                                    //nop
                                }
                            }
                        }
                    }
                }
            } else {
                mLastError = res;
                res = mLastError;
            }

            return res;
        }

        /**
         * Device specific output.
         *
         * @param printBytes Output bytes.
         */
        @Override
        public void write(byte[] printBytes) throws IOException {
            // Sends the bytes in chunks of at most 200, each after a handshake wait. Every failure
            // sets mLastError and throws IOException.
            int res = 0;
            byte[] sendData;

            if (mCom == null) {
                mLastError = -2;
                throw new IOException("The device is not open.");
            }

            // An empty array returns only after the open check, so on a closed port it still
            // throws.
            if (printBytes.length == 0) {
                return;
            }

            // Data sending.
            int p = 0;
            int len = printBytes.length;
            while (p < len) {
                int cnt = 0;
                while (true) {
                    // The internal buffer is checked by DSR.
                    int[] outStatus = new int[1];
                    // getControl fills outStatus[0]. When bit 0x02 is set the wait ends and the
                    // chunk is sent at once, without any status query.
                    mCom.getControl(outStatus);
                    if ((outStatus[0] & 0x02) != 0) {
                        break;
                    }

                    // Get status.
                    res = getStatus();
                    // While that bit is clear, each retry asks for the printer status, so a
                    // printer fault stops the wait at once instead of running to the timeout.
                    if (res != 0) {
                        mLastError = res;
                        throw new IOException("Device status error.");
                    }

                    cnt++;
                    // Up to 200 checks with 10 ms sleeps, after which -109 is recorded and thrown.
                    if (cnt >= TIMEOUT_MAXCNT) {
                        // Timeout.
                        mLastError = -109;
                        throw new IOException("Device DSR off.");
                    } else {
                        try {
                            Thread.sleep(TIMEOUT_SLEEPTIME);
                        } catch (InterruptedException e) {
                            //nop
                        }
                    }
                }

                // Same 200-byte chunking as setImage: 450 bytes are sent as 200, 200 and 50.
                int dataLen = len - p;
                if (dataLen > 200) {
                    dataLen = 200;
                }
                sendData = new byte[dataLen];
                System.arraycopy(printBytes, p, sendData, 0, dataLen);
                res = mCom.writeData(sendData, sendData.length);
                if (res != 0) {
                    Log.e(LOG_TAG, "writeData() error " + res);
                    mLastError = res;
                    // A -8 from writeData is kept as the error. Any other code is replaced by the
                    // printer status when that status is nonzero, so the caller sees the printer
                    // fault rather than the transport code. The exception carries no message;
                    // mLastError holds the reason.
                    if (res == -8) {
                        mLastError = res;
                    } else {
                        res = getStatus();
                        if (res != 0) {
                            mLastError = res;
                        }
                    }
                    throw new IOException();
                } else {
                    // getEndStatus must return 0 before p advances, and its errors go through the
                    // same -8 and printer status handling as writeData.
                    res = mCom.getEndStatus();
                    if (res != 0) {
                        Log.e(LOG_TAG, "getEndStatus() error " + res);
                        if (res == -8) {
                            mLastError = res;
                        } else {
                            mLastError = res;
                            res = getStatus();
                            if (res != 0) {
                                mLastError = res;
                            }
                        }
                        throw new IOException();
                    }

                    p += dataLen;
                }
            }
        }
    }

    /**
     * LAN interface.
     */
    private class LanInterface extends DeviceInterface {
        private final String LOG_TAG = "PrinterDeviceTmU220.Lan";

        InetAddress mIp;
        int mPort = 0;

        /**
         * The socket and its two buffered streams are set together in open and cleared in close.
         * mOut being null is how the status and write paths detect the closed state.
         */
        private Socket mSocket = null;
        private BufferedOutputStream mOut = null;
        private BufferedInputStream mIn = null;

        /**
         * Results of the worker threads. Each public call resets or sets its field, starts a
         * thread, joins it and then reads the field; Thread.join makes the worker's writes visible
         * to the caller.
         */
        private int openRes = 0;
        private int closeRes = 0;
        private int getStatusRes = 0;
        private int writeRes = 0;

        /**
         * Read timeout in milliseconds, set on the socket in open. A read that waits longer throws
         * SocketTimeoutException, an IOException, which the status queries turn into -117.
         */
        private static final int TIMEOUT = 1000;
        /**
         * The status loops retry only when read returns no bytes, up to 200 times with 5 ms
         * sleeps.
         */
        private static final int TIMEOUT_MAXCNT = 200;
        private static final int TIMEOUT_SLEEPTIME = 5;

        private static final byte ESC = 0x1B;
        private static final byte GS = 0x1D;
        private static final byte DLE = 0x10;
        private static final byte EOT = 0x04;

        /**
         * LAN interface constructor
         *
         * @param ip Device ip.
         * @param port Device port.
         */
        public LanInterface(InetAddress ip, int port) {
            mIp = ip;
            mPort = port;
        }

        /**
         * Close device.
         *
         * @return Error code. Normal termination 0, other error.
         */
        @Override
        public int close() {
            // Returns -2 when no socket is open and 0 otherwise. Flush and close failures are only
            // logged, and the fields are cleared in any case.
            int res = 0;
            closeRes = 0;

            // The closing work runs on its own thread while the caller waits in join, so close
            // still returns only after the socket is closed.
            Thread task = new Thread() {
                public void run() {
                    if (mSocket == null) {
                        Log.e(LOG_TAG, "The device is not open.");
                        closeRes = -2;
                        return;
                    }

                    if (mOut != null) {
                        try {
                            // Flushing first pushes any buffered bytes out before the stream and
                            // socket are closed.
                            mOut.flush();
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "Stream flush error.");
                        }

                        try {
                            mOut.close();
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "Stream close error.");
                        }

                        mOut = null;
                    }

                    if (mIn != null) {
                        try {
                            mIn.close();
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "Stream close error.");
                        }

                        mIn = null;
                    }

                    try {
                        mSocket.close();
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "Socket close error.");
                    }

                    mSocket = null;
                }

            };

            task.start();
            try {
                task.join();
            } catch (InterruptedException e) {
                //nop
            }

            res = closeRes;

            return res;
        }

        /**
         * Get device error status.
         *
         * @return Error code. No error is 0, other is device error.
         */
        protected int getErrorStatus() {
            // Same DLE EOT 3 query and bit mapping as the serial version, but over the socket. A
            // socket that reports not connected gives -109, and any IOException gives -117.
            int res = 0;

            // Only getStatus's worker calls this, and that worker returns -2 earlier when mOut is
            // null.
            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            bOut.write(DLE);
            bOut.write(EOT);
            bOut.write(0x03);      // Error status

            try {
                if (mSocket.isConnected()) {
                    mOut.write(bOut.toByteArray());
                    mOut.flush();

                    int cnt = 0;
                    while (true) {
                        int count = 0;
                        byte[] recv = new byte[10];
                        // BufferedInputStream.read blocks until at least one byte arrives, the
                        // stream ends with -1, or the socket timeout fires. Only a non-positive
                        // count reaches the retry code below.
                        count = mIn.read(recv);
                        if (count > 0) {
                            if ((recv[0] & 0x08) != 0) {
                                res = -103;
                            } else if ((recv[0] & 0x20) != 0) {
                                res = -116;
                            } else if ((recv[0] & 0x40) != 0) {
                                res = -106;
                            }
                            break;
                        }
                        cnt++;
                        if (cnt >= TIMEOUT_MAXCNT) {
                            // Timeout.
                            res = -109;
                            break;
                        } else {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                } else {
                    res = -109;
                }
            }
            catch (IOException e) {
                // No status could be read.
                res = -117;
            }

            return res;
        }

        /**
         * Get device offline status.
         *
         * @return Error code. No error is 0, other is device error.
         */
        protected int getOfflineStatus() {
            // Starts at -117, so a reply with bit 0x40 set and none of 0x08, 0x04 or 0x20 stays
            // -117, which getStatus takes as the cue for the error query. Example: 0x12 has none
            // of the four bits and gives 0, while 0x52 gives -117.
            int res = -117;

            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            bOut.write(DLE);
            bOut.write(EOT);
            bOut.write(0x02);      // Offline status

            try {
                if (mSocket.isConnected()) {
                    mOut.write(bOut.toByteArray());
                    mOut.flush();

                    int cnt = 0;
                    while (true) {
                        int count = 0;
                        byte[] recv = new byte[10];
                        count = mIn.read(recv);
                        if (count > 0) {
                            if ((recv[0] & 0x08) != 0) {
                                // Cover open(0x08)
                                res = -112;
                            } else if ((recv[0] & 0x04) != 0) {
                                // Feed Button being pressed(0x04)
                                res = -108;
                            } else if ((recv[0] & 0x20) != 0) {
                                // Roll paper cover removed and near end(0x20)
                                res = -104;
                            } else if ((recv[0] & 0x40) == 0) {
                                // No error occurred.
                                res = 0;
                            }
                            break;
                        }
                        cnt++;
                        if (cnt >= TIMEOUT_MAXCNT) {
                            // Timeout.
                            res = -109;
                            break;
                        } else {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                } else {
                    res = -109;
                }
            }
            catch (IOException e) {
                // No status could be read.
                res = -117;
            }

            return res;
        }

        /**
         * Get device paper status.
         *
         * @return Error code. No error is 0, other is device error.
         */
        protected int getPaperStatus() {
            // Same DLE EOT 4 mapping as the serial version: bits 0x60 give -103 and are checked
            // before bits 0x0C, which give -106.
            int res = 0;

            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            bOut.write(DLE);
            bOut.write(EOT);
            bOut.write(0x04);      // Paper status

            try {
                if (mSocket.isConnected()) {
                    mOut.write(bOut.toByteArray());
                    mOut.flush();

                    int cnt = 0;
                    while (true) {
                        int count = 0;
                        byte[] recv = new byte[10];
                        count = mIn.read(recv);
                        if (count > 0) {
                            if ((recv[0] & 0x60) != 0) {
                                // Pater near-end(0x0C), Paper end(0x60).
                                res = -103;
                            } else if ((recv[0] & 0x0C) != 0) {
                                // Pater near-end(0x0C), Paper end(0x60).
                                res = -106;
                            }
                            break;
                        }
                        cnt++;
                        if (cnt >= TIMEOUT_MAXCNT) {
                            // Timeout.
                            res = -109;
                            break;
                        } else {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                } else {
                    res = -109;
                }
            }
            catch (IOException e) {
                // No status could be read.
                res = -117;
            }

            return res;
        }

        /**
         * Get device printer status.
         *
         * @return Error code. No error is 0, other is device error.
         */
        protected int getPrinterStatus() {
            // DLE EOT 1 over the socket. Bit 0x08 gives -108, a socket that reports not connected
            // gives -109, and an IOException gives -117.
            int res = 0;

            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            bOut.write(DLE);
            bOut.write(EOT);
            bOut.write(0x01);      // Printer status
            try {
                if (mSocket.isConnected()) {
                    mOut.write(bOut.toByteArray());
                    mOut.flush();

                    int cnt = 0;
                    while (true) {
                        int count = 0;
                        byte[] recv = new byte[10];
                        count = mIn.read(recv);
                        if (count > 0) {
                            if ((recv[0] & 0x08) != 0) {
                                // Offline(0x08).
                                res = -108;
                            }
                            break;
                        }
                        cnt++;
                        if (cnt >= TIMEOUT_MAXCNT) {
                            // Timeout.
                            res = -109;
                            break;
                        } else {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                } else {
                    res = -109;
                }
            }
            catch (IOException e) {
                // No status could be read.
                res = -117;
            }

            return res;
        }

        /**
         * Get device status.
         * ESC/POS command status acquisition method is used.
         *
         * @return Error code. No error is 0, other is device error.
         */
        @Override
        public int getStatus() {
            // Runs the query chain on a worker thread and returns the code it leaves in
            // getStatusRes, which is -2 when mOut is null.
            int res = 0;
            getStatusRes = 0;

            Thread task = new Thread() {
                public void run() {
                    if (mOut == null) {
                        Log.e(LOG_TAG, "The device is not open.");
                        getStatusRes = -2;
                        return;
                    }

                    // Unlike the serial version, any nonzero printer result other than -108,
                    // including -109 and -117, is reported as -108.
                    int res = getPrinterStatus();
                    if (res == 0) {
                        // OK.
                        getStatusRes = 0;
                    } else {
                        // Offline.
                        if (res == -108) {
                            res = getOfflineStatus();
                            if (res == -117) {
                                // Error.
                                res = getErrorStatus();
                                // A -117 here can come from a 0x40-only reply or from a failed
                                // read; in either case, or when the error query finds nothing, the
                                // result is -108. Example: an error reply of 0x40 gives -106,
                                // which is returned.
                                if (res == -117 || res == 0) {
                                    getStatusRes = -108;
                                } else {
                                    // Error occurred.
                                    getStatusRes = res;
                                }
                            } else {
                                if (res == -104) {
                                    // The paper status is requested, but -104 is returned whatever
                                    // it answers.
                                    res = getPaperStatus();
                                    getStatusRes = -104;
                                } else if (res == -112) {
                                    // Cover open.
                                    getStatusRes = -112;
                                } else {
                                    getStatusRes = -108;
                                }
                            }
                        } else {
                            getStatusRes = -108;
                        }
                    }
                }

            };

            task.start();
            try {
                task.join();
            } catch (InterruptedException e) {
                //nop
            }

            res = getStatusRes;

            return res;
        }

        /**
         * Initialize device.
         */
        @Override
        public void init() throws IOException {
            // Sends initCmd through write, so a printer status check runs first and a fault throws
            // IOException.
            write(initCmd());
        }

        /**
         * Open device.
         *
         * @return Error code. Normal termination 0, other error.
         */
        @Override
        public int open() {
            // Connects on a worker thread and returns openRes. openRes is set to 0 at the start of
            // the run, and to -109 or the openInit error on failure.
            int res = 0;

            Thread task = new Thread() {
                public void run() {
                    try {
                        openRes = 0;
                        // The Socket constructor connects immediately and throws IOException when
                        // the host cannot be reached, which the catch below turns into -109.
                        mSocket = new Socket(mIp, mPort);
                        if (mSocket.isConnected()) {
                            mOut = new BufferedOutputStream(mSocket.getOutputStream());
                            mIn = new BufferedInputStream(mSocket.getInputStream());
                            // From here on every read on mIn waits at most TIMEOUT ms. TCP_NODELAY
                            // sends the short status commands without batching.
                            mSocket.setSoTimeout(TIMEOUT);
                            mSocket.setTcpNoDelay(true);
                            // On an openInit failure close() is called from this worker. It starts
                            // and joins its own thread, and openRes keeps the openInit code.
                            openRes = openInit();
                            if (openRes != 0) {
                                // openInit error.
                                close();
                            }
                        } else {
                            // Connect error.
                            mSocket = null;
                            openRes = -109;
                        }
                    }
                    catch (IOException e) {
                        // Connect error.
                        if (mSocket != null) close();
                        // An IOException in any step above releases a socket that was already
                        // created and reports -109.
                        openRes = -109;
                    }
                }

            };

            task.start();
            try {
                task.join();
            } catch (InterruptedException e) {
                //nop
            }

            res = openRes;

            return res;
        }

        /**
         * After open device control.
         */
        protected int openInit() {
            // Sends the same ESC @ and GS a 0 pair as the serial openInit and flushes it at once.
            // A socket that reports not connected, or a failed write, gives -109.
            int res = 0;
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            bOut.write(ESC);
            bOut.write(0x40);
            bOut.write(GS);
            bOut.write(0x61);
            bOut.write(0x00);

            try {
                if (mSocket.isConnected()) {
                    mOut.write(bOut.toByteArray());
                    mOut.flush();
                } else {
                    res = -109;
                }
            } catch (IOException e) {
                res = -109;
            }

            return res;
        }

        /**
         * Image printing.
         *
         * @param bmpBytes Monochrome bitmap bytes.
         * @return Error code. Normal termination 0, other error.
         */
        @Override
        public int setImage(byte[] bmpBytes) {
            // Delegates to write, so a LAN bitmap is sent in one piece after a status check. An
            // IOException is turned into the getLastError() code.
            int res = 0;

            if (bmpBytes.length == 0) {
                return res;
            }

            try {
                write(bmpBytes);
            } catch (IOException e) {
                res = getLastError();
            }

            return res;
        }

        /**
         * Device specific output.
         *
         * @param printBytes Output bytes.
         */
        @Override
        public void write(byte[] printBytes) throws IOException {
            // Checks the printer status, then writes the whole array with one write and flush on a
            // worker thread. Failures are raised as IOException with the code in mLastError.
            int res = 0;

            if (mOut == null) {
                mLastError = -2;
                throw new IOException("The device is not open.");
            }

            if (printBytes.length == 0) {
                return;
            }

            // Get status.
            res = getStatus();
            // getStatus runs and joins its own worker before the write thread starts, so the
            // status query and the data never interleave on the socket.
            if (res != 0) {
                mLastError = res;
                throw new IOException("Device status error.");
            }

            // Reset before each write so that a failure from an earlier call is not reported
            // again.
            writeRes = 0;
            Thread task = new Thread() {
                public void run() {
                    if (mSocket.isConnected()) {
                        try {
                            // printBytes can be captured by the anonymous thread because the
                            // parameter is never reassigned.
                            mOut.write(printBytes);
                            mOut.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            writeRes = -109;
                        }
                    }
                }

            };

            task.start();
            try {
                task.join();
            } catch (InterruptedException e) {
                //nop
            }

            // A write failure inside the worker is printed and recorded as -109 in mLastError.
            // Only that failure raises here.
            if (writeRes == -109) {
                mLastError = -109;
                throw new IOException("Device connect error.");
            }
        }

    }

    /**
     * Device interface.
     */
    private abstract class DeviceInterface {
        /**
         * Close device.
         *
         * @return Error code. Normal termination 0, other error.
         */
        public abstract int close();

        /**
         * Get device status.
         * ESC/POS command status acquisition method is used.
         *
         * @return Error code. No error is 0, other is device error.
         */
        public abstract int getStatus();

        /**
         * Initialize device.
         */
        public abstract void init() throws IOException;

        /**
         * Use by the initialize.
         */
        protected byte[] initCmd() {
            // Builds a 17-byte sequence for every code type: ESC @ (2 bytes) followed by five
            // 3-byte ESC commands. Only the code page byte depends on mCodeType.
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            // Initialize command.
            bOut.write(0x1B);
            bOut.write(0x40);
            // Multilingualism setting.
            if (mCodeType == CodeType.CODETYPE_THAI) {
                // Thai.
                // International character table command
                bOut.write(0x1B); // 0x1B is ESC
                bOut.write(0x52); // 0x52 is R
                // ESC R 0 is written for every code type; only the ESC t argument differs between
                // the branches.
                bOut.write(0x00);
                // Code page setting command
                bOut.write(0x1B); // 0x1B is ESC
                bOut.write(0x74); // 0x74 is t
                bOut.write(0x15); // 0x15 is Page21
            } else if (mCodeType == CodeType.CODETYPE_ARABIC) {
                // Arabic
                // International character table command
                bOut.write(0x1B); // 0x1B is ESC
                bOut.write(0x52); // 0x52 is R
                bOut.write(0x00);
                // Code page setting command
                bOut.write(0x1B); // 0x1B is ESC
                bOut.write(0x74); // 0x74 is t
                bOut.write(0xFF);
            } else {
                // Default setting.
                // International character table command
                bOut.write(0x1B); // 0x1B is ESC
                bOut.write(0x52); // 0x52 is R
                bOut.write(0x00);
                // Code page setting command
                bOut.write(0x1B); // 0x1B is ESC
                bOut.write(0x74); // 0x74 is t
                bOut.write(0x13); // 0x13 is Page19
            }
            // Double-strike setting command
            bOut.write(0x1B); // 0x1B is ESC
            bOut.write(0x45); // 0x45 is E
            bOut.write(0x00); // 0x00 is off
            // 1-dot line feed command
            bOut.write(0x1B); // 0x1B is ESC
            bOut.write(0x2D); // 0x2D is -
            bOut.write(0x00); // 0x00 is off
            // Space setting
            bOut.write(0x1B); // 0x1B is ESC
            bOut.write(0x4D); // 0x4D is M
            // ESC M 1 ends the sequence, and init sends the whole array through the transport's
            // write.
            bOut.write(0x01);
            return bOut.toByteArray();
        }

        /**
         * Open device.
         *
         * @return Error code. Normal termination 0, other error.
         */
        public abstract int open();

        /**
         * Image printing.
         *
         * @param bmpBytes Monochrome bitmap bytes.
         * @return Error code. Normal termination 0, other error.
         */
        public abstract int setImage(byte[] bmpBytes);

        /**
         * Device specific output.
         *
         * @param printBytes Output bytes.
         */
        public abstract void write(byte[] printBytes) throws IOException;
    }
}
