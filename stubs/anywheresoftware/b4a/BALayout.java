// Stand-in for the B4A runtime's BALayout: a ViewGroup that places each child at absolute
// left, top, width and height (width / height may be MATCH_PARENT: fill the parent from the child's
// left / top, or WRAP_CONTENT).
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BALayout extends ViewGroup {
	private static float deviceScale = 1f;

	public BALayout(Context context) {
		super(context);
	}

	public static void setDeviceScale(float scale) {
		deviceScale = scale;
	}

	public static float getDeviceScale() {
		return deviceScale;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int left, top;

		public LayoutParams(int left, int top, int width, int height) {
			super(width, height);
			this.left = left;
			this.top = top;
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(0, 0, 0, 0);
	}

	/** Other layout params (e.g. from another parent) keep their size, and their margins as left / top. */
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		if (p instanceof MarginLayoutParams)
			return new LayoutParams(((MarginLayoutParams) p).leftMargin, ((MarginLayoutParams) p).topMargin, p.width, p.height);
		return new LayoutParams(0, 0, p.width, p.height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams own = getLayoutParams();
		int availW = available(widthMeasureSpec, own == null ? LayoutParams.MATCH_PARENT : own.width);
		int availH = available(heightMeasureSpec, own == null ? LayoutParams.MATCH_PARENT : own.height);
		int right = 0, bottom = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int left = 0, top = 0;
			if (lp instanceof LayoutParams) {
				left = ((LayoutParams) lp).left;
				top = ((LayoutParams) lp).top;
			}
			child.measure(childSpec(lp.width, availW < 0 ? -1 : Math.max(0, availW - left)),
					childSpec(lp.height, availH < 0 ? -1 : Math.max(0, availH - top)));
			right = Math.max(right, left + child.getMeasuredWidth());
			bottom = Math.max(bottom, top + child.getMeasuredHeight());
		}
		setMeasuredDimension(ownSize(widthMeasureSpec, own == null ? LayoutParams.MATCH_PARENT : own.width, right),
				ownSize(heightMeasureSpec, own == null ? LayoutParams.MATCH_PARENT : own.height, bottom));
	}

	/** The room this layout gives its children on one side; -1 when unbounded. */
	private static int available(int spec, int lpSize) {
		int mode = MeasureSpec.getMode(spec);
		if (mode == MeasureSpec.EXACTLY)
			return MeasureSpec.getSize(spec);
		if (lpSize >= 0)
			return lpSize;
		if (mode == MeasureSpec.AT_MOST)
			return MeasureSpec.getSize(spec);
		return -1;
	}

	private static int childSpec(int size, int room) {
		if (size >= 0)
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		if (room < 0)
			return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		if (size == LayoutParams.MATCH_PARENT)
			return MeasureSpec.makeMeasureSpec(room, MeasureSpec.EXACTLY);
		return MeasureSpec.makeMeasureSpec(room, MeasureSpec.AT_MOST);
	}

	/** Exact spec: its size; a set size: that size (e.g. a scroll view's inner panel); else the content. */
	private static int ownSize(int spec, int lpSize, int content) {
		int mode = MeasureSpec.getMode(spec);
		int size = MeasureSpec.getSize(spec);
		if (mode == MeasureSpec.EXACTLY)
			return size;
		if (lpSize >= 0)
			return lpSize;
		if (mode == MeasureSpec.AT_MOST)
			return lpSize == LayoutParams.MATCH_PARENT ? size : Math.min(size, content);
		return content;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int left = 0, top = 0;
			if (lp instanceof LayoutParams) {
				left = ((LayoutParams) lp).left;
				top = ((LayoutParams) lp).top;
			}
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}
