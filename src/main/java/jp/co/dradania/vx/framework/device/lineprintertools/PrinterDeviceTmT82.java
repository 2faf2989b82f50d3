/*
 * Drives a line printer over either a serial port or a TCP socket, picking the transport in the
 * constructor and forwarding open, close, init, write, getStatus and setImage to it through
 * deviceIf. The shared DeviceInterface base builds the full setup command sequence from mCodeType,
 * mLineChars and mWidth, while each transport sends only a short reset when it opens and sends the
 * full sequence later when init() is called. Status queries send a three-byte DLE EOT n request
 * and turn bits of the first reply byte into negative codes, retrying up to 200 times with 5 ms
 * sleeps. Failures are recorded in mLastError; write() throws IOException after setting it, while
 * setImage() returns the code. The expected order is open, then init, write, getStatus or
 * setImage, then close.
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

//	印字Ｄｅｖイｃｅ（ＴＭ-Ｔ８２）
public class PrinterDeviceTmT82 extends LinePrinterDeviceBase {

	/*
	 *   コントロールコード
	*/
	//	ＥＳＣ
	private static final byte ESC = 0x1B;
	//	＜ｇｓ＞
	private static final byte GS = 0x1D;
	//	ＤＬＥ
	private static final byte DLE = 0x10;
	//	ＥＯＴ
	private static final byte EOT = 0x04;
	//　ＦＳ
	private static final byte FS = 0x1C;

	/*
	 *   デバイス接続クラス
	 *     I/O接続Ｉ／Ｆ（シリアル）とｔｃｐ接続Ｉ／Ｆ（ＬＡＮ）
	*/
	private abstract class DeviceInterface {

		/*
		 *  接続処理
		*/
		public abstract int open();
		/*
		 *  切断処理
		*/
		public abstract int close();
		/*
		 *  初期化
		*/
		public abstract void init() throws IOException;
		/*
		 *  ステータス取得処理
		*/
		public abstract int getStatus();
		/*
		 *  オープン時の初期化コマンド
		*/
		protected byte[] initCmd() {
			// Builds the setup sequence in memory only; nothing is sent here. The caller's write()
			// sends the bytes, so the printer receives the commands in exactly the order they are
			// appended below.
			ByteArrayOutputStream cmd = new ByteArrayOutputStream();

			//  Initialize Printer（初期化）
			cmd.write(ESC);
			cmd.write((byte)0x40);

			//  Set horizontal and vertical motion units（基本計算ピッチ設定）
			cmd.write(GS);
			cmd.write((byte)0x50);
			cmd.write((byte)0x00);		//  x
			cmd.write((byte)0x00);		//  y

			//  Enable/disable Automatic Status Back（自動ステータス送信無効）
			cmd.write(GS);
			cmd.write((byte)0x61);
			cmd.write((byte)0x00);

			// Only the character-set commands depend on mCodeType. The Chinese and Taiwanese
			// branches append identical bytes, and English or any unmatched code type falls
			// through to the final else branch.
			if( mCodeType == CodeType.CODETYPE_CHINESE )  {
			
				//  Select an international character set（国際文字選択）
				cmd.write(ESC);
				cmd.write((byte)0x52);
				cmd.write((byte)0x00);		//  n
		
				//	Select Character Code Table（文字コード指定）
				cmd.write(ESC);
				cmd.write((byte)0x74);
				cmd.write((byte)0x13);		//  n
			
				//	Select Kanji character code system（漢字コード体系選択）
				cmd.write(FS);
				cmd.write((byte)0x43);
				cmd.write((byte)0x00);		//  n
			
				//	Select Kanji character mode（漢字モード指定）
				cmd.write(FS);
				cmd.write((byte)0x26);
			} else if( mCodeType == CodeType.CODETYPE_TAIWANESE )  {
			
				//  Select an international character set（国際文字選択）
				cmd.write(ESC);
				cmd.write((byte)0x52);
				cmd.write((byte)0x00);		//  n
			
				//	Select Character Code Table（文字コード指定）
				cmd.write(ESC);
				cmd.write((byte)0x74);
				cmd.write((byte)0x13);		//  n
			
				//	Select Kanji character code system（漢字コード体系選択）
				cmd.write(FS);
				cmd.write((byte)0x43);
				cmd.write((byte)0x00);		//  n
			
				//	Select Kanji character mode（漢字モード指定）
				cmd.write(FS);
				cmd.write((byte)0x26);
			} else if( mCodeType == CodeType.CODETYPE_JAPANESE )  {

				//  Select an international character set（国際文字選択）
				cmd.write(ESC);
				cmd.write((byte)0x52);
				// Japanese is the only branch that sends a non-zero international character set
				// argument; every other branch sends 0x00.
				cmd.write((byte)0x08);		//  n 日本

				//	Select Character Code Table（文字コード指定）
				cmd.write(ESC);
				cmd.write((byte)0x74);
				cmd.write((byte)0x01);		//  n

				//	Select Kanji character code system（漢字コード体系選択）
				cmd.write(FS);
				cmd.write((byte)0x43);
				cmd.write((byte)0x01);		//  n

				//	Cancel Kanji character mode（漢字モード解除）
				cmd.write(FS);
				cmd.write((byte)0x2E);
			} else if( mCodeType == CodeType.CODETYPE_THAI )  {
			
				//  Select an international character set（国際文字選択）
				cmd.write(ESC);
				cmd.write((byte)0x52);
				cmd.write((byte)0x00);		//  n
			
				//	Select Character Code Table（文字コード指定）
				cmd.write(ESC);
				cmd.write((byte)0x74);
				cmd.write((byte)0x1A);		//  n
			
				//	Cancel Kanji character mode（漢字モード解除）
				cmd.write(FS);
				cmd.write((byte)0x2E);
			} else if( mCodeType == CodeType.CODETYPE_ARABIC )  {
			
				//  Select an international character set（国際文字選択）
				cmd.write(ESC);
				cmd.write((byte)0x52);
				cmd.write((byte)0x00);		//  n
			
				//	Select Character Code Table（文字コード指定）
				cmd.write(ESC);
				cmd.write((byte)0x74);
				cmd.write((byte)0xFF);		//  n
			
				//	Cancel Kanji character mode（漢字モード解除）
				cmd.write(FS);
				cmd.write((byte)0x2E);
			} else {
				//  Select an international character set（国際文字選択）
				cmd.write(ESC);
				cmd.write((byte)0x52);
				cmd.write((byte)0x00);		//  n

				//	Select Character Code Table（文字コード指定）
				cmd.write(ESC);
				cmd.write((byte)0x74);
				cmd.write((byte)0x13);		//  n
			
				//	Cancel Kanji character mode（漢字モード解除）
				cmd.write(FS);
				cmd.write((byte)0x2E);			
			}
			
			//  Select character size（文字サイズ指定）
			cmd.write(GS);
			// Size, bold, underline and reverse printing are each sent with argument zero, so
			// every init() leaves these modes in the same state.
			cmd.write((byte)0x21);
			cmd.write((byte)0x00);

			//  Select/Cancel Bold Printing（太字モード指定/解除）
			cmd.write(ESC);
			cmd.write((byte)0x45);
			cmd.write((byte)0x00);

			//  Turn Underline Mode On/Off（下線モード指定）
			cmd.write(ESC);
			cmd.write((byte)0x2D);
			cmd.write((byte)0x00);

			//  Turn White/Black Reverse Printing Mode On/Off（文字反転指定）
			cmd.write(GS);
			cmd.write((byte)0x42);
			cmd.write((byte)0x00);

			//  Set left margin（左マージン設定）
			mLeftMargin = 0;
			if(mLineChars[0] != 0 && mWidth != 0){
				// 印字幅が桁数より狭い場合は中央寄せになるよう左余白を設定
				if(mLineChars[0] > mWidth){
					// Example with 48 columns and mWidth 40: (48-40)/2 = 4, 4*26 = 104, 104/2 =
					// 52. Integer division drops remainders, so 47 and 40 give 3, then 78, then
					// 39.
					mLeftMargin = (mLineChars[0] - mWidth)/2;
					mLeftMargin = mLeftMargin * 26;
					mLeftMargin = mLeftMargin / 2;
				}
			}
			cmd.write(GS);
			cmd.write((byte)0x4c);
			// The margin goes out as two bytes, low byte first. Values are clamped to 0..65535 so
			// that each byte fits. For example, 52 is sent as 52, 0 and 300 is sent as 44, 1.
			if (mLeftMargin <= 0) {
				cmd.write((byte)0x00);
				cmd.write((byte)0x00);
			} else if (65535 <= mLeftMargin) {
				cmd.write((byte)0xFF);
				cmd.write((byte)0xFF);
			} else {
				cmd.write((byte)(mLeftMargin % 256));
				cmd.write((byte)(mLeftMargin / 256));
			}

			// Select character font（文字フォント選択）
			cmd.write((byte)0x1B);
			cmd.write((byte)0x4D);
			cmd.write((byte)0x00);

			return cmd.toByteArray();
		}
		/*
		 *  印字
		*/
		public abstract void write(byte[] data) throws IOException;
		/*
		 *  イメージ印字
		*/
		public abstract int setImage(byte[] image);
	}

	/**
	 * Serial transport built on SerialCom. mCom is null until open() succeeds and is reset to null
	 * by close(). Each status query writes a three-byte request and then polls readData: a
	 * positive result means data arrived, zero means nothing yet, and a negative value is returned
	 * as the method's result.
	 */
	private class SerialInterface extends DeviceInterface {

		/*
		 *  定数宣言
		*/
		/* コントロールコード*/
		//	ＥＳＣ
		private static final byte ESC = 0x1B;
		//	＜ｇｓ＞
		private static final byte GS = 0x1D;
		//	ＤＬＥ
		private static final byte DLE = 0x10;
		//	ＥＯＴ
		private static final byte EOT = 0x04;

		/* ステータス取得リトライ時スリープ時間(ms)*/
		//	ステータス取得リトライ時スリープ時間
		private static final int TIMEOUT_SLEEPTIME	= 5;
		/* ステータス取得リトライ回数*/
		//	ステータス取得リトライ回数
		private static final int TIMEOUT_MAXCNT		= 200;

		/* ＬＯＧタグ*/
		//	ＬＯＧタグ
		private final String LOG_TAG	= "PrinterDeviceTmT82.Serial";

		/* ポート番号*/
		//　ポート番号
		public int mPort;
		/* ボーレート*/
		//　ボーレート
		public int mBaudRate;
		/* ビット長*/
		//　ビット長
		public int mBitLen;
		/* パリティ*/
		//　パリティ
		public int mParityBit;
		/* ストップビット*/
		//　ストップビット
		public int mStopBit;
		/* フロー制御*/
		//　フロー制御
		public int mFlowCntl;

		/**
		 * Set only between a successful open() and the next close(); the other methods treat null
		 * as "device not open".
		 */
		public SerialCom mCom;	// SerialCom オブジェクト
						
		/*
		 *  シリアルコネクター
		*/
		public SerialInterface(int nPort, int nBaudRate, int nBitLen, int nParityBit, int nStopBit, int nFlowCntl) {
			// ポート番号
			mPort = nPort;
			// ボーレート
			mBaudRate = nBaudRate;
			// ビット長
			mBitLen = nBitLen;
			// パリティ
			mParityBit = nParityBit;
			// ストップビット
			mStopBit = nStopBit;
			// フロー制御
			mFlowCntl = nFlowCntl;
		}
		/*
		 *  シリアルデバイスオブジェクト取得
		*/
		private SerialCom getDeviceInstance() {
			SerialCom cls = new SerialCom();
			return cls;
		}
		/*
		 *  デバイス接続
		 *     接続処理のジャンクション
		 *       ・ポートオープン
		 *       ・接続設定
		 *       ・制御モードＯＮ
		 *       ・初期化コマンド送信
		*/
		@Override
		public int open() {
			SerialCom com = null;		// SerialCom オブジェクト
			int nRet = 0;

			// The new port object stays in the local com until opening and configuring both
			// succeed. A failure before that point never assigns it to mCom.
			com = getDeviceInstance();
			nRet = com.open(mPort, 1, "localhost");
			if(nRet != 0){
				Log.e(LOG_TAG, "open() error " + nRet);
			}else{
				nRet = com.connectCom(mBaudRate, mBitLen, mParityBit, mStopBit, mFlowCntl);
				// A configuration failure closes the port through com directly, because close()
				// operates on mCom, which is not assigned yet.
				if(nRet != 0) com.close();
			}
			if(nRet == 0) {
				// 制御モードＯＮ
				mCom = com;
				// From here on, failures call close(), which always sets mCom back to null, so a
				// failed open never leaves mCom set.
				nRet = mCom.setControl(9);
				if (nRet != 0)  {
					Log.e(LOG_TAG, "setControl() error " + nRet);
					//  異常時回線断
					close();
				} else {
					/*
					 *  初期化コマンド
					*/
					nRet = openInit();
					if(nRet != 0)  {
						//  異常時回線断
						close();
					}
				}
			}
			// Returns 0 on success, otherwise the first non-zero code from open, connectCom,
			// setControl or openInit. The return value of close() after a failure is not used.
			return nRet;
		}

		/*
		 *  デバイス切断
		 *     切断処理ジャンクション
		 *       ・制御モードＯＦＦ
		 *       ・回線切断
		 *       ・ポートクローズ
		*/
		@Override
		public int close() {
			int nRet = 0;
			int nFunc = 0;

			// Returns -2 when nothing is open. Otherwise every shutdown step runs even if an
			// earlier one fails.
			if (mCom == null) nRet = -2;
			else {

				//  制御モードＯＦＦ（異常時も切断処理を継続）
				nRet = mCom.setControl(0);
				if(nRet != 0)  {
					Log.e(LOG_TAG, "setControl() error " + nRet);
				}else{
					nRet = 0;
				}
				//  回線切断
				mCom.disconnectCom();
					
				//  ポートのクローズ
				nFunc = mCom.close();
				// Keeps the first failure: a setControl error takes precedence over a close error,
				// and the result of disconnectCom is not checked.
				if(nFunc != 0 && nRet == 0) nRet = nFunc;
			}
			// Cleared on both branches so that a later open() starts from a null mCom.
			mCom = null;
			return nRet;
		}

		/*
		 *  デバイスオープン時の初期化コマンド送信処理
		*/
		private int openInit() {
			int ret = 0;

			//  Initialize Printer（初期化）
			ByteArrayOutputStream cmd = new ByteArrayOutputStream();
			cmd.write(ESC);
			cmd.write((byte)0x40);

			//  Enable/disable Automatic Status Back（自動ステータス送信無効）
			cmd.write(GS);
			cmd.write((byte)0x61);
			cmd.write((byte)0x00);

			byte[] data = cmd.toByteArray();
			// writeData returns 0 on success; any other value is logged and passed back to open().
			ret = mCom.writeData(data, data.length);
			if(ret != 0) Log.e(LOG_TAG, "writeData() error " + ret);

			return ret;
		}

		/*
		 *  デバイス初期化コマンド送信処理
		 *    init()から呼び出し。
		*/
		@Override
		public void init() throws IOException {
			/*
			 *  初期化コマンド
			*/
			byte[] bArray = initCmd();
			// Requires a successful open() first, because write() throws with mLastError -2 while
			// mCom is null.
			write(bArray);
		}

		/*
		 *  プリンタステータス取得。
		 *    ＤＬＥ＋＜ＥＯＴ＞＋１
		 *      プリンタステータス取得コマンド
		*/
		protected int getPrinterStatus() {
			int nRet = 0;
			int nFunc = 0;
			int nWaitCnt = 0;
			byte[] bRead = null;
			byte[] bDdata = null;
			ByteArrayOutputStream bOut = null;

			if (mCom == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}

			bOut = new ByteArrayOutputStream();

			//  ＤＬＥ＋＜ＥＯＴ＞＋１
			bOut.write(DLE);
			bOut.write(EOT);
			bOut.write((byte)1);

			bDdata = bOut.toByteArray();

			// コマンド送信
			nFunc = mCom.writeData(bDdata, bDdata.length);
			// Each empty read (0) counts one try followed by a 5 ms sleep. The 200th empty read
			// ends the wait with -109 after 199 sleeps, about one second. A negative read result
			// is returned unchanged.
			if (nFunc == 0) {
				nWaitCnt = 0;
				while(true)  {
					bRead = new byte[10];
					nFunc = mCom.readData(bRead);
					if(nFunc>0){
						// Only bit 0x08 of the first reply byte is tested: set gives -108, clear
						// gives 0. The remaining bytes of the ten-byte buffer are ignored.
						if ((bRead[0] & (byte)0x08) != 0) {
							//  オフラインあり
							nRet = -108;
						}
						break;
					}else if(nFunc==0)  {
						nWaitCnt += 1;
						if ( nWaitCnt < TIMEOUT_MAXCNT)  {
							try{ Thread.sleep(TIMEOUT_SLEEPTIME); } catch (InterruptedException e) { }
						} else {
							//  タイムアウト
							nRet = -109;
							break;
						}
					}else{
						nRet = nFunc;
						break;
					}
				}
			} else  {
				Log.e(LOG_TAG, "writeData() error " + nFunc);
				nRet = nFunc;
			}
			return nRet;
		}
		/*
		 *  オフラインステータス取得。
		 *    ＤＬＥ＋＜ＥＯＴ＞＋２
		 *      オフラインステータス取得コマンド
		*/
		protected int getOfflineStatus() {
			int nRet = 0;
			int nFunc = 0;
			int nWaitCnt = 0;
			byte[] bRead = null;
			byte[] bDdata = null;
			ByteArrayOutputStream bOut = null;

			if (mCom == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}

			bOut = new ByteArrayOutputStream();

			//  ＤＬＥ＋＜ＥＯＴ＞＋２
			bOut.write(DLE);
			bOut.write(EOT);
			bOut.write((byte)2);

			bDdata = bOut.toByteArray();
			// コマンド送信
			nFunc = mCom.writeData(bDdata, bDdata.length);
			if (nFunc == 0) {
				nWaitCnt = 0;
				while(true)  {
					bRead = new byte[10];
					nFunc = mCom.readData(bRead);
					if(nFunc>0){
						// Bits are tested in a fixed priority: 0x08 gives -112, then 0x04 gives
						// -108, then 0x20 gives -104, then 0x40 gives -117, and no set bit gives
						// 0. For example, a reply byte of 0x24 returns -108 because 0x04 is tested
						// before 0x20.
						if ((bRead[0] & (byte)0x08) != 0) {
							nRet = -112;
							break;
						}
						if ((bRead[0] & (byte)0x04) != 0) {
							nRet = -108;
							break;
						}
						if ((bRead[0] & (byte)0x20) != 0) {
							nRet = -104;
							break;
						}
						if ((bRead[0] & (byte)0x40) != 0) {
							nRet = -117;
						}
						break;
					}else if(nFunc==0)  {
						nWaitCnt += 1;
						if ( nWaitCnt < TIMEOUT_MAXCNT)  {
							try{ Thread.sleep(TIMEOUT_SLEEPTIME); } catch (InterruptedException e) { }
						} else {
							//  タイムアウト
							nRet = -109;
							break;
						}
					}else{
						nRet = nFunc;
						break;
					}
				}
			} else  {
				Log.e(LOG_TAG, "writeData() error " + nFunc);
				nRet = nFunc;
			}
			return nRet;
		}

		/*
		 *  ロールぺーパーステータス取得
		 *    ＤＬＥ＋＜ＥＯＴ＞＋４
		 *      ロールペーパーステータス取得コマンド
		*/
		protected int getPaperStatus() {
			int nRet = 0;
			int nFunc = 0;
			int nWaitCnt = 0;
			byte[] bRead = null;
			byte[] bDdata = null;
			ByteArrayOutputStream bOut = null;

			if (mCom == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}

			bOut = new ByteArrayOutputStream();

			//  ＤＬＥ＋＜ＥＯＴ＞＋４
			bOut.write(DLE);
			bOut.write(EOT);
			bOut.write((byte)4);

			bDdata = bOut.toByteArray();
			// コマンド送信
			nFunc = mCom.writeData(bDdata, bDdata.length);
			if (nFunc == 0) {
				nWaitCnt = 0;
				while(true)  {
					bRead = new byte[10];
					nFunc = mCom.readData(bRead);
					if(nFunc>0){
						// Any bit of mask 0x60 gives -103; failing that, any bit of mask 0x0c
						// gives -106; otherwise 0. For example, 0x0C returns -106 and 0x2C returns
						// -103.
						if ((bRead[0] & (byte)0x60) != 0) {
							nRet = -103;
							break;
						}
						if ((bRead[0] & (byte)0x0c) != 0) {
							nRet = -106;
							break;
						}
						break;
					}else if(nFunc==0)  {
						nWaitCnt += 1;
						if ( nWaitCnt < TIMEOUT_MAXCNT)  {
							try{ Thread.sleep(TIMEOUT_SLEEPTIME); } catch (InterruptedException e) { }
						} else {
							//  タイムアウト
							nRet = -109;
							break;
						}
					}else{
						nRet = nFunc;
						break;
					}
				}
			} else  {
				Log.e(LOG_TAG, "writeData() error " + nFunc);
				nRet = nFunc;
			}
			return nRet;
		}

		/*
		 *  エラーステータス取得
		 *    ＤＬＥ＋＜ＥＯＴ＞＋３
		 *      エラーステータス取得コマンド
		*/
		protected int getErrorStatus() {
			int nRet = 0;
			int nFunc = 0;
			int nWaitCnt = 0;
			byte[] bRead = null;
			byte[] bDdata = null;
			ByteArrayOutputStream bOut = null;

			if (mCom == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}

			bOut = new ByteArrayOutputStream();

			//  ＤＬＥ＋＜ＥＯＴ＞＋３
			bOut.write(DLE);
			bOut.write(EOT);
			bOut.write((byte)3);

			bDdata = bOut.toByteArray();
			// コマンド送信
			nFunc = mCom.writeData(bDdata, bDdata.length);
			if (nFunc == 0) {
				nWaitCnt = 0;
				while(true)  {
					bRead = new byte[10];
					nFunc = mCom.readData(bRead);
					if(nFunc>0){
						// Priority order: 0x08 gives -103, 0x20 gives -116, 0x40 gives -106, and
						// no set bit gives 0.
						if ((bRead[0] & (byte)0x08) != 0) {
							nRet = -103;
							break;
						}
						if ((bRead[0] & (byte)0x20) != 0) {
							nRet = -116;
							break;
						}
						if ((bRead[0] & (byte)0x40) != 0) {
							nRet = -106;
							break;
						}
						break;
					}else if(nFunc==0)  {
						nWaitCnt += 1;
						if ( nWaitCnt < TIMEOUT_MAXCNT)  {
							try{ Thread.sleep(TIMEOUT_SLEEPTIME); } catch (InterruptedException e) { }
						} else {
							//  タイムアウト
							nRet = -109;
							break;
						}
					}else{
						nRet = nFunc;
						break;
					}
				}
			} else  {
				Log.e(LOG_TAG, "writeData() error " + nFunc);
				nRet = nFunc;
			}
			return nRet;
		}

		/*
		 *  デバイスステータス取得
		 *     プリンタステータスがオフラインの場合、下記で詳細を取得
		 *       ・オフラインステータス取得
		 *       ・ロールペーパーステータス取得
		 *       ・エラーステータス取得
		*/
		@Override
		public int getStatus() {
			int ret = 0;

			if (mCom == null)  {
				Log.e(LOG_TAG, "The device is not open.");
				ret = -2;
			} else  {
				/* プリンタステータス取得*/
				ret = getPrinterStatus();
				/* ＯＫの場合…終了*/
				if (ret == 0) {
					//  処理なし
				} else if (ret == -108) {
					/* オフラインステータス取得*/
					int ret2 = getOfflineStatus();
					// An offline detail of -117 triggers the error query, and an error query
					// reporting 0 falls back to -108. Example: offline byte 0x40 followed by error
					// byte 0x20 yields -116.
					if(ret2 == -117) {
						/* エラーステータスの取得結果を返す*/
						int ret3 = getErrorStatus();
						if(ret3 == 0) ret3 = -108;
						ret = ret3;
					}else if(ret2 == -104){
						/* ロールペーパーステータス取得*/
						getPaperStatus();
						ret = -104;
					}else if(ret2 == -112){
						ret = -112;
					}else{
						// Any other offline result, including 0 or a -109 timeout, is reported as
						// plain -108.
						ret = -108;
					}
				}
			}
			// Printer query results other than 0 and -108, such as a -109 timeout or a negative
			// read code, reach here unchanged.
			return ret;
		}

		/*
		 *  デバイス印字処理
		*/
		@Override
		public void write(byte[] data) throws IOException {
			int count = 0;
			int len = 0;
			int off = 0;
			int status = 0;
			byte[] bWriteData = null;

			if (mCom == null) {
				mLastError = -2;
				throw new IOException("The device is not open.");
			}

			// An empty array returns without any I/O, but only after the open check above has
			// passed.
			if (data.length != 0) {
				while (off < data.length) {
					// DSR ON待ち
					count = 0;
					// Each pass that finds bit 0x02 of the control state clear first runs a full
					// getStatus(), so a printer error aborts at once with that code in mLastError.
					// Otherwise the wait gives up with -109 on the 200th pass.
					while(true){
						int[] states = new int[1];
						mCom.getControl(states);
						if((states[0] & 0x02) != 0) break;
						// DSR OFF
						status = getStatus();
						if(status != 0){
							mLastError = status;
							throw new IOException("Device status error.");
						}
						// TIMEOUT
						count++;
						if ( count >= TIMEOUT_MAXCNT)  {
							mLastError = -109;
							throw new IOException("Device DSR off.");
						} else {
							try{ Thread.sleep(TIMEOUT_SLEEPTIME); } catch (InterruptedException e) { }
						}
					}

					// 最大200バイトずつ送信
					if(data.length - off > 200) len = 200;
					else len = data.length - off;
					bWriteData = new byte[len];
					System.arraycopy(data, off, bWriteData, 0, len);
					status = mCom.writeData(bWriteData,  len);
					if(status != 0) {
						Log.e(LOG_TAG, "writeData() error " + status);
						mLastError = status;
						// A -8 from writeData is kept as the error unchanged. For any other code,
						// a status query runs and replaces mLastError when it reports a non-zero
						// status, so the caller sees the printer's condition when one exists.
						if (status != -8) {
							status = getStatus();
							if(status != 0) mLastError = status;
						}
						throw new IOException();
					}

					// 送信完了待ち
					status = mCom.getEndStatus();
					if(status != 0) {
						Log.e(LOG_TAG, "getEndStatus() error " + status);
						if( status == -8)
						{
							mLastError = status;
						}
						else {
							mLastError = status;
							status = getStatus();
							if(status != 0) mLastError = status;
						}
						throw new IOException();
					}
					off += len;
				}
			}
		}

		/*
		 *  デバイス印字処理（イメージ）
		*/
		@Override
		public int setImage(byte[] image) {
			int count = 0;
			int rc = 0;
			int off = 0;
			int len = 0;
			int status = 0;

			// Unlike write(), failures are returned as codes rather than thrown. One status check
			// runs before the first chunk; if the port is not open it yields -2, which is
			// returned. An empty image returns 0 without touching the port.
			if (image.length != 0)   {
				status = getStatus();
				if (status == 0)  {
					int l = image.length;
					byte[] bWriteData = null;
					while (off < l) {
						count = 0;
						while (true) {
							// Here the line state is read through SerialCom.getStatus into a
							// Status holder rather than through getControl. A failing read reports
							// the printer status when it is non-zero, and the raw SerialCom code
							// otherwise.
							SerialCom.Status[] args = { mCom.new Status() };
							status = mCom.getStatus(args);
							if(status != 0) {
								mLastError = getStatus();
								if(mLastError == 0) mLastError = status;
								return mLastError;
							}

							// DSR ON なら送信
							if (args[0].DSR) {
								break;
							}
							// DSR OFF のままタイムアウト
							count++;
							// As in write(), the 200th pass without the line set returns -109.
							if ( count >= TIMEOUT_MAXCNT)  {
								mLastError = -109;
								return mLastError;
							} else {
								try{ Thread.sleep(TIMEOUT_SLEEPTIME); } catch (InterruptedException e) { }
							}
						}

						// 最大200バイトずつ送信
						len = l - off;
						if (len > 200) len = 200;
						bWriteData = new byte[len];
						System.arraycopy(image, off, bWriteData, 0, len);
						status = mCom.writeData(bWriteData, bWriteData.length);
						// Write and completion failures return the raw SerialCom code without a
						// status lookup, unlike write().
						if(status != 0) {
							Log.e(LOG_TAG, "writeData() error " + status);
							mLastError = status;
							return mLastError;
						}

						// 送信完了待ち
						status = mCom.getEndStatus();
						if(status != 0) {
							Log.e(LOG_TAG, "getEndStatus() error " + status);
							mLastError = status;
							return mLastError;
						}

						off += len;
					}
				} else {
					mLastError = status;
					rc = mLastError;
				}
			}
			return rc;
		}
	}

	/**
	 * TCP transport. open, close, write and getStatus each run their socket work on a new thread
	 * and block in join() until it ends, receiving results through the openRes, closeRes,
	 * getStatusRes and writeRes fields. The protected status helpers are called from inside the
	 * getStatus thread.
	 */
	private class LanInterface extends DeviceInterface {

		/*
		 *  定数宣言
		*/
		//	ＬＯＧタグ
		private final String LOG_TAG	= "PrinterDeviceTmT82.Lan";

		/* ステータス取得リトライ時スリープ時間(ms)*/
		//	ステータス取得リトライ時スリープ時間
		private static final int TIMEOUT_SLEEPTIME	= 5;
		/* ステータス取得リトライ回数*/
		//	ステータス取得リトライ回数
		private static final int TIMEOUT_MAXCNT		= 200;

		/* タイムアウト*/
		//	タイムアウト
		private static final int TIMEOUT	= 1000;

		/* コントロールコード*/
		//	ＥＳＣ
		private static final byte ESC = 0x1B;
		//	＜ｇｓ＞
		private static final byte GS = 0x1D;
		//	ＤＬＥ
		private static final byte DLE = 0x10;
		//	ＥＯＴ
		private static final byte EOT = 0x04;

		InetAddress mIp;		// IPアドレス
		int mPort	= 0;		// ポート番号		

		private Socket mSocket	= null;
		private BufferedOutputStream mOut	= null;
		private BufferedInputStream mIn	= null;

		/**
		 * Written by the worker threads and read after join(); join() ensures the worker's writes
		 * are visible to the calling thread.
		 */
		private int openRes = 0;
		private int closeRes = 0;
		private int getStatusRes = 0;
		private int writeRes = 0;
		
		/*
		 *  LANコネクター
		*/
		public LanInterface(InetAddress ip, int port) {
			// IPアドレス
			mIp = ip;
			// ポート番号
			mPort = port;
		}
		/*
		 *  デバイス接続処理本体
		 *    接続処理のジャンクション
		 *      ・ソケット接続
		 *      ・ストリーム作成
		 *      ・タイムアウト設定
		 *      ・データのバッファリングをしない
		 *      ・デバイス初期化
		*/
		@Override
		public int open() {

			Thread thread	= new Thread() {
				@Override
				public void run() {
					try{
						/*
						 *  ソケット接続
						*/
						openRes = 0;

						// This Socket constructor connects before returning and throws IOException
						// on failure, which the catch below turns into -109.
						mSocket = new Socket(mIp, mPort);
						if(mSocket.isConnected()){

							/*
							 *  各種ストリームの生成
							*/
							mOut = new BufferedOutputStream(mSocket.getOutputStream());
							// The 1000 ms read timeout set below makes a blocked read in a status
							// query throw SocketTimeoutException, an IOException, after one
							// second. Disabling TCP delay sends small command writes without
							// waiting to batch them.
							mIn = new BufferedInputStream(mSocket.getInputStream());

							//  タイムアウト設定
							mSocket.setSoTimeout(TIMEOUT);
							//  データをバッファリングしない
							mSocket.setTcpNoDelay(true);

							/*
							 *  初期化
							*/
							openRes = openInit();
							// If the reset fails, close() runs on this worker thread; it joins its
							// own thread and nulls mSocket, and open() returns -109 from openInit.
							if(openRes != 0) close();
						}else{
							//  エラー：接続失敗
							mSocket = null;
							openRes = -109;
						}
					}catch(IOException e){
						//  エラー：接続失敗
						if(mSocket != null) close();
						// close() runs only when a socket object exists. Connect and setup
						// failures both return -109.
						openRes = -109;
					}
				}
			};

			thread.start();
			try {
				// If the caller is interrupted while waiting, openRes is returned as it stands at
				// that moment.
				thread.join();
			} catch (InterruptedException e) { }

			return openRes;
		}

		/*
		 *  デバイスオープン時の初期化コマンド送信処理
		*/
		protected int openInit() {
			int ret = 0;
	
			/*
			 *  初期化コマンド
			*/
			ByteArrayOutputStream cmd = new ByteArrayOutputStream();

			//  Initialize Printer（初期化）
			cmd.write(ESC);
			cmd.write((byte)0x40);

 			//  Enable/disable Automatic Status Back（自動ステータス送信無効）
			cmd.write(GS);
			cmd.write((byte)0x61);
			cmd.write((byte)0x00);
	
			try{
				// The bytes are flushed out of the buffered stream immediately. A disconnected
				// socket or an IOException gives -109.
				if(mSocket.isConnected()){
					mOut.write(cmd.toByteArray());
					mOut.flush();
				}else{ ret = -109; }
			}catch(IOException e){ ret = -109; }

			return ret;
		}

		/*
		 *  デバイス切断処理
		 *    切断処理ジャンクション
		 *      ・ストリームクローズ
		 *      ・ソケットクローズ
		*/
		@Override
		public int close() {
			// Flush and close failures are only logged, so closeRes is 0 whenever a socket existed
			// and -2 only when none was open.
			closeRes = 0;

			Thread thread	= new Thread() {
				@Override
				public void run() {

					/* 接続されているか*/
					if(mSocket == null){
						Log.e(LOG_TAG, "The device is not open.");
						closeRes = -2;
					}else{
						//  ストリームクローズ
						if(mOut != null){
							try{
								mOut.flush();
							}catch(IOException e){
								//  エラーは無視
								Log.e(LOG_TAG, "Stream flush error.");
							}
							try{
								mOut.close();
							}catch(IOException e){
								//  エラーは無視
								Log.e(LOG_TAG, "Stream close error.");
							}
							// Nulling the streams makes write() and the status queries report the
							// device as not open (-2).
							mOut = null;
						}
						if(mIn != null){
							try{
								mIn.close();
							}catch(IOException e){
								//  エラーは無視
								Log.e(LOG_TAG, "Stream close error.");
							}
							mIn = null;
						}
						//  ソケットクローズ
						try{
							mSocket.close();
						}catch(IOException e){
							//  エラーは無視
							Log.e(LOG_TAG, "Socket close error.");
						}
						mSocket = null;
					}
				}
			};

			thread.start();
			try {
				thread.join();
			} catch (InterruptedException e) { }


			return closeRes;
		}

		/*
		 *  デバイス印字処理
		*/
		@Override
		public void write(byte[] data) throws IOException {

			// Works only after a successful open(). A full getStatus() runs before every non-empty
			// write, so a printer error throws before any bytes are sent.
			if (mOut == null) {
				mLastError = -2;
				throw new IOException("The device is not open.");
			}

			if (data.length != 0) {

				int status = getStatus();
				if (status != 0) {
					mLastError = status;
					throw new IOException("Device status error.");
				}

				// The whole array goes out in one write and flush, with no 200-byte chunking.
				writeRes = 0;
				Thread thread	= new Thread() {
					@Override
					public void run() {

						if(mSocket.isConnected()){
							try{
								mOut.write(data);
								mOut.flush();
							}catch(IOException e){
								e.printStackTrace();
								writeRes = -109;
							}
						}
					}
				};
	
				thread.start();
				try {
					thread.join();
				} catch (InterruptedException e) { }
				// An IOException during the write or flush surfaces as -109 in mLastError and a
				// thrown IOException.
				if (writeRes == -109)  {
					mLastError = -109;
					throw new IOException("Device connect error.");
				}
			}
		}
		/*
		 *  オフラインステータス取得。
		 *    ＤＬＥ＋＜ＥＯＴ＞＋２
		 *      オフラインステータス取得コマンド
		*/
		protected int getOfflineStatus() {
			// Starts at -117 and keeps that value when an IOException occurs, such as the
			// one-second read timeout, or when bit 0x40 is set. A reply with none of the tested
			// bits gives 0. getStatus treats -117 as the signal to run the error query.
			int nRet = -117;
			int nCnt = 0;
			byte[] bDdata = null;
			byte[] bRead = null;


			if (mOut == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}

			ByteArrayOutputStream bOut = new ByteArrayOutputStream();

			//  ＤＬＥ＋＜ＥＯＴ＞＋２
			bOut.write(DLE);
			bOut.write(EOT);
			bOut.write((byte)2);

			bDdata = bOut.toByteArray();
			try{
				if(!mSocket.isConnected()){
					return -109;
				}
				// コマンド送信
				mOut.write(bDdata);
				mOut.flush();

				// ステータス取得
				nCnt = 0;
				while(true)  {
					bRead = new byte[10];
					// A non-positive read result, such as -1 at end of stream, counts as one empty
					// try; the 200th such try gives -109.
					if(mIn.read(bRead) > 0){
						if ((bRead[0] & (byte)0x08) != 0) {
							nRet = -112;
							break;
						}
						if ((bRead[0] & (byte)0x04) != 0) {
							nRet = -108;
							break;
						}
						if ((bRead[0] & (byte)0x20) != 0) {
							nRet = -104;
							break;
						}
						if ((bRead[0] & (byte)0x40) == 0) {
							nRet = 0;
						}
						break;
					}
					nCnt += 1;
					if(nCnt >= TIMEOUT_MAXCNT)  {
						//  タイムアウト
						nRet = -109;
						break;
					}
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e){
					}
				}
			}catch(IOException e){ }

			return nRet;
		}
	
		/*
		 *  プリンタステータス取得。
		 *    ＤＬＥ＋＜ＥＯＴ＞＋１
		 *      プリンタステータス取得コマンド
		*/
		protected int getPrinterStatus() {
			int nRet = 0;
			int nCnt = 0;
			byte[] bDdata = null;
			byte[] bRead = null;

			if (mOut == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}

			ByteArrayOutputStream bOut = new ByteArrayOutputStream();

			//  ＤＬＥ＋＜ＥＯＴ＞＋１
			bOut.write(DLE);
			bOut.write(EOT);
			bOut.write((byte)1);

			bDdata = bOut.toByteArray();
			try{
				if(!mSocket.isConnected()){
					return -109;
				}
				// コマンド送信
				mOut.write(bDdata);
				mOut.flush();

				// ステータス取得
				nCnt = 0;
				while(true)  {
					bRead = new byte[10];
					if(mIn.read(bRead) > 0){
						// Same test as the serial query: 0x08 gives -108. An IOException,
						// including a read timeout, gives -117, which getStatus reports as -108.
						if ((bRead[0] & (byte)0x08) != 0) {
							//  オフラインあり
							nRet = -108;
						}
						break;
					}
					nCnt += 1;
					if(nCnt >= TIMEOUT_MAXCNT)  {
						//  タイムアウト
						nRet = -109;
						break;
					}
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e){
					}
				}
			}catch(IOException e){
				nRet = -117;
			}

			return nRet;
		}

		/*
		 *  ロールぺーパーステータス取得
		 *    ＤＬＥ＋＜ＥＯＴ＞＋４
		 *      ロールペーパーステータス取得コマンド
		*/
		protected int getPaperStatus() {
			int nRet = 0;
			int nCnt = 0;
			byte[] bDdata = null;
			byte[] bRead = null;

			if (mOut == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}

			ByteArrayOutputStream bOut = new ByteArrayOutputStream();

			//  ＤＬＥ＋＜ＥＯＴ＞＋４
			bOut.write(DLE);
			bOut.write(EOT);
			bOut.write((byte)4);

			bDdata = bOut.toByteArray();
			try{
				if(!mSocket.isConnected()){
					return -109;
				}
				// コマンド送信
				mOut.write(bDdata);
				mOut.flush();

				// ステータス取得
				nCnt = 0;
				while(true)  {
					bRead = new byte[10];
					if(mIn.read(bRead) > 0){
						// Same masks and priority as the serial paper query. An IOException gives
						// -117.
						if ((bRead[0] & (byte)0x60) != 0) {
							nRet = -103;
							break;
						}
						if ((bRead[0] & (byte)0x0c) != 0) {
							nRet = -106;
						}
						break;
					}
					nCnt += 1;
					if(nCnt >= TIMEOUT_MAXCNT)  {
						//  タイムアウト
						nRet = -109;
						break;
					}
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e){
					}
				}
			}catch(IOException e){
				nRet = -117;
			}

			return nRet;
		}
	
		/*
		 *  デバイス初期化
		*/
		@Override
		public void init() throws IOException {
			// The setup sequence goes through write(), so it is preceded by a status check and
			// sent as one piece.
			write(initCmd());
		}
	
		/*
		 *  エラーステータス取得
		 *    ＤＬＥ＋＜ＥＯＴ＞＋３
		 *      エラーステータス取得コマンド
		*/
		protected int getErrorStatus() {
			int nRet = 0;
			int nCnt = 0;
			byte[] bDdata = null;
			byte[] bRead = null;

			if (mOut == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}

			ByteArrayOutputStream bOut = new ByteArrayOutputStream();

			//  ＤＬＥ＋＜ＥＯＴ＞＋３
			bOut.write(DLE);
			bOut.write(EOT);
			bOut.write((byte)3);

			bDdata = bOut.toByteArray();
			try{
				if(!mSocket.isConnected()){
					return -109;
				}
				// コマンド送信
				mOut.write(bDdata);
				mOut.flush();

				// ステータス取得
				nCnt = 0;
				while(true)  {
					bRead = new byte[10];
					if(mIn.read(bRead) > 0){
						// Same priority as the serial error query: 0x08 gives -103, 0x20 gives
						// -116, 0x40 gives -106, otherwise 0. An IOException gives -117.
						if ((bRead[0] & (byte)0x08) != 0) {
							nRet = -103;
							break;
						}
						if ((bRead[0] & (byte)0x20) != 0) {
							nRet = -116;
							break;
						}
						if ((bRead[0] & (byte)0x40) != 0) {
							nRet = -106;
						}
						break;
					}
					nCnt += 1;
					if(nCnt >= TIMEOUT_MAXCNT)  {
						//  タイムアウト
						nRet = -109;
						break;
					}
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e){
					}
				}
			}catch(IOException e){
				nRet = -117;
			}

			return nRet;
		}

		/*
		 *  デバイスステータス取得
		 *    プリンタステータスがオフラインの場合、下記で詳細を取得
		 *      ・オフラインステータス取得
		 *      ・ロールペーパーステータス取得
		 *      ・エラーステータス取得
		*/
		@Override
		public int getStatus() {
			// Any printer query result other than 0 or -108, including -109 and -117, is reported
			// as -108, and an error query returning -117 or 0 also becomes -108.
			getStatusRes = 0;

			Thread thread	= new Thread() {
				@Override
				public void run() {

					if (mOut == null) {
						Log.e(LOG_TAG, "The device is not open.");
						getStatusRes = -2;
					} else  {
						/* プリンタステータス取得*/
						int ret = getPrinterStatus();
						if (ret == 0) {
							getStatusRes = 0;
						} else if (ret == -108) {
							/* オフラインステータス取得*/
							int ret2 = getOfflineStatus();
							// Example: the offline query hits the read timeout (-117), so the
							// error query runs; if its reply byte has 0x20 set, the result is
							// -116.
							if(ret2 == -117) {
								/* エラーステータスの取得結果を返す*/
								int ret3 = getErrorStatus();
								if (ret3 == -117 || ret3 == 0) {
									getStatusRes = -108;
								} else {
									getStatusRes = ret3;
								}
							}else if(ret2 == -104){
								/* ロールペーパーステータス取得*/
								getPaperStatus();
								getStatusRes = -104;
							}else if(ret2 == -112){
								getStatusRes = -112;
							}else{
								//  デバイス「オフライン」
								getStatusRes = -108;
							}
						} else {
							//  デバイス「オフライン」
							getStatusRes = -108;
						}
					}
				}
			};

			thread.start();
			try {
				thread.join();
			} catch (InterruptedException e) { }

			return getStatusRes;
		}
	
		/*
		 *  デバイスイメージ印字
		*/
		@Override
		public int setImage(byte[] image) {
			// Delegates to write(), so an image gets the same status check and single send. On
			// failure it returns the code write() left, through getLastError(); an empty image
			// returns 0.
			int ret = 0;
			if (image.length != 0)   {
				try {
					write(image);
				} catch (IOException e) {
					// エラー情報はwrite(image)で設定済み
					ret = getLastError();
				}
			}
			return ret;
		}
	}


	/**
	 * Called by both constructors after the transport is built. mLineChars[0] is the column count
	 * that initCmd compares with mWidth when centring.
	 */
	private void initMember(){
		mFeedLines = 5;

		mLineChars = new int[2];
		mLineChars[0] = 48;		//半角
 		mLineChars[1] = 64;		//全角

	}

	/**
	 * The transport chosen by the constructor; every device call below delegates to it.
	 */
	DeviceInterface deviceIf;

	/* コンストラクタ*/
	/*
	 *     I/F：RS-232IF
	 *     port：ポート番号
	 *     baudRate：ボーレート
	 *     bitLen：データビット
	 *     parityBit：パリティビット
	 *     stopBit：ストップビット
	 *     flowCntl：フロー制御
	*/
	public PrinterDeviceTmT82(int port, int baudRate, int bitLen, int parityBit, int stopBit, int flowCntl) {
			// Construction performs no I/O; the port is opened only by open().
			deviceIf = new SerialInterface(port, baudRate, bitLen, parityBit, stopBit, flowCntl);
			initMember();
	}
	/*
	 *     I/F：LAN
	 *     ip：IPアドレス
	 *     port：ポート番号
	*/
	public PrinterDeviceTmT82(InetAddress ip, int port) {

		deviceIf = new LanInterface(ip, port);
		initMember();
	}

	/*
	 *  コネクター切断
	*/
	@Override
	public int close() {
		return deviceIf.close();
	}

	/*
	 *  表言語表現文字変換オブジェクト取得
	*/
	@Override
	public LinePrinterConvertBase getConverter() {

		// Returns a converter already held in mLinePrinterConvert. Otherwise it builds a new
		// ConvertTmT82 for the charset matching mCodeType on each call, and does not store it.
		if (mLinePrinterConvert != null)
			return mLinePrinterConvert;

		String c;
		switch (mCodeType) {
		case	CODETYPE_CHINESE:	c = "GB2312";	break;
		case	CODETYPE_JAPANESE:	c = "MS932";		break;
		case	CODETYPE_TAIWANESE:	c = "BIG5";		break;
		case	CODETYPE_THAI:	c = "TIS620";		break;
		case	CODETYPE_ARABIC:	c = "CP864"; break;
		case	CODETYPE_ENGLISH:
		// English and any code type not listed use ISO-8859-1, matching the final else branch of
		// initCmd.
		default:					c = "ISO-8859-1";	break;
		}
		return new ConvertTmT82(c);
	}

	/*
	 *  コネクター接続
	*/
	@Override
	public int open() {
		return deviceIf.open();
	}

	/*
	 *  初期化
	*/
	@Override
	public void init() throws IOException {
		deviceIf.init();
	}

	/*
	 *  デバイス印字処理
	*/
	@Override
	public void write(byte[] data) throws IOException {
		deviceIf.write(data);
	}

	/*
	 *  ステータス取得
	*/
	@Override
	public int getStatus() {
		return deviceIf.getStatus();
	}

	/*
	 *  イメージ印字処理
	*/
	@Override
	public int setImage(byte[] image) {
		return deviceIf.setImage(image);
	}


	/*
	 *   印字桁数を取得
	*/
	@Override
	public int[] getLineChars() {
		// Returns the array itself rather than a copy, so changes made by a caller alter the
		// column count that initCmd uses.
		return mLineChars;
	}
}
