package maitre5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** ocinta ("Cinta de control"): the list of the sales between dates, its totals, and its print file. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OcintaTest {
	static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

	static main start() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		main._sql1.ExecNonQuery2("INSERT INTO RestMa01 (NrArqueo, Fecha) VALUES (?, ?)", list(7, TODAY));
		return start;
	}

	static anywheresoftware.b4a.objects.collections.List list(Object... values) {
		anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
		l.Initialize();
		for (Object v : values)
			l.Add(v);
		return l;
	}

	static void sale(String serie, long nr, int mesa, int tipCobro, double importe) throws Exception {
		main._sql1.ExecNonQuery2("INSERT INTO RestOm01 (Serie, NrFactura, Fecha, Hora, Comensales, NrMesa, Cobro, "
				+ "TipCobro, Importe, ImporteIva, nrArqueo, PropinaSAP, Cerrado, Camarero, Cubierto) VALUES "
				+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				list(serie, nr, TODAY, "13:05", 2, mesa, "Efectivo", tipCobro, importe, 0, 7, 0, 1, 4, 2));
	}

	/** Raises the menu item's event with its title as the sender, as its click listener does. */
	static void menu(String title) {
		ocinta.processBA.raiseEvent(title, "menu_click");
		Start.settle();
	}

	@Test
	public void listsTheSalesOfTheDayWithTheirTotalAndPrintsThem() throws Exception {
		main start = start();
		sale("A", 1, 3, 100, 12.5);
		sale("A", 2, 60, 100, 7.5);
		sale("A", 3, 60, 350, 4);
		Activity shown = Start.openScreen(start, "ocinta");
		menu("Aceptar");
		assertEquals("A/0000001 " + TODAY + " 13:05 Efectivo            3", ocinta._lisfac[0]);
		assertEquals(" Barra", ocinta._lisfac[1].substring(ocinta._lisfac[1].length() - 6));
		assertEquals(20.0, ocinta._lisimp[3], 0.001);
		assertTrue(ocinta._lisfac[3].endsWith("-TOTAL "));
		assertEquals(4.0, ocinta._lisimp[4], 0.001);
		assertTrue(ocinta._lisfac[4].endsWith("-TOTAL PAGOS"));
		assertTrue(ocinta.mostCurrent._scvlista.getVisible());
		assertEquals(5, ocinta.mostCurrent._scvlista.getPanel().getNumberOfViews());

		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		printerStandIn();
		menu("Imprimir");
		String ticket = ticket();
		assertTrue(ticket, ticket.contains("Cinta de control"));
		assertTrue(ticket, ticket.contains(String.format("%n%-32s%9s%n", "-TOTAL", "20.00")));
		assertTrue(ticket, ticket.contains(String.format("%n%-32s%9s%n", "-TOTAL PAGOS", "4.00")));
		assertEquals(ticket, printed(shown));
	}

	/** Chooses item i of a spinner as a user does: a touch on its button, then on the row. */
	static void pick(slspinner spinner, int i) {
		((View) spinner._btn.getObject()).performClick();
		Start.settle();
		((View) spinner._lst.getPanel().GetView(i).getObject()).performClick();
		Start.settle();
	}

	static NetworkPrinterStandIn printer;

	/** Points the invoice printer's slot, which the reports print on, at a new printer stand-in. */
	static void printerStandIn() throws Exception {
		printer = new NetworkPrinterStandIn("Facturas");
		main._impfac[1] = "127.0.0.1";
		main._puefac[1] = printer.getPort();
	}

	/** Runs the Imprimir activity that the screen started; returns what the printer stand-in got. */
	static String printed(Activity from) throws Exception {
		try {
			Intent next = Start.nextStarted(from);
			assertEquals(imprimir.class.getName(), next.getComponent().getClassName());
			imprimir.processBA = null;
			imprimir.isFirst = true;
			Activity shown = Robolectric.buildActivity(imprimir.class, next).setup().get();
			for (int i = 0; i < 10 && !shown.isFinishing(); i++)
				Start.settle();
			return new String(printer.received(), StandardCharsets.ISO_8859_1);
		} finally {
			printer.close();
		}
	}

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
		pick(ocinta.mostCurrent._spi[1], 1);
		pick(ocinta.mostCurrent._spi[2], 1);
		assertEquals(7, ocinta._desarq);
		menu("Aceptar");
		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		menu("Imprimir");
		String ticket = ticket();
		assertTrue(ticket, ticket.contains("\n     2 Cafe               1.25      2.50\n"));
		assertTrue(ticket, ticket.contains("\n     1 Menu del dia                10.00\n"));
		assertTrue(ticket, ticket.contains("\n       Efectivo                    12.50\n"));
		assertTrue(ticket, ticket.contains("\n                  -TOTAL           12.50\n"));
	}

	/** Answers the next date dialog with the given day (posted before the click that opens it). */
	static void answerDate(final Calendar day) {
		new Handler(Looper.getMainLooper()).post(() -> {
			android.app.AlertDialog dialog = (android.app.AlertDialog) anywheresoftware.b4a.Msgbox.current();
			DatePicker picker = find(dialog.getWindow().getDecorView());
			picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});
	}

	static DatePicker find(View v) {
		if (v instanceof DatePicker)
			return (DatePicker) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				DatePicker p = find(((android.view.ViewGroup) v).getChildAt(i));
				if (p != null)
					return p;
			}
		return null;
	}

	@Test
	public void aStartDateAfterTheEndMovesTheEndWithIt() throws Exception {
		Start.openScreen(start(), "ocinta");
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		answerDate(tomorrow);
		((View) ocinta.mostCurrent._edi[0].getObject()).performClick();
		Start.settle();
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(tomorrow.getTime()),
				new SimpleDateFormat("dd/MM/yyyy").format(new Date(ocinta._hasfec)));
		assertEquals(ocinta._desfec, ocinta._hasfec);
	}

	/**
	 * Answers the next dialog, shown later by a query's completion, with its positive button; the
	 * returned slot gets its message.
	 */
	static String[] answerWhenShown() {
		final String[] said = new String[1];
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				android.app.Dialog dialog = anywheresoftware.b4a.Msgbox.current();
				if (dialog == null) {
					main.postDelayed(this, 10);
					return;
				}
				said[0] = ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
				((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
		});
		return said;
	}

	@Test
	public void aRangeWithoutSalesIsRefused() throws Exception {
		Start.openScreen(start(), "ocinta");
		String[] said = answerWhenShown();
		menu("Aceptar");
		assertEquals("No existen ventas entre el rango seleccionado", said[0]);
		assertFalse(ocinta.mostCurrent._scvlista.getVisible());
	}

	static void line(long orden, String descripcion, double cantidad, double precio, double importe) throws Exception {
		main._sql1.ExecNonQuery2("INSERT INTO RestOl01 (NrMesa, Articulo, Descripcion, Cantidad, Precio, Importe, Fecha, "
				+ "NrOrden, NrFactura, Serie, nrArqueo, Cerrado, TipoPrecio) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				list(3, orden, descripcion, cantidad, precio, importe, TODAY, orden, 1, "A", 7, 1, 0));
	}
}
