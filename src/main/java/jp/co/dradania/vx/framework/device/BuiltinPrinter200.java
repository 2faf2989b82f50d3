/*
 * Drives a built-in printer through a SerialCom port. open connects and sets the control lines,
 * write sends data in blocks gated by the CTS and DSR flags, getStatus polls a status reply and
 * maps its bits to Response codes, and close drops the control lines and waits for CTS to fall
 * before disconnecting. An inner ChangeControl listener keeps the latest CTS/DSR bits, which write
 * and close read while they loop. open must succeed first; until then the other methods return
 * ERR_NOTOPEN. Outcomes are reported as Response codes rather than thrown.
 */
package jp.co.dradania.vx.framework.device;

/**
 * システム内蔵プリンター(200)を制御するクラス.
 * 
 */
public class BuiltinPrinter200 {
	/**
	 * Non-null only between a successful open and close, and every public method checks it before
	 * touching the port.
	 */
	private SerialCom mCom = null;

	// 【ソフトウェア制御変数】
	private static final int TIMEOUT_MAXCNT = 200;				// 待ち回数最大値	200
	/**
	 * Together with TIMEOUT_MAXCNT this bounds each wait loop in getStatus and write to about 200
	 * × 5 ms = 1 s.
	 */
	private static final int TIMEOUT_SLEEPTIME = 5;			// スリープ時間

	/** シリアルステータス変化コントロール */
	private ChangeControl mCC = null;

	/**
	 * 戻り値定義
	 * 
	 */
	public class Response {
		/** 成功 */
		public static final int SUCCESS = 0;
		/** エラー：通信異常（ポートをOPENしていない、または予期しない応答） */
		public static final int ERR_NOTOPEN = -2;
		/** エラー：ポートが既に開いているため、OPENできない */
		public static final int ERR_OPENCONFLICT = -3;
		/** エラー：サービス未起動 */
		public static final int ERR_SERVICE_NOTRUNNING = -4;
		/** エラー：サービス通信エラー */
		public static final int ERR_SERVICE_CONNECTION = -5;
		/** エラー：ボード未起動 */
		public static final int ERR_BOARD_NOTRUNNING = -6;
		/** エラー：ボード通信エラー */
		public static final int ERR_BOARD_CONNECTION = -7;
		/** エラー：パワー失い検出 */
		public static final int ERR_POWER_FAILURE = -8;
		/** エラー：タイムアウト */
		public static final int ERR_TIMEOUT = -9;

		/** エラー：引数エラー */
		public static final int ERR_PARAMETER = -1;
		/** エラー：プリンター接続エラー */
		public static final int ERR_PRINTER_CONNECTION = -109;
		/** エラー：ジャム発生 */
		public static final int ERR_PAPERJAM = -103;
		/** エラー：ペーパーエンド */
		public static final int ERR_PAPEREMPTY = -104;
		/** エラー：プリントヘッドドア オープン状態のまま */
		public static final int ERR_HEADOPEN = -105;
		/** エラー：ヘッド過熱 */
		public static final int ERR_OVERHEAT = -106;
		/** エラー：オフライン */
		public static final int ERR_OFFLINE = -108;
		/** エラー：プリンター使用中 */
		public static final int ERR_BUSY = -112;
		/** エラー：プリンターバッファーフル */
		public static final int ERR_BUFFEROVER = -115;
		/** エラー：回復不可能 */
		public static final int ERR_UNRECOVERABLE = -116;
		/** エラー：Undefined error */
		public static final int ERR_UNDEFINED = -117;
		/** エラー：バッファーオーバー */
		public static final int ERR_BUFFOVER = -201;
		/** エラー：パリティーエラー */
		public static final int ERR_PARITY = -202;
		/** エラー：フレーミングエラー */
		public static final int ERR_FRAMING = -203;
		/** エラー：オーバーランエラー */
		public static final int ERR_OVERRUN = -204;
	}
	
	/** CTS/DSR変化の記録用クラス */
	private class ChangeControl implements SerialCom.StatCallback {
		/** データの通信に使うクラス */
		private SerialCom mCom = null;
		/** CTS/DSR変化の保存場所 */
		private byte control = 0; 

		/** コンストラクタで通信使用クラスを渡す */
		public ChangeControl(SerialCom com){
			mCom = com;
		}
		
		/** 変化の記録クラスを設定する */
		public void setCallback(){
			// Registers for later changes, then seeds control from the current line state so
			// getCTS/getDSR are valid before any callback arrives; if getControl fails, control
			// keeps its previous value.
			mCom.setCallback(this);
			
			int[] controlstat = new int[1];
			int retry = mCom.getControl(controlstat);
			if( retry == Response.SUCCESS){
				control = 0;
				// Only bit 2 (DSR) and bit 4 (CTS) are kept, so a read of 0x16 stores 0x06.
				if( (controlstat[0] & 2) != 0 ){
					control |= 2;
				} 
				if( (controlstat[0] & 4) != 0 ){
					control |= 4;
				}
			}
		}
		
		/** 変化記録クラスを解除する */
		public void releaseCallback(){
			mCom.setCallback(null);
			mCom = null;
		}
		/** CTS変化状況を返す */
		public boolean getCTS() {
			return (control & 4) != 0;
		}
		/** DSR変化状況を返す */
		public boolean getDSR() {
			return (control & 2) != 0;
		}
		/**
		 * 通信側からのコールバック
		 * 
		 * 変化した制御ラインの記録
		 * @param data 変化した通信制御ライン
		 */
		public void onChangeControl(byte[] data) {
			// Replaces all bits with the first byte of the callback data, so getCTS/getDSR reflect
			// only the most recent report.
			control = data[0];
		}
	}

	/**
	 * コンストラクタ
	 */
	public BuiltinPrinter200() {
	}

	/**
	 * プリンタポートをオープンする
	 * 
	 */
	public int open() {
		SerialCom com = new SerialCom();
		int retry;

		// Each step runs only if the previous one returned SUCCESS; on failure the steps already
		// done are undone in reverse order and the failing code is returned.
		retry = com.open(8, 1, "localhost");
		if (retry == Response.SUCCESS) {
			retry = com.connectCom(3, 8, 0, 0, 0);
			if (retry == Response.SUCCESS) {
				// 制御ラインを設定する
				retry = com.setControl(0x09);
				if (retry == Response.SUCCESS) {
					// Fields are set only after every step succeeds, so a failed open leaves the
					// object unopened.
					mCom = com;
					mCC = new ChangeControl(mCom);
					mCC.setCallback();
				} else {
					com.disconnectCom();
					com.close();
				}
			} else {
				com.close();
			}
		}

		return retry;
	}
	/**
	 * プリンタポートをクローズする
	 * 
	 */
	public int close() {
		int retry;
		int btPrintingCount = 0;
		
		if (mCom == null) {
			return Response.ERR_NOTOPEN;
		}
		
		retry = mCom.setControl(0);
		if (retry == Response.SUCCESS) {
			// ＣＴＳ信号がＯＦＦになるか、エラーになるまで待つ（最大300回）
			while (true) {
				// Polls come 100 ms apart, so 300 polls is about 30 s; overheat counts as still
				// printing, and running out of polls with no error is reported as
				// ERR_PRINTER_CONNECTION.
				retry = getStatus();
				if (!mCC.getCTS()) {
					break;
				}
				if (retry != Response.SUCCESS && retry != Response.ERR_OVERHEAT) {
					break;
				}
				if (++btPrintingCount >= 300) {
					if (retry == Response.SUCCESS) {
						retry = Response.ERR_PRINTER_CONNECTION;
					}
					break;
				}
		    	try{
		    		Thread.sleep(100);
		    	}catch(java.lang.InterruptedException e){
		    	}
			}
		}
		
		// Teardown runs even when the wait failed, so the port is released and mCom is null
		// afterwards.
		mCC.releaseCallback();
		mCC = null;
		mCom.disconnectCom();
		int retry2 = mCom.close();
		// The close result replaces retry only when retry already holds an error, so a successful
		// wait followed by a failing close still returns SUCCESS.
		if (retry2 != Response.SUCCESS && retry != Response.SUCCESS) {
			retry = retry2;
		}
		mCom = null;
		
		return retry;
	}

	/**
	 * プリンタ状態の取得する
	 * 
	 */
	public int getStatus() {
		int status = Response.SUCCESS;		// 戻り(status)
		int wkReturn = Response.SUCCESS;	// 戻り(受信バイト数)
		int cnt = 0;						// カウント

		if (mCom == null) {
			// 未接続
			return Response.ERR_NOTOPEN;
		} 
		else {
			byte[] wkByte = new byte[10];		// ステータスの取得用
			while (true) {
				// ステータス取得
				wkReturn = mCom.readData(wkByte);
				// A reply of 4 or more bytes is decoded with the first matching bit winning: head
				// open, paper end, jam, overheat, then offline when bit 0x08 of byte 0 is clear;
				// e.g. byte 2 = 0x05 sets both head and paper bits and yields ERR_HEADOPEN.
				if (wkReturn >= 4) {													// 4bytesステータスを取得
					// ---------------------
					// ソケットからの受信エラー情報がない場合
					// ---------------------
					if ((wkByte[2] & 0x04) != 0) {
						// ヘッドドア オープン
						status = Response.ERR_HEADOPEN;
					} else if ((wkByte[2] & 0x01) != 0) {
						// ペーパーエンド
						status = Response.ERR_PAPEREMPTY;
					} else if ((wkByte[1] & 0x08) != 0) {
						status = Response.ERR_PAPERJAM;
					} else if ((wkByte[1] & 0x40) != 0) {
						status = Response.ERR_OVERHEAT;
					} else if ((wkByte[0] & 0x08) == 0) {
						// オフライン
						status = Response.ERR_OFFLINE;
					} else {
						// 正常
					}
					return status;				// ステータスを取得できたら即時終了
				} else if (wkReturn < 0) {
					// ---------------------
					// ソケットからの受信エラー情報ある場合
					// ---------------------
					return wkReturn;
				}
				// Reads of 0 to 3 bytes are retried up to 200 times, 5 ms apart, before giving up
				// with ERR_PRINTER_CONNECTION.
				if (++cnt >= TIMEOUT_MAXCNT) {
					break;
				}
				// スリープ
				try {
					Thread.sleep(TIMEOUT_SLEEPTIME);
				} catch (java.lang.InterruptedException e) {
				}
			}
			// ここまできたらタイムアウト
			return Response.ERR_PRINTER_CONNECTION;
		}
	}

	/**
	 * プリンタへデータを送信する
	 * 
	 */
	public int write(byte[] data) {
		// serial通信用
		int retry;
		int cnt;

		if (mCom == null) {
			return Response.ERR_NOTOPEN;
		}

		// data must not be null; an empty array succeeds without touching the port.
		if (data.length == 0) {
			return Response.SUCCESS;
		}
		
    	int sizeAll = data.length;	// 送信するデータ長
    	// Blocks are at most 1024 bytes, so 2500 bytes go out as 1024, 1024 and 452.
    	final int blocksize = 1024;	// 1回に送信する最大データ長
    	int sizeWrite = 0;			// 送信済みデータ長

    	// ---------------------------------------------------------------------
    	// 毎回ＤＳＲ、ＣＴＳを調査して、データを送信する
    	// ---------------------------------------------------------------------
    	while (sizeWrite < sizeAll) {
    		cnt = 0;
    		while (true) {
    			// CTSがOFFの場合は送信できない
    			if (!mCC.getCTS()) {
    				// Loss of CTS aborts the write; a status that reads as SUCCESS is turned into
    				// ERR_UNDEFINED so the caller still sees a failure.
    				int status = getStatus();
    				return (status == Response.SUCCESS) ? Response.ERR_UNDEFINED : status;
    			}

    			// DSRがONなら1ブロック送信する
    			if (mCC.getDSR()) {
    				final int ml = 
    					(sizeAll - sizeWrite > blocksize) ? blocksize : sizeAll - sizeWrite;
    				byte[] tmpdata = new byte[ml];
    				System.arraycopy(data, sizeWrite, tmpdata, 0, ml);

    				// 送信処理
    				retry = mCom.writeData(tmpdata, tmpdata.length);
    				if (retry != Response.SUCCESS) {
    					return retry;
    				}
    				// Advancing only after a successful send keeps sizeWrite equal to the bytes
    				// accepted by writeData; the break restarts the wait with a fresh counter for
    				// the next block.
    				sizeWrite += ml;				// 送ったデータの加算
    				break;
    			}

    			// タイムアウトカウント
    			if (++cnt >= TIMEOUT_MAXCNT) {
    				// After about 1 s without DSR the write fails with the printer's error code,
    				// or with ERR_PRINTER_CONNECTION if the status is SUCCESS.
    				int status = getStatus();
    				return (status == Response.SUCCESS) ? Response.ERR_PRINTER_CONNECTION : status;
    			} else {
    				// wait
    				try{
    					Thread.sleep( TIMEOUT_SLEEPTIME );
    				}catch(java.lang.InterruptedException e){
    				}

    				// ステータス取得
    				int status = getStatus();
    				// Overheat is tolerated while waiting, as in close; any other non-success
    				// status ends the write with that code.
    				if (status != Response.SUCCESS && status != Response.ERR_OVERHEAT) {
    					return status;
    				}
    			}
    		}
    	}

    	return Response.SUCCESS;
	}
	
}
