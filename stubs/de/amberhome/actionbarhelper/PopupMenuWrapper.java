// Stand-in for the AHActionBar library's PopupMenuWrapper (outside code that no registry serves):
// an android PopupMenu at an anchor view; a chosen item raises `<event>_itemclicked(MenuItemWrapper)`
// and closing it raises `<event>_closed`.
package de.amberhome.actionbarhelper;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import anywheresoftware.b4a.BA;

public class PopupMenuWrapper {
	private PopupMenu popup;

	public void Initialize(final BA ba, String eventName, View anchor) {
		final String ev = eventName.toLowerCase(BA.cul);
		popup = new PopupMenu(ba.context, anchor);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				MenuItemWrapper w = new MenuItemWrapper();
				w.setObject(item);
				ba.raiseEvent(popup, ev + "_itemclicked", w);
				return true;
			}
		});
		popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
			public void onDismiss(PopupMenu menu) {
				ba.raiseEvent(popup, ev + "_closed");
			}
		});
	}

	public void AddMenuItem(int id, CharSequence title, Drawable icon) {
		MenuItem item = popup.getMenu().add(0, id, popup.getMenu().size(), title);
		if (icon != null)
			item.setIcon(icon);
	}

	public void Show() {
		popup.show();
	}
}
