/*
 * Drives a line printer over either a serial port or a TCP socket, behind one set of public
 * methods that all forward to a single transport object chosen by the constructor. Both transports
 * build the same initialization byte sequence from the outer object's code type, line widths and
 * print width, and each sends data in its own way. Each transport answers a status request by
 * sending three-byte queries (DLE, EOT, selector) and judging the first byte of the reply. The
 * queries cascade: the general printer query comes first, and only when it yields -108 do further
 * queries refine the code. A transport must be opened before init, write, setImage or getStatus,
 * and most failures are also recorded in mLastError as negative codes.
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
 * Holds one transport for its whole life, and every public method is a thin delegation to it,
 * apart from getConverter and getLineChars. Connection state lives only in the transport; the
 * fields used here (mFeedLines, mLineChars, mCodeType, mWidth, mLeftMargin, mLastError) belong to
 * the base class.
 */
public class PrinterDeviceUp400 extends LinePrinterDeviceBase {

	/**
	 * Prefix bytes that are combined with ASCII letters and numeric arguments to form the printer
	 * commands below; DLE followed by EOT starts every status query.
	 */
	private final static byte ESC = 0x1b;
	private final static byte GS = 0x1d;
    private final static byte DLE = 0x10;
    private final static byte EOT = 0x04;
    private final static byte FS = 0x1c;
	
	/**
	 * Assigned once in a constructor and never replaced, so all later calls reach the same serial
	 * or LAN transport.
	 */
	private DeviceInterface deviceIf;

	
	/**
	 * Only stores the serial settings; the port itself is not opened until open().
	 */
	public PrinterDeviceUp400(int port, int baudRate, int bitLen, int parityBit, int stopBit, int flowCntl) {
		deviceIf = new SerialInterface(port, baudRate, bitLen, parityBit, stopBit, flowCntl);
		initMember();
	}

	/**
	 * Only stores the address and TCP port; no socket is created until open().
	 */
	public PrinterDeviceUp400(InetAddress ip, int port) {
        deviceIf = new LanInterface(ip, port);
        initMember();
    }

    /**
     * Sets defaults shared by both transports: five feed lines and two line widths, 44 and 64
     * characters. initCmd reads mLineChars[0] to centre the output, so changing that entry shifts
     * the left margin it sends.
     */
    private void initMember() {
        mFeedLines = 5;
        mLineChars = new int[2];
        mLineChars[0] = 44;
        mLineChars[1] = 64;
    }


	// ------------------------------------------------------------------------
	// Public Method
	// ------------------------------------------------------------------------
	@Override
	public int close() {
		// Both transports return -2 when nothing is open.
		return deviceIf.close();
	}

	/**
	 * A converter already held in mLinePrinterConvert is returned as it is; otherwise the
	 * character set is chosen from mCodeType.
	 */
	@Override
	public LinePrinterConvertBase getConverter() {
		// 変換クラスはフィールドに保持せず、未設定時は毎回生成して返す
		LinePrinterConvertBase converter = mLinePrinterConvert;
		if (converter == null) {
			String codesetName = null;
			// Maps the code type to a Java charset name, e.g. CODETYPE_JAPANESE selects MS932; any
			// code type without its own case falls to ISO-8859-1.
			switch (mCodeType) {
			case CODETYPE_CHINESE:
				codesetName = "GB2312";
				break;
			case CODETYPE_TAIWANESE:
				codesetName = "BIG5";
				break;
			case CODETYPE_JAPANESE:
				codesetName = "MS932";
				break;
			case CODETYPE_THAI:
				codesetName = "TIS620";
				break;
			case CODETYPE_ARABIC:
				codesetName = "CP864";
				break;
			default:
				codesetName = "ISO-8859-1";
				break;
			}
			converter = new ConvertUp400(codesetName);
		}
		return converter;
	}

	@Override
	public int[] getLineChars() {
		// Returns the mLineChars array itself, not a copy, so a caller that changes an entry
		// changes the width initCmd uses for the margin.
		return mLineChars;
	}

	@Override
	public int getStatus() {
		// The serial and LAN transports map the status replies differently; see the getStatus
		// method of each.
		return deviceIf.getStatus();
	}

	@Override
	public void init() throws IOException {
		// Sends initCmd() through the transport's write, which throws IOException with mLastError
		// set to -2 if open() has not succeeded.
		deviceIf.init();
	}

	@Override
	public int open() {
		// Returns 0 on success; on any failure the transport is left in its closed state.
		return deviceIf.open();
	}

	@Override
	public int setImage(byte[] image) {
		// The serial transport sends the image in chunks of at most 200 bytes with a DSR wait; the
		// LAN transport writes it in one go and turns an exception into an error code.
		return deviceIf.setImage(image);
	}

	@Override
	public void write(byte[] data) throws IOException {
        // Throws IOException on any failure, with the reason code left in mLastError.
        deviceIf.write(data);
	}


	// ------------------------------------------------------------------------
	// Private Interface and Class
	// ------------------------------------------------------------------------
	private abstract class DeviceInterface {
		public abstract int close();
		public abstract int getStatus();
		public abstract void init() throws IOException;
		public abstract int open();
		public abstract int setImage(byte[] image);
		public abstract void write(byte[] data) throws IOException;

		// 初期設定コマンド作成
        protected byte[] initCmd() {
            // Builds the full initialization sequence without sending it: a reset (ESC @), GS P
            // and GS a with zero arguments, a character-set block chosen by mCodeType, four more
            // commands with argument 0, the left margin (GS L) and ESC M 0. init() hands the bytes
            // to write().
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list.write(ESC);
            list.write('@');
            list.write(GS);
            list.write('P');
            list.write(0);
            list.write(0);
            list.write(GS);
            list.write('a');
            list.write(0);
            // Chinese and Taiwanese emit identical bytes ending in FS '&'; Japanese, Thai, Arabic
            // and every other type end in FS '.', and only Chinese, Taiwanese and Japanese include
            // FS C.
            if (mCodeType == CodeType.CODETYPE_CHINESE) {
                list.write(ESC);
                list.write('R');
                list.write(0);
                list.write(ESC);
                list.write('t');
                list.write(19);
                list.write(FS);
                list.write('C');
                list.write(0);
                list.write(FS);
                list.write('&');
            } else if (mCodeType == CodeType.CODETYPE_TAIWANESE) {
                list.write(ESC);
                list.write('R');
                list.write(0);
                list.write(ESC);
                list.write('t');
                list.write(19);
                list.write(FS);
                list.write('C');
                list.write(0);
                list.write(FS);
                list.write('&');
            } else if (mCodeType == CodeType.CODETYPE_JAPANESE) {
                list.write(ESC);
                list.write('R');
                list.write(8);
                list.write(ESC);
                list.write('t');
                list.write(1);
                list.write(FS);
                list.write('C');
                list.write(1);
                list.write(FS);
                list.write('.');
            } else if (mCodeType == CodeType.CODETYPE_THAI) {
                list.write(ESC);
                list.write('R');
                list.write(0);
                list.write(ESC);
                list.write('t');
                list.write(26);
                list.write(FS);
                list.write('.');
            } else if (mCodeType == CodeType.CODETYPE_ARABIC) {
                list.write(ESC);
                list.write('R');
                list.write(0);
                list.write(ESC);
                list.write('t');
                list.write(50);
                list.write(FS);
                list.write('.');
            } else {
                list.write(ESC);
                list.write('R');
                list.write(0);
                list.write(ESC);
                list.write('t');
                list.write(19);
                list.write(FS);
                list.write('.');
            }
            list.write(GS);
            list.write('!');
            list.write(0);
            list.write(ESC);
            list.write('E');
            list.write(0);
            list.write(ESC);
            list.write('-');
            list.write(0);
            list.write(GS);
            list.write('B');
            list.write(0);
            // The margin is reset on every call, so a zero width or a line width no larger than
            // mWidth never leaves an old margin behind. When mLineChars[0] exceeds mWidth, the
            // spare characters are halved and scaled by 13; e.g. 44 and 32 give (44-32)/2 = 6,
            // then 6*13 = 78. Integer division drops an odd spare character: 44 and 31 also give
            // 13/2 = 6.
            mLeftMargin = 0;
            if (0 != mLineChars[0] && 0 != mWidth) {
                if (mLineChars[0] > mWidth) {
                    mLeftMargin = mLineChars[0] - mWidth;
                    mLeftMargin /= 2;
                    mLeftMargin *= 13;
                }
            }
            // GS L takes the margin as two bytes, low then high: 78 gives 78, 0 and 300 gives 44,
            // 1. A value of 0xffff or more is clamped to 0xff, 0xff, and zero or less becomes 0,
            // 0.
            list.write(GS);
            list.write('L');
            if (mLeftMargin <= 0) {
                list.write(0);
                list.write(0);
            }
            else if (0xffff <= mLeftMargin) {
                list.write(0xff);
                list.write(0xff);
            }
            else {
                list.write(mLeftMargin % 0x100);
                list.write(mLeftMargin / 0x100);
            }
            list.write(ESC);
            list.write('M');
            list.write(0);
            return list.toByteArray();
        }
	}

	/**
	 * Talks to the printer through a SerialCom object that exists only between a successful open()
	 * and close(). mCom being null is how the methods detect the closed state. Every wait is a
	 * poll of up to 200 tries, 5 ms apart.
	 */
	private class SerialInterface extends DeviceInterface {
        public SerialCom mCom;
		public int mPort;
		public int mBaudRate;
		public int mBitLen;
		public int mParityBit;
		public int mStopBit;
		public int mFlowCntl;

		/**
		 * 200 tries with a 5 ms sleep means a wait gives up after roughly one second of sleeping,
		 * plus the time spent in the calls themselves.
		 */
		private final static int TIMEOUT_MAXCNT = 200;
		private final static int TIMEOUT_SLEEPTIME = 5;
		private final String LOG_TAG = "PrinterDeviceUp400.Serial";

		public SerialInterface(int port, int baudRate, int bitLen, int parityBit, int stopBit, int flowCntl) {
		    mPort = port;
	        mBaudRate = baudRate;
	        mBitLen = bitLen;
	        mParityBit = parityBit;
	        mStopBit = stopBit;
	        mFlowCntl = flowCntl;
	    }

		/**
		 * A fresh port object for each open() attempt, so a failed attempt never leaves a
		 * half-opened object in mCom.
		 */
		private SerialCom getDeviceInstance() {
            return new SerialCom();
        }

		/**
		 * Sends a short reset (ESC @, then GS a 0) right after the port is configured; open()
		 * closes the port again if this returns nonzero.
		 */
		private int openInit() {
            ByteArrayOutputStream list = new ByteArrayOutputStream();

            // デバイス initコマンドを発行
            list.write(ESC);
            list.write('@');
            list.write(GS);
            list.write('a');
            list.write(0);
            byte[] initCmd = list.toByteArray();
            int ret = mCom.writeData(initCmd, initCmd.length);
            if (ret != 0) {
                Log.e(LOG_TAG, "writeData() error " + ret);
            }
            return ret;
		}

        @Override
        public int close() {

            // ポートクローズ処理
            int ret = 0;
            // -2 is the not-open code used throughout both transports.
            if (mCom == null) {
                ret = -2;
            } else {
                // DTRを下げる
                ret = mCom.setControl(0);
                if (ret != 0) {
                    Log.e(LOG_TAG, "setControl() error " + ret);
                } else {
                    ret = 0;
                }

                // COMポートをOFF
                mCom.disconnectCom();
                // The port is closed even if lowering the control lines failed. The setControl
                // error takes priority, and the close error is reported only when it is the first
                // failure.
                int ret2 = mCom.close();
                if (ret2 != 0 && ret == 0) {
                    ret = ret2;
                }

                // Clearing mCom marks the transport closed for every other method, including after
                // a failed open().
                mCom = null;
            }
            return ret;
        }

        /**
         * エラーステータス取得
         *
         * @return エラーステータスコード
         */
        protected int getErrorStatus() {
            // Sends the error status query (DLE EOT 3) and judges only the first reply byte. Bits
            // are tested in the order 0x08, 0x20, 0x40, so a byte with several bits set returns
            // the first match; e.g. 0x48 gives -103. A nonzero write result or a negative read
            // result is returned as it is.
            int ret = 0;

            // WRITE前にnullチェック
            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // プリンタの ERROR STATUS 発行
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list.write(DLE);
            list.write(EOT);
            list.write(3);
            byte[] errorcmd = list.toByteArray();
            ret = mCom.writeData(errorcmd, errorcmd.length);
            if (ret != 0) {
                Log.e(LOG_TAG, "writeData() error " + ret);
                return ret;
            }

            // readData returning 0 means nothing has arrived yet, so the loop sleeps and retries
            // with a fresh 10-byte buffer; after 200 empty reads it gives up with -109.
            int timeoutCnt = 0;
            while (true) {
                // サイズ10のbyte配列生成
                byte[] replycmd = new byte[10];
                ret = mCom.readData(replycmd);
                if (ret > 0) {
                    if ((replycmd[0] & 0x08) != 0) {
                        return -103;
                    } else if ((replycmd[0] & 0x20) != 0) {
                        return -116;
                    } else if ((replycmd[0] & 0x40) != 0) {
                        return -106;
                    } else {
                        return 0;
                    }
                } else {
                    if (ret == 0) {
                        timeoutCnt++;
                        if (timeoutCnt < TIMEOUT_MAXCNT) {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            return -109;
                        }
                    } else {
                        return ret;
                    }
                }
            }
        }

        /**
         * オフラインステータス取得
         */
        protected int getOfflineStatus() {
            // Same query-and-poll pattern with DLE EOT 2, but four bits are mapped, tested in this
            // order: 0x08 to -112, 0x04 to -108, 0x20 to -104 and 0x40 to -117. For example, a
            // byte of 0x24 gives -108 because 0x04 is checked before 0x20.
            int ret = 0;

            // WRITE前にnullチェック
            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // プリンタの OFFLINE STATUS 発行
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list.write(DLE);
            list.write(EOT);
            list.write(2);
            byte[] errorcmd = list.toByteArray();
            ret = mCom.writeData(errorcmd, errorcmd.length);
            if (ret != 0) {
                Log.e(LOG_TAG, "writeData() error " + ret);
                return ret;
            }

            int timeoutCnt = 0;
            while (true) {
                // サイズ10のbyte配列生成
                byte[] replycmd = new byte[10];
                ret = mCom.readData(replycmd);
                if (ret > 0) {
                    if ((replycmd[0] & 0x08) != 0) {
                        return -112;
                    } else if ((replycmd[0] & 0x04) != 0) {
                        return -108;
                    } else if ((replycmd[0] & 0x20) != 0) {
                        return -104;
                    } else if ((replycmd[0] & 0x40) != 0) {
                        return -117;
                    } else {
                        return 0;
                    }
                } else {
                    if (ret == 0) {
                        timeoutCnt++;
                        if (timeoutCnt < TIMEOUT_MAXCNT) {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            return -109;
                        }
                    } else {
                        return ret;
                    }
                }
            }
        }

        /**
         * 紙切れステータス取得
         */
        protected int getPaperStatus() {
            // Paper query (DLE EOT 4) with bits tested in pairs: 0x20 or 0x40 gives -103,
            // otherwise 0x04 or 0x08 gives -106. For example, 0x0C gives -106, while 0x6C gives
            // -103 because the first pair is checked first.
            int ret = 0;

            // WRITE前にnullチェック
            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // プリンタの PAPER STATUS 発行
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list.write(DLE);
            list.write(EOT);
            list.write(4);
            byte[] errorcmd = list.toByteArray();
            ret = mCom.writeData(errorcmd, errorcmd.length);
            if (ret != 0) {
                Log.e(LOG_TAG, "writeData() error " + ret);
                return ret;
            }

            int timeoutCnt = 0;
            while (true) {
                // サイズ10のbyte配列生成
                byte[] replycmd = new byte[10];
                ret = mCom.readData(replycmd);
                if (ret > 0) {
                    if ((replycmd[0] & (0x20 | 0x40)) != 0) {
                        return -103;
                    } else if ((replycmd[0] & (0x04 | 0x08)) != 0) {
                        return -106;
                    } else {
                        return 0;
                    }
                } else {
                    if (ret == 0) {
                        timeoutCnt++;
                        if (timeoutCnt < TIMEOUT_MAXCNT) {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            return -109;
                        }
                    } else {
                        return ret;
                    }
                }
            }
        }

        /**
         * プリンタステータス取得
         */
        protected int getPrinterStatus() {
            // The first query getStatus makes (DLE EOT 1). Only bit 0x08 of the reply is looked at
            // and gives -108; every other bit pattern counts as 0.
            int ret = 0;

            // WRITE前にnullチェック
            if (mCom == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // プリンタの PRINTER STATUS 発行
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list.write(DLE);
            list.write(EOT);
            list.write(1);
            byte[] errorcmd = list.toByteArray();
            ret = mCom.writeData(errorcmd, errorcmd.length);
            if (ret != 0) {
                Log.e(LOG_TAG, "writeData() error " + ret);
                return ret;
            }
            int timeoutCnt = 0;
            while (true) {
                // サイズ10のbyte配列生成
                byte[] replycmd = new byte[10];
                ret = mCom.readData(replycmd);
                if (ret > 0) {
                    if ((replycmd[0] & (0x08)) != 0) {
                        return -108;
                    } else {
                        return 0;
                    }
                } else {
                    if (ret == 0) {
                        timeoutCnt++;
                        if (timeoutCnt < TIMEOUT_MAXCNT) {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            return -109;
                        }
                    } else {
                        return ret;
                    }
                }
            }
        }

        @Override
        public int getStatus() {
            // Unlike the query helpers, this checks mCom first and returns -2 without touching
            // mLastError.
            int ret = 0;

            // WRITE前にnullチェック
            if (mCom == null) {
                Log.e(LOG_TAG, "The device is not open.");
                ret = -2;
                return ret;
            }

            ret = getPrinterStatus();
            if (ret != 0) {
                // プリンタエラー時は詳細ステータスを問い合わせる
                if (ret == -108) {
                    int second = getOfflineStatus();
                    if (second == -117) {
                        ret = getErrorStatus();
                        if (ret == 0) {
                            ret = -108;
                        }
                    } else if (second == -104) {
                        getPaperStatus();
                        ret = -104;
                    } else if (second == -112) {
                        ret = -112;
                    } else {
                        ret = -108;
                    }
                }
            }

            return ret;
        }

        @Override
        public void init() throws IOException {
            // Reuses write(), so the init sequence gets the same DSR wait, 200-byte chunking and
            // error codes as print data.
            write(initCmd());
        }

        @Override
        public int open() {
            // The port is opened and configured on a local object first. mCom is set only after
            // both steps succeed, and tmpCom is closed again if configuring fails.
            SerialCom tmpCom = getDeviceInstance();
            int ret = tmpCom.open(mPort, 1, "localhost");
            if (ret != 0) {
                Log.e(LOG_TAG, "open() error " + ret);
            } else {
                ret = tmpCom.connectCom(mBaudRate, mBitLen, mParityBit, mStopBit, mFlowCntl);
                if (ret != 0) {
                    tmpCom.close();
                }
            }
            if (ret == 0) {
                mCom = tmpCom;
                // DTRを上げる
                ret = mCom.setControl(9);
                // Once mCom is set, any later failure goes through close(), which nulls mCom, so
                // open() leaves the transport either ready or closed.
                if (ret != 0) {
                    Log.e(LOG_TAG, "setControl() error " + ret);
                    close();
                } else {
                    ret = openInit();
                    if (ret != 0) {
                        close();
                    }
                }
            }
            return ret;
        }

        @Override
        public int setImage(byte[] data) {
            int ret = 0;

            if (data.length == 0) {
                // 保存を行う画像が存在しない場合は正常終了
                return 0;
            }

            // ビジー（紙詰まり等）チェック
            ret = getStatus();
            if (ret != 0) {
                mLastError = ret;
                return mLastError;
            }

            int imageIdx;
            int imageRemain = data.length;
            int imageOffset = 0;
            byte[] imageWork;

            while (imageOffset < data.length) {
                int timeoutCnt = 0;
                while (true) {
                    // ステータス取得(DSR-ONのみ)
                    SerialCom.Status[] status = { mCom.new Status() };
                    int ret2 = mCom.getStatus(status);
                    // If reading the line status fails, the printer status is asked for the cause;
                    // the port's own error is returned only when the printer reports 0.
                    if (ret2 != 0) {
                        mLastError = getStatus();
                        if (mLastError == 0) {
                            mLastError = ret2;
                        }
                        return mLastError;
                    }

                    if (status[0].DSR == true) {
                        // DSRがONの場合は、抜けてイメージ設定
                        break;
                    } else {
                        // タイムアウト処理
                        timeoutCnt++;
                        if (timeoutCnt < TIMEOUT_MAXCNT) {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            // About one second without DSR on a chunk gives -109.
                            mLastError = -109;
                            return mLastError;
                        }
                    }
                }

                // The chunk size is the smaller of the remaining count and 200; e.g. 450 bytes go
                // out as 200, 200 and 50 at offsets 0, 200 and 400.
                imageIdx = 0;

                // byte配列を分割して書き込む
                if (imageRemain > 200) {
                    imageIdx = 200;
                } else {
                    imageIdx = imageRemain;
                }

                // 送信データ構築
                imageWork = new byte[imageIdx];
                System.arraycopy(data, imageOffset, imageWork, 0, imageIdx);

                ret = mCom.writeData(imageWork, imageWork.length);
                if (ret != 0) {
                    Log.e(LOG_TAG, "writeData() error " + ret);
                    mLastError = ret;
                    return mLastError;
                }

                // シリアルポートに対する書き込み完了待ち
                ret = mCom.getEndStatus();
                if (ret != 0) {
                    Log.e(LOG_TAG, "getEndStatus() error " + ret);
                    mLastError = ret;
                    return mLastError;
                }

                // Offset and remaining count move together, so the loop ends exactly when every
                // byte has been written.
                imageOffset += imageIdx;
                imageRemain -= imageIdx;
            }

            return 0;
        }

        /**
         * Sends data in chunks of at most 200 bytes, waiting before each chunk until DSR is on,
         * and throws IOException on the first failure with the reason in mLastError. Empty data
         * returns after the open check without sending anything.
         */
        @Override
        public void write(byte[] data) throws IOException {

            if (mCom == null) {
                mLastError = -2;
                throw new IOException("The device is not open.");
            }
            if (data.length == 0) {
                return;
            }

            int ret = 0;
            int second = 0;
            int third = 0;

            int timeoutCnt = 0;

            int sendIdx = 0;
            int remainSize = data.length;
            byte[] dataBytes = null;
            // 分割送信して送信データが無くなるまで
            do {
                // ステータス取得(DSR-ONのみ)
                timeoutCnt = 0;
                while (true) {
                    // Here DSR is read through bit 0x0002 of getControl, not through
                    // mCom.getStatus as in setImage. The timeout counter restarts for every chunk.
                    int[] cntl = new int[1];
                    mCom.getControl(cntl);
                    if ((cntl[0] & 0x0002) != 0) {
                        // DSRがONの場合は、抜けて送信処理へ
                        break;
                    } else {
                        // ステータス更新も行う
                        ret = getStatus();
                        if (ret != 0) {
                            mLastError = ret;
                            throw new IOException("Device status error.");
                        }

                        timeoutCnt++;
                        if (timeoutCnt < TIMEOUT_MAXCNT) {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            mLastError = -109;
                            throw new IOException("Device DSR off.");
                        }
                    }
                }

                // 送信データサイズ
                if (remainSize > 200) {
                    sendIdx = 200;
                } else {
                    sendIdx = remainSize;
                }

                // 送信データ構築
                dataBytes = new byte[sendIdx];
                // data.length - remainSize is the offset of the next unsent byte: with 450 bytes
                // it is 0, then 200, then 400.
                System.arraycopy(data, data.length - remainSize, dataBytes, 0, sendIdx);

                ret = mCom.writeData(dataBytes, dataBytes.length);
                // After a successful writeData, getEndStatus waits for the port to finish sending
                // before the next chunk is built.
                if (ret == 0) {
                    // シリアルポートに対する書き込み完了待ち
                    ret = mCom.getEndStatus();
                    if (ret != 0) {
                        Log.e(LOG_TAG, "getEndStatus() error " + ret);
                        second = ret;
                        // -8 is stored as it is. Any other end-status error is replaced by the
                        // printer status when that is nonzero, so a printer fault takes priority
                        // over the port error.
                        if (second == -8) {
                            mLastError = second;
                            throw new IOException();
                        } else {
                            mLastError = second;
                            third = getStatus();
                            if (third != 0) {
                                mLastError = third;
                            }
                            throw new IOException();
                        }
                    }
                } else {
                    Log.e(LOG_TAG, "writeData() error " + ret);
                    mLastError = ret;
                    // Same rule for a failed writeData: -8 skips the status query, and other codes
                    // may be replaced by a nonzero printer status.
                    if (ret != -8) {
                        third = getStatus();
                        if (third != 0) {
                            mLastError = third;
                        }
                    }
                    throw new IOException();
                }
                remainSize -= sendIdx;
            } while (remainSize > 0);
        }
	}

	/**
	 * Talks to the printer over a TCP socket with buffered streams that exist only between open()
	 * and close(). open, close, getStatus and write each run their socket work in a new thread and
	 * join it, since Android does not allow network I/O on the main thread. Results come back
	 * through the *Res fields because a thread's run method cannot return a value.
	 */
	private class LanInterface extends DeviceInterface {
		private final String LOG_TAG = "PrinterDeviceUp400.Lan";

		private final static int TIMEOUT = 1000;
		private final static int TIMEOUT_SLEEPTIME = 5;
		/**
		 * Poll limit for reads that return no bytes: 200 tries, 5 ms apart.
		 */
		private final static int TIMEOUT_MAXCNT = 200;

		InetAddress mIp;
		int mPort = 0;
		private Socket mSocket = null;
		private BufferedOutputStream mOut = null;
		private BufferedInputStream mIn = null;
		/**
		 * Result slots written by the worker threads and read after join(); each slot is reset
		 * before the thread's work runs.
		 */
		private int openRes = 0;
        private int closeRes = 0;
        private int getStatusRes = 0;
        private int writeRes = 0;

		public LanInterface(InetAddress ip, int port) {
			mIp = ip;
			mPort = port;
		}

        @Override
        public int close() {
            closeRes = 0;
            // Flushes and closes the output stream, closes the input stream, then closes the
            // socket. Each IOException is logged and ignored so the later steps still run, and all
            // three fields are nulled so the other methods see the closed state.
            Thread thread = new Thread() {
                public void run() {
                    // -2 when there is no socket; otherwise closeRes stays 0 even if a close step
                    // failed.
                    if (mSocket == null) {
                        Log.e(LOG_TAG, "The device is not open.");
                        closeRes = -2;
                    } else {
                        if (mOut != null) {
                            try {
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
                }
            };
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
            return closeRes;
        }

        /**
         * エラーステータス取得
         *
         * @return エラーステータスコード
         */
        protected int getErrorStatus() {
            // Same query and bit mapping as the serial version, but over the socket. A socket that
            // reports not connected gives -109, and an IOException while writing or reading gives
            // -117.
            int ret = 0;

            // WRITE前にnullチェック
            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // プリンタの ERROR STATUS 発行
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list.write(DLE);
            list.write(EOT);
            list.write(3);
            byte[] errorcmd = list.toByteArray();
            try {
                if (mSocket.isConnected() == false) {
                    ret = -109;
                    return ret;
                } else {
                    mOut.write(errorcmd);
                    mOut.flush();
                }
            } catch (IOException e) {
                ret = -117;
                return ret;
            }

            int timeoutCnt = 0;
            while (true) {
                // サイズ10のbyte配列生成
                byte[] replycmd = new byte[10];
                try {
                    // With the 1000 ms socket timeout set in open(), a read that waits too long
                    // throws and yields -117. A read that returns no bytes, such as -1 at end of
                    // stream, counts as empty and is retried up to 200 times.
                    int size = mIn.read(replycmd);
                    if (size > 0) {
                        if ((replycmd[0] & 0x08) != 0) {
                            return -103;
                        } else if ((replycmd[0] & 0x20) != 0) {
                            return -116;
                        } else if ((replycmd[0] & 0x40) != 0) {
                            return -106;
                        } else {
                            return 0;
                        }
                    } else {
                        timeoutCnt++;
                        if (timeoutCnt < TIMEOUT_MAXCNT) {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            return -109;
                        }
                    }
                } catch (IOException e) {
                    return -117;
                }
            }
        }

        /**
         * オフラインステータス取得
         *
         * @return オフラインステータスコード
         */
        protected int getOfflineStatus() {
            // Offline query over the socket, with the same four-bit mapping as the serial version.
            // Here -117 results either from bit 0x40 or from a socket IOException, and getStatus
            // treats both alike.
            int ret = 0;

            // WRITE前にnullチェック
            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // プリンタの OFFLINE STATUS 発行
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list.write(DLE);
            list.write(EOT);
            list.write(2);
            byte[] errorcmd = list.toByteArray();
            try {
                if (mSocket.isConnected() == false) {
                    ret = -109;
                    return ret;
                } else {
                    mOut.write(errorcmd);
                    mOut.flush();
                }
            } catch (IOException e) {
                ret = -117;
                return ret;
            }

            int timeoutCnt = 0;
            while (true) {
                // サイズ10のbyte配列生成
                byte[] replycmd = new byte[10];
                try {
                    int size = mIn.read(replycmd);
                    if (size > 0) {
                        if ((replycmd[0] & 0x08) != 0) {
                            return -112;
                        } else if ((replycmd[0] & 0x04) != 0) {
                            return -108;
                        } else if ((replycmd[0] & 0x20) != 0) {
                            return -104;
                        } else if ((replycmd[0] & 0x40) != 0) {
                            return -117;
                        } else {
                            return 0;
                        }
                    } else {
                        timeoutCnt++;
                        if (timeoutCnt < TIMEOUT_MAXCNT) {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            return -109;
                        }
                    }
                } catch (IOException e) {
                    return -117;
                }
            }
        }

        /**
         * 紙切れステータス取得
         *
         * @return 紙切れステータスコード
         */
        protected int getPaperStatus() {
            // Paper query over the socket, with the same paired-bit mapping as the serial version.
            int ret = 0;

            // WRITE前にnullチェック
            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // プリンタの PAPER STATUS 発行
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list.write(DLE);
            list.write(EOT);
            list.write(4);
            byte[] errorcmd = list.toByteArray();
            try {
                if (mSocket.isConnected() == false) {
                    ret = -109;
                    return ret;
                } else {
                    mOut.write(errorcmd);
                    mOut.flush();
                }
            } catch (IOException e) {
                ret = -117;
                return ret;
            }

            int timeoutCnt = 0;
            while (true) {
                // サイズ10のbyte配列生成
                byte[] replycmd = new byte[10];
                try {
                    int size = mIn.read(replycmd);
                    if (size > 0) {
                        if ((replycmd[0] & (0x20 | 0x40)) != 0) {
                            return -103;
                        } else if ((replycmd[0] & (0x04 | 0x08)) != 0) {
                            return -106;
                        } else {
                            return 0;
                        }
                    } else {
                        timeoutCnt++;
                        if (timeoutCnt < TIMEOUT_MAXCNT) {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            return -109;
                        }
                    }
                } catch (IOException e) {
                    return -117;
                }
            }
        }

        /**
         * プリンタステータス取得
         *
         * @return プリンタステータスコード
         */
        protected int getPrinterStatus() {
            // The first query of getStatus; only bit 0x08 matters and gives -108.
            int ret = 0;

            // WRITE前にnullチェック
            if (mOut == null) {
                mLastError = -2;
                Log.e(LOG_TAG, "The device is not open.");
            }

            // プリンタの PRINTER STATUS 発行
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list.write(DLE);
            list.write(EOT);
            list.write(1);
            byte[] errorcmd = list.toByteArray();
            try {
                if (mSocket.isConnected() == false) {
                    ret = -109;
                    return ret;
                } else {
                    mOut.write(errorcmd);
                    mOut.flush();
                }
            } catch (IOException e) {
                ret = -117;
                return ret;
            }
            int timeoutCnt = 0;
            while (true) {
                // サイズ10のbyte配列生成
                byte[] replycmd = new byte[10];
                try {
                    int size = mIn.read(replycmd);
                    if (size > 0) {
                        if ((replycmd[0] & (0x08)) != 0) {
                            return -108;
                        } else {
                            return 0;
                        }
                    } else {
                        timeoutCnt++;
                        if (timeoutCnt < TIMEOUT_MAXCNT) {
                            try {
                                Thread.sleep(TIMEOUT_SLEEPTIME);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            return -109;
                        }
                    }
                } catch (IOException e) {
                    return -117;
                }
            }
        }

        @Override
        public int getStatus() {
            // Runs the query cascade on a worker thread, with results that differ from the serial
            // version. Any nonzero first result, such as -109 or -117, becomes -108. After offline
            // -117, an error result of -117 or 0 becomes -108 while other error codes are kept;
            // e.g. error bit 0x20 yields -116.
            getStatusRes = 0;
            Thread thread = new Thread() {
                public void run() {
                    // WRITE前にnullチェック
                    if (mOut == null) {
                        Log.e(LOG_TAG, "The device is not open.");
                        getStatusRes = -2;
                    } else {
	                    int ret = 0;
	                    int second = 0;
	                    int third = 0;

	                    ret = getPrinterStatus();
	                    if (ret != 0) {
	                        if (ret == -108) {
	                            second = getOfflineStatus();
	                            if (second == -117) {
	                                third = getErrorStatus();
	                                if (third == -117 || third == 0) {
	                                    getStatusRes = -108;
	                                } else {
	                                    getStatusRes = third;
	                                }
	                            } else if (second == -104) {
	                                third = getPaperStatus();
	                                getStatusRes = -104;
	                            } else if (second == -112) {
	                                getStatusRes = -112;
	                            } else {
	                                getStatusRes = -108;
	                            }
	                        } else {
	                            getStatusRes = -108;
	                        }
	                    } else {
	                        getStatusRes = 0;
	                    }
                    }
                }
            };
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
            return getStatusRes;
        }

        @Override
        public void init() throws IOException {
            write(initCmd());
        }

        @Override
        public int open() {
            // The Socket constructor connects at once, so a refused or unreachable address throws
            // IOException and gives -109. The 1000 ms read timeout set afterwards bounds every
            // later status read. The streams and socket are assigned inside the thread and are
            // visible to the caller after join().
            final int timeout = 1000;
            Thread thread = new Thread() {
                public void run() {
                    try {
                        openRes = 0;
                        mSocket = new Socket(mIp, mPort);
                        if (mSocket.isConnected() == true) {
                            mOut = new BufferedOutputStream(mSocket.getOutputStream());
                            mIn = new BufferedInputStream(mSocket.getInputStream());
                            mSocket.setSoTimeout(timeout);
                            openRes = openInit();
                            if (openRes != 0) {
                                // close() runs in its own nested thread and nulls the streams and
                                // socket; openRes keeps the openInit error.
                                close();
                            }
                        } else {
                            mSocket = null;
                            openRes = -109;
                        }
                    } catch (IOException e) {
                        // If the failure came after the socket was created, close() releases it;
                        // openRes is -109 whatever close() returns.
                        if (mSocket != null) close();
                        openRes = -109;
                    }
                }
            };
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
            return openRes;
        }

        /**
         * Sends the same short reset (ESC @, GS a 0) as the serial openInit. The flush pushes the
         * bytes out of the buffered stream at once, and any write failure gives -109.
         */
        protected int openInit() {
            int ret = 0;
            ByteArrayOutputStream list = new ByteArrayOutputStream();

            // デバイス initコマンドを発行
            list.write(ESC);
            list.write('@');
            list.write(GS);
            list.write('a');
            list.write(0);
            byte[] initCmd = list.toByteArray();
            try {
                if (mSocket.isConnected() == false) {
                    ret = -109;
                } else {
                    mOut.write(initCmd);
                    mOut.flush();
                }
            } catch (IOException e) {
                ret = -109;
            }

            return ret;
        }

        @Override
        public int setImage(final byte[] data) {
            int ret = 0;
            if (data.length != 0) {
                try {
                    write(data);
                } catch (IOException e) {
                    ret = getLastError();
                }
            }
            return ret;
        }

        @Override
        public void write(final byte[] data) throws IOException {
            if (mOut == null) {
                mLastError = -2;
                throw new IOException("The device is not open.");
            }

            if (data.length == 0) {
                return;
            }

            int ret;
            ret = getStatus();
            if (ret != 0) {
                mLastError = ret;
                throw new IOException("Device status error.");
            }

            // An IOException raised inside this thread is printed and recorded as -109. Afterwards
            // the method throws on it, so a failure here reaches the caller.
            writeRes = 0;
            Thread thread = new Thread() {
                public void run() {
                    if (mSocket.isConnected() == true) {
                        try {
                            // The whole buffer is written in one call and flushed, so it leaves
                            // the BufferedOutputStream before the thread ends.
                            mOut.write(data);
                            mOut.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            writeRes = -109;
                        }
                    }
                }
            };
            // join() makes the worker's writeRes visible here before it is checked.
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
            if (writeRes == -109) {
                mLastError = -109;
                throw new IOException("Device connect error.");
            }
        }
	}

}
