package jp.co.dradania.vx.framework.device.lineprintertools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ConvertTp3250 extends LinePrinterConvertBase{
	private static final byte ESC = (byte)0x1B;
	private static final byte GS = (byte)0x1D;
	private static final byte FS = (byte)0x1C;
	private static final byte LF = (byte)0x0A;
	private static final byte CR = (byte)0x0D;
	
	/**
	 * Keyed by the id given to setBitmap; printBitmap checks this map before treating the id as a
	 * logo number.
	 */
	protected HashMap<Integer,ImageData> imageMap = new HashMap<Integer,ImageData>();
	
	/**
	 * Current character magnification, 1 to 8. It persists across printNormal calls so width and
	 * height commands can combine.
	 */
	private int mWidth = 1;
	private int mHeight = 1;
	/**
	 * Last selected font: 0 for font 1, 1 for font 2.
	 */
	private int mFont = 0;
	
	// Private class.
	private static class ImageData{
	// ImageData class
		public byte[] mData;	// Image data
		public int mWidth;		// Image width [pixel]
		public int mHeight;		// Image height [pixel]
		
		/**
		 * The raster bytes are held as given; the size is in pixels, and printBitmap divides
		 * mWidth by 8 for the byte width.
		 */
		public ImageData(byte[] data,int width,int height)
		{
			mData = data;
			mWidth = width;
			mHeight = height;
		}
	};	
	
	/**
	 * Constructor.<br>
	 *
	 * @param String encode 
	 */
	public ConvertTp3250(String encode)
	{
		super(encode);
	
		// Names must match exactly, with case; any other name sets no flag on mEncoding.
		if(encode.equals("ISO-8859-1")){
			mEncoding.setPC858(true);
		}else if(encode.equals("GB2312")){
			mEncoding.setGB2312(true);
		}else if(encode.equals("BIG5")){
			mEncoding.setBIG5(true);
		}else if(encode.equals("MS932")){
			mEncoding.setSJIS(true);
		}else if(encode.equals("TIS620")){
			mEncoding.setTIS620(true);
		}else if(encode.equals("CP864")){
			mEncoding.setCP864(true);
		}
	}

	/**
	 * Add CRLF.<br>
	 *
	 * @param List<byte[]> commands Command list.
	 * 
	 * @return Command list.
	 */
	private List<byte[]> addCrLf(List<byte[]> commands){
		int lastIndex = commands.size();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Copy last command and append CR LF
		try {
			// The list must not be empty: with size 0 the index is -1 and get throws
			// IndexOutOfBoundsException, so every caller checks size first.
			baos.write(commands.get(lastIndex-1));
		}
		catch (IOException e) {}
		baos.write(CR);
		baos.write(LF);
		// Replace last command
		commands.set(lastIndex-1, baos.toByteArray());

		return commands;
	}
	
	/**
	 * Change left margin.<br>
	 *
	 * @param List<byte[]> commands Command list.
	 * 
	 * @return Command list.
	 */
	private List<byte[]> changeLeftMargin(List<byte[]> commands, int change){
		// When margin changes are disabled, the list comes back untouched and logos print at the
		// current margin.
		if(!isChangeLogoMargin()){
			return commands;
		}
		
		// LSB/MSB
		Integer nL = 0;
		Integer nH = 0;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(GS);
		baos.write('L');
		if(change <= 0){
			baos.write(nL.byteValue());
			baos.write(nH.byteValue());
		}
		else if(0xFFFF <= change){
			baos.write(0xFF);
			baos.write(0xFF);
		}
		else{
			// The margin is split little-endian, e.g. 300 gives nL 44 and nH 1. Values of 0 or
			// less send 0, and 0xFFFF or more send FF FF.
			nL = change % 256;
			nH = change / 256;
			baos.write(nL.byteValue());
			baos.write(nH.byteValue());
		}
		commands.add(baos.toByteArray());
		
		return commands;
	}
	
	
	/**
	 * Generate command for barcode.<br>
	 *
	 * @param List<byte[]> commands Command list.
	 * @param BarCodeSymbology symbology Barcode symbology type.
	 * @param int width Module width (not used).
	 * @param int height Barcode height.
	 * @param BarCodeAlignment alignment Barcode alignment type.
	 * @param BarCodeTextPosition position Alpha numeric print position type.
	 * @param String data Barcode data.
	 * 
	 * @return Command list.
	 */
	@Override
	public List<byte[]> barCode(List<byte[]> commands, BarCodeSymbology symbology, int width, int height,
			BarCodeAlignment alignment, BarCodeTextPosition position, String data){
		Integer M = 0;
		Integer mw = 2;
		byte[] code128Data = this.getBytes(data);	
		Integer dataLen = data.length();
		Integer ms = 0;
		
		switch (symbology)
		{
			case BAR_UPCA:
				// Module width is 3 for UPC and JAN and 2 for the others; the width argument is
				// ignored.
				if(11 <= dataLen && dataLen <= 12){
					mw = 3;
					ms = 65;
				}
				break;
			case BAR_UPCE:
				if(11 <= dataLen && dataLen <= 12){
					mw = 3;
					ms = 66;
				}
				break;
			case BAR_JAN13:
				if(12 <= dataLen && dataLen <= 13){
					mw = 3;
					ms = 67;
				}
				break;
			case BAR_JAN8:
				if(7 <= dataLen && dataLen <= 8){
					mw = 3;
					ms = 68;
				}
				break;
			case BAR_CODE39:
				if(1 <= dataLen){
					mw = 2;
					ms = 69;
				}
				break;
			case BAR_ITF:
				if(1 <= dataLen && dataLen % 2 == 0){
					mw = 2;
					ms = 70;
				}
				else{
					ms = 0;
				}	
				break;
			case BAR_CODABAR:
				if(1 <= dataLen){
					mw = 2;
					ms = 71;
				}
				break;
			case BAR_CODE93:
				if(1 <= dataLen){
					mw = 2;
					ms = 72;
				}
				break;
			case BAR_CODE128:
				if(1 <= dataLen){
					mw = 2;
					ms = 73;
				}
				break;
			default:
				break;
		}
		// ms stays 0 for an unsupported symbology or a bad length (odd length for ITF), and then
		// the list is returned unchanged.
		if(ms != 0){
			// create barcode command
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Native mode
			baos.write(GS);
			baos.write('f');
			// M is still 0 here; after this it is reused for the text position, the height and the
			// module width.
			baos.write(M.byteValue());
			// Alpha numeric type
			baos.write(GS);
			baos.write('H');
			switch (position) 
			{
				case BAR_ABOVE:
					M = 1;
					break;
				case BAR_BELOW:
					M = 2;
					break;
				case BAR_NONE:
				default:
					M = 0;
					break;
			}
			baos.write(M.byteValue());
			// barcode Height
			M = height;
			baos.write(GS);
			baos.write('h');
			baos.write(M.byteValue());
			// module width
			M = mw;
			baos.write(GS);
			baos.write('w');
			baos.write(M.byteValue());				
			// Code type
			baos.write(GS);
			baos.write('k');
			baos.write(ms);
			baos.write(dataLen.byteValue());
			// Data
			for (int i = 0; i < dataLen; i++) 
			{
				boolean errorFlag = false;
				switch (ms) 
				{
					case 65:	// UPCA
					case 66:	// UPCE
					case 67:	// JAN13
					case 68:	// JAN8
					case 70:	// ITF
						if('0' <= code128Data[i] && code128Data[i] <= '9'){
							// nop
						}else{
							errorFlag = true;
						}
						break;
					case 69:	// CODE39
						if('0' <= code128Data[i] && code128Data[i] <= '9'){
							// nop
						}else if('A' <= code128Data[i] && code128Data[i] <= 'Z'){
							// nop
						}else if(code128Data[i] == ' '
								|| code128Data[i] == '$'
								|| code128Data[i] == '%'
								|| code128Data[i] == '+'
								|| code128Data[i] == '-'
								|| code128Data[i] == '.'
								|| code128Data[i] == '/'){
							// nop
						}else{
							errorFlag = true;
						}
						break;
					case 71:	// CODABAR
						if('0' <= code128Data[i] && code128Data[i] <= '9'){
							// nop
						}else if('A' <= code128Data[i] && code128Data[i] <= 'D'){
							// nop
						}else if(code128Data[i] == '$'
								|| code128Data[i] == '%'
								|| code128Data[i] == '+'
								|| code128Data[i] == '-'
								|| code128Data[i] == '.'
								|| code128Data[i] == '/'
								|| code128Data[i] == ':'){
							// nop
						}else{
							errorFlag = true;
						}
						break;
					case 72:	// CODE93
					case 73:	// CODE128
						// Java bytes are signed, so values 0x80 to 0xFF read as negative here and
						// fail the check; only 0x00 to 0x7F pass.
						if(0x00 <= code128Data[i]){
							/* Any code from 0x00 to 0x7F can be used */
						}else{
							errorFlag = true;
						}
						break;
					default:
						break;
				}
				if(errorFlag == true){
					// Delete barcode command and can't sent bar code command.
					baos.reset();
					break;
				}
				else{
					// Send only available data
					baos.write(code128Data[i]);
				}
			}
			// Add CR LF
			if(commands.size() > 0){
				// The CR LF goes onto the previous entry so the barcode starts on a new line.
				commands = addCrLf(commands);
			}
			commands.add(baos.toByteArray());
		}
		return commands;
	}
	
	
	/**
	 * Cut paper.<br>
	 * 
	 * @param List<byte[]> commands Command list.
	 * @param int number Paper feed line number before cut (not used).
	 *               
	 * @see LinePrinterConvertBase.java
	 * 
	 * @return Command list.
	 */
	@Override
	public List<byte[]> cutPaper(List<byte[]> commands, int number){
		// Partly cutting command.
		byte[] cutCommand = {ESC, 'm'};
		
		// add partly cutting command.
		commands.add(cutCommand);
		return commands;
	}
	
	
	/**
	 * Feed lines.<br>
	 * 
	 * @param List<byte[]> commands Command list.
	 * @param int feedOut How many time you want to paper feed out.
	 *               
	 * @see LinePrinterConvertBase.java
	 * 
	 * @return Command list.
	 */
	@Override
	public List<byte[]> feedLines(List<byte[]> commands, int feedOut)
	{
		// 0 to 255
		Integer n;
		// Feed out command.
		byte[] feedCommand = {ESC, 'd', 0};
		
		// Check feedOut value.
		if (feedOut <= 0)
		{
			// 0 or smaller.
			feedOut = 0;
		}
		else if(feedOut >= 255)
		{
			// 255 or bigger.
			feedOut = 255;
		}
		
		n = feedOut;
		// 255 becomes (byte)-1, which goes out as 0xFF, so the full 0 to 255 range reaches the
		// printer.
		feedCommand[2] = n.byteValue();
		
		// Add feed out command.
		commands.add(feedCommand);		
		
		return commands;
	}
	
	
	/**
	 * Feed dots.<br>
	 * 
	 * @param List<byte[]> commands Command list.
	 * @param int feedOut How many dots you want to paper feed out.
	 *               
	 * @see LinePrinterConvertBase.java
	 * 
	 * @return Command list.
	 */
	@Override
	public List<byte[]> feedUnits(List<byte[]> commands, int feedOut)
	{
		// 0 to 255
		Integer n;
		// Feed out command.
		byte[] feedCommand = {ESC, 'J', 0};
		
		// Check feedOut value.
		if (feedOut <= 0)
		{
			// 0 or smaller.
			feedOut = 0;
		}
		else if(feedOut >= 255)
		{
			// 255 or bigger.
			feedOut = 255;
		}
		
		n = feedOut;
		// 255 becomes (byte)-1, which goes out as 0xFF, so the full 0 to 255 range reaches the
		// printer.
		feedCommand[2] = n.byteValue();
		
		// Add feed out command.
		commands.add(feedCommand);		
		
		return commands;
	}
	
		
	/**
	 * Change font type which you want to use.<br>
	 * 
	 * @param List<byte[]> commands Command list.
	 * @param int font Font type.
	 *              
	 * @see LinePrinterConvertBase.java
	 * 
	 * @return Command list.
	 */
	@Override
	public List<byte[]> fontSelect(List<byte[]> commands, int font)
	{
		// Fonts other than 1 or 2 add nothing and leave mFont unchanged; 1 maps to 0 and 2 maps to
		// 1.
		if (1 <= font && font <= 2){
			byte[] fontCommand = {ESC, 'M', 0};

			switch (font)
			{
				case 1:			// Font-A
					this.mFont = 0;
					break;
				case 2:			// Font-B
					this.mFont = 1;
					break;	
				default:
					this.mFont = 0;
					break;
			}
			// LSB
			fontCommand[2] = (byte)this.mFont;
			
			// Add font command.
			commands.add(fontCommand);		
		}
		
		return commands;
	}
	
	
	/**
	 * Open cash drawer.<br>
	 * 
	 * @param List<byte[]> commands Command list.
	 * @param int drawer Drawer number (0,1)
	 *              
	 * @see LinePrinterConvertBase.java
	 * 
	 * @return Command list.
	 */
	@Override
	public List<byte[]> openDrawer(List<byte[]> commands, int drawer)
	{
		// M:Drawer number
		if(drawer != 0 && drawer != 1){
			// Any drawer number other than 0 or 1 falls back to 0.
			drawer = 0;
		}

		// Open cash drawer
		byte[] odCommand = {ESC, 'p', (byte)drawer, 100, 100};
		commands.add(odCommand);
		
		return commands;
	}
	
	
	/**
	 * Print bitmap.<br>
	 *
	 * @param List<byte[]> commands Command list.
	 * @param int id ID number of a registered image, or logo number (1 to 10)
	 * 
	 * @see LinePrinterConvertBase.java
	 * 
	 * @return Command list.
	 */
	@Override
	public List<byte[]> printBitmap(List<byte[]> commands, int id)
	{
		byte[] byteCommand;

		// A registered image takes precedence over a stored logo with the same number; an id that
		// is neither registered nor in 1 to 10 adds nothing.
		if(imageMap.containsKey(id))
		{
			// Add CR LF
			if(commands.size() > 0){
				commands = addCrLf(commands);
			}

			ImageData imgData = imageMap.get(id);
			
			// create command
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Command
			baos.write(GS);
			baos.write('v');
			baos.write('0');
			baos.write('0');
			// width
			baos.write((imgData.mWidth / 8) % 256);
			baos.write((imgData.mWidth / 8) / 256);
			// height
			baos.write((byte)(imgData.mHeight % 256) );
			baos.write((byte)(imgData.mHeight / 256) );
			
			try {
				baos.write(imgData.mData);
				// Change margin(for logo)
				changeLeftMargin(commands, 0);
				commands.add(baos.toByteArray());
				// Change margin(for receipt)
				changeLeftMargin(commands, getLeftMargin());
				
			}
			catch (IOException e) {}
		}
		else if(1 <= id && id <= 10){
			// create command
			byteCommand = new byte[]{FS, 'p', (byte)id, 0x30};
			
			// Change margin(for logo)
			changeLeftMargin(commands, 0);
			// add command
			commands.add(byteCommand);
			// Change margin(for receipt)
			changeLeftMargin(commands, getLeftMargin());
		}
		
		return commands;
	}
	
	
	/**
	 * Print bottom logo.<br>
	 * 
	 * @param List<byte[]> commands Command list.
	 * 
	 * @return Command list.
	 */
	@Override
	public List<byte[]> printBottomLogo(List<byte[]> commands){
		// Change margin(for logo)
		changeLeftMargin(commands, 0);
		// Bottom Logo
		byte[] bLogoCommand = {FS, 'p', 2, 0};
		// Bottom logo is stored logo 2; it is sent with a zero margin, and the receipt margin is
		// restored afterwards.
		commands.add(bLogoCommand);
		// Change margin(for receipt)
		changeLeftMargin(commands, getLeftMargin());
		return commands;
	}	

	
	/**
	 * Print CR LF.<br>
	 * Generate command for just CR LF.
	 * 
	 * @param List<byte[]> commands Command list.
	 * 
	 * @see LinePrinterConvertBase.java
	 * 
	 * @return Command list.
	 */
	@Override
	public List<byte[]> printCrLf(List<byte[]> commands)
	{
		// With a non-empty list, the CR LF is merged into the last entry instead of being added as
		// a new one.
		if(commands.size() > 0){
			// add CR LF
			commands = addCrLf(commands);
		}
		else{ 
			// add CR LF
			commands.add(new byte[]{CR,LF});
		}
		return commands;
	}
	

	/**
	 * Print CR LF.<br>
	 * Generate command for just CR LF.<br>
	 * This function would be used by ConvertTools.
	 * 
	 * @param List<byte[]> commands Command list.
	 * @param String escCmdString ESC command string.
	 * 
	 * @see LinePrinterConvertBase.java
	 * 
	 * @return Command list.
	 */
	@Override
	public List<byte[]> printCrLf(List<byte[]> commands, String escCmdString)
	{
		// Check Escape command type(P)
		if(escCmdString.equals(EscType.ESC_P.toString()))
		{
			// Every recognised type gives the same plain CR LF; any other string returns the list
			// unchanged.
			commands = printCrLf(commands);
		}
		// Check Escape command type(FP)
		else if(escCmdString.equals(EscType.ESC_FP.toString()))
		{
			commands = printCrLf(commands);
		}
		// Check Escape command type(SP)
		else if(escCmdString.equals(EscType.ESC_SP.toString()))
		{
			commands = printCrLf(commands);
		}
		// Check Escape command type(LF)
		else if(escCmdString.equals(EscType.ESC_LF.toString()))
		{
			commands = printCrLf(commands);
		}
		// Check Escape command type(UF)
		else if(escCmdString.equals(EscType.ESC_UF.toString()))
		{
			commands = printCrLf(commands);
		}
		// Check Escape command type(B)
		else if(escCmdString.equals(EscType.ESC_B.toString()))
		{
			commands = printCrLf(commands);
		}
		// Check Escape command type(TL)
		else if(escCmdString.equals(EscType.ESC_TL.toString()))
		{
			commands = printCrLf(commands);
		}
		// Check Escape command type(BL)
		else if(escCmdString.equals(EscType.ESC_BL.toString()))
		{
			commands = printCrLf(commands);
		}

		return commands;
	}
	
	/**
	 * Generate command for normal data.<br>
	 *
	 * @param List<byte[]> commands Command list.
	 * @param String data Print data.
	 * 
	 * @return Command list.
	 */
	@Override
	public List<byte[]> printNormal(List<byte[]> commands, String data){        
		String preStr = data;

		// An empty string adds no command at all.
		if (preStr.length() == 0)
			return commands; 
		
		StringBuilder startStr = new StringBuilder(128);
		int preStrBytes = preStr.length();

		while (preStrBytes > 0) {
			// The ESC byte widens to int, so this finds the character U+001B in the string.
			int index = preStr.indexOf(ESC);	// Check ESC command
			if (index == -1) {
				// ESC command is none.
				startStr.append(preStr);
				preStr = "";
				preStrBytes = 0;
			} else if (index == 0) {
				// Started with ESC
				// Analyze escape command.
				List<String> result = escAnalyze(preStr);
				// Escape command's length must bigger than 3.
				if(result.size() < 3){
					startStr.append(preStr.substring(0, 1));	// Convert FC etc.
					preStr = preStr.substring(1);	// Delete 1 character
					preStrBytes = preStr.length();
					continue;
				}
				String esc = result.get(0);   
				// ESC E
				if (esc.equals(EscType.ESC_BC.toString())) {				// Bold ([ESC]!E)
					char code = 1;
					// A "!" in the third field means off.
					if(result.get(2).equals("!")){
						code = 0;
					}
					startStr.append(String.format("%cE%c", ESC, code));
				}
				// ESC -
				else if (esc.equals(EscType.ESC_UC.toString())){			// UnderLine ([ESC]-[fd])
					char code = 1;
					if(result.get(2).equals("!")){
						code = 0;
					}else{
						String strParam = result.get(3);
						// A parameter above 1 selects mode 2; an empty parameter, 0 or 1 keeps
						// mode 1.
						if(strParam.length() > 0){
							int intParam = Integer.valueOf(strParam).intValue();
							if(1 < intParam){
								code = 2;
							}
						}
					}
					startStr.append(String.format("%c-%c", ESC, code));	
				}
				// ESC {
				else if (esc.equals(EscType.ESC_IC.toString()) || esc.equals(EscType.ESC_RC.toString())){			// Turns on/off reverse printing mode ([ESC]![rf])
					// Skip this commant(Not support)
				}
				// GS B
				else if (esc.equals(EscType.ESC_RVC.toString())){			// White / black reverse printing ([ESC]X[fd])
					char code = 1;
					if(result.get(2).equals("!")){
						code = 0;
					}
					startStr.append(String.format("%cB%c", GS, code));
				}
				// ESC SO or SI
				else if (esc.equals(EscType.ESC_SC.toString())){			// Turns on/off double-width mode ([ESC]@SO[fc])
					// Skip this commant(Not support)
				}
				// ESC !
				else if (esc.equals(EscType.ESC_1C.toString())){			// reset printer mode ([ESC]![cd])
					// The stored size goes back to 1x1 so later ESC W and ESC h start from normal
					// size.
					this.mWidth = 1;
					this.mHeight = 1;
					char code = 0;
					startStr.append(String.format("%c!%c", GS, code));
				}
				// ESC a
				else if (esc.equals(EscType.ESC_2C.toString())){			// double-width ([Esc]a[e])
					this.mWidth = 2;
					this.mHeight = 1;
					char code = 16;
					startStr.append(String.format("%c!%c", GS, code));
				}
				// ESC A
				else if (esc.equals(EscType.ESC_3C.toString())){			// double-height ([Esc]A[g])
					this.mWidth = 1;
					this.mHeight = 2;
					char code = 1;
					startStr.append(String.format("%c!%c", GS, code));
				}
				// ESC aA
				else if (esc.equals(EscType.ESC_4C.toString())){			// double-width and double-height ([Esc]aA[i])
					this.mWidth = 2;
					this.mHeight = 2;
					char code = 17;
					startStr.append(String.format("%c!%c", GS, code));
				}
				// ESC W
				else if (esc.equals(EscType.ESC_HC.toString())){		// width multiplication ([ESC]W[f])
					// A non-numeric parameter throws NumberFormatException; numbers outside 1 to 8
					// reset the width to 1.
					int value = Integer.valueOf(result.get(3));			
					if(1 <= value && value <= 8){
						this.mWidth = value;
					}else{
						this.mWidth = 1;
					}
					// The GS ! size byte keeps width-1 in the high nibble and height-1 in the low
					// nibble, e.g. width 3 and height 2 give (2<<4)|1 = 0x21. The other dimension
					// comes from the stored field, so ESC W keeps the current height.
					char code = (char) (((this.mWidth - 1) << 4) | (this.mHeight - 1));
					startStr.append(String.format("%c!%c", GS, code));
				}
				// ESC h
				else if (esc.equals(EscType.ESC_VC.toString())){		// height multiplication ([ESC]h[f])
					// A non-numeric parameter throws NumberFormatException; numbers outside 1 to 8
					// reset the height to 1.
					int value = Integer.valueOf(result.get(3));			
					if(1 <= value && value <= 8){
						this.mHeight = value;
					}else{
						this.mHeight = 1;
					}
					char code = (char) (((this.mWidth - 1) << 4) | (this.mHeight - 1));
					startStr.append(String.format("%c!%c", GS, code));
				}
				// ESC ：
				else if (esc.equals(EscType.ESC_FC.toString())){			// Changes face ([ESC]:[a])
					// Skip this commant(Not support)
				}
				// ESC v
				else if (esc.equals(EscType.ESC_CA.toString())){		// Center alignment ([Esc]v[a])
					// Skip this commant(Not support)
				}
				// ESC w
				else if (esc.equals(EscType.ESC_RA.toString())){			// Right justification ([Esc]w[b])
					// Skip this commant(Not support)
				}
				// ESC u
				else if (esc.equals(EscType.ESC_LA.toString())){			// Left justificaition([ESC]u[c][d]) Not supported.
					// Skip this commant(Not support)
				}
				// ESC NULL
				else if (esc.equals(EscType.ESC_N.toString())){				// Initialize printer([Esc] NULL)
					// Resets size, bold, underline and reverse printing in a single pass.
					this.mWidth = 1;
					this.mHeight = 1;
					char code = 0;
					// reset printer mode.
					startStr.append(String.format("%c!%c", GS, code));
					// Bold off
					code = 0;
					startStr.append(String.format("%cE%c", ESC, code));
					// UnderLine off
					code = 0;
					startStr.append(String.format("%c-%c", ESC, code));
					// White / black reverse printing off
					code = 0;
					startStr.append(String.format("%cB%c", GS, code));
				}
				// ESC &
				else if (esc.equals(EscType.ESC_TBC.toString()) || esc.equals(EscType.ESC_TPC.toString())){		// External tab setting / cancellation ([Esc] &[fe] ）
					// Skip this commant(Not support)
				}
				// ESC SUB
				else if (esc.equals(EscType.ESC_STC.toString())){		// cancel the previous command ([Esc] SUB）
					// Skip this commant(Not support)
				}
				// Skips the whole matched escape text, so unsupported commands vanish from the
				// output instead of printing.
				preStr = preStr.substring(result.get(1).length());
				preStrBytes = preStr.length();
			}
			else {
				// ESC found later: append the text before it
				startStr.append(preStr.substring(0, index));
				// Text before the ESC is copied verbatim; the next pass starts at the ESC.
				preStr = preStr.substring(index);
				preStrBytes = preStr.length();
			}
		}
		preStr = startStr.toString();
		// Text and generated control codes go out as one encoded command; if nothing results,
		// nothing is added.
		byte[] ret = getBytes(preStr);
		if (ret.length > 0)
			commands.add(ret);

		return commands;
	}
	
	
	/**
	 * Print top logo.<br>
	 * 
	 * @param List<byte[]> commands Command list.
	 * 
	 * @return Command list.
	 */
	@Override
	public List<byte[]> printTopLogo(List<byte[]> commands){
		// Change margin(for logo)
		changeLeftMargin(commands, 0);
		// Top Logo
		byte[] tLogoCommand = {FS, 'p', 1, 0};
		// Top logo is stored logo 1; it is sent with a zero margin, and the receipt margin is
		// restored afterwards.
		commands.add(tLogoCommand);
		// Change margin(for receipt)
		changeLeftMargin(commands, getLeftMargin());
		return commands;
	}	
	
	
	/**
	 * Set Bitmap for print bitmap command.<br>
	 * Record image data.
	 * 
	 * @param int id ID number
	 * @param Bitmap bitmapData Image data (null removes the image)
	 * 
	 * @return Empty array.
	 */
	@Override
	public byte[] setBitmap(int id, Bitmap bitmapData){
		// A null bitmap removes the id; otherwise the converted raster replaces any earlier image
		// stored under that id. Nothing is sent to the printer here.
		if(bitmapData == null){
			imageMap.remove(Integer.valueOf(id));
		}else{
			// Convert bitmap data.
			int nBmpWidth = bitmapData.getWidth();
			int nBmpHeight = bitmapData.getHeight();		
			byte[] gData = this.bmp2gray(bitmapData);
			byte[] imageBuf = this.gray2imgX(nBmpWidth, nBmpHeight, gData,200);
			// Add image map.
			imageMap.put(id,new ImageData(imageBuf,nBmpWidth,nBmpHeight));
		}
		return new byte[0];
	}
	
	
	/**
	 * Set Bitmap for print bitmap command.<br>
	 * 
	 * @param Bitmap[] bitmapData Image data
	 * 
	 * @return Command.
	 */
	@Override
	public byte[] setBitmap(Bitmap[] bitmapData){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// create command
		baos.write(FS);
		baos.write('q');
		// Only the low 8 bits of the image count are written.
		baos.write(bitmapData.length);
		for(int i = 0; i < bitmapData.length; i++){
			try
			{
				int nBmpWidth = bitmapData[i].getWidth();
				int nBmpHeight = bitmapData[i].getHeight();
				
				// width
				baos.write((nBmpWidth / 8) % 256);
				baos.write((nBmpWidth / 8) / 256);
				// height
				baos.write((nBmpHeight / 8) % 256);
				baos.write((nBmpHeight / 8) / 256);

				// Convert to gray
				byte[] gData = this.bmp2gray(bitmapData[i]);
				byte[] imageBuf = this.gray2imgY(nBmpWidth, nBmpHeight, gData, 200);
				baos.write(imageBuf);
			} catch (IOException e) {}
		}
		// The command is returned to the caller rather than added to a list.
		return baos.toByteArray();
	}
	
	
	/**
	 * Generate Two dimensional code command.<br>
	 * 
	 * @param List<byte[]> commands Command list
	 * @param BarCodeSymbology symbology Barcode symbology type.
	 * @param int widthRatio Module width (not used).
	 * @param int versionNumber Version.
	 * @param int eccType Error correction level (not used).
	 * @param int mode Mode (not used).
	 * @param int align Alignment type (not used).
	 * @param BarCodeAlignment alignment Alignment type (not used).
	 * @param String data Barcode data.
	 * 
	 * @return Command list.
	 */
	@Override
	public List<byte[]> twoDimensionCode(List<byte[]> commands,BarCodeSymbology symbology,
			int widthRatio, int versionNumber, int eccType,	int mode, int align, 
			BarCodeAlignment alignment,String data){
			
		// Allocate code
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    QREncode qcEnc = new QREncode(mEncoding);      //Open QR-Code 
	    
	    getBytes(baos.toString());
		// One-element arrays act as out-parameters: getBufSize fills the width in bytes and the
		// height in dots.
		int tmpNRow[] = new int[1];
		int tmpNCol[] = new int[1];
        int bufSize = qcEnc.getBufSize(versionNumber,tmpNRow,tmpNCol);
	    byte buf[] = new byte[bufSize];

	    qcEnc.DevelopQRCode(data,buf,versionNumber);
	    byte nRow = (byte)tmpNRow[0];		// Width  [byte]

	    // Set line spacing to zero
	    baos.write(ESC);
	    baos.write('3');
	    // Zero line spacing makes consecutive blocks touch with no gap; the ESC 2 at the end
	    // clears this setting.
	    baos.write(0x00);
	    commands.add(baos.toByteArray());
	    baos.reset();
	    // Divide two dimensional code into blocks of 24 raster lines
	    int lineCnt = 0;
	    int rastLine = tmpNCol[0];		// Height [Dot]
	    // The code is sent in blocks of at most 24 raster lines, e.g. 57 lines go as 24, 24 and 9.
	    // Each block is read from buf at offset lineCnt * 24 * nRow.
	    while(rastLine > 0) {
	    int sendRow = 24;
	    byte dataBuf[] = new byte[nRow * Math.min(rastLine, sendRow)];
	    		    
	    	if(rastLine < 24) {
	    		sendRow = (byte)(rastLine & 0xff);
	    	}
	    	// Extract printable data
	    	System.arraycopy(buf, (lineCnt * 24 * nRow), dataBuf, 0, (nRow*sendRow) );
	    	rastLine -= sendRow;
	    	// Create print command
	    	lineCnt++;
		    // Set position
		    baos.write(ESC);
		    baos.write('$');
		    baos.write(qcEnc.getLeftMergin(versionNumber));
		    baos.write(0x00);
		    commands.add(baos.toByteArray());
		    baos.reset();

		    // Send one line of two dimensional code
		    twoDimensionCodeLine(commands,dataBuf,nRow,sendRow);
	    }

	    baos.reset();
	    // Set line spacing
	    baos.write(ESC);
	    baos.write('2');

		commands.add(baos.toByteArray());
		    
		return commands;
	}

	/**
	 * Generate raster command for one block of two dimensional code.<br>
	 * 
	 * @param List<byte[]> commands Command list
	 * @param byte[] parseData QrCode Bitmap data
	 * @param int nRow Bitmap width [byte]
	 * @param int nCol Bitmap height [dot]
	 * 
	 * @return Command list.
	 */
	public List<byte[]> twoDimensionCodeLine(List<byte[]> commands,byte[] parseData,int nRow, int nCol) 
	{
		// Create raster print command for each line
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// create command for each line
		baos.write(GS);
		baos.write('v');
		baos.write('0');
		baos.write('0');
		// width
		baos.write(nRow % 256);
		baos.write(nRow / 256);
		// height
		baos.write(nCol % 256);
		baos.write(nCol / 256);

		try {
			baos.write(parseData);
			// Line feed
			baos.write(LF);
			commands.add(baos.toByteArray());
			// Change margin
			changeLeftMargin(commands, getLeftMargin());			
		}
		catch (IOException e) {}

		return commands;
	}

}
