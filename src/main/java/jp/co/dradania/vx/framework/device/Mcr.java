/*
 * Reads magnetic card track data through a DeviceCommon channel and forwards data-arrival events
 * to a registered StatCallback. The constructor builds one DeviceCommon that every later call
 * reuses. open() must succeed before readData() or close() do anything, since both return
 * ERR_NOTOPEN while DevComFlag is 0. A successful close() clears the flag again, so the object can
 * be reopened. Callback registration does not depend on the open state.
 */
package jp.co.dradania.vx.framework.device;

/**
 * Implements the DeviceCommon callback so setCallback() can register this object itself and filter
 * events in onDeviceCommonEvent().
 */
public class Mcr implements DeviceCommon.DeviceCommonCallback{

	/**
	 * OPENモード（common使用）
	 * <p>本MODEを使用して起動されたアプリごとにオープンを行う。</p>
	 */
	public static final int OPENMODE_COMMON = 1;
	/**
	 * OPENモード（exclusive使用）
	 * <p>本MODEを使用して起動されたアプリのうち、 1つのアプリのみオープンを行う。</p>
	 */
	public static final int OPENMODE_EXCLUSIVE = 2;

	/** デフォルトホスト名 */
	public static final String DEVICE_HOST_LOCALHOST = "localhost";

	/**
	 * <b>[戻り値]</b> 処理結果 class.
	 */
	public class Response {
		/** 成功 */
		public static final int SUCCESS				= 0;
		/** パラメータエラー */
		public static final int ERR_PARAMETER		= -1;
		/** OPENされていない */
		public static final int ERR_NOTOPEN			= -2;
		/** OPENが競合している */
		public static final int ERR_OPENCONFLICT	= -3;
		/** サービスアプリが起動していない */
		public static final int ERR_SERVICE_NOTRUNNING	= -4;
		/** サービスアプリが接続できない */
		public static final int ERR_SERVICE_CONNECTION	= -5;
		/** 基盤が起動していない */
		public static final int ERR_BOARD_NOTRUNNING= -6;
		/** 基盤が接続できない */
		public static final int ERR_BOARD_CONNECTION= -7;
		/** 電源断 */
		public static final int ERR_POWER_FAILURE	= -8;
		/** タイムアウトエラー */
		public static final int ERR_TIMEOUT         = -9;
	}

	/**
	 * デバイス共通部（下位層）と連携するためのオブジェクト
	 */
	private DeviceCommon DevCom;

	/**
	 * オープン状態フラグ<br>
	 * 0：未オープン<br>
	 * 1：オープン済<br>
	 */
	private int DevComFlag;

	/**
	 * コンストラクタ.
	 */
	public Mcr() {
		mcrinit();	// フラグ類をOFFにする
		// Assigned only here, so open(), close(), readData() and setCallback() all work through
		// the same lower-layer object.
		DevCom = new DeviceCommon();
	}

	/**
	 * デバイス状態変化通知用コールバックオブジェクトインタフェース
	 */
	public interface StatCallback {
		/**
		 * デバイス状態変化通知（データ通知時）
		 */
		void onNotifyData();
	}

	/** トラック1のデータ長 */
	public static final int MCR_LEN_TRACK1 = 78;
	/** トラック2のデータ長 */
	public static final int MCR_LEN_TRACK2 = 39;
	/** トラック3のデータ長 */
	public static final int MCR_LEN_TRACK3 = 71;


	/** 制御コード：デバイスに対してオープン処理を要求する制御コード。 */
	private static final int DEVICE_CMD_OPEN	= 1;
	/** 制御コード：デバイスに対してクローズ処理を要求する制御コード。 */
	private static final int DEVICE_CMD_CLOSE	= 2;
	/** 制御コード：カード情報を読み取る制御コード。 */
	private static final int DEVICE_CMD_READ	= 3;


	//////////////	Minit	//////////////

	/**
	 * 初期化(フラグ類をOFFにする)
	 * @return		戻り値
	 */
	private int		 	mcrinit() {
		//フラグ類全てOFFにする
		this.DevComFlag = 0;
		return(0);
	}

	//////////////	Mclose	//////////////

	/**
	 * [MSR制御終了()]MSR制御終了を要求する。（同期）
	 * @return		戻り値
	 */
	public int close() {
		if (DevComFlag == 0) {
			return(Response.ERR_NOTOPEN);
		}
		else {
			int res = DevCom.close(DEVICE_CMD_CLOSE);
			// On failure the flag stays set, so the caller can retry close() instead of getting
			// ERR_NOTOPEN.
			if(res == 0){
				this.mcrinit();
			}
			return(res);
		}

	}

	//////////////////	onDeviceCommonEvent	/////////////////

	@Override
	public void onDeviceCommonEvent(DeviceCommon devCom, byte[] data) {
		// Only events whose first byte equals notifyDataFlag reach the callback; other event codes
		// are dropped, and nothing fires after setCallback(null) has cleared mStCB.
		if ((mStCB != null) && (data[0] == this.notifyDataFlag)) {
			mStCB.onNotifyData();
		}
	}

	private byte notifyDataFlag = 0x01;


	//////////////	Mopen	//////////////

	/**
	 * [MSR制御開始()]MSR制御開始を要求する。サービスに対しオープン処理を要求する。（同期）
	 * @param  mode		OPEN_MODE(OPENMODE_COMMON or OPENMODE_EXCLUSIVE)
	 * @param  host		ホスト名（未使用）
	 * @return		戻り値
	 */
	public int open(int mode, String host) {
		//オープン処理（デバイスID 4、デバイスNO 2、非同期通知ON）
		int res = DevCom.open(DEVICE_CMD_OPEN,
				4,
				2,
				1,
				mode, null);

		// The host argument is not passed on; a nonzero result leaves the flag as it was, so a
		// first failed open keeps readData() and close() returning ERR_NOTOPEN.
		if(res == 0){
			//オープンフラグオン
			this.DevComFlag = 1;
		}

		return(res);
	}

	//////////////	McrIOSync	//////////////

	/**
	 * [カード情報読み取り()]カード情報を取得する。
	 * @param track1	トラック１カード情報
	 * @param track2	トラック２カード情報
	 * @param track3	トラック３カード情報
	 * @return		戻り値
	 */
	public int readData (byte[] track1, byte[] track2, byte[] track3) {
		if (DevComFlag == 0) {
			return(Response.ERR_NOTOPEN);
		}
		else {
			int res;
			// The command buffer is passed with a length of 0; the reply buffer must hold all
			// three tracks, 78 + 39 + 71 = 188 bytes, which fits in 256.
			byte cmd[] = new byte[64];
			byte[] response = new byte[256];
			//カード情報取得依頼
			res = DevCom.ioctl(DEVICE_CMD_READ, cmd, 0 , response);
			if(res == 0){
				//戻り値取得
				int pos;

					// Tracks lie back to back in the reply: track 1 at offsets 0-77, track 2 at
					// 78-116, track 3 at 117-187. Each caller array must be at least
					// MCR_LEN_TRACKn long or the copy throws ArrayIndexOutOfBoundsException,
					// possibly after earlier tracks were already filled.
					for (pos=0; pos<MCR_LEN_TRACK1; pos++) {
						track1[pos] = response[pos];
					}
				int pos1;
					for(pos1=0 ; pos1<MCR_LEN_TRACK2 ; pos1++){
						track2[pos1] = response[MCR_LEN_TRACK1 + pos1];
					}
				int pos2;
					for(pos2=0 ; pos2<MCR_LEN_TRACK3 ; pos2++){
						track3[pos2] = response[MCR_LEN_TRACK1 + MCR_LEN_TRACK2 + pos2];
					}

				return(Response.SUCCESS);
			}

			// A nonzero ioctl result is returned unchanged and the track arrays are left
			// untouched.
			return(res);
		}
	}

	StatCallback mStCB;
	
	//////////////	McrSetEventCallback	//////////////

	/**
	 * [状態変化通知用コールバッククラス指定()]状態変化通知用コールバッククラスを指定する。<br>
	 * nullを指定した場合はイベント通知を解除する。<br>
	 * @param		cb	コールバッククラス
	 * @return		戻り値
	 */
	public int setCallback(StatCallback cb) {
		// Stored before registration so events arriving right after it already see the new
		// callback.
		this.mStCB = cb;

		if (this.DevCom != null) {
			if (cb != null) {
				// Registers this object, not cb, with DevCom; events pass through
				// onDeviceCommonEvent(), which filters them before calling cb.
				return(DevCom.setEventCallback(this));
			}
			else {
				return(DevCom.setEventCallback(null));
			}
		}
		else {
			return(0);
		}
	}

}
