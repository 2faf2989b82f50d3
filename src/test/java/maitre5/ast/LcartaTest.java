/*
 * Tests the lcarta menu-card screen, opened from a freshly launched main. Each test seeds three
 * groups in RestSe01 and five dishes in RestAl01. It then drives the screen's limit fields and
 * menu items and reads the card back from the rows drawn in its scroll view. card() flattens those
 * rows into one "name price;" string, so a whole card is checked with a single comparison. The
 * printing test points invoice printer slot 1 at a local NetworkPrinterStandIn. It then compares
 * the ticket file written to TempMaitre with the bytes the printer received.
 */
package maitre5.ast;

import static maitre5.ast.Start.answer;
import static maitre5.ast.MgruposTest.exec;
import static maitre5.ast.Start.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** lcarta from main's start: the printed menu card of RestAl01 by group, between limits, at a price level. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LcartaTest {
	/**
	 * The lcarta activity under test, set again by open() before each test, so no test sees
	 * another's edits.
	 */
	lcarta c;

	@Before
	public void open() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		// The group limits start at the first and last group by name, so a fresh form reads
		// Entrantes to Postres.
		exec("INSERT INTO RestSe01 (Grupo, Nombre) VALUES (1, 'Entrantes'), (2, 'Carnes'), (3, 'Postres')");
		// Each dish has two price columns: Precio gives the default level and Precio1 gives level
		// 2, so Sopa shows 4.50 or 5.00. The type 'N' row with zero prices is absent from every
		// expected card.
		exec("INSERT INTO RestAl01 (Codigo, Espanol, Tipo, Grupo, Precio, Precio1) VALUES "
				+ "(10, 'Sopa', 'P', 1, 4.5, 5), (11, 'Ensalada', 'P', 1, 6, 7), (20, 'Filete', 'P', 2, 12.5, 14), "
				+ "(30, 'Flan', 'P', 3, 3, 3.5), (40, 'Sin sal', 'N', 1, 0, 0)");
		c = MgruposTest.open(start, "lcarta", lcarta.class).get();
	}

	/** The card as shown: each row's name and price. */
	String card() {
		// Child 0 of a row holds the name and child 1 the price. Group heading rows have an empty
		// price, so they give "Entrantes;" with no trailing space, while dishes give "Sopa 4.50;".
		StringBuilder b = new StringBuilder();
		ViewGroup rows = c._scvlista.getPanel().getObject();
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			String price = ((TextView) row.getChildAt(1)).getText().toString();
			b.append(((TextView) row.getChildAt(0)).getText()).append(price.isEmpty() ? "" : " " + price).append(";");
		}
		return b.toString();
	}

	@Test
	public void aceptarBuildsTheCardByGroup() {
		// Fields 0 and 1 are the group limits, fields 2 and 3 the dish limits, field 4 the price
		// level and field 5 the language.
		assertEquals("Entrantes", c._edi[0].getText().toString().trim());
		assertEquals("Postres", c._edi[1].getText().toString().trim());
		menu(c, "Aceptar");
		assertEquals("Entrantes;Sopa 4.50;Ensalada 6.00;Carnes;Filete 12.50;Postres;Flan 3.00;", card());
	}

	@Test
	public void groupLimitsNarrowTheDishesAndTheCard() {
		// Picking index 1 in the group list sets the lower group to Carnes. The dish limits then
		// follow the group range, so both become Filete once the upper group is Carnes too.
		Start.choose(c._edi[0], c._spigru, 1);
		assertEquals("Filete", c._edi[2].getText().toString().trim());
		Start.choose(c._edi[1], c._spigru, 1);
		assertEquals("Filete", c._edi[3].getText().toString().trim());
		menu(c, "Aceptar");
		assertEquals("Carnes;Filete 12.50;", card());
	}

	@Test
	public void withoutLanguagesTheLanguageFieldStaysHidden() {
		// The language field is hidden at start and stays hidden after a group change when no
		// languages are defined.
		assertFalse(((View) c._edi[5].getObject()).isShown());
		Start.choose(c._edi[0], c._spigru, 1);
		assertFalse(((View) c._edi[5].getObject()).isShown());
	}

	@Test
	public void dishLimitCutsTheCard() {
		// Only the upper dish limit moves, to Ensalada. The card therefore stops after that dish,
		// and the Carnes and Postres headings vanish with it.
		Start.choose(c._edi[3], c._spipla, 1);
		assertEquals("Ensalada", c._edi[3].getText().toString().trim());
		menu(c, "Aceptar");
		assertEquals("Entrantes;Sopa 4.50;Ensalada 6.00;", card());
	}

	@Test
	public void priceLevelPicksItsColumn() {
		// Index 1 of the price list is shown as "Nivel 2", and every price then comes from Precio1
		// (Filete 14.00, Flan 3.50).
		Start.choose(c._edi[4], c._spipre, 1);
		assertEquals("Nivel 2", c._edi[4].getText().toString().trim());
		menu(c, "Aceptar");
		assertEquals("Entrantes;Sopa 5.00;Ensalada 7.00;Carnes;Filete 14.00;Postres;Flan 3.50;", card());
		assertTrue(c._titu.getText().startsWith("Precios nivel 2 al "));
	}

	@Test
	public void emptyLimitsSaySo() {
		// The lower dish limit (index 3) lies after the upper one (index 0), so no row qualifies.
		// The warning's text is captured in said and the card stays empty.
		Start.choose(c._edi[2], c._spipla, 3);
		Start.choose(c._edi[3], c._spipla, 0);
		String[] said = new String[1];
		answer(DialogInterface.BUTTON_POSITIVE, said);
		menu(c, "Aceptar");
		assertEquals("Atenci\u00f3n: No existen registros entre los limites indicados", said[0]);
		assertEquals("", card());
	}

	@Test(timeout = 120000)
	public void imprimirPrintsTheCard() throws Exception {
		// The first Imprimir only shows the card list and asks nothing. The second one asks for
		// confirmation, answered yes, and writes the ticket file named by main._nopedido.
		try (NetworkPrinterStandIn printer = new NetworkPrinterStandIn("Caja")) {
			main._impfac[1] = "127.0.0.1";
			main._puefac[1] = printer.getPort();
			menu(c, "Imprimir");
			assertTrue(((View) c._scvlista.getObject()).getVisibility() == View.VISIBLE);
			String[] said = new String[1];
			answer(DialogInterface.BUTTON_POSITIVE, said);
			menu(c, "Imprimir");
			assertEquals("\u00bfDesea imprimir la carta de precios?", said[0]);
			File ticket = new File(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal() + "/TempMaitre", main._nopedido);
			String text = new String(Files.readAllBytes(ticket.toPath()), StandardCharsets.ISO_8859_1);
			// The ticket lines are padded so the price column lines up under the "Precio" header.
			assertTrue(text, text.contains("\nDescripcion                     Precio\n"));
			assertTrue(text, text.contains("\nCarnes\n"));
			assertTrue(text, text.contains("\nFilete                             12.50\n"));
			assertEquals(text, Start.printed(c, printer, text.length()));
		}
	}

	@Test
	public void finalizarReturnsToFormThenCloses() {
		menu(c, "Aceptar");
		menu(c, "Finalizar");
		assertFalse(((View) c._scvlista.getObject()).getVisibility() == View.VISIBLE);
		assertFalse(c.isFinishing());
		menu(c, "Finalizar");
		assertTrue(c.isFinishing());
	}
}
