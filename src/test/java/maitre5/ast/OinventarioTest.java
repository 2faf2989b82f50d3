/*
 * Tests the stock valuation screen on the data built by start(), which OminimosTest reuses. After
 * Aceptar, the parallel static arrays _orden, _nombre and _precio hold one entry per row. In
 * _orden, -1 marks a group header, -2 a subtotal or the total, an article code an article row, and
 * 0 the end. Imprimir writes the rows to the file read by OcintaTest.ticket, which must match what
 * the invoice printer received.
 */
package maitre5.ast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.Arrays;

import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** oinventario: the stock of the articles in the group and article ranges chosen, valued, and printed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OinventarioTest {
	/** Groups Bebidas (1), Comidas (2) and Postres (3), each with articles. */
	static main start() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		group(1, "Bebidas");
		group(2, "Comidas");
		group(3, "Postres");
		article(101, "Agua", 1, 0.4, 24, 30, 60);
		article(102, "Cerveza", 1, 0.6, 5, 12, 48);
		article(201, "Pan", 2, 0.25, 8, 4, 20);
		article(301, "Flan", 3, 1, 2, 6, 10);
		return start;
	}

	static void group(int grupo, String nombre) throws Exception {
		main._sql1.ExecNonQuery2("INSERT INTO RestSe01 (Grupo, Nombre) VALUES (?, ?)", Start.args(grupo, nombre));
	}

	/**
	 * Each article has type A, a purchase price, a stock, and its minimum and maximum stock in
	 * BajoMinimo and StockMaximo.
	 */
	static void article(long codigo, String nombre, int grupo, double precioCompra, double stock, double minimo,
			double maximo) throws Exception {
		main._sql1.ExecNonQuery2("INSERT INTO RestAl01 (Codigo, Espanol, Tipo, Grupo, PrecioCompra, Stock, BajoMinimo, "
				+ "StockMaximo) VALUES (?, ?, 'A', ?, ?, ?, ?, ?)", Start.args(codigo, nombre, grupo, precioCompra, stock, minimo, maximo));
	}

	/** Taps the field, then the row of the picker it opens. */
	@Test
	public void listsAndPrintsTheStockOfTheGroupsChosen() throws Exception {
		Activity shown = Start.openScreen(start(), "oinventario");
		// Picking row 1, Comidas, as the last group puts groups 1 to 2 in range, and the article
		// field fills with Pan, that group's article.
		Start.choose(oinventario.mostCurrent._edi[2], oinventario.mostCurrent._spigru, 1);
		assertEquals("  Pan", oinventario.mostCurrent._edi[4].getText());
		Start.menu(oinventario.processBA, "Aceptar");
		// The rows run: Bebidas header, Agua, Cerveza, subtotal, Comidas header, Pan, subtotal,
		// total, end. Postres is out of range.
		assertArrayEquals(new long[] { -1, 101, 102, -2, -1, 201, -2, -2, 0 }, Arrays.copyOf(oinventario._orden, 9));
		assertEquals("*Subtotal bebidas", oinventario._nombre[3]);
		// Each value is stock × purchase price: Agua 24 × 0.4 = 9.6 plus Cerveza 5 × 0.6 = 3.0
		// gives 12.6, Pan 8 × 0.25 = 2, and the total is 14.6.
		assertEquals(12.6, oinventario._precio[3], 0.001);
		assertEquals(2, oinventario._precio[6], 0.001);
		assertEquals("*TOTAL ", oinventario._nombre[7]);
		assertEquals(14.6, oinventario._precio[7], 0.001);
		assertTrue(oinventario.mostCurrent._scvlista.getVisible());

		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		NetworkPrinterStandIn printer = Start.invoicePrinter();
		Start.menu(oinventario.processBA, "Imprimir");
		String ticket = OcintaTest.ticket();
		// An article row is the name padded to 27 columns, the stock right-aligned in 6, a space,
		// then the value in 6.
		assertTrue(ticket, ticket.contains(String.format("%n%-27s%6s %6s%n", "Agua", "24.00", "9.60")));
		assertTrue(ticket, ticket.contains(String.format("%n%-34s%6s%n", "*TOTAL", "14.60")));
		assertFalse(ticket, ticket.contains("Flan"));
		assertEquals(ticket, Start.printed(shown, printer, 1));
	}

	@Test
	public void aFirstGroupAfterTheLastListsNothing() throws Exception {
		Start.openScreen(start(), "oinventario");
		// First group Comidas and last group Bebidas make an empty range, so Aceptar refuses with
		// a warning and the list stays hidden.
		Start.choose(oinventario.mostCurrent._edi[1], oinventario.mostCurrent._spigru, 1);
		Start.choose(oinventario.mostCurrent._edi[2], oinventario.mostCurrent._spigru, 0);
		String[] said = Start.answer(DialogInterface.BUTTON_POSITIVE, new String[1]);
		Start.menu(oinventario.processBA, "Aceptar");
		assertEquals("Atenci\u00f3n: No existen registros entre los limites indicados", said[0]);
		assertFalse(oinventario.mostCurrent._scvlista.getVisible());
	}
}
