/*
 * Drives an Android screen for keeping client records in the table whose name is main._gsnt
 * followed by "Cl01": it lists them, shows one in a form, and adds, changes, deletes, searches and
 * steps through them. onCreate waits for the first layout, then afterFirstLayout runs _globals and
 * _activity_create, which builds a data panel and a list panel and calls _leelista. Each database
 * request stores a task number in main._taskid before it goes out. _sql1_querycomplete and
 * _sql1_nonquerycomplete branch on that number to chain the next step. The static arrays _orden,
 * _nombre and _orlista, with _codigo, _selectedrow and the _nuevo and _buscando flags, hold the
 * state that these handlers share.
 */
package maitre5.ast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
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

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class mclientes extends Activity implements B4AActivity{
	/**
	 * The instance that is in the foreground, or null between onPause and the next onResume; every
	 * static handler reaches the views through it.
	 */
	public static mclientes mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    /**
     * Never read or set in this class.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Set in onPause when the activity is not finishing, so the next onCreate can finish a stale
     * instance; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of the "activity_keypress" lookup, filled on the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public StdActionBar _toolbar = null;
    /**
     * Index of the highlighted row in the list; -1 means no row is highlighted yet.
     */
    public static int _selectedrow = 0;
    public expandablepanel[] _exppnls = null;
    public PanelWrapper[] _pnls = null;
    public LabelWrapper[] _titu = null;
    public HorizontalScrollViewWrapper _sv = null;
    public ScrollViewWrapper _scvlista = null;
    /**
     * Client codes in the order the list query returned them, up to 1000. A 0 marks the end of the
     * filled part, so a real code of 0 cuts the list short.
     */
    public static int[] _orden = null;
    /**
     * Client names, trimmed and cut to 30 characters, at the same indexes as _orden.
     */
    public static String[] _nombre = null;
    /**
     * Maps a list row's tag (its position in the list) to its client code.
     */
    public static int[] _orlista = null;
    public PanelWrapper _panel0 = null;
    /**
     * Code of the client shown in the form; 0 means none is chosen yet.
     */
    public static int _codigo = 0;
    /**
     * Code waiting to be deleted; while it is non-zero, the list rebuild selects the row at
     * _posbor.
     */
    public static int _codbor = 0;
    /**
     * Lowercased into messages as the table's display name; _activity_create fills it from the
     * activity title.
     */
    public static String _nopro = "";
    public LabelWrapper[] _lbl = null;
    public EditTextWrapper[] _edi = null;
    public ImageViewWrapper[] _nav = null;
    public slspinner _spi = null;
    /**
     * Number of rows the last list query loaded, counting only the first 1000.
     */
    public static int _nreg = 0;
    /**
     * True while the form holds a new record that has not been saved.
     */
    public static boolean _nuevo = false;
    /**
     * Row to select after a delete: the row before the deleted one, or 0 when the first row is
     * deleted.
     */
    public static int _posbor = 0;
    /**
     * True while the form is in search mode, where only Dni, Nombre and Telefono can be edited.
     */
    public static boolean _buscando = false;
    /**
     * Column list shared by every SELECT and by the INSERT column clause. Its order must match the
     * VALUES order built in _inse_registro.
     */
    public static String _items = "";
    /**
     * Index of the last expandable panel; with 1 the screen has panels 0 (data) and 1 (list).
     */
    public static int _ultpnls = 0;
    /**
     * Fully transparent background that takes the highlight off a list row.
     */
    public GradientDrawable _tr = null;
    public GradientDrawable _ne = null;
    /**
     * Gradient in the main colors that marks the selected list row.
     */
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
    public mtablets _mtablets = null;
    public ciflet _ciflet = null;
    public mgastos _mgastos = null;
    public mutiles _mutiles = null;
    public idio _idio = null;
    public charts _charts = null;

	 /**
	  * Lets helper objects such as the spinner be initialized with this activity's class.
	  */
	 public static Class<?> getObject() {
		return mclientes.class;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first creation in the process builds the process-wide BA and loads the handler
        // table. Later creations instead finish any older instance that is still alive.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.mclientes");
			processBA.loadHtSubs(this.getClass());
		    BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mclientes).");
				p.finish();
			}
        }
        // Hooks run in the same order as the lifecycle calls; each hook receives this instance and
        // any arguments.
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
        mostCurrent = this;
        // The activity BA is cleared until afterFirstLayout builds a new one, so nothing can use a
        // BA that belongs to a destroyed instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that WaitForLayout runs afterFirstLayout again for this new instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter step reports it is ready, polling starts after 5 ms; otherwise the
        // starter helper runs wl itself.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	private void afterFirstLayout() {
        // A newer instance may have become current while layout was pending; only the current one
        // builds its BA.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.mclientes");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids start again from 0 for each new activity BA.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.mclientes", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals go first, then the per-activity globals; _globals allocates the wrappers
        // that _activity_create fills in.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mclientes) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the create event, so _activity_create sees true only the first time in the
		// process.
		isFirst = false;
		// The create event can open another screen, so the current instance is checked again
		// before the resume event is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mclientes) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Called by reflection so the menu is rebuilt after _activity_create has added its
				// items.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created on first use; items are only shown once onCreateOptionsMenu runs.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button becomes clickable only when an "activity_actionbarhomeclick" handler
            // exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
        // A hook that returns true takes over the menu completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);			
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
					// The value 1 asks the platform to show the item on the action bar when there
					// is room.
					android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each menu item raises "<eventName>_click"; every item added in _activity_create uses
			// "Menu", so all of them reach _menu_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // 16908332 is the platform id of the action bar home button.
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
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title becomes the event sender, which _menu_click reads to tell the items
			// apart.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    private class HandleKeyDelayed implements Runnable {
    	int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true reply means the handler consumed the key. A false reply to Back
			// finishes the activity.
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
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later Back is posted to the handler rather than run inline, and is
			// reported as handled at once.
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.keyCode = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run the handler inline, and fall through to the default handling when
				// it returns false.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)  {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		// The lookup is cached the same way as for key presses.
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
		// Stores the new intent so later getIntent calls return it instead of the first one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout ran has no activity wrapper and raises no event.
        if (_activity == null)
            return;
		// Any open message box is closed before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (mclientes) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A pause that is not a finish keeps a weak reference, so a later onCreate can finish this
        // instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
	@Override 
	public void onResume() {
		super.onResume();
		mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // activityBA is null during creation, which raises its own resume event from
        // afterFirstLayout.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Skipped when another instance became current, or none is, before the posted message
			// ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mclientes) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // A grant result of 0 means granted; one event is raised for each requested permission.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
	public static void initializeProcessGlobals() {
        try {
			// Process globals are kept by the main activity's class, found by reflection from the
			// package name; any failure stops the app with a runtime exception.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
/**
 * Runs on each activity creation. It allocates fresh view wrappers, even for the statics that
 * outlive the instance, and resets the shared state: 2 panels, 10 label and edit slots (0 to 8 are
 * used) and 1000-slot list arrays.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
mostCurrent._exppnls = new expandablepanel[(int) (2)];
{
int _count = mostCurrent._exppnls.length;
for (int _i = 0;_i < _count;_i++) {
mostCurrent._exppnls[_i] = new expandablepanel();
}
}
;
mostCurrent._pnls = new PanelWrapper[(int) (2)];
{
int _count = mostCurrent._pnls.length;
for (int _i = 0;_i < _count;_i++) {
mostCurrent._pnls[_i] = new PanelWrapper();
}
}
;
mostCurrent._titu = new LabelWrapper[(int) (2)];
{
int _count = mostCurrent._titu.length;
for (int _i = 0;_i < _count;_i++) {
mostCurrent._titu[_i] = new LabelWrapper();
}
}
;
mostCurrent._sv = new HorizontalScrollViewWrapper();
mostCurrent._scvlista = new ScrollViewWrapper();
_selectedrow = (int) (0);
_orden = new int[(int) (1000)];
_nombre = new String[(int) (1000)];
// Names start as empty strings, not null, so list labels can read them before any query fills
// them.
Arrays.fill(_nombre,"");
_orlista = new int[(int) (1000)];
mostCurrent._panel0 = new PanelWrapper();
_codigo = (int) (0);
_codbor = (int) (0);
_nopro = "";
mostCurrent._lbl = new LabelWrapper[(int) (10)];
{
int _count = mostCurrent._lbl.length;
for (int _i = 0;_i < _count;_i++) {
mostCurrent._lbl[_i] = new LabelWrapper();
}
}
;
mostCurrent._edi = new EditTextWrapper[(int) (10)];
{
int _count = mostCurrent._edi.length;
for (int _i = 0;_i < _count;_i++) {
mostCurrent._edi[_i] = new EditTextWrapper();
}
}
;
mostCurrent._nav = new ImageViewWrapper[(int) (2)];
{
int _count = mostCurrent._nav.length;
for (int _i = 0;_i < _count;_i++) {
mostCurrent._nav[_i] = new ImageViewWrapper();
}
}
;
mostCurrent._spi = new slspinner();
_nreg = (int) (0);
_nuevo = false;
_posbor = (int) (0);
_buscando = false;
_items = "";
_ultpnls = (int) (0);
mostCurrent._tr = new GradientDrawable();
mostCurrent._ne = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
mostCurrent._ime1 = new anywheresoftware.b4a.objects.IME();
return "";
}
/**
 * Builds the screen: theme gradients, the action bar with five menu items, a full-screen
 * horizontal scroll view, and panels 0 and 1 stacked inside it. It ends with the list query, whose
 * result fills both the form and the list.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _xml = null;
BitmapDrawable _bd = null;
int _top = 0;
int _x = 0;
_xml = new XmlLayoutBuilder();
_bd = new BitmapDrawable();
// Highlight for the selected row, from the main cr/cg/cb color to the dr/dg/db color.
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.Colors.Transparent});
// Title bar background: a gradient from the main nr/ng/nb color to the dr/dg/db color.
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0xff),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
_nreg = (int) (0);
mostCurrent._ime1.Initialize("IME1");
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Clientes"));
// The title is read back so messages can name the table in lowercase.
_nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(mostCurrent._toolbar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("de la casa"));
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_plus_one_white_24dp")));
// All five items share the "Menu" event and differ only by title. _menu_click matches the titles,
// so the text of each title must stay as it is.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",(android.graphics.Bitmap)(_bd.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"),"Menu",(android.graphics.Bitmap)(_bd.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_search_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Buscar"),"Menu",(android.graphics.Bitmap)(_bd.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",(android.graphics.Bitmap)(_bd.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",(android.graphics.Bitmap)(_bd.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._sv.Initialize(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),"sv");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._sv.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._sv.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_items = "Cliente,Dni,Nombre,Domicilio,CodPostal,Poblacion,Telefono,NivPrecio,eMail";
_ultpnls = (int) (1);
_top = (int) (0);
{
final int step = 1;
final int limit = _ultpnls;
_x = (int) (0) ;
// Runs for x = 0 to _ultpnls inclusive: two panels with _ultpnls at 1.
for (;(step > 0 && _x <= limit) || (step < 0 && _x >= limit) ;_x = ((int)(0 + _x + step))  ) {
mostCurrent._exppnls[_x]._initialize(mostCurrent.activityBA,"expPnls","mClientes");
mostCurrent._pnls[_x] = mostCurrent._exppnls[_x]._aspanel();
// Each panel is 92% of the screen height. The next one starts 91% lower, so with 2 panels the
// second sits at 91%.
mostCurrent._sv.getPanel().AddView((android.view.View)(mostCurrent._pnls[_x].getObject()),(int) (0),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (92),mostCurrent.activityBA));
_top = (int) (_top+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (90),mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA));
mostCurrent._pnls[_x].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._titu[_x].Initialize(mostCurrent.activityBA,"titu");
// The tag holds the panel index.
mostCurrent._titu[_x].setTag((Object)(_x));
mostCurrent._titu[_x].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._titu[_x].setTypeface((android.graphics.Typeface)(mostCurrent._main._mifuente.getObject()));
mostCurrent._titu[_x].setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._titu[_x].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._titu[_x].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._titu[_x].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._titu[_x].setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._pnls[_x].AddView((android.view.View)(mostCurrent._titu[_x].getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// Only the data panel gets the previous and next buttons; their tags 0 and 1 pick the direction in
// _nav_click.
if (_x==0) { 
mostCurrent._nav[(int) (0)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (0)].setTag((Object)(0));
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_skip_previous_white_24dp")));
_bd.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
mostCurrent._nav[(int) (0)].SetBackgroundImageNew((android.graphics.Bitmap)(_bd.getBitmap()));
mostCurrent._pnls[_x].AddView((android.view.View)(mostCurrent._nav[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (84),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._nav[(int) (1)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (1)].setTag((Object)(1));
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_skip_next_white_24dp")));
_bd.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
mostCurrent._nav[(int) (1)].SetBackgroundImageNew((android.graphics.Bitmap)(_bd.getBitmap()));
mostCurrent._pnls[_x].AddView((android.view.View)(mostCurrent._nav[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (92),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 };
// The content is built before the panel gets its heights and collapses. _rellenapanel reads the
// title label's height to lay out the rows.
_rellenapanel(_x);
mostCurrent._exppnls[_x]._setspeed((long) (5),(int) (15));
// A panel moves between a title-only height of 8% and the full 92% of the screen.
mostCurrent._exppnls[_x]._maxheight = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (92),mostCurrent.activityBA);
mostCurrent._exppnls[_x]._minheight = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA);
mostCurrent._exppnls[_x]._tag = _x;
mostCurrent._exppnls[_x]._collapse();
 }
};
_leelista();
return "";
}
/**
 * Back hides the keyboard and closes the screen, asking first when a new record is unsaved; it
 * returns true so the key counts as handled. Other keys return false and get default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_nuevo) { 
// Only a POSITIVE reply closes the screen; any other reply keeps the new record open.
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea abandonar la creaci\u00f3n del nuevo registro?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._activity.Finish();
 };
 }else {
mostCurrent._activity.Finish();
 };
return true;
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
 * Starts a delete of _codigo. It remembers which row to select afterwards and asks for the
 * client's pending credits first; the real DELETE runs only when that check comes back empty.
 */
public static String  _borr_registro() throws Exception{
int _x = 0;
{
final int step = 1;
final int limit = (int) (999);
_x = (int) (0) ;
// The scan covers all 1000 slots without stopping, so if the code appears in more than one slot,
// the last match sets _posbor. Example: a code found at index 3 gives _posbor = 2.
for (;(step > 0 && _x <= limit) || (step < 0 && _x >= limit) ;_x = ((int)(0 + _x + step))  ) {
if (_orden[_x]==_codigo) { 
if (_x==0) { 
_posbor = (int) (0);
 }else {
_posbor = (int) (_x-1);
 };
 };
 }
};
// Stored apart from _codigo because the list rebuild after a delete changes _codigo.
_codbor = _codigo;
_verificaborrado();
return "";
}
public static String  _borrarcliente() throws Exception{
// Task 1 makes the nonquery handler reload the list on success.
_executeremotenonquery("DELETE From "+mostCurrent._main._gsnt+"Cl01 Where Cliente = "+BA.NumberToString(_codbor),(int) (1));
return "";
}
/**
 * Builds one SELECT by op and sends it under the given task: 0 exact code, 1 text search, 2 next
 * code, 3 previous code. For op 1 the first non-empty field among Dni, Nombre and Telefono decides
 * the column, and the match is a substring LIKE.
 */
public static String  _busc_registro(int _task,int _op) throws Exception{
String _sql = "";
_sql = "";
switch (_op) {
case 0: {
_sql = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Cl01 Where Cliente = "+BA.NumberToString(_codigo);
 break; }
case 1: {
if (mostCurrent._edi[(int) (1)].getText().length()!=0) { 
_sql = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Cl01 Where Dni Like '%"+_escapesql(mostCurrent._edi[(int) (1)].getText())+"%'";
 }else if(mostCurrent._edi[(int) (2)].getText().length()!=0) { 
_sql = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Cl01 Where Nombre Like '%"+_escapesql(mostCurrent._edi[(int) (2)].getText())+"%'";
 }else if(mostCurrent._edi[(int) (6)].getText().length()!=0) { 
_sql = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Cl01 Where Telefono Like '%"+_escapesql(mostCurrent._edi[(int) (6)].getText())+"%'";
 };
 break; }
case 2: {
// With ascending order the first row is the next code, and the result handler reads only the first
// row.
_sql = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Cl01 Where Cliente > "+BA.NumberToString(_codigo)+" Order by Cliente";
 break; }
case 3: {
// With descending order the first row is the closest lower code.
_sql = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Cl01 Where Cliente < "+BA.NumberToString(_codigo)+" Order by Cliente Desc";
 break; }
}
;
// When op 1 finds all three fields empty, or op is not 0 to 3, no query is sent and nothing
// happens.
if ((_sql).equals("") == false) { 
_executeremotequery(_sql,_task);};
return "";
}
/**
 * Removes every child of the list panel from the last to the first, so the indexes still to be
 * visited stay valid.
 */
public static String  _clearscrollview(ScrollViewWrapper _targetscrollview) throws Exception{
int _i = 0;
{
final int step = -1;
final int limit = (int) (0);
_i = (int) (_targetscrollview.getPanel().getNumberOfViews()-1) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = ((int)(0 + _i + step))  ) {
_targetscrollview.getPanel().GetView(_i).RemoveView();
 }
};
return "";
}
/**
 * Saving a new record. A typed code is first looked up (task 4): empty means free and leads to the
 * insert, a hit shows a message. With no code, the highest code is fetched (task 5) so the insert
 * can use one more.
 */
public static String  _crea_registro() throws Exception{
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
if (_codigo!=0) { 
_busc_registro((int) (4),(int) (0));
 }else {
_executeremotequery("SELECT Cliente FROM "+mostCurrent._main._gsnt+"Cl01 Order by Cliente desc Limit 1",(int) (5));
 };
return "";
}
/**
 * Enter in a search field (tags 1, 2 and 6, set in _preparalabel) runs the text search while in
 * search mode and any search field has text. Search mode ends before the query goes out.
 */
public static String  _edi_enterpressed() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _oedit = null;
_oedit = new anywheresoftware.b4a.objects.EditTextWrapper();
_oedit.setObject((android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
if ((_oedit.getTag().equals((Object)(1)) || _oedit.getTag().equals((Object)(2)) || _oedit.getTag().equals((Object)(6))) && _buscando) {
if ((mostCurrent._edi[(int) (1)].getText().length()!=0 || mostCurrent._edi[(int) (2)].getText().length()!=0) || mostCurrent._edi[(int) (6)].getText().length()!=0) {
_buscando = false;
_busc_registro((int) (2),(int) (1));
 };
 };
return "";
}
// Doubles single quotes so user text can be placed inside an SQL string literal.
public static String  _escapesql(String _text) throws Exception{
return _text.replace("'","''");
}
/**
 * Stores the task number before sending a one-statement batch. main._taskid is the only slot, so a
 * second request before the first result comes back replaces the number the completion handler
 * reads.
 */
public static String  _executeremotenonquery(String _sql,int _task) throws Exception{
mostCurrent._main._taskid = _task;
mostCurrent._main._sql1.AddNonQueryToBatch(_sql,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List)(anywheresoftware.b4a.keywords.Common.Null)));
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Sends the query in the background; the cursor comes back in _sql1_querycomplete, which reads
 * main._taskid to know what the query was for.
 */
public static String  _executeremotequery(String _sql,int _task) throws Exception{
mostCurrent._main._taskid = _task;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_sql,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List)(anywheresoftware.b4a.keywords.Common.Null)));
return "";
}
/**
 * The sender is the clicked panel. Clicking the list panel opens it and closes the data panel, or,
 * when the list is already open, only closes the data panel. Clicking the data panel toggles its
 * size and makes sure the list is open below it.
 */
public static String  _exppnls_click(expandablepanel _ep) throws Exception{
expandablepanel _ob = null;
_ob = new expandablepanel();
_ob = (expandablepanel)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_ob._tag==_ultpnls) { 
if (!mostCurrent._exppnls[_ultpnls]._isexpanded()) { 
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
mostCurrent._exppnls[_ultpnls]._expand();
 }else {
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
 };
 }else {
_ep._toggleheight();
if (_ob._tag==_ultpnls-1) { 
if (mostCurrent._exppnls[_ultpnls]._isexpanded()) { 
 }else {
mostCurrent._exppnls[_ultpnls]._expand();
 };
 };
 };
return "";
}
/**
 * Restacks the panels after one changes height: each panel starts 1% of the screen height below
 * the one above. The scroll content then ends at the bottom of the last panel. With 2 panels the
 * loop runs once.
 */
public static String  _exppnls_resize(expandablepanel _ep) throws Exception{
int _n = 0;
_n = 0;
{
final int step = 1;
final int limit = (int) (mostCurrent._pnls.length-1-1);
_n = (int) (0) ;
for (;(step > 0 && _n <= limit) || (step < 0 && _n >= limit) ;_n = ((int)(0 + _n + step))  ) {
mostCurrent._pnls[(int) (_n+1)].setTop((int) (mostCurrent._pnls[_n].getTop()+mostCurrent._pnls[_n].getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
 }
};
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnls[(int) (mostCurrent._pnls.length-1)].getTop()+mostCurrent._pnls[(int) (mostCurrent._pnls.length-1)].getHeight()));
return "";
}
/**
 * Returns the list row at index in _panel0. Rows are added in order, so the index equals the row
 * tag.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _getview(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _vw = null;
_vw = new anywheresoftware.b4a.objects.PanelWrapper();
_vw.setObject((android.view.ViewGroup)(mostCurrent._panel0.GetView(_index).getObject()));
return _vw;
}
/**
 * Inserts the form as a new row under task 2. The code field shows _codigo without decimals or
 * grouping. Each text field is trimmed, padded and cut to its column width (15, 30, 40, 30, 15,
 * 50), so a 35-character name is stored as its first 30 characters.
 */
public static String  _inse_registro() throws Exception{
String _columns = "";
String _values = "";
String _sql = "";
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_codigo,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
if (_codigo==0) { 
// With no code to use, the form is reset to a new record and nothing is inserted.
_nuevo_click();
 }else {
// The level stored is the spinner's selected index, not the text of the hidden field.
mostCurrent._edi[(int) (7)].setText(BA.ObjectToCharSequence(mostCurrent._spi._getselectedindex()));
_columns = "("+_items+")";
// Values follow the column order of _items: Cliente, Dni, Nombre, Domicilio, CodPostal, Poblacion,
// Telefono, NivPrecio, eMail.
_values = "("+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()))+",'"+_escapesql(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (15)),(long) (15)).trim())+"','"+_escapesql(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (2)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim())+"','"+_escapesql(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (3)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (40)),(long) (40)).trim())+"'";
_values = _values+","+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText()))+",'"+_escapesql(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim())+"','"+_escapesql(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (6)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (15)),(long) (15)).trim())+"'";
_values = _values+","+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (7)].getText()))+",'"+_escapesql(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (8)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (50)),(long) (50)).trim())+"')";
_values = _values+";";
_sql = "INSERT INTO "+mostCurrent._main._gsnt+"Cl01 ";
_sql = _sql+_columns+" VALUES ";
_executeremotenonquery(_sql+_values,(int) (2));
 };
return "";
}
/**
 * Clears the three list arrays and the row count, then requests every client ordered by code under
 * task 1. The result handler refills the arrays and rebuilds the list.
 */
public static String  _leelista() throws Exception{
int _x = 0;
String _sql = "";
{
final int step = 1;
final int limit = (int) (999);
_x = (int) (0) ;
for (;(step > 0 && _x <= limit) || (step < 0 && _x >= limit) ;_x = ((int)(0 + _x + step))  ) {
_orden[_x] = (int) (0);
_orlista[_x] = (int) (0);
_nombre[_x] = "";
 }
};
_nreg = (int) (0);
_sql = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Cl01 Order by Cliente";
_executeremotequery(_sql,(int) (1));
return "";
}
/**
 * Rebuilds the list from _orden up to the first 0 slot, with one tagged row per client, and
 * chooses which row to highlight. Because rows are contiguous, the row index equals the _orden
 * index. This also sets _codigo to the highlighted row's code.
 */
public static String  _listascrollview() throws Exception{
int _top = 0;
int _x = 0;
int _count = 0;
anywheresoftware.b4a.objects.PanelWrapper _vw = null;
anywheresoftware.b4a.objects.LabelWrapper _ti = null;
int _heightcell = 0;
int _tsize = 0;
_clearscrollview(mostCurrent._scvlista);
_top = (int) (0);
_tsize = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Row height is 5 dip scaled by main._siphy; rows are spaced 1 dip apart.
_heightcell = (int) (mostCurrent._main._siphy*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_count = (int) (0);
{
final int step = 1;
final int limit = (int) (999);
_x = (int) (0) ;
for (;(step > 0 && _x <= limit) || (step < 0 && _x >= limit) ;_x = ((int)(0 + _x + step))  ) {
if (_orden[_x]==0) { 
if (true) break;};
_vw = new anywheresoftware.b4a.objects.PanelWrapper();
_vw.Initialize(mostCurrent.activityBA,"ListaView");
_vw.setTag((Object)(_count));
_vw.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel0.AddView((android.view.View)(_vw.getObject()),(int) (0),_top,mostCurrent._scvlista.getWidth(),_heightcell);
_ti = new anywheresoftware.b4a.objects.LabelWrapper();
_ti.Initialize(mostCurrent.activityBA,"ListaView");
_ti.setTag((Object)(_count));
_ti.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_ti.setText(BA.ObjectToCharSequence(_nombre[_x]));
_ti.setTextSize((float) (_tsize));
_ti.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_vw.AddView((android.view.View)(_ti.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (83),mostCurrent.activityBA),_heightcell);
_top = (int) (_top+_heightcell+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_orlista[_count] = _orden[_x];
if (_codigo==_orden[_x]) { 
_selectedrow = _x;};
_count = (int) (_count+1);
 }
};
mostCurrent._panel0.setHeight((int) (_top+_heightcell+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
// A stored selection past the last row is dropped.
if ((_selectedrow+1)>_count) { 
_selectedrow = (int) (-1);};
// After a delete, the row before the deleted one is selected instead of the old one.
if (_codbor!=0) { 
_selectedrow = _posbor;};
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_codigo = _orlista[_selectedrow];
 }else {
// With no valid selection the first row is highlighted, so one row is always marked.
_selectedrow = (int) (0);
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_codigo = _orlista[_selectedrow];
 };
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (_nreg>0) { 
// Once records exist, the code can no longer be typed.
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);};
mostCurrent._exppnls[(int) (0)]._expand();
// When main asks for a client to be created and none has been made yet, the new-record form opens
// at once.
if (mostCurrent._main._creacli && mostCurrent._main._nuevocli==0) { 
_nuevo_click();
 };
return "";
}
/**
 * Selects the tapped row and loads its record by exact code (task 2). Taps are ignored while a new
 * record is open, so they cannot replace unsaved input.
 */
public static String  _listaview_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _vw = null;
int _x = 0;
if (_nuevo==anywheresoftware.b4a.keywords.Common.False) { 
_vw = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_vw.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// The sender's tag is the row index from _listascrollview.
_x = (int)(BA.ObjectToNumber(_vw.getTag()));
_codigo = _orlista[_x];
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));};
_selectedrow = _x;
_getview(_x).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_busc_registro((int) (2),(int) (0));
 };
return "";
}
/**
 * Like a tap, and also opens the data panel.
 */
public static String  _listaview_longclick() throws Exception{
if (_nuevo==anywheresoftware.b4a.keywords.Common.False) { 
_listaview_click();
mostCurrent._exppnls[(int) (0)]._expand();
 };
return "";
}
/**
 * The sender is the menu title; the switch matches titles, not the order in which items were
 * added.
 */
public static String  _menu_click() throws Exception{
int _x = 0;
String _name = "";
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Agregar","Aceptar cambio","Eliminar","Buscar","Finalizar")) {
case 0: {
// Agregar opens a blank form. In search mode it instead ends the search and reloads the current
// record.
if (_buscando==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),anywheresoftware.b4a.keywords.Common.True);
_nuevo_click();
 }else {
_buscando = false;
_busc_registro((int) (2),(int) (0));
 };
 break; }
case 1: {
// Aceptar cambio needs a name. It updates an existing record, or creates one when the form is new
// or the table is empty. In search mode it runs the search when any search field has text.
if (_buscando==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._edi[(int) (2)].getText().length()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Indique un nombre para el nuevo registro"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),anywheresoftware.b4a.keywords.Common.True);
if (_nuevo==anywheresoftware.b4a.keywords.Common.False && _nreg!=0) { 
_modi_registro();
 }else {
_crea_registro();
 };
 };
 }else {
if (mostCurrent._edi[(int) (2)].getText().length()!=0 || mostCurrent._edi[(int) (1)].getText().length()!=0 || mostCurrent._edi[(int) (6)].getText().length()!=0) {
_buscando = false;
_busc_registro((int) (2),(int) (1));
 };
 };
 break; }
case 2: {
// Eliminar does nothing on an empty table and ends a search when one is active. On a loaded record
// it deletes only after a POSITIVE confirmation. On a new form it works as a cancel and reloads
// the current record.
if (_nreg==0) { 
if (true) return "";};
if (_buscando) { 
_buscando = false;
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
 }else 
{ if (_nuevo==anywheresoftware.b4a.keywords.Common.False && _codigo!=0) { 
_name = mostCurrent._edi[(int) (2)].getText().toLowerCase().trim();
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea eliminar "+_name+" de la tabla de "+_nopro.toLowerCase()+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_borr_registro();
 };
 }else 
{ mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_nuevo==anywheresoftware.b4a.keywords.Common.False && _codigo==0) { 
if (_nreg==0) { 
_nuevo_click();
 }else 
{ if (_nreg!=0 && _codigo!=0) { 
_busc_registro((int) (2),(int) (0));
 }}
;
 }else 
{ if (_nuevo==anywheresoftware.b4a.keywords.Common.True) { 
_nuevono();
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
 }}
}
}
;
 break; }
case 3: {
// Buscar is ignored on an empty table or when already searching. It clears the form, leaves only
// Dni, Nombre, Telefono and the spinner enabled, and turns on search mode.
if (_nreg==0) { 
if (true) return "";};
if (_buscando) { 
if (true) return "";};
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Buscar registro..."),anywheresoftware.b4a.keywords.Common.True);
_nuevo_click();
{
final int step = 1;
final int limit = (int) (8);
_x = (int) (0) ;
for (;(step > 0 && _x <= limit) || (step < 0 && _x >= limit) ;_x = ((int)(0 + _x + step))  ) {
mostCurrent._edi[_x].setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }
};
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (6)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spi._setenabled(anywheresoftware.b4a.keywords.Common.True);
_buscando = anywheresoftware.b4a.keywords.Common.True;
// Search reuses the cleared form, so the new-record flag and label set by _nuevo_click are reset
// here.
_nuevono();
mostCurrent._edi[(int) (1)].RequestFocus();
 break; }
case 4: {
// Finalizar follows the same path as the Back key, including the prompt for an unsaved new record.
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}
/**
 * Writes the form back to the row of _codigo under task 3, with the same trimming and cutting as
 * the insert. Whatever the code, the code field ends disabled and fields 1 to 8 enabled.
 */
public static String  _modi_registro() throws Exception{
String _sql = "";
int _x = 0;
if (_codigo!=0) { 
mostCurrent._edi[(int) (7)].setText(BA.ObjectToCharSequence(mostCurrent._spi._getselectedindex()));
_sql = "UPDATE "+mostCurrent._main._gsnt+"Cl01 SET "+"Dni = '"+_escapesql(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (15)),(long) (15)).trim())+"',Nombre = '"+_escapesql(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (2)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim())+"'"+",Domicilio = '"+_escapesql(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (3)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (40)),(long) (40)).trim())+"',CodPostal = "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText()))+""+",Poblacion = '"+_escapesql(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim())+"',Telefono = '"+_escapesql(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (6)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (15)),(long) (15)).trim())+"'"+",NivPrecio = "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (7)].getText()))+""+",eMail = '"+_escapesql(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (8)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (50)),(long) (50)).trim())+"'";
_sql = _sql+" Where Cliente = "+BA.NumberToString(_codigo);
_executeremotenonquery(_sql,(int) (3));
 };
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
{
final int step = 1;
final int limit = (int) (8);
_x = (int) (1) ;
for (;(step > 0 && _x <= limit) || (step < 0 && _x >= limit) ;_x = ((int)(0 + _x + step))  ) {
mostCurrent._edi[_x].setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }
};
return "";
}
/**
 * Steps to the previous (tag 0) or next (tag 1) code under task 6. It does nothing on an empty
 * table or while a new record is open. Stepping past either end reloads the current record.
 */
public static String  _nav_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _ipass = null;
if (_nreg==0 || _nuevo) { 
if (true) return "";};
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_ipass = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_ipass.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
switch (BA.switchObjectToInt(_ipass.getTag(),(int) (0),(int) (1))) {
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
 * Puts the form in new-record mode. The label on the Dni field is marked in the main ar/ag/ab
 * color, the spinner goes back to its first level, and all nine fields are cleared and enabled,
 * the hidden code field included.
 */
public static String  _nuevo_click() throws Exception{
int _x = 0;
_nuevo = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("\u00a1\u00a1NUEVO!!   Documento:"));
mostCurrent._lbl[(int) (1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._ar1,mostCurrent._main._ag1,mostCurrent._main._ab1));
mostCurrent._spi._setselectedindex((int) (0));
{
final int step = 1;
final int limit = (int) (8);
_x = (int) (0) ;
for (;(step > 0 && _x <= limit) || (step < 0 && _x >= limit) ;_x = ((int)(0 + _x + step))  ) {
mostCurrent._edi[_x].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[_x].setEnabled(_nuevo);
 }
};
mostCurrent._spi._setenabled(_nuevo);
mostCurrent._edi[(int) (1)].RequestFocus();
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
/**
 * Ends new-record mode by restoring the Dni label and clearing the flag. Field contents and
 * enabled states are left as they are.
 */
public static String  _nuevono() throws Exception{
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("Documento:"));
mostCurrent._lbl[(int) (1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_nuevo = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Creates the label and edit pair for form row pos. The edit's tag holds pos, which
 * _edi_enterpressed reads.
 */
public static String  _preparalabel(int _pos) throws Exception{
mostCurrent._lbl[_pos].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_pos].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lbl[_pos].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lbl[_pos].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[_pos].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lbl[_pos].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
mostCurrent._edi[_pos].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_pos].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_pos].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._edi[_pos].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
mostCurrent._edi[_pos].setTag((Object)(_pos));
mostCurrent._edi[_pos].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// For row 7 the spinner takes the edit's place; the hidden edit holds the selected level as text.
if (_pos==7) { 
mostCurrent._spi._initialize(mostCurrent.activityBA,getObject(),"Spi");
mostCurrent._edi[_pos].setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
// Row 0 (the code) is never shown. The code is kept in the hidden edit and _codigo.
if (_pos==0) { 
mostCurrent._lbl[_pos].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[_pos].setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Copies the cursor's current row into the form and makes _codigo that row's code. With desp true
 * it also moves the list highlight to the matching row.
 */
public static String  _rellena(anywheresoftware.b4a.sql.SQL.CursorWrapper _rst,boolean _desp) throws Exception{
int _x = 0;
{
final int step = 1;
final int limit = (int) (8);
_x = (int) (0) ;
for (;(step > 0 && _x <= limit) || (step < 0 && _x >= limit) ;_x = ((int)(0 + _x + step))  ) {
mostCurrent._edi[_x].setText(BA.ObjectToCharSequence(""));
 }
};
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_rst.GetLong("Cliente").longValue(),(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(mostCurrent._s._left(mostCurrent.activityBA,_rst.GetString("Dni").trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (15)),(long) (15)).trim()));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(mostCurrent._s._left(mostCurrent.activityBA,_rst.GetString("Nombre").trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim()));
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(mostCurrent._s._left(mostCurrent.activityBA,_rst.GetString("Domicilio").trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (40)),(long) (40)).trim()));
// The postal code is padded to at least five digits, so 8001 shows as 08001.
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_rst.GetInt("CodPostal"),(int) (5),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(mostCurrent._s._left(mostCurrent.activityBA,_rst.GetString("Poblacion").trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim()));
mostCurrent._edi[(int) (6)].setText(BA.ObjectToCharSequence(mostCurrent._s._left(mostCurrent.activityBA,_rst.GetString("Telefono").trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (15)),(long) (15)).trim()));
mostCurrent._edi[(int) (7)].setText(BA.ObjectToCharSequence(Double.valueOf(mostCurrent._s._val(mostCurrent.activityBA,_rst.GetString("NivPrecio").trim()))));
mostCurrent._edi[(int) (8)].setText(BA.ObjectToCharSequence(mostCurrent._s._left(mostCurrent.activityBA,_rst.GetString("eMail").trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (50)),(long) (50)).trim()));
// The spinner index comes from the level text; the level passes through a number and back to text
// first.
mostCurrent._spi._setselectedindex((int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (7)].getText())));
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
{
final int step = 1;
final int limit = (int) (8);
_x = (int) (1) ;
for (;(step > 0 && _x <= limit) || (step < 0 && _x >= limit) ;_x = ((int)(0 + _x + step))  ) {
mostCurrent._edi[_x].setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }
};
mostCurrent._spi._setenabled(anywheresoftware.b4a.keywords.Common.True);
if (_desp) { 
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));};
{
final int step = 1;
final int limit = (int) (999);
_x = (int) (0) ;
for (;(step > 0 && _x <= limit) || (step < 0 && _x >= limit) ;_x = ((int)(0 + _x + step))  ) {
// When no row matches, _selectedrow keeps its old value and that row is highlighted again.
if (_orden[_x]==mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())) { 
_selectedrow = _x;
if (true) break;
 };
 }
};
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
 };
return "";
}
/**
 * Fills panel x. Panel 0 gets the nine-row form under its title. Panel 1 gets the list scroll view
 * below the title and starts with no selected row.
 */
public static String  _rellenapanel(int _x) throws Exception{
int _y = 0;
int _ltop = 0;
switch (_x) {
case 0: {
mostCurrent._titu[_x].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,(int) (0xf0f6))+"  Datos"));
// Rows are 1.2 title heights tall and start one row below the top of the panel.
_ltop = (int) (mostCurrent._titu[_x].getHeight()*1.2);
{
final int step = 1;
final int limit = (int) (8);
_y = (int) (0) ;
for (;(step > 0 && _y <= limit) || (step < 0 && _y >= limit) ;_y = ((int)(0 + _y + step))  ) {
_preparalabel(_y);
switch (_y) {
case 0: {
mostCurrent._lbl[_y].setText(BA.ObjectToCharSequence("Clave:"));
 break; }
case 1: {
mostCurrent._lbl[_y].setText(BA.ObjectToCharSequence("Documento:"));
 break; }
case 2: {
mostCurrent._lbl[_y].setText(BA.ObjectToCharSequence("Nombre:"));
 break; }
case 3: {
mostCurrent._lbl[_y].setText(BA.ObjectToCharSequence("Domicilio:"));
 break; }
case 4: {
mostCurrent._lbl[_y].setText(BA.ObjectToCharSequence("C\u00f3digo Postal:"));
 break; }
case 5: {
mostCurrent._lbl[_y].setText(BA.ObjectToCharSequence("Poblaci\u00f3n:"));
 break; }
case 6: {
mostCurrent._lbl[_y].setText(BA.ObjectToCharSequence("Telefono:"));
 break; }
case 7: {
mostCurrent._lbl[_y].setText(BA.ObjectToCharSequence("Nivel de precio:"));
 break; }
case 8: {
mostCurrent._lbl[_y].setText(BA.ObjectToCharSequence("e_Mail:"));
 break; }
}
;
// Labels sit at 10% of the width and edits at 40%. Edit widths follow the field: 15% for the code
// and postal code, 20% for the document and phone, 50% for the other text fields.
mostCurrent._pnls[_x].AddView((android.view.View)(mostCurrent._lbl[_y].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_ltop,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (28),mostCurrent.activityBA),(int) (mostCurrent._titu[_x].getHeight()*1.2));
switch (_y) {
case 0: 
case 4: {
mostCurrent._edi[_y].setInputType(mostCurrent._edi[_y].INPUT_TYPE_NUMBERS);
mostCurrent._edi[_y].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
mostCurrent._pnls[_x].AddView((android.view.View)(mostCurrent._edi[_y].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_ltop,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break; }
case 1: 
case 6: {
mostCurrent._edi[_y].setInputType(mostCurrent._edi[_y].INPUT_TYPE_TEXT);
mostCurrent._edi[_y].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
mostCurrent._pnls[_x].AddView((android.view.View)(mostCurrent._edi[_y].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_ltop,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break; }
case 2: 
case 3: 
case 5: 
case 8: {
mostCurrent._edi[_y].setInputType(mostCurrent._edi[_y].INPUT_TYPE_TEXT);
mostCurrent._edi[_y].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
mostCurrent._pnls[_x].AddView((android.view.View)(mostCurrent._edi[_y].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_ltop,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break; }
case 7: {
mostCurrent._spi._setup(mostCurrent._activity,mostCurrent._pnls[_x],anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_ltop,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spi._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spi._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spi._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spi._setlistbordersize((int) (0));
mostCurrent._spi._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// The spinner's position (0 to 4) is the NivPrecio value saved to the table.
mostCurrent._spi._add("Standard");
mostCurrent._spi._add("Nivel 1");
mostCurrent._spi._add("Nivel 2");
mostCurrent._spi._add("Nivel 3");
mostCurrent._spi._add("Nivel 4");
mostCurrent._spi._settag(0);
 break; }
}
;
// Row 0 does not move ltop, so the visible rows start where the hidden code row would be.
if (_y!=0) { 
_ltop = (int) (_ltop+mostCurrent._titu[_x].getHeight()*1.2);};
switch (_y) {
case 1: {
mostCurrent._edi[_y].setHint("documento");
 break; }
case 2: {
mostCurrent._edi[_y].setHint("nombre");
 break; }
case 3: {
mostCurrent._edi[_y].setHint("domicilio");
 break; }
case 4: {
mostCurrent._edi[_y].setHint("postal");
 break; }
case 5: {
mostCurrent._edi[_y].setHint("poblaci\u00f3n");
 break; }
case 6: {
mostCurrent._edi[_y].setHint("telefono");
 break; }
case 8: {
mostCurrent._edi[_y].setHint("e_mail");
 break; }
}
;
 }
};
 break; }
case 1: {
mostCurrent._titu[_x].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,(int) (0xf03a))+"  Lista"));
// The inner panel starts 500 high; _listascrollview sets its real height.
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
mostCurrent._pnls[_x].AddView((android.view.View)(mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),(int) (mostCurrent._titu[_x].getTop()+mostCurrent._titu[_x].getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),mostCurrent.activityBA),(int) (mostCurrent._pnls[_x].getHeight()-mostCurrent._titu[_x].getHeight()));
mostCurrent._scvlista.BringToFront();
_selectedrow = (int) (-1);
 break; }
}
;
return "";
}
/**
 * Keeps the hidden level field equal to the spinner's position.
 */
public static String  _spi_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[(int) (7)].setText(BA.ObjectToCharSequence(_position));
return "";
}
/**
 * Handles the end of a write by task: 1 delete, 2 insert, 3 update. A failure shows a message and
 * returns to a shown record. A delete that succeeds reloads the list; an insert or update ends new
 * mode and then reloads it.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible eliminar de la tabla "+mostCurrent._edi[(int) (2)].getText().toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 break; }
case 1: {
_nuevono();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar el alta del nuevo registro"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
// After a failed insert the first client is shown, or a blank form when the table has none.
if (_orden[(int) (0)]!=0) { 
_codigo = _orden[(int) (0)];
_busc_registro((int) (2),(int) (0));
 }else {
_nuevo_click();
 };
 break; }
case 2: {
_nuevono();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar los cambios de "+mostCurrent._edi[(int) (2)].getText().toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
_busc_registro((int) (2),(int) (0));
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
_leelista();
 break; }
case 1: 
case 2: {
// Tells main which client was just saved when main asked for one to be created.
if (mostCurrent._main._creacli) { 
mostCurrent._main._nuevocli = _codigo;};
_nuevono();
// _nuevono has just cleared the flag, so the code field ends disabled.
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
mostCurrent._spi._setenabled(anywheresoftware.b4a.keywords.Common.True);
_leelista();
 break; }
}
;
 };
return "";
}
/**
 * Handles every query result by task. With no rows: 1 empty table, 2 nothing found, 6 stepped past
 * an end, 4 typed code is free, 5 table empty, 7 no pending credits. With rows: 1 fills the list,
 * 2, 4 and 6 show the first row, 5 gives the highest code, 7 blocks the delete.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _rst) throws Exception{
int _x = 0;
int _ultimo = 0;
boolean _b1 = false;
String _name = "";
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 }else {
if (_rst.getRowCount()<1) { 
// Branch numbers follow the order of the values listed: 0 is task 1, 1 is task 2, 2 is task 6, 3
// is task 4, 4 is task 5, 5 is task 7.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (6),(int) (4),(int) (5),(int) (7))) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
_nreg = (int) (0);
mostCurrent._exppnls[(int) (0)]._expand();
_nuevo_click();
 break; }
case 1: 
case 2: {
if (mostCurrent._main._taskid==2) { 
// The message names the Dni search text when given, otherwise the name search text.
_name = mostCurrent._edi[(int) (1)].getText().length()!=0 ? mostCurrent._edi[(int) (1)].getText().trim() : mostCurrent._edi[(int) (2)].getText().trim();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: "+_name+" no encontrado en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
_codigo = (int) (0);
_leelista();
// This break leaves the switch, so a failed search does not fall into the reload below.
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
// The first client in an empty table gets code 1.
_codigo = (int) (1);
_inse_registro();
 break; }
case 5: {
// No credits with Estado 'P' means the delete that _borr_registro started can now run.
_borrarcliente();
 break; }
}
;
 }else {
// The order differs from the empty-result switch: 0 is task 1, 1 is task 2, 2 is task 4, 3 is task
// 6, 4 is task 5, 5 is task 7.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (4),(int) (6),(int) (5),(int) (7))) {
case 0: {
_ultimo = (int) (_rst.getRowCount()-1);
_b1 = false;
{
final int step = 1;
final int limit = _ultimo;
_x = (int) (0) ;
for (;(step > 0 && _x <= limit) || (step < 0 && _x >= limit) ;_x = ((int)(0 + _x + step))  ) {
// Rows past index 999 are skipped and not counted, since the arrays hold 1000 slots.
if (_x<=999) { 
_nreg = (int) (_nreg+1);
_rst.setPosition(_x);
_orden[_x] = _rst.GetInt("Cliente");
_nombre[_x] = mostCurrent._s._left(mostCurrent.activityBA,_rst.GetString("Nombre").trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim();
// With nothing chosen yet, the first row becomes the current client and fills the form.
if (_codigo==0) { 
_codigo = _orden[_x];};
if (_codigo==_orden[_x]) { 
_rellena(_rst,anywheresoftware.b4a.keywords.Common.False);};
if (_orden[_x]==0) { 
_b1 = anywheresoftware.b4a.keywords.Common.True;};
// After a delete the form shows the client at the remembered row.
if (_codbor!=0) { 
if (_x==_posbor) { 
_rellena(_rst,anywheresoftware.b4a.keywords.Common.False);};
 };
 };
 }
};
// A row with code 0 is deleted at once through the normal delete path, and the list is not built
// in that pass.
if (_b1) { 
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
_rst.setPosition((int) (0));
// A typed code that already exists leaves new mode and shows the stored record in place of the
// input.
if (mostCurrent._main._taskid==4) { 
_nuevono();
mostCurrent._edi[(int) (0)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: La clave "+BA.NumberToString(_codigo)+" ya existe en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 };
_rellena(_rst,anywheresoftware.b4a.keywords.Common.True);
 break; }
case 4: {
_rst.setPosition((int) (0));
// One more than the highest code; for example a highest code of 41 gives the new client 42.
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_rst.GetInt("Cliente")))+1);
_inse_registro();
 break; }
case 5: {
// Pending credits cancel the delete, so the next list rebuild keeps the normal selection.
_codbor = (int) (0);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No es posible eliminar a "+mostCurrent._edi[(int) (2)].getText().trim()+" de la BD, tiene cr\u00e9ditos pendientes de liquidar."),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 break; }
}
;
 };
 };
// The cursor is closed only when the query succeeded; a failed query has no cursor to close.
if (_success) { 
_rst.Close();};
return "";
}
/**
 * Any query error closes the screen after a message. When the text contains "no such table:", the
 * message shows 8 characters taken from a fixed offset after that match as the table name.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _x = 0;
String _tname = "";
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_x = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
if (_x>0) { 
_tname = mostCurrent._s._mid(mostCurrent.activityBA,_error,_x+16,(int) (8));
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tname+", "+mostCurrent._main._nprogram+" no puede continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Looks for credits of _codbor with Estado 'P' in the table main._gsnt followed by "Cr01", under
 * task 7. An empty result lets the delete go ahead; any rows block it.
 */
public static String  _verificaborrado() throws Exception{
String _where = "";
_where = " Where Cliente = "+BA.NumberToString(_codbor)+" and Estado = 'P' ";
_executeremotequery("SELECT Cliente,Estado From "+mostCurrent._main._gsnt+"Cr01 "+_where,(int) (7));
return "";
}
    /**
     * Polls every 5 ms until the layout has a width. It then fixes the layout to its measured size
     * and runs afterFirstLayout once for the current instance.
     */
    static class WaitForLayout implements Runnable {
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
}
