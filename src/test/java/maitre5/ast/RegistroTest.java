package maitre5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenu;

/**
 * registro from main's start, with no licence installed: it shows the fingerprint and the fields,
 * refuses a serial and key that do not match, and offers no certificate nor uninstall.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegistroTest {
	registro r;

	@Before
	public void open() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		r = MgruposTest.open(start, "registro", registro.class).get();
	}

	@Test
	public void showsTheFingerprintAndTheFields() {
		// the first 20 hex digits of the SHA-1 of the device's ANDROID_ID that Start gives it
		assertEquals("AAF0 4050 54DA 059C 452F ", r._lhuella.getText());
		assertEquals("Nombre comercial:", r._lbl[1].getText());
		assertEquals("Llave:", r._lbl[8].getText());
		assertEquals("serie", r._edi[7].getObject().getHint().toString());
	}

	@Test
	public void aSerialAndKeyThatDoNotMatchAreRefused() {
		String[] fields = {"", "Bar Prueba", "Prueba SL", "Calle Mayor 1", "Madrid", "B12345678", "bar@prueba.es",
				"A123456789"};
		for (int i = 1; i <= 7; i++)
			r._edi[i].setText(fields[i]);
		r._edi[8].setText("0123456789ABCDEF0123456789ABCDEF01234567");
		String[] said = new String[1];
		Start.answer(android.content.DialogInterface.BUTTON_POSITIVE, said);
		Start.menu(r, "Instalar");
		assertEquals("El n\u00famero de serie no pertenece a Maitre 5", said[0]);
		assertEquals("", main._nom_reg + main._nse_reg + main._tip_reg);
		assertEquals(0, main._tab_reg + main._men_reg + main._tpv_reg + main._qrc_reg + main._mon_reg);
		assertFalse(new File(main._midir, main._mifil).exists());
	}

	@Test
	public void withoutALicenceThereIsNoCertificateNorUninstall() {
		RoboMenu m = new RoboMenu(r);
		r.onCreateOptionsMenu(m);
		assertNotNull(m.findMenuItem("Instalar"));
		assertNull(m.findMenuItem("Certificado"));
		assertNull(m.findMenuItem("Desinstalar"));
	}
}
