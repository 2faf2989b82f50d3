/*
 * Drives a serial port through a DeviceCommon channel, turning each operation into a numbered
 * command sent with ioctl and decoding the byte replies. Callers open a port, then connect with
 * line settings, and the reply to that connect supplies the send and receive buffer sizes that
 * later writes, reads and the end-of-send poll rely on. A single open flag guards most calls,
 * which return ERR_NOTOPEN until open succeeds, and a successful close clears it again. Status
 * comes back as six raw bytes that the Status class decodes, and control-line change events are
 * passed on to a registered StatCallback.
 */
package jp.co.dradania.vx.framework.device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SerialCom implements DeviceCommon.DeviceCommonCallback {

    public static final String DEVICE_HOST_LOCALHOST = "localhost";
    public static final int OPENMODE_EXCLUSIVE = 0x0002;
    public static final int OPENMODE_COMMON = 0x0001;
    public static final int SERIAL_TYPE_COM1 = 0x0001;
    public static final int SERIAL_TYPE_COM2 = 0x0002;
    public static final int SERIAL_TYPE_COM3 = 0x0003;
    public static final int SERIAL_TYPE_COM4 = 0x0004;
    public static final int SERIAL_TYPE_COM5 = 0x0005;
    public static final int SERIAL_TYPE_COM6 = 0x0006;
    public static final int SERIAL_TYPE_COM7 = 0x0007;
    public static final int SERIAL_TYPE_COM8 = 0x0008;

    /**
     * These hold the same values as the matching SERIAL_BAUDRATE_ constants, so either spelling
     * selects the same rate code.
     */
    public static final int SERIAL_BOUDRATE_2400 = 0x0001;
    public static final int SERIAL_BOUDRATE_4800 = 0x0002;
    public static final int SERIAL_BOUDRATE_9600 = 0x0003;
    public static final int SERIAL_BOUDRATE_19200 = 0x0004;
    public static final int SERIAL_BOUDRATE_115000 = 0x0005;
    public static final int SERIAL_BOUDRATE_1200 = 0x0080;
    public static final int SERIAL_BOUDRATE_14400 = 0x0081;
    public static final int SERIAL_BOUDRATE_38400 = 0x0082;
    /**
     * connectCom accepts only the codes 0x0001 to 0x0005; the 1200, 14400 and 38400 codes make it
     * return ERR_PARAMETER without contacting the device.
     */
    public static final int SERIAL_BAUDRATE_2400 = 0x0001;
    public static final int SERIAL_BAUDRATE_4800 = 0x0002;
    public static final int SERIAL_BAUDRATE_9600 = 0x0003;
    public static final int SERIAL_BAUDRATE_19200 = 0x0004;
    public static final int SERIAL_BAUDRATE_115000 = 0x0005;
    public static final int SERIAL_BAUDRATE_1200 = 0x0080;
    public static final int SERIAL_BAUDRATE_14400 = 0x0081;
    public static final int SERIAL_BAUDRATE_38400 = 0x0082;
    public static final int SERIAL_BITLEN_7 = 0x0007;
    public static final int SERIAL_BITLEN_8 = 0x0008;

    public static final int SERIAL_FLOW_NON = 0x0000;
    public static final int SERIAL_FLOW_XONOFF = 0x0001;
    public static final int SERIAL_FLOW_RSCS = 0x0002;

    /**
     * connectCom accepts SERIAL_STOP_1 and SERIAL_STOP_2 only; SERIAL_STOP_15 is rejected with
     * ERR_PARAMETER.
     */
    public static final int SERIAL_STOP_1 = 0x0000;
    public static final int SERIAL_STOP_2 = 0x0001;
    public static final int SERIAL_STOP_15 = 0x0002;

    /**
     * connectCom accepts only SERIAL_PARITY_NON; even or odd parity is rejected with
     * ERR_PARAMETER.
     */
    public static final int SERIAL_PARITY_NON = 0x0000;
    public static final int SERIAL_PARITY_EVEN = 0x0001;
    public static final int SERIAL_PARITY_ODD = 0x0002;

    /**
     * Bit masks matching the control byte decoded by Status.setStatus and returned by getControl;
     * setControl keeps only the DTR and RTS bits.
     */
    public static final int SERIAL_IO_NON = 0x0000;
    public static final int SERIAL_IO_DTR = 0x0001;
    public static final int SERIAL_IO_DSR = 0x0002;
    public static final int SERIAL_IO_CTS = 0x0004;
    public static final int SERIAL_IO_RTS = 0x0008;

    /**
     * Command codes passed to DevCom.ioctl or DevCom.close to select the device operation.
     */
    private static final int DEVICE_CMD_OPEN=1;
    private static final int DEVICE_CMD_CLOSE=2;
    private static final int DEVICE_CMD_CONNECT=3;
    private static final int DEVICE_CMD_DISCONNECT=4;
    private static final int DEVICE_CMD_WRITE=5;
    private static final int DEVICE_CMD_READ=6;
    private static final int DEVICE_CMD_STATUS=7;

    private static final int DEVICE_CMD_ENDSTATUS=8;
    private static final int DEVICE_CMD_COM_SETCONTROL=9;
    private static final int DEVICE_CMD_COM_SETEVENTCONTROL=11;

    /**
     * Listener stored by setCallback; onDeviceCommonEvent forwards events only while this is
     * non-null.
     */
    private StatCallback mStCB;

    public interface StatCallback {
        public void onChangeControl(byte[] bytes);
    }

    /**
     * Return codes used by the public methods: zero is success and every error is negative, which
     * lets readData return a non-negative byte count on the same channel.
     */
    public class Response {
        public static final int SUCCESS      = 0;
        public static final int ERR_PARAMETER        = -1;
        public static final int ERR_NOTOPEN          = -2;
        public static final int ERR_OPENCONFLICT     = -3;
        public static final int ERR_SERVICE_NOTRUNNING = -4;
        public static final int ERR_SERVICE_CONNECTION = -5;
        public static final int ERR_BOARD_NOTRUNNING   = -6;
        public static final int ERR_BOARD_CONNECTION   = -7;
        public static final int ERR_POWER_FAILURE      = -8;
        public static final int ERR_TIMEOUT            = -9;
        public static final int ERR_BUFFOVER          = -201;
        public static final int ERR_PARITY            = -202;
        public static final int ERR_FRAMING           = -203;
        public static final int ERR_OVERRUN           = -204;

    }

    /**
     * Decoded form of the six-byte status reply; line states and free-space counts are public
     * fields, while the error flags are read through hasError and the is...Error methods.
     */
    public class Status{
        public int sendBufFreeSpace;
        public int recvBufFreeSpace;
        public boolean RTS;
        public boolean CTS;
        public boolean DSR;
        public boolean DTR;

        private boolean recvBuffOver;
        private boolean sendBuffOver;
        private boolean parityError;
        private boolean framingError;
        private boolean overrunError;

        public Status(){
            this.sendBufFreeSpace = 0;
            this.recvBufFreeSpace = 0;
            this.RTS = false;
            this.CTS = false;
            this.DSR = false;
            this.DTR = false;
            this.recvBuffOver = false;
            this.sendBuffOver = false;
            this.parityError = false;
            this.framingError = false;
            this.overrunError = false;
        }

        /**
         * True when any of the five error bits in status byte 5 was set.
         */
        public boolean hasError(){
            return (this.recvBuffOver || this.sendBuffOver || this.parityError || this.framingError || this.overrunError);
        }

        public boolean isFramingError(){
            return this.framingError;
        }

        public boolean isOverrunError(){
            return this.overrunError;
        }

        public boolean isParityError(){
            return this.parityError;
        }

        public boolean isRecvBufferOver(){
            return this.recvBuffOver;
        }

        public boolean isSendBufferOver(){
            return this.sendBuffOver;
        }

        /**
         * Expects at least six bytes in the layout returned by getStatus(byte[]): two
         * little-endian 16-bit free-space counts, a control-line byte and an error byte. For
         * example, bytes 0x10 and 0x02 give 0x10 + 0x02 * 256 = 528 free bytes in the send buffer.
         */
        public void setStatus(byte[] bytes){
            sendBufFreeSpace = (bytes[0] & 0xff) + ((bytes[1] & 0xff) * 256);
            recvBufFreeSpace = (bytes[2] & 0xff) + ((bytes[3] & 0xff) * 256);

            // Byte 4 uses the same masks as the SERIAL_IO_ constants.
            DTR = ((bytes[4] & 0x01) != 0);
            DSR = ((bytes[4] & 0x02) != 0);
            CTS = ((bytes[4] & 0x04) != 0);
            RTS = ((bytes[4] & 0x08) != 0);

            overrunError = ((bytes[5] & 0x01) != 0);
            framingError = ((bytes[5] & 0x02) != 0);
            parityError = ((bytes[5] & 0x04) != 0);
            sendBuffOver = ((bytes[5] & 0x08) != 0);
            recvBuffOver = ((bytes[5] & 0x10) != 0);

        }
    };

    /**
     * Channel to the device, created once in the constructor and used by every command and by open
     * and close.
     */
    private DeviceCommon DevCom;

    // フラグ
    private int DevComFlag;
    // コポート番号
    private int comNo;
    // 送信バッファサイズ
    private int sendBuffSize = 0;
    // 受信バッファサイズ
    private int recvBuffSize = 0;
    // 送信データ書き込み最大サイズ
    private int MAX_WRITEDATA_LEN = 1500;

    //*****************************************************************************
    // 機　能：コンストラクタ
    // 引　数：なし
    // 戻り値：無し
    //*****************************************************************************
    public SerialCom() {
        DevCom = new DeviceCommon();
        cominit();
    }

    //*****************************************************************************
    // 機　能：内部変数の初期化
    // 引　数：なし
    // 戻り値：成功（０）
    //*****************************************************************************
    private int cominit() {

        // Puts the object back in its closed state: open flag 0 and port number 0. The result is
        // always SUCCESS.
        int iRet = Response.SUCCESS;
        do {
            // デバイスオープン状態初期化
            DevComFlag = 0;
            // コポート番号初期化
            comNo=0;
        } while(false);
        return iRet;
    }

    //*****************************************************************************
    // 機　能：コポートクローズ
    // 引　数：なし
    // 戻り値：成功（０）
    //        オープンが未だ(−２)
    //        失敗（０以外）
    //*****************************************************************************
    public int close() {

        int iRet = Response.SUCCESS;
        do {
            // チェック
            if(DevComFlag == 0){
                iRet = Response.ERR_NOTOPEN;
                break;
            }
            // The device is reached only when the port is open.
            iRet = DevCom.close(DEVICE_CMD_CLOSE);
        } while(false);
        // Port state is reset only after a successful close; a failed close leaves the flag set.
        if(iRet ==Response.SUCCESS) {
            cominit();
        }
        return iRet;
    }

    //*****************************************************************************
    // 機　能：コポート接続
    // 引　数：baudrate：ポーレート
    //        bitlength：データビット長
    //        flowcontrol：フロー制御
    //        stop：ストップビット
    //        parity：パリティ
    // 戻り値：成功（０）
    //        オープンが未だ(−２)
    //        引数エラー(-1)
    //        失敗（０以外）
    //*****************************************************************************
    public int connectCom(int blaudrate,int bitlength,int flowcontrol,int stop,int parity) {
        // Starts as ERR_PARAMETER so that any rejected setting returns that code without calling
        // the device.
        int        iRet = Response.ERR_PARAMETER;
        byte[]     send       = null;
        byte[]     response   = null;
        int        bit;
        do{
            // チェック
            if(DevComFlag == 0){
                iRet = Response.ERR_NOTOPEN;
                break;
            }
            send     = new byte[64];
            response = new byte[64];

            // 先頭2バイトは0
            send[0] = 0;
            send[1] = 0;
            // bit is the next write position and grows by one for each accepted setting; after the
            // two zero header bytes, five accepted settings leave it at exactly 7.
            bit = 2;

            switch(blaudrate)
            {
                case SERIAL_BAUDRATE_2400:
                case SERIAL_BAUDRATE_4800:
                case SERIAL_BAUDRATE_9600:
                case SERIAL_BAUDRATE_19200:
                case SERIAL_BAUDRATE_115000:
                {
                    send[bit++]=(byte)blaudrate;
                }
                break;
                default:
                {
                    break;
                }
            }
            switch(bitlength)
            {
                case SERIAL_BITLEN_7:
                case SERIAL_BITLEN_8:
                {
                    send[bit++]=(byte)bitlength;
                }
                break;
                default:
                {
                    break;
                }
            }

            switch(flowcontrol)
            {
                case SERIAL_FLOW_NON:
                case SERIAL_FLOW_XONOFF:
                case SERIAL_FLOW_RSCS:
                {
                    send[bit++]=(byte)flowcontrol;
                }
                break;
                default:
                {
                    break;
                }
            }

            switch(stop)
            {
                case SERIAL_STOP_1:
                case SERIAL_STOP_2:
                {
                    send[bit++]=(byte)stop;
                }
                break;
                default:
                {
                    break;
                }
            }

            switch(parity)
            {
                case SERIAL_PARITY_NON:
                {
                    send[bit++]=(byte)parity;
                }
                break;
                default:
                {
                    break;
                }
            }

            // 全ての引数が有効な場合のみ送信する
            if(bit != 7){
                break;
            }

            // Reached only when all five settings were accepted. For example, 9600 baud, 8 bits,
            // no flow control, one stop bit and no parity build the frame 00 00 03 08 00 00 00
            // with bit at 7.
            iRet = DevCom.ioctl(DEVICE_CMD_CONNECT,send,bit,response);
            if(iRet == Response.SUCCESS){
                // The reply holds two little-endian 32-bit ints, send buffer size then receive
                // buffer size; writeData, readData and getEndStatus depend on these, and they stay
                // 0 until a connect succeeds.
                ByteBuffer buffer = ByteBuffer.wrap(response);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                sendBuffSize=buffer.getInt();
                recvBuffSize=buffer.getInt();
            }
        }while(false);
        return iRet;
    }

    //*****************************************************************************
    // 機　能：コポート接続断
    // 引　数：なし
    // 戻り値：成功（０）
    //        オープンが未だ(−２)
    //        失敗（０以外）
    //*****************************************************************************
    public int disconnectCom() {
        int        iRet    = Response.SUCCESS;
        byte[]     send       = null;
        byte[]     response   = null;
        do{
            // チェック
            if(DevComFlag == 0){
                iRet = Response.ERR_NOTOPEN;
                break;
            }
            send     = new byte[64];
            response = new byte[64];

            // Sends no payload bytes. On success both buffer sizes drop back to 0, so writeData
            // rejects any non-empty data until the next connect.
            iRet = DevCom.ioctl(DEVICE_CMD_DISCONNECT,send,0,response);
            if(iRet == Response.SUCCESS){
                sendBuffSize=0;
                recvBuffSize=0;
                iRet=Response.SUCCESS;
            }
        }while(false);
        return iRet;
    }

    //*****************************************************************************
    // 機　能：コポート NO取得
    // 引　数：なし
    // 戻り値：オープンしたコポートのNO
    //*****************************************************************************
    int getComNo(){
        // Returns 0 while no port is open, since cominit resets it.
        return comNo;
    }
    //*****************************************************************************
    // 機　能：シリアル送受ステータス取得
    // 引　数：int[] state
    // 　　　　　 state[0]:DTR,DSR,CTS,RTS 制御状態
    // 戻り値：成功（０）
    //        オープンが未だ(−２)
    //        失敗（０以外）
    //*****************************************************************************
    public int getControl(int[] state) {
        int         iRet    = Response.SUCCESS;
        byte[]       response = null;

        do{
            // チェック
            if(DevComFlag == 0){
                iRet = Response.ERR_NOTOPEN;
                break;
            }
            response = new byte[64];

            // Reuses the raw status query; byte 4 carries DTR 0x01, DSR 0x02, CTS 0x04 and RTS
            // 0x08, so a value of 0x05 means DTR and CTS are on.
            iRet = getStatus(response);
            if(iRet == Response.SUCCESS){
                // state must hold at least one element.
                state[0] = (response[4] & 0xff);
            }
        }while(false);
        return iRet;
    }

    //*****************************************************************************
    // 機　能：送信終了ステータス取得
    // 引　数：なし
    // 戻り値：成功（０）
    //        オープンが未だ (-2)
    //        失敗（０以外）
    //        ポーリング最大回数を超えた場合 ERR_TIMEOUT
    //*****************************************************************************
    public int getEndStatus() {
        int iRet = Response.SUCCESS;
        byte[] sendData = null;
        Status[] status = null;

        int count = 0;
        while (true) {
            // データ長0で送信
            sendData = new byte[1];
            // Each pass sends an empty write and then reads status, stopping once the free space
            // in the send buffer reaches the size reported by connectCom.
            iRet = writeData(sendData, 0);
            if (iRet != Response.SUCCESS) {
                break;
            }
            status = new Status[1];
            status[0] = new Status();

            iRet = getStatus(status);
            if (iRet != Response.SUCCESS) {
                break;
            }
            // 送信バッファが空になれば終了
            if (status[0].sendBufFreeSpace >= sendBuffSize) {
                // Before any connect sendBuffSize is 0, so the first successful status already
                // ends the loop.
                break;
            }
            // count is checked before it is incremented, so the loop gives up with ERR_TIMEOUT on
            // its 102nd pass, when count is 101.
            if (count > 100) {
                iRet = Response.ERR_TIMEOUT;
                break;
            }
            count ++;
        }
        return iRet;
    }

    //*****************************************************************************
    //* 機　能：シリアル受信バッファサイズ取得
    //* 引　数：取得した受信バッファサイズ（int型）
    //* 戻り値：成功（０）
    //*   　　：失敗（０以外）
    //*****************************************************************************
    public int getRecvBufferSize(int[] size){
        int        iRet    = Response.SUCCESS;

        // Reports the size cached by connectCom without contacting the device or checking the open
        // flag; a null array gives ERR_PARAMETER.
        if(size != null) {
            size[0] = recvBuffSize;
        }
        else {
            iRet = Response.ERR_PARAMETER;
        }
        return iRet;
    }

    //*****************************************************************************
    //* 機　能：シリアル送信バッファサイズ取得
    //* 引　数：取得したバッファサイズ（int型）
    //* 戻り値：成功（０）
    //*   　　：失敗（０以外）
    //*****************************************************************************
    public int getSendBufferSize(int[] size){
        int        iRet    = Response.SUCCESS;

        // Same as getRecvBufferSize, for the cached send buffer size.
        if(size != null) {
            size[0] = sendBuffSize;
        }
        else {
            iRet = Response.ERR_PARAMETER;
        }
        return iRet;
    }

    //*****************************************************************************
    // 機　能：シリアルステータス取得
    // 引　数：Status
    //        status.sendBufFreeSpace      sendBuffer空き領域
    //        status.recvBufFreeSpace      recvBuffer空き領域
    //        status.RTS                   RTS状態
    //        status.CTS                   CTS状態
    //        status.DTR                   DTR状態
    // 戻り値：成功（０）
    //        オープンが未だ(−２)
    //        失敗（０以外）
    //*****************************************************************************
    public int getStatus(Status status) {
        int        iRet    = Response.SUCCESS;
        byte[]     recvbuf    = null;

        do{
            if (status == null) {
                iRet = Response.ERR_PARAMETER;
                break;
            }
            recvbuf      = new byte[64];

            // Fills the caller's Status from a fresh six-byte query; the Status is left untouched
            // when the query fails.
            iRet = getStatus(recvbuf);
            if(iRet == Response.SUCCESS){
                status.setStatus(recvbuf);
            }
        }while(false);
        return iRet;
    }

    //*****************************************************************************
    // 機　能：シリアルステータス取得
    // 引　数：Status[] status[0]を使用
    //        status[0].sendBufFreeSpace      sendBuffer空き領域
    //        status[0].recvBufFreeSpace      recvBuffer空き領域
    //        status[0].RTS                   RTS状態
    //        status[0].CTS                   CTS状態
    //        status[0].DTR                   DTR状態
    // 戻り値：成功（０）
    //        オープンが未だ(−２)
    //        失敗（０以外）
    //*****************************************************************************
    public int getStatus(Status[] status) {
        int        iRet    = Response.SUCCESS;
        byte[]     recvbuf    = null;

        do{
            if (status == null) {
                iRet = Response.ERR_PARAMETER;
                break;
            }

            recvbuf      = new byte[64];

            // Decodes into status[0], so the array must be non-empty and status[0] must already
            // hold a Status object.
            iRet = getStatus(recvbuf);
            if(iRet == Response.SUCCESS){
                status[0].setStatus(recvbuf);
            }
        }while(false);
        return iRet;
    }

    //*****************************************************************************
    // 機　能：シリアルステータス取得（生データ6バイト）
    // 引　数：サイズ6以上のbyte配列
    // 戻り値：成功（０）
    //        オープンが未だ(−２)
    //        引数エラー(-1)
    //        失敗（０以外）
    //*****************************************************************************
    public int getStatus(byte[] statusBuf) {
        int        iRet    = Response.SUCCESS;
        byte[]     send       = null;
        byte[]     response   = null;
        do{
            // チェック
            if(DevComFlag == 0){
                iRet = Response.ERR_NOTOPEN;
                break;
            }
            // Only six reply bytes are copied, so the buffer needs room for at least six.
            if (statusBuf == null || statusBuf.length < 6 ) {
                iRet = Response.ERR_PARAMETER;
                break;
            }
            send     = new byte[64];
            response = new byte[64];

            // The status command sends no payload; the first six reply bytes are the layout
            // Status.setStatus decodes.
            iRet = DevCom.ioctl(DEVICE_CMD_STATUS,send,0,response);
            if(iRet == Response.SUCCESS){

               for(int cnt=0;cnt < 6;cnt++){
                    statusBuf[cnt] = response[cnt];
               }
            }
        }while(false);
        return iRet;
    }

    //*****************************************************************************
    // 機　能：コポートオープン
    // 引　数：com：com番号
    //      オープンモード
    //          SerialCom.OPENMODE_EXCLUSIVE   排他モード
    //          SerialCom.OPENMODE_COMMON      共同モード
    //      ドメイン名
    // 戻り値：成功（０）
    //        引数エラー(-1)
    //        失敗（０以外）
    //*****************************************************************************
    public int open(int com, int openmode, String host) {
        int iRet = Response.SUCCESS;

        do {

            // Only port numbers 1 to 8 are accepted here; openmode and host are passed on as
            // given.
            switch(com)
            {
                case SERIAL_TYPE_COM1:
                case SERIAL_TYPE_COM2:
                case SERIAL_TYPE_COM3:
                case SERIAL_TYPE_COM4:
                case SERIAL_TYPE_COM5:
                case SERIAL_TYPE_COM6:
                case SERIAL_TYPE_COM7:
                case SERIAL_TYPE_COM8:
                {
                    break;
                }
                default:
                {
                    iRet = Response.ERR_PARAMETER;
                    break;
                }
            }

            if(iRet != Response.SUCCESS) {
                break;
            }

            iRet = DevCom.open(1,
                    10,
                    5,
                    com,
                    openmode,
                    host
            );
            // The open flag and port number are recorded only after DevCom.open succeeds, so a
            // failed open leaves the object closed.
            if(iRet == Response.SUCCESS){
                comNo=com;
                DevComFlag=1;
            }

        } while(false);
        return iRet;
    }

    //*****************************************************************************
    // 機　能：シリアル受信データ取得
    // 引　数：buf：ロード文字列格納領域
    // 戻り値：受信データ長
    //         オープンが未だ(−２)
    //         失敗（負の値）
    //*****************************************************************************
    public int readData(byte[] buf) {
        int         iRet    = Response.SUCCESS;
        byte[]      send       = null;
        byte[]      response   = null;
        int         max;

        do{
            // チェック
            if(DevComFlag == 0){
                iRet = Response.ERR_NOTOPEN;
                break;
            }
            send     = new byte[64];
            // The reply buffer is sized to the receive buffer size reported by connectCom.
            response = new byte[recvBuffSize];

            iRet = DevCom.ioctl(DEVICE_CMD_READ,send,0,response);
            if(iRet == Response.SUCCESS){
                // Copies at most buf.length bytes of the reported reply length; for example, a
                // 300-byte reply into a 256-byte buf returns 256, and the remaining 44 bytes are
                // not kept.
                max = DevCom.getresponseLen();
                if(max > buf.length){
                    max = buf.length;
                }
                for(int cnt=0;cnt < max;cnt++){
                    buf[cnt] = response[cnt];
                }
                // A successful read returns the byte count, which can be 0, so callers tell data
                // from errors by the sign.
                iRet=max;

            }
        }while(false);
        return iRet;
    }

    //*****************************************************************************
    // 機　能：シリアルステータス変化コールバック
    // 　　　　　制御状態が変化した場合に使用側にコールバック
    // 引　数：コールバック関数(制御状態配列を取得)
    // 戻り値：成功（０）
    //         失敗（０以外）
    //*****************************************************************************
    public int setCallback(StatCallback statCB){

        int iRet = Response.SUCCESS;
        // The listener is stored before any device request, so it changes even if the request
        // fails. The open flag is not checked.
        mStCB = statCB;

        if(DevCom != null){

            // A non-null listener first enables device events with request byte 0x01 and then
            // registers this object with DevCom. A null listener sends a zero byte to disable
            // events and then unregisters.
            if(mStCB != null){
                byte[] request = new byte[]{0x01};
                byte[] response = new byte[4];
                iRet = DevCom.ioctl(DEVICE_CMD_COM_SETEVENTCONTROL, request, request.length, response);
                if(iRet == 0) {
                    iRet = DevCom.setEventCallback(this);
                }
            }else{
                // ここからコールバック関数を解除
                byte[] request = new byte[1];
                byte[] response = new byte[4];
                iRet = DevCom.ioctl(DEVICE_CMD_COM_SETEVENTCONTROL, request, request.length, response);
                if(iRet == 0) {
                    iRet = DevCom.setEventCallback(null);
                }
            }
        }
        return iRet;
    }

    //*****************************************************************************
    // 機　能：制御状態設定
    // 引　数：int
    //        0x0001   DTR
    // 　　　　　 0x0008   RTS
    // 戻り値：成功（０）
    //        失敗（０以外）
    //*****************************************************************************
    public int setControl(int state) {
        int         iRet    = Response.SUCCESS;
        byte[]      send       = null;
        byte[]      response   = null;
        do{
            // チェック
            if(DevComFlag == 0){
                iRet = Response.ERR_NOTOPEN;
                break;
            }
            send     = new byte[64];
            response = new byte[64];

            // Only bits 0x01 (DTR) and 0x08 (RTS) are kept; for example, state 0x0F sends 0x09.
            send[0]=(byte)(state & 0x09);

            iRet = DevCom.ioctl(DEVICE_CMD_COM_SETCONTROL,send,1,response);

        }while(false);
        return iRet;
    }

    //*****************************************************************************
    // 機　能：シリアルデータ送信
    // 引　数：送信データ
    //         データ長さ
    // 戻り値：成功（０）
    //        オープンが未だ (-2)
    //        失敗（０以外）
    //*****************************************************************************
    public int writeData(byte[] buf, int length) {
        int        iRet    = Response.SUCCESS;
        byte[]     response   = null;
        int i;
        int writeLen;

        do{
            // チェック
            if(DevComFlag == 0){
                iRet = Response.ERR_NOTOPEN;
                break;
            }

            // 引数バリエーションチェック
            if(length > buf.length || length > sendBuffSize){
                // Lengths above the array or above the connected send buffer size are rejected, so
                // nothing non-empty can be sent before connectCom has set sendBuffSize.
                iRet=Response.ERR_PARAMETER;
                break;
            }

            response = new byte[64];

            ByteBuffer byteBuf = ByteBuffer.wrap(buf);

            if( length == 0 ){
                // データ長0で送信
                byte[] sendBuf = new byte[1];
                // A zero length sends an empty write command; getEndStatus uses this form.
                iRet = DevCom.ioctl(DEVICE_CMD_WRITE,sendBuf,0,response);
            }
            else {
                // Splits the data into chunks of at most MAX_WRITEDATA_LEN (1500) bytes taken in
                // order from the start of buf; for example, 3200 bytes go out as 1500, 1500 and
                // 200. The first failing chunk stops the loop and its code is returned, with
                // earlier chunks already sent.
                for (i = length; i > 0; i = i - writeLen) {
                    if (i > MAX_WRITEDATA_LEN) {
                        writeLen = MAX_WRITEDATA_LEN;
                    } else {
                        writeLen = i;
                    }
                    byte[] sendBuf = new byte[writeLen];
                    // get advances the buffer position, so each chunk continues where the previous
                    // one ended.
                    byteBuf = byteBuf.get(sendBuf, 0, writeLen);
                    iRet = DevCom.ioctl(DEVICE_CMD_WRITE, sendBuf, sendBuf.length, response);
                    if (iRet != 0) {
                        break;
                    }
                }
            }

        }while(false);
        return iRet;
    }

    @Override
    public void onDeviceCommonEvent(DeviceCommon deviceCommon, byte[] response) {
        // Forwards only the first byte of the event reply, the control-line state, as a one-byte
        // array; events arriving with no listener are dropped.
        if(mStCB != null) {
            byte[] controlCode = new byte[1];
            controlCode[0] = response[0];
            mStCB.onChangeControl(controlCode);
        }
    }
}
