/*
 * A screen for keeping the rows of a table named main._gsnt + "Ga01", which has the columns Clave,
 * Descripcion and Recibi. It lists up to 100 rows and shows one of them in an edit form, where the
 * user can add, change, delete, search and step to the next or previous key. The lifecycle methods
 * build the layout and then poll until it has a width; afterFirstLayout then runs _globals and
 * raises activity_create, which builds two expandable panels and starts the first query. All
 * database work goes asynchronously through main._sql1. Each request stores a task number in
 * main._taskid, and _sql1_querycomplete and _sql1_nonquerycomplete branch on that number to choose
 * the next request, so the static task id, the static key arrays and _codigo carry the state
 * between callbacks.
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
import android.view.WindowManager;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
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

/**
 * Implements B4AActivity so the BA runtime can add menu items to it. Most of the screen state is
 * static, so it outlives any single instance of the activity, and the static event methods reach
 * the views through mostCurrent.
 */
public class mgastos extends Activity implements B4AActivity{
	/**
	 * The instance now in the foreground. onCreate and onResume set it and onPause clears it. The
	 * static handlers below dereference it without checks, so they must only run while an instance
	 * is current.
	 */
	public static mgastos mostCurrent;
	/**
	 * Becomes true once the layout has a nonzero width. WaitForLayout stops polling when it sees
	 * this flag set.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create event has been raised, and passed to that event as the
	 * firsttime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * The process-wide BA. The first onCreate in the process creates it, and every later instance
	 * reuses it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes that
     * instance so that two copies never stay alive.
     */
    public static WeakReference<Activity> previousOne;
    public static Class<?> getObject() {
		return mgastos.class;
	}
    /**
     * Null until the first key press, which looks up once whether an activity_keypress handler
     * exists and caches the answer here.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Only the first creation in the process builds processBA, loads its handlers and records
        // the screen density. Any later creation instead finishes a paused instance that is still
        // alive.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.mgastos");
            processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mgastos).");
				p.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mostCurrent = this;
		// Cleared so that events cannot reach the BA of an older instance before afterFirstLayout
		// installs the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset because this new layout has not been measured yet. WaitForLayout sets it again
		// once the width is nonzero.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first poll is posted 5 ms later, and only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	private void afterFirstLayout() {
        // A newer instance may have taken over while the layout was being polled. In that case
        // this stale instance does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.mgastos");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.mgastos", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // The process globals of main must exist before this activity's globals event runs
        // _globals, which allocates the arrays that activity_create uses.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mgastos) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because the activity_create handler may have let another instance become
		// current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mgastos) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so that the menu is rebuilt after
        // activity_create has added its items.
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
		// The list is created on the first added item. If no item is ever added,
		// onCreateOptionsMenu returns false and no menu is shown.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that handles the menu itself stops the default build below.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Flag 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items marked addToBar
				        // appear in the action bar when there is space.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased and later gets "_click" appended. Every item added in
			// this file uses "Menu", so all of them reach _menu_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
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
       // The event is raised only if a handler exists, so unhandled focus changes cost nothing.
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
			// The item title is passed as the sender, which is how _menu_click tells the items
			// apart.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Re-posts itself every 5 ms until the layout has a width. It then fixes the layout params to
     * the measured size before running afterFirstLayout once.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above, the back key (code 4) is consumed at once and handled on a
			// later message. All other keys are handled synchronously and pass on to the default
			// handling unless the handler consumes them.
			if (keyCode == 4 && Build.VERSION.SDK_INT >= 18) {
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
            // A handler result of null or true consumes the key. A false result on the back key
            // finishes the activity here; other keys return false so the caller can pass them on.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == 4) {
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
			// Follows the same rule as key down: a null or true result from activity_keyup
			// consumes the event.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// The new intent is stored so that later getIntent calls return it rather than the launch
		// intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // If _activity is null, afterFirstLayout never ran, so there are no events to raise.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (mgastos) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes queued ResumeMessage and WaitForLayout runs do nothing. A
        // pause that is not a finish keeps a weak reference so that the next onCreate can finish
        // this instance.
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
        // activityBA is null on the first start, where afterFirstLayout raises activity_resume
        // itself. On later resumes the event is posted so that it runs after the lifecycle call
        // returns.
        if (activityBA != null) {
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
		@Override
		public void run() {
            // The message is skipped if the activity paused again, or another instance became
            // current, before it ran.
            if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mgastos) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    public Common __c = null;
    public StdActionBar _toolbar = null;
    /**
     * Two expandable panels: index 0 holds the edit form ("Datos") and index 1 holds the list
     * ("Lista"). _pnls holds the panel view of each one.
     */
    public expandablepanel[] _exppnls = null;
    public PanelWrapper[] _pnls = null;
    public LabelWrapper[] _titu = null;
    public HorizontalScrollViewWrapper _sv = null;
    public ScrollViewWrapper _scvlista = null;
    public PanelWrapper _panel0 = null;
    /**
     * Five slots are allocated, and _rellenapanel fills indices 0 to 2. _edi uses 0 and 1, and
     * _swi uses 2.
     */
    public LabelWrapper[] _lbl = null;
    public EditTextWrapper[] _edi = null;
    public charcounter[] _ascending = null;
    public switchview[] _swi = null;
    public ImageViewWrapper[] _nav = null;
    /**
     * Index of the highlighted row in the list panel, or -1 when no row is highlighted.
     */
    public static int _selectedrow = 0;
    /**
     * Keys of the loaded rows in query order. A 0 marks an empty slot, and the list drawing stops
     * at the first one.
     */
    public static int[] _orden = null;
    public static String[] _nombre = null;
    /**
     * Maps each drawn list row to its key. A row's tag is its index in this array.
     */
    public static int[] _orlista = null;
    /**
     * Key of the record now in the form. 0 means no record, and when an insert runs with 0 it
     * starts new-record mode instead.
     */
    public static int _codigo = 0;
    /**
     * Key of the record just deleted. It stays nonzero until the reloaded list has been drawn, and
     * while it is set, _posbor picks the row to select.
     */
    public static int _codbor = 0;
    /**
     * Number of rows loaded by the last list query, capped at 100. Several menu actions do nothing
     * while it is 0.
     */
    public static int _nreg = 0;
    public static String _nopro = "";
    /**
     * True while the form is in new-record mode. List clicks and navigation are ignored in that
     * mode.
     */
    public static boolean _nuevo = false;
    public static int _posbor = 0;
    /**
     * True while the form is in search mode. The accept and delete menu items then act as search
     * and cancel.
     */
    public static boolean _buscando = false;
    /**
     * Column list shared by every SELECT, and used as the first part of the INSERT column list.
     */
    public static String _items = "";
    /**
     * _tr is fully transparent and removes a row highlight, _ve is the highlight gradient, and _ne
     * is the title-bar background.
     */
    public GradientDrawable _tr = null;
    public GradientDrawable _ne = null;
    public GradientDrawable _ve = null;
    public IME _ime1 = null;
    /**
     * Index of the last expandable panel. activity_create sets it to 1, and the click logic treats
     * that panel specially.
     */
    public static int _ultpnls = 0;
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
    public idio _idio = null;
    public charts _charts = null;

public static void initializeProcessGlobals() {
             try {
                // Runs main's initializeProcessGlobals through reflection. Any failure is rethrown
                // unchecked, which stops activity start-up.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

@Override
public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o;
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED. Each permission is raised as a
        // separate event with its own granted flag.
        if (grantResults[i] == 0)
            o = new Object[] {permissions[i], true};
        else
            o = new Object[] {permissions[i], false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
    
}
/**
 * Builds the whole screen and ends by starting the first list query. Its order matters: the
 * gradients and the toolbar must exist before the panels use them, and each panel's title must be
 * added before _rellenapanel reads its height.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _xml = null;
BitmapDrawable _bd = null;
int _top = 0;
_xml = new XmlLayoutBuilder();
_bd = new BitmapDrawable();
mostCurrent._ime1.Initialize("IME1");
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(main._cr1 ,main._cg1 ,main._cb1 ),Colors.RGB(main._dr1 ,main._dg1 ,main._db1 )});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.Transparent,Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.ARGB((int) (255),main._nr1 ,main._ng1 ,main._nb1 ),Colors.RGB(main._dr1 ,main._dg1 ,main._db1 )});
_nreg = (int) (0);
mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(main._diini ,main._foini ).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Gastos"));
// The title "Gastos" is kept in _nopro and shown lowercased in the confirm and not-found messages.
_nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y pagos por caja"));
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_plus_one_white_24dp")));
// All five items share the event name "Menu". The order they are added in differs from the order
// of the switch in _menu_click, which matches them by title text.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_bd.getBitmap(),Common.True);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"),"Menu",_bd.getBitmap(),Common.True);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_search_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Buscar"),"Menu",_bd.getBitmap(),Common.True);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_bd.getBitmap(),Common.True);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_bd.getBitmap(),Common.True);
mostCurrent._sv.Initialize(mostCurrent.activityBA,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),"sv");
// The horizontal scroll view fills the whole activity. The two panels are stacked vertically
// inside its inner panel.
mostCurrent._activity.AddView((View)(mostCurrent._sv.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._sv.setColor(Colors.Transparent);
_items = "Clave,Descripcion,Recibi";
_ultpnls = (int) (1);
_top = 0;
// Runs for j = 0 and j = 1, since _ultpnls is 1. On a 1000 px tall screen, panel 0 is placed at
// top 0 with height 920, and _top then becomes 0 + 900 + 10 = 910 for panel 1. _exppnls_resize
// restacks the panels whenever they resize.
for (int _j = 0; _j <= _ultpnls; _j++) {
mostCurrent._exppnls[_j]._initialize(mostCurrent.activityBA,"expPnls","mGastos");
mostCurrent._pnls[_j] = mostCurrent._exppnls[_j]._aspanel();
mostCurrent._sv.getPanel().AddView((View)(mostCurrent._pnls[_j].getObject()),(int) (0),_top,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (92),mostCurrent.activityBA));
_top = Common.PerYToCurrent((float) (90),mostCurrent.activityBA)+_top+Common.PerYToCurrent((float) (1),mostCurrent.activityBA);
mostCurrent._pnls[_j].setColor(Colors.Transparent);
mostCurrent._titu[_j].Initialize(mostCurrent.activityBA,"titu");
// The title tag is the panel index.
mostCurrent._titu[_j].setTag((Object)(_j));
mostCurrent._titu[_j].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._titu[_j].setTypeface(main._mifuente.getObject());
mostCurrent._titu[_j].setColor(Colors.ARGB((int) (255),main._nr1 ,main._ng1 ,main._nb1 ));
mostCurrent._titu[_j].setTextColor(Colors.ARGB((int) (255),main._cr1 ,main._cg1 ,main._cb1 ));
mostCurrent._titu[_j].setTextSize((float) (main._fzglo *main._textsizeratio ));
mostCurrent._titu[_j].setGravity(Gravity.CENTER_VERTICAL);
mostCurrent._titu[_j].setBackground(mostCurrent._ne.getObject());
mostCurrent._pnls[_j].AddView((View)(mostCurrent._titu[_j].getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// Only the first panel gets the previous and next buttons, at 84% and 92% of the width. Their
// tags, 0 and 1, are what _nav_click switches on.
if (_j==0) { 
mostCurrent._nav[(int) (0)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (0)].setTag((Object)(0));
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_skip_previous_white_24dp")));
_bd.setGravity(Gravity.CENTER);
mostCurrent._nav[(int) (0)].SetBackgroundImageNew((Bitmap)(_bd.getBitmap()));
mostCurrent._pnls[_j].AddView((View)(mostCurrent._nav[(int) (0)].getObject()),Common.PerXToCurrent((float) (84),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._nav[(int) (1)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (1)].setTag((Object)(1));
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_skip_next_white_24dp")));
_bd.setGravity(Gravity.CENTER);
mostCurrent._nav[(int) (1)].SetBackgroundImageNew((Bitmap)(_bd.getBitmap()));
mostCurrent._pnls[_j].AddView((View)(mostCurrent._nav[(int) (1)].getObject()),Common.PerXToCurrent((float) (92),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 };
// Filled after the title label is added, because the rows are spaced in units of the title's
// height.
_rellenapanel(_j);
mostCurrent._exppnls[_j]._setspeed((long) (5),(int) (15));
// The collapsed height is 8%, the same as the title label's height, and the expanded height is
// 92%, the same as the height the panel was added with.
mostCurrent._exppnls[_j]._maxheight  = Common.PerYToCurrent((float) (92),mostCurrent.activityBA);
mostCurrent._exppnls[_j]._minheight  = Common.PerYToCurrent((float) (8),mostCurrent.activityBA);
// The tag is the panel index, which _exppnls_click compares against _ultpnls.
mostCurrent._exppnls[_j]._tag  = _j;
mostCurrent._exppnls[_j]._collapse();
 }
main._selima  = "";
// Starts task 1. Filling the list, the form and the highlight all happen later, in
// _sql1_querycomplete.
_leelista();
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
int _mb = 0;
// Back hides the keyboard first. In new-record mode it asks for confirmation and always consumes
// the key. Otherwise it finishes the activity and returns false. "Finalizar" in the menu reuses
// this path.
if (_keycode==KeyCodes.KEYCODE_BACK) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_nuevo) { 
_mb = Common.Msgbox2(BA.ObjectToCharSequence("¿Desea abandonar la creación del nuevo registro?"),BA.ObjectToCharSequence(main._ximes [(int) (3)]),main._ximes [(int) (4)],"",main._ximes [(int) (5)],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_mb==DialogResponse.POSITIVE) { 
mostCurrent._activity.Finish();};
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
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _borr_registro() throws Exception{
int _i = 0;
// Scans all 100 slots without stopping, so if several slots match, the last one decides. _posbor
// becomes the row before the deleted key, or 0 for the first row. For keys 3, 5 and 9, deleting 5
// (i = 1) gives _posbor = 0.
for (_i = 0; _i <= 99; _i++) {
if (_orden[_i]==_codigo) { 
if (_i==0) { 
_posbor = (int) (0);
 }else {
_posbor = (int) (_i-1);
 };
 };
 }
_codbor = _codigo;
// Task 1. On success, _sql1_nonquerycomplete reloads the list, and _listascrollview then selects
// _posbor because _codbor is nonzero.
_executeremotenonquery("DELETE From "+main._gsnt +"Ga01 Where Clave = "+BA.NumberToString(_codigo),(int) (1));
return "";
}
public static String  _busc_registro(int _numregadd,int _opcion) throws Exception{
String _arq_mes = "";
_arq_mes = "";
// Option 0 fetches the current key and option 1 matches descriptions that contain the text in
// field 1, with quotes doubled. Option 2 returns the keys above the current one in ascending
// order, and option 3 returns the keys below it in descending order, so the first row is always
// the neighbour. Any other option leaves the statement empty.
switch (_opcion) {
case 0: {
_arq_mes = "SELECT "+_items+" FROM "+main._gsnt +"Ga01 Where Clave = "+BA.NumberToString(_codigo);
 break; }
case 1: {
_arq_mes = "SELECT "+_items+" FROM "+main._gsnt +"Ga01 Where Descripcion Like "+"'%"+mostCurrent._edi[(int) (1)].getText().replace("'", "''")+"%'";
 break; }
case 2: {
_arq_mes = "SELECT "+_items+" FROM "+main._gsnt +"Ga01 Where Clave > "+BA.NumberToString(_codigo)+" Order by Clave";
 break; }
case 3: {
_arq_mes = "SELECT "+_items+" FROM "+main._gsnt +"Ga01 Where Clave < "+BA.NumberToString(_codigo)+" Order by Clave Desc";
 break; }
}
;
mostCurrent._swi[(int) (2)]._setenabled(Common.True);
// _numregadd becomes the task id, which decides how the result is handled. Task 2 shows the first
// row or a not-found message, task 4 checks whether a key is free, and task 6 steps to a
// neighbour.
_executeremotequery(_arq_mes,_numregadd);
return "";
}
public static String  _clearscrollview(ScrollViewWrapper _scv) throws Exception{
int _z = 0;
// Views are removed from the last to the first so that the remaining indices stay valid.
for (_z = _scv.getPanel().getNumberOfViews()-1; _z >= 0; _z--) {
_scv.getPanel().GetView(_z).RemoveView();
 }
return "";
}
public static String  _crea_registro() throws Exception{
// A nonzero key typed in field 0 is checked with task 4. An empty result there inserts the record,
// and an existing key shows a message. A zero key runs task 5, which reads the highest key: the
// next insert uses that key plus 1, so a maximum of 17 gives 18, and an empty table gives 1.
_codigo = (int) (s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
if (_codigo!=0) { 
_busc_registro((int) (4),(int) (0));
 }else {
_executeremotequery("SELECT Clave FROM "+main._gsnt +"Ga01 Order by Clave desc Limit 1",(int) (5));
 };
return "";
}
public static String  _edi_enterpressed() throws Exception{
EditTextWrapper _conc = null;
_conc = new EditTextWrapper();
_conc.setObject((EditText)(Common.Sender(mostCurrent.activityBA)));
// Enter starts a search only from the description field (tag 1), while in search mode, and with
// non-empty text. The search then runs option 1 as task 2.
if (_conc.getTag().equals((Object)(1)) && _buscando) { 
if (mostCurrent._edi[(int) (1)].getText().length()!=0) { 
_buscando = Common.False;
_busc_registro((int) (2),(int) (1));
 };
 };
return "";
}
public static String  _edi_textchanged(String _old,String _new) throws Exception{
EditTextWrapper _conc = null;
int _ie = 0;
_conc = new EditTextWrapper();
_conc.setObject((EditText)(Common.Sender(mostCurrent.activityBA)));
_ie = (int)(BA.ObjectToNumber(_conc.getTag()));
// Only field 1 has a character counter, so changes in other fields are ignored.
switch (_ie) {
case 1: {
mostCurrent._ascending[_ie]._update(_old,_new);
 break; }
}
;
return "";
}
public static String  _executeremotenonquery(String _statement,int _themetask) throws Exception{
// The task id must be stored before the batch starts, because the completion handler reads it.
// Since it is a single shared value, only the latest request's task is remembered.
main._taskid  = _themetask;
main._sql1 .AddNonQueryToBatch(_statement,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
main._sql1 .ExecNonQueryBatch(processBA,"SQL1");
return "";
}
public static String  _executeremotequery(String _statement,int _themetask) throws Exception{
main._taskid  = _themetask;
main._sql1 .ExecQueryAsync(processBA,"SQL1",_statement,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
return "";
}
/**
 * The sender is the clicked panel. Clicking the last panel expands it if it is collapsed, and in
 * both cases collapses the panel before it. Clicking any other panel toggles that panel and, if it
 * is the one before the last, keeps the last one expanded.
 */
public static String  _exppnls_click(expandablepanel _expanded) throws Exception{
expandablepanel _eps = null;
_eps = new expandablepanel();
_eps = (expandablepanel)(Common.Sender(mostCurrent.activityBA));
if (_eps._tag ==_ultpnls) {
if (Common.Not(mostCurrent._exppnls[_ultpnls]._isexpanded())) { 
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
mostCurrent._exppnls[_ultpnls]._expand();
 }else {
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
 };
 }else {
_expanded._toggleheight();
if (_eps._tag ==_ultpnls-1) {
if (Common.Not(mostCurrent._exppnls[_ultpnls]._isexpanded())) { 
mostCurrent._exppnls[_ultpnls]._expand();};
 };
 };
return "";
}
public static String  _exppnls_resize(expandablepanel _expanded) throws Exception{
int _i = 0;
// Each panel is placed 1% below the bottom of the one before it. With a 1000 px screen and panel 0
// at top 0 with height 80, panel 1 moves to 90. The inner height then ends at the bottom of the
// last panel.
for (_i = 0; _i <= mostCurrent._pnls.length-1-1; _i++) {
mostCurrent._pnls[(int) (_i+1)].setTop((int) (mostCurrent._pnls[_i].getTop()+mostCurrent._pnls[_i].getHeight()+Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
 }
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnls[(int) (mostCurrent._pnls.length-1)].getTop()+mostCurrent._pnls[(int) (mostCurrent._pnls.length-1)].getHeight()));
return "";
}
public static PanelWrapper  _getview(int _index) throws Exception{
PanelWrapper _pane = null;
_pane = new PanelWrapper();
// Wraps the index-th row of the list as a panel. The index must be below the number of rows drawn
// by _listascrollview.
_pane.setObject((ViewGroup)(mostCurrent._panel0.GetView(_index).getObject()));
return _pane;
}
public static String  _globals() throws Exception{
// Runs from the globals event before activity_create. It allocates every view wrapper and resets
// the static list and mode state each time the activity is created.
mostCurrent._toolbar = new StdActionBar();
mostCurrent._exppnls = new expandablepanel[(int) (2)];
{
int d0 = mostCurrent._exppnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._exppnls[i0] = new expandablepanel();
}
}
mostCurrent._pnls = new PanelWrapper[(int) (2)];
{
int d0 = mostCurrent._pnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pnls[i0] = new PanelWrapper();
}
}
mostCurrent._titu = new LabelWrapper[(int) (2)];
{
int d0 = mostCurrent._titu.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._titu[i0] = new LabelWrapper();
}
}
mostCurrent._sv = new HorizontalScrollViewWrapper();
mostCurrent._scvlista = new ScrollViewWrapper();
_selectedrow = (int) (0);
// The list holds at most 100 keys, which matches the 0..99 loops elsewhere.
_orden = new int[(int) (100)];
_nombre = new String[(int) (100)];
Arrays.fill(_nombre,"");
_orlista = new int[(int) (100)];
mostCurrent._panel0 = new PanelWrapper();
_codigo = (int) (0);
_codbor = (int) (0);
_nopro = "";
mostCurrent._lbl = new LabelWrapper[(int) (5)];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new LabelWrapper();
}
}
mostCurrent._edi = new EditTextWrapper[(int) (5)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new EditTextWrapper();
}
}
mostCurrent._ascending = new charcounter[(int) (2)];
{
int d0 = mostCurrent._ascending.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._ascending[i0] = new charcounter();
}
}
mostCurrent._swi = new switchview[(int) (5)];
{
int d0 = mostCurrent._swi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._swi[i0] = new switchview();
}
}
mostCurrent._nav = new ImageViewWrapper[(int) (2)];
{
int d0 = mostCurrent._nav.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._nav[i0] = new ImageViewWrapper();
}
}
_nreg = (int) (0);
_nuevo = Common.False;
_posbor = (int) (0);
_buscando = Common.False;
_items = "";
_ultpnls = (int) (0);
mostCurrent._tr = new GradientDrawable();
mostCurrent._ne = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
mostCurrent._ime1 = new IME();
return "";
}
public static String  _inse_registro() throws Exception{
int _baja = 0;
String _fields = "";
String _values = "";
String _stmtins = "";
// The key is written back into field 0, and the VALUES clause then reads the key from that field.
// The description is padded, cut to 30 characters, trimmed and quote-doubled. For key 18, text
// "Luz" and the switch off, the values are (18,'Luz',0,'').
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_codigo,(int) (1),(int) (3),(int) (0),Common.False)));
if (_codigo==0) { 
_nuevo_click();
 }else {
_baja = (int) (0);
// Recibi is 1 when switch 2 is checked and 0 otherwise.
if (mostCurrent._swi[(int) (2)]._getchecked()) { 
_baja = (int) (1);};
_fields = "("+_items+",Imagen"+")";
_values = "("+mostCurrent._edi[(int) (0)].getText()+",'"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText().trim()+s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim().replace("'", "''")+"',"+BA.NumberToString(_baja)+",'"+""+"')";
_values = _values+";";
_stmtins = ""+"INSERT INTO "+main._gsnt +"Ga01 ";
_stmtins = _stmtins+_fields+" VALUES ";
_stmtins = _stmtins+_values;
// Task 2. On success the form leaves new-record mode and the list reloads. On failure the form
// returns to the first row, or to new-record mode if the list is empty.
_executeremotenonquery(_stmtins,(int) (2));
 };
return "";
}
public static String  _leelista() throws Exception{
int _i = 0;
// All 100 slots are cleared because the drawing stops at the first 0 key, and stale entries would
// otherwise remain in the list.
for (_i = 0; _i <= 99; _i++) {
_orden[_i] = (int) (0);
_orlista[_i] = (int) (0);
_nombre[_i] = "";
 }
_nreg = (int) (0);
// Task 1. A non-empty result fills the slots and draws the list, and an empty result starts
// new-record mode.
_executeremotequery("SELECT "+_items+" FROM "+main._gsnt +"Ga01 Order by Clave",(int) (1));
return "";
}
public static String  _listascrollview() throws Exception{
LabelWrapper _lbl = null;
PanelWrapper _panel = null;
int _y = 0;
int _altura = 0;
int _i = 0;
int _p = 0;
int _tamlabel = 0;
// Rebuilds the list from the slots. Each row is a panel with a label, tagged with its display
// index, and its height is main._siphy times 5 dip.
_clearscrollview(mostCurrent._scvlista);
_y = (int) (0);
_tamlabel = (int) (main._fzglo *main._textsizeratio );
_p = (int) (0);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(Colors.Transparent);
_altura = (int) (main._siphy *Common.DipToCurrent((int) (5)));
// The list ends at the first empty key
for (_i = 0; _i <= 99 && _orden[_i] != 0; _i++) {
// Rows stop at the first 0 key, so _p ends as the number of rows drawn. Each row's key is stored
// in _orlista under the same index as its tag.
_panel = new PanelWrapper();
_panel.Initialize(mostCurrent.activityBA,"ListaView");
_panel.setTag((Object)(_p));
_panel.setColor(Colors.Transparent);
mostCurrent._panel0.AddView((View)(_panel.getObject()),(int) (0),_y,mostCurrent._scvlista.getWidth(),_altura);
_lbl = new LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,"ListaView");
_lbl.setTag((Object)(_p));
_lbl.setTextColor(Colors.ARGB((int) (255),main._br1 ,main._bg1 ,main._bb1 ));
_lbl.setText(BA.ObjectToCharSequence(_nombre[_i]));
_lbl.setTextSize((float) (_tamlabel));
_lbl.setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
_panel.AddView((View)(_lbl.getObject()),Common.PerXToCurrent((float) (2),mostCurrent.activityBA)+0,(int) (0),Common.PerXToCurrent((float) (83),mostCurrent.activityBA),_altura);
_y = (int) (_y+_altura+Common.DipToCurrent((int) (1)));
_orlista[_p] = _orden[_i];
_p = (int) (_p+1);
if (_codigo==_orden[_i]) { 
_selectedrow = _i;
 };
 }
// The inner height leaves one extra row of space below the last row.
mostCurrent._panel0.setHeight((int) (_y+_altura+Common.DipToCurrent((int) (1))));
// A selection beyond the drawn rows is dropped. After a delete, _posbor wins, and with no
// selection row 0 is highlighted and becomes the current key.
if (_selectedrow+1>_p) { 
_selectedrow = (int) (-1);};
if (_codbor!=0) { 
_selectedrow = _posbor;
 };
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
_codigo = _orlista[_selectedrow];
 }else {
_selectedrow = (int) (0);
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
_codigo = _orlista[_selectedrow];
 };
mostCurrent._scvlista.setVisible(Common.True);
// Once rows exist, the key field is disabled, so new keys come from task 5.
if (_nreg>0) { 
mostCurrent._edi[(int) (0)].setEnabled(Common.False);};
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
public static String  _listaview_click() throws Exception{
int _i = 0;
ConcreteViewWrapper _vw = null;
// List clicks are ignored in new-record mode. Otherwise the clicked row's tag picks its key, the
// highlight moves to it, and the record is loaded as task 2.
if (_nuevo) { 
return "";};
_i = 0;
_vw = new ConcreteViewWrapper();
_vw.setObject((View)(Common.Sender(mostCurrent.activityBA)));
_i = (int)(BA.ObjectToNumber(_vw.getTag()));
_codigo = _orlista[_i];
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground(mostCurrent._tr.getObject());};
_selectedrow = _i;
_getview(_i).setBackground(mostCurrent._ve.getObject());
_busc_registro((int) (2),(int) (0));
return "";
}
public static String  _listaview_longclick() throws Exception{
if (_nuevo) { 
return "";};
_listaview_click();
// A long click also opens the Datos panel so that the form is visible.
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
public static String  _menu_click() throws Exception{
int _mb = 0;
String _descripcion = "";
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// The titles map to cases 0 to 4 in this order. In search mode, "Agregar" ends the search and
// reloads the current key, "Aceptar cambio" runs the description search, and "Eliminar" cancels.
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Agregar","Aceptar cambio","Eliminar","Buscar","Finalizar")) {
case 0: {
if (Common.Not(_buscando)) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),Common.True);
_nuevo_click();
 }else {
_buscando = Common.False;
_busc_registro((int) (2),(int) (0));
 };
 break; }
case 1: {
if (Common.Not(_buscando)) { 
if (mostCurrent._edi[(int) (1)].getText().length()==0) { 
Common.Msgbox(BA.ObjectToCharSequence("Indique una descripción para el nuevo registro"),BA.ObjectToCharSequence(main._nprogram ),mostCurrent.activityBA);
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),Common.True);
// An existing record is updated. New-record mode, or an empty table, goes through _crea_registro
// to pick a key and insert.
if (_nuevo==Common.False && _nreg!=0) { 
_modi_registro();
 }else {
_crea_registro();
 };
 };
 }else {
if (mostCurrent._edi[(int) (1)].getText().length()!=0) { 
_buscando = Common.False;
_busc_registro((int) (2),(int) (1));
 };
 };
 break; }
case 2: {
// Delete does nothing while the table is empty. Outside search and new modes it asks before
// deleting. In new-record mode it cancels and goes back to the current record, or stays in new
// mode if the table is empty.
if (_nreg==0) { 
return "";};
if (_buscando) { 
_buscando = Common.False;
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
 }else {
if (_nuevo==Common.False && _codigo!=0) { 
_descripcion = mostCurrent._edi[(int) (1)].getText().toLowerCase().trim();
_mb = Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar "+_descripcion+" de la tabla de "+_nopro.toLowerCase()+"?"),BA.ObjectToCharSequence(main._ximes [(int) (3)]),main._ximes [(int) (4)],"",main._ximes [(int) (5)],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_mb==DialogResponse.POSITIVE) { 
_borr_registro();};
 }else {
mostCurrent._edi[(int) (0)].setEnabled(Common.False);
if (_nuevo==Common.False) { 
if (_nreg==0) { 
_nuevo_click();}
else {
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};};
 }else {
_nuevono();
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
 };
 };
 };
 break; }
case 3: {
// Search clears the form the way new-record mode does, then leaves new-record mode with only the
// description editable, and waits for Enter or "Aceptar cambio".
if (_nreg==0 || _buscando) { 
return "";};
Common.ToastMessageShow(BA.ObjectToCharSequence("Buscar registro..."),Common.True);
_nuevo_click();
mostCurrent._edi[(int) (0)].setEnabled(Common.False);
mostCurrent._edi[(int) (1)].setEnabled(Common.True);
mostCurrent._swi[(int) (2)]._setenabled(Common.False);
_buscando = Common.True;
_nuevono();
mostCurrent._edi[(int) (1)].RequestFocus();
 break; }
case 4: {
_activity_keypress(KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}
public static String  _modi_registro() throws Exception{
int _baja = 0;
String _arqmod = "";
_baja = (int) (0);
// Recibi is 1 when switch 2 is checked. The description is cut to 30 characters and quote-doubled
// the same way as in the insert.
if (mostCurrent._swi[(int) (2)]._getchecked()) { 
_baja = (int) (1);};
if (_codigo!=0) { 
_arqmod = "Descripcion"+" = '"+s._left(mostCurrent.activityBA,mostCurrent._edi[(int) (1)].getText().trim()+s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim().replace("'", "''")+"',"+"Recibi"+" = "+BA.NumberToString(_baja)+" "+"Where"+" "+"Clave"+" = "+BA.NumberToString(_codigo);
// The update is sent only for a nonzero key, as task 3. The form controls are reset even when no
// update is sent.
_executeremotenonquery("UPDATE "+main._gsnt +"Ga01 SET "+_arqmod,(int) (3));
 };
mostCurrent._edi[(int) (0)].setEnabled(Common.False);
mostCurrent._edi[(int) (1)].setEnabled(Common.True);
mostCurrent._swi[(int) (2)]._setenabled(Common.True);
return "";
}
public static String  _nav_click() throws Exception{
ConcreteViewWrapper _sender = null;
// Navigation is ignored while the table is empty or a new record is being entered.
if (_nreg==0 || _nuevo) { 
return "";};
_sender = new ConcreteViewWrapper();
_sender.setObject((View)(Common.Sender(mostCurrent.activityBA)));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// Tag 0 asks for the previous key (option 3) and tag 1 for the next key (option 2), both as task
// 6. If there is no neighbour, the current key is reloaded.
switch (BA.switchObjectToInt(_sender.getTag(),(int) (0),(int) (1))) {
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
public static String  _nuevo_click() throws Exception{
// The form is cleared and all fields are enabled. _codigo is not changed, so cancelling can return
// to the record that was shown before.
_nuevo = Common.True;
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("¡¡NUEVO!!   Descripción:"));
mostCurrent._lbl[(int) (1)].setTextColor(Colors.ARGB((int) (255),main._ar1 ,main._ag1 ,main._ab1 ));
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._swi[(int) (2)]._setchecked(Common.False);
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
mostCurrent._edi[(int) (1)].setEnabled(_nuevo);
mostCurrent._swi[(int) (2)]._setenabled(_nuevo);
mostCurrent._edi[(int) (1)].RequestFocus();
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
public static String  _nuevono() throws Exception{
// Only the label and the flag are restored. The fields keep whatever enabled state the caller
// sets.
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("Descripción:"));
mostCurrent._lbl[(int) (1)].setTextColor(Colors.ARGB((int) (255),main._br1 ,main._bg1 ,main._bb1 ));
_nuevo = Common.False;
return "";
}
public static String  _preparalabel(int _numtiplab) throws Exception{
// Builds the label of one form row. Rows 0 and 1 also get an edit field tagged with the row index,
// which the edit events read, and row 2 gets a switch instead.
mostCurrent._lbl[_numtiplab].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_numtiplab].setTypeface(TypefaceWrapper.DEFAULT);
mostCurrent._lbl[_numtiplab].setColor(Colors.Transparent);
mostCurrent._lbl[_numtiplab].setTextColor(Colors.ARGB((int) (255),main._br1 ,main._bg1 ,main._bb1 ));
mostCurrent._lbl[_numtiplab].setTextSize((float) (main._fzglo *main._textsizeratio ));
mostCurrent._lbl[_numtiplab].setGravity(Gravity.RIGHT+Gravity.CENTER_VERTICAL);
switch (_numtiplab) {
case 0:
case 1: {
mostCurrent._edi[_numtiplab].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_numtiplab].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._edi[_numtiplab].setTextSize((float) (main._fzglo *main._textsizeratio ));
mostCurrent._edi[_numtiplab].setGravity(Gravity.LEFT+Gravity.CENTER_VERTICAL);
mostCurrent._edi[_numtiplab].setTag((Object)(_numtiplab));
mostCurrent._edi[_numtiplab].setTextColor(Colors.ARGB((int) (255),main._br1 ,main._bg1 ,main._bb1 ));
 break; }
case 2: {
mostCurrent._swi[_numtiplab]._initialize(mostCurrent.activityBA,getObject(),"swi");
 break; }
}
;
// The key row is hidden, so field 0 is only filled in code, by _rellena and _inse_registro.
if (_numtiplab==0) { 
mostCurrent._lbl[_numtiplab].setVisible(Common.False);
mostCurrent._edi[_numtiplab].setVisible(Common.False);
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _rellena(SQL.CursorWrapper _cur3,boolean _selec) throws Exception{
int _i = 0;
// The loop covers only index 2, the single switch, resetting it before the row's value is applied.
for (_i = 2; _i <= 2; _i++) {
mostCurrent._swi[_i]._setchecked(Common.False);
 }
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_cur3.GetInt("Clave"),(int) (1),(int) (0),(int) (0),Common.False)));
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,_cur3.GetString("Descripcion").trim()+s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim()));
// The switch is checked when Recibi is nonzero.
if (s._val(mostCurrent.activityBA,BA.NumberToString(_cur3.GetInt("Recibi")))!=0) { 
mostCurrent._swi[(int) (2)]._setchecked(Common.True);};
// _codigo is read back from field 0, so it always matches the key shown in the form.
_codigo = (int) (s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
// When _selec is true, the highlight moves to the first slot holding this key. If the key is not
// in the slots, _selectedrow keeps its old value.
if (_selec) { 
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground(mostCurrent._tr.getObject());};
for (_i = 0; _i <= 99; _i++) {
if (_orden[_i]==s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())) { 
_selectedrow = _i;
break;};
 }
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
 };
return "";
}
public static String  _rellenapanel(int _numpanel) throws Exception{
int _y = 0;
int _j = 0;
switch (_numpanel) {
case 0: {
mostCurrent._titu[_numpanel].setText(BA.ObjectToCharSequence("  "+s._unicodetostring(mostCurrent.activityBA,(int) (61686))+"  Datos"));
// The rows are spaced 1.5 title heights apart. With an 80 px title, the first row is at 120 and
// the next at 240.
_y = (int) (mostCurrent._titu[_numpanel].getHeight()*1.5);
for (_j = 0; _j <= 2; _j++) {
_preparalabel(_j);
switch (_j) {
case 0: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Clave:"));
 break; }
case 1: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Descripción:"));
 break; }
case 2: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Talón de firma:"));
 break; }
}
;
mostCurrent._pnls[_numpanel].AddView((View)(mostCurrent._lbl[_j].getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_y,Common.PerXToCurrent((float) (28),mostCurrent.activityBA),(int) (mostCurrent._titu[_numpanel].getHeight()*1.5));
switch (_j) {
case 0: {
// Numeric input
mostCurrent._edi[_j].setInputType((int) (2));
mostCurrent._edi[_j].setGravity(Gravity.CENTER_VERTICAL+Gravity.RIGHT);
mostCurrent._pnls[_numpanel].AddView((View)(mostCurrent._edi[_j].getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_y,Common.PerXToCurrent((float) (9),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break; }
case 1: {
// Text input
mostCurrent._edi[_j].setInputType((int) (1));
mostCurrent._edi[_j].setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
mostCurrent._pnls[_numpanel].AddView((View)(mostCurrent._edi[_j].getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_y,Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
mostCurrent._edi[_j].setHint("nombre");
 break; }
case 2: {
mostCurrent._pnls[_numpanel].AddView((View)(mostCurrent._swi[_j]._switch.getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_y,Common.DipToCurrent((int) (100)),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._swi[_j]._settextoff("No");
mostCurrent._swi[_j]._settexton("Si");
 break; }
}
;
// Row 0 does not advance _y because it is hidden, so the description row takes the first visible
// position.
if (_j!=0) { 
_y = (int) (_y+mostCurrent._titu[_numpanel].getHeight()*1.5);};
switch (_j) {
case 1: {
// The character counter for the description allows 30 characters, the same length that is stored.
mostCurrent._ascending[_j]._initialize(mostCurrent.activityBA,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_j],(int) (30),"A","L","");
mostCurrent._ascending[_j]._setvisible(Common.False);
 break; }
}
;
 }
 break; }
case 1: {
mostCurrent._titu[_numpanel].setText(BA.ObjectToCharSequence("  "+s._unicodetostring(mostCurrent.activityBA,(int) (61498))+"  Lista"));
// The inner height starts at 500. _listascrollview sets the real height after it draws the rows.
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
// The list sits under the title and fills the rest of the panel, at 80% of the width.
mostCurrent._pnls[_numpanel].AddView((View)(mostCurrent._scvlista.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),(int) (mostCurrent._titu[_numpanel].getTop()+mostCurrent._titu[_numpanel].getHeight()),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),(int) (mostCurrent._pnls[_numpanel].getHeight()-mostCurrent._titu[_numpanel].getHeight()));
mostCurrent._scvlista.BringToFront();
// Nothing is highlighted until the first list result arrives.
_selectedrow = (int) (-1);
 break; }
}
;
return "";
}
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_success==Common.False) { 
// Cases 0, 1 and 2 match tasks 1 (delete), 2 (insert) and 3 (update). A failed insert returns to
// the first listed key, or to new-record mode if the list is empty.
switch (BA.switchObjectToInt(main._taskid ,(int) (1),(int) (2),(int) (3))) {
case 0: {
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible eliminar de la tabla "+mostCurrent._edi[(int) (1)].getText().toLowerCase()),BA.ObjectToCharSequence(main._nprogram ),mostCurrent.activityBA);
 break; }
case 1: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar el alta del nuevo registro"),BA.ObjectToCharSequence(main._nprogram ),mostCurrent.activityBA);
if (_orden[(int) (0)]!=0) { 
_codigo = _orden[(int) (0)];
_busc_registro((int) (2),(int) (0));}
else {
_nuevo_click();};
 break; }
case 2: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar los cambios de "+mostCurrent._edi[(int) (1)].getText().toLowerCase()),BA.ObjectToCharSequence(main._nprogram ),mostCurrent.activityBA);
_busc_registro((int) (2),(int) (0));
 break; }
}
;
 }else {
// On success a delete reloads the list. An insert or update leaves new-record mode, sets the key
// field's enabled state from _nuevo (now false), and reloads the list.
switch (BA.switchObjectToInt(main._taskid ,(int) (1),(int) (2),(int) (3))) {
case 0: {
_leelista();
 break; }
case 1: 
case 2: {
_nuevono();
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
_leelista();
 break; }
}
;
 };
return "";
}
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _cursor) throws Exception{
// Handles every query result according to main._taskid. A failed query goes to
// _sql1_responseerror, which ends the activity.
int _nancho = 0;
int _i = 0;
boolean _borrar = false;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_success==Common.False) { 
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
 }else {
if (_cursor.getRowCount()<1) { 
// An empty result has several meanings. Task 1 means the table is empty, so new-record mode
// starts. Task 2 shows not found and reloads the list. Task 6 means there is no neighbour, so the
// current key, or the first one, is reloaded. Task 4 means the key is free, so the record is
// inserted. Task 5 means the table is empty, so the insert uses key 1.
switch (BA.switchObjectToInt(main._taskid ,(int) (1),(int) (2),(int) (6),(int) (4),(int) (5))) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
_nreg = (int) (0);
mostCurrent._exppnls[(int) (0)]._expand();
_nuevo_click();
 break; }
case 1: 
case 2: {
if (main._taskid ==2) {
Common.Msgbox(BA.ObjectToCharSequence("Atención: "+mostCurrent._edi[(int) (1)].getText()+" no encontrado en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(main._nprogram ),mostCurrent.activityBA);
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
_codigo = (int) (1);
_inse_registro();
 break; }
}
;
 }else {
// A non-empty result also depends on the task. Task 1 fills the list. Tasks 2, 4 and 6 show the
// first row, and task 4 also reports that the key already exists. Task 5 reads the highest key and
// inserts with that key plus 1.
switch (BA.switchObjectToInt(main._taskid ,(int) (1),(int) (2),(int) (4),(int) (6),(int) (5))) {
case 0: {
_nancho = (int) (30);
_borrar = Common.False;
// Only the first 100 rows fit in the list
for (_i = 0; _i <= _cursor.getRowCount()-1; _i++) {
if (_i<=99) { 
_nreg = (int) (_nreg+1);
_cursor.setPosition(_i);
_orden[_i] = _cursor.GetInt("Clave");
_nombre[_i] = s._left(mostCurrent.activityBA,_cursor.GetString("Descripcion")+s._space(mostCurrent.activityBA,(int) (_nancho)),(long) (_nancho)).trim();
// With no current key, the first row becomes current. Any row whose key matches the current one
// fills the form.
if (_codigo==0) { 
_codigo = _orden[_i];};
if (_codigo==_orden[_i]) { 
_rellena(_cursor,Common.False);};
// A stored row with key 0 blocks drawing the list. Instead, rows with key 0 are deleted, and that
// delete's completion reloads the list.
if (_orden[_i]==0) { 
_borrar = Common.True;};
// After a delete, the row at _posbor fills the form.
if (_codbor!=0) { 
if (_i==_posbor) { 
_rellena(_cursor,Common.False);};
 };
 };
 }
if (_borrar) { 
_codigo = (int) (0);
_borr_registro();
 }else {
_listascrollview();
// _codbor is cleared only after the list has used _posbor to pick its selection.
if (_codbor!=0) { 
_codbor = (int) (0);};
 };
 break; }
case 1: 
case 2: 
case 3: {
_cursor.setPosition((int) (0));
if (main._taskid ==4) {
_nuevono();
mostCurrent._edi[(int) (0)].setEnabled(Common.False);
Common.Msgbox(BA.ObjectToCharSequence("Atención: La clave "+BA.NumberToString(_codigo)+" ya existe en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(main._nprogram ),mostCurrent.activityBA);
 };
_rellena(_cursor,Common.True);
 break; }
case 4: {
_cursor.setPosition((int) (0));
// Example: a highest key of 17 gives _codigo = 18 for the insert.
_codigo = (int) (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Clave")))+1.0);
_inse_registro();
 break; }
}
;
 };
// The cursor is closed only on the success path, after every branch has finished reading it.
_cursor.Close();
 };
return "";
}
public static String  _sql1_responseerror(String _error) throws Exception{
String _tablafalta = "";
int _pos = 0;
// For a missing-table error, 8 characters at a fixed offset past the match are shown as the table
// name. The activity finishes both for that error and for any other error.
_pos = s._at(mostCurrent.activityBA,_error,"no such table:");
if (_pos>0) { 
_pos = _pos+16;
_tablafalta = s._mid(mostCurrent.activityBA,_error,_pos,(int) (8));
Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tablafalta+", "+main._nprogram +" no puede continuar."+BA.ObjectToString(Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(main._ximes [(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(main._ximes [(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
}
