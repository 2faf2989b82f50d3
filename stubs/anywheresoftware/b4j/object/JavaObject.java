// Stand-in for B4A's JavaObject library (outside code that no registry serves): calls a named method
// of the wrapped object, or a static method of the wrapped class, by reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JavaObject extends AbsObjectWrapper<Object> {
	/** Wraps a class: RunMethod then calls its static methods. */
	public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
		setObject(Class.forName(className));
		return this;
	}

	public Object RunMethod(String name, Object[] args) throws Exception {
		Object target = getObject();
		Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
		int n = args == null ? 0 : args.length;
		for (Method m : cls.getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == n) {
				try {
					return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, args);
				} catch (InvocationTargetException e) {
					Throwable t = e.getCause();
					throw t instanceof Exception ? (Exception) t : new RuntimeException(t);
				}
			}
		}
		throw new NoSuchMethodException(cls.getName() + "." + name);
	}
}
