/*
 * Manages the rows of the Sa01 table, whose name is prefixed with main._gsnt. The screen lists the
 * rows and lets the user create, edit, delete and search them, using a data-form panel and a list
 * panel held in two expandable panels. The lifecycle overrides pass Android callbacks to processBA
 * as named events, which the underscore-prefixed static methods handle. Every database call is
 * asynchronous: the caller stores a task id in main._taskid, and sql1_querycomplete or
 * sql1_nonquerycomplete branches on that id to continue the flow, often by issuing the next
 * request. Handlers share state through static fields such as the current code, the list arrays
 * and the mode flags, and through the views of mostCurrent.
 */
package maitre5.ast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.HorizontalScrollViewWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import njdude.charcounter.sample.charcounter;

public class msalas extends Activity implements B4AActivity{
	/**
	 * The live instance; it is set in onCreate and onResume and cleared in onPause, and the static
	 * handlers reach every view through it, so they only work while an instance is current.
	 */
	public static msalas mostCurrent;
	/**
	 * Stays false until WaitForLayout sees a non-zero layout width; afterFirstLayout then runs
	 * once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only for the first activity_create of the process; afterFirstLayout clears it after
	 * raising that event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher, built only by the first onCreate and reused by later
	 * instances.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Lazily cached result of whether an activity_keypress handler exists, so the lookup happens
     * only on the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public StdActionBar _toolbar = null;
    public expandablepanel [] _exppnls = null;
    public PanelWrapper [] _pnls = null;
    public LabelWrapper [] _titu = null;
    public HorizontalScrollViewWrapper _sv = null;
    public ScrollViewWrapper _scvlista = null;
    /**
     * Index of the highlighted row in the list panel; -1 means no row is highlighted.
     */
    public static int _selectedrow = 0;
    /**
     * Salon codes in list order, one per loaded row, up to 100; a 0 slot marks the end of the
     * loaded rows, which is why _listascrollview stops at the first 0.
     */
    public static int[] _orden = null;
    public static String[] _nombre = null;
    /**
     * Maps the tag of a displayed list row to its salon code; it is filled by _listascrollview and
     * read by row clicks.
     */
    public static int[] _orlista = null;
    public PanelWrapper _panel0 = null;
    /**
     * Code of the record being shown or acted on; 0 means none, and several flows replace 0 with
     * the first listed code.
     */
    public static int _codigo = 0;
    /**
     * Non-zero only between a delete and the list reload that follows it; while set,
     * _listascrollview highlights _posbor instead of the deleted row.
     */
    public static int _codbor = 0;
    public static String _nopro = "";
    public LabelWrapper[] _lbl = null;
    public EditTextWrapper[] _edi = null;
    public charcounter [] _ascending = null;
    public slspinner [] _spi = null;
    public ImageViewWrapper[] _nav = null;
    public static int _nreg = 0;
    /**
     * True while the form is in new-record mode; list clicks, navigation and the delete path all
     * check it.
     */
    public static boolean _nuevo = false;
    /**
     * List index to select after a delete: the row before the deleted one, or 0 when the first row
     * was deleted.
     */
    public static int _posbor = 0;
    /**
     * True while the form is in search mode; "Aceptar cambio" then searches by name instead of
     * saving.
     */
    public static boolean _buscando = false;
    /**
     * Comma-separated column list used in every SELECT and INSERT; INSERT values must follow this
     * exact order.
     */
    public static String _items = "";
    /**
     * Index of the last expandable panel; _activity_create sets it to 1, so panels 0 and 1 exist.
     */
    public static int _ultpnls = 0;
    /**
     * Set to 1 by "Aceptar cambio" so the next list rebuild does not force the data panel open;
     * _listascrollview resets it to 0.
     */
    public static int _np = 0;
    public GradientDrawable _tr = null;
    public GradientDrawable _ne = null;
    public GradientDrawable _ve = null;
    public IME _ime1 = null;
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
    public ocompras _ocompras = null;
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
	 * Builds processBA on the first creation only, then installs a BALayout and polls for its
	 * first layout. StarterHelper.startFromActivity decides whether the 5 ms poll starts at once;
	 * if not, the run is left to the starter helper.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A null processBA means this is the first instance in the process, so the device scale is
        // also recorded here once.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.msalas");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (msalas).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		mostCurrent = this;
        // The activity-level BA is cleared until afterFirstLayout builds a new one for this
        // instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a real width, then pins the measured width and height
	 * into the layout params before the UI is built.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Guards against running twice, for example when both the initial post and the starter
			// path schedule it.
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
	/**
	 * Builds the activity-level BA, runs global initialisation, then raises activity_create
	 * followed by activity_resume. The second mostCurrent check stops the resume step if
	 * activity_create replaced or paused this instance.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.msalas");

        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarting view ids at 0 gives every created instance the same id sequence for its
        // views.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.msalas", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must be ready before the instance globals and activity_create use them.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (msalas) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (msalas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so the menu is rebuilt from the items that
        // activity_create added.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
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
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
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
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul so it matches the handler lookup, for
			// example "Menu" gives menu_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}

		return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item);
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;

 }
 /**
  * onStart and onStop only forward to hooks; no B4A event is raised for them.
  */
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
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
	 * Raises "<event>_click" with the item title as sender; _menu_click relies on that title to
	 * pick its action.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return msalas.class;
	}
    /**
     * Hooks get the key first; when they decline and an activity_keypress handler exists, the
     * event decides whether the key is consumed.
     */
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later the back key is handled in a later message instead of inline,
			// and true is returned at once so the platform does not also act on it.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return false;
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result for the
		 * back key finishes the activity here, and any other key goes back to the platform.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}

	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeyDownHandler(keyCode, event))
            return true;
        else
            return super.onKeyDown(keyCode, event);
	}
    /**
     * Like onKeyDownHandler, but without the back-key special case: a null or true result from
     * activity_keyup consumes the key.
     */
    private Boolean onKeyUpHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return false;
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpHandler(keyCode, event))
            return true;
        else
            return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (msalas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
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
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance only weakly and drops the resume event when another instance, or none,
     * has become current before the message runs.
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
            BA.LogInfo("** Activity (msalas) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which _globals handles by creating the views and arrays that every
	 * later handler indexes.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // 0 = permission granted
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }
    /**
     * Calls initializeProcessGlobals on the package's main class by reflection; any failure there
     * is rethrown unchecked, which stops creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Builds the whole screen. It sets up the three gradients (_ve for the highlighted row, _tr for a
 * cleared row, _ne for titles), adds the menu items and the horizontal scroll view, and creates
 * two expandable panels with titles. Panel 0 holds the data form with the navigation buttons,
 * panel 1 holds the list. It ends by loading the list with _leelista.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _xml = new XmlLayoutBuilder();
BitmapDrawable _iconos = new BitmapDrawable();
mostCurrent._ime1.Initialize("IME1");
_np = 0;
_nreg = 0;
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(main._cr1,main._cg1,main._cb1),Colors.RGB(main._dr1,main._dg1,main._db1)});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.Transparent,Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.ARGB(255,main._nr1,main._ng1,main._nb1),Colors.RGB(main._dr1,main._dg1,main._db1)});
mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(main._diini,main._foini).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Salones"));
_nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y comedores"));
_iconos.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_plus_one_white_24dp")));
// The titles given here are the sender strings that _menu_click switches on, so they must match
// exactly.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_iconos.getBitmap(),true);
_iconos.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"),"Menu",_iconos.getBitmap(),true);
_iconos.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_image_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Diseño de sala"),"Menu",_iconos.getBitmap(),true);
_iconos.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_iconos.getBitmap(),true);
_iconos.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_iconos.getBitmap(),true);
mostCurrent._sv.Initialize(mostCurrent.activityBA,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),"sv");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._sv.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._sv.setColor(Colors.Transparent);
_items = "NrSalon,Nombre,NrPrecio,ImpControl,Imagen,salaWi,salaHe";
_ultpnls = (int) (1);
int _top = (int) (0);
// Runs twice, for i = 0 and 1. Each pass places a panel 92% of the screen high at _top, then moves
// _top down by 91%; _exppnls_resize restacks the panels once their heights change.
for (int _i = 0;_i <= _ultpnls ;_i++) {
mostCurrent._exppnls[_i]._initialize(mostCurrent.activityBA,"expPnls","mSalas");
mostCurrent._pnls[_i] = mostCurrent._exppnls[_i]._aspanel();
mostCurrent._sv.getPanel().AddView((android.view.View)(mostCurrent._pnls[_i].getObject()),(int) (0),_top,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (92),mostCurrent.activityBA));
_top = (int) (Common.PerYToCurrent((float) (90),mostCurrent.activityBA)+_top+Common.PerYToCurrent((float) (1),mostCurrent.activityBA));
mostCurrent._pnls[_i].setColor(Colors.Transparent);
mostCurrent._titu[_i].Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu[_i].setTag((Object)(_i));
mostCurrent._titu[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._titu[_i].setTypeface(main._mifuente.getObject());
mostCurrent._titu[_i].setColor(Colors.ARGB((int) (255),main._nr1,main._ng1,main._nb1));
mostCurrent._titu[_i].setTextColor(Colors.ARGB((int) (255),main._cr1,main._cg1,main._cb1));
mostCurrent._titu[_i].setTextSize((float) (main._fzglo*main._textsizeratio));
// vertical center
mostCurrent._titu[_i].setGravity(16);
mostCurrent._titu[_i].setBackground(mostCurrent._ne.getObject());
mostCurrent._pnls[_i].AddView((android.view.View)(mostCurrent._titu[_i].getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// navigation buttons only on the first panel
if (_i==0) {
mostCurrent._nav[(int) (0)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (0)].setTag((Object)(0));
_iconos.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_skip_previous_white_24dp")));
_iconos.setGravity(17);
mostCurrent._nav[(int) (0)].SetBackgroundImageNew(_iconos.getBitmap());
mostCurrent._pnls[_i].AddView((android.view.View)(mostCurrent._nav[(int) (0)].getObject()),Common.PerXToCurrent((float) (84),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._nav[(int) (1)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (1)].setTag((Object)(1));
_iconos.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_skip_next_white_24dp")));
_iconos.setGravity(17);
mostCurrent._nav[(int) (1)].SetBackgroundImageNew(_iconos.getBitmap());
mostCurrent._pnls[_i].AddView((android.view.View)(mostCurrent._nav[(int) (1)].getObject()),Common.PerXToCurrent((float) (92),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 };
// Fills the panel before its height limits are set and before it collapses, so the child views
// exist when it first shrinks to the 8% title height.
_rellenapanel(_i);
mostCurrent._exppnls[_i]._setspeed((long) (5),(int) (15));
mostCurrent._exppnls[_i]._maxheight = (int) (Common.PerYToCurrent((float) (92),mostCurrent.activityBA));
mostCurrent._exppnls[_i]._minheight = (int) (Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._exppnls[_i]._tag = _i;
mostCurrent._exppnls[_i]._collapse();
 }
_leelista();
return "";
}
/**
 * Creates label i and edit i for one form row. Rows 2 and 3 use a spinner instead of an edit, so
 * those edits are hidden and only hold the value; row 0, the code, hides both its label and its
 * edit.
 */
public static String  _preparalabel(int _i) throws Exception{
mostCurrent._lbl[_i].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_i].setTypeface(TypefaceWrapper.DEFAULT);
mostCurrent._lbl[_i].setColor(Colors.Transparent);
mostCurrent._lbl[_i].setTextColor(Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
mostCurrent._lbl[_i].setTextSize((float) (main._fzglo*main._textsizeratio));
// vertical center + right
mostCurrent._lbl[_i].setGravity(21);
mostCurrent._edi[_i].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._edi[_i].setTag((Object)(_i));
mostCurrent._edi[_i].setTextSize((float) (main._fzglo*main._textsizeratio));
// vertical center + left
mostCurrent._edi[_i].setGravity(19);
mostCurrent._edi[_i].setTextColor(Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
// switchObjectToInt gives the position of _i among (2, 3): i = 2 gives case 0 and initialises
// spinner 0, i = 3 gives case 1 and spinner 1.
switch (BA.switchObjectToInt(_i,(int) (2),(int) (3))) {
case 0: {
mostCurrent._spi[(int) (0)]._initialize(mostCurrent.activityBA,getObject(),"Spi");
mostCurrent._edi[_i].setVisible(false);
 break; }
case 1: {
mostCurrent._spi[(int) (1)]._initialize(mostCurrent.activityBA,getObject(),"Spi");
mostCurrent._edi[_i].setVisible(false);
 break; }
}
;
if (_i==0) {
mostCurrent._lbl[_i].setVisible(false);
mostCurrent._edi[_i].setVisible(false);};
return "";
}
/**
 * Back finishes the screen, but in new-record mode it first asks for confirmation. Returning true
 * then consumes the key even if the user stays, so HandleKeyDelayed does not finish the activity.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) {
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_nuevo) {
if (Common.Msgbox2(BA.ObjectToCharSequence("¿Desea abandonar la creación del nuevo registro?"),BA.ObjectToCharSequence(main._ximes[(int) (3)]),main._ximes[(int) (4)],"",main._ximes[(int) (5)],(Bitmap)(Common.Null),mostCurrent.activityBA)==DialogResponse.POSITIVE) {
mostCurrent._activity.Finish();
 };
return true;
 }else {
mostCurrent._activity.Finish();
 };
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * After returning from the salon design screen, copies main._suelo into the hidden image field
 * when the value differs.
 */
public static String  _activity_resume() throws Exception{
if (!main._suelo.equals(mostCurrent._edi[(int) (4)].getText().trim())) {
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(main._suelo));
 };
return "";
}
/**
 * Finds the deleted code in _orden, remembers the row before it in _posbor, and issues the delete
 * as task 1. For example, deleting the code at index 3 sets _posbor to 2, and the reload then
 * selects row 2.
 */
public static String  _borr_registro() throws Exception{
for (int _i = 0;_i <= 99 ;_i++) {
if (_orden[_i]==_codigo) {
if (_i==0) {
_posbor = (int) (0);}
else {
_posbor = (int) (_i-1);};
 };
 }
_codbor = _codigo;
_executeremotenonquery("DELETE From "+main._gsnt+"Sa01 Where NrSalon = "+BA.NumberToString(_codigo),(int) (1));
return "";
}
/**
 * Builds a SELECT and runs it as task _tarea. _lugar picks the filter: 0 is the exact code, 1 a
 * name search with single quotes doubled, 2 the next higher code in ascending order, 3 the next
 * lower code in descending order. Modes 2 and 3 make the first result row the neighbour record,
 * which the query handler reads at position 0.
 */
public static String  _busc_registro(int _tarea,int _lugar) throws Exception{
String _sql = "";
switch (BA.switchObjectToInt(_lugar,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
_sql = "SELECT "+_items+" FROM "+main._gsnt+"Sa01 Where NrSalon = "+BA.NumberToString(_codigo);
 break; }
case 1: {
_sql = "SELECT "+_items+" FROM "+main._gsnt+"Sa01 Where Nombre Like '%"+mostCurrent._edi[(int) (1)].getText().replace("'","''")+"%'";
 break; }
case 2: {
_sql = "SELECT "+_items+" FROM "+main._gsnt+"Sa01 Where NrSalon > "+BA.NumberToString(_codigo)+" Order by NrSalon";
 break; }
case 3: {
_sql = "SELECT "+_items+" FROM "+main._gsnt+"Sa01 Where NrSalon < "+BA.NumberToString(_codigo)+" Order by NrSalon Desc";
 break; }
}
;
for (int _i = 2;_i <= 3 ;_i++) {
mostCurrent._edi[_i].setEnabled(true);
 }
_executeremotequery(_sql,_tarea);
return "";
}
/**
 * Removes the children from the last one down, because removing from the front would shift the
 * indexes still to be visited.
 */
public static String  _clearscrollview(ScrollViewWrapper _s) throws Exception{
for (int _i = _s.getPanel().getNumberOfViews()-1;_i >= 0 ;_i--) {
_s.getPanel().GetView(_i).RemoveView();
 }
return "";
}
/**
 * Applies the shared theme colours to spinner i and removes its list border.
 */
public static String  _colorspi(int _i) throws Exception{
mostCurrent._spi[_i]._settextcolor(Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
mostCurrent._spi[_i]._setlistcolor(Colors.ARGB((int) (255),main._nr1,main._ng1,main._nb1));
mostCurrent._spi[_i]._setlistbordersize((int) (0));
mostCurrent._spi[_i]._setdropdowntextcolor(Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
return "";
}
/**
 * A non-zero code typed by the user is first checked for duplicates as task 4. A 0 code asks for
 * the highest existing code as task 5, and the query handler then inserts with that code + 1, or
 * with 1 when the table is empty.
 */
public static String  _crea_registro() throws Exception{
_codigo = (int) (s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
if (_codigo!=0) {
_busc_registro((int) (4),(int) (0));
 }else {
_executeremotequery("SELECT NrSalon FROM "+main._gsnt+"Sa01 Order by NrSalon desc Limit 1",(int) (5));
 };
return "";
}
/**
 * Only the name field (tag 1) has a character counter, so only its changes are forwarded.
 */
public static String  _edi_textchanged(String _old,String _new) throws Exception{
EditTextWrapper _t = null;
int _i = 0;
_t = new EditTextWrapper();
_t.setObject((EditText)(Common.Sender(mostCurrent.activityBA)));
_i = (int)(BA.ObjectToNumber(_t.getTag()));
switch (_i) {
case 1: {
mostCurrent._ascending[_i]._update(_old,_new);
 break; }
}
;
return "";
}
/**
 * Stores the task id in the shared main._taskid before submitting. The completion event reads that
 * id when it fires, so a second request issued before then changes how the first result is
 * handled.
 */
public static String  _executeremotenonquery(String _sql,int _taskid) throws Exception{
main._taskid = _taskid;
main._sql1.AddNonQueryToBatch(_sql,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Same task-id rule as _executeremotenonquery; the rows arrive in _sql1_querycomplete through the
 * "SQL1" event prefix.
 */
public static String  _executeremotequery(String _sql,int _taskid) throws Exception{
main._taskid = _taskid;
main._sql1.ExecQueryAsync(processBA,"SQL1",_sql,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
return "";
}
/**
 * Clicking the last panel's title expands it and collapses the one before it, or only collapses
 * the one before when it is already open. Any other title toggles its own panel, and the panel
 * before the last also reopens the last panel if it is closed.
 */
public static String  _exppnls_click(expandablepanel _p) throws Exception{
expandablepanel _exp = null;
_exp = new expandablepanel();
_exp = (expandablepanel)(Common.Sender(mostCurrent.activityBA));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// the last panel is always shown
if (_exp._tag==_ultpnls) {
if (!mostCurrent._exppnls[_ultpnls]._isexpanded()) {
mostCurrent._exppnls[_ultpnls-1]._collapse();
mostCurrent._exppnls[_ultpnls]._expand();
 }else {
mostCurrent._exppnls[_ultpnls-1]._collapse();
 };
 }else {
_p._toggleheight();
if (_exp._tag==_ultpnls-1 && !mostCurrent._exppnls[_ultpnls]._isexpanded()) {
mostCurrent._exppnls[_ultpnls]._expand();
 };
 };
return "";
}
/**
 * Restacks the panels after a size change: each one starts 1% of the screen height below the end
 * of the previous one, and the scroll content grows to the bottom of the last. Example: panel 0
 * collapsed to 8% puts panel 1 at 9%.
 */
public static String  _exppnls_resize(expandablepanel _p) throws Exception{
for (int _i = 0;_i <= mostCurrent._pnls.length-2 ;_i++) {
mostCurrent._pnls[_i+1].setTop((int) (mostCurrent._pnls[_i].getTop()+mostCurrent._pnls[_i].getHeight()+Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
 }
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnls[mostCurrent._pnls.length-1].getTop()+mostCurrent._pnls[mostCurrent._pnls.length-1].getHeight()));
return "";
}
/**
 * Returns list row pos as a panel, relying on the rows being added to _panel0 in the same order as
 * the _orlista tags.
 */
public static PanelWrapper  _getview(int _pos) throws Exception{
PanelWrapper _p = null;
_p = new PanelWrapper();
_p.setObject((ViewGroup)(mostCurrent._panel0.GetView(_pos).getObject()));
return _p;
}
/**
 * Creates the view wrappers and arrays: 2 panels, 4 labels, 5 edits, 2 spinners, 2 navigation
 * images, and 100 slots for the code, name and row lists. The handlers index these fixed sizes
 * directly.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
mostCurrent._exppnls = new expandablepanel[(int) (2)];
{
int d0 = mostCurrent._exppnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._exppnls[i0] = new expandablepanel();
}
}
;
mostCurrent._pnls = new PanelWrapper[(int) (2)];
{
int d0 = mostCurrent._pnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pnls[i0] = new PanelWrapper();
}
}
;
mostCurrent._titu = new LabelWrapper[(int) (2)];
{
int d0 = mostCurrent._titu.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._titu[i0] = new LabelWrapper();
}
}
;
mostCurrent._sv = new HorizontalScrollViewWrapper();
mostCurrent._scvlista = new ScrollViewWrapper();
_selectedrow = (int) (0);
_orden = new int[(int) (100)];
;
_nombre = new String[(int) (100)];
{
int d0 = _nombre.length;
for (int i0 = 0;i0 < d0;i0++) {
_nombre[i0] = "";
}
}
;
_orlista = new int[(int) (100)];
;
mostCurrent._panel0 = new PanelWrapper();
_codigo = 0;
_codbor = 0;
_nopro = "";
mostCurrent._lbl = new LabelWrapper[(int) (4)];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new LabelWrapper();
}
}
;
mostCurrent._edi = new EditTextWrapper[(int) (5)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new EditTextWrapper();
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
mostCurrent._spi = new slspinner[(int) (2)];
{
int d0 = mostCurrent._spi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._spi[i0] = new slspinner();
}
}
;
mostCurrent._nav = new ImageViewWrapper[(int) (2)];
{
int d0 = mostCurrent._nav.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._nav[i0] = new ImageViewWrapper();
}
}
;
_nreg = (int) (0);
_nuevo = false;
_posbor = (int) (0);
_buscando = false;
_items = "";
_ultpnls = (int) (0);
_np = (int) (0);
mostCurrent._tr = new GradientDrawable();
mostCurrent._ne = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
mostCurrent._ime1 = new IME();
return "";
}
/**
 * Inserts the current code as a new row. A 0 code returns to new-record mode instead. The name is
 * padded and cut to 30 characters before trimming, the Imagen column is written empty, and the
 * current screen width and height are stored with the row.
 */
public static String  _inse_registro() throws Exception{
String _campos = "";
String _nombref = "";
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_codigo,(int) (1),(int) (0),(int) (0),false)));
if (_codigo==0) {
_nuevo_click();
 }else {
// Index 0 of the printer spinner is the no-printer entry, so the stored printer text is cleared
// before saving.
if (mostCurrent._spi[(int) (1)]._getselectedindex()==0) {
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(""));};
_campos = "("+_items+")";
String _codigotexto = BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
// Padding with 30 spaces before taking 30 characters cuts long names and keeps short ones whole,
// e.g. "Terraza" gives "Terraza" plus 23 spaces, which trims back to "Terraza".
_nombref = s._left(mostCurrent.activityBA,(mostCurrent._edi[(int) (1)].getText().trim()+s._space(mostCurrent.activityBA,(int) (30))),(long) (30)).trim();
_campos = _campos+" VALUES "+"("+_codigotexto+",'"+_nombref.replace("'","''")+"',"+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (2)].getText()))+",'"+mostCurrent._edi[(int) (3)].getText().trim().replace("'","''")+"',''";
_campos = _campos+","+BA.NumberToString(mostCurrent._activity.getWidth())+","+BA.NumberToString(mostCurrent._activity.getHeight())+");";
_executeremotenonquery("INSERT INTO "+main._gsnt+"Sa01 "+_campos,(int) (2));
 };
return "";
}
/**
 * Clears the 100 list slots and the row count, then reloads every row ordered by code as task 1.
 * Without the reset, codes from a longer earlier list would stay after the new rows and show up in
 * the list.
 */
public static String  _leelista() throws Exception{
for (int _i = 0;_i <= 99 ;_i++) {
_orden[_i] = (int) (0);
_orlista[_i] = (int) (0);
_nombre[_i] = "";
 }
_nreg = (int) (0);
_executeremotequery("SELECT "+_items+" FROM "+main._gsnt+"Sa01 Order by NrSalon",(int) (1));
return "";
}
/**
 * Rebuilds the list rows from _orden until the first 0 slot, tags each row with its display
 * position and maps that position to its code in _orlista. It then highlights the row for _codigo,
 * or _posbor after a delete, or row 0 as a fallback, and sets _codigo from the highlighted row.
 */
public static String  _listascrollview() throws Exception{
int _top = 0;
int _cont = 0;
int _textsize = 0;
int _label = 0;
_clearscrollview(mostCurrent._scvlista);
_textsize = (int) (main._fzglo*main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(Colors.Transparent);
// row height
_label = (int) (main._siphy*Common.DipToCurrent((int) (5)));
for (int _i = 0;_i <= 99 && _orden[_i] != 0 ;_i++) {
PanelWrapper _panel = new PanelWrapper();
_panel.Initialize(mostCurrent.activityBA,"ListaView");
_panel.setTag((Object)(_cont));
_panel.setColor(Colors.Transparent);
mostCurrent._panel0.AddView((android.view.View)(_panel.getObject()),(int) (0),_top,mostCurrent._scvlista.getWidth(),_label);
LabelWrapper _titu = new LabelWrapper();
_titu.Initialize(mostCurrent.activityBA,"ListaView");
_titu.setTag((Object)(_cont));
_titu.setTextColor(Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
_titu.setText(BA.ObjectToCharSequence(_nombre[_i]));
_titu.setTextSize((float) (_textsize));
// vertical center + left
_titu.setGravity(19);
_panel.AddView((android.view.View)(_titu.getObject()),(int) (Common.PerXToCurrent((float) (2),mostCurrent.activityBA)+0),(int) (0),Common.PerXToCurrent((float) (83),mostCurrent.activityBA),_label);
// Each row adds its height plus 1 dip; one more row of space is added after the loop. Example:
// with a 60 px row and 1 px dip, three rows end at 183 and the content height is 244.
_top = (int) (_top+_label+Common.DipToCurrent((int) (1)));
_orlista[_cont] = _orden[_i];
_cont = (int) (_cont+1);
if (_codigo==_orden[_i]) {
_selectedrow = _i;
 };
 }
_top = (int) (_top+_label+Common.DipToCurrent((int) (1)));
mostCurrent._panel0.setHeight(_top);
// A selected index at or past the row count, such as a stale index after the list shrank, is
// dropped so the fallback picks row 0.
if (_selectedrow+1>_cont) {
_selectedrow = (int) (-1);};
// after a deletion select the previous row
if (_codbor!=0) {
_selectedrow = _posbor;};
if (_selectedrow>-1) {
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
_codigo = _orlista[_selectedrow];
 }else {
_selectedrow = (int) (0);
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
_codigo = _orlista[_selectedrow];
 };
mostCurrent._scvlista.setVisible(true);
if (_nreg>0) {
mostCurrent._edi[(int) (0)].setEnabled(false);
 };
// The data panel is opened on every rebuild except the one that follows "Aceptar cambio", which
// set _np to 1.
if (_np!=1) {
mostCurrent._exppnls[(int) (0)]._expand();
 };
_np = (int) (0);
return "";
}
/**
 * Ignored in new-record mode. Otherwise it moves the highlight from the previous row to the
 * clicked one and loads that record as task 2.
 */
public static String  _listaview_click() throws Exception{
ConcreteViewWrapper _panel = null;
int _fila = 0;
if (!_nuevo) {
_panel = new ConcreteViewWrapper();
_panel.setObject((View)(Common.Sender(mostCurrent.activityBA)));
_fila = (int)(BA.ObjectToNumber(_panel.getTag()));
_codigo = _orlista[_fila];
if (_selectedrow>-1) {
_getview(_selectedrow).setBackground(mostCurrent._tr.getObject());};
_selectedrow = _fila;
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
_busc_registro((int) (2),(int) (0));
 };
return "";
}
/**
 * Selects the row like a click and also opens the data panel.
 */
public static String  _listaview_longclick() throws Exception{
if (!_nuevo) {
_listaview_click();
mostCurrent._exppnls[(int) (0)]._expand();
 };
return "";
}
/**
 * Dispatches on the title of the menu item that was tapped. In search mode, "Agregar" and
 * "Eliminar" cancel the search, and "Aceptar cambio" runs a name search with the text in the name
 * field.
 */
public static String  _menu_click() throws Exception{
int _res = 0;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Agregar","Aceptar cambio","Eliminar","Diseño de sala","Buscar","Finalizar")) {
case 0: {
if (!_buscando) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),true);
_nuevo_click();
 }else {
// cancels the search
_buscando = false;
_busc_registro((int) (2),(int) (0));
 };
 break; }
case 1: {
_np = (int) (1);
if (!_buscando) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),true);
// New-record mode, or an empty table, creates a row; otherwise the shown row is updated.
if (_nuevo || _nreg==0) {
_crea_registro();
 }else {
_modi_registro();
 };
 }else {
if (mostCurrent._edi[(int) (1)].getText().length()!=0) {
_buscando = false;
_busc_registro((int) (2),(int) (1));
 };
 };
 break; }
case 2: {
if (_nreg==0) {
 break; }
if (!_buscando) {
// With a real record shown, deleting needs a positive answer to the dialog. In new-record mode, or
// with no code, "Eliminar" instead leaves that mode and reloads the current record.
if (!_nuevo && _codigo!=0) {
_res = Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar "+mostCurrent._edi[(int) (1)].getText().toLowerCase().trim()+" de la tabla de "+_nopro.toLowerCase()+"?"),BA.ObjectToCharSequence(main._ximes[(int) (3)]),main._ximes[(int) (4)],"",main._ximes[(int) (5)],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_res==DialogResponse.POSITIVE) {
_borr_registro();};
 }else {
mostCurrent._edi[(int) (0)].setEnabled(false);
if (!_nuevo) {
if (_nreg==0) {
_nuevo_click();
 }else {
if (_codigo!=0) {
_busc_registro((int) (2),(int) (0));
 };
 };
 }else {
_nuevono();
if (_codigo!=0) {
_busc_registro((int) (2),(int) (0));
 };
 };
 };
 }else {
_buscando = false;
if (_codigo!=0) {
_busc_registro((int) (2),(int) (0));
 };
 };
 break; }
// Passes the current code and image to the design screen through main's fields; _activity_resume
// reads main._suelo back on return.
case 3: {
if (_codigo!=0) {
main._sala = _codigo;
main._suelo = mostCurrent._edi[(int) (4)].getText().trim();
Common.StartActivity(processBA,"cSalas");
 };
 break; }
case 4: {
// Search mode reuses the new-record form clearing, then locks the code and spinners and leaves
// only the name field editable.
if (_nreg!=0 && !_buscando) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Buscar registro..."),true);
_nuevo_click();
mostCurrent._edi[(int) (0)].setEnabled(false);
mostCurrent._edi[(int) (1)].setEnabled(true);
for (int _i = 0;_i <= 1 ;_i++) {
mostCurrent._spi[_i]._setenabled(false);
 }
_buscando = true;
_nuevono();
mostCurrent._edi[(int) (1)].RequestFocus();
 };
 break; }
case 5: {
_activity_keypress(KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}
/**
 * Updates name, price level, printer and the saved screen size of the row with the current code as
 * task 3. The name is cut to 30 characters the same way as in _inse_registro.
 */
public static String  _modi_registro() throws Exception{
String _campos = "";
String _nombref = "";
mostCurrent._edi[(int) (0)].setEnabled(false);
for (int _i = 1;_i <= 3 ;_i++) {
mostCurrent._edi[_i].setEnabled(true);
 }
if (mostCurrent._spi[(int) (1)]._getselectedindex()==0) {
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(""));};
if (_codigo!=0) {
_nombref = s._left(mostCurrent.activityBA,(mostCurrent._edi[(int) (1)].getText().trim()+s._space(mostCurrent.activityBA,(int) (30))),(long) (30)).trim();
_campos = "Nombre = "+"'"+_nombref.replace("'","''")+"',"+"NrPrecio = "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (2)].getText()))+",ImpControl = '"+mostCurrent._edi[(int) (3)].getText().trim().replace("'","''")+"'";
_campos = _campos+",salaWi = "+BA.NumberToString(mostCurrent._activity.getWidth())+",salaHe = "+BA.NumberToString(mostCurrent._activity.getHeight());
_campos = _campos+" Where NrSalon = "+BA.NumberToString(_codigo);
_executeremotenonquery("UPDATE "+main._gsnt+"Sa01 SET "+_campos,(int) (3));
 };
return "";
}
/**
 * Ignored with no rows or in new-record mode. Tag 0 asks for the previous code and tag 1 for the
 * next, both as task 6. Example: with code 5 shown, next selects NrSalon > 5 and shows the first
 * row; when none exists, the query handler reloads code 5.
 */
public static String  _nav_click() throws Exception{
ConcreteViewWrapper _b = null;
if (_nreg==0 || _nuevo) {
return "";}
_b = new ConcreteViewWrapper();
_b.setObject((View)(Common.Sender(mostCurrent.activityBA)));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(_b.getTag(),(Object)(0),(Object)(1))) {
case 0: {
_busc_registro((int) (6),(int) (3));
 break; }
case 1: {
_busc_registro((int) (6),(int) (2));
 break; }
}
;
return "";
}
/**
 * Enters new-record mode: it marks the label, clears all five fields, resets both spinners to
 * index 0, enables the code and name fields, and opens the data panel.
 */
public static String  _nuevo_click() throws Exception{
_nuevo = true;
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("¡¡NUEVO!!   Descripción:"));
mostCurrent._lbl[(int) (1)].setTextColor(Colors.ARGB((int) (255),main._ar1,main._ag1,main._ab1));
for (int _i = 0;_i <= 4 ;_i++) {
mostCurrent._edi[_i].setText(BA.ObjectToCharSequence(""));
 }
for (int _i = 0;_i <= 1 ;_i++) {
mostCurrent._spi[_i]._setselectedindex((int) (0));
 }
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
mostCurrent._edi[(int) (1)].setEnabled(_nuevo);
mostCurrent._edi[(int) (1)].RequestFocus();
for (int _i = 0;_i <= 1 ;_i++) {
mostCurrent._spi[_i]._setenabled(_nuevo);
 }
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
/**
 * Leaves new-record mode and restores the label; the fields are not cleared.
 */
public static String  _nuevono() throws Exception{
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("Descripción:"));
mostCurrent._lbl[(int) (1)].setTextColor(Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
_nuevo = false;
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Copies one cursor row into the form and sets _codigo from it. The price spinner takes its index
 * from NrPrecio, and the printer spinner picks the entry whose text equals ImpControl. When _tabla
 * is true, the list highlight also moves to the row whose code matches, and it stays on the old
 * index when no code matches.
 */
public static String  _rellena(SQL.CursorWrapper _c,boolean _tabla) throws Exception{
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_c.GetInt("NrSalon"),(int) (1),(int) (0),(int) (0),false)));
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,(_c.GetString("Nombre").trim()+s._space(mostCurrent.activityBA,(int) (30))),(long) (30)).trim()));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(Integer.valueOf(_c.GetInt("NrPrecio"))));
mostCurrent._spi[(int) (0)]._setselectedindex((int) (s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (2)].getText())));
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(_c.GetString("ImpControl").trim()));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(_c.GetString("Imagen").trim()));
if (mostCurrent._edi[(int) (3)].getText().length()!=0) {
// All entries are compared and none breaks the loop, so with duplicate names the last match wins;
// an empty value selects entry 0.
for (int _i = 0;_i <= mostCurrent._spi[(int) (1)]._getsize()-1 ;_i++) {
if (mostCurrent._edi[(int) (3)].getText().equals(mostCurrent._spi[(int) (1)]._getitem(_i))) {
mostCurrent._spi[(int) (1)]._setselectedindex(_i);
 };
 }
 }else {
mostCurrent._spi[(int) (1)]._setselectedindex((int) (0));
 };
_codigo = (int) (s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
mostCurrent._edi[(int) (1)].setEnabled(true);
for (int _i = 0;_i <= 1 ;_i++) {
mostCurrent._spi[_i]._setenabled(true);
 }
// refresh the highlighted row of the list
if (_tabla) {
if (_selectedrow>-1) {
_getview(_selectedrow).setBackground(mostCurrent._tr.getObject());};
for (int _i = 0;_i <= 99 ;_i++) {
if (_orden[_i]==s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())) {
_selectedrow = _i;
break;
 };
 }
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
 };
return "";
}
/**
 * Builds the contents of panel i. Panel 0 gets the four form rows, each 1.5 times the title height
 * tall; row 0 shares its top with row 1 because the step is skipped for j = 0. Panel 1 gets the
 * list scroll view under its title and no highlighted row.
 */
public static String  _rellenapanel(int _i) throws Exception{
int _top = 0;
switch (BA.switchObjectToInt(_i,(int) (0),(int) (1))) {
case 0: {
mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  "+s._unicodetostring(mostCurrent.activityBA,(int) (61686))+"  Datos"));
_top = (int) (mostCurrent._titu[_i].getHeight()*1.5);
for (int _j = 0;_j <= 3 ;_j++) {
_preparalabel(_j);
switch (BA.switchObjectToInt(_j,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Codigo:"));
 break; }
case 1: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Descripción:"));
 break; }
case 2: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Activar precio:"));
 break; }
case 3: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Impresora de control:"));
 break; }
}
;
mostCurrent._pnls[_i].AddView((android.view.View)(mostCurrent._lbl[_j].getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_top,Common.PerXToCurrent((float) (28),mostCurrent.activityBA),(int) (mostCurrent._titu[_i].getHeight()*1.5));
switch (BA.switchObjectToInt(_j,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
mostCurrent._edi[_j].setInputType(mostCurrent._edi[_j].INPUT_TYPE_NUMBERS);
// vertical center + right
mostCurrent._edi[_j].setGravity(21);
mostCurrent._pnls[_i].AddView((android.view.View)(mostCurrent._edi[_j].getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,Common.PerXToCurrent((float) (15),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
 break; }
case 1: {
mostCurrent._edi[_j].setInputType(mostCurrent._edi[_j].INPUT_TYPE_TEXT);
// vertical center + left
mostCurrent._edi[_j].setGravity(19);
mostCurrent._edi[_j].setHint("nombre");
mostCurrent._pnls[_i].AddView((android.view.View)(mostCurrent._edi[_j].getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
 break; }
case 2: {
mostCurrent._spi[(int) (0)]._setup(mostCurrent._activity,mostCurrent._pnls[_i],Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,Common.PerXToCurrent((float) (20),mostCurrent.activityBA),Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spi[(int) (0)]._settextsize((float) (main._fzglo*main._textsizeratio));
_colorspi((int) (0));
mostCurrent._spi[(int) (0)]._add("Standard");
mostCurrent._spi[(int) (0)]._add("Nivel 1");
mostCurrent._spi[(int) (0)]._add("Nivel 2");
mostCurrent._spi[(int) (0)]._add("Nivel 3");
mostCurrent._spi[(int) (0)]._add("Nivel 4");
mostCurrent._spi[(int) (0)]._settag((Object)(0));
 break; }
case 3: {
mostCurrent._spi[(int) (1)]._setup(mostCurrent._activity,mostCurrent._pnls[_i],Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spi[(int) (1)]._settextsize((float) (main._fzglo*main._textsizeratio));
_colorspi((int) (1));
mostCurrent._spi[(int) (1)]._add("Sin impresora");
// Only non-empty printer names from main._imptra indexes 1 and 2 are added, so the spinner holds
// from 1 to 3 entries.
for (int _k = 1;_k <= 2 ;_k++) {
if (main._imptra[_k].length()!=0) {
mostCurrent._spi[(int) (1)]._add(main._imptra[_k].trim());};
 }
mostCurrent._spi[(int) (1)]._settag((Object)(1));
 break; }
}
;
if (_j!=0) {
_top = (int) (_top+mostCurrent._titu[_i].getHeight()*1.5);};
// switchObjectToInt(_j, 1) matches only j = 1, so only the name field gets a character counter,
// with the same 30-character limit that saving applies.
switch (BA.switchObjectToInt(_j,(int) (1))) {
case 0: {
mostCurrent._ascending[_j]._initialize(mostCurrent.activityBA,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_j],(int) (30),"A","L","");
mostCurrent._ascending[_j]._setvisible(false);
 break; }
}
;
 }
// image field
mostCurrent._edi[(int) (4)].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[(int) (4)].setTag((Object)(4));
 break; }
case 1: {
mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  "+s._unicodetostring(mostCurrent.activityBA,(int) (61498))+"  Lista"));
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
mostCurrent._pnls[_i].AddView((android.view.View)(mostCurrent._scvlista.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),(int) (mostCurrent._titu[_i].getTop()+mostCurrent._titu[_i].getHeight()),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),(int) (mostCurrent._pnls[_i].getHeight()-mostCurrent._titu[_i].getHeight()));
mostCurrent._scvlista.BringToFront();
_selectedrow = (int) (-1);
 break; }
}
;
return "";
}
/**
 * The price spinner (tag 0) stores its selected position in the hidden price field; the printer
 * spinner (tag 1) stores the selected text, which saving clears when index 0 is selected.
 */
public static String  _spi_itemclick(int _position,Object _value) throws Exception{
slspinner _s = null;
_s = new slspinner();
_s = (slspinner)(Common.Sender(mostCurrent.activityBA));
switch (BA.switchObjectToInt(_s._gettag(),(Object)(0),(Object)(1))) {
case 0: {
// stores the price level
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(Integer.valueOf(_position)));
 break; }
case 1: {
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(mostCurrent._spi[(int) (1)]._getselecteditem()));
 break; }
}
;
return "";
}
/**
 * Continues after a write. Task ids 1, 2 and 3 are delete, insert and update. On failure a message
 * is shown: a failed insert returns to the first listed record, or to new-record mode when the
 * list is empty, and a failed update reloads the stored row. On success every task reloads the
 * list.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (!_success) {
switch (BA.switchObjectToInt(main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible eliminar de la tabla "+mostCurrent._edi[(int) (1)].getText().toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
 break; }
case 1: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar el alta del nuevo registro"),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
if (_orden[(int) (0)]!=0) {
_codigo = _orden[(int) (0)];
_busc_registro((int) (2),(int) (0));
 }else {
// no records left: switch to creation mode
_nuevo_click();
 };
 break; }
case 2: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar los cambios de "+mostCurrent._edi[(int) (1)].getText().toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
// reload the original data
_busc_registro((int) (2),(int) (0));
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
_leelista();
 break; }
case 1:
case 2: {
_nuevono();
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
for (int _i = 0;_i <= 1 ;_i++) {
mostCurrent._spi[_i]._setenabled(true);
 }
_leelista();
 break; }
}
;
 };
return "";
}
/**
 * Continues after a read, branching on main._taskid. The order of the switch values differs
 * between the empty and the non-empty branch, so the same case number means a different task in
 * each. A failed query goes to _sql1_responseerror, and the cursor is closed only on success.
 */
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _c) throws Exception{
int _hay99 = 0;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (!_success) {
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
 }else if(_c.getRowCount()<1) {
// Empty result: task 1 means an empty table, so new-record mode starts. Task 2 reports not found
// and reloads the list. Task 6 means navigation ran past the end, so the current code, or the
// first one when 0, is reloaded. Task 4 means the typed code is free and is inserted. Task 5 means
// no rows exist, so 1 is used.
switch (BA.switchObjectToInt(main._taskid,(int) (1),(int) (2),(int) (6),(int) (4),(int) (5))) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
_nreg = (int) (0);
mostCurrent._exppnls[(int) (0)]._expand();
_nuevo_click();
 break; }
case 1:
case 2: {
if (main._taskid==2) {
Common.Msgbox(BA.ObjectToCharSequence("Atención: "+mostCurrent._edi[(int) (1)].getText()+" no encontrado en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
_codigo = (int) (0);
_leelista();
break;
 };
if (_codigo==0) {
_codigo = _orden[(int) (0)];};
_busc_registro((int) (2),(int) (0));
 break; }
case 3: {
_inse_registro();
 break; }
case 4: {
// empty table: the first code is 1
_codigo = (int) (1);
_inse_registro();
 break; }
}
;
 }else {
// Rows found: task 1 fills the list, tasks 2, 4 and 6 show the first row, and task 5 inserts after
// the highest code.
switch (BA.switchObjectToInt(main._taskid,(int) (1),(int) (2),(int) (4),(int) (6),(int) (5))) {
case 0: {
_hay99 = (int) (0);
for (int _i = 0;_i <= _c.getRowCount()-1 ;_i++) {
// Only the first 100 rows fit the fixed arrays; later rows are neither stored nor counted in
// _nreg.
if (_i<=99) {
_nreg = (int) (_nreg+1);
_c.setPosition(_i);
_orden[_i] = _c.GetInt("NrSalon");
_nombre[_i] = s._left(mostCurrent.activityBA,(_c.GetString("Nombre")+s._space(mostCurrent.activityBA,(int) (30))),(long) (30)).trim();
if (_codigo==0) {
_codigo = _orden[_i];};
if (_codigo==_orden[_i]) {
_rellena(_c,false);};
if (_orden[_i]==0) {
_hay99 = (int) (1);};
// After a delete, the row at the remembered index is loaded into the form, so the record before
// the deleted one is shown.
if (_codbor!=0 && _i==_posbor) {
_rellena(_c,false);
 };
 };
 }
// a record with code 0 is removed
if (_hay99==1) {
_codigo = (int) (0);
_borr_registro();
 }else {
_listascrollview();
if (_codbor!=0) {
_codbor = (int) (0);};
 };
 break; }
case 1:
case 2:
case 3: {
_c.setPosition((int) (0));
// For task 4 a row means the typed code already exists, so new-record mode ends and that row is
// shown instead of inserting.
if (main._taskid==4) {
_nuevono();
mostCurrent._edi[(int) (0)].setEnabled(false);
Common.Msgbox(BA.ObjectToCharSequence("Atención: La clave "+BA.NumberToString(_codigo)+" ya existe en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
 };
_rellena(_c,true);
 break; }
case 4: {
_c.setPosition((int) (0));
// next code after the highest one
_codigo = (int) (s._val(mostCurrent.activityBA,BA.NumberToString(_c.GetInt("NrSalon")))+1.0);
_inse_registro();
 break; }
}
;
 }
;
if (_success) { 
_c.Close();};
return "";
}
/**
 * Looks for the missing-table text in the error and shows 8 characters starting 16 past its
 * position as the table name; any other error is shown whole. Both branches close the screen.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
String _campos = "";
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
int _pos = s._at(mostCurrent.activityBA,_error,"no such table:");
if (_pos>0) {
_campos = s._mid(mostCurrent.activityBA,_error,(int) (_pos+16),(int) (8));
Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_campos+", "+main._nprogram+" no puede continuar."+BA.ObjectToString(Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
}
