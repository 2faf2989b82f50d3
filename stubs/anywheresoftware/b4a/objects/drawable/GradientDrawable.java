// Stand-in for the B4A runtime's GradientDrawable wrapper (outside code that no registry serves):
// wraps an android GradientDrawable made from an orientation and its colours.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.GradientDrawable.Orientation;

public class GradientDrawable extends anywheresoftware.b4a.AbsObjectWrapper<android.graphics.drawable.GradientDrawable> {

	public void Initialize(Orientation orientation, int[] colors) {
		setObject(new android.graphics.drawable.GradientDrawable(orientation, colors));
	}
}
