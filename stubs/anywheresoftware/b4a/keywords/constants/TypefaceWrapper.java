package anywheresoftware.b4a.keywords.constants;

public class TypefaceWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.graphics.Typeface> {

}
