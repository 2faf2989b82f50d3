// Stand-in for the B4A runtime's LabelWrapper (outside code that no registry serves): a Label is an
// android TextView; Initialize creates it and wires the click events.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class LabelWrapper extends TextViewWrapper<TextView> {

	public void Initialize(BA ba, String eventName) {
		setObject(new TextView(ba.context));
		innerInitialize(ba, eventName);
	}
}
