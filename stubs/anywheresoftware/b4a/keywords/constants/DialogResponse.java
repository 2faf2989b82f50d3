// Stand-in for the B4A runtime's DialogResponse keyword (outside code that no registry serves): the
// button a modal dialog returns, with Android's DialogInterface button values.
package anywheresoftware.b4a.keywords.constants;

import android.content.DialogInterface;

public class DialogResponse {
	public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
	public static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
	/** The middle (neutral) button, also returned when the dialog is cancelled. */
	public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
}
