/*
 * Drives one line printer over a TCP socket to a given address and port. open connects, wraps the
 * socket streams in buffers, sets a one-second read timeout and sends a reset; close flushes and
 * releases them. getStatus chains up to three of four DLE EOT queries, each sending three bytes
 * and polling the reply, and write, init and setImage send data only after getStatus reports 0.
 * mSocket, mOut and mIn are shared by all methods and are null until open succeeds, so open must
 * come first. open, close, getStatus and write each run their socket work on a new thread, join
 * it, and read the result back from a field.
 */
package jp.co.dradania.vx.framework.device.lineprintertools;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class LanUp400 extends DeviceUp400 {
	/**
	 * TIMEOUT is both the socket read timeout in milliseconds and, divided by the 5 ms sleep, the
	 * poll limit: 1000 / 5 = 200 attempts.
	 */
	private static final int TIMEOUT = 1000;
	private static final int TIMEOUT_SLEEPTIME = 5;
	private static final int TIMEOUT_MAXCNT = (TIMEOUT / TIMEOUT_SLEEPTIME);
	private static final byte EOT = 0x04;
	private static final byte DLE = 0x10;
	private static final byte ESC = 0x1b;
	private static final byte GS = 0x1d;

	private InetAddress mIp;
	private int mPort = 0;
	private Socket mSocket = null;
	private BufferedOutputStream mOut = null;
	private BufferedInputStream mIn = null;

	// メンバ変数：オープン/クローズ結果
	private int closeRes = 0;
	private int openRes = 0;

	// メンバ変数：ステータス関連--------------------------------------
	// ステータス
	private int getStatusRes = 0;
	private int writeRes = 0;

	/***************************************************************************
	 * コンストラクタ
	 **************************************************************************/
	public LanUp400(InetAddress ip, int port) {
		// Only stores the address and port; no connection is made until open.
		mIp = ip;
		mPort = port;
	}

	/***************************************************************************
	 * プリンタのクローズ
	 **************************************************************************/
	@Override
	public int close() {
		// Reset before the worker starts so the return value reflects only this call: -2 when
		// nothing is open, otherwise 0 even if a flush or close fails, since those errors are only
		// logged.
		closeRes = 0;

		// 別スレッド生成
		Thread sub = new Thread() {
			// Socket work runs on a separate thread while the caller blocks in join(), so the call
			// stays synchronous; Android raises NetworkOnMainThreadException for socket I/O on the
			// main thread.
			@Override
			public void run() {
				if (mSocket == null) {
					Log.e(getClass().getSimpleName(), "The device is not open.");
					closeRes = -2;
					return;
				}

				// Flushing before close pushes buffered bytes to the printer; each field is nulled
				// afterwards so later calls see the device as closed.
				if (mOut != null) {
					try {
						mOut.flush();
					} catch (IOException e) {
						// Streamのflushに失敗したが無視する
						Log.e(getClass().getSimpleName(), "Stream flush error.");
					}

					try {
						mOut.close();
					} catch (IOException e) {
						Log.e(getClass().getSimpleName(), "Stream close error.");
					}
					mOut = null;
				}

				if (mIn != null) {
					try {
						mIn.close();
					} catch (IOException e) {
						Log.e(getClass().getSimpleName(), "Stream close error.");
					}
					mIn = null;
				}

				try {
					mSocket.close();
				} catch (IOException e) {
					Log.e(getClass().getSimpleName(), "Socket close error.");
				}
				mSocket = null;
			}
		};

		// スレッド開始
		sub.start();

		try {
			// スレッド完了待ち
			sub.join();
		} catch (InterruptedException e) {
		}
		// プリンタクローズの実行結果を返す
		return closeRes;
	}

	// エラーステータスのチェック
	protected int getErrorStatus() {
		// Sends DLE EOT 0x03 and checks only the first reply byte; the first matching bit wins, so
		// a reply of 0x28 (bits 0x08 and 0x20) yields -103, not -116. A reply with none of the
		// tested bits gives 0.
		int resStatus = -109;
		if (mOut == null) {
			mLastError = -2;
			Log.e(getClass().getSimpleName(), "The device is not open.");
		}

		// エラーステータス取得コマンドの生成
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		byteStream.write(DLE);
		byteStream.write(EOT);
		byteStream.write(0x03);

		try {
			// プリンタとの接続を確認する
			if (mSocket.isConnected() == false) {
				return resStatus;
			}

			// 送信
			mOut.write(byteStream.toByteArray());
			mOut.flush();

			int count = 0;
			byte[] readData = null;

			// 読み取り処理
			while (true) {
				// read() blocks for up to the one-second socket timeout, and a timeout arrives as
				// an IOException, giving -117. The loop repeats only when read returns no data (-1
				// at end of stream), sleeping 5 ms each time, and gives up with -109 after 200
				// attempts.
				readData = new byte[10];
				if (mIn.read(readData) > 0) {
					if ((readData[0] & 0x08) != 0) {
						// エラー発生
						resStatus = -103;
						break;
					}

					if ((readData[0] & 0x20) != 0) {
						// オートセルカッタエラーの発生
						resStatus = -116;
						break;
					}

					if ((readData[0] & 0x40) != 0) {
						// 印字可能プリンタステータスの発生
						resStatus = -106;
						break;
					}

					resStatus = 0;
					break;
				}
				// リトライ
				count++;
				if (count < TIMEOUT_MAXCNT) {
					// リトライ間隔を開ける
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException ie) {
					}
				} else {
					// タイムアウト発生
					resStatus = -109;
					break;
				}
			}
		} catch (IOException e) {
			// タイムアウト発生
			resStatus = -117;
		}
		return resStatus;
	}

	// オフラインステータスのチェック
	protected int getOfflineStatus() {
		// Same exchange with DLE EOT 0x02; bits are tested in the order 0x08, 0x04, 0x20, 0x40, so
		// 0x48 yields -112. getStatus treats a -117 here, from bit 0x40 or an I/O failure, as the
		// cue to query the error status.
		int resStatus = -109;
		if (mOut == null) {
			mLastError = -2;
			Log.e(getClass().getSimpleName(), "The device is not open.");
		}

		// オフラインコマンドの生成
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		byteStream.write(DLE);
		byteStream.write(EOT);
		byteStream.write(0x02);

		try {
			// プリンタとの接続を確認する
			if (mSocket.isConnected() == false) {
				return resStatus;
			}

			// 送信
			mOut.write(byteStream.toByteArray());
			mOut.flush();

			int count = 0;
			byte[] readData = null;

			// 読み取り処理
			while (true) {
				readData = new byte[10];
				if (mIn.read(readData) > 0) {
					if ((readData[0] & 0x08) != 0) {
						// エラー発生
						resStatus = -112;
						break;
					}
					if ((readData[0] & 0x04) != 0) {
						// 未だ接続されていない
						resStatus = -108;
						break;
					}
					if ((readData[0] & 0x20) != 0) {
						// 印字停止
						resStatus = -104;
						break;
					}
					if ((readData[0] & 0x40) != 0) {
						// エラーステータスの確認が必要
						resStatus = -117;
						break;
					}

					resStatus = 0;
					break;
				}
				// リトライ
				count++;
				if (count < TIMEOUT_MAXCNT) {
					// リトライ間隔を開ける
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException ie) {
					}
				} else {
					// タイムアウト発生
					resStatus = -109;
					break;
				}
			}
		} catch (IOException e) {
			// タイムアウト発生
			resStatus = -117;
		}
		return resStatus;
	}

	// ペーパーステータスのチェック
	protected int getPaperStatus() {
		// Same exchange with DLE EOT 0x04; the 0x60 bits are tested before the 0x0C bits, so 0x6C
		// yields -103.
		int resStatus = -109;
		if (mOut == null) {
			mLastError = -2;
			Log.e(getClass().getSimpleName(), "The device is not open.");
		}

		// ペーパーステータスコマンドの生成
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		byteStream.write(DLE);
		byteStream.write(EOT);
		byteStream.write(0x04);

		try {
			// プリンタとの接続を確認する
			if (mSocket.isConnected() == false) {
				return resStatus;
			}

			// 送信
			mOut.write(byteStream.toByteArray());
			mOut.flush();

			int count = 0;
			byte[] readData = null;

			// 読み取り処理
			while (true) {
				readData = new byte[10];
				if (mIn.read(readData) > 0) {
					if ((readData[0] & 0x60) != 0) {
						// ロールオーンしていない
						resStatus = -103;
						break;
					}
					if ((readData[0] & 0x0C) != 0) {
						// 用紙無し
						resStatus = -106;
						break;
					}

					resStatus = 0;
					break;
				}
				// リトライ
				count++;
				if (count < TIMEOUT_MAXCNT) {
					// リトライ間隔を開ける
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException ie) {
					}
				} else {
					// タイムアウト発生
					resStatus = -109;
					break;
				}
			}
		} catch (IOException e) {
			// タイムアウト発生
			resStatus = -117;
		}
		return resStatus;
	}

	// プリンタステータスのチェック
	protected int getPrinterStatus() {
		// Same exchange with DLE EOT 0x01; only bit 0x08 of the first byte is tested, giving -108
		// when set and 0 otherwise, besides the -109 and -117 shared with the other queries.
		int resStatus = -109;
		if (mOut == null) {
			mLastError = -2;
			Log.e(getClass().getSimpleName(), "The device is not open.");
		}

		// プリンタステータスコマンドの生成
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		byteStream.write(DLE);
		byteStream.write(EOT);
		byteStream.write(0x01);

		try {
			// プリンタとの接続を確認する
			if (mSocket.isConnected() == false) {
				return resStatus;
			}

			// 送信
			mOut.write(byteStream.toByteArray());
			mOut.flush();

			int count = 0;
			byte[] readData = null;

			// 読み取り処理
			while (true) {
				readData = new byte[10];
				if (mIn.read(readData) > 0) {
					if ((readData[0] & 0x08) != 0) {

						// オフラインステータス
						resStatus = -108;
						break;
					}

					resStatus = 0;
					break;
				}
				// リトライ
				count++;
				if (count < TIMEOUT_MAXCNT) {
					// リトライ間隔を開ける
					try {
						Thread.sleep(TIMEOUT_SLEEPTIME);
					} catch (InterruptedException ie) {
					}
				} else {
					// タイムアウト発生
					resStatus = -109;
					break;
				}
			}
		} catch (IOException e) {
			// タイムアウト発生
			resStatus = -117;
		}
		return resStatus;
	}

	/***************************************************************************
	 * プリンタステータスを取得 【戻り値】 0:オンライン -108:オフライン -109:デバイス操作エラー -112:エラー
	 * -103:ペーパーエンド -106:オートカッター動作異常 -104:スリップカバーオープン -116:ペーパージャム
	 **************************************************************************/
	@Override
	public int getStatus() {
		getStatusRes = 0;

		// 別スレッド生成
		Thread sub = new Thread() {
			@Override
			public void run() {
				if (mOut == null) {
					Log.e(getClass().getSimpleName(), "The device is not open.");
					getStatusRes = -2;
					return;
				}

				// プリンタステータスの確認
				int status;
				// A printer-status 0 returns 0 at once; only -108 leads to the offline query, and
				// any other result, -109 or -117 included, is reported as -108.
				status = getPrinterStatus();

				if (status == 0) {
					// プリンタは正常
					getStatusRes = 0;
					return;
				} else if (status == -108) {
					// プリンタはバスイ
					status = getOfflineStatus();

					// An offline -117 asks for the error status: its -117 or 0 becomes -108, while
					// -103, -116, -106 or -109 is returned unchanged. Offline 0, -108 or -109 are
					// reported as -108. Example: printer reply bit 0x08, offline reply bit 0x40,
					// error reply bit 0x20 ends in -116.
					if (status == -117) {
						// オフラインステータス
						status = getErrorStatus();

						if (status == -117 || status == 0) {
							// その他オフライン
							getStatusRes = -108;
							return;
						} else {
							// エラーステータスで応答有り
							getStatusRes = status;
							return;
						}

					} else if (status == -104) {
						// スリップカバーオープン
						status = getPaperStatus();

						getStatusRes = -104;
						return;
					} else if (status == -112) {
						// エラーステータス
						getStatusRes = -112;
						return;
					} else {
						// その他オフライン
						getStatusRes = -108;
						return;
					}
				} else {
					// その他オフライン
					getStatusRes = -108;
					return;
				}
			}
		};
		// スレッド開始
		sub.start();

		try {
			// スレッド完了待ち
			sub.join();
		} catch (InterruptedException e) {
		}
		return getStatusRes;
	}

	/***************************************************************************
	 * 初期化コマンド送信
	 **************************************************************************/
	@Override
	public void init() throws IOException {
		// 初期化コマンドの取得
		byte[] initcmd = initCmd();

		// 初期化コマンド送信
		write(initcmd);
	}

	/***************************************************************************
	 * オープン
	 **************************************************************************/
	@Override
	public int open() {
		// 別スレッド生成
		Thread sub = new Thread() {
			// new Socket(mIp, mPort) connects before returning or throws; an IOException from any
			// step closes whatever is open and yields -109.
			@Override
			public void run() {
				try {
					// オープン結果の初期化
					openRes = 0;

					//Socketの生成とコネクション確立
					mSocket = new Socket(mIp, mPort);

					if (mSocket.isConnected() == false) {
						// コネクションなし
						mSocket = null;
						// エラーコードを保存して処理を抜ける
						openRes = -109;
						return;
					}

					// ストリームの取得とタイムアウト値の設定
					mOut = new BufferedOutputStream(mSocket.getOutputStream());
					mIn = new BufferedInputStream(mSocket.getInputStream());
					// Set before openInit and any status query, so a silent printer makes read()
					// throw after 1000 ms instead of blocking indefinitely.
					mSocket.setSoTimeout(TIMEOUT);

					// オープン時の初期化処理
					openRes = openInit();
					// A failed reset closes the socket and streams again so no half-open device is
					// left; openRes keeps the failing code.
					if (openRes != 0) {
						// オープン処理失敗
						close();
					}
				} catch (IOException e) {
					if (mSocket != null) close();
					openRes = -109;
				}
			}
		};

		// スレッド開始
		sub.start();

		try {
			// スレッド完了待ち
			sub.join();
		} catch (InterruptedException e) {
		}
		// プリンタオープンの実行結果を返す
		return openRes;
	}

	/***************************************************************************
	 * オープン時の初期化
	 **************************************************************************/
	protected int openInit() {
		// Sends the reset and the same GS 0x61 0 setting that begin initCmd, straight to mOut
		// without a status check, returning 0 or -109.
		int ret = 0;

		// 初期化コマンドの生成
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 本体リセット
		out.write(ESC);
		out.write(0x40);

		out.write(GS);
		out.write(0x61);
		out.write(0);

		try {
			if (mSocket.isConnected()) {
				// 本体リセット処理実行（文字列の送信）
				mOut.write(out.toByteArray());
				mOut.flush();
			} else {
				ret = -109;
			}
		} catch (IOException e1) {
			ret = -109;
		}
		return ret;
	}

	/***************************************************************************
	 * 画像印字
	 **************************************************************************/
	@Override
	public int setImage(final byte[] imageData) {
		// An empty array returns 0 without contacting the printer; on failure it returns
		// getLastError(), after write has stored -2, a getStatus code or -109 in mLastError.
		int ret = 0;
		if (imageData.length != 0) {
			try {
				// 画像印字コマンドの転送
				write(imageData);
			} catch (IOException ie) {
				ret = getLastError();
			}
		}
		return ret;
	}

	/***************************************************************************
	 * 文字列印字
	 **************************************************************************/
	@Override
	public void write(final byte[] data) throws IOException {
		// Checks run in order: not open gives -2 and an exception; empty data returns without a
		// status query; a non-zero getStatus result is stored in mLastError and thrown. Only then
		// are the bytes written and flushed on a worker thread.
		if (mOut == null) {
			mLastError = -2;
			String err = "The device is not open.";
			throw new IOException(err);
		}

		if (data.length != 0) {
			// ステータスチェック
			int res = getStatus();
			if (res != 0) {
				mLastError = res;
				String err = "Device status error.";
				throw new IOException(err);
			}

			// Cleared before each send so a -109 left by an earlier call does not make this one
			// throw.
			writeRes = 0;
			// 別スレッド生成
			Thread sub = new Thread() {
				@Override
				public void run() {
					if (mSocket.isConnected()) {
						try {
							mOut.write(data);
							mOut.flush();
						} catch (IOException ie) {
							ie.printStackTrace();
							writeRes = -109;
						}
					}
				}
			};
			// スレッド開始
			sub.start();

			try {
				// スレッド完了待ち
				sub.join();
			} catch (InterruptedException e) {
			}

			// 所定時間内プリンタ未接続
			if (writeRes == -109) {
				mLastError = -109;
				String err = "Device connect error.";
				throw new IOException(err);
			}
		}
	}

}
