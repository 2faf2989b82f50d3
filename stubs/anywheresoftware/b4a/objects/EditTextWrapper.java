// Stand-in for the B4A runtime's EditTextWrapper (outside code that no registry serves): an android
// EditText; Initialize creates it (single line) and wires `<name>_textchanged(old, new)`,
// `<name>_enterpressed`, `<name>_focuschanged(hasFocus)` besides the click events.
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	public static final int INPUT_TYPE_TEXT = InputType.TYPE_CLASS_TEXT;
	public static final int INPUT_TYPE_NUMBERS = InputType.TYPE_CLASS_NUMBER;

	public void Initialize(BA ba, String eventName) {
		EditText et = new EditText(ba.context);
		et.setSingleLine(true);
		setObject(et);
		innerInitialize(ba, eventName);
	}

	@Override
	protected void innerInitialize(final BA ba, String eventName) {
		super.innerInitialize(ba, eventName);
		final String ev = this.eventName;
		final EditText et = getObject();
		if (ev.length() == 0)
			return;
		if (ba.subExists(ev + "_textchanged")) {
			et.addTextChangedListener(new TextWatcher() {
				private String old = "";

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					old = s.toString();
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					ba.raiseEvent(et, ev + "_textchanged", old, s.toString());
				}
			});
		}
		if (ba.subExists(ev + "_enterpressed")) {
			et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (event == null) {
						// an IME action (Done, Next, Go...): raise and let the default handling go on
						ba.raiseEvent(et, ev + "_enterpressed");
						return false;
					}
					// the Enter key: raise once, on key down, and consume both down and up
					if (event.getAction() == KeyEvent.ACTION_DOWN)
						ba.raiseEvent(et, ev + "_enterpressed");
					return true;
				}
			});
		}
		if (ba.subExists(ev + "_focuschanged")) {
			et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					ba.raiseEvent(et, ev + "_focuschanged", hasFocus);
				}
			});
		}
	}

	public void setHint(String hint) {
		getObject().setHint(hint);
	}

	public void setInputType(int inputType) {
		getObject().setInputType(inputType);
	}

	public void setPasswordMode(boolean password) {
		EditText et = getObject();
		if (password)
			et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		else
			et.setTransformationMethod(et.getMaxLines() == 1 ? SingleLineTransformationMethod.getInstance() : null);
	}

	/** Shows the Done action on the keyboard. */
	public void setForceDoneButton(boolean force) {
		getObject().setImeOptions(force ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_UNSPECIFIED);
	}

	public void setSelectionStart(int position) {
		getObject().setSelection(position);
	}
}
