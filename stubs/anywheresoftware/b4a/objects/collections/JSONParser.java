package anywheresoftware.b4a.objects.collections;

public class JSONParser  {
	public static class JSONGenerator {}
}
