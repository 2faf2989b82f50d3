/*
 * Picks one concrete built-in printer implementation when the object is constructed, based on the
 * device model string. Each method overridden here forwards its call unchanged to that delegate. A
 * model of "V-R200" gets PrinterDeviceBuiltin200 and any other model gets PrinterDeviceDummy. Open
 * state, last error, line width and converter all live in the delegate, so this wrapper holds only
 * the reference to it.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.os.Build;

import java.io.IOException;

/**
 * 내장 프린터 기종 차이 해소 클래스
 * 
 */
public class PrinterDeviceBuiltin extends LinePrinterDeviceBase {
	/** LinePrinterDeviceBase를 계승한 내장 프린터 해소 클래스 */
	private final LinePrinterDeviceBase mDevice;

	/** 생성자 */
	public PrinterDeviceBuiltin() {

		// The comparison is exact and case-sensitive, so for example "v-r200" falls through to the
		// dummy. Because mDevice is final, the choice is fixed for the life of this instance.
		if (Build.MODEL.equals("V-R200")) {
			mDevice = new PrinterDeviceBuiltin200();
		} else {
			// 모르는 기종은 더미로 처리한다.
			mDevice = new PrinterDeviceDummy();
		}

	}

	/**
	 * 새 인스턴스를 생성한다.
	 * 지정된 경로는 사용하지 않는다.
	 * 
	 * @param	sPath	디바이스 파일 경로
	 */
	public static PrinterDeviceBuiltin getInstance(final String sPath) {

		// sPath is ignored. Each call builds a fresh wrapper with its own delegate, so two
		// instances never share open state or error codes.
		PrinterDeviceBuiltin instance = new PrinterDeviceBuiltin();
		return instance;
		
	}

	/** {@inheritDoc} */
	@Override
	public int close() {
		return mDevice.close();
	}

	/** {@inheritDoc} */
	@Override
	public int closePrinterSession() {
		return mDevice.closePrinterSession();
	}

	/** {@inheritDoc} */
	@Override
	public LinePrinterConvertBase getConverter() {
		return mDevice.getConverter();
	}

	/** {@inheritDoc} */
	@Override
	public int getFeedLines() {
		return mDevice.getFeedLines();
	}

	/** {@inheritDoc} */
	@Override
	public int getLastError() {
		// This reports only errors the delegate has recorded; on the V-R200 path those are codes
		// already passed through errConv.
		return mDevice.getLastError();
	}

	/** {@inheritDoc} */
	@Override
	public int getLeftMargin() {
		return mDevice.getLeftMargin();
	}

	/** {@inheritDoc} */
	@Override
	public int[] getLineChars() {
		return mDevice.getLineChars();
	}

	/** {@inheritDoc} */
	@Override
	public int getStatus() {
		return mDevice.getStatus();
	}

	/** {@inheritDoc} */
	@Override
	public void init() throws IOException {
		// On the V-R200 path this sends the initialisation sequence through write, so it throws
		// IOException unless open has succeeded first.
		mDevice.init();
	}

	/** {@inheritDoc} */
	@Override
	public boolean isChangeLogoMargin() {
		return mDevice.isChangeLogoMargin();
	}

	/** {@inheritDoc} */
	@Override
	public int open() {
		return mDevice.open();
	}

	/** {@inheritDoc} */
	@Override
	public int openPrinterSession() {
		return mDevice.openPrinterSession();
	}

	/** {@inheritDoc} */
	@Override
	public boolean setCharacterSet(final int charset) {
		return mDevice.setCharacterSet(charset);
	}

	/** {@inheritDoc} */
	@Override
	public boolean setCharacterSet(final CharacterSet charset) {
		return mDevice.setCharacterSet(charset);
	}

	/** {@inheritDoc} */
	@Override
	public boolean setCodeType(final CodeType codetype) {
		return mDevice.setCodeType(codetype);
	}

	/** {@inheritDoc} */
	@Override
	public void setConverter(final LinePrinterConvertBase convert) {
		mDevice.setConverter(convert);
	}

	/** {@inheritDoc} */
	@Override
	public int setImage(final int id, final byte[] logo) {
		return mDevice.setImage(id, logo);
	}

	/** {@inheritDoc} */
	@Override
	public int setImage(final byte[] logo) {
		return mDevice.setImage(logo);
	}

	/** {@inheritDoc} */
	@Override
	public void setLineChars(final int chars) {
		mDevice.setLineChars(chars);
	}

	/** {@inheritDoc} */
	@Override
	public void setLineChars(final int chars, final boolean isDrawerkick) {
		mDevice.setLineChars(chars, isDrawerkick);
	}

	/** {@inheritDoc} */
	@Override
	public boolean setMulticharMode(final int multichar) {
		return mDevice.setMulticharMode(multichar);
	}

	/** {@inheritDoc} */
	@Override
	public boolean setMulticharMode(final MultiCharMode multichar) {
		return mDevice.setMulticharMode(multichar);
	}

	/** {@inheritDoc} */
	@Override
	public boolean setPageMode(final int type) {
		return mDevice.setPageMode(type);
	}

	/** {@inheritDoc} */
	@Override
	public boolean setPageMode(final PageMode type) {
		return mDevice.setPageMode(type);
	}

	/** {@inheritDoc} */
	@Override
	public void write(final byte[] data) throws IOException {
		// The data is passed through unchanged; any buffering bookkeeping, such as the V-R200
		// pending-data flag, happens inside the delegate.
		mDevice.write(data);
	}
}
