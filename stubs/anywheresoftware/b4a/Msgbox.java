// Stand-in for the B4A runtime's Msgbox: runs modal dialogs. show() opens the dialog and then runs a
// nested loop over the main looper's queue until the dialog closes, as B4A's modal calls do.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Msgbox {
	/** Set while the dialogs are being closed because their activity pauses. */
	public static boolean isDismissing = false;
	private static final ArrayList<Dialog> open = new ArrayList<Dialog>();
	private static Method next;
	/** How many modal loops (showModal, doEvents) are running. */
	public static int loopDepth;
	/** True while the innermost of those loops is a DoEvents (not a dialog's). */
	public static boolean inDoEvents;

	/** Shows the dialog and returns when it is closed. */
	public static void showModal(final Dialog dialog) {
		final boolean[] closed = new boolean[1];
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				closed[0] = true;
			}
		});
		open.add(dialog);
		loopDepth++;
		boolean outer = inDoEvents;
		inDoEvents = false;
		try {
			dialog.show();
			while (!closed[0] && !isDismissing)
				runOneMessage(true);
		} finally {
			loopDepth--;
			inDoEvents = outer;
			open.remove(dialog);
		}
	}

	/** The activity in front for that module, or null (a service with no activity shown). */
	public static Activity activityOf(BA ba) {
		BA aba = ba == null ? null : ba.getActivityBA();
		if (aba == null || aba.activity == null || aba.activity.isFinishing())
			return null;
		return aba.activity;
	}

	/**
	 * Shows an alert with the title, message, optional view and icon, and the buttons whose text is not
	 * empty; returns the DialogResponse value of the button pressed (CANCEL when cancelled).
	 */
	public static int ask(BA ba, CharSequence title, CharSequence message, View view, Bitmap icon, String positive,
			String cancel, String negative) {
		Activity a = activityOf(ba);
		if (a == null) {
			BA.LogInfo("Dialog without an activity: " + title + ": " + message);
			return DialogInterface.BUTTON_NEUTRAL;
		}
		final int[] result = { DialogInterface.BUTTON_NEUTRAL };
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				result[0] = which;
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(a);
		if (title != null && title.length() > 0)
			b.setTitle(title);
		if (message != null && message.length() > 0)
			b.setMessage(message);
		if (view != null)
			b.setView(view);
		if (icon != null)
			b.setIcon(new BitmapDrawable(a.getResources(), icon));
		if (positive != null && positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel != null && cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative != null && negative.length() > 0)
			b.setNegativeButton(negative, click);
		showModal(b.create());
		return result[0];
	}

	/** The dialog in front, or null. */
	public static Dialog current() {
		return open.isEmpty() ? null : open.get(open.size() - 1);
	}

	/** Runs the main looper's messages that are due now (DoEvents). */
	public static void doEvents() {
		MessageQueue queue = Looper.myQueue();
		int guard = 0;
		loopDepth++;
		boolean outer = inDoEvents;
		inDoEvents = true;
		try {
			while (!queue.isIdle() && guard++ < 1000)
				runOneMessage(false);
			// Time passes between DoEvents calls, so a loop of them waiting on a Timer sees it tick:
			// with nothing due, wait a millisecond (under Robolectric this moves its paused clock).
			if (queue.isIdle())
				android.os.SystemClock.sleep(1);
		} finally {
			loopDepth--;
			inDoEvents = outer;
		}
	}

	private static void runOneMessage(boolean mayWait) {
		MessageQueue queue = Looper.myQueue();
		if (!mayWait && queue.isIdle())
			return;
		try {
			if (next == null) {
				next = MessageQueue.class.getDeclaredMethod("next");
				next.setAccessible(true);
			}
			Message msg = (Message) next.invoke(queue);
			if (msg == null)
				return;
			msg.getTarget().dispatchMessage(msg);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Closes every modal dialog; called when the activity pauses. */
	public static void dismiss(boolean force) {
		isDismissing = true;
		for (Dialog d : new ArrayList<Dialog>(open))
			d.dismiss();
	}
}
