package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the printer converters. LinePrinter splits the print text with escSplit and each
 * converter turns text and commands into the printer's bytes.
 *
 * Escape sequences start with ESC '|', then an optional '!' (attribute off), an optional number
 * and the command letters, e.g. ESC|bC (bold), ESC|!bC, ESC|2uC, ESC|100P (cut), ESC|3lF
 * (feed 3 lines). Sequences with data end in 'e' before the end of the text, an ESC or a line
 * break:
 * ESC|Rs{symbology}h{height}w{width}a{alignment}t{text position}d{data}e (barcode),
 * ESC|Qs{symbology}m{model}v{version}l{level}k{module}o{offset}a{alignment}d{data}e (QR code),
 * ESC|DLx{n}y{n}x{n}y{n}w{n}s{n}e (ruled line), ESC|Hf{name}e (receipt) and ESC|{n}E followed by
 * n characters passed through as they are.
 */
public abstract class LinePrinterConvertBase {

	private static final String ESC = "\u001b";

	/** エスケープシーケンスの種別 */
	public enum EscType {
		ESC_BC, ESC_UC, ESC_IC, ESC_RC, ESC_RVC, ESC_SC, ESC_1C, ESC_2C, ESC_3C, ESC_4C,
		ESC_HC, ESC_VC, ESC_FC, ESC_CA, ESC_RA, ESC_LA, ESC_N, ESC_TBC, ESC_TPC, ESC_STC,
		ESC_P, ESC_FP, ESC_SP, ESC_B, ESC_TL, ESC_BL, ESC_SL, ESC_LF, ESC_UF, ESC_RF,
		ESC_E, ESC_R, ESC_Q, ESC_DL, ESC_FT, ESC_BB, ESC_H, ESC_I, ESC_D, ESC_FO,
		ESC_CRLF, ESC_ERROR
	}

	/** バーコード種別 */
	public enum BarCodeSymbology {
		BAR_UPCA, BAR_UPCE, BAR_JAN8, BAR_JAN13, BAR_ITF, BAR_CODABAR, BAR_CODE39, BAR_CODE93,
		BAR_CODE128, BAR_QRCODE
	}

	/** バーコード位置 */
	public enum BarCodeAlignment {
		BAR_LEFT, BAR_CENTER, BAR_RIGHT
	}

	/** バーコード文字位置 */
	public enum BarCodeTextPosition {
		BAR_NONE, BAR_ABOVE, BAR_BELOW
	}

	/**
	 * Command letters per type, in match order (ESC_DL before ESC_D). The groups after the '!'
	 * and the number become fields 4 and up of escAnalyze.
	 */
	private static final Object[][] ESC_TABLE = {
		{EscType.ESC_BC, "bC"}, {EscType.ESC_UC, "uC"}, {EscType.ESC_IC, "iC"},
		{EscType.ESC_RC, "rC"}, {EscType.ESC_RVC, "rvC"}, {EscType.ESC_SC, "sC"},
		{EscType.ESC_1C, "1C"}, {EscType.ESC_2C, "2C"}, {EscType.ESC_3C, "3C"},
		{EscType.ESC_4C, "4C"}, {EscType.ESC_HC, "hC"}, {EscType.ESC_VC, "vC"},
		{EscType.ESC_FC, "fC"}, {EscType.ESC_CA, "cA"}, {EscType.ESC_RA, "rA"},
		{EscType.ESC_LA, "lA"}, {EscType.ESC_N, "N"}, {EscType.ESC_TBC, "tbC"},
		{EscType.ESC_TPC, "tpC"}, {EscType.ESC_STC, "stC"}, {EscType.ESC_P, "P"},
		{EscType.ESC_FP, "fP"}, {EscType.ESC_SP, "sP"}, {EscType.ESC_B, "B"},
		{EscType.ESC_TL, "tL"}, {EscType.ESC_BL, "bL"}, {EscType.ESC_SL, "sL"},
		{EscType.ESC_LF, "lF"}, {EscType.ESC_UF, "uF"}, {EscType.ESC_RF, "rF"},
		{EscType.ESC_E, "E"},
		{EscType.ESC_R, "Rs(\\d+)h(\\d+)w(\\d+)a(-?\\d+)t(-?\\d+)d(.*?)e(?=$|\u001b|\r|\n)"},
		{EscType.ESC_Q, "Qs(\\d+)m(\\d+)v(\\d+)l(\\d+)k(\\d+)o(\\d+)a(-?\\d+)d(.*?)e(?=$|\u001b|\r|\n)"},
		{EscType.ESC_DL, "DLx(\\d+)y(\\d+)x(\\d+)y(\\d+)w(\\d+)s(\\d+)e"},
		{EscType.ESC_FT, "fT"}, {EscType.ESC_H, "Hf(.*?)e(?=$|\u001b|\r|\n)"},
		{EscType.ESC_I, "I"}, {EscType.ESC_D, "D"}, {EscType.ESC_FO, "fO"},
	};

	private static final List<Pattern> ESC_PATTERNS = new ArrayList<Pattern>();
	static {
		for (Object[] row : ESC_TABLE) {
			ESC_PATTERNS.add(Pattern.compile("\u001b\\|(!?)(\\d*)" + row[1], Pattern.DOTALL));
		}
	}

	/** The black background takes its '|' into field 2, so "|!" turns it off. */
	private static final Pattern ESC_BB_PATTERN = Pattern.compile("\u001b(\\|!?)(\\d*)bB");

	/**
	 * 文字コード。コンストラクタの文字セット名で文字列をバイト列にする。
	 */
	public static class Encoding {
		/** The charset name given; QR code data is encoded in it, whatever the printer's page. */
		final String mCharset;
		private boolean mPC858;
		// The multibyte and Thai/Arabic flags are kept as set; their charset names already encode them.
		private boolean mGB2312;
		private boolean mBIG5;
		private boolean mSJIS;
		private boolean mTIS620;
		private boolean mCP864;

		public Encoding(String charset) {
			mCharset = charset;
		}

		public void setPC858(boolean on) { mPC858 = on; }
		public void setGB2312(boolean on) { mGB2312 = on; }
		public void setBIG5(boolean on) { mBIG5 = on; }
		public void setSJIS(boolean on) { mSJIS = on; }
		public void setTIS620(boolean on) { mTIS620 = on; }
		public void setCP864(boolean on) { mCP864 = on; }

		/**
		 * With the PC858 flag the printer's page is code page 858, so the text is encoded in it
		 * (the euro sign included) instead of the given charset.
		 */
		public byte[] getBytes(String str) {
			try {
				return str.getBytes(mPC858 ? "IBM00858" : mCharset);
			} catch (UnsupportedEncodingException e) {
				return str.getBytes();
			}
		}
	}

	/** 文字コード */
	protected Encoding mEncoding;

	private boolean mChangeLogoMargin = false;

	private int mLeftMargin = 0;

	protected LinePrinterConvertBase(String charset) {
		mEncoding = new Encoding(charset);
	}

	protected byte[] getBytes(String str) {
		return mEncoding.getBytes(str);
	}

	public void setChangeLogoMargin(boolean changeLogoMargin) {
		mChangeLogoMargin = changeLogoMargin;
	}

	public boolean isChangeLogoMargin() {
		return mChangeLogoMargin;
	}

	public void setLeftMargin(int leftMargin) {
		mLeftMargin = leftMargin;
	}

	public int getLeftMargin() {
		return mLeftMargin;
	}

	/**
	 * Splits off the first part of text: a line break (ESC_CRLF), an escape sequence (its type
	 * name), an ESC that starts no known sequence (ESC_ERROR, the ESC alone) or plain text up to
	 * the next ESC or line break (name ""). Returns name, part and the rest.
	 */
	public List<String> escSplit(String text) {
		List<String> ret = new ArrayList<String>();
		String name;
		String part;
		if (text.startsWith("\r\n") || text.startsWith("\n")) {
			name = EscType.ESC_CRLF.toString();
			part = text.startsWith("\n") ? "\n" : "\r\n";
		} else if (text.startsWith(ESC)) {
			List<String> esc = escAnalyze(text);
			if (esc.size() < 3) {
				name = EscType.ESC_ERROR.toString();
				part = ESC;
			} else {
				name = esc.get(0);
				part = esc.get(1);
			}
		} else {
			int end = text.length();
			for (String stop : new String[] {ESC, "\r\n", "\n"}) {
				int idx = text.indexOf(stop);
				if (idx != -1 && idx < end) {
					end = idx;
				}
			}
			name = "";
			part = text.substring(0, end);
		}
		ret.add(name);
		ret.add(part);
		ret.add(text.substring(part.length()));
		return ret;
	}

	/**
	 * Reads the escape sequence at the start of str. Returns the type name, the matched text, the
	 * '!' field, the number field and then the command's own fields; for ESC_E field 4 holds the
	 * passed-through characters. When no sequence matches, two empty strings are returned.
	 */
	public List<String> escAnalyze(String str) {
		List<String> ret = new ArrayList<String>();
		Matcher m = ESC_BB_PATTERN.matcher(str);
		EscType type = m.lookingAt() ? EscType.ESC_BB : null;
		for (int i = 0; type == null && i < ESC_PATTERNS.size(); i++) {
			m = ESC_PATTERNS.get(i).matcher(str);
			if (m.lookingAt()) {
				type = (EscType) ESC_TABLE[i][0];
			}
		}
		if (type == null) {
			ret.add("");
			ret.add("");
			return ret;
		}
		String matched = m.group();
		ret.add(type.toString());
		ret.add(matched);
		for (int g = 1; g <= m.groupCount(); g++) {
			ret.add(m.group(g));
		}
		if (type == EscType.ESC_E) {
			int len = m.group(2).length() > 0 ? Integer.valueOf(m.group(2)) : 0;
			String data = str.substring(matched.length(), Math.min(str.length(), matched.length() + len));
			ret.set(1, matched + data);
			ret.add(data);
		}
		return ret;
	}

	/**
	 * One gray value (0 black to 255 white) per pixel, row by row. Transparent pixels count as
	 * white paper.
	 */
	protected byte[] bmp2gray(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] gray = new byte[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int a = Color.alpha(c);
			int y = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
			// 透過分は白に寄せる
			y = (y * a + 255 * (255 - a)) / 255;
			gray[i] = (byte) y;
		}
		return gray;
	}

	/**
	 * Raster image (GS v 0 order): (width + 7) / 8 bytes per row, the leftmost dot in the top
	 * bit; a dot is printed when its gray value is below threshold.
	 */
	protected byte[] gray2imgX(int width, int height, byte[] gray, int threshold) {
		return gray2img(width, height, gray, threshold, false);
	}

	/**
	 * Column image (FS q / ESC * order): for each column (height + 7) / 8 bytes, the top dot in
	 * the top bit; a dot is printed when its gray value is below threshold.
	 */
	protected byte[] gray2imgY(int width, int height, byte[] gray, int threshold) {
		return gray2img(width, height, gray, threshold, true);
	}

	private static byte[] gray2img(int width, int height, byte[] gray, int threshold, boolean columns) {
		int lineBytes = columns ? (height + 7) / 8 : (width + 7) / 8;
		byte[] img = new byte[lineBytes * (columns ? width : height)];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if ((gray[y * width + x] & 0xff) < threshold) {
					int line = columns ? x : y;
					int dot = columns ? y : x;
					img[line * lineBytes + dot / 8] |= (byte) (0x80 >> (dot % 8));
				}
			}
		}
		return img;
	}

	public abstract List<byte[]> printNormal(List<byte[]> array, String data);

	public abstract List<byte[]> printCrLf(List<byte[]> array);

	/** Ends the line before the command escType; a printer without own rules always ends it. */
	public List<byte[]> printCrLf(List<byte[]> array, String escType) {
		return printCrLf(array);
	}

	public abstract List<byte[]> cutPaper(List<byte[]> array, int cut);

	public abstract List<byte[]> feedLines(List<byte[]> array, int lines);

	public abstract List<byte[]> feedUnits(List<byte[]> array, int units);

	public abstract List<byte[]> printBitmap(List<byte[]> array, int num);

	public abstract List<byte[]> printTopLogo(List<byte[]> array);

	public abstract List<byte[]> printBottomLogo(List<byte[]> array);

	public abstract byte[] setBitmap(Bitmap[] bitmap);

	public abstract List<byte[]> barCode(List<byte[]> array, BarCodeSymbology symbology,
			int width, int height, BarCodeAlignment alignment, BarCodeTextPosition textPosition,
			String data);

	public abstract List<byte[]> twoDimensionCode(List<byte[]> array, BarCodeSymbology symbology,
			int p1, int p2, int p3, int p4, int p5, BarCodeAlignment alignment, String data);

	/** The commands below add nothing on printers that lack them. */
	public byte[] setBitmap(int num, Bitmap bitmap) {
		return new byte[0];
	}

	public List<byte[]> openDrawer(List<byte[]> array, int drawer) {
		return array;
	}

	public List<byte[]> feedReverse(List<byte[]> array, int lines) {
		return array;
	}

	public List<byte[]> fontSelect(List<byte[]> array, int font) {
		return array;
	}

	public List<byte[]> printStamp(List<byte[]> array) {
		return array;
	}

	public List<byte[]> background(List<byte[]> array, boolean dark, int len) {
		return array;
	}

	public List<byte[]> deviceSelect(List<byte[]> array, boolean isScr, boolean isUsb, boolean isBt) {
		return array;
	}

	public List<byte[]> ruledLine(List<byte[]> array, int x1, int y1, int x2, int y2, int width, int space) {
		return array;
	}

	public List<byte[]> receipt(List<byte[]> array, String data) {
		return array;
	}
}
