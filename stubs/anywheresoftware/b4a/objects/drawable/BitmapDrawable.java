// Stand-in for the B4A runtime's BitmapDrawable wrapper (outside code that no registry serves):
// wraps an android BitmapDrawable.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

public class BitmapDrawable extends anywheresoftware.b4a.AbsObjectWrapper<android.graphics.drawable.BitmapDrawable> {

	public Bitmap getBitmap() {
		return getObject().getBitmap();
	}

	public void setGravity(int gravity) {
		getObject().setGravity(gravity);
	}
}
