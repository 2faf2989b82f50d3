/*
 * Converts abstract print requests into raw command bytes for a line printer built from the ESC,
 * GS, FS and LF control codes. Most methods append one or more byte arrays to the caller's list
 * and return that same list, often with empty arrays placed around a command as separators.
 * setBitmap instead returns a single FS 'q' image block built with the base class's bmp2gray and
 * gray2imgX. printNormal walks embedded escape sequences with escAnalyze and keeps the character
 * scale in mWidth and mHeight, which persist on the instance between calls. receipt, barCode and
 * the QR methods check their input before emitting anything and leave the list unchanged when a
 * check fails.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * ConvertBuiltinPrinter200クラス
 */
public class ConvertBuiltinPrinter200 extends LinePrinterConvertBase {
    /** ESC */
    private static final byte ESC = 0x1b;
    /** FF */
    private static final byte FF = 0x0c;
    /** LF */
    private static final byte LF = 0x0A;

    /**
     * GS
     */
    private static final byte GS = 0x1D;
    /**
     * FS
     */
    private static final byte FS = 0x1C;

    /** 初期モード：ワンバイト */
    private int mWidth = 1;
    /** 初期モード：ワンバイト */
    private int mHeight = 1;

    /**
     * コンストラクタ
     *
     * @param encoding エンコード
     */
    public ConvertBuiltinPrinter200(String encoding) {
        // The base constructor runs first because the branches below change the encoding state it
        // sets up in mEncoding.
        super(encoding);

        // The branches are tested in order, so at most one flag is set; an ISO-8859-1 encoding
        // selects PC858, and a name matching no branch leaves mEncoding as the base class set it.
        if (encoding.equals("ISO-8859-1")) {
            mEncoding.setPC858(true);
        } else if (encoding.equals("")) {
            mEncoding.setGB2312(true);
        } else if (encoding.equals("")) {
            mEncoding.setBIG5(true);
        } else if (encoding.equals("")) {
            mEncoding.setSJIS(true);
        } else if (encoding.equals("")) {
            mEncoding.setTIS620(true);
        } else if (encoding.equals("")) {
            mEncoding.setCP864(true);
        }
    }

    /**
     * SetBackgroundAPI
     *
     * @param inList     printBinaryDataList
     * @param imageData  imageData
     * @param paperWidth papaerWidth
     * @return printBinaryDataList
     */
    @Override
    public List<byte[]> background(List<byte[]> inList, boolean imageData, int paperWidth) {
        // The empty array goes in ahead of the command as a separator, so the list grows by
        // exactly two elements.
        byte[] endCmd = {};
        inList.add(endCmd);
        int inputWidth = 2;
        // The third byte is 6 for image data on paper width 2, 5 for image data on any other
        // width, and 0 without image data; for example imageData true with paperWidth 3 gives {FS,
        // 'p', 5, 0}.
        byte[] command = {FS, 'p', (byte) (imageData ? (paperWidth == inputWidth ? 6 : 5) : 0), 0};
        inList.add(command);
        return inList;
    }

    /**
     * printBitmapAPI
     *
     * @param inList     printBinaryDataList
     * @param paperWidth paperWidth
     * @return printBinaryDataList
     */
    @Override
    public List<byte[]> printBitmap(List<byte[]> inList, int paperWidth) {
        // Only widths 1 to 4 and 7 to 9 produce output; any other value, including 5, 6 and 0,
        // returns the list unchanged.
        switch (paperWidth) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
                byte[] endCmd = {};
                inList.add(endCmd);

                // The width value is sent directly as the third byte, so paperWidth 8 gives {FS,
                // 'p', 8, 0}.
                byte[] command = {FS, 'p', (byte) paperWidth, 0};
                inList.add(command);

                // A second empty separator closes the command, so a valid call always adds three
                // elements: empty, command, empty.
                endCmd = new byte[]{};
                inList.add(endCmd);
                break;
            default:
                break;
        }
        return inList;
    }

    /**
     * PrintLogoAPI
     *
     * @param inList printBinaryDataList
     * @return printBinaryDataList
     */
    @Override
    public List<byte[]> printBottomLogo(List<byte[]> inList) {
        byte[] endCmd = {};
        inList.add(endCmd);
        // Same layout as printTopLogo, but with selector byte 2 instead of 1.
        byte[] command = {FS, 'p', 2, 0};
        inList.add(command);
        endCmd = new byte[]{};
        inList.add(endCmd);
        return inList;
    }

    /**
     * printCrLfAPI
     *
     * @param inList printBinaryDataList
     * @return printBinaryDataList
     */
    @Override
    public List<byte[]> printCrLf(List<byte[]> inList) {
        // The line feed is merged into the last element rather than added as its own element, so
        // the preceding text and its LF stay in one array.
        int sizeList = inList.size();

        if (sizeList > 0) {
            java.io.ByteArrayOutputStream buff = new java.io.ByteArrayOutputStream();
            try {
                // ByteArrayOutputStream works in memory; the catch exists only because
                // OutputStream.write(byte[]) declares IOException.
                buff.write(inList.get(sizeList - 1));
            } catch (IOException e) {
                // 処理なし
            }

            // Example: a last element {0x41, 0x42} becomes {0x41, 0x42, 0x0A}; a trailing empty
            // separator becomes just {0x0A}.
            buff.write(LF);

            // リスト末尾の要素に、LFコードを結合
            inList.set(sizeList - 1, buff.toByteArray());

        } else {
            // With an empty list there is nothing to merge into, so the LF becomes its own
            // single-byte element.
            byte[] cmd = {LF};
            inList.add(cmd);
        }

        return inList;
    }

    /**
     * Half-width to full-width table used only by receipt for its 12-character field; any
     * character missing from it makes receipt return without output. The anonymous subclass fills
     * the map once per instance.
     */
    private HashMap<Character, Character> MULTIBYTETBL = new HashMap<Character, Character>() {
        {
            put('0', '０');
            put('1', '１');
            put('2', '２');
            put('3', '３');
            put('4', '４');
            put('5', '５');
            put('6', '６');
            put('7', '７');
            put('8', '８');
            put('9', '９');
            put('\\', '￥');
            put('￥', '￥');
            put('-', '－');
            put(',', '，');
            put(' ', '　');
        }
    };

    /**
     * Builds a fixed-width field of exactly len bytes, prefilled with 0x20 spaces, so short text
     * is right-padded and long text is cut off.
     */
    protected byte[] getSJis(String printString, int len) {

        byte[] buff = new byte[len];
        for (int i = 0; i < buff.length; i++) {
            buff[i] = 0x20;
        }

        int pos = 0;
        for (int i = 0; i < printString.length(); i++) {
            // Characters are encoded one at a time so the code can see whether each one needs one
            // byte or two before placing it.
            String ch = printString.substring(i, i + 1);
            try {
                byte[] tmp = ch.getBytes("");
                if (tmp.length == 1) {
                    buff[pos++] = tmp[0];
                } else {
                    // A two-byte character is never split: with len 6 and pos 5, pos + 2 is 7, so
                    // the buffer is returned with its last byte still 0x20.
                    if (pos + 2 > buff.length) return buff;

                    // Only the first two bytes of the encoded character are copied.
                    buff[pos++] = tmp[0];
                    buff[pos++] = tmp[1];
                }
                // Stops as soon as the field is full, so any characters beyond len are dropped.
                if (pos >= buff.length) break;
            } catch (UnsupportedEncodingException e) {
                // 変換に失敗した場合、処理なし
            }
        }

        return buff;
    }

    /**
     * receiptAPI
     *
     * @param inList     printBinaryDataList
     * @param printStr   printString
     * @return printBinaryDataList
     */
    @Override
    public List<byte[]> receipt(List<byte[]> inList, String printStr) {
        // 引数の値をフィールドごとに分割
        String[] printStrArray = new String[17];
        // The input is a fixed-position record of at least 222 characters; a shorter string makes
        // substring throw StringIndexOutOfBoundsException before anything is added to the list.
        printStrArray[0] = printStr.substring(0, 20);
        printStrArray[1] = printStr.substring(20, 26);
        printStrArray[2] = printStr.substring(26, 32);
        printStrArray[3] = printStr.substring(32, 38);
        printStrArray[4] = printStr.substring(38, 50);
        printStrArray[5] = printStr.substring(50, 58);
        printStrArray[6] = printStr.substring(58, 70);
        printStrArray[7] = printStr.substring(70, 78);
        printStrArray[8] = printStr.substring(78, 90);
        printStrArray[9] = printStr.substring(90, 91);
        printStrArray[10] = printStr.substring(91, 92);
        printStrArray[11] = printStr.substring(92, 93);
        printStrArray[12] = printStr.substring(93, 94);
        printStrArray[13] = printStr.substring(94, 126);
        printStrArray[14] = printStr.substring(126, 158);
        printStrArray[15] = printStr.substring(158, 190);
        printStrArray[16] = printStr.substring(190, 222);

        // Flag fields 9 and 10 must be "0" or "1", and fields 11 and 12 must be "0", "3" or "4";
        // any other value returns the list unchanged.
        if(!(printStrArray[9].equals("0") || printStrArray[9].equals("1"))) return inList;
        if(!(printStrArray[10].equals("0") || printStrArray[10].equals("1"))) return inList;
        if(!(printStrArray[11].equals("0") || printStrArray[11].equals("3") || printStrArray[11].equals("4"))) return inList;
        if(!(printStrArray[12].equals("0") || printStrArray[12].equals("3") || printStrArray[12].equals("4"))) return inList;

        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        try {
            // The record starts with ESC 'r', followed by each field written at a fixed byte
            // width, so every field lands at a known offset.
            buff.write(new byte[]{ESC, 'r'});
            buff.write(getSJis(printStrArray[0], 20));
            buff.write(getSJis(printStrArray[1], 6));
            buff.write(getSJis(printStrArray[2], 6));
            buff.write(getSJis(printStrArray[3], 6));

            // Field 4 is widened character by character through MULTIBYTETBL; for example
            // "0123456789-," becomes twelve full-width characters.
            final int YMDLen = 12;
            StringBuilder YMD = new StringBuilder(30);
            for (int i = 0; i < YMDLen; i++) {
                char halfWidth = printStrArray[4].charAt(i);
                Character fullWidth = MULTIBYTETBL.get(halfWidth);
                // A character missing from the table abandons the whole record before anything is
                // added to the list.
                if (fullWidth == null) return inList;
                YMD.append(fullWidth);
            }

            // Each full-width character is given two bytes, so this field is 24 bytes wide.
            buff.write(getSJis(YMD.toString(), YMDLen * 2));
            buff.write(getSJis(printStrArray[5], 8));
            buff.write(getSJis(printStrArray[6], 12));
            buff.write(getSJis(printStrArray[7], 8));
            buff.write(getSJis(printStrArray[8], 12));

            // Each single-character flag field is written as one byte.
            buff.write(getSJis(printStrArray[9], 1));
            buff.write(getSJis(printStrArray[10], 1));
            buff.write(getSJis(printStrArray[11], 1));
            buff.write(getSJis(printStrArray[12], 1));

            buff.write(getSJis(printStrArray[13], 32));
            buff.write(getSJis(printStrArray[14], 32));
            buff.write(getSJis(printStrArray[15], 32));
            buff.write(getSJis(printStrArray[16], 32));
            // The whole record goes in as one array: 2 command bytes plus 234 field bytes, 236 in
            // all, followed by an empty separator.
            inList.add(buff.toByteArray());

            byte[] endCmd = {};
            inList.add(endCmd);
        } catch (IOException e) {
            // If a write fails, the record array and its separator are not added.
            e.printStackTrace();
        }

        return inList;
    }

    /**
     * setBitmapAPI
     *
     * @param bmps bitmaps
     * @return byteArray
     */
    @Override
    public byte[] setBitmap(Bitmap[] bmps) {

        // Output starts with FS 'q' and then holds the encoded images back to back in array order.
        java.io.ByteArrayOutputStream buff = new java.io.ByteArrayOutputStream();

        int max = bmps.length;
        // At most six bitmaps are encoded; any beyond the sixth are ignored.
        if (max > 6) {
            max = 6;
        }

        buff.write(FS);
        buff.write('q');

        for (int i = 0; i < max; i++) {
            try {
                // Slots 2 and 3 must fill a block of 576 x 168 pixels (96768 pixels); other slots
                // are encoded at whatever size they have.
                if ((i == 2) || (i == 3)) {
                    int width = bmps[i].getWidth();
                    int height = bmps[i].getHeight();
                    // A bitmap that is exactly 576 wide and 168 high is encoded as it is.
                    if (width == 576 && height == 168) {
                        buff.write(gray2imgX(
                                bmps[i].getWidth(),
                                bmps[i].getHeight(),
                                bmp2gray(bmps[i]),
                                200));
                    } else {
                        // 90度回転して出力し、残りをゼロで埋める
                        Matrix mat = new Matrix();
                        mat.postRotate(90);
                        // After a 90 degree rotation the width and height swap, so a 168 x 576
                        // image becomes 576 x 168; that is why height and width are passed to
                        // gray2imgX in reversed order.
                        Bitmap rotateBmp = Bitmap.createBitmap(bmps[i], 0, 0, width, height, mat, true);
                        buff.write(gray2imgX(
                                height,
                                width,
                                bmp2gray(rotateBmp),
                                200));
                        // Zero bytes pad the block out to 96768 pixels at one bit each; a 100 x
                        // 100 image leaves (96768 - 10000) / 8 = 10846 padding bytes, and a 168 x
                        // 576 image leaves none.
                        byte[] dummy = new byte[(96768 - width * height) / 8];
                        buff.write(dummy);
                    }
                } else {
                    // Slots 0, 1, 4 and 5 are encoded at their own size, with no rotation or
                    // padding.
                    buff.write(gray2imgX(
                            bmps[i].getWidth(),
                            bmps[i].getHeight(),
                            bmp2gray(bmps[i]),
                            200));
                }

            } catch (IOException e) {
                // 変換に失敗した場合、処理なし
            }
        }

        // The result always starts with FS 'q', even when the array is empty.
        return buff.toByteArray();
    }

    /**
     * PrintLogoAPI
     *
     * @param inList printBinaryDataList
     * @return printBinaryDataList
     */
    @Override
    public List<byte[]> printTopLogo(List<byte[]> inList) {
        byte[] endCmd = {};
        inList.add(endCmd);
        // Selector byte 1 is placed between two empty separators; printBottomLogo uses 2 in the
        // same slot.
        byte[] command = {FS, 'p', 1, 0};
        inList.add(command);
        endCmd = new byte[]{};
        inList.add(endCmd);
        return inList;
    }

    /**
     * feedUnitsAPI
     *
     * @param inList printBinaryDataList
     * @param inDot  inDot
     * @return printBinaryDataList
     */
    @Override
    public List<byte[]> feedUnits(List<byte[]> inList, int inDot) {
        // The feed is made of whole 28-dot lines, capped at 9 lines.
        final int DOTX = 28;
        final int MAXLINE = 9;

        // Partial lines round up: inDot 30 gives 1 + 1 = 2 lines, inDot 28 gives 1 line, and inDot
        // -30 gives -1 + 1 = 0 lines.
        int lineFeed = inDot / DOTX + (inDot % DOTX == 0 ? 0 : 1);
        if (lineFeed <= 0) {
            lineFeed = 0;
        } else if (lineFeed >= MAXLINE) {
            lineFeed = MAXLINE;
        }

        Integer nLines = lineFeed;
        byte[] feedCmd = new byte[3];
        feedCmd[0] = ESC;
        feedCmd[1] = 'J';
        // Example: inDot 300 gives 11 lines, capped to 9, so the command is ESC 'J' 252.
        feedCmd[2] = (byte)(nLines * DOTX);
        inList.add(feedCmd);
        return inList;
    }

    /**
     * feedLinesAPI
     *
     * @param inList printBinaryDataList
     * @param inMs   inMs
     * @return printBinaryDataList
     */
    @Override
    public List<byte[]> feedLines(List<byte[]> inList, int inMs) {
        byte[] feedCmd = new byte[3];
        // The count is clamped to 0 to 255 so it fits one unsigned byte; 300 becomes 255, which
        // byteValue stores as 0xFF.
        Integer nLines = inMs <= 0 ? 0 : inMs >= 255 ? 255 : inMs;
        feedCmd[0] = ESC;
        feedCmd[1] = 'd';
        feedCmd[2] = nLines.byteValue();
        inList.add(feedCmd);
        return inList;
    }

    /**
     * cutAPI
     *
     * @param inList  printBinaryDataList
     * @param cutMode cutMode
     * @return printBinaryDataList
     */
    @Override
    public List<byte[]> cutPaper(List<byte[]> inList, int cutMode) {

        // An empty separator goes in ahead of the two-byte ESC 'i' command.
        byte[] cmd = {};
        inList.add(cmd);

        byte[] cutCmd = new byte[2];
        cutCmd[0] = ESC;
        cutCmd[1] = 'i';
        inList.add(cutCmd);
        return inList;
    }

    /**
     * 二次元コードAPI（最初の改行までと残りを分けて出力）
     *
     * @param inList                printBinaryDataList
     * @param barCodeSym            barCodeSymbology
     * @param cellSize              cellSize
     * @param alignMode             alignMode
     * @param extendedFlag          extendedFlag
     * @param errorCollectionDegree errorCollectionDegree
     * @param horizontalCells       horizontalCells
     * @param alignment             alignment
     * @param printString           printString
     * @return printBinaryDataList
     */
    private List<byte[]> twoDimensionCode1(List<byte[]> inList, BarCodeSymbology barCodeSym, int cellSize, int alignMode,
            int extendedFlag, int errorCollectionDegree, int horizontalCells, BarCodeAlignment alignment,
            String printString) {

        // データCode値
        final byte[]  dataBytes = getBytes(printString);
        // The length is counted in encoded bytes, not characters, so multi-byte text uses more of
        // the 256-byte limit.
        final Integer length = dataBytes.length;
        // ProcessingID
        int processingId = 0x00;

        // バーコードフォーマット
        switch (barCodeSym) {
            case BAR_QRCODE:
                // Only QR codes of 1 to 256 bytes are emitted; any other symbology or length adds
                // nothing to the list.
                if((1 <= length) && (length <= 256)) {
                    processingId = 0x31;
                }
                break;
            default:
                break;
        }

        if (processingId != 0x00) {
            // 画像Processing
            byte[] command = new byte[300];
            // Header is GS ( k 0 0 id 0x50 0x34, with data starting at offset 8; the 300-byte
            // array leaves room for 256 data bytes, and unused bytes stay zero.
            command[0] = GS;
            command[1] = '(';
            command[2] = 'k';
            command[3] = 0x00;
            command[4] = 0x00;
            command[5] = (byte) processingId;
            command[6] = 0x50;
            command[7] = 0x34;

            int cnti = 0;
            // The first command carries only the data up to the first LF or CR; for "ABC\r\nDEF"
            // it holds "ABC".
            while (cnti < length) {
                if ((dataBytes[cnti] == LF) || (dataBytes[cnti] == 0x0D)) {
                    break;
                }
                command[cnti+8] = dataBytes[cnti];
                ++cnti;
            }
            inList.add(command);

            // 改行を読み飛ばす（NULがあれば残りは出力しない）
            while (cnti < length) {
                if (dataBytes[cnti] == 0x00) {
                    // A NUL in the skipped region sets cnti to -1, so the second command is sent
                    // with no data bytes.
                    cnti = -1;
                    break;
                }
                if ((dataBytes[cnti] != LF) && (dataBytes[cnti] != 0x0D)) {
                    break;
                }
                ++cnti;
            }

            // 画像ProcessingContinue
            command = new byte[300];
            command[0] = GS;
            command[1] = '(';
            command[2] = 'k';
            command[3] = 0x00;
            command[4] = 0x00;
            command[5] = (byte) processingId;
            command[6] = 0x51;
            command[7] = 0x34;

            int strPos=0;
            if (cnti != -1) {
                while (cnti < length) {
                    command[strPos+8] = dataBytes[cnti];
                    ++cnti;
                    ++strPos;
                }
            }
            // The same empty array instance is added both before and after the second command; the
            // first command has no separator before it.
            byte[] endCmd = {};
            inList.add(endCmd);
            inList.add(command);
            inList.add(endCmd);
        }

        return inList;
    }

    /**
     * 二次元コードAPI（一括出力）
     *
     * @param inList                printBinaryDataList
     * @param barCodeSym            barCodeSymbology
     * @param cellSize              cellSize
     * @param alignMode             alignMode
     * @param extendedFlag          extendedFlag
     * @param errorCollectionDegree errorCollectionDegree
     * @param horizontalCells       horizontalCells
     * @param alignment             alignment
     * @param printString           printString
     * @return printBinaryDataList
     */
    private List<byte[]> twoDimensionCode2(List<byte[]> inList, BarCodeSymbology barCodeSym, int cellSize, int alignMode,
            int extendedFlag, int errorCollectionDegree, int horizontalCells, BarCodeAlignment alignment,
            String printString) {

        // データCode値
        final byte[]  dataBytes = getBytes(printString);
        // Unlike the split variant, every byte, line breaks included, goes into a single command.
        final Integer length = dataBytes.length;
        // ProcessingID
        int processingId = 0x00;

        // バーコードフォーマット
        switch (barCodeSym) {
            case BAR_QRCODE:
                // The upper limit of 646 data bytes matches the 654-byte array minus the 8-byte
                // header.
                if((1 <= length) && (length <= 646)) {
                    processingId = 0x31;
                }
                break;
            default:
                break;
        }

        if (processingId != 0x00) {
            // 画像Processing
            byte[] command = new byte[654];
            command[0] = GS;
            command[1] = '(';
            command[2] = 'k';
            command[3] = 0x00;
            command[4] = 0x00;
            command[5] = (byte) processingId;
            // Marker 0x52 sets this single-block form apart from the 0x50/0x51 pair used by the
            // split variant.
            command[6] = 0x52;
            command[7] = 0x34;
            int cnti=0;
            while (cnti < length) {
                command[cnti+8] = dataBytes[cnti];
                ++cnti;
            }
            inList.add(command);

            // Three empty separators follow the command, and no separator comes before it.
            byte[] endCmd = {};
            inList.add(endCmd);
            inList.add(endCmd);
            inList.add(endCmd);
        }

        return inList;
    }

    /**
     * 二次元コードAPI
     *
     * @param inList                printBinaryDataList
     * @param barCodeSym            barCodeSymbology
     * @param cellSize              cellSize
     * @param alignMode             alignMode
     * @param extendedFlag          extendedFlag
     * @param errorCollectionDegree errorCollectionDegree
     * @param horizontalCells       horizontalCells
     * @param alignment             alignment
     * @param printString           printString
     * @return printBinaryDataList
     */
    @Override
    public List<byte[]> twoDimensionCode(List<byte[]> inList, BarCodeSymbology barCodeSym, int cellSize, int alignMode,
            int extendedFlag, int errorCollectionDegree, int horizontalCells, BarCodeAlignment alignment,
            String printString) {
        List<byte[]> responseList = inList;

        // データCode値
        final byte[] dataBytes = getBytes(printString);
        final Integer length = dataBytes.length;
        // cellSize 1 selects the single-block form; any other value selects the form that splits
        // at the first line break.
        if (cellSize == 1) {
            responseList = twoDimensionCode2(inList, barCodeSym, cellSize, alignMode, extendedFlag,
                                    errorCollectionDegree, horizontalCells, alignment, printString);
        } else {
            responseList = twoDimensionCode1(inList, barCodeSym, cellSize, alignMode, extendedFlag,
                                    errorCollectionDegree, horizontalCells, alignment, printString);
        }

        return responseList;
    }

    /**
     * バーコードAPI
     *
     * @param inList       printBinaryDataList
     * @param barCodeSym   barCodeSymbology
     * @param width        width
     * @param height       height
     * @param alignment    alignment
     * @param textPosition textPosition
     * @param inStr        inStr
     * @return printBinaryDataList
     */
    @Override
    public List<byte[]> barCode(List<byte[]> inList, BarCodeSymbology barCodeSym, int width, int height, BarCodeAlignment alignment, BarCodeTextPosition textPosition, String inStr) {
        // データCode値
        final byte[] dataBytes = getBytes(inStr);
        // The length is counted in characters of inStr, while the bytes copied come from the
        // encoded dataBytes.
        final Integer length = inStr.length();

        // ProcessingID
        int processingId = 0x00;

        // バーコードフォーマット
        switch (barCodeSym) {
            // JAN8 accepts 8 or more characters, JAN13 exactly 13, and ITF, CODABAR and CODE39 1
            // to 32; other symbologies add nothing.
            case BAR_JAN8:
                if(8 <= length) {
                    processingId = 0x44;
                }
                break;
            case BAR_JAN13:
                if((13 <= length) && (length <= 13)) {
                    processingId = 0x43;
                }
                break;
            case BAR_ITF:
                if((1 <= length) && (length <= 32)) {
                    processingId = 0x46;
                }
                break;
            case BAR_CODABAR:
                if ((1 <= length) && (length <= 32)) {
                    processingId = 0x47;
                }
                break;
            case BAR_CODE39:
                if((1 <= length) && (length <= 32)) {
                    processingId = 0x45;
                }
                break;
            default:
                break;
        }

        if (processingId != 0x00) {
            // 画像Processing
            byte[] command = new byte[length+4];
            command[0] = GS;
            command[1] = 'k';
            command[2] = (byte) processingId;
            command[3] = length.byteValue();

            // 入力データCheck
            int cnti=0;
            boolean postPone = false;
            while (cnti < length) {
                // 入力データCheck
                switch (processingId) {
                // JAN13 accepts only ASCII digits '0' (48) to '9' (57); the first other byte stops
                // the copy.
                case 0x43:
                    if((48 <= dataBytes[cnti]) && (dataBytes[cnti] <= 57)) {
                        postPone = false;
                    } else {
                        postPone = true;
                    }
                    break;
                // The other accepted symbologies copy their bytes with no content check.
                case 0x44:
                case 0x45:
                case 0x46:
                case 0x47:
                    postPone = false;
                    break;
                default:
                    break;
                }

                //エラーCheck
                if(postPone) {
                    break;
                }
                command[cnti+4] = dataBytes[cnti];
                ++cnti;
            }

            if(postPone) {
                // A rejected JAN13 payload is sent as an empty array in place of the command, so
                // the list still grows by three empty elements.
                command = new byte[0];
            }

            // A valid barcode command is placed between two references to one empty separator.
            byte[] endCmd = {};
            inList.add(endCmd);
            inList.add(command);
            inList.add(endCmd);
        }

        return inList;
    }

    /**
     * printリストを生成する
     *
     * @param printStr 印字するString
     * @param printBinaryDataList printリストに追加するリスト
     * @return printBinaryDataList
     */
    @Override
    public List<byte[]> printNormal(List<byte[]> printBinaryDataList, String printStr) {

        // An empty string adds nothing, and mWidth and mHeight stay as they were.
        if(printStr.length() == 0) {
            return printBinaryDataList;
        }

        StringBuilder exportStr = new StringBuilder(128);
        StringBuilder normalStr = new StringBuilder(128);
        List<String> escReturnList;
        // normalStr collects only the plain text seen in this call; whether it is still empty
        // decides whether several scale codes may also reset the height.
        int strAfterEsc = -1;
        String strBeforeEsc;
        String strEscRemoved = printStr;
        int strEscRemovedLen = strEscRemoved.length();

        String escCode;
        while (strEscRemovedLen > 0) {
            // The ESC byte widens to char 0x1B, so this finds the next escape character in the
            // text.
            strAfterEsc = strEscRemoved.indexOf(ESC);
            if(strAfterEsc == -1) {
                exportStr.append(strEscRemoved);
                normalStr.append(strEscRemoved);
                strEscRemoved = "";
                strEscRemovedLen = 0;
            } else if(strAfterEsc == 0) {
                // The result of escAnalyze gives the code name in element 0, the matched sequence
                // text in element 1, and a numeric parameter in element 3 for the HC and VC codes.
                escReturnList = escAnalyze(strEscRemoved);
                // With fewer than three elements, the ESC character itself is kept as plain text
                // and removed from the rest of the string.
                if(escReturnList.size() < 3) {
                    strBeforeEsc = strEscRemoved.substring(0, 1);
                    exportStr.append(strBeforeEsc);
                    normalStr.append(strBeforeEsc);
                    strEscRemoved = strEscRemoved.substring(1);
                }
                escCode = escReturnList.get(0);

                // These six codes produce no output here; their sequence is only consumed further
                // down.
                if(escCode.equals(EscType.ESC_BC.toString())
                 || escCode.equals(EscType.ESC_UC.toString())
                 || escCode.equals(EscType.ESC_IC.toString())
                 || escCode.equals(EscType.ESC_RC.toString())
                 || escCode.equals(EscType.ESC_RVC.toString())
                 || escCode.equals(EscType.ESC_SC.toString())) {

                //ワンバイト半角 smallNumに変更
                } else if(escCode.equals(EscType.ESC_1C.toString())) {
                    // Width goes back to 1. If text has already been output, the height is kept
                    // and packed as ((w-1) << 4) | (h-1); otherwise the height also resets to 1
                    // and the value is 0x00.
                    mWidth = 1;
                    if(normalStr.length() > 0) {
                        char cmd = (char)(((mWidth-1) << 4) | (mHeight-1));
                        exportStr.append(String.format(Locale.US, "", GS, (char)cmd));
                    } else {
                        mHeight = 1;
                        exportStr.append(String.format(Locale.US, "", GS, (int)0x00));
                    }
                //ツーバイト半角
                } else if(escCode.equals(EscType.ESC_2C.toString())) {
                    // Same as ESC_1C but with width 2; before any text the height resets to 1,
                    // giving 0x10.
                    mWidth = 2;
                    if(normalStr.length() > 0) {
                        char cmd = (char)(((mWidth-1) << 4) | (mHeight-1));
                        exportStr.append(String.format(Locale.US, "", GS, (char)cmd));
                    } else {
                        mHeight = 1;
                        exportStr.append(String.format(Locale.US, "", GS, (int)0x10));
                    }

                //201C:ワンバイト半角 big_NumのPrint
                } else if(escCode.equals(EscType.ESC_3C.toString())) {
                    // Width 1. Before any text the height becomes 2, giving 0x01; after text only
                    // the width changes.
                    mWidth = 1;
                    if(normalStr.length() > 0) {
                        char cmd = (char)(((mWidth-1) << 4) | (mHeight-1));
                        exportStr.append(String.format(Locale.US, "", GS, (char)cmd));
                    } else {
                        mHeight = 2;
                        exportStr.append(String.format(Locale.US, "", GS, (int)0x01));
                    }
                //201C:ツーバイト big_NumのPrint
                } else if(escCode.equals(EscType.ESC_4C.toString())) {
                    // Width 2. Before any text the height becomes 2, giving 0x11; after text, with
                    // height 1 kept, the value is 0x10.
                    mWidth = 2;
                    if(normalStr.length() > 0) {
                        char cmd = (char)(((mWidth-1) << 4) | (mHeight-1));
                        exportStr.append(String.format(Locale.US, "", GS, (char)cmd));
                    } else {
                        mHeight = 2;
                        exportStr.append(String.format(Locale.US, "", GS, (int)0x11));
                    }

                // 水平倍角Print
                } else if(escCode.equals(EscType.ESC_HC.toString())) {
                    // The parameter must be numeric, or Integer.valueOf throws
                    // NumberFormatException; values other than 1 or 2 fall back to 1, and the
                    // change applies even in the middle of a line.
                    Integer value = Integer.valueOf(escReturnList.get(3));
                    if(1 <= value && value <= 2) {
                        mWidth = value;
                    } else {
                        mWidth = 1;
                    }
                    char cmd = (char)(((mWidth-1) << 4) | (mHeight-1));
                    exportStr.append(String.format(Locale.US, "", GS, (char)cmd));

                // 垂直倍角Print
                } else if(escCode.equals(EscType.ESC_VC.toString())) {
                    // A VC code is applied only before any plain text in this call; later ones
                    // change nothing and are only consumed.
                    if(normalStr.length() == 0) {
                        Integer value = Integer.valueOf(escReturnList.get(3));
                        if(1 <= value && value <= 2) {
                            mHeight = value;
                        } else {
                            mHeight = 1;
                        }
                        char cmd = (char)(((mWidth-1) << 4) | (mHeight-1));
                        exportStr.append(String.format(Locale.US, "", GS, (char)cmd));
                    }

                //フォント
                } else if(escCode.equals(EscType.ESC_FC.toString())) {
                //文字Position 中央
                } else if(escCode.equals(EscType.ESC_CA.toString())) {
                //文字Position（Right）
                } else if(escCode.equals(EscType.ESC_RA.toString())) {
                //文字Position（左）
                } else if(escCode.equals(EscType.ESC_LA.toString())) {

                // 小数Point以下倍角PrintOFF
                } else if(escCode.equals(EscType.ESC_N.toString())) {
                    // Behaves exactly like ESC_1C: width 1, and height 1 too if no text has been
                    // output yet.
                    mWidth = 1;
                    if(normalStr.length() > 0) {
                        char cmd = (char)(((mWidth-1) << 4) | (mHeight-1));
                        exportStr.append(String.format(Locale.US, "", GS, (char)cmd));
                    } else {
                        mHeight = 1;
                        exportStr.append(String.format(Locale.US, "", GS, (int)0x00));
                    }

                //TABSPACE
                } else if(escCode.equals(EscType.ESC_TBC.toString())) {
                //TABPosition
                } else if(escCode.equals(EscType.ESC_TPC.toString())) {
                //Toggle Double Strike Mode (Half-width Only)
                } else if(escCode.equals(EscType.ESC_STC.toString())) {
                }

                // The matched sequence is removed by the length of element 1, so an unhandled code
                // is silently dropped from the output.
                strEscRemoved = strEscRemoved.substring(escReturnList.get(1).length());
                strEscRemovedLen = strEscRemoved.length();
            } else {
                // The plain text before the next ESC is copied, and the remainder now starts at
                // that ESC so the next pass handles it.
                strBeforeEsc = strEscRemoved.substring(0, strAfterEsc);
                exportStr.append(strBeforeEsc);
                normalStr.append(strBeforeEsc);

                strEscRemoved = strEscRemoved.substring(strAfterEsc);
                strEscRemovedLen = strEscRemoved.length();
            }
        }

        // printデータを追加
        byte[] cmdBytes = getBytes(exportStr.toString());
        if (cmdBytes.length > 0) {
            printBinaryDataList.add(cmdBytes);
        }

        return printBinaryDataList;
    }
}
