package anywheresoftware.b4a.keywords;

public class Regex  {
	public static class MatcherWrapper extends anywheresoftware.b4a.AbsObjectWrapper<java.util.regex.Matcher> {}
}
