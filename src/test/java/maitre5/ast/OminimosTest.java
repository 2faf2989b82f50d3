/*
 * Tests the below-minimum list on OinventarioTest's articles. Aceptar fills _orden with a -1
 * header for each group that has such articles, their codes and a closing 0, and puts the amount
 * each lacks in _bajom. Imprimir writes them to the print file, which must match what the printer
 * received.
 */
package maitre5.ast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.Arrays;

import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** ominimos: the articles whose stock is under their minimum, with what they lack, and the print file. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OminimosTest {
	@Test
	public void listsAndPrintsTheArticlesUnderTheirMinimum() throws Exception {
		Activity shown = Start.openScreen(OinventarioTest.start(), "ominimos");
		Start.menu(ominimos.processBA, "Aceptar");
		// Agua 24 < 30, Cerveza 5 < 12 and Flan 2 < 6 are under their minimum. Pan 8 ≥ 4 is not,
		// so Comidas gets no header.
		assertArrayEquals(new long[] { -1, 101, 102, -1, 301, 0 }, Arrays.copyOf(ominimos._orden, 6));
		assertEquals("Postres", ominimos._nombre[3]);
		// The lack is minimum minus stock: 30 − 24 = 6, 12 − 5 = 7 and 6 − 2 = 4.
		assertEquals(6, ominimos._bajom[1], 0.001);
		assertEquals(7, ominimos._bajom[2], 0.001);
		assertEquals(4, ominimos._bajom[4], 0.001);
		// Five views, one per entry before the closing 0.
		assertEquals(5, ominimos.mostCurrent._panel0.getNumberOfViews());

		Start.answerNext(DialogInterface.BUTTON_POSITIVE);
		NetworkPrinterStandIn printer = Start.invoicePrinter();
		Start.menu(ominimos.processBA, "Imprimir");
		String ticket = OcintaTest.ticket();
		// A row is the name padded to 27 columns, the stock in 6, two spaces, then the lack in 6.
		assertTrue(ticket, ticket.contains(String.format("%n%-27s%6s  %6s%n", "Cerveza", "5.00", "7.00")));
		assertTrue(ticket, ticket.contains(String.format("%n%-27s%6s  %6s%n", "Flan", "2.00", "4.00")));
		assertFalse(ticket, ticket.contains("Pan"));
		assertEquals(ticket, Start.printed(shown, printer, 1));
	}

	@Test
	public void aRangeWithNothingUnderItsMinimumListsNothing() throws Exception {
		Start.openScreen(OinventarioTest.start(), "ominimos");
		// Choosing row 2 of the article picker, Pan, in both range fields limits the list to Pan,
		// which is above its minimum.
		Start.choose(ominimos.mostCurrent._edi[3], ominimos.mostCurrent._spipla, 2);
		Start.choose(ominimos.mostCurrent._edi[4], ominimos.mostCurrent._spipla, 2);
		assertEquals("  Pan", ominimos.mostCurrent._edi[3].getText());
		String[] said = Start.answer(DialogInterface.BUTTON_POSITIVE, new String[1]);
		Start.menu(ominimos.processBA, "Aceptar");
		assertEquals("Atenci\u00f3n: No existen registros entre los limites indicados", said[0]);
		assertFalse(ominimos.mostCurrent._scvlista.getVisible());
	}
}
