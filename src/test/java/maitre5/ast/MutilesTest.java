/*
 * Exercises the utilities screen opened from main. Each test picks a job and a table in two
 * drop-downs, fills the fields the job reads and triggers Aceptar. A background thread started
 * before each test answers the dialogs the jobs raise and is interrupted after it; a test that
 * must read a dialog's text stops it first. Jobs that write to the database may finish over
 * several looper turns, so those tests settle repeatedly until the row count they expect appears.
 */
package maitre5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** mutiles from main's start: export then import, a period's delete, the backup zip. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MutilesTest {
	/**
	 * The screen under test, rebuilt before each test.
	 */
	mutiles u;
	/**
	 * Thread returned by Start.answerDialogs that answers dialogs in the background; interrupting
	 * it stops the answering.
	 */
	Thread answerer;

	@Before
	public void open() throws Exception {
		Start.forgetMain();
		main start = Start.launchMain();
		u = MgruposTest.open(start, "mutiles", mutiles.class).get();
		answerer = Start.answerDialogs(null);
	}

	@After
	public void close() {
		answerer.interrupt();
	}

	/** Picks the job (and lets its drop-down's item click prepare the screen), then the table. */
	void pick(int job, int table) throws Exception {
		u._spitra._setselectedindex(job);
		// The item-click handler is called after the index is set, so the screen reacts as it
		// would to a user's pick and prepares the fields the job needs.
		mutiles._spitra_itemclick(job, u._spitra._getselecteditem());
		u._spitab._setselectedindex(table);
		mutiles._spitab_itemclick(table, u._spitab._getselecteditem());
	}

	void accept() {
		Start.menu(u, "Aceptar");
		// The looper is paused, so settling lets the work queued by Aceptar run before the test
		// checks its result.
		Start.settle();
	}

	@Test
	public void exportThenImportGivesBackTheRows() throws Exception {
		MgruposTest.exec("INSERT INTO RestSa01 (NrSalon,Nombre,NrPrecio,ImpControl) VALUES (1,'Comedor',2,'S')");
		MgruposTest.exec("INSERT INTO RestSa01 (NrSalon,Nombre,NrPrecio,ImpControl) VALUES (2,'Terraza',1,'N')");
		// Job 1 exports table 6, the rooms table RestSa01, to Salas.xls under TempMaitre.
		pick(1, 6);
		accept();
		File dir = new File(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(), "TempMaitre");
		assertTrue(new File(dir, "Salas.xls").exists());
		// The rows are replaced, so only a real import can bring back the two exported ones.
		MgruposTest.exec("DELETE FROM RestSa01");
		MgruposTest.exec("INSERT INTO RestSa01 (NrSalon,Nombre) VALUES (9,'Otra')");
		pick(0, 6);
		// Field 2 holds the folder to import from, here the folder the export wrote to.
		u._edi[2].setText(dir.getPath());
		accept();
		// Settles at most ten times, stopping as soon as RestSa01 is back to two rows.
		for (int i = 0; i < 10 && !Start.rows("SELECT count(*) FROM RestSa01").equals("2;"); i++)
			Start.settle();
		assertEquals("1,Comedor,2,S;2,Terraza,1,N;",
				Start.rows("SELECT NrSalon,Nombre,NrPrecio,ImpControl FROM RestSa01 ORDER BY NrSalon"));
	}

	@Test
	public void deleteRemovesOnlyThePeriodsRows() throws Exception {
		MgruposTest.exec("INSERT INTO RestMa01 VALUES (1,'15/01/2020')");
		MgruposTest.exec("INSERT INTO RestMa01 VALUES (2,'20/03/2020')");
		MgruposTest.exec("INSERT INTO RestMa01 VALUES (3,'05/06/2021')");
		// Job 2 deletes by period. With the range 01/02/2020 to 31/12/2020, only cash-up 2
		// (20/03/2020) falls inside, so 1 and 3 stay.
		pick(2, 6);
		u._edi[3].setText("01/02/2020");
		u._edi[4].setText("31/12/2020");
		accept();
		for (int i = 0; i < 10 && !Start.rows("SELECT count(*) FROM RestMa01").equals("2;"); i++)
			Start.settle();
		assertEquals("1;3;", Start.rows("SELECT NrArqueo FROM RestMa01 ORDER BY NrArqueo"));
	}

	@Test
	public void deleteRefusesARangeThatEndsBeforeItStarts() throws Exception {
		MgruposTest.exec("INSERT INTO RestMa01 VALUES (2,'20/03/2020')");
		// Stops the background answerer, so the dialog raised by Aceptar is answered by
		// Start.answer and its message is captured.
		answerer.interrupt();
		pick(2, 6);
		u._edi[3].setText("31/12/2020");
		u._edi[4].setText("01/02/2020");
		String[] said = new String[1];
		Start.answer(android.content.DialogInterface.BUTTON_POSITIVE, said);
		Start.menu(u, "Aceptar");
		assertEquals("Fecha desde superior a fecha hasta", said[0]);
		assertEquals("2;", Start.rows("SELECT NrArqueo FROM RestMa01"));
	}

	@Test
	public void hastaFechaSetsTheEndDate() throws Exception {
		pick(2, 6);
		String desde = u._edi[3].getText();
		// Tapping the end-date field sets it to today's date and leaves the start date as it was.
		Start.click(u._edi[4]);
		String today = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
		assertEquals(desde + "|" + today, u._edi[3].getText() + "|" + u._edi[4].getText());
	}

	@Test
	public void backupZipHoldsTheDatabase() throws Exception {
		// Job 2 with table 0 writes a backup zip to CopiaMaitre whose entry holds the database
		// file.
		pick(2, 0);
		accept();
		File[] zips = new File(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(), "CopiaMaitre")
				.listFiles((d, n) -> n.startsWith("mMaestro_CopEjer_") && n.endsWith(".Zip"));
		assertEquals(1, zips.length);
		try (ZipFile z = new ZipFile(zips[0])) {
			assertTrue(z.getEntry("mMaestro_5.DbSql").getSize() > 0);
		}
	}
}
