package anywheresoftware.b4a.keywords.constants;

public class Gravity  {

}
