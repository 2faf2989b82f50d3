// Stand-in for the spDialogs library's custom dialogs (outside code that no registry serves): Msgbox3 is
// a modal message with an icon and up to three buttons, returning the DialogResponse pressed.
package anywheresoftware.b4a.specci48.spdialogs;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class MyCustomActivities {
	public static class Msgbox3 {
		public int Show(CharSequence message, CharSequence title, String positive, String cancel, String negative,
				Bitmap icon, BA ba) {
			return Msgbox.ask(ba, title, message, null, icon, positive, cancel, negative);
		}
	}
}
