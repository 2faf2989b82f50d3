// Stand-in for the B4A UsbSerial library (outside code that no registry serves). There is no USB here:
// "opening" a port appends what the app sends to files/usbserial.out in the app's files dir, the input
// side delivers nothing (it blocks until Close), and permission is always held.
package anywheresoftware.b4a.objects;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import anywheresoftware.b4a.BA;

public class UsbSerial {
	private int vendorId, productId;
	private OutputStream out;
	private SilentInput in;

	/** The stand-in device needs no permission. */
	public boolean HasPermission(int port) {
		return true;
	}

	public void RequestPermission(int port) {
		BA.LogInfo("UsbSerial stand-in: permission for port " + port + " is always held");
	}

	public void SetCustomDevice(int type, long vendorId, long productId) {
		this.vendorId = (int) vendorId;
		this.productId = (int) productId;
	}

	/** Opens files/usbserial.out for appending; returns 1 (opened). */
	public int Open(BA ba, int baudRate, int port) throws IOException {
		Close();
		java.io.File f = new java.io.File(BA.applicationContext.getFilesDir(), "usbserial.out");
		out = new FileOutputStream(f, true);
		in = new SilentInput();
		BA.LogInfo("UsbSerial stand-in: device " + vendorId + ":" + productId + " port " + port + " at " + baudRate
				+ " baud writes to " + f);
		return 1;
	}

	public InputStream GetInputStream() {
		return in;
	}

	public OutputStream GetOutputStream() {
		return out;
	}

	public void Close() throws IOException {
		if (in != null)
			in.close();
		if (out != null)
			out.close();
		in = null;
		out = null;
	}

	/** Delivers no data: read blocks until the stream is closed, then reports the end. */
	private static class SilentInput extends InputStream {
		private boolean closed;

		@Override
		public synchronized int read() throws IOException {
			while (!closed) {
				try {
					wait();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			return -1;
		}

		@Override
		public synchronized void close() {
			closed = true;
			notifyAll();
		}
	}
}
