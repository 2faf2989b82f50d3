package maitre5.ast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start command: mvn -q test -Dtest=Start [-Dscreen=mesas]. Launches main under Robolectric,
 * optionally presses the button of the named screen and follows the activity it starts, then
 * writes a picture of the window to target/screen-NAME.png and the texts it shows to stdout and
 * target/screen-NAME.txt.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Test
	public void start() throws Exception {
		forgetMain();
		Activity shown = launchMain();
		String name = System.getProperty("screen", "").trim().toLowerCase();
		if (name.isEmpty()) {
			name = "main";
		} else {
			((View) ((anywheresoftware.b4a.objects.ButtonWrapper) main.class.getField("_btn" + name).get(shown))
					.getObject()).performClick();
			settle();
			Intent next = nextStarted(shown);
			if (next == null)
				throw new AssertionError("the button of " + name + " started nothing");
			answerDialogs(name);
			shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			settle();
		}
		if (!snapped)
			snapshot(shown, null, name);
	}

	static volatile boolean snapped;

	/**
	 * A screen may open a modal dialog while it starts (Msgbox runs a nested loop until it is
	 * answered). A watcher thread posts a look every half second: the first dialog found is drawn over
	 * its screen into the picture, its texts go to the list, and each dialog is answered with its
	 * positive button (or closed) so the screen goes on, until the returned thread is interrupted.
	 * With no name nothing is drawn.
	 */
	static Thread answerDialogs(final String name) {
		final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
		Thread watcher = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					return;
				}
				main.post(() -> {
					android.app.Dialog dialog = anywheresoftware.b4a.Msgbox.current();
					if (dialog == null)
						return;
					try {
						android.content.Context owner = dialog.getContext();
						while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper)
							owner = ((android.content.ContextWrapper) owner).getBaseContext();
						if (name != null && !snapped && owner instanceof Activity)
							snapshot((Activity) owner, dialog, name);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					android.widget.Button first = dialog instanceof android.app.AlertDialog
							? ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
							: null;
					if (first != null && first.getVisibility() == View.VISIBLE)
						first.performClick();
					else
						dialog.dismiss();
				});
			}
		});
		watcher.setDaemon(true);
		watcher.start();
		return watcher;
	}

	/** Creates main and waits until its layout is measured and activity_create has run. */
	static main launchMain() {
		main activity = Robolectric.buildActivity(main.class).setup().get();
		for (int i = 0; i < 200 && !(main.afterFirstLayout && activity._btnmesas != null
				&& activity._btnmesas.IsInitialized()); i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		if (!main.afterFirstLayout)
			throw new AssertionError("main never got a layout");
		settle();
		return activity;
	}

	/** Runs the main looper's posted and delayed work, letting background SQL post its results. */
	static void settle() {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Presses main's button for the screen, then creates the activity it started and lets it settle. */
	static Activity openScreen(main start, String screen) throws Exception {
		((View) ((anywheresoftware.b4a.objects.ButtonWrapper) main.class.getField("_btn" + screen).get(start))
				.getObject()).performClick();
		settle();
		Intent next = nextStarted(start);
		if (next == null)
			throw new AssertionError("the button of " + screen + " started nothing");
		Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		settle();
		return shown;
	}

	/**
	 * Answers the next modal dialog with the given button (DialogInterface.BUTTON_POSITIVE, ...): the
	 * click is posted before the call that opens the dialog and runs in its nested loop.
	 */
	static void answerNext(final int button) {
		new android.os.Handler(Looper.getMainLooper()).post(() -> {
			android.app.Dialog dialog = anywheresoftware.b4a.Msgbox.current();
			if (dialog == null)
				throw new AssertionError("no dialog open");
			((android.app.AlertDialog) dialog).getButton(button).performClick();
		});
	}

	/** The activity that a screen asked to start, from the activity or else from the application. */
	static Intent nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Forgets the process an earlier test in this JVM left (Robolectric keeps statics between tests):
	 * every activity and service module starts again as in a new process, so the next launch of main
	 * is a first start on this test's application.
	 */
	static void forgetMain() throws Exception {
		anywheresoftware.b4a.BA.applicationContext = null;
		android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
				"maitre5.ast", android.content.pm.PackageManager.GET_ACTIVITIES | android.content.pm.PackageManager.GET_SERVICES);
		java.util.List<String> modules = new java.util.ArrayList<>();
		for (android.content.pm.ComponentInfo c : info.activities)
			modules.add(c.name);
		for (android.content.pm.ComponentInfo c : info.services)
			modules.add(c.name);
		for (String name : modules) {
			Class<?> cls = Class.forName(name);
			for (String field : new String[] {"processBA", "mostCurrent", "previousOne", "afterFirstLayout", "isFirst",
					"processGlobalsRun"}) {
				java.lang.reflect.Field f;
				try {
					f = cls.getDeclaredField(field);
				} catch (NoSuchFieldException e) {
					continue;
				}
				f.setAccessible(true);
				f.set(null, f.getType() == boolean.class ? (Object) field.equals("isFirst") : null);
			}
		}
	}

	/** Writes the picture of the activity's window, with the dialog drawn centred over it, and its texts. */
	static void snapshot(Activity activity, android.app.Dialog dialog, String name) throws Exception {
		snapped = true;
		View root = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		root.draw(canvas);
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		if (dialog != null) {
			View box = dialog.getWindow().getDecorView();
			box.measure(View.MeasureSpec.makeMeasureSpec(picture.getWidth() * 9 / 10, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(picture.getHeight(), View.MeasureSpec.AT_MOST));
			box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
			canvas.drawARGB(128, 0, 0, 0);
			canvas.save();
			canvas.translate((picture.getWidth() - box.getWidth()) / 2f, (picture.getHeight() - box.getHeight()) / 2f);
			box.draw(canvas);
			canvas.restore();
			texts.append("-- dialog --\n");
			collectTexts(box, texts);
		}
		File dir = new File("target");
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dir, "screen-" + name + ".png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Files.write(new File(dir, "screen-" + name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
		System.out.print(texts);
	}

	static void collectTexts(View view, StringBuilder texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
