package maitre5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.co.dradania.vx.framework.device.standin.DeviceServiceStandIn;
import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Printing: a ticket written by im (a note to the kitchen from mesas, or a pending one) and sent by
 * imprimir to the printer slot it names.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImprimirTest {
	main start;
	Activity mesasScreen;
	NetworkPrinterStandIn printer;
	File temp;
	File dev;

	@Before
	public void launch() throws Exception {
		Start.forgetMain();
		imprimir.processBA = null;
		imprimir.isFirst = true;
		start = Start.launchMain();
		main._sql1.ExecNonQuery("DELETE FROM RestMe01");
		main._sql1.ExecNonQuery("INSERT INTO RestMe01 (NrMesa, Hora, Importe, Comensales, Impresa, Estado, UltimaLinea)"
				+ " VALUES (4, '13:30:00', 12.5, 2, 0, '', 0)");
		temp = new File(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(), "TempMaitre");
		temp.mkdirs();
		for (File f : temp.listFiles())
			f.delete();
		dev = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dev");
		dev.mkdirs();
		printer = new NetworkPrinterStandIn("Cocina");
	}

	@After
	public void stop() throws Exception {
		printer.close();
	}

	/** Writes a note to the kitchen from mesas (btnAceMens, answered yes); returns the ticket's text. */
	String sendNote(String text) throws Exception {
		mesasScreen = Start.openScreen(start, "mesas");
		mesas.mostCurrent._txtmensaje.setText(text);
		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		((View) mesas.mostCurrent._btnacemens.getObject()).performClick();
		Start.settle();
		return new String(Files.readAllBytes(new File(temp, main._nopedido).toPath()), StandardCharsets.UTF_8);
	}

	/** Opens mesas with pending tickets in TempMaitre and asks it to re-send them ("Impresos pendientes"). */
	void resendPending() throws Exception {
		mesasScreen = Start.openScreen(start, "mesas");
		anywheresoftware.b4a.BA.senderHolder.set("Impresos pendientes");
		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		mesas._menu_click();
		Start.settle();
	}

	static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test(timeout = 120000)
	public void noteReachesTheNetworkPrinter() throws Exception {
		main._imptra[1] = "127.0.0.1";
		main._puetra[1] = printer.getPort();
		String ticket = sendNote("Sin sal la mesa 4");
		String[] lines = ticket.split("\n");
		assertEquals("\u001b!0", lines[0]);
		assertEquals("      Mensaje desde : 01", lines[1]);
		assertEquals("\u001b!\u0000", lines[2]);
		assertEquals(33, lines[3].indexOf("Mensaje"));
		assertEquals(main._cancol, lines[5].length());
		assertEquals("Sin sal la mesa 4", lines[6]);
		assertEquals("\u001dV\u0001", lines[12]);
		Start.runImprimir(mesasScreen);
		assertEquals(ticket, Start.received(printer, ticket.length()));
		assertFalse(new File(temp, main._nopedido).exists());
	}

	@Test(timeout = 120000)
	public void unreachablePrinterIsReported() throws Exception {
		int closed;
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		main._imptra[1] = "127.0.0.1";
		main._puetra[1] = closed;
		sendNote("Mesa 4: postre");
		String[] message = Start.answerWhenShown(DialogInterface.BUTTON_POSITIVE, null);
		Start.runImprimir(mesasScreen);
		assertEquals("Impresora 127.0.0.1:" + closed + " no disponible ", message[0]);
		assertEquals(0, printer.received().length);
	}

	@Test(timeout = 120000)
	public void pendingTicketsGoToTheirOwnSlots() throws Exception {
		main._imptra[1] = new File(dev, "lp1").getPath();
		main._imptra[2] = new File(dev, "lp2").getPath();
		write(new File(dev, "lp1"), "");
		write(new File(dev, "lp2"), "");
		write(new File(temp, "Mensaje001100000000001.Imp"), "uno\n");
		write(new File(temp, "Mensaje001100000000102.Imp"), "dos\n");
		resendPending();
		assertEquals(0, main._hayimprepend);
		// A plain file read back gives what was written, which imprimir shows as the printer's reply.
		Thread answering = Start.answerDialogs(null);
		try {
			Start.runImprimir(mesasScreen);
		} finally {
			answering.interrupt();
		}
		assertEquals("uno\n", read(new File(dev, "lp1")));
		assertEquals("dos\n", read(new File(dev, "lp2")));
	}

	@Test(timeout = 120000)
	public void pendingTicketForAMissingDeviceStays() throws Exception {
		main._imptra[1] = new File(dev, "falta").getPath();
		File pending = new File(temp, "Mensaje001100000000001.Imp");
		write(pending, "uno\n");
		resendPending();
		String[] message = Start.answerWhenShown(DialogInterface.BUTTON_NEGATIVE, null);
		Start.runImprimir(mesasScreen);
		assertEquals("El dispositivo " + main._imptra[1] + " no se encuentra disponible\n\n¿Desea reintentar la conexión?",
				message[0]);
		assertTrue(pending.exists());
	}

	@Test(timeout = 120000)
	public void noteReachesThePat110OnItsComPort() throws Exception {
		try (DeviceServiceStandIn service = new DeviceServiceStandIn()) {
			main._imptra[1] = "PARTNET PAT-110";
			main._puetra[1] = 2;
			String ticket = sendNote("Sin sal");
			assertTrue(ticket.contains("\n          Mensaje desde : 01\n"));
			Start.runImprimir(mesasScreen);
			assertEquals(ticket, new String(service.serial[2].written(), StandardCharsets.ISO_8859_1));
			assertFalse(new File(temp, main._nopedido).exists());
		}
	}

	@Test(timeout = 120000)
	public void noteReachesTheUsbPrinter() throws Exception {
		main._imptra[1] = "TM-T20 USB";
		main._ventra[1] = 1208;
		main._protra[1] = 3624;
		File usb = new File(RuntimeEnvironment.getApplication().getFilesDir(), "usbserial.out");
		usb.delete();
		String ticket = sendNote("Sin sal");
		Start.runImprimir(mesasScreen);
		assertEquals(ticket, new String(Files.readAllBytes(usb.toPath()), StandardCharsets.ISO_8859_1));
		assertFalse(new File(temp, main._nopedido).exists());
	}
}
