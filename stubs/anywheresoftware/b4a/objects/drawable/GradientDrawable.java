package anywheresoftware.b4a.objects.drawable;

public class GradientDrawable extends anywheresoftware.b4a.AbsObjectWrapper<android.graphics.drawable.GradientDrawable> {

}
