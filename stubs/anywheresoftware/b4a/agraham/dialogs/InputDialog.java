package anywheresoftware.b4a.agraham.dialogs;

public class InputDialog  {
	public static class DateDialog {}
	public static class TimeDialog {}
	public static class NumberDialog {}
}
