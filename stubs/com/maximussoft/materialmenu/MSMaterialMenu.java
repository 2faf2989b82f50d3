// Stand-in for the MSMaterialMenu library (outside code that no registry serves): the "hamburger"
// home icon, a Drawable that draws three bars in the set colour and stroke.
package com.maximussoft.materialmenu;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

public class MSMaterialMenu {
	private MenuDrawable drawable;

	public void Initialize(BA ba, String eventName) {
		drawable = new MenuDrawable(ba.context.getResources().getDisplayMetrics().density);
	}

	public void setColor(int color) {
		drawable.paint.setColor(color);
		drawable.invalidateSelf();
	}

	/** Scale of the 24 dip icon and stroke width of the bars, in dip. */
	public void setScaleAndStroke(BA ba, int scale, int stroke) {
		drawable.size = Math.round(24 * scale * drawable.density);
		drawable.paint.setStrokeWidth(stroke * drawable.density);
		drawable.invalidateSelf();
	}

	public Drawable getDrawable() {
		return drawable;
	}

	private static class MenuDrawable extends Drawable {
		final float density;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int size;

		MenuDrawable(float density) {
			this.density = density;
			size = Math.round(24 * density);
			paint.setColor(0xffffffff);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2 * density);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			float pad = b.width() / 6f;
			float left = b.left + pad, right = b.right - pad;
			float gap = b.height() / 4f;
			for (int i = 1; i <= 3; i++) {
				float y = b.top + gap * i;
				canvas.drawLine(left, y, right, y, paint);
			}
		}

		@Override
		public int getIntrinsicWidth() {
			return size;
		}

		@Override
		public int getIntrinsicHeight() {
			return size;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
