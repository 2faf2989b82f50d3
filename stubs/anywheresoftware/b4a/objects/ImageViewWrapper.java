// Stand-in for the B4A runtime's ImageViewWrapper (outside code that no registry serves): an
// android ImageView whose picture is its background (SetBackgroundImageNew).
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {

	public void Initialize(BA ba, String eventName) {
		setObject(new ImageView(ba.context));
		innerInitialize(ba, eventName);
	}

	/** Gravity of the background bitmap (Gravity.FILL stretches it). */
	public void setGravity(int gravity) {
		Drawable d = getObject().getBackground();
		if (d instanceof android.graphics.drawable.BitmapDrawable) {
			((android.graphics.drawable.BitmapDrawable) d).setGravity(gravity);
			getObject().invalidate();
		}
	}

}
