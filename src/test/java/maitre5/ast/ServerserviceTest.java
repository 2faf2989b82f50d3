/*
 * Runs serverservice as a Robolectric service and talks to it over real HTTP on loopback, as a
 * phone browser would. start() resets main and the service's statics, then fills table 3 with key
 * 4711 and two bill lines. It picks a free port by binding a ServerSocket to port 0 and stores
 * that port in main._port before the service is created and started. get() makes the request on
 * its own thread while the test thread turns the main looper, where the handler runs; page() adds
 * checks for a 200 HTML answer. stop() destroys the service and closes its database after each
 * test.
 */
package maitre5.ast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;

/** The customers' web pages (serverservice) on a free port of this machine, reached as a phone would. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServerserviceTest {
	/**
	 * Kept so that stop() can destroy the service started in start().
	 */
	ServiceController<serverservice> service;

	/** main started, table 3 (key 4711, unmarked) with two lines, then the service on a free port. */
	@Before
	public void start() throws Exception {
		Start.forgetMain();
		serverservice.processBA = null;
		Start.launchMain();
		// Emptying both tables leaves only table 3 and its two lines, so the bill total is exactly
		// 30.00.
		main._sql1.ExecNonQuery("DELETE FROM RestMe01");
		main._sql1.ExecNonQuery("DELETE FROM RestMl01");
		main._sql1.ExecNonQuery2("INSERT INTO RestMe01 (NrMesa, Enlace, Marcado) VALUES (?, ?, ?)", Start.args(3, 4711, 0));
		line(1, "Paella", 2, 25.5);
		line(2, "Caña", 3, 4.5);
		// Port 0 lets the system choose a free port; the socket is closed before the service is
		// started.
		try (ServerSocket free = new ServerSocket(0)) {
			main._port = free.getLocalPort();
		}
		service = Robolectric.buildService(serverservice.class, new Intent()).create().startCommand(0, 1);
	}

	@After
	public void stop() {
		service.destroy();
		serverservice._sql.Close();
	}

	/**
	 * Every line goes to table 3 with Cajero 1. For example, 2 Paella at 25.50 plus 3 Caña at 4.50
	 * give the TOTAL 30.00 the bill test expects.
	 */
	static void line(int linea, String nombre, int cantidad, double importe) {
		main._sql1.ExecNonQuery2("INSERT INTO RestMl01 (Linea, NrMesa, Nombre, Cantidad, Importe, Cajero) VALUES (?, 3, ?, ?, ?, 1)",
				Start.args(linea, nombre, cantidad, importe));
	}

	/** GETs the path from another thread while the main looper runs the handler: {status, content type, body}. */
	static Object[] get(final String path) throws Exception {
		FutureTask<Object[]> answer = new FutureTask<Object[]>(new Callable<Object[]>() {
			public Object[] call() throws Exception {
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + main._port + path).openConnection();
				int status = c.getResponseCode();
				// At status 400 or above, getInputStream throws, so the error stream is read; it
				// can be null, hence the check below.
				InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				if (in != null)
					in.transferTo(body);
				return new Object[] {status, c.getContentType(), body.toByteArray()};
			}
		});
		new Thread(answer).start();
		// Polls up to 1000 rounds, each advancing the looper by 10 ms and sleeping 5 ms. get()
		// then returns the result or rethrows the request's failure.
		for (int i = 0; i < 1000 && !answer.isDone(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(5);
		}
		return answer.get();
	}

	static String page(String path) throws Exception {
		Object[] r = get(path);
		assertEquals(200, r[0]);
		assertEquals("text/html", r[1]);
		return new String((byte[]) r[2], "UTF-8");
	}

	/**
	 * Marcado of table 3: 0 after setup, 1 once the waiter is called, 2 once the bill is asked
	 * for, as the tests assert.
	 */
	static int marcado() {
		return Integer.parseInt(main._sql1.ExecQuerySingleResult("SELECT Marcado FROM RestMe01 WHERE NrMesa = 3"));
	}

	@Test
	public void welcomePageWithoutKey() throws Exception {
		String s = page("/Mesa/");
		assertTrue(s, s.contains("<h1>Restaurante Demo</h1>"));
		assertTrue(s, s.contains("action=\"/Mesa/\""));
	}

	@Test
	public void billOfTheTableWithItsKey() throws Exception {
		String s = page("/Mesa/?clMesa=4711");
		assertTrue(s, s.contains("Su mesa es la 3"));
		// The bill uses fixed-width columns, and the ñ of the stored name comes back as a plain n.
		assertTrue(s, s.contains("  2 Paella                   25.50<br/>  3 Cana                      4.50<br/>"));
		assertTrue(s, s.contains("TOTAL 30.00"));
		// The & between the link's parameters is escaped as &amp; inside the HTML attribute.
		assertTrue(s, s.contains("href=\"/Llama/?nuMesa=3&amp;nuDisp=1234\">AVISA A CAMARERO"));
	}

	@Test
	public void callingTheWaiterMarksTheTable() throws Exception {
		String s = page("/Llama/?nuMesa=3&nuDisp=1234");
		assertTrue(s, s.contains("Hemos avisado al camarero"));
		assertEquals(1, marcado());
		s = page("/Mesa/?clMesa=4711");
		assertTrue(s, s.contains("Mesa 3 (dispositivo 1234)"));
		// Once the table is marked, the page reports the call with the device number and no longer
		// offers the button.
		assertTrue(s, !s.contains("AVISA A CAMARERO"));
	}

	@Test
	public void askingForTheBillMarksTheTable() throws Exception {
		String s = page("/Cuenta/?nuMesa=3&nuDisp=1234");
		assertTrue(s, s.contains("Se ha pedido la cuenta de la mesa 3"));
		assertEquals(2, marcado());
	}

	@Test
	public void unknownKeyShowsTheBillIsNotAvailable() throws Exception {
		String s = page("/Mesa/?clMesa=999");
		assertTrue(s, s.contains("Su cuenta no se encuentra disponible"));
	}

	@Test
	public void downloadSendsTheFileWithItsType() throws Exception {
		// The picture goes into the Platos folder under the default external directory, which the
		// service serves.
		File platos = new File(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(), "Platos");
		platos.mkdirs();
		File picture = new File(platos, "plato 1.png");
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
		Files.write(picture.toPath(), bytes);
		// a name with a space comes URL-encoded, as a browser sends it
		Object[] r = get("/download" + picture.getPath().replace(" ", "%20"));
		assertEquals(200, r[0]);
		assertEquals("image/png", r[1]);
		// The body must be the exact bytes written, with the content type taken from the .png
		// name.
		assertArrayEquals(bytes, (byte[]) r[2]);
		// only the dish pictures' folder is served, not the database beside it
		assertEquals(500, get("/download" + new File(platos.getParent(), "mMaestro_5.DbSql").getPath())[0]);
	}
}
