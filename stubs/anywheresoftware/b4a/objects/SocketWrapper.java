// Stand-in for the B4A Network library's Socket (outside code that no registry serves): a java.net.Socket
// that connects on a background thread and raises <event>_Connected(success) on the main thread.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import anywheresoftware.b4a.BA;

public class SocketWrapper extends anywheresoftware.b4a.AbsObjectWrapper<java.net.Socket> {
	private String eventName;

	public void Initialize(String eventName) {
		this.eventName = eventName;
		setObject(new Socket());
	}

	/** Connects in the background; raises eventName_Connected(success) (LastException holds the failure). */
	public void Connect(final BA ba, final String host, final int port, final int timeoutMs) {
		final Socket socket = getObject();
		Thread t = new Thread(new Runnable() {
			public void run() {
				boolean ok = true;
				try {
					socket.connect(new InetSocketAddress(host, port), timeoutMs);
				} catch (Exception e) {
					ok = false;
					ba.setLastException(e);
				}
				ba.raiseEventFromDifferentThread(SocketWrapper.this, null, 0, eventName + "_connected", false, new Object[] { ok });
			}
		}, "SocketWrapper.Connect");
		t.setDaemon(true);
		t.start();
	}

	public boolean getConnected() {
		Socket s = getObjectOrNull();
		return s != null && s.isConnected() && !s.isClosed();
	}

	public InputStream getInputStream() throws IOException {
		return getObject().getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return getObject().getOutputStream();
	}

	/** Closes the socket and drops it, so IsInitialized is false until the next Initialize (imprimir relies on it). */
	public void Close() throws IOException {
		Socket s = getObjectOrNull();
		setObject(null);
		if (s != null)
			s.close();
	}
}
