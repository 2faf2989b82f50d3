/*
 * Drives a line printer over either a serial port or a TCP socket by sending it printer command
 * byte sequences and reading back one-byte status replies. The constructor chosen picks one
 * transport object, and every public operation (open, init, write, setImage, getStatus, close) is
 * forwarded to it. Both transports build the same setup sequence from the code type, line widths
 * and margin held in the base class. They record failures as negative codes in mLastError before
 * returning or throwing. A caller opens the device first, because init, write and setImage all
 * need the connection that open creates; close drops it again.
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
 * Holds one transport in deviceIf and fills the base-class defaults for feed lines and characters
 * per line. The code type decides both the charset given to the converter and the command bytes
 * sent at init.
 */
public class PrinterDeviceTmT88 extends LinePrinterDeviceBase{
	/**
	 * Prefix bytes that start the printer commands assembled in this class; each is written into a
	 * command buffer as a single byte.
	 */
	private static final byte ESC = (byte)0x1B;
	private static final byte GS = (byte)0x1D;
	private static final byte FS = (byte)0x1C;
	private static final byte EOT = (byte)0x04;
	private static final byte DLE = (byte)0x10;
	
	/**
	 * Common shape of the serial and network transports. Each subclass keeps its own connection
	 * handle and reports a missing connection as -2. initCmd is shared because the setup bytes are
	 * the same for both, and it reads the outer class's mCodeType, mLineChars and mWidth.
	 */
	private abstract class DeviceInterface {
		public abstract void init() throws IOException;	// 初期化
		public abstract int open();						// 通信開始
		public abstract int close();					// 通信終了
		public abstract int getStatus();				// ステータス取得
		public abstract int setImage(byte[] image);		// 画像転送
		public abstract void write(byte[] data) throws IOException;	// データ転送
		
		/**
		 * 初期化コマンド取得
		 */
		protected byte[] initCmd() {
			// Builds the full setup sequence into one buffer in a fixed order: reset, pitch,
			// automatic status off, character set for the code type, then text styles, left margin
			// and font. Sending the reset first means it cannot undo the settings that follow it.
			// The caller passes the bytes to write, so they reach the printer only through an open
			// connection.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			bos.write(ESC);
			bos.write('@');							// 初期化
			
			bos.write(GS);
			bos.write('P');
			bos.write((byte)0);						// 基本計算ピッチ(横)=0
			bos.write((byte)0);						// 基本計算ピッチ(縦)=0

			bos.write(GS);
			bos.write('a');
			bos.write((byte)0);						// 自動ステータス送信=無効
			
			// Each branch sets the international character set, the code page and the kanji mode
			// for the code type. The Chinese and Taiwanese branches send identical bytes, and any
			// code type not listed falls through to the last branch.
			if (mCodeType == CodeType.CODETYPE_CHINESE) {
				bos.write(ESC);
				bos.write('R');
				bos.write((byte)0);					// 国際文字=0
				
				bos.write(ESC);
				bos.write('t');
				bos.write((byte)19);				// コードページ
				
				bos.write(FS);
				bos.write('C');						// 漢字コード体系選択
				bos.write((byte)0);				
				
				bos.write(FS);
				bos.write('&');						// 漢字モードON
				
			} else if (mCodeType == CodeType.CODETYPE_TAIWANESE) {
				bos.write(ESC);
				bos.write('R');
				bos.write((byte)0);					// 国際文字=0
				
				bos.write(ESC);
				bos.write('t');
				bos.write((byte)19);				// コードページ
				
				bos.write(FS);
				bos.write('C');						// 漢字コード体系選択
				bos.write((byte)0);				
				
				bos.write(FS);
				bos.write('&');						// 漢字モードON
				
			} else if (mCodeType == CodeType.CODETYPE_JAPANESE) {
				bos.write(ESC);
				bos.write('R');
				bos.write((byte)8);					// 国際文字=日本
				
				bos.write(ESC);
				bos.write('t');
				bos.write((byte)1);					// コードページ
				
				bos.write(FS);
				bos.write('C');						// 漢字コード体系選択
				bos.write((byte)1);
				
				bos.write(FS);
				bos.write('.');						// 漢字モードOFF
				
			} else if (mCodeType == CodeType.CODETYPE_THAI) {
				bos.write(ESC);
				bos.write('R');
				bos.write((byte)0);					// 国際文字=アメリカ
				
				bos.write(ESC);
				bos.write('t');
				bos.write((byte)26);				// コードページ
				
				bos.write(FS);
				bos.write('.');						// 漢字モードOFF
				
			} else if (mCodeType == CodeType.CODETYPE_ARABIC) {
				bos.write(ESC);
				bos.write('R');
				bos.write((byte)0);					// 国際文字=アメリカ
				
				bos.write(ESC);
				bos.write('t');
				bos.write((byte)255);				// コードページ=User Defined Page			
				
				bos.write(FS);
				bos.write('.');						// 漢字モードOFF
				
			} else {
				bos.write(ESC);
				bos.write('R');
				bos.write((byte)0);					// 国際文字=アメリカ
				
				bos.write(ESC);
				bos.write('t');
				bos.write((byte)19);				// コードページ
				
				bos.write(FS);
				bos.write('.');						// 漢字モードOFF
			}
			
			bos.write(GS);
			bos.write('!');
			bos.write((byte)0);						// フォントサイズ=標準

			bos.write(ESC);
			bos.write('E');
			bos.write((byte)0);						// 強調表示=OFF
			
			bos.write(ESC);
			bos.write('-');
			bos.write((byte)0);						// 下線=OFF
			
			bos.write(GS);
			bos.write('B');
			bos.write((byte)0);						// 白黒反転=OFF
			
			// 余白位置設定
			mLeftMargin = 0;
			
			// The margin centres the narrower print width inside the first line width, and stays 0
			// when either value is 0 or the width is not smaller. Example: mLineChars[0] = 42 and
			// mWidth = 40 give (42 - 40) / 2 = 1 character, times 13 dots = 13. An odd gap loses
			// its half character through integer division.
			if (mLineChars[0] != 0 && mWidth != 0) {
				if (mLineChars[0] > mWidth) {
					mLeftMargin = (mLineChars[0] - mWidth) / 2;
					mLeftMargin *= 13;					// 文字数をドット数に換算
				}
			}
			
			bos.write(GS);
			bos.write('L');
			// The margin goes out as two bytes, low then high, so it is clamped to 0..0xFFFF; a
			// value of 0xFFFF or more is sent as the maximum.
			if( mLeftMargin <= 0 ) {
				bos.write((byte)0);					// 余白位置 下位8bit		
				bos.write((byte)0);					// 余白位置 上位8bit
			} else if ( 0xFFFF <= mLeftMargin ) {
				bos.write((byte)0xFF);				// 余白位置 下位8bit		
				bos.write((byte)0xFF);				// 余白位置 上位8bit
			} else {
				// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so a margin of 300
				// is sent as 44 then 1 (44 + 1 × 256).
				bos.write(mLeftMargin % 256);		// 余白位置 下位8bit		
				bos.write(mLeftMargin / 256);		// 余白位置 上位8bit
			}
			
			bos.write(ESC);
			bos.write('M');
			bos.write((byte)0);						// フォントタイプ=フォントA
			
			return bos.toByteArray();
		}
	}

	/**
	 * Serial transport. The constructor stores the port settings, and only open uses them. mCom
	 * stays null until open succeeds and is reset to null by close, and the other methods test it
	 * to tell whether the port is open.
	 */
	private class SerialInterface extends DeviceInterface {
		public int mPort;
		public int mBaudRate;
		public int mBitLen;
		public int mParityBit;
		public int mStopBit;
		public int mFlowCntl;
		public SerialCom mCom;

		final private String LOG_TAG = "PrinterDeviceTmT88.Serial";
		/**
		 * Used here both as the poll limit when waiting for the line and as the largest chunk, in
		 * bytes, sent by one writeData call.
		 */
		final private static int TIMEOUT_MAXCNT = 200;
		final private static int TIMEOUT_SLEEPTIME = 5;		// 5ms

		/*============================================================================
		 * PARA		port: Serial Port Number 
		 * 			baudRate: Baud Rate
		 * 			bitLen: Data Bit Length
		 * 			parityBit: Parity Bit
		 *			stopBit: Stop Bit
		 *			flowCntl: Flow Control
		============================================================================*/
		public SerialInterface(final int port, final int baudRate, final int bitLen,
							  final int parityBit, final int stopBit, final int flowCntl) {
			this.mPort		= port;
			this.mBaudRate	= baudRate;
			this.mBitLen	= bitLen;
			this.mParityBit	= parityBit;
			this.mStopBit	= stopBit;
			this.mFlowCntl	= flowCntl;
		}

		/**
		 * A new SerialCom is made on every open, so a closed port object is not reused.
		 */
		private SerialCom getDeviceInstance(){
			return new SerialCom();
		}

		/**
		 * Sends only the reset and the automatic-status-off command right after the port opens, so
		 * later status queries get replies only when asked; the full setup waits for init. mCom
		 * must already be set, and the writeData result is returned unchanged, 0 on success.
		 */
		private int openInit() {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			bos.write(ESC);
			bos.write('@');						// 初期化
			bos.write(GS);
			bos.write('a');
			bos.write((byte)0);					// 自動ステータス送信=無効
			
			byte[] initData = bos.toByteArray();
			
			int ret = mCom.writeData(initData, initData.length);
			if (ret != 0) {
				Log.e(LOG_TAG, "writeData() error " + ret); /* ERROR */
			}
			return ret;
		}
		
		@Override
		public void init() throws IOException {
			// When open has not succeeded, write throws IOException with mLastError = -2.
			write(initCmd());
		}
		
		@Override
		public int close(){
			int result;

			// Closing a port that was never opened, or closing twice, reports -2 and touches
			// nothing.
			if (null == mCom) {
				result = -2;
			} else {
				// A close() error replaces the result only when setControl succeeded. mCom is
				// cleared in every case, so later calls see -2.
				result = mCom.setControl(0);
				if (result != 0) {
					Log.e(LOG_TAG, "setControl() error " + result);
				} else {
					result = 0;
				}
				
				mCom.disconnectCom();
				
				int ret = mCom.close();
				if (ret != 0 && result == 0) {
					result = ret;
				}
				mCom = null;
			}

			return result;
		}

		/**
		 * Queries the error-cause status byte and maps it to a code. The reply is polled with
		 * readData: a positive count means bytes arrived, 0 means nothing yet, and a negative
		 * value is returned as the error. Only stat[0] is inspected, and the bits are tested in
		 * order, so the first match wins. With 200 polls and 5 ms sleeps, a missing reply yields
		 * -109 after roughly one second plus the read time.
		 */
		protected int getErrorStatus() {
			if (null == mCom) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			bos.write(DLE);							// DLE EOT n: ステータス送信
			bos.write(EOT);
			bos.write(3);							// 3=エラー要因ステータス
			
			byte[] cmdData = bos.toByteArray();

	    	int ret = mCom.writeData(cmdData, cmdData.length);
	    	if (ret == 0) {
	    		int acc = 0;
	    		
	    		while (true) {
		        	byte[] stat = new byte[10];
		            ret = mCom.readData(stat);
		            if (ret > 0) {
		            	if ((stat[0] & 0x08) != 0) {
	            			return -103;
	            		}

		            	if ((stat[0] & 0x20) != 0) {
	            			return -116;
	            		}
	
		            	if ((stat[0] & 0x40) != 0) {
	            			return -106;
	            		}
						break;
		            } else if (ret != 0) {
		            	return ret;
		            }

		            acc++;
		            if (acc >= 200) {
		            	return -109;
		            } else {
	            		try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							/* Do nothing */
						}
		            }
				}
			} else {
	            Log.e(LOG_TAG, "writeData() error " + ret);
	            return ret;
			}
		    
			return 0;
		}

		/**
		 * Same request-and-poll pattern as getErrorStatus, for the offline-cause byte. Because
		 * 0x08 is tested before 0x04, 0x20 and 0x40, a reply with several bits set returns the
		 * code of the first one; for example, 0x0C gives -112.
		 */
		protected int getOfflineStatus() {
			if (null == mCom) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			bos.write(DLE);							// DLE EOT n: ステータス送信
			bos.write(EOT);
			bos.write(2);							// 2=オフライン要因ステータス
			
			byte[] cmdData = bos.toByteArray();

	    	int ret = mCom.writeData(cmdData, cmdData.length);
	    	if (ret == 0) {
	    		int acc = 0;
	    		
	    		while (true) {
		        	byte[] stat = new byte[10];
		            ret = mCom.readData(stat);
		            if (ret > 0) {
		            	if ((stat[0] & 0x08) != 0) {
	            			return -112;
	            		}
	
		            	if ((stat[0] & 0x04) != 0) {
	            			return -108;
	            		}

		            	if ((stat[0] & 0x20) != 0) {
	            			return -104;
	            		}

		            	if ((stat[0] & 0x40) != 0) {
	            			return -117;
	            		}
						break;
		            } else if (ret != 0) {
		            	return ret;
		            }

		            acc++;
		            if (acc >= 200) {
		            	return -109;
		            } else {
	            		try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							/* Do nothing */
						}
		            }
				}
			} else {
	            Log.e(LOG_TAG, "writeData() error " + ret);
	            return ret;
			}
		    
			return 0;
		}

		/**
		 * Same pattern for the paper-sensor byte. Either bit of 0x60 gives -103 and is checked
		 * before 0x0C, which gives -106.
		 */
		protected int getPaperStatus() {
			if (null == mCom) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			bos.write(DLE);							// DLE EOT n: ステータス送信
			bos.write(EOT);
			bos.write(4);							// 4=用紙検出器ステータス
			
			byte[] cmdData = bos.toByteArray();

	    	int ret = mCom.writeData(cmdData, cmdData.length);
	    	if (ret == 0) {
	    		int acc = 0;
	    		
	    		while (true) {
		        	byte[] stat = new byte[10];
		            ret = mCom.readData(stat);
		            if (ret > 0) {
		            	if ((stat[0] & 0x60) != 0) {
	            			return -103;
	            		}
	
		            	if ((stat[0] & 0x0C) != 0) {
	            			return -106;
	            		}
						break;
		            } else if (ret != 0) {
		            	return ret;
		            }

		            acc++;
		            if (acc >= 200) {
		            	return -109;
		            } else {
	            		try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							/* Do nothing */
						}
		            }
				}
			} else {
	            Log.e(LOG_TAG, "writeData() error " + ret);
	            return ret;
			}
		    
			return 0;
		}

		/**
		 * First query of every getStatus call: the printer-status byte, where bit 0x08 gives -108
		 * and any other reply gives 0.
		 */
		protected int getPrinterStatus() {
			if (null == mCom) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			bos.write(DLE);							// DLE EOT n: ステータス送信
			bos.write(EOT);
			bos.write(1);							// 1=プリンタステータス
			
			byte[] cmdData = bos.toByteArray();

	    	int ret = mCom.writeData(cmdData, cmdData.length);
	    	if (ret == 0) {
	    		int acc = 0;
	    		
	    		while (true) {
		        	byte[] stat = new byte[10];
		            ret = mCom.readData(stat);
		            if (ret > 0) {
		            	if ((stat[0] & 0x08) != 0) {
	            			return -108;
	            		}
						break;
		            } else if (ret != 0) {
		            	return ret;
		            }

		            acc++;
		            if (acc >= 200) {
		            	return -109;
		            } else {
	            		try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							/* Do nothing */
						}
		            }
				}
			} else {
	            Log.e(LOG_TAG, "writeData() error " + ret);
	            return ret;
			}
		    
			return 0;
		}

		/**
		 * Narrows a fault step by step: printer status first, and only on -108 the offline-cause
		 * byte, then the error or paper byte. Example: -108, then -117 from the offline query,
		 * then 0 from the error query gives -108, while a non-zero error code such as -116 is
		 * returned as is. An offline -104 gives -104 whatever getPaperStatus returns. Results
		 * other than 0 and -108 from the first query, such as -109 on timeout, pass through
		 * unchanged.
		 */
		@Override
		public int getStatus() {
			int result;
			
			if (mCom == null) {
				Log.e(LOG_TAG, "The device is not open.");
				result = -2;
				
			} else {
				result = getPrinterStatus();
				if (result != 0) {
					if (result == -108) {
						int status = getOfflineStatus();

						if (status == -117) {
			    			result = getErrorStatus();
			    			if (result == 0) {
			    				result = -108;
			    			}
			    		} else if (status == -104) {
			    			status = getPaperStatus();
		        			if (status == -104) {
		        				result = -104;
		        			} else {
		        				result = -104;
		        			}
			    		} else if (status == -112) {
		        			result = -112;
						} else {
		        			result = -108;
						}
					}
				}
			}
			return result;
		}

		/**
		 * Opens the port, sets line parameters, sets the control lines, then sends openInit; each
		 * step runs only if the one before returned 0. Until connectCom succeeds, the port is
		 * closed through the local deviceCom because mCom is not yet set. After mCom is assigned,
		 * failures go through close, which also clears mCom so the object can be opened again.
		 * Returns 0 or the first failing call's code.
		 */
		@Override
		public int open() {
			int result;
			SerialCom deviceCom = this.getDeviceInstance();	// SerialCom instance
			/* open */
			result = deviceCom.open(this.mPort, 1, "localhost");
			if (result != 0) {
				Log.e(LOG_TAG, "open() error " + result);
			} else {
				/* connectCom */
				result = deviceCom.connectCom(mBaudRate, mBitLen, mParityBit, mStopBit, mFlowCntl);
				if (result != 0) {
					Log.e(LOG_TAG, "connectCom() error " + result);
					deviceCom.close();
				}
			}
			
			if (result == 0) {
				mCom = deviceCom;
				result = mCom.setControl(0x09);
				if (result != 0) {
					Log.e(LOG_TAG, "setControl() error " + result);
					close();
				} else {
					result = openInit();
					if (result != 0) {
						close();
					}
				}
			}

			return result;
		}

		/**
		 * Sends raw image bytes in chunks of at most 200 bytes, after one getStatus check up
		 * front. An empty array returns 0 without touching the port; with the port closed,
		 * getStatus gives -2 and that is returned. Example: 450 bytes go as 200, 200 and 50. Each
		 * chunk waits up to 200 polls of 5 ms for DSR, and the method returns -109 if DSR never
		 * appears.
		 */
		@Override
		public int setImage(byte[] image) {
			int result;
			
			if (image.length == 0) {
				result = 0;
			} else {
				int stat = getStatus();
				if (0 == stat) {
					int ret;
					int imgLen = image.length, dataLen, offs = 0;
					while (true) {
						// 1回の送信は最大200バイト
						dataLen = imgLen - offs;
						if(dataLen > TIMEOUT_MAXCNT) {
							dataLen = TIMEOUT_MAXCNT;
						}

						int acc = 0;
						while (true) {
							SerialCom.Status[] status = new SerialCom.Status[1];
							status[0] = mCom.new Status();
							// Each chunk waits for DSR in the port status. If the status call
							// itself fails, the printer status is returned instead, or the
							// call's own error when the printer reports none.
							ret = mCom.getStatus(status);
							if (ret != 0) {
								mLastError = getStatus();
								if (mLastError == 0) {
									mLastError = ret;
								}
						        return mLastError;
							} else {
	            				if (status[0].DSR) {
	            					
	            					// writeData takes no offset, so each chunk is copied into a
	            					// fresh array starting at index 0.
	            					byte[] data = new byte[dataLen];
	            					System.arraycopy(image, offs, data, 0, data.length);
	            					
						        	int rv = mCom.writeData(data, data.length);
						        	if (rv != 0) {
							            Log.e(LOG_TAG, "writeData() error " + rv); /* ERROR */
							            mLastError = rv;

							            return rv;
				        			}
						            // getEndStatus is checked after every chunk, so a failure
						            // stops the transfer with the remaining bytes unsent and its
						            // code in mLastError.
						            rv = mCom.getEndStatus();
				        			if (rv != 0) {
					            		Log.e(LOG_TAG, "getEndStatus() error " + rv); /* ERROR */
	            						mLastError = rv;
				        				return rv;
	            					}
				        			break;
	            				}
							}

							acc++;
							if (acc >= TIMEOUT_MAXCNT) {
								mLastError = -109;
								return mLastError;
							} else {
			            		try {
									Thread.sleep(5);
								} catch (InterruptedException e) {
									/* Do nothing */
								}
			            	}
						}

						// offs moves forward by the chunk just sent, and the loop ends once it
						// reaches the array length.
						offs += dataLen;
						if (offs >= imgLen) {
							break;
	        			}
					}
					
					result = 0;
				} else {
					mLastError = stat;
					result = mLastError;
				}
			}
			
			return result;
		}

		/**
		 * Sends data in chunks of at most 200 bytes, waiting before each chunk until bit 0x0002 of
		 * the control word from getControl is set. Errors are reported by setting mLastError and
		 * throwing IOException, so callers read the code through getLastError. While the bit is
		 * clear, each poll also runs the full getStatus query, so a printer fault ends the wait at
		 * once instead of waiting out the 200 polls that lead to -109.
		 */
		@Override
		public void write(byte[] image) throws IOException {
			if (mCom == null) {
				mLastError = -2;
				throw new IOException("The device is not open.");
			} else {
				if (image.length != 0) {
					int ret;
					int dataLen = image.length, offs = 0, chunkLen = image.length;
					while (true) {
						// 1回の送信は最大200バイト
						chunkLen = dataLen - offs;
						if(chunkLen > TIMEOUT_MAXCNT) {
							chunkLen = TIMEOUT_MAXCNT;
						}
						int acc = 0;
						
						while (true) {
							int[] stat = new int[1]; 
							mCom.getControl(stat);
            				if ((stat[0] & 0x0002) != 0) {		// DSR != low
								byte[] data = new byte[chunkLen];
								System.arraycopy(image, offs, data, 0, data.length);
				            	ret = mCom.writeData(data, data.length);
				            	
				            	if (ret != 0) {
						            Log.e(LOG_TAG, "writeData() error " + ret); /* ERROR */
						            mLastError = ret; 
	            					
	            					// A -8 write failure is kept as the error without a status
	            					// query. Any other failure is replaced by the printer status
	            					// when that is non-zero.
	            					if (ret != -8) {
	            						int rs = getStatus();
			            				if (rs != 0) {
			            					mLastError = rs;
			                			}
	            					}
		            					
		            				throw new IOException();
					            }
					            ret = mCom.getEndStatus();
					            if (ret != 0) {
					            	Log.e(LOG_TAG, "getEndStatus() error " + ret); /* ERROR */
	            					
					            	// getEndStatus failures follow the same rule: -8 is kept, and
					            	// other codes give way to a non-zero printer status.
					            	if (ret == -8) {
					            		
					            		mLastError = ret;
					            	} else {
					            	
					            		mLastError = ret;
					            		
					            		int rs = getStatus();
								    	if (rs != 0) {
								    		mLastError = rs;
		            					}
		            				}
	            					
					            	throw new IOException();
					            }
								break;
		            		}

							// Reached only while the control bit is clear; a non-zero printer
							// status here aborts the whole write.
							ret = getStatus();
							if (ret != 0) {
								mLastError = ret;
								
								throw new IOException("Device status error.");
							}

							acc++;
							if (acc >= TIMEOUT_MAXCNT) {
								mLastError = -109;
								
								throw new IOException("Device DSR off.");
							} else {
	    	            		try {
									Thread.sleep(5);
								} catch (InterruptedException e) {
									/* Do nothing */
								}
			            	}
						}

						// Example: 450 bytes go out as 200, 200, then 50, with offs at 200, 400
						// and 450.
						offs += chunkLen;
						if (offs >= dataLen) {
							break;
	        			}
					}
				}
			}
		}
	}
	
	/**
	 * Network transport over a TCP socket. open, getStatus, close and the body of write each run
	 * their socket work on a new thread and join it, so the call is synchronous for the caller.
	 * The worker writes its result to a field or array, and join makes that value visible
	 * afterwards. getStatus and write treat a null mOut as not open, while close tests mSocket.
	 */
	private class LanInterface extends DeviceInterface {
		private final String LOG_TAG = "PrinterDeviceTmT88.Lan";
		/**
		 * Read timeout in milliseconds set on the socket. A status read that waits longer throws,
		 * and the status methods report it as -117.
		 */
		private final static int TIMEOUT = 1000;
		private final static int TIMEOUT_MAXCNT = 200;
		private final static int TIMEOUT_SLEEPTIME = 5;
		
		InetAddress mIp;
		int mPort = 0;
		private Socket mSocket = null;

	    private BufferedOutputStream mOut = null;
        private BufferedInputStream mIn = null;
        
		public LanInterface(InetAddress ip, int port) {
			mIp = ip;
			mPort = port;
		}
		
		@Override
		public void init() throws IOException {
			write(initCmd());
		}
		
		/**
		 * Written by the open worker and read after join.
		 */
		private int openRes = 0;
		@Override
		public int open() {
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						openRes = 0;
						// The Socket constructor connects immediately; a refused or unreachable
						// address throws IOException, and open returns -109.
						mSocket = new Socket(mIp, mPort);
				        if (mSocket.isConnected()) {
				        	mOut = new BufferedOutputStream(mSocket.getOutputStream());
				        	mIn = new BufferedInputStream(mSocket.getInputStream());
				        	
				        	mSocket.setSoTimeout(TIMEOUT);
			            	mSocket.setTcpNoDelay(true);
			            	
			            	// Only the reset and automatic-status-off bytes are sent here. If they
			            	// fail, the socket is closed again and the failure code is returned.
			            	openRes = openInit();
			            	if(openRes != 0) {
			            		close();
			            	}
				        } else {
				        	mSocket = null;
		    			
							openRes = -109;
		            	}
					} catch (IOException e) {
						// Closing here clears mSocket and the streams, so a failed open leaves the
						// object in the not-open state.
						if (mSocket != null) close();
						openRes = -109;
					}
				}
			};
			thread.start();
			
			try {
				// If the waiting thread is interrupted, join returns early, and openRes may still
				// hold a value from before the worker set it.
				thread.join();
			} catch (InterruptedException e) {
			}
			
			return openRes;
		}
		
		/**
		 * Writes the short startup sequence through the buffered stream and flushes it so the
		 * bytes leave at once. A disconnected socket or a write failure gives -109.
		 */
		protected int openInit() {
			
		 	ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
		 	bos.write(ESC);
			bos.write('@');						// 初期化
			bos.write(GS);
			bos.write('a');
			bos.write((byte)0);					// 自動ステータス送信=無効
			
			byte[] cmdData = bos.toByteArray();
				
			try {
				if(mSocket.isConnected()) {
					mOut.write(cmdData);
					mOut.flush();
				} else {

			    	return -109;
				}
			} catch (IOException e) {
	    		return -109;
			}
			
			return 0;
		}
		
		/**
		 * Same narrowing as the serial getStatus, run on a worker thread because it reads from the
		 * socket. The mapping differs: any first-query result other than 0 and -108, such as -117
		 * or -109, becomes -108, and an error query returning -117 or 0 also becomes -108.
		 * Example: printer -108, offline -117, error -116 gives -116. getStatusRes is reset to 0
		 * before the worker starts.
		 */
		@Override
		public int getStatus() {
			getStatusRes = 0;
			Thread thread = new Thread() {
				@Override
				public void run() {
					if (mOut == null) {
						Log.e(LOG_TAG, "The device is not open.");
						getStatusRes = -2;
					} else {
				    	int result = getPrinterStatus();

				    	if (result == 0) {
				    		getStatusRes = 0;
				    	} else if (result == -108) {
				    		result = getOfflineStatus();
				    		if (result == -117) {
				        		result = getErrorStatus();
			        			if (result == -117 || result == 0) {
			        				getStatusRes = -108;
			            		} else {
			            			getStatusRes = result;
			            		}
				    		} else if (result == -104) {
				        		result = getPaperStatus();
			        			if (result == -104) {
			        				getStatusRes = -104;
			    				} else {
			    					getStatusRes = -104;
			    				}
				    		} else if (result == -112) {
				    			getStatusRes = -112;
				    		} else {
		        				getStatusRes = -108;
				    		}
				    	} else {
		    				getStatusRes = -108;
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
		
		/**
		 * Result slot for the getStatus worker, read after join.
		 */
		private int getStatusRes = 0;
		/**
		 * Writes the request, flushes, then reads one reply on the getStatus worker thread. A read
		 * that outlasts the 1000 ms socket timeout throws and returns -117. The 200-poll loop
		 * therefore repeats only while read returns no bytes, as at end of stream, ending in -109.
		 * Only stat[0] is examined.
		 */
		protected int getPrinterStatus() {
			if (mOut == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			bos.write(DLE);							// DLE EOT n: ステータス送信
			bos.write(EOT);
			bos.write(1);							// 1=プリンタステータス
			
			byte[] cmdData = bos.toByteArray();

	    	int ret = 0;
	    	try {
				if (mSocket.isConnected()) {	
					mOut.write(cmdData);
					mOut.flush();
				} else {
					return -109;
				}
			} catch (IOException e1) {
				return -117;
			}
	    	
    		int acc = 0;
    		
    		while (true) {
	        	byte[] stat = new byte[10];
	        	
	        	try {
		            ret = mIn.read(stat);
	        	} catch (IOException e) {
		            return -117;
	        	}
	        	
	            if (ret > 0) {
	            	if ((stat[0] & 0x08) != 0) {
            			return -108;
            		}
					break;
	            }

	            acc++;
	            if (acc >= 200) {
	            	return -109;
	            } else {
            		try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						/* Do nothing */
					}
	            }
			}
			
			return 0;
	    }

		/**
		 * Error-cause query over the socket, with the same write and read handling as
		 * getPrinterStatus. Bits are tested in the order 0x08, 0x20, 0x40, and the first match
		 * decides.
		 */
		protected int getErrorStatus() {
			if (mOut == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			bos.write(DLE);							// DLE EOT n: ステータス送信
			bos.write(EOT);
			bos.write(3);							// 3=エラー要因ステータス
			
			byte[] cmdData = bos.toByteArray();

	    	int ret = 0;
	    	try {
				if (mSocket.isConnected()) {
					mOut.write(cmdData);
					mOut.flush();
				} else {
					return -109;
				}
			} catch (IOException e1) {
				return -117;
			}
    		int acc = 0;
    		
    		while (true) {
        		byte[] stat = new byte[10];
        		
        		try {
	        		ret = mIn.read(stat);
	        	} catch (IOException e) {
		            return -117;
	        	}
	
	            if (ret > 0) {
		            if ((stat[0] & 0x08) != 0) {
            			return -103;
            		}

	            	if ((stat[0] & 0x20) != 0) {
            			return -116;
            		}
	
	            	if ((stat[0] & 0x40) != 0) {
            			return -106;
            		}
					break;
	            }

	            acc++;
	            if (acc >= 200) {
	            	return -109;
	            } else {
            		try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						/* Do nothing */
					}
	            }
			}

			return 0;
		}

		/**
		 * Offline-cause query. Its 0x40 bit maps to -117, the same code a read or write failure
		 * gives, and getStatus handles both alike by going on to query the error byte.
		 */
		protected int getOfflineStatus() {
			if (mOut == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			bos.write(DLE);							// DLE EOT n: ステータス送信
			bos.write(EOT);
			bos.write(2);							// 2=オフライン要因ステータス
			
			byte[] cmdData = bos.toByteArray();

	    	int ret = 0;
	    	try {
				if (mSocket.isConnected()) {
					mOut.write(cmdData);
					mOut.flush();
				} else {
					return -109;
				}
			} catch (IOException e1) {
				return -117;
			}

	    	int acc = 0;

	    	while (true) {
        		byte[] stat = new byte[10];
        		
        		try {
	        		ret = mIn.read(stat);
        		} catch (IOException e) {
        			return -117;
        		}
	
            	if (ret > 0) {
	            	if ((stat[0] & 0x08) != 0) {
            			return -112;
            		}
	
		            if ((stat[0] & 0x04) != 0) {
            			return -108;
            		}

	            	if ((stat[0] & 0x20) != 0) {
            			return -104;
            		}

		            if ((stat[0] & 0x40) != 0) {
            			return -117;
            		}
					break;	            	
            	}

            	acc++;
	            if (acc >= 200) {
            		return -109;
            	} else {
            		try {
            			Thread.sleep(5);
            		} catch (InterruptedException e) {
            			/* nothing */
            		}
	            }
			}
		    
			return 0;
		}

		/**
		 * Paper-sensor query. Either bit of 0x60 gives -103 and is checked before 0x0C, which
		 * gives -106.
		 */
		protected int getPaperStatus() {
			if (mOut == null) {
				mLastError = -2;
				Log.e(LOG_TAG, "The device is not open.");
			}
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			bos.write(DLE);							// DLE EOT n: ステータス送信
			bos.write(EOT);
			bos.write(4);							// 4=用紙検出器ステータス

			byte[] cmdData = bos.toByteArray();

	    	int ret = 0;
	    	try {
				if (mSocket.isConnected()) {
					mOut.write(cmdData);
					mOut.flush();
				} else {
					return -109;
				}
			} catch (IOException e1) {
				return -117;
			}

	    	int acc = 0;
	    	
	    	while (true) {
        		byte[] stat = new byte[10];
        		
        		try {
		    		ret = mIn.read(stat);
        		} catch (IOException e) {
        			return -117;
        		}		        	

            	if (ret > 0) {
	            	if ((stat[0] & 0x60) != 0) {
            			return -103;
            		}
	
	            	if ((stat[0] & 0x0C) != 0) {
            			return -106;
            		}
					break;
	            }

	            acc++;
	            if (acc >= 200) {
	            	return -109;
	            } else {
            		try {
            			Thread.sleep(5);
            		} catch (InterruptedException e) {
            			/* Do nothing */
            		}
	            }
			}
		    
			return 0;
		}
		
		/**
		 * Sends the image through write in one piece and turns its IOException into the code left
		 * in mLastError; an empty image returns 0.
		 */
		@Override
		public int setImage(byte[] image) {
			int result = 0;
			
			if (image.length != 0) {
				try {
					write(image);
				} catch (IOException e) {
					result = getLastError();
				}
			}
			
			return result;
		}
		
		@Override
		public void write(byte[] image) throws IOException {
			if (mOut == null) {
				mLastError = -2;
				throw new IOException("The device is not open.");
			} else {
				if (image.length != 0) {
			    	// A status query runs first on its own worker thread, so a printer fault stops
			    	// the write before any byte is sent and leaves the fault code in mLastError.
			    	int result = getStatus();
			    	if (result != 0) {
						mLastError = result;
						throw new IOException("Device status error.");
					}

    	        	// The image goes out in a single write with no chunking. An IOException in the
    	        	// worker or a lost connection records -109. After join(), this method throws
    	        	// only on that -109.
    	        	final int[] writeRes = {0};
    	        	Thread thread = new Thread() {
						@Override
						public void run() {
							if (mSocket.isConnected()) {
								try {
			    	        		mOut.write(image);
									mOut.flush();
								} catch (IOException e1) {
	    	            			e1.printStackTrace();
	    	            			writeRes[0] = -109;
			    	            }
							} else {
								writeRes[0] = -109;
							}
						}
    	        	};
    	        	thread.start();
    				
    				try {
    					thread.join();
    				} catch (InterruptedException e) {
    				}
    				
					if (writeRes[0] == -109) {
						mLastError = -109;
						throw new IOException("Device connect error.");
					}
				}
			}
		}
		
		/**
		 * Result slot for the close worker: -2 when nothing is open, 0 otherwise.
		 */
		private int closeRes = 0;
		/**
		 * Flushes and closes the output stream, closes the input stream, then closes the socket;
		 * each failure is only logged, so later steps still run. Every handle is set to null,
		 * after which write reports -2 and open can start over. Returns -2 only when no socket
		 * exists; stream or socket close errors still give 0.
		 */
		@Override
		public int close() {
			closeRes = 0;
			Thread thread = new Thread() {
				@Override
				public void run() {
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
						if(mIn != null) {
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
	}
	
	/**
	 * Transport chosen by the constructor; the public methods below forward open, close, init,
	 * getStatus, write and setImage to it.
	 */
	DeviceInterface deviceIf;

	/**
	 * The serial settings are only stored here; the port is opened by open.
	 */
	public PrinterDeviceTmT88(int port,					// for serial
							  int baudRate,
							  int bitLen,
							  int parityBit,
							  int stopBit,
							  int flowCntl) {
		deviceIf = new SerialInterface(port, baudRate, bitLen, parityBit, stopBit, flowCntl);
		initMember();
	}

	/**
	 * The address and port are stored here; no connection is made until open.
	 */
	public PrinterDeviceTmT88(InetAddress ip, int port) {	// for network
		deviceIf = new LanInterface(ip, port);
		initMember();
	}
	
	/**
	 * mLineChars[0] = 42 is the width that initCmd compares with mWidth when working out the left
	 * margin.
	 */
	private void initMember() {
		mFeedLines = 5;
		mLineChars = new int[]{42,56};
	}
	
	@Override
	public int getStatus() {
		return deviceIf.getStatus();
	}

	@Override
	public void init() throws IOException {
		deviceIf.init();
	}
	
	@Override
	public int open() {
		return deviceIf.open();
	}
	
	@Override
	public int close(){
		return deviceIf.close();
	}
	
	/**
	 * Returns mLinePrinterConvert when it is set. Otherwise it builds a ConvertTmT88 for the
	 * charset of mCodeType without storing it, so each call while the field is null makes a new
	 * converter. English and any unlisted code type use ISO-8859-1.
	 */
	@Override
	public LinePrinterConvertBase getConverter() {
		LinePrinterConvertBase linePrinterConvert = mLinePrinterConvert;
		
		if (null == linePrinterConvert) {
			String charsetName;
			// コード種別から文字セットを決定
			switch (mCodeType) {
				case CODETYPE_CHINESE:
					charsetName = "GB2312";
					break;
				case CODETYPE_TAIWANESE:
					charsetName = "BIG5";
					break;
				case CODETYPE_JAPANESE:
					charsetName = "MS932";
					break;
				case CODETYPE_THAI:
					charsetName = "TIS620";
					break;
				case CODETYPE_ARABIC:
					charsetName = "CP864";
					break;
				case CODETYPE_ENGLISH:
				default:
					charsetName = "ISO-8859-1";
					break;
			}
			
			linePrinterConvert = new ConvertTmT88(charsetName);
		}

		return linePrinterConvert;
	}

	/**
	 * Returns the array itself, not a copy, so changes made by the caller alter the width that
	 * initCmd uses.
	 */
	@Override
	public int[] getLineChars() {	

		return mLineChars;
	}
	
	/**
	 * The serial transport sends image bytes in 200-byte chunks gated on line status, while the
	 * network transport sends them in one write.
	 */
	@Override
	public int setImage(byte[] image) {
		return deviceIf.setImage(image);
	}

	/**
	 * Failures arrive as IOException with the code left in mLastError.
	 */
	@Override
	public void write(byte[] image) throws IOException {
		deviceIf.write(image);
	}
}
