package anywheresoftware.b4a.net;

public class FTPWrapper {
}
