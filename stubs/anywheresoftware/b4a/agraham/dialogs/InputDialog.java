// Stand-in for the InputDialog library's dialogs (outside code that no registry serves): modal alerts
// holding a real DatePicker, TimePicker or number field; Show returns the DialogResponse pressed.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

public class InputDialog {

	/** A date chosen on a DatePicker; month is 1 to 12. */
	public static class DateDialog {
		private int year, month, day;

		public DateDialog() {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH) + 1;
			day = c.get(Calendar.DAY_OF_MONTH);
		}

		public void setYear(int year) {
			this.year = year;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public void setDayOfMonth(int day) {
			this.day = day;
		}

		public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
			Activity a = Msgbox.activityOf(ba);
			DatePicker picker = a == null ? null : new DatePicker(a);
			if (picker != null)
				picker.updateDate(year, month - 1, day);
			int res = Msgbox.ask(ba, title, message, picker, icon, positive, cancel, negative);
			if (res == DialogResponse.POSITIVE && picker != null) {
				picker.clearFocus();
				year = picker.getYear();
				month = picker.getMonth() + 1;
				day = picker.getDayOfMonth();
			}
			return res;
		}

		/** The chosen day at 00:00 local time. */
		public long getDateTicks() {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(year, month - 1, day);
			return c.getTimeInMillis();
		}
	}

	/** A time of day chosen on a TimePicker. */
	public static class TimeDialog {
		private int hour, minute;

		public void setHour(int hour) {
			this.hour = hour;
		}

		public void setMinute(int minute) {
			this.minute = minute;
		}

		public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
			Activity a = Msgbox.activityOf(ba);
			TimePicker picker = a == null ? null : new TimePicker(a);
			if (picker != null) {
				picker.setIs24HourView(true);
				picker.setHour(hour);
				picker.setMinute(minute);
			}
			int res = Msgbox.ask(ba, title, message, picker, icon, positive, cancel, negative);
			if (res == DialogResponse.POSITIVE && picker != null) {
				picker.clearFocus();
				hour = picker.getHour();
				minute = picker.getMinute();
			}
			return res;
		}

		/** The chosen time of day, today, in local time (so DateTime.Time shows it as chosen). */
		public long getTimeTicks() {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			return c.getTimeInMillis();
		}
	}

	/**
	 * A number typed into a numeric field of at most Digits digits. Number holds the digits as an
	 * integer; Decimal of them are shown after the decimal point.
	 */
	public static class NumberDialog {
		private int number, digits = 5, decimal;
		private boolean showSign;

		public void setNumber(int number) {
			this.number = number;
		}

		public int getNumber() {
			return number;
		}

		public void setDigits(int digits) {
			this.digits = digits;
		}

		public void setDecimal(int decimal) {
			this.decimal = decimal;
		}

		public void setShowSign(boolean showSign) {
			this.showSign = showSign;
		}

		public int Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
			Activity a = Msgbox.activityOf(ba);
			EditText field = null;
			if (a != null) {
				field = new EditText(a);
				int type = InputType.TYPE_CLASS_NUMBER;
				if (decimal > 0)
					type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
				if (showSign)
					type |= InputType.TYPE_NUMBER_FLAG_SIGNED;
				field.setInputType(type);
				field.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(digits + (decimal > 0 ? 1 : 0) + (showSign ? 1 : 0)) });
				field.setText(BigDecimal.valueOf(number, decimal).toPlainString());
				field.setSelectAllOnFocus(true);
			}
			int res = Msgbox.ask(ba, title, "", field, icon, positive, cancel, negative);
			if (res == DialogResponse.POSITIVE && field != null) {
				String text = field.getText().toString().trim();
				try {
					number = text.length() == 0 ? 0
							: new BigDecimal(text).movePointRight(decimal).setScale(0, RoundingMode.HALF_UP).intValueExact();
				} catch (NumberFormatException | ArithmeticException e) {
					BA.LogInfo("NumberDialog: not a number: " + text);
				}
			}
			return res;
		}
	}
}
