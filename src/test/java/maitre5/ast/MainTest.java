/*
 * Launches main in a fresh process and checks what the launch leaves behind. The set of Rest
 * tables in the database file must equal the CREATE TABLE names parsed from assets/schema.sql. A
 * few global settings must hold their defaults, and every screen in SCREENS must have a visible,
 * labelled button. Tapping the mesas button must start the mesas activity.
 */
package maitre5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Button;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Starts main: the database file holds every table of assets/schema.sql and each screen has its button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainTest {
	/**
	 * Each name is looked up by reflection as the public field "_btn" + name on main. An entry
	 * here without a matching field makes getField throw NoSuchFieldException and fails the test.
	 */
	static final String[] SCREENS = {"mesas", "salas", "msalas", "mgrupos", "mnotas", "mmenus", "lcarta",
			"mcajeros", "mclientes", "mcobros", "mgastos", "mtablets", "reservas", "cobrocred", "division",
			"ocinta", "ocompras", "oinventario", "ominimos", "mutiles", "registro"};

	@Before
	public void freshProcess() throws Exception {
		// Runs before the test so that launchMain starts main from scratch rather than reusing an
		// earlier launch.
		Start.forgetMain();
	}

	@Test
	public void startsWithTablesAndButtons() throws Exception {
		main activity = Start.launchMain();

		TreeSet<String> expected = new TreeSet<>();
		// Only statements written exactly as "CREATE TABLE IF NOT EXISTS name" are counted. The
		// fixed count of 23 catches a lost statement even when the database would still match the
		// shortened list.
		try (InputStream in = activity.getAssets().open("schema.sql")) {
			Matcher m = Pattern.compile("CREATE TABLE IF NOT EXISTS (\\w+)")
					.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			while (m.find())
				expected.add(m.group(1));
		}
		assertEquals(23, expected.size());
		File db = new File(activity.getExternalFilesDir(null), "mMaestro_5.DbSql");
		TreeSet<String> found = new TreeSet<>();
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// SQLite's LIKE ignores ASCII case here, and the prefix filter leaves out tables such as
		// android_metadata. Every schema table must therefore pass this filter for the two sets to
		// be equal.
		try (Cursor c = sql.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'Rest%'", null)) {
			while (c.moveToNext())
				found.add(c.getString(0));
		} finally {
			sql.close();
		}
		assertEquals(expected, found);

		// These are defaults set during launch: option 4 is "Si", invoice printer 1 is the
		// loopback address, and all four registration counters are zero.
		assertEquals("Si", main._ximes[4]);
		assertEquals("127.0.0.1", main._impfac[1]);
		assertEquals(0, main._tab_reg + main._men_reg + main._tpv_reg + main._qrc_reg);

		for (String screen : SCREENS) {
			anywheresoftware.b4a.objects.ButtonWrapper b = (anywheresoftware.b4a.objects.ButtonWrapper)
					main.class.getField("_btn" + screen).get(activity);
			Button view = b.getObject();
			assertTrue(screen, view.isShown() && view.getText().length() > 0);
		}
		activity._btnmesas.getObject().performClick();
		// Idling the main looper runs the click's posted work, so the started intent exists before
		// nextStarted reads it.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(mesas.class, Class.forName(Start.nextStarted(activity).getComponent().getClassName()));
	}
}
