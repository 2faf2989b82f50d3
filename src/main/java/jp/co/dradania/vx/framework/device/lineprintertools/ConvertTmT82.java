/*
 * Turns printer-neutral print requests into ESC/POS byte commands for an EPSON TM-T82 emulator,
 * one method per request (text, feeds, cut, drawer, barcodes, QR codes, stored and printer-held
 * images). Every print method appends one or more byte arrays to the caller's command list and
 * returns that same list, so calls can be chained and their order is the print order. Barcodes,
 * raster images and line ends attach CR LF to the list's last entry rather than adding a new one.
 * Images are registered first through setBitmap and printed later by number through printBitmap.
 * printNormal keeps the character size in fields that carry over from one call to the next.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * プリンタエミュレータ用コマンドに変換するクラス(EPSON TM-T82)
 *
 */
public class ConvertTmT82 extends LinePrinterConvertBase {

    // コード
    private static final byte       ESC         = 0x1B;                 // ESCキャラクタコード
    private static final byte       FS          = 0x1C;                 // FSキャラクタコード
    private static final byte       GS          = 0x1D;                 // GSキャラクタコード
    private static final byte       LF          = 0x0A;                 // LFキャラクタコード
    private static final byte       CR          = 0x0D;                 // CRキャラクタコード

    /**
     * Raster images registered by setBitmap(int, Bitmap), keyed by the caller's image number and
     * read back by printBitmap; a null bitmap removes the entry.
     */
    protected HashMap<Integer, ImageData> imageMap = new HashMap<Integer, ImageData>();

    /**
     * Current horizontal character magnification (1 to 8), kept across printNormal calls so that a
     * later height change still carries the width set earlier; ESC_1C and ESC_N reset it to 1.
     */
    private int mWidth = 1;
    /**
     * Current vertical character magnification (1 to 8), paired with mWidth to build the GS ! size
     * byte.
     */
    private int mHeight = 1;
    /**
     * Last font value sent with ESC M: 0 for font 1, 1 for font 2.
     */
    private int mFont = 0;

    /**
     * コンストラクタ
     *
     * @param encoding エンコード
     */
    public ConvertTmT82(String encoding) {
        // The base class is handed the encoding name; the chain below then sets the one matching
        // code-page flag on mEncoding. A name not listed sets no flag, and a null name throws on
        // equals.
        super(encoding);

        // エンコードを設定
        if(encoding.equals("ISO-8859-1")) {
            mEncoding.setPC858(true);
        }
        else if (encoding.equals("GB2312")){
            mEncoding.setGB2312(true);
        }
        else if (encoding.equals("BIG5")) {
            mEncoding.setBIG5(true);
        }
        else if (encoding.equals("MS932")) {
            mEncoding.setSJIS(true);
        }
        else if (encoding.equals("TIS620")) {
            mEncoding.setTIS620(true);
        }
        else if (encoding.equals("CP864")) {
            mEncoding.setCP864(true);
        }
    }

    /**
     * 復改
     *
     * @param cList コマンドリスト
     * @return 復改されたコマンドリスト
     */
    private List<byte[]> addCrLf(List<byte[]> cList) {
        // Precondition: the list must hold at least one entry, because the last entry is read and
        // replaced; every caller checks size() > 0 before calling.
        int curNo = cList.size();

        ByteArrayOutputStream byteaos = new ByteArrayOutputStream();
        try {
            // The last command is copied and then extended, so CR LF ends the pending line instead
            // of becoming an entry of its own.
            byteaos.write(cList.get(curNo - 1));
        } catch (IOException e) {
        }
        byteaos.write(CR);
        byteaos.write(LF);

        cList.set(curNo - 1, byteaos.toByteArray());

        return cList;
    }

    /**
     * Appends a GS L left-margin command only when isChangeLogoMargin() is true; otherwise the
     * list is returned unchanged, so callers may bracket images with it unconditionally.
     */
    private List<byte[]> changeLeftMargin(List<byte[]> cList, int leftMargin){
        if(isChangeLogoMargin()){
            ByteArrayOutputStream byteaos = new ByteArrayOutputStream();

            //GS L nL nH (部分印刷のときの余白をセット)
            byteaos.write(GS);
            byteaos.write(0x4C);

            // The margin is clamped to 0..0xFFFF and sent little-endian: for example, 300 gives nL
            // = 300 % 256 = 44 and nH = 300 / 256 = 1.
            if(leftMargin<= 0){
                byteaos.write(0x00);
                byteaos.write(0x00);
            } else if(0xFFFF<= leftMargin){
                byteaos.write(0xFF);
                byteaos.write(0xFF);
            } else {
                byteaos.write((byte)((leftMargin)%256));
                byteaos.write((byte)((leftMargin)/256));
            }
            cList.add(byteaos.toByteArray());
        }
        return cList;
    }

    /**
     * プリンタ処理：バーコード印刷
     *
     * @param cList コマンドリスト
     * @param barSymbol バーコードシンボル
     * @param barWidth バーコード幅
     * @param barHeight バーコード高さ
     * @param barAlign バーコード水平方向位置
     * @param textPos バーコード文字表示位置
     * @param barData バーコードデータ
     * @return コマンドリスト
     */
    @Override
    public List<byte[]> barCode(List<byte[]> cList,             // コマンドリスト
                                BarCodeSymbology barSymbol,     // バーコードシンボル
                                int barWidth,                   // バーコード幅
                                int barHeight,                  // バーコード高さ
                                BarCodeAlignment barAlign,      // バーコード水平方向位置
                                BarCodeTextPosition textPos,    // バーコード文字表示位置
                                String barData                  // バーコードデータ
                                )
    {
        // dataSize counts characters of the string, while the per-character checks below read
        // dataBuf, the encoded bytes.
        byte[] dataBuf = getBytes(barData);
        Integer dataSize = barData.length();

        // エンコード：印刷しない場合
        int barCodeKind = 0x00;
        // Module width sent with GS w; UPC/JAN symbols use 3 and all other symbologies keep 2.
        int moduleSize = 2;

        // Picks the GS k symbology code and checks the data length; a length outside the range
        // leaves barCodeKind at 0, so nothing at all is added to the list. Example: JAN13 with 13
        // digits gives 0x43, while 14 digits prints nothing.
        switch (barSymbol) {
        case BAR_UPCA:                                  // UPCA
            if (11 <= dataSize && dataSize <= 12) {
                barCodeKind = 0x41;
                moduleSize = 3;
            }
            break;
        case BAR_UPCE:                                  // UPCE
            if (11 <= dataSize && dataSize <= 12) {
                barCodeKind = 0x42;
                moduleSize = 3;
            }
            break;
        case BAR_JAN13:                                  // JAN13
            if (12 <= dataSize && dataSize <= 13) {
                barCodeKind = 0x43;
                moduleSize = 3;
            }
            break;
        case BAR_JAN8:                                   // JAN8
            if (7 <= dataSize && dataSize <= 8) {
                barCodeKind = 0x44;
                moduleSize = 3;
            }
            break;
        case BAR_ITF:                                   // ITF
            // ITF needs a non-empty, even number of characters; 7 digits is rejected.
            if (1 <= dataSize && dataSize % 2 == 0) {
                barCodeKind = 0x46;
            }
            break;
        case BAR_CODABAR:                               // CODABAR
            if (1 <= dataSize) {
                barCodeKind = 0x47;
            }
            break;
        case BAR_CODE39:                                // CODE39
            if (1 <= dataSize) {
                barCodeKind = 0x45;
            }
            break;
        case BAR_CODE93:                                // CODE93
            if (1 <= dataSize) {
                barCodeKind = 0x48;
            }
            break;
        case BAR_CODE128:                               // CODE128
            if (1 <= dataSize) {
                barCodeKind = 0x49;
            }
            break;
        default:                                        // 不正パラメータ時は印刷しない
            break;
        }

        // Builds the fixed sequence GS f (HRI font), GS H (HRI position), GS h (height), GS w
        // (module width), then GS k m n followed by the data.
        if (barCodeKind != 0) {
            // データ作成
            ByteArrayOutputStream byteaos = new ByteArrayOutputStream();

            byteaos.write(GS);
            byteaos.write(0x66);
            byteaos.write(0x00);                // HRI文字フォントを設定（0x00：標準フォント、0x01：スモールフォント）

            byteaos.write(GS);
            byteaos.write(0x48);                // HRI文字の印刷位置を設定
            // HRI position byte: 1 above, 2 below, and 0 (no text) for any other position value.
            switch (textPos) {
            case BAR_ABOVE:
                byteaos.write(1);
                break;
            case BAR_BELOW:
                byteaos.write(2);
                break;
            default:
                byteaos.write(0);
                break;
            }

            byteaos.write(GS);
            byteaos.write(0x68);                // バーコードの高さを設定
            // The height is cast to a byte, so values above 255 wrap: 300 becomes 44.
            byteaos.write((byte) barHeight);

            byteaos.write(GS);
            byteaos.write(0x77);                // バーコードの横倍率を設定
            byteaos.write(moduleSize);

            byteaos.write(GS);
            byteaos.write(0x6B);                // バーコードを印刷
            byteaos.write(barCodeKind);         // バーコード種別
            byteaos.write(dataSize.byteValue());// バーコードデータサイズ

            // Each data byte is validated against the character set of the chosen symbology before
            // it is written.
            for (int i = 0; i < dataSize; i++) {
                boolean errorFlag = false;

                // UPCA, UPCE, JAN13, JAN8, ITF : 30h～39h（0～9）のみ
                switch (barCodeKind) {
                case 0x41:      // UPCA
                case 0x42:      // UPCE
                case 0x43:      // JAN13
                case 0x44:      // JAN8
                case 0x46:      // ITF
                    if (0x30 <= dataBuf[i] && dataBuf[i] <= 0x39) {   // 0～9
                    } else {
                        errorFlag = true;
                    }
                    break;
                case 0x45:      // CODE39  30h～39h：0～9 41h～5Ah：A～Z 20h,24h,25h,2Bh,2Dh,2Eh,2Fh:(スペース),$,%,+,-,.,/
                    if (0x30 <= dataBuf[i] && dataBuf[i] <= 0x39) {   // 0～9
                    } else if (0x41 <= dataBuf[i] && dataBuf[i] <= 0x5a) {
                    } else if (dataBuf[i] == 0x20 ||
                               dataBuf[i] == 0x24 ||
                               dataBuf[i] == 0x25 ||
                               dataBuf[i] == 0x2b ||
                               dataBuf[i] == 0x2d ||
                               dataBuf[i] == 0x2e ||
                               dataBuf[i] == 0x2f
                            ) {
                    } else {
                        errorFlag = true;
                    }
                    break;
                case 0x47:      // CODABAR 30h～39h：0～9 41h～44h：A～D 24h,25h,2Bh,2Dh,2Eh,2Fh,3Ah:$,%,+,-,.,/,:
                    if (0x30 <= dataBuf[i] && dataBuf[i] <= 0x39) {   // 0～9
                    } else if (0x41 <= dataBuf[i] && dataBuf[i] <= 0x44) {
                    } else if (dataBuf[i] == 0x24 ||
                               dataBuf[i] == 0x25 ||
                               dataBuf[i] == 0x2b ||
                               dataBuf[i] == 0x2d ||
                               dataBuf[i] == 0x2e ||
                               dataBuf[i] == 0x2f ||
                               dataBuf[i] == 0x3a
                            ) {
                    } else {
                        errorFlag = true;
                    }
                    break;
                case 0x48:      // CODE93
                case 0x49:      // CODE128
                    // Bytes are signed in Java, so any byte from 0x80 up reads as negative and
                    // fails this test; only 0x00 to 0x7F pass.
                    if (0x00 <= dataBuf[i]) {   // 00h～7Fh のみ
                    } else {
                        errorFlag = true;
                    }
                    break;
                }

                // On the first invalid character the whole buffer, including the setup commands
                // already written, is cleared; an empty array is still added to the list below.
                if (errorFlag == true) {    // この文字列のバーコードは印刷しない
                    byteaos.reset();
                    break;
                }
                byteaos.write(dataBuf[i]);
            }

            // Ends the previous pending line with CR LF so the barcode starts on a new line.
            if (cList.size()>0){// バイト列が存在即ち2つ以上行の時
                cList = addCrLf(cList); // 復改処理
            }
            cList.add(byteaos.toByteArray());
        }

        return cList;
    }

    //--- 改ページ：メソッド

    /**
     * プリンタ処理：カット
     *
     * @param cList コマンドリスト
     * @param cutMode   種別
     * @return コマンドリスト
     */
    @Override
    public List<byte[]> cutPaper(List<byte[]> cList, //コマンドリスト
                                 int cutMode) //種別
    {
        // Adds ESC m regardless of cutMode.
        byte[] command_data = null;

        //ESC m
        command_data = new byte[2];
        command_data[0] = 0x1B;
        command_data[1] = 0x6D;

        // コマンドデータセット
        cList.add(command_data);

        return cList;
    }

    /**
     * プリンタ処理：行送り：
     *
     * @param cList コマンドリスト
     * @param len   行数
     * @return コマンドリスト
     */
    @Override
    public List<byte[]> feedLines(List<byte[]> cList,     //コマンドリスト
                                  int len)        //行数
    {
        Integer fSize;
        byte[] command_data = new byte[3];

        // ESC d takes one byte, so the line count is clamped to 0..255; 300 lines become 255, and
        // a negative count becomes 0.
        if (len <= 0) {
            fSize = 0;
        } else if (255 <= len) {
            fSize = 255;
        } else {
            fSize = len;
        }

        // ESC d [H]
        command_data[0] = ESC;
        command_data[1] = 0x64;
        // byteValue of 255 is -1 as a Java byte, which is still the bit pattern 0xFF that the
        // printer receives.
        command_data[2] = fSize.byteValue();

        // コマンドデータセット
        cList.add(command_data);

        return cList;
    }

    /**
     * プリンタ処理：ドット送り
     *
     * @param cList コマンドリスト
     * @param len   ドット数
     * @return コマンドリスト
     */
    @Override
    public List<byte[]> feedUnits(List<byte[]> cList,     //コマンドリスト
                                  int len)        //ドット数
    {
        Integer fSize;
        byte[] command_data = new byte[3];

        // ESC J takes one byte, so the dot count is clamped to 0..255 just as in feedLines.
        if (len <= 0) {
            fSize = 0;
        } else if (255 <= len) {
            fSize = 255;
        } else {
            fSize = len;
        }

        //  ESC J [H]
        command_data[0] = ESC;
        command_data[1] = 0x4A;
        command_data[2] = fSize.byteValue();

        // コマンドデータセット
        cList.add(command_data);

        return cList;
    }

    /**
     * プリンタ処理：文字ﾌｫﾝﾄ変更
     *
     * @param cList コマンドリスト
     * @param font  フォントNO（1 または 2）
     * @return コマンドリスト
     */
    @Override
    public List<byte[]> fontSelect(List<byte[]> cList,  //コマンドリスト
                                   int font) 	 //フォントNO
    {
        byte[] command_data = null;

        // Only fonts 1 and 2 produce ESC M (as 0 and 1); any other value adds nothing and leaves
        // mFont unchanged.
        if (1 <= font && font <= 2) {
            //	ESC M [H]
            command_data = new byte[3];
            command_data[0] = ESC;
            command_data[1] = 0x4D;
            switch (font) {
                case 1: mFont = 0; break;
                case 2: mFont = 1; break;
                default: mFont = 0; break;
            }
            command_data[2] = (byte) mFont;
            // コマンドデータセット
            cList.add(command_data);
        }

        return cList;
    }

    /**
     * プリンタ処理：キャッシュドロワ開放
     *
     * @param cList コマンドリスト
     * @param mode キャッシュドロワ番号
     * @return コマンドリスト
     */
    @Override
    public List<byte[]> openDrawer(List<byte[]> cList,      //コマンドリスト
                                   int mode)                //キャッシュドロワ番号
    {
        byte[] command_data = new byte[5];

        // Any drawer number other than 0 or 1 is sent as 0.
        if (mode != 1 && mode != 0) {
            mode = 0;
        }

        // ESC p n t1 t2
        command_data[0] = ESC;
        command_data[1] = 0x70;
        command_data[2] = (byte) mode;
        // The two ESC p timing bytes are sent as fixed values.
        command_data[3] = 100;
        command_data[4] = 100;

        // コマンドデータセット
        cList.add(command_data);

        return cList;
    }


    /**
     * Prints image number no: an image registered with setBitmap is sent as GS v 0 raster data,
     * otherwise numbers 1 to 10 recall an image already held in the printer with FS p, and any
     * other number adds nothing.
     */
    @Override
    public List<byte[]> printBitmap(List<byte[]> cList, int no) {

        // Only the raster path first ends the pending line with CR LF.
        if (imageMap.containsKey(no)) {
            // イメージ印刷
            if (cList.size() > 0) {
                // 復改を付与
                cList = addCrLf(cList);
            }

            ImageData imageData = imageMap.get(no);

            // ESC/POSイメージ印刷(ラスタ画像データ印刷)
            ByteArrayOutputStream byteaos = new ByteArrayOutputStream();
            byteaos.write(GS);
            byteaos.write(0x76);
            byteaos.write(0x30);
            byteaos.write(0x30);
            // The raster header is little-endian with the width in bytes: a 384-dot-wide, 500-row
            // image gives xL = 48, xH = 0, yL = 244, yH = 1. A width not divisible by 8 is
            // truncated by the division.
            byteaos.write((imageData.mWidth / 8) % 256);
            byteaos.write((imageData.mWidth / 8) / 256);
            byteaos.write(imageData.mHeight % 256);
            byteaos.write(imageData.mHeight / 256);
            try {
                byteaos.write(imageData.mData);

                // The margin is set to 0 for the image and then restored to getLeftMargin(), so
                // text after it keeps the normal margin. The image command is added between the
                // two margin commands.
                changeLeftMargin(cList, 0);
                cList.add(byteaos.toByteArray());
                changeLeftMargin(cList, getLeftMargin());
            } catch (IOException e) {
            }

        } else if((1 <= no) && (10 >= no)) {
            // NV画像印刷
            // FS p n m
            byte[] command_data = new byte[4];
            command_data[0] = FS;
            command_data[1] = 0x70;
            command_data[2] = (byte) no;
            command_data[3] = 0x30;
            // Same margin bracketing as the raster path: margin 0, the image command, then the
            // normal margin again.
            changeLeftMargin(cList, 0);
            cList.add(command_data);
            changeLeftMargin(cList, getLeftMargin());
        }

        return cList;
    }


    @Override
    public List<byte[]> printBottomLogo(List<byte[]> cList) {
        // Prints printer-held image 2 with FS p, bracketed by margin 0 and the normal margin. The
        // fourth byte keeps its default value 0.
        changeLeftMargin(cList, 0);
        byte[] command_data = new byte[4];
        command_data[0] = FS;
        command_data[1] = 0x70;
        command_data[2] = 0x02;
        cList.add(command_data);
        changeLeftMargin(cList, getLeftMargin());
        return cList;
    }

    /**
     * プリンタ処理：改行
     *
     * @param cList コマンドリスト
     * @return コマンドリスト
     */
    @Override
    public List<byte[]> printCrLf(List<byte[]> cList)     //コマンドリスト
    {
        // When a command is pending, CR LF is appended to it; on an empty list a separate CR LF
        // entry is added.
        if (cList.size() > 0) {	// 既存の印刷データがあれば復改処理
            cList = addCrLf(cList);
        } else {	// バイト列が無ければ改行なので、
            byte[] cb = new byte[2];
            cb[0] = CR;
            cb[1] = LF;
            cList.add(cb);
        }
        return cList;
    }

    /**
     * プリンタ処理：改行
     *
     * @param cList コマンドリスト
     * @param type ESCタイプ
     * @return コマンドリスト
     */
    @Override
    public List<byte[]> printCrLf(List<byte[]> cList, 	//コマンドリスト
                                  String type)	//ESCタイプ
    {
        // Each listed ESC type ends the line exactly as printCrLf(cList) does; any other type adds
        // nothing.
        if (type.equals(EscType.ESC_P.toString())) {
            cList = printCrLf(cList);
        } else if (type.equals(EscType.ESC_FP.toString())) {
            cList = printCrLf(cList);
        } else if (type.equals(EscType.ESC_SP.toString())) {
            cList = printCrLf(cList);
        } else if (type.equals(EscType.ESC_LF.toString())) {
            cList = printCrLf(cList);
        } else if (type.equals(EscType.ESC_UF.toString())) {
            cList = printCrLf(cList);
        } else if (type.equals(EscType.ESC_B.toString())) {
            cList = printCrLf(cList);
        } else if (type.equals(EscType.ESC_TL.toString())) {
            cList = printCrLf(cList);
        } else if (type.equals(EscType.ESC_BL.toString())) {
            cList = printCrLf(cList);
        }

        return cList;
    }

    /**
     * プリンタ処理：文字列印刷 ESC表現もここで処理
     *
     * @param cList コマンドリスト
     * @param oStr 文字列
     * @return コマンドリスト
     */
    @Override
    public List<byte[]> printNormal(List<byte[]> cList,  //コマンドリスト
                                    String oStr)         //文字列
    {
        // 文字列が0であれば、即抜ける
        if (oStr.length() == 0) {
            // An empty string adds nothing to the list.
            return cList;
        }

        // 文字列指定
        StringBuilder cStr = new StringBuilder(128);

        // 文字列を解析して処理を行う
        int findPos = 0;
        // Scans the text repeatedly: plain text before the next ESC is copied as it is, and each
        // escape sequence at the front is translated into TM-T82 commands inside the same buffer.
        // The buffer becomes one list entry at the end.
        String cut;
        int length = oStr.length();
        while (0 < length) {
            // ESCを探す
            findPos = oStr.indexOf(0x1b);
            // With no ESC left, the rest of the text is copied and the loop ends.
            if (findPos == -1) {
                // 以降ESCがない場合は、文字列すべて付け足し
                cStr.append(oStr);
                oStr = "";
                length = 0;
            } else if(findPos == 0) {
                // ESCが先頭の場合
                while (true) {
                    // ESCを解析する
                    List<String> list = escAnalyze(oStr);
                    // escAnalyze is expected to return the type in element 0, the matched sequence
                    // text in element 1, an on/off marker in element 2 ("!" meaning off) and a
                    // value in element 3. A result with fewer than 3 elements is not a sequence,
                    // so only the ESC character is copied and scanning continues after it.
                    if (list.size() < 3) {
                        // 取得エラーの場合、先頭文字をそのまま付け足す
                        cut = oStr.substring(0, 1);
                        cStr.append(cut);
                        oStr = oStr.substring(1);
                        length = oStr.length();
                        break;
                    }
                    String type = list.get(0);
                    if (type.equals(EscType.ESC_BC.toString())) {
                        boolean bFlag = true;
                        if (list.get(2).equals("!")) {
                            bFlag = false;
                        }
                        // ESC E switches bold: 1 on, 0 when the marker is "!".
                        cStr.append(String.format("%cE%c", ESC, bFlag ? 1 : 0));
                    }
                    // タイプが下線の場合
                    else if (type.equals(EscType.ESC_UC.toString())) {
                        // Underline thickness for ESC -: "!" gives 0 (off); a value above 1 gives
                        // 2; otherwise 1. For example, "3" gives 2 and "1" gives 1.
                        int width = 1;
                        if (list.get(2).equals("!")) {
                            width = 0;
                        } else {
                            String strValue = list.get(3);
                            if (0 < strValue.length()) {
                                double value = Integer.valueOf(strValue);
                                // ２ドット以上の場合
                                if ( 1 < value ) {
                                    width = 2;
                                }
                            }
                        }
                        cStr.append(String.format("%c-%c", ESC, width));
                    }
                    else if (type.equals(EscType.ESC_IC.toString())) {
                    }
                    else if (type.equals(EscType.ESC_RC.toString())) {
                    }
                    else if (type.equals(EscType.ESC_RVC.toString())) {
                        boolean bFlag = true;
                        if (list.get(2).equals("!")) {
                            bFlag = false;
                        }
                        // GS B switches reverse printing on or off.
                        cStr.append(String.format("%cB%c", GS, bFlag ? 1 : 0));
                    }

                    else if (type.equals(EscType.ESC_SC.toString())) {

                    }

                    else if (type.equals(EscType.ESC_1C.toString())) {
                        mWidth = 1;
                        mHeight = 1;
                        // GS ! packs (width - 1) into the high nibble and (height - 1) into the
                        // low nibble. The four fixed sizes are 0x00 (1x1), 0x10 (2 wide), 0x01 (2
                        // high) and 0x11 (2x2).
                        cStr.append(String.format("%c!%c", GS, 0x00));
                    }

                    else if (type.equals(EscType.ESC_2C.toString())) {
                        mWidth = 2;
                        mHeight = 1;
                        cStr.append(String.format("%c!%c", GS, 0x10));
                    }

                    else if (type.equals(EscType.ESC_3C.toString())) {
                        mWidth = 1;
                        mHeight = 2;
                        cStr.append(String.format("%c!%c", GS, 0x01));
                    }

                    else if (type.equals(EscType.ESC_4C.toString())) {
                        mWidth = 2;
                        mHeight = 2;
                        cStr.append(String.format("%c!%c", GS, 0x11));
                    }

                    else if (type.equals(EscType.ESC_HC.toString())) {
                        // Sets only the width, from 1 to 8 (out-of-range values fall back to 1),
                        // and keeps the stored height. For example, width 3 with height 2 sends (2
                        // << 4) | 1 = 0x21.
                        int value = Integer.valueOf(list.get(3));
                        if (1 <= value && value <= 8) {
                            mWidth = value;
                        } else {
                            mWidth = 1;
                        }
                        cStr.append(String.format("%c!%c", GS, ((mWidth - 1) << 4) | (mHeight - 1)));
                    }

                    else if (type.equals(EscType.ESC_VC.toString())) {
                        // Sets only the height, from 1 to 8, and keeps the stored width, so the
                        // nibble value combines with an earlier horizontal setting.
                        int value = Integer.valueOf(list.get(3));
                        if (1 <= value && value <= 8) {
                            mHeight = value;
                        } else {
                            mHeight = 1;
                        }
                        cStr.append(String.format("%c!%c", GS, ((mWidth - 1) << 4) | (mHeight - 1)));
                    }
                    else if (type.equals(EscType.ESC_FC.toString())
                            || type.equals(EscType.ESC_CA.toString())
                            || type.equals(EscType.ESC_RA.toString())
                            || type.equals(EscType.ESC_LA.toString())) {
                        // 何もしない
                    } else if (type.equals(EscType.ESC_N.toString())) {
                        // ESC_N returns to normal printing: size 1x1, and bold, underline and
                        // reverse off.
                        mWidth = 1;
                        mHeight = 1;
                        cStr.append(String.format("%c!%c", GS, 0x00));
                        cStr.append(String.format("%cE%c", ESC, 0x00));
                        cStr.append(String.format("%c-%c", ESC, 0x00));
                        cStr.append(String.format("%cB%c", GS, 0x00));
                    } else if (type.equals(EscType.ESC_TBC.toString())) {
                        // 非対応
                    } else if (type.equals(EscType.ESC_TPC.toString())) {
                        // 非対応
                    } else if (type.equals(EscType.ESC_STC.toString())) {
                        // 非対応
                    }
                    // Drops the matched sequence using the length of its text from escAnalyze.
                    oStr = oStr.substring(list.get(1).length());
                    length = oStr.length();
                    // 文字が0であればぬける
                    if (length == 0) {
                        break;
                    }

                    // 次のESCを探す
                    findPos = oStr.indexOf(0x1b);
                    // Stays in the inner loop only while the next character is another ESC;
                    // otherwise the outer loop copies the plain text that follows.
                    if (findPos != 0) {
                        break;
                    }
                }
            } else {
                // 文字列をカットして
                cut = oStr.substring(0, findPos);
                // 連結
                cStr.append(cut);
                // 文字列取得
                oStr = oStr.substring(findPos);
                // The text before the ESC has been copied; the rest now starts with ESC and is
                // handled on the next pass.
                length = oStr.length();
            }
        }

        // 文字列バイト列に変換
        byte[] dataBuf = getBytes(cStr.toString());
        // 印刷文字列が0以上であればデータセット
        if (0 < dataBuf.length) {
            // コマンドデータセット
            cList.add(dataBuf);
        }

        return cList;
    }

    /**
     * Prints printer-held image 1 with FS p, bracketed by margin 0 and the normal margin, like
     * printBottomLogo.
     */
    @Override
    public List<byte[]> printTopLogo(List<byte[]> cList) {
        changeLeftMargin(cList, 0);
        byte[] command_data = new byte[4];
        command_data[0] = FS;
        command_data[1] = 0x70;
        command_data[2] = 0x01;
        cList.add(command_data);
        changeLeftMargin(cList, getLeftMargin());
        return cList;
    }

    /**
     * プリンタ処理：ビットマップをバッファにセット（ＧＤ用）
     *
     * @param no ID
     * @param bmpData ビットマップ
     * @return コマンドデータ
     */
    @Override
    public byte[] setBitmap(int no, Bitmap bmpData) {
        // Converts the bitmap to grayscale and then to raster bytes with gray2imgX, and stores
        // them with the pixel size for printBitmap. Nothing is sent to the printer, so an empty
        // array is returned.
        if (bmpData == null) {
            imageMap.remove(no);
        } else {
            int width = bmpData.getWidth();
            int height = bmpData.getHeight();
            byte[] grayPix = gray2imgX(width, height, bmp2gray(bmpData), 200);
            imageMap.put(no, new ImageData(grayPix, width, height));
        }
        return new byte[0];
    }

    /**
     * プリンタ処理：ビットマップをバッファにセット（ＧＤ用）
     *
     * @param bmpData ビットマップリスト
     * @return コマンドデータ
     */
    @Override
    public byte[] setBitmap(Bitmap[] bmpData){
        // "FS q	n [xL xH yL yH d1]...[xL xH yL yH dk]]"
        ByteArrayOutputStream byteaos = new ByteArrayOutputStream();
        // Builds one FS q command that defines every given bitmap as a printer-held image. The
        // bytes are returned instead of added to a list, and the image count is written as one
        // byte.
        byteaos.write(FS);
        byteaos.write(0x71);
        // NV画像数
        byteaos.write(bmpData.length);
        // 全イメージ登録
        for (int i = 0; i < bmpData.length; i++) {
            try {
                // 画像サイズ記録
                int width = bmpData[i].getWidth();
                int height = bmpData[i].getHeight();

                // Both dimensions are written divided by 8 and little-endian; a 512x256 image
                // gives 64, 0, 32, 0.
                byteaos.write((width / 8) % 256);
                byteaos.write((width / 8) / 256);
                byteaos.write((height / 8) % 256);
                byteaos.write((height / 8) / 256);
                // グレースケール領域取得
                byte[] iGrayArea = bmp2gray(bmpData[i]);
                // グレースケールを変調して書き込み

                byte[] yNvGrayData = gray2imgY(width, height, iGrayArea, 200);
                byteaos.write(yNvGrayData);
            } catch (IOException e) {
            }
        }

        return byteaos.toByteArray();
    }

    /**
     * プリンタ処理：ＱＲコード印刷
     *
     * @param cList コマンドリスト
     * @param qrSymbol バーコードシンボル
     * @param qrWidth バーコード幅
     * @param qrHeight バーコード高さ
     * @param qrAlign バーコード水平方向
     * @param qrBase バーコード基準値
     * @param qrData バーコードデータ
     * @return コマンドリスト
     */
    @Override
    public List<byte[]> twoDimensionCode(List<byte[]> cList,        // コマンドリスト
                                         BarCodeSymbology qrSymbol, // バーコードシンボル
                                         int qrWidth,               // バーコード幅
                                         int qrHeight,              // バーコード高さ
                                         int qrAlign,               // バーコード水平方向
                                         int qrBase,                // バーコード基準値
                                         int qrErrMode,             // エラー訂正方式
                                         BarCodeAlignment qrGroup,  // グループ化情報（左寄せ・中央寄せ・右寄せ）
                                         String qrData)             // バーコードデータ
    {
        ByteArrayOutputStream byteaos = new ByteArrayOutputStream();
        // QREncode lays the QR code out as a bitmap, and the size arguments below are passed as
        // one-element arrays so that getBufSize can return the bytes per row and the row count
        // through them.
        QREncode qrEnc = new QREncode(mEncoding); // QRコードエンコード＆データ展開用のインスタンス

        // 文字列バイト列に変換
        getBytes(byteaos.toString());

        int[] barWidth = new int[1];                    // 変数にしたいだけなので要素数1
        int[] barHeight = new int[1];                   // 変数にしたいだけなので要素数1
        byte[] barGraphic = new byte[qrEnc.getBufSize(qrHeight, barWidth, barHeight)];

        qrEnc.DevelopQRCode(qrData, barGraphic, qrHeight);   // QRコードデータ展開

        // The bytes per row are held in a signed byte, so only values up to 127 stay positive.
        byte realLine = (byte) barWidth[0]; // ＱＲコード１行のバイト数
        int realHeight = barHeight[0]; // ＱＲコードの行数

        // パラメータ設定
        byteaos.write(ESC);
        // Line spacing is set to 0 so the blocks printed below touch each other with no gap.
        byteaos.write(0x33); // ESC 3 n : 改行量設定コマンド（n=0）
        byteaos.write(0x00);
        cList.add(byteaos.toByteArray());

        byteaos.reset();
        // Sends the QR bitmap in blocks of at most 24 rows; block i starts at row i * 24. For
        // example, 57 rows give blocks of 24, 24 and 9 rows, after which realHeight is negative
        // and the loop stops.
        for (int i = 0; realHeight > 0; i++){
            byte[] graphicLine = new byte[(realLine * Math.min(realHeight, 24))];
            byte printHeight;
            if (realHeight < 24 ) {
                printHeight = (byte) (realHeight & 0xff); // 最終ブロックは残りの行数をセット
            } else {
                printHeight = 24; //１ブロック24行
            }
            // コピー元配列、コピー元オフセット、コピー先配列、コピー先オフセット、(1ブロックの行数×フルライン)
            System.arraycopy(barGraphic, i * 24 * realLine, graphicLine, 0, realLine * printHeight);
            realHeight = realHeight - 24;
            //ESC/POS イメージデータ作成
            //ESC $ nL nH : 絶対位置指定
            byteaos.write(ESC);
            byteaos.write(0x24);
            // ESC $ moves each block to the same absolute position taken from QREncode, so the
            // blocks line up vertically.
            byteaos.write(qrEnc.getLeftMergin(qrHeight));
            byteaos.write(0x00);
            cList.add(byteaos.toByteArray());
            byteaos.reset();
            twoDimensionCodeLine(cList,graphicLine,realLine,printHeight);
        }
        // 行間再設定
        byteaos.reset();
        byteaos.write(ESC);
        // ESC 2 restores the default line spacing after the zero spacing used for the blocks.
        byteaos.write(0x32); // ESC 2: 改行量１／６インチ設定
        cList.add(byteaos.toByteArray());

        return cList;
    }

    /**
     * プリンタ処理：ＱＲコード印刷1ライン,1バイト数
     *
     * @param cList   コマンドリスト
     * @param barGraphic  バーコードデータ
     * @param realLine    1行のバイト数
     * @param printHeight 印字の高さ
     * @return コマンドリスト
     */
    public List<byte[]> twoDimensionCodeLine(List<byte[]> cList, byte[] barGraphic,int realLine,int printHeight) {
        // Sends one block as GS v 0 raster data with little-endian byte width and row count, ends
        // it with LF, and then re-issues the normal left margin.
        ByteArrayOutputStream byteaos = new ByteArrayOutputStream();
        byteaos.write(GS);
        byteaos.write(0x76);
        byteaos.write(0x30);
        byteaos.write(0x30);
        byteaos.write(realLine % 256);
        byteaos.write(realLine / 256);
        byteaos.write(printHeight % 256);
        byteaos.write(printHeight / 256);

        try {
            byteaos.write(barGraphic);
            byteaos.write(0x0A);
            cList.add(byteaos.toByteArray());
            changeLeftMargin(cList, getLeftMargin());
        } catch (IOException e) {
        }

        return cList;
    }

    /**
     * Holds one registered image: the raster bytes from gray2imgX and the bitmap's size in pixels,
     * from which printBitmap derives its header.
     */
    private static class ImageData {
        public byte[] mData;
        public int mWidth;
        public int mHeight;
        public ImageData(byte[] data, int width, int height){
            mData = data;
            mWidth = width;
            mHeight = height;
        }
    }
}
