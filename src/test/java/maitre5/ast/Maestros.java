package maitre5.ast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** Steps that the tests of the list-and-record screens (mcajeros, mclientes, mcobros, mgastos, mtablets) share. */
final class Maestros {
	private Maestros() {
	}

	/**
	 * Presses the action-bar item of that title, as the options menu the activity builds delivers it,
	 * and answers each dialog it opens with the positive button, adding its message to seen.
	 */
	static void menu(Activity screen, String title, ArrayList<String> seen, int dialogs) {
		RoboMenu items = new RoboMenu(screen);
		screen.onCreateOptionsMenu(items);
		((RoboMenuItem) items.findMenuItem(title)).click();
		for (int i = 0; i < dialogs; i++)
			answer(DialogInterface.BUTTON_POSITIVE, seen);
		Start.settle();
	}

	static void menu(Activity screen, String title) {
		menu(screen, title, null, 0);
	}

	/** Taps the view as a user would and lets the events it raises run. */
	static void click(anywheresoftware.b4a.objects.ViewWrapper<?> view) {
		((View) view.getObject()).performClick();
		Start.settle();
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

	/** The texts that the screen's list shows, row by row. */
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

	/**
	 * Answers the next modal dialog with the button and adds its message to seen: looks every 10 ms
	 * (for up to 5 s) until the events queued before it have opened one.
	 */
	private static final Set<Object> answered = Collections.newSetFromMap(new WeakHashMap<>());

	static void answer(final int button, final ArrayList<String> seen) {
		final Handler handler = new Handler(Looper.getMainLooper());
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
				seen.add(String.valueOf(shadowOf(dialog).getMessage()));
				dialog.getButton(button).performClick();
			}
		});
	}
}
