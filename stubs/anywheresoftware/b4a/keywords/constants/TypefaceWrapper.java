// Stand-in for the B4A runtime's Typeface keyword (outside code that no registry serves): Android's typefaces.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

public class TypefaceWrapper extends anywheresoftware.b4a.AbsObjectWrapper<Typeface> {
	public static final Typeface DEFAULT = Typeface.DEFAULT;
	public static final Typeface DEFAULT_BOLD = Typeface.DEFAULT_BOLD;
}
