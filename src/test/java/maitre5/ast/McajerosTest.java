/*
 * Tests the mcajeros screen for waiters and cashiers, opened after RestVe01 has been seeded with
 * the given names. rows(TABLE) flattens the table into comma-separated rows ended by ";", so
 * expected states are built from ANA plus the new row. pick drives the selcolorimagen picker by
 * hand. It taps the image, builds the picker from the intent mcajeros started, and pauses mcajeros
 * before the picker and resumes it after. That pause and resume give mcajeros the lifecycle it
 * would see when covered by another activity. dallasKey uses a DeviceServiceStandIn to present a
 * key to the reader.
 */
package maitre5.ast;

import static maitre5.ast.Start.click;
import static maitre5.ast.Start.listed;
import static maitre5.ast.Start.menu;
import static maitre5.ast.Start.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import anywheresoftware.b4a.objects.streams.File;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import jp.co.dradania.vx.framework.device.standin.DeviceServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowInstrumentation;

/** mcajeros (waiters and cashiers, RestVe01) from main's button, with the colour and image picker selcolorimagen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class McajerosTest {
	/**
	 * The column order here fixes the order of values in every expected row string. The switch
	 * index used on the screen equals the column's position in this list, so swi[6] is PermisoZ,
	 * swi[7] is NoPagos and swi[14] is AbreCajon.
	 */
	static final String TABLE = "SELECT Cajero, Nombre, PPaso, Seguridad, TiPrecio, Imagen, PermisoZ, NoPagos, NoImprime,"
			+ " PermisoDev, CajNoDescu, CambioPre, CobroCre, NoCobrar, AbreCajon, Llave FROM RestVe01 ORDER BY Cajero";
	/**
	 * Row 1 exactly as open() inserts it: PPaso 11, Seguridad 9, and Imagen and Llave empty.
	 */
	static final String ANA = "1,Ana,11,9,0,,0,0,0,0,0,0,0,0,0,;";

	/**
	 * Names get Cajero keys 1, 2, … in argument order. Each name is placed inside a quoted SQL
	 * literal, so a name must not contain a single quote.
	 */
	static mcajeros open(String... names) throws Exception {
		String[] rows = new String[names.length];
		for (int i = 0; i < names.length; i++)
			rows[i] = "INSERT INTO RestVe01 (Cajero, Nombre, PPaso, Seguridad, TiPrecio, Imagen, PermisoZ, NoPagos,"
					+ " NoImprime, PermisoDev, CajNoDescu, CambioPre, CobroCre, NoCobrar, AbreCajon, Llave)"
					+ " VALUES (" + (i + 1) + ", '" + names[i] + "', 11, 9, 0, '', 0, 0, 0, 0, 0, 0, 0, 0, 0, '')";
		return (mcajeros) Start.openAfter("mcajeros", rows);
	}

	/** Taps the picture, makes the choice in selcolorimagen, which finishes; mcajeros resumes. */
	static void pick(mcajeros screen, Consumer<selcolorimagen> choice) throws Exception {
		click(screen._imageview1);
		Intent next = Start.nextStarted(screen);
		Instrumentation host = ShadowInstrumentation.getInstrumentation();
		// mcajeros is paused before the picker is built, the same order as when a new activity
		// comes to the front. It is resumed only after the picker has finished.
		host.callActivityOnPause(screen);
		selcolorimagen picker = Robolectric.buildActivity(selcolorimagen.class, next).setup().get();
		Start.settle();
		choice.accept(picker);
		Start.settle();
		// Every choice passed in must end by finishing the picker. If it does not, the resume
		// below would not match a real return.
		assertTrue(picker.isFinishing());
		host.callActivityOnResume(screen);
		Start.settle();
	}

	/** The palette swatch (a label tagged with its index), then "Aceptar color". */
	static void colour(selcolorimagen picker, int swatch) {
		// The swatch is matched both by its Integer tag and by exact class TextView. This skips
		// touchables of TextView subclasses, such as Button, that carry the same tag.
		for (View v : picker.findViewById(android.R.id.content).getTouchables())
			if (Integer.valueOf(swatch).equals(v.getTag()) && v.getClass() == android.widget.TextView.class)
				v.performClick();
		((View) picker._btnaceptar.getObject()).performClick();
	}

	@Test
	public void addChangeDelete() throws Exception {
		mcajeros screen = open("Ana");
		menu(screen, "Agregar");
		screen._edi[1].setText("Luis");
		screen._edi[2].setText("1234");
		screen._edi[3].setText("3");
		// Opens the price-level list and takes row 1, which stores TiPrecio 1 and labels the
		// button " Nivel 1".
		click(screen._spi._btn);
		click(screen._spi._lst.getPanel().GetView(1));
		click(screen._swi[6]._switch);
		click(screen._swi[14]._switch);
		pick(screen, p -> colour(p, 6));
		// The chosen colour lands in field 5 and is stored unchanged in Imagen when the change is
		// accepted.
		assertEquals("(C)2552550000000", screen._edi[5].getText());
		// The new row gets Cajero 2, next after Ana, with PermisoZ and AbreCajon set by the two
		// switches.
		menu(screen, "Aceptar cambio");
		assertEquals(ANA + "2,Luis,1234,3,1,(C)2552550000000,1,0,0,0,0,0,0,0,1,;", rows(TABLE));
		assertEquals(Arrays.asList("Ana", "Luis"), listed(screen._scvlista));
		assertEquals(" Nivel 1", screen._spi._btn.getText());

		screen._edi[1].setText("Luis M");
		click(screen._swi[7]._switch);
		menu(screen, "Aceptar cambio");
		assertEquals(ANA + "2,Luis M,1234,3,1,(C)2552550000000,1,1,0,0,0,0,0,0,1,;", rows(TABLE));

		// The 8×8 PNG is the only file in Platos, so it is view 0 in the picker's list.
		String platos = File.getDirDefaultExternal() + "/Platos";
		new java.io.File(platos).mkdirs();
		try (FileOutputStream out = new FileOutputStream(platos + "/luis.png")) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pick(screen, p -> p._scvimagenes.getPanel().GetView(0).getObject().performClick());
		// Choosing an image is saved at once, with no Aceptar cambio, as "(I)" + folder + "|" +
		// file name. The text image is hidden after this choice.
		assertEquals(ANA + "2,Luis M,1234,3,1,(I)" + platos + "|luis.png,1,1,0,0,0,0,0,0,1,;", rows(TABLE));
		assertFalse(screen._teximage.getVisible());
		assertEquals(Arrays.asList("Ana", "Luis M"), listed(screen._scvlista));
		assertEquals("  \uf084  Permisos Luis M", screen._titu[1].getText());

		ArrayList<String> seen = new ArrayList<>();
		// The confirmation text names the cashier in lower case ("luis m"). After the delete, the
		// screen falls back to Ana.
		menu(screen, "Eliminar", seen, 1);
		assertEquals(ANA, rows(TABLE));
		assertEquals(Arrays.asList("Ana"), listed(screen._scvlista));
		assertEquals("Ana", screen._edi[1].getText());

		// Finalizar adds the restart notice as the second entry in seen and then finishes the
		// screen.
		menu(screen, "Finalizar", seen, 1);
		assertEquals(Arrays.asList("¿Desea eliminar luis m de la tabla de camareros?",
				"Para hacer efectivo los cambios es necesario reiniciar la aplicación..."), seen);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void searchAndRefusals() throws Exception {
		mcajeros screen = open("Ana", "Marta");
		ArrayList<String> seen = new ArrayList<>();
		menu(screen, "Agregar");
		// Accepting a new record with no name is refused and nothing is written.
		menu(screen, "Aceptar cambio", seen, 1);

		menu(screen, "Buscar");
		screen._edi[1].setText("Pepe");
		// A name that is not found is reported, and the screen stays on Ana.
		menu(screen, "Aceptar cambio", seen, 1);

		assertEquals(Arrays.asList("Indique un nombre para el nuevo registro",
				"Atención: Pepe no encontrado en la tabla de camareros"), seen);
		assertEquals("Ana", screen._edi[1].getText());

		menu(screen, "Buscar");
		// "mar" finds Marta, so the search matches part of a name regardless of case. _selectedrow
		// is Marta's zero-based position, 1.
		screen._edi[1].setText("mar");
		menu(screen, "Aceptar cambio");
		assertEquals("Marta", screen._edi[1].getText());
		assertEquals(1, mcajeros._selectedrow);
		// The search changes no row.
		assertEquals(ANA + "2,Marta,11,9,0,,0,0,0,0,0,0,0,0,0,;", rows(TABLE));
	}

	/** With a Dallas reader the key touched to it fills the key field and is stored; with no device service polling stops. */
	@Test
	public void dallasKey() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		// With this flag set, focusing the key field lets the screen read the Dallas key from the
		// device service.
		main._haydallas = true;
		mcajeros screen = (mcajeros) Start.openScreen(start, "mcajeros");
		menu(screen, "Agregar");
		screen._edi[1].setText("Luis");
		try (DeviceServiceStandIn service = new DeviceServiceStandIn()) {
			// Bytes 0x12 through 0xBC appear in the field as the hex text "123456789ABC". The
			// leading 1 and the trailing 0x7F do not appear.
			service.touchKey(new byte[] {1, 0x12, 0x34, 0x56, 0x78, (byte) 0x9A, (byte) 0xBC, 0x7F});
			((View) screen._edi[2].getObject()).requestFocus();
			Start.settle();
		}
		assertEquals("123456789ABC", screen._edi[2].getText());
		menu(screen, "Aceptar cambio");
		// PPaso was never typed, so it is stored as 0 next to the key.
		assertEquals("Luis,0,123456789ABC;", rows("SELECT Nombre, PPaso, Llave FROM RestVe01"));

		((View) screen._edi[2].getObject()).requestFocus();
		// This runs after the device service is closed, so the key read fails on this second
		// focus.
		Start.settle();
		// The Timer's private enabled field is read by reflection to show that the key-reading
		// timer has stopped.
		java.lang.reflect.Field enabled = anywheresoftware.b4a.objects.Timer.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		assertFalse((Boolean) enabled.get(mcajeros._lectorllave));
	}
}
