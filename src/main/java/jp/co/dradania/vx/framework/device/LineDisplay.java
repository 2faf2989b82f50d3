/*
 * Drives a customer-facing line display over a serial port by building escape-sequence commands in
 * byte buffers and writing them through SerialCom. One of the open overloads chooses the port, and
 * open_sub connects it and writes any language setup bytes built by
 * getCodeType(ByteArrayOutputStream). Only after that does open_sub set DevComFlag, which the
 * public output methods check before touching the port. Text goes through one of two setText
 * overloads, depending on whether the connected port is COM7: a two-line form padded to 20
 * columns, or a three-line form without padding. Successful text writes and lit backlight colours
 * are kept in mLastData, so setSleep can later relight the display or replay the text.
 */
package jp.co.dradania.vx.framework.device;

import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * ラインディスプレイのデバイスです。（客部2行ディスプレイデバイス）<br>
 * このデバイスのインスタンスには、開く/閉じる/表示/クリア / 省電力機能が対応しています。
 */
public class LineDisplay {

	/** 装置をホストまたはサービス経由で接続する場合に指定します */
	public static final String DEVICE_HOST_LOCALHOST = "localhost";

	private static final byte ESC = 0x1b;
	private static final byte CR = 0x0d;				/* カーソル復帰 */
	private static final byte FS = 0x1c;				/* for convert at multi code */
	private static final byte SQ = (byte)0x27;			/* (') for back ligtht */

	/**
	 * Public backlight codes taken by setBacklight. They are not the bytes sent: those come from
	 * the private BACKLIGHT_ values, so LCD_BACKLIGHT_GREEN (1) goes out as 0x04.
	 */
	public static final int LCD_BACKLIGHT_OFF		= 0;
	public static final int LCD_BACKLIGHT_GREEN		= 1;
	public static final int LCD_BACKLIGHT_WHITE		= 2;
	public static final int LCD_BACKLIGHT_EMEGREEN	= 3;
	public static final int LCD_BACKLIGHT_PINK		= 4;

	/**
	 * Wire values for the backlight command argument, used only by setBacklight. A value of
	 * BACKLIGHT_OFF also decides that the call is not remembered as the last lit colour.
	 */
	private static final byte BACKLIGHT_OFF		= 0x00;
	private static final byte BACKLIGHT_EMEGREEN= 0x01;
	private static final byte BACKLIGHT_PINK	= 0x02;
	private static final byte BACKLIGHT_WHITE	= 0x03;
	private static final byte BACKLIGHT_GREEN	= 0x04;

	/**
	 * Modes for setSleep: LCD_SLEEP_OFF turns the backlight off and LCD_SLEEP_ON restores the last
	 * lit state. Any other value returns ERR_PARAMETER.
	 */
	public static final int LCD_SLEEP_OFF = 1;
	public static final int LCD_SLEEP_ON = 2;

	/**
	 * Bit flags for the control arguments of setText. The COM7 overload matches whole values, so
	 * HEIGHT|REVERSE = 3 is its own case, while the three-line overload tests only the SCROLL bit.
	 */
	public static final int LCD_CONTROL_NORMAL		= 0x00;
	public static final int LCD_CONTROL_HEIGHT		= 0x01;
	public static final int LCD_CONTROL_REVERSE		= 0x02;
	public static final int LCD_CONTROL_SCROLL		= 0x04;

	/**
	 * 共有モードでデバイスを開いたことを表します
	 */
	public static final int OPENMODE_COMMON = 1;
	/**
	 * 排他モードでデバイスを開いたことを表します
	 */
	public static final int OPENMODE_EXCLUSIVE = 2;

	/**
	 * COM1を指定します
	 */
	public static final int SERIAL_TYPE_COM1	= 1;
	/**
	 * COM2を指定します
	 */
	public static final int SERIAL_TYPE_COM2	= 2;
	/**
	 * COM3を指定します
	 */
	public static final int SERIAL_TYPE_COM3	= 3;
	/**
	 * COM4を指定します
	 */
	public static final int SERIAL_TYPE_COM4	= 4;
	/**
	 * COM5を指定します
	 */
	public static final int SERIAL_TYPE_COM5	= 5;
	/**
	 * COM6を指定します
	 */
	public static final int SERIAL_TYPE_COM6	= 6;
	/**
	 * COM7を指定します
	 */
	public static final int SERIAL_TYPE_COM7	= 7;

	/**
	 * Set to 1 only by a fully successful open_sub and back to 0 by close. While it is 0, clear,
	 * close, setBacklight, setSleep and both setText overloads return ERR_NOTOPEN, which before
	 * any open also keeps them from using the still-null mCom.
	 */
	private int DevComFlag;
	private SerialCom mCom = null;

	/**
	 * Last successfully written lines, controls and lit backlight colour, read back by setSleep.
	 */
	private LastSetData mLastData;

	/**
	 * Serial settings passed unchanged to connectCom in open_sub. They are set only in ldinit, so
	 * every open uses the same values.
	 */
	private int mBaudRate;
	private int mBitLen;
	private int mParityBit;
	private int mStopBit;
	private int mFlowCntl;

	/**
	 * Language chosen at open. When null, getCodeType derives it from the default locale on COM7
	 * and sends no language command on other ports.
	 */
	private CodeType mCodeType = null;

	public enum CodeType {
		CODETYPE_ENGLISH,				// 英語(standard)
		CODETYPE_CHINESE,				// 中国(ChineseSimplified)
		CODETYPE_TAIWANESE,				// 台湾(ChineseTraditional)
		CODETYPE_JAPANESE,				// 日本語
		CODETYPE_THAI,					// タイ語
		CODETYPE_ARABIC,				// アラビア語
	}

	/**
	 * Sentinel returned by getCharacterSet and getCodePage meaning no command is sent. As -1 it
	 * cannot clash with a real byte argument from 0 to 255.
	 */
	private final int DEFAULT_CODE = -1;

	/**
	 * Argument for the ESC 'R' command on ports other than COM7. Thai and Arabic give 0x00; every
	 * other language gives DEFAULT_CODE, so no command is written for it.
	 */
	private int getCharacterSet(CodeType codeType) {
		int characterSet = DEFAULT_CODE;
		switch (codeType) {
			case CODETYPE_ENGLISH:
			case CODETYPE_CHINESE:
				break;
			case CODETYPE_TAIWANESE:
				break;
			case CODETYPE_JAPANESE:
				break;
			case CODETYPE_THAI:
			case CODETYPE_ARABIC:
				characterSet = 0x00;
				break;
		}
		return characterSet;
	}

	/**
	 * Argument for the ESC 't' command on ports other than COM7: Thai gives 0x1a and Arabic 0x19.
	 * The remaining languages give DEFAULT_CODE, so no command is written for them.
	 */
	private int getCodePage(CodeType codeType) {
		int codePage = DEFAULT_CODE;
		switch (codeType) {
			case CODETYPE_ENGLISH:
				break;
			case CODETYPE_CHINESE:
				break;
			case CODETYPE_TAIWANESE:
				break;
			case CODETYPE_JAPANESE:
				break;
			case CODETYPE_THAI:
				codePage = 0x1a;
				break;
			case CODETYPE_ARABIC:
				codePage = 0x19;
				break;
		}
		return codePage;
	}

	/**
	 * Maps the default locale to a CodeType, testing the language first and then the country. For
	 * example, zh with country TW gives CODETYPE_TAIWANESE and zh with any other country gives
	 * CODETYPE_CHINESE. Korean (ko) also gives CODETYPE_CHINESE, and an unmatched language falls
	 * back to CODETYPE_ENGLISH.
	 */
	private CodeType getCodeType() {
		CodeType codeType;
		String country = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();

		if (language.equals(Locale.JAPANESE.getLanguage())) {
			codeType = CodeType.CODETYPE_JAPANESE;
		} else if (language.equals(Locale.CHINESE.getLanguage()) ||
				language.equals(Locale.TRADITIONAL_CHINESE.getLanguage())) {
			if (country.equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
				codeType = CodeType.CODETYPE_TAIWANESE;
			} else {
				codeType = CodeType.CODETYPE_CHINESE;
			}
		} else if (language.equals(Locale.KOREAN.getLanguage())) {
			codeType = CodeType.CODETYPE_CHINESE;
		} else if (language.equals("th")) {
			codeType = CodeType.CODETYPE_THAI;
		} else if (language.equals("ar")) {
			codeType = CodeType.CODETYPE_ARABIC;
		} else {
			codeType = CodeType.CODETYPE_ENGLISH;
		}

		return codeType;
	}

	/**
	 * Appends the language setup commands to the given stream and returns that same stream. It
	 * calls mCom.getComNo(), so mCom must already be assigned; open_sub calls it only after
	 * assigning mCom.
	 */
	private ByteArrayOutputStream getCodeType(ByteArrayOutputStream byteArrayOutputStream) {
		if (mCom.getComNo() == SERIAL_TYPE_COM7) {
			CodeType codeType = mCodeType;
			if (codeType == null) {
				codeType = getCodeType();
			}

			// On COM7 each language writes an ESC 'R', an ESC 't' and one or two FS-prefixed
			// commands, each with its own arguments. Chinese and Taiwanese produce identical
			// bytes, and CODETYPE_ENGLISH falls to the default case.
			switch (codeType) {
				case CODETYPE_CHINESE:
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('R');
					byteArrayOutputStream.write(0x00);
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('t');
					byteArrayOutputStream.write(0x13);
					byteArrayOutputStream.write(FS);
					byteArrayOutputStream.write('&');
					byteArrayOutputStream.write(0x01);
					break;

				case CODETYPE_TAIWANESE:
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('R');
					byteArrayOutputStream.write(0x00);
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('t');
					byteArrayOutputStream.write(0x13);
					byteArrayOutputStream.write(FS);
					byteArrayOutputStream.write('&');
					byteArrayOutputStream.write(0x01);
					break;

				case CODETYPE_JAPANESE:
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('R');
					byteArrayOutputStream.write(0x08);
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('t');
					byteArrayOutputStream.write(0x01);
					byteArrayOutputStream.write(FS);
					byteArrayOutputStream.write('&');
					byteArrayOutputStream.write(0x00);
					byteArrayOutputStream.write(FS);
					byteArrayOutputStream.write('C');
					byteArrayOutputStream.write(0x01);
					break;

				case CODETYPE_THAI:
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('R');
					byteArrayOutputStream.write(0x00);
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('t');
					byteArrayOutputStream.write(0x1a);
					byteArrayOutputStream.write(FS);
					byteArrayOutputStream.write('.');
					byteArrayOutputStream.write(FS);
					byteArrayOutputStream.write('C');
					byteArrayOutputStream.write(0x00);
					break;

				case CODETYPE_ARABIC:
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('R');
					byteArrayOutputStream.write(0x00);
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('t');
					byteArrayOutputStream.write(0x32);
					byteArrayOutputStream.write(FS);
					byteArrayOutputStream.write('.');
					byteArrayOutputStream.write(FS);
					byteArrayOutputStream.write('C');
					byteArrayOutputStream.write(0x00);
					break;

				default:
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('R');
					byteArrayOutputStream.write(0x00);
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('t');
					byteArrayOutputStream.write(0x13);
					byteArrayOutputStream.write(FS);
					byteArrayOutputStream.write('.');
					byteArrayOutputStream.write(FS);
					byteArrayOutputStream.write('C');
					byteArrayOutputStream.write(0x00);
					break;
			}
		}
		else {
			// Other ports send nothing unless a CodeType was passed to open. For CODETYPE_THAI
			// this writes ESC 'R' 0x00 and then ESC 't' 0x1a, six bytes in all. For
			// CODETYPE_JAPANESE both lookups return DEFAULT_CODE, so the stream stays empty and
			// open_sub skips the write.
			if (mCodeType != null) {
				int codeType = getCharacterSet(mCodeType);
				if (codeType != DEFAULT_CODE) {
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('R');
					byteArrayOutputStream.write(codeType);
				}

				codeType = getCodePage(mCodeType);
				if (codeType != DEFAULT_CODE) {
					byteArrayOutputStream.write(ESC);
					byteArrayOutputStream.write('t');
					byteArrayOutputStream.write(codeType);
				}
			}
		}

		return byteArrayOutputStream;
	}

	/**
	 * Prepares one line for the three-line setText. A null line becomes an empty array and Arabic
	 * text gets byte swaps; any other input is returned as the same array, without copying.
	 */
	private byte[] getOutputBytes(byte[] outputBytes) {
		byte[] returnBytes = null;
		if (outputBytes == null) {
			outputBytes = "".getBytes();
			returnBytes = outputBytes;
		}
		else {
			if (mCodeType != null) {
				// Swaps two byte pairs, 0xbd with 0xe9 and 0xc8 with 0xea, into a new array, so
				// the caller's input is left as it was. For example, {0x41, 0xbd} becomes {0x41,
				// 0xe9}, and applying the swap twice gives back the original bytes.
				if (mCodeType == CodeType.CODETYPE_ARABIC) {
					// アラビア語表示用に一部の文字コードを入れ替える
					byte[] tempBytes = new byte[outputBytes.length];
					for (int i=0; i<outputBytes.length; i++) {
						switch (outputBytes[i]) {
							case (byte)0xbd:
								tempBytes[i] = (byte)0xe9;
								break;
							case (byte)0xc8:
								tempBytes[i] = (byte)0xea;
								break;
							case (byte)0xe9:
								tempBytes[i] = (byte)0xbd;
								break;
							case (byte)0xea:
								tempBytes[i] = (byte)0xc8;
								break;
							default:
								tempBytes[i] = outputBytes[i];
								break;
						}
					}
					returnBytes = tempBytes;
				} else {
					returnBytes = outputBytes;
				}
			}
			else {
				returnBytes = outputBytes;
			}
		}
		return returnBytes;
	}
	
	/**
	 * SerialComを使用するLineDisplayクラスです
	 */
	public LineDisplay() {
		ldinit();
	}

	/**
	 * Resets to the closed state: DevComFlag 0, no port, the default serial settings and an empty
	 * LastSetData whose backlight is notdefined. It always returns 0, and the constructor ignores
	 * the result.
	 */
	private int ldinit() {
		DevComFlag = 0;
		int ret = 0;

		mCom = null;

		mBaudRate = 4;
		mBitLen = 8;
		mParityBit = 0;
		mStopBit = 0;
		mFlowCntl = 0;

		mLastData = new LastSetData();
		mLastData.init();

		return ret;
	}

	/**
	 * オープンメソッドです
	 * @param serial ポートを指定します
	 * @param openmode 使用モード
	 * @param strDevice ホスト名(localhost or hostname)
	 * @param ct 国
	 * @return レスポンス
	 */
	private int open_sub(int serial, int openmode, String strDevice, CodeType ct) {
		// Opens the port in stages: open, connectCom, setControl(9), then the language command.
		// When a later stage fails, it tears down what the earlier stages set up. DevComFlag
		// becomes 1 only if every stage returned 0; otherwise the failing stage's code is
		// returned.
		SerialCom com = new SerialCom();
		int ret = 0;
		switch ( serial ){
			case SERIAL_TYPE_COM1:			/* 1:COM1 */
			case SERIAL_TYPE_COM2:			/* 2:COM2 */
			case SERIAL_TYPE_COM3:			/* 3:COM3 */
			case SERIAL_TYPE_COM4:			/* 4:COM4 */
			case SERIAL_TYPE_COM5:			/* 5:COM5 */
			case SERIAL_TYPE_COM6:			/* 6:COM6 */
			case SERIAL_TYPE_COM7:
				ret = com.open( serial, openmode, strDevice );
				if( ret == 0 ){
					ret = com.connectCom(mBaudRate,mBitLen,mParityBit,mStopBit,mFlowCntl);
					if( ret == 0 ){
						// mCom is assigned before setControl so that the language write below, and
						// later the public methods, use this connection.
						mCom = com;
						ret = mCom.setControl(9);
						if(ret != 0) {
							Log.e(getClass().getSimpleName(), "open() error " + ret);
							mCom.disconnectCom();
							mCom.close();
						} else if (ret != 0) {
							close();
						}
					} else {
						com.close();
					}
				}
				if( ret == 0 ){
					// mCodeType must be stored before getCodeType builds the command, because both
					// of its branches read it.
					mCodeType = ct;
					ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
					byteStream = getCodeType(byteStream);
					byte cmd[] = byteStream.toByteArray();
					// An empty command, for example a Japanese CodeType on a port other than COM7,
					// skips the write and leaves ret at 0.
					if (cmd.length > 0) {
						ret = mCom.writeData(cmd, cmd.length);
						if (ret != 0) {
							mCom.disconnectCom();
							mCom.close();
						}
					}
				}
				if (ret == 0) {
					DevComFlag = 1;
				}
				break;
			default:
				// A port outside 1 to 7 fails here without opening anything.
				ret = Response.ERR_PARAMETER;
				break;
		}
		return ret;
	}

	/**
	 * クリアメソッドです
	 * @return レスポンス
	 */
	public int clear(){
		int ret;

		// Blanks the display by writing empty lines with control 0 through the setText overload
		// that matches the port; on COM7 each line goes out as 20 spaces. This also overwrites the
		// remembered text that setSleep would replay.
		if (DevComFlag == 0){
			ret = Response.ERR_NOTOPEN;
		}
		else {
			if (mCom.getComNo() == SERIAL_TYPE_COM7){
                ret = setText("".getBytes(),"".getBytes(),0,0);
            }
			else {
				ret = setText("".getBytes(),"".getBytes(),"".getBytes(),0,0);
			}

			if (ret != 0){
				Log.e(getClass().getSimpleName(), "clear() error " + ret);
			}
		}

		return ret;
	}

	/**
	 * Deviceを閉じます
	 * @return レスポンス
	 */
	public int close(){
		int ret;
		if (DevComFlag == 0) {
			ret = Response.ERR_NOTOPEN;
		}
		else {
			// DevComFlag is cleared first, so the display counts as closed even if disconnecting
			// fails. In that case the port is still closed, but the disconnect error is what gets
			// returned.
			DevComFlag = 0;
			ret = mCom.disconnectCom();
			if( ret != 0 ){
				mCom.close();
			} else {
				ret = mCom.close();
			}
		}
		return ret;
	}

	/**
	 * 指定したホストとポートでDeviceを開きます
	 * @param serial ポートを指定します
	 * @param openmode 使用モード
	 * @param strDevice ホスト名(localhost or hostname)
	 * @return レスポンス
	 */
	public int open(int serial, int openmode, String strDevice){
		return open(serial, openmode, strDevice, null);
	}

	/**
	 * 指定したホストとポートでDeviceを開きます
	 * @param serial ポートを指定します
	 * @param openmode 使用モード
	 * @param strDevice ホスト名(localhost or hostname)
	 * @param ct 国
	 * @return レスポンス
	 */
	public int open(int serial, int openmode, String strDevice, CodeType ct){
		// A COM7 number passed here returns ERR_PARAMETER without opening. COM7 is reached only
		// through open(openmode, name, ct).
		int ret = Response.ERR_PARAMETER;

		// Ports 1 to 6 and any unlisted value go to open_sub, which itself rejects values outside
		// 1 to 7 with ERR_PARAMETER.
		switch(serial){
			case SERIAL_TYPE_COM1:
			case SERIAL_TYPE_COM2:
			case SERIAL_TYPE_COM3:
			case SERIAL_TYPE_COM4:
			case SERIAL_TYPE_COM5:
			case SERIAL_TYPE_COM6:
			default:
				ret = open_sub(serial, openmode, strDevice, ct);
				break;
			case SERIAL_TYPE_COM7:
				break;
		}

		return ret;
	}

	/**
	 * 指定したポートでLocalhostで開きます
	 * @param openmode 使用モード
	 * @param name ホスト名(localhost or hostname)
	 * @return レスポンス
	 */
	public int open(int openmode, String name){
		return open(openmode, name, null);
	}

	/**
	 * 指定したポートでLocalhostで開きます
	 * @param openmode 使用モード
	 * @param name ホスト名(localhost or hostname)
	 * @param ct 国
	 * @return レスポンス
	 */
	public int open(int openmode, String name, CodeType ct){
		int ret = Response.ERR_PARAMETER;
		// Picks the port by device model: COM7 when Build.MODEL equals the fixed model string,
		// COM3 otherwise. This is the only path that reaches open_sub with COM7, so the two-line
		// setText works only on that model.
		if(Build.MODEL.equals("V-R200")) {
			ret = open_sub(SERIAL_TYPE_COM7, openmode, name, ct);
		}else {
			ret = open_sub(SERIAL_TYPE_COM3, openmode, name, ct);
		}
		return ret;
		
	}

	/**
	 * open時の初期化処理です
	 * @return レスポンス
	 */
	protected int openInit() {
		// Sends ESC '@' and the language setup commands together in one write. In this class it is
		// called only from setSleep, which ignores its result.
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

		byteStream.write(ESC);
		byteStream.write('@');

		byteStream = getCodeType(byteStream);

		byte[] cmd = byteStream.toByteArray();
		int result = mCom.writeData(cmd, cmd.length);
		if (result != 0) {
			Log.e(getClass().getSimpleName(), "open initialize error " + result);
		}

		return result;
	}
	
	/**
	 * バックライトをセットします
	 * @param backlight_notOff LCD_BACKLIGHT_xx(OFF,GREEN,WHITE,EMEGREEN,PINK)
	 * @return レスポンス
	 */
	public int setBacklight(int backlight_notOff){
		int commandBacklight;
		int ret;

		if (DevComFlag == 0) {
			ret = Response.ERR_NOTOPEN;
		} else {
			// Translates the public code into the wire byte. An unknown value returns
			// ERR_PARAMETER before anything is written.
			switch (backlight_notOff) {
				case LCD_BACKLIGHT_OFF:
					commandBacklight = BACKLIGHT_OFF;
					break;
				case LCD_BACKLIGHT_GREEN:
					commandBacklight = BACKLIGHT_GREEN;
					break;
				case LCD_BACKLIGHT_WHITE:
					commandBacklight = BACKLIGHT_WHITE;
					break;
				case LCD_BACKLIGHT_EMEGREEN:
					commandBacklight = BACKLIGHT_EMEGREEN;
					break;
				case LCD_BACKLIGHT_PINK:
					commandBacklight = BACKLIGHT_PINK;
					break;
				default:
					return Response.ERR_PARAMETER;
			}

			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

			byteStream.write(ESC);
			byteStream.write(SQ);
			byteStream.write(commandBacklight);

			byte[] cmd = byteStream.toByteArray();
			ret = mCom.writeData(cmd, cmd.length);
			if (ret == 0){
				// Only lit colours are remembered, so turning the backlight off keeps the earlier
				// colour available for setSleep(LCD_SLEEP_ON).
				if (commandBacklight != BACKLIGHT_OFF){
					mLastData.backlight_notOff = backlight_notOff;
				}
			} else {
				Log.e(getClass().getSimpleName(), "setBacklight error " + ret);
			}
		}

		return ret;
	}

	/**
	 * スリープメソッドです
	 * @param mode スリープモード
	 * @return レスポンス
	 */
	public int setSleep(int mode) {
		int ret = Response.ERR_PARAMETER;

		if (DevComFlag == 0) {
			ret = Response.ERR_NOTOPEN;
		} else {
			switch (mode) {
				case LCD_SLEEP_OFF:
					ret = setBacklight(LCD_BACKLIGHT_OFF);
					break;
				case LCD_SLEEP_ON:
					// When a colour is remembered, waking simply relights it. Otherwise the device
					// is reinitialised with openInit and the last text and controls are written
					// again. If no text was ever shown the lines are null, which both setText
					// overloads treat as empty.
					if (mLastData.backlight_notOff != LastSetData.notdefined) {
						ret = setBacklight(mLastData.backlight_notOff);
					} else {
						openInit();
						if (mCom.getComNo() == SERIAL_TYPE_COM7){
		                    ret = setText(mLastData.line1,
		                            mLastData.line2,
		                            mLastData.control1,
		                            mLastData.control2);
		                }
						else {
							ret = setText(mLastData.line1,
											mLastData.line2,
											mLastData.line3,
											mLastData.control1,
											mLastData.control2);
						}
					}
					break;
			}
		}

		return ret;
	}

	/**
	 * V-R200専用 文字列の表示をします
	 * @param line1 表示する文字
	 * @param line2 表示する文字
	 * @param control1 line1のControl
	 * @param control2 line2のControl
	 * @return レスポンス
	 */
	public int setText(byte[] line1, byte[] line2, int control1, int control2){
		if (DevComFlag == 0) {
			return Response.ERR_NOTOPEN;
		}

		int ret = Response.ERR_PARAMETER;

		if (mCom.getComNo() != SERIAL_TYPE_COM7){
			return ret;
		}

		int line1Control;
		int line2Control;

		if (line1 == null) {
			line1 = "".getBytes();
		}

		if (line2 == null) {
			line2 = "".getBytes();
		}

		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

		byteStream.write(ESC);
		byteStream.write('Q');
		switch (control1) {
			case LCD_CONTROL_NORMAL:
				line1Control = 'A';
				break;
			case LCD_CONTROL_HEIGHT:
				line1Control = 'I';
				break;
			case LCD_CONTROL_REVERSE:
				line1Control = 'E';
				break;
			case LCD_CONTROL_REVERSE | LCD_CONTROL_HEIGHT:
				line1Control = 'M';
				break;
			default:
				line1Control = 'A';
				break;
		}
		byteStream.write(line1Control);

		int sndLen = 0;
		// At most 256 bytes of text are sent, and shorter text is padded with spaces up to 20
		// bytes. For example, "ABC" with control 3 is sent as ESC 'Q' 'M', then ABC, 17 spaces and
		// CR: 23 bytes in all.
		if (line1.length < 256) {
			sndLen = line1.length;
		} else {
			sndLen = 256;
		}
		byteStream.write(line1, 0, sndLen);

		while(sndLen < 20) {
			byteStream.write(' ');
			sndLen++;
		}
		byteStream.write(CR);

		byte[] send = byteStream.toByteArray();
		int result_line1 = mCom.writeData(send, send.length);
		if (result_line1 == 0){
			// The untruncated, unpadded input is copied, so later changes to the caller's array do
			// not alter what setSleep replays.
			mLastData.line1 = line1.clone();
			mLastData.control1 = control1;
			ret = 0;
		} else {
			Log.e(getClass().getSimpleName(), "setText error " + result_line1);
			ret = result_line1;
		}


		byteStream = new ByteArrayOutputStream();

		byteStream.write(ESC);
		byteStream.write('Q');
		switch (control2) {
			case LCD_CONTROL_REVERSE:
				line2Control = 'F';
				break;
			default:
				line2Control = 'B';
				break;
		}
		byteStream.write(line2Control);

		sndLen = 0;
		if (line2.length < 256) {
			sndLen = line2.length;
		} else {
			sndLen = 256;
		}
		byteStream.write(line2, 0, sndLen);

		while(sndLen < 20) {
			byteStream.write(' ');
			sndLen++;
		}
		byteStream.write(CR);

		send = byteStream.toByteArray();
		int result_line2 = mCom.writeData(send, send.length);
		if (result_line2 == 0){
			mLastData.line2 = line2.clone();
			mLastData.control2 = control2;
		} else {
			Log.e(getClass().getSimpleName(), "setText error " + result_line2);
			ret = result_line2;
		}
		return ret;
	}

	/**
	 * COM7以外で3行の文字列の表示をします
	 * @param line1 表示に使用する文字(Array)
	 * @param line2 表示に使用する文字(Array)
	 * @param line3 表示に使用する文字(Array)
	 * @param control1 line1のControl
	 * @param control2 line2のControl
	 * @return レスポンス
	 */
	public int setText(byte[] line1, byte[] line2, byte[] line3,
			int control1, int control2){
		if (DevComFlag == 0) {
			return Response.ERR_NOTOPEN;
		}

		int ret = Response.ERR_PARAMETER;

		if (mCom.getComNo() == SERIAL_TYPE_COM7){
			return ret;
		}

		ret = Response.SUCCESS;

		int sndLen = 0;

		// Null lines become empty arrays and Arabic text is byte-swapped before sending, so
		// mLastData holds the swapped bytes.
		line1 = getOutputBytes(line1);
		line2 = getOutputBytes(line2);
		line3 = getOutputBytes(line3);

		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

		byteStream.write(ESC);
		byteStream.write('Q');
		if ((control1 & LCD_CONTROL_SCROLL) == 0) {
			byteStream.write('A');
		} else {
			byteStream.write('D');
		}

		sndLen = line1.length;
		if (sndLen >= 256) {
			sndLen = 256;
		}
		byteStream.write(line1, 0, sndLen);

		byteStream.write(CR);

		byte[] send = byteStream.toByteArray();
		int result_line1 = mCom.writeData(send, send.length);
		if (result_line1 == 0){
			mLastData.line1 = line1.clone();
			mLastData.control1 = control1;
		} else {
			Log.e(getClass().getSimpleName(), "setText error " + result_line1);
			ret = result_line1;
		}


		byteStream = new ByteArrayOutputStream();

		byteStream.write(ESC);
		byteStream.write('Q');
		if ((control2 & LCD_CONTROL_SCROLL) == 0) {
			byteStream.write('B');
		} else {
			byteStream.write('E');
		}

		sndLen = line2.length;
		if (sndLen >= 256) {
			sndLen = 256;
		}
		byteStream.write(line2, 0, sndLen);

		byteStream.write(CR);

		send = byteStream.toByteArray();
		int result_line2 = mCom.writeData(send, send.length);
		if (result_line2 == 0){
			mLastData.line2 = line2.clone();
			mLastData.control2 = control2;
		} else {
			Log.e(getClass().getSimpleName(), "setText error " + result_line2);
			ret = result_line2;
		}

		byteStream = new ByteArrayOutputStream();

		byteStream.write(ESC);
		byteStream.write('Q');

		byteStream.write('C');

		sndLen = line3.length;
		if (sndLen >= 20) {
			sndLen = 20;
		}
		byteStream.write(line3, 0, sndLen);

		byteStream.write(CR);

		send = byteStream.toByteArray();
		int result_line3 = mCom.writeData(send, send.length);
		// As with the other lines, a failure here replaces ret, so the code returned is that of
		// the last line that failed.
		if (result_line3 == 0){
			mLastData.line3 = line3.clone();
		} else {
			Log.e(getClass().getSimpleName(), "setText error " + result_line3);
			ret = result_line3;
		}

		return ret;
	}

	/**
	 * Holds what setSleep needs to restore the display. notdefined is (byte)0xff, which becomes -1
	 * when stored in the int backlight_notOff and compares equal to it again in setSleep.
	 */
	private class LastSetData {
		public static final byte notdefined = (byte)0xff;

		public byte[] line1;
		public byte[] line2;
		public byte[] line3;
		public int control1;
		public int control2;
		public int backlight_notOff;

		public void init() {
			this.line1 = null;
			this.line2 = null;
			this.line3 = null;
			this.control1 = 0;
			this.control2 = 0;
			this.backlight_notOff = notdefined;
		}
	}

	/**
	 * LineDisplayのレスポンスを定義した汎用定数です
	 */
	public class Response {
		/** 正常に完了しました。 */
		public static final int SUCCESS						 	=  0;
		/** パラメータに不備があります。 */
		public static final int ERR_PARAMETER					= -1;
		/** オープンされていません。 */
		public static final int ERR_NOTOPEN						= -2;
		/** 排他設定でオープンが複数行われました。 */
		public static final int ERR_OPENCONFLICT				= -3;
		/** JavaPOSサービスが動いていません。 */
		public static final int ERR_SERVICE_NOTRUNNING			= -4;
		/** JavaPOSサービスと接続できません。 */
		public static final int ERR_SERVICE_CONNECTION			= -5;
		/** 動作しているか、名前が正しいか確認してください。 */
		public static final int ERR_BOARD_NOTRUNNING			= -6;
		/** 接続に失敗しました。接続設定・ケーブルの接続を確認して下さい。 */
		public static final int ERR_BOARD_CONNECTION			= -7;
		/** 電源が入っていません。 */
		public static final int ERR_POWER_FAILURE				= -8;
		/** デバイスとの通信に失敗しました。 */
		public static final int ERR_TIMEOUT						= -9;
	}

}
