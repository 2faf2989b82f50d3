/*
 * Lists sales documents from a remote database, either one row per document with covers and amount
 * ("Relación") or each document in full with its lines and payments ("Cinta de control"). The
 * range is either dates or closings ("arqueos"). The lifecycle methods create the BA objects, wait
 * for the first layout and raise activity_create, which builds the form and starts a chain of
 * asynchronous queries. Every query carries a task number in main._taskid, and _sql1_querycomplete
 * uses it to run the next step. The results fill _lisfac, _lismes and _lisimp, which
 * _listascrollview draws and _imprimo prints.
 */
package maitre5.ast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements B4AActivity so the BA runtime can add menu items to it. Static fields hold the state
 * shared by the static event handlers, and mostCurrent is the instance whose views those handlers
 * use.
 */
public class ocinta extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. The static handlers dereference it
	 * without null checks, so they can only run while an instance is current.
	 */
	public static ocinta mostCurrent;
	/**
	 * Makes WaitForLayout call afterFirstLayout just once per creation. onCreate resets it to
	 * false before polling starts.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as the first-time flag. It is true only for the first instance in
	 * the process and afterFirstLayout clears it.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created by the first onCreate and reused by later instances. Events, hooks
	 * and query callbacks are all raised through it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing. A later onCreate finishes
     * that instance, so only one instance holds the static state.
     */
    public static WeakReference<Activity> previousOne;
/**
 * Ticks of the last date accepted in the dialog of _edi_click.
 */
public static long _thedate = 0L;
/**
 * Start and end of the date range in ticks, used by _generalista when spinner 2 is on "Entre
 * fechas". The query chain fills them from the closings table, and _edi_click changes them.
 */
public static long _desfec = 0L;
public static long _hasfec = 0L;
/**
 * First and last closing number, used when spinner 2 is on "Entre arqueos". _spiarq_itemclick
 * keeps _desarq from going above _hasarq.
 */
public static long _desarq = 0L;
public static long _hasarq = 0L;
/**
 * Four tax rates filled by _calculo_0. Slot 0 is forced to zero and slots 1 to 3 come from the
 * company row.
 */
public static double[] _ivatipo = null;
/**
 * These three arrays run in parallel, 2000 slots each: the row text, a second number (covers, or
 * the -1/-2 markers of the full listing) and the amount. A slot is drawn or printed only when its
 * text is not empty, so "" marks a free slot and " " a blank line.
 */
public static String[] _lisfac = null;
public static double[] _lismes = null;
public static double[] _lisimp = null;
/**
 * Which closing label (0 = Desde, 1 = Hasta) is being replaced while the list from _lblf_click is
 * open. _spiarq_itemclick reads it back.
 */
public static int _deha = 0;
/**
 * Header and line table names chosen through spinner 0. _generalista prefixes both with
 * main._gsnt.
 */
public static String _tablac = "";
public static String _tablal = "";
public Common __c = null;
public StdActionBar _toolbar = null;
public LabelWrapper _titu = null;
public LabelWrapper[] _titut = null;
public ScrollViewWrapper _scvlista = null;
public PanelWrapper _panel0 = null;
public LabelWrapper[] _lbl = null;
/**
 * Three spinners: [0] kind of document, [1] listing style (0 Relación, 1 Cinta de control), [2]
 * range kind (0 dates, 1 closings). Their selected indexes steer query building, list building and
 * drawing.
 */
public maitre5.ast.slspinner[] _spi = null;
/**
 * Dropdown of closings filled by query task 5. _lblf_click opens it over the tapped Desde or Hasta
 * label.
 */
public maitre5.ast.slspinner _spiarq = null;
/**
 * Two labels showing the chosen first and last closing. They sit at the same place as _edi, and
 * _onoff and _spi_itemclick show only one pair at a time.
 */
public LabelWrapper[] _lblf = null;
/**
 * Two labels showing the Desde and Hasta dates. Their tags, 0 and 1, are set in _preparalabel and
 * tell _edi_click which end of the range is being edited.
 */
public LabelWrapper[] _edi = null;
public InputDialog.DateDialog _diasel = null;
/**
 * Top-to-bottom gradient built in activity_create from main's colours and used behind the title
 * labels.
 */
public GradientDrawable _ne = null;
public dateutils _dateutils = null;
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
public maitre5.ast.imprimir _imprimir = null;
public maitre5.ast.registro _registro = null;
public maitre5.ast.reservas _reservas = null;
public maitre5.ast.ocompras _ocompras = null;
public maitre5.ast.oanalisis _oanalisis = null;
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
	 * Returns the class itself, which _preparalabel and _rellenapanel pass when initializing the
	 * spinners.
	 */
	public static Class<?> getObject() {
		return ocinta.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The process BA is built only once. Later instances reuse it, and any earlier paused
        // instance is finished.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.ocinta");
			processBA.loadHtSubs(this.getClass());
            // Storing the screen density lets BALayout turn dip sizes into pixels.
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (ocinta).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		mostCurrent = this;
        // Clears the activity BA registered by an earlier instance until afterFirstLayout
        // registers the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Resetting the flag lets WaitForLayout act for this instance. When
		// StarterHelper.startFromActivity returns true, polling starts here after 5 ms.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width, pins its size into its layout
	 * params, and then calls afterFirstLayout. It returns at once if layout already happened or if
	 * mostCurrent is null, as it is after onPause, so leftover posts do nothing.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout params before the views are
			// added.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Creates the activity BA and registers it weakly in the shared process BA, then wraps the
	 * activity. Process globals and _globals run before activity_create because _activity_create
	 * uses the wrappers and arrays that _globals allocates. It finishes by raising
	 * activity_resume, since the ResumeMessage from onResume was skipped while activityBA was
	 * still null.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current during the polling; a stale instance stops
        // here.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.ocinta");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // The SHELL and CREATE events, and the reinitialization of the activity wrapper, happen
        // only when the BA reports shell mode.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.ocinta", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (ocinta) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may hand control to another instance, so the resume step is skipped
		// unless this one is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (ocinta) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // From API 11 on, invalidateOptionsMenu is called by reflection so that the items added in
        // activity_create appear. A failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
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
            // The action bar home button is enabled, by reflection, only when a handler for
            // activity_actionbarhomeclick exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, applied only to items
                    // flagged for the bar.
                    if (bmi.addToBar) {
			            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with BA.cul. All three items in activity_create use
			// "Menu", so each click reaches _menu_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}   
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is the value of android.R.id.home, the action bar home button.
        if (item.getItemId() == 16908332) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item); 
			}
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
	    super.onPrepareOptionsMenu(menu);
	    // Always returns true, so the menu is always shown after the hook runs.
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// The item title is passed as the event sender, and _menu_click compares the sender
			// against "Aceptar", "Imprimir" and "Finalizar".
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {	    
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// The result of the subExists lookup is cached after the first key press.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == KeyCodes.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            }
            else {
			    if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        @Override
        public void run() {
            runDirectly(kc);
        }
        /**
         * A null result or true from activity_keypress consumes the key. A false result for the
         * back key finishes the activity. Other keys return false so the system handles them.
         * _activity_keypress here always returns false.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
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
			// Same rule as key down: a null or true result consumes the key, and anything else
			// falls through to the system.
			Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (ocinta) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance no longer needs finishing by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posting the message makes activity_resume run after onResume has returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance weakly and raises activity_resume only if that same instance is still
     * current when the message runs. A pause in between cancels it.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (ocinta) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// Forwards the result to the process BA first, then to the hook.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, handled by _globals, which allocates fresh wrappers and resets the
	 * static fields.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per permission, with its name and a granted
        // flag. A grantResults value of 0 is PackageManager.PERMISSION_GRANTED.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Finds the class main in the app package by reflection and calls its
     * initializeProcessGlobals. Any failure is rethrown as RuntimeException, which aborts the
     * layout step.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
/**
 * Sets the gradient, background image, toolbar and three menu items, and defaults the table names.
 * It then builds the form with _rellenapanel and starts the startup query chain with
 * _leenroarqueos.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _ltb = new XmlLayoutBuilder();
BitmapDrawable _bd = new BitmapDrawable();
mostCurrent._ne.Initialize((android.graphics.drawable.GradientDrawable.Orientation)(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM")),new int[]{Colors.ARGB(255,main._nr1,main._ng1,main._nb1),Colors.RGB(main._dr1,main._dg1,main._db1)});
mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(main._diini,main._foini).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Cinta de control"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("de barra y mesas"));
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_ltb.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar"),"Menu",_bd.getBitmap(),true);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_ltb.GetDrawable("ic_print_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"),"Menu",_bd.getBitmap(),true);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_ltb.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_bd.getBitmap(),true);
// These names must match case 0 of _spi_itemclick, because spinner 0 starts at index 0.
_tablac = "Om01";
_tablal = "Ol01";
_rellenapanel();
DateTime.setDateFormat("dd/MM/yyyy");
// The query runs asynchronously, so the rest of the startup continues in _sql1_querycomplete.
_leenroarqueos();
DateTime.setDateFormat("dd/MM/yyyy");
return "";
}
/**
 * The back key finishes the activity. Returning false means runDirectly also treats the back key
 * as unhandled.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
mostCurrent._activity.Finish();
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Handles task 3, the company row: the first row's three tax rates go into _ivatipo[1..3]. It ends
 * the startup chain by calling _sacafechas.
 */
public static String  _calculo_0(SQL.CursorWrapper _cur) throws Exception{
_cur.setPosition(0);
_ivatipo[0] = 0;
_ivatipo[1] = _cur.GetDouble("EmpIVA1");
_ivatipo[2] = _cur.GetDouble("EmpIVA2");
_ivatipo[3] = _cur.GetDouble("EmpIVA3");
_sacafechas();
return "";
}
/**
 * Fills the arrays for the "Relación" style from task 4. Each document row up to index 1998
 * becomes one text line with its covers and total, and three totals follow the last row.
 */
public static String  _calculo_1(SQL.CursorWrapper _cur) throws Exception{
// All 2000 slots are cleared so that no row from an earlier, longer listing gets drawn.
for (int _y = 0; _y <= 1999; _y++) {
_lisfac[_y] = "";
_lismes[_y] = 0;
_lisimp[_y] = 0;
}
double _imaux1 = 0;
double _a = 0;
double _b = 0;
int _limit = _cur.getRowCount()-1;
int _x;
for (_x = 0; _x <= _limit; _x++) {
// Rows at index 1999 and above are neither listed nor added to the totals.
if (_x<1999) { 
_cur.setPosition(_x);
// NumberFormat2 with 7 minimum integer digits and no grouping pads the number: series A, number 42
// becomes "A/0000042".
_lisfac[_x] = _cur.GetString("Serie")+"/"+Common.NumberFormat2(_cur.GetLong("NrFactura").longValue(),7,0,0,false);
if (_cur.GetString("Fecha")!= null) { 
_lisfac[_x] = _lisfac[_x]+" "+s._left(mostCurrent.activityBA,_cur.GetString("Fecha"),10L);
 }else {
_lisfac[_x] = _lisfac[_x]+" "+s._space(mostCurrent.activityBA,10);
 };
// A missing time, or one starting with "00:00", leaves the time column as spaces.
if (_cur.GetString("Hora")!= null && !s._left(mostCurrent.activityBA,_cur.GetString("Hora"),5L).equals("00:00")) { 
_lisfac[_x] = _lisfac[_x]+" "+s._left(mostCurrent.activityBA,_cur.GetString("Hora"),5L);
 }else {
_lisfac[_x] = _lisfac[_x]+" "+s._space(mostCurrent.activityBA,5);
 };
_lisfac[_x] = _lisfac[_x]+" "+s._left(mostCurrent.activityBA,_cur.GetString("Cobro").trim()+s._space(mostCurrent.activityBA,15),15L);
// A nonzero PropinaSAP marks the document " Anulada**". It is still added to the totals below.
if (s._val(mostCurrent.activityBA,BA.NumberToString(_cur.GetInt("PropinaSAP")))!=0) { 
_lisfac[_x] = _lisfac[_x]+" Anulada**";
 };
double _mesa = _cur.GetLong("NrMesa").longValue();
// Table numbers at or above main._nmesmax are counted as bar sales. With TipCobro up to 300 the
// row says " Barra" and shows covers; above 300 the covers are 0. Lower table numbers show the
// table number and its covers.
if (_mesa>=Double.parseDouble(main._nmesmax)) { 
if (_cur.GetInt("TipCobro")<=300) { 
_lisfac[_x] = _lisfac[_x]+" Barra";
_lismes[_x] = _cur.GetLong("Comensales").longValue();
 }else {
_lismes[_x] = 0;
 };
 }else {
_lisfac[_x] = _lisfac[_x]+" "+s._right(mostCurrent.activityBA,"     "+BA.NumberToString(_cur.GetLong("NrMesa")),5L);
_lismes[_x] = _cur.GetLong("Comensales").longValue();
 };
_lisimp[_x] = _cur.GetDouble("Total");
// Totals split by TipCobro: 400 and above goes to _b, 300 to 399 to _a, below 300 to _imaux1. For
// example, 350 adds to _a, and 300 is labelled Barra yet still counted in _a.
if (_cur.GetInt("TipCobro")>=400) { 
_b = _lisimp[_x]+_b;
 }else if(_cur.GetInt("TipCobro")>=300) { 
_a = _lisimp[_x]+_a;
 }else {
_imaux1 = _lisimp[_x]+_imaux1;
 };
 };
 }
// After the loop _x equals the row count, so the totals follow the last row. Three rows put -TOTAL
// at slot 3 and -TOTAL PAGOS at slot 4. If _imaux1 is zero, slot 3 stays "" and is not drawn.
// Totals are added only for fewer than 997 rows.
if (_x<997) { 
if (_imaux1!=0) { 
_lisfac[_x] = s._space(mostCurrent.activityBA,27)+"-TOTAL ";
_lismes[_x] = 0;
_lisimp[_x] = _imaux1;
 };
if (_a!=0) { 
_x = _x+1;
_lisfac[_x] = s._space(mostCurrent.activityBA,27)+"-TOTAL PAGOS";
_lismes[_x] = 0;
_lisimp[_x] = _a;
 };
if (_b!=0) { 
_x = _x+1;
_lisfac[_x] = s._space(mostCurrent.activityBA,27)+"-TOTAL RECIBI";
_lismes[_x] = 0;
_lisimp[_x] = _b;
 };
 };
_listascrollview();
return "";
}
// Lines marked -1 in lismes are document headers, -2 are payment/subtotal lines.
public static String  _calculo_2(SQL.CursorWrapper _cur) throws Exception{
long _reno = 0L;
// Holds up to 11 payment lines of the open document: slot 0 is the first payment and _w points to
// the next. They are held back so they print after the article lines.
String[] _subtotal = new String[11];
Arrays.fill(_subtotal,"");
for (int _y = 0; _y <= 1999; _y++) {
_lisfac[_y] = "";
_lismes[_y] = 0;
_lisimp[_y] = 0;
}
for (int _y = 0; _y <= 10; _y++) {
_subtotal[_y] = "";
}
int _x = 0;
int _tipodeprecio = 0;
mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
// Header dates use a short month name. Date parsing below switches to dd/MM/yyyy and back.
DateTime.setDateFormat("dd/MMM/yyyy");
DateTime.setTimeFormat("hh:mm");
int _limit = _cur.getRowCount()-1;
int _otroorden = 0;
int _w = 0;
double _bimpiva = 0;
long _nfacoset = 0L;
double _totcobros = 0;
double _imnfac = 0;
double _totrecibi = 0;
double _totfacturas = 0;
double _totpagos = 0;
String _faux;
String _sa;
String _cant;
for (int _a = 0; _a <= _limit; _a++) {
// Stops reading at 1999 input rows or output slots. The per-line guards at 1995 stop the loop
// earlier so the closing lines still fit.
if (_a<1999 && _x<1999) { 
_cur.setPosition(_a);
// _nfacoset and _imnfac start at 0, so the first row opens a document without closing one.
if (_nfacoset!=_cur.GetLong("NrFactura").longValue()) { 
if (_imnfac!=0) { 
// When main._ivfa is "A", any gap between the document total and the rounded sum of its line
// amounts is shown on a main._timpu line. A total of 12.10 over lines of 10.00 shows 2.10.
if (main._ivfa.equals("A")) { 
double _incremento = _imnfac-_bimpiva;
if (_incremento!=0) { 
_faux = s._space(mostCurrent.activityBA,7)+s._left(mostCurrent.activityBA,main._timpu+s._space(mostCurrent.activityBA,23),23L);
_faux = _faux+" "+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,9)+Common.NumberFormat2(_incremento,1,2,2,true),9L);
_lisfac[_x] = s._left(mostCurrent.activityBA,_faux,40L);
_lismes[_x] = -2;
_x = _x+1;
 };
 };
_bimpiva = 0;
for (int _y = 0; _y <= 10; _y++) {
if (!_subtotal[_y].equals("")) { 
_lisfac[_x] = _subtotal[_y];
_lismes[_x] = -2;
_x = _x+1;
 };
 }
// A main._gltit[10] line with _totcobros is added only when the accumulated payments differ from
// the document total.
if (_totcobros!=_imnfac) { 
_faux = s._space(mostCurrent.activityBA,7)+s._left(mostCurrent.activityBA,main._gltit[10]+s._space(mostCurrent.activityBA,23),23L);
_faux = _faux+" "+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,9)+Common.NumberFormat2(_totcobros,1,2,2,true),9L)+s._space(mostCurrent.activityBA,30);
_lisfac[_x] = s._left(mostCurrent.activityBA,_faux,40L);
_lismes[_x] = -2;
_x = _x+1;
 };
for (int _y = 0; _y <= 10; _y++) {
_subtotal[_y] = "";
 }
_totcobros = 0;
// Stops when fewer than five slots remain, so the totals section has room.
if (_x>1995) { 
_bimpiva = 0;
_totcobros = 0;
break;
 };
// The closed document's total goes to the recibí sum (TipoPrecio 98), the pagos sum (99) or the
// invoice sum (any other). _otroorden resets for the next document.
switch (_tipodeprecio) {
case 98:
_totrecibi += _imnfac;
_otroorden = 0;
break;
case 99:
_totpagos += _imnfac;
_otroorden = 0;
break;
default:
_totfacturas += _imnfac;
_otroorden = 0;
break;
}
 };
// A single space, not "", so the separator line is drawn.
_lisfac[_x] = " ";
_x = _x+1;
// Each header line gets the -1 marker, and every write checks the 1995 limit.
if (s._val(mostCurrent.activityBA,BA.NumberToString(_cur.GetInt("PropinaSAP")))!=0) { 
_faux = "      ** A  N  U  L  A  D  A **"+s._space(mostCurrent.activityBA,30);
_lisfac[_x] = s._left(mostCurrent.activityBA,_faux,40L);
_lismes[_x] = -1;
if (++_x>1995) { 
break;
 };
 };
double _mesa = _cur.GetInt("NrMesa");
// Bar documents get a banner. TipoPrecio 98 gives the recibí banner, 99 the cash payment banner,
// and anything else the simplified invoice banner.
if (_mesa>=Double.parseDouble(main._nmesmax)) { 
if (_cur.GetInt("TipoPrecio")!=99) { 
if (_cur.GetInt("TipoPrecio")!=98) { 
_faux = "      ** FACTURA SIMPLIFICADA **"+s._space(mostCurrent.activityBA,30);
 }else {
_faux = "       ** RECIBI PARA CAMBIO **"+s._space(mostCurrent.activityBA,30);
 };
 }else {
_faux = "         ** PAGO POR CAJA **"+s._space(mostCurrent.activityBA,30);
 };
_lisfac[_x] = s._left(mostCurrent.activityBA,_faux,40L);
_lismes[_x] = -1;
if (++_x>1995) { 
break;
 };
 };
DateTime.setDateFormat("dd/MM/yyyy");
long _fecha = DateTime.DateParse(s._left(mostCurrent.activityBA,_cur.GetString("Fecha"),10L));
DateTime.setDateFormat("dd/MMM/yyyy");
// Common.NumberFormat with 2 minimum digits gives waiter 5 as "CA05". The time is added only when
// main._empviho is set. TipoPrecio below 97 is labelled "Fra.", otherwise "Doc.".
_faux = DateTime.Date(_fecha)+"   CA"+Common.NumberFormat(_cur.GetInt("Camarero"),2,0);
if (main._empviho) { 
_faux = _faux+" "+s._left(mostCurrent.activityBA,_cur.GetString("Hora"),5L);
 }else {
_faux = _faux+" "+s._space(mostCurrent.activityBA,5);
 };
if (_cur.GetInt("TipoPrecio")<97) { 
_faux = _faux+" Fra. ";
 }else {
_faux = _faux+" Doc. ";
 };
_faux = _faux+_cur.GetString("Serie")+"/"+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,7)+BA.NumberToString(_cur.GetLong("NrFactura")),7L);
_lisfac[_x] = _faux;
_lismes[_x] = -1;
if (++_x>1995) { 
break;
 };
double _mesa2 = _cur.GetInt("NrMesa");
// Table documents also get a table and covers line, a column heading line built from
// main._gltit[3..5], and a rule line.
if (_mesa2<Double.parseDouble(main._nmesmax)) { 
_faux = main._gltit[1]+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,3)+Common.NumberFormat(_cur.GetInt("NrMesa"),1,0),3L);
_faux = _faux+"         "+main._gltit[2]+" "+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,3)+Common.NumberFormat(_cur.GetInt("Cubierto"),1,0),3L)+s._space(mostCurrent.activityBA,30);
_lisfac[_x] = s._left(mostCurrent.activityBA,_faux,40L);
_lismes[_x] = -1;
if (++_x>1995) { 
break;
 };
_lisfac[_x] = s._left(mostCurrent.activityBA,main._gltit[3],5L)+"  "+s._left(mostCurrent.activityBA,main._gltit[4],10L)+"               "+s._left(mostCurrent.activityBA,main._gltit[5],7L);
_lismes[_x] = -1;
if (++_x>1995) { 
break;
 };
_lisfac[_x] = "====== ======================== ========";
_lismes[_x] = -1;
if (++_x>1995) { 
break;
 };
 };
// Starts the new document's state: number, total and kind, with its first payment line in
// _subtotal[0]. _reno resets to 0 so the document's first row counts as a new order.
_nfacoset = _cur.GetLong(main._gsnt+_tablac+".NrFactura");
_imnfac = _cur.GetDouble("Total");
_tipodeprecio = _cur.GetInt("TipoPrecio");
String _cobro = _cur.GetString("Cobro");
_totcobros += _imnfac;
_faux = s._space(mostCurrent.activityBA,7)+s._left(mostCurrent.activityBA,_cobro+s._space(mostCurrent.activityBA,23),23L);
_faux = _faux+" "+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,9)+Common.NumberFormat2(_imnfac,1,2,2,true),9L)+s._space(mostCurrent.activityBA,30);
_subtotal[0] = s._left(mostCurrent.activityBA,_faux,40L);
_w = 1;
_reno = 0L;
 };
// A new NrOrden is a new article line. The second distinct NrOrden sets _otroorden, so later
// repeated rows are not taken as payments.
if (_reno!=_cur.GetLong("NrOrden").longValue()) { 
if (_reno!=0L) { 
_otroorden = 1;
 };
_reno = _cur.GetLong("NrOrden");
double _cantidad = s._val(mostCurrent.activityBA,BA.NumberToString(_cur.GetDouble("Cantidad")));
_sa = _cur.GetString("Descripcion");
double _precio = s._val(mostCurrent.activityBA,BA.NumberToString(_cur.GetDouble("Precio")));
double _implinea = s._val(mostCurrent.activityBA,BA.NumberToString(_cur.GetDouble("ImpLinea")));
// Each step rounds the running sum to two decimals: NumberFormat2 without grouping, then parsed.
// That keeps float drift out of the total comparison, since 0.1 + 0.2 gives 0.3 rather than
// 0.30000000000000004.
_bimpiva = Double.parseDouble(Common.NumberFormat2(_bimpiva+_implinea,1,2,2,false));
// The quantity column is blank for article 999997 and for a zero quantity.
if (_cantidad!=0 && _cur.GetLong("Articulo").longValue()!=999997L) { 
_cant = s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,6)+Common.NumberFormat(_cantidad,1,main._decuni),6L);
 }else {
_cant = s._space(mostCurrent.activityBA,6);
 };
// Description layout. Discount or increase lines ("Dto" or "Inc" with quantity plus price equal to
// 0) and lines whose price equals their amount get a 23-wide description. Weighed items
// (containing main._c_peso) show description x price in 25 when the trimmed description is at most
// 19 long. Any other line gets 15, leaving room for the price.
int _pos = _sa.indexOf("Dto");
if (_pos==-1) { 
_pos = _sa.indexOf("Inc");
 };
if (_pos!=-1 && _cantidad+_precio==0) { 
_faux = _cant+" "+s._mid(mostCurrent.activityBA,_sa+s._space(mostCurrent.activityBA,23),1,23);
 }else if (_precio==_implinea) { 
_faux = _cant+" "+s._mid(mostCurrent.activityBA,_sa+s._space(mostCurrent.activityBA,23),1,23);
 }else if (_sa.indexOf(main._c_peso)!=-1) { 
if (s._len(mostCurrent.activityBA,s._trim(mostCurrent.activityBA,_sa))<=19L) { 
_faux = _cant+" "+s._mid(mostCurrent.activityBA,s._trim(mostCurrent.activityBA,_sa)+"x"+s._trim(mostCurrent.activityBA,BA.NumberToString(_precio))+s._space(mostCurrent.activityBA,25),1,25);
 }else {
_faux = _cant+" "+s._mid(mostCurrent.activityBA,s._trim(mostCurrent.activityBA,_sa)+s._space(mostCurrent.activityBA,23),1,23);
 };
 }else {
_faux = _cant+" "+s._mid(mostCurrent.activityBA,_sa+s._space(mostCurrent.activityBA,15),1,15);
 };
// A price column appears only when the price is nonzero, differs from the line amount, and the
// item is not weighed.
if (_precio!=0 && _precio!=_implinea) { 
if (_sa.indexOf(main._c_peso)==-1) { 
_faux = _faux+" "+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,7)+Common.NumberFormat2(_precio,1,2,2,true),7L);
 };
 };
// A zero amount with a nonzero quantity is shown as "Invitación", unless the description starts
// with ">" or ends with Chr(149).
if (_implinea!=0) { 
_faux = _faux+" "+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,9)+Common.NumberFormat2(_implinea,1,2,2,true),9L);
 }else if (_cantidad!=0) { 
if (!s._left(mostCurrent.activityBA,_sa,1L).equals(">")) { 
if (!s._right(mostCurrent.activityBA,_sa,1L).equals(BA.ObjectToString(Common.Chr(149)))) { 
_faux = _faux+" Invitaci\u00f3n";
 };
 };
 };
_lisfac[_x] = s._left(mostCurrent.activityBA,_faux+"        ",40L);
_x = _x+1;
if (_x>1995) { 
break;
 };
 }else if (_otroorden==0) { 
String _cobro = _cur.GetString("Cobro");
_imnfac = _cur.GetDouble("Total");
_totcobros += _imnfac;
_faux = s._space(mostCurrent.activityBA,7)+s._left(mostCurrent.activityBA,_cobro+s._space(mostCurrent.activityBA,23),23L);
_faux = _faux+" "+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,9)+Common.NumberFormat2(_imnfac,1,2,2,true),9L)+s._space(mostCurrent.activityBA,30);
_subtotal[_w] = s._left(mostCurrent.activityBA,_faux,40L);
_w = _w+1;
 };
 };
 }
// Closes the last document the same way as a NrFactura change does, but the per-kind sums here
// take _totcobros.
if (_imnfac!=0) { 
if (main._ivfa.equals("A")) { 
double _incremento = _imnfac-_bimpiva;
if (_incremento!=0) { 
_faux = s._space(mostCurrent.activityBA,7)+s._left(mostCurrent.activityBA,main._timpu+s._space(mostCurrent.activityBA,23),23L);
_faux = _faux+" "+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,9)+Common.NumberFormat2(_incremento,1,2,2,true),9L);
_lisfac[_x] = s._left(mostCurrent.activityBA,_faux,40L);
_lismes[_x] = -2;
_x = _x+1;
 };
 };
for (int _y = 0; _y <= 10; _y++) {
if (!_subtotal[_y].equals("")) { 
_lisfac[_x] = _subtotal[_y];
_lismes[_x] = -2;
_x = _x+1;
 };
 }
if (_totcobros!=_imnfac) { 
_faux = s._space(mostCurrent.activityBA,7)+s._left(mostCurrent.activityBA,main._gltit[10]+s._space(mostCurrent.activityBA,23),23L);
_faux = _faux+" "+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,9)+Common.NumberFormat2(_totcobros,1,2,2,true),9L)+s._space(mostCurrent.activityBA,30);
_lisfac[_x] = s._left(mostCurrent.activityBA,_faux,40L);
_lismes[_x] = -2;
_x = _x+1;
 };
switch (_tipodeprecio) {
case 98:
_totrecibi += _totcobros;
break;
case 99:
_totpagos += _totcobros;
break;
default:
_totfacturas += _totcobros;
break;
}
 };
// The indent of the totals lines depends on spinner 1: 27 for index 0, otherwise 10.
int _sangria;
if (mostCurrent._spi[1]._getselectedindex()==0) { 
_sangria = 27;
 }else {
_sangria = 10;
 };
// With spinner 1 at index 1 the amount goes into the text itself, because in that mode
// _listascrollview draws only the text label.
if (_x<997) { 
if (_totfacturas!=0) { 
if (mostCurrent._spi[1]._getselectedindex()==0) { 
_lisfac[_x] = s._space(mostCurrent.activityBA,_sangria)+"-TOTAL";
_lisimp[_x] = _totfacturas;
 }else {
_lisfac[_x] = s._space(mostCurrent.activityBA,_sangria)+"-TOTAL       "+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,19)+Common.NumberFormat2(_totfacturas,1,2,2,true),9L)+s._space(mostCurrent.activityBA,30);
 };
_lismes[_x] = 0;
 };
if (_totpagos!=0) { 
_x = _x+1;
if (mostCurrent._spi[1]._getselectedindex()==0) { 
_lisfac[_x] = s._space(mostCurrent.activityBA,_sangria)+"-TOTAL PAGOS";
_lisimp[_x] = _totpagos;
 }else {
_lisfac[_x] = s._space(mostCurrent.activityBA,_sangria)+"-TOTAL PAGOS "+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,19)+Common.NumberFormat2(_totpagos,1,2,2,true),9L)+s._space(mostCurrent.activityBA,30);
 };
_lismes[_x] = 0;
 };
if (_totrecibi!=0) { 
_x = _x+1;
if (mostCurrent._spi[1]._getselectedindex()==0) { 
_lisfac[_x] = s._space(mostCurrent.activityBA,_sangria)+"-TOTAL RECIBI";
_lisimp[_x] = _totrecibi;
 }else {
_lisfac[_x] = s._space(mostCurrent.activityBA,_sangria)+"-TOTAL RECIBI"+s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,19)+Common.NumberFormat2(_totrecibi,1,2,2,true),9L)+s._space(mostCurrent.activityBA,30);
 };
_lismes[_x] = 0;
 };
 };
_listascrollview();
return "";
}
/**
 * Removes child views from last to first so the remaining indexes stay valid while deleting.
 */
public static String  _clearscrollview(ScrollViewWrapper _scv) throws Exception{
for (int _x = _scv.getPanel().getNumberOfViews()-1; _x >= 0; _x--) {
_scv.getPanel().GetView(_x).RemoveView();
 }
return "";
}
/**
 * Applies main's text and list colours to spinner _x and removes its list border.
 */
public static String  _colorspi(int _x) throws Exception{
mostCurrent._spi[_x]._settextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._spi[_x]._setlistcolor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._spi[_x]._setlistbordersize(0);
mostCurrent._spi[_x]._setdropdowntextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
return "";
}
/**
 * Opens a date dialog set to today. The tag of the tapped label, 0 for Desde or 1 for Hasta, picks
 * both the prompt and which end of the range changes.
 */
public static String  _edi_click() throws Exception{
LabelWrapper _sender = new LabelWrapper();
String _msg = "";
_sender.setObject((TextView)(Common.Sender(mostCurrent.activityBA)));
mostCurrent._diasel.setYear(DateTime.GetYear(DateTime.getNow()));
mostCurrent._diasel.setMonth(DateTime.GetMonth(DateTime.getNow()));
mostCurrent._diasel.setDayOfMonth(DateTime.GetDayOfMonth(DateTime.getNow()));
switch (BA.switchObjectToInt(_sender.getTag(),0,1)) {
case 0: {
_msg = "Indique fecha inicio de la consulta";
 break; }
case 1: {
_msg = "Indique fecha final de la consulta";
 break; }
default:
 break;
}
;
// Only DialogResponse.POSITIVE changes anything; cancelling leaves the range as it was.
int _x = mostCurrent._diasel.Show(_msg,main._nprogram,"Acepta","","Cancela",mostCurrent.activityBA,(Bitmap)(Common.Null));
if (_x==DialogResponse.POSITIVE) { 
_thedate = mostCurrent._diasel.getDateTicks();
// Keeps the range ordered. A start later than the current end moves the end to it, and an end
// earlier than the start moves the start. An end on day 10 with a new start on day 15 leaves both
// on day 15.
if (_sender.getTag().equals((Object)(0))) { 
if (_thedate>_hasfec) { 
_hasfec = _thedate;};
 }else {
if (_thedate<_desfec) { 
_desfec = _thedate;};
 };
DateTime.setDateFormat("dd/MM/yyyy");
switch (BA.switchObjectToInt(_sender.getTag(),0,1)) {
case 0: {
_desfec = _thedate;
 break; }
case 1: {
_hasfec = _thedate;
 break; }
default:
 break;
}
;
// Only the tapped label is rewritten, in the long "EEEE dd MMMM yyyy" format.
DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._edi[(int) (BA.ObjectToNumber(_sender.getTag()))].setText(BA.ObjectToCharSequence(" "+DateTime.Date(_thedate).toUpperCase()));
 };
return "";
}
/**
 * Stores the task number in main._taskid and runs the query asynchronously; the result arrives in
 * _sql1_querycomplete through the "SQL1" event prefix. The number is shared, so a second call
 * before the first result would make that result be handled as the second task.
 */
public static String  _executeremotequery(String _squery,int _taskid) throws Exception{
main._taskid = _taskid;
main._sql1.ExecQueryAsync(processBA,"SQL1",_squery,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List)(Common.Null)));
return "";
}
/**
 * Builds the WHERE clause from spinner 2 (dates or closings) and the SELECT from spinner 1
 * (document headers only, or lines joined to headers), then sends it as task 4. Only documents
 * with Cerrado = 1 are selected.
 */
public static String  _generalista() throws Exception{
String _sql = "";
String _txt = "";
DateTime.setDateFormat("dd/MM/yyyy");
switch (BA.switchObjectToInt(mostCurrent._spi[1]._getselectedindex(),0,1)) {
case 0: {
switch (BA.switchObjectToInt(mostCurrent._spi[2]._getselectedindex(),0,1)) {
case 0: {
String _desde = DateTime.Date(_desfec);
String _hasta = DateTime.Date(_hasfec);
_txt = " "+s._camfec(mostCurrent.activityBA,"Fecha")+" >= '"+s._confec(mostCurrent.activityBA,_desde)+"' and "+s._camfec(mostCurrent.activityBA,"Fecha")+" <= '"+s._confec(mostCurrent.activityBA,_hasta)+"' and Cerrado = 1 ";
 break; }
case 1: {
_txt = " nrArqueo >= "+BA.NumberToString(_desarq)+" and nrArqueo <= "+BA.NumberToString(_hasarq)+" and Cerrado = 1";
 break; }
default:
 break;
}
;
 break; }
case 1: {
switch (BA.switchObjectToInt(mostCurrent._spi[2]._getselectedindex(),0,1)) {
case 0: {
String _desde = DateTime.Date(_desfec);
String _hasta = DateTime.Date(_hasfec);
// In the joined query the line table's Fecha, nrArqueo and Cerrado are qualified, because both
// tables carry those columns.
_txt = " "+s._camfec(mostCurrent.activityBA,main._gsnt+_tablal+".Fecha")+" >= '"+s._confec(mostCurrent.activityBA,_desde)+"' and "+s._camfec(mostCurrent.activityBA,main._gsnt+_tablal+".Fecha")+" <= '"+s._confec(mostCurrent.activityBA,_hasta)+"' and "+main._gsnt+_tablal+".Cerrado = 1 ";
 break; }
case 1: {
_txt = " "+main._gsnt+_tablal+".nrArqueo >= "+BA.NumberToString(_desarq)+" AND "+main._gsnt+_tablal+".nrArqueo <= "+BA.NumberToString(_hasarq)+" AND "+main._gsnt+_tablal+".Cerrado = 1";
 break; }
default:
 break;
}
;
 break; }
default:
 break;
}
;
switch (BA.switchObjectToInt(mostCurrent._spi[1]._getselectedindex(),0,1)) {
case 0: {
if (main._ivfa.equals("I")) { 
_sql = "SELECT Distinct Serie, NrFactura, Fecha, Hora, Comensales, NrMesa, Cobro,TipCobro, [Importe]-[ImporteIVA] as Neto, ImporteIva as IVA, Importe AS Total, nrArqueo,PropinaSAP From  "+main._gsnt+_tablac;
 }else {
_sql = "SELECT Distinct Serie, NrFactura, Fecha, Hora, Comensales, NrMesa, Cobro,TipCobro, Importe as Neto, ImporteIva as IVA, [Importe]+[ImporteIva] AS Total, nrArqueo,PropinaSAP From  "+main._gsnt+_tablac;
 };
_sql = _sql+" Where "+_txt;
_sql = _sql+" Order by Serie, NrFactura";
 break; }
case 1: {
_sql = main._gsnt+_tablal+".NrMesa,Articulo,Descripcion,Cantidad,Precio,"+main._gsnt+_tablal+".Importe as ImpLinea,"+main._gsnt+_tablal+".Fecha,"+main._gsnt+_tablal+".NrOrden,"+main._gsnt+_tablal+".NrFactura,Hora,PropinaSAP,";
if (main._ivfa.equals("I")) { 
_sql = _sql+main._gsnt+_tablac+".Importe as Total,"+main._gsnt+_tablal+".Serie,Camarero,Cubierto,Cobro,TipoPrecio";
 }else {
_sql = _sql+main._gsnt+_tablac+".Importe+"+main._gsnt+_tablac+".ImporteIva as Total,"+main._gsnt+_tablal+".Serie,Camarero,Cubierto,Cobro,TipoPrecio";
 };
// Lines and headers are joined on NrFactura, Serie and nrArqueo. The ORDER BY Serie, NrFactura,
// NrOrden is what lets _calculo_2 detect document and line changes.
_sql = "Select "+_sql+" From "+main._gsnt+_tablal+" Inner Join "+main._gsnt+_tablac+" ON ("+main._gsnt+_tablal+".NrFactura = "+main._gsnt+_tablac+".NrFactura and "+main._gsnt+_tablal+".Serie = "+main._gsnt+_tablac+".Serie AND ";
_sql = _sql+main._gsnt+_tablal+".nrArqueo = "+main._gsnt+_tablac+".nrArqueo)";
_sql = _sql+" Where "+_txt;
_sql = _sql+" Order by "+main._gsnt+_tablal+".Serie, "+main._gsnt+_tablal+".NrFactura, NrOrden";
 break; }
default: {
_sql = "";
 break; }
}
;
// An empty statement is never sent, so an unexpected style index runs no query.
if ((_sql).equals("") == false) { 
_executeremotequery(_sql,4);}
;
return "";
}
/**
 * Runs on each creation before activity_create: it allocates every view wrapper and spinner, and
 * resets the dates, closings and table names. _lisfac is filled with "" so every slot starts out
 * unused.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
mostCurrent._titu = new LabelWrapper();
mostCurrent._titut = new LabelWrapper[3];
{
int d0 = mostCurrent._titut.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._titut[i0] = new LabelWrapper();
}
}
;
mostCurrent._scvlista = new ScrollViewWrapper();
mostCurrent._panel0 = new PanelWrapper();
mostCurrent._lbl = new LabelWrapper[5];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new LabelWrapper();
}
}
;
mostCurrent._spi = new maitre5.ast.slspinner[3];
{
int d0 = mostCurrent._spi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._spi[i0] = new maitre5.ast.slspinner();
}
}
;
mostCurrent._spiarq = new maitre5.ast.slspinner();
mostCurrent._lblf = new LabelWrapper[2];
{
int d0 = mostCurrent._lblf.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lblf[i0] = new LabelWrapper();
}
}
;
mostCurrent._edi = new LabelWrapper[2];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new LabelWrapper();
}
}
;
mostCurrent._diasel = new InputDialog.DateDialog();
_thedate = 0L;
_desfec = 0L;
_hasfec = 0L;
_desarq = 0L;
_hasarq = 0L;
_ivatipo = new double[4];
_lisfac = new String[2000];
Arrays.fill(_lisfac,"");
_lismes = new double[2000];
_lisimp = new double[2000];
mostCurrent._ne = new GradientDrawable();
_deha = 0;
_tablac = "";
_tablal = "";
return "";
}
/**
 * Points printer slot 1 at the invoice printer settings held in main, writes the listing through
 * im, closes it and starts the "Imprimir" activity. It always returns true.
 */
public static boolean  _imprimo() throws Exception{
double _terminal = s._val(mostCurrent.activityBA,main._tmp);
// The job name is "Cinta", the terminal number with at least 3 digits, the current ticks, and a
// random 2-digit number from Rnd(1,99), which yields 1 to 98. Terminal 7 starts "Cinta007".
main._xpedido[1] = "Cinta"+Common.NumberFormat(_terminal,3,0)+BA.NumberToString(DateTime.DateTimeParse(DateTime.Date(DateTime.getNow()),DateTime.Time(DateTime.getNow())))+Common.NumberFormat(Common.Rnd(1,99),2,0)+".Imp";
main._nopedido = main._xpedido[1];
main._ximpres[1] = main._impfac[1];
main._xaliasi[1] = "";
main._xpuerim[1] = main._puefac[1];
main._xvendim[1] = main._venfac[1];
main._xprodim[1] = main._profac[1];
im._open(mostCurrent.activityBA,true,1,main._ximpres[1]);
// "Relación" prints a heading block, then each row's text with its amount. Otherwise each row is
// printed as it stands, with -TOTAL rows aligned to the right and a blank line before the first of
// them.
if (mostCurrent._spi[1]._getselectedindex()==0) { 
im._print(mostCurrent.activityBA,1,"",true);
im._print(mostCurrent.activityBA,1,"Cinta de control",true);
im._print(mostCurrent.activityBA,1,"Desde "+DateTime.Date(_desfec).toUpperCase(),true);
im._print(mostCurrent.activityBA,1,"Hasta "+DateTime.Date(_hasfec).toUpperCase(),true);
im._print(mostCurrent.activityBA,1,"",true);
im._print(mostCurrent.activityBA,1,"---------- ----- ----- -------- ---------",true);
im._print(mostCurrent.activityBA,1,"Numero     Fecha Hora  Cobro    Importe  ",true);
im._print(mostCurrent.activityBA,1,"---------- ----- ----- -------- ---------",true);
// All 2000 slots are scanned, and empty ones are skipped, just as in _listascrollview.
for (int _x = 0; _x <= 1999; _x++) {
if ((_lisfac[_x]).equals("") == false) { 
String _faux = s._left(mostCurrent.activityBA,_lisfac[_x].trim()+s._space(mostCurrent.activityBA,40),40L);
im._print(mostCurrent.activityBA,1,s._left(mostCurrent.activityBA,_faux+s._space(mostCurrent.activityBA,16),16L)+" "+s._mid(mostCurrent.activityBA,_faux,23,14),false);
im._print(mostCurrent.activityBA,33,s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,9)+Common.NumberFormat2(_lisimp[_x],1,2,2,false),9L),true);
 };
 }
 }else {
int _u = 1;
for (int _x = 0; _x <= 1999; _x++) {
if ((_lisfac[_x]).equals("") == false) { 
if (_lisfac[_x].indexOf("-TOTAL")!=-1) { 
if (_u==1) { 
im._print(mostCurrent.activityBA,1,"",true);
_u = 0;
 };
im._print(mostCurrent.activityBA,1,s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,40)+_lisfac[_x].trim(),40L),true);
 }else {
im._print(mostCurrent.activityBA,1,s._left(mostCurrent.activityBA,_lisfac[_x]+s._space(mostCurrent.activityBA,40),40L),true);
 };
 };
 }
 };
im._print(mostCurrent.activityBA,1,"",true);
im._close(mostCurrent.activityBA,true,true);
main._enventas = false;
Common.StartActivity(processBA,"Imprimir");
return true;
}
/**
 * Moves the closings dropdown to the top of the tapped label, hides that label and opens the list.
 * _deha remembers which end is being chosen.
 */
public static String  _lblf_click() throws Exception{
LabelWrapper _sender = new LabelWrapper();
_sender.setObject((TextView)(Common.Sender(mostCurrent.activityBA)));
int _tag = (int) (BA.ObjectToNumber(_sender.getTag()));
mostCurrent._spiarq._settop(mostCurrent._lblf[_tag].getTop());
mostCurrent._lblf[_tag].setVisible(false);
_deha = _tag;
mostCurrent._spiarq._setvisible(true);
mostCurrent._spiarq._togglelist();
return "";
}
/**
 * Host 1 asks for the lowest closing, 2 for the highest, 3 for the company row. The task number
 * equals the host, so _sql1_querycomplete knows which step answered.
 */
public static String  _leelimites(int _host) throws Exception{
String _sql = "";
switch (_host) {
case 1: {
_sql = "SELECT NrArqueo,Fecha FROM "+main._gsnt+"Ma01 Order by NrArqueo Limit 1";
 break; }
case 2: {
_sql = "SELECT NrArqueo,Fecha FROM "+main._gsnt+"Ma01 Order by NrArqueo Desc Limit 1";
 break; }
case 3: {
_sql = "SELECT EmpDiVa,EmpIvFa,EmpIVA1,EmpIVA2,EmpIVA3,EmpOpciones,EmpNuAr from "+main._gsnt+"Em01 ";
 break; }
default:
 break;
}
;
_executeremotequery(_sql,_host);
return "";
}
/**
 * Task 5 asks for the newest 365 closings, newest first, to fill _spiarq.
 */
public static String  _leenroarqueos() throws Exception{
_executeremotequery("SELECT NrArqueo,Fecha FROM "+main._gsnt+"Ma01 Order by NrArqueo Desc Limit 365",5);
return "";
}
/**
 * Replaces the list contents with one panel per non-empty slot, shows the title labels over it,
 * and hides the form controls and spinners.
 */
public static String  _listascrollview() throws Exception{
_clearscrollview(mostCurrent._scvlista);
_onoff(false);
int _top = 0;
int _fontsize = (int) (main._fzglo*main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(Colors.Transparent);
// Every row uses this height, plus one dip of spacing.
int _alto = (int) (main._siphy*Common.DipToCurrent(5));
for (int _x = 0; _x <= 1999; _x++) {
if ((_lisfac[_x]).equals("") == false) { 
PanelWrapper _panel1 = new PanelWrapper();
_panel1.Initialize(mostCurrent.activityBA,"ListaView");
_panel1.setColor(Colors.Transparent);
mostCurrent._panel0.AddView(_panel1.getObject(),0,_top,mostCurrent._scvlista.getWidth(),_alto);
LabelWrapper _l1 = new LabelWrapper();
LabelWrapper _l2 = new LabelWrapper();
LabelWrapper _l3 = new LabelWrapper();
_l1.Initialize(mostCurrent.activityBA,"ListaView");
_l1.setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
_l1.setTextSize(_fontsize);
_l1.setTypeface(main._micourierb.getObject());
// "Relación" rows get three labels at 5%, 60% and 75% of the width (text, covers, amount), with
// -TOTAL rows in the highlight colour. Otherwise only the text label is added, at 15%: -1 header
// rows on dark grey, -2 payment rows in the highlight colour, and the rest on light grey.
if (mostCurrent._spi[1]._getselectedindex()==0) { 
_l1.setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);}
else {
_l1.setGravity(Gravity.CENTER_VERTICAL+Gravity.CENTER_HORIZONTAL);};
_l2.Initialize(mostCurrent.activityBA,"ListaView");
_l2.setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
_l2.setTextSize(_fontsize);
_l2.setTypeface(main._micourierb.getObject());
_l2.setGravity(Gravity.CENTER_VERTICAL+Gravity.RIGHT);
_l3.Initialize(mostCurrent.activityBA,"ListaView");
_l3.setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
_l3.setTextSize(_fontsize);
_l3.setTypeface(main._micourierb.getObject());
_l3.setGravity(Gravity.CENTER_VERTICAL+Gravity.RIGHT);
_l1.setText(BA.ObjectToCharSequence(_lisfac[_x]));
// Zero values leave their label empty, so total rows show no covers.
if (_lismes[_x]!=0) { 
_l2.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_lismes[_x],1,0,0,true)));};
if (_lisimp[_x]!=0) { 
_l3.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_lisimp[_x],1,2,2,true)));};
if (mostCurrent._spi[1]._getselectedindex()==0) { 
if (_l1.getText().indexOf("-TOTAL")!=-1) { 
_l1.setTextColor(Colors.ARGB(255,main._lr1,main._lg1,main._lb1));
_l3.setTextColor(Colors.ARGB(255,main._lr1,main._lg1,main._lb1));
 };
_panel1.AddView(_l1.getObject(),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(60.0F,mostCurrent.activityBA),_alto);
_panel1.AddView(_l2.getObject(),Common.PerXToCurrent(60.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(8.0F,mostCurrent.activityBA),_alto);
_panel1.AddView(_l3.getObject(),Common.PerXToCurrent(75.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(12.0F,mostCurrent.activityBA),_alto);
 }else {
if (_lismes[_x]==-1) { 
_l1.setColor(Colors.DarkGray);
_l1.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
 }else {
if (_lismes[_x]==-2) { 
_l1.setTextColor(Colors.ARGB(255,main._lr1,main._lg1,main._lb1));
 };
_l1.setColor(Colors.LightGray);
 };
_panel1.AddView(_l1.getObject(),Common.PerXToCurrent(15.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(60.0F,mostCurrent.activityBA),_alto);
if (_l1.getText().indexOf("-TOTAL")!=-1) { 
_l1.setColor(Colors.LightGray);
_l1.setTextColor(Colors.ARGB(255,main._lr1,main._lg1,main._lb1));
 };
 };
_top = _top+_alto+Common.DipToCurrent(1);
 };
 }
// The panel height takes one more row height than the rows use.
_top = _top+_alto+Common.DipToCurrent(1);
mostCurrent._panel0.setHeight(_top);
mostCurrent._titu.setVisible(true);
mostCurrent._titu.setBackground(mostCurrent._ne.getObject());
mostCurrent._titu.setColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._titu.setText(BA.ObjectToCharSequence(s._space(mostCurrent.activityBA,80)));
// The three column headings appear only in "Relación" mode, and _menu_click hides them again when
// returning to the form.
if (mostCurrent._spi[1]._getselectedindex()==0) { 
for (int _x = 0; _x <= 2; _x++) {
mostCurrent._titut[_x].setVisible(true);
mostCurrent._titut[_x].BringToFront();
mostCurrent._titut[_x].setBackground(mostCurrent._ne.getObject());
mostCurrent._titut[_x].setColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
 }
 };
mostCurrent._scvlista.setVisible(true);
mostCurrent._spiarq._setvisible(false);
mostCurrent._spi[0]._setvisible(false);
mostCurrent._spi[1]._setvisible(false);
mostCurrent._spi[2]._setvisible(false);
return "";
}
/**
 * "Aceptar" builds the list only while the form is showing. "Imprimir" asks for confirmation and
 * prints while the list is showing, and otherwise builds the list. "Finalizar" leaves the screen
 * from the form, or goes from the list back to the form.
 */
public static String  _menu_click() throws Exception{
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Aceptar","Imprimir","Finalizar")) {
case 0: {
if (!mostCurrent._scvlista.getVisible()) { 
_generalista();};
 break; }
case 1: {
if (mostCurrent._scvlista.getVisible()) { 
if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea imprimir la cinta de control?"),BA.ObjectToCharSequence(main._ximes[3]),main._ximes[4],"",main._ximes[5],(Bitmap)(Common.Null),mostCurrent.activityBA)==DialogResponse.POSITIVE) { 
_imprimo();};
 }else {
_generalista();
 };
 break; }
case 2: {
if (!mostCurrent._scvlista.getVisible()) { 
_activity_keypress(KeyCodes.KEYCODE_BACK);}
else {
_onoff(true);
mostCurrent._titu.setVisible(false);
for (int _x = 0; _x <= 2; _x++) {
mostCurrent._titut[_x].setVisible(false);
 }
mostCurrent._scvlista.setVisible(false);
 };
 break; }
default:
 break;
}
;
return "";
}
/**
 * Shows or hides the form. Spinners 0 to 2 follow the flag. Only indexes 0 and 1 exist in _edi and
 * _lblf, hence the _x != 2 checks. When showing, spinner 2 picks which pair appears; when hiding,
 * both pairs go.
 */
public static String  _onoff(boolean _ab) throws Exception{
for (int _x = 0; _x <= 4; _x++) {
mostCurrent._lbl[_x].setVisible(_ab);
 }
for (int _x = 0; _x <= 2; _x++) {
if (_ab) { 
if (mostCurrent._spi[2]._getselectedindex()==1) { 
if (_x!=2) { 
mostCurrent._lblf[_x].setVisible(true);}
;
 }else {
if (_x!=2) { 
mostCurrent._edi[_x].setVisible(true);}
;
 };
 }else {
if (_x!=2) { 
mostCurrent._edi[_x].setVisible(_ab);}
;
if (_x!=2) { 
mostCurrent._lblf[_x].setVisible(_ab);}
;
 };
mostCurrent._spi[_x]._setvisible(_ab);
 }
return "";
}
/**
 * Styles caption label _x. Indexes 0 to 2 also initialize spinner _x. Indexes 3 and 4 set up _edi
 * and _lblf at index _x-3 and tag them 0 or 1 for the click handlers.
 */
public static String  _preparalabel(int _x) throws Exception{
mostCurrent._lbl[_x].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_x].setTypeface(TypefaceWrapper.DEFAULT);
mostCurrent._lbl[_x].setColor(Colors.Transparent);
mostCurrent._lbl[_x].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._lbl[_x].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._lbl[_x].setGravity(Gravity.CENTER_VERTICAL+Gravity.RIGHT);
switch (_x) {
case 0: {
mostCurrent._spi[_x]._initialize(mostCurrent.activityBA,getObject(),"Spi");
 break; }
case 1: {
mostCurrent._spi[_x]._initialize(mostCurrent.activityBA,getObject(),"Spi");
 break; }
case 2: {
mostCurrent._spi[_x]._initialize(mostCurrent.activityBA,getObject(),"Spi");
 break; }
case 3: 
case 4: {
mostCurrent._edi[_x-3].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_x-3].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._edi[_x-3].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._edi[_x-3].setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
mostCurrent._edi[_x-3].setColor(Colors.ARGB(155,main._br1,main._bg1,main._bb1));
mostCurrent._edi[_x-3].setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._edi[_x-3].setTag((Object)(_x-3));
mostCurrent._lblf[_x-3].Initialize(mostCurrent.activityBA,"lblF");
mostCurrent._lblf[_x-3].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._lblf[_x-3].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._lblf[_x-3].setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
mostCurrent._lblf[_x-3].setColor(Colors.ARGB(155,main._br1,main._bg1,main._bb1));
mostCurrent._lblf[_x-3].setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._lblf[_x-3].setTag((Object)(_x-3));
 break; }
default:
 break;
}
;
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Builds five caption rows, each with its spinner or date/closing labels. It then adds the title
 * labels, the hidden list below them and the hidden closings dropdown.
 */
public static String  _rellenapanel() throws Exception{
int _top = Common.PerYToCurrent(20.0F,mostCurrent.activityBA);
for (int _x = 0; _x <= 4; _x++) {
_preparalabel(_x);
switch (_x) {
case 0: {
mostCurrent._lbl[_x].setText(BA.ObjectToCharSequence("Tipo de cinta:"));
 break; }
case 1: {
mostCurrent._lbl[_x].setText(BA.ObjectToCharSequence("Estilo de consulta:"));
 break; }
case 2: {
mostCurrent._lbl[_x].setText(BA.ObjectToCharSequence("Rango:"));
 break; }
case 3: {
mostCurrent._lbl[_x].setText(BA.ObjectToCharSequence("Desde:"));
 break; }
case 4: {
mostCurrent._lbl[_x].setText(BA.ObjectToCharSequence("Hasta:"));
 break; }
default:
 break;
}
;
mostCurrent._activity.AddView(mostCurrent._lbl[_x].getObject(),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),_top,Common.PerXToCurrent(43.0F,mostCurrent.activityBA),Common.PerYToCurrent(7.0F,mostCurrent.activityBA));
switch (_x) {
case 0: {
mostCurrent._spi[0]._setup(mostCurrent._activity,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(Common.Null))),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),_top,Common.PerXToCurrent(25.0F,mostCurrent.activityBA),Common.PerYToCurrent(9.0F,mostCurrent.activityBA));
mostCurrent._spi[0]._settextsize((float) (main._fzglo*main._textsizeratio));
_colorspi(0);
mostCurrent._spi[0]._setbuttontouchselect(true);
mostCurrent._spi[0]._add("Facturas simplificadas");
mostCurrent._spi[0]._add("Devoluciones directas");
mostCurrent._spi[0]._add("Pagos y recibis");
mostCurrent._spi[0]._setselectedindex(0);
mostCurrent._spi[0]._settag((Object)(_x));
mostCurrent._spi[0]._bringtofront();
 break; }
case 1: {
mostCurrent._spi[1]._setup(mostCurrent._activity,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(Common.Null))),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),_top,Common.PerXToCurrent(25.0F,mostCurrent.activityBA),Common.PerYToCurrent(9.0F,mostCurrent.activityBA));
mostCurrent._spi[1]._settextsize((float) (main._fzglo*main._textsizeratio));
_colorspi(1);
mostCurrent._spi[1]._setbuttontouchselect(true);
mostCurrent._spi[1]._add("Relaci\u00f3n");
mostCurrent._spi[1]._add("Cinta de control");
mostCurrent._spi[1]._setselectedindex(0);
mostCurrent._spi[1]._settag((Object)(_x));
mostCurrent._spi[1]._bringtofront();
 break; }
case 2: {
mostCurrent._spi[2]._setup(mostCurrent._activity,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(Common.Null))),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),_top,Common.PerXToCurrent(25.0F,mostCurrent.activityBA),Common.PerYToCurrent(9.0F,mostCurrent.activityBA));
mostCurrent._spi[2]._settextsize((float) (main._fzglo*main._textsizeratio));
_colorspi(2);
mostCurrent._spi[2]._setbuttontouchselect(true);
mostCurrent._spi[2]._add("Entre fechas");
mostCurrent._spi[2]._add("Entre arqueos");
mostCurrent._spi[2]._setselectedindex(0);
mostCurrent._spi[2]._settag((Object)(_x));
mostCurrent._spi[2]._bringtofront();
 break; }
case 3: 
case 4: {
mostCurrent._edi[_x-3].setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
mostCurrent._activity.AddView(mostCurrent._edi[_x-3].getObject(),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),_top,Common.PerXToCurrent(40.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
mostCurrent._edi[_x-3].setVisible(true);
mostCurrent._activity.AddView(mostCurrent._lblf[_x-3].getObject(),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),_top,Common.PerXToCurrent(40.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
mostCurrent._lblf[_x-3].setVisible(false);
 break; }
default:
 break;
}
;
// Each row moves down 12% of the height (10% times 1.2), putting the rows at 20, 32, 44, 56 and
// 68%.
_top = (int) (_top+Common.PerYToCurrent(10.0F,mostCurrent.activityBA)*1.2);
 }
mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu.setTypeface(main._micourierb.getObject());
mostCurrent._titu.setBackground(mostCurrent._ne.getObject());
mostCurrent._titu.setTextColor(Colors.ARGB(255,main._cr1,main._cg1,main._cb1));
mostCurrent._titu.setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._titu.setGravity(Gravity.CENTER_VERTICAL);
mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
mostCurrent._activity.AddView(mostCurrent._titu.getObject(),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(90.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
mostCurrent._titu.setVisible(false);
for (int _x = 0; _x <= 2; _x++) {
mostCurrent._titut[_x].Initialize(mostCurrent.activityBA,"tituT");
mostCurrent._titut[_x].setTypeface(main._micourierb.getObject());
mostCurrent._titut[_x].setBackground(mostCurrent._ne.getObject());
mostCurrent._titut[_x].setTextColor(Colors.ARGB(255,main._cr1,main._cg1,main._cb1));
mostCurrent._titut[_x].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._titut[_x].setGravity(Gravity.CENTER_VERTICAL);
switch (_x) {
case 0: {
mostCurrent._titut[_x].setText(BA.ObjectToCharSequence("N\u00famero     Fecha      Hora  Cobro "));
mostCurrent._activity.AddView(mostCurrent._titut[_x].getObject(),Common.PerXToCurrent(10.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
 break; }
case 1: {
mostCurrent._titut[_x].setText(BA.ObjectToCharSequence("Cbtos"));
mostCurrent._activity.AddView(mostCurrent._titut[_x].getObject(),Common.PerXToCurrent(65.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(10.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
 break; }
case 2: {
mostCurrent._titut[_x].setText(BA.ObjectToCharSequence("Importe"));
mostCurrent._activity.AddView(mostCurrent._titut[_x].getObject(),Common.PerXToCurrent(80.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(10.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
 break; }
default:
 break;
}
;
mostCurrent._titut[_x].setVisible(false);
 }
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,500);
mostCurrent._scvlista.setColor(Colors.ARGB(155,main._br1,main._bg1,main._bb1));
// The list starts just below _titu and its height is the activity height minus the title height.
mostCurrent._activity.AddView(mostCurrent._scvlista.getObject(),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),mostCurrent._titu.getTop()+mostCurrent._titu.getHeight(),Common.PerXToCurrent(90.0F,mostCurrent.activityBA),mostCurrent._activity.getHeight()-mostCurrent._titu.getHeight());
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.setVisible(false);
mostCurrent._spiarq._initialize(mostCurrent.activityBA,getObject(),"SpiArq");
// The dropdown starts at the top; _lblf_click moves it over the label being changed.
mostCurrent._spiarq._setup(mostCurrent._activity,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(Common.Null))),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.PerXToCurrent(0.0F,mostCurrent.activityBA),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),Common.PerYToCurrent(12.0F,mostCurrent.activityBA));
mostCurrent._spiarq._settextsize((float) (main._fzglo*main._textsizeratio));
mostCurrent._spiarq._setbuttontouchselect(true);
mostCurrent._spiarq._setgravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
mostCurrent._spiarq._setvisible(false);
return "";
}
/**
 * Only the date range (spinner 2 index 0) rewrites the Desde and Hasta labels, in long format.
 */
public static String  _sacafechas() throws Exception{
switch (BA.switchObjectToInt(mostCurrent._spi[2]._getselectedindex(),0)) {
case 0: {
DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._edi[0].setText(BA.ObjectToCharSequence(" "+DateTime.Date(_desfec).toUpperCase()));
mostCurrent._edi[1].setText(BA.ObjectToCharSequence(" "+DateTime.Date(_hasfec).toUpperCase()));
 break; }
default:
 break;
}
;
return "";
}
/**
 * Spinner tag 0 picks the table pair: Om01/Ol01, Dm01/Dl01 or Pm01/Pl01. Tag 2 swaps date labels
 * for closing labels. Tag 1 changes nothing here.
 */
public static String  _spi_itemclick(int _position,Object _value) throws Exception{
maitre5.ast.slspinner _sender = new maitre5.ast.slspinner();
_sender = (maitre5.ast.slspinner)(Common.Sender(mostCurrent.activityBA));
switch (BA.switchObjectToInt(_sender._gettag(),0,2)) {
case 0: {
switch (BA.switchObjectToInt(mostCurrent._spi[0]._getselectedindex(),0,1,2)) {
case 0: {
_tablac = "Om01";
_tablal = "Ol01";
 break; }
case 1: {
_tablac = "Dm01";
_tablal = "Dl01";
 break; }
case 2: {
_tablac = "Pm01";
_tablal = "Pl01";
 break; }
default:
 break;
}
;
 break; }
case 1: {
switch (BA.switchObjectToInt(mostCurrent._spi[2]._getselectedindex(),0,1)) {
case 0: {
mostCurrent._lblf[0].setVisible(false);
mostCurrent._lblf[1].setVisible(false);
mostCurrent._edi[0].setVisible(true);
mostCurrent._edi[1].setVisible(true);
 break; }
case 1: {
mostCurrent._edi[0].setVisible(false);
mostCurrent._edi[1].setVisible(false);
mostCurrent._lblf[0].setVisible(true);
mostCurrent._lblf[1].setVisible(true);
 break; }
default:
 break;
}
;
 break; }
default:
 break;
}
;
// Any spinner choice restarts the chain at task 1, so the range limits are reloaded.
_leelimites(1);
return "";
}
/**
 * Takes the closing number from the start of the chosen item, as built by task 5. It stores that
 * number as the start or end per _deha and shows the item text on that label.
 */
public static String  _spiarq_itemclick(int _position,Object _value) throws Exception{
mostCurrent._spiarq._setvisible(false);
if (mostCurrent._spiarq._getselectedindex()>=0) { 
String _item = mostCurrent._spiarq._getselecteditem();
mostCurrent._lblf[_deha].setVisible(true);
long _x = (long) (Double.parseDouble(s._left(mostCurrent.activityBA,_item,8L).trim()));
mostCurrent._lblf[_deha].setText(BA.ObjectToCharSequence(_item.toUpperCase()));
switch (_deha) {
case 0: {
_desarq = _x;
 break; }
case 1: {
_hasarq = _x;
 break; }
default:
 break;
}
;
// If the start ends up above the end, the start is lowered to the end and its label copies the
// end's. Choosing 120 as start against an end of 100 gives 100 for both.
if (_desarq>_hasarq) { 
_desarq = _hasarq;
mostCurrent._lblf[0].setText(BA.ObjectToCharSequence(mostCurrent._lblf[1].getText()));
 };
 };
return "";
}
/**
 * Dispatches on main._taskid. Non-empty results run the chain: 5 fills the closings list, 1 sets
 * the start, 2 the end, 3 the tax rates, and 4 builds the listing. Empty results have their own
 * fallback cases.
 */
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _cur) throws Exception{
if (!_success) { 
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
 }else if (_cur.getRowCount()<1) { 
// switchObjectToInt returns the position of the match, so for an empty result task 1 is case 0,
// task 3 case 1, task 4 case 2 and task 5 case 3.
switch (BA.switchObjectToInt(main._taskid,1,3,4,5)) {
case 0: {
// With no closings, the range falls back to closing 1 or today, and the chain skips task 2 and
// goes straight to the company row.
if (mostCurrent._spi[2]._getselectedindex()==1) { 
_desarq = 1L;
_hasarq = 1L;
DateTime.setDateFormat("EEEE dd MMMM yyyy");
String _nrarqueo = s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,8)+BA.NumberToString(_desarq),8L);
mostCurrent._lblf[0].setText(BA.ObjectToCharSequence(_nrarqueo+" "+DateTime.Date(DateTime.getNow()).toUpperCase()));
mostCurrent._lblf[1].setText(BA.ObjectToCharSequence(mostCurrent._lblf[0].getText()));
DateTime.setDateFormat("dd/MM/yyyy");
 }else {
_desfec = DateTime.getNow();
_hasfec = DateTime.getNow();
 };
_leelimites(3);
 break; }
case 1: {
_clearscrollview(mostCurrent._scvlista);
_sacafechas();
 break; }
case 2: {
Common.Msgbox(BA.ObjectToCharSequence("No existen ventas entre el rango seleccionado"),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
 break; }
// With no closings in the list, the spinners and date labels are disabled and a message is shown.
// The chain still goes on to task 1.
case 3: {
mostCurrent._spiarq._clear();
for (int _x = 0; _x <= 2; _x++) {
mostCurrent._spi[_x]._setenabled(false);
if (_x!=2) { 
mostCurrent._edi[_x].setEnabled(false);}
;
 }
Common.Msgbox(BA.ObjectToCharSequence("No existen movimientos en historico de ventas "),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
_leelimites(1);
 break; }
default:
 break;
}
;
 }else {
// For a non-empty result the tasks 1 to 5 map to cases 0 to 4.
switch (BA.switchObjectToInt(main._taskid,1,2,3,4,5)) {
case 0: {
// Task 1 puts the lowest closing, or its date, at both ends of the range. It then asks for the
// highest with task 2.
if (mostCurrent._spi[2]._getselectedindex()==1) { 
_desarq = 1L;
_hasarq = 1L;
_cur.setPosition(0);
_desarq = _cur.GetLong("NrArqueo");
_hasarq = _desarq;
DateTime.setDateFormat("dd/MM/yyyy");
long _fecha = DateTime.DateParse(s._left(mostCurrent.activityBA,_cur.GetString("Fecha"),10L));
DateTime.setDateFormat("EEEE dd MMMM yyyy");
String _nrarqueo = s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,8)+BA.NumberToString(_desarq),8L);
mostCurrent._lblf[0].setText(BA.ObjectToCharSequence(_nrarqueo+" "+DateTime.Date(_fecha).toUpperCase()));
mostCurrent._lblf[1].setText(BA.ObjectToCharSequence(mostCurrent._lblf[0].getText()));
DateTime.setDateFormat("dd/MM/yyyy");
 }else {
_desfec = DateTime.getNow();
_hasfec = DateTime.getNow();
_cur.setPosition(0);
if (_cur.GetString("Fecha")!= null) { 
DateTime.setDateFormat("dd/MM/yyyy");
_desfec = DateTime.DateParse(s._left(mostCurrent.activityBA,_cur.GetString("Fecha"),10L));
_hasfec = _desfec;
 };
 };
_leelimites(2);
 break; }
// Task 2 sets only the end of the range from the highest closing, then asks for the company row
// with task 3.
case 1: {
if (mostCurrent._spi[2]._getselectedindex()==1) { 
_cur.setPosition(0);
_hasarq = _cur.GetLong("NrArqueo");
DateTime.setDateFormat("dd/MM/yyyy");
long _fecha = DateTime.DateParse(s._left(mostCurrent.activityBA,_cur.GetString("Fecha"),10L));
String _nrarqueo = s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,8)+BA.NumberToString(_hasarq),8L);
DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._lblf[1].setText(BA.ObjectToCharSequence(_nrarqueo+" "+DateTime.Date(_fecha).toUpperCase()));
DateTime.setDateFormat("dd/MM/yyyy");
 }else {
_cur.setPosition(0);
if (_cur.GetString("Fecha")!= null) { 
DateTime.setDateFormat("dd/MM/yyyy");
_hasfec = DateTime.DateParse(s._left(mostCurrent.activityBA,_cur.GetString("Fecha"),10L));
 };
 };
_leelimites(3);
 break; }
case 2: {
_calculo_0(_cur);
 break; }
case 3: {
if (mostCurrent._spi[1]._getselectedindex()==0) { 
_calculo_1(_cur);
 }else {
_calculo_2(_cur);
 };
 break; }
case 4: {
// Task 5 rebuilds the dropdown. Each entry is the closing number with its long-format date, and
// _spiarq_itemclick parses the number back from the first 8 characters.
mostCurrent._spiarq._clear();
int _limit = _cur.getRowCount()-1;
for (int _x = 0; _x <= _limit; _x++) {
_cur.setPosition(_x);
String _nrarqueo = s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,8)+BA.NumberToString(_cur.GetLong("NrArqueo")),8L);
DateTime.setDateFormat("dd/MM/yyyy");
long _fecha = DateTime.DateParse(s._left(mostCurrent.activityBA,_cur.GetString("Fecha"),10L));
DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._spiarq._add(_nrarqueo+" "+DateTime.Date(_fecha).toUpperCase());
 }
DateTime.setDateFormat("dd/MM/yyyy");
_leelimites(1);
 break; }
default:
 break;
}
;
 };
// The cursor is closed only after a successful query.
if (_success) { 
_cur.Close();};
return "";
}
/**
 * Both branches show a message and finish the activity. A positive result from the lookup of "no
 * such table:" picks the message naming the table, which is cut from the error text 16 positions
 * on.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _x = s._at(mostCurrent.activityBA,_error,"no such table:");
if (_x>0) { 
_x += 16;
String _tabla = s._mid(mostCurrent.activityBA,_error,_x,8);
Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tabla+", "+main._nprogram+" no es posible continuar."+BA.ObjectToString(Common.Chr(10))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
}
