// Stand-in for the charcounter class module (outside code that no registry serves): a small label
// under an EditText that counts its characters and keeps the text within a maximum length.
package njdude.charcounter.sample;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

/**
 * _initialize(ba, parent, edit, maxChars, mode, align, suffix): the counter label goes into parent
 * (a panel or the activity, which may hold the edit text at any depth) just under the edit text.
 * mode "A" shows the characters typed ("12/30"), "D" the characters left ("18"); align "L" or "R"
 * puts the count at the edit's left or right edge; suffix is added after the count.
 * _update(old, new) is meant for the edit's TextChanged event: a text longer than maxChars is cut to
 * maxChars, and the count is updated (and shown while the edit text has the focus). _setvisible
 * shows or hides the label.
 */
public class charcounter extends B4AClass.ImplB4AClass {
	public PanelWrapper _parent = null;
	public EditTextWrapper _edit = null;
	public LabelWrapper _lbl = null;
	public int _maxchars = 0;
	public String _mode = "";
	public String _align = "";
	public String _suffix = "";

	public String _initialize(BA _ba, PanelWrapper _parentpanel, EditTextWrapper _edittext, int _max, String _countmode,
			String _alignment, String _text) throws Exception {
		ba = new BA(_ba, this, null, "njdude.charcounter.sample.charcounter");
		_parent = _parentpanel;
		_edit = _edittext;
		_maxchars = _max;
		_mode = _countmode;
		_align = _alignment;
		_suffix = _text;
		_lbl = new LabelWrapper();
		_lbl.Initialize(ba, "");
		_lbl.setTextSize(10);
		_lbl.setTextColor(_edit.getTextColor());
		_lbl.setGravity(("R".equalsIgnoreCase(_align) ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
		_parent.AddView(_lbl.getObject(), 0, 0, _edit.getWidth() > 0 ? _edit.getWidth() : 1, ViewGroup.LayoutParams.WRAP_CONTENT);
		_place();
		_showcount(_edit.getText().length());
		return "";
	}

	/**
	 * Cuts the text to maxChars and shows the count while the edit text has the focus. Before
	 * _initialize there is no edit text to count.
	 */
	public String _update(String _old, String _new) throws Exception {
		if (_edit == null)
			return "";
		if (_new.length() > _maxchars) {
			_edit.setText(_new.substring(0, _maxchars));
			_edit.setSelectionStart(_maxchars);
		}
		_place();
		_showcount(_edit.getText().length());
		if (_edit.getObject().hasFocus()) {
			_lbl.setVisible(true);
			_lbl.BringToFront();
		}
		return "";
	}

	public String _setvisible(boolean _visible) throws Exception {
		_lbl.setVisible(_visible);
		return "";
	}

	private void _showcount(int _count) {
		String s = "D".equalsIgnoreCase(_mode) ? String.valueOf(_maxchars - _count) : _count + "/" + _maxchars;
		_lbl.setText(s + _suffix);
	}

	/** Puts the label just under the edit text, in the parent's coordinates. */
	private void _place() {
		View e = _edit.getObject();
		View p = _parent.getObject();
		int left = _edit.getLeft(), top = _edit.getTop();
		if (e.getParent() != p && e.isAttachedToWindow() && p.isAttachedToWindow()) {
			int[] a = new int[2], b = new int[2];
			e.getLocationInWindow(a);
			p.getLocationInWindow(b);
			left = a[0] - b[0];
			top = a[1] - b[1];
		}
		_lbl.setLeft(left);
		_lbl.setTop(top + _edit.getHeight());
		if (_edit.getWidth() > 0)
			_lbl.setWidth(_edit.getWidth());
	}
}
