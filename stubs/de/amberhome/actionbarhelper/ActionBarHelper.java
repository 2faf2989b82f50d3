// Stand-in for the AHActionBar library's ActionBarHelper (outside code that no registry serves):
// helpers over the activity's android ActionBar (nothing happens when the activity has none).
package de.amberhome.actionbarhelper;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

public class ActionBarHelper {
	private ActionBar bar;

	public void Initialize(BA ba) {
		bar = ba.activity == null ? null : ba.activity.getActionBar();
	}

	/** The icon shown for the home / up button. */
	public void SetHomeAsUpIndicator(BA ba, Drawable drawable) {
		ActionBar b = ba.activity == null ? bar : ba.activity.getActionBar();
		if (b != null)
			b.setHomeAsUpIndicator(drawable);
	}
}
