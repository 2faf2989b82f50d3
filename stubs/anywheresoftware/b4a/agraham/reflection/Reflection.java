package anywheresoftware.b4a.agraham.reflection;

public class Reflection  {

}
