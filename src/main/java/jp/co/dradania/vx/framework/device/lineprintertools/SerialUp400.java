/*
 * Drives a printer over a serial line through one SerialCom, held in mCom from a successful open()
 * until close() resets it to null. open() connects with the enum-coded line settings given to the
 * constructor, sets the control lines and sends init bytes; any failure after mCom is set calls
 * close(). write() and setImage() send data in chunks of at most 200 bytes, each waiting for the
 * printer to be ready with up to TIMEOUT_MAXCNT polls TIMEOUT_SLEEPTIME ms apart. getStatus()
 * merges up to four real-time status queries into one negative code, and the write paths use it to
 * report printer state in mLastError in place of a bare transport error.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.dradania.vx.framework.device.SerialCom;

/**
 * UP-400 プリンタのシリアル通信に対応する実装クラス。
 */
public class SerialUp400 extends DeviceUp400 {

	/** 通信の物理ポート */
	private Port mPort;

	/** 通信のボーレート */
	private BaudRate mBaudRate;

	/** 通信のデータビット */
	private BitLen mBitLen;

	/** 通信のパリティビット */
	private ParityBit mParityBit;

	/** 通信のストップビット */
	private StopBit mStopBit;

	/** 通信のフロー制御 */
	private FlowCntl mFlowCntl;

	/** オープン中のシリアル通信デバイス */
	private SerialCom mCom = null;

	/** タイムアウト回数 */
	private static final int TIMEOUT_MAXCNT = 200;

	/** デバイス状態確認の待ち時間ミリ秒 */
	private static final int TIMEOUT_SLEEPTIME = 5;

	/** ESC */
	private static final byte ESC = (byte)0x1B;

	/** GS */
	private static final byte GS = (byte)0x1D;

	/** DLE */
	private static final byte DLE = (byte)0x10;

	/** EOT */
	private static final byte EOT = (byte)0x04;

	/**
	 * 通信の物理ポートの列挙型
	 */
	public enum Port {
		/** COM1 */
		PORT_COM1(1),
		/** COM2 */
		PORT_COM2(2),
		/** COM3 */
		PORT_COM3(3),
		/** COM4 */
		PORT_COM4(4),
		/** COM5 */
		PORT_COM5(5),
		/** COM6 */
		PORT_COM6(6);

		/**
		 * Equals the COM number and is passed as the first argument of SerialCom.open.
		 */
		private int mValue;
		private Port(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	/**
	 * 通信のボーレートの列挙型
	 */
	public enum BaudRate {
		/** 4800bps */
		BAUDRATE_4800(2),
		/** 9600bps */
		BAUDRATE_9600(3),
		/** 19200bps */
		BAUDRATE_19200(4),
		/** 38400bps */
		BAUDRATE_38400(130),
		/** 115000bps */
		BAUDRATE_115000(5);

		/**
		 * Holds the code given to connectCom, not the bps figure; BAUDRATE_38400 carries 130, so
		 * use getValue(), never ordinal().
		 */
		private int mValue;
		private BaudRate(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	/**
	 * 通信のデータビット長の列挙型
	 */
	public enum BitLen {
		/** 7bit */
		BITLEN_7(7),
		/** 8bit */
		BITLEN_8(8);

		private int mValue;
		private BitLen(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	/**
	 * 通信のパリティビットの列挙型
	 */
	public enum ParityBit {
		/** なし */
		PARITYBIT_NON(0),
		/** 奇数 */
		PARITYBIT_ODD(2),
		/** 偶数 */
		PARITYBIT_EVEN(1);

		/**
		 * Codes do not follow declaration order (ODD is 2, EVEN is 1), so only getValue() gives
		 * the right code.
		 */
		private int mValue;
		private ParityBit(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	/**
	 * 通信のストップビットの列挙型
	 */
	public enum StopBit {
		/** 1 bit */
		STOPBIT_1(0),
		/** 1.5 bit */
		STOPBIT_15(2),
		/** 2 bit */
		STOPBIT_2(1);

		/**
		 * As with parity, 1.5 bits is 2 and 2 bits is 1; use getValue().
		 */
		private int mValue;
		private StopBit(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	/**
	 * 通信のフロー制御の列挙型
	 */
	public enum FlowCntl {
		/** なし */
		FLOWCNTL_NON(0),
		/** Xon/Xoff */
		FLOWCNTL_XONOFF(1),
		/** RS/CS */
		FLOWCNTL_RSCS(2);

		private int mValue;
		private FlowCntl(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	/**
	 * コンストラクタ。
	 * @param port 使用ポート（COM）
	 * @param baudRate 使用ボーレート
	 * @param bitLen データ長
	 * @param parityBit パリティビット
	 * @param stopBit ストップビット
	 * @param flowCntl フロー制御
	 */
	public SerialUp400(final Port port,
			final BaudRate baudRate,
			final BitLen bitLen,
			final ParityBit parityBit,
			final StopBit stopBit,
			final FlowCntl flowCntl) {
		super();

		// 指定内容で保持する
		mPort = port;
		mBaudRate = baudRate;
		mBitLen = bitLen;
		mParityBit = parityBit;
		mStopBit = stopBit;
		mFlowCntl = flowCntl;
	}

	/**
	 * SerialCom インスタンスを返す。
	 * @return SerialCom インスタンス
	 */
	private SerialCom getDeviceInstance() {
		return new SerialCom();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int close() {
		// -2 matches SerialPrinterInfo.Response.ERR_NOTOPEN, returned when nothing is open.
		int ret = -2;
		if (this.mCom == null) {
			ret = -2;
		} else {
			// Drops the control lines set in open(); a failure here is logged but teardown still
			// goes on.
			ret = this.mCom.setControl(0);
			if (ret != 0) {
				Log.e(getClass().getSimpleName(), "setControl() error " + ret);
			}
			this.mCom.disconnectCom();
			int ret1 = this.mCom.close();
			if (ret1 != 0) {
				// The first error is reported: if setControl gave -5 and close gave -7, the result
				// is -5.
				if (ret == 0) {
					ret = ret1;
				}
			}
			// Cleared even after errors, so later calls treat the device as not open.
			this.mCom = null;
		}

		return ret;
	}

	/**
	 * 状態を取得する.
	 * @return 状態値
	 * <ul>
	 * <li>0：成功</li>
	 * </ul>
	 */
	protected int getErrorStatus() {
		int ret = 0;

		// 実行できるか判断
		if (this.mCom == null) {
			this.mLastError = -2;
			Log.e(getClass().getSimpleName(), "The device is not open.");

		}

		// 外部機器ステータス取得コマンド
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(DLE); // DLE
		baos.write(EOT); // EOT
		// Each of the four status queries polls for a reply up to 200 times 5 ms apart (about one
		// second plus read time) and gives -109 if none comes; a negative read ends the loop and
		// returns the read's code.
		baos.write(0x03); // n=3
		byte[] commandE = baos.toByteArray();

		// プリンタへ送信
		ret = this.mCom.writeData(commandE, commandE.length);
		if (ret == 0) {
			// 状態取得
			int cont = 0;
			while (true) {
				byte[] response = new byte[10];
				ret = this.mCom.readData(response);
				if (ret > 0) {
					// Bits are tested in order and the first set one wins; for example, 0x28 has
					// 0x08 set and gives -103 before 0x20 is checked.
					if ((response[0] & 0x08) != 0x00) {
						ret = -103;
					} else if ((response[0] & 0x20) != 0x00) {
						ret = -116;
					} else if ((response[0] & 0x40) != 0x00) {
						ret = -106;
					} else {
						ret = 0;
					}
					break;
				} else if (ret == 0) {
					if (++cont >= TIMEOUT_MAXCNT) {
						ret = -109;
						break;
					} else {
						try {
							Thread.sleep(TIMEOUT_SLEEPTIME);
						} catch (InterruptedException e) {
							// 割り込みは無視する
						}
					}
				} else {
					// エラー処理は無し
					break;
				}
			}
		} else {
			Log.e(getClass().getSimpleName(), "writeData() error " + ret);
		}

		return ret;
	}

	/**
	 * 状態を取得する.
	 * @return 状態値
	 * <ul>
	 * <li>0：成功</li>
	 * </ul>
	 */
	protected int getOfflineStatus() {
		int ret = 0;

		// 実行できるか判断
		if (this.mCom == null) {
			this.mLastError = -2;
			Log.e(getClass().getSimpleName(), "The device is not open.");
		}

		// 外部機器ステータス取得コマンド
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(DLE); // DLE
		baos.write(EOT); // EOT
		baos.write(0x02); // n=2
		byte[] commandE = baos.toByteArray();

		// プリンタへ送信
		ret = this.mCom.writeData(commandE, commandE.length);
		if (ret == 0) {
			// 状態取得
			int cont = 0;
			while (true) {
				byte[] response = new byte[10];
				ret = this.mCom.readData(response);
				if (ret > 0) {
					// For example, 0x24 has 0x08 clear and 0x04 set, so it gives -108.
					if ((response[0] & 0x08) != 0x00) {
						ret = -112;
					} else if ((response[0] & 0x04) != 0x00) {
						ret = -108;
					} else if ((response[0] & 0x20) != 0x00) {
						ret = -104;
					} else if ((response[0] & 0x40) != 0x00) {
						ret = -117;
					} else {
						ret = 0;
					}
					break;
				} else if (ret == 0) {
					if (++cont >= TIMEOUT_MAXCNT) {
						ret = -109;
						break;
					} else {
						try {
							Thread.sleep(TIMEOUT_SLEEPTIME);
						} catch (InterruptedException e) {
							// 割り込みは無視する
						}
					}
				} else {
					// エラー処理は無し
					break;
				}
			}
		} else {
			Log.e(getClass().getSimpleName(), "writeData() error " + ret);
		}

		return ret;
	}

	/**
	 * 状態を取得する.
	 * @return 状態値
	 * <ul>
	 * <li>0：成功</li>
	 * </ul>
	 */
	protected int getPaperStatus() {
		int ret = 0;

		// 実行できるか判断
		if (this.mCom == null) {
			this.mLastError = -2;
			Log.e(getClass().getSimpleName(), "The device is not open.");
		}

		// 外部機器ステータス取得コマンド
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(DLE); // DLE
		baos.write(EOT); // EOT
		baos.write(0x04); // n=4
		byte[] commandE = baos.toByteArray();

		// プリンタへ送信
		ret = this.mCom.writeData(commandE, commandE.length);
		if (ret == 0) {
			// 状態取得
			int cont = 0;
			while (true) {
				byte[] response = new byte[10];
				ret = this.mCom.readData(response);
				if (ret > 0) {
					// For example, 0x0C misses mask 0x60 but hits 0x0C, giving -106.
					if ((response[0] & 0x60) != 0x00) {
						ret = -103;
					} else if ((response[0] & 0x0C) != 0x00) {
						ret = -106;
					} else {
						ret = 0;
					}
					break;
				} else if (ret == 0) {
					if (++cont >= TIMEOUT_MAXCNT) {
						ret = -109;
						break;
					} else {
						try {
							Thread.sleep(TIMEOUT_SLEEPTIME);
						} catch (InterruptedException e) {
							// 割り込みは無視する
						}
					}
				} else {
					// エラー処理は無し
					break;
				}
			}
		}
		else {
			Log.e(getClass().getSimpleName(), "writeData() error " + ret);
		}

		return ret;
	}

	/**
	 * 状態を取得する.
	 * @return 状態値
	 * <ul>
	 * <li>0：成功</li>
	 * </ul>
	 */
	protected int getPrinterStatus() {
		int ret = 0;

		// 実行できるか判断
		if (this.mCom == null) {
			this.mLastError = -2;
			Log.e(getClass().getSimpleName(), "The device is not open.");
		}

		// 外部機器ステータス取得コマンド
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(DLE); // DLE
		baos.write(EOT); // EOT
		baos.write(0x01); // n=1
		byte[] commandE = baos.toByteArray();

		// プリンタへ送信
		ret = this.mCom.writeData(commandE, commandE.length);
		if (ret == 0) {
			// 状態取得
			int cont = 0;
			while (true) {
				byte[] response = new byte[10];
				ret = this.mCom.readData(response);
				if (ret > 0) {
					// Only bit 0x08 is read here; -108 sends getStatus on to the offline query.
					if ((response[0] & 0x08) != 0x00) {
						ret = -108;
					} else {
						ret = 0;
					}
					break;
				} else if (ret == 0) {
					if (++cont >= TIMEOUT_MAXCNT) {
						ret = -109;
						break;
					} else {
						try {
							Thread.sleep(TIMEOUT_SLEEPTIME);
						} catch (InterruptedException e) {
							// 割り込みは無視する
						}
					}
				} else {
					// エラー処理は無し
					break;
				}
			}
		} else {
			Log.e(getClass().getSimpleName(), "writeData() error " + ret);
		}

		return ret;
	}

	/**
	 * 状態を取得する.
	 * @return 状態値（0：成功、負数：エラー）
	 */
	@Override
	public int getStatus() {
		int ret = -2;

		if (this.mCom == null) {
			Log.e(getClass().getSimpleName(), "The device is not open.");
			ret = -2;
		} else {
			// Only -108 leads to further queries; any other nonzero code, such as -109, is
			// returned as is. If the offline query gives -117, the error query decides, and 0
			// there still yields -108.
			ret = this.getPrinterStatus();
			if (ret != 0) {
				if (ret == -108) {
					// オフライン要因を確認する
					int ret1 = this.getOfflineStatus();
					if (ret1 == -117) {
						ret = this.getErrorStatus();
						if (ret == 0) {
							ret = -108;
						}
					} else if (ret1 == -104) {
						// 用紙状態を問い合わせるが、結果は使用しない
						this.getPaperStatus();
						ret = -104;
					} else if (ret1 == -112) {
						ret = -112;
					} else {
						// Covers 0 and timeout or read errors from the offline query, so an
						// offline printer is still reported as -108.
						ret = -108;
					}
				}
			}
		}

		return ret;

	}

	/**
	 * 初期化する
	 * @throws IOException I/Oエラー時に発生
	 */
	@Override
	public void init() throws IOException {
		// write() throws IOException with mLastError -2 if open() has not succeeded.
		this.write(initCmd());
	}

	/**
	 * プリンタを開く
	 * @return （処理結果）0:成功、負数:失敗
	 */
	@Override
	public int open() {

		SerialCom device = this.getDeviceInstance();
		// Each call builds a new SerialCom; mCom is set only after open and connect both succeed.
		int ret = device.open(mPort.getValue(), 1, "localhost");
		if (ret != 0) {
			Log.e(getClass().getSimpleName(), "open() error " + ret);
		} else {
			ret = device.connectCom(
					mBaudRate.getValue(),
					mBitLen.getValue(),
					mParityBit.getValue(),
					mStopBit.getValue(),
					mFlowCntl.getValue());
			if (ret != 0) {
				device.close();
			}
		}

		if (ret == 0) {

			// Set before setControl so that close() can release the device if a later step fails.
			this.mCom = device;

			ret = this.mCom.setControl(9);
			if (ret != 0) {
				Log.e(getClass().getSimpleName(), "setControl() error " + ret);
				this.close();
			} else {
				// 追加処理
				ret = this.openInit();
				if (ret != 0) {
					this.close();
				}
			}
		}

		return ret;
	}

	/**
	 * プリンタを開く時の追加処理
	 * @return （処理結果）0:成功、負数:失敗
	 */
	protected int openInit() {
		// 初期化
		ByteArrayOutputStream _ba = new ByteArrayOutputStream();
		_ba.write(ESC); // [ESC]
		_ba.write(0x40); // @
		_ba.write(GS); // [GS]
		_ba.write(0x61); // a
		_ba.write(0x00); // n
		byte[] commands = _ba.toByteArray();

		int ret = this.mCom.writeData(commands, commands.length);

		if (ret != 0) {
			Log.e(getClass().getSimpleName(), "writeData() error " + ret);
		}

		return ret;
	}

	/**
	 * バッチ印刷用のイメージを設定します。
	 * @param imgCmd イメージのコマンド文字列配列
	 * @return int （処理結果）0:成功、負数:失敗
	 */
	@Override
	public int setImage(byte[] imgCmd) {
		int ret = 0;

		// An empty array returns 0 without touching the device.
		if (imgCmd.length != 0) {

			// ステータス取得(PRINTER)
			ret = this.getStatus();
			if (ret == 0) {

				// 200バイトずつ送信する
				int start = 0, end = imgCmd.length, len = imgCmd.length, timecnt = 0;
				while (true) {
					if (start >= len) {
						ret = 0;
						break;
					}

					SerialCom.Status[] stat = {mCom.new Status()};
					ret = mCom.getStatus(stat);
					if (ret != 0) {
						// Printer status takes priority; the SerialCom code is kept only when the
						// printer reports 0.
						this.mLastError = this.getStatus();
						if (this.mLastError == 0) {
							this.mLastError = ret;
						}
						ret = this.mLastError;
						break;
					}
					// The counter restarts after each ready check, so the 200-poll limit applies
					// to each chunk, not to the whole image.
					if (stat[0].DSR != true) {
						if (++timecnt >= TIMEOUT_MAXCNT) {
							this.mLastError = -109;
							ret = this.mLastError;
							break;
						} else {
							try {
								Thread.sleep(TIMEOUT_SLEEPTIME);
							} catch (InterruptedException e) {
								// 割り込みは無視する
							}
							continue;
						}
					}
					timecnt = 0;
					// Chunks of at most 200 bytes: 450 bytes go as 0-200, 200-400 and 400-450.
					if (len - start > 200) {
						end = start + 200;
					} else {
						end = len;
					}
					byte[] writedata = new byte[end - start];
					System.arraycopy(imgCmd, start, writedata, 0, end - start);
					ret = mCom.writeData(writedata, writedata.length);
					if (ret != 0) {
						Log.e(this.getClass().getSimpleName(), "writeData() error " + ret);
						this.mLastError = ret;
						ret = this.mLastError;
						break;
					}
					// Each chunk's completion is checked before the next is sent.
					ret = mCom.getEndStatus();
					if (ret != 0) {
						Log.e(this.getClass().getSimpleName(), "getEndStatus() error " + ret);
						this.mLastError = ret;
						ret = this.mLastError;
						break;
					}
					start = end;
				}
			} else {
				this.mLastError = ret;
				ret = this.mLastError;
			}
		}
		return ret;

	}

	/**
	 * コマンド文字列を送信する。
	 * @param cmd コマンド文字列配列
	 * @throws IOException
	 */
	@Override
	public void write(byte[] cmd) throws IOException {

		if (this.mCom == null) {
			this.mLastError = -2;
			throw new IOException("The device is not open.");
		}

		if (cmd.length != 0) {

			// 200バイトずつ送信する
			int start = 0, end = cmd.length, len = cmd.length, timecnt = 0;
			int ret;
			while (true) {
				if (start >= len) {
					break;
				}
				// プリンタからのデータ受信許可(DSR)を確認
				int[] status = new int[1];
				// Bit 0x02 of the control state is read as DSR.
				mCom.getControl(status);
				if ((status[0] & 0x02) == 0) {
					// DSRオフの場合はデバイスの状態を確認して待つ
					ret = this.getStatus();
					if (ret != 0) {
						this.mLastError = ret;
						throw new IOException("Device status error.");
					}
					if (++timecnt >= TIMEOUT_MAXCNT) {
						this.mLastError = -109;
						throw new IOException("Device DSR off.");
					}
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException e) {
						// 割り込みは無視する
					}
					continue;
				}

				timecnt = 0;
				if (len - start > 200) {
					end = start + 200;
				} else {
					end = len;
				}

				byte[] writedata = new byte[end - start];
				System.arraycopy(cmd, start, writedata, 0, end - start);
				ret = mCom.writeData(writedata, writedata.length);
				if (ret != 0) {
					Log.e(this.getClass().getSimpleName(), "writeData() error " + ret);
					this.mLastError = ret;
					// On ERR_POWER_FAILURE the printer is not queried and mLastError keeps it.
					// Otherwise a nonzero printer status replaces the write error.
					if (ret != SerialCom.Response.ERR_POWER_FAILURE) {
						// ステータス取得(PRINTER)
						ret = this.getStatus();
						if (ret != 0) {
							this.mLastError = ret;
						}
					}
					throw new IOException();
				}
				ret = mCom.getEndStatus();
				if (ret != 0) {
					Log.e(this.getClass().getSimpleName(), "getEndStatus() error " + ret);
					// Same rule as for write errors: power failure keeps its own code without
					// asking the printer.
					if (ret == SerialCom.Response.ERR_POWER_FAILURE) {
						this.mLastError = ret;
					} else {
						this.mLastError = ret;
						// ステータス取得(PRINTER)
						ret = this.getStatus();
						if (ret != 0) {
							this.mLastError = ret;
						}
					}
					throw new IOException();
				}
				// The loop ends when start reaches len, with every chunk written and confirmed.
				start = end;
			}
		}
	}
}
