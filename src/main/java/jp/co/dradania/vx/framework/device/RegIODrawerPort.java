package jp.co.dradania.vx.framework.device;

/**
 * RegOSのドロワーポートを制御するインターフェースAPI<br>
 * <br>
 * ＜説明＞<br>
 *	ドロワーポートの制御を行う（最大4台）<br>
 *<br>
 */
public class RegIODrawerPort extends DrawerPortBase {


    /**
     * Sizes drw and UnitResponse. Drawer numbers 1 to 4 map to index number minus 1.
     */
    private int MAX_DRAWER_NUM = 4;
    // デバイスドロワー定義
    /** ドロワーNO1の指定を意味する定義(引数のdrawernoに指定) */
	public static final int DEVICE_DRAWER_NO1 = 1;
    /** ドロワーNO2の指定を意味する定義(引数のdrawernoに指定) */
	public static final int DEVICE_DRAWER_NO2 = 2;
	/** ドロワーNO3の指定を意味する定義(引数のdrawernoに指定) */
	public static final int DEVICE_DRAWER_NO3 = 3;
	/** ドロワーNO4の指定を意味する定義(引数のdrawernoに指定) */
	public static final int DEVICE_DRAWER_NO4 = 4;

    // デバイスドロワーステータス定義
	/** ドロワーステータスNO1を意味する定義(ビット0) */
	public static final int DEVICE_DRAWER_STATUS_NO1 = 0x0001;
	/** ドロワーステータスNO2を意味する定義(ビット1) */
	public static final int DEVICE_DRAWER_STATUS_NO2 = 0x0002;
	/** ドロワーステータスNO3を意味する定義(ビット2) */
	public static final int DEVICE_DRAWER_STATUS_NO3 = 0x0004;
	/** ドロワーステータスNO4を意味する定義(ビット3) */
	public static final int DEVICE_DRAWER_STATUS_NO4 = 0x0008;
	
	//////////////	OPEN_MODE	//////////////
	
	/**
	 * OPENモード（common使用）<br>
	 * <br>
	 * 本MODEを使用して起動されたアプリごとにオープンを行う。
	 */
	public static final int OPENMODE_COMMON     = 1;
	/**
	 * OPENモード（exclusive使用）<br>
	 * <br>
	 * 本MODEを使用して起動されたアプリのうち、1つのアプリのみオープンを行う。
	 */
	public static final int OPENMODE_EXCLUSIVE  = 2;
	
	
	// アプリケーションデフォルトホスト名
	/** デフォルトホスト名 */
	public static final String DEVICE_HOST_LOCALHOST = "localhost";
	
	// Response
	/**
	 * <b>[戻り値]</b> 結果 class.
	 */
	public class Response {
		/** 成功 */
		public static final int SUCCESS                 =  0;
		/** パラメータエラー */
		public static final int ERR_PARAMETER           = -1;
		/** OPENされていない */
		public static final int ERR_NOTOPEN             = -2;
		/** OPENが競合している */
		public static final int ERR_OPENCONFLICT        = -3;		
		/** サービスアプリが起動していない */
		public static final int ERR_SERVICE_NOTRUNNING  = -4;
		/** サービスアプリが接続できない */
		public static final int ERR_SERVICE_CONNECTION  = -5;
		/** （Linux）基盤が起動していない */
		public static final int ERR_BOARD_NOTRUNNING    = -6;
		/** （Linux）基盤が接続できない */
		public static final int ERR_BOARD_CONNECTION    = -7;
		/** 電源断 */
		public static final int ERR_POWER_FAILURE       = -8;
		/** タイムアウトエラー */
		public static final int ERR_TIMEOUT             = -9;
	}
	
	//////////////////////////////

	/** 制御コード：デバイスに対してオープン処理を要求する制御コード。 */
	private static final int DEVICE_CMD_OPEN		  = 0x0001;
	/** 制御コード：デバイスに対してクローズ処理を要求する制御コード。 */
	private static final int DEVICE_CMD_CLOSE		  = 0x0002;
	/** 制御コード：ドロワーを開く制御コード */
	private static final int DEVICE_CMD_SET   = 0x0003;
	/** 制御コード：ドロワーの状態を取得する制御コード */
	private static final int DEVICE_CMD_STATUS         = 0x0004;
	
		
	
	//////////////////////////////
	
	// open()時に使用するオープンモード・ホスト名
	private int mMode;
	private String mHost;
	
	// 各ドロワー個別（DrawerUnit）用
	private DrawerUnit[] drw = null;
	/**
	 * UnitResponse[i] holds the open result of drawer i+1. A nonzero value makes getStatus() and
	 * setOpen() skip that drawer while still reporting success.
	 */
	private int[]        UnitResponse;
	
	/**
	 * オープン状態フラグ（0：未オープン 1：オープン済）
	 */
	private int DevComFlag;

	
	/**
	 * コンストラクタ <br>
	 * <br>
	 * <b>[機能]</b><br>
	 * オブジェクト生成。<br>
	 * @param mode open()時に使用するOPEN_MODE
	 * @param host open()時に使用するホスト名
	 */
	public RegIODrawerPort(int mode, String host) {
		// The mode and host are only stored here; open() with no arguments uses them.
		drinit();		// フラグ類をOFFにする
		mMode = mode;
		mHost = host;
	}
	
	//////////////	Minit	//////////////
	
	/**
	 * 初期化(フラグ類をOFFにする)
	 * @return		戻り値
	 */
	private int	drinit() {
		//フラグ類全てOFFにする
		this.DevComFlag	= 0;
		return(0);
	}

	//////////////	getStatus	//////////////
	
	/**
	 * [ドロワー開()]ドロワーの開/閉状態を取得する。<br>
	 * (開いていればtrue) <br>
	 * @param drawerNo ドロワー指定(1～4)
	 * @param status trueならば開 falseならば閉
	 * @return		戻り値
	 */
	@Override
	public int getStatus(int drawerNo, boolean[] status) {
		int res;

		// A null status array is rejected before the open state is checked.
		if(status == null) {
			res = Response.ERR_PARAMETER;
		}
		else {
			if (DevComFlag == 0) {
				res = Response.ERR_NOTOPEN;
			}
			else {
				// ドロワーが指定範囲かどうかチェックする(1～4のみ可)
				if( (drawerNo < 1) || (drawerNo > MAX_DRAWER_NUM) ) {
					res = Response.ERR_PARAMETER;
				}
				else {
					// While DevComFlag is 1, drw always holds four units, because open() allocates
					// all of them.
					if (drw[drawerNo-1] != null) {
						// 個別ドロワーのオープンに成功している場合のみ実行する
						if (UnitResponse[drawerNo-1] == 0) {
							//GetStatusの実行
							res = drw[drawerNo-1].getStatus(status);
						}
						else {
							// In this case status is not written, so the caller's value is left as
							// it was.
							res = Response.SUCCESS; // 個別ドロワー側のエラーは、明示的にエラーとしない
						}
					}
					else {
						res = Response.SUCCESS; // 個別ドロワー側のエラーは、明示的にエラーとしない
					}
				}
			}
		}
		return(res);
	}
	
	//////////////	Mclose	//////////////

	/**
	 * [device close()]全ドロワーに対してクローズ処理を要求する。<br>
	 * 4個分をclose()する。
	 * @return		戻り値
	 */
	@Override
	public int close() {
		int res;
		int tempres;
		int nRes;
		if (DevComFlag != 0) {
			nRes	= 0;
			for(int i=0 ; i<MAX_DRAWER_NUM ; i++){
				if(drw[i] != null){
					// Every unit is closed, including those whose open failed, because a unit
					// marks itself open either way. When several units fail, the last failure code
					// is returned.
					tempres = drw[i].close();
					// オープンに成功していた個別ドロワーのクローズ失敗のみエラーとする
					if((tempres != Response.SUCCESS) && (UnitResponse[i] == Response.SUCCESS) ) {
						nRes = tempres;
					}
				}
			}
			
			if( nRes == 0 ){	// 成功の場合
				drinit();
			}
			
			// 個別ドロワー用の情報を破棄
			UnitResponse = null;
			DevComFlag = 0;
		    drw = null;

			res = nRes;
		}
		else {
			res = Response.ERR_NOTOPEN;
		}
		return(res);

	}
	
	
	//////////////	Mopen	//////////////
	
	/**
	 * [ドロワー制御開始()]コンストラクタで指定したOPEN_MODE・ホスト名でオープン処理を要求する。（同期）<br>
	 * @return		戻り値
	 */
	@Override
	public int open() {
		return(open(mMode, mHost));
	}

	
	/**
	 * [ドロワー制御開始()]ドロワー制御開始を要求する。サービスに対しオープン処理を要求する。（同期）
	 * @param  openMode	 OPEN_MODE(OPENMODE_COMMON or OPENMODE_EXCLUSIVE)
	 * @param  hostName		ホスト名
	 * @return		戻り値
	 */
	@Override
	public int	open(int openMode, String hostName) {
		int res;
		int i;
		
		// 各ドロワーのオープン結果格納領域を確保
		UnitResponse = new int[MAX_DRAWER_NUM];
		
		// Units kept from an earlier open() without a close() are reused and opened again.
		if (drw==null) {
			drw = new DrawerUnit[MAX_DRAWER_NUM];
			for(i=0; i<MAX_DRAWER_NUM; i++) {
				drw[i] = new DrawerUnit();
			}
		}
		
		//オープン処理
		// 全ドロワにopen()をかける
		res	=	Response.SUCCESS;
		// All four drawers are always tried. Only power failure or open conflict fails the whole
		// call; if both occur, the code from the higher-numbered drawer is returned. Any other
		// error only disables that drawer.
		for(i=0; i<MAX_DRAWER_NUM; i++) {
			// 各個別ドロワのopen()
			// 電源断・OPEN競合のみ全体のエラーとする
			UnitResponse[i] = drw[i].open(i+1, openMode, hostName);
			switch(UnitResponse[i]) {
			case Response.ERR_POWER_FAILURE:
				res = Response.ERR_POWER_FAILURE;
				break;
			case Response.ERR_OPENCONFLICT:
				res = Response.ERR_OPENCONFLICT;
				break;
			default:
				break;
			}
		}

		// On failure every unit is closed again, and this object stays not open.
		if(res == 0) {
			// オープンフラグオン
			this.DevComFlag = 1;
		}
		else {
			for(i=0; i<MAX_DRAWER_NUM; i++) {
				drw[i].close();
			}
		}
		return(res);
	}




	//////////////	setOpen	//////////////

	/**
	 * [ドロワー オープン()]ドロワーをオープンする。<br>
	 * @param drawerNo ドロワー指定(1～4)
	 * @return		戻り値
	 */
	@Override
	public int setOpen(int drawerNo)
	{
		int res;

		if (DevComFlag == 0) {
			res = Response.ERR_NOTOPEN;
		}
		else {
			// ドロワーが指定範囲かどうかチェックする(1～4のみ可)
			if( (drawerNo < 1) || (drawerNo > MAX_DRAWER_NUM) )
			{
				res = Response.ERR_PARAMETER;
			}
			else
			{
				if (drw[drawerNo-1] != null) {
					// 個別ドロワーのオープンに成功している場合のみ実行する
					if (UnitResponse[drawerNo-1] == 0) {
						//セットOPENの実行
						res = drw[drawerNo-1].setOpen();
					}
					else {
						res = Response.SUCCESS; // 個別ドロワー側のエラーは、明示的にエラーとしない
					}
				}
				else {
					res = Response.SUCCESS; // 個別ドロワー側のエラーは、明示的にエラーとしない
				}
			}
		}
		return(res);

	}
	


	//////////////////////////////

	/**
	 * ドロワー個別用サブクラス
	 * 
	 * ドロワー1台分のデバイス共通部オブジェクトとオープン状態を保持する。
	 * （drw[ドロワ番号-1]のメソッドは、そのドロワーポートに対して処理される）
	 */
	private class DrawerUnit {


		/**
		 * デバイス共通部（下位層）と連携するためのオブジェクト。
		 */
		private DeviceCommon mDevCom;

		/**
		 * デバイス共通部（下位層）と連携するためのフラグ（オープンしたかどうか）。
		 */
		private int UnitDevComFlag;

		/**
		 * デバイスOPEN処理時の内部番号
		 */
		private int mDrawerNo;


		///////////////////////////////////

		/**
		 * コンストラクタ <br>
		 * <br>
		 * <b>[機能]</b><br>
		 * オブジェクト生成。<br>
		 */
		public DrawerUnit() {
			// Each unit owns its own DeviceCommon, so the four drawers open and close
			// independently.
			resetFlg();
			mDevCom = new DeviceCommon();
		}

		//////////////	Minit	//////////////

		/**
		 * フラグ類をリセットする
		 * @return		戻り値
		 */
		private int	resetFlg() {
			//フラグ類全てOFFにする（=NOT OPEN状態に）
			this.UnitDevComFlag	= 0;
			// デバイスOPEN処理時の内部番号をクリア
			this.mDrawerNo = 0;
			return(0);
		}



		//////////// getStatus	//////////////

		/**
		 * [ドロワー開()]ドロワーの開閉状態を取得する。<br>
		 * @param status trueならば開 falseならば閉
		 * @return		戻り値
		 */
		public int getStatus(boolean[] status) {
			int res;

			if(status == null) {
				res = Response.ERR_PARAMETER;
			}
			else {
				if (UnitDevComFlag == 0) {
					res = Response.ERR_NOTOPEN;
				}
				else {
					byte cmd[] = new byte[64];
					byte[] response = new byte[64];
					// 取得依頼
					res = mDevCom.ioctl(DEVICE_CMD_STATUS, cmd, 0 , response);
					if( res == 0 ) {	// 成功の場合
						// Only bit 0 of the first response byte is read, and only status[0] is
						// written.
						if( (response[0] & 0x01) == 0x01 ) {
							// ドロワー開状態
							status[0] = true;
						}
						else {
							status[0] = false;
						}
					}

				}
			}
			return(res);
		}

		//////////////	closeEx	//////////////

		/**
		 * [device  closeEx()]クローズ処理を要求する。
		 * @return		戻り値
		 */
		public int close() {
			int res;
			
			if (UnitDevComFlag == 0) {
				res = Response.ERR_NOTOPEN;
			}
			else {

				//クローズ処理要求
				res = mDevCom.close(DEVICE_CMD_CLOSE);
				// 何があってもフラグだけはリセットする
				resetFlg();
			}
			return(res);

		}


		//////////////	openEx	//////////////

		/**
		 * [device  openEx()]オープン処理を要求する。
		 * @param drawerNo ドロワー指定(1～4)
		 * @param openMode	 OPEN_MODE(OPENMODE_COMMON or OPENMODE_EXCLUSIVE)
		 * @param hostName		ホスト名
		 * @return		戻り値
		 */
		public int	open(int drawerNo, int openMode, String hostName) {
			int res = Response.SUCCESS;
			//オープン処理（デバイスID 3）
			res = mDevCom.open(DEVICE_CMD_OPEN,
					3,
					drawerNo,
					openMode,
					hostName);
			if (res != Response.SUCCESS) {
				resetFlg();
			}
			// 成功でも失敗でも、OPENされている状態とする
			// 失敗した場合もclose()でクローズ要求を行う
			UnitDevComFlag = 1;
			mDrawerNo = drawerNo;

			return(res);
		}



		//////////// setOpen()	//////////////

		/**
		 * [ドロワー開()]ドロワーをオープンする。<br>
		 * ドロワー番号のチェックは呼び出し元で行う。
		 * @return		戻り値
		 */
		public int setOpen() {
			int res;

			if (UnitDevComFlag == 0) {
				res = Response.ERR_NOTOPEN;
			}
			else {
				byte cmd[] = new byte[64];
				byte[] response = new byte[64];

				// ドロワーオープン依頼
				res = mDevCom.ioctl(DEVICE_CMD_SET, cmd, 0 , response);

			}
			return(res);

		}

	}

}
