package maitre5.ast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;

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
		Thread answering = Start.answerDialogs(null);
		try {
			for (String screen : MainTest.SCREENS) {
				Activity shown = Start.openScreen(start, screen);
				Class<?> cls = shown.getClass();
				assertSame(screen, Class.forName("maitre5.ast." + screen), cls);
				assertSame(screen, shown, cls.getField("mostCurrent").get(null));
				BA processBA = (BA) cls.getField("processBA").get(null);
				assertFalse(screen + " resumed", processBA.isActivityPaused());
			}
		} finally {
			answering.interrupt();
		}
	}
}
