/*
 * Tests the reservations screen over two reservations seeded for today before it opens: Ana Ruiz
 * at 08:30 PM with 4 covers on table 5, and Luis Gil at 09:00 PM with 2 covers on table 7. Each
 * test drives the menu through reservas.processBA and checks RestRc01 and _pie[1], which shows the
 * day's total covers. A dialog's answer, and any setup of its pickers, is registered before the
 * menu item that raises it.
 */
package maitre5.ast;

import static maitre5.ast.Start.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** reservas: the reservations of a day, listed, added, changed, printed and deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReservasTest {
	/**
	 * The reservations activity opened in setUp.
	 */
	Activity screen;
	/**
	 * Today as dd/MM/yyyy, the form in which Fecha is stored and listed.
	 */
	String today = day(0);

	/**
	 * The date shifted by the given number of days, in the same dd/MM/yyyy form; a negative count
	 * gives a past day.
	 */
	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	}

	@Before
	public void setUp() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		// Both tables are emptied, so numbering and covers start from the two rows added below.
		main._sql1.ExecNonQuery("DELETE FROM RestRc01");
		main._sql1.ExecNonQuery("DELETE FROM RestCl01");
		main._sql1.ExecNonQuery("INSERT INTO RestCl01 (Cliente, Nombre) VALUES (1, 'Ana Ruiz')");
		reserve(1, today, "08:30 PM", "Ana Ruiz", 4, 5);
		reserve(2, today, "09:00 PM", "Luis Gil", 2, 7);
		screen = Start.openScreen(start, "reservas");
	}

	static void reserve(int nr, String fecha, String hora, String nombre, int cubiertos, int mesa) {
		main._sql1.ExecNonQuery2("INSERT INTO RestRc01 (NrLinea, Fecha, Hora, Nombre, Comensales, Mesa, Observaciones) "
				+ "VALUES (?, ?, ?, ?, ?, ?, '')", Start.args(nr, fecha, hora, nombre, cubiertos, mesa));
	}

	/** Clicks the first label of the list's row (rows are in the order of Hora). */
	static void pickRow(int row) throws Exception {
		reservas.mostCurrent._getview(row).GetView(0).getObject().performClick();
		// Settles so the row's click handler fills the edit fields before the test reads them.
		Start.settle();
	}

	@Test
	public void listsTheDayPickedInTheDateDialog() throws Exception {
		assertEquals(2, reservas.mostCurrent._panel0.getNumberOfViews());
		// 4 + 2 covers.
		assertEquals("6", reservas.mostCurrent._pie[1].getText());
		// A reservation for tomorrow, which the list must not show until that day is picked.
		reserve(3, day(1), "01:00 PM", "Eva Sanz", 3, 2);
		final Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		Start.answerNext(DialogInterface.BUTTON_POSITIVE, d -> Start.find(d.getWindow().getDecorView(), DatePicker.class)
				.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH)));
		((View) reservas.mostCurrent._lblfec.getObject()).performClick();
		// Tapping the date label opened the date dialog; tomorrow's list has only Eva Sanz, with 3
		// covers.
		Start.settle();
		assertEquals(1, reservas.mostCurrent._panel0.getNumberOfViews());
		assertEquals("3", reservas.mostCurrent._pie[1].getText());
		assertEquals(day(1), reservas.mostCurrent._edi[1].getText());
	}

	@Test
	public void agregarAsksTheHourAndInsertsTheNextNumber() throws Exception {
		// Setting the picker to 21:30 makes the hour field read 09:30 PM, the 12-hour form stored
		// in RestRc01.
		Start.answerNext(DialogInterface.BUTTON_POSITIVE, d -> {
			TimePicker t = Start.find(d.getWindow().getDecorView(), TimePicker.class);
			t.setHour(21);
			t.setMinute(30);
		});
		Start.menu(reservas.processBA, "Agregar");
		assertEquals("09:30 PM", reservas.mostCurrent._edi[2].getText());
		// Fields 3 to 6 are the name, covers, table and notes, in RestRc01's column order.
		reservas.mostCurrent._edi[3].setText("Eva Sanz");
		reservas.mostCurrent._edi[4].setText("3");
		reservas.mostCurrent._edi[5].setText("12");
		reservas.mostCurrent._edi[6].setText("Terraza");
		Start.menu(reservas.processBA, "Aceptar cambios");
		// The new row takes number 3, one past the highest stored, and the covers become 4 + 2 + 3
		// = 9.
		assertEquals("3," + today + ",09:30 PM,Eva Sanz,3,12,Terraza;",
				rows("SELECT * FROM RestRc01 WHERE NrLinea = 3"));
		assertEquals(3, reservas.mostCurrent._panel0.getNumberOfViews());
		assertEquals("9", reservas.mostCurrent._pie[1].getText());
	}

	@Test
	public void aceptarCambiosUpdatesThePickedReservation() throws Exception {
		pickRow(0);
		assertEquals("Ana Ruiz", reservas.mostCurrent._edi[3].getText());
		// Ana's covers go from 4 to 6, so the day's total becomes 6 + 2 = 8.
		reservas.mostCurrent._edi[4].setText("6");
		reservas.mostCurrent._edi[6].setText("Cumpleaños");
		Start.menu(reservas.processBA, "Aceptar cambios");
		assertEquals("1," + today + ",08:30 PM,Ana Ruiz,6,5,Cumpleaños;",
				rows("SELECT * FROM RestRc01 WHERE NrLinea = 1"));
		assertEquals("8", reservas.mostCurrent._pie[1].getText());
	}

	@Test
	public void imprimirSendsTheDayTicketToThePrinter() throws Exception {
		try (NetworkPrinterStandIn printer = new NetworkPrinterStandIn("Caja")) {
			// Points the invoice printer in slot 1 at the local printer listener's port.
			main._impfac[1] = "127.0.0.1";
			main._puefac[1] = printer.getPort();
			Start.answerNext(DialogInterface.BUTTON_POSITIVE, null);
			Start.menu(reservas.processBA, "Imprimir");
			File ticket = new File(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal() + "/TempMaitre", main._nopedido);
			List<String> lines = Files.readAllLines(ticket.toPath(), StandardCharsets.UTF_8);
			assertTrue(main._nopedido, main._nopedido.startsWith("Reservas001"));
			// Each ticket line is the hour without AM/PM in 5 columns, the name in 30 and the
			// covers right-aligned in 3.
			assertTrue(lines.toString(), lines.contains(String.format("%-5s %-30s %3s", "08:30", "Ana Ruiz", "4")));
			assertTrue(lines.toString(), lines.contains(String.format("%-5s %-30s %3s", "09:00", "Luis Gil", "2")));
			// Printing is handed to the imprimir activity. The test starts it with the same intent
			// and settles until it finishes.
			Intent next = Start.nextStarted(screen);
			assertEquals(imprimir.class.getName(), next.getComponent().getClassName());
			Activity shown = Robolectric.buildActivity(imprimir.class, next).setup().get();
			for (int i = 0; i < 10 && !shown.isFinishing(); i++)
				Start.settle();
			// The printer receives the file's lines, each ending in a newline.
			assertEquals(String.join("\n", lines) + "\n", Start.received(printer, 1));
		}
	}

	@Test
	public void eliminarDeletesThePickedReservation() throws Exception {
		// Row 1 is Luis Gil at 09:00 PM, the later hour; deleting it leaves reservation 1 and 4
		// covers.
		pickRow(1);
		Start.answerNext(DialogInterface.BUTTON_POSITIVE, null);
		Start.menu(reservas.processBA, "Eliminar");
		assertEquals("1;", rows("SELECT NrLinea FROM RestRc01"));
		assertEquals("4", reservas.mostCurrent._pie[1].getText());
	}

	@Test
	public void eliminarAfterAChangeDeletesThePastReservationsItAsksAbout() throws Exception {
		// A reservation dated yesterday.
		reserve(3, day(-1), "01:00 PM", "Eva Sanz", 3, 2);
		pickRow(1);
		// After Aceptar cambios, Eliminar asks about past reservations instead of deleting the
		// picked one. Accepting removes only number 3.
		Start.menu(reservas.processBA, "Aceptar cambios");
		String[] said = Start.answer(DialogInterface.BUTTON_POSITIVE, new String[1]);
		Start.menu(reservas.processBA, "Eliminar");
		assertEquals("¿Desea eliminar todas las reservas pasadas?", said[0]);
		assertEquals("1;2;", rows("SELECT NrLinea FROM RestRc01 ORDER BY NrLinea"));
	}

	@Test
	public void finalizarCloses() throws Exception {
		Start.menu(reservas.processBA, "Finalizar");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aNewReservationWithoutHourIsRefused() throws Exception {
		// Cancelling the time dialog leaves the new reservation without an hour, so Aceptar
		// cambios refuses it and no row is added.
		Start.answerNext(DialogInterface.BUTTON_NEGATIVE, null);
		Start.menu(reservas.processBA, "Agregar");
		final String[] said = new String[1];
		Start.answerNext(DialogInterface.BUTTON_POSITIVE, d -> said[0] = Start.message(d));
		Start.menu(reservas.processBA, "Aceptar cambios");
		assertEquals("Por favor.. indique la hora de la reserva", said[0]);
		assertEquals("1;2;", rows("SELECT NrLinea FROM RestRc01"));
	}
}
