/*
 * Drives a line printer through a device object and a converter taken from it. open() opens the
 * device and a printer session, then sets up the shared state: mDevice, mConvert, the pending-text
 * builder mText and the pre-converted byte list mConvertedBuffer. printNormal(String) walks the
 * text one escape sequence at a time, using the converter's escSplit and escAnalyze. Plain text
 * piles up in mText, and each command first flushes the pending output, then its own bytes, with
 * one write. close() sends what is still pending and closes the device. A cancel flag under
 * mCancelLock is consumed by the next check in printNormal or openDrawer, and device codes are
 * normalised to Response values by resultConvert.
 */
package jp.co.dradania.vx.framework.device;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterConvertBase;
import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterConvertBase.EscType;
import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterDeviceBase;
import jp.co.dradania.vx.framework.device.lineprintertools.NetworkPrinterInfo;
import jp.co.dradania.vx.framework.device.lineprintertools.PrinterInfo;
import jp.co.dradania.vx.framework.device.lineprintertools.SerialPrinterInfo;

/**
 * ラインプリンターの印刷をおこなうクラスです
 *
 */
public class LinePrinter {

    public static final String DEVICE_HOST_LOCALHOST = "localhost";
    public static final int OPENMODE_COMMON = 0x0001;
    public static final int OPENMODE_EXCLUSIVE = 0x0002;

    /**
     * Non-null exactly between a successful open() and close(). open, close, getStatus,
     * openDrawer, both printNormal overloads and both setBitmap overloads test it and return
     * ERR_NOTOPEN when it is null (open returns ERR_PARAMETER instead).
     */
    private LinePrinterDeviceBase mDevice = null;
    /**
     * Taken from the device at open(). Its methods take the list being built, append command bytes
     * and return the list to use next, so each call's result is reassigned.
     */
    private LinePrinterConvertBase mConvert = null;
    /**
     * Plain text collected across printNormal(String) calls, holding segments that matched no
     * command. It is sent only when a command, a CRLF, the raw-byte overload or close() flushes
     * it. It is created with capacity 128 by open() and set to null by close().
     */
    private StringBuilder mText = null;
    /**
     * Text already turned into bytes by an ESC_FO sequence but not yet written. The next command,
     * or close(), merges it through addAll so these bytes go out ahead of the newer output. open()
     * replaces it with a new list.
     */
    private List<byte[]> mConvertedBuffer = null;
    /**
     * True after open(). The first non-empty printNormal call runs the device init (and, for text,
     * the margin setup) and then clears it. If init throws it stays true, so the next call tries
     * again.
     */
    private boolean mFirst = true;
    /**
     * Set by cancel() and reset to false by whichever check sees it first, so one cancel aborts at
     * most one operation. It is read and written only inside mCancelLock.
     */
    private boolean mIsCancel = false;
    private Object mCancelLock = new Object();

    /**
     * Packs every chunk in mConvertedBuffer into one array, in order, and appends it to buffer.
     * For example, chunks {1,2} and {3} become a single entry {1,2,3}. It returns the same list it
     * was given.
     */
    private List<byte[]> addAll(final List<byte[]> buffer) {
        final ByteArrayOutputStream array = new ByteArrayOutputStream();

        // The catch is needed only because OutputStream.write(byte[]) declares IOException; the
        // bytes go to an in-memory array.
        for (byte[] bytes : mConvertedBuffer) {
            try {
                array.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        buffer.add(array.toByteArray());
        // Clearing here stops the same converted text from being merged, and so printed, a second
        // time by a later command or by close().
        mConvertedBuffer.clear();
        return buffer;
    }

    /**
     *
     * ライン プリンタに接続された又は接続可能なプリンタデバイス一覧を取得します<br />
     *
     * @return 取得できたデバイス一覧<br />
     * 取得に失敗した場合、要素数0のリストを返します
     */
    public static List<PrinterInfo> getPrinterInfo() {

        // Serial results come first, then network results. Any exception ends the search and
        // returns what was gathered so far. If the serial search throws, the network search never
        // runs; if only the network search throws, the serial entries stay in the list.
        ArrayList<PrinterInfo> ret = new ArrayList<PrinterInfo>();
        try {
            ret.addAll(new SerialPrinterInfo().search());
            ret.addAll(new NetworkPrinterInfo().search());
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     *
     * プリンタの処理を中断します<br />
     * 同期処理のため、複数スレッドから呼ばれる場合があります
     *
     */
    public void cancel() {

        // Only raises the flag. A write already under way is not interrupted; the effect comes at
        // the next check inside printNormal or openDrawer.
        synchronized (mCancelLock) {
            mIsCancel = true;
        }
    }

    /**
     *
     * プリンタの処理を閉じます<br />
     *
     * @return 「 close」の結果を返します<br />
     * プリンタを開いていない場合は「ERR_NOTOPEN」を返します<br />
     *
     */
    public int close() {

        // ret starts at 0, which is Response.SUCCESS, and is lowered only by a failed write or a
        // failed device close.
        int ret = 0;
        int retClose = 0;
        List<byte[]> outputBuffer = null;
        if (mDevice == null) {
            ret = Response.ERR_NOTOPEN;
        } else {
            // Output is built in this order: bytes converted earlier by ESC_FO, then the pending
            // mText, then one line ending. This keeps the printed order the same as the order in
            // which the text arrived.
            outputBuffer = new ArrayList<>();
            if (!mConvertedBuffer.isEmpty()) {
                //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にoutputBufferに格納
                outputBuffer = this.addAll(outputBuffer);
            }

            if (mText.length() > 0) {
                outputBuffer = mConvert.printNormal(outputBuffer, mText.toString());
            }

            // A line ending is added only when something is about to be printed, so closing with
            // nothing pending sends no bytes.
            if (!outputBuffer.isEmpty()) {
                // テキスト還元あり
                outputBuffer = mConvert.printCrLf(outputBuffer);
                try {
                    // On a write failure the device's last error is mapped. If the device still
                    // reports SUCCESS, ERR_UNDEFINED is used, so a failed write never looks like
                    // success.
                    outputBuffer = write(outputBuffer);
                } catch (IOException e) {
                    ret = Response.ERR_UNDEFINED;
                    retClose = resultConvert(mDevice.getLastError());
                    if (retClose == Response.SUCCESS) {
                        ret = Response.ERR_UNDEFINED;
                    } else {
                        ret = retClose;
                    }
                }
            }

            // テキスト還元の有無に問わずCloseは行いたい為別処理
            retClose = resultConvert(mDevice.close());
            // The device is closed even after a write failure. Its result replaces ret only when
            // nothing failed before, so the first error is the one reported.
            if (ret == Response.SUCCESS && retClose != Response.SUCCESS) {
                ret = retClose;
            }

            // Nulling these puts the object back into the not-open state, so open() can be called
            // again with any device.
            mDevice = null;
            mConvert = null;
            mText = null;
        }
        return ret;
    }

    /**
     *
     * プリンタのレスポンスコードを取得します<br /><br />
     *
     * @return Response.SUCCESS：正常終了<br />
     * Response.ERR_NOTOPEN：プリンタを開いていません <br />
     * Response.ERR_TIMEOUT：タイムアウトエラーが発生しました <br />
     * Response.ERR_POWER_FAILURE：プリンタの電源が切れています <br />
     * Response.ERR_BOARD_CONNECTION：プリンタとの接続が切れています <br />
     * Response.ERR_BOARD_NOTRUNNING：プリンタが稼動していません <br />
     * Response.ERR_SERVICE_CONNECTION：プリンタサービスとの接続ができません <br />
     * Response.ERR_BUFFEROVER：通信バッファーが足りません <br />
     * Response.ERR_BUSY：プリンタが印字実行中です <br />
     * Response.ERR_OFFLINE：プリンタがオフライン状態です <br />
     * Response.ERR_OVERHEAT：プリンタが過熱しています <br />
     * Response.ERR_HEADOPEN：プリンタヘッド部が開いています <br />
     * Response.ERR_PAPEREMPTY：給紙切れです <br />
     * Response.ERR_PAPERJAM：紙づまりです <br />
     *
     */
    public int getStatus() {

        // An exception from the device leaves Response.ERR_PARAMETER.
        int ret = Response.ERR_PARAMETER;

        // Reports ERR_NOTOPEN straight away, without asking any device.
        if (mDevice == null) {
            return Response.ERR_NOTOPEN;
        } else {
            try {
                // Any code not in resultConvert's list comes back as ERR_UNDEFINED.
                ret = resultConvert(mDevice.getStatus());
            } catch (Exception e) {
            }
        }

        return ret;
    }

    /**
     *
     * プリンタの処理を開始します<br /><br />
     *
     * @param device 使用するプリンタデバイス
     * @return 以下の定数が返ります<br />
     * Response.SUCCESS：正常終了<br />
     * Response.ERR_PARAMETER：既に開いています <br />
     * Response.ERR_OPENCONFLICT：既に異なるデバイスで開いています <br />
     * Response.ERR_SERVICE_CONNECTION：プリンタサービスとの接続ができません <br />
     * Response.ERR_SERVICE_NOTRUNNING：プリンタサービスが見つかりません <br />
     * @exception NullPointerException 引数がnullの場合
     *
     */
    public int open(LinePrinterDeviceBase device) {

        int ret = 0;
        // A second open without close() is refused, and the device already open stays in use.
        if (mDevice != null) {
            return Response.ERR_PARAMETER;
        } else {
            // Opening has two steps: first the device itself, then its printer session. If the
            // session fails, the device is closed again so nothing is left half open. The result
            // of that close is ignored, and ret keeps the session error.
            ret = this.resultConvert(device.open());
            if (ret == Response.SUCCESS) {
                //オープン成功後に印刷制御部の接続を呼ぶ
                ret = resultConvert(device.openPrinterSession());
                if (ret != Response.SUCCESS) {
                    device.close();
                }
            }
            // The fields are set only after both steps succeed. After a failed open, mDevice stays
            // null and the other methods keep returning ERR_NOTOPEN.
            if (ret == Response.SUCCESS) {
                mText = new StringBuilder(128);
                mConvertedBuffer = new ArrayList<byte[]>();
                mDevice = device;
                mConvert = mDevice.getConverter();
                // The device init runs again on the first print after this open. A cancel raised
                // before open is dropped, so it cannot abort that first print.
                mFirst = true;
                synchronized (mCancelLock) {
                    mIsCancel = false;
                }
            }
        }
        return ret;
    }

    /**
     *
     * 本体に繋がっている釣銭ベルを作動させます<br /><br />
     *
     * @param id 作動させる釣銭ベルの ID
     * @return 以下の定数が返ります<br />
     * Response.SUCCESS：正常終了<br />
     * Response.ERR_NOTOPEN：プリンタを開いていません <br />
     * Response.ERR_TIMEOUT：タイムアウトエラーが発生しました <br />
     * Response.ERR_POWER_FAILURE：プリンタの電源が切れています <br />
     * Response.ERR_BOARD_CONNECTION：プリンタとの接続が切れています <br />
     * Response.ERR_BOARD_NOTRUNNING：プリンタが稼動していません <br />
     * Response.ERR_SERVICE_CONNECTION：プリンタサービスとの接続ができません <br />
     * Response.ERR_BUFFEROVER：通信バッファーが足りません <br />
     * Response.ERR_BUSY：プリンタが印字実行中です <br />
     * Response.ERR_OFFLINE：プリンタがオフライン状態です <br />
     * Response.ERR_OVERHEAT：プリンタが過熱しています <br />
     * Response.ERR_HEADOPEN：プリンタヘッド部が開いています <br />
     * Response.ERR_PAPEREMPTY：給紙切れです <br />
     * Response.ERR_PAPERJAM：紙づまりです <br />
     *
     */
    public int openDrawer(int id){

        int ret = Response.SUCCESS;

        if(mDevice == null){
            ret=Response.ERR_NOTOPEN;
        }else {
            synchronized (mCancelLock) {
                // A pending cancel is consumed here and no drawer command is sent.
                if (mIsCancel) {
                    mIsCancel = false;
                    return Response.CANCELED;
                }
            }

            //キックコードだけを送る
            List<byte[]> send = new ArrayList<byte[]>();
            try {
                // If the converter adds nothing to the list, nothing is written and SUCCESS is
                // returned. Pending mText and mConvertedBuffer are not sent by this method.
                send = mConvert.openDrawer(send, id);
                if (send.size()>0){
                    send = write(send);
                }
            } catch (IOException e) {
                // Same mapping as in close(): a failed write that the device reports as SUCCESS
                // becomes ERR_UNDEFINED.
                ret = resultConvert(mDevice.getLastError());
                if (ret == Response.SUCCESS) {
                    ret = Response.ERR_UNDEFINED;
                }
            }
        }
        return ret;
    }

    /**
     *
     * プリンタに印刷させます<br /><br />
     *
     * @param text 印刷するテキスト
     * @return 以下の定数が返ります<br />
     * Response.SUCCESS：正常終了<br />
     * Response.CANCELED：途中でcancel()が呼ばれました <br />
     * Response.ERR_PARAMETER：引数が不正です <br />
     * Response.ERR_NOTOPEN：プリンタを開いていません <br />
     * Response.ERR_TIMEOUT：タイムアウトエラーが発生しました <br />
     * Response.ERR_POWER_FAILURE：プリンタの電源が切れています <br />
     * Response.ERR_BOARD_CONNECTION：プリンタとの接続が切れています <br />
     * Response.ERR_BOARD_NOTRUNNING：プリンタが稼動していません <br />
     * Response.ERR_SERVICE_CONNECTION：プリンタサービスとの接続ができません <br />
     * Response.ERR_BUFFEROVER：通信バッファーが足りません <br />
     * Response.ERR_BUSY：プリンタが印字実行中です <br />
     * Response.ERR_OFFLINE：プリンタがオフライン状態です <br />
     * Response.ERR_OVERHEAT：プリンタが過熱しています <br />
     * Response.ERR_HEADOPEN：プリンタヘッド部が開いています <br />
     * Response.ERR_PAPEREMPTY：給紙切れです <br />
     * Response.ERR_PAPERJAM：紙づまりです <br />
     *
     */
    public int printNormal(String text) {

        int ret = 0;
        List<byte[]> send = null;
        // Checks run in this order: not open, then null, then empty. Empty text returns 0
        // (SUCCESS) without touching the cancel flag or running init.
        if (mDevice == null) {
            ret = Response.ERR_NOTOPEN;
        } else if (text == null) {
            ret = Response.ERR_PARAMETER;
        } else if (text.length() == 0) {
        } else {
            // Consumes a pending cancel before any byte is sent for this call.
            synchronized (mCancelLock) {
                if (mIsCancel) {
                    mIsCancel = false;
                    return Response.CANCELED;
                }
            }

            // Runs once per open. The device's logo-margin flag and left margin are copied into
            // the converter before any text is converted, so every later conversion uses them.
            if (mFirst) {
                try {
                    mDevice.init();
                    mConvert.setChangeLogoMargin(mDevice.isChangeLogoMargin());
                    mConvert.setLeftMargin(mDevice.getLeftMargin());
                    mFirst = false;
                } catch (IOException e) {
                    ret = resultConvert(mDevice.getLastError());
                    if (ret == Response.SUCCESS) {
                        ret = Response.ERR_UNDEFINED;
                    }
                    return ret;
                }
            }

            // One list is reused for the whole call. write() clears it and returns it, so each
            // command starts from an empty list.
            send = new ArrayList<byte[]>();

            try {
                // Each pass calls escSplit on the remaining text. Element 0 is compared with the
                // EscType names, element 1 is the matched piece (parsed by escAnalyze or added to
                // mText), and element 2 becomes the text for the next pass.
                int txt_length = text.length();
                while (txt_length > 0) {
                    List<String> list = mConvert.escSplit(text);

                    // With fewer than three parts the loop stops and text is left unchanged. A
                    // non-empty remainder is then reported as CANCELED after the loop.
                    if (list.size() < 3) {
                        break;
                    }

                    String name = list.get(0);

                    // Cut. Like every command branch except ESC_I, ESC_FO, ESC_ERROR and plain
                    // text, it first moves the ESC_FO bytes and then the pending mText plus a line
                    // ending (printCrLf with the command name) ahead of its own bytes. All of
                    // these go out together in one write.
                    if (name.equals(EscType.ESC_P.toString())) {
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        // Field 3 of the analysed sequence is the cut line count and must be
                        // numeric when present. Empty gives 100, and "5" gives 5.
                        List<String> escList = mConvert.escAnalyze(list.get(1));
                        String cutlinesStr = escList.get(3);
                        int cutlines = 100;
                        if (cutlinesStr.length() > 0) {
                            cutlines = Integer.valueOf(cutlinesStr);
                        }
                        send = mConvert.cutPaper(send, cutlines);
                        send = this.write(send);

                        // Parsing continues with the text after this sequence.
                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_FP.toString())) {
                        // Cut with a pre-feed. It works like ESC_P, but adds the device's own feed
                        // line count before the cut.
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        // When the count is 0 or less, no feed is added and commandbyte is simply
                        // the same list as send.
                        int feedlinebefno = mDevice.getFeedLines();
                        List<byte[]> commandbyte = null;
                        if(feedlinebefno > 0){
                            //印字範囲オフセット処理(行送り)
                            commandbyte = mConvert.feedLines(send, feedlinebefno);
                        }else{
                            commandbyte = send;
                        }
                        List<String> escList = mConvert.escAnalyze(list.get(1));
                        String cutlinesStr = escList.get(3);
                        int cutlines = 100;
                        if (cutlinesStr.length() > 0) {
                            cutlines = Integer.valueOf(cutlinesStr);
                        }
                        // The cut goes after any feed, so the paper advances first and is then
                        // cut.
                        send = mConvert.cutPaper(commandbyte, cutlines);
                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_SP.toString())) {
                        // Works like ESC_FP, but after the cut it also adds printStamp's bytes to
                        // the same write.
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        int feedlinebefno = mDevice.getFeedLines();
                        List<byte[]> commandbyte = null;
                        if(feedlinebefno > 0){
                            //印字範囲オフセット処理(行送り)
                            commandbyte = mConvert.feedLines(send, feedlinebefno);
                        }else{
                            commandbyte = send;
                        }
                        List<String> escList = mConvert.escAnalyze(list.get(1));
                        String cutlinesStr = escList.get(3);
                        int cutlines = 100;
                        if (cutlinesStr.length() > 0) {
                            cutlines = Integer.valueOf(cutlinesStr);
                        }
                        commandbyte = mConvert.cutPaper(commandbyte, cutlines);
                        commandbyte = mConvert.printStamp(commandbyte);
                        send = this.write(commandbyte);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_B.toString())) {
                        // Prints a stored bitmap. The command runs only when escAnalyze's first
                        // field names the same command; either way the write still flushes the
                        // text that came before.
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        List<String> escList = mConvert.escAnalyze(list.get(1));

                        if (escList.size() > 0 && name.equals(escList.get(0))) {
                            // Field 3 is the bitmap number, the same number used with setBitmap,
                            // and it must be numeric.
                            int bitmapNumber = Integer.valueOf(escList.get(3));
                            send = mConvert.printBitmap(send, bitmapNumber);
                            mText.setLength(0);
                        }

                        send = this.write(send);

                        text = list.get(2);

                    } else if(name.equals(EscType.ESC_TL.toString())){
                        // Prints the top logo through the converter after flushing pending output.
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }
                        send = mConvert.printTopLogo(send);
                        send = this.write(send);

                        text = list.get(2);

                    } else if(name.equals(EscType.ESC_BL.toString())){
                        // Prints the bottom logo through the converter after flushing pending
                        // output.
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }
                        send = mConvert.printBottomLogo(send);
                        send = this.write(send);

                        text = list.get(2);

                    } else if(name.equals(EscType.ESC_SL.toString())){
                        // Prints the stamp through the converter after flushing pending output.
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }
                        send = mConvert.printStamp(send);
                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_LF.toString())) {
                        // Line feed. Field 3 is the number of lines, and an empty field means 1:
                        // "3" calls feedLines(send, 3), and "" calls feedLines(send, 1).
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        List<String> escList = mConvert.escAnalyze(list.get(1));

                        if (escList.size() > 0 && name.equals(escList.get(0))) {
                            String line_vol = escList.get(3);
                            int feedlinebefno = (line_vol.length() > 0) ? Integer.valueOf(line_vol)
                                    : 1;
                            send = mConvert.feedLines(send, feedlinebefno);
                            mText.setLength(0);
                        }

                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_UF.toString())) {
                        // Same defaulting as ESC_LF, but the count goes to feedUnits instead of a
                        // line feed.
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        List<String> escList = mConvert.escAnalyze(list.get(1));

                        if (escList.size() > 0 && name.equals(escList.get(0))) {
                            String line_vol = escList.get(3);
                            int feedlinebefno = (line_vol.length() > 0) ? Integer.valueOf(line_vol)
                                    : 1;
                            send = mConvert.feedUnits(send, feedlinebefno);
                            mText.setLength(0);
                        }

                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_RF.toString())) {
                        // Same defaulting as ESC_LF, but the count goes to feedReverse to move the
                        // paper backwards.
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        List<String> escList = mConvert.escAnalyze(list.get(1));

                        if (escList.size() > 0 && name.equals(escList.get(0))) {
                            String line_vol = escList.get(3);
                            int feedlinebefno = (line_vol.length() > 0) ? Integer.valueOf(line_vol)
                                    : 1;
                            send = mConvert.feedReverse(send, feedlinebefno);
                            mText.setLength(0);
                        }

                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_E.toString())) {
                        // Field 4 is sent as raw bytes. ISO-8859-1 turns each character 0–255 into
                        // exactly one byte of that value. If the charset were missing, the
                        // UnsupportedEncodingException thrown is an IOException, so the catch
                        // below would handle it.
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        List<String> escList = mConvert.escAnalyze(list.get(1));

                        if (escList.size() > 0 && name.equals(escList.get(0))) {
                            send.add(escList.get(4).getBytes("ISO-8859-1"));
                        }

                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_R.toString())) {
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        List<String> escList = mConvert.escAnalyze(list.get(1));

                        // Barcode fields: 4 is the symbology code, 5 the height, 6 the bar width,
                        // 7 the alignment, 8 the text position and 9 the data. Fields 4 to 8 must
                        // be numeric.
                        if (escList.size() > 0 && name.equals(escList.get(0))) {
                            String work = escList.get(4);

                            LinePrinterConvertBase.BarCodeSymbology symbology = null;
                            // Only the listed codes choose a symbology. Any other code leaves it
                            // null, so no barcode is drawn, though pending text is still written.
                            switch (Integer.valueOf(work)) {
                                case 101:
                                    symbology = LinePrinterConvertBase.BarCodeSymbology.BAR_UPCA;
                                    break;
                                case 102:
                                    symbology = LinePrinterConvertBase.BarCodeSymbology.BAR_UPCE;
                                    break;
                                case 103:
                                    symbology = LinePrinterConvertBase.BarCodeSymbology.BAR_JAN8;
                                    break;
                                case 104:
                                    symbology = LinePrinterConvertBase.BarCodeSymbology.BAR_JAN13;
                                    break;
                                case 106:
                                    symbology = LinePrinterConvertBase.BarCodeSymbology.BAR_ITF;
                                    break;
                                case 107:
                                    symbology = LinePrinterConvertBase.BarCodeSymbology.BAR_CODABAR;
                                    break;
                                case 108:
                                    symbology = LinePrinterConvertBase.BarCodeSymbology.BAR_CODE39;
                                    break;
                                case 109:
                                    symbology = LinePrinterConvertBase.BarCodeSymbology.BAR_CODE93;
                                    break;
                                case 110:
                                    symbology = LinePrinterConvertBase.BarCodeSymbology.BAR_CODE128;
                                    break;
                            }

                            work = escList.get(5);
                            int height = Integer.valueOf(work);

                            work = escList.get(6);
                            int barwidth = Integer.valueOf(work);

                            work = escList.get(7);

                            LinePrinterConvertBase.BarCodeAlignment alignment = null;
                            // Alignment codes: -1 is left, -2 is centre and -3 is right. Any other
                            // value leaves it null, which skips the barcode.
                            switch (Integer.valueOf(work)) {
                                case -1:
                                    alignment = LinePrinterConvertBase.BarCodeAlignment.BAR_LEFT;
                                    break;
                                case -3:
                                    alignment = LinePrinterConvertBase.BarCodeAlignment.BAR_RIGHT;
                                    break;
                                case -2:
                                    alignment = LinePrinterConvertBase.BarCodeAlignment.BAR_CENTER;
                                    break;
                            }

                            work = escList.get(8);

                            LinePrinterConvertBase.BarCodeTextPosition textposition = null;
                            // Text position codes: -13 is below, -12 is above and -11 is none. Any
                            // other value leaves it null, which skips the barcode.
                            switch (Integer.valueOf(work)) {
                                case -13:
                                    textposition = LinePrinterConvertBase.BarCodeTextPosition.BAR_BELOW;
                                    break;
                                case -12:
                                    textposition = LinePrinterConvertBase.BarCodeTextPosition.BAR_ABOVE;
                                    break;
                                case -11:
                                    textposition = LinePrinterConvertBase.BarCodeTextPosition.BAR_NONE;
                                    break;
                            }

                            work = escList.get(9);
                            String code = work;

                            if ((symbology != null) && (alignment != null) && (textposition != null)) {
                                // The converter takes the bar width before the height, the
                                // opposite of the order in which they were parsed.
                                send = mConvert.barCode(send, symbology, barwidth, height, alignment, textposition, code);
                            }
                        }
                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_Q.toString())) {
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        List<String> escList = mConvert.escAnalyze(list.get(1));

                        // Two-dimensional code fields: 4 is the symbology (only 201, QR), 5 to 9
                        // are passed through as integers, 10 is the alignment and 11 is the data.
                        if (escList.size() > 0 && name.equals(escList.get(0))) {
                            String work = escList.get(4);

                            LinePrinterConvertBase.BarCodeSymbology symbology = null;
                            switch (Integer.valueOf(work)) {
                                case 201:
                                    symbology = LinePrinterConvertBase.BarCodeSymbology.BAR_QRCODE;
                                    break;
                            }

                            int param5 = Integer.valueOf(escList.get(5));

                            int param6 = Integer.valueOf(escList.get(6));

                            int param7 = Integer.valueOf(escList.get(7));

                            int param8 = Integer.valueOf(escList.get(8));

                            int param9 = Integer.valueOf(escList.get(9));

                            work = escList.get(10);
                            LinePrinterConvertBase.BarCodeAlignment alignment;
                            // Unlike the barcode branch, an unknown alignment here falls back to
                            // centre instead of skipping the code.
                            switch (Integer.valueOf(work)) {
                                case -1:
                                    alignment = LinePrinterConvertBase.BarCodeAlignment.BAR_LEFT;
                                    break;
                                case -3:
                                    alignment = LinePrinterConvertBase.BarCodeAlignment.BAR_RIGHT;
                                    break;
                                default:
                                    alignment = LinePrinterConvertBase.BarCodeAlignment.BAR_CENTER;
                                    break;
                            }

                            // param 11 : Data
                            work = escList.get(11);
                            String code = work;

                            // Nothing is drawn when the symbology is not 201 or the data is empty.
                            if ((symbology != null) && (alignment != null) && (code.length() > 0)) {
                                send = mConvert.twoDimensionCode(send, symbology, param5, param6, param7, param8, param9, alignment, code);
                            }
                        }
                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_DL.toString())) {
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        List<String> escList = mConvert.escAnalyze(list.get(1));

                        // Ruled line: fields 4 to 9 are x1, y1, x2, y2, the line width and the
                        // spacing, and all must be numeric.
                        if (escList.size() > 0 && name.equals(escList.get(0))) {
                            String work = escList.get(4);
                            int x1 = Integer.valueOf(work);

                            work = escList.get(5);
                            int y1 = Integer.valueOf(work);

                            work = escList.get(6);
                            int x2 = Integer.valueOf(work);

                            work = escList.get(7);
                            int y2 = Integer.valueOf(work);

                            work = escList.get(8);
                            int width = Integer.valueOf(work);

                            work = escList.get(9);
                            int wordspace = Integer.valueOf(work);
                            //線を引く
                            send = mConvert.ruledLine(send, x1, y1, x2, y2, width, wordspace);
                        }
                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_FT.toString())) {
                        // Font selection: field 3 is the font type number, which must be numeric.
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        List<String> escList = mConvert.escAnalyze(list.get(1));

                        if (escList.size() > 0 && name.equals(escList.get(0))) {
                            String font = escList.get(3);
                            int fontType = Integer.valueOf(font);
                            send = mConvert.fontSelect(send, fontType);
                            mText.setLength(0);
                        }

                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_BB.toString())) {
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        List<String> escList = mConvert.escAnalyze(list.get(1));
                        // Field 2 equal to "|!" ends black background; any other value starts it.
                        // Field 3 is the colour, and an empty field means 0.
                        if (escList.size() > 0 && name.equals(escList.get(0))) {
                            boolean isBlackBackground = true;
                            String work = escList.get(2);

                            if (work.equals("|!")) {
                                isBlackBackground = false;
                            }

                            work = escList.get(3);
                            int color = (work.length() > 0) ? Integer.valueOf(work) : 0;
                            //黒ベタ開始・解除
                            send = mConvert.background(send, isBlackBackground, color);
                        }
                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_H.toString())) {
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        List<String> escList = mConvert.escAnalyze(list.get(1));
                        // Field 4 is a file name, passed as-is to the converter's receipt method.
                        if (escList.size() > 0 && name.equals(escList.get(0))) {
                            String filename = escList.get(4);
                            send = mConvert.receipt(send, filename);
                        }
                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_I.toString())) {
                        // The sequence is dropped and nothing is written; continue skips the
                        // cancel check at the bottom of the loop.
                        text = list.get(2);
                        // 中断確認を行わずに次へ進む
                        txt_length = text.length();
                        continue;

                    } else if (name.equals(EscType.ESC_D.toString())) {
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        if (mText.length() > 0) {
                            send = mConvert.printNormal(send, mText.toString());
                            mText.setLength(0);
                            send = mConvert.printCrLf(send, name);
                        }

                        List<String> escList = mConvert.escAnalyze(list.get(1));
                        // Field 3 is a number split into three flags: 4 sets b3, 2 sets b2 and 1
                        // sets b1, with an empty field meaning 0. For example, 5 gives b3 true, b2
                        // false and b1 true. For 0–7 this matches the three low bits; 9 gives all
                        // three true.
                        if (escList.size() > 0 && name.equals(escList.get(0))) {
                            String paramstr = escList.get(3);
                            int paramset = (paramstr.length() > 0) ? Integer.valueOf(paramstr)
                                    : 0;
                            boolean b3 = false;
                            boolean b2 = false;
                            boolean b1 = false;
                            if (paramset >= 4) {
                                b3 = true;
                                paramset -= 4;
                            }
                            if (paramset >= 2) {
                                b2 = true;
                                paramset -= 2;
                            }
                            if (paramset >= 1) {
                                b1 = true;
                            }

                            send = mConvert.deviceSelect(send, b1, b2, b3);
                        }
                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_CRLF.toString())) {
                        // Unlike the other commands, this one converts mText and adds the line
                        // ending even when mText is empty. A bare line end therefore still
                        // advances the paper, using the one-argument printCrLf.
                        if (!mConvertedBuffer.isEmpty()) {
                            //cut等の特殊印刷を挟んだ場合に、これまでに変換済みの文字列を先にsendに格納
                            send = this.addAll(send);
                        }

                        send = mConvert.printNormal(send, mText.toString());
                        mText.setLength(0);
                        send = mConvert.printCrLf(send);
                        send = this.write(send);

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_FO.toString())) {
                        // Converts the pending text into mConvertedBuffer without writing it. The
                        // next command or close() then sends it ahead of its own output.
                        if (mText.length() > 0) {
                            mConvertedBuffer = mConvert.printNormal(mConvertedBuffer, mText.toString());
                            mText.setLength(0);
                        }

                        text = list.get(2);

                    } else if (name.equals(EscType.ESC_ERROR.toString())) {
                        // An invalid sequence is dropped without output and without a cancel
                        // check.
                        text = list.get(2);
                        txt_length = text.length();
                        continue;
                    } else {
                        // Plain text is only collected. Nothing reaches the printer until a
                        // command, a CRLF, the raw-byte overload or close() flushes it, and
                        // continue skips the cancel check.
                        mText.append(list.get(1));
                        text = list.get(2);
                        txt_length = text.length();
                        continue;
                    }
                    // Cancel is checked only after a command has been handled, so a plain-text run
                    // between two commands is never split. Consuming the flag sets ret to SUCCESS,
                    // but if text remains, the check after the loop turns it into CANCELED.
                    synchronized (mCancelLock) {
                        if (mIsCancel) {
                            mIsCancel = false;
                            ret = Response.SUCCESS;
                            break;
                        }
                    }
                    // Keeps looping while text is left after the sequence just handled.
                    txt_length = text.length();
                }
                // Text can remain after a cancel break or after escSplit returned fewer than three
                // parts. Already sent output is not taken back.
                if (text.length() > 0) {
                    // 未処理のテキストが残っている場合は中断扱い
                    ret = Response.CANCELED;
                }
            } catch (IOException e1) {
                // IOExceptions from write(), the converter and getBytes land here. As elsewhere, a
                // device that still reports SUCCESS is mapped to ERR_UNDEFINED.
                ret = resultConvert(mDevice.getLastError());
                if (ret == Response.SUCCESS) {
                    ret = Response.ERR_UNDEFINED;
                }
            }
        }
        return ret;
    }

    /**
     * Sends raw bytes after any pending mText, without splitting them into escape sequences. The
     * first call after open runs the device init, but unlike the text overload it does not copy
     * the margin settings into the converter.
     */
    protected int printNormal(byte[] source) {
        int ret = 0;
        List<byte[]> send = null;

        if (mDevice == null) {
            ret = Response.ERR_NOTOPEN;
        } else if (source == null) {
            ret = Response.ERR_PARAMETER;
        } else if (source.length == 0) {
        } else {
            synchronized (mCancelLock) {
                if (mIsCancel) {
                    mIsCancel = false;
                    return Response.CANCELED;
                }
            }

            if (mFirst) {
                try {
                    mDevice.init();
                    mFirst = false;
                } catch (IOException e) {
                    ret = resultConvert(mDevice.getLastError());
                    if (ret == Response.SUCCESS) {
                        ret = Response.ERR_UNDEFINED;
                    }
                    return ret;
                }
            }

            send = new ArrayList<byte[]>();
            // Pending text is converted first, so it prints before the raw bytes in the same
            // write.
            if (mText.length() > 0) {
                send = mConvert.printNormal(send, mText.toString());
                mText.setLength(0);
            }
            // The caller's array is added to the list as it is, with no conversion.
            send.add(source);

            try {
                send = write(send);
                ret = Response.SUCCESS;
            } catch (IOException e) {
                ret = resultConvert(mDevice.getLastError());
                if (ret == Response.SUCCESS) {
                    ret = Response.ERR_UNDEFINED;
                }
            }
        }
        return ret;
    }

    protected int resultConvert(int source) {
        int ret;
        // Known Response codes pass through unchanged, and any other value becomes ERR_UNDEFINED.
        // For example, -103 stays -103, while -118 (CANCELED, which is not listed) and -999 both
        // become -117.
        switch (source) {
            case Response.SUCCESS:
            case Response.ERR_NOTOPEN:
            case Response.ERR_PARAMETER:
            case Response.ERR_OPENCONFLICT:
            case Response.ERR_SERVICE_NOTRUNNING:
            case Response.ERR_SERVICE_CONNECTION:
            case Response.ERR_BOARD_NOTRUNNING:
            case Response.ERR_BOARD_CONNECTION:
            case Response.ERR_POWER_FAILURE:
            case Response.ERR_TIMEOUT:
            case Response.ERR_PRINTER_CONNECTION:
            case Response.ERR_OFFLINE:
            case Response.ERR_PAPERJAM:
            case Response.ERR_PAPEREMPTY:
            case Response.ERR_HEADOPEN:
            case Response.ERR_OVERHEAT:
            case Response.ERR_BUSY:
            case Response.ERR_BUFFEROVER:
            case Response.ERR_UNRECOVERABLE:
                ret = source;
                break;
            default:
                ret = Response.ERR_UNDEFINED;
                break;
        }
        return ret;
    }

    /**
     * ビットマップ登録
     *
     * @param bitmap_number ビットマップ番号
     * @param bitmap Bitmapデータ
     * @return 結果コード
     */
    public int setBitmap(int bitmap_number, Bitmap bitmap) {

        if(mDevice == null){
            return Response.ERR_NOTOPEN;
        }else{

            byte[] data;
            // An exception during conversion or setImage leaves Response.ERR_PARAMETER. The same
            // applies to the array overload.
            int ret = Response.ERR_PARAMETER;
            try {
                // The converter builds the image bytes for this number and the device stores them
                // with setImage. Nothing is printed here; an ESC_B sequence with the same number
                // in printNormal prints the image later.
                data = mConvert.setBitmap(bitmap_number, bitmap);
                ret = resultConvert(mDevice.setImage(bitmap_number, data));
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "setBitmap(int bitmapNumber, Bitmap data) occured an error. Please check the 'data' param.");
            }
            return ret;
        }
    }

    /**
     * ビットマップ一括設定
     *
     * @param bitmaps Bitmapデータ配列
     * @return 結果コード
     */
    public int setBitmap(Bitmap[] bitmaps) {

        if(mDevice == null){
            return Response.ERR_NOTOPEN;
        }else{

            byte[] data;
            int ret = Response.ERR_PARAMETER;
            try {
                // The converter turns the whole array into one byte block, which the device stores
                // with a single setImage call.
                data = mConvert.setBitmap(bitmaps);
                // If conversion or setImage throws, the message is logged and ret stays
                // ERR_PARAMETER.
                ret = resultConvert(mDevice.setImage(data));
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "setBitmap(Bitmap[] data) occured an error. Please check the 'data' param.");
            }
            return ret;
        }
    }

    /**
     * プリンタ出力
     *
     * @param outputBuffer 出力データバッファ
     * @return 出力後にクリアした出力データバッファ
     * @throws IOException 書き込みに失敗した場合
     */
    protected List<byte[]> write(List<byte[]> outputBuffer) throws IOException {

        // Chunks are written in list order. If one write throws, the earlier chunks have already
        // been sent and the list is not cleared.
        for (byte[] bytes : outputBuffer) {
            mDevice.write(bytes);
        }
        // Clearing and returning the same list lets callers keep building on it without sending
        // any byte twice.
        outputBuffer.clear();
        return outputBuffer;
    }

    /**
     * Result codes returned by this class. The fields are compile-time constants, so resultConvert
     * can use them as switch labels. 0 means success; -1 to -9 cover parameter, open, service,
     * board, power and timeout problems, and -103 to -118 cover printer state, undefined errors
     * and cancellation.
     */
    public class Response {
        public final static int SUCCESS = 0;
        public final static int ERR_UNDEFINED = -117;
        public final static int ERR_BUFFEROVER = -115;
        public final static int ERR_UNRECOVERABLE = -116;
        public final static int ERR_BUSY = -112;
        public final static int ERR_OFFLINE = -108;
        public final static int ERR_PRINTER_CONNECTION = -109;
        public final static int ERR_PAPERJAM = -103;
        public final static int ERR_PAPEREMPTY = -104;
        public final static int ERR_HEADOPEN = -105;
        public final static int ERR_OVERHEAT = -106;
        public final static int ERR_NOTOPEN = -2;
        public final static int ERR_OPENCONFLICT = -3;
        public final static int ERR_SERVICE_CONNECTION = -5;
        public final static int ERR_SERVICE_NOTRUNNING = -4;
        public final static int ERR_BOARD_NOTRUNNING = -6;
        public final static int ERR_BOARD_CONNECTION = -7;
        public final static int ERR_POWER_FAILURE = -8;
        public final static int ERR_TIMEOUT = -9;
        public final static int ERR_PARAMETER = -1;
        public final static int CANCELED = -118;
    }
}
