// Stand-in for the B4A JSON library (outside code that no registry serves): parses and writes JSON
// through org.json; objects become Map.MyMap, arrays java.util.List.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import anywheresoftware.b4a.AbsObjectWrapper;

public class JSONParser {
	private JSONTokener tokener;

	public void Initialize(String text) {
		tokener = new JSONTokener(text);
	}

	/** Reads the next value, which must be an object. */
	public Map NextObject() throws JSONException {
		Object v = tokener.nextValue();
		if (!(v instanceof JSONObject))
			throw new JSONException("JSON object expected, found: " + v);
		Map m = new Map();
		m.setObject((Map.MyMap) fromJson(v));
		return m;
	}

	/** Reads the next value, which must be an array. */
	@SuppressWarnings("unchecked")
	public List NextArray() throws JSONException {
		Object v = tokener.nextValue();
		if (!(v instanceof JSONArray))
			throw new JSONException("JSON array expected, found: " + v);
		List l = new List();
		l.setObject((java.util.List<Object>) fromJson(v));
		return l;
	}

	static Object fromJson(Object v) throws JSONException {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			Map.MyMap m = new Map.MyMap();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				m.put(k, fromJson(o.get(k)));
			}
			return m;
		}
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			ArrayList<Object> l = new ArrayList<Object>(a.length());
			for (int i = 0; i < a.length(); i++)
				l.add(fromJson(a.get(i)));
			return l;
		}
		return v == JSONObject.NULL ? null : v;
	}

	public static class JSONGenerator {
		private Object root;

		public void Initialize(Map map) throws JSONException {
			root = toJson(map.getObject());
		}

		public void Initialize2(List list) throws JSONException {
			root = toJson(list.getObject());
		}

		public String ToString() {
			return root.toString();
		}

		public String ToPrettyString(int indent) throws JSONException {
			return root instanceof JSONObject ? ((JSONObject) root).toString(indent) : ((JSONArray) root).toString(indent);
		}

		static Object toJson(Object v) throws JSONException {
			if (v instanceof AbsObjectWrapper)
				v = ((AbsObjectWrapper<?>) v).getObjectOrNull();
			if (v instanceof java.util.Map) {
				JSONObject o = new JSONObject();
				for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) v).entrySet())
					o.put(String.valueOf(e.getKey()), toJson(e.getValue()));
				return o;
			}
			if (v instanceof java.util.Collection || v instanceof Object[]) {
				JSONArray a = new JSONArray();
				Iterable<?> items = v instanceof Object[] ? java.util.Arrays.asList((Object[]) v) : (java.util.Collection<?>) v;
				for (Object item : items)
					a.put(toJson(item));
				return a;
			}
			if (v == null)
				return JSONObject.NULL;
			if (v instanceof Number || v instanceof Boolean || v instanceof String)
				return v;
			return String.valueOf(v);
		}
	}
}
