package maitre5.ast;

import static maitre5.ast.Maestros.listed;
import static maitre5.ast.Maestros.menu;
import static maitre5.ast.Maestros.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowInstrumentation;

/** mcajeros (waiters and cashiers, RestVe01) from main's button, with its colour picker selcolorimagen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class McajerosTest {
	static final String TABLE = "SELECT Cajero, Nombre, PPaso, Seguridad, TiPrecio, Imagen, PermisoZ, NoPagos, NoImprime,"
			+ " PermisoDev, CajNoDescu, CambioPre, CobroCre, NoCobrar, AbreCajon, Llave FROM RestVe01 ORDER BY Cajero";
	static final String ANA = "1,Ana,11,9,0,,0,0,0,0,0,0,0,0,0,;";

	static mcajeros open() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		main._sql1.ExecNonQuery("INSERT INTO RestVe01 (Cajero, Nombre, PPaso, Seguridad, TiPrecio, Imagen, PermisoZ, NoPagos,"
				+ " NoImprime, PermisoDev, CajNoDescu, CambioPre, CobroCre, NoCobrar, AbreCajon, Llave)"
				+ " VALUES (1, 'Ana', 11, 9, 0, '', 0, 0, 0, 0, 0, 0, 0, 0, 0, '')");
		return (mcajeros) Start.openScreen(start, "mcajeros");
	}

	static void click(anywheresoftware.b4a.objects.ViewWrapper<?> view) {
		((View) view.getObject()).performClick();
		Start.settle();
	}

	/** Taps the picture, picks the palette swatch in selcolorimagen and accepts it; mcajeros resumes. */
	static void pickColour(mcajeros screen, int swatch) throws Exception {
		click(screen._imageview1);
		Intent next = Start.nextStarted(screen);
		Instrumentation host = ShadowInstrumentation.getInstrumentation();
		host.callActivityOnPause(screen);
		selcolorimagen picker = Robolectric.buildActivity(selcolorimagen.class, next).setup().get();
		Start.settle();
		View palette = picker.findViewById(android.R.id.content);
		View chosen = null;
		for (View v : palette.getTouchables())
			if (Integer.valueOf(swatch).equals(v.getTag()) && v instanceof android.widget.TextView
					&& !(v instanceof android.widget.Button))
				chosen = v;
		chosen.performClick();
		click(picker._btnaceptar);
		assertTrue(picker.isFinishing());
		host.callActivityOnResume(screen);
		Start.settle();
	}

	@Test
	public void addChangeDelete() throws Exception {
		mcajeros screen = open();
		menu(screen, "Agregar");
		screen._edi[1].setText("Luis");
		screen._edi[2].setText("1234");
		screen._edi[3].setText("3");
		click(screen._spi._btn);
		click(screen._spi._lst.getPanel().GetView(1));
		screen._swi[6]._setchecked(true);
		screen._swi[14]._setchecked(true);
		pickColour(screen, 6);
		assertEquals("(C)2552550000000", screen._edi[5].getText());
		menu(screen, "Aceptar cambio");
		assertEquals(ANA + "2,Luis,1234,3,1,(C)2552550000000,1,0,0,0,0,0,0,0,1,;", rows(TABLE));
		assertEquals(Arrays.asList("Ana", "Luis"), listed(screen._scvlista));
		assertEquals(" Nivel 1", screen._spi._btn.getText());

		screen._edi[1].setText("Luis M");
		screen._swi[7]._setchecked(true);
		menu(screen, "Aceptar cambio");
		assertEquals(ANA + "2,Luis M,1234,3,1,(C)2552550000000,1,1,0,0,0,0,0,0,1,;", rows(TABLE));
		assertEquals(Arrays.asList("Ana", "Luis M"), listed(screen._scvlista));
		assertEquals("  \uf084  Permisos Luis M", screen._titu[1].getText());

		ArrayList<String> seen = new ArrayList<>();
		menu(screen, "Eliminar", seen, 1);
		assertEquals(ANA, rows(TABLE));
		assertEquals(Arrays.asList("Ana"), listed(screen._scvlista));
		assertEquals("Ana", screen._edi[1].getText());

		menu(screen, "Finalizar", seen, 1);
		assertEquals(Arrays.asList("¿Desea eliminar luis m de la tabla de camareros?",
				"Para hacer efectivo los cambios es necesario reiniciar la aplicación..."), seen);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void refusals() throws Exception {
		mcajeros screen = open();
		ArrayList<String> seen = new ArrayList<>();
		menu(screen, "Agregar");
		menu(screen, "Aceptar cambio", seen, 1);

		menu(screen, "Buscar");
		screen._edi[1].setText("Pepe");
		menu(screen, "Aceptar cambio", seen, 1);

		assertEquals(Arrays.asList("Indique un nombre para el nuevo registro",
				"Atención: Pepe no encontrado en la tabla de camareros"), seen);
		assertEquals(ANA, rows(TABLE));
		assertEquals("Ana", screen._edi[1].getText());
	}
}
