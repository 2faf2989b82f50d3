/*
 * Tests the purchase-entry screen on two articles of group 1, Agua and Cerveza, with stocks 10 and
 * 5. Lines are added through the article picker and the units field, and their total shows in
 * _pie[1]. Agregar writes the lines to RestAp01 and moves stock. A line deleted from a stored
 * order has its units taken back out of stock on the next Agregar.
 */
package maitre5.ast;

import static maitre5.ast.Start.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** ocompras (stock entries by purchase): lines added and deleted, the stock they move, the print file. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OcomprasTest {
	static main start() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		main._sql1.ExecNonQuery2("INSERT INTO RestSe01 (Grupo, Nombre) VALUES (?, ?)", Start.args(1, "Bebidas"));
		article(101, "Agua", 0.4, 10);
		article(102, "Cerveza", 0.6, 5);
		return start;
	}

	static void article(long codigo, String nombre, double precioCompra, double stock) throws Exception {
		main._sql1.ExecNonQuery2("INSERT INTO RestAl01 (Codigo, Espanol, Tipo, Grupo, PrecioCompra, Stock) "
				+ "VALUES (?, ?, 'A', 1, ?, ?)", Start.args(codigo, nombre, precioCompra, stock));
	}

	/**
	 * Picks an article by its row in the picker opened from field 2, types the units and confirms
	 * the line with OK.
	 */
	static void addLine(int row, String units) {
		Start.choose(ocompras.mostCurrent._edi[2], ocompras.mostCurrent._spipla, row);
		ocompras.mostCurrent._ledi[1].setText(units);
		click(ocompras.mostCurrent._btnok);
	}

	/**
	 * Returns -1 when the article has no row; otherwise it runs the same query a second time and
	 * parses the stock.
	 */
	static double stock(long codigo) {
		return main._sql1.ExecQuerySingleResult("SELECT Stock FROM RestAl01 WHERE Codigo = " + codigo) == null ? -1
				: Double.parseDouble(main._sql1.ExecQuerySingleResult("SELECT Stock FROM RestAl01 WHERE Codigo = " + codigo));
	}

	@Test
	public void addsANewPurchaseToStockAndPrintsIt() throws Exception {
		Activity shown = Start.openScreen(start(), "ocompras");
		// Row 0 of the order picker gives a new order number, 1, since no purchases exist yet.
		Start.choose(ocompras.mostCurrent._edi[0], ocompras.mostCurrent._spialb, 0);
		assertEquals("1", ocompras.mostCurrent._edi[0].getText().trim());
		// Row 2 is Cerveza and row 1 is Agua, as the ticket lines show.
		addLine(2, "12");
		addLine(1, "24");
		// 12 × 0.60 + 24 × 0.40 = 7.20 + 9.60 = 16.80.
		assertEquals("16.80", ocompras.mostCurrent._pie[1].getText());

		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		NetworkPrinterStandIn printer = Start.invoicePrinter();
		Start.menu(ocompras.processBA, "Imprimir");
		String ticket = OcintaTest.ticket();
		// Each line is the article name padded to 32 columns, followed by the units right-aligned
		// in 8.
		assertTrue(ticket, ticket.contains(String.format("%n%-32s%8s%n", "Cerveza", "12.00")));
		assertTrue(ticket, ticket.contains(String.format("%n%-32s%8s%n", "Agua", "24.00")));
		assertEquals(ticket, Start.printed(shown, printer, 1));

		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		// Agregar stores both lines with total 16.8 and adds their units to stock: Agua 10 + 24 =
		// 34, Cerveza 5 + 12 = 17.
		Start.menu(ocompras.processBA, "Agregar");
		assertEquals(34, stock(101), 0.001);
		assertEquals(17, stock(102), 0.001);
		assertEquals("2 16.8", main._sql1.ExecQuerySingleResult(
				"SELECT count(*) || ' ' || max(Total) FROM RestAp01 WHERE NrAlbaran = 1"));
	}

	/**
	 * Stores a line of order 1 with cases and units both equal to unidad, an amount of unidad ×
	 * precio and a total fixed at 16.8, the sum of the two lines bought below.
	 */
	static void bought(long articulo, String nombre, double unidad, double precio) throws Exception {
		main._sql1.ExecNonQuery2("INSERT INTO RestAp01 (NrAlbaran, Fecha, Articulo, Nombre, Cajas, Unidad, Precio, "
				+ "Importe, Total, Grupo) VALUES (1, ?, ?, ?, ?, ?, ?, ?, 16.8, 1)",
				Start.args(OcintaTest.TODAY, articulo, nombre, unidad, unidad, precio, unidad * precio));
	}

	@Test
	public void deletesALineAndTakesItsUnitsOutOfStock() throws Exception {
		main start = start();
		// Stock is raised to what it would be after the purchase was stored: Agua 34, Cerveza 17.
		main._sql1.ExecNonQuery2("UPDATE RestAl01 SET Stock = Stock + ? WHERE Codigo = 101", Start.args(24));
		main._sql1.ExecNonQuery2("UPDATE RestAl01 SET Stock = Stock + ? WHERE Codigo = 102", Start.args(12));
		bought(101, "Agua", 24, 0.4);
		bought(102, "Cerveza", 12, 0.6);
		Start.openScreen(start, "ocompras");
		// Row 1 of the order picker is the stored order 1, whose two lines become two views in
		// _panel0.
		Start.choose(ocompras.mostCurrent._edi[0], ocompras.mostCurrent._spialb, 1);
		assertEquals(2, ocompras.mostCurrent._panel0.getNumberOfViews());
		((android.view.ViewGroup) ocompras.mostCurrent._panel0.GetView(1).getObject()).getChildAt(0).performClick();
		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		Start.menu(ocompras.processBA, "Eliminar");
		// Only Agua remains: 24 × 0.40 = 9.60.
		assertEquals("9.60", ocompras.mostCurrent._pie[1].getText());

		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		// Agregar takes Cerveza's 12 units back out, 17 − 12 = 5, while Agua stays at 34 and only
		// its line is left.
		Start.menu(ocompras.processBA, "Agregar");
		assertEquals(34, stock(101), 0.001);
		assertEquals(5, stock(102), 0.001);
		assertEquals("101", main._sql1.ExecQuerySingleResult("SELECT group_concat(Articulo) FROM RestAp01"));
	}

	@Test
	public void anArticleBeforeAnOrderNumberIsRefused() throws Exception {
		// With no order number chosen, tapping the article field is refused and the picker's shade
		// stays hidden.
		Start.openScreen(start(), "ocompras");
		String[] said = Start.answer(DialogInterface.BUTTON_POSITIVE, new String[1]);
		click(ocompras.mostCurrent._edi[2]);
		assertEquals("Indique un n\u00famero de orden para las entradas", said[0]);
		assertFalse(ocompras.mostCurrent._spipla._shade.getVisible());
	}
}
