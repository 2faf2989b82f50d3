// Stand-in for the B4A runtime's Exception type (outside code that no registry serves): wraps the last
// exception caught by a module and hands on its own message.
package anywheresoftware.b4a.objects;

public class B4AException extends anywheresoftware.b4a.AbsObjectWrapper<Exception> {
	/** The exception's own message; "" when there is no exception or it has no message. */
	public String getMessage() {
		Exception e = getObjectOrNull();
		if (e == null || e.getMessage() == null)
			return "";
		return e.getMessage();
	}
}
