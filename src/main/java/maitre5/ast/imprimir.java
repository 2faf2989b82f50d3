/*
 * Sends stored order files to a list of printers one entry at a time, then finishes itself. main
 * supplies parallel arrays indexed by _sigue from 1: printer name or address (_ximpres), file name
 * (_xpedido), port (_xpuerim) and USB vendor and product ids. activity_create opens the first
 * entry as USB serial, a native serial model through main._nativeme, a /dev/ device file or a TCP
 * socket; each successful open ends in _imprime, whose _siguiente call advances _sigue and lets
 * _mirasihaymas reuse or reopen a connection for the next entry. Three timers drive the rest:
 * Reintenta retries failed opens on other ports, tiSihayMas polls until the AsyncStreams output
 * queue drains and sets _continuo, and Tiempo closes native ports and finishes the activity. The
 * surrounding lifecycle code maps Android callbacks onto named events raised through processBA,
 * and holds activity_create back until the first layout pass has a size.
 */
package maitre5.ast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.UsbSerial;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Android activity that forwards its lifecycle, menu, key and permission callbacks as named events
 * through processBA. The static underscore methods further down are the handlers those events
 * reach.
 */
public class imprimir extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. The static handlers read every instance
	 * field through it, so they only work while an instance is in front.
	 */
	public static imprimir mostCurrent;
	/**
	 * Reset to false by each onCreate and set by WaitForLayout once the layout has a measured
	 * width, so afterFirstLayout runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process. Its value is passed as the
	 * firsttime argument and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created by the first onCreate and reused by every later instance. Events
	 * raised through it find their handler subs by name.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it,
     * so at most one older instance survives.
     */
    public static WeakReference<Activity> previousOne;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Filled on the first key press by looking up the activity_keypress sub, so that lookup
     * happens only once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Only the first instance in the process builds processBA. loadHtSubs registers this
        // class's handler subs, and the display density sets BALayout's scale for all later
        // layouts.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.imprimir");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (imprimir).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mostCurrent = this;
        // Clears the activity BA reference until afterFirstLayout stores a fresh one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Layout-dependent setup must wait for a measured size. wl is handed to the starter
		// helper, and when the call returns true it is also posted to run after 5 ms.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout reports a non-zero width. It then pins the layout params
	 * to the measured size and runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops when setup already ran or when the activity paused in the meantime, since
			// mostCurrent is null after onPause.
			if (afterFirstLayout || mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity-level BA and wrapper, then raises globals, activity_create and
	 * activity_resume in that order. _activity_create relies on the views and streams created by
	 * _globals and on main's process globals, so this order must stay.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout was being measured; only
        // the current one may continue.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.imprimir");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets view id numbering so views added by this activity start again from zero.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL and CREATE events go out first, and the activity wrapper is
        // rebuilt for the shell before the normal events follow.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.imprimir", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (imprimir) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can show dialogs or finish the activity, so mostCurrent is checked again
		// before resume is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (imprimir) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above invalidateOptionsMenu is called by reflection, so the menu is
        // rebuilt with the items added during activity_create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	
	/**
	 * Items are only collected here. They become real menu entries the next time
	 * onCreateOptionsMenu runs.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
         super.onCreateOptionsMenu(menu);
	        try {
	            // The action-bar home button is enabled by reflection, and only when an
	            // activity_actionbarhomeclick sub exists. Any failure is printed and ignored.
	            if (processBA.subExists("activity_actionbarhomeclick")) {
	                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
	                    getClass().getMethod("getActionBar").invoke(this), true);   
	            }
	        } catch (Exception e) {
                e.printStackTrace();
            } 
         // A hook that returns true takes over the whole menu, so the collected items are not
         // added.
         if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
             return true;
		// Without collected items it returns false, so Android shows no menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM. It puts items marked
				        // addToBar in the action bar when there is space.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lower-cased with BA.cul, and a click raises that name plus _click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { 
        // The home button raises activity_actionbarhomeclick; every other item falls back to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item); 
    }
@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
	}
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler sub exists, so focus changes cost nothing
       // otherwise.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	public static Class<?> getObject() {
		return imprimir.class;
	}
    /**
     * A hook may consume the key first. When activity_keypress exists, Back on API 18 and above is
     * posted to the handler and reported handled at once; other keys run the handler synchronously
     * and fall through to Android when it returns false.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress for one key code. A null or true result means the key was consumed;
	 * false for Back finishes the activity; false for any other key returns false.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
            }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest intent rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Does nothing when _activity is null, which means setup never reached afterFirstLayout.
     * Otherwise it raises activity_pause with isFinishing as userclosed, marks the process paused
     * and clears mostCurrent.
     */
    @Override 	
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (imprimir) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // Pause is raised only while mostCurrent is still set; the _activity_pause handler reads
        // mostCurrent.
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // An instance paused without finishing is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
@Override 	
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posts the resume event after onResume returns. It keeps only a weak reference and raises
     * activity_resume only if that instance is still mostCurrent, so a resume overtaken by a pause
     * or another instance is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (imprimir) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        // processBA gets the result first, and the hook receives only the two codes, without the
        // data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // One activity_permissionresult event per permission. The granted flag is grantResults[i]
        // == 0, the PackageManager.PERMISSION_GRANTED value.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
	/**
	 * Carries the lower-cased event name from onCreateOptionsMenu. Each click raises name_click
	 * with the item title as sender and reports the click handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * TCP connection to a network printer. Connect reports its result to _ip_impresora_connected
 * through the ip_Impresora event prefix.
 */
public static SocketWrapper _ip_impresora = null;
public static UsbSerial _usb_impresora = null;
/**
 * AsyncStreams over whichever connection is current (socket, USB or /dev/ file). Its output queue
 * size is polled before switching printers, pausing or finishing.
 */
public static AsyncStreams _ip_linea = null;
/**
 * Index into main's printer arrays. activity_create starts it at 1, _siguiente adds one per
 * printed entry, and _mirasihaymas stops at 100.
 */
public static int _sigue = 0;
/**
 * Taken from main._ximprime and forced false when main._xcjnoimprime is 1; false in sales mode
 * skips printing entirely.
 */
public static boolean _envioimpre = false;
public anywheresoftware.b4a.objects.PanelWrapper _espera = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblespera = null;
/**
 * How many times each file is sent: 1, or main._copiasfactu in sales mode.
 */
public static int _copias = 0;
/**
 * Set by tiSihayMas_Tick once the output queue is empty. _mirasihaymas spins with DoEvents until
 * it is true.
 */
public static boolean _continuo = false;
/**
 * Its tick closes native ports, deletes the last file when main._ip_mata is set and finishes the
 * activity once output has drained.
 */
public static anywheresoftware.b4a.objects.Timer _tiempo = null;
public static String _uplinea = "";
/**
 * Set once a native model printed a line, so the matching close method runs in _tiempo_tick and
 * _activity_pause.
 */
public static boolean _pt110 = false;
public static boolean _up400 = false;
/**
 * Its tick moves on to the next port and calls _mirasihaymas again, counting attempts in
 * _vecesrei.
 */
public static anywheresoftware.b4a.objects.Timer _reintenta = null;
public static int _vecesrei = 0;
/**
 * Port or model name passed to the native open method. The third model's value also makes queue
 * polling skip straight to done.
 */
public static String _rs232c = "";
public static anywheresoftware.b4a.objects.Timer _tisihaymas = null;
public anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _sout = null;
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _sinp = null;
/**
 * Set once a /dev/ device file was opened, so reconnects and a user close also close _sinp and
 * _sout.
 */
public static boolean _estty = false;
public static boolean _noesta = false;
/**
 * Interval in milliseconds for all three timers; activity_create sets it to 500 after _globals has
 * set 0.
 */
public static long _ntien = 0L;
public b4a.example.dateutils _dateutils = null;
/**
 * Source of the printer arrays, file names, colours, messages (_ximes) and the native helper
 * object used for serial models.
 */
public maitre5.ast.main _main = null;
public maitre5.ast.pedidos _pedidos = null;
public maitre5.ast.cobros _cobros = null;
public maitre5.ast.cobrocred _cobrocred = null;
public maitre5.ast.division _division = null;
public maitre5.ast.facemitidas _facemitidas = null;
public maitre5.ast.parametros _parametros = null;
public maitre5.ast.mplatos _mplatos = null;
public maitre5.ast.mgrupos _mgrupos = null;
public maitre5.ast.terminal _terminal = null;
public maitre5.ast.mesas _mesas = null;
public maitre5.ast.registro _registro = null;
public maitre5.ast.reservas _reservas = null;
public maitre5.ast.ocompras _ocompras = null;
public maitre5.ast.oanalisis _oanalisis = null;
public maitre5.ast.ocinta _ocinta = null;
public maitre5.ast.usbdetails _usbdetails = null;
public maitre5.ast.salas _salas = null;
public maitre5.ast.osubcie _osubcie = null;
public maitre5.ast.mutiles _mutiles = null;
public maitre5.ast.serverservice _serverservice = null;
public maitre5.ast.s _s = null;
public maitre5.ast.im _im = null;
public maitre5.ast.lcarta _lcarta = null;
public maitre5.ast.msalas _msalas = null;
public maitre5.ast.oinventario _oinventario = null;
public maitre5.ast.ominimos _ominimos = null;
public maitre5.ast.mmenus _mmenus = null;
public maitre5.ast.csalas _csalas = null;
public maitre5.ast.selcolorimagen _selcolorimagen = null;
public maitre5.ast.autoinicio _autoinicio = null;
public maitre5.ast.mcajeros _mcajeros = null;
public maitre5.ast.dbutils _dbutils = null;
public maitre5.ast.mcobros _mcobros = null;
public maitre5.ast.mnotas _mnotas = null;
public maitre5.ast.mclientes _mclientes = null;
public maitre5.ast.mtablets _mtablets = null;
public maitre5.ast.ciflet _ciflet = null;
public maitre5.ast.mgastos _mgastos = null;
public maitre5.ast.idio _idio = null;
public maitre5.ast.charts _charts = null;

/**
 * Runs the main class's process globals by reflection, using the application package name. Any
 * failure is rethrown unchecked, which aborts activity setup.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

/**
 * Handles the first entry (_sigue 1): builds the waiting panel and dispatches on the printer name.
 * _firsttime is never read, so each instance repeats the whole setup.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _free = 0;
_ntien = (long) (500);
_sigue = (int) (1);
_vecesrei = (int) (0);
_envioimpre = mostCurrent._main._ximprime;
if (mostCurrent._main._xcjnoimprime==1) { 
_envioimpre = anywheresoftware.b4a.keywords.Common.False;
 };
// An empty first printer name skips everything and goes to the final else branch, where Tiempo
// finishes the activity after 500 ms.
if ((mostCurrent._main._ximpres[_sigue]).equals("") == false) { 
// With printing disabled in sales mode, Tiempo starts before any view is built, and the activity
// closes after one interval without sending anything.
if (_envioimpre==anywheresoftware.b4a.keywords.Common.False && mostCurrent._main._enventas==anywheresoftware.b4a.keywords.Common.True) { 
_tiempo.Initialize(processBA,"Tiempo",_ntien);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
// tiSihayMas is prepared here but stays disabled until _mirasihaymas needs to wait for the queue.
_tisihaymas.Initialize(processBA,"tiSihayMas",_ntien);
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_continuo = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Impresión"));
mostCurrent._espera.Initialize(mostCurrent.activityBA,"Espera");
mostCurrent._lblespera.Initialize(mostCurrent.activityBA,"lblEspera");
// Full-screen overlay panel tinted with main's colours at alpha 150 of 255, with the status label
// centred at 20% and 45% of the screen, sized 60% by 10%.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._espera.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._espera.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._espera.AddView((android.view.View)(mostCurrent._lblespera.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (45),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._lblespera.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._lblespera.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._lblespera.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._lblespera.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lblespera.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_up400 = anywheresoftware.b4a.keywords.Common.False;
_pt110 = anywheresoftware.b4a.keywords.Common.False;
_copias = (int) (1);
if (mostCurrent._main._enventas==anywheresoftware.b4a.keywords.Common.True) { 
_copias = mostCurrent._main._copiasfactu;};
if (_envioimpre==anywheresoftware.b4a.keywords.Common.False && mostCurrent._main._enventas==anywheresoftware.b4a.keywords.Common.True) { 
_tiempo.Initialize(processBA,"Tiempo",_ntien*2);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 // USB printer: vendor and product ids set and not a /dev/ path
if (mostCurrent._main._xvendim[_sigue]!=0 && mostCurrent._main._xprodim[_sigue]!=0 && (mostCurrent._main._ximpres[_sigue]).toLowerCase().indexOf("/dev/")==-1) { 
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con USB "+mostCurrent._main._ximpres[_sigue]));
// A USB entry with port 0 is treated as port 1.
if (mostCurrent._main._xpuerim[_sigue]==0) { 
mostCurrent._main._xpuerim[_sigue] = (long) (1);
 };
try { 
// Without USB permission it asks for it and returns; Reintenta retries after 500 ms. An exception
// here shows the port message and lets Tiempo finish.
if (anywheresoftware.b4a.keywords.Common.Not(_usb_impresora.HasPermission((int) (mostCurrent._main._xpuerim[_sigue])))) { 
_usb_impresora.RequestPermission((int) (mostCurrent._main._xpuerim[_sigue]));
_reintenta.Initialize(processBA,"Reintenta",_ntien);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("El dispositivo "+mostCurrent._main._ximpres[_sigue]+" no se encuentra conectado en el puerto "+BA.NumberToString(mostCurrent._main._xpuerim[_sigue])),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
_tiempo.Initialize(processBA,"Tiempo",_ntien);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
_usb_impresora.SetCustomDevice((int) (2),mostCurrent._main._xvendim[_sigue],mostCurrent._main._xprodim[_sigue]);
_free = 0;
try { 
// Opens at 9600 baud. A result of 0, like an exception, schedules a retry through Reintenta
// instead of printing.
_free = _usb_impresora.Open(processBA,(int) (9600),(int) (mostCurrent._main._xpuerim[_sigue]));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_free = (int) (0);
 };
if (_free==0) { 
_reintenta.Initialize(processBA,"Reintenta",_ntien);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
// Closes any earlier stream before binding AsyncStreams to the USB streams, so only one
// AsyncStreams instance drives the output.
if (_ip_linea.IsInitialized()) { 
_ip_linea.Close();
 };
_ip_linea.Initialize(processBA,_usb_impresora.GetInputStream(),_usb_impresora.GetOutputStream(),"ip_lineas");
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
if ((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("CASIO VR7000 COMX:")) { 
mostCurrent._rs232c = "COM1";
if (mostCurrent._main._xpuerim[_sigue]==2) { 
mostCurrent._rs232c = "COM2";};
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+mostCurrent._rs232c+":"));
mostCurrent._main._nativeme.RunMethod("Open_Im",new Object[]{(Object)(_rs232c)});
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
if ((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("CASIO VR200")) { 
mostCurrent._rs232c = "VR200";
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+mostCurrent._rs232c+":"));
mostCurrent._main._nativeme.RunMethod("Open_ImVR2",new Object[]{(Object)(_rs232c)});
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
if ((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("PARTNET PAT-110")) { 
mostCurrent._rs232c = "PAT110";
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+mostCurrent._rs232c+":"));
mostCurrent._main._nativeme.RunMethod("Open_ImPN",new Object[]{(Object)(_rs232c)});
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
// /dev/ device: the baud setting goes through s._baudiostty, then the path is opened for reading
// and appending. A failure at any step sets _noesta and skips the remaining steps.
if ((mostCurrent._main._ximpres[_sigue]).toLowerCase().indexOf("/dev/")!=-1) { 
_noesta = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+mostCurrent._main._ximpres[_sigue]));
_estty = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._s._baudiostty(mostCurrent.activityBA,mostCurrent._main._ximpres[_sigue],BA.NumberToString(mostCurrent._main._xpuerim[_sigue]));
try { 
mostCurrent._sinp = anywheresoftware.b4a.keywords.Common.File.OpenInput("",mostCurrent._main._ximpres[_sigue]);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
if (_noesta==anywheresoftware.b4a.keywords.Common.False) { 
try { 
mostCurrent._sout = anywheresoftware.b4a.keywords.Common.File.OpenOutput("",mostCurrent._main._ximpres[_sigue],anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (_noesta==anywheresoftware.b4a.keywords.Common.False) { 
try { 
_ip_linea.Initialize(processBA,(java.io.InputStream)(mostCurrent._sinp.getObject()),(java.io.OutputStream)(mostCurrent._sout.getObject()),"ip_Lineas");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (_noesta==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 } 
       else {
// When the device cannot be opened, the user chooses: positive starts Reintenta; any other answer
// starts Tiempo, which finishes the activity.
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("El dispositivo "+mostCurrent._main._ximpres[_sigue]+" no se encuentra disponible"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"¿Desea reintentar la conexión?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_reintenta.Initialize(processBA,"Reintenta",_ntien);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 }else {
_tiempo.Initialize(processBA,"Tiempo",_ntien);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 };
 }else {
// Anything else is a network address. Port 0 becomes 9100, and the connect is issued only if the
// socket was not initialized yet, with a 30000 ms timeout.
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con IP "+mostCurrent._main._ximpres[_sigue]));
if (mostCurrent._main._xpuerim[_sigue]==0) { 
mostCurrent._main._xpuerim[_sigue] = (long) (9100);};
if (anywheresoftware.b4a.keywords.Common.Not(_ip_impresora.IsInitialized())) { 
_ip_impresora.Initialize("ip_Impresora");
_ip_impresora.Connect(processBA,mostCurrent._main._ximpres[_sigue],(int) (mostCurrent._main._xpuerim[_sigue]),(int) (30000));
 };
 };
 }else {
_tiempo.Initialize(processBA,"Tiempo",_ntien);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
return "";
}
/**
 * Spins with DoEvents until the output queue is empty, so queued lines are sent before pausing.
 * Only a user close then closes the socket, USB port, device files and native ports.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
boolean _temina = false;
_temina = anywheresoftware.b4a.keywords.Common.False;
 // wait until everything queued has been sent
while (_temina==anywheresoftware.b4a.keywords.Common.False) {
if (_ip_linea.getOutputQueueSize()==0) { 
_temina = anywheresoftware.b4a.keywords.Common.True;};
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
if (_userclosed) { 
_ip_linea.Close();
_ip_impresora.Close();
_usb_impresora.Close();
if (_estty) { 
if (mostCurrent._sinp.IsInitialized()) { 
mostCurrent._sinp.Close();};
if (mostCurrent._sout.IsInitialized()) { 
mostCurrent._sout.Close();};
 };
if (_up400) { 
mostCurrent._main._nativeme.RunMethod("Close_Im",new Object[]{(Object)("")});};
if (_pt110) { 
mostCurrent._main._nativeme.RunMethod("Close_ImPN",new Object[]{(Object)("")});};
 };
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Runs before activity_create for each instance. It resets per-activity state and creates fresh
 * view and stream wrappers, so nothing from a previous instance is reused.
 */
public static String  _globals() throws Exception{
_sigue = 0;
_envioimpre = false;
mostCurrent._espera = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblespera = new anywheresoftware.b4a.objects.LabelWrapper();
_copias = 0;
_continuo = false;
mostCurrent._uplinea = "";
_pt110 = false;
_up400 = false;
mostCurrent._rs232c = "";
mostCurrent._sout = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
mostCurrent._sinp = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_estty = false;
_noesta = false;
_ntien = 0L;
return "";
}
/**
 * Prints one file: reads path/fichero line by line, _copias times, choosing the transport by
 * printer name. It calls _siguiente afterwards even when the file does not exist. Example: _copias
 * 2 and a three-line file send six lines.
 */
public static String  _imprime(String _path,String _fichero,boolean _usabufer) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _leeon = null;
int _i = 0;
String _t = "";
int _nc = 0;
String _s = "";
String _k = "";
String _esta = "";
_leeon = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
if (anywheresoftware.b4a.keywords.Common.File.Exists(_path,_fichero)) { 
{
final int step = 1;
final int limit = _copias;
// Runs for i from 1 to _copias inclusive, reopening the file each time; a _copias of 0 sends
// nothing.
for (_i = (int) (1) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step)) ) {
_leeon.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(_path,_fichero).getObject()));
_t = _leeon.ReadLine();
while (_t!= null) {
// Native models get each line unchanged through their own print method. The flag makes the close
// method run later.
if ((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("CASIO VR7000 COMX:")) { 
mostCurrent._uplinea = _t;
mostCurrent._main._nativeme.RunMethod("Print_Im",new Object[]{(Object)(mostCurrent._uplinea),(Object)("")});
_up400 = anywheresoftware.b4a.keywords.Common.True;
 }else if((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("CASIO VR200")) { 
mostCurrent._uplinea = _t;
mostCurrent._main._nativeme.RunMethod("Print_ImVR2",new Object[]{(Object)(mostCurrent._uplinea),(Object)("")});
_up400 = anywheresoftware.b4a.keywords.Common.True;
 }else if((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("PARTNET PAT-110")) { 
 // strip the format tags; the first one found selects the print mode
_nc = (int) (1);
_s = "";
// Tags are checked in the order H, D, C, N, DH and each is replaced by three spaces. Example:
// "{D}TOTAL{N}" becomes "   TOTAL   ", and the mode sent is "D" because D is found first.
while (_nc<6) {
if (_nc==1) { 
_k = "H";
_esta = "{H}";};
if (_nc==2) { 
_k = "D";
_esta = "{D}";};
if (_nc==3) { 
_k = "C";
_esta = "{C}";};
if (_nc==4) { 
_k = "N";
_esta = "{N}";};
if (_nc==5) { 
_k = "DH";
_esta = "{DH";};
if (_t.contains(_esta)) { 
_t = _t.replace(_esta,"   ");
if ((_s).equals("")) { 
_s = _k;};
 };
_nc = (int) (_nc+1);
 }
;
// The cleaned line is converted by s._mtept110 and sent together with the mode letter, which stays
// empty when the line had no tag.
mostCurrent._uplinea = mostCurrent._s._mtept110(mostCurrent.activityBA,_t);
mostCurrent._main._nativeme.RunMethod("Print_ImPN",new Object[]{(Object)(mostCurrent._uplinea),(Object)(_s)});
_pt110 = anywheresoftware.b4a.keywords.Common.True;
 }else {
// Other printers get the line plus a line feed, encoded with the charset name ISO88591 and queued
// on _ip_linea.
_t = _t+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
// usabufer true (USB and device files opened by activity_create): a write failure shows a message
// and runs _tiempo_tick directly to close and finish.
if (_usabufer==anywheresoftware.b4a.keywords.Common.True) { 
try { 
_ip_linea.Write(_t.getBytes("ISO88591"));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Perdida la conexión con "+mostCurrent._main._ximpres[_sigue]),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
_tiempo_tick();
 };
 }else {
// Device file with usabufer false: a write failure only shows a toast, and the loop goes on to the
// next line.
if ((mostCurrent._main._ximpres[_sigue]).toLowerCase().indexOf("/dev/")!=-1) { 
try { 
_ip_linea.Write(_t.getBytes("ISO88591"));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Impresora sin conexión "+mostCurrent._main._ximpres[_sigue]),anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
// Socket: lines are queued only while connected. A lost connection shows a message and runs
// _tiempo_tick, but the read loop still continues.
if (_ip_impresora.getConnected()) { 
try { 
_ip_linea.Write(_t.getBytes("ISO88591"));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Impresora sin conexión "+mostCurrent._main._ximpres[_sigue]),anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Perdida la conexión con "+mostCurrent._main._ximpres[_sigue]),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
_tiempo_tick();
 };
 };
 };
 };
_t = _leeon.ReadLine();
 }
;
_leeon.Close();
 }
};
 };
_siguiente();
return "";
}
/**
 * Result of Connect. Failure reports the printer and port and moves on to the next entry; success
 * binds AsyncStreams to the socket and prints the current file with usabufer false.
 */
public static String  _ip_impresora_connected(boolean _connected) throws Exception{
if (_connected==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Impresora "+mostCurrent._main._ximpres[_sigue]+":"+BA.NumberToString(mostCurrent._main._xpuerim[_sigue])+" no disponible "),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
_siguiente();
 };
if (_connected) { 
if (_ip_linea.IsInitialized()) { 
_ip_linea.Close();
 };
_ip_linea.Initialize(processBA,_ip_impresora.getInputStream(),_ip_impresora.getOutputStream(),"ip_lineas");
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _ip_lineas_error() throws Exception{
// Shows the last exception message of the stream only when it is not blank.
if (anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage().trim().length()!=0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("(1) Mensaje impresora: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 };
return "";
}
public static String  _ip_lineas_newdata(byte[] _data) throws Exception{
String _t = "";
// Printer replies are decoded as UTF8, and any non-blank text is shown in a dialog.
_t = anywheresoftware.b4a.keywords.Common.BytesToString(_data,(int) (0),_data.length,"UTF8");
if (_t.trim().length()!=0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("(2) Mensaje Impresora: "+_t),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 };
return "";
}
/**
 * Prepares entry _sigue. A changed printer name (or entry 1) needs a new connection after the
 * queue drains; the same name reuses the open one. Example: names A, A, B for entries 1 to 3 reuse
 * the connection for 2 and reconnect for 3.
 */
public static String  _mirasihaymas() throws Exception{
boolean _nuevaconex = false;
boolean _esusb = false;
int _free = 0;
_nuevaconex = anywheresoftware.b4a.keywords.Common.False;
// From index 100 on, or at an entry with no file name, Tiempo finishes the activity.
if (_sigue<100) { 
if (_sigue<1) { 
_sigue = (int) (1);};
if (_sigue==1) { 
_nuevaconex = anywheresoftware.b4a.keywords.Common.True;
 }else {
// Compares with the previous entry's name, so a new connection also resets the retry counter
// _vecesrei.
if (anywheresoftware.b4a.keywords.Common.Not(((mostCurrent._main._ximpres[_sigue]).equals(mostCurrent._main._ximpres[(int) (_sigue-1)])))) { 
_nuevaconex = anywheresoftware.b4a.keywords.Common.True;};
if (_nuevaconex==anywheresoftware.b4a.keywords.Common.True) { 
_vecesrei = (int) (0);};
 };
if (_nuevaconex) { 
// Waits for queued output to drain before the old connection is closed, except when the third
// native model is active.
if ((mostCurrent._rs232c).equals("PAT110")==anywheresoftware.b4a.keywords.Common.False) { 
 // wait until tiSihayMas_Tick reports the output queue is empty
_continuo = anywheresoftware.b4a.keywords.Common.False;
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.True);
while (_continuo==anywheresoftware.b4a.keywords.Common.False) {
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
 };
 };
if ((mostCurrent._main._xpedido[_sigue]).equals("") == false) { 
// A USB printer has vendor and product ids and no /dev/ path.
_esusb = mostCurrent._main._xvendim[_sigue]!=0 && mostCurrent._main._xprodim[_sigue]!=0 && (mostCurrent._main._ximpres[_sigue]).toLowerCase().indexOf("/dev/")==-1;
if (_nuevaconex) { 
// Every transport is closed before the new one opens, so a switch from socket to USB or device
// file leaves nothing open.
_ip_linea.Close();
if (_estty) { 
if (mostCurrent._sinp.IsInitialized()) { 
mostCurrent._sinp.Close();};
if (mostCurrent._sout.IsInitialized()) { 
mostCurrent._sout.Close();};
 };
_ip_impresora.Close();
_usb_impresora.Close();
// The 9100 default applies only to non-USB entries; USB port 0 becomes 1 just below.
if (mostCurrent._main._xpuerim[_sigue]==0 && !_esusb) { 
mostCurrent._main._xpuerim[_sigue] = (long) (9100);};
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+mostCurrent._main._ximpres[_sigue]));
if (_esusb) { 
if (mostCurrent._main._xpuerim[_sigue]==0) { 
mostCurrent._main._xpuerim[_sigue] = (long) (1);};
try { 
if (anywheresoftware.b4a.keywords.Common.Not(_usb_impresora.HasPermission((int) (mostCurrent._main._xpuerim[_sigue])))) { 
_usb_impresora.RequestPermission((int) (mostCurrent._main._xpuerim[_sigue]));
_reintenta.Initialize(processBA,"Reintenta",_ntien);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("El dispositivo "+mostCurrent._main._ximpres[_sigue]+" no se encuentra conectado en el puerto "+BA.NumberToString(mostCurrent._main._xpuerim[_sigue])),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
_tiempo.Initialize(processBA,"Tiempo",_ntien);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
_usb_impresora.SetCustomDevice((int) (2),mostCurrent._main._xvendim[_sigue],mostCurrent._main._xprodim[_sigue]);
_free = 0;
try { 
_free = _usb_impresora.Open(processBA,(int) (9600),(int) (mostCurrent._main._xpuerim[_sigue]));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_free = (int) (0);
 };
if (_free==0) { 
_reintenta.Initialize(processBA,"Reintenta",_ntien);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
if (_ip_linea.IsInitialized()) { 
_ip_linea.Close();
 };
_ip_linea.Initialize(processBA,_usb_impresora.GetInputStream(),_usb_impresora.GetOutputStream(),"ip_lineas");
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
// Even on a fresh USB stream it waits for tiSihayMas_Tick to report an empty queue before
// printing.
_continuo = anywheresoftware.b4a.keywords.Common.False;
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.True);
while (_continuo==anywheresoftware.b4a.keywords.Common.False) {
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
if ((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("CASIO VR7000 COMX:")) { 
mostCurrent._rs232c = "COM1";
if (mostCurrent._main._xpuerim[_sigue]==2) { 
mostCurrent._rs232c = "COM2";};
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+mostCurrent._rs232c+":"));
mostCurrent._main._nativeme.RunMethod("Open_Im",new Object[]{(Object)(_rs232c)});
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
 }else if((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("CASIO VR200")) { 
mostCurrent._rs232c = "VR200";
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+mostCurrent._rs232c+":"));
mostCurrent._main._nativeme.RunMethod("Open_ImVR2",new Object[]{(Object)(_rs232c)});
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
 }else if((mostCurrent._main._ximpres[_sigue]).toUpperCase().equals("PARTNET PAT-110")) { 
mostCurrent._rs232c = "PAT110";
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+mostCurrent._rs232c+":"));
mostCurrent._main._nativeme.RunMethod("Open_ImPN",new Object[]{(Object)(_rs232c)});
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.False);
 }else {
// Same device-file sequence as in activity_create, but without the status text and without
// returning early.
if ((mostCurrent._main._ximpres[_sigue]).toLowerCase().indexOf("/dev/")!=-1) { 
_noesta = anywheresoftware.b4a.keywords.Common.False;
_estty = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._s._baudiostty(mostCurrent.activityBA,mostCurrent._main._ximpres[_sigue],BA.NumberToString(mostCurrent._main._xpuerim[_sigue]));
try { 
mostCurrent._sinp = anywheresoftware.b4a.keywords.Common.File.OpenInput("",mostCurrent._main._ximpres[_sigue]);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
if (_noesta==anywheresoftware.b4a.keywords.Common.False) { 
try { 
mostCurrent._sout = anywheresoftware.b4a.keywords.Common.File.OpenOutput("",mostCurrent._main._ximpres[_sigue],anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (_noesta==anywheresoftware.b4a.keywords.Common.False) { 
try { 
_ip_linea.Initialize(processBA,(java.io.InputStream)(mostCurrent._sinp.getObject()),(java.io.OutputStream)(mostCurrent._sout.getObject()),"ip_Lineas");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (_noesta==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido,anywheresoftware.b4a.keywords.Common.True);
 } 
       else {
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("El dispositivo "+mostCurrent._main._ximpres[_sigue]+" no se encuentra disponible"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"¿Desea reintentar la conexión?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_reintenta.Initialize(processBA,"Reintenta",_ntien);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_tiempo.Initialize(processBA,"Tiempo",_ntien);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 };
 }else {
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con IP "+mostCurrent._main._ximpres[_sigue]));
// After the queue drains the socket is re-initialized and connects again with a 30000 ms timeout;
// printing resumes in _ip_impresora_connected.
_continuo = anywheresoftware.b4a.keywords.Common.False;
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.True);
while (_continuo==anywheresoftware.b4a.keywords.Common.False) {
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
if (mostCurrent._main._xpuerim[_sigue]==0) { 
mostCurrent._main._xpuerim[_sigue] = (long) (9100);};
_ip_impresora.Initialize("ip_Impresora");
_ip_impresora.Connect(processBA,mostCurrent._main._ximpres[_sigue],(int) (mostCurrent._main._xpuerim[_sigue]),(int) (30000));
 };
 };
 }else {
 // same printer as before: reuse the open connection
_continuo = anywheresoftware.b4a.keywords.Common.False;
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.True);
while (_continuo==anywheresoftware.b4a.keywords.Common.False) {
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
// Reused USB connections print with _usabufer true; others print with _usabufer false, so socket writes check the socket state.
mostCurrent._main._nopedido = mostCurrent._main._xpedido[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido,_esusb);
 };
 }else {
_tiempo.Initialize(processBA,"Tiempo",_ntien);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
_tiempo.Initialize(processBA,"Tiempo",_ntien);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Creates the process-wide socket, USB port, stream and timers once per process, before any
 * handler uses them.
 */
public static String  _process_globals() throws Exception{
_ip_impresora = new anywheresoftware.b4a.objects.SocketWrapper();
_usb_impresora = new anywheresoftware.b4a.objects.UsbSerial();
_ip_linea = new AsyncStreams();
_tiempo = new anywheresoftware.b4a.objects.Timer();
_reintenta = new anywheresoftware.b4a.objects.Timer();
_vecesrei = 0;
_tisihaymas = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Starting from _vecesrei 0, successive ticks set the port to 1, 2, 3, 4, 4 and call _mirasihaymas
 * each time. The sixth tick asks the user: positive restarts this timer, anything else starts
 * Tiempo.
 */
public static String  _reintenta_tick() throws Exception{
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_vecesrei==0) { 
mostCurrent._main._xpuerim[_sigue] = (long) (0);};
_vecesrei = (int) (_vecesrei+1);
 // try the next port, up to five attempts
if (_vecesrei<6 && mostCurrent._main._xpuerim[_sigue]<4) { 
mostCurrent._main._xpuerim[_sigue] = (long) (mostCurrent._main._xpuerim[_sigue]+1);};
if (_vecesrei<6) { 
_mirasihaymas();
}else if(anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("El dispositivo "+mostCurrent._main._ximpres[_sigue]+" no se encuentra disponible en el puerto "+BA.NumberToString(mostCurrent._main._xpuerim[_sigue])+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"¿Desea reintentar la conexión?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_reintenta.Initialize(processBA,"Reintenta",_ntien);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_tiempo.Initialize(processBA,"Tiempo",_ntien);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _siguiente() throws Exception{
// When main._ip_mata is set, the printed file is deleted before moving on, so _nopedido must still
// name it here.
if (mostCurrent._main._ip_mata==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido);};
_sigue = (int) (_sigue+1);
_mirasihaymas();
return "";
}
/**
 * Closes native ports and deletes the last file if requested. While a socket and stream exist and
 * output is still queued, it re-enables itself and checks again after the interval; otherwise it
 * finishes the activity.
 */
public static String  _tiempo_tick() throws Exception{
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_up400) { 
mostCurrent._main._nativeme.RunMethod("Close_Im",new Object[]{(Object)("")});};
if (_pt110) { 
mostCurrent._main._nativeme.RunMethod("Close_ImPN",new Object[]{(Object)("")});};
if (mostCurrent._main._ip_mata==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido);};
if ((mostCurrent._rs232c).equals("PAT110")==anywheresoftware.b4a.keywords.Common.False) { 
if (_ip_impresora.IsInitialized() && _ip_linea.IsInitialized()) { 
if (_ip_linea.getOutputQueueSize()!=0) { 
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._activity.Finish();
 };
 }else {
mostCurrent._activity.Finish();
 };
 }else {
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Sets _continuo once nothing is queued, or at once when no socket and stream exist or the third
 * native model is active. Otherwise it re-arms itself and checks again after the interval.
 */
public static String  _tisihaymas_tick() throws Exception{
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if ((mostCurrent._rs232c).equals("PAT110")==anywheresoftware.b4a.keywords.Common.False) { 
if (_ip_impresora.IsInitialized() && _ip_linea.IsInitialized()) { 
if (_ip_linea.getOutputQueueSize()!=0) { 
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_continuo = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_continuo = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_continuo = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
}
