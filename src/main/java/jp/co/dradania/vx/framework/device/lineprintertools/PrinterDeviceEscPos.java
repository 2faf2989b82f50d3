/*
 * Sends and receives raw bytes to an ESC/POS printer over either a serial port or a TCP socket,
 * depending on which constructor is used. Both transports implement the private DeviceInterface,
 * and the outer open, close, read and write methods forward to the instance held in deviceIf. The
 * serial variant works through SerialCom and splits each write into chunks no larger than the send
 * buffer size read at open. The LAN variant runs each socket operation on a new thread and joins
 * it immediately, so every call still blocks the caller while results come back through fields.
 * read and write return -2 until open has succeeded.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.co.dradania.vx.framework.device.SerialCom;

/** ESC/POSプリンタデバイスクラス */
public class PrinterDeviceEscPos {

    /** デバイスインターフェース抽象クラス */
    private abstract class DeviceInterface {
        public abstract int open();
        public abstract int close();
        public abstract int read(byte[] data);
        public abstract int write(byte[] data);
    }

    /** デバイスインターフェースに実装されたシリアルデバイスクラス */
    private class SerialInterface extends DeviceInterface {
        /**
         * mCom is non-null only after open has finished successfully and before close. read and
         * write treat it as the opened flag.
         */
        public SerialCom mCom;

        private final String LOG_TAG = "PrinterDeviceEscPos.Serial";
        public int mPort;
        public int mBaudRate;
        public int mBitLen;
        public int mParityBit;
        public int mStopBit;
        public int mFlowCntl;
        /**
         * The send buffer size is taken from the driver during open and is the maximum chunk
         * length used by write; close resets it to 0.
         */
        private int mSendBuffSize;
        private int mRecvBuffSize;

        /** コンストラクタ */
        public SerialInterface(int port, int baudRate, int bitLen, int parityBit, int stopBit, int flowCntl) {
            mPort = port;
            mBaudRate = baudRate;
            mBitLen = bitLen;
            mParityBit = parityBit;
            mStopBit = stopBit;
            mFlowCntl = flowCntl;
            mSendBuffSize = 0;
            mRecvBuffSize = 0;
        }

        /**
         * 接続解除
         * @return 0 成功:0 エラー: 0以外
         */
        public int close() {
            // Field state is reset whatever happens. The close() error is returned only when
            // setControl(0) succeeded; otherwise the setControl error stands.
            int ret;

            if (mCom == null) {
                ret = -2;
            } else {
                // 制御状態を0に設定
                ret = mCom.setControl(0);
                if (ret != 0) {
                    Log.e(LOG_TAG, "Close error at setControl() " + ret);
                }

                // COM接続を解除
                mCom.disconnectCom();

                // デバイスをクローズ
                int sys = mCom.close();
                if ((sys != 0) && (ret == 0)) {
                    ret = sys;
                }
                // Clearing mCom marks the interface as closed, so later read and write calls
                // return -2 until open succeeds again.
                mCom = null;
                mRecvBuffSize = 0;
                mSendBuffSize = 0;
            }

            return ret;
        }

        /**
         * 接続.
         * @return 0 成功:0 エラー: 0以外
         */
        public int open() {
            int ret;

            // シリアルデバイスのオープン（接続先はlocalhost固定）
            SerialCom comIF = new SerialCom();
            // The port is opened with the fixed arguments 1 and "localhost". If connectCom then
            // fails, the port is closed again and the connectCom error is returned.
            ret = comIF.open(mPort, 1, "localhost");
            if (ret != 0) {
                Log.e(LOG_TAG, "open() error " + ret);
            } else {
                // COM接続を行う
                ret = comIF.connectCom(mBaudRate, mBitLen, mParityBit, mStopBit, mFlowCntl);
                if (ret != 0) {
                    comIF.close();
                }
            }

            if (ret == 0) {
                mCom = comIF;

                // 制御状態を設定
                ret = mCom.setControl(9);
                if (ret != 0) {
                    Log.e(LOG_TAG, "Open error at setControl() " + ret);
                    close();
                    return ret;
                }

                int[] buf = new int[1];

                // 送信バッファサイズを取得
                ret = mCom.getSendBufferSize(buf);
                if (ret != 0) {
                    Log.e(LOG_TAG, "Open error at getSendBufferSize() " + ret);
                    close();
                    return ret;
                } else {
                    mSendBuffSize = buf[0];
                }

                // 受信バッファサイズを取得
                ret = mCom.getRecvBufferSize(buf);
                if (ret != 0) {
                    // This path also closes the port and returns the same nonzero code, by falling
                    // through rather than returning early.
                    Log.e(LOG_TAG, "Open error at getRecvBufferSize() " + ret);
                    close();
                } else {
                    mRecvBuffSize = buf[0];
                }
            }

            return ret;
        }

        /**
         *  デバイス読み込み.<br>
         * <br>
         * デバイスからデータを読み込みする。<br>
         *
         * @param data  読み込みデータ
         * @return 読み込みしたデータ長さ
         */
        public int read(byte[] data) {
            int ret = -2;

            if (mCom == null) {
                // 未開でエラー
                ret = -2;
            } else if (data == null) {
                // 引数エラー
                ret = -1;
            } else {
                // The readData result is returned unchanged as the byte count or error code.
                ret = mCom.readData(data);
            }

            return ret;
        }

        /** {@inheritDoc} */
        public int write(byte[] data) {
            int ret;

            if (mCom == null) {
                // 未開でエラー
                ret = -2;
            } else if (data.length == 0) {
                // Empty data returns 0 without contacting the port.
                ret = 0;
            } else {
                ret = 0;

                // 送信バッファサイズごとに分割して送信
                for (int offset = 0; offset < data.length;) {
                    // 送信可否を確認
                    int[] ctrl = new int[1];
                    // Before each chunk, bit value 2 of the control word must be set. If it is
                    // clear, the write stops with -112, and any earlier chunks have already been
                    // sent.
                    ret = mCom.getControl(ctrl);
                    if (ret != 0) {
                        return ret;
                    }
                    if ((ctrl[0] & 2) == 0) {
                        return -112;
                    }

                    // 送信データを切り出す
                    int length = data.length - offset;
                    if (length > mSendBuffSize) {
                        length = mSendBuffSize;
                    }
                    byte[] buf = new byte[length];
                    System.arraycopy(data, offset, buf, 0, length);

                    // データ送信
                    ret = mCom.writeData(buf, buf.length);
                    if (ret != 0) {
                        return ret;
                    }

                    // 送信完了チェック
                    ret = mCom.getEndStatus();
                    if (ret != 0) {
                        return ret;
                    }

                    offset += length;
                }
            }
            return ret;
        }
    }

    /**
     * デバイスインターフェースに実装されたLANデバイスクラス。<br>
     * これがLAN用のデバイスクラス。<br>
     */
    private class LanInterface extends DeviceInterface {
        private final String LOG_TAG = "PrinterDeviceEscPos.Lan";
        /**
         * This is applied as the socket read timeout once connected, so a read that gets no data
         * ends after about a second with an IOException, which read maps to -109.
         */
        private static final int SOCKET_TIMEOUT = 1000; // ms

        private Socket mSocket = null;
        private BufferedOutputStream mOut = null;
        private BufferedInputStream mIn = null;
        private InetAddress  mIp;
        private int mPort;

        /**
         * These results are written by worker threads and read only after join, which makes the
         * worker's writes visible to the calling thread.
         */
        private int openRes = 0; // OPEN関数ローカル戻り値
        private int closeRes = 0; // CLOSE関数ローカル戻り値
        private int writeRes = 0; // write関数ローカル戻り値
        private int readRes = 0; // read関数ローカル戻り値

        /**
         * The read buffer is reallocated on every read to the caller's array length, which caps
         * how many bytes one read keeps.
         */
        private ByteBuffer readBuffer = null;

        /**
         * コンストラクタ.
         *
         * @param ip    Ｉｐアドレス
         * @param port  ポート
         */
        public LanInterface(final InetAddress ip, final int port)
        {
            this.mIp = ip;
            this.mPort = port;
        }

        /**
         * 接続解除.<br>
         *
         * @return 接続解除結果(0:正常以外:失敗）
         */
        public int close() {
            // エラーコード毎回初期化
            closeRes = 0;
            // closeRes is reset before the thread starts and is read after join. Output is
            // flushed, then both streams are closed, then the socket is closed. Failures at each
            // step are only logged, so closing an open socket returns 0 even if one of those steps
            // failed; only a socket that was never opened returns -2.
            Thread closeThread = new Thread() {
                @Override
                public void run() {
                    if (mSocket == null) {
                        // デバイスオープンされていない
                        Log.e(LOG_TAG, "The device is not open.");
                        closeRes = -2;
                        return;
                    }

                    if (mOut != null) {
                        try {
                            mOut.flush();
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "Stream flush error.");
                        } finally {
                            try {
                                mOut.close();
                            } catch (IOException e) {
                                Log.e(LOG_TAG, "Stream close error.");
                            }
                            mOut = null;
                        }
                    }
                    if (mIn != null) {
                        try {
                            mIn.close();
                        } catch (IOException e) {
                            Log.e(LOG_TAG, "Stream close error.");
                        }
                        mIn = null;
                    }
                    try {
                        mSocket.close();
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "Socket close error.");
                    }
                    mSocket = null;
                }
            };

            closeThread.start();

            try {
                closeThread.join();
            } catch (InterruptedException e) {
            }

            return closeRes;
        }

        /**
         * 接続.<br>
         * デバイスの接続を行う。<br>
         * @return 接続OK （=0）　接続失敗　（0以外)
         */
        public int open()
        {
            Thread openThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // The Socket constructor connects at once, so a refused or unreachable
                        // address throws IOException and the method returns -109.
                        openRes = 0; // エラーコード毎回初期化
                        // ソケットを生成して接続
                        mSocket = new Socket(mIp, mPort);

                        if (mSocket.isConnected()) {
                            mOut = new BufferedOutputStream(mSocket.getOutputStream());
                            mIn = new BufferedInputStream(mSocket.getInputStream());
                            // If setSoTimeout or setTcpNoDelay throws, the catch block closes the
                            // half-set-up socket and returns -109.
                            mSocket.setSoTimeout(SOCKET_TIMEOUT);
                            // TCP_NODELAY設定(小さい送りデータをすぐ送り出す)
                            mSocket.setTcpNoDelay(true);
                            if (openRes != 0) {
                                close();
                            }
                        } else {
                            mSocket = null;
                            // 接続失敗
                            openRes = -109; // API ERROR
                        }
                    } catch (IOException e)  {
                        if (mSocket != null) close();
                        openRes =  -109; // API ERROR
                    }
                }
            };

            openThread.start();
            try {
                openThread.join();
            } catch (InterruptedException e) {}

            return openRes;
        }

        /**
         * デバイス読み込み
         *
         * @param data  読み込みデータ
         * @return 読み込みしたデータ長さ
         */
        public int read(byte[] data)
        {
            int ret = 0;

            if (mIn == null) {
                // 未開でエラー
                return -2;
            }
            readRes = 0;
            // The buffer is sized to the caller's array. A single mIn.read call takes at most 256
            // bytes, so one read returns at most min(256, data.length).
            readBuffer = ByteBuffer.allocate(data.length);

            Thread readThread = new Thread() {
                @Override
                public void run() {
                    // If the socket reports it is not connected, nothing is read and readRes stays
                    // 0.
                    if (mSocket.isConnected()) {
                        try {
                            byte[] buff = new byte[256];
                            int readLength = mIn.read(buff);
                            // Only the first data.length bytes of that read are kept. For example,
                            // with data of 10 bytes and 40 bytes arriving, readLength becomes 10
                            // and the method returns 10.
                            if (readBuffer.capacity() < readLength) {
                                readLength = readBuffer.capacity();
                            }
                            if (readLength >= 0) {
                                readRes += readLength;
                                readBuffer.put(buff, 0, readLength);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A timeout or stream error yields -109. The buffer is flipped in
                            // finally, so the copy loop below reads only the bytes that were put
                            // into it.
                            readRes = -109; // APIエラー
                        }finally {
                            ((Buffer) readBuffer).flip();
                        }
                    }
                }
            };
            readThread.start();
            try {
                readThread.join();
            } catch (InterruptedException e) {}

            // readRes holds the byte count or -109. End of stream leaves it at 0 because the -1
            // from mIn.read is not added.
            ret = readRes != 0 ? readRes : 0;

            // データ取得
            for (int i = 0; (readBuffer.hasRemaining()) && (i < data.length); i++) {
                data[i] = readBuffer.get();
            }

            // 返送 取得結果バイト数
            return ret;
        }

        /** {@inheritDoc} 戻り値の説明：<pre>
         * 正常書き込み（= 0)
         * 未オープン（= -2)
         * API ERROR（= -109)
         * </pre>
         */
        public int write(final byte[] data)
        {
            int ret = 0;

            // 未開でエラー
            if (mOut == null) {
                ret = -2;
            } else if (data.length == 0) {
                ret = 0;
            } else {
                writeRes = 0;
                // The whole array is written and flushed on the worker thread. Any IOException
                // yields -109, and a socket that reports it is not connected leaves writeRes at 0.
                Thread sendThread = new Thread() {
                    @Override
                    public void run(){
                        if (mSocket.isConnected()) {
                            try{
                                mOut.write(data);
                                mOut.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                                writeRes = -109;// API ERROR
                            }
                        }
                    }
                };

                sendThread.start();
                try {
                    sendThread.join();
                } catch (InterruptedException e) {
                }
                ret = writeRes;
            }
            return ret;
        }
    }

    /** デバイスインターフェース */
    DeviceInterface deviceIf;

    /**
     * コンストラクタ
     * @param port  出力ポート(COM)番号
     * @param baudRate 転送レート
     * @param bitLen ビット長
     * @param parityBit パリティビット
     * @param stopBit ストップビット
     * @param flowCntl フロー制御
     */
    public PrinterDeviceEscPos(int port, int baudRate, int bitLen, int parityBit, int stopBit, int flowCntl) {
        // SERIAL デバイスオブジェクト作成
        deviceIf = new SerialInterface(port, baudRate, bitLen, parityBit, stopBit, flowCntl);
    }

    /**
     * コンストラクタ
     * @param ip ipアドレス
     * @param port ポート番号
     */
    public PrinterDeviceEscPos(InetAddress ip, int port) {
        // LAN デバイスオブジェクト作成
        deviceIf = new LanInterface(ip, port);
    }

    /**
     * デバイスクローズ.
     * @return 正常系：0 エラー系: 0以外
     */
    public int close() {
        // deviceIf is set by both constructors, so these forwarding methods always reach a
        // transport.
        return deviceIf.close();
    }

    /**
     * デバイスオープン.
     * @return 正常系：0 エラー系: 0以外
     */
    public int open() {
        return deviceIf.open();
    }

    /**
     * データ読み出し.
     * @param data 読み出しデータバッファー
     * @return 正常系：読み出しデータサイズ エラー系: 負の値
     */
    public int read(byte[] data) {
        // The meaning of the result depends on the transport. Serial returns readData's result or
        // -1 for null data; LAN returns the byte count, 0, -2 or -109.
        return deviceIf.read(data);
    }

    /**
     * データ書き込み.
     * @param data 書き込みデータバッファー
     * @return 正常系：0 エラー系: 0以外
     */
    public int write(byte[] data) {
        // On the serial transport a failure part-way through can leave earlier chunks already
        // sent. On the LAN transport the whole array is written in one call.
        return deviceIf.write(data);
    }
}
