/*
 * Finds printers on serial ports by trying every pairing of a port number from mPort with a rate
 * code from mBaudRate, opening a fresh SerialCom for each pair. Each pair must pass a fixed
 * sequence: connect, set control lines, send the init bytes, drain input, request a one-byte
 * status and test its bits, then request the model name. Every SerialCom result is checked, and
 * any failure releases the device and moves on to the next pair. A pair that passes becomes a
 * PrinterInfo with fixed 8-bit, no-parity, one-stop-bit, no-flow settings and a model looked up
 * from the reply text. cancel() may be called from another thread and stops the search before the
 * next pair starts.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.co.dradania.vx.framework.device.SerialCom;

/**
 * 接続されているシリアルポートを検索するクラス。
 */
public class SerialPrinterInfo {

	/** DLE */
	private static final byte DLE = (byte)0x10;

	/** EOT */
	private static final byte EOT = (byte)0x04;

	/** ESC */
	private static final byte ESC = (byte)0x1B;

	/** GS */
	private static final byte GS = (byte)0x1D;

	/**
	 * 検索を中止するかをあらわすフラグ。
	 */
	private volatile boolean mIsCancel = false;

	/** ポート(COM) */
	private HashSet<Integer> mPort;

	/** ボーレート */
	private HashSet<Integer> mBaudRate;

	/** コンストラクタ。 */
	public SerialPrinterInfo() {

		mIsCancel = false;

		// COM1～COM6
		mPort = new HashSet<Integer>();
		// Port numbers go straight to SerialCom.open as the COM number, and search() maps each one
		// to a PrinterInfo.Port constant.
		mPort.add(1);
		mPort.add(2);
		mPort.add(3);
		mPort.add(4);
		mPort.add(5);
		mPort.add(6);

		// 4800, 9600, 19200, 38400, 115200bps
		mBaudRate = new HashSet<Integer>();
		// These are rate codes for connectCom, not bps figures; search() maps 2, 3, 4, 130 and 5
		// back to PrinterInfo.BaudRate constants. HashSet does not keep insertion order, so pairs
		// are probed in hash iteration order.
		mBaudRate.add(2);
		mBaudRate.add(3);
		mBaudRate.add(4);
		mBaudRate.add(130);
		mBaudRate.add(5);
	}

	/**
	 * 実行結果を表す定数定義。
	 */
	public class Response {
		/** 成功 */
		public static final int SUCCESS = 0;

		/** パラメータエラー */
		public static final int ERR_PARAMETER = -1;

		/** 未オープンエラー */
		public static final int ERR_NOTOPEN = -2;

		/** オープン重複エラー */
		public static final int ERR_OPENCONFLICT = -3;

		/** サービス未起動エラー */
		public static final int ERR_SERVICE_NOTRUNNING = -4;

		/** サービス接続エラー */
		public static final int ERR_SERVICE_CONNECTION = -5;

		/** ボード未起動エラー */
		public static final int ERR_BOARD_NOTRUNNING = -6;

		/** ボード接続エラー */
		public static final int ERR_BOARD_CONNECTION = -7;

		/** 電源断エラー */
		public static final int ERR_POWER_FAILURE = -8;

		/** タイムアウトエラー */
		public static final int ERR_TIMEOUT = -9;

	}

	/**
	 * モデル名を取得する (DevModel).
	 *
	 * @param name モデル名
	 * @return モデル名を表す列挙型。<br>
	 *         未知のモデルを指定した場合、{@link PrinterInfo.DevModel#DEVMODEL_UNKNOWN} を設定します。
	 */
	private PrinterInfo.DevModel getDevModel(final String name) {

		// Starts as unknown, so a null or unmatched name falls through all the equals tests and
		// stays unknown; matching is exact and case-sensitive.
		PrinterInfo.DevModel devModel = PrinterInfo.DevModel.DEVMODEL_UNKNOWN;

		if ("_CASIO UP-400".equals(name)) {
			devModel = PrinterInfo.DevModel.DEVMODEL_UP400;
		} else if ("_CASIO UP-370".equals(name)) {
			devModel = PrinterInfo.DevModel.DEVMODEL_UP370;
		} else if ("_TM-U220".equals(name)) {
			devModel = PrinterInfo.DevModel.DEVMODEL_TMU220;
		} else if ("_TM-T88IV".equals(name)) {
			devModel = PrinterInfo.DevModel.DEVMODEL_TMT88IV;
		} else if ("_TM-T88V".equals(name)) {
			devModel = PrinterInfo.DevModel.DEVMODEL_TMT88V;
		} else if ("_TM-T82II".equals(name)) {
			devModel = PrinterInfo.DevModel.DEVMODEL_TMT82II;
		} else if ("_GP-H250".equals(name)) {
			devModel = PrinterInfo.DevModel.DEVMODEL_TP3250;
		}

		return devModel;
	}

	/**
	 * 時間待ちを行う。
	 * @param time 時間（ミリ秒）
	 */
	private void wait(int time) {
		try {
			// Called with int literals, so this overload is chosen; passing a long would instead
			// pick Object.wait(long), which needs the object's monitor.
			Thread.sleep(time);
		} catch (InterruptedException e) {
			// 割り込みは無視する
		}
	}

	/**
	 * 検索中のプリンタを中止する。
	 */
	public void cancel() {
		// The flag is volatile, so a call from another thread is seen by search(), but only at the
		// start of the next port/rate pair; a probe already under way runs to its end.
		mIsCancel = true;
	}

	/**
	 * SerialComインスタンスを生成して返す。
	 * @return SerialComインスタンス
	 */
	protected SerialCom getDeviceInstance() {
		// Protected so a subclass can supply a different SerialCom for each probe.
		return new SerialCom();
	}

	/**
	 * シリアルに接続されているプリンタを検索する。
	 * @return 検出結果の一覧。 接続デバイスが無い場合は空の一覧
	 */
	public List<PrinterInfo> search() {
		List<PrinterInfo> prList = new ArrayList<PrinterInfo>();

		SerialCom serialDevice = null;
		for (Integer port : mPort) {
			for (Integer boRate : mBaudRate) {
				// Returns the printers found so far, not an empty list, when cancelled part way
				// through.
				if (mIsCancel) {
					return prList;
				}
				serialDevice = getDeviceInstance();

				// A failed open skips the pair without close, because nothing was opened.
				if (serialDevice.open(port, 1, "localhost") == 0) {

					// ボーレートのセット(データ長：8bit, パリティ：なし, ストップビット：1bit, フロー制御：なし)
					int rst = serialDevice.connectCom(
							boRate,
							8,
							0,
							0,
							0);
					// Only close is called here because the line was never connected; later
					// failures also call disconnectCom.
					if (rst != 0) {
						serialDevice.close();
						continue;
					}

					// 制御線のセット
					rst = serialDevice.setControl(9);
					if (rst != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}

					// プリンタの初期化
					byte[] initCmds = {
							ESC, 0x40, // ESC @
							GS, 0x61, 0x00, // GS a n
					};
					// Resets the printer so the later status and model replies are not mixed with
					// an earlier state.
					rst = serialDevice.writeData(initCmds, initCmds.length);
					if (rst != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}

					// プリンタ情報を捨てる
					wait(100);
					// This drains whatever arrived after the reset. A read error rejects the pair,
					// but zero bytes is accepted. The buffer is reused for the status reply below.
					byte[] recdata = new byte[128];
					rst = serialDevice.readData(recdata);
					if (rst < 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}

					// ステータス取得
					byte[] stat01 = new byte[6];
					// A nonzero sixth byte in the status buffer rejects the pair, as after each
					// later getStatus.
					rst = serialDevice.getStatus(stat01);
					if (rst != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					if (stat01[5] != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					// 外部ステータスで確認する
					byte[] extstatus01 = {(byte) 0x10, (byte) 0x04, (byte) 0x01};
					// Asks for a real-time status reply, which must come back as exactly one byte.
					rst = serialDevice.writeData(extstatus01, extstatus01.length);
					if (rst != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					wait(100);
					byte[] stat02 = new byte[6];
					rst = serialDevice.getStatus(stat02);
					if (rst != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					if (stat02[5] != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					rst = serialDevice.readData(recdata);
					// Exactly one byte is required; for example, a 2-byte reply or none rejects
					// the pair.
					if (rst != 1) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					byte[] stat03 = new byte[6];
					rst = serialDevice.getStatus(stat03);
					if (rst != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					if (stat03[5] != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					// Both bits of 0x12 must be set: 0x16 & 0x12 = 0x12 passes, 0x10 & 0x12 = 0x10
					// fails.
					if ((recdata[0] & 0x12) != 0x12) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					
					// 個別にプリンタを識別する
					byte[] modelCmds = { GS, 0x49, 0x43 };
					rst = serialDevice.writeData(modelCmds, modelCmds.length);
					if (rst != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					// A longer wait than for status, giving the model-name reply time to arrive in
					// full.
					wait(300);
					byte[] stat04 = new byte[6];
					rst = serialDevice.getStatus(stat04);
					if (rst != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					if (stat04[5] != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					// A fresh zeroed buffer, so the status byte left in recdata[0] is not read as
					// part of the name.
					recdata = new byte[128];
					rst = serialDevice.readData(recdata);
					if (rst < 1) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					byte[] stat05 = new byte[6];
					rst = serialDevice.getStatus(stat05);
					if (rst != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					if (stat05[5] != 0) {
						serialDevice.disconnectCom();
						serialDevice.close();
						continue;
					}
					// Built from all 128 bytes with the default charset; trim() below removes the
					// trailing zero bytes, so a reply "_TM-T88V" yields DEVMODEL_TMT88V.
					String printerName = new String(recdata);

					// 登録
					PrinterInfo info = new PrinterInfo();
					info.setConnectType(PrinterInfo.ConnectType.CONNECTTYPE_COM);
					// The default branch is not reached while mPort holds only 1 to 6.
					switch (port) {
					case 1:
						info.setPort(PrinterInfo.Port.PORT_COM1);
						break;
					case 2:
						info.setPort(PrinterInfo.Port.PORT_COM2);
						break;
					case 3:
						info.setPort(PrinterInfo.Port.PORT_COM3);
						break;
					case 4:
						info.setPort(PrinterInfo.Port.PORT_COM4);
						break;
					case 5:
						info.setPort(PrinterInfo.Port.PORT_COM5);
						break;
					case 6:
						info.setPort(PrinterInfo.Port.PORT_COM6);
						break;
					default :
						break;
					}
					// Reverses the rate codes set in the constructor; for example, code 130
					// becomes BAUDRATE_38400.
					switch (boRate) {
					case 2:
						info.setBaudRate(PrinterInfo.BaudRate.BAUDRATE_4800);
						break;
					case 3:
						info.setBaudRate(PrinterInfo.BaudRate.BAUDRATE_9600);
						break;
					case 4:
						info.setBaudRate(PrinterInfo.BaudRate.BAUDRATE_19200);
						break;
					case 5:
						info.setBaudRate(PrinterInfo.BaudRate.BAUDRATE_115000);
						break;
					case 130:
						info.setBaudRate(PrinterInfo.BaudRate.BAUDRATE_38400);
						break;
					default :
						break;
					}
					// These fixed settings match the 8, 0, 0, 0 passed to connectCom above.
					info.setBitLen(PrinterInfo.BitLen.BITLEN_8);
					info.setParityBit(PrinterInfo.ParityBit.PARITYBIT_NON);
					info.setStopBit(PrinterInfo.StopBit.STOPBIT_1);
					info.setFlowCntl(PrinterInfo.FlowCntl.FLOWCNTL_NON);
					info.setDevModel(this.getDevModel(printerName.trim()));
					prList.add(info);

					// デバイスとの接続を切断する
					serialDevice.disconnectCom();
					// A port that answers at more than one rate code gives one entry for each such
					// rate.
					serialDevice.close();
				}
			}
		}

		// Empty when no pair passed every step.
		return prList;
	}

}
