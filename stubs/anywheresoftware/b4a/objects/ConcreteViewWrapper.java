// Stand-in for the B4A runtime's ConcreteViewWrapper (outside code that no registry serves): a
// wrapper over any android.view.View, with the common members of ViewWrapper.
package anywheresoftware.b4a.objects;

public class ConcreteViewWrapper extends ViewWrapper<android.view.View> {
}
