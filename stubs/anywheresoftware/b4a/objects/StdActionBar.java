// Stand-in for the B4A StdActionBar library (outside code that no registry serves): the activity's
// own android ActionBar. Without one (a theme without action bar) the values are only kept.
package anywheresoftware.b4a.objects;

import android.app.ActionBar;

import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class StdActionBar {
	public static final int NAVIGATION_MODE_STANDARD = ActionBar.NAVIGATION_MODE_STANDARD;
	private ActionBar bar;
	private CharSequence subtitle;
	private int navigationMode = NAVIGATION_MODE_STANDARD;
	private boolean showUpIndicator;

	public void Initialize(String eventName, BA ba) {
		bar = ba.activity == null ? null : ba.activity.getActionBar();
		if (bar == null)
			return;
		// values set before Initialize are applied now
		if (subtitle != null)
			bar.setSubtitle(subtitle);
		bar.setNavigationMode(navigationMode);
		if (showUpIndicator)
			setShowUpIndicator(true);
	}

	public void setSubtitle(CharSequence value) {
		subtitle = value;
		if (bar != null)
			bar.setSubtitle(value);
	}

	public void setNavigationMode(int mode) {
		navigationMode = mode;
		if (bar != null)
			bar.setNavigationMode(mode);
	}

	/** Shows the home button with the up indicator (which the home click reaches). */
	public void setShowUpIndicator(boolean show) {
		showUpIndicator = show;
		if (bar != null) {
			bar.setHomeButtonEnabled(show);
			bar.setDisplayHomeAsUpEnabled(show);
		}
	}
}
