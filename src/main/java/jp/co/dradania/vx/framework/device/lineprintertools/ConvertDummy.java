/*
 * Turns line-printer operations into readable text instead of device control bytes, so the output
 * can be inspected or logged. Most operations encode one CRLF-terminated description through the
 * inherited getBytes and add it to the caller's list. They return that same list, so calls can be
 * chained. The two setBitmap overloads return their bytes instead of adding them. printNormal
 * walks the input text, writing plain runs as lines and recognised ESC sequences as tagged lines
 * with two of their parsed arguments. printCrLf adds nothing.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Locale;

public class ConvertDummy extends LinePrinterConvertBase {
    /**
     * Despite the name, this is carriage return plus line feed; every record ends with it, so each
     * call's output is one or more complete text lines.
     */
    private static final String LF = "\r\n";
    /**
     * The control character that printNormal searches for to find escape sequences embedded in the
     * print text.
     */
    private static final char ESC = '\u001b';

    /**
     * コンストラクタ
     */
    public ConvertDummy() {
        // With no charset given, UTF-8 is passed to the base constructor.
        super("UTF-8");
    }

    /**
     * コンストラクタ
     * @param charset 符号化方式
     */
    public ConvertDummy(String charset) {
        super(charset);
    }

    /**
     * Mutates the passed list by adding one entry and returns that same list, so the caller's list
     * holds the result even if the return value is ignored.
     */
    @Override
    public List<byte[]> background(List<byte[]> array,
            boolean darkFlg, int len) {
        // 印字背景設定
        array.add(getBytes("ESC background(" + darkFlg + ", " + len + ")" + LF));
        return array;
    }

    /**
     * Returns the encoded text instead of adding it to a list: a header line with the size, then a
     * line such as " 384x200 ARGB_8888" built from the bitmap's width, height and config.
     */
    @Override
    public byte[] setBitmap(int size, Bitmap bitmap) {
        // NV ビットマップ設定
        StringBuilder buf = new StringBuilder(50);
        buf.append("ESC setBitmap(" + size + ")" + LF);
        buf.append(" " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + bitmap.getConfig() + LF);
        return getBytes(buf.toString());
    }

    /**
     * Writes one line per bitmap, indexed from 0, after the header; an empty array yields only the
     * header line.
     */
    @Override
    public byte[] setBitmap(Bitmap[] bitmap) {
        // REC ビットマップ設定
        StringBuilder buf = new StringBuilder(50);
        buf.append("ESC setBitmap()" + LF);
        for (int ii = 0; ii < bitmap.length; ii++) {
            // Locale.US keeps the numbers in ASCII digits whatever the device locale is.
            buf.append(String.format(Locale.US, " %d %dx%d %s", ii, bitmap[ii].getWidth(), bitmap[ii].getHeight(), bitmap[ii].getConfig()));
            buf.append(LF);
        }
        return getBytes(buf.toString());
    }

    /**
     * The data is written inside square brackets, so leading or trailing spaces stay visible in
     * the output.
     */
    @Override
    public List<byte[]> barCode(List<byte[]> array,
            BarCodeSymbology barCodeSymbology, int width, int height
            , BarCodeAlignment alignment, BarCodeTextPosition
            barCodeTextPosition, String data) {
        // バーコード
        StringBuilder buf = new StringBuilder("ESC barCode()" + LF)
            .append(" widht        = ").append(width).append(LF)
            .append(" heigth       = ").append(height).append(LF)
            .append(" alignment    = ").append(alignment).append(LF)
            .append(" textPosition = ").append(barCodeTextPosition).append(LF)
            .append(" data         = ").append("[" + data + "]").append(LF);
        // The whole multi-line block is added as a single list entry, not one entry per line.
        array.add(getBytes(buf.toString()));
        return array;
    }

    /**
     * The cut argument is written as given; no range is checked here.
     */
    @Override
    public List<byte[]> cutPaper(List<byte[]> array, int k) {
        // カット
        array.add(getBytes("ESC cutPaper(" + k + ")" + LF));
        return array;
    }

    @Override
    public List<byte[]> deviceSelect(List<byte[]> array, boolean isScr,
            boolean isUsb, boolean isBt) {
        // 出力デバイス選択
        array.add(getBytes("ESC deviceSelect(" + isScr + ", " + isUsb + ", " + isBt + ")" + LF));
        return array;
    }

    /**
     * feedLines, feedReverse and feedUnits only record their count; no paper movement is
     * simulated.
     */
    @Override
    public List<byte[]> feedLines(List<byte[]> array, int lines) {
        // 正方向への改行指示
        array.add(getBytes("ESC feedLines(" + lines + ")" + LF));
        return array;
    }

    @Override
    public List<byte[]> feedReverse(List<byte[]> array, int lines) {
        // 逆方向の改行指示
        array.add(getBytes("ESC feedReverse(" + lines + ")" + LF));
        return array;
    }

    @Override
    public List<byte[]> feedUnits(List<byte[]> array, int line) {
        // 単位指定の紙送り
        array.add(getBytes("ESC feedUnits(" + line + ")" + LF));
        return array;
    }

    @Override
    public List<byte[]> fontSelect(List<byte[]> array, int font) {
        // 文字フォント選択
        array.add(getBytes("ESC fontSelect(" + font + ")" + LF));
        return array;
    }

    /**
     * Only the bitmap number is recorded; no bitmap data is looked up.
     */
    @Override
    public List<byte[]> printBitmap(List<byte[]> array, int num) {
        // NV ビットマップ印字
        array.add(getBytes("ESC printBitmap(" + num + ")" + LF));
        return array;
    }

    @Override
    public List<byte[]> printBottomLogo(List<byte[]> array) {
        // 下ロゴ印字
        array.add(getBytes("ESC printBottomLogo()" + LF));
        return array;
    }

    /**
     * Adds nothing, so line breaks in the output come only from the CRLF that ends every other
     * record.
     */
    @Override
    public List<byte[]> printCrLf(List<byte[]> array) {
        // 復帰・改行（何も出力しない）
        return array;
    }

    /**
     * Consumes str from the front until it is empty, appending to one builder; the result becomes
     * a single list entry.
     */
    @Override
    public List<byte[]> printNormal(List<byte[]> array, String data) {
        // 通常印字
        if (data.length() == 0) {
            // Empty text returns the list unchanged, with no entry added.
            return array;
        }

        String tmp = null;
        StringBuilder buf = new StringBuilder(128);
        String str = data;
        int len = str.length();
        int idx;

        // ESCシーケンスを解析して文字列化する
        while (len > 0) {
            // 次のESC位置
            idx = str.indexOf(ESC);
            // With no ESC left, the rest becomes the final line, and len = 0 ends the loop.
            if (idx == -1) {
                // ESCなし
                buf.append(str).append(LF);
                str = "";
                len = 0;
                continue;
            }
            if (idx == 0) {
                // ESCシーケンス解析
                List<String> arg = escAnalyze(str);
                // Fewer than three parsed items means it is not treated as a sequence: the lone
                // ESC is copied with no CRLF and skipped one character. It is therefore glued to
                // the front of the next text written.
                if (arg.size() < 3) {
                    buf.append(str.substring(0, 1));
                    str = str.substring(1);
                    len = str.length();
                    continue;
                }
                // Each recognised command writes arguments 2 and 3 in brackets under its tag; an
                // unrecognised command writes nothing but is still skipped below.
                String cmd = arg.get(0);
                if (cmd.equals(EscType.ESC_BC.toString())) {
                    buf.append(String.format(Locale.US, "ESC bC [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_UC.toString())) {
                    buf.append(String.format(Locale.US, "ESC uC [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_IC.toString())) {
                    buf.append(String.format(Locale.US, "ESC iC [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_RC.toString())) {
                    buf.append(String.format(Locale.US, "ESC rC [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_RVC.toString())) {
                    buf.append(String.format(Locale.US, "ESC rvC [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_SC.toString())) {
                    buf.append(String.format(Locale.US, "ESC sC [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_1C.toString())) {
                    buf.append(String.format(Locale.US, "ESC 1C [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_2C.toString())) {
                    buf.append(String.format(Locale.US, "ESC 2C [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_3C.toString())) {
                    buf.append(String.format(Locale.US, "ESC 3C [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_4C.toString())) {
                    buf.append(String.format(Locale.US, "ESC 4C [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_HC.toString())) {
                    buf.append(String.format(Locale.US, "ESC hC [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_VC.toString())) {
                    buf.append(String.format(Locale.US, "ESC vC [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_FC.toString())) {
                    buf.append(String.format(Locale.US, "ESC fC [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_CA.toString())) {
                    buf.append(String.format(Locale.US, "ESC cA [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_RA.toString())) {
                    buf.append(String.format(Locale.US, "ESC rA [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_LA.toString())) {
                    buf.append(String.format(Locale.US, "ESC lA [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_N.toString())) {
                    buf.append(String.format(Locale.US, "ESC N [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_TBC.toString())) {
                    buf.append(String.format(Locale.US, "ESC tbC [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_TPC.toString())) {
                    buf.append(String.format(Locale.US, "ESC tpC [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                } else if (cmd.equals(EscType.ESC_STC.toString())) {
                    buf.append(String.format(Locale.US, "ESC stC [%s][%s]", arg.get(2), arg.get(3)));
                    buf.append(LF);
                }

                // The length of item 1 is taken as the length of the matched sequence text;
                // cutting that many characters moves past the whole sequence.
                str = str.substring(arg.get(1).length());
                len = str.length();
                continue;
            }
            // ESC前の文字
            tmp = str.substring(0, idx);
            buf.append(tmp).append(LF);
            str = str.substring(idx);
            len = str.length();
        }

        // 出力データを追加
        byte[] byteArray = getBytes(buf.toString());
        // The builder can end up empty, for instance when the text is only an unrecognised
        // sequence; this check then keeps an empty entry out of the list.
        if (byteArray.length > 0) {
            array.add(byteArray);
        }
        return array;
    }

    @Override
    public List<byte[]> printStamp(List<byte[]> array) {
        // スタンプ印字
        array.add(getBytes("ESC printStamp()" + LF));
        return array;
    }

    @Override
    public List<byte[]> printTopLogo(List<byte[]> array) {
        // 上ロゴ印字
        array.add(getBytes("ESC printTopLogo()" + LF));
        return array;
    }

    /**
     * The six integers are written in parameter order, each on its own line under the label shown.
     */
    @Override
    public List<byte[]> ruledLine(List<byte[]> array,
            int size, int space, int len, int type, int line, int head) {
        // 罫線
        StringBuilder buf = new StringBuilder("ESC ruledLine()" + LF)
            .append(" positionStart = ").append(size).append(LF)
            .append(" positionLen   = ").append(space).append(LF)
            .append(" direction     = ").append(len).append(LF)
            .append(" width         = ").append(type).append(LF)
            .append(" style         = ").append(line).append(LF)
            .append(" color         = ").append(head).append(LF);
        array.add(getBytes(buf.toString()));
        return array;
    }

    @Override
    public List<byte[]> twoDimensionCode(List<byte[]> array,
            BarCodeSymbology mode, int ver, int errorLev,
            int maskPattern, int pow, int offset, BarCodeAlignment alignment,
            String str) {
        // Only the data string, in brackets, goes into the output; symbology, version, error
        // level, mask, size, offset and alignment are not written.
        StringBuilder buf = new StringBuilder("ESC QRCode()" + LF)
            .append(" data         = ").append("[" + str + "]").append(LF);
        array.add(getBytes(buf.toString()));
        return array;
    }
}
