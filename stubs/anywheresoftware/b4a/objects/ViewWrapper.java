// Stand-in for the B4A runtime's ViewWrapper (outside code that no registry serves): the base of the
// view wrappers. It holds a real Android view, places it through its BALayout.LayoutParams and
// wires click / long click to the events `<name>_click` and `<name>_longclick`.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	/** Reset by each activity before it builds its wrappers. */
	public static int lastId;

	protected BA ba;
	protected String eventName;

	/**
	 * Wires the Android listeners of the events the module defines, raised on ba with the raw view
	 * as sender. Subclasses add their own events.
	 */
	protected void innerInitialize(final BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName == null ? "" : eventName.toLowerCase(BA.cul);
		final String ev = this.eventName;
		final View v = getObject();
		if (ev.length() == 0)
			return;
		if (ba.subExists(ev + "_click")) {
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ba.raiseEvent(view, ev + "_click");
				}
			});
		}
		if (ba.subExists(ev + "_longclick")) {
			v.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					ba.raiseEvent(view, ev + "_longclick");
					return true;
				}
			});
		}
	}

	/** The view's layout params, made BALayout ones when it has none yet. */
	protected ViewGroup.LayoutParams layoutParams() {
		View v = getObject();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			lp = new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(lp);
		}
		return lp;
	}

	public int getLeft() {
		ViewGroup.LayoutParams lp = layoutParams();
		if (lp instanceof BALayout.LayoutParams)
			return ((BALayout.LayoutParams) lp).left;
		if (lp instanceof ViewGroup.MarginLayoutParams)
			return ((ViewGroup.MarginLayoutParams) lp).leftMargin;
		return getObject().getLeft();
	}

	public void setLeft(int left) {
		ViewGroup.LayoutParams lp = layoutParams();
		if (lp instanceof BALayout.LayoutParams)
			((BALayout.LayoutParams) lp).left = left;
		else if (lp instanceof ViewGroup.MarginLayoutParams)
			((ViewGroup.MarginLayoutParams) lp).leftMargin = left;
		getObject().setLayoutParams(lp);
	}

	public int getTop() {
		ViewGroup.LayoutParams lp = layoutParams();
		if (lp instanceof BALayout.LayoutParams)
			return ((BALayout.LayoutParams) lp).top;
		if (lp instanceof ViewGroup.MarginLayoutParams)
			return ((ViewGroup.MarginLayoutParams) lp).topMargin;
		return getObject().getTop();
	}

	public void setTop(int top) {
		ViewGroup.LayoutParams lp = layoutParams();
		if (lp instanceof BALayout.LayoutParams)
			((BALayout.LayoutParams) lp).top = top;
		else if (lp instanceof ViewGroup.MarginLayoutParams)
			((ViewGroup.MarginLayoutParams) lp).topMargin = top;
		getObject().setLayoutParams(lp);
	}

	/** The set width; for MATCH_PARENT / WRAP_CONTENT the laid-out one. */
	public int getWidth() {
		ViewGroup.LayoutParams lp = layoutParams();
		return lp.width >= 0 ? lp.width : getObject().getWidth();
	}

	public void setWidth(int width) {
		ViewGroup.LayoutParams lp = layoutParams();
		lp.width = width;
		getObject().setLayoutParams(lp);
	}

	public int getHeight() {
		ViewGroup.LayoutParams lp = layoutParams();
		return lp.height >= 0 ? lp.height : getObject().getHeight();
	}

	public void setHeight(int height) {
		ViewGroup.LayoutParams lp = layoutParams();
		lp.height = height;
		getObject().setLayoutParams(lp);
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	/** Solid background colour. */
	public void setColor(int color) {
		getObject().setBackground(new ColorDrawable(color));
	}

	public Drawable getBackground() {
		return getObject().getBackground();
	}

	/** Any Drawable, e.g. a drawable wrapper's getObject(). */
	public void setBackground(Drawable drawable) {
		getObject().setBackground(drawable);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public boolean RequestFocus() {
		return getObject().requestFocus();
	}

	public void BringToFront() {
		View v = getObject();
		v.bringToFront();
		if (v.getParent() instanceof View)
			((View) v.getParent()).invalidate();
	}

	public void SendToBack() {
		View v = getObject();
		if (v.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) v.getParent();
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			parent.removeView(v);
			parent.addView(v, 0, lp);
		}
	}

	public void RemoveView() {
		View v = getObject();
		if (v.getParent() instanceof ViewGroup)
			((ViewGroup) v.getParent()).removeView(v);
	}

	/** Stretches the bitmap over the view's background. */
	public anywheresoftware.b4a.objects.drawable.BitmapDrawable SetBackgroundImageNew(android.graphics.Bitmap bitmap) {
		View v = getObject();
		android.graphics.drawable.BitmapDrawable bd = new android.graphics.drawable.BitmapDrawable(v.getResources(), bitmap);
		bd.setGravity(android.view.Gravity.FILL);
		v.setBackground(bd);
		anywheresoftware.b4a.objects.drawable.BitmapDrawable w = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
		w.setObject(bd);
		return w;
	}
}
