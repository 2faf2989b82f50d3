/*
 * Edits rows of the table whose name is _main._gsnt followed by "Ta01", on a full-screen page with
 * two collapsible panels: a form for one row's Clave, Descripcion, AbrCajon and Comision, and a
 * list of up to 100 descriptions in Clave order. The Activity lifecycle methods hand control to
 * the B4A runtime, which calls the static underscore subs: _globals first, then _activity_create
 * once the first layout pass gives the root view a width, then the resume step. All database work
 * is asynchronous through _main._sql1. Each request stores a task id in _main._taskid, and
 * _sql1_querycomplete and _sql1_nonquerycomplete branch on that id to start the next step, so
 * requests are chained one at a time. The subs share static state: _codigo is the current key,
 * _orden, _nombre and _orlista hold the listed rows, and _nuevo and _buscando switch the menu
 * between edit, new-row and search modes.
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
 * Only one instance is live at a time, and it is reachable through mostCurrent. Static fields
 * outlive each instance, so the row arrays, flags and current key survive when the activity is
 * recreated.
 */
public class mcobros extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. Every static sub below reaches its
	 * views through it without a null check, so those subs must only run while an instance is
	 * current.
	 */
	public static mcobros mostCurrent;
	/**
	 * Reset to false by each onCreate and set to true by WaitForLayout, so that the first-layout
	 * work runs once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is then passed to
	 * _activity_create as _firsttime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Holds an instance that paused without finishing, so the next onCreate can finish it and
     * avoid two live copies.
     */
    public static WeakReference<Activity> previousOne;

    @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // processBA is static, so it is built only on the first creation in a process; later
        // creations reuse it and instead finish a leftover instance.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.mcobros");
	        processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mcobros).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(1024, 1024);
        mostCurrent = this;
        // Cleared here and filled in afterFirstLayout, because the activity-level BA cannot exist
        // until the layout has a size.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The polling runnable is posted here only when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
		if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms while the root layout still has zero width. Once it has a size,
	 * it pins the layout params to that measured size and calls afterFirstLayout one time.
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
	/**
	 * Builds the activity-level BA and then raises the events in a fixed order: process globals,
	 * activity globals (_globals), activity_create, then activity_resume. _globals must come
	 * before _activity_create because it allocates the wrapper arrays that _activity_create fills.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.mcobros");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.mcobros", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mcobros) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// A second check, because another instance can become mostCurrent while activity_create
		// runs. In that case the resume step is skipped for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mcobros) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Asks the system, through reflection, to rebuild the options menu so that the items added
        // by AddMenuItem3 during create are shown.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Collects the items registered while activity_create runs; onCreateOptionsMenu turns them
	 * into real MenuItems.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * If the oncreateoptionsmenu hook returns true, the method returns true without adding the
	 * collected items. Otherwise each item gets a listener that raises its lower-cased event name
	 * plus "_click". All five items here use "Menu", so every click reaches _menu_click.
	 */
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = false;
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
			result = true;
        
		// With no collected items, result is still false, so the default menu handling stands.
		if (menuItems == null || result)
			return result;
        
		for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null) {
                mi.setIcon(bmi.drawable);
			}
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with BA.cul so that it matches the lower-case sub
			// names looked up by raiseEventFromUI.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
       
		return true;
	}
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
        // The home button only raises activity_actionbarhomeclick. onCreateOptionsMenu enables it
        // only when that sub exists.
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
	/**
	 * Raises the event with the item title as sender. That is how _menu_click tells the items
	 * apart by their text.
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
    public static Class<?> getObject() {
		return mcobros.class;
	}
    /**
     * Filled on first use and cached per instance, so subExists runs once per key direction.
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
			// On API 18 and later, the back key is consumed at once and activity_keypress runs
			// later from the handler. HandleKeyDelayed then decides whether to finish.
			if (keyCode == KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.keyCode = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run the sub synchronously, and its result decides whether the key is
				// consumed.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// A null result counts as consumed, just as true does.
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent, so that getIntent returns the newest one after this.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	@Override 
	public void onPause() {
		super.onPause();
        // _activity is still null if the activity pauses before afterFirstLayout has run. In that
        // case no pause event is raised.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (mcobros) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause is raised only while this instance is still current. mostCurrent is then
        // cleared, so later static subs see no current instance.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A pause that is not finishing records this instance, so a new onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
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
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly. When run, it raises activity_resume only if that activity is
     * still mostCurrent, so a pause that comes before the message runs turns it into a no-op.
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
            BA.LogInfo("** Activity (mcobros) Resume **");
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

    /**
     * Raises activity_permissionresult once per permission. A grant result of 0 is passed as true
     * and any other value as false.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

public Common __c = null;
public charcounter[] _ascending = null;
public EditTextWrapper[] _edi = null;
public LabelWrapper[] _lbl = null;
/**
 * Number of rows loaded by the last full list query, capped at 100. While it is 0, delete, search
 * and the nav buttons do nothing.
 */
public static int _nreg = 0;
public StdActionBar _toolbar = null;
public switchview[] _swi = null;
/**
 * Clave of the row shown in the form; 0 means no row is chosen. Most queries and updates take
 * their key from here.
 */
public static int _codigo = 0;
public ScrollViewWrapper _scvlista = null;
/**
 * Key of a row just deleted. It stays nonzero from _borr_registro until the rebuilt list has been
 * shown, and it makes the list select _posbor.
 */
public static int _codbor = 0;
public dateutils _dateutils = null;
/**
 * Index of the last collapsible panel. _activity_create sets it to 1, so panels 0 and 1 exist,
 * matching the size-2 arrays made in _globals.
 */
public static int _ultpnls = 0;
public HorizontalScrollViewWrapper _sv = null;
public expandablepanel[] _exppnls = null;
public PanelWrapper[] _pnls = null;
public LabelWrapper[] _titu = null;
public ImageViewWrapper[] _nav = null;
public GradientDrawable _tr = null;
public GradientDrawable _ne = null;
public GradientDrawable _ve = null;
public IME _ime1 = null;
public maitre5.ast.main _main = null;
public maitre5.ast.pedidos _pedidos = null;
public maitre5.ast.cobros _cobros = null;
public maitre5.ast.cobrocred _cobrocred = null;
public maitre5.ast.division _division = null;
public maitre5.ast.facemitidas _facemitidas = null;
public maitre5.ast.parametros _parametros = null;
/**
 * List index of the highlighted row, or -1 when none is highlighted.
 */
public static int _selectedrow = 0;
/**
 * Keys from the last list query, in Clave order. A 0 entry marks the end of the loaded rows.
 */
public static int[] _orden = null;
/**
 * Descriptions parallel to _orden, at the same indices.
 */
public static String[] _nombre = null;
/**
 * Key for each displayed list row. A row's tag indexes this array when the row is tapped.
 */
public static int[] _orlista = null;
/**
 * Index to select after a delete: the row just before the deleted one, or 0 if the first row was
 * deleted.
 */
public static int _posbor = 0;
public PanelWrapper _panel0 = null;
public maitre5.ast.mplatos _mplatos = null;
public maitre5.ast.mgrupos _mgrupos = null;
public maitre5.ast.terminal _terminal = null;
public maitre5.ast.mesas _mesas = null;
public maitre5.ast.imprimir _imprimir = null;
public maitre5.ast.registro _registro = null;
public maitre5.ast.reservas _reservas = null;
public maitre5.ast.ocompras _ocompras = null;
public maitre5.ast.oanalisis _oanalisis = null;
public maitre5.ast.ocinta _ocinta = null;
public maitre5.ast.usbdetails _usbdetails = null;
public maitre5.ast.salas _salas = null;
public maitre5.ast.osubcie _osubcie = null;
/**
 * True while the form is in new-row mode. Clicks on list rows and the nav buttons are ignored in
 * this mode.
 */
public static boolean _nuevo = false;
/**
 * True while the form is in search mode. The menu items then run or cancel a description search
 * instead of editing.
 */
public static boolean _buscando = false;
/**
 * Copy of the activity title, lower-cased into confirmation and error messages.
 */
public static String _nopro = "";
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
public maitre5.ast.mnotas _mnotas = null;
public maitre5.ast.mclientes _mclientes = null;
public maitre5.ast.mtablets _mtablets = null;
public maitre5.ast.ciflet _ciflet = null;
public maitre5.ast.mgastos _mgastos = null;
public maitre5.ast.idio _idio = null;
public maitre5.ast.charts _charts = null;
/**
 * Column list shared by every SELECT and by the INSERTs, which append Imagen and Cuenta to it.
 */
public static String _items = "";

/**
 * Calls initializeProcessGlobals on the package's main class through reflection. Any failure is
 * rethrown unchecked.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
	}
/**
 * Builds the whole page once per creation. It makes the drawables, the menu, a horizontal scroll
 * view holding two collapsible panels (form and list), and the form fields, then starts the first
 * database request.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
BitmapDrawable _icon = null;
XmlLayoutBuilder _xmlbu = null;
int _top = 0;
int _i = 0;
_xmlbu = new XmlLayoutBuilder();
_icon = new BitmapDrawable();
mostCurrent._ime1.Initialize("IME1");
// _ve highlights the selected list row, _tr clears that highlight, and _ne is the background of
// the panel titles.
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.Transparent,Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
_nreg = (int) (0);
mostCurrent._activity.SetBackgroundImageNew((Bitmap)(Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Tarjetas"));
_nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y medios de cobros"));
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_xmlbu.GetDrawable("ic_plus_one_white_24dp")));
// These titles are also the keys of the switch in _menu_click, so renaming one here without
// changing it there breaks that item.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_icon.getBitmap(),Common.True);
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_xmlbu.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"),"Menu",_icon.getBitmap(),Common.True);
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_xmlbu.GetDrawable("ic_search_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Buscar"),"Menu",_icon.getBitmap(),Common.True);
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_xmlbu.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_icon.getBitmap(),Common.True);
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_xmlbu.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_icon.getBitmap(),Common.True);
mostCurrent._sv.Initialize(mostCurrent.activityBA,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),"sv");
mostCurrent._activity.AddView((View)(mostCurrent._sv.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._sv.setColor(Colors.Transparent);
// Must be set before any query. _globals resets it to an empty string.
_items = "Clave,Tipo,Descripcion,Operacion,AbrCajon,Comision";
_ultpnls = (int) (1);
_top = (int) (0);
{
final int limit = _ultpnls;
for (_i = 0; _i <= limit; _i++) {
mostCurrent._exppnls[_i]._initialize(mostCurrent.activityBA,"expPnls","mCobros");
mostCurrent._pnls[_i] = mostCurrent._exppnls[_i]._aspanel();
mostCurrent._sv.getPanel().AddView((View)(mostCurrent._pnls[_i].getObject()),(int) (0),_top,Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (92),mostCurrent.activityBA));
// Each panel starts 91% of the height below the previous one. On a 1000 px screen, panel 0 is at 0
// and panel 1 at 910, each 920 px tall, until _exppnls_resize restacks them.
_top = (int) (_top+Common.PerYToCurrent((float) (90),mostCurrent.activityBA)+Common.PerYToCurrent((float) (1),mostCurrent.activityBA));
mostCurrent._pnls[_i].setColor(Colors.Transparent);
mostCurrent._titu[_i].Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu[_i].setTag((Object)(_i));
mostCurrent._titu[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._titu[_i].setTypeface((android.graphics.Typeface)(mostCurrent._main._mifuente.getObject()));
mostCurrent._titu[_i].setColor(Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._titu[_i].setTextColor(Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._titu[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._titu[_i].setGravity(Gravity.CENTER_VERTICAL);
mostCurrent._titu[_i].setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._pnls[_i].AddView((View)(mostCurrent._titu[_i].getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// Only panel 0 gets the previous and next buttons, at 84% and 92% of the width, each 8% wide, so
// together they end at the right edge.
if (_i==0) { 
mostCurrent._nav[(int) (0)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (0)].setTag((Object)(0));
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_xmlbu.GetDrawable("ic_skip_previous_white_24dp")));
_icon.setGravity(Gravity.CENTER);
mostCurrent._nav[(int) (0)].SetBackgroundImageNew((Bitmap)(_icon.getBitmap()));
mostCurrent._pnls[_i].AddView((View)(mostCurrent._nav[(int) (0)].getObject()),Common.PerXToCurrent((float) (84),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._nav[(int) (1)].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[(int) (1)].setTag((Object)(1));
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_xmlbu.GetDrawable("ic_skip_next_white_24dp")));
_icon.setGravity(Gravity.CENTER);
mostCurrent._nav[(int) (1)].SetBackgroundImageNew((Bitmap)(_icon.getBitmap()));
mostCurrent._pnls[_i].AddView((View)(mostCurrent._nav[(int) (1)].getObject()),Common.PerXToCurrent((float) (92),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (8),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 };
// Runs after the title label has been added, because the field rows are sized from the title's
// height.
_rellenapanel(_i);
mostCurrent._exppnls[_i]._setspeed((long) (5),(int) (15));
mostCurrent._exppnls[_i]._maxheight = Common.PerYToCurrent((float) (92),mostCurrent.activityBA);
mostCurrent._exppnls[_i]._minheight = Common.PerYToCurrent((float) (8),mostCurrent.activityBA);
mostCurrent._exppnls[_i]._tag = _i;
// Every panel starts collapsed to its 8% title strip.
mostCurrent._exppnls[_i]._collapse();
 }
};
mostCurrent._main._selima = "";
// When _main._x_actpyc is 1, the check for row 91 (task 8) runs first, and it loads the list
// itself; otherwise the list is loaded straight away.
if (mostCurrent._main._x_actpyc==1) { 
_comprpagopyc();
 }else {
_leelista();
 };
return "";
}
/**
 * The back key hides the keyboard. In new-row mode it asks for confirmation, finishes only on a
 * positive answer, and returns true either way. Outside new-row mode it finishes the activity. It
 * returns false for other keys and for that back-key finish.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_nuevo) { 
if (Common.Msgbox2(BA.ObjectToCharSequence("¿Desea abandonar la creación del nuevo registro?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(Bitmap)(Common.Null),mostCurrent.activityBA)==DialogResponse.POSITIVE) { 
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
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Records where the selection should land after the delete and which key was deleted, then deletes
 * the current row as task 1. The list is reloaded on success.
 */
public static String  _borr_registro() throws Exception{
int _i = 0;
for (_i = 0; _i <= 99; _i++) {
// Example: deleting the key held at index 3 sets _posbor to 2; deleting the key at index 0 sets it
// to 0.
if (_orden[_i]==_codigo) { 
if (_i==0) { 
_posbor = (int) (0);
 }else {
_posbor = (int) (_i-1);
 };
 };
 }
_codbor = _codigo;
_executeremotenonquery("DELETE From "+mostCurrent._main._gsnt+"Ta01 Where Clave = "+BA.NumberToString(_codigo),(int) (1));
return "";
}
/**
 * Builds a SELECT by _tipobus: 0 matches the key exactly, 1 matches the description with LIKE, 2
 * returns keys above _codigo in ascending order, and 3 returns keys below it in descending order.
 * The completion reads only the first row.
 */
public static String  _busc_registro(int _taskid,int _tipobus) throws Exception{
String _queryp = "";
switch (_tipobus) {
case 0: {
_queryp = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ta01 Where Clave = "+BA.NumberToString(_codigo);
 break; }
case 1: {
// Single quotes are doubled, so a description containing a quote stays inside the SQL string
// literal.
_queryp = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ta01 Where Descripcion Like '%"+mostCurrent._edi[(int) (1)].getText().replace("'","''")+"%'";
 break; }
case 2: {
_queryp = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ta01 Where Clave > "+BA.NumberToString(_codigo)+" Order by Clave";
 break; }
case 3: {
_queryp = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ta01 Where Clave < "+BA.NumberToString(_codigo)+" Order by Clave Desc";
 break; }
}
;
// These two fields are disabled by search mode, so every search re-enables them before querying.
mostCurrent._swi[(int) (2)]._setenabled(Common.True);
mostCurrent._edi[(int) (3)].setEnabled(Common.True);
_executeremotequery(_queryp,_taskid);
return "";
}
public static String  _clearscrollview(ScrollViewWrapper _target) throws Exception{
int _i = 0;
// Views are removed from the last to the first, so the indices still to visit stay valid as
// children go.
for (_i = _target.getPanel().getNumberOfViews()-1; _i >= 0; _i--) {
_target.getPanel().GetView(_i).RemoveView();
 }
return "";
}
/**
 * Task 8. If the row is absent, the completion inserts it through _creapagopyc; if it is present,
 * the completion loads the list.
 */
public static String  _comprpagopyc() throws Exception{
_executeremotequery("SELECT Clave FROM "+mostCurrent._main._gsnt+"Ta01 Where Clave = 91",(int) (8));
return "";
}
/**
 * Takes the key from the key field. A nonzero key is first looked up (task 4) and inserted only if
 * absent. A zero key asks for the highest existing key (task 5), and the new row gets that key
 * plus 1, or 1 on an empty table.
 */
public static String  _crea_registro() throws Exception{
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
if (_codigo!=0) { 
_busc_registro((int) (4),(int) (0));
 }else {
_executeremotequery("SELECT Clave FROM "+mostCurrent._main._gsnt+"Ta01 Order by Clave desc Limit 1",(int) (5));
 };
return "";
}
/**
 * Inserts row 91 with fixed values as task 9. Its completion reloads the list on success or shows
 * an error and reloads on failure.
 */
public static String  _creapagopyc() throws Exception{
String _queryp = "";
_items = "Clave,Tipo,Descripcion,Operacion,AbrCajon,Comision";
_queryp = "("+_items+",Imagen,Cuenta)";
_queryp = "INSERT INTO "+mostCurrent._main._gsnt+"Ta01 "+_queryp+" VALUES ";
_queryp = _queryp+"(91,'T','PayCui','No',0,0.00,'','')";
_executeremotenonquery(_queryp,(int) (9));
return "";
}
public static String  _edi_enterpressed() throws Exception{
EditTextWrapper _editext = null;
_editext = new EditTextWrapper();
_editext.setObject((EditText)(Common.Sender(mostCurrent.activityBA)));
// The tag is an Integer, so equals(1) holds only for the description field. Enter then starts the
// search (task 2, type 1) and leaves search mode.
if (_editext.getTag().equals(1) && _buscando && mostCurrent._edi[(int) (1)].getText().length()!=0) { 
_buscando = Common.False;
_busc_registro((int) (2),(int) (1));
 };
return "";
}
public static String  _edi_textchanged(String _old,String _new) throws Exception{
EditTextWrapper _edit = null;
int _n = 0;
_edit = new EditTextWrapper();
_edit.setObject((EditText)(Common.Sender(mostCurrent.activityBA)));
_n = (int) (BA.ObjectToNumber(_edit.getTag()));
// Only fields 1 and 3 have counters; rellenapanel initializes _ascending at those two indices.
switch (_n) {
case 1: {
mostCurrent._ascending[_n]._update(_old,_new);
 break; }
case 3: {
mostCurrent._ascending[_n]._update(_old,_new);
 break; }
}
;
return "";
}
/**
 * Stores the task id where the completion handler will read it. The statement is sent as a
 * one-item batch, and _sql1_nonquerycomplete receives the result.
 */
public static String  _executeremotenonquery(String _query,int _taskid) throws Exception{
List _l = null;
mostCurrent._main._taskid = _taskid;
_l = new List();
mostCurrent._main._sql1.AddNonQueryToBatch(_query,_l);
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Stores the task id and runs the query asynchronously; _sql1_querycomplete receives the cursor.
 */
public static String  _executeremotequery(String _query,int _taskid) throws Exception{
List _l = null;
mostCurrent._main._taskid = _taskid;
_l = new List();
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_query,_l);
return "";
}
/**
 * _ep is the panel that was tapped. Tapping the last panel expands it and collapses the one before
 * it, or, if it is already open, only collapses the one before. Tapping any other panel toggles it
 * and reopens the last panel if that one is closed.
 */
public static String  _exppnls_click(expandablepanel _ep) throws Exception{
expandablepanel _exppnlt = null;
_exppnlt = new expandablepanel();
_exppnlt = (expandablepanel)(Common.Sender(mostCurrent.activityBA));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_exppnlt._tag==_ultpnls) { 
if (mostCurrent._exppnls[_ultpnls]._isexpanded()==Common.False) { 
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
mostCurrent._exppnls[_ultpnls]._expand();
 }else {
mostCurrent._exppnls[(int) (_ultpnls-1)]._collapse();
 };
 }else {
_ep._toggleheight();
if (_exppnlt._tag==_ultpnls-1) { 
if (mostCurrent._exppnls[_ultpnls]._isexpanded()==Common.False) { 
mostCurrent._exppnls[_ultpnls]._expand();
 };
 };
 };
return "";
}
/**
 * Stacks each panel directly under the previous one with a 1% gap, then sets the scroll content
 * height to the bottom of the last panel. Example on a 1000 px screen: panel 0 collapsed to 80 px
 * puts panel 1 at 90.
 */
public static String  _exppnls_resize(expandablepanel _ep) throws Exception{
int _i = 0;
{
final int limit = (int) (mostCurrent._pnls.length-2);
for (_i = 0; _i <= limit; _i++) {
mostCurrent._pnls[(int) (_i+1)].setTop((int) (mostCurrent._pnls[_i].getTop()+mostCurrent._pnls[_i].getHeight()+Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
 }
};
mostCurrent._sv.getPanel().setHeight((int) (mostCurrent._pnls[mostCurrent._pnls.length-1].getTop()+mostCurrent._pnls[mostCurrent._pnls.length-1].getHeight()));
return "";
}
/**
 * Returns the list row at _index as a panel. _listascrollview adds exactly one panel per row to
 * _panel0, so child index and row index match.
 */
public static PanelWrapper  _getview(int _index) throws Exception{
PanelWrapper _p = null;
_p = new PanelWrapper();
_p.setObject((ViewGroup)(mostCurrent._panel0.GetView(_index).getObject()));
return _p;
}
/**
 * Allocates every wrapper and array this page uses and resets the mode flags. It runs before
 * _activity_create on each creation, so views from an earlier instance are never reused.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
mostCurrent._tr = new GradientDrawable();
mostCurrent._ne = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
mostCurrent._ime1 = new IME();
mostCurrent._exppnls = new expandablepanel[(int) (2)];
for (int i = 0; i < mostCurrent._exppnls.length; i++) {
mostCurrent._exppnls[i] = new expandablepanel();
}
mostCurrent._pnls = new PanelWrapper[(int) (2)];
for (int i = 0; i < mostCurrent._pnls.length; i++) {
mostCurrent._pnls[i] = new PanelWrapper();
}
mostCurrent._titu = new LabelWrapper[(int) (2)];
for (int i = 0; i < mostCurrent._titu.length; i++) {
mostCurrent._titu[i] = new LabelWrapper();
}
mostCurrent._sv = new HorizontalScrollViewWrapper();
mostCurrent._scvlista = new ScrollViewWrapper();
_selectedrow = (int) (0);
// The list holds at most 100 rows. Every loop over _orden, _nombre and _orlista relies on this
// size.
_orden = new int[(int) (100)];
_nombre = new String[(int) (100)];
Arrays.fill(_nombre,"");
_orlista = new int[(int) (100)];
mostCurrent._panel0 = new PanelWrapper();
_codigo = (int) (0);
_codbor = (int) (0);
_nopro = "";
mostCurrent._lbl = new LabelWrapper[(int) (5)];
for (int i = 0; i < mostCurrent._lbl.length; i++) {
mostCurrent._lbl[i] = new LabelWrapper();
}
mostCurrent._edi = new EditTextWrapper[(int) (5)];
for (int i = 0; i < mostCurrent._edi.length; i++) {
mostCurrent._edi[i] = new EditTextWrapper();
}
mostCurrent._ascending = new charcounter[(int) (4)];
for (int i = 0; i < mostCurrent._ascending.length; i++) {
mostCurrent._ascending[i] = new charcounter();
}
mostCurrent._swi = new switchview[(int) (5)];
for (int i = 0; i < mostCurrent._swi.length; i++) {
mostCurrent._swi[i] = new switchview();
}
mostCurrent._nav = new ImageViewWrapper[(int) (2)];
for (int i = 0; i < mostCurrent._nav.length; i++) {
mostCurrent._nav[i] = new ImageViewWrapper();
}
_nreg = (int) (0);
_nuevo = false;
_posbor = (int) (0);
_buscando = Common.False;
_items = "";
_ultpnls = 0;
return "";
}
/**
 * Writes _codigo into the key field and inserts a row built from the form as task 2. A zero key
 * switches to new-row mode instead of inserting.
 */
public static String  _inse_registro() throws Exception{
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_codigo,(int) (1),(int) (3),(int) (0),Common.False)));
if (_codigo==0) { 
_nuevo_click();
 }else {
int _bcb = (int) (0);
if (mostCurrent._swi[(int) (2)]._getchecked()) { 
_bcb = (int) (1);};
String _columnas = _items+",Imagen,Cuenta";
String _queryu = "";
_queryu = "("+_columnas+")";
// Commission is written with exactly two decimals and no grouping; for example, 3 becomes 3.00.
// AbrCajon is 1 when switch 2 is checked and 0 otherwise.
String _valores = "("+mostCurrent._edi[(int) (0)].getText()+",'T','"+mostCurrent._s._left(mostCurrent.activityBA,(mostCurrent._edi[(int) (1)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30))),(long) (30)).trim().replace("'","''")+"','No',"+BA.NumberToString(_bcb)+","+Common.NumberFormat2(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (3)].getText()),(int) (1),(int) (2),(int) (2),Common.False)+",'','')";
_valores = _valores+";";
_queryu = "INSERT INTO "+mostCurrent._main._gsnt+"Ta01 "+_queryu+" VALUES ";
_executeremotenonquery(_queryu+_valores,(int) (2));
 };
return "";
}
/**
 * Clears all 100 slots so that stale keys cannot extend the list, resets _nreg, then requests
 * every row ordered by Clave as task 1.
 */
public static String  _leelista() throws Exception{
int _i = 0;
for (_i = 0; _i <= 99; _i++) {
_orden[_i] = (int) (0);
_orlista[_i] = (int) (0);
_nombre[_i] = "";
 }
_nreg = (int) (0);
_executeremotequery("SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ta01 Order by Clave",(int) (1));
return "";
}
/**
 * Rebuilds the list from _orden and _nombre, restores the highlight, and sets _codigo from the
 * highlighted row. It also expands the form panel.
 */
public static String  _listascrollview() throws Exception{
int _i = 0;
int _top = 0;
int _rlt = 0;
int _textsize = 0;
PanelWrapper _lista = null;
LabelWrapper _label0 = null;
_clearscrollview(mostCurrent._scvlista);
_top = (int) (0);
_textsize = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(Colors.Transparent);
// row height
_rlt = (int) (mostCurrent._main._siphy*Common.DipToCurrent((int) (5)));
_i = (int) (0);
// Stops at the first 0 key as well as at 100 rows, so a row whose Clave is 0 would end the list
// early.
while (_i<=99 && _orden[_i]!=0) {
_lista = new PanelWrapper();
_lista.Initialize(mostCurrent.activityBA,"ListaView");
_lista.setTag((Object)(_i));
_lista.setColor(Colors.Transparent);
mostCurrent._panel0.AddView((View)(_lista.getObject()),(int) (0),_top,mostCurrent._scvlista.getWidth(),_rlt);
_label0 = new LabelWrapper();
_label0.Initialize(mostCurrent.activityBA,"ListaView");
_label0.setTag((Object)(_i));
_label0.setTextColor(Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_label0.setText(BA.ObjectToCharSequence(_nombre[_i]));
_label0.setTextSize((float) (_textsize));
_label0.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
_lista.AddView((View)(_label0.getObject()),(int) (0+Common.PerXToCurrent((float) (2),mostCurrent.activityBA)),(int) (0),Common.PerXToCurrent((float) (83),mostCurrent.activityBA),_rlt);
// Rows are spaced one row height plus 1 dip apart. With a row height of 20 px and 1 dip equal to 2
// px, the third row starts at 44.
_top = (int) (_top+_rlt+Common.DipToCurrent((int) (1)));
_orlista[_i] = _orden[_i];
_i = (int) (_i+1);
// _i was already advanced, so _i - 1 is the row just added. A row whose key equals _codigo becomes
// the selection.
if (_codigo==_orden[(int) (_i-1)]) { 
_selectedrow = (int) (_i-1);};
 }
;
_top = (int) (_top+_rlt+Common.DipToCurrent((int) (1)));
mostCurrent._panel0.setHeight(_top);
// After the loop, _i is the row count. A selection at or past the count is dropped, and the first
// row is used instead.
if (_selectedrow+1>_i) { 
_selectedrow = (int) (-1);};
// After a delete, the row before the deleted one is selected, whatever matched _codigo.
if (_codbor!=0) { 
_selectedrow = _posbor;};
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_codigo = _orlista[_selectedrow];
 }else {
_selectedrow = (int) (0);
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_codigo = _orlista[_selectedrow];
 };
mostCurrent._scvlista.setVisible(Common.True);
// Once rows exist, the key field stays disabled; keys are then assigned by _crea_registro.
if (_nreg>0) { 
mostCurrent._edi[(int) (0)].setEnabled(Common.False);};
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
/**
 * Ignored in new-row mode. Otherwise it moves the highlight to the tapped row, makes its key
 * current, and loads that row into the form (task 2).
 */
public static String  _listaview_click() throws Exception{
ConcreteViewWrapper _lista = null;
int _a = 0;
if (_nuevo==Common.False) { 
_lista = new ConcreteViewWrapper();
_lista.setObject((View)(Common.Sender(mostCurrent.activityBA)));
_a = (int) (BA.ObjectToNumber(_lista.getTag()));
_codigo = _orlista[_a];
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));};
_selectedrow = _a;
_getview(_a).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_busc_registro((int) (2),(int) (0));
 };
return "";
}
/**
 * Same as a tap, and it also opens the form panel.
 */
public static String  _listaview_longclick() throws Exception{
if (_nuevo==Common.False) { 
_listaview_click();
mostCurrent._exppnls[(int) (0)]._expand();
 };
return "";
}
/**
 * Hides the keyboard and dispatches on the tapped item's title. The case number is the title's
 * position in the switch list (0 Agregar, 1 Aceptar cambio, 2 Eliminar, 3 Buscar, 4 Finalizar),
 * which is not the order in which the items are added.
 */
public static String  _menu_click() throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// the sender is the title of the selected menu item
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Agregar","Aceptar cambio","Eliminar","Buscar","Finalizar")) {
case 0: {
// Outside search mode this starts a new row; in search mode it cancels the search and reloads the
// current key.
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
Common.Msgbox(BA.ObjectToCharSequence("Indique una descripción para el nuevo registro"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),Common.True);
// An existing row is updated only when not in new-row mode and rows exist; every other case goes
// through _crea_registro.
if (_nuevo==Common.False && _nreg!=0) { 
_modi_registro();
 }else {
_crea_registro();
 };
 };
 }else {
// In search mode, this item runs the description search if text was typed.
if (mostCurrent._edi[(int) (1)].getText().length()!=0) { 
_buscando = Common.False;
_busc_registro((int) (2),(int) (1));
 };
 };
 break; }
case 2: {
// Nothing happens on an empty table.
if (_nreg==0) { 
return "";};
if (_buscando) { 
_buscando = Common.False;
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
 }else {
// Deletes only a saved row with a nonzero key, and only after a positive answer to the
// confirmation.
if (_nuevo==Common.False && _codigo!=0) { 
String _lma = "";
_lma = mostCurrent._edi[(int) (1)].getText().toLowerCase().trim();
if (Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar "+_lma+" de la tabla de "+_nopro.toLowerCase()+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(Bitmap)(Common.Null),mostCurrent.activityBA)==DialogResponse.POSITIVE) { 
_borr_registro();
 };
 }else {
// With no deletable row, this item cancels: an empty table goes to new-row mode; otherwise new-row
// mode is left and the current key is reloaded.
mostCurrent._edi[(int) (0)].setEnabled(Common.False);
if (_nuevo==Common.False) { 
if (_nreg==0) { 
_nuevo_click();
 }else {
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
 };
 }else {
_nuevono();
if (_codigo!=0) { 
_busc_registro((int) (2),(int) (0));};
 };
 };
 };
 break; }
case 3: {
if (Common.Not(_nreg==0) && Common.Not(_buscando)) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Buscar registro..."),Common.True);
// Search mode reuses _nuevo_click to clear the fields, then locks every field but the description
// and calls _nuevono, so _nuevo is false while _buscando is true.
_nuevo_click();
mostCurrent._edi[(int) (0)].setEnabled(Common.False);
mostCurrent._edi[(int) (1)].setEnabled(Common.True);
mostCurrent._swi[(int) (2)]._setenabled(Common.False);
mostCurrent._edi[(int) (3)].setEnabled(Common.False);
_buscando = Common.True;
_nuevono();
mostCurrent._edi[(int) (1)].RequestFocus();
 };
 break; }
case 4: {
// Finalizar behaves exactly like the back key, including the confirmation in new-row mode.
_activity_keypress(KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}
/**
 * Updates Descripcion, Comision and AbrCajon of the current key as task 3, then re-enables the
 * editable fields. It sends nothing when _codigo is 0.
 */
public static String  _modi_registro() throws Exception{
String _queryu = "";
int _bcb = (int) (0);
if (mostCurrent._swi[(int) (2)]._getchecked()) { 
_bcb = (int) (1);};
if (_codigo!=0) { 
_queryu = "Descripcion = '"+mostCurrent._s._left(mostCurrent.activityBA,(mostCurrent._edi[(int) (1)].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30))),(long) (30)).trim().replace("'","''")+"',Comision = "+Common.NumberFormat2(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (3)].getText()),(int) (1),(int) (2),(int) (2),Common.False)+",AbrCajon = "+BA.NumberToString(_bcb);
_queryu = _queryu+" Where Clave = "+BA.NumberToString(_codigo);
_queryu = "UPDATE "+mostCurrent._main._gsnt+"Ta01 SET "+_queryu;
_executeremotenonquery(_queryu,(int) (3));
 };
mostCurrent._edi[(int) (0)].setEnabled(Common.False);
mostCurrent._edi[(int) (1)].setEnabled(Common.True);
mostCurrent._swi[(int) (2)]._setenabled(Common.True);
mostCurrent._edi[(int) (3)].setEnabled(Common.True);
return "";
}
/**
 * Does nothing on an empty table or in new-row mode. Tag 0, the previous button, asks for the next
 * lower key (type 3), and tag 1 asks for the next higher key (type 2), both as task 6. At either
 * end, the completion reloads the current key.
 */
public static String  _nav_click() throws Exception{
ConcreteViewWrapper _nav = null;
if (_nreg==0 || _nuevo==Common.True) { 
return "";};
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_nav = new ConcreteViewWrapper();
_nav.setObject((View)(Common.Sender(mostCurrent.activityBA)));
switch (BA.switchObjectToInt(_nav.getTag(),(Object)(0),(Object)(1))) {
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
 * Switches to new-row mode: it clears and enables all fields, focuses the key field, and opens the
 * form panel.
 */
public static String  _nuevo_click() throws Exception{
_nuevo = Common.True;
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("¡¡NUEVO!!   Descripción:"));
mostCurrent._lbl[(int) (1)].setTextColor(Colors.ARGB((int) (255),mostCurrent._main._ar1,mostCurrent._main._ag1,mostCurrent._main._ab1));
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._swi[(int) (2)]._setchecked(Common.False);
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
mostCurrent._edi[(int) (1)].setEnabled(_nuevo);
mostCurrent._swi[(int) (2)]._setenabled(_nuevo);
mostCurrent._edi[(int) (3)].setEnabled(_nuevo);
mostCurrent._edi[(int) (0)].RequestFocus();
mostCurrent._exppnls[(int) (0)]._expand();
return "";
}
/**
 * Leaves new-row mode and restores the description label.
 */
public static String  _nuevono() throws Exception{
mostCurrent._lbl[(int) (1)].setText(BA.ObjectToCharSequence("Descripción:"));
mostCurrent._lbl[(int) (1)].setTextColor(Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_nuevo = Common.False;
return "";
}
/**
 * Initializes label _i and the input for that row: an EditText tagged with _i for rows 0, 1 and 3,
 * and switch _swi[2] for row 2. Row 0, the key, is created hidden.
 */
public static String  _preparalabel(int _i) throws Exception{
mostCurrent._lbl[_i].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_i].setTypeface(TypefaceWrapper.DEFAULT);
mostCurrent._lbl[_i].setColor(Colors.Transparent);
mostCurrent._lbl[_i].setTextColor(Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lbl[_i].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
switch (BA.switchObjectToInt(_i,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: 
case 1: 
case 3: {
mostCurrent._edi[_i].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._edi[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._edi[_i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
mostCurrent._edi[_i].setTextColor(Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._edi[_i].setTag((Object)(_i));
 break; }
case 2: {
mostCurrent._swi[_i]._initialize(mostCurrent.activityBA,getObject(),"swi");
 break; }
}
;
if (_i==0) { 
mostCurrent._lbl[_i].setVisible(Common.False);
mostCurrent._edi[_i].setVisible(Common.False);
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Loads the cursor's current row into the form and makes its key current. With _tacha true, it
 * also moves the list highlight to the row holding that key; if no row holds it, the previous
 * index stays highlighted.
 */
public static String  _rellena(SQL.CursorWrapper _cursor,boolean _tacha) throws Exception{
int _i = 0;
for (_i = 2; _i <= 2; _i++) {
mostCurrent._swi[_i]._setchecked(Common.False);
 }
// The key is formatted without decimals, so _codigo, read back from this text on the next lines,
// gets the same integer.
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_cursor.GetInt("Clave"),(int) (1),(int) (0),(int) (0),Common.False)));
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(mostCurrent._s._left(mostCurrent.activityBA,(_cursor.GetString("Descripcion").trim()+mostCurrent._s._space(mostCurrent.activityBA,(int) (30))),(long) (30)).trim()));
if (_cursor.GetInt("AbrCajon")!=0) { 
mostCurrent._swi[(int) (2)]._setchecked(Common.True);};
// Commission is shown with exactly two decimals; 1.5 becomes 1.50.
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_cursor.GetDouble("Comision").doubleValue(),(int) (1),(int) (2),(int) (2),Common.False)));
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
if (_tacha) { 
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));};
for (_i = 0; _i <= 99; _i++) {
if (_orden[_i]==mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())) { 
_selectedrow = _i;
break;
 };
 }
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
 };
return "";
}
/**
 * Fills panel 0 with four label-and-input rows or panel 1 with the list scroll view, after setting
 * that panel's title text. Row positions come from the title label's height.
 */
public static String  _rellenapanel(int _i) throws Exception{
int _top = 0;
int _t = 0;
switch (BA.switchObjectToInt(_i,(int) (0),(int) (1))) {
case 0: {
mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,(int) (0xf0f6))+"  Datos"));
// Rows start one and a half title heights below the panel top, and each visible row adds the same
// amount.
_top = (int) (1.5*mostCurrent._titu[_i].getHeight());
for (_t = 0; _t <= 3; _t++) {
_preparalabel(_t);
switch (BA.switchObjectToInt(_t,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
mostCurrent._lbl[_t].setText(BA.ObjectToCharSequence("Clave:"));
 break; }
case 1: {
mostCurrent._lbl[_t].setText(BA.ObjectToCharSequence("Descripción:"));
 break; }
case 2: {
mostCurrent._lbl[_t].setText(BA.ObjectToCharSequence("Abrir el cajón:"));
 break; }
case 3: {
mostCurrent._lbl[_t].setText(BA.ObjectToCharSequence("% comisión banco:"));
 break; }
}
;
mostCurrent._pnls[_i].AddView((View)(mostCurrent._lbl[_t].getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_top,Common.PerXToCurrent((float) (28),mostCurrent.activityBA),(int) (1.5*mostCurrent._titu[_i].getHeight()));
switch (BA.switchObjectToInt(_t,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
mostCurrent._edi[_t].setInputType(mostCurrent._edi[_t].INPUT_TYPE_NUMBERS);
mostCurrent._edi[_t].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
mostCurrent._pnls[_i].AddView((View)(mostCurrent._edi[_t].getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,Common.PerXToCurrent((float) (9),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break; }
case 1: {
mostCurrent._edi[_t].setInputType(mostCurrent._edi[_t].INPUT_TYPE_TEXT);
mostCurrent._edi[_t].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
mostCurrent._edi[_t].setHint("nombre");
mostCurrent._pnls[_i].AddView((View)(mostCurrent._edi[_t].getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,Common.PerXToCurrent((float) (40),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break; }
case 2: {
mostCurrent._pnls[_i].AddView((View)(mostCurrent._swi[(int) (2)]._switch.getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,Common.DipToCurrent((int) (100)),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._swi[(int) (2)]._settextoff("No");
mostCurrent._swi[(int) (2)]._settexton("Si");
 break; }
case 3: {
// signed decimal numbers
mostCurrent._edi[_t].setInputType(12290);
mostCurrent._edi[_t].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
mostCurrent._pnls[_i].AddView((View)(mostCurrent._edi[_t].getObject()),Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,Common.PerXToCurrent((float) (15),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
 break; }
}
;
// the hidden key row takes no space
if (_t!=0) { 
_top = (int) (_top+1.5*mostCurrent._titu[_i].getHeight());};
// The case number is the position in the list: case 0 is field 1, the description, whose counter
// is set to 30; case 1 is field 3, the commission, whose counter is set to 9.
switch (BA.switchObjectToInt(_t,(int) (1),(int) (3))) {
case 0: {
mostCurrent._ascending[_t]._initialize(mostCurrent.activityBA,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_t],(int) (30),"A","L","");
mostCurrent._ascending[_t]._setvisible(Common.False);
 break; }
case 1: {
mostCurrent._ascending[_t]._initialize(mostCurrent.activityBA,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_t],(int) (9),"A","R","");
mostCurrent._ascending[_t]._setvisible(Common.False);
 break; }
}
;
 }
 break; }
case 1: {
mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,(int) (0xf03a))+"  Lista"));
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
// The list fills the panel below its title: 80% of the width, starting at 10%.
mostCurrent._pnls[_i].AddView((View)(mostCurrent._scvlista.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),(int) (mostCurrent._titu[_i].getTop()+mostCurrent._titu[_i].getHeight()),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),(int) (mostCurrent._pnls[_i].getHeight()-mostCurrent._titu[_i].getHeight()));
mostCurrent._scvlista.BringToFront();
// -1 while no row is selected
_selectedrow = (int) (-1);
 break; }
}
;
return "";
}
/**
 * On failure it reports by task id. A failed delete (1) shows a message. A failed insert (2)
 * leaves new-row mode and shows the first listed row, or a new form if there are none. A failed
 * update (3) reloads the row. A failed row-91 insert (9) reloads the list. On success, deletes and
 * the row-91 insert reload the list; inserts and updates leave new-row mode first.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_success==Common.False) { 
// The case number is the index of _taskid in the list of ids (1, 2, 3, 9), not the id itself.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3),(int) (9))) {
case 0: {
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible eliminar de la tabla "+mostCurrent._edi[(int) (1)].getText().toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 break; }
case 1: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar el alta del nuevo registro"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
if (_orden[(int) (0)]!=0) { 
_codigo = _orden[(int) (0)];
_busc_registro((int) (2),(int) (0));}
else {
_nuevo_click();};
 break; }
case 2: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible realizar los cambios de "+mostCurrent._edi[(int) (1)].getText().toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
_busc_registro((int) (2),(int) (0));
 break; }
case 3: {
Common.Msgbox(BA.ObjectToCharSequence("No es posible realizar la creacion del medio de cobro 91 (PayCui)"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
_leelista();
 break; }
}
;
 }else {
// The index is into a differently ordered list here: cases 0 and 1 are ids 1 and 9, and cases 2
// and 3 are ids 2 and 3.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (9),(int) (2),(int) (3))) {
case 0: 
case 1: {
_leelista();
 break; }
case 2: 
case 3: {
_nuevono();
// _nuevo is false at this point, so this disables the key field.
mostCurrent._edi[(int) (0)].setEnabled(_nuevo);
_leelista();
 break; }
}
;
 };
return "";
}
/**
 * Handles every query result by task id and always closes the cursor. A failed query goes to
 * _sql1_responseerror, which finishes the activity.
 */
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _cursor) throws Exception{
int _i = 0;
boolean _existe = false;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_success==Common.False) { 
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
 }else {
if (_cursor.getRowCount()<1) { 
// The empty-result cases are indices into the list (1, 2, 6, 4, 5, 8). Case 0 is an empty table;
// cases 1 and 2 are a failed search or a move past either end; case 3 is a free key to insert;
// case 4 is no key yet, so the new row gets 1; case 5 is the missing row 91.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (6),(int) (4),(int) (5),(int) (8))) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
_nreg = (int) (0);
mostCurrent._exppnls[(int) (0)]._expand();
_nuevo_click();
 break; }
case 1: 
case 2: {
// Only a search (task 2) reports "not found" and reloads the list. A nav move that finds nothing
// (task 6) reloads the current key, or the first key when none is set.
if (mostCurrent._main._taskid==2) { 
Common.Msgbox(BA.ObjectToCharSequence("Atención: "+mostCurrent._edi[(int) (1)].getText()+" no encontrado en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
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
case 5: {
_creapagopyc();
 break; }
}
;
 }else {
// The non-empty cases use yet another order (1, 2, 4, 6, 5, 8). Case 0 is the full list; cases 1
// to 3 are single-row loads; case 4 is the highest key; case 5 means row 91 exists.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (4),(int) (6),(int) (5),(int) (8))) {
case 0: {
{
final int limit = (int) (_cursor.getRowCount()-1);
for (_i = 0; _i <= limit; _i++) {
// Rows past the hundredth are skipped, so _nreg never exceeds the array size.
if (_i<=99) { 
_nreg = (int) (_nreg+1);
_cursor.setPosition(_i);
_orden[_i] = _cursor.GetInt("Clave");
_nombre[_i] = mostCurrent._s._left(mostCurrent.activityBA,(_cursor.GetString("Descripcion")+mostCurrent._s._space(mostCurrent.activityBA,(int) (30))),(long) (30)).trim();
// With no current key, the first row becomes current, and the form is filled from whichever row
// matches _codigo.
if (_codigo==0) { 
_codigo = _orden[_i];};
if (_codigo==_orden[_i]) { 
_rellena(_cursor,Common.False);};
if (_orden[_i]==0) { 
_existe = Common.True;};
// After a delete, the form shows the row at _posbor, which _listascrollview will also highlight.
if (_codbor!=0 && _i==_posbor) { 
_rellena(_cursor,Common.False);};
 };
 }
};
// If such a row exists, it is deleted first; that delete's completion reloads the list, so this
// branch shows no list.
if (_existe) { 
// a row with key 0 must not stay in the table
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
_cursor.setPosition((int) (0));
// Task 4 found the typed key already in use, so it reports this and shows that existing row
// instead of inserting.
if (mostCurrent._main._taskid==4) { 
_nuevono();
mostCurrent._edi[(int) (0)].setEnabled(Common.False);
Common.Msgbox(BA.ObjectToCharSequence("Atención: La clave "+BA.NumberToString(_codigo)+" ya existe en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 };
_rellena(_cursor,Common.True);
 break; }
case 4: {
_cursor.setPosition((int) (0));
// The single row holds the highest key, so the new row takes the next one: a highest Clave of 7
// gives _codigo 8, which _inse_registro then inserts.
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Clave")))+1.0);
_inse_registro();
 break; }
case 5: {
_leelista();
 break; }
}
;
 };
// The cursor is closed for both empty and non-empty results, after any rows have been copied out.
_cursor.Close();
 };
return "";
}
/**
 * Shows the error and finishes the activity in every case. A "no such table:" error gets its own
 * message, with a table name of 8 characters taken from 16 characters past the match position.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _a = 0;
String _tab = "";
_a = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
if (_a>0) { 
_a = _a+16;
_tab = mostCurrent._s._mid(mostCurrent.activityBA,_error,_a,(int) (8));
Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tab+", "+mostCurrent._main._nprogram+" no puede continuar."+BA.ObjectToString(Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Raises activity_keypress either from a handler post (run) or directly. A true or null result
 * consumes the key. A false result on the back key finishes the activity, and any other key falls
 * through as unhandled.
 */
private class HandleKeyDelayed implements Runnable {
int keyCode;
public void run() {
runDirectly(keyCode);
}	
public boolean runDirectly(int keyCode) {
Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
}
