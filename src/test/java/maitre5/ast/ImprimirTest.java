package maitre5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Printing: a ticket written by im and sent by imprimir to the slot it names. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImprimirTest {
	main start;
	Activity mesasScreen;
	NetworkPrinterStandIn printer;
	File temp;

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

	/** Creates the Imprimir activity that the screen started and lets it run. */
	Activity runImprimir(Activity from) throws Exception {
		Intent next = Start.nextStarted(from);
		assertEquals(imprimir.class.getName(), next.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(imprimir.class, next).setup().get();
		for (int i = 0; i < 10 && !shown.isFinishing(); i++)
			Start.settle();
		return shown;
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
		Activity shown = runImprimir(mesasScreen);
		assertTrue(shown.isFinishing());
		assertEquals(ticket, new String(printer.received(), StandardCharsets.ISO_8859_1));
		assertFalse(new File(temp, main._nopedido).exists());
	}
}
