/*
 * Reads and changes the send and receive buffer sizes of three serial ports on a board through a
 * DeviceCommon channel. The DevCom reference doubles as the open state: open() creates it after
 * checking the device number, and a successful close() sets it to null, so every other method
 * returns ERR_NOTOPEN until open() succeeds. getSerialConfiguration() decodes a 28-byte
 * little-endian reply into SerialConfig objects. setSerialConfiguration() encodes three
 * SerialConfig entries into the same 28-byte layout. resetSerialConfiguration() sends that layout
 * with only the reset flag set.
 */
package jp.co.dradania.vx.framework.device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * RegIO基盤の通信設定（シリアルポートのバッファサイズ）を取得・変更するクラス<br>
 */
public class RegIOBoard {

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
		public static final int ERR_SERVICE_NOTRUNNING  = -4;
		/** サービスアプリが接続できない */
		public static final int ERR_SERVICE_CONNECTION  = -5;
		/** (Linux)基盤が起動していない */
		public static final int ERR_BOARD_NOTRUNNING = -6;
		/** (Linux)基盤が接続できない */
		public static final int ERR_BOARD_CONNECTION = -7;
		/** 電源断 */
		public static final int ERR_POWER_FAILURE    = -8;
		/** タイムアウトエラー */
		public static final int ERR_TIMEOUT          = -9;
	}

	// デバイスNO（open()の引数1）
	/** デバイスNO1 */
	public static final int DEVICE_REGIO_NO1		= 1;
	/** デバイスNO2 */
	public static final int DEVICE_REGIO_NO2		= 2;

	/** デフォルトホスト名 */
	public static final String DEVICE_HOST_LOCALHOST = "localhost";

	/** シリアル設定 */
	public class SerialConfig {
		/**
		 * Port number 1 to 3; getSerialConfiguration() fills it in, and setSerialConfiguration()
		 * uses it to choose the byte offsets for the two sizes.
		 */
		public int    portNo;
		public int    sendBufferSize;
		public int    recvBufferSize;
		/**
		 * Inner non-static class, so a new instance needs an enclosing RegIOBoard; code outside
		 * this class must create it through a board object.
		 */
		public SerialConfig(){
			portNo   = 0; //ポートNO=0は、不正値を表す
			sendBufferSize = 0;
			recvBufferSize = 0;
		}
	}

	/**
	 * OPENモード（common使用）
	 * ＜説明＞
	 * 本MODEを使用して起動されたアプリごとにオープンを行う。
	 */
	public static final int OPENMODE_COMMON     = 1;
	/**
	 * OPENモード（exclusive使用）
	 * ＜説明＞
	 * 本MODEを使用して起動されたアプリのうち、1つのアプリのみオープンを行う。
	 */
	public static final int OPENMODE_EXCLUSIVE  = 2;

	/**
	 * ＜説明＞<br>
	 * デバイスに対してオープン処理を要求する制御コード。<br>
	 */
	private final static int DEVICE_CMD_OPEN		= 0x0001;
	/**
	 * ＜説明＞<br>
	 * デバイスに対してクローズ処理を要求する制御コード。<br>
	 */
	private final static int DEVICE_CMD_CLOSE       = 0x0002;
	/**
	 * ＜説明＞<br>
	 * デバイスの通信パラメータを取得する制御コード。<br>
	 * ＜補足＞<br>
	 * -> [応答パラメータ]（リトルエンディアン）
	 *      4-7       ポート1の送信バッファサイズ
	 *      8-11      ポート1の受信バッファサイズ
	 *      12-15     ポート2の送信バッファサイズ
	 *      16-19     ポート2の受信バッファサイズ
	 *      20-23     ポート3の送信バッファサイズ
	 *      24-27     ポート3の受信バッファサイズ
	 */
	private static final int DEVICE_CMD_GET_CONFIGCOM =	0x0003;
	/**
	 * ＜説明＞<br>
	 * デバイスの通信パラメータを設定する制御コード。<br>
	 * ＜補足＞<br>
	 * -> [コンフィグパラメータ]（リトルエンディアン）<br>
	 *      <p>0 - フラグ(1:リセット)<br>
	 *      4～7 - ポート1の送信バッファサイズ<br>
	 *      8～11 - ポート1の受信バッファサイズ<br>
	 *      12～15 - ポート2の送信バッファサイズ<br>
	 *      16～19 - ポート2の受信バッファサイズ<br>
	 *      20～23 - ポート3の送信バッファサイズ<br>
	 *      24～27 - ポート3の受信バッファサイズ</p>
	 */
	private static final int DEVICE_CMD_SET_CONFIGCOM =	0x0004;

    //////////////////////////////

	/** デバイス共通部（下位層）と連携するためのオブジェクト */
	private DeviceCommon DevCom;

	/** デバイス共通部（下位層）と連携するためのフラグ（オープンしたかどうか） */
	private int DevComFlag;



	/**
	 * コンストラクタ.
	 */
	public RegIOBoard()
	{
		// Leaves DevCom null, which is the not-open state that every public method checks.
		init();		// フラグ類をOFFにする
	}

	//////////////	Minit	//////////////



	/**
	 * 初期化(フラグ類をOFFにする)
	 * @return		戻り値
	 */
	private int	init()
	{
		//フラグ類全てOFFにする
		this.DevComFlag	= 0;
		//DeviceCommon をnullにする
		this.DevCom	= null;
		return(0);
	}




	//////////////	RegIOClose	//////////////


	/**
	 * [制御終了()]サービスに対しクローズ処理を要求する。
	 * 成功した場合は「メンバ変数の初期化」を行う。
	 * @return		戻り値
	 */
	public int	close()
	{
		int res;

		if(DevCom == null)
		{	// OPENされていない
			res = Response.ERR_NOTOPEN;
		}
		else
		{
			//クローズ処理要求
			res = DevCom.close(DEVICE_CMD_CLOSE);
			if( res==0 )
			{	// 成功の場合
				// init() sets DevCom to null, so after a successful close every method returns
				// ERR_NOTOPEN; on failure DevCom is kept and close() can be retried.
				init();
			}
		}
		return(res);
	}



	//////////////	RegIOGetConfigurationCom	//////////////

	/**
	 * [情報取得(基盤通信パラメータ取得)(デバイス)]基盤通信に係る設定情報(バッファサイズ)を取得する。<br>
	 * 事前にopen()を行う必要がある。<br>
	 * @param  configU		[基盤通信パラメータ取得]結果の格納先（要素数3以上）<br>
	 * 							3つのポートの値がセットされる<br>
	 * @return		戻り値<br>
	 */
	public int	getSerialConfiguration(SerialConfig[] configU)
	{
		int res;
		// Four leading bytes that are not read here, plus three ports times two 4-byte sizes: 4 +
		// 3 × 8 = 28.
		int recvLength	= 28;	// 応答メッセージのLength

		if(DevCom == null)
		{	// OPENされていない
			res = Response.ERR_NOTOPEN;
		}
		else
		{

			//パラメータのチェック
			if(    (configU.length < 3)
					){	// パラメータエラー
				// configU must be non-null with at least three slots; slots after index 2 are left
				// untouched.
				res	= Response.ERR_PARAMETER;
			}
			else
			{
				// 取得依頼
				byte response[] = new byte[recvLength];
				// No command bytes are sent (null with length 0); the reply goes into the 28-byte
				// buffer.
				res = DevCom.ioctl(DEVICE_CMD_GET_CONFIGCOM, null,0 , response);
				if( res==0 )
				{
					// The reply is copied into a little-endian ByteBuffer so that getInt() with
					// absolute offsets decodes each size, regardless of the position left by
					// put(). For example, bytes 4-7 = 00 10 00 00 give port 1 a send size of 4096.
					ByteBuffer buffer = ByteBuffer.allocate(response.length);

					//バイトオーダをリトルエンディアンにする
					buffer.order(ByteOrder.LITTLE_ENDIAN);
					//応答をバッファに書き込む
					buffer.put(response);

					//ポート1
					configU[0] = new SerialConfig();
					// Each slot gets a new SerialConfig, replacing whatever the caller had put
					// there.
					configU[0].portNo			= 1;
					configU[0].sendBufferSize	= buffer.getInt(4);
					configU[0].recvBufferSize	= buffer.getInt(8);

					//ポート2
					configU[1] = new SerialConfig();
					configU[1].portNo			= 2;
					configU[1].sendBufferSize	= buffer.getInt(12 );
					configU[1].recvBufferSize	= buffer.getInt(16 );

					//ポート3
					configU[2] = new SerialConfig();
					configU[2].portNo			= 3;
					configU[2].sendBufferSize	= buffer.getInt(20 );
					configU[2].recvBufferSize	= buffer.getInt(24 );
				}
			}
		}

		return(res);
	}

	//////////////	RegIOOpen	//////////////

	/**
	 * 基盤共通のopen()
	 * ＜説明＞
	 * サービスに対しオープン処理を要求する。
	 * @param  deviceNo		デバイスNO(DEVICE_REGIO_NO1 or DEVICE_REGIO_NO2)
	 * @param  openMode		OPEN_MODE(OPENMODE_COMMON or OPENMODE_EXCLUSIVE)
	 * @param hostName		ホスト名（未使用）
	 * @return		戻り値
	 */
	public int	open(int deviceNo,int openMode,String hostName)
	{

		int res;

		// The device number is checked before any DeviceCommon exists, so a bad value leaves the
		// object unchanged.
		switch(deviceNo){
		//deviceNOチェック
		case DEVICE_REGIO_NO1:
		case DEVICE_REGIO_NO2:
			break;
		default:
			return	Response.ERR_PARAMETER;
		}

		// An existing DevCom is reused, so calling open() again on an open object goes through the
		// same lower-layer object.
		if(DevCom == null)
		{
			DevCom	= new DeviceCommon();
		}

		//オープン処理（デバイスID 1、ホスト名は渡さない）
		res = DevCom.open(DEVICE_CMD_OPEN, 1,
				deviceNo, openMode, null);

		// On failure, if no earlier open succeeded, DevCom is dropped so the other methods return
		// ERR_NOTOPEN.
		if(res == 0)
		{
			//オープンフラグオン
			this.DevComFlag	= 1;
		}
		else if(this.DevComFlag == 0)
		{
			this.DevCom	= null;
		}

		return(res);
	}


	//////////////	RegIOResetConfigurationCom	//////////////
	
	/**
	 * [情報変更(基盤通信パラメータリセット)(デバイス)]基盤の通信に係る設定値(バッファサイズ)のリセットを要求する。<br>
	 * @return		戻り値
	 */
	public int	resetSerialConfiguration()
	{
		int res;

		if(DevCom == null)
		{	// OPENされていない
			res = Response.ERR_NOTOPEN;
		}
		else
		{

			//Byte配列初期化
			byte buffer[] = new byte[28]; //コンフィグ用

			//再設定
			buffer[0]= 0x01;
			//再設定要求
			byte[] response = new byte[16];
			// The 28-byte config frame is all zeros except byte 0 = 0x01, the reset flag, so no
			// buffer sizes are sent; the 16-byte reply is not examined, and only the ioctl result
			// is returned.
			res = DevCom.ioctl(DEVICE_CMD_SET_CONFIGCOM, buffer,28 , response);

		}
		return(res);
	}

	//////////////	RegIOConfigureCom	//////////////

	/**
	 * [情報変更(基盤通信パラメータ)(デバイス)]基盤の通信に係る設定情報(バッファサイズ)を変更する。<br>
	 * @param   configU		[情報変更(基盤通信パラメータ)]設定値（要素数3）<br>
	 *                      3つのポートの値を指定する(無変更の場合も値は指定)<br>
	 *                         各構造体のメンバ変数<br>
	 *                         portNo有効範囲 ： 1～3（重複不可）<br>
	 *                         sendBufferSize ： 送信バッファサイズ<br>
	 *                         recvBufferSize ： 受信バッファサイズ<br>
	 * @return		戻り値
	 */
	public int setSerialConfiguration(SerialConfig[] configU)
	{
		// These flags record which port numbers have been seen, so duplicates can be rejected
		// inside the loop and missing ports after it.
		int res;
		boolean portU1 = false;
		boolean portU2 = false;
		boolean portU3 = false;
		//4バイト変換用
		ByteBuffer buffer = ByteBuffer.allocate(4);
		// バイナリの書き込みの順序
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		byte[] byteBuf;

		if(DevCom == null)
		{
			res = Response.ERR_NOTOPEN;
		}
		else
		{
			//パラメータのチェック
			if(configU.length != 3){
				// configU must be non-null; exactly three entries are required, one per port.
				res = Response.ERR_PARAMETER;
			}
			else
			{
				//Byte配列初期化
				byte buffer2[] = new byte[28]; //コンフィグ用

				//要素数回す
				for(int i=0; i<configU.length;i++){
					// portNo picks the offsets: port p writes its send size at 4 + 8(p-1) and its
					// receive size 4 bytes later, so port 2 uses 12 and 16. A portNo outside 1-3
					// falls to default and is skipped; a null entry throws NullPointerException.
					switch(configU[i].portNo){
					case 1:
						if(portU1==false){
							portU1=true;
							//送信バッファサイズ
							buffer.putInt(configU[i].sendBufferSize);
							// array() returns the backing array, so all four little-endian bytes
							// of the int are copied; for example, 256 becomes 00 01 00 00 in
							// buffer2[4..7].
							byteBuf = buffer.array();

							//[4]～[7]の領域に値を入れる。
							int head = 0;
							for (byte s : byteBuf) {
								buffer2[4 + head] = s;
								head++;
							}
							// putInt() leaves the position at 4, the capacity; resetting it lets
							// the next putInt() write from the start instead of throwing
							// BufferOverflowException.
							buffer.position(0);

							//受信バッファサイズ
							buffer.putInt(configU[i].recvBufferSize);
							byteBuf = buffer.array();

							//[8]～[11]の領域に値を入れる。
							head = 0;
							for (byte s : byteBuf) {
								buffer2[8 + head] = s;
								head++;
							}
							// Resets the position again before the next entry reuses the same
							// 4-byte buffer.
							buffer.clear();
							break;
						}
						else{
							// ポートNO重複
							res = Response.ERR_PARAMETER;
							// A repeated port number returns at once, before anything is sent to
							// the device.
							return(res);
						}
					case 2:
						if(portU2==false){
							portU2=true;

							//送信バッファサイズ
							buffer.putInt(configU[i].sendBufferSize);
							byteBuf = buffer.array();
							//[12]～[15]の領域に値を入れる。
							int head = 0;
							for (byte s : byteBuf) {
								buffer2[12 + head] = s;
								head++;
							}
							buffer.position(0);

							//受信バッファサイズ
							buffer.putInt(configU[i].recvBufferSize);
							byteBuf = buffer.array();

							//[16]～[19]の領域に値を入れる。
							head = 0;
							for (byte s : byteBuf) {
								buffer2[16 + head] = s;
								head++;
							}
							buffer.clear();
							break;
						}
						else{
							// ポートNO重複
							res = Response.ERR_PARAMETER;
							return(res);
						}
					case 3:
						if(portU3==false){
							portU3=true;

							//送信バッファサイズ
							buffer.putInt(configU[i].sendBufferSize);
							byteBuf = buffer.array();

							//[20]～[23]の領域に値を入れる。
							int head = 0;
							for (byte s : byteBuf) {
								buffer2[20 + head] = s;
								head++;
							}
							buffer.position(0);

							//受信バッファサイズ
							buffer.putInt(configU[i].recvBufferSize);
							byteBuf = buffer.array();

							//[24]～[27]の領域に値を入れる。
							head = 0;
							for (byte s : byteBuf) {
								buffer2[24 + head] = s;
								head++;
							}
							buffer.clear();
							break;
						}
						else{
							// ポートNO重複
							res = Response.ERR_PARAMETER;
							return(res);
						}
					default:
						break;
					}
				}

				// With exactly three entries and no duplicates, a missing port means that some
				// entry had an out-of-range portNo; for example, ports 1, 2, 5 leave port 3 unset.
				if(portU1 == false || portU2 == false || portU3 == false){
					// 指定されていないポートがある
					res = Response.ERR_PARAMETER;
					return(res);
				}

				//Config設定要求
				byte[] response = new byte[16];
				// Byte 0 of buffer2 stays 0, so this request carries the sizes without the reset
				// flag that resetSerialConfiguration() sets; the 16-byte reply is not read.
				res = DevCom.ioctl(DEVICE_CMD_SET_CONFIGCOM, buffer2, 28,response);
			}
		}
		return(res);
	}

}
