package anywheresoftware.b4a.objects;

public class SocketWrapper extends anywheresoftware.b4a.AbsObjectWrapper<java.net.Socket> {

}
