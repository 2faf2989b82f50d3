/*
 * Tests the room screen against rows seeded in main's database. Each test starts main afresh,
 * inserts two rooms and three tables, and opens the screen through main's button. It then reads
 * what the screen drew on its floor panel, or what it wrote back to the database. drawn() turns
 * the floor's text labels into "number@left,top" strings, so the MesTop and MesLef values given to
 * table() can be compared directly with layout positions. main and salas keep static state between
 * tests, which is why rows() calls Start.forgetMain before launching.
 */
package maitre5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The room view (salas): the tables of the current room on its floor, moving between rooms, picking a table. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SalasTest {
	/**
	 * The main activity launched in rows(); openScreen presses its buttons to reach the room
	 * screen.
	 */
	main start;

	/** Rooms 1 "Comedor" (tables 3 and 5) and 2 "Terraza" (table 8). */
	@Before
	public void rows() throws Exception {
		Start.forgetMain();
		start = Start.launchMain();
		main._sql1.ExecNonQuery("INSERT INTO RestSa01 (NrSalon, Nombre, Imagen, salaWi, salaHe) VALUES (1, 'Comedor', '', 0, 0)");
		main._sql1.ExecNonQuery("INSERT INTO RestSa01 (NrSalon, Nombre, Imagen, salaWi, salaHe) VALUES (2, 'Terraza', '', 0, 0)");
		table(3, 1, "13:30:00", 4, 100, 50);
		table(5, 1, "12:00:59", 2, 300, 200);
		table(8, 2, "14:00:00", 1, 40, 60);
	}

	/**
	 * top is stored as MesTop and left as MesLef, so table(3, 1, ..., 100, 50) is expected to be
	 * drawn as "3@50,100". Estado starts empty and UltimaLinea at 0, which touchingATablePicksIt
	 * then sees changed.
	 */
	static void table(int nr, int sala, String hora, int cubiertos, int top, int left) {
		main._sql1.ExecNonQuery2("INSERT INTO RestMe01 (NrMesa, NrSalon, Hora, Cubiertos, MesTop, MesLef, Estado, UltimaLinea)"
				+ " VALUES (?, ?, ?, ?, ?, ?, '', 0)", Start.args(nr, sala, hora, cubiertos, top, left));
	}

	/** The number labels drawn on the floor, as "number@left,top". */
	static ArrayList<String> drawn() {
		ArrayList<String> tables = new ArrayList<String>();
		// Only TextView children are collected, so the other views on the floor do not appear in
		// the list.
		ViewGroup floor = salas.mostCurrent._panel1.getObject();
		for (int i = 0; i < floor.getChildCount(); i++) {
			View v = floor.getChildAt(i);
			if (v instanceof TextView)
				tables.add(((TextView) v).getText() + "@" + v.getLeft() + "," + v.getTop());
		}
		return tables;
	}

	@Test
	public void drawsTheTablesOfTheRoom() throws Exception {
		Activity shown = Start.openScreen(start, "salas");
		assertEquals("Comedor", shown.getTitle().toString());
		// Table 3 (top 100, left 50) gives "3@50,100", and table 5 gives "5@200,300". Table 8
		// belongs to room 2, so it is not drawn here.
		assertEquals("[3@50,100, 5@200,300]", drawn().toString());
		ViewGroup floor = salas.mostCurrent._panel1.getObject();
		// There are five children but only two labels. Child 0 spans the panel's width with a
		// bitmap background, child 1 is _v1500 wide and child 3 is _v750 high.
		assertEquals(5, floor.getChildCount());
		assertEquals(salas.mostCurrent._panel1.getWidth(), floor.getChildAt(0).getWidth());
		assertEquals(salas._v1500, floor.getChildAt(1).getWidth());
		assertEquals(salas._v750, floor.getChildAt(3).getHeight());
		assertTrue(floor.getChildAt(0).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
	}

	@Test
	public void movesBetweenRooms() throws Exception {
		Activity shown = Start.openScreen(start, "salas");
		// Going back from room 1 leaves main._sala at 1, so the first room is a lower bound; the
		// next step moves to room 2.
		Start.menu(shown, "Sala anterior");
		assertEquals(1, main._sala);
		Start.menu(shown, "Sala siguiente");
		assertEquals(2, main._sala);
		assertEquals("Terraza", shown.getTitle().toString());
		assertEquals("[8@60,40]", drawn().toString());
		Start.menu(shown, "Sala anterior");
		assertEquals("[3@50,100, 5@200,300]", drawn().toString());
	}

	@Test
	public void touchingATablePicksIt() throws Exception {
		Activity shown = Start.openScreen(start, "salas");
		ViewGroup floor = salas.mostCurrent._panel1.getObject();
		// Child 4 is the view whose click picks table 5. settle() lets the click's events and
		// background SQL run.
		floor.getChildAt(4).performClick();
		Start.settle();
		assertEquals("5", main._mesa);
		// Picking sets Estado to 'A' and UltimaLinea to 1, and the screen finishes with
		// main._desdesala set.
		assertEquals("A|1", main._sql1.ExecQuerySingleResult("SELECT Estado || '|' || UltimaLinea FROM RestMe01 WHERE NrMesa = 5"));
		assertTrue(main._desdesala);
		assertTrue(shown.isFinishing());
	}
}
