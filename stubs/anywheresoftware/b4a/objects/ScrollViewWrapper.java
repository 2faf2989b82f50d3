// Stand-in for the B4A runtime's ScrollViewWrapper (outside code that no registry serves): an
// android ScrollView holding one inner BALayout panel of the given height (getPanel).
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {

	public void Initialize(BA ba, int innerHeight) {
		ScrollView sv = new ScrollView(ba.context);
		sv.addView(new BALayout(ba.context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, innerHeight));
		setObject(sv);
		innerInitialize(ba, "");
	}

	/** The inner panel that holds the scrolled views. */
	public PanelWrapper getPanel() {
		PanelWrapper p = new PanelWrapper();
		p.setObject((ViewGroup) getObject().getChildAt(0));
		return p;
	}

	public void setScrollPosition(int y) {
		final ScrollView sv = getObject();
		final int pos = y;
		sv.scrollTo(0, pos);
		// once laid out again (the inner panel may just have grown) the position is applied again
		sv.post(new Runnable() {
			public void run() {
				sv.scrollTo(0, pos);
			}
		});
	}

	/** Scrolls to the bottom (true) or the top (false). */
	public void FullScroll(boolean bottom) {
		final ScrollView sv = getObject();
		final int direction = bottom ? View.FOCUS_DOWN : View.FOCUS_UP;
		sv.fullScroll(direction);
		sv.post(new Runnable() {
			public void run() {
				sv.fullScroll(direction);
			}
		});
	}
}
