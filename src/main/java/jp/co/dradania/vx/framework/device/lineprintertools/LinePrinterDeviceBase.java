package jp.co.dradania.vx.framework.device.lineprintertools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class LinePrinterDeviceBase {
	
	/** 文字セット値 */
	public static final int CHARACTERSET_USA			=	0;
	public static final int CHARACTERSET_FRANCE			=	1;
	public static final int CHARACTERSET_GERMANY		=	2;
	public static final int CHARACTERSET_UK				=	3;
	public static final int CHARACTERSET_DENMARK		=	4;
	public static final int CHARACTERSET_SWEDEN			=	5;
	public static final int CHARACTERSET_ITALY			=	6;
	public static final int CHARACTERSET_SPAIN			=	7;
	public static final int CHARACTERSET_JAPAN			=	8;
	public static final int CHARACTERSET_NORWAY			=	9;
	public static final int CHARACTERSET_DENMARK2		=	10;
	public static final int CHARACTERSET_SPAIN2			=	11;
	public static final int CHARACTERSET_LATINAMERICA	=	12;
	public static final int CHARACTERSET_KOREA			=	13;
	
	/** マルチバイトモード値 */
	public static final int MULTICHARMODE_JIS			=	0;
	public static final int MULTICHARMODE_JISKANJI		=	1;
	public static final int MULTICHARMODE_SHIFTJIS		=	2;
	public static final int MULTICHARMODE_BIG5			=	3;
	public static final int MULTICHARMODE_TIS620		=	4;
	public static final int MULTICHARMODE_ARABIC		=	5;
	
	/** ページモード値 */
	public static final int PAGEMODE_PC437				=	0;
	public static final int PAGEMODE_KANA				=	1;
	public static final int PAGEMODE_PC850				=	2;
	public static final int PAGEMODE_PC860				=	3;
	public static final int PAGEMODE_PC863				=	4;
	public static final int PAGEMODE_PC865				=	5;
	public static final int PAGEMODE_PC866				=	17;
	public static final int PAGEMODE_PC852				=	18;
	public static final int PAGEMODE_PC858				=	19;
	public static final int PAGEMODE_WPC1253			=	24;
	public static final int PAGEMODE_TIS620				=	26;
	public static final int PAGEMODE_PC737				=	29;
	public static final int PAGEMODE_PC862				=	32;
	public static final int PAGEMODE_WPC1257			=	46;
	public static final int PAGEMODE_771				=	47;
	public static final int PAGEMODE_PC720				=	50;
	public static final int PAGEMODE_USER				=	255;
	
	/** 応答コード */
	public class Response {
		/** 成功 */
		public static final int SUCCESS					=	0;
		/** パラメータエラー(不正なパラメータが指定されました) */
		public static final int ERR_PARAMETER			=	-1;
		/** 未オープン */
		public static final int ERR_NOTOPEN				=	-2;
		/** オープンの矛盾 */
		public static final int ERR_OPENCONFLICT		=	-3;
		/** サービスとの接続エラー */
		public static final int ERR_SERVICE_NOTRUNNING	=	-4;
		/** サービス接続エラー */
		public static final int ERR_SERVICE_CONNECTION	=	-5;
		/** 基板接続エラー */
		public static final int ERR_BOARD_NOTRUNNING	=	-6;
		/** 基板接続エラー */
		public static final int ERR_BOARD_CONNECTION	=	-7;
		/** 停電エラー */
		public static final int ERR_POWER_FAILURE		=	-8;
		/** タイムアウト */
		public static final int ERR_TIMEOUT				=	-9;
		/** ESC/POSのエラー1 */
		public static final int ERR_PAPERJAM			=	-103;
		/** ESC/POSのエラー2 */
		public static final int ERR_PAPEREMPTY			=	-104;
		/** ESC/POSのエラー3 */
		public static final int ERR_HEADOPEN			=	-105;
		/** ESC/POSのエラー4 */
		public static final int ERR_OVERHEAT			=	-106;
		/** ESC/POSのエラー5 */
		public static final int ERR_OFFLINE				=	-108;
		/** ESC/POSのエラー6 */
		public static final int ERR_PRINTER_CONNECTION	=	-109;
		/** ESC/POSのエラー7 */
		public static final int ERR_BUSY				=	-112;
		/** ESC/POSのエラー8 */
		public static final int ERR_BUFFEROVER			=	-115;
		/** ESC/POSのエラー9 */
		public static final int ERR_UNRECOVERABLE		=	-116;
		/** ESC/POSのエラー10 */
		public static final int ERR_UNDEFINED			=	-117;
		/** ESC/POSのエラー11 */
		public static final int CANCELED				=	-118;
		
		public Response(){}
	}

	/** 文字セット */
	public enum CharacterSet {
		CHARACTERSET_USA,			/* for USA           　ESC/POSコマンド　ESC R 0 */
		CHARACTERSET_FRANCE,		/* for France        　ESC/POSコマンド　ESC R 1 */
		CHARACTERSET_GERMANY,		/* for Germany       　ESC/POSコマンド　ESC R 2 */
		CHARACTERSET_UK,			/* for UK            　ESC/POSコマンド　ESC R 3 */
		CHARACTERSET_DENMARK,		/* for Denmark 1     　ESC/POSコマンド　ESC R 4 */
		CHARACTERSET_SWEDEN,		/* for Sweden        　ESC/POSコマンド　ESC R 5 */
		CHARACTERSET_ITALY,			/* for Italy         　ESC/POSコマンド　ESC R 6 */
		CHARACTERSET_SPAIN,			/* for Spain 　　　　ESC/POSコマンド　ESC R 7 */
		CHARACTERSET_JAPAN,			/* for Japan         　ESC/POSコマンド　ESC R 8 */
		CHARACTERSET_NORWAY,		/* for Norway        　ESC/POSコマンド　ESC R 9 */
		CHARACTERSET_DENMARK2,		/* for Denmark 2     　ESC/POSコマンド　ESC R 10 */
		CHARACTERSET_SPAIN2,		/* for Spain 2       　ESC/POSコマンド　ESC R 11 */
		CHARACTERSET_LATINAMERICA,	/* for Latin America 　ESC/POSコマンド　ESC R 12 */
		CHARACTERSET_KOREA,			/* for Korea 　　　  ESC/POSコマンド　ESC R 13 */
	}
	
	/** ページモード */
	public enum PageMode {
		PAGEMODE_PC437,		/* PC437:USA, Standard Europe   　ESC/POSコマンド　ESC t 0 */
		PAGEMODE_KANA,		/* Katakana　　　　　　　        　ESC/POSコマンド　ESC t 1 */
		PAGEMODE_PC850,		/* Multilingual                  　ESC/POSコマンド　ESC t 2 */
		PAGEMODE_PC860,		/* Portuguese 　　　     　　　    ESC/POSコマンド　ESC t 3 */
		PAGEMODE_PC863,		/* Canadian-French               　ESC/POSコマンド　ESC t 4 */
		PAGEMODE_PC865,		/* Nordic                        　ESC/POSコマンド　ESC t 5 */
		PAGEMODE_PC866,		/* エストニア/リトアニア/ロシア    ESC/POSコマンド　ESC t 17 */
		PAGEMODE_PC852,		/* ポーランド/スロバキア          　ESC/POSコマンド　ESC t 18 */
		PAGEMODE_PC858,		/* ユーロ記号付PC850   　　　　　 　ESC/POSコマンド　ESC t 19 */
		PAGEMODE_WPC1253, 	/* for Greece                    　ESC/POSコマンド　ESC t 24 */
		PAGEMODE_PC737,		/* Greek 　　                    　ESC/POSコマンド　ESC t 29 */
		PAGEMODE_PC862, 	/* Hebrew 　　                   　ESC/POSコマンド　ESC t 32 */
		PAGEMODE_WPC1257,	/* WPC1257 　　　                 　ESC/POSコマンド　ESC t 46 */
		PAGEMODE_771, 		/* WPC771 　　  　                ESC/POSコマンド　ESC t 47 */
		PAGEMODE_PC720,		/* PC720 　　         　　　      ESC/POSコマンド　ESC t 50 */
		PAGEMODE_TIS620, 	   /* TIS620 　　　   　            ESC/POSコマンド　ESC t 26 */
		PAGEMODE_USER,		/* USER                                             */
	}
	
	/** マルチバイトモード */
	public enum MultiCharMode {
		MULTICHARMODE_JIS,  	/* JIS:Japanese Kanji　    　 　　ESC/POSコマンド　FS &  */
		MULTICHARMODE_JISKANJI,	/* JIS:Chinese Simplified Kanji 　ESC/POSコマンド　FS &  */
		MULTICHARMODE_SHIFTJIS,	/* Shift JIS:Japanese Kanji 　　　 ESC/POSコマンド　FS .  */
		MULTICHARMODE_BIG5,		/* Big-5:Taiwanese Kanji 　　  　　ESC/POSコマンド　FS ( C  */
		MULTICHARMODE_TIS620,	/* TIS620 　　　　　          　  ESC/POSコマンド　ESC t 26 */
		MULTICHARMODE_ARABIC, 	/* Arabic                     　   ESC/POSコマンド　FS & */
	}
	
	/** コードタイプ */
	public enum CodeType {
		CODETYPE_ENGLISH,
		CODETYPE_CHINESE,
		CODETYPE_TAIWANESE,
		CODETYPE_JAPANESE,
		CODETYPE_THAI,
		CODETYPE_ARABIC
	}
	
	/** 文字セット 変換テーブル */
	protected Map<CharacterSet, Integer> mCharacterSetTbl = new HashMap<CharacterSet, Integer>();
	
	/** ページモード 変換テーブル */
	protected Map<PageMode, Integer> mPageModeTbl = new HashMap<PageMode, Integer>();
	
	/** マルチバイトモード 変換テーブル */
	protected Map<MultiCharMode, Integer> mMultiCharModeTbl = new HashMap<MultiCharMode, Integer>();
	
	/** 文字セット */
	protected CharacterSet mCharacterSet;
	
	/** ページモード */
	protected PageMode mPageMode;
	
	/** 行あたりの最大文字数 */
	protected int mWidth;
	
	/** 行あたりの最大文字数配列 */
	protected int[] mLineChars;
	
	/** 左マージン */
	protected int mLeftMargin = 0;
	
	/** フィードライン */
	protected int mFeedLines;
	
	/** 前回のエラー */
	protected int mLastError = 0;
	
	private boolean mChangeLogoMargin = false;

	/** Converter */
	protected LinePrinterConvertBase mLinePrinterConvert;
	
	/** コードタイプ */
	protected CodeType mCodeType = CodeType.CODETYPE_ENGLISH;
	
	/** マルチバイトモード */
	protected MultiCharMode mMulticharMode = MultiCharMode.MULTICHARMODE_JIS;
	
	/** Printerオープン
	 * 
	 * @return 0成功, 0以外:エラーコード
	 */
	public abstract int open();	
	
	/** Printerクローズ
	 * 
	 * @return 0成功, 0以外:エラーコード
	 */
	public abstract int close();
	
	/** プリンタステータスの取得
	 * 
	 * @return 0成功, 0以外:エラーコード
	 */
	public int getStatus() {
		return 0;
	}
	
	/** 文字セットを設定する
	 * 
	 * @return true:設定成功, false:設定失敗(不正な数値)
	 */
	public boolean setCharacterSet(int characterSetValue) {
		Iterator<CharacterSet> iterKey = mCharacterSetTbl.keySet().iterator();
		while (iterKey.hasNext()) {
			CharacterSet key = iterKey.next();
			Integer value = mCharacterSetTbl.get(key);
			if (value == characterSetValue) {
				setCharacterSet(key);
				return true;
			}
		}
		return false;
	}
	
	/** 文字セットを設定する
	 * 
	 * @return true:設定成功, false:設定失敗(テーブルにない文字セット)
	 */
	public boolean setCharacterSet(CharacterSet characterSet)  {
		if (mCharacterSetTbl.get(characterSet)!=null) {
			mCharacterSet = characterSet;
			return true;
		} else {
			return false;
		}
	}
	
	/** ページモード を設定する
	 * 
	 * @return true:設定成功, false:設定失敗(不正な数値)
	 */
	public boolean setPageMode(int pageModeValue) {
		Iterator<PageMode> iterKey = mPageModeTbl.keySet().iterator();
		while (iterKey.hasNext()) {
			PageMode key = iterKey.next();
			Integer value = mPageModeTbl.get(key);
			if (value == pageModeValue) {
				setPageMode(key);
				return true;
			}
		}
		return false;
	}
	
	/** ページモード を設定する
	 * 
	 * @return true:設定成功, false:設定失敗(テーブルにないページモード)
	 */
	public boolean setPageMode(PageMode pageMode)  {
		if (mPageModeTbl.get(pageMode)!=null) {
			mPageMode = pageMode;
			return true;
		} else {
			return false;
		}
	}
	
	/** 行あたりの最大文字数を設定する
	 * 
	 * @param width 行あたりの最大文字数
	 */
	public void setLineChars(int width) {
		setLineChars(width, false);
	}
	
	/** 行あたりの最大文字数を設定する。
	 * 
	 * @param width 行あたりの最大文字数
	 * @param changeLogoMargin ロゴマージン変更の有無
	 */
	public void setLineChars(int width, boolean changeLogoMargin) {
		mWidth = width;
		mChangeLogoMargin = changeLogoMargin;
	}

	public boolean isChangeLogoMargin() {
		return mChangeLogoMargin;
	}
	
	protected LinePrinterDeviceBase() {
		/** マルチバイトモード変換テーブル */
		mMultiCharModeTbl.put(MultiCharMode.MULTICHARMODE_JIS, 0);
		mMultiCharModeTbl.put(MultiCharMode.MULTICHARMODE_JISKANJI, 1);
		mMultiCharModeTbl.put(MultiCharMode.MULTICHARMODE_SHIFTJIS, 2);
		mMultiCharModeTbl.put(MultiCharMode.MULTICHARMODE_BIG5, 3);
		mMultiCharModeTbl.put(MultiCharMode.MULTICHARMODE_TIS620, 4);
		mMultiCharModeTbl.put(MultiCharMode.MULTICHARMODE_ARABIC, 5);		
	}
	
	/** データ送信
	 * 
	 * @param data 送信データ
	 */
	public abstract void write(byte[] data) throws IOException;
	
	/** イメージを指定基板に送信する
	* 
	* 	@param device 指定の基板	
	* 	@return 0成功, 0以外:エラーコード
	*/
	public int setImage(int device, byte[] data) {
		return 0;
	}
	
	/** イメージを送信する
	* 
	* 	@return 0成功, 0以外:エラーコード
	*/
	public int setImage(byte[] data) {
		return 0;
	}
	
	/** プリンタセッション開始時の動作を実装する
	*
	*   @return 0:成功, 0以外:エラーコード	
	*/
	public int openPrinterSession() {
		return 0;
	}
	
	/** プリンタセッション終了時の動作を実装する
	*
	*   @return 0:成功, 0以外:エラーコード	
	*/
	public int closePrinterSession() {
		return 0;
	}
	
	/** 初期化 */
	public void init() throws IOException {
	}
	
	/** 行あたりの最大文字数取得
	 * 
	 * @return 行あたりの最大文字数配列
	 */
	public abstract int[] getLineChars();
	
	/** 変換クラスの設定
	 * 
	 * @param converter
	 */
	public void setConverter(LinePrinterConvertBase converter) {
		mLinePrinterConvert = converter;
	}
	
	/** 変換クラスの取得
	 * 
	 * @return converter
	 */
	public abstract LinePrinterConvertBase getConverter();
	
	/** 左マージンの取得
	* 	@return leftMargin
	*/
	public int getLeftMargin()  {
		return mLeftMargin;
	}
	
	/** フィードラインの取得
	* 	@return FeedLines 
	*/
	public int getFeedLines() {
		return mFeedLines;
	}
	
	/** 前回のエラー
	* 	@return LastError
	*/
	public int getLastError() {
		return mLastError;
	}

	/** コードタイプを設定する
	 * 
	 * @return true:設定成功
	 */
	public boolean setCodeType(CodeType codeType)  {
		mCodeType = codeType;
		mMulticharMode = convertCodeTypeToMultiCharMode(codeType);
		return true;
	}
	
	/** マルチバイトモードを設定する
	 * 
	 * @return true:設定成功, false:設定失敗(不正な数値)
	 */
	public boolean setMulticharMode(int multiCharModeValue) {
		Iterator<MultiCharMode> iterKey = mMultiCharModeTbl.keySet().iterator();
		while (iterKey.hasNext()) {
			MultiCharMode key = iterKey.next();
			Integer value = mMultiCharModeTbl.get(key);
			if (value == multiCharModeValue) {
				setMulticharMode(key);
				return true;
			}
		}
		return false;
	}
	
	/** マルチバイトモードを設定する
	 * 
	 * @return true:設定成功
	 */
	public boolean setMulticharMode(MultiCharMode multiCharMode) {
		mMulticharMode = multiCharMode;
		mCodeType = convertMultiCharModeToCodeType(multiCharMode);
		return true;
	}
	
	private CodeType convertMultiCharModeToCodeType(MultiCharMode multiCharMode) {
		CodeType codeType = CodeType.CODETYPE_ENGLISH;
		switch (multiCharMode) {
		case MULTICHARMODE_JIS:
			codeType = CodeType.CODETYPE_ENGLISH;
			break;
		case MULTICHARMODE_JISKANJI:
			codeType = CodeType.CODETYPE_CHINESE;
			break;
		case MULTICHARMODE_SHIFTJIS:
			codeType = CodeType.CODETYPE_JAPANESE;
			break;
		case MULTICHARMODE_BIG5:
			codeType = CodeType.CODETYPE_TAIWANESE;
			break;
		case MULTICHARMODE_TIS620:
			codeType = CodeType.CODETYPE_THAI;
			break;
		case MULTICHARMODE_ARABIC:
			codeType = CodeType.CODETYPE_ARABIC;
			break;
		}
		
		return codeType;
	}
	
	private MultiCharMode convertCodeTypeToMultiCharMode(CodeType codeType) {
		MultiCharMode multiCharMode = MultiCharMode.MULTICHARMODE_JIS;
		
		switch (codeType) {
		case CODETYPE_ENGLISH:
			multiCharMode = MultiCharMode.MULTICHARMODE_JIS;
			break;
		case CODETYPE_CHINESE:
			multiCharMode = MultiCharMode.MULTICHARMODE_JISKANJI;
			break;
		case CODETYPE_TAIWANESE:
			multiCharMode = MultiCharMode.MULTICHARMODE_BIG5;
			break;
		case CODETYPE_JAPANESE:
			multiCharMode = MultiCharMode.MULTICHARMODE_SHIFTJIS;
			break;
		case CODETYPE_THAI:
			multiCharMode =	MultiCharMode.MULTICHARMODE_TIS620;
			break;
		case CODETYPE_ARABIC:
			multiCharMode =	MultiCharMode.MULTICHARMODE_ARABIC;
			break;
		}
		return multiCharMode;
	}
}
