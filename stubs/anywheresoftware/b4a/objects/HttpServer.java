// Stand-in for the B4A HttpServer library (outside code that no registry serves): the JDK's
// com.sun.net.httpserver bound on the given port (all local addresses). Each request raises
// <event>_HandleRequest(ServletRequestWrapper, ServletResponseWrapper) on the MAIN thread, because the
// handler subs use SQL and views: the HTTP thread posts a Runnable to the main looper (BA.handler) and
// blocks on a latch (60 s timeout, then 503) until the sub has run; the collected response is then sent.
// Under Robolectric a test drives this by running its client request in another thread while it idles
// the main looper (shadowOf(getMainLooper()).idle()) until that request has its answer.
package anywheresoftware.b4a.objects;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.BA;

public class HttpServer {
	private static final long TIMEOUT_SECONDS = 60;
	private BA ba;
	private String eventName;
	private com.sun.net.httpserver.HttpServer server;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public void Start(int port) throws IOException {
		Stop();
		server = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "HttpServer");
				t.setDaemon(true);
				return t;
			}
		}));
		server.start();
	}

	public void Stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			final Servlet.ServletRequestWrapper request = new Servlet.ServletRequestWrapper(exchange);
			final Servlet.ServletResponseWrapper response = new Servlet.ServletResponseWrapper();
			final CountDownLatch done = new CountDownLatch(1);
			final Exception[] failure = new Exception[1];
			BA.handler.post(new Runnable() {
				public void run() {
					try {
						ba.raiseEvent2(HttpServer.this, true, eventName + "_handlerequest", false, request, response);
					} catch (Exception e) {
						failure[0] = e;
					} finally {
						done.countDown();
					}
				}
			});
			if (!done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS))
				send(exchange, 503, "text/plain", "The main thread did not handle the request in time.".getBytes(StandardCharsets.UTF_8));
			else if (failure[0] != null)
				send(exchange, 500, "text/plain", String.valueOf(failure[0]).getBytes(StandardCharsets.UTF_8));
			else
				send(exchange, response.status, response.contentType, response.body.toByteArray());
		} catch (InterruptedException e) {
			send(exchange, 503, "text/plain", new byte[0]);
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		if (contentType != null)
			exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
