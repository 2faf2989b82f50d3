// Stand-in for the RichString library (outside code that no registry serves): RichString is a
// SpannableStringBuilder; the "2" methods style the text between each pair of a marker and drop
// the markers.
package anywheresoftware.b4a.agraham.richstring;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

public class RichStringBuilder {
	public static class RichString {
		private SpannableStringBuilder text;

		public void Initialize(CharSequence text) {
			this.text = new SpannableStringBuilder(text);
		}

		public CharSequence getObject() {
			return text;
		}

		public void Color2(int color, String marker) {
			markup(new ForegroundColorSpan(color), marker);
		}

		public void RelativeSize2(float proportion, String marker) {
			markup(new RelativeSizeSpan(proportion), marker);
		}

		/** style is a Typeface style (1 bold, 2 italic, 3 both). */
		public void Style2(int style, String marker) {
			markup(new StyleSpan(style), marker);
		}

		private void markup(Object span, String marker) {
			boolean first = true;
			while (true) {
				String s = text.toString();
				int start = s.indexOf(marker);
				if (start < 0)
					return;
				int end = s.indexOf(marker, start + marker.length());
				if (end < 0)
					return;
				text.delete(end, end + marker.length());
				text.delete(start, start + marker.length());
				Object sp = first ? span : copy(span);
				first = false;
				text.setSpan(sp, start, end - marker.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		/** A span object can be set once; the next marked range needs its own. */
		private static Object copy(Object span) {
			if (span instanceof ForegroundColorSpan)
				return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
			if (span instanceof RelativeSizeSpan)
				return new RelativeSizeSpan(((RelativeSizeSpan) span).getSizeChange());
			return new StyleSpan(((StyleSpan) span).getStyle());
		}
	}
}
