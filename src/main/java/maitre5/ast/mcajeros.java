/*
 * Maintains the records of table main._gsnt + "Ve01", one staff member per row, on a screen titled
 * "Camareros". Each record holds a name, a PIN or hardware key, a security level, a price level,
 * an image or colour and nine permission flags. The Android lifecycle part creates the shared BA
 * runtime and waits until the root layout has a size. It then raises "globals" and
 * "activity_create", which build three expandable panels: data fields, permission switches and the
 * record list. All database work runs asynchronously through main._sql1. Each request stores a
 * task number in main._taskid, and the two SQL1 completion handlers branch on that number to
 * decide the next step. The static key, list cache and mode flags are shared by every handler, so
 * each handler reads the state left by the previous one.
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
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import njdude.charcounter.sample.charcounter;

public class mcajeros extends Activity implements B4AActivity{
	/**
	 * The visible instance. It is set in onCreate and onResume and cleared in onPause, and every
	 * static handler below reaches its views through it, so a handler that runs while the activity
	 * is paused sees null.
	 */
	public static mcajeros mostCurrent;
	/**
	 * Becomes true once WaitForLayout has run the setup for the current creation; onCreate resets
	 * it so each new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is passed on as the
	 * first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime created by the first onCreate; later instances reuse it for event
	 * dispatch and hooks.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * The last instance that paused without finishing; the next onCreate finishes it if it is
     * still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Lazily cached answer to whether activity_keypress exists, so the lookup runs once per
     * instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * Two-second timer that masks the PIN field again after a long press has shown it.
	 */
	public static Timer _timeout = null;
/**
 * Timer that polls the key reader every 500 ms while field 2 has focus in key-reader mode.
 */
public static Timer _lectorllave = null;
/**
 * Highlighted list row, or -1 for none; it also indexes _orden, because the list is built without
 * gaps (see _listascrollview).
 */
public static int _selectedrow = 0;
/**
 * Keys of up to 100 records in key order, filled by the task-1 list query; a 0 marks the end of
 * the used entries.
 */
public static int[] _orden = null;
/**
 * Names parallel to _orden.
 */
public static String[] _nombre = null;
/**
 * Key of each visible list row, indexed by the row's tag.
 */
public static int[] _orlista = null;
/**
 * Key of the record being shown or edited; 0 means none, which several paths turn into "take the
 * first list entry".
 */
public static int _codigo = 0;
/**
 * Key just deleted; it is non-zero only between the DELETE and the list rebuild, so the rebuild
 * reselects _posbor.
 */
public static int _codbor = 0;
/**
 * Screen title, read back after it is set and used inside messages.
 */
public static String _nopro = "";
/**
 * Number of list entries loaded; 0 means the table is empty, which turns off delete, search and
 * navigation.
 */
public static int _nreg = 0;
/**
 * True while a new record is being entered; list and navigation clicks are ignored meanwhile.
 */
public static boolean _nuevo = false;
/**
 * List position to show after a delete.
 */
public static int _posbor = 0;
/**
 * Tag of the field whose text is shown in clear until _timeout fires.
 */
public static int _obj = 0;
/**
 * True in search mode, where only the name field is enabled.
 */
public static boolean _buscando = false;
/**
 * Column list used by every SELECT and as the INSERT column list, so its order must match the
 * VALUES built in _inse_registro.
 */
public static String _items = "";
/**
 * Index of the last expandable panel, the list; _activity_create sets it to 2.
 */
public static int _ultpnls = 0;
/**
 * Set after any successful write; leaving the screen afterwards exits the whole application.
 */
public static boolean _cambiaalgo = false;
public Common __c = null;
public StdActionBar _toolbar = null;
public expandablepanel[] _exppnls = null;
public PanelWrapper[] _pnls = null;
public LabelWrapper[] _titu = null;
public HorizontalScrollViewWrapper _sv = null;
public ScrollViewWrapper _scvlista = null;
public PanelWrapper _panel0 = null;
public LabelWrapper[] _lbl = null;
public EditTextWrapper[] _edi = null;
public charcounter[] _ascending = null;
public switchview[] _swi = null;
public ImageViewWrapper[] _nav = null;
public slspinner _spi = null;
public ImageViewWrapper _imageview1 = null;
public LabelWrapper _teximage = null;
/**
 * Header and default preview gradient built from main's colour fields.
 */
public GradientDrawable _ne = null;
/**
 * Fully transparent gradient used to remove a list row's highlight.
 */
public GradientDrawable _tr = null;
/**
 * Gradient that marks the selected list row.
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
 * Calls main's initializeProcessGlobals by reflection, using the package name; any failure is
 * rethrown as an unchecked exception.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
       }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The first creation in the process builds the shared runtime and loads the event subs of
        // this class; later creations instead finish a still-living paused instance.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.mcajeros");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
			Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mcajeros).");
                p.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(1024, 1024);
        mostCurrent = this;
        // Cleared until afterFirstLayout creates the activity-level runtime for this instance.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The 5 ms layout poll is posted here only when startFromActivity returns true;
        // waitForLayout is also handed to that call.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once the root layout has a size; an instance that has been replaced in the meantime
     * does nothing.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.mcajeros");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views of this instance.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.mcajeros", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Order matters: process globals first, then _globals allocates the view wrappers, then
        // activity_create uses them, then the resume event follows.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (mcajeros) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity or finished this one; if so, the
		// resume below is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mcajeros) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11, so it is reached through reflection and a
        // failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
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
            // Enables the action bar home button only when the program handles
            // activity_actionbarhomeclick.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu building completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		// Each item's click raises "<eventName>_click" in lower case; all five items here use the
		// event name "Menu", so every one of them reaches _menu_click.
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (Build.VERSION.SDK_INT >= 11) {
				try {
                    // Only items with addToBar set are passed to setShowAsAction, through
                    // reflection.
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
	 * Keeps the lowercased event name; the item title becomes the event sender, and _menu_click
	 * uses it to pick the action.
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
    public static Class<?> getObject() {
		return mcajeros.class;
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
                BA.handler.post(hk);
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
		 * A null or true result from activity_keypress means the key was consumed; a false result
		 * on Back finishes the activity here.
		 */
		public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
        }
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
        // Returns early when setup never completed, because _activity is still null.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (mcajeros) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause is raised only while this instance is still the current one.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only a pause that does not finish is remembered, so that onCreate can finish this
        // instance if a new one appears.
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted from onResume. It raises activity_resume only if the activity it was made for is
     * still current when it runs, so a quick pause in between suppresses the event.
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
            BA.LogInfo("** Activity (mcajeros) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		// Lets the runtime route the result to whatever started the other activity; the hook then
		// receives only the two codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises "globals", which reaches _globals and allocates fresh wrappers for this instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult event per permission; a grant result of 0 is
        // reported as true.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    // Waits until the root layout has been measured before running the activity setup.
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops when setup has already run or no instance is current.
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            // A width of 0 means the layout has not been measured yet; it polls again after 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Fixes the layout parameters to the measured size before the activity setup runs.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

/**
 * Builds the whole screen: gradients from main's colours, the disabled 2 s timer, background,
 * toolbar and five Menu items, a scroll view the size of the screen, then three stacked expandable
 * panels. It relies on the wrappers that _globals has already allocated. It ends by starting the
 * asynchronous list load, whose completion shows the first record.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _builder = new XmlLayoutBuilder();
BitmapDrawable _folder = new BitmapDrawable();
mostCurrent._ime1.Initialize("IME1");
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.ARGB(255,mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.Transparent,Colors.Transparent});
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
_nreg = 0;
// Initialized here but left disabled; _lbl_longclick enables it.
_timeout.Initialize(processBA,"TimeOut",2000L);
_timeout.setEnabled(false);
mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Camareros"));
_nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y cajeros"));
_folder.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_plus_one_white_24dp")));
// All five items raise Menu_click, and _menu_click matches them by title text, so a title changed
// here must also change there.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_folder.getBitmap(),true);
_folder.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"),"Menu",_folder.getBitmap(),true);
_folder.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_search_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Buscar"),"Menu",_folder.getBitmap(),true);
_folder.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_folder.getBitmap(),true);
_folder.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_folder.getBitmap(),true);
mostCurrent._sv.Initialize(mostCurrent.activityBA,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),"sv");
mostCurrent._activity.AddView(mostCurrent._sv.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
mostCurrent._sv.setColor(Colors.Transparent);
mostCurrent._imageview1.Initialize(mostCurrent.activityBA,"imView");
mostCurrent._imageview1.setGravity(Gravity.FILL);
mostCurrent._teximage.Initialize(mostCurrent.activityBA,"imView");
// This column order fixes the order of the VALUES in _inse_registro and the names read in
// _rellena.
_items = "Cajero,Nombre,PPaso,Seguridad,TiPrecio,Imagen,PermisoZ,NoPagos,NoImprime,PermisoDev,CajNoDescu,CambioPre,CobroCre,NoCobrar,AbreCajon,Llave";
_ultpnls = 2;
int _limit = _ultpnls;
int _tp = 0;
// Runs for panels 0, 1 and 2 (the bound is inclusive). Each panel is 92% of the screen high and
// starts 91% below the previous one, so the tops are 0, 91% and 182% until the first collapse
// restacks them.
for (int i = 0; i <= _limit; i++) {
mostCurrent._exppnls[i]._initialize(mostCurrent.activityBA,"expPnls","mCajeros");
mostCurrent._pnls[i] = mostCurrent._exppnls[i]._aspanel();
mostCurrent._sv.getPanel().AddView(mostCurrent._pnls[i].getObject(),0,_tp,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(92.0F,mostCurrent.activityBA));
_tp = Common.PerYToCurrent(90.0F,mostCurrent.activityBA)+_tp+Common.PerYToCurrent(1.0F,mostCurrent.activityBA);
mostCurrent._pnls[i].setColor(Colors.Transparent);
mostCurrent._titu[i].Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu[i].setTag(i);
mostCurrent._titu[i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
// The font from main._mifuente replaces the bold default set on the line before.
mostCurrent._titu[i].setTypeface(mostCurrent._main._mifuente.getObject());
mostCurrent._titu[i].setColor(Colors.ARGB(255,mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._titu[i].setTextColor(Colors.ARGB(255,mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._titu[i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._titu[i].setGravity(Gravity.CENTER_VERTICAL);
mostCurrent._titu[i].setBackground(mostCurrent._ne.getObject());
mostCurrent._pnls[i].AddView(mostCurrent._titu[i].getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
// Only the first panel header gets the previous button (tag 0) and the next button (tag 1), each
// 8% wide at the right edge.
if (i==0) {
mostCurrent._nav[0].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[0].setTag(0);
_folder.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_skip_previous_white_24dp")));
_folder.setGravity(Gravity.CENTER);
mostCurrent._nav[0].SetBackgroundImageNew(_folder.getBitmap());
mostCurrent._pnls[i].AddView(mostCurrent._nav[0].getObject(),Common.PerXToCurrent(84.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(8.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
mostCurrent._nav[1].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[1].setTag(1);
_folder.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_skip_next_white_24dp")));
_folder.setGravity(Gravity.CENTER);
mostCurrent._nav[1].SetBackgroundImageNew(_folder.getBitmap());
mostCurrent._pnls[i].AddView(mostCurrent._nav[1].getObject(),Common.PerXToCurrent(92.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(8.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
}
// Fills the panel before it collapses. The minimum height of 8% equals the header height, so a
// collapsed panel shows only its header.
_rellenapanel(i);
mostCurrent._exppnls[i]._setspeed(5L,15);
mostCurrent._exppnls[i]._maxheight = Common.PerYToCurrent(92.0F,mostCurrent.activityBA);
mostCurrent._exppnls[i]._minheight = Common.PerYToCurrent(8.0F,mostCurrent.activityBA);
// The tag lets _exppnls_click tell which panel was clicked.
mostCurrent._exppnls[i]._tag = i;
mostCurrent._exppnls[i]._collapse();
}
// Clears any pending image choice so that _activity_resume does not apply a stale value.
mostCurrent._main._selima = "";
_leelista();
return "";
}
/**
 * Back leaves directly unless a new record is in progress, in which case it asks first. Other keys
 * get 0, which is never positive, so nothing happens. On confirmation the screen exits the whole
 * application with a restart notice if anything was saved, and otherwise finishes. It returns true
 * (consumed) only for a Back that was declined. "Finalizar" calls it too.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
int _res1;
if (_keycode==KeyCodes.KEYCODE_BACK) {
if (!_nuevo) {
_res1 = DialogResponse.POSITIVE;}
else {
_res1 = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea abandonar la creaci\u00f3n del nuevo registro?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[3]),mostCurrent._main._ximes[4],"",mostCurrent._main._ximes[5],(Bitmap)(Common.Null),mostCurrent.activityBA);
}
}else {
_res1 = 0;
}
if (_res1==DialogResponse.POSITIVE) {
if (_cambiaalgo) {
Common.Msgbox(BA.ObjectToCharSequence("Para hacer efectivo los cambios es necesario reiniciar la aplicaci\u00f3n..."),BA.ObjectToCharSequence(mostCurrent._main._ximes[3]),mostCurrent.activityBA);
Common.ExitApplication();
}
mostCurrent._activity.Finish();
}
return _keycode==KeyCodes.KEYCODE_BACK && _res1!=DialogResponse.POSITIVE;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Stops key polling so the timer does not tick while the screen is paused.
_lectorllave.setEnabled(false);
return "";
}
public static String  _activity_resume() throws Exception{
// A non-empty main._selima is taken as the new image value. It is copied into hidden field 5 and
// previewed, and for an existing record it is saved at once through _modi_registro; a new record
// saves it with the insert.
if (!mostCurrent._main._selima.equals("")) {
mostCurrent._edi[5].setText(BA.ObjectToCharSequence(mostCurrent._main._selima));
_ponimagen();
if (!_nuevo) {
_modi_registro();}
}
mostCurrent._main._selima = "";
return "";
}
/**
 * Finds the list position of the key to delete and keeps the entry before it, or 0, as the row to
 * show next. Example: deleting the key at index 3 gives _posbor 2, and deleting index 0 gives 0.
 * All 100 entries are scanned, so the last match wins.
 */
public static String  _borr_registro() throws Exception{
for (int _i = 0; _i <= 99; _i++) {
if (_orden[_i]==_codigo) {
if (_i==0) {
_posbor = 0;
}else {
_posbor = _i-1;
}
}
}
// A non-zero _codbor tells the list rebuild that a delete is pending.
_codbor = _codigo;
// Runs as write task 1; on success _sql1_nonquerycomplete reloads the list.
_executeremotenonquery("DELETE From "+mostCurrent._main._gsnt+"Ve01 Where Cajero = "+BA.NumberToString(_codigo),1);
return "";
}
/**
 * _tar becomes main._taskid and decides how the result is handled. _tipo selects the query: 0 for
 * the exact key, 1 for names containing the text of field 1, 2 for the next higher key, 3 for the
 * next lower key. The completion handler uses only row 0 of the result. Any other _tipo leaves _sn
 * empty.
 */
public static String  _busc_registro(int _tar,int _tipo) throws Exception{
String _sn = "";
switch (_tipo) {
case 0: {
_sn = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ve01 Where Cajero = "+BA.NumberToString(_codigo);
break; }
case 1: {
// Single quotes in the typed name are doubled so they stay inside the SQL literal.
_sn = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ve01 Where Nombre Like '%"+mostCurrent._edi[1].getText().replace("'","''")+"%'";
break; }
case 2: {
_sn = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ve01 Where Cajero > "+BA.NumberToString(_codigo)+" Order by Cajero";
break; }
case 3: {
_sn = "SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ve01 Where Cajero < "+BA.NumberToString(_codigo)+" Order by Cajero Desc";
break; }
default:
break;
}
// Enables again the fields that search mode disabled.
mostCurrent._edi[2].setEnabled(true);
mostCurrent._edi[3].setEnabled(true);
mostCurrent._edi[4].setEnabled(true);
_executeremotequery(_sn,_tar);
return "";
}
public static String  _clearscrollview(ScrollViewWrapper _svw) throws Exception{
// Removes views from last to first so the remaining indices stay valid.
for (int _i = _svw.getPanel().getNumberOfViews()-1; _i >= 0; _i--) {
_svw.getPanel().GetView(_i).RemoveView();
}
return "";
}
/**
 * Polls the reader through main._nativeme "leeLlave". The specific unavailable text stops the
 * polling, and a 16-character reading is shortened with _s._mid from 3 for 12. A 12-character
 * reading that differs from field 2, ignoring case, is written there in upper case and focus moves
 * to the security field. Writing only on a change keeps the field from being reset every 500 ms.
 */
public static String  _contllave_tick() throws Exception{
String _llave = BA.ObjectToString(mostCurrent._main._nativeme.RunMethod("leeLlave",(Object[])(Common.Null)));
if (_llave.equals("Dallas no disponible")) {
_lectorllave.setEnabled(false);
}else {
if (_llave.length()==16) {
_llave = mostCurrent._s._mid(mostCurrent.activityBA,_llave,3,12);
}
if (_llave.length()==12 && !_llave.trim().toUpperCase().equals(mostCurrent._edi[2].getText().toUpperCase())) {
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(_llave.trim().toUpperCase()));
mostCurrent._edi[3].RequestFocus();
}
}
return "";
}
public static String  _crea_registro() throws Exception{
// Takes the key from hidden field 0. A non-zero key is first looked up as task 4, which inserts
// when no row is found. Key 0 instead asks for the highest key as task 5, so the insert uses the
// next number.
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText()));
if (_codigo!=0) {
_busc_registro(4,0);
}else {
_executeremotequery("SELECT Cajero FROM "+mostCurrent._main._gsnt+"Ve01 Order by Cajero desc Limit 1",5);
}
return "";
}
public static String  _edi_enterpressed() throws Exception{
EditTextWrapper _edi = new EditTextWrapper();
_edi.setObject((EditText)(Common.Sender(mostCurrent.activityBA)));
// Enter in the name field (tag 1) during a search with text runs the name search as task 2.
if (_edi.getTag().equals(1) && _buscando && mostCurrent._edi[1].getText().length()!=0) {
_buscando = false;
_busc_registro(2,1);
}
return "";
}
public static String  _edi_focuschanged(boolean _hasfocus) throws Exception{
EditTextWrapper _edi = new EditTextWrapper();
// Applies only in key-reader mode and only to field 2: gaining focus hides the keyboard and starts
// polling every 500 ms, and losing focus stops it.
if (mostCurrent._main._haydallas) {
_edi.setObject((EditText)(Common.Sender(mostCurrent.activityBA)));
if ((int) BA.ObjectToNumber(_edi.getTag())==2) {
if (_hasfocus) {
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_lectorllave.Initialize(processBA,"contLlave",500L);
_lectorllave.setEnabled(true);
}else {
_lectorllave.setEnabled(false);
}
}
}
return "";
}
/**
 * Only tags 1 to 3 have character counters; other fields are ignored.
 */
public static String  _edi_textchanged(String _oldtext,String _newtext) throws Exception{
EditTextWrapper _edi = new EditTextWrapper();
_edi.setObject((EditText)(Common.Sender(mostCurrent.activityBA)));
int _tag = (int) BA.ObjectToNumber(_edi.getTag());
switch (_tag) {
case 1:
case 2:
case 3: {
mostCurrent._ascending[_tag]._update(_oldtext,_newtext);
break; }
default:
break;
}
return "";
}
/**
 * Stores the task number where the completion handler reads it, queues the statement with an empty
 * argument list and runs it as a batch that completes as SQL1 NonQueryComplete. Because the id is
 * shared, a completion reads whatever id the latest request stored.
 */
public static String  _executeremotenonquery(String _cadena,int _tarea) throws Exception{
mostCurrent._main._taskid = _tarea;
mostCurrent._main._sql1.AddNonQueryToBatch(_cadena,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List)(Common.Null)));
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Same for queries; the completion arrives at _sql1_querycomplete with a cursor.
 */
public static String  _executeremotequery(String _cadena,int _tarea) throws Exception{
mostCurrent._main._taskid = _tarea;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_cadena,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List)(Common.Null)));
return "";
}
public static String  _exppnls_click(expandablepanel _si) throws Exception{
new expandablepanel();
expandablepanel _ep = (expandablepanel)(Common.Sender(mostCurrent.activityBA));
// Clicking the list panel (tag _ultpnls) collapses the permission panel and opens the list if it
// is closed, so the list always ends open. Any other panel toggles, and toggling panel 1 also
// opens the list if it is closed.
if (_ep._tag==_ultpnls) {
if (!mostCurrent._exppnls[_ultpnls]._isexpanded()) {
mostCurrent._exppnls[_ultpnls-1]._collapse();
mostCurrent._exppnls[_ultpnls]._expand();
}else {
mostCurrent._exppnls[_ultpnls-1]._collapse();
}
}else {
_si._toggleheight();
if (_ep._tag==_ultpnls-1 && !mostCurrent._exppnls[_ultpnls]._isexpanded()) {
mostCurrent._exppnls[_ultpnls]._expand();
}
}
return "";
}
public static String  _exppnls_resize(expandablepanel _si) throws Exception{
// Restacks the panels: the bound of length minus 2 covers the pairs (0,1) and (1,2), and each top
// is the previous top plus its height plus 1% of the screen height. Example: panel 0 collapsed to
// 8% puts panel 1 at 9%, and a full 92% panel 1 puts panel 2 at 102%. The content height ends at
// the bottom of the last panel.
int _limit = mostCurrent._pnls.length-1-1;
for (int _i = 0; _i <= _limit; _i++) {
mostCurrent._pnls[_i+1].setTop(mostCurrent._pnls[_i].getTop()+mostCurrent._pnls[_i].getHeight()+Common.PerYToCurrent(1.0F,mostCurrent.activityBA));
}
mostCurrent._sv.getPanel().setHeight(mostCurrent._pnls[mostCurrent._pnls.length-1].getTop()+mostCurrent._pnls[mostCurrent._pnls.length-1].getHeight());
return "";
}
/**
 * Row i is the i-th child of _panel0 because _listascrollview adds rows in order; an index beyond
 * the number of rows fails.
 */
public static PanelWrapper  _getview(int _i) throws Exception{
PanelWrapper _pan = new PanelWrapper();
_pan.setObject((ViewGroup)(mostCurrent._panel0.GetView(_i).getObject()));
return _pan;
}
/**
 * Allocates fresh wrappers and resets the state each time the activity is created. Arrays of 16
 * cover the indices 0 to 14 used by fields and switches, 100 entries bound the list cache, and the
 * 4 counters serve tags 1 to 3.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
mostCurrent._exppnls = new expandablepanel[3];
{
int d0 = mostCurrent._exppnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._exppnls[i0] = new expandablepanel();
}
}
mostCurrent._pnls = new PanelWrapper[3];
{
int d0 = mostCurrent._pnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pnls[i0] = new PanelWrapper();
}
}
mostCurrent._titu = new LabelWrapper[3];
{
int d0 = mostCurrent._titu.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._titu[i0] = new LabelWrapper();
}
}
mostCurrent._sv = new HorizontalScrollViewWrapper();
mostCurrent._scvlista = new ScrollViewWrapper();
_selectedrow = 0;
_orden = new int[100];
_nombre = new String[100];
// Filled with empty strings so unused names are never null.
Arrays.fill(_nombre,"");
_orlista = new int[100];
mostCurrent._panel0 = new PanelWrapper();
_codigo = 0;
_codbor = 0;
_nopro = "";
mostCurrent._lbl = new LabelWrapper[16];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new LabelWrapper();
}
}
mostCurrent._edi = new EditTextWrapper[16];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new EditTextWrapper();
}
}
mostCurrent._ascending = new charcounter[4];
{
int d0 = mostCurrent._ascending.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._ascending[i0] = new charcounter();
}
}
mostCurrent._swi = new switchview[16];
{
int d0 = mostCurrent._swi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._swi[i0] = new switchview();
}
}
mostCurrent._nav = new ImageViewWrapper[2];
{
int d0 = mostCurrent._nav.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._nav[i0] = new ImageViewWrapper();
}
}
mostCurrent._spi = new slspinner();
mostCurrent._imageview1 = new ImageViewWrapper();
mostCurrent._teximage = new LabelWrapper();
_nreg = 0;
_nuevo = false;
_posbor = 0;
_obj = 0;
_buscando = false;
_items = "";
_ultpnls = 0;
mostCurrent._ne = new GradientDrawable();
mostCurrent._tr = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
_cambiaalgo = false;
mostCurrent._ime1 = new IME();
return "";
}
public static String  _imview_click() throws Exception{
// Outside search mode, prepares main's selection fields and opens SelColorImagen. A "(C)" value
// gives its colour components from _s._mid at 7, 10 and 13 with length 3 and its flag at 16; any
// other value gives main's _lr1, _lg1 and _lb1 and flag 0. The current name becomes the title.
if (!_buscando) {
mostCurrent._main._alesel = false;
mostCurrent._main._titsel = mostCurrent._edi[1].getText();
if (mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[5].getText(),3L).equals("(C)")) {
mostCurrent._main._pr1 = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[5].getText(),7,3)));
mostCurrent._main._pg1 = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[5].getText(),10,3)));
mostCurrent._main._pb1 = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[5].getText(),13,3)));
// A 15-character colour value gets a "0" appended so a character exists at position 16.
if (mostCurrent._edi[5].getText().length()==15) {
mostCurrent._edi[5].setText(BA.ObjectToCharSequence(mostCurrent._edi[5].getText()+"0"));}
mostCurrent._main._psoli = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[5].getText(),16,1)));
}else {
mostCurrent._main._pr1 = mostCurrent._main._lr1;
mostCurrent._main._pg1 = mostCurrent._main._lg1;
mostCurrent._main._pb1 = mostCurrent._main._lb1;
mostCurrent._main._psoli = 0;
}
Common.StartActivity(processBA,"SelColorImagen");
}
return "";
}
public static String  _inse_registro() throws Exception{
// Entries 0 to 5 stay 0; entries 6 to 14 mirror the switches.
int[] _sw = new int[15];
mostCurrent._edi[0].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_codigo,1,0,0,false)));
// A key of 0 means no key could be chosen, so new record entry starts again instead.
if (_codigo!=0) {
for (int _i = 0; _i <= 14; _i++) {
_sw[_i] = 0;
}
// A security level outside 1 to 9 is stored as 9: "0" and "12" both become "9", while "5" is kept.
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[3].getText())>9) {
mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
}else if(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[3].getText())<1) {
mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
}
long _pp = 0L;
// In key-reader mode PPaso stays 0, and field 2 must be exactly 12 characters or is blanked before
// it becomes Llave. In PIN mode values below 1 or above 999999 become 0, the number goes to PPaso,
// and the field is cleared so Llave is stored empty.
if (mostCurrent._main._haydallas) {
if (mostCurrent._edi[2].getText().length()!=12) {
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));}
}else {
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[2].getText())<1) {
mostCurrent._edi[2].setText(BA.ObjectToCharSequence("0"));
}else if(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[2].getText())>999999) {
mostCurrent._edi[2].setText(BA.ObjectToCharSequence("0"));
}
_pp = (long) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[2].getText()));
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
}
for (int _i = 6; _i <= 14; _i++) {
if (mostCurrent._swi[_i]._getchecked()) {
_sw[_i] = 1;}
}
String _cas = "("+_items+")";
// Values follow the _items order, 16 in total: Cajero, Nombre, PPaso, Seguridad, TiPrecio, Imagen,
// nine flags, Llave. Nombre passes through _s._left with 30 and Llave with 20, and single quotes
// are doubled.
String _vas = "("+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText()))+",'"+mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[1].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,30),30L).trim().replace("'","''")+"',"+BA.NumberToString(_pp)+","+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[3].getText()))+","+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[4].getText()))+",'"+mostCurrent._edi[5].getText().trim().replace("'","''")+"'";
for (int _i = 6; _i <= 14; _i++) {
_vas = _vas+","+BA.NumberToString(_sw[_i]);
}
_vas = _vas+",'"+mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[2].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,20),20L).trim().replace("'","''")+"'";
_vas = _vas+");";
_cas = "INSERT INTO "+mostCurrent._main._gsnt+"Ve01 "+_cas+" VALUES "+_vas;
// Write task 2: on success the screen leaves new mode and reloads the list, and on failure it
// reports and shows the first cached record.
_executeremotenonquery(_cas,2);
}else {
_nuevo_click();
}
return "";
}
public static String  _lbl_longclick() throws Exception{
LabelWrapper _lbl = new LabelWrapper();
_lbl.setObject((TextView)(Common.Sender(mostCurrent.activityBA)));
// The label tag names the field whose clear text _timeout_tick will mask again.
_obj = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.ObjectToString(_lbl.getTag())));
// Long press on the PIN label briefly shows the PIN in clear text.
if (_obj==2) {
_timeout.setEnabled(true);
mostCurrent._edi[_obj].setPasswordMode(false);
}
return "";
}
/**
 * Clears the 100-entry cache and the count before the task-1 query, whose completion refills them
 * and rebuilds the list.
 */
public static String  _leelista() throws Exception{
for (int _i = 0; _i <= 99; _i++) {
_orden[_i] = 0;
_orlista[_i] = 0;
_nombre[_i] = "";
}
_nreg = 0;
_executeremotequery("SELECT "+_items+" FROM "+mostCurrent._main._gsnt+"Ve01 Order by Cajero",1);
return "";
}
/**
 * Rebuilds the rows from the cache and stops at the first 0 key or after 100 entries. Because it
 * stops at the first gap, _i always equals _count, so _selectedrow taken from _i is also a row
 * index. Rows are main._siphy times 5 dip high with a 1 dip gap, and one extra row of space closes
 * the list.
 */
public static String  _listascrollview() throws Exception{
_clearscrollview(mostCurrent._scvlista);
int _tp = 0;
int _pi = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(Colors.Transparent);
int _itemheight = (int) (mostCurrent._main._siphy*Common.DipToCurrent(5));
int _count = 0;
for (int _i = 0; _i <= 99 && _orden[_i]!=0; _i++) {
PanelWrapper _pnl = new PanelWrapper();
_pnl.Initialize(mostCurrent.activityBA,"ListaView");
_pnl.setTag(_count);
_pnl.setColor(Colors.Transparent);
mostCurrent._panel0.AddView(_pnl.getObject(),0,_tp,mostCurrent._scvlista.getWidth(),_itemheight);
LabelWrapper _lam = new LabelWrapper();
_lam.Initialize(mostCurrent.activityBA,"ListaView");
_lam.setTag(_count);
_lam.setTextColor(Colors.ARGB(255,mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lam.setText(BA.ObjectToCharSequence(_nombre[_i]));
_lam.setTextSize(_pi);
_lam.setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
_pnl.AddView(_lam.getObject(),Common.PerXToCurrent(2.0F,mostCurrent.activityBA)+0,0,Common.PerXToCurrent(83.0F,mostCurrent.activityBA),_itemheight);
_tp = _tp+_itemheight+Common.DipToCurrent(1);
_orlista[_count] = _orden[_i];
_count++;
if (_codigo==_orden[_i]) {
_selectedrow = _i;}
}
_tp = _tp+_itemheight+Common.DipToCurrent(1);
mostCurrent._panel0.setHeight(_tp);
// A selection past the last row is dropped, and after a delete the saved _posbor takes over. The
// chosen row, or row 0 when none is chosen, is highlighted and its key becomes _codigo. Example:
// with 4 rows and the entry at index 3 deleted, row 2 is highlighted.
if (_selectedrow+1>_count) {
_selectedrow = -1;}
if (_codbor!=0) {
_selectedrow = _posbor;}
if (_selectedrow>-1) {
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
_codigo = _orlista[_selectedrow];
}else {
_selectedrow = 0;
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
_codigo = _orlista[_selectedrow];
}
mostCurrent._scvlista.setVisible(true);
// The key field stays disabled once records exist.
if (_nreg>0) {
mostCurrent._edi[0].setEnabled(false);}
mostCurrent._exppnls[0]._expand();
return "";
}
public static String  _listaview_click() throws Exception{
// Ignored while a record is being created. The row tag indexes _orlista, the highlight moves, and
// the record loads as task 2.
if (!_nuevo) {
ConcreteViewWrapper _lw = new ConcreteViewWrapper();
_lw.setObject((View)(Common.Sender(mostCurrent.activityBA)));
int _i = (int) (BA.ObjectToNumber(_lw.getTag()));
_codigo = _orlista[_i];
if (_selectedrow>-1) {
_getview(_selectedrow).setBackground(mostCurrent._tr.getObject());
}
_selectedrow = _i;
_getview(_i).setBackground(mostCurrent._ve.getObject());
_busc_registro(2,0);
}
return "";
}
public static String  _listaview_longclick() throws Exception{
if (!_nuevo) {
_listaview_click();
mostCurrent._exppnls[0]._expand();
}
return "";
}
public static String  _menu_click() throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// The sender is the item title. The order of titles here differs from the creation order, so case
// 2 is "Eliminar" and case 3 is "Buscar".
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Agregar","Aceptar cambio","Eliminar","Buscar","Finalizar")) {
case 0: {
// Add during a search cancels the search and reloads the current record instead.
if (!_buscando) {
Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),true);
_nuevo_click();
}else {
_buscando = false;
_busc_registro(2,0);
}
break; }
case 1: {
if (!_buscando) {
if (mostCurrent._edi[1].getText().length()==0) {
Common.Msgbox(BA.ObjectToCharSequence("Indique un nombre para el nuevo registro"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
}else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),true);
// An existing record in a non-empty table is updated; a new record, or any entry into an empty
// table, is created.
if (!_nuevo && _nreg!=0) {
_modi_registro();
}else {
_crea_registro();
}
}
}else {
// In search mode, Accept runs the name search when a name is typed.
if (mostCurrent._edi[1].getText().length()!=0) {
_buscando = false;
_busc_registro(2,1);
}
}
break; }
case 2: {
// Does nothing on an empty table.
if (_nreg==0) {
break;}
if (_buscando) {
_buscando = false;
if (_codigo!=0) {
_busc_registro(2,0);}
}else {
// For an existing record it asks before deleting. During creation it drops new mode and reloads
// the current record. With key 0 outside creation it reloads, or starts a new entry when the table
// is empty.
if (!_nuevo && _codigo!=0) {
int _res = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea eliminar "+mostCurrent._edi[1].getText().toLowerCase().trim()+" de la tabla de "+_nopro.toLowerCase()+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[3]),mostCurrent._main._ximes[4],"",mostCurrent._main._ximes[5],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_res==DialogResponse.POSITIVE) {
_borr_registro();}
}else {
mostCurrent._edi[0].setEnabled(false);
if (!_nuevo) {
if (_nreg==0) {
_nuevo_click();
}else {
if (_codigo!=0) {
_busc_registro(2,0);}
}
}else {
_nuevono();
if (_codigo!=0) {
_busc_registro(2,0);}
}
}
}
break; }
case 3: {
// Search is unavailable with no records or during a search. _nuevo_click clears the fields, then
// _nuevono drops new mode, so Accept searches instead of creating.
if (_nreg==0 || _buscando) {
break;}
Common.ToastMessageShow(BA.ObjectToCharSequence("Buscar registro..."),true);
_nuevo_click();
mostCurrent._edi[0].setEnabled(false);
mostCurrent._edi[1].setEnabled(true);
mostCurrent._edi[2].setEnabled(false);
mostCurrent._edi[3].setEnabled(false);
mostCurrent._edi[4].setEnabled(false);
mostCurrent._edi[5].setEnabled(false);
_buscando = true;
_nuevono();
mostCurrent._edi[1].RequestFocus();
break; }
case 4: {
// "Finalizar" follows the Back path, including its confirmation and exit rules.
_activity_keypress(KeyCodes.KEYCODE_BACK);
break; }
default:
break;
}
return "";
}
/**
 * Builds the UPDATE for _codigo with the same clamping as the insert; the Cajero column itself is
 * never changed. Nothing is written when _codigo is 0, but the fields are enabled again either
 * way. Runs as write task 3.
 */
public static String  _modi_registro() throws Exception{
int[] _sw = new int[15];
for (int _i = 0; _i <= 14; _i++) {
_sw[_i] = 0;
}
for (int _i = 6; _i <= 14; _i++) {
if (mostCurrent._swi[_i]._getchecked()) {
_sw[_i] = 1;}
}
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[3].getText())>9) {
mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
}else if(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[3].getText())<1) {
mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
}
long _pp = 0L;
if (mostCurrent._main._haydallas) {
if (mostCurrent._edi[2].getText().length()!=12) {
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
// A key of the wrong length is blanked and the user is told.
Common.ToastMessageShow(BA.ObjectToCharSequence("La longitud de la llave dallas es distinta de 12 caracteres"),false);
}
}else {
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[2].getText())<1) {
mostCurrent._edi[2].setText(BA.ObjectToCharSequence("0"));
}else if(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[2].getText())>999999) {
mostCurrent._edi[2].setText(BA.ObjectToCharSequence("0"));
}
_pp = (long) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[2].getText()));
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
}
if (_codigo!=0) {
String _cas = "Nombre = '"+mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[1].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,30),30L).trim().replace("'","''")+"',PPaso = "+BA.NumberToString(_pp)+",Seguridad = "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[3].getText()))+",TiPrecio = "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[4].getText()))+",Imagen = '"+mostCurrent._edi[5].getText().trim().replace("'","''")+"'";
_cas = _cas+",PermisoZ = "+BA.NumberToString(_sw[6])+",NoPagos = "+BA.NumberToString(_sw[7])+",NoImprime = "+BA.NumberToString(_sw[8])+",PermisoDev = "+BA.NumberToString(_sw[9]);
_cas = _cas+",CajNoDescu = "+BA.NumberToString(_sw[10])+",CambioPre = "+BA.NumberToString(_sw[11])+",CobroCre = "+BA.NumberToString(_sw[12])+",NoCobrar = "+BA.NumberToString(_sw[13])+",AbreCajon = "+BA.NumberToString(_sw[14]);
_cas = _cas+",Llave = '"+mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[2].getText().trim()+mostCurrent._s._space(mostCurrent.activityBA,20),20L).trim().replace("'","''")+"'";
_cas = _cas+" Where Cajero = "+BA.NumberToString(_codigo);
_executeremotenonquery("UPDATE "+mostCurrent._main._gsnt+"Ve01 SET "+_cas,3);
}
mostCurrent._edi[0].setEnabled(false);
mostCurrent._edi[1].setEnabled(true);
mostCurrent._edi[2].setEnabled(true);
mostCurrent._edi[3].setEnabled(true);
mostCurrent._edi[4].setEnabled(true);
mostCurrent._edi[5].setEnabled(true);
return "";
}
public static String  _nav_click() throws Exception{
// Works only when records exist and no record is being created. Tag 0 fetches the next lower key
// (type 3) and tag 1 the next higher key (type 2), both as task 6. When no further record exists,
// the empty result reloads the current one.
if (_nreg!=0 && !_nuevo) {
ConcreteViewWrapper _cw = new ConcreteViewWrapper();
_cw.setObject((View)(Common.Sender(mostCurrent.activityBA)));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(_cw.getTag(),0,1)) {
case 0: {
_busc_registro(6,3);
break; }
case 1: {
_busc_registro(6,2);
break; }
default:
break;
}
}
return "";
}
/**
 * Enters new mode: marks the name label, clears the fields with security level 9 as default, turns
 * the switches off, shows the default preview, enables the key field and spinner and opens the
 * data panel.
 */
public static String  _nuevo_click() throws Exception{
_nuevo = true;
mostCurrent._lbl[1].setText(BA.ObjectToCharSequence("\u00a1\u00a1NUEVO!!   Nombre:"));
mostCurrent._lbl[1].setTextColor(Colors.ARGB(255,mostCurrent._main._ar1,mostCurrent._main._ag1,mostCurrent._main._ab1));
mostCurrent._edi[0].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[1].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
mostCurrent._edi[4].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[5].setText(BA.ObjectToCharSequence(""));
for (int _i = 6; _i <= 14; _i++) {
mostCurrent._swi[_i]._setchecked(false);
}
mostCurrent._imageview1.setBackground(mostCurrent._ne.getObject());
mostCurrent._teximage.setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[0].setEnabled(_nuevo);
mostCurrent._edi[1].RequestFocus();
mostCurrent._exppnls[0]._expand();
mostCurrent._spi._setenabled(_nuevo);
return "";
}
/**
 * Leaves new mode and restores the label; the field contents stay as they are.
 */
public static String  _nuevono() throws Exception{
mostCurrent._lbl[1].setText(BA.ObjectToCharSequence("Nombre:"));
mostCurrent._lbl[1].setTextColor(Colors.ARGB(255,mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_nuevo = false;
return "";
}
/**
 * Redraws the preview from hidden field 5; the default gradient is used when the field is empty or
 * gets cleared here.
 */
public static String  _ponimagen() throws Exception{
int[] _rgb = new int[3];
GradientDrawable _cd = new GradientDrawable();
_cd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.ARGB(255,mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),Colors.ARGB(255,mostCurrent._main._sr1,mostCurrent._main._sg1,mostCurrent._main._sb1)});
boolean _hayimagen = false;
// The image field holds either "(C)" followed by an RGB colour, or "(I)" followed by "folder|file".
if (mostCurrent._s._len(mostCurrent.activityBA,mostCurrent._edi[5].getText().trim())!=0L) {
switch (BA.switchObjectToInt(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._edi[5].getText(),3L),"(C)","(I)")) {
case 0: {
// Pads a 15-character colour value so the flag read at position 16 exists.
if (mostCurrent._edi[5].getText().length()==15) {
mostCurrent._edi[5].setText(BA.ObjectToCharSequence(mostCurrent._edi[5].getText()+"0"));}
_rgb[0] = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[5].getText(),7,3)));
_rgb[1] = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[5].getText(),10,3)));
_rgb[2] = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[5].getText(),13,3)));
// Flag 0 gives a gradient from the colour to black; any other flag gives a solid colour.
if ((int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[5].getText(),16,1)))==0) {
_cd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(_rgb[0],_rgb[1],_rgb[2]),Colors.RGB(0,0,0)});
}else {
_cd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(_rgb[0],_rgb[1],_rgb[2]),Colors.RGB(_rgb[0],_rgb[1],_rgb[2])});
}
mostCurrent._imageview1.setBackground(_cd.getObject());
_hayimagen = false;
break; }
case 1: {
_hayimagen = true;
// Example: with the bar at zero-based index 8, the folder call takes 5 characters from position 4,
// and the file call starts at 10 and asks for the length minus 9.
int _sy = mostCurrent._edi[5].getText().indexOf("|");
if (_sy!=-1) {
String _da = mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[5].getText(),4,_sy-3);
String _fi = mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._edi[5].getText(),_sy+2,mostCurrent._edi[5].getText().length()-(_sy+1));
if (File.Exists(_da,_fi)) {
mostCurrent._imageview1.SetBackgroundImageNew(Common.LoadBitmap(_da,_fi).getObject());
mostCurrent._imageview1.setGravity(Gravity.FILL);
}else if (_da.toLowerCase().indexOf("ast/files/platos")!=-1) {
String _nodi = File.getDirDefaultExternal()+"/Platos";
if (File.Exists(_nodi,_fi)) {
mostCurrent._imageview1.SetBackgroundImageNew(Common.LoadBitmap(_nodi,_fi).getObject());
mostCurrent._imageview1.setGravity(Gravity.FILL);
}else {
Common.ToastMessageShow(BA.ObjectToCharSequence("No encontrada la imagen "+_fi),true);
mostCurrent._edi[5].setText(BA.ObjectToCharSequence(""));
}
}
}else {
mostCurrent._edi[5].setText(BA.ObjectToCharSequence(""));
}
break; }
// Any other prefix discards the value.
default: {
mostCurrent._edi[5].setText(BA.ObjectToCharSequence(""));
_hayimagen = false;
break; }
}
}
if (mostCurrent._edi[5].getText().trim().equals("")) {
mostCurrent._imageview1.setBackground(_cd.getObject());}
// The caption shows the name and is hidden when an image file is used, so it does not cover the
// image.
mostCurrent._teximage.setText(BA.ObjectToCharSequence(mostCurrent._edi[1].getText()));
if (_hayimagen) {
mostCurrent._teximage.setVisible(false);}
else {
mostCurrent._teximage.setVisible(true);}
return "";
}
/**
 * Creates label _indice, right-aligned and tagged with its index, and its editor. Indices 0 to 3
 * and 5 get edit boxes, 4 gets a hidden edit box plus the spinner, and 6 and above get switches.
 * Index 0 is hidden.
 */
public static String  _preparalabel(int _indice) throws Exception{
mostCurrent._lbl[_indice].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_indice].setTypeface(TypefaceWrapper.DEFAULT);
mostCurrent._lbl[_indice].setColor(Colors.Transparent);
mostCurrent._lbl[_indice].setTextColor(Colors.ARGB(255,mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[_indice].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lbl[_indice].setGravity(Gravity.CENTER_VERTICAL+Gravity.RIGHT);
mostCurrent._lbl[_indice].setTag(_indice);
switch (_indice) {
case 0:
case 1:
case 2:
case 3:
case 5: {
mostCurrent._edi[_indice].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_indice].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._edi[_indice].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._edi[_indice].setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
mostCurrent._edi[_indice].setTextColor(Colors.ARGB(255,mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._edi[_indice].setTag(_indice);
break; }
case 4: {
mostCurrent._edi[_indice].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_indice].setTag(_indice);
// The spinner stands in for hidden field 4; _spi_itemclick writes the chosen position back into
// it.
mostCurrent._spi._initialize(mostCurrent.activityBA,getObject(),"Spi");
mostCurrent._edi[_indice].setVisible(false);
break; }
default: {
mostCurrent._swi[_indice]._initialize(mostCurrent.activityBA,getObject(),"swi");
break; }
}
if (_indice==0) {
mostCurrent._lbl[_indice].setVisible(false);
mostCurrent._edi[_indice].setVisible(false);
}
return "";
}
public static String  _process_globals() throws Exception{
// Created once per process; _activity_create and _edi_focuschanged give them their events and
// intervals.
_timeout = new Timer();
_lectorllave = new Timer();
return "";
}
/**
 * Loads the current cursor row into the fields. With _ll true it also moves the list highlight to
 * the row whose key matches; if none matches, _selectedrow stays as it was. It ends by redrawing
 * the preview.
 */
public static String  _rellena(SQL.CursorWrapper _acc,boolean _ll) throws Exception{
// All switches are cleared first so that only columns with non-zero values turn them on.
for (int _i = 6; _i <= 14; _i++) {
mostCurrent._swi[_i]._setchecked(false);
}
mostCurrent._edi[0].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_acc.GetInt("Cajero"),1,0,0,false)));
mostCurrent._edi[1].setText(BA.ObjectToCharSequence(mostCurrent._s._left(mostCurrent.activityBA,_acc.GetString("Nombre")+mostCurrent._s._space(mostCurrent.activityBA,30),30L).trim()));
if (mostCurrent._main._haydallas) {
// A null key or the literal text "null" shows as empty.
String _llave = _acc.GetString("Llave");
if (_llave==null) {
_llave = "";}
if (_llave.length()!=0 && !_llave.toLowerCase().equals("null")) {
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(_llave));
}else {
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
}
}else {
// A PIN is shown only when it is non-zero and at most 999999.
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_acc.GetInt("PPaso")))!=0 && mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_acc.GetInt("PPaso")))<=999999) {
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(Integer.valueOf(_acc.GetInt("PPaso"))));
}else {
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
}
}
mostCurrent._edi[3].setText(BA.ObjectToCharSequence(Integer.valueOf(_acc.GetInt("Seguridad"))));
// A stored security level above 9, or 0, is shown as 9.
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[3].getText())>9) {
mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
}else if(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[3].getText())==0) {
mostCurrent._edi[3].setText(BA.ObjectToCharSequence("9"));
}
mostCurrent._edi[4].setText(BA.ObjectToCharSequence(Integer.valueOf(_acc.GetInt("TiPrecio"))));
// The spinner selection follows TiPrecio.
mostCurrent._spi._setselectedindex((int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[4].getText())));
mostCurrent._edi[5].setText(BA.ObjectToCharSequence(_acc.GetString("Imagen").trim()));
mostCurrent._titu[1].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,61572)+"  Permisos "+mostCurrent._edi[1].getText().trim()));
mostCurrent._titu[1].setColor(Colors.ARGB(255,mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._titu[1].setBackground(mostCurrent._ne.getObject());
if (mostCurrent._s._val(mostCurrent.activityBA,_acc.GetString("PermisoZ"))!=0) {
mostCurrent._swi[6]._setchecked(true);}
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_acc.GetInt("NoPagos")))!=0) {
mostCurrent._swi[7]._setchecked(true);}
if (mostCurrent._s._val(mostCurrent.activityBA,_acc.GetString("NoImprime"))!=0) {
mostCurrent._swi[8]._setchecked(true);}
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_acc.GetInt("PermisoDev")))!=0) {
mostCurrent._swi[9]._setchecked(true);}
if (mostCurrent._s._val(mostCurrent.activityBA,_acc.GetString("CajNoDescu"))!=0) {
mostCurrent._swi[10]._setchecked(true);}
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_acc.GetInt("CambioPre")))!=0) {
mostCurrent._swi[11]._setchecked(true);}
if (mostCurrent._s._val(mostCurrent.activityBA,_acc.GetString("CobroCre"))!=0) {
mostCurrent._swi[12]._setchecked(true);}
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_acc.GetInt("NoCobrar")))!=0) {
mostCurrent._swi[13]._setchecked(true);}
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_acc.GetInt("AbreCajon")))!=0) {
mostCurrent._swi[14]._setchecked(true);}
// _codigo follows the shown key so later saves and deletes target this record.
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText()));
if (_ll) {
if (_selectedrow>-1) {
_getview(_selectedrow).setBackground(mostCurrent._tr.getObject());}
for (int _i = 0; _i <= 99; _i++) {
if (_orden[_i]==mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText())) {
_selectedrow = _i;
break;
}
}
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
}
_ponimagen();
return "";
}
/**
 * Builds the content of panel _indicep: 0 holds the data fields, 1 the permission switches, 2 the
 * record list. Row positions come from the header's height, so the header must already be in the
 * panel, as _activity_create arranges. _tpantex sets the square size of the preview.
 */
public static String  _rellenapanel(int _indicep) throws Exception{
long _tpantex = (long) (mostCurrent._main._siphy*Common.DipToCurrent(120)/4.69);
switch (_indicep) {
case 0: {
mostCurrent._titu[_indicep].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,61686)+"  Datos"));
// Rows start 1.2 header heights down, and each row is 1.2 header heights high.
int _yp = (int) (mostCurrent._titu[_indicep].getHeight()*1.2);
for (int _i = 0; _i <= 5; _i++) {
_preparalabel(_i);
switch (_i) {
case 0:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Clave:"));
break;
case 1:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Nombre:"));
break;
case 2:
if (mostCurrent._main._haydallas) {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Llave de cajero (Dallas):"));
}else {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("P.I.N.:"));
}
break;
case 3:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Nivel de seguridad:"));
break;
case 4:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Activar precio:"));
break;
default:
break;
}
mostCurrent._pnls[_indicep].AddView(mostCurrent._lbl[_i].getObject(),Common.PerXToCurrent(10.0F,mostCurrent.activityBA),_yp,Common.PerXToCurrent(28.0F,mostCurrent.activityBA),(int) (mostCurrent._titu[_indicep].getHeight()*1.2));
switch (_i) {
case 0: {
mostCurrent._edi[_i].setInputType(EditTextWrapper.INPUT_TYPE_NUMBERS);
mostCurrent._edi[_i].setGravity(Gravity.CENTER_VERTICAL+Gravity.RIGHT);
mostCurrent._pnls[_indicep].AddView(mostCurrent._edi[_i].getObject(),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_yp,Common.PerXToCurrent(9.0F,mostCurrent.activityBA),Common.PerYToCurrent(12.0F,mostCurrent.activityBA));
break; }
case 1: {
mostCurrent._edi[_i].setInputType(EditTextWrapper.INPUT_TYPE_TEXT);
mostCurrent._edi[_i].setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
mostCurrent._pnls[_indicep].AddView(mostCurrent._edi[_i].getObject(),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_yp,Common.PerXToCurrent(40.0F,mostCurrent.activityBA),Common.PerYToCurrent(12.0F,mostCurrent.activityBA));
mostCurrent._edi[_i].setHint("nombre");
break; }
case 2: {
// Key-reader mode gives visible text 20% wide; PIN mode gives masked, right-aligned digits 10%
// wide.
if (mostCurrent._main._haydallas) {
mostCurrent._edi[_i].setInputType(EditTextWrapper.INPUT_TYPE_TEXT);
mostCurrent._edi[_i].setPasswordMode(false);
mostCurrent._edi[_i].setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
mostCurrent._pnls[_indicep].AddView(mostCurrent._edi[_i].getObject(),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_yp,Common.PerXToCurrent(20.0F,mostCurrent.activityBA),Common.PerYToCurrent(12.0F,mostCurrent.activityBA));
}else {
mostCurrent._edi[_i].setInputType(EditTextWrapper.INPUT_TYPE_NUMBERS);
mostCurrent._edi[_i].setPasswordMode(true);
mostCurrent._edi[_i].setGravity(Gravity.CENTER_VERTICAL+Gravity.RIGHT);
mostCurrent._pnls[_indicep].AddView(mostCurrent._edi[_i].getObject(),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_yp,Common.PerXToCurrent(10.0F,mostCurrent.activityBA),Common.PerYToCurrent(12.0F,mostCurrent.activityBA));
}
break; }
case 3: {
mostCurrent._edi[_i].setInputType(EditTextWrapper.INPUT_TYPE_NUMBERS);
mostCurrent._edi[_i].setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
mostCurrent._pnls[_indicep].AddView(mostCurrent._edi[_i].getObject(),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_yp,Common.PerXToCurrent(6.0F,mostCurrent.activityBA),Common.PerYToCurrent(12.0F,mostCurrent.activityBA));
mostCurrent._edi[_i].setHint("nivel");
break; }
case 4: {
// Spinner positions 0 to 4 map to "Standard" and "Nivel 1" to "Nivel 4"; the position is kept in
// field 4 and stored as TiPrecio.
mostCurrent._spi._setup(mostCurrent._activity,mostCurrent._pnls[_indicep],Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_yp,Common.PerXToCurrent(20.0F,mostCurrent.activityBA),Common.PerYToCurrent(9.0F,mostCurrent.activityBA));
mostCurrent._spi._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spi._settextcolor(Colors.ARGB(255,mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spi._setlistcolor(Colors.ARGB(255,mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spi._setlistbordersize(0);
mostCurrent._spi._setdropdowntextcolor(Colors.ARGB(255,mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spi._add("Standard");
mostCurrent._spi._add("Nivel 1");
mostCurrent._spi._add("Nivel 2");
mostCurrent._spi._add("Nivel 3");
mostCurrent._spi._add("Nivel 4");
break; }
case 5: {
// The image row sits half a header lower. Its edit box is hidden, and the image view and caption
// share the same square, so the caption lies over the image.
_yp = (int) (_yp+mostCurrent._titu[_indicep].getHeight()/2.0);
mostCurrent._pnls[_indicep].AddView(mostCurrent._edi[_i].getObject(),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),_yp,Common.PerXToCurrent(40.0F,mostCurrent.activityBA),Common.PerYToCurrent(12.0F,mostCurrent.activityBA));
mostCurrent._pnls[_indicep].AddView(mostCurrent._imageview1.getObject(),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),_yp,(int) (_tpantex),(int) (_tpantex));
mostCurrent._pnls[_indicep].AddView(mostCurrent._teximage.getObject(),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),_yp,(int) (_tpantex),(int) (_tpantex));
mostCurrent._edi[_i].setVisible(false);
mostCurrent._lbl[_i].setVisible(false);
mostCurrent._imageview1.setBackground(mostCurrent._ne.getObject());
mostCurrent._imageview1.setVisible(true);
mostCurrent._imageview1.BringToFront();
mostCurrent._teximage.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._teximage.setColor(Colors.Transparent);
mostCurrent._teximage.setTextColor(Colors.ARGB(255,mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._teximage.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._teximage.setGravity(Gravity.CENTER);
mostCurrent._teximage.setVisible(true);
mostCurrent._teximage.BringToFront();
break; }
default:
break;
}
switch (_i) {
case 1: {
// Counters are attached to the activity root for fields 1 to 3 with sizes 30, then 12 or 6, then
// 1. These match the 30-character name limit, the 12-character key, the 999999 PIN ceiling and the
// one-digit security level. They start hidden.
mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(ViewGroup) mostCurrent._activity.getObject()),mostCurrent._edi[_i],30,"A","L","");
mostCurrent._ascending[_i]._setvisible(false);
break; }
case 2: {
if (mostCurrent._main._haydallas) {
mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(ViewGroup) mostCurrent._activity.getObject()),mostCurrent._edi[_i],12,"A","L","");
mostCurrent._ascending[_i]._setvisible(false);
}else {
mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(ViewGroup) mostCurrent._activity.getObject()),mostCurrent._edi[_i],6,"A","R","");
mostCurrent._ascending[_i]._setvisible(false);
}
break; }
case 3: {
mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(ViewGroup) mostCurrent._activity.getObject()),mostCurrent._edi[_i],1,"A","L","");
mostCurrent._ascending[_i]._setvisible(false);
break; }
default:
break;
}
// The hidden key field (index 0) does not take up a row.
_yp = _i!=0 ? (int) (_yp+mostCurrent._titu[_indicep].getHeight()*1.2) : _yp;
}
break; }
case 1: {
mostCurrent._titu[_indicep].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,61572)+"  Permisos"));
// Permission rows are one header height apart: label 38% wide, switch at 50% with texts "No" and
// "Si".
int _yp = (int) (mostCurrent._titu[_indicep].getHeight()*1.0);
for (int _i = 6; _i <= 14; _i++) {
_preparalabel(_i);
switch (_i) {
case 6:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Master:"));
break;
case 7:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Desactivar pagos:"));
break;
case 8:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Desactivar impresi\u00f3n:"));
break;
case 9:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Permiso devoluci\u00f3n:"));
break;
case 10:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Desactivar descuentos e invitaciones:"));
break;
case 11:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Cambios de precios:"));
break;
case 12:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Cobro de cr\u00e9ditos:"));
break;
case 13:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Desactivar cobros:"));
break;
case 14:
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Apertura de caj\u00f3n:"));
break;
default:
break;
}
mostCurrent._pnls[_indicep].AddView(mostCurrent._lbl[_i].getObject(),Common.PerXToCurrent(10.0F,mostCurrent.activityBA),_yp,Common.PerXToCurrent(38.0F,mostCurrent.activityBA),(int) (mostCurrent._titu[_indicep].getHeight()*1.0));
mostCurrent._pnls[_indicep].AddView(mostCurrent._swi[_i]._switch.getObject(),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),_yp,Common.DipToCurrent(100),Common.PerYToCurrent(10.0F,mostCurrent.activityBA));
mostCurrent._swi[_i]._settextoff("No");
mostCurrent._swi[_i]._settexton("Si");
_yp = (int) (_yp+mostCurrent._titu[_indicep].getHeight()*1.0);
}
break; }
case 2: {
mostCurrent._titu[_indicep].setText(BA.ObjectToCharSequence("  "+mostCurrent._s._unicodetostring(mostCurrent.activityBA,61498)+"  Lista"));
// The list is 80% wide, sits under the header and fills the rest of the panel; _selectedrow stays
// -1 until the first list is built.
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,500);
mostCurrent._scvlista.setColor(Colors.ARGB(30,255,255,255));
mostCurrent._pnls[_indicep].AddView(mostCurrent._scvlista.getObject(),Common.PerXToCurrent(10.0F,mostCurrent.activityBA),mostCurrent._titu[_indicep].getTop()+mostCurrent._titu[_indicep].getHeight(),Common.PerXToCurrent(80.0F,mostCurrent.activityBA),mostCurrent._pnls[_indicep].getHeight()-mostCurrent._titu[_indicep].getHeight());
mostCurrent._scvlista.BringToFront();
_selectedrow = -1;
break; }
default:
break;
}
return "";
}
/**
 * Stores the spinner position as text in hidden field 4, where the save methods read it.
 */
public static String  _spi_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[4].setText(BA.ObjectToCharSequence(Integer.valueOf(_position)));
return "";
}
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
// Dispatches on the write task: 1 delete, 2 insert, 3 update. On failure it shows a message; a
// failed insert shows the first cached record or restarts new entry, and a failed update reloads
// the current record. On success it sets _cambiaalgo and reloads the list, and insert or update
// also leave new mode, lock the key field and enable the spinner.
if (!_success) {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1,2,3)) {
case 0: {
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible eliminar de la tabla "+mostCurrent._edi[1].getText().toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
break; }
case 1: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar el alta del nuevo registro"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
if (_orden[0]!=0) {
_codigo = _orden[0];
_busc_registro(2,0);
}else {
_nuevo_click();
}
break; }
case 2: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar los cambios de "+mostCurrent._edi[1].getText().toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
_busc_registro(2,0);
break; }
default:
break;
}
}else {
_cambiaalgo = true;
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1,2,3)) {
case 0: {
_leelista();
break; }
case 1:
case 2: {
_nuevono();
mostCurrent._edi[0].setEnabled(_nuevo);
_leelista();
mostCurrent._spi._setenabled(true);
break; }
default:
break;
}
}
return "";
}
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _acc) throws Exception{
// Failure goes to _sql1_responseerror, which always finishes the activity. Empty results by task:
// 1 means an empty table and starts new entry. 2 reports not found and reloads the list with key
// 0. 6 means no further record and reloads the current or first key as task 2. 4 means the key is
// free and inserts. 5 means an empty table and inserts key 1.
if (!_success) {
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
}else if (_acc.getRowCount()<1) {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1,2,6,4,5)) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
_nreg = 0;
mostCurrent._exppnls[0]._expand();
_nuevo_click();
break; }
case 1:
case 2: {
if (mostCurrent._main._taskid==2) {
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: "+mostCurrent._edi[1].getText()+" no encontrado en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
_codigo = 0;
_leelista();
break;
}
if (_codigo==0) {
_codigo = _orden[0];}
_busc_registro(2,0);
break; }
case 3: {
_inse_registro();
break; }
case 4: {
_codigo = 1;
_inse_registro();
break; }
default:
break;
}
}else {
// With rows present: task 1 fills the cache, tasks 2, 4 and 6 show row 0 (task 4 also reports that
// the key exists), and task 5 inserts after the highest key, so a highest key of 7 gives a new key
// of 8.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1,2,4,6,5)) {
case 0: {
int _last = _acc.getRowCount()-1;
boolean _haycero = false;
for (int _i = 0; _i <= _last; _i++) {
// Rows after the hundredth are ignored, so _nreg never exceeds 100.
if (_i<=99) {
_nreg++;
_acc.setPosition(_i);
_orden[_i] = _acc.GetInt("Cajero");
_nombre[_i] = mostCurrent._s._left(mostCurrent.activityBA,_acc.GetString("Nombre")+mostCurrent._s._space(mostCurrent.activityBA,30),30L).trim();
// With no current key, the first row becomes current, and the row with the current key fills the
// fields.
if (_codigo==0) {
_codigo = _orden[_i];}
if (_codigo==_orden[_i]) {
_rellena(_acc,false);
}
if (_orden[_i]==0) {
_haycero = true;}
// After a delete, the entry at _posbor is shown.
if (_codbor!=0 && _i==_posbor) {
_rellena(_acc,false);
}
}
}
// A record with key 0 is invalid and gets deleted.
if (_haycero) {
_codigo = 0;
_borr_registro();
}else {
_listascrollview();
if (_codbor!=0) {
_codbor = 0;}
}
break; }
case 1:
case 2:
case 3: {
_acc.setPosition(0);
if (mostCurrent._main._taskid==4) {
_nuevono();
mostCurrent._edi[0].setEnabled(false);
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: La clave "+BA.NumberToString(_codigo)+" ya existe en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
}
_rellena(_acc,true);
break; }
case 4: {
_acc.setPosition(0);
_codigo = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_acc.GetInt("Cajero")))+1.0);
_inse_registro();
break; }
default:
break;
}
}
// The cursor is closed only on success, after the handlers have used it.
if (_success) {
_acc.Close();}
return "";
}
public static String  _sql1_responseerror(String _error) throws Exception{
int _tp = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
// When the marker is found, the table name is read 16 positions past it for 8 characters. Both
// branches show a message and close the activity.
if (_tp>0) {
_tp += 16;
String _tabla = mostCurrent._s._mid(mostCurrent.activityBA,_error,_tp,8);
Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tabla+", "+mostCurrent._main._nprogram+" no puede continuar."+BA.ObjectToString(Common.Chr(10))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[3]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
}else {
Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[3]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
}
return "";
}
/**
 * Masks field _obj again after its two-second reveal and stops the timer.
 */
public static String  _timeout_tick() throws Exception{
mostCurrent._edi[_obj].setPasswordMode(true);
_timeout.setEnabled(false);
return "";
}
}
