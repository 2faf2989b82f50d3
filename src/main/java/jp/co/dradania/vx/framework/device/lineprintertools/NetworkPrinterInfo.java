/*
 * Finds LAN printers by UDP broadcast and returns them as PrinterInfo entries. search() runs
 * up400Search, which broadcasts a panel query, keeps 68-byte replies with their sender IP and MAC,
 * then has up400ReadInfo unicast an info request to each one to fill in model, number and name. It
 * then runs epsonPrinterSearch, whose broadcast replies give IP, number and name directly, and
 * sorts the merged list. Each stage binds local port PORT and closes it before the next stage
 * opens it again. The volatile cancel flag is checked only by the UP400 stages and is never reset.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.annotation.TargetApi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NetworkPrinterInfo {

	/**
	 * Size of every receive buffer; DatagramSocket drops the bytes of any longer reply.
	 */
	static final int BUFSIZE = 1024;
	/**
	 * Always the local bind port; the destination port is read through Integer.getInteger, so the
	 * search-port system property can change it.
	 */
	static final int PORT = 3289;
	/** Setting that points the search at another port, e.g. a stand-in printer on this machine. */
	public static final String SEARCH_PORT_PROPERTY = "jp.co.dradania.vx.printer.searchPort";
	private volatile boolean mIsCancel = false;

	private class PrinterInfoComparator implements Comparator<PrinterInfo> {
		@Override
		public int compare(PrinterInfo lhs, PrinterInfo rhs) {
			byte[] ip = lhs.getIp();
			// The & 0xff turns signed bytes into 0..255, e.g. byte -64 becomes 192; getIp() must
			// return at least four bytes.
			String lhsIp = String.format("", (int) lhs.getNo(),
					(int) (ip[0] & 0xff),
					(int) (ip[1] & 0xff), (int) (ip[2] & 0xff),
					(int) (ip[3] & 0xff));
			ip = rhs.getIp();
			String rhsIp = String.format("", (int) rhs.getNo(),
					(int) (ip[0] & 0xff),
					(int) (ip[1] & 0xff), (int) (ip[2] & 0xff),
					(int) (ip[3] & 0xff));
			return lhsIp.compareTo(rhsIp);
		}
	}
	
	/**
	 * True only when the first target.length bytes of src equal target; src must be at least that
	 * long or an ArrayIndexOutOfBoundsException is thrown.
	 */
	protected boolean responseCheck(byte[] src, byte[] target)
	{
		int i = 0;
		int Count = target.length;
	 
		while ((i < Count)){
			if (src[i] != target[i]) {
				break;
			}
			i++;
		}
		
		return (i >= Count) ? true : false;
	}
	
	/**
	 * NetworkInterface.getHardwareAddress, used below, needs Android API level 9.
	 */
	@TargetApi(9)
	private List<PrinterInfo> epsonPrinterSearch() {
		List<PrinterInfo> printerInfoList = new ArrayList<PrinterInfo>();
		DatagramSocket ds;
		try {
			// If the port is already bound, the search ends here with an empty list.
			ds = new DatagramSocket(PORT);
		} catch (SocketException e1) {
			e1.printStackTrace();
			return printerInfoList;
		}
		try {
			// The receive loop ends at the first one-second gap with no reply, so the search runs
			// longer when more printers answer.
			ds.setSoTimeout(1000);
			ds.setBroadcast(true);
		} catch (SocketException e1) {
			e1.printStackTrace();
			ds.close();
			return printerInfoList;
		}
		try {
			byte[] recvBuf = new byte[BUFSIZE];
			// The query is 14 bytes: a 6-byte start code, packet type 0x03 and seven zero bytes.
			byte[] scnData = new byte[] { 'E', 'P', 'S', 'O', 'N', 'Q', //スタートフレームコード(6byte)
					0x03,                                               //パケットタイプ(1byte)
					0, 0, 0, 0, 0, 0, 0,
					};
			InetAddress bdIp = InetAddress.getByName("");
			DatagramPacket dp = new DatagramPacket(recvBuf, recvBuf.length);
			ds.send(new DatagramPacket(scnData, scnData.length, bdIp, Integer.getInteger(SEARCH_PORT_PROPERTY, PORT)));
			while (true) {
				try {
					ds.receive(dp);
				} catch (SocketTimeoutException ex) {
					break;
				}
				// getData returns the whole reused buffer, not just this reply, so the offsets
				// read below can hold bytes left over from an earlier, longer reply.
				byte[] data = dp.getData();
				byte[] scnResData = new byte[] { 
						};
				if ( responseCheck(data, scnResData)) {
					PrinterInfo printerInfo = new PrinterInfo();
					printerInfo.setConnectType(PrinterInfo.ConnectType.CONNECTTYPE_LAN);
					printerInfo.setIp(dp.getAddress().getAddress());
					try {
						// The MAC comes from a local interface lookup; when no local interface has
						// that address, getByInetAddress returns null and the caught
						// NullPointerException leaves the MAC unset.
						NetworkInterface nif = NetworkInterface.getByInetAddress(InetAddress
								.getByAddress(printerInfo.getIp()));
						printerInfo.setMac(nif.getHardwareAddress());
					} catch (SocketException e) {
						e.printStackTrace();
					} catch (NullPointerException e2) {
						e2.printStackTrace();
					}
					printerInfo.setNo(data[16]);
					// The name is 92 bytes from offset 19, decoded with the platform default
					// charset and trimmed.
					String strTemp = new String(data, 19, 92);
					String strName = strTemp.trim();
					
					printerInfo.setName(strName);
					if ("".equals(strName)) {
						printerInfo.setDevModel(PrinterInfo.DevModel.DEVMODEL_TMT88IV);
					} else if ("".equals(strName)) {
						printerInfo.setDevModel(PrinterInfo.DevModel.DEVMODEL_TMT88V);
					} else if ("".equals(strName)) {
						printerInfo.setDevModel(PrinterInfo.DevModel.DEVMODEL_TMT82II);
					} else if ("".equals(strName)) {
						printerInfo.setDevModel(PrinterInfo.DevModel.DEVMODEL_TMU220);
					}
					printerInfoList.add(printerInfo);
				}
			}
		} catch (IOException ioe) {
			// Do nothing
		} catch (Exception e) {
			e.printStackTrace();
		}
		ds.close();
		return printerInfoList;
	}
	
	/**
	 * Returns false if the socket cannot be set up or the search was cancelled, otherwise true.
	 * Entries that never answer keep only their IP and MAC. Each entry's MAC must have at least
	 * six bytes.
	 */
	private boolean up400ReadInfo(ArrayList<PrinterInfo> printerInfoList) {
		boolean flgRet = false;
		DatagramSocket ds = null;
		try {
			// This bind works only because up400Search closed its socket on the same port first.
			ds = new DatagramSocket( PORT );
		} catch( SocketException e1 ) {
			return flgRet;
		}
		
		try {
			ds.setSoTimeout( 500 );
		} catch( SocketException e1 ) {
			ds.close();
			return flgRet;
		}
	    	   
		for ( int pcnt = 0 ; pcnt < printerInfoList.size(); pcnt++ ) {
			if (mIsCancel) {
				ds.close();
				return flgRet;
			}
			
			// 受信データを格納するバッファ
			byte[] recvBuf = new byte[BUFSIZE];

			DatagramPacket dp = new DatagramPacket(recvBuf, recvBuf.length);
			// Java zero-fills the 148-byte request, so only the start code, type, the 0x86 byte
			// and the MAC at offsets 14 to 19 are non-zero.
			byte[] rsCmd = new byte[148];
			//スタートフレームコード(6byte)
			rsCmd[0] = 'T';
			rsCmd[1] = 'H';
			rsCmd[2] = 'P';
			rsCmd[3] = 'R';
			rsCmd[4] = 'N';
			rsCmd[5] = 'Q';
			//パケットタイプ(1byte)
			rsCmd[6] = 0x03;
			rsCmd[13] = (byte)0x86;
			byte[] Mac = printerInfoList.get(pcnt).getMac();
			for (int i=0; i<6; i++) {
				rsCmd[14 + i] = Mac[i]; 
			}
			
			try {
				InetAddress bdIp = InetAddress.getByAddress(printerInfoList.get(pcnt).getIp());
				ds.send(new DatagramPacket(rsCmd, rsCmd.length, bdIp, Integer.getInteger(SEARCH_PORT_PROPERTY, PORT)));
				ds.receive( dp );
			} catch(IOException ioe) {
				continue;	// 受信しなければ次の装置へ
			}
			
			// Only 147-byte replies are used; the 128-byte name from offset 19 ends exactly at
			// byte 147.
			if (dp.getLength() == 0x93) {
				byte[] rsCmdRes = dp.getData();  // 応答データをrsCmdResに
				byte[] compCmd = new byte[] { // 各データの比較用
						};
				if ( responseCheck(rsCmdRes, compCmd)) {
					printerInfoList.get(pcnt).setDevModel(PrinterInfo.DevModel.DEVMODEL_UP400);
					printerInfoList.get(pcnt).setNo(rsCmdRes[16]);
					String strTemp = new String(rsCmdRes, 19, 128);
					printerInfoList.get(pcnt).setName(strTemp.trim());
				}
			}
		}

		ds.close();
		
		flgRet = true;
		
		return flgRet;
	}
	
	private List<PrinterInfo> up400Search() {
		ArrayList<PrinterInfo> printerInfoList = new ArrayList<PrinterInfo>();
		DatagramSocket ds;
		try {
			ds = new DatagramSocket(PORT);
		} catch (SocketException e1) {
			return printerInfoList;
		}
		
		try {
			ds.setSoTimeout(1000);
			ds.setBroadcast(true);
		} catch (SocketException e1) {
			ds.close();
			return printerInfoList;
		}	
		
		try {
			byte[] recvBuf = new byte[BUFSIZE];
			// The broadcast panel query is 14 bytes: 6 command bytes, a 2-byte packet type and six
			// zeros.
			byte[] pnlCmd = new byte[] {
				'T', 'H', 'P', 'R', 'N', 'P',       //コマンド(6byte)
				0x00, (byte)0xFF,                   //パケットタイプ(2byte)
				0, 0, 0, 0, 0, 0 };
			InetAddress bdIp = InetAddress.getByName("");
			DatagramPacket dp = new DatagramPacket(recvBuf, recvBuf.length);
			ds.send(new DatagramPacket(pnlCmd, pnlCmd.length, bdIp, Integer.getInteger(SEARCH_PORT_PROPERTY, PORT)));
					
			// Cancellation is checked only between receives, so it can take up to the one-second
			// timeout to take effect.
			while (!mIsCancel) {
				try {
					ds.receive(dp);
				} catch (SocketTimeoutException ex2) {
					break;
				}
				
				// A 68-byte reply holds the MAC at offsets 54 to 59.
				if (dp.getLength() == 0x44) {
					byte[] pnlRes = new byte[dp.getLength()];
			    	// The copy has the reply's exact length, so responseCheck cannot read bytes
			    	// left from earlier packets.
			    	System.arraycopy(recvBuf, 0,  pnlRes, 0, pnlRes.length);  // panel応答データ
					byte[] compCmd = new byte[] { 	// 応答データの前半の比較用
						};
					if ( responseCheck(pnlRes, compCmd)) {
						PrinterInfo printerInfo = new PrinterInfo();
						printerInfo.setConnectType(PrinterInfo.ConnectType.CONNECTTYPE_LAN);
						printerInfo.setIp(dp.getAddress().getAddress());
						byte[] Mac = new byte[6];
						for (int i=0; i<6; i++) {
							Mac[i] = pnlRes[54 + i];
						}
						printerInfo.setMac(Mac);
						printerInfoList.add(printerInfo);
					}
				} 
			}
			// A cancelled search returns the unsorted list without running the info pass.
			if (mIsCancel) {
				ds.close();
				return printerInfoList;
			}
		} catch (IOException ioe) {
			// Do nothing;
		}
		ds.close();	

		up400ReadInfo(printerInfoList);	// printerNo,PrinterNameを取得
		
		Collections.sort(printerInfoList, new PrinterInfoComparator());		// printerInfoListをソート

		return printerInfoList;
	}
	
	/**
	 * May be called from another thread; once set, every later search on this instance skips the
	 * UP400 stages.
	 */
	public void cancel() {
		mIsCancel = true;
	}
	
	public List<PrinterInfo> search() {
		List<PrinterInfo> printerInfoList = new ArrayList<PrinterInfo>();

		// up400LAN接続関連機器検索
		List<PrinterInfo> infos = up400Search();
		if (infos != null) {
			printerInfoList.addAll(infos);
		}

		// EPSON LAN接続関連機器検索
		infos = epsonPrinterSearch();
		if (infos != null) {
			printerInfoList.addAll(infos);
		}
		// Sorts the UP400 and Epson results together.
		Collections.sort(printerInfoList, new PrinterInfoComparator());		// printerInfoListをソート
		return printerInfoList;
	}
}
