package anywheresoftware.b4a.keywords;

public class LayoutBuilder  {
	public static class ViewWrapperAndAnchor {}
}
