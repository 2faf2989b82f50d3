package anywheresoftware.b4a.objects.collections;

public class Map extends anywheresoftware.b4a.AbsObjectWrapper<anywheresoftware.b4a.objects.collections.Map.MyMap> {
	public static class MyMap extends java.util.LinkedHashMap<Object, Object> {}
}
