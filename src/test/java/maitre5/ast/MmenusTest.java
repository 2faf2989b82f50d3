/*
 * Tests the set-menu screen, which lists the courses of a menu product as RestEs01 lines of type
 * 'M'. launch() gives two groups, a menu product 100 and three dishes, with one course, Sopa,
 * already on menu 100; open() then starts the screen through MgruposTest.open. Choosing a product
 * from the dish spinner adds it when it is not in the menu and removes it when it is, after a
 * confirmation. Agregar adds every product of the chosen group.
 */
package maitre5.ast;

import static maitre5.ast.Start.answer;
import static maitre5.ast.MgruposTest.exec;
import static maitre5.ast.MgruposTest.list;
import static maitre5.ast.Start.menu;
import static maitre5.ast.Start.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** mmenus from main's start: the courses of a set menu (RestEs01 lines of TipoEscan 'M'). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MmenusTest {
	main start;
	mmenus m;

	@Before
	public void launch() throws Exception {
		Start.forgetMain();
		start = Start.launchMain();
		// Groups 1 and 2; OculDias '0' is set on each group inserted in these tests.
		exec("INSERT INTO RestSe01 (Grupo, Nombre, OculDias) VALUES (1, 'Entrantes', '0'), (2, 'Carnes', '0')");
		// Product 100 is type 'M', the menu; 10, 11 and 12 are dishes in groups 1, 2 and 1.
		exec("INSERT INTO RestAl01 (Codigo, Espanol, Tipo, Grupo) VALUES (100, 'Menu del dia', 'M', 0), "
				+ "(10, 'Sopa', 'P', 1), (11, 'Filete', 'P', 2), (12, 'Flan', 'P', 1)");
		exec("INSERT INTO RestEs01 VALUES ('M', 100, 10, 1, 1000001, 0)");
	}

	void open() throws Exception {
		m = MgruposTest.open(start, "mmenus", mmenus.class).get();
	}

	void pickCourse(int row) {
		((ViewGroup) m._scvlista.getPanel().getObject().getChildAt(row)).getChildAt(0).performClick();
		Start.settle();
	}

	@Test
	public void showsCoursesOfFirstMenu() throws Exception {
		open();
		assertEquals("Menu del dia", m._edi[0].getText().trim());
		assertEquals("Sopa;", list(m._scvlista));
	}

	@Test
	public void chosenProductIsAdded() throws Exception {
		open();
		String[] said = new String[1];
		answer(DialogInterface.BUTTON_POSITIVE, said);
		// Item 1 of the dish spinner is Filete, which is not in the menu, so it is offered for
		// adding.
		Start.choose(m._edi[2], m._spipla, 1);
		assertEquals("\u00bfDesea agregar Filete al men\u00fa Menu del dia?", said[0]);
		// The new line takes the next number, 1000001 + 1 = 1000002.
		assertEquals("10,1000001;11,1000002;", rows("SELECT Articulo, NrLinea FROM RestEs01 WHERE Codigo = 100 ORDER BY NrLinea"));
		assertEquals("Sopa;Filete;", list(m._scvlista));
	}

	@Test
	public void chosenProductInMenuIsRemoved() throws Exception {
		open();
		String[] said = new String[1];
		answer(DialogInterface.BUTTON_POSITIVE, said);
		// Item 0 is Sopa, already in the menu, so choosing it asks to remove it instead.
		Start.choose(m._edi[2], m._spipla, 0);
		assertEquals("\u00bfDesea eliminar de Menu del dia el producto Sopa?", said[0]);
		assertEquals("", rows("SELECT Articulo FROM RestEs01"));
		assertEquals("", list(m._scvlista));
	}

	@Test
	public void addAddsTheWholeGroup() throws Exception {
		open();
		// Spinner index 1 is Entrantes, group 1.
		Start.choose(m._edi[1], m._spigru, 1);
		assertEquals("Entrantes", m._edi[1].getText().trim());
		String[] said = new String[1];
		answer(DialogInterface.BUTTON_POSITIVE, said);
		menu(m, "Agregar");
		assertEquals("\u00bfDesea agregar a Menu del dia todos los productos del grupo Entrantes?", said[0]);
		// Every product of group 1 is added, Sopa included, so Sopa ends up on two lines: 1000002
		// for Sopa and 1000003 for Flan.
		assertEquals("10,1000001;10,1000002;12,1000003;", rows("SELECT Articulo, NrLinea FROM RestEs01 ORDER BY NrLinea"));
		assertEquals("Sopa;Sopa;Flan;", list(m._scvlista));
	}

	@Test
	public void addWithoutGroupIsRefused() throws Exception {
		open();
		String[] said = new String[1];
		answer(DialogInterface.BUTTON_POSITIVE, said);
		menu(m, "Agregar");
		assertEquals("Seleccione un grupo para agregar todos sus productos a Menu del dia", said[0]);
		// With no group chosen nothing is added and the original course is the only line.
		assertEquals("10;", rows("SELECT Articulo FROM RestEs01"));
	}

	@Test
	public void deleteChosenCourse() throws Exception {
		// A second course, Filete at 1000002, is added so row 1 of the list can be picked and
		// deleted.
		exec("INSERT INTO RestEs01 VALUES ('M', 100, 11, 1, 1000002, 0)");
		open();
		pickCourse(1);
		String[] said = new String[1];
		answer(DialogInterface.BUTTON_POSITIVE, said);
		menu(m, "Eliminar");
		assertEquals("\u00bfDesea eliminar de Menu del dia el producto Filete?", said[0]);
		assertEquals("10;", rows("SELECT Articulo FROM RestEs01"));
		assertEquals("Sopa;", list(m._scvlista));
	}

	/**
	 * The timeout bounds the network exchange with the printer so a stalled print cannot hang the
	 * suite.
	 */
	@Test(timeout = 120000)
	public void printReachesThePrinter() throws Exception {
		try (NetworkPrinterStandIn printer = new NetworkPrinterStandIn("Caja")) {
			// Slot 1 of the print address and port tables is pointed at the local printer before
			// the screen opens.
			main._impfac[1] = "127.0.0.1";
			main._puefac[1] = printer.getPort();
			open();
			String[] said = new String[1];
			answer(DialogInterface.BUTTON_POSITIVE, said);
			menu(m, "Imprimir");
			assertEquals("\u00bfDesea imprimir los productos de Menu del dia?", said[0]);
			// The ticket file is named after main._nopedido in TempMaitre under the root external
			// folder and is read as ISO-8859-1.
			File ticket = new File(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal() + "/TempMaitre", main._nopedido);
			String text = new String(Files.readAllBytes(ticket.toPath()), StandardCharsets.ISO_8859_1);
			assertTrue(text, text.contains("Menu del dia al "));
			assertTrue(text, text.contains("\nPlato/Producto\n"));
			assertTrue(text, text.contains("\nSopa\n"));
			// The printer must receive exactly the ticket text, checked over its full length.
			assertEquals(text, Start.printed(m, printer, text.length()));
		}
	}

	@Test
	public void noMenusSaysSoAndCloses() throws Exception {
		exec("DELETE FROM RestAl01 WHERE Tipo = 'M'");
		String[] said = new String[1];
		// Armed before open() because the message appears while the screen starts; the screen then
		// finishes.
		answer(DialogInterface.BUTTON_POSITIVE, said);
		open();
		assertEquals("No dispone de men\u00fas en la carta de precios", said[0]);
		assertTrue(m.isFinishing());
	}

	@Test
	public void addingAGroupWithoutProductsAddsNothing() throws Exception {
		exec("INSERT INTO RestSe01 (Grupo, Nombre, OculDias) VALUES (3, 'Postres', '0')");
		open();
		// Index 3 of the group spinner is the new group Postres, which has no products.
		Start.choose(m._edi[1], m._spigru, 3);
		ArrayList<String> seen = new ArrayList<>();
		// Two dialogs are answered; the second is the refusal, and no line is added.
		menu(m, "Agregar", seen, 2);
		assertEquals("10;", rows("SELECT Articulo FROM RestEs01"));
		assertEquals("No existen productos asignados al grupo de Menu del dia", seen.get(1));
	}

	@Test
	public void opensWithAHundredGroups() throws Exception {
		// Groups 3 to 100 join the existing two, making 100 groups.
		for (int g = 3; g <= 100; g++)
			exec("INSERT INTO RestSe01 (Grupo, Nombre, OculDias) VALUES (" + g + ", 'G" + g + "', '0')");
		open();
		assertEquals(100, m._spigru._getsize());
		assertEquals("Sopa;", list(m._scvlista));
	}

	@Test
	public void finishCloses() throws Exception {
		open();
		menu(m, "Finalizar");
		assertTrue(m.isFinishing());
	}
}
