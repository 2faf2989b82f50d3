// Stand-in for the B4A runtime's Map (outside code that no registry serves): wraps an insertion-ordered
// LinkedHashMap.
package anywheresoftware.b4a.objects.collections;

import java.util.Iterator;

public class Map extends anywheresoftware.b4a.AbsObjectWrapper<anywheresoftware.b4a.objects.collections.Map.MyMap> {
	public static class MyMap extends java.util.LinkedHashMap<Object, Object> {}

	public void Initialize() {
		setObject(new MyMap());
	}

	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public Object GetDefault(Object key, Object defaultValue) {
		MyMap m = getObject();
		return m.containsKey(key) ? m.get(key) : defaultValue;
	}

	public boolean ContainsKey(Object key) {
		return getObject().containsKey(key);
	}

	public Object Remove(Object key) {
		return getObject().remove(key);
	}

	public void Clear() {
		getObject().clear();
	}

	public int getSize() {
		return getObject().size();
	}

	public Object GetKeyAt(int index) {
		return entryAt(index).getKey();
	}

	public Object GetValueAt(int index) {
		return entryAt(index).getValue();
	}

	private java.util.Map.Entry<Object, Object> entryAt(int index) {
		Iterator<java.util.Map.Entry<Object, Object>> it = getObject().entrySet().iterator();
		for (int i = 0; i < index; i++)
			it.next();
		return it.next();
	}
}
