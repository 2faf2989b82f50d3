/*
 * Holds what a printer search reported about one printer: connection type, model, serial settings
 * (port, baud rate, data bits, parity, stop bits, flow control), network addresses, a number and a
 * name. Serial values are read through getters only for connection type, addresses, number and
 * name; the model and serial settings can only be set.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

/**
 * 検索で見つかったプリンタの情報。シリアルはポートと通信設定、LANはアドレスを持つ。
 */
public class PrinterInfo {

	/** 接続種別 */
	public enum ConnectType { CONNECTTYPE_COM, CONNECTTYPE_LAN }

	/** 機種 */
	public enum DevModel {
		DEVMODEL_UNKNOWN, DEVMODEL_UP400, DEVMODEL_UP370, DEVMODEL_TMU220, DEVMODEL_TMT88IV,
		DEVMODEL_TMT88V, DEVMODEL_TMT82II, DEVMODEL_TP3250
	}

	/** ポート */
	public enum Port { PORT_COM1, PORT_COM2, PORT_COM3, PORT_COM4, PORT_COM5, PORT_COM6 }

	/** ボーレート */
	public enum BaudRate { BAUDRATE_4800, BAUDRATE_9600, BAUDRATE_19200, BAUDRATE_38400, BAUDRATE_115000 }

	/** データ長 */
	public enum BitLen { BITLEN_8 }

	/** パリティ */
	public enum ParityBit { PARITYBIT_NON }

	/** ストップビット */
	public enum StopBit { STOPBIT_1 }

	/** フロー制御 */
	public enum FlowCntl { FLOWCNTL_NON }

	private ConnectType mConnectType;
	/**
	 * The model starts as unknown, while the other enum fields stay null until set.
	 */
	private DevModel mDevModel = DevModel.DEVMODEL_UNKNOWN;
	private Port mPort;
	private BaudRate mBaudRate;
	private BitLen mBitLen;
	private ParityBit mParityBit;
	private StopBit mStopBit;
	private FlowCntl mFlowCntl;
	/**
	 * The IP and MAC arrays are kept as the same objects passed in, so later changes to the
	 * caller's array show here.
	 */
	private byte[] mIp;
	private byte[] mMac;
	/**
	 * A Java byte is signed, so a number above 127 reads back negative from getNo.
	 */
	private byte mNo;
	/**
	 * Starts as the empty string, but setName stores whatever it gets, null included.
	 */
	private String mName = "";

	public ConnectType getConnectType() { return mConnectType; }
	public void setConnectType(ConnectType connectType) { mConnectType = connectType; }
	public void setDevModel(DevModel devModel) { mDevModel = devModel; }
	public void setPort(Port port) { mPort = port; }
	public void setBaudRate(BaudRate baudRate) { mBaudRate = baudRate; }
	public void setBitLen(BitLen bitLen) { mBitLen = bitLen; }
	public void setParityBit(ParityBit parityBit) { mParityBit = parityBit; }
	public void setStopBit(StopBit stopBit) { mStopBit = stopBit; }
	public void setFlowCntl(FlowCntl flowCntl) { mFlowCntl = flowCntl; }
	public byte[] getIp() { return mIp; }
	public void setIp(byte[] ip) { mIp = ip; }
	public byte[] getMac() { return mMac; }
	public void setMac(byte[] mac) { mMac = mac; }
	public byte getNo() { return mNo; }
	public void setNo(byte no) { mNo = no; }
	public String getName() { return mName; }
	public void setName(String name) { mName = name; }
}
