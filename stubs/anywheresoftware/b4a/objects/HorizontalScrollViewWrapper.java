// Stand-in for the B4A runtime's HorizontalScrollViewWrapper (outside code that no registry
// serves): an android HorizontalScrollView holding one inner BALayout panel of the given width.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {

	public void Initialize(BA ba, int innerWidth, String eventName) {
		HorizontalScrollView sv = new HorizontalScrollView(ba.context);
		sv.addView(new BALayout(ba.context), new FrameLayout.LayoutParams(innerWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		setObject(sv);
		innerInitialize(ba, eventName);
	}

	/** The inner panel that holds the scrolled views. */
	public PanelWrapper getPanel() {
		PanelWrapper p = new PanelWrapper();
		p.setObject((ViewGroup) getObject().getChildAt(0));
		return p;
	}
}
