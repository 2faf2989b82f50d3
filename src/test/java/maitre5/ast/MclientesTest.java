/*
 * Tests the mclientes screen for clients, opened after RestCl01 has been seeded with Ana plus any
 * other rows given. It can also seed one RestCr01 credit for Ana. rows(TABLE) flattens the clients
 * into comma-separated rows, so expected states are ANA, CARMEN and the row added in the test. The
 * tests cover adding, changing, deleting, searching, refusing an empty name, and refusing to
 * delete a client with a pending credit.
 */
package maitre5.ast;

import static maitre5.ast.Start.listed;
import static maitre5.ast.Start.menu;
import static maitre5.ast.Start.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** mclientes (clients, RestCl01; pending credits in RestCr01) from main's button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MclientesTest {
	static final String TABLE = "SELECT Cliente, Dni, Nombre, Domicilio, CodPostal, Poblacion, Telefono, NivPrecio, eMail"
			+ " FROM RestCl01 ORDER BY Cliente";
	static final String ANA = "1,11111111H,Ana,Sol 2,28001,Madrid,911000000,0,ana@casa.es;";
	static final String CARMEN = "2,33333333P,Carmen,Luna 3,41001,Sevilla,955000000,1,;";

	/**
	 * With a null credit no RestCr01 row is added. Otherwise client 1 gets ticket T1 with the
	 * given Estado, and "P" is enough to block Ana's deletion. Each entry in others is a raw
	 * VALUES list in the column order of the INSERT below.
	 */
	static mclientes open(String credit, String... others) throws Exception {
		ArrayList<String> rows = new ArrayList<>();
		rows.add("1, '11111111H', 'Ana', 'Sol 2', 28001, 'Madrid', '911000000', '0', 'ana@casa.es'");
		rows.addAll(Arrays.asList(others));
		// Only client rows are wrapped as INSERTs here. The credit statement is appended
		// afterwards so that it is not wrapped a second time.
		rows.replaceAll(values -> "INSERT INTO RestCl01 (Cliente, Dni, Nombre, Domicilio, CodPostal, Poblacion, Telefono, NivPrecio,"
				+ " eMail) VALUES (" + values + ")");
		if (credit != null)
			rows.add("INSERT INTO RestCr01 (NrTicket, Cliente, Importe, Estado) VALUES ('T1', 1, 12.5, '" + credit + "')");
		return (mclientes) Start.openAfter("mclientes", rows.toArray(new String[0]));
	}

	@Test
	public void addChangeDelete() throws Exception {
		mclientes screen = open(null);
		menu(screen, "Agregar");
		// The array index is the field index. Field 7, the price level, is set through the spinner
		// instead of text.
		String[] fields = {null, "22222222J", "Bruno", "Mayor 1", "8001", "Barcelona", "600111222", null, "bruno@mail.es"};
		for (int i = 1; i < fields.length; i++)
			if (fields[i] != null)
				screen._edi[i].setText(fields[i]);
		// Index 2 shows " Nivel 2" and stores NivPrecio 2.
		Start.choose(screen._spi._btn, screen._spi, 2);
		assertEquals(" Nivel 2", screen._spi._btn.getText());
		menu(screen, "Aceptar cambio");
		assertEquals(ANA + "2,22222222J,Bruno,Mayor 1,8001,Barcelona,600111222,2,bruno@mail.es;", rows(TABLE));
		assertEquals(Arrays.asList("Ana", "Bruno"), listed(screen._scvlista));
		// CodPostal "8001" is stored as 8001 but shown padded to five digits, "08001".
		assertEquals("08001", screen._edi[4].getText());

		screen._edi[2].setText("Bruno Díaz");
		// Index 0 stores NivPrecio 0 in the changed row.
		Start.choose(screen._spi._btn, screen._spi, 0);
		menu(screen, "Aceptar cambio");
		assertEquals(ANA + "2,22222222J,Bruno Díaz,Mayor 1,8001,Barcelona,600111222,0,bruno@mail.es;", rows(TABLE));
		assertEquals(Arrays.asList("Ana", "Bruno Díaz"), listed(screen._scvlista));

		ArrayList<String> seen = new ArrayList<>();
		menu(screen, "Eliminar", seen, 1);
		// The confirmation shows the name in lower case, accent kept ("bruno díaz").
		assertEquals(Arrays.asList("¿Desea eliminar bruno díaz de la tabla de clientes?"), seen);
		assertEquals(ANA, rows(TABLE));
		assertEquals(Arrays.asList("Ana"), listed(screen._scvlista));
		assertEquals("Ana", screen._edi[2].getText());

		menu(screen, "Finalizar");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void searchAndRefusals() throws Exception {
		mclientes screen = open("P", "2, '33333333P', 'Carmen', 'Luna 3', 41001, 'Sevilla', '955000000', '1', ''");
		ArrayList<String> seen = new ArrayList<>();
		menu(screen, "Agregar");
		menu(screen, "Aceptar cambio", seen, 1);

		menu(screen, "Buscar");
		screen._edi[2].setText("Zoe");
		menu(screen, "Aceptar cambio", seen, 1);
		assertEquals("Ana", screen._edi[2].getText());

		// Two dialogs come up here: the delete confirmation, then the refusal caused by Ana's
		// pending credit. Both client rows remain.
		menu(screen, "Eliminar", seen, 2);
		assertEquals(Arrays.asList("Indique un nombre para el nuevo registro",
				"Atención: Zoe no encontrado en la tabla de clientes",
				"¿Desea eliminar ana de la tabla de clientes?",
				"No es posible eliminar a Ana de la BD, tiene créditos pendientes de liquidar."), seen);
		assertEquals(ANA + CARMEN, rows(TABLE));
		assertEquals(Arrays.asList("Ana", "Carmen"), listed(screen._scvlista));

		menu(screen, "Buscar");
		// Field 1 is the Dni, so a part of Carmen's Dni finds her. Her price level 1 and her
		// zero-based row 1 come with her.
		screen._edi[1].setText("3333");
		menu(screen, "Aceptar cambio");
		assertEquals("Carmen", screen._edi[2].getText());
		assertEquals(" Nivel 1", screen._spi._btn.getText());
		assertEquals(1, mclientes._selectedrow);
	}
}
