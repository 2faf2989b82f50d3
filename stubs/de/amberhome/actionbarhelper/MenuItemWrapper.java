// Stand-in for the AHActionBar library's MenuItemWrapper (outside code that no registry serves):
// wraps an android MenuItem.
package de.amberhome.actionbarhelper;

import android.view.MenuItem;

public class MenuItemWrapper {
	private MenuItem item;

	public void setObject(MenuItem item) {
		this.item = item;
	}

	public int getId() {
		return item.getItemId();
	}
}
