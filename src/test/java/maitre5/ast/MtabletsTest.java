/*
 * Drives the device-list screen with no licence installed. A cashier row is seeded, the screen is
 * opened from main, and the message of every dialog answered with the positive button goes into
 * one list, so the test can count refusals in order. Opening, Agregar and picking a TPV each add
 * one refusal, while Eliminar adds none.
 */
package maitre5.ast;

import static maitre5.ast.Start.answer;
import static maitre5.ast.Start.click;
import static maitre5.ast.Start.listed;
import static maitre5.ast.Start.menu;
import static maitre5.ast.Start.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * mtablets (devices allowed to connect, RestDv01) from main's button. No licence is installed, so
 * main's registered counts of tablets, menus and TPVs are 0 and the screen's own bound refuses every
 * new device.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MtabletsTest {
	static final String LIMIT = "Superado el limite máximo de dispositivos disponibles en su licencia";

	@Test
	public void unregisteredRefusesNewDevices() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		main._sql1.ExecNonQuery("INSERT INTO RestVe01 (Cajero, Nombre) VALUES (4, 'Ana')");
		ArrayList<String> seen = new ArrayList<>();
		// Registers the positive answer before the screen opens, so the refusal raised while
		// opening becomes the first entry of seen.
		answer(DialogInterface.BUTTON_POSITIVE, seen::add);
		mtablets screen = (mtablets) Start.openScreen(start, "mtablets");
		assertEquals(Arrays.asList(LIMIT), seen);
		// The cashier drop-down starts with the no-cashier entry, followed by the RestVe01 row
		// inserted above.
		assertEquals(Arrays.asList("Sin cajero asignado", "Ana"), Arrays.asList(screen._spi[1]._getitem(0), screen._spi[1]._getitem(1)));

		menu(screen, "Agregar", seen, 1);
		assertEquals(Arrays.asList(LIMIT, LIMIT), seen);

		click(screen._spi[0]._btn);
		answer(DialogInterface.BUTTON_POSITIVE, seen::add);
		// Row 0 of the type list is refused with the TPV message, so the selection stays at index
		// 1.
		screen._spi[0]._lst.getPanel().GetView(0).getObject().performClick();
		Start.settle();
		assertEquals("Superado número máximo de dispositivos TPV's disponibles en su licencia", seen.get(2));
		assertEquals(1, screen._spi[0]._getselectedindex());

		// With no device rows there is nothing to delete, so no dialog appears, seen keeps three
		// entries and the list stays empty.
		menu(screen, "Eliminar");
		assertEquals(3, seen.size());
		assertEquals("", rows("SELECT * FROM RestDv01"));
		assertEquals(Collections.emptyList(), listed(screen._scvlista));

		menu(screen, "Finalizar");
		assertTrue(screen.isFinishing());
	}
}
