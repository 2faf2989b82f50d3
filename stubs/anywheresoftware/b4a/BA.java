// Stand-in for the B4A runtime's BA class (outside code that no registry serves): the module's
// context and its event dispatch. Events are found by name: loadHtSubs records a module's `_name`
// methods and raiseEvent* calls `_` + the lower-cased event name.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	/** The app's package, whose R classes code reads by reflection (e.g. packageName + ".R$drawable"). */
	public static String packageName;
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	/** Sender of the event being raised; read by Common.Sender. */
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

	public final Context context;
	public final Activity activity;
	public final BALayout vg;
	public Service service;
	public final String className;
	public final SharedProcessBA sharedProcessBA;
	public HashMap<String, Method> htSubs;
	/**
	 * Instance that class-module events are raised on; null for static (activity and service) modules.
	 * A sub that the instance calls with CallSub sees it as Sender.
	 */
	public final Object eventsTarget;

	public interface SubDelegator {
		Object SubNotFound = new Object();
		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		public Exception lastException;
		boolean paused = true;
		/**
		 * True while activity_create runs. Events that a modal dialog's loop dispatches meanwhile wait in
		 * deferred until create has returned.
		 */
		boolean creating;
		final java.util.ArrayList<Runnable> deferred = new java.util.ArrayList<Runnable>();
		final HashMap<Integer, IOnActivityResult> onActivityResults = new HashMap<Integer, IOnActivityResult>();
	}

	public interface IOnActivityResult {
		void ResultArrived(int resultCode, Intent intent);
	}

	/** Activity and service modules: the process BA (processBA null) or the activity's BA. */
	public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
		if (applicationContext == null)
			applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		packageName = context.getPackageName();
		this.context = context;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.vg = vg;
		this.className = className;
		this.eventsTarget = null;
		if (processBA == null) {
			sharedProcessBA = new SharedProcessBA();
		} else {
			sharedProcessBA = processBA.sharedProcessBA;
			htSubs = processBA.htSubs;
		}
	}

	/** Class modules: events go to the instance. */
	public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
		this.context = parent.context;
		this.activity = parent.activity;
		this.vg = parent.vg;
		this.className = className;
		this.sharedProcessBA = parent.sharedProcessBA;
		this.eventsTarget = eventsTarget;
		this.htSubs = htSubs;
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_")) {
				m.setAccessible(true);
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
			}
		}
	}

	public boolean subExists(String sub) {
		return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
	}

	/** The BA whose activity is in front: this one, or the activity BA shared from the process BA. */
	public BA getActivityBA() {
		if (activity != null)
			return this;
		return sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, final String event, final boolean throwErrorIfMissing,
			final Object... params) {
		if (htSubs == null)
			return null;
		Method m = htSubs.get(event.toLowerCase(cul));
		if (m == null) {
			if (throwErrorIfMissing)
				throw new RuntimeException("Sub " + event + " was not found.");
			return null;
		}
		// A paused activity ignores events, and so does one whose activity_create is running (its views
		// are still being built), except the queued ones that a modal dialog's loop dispatches: those
		// wait until create has returned. An activity back in front before activity_resume is raised
		// (mostCurrent set again) gets its events. A create that loops on DoEvents waiting for a Timer
		// (imprimir) gets the events that loop dispatches.
		if (!allowDuringPause && eventsTarget == null && service == null && sharedProcessBA.paused
				&& isActivityModule() && !(sharedProcessBA.creating && Msgbox.inDoEvents)) {
			if (sharedProcessBA.creating && Msgbox.loopDepth > 0) {
				final Object s = sender;
				sharedProcessBA.deferred.add(new Runnable() {
					public void run() {
						raiseEvent2(s, false, event, throwErrorIfMissing, params);
					}
				});
				return null;
			}
			if (sharedProcessBA.creating || !isActivityInFront()) {
				LogInfo("ignoring event: " + event);
				return null;
			}
		}
		boolean create = eventsTarget == null && "activity_create".equals(event.toLowerCase(cul));
		if (create)
			sharedProcessBA.creating = true;
		Object previous = senderHolder.get();
		senderHolder.set(sender);
		try {
			Object target = Modifier.isStatic(m.getModifiers()) ? null : eventsTarget;
			return m.invoke(target, fitArguments(m.getParameterTypes(), params));
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			if (t instanceof Error)
				throw (Error) t;
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			senderHolder.set(previous);
			if (create) {
				sharedProcessBA.creating = false;
				for (Runnable r : sharedProcessBA.deferred)
					handler.post(r);
				sharedProcessBA.deferred.clear();
			}
		}
	}

	/** The arguments cut or padded (null, or zero/false for primitives) to the sub's parameter count. */
	private static Object[] fitArguments(Class<?>[] types, Object[] params) {
		Object[] args = params == null ? new Object[0] : params;
		if (types.length == args.length)
			return args;
		Object[] fitted = java.util.Arrays.copyOf(args, types.length);
		for (int i = args.length; i < types.length; i++) {
			if (types[i] == boolean.class)
				fitted[i] = false;
			else if (types[i] == char.class)
				fitted[i] = (char) 0;
			else if (types[i].isPrimitive())
				fitted[i] = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(types[i], 1), 0);
		}
		return fitted;
	}

	private Class<?> moduleClass() {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private boolean isActivityModule() {
		Class<?> cls = moduleClass();
		return cls != null && Activity.class.isAssignableFrom(cls);
	}

	/**
	 * An activity module is in front while its static mostCurrent is set (from onCreate/onResume until
	 * onPause), even before the paused flag is cleared after activity_create or activity_resume.
	 */
	private boolean isActivityInFront() {
		try {
			java.lang.reflect.Field f = moduleClass().getDeclaredField("mostCurrent");
			f.setAccessible(true);
			return f.get(null) != null;
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, false, params);
			}
		});
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
			final boolean throwErrorIfMissing, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, throwErrorIfMissing, params);
			}
		});
	}

	/** Runs the module's hook sub of that name, if it has one; true when the hook consumed the call. */
	public boolean runHook(String hook, Object target, Object[] args) {
		if (!subExists(hook))
			return false;
		return Boolean.TRUE.equals(raiseEvent2(target, true, hook, false, args));
	}

	public void setActivityPaused(boolean value) {
		sharedProcessBA.paused = value;
	}

	public boolean isActivityPaused() {
		return sharedProcessBA.paused;
	}

	public void startActivityForResult(IOnActivityResult callback, Intent intent) {
		BA aba = getActivityBA();
		int requestCode = (intent.hashCode() & 0xffff) + 1;
		sharedProcessBA.onActivityResults.put(requestCode, callback);
		aba.activity.startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		IOnActivityResult callback = sharedProcessBA.onActivityResults.remove(requestCode);
		if (callback != null)
			callback.ResultArrived(resultCode, data);
	}

	public void setLastException(Exception e) {
		sharedProcessBA.lastException = e;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String message) {
		Log.i("B4A", message);
	}

	public static String NumberToString(double value) {
		if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15)
			return Long.toString((long) value);
		String s = Double.toString(value);
		if (s.indexOf('E') >= 0 && !Double.isNaN(value) && !Double.isInfinite(value))
			s = new BigDecimal(s).stripTrailingZeros().toPlainString();
		return s;
	}

	public static String NumberToString(float value) {
		return NumberToString(Double.parseDouble(Float.toString(value)));
	}

	public static String NumberToString(int value) {
		return Integer.toString(value);
	}

	public static String NumberToString(long value) {
		return Long.toString(value);
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Double || o instanceof Float)
			return NumberToString(((Number) o).doubleValue());
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		if (o instanceof CharSequence)
			return (CharSequence) o;
		return ObjectToString(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Character)
			return (Character) o;
		if (o instanceof Boolean)
			throw new NumberFormatException("Boolean is not a number");
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static char ObjectToChar(Object o) {
		if (o instanceof Character)
			return (Character) o;
		if (o instanceof Number)
			return (char) ((Number) o).intValue();
		return String.valueOf(o).charAt(0);
	}

	/** Index of the first value equal to o (numbers compared by value), -1 for none: the Select Case of B4A. */
	public static int switchObjectToInt(Object o, Object... values) {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (o instanceof Number && v instanceof Number) {
				if (((Number) o).doubleValue() == ((Number) v).doubleValue())
					return i;
			} else if (o instanceof Number || v instanceof Number) {
				try {
					if (ObjectToNumber(o) == ObjectToNumber(v))
						return i;
				} catch (NumberFormatException e) {
					// not numeric: no match
				}
			} else if (o == null ? v == null : o.equals(v) || String.valueOf(o).equals(String.valueOf(v))) {
				return i;
			}
		}
		return -1;
	}

	public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
		return Enum.valueOf(cls, name);
	}
}
