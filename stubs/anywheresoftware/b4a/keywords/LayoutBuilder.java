// Stand-in for the B4A runtime's LayoutBuilder (outside code that no registry serves): the
// designer's auto-scale that the layouts' designer scripts (LS_*) run after LoadLayout.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
	private static double scaleRate;

	/** One view of a loaded layout. */
	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/**
	 * Scales left, top, width, height and text size of every view by 1 + rate * (factor - 1), where
	 * factor is the real display's diagonal in dip over the 320 x 480 dip standard one.
	 */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		double w = dm.widthPixels / dm.density, h = dm.heightPixels / dm.density;
		double factor = Math.sqrt((w * w + h * h) / (320.0 * 320.0 + 480.0 * 480.0));
		double s = 1 + scaleRate * (factor - 1);
		for (ViewWrapperAndAnchor va : views.values()) {
			ViewWrapper<?> vw = va.vw;
			vw.setLeft((int) Math.round(vw.getLeft() * s));
			vw.setTop((int) Math.round(vw.getTop() * s));
			View v = vw.getObject();
			int lw = v.getLayoutParams().width, lh = v.getLayoutParams().height;
			if (lw >= 0)
				vw.setWidth((int) Math.round(lw * s));
			if (lh >= 0)
				vw.setHeight((int) Math.round(lh * s));
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tv.getTextSize() * s));
			}
		}
	}
}
