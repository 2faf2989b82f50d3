/*
 * Tests the table-list screen against a RestMe01 table rebuilt before each test, driving it
 * through its slide menu, option menu, row clicks and the kitchen-note panel. rows() resets main
 * and the remembered filter, so every test starts from the default occupied-tables filter, and
 * then fills three known tables. shown() pairs each view in the list panel with mesas._memesa at
 * the same index to read which table numbers are on screen. Dialogs are answered by Start helpers
 * that are armed before the action that raises them.
 */
package maitre5.ast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The table list (mesas): filters, totals, claiming a table, a note to the kitchen, refreshing. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MesasTest {
	/**
	 * The main activity relaunched for each test, used as the parent when a test opens the list
	 * screen.
	 */
	main start;

	/** Table 3 occupied (2 diners, 12.50), table 5 free, table 7 occupied and billed (4 diners, 30.00). */
	@Before
	public void rows() throws Exception {
		Start.forgetMain();
		// The last filter lives in a static field and survives between openings (see
		// remembersTheLastFilter), so it is cleared here to keep tests independent.
		mesas._ultfilmesa = "";
		start = Start.launchMain();
		// Emptying RestMe01 leaves only the three rows below; every assertion that follows depends
		// on them.
		main._sql1.ExecNonQuery("DELETE FROM RestMe01");
		table(3, "13:30:00", 12.5, 2, 0);
		table(5, "12:00:59", 0, 0, 0);
		table(7, "14:00:00", 30.0, 4, 1);
	}

	/**
	 * Inserts one table row with an empty Estado and UltimaLinea 0, so no table starts out
	 * claimed; impresa 1 marks the table as billed.
	 */
	static void table(int nr, String hora, double importe, int comensales, int impresa) {
		main._sql1.ExecNonQuery2("INSERT INTO RestMe01 (NrMesa, Hora, Importe, Comensales, Impresa, Estado,"
				+ " UltimaLinea) VALUES (?, ?, ?, ?, ?, '', 0)", Start.args(nr, hora, importe, comensales, impresa));
	}

	/** The table numbers of the rows the list shows. */
	static int[] shown() {
		// The number of rows in the panel sets how many entries of _memesa are read, so unused
		// slots past the last row are never reported.
		int n = mesas.mostCurrent._panel0.getNumberOfViews();
		int[] tables = new int[n];
		for (int i = 0; i < n; i++)
			tables[i] = mesas._memesa[i];
		return tables;
	}

	/** Opens the slide menu and touches its row with this text. */
	static void slide(String text) throws Exception {
		mesas._activity_actionbarhomeclick();
		android.view.ViewGroup rows = mesas.mostCurrent._sm._menu.getObject();
		// Clicks every TextView whose text matches exactly, including the leading tab that the
		// menu labels carry.
		for (int i = 0; i < rows.getChildCount(); i++)
			if (rows.getChildAt(i) instanceof TextView && ((TextView) rows.getChildAt(i)).getText().toString().equals(text))
				rows.getChildAt(i).performClick();
		// The looper is paused, so settling is needed before the list reflects the new filter.
		Start.settle();
	}

	static File tempMaitre() {
		// The folder where the note ticket is written; the empty-note test expects no file in it.
		return new File(android.os.Environment.getExternalStorageDirectory(), "TempMaitre");
	}

	@Test
	public void listsOccupiedTables() throws Exception {
		Start.openScreen(start, "mesas");
		// The default filter "O" lists only occupied tables, so table 5 (no amount, no diners) is
		// left out.
		assertEquals("O", mesas.mostCurrent._filmesa);
		assertArrayEquals(new int[] {3, 7}, shown());
		android.view.ViewGroup row = (android.view.ViewGroup) mesas.mostCurrent._panel0.GetView(0).getObject();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++)
			texts.append(((TextView) row.getChildAt(i)).getText()).append('|');
		// The first row's texts in order: table, amount with two decimals, billed flag, time
		// 13:30:00 shown as 01:30 p.m., diners.
		assertEquals("3|12.50|NO|01:30 p.m.|2 comensal(es)|", texts.toString());
	}

	@Test
	public void slideMenuFilters() throws Exception {
		Start.openScreen(start, "mesas");
		slide("\tMesas facturadas");
		assertArrayEquals(new int[] {7}, shown());
		slide("\tMesas libres");
		assertArrayEquals(new int[] {5}, shown());
		slide("\tTodas");
		assertArrayEquals(new int[] {3, 5, 7}, shown());
	}

	@Test
	public void remembersTheLastFilter() throws Exception {
		Activity first = Start.openScreen(start, "mesas");
		slide("\tMesas libres");
		// The filter chosen before finishing must come back on the next opening without any other
		// setup.
		Start.menu(first, "Finalizar");
		assertTrue(first.isFinishing());
		Start.openScreen(start, "mesas");
		assertEquals("L", mesas.mostCurrent._filmesa);
		assertArrayEquals(new int[] {5}, shown());
	}

	@Test
	public void sumsTheOccupiedTables() throws Exception {
		Start.openScreen(start, "mesas");
		// Armed before the menu click because the totals dialog appears during it; the test reads
		// message[0] afterwards.
		String[] message = Start.answerWhenShown(DialogInterface.BUTTON_POSITIVE, null);
		slide("\tSuma de Mesas");
		// Only occupied tables count: 2 tables (3 and 7), 2 + 4 = 6 diners, 12.50 + 30.00 = 42.50.
		assertEquals("En este momento tenemos \n2 Mesa(s) ocupada(s) con 6 comensal(es)\n y un importe total de 42.50 €",
				message[0]);
	}

	@Test
	public void selectsTheChosenTable() throws Exception {
		Activity shown = Start.openScreen(start, "mesas");
		// Row 1 of the occupied list [3, 7] is table 7.
		mesas.mostCurrent._panel0.GetView(1).getObject().performClick();
		Start.menu(shown, "Seleccionar mesa");
		assertEquals("7", main._mesa);
		// Claiming sets Estado 'A' and UltimaLinea 1 on the chosen table; the next query checks
		// that no other table was claimed.
		assertEquals("A|1", main._sql1.ExecQuerySingleResult("SELECT Estado || '|' || UltimaLinea FROM RestMe01 WHERE NrMesa = 7"));
		assertEquals("0", main._sql1.ExecQuerySingleResult("SELECT count(*) FROM RestMe01 WHERE Estado = 'A' AND NrMesa <> 7"));
		assertTrue(shown.isFinishing());
	}

	@Test
	public void selectWithoutARowDoesNothing() throws Exception {
		Activity shown = Start.openScreen(start, "mesas");
		// No row has been clicked, so nothing is claimed, main._mesa stays empty and the screen
		// stays open.
		Start.menu(shown, "Seleccionar mesa");
		assertEquals("0", main._sql1.ExecQuerySingleResult("SELECT count(*) FROM RestMe01 WHERE Estado = 'A'"));
		assertEquals("", main._mesa);
		assertFalse(shown.isFinishing());
	}

	@Test
	public void sendsANoteToTheKitchen() throws Exception {
		Activity shown = Start.openScreen(start, "mesas");
		slide("\tMensaje a cocina");
		assertTrue(mesas.mostCurrent._pnlmensajei.getVisible());
		mesas.mostCurrent._txtmensaje.setText("Mesa 3 sin sal");
		// Armed before the accept click, which raises the dialog this answers.
		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		((View) mesas.mostCurrent._btnacemens.getObject()).performClick();
		Start.settle();
		File ticket = new File(tempMaitre(), main._nopedido);
		// The ticket is named after main._nopedido and must match Mensaje001, then digits, then
		// .Imp.
		assertTrue(ticket.getName(), ticket.getName().matches("Mensaje001\\d+\\d\\d\\.Imp") && ticket.exists());
		String text = new String(Files.readAllBytes(ticket.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("      Mensaje desde : 01") && text.contains("\nMesa 3 sin sal\n"));
		// Accepting a non-empty note starts the print screen and hides the note panel.
		assertEquals(imprimir.class.getName(), Start.nextStarted(shown).getComponent().getClassName());
		assertFalse(mesas.mostCurrent._pnlmensajei.getVisible());
	}

	@Test
	public void anEmptyNoteClosesWithoutPrinting() throws Exception {
		Activity shown = Start.openScreen(start, "mesas");
		slide("\tMensaje a cocina");
		((View) mesas.mostCurrent._btnacemens.getObject()).performClick();
		Start.settle();
		assertFalse(mesas.mostCurrent._pnlmensajei.getVisible());
		String[] tickets = tempMaitre().list();
		assertTrue(tickets == null || tickets.length == 0);
		assertNull(Start.nextStarted(shown));
	}

	@Test
	public void refreshesTheList() throws Exception {
		Activity shown = Start.openScreen(start, "mesas");
		// Added after the screen opened, so table 9 shows only once the list is refreshed from the
		// database.
		table(9, "15:00:00", 8.0, 1, 0);
		Start.menu(shown, "Refresca lista");
		assertArrayEquals(new int[] {3, 7, 9}, shown());
	}

	@Test
	public void aMissingTableIsNamed() throws Exception {
		// The table is dropped before opening so the screen meets the missing table while it
		// starts.
		main._sql1.ExecNonQuery("DROP TABLE RestMe01");
		// Armed before openScreen because the message is shown during creation; after it is
		// answered the screen finishes.
		String[] message = Start.answerWhenShown(DialogInterface.BUTTON_POSITIVE, null);
		Activity shown = Start.openScreen(start, "mesas");
		assertTrue(message[0], message[0].startsWith("No existe la tabla RestMe01, Maitre 5 no puede continuar."));
		assertTrue(shown.isFinishing());
	}
}
