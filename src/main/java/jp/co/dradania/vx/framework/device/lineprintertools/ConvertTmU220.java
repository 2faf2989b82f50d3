/*
 * Turns print text that may contain ESC-style markup into raw command byte arrays for the TM-U220
 * line printer. Each result is appended to the caller's List<byte[]>, and the same list is handed
 * back, so calls are chained in print order. Text printing parses markup with escAnalyze: emphasis
 * and underline become printer escape pairs, a reset clears both, and other commands are consumed
 * and dropped. A TIS620 constructor switches on a static three-pass Thai mode, in which
 * printNormal lays out upper marks, base characters and lower marks on separate rows using the
 * static lookup tables. Feed, font, drawer, logo, stored-bitmap and cut calls each append at most
 * one fixed-shape command, while barcode and two-dimensional code calls append nothing.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析クラス（TM-U220専用）
 *
 * <p>印字系ESCコマンドを解析してTM-U220用のコマンドに変換します。</p>
 */
public class ConvertTmU220 extends LinePrinterConvertBase {

    /**
     * LFバイト
     */
    private static final byte LF = 0x0A;

    /**
     * CRバイト
     */
    private static final byte CR = 0x0D;

    /**
     * ESCバイト
     */
    private static final byte ESC = 0x1B;

    /**
     * FSバイト
     */
    private static final byte FS = 0x1C;

    /**
     * GSバイト
     */
    private static final byte GS = 0x1D;

    /**
     * Thai文字（声調記号、上付き文字、下付き文字）
     */
    private static final char[] tones = {0xE8, 0xE9, 0xEA, 0xEB};
    /**
     * Upper-row vowel marks. Together with tones they form upperMarkers, and the five keys of
     * fontMap are all taken from this set.
     */
    private static final char[] superscripts = {0xD1, 0xD4, 0xD5, 0xD6, 0xD7, 0xE7, 0xEC, 0xED, 0xEE};
    /**
     * Lower-row marks. printNormalThai tests membership here directly to decide whether a byte
     * goes on the lower row.
     */
    private static final char[] subscripts = {0xD8, 0xD9, 0xDA};

    /**
     * Thai文字 上付き文字と声調記号の合成文字マップ
     */
    static final Map<Character, HashMap<Character, Character>> fontMap = InitCustomThaiFont();

    /**
     * Thai文字3Pass処理用、結合文字
     */
    private static char[] combiningChars = new char[tones.length + superscripts.length + subscripts.length];
    /**
     * Holds tones followed by superscripts, which is every mark printed on the upper row;
     * combiningChars holds the same plus the subscripts. Both arrays are static and are filled
     * only by a TIS620 constructor, so before that they stay zero-filled.
     */
    private static char[] upperMarkers = new char[tones.length + superscripts.length];
    private int mWidth = 1;
    private int mHeight = 1;
    /**
     * Last font parameter sent by fontSelect: 0 for font 1 and 1 for font 2.
     */
    private int mFont = 0;

    /**
     * This flag is static, so it is shared by all instances. Each constructor overwrites it, and
     * the encoding of the most recently built instance decides whether printNormal takes the Thai
     * path for every instance.
     */
    private static boolean isThai3PassMode = false;

    /**
     * コンストラクタ
     *
     * @param encoding 文字コード
     */
    public ConvertTmU220(String encoding) {
        // The base constructor receives the encoding name. The exact-match chain below then sets
        // at most one flag on mEncoding, and an unlisted name sets none.
        super(encoding);
        if (encoding.equals("ISO-8859-1")) {
            mEncoding.setPC858(true);
        }
        else if (encoding.equals("GB2312")) {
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

        // TIS620 also enables the Thai layout and fills the shared marker tables. The copy order
        // keeps tones first, then superscripts, then subscripts, so combiningChars holds 4 + 9 + 3
        // = 16 entries and upperMarkers holds the first 13 of them.
        if (encoding.equals("TIS620")) {
            isThai3PassMode = true;
            System.arraycopy(tones, 0, combiningChars, 0, tones.length); // tone marks
            System.arraycopy(superscripts, 0, combiningChars,tones.length, superscripts.length);  // superscript
            System.arraycopy(subscripts, 0, combiningChars, tones.length + superscripts.length, subscripts.length);  // subscript

            System.arraycopy(tones, 0, upperMarkers, 0, tones.length); // tone marks
            System.arraycopy(superscripts, 0, upperMarkers, tones.length, superscripts.length);    // superscript
        }
        else {
            // Any other encoding turns the shared Thai mode off, but it leaves the marker arrays
            // as an earlier TIS620 instance filled them.
            isThai3PassMode = false;
        }
    }

    /**
     * Builds the table that merges an upper vowel with a following tone into a single byte. The
     * outer key is the vowel, the inner key is the tone, and the value is the replacement byte;
     * for example, 0xD4 followed by 0xE9 maps to 0x85. Only 0xD4 also accepts 0xEC as its second
     * mark.
     */
    private static Map<Character, HashMap<Character, Character>> InitCustomThaiFont() {
        Map<Character, HashMap<Character, Character>> fontMap = new HashMap<>();

        fontMap.put((char) 0xD1, new HashMap<>());
        fontMap.get((char) 0xD1).put((char) 0xE8, (char) 0x80);
        fontMap.get((char) 0xD1).put((char) 0xE9, (char) 0x81);
        fontMap.get((char) 0xD1).put((char) 0xEA, (char) 0x82);
        fontMap.get((char) 0xD1).put((char) 0xEB, (char) 0x83);
        fontMap.put((char) 0xD4, new HashMap<>());
        fontMap.get((char) 0xD4).put((char) 0xE8, (char) 0x84);
        fontMap.get((char) 0xD4).put((char) 0xE9, (char) 0x85);
        fontMap.get((char) 0xD4).put((char) 0xEA, (char) 0x86);
        fontMap.get((char) 0xD4).put((char) 0xEB, (char) 0x87);
        fontMap.get((char) 0xD4).put((char) 0xEC, (char) 0x88);
        fontMap.put((char) 0xD5, new HashMap<>());
        fontMap.get((char) 0xD5).put((char) 0xE8, (char) 0x89);
        fontMap.get((char) 0xD5).put((char) 0xE9, (char) 0x8A);
        fontMap.get((char) 0xD5).put((char) 0xEA, (char) 0x8B);
        fontMap.get((char) 0xD5).put((char) 0xEB, (char) 0x8C);
        fontMap.put((char) 0xD6, new HashMap<>());
        fontMap.get((char) 0xD6).put((char) 0xE8, (char) 0x8D);
        fontMap.get((char) 0xD6).put((char) 0xE9, (char) 0x8E);
        fontMap.get((char) 0xD6).put((char) 0xEA, (char) 0x8F);
        fontMap.get((char) 0xD6).put((char) 0xEB, (char) 0x90);
        fontMap.put((char) 0xD7, new HashMap<>());
        fontMap.get((char) 0xD7).put((char) 0xE8, (char) 0x91);
        fontMap.get((char) 0xD7).put((char) 0xE9, (char) 0x92);
        fontMap.get((char) 0xD7).put((char) 0xEA, (char) 0x93);
        fontMap.get((char) 0xD7).put((char) 0xEB, (char) 0x94);

        return fontMap;
    }

    /**
     * 最後のコマンドにCR/LFを追加
     *
     * @param comList  変換したコマンド
     * @return 変換したコマンド
     */
    private List<byte[]> addCrLf(List<byte[]> comList) {
        // Requires a non-empty list, because the last index is listSize - 1. printCrLf checks this
        // before calling.
        int listSize = comList.size();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // ByteArrayOutputStream declares IOException on write(byte[]) but does not throw it,
            // so the empty catch exists only to meet the checked-exception rule.
            baos.write(comList.get(listSize - 1));
        } catch (IOException e) {
        }
        baos.write(CR);
        baos.write(LF);
        // The last command is replaced by a new array holding its bytes plus CR LF, so the line
        // end travels in the same array. For example, {0x41, 0x42} becomes {0x41, 0x42, 0x0D,
        // 0x0A}.
        comList.set(listSize - 1, baos.toByteArray());

        return comList;
    }

    /**
     *　左マージン変更
     *
     * @param comList 変換したコマンド
     * @param leftMargin 左マージン
     * @return 変換したコマンド
     */
    private List<byte[]> changeLeftMargin(List<byte[]> comList, int leftMargin) {

        // 何もしない
        return comList;
    }

    /**
     * タイ語（3パス）印字
     *
     * @param comList 変換したコマンド
     * @param data    文字列
     * @return 変換したコマンド
     */
    private List<byte[]> printNormalThai(List<byte[]> comList, String data) {
        // Empty text adds nothing. Otherwise, the first loop strips markup into two buffers, and
        // the second part splits the remaining bytes into three rows.
        if (data.length() == 0) {
            return comList;
        }
        // replaceData collects text plus emphasis and underline escapes. In this method it is used
        // only for the length test before layout, so none of its escapes reach comList.
        StringBuilder replaceData = new StringBuilder(128);
        // validData holds only the plain characters found between commands, and it alone is
        // encoded for the three-row layout.
        StringBuilder validData = new StringBuilder(128);

        // 有効文字長
        int sLen = data.length();

        // ESCにマッチした度の文字列
        String replaceStr = null;
        String buff = data;
        List<String> infoList;
        while (0 < sLen) {
            // Each pass does one of three things: copies text up to the next ESC, consumes one
            // command at position 0, or copies the whole remainder when no ESC is left. sLen
            // tracks what remains, so the loop ends once buff is used up.
            int idx = buff.indexOf(ESC);
            if (idx == -1) {
                sLen = 0;
                replaceData.append(buff);
                validData.append(buff);
                continue;
            }
            if (idx == 0) {
                // ESCコマンド解析
                infoList = escAnalyze(buff);

                // escAnalyze yields the command type, then the matched text whose length is later
                // skipped, then a third item that is "!" when a mode is switched off, then any
                // parameters. Fewer than three items means no recognised command, so the ESC is
                // kept as a literal (here only in replaceData) and the scan moves on by one
                // character.
                if (infoList.size() < 3) {
                    // ESCコマンド以外→ESCをそのまま出力
                    replaceStr = buff.substring(0, 1);
                    replaceData.append(replaceStr);
                    buff = buff.substring(1);
                    sLen = buff.length();
                    continue;
                }

                // ESCコマンド種別
                String type = infoList.get(0);

                // Emphasis maps to ESC 'E' n, with n = 0 when the third item is "!" and 1
                // otherwise.
                if (type.equals(EscType.ESC_BC.toString())) {
                    // 強調
                    byte mode = (byte) ((infoList.get(2).equals("!")) ? 0 : 1);
                    replaceStr = String.format("%cE%c", ESC, mode);
                    replaceData.append(replaceStr);
                }
                else if (type.equals(EscType.ESC_UC.toString())) {
                    // アンダーバー
                    byte mode = 1;

                    // 「!」でない場合
                    if (!infoList.get(2).equals("!")) {
                        // 文字m
                        String strCount = infoList.get(3);
                        // 文字mが空でないとき
                        if (strCount.length() > 0) {
                            // The count parameter chooses the underline mode. "!" gives 0, a count
                            // above 1 gives 2, and a count of 0 or 1 or an empty count gives 1;
                            // for example, "3" gives ESC '-' 2. A non-numeric count makes
                            // Integer.valueOf throw NumberFormatException.
                            if (1 < Integer.valueOf(strCount)) {
                                mode = 2;
                            }
                            else {
                                mode = 1;
                            }
                        }
                    }
                    else {
                        mode = 0;
                    }
                    replaceStr = String.format("%c-%c", ESC, (char) mode);
                    replaceData.append(replaceStr);
                }
                else if (type.equals(EscType.ESC_IC.toString())
                        || type.equals(EscType.ESC_RC.toString())
                        || type.equals(EscType.ESC_RVC.toString())
                        || type.equals(EscType.ESC_SC.toString())
                        || type.equals(EscType.ESC_1C.toString())
                        || type.equals(EscType.ESC_2C.toString())
                        || type.equals(EscType.ESC_3C.toString())
                        || type.equals(EscType.ESC_4C.toString())
                        || type.equals(EscType.ESC_HC.toString())
                        || type.equals(EscType.ESC_VC.toString())
                        || type.equals(EscType.ESC_FC.toString())
                        || type.equals(EscType.ESC_CA.toString())
                        || type.equals(EscType.ESC_RA.toString())
                        || type.equals(EscType.ESC_LA.toString())) {
                    // 何もしない
                }
                else if (type.equals(EscType.ESC_N.toString())) {
                    //-----初期化-----
                    //強調、アンダーバー初期化
                    replaceStr = String.format("%cE%c", ESC, 0);
                    // The reset command switches both modes off: ESC 'E' 0 followed by ESC '-' 0.
                    replaceData.append(replaceStr);
                    replaceStr = String.format("%c-%c", ESC, 0);
                    replaceData.append(replaceStr);
                }
                else if (type.equals(EscType.ESC_TBC.toString())
                        || type.equals(EscType.ESC_TPC.toString())) {
                    // 何もしない
                }
                else if (type.equals(EscType.ESC_STC.toString())) {
                    // 何もしない
                }
                // コマンド長の分を削除
                buff = buff.substring(infoList.get(1).length());
                // The matched command text is cut off just before this update. As a result,
                // commands with no branch of their own, and the listed do-nothing ones, are
                // consumed and dropped.
                sLen = buff.length();
            }
            else {
                replaceStr = buff.substring(0, idx);
                replaceData.append(replaceStr);
                validData.append(replaceStr);
                buff = buff.substring(idx);
                sLen = buff.length();
            }
        }
        // Layout runs only when there is some output and at least one plain character, so
        // markup-only input adds nothing.
        if (getBytes(replaceData.toString()).length > 0 && validData.length() > 0) {
            // Base characters go here, up to 128 bytes. Longer text would index past the end and
            // throw ArrayIndexOutOfBoundsException.
            byte[] bufWord=new byte[128];
            byte[] bufKirikamiTai=new byte[40];
            // bufKirikamiTai stays all spaces. It serves only as the blank reference that the two
            // mark rows are compared against.
            Arrays.fill(bufKirikamiTai, (byte)0x20);
            byte[] bufNewLine = {CR, LF};

            // Upper mark row of 40 space-filled columns. Each mark is written at the column of the
            // base character it sits on, and a column of 40 or more would throw.
            byte[] bufKirikamiKo=new byte[40];
            Arrays.fill(bufKirikamiKo, (byte)0x20);
            // Lower mark row, filled the same way as the upper row.
            byte[] bufAtarasiKiribito=new byte[40];
            Arrays.fill(bufAtarasiKiribito, (byte)0x20);

            byte[] bufEncoding=getBytes(validData.toString());

            int wordLen = 0;
            char ch=0x00;

            boolean isWord=false;

            // Each byte is either a mark, which is placed on a mark row without advancing the
            // column, or a base character, which is appended to bufWord and advances wordLen.
            for (int i = 0; i < bufEncoding.length; i++) {

            int bufEncodingP=(bufEncoding[i] & 0xFF);
            ch=(char) bufEncodingP;


				// The three indexOf tests below only check membership: any mark, an upper mark, or
				// a lower mark.
				String strcombiningChars=String.valueOf(combiningChars);

            int tmpTone=strcombiningChars.indexOf(Character.toString(ch));
            int tmpTone2=String.valueOf(upperMarkers).indexOf(Character.toString(ch));
            int tmpTone3=String.valueOf(subscripts).indexOf(Character.toString(ch));

            // A mark right after a base character lands on that character's column, wordLen - 1. A
            // mark after another mark, or at the start, lands on wordLen. For example, with bytes
            // 0xA1 0xE8, 0xA1 sets wordLen to 1, so 0xE8 goes to upper column 0.
            if(tmpTone != -1){

            // 直前が基本文字の場合はその文字の位置に重ねる
            int markPos = isWord ? wordLen - 1 : wordLen;

            // The upper mark is stored first. If fontMap has an entry for it and the next byte is
            // a tone that entry accepts, the merged byte replaces it and i++ skips the tone. For
            // example, 0xD1 followed by 0xEA stores 0x82 in one column.
            if(tmpTone2 != -1){
                bufKirikamiKo[markPos] = bufEncoding[i];
                Map<Character, Character> nestedHashMap = fontMap.get(ch);
                if (nestedHashMap != null) {
                    if (i + 1 < bufEncoding.length) {
                        if (nestedHashMap.containsKey((char) (bufEncoding[i + 1] & 0xFF))) {
                            bufKirikamiKo[markPos] = (byte) (nestedHashMap.get((char) (bufEncoding[i + 1] & 0xFF)) & 0xFF);
                            i++;
                        }
                    }
                }
            }

            // A lower mark goes to the same column on the lower row.
            if(tmpTone3 != -1){
                bufAtarasiKiribito[markPos] = bufEncoding[i];
            }
            // Clearing isWord makes a second consecutive mark land one column to the right. For
            // base, upper mark, lower mark, the upper mark goes to column 0 and the lower mark to
            // column 1.
            isWord=false;
        }
        else{
            // ch came from the unsigned byte value, so (ch & 0xFF) stores the original byte
            // unchanged.
            bufWord[wordLen] = (byte) (ch & 0xFF);
            wordLen++;
            isWord=true;
        }
    }

            // Trims bufWord to the wordLen bytes actually filled.
            byte[] bufWordLen=new byte[wordLen];
            for ( int i = 0 ; i < wordLen ; i ++ ){
                bufWordLen[i]=bufWord[i];
            }
            // The upper row, followed by CR LF, is sent only if it holds at least one mark.
            if(!Arrays.equals(bufKirikamiTai,bufKirikamiKo)){
                comList.add(bufKirikamiKo);
                comList.add(bufNewLine);
            }

            // The base line comes between the two mark rows, and no CR LF follows it here.
            comList.add(bufWordLen);

            // The lower row is sent only if it holds a mark, preceded by CR LF and with nothing
            // after it.
            if(!Arrays.equals(bufKirikamiTai,bufAtarasiKiribito)){
                comList.add(bufNewLine);
                comList.add(bufAtarasiKiribito);
            }
        }
        return comList;
    }

    @Override
    public List<byte[]> feedLines(List<byte[]> comList, int nLines) {
        // コマンドバイト
        byte[] sendCmd = new byte[3];

        // 範囲外の場合補正
        Integer nLinesTemp = nLines;
        // Clamps the count to 0..255; for example, 300 becomes 255 and -5 becomes 0.
        if (nLines <= 0) {
            nLinesTemp = 0;
        }
        else if (nLines >= 255) {
            nLinesTemp = 255;
        }
        // コマンドバイト作成
        sendCmd[0] = ESC;
        sendCmd[1] = 0x64;
        // byteValue keeps the low eight bits, so 255 is stored as the signed byte -1, which is
        // sent as 0xFF.
        sendCmd[2] = nLinesTemp.byteValue();
        comList.add(sendCmd);
        return comList;

    }

    @Override
    public List<byte[]> feedUnits(List<byte[]> comList, int nVerticalMenorisuu) {
        // コマンドバイト
        byte[] sendCmd = new byte[3];

        // 範囲外の場合補正
        Integer nVerticalMenorisuuTemp = nVerticalMenorisuu;
        // Applies the same 0..255 clamp as feedLines, here to the unit count.
        if (nVerticalMenorisuu <= 0) {
            nVerticalMenorisuuTemp = 0;
        }
        else if (nVerticalMenorisuu >= 255) {
            nVerticalMenorisuuTemp = 255;
        }
        // コマンドバイト作成
        sendCmd[0] = ESC;
        sendCmd[1] = 0x4a;
        sendCmd[2] = nVerticalMenorisuuTemp.byteValue();
        comList.add(sendCmd);
        return comList;

    }

    @Override
    public List<byte[]> fontSelect(List<byte[]> comList, int font) {
        // 範囲外は何もしない
        if (1 <= font && font <= 2) {
            // Only font 1 or 2 produces a command. Any other value leaves both the list and mFont
            // unchanged.
            byte[] sendCmd = new byte[3];
            // コマンドバイト作成
            sendCmd[0] = ESC;
            sendCmd[1] = 0x4d;
            // Font 1 maps to parameter 0 and font 2 maps to 1.
            switch (font) {
                case 1:
                    mFont = 0x00;
                    break;
                case 2:
                    mFont = 0x01;
                    break;
                default:
                    mFont = 0x00;
                    break;
            }
            sendCmd[2] = (byte) mFont;
            comList.add(sendCmd);
        }

        return comList;
    }

    @Override
    public List<byte[]> openDrawer(List<byte[]> comList, int drawerNum) {

        byte[] sendCmd = new byte[5];

        // パラメータを補正
        sendCmd[0] = ESC;
        sendCmd[1] = 0x70;
        // Only drawer 0 or 1 is passed through; any other number becomes 0, so 3 gives 0.
        sendCmd[2] = (byte) ((drawerNum == 1 || drawerNum == 0) ? drawerNum : 0);
        // The last two bytes are always 100, whatever the arguments.
        sendCmd[3] = 100;
        sendCmd[4] = 100;
        comList.add(sendCmd);

        return comList;
    }

    @Override
    public List<byte[]> printBitmap(List<byte[]> comList, int bitmapNo) {
        // Only bitmap numbers 1 to 10 produce a command; any other number appends nothing.
        if (1 <= bitmapNo && 10 >= bitmapNo) {
            byte[] sendCmd = new byte[4];
            // コマンドバイト作成
            sendCmd[0] = FS;
            sendCmd[1] = 0x70;
            sendCmd[2] = (byte) bitmapNo;
            sendCmd[3] = 0x30;
            // 左マージン設定
            changeLeftMargin(comList, 0);
            // changeLeftMargin returns the list untouched in this class, so the margin calls
            // around this line add no bytes.
            comList.add(sendCmd);
            // 左マージンを元に戻す
            changeLeftMargin(comList, getLeftMargin());
        }

        return comList;
    }

    @Override
    public List<byte[]> printBottomLogo(List<byte[]> comList) {
        // 左マージン設定
        changeLeftMargin(comList, 0);

        byte[] sendCmd = new byte[4];
        // コマンドバイト作成
        sendCmd[0] = FS;
        sendCmd[1] = 0x70;
        // The logo number is 2 here and 1 in printTopLogo. The fourth byte is left at 0 by array
        // initialisation, unlike printBitmap, which sets it to 0x30.
        sendCmd[2] = (byte) 2;
        comList.add(sendCmd);
        // 左マージンを元に戻す
        changeLeftMargin(comList, getLeftMargin());

        return comList;
    }

    @Override
    public List<byte[]> printCrLf(List<byte[]> comList) {
        // If there are earlier commands, the line end joins the last array. If the list is empty,
        // a standalone CR LF array is added.
        if (comList.size() > 0) {
            comList = addCrLf(comList);
        }
        else {
            byte[] sendCmd = {CR, LF};

            comList.add(sendCmd);
        }

        return comList;
    }

    @Override
    public List<byte[]> printCrLf(List<byte[]> comList, String encoding) {
        // 対象コマンドの場合のみCR/LFを出力
        if (encoding.equals(EscType.ESC_P.toString())) {
            // The parameter is compared with EscType names. Only these eight types end the line,
            // and any other value adds nothing.
            comList = printCrLf(comList);
        }
        else if (encoding.equals(EscType.ESC_FP.toString())) {
            comList = printCrLf(comList);
        }
        else if (encoding.equals(EscType.ESC_SP.toString())) {
            comList = printCrLf(comList);
        }
        else if (encoding.equals(EscType.ESC_LF.toString())) {
            comList = printCrLf(comList);
        }
        else if (encoding.equals(EscType.ESC_UF.toString())) {
            comList = printCrLf(comList);
        }
        else if (encoding.equals(EscType.ESC_B.toString())) {
            comList = printCrLf(comList);
        }
        else if (encoding.equals(EscType.ESC_TL.toString())) {
            comList = printCrLf(comList);
        }
        else if (encoding.equals(EscType.ESC_BL.toString())) {
            comList = printCrLf(comList);
        }

        return comList;
    }

    @Override
    public List<byte[]> printNormal(List<byte[]> comList, String data) {
        // The shared static flag set by the most recent constructor picks the path.
        if (isThai3PassMode) {
            comList = printNormalThai(comList, data);
        }
        else {
            // Markup is parsed as in printNormalThai, but here the escape pairs for emphasis,
            // underline and reset stay in the output text.
            if (data.length() == 0) {
                return comList;
            }
            StringBuilder replaceData = new StringBuilder(128);

            // 有効文字長
            int sLen = data.length();
            // ESCにマッチした度の文字列
            String replaceStr = null;

            String buff = data;
            List<String> infoList;
            while (0 < sLen) {
                int idx = buff.indexOf(ESC);
                if (idx == -1) {
                    sLen = 0;
                    replaceData.append(buff);
                    continue;
                }
                if (idx == 0) {
                    // ESCコマンド解析
                    infoList = escAnalyze(buff);

                    if (infoList.size() < 3) {
                        // ESCコマンド以外→ESCをそのまま出力
                        replaceStr = buff.substring(0, 1);
                        replaceData.append(replaceStr);
                        buff = buff.substring(1);
                        sLen = buff.length();
                        continue;
                    }

                    // ESCコマンド種別
                    String type = infoList.get(0);

                    if (type.equals(EscType.ESC_BC.toString())) {
                        // 強調
                        byte mode = (byte) ((infoList.get(2).equals("!")) ? 0 : 1);
                        replaceStr = String.format("%cE%c", ESC, mode);
                        replaceData.append(replaceStr);
                    }
                    else if (type.equals(EscType.ESC_UC.toString())) {
                        // アンダーバー
                        byte mode = 1;

                        // 「!」でない場合
                        if (!infoList.get(2).equals("!")) {
                            // 文字m
                            String strCount = infoList.get(3);
                            // 文字mが空でないとき
                            if (strCount.length() > 0) {
                                if (1 < Integer.valueOf(strCount)) {
                                    mode = 2;
                                }
                                else {
                                    mode = 1;
                                }
                            }
                        }
                        else {
                            mode = 0;
                        }
                        replaceStr = String.format("%c-%c", ESC, (char) mode);
                        replaceData.append(replaceStr);
                    }
                    else if (type.equals(EscType.ESC_IC.toString())
                            || type.equals(EscType.ESC_RC.toString())
                            || type.equals(EscType.ESC_RVC.toString())
                            || type.equals(EscType.ESC_SC.toString())
                            || type.equals(EscType.ESC_1C.toString())
                            || type.equals(EscType.ESC_2C.toString())
                            || type.equals(EscType.ESC_3C.toString())
                            || type.equals(EscType.ESC_4C.toString())
                            || type.equals(EscType.ESC_HC.toString())
                            || type.equals(EscType.ESC_VC.toString())
                            || type.equals(EscType.ESC_FC.toString())
                            || type.equals(EscType.ESC_CA.toString())
                            || type.equals(EscType.ESC_RA.toString())
                            || type.equals(EscType.ESC_LA.toString())) {
                        // 何もしない
                    }
                    else if (type.equals(EscType.ESC_N.toString())) {
                        //-----初期化-----
                        //強調、アンダーバー初期化
                        replaceStr = String.format("%cE%c", ESC, 0);
                        replaceData.append(replaceStr);
                        replaceStr = String.format("%c-%c", ESC, 0);
                        replaceData.append(replaceStr);
                    }
                    else if (type.equals(EscType.ESC_TBC.toString())
                            || type.equals(EscType.ESC_TPC.toString())) {
                        // 何もしない
                    }
                    else if (type.equals(EscType.ESC_STC.toString())) {
                        // 何もしない
                    }
                    // コマンド長の分を削除
                    buff = buff.substring(infoList.get(1).length());
                    sLen = buff.length();
                }
                else {
                    replaceStr = buff.substring(0, idx);
                    replaceData.append(replaceStr);
                    buff = buff.substring(idx);
                    sLen = buff.length();
                }
            }
            // The whole string, escapes included, is encoded through the base class's getBytes and
            // added as a single command. An empty result adds nothing.
            byte[] dataBuff = getBytes(replaceData.toString());
            if (dataBuff.length > 0) {
                comList.add(dataBuff);
            }
        }
        return comList;
    }

    @Override
    public List<byte[]> printTopLogo(List<byte[]> comList) {
        // 左マージン設定
        changeLeftMargin(comList, 0);

        byte[] sendCmd = new byte[4];
        // コマンドバイト作成
        sendCmd[0] = FS;
        sendCmd[1] = 0x70;
        sendCmd[2] = (byte) 1;
        comList.add(sendCmd);
        // 左マージンを元に戻す
        changeLeftMargin(comList, getLeftMargin());

        return comList;
    }

    @Override
    public byte[] setBitmap(Bitmap[] bitmap) {
        ByteArrayOutputStream setBitmap = new ByteArrayOutputStream();
        setBitmap.write(FS);
        setBitmap.write(0x71);
        // The header is FS 0x71 followed by a count byte. write(int) keeps only the low eight
        // bits, so 256 bitmaps would write a count of 0.
        setBitmap.write(bitmap.length);

        for (int i = 0; i < bitmap.length; i++) {
            try {
                int w = bitmap[i].getWidth();
                int h = bitmap[i].getHeight();
                // Width and height are sent in units of 8 dots, low byte then high byte. For
                // example, width 576 gives 72 then 0, and width 580 is truncated to the same 72.
                setBitmap.write(w / 8 % 256);
                setBitmap.write(w / 8 / 256);
                setBitmap.write(h / 8 % 256);
                setBitmap.write(h / 8 / 256);
                // Image bytes come from the base-class helpers: first bmp2gray, then gray2imgY
                // with the value 200. An IOException while writing is ignored, and the loop
                // continues with the next bitmap.
                setBitmap.write(gray2imgY(w, h, bmp2gray(bitmap[i]), 200));
            }
            catch (IOException e) {
            }
        }
        return setBitmap.toByteArray();
    }

    @Override
    public List<byte[]> twoDimensionCode(List<byte[]> comList, BarCodeSymbology barcodeType, int version, int mode,
                                         int cellSize, int errorLevel, int dataLen, BarCodeAlignment align, String data) {
        // No two-dimensional code output for this printer: the list is returned unchanged.
        return comList;
    }

    @Override
    public List<byte[]> barCode(List<byte[]> comList, BarCodeSymbology barcodeType, int width, int height,
                                BarCodeAlignment align, BarCodeTextPosition pos, String data) {
        // Barcodes are not emitted either, and all arguments are ignored.
        return comList;
    }

    @Override
    public List<byte[]> cutPaper(List<byte[]> comList, int lines) {
        // Appends ESC 0x6d; the lines argument is not used.
        comList.add(new byte[] {ESC, 0x6d});
        return comList;
    }
}
