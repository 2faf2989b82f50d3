/*
 * Tests the expenses screen over RestGa01: adding, changing, deleting and searching entries, and
 * the refusals shown for an empty description or a failed search. Each test opens the screen from
 * main after the given rows are inserted, then compares the whole table, read through TABLE, with
 * the list on screen.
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

/** mgastos (expenses and payments out of the till, RestGa01) from main's button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MgastosTest {
	/**
	 * Rows come back as comma-joined fields ended by ';', in key order, so a single string holds
	 * the whole table, for example "1,Luz,0,;".
	 */
	static final String TABLE = "SELECT Clave, Descripcion, Recibi, Imagen FROM RestGa01 ORDER BY Clave";

	/**
	 * Keys are numbered from 1 in argument order, with Recibi 0 and an empty image, so open("Luz",
	 * "Gas") gives keys 1 and 2.
	 */
	static mgastos open(String... descriptions) throws Exception {
		String[] rows = new String[descriptions.length];
		for (int i = 0; i < descriptions.length; i++)
			rows[i] = "INSERT INTO RestGa01 (Clave, Descripcion, Recibi, Imagen) VALUES (" + (i + 1) + ", '" + descriptions[i] + "', 0, '')";
		return (mgastos) Start.openAfter("mgastos", rows);
	}

	@Test
	public void addChangeDelete() throws Exception {
		mgastos screen = open("Luz");
		menu(screen, "Agregar");
		screen._edi[1].setText("Agua");
		// The switch turns Recibi from 0 to 1 for the new entry; the same click during the change
		// below turns it back to 0.
		click(screen._swi[2]._switch);
		menu(screen, "Aceptar cambio");
		assertEquals("1,Luz,0,;2,Agua,1,;", rows(TABLE));
		assertEquals(Arrays.asList("Luz", "Agua"), listed(screen._scvlista));

		screen._edi[1].setText("Agua y gas");
		click(screen._swi[2]._switch);
		menu(screen, "Aceptar cambio");
		assertEquals("1,Luz,0,;2,Agua y gas,0,;", rows(TABLE));
		assertEquals(Arrays.asList("Luz", "Agua y gas"), listed(screen._scvlista));

		ArrayList<String> seen = new ArrayList<>();
		// The dialog texts are collected into seen; the test expects exactly one, the delete
		// question, with the description in lower case.
		menu(screen, "Eliminar", seen, 1);
		assertEquals(Arrays.asList("¿Desea eliminar agua y gas de la tabla de gastos?"), seen);
		assertEquals("1,Luz,0,;", rows(TABLE));
		assertEquals(Arrays.asList("Luz"), listed(screen._scvlista));
		// After the deletion the remaining entry, Luz, is the one shown.
		assertEquals("Luz", screen._edi[1].getText());

		menu(screen, "Finalizar");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void searchAndRefusals() throws Exception {
		mgastos screen = open("Luz", "Gas");
		ArrayList<String> seen = new ArrayList<>();
		menu(screen, "Agregar");
		// With no description the new entry is refused and RestGa01 is unchanged.
		menu(screen, "Aceptar cambio", seen, 1);

		menu(screen, "Buscar");
		screen._edi[1].setText("Alquiler");
		menu(screen, "Aceptar cambio", seen, 1);

		assertEquals(Arrays.asList("Indique una descripción para el nuevo registro",
				"Atención: Alquiler no encontrado en la tabla de gastos"), seen);
		// A failed search leaves the screen on the record it was showing.
		assertEquals("Luz", screen._edi[1].getText());

		menu(screen, "Buscar");
		// "ga" finds "Gas" although the case differs and only part of the word is given;
		// _selectedrow 1 is the second row counting from 0.
		screen._edi[1].setText("ga");
		menu(screen, "Aceptar cambio");
		assertEquals("Gas", screen._edi[1].getText());
		assertEquals(1, mgastos._selectedrow);
		assertEquals("1,Luz,0,;2,Gas,0,;", rows(TABLE));
	}

	@Test
	public void addsAfterKeyNineHundredNinetyNine() throws Exception {
		mgastos screen = (mgastos) Start.openAfter("mgastos",
				"INSERT INTO RestGa01 (Clave, Descripcion, Recibi, Imagen) VALUES (999, 'Luz', 0, '')",
				"INSERT INTO RestGa01 (Clave, Descripcion, Recibi, Imagen) VALUES (1000, 'Gas', 0, '')");
		menu(screen, "Agregar");
		screen._edi[1].setText("Agua");
		// Answers any dialog raised while accepting; it is interrupted in finally so it does not
		// outlive the test even if the menu call throws.
		Thread answerer = Start.answerDialogs(null);
		try {
			menu(screen, "Aceptar cambio");
		} finally {
			answerer.interrupt();
		}
		// The new key is one past the highest existing key: 1000 + 1 = 1001.
		assertEquals("999,Luz,0,;1000,Gas,0,;1001,Agua,0,;", rows(TABLE));
		assertEquals("1001", screen._edi[0].getText());
	}
}
