package anywheresoftware.b4a.objects;

public class StdActionBar  {

}
