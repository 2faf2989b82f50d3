/*
 * Stands in for a device with no printer: open and close report success, write drops the bytes,
 * and the converter is the one already set or else a new ConvertDummy.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import java.io.IOException;

/**
 * 内蔵プリンタのない機種用のデバイス。何も出力せずに成功を返し、変換は ConvertDummy で行う。
 */
public class PrinterDeviceDummy extends LinePrinterDeviceBase {

	@Override
	public int open() {
		return Response.SUCCESS;
	}

	@Override
	public int close() {
		return Response.SUCCESS;
	}

	@Override
	public void write(byte[] data) throws IOException {
	}

	@Override
	public int[] getLineChars() {
		return new int[] {mWidth};
	}

	@Override
	public LinePrinterConvertBase getConverter() {
		// The ConvertDummy made here is not stored, so each call without a set converter returns a
		// fresh instance.
		return (mLinePrinterConvert != null) ? mLinePrinterConvert : new ConvertDummy();
	}
}
