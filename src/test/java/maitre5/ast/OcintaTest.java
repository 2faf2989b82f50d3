/*
 * Tests the control-tape screen over a cash-up seeded for today. start() adds cash-up 7, sale()
 * adds closed invoices of that cash-up and line() adds their order lines. After Aceptar, the
 * screen's static arrays _lisfac and _lisimp hold one entry per list row, with the total rows
 * after the sales. Imprimir writes the tape to a file named by main._nopedido, which ticket()
 * reads back and compares with what the invoice printer received.
 */
package maitre5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** ocinta ("Cinta de control"): the list of the sales between dates, its totals, and its print file. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OcintaTest {
	/**
	 * Dates are stored as dd/MM/yyyy text, so this string matches the Fecha of every row seeded
	 * here.
	 */
	static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

	static main start() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		main._sql1.ExecNonQuery2("INSERT INTO RestMa01 (NrArqueo, Fecha) VALUES (?, ?)", Start.args(7, TODAY));
		return start;
	}

	/**
	 * Every sale is dated today at 13:05, paid Efectivo, closed and part of cash-up 7; only the
	 * series, number, table, payment type and amount vary.
	 */
	static void sale(String serie, long nr, int mesa, int tipCobro, double importe) throws Exception {
		main._sql1.ExecNonQuery2("INSERT INTO RestOm01 (Serie, NrFactura, Fecha, Hora, Comensales, NrMesa, Cobro, "
				+ "TipCobro, Importe, ImporteIva, nrArqueo, PropinaSAP, Cerrado, Camarero, Cubierto) VALUES "
				+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				Start.args(serie, nr, TODAY, "13:05", 2, mesa, "Efectivo", tipCobro, importe, 0, 7, 0, 1, 4, 2));
	}

	@Test
	public void listsTheSalesOfTheDayWithTheirTotalAndPrintsThem() throws Exception {
		main start = start();
		// Sales 1 and 2 use payment type 100 and sum to 12.5 + 7.5 = 20, the -TOTAL row. Sale 3
		// uses type 350, and its 4 goes to -TOTAL PAGOS.
		sale("A", 1, 3, 100, 12.5);
		sale("A", 2, 60, 100, 7.5);
		sale("A", 3, 60, 350, 4);
		Activity shown = Start.openScreen(start, "ocinta");
		Start.menu(ocinta.processBA, "Aceptar");
		// Row 0 holds the series with the number padded to seven digits, then the date, the time,
		// the padded payment and table 3 at the end.
		assertEquals("A/0000001 " + TODAY + " 13:05 Efectivo            3", ocinta._lisfac[0]);
		// Sale 2 is on table 60, which the row shows as Barra instead of a number.
		assertEquals(" Barra", ocinta._lisfac[1].substring(ocinta._lisfac[1].length() - 6));
		assertEquals(20.0, ocinta._lisimp[3], 0.001);
		assertTrue(ocinta._lisfac[3].endsWith("-TOTAL "));
		assertEquals(4.0, ocinta._lisimp[4], 0.001);
		assertTrue(ocinta._lisfac[4].endsWith("-TOTAL PAGOS"));
		assertTrue(ocinta.mostCurrent._scvlista.getVisible());
		// Three sale rows plus the two total rows give five views.
		assertEquals(5, ocinta.mostCurrent._scvlista.getPanel().getNumberOfViews());

		// Registers the positive answer to the print confirmation before Imprimir raises it.
		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		NetworkPrinterStandIn printer = Start.invoicePrinter();
		Start.menu(ocinta.processBA, "Imprimir");
		String ticket = ticket();
		assertTrue(ticket, ticket.contains("Cinta de control"));
		// Each total row is the label padded to 32 columns, followed by the amount right-aligned
		// in 9.
		assertTrue(ticket, ticket.contains(String.format("%n%-32s%9s%n", "-TOTAL", "20.00")));
		assertTrue(ticket, ticket.contains(String.format("%n%-32s%9s%n", "-TOTAL PAGOS", "4.00")));
		// The printer must receive exactly the text written to the file.
		assertEquals(ticket, Start.printed(shown, printer, 1));
	}

	/**
	 * Reads the print file that the last Imprimir wrote under TempMaitre, named by main._nopedido.
	 */
	static String ticket() throws Exception {
		return new String(Files.readAllBytes(new File(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()
				+ "/TempMaitre", main._nopedido).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void printsTheTapeOfTheLinesOfACashUp() throws Exception {
		main start = start();
		sale("A", 1, 3, 100, 12.5);
		line(1, "Cafe", 2, 1.25, 2.5);
		line(2, "Menu del dia", 1, 10, 10);
		Start.openScreen(start, "ocinta");
		// Choosing row 1 in drop-downs 1 and 2 sets _desarq to cash-up 7, and the printed tape
		// then lists the order lines of that cash-up.
		Start.choose(ocinta.mostCurrent._spi[1]._btn, ocinta.mostCurrent._spi[1], 1);
		Start.choose(ocinta.mostCurrent._spi[2]._btn, ocinta.mostCurrent._spi[2], 1);
		assertEquals(7, ocinta._desarq);
		Start.menu(ocinta.processBA, "Aceptar");
		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		Start.menu(ocinta.processBA, "Imprimir");
		String ticket = ticket();
		assertTrue(ticket, ticket.contains("\n     2 Cafe               1.25      2.50\n"));
		assertTrue(ticket, ticket.contains("\n     1 Menu del dia                10.00\n"));
		// Sale 1's 12.50 appears both as its Efectivo payment line and as the total, since it is
		// the only sale of the cash-up.
		assertTrue(ticket, ticket.contains("\n       Efectivo                    12.50\n"));
		assertTrue(ticket, ticket.contains("\n                  -TOTAL           12.50\n"));
	}

	@Test
	public void aStartDateAfterTheEndMovesTheEndWithIt() throws Exception {
		Start.openScreen(start(), "ocinta");
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// The date dialog raised by the start-date field is answered with tomorrow set in its
		// picker.
		Start.answerNext(DialogInterface.BUTTON_POSITIVE, d -> Start.find(d.getWindow().getDecorView(), DatePicker.class)
				.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH)));
		((View) ocinta.mostCurrent._edi[0].getObject()).performClick();
		Start.settle();
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(tomorrow.getTime()),
				new SimpleDateFormat("dd/MM/yyyy").format(new Date(ocinta._hasfec)));
		assertEquals(ocinta._desfec, ocinta._hasfec);
	}

	@Test
	public void aRangeWithoutSalesIsRefused() throws Exception {
		// Only the cash-up exists and there are no sales, so Aceptar refuses and the list stays
		// hidden.
		Start.openScreen(start(), "ocinta");
		String[] said = Start.answer(DialogInterface.BUTTON_POSITIVE, new String[1]);
		Start.menu(ocinta.processBA, "Aceptar");
		assertEquals("No existen ventas entre el rango seleccionado", said[0]);
		assertFalse(ocinta.mostCurrent._scvlista.getVisible());
	}

	/**
	 * Adds an order line of table 3 for invoice A/1 in cash-up 7; the order number also serves as
	 * the article code.
	 */
	static void line(long orden, String descripcion, double cantidad, double precio, double importe) throws Exception {
		main._sql1.ExecNonQuery2("INSERT INTO RestOl01 (NrMesa, Articulo, Descripcion, Cantidad, Precio, Importe, Fecha, "
				+ "NrOrden, NrFactura, Serie, nrArqueo, Cerrado, TipoPrecio) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				Start.args(3, orden, descripcion, cantidad, precio, importe, TODAY, orden, 1, "A", 7, 1, 0));
	}
}
