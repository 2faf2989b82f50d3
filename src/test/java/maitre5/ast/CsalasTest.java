/*
 * Drives csalas, opened from msalas's "Diseño de sala" menu item, against seeded RestSa01 and
 * RestMe01 rows, and checks both the table rows it writes and the views it draws. add answers the
 * number dialog through Start.onDialog, which is set up before the menu opens that dialog; drag
 * sends touch events to the moving table view; row and drawn read back database and screen state.
 * Some tests finish the designer and open salas to check the saved layout.
 */
package maitre5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPopupMenu;

/** The room designer (csalas, opened from msalas): add shapes, move, floor image, delete; salas shows the result. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CsalasTest {
	main start;
	Activity designer;

	/** Room 1 "Comedor" with table 3 placed; tables 5 and 10 to 24 exist but are in no room. */
	@Before
	public void openDesigner() throws Exception {
		Start.forgetMain();
		start = Start.launchMain();
		main._sql1.ExecNonQuery("INSERT INTO RestSa01 (NrSalon, Nombre, NrPrecio, ImpControl, Imagen, salaWi, salaHe)"
				+ " VALUES (1, 'Comedor', 0, '', '', 0, 0)");
		// Table 3 is placed at left 50, top 100, with 4 covers, so row(3) reads "1:4:50,100".
		main._sql1.ExecNonQuery("INSERT INTO RestMe01 (NrMesa, NrSalon, Cubiertos, MesTop, MesLef, Hora) VALUES (3, 1, 4, 100, 50, '12:00:59')");
		// Room 0 means placed in no room, which leaves table 5 free to be added.
		main._sql1.ExecNonQuery("INSERT INTO RestMe01 (NrMesa, NrSalon, Hora) VALUES (5, 0, '12:00:59')");
		// Fifteen tables, 10 to 24, one for each shape 0 to 14 in addsEachShapeOfItsMenu.
		for (int nr = 10; nr <= 24; nr++)
			main._sql1.ExecNonQuery("INSERT INTO RestMe01 (NrMesa, NrSalon, Hora) VALUES (" + nr + ", 0, '12:00:59')");
		Activity rooms = Start.openScreen(start, "msalas");
		Start.menu(rooms, "Diseño de sala");
		Intent next = Start.nextStarted(rooms);
		designer = Robolectric.buildActivity(csalas.class, next).setup().get();
		Start.settle();
	}

	static String row(int nr) {
		// ifnull turns missing values into 0, so a table in no room reads "0:0:0,0".
		return main._sql1.ExecQuerySingleResult("SELECT NrSalon || ':' || ifnull(Cubiertos, 0) || ':' || ifnull(MesLef, 0) || ',' || ifnull(MesTop, 0)"
				+ " FROM RestMe01 WHERE NrMesa = " + nr);
	}

	/** The table numbers drawn on the floor. */
	static String drawn() {
		StringBuilder tables = new StringBuilder();
		ViewGroup floor = csalas.mostCurrent._panel1.getObject();
		for (int i = 0; i < floor.getChildCount(); i++)
			if (floor.getChildAt(i) instanceof android.widget.TextView)
				tables.append(((android.widget.TextView) floor.getChildAt(i)).getText()).append(' ');
		return tables.toString().trim();
	}

	/** Chooses the shape from the "Agregar" menu, gives the table number in its dialog, then runs next. */
	void add(int shape, String number, Runnable next) {
		// The handler is registered before the menu opens the dialog; next runs right after the
		// positive button, for example to arm the answer to a message that follows.
		Start.onDialog(null, dialog -> {
			Start.find(dialog.getWindow().getDecorView(), EditText.class).setText(number);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			next.run();
		});
		Start.menu(designer, "Agregar");
		// The shape number is used as the menu item id.
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(shape, 0);
		Start.settle();
	}

	static void drag(float dx, float dy) {
		View table = csalas.mostCurrent._mesaandarina.getObject();
		// All three events share the down time t, and their event times rise by 50 ms steps.
		long t = SystemClock.uptimeMillis();
		// The touch starts at (5,5) inside the view; move and up land at (5+dx, 5+dy), so the view
		// is dragged by dx, dy.
		table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// With no offset the move is left out, giving a plain tap that still saves the table where
		// it stands.
		if (dx != 0 || dy != 0)
			table.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy, 0));
		table.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5 + dx, 5 + dy, 0));
		Start.settle();
	}

	@Test
	public void addsEachShapeOfItsMenu() throws Exception {
		assertEquals("3", drawn());
		long[][] sizes = {{csalas._v750, csalas._v1500}, {csalas._v1500, csalas._v750}, {csalas._v1500, csalas._v1500}};
		for (int shape = 0; shape <= 14; shape++) {
			add(shape, "" + (10 + shape), () -> {});
			View moving = csalas.mostCurrent._mesaandarina.getObject();
			// Shapes 0 and 1 have their own width and height, shapes 2 to 6 share sizes[2], and
			// shapes 7 to 14 are _v900 on both sides.
			long[] size = shape < 2 ? sizes[shape] : shape < 7 ? sizes[2] : new long[] {csalas._v900, csalas._v900};
			assertEquals("shape " + shape, size[0] + "x" + size[1], moving.getWidth() + "x" + moving.getHeight());
			assertTrue(moving.isShown());
			drag(0, 0);
			// After the tap, table 10+shape is in room 1 at 0,0 with shape+1 covers; shape 4, for
			// example, gives table 14 as "1:5:0,0".
			assertEquals("1:" + (shape + 1) + ":0,0", row(10 + shape));
		}
		assertEquals("3 10 11 12 13 14 15 16 17 18 19 20 21 22 23 24", drawn());
	}

	@Test
	public void movesANewTableAndSalasShowsIt() throws Exception {
		add(4, "5", () -> {});
		drag(120, 80);
		// From 0,0, a drag of 120,80 saves the table at 120,80.
		assertEquals("1:5:120,80", row(5));
		// Clicking floor view 1 picks table 3 for moving, as row(3) then shows.
		csalas.mostCurrent._panel1.GetView(1).getObject().performClick();
		drag(-20, 30);
		// Table 3 at 50,100 dragged by -20,30 lands at 30,130.
		assertEquals("1:4:30,130", row(3));
		Start.menu(designer, "Finalizar");
		assertTrue(designer.isFinishing());
		Start.openScreen(start, "salas");
		// salas draws both tables at the positions saved here.
		assertEquals("[3@30,130, 5@120,80]", SalasTest.drawn().toString());
	}

	@Test
	public void aTableNumberOutOfRangeIsRefused() throws Exception {
		String[][] message = new String[1][];
		// Table 60 is refused; the warning's answer is armed inside the dialog handler, after the
		// number has been accepted.
		add(0, "60", () -> message[0] = Start.answerWhenShown(DialogInterface.BUTTON_POSITIVE, null));
		assertEquals("El número de mesa indicado no es correcto", message[0][0]);
		// The moving table stays hidden and nothing new is drawn.
		assertFalse(csalas.mostCurrent._mesaandarina.getVisible());
		assertEquals("3", drawn());
	}

	@Test
	public void setsTheFloorImage() throws Exception {
		File dir = new File(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal());
		try (InputStream in = designer.getAssets().open("suelo.jpg")) {
			// patio.jpg is copied from the app assets into the default external folder so that the
			// file list can offer it.
			Files.copy(in, new File(dir, "patio.jpg").toPath());
		}
		Start.onDialog(null, dialog -> {
			ListView files = Start.find(dialog.getWindow().getDecorView(), ListView.class);
			for (int i = 0; i < files.getAdapter().getCount(); i++)
				if (files.getAdapter().getItem(i).equals("patio.jpg"))
					files.performItemClick(null, i, i);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});
		Start.menu(designer, "Imagen del suelo");
		// The stored value is the folder and the file name with "|" between them, after an "(I)"
		// prefix.
		String image = "(I)" + dir.getPath() + "|patio.jpg";
		assertEquals(image, main._sql1.ExecQuerySingleResult("SELECT Imagen FROM RestSa01 WHERE NrSalon = 1"));
		Start.menu(designer, "Finalizar");
		Start.openScreen(start, "salas");
		// salas holds the folder in _disue and the file name in _fosue.
		assertEquals(dir.getPath() + "/patio.jpg", salas.mostCurrent._disue + "/" + salas.mostCurrent._fosue);
	}

	@Test
	public void deletesTheChosenTable() throws Exception {
		csalas.mostCurrent._panel1.GetView(1).getObject().performClick();
		// The answer is armed before Eliminar so the yes/no question is accepted and its text
		// kept.
		String[] question = Start.answerWhenShown(DialogInterface.BUTTON_POSITIVE, null);
		Start.menu(designer, "Eliminar");
		assertEquals("¿Desea eliminar la mesa 3 del salon?", question[0]);
		// Deleting resets the row to room 0, no covers and position 0,0, and the floor then shows
		// no table.
		assertEquals("0:0:0,0", row(3));
		assertEquals("", drawn());
	}
}
