// Stand-in for the XmlLayoutBuilder library (outside code that no registry serves): looks up the
// app's resources by name.
package anywheresoftware.b4a.object;

import android.content.Context;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

public class XmlLayoutBuilder {

	/** The drawable resource of that name (res/drawable/<name>.*). */
	public Drawable GetDrawable(String name) {
		Context ctx = BA.applicationContext;
		int id = ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
		if (id == 0)
			throw new RuntimeException("Drawable not found: " + name);
		return ctx.getResources().getDrawable(id, ctx.getTheme());
	}
}
