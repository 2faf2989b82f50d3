package anywheresoftware.b4a.objects;

public class ViewWrapper<T extends android.view.View> extends anywheresoftware.b4a.AbsObjectWrapper<T> {

}
