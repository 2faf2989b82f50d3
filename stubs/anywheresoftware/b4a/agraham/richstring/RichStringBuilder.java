package anywheresoftware.b4a.agraham.richstring;

public class RichStringBuilder  {
	public static class RichString {}
}
