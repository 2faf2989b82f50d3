/*
 * Drives the V-R200 built-in printer through BuiltinPrinter200. open acquires the device handle,
 * init sends a byte sequence built from the code type and line width, write passes bytes straight
 * to the driver, and close clears leftover data and releases the handle. Driver return codes are
 * normalised by errConv before they are returned or stored in mLastError. mbufferCnt records
 * whether data has been written since the last clearing or feed command, and close reads it to
 * decide whether to send a clear first. open must succeed before init, write, setImage or
 * getStatus can reach the device.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import jp.co.dradania.vx.framework.device.BuiltinPrinter200;

/**
 * 내장 프린터 V-R200 대응 클래스
 *
 */
public class PrinterDeviceBuiltin200 extends LinePrinterDeviceBase {

	/** 제어 코드: ESC */
	private static final byte ESC = 27;

	/** 제어 코드: FF */
	private static final byte FF = 12;

	/** 제어 코드: FS */
	private static final byte FS = 28;

	/** 제어 코드: GS */
	private static final byte GS = 29;

	/** 프로퍼티: 프린터 폭 */
	private static final String PROPERTYE_PRINTER_WIDTH = "dev.printer.width";

	/** 용지폭: 58mm */
	private static final String PRINTER_WIDTH_58 = "58mm";

	/** 용지폭: 80mm */
	private static final String PRINTER_WIDTH_80 = "80mm";

	/** 디바이스 */
	private BuiltinPrinter200 mPrinter = null;

	/** 내부 버퍼 데이타 플래그 */
	private int mbufferCnt = 0;

	/** 생성자 */
	public PrinterDeviceBuiltin200() {
		// The defaults are 4 feed lines and a width of 0. A width of 0 marks the line width as
		// unset, so getLineChars fills it from the system property on first use.
		mFeedLines = 4;
		mLineChars = new int[1];
		mLineChars[0] = 0;
	}

	/** 유틸리티 : byte 배열의 비교 */
	protected static boolean byteEquals(final byte[] a, final byte[] b) {
		// This is a prefix test, not full equality: it returns true when a starts with every byte
		// of b. For example, a={0x1b,0x64,3} with b={0x1b,0x64} gives true. An array a shorter
		// than b gives false, and an empty b matches any a.
		boolean ret = false;
		if (a.length >= b.length) {
			ret = true;
			for (int i = 0; i < b.length; i++) {
				if (a[i] != b[i]) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 *  에러코드 반환.<br>
	 * <br>
	 * [ドライバーエラーコード変換] <br>
	 * <br>
	 * <table border="1">
	 * <thead>
	 * 	<th>Driver error code</th>
	 *  <th>Error code</th>
	 * </thead>
	 * <tr><td>0, -1～-9, -103～-106, -108, -112, -115～-117</td><td>そのまま</td></tr>
	 * <tr><td>-109, -201～-204</td><td>-109</td></tr>
	 * <tr><td>その他のコード</td><td>-117</td></tr>
	 * </table>
	 *
	 * @param code  ドライバーエラーコード
	 * @return 変換したエラーコード
	 */
	private int errConv(final int code) {
		// ret starts at -109, so the first case group just breaks and returns -109. For example,
		// -202 returns -109, -5 is returned as -5, and -300 reaches the default and returns -117.
		int ret = -109;
		switch (code) {
			case -204:
			case -203:
			case -202:
			case -201:
			case -109:
				break;
			case 0:
			case -1:
			case -2:
			case -3:
			case -4:
			case -5:
			case -6:
			case -7:
			case -8:
			case -9:
			case -103:
			case -104:
			case -105:
			case -106:
			case -108:
			case -112:
			case -115:
			case -116:
			case -117:
				ret = code;
				break;
			default:
				ret = -117;
				break;
		}
		return ret;
	}

	/**
	 * プリンター用紙サイズの取得.<br>
	 * <br>
	 * 内蔵プリンターの用紙サイズを取得する。<br>
	 * <br>
	 * - 対応しているプリンター用紙サイズは下記となります。<br>
	 * <ul>
	 * <li>58mmプリンター：58mm
	 * <li>80mmプリンター：80mm
	 * </ul>
	 *
	 * @return プリンター用紙サイズ
	 */
	private String getPrinterWidth() {
		// The value falls back to "80mm" if the reflective lookup throws for any reason. The
		// lookup itself passes PRINTER_WIDTH_80 as the default value.
		String ret =  "80mm";
		try {
			Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
			Method method = SystemProperties.getMethod("get", String.class, String.class);

			ret = (String)method.invoke(null, PROPERTYE_PRINTER_WIDTH, PRINTER_WIDTH_80);
		} catch (Exception e) {
		}

		return ret;
	}

	/** 初期化コマンド作成 */
	private byte[] initCmd() {
		// The whole sequence is built in memory so that init sends it in a single write. The
		// charset block depends only on mCodeType, and any type not listed uses the last branch.
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// 文字集合選択パターンを送る
		if (mCodeType == CodeType.CODETYPE_CHINESE) {
			out.write(0x1b); out.write(0x52); out.write(0x00);//国際文字セット選択
			out.write(0x1b); out.write(0x74); out.write(0x13);//Page No. = 19
			out.write(0x1c); out.write(0x26); out.write(0x01);//漢字モード
		} else if (mCodeType == CodeType.CODETYPE_TAIWANESE) {
			out.write(0x1b); out.write(0x52); out.write(0x00);//国際文字セット選択
			out.write(0x1b); out.write(0x74); out.write(0x13);//Page No. = 19
			out.write(0x1c); out.write(0x26); out.write(0x01);//漢字モード
		} else if (mCodeType == CodeType.CODETYPE_JAPANESE) {
			out.write(0x1b); out.write(0x52); out.write(0x08);//国際文字セット選択
			out.write(0x1b); out.write(0x74); out.write(0x01);//Page No. = 1
			out.write(0x1c); out.write(0x26); out.write(0x00);//漢字モード
			out.write(0x1c); out.write(0x43); out.write(0x01);//漢字モード
		} else if (mCodeType == CodeType.CODETYPE_THAI) {
			out.write(0x1b); out.write(0x52); out.write(0x00);//国際文字セット選択
			out.write(0x1b); out.write(0x74); out.write(0x1A);//Page No. = 26
			out.write(0x1c); out.write(0x2e);//漢字モード解除
			out.write(0x1c); out.write(0x43); out.write(0x00);//漢字モード
		} else if (mCodeType == CodeType.CODETYPE_ARABIC) {
			out.write(0x1b); out.write(0x52); out.write(0x00);//国際文字セット選択
			out.write(0x1b); out.write(0x74); out.write(0x32);//Page No. = 50
			out.write(0x1c); out.write(0x2e);//漢字モード解除
			out.write(0x1c); out.write(0x43); out.write(0x00);//漢字モード
		} else {
			out.write(0x1b); out.write(0x52); out.write(0x00);//国際文字セット選択
			out.write(0x1b); out.write(0x74); out.write(0x13);//Page No. = 19
			out.write(0x1c); out.write(0x2e);//漢字モード解除
			out.write(0x1c); out.write(0x43); out.write(0x00);//漢字モード
		}

		// 文字サイズを設定
		out.write(0x1d); out.write(0x21); out.write(0x00);

		// FS p 0 0 を送信
		out.write(0x1c); out.write(0x70); out.write(0x00); out.write(0x00);

		// 左マージンを算出
		mLeftMargin = 0;
		// The margin comes from how many more characters the line holds than mWidth rounded up to
		// an even number, at 6 units per character. For example, mLineChars[0]=48 and mWidth=41
		// give nChars=42 and a margin of (48-42)*6=36. A zero in either value leaves the margin at
		// 0.
		if ((mLineChars[0] != 0) && (mWidth != 0)) {
			int nChars = mWidth + (mWidth % 2);
			if (mLineChars[0] > nChars) {
				mLeftMargin = (mLineChars[0] - nChars) * 6;
			}
		}

		// 左マージンを設定
		out.write(0x1d); out.write(0x4c);
		// The margin is sent as two bytes, low byte then high byte, clamped to 0 and to 0xFFFF.
		// For example, 36 sends 36,0 and 300 sends 44,1.
		if (mLeftMargin <= 0) {
			out.write(0x00);
			out.write(0x00);
		} else if (65535 <= mLeftMargin) {
			out.write(0xff);
			out.write(0xff);
		} else {
			out.write(mLeftMargin % 256);
			out.write(mLeftMargin / 256);
		}

		// バッファをクリア
		out.write(0x1b); out.write(0x0c);

		return out.toByteArray();
	}

	/** {@inheritDoc} */
	@Override
	public int close() {
		int ret = 0;

		if (mPrinter == null) {
			// デバイスを開いていなければエラー
			ret = -2;
		} else {
			// If data is still pending, the buffer is cleared before closing. The converted result
			// of that write becomes mLastError when it is nonzero, and a later close failure
			// overrides the returned code. mPrinter is set to null even when closing fails.
			if (mbufferCnt > 0) {
				// バッファが残っていればハードリセット
				byte[] buf = {0x1b, 0x0c};
				ret = mPrinter.write(buf);
				ret = errConv(ret);
				mbufferCnt = 0;
			}

			// 最後のエラーを記録
			if (ret != 0) {
				mLastError = ret;
			}

			// デバイスをクローズ
			int sys = mPrinter.close();
			if (sys != 0) {
				ret = errConv(sys);
			}
			mPrinter = null;
		}

		return ret;
	}

	/** {@inheritDoc} */
	@Override
	public LinePrinterConvertBase getConverter() {
		// Returns the stored converter if one is set. Otherwise it builds a
		// ConvertBuiltinPrinter200 for the charset matching mCodeType without storing it, so each
		// such call returns a new object.
		LinePrinterConvertBase ret = mLinePrinterConvert;

		if (ret == null) 	{
			String code = "";

			switch (mCodeType) {
				case CODETYPE_CHINESE:
					code = "GB2312";
					break;
				case CODETYPE_TAIWANESE:
					code = "BIG5";
					break;
				case CODETYPE_JAPANESE:
					code = "MS932";
					break;
				case CODETYPE_THAI:
					code = "TIS620";
					break;
				case CODETYPE_ARABIC:
					code = "CP864";
					break;
				default:
					code = "ISO-8859-1";
					break;
			}

			ret = new ConvertBuiltinPrinter200(code);
		}
		return ret;
	}

	/** デバイスを返す */
	protected BuiltinPrinter200 getDeviceInstance() {
		return new BuiltinPrinter200();
	}

	/** {@inheritDoc} */
	@Override
	public int[] getLineChars() {

		// 値が未設定の場合

		if (mLineChars[0] == 0) {

			// システムプロパティから印刷用紙幅を取得

			String width = getPrinterWidth();

			// The width is derived only while it is still 0. A 58mm property gives 32 characters;
			// an empty value or any other value gives 48.
			mLineChars = new int[1];

			if (TextUtils.isEmpty(width)) {
				mLineChars[0] = 48;

			} else if (width.equals(PRINTER_WIDTH_58)) {
				mLineChars[0] = 32;

			} else {
				mLineChars[0] = 48;
			}
		}

		return mLineChars;
	}

	/** {@inheritDoc} */
	@Override
	public int getStatus() {
		// 未開でエラー
		return (mPrinter == null) ? -2 : errConv(mPrinter.getStatus());
	}

	/** {@inheritDoc} */
	@Override
	public void init() throws IOException {
		write(initCmd());
	}

	/** {@inheritDoc} */
	@Override
	public int open() {
		int ret = 0;

		BuiltinPrinter200 device = getDeviceInstance();

		// デバイスを開く
		ret = device.open();
		// Only -8 counts as a failure. Any other nonzero driver code is treated as success and the
		// device is kept.
		if (ret != 0) {
			// -8 以外のエラーは成功扱いとする
			if (ret == -8) {
				// デバイスが取得できない場合
				ret = -8;
			} else {
				ret = 0;
			}
		}

		// オープンに問題なければデバイスを残す
		if (ret == 0) {
			mPrinter = device;
			mbufferCnt = 0;
		}

		return ret;
	}

	/** {@inheritDoc} */
	@Override
	public int setImage(final byte[] image) {
		int ret = 0;
		try {
			// The pending flag is saved and restored so that image data never marks the buffer as
			// pending for close. On failure the method returns mLastError, or -2 if that is 0.
			int cnt = mbufferCnt;
			write(image);
			mbufferCnt = cnt;
		} catch (Exception e) {
			if (mLastError != 0) {
				ret = mLastError;
			} else {
				ret = -2;
			}
		}
		return ret;
	}

	/** {@inheritDoc} */
	@Override
	public void write(final byte[] data) throws IOException {
		byte[] cmd;

		// 未開でエラー
		if (mPrinter == null) {
			mLastError = -2;
			throw new IOException("The device is not open.");
		}

		// 書込み
		int sys = mPrinter.write(data);
		// A failed driver write records the converted code and throws, and mbufferCnt is left
		// unchanged.
		if (sys != 0) {
			mLastError = errConv(sys);
			throw new IOException("Device connect error.");
		}

		cmd = new byte[]{0x1b, 0x0c};
		// These are prefix checks, so any data starting with 0x1b 0x0c, 0x1b 0x4a or 0x1b 0x64
		// clears the pending flag. Every other successful write sets the flag to 1.
		if (byteEquals(data, cmd)) {
			// ハードリセットコマンド
			mbufferCnt = 0;
			return;
		}

		// ラインピッチコマンドを検知
		// 内部バッファ処理：0x1b, 0x4aを検知
		cmd = new byte[]{0x1b, 0x4a};
		if (byteEquals(data, cmd)) {
			mbufferCnt = 0;
			return;
		}

		// 1列ラインピッチで紙送りを検知
		// 内部バッファ処理：0x1b, 0x64を検知
		cmd = new byte[]{0x1b, 0x64};
		if (byteEquals(data, cmd)) {
			mbufferCnt = 0;
			return;
		}
		mbufferCnt = 1;
	}
}
