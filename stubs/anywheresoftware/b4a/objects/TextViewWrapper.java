package anywheresoftware.b4a.objects;

public class TextViewWrapper<T extends android.widget.TextView> extends ViewWrapper<T> {

}
