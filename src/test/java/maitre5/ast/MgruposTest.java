/*
 * Tests the groups screen over RestSe01, opened from main's button after two groups are inserted,
 * and supplies helpers that the other menu-card tests reuse. open() finds main's button by
 * reflection, takes the intent it starts and builds that activity with Robolectric, keeping the
 * controller so a test can pause and resume it. pick() and back() round-trip through the colour
 * and image picker: the group screen is paused while the picker runs and resumed once it has
 * finished, which is when the chosen value is expected to appear on the group.
 */
package maitre5.ast;

import static maitre5.ast.Start.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** mgrupos from main's start on RestSe01: add, change, search, delete, finish, colour and image. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MgruposTest {
	/**
	 * Controller of the screen under test, kept so pick() and back() can pause and resume it.
	 */
	ActivityController<mgrupos> screen;
	mgrupos g;

	@Before
	public void open() throws Exception {
		// Resets main before relaunching it so each test starts from a fresh database and screen.
		Start.forgetMain();
		main start = Start.launchMain();
		exec("INSERT INTO RestSe01 VALUES (1,'Entrantes','','','','','','0',0)");
		exec("INSERT INTO RestSe01 VALUES (2,'Carnes','','','','','','0',0)");
		screen = open(start, "mgrupos", mgrupos.class);
		g = screen.get();
	}

	// The helpers below are shared by the other tests of the menu card (mnotas, mmenus, lcarta).

	static void exec(String sql) {
		main._sql1.ExecNonQuery(sql);
	}

	/** Presses main's button and creates the activity it started, keeping its controller for pause and resume. */
	static <T extends Activity> ActivityController<T> open(main start, String button, Class<T> cls) throws Exception {
		// The field is named "_btn" followed by the screen name, so open(start, "mgrupos", ...)
		// clicks main's _btnmgrupos.
		Start.click(main.class.getField("_btn" + button).get(start));
		Intent next = Start.nextStarted(start);
		// setup() drives the activity through create, start and resume before the paused looper is
		// settled.
		ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
		Start.settle();
		return c;
	}

	/** The texts of the list rows, in order. */
	static String list(anywheresoftware.b4a.objects.ScrollViewWrapper scv) {
		StringBuilder b = new StringBuilder();
		// Each list row is a panel whose first child holds the text; the other children are
		// ignored.
		ViewGroup inner = scv.getPanel().getObject();
		for (int i = 0; i < inner.getChildCount(); i++)
			b.append(((TextView) ((ViewGroup) inner.getChildAt(i)).getChildAt(0)).getText()).append(";");
		return b.toString();
	}

	@Test
	public void listsGroupsAndShowsFirst() {
		// Three rows beyond the two inserted ones appear after the inserted pair in the list.
		assertEquals("Entrantes;Carnes;Division mesas;Incrementos;Descuentos;", list(g._scvlista));
		assertEquals("Entrantes", g._edi[1].getText());
	}

	@Test
	public void listPanelOpensOverDataPanel() throws Exception {
		assertTrue(g._exppnls[0]._isexpanded());
		click(g._pnls[1]);
		assertTrue(g._exppnls[1]._isexpanded());
		assertFalse(g._exppnls[0]._isexpanded());
		click(g._pnls[0]);
		assertTrue(g._exppnls[0]._isexpanded());
		assertTrue(((View) g._pnls[1].getObject()).getTop() >= ((View) g._pnls[0].getObject()).getBottom());
	}

	@Test
	public void addTakesNextFreeCode() {
		Start.menu(g, "Agregar");
		g._edi[1].setText("Postres");
		g._edi[2].setText("Desserts");
		// The first Agregar opens a new record and the second saves it; the assertion expects code
		// 3 for it.
		Start.menu(g, "Agregar");
		assertEquals("3,Postres,Desserts;", Start.rows("SELECT Grupo, Nombre, NombreI FROM RestSe01 WHERE Grupo = 3"));
		assertTrue(list(g._scvlista).contains("Postres;"));
	}

	@Test
	public void addWithoutDescriptionIsRefused() {
		Start.menu(g, "Agregar");
		String[] said = new String[1];
		Start.answer(DialogInterface.BUTTON_POSITIVE, said);
		Start.menu(g, "Agregar");
		assertEquals("Indique una descripci\u00f3n para el nuevo registro", said[0]);
		// The total is still 5 rows, the two inserted plus the three extra ones, so nothing was
		// added.
		assertEquals("5", Start.rows("SELECT count(*) FROM RestSe01").replace(";", ""));
	}

	@Test
	public void changeShowsInList() {
		g._edi[1].setText("Ensaladas");
		Start.menu(g, "Aceptar cambio");
		assertEquals("Ensaladas;", Start.rows("SELECT Nombre FROM RestSe01 WHERE Grupo = 1"));
		assertTrue(list(g._scvlista).startsWith("Ensaladas;Carnes;"));
	}

	@Test
	public void moreGroupsThanTheFreeVersionAllowsShowTheLimitNotice() {
		// Adds codes 10 through 21, twelve groups, bringing the table well past the limit of ten
		// that the notice names.
		for (int i = 10; i < 22; i++)
			exec("INSERT INTO RestSe01 VALUES (" + i + ",'G" + i + "','','','','','','0',0)");
		String[] said = Start.answerWhenShown(DialogInterface.BUTTON_POSITIVE, null);
		g._edi[1].setText("Ensaladas");
		Start.menu(g, "Aceptar cambio");
		assertTrue(said[0], said[0].contains("Superado el limite de 10 grupos"));
	}

	@Test
	public void searchFindsByName() {
		Start.menu(g, "Buscar");
		g._edi[1].setText("arne");
		Start.menu(g, "Aceptar cambio");
		// The search "arne" matches only part of "Carnes", and _codigo holds code 2.
		assertEquals(2, mgrupos._codigo);
		assertEquals("Carnes", g._edi[1].getText());
	}

	@Test
	public void searchThatFindsNothingSaysSo() {
		Start.menu(g, "Buscar");
		g._edi[1].setText("Pescados");
		String[] said = new String[1];
		Start.answer(DialogInterface.BUTTON_POSITIVE, said);
		Start.menu(g, "Aceptar cambio");
		assertEquals("Atenci\u00f3n: Pescados no encontrado en la tabla de grupos", said[0]);
		// After a failed search the screen stays on the first group.
		assertEquals("Entrantes", g._edi[1].getText());
	}

	@Test
	public void deleteAfterConfirmation() {
		ViewGroup rows = g._scvlista.getPanel().getObject();
		// Clicking row 1 selects Carnes; the delete below acts on the selected group.
		rows.getChildAt(1).performClick();
		Start.settle();
		assertEquals("Carnes", g._edi[1].getText());
		String[] said = new String[1];
		Start.answer(DialogInterface.BUTTON_POSITIVE, said);
		Start.menu(g, "Eliminar");
		// The question carries the group name in lower case.
		assertEquals("\u00bfDesea eliminar carnes de la tabla de grupos?", said[0]);
		assertEquals("", Start.rows("SELECT Nombre FROM RestSe01 WHERE Grupo = 2"));
		assertEquals("Entrantes;Division mesas;Incrementos;Descuentos;", list(g._scvlista));
	}

	@Test
	public void previousAndNext() {
		// _nav[1] moves to the next group and _nav[0] back to the previous one.
		click(g._nav[1]);
		assertEquals("Carnes", g._edi[1].getText());
		click(g._nav[0]);
		assertEquals("Entrantes", g._edi[1].getText());
	}

	@Test
	public void finishCloses() {
		Start.menu(g, "Finalizar");
		assertTrue(g.isFinishing());
	}

	@Test
	public void finishDuringNewRecordAsksFirst() {
		Start.menu(g, "Agregar");
		String[] said = new String[1];
		Start.answer(DialogInterface.BUTTON_NEGATIVE, said);
		Start.menu(g, "Finalizar");
		assertEquals("\u00bfDesea abandonar la creaci\u00f3n del nuevo registro?", said[0]);
		assertFalse(g.isFinishing());
	}

	/** Opens selcolorimagen from the group's picture as the user would, pausing the group screen. */
	ActivityController<selcolorimagen> pick() {
		click(g._imageview1);
		Intent next = Start.nextStarted(g);
		assertEquals(selcolorimagen.class.getName(), next.getComponent().getClassName());
		screen.pause();
		ActivityController<selcolorimagen> c = Robolectric.buildActivity(selcolorimagen.class, next).setup();
		Start.settle();
		return c;
	}

	void back(ActivityController<selcolorimagen> c) {
		// The picker must have finished by itself; the controller then destroys it and resumes the
		// group screen so the choice can be read back.
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		screen.resume();
		Start.settle();
	}

	@Test
	public void colourChosenComesBack() {
		ActivityController<selcolorimagen> c = pick();
		ViewGroup root = (ViewGroup) c.get()._lblmuestra.getObject().getParent();
		for (int i = 0; i < root.getChildCount(); i++)
			if (Integer.valueOf(6).equals(root.getChildAt(i).getTag()))
				root.getChildAt(i).performClick();
		click(c.get()._btnsolido);
		click(c.get()._btnaceptar);
		back(c);
		// The exact string expected both in RestSe01 and in field 8 after the colour is chosen as
		// solid and accepted.
		assertEquals("(C)2552550000001;", Start.rows("SELECT Imagen FROM RestSe01 WHERE Grupo = 1"));
		assertEquals("(C)2552550000001", g._edi[8].getText());
	}

	@Test
	public void imageChosenComesBack() throws Exception {
		// An 8x8 PNG is written in Platos under the default external folder so the picker has one
		// image to list.
		File dir = new File(anywheresoftware.b4a.objects.streams.File.getDirDefaultExternal(), "Platos");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "sopa.png"))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ActivityController<selcolorimagen> c = pick();
		ViewGroup thumbs = c.get()._scvimagenes.getPanel().getObject();
		assertEquals(1, thumbs.getChildCount());
		thumbs.getChildAt(0).performClick();
		Start.settle();
		back(c);
		// The stored value is "(I)" followed by the folder path, '|' and the file name.
		String chosen = "(I)" + dir.getPath() + "|sopa.png";
		assertEquals(chosen + ";", Start.rows("SELECT Imagen FROM RestSe01 WHERE Grupo = 1"));
		// Loading the chosen image sets a bitmap as the group picture's background.
		assertTrue(((View) g._imageview1.getObject()).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
	}
}
