/*
 * Tests the kitchen-notes screen, which lists RestAl01 rows of Tipo 'N' or 'O' with their groups
 * and images. open() writes an 8x8 PNG and inserts two groups plus four products: two notes with
 * groups, one row of Tipo 'A' and one note with group 0. Tests then add, change, search and delete
 * notes and check that the non-note row is left untouched.
 */
package maitre5.ast;

import static maitre5.ast.Start.answer;
import static maitre5.ast.Start.click;
import static maitre5.ast.MgruposTest.exec;
import static maitre5.ast.MgruposTest.list;
import static maitre5.ast.Start.menu;
import static maitre5.ast.Start.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** mnotas from main's start: the kitchen notes (RestAl01 rows of Tipo 'N' or 'O') and their groups. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MnotasTest {
	mnotas n;
	/**
	 * The PNG that note 2 refers to, written before the screen opens.
	 */
	File image;

	@Before
	public void open() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		File dir = new File(anywheresoftware.b4a.objects.streams.File.getDirDefaultExternal(), "Platos");
		dir.mkdirs();
		image = new File(dir, "filete.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		exec("INSERT INTO RestSe01 (Grupo, Nombre) VALUES (1, 'Entrantes'), (2, 'Carnes')");
		// Note 2's Imagen is "(I)" plus the folder, '|' and file name, matching where the PNG was
		// written.
		exec("INSERT INTO RestAl01 (Codigo, Espanol, Tipo, Grupo, Imagen, Cocina) VALUES "
				+ "(1, 'Sin sal', 'N', 1, '', 0), (2, 'Poco hecho', 'O', 2, '(I)" + dir + "|filete.png', 0), "
				+ "(5, 'Pan', 'A', 1, '', 0), (7, 'Sin grupo', 'N', 0, '', 0)");
		n = MgruposTest.open(start, "mnotas", mnotas.class).get();
	}

	@Test
	public void listsNotesOnly() throws Exception {
		// Code 5, Tipo 'A', is not a note and is left out of the list.
		assertEquals("Sin sal;Poco hecho;Sin grupo;", list(n._scvlista));
		assertEquals("Sin sal", n._edi[2].getText());
		assertEquals("Entrantes", n._spigru._getselecteditem());
	}

	@Test
	public void addInChosenGroup() {
		menu(n, "Agregar");
		n._edi[2].setText("Sin gluten");
		click(n._spigru._btn);
		// Clicking row 1 of the open group list chooses Carnes, group 2.
		ViewGroup rows = n._spigru._lst.getPanel().getObject();
		rows.getChildAt(1).performClick();
		Start.settle();
		menu(n, "Aceptar cambio");
		// The new note gets code 8, one past the highest code 7, Tipo 'N' and the chosen group 2.
		assertEquals("8,Sin gluten,N,2;", rows("SELECT Codigo, Espanol, Tipo, Grupo FROM RestAl01 WHERE Codigo = 8"));
		assertTrue(list(n._scvlista).endsWith("Sin grupo;Sin gluten;"));
	}

	@Test
	public void noteWithoutGroupIsRefused() {
		// Two steps forward from Sin sal reach Sin grupo, whose group is 0.
		click(n._nav[1]);
		click(n._nav[1]);
		assertEquals("Sin grupo", n._edi[2].getText());
		String[] said = new String[1];
		answer(DialogInterface.BUTTON_POSITIVE, said);
		menu(n, "Aceptar cambio");
		assertEquals("Indique un grupo para el nuevo registro", said[0]);
	}

	@Test
	public void changeShowsInList() {
		n._edi[2].setText("Sin sal ni pimienta");
		menu(n, "Aceptar cambio");
		assertEquals("Sin sal ni pimienta,1;", rows("SELECT Espanol, Grupo FROM RestAl01 WHERE Codigo = 1"));
		assertTrue(list(n._scvlista).startsWith("Sin sal ni pimienta;"));
	}

	@Test
	public void searchAndMiss() throws Exception {
		menu(n, "Buscar");
		n._edi[2].setText("hecho");
		menu(n, "Aceptar cambio");
		// "hecho" finds Poco hecho, code 2, and the group spinner follows to Carnes.
		assertEquals(2, mnotas._codigo);
		assertEquals("Carnes", n._spigru._getselecteditem());
		menu(n, "Buscar");
		n._edi[2].setText("Picante");
		String[] said = new String[1];
		answer(DialogInterface.BUTTON_POSITIVE, said);
		menu(n, "Aceptar cambio");
		assertEquals("Atenci\u00f3n: Picante no encontrado en la tabla de notas de cocina", said[0]);
	}

	@Test
	public void deleteAfterConfirmation() {
		String[] said = new String[1];
		answer(DialogInterface.BUTTON_POSITIVE, said);
		menu(n, "Eliminar");
		assertEquals("\u00bfDesea eliminar sin sal de la tabla de notas de cocina?", said[0]);
		// Code 5 survives: deleting a note touches only its own row.
		assertEquals("2;5;7;", rows("SELECT Codigo FROM RestAl01 ORDER BY Codigo"));
		assertEquals("Poco hecho;Sin grupo;", list(n._scvlista));
	}

	@Test
	public void nextShowsImageAndPreviousGoesBack() {
		click(n._nav[1]);
		assertEquals("Poco hecho", n._edi[2].getText());
		// A note with an image shows it as a bitmap background and hides the text placeholder.
		assertTrue(((View) n._imageview1.getObject()).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
		assertFalse(((View) n._teximage.getObject()).getVisibility() == View.VISIBLE);
		click(n._nav[0]);
		assertEquals("Sin sal", n._edi[2].getText());
		// Going back to a note without an image shows the placeholder again.
		assertTrue(((View) n._teximage.getObject()).getVisibility() == View.VISIBLE);
	}

	@Test
	public void finishCloses() {
		menu(n, "Finalizar");
		assertTrue(n.isFinishing());
	}
}
