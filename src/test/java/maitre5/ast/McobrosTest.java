/*
 * Tests the mcobros screen for payment methods, opened after RestTa01 has been seeded with the
 * given descriptions. rows(TABLE) flattens the table into comma-separated rows, with the
 * commission formatted to two decimals. The tests cover adding, changing, deleting and searching.
 * They also cover an emptied commission, and a row deleted after the list was read, which must be
 * reported once before the list is read again.
 */
package maitre5.ast;

import static maitre5.ast.Start.click;
import static maitre5.ast.Start.listed;
import static maitre5.ast.Start.menu;
import static maitre5.ast.Start.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** mcobros (payment cards and methods, RestTa01) from main's button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class McobrosTest {
	/**
	 * printf('%.2f') makes the stored REAL read as fixed text, so 1.5 compares as "1.50" and 0 as
	 * "0.00".
	 */
	static final String TABLE = "SELECT Clave, Tipo, Descripcion, Operacion, AbrCajon, printf('%.2f', Comision) FROM RestTa01 ORDER BY Clave";

	/**
	 * Descriptions get Clave 1, 2, … in order, each with type 'T', Operacion 'No' and zero
	 * commission.
	 */
	static mcobros open(String... descriptions) throws Exception {
		String[] rows = new String[descriptions.length];
		for (int i = 0; i < descriptions.length; i++)
			rows[i] = "INSERT INTO RestTa01 (Clave, Tipo, Descripcion, Operacion, AbrCajon, Comision, Imagen, Cuenta)"
					+ " VALUES (" + (i + 1) + ", 'T', '" + descriptions[i] + "', 'No', 0, 0, '', '')";
		return (mcobros) Start.openAfter("mcobros", rows);
	}

	@Test
	public void addChangeDelete() throws Exception {
		mcobros screen = open("Efectivo");
		menu(screen, "Agregar");
		screen._edi[1].setText("Visa");
		// Switch 2 is AbrCajon and field 3 is the commission, saved as 1 and 1.50.
		click(screen._swi[2]._switch);
		screen._edi[3].setText("1.5");
		menu(screen, "Aceptar cambio");
		assertEquals("1,T,Efectivo,No,0,0.00;2,T,Visa,No,1,1.50;", rows(TABLE));
		assertEquals(Arrays.asList("Efectivo", "Visa"), listed(screen._scvlista));

		screen._edi[1].setText("Visa Oro");
		screen._edi[3].setText("2");
		menu(screen, "Aceptar cambio");
		assertEquals("1,T,Efectivo,No,0,0.00;2,T,Visa Oro,No,1,2.00;", rows(TABLE));
		assertEquals(Arrays.asList("Efectivo", "Visa Oro"), listed(screen._scvlista));

		ArrayList<String> seen = new ArrayList<>();
		menu(screen, "Eliminar", seen, 1);
		assertEquals(Arrays.asList("¿Desea eliminar visa oro de la tabla de tarjetas?"), seen);
		assertEquals("1,T,Efectivo,No,0,0.00;", rows(TABLE));
		assertEquals(Arrays.asList("Efectivo"), listed(screen._scvlista));
		assertEquals("Efectivo", screen._edi[1].getText());

		menu(screen, "Finalizar");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anEmptiedCommissionIsSavedAsZero() throws Exception {
		mcobros screen = open("Efectivo");
		screen._edi[1].setText("Metálico");
		screen._edi[3].setText("");
		menu(screen, "Aceptar cambio");
		assertEquals("1,T,Metálico,No,0,0.00;", rows(TABLE));
	}

	@Test
	public void searchAndRefusals() throws Exception {
		mcobros screen = open("Efectivo", "Visa");
		ArrayList<String> seen = new ArrayList<>();
		menu(screen, "Agregar");
		menu(screen, "Aceptar cambio", seen, 1);

		menu(screen, "Buscar");
		screen._edi[1].setText("Cheque");
		menu(screen, "Aceptar cambio", seen, 1);

		// An empty description is refused, and an unknown one is reported with the screen left on
		// Efectivo.
		assertEquals(Arrays.asList("Indique una descripción para el nuevo registro",
				"Atención: Cheque no encontrado en la tabla de tarjetas"), seen);
		assertEquals("Efectivo", screen._edi[1].getText());

		menu(screen, "Buscar");
		screen._edi[1].setText("isa");
		// "isa" finds Visa, so the search matches text inside a description, not only at its
		// start.
		menu(screen, "Aceptar cambio");
		assertEquals("Visa", screen._edi[1].getText());
		assertEquals(1, mcobros._selectedrow);
		// The search writes nothing.
		assertEquals("1,T,Efectivo,No,0,0.00;2,T,Visa,No,0,0.00;", rows(TABLE));
	}

	/** A row removed after the list was read: one message, then the list is read again. */
	@Test
	public void aKeyRemovedSinceTheListWasReadIsReportedOnce() throws Exception {
		mcobros screen = open("Efectivo", "Visa");
		// The row is removed behind the screen, while its list still shows Visa at position 1.
		main._sql1.ExecNonQuery("DELETE FROM RestTa01 WHERE Clave = 2");
		ArrayList<String> seen = new ArrayList<>();
		// a second message would repeat forever; putting the row back ends that
		Start.answer(android.content.DialogInterface.BUTTON_POSITIVE, m -> {
			seen.add(m);
			// If a second dialog appeared, its text would also go into seen and the check for a
			// single message would fail. Putting the row back only stops that dialog from
			// repeating.
			Start.onDialog(m, d -> {
				seen.add(Start.message(d));
				main._sql1.ExecNonQuery("INSERT INTO RestTa01 (Clave, Tipo, Descripcion, Operacion, AbrCajon, Comision, Imagen, Cuenta)"
						+ " VALUES (2, 'T', 'Visa', 'No', 0, 0, '', '')");
				d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			});
		});
		// Tapping list row 1 makes the screen look up the removed key.
		click(screen._getview(1));
		assertEquals(Arrays.asList("Atención: Efectivo no encontrado en la tabla de tarjetas"), seen);
		// The list read again after the message holds only Efectivo, and the form shows Efectivo.
		assertEquals(Arrays.asList("Efectivo"), listed(screen._scvlista));
		assertEquals("Efectivo", screen._edi[1].getText());
	}
}
