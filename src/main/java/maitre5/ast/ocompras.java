/*
 * Runs an Android screen for booking stock received from purchases. The user picks an order
 * number, optionally a group and an article, then types a price and units, and each accepted line
 * goes into 500-slot parallel static arrays that _listascrollview redraws with a running total.
 * The lifecycle methods at the top host the B4A runtime: they wait for the first layout, raise
 * globals and activity_create, then forward key, menu, pause and resume events to the static subs
 * below, which reach views through mostCurrent. Each database call goes through main._sql1
 * asynchronously after storing a task number in main._taskid, and the two completion subs dispatch
 * on that number, so one request has to finish before the next is issued. Loading chains order
 * numbers, groups and articles; saving chains stock decrements, stock increments, deletion of the
 * old lines and insertion of the new ones.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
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

import njdude.charcounter.sample.charcounter;

public class ocompras extends Activity implements B4AActivity{
	/**
	 * Instance now in the foreground. It is set in onCreate and onResume and cleared in onPause.
	 * The static subs reach every view through it, so they must not run while it is null.
	 */
	public static ocompras mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a measured layout, so the first-layout setup runs
	 * once per creation; onCreate resets it.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process; it is passed on as the
	 * firstTime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA built by the first onCreate and reused by later instances, so static state
	 * and event lookup survive recreation.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled through addMenuItem while activity_create runs (AddMenuItem3), then read by
     * onCreateOptionsMenu to build the real menu.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing, so a later onCreate can finish
     * it and keep a single live copy.
     */
    public static WeakReference<Activity> previousOne;
    public static final boolean fullScreen = true;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first creation in the process builds processBA and registers the display density. A
        // later creation instead finishes the earlier instance left in previousOne, unless that
        // instance is this one.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.ocompras");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (ocompras).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        // full screen
        getWindow().setFlags(1024, 1024);
		
        mostCurrent = this;
		// The activity BA is dropped here and rebuilt in afterFirstLayout. Code that runs in
		// between sees no activity BA.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout has no size yet, so the setup is deferred to a runnable that polls after 5
        // ms. It is posted here when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Runs once the layout has a size. It builds the activity BA and wrapper, runs the main
	 * module's process globals, and raises globals (which allocates the wrappers in _globals). It
	 * then raises activity_create and finally activity_resume. The globals event has to come
	 * before activity_create because _activity_create initializes the objects _globals allocated.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while the layout wait was pending; the stale
        // one then does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.ocompras");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this creation will add.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
		    processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.ocompras", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
		
        BA.LogInfo("** Activity (ocompras) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can finish the screen or let another instance take over (for example
		// _sql1_querycomplete may call Finish), so resume is raised only if this is still current.
		if (this != mostCurrent)
			return;
        
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (ocompras) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The menu was first built before activity_create added its items, so on API 11 and later
        // it is invalidated through reflection to rebuild it with them.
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
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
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
                    // Items added with addToBar are asked to show in the action bar; the setter is
                    // found by reflection because it exists from API 11 on.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The action bar home button has the platform id android.R.id.home and is turned into the
    // activity_actionbarhomeclick event; other items fall through to their own listeners.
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	/**
	 * Listener attached to each menu entry. It raises the stored event with the item title as
	 * sender, which is how _menu_click tells Agregar, Eliminar, Imprimir and Finalizar apart.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Returns the class itself; it is passed to the spinners as the module that receives their
     * item click events.
     */
    public static Class<?> getObject() {
		return ocompras.class;
	}
    /**
     * Cached answers to whether the key subs exist; null until the first key event asks processBA.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back is posted to the handler and reported as consumed at once;
			// the delayed run then decides whether to finish. Other keys are handled
			// synchronously, and the framework gets them when the sub returns false.
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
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
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true result from activity_keypress counts as handled. A false result on
			// Back finishes the activity, and any other false result lets the key through.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res.booleanValue() == true)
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
			// Same convention as key presses: null or true consumes the key release.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res.booleanValue() == true)
				return true;
            
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// The new intent replaces the stored one so later getIntent calls see it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when pausing before the first layout finished, and then no pause event
        // is raised.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (ocompras) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause receives isFinishing as its userClosed flag. mostCurrent is then cleared,
        // and a non-finishing instance is remembered in previousOne so a later onCreate can finish
        // it.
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
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On the very first resume the setup is still waiting for layout and raises resume itself;
        // later resumes post a ResumeMessage.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Deferred resume that holds the activity weakly and raises activity_resume if that activity
     * is still the current one when the message runs.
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
            BA.LogInfo("** Activity (ocompras) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
    /**
     * Polls every 5 ms until the root layout has a non-zero width. It then pins the layout params
     * to the measured size and calls afterFirstLayout, which is why _rellenapanel can read the
     * activity height. It stops early if the setup already ran or no instance is current.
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
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals event, which runs _globals and allocates the wrapper objects and arrays
     * for this instance.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    
    @Override
	public void onRequestPermissionsResult(int requestCode, 
		String[] permissions, int[] grantResults) {
		// Each permission is reported as a separate activity_permissionresult event, with its
		// grant result compared against 0 (PackageManager.PERMISSION_GRANTED).
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
        
    }

    /**
     * Calls initializeProcessGlobals on the package's main class by reflection. Any failure,
     * including a missing class, is rethrown as an unchecked RuntimeException.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public Common __c = null;
/**
 * Slot index of the highlighted list row, or -1 after each redraw of the list.
 */
public static int _selectedrow = 0;
/**
 * Article code per line. Together with _nombre, _precio, _unidad and _grupo it forms 500 parallel
 * slots; a code of 0 marks an empty slot, and lines are kept packed from slot 0 because the list
 * stops at the first empty one.
 */
public static long[] _orden = null;
public static String[] _nombre = null;
public static double[] _precio = null;
public static double[] _unidad = null;
public static long[] _grupo = null;
/**
 * Article codes and units as loaded from the database for the open order. _resta_antes uses them
 * to take the old quantities back out of stock before the current lines are added.
 */
public static long[] _antord = null;
public static double[] _antuni = null;
/**
 * Order numbers from the NrAlbaran query, highest first, up to 1000 of them.
 */
public static long[] _nualb = null;
public static int[] _nugru = null;
/**
 * Article code, name, purchase price and group for the article spinner. Spinner position p maps to
 * index p-1 because position 0 is a blank entry.
 */
public static long[] _nupla = null;
public static String[] _nopla = null;
public static double[] _prpla = null;
public static long[] _grpla = null;
/**
 * Tag of the header label last clicked: 0 order, 1 group, 2 article. Spinner item clicks write
 * their text into the label at this index.
 */
public static int _spisele = 0;
public static long _nualbaran = 0L;
/**
 * Code of the chosen article; btnOk stores it as the line's code.
 */
public static long _depla = 0L;
/**
 * Group filter for the article query, 0 meaning all groups.
 */
public static long _degru = 0L;
/**
 * Group of the chosen article, stored with each new line.
 */
public static long _xgrup = 0L;
/**
 * Code and name of the highlighted row; _codsel 0 means no row is selected, which changes what
 * Eliminar does.
 */
public static long _codsel = 0L;
public static String _plasel = "";
/**
 * Purchase date as ticks, written into each inserted line.
 */
public static long _thedate = 0L;
/**
 * Slot index walked by the stock update chain; each completion event moves it on by one.
 */
public static int _nmov = 0;
public StdActionBar _toolbar = null;
public LabelWrapper _titu = null;
/**
 * Four column headers over the list: article, price, units and amount.
 */
public LabelWrapper[] _cab = null;
public ScrollViewWrapper _scvlista = null;
public LabelWrapper _tota = null;
/**
 * Footer labels: index 0 shows TOTAL: and index 1 the formatted total, which _ponenuevo parses
 * back into every inserted row.
 */
public LabelWrapper[] _pie = null;
public PanelWrapper _panel0 = null;
/**
 * Three caption and value pairs for order, group and article. The value labels are tagged 0 to 2
 * and open the matching spinner when clicked.
 */
public LabelWrapper[] _lbl = null;
public LabelWrapper[] _edi = null;
/**
 * Price (tag 0) and units (tag 1) inputs for the line being added.
 */
public EditTextWrapper[] _ledi = null;
public charcounter[] _ascending = null;
public LabelWrapper _lblimp = null;
public ButtonWrapper _btnok = null;
public LabelWrapper _lblfec = null;
public slspinner _spialb = null;
public slspinner _spigru = null;
public slspinner _spipla = null;
public InputDialog.DateDialog _diasel = null;
/**
 * Background gradients: _tr transparent for an unselected row, _ve for the highlighted row, _ne
 * for the title, footer and OK button.
 */
public GradientDrawable _tr = null;
public GradientDrawable _ne = null;
public GradientDrawable _ve = null;
public dateutils _dateutils = null;
public main _main = null;
public pedidos _pedidos = null;
public cobros _cobros = null;
public cobrocred _cobrocred = null;
public division _division = null;
public facemitidas _facemitidas = null;
public parametros _parametros = null;
public mplatos _mplatos = null;
public mgrupos _mgrupos = null;
public terminal _terminal = null;
public mesas _mesas = null;
public imprimir _imprimir = null;
public registro _registro = null;
public reservas _reservas = null;
public oanalisis _oanalisis = null;
public ocinta _ocinta = null;
public usbdetails _usbdetails = null;
public salas _salas = null;
public osubcie _osubcie = null;
public mutiles _mutiles = null;
public serverservice _serverservice = null;
public s _s = null;
public im _im = null;
public lcarta _lcarta = null;
public msalas _msalas = null;
public oinventario _oinventario = null;
public ominimos _ominimos = null;
public mmenus _mmenus = null;
public csalas _csalas = null;
public selcolorimagen _selcolorimagen = null;
public autoinicio _autoinicio = null;
public mcajeros _mcajeros = null;
public dbutils _dbutils = null;
public mcobros _mcobros = null;
public mnotas _mnotas = null;
public mclientes _mclientes = null;
public mtablets _mtablets = null;
public ciflet _ciflet = null;
public mgastos _mgastos = null;
public idio _idio = null;
public charts _charts = null;
/**
 * Builds the gradients from the main module colors, sets the background and toolbar, and adds four
 * bar menu items that all raise Menu. It then lays out the form, creates the three spinners hidden
 * over the header row and styles them. Finally it starts the load chain with task 2: order
 * numbers, then groups (task 3), then articles (task 4).
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _builder = new XmlLayoutBuilder();
BitmapDrawable _icon1 = new BitmapDrawable();
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(main._cr1,main._cg1,main._cb1),Colors.RGB(main._dr1,main._dg1,main._db1)});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.Transparent,Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.ARGB(255,main._nr1,main._ng1,main._nb1),Colors.RGB(main._dr1,main._dg1,main._db1)});
mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(main._diini,main._foini).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Entradas de existencias"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("por compras"));
_icon1.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_icon1.getBitmap(),true);
_icon1.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_icon1.getBitmap(),true);
_icon1.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_print_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"),"Menu",_icon1.getBitmap(),true);
_icon1.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_icon1.getBitmap(),true);
// Seeds for the article code, order number and group filter; the query callbacks replace them.
_depla = (long) (1);
_nualbaran = (long) (1);
_degru = (long) (0);
_rellenapanel();
mostCurrent._spialb._initialize(mostCurrent.activityBA,getObject(),"SpiAlb");
mostCurrent._spigru._initialize(mostCurrent.activityBA,getObject(),"SpiGru");
mostCurrent._spipla._initialize(mostCurrent.activityBA,getObject(),"SpiPla");
mostCurrent._spialb._setup(mostCurrent._activity,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(Common.Null))),Common.PerXToCurrent((float) (24),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (12),mostCurrent.activityBA),Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spigru._setup(mostCurrent._activity,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(Common.Null))),Common.PerXToCurrent((float) (24),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (30),mostCurrent.activityBA),Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spipla._setup(mostCurrent._activity,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(Common.Null))),Common.PerXToCurrent((float) (56),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (42),mostCurrent.activityBA),Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spialb._settextsize((float) (main._fzglo*main._textsizeratio));
mostCurrent._spigru._settextsize((float) (main._fzglo*main._textsizeratio));
mostCurrent._spipla._settextsize((float) (main._fzglo*main._textsizeratio));
mostCurrent._spialb._setbuttontouchselect(false);
mostCurrent._spigru._setbuttontouchselect(false);
mostCurrent._spipla._setbuttontouchselect(false);
mostCurrent._spialb._setvisible(false);
mostCurrent._spipla._setvisible(false);
mostCurrent._spigru._setvisible(false);
mostCurrent._spialb._settextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._spialb._setlistcolor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._spialb._setlistbordersize((int) (0));
mostCurrent._spialb._setdropdowntextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._spipla._settextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._spipla._setlistcolor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._spipla._setlistbordersize((int) (0));
mostCurrent._spipla._setdropdowntextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._spigru._settextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._spigru._setlistcolor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._spigru._setlistbordersize((int) (0));
mostCurrent._spigru._setdropdowntextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
// The purchase date defaults to now until an order is loaded or a date is picked.
_thedate = DateTime.getNow();
_leelimites((int) (2));
return "";
}
/**
 * Closes any open spinner first. For Back, the order label's text color tells the state: full
 * alpha means no order is open, while the faded alpha 200 set by _spialb_itemclick means one is
 * being edited. In that case the user is asked before cancelling, and the key is reported as
 * handled so the activity stays.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _handled = false;
mostCurrent._spialb._setvisible(false);
mostCurrent._spipla._setvisible(false);
mostCurrent._spigru._setvisible(false);
if (_keycode==KeyCodes.KEYCODE_BACK) { 
// nothing pending: close the activity
if (mostCurrent._edi[(int) (0)].getTextColor()==Colors.ARGB(255,main._nr1,main._ng1,main._nb1)) { 
mostCurrent._activity.Finish();
 }else {
if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea cancelar las entradas de compras?"),BA.ObjectToCharSequence(main._ximes[(int) (3)]),main._ximes[(int) (4)],"",main._ximes[(int) (5)],(Bitmap)(Common.Null),mostCurrent.activityBA)==DialogResponse.POSITIVE) { 
_canc_alba();
 };
_handled = true;
 };
 };
return _handled;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Removes the highlighted row when it holds _xcodi, otherwise the first row whose article code is
 * _xcodi, then closes the gap so the rows stay packed.
 */
public static String  _borr_registro(long _xcodi) throws Exception{
int _y = 0;
for (int _i = 0; _i <= 499; _i++) {
// When a row is highlighted and holds _xcodi, the loop skips other rows with the same code and
// stops on the highlighted one. With nothing highlighted (-1) it stops on the first match. If no
// slot matches, _y stays 0.
if (_orden[_i]==_xcodi && (_selectedrow<0 || _orden[_selectedrow]!=_xcodi || _i==_selectedrow)) { 
_y = _i;
break;
 }
}
_orden[_y] = (long) (0);
_nombre[_y] = "";
_precio[_y] = 0;
_unidad[_y] = 0;
_grupo[_y] = (long) (0);
_ordena(_y);
return "";
}
public static String  _borra_antes() throws Exception{
// Deletes every stored line of the order number shown in the order label, under task 2. On success
// the completion handler goes on to insert the current lines.
_executeremotenonquery("DELETE From "+main._gsnt+"Ap01 Where nrAlbaran = "+mostCurrent._edi[(int) (0)].getText(),(int) (2));
return "";
}
/**
 * Appends the typed line. It needs non-zero units, a non-zero order number and some article text;
 * otherwise it returns without a message. Example: price 2.50 and units 4 put the chosen article
 * code, its trimmed name, 2.5, 4 and its group into the first free slot. The list is then redrawn
 * and the inputs are cleared for the next article.
 */
public static String  _btnok_click() throws Exception{
int _y = 0;
if (s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (1)].getText())==0) { 
return "";};
if (s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())==0) { 
return "";};
if (mostCurrent._edi[(int) (2)].getText().length()==0) { 
return "";};
// first free slot; slot 0 when the list is full
for (int _i = 0; _i <= 499; _i++) {
if (_orden[_i]==0) { 
_y = _i;
break;
 }
}
_orden[_y] = _depla;
_nombre[_y] = mostCurrent._edi[(int) (2)].getText().trim();
_precio[_y] = s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (0)].getText());
_unidad[_y] = s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (1)].getText());
_grupo[_y] = _xgrup;
_listascrollview();
mostCurrent._ledi[(int) (0)].setText(BA.ObjectToCharSequence(""));
mostCurrent._ledi[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._lblimp.setText(BA.ObjectToCharSequence(""));
mostCurrent._spipla._setselectedindex((int) (0));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (2)].RequestFocus();
return "";
}
/**
 * Drops the open order from view and returns the form to order selection. The order label and date
 * are enabled at full alpha, the other fields are disabled and faded, and the total is cleared.
 * The arrays keep their contents until the next order is loaded.
 */
public static String  _canc_alba() throws Exception{
_clearscrollview(mostCurrent._scvlista);
mostCurrent._edi[(int) (0)].setEnabled(true);
mostCurrent._lblfec.setEnabled(true);
mostCurrent._edi[(int) (1)].setEnabled(false);
mostCurrent._edi[(int) (2)].setEnabled(false);
mostCurrent._edi[(int) (0)].setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._lblfec.setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._edi[(int) (1)].setTextColor(Colors.ARGB(200,main._nr1,main._ng1,main._nb1));
mostCurrent._edi[(int) (2)].setTextColor(Colors.ARGB(200,main._nr1,main._ng1,main._nb1));
mostCurrent._ledi[(int) (0)].setEnabled(false);
mostCurrent._ledi[(int) (1)].setEnabled(false);
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
DateTime.setDateFormat("EEEE dd MMMM yyyy");
return "";
}
public static String  _clearscrollview(ScrollViewWrapper _scroll) throws Exception{
// Removes children from the last index down so the remaining indexes stay valid while views are
// taken out.
for (int _x = _scroll.getPanel().getNumberOfViews()-1; _x >= 0; _x--) {
_scroll.getPanel().GetView(_x).RemoveView();
}
return "";
}
/**
 * Hides the clicked header label and shows the other two, then places the matching spinner over
 * the clicked label and opens its list. Group and article need a non-zero order number first;
 * without one a message appears and the label is shown again. A spinner with no items is not
 * opened.
 */
public static String  _edi_click() throws Exception{
LabelWrapper _cualwrapper = null;
_cualwrapper = new LabelWrapper();
_cualwrapper.setObject((TextView)(Common.Sender(mostCurrent.activityBA)));
_spisele = (int)(BA.ObjectToNumber(_cualwrapper.getTag()));
for (int _y = 0; _y <= 2; _y++) {
if (_y==_spisele) { 
mostCurrent._edi[_y].setVisible(false);
 }else {
mostCurrent._edi[_y].setVisible(true);
 };
}
switch (_spisele) {
case 0: {
mostCurrent._spialb._setleft(_cualwrapper.getLeft());
mostCurrent._spialb._settop(_cualwrapper.getTop());
mostCurrent._spialb._setvisible(true);
mostCurrent._spialb._togglelist();
mostCurrent._spialb._requestfocus();
 break; }
case 1: {
if (s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())==0) { 
Common.Msgbox(BA.ObjectToCharSequence("Indique un n\u00famero de orden para las entradas"),BA.ObjectToCharSequence(main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._edi[_spisele].setVisible(true);
 }else {
if (mostCurrent._spigru._getsize()!=0) { 
mostCurrent._spigru._setleft(_cualwrapper.getLeft());
mostCurrent._spigru._settop(_cualwrapper.getTop());
mostCurrent._spigru._setvisible(true);
mostCurrent._spigru._togglelist();
mostCurrent._spigru._requestfocus();
 };
 };
 break; }
case 2: {
if (s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())==0) { 
Common.Msgbox(BA.ObjectToCharSequence("Indique un n\u00famero de orden para las entradas"),BA.ObjectToCharSequence(main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._edi[_spisele].setVisible(true);
 }else {
if (mostCurrent._spipla._getsize()!=0) { 
mostCurrent._spipla._setleft(_cualwrapper.getLeft());
mostCurrent._spipla._settop(_cualwrapper.getTop());
mostCurrent._spipla._setvisible(true);
mostCurrent._spipla._togglelist();
mostCurrent._spipla._requestfocus();
mostCurrent._spipla._bringtofront();
 };
 };
 break; }
}
;
return "";
}
/**
 * Stores the task number for the completion handler, queues _qry if it is not empty, then runs the
 * whole batch. Passing an empty string runs statements already queued, as _ponenuevo does.
 */
public static String  _executeremotenonquery(String _qry,int _taskid) throws Exception{
main._taskid = _taskid;
if (_qry.length()!=0) { 
main._sql1.AddNonQueryToBatch(_qry,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));};
main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Stores the task number and runs the query asynchronously; _sql1_querycomplete picks the branch
 * from main._taskid, so a second request issued before this one completes would take over its task
 * number.
 */
public static String  _executeremotequery(String _qry,int _taskid) throws Exception{
main._taskid = _taskid;
main._sql1.ExecQueryAsync(processBA,"SQL1",_qry,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
return "";
}
/**
 * Row panels are added to panel0 in slot order starting at 0, so the child index equals the slot
 * index.
 */
public static PanelWrapper  _getview(int _index) throws Exception{
PanelWrapper _v = null;
_v = new PanelWrapper();
_v.setObject((ViewGroup)(mostCurrent._panel0.GetView(_index).getObject()));
return _v;
}
/**
 * Allocates the view wrappers and arrays for a new instance and resets the shared state. Lines get
 * 500 slots, order numbers and articles 1000, and groups 100. The string arrays are filled with
 * empty strings so names are never null.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
mostCurrent._titu = new LabelWrapper();
mostCurrent._cab = new LabelWrapper[(int) (4)];
{
int d0 = mostCurrent._cab.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._cab[i0] = new LabelWrapper();
}
}
;
mostCurrent._scvlista = new ScrollViewWrapper();
mostCurrent._tota = new LabelWrapper();
mostCurrent._pie = new LabelWrapper[(int) (2)];
{
int d0 = mostCurrent._pie.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pie[i0] = new LabelWrapper();
}
}
;
_selectedrow = (int) (0);
_orden = new long[(int) (500)];
_nombre = new String[(int) (500)];
Arrays.fill(_nombre,"");
_precio = new double[(int) (500)];
_unidad = new double[(int) (500)];
_grupo = new long[(int) (500)];
_antord = new long[(int) (500)];
_antuni = new double[(int) (500)];
mostCurrent._panel0 = new PanelWrapper();
mostCurrent._lbl = new LabelWrapper[(int) (3)];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new LabelWrapper();
}
}
;
mostCurrent._edi = new LabelWrapper[(int) (3)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new LabelWrapper();
}
}
;
mostCurrent._ledi = new EditTextWrapper[(int) (2)];
{
int d0 = mostCurrent._ledi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._ledi[i0] = new EditTextWrapper();
}
}
;
mostCurrent._ascending = new charcounter[(int) (2)];
{
int d0 = mostCurrent._ascending.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._ascending[i0] = new charcounter();
}
}
;
mostCurrent._lblimp = new LabelWrapper();
mostCurrent._btnok = new ButtonWrapper();
mostCurrent._lblfec = new LabelWrapper();
mostCurrent._spialb = new slspinner();
_nualb = new long[(int) (1000)];
mostCurrent._spigru = new slspinner();
_nugru = new int[(int) (100)];
mostCurrent._spipla = new slspinner();
_nupla = new long[(int) (1000)];
_nopla = new String[(int) (1000)];
Arrays.fill(_nopla,"");
_prpla = new double[(int) (1000)];
_grpla = new long[(int) (1000)];
_spisele = (int) (0);
_nualbaran = 0L;
_depla = 0L;
_degru = 0L;
_xgrup = 0L;
_codsel = (long) (0);
_plasel = "";
mostCurrent._diasel = new InputDialog.DateDialog();
_thedate = 0L;
_nmov = 0;
mostCurrent._tr = new GradientDrawable();
mostCurrent._ne = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
return "";
}
/**
 * Writes a printout of the current lines to the print file, then opens the Imprimir activity. The
 * number comes from main._tmp formatted to at least 3 digits, and the invoice printer settings in
 * slot 1 are reused. Each non-empty slot prints its name padded or cut to 30 characters and its
 * units right-aligned in 8 characters from column 33. Example: a line Tomate with 12.5 units
 * prints Tomate plus 24 spaces, then "   12.50".
 */
public static String  _imprimo() throws Exception{
String _numero = Common.NumberFormat(s._val(mostCurrent.activityBA,main._tmp),(int) (3),(int) (0));
String _fecha = DateTime.Date(DateTime.getNow());
// print file name: "Entradas" + number + timestamp + random suffix
main._xpedido[(int) (1)] = "Entradas"+_numero+BA.NumberToString(DateTime.DateTimeParse(_fecha,DateTime.Time(DateTime.getNow())))+Common.NumberFormat(Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
main._nopedido = main._xpedido[(int) (1)];
main._ximpres[(int) (1)] = main._impfac[(int) (1)];
main._xaliasi[(int) (1)] = "";
main._xpuerim[(int) (1)] = main._puefac[(int) (1)];
main._xvendim[(int) (1)] = main._venfac[(int) (1)];
main._xprodim[(int) (1)] = main._profac[(int) (1)];
im._open(mostCurrent.activityBA,true,(int) (1),main._ximpres[(int) (1)]);
im._print(mostCurrent.activityBA,(int) (1),"",true);
im._print(mostCurrent.activityBA,(int) (1),mostCurrent._titu.getText(),true);
im._print(mostCurrent.activityBA,(int) (1),"",true);
im._print(mostCurrent.activityBA,(int) (1),"------------------------------- --------",true);
im._print(mostCurrent.activityBA,(int) (1),"Articulo                        Unidades",true);
im._print(mostCurrent.activityBA,(int) (1),"------------------------------- --------",true);
for (int _x = 0; _x <= 499; _x++) {
if (_orden[_x]!=0) { 
im._print(mostCurrent.activityBA,(int) (1),s._left(mostCurrent.activityBA,(_nombre[_x]+s._space(mostCurrent.activityBA,(int) (30))),(long) (30)),false);
im._print(mostCurrent.activityBA,(int) (33),s._right(mostCurrent.activityBA,(s._space(mostCurrent.activityBA,(int) (8))+Common.NumberFormat2(_unidad[_x],(int) (1),(int) (2),(int) (2),true)),(long) (8)),true);
 };
}
im._print(mostCurrent.activityBA,(int) (1),"",true);
im._close(mostCurrent.activityBA,true,true);
main._enventas = false;
Common.StartActivity(processBA,"Imprimir");
return "";
}
/**
 * Opens a date dialog preset to today rather than to _thedate. Only a positive answer updates
 * _thedate and the label, in the long weekday format.
 */
public static String  _lblfec_click() throws Exception{
int _res = 0;
mostCurrent._diasel.setYear(DateTime.GetYear(DateTime.getNow()));
mostCurrent._diasel.setMonth(DateTime.GetMonth(DateTime.getNow()));
mostCurrent._diasel.setDayOfMonth(DateTime.GetDayOfMonth(DateTime.getNow()));
_res = mostCurrent._diasel.Show("Indique la fecha de compra",main._nprogram,"Acepta","","Cancela",mostCurrent.activityBA,(Bitmap)(Common.Null));
if (_res==DialogResponse.POSITIVE) { 
_thedate = mostCurrent._diasel.getDateTicks();
DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._lblfec.setText(BA.ObjectToCharSequence(" "+DateTime.Date(_thedate).toUpperCase()));
 };
return "";
}
/**
 * Ignored until an article is chosen. Tag 0 is the price and tag 1 the units. Each case formats
 * its own field to two decimals, recomputes the amount and moves focus on. Empty text is read as
 * 0.
 */
public static String  _ledi_enterpressed() throws Exception{
EditTextWrapper _el = null;
_el = new EditTextWrapper();
_el.setObject((EditText)(Common.Sender(mostCurrent.activityBA)));
if (mostCurrent._edi[(int) (2)].getText().length()!=0) { 
switch (BA.switchObjectToInt(_el.getTag(),(int) (0),(int) (1))) {
case 0: {
mostCurrent._ledi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (0)].getText()),(int) (1),(int) (2),(int) (2),false)));
// Amount is price times units with two decimals. Example: price 2.5 and units 4 show 10.00.
mostCurrent._lblimp.setText(BA.ObjectToCharSequence(Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (0)].getText())*s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (1)].getText()),(int) (1),(int) (2),(int) (2),false)));
mostCurrent._ledi[(int) (1)].RequestFocus();
 break; }
case 1: {
mostCurrent._ledi[(int) (1)].setText(BA.ObjectToCharSequence(Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (1)].getText()),(int) (1),(int) (2),(int) (2),false)));
mostCurrent._lblimp.setText(BA.ObjectToCharSequence(Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (0)].getText())*s._val(mostCurrent.activityBA,mostCurrent._ledi[(int) (1)].getText()),(int) (1),(int) (2),(int) (2),false)));
mostCurrent._btnok.RequestFocus();
 break; }
}
;
 };
return "";
}
/**
 * Passes each edit of a price or units field to the character counter with the same tag.
 */
public static String  _ledi_textchanged(String _oldtext,String _newtext) throws Exception{
EditTextWrapper _el = null;
int _tag = 0;
_el = new EditTextWrapper();
_el.setObject((EditText)(Common.Sender(mostCurrent.activityBA)));
_tag = (int)(BA.ObjectToNumber(_el.getTag()));
mostCurrent._ascending[_tag]._update(_oldtext,_newtext);
return "";
}
/**
 * Chooses the query by task: 2 and 6 both read distinct order numbers newest first, but only task
 * 2 continues on to groups in the callback. Task 3 reads groups below 990 with the name column
 * main._nidg. Task 4 reads articles of type A, filtered by _degru when it is non-zero. Any other
 * value sends an empty query.
 */
public static String  _leelimites(int _laspi) throws Exception{
String _qry = "";
switch (_laspi) {
case 2:
case 6: {
_qry = "SELECT Distinct NrAlbaran FROM "+main._gsnt+"Ap01 Order by NrAlbaran Desc";
 break; }
case 3: {
_qry = "SELECT Grupo,"+main._nidg+" FROM "+main._gsnt+"Se01 where Grupo < 990 Order by Grupo";
 break; }
case 4: {
String _filgru = "";
if (_degru!=0) { 
_filgru = " and Grupo = "+BA.NumberToString(_degru);};
_qry = "SELECT Codigo,"+main._nidi+",PrecioCompra,Grupo FROM "+main._gsnt+"Al01 Where Tipo = 'A' "+_filgru+" Order by Codigo";
 break; }
default: {
_qry = "";
 break; }
}
;
_executeremotequery(_qry,_laspi);
return "";
}
/**
 * Sets the short date format here because the callback parses the Fecha column with it. When the
 * order label reads Nuevo (spinner text carries padding and trailing spaces, hence trim and upper
 * case), it asks for the highest order number under task 5 instead. The callback then adds 1 and
 * calls back in with that number; for example, highest 37 gives 38. Otherwise it empties all 500
 * slots, including the loaded snapshot, and loads the order's lines under task 1.
 */
public static String  _leelista() throws Exception{
String _wh = "";
String _qry = "";
DateTime.setDateFormat("dd/MM/yyyy");
if (mostCurrent._edi[(int) (0)].getText().toUpperCase().trim().equals("NUEVO")) { 
_qry = "SELECT Distinct NrAlbaran From "+main._gsnt+"Ap01 Order By NrAlbaran Desc";
_executeremotequery(_qry,(int) (5));
 }else {
for (int _x = 0; _x <= 499; _x++) {
_orden[_x] = (long) (0);
_nombre[_x] = "";
_precio[_x] = 0;
_unidad[_x] = 0;
_grupo[_x] = (long) (0);
_antord[_x] = (long) (0);
_antuni[_x] = 0;
}
_wh = " NrAlbaran = "+mostCurrent._edi[(int) (0)].getText();
_qry = "SELECT NrAlbaran,Fecha,NrTpv,NrAlmacen,Clave,Articulo,Nombre,Cajas,Unidad,Precio,Descuento,Importe,TipoIva,Proveedor,Total,Grupo From "+main._gsnt+"Ap01 Where "+_wh;
_executeremotequery(_qry,(int) (1));
 };
return "";
}
/**
 * Rebuilds the list from slot 0 up to the first empty slot. Each row is a panel with name, price,
 * units and bold amount labels, all tagged with the slot index and raising ListaView. The sum of
 * price times units goes into the footer. Row height is main._siphy times 5 dip, with 1 dip
 * between rows, and the inner panel gets one spare row; for example three rows of 40 px with 1 dip
 * = 1 px give y = 123 and height 164. The selection is reset.
 */
public static String  _listascrollview() throws Exception{
PanelWrapper _pa = null;
LabelWrapper _a0 = null;
LabelWrapper _a2 = null;
LabelWrapper _a1 = null;
LabelWrapper _a3 = null;
int _textsize = 0;
int _rowheight = 0;
double _total = 0;
double _imp = 0;
int _y = 0;
int _newheight = 0;
mostCurrent._scvlista.setVisible(false);
_clearscrollview(mostCurrent._scvlista);
_textsize = (int) (main._fzglo*main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(Colors.Transparent);
_rowheight = (int) (main._siphy*Common.DipToCurrent((int) (5)));
_total = 0;
for (int _x = 0; _x <= 499 && _orden[_x]!=0; _x++) {
_pa = new PanelWrapper();
_pa.Initialize(mostCurrent.activityBA,"ListaView");
_pa.setColor(Colors.Transparent);
mostCurrent._panel0.AddView((View)(_pa.getObject()),(int) (0),_y,mostCurrent._scvlista.getWidth(),_rowheight);
_a0 = new LabelWrapper();
_a3 = new LabelWrapper();
_a1 = new LabelWrapper();
_a2 = new LabelWrapper();
// article name
_a0.Initialize(mostCurrent.activityBA,"ListaView");
_a0.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_a0.setTextSize((float) (_textsize));
_a0.setTag((Object)(_x));
_a0.setTypeface(TypefaceWrapper.DEFAULT);
_a0.setGravity((int) (Gravity.VCENTER+Gravity.LEFT));
// units
_a1.Initialize(mostCurrent.activityBA,"ListaView");
_a1.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_a1.setTextSize((float) (_textsize));
_a1.setTag((Object)(_x));
_a1.setTypeface(TypefaceWrapper.DEFAULT);
_a1.setGravity((int) (Gravity.VCENTER+Gravity.RIGHT));
// price
_a2.Initialize(mostCurrent.activityBA,"ListaView");
_a2.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_a2.setTextSize((float) (_textsize));
_a2.setTag((Object)(_x));
_a2.setTypeface(TypefaceWrapper.DEFAULT);
_a2.setGravity((int) (Gravity.VCENTER+Gravity.RIGHT));
// amount
_a3.Initialize(mostCurrent.activityBA,"ListaView");
_a3.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_a3.setTextSize((float) (_textsize));
_a3.setTag((Object)(_x));
_a3.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_a3.setGravity((int) (Gravity.VCENTER+Gravity.RIGHT));
_a0.setText(BA.ObjectToCharSequence(_nombre[_x]));
_a2.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_precio[_x],(int) (1),(int) (2),(int) (2),false)));
_a1.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_unidad[_x],(int) (1),(int) (2),(int) (2),false)));
_imp = _precio[_x]*_unidad[_x];
_a3.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_imp,(int) (1),(int) (2),(int) (2),false)));
_total = _total+_imp;
_pa.AddView((View)(_a0.getObject()),Common.PerXToCurrent((float) (3),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_rowheight);
_pa.AddView((View)(_a2.getObject()),Common.PerXToCurrent((float) (44),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_rowheight);
_pa.AddView((View)(_a1.getObject()),Common.PerXToCurrent((float) (59),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_rowheight);
_pa.AddView((View)(_a3.getObject()),Common.PerXToCurrent((float) (73),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_rowheight);
_y = (int) (_y+_rowheight+Common.DipToCurrent((int) (1)));
}
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_total,(int) (1),(int) (2),(int) (2),false)));
_newheight = (int) ((_y+_rowheight+Common.DipToCurrent((int) (1))));
mostCurrent._panel0.setHeight(_newheight);
_selectedrow = (int) (-1);
_codsel = (long) (0);
_plasel = "";
mostCurrent._titu.setVisible(true);
mostCurrent._scvlista.setVisible(true);
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.FullScroll(true);
return "";
}
/**
 * Reads the slot index from the tag of the clicked view. It clears the old highlight, then records
 * the new row's code and name for Eliminar and paints it with _ve.
 */
public static String  _listaview_click() throws Exception{
ConcreteViewWrapper _selectedview = null;
int _index = 0;
_selectedview = new ConcreteViewWrapper();
_selectedview.setObject((View)(Common.Sender(mostCurrent.activityBA)));
_index = (int)(BA.ObjectToNumber(_selectedview.getTag()));
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));};
_selectedrow = _index;
_codsel = _orden[_index];
_plasel = _nombre[_index];
_getview(_index).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
return "";
}
/**
 * The sender is the menu item's title. Agregar confirms and starts the save chain at slot 0.
 * Eliminar removes the highlighted line from the list (the database changes only on Agregar), or
 * offers to cancel the order when no row is selected. Imprimir runs only while the list is
 * visible. Finalizar goes through the same path as Back.
 */
public static String  _menu_click() throws Exception{
int _res = 0;
mostCurrent._spialb._setvisible(false);
mostCurrent._spipla._setvisible(false);
mostCurrent._spigru._setvisible(false);
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Agregar","Eliminar","Imprimir","Finalizar")) {
case 0: {
_res = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea actualizar las entradas por compras?"),BA.ObjectToCharSequence(main._ximes[(int) (3)]),main._ximes[(int) (4)],"",main._ximes[(int) (5)],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_res==DialogResponse.POSITIVE) { 
_nmov = (int) (0);
_resta_antes(_nmov);};
 break; }
case 1: {
if (_codsel!=0) { 
_res = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea eliminar de la compra "+_plasel+"?"),BA.ObjectToCharSequence(main._ximes[(int) (3)]),main._ximes[(int) (4)],"",main._ximes[(int) (5)],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_res==DialogResponse.POSITIVE) { 
_borr_registro(_codsel);};
 }else {
_res = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea cancelar las entradas de compras?"),BA.ObjectToCharSequence(main._ximes[(int) (3)]),main._ximes[(int) (4)],"",main._ximes[(int) (5)],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_res==DialogResponse.POSITIVE) { 
_canc_alba();};
 };
 break; }
case 2: {
if (mostCurrent._scvlista.getVisible()) { 
_res = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea imprimir las entradas por compras?"),BA.ObjectToCharSequence(main._ximes[(int) (3)]),main._ximes[(int) (4)],"",main._ximes[(int) (5)],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_res==DialogResponse.POSITIVE) { 
_imprimo();};
 };
 break; }
case 3: {
_activity_keypress(KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}
/**
 * Closes the gap left at _xreg by moving each following line up one slot until an empty slot or
 * the end. For example, with lines A B C D and B cleared at slot 1, C moves to 1, D to 2 and slot
 * 3 is emptied; the list is then redrawn.
 */
public static String  _ordena(int _xreg) throws Exception{
int _x = 0;
_x = (int) (_xreg+1);
// shift the following rows up one slot
while (_x<=499 && _orden[_x]!=0) {
_orden[(int) (_x-1)] = _orden[_x];
_nombre[(int) (_x-1)] = _nombre[_x];
_precio[(int) (_x-1)] = _precio[_x];
_unidad[(int) (_x-1)] = _unidad[_x];
_grupo[(int) (_x-1)] = _grupo[_x];
_orden[_x] = (long) (0);
_nombre[_x] = "";
_precio[_x] = 0;
_unidad[_x] = 0;
_grupo[_x] = (long) (0);
_x = (int) (_x+1);
 }
;
_listascrollview();
return "";
}
/**
 * Queues one INSERT per non-empty slot and then runs the batch under task 1. The date is written
 * in dd/MM/yyyy, the same format _leelista sets before the lines are read back. Units go into both
 * Cajas and Unidad, and the footer total is repeated on every row. Quotes in names are doubled.
 * With no lines, _qry stays empty and nothing runs, so no completion event follows and the form is
 * not reset.
 */
public static String  _ponenuevo() throws Exception{
String _qry = "";
double _total = 0;
double _imp = 0;
String _insert = "";
DateTime.setDateFormat("dd/MM/yyyy");
_total = s._val(mostCurrent.activityBA,mostCurrent._pie[(int) (1)].getText());
for (int _x = 0; _x <= 499; _x++) {
if (_orden[_x]!=0) { 
_imp = _unidad[_x]*_precio[_x];
String _values = "("+mostCurrent._edi[(int) (0)].getText()+",'"+DateTime.Date(_thedate)+"','"+main._tmp+"','1','E',"+BA.NumberToString(_orden[_x])+",'"+String.valueOf(_nombre[_x]).replace("'","''")+"',"+Common.NumberFormat2(_unidad[_x],(int) (1),(int) (2),(int) (2),false)+","+Common.NumberFormat2(_unidad[_x],(int) (1),(int) (2),(int) (2),false)+","+Common.NumberFormat2(_precio[_x],(int) (1),(int) (2),(int) (2),false)+",0,"+Common.NumberFormat2(_imp,(int) (1),(int) (2),(int) (2),false)+",0,0,"+Common.NumberFormat2(_total,(int) (1),(int) (2),(int) (2),false)+","+BA.NumberToString(_grupo[_x])+")";
_insert = "INSERT INTO "+main._gsnt+"Ap01 ";
_insert = _insert+"(NrAlbaran,Fecha,NrTpv,NrAlmacen,Clave,Articulo,Nombre,Cajas,Unidad,Precio,Descuento,Importe,TipoIva,Proveedor,Total,Grupo) VALUES ";
_qry = _insert+_values;
main._sql1.AddNonQueryToBatch(_qry,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
 };
}
if (_qry.length()!=0) { 
_executeremotenonquery("",(int) (1));};
return "";
}
/**
 * Creates the caption label and the value label for header row _l. The value label is tagged with
 * _l so _edi_click knows which spinner to open.
 */
public static String  _preparalabel(int _l) throws Exception{
mostCurrent._lbl[_l].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_l].setTypeface(TypefaceWrapper.DEFAULT);
mostCurrent._lbl[_l].setColor(Colors.Transparent);
mostCurrent._lbl[_l].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._lbl[_l].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._lbl[_l].setGravity((int) (Gravity.VCENTER+Gravity.RIGHT));
mostCurrent._edi[_l].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_l].setTag((Object)(_l));
mostCurrent._edi[_l].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._edi[_l].setColor(Colors.ARGB(155,main._br1,main._bg1,main._bb1));
mostCurrent._edi[_l].setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._edi[_l].setTextSize((float) (main._fzglo*main._textsizeratio));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Lays out the form. Order with date and group share the first row 2%y down, the article sits 10%y
 * lower, and price, units, amount and the OK button share that row. Column headers follow another
 * 10%y below, the total bar is fixed to the bottom 8%y, and the list fills the space between them.
 * The activity height used here is valid because activity_create runs after WaitForLayout measured
 * the layout.
 */
public static String  _rellenapanel() throws Exception{
int _z = 0;
int _t = 0;
_t = Common.PerYToCurrent((float) (2),mostCurrent.activityBA);
for (int _i = 0; _i <= 2; _i++) {
_preparalabel(_i);
switch (_i) {
case 0: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Orden/Fecha:"));
 break; }
case 1: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence(""));
 break; }
case 2: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence(""));
 break; }
}
;
mostCurrent._activity.AddView((View)(mostCurrent._lbl[_i].getObject()),Common.PerXToCurrent((float) (0),mostCurrent.activityBA),_t,Common.PerXToCurrent((float) (18),mostCurrent.activityBA),Common.PerYToCurrent((float) (7),mostCurrent.activityBA));
mostCurrent._edi[_i].setGravity((int) (Gravity.VCENTER+Gravity.LEFT));
switch (_i) {
case 0: {
mostCurrent._activity.AddView((View)(mostCurrent._edi[_i].getObject()),Common.PerXToCurrent((float) (19),mostCurrent.activityBA),_t,Common.PerXToCurrent((float) (11),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 1: {
mostCurrent._activity.AddView((View)(mostCurrent._edi[_i].getObject()),Common.PerXToCurrent((float) (69),mostCurrent.activityBA),_t,Common.PerXToCurrent((float) (30),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 2: {
mostCurrent._activity.AddView((View)(mostCurrent._edi[_i].getObject()),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),_t,Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
}
;
if (_i!=0) { 
mostCurrent._edi[_i].setGravity((int) (Gravity.VCENTER+Gravity.LEFT));
 }else {
mostCurrent._edi[_i].setGravity((int) (Gravity.VCENTER+Gravity.RIGHT));
 };
// Only after the group field does the next field move down a row, so order and group share a row.
if (_i==1) { 
_t = (int) (_t+Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1);};
}
mostCurrent._lblfec.Initialize(mostCurrent.activityBA,"lblFec");
mostCurrent._lblfec.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._lblfec.setColor(Colors.ARGB(155,main._br1,main._bg1,main._bb1));
mostCurrent._lblfec.setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._lblfec.setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._lblfec.setGravity((int) (Gravity.VCENTER+Gravity.LEFT));
mostCurrent._activity.AddView((View)(mostCurrent._lblfec.getObject()),Common.PerXToCurrent((float) (31),mostCurrent.activityBA),mostCurrent._lbl[(int) (0)].getTop(),Common.PerXToCurrent((float) (37),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
for (int _i = 0; _i <= 1; _i++) {
mostCurrent._ledi[_i].Initialize(mostCurrent.activityBA,"lEdi");
mostCurrent._ledi[_i].setTag((Object)(_i));
mostCurrent._ledi[_i].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._ledi[_i].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._ledi[_i].setInputType((int) (12290));
switch (_i) {
case 0: {
mostCurrent._activity.AddView((View)(mostCurrent._ledi[_i].getObject()),Common.PerXToCurrent((float) (49),mostCurrent.activityBA),_t,Common.PerXToCurrent((float) (12),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._ledi[_i].setHint("precio");
 break; }
case 1: {
mostCurrent._activity.AddView((View)(mostCurrent._ledi[_i].getObject()),Common.PerXToCurrent((float) (62),mostCurrent.activityBA),_t,Common.PerXToCurrent((float) (12),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._ledi[_i].setHint("unidades");
 break; }
}
;
mostCurrent._ledi[_i].setGravity((int) (Gravity.VCENTER+Gravity.RIGHT));
// Each input gets a character counter created hidden over the activity panel.
mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._ledi[_i],(int) (9),"A","R","");
mostCurrent._ascending[_i]._setvisible(false);
}
mostCurrent._lblimp.Initialize(mostCurrent.activityBA,"lblImp");
mostCurrent._lblimp.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._lblimp.setColor(Colors.ARGB(155,main._br1,main._bg1,main._bb1));
mostCurrent._lblimp.setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._lblimp.setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._lblimp.setGravity((int) (Gravity.VCENTER+Gravity.RIGHT));
mostCurrent._activity.AddView((View)(mostCurrent._lblimp.getObject()),Common.PerXToCurrent((float) (75),mostCurrent.activityBA),_t,Common.PerXToCurrent((float) (12),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._btnok.Initialize(mostCurrent.activityBA,"btnOk");
mostCurrent._btnok.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._btnok.setTypeface(main._mifuente.getObject());
mostCurrent._btnok.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._btnok.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._btnok.setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._btnok.setText(BA.ObjectToCharSequence(s._unicodetostring(mostCurrent.activityBA,(int) (61452))));
mostCurrent._activity.AddView((View)(mostCurrent._btnok.getObject()),Common.PerXToCurrent((float) (88),mostCurrent.activityBA),_t,Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
_t = (int) (_t+Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1);
mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
for (int _x = 0; _x <= 3; _x++) {
mostCurrent._cab[_x].Initialize(mostCurrent.activityBA,"cab");
mostCurrent._cab[_x].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._cab[_x].setColor(Colors.Transparent);
mostCurrent._cab[_x].setTextColor(Colors.ARGB(255,main._cr1,main._cg1,main._cb1));
mostCurrent._cab[_x].setTextSize((float) (main._fzglo*main._textsizeratio));
if (_x!=0) { 
mostCurrent._cab[_x].setGravity((int) (Gravity.VCENTER+Gravity.RIGHT));
 }else {
mostCurrent._cab[_x].setGravity(Gravity.VCENTER);
 };
}
mostCurrent._cab[(int) (0)].setText(BA.ObjectToCharSequence("Art\u00edculo"));
mostCurrent._cab[(int) (1)].setText(BA.ObjectToCharSequence("Precio"));
mostCurrent._cab[(int) (2)].setText(BA.ObjectToCharSequence("Unidades"));
mostCurrent._cab[(int) (3)].setText(BA.ObjectToCharSequence("Importe"));
mostCurrent._tota.Initialize(mostCurrent.activityBA,"tota");
mostCurrent._tota.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._tota.setText(BA.ObjectToCharSequence(""));
for (int _x = 0; _x <= 1; _x++) {
mostCurrent._pie[_x].Initialize(mostCurrent.activityBA,"pie");
mostCurrent._pie[_x].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._pie[_x].setColor(Colors.Transparent);
mostCurrent._pie[_x].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._pie[_x].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._pie[_x].setGravity((int) (Gravity.VCENTER+Gravity.RIGHT));
}
mostCurrent._pie[(int) (0)].setText(BA.ObjectToCharSequence("TOTAL:"));
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._activity.AddView((View)(mostCurrent._titu.getObject()),(int) (0),_t,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._cab[(int) (0)].getObject()),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),_t,Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._cab[(int) (1)].getObject()),Common.PerXToCurrent((float) (49),mostCurrent.activityBA),_t,Common.PerXToCurrent((float) (12),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._cab[(int) (2)].getObject()),Common.PerXToCurrent((float) (62),mostCurrent.activityBA),_t,Common.PerXToCurrent((float) (12),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._cab[(int) (3)].getObject()),Common.PerXToCurrent((float) (75),mostCurrent.activityBA),_t,Common.PerXToCurrent((float) (12),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
_z = (int) (mostCurrent._activity.getHeight()-Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._tota.getObject()),(int) (0),_z,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._pie[(int) (0)].getObject()),Common.PerXToCurrent((float) (63),mostCurrent.activityBA),_z,Common.PerXToCurrent((float) (12),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._pie[(int) (1)].getObject()),Common.PerXToCurrent((float) (78),mostCurrent.activityBA),_z,Common.PerXToCurrent((float) (12),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._titu.setVisible(true);
for (int _x = 0; _x <= 3; _x++) {
mostCurrent._cab[_x].setVisible(true);
mostCurrent._cab[_x].BringToFront();
}
mostCurrent._tota.setVisible(true);
for (int _x = 0; _x <= 1; _x++) {
mostCurrent._pie[_x].setVisible(true);
mostCurrent._pie[_x].BringToFront();
}
// The list starts hidden and appears on the first redraw by _listascrollview.
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
mostCurrent._activity.AddView((View)(mostCurrent._scvlista.getObject()),Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (mostCurrent._titu.getTop()+mostCurrent._titu.getHeight()),Common.PerXToCurrent((float) (90),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-(mostCurrent._titu.getTop()+mostCurrent._titu.getHeight())-Common.PerYToCurrent((float) (8),mostCurrent.activityBA)));
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.setVisible(false);
DateTime.setDateFormat("EEEE dd MMMM yyyy");
// Shows today's date; _thedate is set at create, when an order is loaded and by the date dialog,
// not from this label.
mostCurrent._lblfec.setText(BA.ObjectToCharSequence(" "+DateTime.Date(DateTime.getNow()).toUpperCase()));
mostCurrent._edi[(int) (0)].setEnabled(true);
mostCurrent._lblfec.setEnabled(true);
mostCurrent._edi[(int) (1)].setEnabled(false);
mostCurrent._edi[(int) (2)].setEnabled(false);
mostCurrent._edi[(int) (0)].setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._lblfec.setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._edi[(int) (1)].setTextColor(Colors.ARGB(200,main._nr1,main._ng1,main._nb1));
mostCurrent._edi[(int) (2)].setTextColor(Colors.ARGB(200,main._nr1,main._ng1,main._nb1));
mostCurrent._ledi[(int) (0)].setEnabled(false);
mostCurrent._ledi[(int) (1)].setEnabled(false);
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * Handles one slot per call and continues through the completion event. If slot _y holds a loaded
 * article, its old units are subtracted from that article's stock under task 3, and the handler
 * then calls again with _y+1. At the first empty slot, or past 499, it resets the counter and
 * starts _suma_nuevos. Example: loaded codes 5, 8, 0 give two updates, then the increments begin.
 */
public static String  _resta_antes(int _y) throws Exception{
String _upd = "";
if (_y<500) { 
if (_antord[_y]!=0) { 
_upd = "Stock = Stock - "+BA.NumberToString(_antuni[_y])+" Where Codigo = "+BA.NumberToString(_antord[_y]);
_executeremotenonquery("UPDATE "+main._gsnt+"Al01 SET "+_upd,(int) (3));
 }else {
_nmov = (int) (0);
_suma_nuevos(_nmov);
 };
 }else {
_nmov = (int) (0);
_suma_nuevos(_nmov);
 };
return "";
}
/**
 * Shows the chosen order number, locks the order field (faded to alpha 200, which Back reads as an
 * open order), and enables group, article and the inputs. It then loads the order's lines through
 * _leelista.
 */
public static String  _spialb_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spialb._getitem(_position)));
_nualbaran = _nualb[_position];
mostCurrent._edi[_spisele].setVisible(true);
mostCurrent._spialb._setvisible(false);
mostCurrent._edi[(int) (0)].setEnabled(false);
mostCurrent._lblfec.setEnabled(true);
mostCurrent._edi[(int) (1)].setEnabled(true);
mostCurrent._edi[(int) (2)].setEnabled(true);
mostCurrent._edi[(int) (0)].setTextColor(Colors.ARGB(200,main._nr1,main._ng1,main._nb1));
mostCurrent._lblfec.setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._edi[(int) (1)].setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._edi[(int) (2)].setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._ledi[(int) (0)].setEnabled(true);
mostCurrent._ledi[(int) (1)].setEnabled(true);
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
_leelista();
return "";
}
public static String  _spigru_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spigru._getitem(_position)));
_degru = _nugru[_position];
mostCurrent._edi[_spisele].setVisible(true);
mostCurrent._spigru._setvisible(false);
_leelimites((int) (4));
return "";
}
public static String  _spipla_itemclick(int _position,Object _value) throws Exception{
// position 0 is the blank entry
if (_position>0) { 
if (mostCurrent._spipla._getitem(_position).trim().equals(BA.NumberToString(0)) == false) { 
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spipla._getitem(_position)));
_depla = _nupla[(int) (_position-1)];
_xgrup = _grpla[(int) (_position-1)];
mostCurrent._edi[_spisele].setVisible(true);
mostCurrent._spipla._setvisible(false);
// Prefills the article's purchase price, clears units and moves focus to units, so Enter there
// computes the amount.
mostCurrent._ledi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_prpla[(int) (_position-1)],(int) (1),(int) (2),(int) (2),false)));
mostCurrent._ledi[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._lblimp.setText(BA.ObjectToCharSequence(Common.NumberFormat2(0,(int) (1),(int) (2),(int) (2),false)));
mostCurrent._ledi[(int) (1)].RequestFocus();
mostCurrent._spipla._sendtoback();
mostCurrent._ledi[(int) (0)].setEnabled(true);
mostCurrent._ledi[(int) (1)].setEnabled(true);
 }else {
mostCurrent._ledi[(int) (0)].setEnabled(false);
mostCurrent._ledi[(int) (1)].setEnabled(false);
 };
 }else {
mostCurrent._edi[_spisele].setVisible(true);
mostCurrent._spipla._setvisible(false);
mostCurrent._spipla._sendtoback();
mostCurrent._ledi[(int) (0)].setEnabled(false);
mostCurrent._ledi[(int) (1)].setEnabled(false);
 };
return "";
}
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
// A failed step shows a message. A failed delete stops the chain before the inserts, and a failed
// row update moves on to the next row.
if (_success==false) { 
// switchObjectToInt returns the position of the task in the list, so case 0 is task 1 (insert),
// case 1 task 2 (delete), case 2 task 3 (old stock) and case 3 task 4 (new stock).
switch (BA.switchObjectToInt(main._taskid,(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
Common.Msgbox(BA.ObjectToCharSequence("No es posible realizar el alta de las nuevas entradas"),BA.ObjectToCharSequence(main._ximes[(int) (3)]),mostCurrent.activityBA);
 break; }
case 1: {
Common.Msgbox(BA.ObjectToCharSequence("No es posible eliminar las entradas anteriores"),BA.ObjectToCharSequence(main._ximes[(int) (3)]),mostCurrent.activityBA);
 break; }
case 2: {
Common.Msgbox(BA.ObjectToCharSequence("Problemas actualizando movimientos de entradas,(anteriores)"),BA.ObjectToCharSequence(main._ximes[(int) (3)]),mostCurrent.activityBA);
_nmov = (int) (_nmov+1);
_resta_antes(_nmov);
 break; }
case 3: {
Common.Msgbox(BA.ObjectToCharSequence("Problemas actualizando movimientos de entradas,(nuevos)"),BA.ObjectToCharSequence(main._ximes[(int) (3)]),mostCurrent.activityBA);
_nmov = (int) (_nmov+1);
_suma_nuevos(_nmov);
 break; }
}
;
 }else {
// Same mapping. A successful insert resets the form and reloads order numbers with task 6, which
// does not go on to groups. A successful delete runs the inserts. Each successful stock update
// moves the chain on to the next slot.
switch (BA.switchObjectToInt(main._taskid,(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
mostCurrent._edi[(int) (0)].setEnabled(true);
mostCurrent._lblfec.setEnabled(true);
mostCurrent._edi[(int) (1)].setEnabled(false);
mostCurrent._edi[(int) (2)].setEnabled(false);
mostCurrent._edi[(int) (0)].setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._lblfec.setTextColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._edi[(int) (1)].setTextColor(Colors.ARGB(200,main._nr1,main._ng1,main._nb1));
mostCurrent._edi[(int) (2)].setTextColor(Colors.ARGB(200,main._nr1,main._ng1,main._nb1));
mostCurrent._ledi[(int) (0)].setEnabled(false);
mostCurrent._ledi[(int) (1)].setEnabled(false);
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._spialb._requestfocus();
_leelimites((int) (6));
 break; }
case 1: {
_ponenuevo();
 break; }
case 2: {
_nmov = (int) (_nmov+1);
_resta_antes(_nmov);
 break; }
case 3: {
_nmov = (int) (_nmov+1);
_suma_nuevos(_nmov);
 break; }
}
;
 };
return "";
}
/**
 * A failed query shows the error and closes the screen. Otherwise the task number picks the
 * branch, and the cursor is closed after any successful query.
 */
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _cursor1) throws Exception{
long _dd = 0L;
int _y = 0;
if (_success==false) { 
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
 }else {
// no rows returned
if (_cursor1.getRowCount()<1) { 
// Position mapping for empty results: case 0 task 1, 1 task 2, 2 task 3, 3 task 4, 4 task 5. An
// empty task 6 result matches no case and changes nothing.
switch (BA.switchObjectToInt(main._taskid,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5))) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
 break; }
case 1: {
// No orders exist yet, so the order spinner offers only Nuevo and loading continues with groups.
mostCurrent._spialb._clear();
mostCurrent._spialb._add("Nuevo");
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence("Nuevo "));
_leelimites((int) (3));
 break; }
case 2: {
mostCurrent._spigru._clear();
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
_nugru[(int) (0)] = (int) (0);
mostCurrent._spigru._add("Todos");
for (int _x = 0; _x <= 99; _x++) {
_nugru[_x] = (int) (0);
}
_leelimites((int) (4));
 break; }
case 3: {
mostCurrent._spipla._clear();
for (int _x = 0; _x <= 999; _x++) {
_nupla[_x] = (long) (0);
_nopla[_x] = "";
_prpla[_x] = 0;
_grpla[_x] = (long) (0);
}
Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._edi[(int) (1)].getText()+" sin art\u00edculos de compras definidos."),BA.ObjectToCharSequence(main._ximes[(int) (3)]),mostCurrent.activityBA);
if (mostCurrent._spigru._getselectedindex()==0) { 
mostCurrent._activity.Finish();
 }else {
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
mostCurrent._spipla._setvisible(false);
mostCurrent._edi[(int) (2)].setVisible(true);
mostCurrent._ledi[(int) (0)].setEnabled(false);
mostCurrent._ledi[(int) (1)].setEnabled(false);
 };
 break; }
case 4: {
// No order lines exist, so the next order number starts at 1 and its (empty) lines are loaded.
_nualbaran = (long) (1);
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Long.valueOf(_nualbaran)));
_leelista();
 break; }
}
;
 }else {
// This list includes 6, so the positions shift: case 0 task 1, cases 1 and 2 tasks 2 and 6, case 3
// task 3, case 4 task 4, case 5 task 5.
switch (BA.switchObjectToInt(main._taskid,(int) (1),(int) (2),(int) (6),(int) (3),(int) (4),(int) (5))) {
case 0: {
_cursor1.setPosition((int) (0));
// The first row's Fecha is parsed with the dd/MM/yyyy format set by _leelista and becomes the
// purchase date; the display format is set afterwards.
_dd = DateTime.DateParse(_cursor1.GetString("Fecha"));
_thedate = _dd;
DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._lblfec.setText(BA.ObjectToCharSequence(" "+DateTime.Date(_dd).toUpperCase()));
_y = (int) (0);
for (int _x = 0; _x <= _cursor1.getRowCount()-1; _x++) {
if (_y<=499) { 
_cursor1.setPosition(_x);
_orden[_y] = _cursor1.GetLong("Articulo");
_nombre[_y] = _cursor1.GetString("Nombre");
_precio[_y] = _cursor1.GetDouble("Precio");
_unidad[_y] = _cursor1.GetDouble("Unidad");
_grupo[_y] = _cursor1.GetLong("Grupo");
// Copy of each loaded line so the save chain can take these quantities back out of stock first.
// Rows beyond 500 are skipped.
_antord[_y] = _orden[_y];
_antuni[_y] = _unidad[_y];
_y = (int) (_y+1);
 };
}
_listascrollview();
 break; }
case 1:
case 2: {
mostCurrent._spialb._clear();
mostCurrent._spialb._add("Nuevo");
for (int _x = 0; _x <= _cursor1.getRowCount()-1; _x++) {
_cursor1.setPosition(_x);
if (_x<=999) { 
_nualb[_x] = (long) (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetLong("NrAlbaran"))));
mostCurrent._spialb._add(BA.NumberToString(_nualb[_x]));
 };
}
// The query is ordered newest first, so the label shows the highest order number.
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Long.valueOf(_nualb[(int) (0)])));
if (main._taskid==2) { 
_leelimites((int) (3));};
 break; }
case 3: {
mostCurrent._spigru._clear();
_nugru[(int) (0)] = (int) (0);
mostCurrent._spigru._add("Todos");
for (int _x = 0; _x <= 99; _x++) {
_nugru[_x] = (int) (0);
}
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence("  Todos"));
_degru = (long) (0);
_y = (int) (0);
for (int _x = 0; _x <= _cursor1.getRowCount()-1; _x++) {
_cursor1.setPosition(_x);
if (_x<=98) { 
_y = (int) (_y+1);
_nugru[_y] = (int) (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetLong("Grupo"))));
mostCurrent._spigru._add(s._left(mostCurrent.activityBA,_cursor1.GetString(main._nidg),(long) (20)));
 };
}
_leelimites((int) (4));
 break; }
case 4: {
mostCurrent._spipla._clear();
mostCurrent._spipla._add("");
for (int _x = 0; _x <= 999; _x++) {
_nupla[_x] = (long) (0);
_grpla[_x] = (long) (0);
}
// Up to 1000 articles follow the blank first entry. Codes and groups are zeroed first, while names
// and prices are overwritten in place.
for (int _x = 0; _x <= _cursor1.getRowCount()-1; _x++) {
_cursor1.setPosition(_x);
if (_x<=999) { 
_nupla[_x] = (long) (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetLong("Codigo"))));
_nopla[_x] = _cursor1.GetString(main._nidi);
_prpla[_x] = s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetDouble("PrecioCompra")));
_grpla[_x] = (long) (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetLong("Grupo"))));
mostCurrent._spipla._add(_nopla[_x]);
 };
}
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
mostCurrent._spipla._setvisible(false);
mostCurrent._edi[(int) (2)].setVisible(true);
mostCurrent._ledi[(int) (0)].setEnabled(false);
mostCurrent._ledi[(int) (1)].setEnabled(false);
 break; }
case 5: {
_cursor1.setPosition((int) (0));
// The highest order number plus one becomes the new order's number.
_nualbaran = (long) (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetLong("NrAlbaran")))+1);
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Long.valueOf(_nualbaran)));
_leelista();
 break; }
}
;
 };
 };
if (_success) { 
_cursor1.Close();};
return "";
}
/**
 * When the error contains "no such table:", 8 characters taken after that marker are shown as the
 * table name. Both branches show a message and close the screen.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _x = 0;
_x = s._at(mostCurrent.activityBA,_error,"no such table:");
if (_x>0) { 
String _table = "";
_table = s._mid(mostCurrent.activityBA,_error,(int) (_x+16),(int) (8));
Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_table+", "+main._nprogram+", no es posible continuar."+BA.ObjectToString(Common.Chr(10))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Second link of the save chain. Slot _y's current units are added to stock and its price is
 * stored as the article's purchase price under task 4; the handler then calls again with _y+1. At
 * the first empty slot, or past 499, it resets the counter and deletes the order's old lines.
 */
public static String  _suma_nuevos(int _y) throws Exception{
String _upd = "";
if (_y<500) { 
if (_orden[_y]!=0) { 
_upd = "Stock = Stock + "+BA.NumberToString(_unidad[_y])+",PrecioCompra = "+BA.NumberToString(_precio[_y])+" Where Codigo = "+BA.NumberToString(_orden[_y]);
_executeremotenonquery("UPDATE "+main._gsnt+"Al01 SET "+_upd,(int) (4));
 }else {
_nmov = (int) (0);
_borra_antes();
 };
 }else {
_nmov = (int) (0);
_borra_antes();
 };
return "";
}
}
