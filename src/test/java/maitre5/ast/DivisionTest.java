/*
 * Drives the division screen against RestMe01 and RestMl01, seeded with table 3 (3 Caña at 2 and 2
 * Paella at 12.5) plus empty tables 4 and 30. main._mesa, _comensales and _cajero are set as if
 * table 3 had been claimed. Tests move units one at a time, accept the split into another table or
 * go back, and check the totals, the rows in both tables and whether the screen finishes.
 */
package maitre5.ast;

import static maitre5.ast.Start.click;
import static maitre5.ast.Start.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** division: the lines of main._mesa split into another table. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DivisionTest {
	/**
	 * This is the question back asks while a split is pending; answerWhenShown matches it by exact
	 * text.
	 */
	static final String CANCEL_SPLIT = "\u00bfDesea cancelar la division de la comanda en curso?";
	main start;

	@Before
	public void setUp() throws Exception {
		Start.forgetMain();
		start = Start.launchMain();
		// Both tables are emptied so that only the seeded rows exist.
		main._sql1.ExecNonQuery("DELETE FROM RestMe01");
		main._sql1.ExecNonQuery("DELETE FROM RestMl01");
		// Table 3 totals 31, which is 3 × 2 + 2 × 12.5.
		main._sql1.ExecNonQuery("INSERT INTO RestMe01 (NrMesa, Hora, Importe, Estado, Comensales) VALUES "
				+ "(3, '13:00:00', 31, ' ', 2), (4, '12:00:59', 0, ' ', 0), (30, '12:00:59', 0, ' ', 0)");
		main._sql1.ExecNonQuery("INSERT INTO RestMl01 (NrMesa, Articulo1, Linea, Nombre, Cantidad, Precio, Importe) VALUES "
				+ "(3, 101, 1, 'Caña', 3, 2, 6), (3, 102, 2, 'Paella', 2, 12.5, 25)");
		// Table 3 as claimed in mesas: main's button loads its lines.
		main._mesa = "3";
		main._comensales = 2;
		// _cajero 5 later shows up as Camarero on the new table 4.
		main._cajero = 5;
	}

	Activity open() throws Exception {
		return Start.openScreen(start, "division");
	}

	static void moveOneOf(int originRow) throws Exception {
		((View) division.mostCurrent._getviewo(originRow).getObject()).performClick();
		((View) division.mostCurrent._btnmueve.getObject()).performClick();
		Start.settle();
	}

	/** Aceptar, the destination table typed and confirmed: the new account is saved there. */
	static void splitTo(String table) throws Exception {
		click(division.mostCurrent._btnacepe);
		division.mostCurrent._txtnume.setText(table);
		// The table number is confirmed with the IME done action, as a keyboard's done key would
		// do.
		division.mostCurrent._txtnume.getObject().onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The confirmation is accepted first, then the message naming the table; the two settles
		// let both dialogs and the save finish.
		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		String[] told = Start.answerWhenShown(DialogInterface.BUTTON_POSITIVE, "Cuenta nueva enviada a la mesa numero " + table);
		Start.settle();
		Start.settle();
		assertNotNull(told[0]);
	}

	static void back(Activity screen) {
		// onKeyDown is called directly with BACK, the path on which the screen asks before
		// leaving.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void movesUnitsAndTotalsBothAccounts() throws Exception {
		open();
		assertEquals("31.00", division.mostCurrent._lbltotalo.getText());
		moveOneOf(0);
		moveOneOf(1);
		// _unipla holds the units left on the origin: Caña 3 - 1 = 2 and Paella 2 - 1 = 1.
		assertEquals(2.0, main._unipla[0], 0);
		assertEquals(1.0, main._unipla[1], 0);
		assertEquals("Caña|1.0|Paella|1.0", division._nomdes[0] + "|" + division._unides[0] + "|"
				+ division._nomdes[1] + "|" + division._unides[1]);
		// The origin is 31 - 2 - 12.5 = 16.50, and the destination is 2 + 12.5 = 14.50.
		assertEquals("16.50", division.mostCurrent._lbltotalo.getText());
		assertEquals("14.50", division.mostCurrent._lbltotald.getText());
	}

	@Test
	public void acceptingSavesTheNewTableAndThenTheOriginal() throws Exception {
		// _mesa is cleared and table 3 is claimed through mesas instead, which puts it in the
		// screen title.
		main._mesa = "";
		Activity tables = Start.openScreen(start, "mesas");
		mesas.mostCurrent._panel0.GetView(0).getObject().performClick();
		Start.menu(tables, "Seleccionar mesa");
		open();
		assertEquals("Division mesa nro.: 3", division.mostCurrent.getTitle().toString());
		moveOneOf(1);
		splitTo("4");
		// Table 4 gets one Paella line, numbered 1, at 12.5.
		assertEquals("4,102,1,Paella,1,12.5,12.5;",
				rows("SELECT NrMesa, Articulo1, Linea, Nombre, Cantidad, Precio, Importe FROM RestMl01 WHERE NrMesa = 4"));
		// Importe is 12.5, Comensales 2 comes from main._comensales and Camarero 5 from
		// main._cajero.
		assertEquals("12.5,2,5;", rows("SELECT Importe, Comensales, Camarero FROM RestMe01 WHERE NrMesa = 4"));
		// A second Aceptar, with nothing moved, saves the original table.
		click(division.mostCurrent._btnacepe);
		Start.settle();
		// Table 3 keeps 3 Caña and 1 Paella, so its total is 6 + 12.5 = 18.5.
		assertEquals("3,101,1,Caña,3,6;3,102,2,Paella,1,12.5;",
				rows("SELECT NrMesa, Articulo1, Linea, Nombre, Cantidad, Importe FROM RestMl01 WHERE NrMesa = 3 ORDER BY Linea"));
		assertEquals("18.5;", rows("SELECT Importe FROM RestMe01 WHERE NrMesa = 3"));
		// _mesa is "0" once the split is finished.
		assertEquals("0", main._mesa);
		assertTrue(division.mostCurrent.isFinishing());
	}

	@Test
	public void backAsksBeforeDroppingAPendingSplit() throws Exception {
		Activity screen = open();
		moveOneOf(0);
		back(screen);
		// Answering no keeps the screen open; the yes below then closes it.
		String[] kept = Start.answerWhenShown(DialogInterface.BUTTON_NEGATIVE, CANCEL_SPLIT);
		Start.settle();
		assertNotNull(kept[0]);
		assertFalse(screen.isFinishing());
		back(screen);
		String[] answered = Start.answerWhenShown(DialogInterface.BUTTON_POSITIVE, CANCEL_SPLIT);
		Start.settle();
		assertNotNull(answered[0]);
		assertTrue(screen.isFinishing());
		// The unsaved move is dropped, and both lines are still on table 3.
		assertEquals("3;3;", rows("SELECT NrMesa FROM RestMl01"));
	}

	@Test
	public void backAfterASavedSplitReturnsThePendingLinesAndSavesTheOriginal() throws Exception {
		Activity screen = open();
		moveOneOf(1);
		splitTo("4");
		// Two Caña are moved but never saved.
		moveOneOf(0);
		moveOneOf(0);
		back(screen);
		String[] answered = Start.answerWhenShown(DialogInterface.BUTTON_POSITIVE, CANCEL_SPLIT);
		Start.settle();
		assertNotNull(answered[0]);
		// Going back returns the two Caña; Paella stays at 1 because its other unit went to table
		// 4, and the total is 18.5.
		assertEquals("3,101,Caña,3;3,102,Paella,1;",
				rows("SELECT NrMesa, Articulo1, Nombre, Cantidad FROM RestMl01 WHERE NrMesa = 3 ORDER BY Linea"));
		assertEquals("18.5;", rows("SELECT Importe FROM RestMe01 WHERE NrMesa = 3"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void payCuiMovesThePaidDishesByItself() throws Exception {
		// With _escobrapyc set, two paid Caña at 2.0 each and bank 77 are listed, and opening
		// division moves just those.
		main._escobrapyc = true;
		main._glopycplatoc[0] = "Caña";
		main._glopycimport[0] = 2.0;
		main._glopycplatoc[1] = "Caña";
		main._glopycimport[1] = 2.0;
		main._glopycclmesa[0] = 77;
		Activity screen = open();
		Start.settle();
		// Table 30 becomes the destination of the split.
		assertEquals(30L, main._mesadividida);
		// Two Caña with an Importe of 4, which is 2 × 2.
		assertEquals("30,101,Caña,2,4;",
				rows("SELECT NrMesa, Articulo1, Nombre, Cantidad, Importe FROM RestMl01 WHERE NrMesa = 30"));
		assertEquals("3,101,Caña,1;3,102,Paella,2;",
				rows("SELECT NrMesa, Articulo1, Nombre, Cantidad FROM RestMl01 WHERE NrMesa = 3 ORDER BY Linea"));
		// Table 3 drops to 31 - 4 = 27 and takes cBanco 77 from _glopycclmesa[0].
		assertEquals("27,77;", rows("SELECT Importe, cBanco FROM RestMe01 WHERE NrMesa = 3"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void dinersSplitIsRefusedWhileAPlateSplitIsPending() throws Exception {
		open();
		moveOneOf(0);
		String[] said = new String[1];
		Start.answerNext(DialogInterface.BUTTON_POSITIVE, d -> said[0] = Start.message(d));
		click(division.mostCurrent._btncomen);
		// A split by diners is refused while a plate move is pending, and the wait indicator stays
		// hidden.
		assertTrue(said[0], said[0].startsWith("Para realizar una divisi\u00f3n de la cuenta entre comensales"));
		assertFalse(division.mostCurrent._espera.getVisible());
	}

	/** At phone size both totals show under their lists, above the button bar and inside the screen. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void totalsShowAboveTheButtonBarAtPhoneSize() throws Exception {
		// The qualifiers give a 360 × 640 dp screen at xhdpi; each total must end above the bar's
		// top and stay within the screen width.
		open();
		View bar = (View) division.mostCurrent._pnlbotones.getObject();
		View screen = division.mostCurrent.layout;
		assertTrue(bar.getTop() > 0 && bar.getBottom() <= screen.getHeight());
		for (View total : new View[] {(View) division.mostCurrent._lbltotalo.getObject(), (View) division.mostCurrent._lbltotald.getObject()}) {
			assertTrue(total.getTop() + ".." + total.getBottom() + " bar at " + bar.getTop(),
					total.isShown() && total.getTop() > 0 && total.getBottom() <= bar.getTop() && total.getRight() <= screen.getWidth());
		}
	}

	/**
	 * The timeout of 120000 ms ends the test if a dialog blocks.
	 */
	@Test(timeout = 120000)
	public void backWhileAskingTheDestinationTableReturnsThePendingLines() throws Exception {
		Activity screen = open();
		moveOneOf(1);
		splitTo("4");
		moveOneOf(0);
		click(division.mostCurrent._btnacepe);
		// A visible _lblnume shows that the destination prompt is up when back is pressed.
		assertTrue(division.mostCurrent._lblnume.getVisible());
		back(screen);
		String[] answered = Start.answerWhenShown(DialogInterface.BUTTON_POSITIVE, CANCEL_SPLIT);
		Start.settle();
		assertNotNull(answered[0]);
		// The pending Caña comes back, so table 3 holds 3 Caña and 1 Paella.
		assertEquals("3,101,Caña,3;3,102,Paella,1;",
				rows("SELECT NrMesa, Articulo1, Nombre, Cantidad FROM RestMl01 WHERE NrMesa = 3 ORDER BY Linea"));
	}
}
