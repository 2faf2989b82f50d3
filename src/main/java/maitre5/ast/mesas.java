/*
 * Lists the dining tables read from a remote database, filtered as occupied, invoiced, free or
 * all, and lets the user pick one to open for ordering. It also sends typed messages and table QR
 * slips to a kitchen or invoice printer. The lifecycle methods at the top drive the BA event
 * runtime: onCreate waits for the first layout, then afterFirstLayout raises globals,
 * activity_create and activity_resume, and activity_resume starts the table load. Queries run
 * asynchronously; each request stores a task id in main._taskid, and sql1_querycomplete or
 * sql1_nonquerycomplete switch on it to fill the static per-table arrays and redraw the list, or
 * to open the chosen table. Most state is shared through static fields and through fields of main,
 * so the order create, resume, query, completion matters.
 */
package maitre5.ast;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The Android side is lifecycle plumbing that forwards every callback to processBA as a named
 * event; the static underscore methods further down are the event handlers and helpers it ends up
 * calling.
 */
public class mesas extends Activity implements B4AActivity{
	/**
	 * The instance that is resumed or being created. It is null between onPause and the next
	 * onResume, and every static handler reaches views through it, so handlers only work while an
	 * instance is current.
	 */
	public static mesas mostCurrent;
	/**
	 * Cleared in onCreate and set by WaitForLayout once the layout has a real width, so
	 * afterFirstLayout runs only once per instance even if several polls are queued.
	 */
	static boolean afterFirstLayout;
    /**
     * True only for the first activity_create in the process; it is passed as FirstTime and
     * cleared right after that event.
     */
    static boolean isFirst = true;
	
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process in onCreate and kept across instances; all events and hooks are
	 * raised through it.
	 */
	public static BA processBA;
    /**
     * Per-instance runtime, null until afterFirstLayout builds it; onResume uses that null to
     * avoid posting a resume while creation is still waiting for layout.
     */
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing, so the next onCreate can
     * finish it and only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    	
/**
 * Last list filter, kept in process scope. _leemesas copies _filmesa into it and _activity_create
 * restores it, so the chosen filter survives the activity being recreated; only _process_globals
 * resets it.
 */
public static String _ultfilmesa = "";
/**
 * Task ids for the shared query callback: 1 list all tables, 2 read one table, 3 mark a table
 * open, 4 a request that exits the app when it completes. They stay 0 until _activity_create
 * assigns them.
 */
public static int _lmesas = 0;
public static int _mmesas = 0;
public static int _gmesas = 0;
public static int _desoc_list = 0;
/**
 * Per-table arrays with 400 slots, indexed in the row order of the last list query: number (0
 * marks the end of the loaded rows), hour, amount, Impresa flag, Estado, diners, Camarero,
 * Cliente, Enlace and cBanco. The loops that clear and fill them run up to nmesmax-1.
 */
public static int[] _nrmesa = null;
public static String[] _homesa = null;
public static double[] _immesa = null;
public static int[] _famesa = null;
public static String[] _esmesa = null;
public static int[] _comesa = null;
public static int[] _camesa = null;
/**
 * Maps an on-screen row index to its table number. It differs from _nrmesa whenever the filter
 * skips tables, which is why lookups by row go through this array.
 */
public static int[] _memesa = null;
public static long[] _clmesa = null;
public static long[] _enmesa = null;
public static long[] _pymesa = null;
/**
 * Number of the selected table, 0 when no row is selected; _apedidos and the QR print both read
 * it.
 */
public static int _txtmesa = 0;
/**
 * Current filter: "O" occupied, "F" invoiced, "L" free, "T" all.
 */
public static String _filmesa = "";
public static String _sqledita = "";
/**
 * Enlace value of the selected table; the QR URL is built from it and the QR menu entry refuses to
 * print while it is 0.
 */
public static long _enlacmesa = 0L;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
/**
 * Selected row index, -1 for none. Because rows are added in order with their index as tag, this
 * index is also the child index in _panel0 used by _getview.
 */
public static int _selectedrow = 0;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label6 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label7 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmensajei = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtmensaje = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnacemens = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncanmens = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmensaje = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvmesasmain = null;
/**
 * Three gradients: _tr is fully transparent and clears a row highlight, _ne paints the header
 * labels, _ve highlights the selected row.
 */
public anywheresoftware.b4a.objects.drawable.GradientDrawable _tr = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ne = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ve = null;
public anywheresoftware.b4a.objects.StdActionBar _navigationbar = null;
public de.amberhome.actionbarhelper.ActionBarHelper _navbarhelper = null;
public com.maximussoft.materialmenu.MSMaterialMenu _materialmenu = null;
public maitre5.ast.slidemenu _sm = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgfon = null;
public anywheresoftware.b4a.objects.IME _ime1 = null;
public b4a.example.dateutils _dateutils = null;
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
public maitre5.ast.imprimir _imprimir = null;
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
public static Class<?> getObject() {
		return mesas.class;
	}
	/**
	 * Cached lazily on the first key event so subExists is looked up once per instance.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	/**
	 * Hooks get first refusal. When activity_keypress exists, BACK on API 18 and above is posted
	 * to the handler and reported as consumed at once, with the real decision made later in
	 * HandleKeyDelayed.run; other keys are decided inline and fall through to super only when not
	 * consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.keyCode = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;//consume
			}			
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress and turns its result into consumed or not. A null or true result
	 * consumes the key; a false result for BACK finishes the activity. _activity_keypress returns
	 * true when it toggles the side menu or closes the message panel, and false after it has
	 * already called Finish.
	 */
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		@Override
		public void run() {
			runDirectly(keyCode);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
				return true;
			else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		// Same lazy lookup as onKeyDown; a null or true result from activity_keyup consumes the
		// key.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * The new intent replaces the one returned by getIntent, so later reads see the latest launch
	 * data.
	 */
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	/**
	 * Returns early when the pause comes before afterFirstLayout created _activity. activity_pause
	 * is raised only while this instance is still current, then mostCurrent is cleared. An
	 * instance that is not finishing is remembered in previousOne for onCreate.
	 */
	@Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (mesas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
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
    /**
     * The resume event is posted rather than raised, and only when activityBA exists, because
     * during creation afterFirstLayout raises activity_resume itself after activity_create.
     */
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
     * Posted resume that is dropped if, by the time it runs, no instance is current or a different
     * instance has taken over.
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
            BA.LogInfo("** Activity (mesas) Resume **");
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
	 * Raises the "globals" event, which lands in _globals below and rebuilds the view wrappers and
	 * table arrays.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * One activity_permissionresult event per permission; a grant result of 0 is
     * PackageManager.PERMISSION_GRANTED and is passed as true.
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
	/**
	 * Menu items are only collected here; onCreateOptionsMenu turns them into Android menu
	 * entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}	
	/**
	 * The home button is enabled by reflection only when a home-click handler exists. Each item's
	 * click raises its lowercased event name plus "_click" with the title as sender; every item in
	 * _activity_create uses event "Menu", so all clicks end in _menu_click, which switches on that
	 * title. setShowAsAction(1) is SHOW_AS_ACTION_IF_ROOM.
	 */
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
		for (B4AMenuItem bmi : menuItems) {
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
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}
	 /**
	  * The home (up) icon raises activity_actionbarhomeclick, which toggles the side menu.
	  */
	 @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
		 if (item.getItemId() == android.R.id.home) {
			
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
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Runs main's process globals by reflection; any failure is rethrown as a RuntimeException,
     * which aborts creation.
     */
    public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
    
	/**
	 * The first instance in the process builds processBA and sets the layout scale; later
	 * instances instead finish a previous paused instance. The window goes full screen and a
	 * WaitForLayout poll starts, 5 ms after the starter check allows it.
	 */
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.mesas");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mesas).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mostCurrent = this;
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width, pins the layout params to the
	 * measured size and then runs afterFirstLayout. It stops quietly if layout already completed
	 * or no instance is current.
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
	 * Order matters: activityBA and _activity must exist before any event; globals runs before
	 * activity_create because _globals creates the wrappers that activity_create initializes.
	 * activity_create can lead to this instance losing focus, so mostCurrent is checked again
	 * before raising activity_resume.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.mesas");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new layout built on this instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.mesas", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);			
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mesas) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mesas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The options menu is rebuilt after activity_create so the items it added are shown.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Toggles the side menu, for both the action bar home icon and the hardware MENU key.
 */
public static String  _activity_actionbarhomeclick() throws Exception{
if (mostCurrent._sm._isvisible()) { 
mostCurrent._sm._hide();
}else {
mostCurrent._sm._show();
};
return "";
}
/**
 * Builds the whole screen once per instance: gradients from main's colour settings, the "Mesas"
 * layout, the header row, the message panel, the scroll view, the action bar, the side menu and
 * the options menu. It ends by restoring the last filter and counting pending print files. The
 * first load of table data happens afterwards, in _activity_resume.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.object.XmlLayoutBuilder _builder = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _icon = null;
_builder = new anywheresoftware.b4a.object.XmlLayoutBuilder();
_icon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._main._semesa = "";
// Selected-row gradient, from colour cr1/cg1/cb1 at the top to dr1/dg1/db1 at the bottom.
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"), new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"), new int[]{anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"), new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
mostCurrent._activity.LoadLayout("Mesas",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Relación de mesas"));
// Header cells are chained left to right in percent of screen width: label2 at 10 with width 8,
// label3 at 18 with width 21, label4 at 39 with width 16, label6 at 55 with width 5, label7 at 60
// with width 30, ending at 90, the same right edge as the scroll view.
mostCurrent._label2.setTop((int) (0));
mostCurrent._label2.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._label2.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._label2.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._label2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._label2.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._label3.setTop((int) (0));
mostCurrent._label3.setLeft((int) (mostCurrent._label2.getLeft()+mostCurrent._label2.getWidth()));
mostCurrent._label3.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (21),mostCurrent.activityBA));
mostCurrent._label3.setTextSize(mostCurrent._label2.getTextSize());
mostCurrent._label3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._label3.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
// The message panel is laid out once with a height of 40% of the screen before any keyboard event
// arrives; later keyboard changes call _ime1_heightchanged with the new visible height.
mostCurrent._ime1.Initialize("IME1");
mostCurrent._ime1.AddHeightChangedEvent(mostCurrent.activityBA);
_ime1_heightchanged(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (40),mostCurrent.activityBA),(int) (0));
mostCurrent._label4.setTop((int) (0));
mostCurrent._label4.setLeft((int) (mostCurrent._label3.getLeft()+mostCurrent._label3.getWidth()));
mostCurrent._label4.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (16),mostCurrent.activityBA));
mostCurrent._label4.setText(BA.ObjectToCharSequence("Total"));
mostCurrent._label4.setTextSize(mostCurrent._label2.getTextSize());
mostCurrent._label5.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._label6.setTop((int) (0));
mostCurrent._label6.setLeft((int) (mostCurrent._label4.getLeft()+mostCurrent._label4.getWidth()));
mostCurrent._label6.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA));
mostCurrent._label6.setText(BA.ObjectToCharSequence("Fac"));
mostCurrent._label6.setTextSize(mostCurrent._label2.getTextSize());
mostCurrent._label7.setTop((int) (0));
mostCurrent._label7.setLeft((int) (mostCurrent._label6.getLeft()+mostCurrent._label6.getWidth()));
mostCurrent._label7.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA));
mostCurrent._label7.setText(BA.ObjectToCharSequence("Cliente"));
mostCurrent._label7.setTextSize(mostCurrent._label2.getTextSize());
mostCurrent._label4.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._label5.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._label6.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._label7.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._label4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._label5.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._label6.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._label7.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// These overrides set the button text to fzglo-3, but every later keyboard height change sets it
// back to fzglo.
mostCurrent._btnacemens.setTextSize((float) ((mostCurrent._main._fzglo-3)*mostCurrent._main._textsizeratio));
mostCurrent._btncanmens.setTextSize((float) ((mostCurrent._main._fzglo-3)*mostCurrent._main._textsizeratio));
// 500 is only a starting inner height; _mesasscrollview sets the inner panel height to the total
// of its rows.
mostCurrent._scvmesasmain.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvmesasmain.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (55),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// Placed just below the header row, from 10% to 90% of the width and down to the bottom of the
// screen, and brought in front of the background image.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scvmesasmain.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),mostCurrent._label2.getHeight(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-mostCurrent._label2.getHeight()));
mostCurrent._scvmesasmain.BringToFront();
_selectedrow = (int) (-1);
mostCurrent._navigationbar.Initialize("NavigationBar",mostCurrent.activityBA);
mostCurrent._navigationbar.setNavigationMode(anywheresoftware.b4a.objects.StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._navigationbar.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._materialmenu.Initialize(processBA,"MaterialMenu");
mostCurrent._materialmenu.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._gr1,mostCurrent._main._gg1,mostCurrent._main._gb1));
mostCurrent._materialmenu.setScaleAndStroke(processBA,(int) (1),(int) (2));
mostCurrent._navbarhelper.Initialize(mostCurrent.activityBA);
mostCurrent._navbarhelper.SetHomeAsUpIndicator(mostCurrent.activityBA,(android.graphics.drawable.Drawable)(mostCurrent._materialmenu.getDrawable()));
// The numbers 1 to 6 passed with each entry below are the values _slidemenu_click switches on.
mostCurrent._sm._initialize(mostCurrent.activityBA,mostCurrent._activity,getObject(),"SlideMenu",(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (41),mostCurrent.activityBA),(int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._sm._additem("\tMesas ocupadas",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"indicator_active.png"),(int) (1));
mostCurrent._sm._additem("\tMesas facturadas",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"indicator_active.png"),(int) (2));
mostCurrent._sm._additem("\tMesas libres",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"indicator_active.png"),(int) (3));
mostCurrent._sm._additem("\tTodas",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"indicator_active.png"),(int) (4));
mostCurrent._sm._additem("\tSuma de Mesas",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"indicator_active.png"),(int) (5));
// The kitchen message entry only appears when printer slot 1 in main._imptra is set and is not the
// text "null"; _impmensaje prints to that slot.
if ((mostCurrent._main._imptra[(int) (1)]).trim().equals("") == false && (mostCurrent._main._imptra[(int) (1)]).trim().toLowerCase().equals("null") == false) { 
mostCurrent._sm._additem("\tMensaje a cocina",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"indicator_active.png"),(int) (6));
 };
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_refresh_white_24dp")));
// All options items share event "Menu". "Imprime QR" is added only when main._qrc_reg is nonzero
// and main._qrac is true, the same condition under which the list query stores Enlace values.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Seleccionar mesa"),"Menu",(android.graphics.Bitmap)(_icon.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._main._qrc_reg!=0 && mostCurrent._main._qrac==anywheresoftware.b4a.keywords.Common.True) { 
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_border_all_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprime QR"),"Menu",(android.graphics.Bitmap)(_icon.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
 };
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_print_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Impresos pendientes"),"Menu",(android.graphics.Bitmap)(_icon.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_restore_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Refresca lista"),"Menu",(android.graphics.Bitmap)(_icon.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",(android.graphics.Bitmap)(_icon.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
// Task ids are assigned here, so no query may be issued before _activity_create runs.
_lmesas = (int) (1);
_mmesas = (int) (2);
_gmesas = (int) (3);
_desoc_list = (int) (4);
// The background image covers the whole activity, using the folder and file names held in
// main._diini and main._foini.
mostCurrent._imgfon.setTop((int) (0));
mostCurrent._imgfon.setLeft((int) (0));
mostCurrent._imgfon.setHeight(mostCurrent._activity.getHeight());
mostCurrent._imgfon.setWidth(mostCurrent._activity.getWidth());
mostCurrent._imgfon.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
// Defaults to occupied tables, unless an earlier instance left a filter in _ultfilmesa.
mostCurrent._filmesa = "O";
if ((_ultfilmesa).equals("") == false) { 
mostCurrent._filmesa = _ultfilmesa;};
// Runs before the first list load, so main._hayimprepend is current when "Impresos pendientes" is
// first used.
_compruebapendimpresion();
return "";
}
/**
 * MENU toggles the side menu. BACK closes the message panel first (which may ask for
 * confirmation), then the side menu, and only then finishes; it returns false only on the Finish
 * path.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_MENU) { 
if (mostCurrent._sm._isvisible()) { 
mostCurrent._sm._hide();
}else {
mostCurrent._sm._show();
};
return anywheresoftware.b4a.keywords.Common.True;
 }else if(_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._pnlmensajei.getVisible()) { 
_btncanmens_click();
return anywheresoftware.b4a.keywords.Common.True;
}else if(mostCurrent._sm._isvisible()) { 
mostCurrent._sm._hide();
return anywheresoftware.b4a.keywords.Common.True;
}else {
mostCurrent._activity.Finish();
};
 };
return false;
}
/**
 * Nothing is saved on pause; _ultfilmesa already holds the filter for the next instance.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Every return to this screen hides the side menu and reloads all tables, so the list always
 * reflects the database after another screen has changed it.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._sm._hide();
_leemesas();
return "";
}
/**
 * Turns a 24-hour hour and minute into 12-hour text: 0:05 gives "12:05 a.m.", 11:59 gives "11:59
 * a.m.", 12:00 gives "12:00 p.m." and 13:30 gives "01:30 p.m.". Both parts are padded to two
 * digits.
 */
public static String  _ampmtime(int _h,double _m) throws Exception{
String _hh = "";
_hh = "";
if (_h<=11) { 
if (_h==0) { 
_h = (int) (12);};
_hh = anywheresoftware.b4a.keywords.Common.NumberFormat(_h,(int) (2),(int) (0))+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(_m,(int) (2),(int) (0))+" a.m.";
 }else {
_h = (int) (_h-12);
if (_h==0) { 
_h = (int) (12);};
_hh = anywheresoftware.b4a.keywords.Common.NumberFormat(_h,(int) (2),(int) (0))+":"+anywheresoftware.b4a.keywords.Common.NumberFormat(_m,(int) (2),(int) (0))+" p.m.";
 };
if (true) return _hh;
return "";
}
/**
 * Opens the selected table only when its number lies between nmesmin and nmesmax-1: with "1" and
 * "100" that is 1 to 99. A _txtmesa of 0, meaning no selection, is ignored.
 */
public static String  _apedidos() throws Exception{
if (_txtmesa>=(double)(Double.parseDouble(mostCurrent._main._nmesmin)) && _txtmesa<=(double)(Double.parseDouble(mostCurrent._main._nmesmax))-1) { 
mostCurrent._main._mesa = BA.NumberToString(_txtmesa);
_compmesa();
 }else {
return "";
 };
return "";
}
/**
 * With text, asks for confirmation and prints through _impmensaje, which also hides the panel;
 * with an empty box it just hides the keyboard and the panel. A refusal leaves the panel open for
 * editing.
 */
public static String  _btnacemens_click() throws Exception{
String _resu = "";
if (mostCurrent._txtmensaje.getText().equals("") == false) { 
_resu = "";
_resu = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea enviar el mensaje a cocina?"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA));
if ((_resu).equals(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE))) { 
_impmensaje();
 };
 }else {
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
mostCurrent._pnlmensajei.SendToBack();
mostCurrent._pnlmensajei.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Asks before discarding a non-empty message; an empty box is closed without asking.
 */
public static String  _btncanmens_click() throws Exception{
String _resu = "";
if (mostCurrent._txtmensaje.getText().equals("") == false) { 
_resu = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea cancelar el envio del mensaje a cocina?"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA));
if ((_resu).equals(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE))) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
mostCurrent._pnlmensajei.SendToBack();
mostCurrent._pnlmensajei.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
mostCurrent._pnlmensajei.SendToBack();
mostCurrent._pnlmensajei.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Shared path for opening a table, also used by a long click on a row.
 */
public static String  _btnpedido_click() throws Exception{
_apedidos();
return "";
}
/**
 * The dialog offers retry (positive, -1), cancel (-3) and "Eliminarlos" (negative, -2). Retry
 * moves the pending files into the print slots and starts Imprimir. Eliminarlos asks again and
 * then deletes the files. Cancel changes nothing.
 */
public static String  _btnpend_click() throws Exception{
String _resu = "";
int _i = 0;
int _n = 0;
if (mostCurrent._main._hayimprepend!=0) { 
if (mostCurrent._main._hayimprepend>1) { 
_resu = "¿Desea reintentar la impresión de las "+BA.NumberToString(mostCurrent._main._hayimprepend)+" notas de cocina pendientes?";
 }else {
_resu = "¿Desea reintentar la impresión de la nota de cocina pendiente?";
 };
switch (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_resu),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],mostCurrent._main._ximes[(int) (5)],"Eliminarlos",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)) {
case -1: {
_n = 0;
{
final int step150 = 1;
final int limit150 = (int) (100);
for (_i = (int) (1); (step150 > 0 && _i <= limit150) || (step150 < 0 && _i >= limit150); _i = ((int)(0 + _i + step150))) {
if ((mostCurrent._main._xpedidopend[_i]).equals("") == false) { 
// pending notes are compacted to the front of the print arrays
_n = (int) (_n+1);
mostCurrent._main._xpedido[_n] = mostCurrent._main._xpedidopend[_i];
mostCurrent._main._ximpres[_n] = mostCurrent._main._ximprespend[_i];
mostCurrent._main._xaliasi[_n] = mostCurrent._main._xaliasipend[_i];
mostCurrent._main._xpuerim[_n] = (long) (9100);
mostCurrent._main._xvendim[_n] = (int) (0);
mostCurrent._main._xprodim[_n] = (int) (0);
if ((mostCurrent._main._ximpres[_n]).equals("")) { 
mostCurrent._main._ximpres[_n] = mostCurrent._main._imptra[(int) (1)];};
 };
mostCurrent._main._xpedidopend[_i] = "";
mostCurrent._main._ximprespend[_i] = "";
mostCurrent._main._xaliasipend[_i] = "";
 }
};
// The count is cleared and main._enventas is set to false before Imprimir starts, so the retried
// files are not counted as pending again.
mostCurrent._main._hayimprepend = (int) (0);
mostCurrent._main._enventas = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,"Imprimir");
if (true) return "";
 break; }
case -2: {
if (mostCurrent._main._hayimprepend>1) { 
_resu = "¿Desea realmente ELIMINAR las "+BA.NumberToString(mostCurrent._main._hayimprepend)+" notas de cocina pendientes de impresión?";
 }else {
_resu = "¿Desea realmente ELIMINAR la nota de cocina pendiente de impresión?";
 };
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_resu),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
{
final int step166 = 1;
final int limit166 = (int) (100);
for (_i = (int) (1); (step166 > 0 && _i <= limit166) || (step166 < 0 && _i >= limit166); _i = ((int)(0 + _i + step166))) {
if ((mostCurrent._main._xpedidopend[_i]).equals("") == false) { 
// The files are deleted from TempMaitre on external storage, the same folder
// _compruebapendimpresion scans.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._xpedidopend[_i]);
mostCurrent._main._xpedidopend[_i] = "";
mostCurrent._main._ximprespend[_i] = "";
mostCurrent._main._xaliasipend[_i] = "";
 };
 }
};
mostCurrent._main._hayimprepend = (int) (0);
 };
 break; }
}
;
 };
return "";
}
/**
 * Removes children from the last index down to 0, so each removal leaves the indices still to be
 * visited unchanged.
 */
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _csview) throws Exception{
int _i = 0;
{
final int step1 = -1;
final int limit1 = (int) (0);
for (_i = (int) (_csview.getPanel().getNumberOfViews()-1); (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1))) {
_csview.getPanel().GetView(_i).RemoveView();
 }
};
return "";
}
/**
 * Reads every column of one table; the result arrives in sql1_querycomplete under task _mmesas.
 * main._mesa is the number _apedidos copied from _txtmesa.
 */
public static String  _compmesa() throws Exception{
_executeremotequery("SELECT NrMesa,Hora,Importe,Camarero,Impresa,Estado,NrSalon,Comensales,comoTicket,UltimaLinea,RegistroLinea,NivPrecio,nrCliente,Cliente,NrFactura,UltimoPedido,cBanco,Serie,FechaDia,Enlace,Etiqueta,noComensales,Training FROM "+mostCurrent._main._gsnt+"Me01 Where NrMesa = "+mostCurrent._main._mesa,_mmesas);
return "";
}
/**
 * Scans TempMaitre on external storage for names ending ".Imp". A first pass only counts them; a
 * second pass stores names in main's pending slots 1 to 99 and picks a printer and alias for each.
 * main._hayimprepend gets the full count, or 0 when there are none.
 */
public static String  _compruebapendimpresion() throws Exception{
anywheresoftware.b4a.objects.collections.List _arc1 = null;
int _p = 0;
int _t = 0;
String _imp = "";
int _impre = 0;
int _nrimpresora = 0;
_arc1 = new anywheresoftware.b4a.objects.collections.List();
_arc1.Initialize();
_p = 0;
_t = 0;
_imp = "";
_impre = 0;
// The folder is created first so the listing has a directory to read.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"TempMaitre");
if (_arc1.IsInitialized()) { 
_arc1 = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre");
{
final int step8 = 1;
final int limit8 = (int) (_arc1.getSize()-1);
for (_t = (int) (0); (step8 > 0 && _t <= limit8) || (step8 < 0 && _t >= limit8); _t = ((int)(0 + _t + step8))) {
_imp = BA.ObjectToString(_arc1.Get(_t));
if ((mostCurrent._s._right(mostCurrent.activityBA,_imp,(long) (4))).equals(".Imp")) { 
_impre = (int) (_impre+1);};
 }
};
if (_impre>0) { 
{
final int step13 = 1;
final int limit13 = (int) (_arc1.getSize()-1);
for (_t = (int) (0); (step13 > 0 && _t <= limit13) || (step13 < 0 && _t >= limit13); _t = ((int)(0 + _t + step13))) {
_imp = BA.ObjectToString(_arc1.Get(_t));
if ((mostCurrent._s._right(mostCurrent.activityBA,_imp,(long) (4))).equals(".Imp")) { 
_p = (int) (_p+1);
if (_p<100) { 
mostCurrent._main._xpedidopend[_p] = _imp;
// the two characters before ".Imp" select the kitchen printer
_nrimpresora = (int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._s._right(mostCurrent.activityBA,_imp,(long) (6)),(long) (2))));
// For example, a name ending "02.Imp" uses printer slot 2, while "00.Imp" or "07.Imp" falls back
// to slot 1, since only 1 and 2 are accepted.
if (_nrimpresora==0 || _nrimpresora>2) { 
mostCurrent._main._ximprespend[_p] = mostCurrent._main._imptra[(int) (1)];
mostCurrent._main._xaliasipend[_p] = mostCurrent._main._alitra[(int) (1)];
 }else {
mostCurrent._main._ximprespend[_p] = mostCurrent._main._imptra[_nrimpresora];
mostCurrent._main._xaliasipend[_p] = mostCurrent._main._alitra[_nrimpresora];
 };
 };
 };
 }
};
mostCurrent._main._hayimprepend = _impre;
 }else {
mostCurrent._main._hayimprepend = (int) (0);
 };
 };
return "";
}
/**
 * Prints a slip with the restaurant header, the table line and a QR code for the selected table's
 * Enlace, written as a single print job in slot 1 on invoice printer 1. It ends by starting
 * Imprimir. _menu_click only calls it when _txtmesa and _enlacmesa are both nonzero.
 */
public static String  _crearqrwww() throws Exception{
int _i = 0;
int _n = 0;
int _u = 0;
int _t = 0;
String _cop = "";
String _qrmodelo = "";
String _qrtamano = "";
String _qrcorreccion = "";
String _qralmacena = "";
String _qrimprime = "";
{
// All 100 print slots are cleared so that only slot 1, filled below, holds a job.
final int step6 = 1;
final int limit6 = (int) (100);
for (_i = (int) (1); (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6))) {
mostCurrent._main._xpedido[_i] = "";
mostCurrent._main._ximpres[_i] = "";
mostCurrent._main._xaliasi[_i] = "";
mostCurrent._main._xvendim[_i] = (int) (0);
mostCurrent._main._xprodim[_i] = (int) (0);
 }
};
_n = mostCurrent._main._c_nrifac;
if (_n<1 || _n>2) { 
_n = (int) (1);};
if (mostCurrent._s._len(mostCurrent.activityBA,mostCurrent._main._impfac[_n])==0 && _n==2) { 
 };
mostCurrent._main._ximpres[(int) (1)] = mostCurrent._main._impfac[(int) (1)];
mostCurrent._main._xaliasi[(int) (1)] = "";
mostCurrent._main._xpuerim[(int) (1)] = mostCurrent._main._puefac[(int) (1)];
// The job name is "QrMesa", the table number as three digits, the current date and time in
// milliseconds and "01.Imp"; table 7 gives "QrMesa007…01.Imp". The trailing 01 is the printer
// digit pair that _compruebapendimpresion reads.
mostCurrent._main._xpedido[(int) (1)] = "QrMesa"+anywheresoftware.b4a.keywords.Common.NumberFormat(_txtmesa,(int) (3),(int) (0))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat((int) (1),(int) (2),(int) (0))+".Imp";
mostCurrent._main._xvendim[(int) (1)] = mostCurrent._main._venfac[(int) (1)];
mostCurrent._main._xprodim[(int) (1)] = mostCurrent._main._profac[(int) (1)];
mostCurrent._main._nopedido = mostCurrent._main._xpedido[(int) (1)];
mostCurrent._main._aactiv = mostCurrent._main._xaactiv[(int) (1)];
mostCurrent._main._aancho = mostCurrent._main._xaancho[(int) (1)];
mostCurrent._main._dancho = mostCurrent._main._xdancho[(int) (1)];
mostCurrent._main._ccorto = mostCurrent._main._xccorto[(int) (1)];
// When main._empcain is true the header lines go before the QR code; otherwise they are printed
// after it, at the bottom of the slip.
mostCurrent._im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False,(int) (0),mostCurrent._main._ximpres[(int) (1)]);
if (mostCurrent._main._empcain==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"a0",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._main._aactiv,anywheresoftware.b4a.keywords.Common.True);
{
final int step63 = 1;
final int limit63 = (int) (4);
for (_u = (int) (1); (step63 > 0 && _u <= limit63) || (step63 < 0 && _u >= limit63); _u = ((int)(0 + _u + step63))) {
if (mostCurrent._main._empcab[_u].length()!=0) { 
// Headers whose last character is µ are rewritten in main._empcab before printing, so the change
// persists for later slips. Their first print argument is cancol/2 - len + 1, for example 40/2 - 8
// + 1 = 13. Other headers use (cancol - len)/2 + 1, for example (40 - 10)/2 + 1 = 16.
if ((mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._main._empcab[_u],(long) (1))).equals("\u00b5")) { 
mostCurrent._main._empcab[_u] = mostCurrent._s._trim(mostCurrent.activityBA,mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._main._empcab[_u],(long) (20)));
mostCurrent._im._print(mostCurrent.activityBA,(int) (mostCurrent._main._cancol/(double)2-mostCurrent._s._len(mostCurrent.activityBA,mostCurrent._main._empcab[_u])+1),mostCurrent._main._aancho+mostCurrent._main._empcab[_u]+mostCurrent._main._dancho,anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._im._print(mostCurrent.activityBA,(int) ((mostCurrent._main._cancol-mostCurrent._s._len(mostCurrent.activityBA,mostCurrent._main._empcab[_u]))/(double)2+1),mostCurrent._main._dancho+mostCurrent._main._empcab[_u]+mostCurrent._main._dancho,anywheresoftware.b4a.keywords.Common.True);
 };
 };
 }
};
 };
// The time format is switched to 12-hour only for the table line and then set to HH:mm:ss, not
// back to whatever format was in effect before.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("hh:mm a");
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._main._dancho+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"a1",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._main._aancho+mostCurrent._main._gltit[(int) (1)]+" "+mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._s._space(mostCurrent.activityBA,(int) (3))+anywheresoftware.b4a.keywords.Common.NumberFormat(_txtmesa,(int) (1),(int) (0)),(long) (3))+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+mostCurrent._main._dancho,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
// The QR text is this URL on the host main._serip3, carrying the selected table's Enlace value.
_cop = "http://"+mostCurrent._main._serip3+"/Mesa/?clMesa="+BA.NumberToString(_enlacmesa);
// ESC/POS QR code: model, module size, error correction, store data, print
_qrmodelo = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (29)))+"(k"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (4)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (49)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (65)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (50)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)));
_qrtamano = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (29)))+"(k"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (3)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (49)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (67)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (7)));
_qrcorreccion = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (29)))+"(k"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (3)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (49)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (69)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (50)));
_qralmacena = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (29)))+"(k"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (_cop.length()+3)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (49)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (80)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (48)));
_qrimprime = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (29)))+"(k"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (3)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (49)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (81)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (48)));
// _qralmacena is the only command built from the URL length, and it is sent directly before the
// URL; the command in _qrimprime follows as a separate print call.
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),_qrmodelo+_qrtamano+_qrcorreccion+_qralmacena+_cop,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),_qrimprime,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"=====================================",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"PUEDE USARLO PARA CONSULTAR SU CUENTA",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"=====================================",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"a0",anywheresoftware.b4a.keywords.Common.True);
{
// Five trailing lines are printed, with main._ccorto as the fifth.
final int step87 = 1;
final int limit87 = (int) (5);
for (_t = (int) (1); (step87 > 0 && _t <= limit87) || (step87 < 0 && _t >= limit87); _t = ((int)(0 + _t + step87))) {
if (_t==5) { 
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._main._ccorto,anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._im._print(mostCurrent.activityBA,(int) (1)," ",anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
if (mostCurrent._main._empcain==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._im._print(mostCurrent.activityBA,(int) (1)," ",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._main._aactiv,anywheresoftware.b4a.keywords.Common.True);
{
final int step98 = 1;
final int limit98 = (int) (4);
for (_u = (int) (1); (step98 > 0 && _u <= limit98) || (step98 < 0 && _u >= limit98); _u = ((int)(0 + _u + step98))) {
if (mostCurrent._main._empcab[_u].length()!=0) { 
if ((mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._main._empcab[_u],(long) (1))).equals("\u00b5")) { 
mostCurrent._main._empcab[_u] = mostCurrent._s._trim(mostCurrent.activityBA,mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._main._empcab[_u],(long) (20)));
mostCurrent._im._print(mostCurrent.activityBA,(int) (mostCurrent._main._cancol/(double)2-mostCurrent._s._len(mostCurrent.activityBA,mostCurrent._main._empcab[_u])+1),mostCurrent._main._aancho+mostCurrent._main._empcab[_u]+mostCurrent._main._dancho,anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._im._print(mostCurrent.activityBA,(int) ((mostCurrent._main._cancol-mostCurrent._s._len(mostCurrent.activityBA,mostCurrent._main._empcab[_u]))/(double)2+1),mostCurrent._main._dancho+mostCurrent._main._empcab[_u]+mostCurrent._main._dancho,anywheresoftware.b4a.keywords.Common.True);
 };
 };
 }
};
 };
// The job is closed before Imprimir starts.
mostCurrent._im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,"Imprimir");
return "";
}
/**
 * Queues a single statement and runs the batch; completion arrives in sql1_nonquerycomplete, which
 * reads the task id stored here.
 */
public static String  _executeremotenonquery(String _sq1,int _tsk) throws Exception{
mostCurrent._main._taskid = _tsk;
mostCurrent._main._sql1.AddNonQueryToBatch(_sq1,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Runs the query asynchronously; completion arrives in sql1_querycomplete. Both helpers write one
 * shared main._taskid, so the callback acts on whichever id was set last; requests are meant to go
 * out one at a time.
 */
public static String  _executeremotequery(String _sq1,int _tsk) throws Exception{
mostCurrent._main._taskid = _tsk;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_sq1,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Returns the row panel at a child index of _panel0; row indices, tags and child indices match
 * because _mesasscrollview adds rows in order.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _getview(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(mostCurrent._panel0.GetView(_index).getObject()));
if (true) return _p;
return null;
}
/**
 * Rebuilt on each creation. The hour and Estado arrays are filled with "" because the list, the
 * sum and the Estado checks call equals on them; the numeric arrays start at 0, and a 0 table
 * number marks the end of the data. Task ids go back to 0 until _activity_create sets them.
 */
public static String  _globals() throws Exception{
mostCurrent._scvmesasmain = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._imgfon = new anywheresoftware.b4a.objects.ImageViewWrapper();
_lmesas = 0;
_mmesas = 0;
_gmesas = 0;
_desoc_list = 0;
_nrmesa = new int[(int) (400)];
;
mostCurrent._homesa = new String[(int) (400)];
java.util.Arrays.fill(mostCurrent._homesa,"");
_immesa = new double[(int) (400)];
;
_famesa = new int[(int) (400)];
;
mostCurrent._esmesa = new String[(int) (400)];
java.util.Arrays.fill(mostCurrent._esmesa,"");
_comesa = new int[(int) (400)];
;
_camesa = new int[(int) (400)];
;
_memesa = new int[(int) (400)];
;
_clmesa = new long[(int) (400)];
;
_enmesa = new long[(int) (400)];
;
_pymesa = new long[(int) (400)];
;
_txtmesa = 0;
mostCurrent._filmesa = "";
mostCurrent._sqledita = "";
_enlacmesa = 0L;
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
_selectedrow = 0;
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label6 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label7 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlmensajei = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._txtmensaje = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btnacemens = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btncanmens = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblmensaje = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tr = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ne = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ve = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._navigationbar = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._navbarhelper = new de.amberhome.actionbarhelper.ActionBarHelper();
mostCurrent._materialmenu = new com.maximussoft.materialmenu.MSMaterialMenu();
mostCurrent._sm = new maitre5.ast.slidemenu();
mostCurrent._ime1 = new anywheresoftware.b4a.objects.IME();
return "";
}
/**
 * Fits the message panel to the visible height: buttons sit 3% of the height above its bottom,
 * each half the width minus 2%. On a 1000 px wide screen each button is 480 px, the accept button
 * starts at 10 and the cancel button at 480 + 30 = 510. The text box fills the space down to 3%
 * above the buttons.
 */
public static String  _ime1_heightchanged(int _newheight,int _oldheight) throws Exception{
mostCurrent._pnlmensajei.setTop((int) (0));
mostCurrent._pnlmensajei.setLeft((int) (0));
mostCurrent._pnlmensajei.setWidth(mostCurrent._activity.getWidth());
mostCurrent._pnlmensajei.setHeight(_newheight);
mostCurrent._lblmensaje.setWidth(mostCurrent._activity.getWidth());
mostCurrent._btnacemens.setTop((int) (mostCurrent._pnlmensajei.getHeight()-mostCurrent._btnacemens.getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA)));
mostCurrent._btnacemens.setWidth((int) (mostCurrent._activity.getWidth()/(double)2-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)));
mostCurrent._btnacemens.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA));
mostCurrent._btnacemens.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._btncanmens.setTop(mostCurrent._btnacemens.getTop());
mostCurrent._btncanmens.setWidth(mostCurrent._btnacemens.getWidth());
mostCurrent._btncanmens.setLeft((int) (mostCurrent._btnacemens.getWidth()+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA)));
mostCurrent._btncanmens.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._txtmensaje.setHeight((int) (mostCurrent._btnacemens.getTop()-mostCurrent._txtmensaje.getTop()-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA)));
mostCurrent._txtmensaje.setWidth((int) (mostCurrent._activity.getWidth()-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (6),mostCurrent.activityBA)));
mostCurrent._txtmensaje.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA));
mostCurrent._txtmensaje.setTextSize((float) (mostCurrent._main._fzglo*1.5*mostCurrent._main._textsizeratio));
return "";
}
/**
 * Prints the typed message as one job in slot 1 on kitchen printer 1: a sender line, a cashier
 * name, the date, a title, the text between dashed rules and trailing lines. It then hides the
 * panel and starts Imprimir.
 */
public static String  _impmensaje() throws Exception{
int _i = 0;
int _k = 0;
String _fmtfecha = "";
int _t = 0;
String _resu = "";
{
final int step2 = 1;
final int limit2 = (int) (100);
for (_i = (int) (1); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))) {
mostCurrent._main._xpedido[_i] = "";
mostCurrent._main._ximpres[_i] = "";
mostCurrent._main._xaliasi[_i] = "";
mostCurrent._main._xvendim[_i] = (int) (0);
mostCurrent._main._xprodim[_i] = (int) (0);
 }
};
_i = (int) (1);
// The job name is "Mensaje", the value of main._tmp as three digits, the current date and time in
// milliseconds, a random number in two digits and ".Imp". That is the same suffix
// _compruebapendimpresion counts.
mostCurrent._main._xpedido[_i] = "Mensaje"+anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._tmp),(int) (3),(int) (0))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
mostCurrent._main._nopedido = mostCurrent._main._xpedido[(int) (1)];
mostCurrent._main._ximpres[_i] = mostCurrent._main._imptra[_i];
mostCurrent._main._xaliasi[_i] = mostCurrent._main._alitra[_i];
mostCurrent._main._xpuerim[_i] = mostCurrent._main._puetra[_i];
mostCurrent._main._xvendim[_i] = mostCurrent._main._ventra[_i];
mostCurrent._main._xprodim[_i] = mostCurrent._main._protra[_i];
mostCurrent._im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False,(int) (0),mostCurrent._main._ximpres[_i]);
// With _i equal to 1 these reads use index 2 of main's xaactiv, xaancho, xdancho and xccorto
// arrays.
mostCurrent._main._aactiv = mostCurrent._main._xaactiv[(int) (_i+1)];
mostCurrent._main._aancho = mostCurrent._main._xaancho[(int) (_i+1)];
mostCurrent._main._dancho = mostCurrent._main._xdancho[(int) (_i+1)];
mostCurrent._main._ccorto = mostCurrent._main._xccorto[(int) (_i+1)];
// A line width of 40 is set when none is configured, before it is used for the dashed rules and as
// the step of the text loop.
if (mostCurrent._main._cancol==0) { 
mostCurrent._main._cancol = (int) (40);};
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._main._aancho,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (7),"Mensaje desde : "+mostCurrent._main._tmp,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._main._dancho,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._s._left(mostCurrent.activityBA,""+mostCurrent._main._xcjnombre,(long) (10)),anywheresoftware.b4a.keywords.Common.False);
// The date format is saved, changed for the timestamp and restored, so the global format is left
// as it was.
_fmtfecha = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yy HH:mm");
mostCurrent._im._print(mostCurrent.activityBA,(int) (12),anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_fmtfecha);
mostCurrent._im._print(mostCurrent.activityBA,(int) (34),"Mensaje",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
_resu = mostCurrent._txtmensaje.getText();
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._s._replicate(mostCurrent.activityBA,mostCurrent._main._cancol,"-"),anywheresoftware.b4a.keywords.Common.True);
{
// Walks the message in steps of cancol characters starting at 1, printing one chunk per step; with
// cancol 40 a 95-character message gives k = 1, 41, 81, so three lines.
final int step39 = mostCurrent._main._cancol;
final int limit39 = _resu.length();
_k = (int) (1) ;
for (;(step39 > 0 && _k <= limit39) || (step39 < 0 && _k >= limit39) ;_k = ((int)(0 + _k + step39))  ) {
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._s._trim(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,_resu+mostCurrent._s._space(mostCurrent.activityBA,(int) (40)),_k,mostCurrent._main._cancol)),anywheresoftware.b4a.keywords.Common.True);
 }
};
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._s._replicate(mostCurrent.activityBA,mostCurrent._main._cancol,"-"),anywheresoftware.b4a.keywords.Common.True);
{
// Six trailing lines are printed, with main._ccorto as the fifth.
final int step44 = 1;
final int limit44 = (int) (6);
for (_t = (int) (1); (step44 > 0 && _t <= limit44) || (step44 < 0 && _t >= limit44); _t = ((int)(0 + _t + step44))) {
if (_t==5) { 
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._main._ccorto,anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
mostCurrent._im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
mostCurrent._pnlmensajei.SendToBack();
mostCurrent._pnlmensajei.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._main._enventas = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,"Imprimir");
return "";
}
/**
 * Clears the table arrays, remembers the filter and queries tables nmesmin to _limite ordered by
 * number; the rows arrive in sql1_querycomplete under task _lmesas, which then redraws the list.
 */
public static String  _leemesas() throws Exception{
int _i = 0;
int _limite = 0;
_i = 0;
_limite = 0;
{
final int step2 = 1;
final int limit2 = (int) (Double.parseDouble(mostCurrent._main._nmesmax)-1);
for (_i = (int) (0); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))) {
_nrmesa[_i] = (int) (0);
mostCurrent._homesa[_i] = "";
_immesa[_i] = 0;
_famesa[_i] = (int) (0);
mostCurrent._esmesa[_i] = "";
_comesa[_i] = (int) (0);
_camesa[_i] = (int) (0);
_memesa[_i] = (int) (0);
_clmesa[_i] = (long) (0);
_enmesa[_i] = (long) (0);
_pymesa[_i] = (long) (0);
 }
};
// Saved here so a recreated activity reopens with the same filter.
_ultfilmesa = mostCurrent._filmesa;
_limite = (int) (Double.parseDouble(mostCurrent._main._nmesmax));
// A minimum below 1 is raised to "1" before it goes into the query text.
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._nmesmin)<1) { 
mostCurrent._main._nmesmin = BA.NumberToString(1);};
// With nmesmax "100" the comparison holds, so _limite becomes 99 and the query covers tables
// nmesmin to 99, matching the 0 to nmesmax-1 slots the arrays use.
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._nmesmax)>=Double.parseDouble(mostCurrent._main._nmesmax)) { 
_limite = (int) (Double.parseDouble(mostCurrent._main._nmesmax)-1);};
// When main._tipolis is nonzero the query adds a NrSalon condition; if that returns no rows,
// sql1_querycomplete resets _tipolis to 0 and reloads.
if (mostCurrent._main._tipolis==0) { 
_executeremotequery("SELECT NrMesa,Hora,Importe,Camarero,Impresa,Estado,NrSalon,Comensales,comoTicket,Cliente,Enlace,cBanco,Training FROM "+mostCurrent._main._gsnt+"Me01 Where NrMesa >= "+mostCurrent._main._nmesmin+" and NrMesa <= "+BA.NumberToString(_limite)+" Order by NrMesa",_lmesas);
 }else {
_executeremotequery("SELECT NrMesa,Hora,Importe,Camarero,Impresa,Estado,NrSalon,Comensales,comoTicket,Cliente,Enlace,cBanco,Training FROM "+mostCurrent._main._gsnt+"Me01 Where NrMesa >= "+mostCurrent._main._nmesmin+" and NrMesa <= "+BA.NumberToString(_limite)+" and (NrSalon <> 0 or NrSalon <> null) Order by NrMesa",_lmesas);
 };
return "";
}
/**
 * The sender is the clicked item's title, so the cases follow the order of the strings here, not
 * the order the items were added. "Finalizar" reuses the BACK key logic, which closes the panel or
 * menu before finishing.
 */
public static String  _menu_click() throws Exception{
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Seleccionar mesa","Impresos pendientes","Imprime QR","Refresca lista","Finalizar")) {
case 0: {
_apedidos();
break; }
case 1: {
if (mostCurrent._main._hayimprepend==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No existen notas a cocina pendiente de impresión"),anywheresoftware.b4a.keywords.Common.False);
 }else {
_btnpend_click();
 };
 break; }
case 2: {
// The QR slip needs both a selected table and a nonzero Enlace; only a positive answer prints it.
if (_enlacmesa==0 || _txtmesa==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Seleccione la mesa para imprimir su código QR"),BA.ObjectToCharSequence("Codigo QR"),mostCurrent.activityBA);
 }else {
switch (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea imprimir el código QR para la mesa "+BA.NumberToString(_txtmesa)+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)) {
case -1: {
_crearqrwww();
 break; }
}
;
 };
 break; }
// A manual refresh also clears the selection.
case 3: {
_selectedrow = (int) (-1);
_leemesas();
 break; }
case 4: {
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}
/**
 * Rebuilds the list from the arrays: one transparent row panel per shown table, tagged with its
 * row index, with _memesa recording which table each row holds. Hours "12:00:59" and "00:00:59"
 * mark a free table. The previous selection is restored when still in range, and an empty occupied
 * list switches the filter to all tables.
 */
public static String  _mesasscrollview() throws Exception{
int _a = 0;
int _y = 0;
int _y1 = 0;
int _fz = 0;
int _l = 0;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl2 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl3 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl4 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl5 = null;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
String _s = "";
int _uc = 0;
_a = 0;
_y = 0;
_fz = 0;
_uc = 0;
_clearscrollview(mostCurrent._scvmesasmain);
_uc = (int) (0);
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl2 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl3 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl4 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl5 = new anywheresoftware.b4a.objects.LabelWrapper();
// Row height is the screen height divided by fzglo+1; with 1200 px and fzglo 14 that is 80 px per
// row, plus 1 dip of spacing added after each row.
_fz = (int) (mostCurrent._main._fzglo+1);
mostCurrent._panel0 = mostCurrent._scvmesasmain.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_y1 = (int) (mostCurrent._activity.getHeight()/(double)_fz);
_s = "";
// The title gets a suffix for O, L and F; with "T" the suffix stays empty.
switch (BA.switchObjectToInt(mostCurrent._filmesa,"O","L","F")) {
case 0: {
_s = "ocupadas";
 break; }
case 1: {
_s = "libres";
 break; }
case 2: {
_s = "facturadas";
 break; }
}
;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Relación de mesas "+_s));
{
final int step22 = 1;
final int limit22 = (int) (Double.parseDouble(mostCurrent._main._nmesmax)-2);
_a = (int) (0) ;
for (;(step22 > 0 && _a <= limit22) || (step22 < 0 && _a >= limit22) ;_a = ((int)(0 + _a + step22))  ) {
// Rows are loaded contiguously from index 0, so the first 0 table number ends the data.
if (_nrmesa[_a]==0) { 
if (true) break;};
// these two hours mark a table as free
if (anywheresoftware.b4a.keywords.Common.Not(_homesa[_a].equals("12:00:59") || _homesa[_a].equals("00:00:59"))) { 
// Occupied tables show under "T" and "O", and under "F" only when their Impresa flag is 1.
if ((mostCurrent._filmesa.equals("T") || mostCurrent._filmesa.equals("O")) || (mostCurrent._filmesa.equals("F") && _famesa[_a]==1)) { 
// Initialize is called again for every row, so the same wrapper variables serve each row's new
// views. Every view gets the row index as tag, so a click anywhere on the row resolves to that
// row.
_p.Initialize(mostCurrent.activityBA,"MesaView");
_p.setTag((Object)(_uc));
_p.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel0.AddView((android.view.View)(_p.getObject()),(int) (0),_y,mostCurrent._scvmesasmain.getWidth(),_y1);
_lbl.Initialize(mostCurrent.activityBA,"MesaView");
_lbl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lbl.setTag((Object)(_uc));
_lbl.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_nrmesa[_a],(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.True)));
_lbl.setTextSize((float) (_fz*mostCurrent._main._textsizeratio));
_lbl.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
_p.AddView((android.view.View)(_lbl.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (7),mostCurrent.activityBA),_y1);
_lbl2.Initialize(mostCurrent.activityBA,"MesaView");
_lbl2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lbl2.setTag((Object)(_uc));
// The hour and minute parts of Hora go through _ampmtime; when diners are known they are appended
// here.
_lbl2.setText(BA.ObjectToCharSequence(_ampmtime((int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,_homesa[_a],1,2))),mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,_homesa[_a],4,2)))));
if (_comesa[_a]!=0) { 
_lbl2.setText(BA.ObjectToCharSequence(_lbl2.getText()+" "+anywheresoftware.b4a.keywords.Common.NumberFormat(_comesa[_a],(int) (1),(int) (0))+" cbtos."));};
_lbl2.setTextSize((float) (_fz*mostCurrent._main._textsizeratio));
_lbl2.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbl2.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_lbl3.Initialize(mostCurrent.activityBA,"MesaView");
_lbl3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lbl3.setTag((Object)(_uc));
_lbl3.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_immesa[_a],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)));
_lbl3.setTextSize((float) (_fz*mostCurrent._main._textsizeratio));
_lbl3.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbl3.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
_p.AddView((android.view.View)(_lbl3.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (29),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),_y1);
_lbl4.Initialize(mostCurrent.activityBA,"MesaView");
_lbl4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lbl4.setTag((Object)(_uc));
if (_famesa[_a]==1) { 
_lbl4.setText(BA.ObjectToCharSequence("SI"));}
else {
_lbl4.setText(BA.ObjectToCharSequence("NO"));};
_lbl4.setTextSize((float) (_fz*mostCurrent._main._textsizeratio));
_lbl4.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbl4.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_p.AddView((android.view.View)(_lbl4.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (29+16),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),_y1);
_lbl5.Initialize(mostCurrent.activityBA,"MesaView");
_lbl5.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_lbl5.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lbl5.setTag((Object)(_uc));
// With a client, its name is looked up in main._codigo, which ends at the first 0 code and has at
// most 1000 entries. A nonzero Enlace is put in front in brackets, for example "[57] " before the
// name.
if (_clmesa[_a]!=0) { 
{
final int step77 = 1;
final int limit77 = (int) (999);
_l = (int) (0) ;
for (;(step77 > 0 && _l <= limit77) || (step77 < 0 && _l >= limit77) ;_l = ((int)(0 + _l + step77))  ) {
if (mostCurrent._main._codigo[_l]==0) { 
if (true) break;};
if (_clmesa[_a]==mostCurrent._main._codigo[_l]) { 
_lbl5.setText(BA.ObjectToCharSequence(mostCurrent._main._nombre[_l]));
if (true) break;
 };
 }
};
if (_enmesa[_a]!=0) { 
_lbl5.setText(BA.ObjectToCharSequence("["+BA.NumberToString(_enmesa[_a])+"] "+_lbl5.getText()));};
 }else {
// Without a client the time cell drops the diner count; the last cell shows the bracketed Enlace
// or, failing that, the diner count.
_lbl5.setText(BA.ObjectToCharSequence(""));
_lbl2.setText(BA.ObjectToCharSequence(_ampmtime((int) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,_homesa[_a],1,2))),mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._s._mid(mostCurrent.activityBA,_homesa[_a],4,2)))));
if (_enmesa[_a]!=0) { 
_lbl5.setText(BA.ObjectToCharSequence("["+BA.NumberToString(_enmesa[_a])+"]"));
 }else 
{ if (_comesa[_a]!=0) { 
_lbl5.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_comesa[_a],(int) (1),(int) (0))+" comensal(es)"));};
 }}
;
// The cBanco value is appended as "PyC" only when main._x_actpyc is 1.
if (_pymesa[_a]!=0) { 
if (mostCurrent._main._x_actpyc==1) { 
_lbl5.setText(BA.ObjectToCharSequence(_lbl5.getText()+" PyC "+BA.NumberToString(_pymesa[_a])));};
 };
_p.AddView((android.view.View)(_lbl2.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA),_y1);
_lbl5.setTextSize((float) (_fz*mostCurrent._main._textsizeratio));
_lbl5.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbl5.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_p.AddView((android.view.View)(_lbl5.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (51),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (29),mostCurrent.activityBA),_y1);
_y = (int) (_y+_y1+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
// Row _uc now shows this table; the click handlers read _memesa with the row tag.
_memesa[_uc] = _nrmesa[_a];
_uc = (int) (_uc+1);
 };
 }else 
{ if ((mostCurrent._filmesa.equals("T") || mostCurrent._filmesa.equals("L"))) { 
_p.Initialize(mostCurrent.activityBA,"MesaView");
_p.setTag((Object)(_uc));
_p.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel0.AddView((android.view.View)(_p.getObject()),(int) (0),_y,mostCurrent._scvmesasmain.getWidth(),_y1);
_lbl.Initialize(mostCurrent.activityBA,"MesaView");
_lbl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lbl.setTag((Object)(_uc));
_lbl.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_nrmesa[_a],(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.True)));
_lbl.setTextSize((float) (_fz*mostCurrent._main._textsizeratio));
_lbl.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
_p.AddView((android.view.View)(_lbl.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (7),mostCurrent.activityBA),_y1);
_lbl5.Initialize(mostCurrent.activityBA,"MesaView");
_lbl5.setTag((Object)(_uc));
if ((mostCurrent._esmesa[_a]).equals("I")) { 
_lbl5.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_lbl5.setText(BA.ObjectToCharSequence("Oculta"));
 }else {
_lbl5.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
_lbl5.setText(BA.ObjectToCharSequence("LIBRE"));
 };
_lbl5.setTextSize((float) (_fz*mostCurrent._main._textsizeratio));
_lbl5.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbl5.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_p.AddView((android.view.View)(_lbl5.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (72),mostCurrent.activityBA),_y1);
_y = (int) (_y+_y1+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_memesa[_uc] = _nrmesa[_a];
_uc = (int) (_uc+1);
 };};
 }
}
// One extra row height is added so the last row can scroll fully into view.
_y = (int) (_y+_y1+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._panel0.setHeight(_y);
// A selection beyond the new row count, for example row 5 when only 3 rows remain, is dropped.
if (_selectedrow+1>_uc) { 
_selectedrow = (int) (-1);};
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_txtmesa = _memesa[_selectedrow];
_enlacmesa = (long) (0);
// Enlace is found by table number rather than by row index, because with a filter the two differ.
for (_a = 0; _a <= (int) (Double.parseDouble(mostCurrent._main._nmesmax)-1); _a++) {
if (_nrmesa[_a]==_txtmesa) { 
_enlacmesa = _enmesa[_a];
break;
 };
 }
 }else {
_txtmesa = (int) (0);
_enlacmesa = (long) (0);
 };
mostCurrent._scvmesasmain.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._imgfon.setVisible(anywheresoftware.b4a.keywords.Common.True);
// An empty occupied list switches to all tables and reloads once; since the filter is then "T",
// this cannot repeat.
if (_uc==0 && mostCurrent._filmesa.equals("O")) { 
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Relación de mesas"));
mostCurrent._filmesa = "T";
_selectedrow = (int) (-1);
_leemesas();
 };
return "";
}
/**
 * Selects the tapped row: the old row's highlight is cleared with the transparent gradient, and
 * the new row's table number and Enlace are recorded before it is highlighted.
 */
public static String  _mesaview_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _vw = null;
int _t = 0;
int _b = 0;
_vw = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_vw.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_t = 0;
_b = 0;
_t = (int)(BA.ObjectToNumber(_vw.getTag()));
if (_t!=-1) { 
_txtmesa = _memesa[_t];
_enlacmesa = (long) (0);
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));
 };
_selectedrow = _t;
// Row index and array index match only when no table before it was skipped. For example, if the F
// filter skipped tables at indices 0 and 1, row 0 shows index 2, so the Enlace is found by
// searching for the table number.
if (_nrmesa[_t]!=_memesa[_t]) { 
{
final int step23 = 1;
final int limit23 = (int) (Double.parseDouble(mostCurrent._main._nmesmax)-1);
_b = (int) (0) ;
for (;(step23 > 0 && _b <= limit23) || (step23 < 0 && _b >= limit23) ;_b = ((int)(0 + _b + step23))  ) {
if (_nrmesa[_b]==_memesa[_t]) { 
_enlacmesa = _enmesa[_b];
if (true) break;
 };
 }
};
 }else {
_enlacmesa = _enmesa[_t];
 };
_getview(_t).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
 };
return "";
}
/**
 * Selects the row like a click, without updating _enlacmesa, and immediately tries to open the
 * table through _btnpedido_click.
 */
public static String  _mesaview_longclick() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _vw = null;
int _t = 0;
_vw = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_vw.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_t = 0;
_t = (int)(BA.ObjectToNumber(_vw.getTag()));
_txtmesa = _memesa[_t];
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));
 };
_selectedrow = _t;
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
_btnpedido_click();
return "";
}
/**
 * The filter entries all set the title, store the filter, clear the selection and reload, because
 * row indices change with every filter.
 */
public static String  _mnufac_click() throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Relación de mesas facturadas"));
mostCurrent._filmesa = "F";
_selectedrow = (int) (-1);
_leemesas();
return "";
}
public static String  _mnulib_click() throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Relación de mesas libres"));
mostCurrent._filmesa = "L";
_selectedrow = (int) (-1);
_leemesas();
return "";
}
/**
 * Opens the message panel only when it is hidden, with an empty box and the keyboard shown; the
 * buttons and BACK close it.
 */
public static String  _mnumen_click() throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._pnlmensajei.getVisible())) { 
mostCurrent._pnlmensajei.BringToFront();
mostCurrent._pnlmensajei.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._txtmensaje.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtmensaje.setForceDoneButton(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ime1.ShowKeyboard((android.view.View)(mostCurrent._txtmensaje.getObject()));
 };
return "";
}
public static String  _mnuocu_click() throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Relación de mesas ocupadas"));
mostCurrent._filmesa = "O";
_selectedrow = (int) (-1);
_leemesas();
return "";
}
/**
 * Totals every loaded occupied table whatever the filter, skipping empty slots and free-hour
 * markers. For example, tables with 45.50 and 2 diners and 20.00 and 4 diners give 2 tables, 6
 * diners and 65.50.
 */
public static String  _mnusum_click() throws Exception{
int _i = 0;
long _c = 0L;
long _s = 0L;
double _l = 0;
_i = 0;
_c = 0L;
_s = 0L;
_l = 0;
{
final int step3 = 1;
final int limit3 = (int) (Double.parseDouble(mostCurrent._main._nmesmax)-1);
for (_i = (int) (0); (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))) {
if (_nrmesa[_i]==0) { 
if (true) continue;};
if (mostCurrent._homesa[_i].equals("12:00:59") || mostCurrent._homesa[_i].equals("00:00:59")) { 
if (true) continue;};
_l = _l+_immesa[_i];
_c = (long) (_c+_comesa[_i]);
_s = (long) (_s+1);
 }
};
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("En este momento tenemos "+anywheresoftware.b4a.keywords.Common.CRLF+BA.NumberToString(_s)+" Mesa(s) ocupada(s) con "+BA.NumberToString(_c)+" comensal(es)"+anywheresoftware.b4a.keywords.Common.CRLF+" y un importe total de "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_l,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)+" €"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
return "";
}
public static String  _mnutod_click() throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Relación de mesas"));
mostCurrent._filmesa = "T";
_selectedrow = (int) (-1);
_leemesas();
return "";
}
/**
 * Runs once per process, which is why _ultfilmesa outlives single activity instances.
 */
public static String  _process_globals() throws Exception{
_ultfilmesa = "";
return "";
}
/**
 * Hides the side menu first; ids 1 to 6 map to occupied, invoiced, free, all, sum and message.
 */
public static String  _slidemenu_click(Object _index) throws Exception{
mostCurrent._sm._hide();
switch (BA.switchObjectToInt(_index,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: {
_mnuocu_click();
 break; }
case 1: {
_mnufac_click();
 break; }
case 2: {
_mnulib_click();
 break; }
case 3: {
_mnutod_click();
 break; }
case 4: {
_mnusum_click();
 break; }
case 5: {
_mnumen_click();
 break; }
}
;
return "";
}
/**
 * Task _desoc_list exits the app whether or not the statement succeeded. Task _gmesas shows the
 * error on failure and finishes this screen on success, once the table has been marked open.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,_desoc_list,_gmesas)) {
case 0: {
anywheresoftware.b4a.keywords.Common.ExitApplication();
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Problemas actualizando mesas "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA))),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,_desoc_list,_gmesas)) {
case 0: {
anywheresoftware.b4a.keywords.Common.ExitApplication();
 break; }
case 1: {
mostCurrent._activity.Finish();
 break; }
}
;
 };
return "";
}
/**
 * A failure goes to _sql1_responseerror. An empty result either exits, retries with _tipolis 0, or
 * reports a missing table and finishes. Otherwise task _lmesas fills the arrays and redraws, and
 * task _mmesas checks whether the table can be opened, loads its order state into main and marks
 * it open.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor) throws Exception{
int _i = 0;
String _eso = "";
long _registrolinea = 0L;
String _razon = "";
int _resp = 0;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 }else {
// No rows for the full list means the database has no tables, so the app exits; the restricted
// list instead retries without the NrSalon condition and returns before Finish.
if (_cursor.getRowCount()<1) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,_lmesas,_mmesas)) {
case 0: {
if (mostCurrent._main._tipolis==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atencion: No existen mesas en la BD"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"Pongase en contacto con su distribuidor"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 }else {
mostCurrent._main._tipolis = (int) (0);
_leemesas();
if (true) return "";
 };
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atencion: La mesa nro. "+mostCurrent._main._mesa+"No existe en la BD"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 break; }
}
;
mostCurrent._activity.Finish();
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,_lmesas,_mmesas)) {
case 0: {
{
final int step9 = 1;
final int limit9 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;(step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9) ;_i = ((int)(0 + _i + step9))  ) {
// Rows beyond nmesmax-1 are skipped, so at most nmesmax slots are filled.
if (_i<=Double.parseDouble(mostCurrent._main._nmesmax)-1) { 
_cursor.setPosition(_i);
_nrmesa[_i] = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("NrMesa"))));
mostCurrent._homesa[_i] = _cursor.GetString("Hora");
mostCurrent._esmesa[_i] = _cursor.GetString("Estado");
// Estado is ignored unless a TPV or tablet is registered in main, and a null Estado becomes "" so
// later equals checks work.
if (mostCurrent._main._tpv_reg==0 && mostCurrent._main._tab_reg==0) { 
mostCurrent._esmesa[_i] = "";};
if (mostCurrent._esmesa[_i]== null) { 
mostCurrent._esmesa[_i] = "";};
_comesa[_i] = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Comensales"))));
_immesa[_i] = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Importe")));
_famesa[_i] = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Impresa"))));
_camesa[_i] = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Camarero"))));
_clmesa[_i] = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Cliente"))));
// Enlace is read only when QR is enabled and cBanco only when main._pyc_reg is set; otherwise they
// stay 0 from _leemesas.
if (mostCurrent._main._qrc_reg!=0 && mostCurrent._main._qrac==anywheresoftware.b4a.keywords.Common.True) { 
_enmesa[_i] = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Enlace"))));
 };
if (mostCurrent._main._pyc_reg!=0) { 
_pymesa[_i] = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("cBanco"))));
 };
 };
 }
};
_mesasscrollview();
 break; }
case 1: {
// Only the first row is used, because the query selects one table number.
_cursor.setPosition((int) (0));
_eso = "";
if (_cursor.GetString("Estado")!= null) { 
_eso = _cursor.GetString("Estado");};
if (mostCurrent._main._tpv_reg==0 && mostCurrent._main._tab_reg==0) { 
_eso = "";};
_registrolinea = 0L;
_registrolinea = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("UltimaLinea"))));
// UltimaLinea values outside 0 to 999999 are replaced by the value of main._deviin, which then
// counts as this device.
if (_registrolinea<0 || _registrolinea>999999) { 
_registrolinea = (long) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._deviin));};
_razon = "";
// the table is already open on another device
if (_eso.equals("O") || _eso.equals("T") || _eso.equals("A")) { 
if (_registrolinea!=mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._deviin)) { 
_razon = "La Mesa nr. "+mostCurrent._main._mesa+" esta abierta por ";
switch (BA.switchObjectToInt(_eso,"O","T")) {
case 0: {
_razon = _razon+"el RadioNota ";
 break; }
case 1: {
_razon = _razon+"la Tablet ";
 break; }
default: {
_razon = _razon+"el TPV ";
 break; }
}
;
if (_registrolinea!=0) { 
_razon = _razon+BA.NumberToString(_registrolinea);};
 };
 };
// A hidden table (Estado "I") is always refused, and this reason replaces any earlier one.
if (_eso.equals("I")) { 
_razon = "La mesa nr. "+mostCurrent._main._mesa+" se encuentra oculta y bloqueada. Perdone las molestias.";
 };
if ((_razon).equals("") == false) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_razon),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
// Only a cashier whose main._xcjpermisoz is 1 may force the opening, through "Abrir" (positive) or
// "Cancelar" (negative); everyone else gets NEGATIVE.
if (mostCurrent._main._cajero!=0) { 
if (mostCurrent._main._xcjpermisoz==1) { 
_resp = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("SI ABRE LA MESA PUEDE PERDER LA COMANDA QUE ESTA REALIZANDO EL TERMINAL "+BA.NumberToString(_registrolinea)+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"¿Desea REALMENTE ABRIR la mesa "+mostCurrent._main._mesa+"?"),BA.ObjectToCharSequence("MUY IMPORTANTE"),"Abrir","","Cancelar",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
 }else {
_resp = anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE;
 };
 }else {
_resp = anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE;
 };
// Only NEGATIVE stops the opening: main._mesa is cleared and the switch is left without the
// update.
if (_resp==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
mostCurrent._main._mesa = "";
break;
 };
 };
// Order state in main is reset to defaults first, so columns that are null or absent do not leave
// values from the previous table.
mostCurrent._main._tprped = (int) (0);
mostCurrent._main._cotick = (int) (0);
mostCurrent._main._nrfactura = (long) (0);
mostCurrent._main._comensales = (int) (1);
mostCurrent._main._ultimopedido = ".";
mostCurrent._main._nrcliente = (long) (0);
mostCurrent._main._camarerome = (long) (0);
mostCurrent._main._salame = (long) (0);
mostCurrent._main._suimportelista = 0;
mostCurrent._main._x_clvpyc = (long) (0);
mostCurrent._main._tprped = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("NivPrecio"))));
mostCurrent._main._cotick = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("comoTicket"))));
mostCurrent._main._nrfactura = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("NrFactura"))));
mostCurrent._main._comensales = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Comensales"))));
if (_cursor.GetString("UltimoPedido")!= null) { 
mostCurrent._main._ultimopedido = _cursor.GetString("UltimoPedido");};
mostCurrent._main._nrcliente = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("nrCliente"))));
mostCurrent._main._x_clvpyc = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("cBanco"))));
mostCurrent._main._x_divpyc = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Training"))));
mostCurrent._main._serieme = "";
// The series is kept only for tables not billed as a ticket; a missing Hora or FechaDia falls back
// to the current time or date.
if (mostCurrent._main._cotick==0 && _cursor.GetString("Serie")!= null) { 
mostCurrent._main._serieme = _cursor.GetString("Serie");};
if (_cursor.GetString("Hora")!= null) { 
mostCurrent._main._horame = _cursor.GetString("Hora");}
else {
mostCurrent._main._horame = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());};
mostCurrent._main._camarerome = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Camarero"))));
if (_cursor.GetString("FechaDia")!= null) { 
mostCurrent._main._fechadiame = _cursor.GetString("FechaDia");}
else {
mostCurrent._main._fechadiame = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());};
mostCurrent._main._salame = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("NrSalon"))));
mostCurrent._main._suimportelista = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Importe")));
// A table with an amount keeps its client and waiter; an empty one is assigned the current cashier
// as waiter.
if (mostCurrent._main._suimportelista!=0) { 
mostCurrent._main._codcliente = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Cliente"))));
mostCurrent._main._camarerome = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Camarero"))));
 }else {
mostCurrent._main._camarerome = mostCurrent._main._cajero;
 };
if (mostCurrent._main._qrc_reg!=0) { 
if (mostCurrent._main._qrac==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._main._numenlace = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Enlace"))));
 };
 };
mostCurrent._main._etiqume = "";
if (_cursor.GetString("Etiqueta")!= null) { 
mostCurrent._main._etiqume = mostCurrent._s._trim(mostCurrent.activityBA,_cursor.GetString("Etiqueta"));};
// The table is marked open ('A') by this device, so other devices see it as taken; completion is
// handled under task _gmesas.
mostCurrent._sqledita = "Estado = 'A',UltimaLinea = "+mostCurrent._main._deviin+",PendConfirmar = '.'";
_executeremotenonquery("UPDATE "+mostCurrent._main._gsnt+"Me01 SET "+mostCurrent._sqledita+" Where NrMesa = "+mostCurrent._main._mesa,_gmesas);
 break; }
}
;
 };
 };
// The cursor is closed only on success; on failure it is not used at all.
if (_success) { 
_cursor.Close();};
return "";
}
/**
 * When the error contains "no such table:", the text taken from 16 characters past the match, 8
 * long, is shown as the missing table name; any other error is shown in full. Both branches finish
 * this screen.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _pos = 0;
String _ol = "";
_pos = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
if (_pos>0) { 
_ol = mostCurrent._s._mid(mostCurrent.activityBA,_error,_pos+16,8);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_ol+", "+mostCurrent._main._nprogram+" no puede continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
}
