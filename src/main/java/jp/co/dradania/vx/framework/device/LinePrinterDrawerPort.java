/*
 * Operates a drawer through a line printer and keeps no connection of its own: open and close just
 * return SUCCESS. setOpen briefly opens a LinePrinter on the supplied LinePrinterDeviceBase, fires
 * the drawer and closes the printer again. getStatus does not query hardware; given a device and
 * an output array, it always writes false into the array's first slot.
 */
package jp.co.dradania.vx.framework.device;

import jp.co.dradania.vx.framework.device.lineprintertools.LinePrinterDeviceBase;

/**
 * ラインプリンター経由でドロワーを操作するポートです。
 *
 */
public class LinePrinterDrawerPort extends DrawerPortBase {
    /**
     * Device supplied by the constructor; when it is null, getStatus and setOpen return
     * ERR_NOTOPEN.
     */
    private LinePrinterDeviceBase mDevice;

    public LinePrinterDrawerPort(LinePrinterDeviceBase device) {
        mDevice = device;
    }

    @Override
    public int getStatus(int drawerNo, boolean[] boolflag)
    {
        int result = Response.SUCCESS;
        if (mDevice == null) {
            result = Response.ERR_NOTOPEN;
        }
        else if (boolflag != null) {
            // The caller's array needs at least one element, and a null array gives ERR_PARAMETER.
            boolflag[0] = false;
        }
        else {
            result = Response.ERR_PARAMETER;
        }
        return result;
    }

    @Override
	public int open() {
        return Response.SUCCESS;
    }
 
    @Override
    public int close() {
        return Response.SUCCESS;
    }

    @Override
    public int setOpen(int drawerNo) {
        int result = Response.SUCCESS;
        // A new LinePrinter is opened and closed around each call, so no printer state carries
        // over between drawer operations.
        LinePrinter lp = new LinePrinter();
        if (mDevice == null) {
            result = Response.ERR_NOTOPEN;
        }
        else {
            result = lp.open(mDevice);
            if (result == 0) {
                // drawerNo counts from 1 here but from 0 for the printer, so drawer 1 is sent as
                // openDrawer(0). The printer is closed even when openDrawer fails, and its close
                // error is returned only if openDrawer succeeded.
                result = lp.openDrawer(drawerNo -  1);
                int closeResult = lp.close();
                if (result == 0) {
                    result = closeResult;
                }
            }
        }
        return result;
    }

    /**
     * 周辺機器の操作メソッドの、レスポンスのエラー情報を定義した汎用定数です
     */
    public class Response {
        /** 正常に完了しました。 */
        public static final int SUCCESS = 0;
        /** パラメータに不備があります。 */
        public static final int ERR_PARAMETER = -1;
        /** オープンされていません。 */
        public static final int ERR_NOTOPEN = -2;
        /** 排他モードで、オープンが複数行われました。 */
        public static final int ERR_OPENCONFLICT = -3;
        /** JavaPOSサービスが動いてないため送信できません。 */
        public static final int ERR_SERVICE_NOTRUNNING = -4;
        /** JavaPOSサービス内でエラーが発生しました。 */
        public static final int ERR_SERVICE_CONNECTION = -5;
        /** 動作しているか、または、モデル名が正しいか確認してください。 */
        public static final int ERR_BOARD_NOTRUNNING = -6;
        /** 接続設定・ケーブルの接続を確認して下さい。 */
        public static final int ERR_BOARD_CONNECTION = -7;
        /** 電源喪失しています。 */
        public static final int ERR_POWER_FAILURE = -8;
        /** タイムアウトが発生しました。 */
        public static final int ERR_TIMEOUT = -9;

        /** 紙の詰まりが発生しました。 */
        public static final int ERR_PAPERJAM = -103;
        /** 用紙なし状態です。 */
        public static final int ERR_PAPEREMPTY = -104;
        /** ヘッドが開いている状態です。 */
        public static final int ERR_HEADOPEN = -105;
        /** プリンターが過熱状態になっています。 */
        public static final int ERR_OVERHEAT = -106;
        /** プリンターのステータスがオフラインになっています。 */
        public static final int ERR_OFFLINE = -108;
        /** プリンターと正しく接続されていません。 */
        public static final int ERR_PRINTER_CONNECTION = -109;
        /** デバイスが使用中です。 */
        public static final int ERR_BUSY = -112;
        /** バッファオーバより処理が失敗しました。 */
        public static final int ERR_BUFFEROVER = -115;
        /** リカバリ不能エラーが発生しました。 */
        public static final int ERR_UNRECOVERABLE = -116;
        /** エラーの起因が特定できません。 */
        public static final int ERR_UNDEFINED = -117;
        /** キャンセルされました。 */
        public static final int CANCELED = -118;
    }
}
