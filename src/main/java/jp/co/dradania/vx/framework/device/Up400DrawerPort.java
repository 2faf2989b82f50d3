/*
 * Presents a cash drawer that is operated through a line printer device. open and close do nothing
 * and report success, and the status query writes false without asking the device. Opening a
 * drawer opens a LinePrinter on the stored device, sends one drawer command and closes it again.
 * getStatus and setOpen return ERR_NOTOPEN when the constructor was given a null device.
 */
package jp.co.dradania.vx.framework.device;

import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterDeviceBase;

public class Up400DrawerPort extends DrawerPortBase {

	/**
	 * Printer device given by the caller; each setOpen opens and closes its own LinePrinter on it.
	 */
	private LinePrinterDeviceBase mDevice;

	// レスポンス
	public class Response {

		// 成功
		public static final int SUCCESS  	= 0;
		// 引数エラー
		public static final int ERR_PARAMETER 	= -1;
		// オープンが未だ
		public static final int ERR_NOTOPEN 	= -2;
		// オープン中
		public static final int ERR_OPENCONFLICT 	= -3;
		// プリンタサービスが未だ
		public static final int ERR_SERVICE_NOTRUNNING 	= -4;
		// プリンタサービスで既に接続されている
		public static final int ERR_SERVICE_CONNECTION 	= -5;
		// ボードドライバサービスが未だ
		public static final int ERR_BOARD_NOTRUNNING 	= -6;
		// ボードドライバサービスで既に接続されている
		public static final int ERR_BOARD_CONNECTION 	= -7;
		// 電源断
		public static final int ERR_POWER_FAILURE 	= -8;
		// ボードからレスポンスがない
		public static final int ERR_TIMEOUT 		= -9;

		//ペーパーなし
		public static final int ERR_PAPEREMPTY 	= -104;

		//ヘッドオープン
		public static final int ERR_HEADOPEN 	= -105;

		//過熱
		public static final int ERR_OVERHEAT 	= -106;

		//ビジー
		public static final int ERR_BUSY 	= -112;

		//バッファオーバ
		public static final int ERR_BUFFEROVER 	= -115;

		//未定義エラー
		public static final int ERR_UNDEFINED 		= -117;

		public static final int ERR_OFFLINE 		= -108;

		public static final int ERR_PRINTER_CONNECTION 		= -109;

		public static final int ERR_PAPERJAM 	= -103;
		public static final int ERR_UNRECOVERABLE 	= -116;
		public static final int CANCELED 	= -118;
	}

	/******************************************************************************
	 * public:コンストラクタ
	 *
	 * 引　数:device  プリンタクラス
	 * 戻り値:なし
	 ******************************************************************************/
	public Up400DrawerPort(LinePrinterDeviceBase device) {
		super();
		mDevice = device;
	}

	@Override
	public int open() {
		return Response.SUCCESS;
	}

	@Override
	public int close() {
		return Response.SUCCESS;
	}

	@Override
	public int getStatus(int drawerNo, boolean[] state) {
		int iRet = Response.SUCCESS;

		do {
			if (mDevice == null) {
				iRet = Response.ERR_NOTOPEN;
				break;
			}

			if (state != null) {
				// No drawer sensor is read here; state[0] is always set to false when an array is
				// given.
				state[0] = false;
			}
			else {
				iRet = Response.ERR_PARAMETER;
				break;
			}

		} while (false);

		return iRet;
	}

	@Override
	public int setOpen(int drawerNo) {
		int iRet = Response.SUCCESS;
		LinePrinter lp = new LinePrinter();

		do {
			if (mDevice == null) {
				iRet = Response.ERR_NOTOPEN;
				break;
			}

			// If the printer cannot be opened, the method returns that error without calling
			// close.
			iRet = lp.open(mDevice);
			if (iRet != 0) {
				break;
			}

			// drawerNo is counted from 1 here and passed to openDrawer counted from 0, so drawer 1
			// becomes 0.
			iRet = lp.openDrawer(drawerNo - 1);
			if (iRet != 0) {
				// The printer is closed after a failed drawer command, but the drawer error is
				// returned rather than the close result.
				lp.close();
				break;
			}

			// On success, the result of close becomes the method's result.
			iRet = lp.close();
			if (iRet != 0) {
				break;
			}

		} while (false);

		return iRet;
	}

}
