/*
 * Translates the generic line-printer operations of LinePrinterConvertBase into printer command
 * bytes: text with embedded escape markup, line breaks, logos, cached and stored images, QR codes,
 * barcodes, paper feed, cutting, the cash drawer and font choice. Nearly every operation takes the
 * caller's list of pending output chunks, appends to it or rewrites its last chunk, and returns
 * the same list, so calls must be made in print order. Bitmaps registered through setBitmap(int,
 * Bitmap) are kept in imageMap until printBitmap sends them. printNormal keeps the character width
 * and height between calls. Logo and image output is wrapped in left-margin commands that reset
 * the margin and then restore it, but only when isChangeLogoMargin allows it.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ConvertTmT88 extends LinePrinterConvertBase {

    private static final byte ESC = 0x1b;
    private static final byte FS = 0x1c;
    private static final byte GS = 0x1d;
    private static final byte CR = 0x0d;
    private static final byte LF = 0x0a;

    /**
     * Holds a converted raster with the source bitmap's pixel size; printBitmap derives its
     * command header from mWidth and mHeight.
     */
    private static class ImageData {
        public byte[] mData;
        public int mWidth;
        public int mHeight;

        public ImageData(byte[] data, int width, int height) {
            mData = data;
            mWidth = width;
            mHeight = height;
        }
    }

    /**
     * Keyed by the caller's baseNum; setBitmap(int, Bitmap) with a null bitmap removes the entry.
     */
    protected HashMap<Integer, ImageData> imageMap = new HashMap<>();

    /**
     * Current character magnification, 1 to 8 on each axis, kept across printNormal calls so that
     * a width-only or height-only command keeps the other axis.
     */
    private int mWidth = 1;
    private int mHeight = 1;
    /**
     * Font number last sent, 0 or 1, as mapped by fontSelect.
     */
    private int mFont = 0;

    /**
     * Appends CR LF to the last existing chunk instead of adding a new one, and mutates and
     * returns the caller's list. It requires a non-empty list, since it reads index size()-1; each
     * caller checks that first.
     */
    private List<byte[]> addCrLf(List<byte[]> data) {
        List<byte[]> retData;

        int s = data.size();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            bo.write(data.get(s - 1));
        } catch (IOException e) {
        }
        bo.write(CR); // CR
        bo.write(LF); // LF
        retData = data;
        retData.set(s - 1, bo.toByteArray());

        return retData;
    }

    /**
     * Adds a margin command whose value is a 16-bit little-endian number clamped to 0..65535. For
     * example, 300 gives the bytes 44 (300 % 256) and 1 (300 / 256). It returns the list untouched
     * when isChangeLogoMargin() is false.
     */
    private List<byte[]> changeLeftMargin(List<byte[]> data, int leftMargin) {
        if (isChangeLogoMargin() == false) {
            return data;
        }

        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        bo.write(GS);
        bo.write('L');
        if (leftMargin <= 0) {
            bo.write(0x00);
            bo.write(0x00);
        } else if (0xffff <= leftMargin) {
            bo.write(0xff);
            bo.write(0xff);
        } else {
            bo.write((byte)(leftMargin % 256));
            bo.write((byte)(leftMargin / 256));
        }

        data.add(bo.toByteArray());
        return data;
    }

    /**
     * Maps the Java charset name to the matching flag on mEncoding. A name that is not listed sets
     * no flag and leaves the base class settings as they are.
     */
    public ConvertTmT88(String encode) {
        super(encode);

        if (encode.equals("ISO-8859-1")) {
            mEncoding.setPC858(true);
        } else if (encode.equals("GB2312")) {
            mEncoding.setGB2312(true);
        } else if (encode.equals("BIG5")) {
            mEncoding.setBIG5(true);
        } else if (encode.equals("MS932")) {
            mEncoding.setSJIS(true);
        } else if (encode.equals("TIS620")) {
            mEncoding.setTIS620(true);
        } else if (encode.equals("CP864")) {
            mEncoding.setCP864(true);
        }
    }

    @Override
    public byte[] setBitmap(int baseNum, Bitmap bitmap) {

        if (bitmap == null) {
            imageMap.remove(baseNum);
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            imageMap.put(baseNum,
                    new ImageData(
                            gray2imgX(width, height, bmp2gray(bitmap), 200),
                            width,
                            height));
        }
        return new byte[0];
    }

    @Override
    public byte[] setBitmap(Bitmap bitmaps[]) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();

        bo.write(FS);
        bo.write('q');
        bo.write(bitmaps.length);

        for (int i = 0; i < bitmaps.length; i++) {
            try {
                int width = bitmaps[i].getWidth();
                int height = bitmaps[i].getHeight();
                bo.write((width / 8) % 256);
                bo.write((width / 8) / 256);
                bo.write((height / 8) % 256);
                bo.write((height / 8) / 256);
                bo.write(gray2imgY(width, height, bmp2gray(bitmaps[i]), 200));
            } catch (IOException e) {
            }
        }
        return bo.toByteArray();
    }

    @Override
    public List<byte[]> printNormal(List<byte[]> data, String str) {
        if (str.length() != 0) {
            StringBuilder sb = new StringBuilder(128);
            List<String> lst;
            int idx, len;

            String targetStr = str;
            len = targetStr.length();
            while (0 < len) {
                // From its use below, escAnalyze returns the command name at [0], the matched
                // markup at [1], whose length is skipped, an "!" marker at [2] meaning off, and a
                // numeric argument at [3].
                idx = targetStr.indexOf(ESC);

                if (idx == -1) {
                    // ESCなし
                    sb.append(targetStr);
                    targetStr = "";
                    len = 0;
                } else if (idx == 0) {
                    // 先頭escコマンド
                    lst = escAnalyze(targetStr);

                    // When the ESC is not a recognised command, only that character is passed
                    // through as text and the scan resumes after it, so the loop always makes
                    // progress.
                    if (lst.size() < 3) {
                        // 判定できない = ESCでコマンドではない
                        sb.append(targetStr, 0, 1);
                        targetStr = targetStr.substring(1);
                        len = targetStr.length();
                        continue;
                    }

                    String comName = lst.get(0);
                    if (comName.equals(EscType.ESC_BC.toString())) {
                        int arg = lst.get(2).equals("!")? 0 : 1;
                        sb.append(String.format("%cE%c", ESC, (char)arg));
                    } else if (comName.equals(EscType.ESC_UC.toString())) {
                        int arg;
                        if (lst.get(2).equals("!")) {
                            arg = 0;
                        } else {
                            String s1 = lst.get(3);
                            if (s1.length() > 0) {
                                // An empty argument or "1" selects value 1, and anything above 1
                                // selects 2. For example, "2" emits ESC - 2.
                                arg = 1 < Integer.valueOf(s1) ? 2 : 1;
                            } else {
                                arg = 1;
                            }
                        }
                        sb.append(String.format("%c-%c", ESC, (char)arg));
                    } else if (comName.equals(EscType.ESC_IC.toString())) {
                        // 未対応
                    } else if (comName.equals(EscType.ESC_RC.toString())) {
                        // 未対応
                    } else if (comName.equals(EscType.ESC_RVC.toString())) {
                        int arg = lst.get(2).equals("!")? 0 : 1;
                        sb.append(String.format("%cB%c", GS, (char)arg));
                    } else if (comName.equals(EscType.ESC_SC.toString())) {
                        // サポート外
                    } else if (comName.equals(EscType.ESC_1C.toString())) {
                        mWidth = 1;
                        mHeight = 1;
                        // The size byte packs the width minus 1 into the high nibble and the
                        // height minus 1 into the low nibble, so 0x10 means width 2 and height 1.
                        sb.append(String.format("%c!%c", GS, 0));
                    } else if (comName.equals(EscType.ESC_2C.toString())) {
                        mWidth = 2;
                        mHeight = 1;
                        sb.append(String.format("%c!%c", GS, 0x10));
                    } else if (comName.equals(EscType.ESC_3C.toString())) {
                        mWidth = 1;
                        mHeight = 2;
                        sb.append(String.format("%c!%c", GS, 0x01));
                    } else if (comName.equals(EscType.ESC_4C.toString())) {
                        mWidth = 2;
                        mHeight = 2;
                        sb.append(String.format("%c!%c", GS, 0x11));
                    } else if (comName.equals(EscType.ESC_HC.toString())) {
                        // Only the width changes; the stored mHeight is kept. For example, an
                        // argument of 3 with mHeight 2 gives ((3-1)<<4)|(2-1) = 0x21. Out-of-range
                        // values fall back to 1.
                        int arg = Integer.valueOf(lst.get(3));
                        if (1 <= arg && arg <= 8) {
                            mWidth = arg;
                        } else {
                            mWidth = 1;
                        }
                        arg = ((mWidth - 1) << 4) | (mHeight - 1);
                        sb.append(String.format("%c!%c", GS, (char)arg));
                    } else if (comName.equals(EscType.ESC_VC.toString())) {
                        int arg = Integer.valueOf(lst.get(3));
                        if (1 <= arg && arg <= 8) {
                            // Mirror of the width case: the stored mWidth is kept, and a height
                            // outside 1..8 falls back to 1.
                            mHeight = arg;
                        } else {
                            mHeight = 1;
                        }
                        arg = ((mWidth - 1) << 4) | (mHeight - 1);
                        sb.append(String.format("%c!%c", GS, (char)arg));
                    } else if (comName.equals(EscType.ESC_FC.toString())) {
                        // サポート外
                    } else if (comName.equals(EscType.ESC_CA.toString())) {
                        // サポート外
                    } else if (comName.equals(EscType.ESC_RA.toString())) {
                        // サポート外
                    } else if (comName.equals(EscType.ESC_LA.toString())) {
                        // サポート外
                    } else if (comName.equals(EscType.ESC_N.toString())) {
                        // Resets every style this method can set: size, bold, underline and
                        // reverse.
                        mWidth = 1;
                        mHeight = 1;
                        sb.append(String.format("%c!%c", GS, 0));
                        sb.append(String.format("%cE%c", ESC, 0));
                        sb.append(String.format("%c-%c", ESC, 0));
                        sb.append(String.format("%cB%c", GS, 0));
                    } else if (comName.equals(EscType.ESC_TBC.toString())) {
                        // サポート外
                    } else if (comName.equals(EscType.ESC_TPC.toString())) {
                        // サポート外
                    } else if (comName.equals(EscType.ESC_STC.toString())) {
                        // サポート外
                    }

                    // Unsupported commands also reach this step, so their markup is consumed
                    // without emitting anything.
                    targetStr = targetStr.substring(lst.get(1).length());
                    len = targetStr.length();
                } else {
                    sb.append(targetStr, 0, idx);
                    targetStr = targetStr.substring(idx);
                    len = targetStr.length();
                }
            }

            byte[] d = getBytes(sb.toString());
            if (d.length > 0) {
                data.add(d);
            }
        }
        return data;
    }

    @Override
    public List<byte[]> printCrLf(List<byte[]> data) {
        List<byte[]> retData = data;

        if (retData.size() > 0) {
            retData = addCrLf(retData);
        } else {
            retData.add(new byte[]{CR, LF});
        }

        return retData;
    }

    @Override
    public List<byte[]> printCrLf(List<byte[]> data, String escName) {
        List<byte[]> retData = data;

        if (escName.equals(LinePrinterConvertBase.EscType.ESC_P.toString())) {
            retData = printCrLf(retData);
        } else if (escName.equals(LinePrinterConvertBase.EscType.ESC_FP.toString())) {
            retData = printCrLf(retData);
        } else if (escName.equals(LinePrinterConvertBase.EscType.ESC_SP.toString())) {
            retData = printCrLf(retData);
        } else if (escName.equals(LinePrinterConvertBase.EscType.ESC_LF.toString())) {
            retData = printCrLf(retData);
        } else if (escName.equals(LinePrinterConvertBase.EscType.ESC_UF.toString())) {
            retData = printCrLf(retData);
        } else if (escName.equals(LinePrinterConvertBase.EscType.ESC_B.toString())) {
            retData = printCrLf(retData);
        } else if (escName.equals(LinePrinterConvertBase.EscType.ESC_TL.toString())) {
            retData = printCrLf(retData);
        } else if (escName.equals(LinePrinterConvertBase.EscType.ESC_BL.toString())) {
            retData = printCrLf(retData);
        }
        return retData;
    }

    @Override
    public List<byte[]> printTopLogo(List<byte[]> data) {
        changeLeftMargin(data, 0);

        data.add(new byte[]{FS,'p',0x01,0x00});

        changeLeftMargin(data, getLeftMargin());
        return data;
    }

    @Override
    public List<byte[]> printBottomLogo(List<byte[]> data) {
        changeLeftMargin(data, 0);

        data.add(new byte[]{FS,'p',0x02,0x00});

        changeLeftMargin(data, getLeftMargin());
        return data;
    }

    @Override
    public List<byte[]> printBitmap(List<byte[]> data, int baseNum) {

        if (imageMap.containsKey(baseNum)) {
            List<byte[]> retData = data;
            // Ends the current line first so that the image starts on a fresh line; an empty list
            // needs no break.
            if (retData.size() > 0) {
                retData = addCrLf(retData);
            }
            ImageData imageData = imageMap.get(baseNum);

            ByteArrayOutputStream bo = new ByteArrayOutputStream();

            bo.write(GS);
            bo.write('v');
            bo.write(0x30);
            bo.write(0x30);

            // Width goes in bytes per row and height in dots, both little-endian. For example, 384
            // by 300 pixels gives the bytes 48, 0, 44, 1.
            bo.write((imageData.mWidth / 8) % 256);
            bo.write((imageData.mWidth / 8) / 256);
            bo.write(imageData.mHeight % 256);
            bo.write(imageData.mHeight / 256);

            try {
                bo.write(imageData.mData);
                // The margin is reset to 0 for the image and restored afterwards, in this order.
                changeLeftMargin(retData, 0);
                retData.add(bo.toByteArray());
                changeLeftMargin(retData, getLeftMargin());
            } catch (IOException e) {
            }

            data = retData;
        } else if (1 <= baseNum && 10 >= baseNum) {
            byte[] d = {FS, 'p', (byte) baseNum, 0x30};

            changeLeftMargin(data, 0);
            data.add(d);
            changeLeftMargin(data, getLeftMargin());
        }

        return data;
    }

    @Override
    public List<byte[]> cutPaper(List<byte[]> data, int val) {
        List<byte[]> retData = data;

        retData.add(new byte[]{ESC, 'm'});
        return retData;
    }

    @Override
    public List<byte[]> openDrawer(List<byte[]> data, int val) {
        List<byte[]> retData = data;
        byte openNum = 0;
        // Only 0 and 1 are passed through; any other value selects 0. The two trailing bytes are
        // fixed at 0x64.
        if(val == 0 || val == 1){
            openNum = (byte)val;
        }
        retData.add(new byte[]{ESC, 'p',openNum,(byte)0x64, (byte)0x64});
        return retData;
    }

    @Override
    public List<byte[]> feedUnits(List<byte[]> data, int val) {
        List<byte[]> retData = data;

        byte n;

        // Clamps the count to 0..255 because the command carries a single byte; the cast of 255
        // gives -1, which is written as 0xFF.
        if (0 >= val) {
            n = 0;
        } else if (255 <= val) {
            n = (byte)255;
        } else {
            n = (byte)val;
        }

        retData.add(new byte[]{ESC, 'J', n});
        return retData;
    }

    @Override
    public List<byte[]> feedLines(List<byte[]> data, int val) {
        List<byte[]> retData = data;

        byte n;

        // Same clamping as feedUnits, for the line-feed command.
        if (0 >= val) {
            n = 0;
        } else if (255 <= val) {
            n = (byte)255;
        } else {
            n = (byte)val;
        }

        retData.add(new byte[]{ESC, 'd', n});
        return retData;
    }

    @Override
    public List<byte[]> twoDimensionCode(List<byte[]> data, BarCodeSymbology symbology, int model, int version, int errorLevel, int moduleSize, int leftMergin, BarCodeAlignment alignment, String value) {
        List<byte[]> retData = data;

        ByteArrayOutputStream bo = new ByteArrayOutputStream();

        QREncode qrcode = new QREncode(mEncoding);

        getBytes(bo.toString());
        int[] bytesPerLine = new int[1];
        int[] lines = new int[1];

        // bytesPerLine and lines are one-element arrays used as output parameters filled by
        // getBufSize.
        int bufSize = qrcode.getBufSize(version, bytesPerLine, lines);

        byte[] pic = new byte[bufSize];

        qrcode.DevelopQRCode(value, pic, version);
        byte bpl = (byte) bytesPerLine[0];
        int lineCnt = lines[0];
        int index = 0;

        bo.write(ESC);
        bo.write('3');
        bo.write(0x0);
        retData.add(bo.toByteArray());
        bo.reset();

        while (0 < lineCnt) {
            //イメージ表示
            byte cnt;
            // Splits the raster into bands of up to 24 rows. For example, 57 rows give bands of
            // 24, 24 and 9 starting at byte offsets 0, 24*bpl and 48*bpl; the final lineCnt goes
            // negative, which ends the loop.
            if (lineCnt < 24) {
                cnt = (byte)(lineCnt & 0xff);
            } else {
                cnt = 24;
            }
            byte[] img = new byte[bpl * cnt];

            System.arraycopy(pic, index * 24 * bpl, img, 0, bpl * cnt);
            lineCnt -= 24;
            index++;

            bo.write(ESC);
            bo.write('$');
            // The horizontal position comes from QREncode for this version, sent as the low byte
            // with a zero high byte.
            bo.write(qrcode.getLeftMergin(version));
            bo.write(0x00);
            retData.add(bo.toByteArray());
            bo.reset();

            twoDimensionCodeLine(retData, img, bpl, cnt);
        }

        bo.reset();
        bo.write(ESC);
        bo.write('2');
        retData.add(bo.toByteArray());
        return retData;
    }

    /**
     * Sends one band as a raster command with bpl bytes per row and cnt rows, followed by LF. It
     * then appends the configured left-margin command, which is a no-op unless
     * isChangeLogoMargin() is true.
     */
    public List<byte[]> twoDimensionCodeLine(List<byte[]> data, byte[] image, int bpl, int cnt) {
        List<byte[]> retData = data;

        ByteArrayOutputStream bo = new ByteArrayOutputStream();

        bo.write(GS);
        bo.write('v');
        bo.write(0x30);
        bo.write(0x30);
        bo.write(bpl % 256);
        bo.write(bpl / 256);
        bo.write(cnt % 256);
        bo.write(cnt / 256);

        try {
            bo.write(image);
            bo.write(LF);
            retData.add(bo.toByteArray());
            changeLeftMargin(retData, getLeftMargin());
        } catch (IOException e) {
        }

        return retData;
    }

    @Override
    public List<byte[]> barCode(List<byte[]> data, BarCodeSymbology symbology, int codePage, int height, BarCodeAlignment alignment, BarCodeTextPosition textPosition, String value) {
        List<byte[]> retData = data;

        int bwidth = 2;
        int symbol = 0;
        byte[] str = getBytes(value);
        Integer len = value.length();

        switch (symbology) {
        case BAR_UPCA:
            if (11 <= len && len <= 12) {
                symbol = 0x41;
                bwidth = 0x03;
            }
            break;
        case BAR_UPCE:
            if (11 <= len && len <= 12) {
                symbol = 0x42;
                bwidth = 0x03;
            }
            break;
        case BAR_JAN13:
            if (12 <= len && len <= 13) {
                symbol = 0x43;
                bwidth = 0x03;
            }
            break;
        case BAR_JAN8:
            if (7 <= len && len <= 8) {
                symbol = 0x44;
                bwidth = 0x03;
            }
            break;
        case BAR_CODE39:
            if (1 <= len) {
                symbol = 0x45;
                bwidth = 0x02;
            }
            break;
        case BAR_ITF:
            if ((1 <= len) && ((len % 2) == 0)) {
                symbol = 0x46;
                bwidth = 0x02;
            }
            break;
        case BAR_CODABAR:
            if (1 <= len) {
                symbol = 0x47;
                bwidth = 0x02;
            }
            break;
        case BAR_CODE93:
            if (1 <= len) {
                symbol = 0x48;
                bwidth = 0x02;
            }
            break;
        case BAR_CODE128:
            if (1 <= len) {
                symbol = 0x49;
                bwidth = 0x02;
            }
            break;
        }

        if (0 != symbol) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();

            // Setup commands come before the print command: HRI font, text position, height
            // (truncated to a byte) and module width.
            bo.write(GS);
            bo.write('f');
            bo.write(0x00);

            bo.write(GS);
            bo.write('H');
            switch (textPosition) {
            case BAR_ABOVE:
                bo.write(1);
                break;
            case BAR_BELOW:
                bo.write(2);
                break;
            case BAR_NONE:
            default:
                bo.write(0);
                break;
            }

            bo.write(GS);
            bo.write('h');
            bo.write((byte)height);

            bo.write(GS);
            bo.write('w');
            bo.write((byte)bwidth);

            bo.write(GS);
            bo.write('k');
            bo.write(symbol);
            // The data length byte is the string's character count, written before the validated
            // characters.
            bo.write((byte)((int)len));

            boolean errorFlag = false;
            for (int i = 0; i < len; i++) {
                boolean outOfRangeFlag = false;
                switch (symbol) {
                case 0x41: // UPCA
                case 0x42: // UPCE
                case 0x43: // JAN13
                case 0x44: // JAN8
                case 0x46: // ITF
                    if (!(('0' <= str[i] && str[i] <= '9'))) {
                        outOfRangeFlag = true;
                    }
                    break;

                case 0x45: // Code39
                    if (!(('0' <= str[i] && str[i] <= '9')
                            || ('A' <= str[i] && str[i] <= 'Z')
                            || str[i] == ' '
                            || str[i] == '$'
                            || str[i] == '%'
                            || str[i] == '+'
                            || str[i] == '-'
                            || str[i] == '.'
                            || str[i] == '/')) {
                        outOfRangeFlag = true;
                    }
                    break;

                case 0x47: // Codabar
                    if (!(('0' <= str[i] && str[i] <= '9')
                            || ('A' <= str[i] && str[i] <= 'D')
                            || str[i] == '$'
                            || str[i] == '%'
                            || str[i] == '+'
                            || str[i] == '-'
                            || str[i] == '.'
                            || str[i] == '/'
                            || str[i] == ':')) {
                        outOfRangeFlag = true;
                    }
                    break;

                case 0x48: // Code93
                case 0x49: // Code128
                    // A signed byte is non-negative only for 0x00 to 0x7F, so this accepts 7-bit
                    // characters only.
                    if (!(0 <= str[i])) {
                        outOfRangeFlag = true;
                    }
                    break;
                }

                // Validation stops at the first invalid character.
                if (outOfRangeFlag) {
                    errorFlag = true;
                    break;
                }
                bo.write(str[i]);
            }

            // エラーが発生した場合、バーコード文字列として取り込まない
            if (errorFlag) {
                // ストリームをリセット
                bo.reset();
            }

            // Runs even after a reset, so a line break is still added and an empty chunk is
            // appended when validation failed.
            if (data.size() > 0) {
                retData = addCrLf(retData);
            }
            retData.add(bo.toByteArray());
        }
        return retData;
    }

    @Override
    public List<byte[]> fontSelect(List<byte[]> data, int font) {

        List<byte[]> retData = data;
        if (1 <= font && font <= 2 ) {
            switch (font) {
            case 1:
                mFont = 0;
                break;
            case 2:
                mFont = 1;
                break;
            default:
                mFont = 0;
                break;
            }
            retData.add(new byte[]{ESC, 'M', (byte)(mFont)});
        }
        return retData;
    }
}
