/*
 * Drives a receipt-style line printer by sending ESC/POS byte commands over either a TCP socket or
 * a serial port, with the transport chosen by the constructor. Every public operation forwards to
 * the selected DeviceInterface. The usual order is open, then init to send the setup bytes from
 * initCmd, then write or setImage, then close. Status queries send DLE EOT n and map bits of the
 * first reply byte to negative error codes. Failed writes leave that code in the base-class field
 * mLastError before throwing IOException.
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
 * TP-3250接続プリンター制御クラス
 */
public class PrinterDeviceTp3250 extends LinePrinterDeviceBase {
	/**
	 * Transport contract shared by the socket and serial versions: open, close, setImage and
	 * getStatus return 0 on success or an error code, and write reports failure by throwing after
	 * storing the code in mLastError.
	 */
	abstract private class DeviceInterface {
		public abstract int open();
		public abstract void init() throws IOException;
		public abstract int close();
		public abstract void write(byte[] data) throws IOException;
		public abstract int setImage(byte[] data);
		public abstract int getStatus();

		/**
		 * Builds the full setup sequence that init sends. It resets with ESC @, picks
		 * character-set and code-table bytes by mCodeType, clears print modes, sets a left margin
		 * with GS L, and ends with ESC M 0. It reads the base-class fields mCodeType, mLineChars
		 * and mWidth, and it overwrites mLeftMargin as a side effect.
		 */
		protected byte[] initCmd() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(ESC); out.write('@');
			out.write(GS);  out.write('P'); out.write(0x00); out.write(0x00);
			out.write(GS);  out.write('a'); out.write(0x00);
			// The Chinese and Taiwanese branches emit identical bytes. The Japanese branch uses
			// different ESC R, ESC t and FS C values and ends with FS . instead of FS &. Any code
			// type not listed falls through to the last branch.
			if(mCodeType == CodeType.CODETYPE_CHINESE) {
				out.write(ESC); out.write('R');  out.write(0x00);
				out.write(ESC); out.write('t');  out.write(0x13);
				out.write(FS);  out.write('C');  out.write(0x00);
				out.write(FS);  out.write('&');
			}
			else if(mCodeType == CodeType.CODETYPE_TAIWANESE) {
				out.write(ESC); out.write('R');  out.write(0x00);
				out.write(ESC); out.write('t');  out.write(0x13);
				out.write(FS);  out.write('C');  out.write(0x00);
				out.write(FS);  out.write('&');
			}
			else if(mCodeType == CodeType.CODETYPE_JAPANESE) {
				out.write(ESC); out.write('R');  out.write(0x08);
				out.write(ESC); out.write('t');  out.write(0x01);
				out.write(FS);  out.write('C');  out.write(0x01);
				out.write(FS);  out.write('.');
			}
			else if(mCodeType == CodeType.CODETYPE_THAI) {
				out.write(ESC); out.write('R');  out.write(0x00);
				out.write(ESC); out.write('t');  out.write(26);// THAI
				out.write(FS);  out.write('.');
			}
			else if(mCodeType == CodeType.CODETYPE_ARABIC) {
				out.write(ESC); out.write('R');  out.write(0x00);
				out.write(ESC); out.write('t');  out.write(255);
				out.write(FS);  out.write('.');
			}
			else {
				out.write(ESC); out.write('R');  out.write(0x00);
				out.write(ESC); out.write('t');  out.write(19);
				out.write(FS);  out.write('.');
			}
			out.write(GS);  out.write('!');  out.write(0x00);// 倍角１倍
			out.write(ESC); out.write('E');  out.write(0x00);// 強調印字解除
			out.write(ESC); out.write('-');  out.write(0x00);// アンダーライン解除
			out.write(GS);  out.write('B');  out.write(0x00);// 逆印字解除
			// 印字幅が1行の文字数より狭い場合は中央寄せの左マージンを設定する
			mLeftMargin = 0;
			// The margin is only set when both counts are nonzero and the line holds more
			// characters than mWidth, so it never goes negative. Example: 48 characters per line
			// and mWidth 40 gives (48 - 40) / 2 = 4, then 4 * 13 = 52.
			if((0 != mLineChars[0]) && (0 != mWidth) && (mLineChars[0] > mWidth)) {
				mLeftMargin = ((mLineChars[0]) - mWidth)/2;
				mLeftMargin *= 13;
			}
			// GS L takes its value as two bytes, low byte first, clamped to 0xFFFF. Example: 52 is
			// sent as 0x34 0x00, and 300 is sent as 44 then 1 (300 % 256 and 300 / 256).
			out.write(GS);  out.write('L');
			if(mLeftMargin <= 0) {
				out.write(0x00); out.write(0x00);
			}
			else if(0xffff <= mLeftMargin) {
				out.write(0xff); out.write(0xff);
			}
			else {
				out.write((byte)(mLeftMargin % 256));
				out.write((byte)(mLeftMargin / 256));
			}
			out.write(ESC); out.write('M');  out.write(0x00);
			return out.toByteArray();
		}
	}

	/**
	 * Socket transport. Open, close, write and getStatus each start a new thread and join it at
	 * once, so the caller still blocks until the work is done. Results come back through the *Res
	 * fields, because the anonymous threads cannot return a value.
	 */
	private class LanInterface extends DeviceInterface {
		private final String LOG_TAG = "PrinterDeviceTp3250.Lan";

		int mPort = 0;
		InetAddress mIp;
		private Socket mSocket = null;
		private BufferedOutputStream mOut = null;
		private BufferedInputStream mIn = null;

		/**
		 * Read timeout applied to the socket in open. A read that exceeds it throws
		 * SocketTimeoutException, which the status queries catch as an IOException rather than
		 * counting as a retry.
		 */
		private static final int TIMEOUT = 1000;// msec
		/**
		 * Only a read that returns no bytes counts toward this limit. With 5 ms sleeps, 200 empty
		 * reads add about 1 s of waiting before the query gives up with -109.
		 */
		private static final int TIMEOUT_MAXCNT = 200;// ポーリング回数の上限
		private static final int TIMEOUT_SLEEPTIME = 5;//（msec）ポーリングの待ち時間

		/**
		 * Each field is written inside a worker thread and read by the calling method after join
		 * returns.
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
		public int open() {
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						openRes = 0;
						// The Socket constructor either connects or throws. Any IOException here
						// or during setup becomes -109, and a partly opened socket is closed
						// first.
						mSocket = new Socket(mIp, mPort);// ソケットを作成
						if(mSocket.isConnected()) {
							mOut = new BufferedOutputStream(mSocket.getOutputStream());
							mIn = new BufferedInputStream(mSocket.getInputStream());
							mSocket.setSoTimeout(TIMEOUT);
							mSocket.setTcpNoDelay(true);
							// If the first reset write fails, close tears down the streams and
							// socket so the object is back in its not-open state.
							openRes = openInit();
							if(openRes != 0) {
								close();
							}
						}
						else {
							mSocket = null;
							openRes = -109;
						}
					} catch (IOException e) {
						if(mSocket != null) close();
						openRes = -109;
					}
				}
			};
			thread.start();
			try {thread.join();} catch (InterruptedException e) {}
			return openRes;
		}

		/**
		 * Sends the short reset (ESC @ then GS a 0) right after connecting. It runs on the worker
		 * thread started by open and returns 0 or -109.
		 */
		protected int openInit() {
			int    res = 0;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(ESC); out.write('@');
			out.write(GS);  out.write('a'); out.write(0x00);
			try {
				if(mSocket.isConnected()) {
					mOut.write(out.toByteArray());
					mOut.flush();
				}
				else {
					res = -109;
				}
			} catch (IOException e) {
				res = -109;
			}
			return res;
		}

		@Override
		public void init() throws IOException {
			byte[] out = initCmd();
			write(out);
		}

		@Override
		public int close() {
			closeRes = 0;
			Thread thread = new Thread() {
				@Override
				public void run() {
					if(mSocket == null) {
						Log.e(LOG_TAG, "The device is not open.");
						closeRes = -2;
					}
					else {
						if(mOut != null) {
							// ストリームを閉じる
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
						if(mIn != null) {
							// ストリームを閉じる
							try {
								mIn.close();
							} catch (IOException e) {
								Log.e(LOG_TAG, "Stream close error.");
							}
							mIn = null;
						}
						// ソケットを閉じる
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
			try {thread.join();} catch (InterruptedException e) {}
			return closeRes;
		}

		@Override
		public void write(final byte[] data) throws IOException {
			if(mOut == null) {
				mLastError = -2;
				throw new IOException("The device is not open.");
			}
			if (data.length != 0) {
				// Every non-empty write queries status first. A nonzero code stops the write
				// before any byte goes out, and that code is left in mLastError.
				int status = getStatus();
				if(status != 0) {
					mLastError = status;
					throw new IOException("Device status error.");
				}
				writeRes = 0;
				Thread thread = new Thread() {
					@Override
					public void run() {
						if(mSocket.isConnected()) {// 接続済みの場合のみ実行する
							try {
								mOut.write(data);
								mOut.flush();
							} catch (IOException e) {
								e.printStackTrace();
								writeRes = -109;
							}
						}
					}
				};
				thread.start();
				try {thread.join();} catch (InterruptedException e) {}
				// Only the worker's catch sets writeRes to -109, so a failed send is turned into
				// an IOException here, after join.
				if(writeRes == -109) {
					mLastError = -109;
					throw new IOException("Device connect error.");
				}
			}
		}

		@Override
		public int setImage(byte[] data) {
			int res = 0;
			if (data.length != 0) {
				try {
					write(data);
				} catch (IOException e) {
					res = getLastError();
				}
			}
			return res;
		}

		@Override
		public int getStatus() {
			getStatusRes = 0;
			Thread thread = new Thread() {
				@Override
				public void run() {
					if(mOut == null) {
						Log.e(LOG_TAG, "The device is not open.");
						getStatusRes = -2;
					}
					else {
						// Every branch ends in break, so this loop runs once and only serves as a
						// block that break can leave.
						while(true) {

							// ①プリンタステータス
							int res = getPrinterStatus();
							if(res == 0) {// エラーなし
								getStatusRes = 0;
								break;
							}
							else if(res != -108) {
								getStatusRes = -108;
								break;
							}

							// ②オフラインステータス
							res = getOfflineStatus();
							if(res == -117) {
								// ③エラーステータス
								res = getErrorStatus();
								// An I/O failure (-117) or a reply with none of the tested bits
								// gives the generic -108. Otherwise the specific code from
								// getErrorStatus is returned, including -109.
								if(res == -117 || res == 0) {
									getStatusRes = -108;
									break;
								}
								else{
									getStatusRes = res;
									break;
								}
							}
							else if(res == -104) {
								// The paper-status result is discarded. Only the request and reply
								// exchange happens here, and the returned code stays -104.
								getPaperStatus();
								getStatusRes = -104;
								break;
							}
							else if(res == -112) {
								getStatusRes = -112;
								break;
							}
							else {
								getStatusRes = -108;
								break;
							}
						}
					}
				}
			};
			thread.start();
			try {thread.join();} catch (InterruptedException e) {}
			return getStatusRes;
		}

		/**
		 * Sends DLE EOT 1 and reads up to 10 bytes, but only the first byte is examined. Bit 0x08
		 * set gives -108, and clear gives 0. An empty read retries, exhausted retries give -109,
		 * and an IOException gives -117.
		 */
		protected int getPrinterStatus() {
			int res = 0;
			if(mOut == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(DLE);out.write(EOT);out.write(1);
			try {
				if(!mSocket.isConnected()) {
					return -109;
				}
				mOut.write(out.toByteArray());
				mOut.flush();
				int retry = 0;
				while(true) {
					byte[] readData = new byte[10];
					if (mIn.read(readData) > 0) {
						if( (readData[0] & 0x08)!=0) {
							res = -108;
						}
						break;
					}
					retry++;
					if(retry >= TIMEOUT_MAXCNT)	{// retry_Max
						res = -109;
						break;
					}
					// 少し待つ
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
				}
			} catch (IOException e) {
				res = -117;
			}
			return res;
		}

		/**
		 * Sends DLE EOT 2. Bits are tested in priority order 0x08, 0x04, 0x20, 0x40. Example:
		 * reply 0x28 gives -112, because 0x08 is checked before 0x20. Starting at -117 makes an
		 * I/O failure send getStatus on to the error-status query.
		 */
		protected int getOfflineStatus() {
			int res = -117;
			if(mOut == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(DLE);out.write(EOT);out.write(2);
			try {
				if(!mSocket.isConnected()) {
					return -109;
				}
				mOut.write(out.toByteArray());
				mOut.flush();
				int retry = 0;
				while(true) {
					byte[] readData = new byte[10];
					if (mIn.read(readData) > 0) {
						if( (readData[0] & 0x08)!=0) {
							res = -112;
						}
						else if((readData[0] & 0x04)!=0) {
							res = -108;
						}
						else if((readData[0] & 0x20)!=0) {
							res = -104;
						}
						else if((readData[0] & 0x40)!=0) {
						 	res = -117;// エラーステータスの取得へ
						}
						else{
						 	res = 0;
						}
						break;
					}
					retry++;
					if(retry >= TIMEOUT_MAXCNT)	{// retry_Max
						res = -109;
						break;
					}
					// 少し待つ
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
				}
			} catch (IOException e) {
				// 通信エラー時は初期値(-117)のまま返す
			}
			return res;
		}

		/**
		 * Sends DLE EOT 3 and maps bit 0x08 to -103, 0x20 to -116 and 0x40 to -106, in that order.
		 * Example: reply 0x60 gives -116. An I/O failure gives -117.
		 */
		protected int getErrorStatus() {
			int res = 0;
			if(mOut == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(DLE);out.write(EOT);out.write(3);
			try {
				if(!mSocket.isConnected()) {
					return -109;
				}
				mOut.write(out.toByteArray());
				mOut.flush();
				int retry = 0;
				while(true) {
					byte[] readData = new byte[10];
					if (mIn.read(readData) > 0) {
						if( (readData[0] & 0x08)!=0) {
							res = -103;
						}
						else if((readData[0] & 0x20)!=0) {
							res = -116;
						}
						else if((readData[0] & 0x40)!=0) {
						 	res = -106;
						}
						else{
						 	res = 0;
						}
						break;
					}
					retry++;
					if(retry >= TIMEOUT_MAXCNT)	{// retry_Max
						res = -109;
						break;
					}
					// 少し待つ
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
				}
			} catch (IOException e) {
				res = -117;
			}
			return res;
		}

		/**
		 * Sends DLE EOT 4. Any bit in 0x60 gives -103, otherwise any bit in 0x0c gives -106. The
		 * caller getStatus ignores this result.
		 */
		protected int getPaperStatus() {
			int res = 0;
			if(mOut == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(DLE);out.write(EOT);out.write(4);
			try {
				if(!mSocket.isConnected()) {
					return -109;
				}
				mOut.write(out.toByteArray());
				mOut.flush();
				int retry = 0;
				while(true) {
					byte[] readData = new byte[10];
					if (mIn.read(readData) > 0) {
						if( (readData[0] & 0x60)!=0) {
							res = -103;
						}
						else if((readData[0] & 0x0c)!=0) {
						 	res = -106;
						}
						else{
						 	res = 0;
						}
						break;
					}
					retry++;
					if(retry >= TIMEOUT_MAXCNT)	{// retry_Max
						res = -109;
						break;
					}
					// 少し待つ
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
				}
			} catch (IOException e) {
				res = -117;
			}
			return res;
		}
	}

	/**
	 * Serial transport through SerialCom. It runs on the caller's thread without workers and sends
	 * data in blocks of at most 200 bytes, gated by the DSR line. The constants below hide the
	 * outer ones of the same names and have the same values. FS still comes from the outer class.
	 */
	private class SerialInterface extends DeviceInterface {
		private final String LOG_TAG = "PrinterDeviceTp3250.Serial";

		public SerialCom mCom;//コンポートクラスのインスタンス
		public int mPort;//Com ポート
		public int mBaudRate;//通信速度
		public int mBitLen;//データビット長
		public int mParityBit;//パリティビット
		public int mStopBit;//ストップビット
		public int mFlowCntl;//フロー制御

		private static final int TIMEOUT_MAXCNT = 200;// ポーリング回数の上限
		private static final int TIMEOUT_SLEEPTIME = 5;//（msec）ポーリングの待ち時間

		private static final byte DLE = (byte)0x10;
		private static final byte EOT = (byte)0x04;
		private static final byte GS = 29;
		private static final byte ESC = 27;

		/** コンストラクタ
		 *  @param port ポート番号
		 * 	@param baudRate ボーレート
		 *	@param bitLen データ長
		 *	@param parityBit パリティ
		 *	@param stopBit ストップビット
		 *	@param flowCntl フロー制御
		 */
		public SerialInterface(int port, int baudRate, int bitLen, int parityBit, int stopBit, int flowCntl) {
			mPort = port;
			mBaudRate = baudRate;
			mBitLen = bitLen;
			mParityBit = parityBit;
			mStopBit = stopBit;
			mFlowCntl = flowCntl;
		}

		/** 通信機能インスタンスを生成して返す
		 * @return コンポートクラスのインスタンス
		 */
		private SerialCom getDeviceInstance() {
			return new SerialCom();// コンポートクラスのインスタンス作成
		}

		@Override
		public int open() {
			SerialCom com = getDeviceInstance();// コンポートクラスのインスタンス作成
			int res = com.open(mPort, 1, "localhost");// ポートオープン
			if (res != 0) {
				Log.e(LOG_TAG, "open() error " + res);
			}
			else {
				res = com.connectCom(mBaudRate, mBitLen, mParityBit, mStopBit, mFlowCntl);// デバイス接続
				if (res != 0) {
					com.close();
				}
			}
			if (res == 0) {
				// From here mCom is set, so a later failure can use close() to undo the connection
				// and reset mCom to null. The returned code is still the one that failed, not
				// close()'s result.
				mCom = com;
				res = mCom.setControl(9);
				if (res != 0) {
					Log.e(LOG_TAG, "setControl() error " + res);
					close();
				}
				else {
					res = openInit();
					if(res != 0) {
						close();
					}
				}
			}
			return res;
		}

		/**
		 * Same reset bytes as the socket version, sent in one writeData call. It returns that
		 * call's code.
		 */
		private int openInit() {
			int res = 0;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(ESC); out.write('@');
			out.write(GS);  out.write('a'); out.write(0x00);
			byte buff[] = out.toByteArray();
			res = mCom.writeData(buff, buff.length);
			if (res != 0) {
				Log.e(LOG_TAG, "writeData() error " + res);
			}
			return res;
		}

		@Override
		public void init() throws IOException {
			byte[] out = initCmd();
			write(out);
		}

		@Override
		public int close() {
			int res = 0;
			if (mCom == null) {
				res = -2;// 未オープン
			}
			else {
				res = mCom.setControl(0);
				if (res != 0) {
					Log.e(LOG_TAG, "setControl() error " + res);
				}
				mCom.disconnectCom();// 切断
				int err = mCom.close();// ポートクローズ
				// A port close error is returned only when setControl(0) succeeded; otherwise
				// the setControl result stands.
				if ((err != 0) && (res == 0)) {
					res = err;
				}
				mCom = null;
			}
			return res;
		}

		@Override
		public void write(byte[] data) throws IOException {
			if(mCom == null) {// 未オープン
				mLastError = -2;
				throw new IOException("The device is not open.");
			}
			if (data.length == 0) {// データが無い場合は処理しない
				return;
			}
			// 送信成功するまで
			int len = data.length;
			int offset = 0;
			int size = 0;
			int res = 0;
			byte[] writeBuff = null;
			while (offset < len) {
				// DSR(DataSetReady)待ち(データ受信可能待ち)
				int retry = 0;
				while (true) {
					int control[] = new int[1];
					mCom.getControl(control);
					if ((control[0] & 0x02) != 0) {// DSR(DataSetReady)=ON(データ受信可能)
						break;
					}
					// While DSR is off, each poll also checks printer status. A printer error ends
					// the wait at once with its code, instead of after all 200 polls.
					res = getStatus();
					if (res != 0) {
						mLastError = res;
						throw new IOException("Device status error.");
					}
					retry++;
					if (retry >= TIMEOUT_MAXCNT) {// retry_Max
						mLastError = -109;
						throw new IOException("Device DSR off.");
					}
					// 少し待つ
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
				}
				// データ送信(最大200バイトずつ)
				size = len - offset;
				if (size > 200) {
					size = 200;
				}
				writeBuff = new byte[size];
				System.arraycopy(data, offset, writeBuff, 0, size);
				res = mCom.writeData(writeBuff, writeBuff.length);
				if (res != 0) {
					Log.e(LOG_TAG, "writeData() error " + res);
					mLastError = res;
					// For -8 the code is kept as-is with no status query. For other codes a
					// nonzero printer status replaces it in mLastError. This rule repeats for
					// getEndStatus below.
					if(res != -8) {
						res = getStatus();
						if(res != 0) {
							mLastError = res;
						}
					}
					throw new IOException();
				}
				res = mCom.getEndStatus();
				if (res != 0) {
					Log.e(LOG_TAG, "getEndStatus() error " + res);
					if(res == -8) {
						mLastError = res;
					}
					else {
						mLastError = res;
						res = getStatus();
						if(res != 0) {
							mLastError = res;
						}
					}
					throw new IOException();
				}
				offset += size;
			}
		}

		@Override
		public int setImage(byte[] data) {
			int res = 0;
			if (data.length == 0) {// データが無い場合は処理しない
				return res;
			}
			res = getStatus();
			if(res != 0) {
				mLastError = res;
				return mLastError;
			}
			// 送出成功するまで
			int len = data.length;
			int offset = 0;
			int size = 0;
			byte[] writeBuff = null;
			while (offset < len) {
				// DSR(DataSetReady)待ち(データ受信可能待ち)
				int retry = 0;
				while (true) {
					SerialCom.Status[] ret = {mCom.new Status()};
					res = mCom.getStatus(ret);
					// When reading the line state fails, a nonzero printer status takes priority.
					// Otherwise the SerialCom failure code is returned.
					if (res != 0) {// 失敗
						mLastError = getStatus();
						if (mLastError == 0) {
							mLastError = res;
						}
						return mLastError;
					}
					if (ret[0].DSR) {// DSR(DataSetReady)=ON(データ受信可能)
						break;
					}
					retry++;
					if (retry >= TIMEOUT_MAXCNT) {// retry_Max
						mLastError = -109;
						return mLastError;
					}
					// 少し待つ
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
				}
				// データ送信(最大200バイトずつ)
				size = len - offset;
				if (size > 200) {
					size = 200;
				}
				writeBuff = new byte[size];
				System.arraycopy(data, offset, writeBuff, 0, size);
				res = mCom.writeData(writeBuff, writeBuff.length);
				if (res != 0) {
					Log.e(LOG_TAG, "writeData() error " + res);
					mLastError = res;
					return mLastError;
				}
				res = mCom.getEndStatus();
				if (res != 0) {
					Log.e(LOG_TAG, "getEndStatus() error " + res);
					mLastError = res;
					return mLastError;
				}
				offset += size;
			}
			// Data was non-empty, so at least one block was sent. The last getEndStatus returned
			// 0, so this returns 0.
			return res;
		}

		/**
		 * Same request and bit test as the socket version. Here res first holds the readData byte
		 * count, so it must be reset to 0 when the bit is clear. A negative read result is
		 * returned as-is, a zero result retries, and a failed writeData code is returned directly.
		 */
		protected int getPrinterStatus() {
			int retry = 0;
			int res = 0;
			if(mCom == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(DLE);out.write(EOT);out.write(1);
			byte buff[] = out.toByteArray();
			res = mCom.writeData(buff, buff.length);
			if(res == 0) {
				while(true) {
					byte[] readData = new byte[10];
					res = mCom.readData(readData);
					if(res > 0) {
						if( (readData[0] & 0x08)!=0) {
							res = -108;
						}
						else {
							res = 0;
						}
						break;
					}
					else if(res < 0) {
						break;// エラー
					}
					retry++;
					if(retry >= TIMEOUT_MAXCNT) {// retry_Max
						res = -109;
						break;
					}
					// 少し待つ
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
				} 
			}
			else {
				Log.e(LOG_TAG, "writeData() error " + res);
			}
			return res;
		}

		/**
		 * Same priority order as the socket version (0x08, 0x04, 0x20, 0x40). A read or write
		 * failure returns SerialCom's own code instead of -117.
		 */
		protected int getOfflineStatus() {
			int retry = 0;
			int res = 0;
			if(mCom == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(DLE);out.write(EOT);out.write(2);
			byte buff[] = out.toByteArray();
			res = mCom.writeData(buff, buff.length);
			if(res == 0) {
				while(true) {
					byte[] readData = new byte[10];
					res = mCom.readData(readData);
					if(res > 0) {
						if( (readData[0] & 0x08)!=0) {
							res = -112;
						}
						else if((readData[0] & 0x04)!=0) {
							res = -108;
						}
						else if((readData[0] & 0x20)!=0) {
							res = -104;
						}
						else if((readData[0] & 0x40)!=0) {
						 	res = -117;// エラーステータスの取得へ
						}
						else{
						 	res = 0;
						}
						break;
					}
					else if(res < 0) {
						break;// エラー
					}
					retry++;
					if(retry >= TIMEOUT_MAXCNT) {// retry_Max
						res = -109;
						break;
					}
					// 少し待つ
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
				}
			}
			else {
				Log.e(LOG_TAG, "writeData() error " + res);
			}
			return res;
		}

		/**
		 * Same mapping as the socket version: 0x08 gives -103, 0x20 gives -116 and 0x40 gives
		 * -106. Transport failures return SerialCom's code.
		 */
		protected int getErrorStatus() {
			int retry = 0;
			int res = 0;
			if(mCom == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(DLE);out.write(EOT);out.write(3);
			byte buff[] = out.toByteArray();
			res = mCom.writeData(buff, buff.length);
			if(res == 0) {
				while(true) {
					byte[] readData = new byte[10];
					res = mCom.readData(readData);
					if(res > 0) {
						if( (readData[0] & 0x08)!=0) {
							res = -103;
						}
						else if((readData[0] & 0x20)!=0) {
							res = -116;
						}
						else if((readData[0] & 0x40)!=0) {
						 	res = -106;
						}
						else{
						 	res = 0;
						}
						break;
					}
					else if(res < 0) {
						break;// エラー
					}
					retry++;
					if(retry >= TIMEOUT_MAXCNT) {// retry_Max
						res = -109;
						break;
					}
					// 少し待つ
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
				}
			}
			else {
				Log.e(LOG_TAG, "writeData() error " + res);
			}
			return res;
		}

		/**
		 * Same masks as the socket version, 0x60 giving -103 and 0x0c giving -106. getStatus
		 * ignores the result.
		 */
		protected int getPaperStatus() {
			int retry = 0;
			int res = 0;
			if(mCom == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(DLE);out.write(EOT);out.write(4);
			byte buff[] = out.toByteArray();
			res = mCom.writeData(buff, buff.length);
			if(res == 0) {
				while(true) {
					byte[] readData = new byte[10];
					res = mCom.readData(readData);
					if(res > 0) {
						if( (readData[0] & 0x60)!=0) {
							res = -103;
						}
						else if((readData[0] & 0x0c)!=0) {
						 	res = -106;
						}
						else{
						 	res = 0;
						}
						break;
					}
					else if(res < 0) {
						break;// エラー
					}
					retry++;
					if(retry >= TIMEOUT_MAXCNT) {// retry_Max
						res = -109;
						break;
					}
					// 少し待つ
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
					}
				}
			}
			else {
				Log.e(LOG_TAG, "writeData() error " + res);
			}
			return res;
		}

		@Override
		public int getStatus() {
			int res;
			if(mCom == null) {
				Log.e(LOG_TAG, "The device is not open.");
				res = -2;
			}
			else {
				// プリンタステータス
				res = getPrinterStatus();
				if(res == -108) {
					// オフラインステータス
					int offline = getOfflineStatus();
					if(offline == -117) {
						// エラーステータス
						res = getErrorStatus();
						if(res == 0) {
							res = -108;
						}
					}
					else if(offline == -104) {
						getPaperStatus();
						res = -104;
					}
					else if(offline == -112) {
						res = -112;
					}
					else {
						res = -108;
					}
				}
			}
			return res;
		}
	}

	/**
	 * Set by the constructor to the serial or socket transport. Every public operation below
	 * forwards to it.
	 */
	DeviceInterface deviceIf;

	/** ESC/POS Commands */
	private static final byte ESC = 0x1b;
	/**
	 * Used by initCmd and the socket transport. The serial transport declares its own DLE, EOT, GS
	 * and ESC with the same values.
	 */
	private static final byte DLE = 0x10;
	private static final byte GS = 0x1d;
	private static final byte FS = 0x1c;
	private static final byte EOT = 0x04;

	/**
	 * コンストラクタ
	 */
	public PrinterDeviceTp3250(int port, int baudRate, int bitLen, int parityBit, int stopBit, int flowCntl) {
		// Serial settings are only stored here. Nothing is opened until open() is called.
		deviceIf = new SerialInterface(port, baudRate, bitLen, parityBit, stopBit, flowCntl);
		initMember();
	}

	/**
	 * コンストラクタ
	 */
	public PrinterDeviceTp3250(InetAddress ip, int port) {
		deviceIf = new LanInterface(ip, port);
		initMember();
	}

	private void initMember() {
		// mLineChars[0] (48) is the count initCmd compares with mWidth to center the print area.
		mFeedLines = 5;// 給紙行数

		// 1行の文字数
		mLineChars = new int[2];
		mLineChars[0] = 48;
		mLineChars[1] = 64;
	}

	@Override
	public int open() {
		return deviceIf.open();
	}

	@Override
	public void init() throws IOException {
		deviceIf.init();
	}

	@Override
	public int close() {
		return deviceIf.close();
	}

	@Override
	public void write(byte[] data) throws IOException {
		deviceIf.write(data);
	}

	@Override
	public int setImage(byte[] data) {
		return deviceIf.setImage(data);
	}

	@Override
	public int getStatus() {
		return deviceIf.getStatus();
	}

	@Override
	public LinePrinterConvertBase getConverter() {
		LinePrinterConvertBase convert = mLinePrinterConvert;
		if (convert == null) {
			String encode = "ISO-8859-1";
			switch (mCodeType) {
			case CODETYPE_CHINESE:
				encode = "GB2312";
				break;
			case CODETYPE_TAIWANESE:
				encode = "BIG5";
				break;
			case CODETYPE_JAPANESE:
				encode = "MS932";
				break;
			case CODETYPE_THAI:
				encode = "TIS620";
				break;
			case CODETYPE_ARABIC:
				encode = "CP864";
				break;
			}
			convert = new ConvertTp3250(encode);
		}
		return convert;
	}

	@Override
	public int[] getLineChars() {
		// Returns the array itself, so a change made by a caller also changes the count initCmd
		// uses for the margin.
		return mLineChars;
	}

}
