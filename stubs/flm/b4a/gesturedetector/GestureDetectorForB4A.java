// Stand-in for the GestureDetector library (outside code that no registry serves): an android
// GestureDetector on a view. Every touch raises `<event>_ontouch(action, x, y, motionEvent)`; a drag
// raises `<event>_ondrag(deltaX, deltaY, motionEvent)` with the finger's move since the last one.
package flm.b4a.gesturedetector;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;

public class GestureDetectorForB4A {

	public void SetOnGestureListener(final BA ba, View view, String eventName) {
		final String ev = eventName.toLowerCase(BA.cul);
		final float[] last = new float[2];
		final GestureDetector detector = new GestureDetector(ba.context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				last[0] = e.getRawX();
				last[1] = e.getRawY();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// raw screen coordinates: the view may move under the finger while dragged
				float dx = e2.getRawX() - last[0], dy = e2.getRawY() - last[1];
				last[0] = e2.getRawX();
				last[1] = e2.getRawY();
				ba.raiseEvent(null, ev + "_ondrag", dx, dy, e2);
				return true;
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				ba.raiseEvent(v, ev + "_ontouch", event.getAction(), event.getX(), event.getY(), event);
				detector.onTouchEvent(event);
				return true;
			}
		});
	}
}
