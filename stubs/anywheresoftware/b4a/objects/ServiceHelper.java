package anywheresoftware.b4a.objects;

public class ServiceHelper  {
	public static class StarterHelper {}
}
