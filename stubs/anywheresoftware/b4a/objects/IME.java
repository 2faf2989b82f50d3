// Stand-in for the B4A IME library (outside code that no registry serves): soft keyboard through
// InputMethodManager, `<event>_heightchanged(newHeight, oldHeight)` from the window's content size,
// and an input filter keeping only accepted characters.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class IME {
	private String eventName;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public void ShowKeyboard(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public void HideKeyboard(BA ba) {
		View v = ba.activity == null ? null : ba.activity.getCurrentFocus();
		if (v == null)
			v = ba.vg;
		InputMethodManager imm = (InputMethodManager) ba.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/** Raises `<event>_heightchanged(newHeight, oldHeight)` when the window's content height changes. */
	public void AddHeightChangedEvent(final BA ba) {
		View content = ba.activity == null ? null : ba.activity.getWindow().getDecorView().findViewById(android.R.id.content);
		if (content == null)
			content = ba.vg;
		final String ev = eventName + "_heightchanged";
		content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				int h = bottom - top, oldH = oldBottom - oldTop;
				if (h != oldH && oldH > 0)
					ba.raiseEvent(null, ev, h, oldH);
			}
		});
	}

	/** Sets the input type and keeps only the accepted characters of what is typed. */
	public void SetCustomFilter(EditText editText, int inputType, final String acceptedChars) {
		editText.setInputType(inputType);
		editText.setFilters(new InputFilter[] { new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder sb = new StringBuilder();
				boolean changed = false;
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (acceptedChars.indexOf(c) >= 0)
						sb.append(c);
					else
						changed = true;
				}
				return changed ? sb.toString() : null;
			}
		} });
	}
}
