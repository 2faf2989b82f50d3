package anywheresoftware.b4a.objects;

public class HorizontalScrollViewWrapper extends ViewWrapper<android.widget.HorizontalScrollView> {

}
