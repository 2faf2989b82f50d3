package anywheresoftware.b4a.objects;

public class ActivityWrapper extends ViewWrapper<anywheresoftware.b4a.BALayout> {

}
