// Stand-in for the B4A runtime's Timer (outside code that no registry serves): while enabled it raises
// <EventName>_Tick on the module every interval, through the main looper.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
	private BA ba;
	private String eventName;
	private long interval;
	private boolean enabled;

	private final Runnable tick = new Runnable() {
		public void run() {
			if (!enabled)
				return;
			// the next tick is queued first, so the sub may stop or restart the timer
			BA.handler.postDelayed(this, interval);
			ba.raiseEvent2(Timer.this, false, eventName + "_tick", false);
		}
	};

	public void Initialize(BA ba, String eventName, long interval) {
		setEnabled(false);
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		this.interval = interval;
	}

	public void setEnabled(boolean value) {
		BA.handler.removeCallbacks(tick);
		enabled = value;
		if (value) {
			if (ba == null)
				throw new RuntimeException("Timer should first be initialized.");
			BA.handler.postDelayed(tick, interval);
		}
	}
}
