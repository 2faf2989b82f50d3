package jp.co.dradania.vx.framework.device.lineprintertools;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.EnumMap;
import java.util.Map;

/**
 * QRコードを印字用のラスタ画像に展開する。符号化は ZXing が行う。
 * The version (1 to 40, out-of-range values clamped) fixes the symbol's size before the data is
 * known, so the buffer can be allocated first. Each module is drawn as a square of dots, with a
 * quiet zone of 4 modules, and the whole image is at most 256 dots wide.
 */
public class QREncode {

	private static final int QUIET_ZONE = 4;
	private static final int MAX_DOTS = 256;
	/** 用紙の印字幅（ドット）: 80 mm paper */
	private static final int PAPER_DOTS = 512;

	private final LinePrinterConvertBase.Encoding mEncoding;

	public QREncode(LinePrinterConvertBase.Encoding encoding) {
		mEncoding = encoding;
	}

	private static int version(int version) {
		return Math.max(1, Math.min(40, version));
	}

	private static int modules(int version) {
		return 17 + 4 * version(version) + 2 * QUIET_ZONE;
	}

	private static int cellDots(int version) {
		return Math.max(1, MAX_DOTS / modules(version));
	}

	private static int widthDots(int version) {
		return modules(version) * cellDots(version);
	}

	/**
	 * Returns the buffer size in bytes and sets bytes per row and rows.
	 */
	public int getBufSize(int version, int[] bytesPerLine, int[] lines) {
		bytesPerLine[0] = (widthDots(version) + 7) / 8;
		lines[0] = widthDots(version);
		return bytesPerLine[0] * lines[0];
	}

	/**
	 * Draws the code into buf, rows of getBufSize's bytes per row, the leftmost dot in the top
	 * bit. Returns false, leaving buf blank, when the data does not fit the version.
	 */
	public boolean DevelopQRCode(String data, byte[] buf, int version) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, mEncoding.mCharset);
		hints.put(EncodeHintType.QR_VERSION, version(version));
		ByteMatrix matrix;
		try {
			matrix = Encoder.encode(data, ErrorCorrectionLevel.M, hints).getMatrix();
		} catch (WriterException | IllegalArgumentException e) {
			return false;
		}
		int cell = cellDots(version);
		int bpl = (widthDots(version) + 7) / 8;
		for (int my = 0; my < matrix.getHeight(); my++) {
			for (int mx = 0; mx < matrix.getWidth(); mx++) {
				if (matrix.get(mx, my) != 1) {
					continue;
				}
				for (int dy = 0; dy < cell; dy++) {
					for (int dx = 0; dx < cell; dx++) {
						int x = (mx + QUIET_ZONE) * cell + dx;
						int y = (my + QUIET_ZONE) * cell + dy;
						buf[y * bpl + x / 8] |= (byte) (0x80 >> (x % 8));
					}
				}
			}
		}
		return true;
	}

	/**
	 * The left position in dots that centres the code on 80 mm paper (ESC $ nL, so at most 255).
	 */
	public int getLeftMergin(int version) {
		return Math.min(255, (PAPER_DOTS - widthDots(version)) / 2);
	}
}
