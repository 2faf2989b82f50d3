/*
 * Runs the cobrocred screen under Robolectric against main's SQL tables. setUp empties and seeds
 * clients, payment types and three credits for client 7, opens cobrocred from main's button, and
 * points invoice printer slot 1 at a NetworkPrinterStandIn on loopback. Tests pick a client, mark
 * credit rows, drive the menu and buttons, and then check the ticket file, the bytes the printer
 * got and the RestCr01 rows. Printing runs in a separate imprimir activity that the test builds
 * and waits on, so the database changes made once cobrocred resumes are checked after
 * printAndReturn.
 */
package maitre5.ast;

import static maitre5.ast.Start.rows;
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
import java.util.List;

import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** cobrocred: a client's pending credits, marked, collected in cash or by card, and printed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CobrocredTest {
	ActivityController<? extends Activity> screen;
	NetworkPrinterStandIn printer;
	/**
	 * Cash collection writes this value into FecCobro, as the cash test's row check shows.
	 */
	String today = ReservasTest.day(0);

	@Before
	public void setUp() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		// Each test gets a new printer; stop closes it after the test.
		printer = new NetworkPrinterStandIn("Caja");
		// Slot 1 of the address and port arrays is the invoice printer slot that printAndReturn
		// reads from.
		main._impfac[1] = "127.0.0.1";
		main._puefac[1] = printer.getPort();
		for (String t : new String[] { "RestCl01", "RestCr01", "RestTa01" })
			main._sql1.ExecNonQuery("DELETE FROM " + t);
		main._sql1.ExecNonQuery("INSERT INTO RestCl01 (Cliente, Nombre) VALUES (7, 'Ana Ruiz'), (8, 'Bar Sol')");
		main._sql1.ExecNonQuery("INSERT INTO RestTa01 (Clave, Descripcion) VALUES (1, 'Efectivo'), (2, 'Visa')");
		// T0000 is already collected (Estado C, Cobrado 1), so only T0001 and T0002 are pending:
		// 20.5 + 15 = 35.50. The queries below filter on NrTicket > 'T0000' to leave it out.
		main._sql1.ExecNonQuery("INSERT INTO RestCr01 (NrTicket, Cliente, Fecha, Hora, Importe, Estado, Cobrado) VALUES "
				+ "('T0001', 7, '01/12/2026', '13:05', 20.5, 'P', 0), ('T0002', 7, '03/12/2026', '14:10', 15, 'P', 0), "
				+ "('T0000', 7, '20/11/2026', '21:00', 9, 'C', 1)");
		((View) start._btncobrocred.getObject()).performClick();
		// settle runs the click's posted work before the started intent is read.
		Start.settle();
		Intent next = Start.nextStarted(start);
		screen = Robolectric.buildActivity(cobrocred.class, next).setup();
		Start.settle();
	}

	@After
	public void stop() throws Exception {
		printer.close();
	}

	/** Opens the client drop-down with a long click on the client field and picks the row. */
	static void pickClient(int position) throws Exception {
		((View) cobrocred.mostCurrent._edi.getObject()).performLongClick();
		// Position 0 is client 7, "Ana Ruiz", and position 1 is client 8, "Bar Sol", who has no
		// credits.
		cobrocred.mostCurrent._spicli._lst.getPanel().GetView(position).getObject().performClick();
		Start.settle();
	}

	static void markCredit(int row) throws Exception {
		// Clicking the first child of a row toggles that credit's mark; row 0 is T0001 and row 1
		// is T0002.
		cobrocred.mostCurrent._getview(row).GetView(0).getObject().performClick();
	}

	static List<String> ticket() throws Exception {
		// The ticket text file is named by main._nopedido and sits in TempMaitre under the
		// external root.
		File f = new File(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal() + "/TempMaitre", main._nopedido);
		return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
	}

	/** A receipt line: a label at column 12 and an amount ending at column 40. */
	static String line(String label, String amount) {
		// For line("CAJA", "20.50"): 11 spaces, CAJA padded to 11, 7 spaces, then 20.50
		// right-aligned in 11, which makes 40 characters in all.
		return String.format("%11s%-11s%7s%11s", "", label, "", amount);
	}

	/**
	 * The screen pauses while the Imprimir it started sends the ticket to the invoice printer slot
	 * (a loopback stand-in), and resumes when it is done. Returns the bytes the printer got.
	 */
	String printAndReturn() throws Exception {
		Intent next = Start.nextStarted(screen.get());
		// Only the latest started activity is checked, and it must be imprimir.
		assertEquals(imprimir.class.getName(), next.getComponent().getClassName());
		// Pausing before imprimir is built follows the Android order for a screen covered by
		// another; the resume afterwards runs cobrocred's return path.
		screen.pause();
		Activity shown = Robolectric.buildActivity(imprimir.class, next).setup().get();
		// Up to ten settle rounds give imprimir time to send and finish; the loop stops early once
		// it is finishing.
		for (int i = 0; i < 10 && !shown.isFinishing(); i++)
			Start.settle();
		screen.resume();
		Start.settle();
		return Start.received(printer, 1);
	}

	@Test
	public void pickingAClientListsItsPendingCredits() throws Exception {
		pickClient(0);
		assertEquals("Ana Ruiz", cobrocred.mostCurrent._edi.getText());
		// There is one view per pending credit, and _pie[1] shows their sum, 20.50 + 15.00.
		assertEquals(2, cobrocred.mostCurrent._panel0.getNumberOfViews());
		assertEquals("35.50", cobrocred.mostCurrent._pie[1].getText());
	}

	@Test
	public void cobrarInCashPrintsTheReceiptAndMarksTheCreditCollectedOnReturn() throws Exception {
		pickClient(0);
		markCredit(0);
		// _pie[3] holds only the sum of the marked credits.
		assertEquals("20.50", cobrocred.mostCurrent._pie[3].getText());
		Start.menu(cobrocred.processBA, "Cobrar");
		assertEquals("20.50", cobrocred.mostCurrent._lbltotal.getText());
		cobrocred.mostCurrent._txtentrega.setText("50");
		// The answer is armed before the click so the confirmation raised by Caja is accepted when
		// it appears.
		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		((View) cobrocred.mostCurrent._btncaja.getObject()).performClick();
		Start.settle();
		List<String> lines = ticket();
		// A credit row shows ticket, date, time and amount in fixed columns.
		assertTrue(lines.toString(), lines.contains("T0001      01/12/2026  13:05       20.50"));
		assertFalse(lines.toString(), lines.toString().contains("T0002"));
		assertTrue(lines.toString(), lines.contains(line("CAJA", "20.50")));
		assertTrue(lines.toString(), lines.contains(line("ENTREGA", "50.00")));
		// CAMBIO 29.50 is ENTREGA 50.00 minus CAJA 20.50.
		assertTrue(lines.toString(), lines.contains(line("CAMBIO", "29.50")));
		// The printer must receive the ticket lines joined with newlines, plus a final newline.
		assertEquals(String.join("\n", lines) + "\n", printAndReturn());
		// Only T0001 is collected: Estado C, Cobrado 1, ImpCobro 20.5, today's date and cashier 1.
		// T0002 keeps its nulls.
		assertEquals("T0001,C,1,20.5," + today + ",1;T0002,P,0,null,null,null;", rows("SELECT NrTicket, "
				+ "Estado, Cobrado, ImpCobro, FecCobro, CajeroCobro FROM RestCr01 WHERE NrTicket > 'T0000' ORDER BY 1"));
		// After the return, the list drops the collected credit and the pending total falls to
		// 15.00.
		assertEquals(1, cobrocred.mostCurrent._panel0.getNumberOfViews());
		assertEquals("15.00", cobrocred.mostCurrent._pie[1].getText());
	}

	@Test
	public void aCreditTheDatabaseRefusesToMarkIsReported() throws Exception {
		pickClient(0);
		markCredit(0);
		Start.menu(cobrocred.processBA, "Cobrar");
		((View) cobrocred.mostCurrent._btncaja.getObject()).performClick();
		Start.settle();
		// The trigger is created after the Caja click but before printAndReturn, so the ticket is
		// already written and only the update made on return fails.
		main._sql1.ExecNonQuery("CREATE TRIGGER refuse BEFORE UPDATE ON RestCr01 BEGIN SELECT RAISE(ABORT, 'refused'); END");
		String refused = "Problemas realizando la actualización del credito";
		// The answer is armed before printAndReturn because the message appears during the return.
		String[] said = Start.answerWhenShown(DialogInterface.BUTTON_POSITIVE, refused);
		printAndReturn();
		assertEquals(refused, said[0]);
		// Both credits stay pending after the refused update.
		assertEquals("P;P;", rows("SELECT Estado FROM RestCr01 WHERE NrTicket > 'T0000'"));
	}

	@Test
	public void cobrarByCardPrintsTheCardAndStoresItsPaymentCode() throws Exception {
		pickClient(0);
		markCredit(1);
		Start.menu(cobrocred.processBA, "Cobrar");
		((View) cobrocred.mostCurrent._btntarjeta.getObject()).performClick();
		Start.settle();
		// a second tap on the same card keeps its code
		((View) cobrocred.mostCurrent._getviewta(1).getObject()).performClick();
		((View) cobrocred.mostCurrent._getviewta(1).getObject()).performClick();
		((View) cobrocred.mostCurrent._btnbusc.getObject()).performClick();
		Start.settle();
		// The label is the payment type name with Clave 2 in RestTa01.
		assertTrue(ticket().toString(), ticket().contains(line("Visa", "15.00")));
		printAndReturn();
		// T0001 stays pending because only row 1 was marked.
		assertEquals("T0001,P,0;T0002,C,4;",
				rows("SELECT NrTicket, Estado, Cobrado FROM RestCr01 WHERE NrTicket > 'T0000' ORDER BY 1"));
	}

	@Test
	public void imprimirPrintsThePendingCreditsAndCollectsNothing() throws Exception {
		pickClient(0);
		// Imprimir asks a question first; it is accepted before the menu item runs.
		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		Start.menu(cobrocred.processBA, "Imprimir");
		List<String> lines = ticket();
		assertTrue(lines.toString(), lines.contains("T0002      03/12/2026  14:10       15.00"));
		assertTrue(lines.toString(), lines.contains(line("PENDIENTE", "35.50")));
		// The printed bytes carry the same pending total, and no credit is collected.
		assertTrue(printAndReturn().contains(line("PENDIENTE", "35.50")));
		assertEquals("P;P;", rows("SELECT Estado FROM RestCr01 WHERE NrTicket > 'T0000'"));
	}

	@Test
	public void cobrarForAClientWithoutCreditsIsRefused() throws Exception {
		pickClient(1);
		final String[] said = new String[1];
		// The answer callback captures the dialog's message text.
		Start.answerNext(DialogInterface.BUTTON_POSITIVE, d -> said[0] = Start.message(d));
		Start.menu(cobrocred.processBA, "Cobrar");
		assertEquals("Cliente sin créditos pendientes", said[0]);
		// The wait indicator must be hidden again after the refusal.
		assertFalse(cobrocred.mostCurrent._espera.getVisible());
	}
}
