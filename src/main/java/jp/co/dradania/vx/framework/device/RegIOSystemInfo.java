package jp.co.dradania.vx.framework.device;

//////////////////////////////

/**
 * RegIO基盤のシステム管理情報の取得インターフェースAPIクラス。<br>
 * <br>
 * ＜説明＞<br>
 *	ROM番号・ソフトバージョン・USBシリアルを取得する。<br>
 * <br>
 */
public class RegIOSystemInfo {

	//////////////////////////////

	/**
	 * OPENモード（common使用）
	 * <br>
	 * 本MODEを使用して起動されたアプリごとにオープンを行う。
	 */
	public static final int OPENMODE_COMMON     = 1;
	/**
	 * OPENモード（exclusive使用）
	 * <br>
	 * 本MODEを使用して起動されたアプリのうち、1つのアプリのみオープンを行う。
	 */
	public static final int OPENMODE_EXCLUSIVE  = 2;

	/**
	 * デバイス定義
	 * 1 デバイスNO1
	 */
	public static final int DEVICE_REGIO_NO1	= 1;
	/**
	 * デバイス定義
	 * 2 デバイスNO2
	 */
	public static final int DEVICE_REGIO_NO2	= 2;

	/**
	 * デフォルトホスト名<br>
	 */
	public static final String DEVICE_HOST_LOCALHOST = "localhost";

	//////////////////////////////

    /**
     * <b>[戻り値]</b> 処理結果 class.
     */
    public class Response {
        /** 成功 */
        public static final int SUCCESS              =  0;
        /** パラメータエラー */
        public static final int ERR_PARAMETER        = -1;
		/** OPENされていない */
		public static final int ERR_NOTOPEN          = -2;
		/** OPENが競合している */
	    public static final int ERR_OPENCONFLICT     = -3;
		/** サービスアプリが起動していない */
		public static final int ERR_SERVICE_NOTRUNNING	 = -4;
		/** サービスアプリが接続できない */
		public static final int ERR_SERVICE_CONNECTION  = -5;
		/** 基盤が起動していない */
		public static final int ERR_BOARD_NOTRUNNING	 = -6;
		/** 基盤が接続できない */
		public static final int ERR_BOARD_CONNECTION     = -7;
		/** 電源断 */
		public static final int ERR_POWER_FAILURE   = -8;
		/** タイムアウトエラー */
		public static final int ERR_TIMEOUT         = -9;
    }
	
	/**
	 * システム管理情報　class
	 * getAdminInfo()の引数に指定する定義<br>
	 */
	public class AdminInfo{
    /** バージョン種別指定 Binary(RomNo) */
	public static final int VERTYPE_ROMNO = 0;
    /** バージョン種別指定 Binary(SoftVersion) */
	public static final int VERTYPE_SOFTVER = 1;
    /** バージョン種別指定 String(USBシリアル)*/
	public static final int VERTYPE_USB_GETSERIAL = 2;
    /** ソフトID指定（Booter） */
    public static final int SOFTID_BOOTER = 0;
    /** ソフトID指定（メインモジュール） */
    public static final int SOFTID_MAIN = 1;
	}
	
	//////////////	状態識別変数	//////////////

	/**
	 * デバイス共通部（下位層）と連携するためのオブジェクト
	 */
	private DeviceCommon DevCom;

	/**
	 * デバイス共通部（下位層）と連携するためのフラグ（オープンしたかどうか）
	 */
	private int	DevComFlag;

	//////////////////////////////

	/** 制御コード：デバイスに対してオープン処理を要求する制御コード。 */
	private static final int DEVICE_CMD_OPEN		= 0x0001;

	/** 制御コード：デバイスに対してクローズ処理を要求する制御コード。 */
	private static final int DEVICE_CMD_CLOSE		= 0x0002;

	//////////////////////////////

	/** 制御コード：バージョン情報を取得する制御コード。 */
	private static final int DEVICE_CMD_GETVERSION	= 0x0003;
	//////////////	RegIOGetAdminInfo	//////////////

	/**
	 * [情報取得(管理情報)(デバイス)]管理情報をバイナリで取得する。<br>
	 * @param  softid SOFTID_BOOTER or SOFTID_MAIN<br>
	 *				（typeがVERTYPE_ROMNO/VERTYPE_SOFTVERの場合のみ使用）<br>
	 * @param  type	VERTYPE_ROMNO / VERTYPE_SOFTVER / VERTYPE_USB_GETSERIAL<br>
	 * @param  version 取得結果の格納先<br>
	 * @return	戻り値（種別・ソフトIDが想定外の場合はERR_PARAMETER）
	 */
	private int getAdminInfoBin(int softid, int type, byte[] version ) {

		// The result stays ERR_PARAMETER, with no request sent, when version is null or
		// type/softid match no case.
		int result = Response.ERR_PARAMETER;
		if (DevCom==null) {
			result = Response.ERR_NOTOPEN;
		}
		else {
			// 取得依頼
			if (version!=null) {
				// One command byte is chosen from type and softid; softid is ignored for
				// VERTYPE_USB_GETSERIAL.
				byte[] cmd = new byte[1];
				boolean isExecIoctl = false;
				switch (type) {
				case AdminInfo.VERTYPE_ROMNO:
					if (softid == AdminInfo.SOFTID_BOOTER) {
						cmd[0] = (byte) 0x01;
						isExecIoctl = true;
					} else {
						if (softid == AdminInfo.SOFTID_MAIN) {
							cmd[0] = (byte) 0x11;
							isExecIoctl = true;
						} else {
							// 想定外の値の場合、処理を行わない。
							isExecIoctl = false;
						}
					}
					break;

				case AdminInfo.VERTYPE_SOFTVER:
					if (softid == AdminInfo.SOFTID_BOOTER) {
						cmd[0] = (byte) 0x02;
						isExecIoctl = true;
					} else {
						if (softid == AdminInfo.SOFTID_MAIN) {
							cmd[0] = (byte) 0x12;
							isExecIoctl = true;
						} else {
							// 想定外の値の場合、処理を行わない。
							isExecIoctl = false;
						}
					}
					break;

				case AdminInfo.VERTYPE_USB_GETSERIAL:
					cmd[0] = (byte) 0x21;
					isExecIoctl = true;
					break;
				default:
					break;
				}
				if (isExecIoctl) { // 実行できるときだけ
					byte ioctlResponse[] = new byte[128];
					result = DevCom.ioctl(DEVICE_CMD_GETVERSION, cmd, 1, ioctlResponse);
					if (result == 0) {
						int responselen = DevCom.getresponseLen();
						// パラメータはversionに格納する
						for (int i = 0; (i < responselen) && (i < version.length); i++) {
							version[i] = ioctlResponse[i];
						}

					}

				}
			}
		}
		return(result);

	}

	//////////////	Minit	//////////////

	/**
	 * 初期化(フラグ類をOFFにする)
	 * @return		戻り値
	 */
	private int	init() {
		//フラグ類全てOFFにする
		this.DevComFlag	= 0;
		return(0);
	}

	//////////////	RegIOClose	//////////////

	/**
	 * [システム情報制御終了()] クローズ処理を要求する。<br>
     * @return		戻り値
     */
	public int close() {
		int res;

		// DevCom is cleared after a successful close, so the methods here then return ERR_NOTOPEN.
		if (DevCom==null) {
			// OPENされていない
			res	= Response.ERR_NOTOPEN;
		}
		else {
			//クローズ処理要求
			res = DevCom.close(DEVICE_CMD_CLOSE);
			if( res==0 ) {// 成功の場合
				init();
				DevCom = null;
			}
		}
		return(res);

	}
	
	
	//////////////	getAdminInfo	//////////////

	/**
	 * [システム情報(デバイス)の取得]システム情報(バージョン等）を取得する。<br>
	 * @param softid SOFTID_BOOTER or SOFTID_MAIN
	 * @param type VERTYPE_ROMNO / VERTYPE_SOFTVER / VERTYPE_USB_GETSERIAL
	 * @param version 取得結果の格納先（[0]に格納）
	 * @return		戻り値
	 */public int	getAdminInfo(int softid, int type, String[] version )
	{
		int		res;
		// Bytes beyond the reply length stay 0, and these zeros feed the string conversions below.
		byte response[] = new byte[128];

		if (DevCom==null) {
			// OPENされていない
			res	= Response.ERR_NOTOPEN;
		}
		else {
			//配列に取得 読み出し
			res = this.getAdminInfoBin(softid, type , response);

			if( res==0 ) {	// 成功の場合

				int responseLen = DevCom.getresponseLen();

				//出力用変数初期化
				String rtvStr = "";

				//取得したバージョン整形
				//データ判定
				switch (type){
				case AdminInfo.VERTYPE_ROMNO:
					// 0xFFの手前までを有効データとする
					int len = 0;
					// A byte value of -1 is 0xFF. If no 0xFF is found, all 128 bytes are used,
					// including trailing zeros. For example, 31 32 FF gives a length of 2. The
					// conversion uses the platform default charset.
					for (int i=0; i<response.length; i++) {
						if ( response[i] == -1 ) {
							break;
						}
						len++;
					}
					//返却パラメータにセット
					rtvStr = new String(response, 0, len);

					break;

				case AdminInfo.VERTYPE_SOFTVER:
					//返却パラメータにセット
					//最大128バイト分コピーする
					for (int i=0; i<responseLen && i<response.length; i++) {

						if(response[i] != -1) {
							//16進文字列に変換して連結する
							String binVer = String.format("%x", response[i]);
							rtvStr = rtvStr + binVer;
						}else{
							break;
						}

					}
					break;

				case AdminInfo.VERTYPE_USB_GETSERIAL:
					//返却パラメータにセット
					rtvStr = new String(response, 0, Math.min(responseLen, response.length));
					break;

				default:
					break;
				}
				// version must have at least one element. On success it is always written, as ""
				// if no case matched.
				version[0] = rtvStr;
			} // if(res==0)
		} // if (DevCom==null)
		
		return(res);
	}
	
	
	
	
	
	//////////////	RegIOOpen	//////////////
	
	/**
	 * [システム情報制御開始()] サービスに対しオープン処理を要求する。<br>
	 * 	
	 * @param deviceno デバイスNO(DEVICE_REGIO_NO1 or DEVICE_REGIO_NO2)
	 * @param openMode		OPEN_MODE(OPENMODE_COMMON or OPENMODE_EXCLUSIVE)<br>
	 * @param hostName		ホスト名（未使用）
	 * @return		戻り値
	 */
	public int	open(int deviceno, int openMode, String hostName)
	{
		
		int res;

		switch(deviceno){
			//deviceNOチェック
		case DEVICE_REGIO_NO1:
		case DEVICE_REGIO_NO2:
			break;
		default:
			return	Response.ERR_PARAMETER;
		}

		// Each call creates a new DeviceCommon; an earlier open session is closed first.
		if (DevCom != null && this.DevComFlag == 1) {
			close();
		}
		DevCom  =  new  DeviceCommon();

		//オープン処理（デバイスID -16、ホスト名は渡さない）
		res = DevCom.open( DEVICE_CMD_OPEN,
                    	   -16,
				           deviceno,
                           openMode,
                           null );

		if(res == Response.SUCCESS){
			//オープンフラグオン
			this.DevComFlag	= 1;
		}

		return(res);
	}




	/////////////////////////////
	
	
}
