// Stand-in for the B4A runtime's Msgbox: runs modal dialogs. show() opens the dialog and then runs a
// nested loop over the main looper's queue until the dialog closes, as B4A's modal calls do.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.content.DialogInterface;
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

	/** Shows the dialog and returns when it is closed. */
	public static void showModal(final Dialog dialog) {
		final boolean[] closed = new boolean[1];
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				closed[0] = true;
			}
		});
		open.add(dialog);
		try {
			dialog.show();
			while (!closed[0] && !isDismissing)
				runOneMessage(true);
		} finally {
			open.remove(dialog);
		}
	}

	/** The dialog in front, or null. */
	public static Dialog current() {
		return open.isEmpty() ? null : open.get(open.size() - 1);
	}

	/** Runs the main looper's messages that are due now (DoEvents). */
	public static void doEvents() {
		MessageQueue queue = Looper.myQueue();
		int guard = 0;
		while (!queue.isIdle() && guard++ < 1000)
			runOneMessage(false);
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
