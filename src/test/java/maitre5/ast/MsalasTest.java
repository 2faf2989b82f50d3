/*
 * Tests the rooms screen over RestSa01: adding, changing, browsing and deleting rooms, opening the
 * room designer, and behaviour when no room exists. Each test relaunches main; openWithRooms()
 * then inserts two rooms before opening the screen, and rooms() reads the whole table back as one
 * string to compare.
 */
package maitre5.ast;

import static maitre5.ast.Start.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The rooms (msalas, table RestSa01): add, change, search, delete, and the designer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MsalasTest {
	main start;

	@Before
	public void launch() throws Exception {
		Start.forgetMain();
		start = Start.launchMain();
	}

	/** Rooms 1 "Comedor" and 2 "Terraza", then the screen. */
	Activity openWithRooms() throws Exception {
		// Room 1 uses price list 0 and room 2 price list 1.
		main._sql1.ExecNonQuery("INSERT INTO RestSa01 (NrSalon, Nombre, NrPrecio, ImpControl, Imagen) VALUES (1, 'Comedor', 0, '', '')");
		main._sql1.ExecNonQuery("INSERT INTO RestSa01 (NrSalon, Nombre, NrPrecio, ImpControl, Imagen) VALUES (2, 'Terraza', 1, '', '')");
		return Start.openScreen(start, "msalas");
	}

	static String rooms() {
		// Joins NrSalon:Nombre:NrPrecio of each room in room order with spaces; with no rows
		// SQLite's group_concat returns NULL, which the empty-table test relies on.
		return main._sql1.ExecQuerySingleResult("SELECT group_concat(NrSalon || ':' || Nombre || ':' || NrPrecio, ' ')"
				+ " FROM (SELECT * FROM RestSa01 ORDER BY NrSalon)");
	}

	static String name() {
		return msalas.mostCurrent._edi[1].getText();
	}

	@Test
	public void addsARoom() throws Exception {
		Activity shown = openWithRooms();
		Start.menu(shown, "Agregar");
		msalas.mostCurrent._edi[1].setText("Barra");
		Start.menu(shown, "Aceptar cambio");
		// The new room takes number 3 and price list 0.
		assertEquals("1:Comedor:0 2:Terraza:1 3:Barra:0", rooms());
		// The stored room width and height equal the screen's size when the room was added.
		assertEquals(msalas.mostCurrent._activity.getWidth() + "x" + msalas.mostCurrent._activity.getHeight(),
				main._sql1.ExecQuerySingleResult("SELECT salaWi || 'x' || salaHe FROM RestSa01 WHERE NrSalon = 3"));
		assertEquals(3, msalas.mostCurrent._panel0.getNumberOfViews());
		assertFalse(msalas._nuevo);
	}

	@Test
	public void changesARoom() throws Exception {
		Activity shown = openWithRooms();
		assertEquals("Comedor", name());
		msalas.mostCurrent._edi[1].setText("Comedor grande");
		click(msalas.mostCurrent._spi[0]._btn);
		// Row 2 of the price spinner sets NrPrecio to 2.
		click(msalas.mostCurrent._spi[0]._lst.getPanel().GetView(2));
		Start.menu(shown, "Aceptar cambio");
		assertEquals("1:Comedor grande:2 2:Terraza:1", rooms());
	}

	@Test
	public void searchesTheNextAndPreviousRoom() throws Exception {
		openWithRooms();
		// _nav[1] steps to the next room and _nav[0] back; clicking list row 1 also selects
		// Terraza.
		click(msalas.mostCurrent._nav[1]);
		assertEquals("Terraza", name());
		assertEquals(2, msalas._codigo);
		click(msalas.mostCurrent._nav[0]);
		assertEquals("Comedor", name());
		click(msalas.mostCurrent._panel0.GetView(1));
		assertEquals("Terraza", name());
	}

	@Test
	public void deletesARoom() throws Exception {
		Activity shown = openWithRooms();
		click(msalas.mostCurrent._panel0.GetView(1));
		// Armed before Eliminar; the question names the room in lower case.
		String[] question = Start.answerWhenShown(DialogInterface.BUTTON_POSITIVE, null);
		Start.menu(shown, "Eliminar");
		assertEquals("¿Desea eliminar terraza de la tabla de salones?", question[0]);
		assertEquals("1:Comedor:0", rooms());
		assertEquals(1, msalas.mostCurrent._panel0.getNumberOfViews());
	}

	@Test
	public void designOpensTheRoomDesigner() throws Exception {
		Activity shown = openWithRooms();
		click(msalas.mostCurrent._nav[1]);
		Start.menu(shown, "Diseño de sala");
		// Opening the designer records the current room, 2, in main._sala and starts csalas.
		assertEquals(2, main._sala);
		assertEquals(csalas.class.getName(), Start.nextStarted(shown).getComponent().getClassName());
	}

	@Test
	public void anEmptyTableOpensANewRoomAndAsksBeforeLeaving() throws Exception {
		Activity shown = Start.openScreen(start, "msalas");
		// With no rooms the screen opens straight into a new record.
		assertTrue(msalas._nuevo);
		assertEquals("¡¡NUEVO!!   Descripción:", msalas.mostCurrent._lbl[1].getText());
		Start.menu(shown, "Eliminar");
		// Eliminar on the unsaved new record raises no dialog at all.
		assertNull(anywheresoftware.b4a.Msgbox.current());
		String[] question = Start.answerWhenShown(DialogInterface.BUTTON_NEGATIVE, null);
		Start.menu(shown, "Finalizar");
		// Finishing during a new record asks first; the negative answer keeps the screen open and
		// RestSa01 stays empty.
		assertEquals("¿Desea abandonar la creación del nuevo registro?", question[0]);
		assertFalse(shown.isFinishing());
		assertNull(rooms());
	}
}
