// Stand-in for the B4A runtime's Common keywords (outside code that no registry serves): the static
// keyword methods (dialogs, conversions, screen sizes, starting modules) and the constant holders.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	/** The display's scale (1 for 160 dpi). */
	public static float Density = Resources.getSystem().getDisplayMetrics().density;

	public static final Colors Colors = new Colors();
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	public static final DateTime DateTime = new DateTime();
	public static final Gravity Gravity = new Gravity();
	public static final TypefaceWrapper Typeface = new TypefaceWrapper();
	public static final KeyCodes KeyCodes = new KeyCodes();
	public static final DialogResponse DialogResponse = new DialogResponse();
	public static final Regex Regex = new Regex();
	public static final Bit Bit = new Bit();

	/** The Bit keyword: bitwise operations. */
	public static class Bit {
		public static int Or(int a, int b) {
			return a | b;
		}
	}

	private static ProgressDialog progressDialog;

	// ---- dialogs and messages

	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		Msgbox.ask(ba, title, message, null, null, "OK", "", "");
	}

	/** Shows the message with up to three buttons ("" leaves one out); returns the DialogResponse pressed. */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			Bitmap icon, BA ba) {
		return Msgbox.ask(ba, title, message, null, icon, positive, cancel, negative);
	}

	public static void DoEvents() {
		Msgbox.doEvents();
	}

	public static void ProgressDialogShow(BA ba, CharSequence text) {
		ProgressDialogHide();
		Activity a = Msgbox.activityOf(ba);
		if (a == null) {
			BA.LogInfo("ProgressDialogShow without an activity: " + text);
			return;
		}
		progressDialog = new ProgressDialog(a);
		progressDialog.setMessage(text);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	// ---- event context

	/** The object that raised the event being handled (the raw view or object). */
	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	/** The last exception the module caught. */
	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(ba.sharedProcessBA.lastException);
		return e;
	}

	// ---- screen sizes

	/** p percent of the activity's width (%x), in pixels; the display's for a BA without a measured layout. */
	public static int PerXToCurrent(float p, BA ba) {
		return (int) ((measured(ba) ? ba.vg.getWidth() : metrics(ba).widthPixels) * p / 100);
	}

	/** p percent of the activity's height (%y), in pixels; the display's for a BA without a measured layout. */
	public static int PerYToCurrent(float p, BA ba) {
		return (int) ((measured(ba) ? ba.vg.getHeight() : metrics(ba).heightPixels) * p / 100);
	}

	/** The activity BA's layout once measured (the process BA has none). */
	private static boolean measured(BA ba) {
		return ba != null && ba.vg != null && ba.vg.getWidth() > 0;
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	private static DisplayMetrics metrics(BA ba) {
		Context c = ba != null ? ba.context : BA.applicationContext;
		return c.getResources().getDisplayMetrics();
	}

	// ---- numbers, characters, strings

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
	}

	public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions,
			boolean groupingUsed) {
		java.text.NumberFormat nf = java.text.NumberFormat.getInstance(BA.cul);
		nf.setRoundingMode(RoundingMode.HALF_UP);
		nf.setMinimumIntegerDigits(minimumIntegers);
		nf.setMaximumFractionDigits(maximumFractions);
		nf.setMinimumFractionDigits(minimumFractions);
		nf.setGroupingUsed(groupingUsed);
		return nf.format(number);
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static int Asc(char c) {
		return c;
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	/** A random integer from min (included) to max (excluded). */
	public static int Rnd(int min, int max) {
		return min + (int) (Math.random() * (max - min));
	}

	public static long Round(double value) {
		return Math.round(value);
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}

	public static double Max(double a, double b) {
		return Math.max(a, b);
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) {
		return new String(data, start, length, Charset.forName(charset));
	}

	public static anywheresoftware.b4a.objects.collections.List ArrayToList(Object[] array) {
		anywheresoftware.b4a.objects.collections.List list = new anywheresoftware.b4a.objects.collections.List();
		list.setObject(new ArrayList<Object>(Arrays.asList(array)));
		return list;
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return BA.ObjectToCharSequence(o);
	}

	// ---- bitmaps

	/** Decodes the image file; dir File.DirAssets means the app's assets. */
	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
		InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName).getObject();
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (bmp == null)
			throw new IOException("Error loading bitmap: " + fileName);
		CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
		bw.setObject(bmp);
		return bw;
	}

	// ---- modules

	/**
	 * The module's class: a Class as it is, a module name ("mUtiles") as the class of that name in
	 * lower case in the app's package, any other object its own class.
	 */
	public static Class<?> moduleClass(BA ba, Object module) {
		if (module instanceof Class)
			return (Class<?>) module;
		if (module instanceof String) {
			String pkg = ba != null && ba.className != null && ba.className.lastIndexOf('.') > 0
					? ba.className.substring(0, ba.className.lastIndexOf('.'))
					: BA.applicationContext.getPackageName();
			try {
				return Class.forName(pkg + "." + ((String) module).toLowerCase(BA.cul));
			} catch (ClassNotFoundException e) {
				throw new RuntimeException("Module not found: " + module, e);
			}
		}
		return module.getClass();
	}

	/** Starts an activity module (its name or Class) or an Intent. */
	public static void StartActivity(BA ba, Object activity) {
		Intent in;
		if (activity instanceof Intent)
			in = (Intent) activity;
		else if (activity instanceof IntentWrapper)
			in = ((IntentWrapper) activity).getObject();
		else
			in = new Intent(BA.applicationContext, moduleClass(ba, activity));
		Activity a = Msgbox.activityOf(ba);
		if (a != null) {
			a.startActivity(in);
		} else {
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BA.applicationContext.startActivity(in);
		}
	}

	/** Starts a service module (its name or Class). */
	public static void StartService(BA ba, Object service) {
		Intent in;
		if (service instanceof Intent)
			in = (Intent) service;
		else if (service instanceof IntentWrapper)
			in = ((IntentWrapper) service).getObject();
		else
			in = new Intent(BA.applicationContext, moduleClass(ba, service));
		BA.applicationContext.startService(in);
	}

	/** Calls the sub of a module (class module instance, or activity/service module class) without arguments. */
	public static Object CallSubNew(BA ba, Object module, String sub) throws Exception {
		return callSub(ba, module, sub, new Object[0]);
	}

	/** Calls the sub of a module (class module instance, or activity/service module class) with one argument. */
	public static Object CallSubNew2(BA ba, Object module, String sub, Object argument) throws Exception {
		return callSub(ba, module, sub, new Object[] { argument });
	}

	/** Calls the sub of a module with two arguments. */
	public static Object CallSubNew3(BA ba, Object module, String sub, Object argument1, Object argument2) throws Exception {
		return callSub(ba, module, sub, new Object[] { argument1, argument2 });
	}

	/** Calls the sub from the main looper, after the current event has returned. */
	public static void CallSubDelayed(final BA ba, final Object module, final String sub) {
		BA.handler.post(new Runnable() {
			public void run() {
				try {
					callSub(ba, module, sub, new Object[0]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	private static Object callSub(BA ba, Object module, String sub, Object[] args) throws Exception {
		// called from a class instance (expandablepanel's click, ...), the sub sees that instance as Sender
		Object sender = ba != null && ba.eventsTarget != null ? ba.eventsTarget : BA.senderHolder.get();
		if (module instanceof B4AClass) {
			BA target = ((B4AClass) module).getBA();
			return target == null ? null : target.raiseEvent2(sender, false, sub, false, args);
		}
		Class<?> cls = moduleClass(ba, module);
		try {
			Field f = cls.getDeclaredField("processBA");
			f.setAccessible(true);
			BA target = (BA) f.get(null);
			// a module that has not been started has no subs to call
			return target == null ? null : target.raiseEvent2(sender, false, sub, false, args);
		} catch (NoSuchFieldException e) {
			// a code module: its subs are static methods
			String name = "_" + sub.toLowerCase(BA.cul);
			for (Method m : cls.getDeclaredMethods()) {
				if (m.getName().toLowerCase(BA.cul).equals(name) && Modifier.isStatic(m.getModifiers())
						&& m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					return m.invoke(null, args);
				}
			}
			return null;
		}
	}

	/** Ends the app's process, as on a device (under a test host the process call is only recorded). */
	public static void ExitApplication() {
		BA.LogInfo("ExitApplication");
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
