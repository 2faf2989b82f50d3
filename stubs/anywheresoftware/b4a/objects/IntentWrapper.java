// Stand-in for the B4A runtime's Intent type (outside code that no registry serves): holds the Android
// Intent a service was started with.
package anywheresoftware.b4a.objects;

public class IntentWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.content.Intent> {
}
