package anywheresoftware.b4a.specci48.spdialogs;

public class MyCustomActivities  {

}
