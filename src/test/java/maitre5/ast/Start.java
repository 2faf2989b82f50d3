package maitre5.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import jp.co.dradania.vx.framework.device.standin.NetworkPrinterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenu;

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
		// The host's part: a device has an ANDROID_ID (main derives its fingerprint from it); Robolectric's has none.
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "4f2a9c81d03be657");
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

	// The steps below are shared by the screen tests.

	/** Starts main afresh, runs the statements on its database, then opens the screen from main's button. */
	static Activity openAfter(String screen, String... statements) throws Exception {
		forgetMain();
		main start = launchMain();
		for (String sql : statements)
			main._sql1.ExecNonQuery(sql);
		return openScreen(start, screen);
	}

	/** Taps the view of a view wrapper as a user would and lets the events it raises run. */
	static void click(Object wrapper) {
		((View) ((anywheresoftware.b4a.AbsObjectWrapper<?>) wrapper).getObject()).performClick();
		settle();
	}

	/** Opens a drop-down by tapping its opener (a field, or the spinner's own button), then taps its row. */
	static void choose(Object opener, slspinner spinner, int row) {
		click(opener);
		click(spinner._lst.getPanel().GetView(row));
	}

	/**
	 * Presses the action-bar item of that title, as the options menu the activity builds delivers it,
	 * and answers each dialog it opens with the positive button, adding its message to seen.
	 */
	static void menu(Activity screen, String title, List<String> seen, int dialogs) {
		RoboMenu items = new RoboMenu(screen);
		screen.onCreateOptionsMenu(items);
		items.findMenuItem(title).click();
		for (int i = 0; i < dialogs; i++)
			answer(DialogInterface.BUTTON_POSITIVE, seen::add);
		settle();
	}

	static void menu(Activity screen, String title) {
		menu(screen, title, null, 0);
	}

	/** Raises the menu item's event in the module of that process with the title as sender, as its click listener does. */
	static void menu(anywheresoftware.b4a.BA processBA, String title) {
		processBA.raiseEvent(title, "menu_click");
		settle();
	}

	/** The rows of a query on main's database, columns joined by "," and rows ended by ";". */
	static String rows(String query) {
		StringBuilder out = new StringBuilder();
		try (Cursor c = main._sql1.ExecQuery(query).getObject()) {
			while (c.moveToNext()) {
				for (int i = 0; i < c.getColumnCount(); i++)
					out.append(i == 0 ? "" : ",").append(c.getString(i));
				out.append(';');
			}
		}
		return out.toString();
	}

	/** The B4A List of SQL arguments. */
	static anywheresoftware.b4a.objects.collections.List args(Object... values) {
		anywheresoftware.b4a.objects.collections.List list = new anywheresoftware.b4a.objects.collections.List();
		list.Initialize();
		for (Object v : values)
			list.Add(v);
		return list;
	}

	/** The texts that a screen's list shows, row by row. */
	static ArrayList<String> listed(anywheresoftware.b4a.objects.ScrollViewWrapper list) {
		ArrayList<String> texts = new ArrayList<>();
		ViewGroup rows = (ViewGroup) ((ViewGroup) list.getObject()).getChildAt(0);
		for (int i = 0; i < rows.getChildCount(); i++)
			collect(rows.getChildAt(i), texts);
		return texts;
	}

	private static void collect(View view, ArrayList<String> texts) {
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** The first view of that type in the tree, depth first. */
	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The message a dialog shows. */
	static String message(Dialog d) {
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	/** Like answerNext, first running set on the dialog (a picker's value, a field's text). */
	static void answerNext(final int button, final Consumer<Dialog> set) {
		new android.os.Handler(Looper.getMainLooper()).post(() -> {
			Dialog dialog = anywheresoftware.b4a.Msgbox.current();
			if (dialog == null)
				throw new AssertionError("no dialog open");
			if (set != null)
				set.accept(dialog);
			((AlertDialog) dialog).getButton(button).performClick();
		});
	}

	private static final Set<Object> answered = Collections.newSetFromMap(new WeakHashMap<>());

	/**
	 * Answers the next modal dialog with the button and gives its message to said: looks every 10 ms
	 * (for up to 5 s) until the events queued before it have opened one.
	 */
	static void answer(final int button, final Consumer<String> said) {
		final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			int tries;

			public void run() {
				AlertDialog dialog = (AlertDialog) anywheresoftware.b4a.Msgbox.current();
				// a dialog clicked a moment ago is still the current one until its dismissal runs
				if (dialog == null || !answered.add(dialog)) {
					if (++tries > 500)
						throw new AssertionError("no dialog opened");
					handler.postDelayed(this, 10);
					return;
				}
				said.accept(String.valueOf(shadowOf(dialog).getMessage()));
				dialog.getButton(button).performClick();
			}
		});
	}

	/** answer, keeping the message in said[0]; returns said. */
	static String[] answer(int button, final String[] said) {
		answer(button, m -> said[0] = m);
		return said;
	}

	/**
	 * Runs the action on the next dialog that shows within 20 s (with a message, only on one showing
	 * that text), as when it opens later in a chain of SQL events and a click posted now would run
	 * before it opens: a watcher thread looks for it on the main looper every 20 ms.
	 */
	static void onDialog(final String message, final Consumer<AlertDialog> action) {
		final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
		final AtomicBoolean done = new AtomicBoolean();
		final long end = System.currentTimeMillis() + 20000;
		Thread watcher = new Thread(() -> {
			while (!done.get() && System.currentTimeMillis() < end) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
				main.post(() -> {
					AlertDialog dialog = (AlertDialog) anywheresoftware.b4a.Msgbox.current();
					if (dialog != null && dialog.isShowing() && (message == null || message.equals(message(dialog)))
							&& !done.getAndSet(true))
						action.accept(dialog);
				});
			}
		});
		watcher.setDaemon(true);
		watcher.start();
	}

	/**
	 * onDialog that presses the button (or closes the dialog when that button is not shown); the
	 * returned holder gets the dialog's message once answered.
	 */
	static String[] answerWhenShown(final int button, final String message) {
		final String[] said = new String[1];
		onDialog(message, dialog -> {
			said[0] = message(dialog);
			View b = dialog.getButton(button);
			if (b != null && b.getVisibility() == View.VISIBLE)
				b.performClick();
			else
				dialog.dismiss();
		});
		return said;
	}

	/** Points the invoice printer's slot, which the reports print on, at a new printer stand-in. */
	static NetworkPrinterStandIn invoicePrinter() throws Exception {
		NetworkPrinterStandIn printer = new NetworkPrinterStandIn("Facturas");
		main._impfac[1] = "127.0.0.1";
		main._puefac[1] = printer.getPort();
		return printer;
	}

	/** Creates the Imprimir activity that the screen started, as a new module, and lets it run until it finishes. */
	static Activity runImprimir(Activity from) throws Exception {
		Intent next = nextStarted(from);
		assertEquals(imprimir.class.getName(), next.getComponent().getClassName());
		imprimir.processBA = null;
		imprimir.isFirst = true;
		Activity shown = Robolectric.buildActivity(imprimir.class, next).setup().get();
		for (int i = 0; i < 10 && !shown.isFinishing(); i++)
			settle();
		assertTrue(shown.isFinishing());
		return shown;
	}

	/** Runs the Imprimir activity that the screen started; returns what the printer stand-in got, and closes it. */
	static String printed(Activity from, NetworkPrinterStandIn printer, int n) throws Exception {
		try {
			runImprimir(from);
			return received(printer, n);
		} finally {
			printer.close();
		}
	}

	/**
	 * What the printer stand-in got, once it holds at least n bytes and they have stopped arriving
	 * (they come on another thread), or after ten seconds.
	 */
	static String received(NetworkPrinterStandIn printer, int n) throws InterruptedException {
		int seen = -1;
		for (int i = 0; i < 100 && (seen < n || seen != printer.received().length); i++) {
			seen = printer.received().length;
			Thread.sleep(100);
		}
		return new String(printer.received(), StandardCharsets.ISO_8859_1);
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
