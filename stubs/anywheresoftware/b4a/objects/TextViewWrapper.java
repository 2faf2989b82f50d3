// Stand-in for the B4A runtime's TextViewWrapper (outside code that no registry serves): the text
// members shared by labels, buttons and edit texts, handed on to the wrapped android TextView.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.util.TypedValue;

public class TextViewWrapper<T extends android.widget.TextView> extends ViewWrapper<T> {

	public String getText() {
		return getObject().getText().toString();
	}

	public void setText(CharSequence text) {
		getObject().setText(text);
	}

	public int getTextColor() {
		return getObject().getCurrentTextColor();
	}

	public void setTextColor(int color) {
		getObject().setTextColor(color);
	}

	/** Text size in sp. */
	public float getTextSize() {
		T v = getObject();
		return v.getTextSize() / v.getResources().getDisplayMetrics().scaledDensity;
	}

	/** Text size in sp. */
	public void setTextSize(float size) {
		getObject().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setGravity(int gravity) {
		getObject().setGravity(gravity);
	}

	public void setTypeface(Typeface typeface) {
		getObject().setTypeface(typeface);
	}
}
