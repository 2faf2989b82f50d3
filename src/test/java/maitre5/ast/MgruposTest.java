package maitre5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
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
import org.robolectric.fakes.RoboMenu;

/** mgrupos from main's start on RestSe01: add, change, search, delete, finish, colour and image. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MgruposTest {
	ActivityController<mgrupos> screen;
	mgrupos g;

	@Before
	public void open() throws Exception {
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
		click(main.class.getField("_btn" + button).get(start));
		Intent next = Start.nextStarted(start);
		ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
		Start.settle();
		return c;
	}

	static void click(Object wrapper) {
		((View) ((anywheresoftware.b4a.AbsObjectWrapper<?>) wrapper).getObject()).performClick();
		Start.settle();
	}

	static void menu(Activity a, String title) {
		RoboMenu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		((org.robolectric.fakes.RoboMenuItem) m.findMenuItem(title)).click();
		Start.settle();
	}

	static String rows(String sql) {
		StringBuilder b = new StringBuilder();
		try (Cursor c = main._sql1.ExecQuery(sql).getObject()) {
			while (c.moveToNext()) {
				for (int i = 0; i < c.getColumnCount(); i++)
					b.append(i == 0 ? "" : ",").append(c.getString(i));
				b.append(";");
			}
		}
		return b.toString();
	}

	/** Answers the next modal dialog with the button and keeps its message in said[0]. */
	static void answer(final int button, final String[] said) {
		final android.os.Handler h = new android.os.Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			int tries;

			public void run() {
				android.app.Dialog d = anywheresoftware.b4a.Msgbox.current();
				if (d == null) {
					// the dialog may open later (a menu item raises its event through the queue)
					if (++tries < 500)
						h.postDelayed(this, 10);
					return;
				}
				said[0] = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
				((android.app.AlertDialog) d).getButton(button).performClick();
			}
		});
	}

	/** Runs the Imprimir activity that the screen started until it finishes; returns what the printer kept. */
	static String printed(Activity from, jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn printer, int n)
			throws Exception {
		Intent next = Start.nextStarted(from);
		assertEquals(imprimir.class.getName(), next.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(imprimir.class, next).setup().get();
		for (int i = 0; i < 10 && !shown.isFinishing(); i++)
			Start.settle();
		assertTrue(shown.isFinishing());
		return ImprimirTest.received(printer, n);
	}

	/** The texts of the list rows, in order. */
	static String list(anywheresoftware.b4a.objects.ScrollViewWrapper scv) {
		StringBuilder b = new StringBuilder();
		ViewGroup inner = (ViewGroup) scv.getPanel().getObject();
		for (int i = 0; i < inner.getChildCount(); i++)
			b.append(((TextView) ((ViewGroup) inner.getChildAt(i)).getChildAt(0)).getText()).append(";");
		return b.toString();
	}

	@Test
	public void listsGroupsAndShowsFirst() {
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
		menu(g, "Agregar");
		g._edi[1].setText("Postres");
		g._edi[2].setText("Desserts");
		menu(g, "Agregar");
		assertEquals("3,Postres,Desserts;", rows("SELECT Grupo, Nombre, NombreI FROM RestSe01 WHERE Grupo = 3"));
		assertTrue(list(g._scvlista).contains("Postres;"));
	}

	@Test
	public void addWithoutDescriptionIsRefused() {
		menu(g, "Agregar");
		String[] said = new String[1];
		answer(DialogInterface.BUTTON_POSITIVE, said);
		menu(g, "Agregar");
		assertEquals("Indique una descripci\u00f3n para el nuevo registro", said[0]);
		assertEquals("5", rows("SELECT count(*) FROM RestSe01").replace(";", ""));
	}

	@Test
	public void changeShowsInList() {
		g._edi[1].setText("Ensaladas");
		menu(g, "Aceptar cambio");
		assertEquals("Ensaladas;", rows("SELECT Nombre FROM RestSe01 WHERE Grupo = 1"));
		assertTrue(list(g._scvlista).startsWith("Ensaladas;Carnes;"));
	}

	@Test
	public void searchFindsByName() {
		menu(g, "Buscar");
		g._edi[1].setText("arne");
		menu(g, "Aceptar cambio");
		assertEquals(2, mgrupos._codigo);
		assertEquals("Carnes", g._edi[1].getText());
	}

	@Test
	public void searchThatFindsNothingSaysSo() {
		menu(g, "Buscar");
		g._edi[1].setText("Pescados");
		String[] said = new String[1];
		answer(DialogInterface.BUTTON_POSITIVE, said);
		menu(g, "Aceptar cambio");
		assertEquals("Atenci\u00f3n: Pescados no encontrado en la tabla de grupos", said[0]);
		assertEquals("Entrantes", g._edi[1].getText());
	}

	@Test
	public void deleteAfterConfirmation() {
		ViewGroup rows = (ViewGroup) g._scvlista.getPanel().getObject();
		rows.getChildAt(1).performClick();
		Start.settle();
		assertEquals("Carnes", g._edi[1].getText());
		String[] said = new String[1];
		answer(DialogInterface.BUTTON_POSITIVE, said);
		menu(g, "Eliminar");
		assertEquals("\u00bfDesea eliminar carnes de la tabla de grupos?", said[0]);
		assertEquals("", rows("SELECT Nombre FROM RestSe01 WHERE Grupo = 2"));
		assertEquals("Entrantes;Division mesas;Incrementos;Descuentos;", list(g._scvlista));
	}

	@Test
	public void previousAndNext() {
		click(g._nav[1]);
		assertEquals("Carnes", g._edi[1].getText());
		click(g._nav[0]);
		assertEquals("Entrantes", g._edi[1].getText());
	}

	@Test
	public void finishCloses() {
		menu(g, "Finalizar");
		assertTrue(g.isFinishing());
	}

	@Test
	public void finishDuringNewRecordAsksFirst() {
		menu(g, "Agregar");
		String[] said = new String[1];
		answer(DialogInterface.BUTTON_NEGATIVE, said);
		menu(g, "Finalizar");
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
		assertEquals("(C)2552550000001;", rows("SELECT Imagen FROM RestSe01 WHERE Grupo = 1"));
		assertEquals("(C)2552550000001", g._edi[8].getText());
	}

	@Test
	public void imageChosenComesBack() throws Exception {
		File dir = new File(anywheresoftware.b4a.objects.streams.File.getDirDefaultExternal(), "Platos");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "sopa.png"))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ActivityController<selcolorimagen> c = pick();
		ViewGroup thumbs = (ViewGroup) c.get()._scvimagenes.getPanel().getObject();
		assertEquals(1, thumbs.getChildCount());
		thumbs.getChildAt(0).performClick();
		Start.settle();
		back(c);
		String chosen = "(I)" + dir.getPath() + "|sopa.png";
		assertEquals(chosen + ";", rows("SELECT Imagen FROM RestSe01 WHERE Grupo = 1"));
		assertTrue(((View) g._imageview1.getObject()).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
	}
}
