/*
 * Supplies the model-specific settings and startup command bytes for one line printer model, on
 * top of LinePrinterDeviceBase. The constructor fills the inherited tables for character sets and
 * page modes, the feed line count and two line widths. getConverter picks a text encoding from
 * mCodeType and wraps it in a ConvertUp400. initCmd turns the current mCodeType, mWidth and
 * mLineChars[0] into one array of command bytes and, as a side effect, sets mLeftMargin; sending
 * the bytes is left to subclasses.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import java.io.ByteArrayOutputStream;

//
// UP-400用機種依存クラス
//
public abstract class DeviceUp400 extends LinePrinterDeviceBase {
	private static final byte ESC = 0x1b;
	private static final byte GS = 0x1d;
	private static final byte FS = 0x1c;

	public DeviceUp400() {
		// Starts from the USA character set and registers the number this class pairs with each
		// CharacterSet and PageMode in the inherited tables; the page-mode numbers are not
		// contiguous (PAGEMODE_PC866 is 17, PAGEMODE_USER is 255), so each is listed explicitly.
		mCharacterSet = CharacterSet.CHARACTERSET_USA;
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_USA, 0);
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_FRANCE, 1);
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_GERMANY, 2);
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_UK, 3);
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_DENMARK, 4);
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_SWEDEN, 5);
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_ITALY, 6);
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_SPAIN, 7);
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_JAPAN, 8);
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_NORWAY, 9);
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_DENMARK2, 10);
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_SPAIN2, 11);
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_LATINAMERICA, 12);
		mCharacterSetTbl.put(CharacterSet.CHARACTERSET_KOREA, 13);

		mPageModeTbl.put(PageMode.PAGEMODE_PC437, 0);
		mPageModeTbl.put(PageMode.PAGEMODE_KANA, 1);
		mPageModeTbl.put(PageMode.PAGEMODE_PC850, 2);
		mPageModeTbl.put(PageMode.PAGEMODE_PC860, 3);
		mPageModeTbl.put(PageMode.PAGEMODE_PC863, 4);
		mPageModeTbl.put(PageMode.PAGEMODE_PC865, 5);
		mPageModeTbl.put(PageMode.PAGEMODE_PC866, 17);
		mPageModeTbl.put(PageMode.PAGEMODE_PC852, 18);
		mPageModeTbl.put(PageMode.PAGEMODE_PC858, 19);
		mPageModeTbl.put(PageMode.PAGEMODE_WPC1253, 24);
		mPageModeTbl.put(PageMode.PAGEMODE_TIS620, 26);
		mPageModeTbl.put(PageMode.PAGEMODE_PC737, 29);
		mPageModeTbl.put(PageMode.PAGEMODE_PC862, 32);
		mPageModeTbl.put(PageMode.PAGEMODE_WPC1257, 46);
		mPageModeTbl.put(PageMode.PAGEMODE_771, 47);
		mPageModeTbl.put(PageMode.PAGEMODE_PC720, 50);
		mPageModeTbl.put(PageMode.PAGEMODE_USER, 255);

		mFeedLines = 5;

		// Two widths in characters; only index 0 is used by the centring calculation in initCmd.
		mLineChars = new int[2];
		mLineChars[0] = 44;// 1/2用紙
		mLineChars[1] = 64;// フル用紙
	}

	// プリンタコンバータの取得
	@Override
	public LinePrinterConvertBase getConverter() {
		// Returns the inherited mLinePrinterConvert when it is set; otherwise builds a
		// ConvertUp400 with an encoding chosen from mCodeType, using ISO-8859-1 for any code type
		// not listed. The new converter is not stored here, so each call that finds the field null
		// builds another.
		LinePrinterConvertBase conv = mLinePrinterConvert;
		if (conv == null) {
			String encoding;

			// 標準：ISO-8859-1→漢字：MS932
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
			conv = new ConvertUp400(encoding);
		}
		return conv;
	}

	@Override
	public int[] getLineChars() {
		// Returns the array itself, not a copy, so a caller that changes an entry also changes the
		// width initCmd centres against.
		return mLineChars;
	}

	// 初期化コマンドの生成
	protected byte[] initCmd() {
		// Writes the commands one after another into a memory buffer and returns the bytes without
		// sending them; ByteArrayOutputStream.write(int) keeps only the low 8 bits of each value.
		// The reset comes first so it cannot clear the settings written after it.
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

		// リセット
		byteStream.write(ESC);
		byteStream.write(0x40);

		// 左マージン　0
		byteStream.write(GS);
		byteStream.write(0x50);
		byteStream.write(0);
		byteStream.write(0);

		// 横印字方向
		byteStream.write(GS);
		byteStream.write(0x61);
		byteStream.write(0);

		// 国際文字セット
		if (mCodeType == CodeType.CODETYPE_CHINESE) {
			byteStream.write(ESC);
			byteStream.write(0x52);
			byteStream.write(0);

			byteStream.write(ESC);
			byteStream.write(0x74);
			byteStream.write(0x13);

			byteStream.write(FS);
			byteStream.write(0x43);
			byteStream.write(0);

			byteStream.write(FS);
			byteStream.write(0x26);
		} else if (mCodeType == CodeType.CODETYPE_TAIWANESE) {
			byteStream.write(ESC);
			byteStream.write(0x52);
			byteStream.write(0);

			byteStream.write(ESC);
			byteStream.write(0x74);
			byteStream.write(0x13);

			byteStream.write(FS);
			byteStream.write(0x43);
			byteStream.write(0);

			byteStream.write(FS);
			byteStream.write(0x26);

			// 日本国内向け
		} else if (mCodeType == CodeType.CODETYPE_JAPANESE) {
			byteStream.write(ESC);
			byteStream.write(0x52);
			byteStream.write(0x08);

			byteStream.write(ESC);
			byteStream.write(0x74);
			byteStream.write(0x01);

			byteStream.write(FS);
			byteStream.write(0x43);
			byteStream.write(0x01);

			byteStream.write(FS);
			byteStream.write(0x2e);
		} else if (mCodeType == CodeType.CODETYPE_THAI) {
			byteStream.write(ESC);
			byteStream.write(0x52);
			byteStream.write(0);

			byteStream.write(ESC);
			byteStream.write(0x74);
			byteStream.write(0x1A);

			byteStream.write(FS);
			byteStream.write(0x2E);
		} else if (mCodeType == CodeType.CODETYPE_ARABIC) {
			byteStream.write(ESC);
			byteStream.write(0x52);
			byteStream.write(0);

			byteStream.write(ESC);
			byteStream.write(0x74);
			byteStream.write(0x32);

			byteStream.write(FS);
			byteStream.write(0x2E);
		} else {
			byteStream.write(ESC);
			byteStream.write(0x52);
			byteStream.write(0);

			byteStream.write(ESC);
			byteStream.write(0x74);
			byteStream.write(0x13);

			byteStream.write(FS);
			byteStream.write(0x2E);
		}

		// フォントの倍率
		byteStream.write(GS);
		byteStream.write(0x21);
		byteStream.write(0);

		// 強調印字
		byteStream.write(ESC);
		byteStream.write(0x45);
		byteStream.write(0);

		// アンダーライン印字
		byteStream.write(ESC);
		byteStream.write(0x2D);
		byteStream.write(0);

		// 白黒反転
		byteStream.write(GS);
		byteStream.write(0x42);
		byteStream.write(0);

		// 印字領域幅
		// 印字可能文字数が0の場合→左マージンは変更しない
		// 印字可能文字数 < 印字領域幅文字数の場合→左マージンは変更しない
		mLeftMargin = 0;
		if ((mLineChars[0] != 0) && (mWidth != 0)
				&& (mLineChars[0] > mWidth)) {
			mLeftMargin = (mLineChars[0] - mWidth) / 2;
			mLeftMargin = 13 * mLeftMargin;
		}
		// The offset follows as two bytes, low byte first: 78 gives 78 then 0, and 300 would give
		// 44 then 1. Values of 65535 or more are capped at 0xff 0xff so the pair cannot overflow.
		byteStream.write(GS);
		byteStream.write(0x4C);
		// 頭部にマージンがある場合は原点位置を移動
		if (mLeftMargin <= 0) {
			byteStream.write(0);
			byteStream.write(0);
		} else {
			if (65535 <= mLeftMargin) {
				byteStream.write(0xff);
				byteStream.write(0xff);
			} else {
				byteStream.write(mLeftMargin%256);
				byteStream.write(mLeftMargin/256);
			}
		}

		// 改行コマンド
		byteStream.write(ESC);
		byteStream.write(0x4d);
		byteStream.write(0x00);

		return byteStream.toByteArray();
	}
}
