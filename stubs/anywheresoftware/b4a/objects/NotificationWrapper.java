package anywheresoftware.b4a.objects;

public class NotificationWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.app.Notification.Builder> {

}
