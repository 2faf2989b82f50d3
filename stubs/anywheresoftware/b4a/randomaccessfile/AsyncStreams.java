// Stand-in for the B4A RandomAccessFile library's AsyncStreams (outside code that no registry serves):
// a reader thread raising <event>_NewData(bytes), <event>_Error and <event>_Terminated on the main thread,
// and a writer thread sending the queued Write calls in order.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
	private static final byte[] STOP = new byte[0];
	private BA ba;
	private String eventName;
	private InputStream in;
	private OutputStream out;
	private LinkedBlockingQueue<byte[]> queue;
	/** Queued buffers not yet written, including the one being written. */
	private final AtomicInteger pending = new AtomicInteger();
	private volatile boolean closed = true;

	public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		this.in = in;
		this.out = out;
		this.queue = new LinkedBlockingQueue<byte[]>();
		pending.set(0);
		closed = false;
		if (in != null)
			start(new Reader(in, queue), "AsyncStreams.reader");
		if (out != null)
			start(new Writer(out, queue), "AsyncStreams.writer");
	}

	private static void start(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	public boolean IsInitialized() {
		return !closed;
	}

	/** Queues the bytes for the writer thread. */
	public boolean Write(byte[] data) {
		if (closed || out == null)
			throw new RuntimeException("AsyncStreams is not initialized or was closed.");
		pending.incrementAndGet();
		queue.add(Arrays.copyOf(data, data.length));
		return true;
	}

	public int getOutputQueueSize() {
		return closed ? 0 : pending.get();
	}

	/** Stops both threads and closes the streams; bytes still queued are dropped. */
	public void Close() throws IOException {
		if (closed)
			return;
		closed = true;
		pending.set(0);
		queue.add(STOP);
		try {
			if (in != null)
				in.close();
		} finally {
			if (out != null)
				out.close();
		}
	}

	private void raise(String sub, Object... params) {
		ba.raiseEventFromDifferentThread(this, null, 0, eventName + sub, false, params);
	}

	private void failed(Exception e, LinkedBlockingQueue<byte[]> owner) {
		if (closed || owner != queue)
			return;
		ba.setLastException(e);
		raise("_error");
	}

	private class Reader implements Runnable {
		final InputStream stream;
		final LinkedBlockingQueue<byte[]> owner;

		Reader(InputStream stream, LinkedBlockingQueue<byte[]> owner) {
			this.stream = stream;
			this.owner = owner;
		}

		public void run() {
			byte[] buf = new byte[8192];
			try {
				int n;
				while ((n = stream.read(buf)) >= 0) {
					if (n > 0 && !closed && owner == queue)
						raise("_newdata", (Object) Arrays.copyOf(buf, n));
				}
				if (!closed && owner == queue)
					raise("_terminated");
			} catch (Exception e) {
				failed(e, owner);
			}
		}
	}

	private class Writer implements Runnable {
		final OutputStream stream;
		final LinkedBlockingQueue<byte[]> owner;

		Writer(OutputStream stream, LinkedBlockingQueue<byte[]> owner) {
			this.stream = stream;
			this.owner = owner;
		}

		public void run() {
			try {
				while (true) {
					byte[] data = owner.take();
					if (data == STOP)
						return;
					stream.write(data);
					stream.flush();
					if (owner == queue)
						pending.decrementAndGet();
				}
			} catch (Exception e) {
				failed(e, owner);
			}
		}
	}
}
