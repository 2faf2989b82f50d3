/*
 * Converts abstract print requests (text with embedded escape tags, line feeds, paper feeds, cuts,
 * drawer pulses, barcodes, QR codes, stored logos and registered bitmaps) into printer command
 * bytes for the up-400 printer. Each converter method appends one or more byte arrays to the
 * caller's command buffer and returns it, so calls can be chained in print order. Several methods
 * append CR LF to the tail of the previous entry rather than adding a new one, so each entry's
 * contents depend on what came after it. Bitmaps registered with setBitmap(int, Bitmap) are kept
 * in imageMap until printBitmap looks them up by number. The character magnification set by
 * printNormal is kept in fields between calls.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * up-400プリンタ用コンバータクラス
 * 
 */
public class ConvertUp400 extends LinePrinterConvertBase {

	/**
	 * コンストラクタ
	 * 
	 * @param encoding 文字コード
	 */
	public ConvertUp400(String encoding) {
		super(encoding);
		// Encoding names other than these six set no flag on mEncoding; a null encoding throws
		// NullPointerException here.
		if(encoding.equals("ISO-8859-1")) {
			mEncoding.setPC858(true);
		} else if(encoding.equals("GB2312")) {
			mEncoding.setGB2312(true);
		} else if(encoding.equals("BIG5")){
			mEncoding.setBIG5(true);
		}  else if(encoding.equals("MS932")){
			mEncoding.setSJIS(true);
		} else if(encoding.equals("TIS620")) {
			mEncoding.setTIS620(true);
		} else if(encoding.equals("CP864")) {
			mEncoding.setCP864(true);
		}
	}

	/**
	 * 登録済みイメージデータ(キー：イメージ番号)
	 */
	protected HashMap<Integer, ImageData> imageMap = new HashMap<Integer, ImageData>();
	
	
	/**
	 * @iso.command		LF
	 * @iso.code		0x0A
	 */
	static final private byte LF = 0x0A;

	/**
	 * @iso.command		CR
	 * @iso.code		0x0D
	 */
	static final private byte CR = 0x0D;

	/**
	 * @iso.command		ESC
	 * @iso.code		0x1B
	 */
	static final private byte ESC = 0x1B;

	/**
	 * @iso.command		GS
	 * @iso.code		0x1D
	 */
	static final private byte GS = 0x1D;

	/**
	 * @iso.command		FS
	 * @iso.code		0x1C
	 */
	static final private byte FS = 0x1C;

	/**
	 * Current horizontal and vertical character magnification (1 to 8), kept between printNormal
	 * calls so that ESC_HC and ESC_VC can each change one axis and keep the other.
	 */
	private int mWidth = 1;
	private int mHeight = 1;
	/**
	 * Last font value sent by fontSelect: 0 for font 1, 1 for font 2.
	 */
	private int mFont = 0;

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * CR+LF
	 * 
	 * @param byteArrayList コマンドバッファ
	 * @return コマンドバッファ
	 */
	private List<byte[]> addCrLf(List<byte[]> byteArrayList) {
		// 最後のコマンドの末尾に改行を付加する
		int index = byteArrayList.size();
		// Rebuilds the last entry with CR LF on its end instead of adding a new entry; the list
		// must not be empty, or get(index-1) throws IndexOutOfBoundsException, so every caller
		// checks size() first.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// ByteArrayOutputStream.write(byte[]) declares IOException only through OutputStream,
			// so this catch has nothing to handle.
			baos.write(byteArrayList.get(index-1));
		}
		catch (IOException e) {
			;
		}

		baos.write(CR);

		baos.write(LF);

		byteArrayList.set(index-1, baos.toByteArray());

		return byteArrayList;
	}


	/**
	 * 変換<br>
	 * プリント命令<br>
	 * 余白コマンド
	 * 
	 * @param byteArrayList コマンドバッファ
	 * @param dot 左余白(ドット)
	 * @return コマンドバッファ
	 */
	private List<byte[]> changeLeftMargin(List<byte[]> byteArrayList, int dot) {
		// The margin command is emitted only when the base class allows logo margin changes;
		// otherwise the buffer is returned unchanged.
		if(isChangeLogoMargin()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(GS);
			baos.write('L');
			// The dot count is clamped to 0..0xFFFF and sent low byte first, e.g. 300 dots gives
			// 0x2C then 0x01.
			if (dot <= 0) {
				baos.write(0x00);
				baos.write(0x00);
			}
			else if (0xffff <= dot) {
				baos.write(0xff);
				baos.write(0xff);
			}
			else {
				baos.write((byte)(dot % 0x100));
				baos.write((byte)(dot / 0x100));
			}

			byteArrayList.add(baos.toByteArray());
		}
		return byteArrayList;
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * バーコード印字<br>
	 *
	 * @param byteArrayList
	 *            コマンドバッファ
	 * @param code
	 *            バーコードシンボル
	 * @param narrow
	 *            ナローバー
	 * @param wide
	 *            バーコードの高さ
	 * @param align
	 *            アライメント(未使用)
	 * @param textPos
	 *            HRI文字の印字位置
	 * @param text
	 *            出力文字
	 * @return コマンドバッファ
	 */
	@Override
	public List<byte[]> barCode(List<byte[]> byteArrayList,
			BarCodeSymbology code, int narrow, int wide,
			BarCodeAlignment align, BarCodeTextPosition textPos, String text) {

		byte[] dataText = getBytes(text);
		// textCount counts Java chars, and the length checks in the switch are made on it.
		Integer textCount = text.length();
		Integer height= wide;
		// 0 stays as the "no barcode" marker when the symbology is QR or the length check fails,
		// and then nothing at all is added.
		Integer symbology = 0;

		switch (code) {
			case BAR_UPCA:	// UPC-A
				if(11 <= textCount && textCount <= 12) {
					symbology = 65;
				}
				break;
			case BAR_UPCE:	// UPC-E
				if(11 <= textCount && textCount <= 12) {
					symbology = 66;
				}
				break;
			case BAR_JAN13:	// JAN13 EAN
				if(12 <= textCount && textCount <= 13) {
					symbology = 67;
				}
				break;
			case BAR_JAN8:	// JAN8 EAN
				if(7 <= textCount && textCount <= 8) {
					symbology = 68;
				}
				break;
			case BAR_CODE39:	// CODE39
				if(1 <= textCount) {
					symbology = 69;
				}
				break;
			case BAR_ITF:	// ITF
				// ITF needs an even, non-zero number of characters, e.g. 12 digits pass and 11 do
				// not.
				if(1 <= textCount && textCount%2 == 0) {
					symbology = 70;
				}
				break;
			case BAR_CODABAR:	// CODABAR
				if(1 <= textCount) {
					symbology = 71;
				}
				break;
			case BAR_CODE93:	// CODE93
				if(1 <= textCount) {
					symbology = 72;
				}
				break;
			case BAR_CODE128:	// CODE128
				if(1 <= textCount) {
					symbology = 73;
				}
				break;
			case BAR_QRCODE:	// QRCODE
				break;
		}

		if(symbology != 0) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// Code Page
			baos.write(GS);
			baos.write('f');
			baos.write(0);

			// HRI
			baos.write(GS);
			baos.write('H');
			switch (textPos) {
				case BAR_ABOVE:
					baos.write(0x01);
					break;
				case BAR_BELOW:
					baos.write(0x02);
					break;
				default:
					baos.write(0x00);
					break;
			}

			// バーコードの高さ
			baos.write(GS);
			baos.write('h');
			// byteValue keeps only the low 8 bits of the height, so 300 is sent as 44.
			baos.write(height.byteValue());

			// バーコード印字・シンボル
			baos.write(GS);
			baos.write('k');
			baos.write(symbology);

			// The data length is sent as a single byte ahead of the data.
			baos.write(textCount.byteValue());
			for(int i=0; i<textCount; i++) {
				boolean invalidData = true;
				switch(symbology) {
					case 65:
					case 66:
					case 67:
					case 68:
					case 70:
						if('0'<=dataText[i] && dataText[i]<='9'){
							invalidData = false;
						}
						break; 
					case 69:
						if('0'<=dataText[i] && dataText[i]<='9'){
							invalidData = false;
						} else if('A'<=dataText[i] && dataText[i]<='Z'){
							invalidData = false;
						} else if(dataText[i]==' '
								|| dataText[i]=='$'
								|| dataText[i]=='%'
								|| dataText[i]=='+'
								|| dataText[i]=='-'
								|| dataText[i]=='.' 
								|| dataText[i]=='/'){
							invalidData = false;
						}
						break;
					case 71:
						if('0'<=dataText[i] && dataText[i]<='9'){
							invalidData = false;
						} else if('A'<=dataText[i] && dataText[i]<='D'){
							invalidData = false;
						} else if(	dataText[i]=='$'
								||	dataText[i]=='%'
								||	dataText[i]=='+'
								||	dataText[i]=='-'
								||	dataText[i]=='.'
								||	dataText[i]=='/'
								||	dataText[i]==':'){
							invalidData = false;
						}
						break; 
					case 72:
					case 73:
						// Java bytes are signed, so this accepts only 0x00 to 0x7F; encoded bytes
						// 0x80 to 0xFF are negative and make the data invalid.
						if( dataText[i]>=0x00){
							invalidData = false;
						}
						break; 
					default:
						break;
				}
				if(invalidData) {
					// One bad character clears the whole command, setup bytes included, and the
					// loop stops, so an empty array is still added below.
					baos.reset();
					break;
				}
				baos.write(dataText[i]);
			}

			// プリント命令
			if(byteArrayList.size()>0) {
				// Ending the previous entry with CR LF starts the barcode on a fresh line.
				byteArrayList = addCrLf(byteArrayList);
			}
			byteArrayList.add(baos.toByteArray());
		}
		return byteArrayList;
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * カットペーパー
	 * 
	 * @param byteArrayList コマンドバッファ
	 * @param cutType 種別
	 * @return コマンドバッファ
	 */
	@Override
	public List<byte[]> cutPaper(List<byte[]> byteArrayList, int cutType) {

		// cutType is not used; the same two-byte command is sent for every value.
		byte[] command = {ESC, 'm'};

		byteArrayList.add(command);

		return byteArrayList;
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * 紙送り
	 * 
	 * @param byteArrayList コマンドバッファ
	 * @param feedamount 送り量(0-255)
	 * @return コマンドバッファ
	 */
	@Override
	public List<byte[]> feedLines(List<byte[]> byteArrayList, int feedamount) {
		byte[] command = new byte[3];

		Integer limit = 255;

		// The amount is clamped to 0..255 so it fits the single parameter byte; 255 goes out as
		// byte 0xFF.
		if(feedamount <= 0) {
			feedamount = 0;
		}
		else if(feedamount >= limit) {
			feedamount = limit;
		}
		Integer cp = feedamount;

		command[0] = ESC;
		command[1] = 'd';
		command[2] = cp.byteValue();

		byteArrayList.add(command);

		return byteArrayList;
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * 紙送り
	 * 
	 * @param byteArrayList コマンドバッファ
	 * @param feedamount ドット(0-255)
	 * @return コマンドバッファ
	 */
	@Override
	public List<byte[]> feedUnits(List<byte[]> byteArrayList, int feedamount) {
		byte[] command = new byte[3];

		Integer limit = 255;
		// Same clamp as feedLines, but sent with ESC 'J' for a dot-based feed.
		if(feedamount <= 0) {
			feedamount = 0;
		}
		else if(feedamount >= limit) {
			feedamount = limit;
		}
		Integer cp = feedamount;

		command[0] = ESC;
		command[1] = 'J';
		command[2] = cp.byteValue();

		byteArrayList.add(command);

		return byteArrayList;
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * フォント選択設定<br>
	 *
	 * @param byteArrayList             コマンドバッファ
	 * @param font              フォント
	 * @return コマンドバッファ
	 */
	@Override
	public List<byte[]> fontSelect(List<byte[]> byteArrayList, int font) {
		// Font numbers other than 1 and 2 produce no command and leave mFont unchanged.
		if ( 1 <= font && font <= 2) {

			byte[] command = new byte[3];

			command[0] = ESC;
			command[1] = 'M';

			switch (font) {
			case 1:
				mFont = 0;
				break;
			case 2:
				mFont = 1;
				break;
			// Unreachable, because the range check above admits only 1 and 2.
			default:
				mFont = 0;
				break;
			}
			command[2] = (byte)mFont;

			byteArrayList.add(command);
		}

		return byteArrayList;
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * ドロワーオープン
	 * 
	 * @param byteArrayList コマンドバッファ
	 * @param drawer ドロワー番号(0-1)
	 * @return コマンドバッファ
	 */
	@Override
	public List<byte[]> openDrawer(List<byte[]> byteArrayList, int drawer) {
		byte[] command = new byte[5];

		// Any drawer number other than 1, including negative ones, selects drawer 0.
		if(drawer != 1) {
			drawer = 0;
		}

		command[0] = ESC;
		command[1] = 'p';
		command[2] = (byte)drawer;
		// The last two parameter bytes are sent as the fixed value 100 on every call.
		command[3] = 100;
		command[4] = 100;

		byteArrayList.add(command);

		return byteArrayList;
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * イメージ印字
	 * 
	 * @param byteArrayList コマンドバッファ
	 * @param logo 印字するイメージ番号
	 * @return コマンドバッファ
	 */
	@Override
	public List<byte[]> printBitmap(List<byte[]> byteArrayList, int logo) {
		// A registered image under this number takes precedence over a stored logo with the same
		// number.
		if(imageMap.containsKey(logo)) {
			// 該当するイメージがある場合
			if(byteArrayList.size()>0) {
				byteArrayList = addCrLf(byteArrayList);
			}

			ImageData imageData = imageMap.get(logo);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(GS);
			baos.write('v');
			baos.write(0x30);
			baos.write(0x30);

			// Width goes out in bytes (pixels / 8) and height in dots, each as a 16-bit low/high
			// pair; e.g. 384 x 500 px gives 48, 0, 244, 1.
			baos.write(imageData.mWidth/8 % 256);
			baos.write(imageData.mWidth/8 / 256);
			baos.write(imageData.mHeight % 256);
			baos.write(imageData.mHeight / 256);

			try {
				baos.write(imageData.mData);
				// The margin is set to 0 just before the image and restored to getLeftMargin()
				// after it, so the image prints from the left edge while the next text keeps the
				// configured margin.
				byteArrayList = changeLeftMargin(byteArrayList, 0);
				byteArrayList.add(baos.toByteArray());
				byteArrayList = changeLeftMargin(byteArrayList, getLeftMargin());
			} catch (IOException e) {
				;
			}
		}
		else if ( 1 <= logo && logo <= 10) {	// セットされているロゴを印字

			// Numbers 1 to 10 with no registered image print the printer's stored logo; any other
			// number adds nothing.
			byte[] buff = new byte[4];
			int pos = 0;

			buff[pos++] = FS;
			buff[pos++] = 'p';
			buff[pos++] = (byte)logo;
			buff[pos++] = '0';
			byteArrayList = changeLeftMargin(byteArrayList, 0);
			byteArrayList.add(buff);
			byteArrayList = changeLeftMargin(byteArrayList, getLeftMargin());
		}

		return byteArrayList;
	}
	/**
	 * 変換<br>
	 * プリント命令<br>
	 * ロゴ印字
	 * 
	 * @param byteArrayList コマンドバッファ
	 * @return コマンドバッファ
	 */
	@Override
	public List<byte[]> printBottomLogo(List<byte[]> byteArrayList) {
		// Only three bytes are filled, so the fourth stays 0 from array initialization and four
		// bytes are sent.
		byte[] buff = new byte[4];
		int pos = 0;

		byteArrayList = changeLeftMargin(byteArrayList, 0);

		buff[pos++] = FS;
		buff[pos++] = 'p';
		buff[pos++] = (byte)2;
		byteArrayList.add(buff);

		byteArrayList = changeLeftMargin(byteArrayList, getLeftMargin());
		return byteArrayList;
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * 改行
	 * 
	 * @param byteArrayList コマンドバッファ
	 * @return コマンドバッファ
	 */
	@Override
	public List<byte[]> printCrLf(List<byte[]> byteArrayList) {

		// A non-empty buffer gets CR LF added to its last entry, so a line's text and its line
		// ending form one entry.
		if(byteArrayList.size()>0) {
			byteArrayList = addCrLf(byteArrayList);
		} else {
			byte[] command = new byte[2];

			command[0] = CR;
			command[1] = LF;

			byteArrayList.add(command);
		}

		return byteArrayList;
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * 改行
	 * 
	 * @param byteArrayList コマンドバッファ
	 * @param escType エスケープシーケンス種別
	 * @return コマンドバッファ
	 */
	@Override
	public List<byte[]> printCrLf(List<byte[]> byteArrayList, String escType) {
		// Each recognized escape type gives the same plain CR LF; any other string adds nothing,
		// and a null escType throws NullPointerException.
		if(escType.equals(EscType.ESC_P.toString())) {
			byteArrayList = printCrLf(byteArrayList);
		}
		else if(escType.equals(EscType.ESC_FP.toString())) {
			byteArrayList = printCrLf(byteArrayList);
		}
		else if(escType.equals(EscType.ESC_SP.toString())) {
			byteArrayList = printCrLf(byteArrayList);
		}
		else if(escType.equals(EscType.ESC_LF.toString())) {
			byteArrayList = printCrLf(byteArrayList);
		}
		else if(escType.equals(EscType.ESC_UF.toString())) {
			byteArrayList = printCrLf(byteArrayList);
		}
		else if(escType.equals(EscType.ESC_B.toString())) {
			byteArrayList = printCrLf(byteArrayList);
		}
		else if(escType.equals(EscType.ESC_TL.toString())) {
			byteArrayList = printCrLf(byteArrayList);
		}
		else if(escType.equals(EscType.ESC_BL.toString())) {
			byteArrayList = printCrLf(byteArrayList);
		}

		return byteArrayList;
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * ノーマルプリント
	 * 
	 * @param byteArrayList コマンドバッファ
	 * @param charactors 印字すべき文字列
	 * @return コマンドバッファ
	 */
	@Override
	public List<byte[]> printNormal(List<byte[]> byteArrayList, String charactors) {
		// An empty string adds nothing to the buffer.
		if(charactors.length() != 0) {
			String cmd = charactors;
			int findIndex = 0;
			StringBuilder sb = new StringBuilder(128);

			int length = cmd.length();
			// Scans the text for ESC characters: literal text is copied to sb, each recognized tag
			// is replaced by printer codes or dropped, and the loop ends when cmd is used up.
			while (0 < length ) {
				findIndex = cmd.indexOf(ESC);
				if(findIndex == -1) {
					sb.append(cmd);
					cmd = "";
					length = 0;
				}
				else {
					if(findIndex == 0) {
						// escAnalyze's list is read as 0 = tag type, 1 = matched tag text, 2 = "!"
						// for the off form, 3 = numeric argument.
						List<String> escCmd = escAnalyze(cmd);
						int cmdLength = escCmd.size();

						// A tag that escAnalyze cannot parse is kept as a literal ESC character,
						// and scanning resumes one character later.
						if(cmdLength<3) {
							// エラー
							sb.append(cmd.substring(0, 1));
							cmd = cmd.substring(1);
							length = cmd.length();
							continue;
						}
						String type = escCmd.get(0);

						if(type.equals(EscType.ESC_BC.toString())) {
							// ESC_BC:font
							Character fontChar = (escCmd.get(2).equals("!"))?(char)0x00:(char)0x01;
							sb.append(String.format("%cE%c",ESC, fontChar));
						} else if(type.equals(EscType.ESC_UC.toString())) {
							// ESC_UC:pict n
							int mergin = 1;
							if(!escCmd.get(2).equals("!")) {
								String n = escCmd.get(3);
								if(0<n.length()) {
									// A non-numeric argument throws NumberFormatException out of
									// printNormal.
									int nInt = Integer.valueOf(n);
									if(1<nInt) {
										mergin = 2;
									}
								}
							} else {
								mergin = 0;
							}
							sb.append(String.format("%c-%c",ESC, (char)mergin));
						} else if(type.equals(EscType.ESC_IC.toString())) {
							// ESC_IC:pict n, ESC_STC:pict n
						} else if(type.equals(EscType.ESC_RC.toString())) {
							// ESC_RC:pict n
						} else if(type.equals(EscType.ESC_RVC.toString())) {
							// ESC_RVC:pict n
							Character fontChar = (escCmd.get(2).equals("!"))?(char)0x00:(char)0x01;
							sb.append(String.format("%cB%c",GS,fontChar));
						} else if(type.equals(EscType.ESC_SC.toString())) {
							// ESC_SC:pict n
						} else if(type.equals(EscType.ESC_1C.toString())) {
							// ESC_1C:pict n
							mWidth = 1;
							mHeight = 1;
							sb.append(String.format("%c!%c",GS, 0x00));
						} else if(type.equals(EscType.ESC_2C.toString())) {
							// ESC_2C:pict n
							mWidth = 2;
							mHeight = 1;
							sb.append(String.format("%c!%c",GS, 0x10));
						} else if(type.equals(EscType.ESC_3C.toString())) {
							// ESC_3C:pict n
							mWidth = 1;
							mHeight = 2;
							sb.append(String.format("%c!%c",GS, 0x01));
						} else if(type.equals(EscType.ESC_4C.toString())) {
							// ESC_4C:pict n
							mWidth = 2;
							mHeight = 2;
							sb.append(String.format("%c!%c",GS, 0x11));
						} else if(type.equals(EscType.ESC_HC.toString())) {
							// ESC_HC:pict n
							int times = Integer.valueOf(escCmd.get(3));
							if(1<=times && times<=8) {
								mWidth = times;
							} else {
								mWidth = 1;
							}
							// Packs width into the high nibble and height into the low one, each
							// minus 1; e.g. width 3, height 2 gives 0x21.
							Character sizeChar = (char) (((mWidth-1)<<4) | (mHeight-1));
							sb.append(String.format("%c!%c",GS,sizeChar));
						} else if(type.equals(EscType.ESC_VC.toString())) {
							// ESC_VC:pict n
							int times = Integer.valueOf(escCmd.get(3));
							if(1<=times && times<=8) {
								mHeight = times;
							} else {
								mHeight = 1;
							}
							Character sizeChar = (char) (((mWidth-1)<<4) | (mHeight-1));
							sb.append(String.format("%c!%c",GS,sizeChar));
						} else if(type.equals(EscType.ESC_FC.toString())) {
							// ESC_FC:pict n
						} else if(type.equals(EscType.ESC_CA.toString())) {
							// ESC_CA:pict n
						} else if(type.equals(EscType.ESC_RA.toString())) {
							// ESC_RA:pict n
						} else if(type.equals(EscType.ESC_LA.toString())) {
							// ESC_LA:pict n
						} else if(type.equals(EscType.ESC_N.toString())) {
							// ESC_N
							// ESC_1C:pict n
							mWidth = 1;
							// Resets the size, and the attributes set by the ESC_BC, ESC_UC and
							// ESC_RVC branches, to their off values, and resets the stored
							// magnification.
							mHeight = 1;
							sb.append(String.format("%c!%c",GS, 0x00));
							sb.append(String.format("%cE%c",ESC, 0x00));
							sb.append(String.format("%c-%c",ESC, 0x00));
							sb.append(String.format("%cB%c",GS, 0x00));
						} else if(type.equals(EscType.ESC_TBC.toString())) {
							// ESC_TBC:font
						} else if(type.equals(EscType.ESC_TPC.toString())) {
							// ESC_TPC:font
						} else if(type.equals(EscType.ESC_STC.toString())) {
							// ESC_IC:pict n, ESC_STC:pict n
						}
						// Skips exactly the matched tag text, so unsupported tags are removed from
						// the output without producing any code.
						cmd = cmd.substring(escCmd.get(1).length());
						length = cmd.length();
					}
					else {
						// Copies the text before the next ESC unchanged, then loops again with the
						// ESC at position 0.
						sb.append(cmd.substring(0,findIndex));
						cmd = cmd.substring(findIndex);
						length = cmd.length();
					}
				}
			}
			charactors = sb.toString();

			// The whole converted string, codes included, is encoded at once and added as a single
			// entry; an empty result is not added.
			byte data[] = getBytes(charactors);
			if(data.length > 0) {
				byteArrayList.add(data);
			}
		}
		return byteArrayList;
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * ロゴ印字
	 * 
	 * @param byteArrayList コマンドバッファ
	 * @return コマンドバッファ
	 */
	@Override
	public List<byte[]> printTopLogo(List<byte[]> byteArrayList) {
		// Same layout as printBottomLogo but for stored logo 1; the unfilled fourth byte is sent
		// as 0.
		byte[] buff = new byte[4];
		int pos = 0;

		byteArrayList = changeLeftMargin(byteArrayList, 0);

		buff[pos++] = FS;
		buff[pos++] = 'p';
		buff[pos++] = (byte)1;
		byteArrayList.add(buff);

		byteArrayList = changeLeftMargin(byteArrayList, getLeftMargin());
		return byteArrayList;
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * イメージデータ設定
	 * 
	 * @param position 設定するイメージ番号
	 * @param logoBit 設定するイメージ(nullの場合は削除)
	 * @return 空のコマンドバッファ
	 */
	@Override
	public byte[] setBitmap(int position, Bitmap logoBit) {
		if(logoBit == null) {
			// A null bitmap removes the image stored under this number; a new bitmap replaces any
			// image already there.
			imageMap.remove(position);
		} else {
			int wx = logoBit.getWidth();
			int wy = logoBit.getHeight();
			// The bitmap is converted to grayscale and then to printer image bytes with 200 passed
			// as the threshold argument; the stored width and height stay in pixels.
			imageMap.put(position, new ImageData(gray2imgX(wx, wy, bmp2gray(logoBit), 200), wx, wy));
		}
		// Nothing needs sending when the image is registered; the bytes go out later when
		// printBitmap is called.
		return new byte[0];
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * イメージデータ設定
	 * 
	 * @param logoBit 設定するロゴイメージ
	 * @return コマンドバッファ
	 */
	@Override
	public byte[] setBitmap(Bitmap[] logoBit) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(FS);
		baos.write('q');
		// write(int) keeps only the low 8 bits, so the image count is sent as one byte.
		baos.write(logoBit.length);

		for(int i=0; i<logoBit.length; i++) {
			try {
				int wx = logoBit[i].getWidth();
				int wy = logoBit[i].getHeight();

				// Width and height are both sent in units of 8 dots, low byte first; e.g. 200 x 96
				// px gives 25, 0, 12, 0.
				baos.write(wx/8 % 256);
				baos.write(wx/8 / 256);
				baos.write(wy/8 % 256);
				baos.write(wy/8 / 256);

				baos.write(gray2imgY(wx, wy, bmp2gray(logoBit[i]), 200));
			} catch (IOException e){
				;
			}
		}
		return baos.toByteArray();
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * 2次元コード印字
	 *
	 * @param byteArrayList             コマンドバッファ
	 * @param code              2次元コードシンボル
	 * @param unit              ユニット
	 * @param width             幅
	 * @param version           バージョン
	 * @param collect           誤り訂正レベル
	 * @param mask              マスクパタン
	 * @param align             アライメント(未使用)
	 * @param text              出力文字
	 * @return コマンドバッファ
	 */
	@Override
	public List<byte[]> twoDimensionCode(List<byte[]> byteArrayList, BarCodeSymbology code, int unit, int width,
			int version, int collect, int mask, BarCodeAlignment align, String text) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		QREncode qrEncode = new QREncode(mEncoding);
		getBytes(baos.toString());

		int[] outputWidth = new int[1];
		int[] outputHeight = new int[1];


		// getBufSize returns the buffer length and passes the symbol's width in bytes and its
		// height in dots out through the one-element arrays.
		int outputsize = qrEncode.getBufSize(width, outputWidth, outputHeight);
		byte[] output = new byte[outputsize];
		qrEncode.DevelopQRCode(text, output, width);

		// Band offsets and lengths below are computed in units of this width in bytes.
		byte w = (byte) outputWidth[0];
		int h = outputHeight[0];

		// ESC '3' with 0 is sent before the bands and ESC '2' after them, so every band is framed
		// by this pair.
		baos.write(ESC);
		baos.write('3');
		baos.write(0);
		byteArrayList.add(baos.toByteArray());

		baos.reset();
		int start = 0;
		// 24ドットライン単位で出力する
		while(h>0) {
			int scl = 8*3;
			byte[] data = new byte[Math.min(h, scl)*w];

			int c = 0;
			if(h<scl) {
				c = h;
			}
			else {
				c = scl;
			}
			System.arraycopy(output, start*scl*w, data, 0, c*w);
			h -= scl;
			start++;

			// Before each band, ESC '$' sets the horizontal start from getLeftMergin(width), sent
			// as a low byte followed by 0.
			baos.write(ESC);
			baos.write('$');
			baos.write(qrEncode.getLeftMergin(width));
			baos.write(0);
			byteArrayList.add(baos.toByteArray());
			baos.reset();

			byteArrayList = twoDimensionCodeLine(byteArrayList, data, w, c);
		}

		baos.reset();
		baos.write(ESC);
		baos.write('2');
		byteArrayList.add(baos.toByteArray());

		return byteArrayList;
	}

	/**
	 * 変換<br>
	 * プリント命令<br>
	 * 2次元コード印字行データ
	 *
	 * @param byteArrayList         コマンドバッファ
	 * @param data                  行データ
	 * @param dataWidth             データ幅
	 * @param maxHeight             高さ
	 * @return                      コマンドバッファ
	 */
	public List<byte[]> twoDimensionCodeLine(List<byte[]> byteArrayList, byte[] data, int dataWidth, int maxHeight) {

		// Wraps one band as an image command with its width in bytes and its row count, each as a
		// low/high pair, and ends it with LF.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		baos.write(GS);
		baos.write('v');
		baos.write(0x30);
		baos.write(0x30);
		baos.write(dataWidth % 256);
		baos.write(dataWidth / 256);
		baos.write(maxHeight % 256);
		baos.write(maxHeight / 256);

		try {
			baos.write(data);
			baos.write(LF);
			byteArrayList.add(baos.toByteArray());
			// Sends the configured left margin again after every band.
			byteArrayList = changeLeftMargin(byteArrayList, getLeftMargin());
		} catch (IOException e) {
			;
		}
		return byteArrayList;
	}

	/**
	 * One registered bitmap: converted image bytes plus its size in pixels; printBitmap divides
	 * the width by 8 when building its command.
	 */
	private static class ImageData {
		/** イメージデータ */
		public byte[] mData;

		/** 幅 */
		public int mWidth;

		/** 高さ */
		public int mHeight;

		/**
		 * コンストラクタ
		 *
		 * @param data   イメージデータ
		 * @param width  幅
		 * @param height 高さ
		 */
		public ImageData(byte[] data, int width, int height) {
			mData = data;
			mWidth = width;
			mHeight = height;
		}
	}
}
