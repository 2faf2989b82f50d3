// Stand-in for the B4A Net library's FTP (outside code that no registry serves): Apache Commons Net's
// FTPClient. Transfers run one at a time on a background thread and raise <event>_UploadProgress and
// <event>_UploadCompleted(serverPath, success) on the main thread; on failure LastException says why.
package anywheresoftware.b4a.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

import anywheresoftware.b4a.BA;

public class FTPWrapper {
	private String eventName, host, user, password;
	private int port;
	private volatile boolean passive;
	private volatile FTPClient client;
	private ExecutorService worker;

	public void Initialize(BA ba, String eventName, String host, int port, String user, String password) {
		this.eventName = eventName.toLowerCase(BA.cul);
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		if (worker == null)
			worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "FTPWrapper");
					t.setDaemon(true);
					return t;
				}
			});
	}

	public boolean IsInitialized() {
		return worker != null;
	}

	public void setPassiveMode(boolean passive) {
		this.passive = passive;
	}

	public boolean getPassiveMode() {
		return passive;
	}

	/** Uploads dir/fileName to serverPath in the background (ASCII or binary transfer). */
	public void UploadFile(final BA ba, final String dir, final String fileName, final boolean asciiFile, final String serverPath) {
		worker.execute(new Runnable() {
			public void run() {
				boolean ok = false;
				try {
					final File f = dir == null || dir.length() == 0 ? new File(fileName) : new File(dir, fileName);
					FTPClient c = connected();
					c.setFileType(asciiFile ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
					c.setCopyStreamListener(new CopyStreamAdapter() {
						@Override
						public void bytesTransferred(long total, int bytes, long size) {
							ba.raiseEventFromDifferentThread(FTPWrapper.this, null, 0, eventName + "_uploadprogress", false,
									new Object[] { serverPath, total, f.length() });
						}
					});
					InputStream in = new FileInputStream(f);
					try {
						ok = c.storeFile(serverPath, in);
					} finally {
						in.close();
					}
					if (!ok)
						throw new IOException("FTP upload failed: " + c.getReplyString().trim());
				} catch (Exception e) {
					ok = false;
					ba.setLastException(e);
				}
				ba.raiseEventFromDifferentThread(FTPWrapper.this, null, 0, eventName + "_uploadcompleted", false,
						new Object[] { serverPath, ok });
			}
		});
	}

	/** The logged-in client, connecting first when needed. */
	private FTPClient connected() throws IOException {
		FTPClient c = client;
		if (c == null || !c.isConnected()) {
			c = new FTPClient();
			c.setConnectTimeout(30000);
			c.connect(host, port);
			if (!FTPReply.isPositiveCompletion(c.getReplyCode())) {
				String reply = c.getReplyString();
				c.disconnect();
				throw new IOException("FTP server refused connection: " + reply.trim());
			}
			if (!c.login(user, password)) {
				String reply = c.getReplyString();
				c.disconnect();
				throw new IOException("FTP login failed: " + reply.trim());
			}
			client = c;
		}
		if (passive)
			c.enterLocalPassiveMode();
		else
			c.enterLocalActiveMode();
		return c;
	}

	/** Drops the connection at once, ending any transfer in progress. */
	public void CloseNow() throws IOException {
		FTPClient c = client;
		client = null;
		if (c != null && c.isConnected())
			c.disconnect();
	}
}
