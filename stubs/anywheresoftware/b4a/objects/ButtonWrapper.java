// Stand-in for the B4A runtime's ButtonWrapper (outside code that no registry serves): an android
// Button; Initialize creates it and wires the click events.
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends TextViewWrapper<Button> {

	public void Initialize(BA ba, String eventName) {
		setObject(new Button(ba.context));
		innerInitialize(ba, eventName);
	}
}
