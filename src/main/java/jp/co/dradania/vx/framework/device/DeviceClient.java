/*
 * Exchanges frames with a device service on TCP port 61582, each a 13-byte header plus payload;
 * replies carry a status and length. open connects a command socket and sends the open request,
 * writeCommand reuses that socket, and close sends a last command and drops it. Each runs its
 * socket work on a helper thread and joins it, passing results through threadresponse and the
 * shared th_send/th_recv buffers. startEventWatch runs a second socket on a background thread that
 * hands each event payload to the callback until stopEventWatch closes it. On an emulator, open,
 * writeCommand and close return 0 without network access.
 */
package jp.co.dradania.vx.framework.device;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Queue;

public class DeviceClient {

	public static final String TAG="CasioDeviceClient";

	private static final boolean DEBUG = false;
	
	private static final String MODEL_SDK = "sdk";
	
	/** エミュレータ判定用のモデル名 */
	private static final String MODEL_X86 = "generic_x86";
	
	Queue<byte[]> mEventQueue;
	
	Thread mActivateCallback;
	
	interface DeviceClientCallback{
		public void onDeviceEvent(DeviceClient devclient, byte[] data);
	}
	
	/**
	 * Called on the event-watch thread, not the caller's, with a fresh copy of each event payload.
	 */
	DeviceClientCallback mDCC;

	public void setEventCallback(DeviceClientCallback callback){
		mDCC = callback;
	}
	
	private static final int CLIENT_LEN_1500 = 1500;
	private static final int CLIENT_LEN_1300 = 1300;
	private static final int CLIENT_LEN_256 = 256;
	private static final int CLIENT_LEN_64 = 64;
	
	/**
	 * Header layout: byte 0 version, 1 device type, 2 device number, 3 command, 4 open flag, bytes
	 * 5 to 8 status and 9 to 12 payload length as big-endian ints; payload starts at byte 13.
	 */
	private static final int CLIENT_LEN_HDR = 13;
	
	private static final int HDR_POS_PROTOCOL_VER = 0;
	private static final int HDR_POS_DEVICETYPE = 1;
	private static final int HDR_POS_DEVICENO = 2;
	private static final int HDR_POS_CMD = 3;
	private static final int HDR_POS_OPENFLAG = 4;
	private static final int HDR_POS_STATUS = 5;
	private static final int HDR_POS_LENGTH = 9;
	
	private static final int HDR_POS_DATA = CLIENT_LEN_HDR;
	
	private static final int HDR_VER_2 = 2;
	
	private static final int DEVICE_PORT_DEVSV = 61582;

	/**
	 * Milliseconds allowed for open, writeCommand and close exchanges; the event watch uses 0,
	 * which waits without limit.
	 */
	private final int socketTimeout = 10000;
	
	private int fdsave=0;
	@SuppressWarnings("unused")
	private int responseLen = 0;
	
	Thread mServiceWatcher;
	
	// 【フィールド】
	private byte[] th_send;
	private byte[] th_recv;
	private byte[] th_evsend;
	private byte[] th_evrecv;
	/**
	 * Set by a helper thread and read by the caller after join(), which makes the write visible to
	 * the caller.
	 */
	private int threadresponse;
	
	/**
	 * サーバーコマンドから通信用byte配列の大きさを求める
	 * @param command	サーバーコマンド
	 * @return			通信用byte配列の大きさ
	 */
	private int ChkCommand(int command){

		int buf_len;

		//サーバーコマンドに応じて通信用のbyte配列の大きさを変更する
		switch (command) {

			// Reply payload size by command: 6 gives 1500 bytes, 3 gives 256, any other value 64;
			// callers add the 13-byte header.
			case 6:
				buf_len = CLIENT_LEN_1500;
				break;

			case 3:
				buf_len = CLIENT_LEN_256;
				break;

			case 0:
				buf_len = CLIENT_LEN_64;
				break;

			default:
				buf_len = CLIENT_LEN_64;
				break;

		} // switch (command)

		return buf_len;

	} // private int ChkCommand(int command)

	private int ChkRecvAsyncData(int command, byte[] recvdata, int length, byte[] recieve) {
		
		int status = getInteger(recvdata, HDR_POS_STATUS);
		// Only the payload is copied, and only when status is 0; the count is the declared length
		// clipped by boundedLength.
		int resplen = boundedLength(getInteger(recvdata, HDR_POS_LENGTH), recvdata, recieve);
		if(status == 0){ //通信が正常に行われた場合
			for(int i=0; i<resplen; i++){
				recieve[i] = recvdata[HDR_POS_DATA + i];
			}
		}
		return status;
	}

	private int ChkRecvData(int command, byte[] recvdata, int length, byte[] recieve) {
		
		int status = getInteger(recvdata, HDR_POS_STATUS);
		// Also records the clipped length for getresponseLen; a nonzero status is still returned,
		// with recieve left untouched.
		responseLen = boundedLength(getInteger(recvdata, HDR_POS_LENGTH), recvdata, recieve);
		if(status == 0){ //通信が正常に行われた場合
			for(int i=0; i<responseLen; i++){
				recieve[i] = recvdata[HDR_POS_DATA + i];
			}
		}
		return status;
	}

	private int boundedLength(int declared, byte[] recvdata, byte[] recieve) {
		// Clips the declared length to the payload room in recvdata and to the size of recieve,
		// with a floor of 0; a 77-byte recvdata, a 64-byte recieve and a declared 100 give 64,
		// while a declared -5 gives 0.
		int limit = Math.min(recvdata.length - HDR_POS_DATA, recieve.length);
		return Math.max(0, Math.min(declared, limit));
	}
	
	private int Execute(byte[] send, byte[] recieve, Socket connection, int[] length) throws IOException{
		return Execute(send, recieve, connection, length, 0);
	}
	
	private int Execute(byte[] send, byte[] recieve, Socket connection, int[] length, int timeout) throws IOException{
		
		int result = -5;  // 本メソッドの戻り値（初期値：サービス通信エラー）
		
		if(connection != null){
			
			// A timeout of 0 waits without limit; the finally block restores 0 so later use of the
			// socket is not bound by this exchange's timeout.
			connection.setSoTimeout( timeout );
			
			InputStream inStream = connection.getInputStream();
			OutputStream oStream = connection.getOutputStream();
			try {
				if (connection!=null && connection.isConnected()) oStream.write(send); 			// サーバーへの送信
				if (connection!=null && connection.isConnected()) {
					// One read call only: length[0] is the byte count of that read, and a read of
					// 0 or end of stream (-1) gives -2.
					int resultLength = inStream.read(recieve); 	// サーバーからの受信
	
					// 受信データ数が無い場合は受信エラーとする
					if (resultLength > 0) {
						length[0] = resultLength;
						result = 0;
					} else {
						result = -2;
					}
				}
			} catch (SocketTimeoutException ste) {
			 	// A timeout is returned as -9 rather than thrown; other IOExceptions propagate to
			 	// the caller.
			 	result = -9;	// タイムアウト
			} finally {
				if( connection != null ){
					//通信終了したのでタイムアウトしないようにする
					connection.setSoTimeout( 0 );
				}
			}
		}
		
		return result;
	}

	
	private boolean SetSendData(int command, int devicetype, int deviceno, int OpenFlag, byte[] senddata, int senddatalen, byte[] send){
		
		// send must hold at least 13 + senddatalen bytes and senddata at least senddatalen; the
		// status and length fields go through setInteger and so are big-endian.
		send[HDR_POS_PROTOCOL_VER] = (byte)(HDR_VER_2 & 0xff);
		send[HDR_POS_DEVICETYPE] = (byte)(devicetype & 0xff);
		send[HDR_POS_DEVICENO] = (byte)(deviceno & 0xff);
		send[HDR_POS_CMD] = (byte)(command & 0xff);
		send[HDR_POS_OPENFLAG] = (byte)(OpenFlag & 0xff);
		setInteger(send, HDR_POS_STATUS, 0);
		setInteger(send, HDR_POS_LENGTH, senddatalen);
		
		for(int i=0; i<senddatalen; i++){
			send[HDR_POS_DATA + i] = senddata[i];
		}

		return true;
	}

	/**
	 * 非同期データを受信する
	 * @param recieve		受信バッファ
	 * @param connection	接続ソケット
	 * @param length		受信データ長
	 * @return				通信結果
	 */
	private int WatchAsyncData(byte[] recieve, Socket connection, int[] length) throws IOException{
		
		InputStream inStream;
		int serverres = -5;

		inStream = connection.getInputStream();

		if (connection != null && connection.isConnected())
		{
			// Reads without sending, waiting for the service to push the next event; with no
			// timeout this blocks until data arrives, the stream ends or the socket is closed.
			int respLen = inStream.read(recieve); // 受信する
			if (respLen > 0)
			{
				length[0] = respLen;
				serverres = 0;
			}
			else {
				serverres = -2;
			}
		}

		return serverres;
	}

	private int getInteger(byte[] data, int idx) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(4);
		byteBuffer.put(data, idx, 4);
		byteBuffer.order(ByteOrder.BIG_ENDIAN);
		// Reads 4 bytes at idx as a big-endian int, so bytes 00 00 01 2C give 300.
		int value = byteBuffer.getInt(0);
		return value;
	}

	@SuppressWarnings("unused")
	private boolean setInteger(byte[] data, int idx, int s) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(4);
		byteBuffer.putInt(s);
		byteBuffer.order(ByteOrder.BIG_ENDIAN);
		int value = byteBuffer.getInt(0);

		// Writes s most significant byte first, so 300 becomes 00 00 01 2C, matching getInteger.
		data[idx] = (byte)((value >> 24) & 0xff);
		data[idx + 1] = (byte)((value >> 16) & 0xff);
		data[idx + 2] = (byte)((value >> 8) & 0xff);
		data[idx + 3] = (byte)((value >> 0) & 0xff);

		return true;
	}

	/**
	 * エミュレータで動作しているかを判定する
	 * @return 	判定結果（true:エミュレータ, false:実機）
	 */
	private boolean isAvd(){
		if (Build.MODEL.equalsIgnoreCase(MODEL_SDK) || Build.PRODUCT.equalsIgnoreCase(MODEL_SDK) ||
			Build.MODEL.equals(MODEL_X86))
			return true;
		else
			return false;
	}

	/**
	 * コンストラクタ
	 */
	public DeviceClient()
	{
	}

	/* client: open OPENFLG_P_EXCLUSIVE OPENFLG_P_SHARE */
	public int open(int OpenFlag, int cmd, int devicetype, int devno, byte[] senddata, int senddatalen, byte[] recvbuf, String hostname)
			throws IOException, InterruptedException {
		int res;
						
		if (isAvd())
		{
			res = 0;
		}
		else
		{
			// The reply buffer is sized from the command and the request buffer from senddatalen,
			// each plus the 13-byte header.
			int t_recv_len = ChkCommand(cmd);
	
			// パラメータエラーチェック
			if (t_recv_len == 0){
				res = -1;	// 引数エラー
			} else {
	
				th_send = new byte[senddatalen + CLIENT_LEN_HDR];
				th_recv = new byte[t_recv_len + CLIENT_LEN_HDR];
	    		boolean ret_success = SetSendData(cmd, devicetype, devno, OpenFlag, senddata, senddatalen, th_send);
	    		if( ret_success == false ){
					res = -1;	// 引数エラー
	    		} else {
		    		// With a socket already open, flag 1 while the current mode is 1 reconnects,
		    		// flag 1 in any other mode or flag 2 returns -3, and other flags return -1;
		    		// with no socket every flag is accepted.
		    		if(mSocket != null){
		    			switch(OpenFlag){
		    				case 1:
		    					if(mCurrentOpenMode == OpenFlag){
		    						mSocket.close();
		    						mSocket = null;
		    					} else {
		    						return -3;	// オープン競合
		    					}
		    					break;
		    				case 2:
		    					return -3;	// オープン競合
		    				default:
		    					return -1;	// 引数エラー
		    			}
		    		}
		    		// The mode is stored before connecting and kept even if the connect fails;
		    		// later commands send it in their headers.
		    		mCurrentOpenMode = OpenFlag;
		    		
					Thread osth = new Thread(){
						public void run(){
							try {
								int resplen[] = new int[1];
								// The connect and exchange run on a helper thread that the caller
								// joins, so it waits for both; a failed connect is reported as -4.
								mSocket = new Socket(hostname, DEVICE_PORT_DEVSV);
								int res = Execute(th_send, th_recv, mSocket, resplen, socketTimeout);
								threadresponse = res;
							} catch (IOException e) {
								threadresponse = -4;	// サービス未起動
							}
						}
					};
					osth.start();
					osth.join(); 
	
					// Device type and number are kept whatever the outcome and are sent in the
					// headers of writeCommand, close and the event watch.
					mDevtype = devicetype;
					mDevno = devno;

					if( threadresponse != 0 ){
						if(mSocket != null){
							mSocket.close();
						}
						mSocket = null;
						res = threadresponse;
					} else {
						res = ChkRecvData(cmd, th_recv, t_recv_len, recvbuf);
						// A nonzero status from the service also closes and clears the socket, so
						// a failed open leaves mSocket null.
						if( res != 0 ){
							if(mSocket != null){
								mSocket.close();
							}
							mSocket = null;
						}
					}
				}
			}
		}

		return res;
	}

	public int startEventWatch(int OpenFlag, int EventCode, int EventLen, final String hostname)
	{
		int res;
		int recvlen;
		
    	// パラメータエラーチェック
    	int t_recv_len = ChkCommand(OpenFlag);
    	if(t_recv_len == 0){
			res = -1;	// 引数エラー
    	} else {
    		th_evsend = new byte[EventLen + CLIENT_LEN_HDR];
    		recvlen = t_recv_len + CLIENT_LEN_HDR;
    		th_evrecv = new byte[recvlen];
    		// The request payload is EventLen zero bytes taken from this 64-byte array, so
    		// EventLen must not exceed 64.
    		byte senddata[] = new byte[64];
    		
        	// Uses the device type, number and mode from the last open, so open should come before
        	// this call.
        	boolean ret_success = SetSendData((byte)(EventCode & 0xff), mDevtype, mDevno, mCurrentOpenMode, senddata, EventLen, th_evsend);
        	if( ret_success == false ){
    			res = -1;	// 引数エラー
        	} else {
    			final DeviceClient dcl = this;
    			mServiceWatcher = new Thread(){
    				public synchronized void run(){
    					int[] resplen = new int[1]; // 受信データの解析用
    					byte[] respdata; // 受信データ
    					boolean firsttime = true;
    					int evresponse;
    					Socket watching = null;
    					try {
							watching = new Socket(hostname, DEVICE_PORT_DEVSV);
							mWatchingSocket = watching;
							while(!Thread.interrupted()){
								if(firsttime == true){
									// The first pass sends the request and reads its reply with no
									// timeout; later passes only read pushed events.
									evresponse = Execute(th_evsend, th_evrecv, mWatchingSocket, resplen);
									firsttime = false;
								} else {
									evresponse = WatchAsyncData(th_evrecv, mWatchingSocket, resplen);
								}
				    	    	try{
				    	    		if(evresponse == 0){
				    	    			// Each event gets a new array, so the callback may keep
				    	    			// it; th_evrecv itself is reused by the next read.
				    	    			respdata = new byte[th_evrecv.length];
				    	    			ChkRecvAsyncData(0, th_evrecv, resplen[0], respdata);
				    	    			if(mDCC != null)
				    	    			mDCC.onDeviceEvent(dcl,respdata);
				    	    		} else {
				    	    			// Any read failure, including end of stream when the
				    	    			// service closes, ends the loop, and the finally block
				    	    			// closes the socket.
				    	    			break; 
				    	    		}
				    	    	} catch (IllegalMonitorStateException imse){}
							}
						} catch (IOException e) {
							evresponse = -4;	// サービス未起動
						} finally {
							if(watching != null){
								try {
									watching.close();
								} catch (IOException e) {}
							}
						}
    				}
    			};
    			mServiceWatcher.start();
    			// 0 means only that the thread started; connection errors end the thread without
    			// reaching the caller.
    			res = 0;
        	} // if else
    	} // if else
		
		return res;
    	
	}
	
	public int stopEventWatch()
	{
		// An interrupt alone does not wake a thread blocked in a socket read, so the socket is
		// also closed, which makes that read fail and ends the loop.
		if(mServiceWatcher != null){
			mServiceWatcher.interrupt();
		}
		if(mWatchingSocket != null){
			try {
				// The close runs on its own thread and is joined, so this call blocks until the
				// close has finished.
				Thread th = new Thread(){
					public void run(){
						try {
							mWatchingSocket.close();
						} catch (IOException e) {} //ソケットを閉じるだけなので何もしない。
					}
				};
				th.start();
				th.join();
			} catch (InterruptedException e1) {}
		}
		if(mActivateCallback != null){
			mActivateCallback.interrupt();
		}
		return 0;
	}
	/**
	 * コントロールコードをデバイスＳＶに送信する
	 * @param icommand			コマンド
	 * @param icommandlen		送信データ
	 * @param icommand_length	送信データ長
	 * @param iarr_result		受信バッファ
	 * @return	通信結果
	 * @throws InterruptedException 
	 * @throws IOException 
	 */
	public int writeCommand(int icommand, byte[] icommandlen, int icommand_length, byte[] iarr_result) throws IOException, InterruptedException
	{
		int iresult;
				
		if (isAvd())
		{
			iresult = 0;
		}
		else
		{
			// The reply buffer is sized from iarr_result rather than from the command, so up to
			// iarr_result.length payload bytes can come back.
			int iarr_recv = iarr_result.length;
	
			th_send = new byte[icommand_length + CLIENT_LEN_HDR];
			th_recv = new byte[iarr_recv + CLIENT_LEN_HDR];

			boolean ret_success = SetSendData(icommand, mDevtype, mDevno, mCurrentOpenMode, 
						icommandlen, icommand_length, th_send);
	    	if( ret_success == false ){
				iresult = -1;	// 引数エラー
	    	} else {
	    		// Returns -2 when open has not succeeded or the socket has already been closed.
	    		if(mSocket == null || mSocket.isClosed()){
	    			iresult = -2;	// 未オープン
	    		} else {
					Thread osth = new Thread(){
						public void run(){
							int resplen[] = new int[1];
							try {
								threadresponse = Execute(th_send, th_recv, mSocket, resplen, socketTimeout);
							} catch (IOException e) {
								// Unlike in open, an IOException here is reported as -5.
								threadresponse = -5;	// サービス通信エラー
							}
						}
					};
					osth.start();
					osth.join();
					if(threadresponse != 0){
						iresult = threadresponse;
					} else {
						iresult = ChkRecvData(icommand, th_recv, iarr_recv, iarr_result);
					}
				}
			}
		}
		
		return iresult;
		
	}
	/**
	 * デバイスサービスを切断する
	 * @param icommand			コマンド
	 * @param icommandlen		送信データ
	 * @param icommand_length	送信データ長
	 * @param iarr_result		受信バッファ
	 * @return	通信結果
	 * @throws InterruptedException 
	 * @throws IOException 
	 */
	public int close(int icommand, byte[] icommandlen, int icommand_length, byte[] iarr_result)
			throws IOException, InterruptedException
	{
		int iresult;
		
		if (isAvd())
		{
			iresult = 0;	
		}
		else
		{
			// With no open socket nothing is sent and 0 is returned.
			if( mSocket != null ){
	
				int iarr_recv = ChkCommand(icommand);
		
				//パラメータエラーチェック
				if(iarr_recv == 0){
					iresult = -1;	// 引数エラー
				} else {
					//送信パケット確保
				   	th_send = new byte[icommand_length + CLIENT_LEN_HDR];
					th_recv = new byte[iarr_recv + CLIENT_LEN_HDR];
					
			    	boolean ret_success = SetSendData(icommand, mDevtype, mDevno, mCurrentOpenMode, 
		    						icommandlen, icommand_length, th_send);
		            if( ret_success == false){
		    			iresult = -1;	// 引数エラー
		            }
		            else 
		            {
		    			Thread osth = new Thread(){
		    				public void run(){
				            	int resplen[] = new int[1];
				            	try {
									threadresponse = Execute(th_send, th_recv, mSocket, resplen, socketTimeout);
									// The socket is closed after the exchange whatever its result
									// code.
									mSocket.close(); //これ以降一切通信しないのでソケットを閉じる。
									mSocket = null;
								} catch (IOException e) {
									threadresponse = -5;	// サービス通信エラー
									if(mSocket != null){
										try {
											mSocket.close();
										} catch (IOException e2) {}
									}
									mSocket = null;
								}
							}
		    			};
		    			osth.start();
		    			osth.join();
		    			// Device fields and the mode are reset whether or not the exchange
		    			// succeeded, so the next open starts with no socket and mode 0.
		    			mDevtype = 0;
		    			mDevno = 0;
		    			mCurrentOpenMode = 0;
		    			if(threadresponse != 0){
		    				iresult = threadresponse;
		    			} else {
		    				iresult = ChkRecvData(icommand, th_recv, iarr_recv, iarr_result);
		    			}
		            }
				}
			} else {
				iresult = 0;
			}
		}
		return iresult;
		
	}

	public int getfdsave(){
		return fdsave;
	}
	
	/**
	 * Payload length of the last reply parsed by open, writeCommand or close; event replies do not
	 * change it.
	 */
	public int getresponseLen(){
		return responseLen;
	}
	
	/**
	 * Command socket shared by the caller and helper threads; null when not open.
	 */
	Socket mSocket;
	private int mDevtype;
	private int mDevno;
	private int mCurrentOpenMode;
	/**
	 * Event socket, held as a field so stopEventWatch can close it from another thread.
	 */
	Socket mWatchingSocket;

}
