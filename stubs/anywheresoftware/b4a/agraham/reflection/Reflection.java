// Stand-in for the Reflection library (outside code that no registry serves): java.lang.reflect
// calls on Target.
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class Reflection {
	public Object Target;

	public Context GetContext(BA ba) {
		return ba.context;
	}

	public Object GetStaticField(String className, String fieldName) throws Exception {
		Field f = Class.forName(className).getDeclaredField(fieldName);
		f.setAccessible(true);
		return f.get(null);
	}

	/** Calls Target's public method of that name without arguments. */
	public Object RunMethod(String method) throws Exception {
		Method m = Target.getClass().getMethod(method);
		return m.invoke(Target);
	}

	/** Calls Target's method with one argument, given as text and its type ("java.lang.int" for int). */
	public Object RunMethod2(String method, String arg, String type) throws Exception {
		Class<?> cls;
		Object value;
		switch (type) {
		case "java.lang.int": cls = int.class; value = Integer.parseInt(arg); break;
		case "java.lang.long": cls = long.class; value = Long.parseLong(arg); break;
		case "java.lang.float": cls = float.class; value = Float.parseFloat(arg); break;
		case "java.lang.double": cls = double.class; value = Double.parseDouble(arg); break;
		case "java.lang.boolean": cls = boolean.class; value = Boolean.parseBoolean(arg); break;
		case "java.lang.String": cls = String.class; value = arg; break;
		default: throw new IllegalArgumentException("Unsupported type: " + type);
		}
		Method m = Target.getClass().getMethod(method, cls);
		return m.invoke(Target, value);
	}
}
