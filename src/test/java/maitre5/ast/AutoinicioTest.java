package maitre5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The start after boot (autoinicio): the boot broadcast starts the service, which opens main a second later. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoinicioTest {
	Application app;

	@Before
	public void fresh() throws Exception {
		Start.forgetMain();
		autoinicio.processBA = null;
		// the process context is kept once set: forget the one of an earlier test's application
		anywheresoftware.b4a.BA.applicationContext = null;
		app = RuntimeEnvironment.getApplication();
	}

	/** Sends the boot broadcast, creates the service it asked for, waits one second (nothing before): the activity started, or null. */
	Intent boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(autoinicio.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(autoinicio.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void bootOpensMainWhenAutoInicioDatExists() throws Exception {
		new File(app.getFilesDir(), "autoInicio.dat").createNewFile();
		Intent opened = boot();
		assertEquals(main.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void bootOpensNothingWithoutAutoInicioDat() throws Exception {
		new File(app.getFilesDir(), "autoInicio.dat").delete();
		assertNull(boot());
	}
}
