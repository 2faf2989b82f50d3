/*
 * Checks main's buttons and the exit question of several screens, using Start's helpers to press a
 * button, build the started activity and let the main looper settle. The first test walks
 * MainTest.SCREENS and checks, by reflection, that each activity is the screen's class, is its
 * mostCurrent, and has a processBA that is not paused. The second test seeds rows in RestSe01,
 * RestCl01 and RestCr01, then presses back twice on each listed screen.
 */
package maitre5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Each of main's buttons opens its screen: activity_create and the first activity_resume run. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreensTest {
	@Test
	public void everyButtonOpensItsScreen() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		// Answers every modal dialog with its positive button without drawing anything. The
		// finally block interrupts the thread even when an assert fails.
		Thread answering = Start.answerDialogs(null);
		try {
			for (String screen : MainTest.SCREENS) {
				Activity shown = Start.openScreen(start, screen);
				Class<?> cls = shown.getClass();
				// The expected class is the package name plus the screen name, so "salas" must
				// resolve to maitre5.ast.salas.
				assertSame(screen, Class.forName("maitre5.ast." + screen), cls);
				assertSame(screen, shown, cls.getField("mostCurrent").get(null));
				BA processBA = (BA) cls.getField("processBA").get(null);
				assertFalse(screen + " resumed", processBA.isActivityPaused());
			}
		} finally {
			answering.interrupt();
		}
	}

	/** Back on a screen that asks "¿Desea abandonar…?": answered "No" it stays open, answered "Sí" it closes. */
	@Test
	public void backAnsweredNoStaysOpen() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		main._sql1.ExecNonQuery("INSERT INTO RestSe01 VALUES (1,'Entrantes','','','','','','0',0)");
		main._sql1.ExecNonQuery("INSERT INTO RestCl01 (Cliente, Nombre) VALUES (7, 'Ana Ruiz')");
		main._sql1.ExecNonQuery("INSERT INTO RestCr01 (NrTicket, Cliente, Fecha, Hora, Importe, Estado, Cobrado)"
				+ " VALUES ('T0001', 7, '01/12/2026', '13:05', 20.5, 'P', 0)");
		// On the reservation screen a dialog asks for the hour; this watcher presses its positive
		// button once that text shows.
		Start.answerWhenShown(DialogInterface.BUTTON_POSITIVE, "Indique hora de la reserva");
		for (String screen : new String[] {"msalas", "mgrupos", "mnotas", "mcajeros", "mcobros", "mgastos", "reservas",
				"cobrocred", "registro"}) {
			Activity shown = Start.openScreen(start, screen);
			if (screen.equals("mgrupos"))
				Start.menu(shown, "Agregar");
			if (screen.equals("cobrocred")) {
				CobrocredTest.pickClient(0);
				CobrocredTest.markCredit(0);
			}
			// "No" comes first so the screen is still open for the second back, which "Sí" should
			// close. In the reverse order the screen would already be finishing.
			for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
				String[] asked = Start.answerWhenShown(button, null);
				DivisionTest.back(shown);
				Start.settle();
				// asked[0] stays null if no dialog was seen; String.valueOf turns that into a
				// failed assert with the screen name rather than an exception.
				assertTrue(screen + ": " + asked[0], String.valueOf(asked[0]).startsWith("¿Desea abandonar"));
				assertEquals(screen, button == DialogInterface.BUTTON_POSITIVE, shown.isFinishing());
			}
		}
	}
}
