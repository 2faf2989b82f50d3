/*
 * Builds a screen for choosing group, item and price-level limits, then shows the matching items
 * and prices as a scrolling list that can also be printed. The Android lifecycle callbacks create
 * the BA runtime objects and raise named events (activity_create, menu_click, edi_click, the
 * spinner itemclick events, sql1_querycomplete), which are dispatched to the static underscore
 * methods. Every query goes through _executeremotequery, which stores a task number in
 * main._taskid. _sql1_querycomplete reads that number to decide whether the rows fill the group
 * spinner (2), the item spinner (3) or the price arrays (1). The static arrays _orden, _nombre and
 * _precio carry the loaded list to _listascrollview and _imprimo, and the string bounds _degru,
 * _hagru, _depla and _hapla carry the spinner choices into the SQL text.
 */
package maitre5.ast;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The static underscore methods reach every view and most state through mostCurrent. They may only
 * run after an instance has been created and has passed afterFirstLayout, because that is when
 * activityBA, _activity and the view objects from _globals exist.
 */
public class lcarta extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. The static event handlers dereference
	 * it without a null check.
	 */
	public static lcarta mostCurrent;
	/**
	 * Reset to false by every onCreate. WaitForLayout stops polling once it is true, so
	 * afterFirstLayout runs once per created instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its firsttime argument and used for the SHELL event. It is set
	 * to false after the first create, so later instances in the same process see false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created only by the first onCreate in the process and kept for later instances. Every event
	 * raise, hook and subExists check goes through it.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Stored by onPause when the instance is not finishing and cleared by onDestroy. A later
     * onCreate finishes the instance it refers to if that instance is still alive and is not the
     * new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Holds one entry per list slot: 0 marks an empty slot and the end of the list, -1 marks a
     * group header, and any other value is an item Codigo. _globals sizes it to 1000.
     */
    public static double[] _orden = null;
/**
 * Text for each slot in _orden, either a group name or an item name; it never holds null after
 * _globals or _leelista.
 */
public static String[] _nombre = null;
/**
 * Price for each item slot, read from the column chosen by the price-level spinner; header slots
 * keep 0.
 */
public static double[] _precio = null;
/**
 * Group numbers in the same order as the spigru items, so a spinner position indexes straight into
 * this array. At most 100 entries are filled.
 */
public static int[] _nugru = null;
/**
 * Item codes in the same order as the spipla items; at most 1000 entries are filled.
 */
public static long[] _nupla = null;
/**
 * Index (0 to 5) of the value label last tapped, taken from its tag in _edi_click. The spinner
 * itemclick handlers use it to decide which bound or label to update.
 */
public static int _spisele = 0;
/**
 * Lower and upper item code and group bounds, held as text and concatenated into the SQL by
 * _leelimites and _leelista. activity_create sets the defaults, and the query results and spinner
 * choices replace them.
 */
public static String _depla = "";
public static String _hapla = "";
public static String _degru = "";
public static String _hagru = "";
/**
 * Column name used for item names; _local_nidg is the column used for group names. Both start as
 * main's values and are switched by _spiidio_itemclick.
 */
public static String _local_nidi = "";
public static String _local_nidg = "";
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
public maitre5.ast.mutiles _mutiles = null;
public maitre5.ast.serverservice _serverservice = null;
public maitre5.ast.s _s = null;
public maitre5.ast.im _im = null;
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
public anywheresoftware.b4a.keywords.Common __c = null;
public StdActionBar _toolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _titu = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvlista = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
/**
 * Six caption labels; _edi holds the six tappable value labels, each tagged with its row index by
 * _preparalabel.
 */
public anywheresoftware.b4a.objects.LabelWrapper[] _lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _edi = null;
public maitre5.ast.slspinner _spigru = null;
public maitre5.ast.slspinner _spipla = null;
public maitre5.ast.slspinner _spipre = null;
public maitre5.ast.slspinner _spiidio = null;
/**
 * Gradient used as the background of _titu. It must be initialized before _rellenapanel assigns
 * it.
 */
public GradientDrawable _ne = null;

 /**
  * Prepares the content layout and schedules WaitForLayout; the B4A create and resume events are
  * raised later from afterFirstLayout, once the layout has a size.
  */
 @Override
 public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     // The first instance in the process builds processBA and sets the device scale. Later
     // instances instead finish any previous instance that onPause kept alive.
     if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.lcarta");
		processBA.loadHtSubs(this.getClass());
	    float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	    BALayout.setDeviceScale(deviceScale);
     }
     else if (previousOne != null) {
		Activity p = previousOne.get();
		if (p != null && p != this) {
             BA.LogInfo("Killing previous instance (lcarta).");
			p.finish();
		}
     }
     processBA.runHook("oncreate", this, null);
     mostCurrent = this;
     // Clears the shared activityBA reference until afterFirstLayout builds a new one for this
     // instance.
     processBA.sharedProcessBA.activityBA = null;
     layout = new BALayout(this);
     setContentView(layout);
     afterFirstLayout = false;
     WaitForLayout wl = new WaitForLayout();
     // The 5 ms poll is posted only when startFromActivity returns true.
     if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
         BA.handler.postDelayed(wl, 5);

 }

	/**
	 * Re-posts itself every 5 ms until the layout reports a nonzero width. It then pins the layout
	 * params to the measured size and calls afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {

		public void run() {
			if (afterFirstLayout)
				return;
			// mostCurrent becomes null when onPause runs before the layout is ready; polling then
			// stops.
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
	 * Runs once per instance after layout. The order is fixed: activityBA and _activity first,
	 * then process and activity globals, then activity_create, then activity_resume.
	 * _activity_create uses the views that _globals allocates.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; only the
        // current one continues.
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.lcarta");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.lcarta", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (lcarta) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity or finished this one. Resume is raised
		// only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (lcarta) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu so that the items added during activity_create appear. The
        // method is called by reflection, and only on API 11 and above.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects the items that AddMenuItem3 registers; onCreateOptionsMenu turns them into real
	 * menu entries. The list is created on first use.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * The home button is enabled only when an activity_actionbarhomeclick handler exists. A hook
	 * that returns true takes over completely. With no collected items the method returns false.
	 * Each item's listener raises eventName + "_click" in lower case, so the three "Menu" items
	 * here all reach _menu_click.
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
				        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, which places items
				        // flagged addToBar on the action bar when space allows.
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
  * Only the home button is handled here; the collected items use their own click listeners
  * instead.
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
    /**
     * The event is raised only when a handler exists, so unhandled focus changes cost no dispatch.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Passes the item title as the event sender, which is how _menu_click tells "Aceptar",
	 * "Imprimir" and "Finalizar" apart.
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
		return lcarta.class;
	}
	/**
	 * Cache the result of the subExists lookups; each is checked once per instance, on the first
	 * key event.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	/**
	 * The hook is tried first. On API 18 and above the back key is handed to HandleKeyDelayed
	 * through a post and always reported as handled, so activity_keypress runs after the current
	 * dispatch. Other keys run synchronously and reach the default handling only when the handler
	 * returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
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
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// A null result counts as handled, the same as true.
			if (res == null || res)
				return true;

		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Returns early when _activity is still null, which happens when the pause arrives before
     * afterFirstLayout. Otherwise it raises activity_pause with UserClosed = isFinishing, marks
     * the process paused and clears mostCurrent.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (lcarta) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the reference so a destroyed instance is not finished again.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Before the first layout, afterFirstLayout raises activity_resume itself; posting
        // ResumeMessage here as well would raise it twice.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly. run does nothing if the activity is no longer current, for
     * example when it paused again before the message ran.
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
            BA.LogInfo("** Activity (lcarta) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Forwards the result to processBA before running the hook, which receives only the two
		// codes and not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises "globals", which dispatches to _globals and allocates the views and arrays.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises one activity_permissionresult event per permission. Its second value is true when the
 * result equals 0, which is PackageManager.PERMISSION_GRANTED.
 */
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], (grantResults[i] == 0)};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
       
}

public static void initializeProcessGlobals() {
             try {
                // Calls initializeProcessGlobals on the package's main class by reflection. Any
                // failure, including a missing class or method, becomes a RuntimeException that
                // aborts the create.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       
}
/**
 * Builds the form: menu items, header gradient, default bounds, the six label rows, and four
 * hidden spinners styled with main's colours. It then starts the group query (task 2), whose
 * completion chains into the item query (task 3). The Idioma row and spinner exist only when
 * main._men_reg is nonzero.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _builder = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _iconito = null;
// LoadBitmap receives main._diini as the directory and main._foini as the file name.
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Carta"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y lista de precios"));
_builder = new XmlLayoutBuilder();
_iconito = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_iconito.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_refresh_white_24dp")));
// All three items share the event name "Menu", so _menu_click tells them apart by title.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar"),"Menu",(android.graphics.Bitmap)(_iconito.getBitmap()),true);
_iconito.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_print_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"),"Menu",(android.graphics.Bitmap)(_iconito.getBitmap()),true);
_iconito.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",(android.graphics.Bitmap)(_iconito.getBitmap()),true);
// Initialized before _rellenapanel, which assigns _ne as the background of _titu.
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
// These defaults cover item codes 1 to 9999999 and groups 1 to 99. They stay in force until the
// task 2 and task 3 results replace them with the first and last rows returned.
mostCurrent._depla = "1";
mostCurrent._hapla = "9999999";
mostCurrent._degru = "1";
mostCurrent._hagru = "99";
mostCurrent._local_nidg = mostCurrent._main._nidg;
mostCurrent._local_nidi = mostCurrent._main._nidi;
_rellenapanel();
mostCurrent._spipla._initialize(mostCurrent.activityBA,lcarta.getObject(),"SpiPla");
mostCurrent._spigru._initialize(mostCurrent.activityBA,lcarta.getObject(),"SpiGru");
mostCurrent._spipre._initialize(mostCurrent.activityBA,lcarta.getObject(),"SpiPre");
// All spinners start hidden; _edi_click sets their left and top from the tapped value label before
// showing them.
mostCurrent._spipla._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spigru._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spipre._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spipla._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spigru._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spipre._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
// The group query runs asynchronously, so the Nivel items and colours below are set before any
// result arrives.
_leelimites((int) (2));
mostCurrent._spipre._add("Nivel 1");
mostCurrent._spipre._add("Nivel 2");
mostCurrent._spipre._add("Nivel 3");
mostCurrent._spipre._add("Nivel 4");
mostCurrent._spipla._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipre._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipre._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spipre._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spipre._setlistbordersize((int) (0));
mostCurrent._spipre._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spipla._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spipla._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spipla._setlistbordersize((int) (0));
mostCurrent._spipla._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spigru._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spigru._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spigru._setlistbordersize((int) (0));
mostCurrent._spigru._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spipre._setvisible(anywheresoftware.b4a.keywords.Common.False);
// When main._men_reg is 0, row 5 is hidden, and _onoff and _edi_click stop at index 4 instead of
// 5.
if (mostCurrent._main._men_reg != 0) { 
mostCurrent._spiidio._initialize(mostCurrent.activityBA,lcarta.getObject(),"SpiIdio");
mostCurrent._spiidio._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spiidio._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spiidio._add("1er Idioma");
mostCurrent._spiidio._add("2do Idioma");
mostCurrent._spiidio._add("3ro Idioma");
mostCurrent._spiidio._add("4to Idioma");
mostCurrent._spiidio._add("5to Idioma");
mostCurrent._spiidio._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiidio._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spiidio._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spiidio._setlistbordersize((int) (0));
mostCurrent._spiidio._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int)(255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spiidio._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence("1er Idioma"));
 }else {
mostCurrent._edi[(int) (5)].setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
// The leading spaces match the text the itemclick handlers write into a value label.
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("  Nivel 1"));
return "";
}
/**
 * Back finishes the activity. The return value is false, so HandleKeyDelayed.runDirectly also
 * reaches its own finish() call for the back key.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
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
 * Removes the child views from the last index down to 0, so no removal shifts a view still waiting
 * to be removed. With no children the start index is -1 and the loop does not run.
 */
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _sclv) throws Exception{
int _j = 0;
{
final int step1 = (int) (-1);
final int limit1 = (int) (0);
for (_j = (int) (_sclv.getPanel().getNumberOfViews()-1) ; (step1 > 0 && _j <= limit1) || (step1 < 0 && _j >= limit1); _j = ((int)(0 + _j + step1)) ) {
_sclv.getPanel().GetView(_j).RemoveView();
 }
};
return "";
}
/**
 * Opens the spinner that edits the tapped row. The tapped value label is hidden so the spinner can
 * sit in its place, and the others are shown so any label hidden by an earlier, unfinished tap
 * reappears.
 */
public static String  _edi_click() throws Exception{
int _j = 0;
anywheresoftware.b4a.objects.LabelWrapper _e = null;
_e = new anywheresoftware.b4a.objects.LabelWrapper();
_e.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// The tag was set to the row index by _preparalabel.
_spisele = (int)(BA.ObjectToNumber(_e.getTag()));
{
final int step3 = 1;
// Limit 5 includes the Idioma row only when it exists, matching _onoff.
final int limit3 = (int) (mostCurrent._main._men_reg != 0 ? 5 : 4);
for (_j = (int) (0) ; (step3 > 0 && _j <= limit3) || (step3 < 0 && _j >= limit3); _j = ((int)(0 + _j + step3)) ) {
if (_j==_spisele) { 
mostCurrent._edi[_j].setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._edi[_j].setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
// Rows 0 and 1 share spigru and rows 2 and 3 share spipla; the itemclick handler uses _spisele to
// decide which bound to write. For example, tapping row 3 opens spipla, and the chosen position
// then sets _hapla.
switch (_spisele) {
case 0: 
case 1: {
mostCurrent._spigru._setleft(_e.getLeft());
mostCurrent._spigru._settop(_e.getTop());
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._togglelist();
 break; }
case 2: 
case 3: {
mostCurrent._spipla._setleft(_e.getLeft());
mostCurrent._spipla._settop(_e.getTop());
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._togglelist();
 break; }
case 4: {
mostCurrent._spipre._setleft(_e.getLeft());
mostCurrent._spipre._settop(_e.getTop());
mostCurrent._spipre._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipre._togglelist();
 break; }
case 5: {
mostCurrent._spiidio._setleft(_e.getLeft());
mostCurrent._spiidio._settop(_e.getTop());
mostCurrent._spiidio._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiidio._togglelist();
 break; }
}
;
return "";
}
/**
 * Stores the task number in main._taskid and starts the query asynchronously; the result arrives
 * in _sql1_querycomplete through the "SQL1" event prefix. Only one task number is held, so
 * starting another query before a result arrives changes how that earlier result is handled.
 */
public static String  _executeremotequery(String _qry,int _taskid) throws Exception{
mostCurrent._main._taskid = _taskid;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_qry,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Runs from initializeGlobals before each activity_create, so every new instance gets new view
 * wrappers, empty arrays and empty bounds.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
mostCurrent._titu = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._scvlista = new anywheresoftware.b4a.objects.ScrollViewWrapper();
// 1000 slots is the cap that _sql1_querycomplete enforces with its _j > 999 check.
_orden = new double[(int) (1000)];
_nombre = new String[(int) (1000)];
// Filling with "" keeps the later trim calls on these slots from meeting null.
Arrays.fill(_nombre, "");
_precio = new double[(int) (1000)];
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lbl = new anywheresoftware.b4a.objects.LabelWrapper[(int) (6)];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._edi = new anywheresoftware.b4a.objects.LabelWrapper[(int) (6)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._spigru = new maitre5.ast.slspinner();
// 100 entries match the _i <= 99 guard in the group branch of _sql1_querycomplete.
_nugru = new int[(int) (100)];
mostCurrent._spipla = new maitre5.ast.slspinner();
_nupla = new long[(int) (1000)];
mostCurrent._spipre = new maitre5.ast.slspinner();
_spisele = 0;
mostCurrent._spiidio = new maitre5.ast.slspinner();
mostCurrent._depla = "";
mostCurrent._hapla = "";
mostCurrent._degru = "";
mostCurrent._hagru = "";
mostCurrent._ne = new GradientDrawable();
mostCurrent._local_nidi = "";
mostCurrent._local_nidg = "";
return "";
}
/**
 * Prints the loaded list, then starts the Imprimir activity. Printer settings are copied from slot
 * 1 of main's _impfac, _puefac, _venfac and _profac into the matching x-prefixed slot 1. The job
 * name is put in both main._xpedido(1) and main._nopedido.
 */
public static String  _imprimo() throws Exception{
int _j = 0;
// The name joins "Carta", main._tmp formatted to at least three integer digits, the current
// date-time parsed back into ticks, a random number from Rnd(1, 99) in two digits, and ".Imp". The
// ticks depend on the date format that _leelista last set.
mostCurrent._main._xpedido[(int) (1)] = "Carta"+anywheresoftware.b4a.keywords.Common.NumberFormat(s._val(mostCurrent.activityBA,mostCurrent._main._tmp),(int) (3),(int) (0))+BA.NumberToString(DateTime.DateTimeParse(DateTime.Date(DateTime.getNow()),DateTime.Time(DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
mostCurrent._main._nopedido = mostCurrent._main._xpedido[(int) (1)];
mostCurrent._main._ximpres[(int) (1)] = mostCurrent._main._impfac[(int) (1)];
mostCurrent._main._xaliasi[(int) (1)] = "";
mostCurrent._main._xpuerim[(int) (1)] = mostCurrent._main._puefac[(int) (1)];
mostCurrent._main._xvendim[(int) (1)] = mostCurrent._main._venfac[(int) (1)];
mostCurrent._main._xprodim[(int) (1)] = mostCurrent._main._profac[(int) (1)];
im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,(int) (1),mostCurrent._main._ximpres[(int) (1)]);
im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
im._print(mostCurrent.activityBA,(int) (1),mostCurrent._titu.getText(),anywheresoftware.b4a.keywords.Common.True);
im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
im._print(mostCurrent.activityBA,(int) (1),"------------------------------- --------",anywheresoftware.b4a.keywords.Common.True);
im._print(mostCurrent.activityBA,(int) (1),"Descripcion                     Precio  ",anywheresoftware.b4a.keywords.Common.True);
im._print(mostCurrent.activityBA,(int) (1),"------------------------------- --------",anywheresoftware.b4a.keywords.Common.True);
{
final int step7 = 1;
final int limit7 = (int) (999);
// Walks all 1000 slots rather than stopping at the first zero as _listascrollview does; empty
// slots are skipped.
for (_j = (int) (0) ; (step7 > 0 && _j <= limit7) || (step7 < 0 && _j >= limit7); _j = ((int)(0 + _j + step7)) ) {
if (_orden[_j]!=0) { 
// A header slot prints as a blank line, the name and another blank line. An item slot prints its
// name with a final False, then its price with position argument 33 and a final True.
if (_orden[_j]==-1) { 
im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
im._print(mostCurrent.activityBA,(int) (1),mostCurrent._nombre[_j],anywheresoftware.b4a.keywords.Common.True);
im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
 }else {
im._print(mostCurrent.activityBA,(int) (1),s._left(mostCurrent.activityBA,mostCurrent._nombre[_j]+s._space(mostCurrent.activityBA,(int) (24)),(long) (24)),anywheresoftware.b4a.keywords.Common.False);
im._print(mostCurrent.activityBA,(int) (33),s._right(mostCurrent.activityBA,s._space(mostCurrent.activityBA,(int) (8))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_precio[_j],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (8)),anywheresoftware.b4a.keywords.Common.True);
 };
 };
 }
};
im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._main._enventas = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,"Imprimir");
return "";
}
/**
 * Builds the query for the spinner lists. Task 2 selects groups below 990 from the Se01 table,
 * with names from _local_nidg. Task 3 selects codes from Al01 whose Tipo is neither N nor O and
 * whose group lies within _degru to _hagru, with names from _local_nidi. Only 2 and 3 are passed.
 */
public static String  _leelimites(int _cuales) throws Exception{
String _qry = "";
switch (_cuales) {
case 2: {
_qry = "SELECT Grupo,"+mostCurrent._local_nidg+" FROM "+mostCurrent._main._gsnt+"Se01 Where Grupo < 990 Order by Grupo";
break; }
case 3: {
// The group bounds pass through s._val and NumberToString here, while _leelista concatenates them
// unchanged.
_qry = "SELECT Codigo,"+mostCurrent._local_nidi+" FROM "+mostCurrent._main._gsnt+"Al01 Where Tipo <> 'N' and Tipo <> 'O' "+" and "+mostCurrent._main._gsnt+"Al01.Grupo >= "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._degru))+" and "+mostCurrent._main._gsnt+"Al01.Grupo <= "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._hagru))+" Order by Codigo";
break; }
}
;
_executeremotequery(_qry,_cuales);
return "";
}
/**
 * Clears the list arrays and sets the title. It then starts task 1: items joined to their group,
 * limited by the four bounds and ordered by group and code.
 */
public static String  _leelista() throws Exception{
int _j = 0;
String _select = "";
{
final int step4 = 1;
final int limit4 = (int) (999);
for (_j = (int) (0) ; (step4 > 0 && _j <= limit4) || (step4 < 0 && _j >= limit4); _j = ((int)(0 + _j + step4)) ) {
// All 1000 slots are cleared so entries left from a longer earlier list cannot show, since
// _listascrollview stops at the first 0.
_orden[_j] = 0;
mostCurrent._nombre[_j] = "";
_precio[_j] = 0;
 }
};
// Selected index 0 to 3 maps to column Precio, Precio1, Precio2 or Precio3. _sql1_querycomplete
// reads the price back with the same mapping, so the spinner must not change between the two.
switch (mostCurrent._spipre._getselectedindex()) {
case 0: {
_select = "Precio";
 break; }
case 1: {
_select = "Precio1";
 break; }
case 2: {
_select = "Precio2";
 break; }
case 3: {
_select = "Precio3";
 break; }
}
;
// Changes the process-wide date format, which affects the title date here and the tick value in
// _imprimo.
DateTime.setDateFormat("dd/MM/yy hh:mm");
mostCurrent._titu.setText(BA.ObjectToCharSequence("Precios "+mostCurrent._spipre._getselecteditem().toLowerCase()+" al "+DateTime.Date(DateTime.getNow())));
// With main._gsnt set to T, the text starts "SELECT Codigo,TAl01.Grupo,<item column>,Precio,<group
// column> FROM TAl01 JOIN TSe01 ON TAl01.Grupo = TSe01.Grupo".
_select = "SELECT Codigo,"+mostCurrent._main._gsnt+"Al01.Grupo,"+mostCurrent._local_nidi+","+_select+","+mostCurrent._local_nidg+" FROM "+mostCurrent._main._gsnt+"Al01 JOIN "+mostCurrent._main._gsnt+"Se01 ON "+mostCurrent._main._gsnt+"Al01.Grupo = "+mostCurrent._main._gsnt+"Se01.Grupo";
// The bounds are inserted without quotes, so they must hold plain numbers; the defaults and
// spinner values do.
_select = _select+" Where Tipo <> 'N' and Tipo <> 'O' "+" and Codigo >= "+mostCurrent._depla+" and Codigo <= "+mostCurrent._hapla+" and "+mostCurrent._main._gsnt+"Al01.Grupo >= "+mostCurrent._degru+" and "+mostCurrent._main._gsnt+"Al01.Grupo <= "+mostCurrent._hagru;
// Ordering by group first is what lets _sql1_querycomplete insert a header slot whenever the group
// value changes.
_select = _select+" order by "+mostCurrent._main._gsnt+"Al01.Grupo,Codigo";
_executeremotequery(_select,(int) (1));
return "";
}
/**
 * Rebuilds the list view from the slots up to the first empty one, hides the form rows and
 * spinners, and shows the title and list. Each slot becomes a transparent panel holding a
 * left-aligned name label and a right-aligned price label.
 */
public static String  _listascrollview() throws Exception{
int _j = 0;
int _k = 0;
PanelWrapper _picks = null;
LabelWrapper _label1 = null;
LabelWrapper _label2 = null;
int _libre = 0;
int _fonsize = 0;
_clearscrollview(mostCurrent._scvlista);
_onoff(anywheresoftware.b4a.keywords.Common.False);
_fonsize = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Row height scales DipToCurrent(5) by main._siphy; for example, with _siphy 6 on a density of 2
// this is 6 × 10 = 60 px.
_libre = (int) (mostCurrent._main._siphy*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_k = (int) (0);
{
final int step21 = 1;
final int limit21 = (int) (999);
for (_j = (int) (0) ; (step21 > 0 && _j <= limit21) || (step21 < 0 && _j >= limit21); _j = ((int)(0 + _j + step21)) ) {
// Slots are filled contiguously by _sql1_querycomplete, so the first 0 ends the list.
if (_orden[_j]==0) { 
break;
};
_picks = new PanelWrapper();
_picks.Initialize(mostCurrent.activityBA,"ListaView");
_picks.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel0.AddView((android.view.View)(_picks.getObject()),(int) (0),_k,mostCurrent._scvlista.getWidth(),_libre);
_label1 = new LabelWrapper();
_label2 = new LabelWrapper();
_label1.Initialize(mostCurrent.activityBA,"ListaView");
_label1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_label1.setTextSize((float) (_fonsize));
_label1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_label1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_label2.Initialize(mostCurrent.activityBA,"ListaView");
_label2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_label2.setTextSize((float) (_fonsize));
_label2.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_label2.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
// Header rows use bold text two sizes larger and leave the price label empty.
if (_orden[_j]==-1) { 
_label1.setTextSize((float) (_fonsize+2));
_label1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_label1.setText(BA.ObjectToCharSequence(mostCurrent._nombre[_j]));
_label2.setText(BA.ObjectToCharSequence(""));
 }else {
_label1.setText(BA.ObjectToCharSequence(mostCurrent._nombre[_j]));
_label2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_precio[_j],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)));
 };
_picks.AddView((android.view.View)(_label1.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (62),mostCurrent.activityBA),_libre);
_picks.AddView((android.view.View)(_label2.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (70),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (14),mostCurrent.activityBA),_libre);
// Each row advances _k by its height plus 1 dip. With 60 px rows and 2 px per dip, rows start at
// 0, 62 and 124.
_k = (int) (_k+_libre+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
}
};
// After three such rows _k is 186, so the panel height becomes 186 + 62 = 248, leaving one row of
// space after the last.
mostCurrent._panel0.setHeight((int) (_k+_libre+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spipre._setvisible(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._main._men_reg != 0) { 
mostCurrent._spiidio._setvisible(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * Sender is the menu title. Aceptar loads the list when it is hidden. Imprimir asks for
 * confirmation and prints when the list is visible, and loads it otherwise. Finalizar closes the
 * activity when only the form shows, and goes back to the form when the list shows.
 */
public static String  _menu_click() throws Exception{
int _imp = 0;
// switchObjectToInt returns 0, 1 or 2 for the position of the matching title, and -1 for no match.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Aceptar","Imprimir","Finalizar")) {
case 0: 
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._scvlista.getVisible())) { 
_leelista();};
 break;
case 1: 
if (mostCurrent._scvlista.getVisible()) { 
// Msgbox2 receives main._ximes(4) as the positive button and main._ximes(5) as the negative
// button, with no cancel button; only POSITIVE prints.
_imp = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea imprimir la carta de precios?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_imp==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_imprimo();};
 }else {
_leelista();
 };
 break;
case 2: 
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._scvlista.getVisible())) { 
// Goes through the same path as the back key, so the activity finishes.
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 }else {
// Reshows the form rows and hides the list; the loaded slots stay in the arrays until the next
// _leelista.
_onoff(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 break;
}
;
return "";
}
/**
 * Shows or hides each caption and value pair, including row 5 only when the Idioma row exists.
 */
public static String  _onoff(boolean _quo) throws Exception{
int _j = 0;
int _maxf = 0;
if (mostCurrent._main._men_reg != 0) { 
_maxf = (int) (5);}
else {
_maxf = (int) (4);};
{
final int step2 = 1;
final int limit2 = _maxf;
for (_j = (int) (0) ; (step2 > 0 && _j <= limit2) || (step2 < 0 && _j >= limit2); _j = ((int)(0 + _j + step2)) ) {
mostCurrent._lbl[_j].setVisible(_quo);
mostCurrent._edi[_j].setVisible(_quo);
 }
};
return "";
}
/**
 * Initializes the caption and value labels of one row. The value label gets its row index as a tag
 * for _edi_click and the "edi" event prefix. Its background uses main's colour at alpha 155 so the
 * form background shows through.
 */
public static String  _preparalabel(int _labelsel) throws Exception{
mostCurrent._lbl[_labelsel].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_labelsel].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lbl[_labelsel].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lbl[_labelsel].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[_labelsel].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lbl[_labelsel].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._edi[_labelsel].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_labelsel].setTag(_labelsel);
mostCurrent._edi[_labelsel].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_labelsel].setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._edi[_labelsel].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[_labelsel].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Lays out the six rows from 15% of the height down, then the hidden title bar and list view.
 */
public static String  _rellenapanel() throws Exception{
int _y = 0;
int _j = 0;
_y = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (15),mostCurrent.activityBA);
{
final int step2 = 1;
final int limit2 = (int) (5);
// Every row is prepared and added, even the Idioma row that is hidden when main._men_reg is 0, so
// indices 0 to 5 are always valid in _lbl and _edi.
for (_j = (int) (0) ; (step2 > 0 && _j <= limit2) || (step2 < 0 && _j >= limit2); _j = ((int)(0 + _j + step2)) ) {
_preparalabel(_j);
switch (_j) {
case 0: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Desde grupo:"));
 break; }
case 1: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Hasta grupo:"));
 break; }
case 2: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Desde plato:"));
 break; }
case 3: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Hasta plato:"));
 break; }
case 4: {
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Precio:"));
 break; }
case 5: {
if (mostCurrent._main._men_reg != 0) { 
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Idioma:"));
 }else {
mostCurrent._lbl[_j].setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 break; }
}
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbl[_j].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),_y,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (7),mostCurrent.activityBA));
mostCurrent._edi[_j].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_j].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_y,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// The step is PerYToCurrent(10) × 1.1. On a 1000 px tall screen the rows start at 150, 260, 370,
// 480, 590 and 700.
_y = (int) (_y+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1.1);
 }
};
mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._titu.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._titu.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._titu.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._titu.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._titu.setText(BA.ObjectToCharSequence("Precios"));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._titu.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// The list starts at the bottom of the title and is as tall as the activity minus the title. On a
// 1000 px tall screen the title is 80 px, so the list sits at 80 and is 920 px tall.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (mostCurrent._titu.getTop()+mostCurrent._titu.getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-mostCurrent._titu.getHeight()));
// Brought to the front so that, once visible, it covers the form rows.
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Writes the chosen group name into the tapped label and its number into _degru (row 0) or _hagru
 * (row 1). It then reloads the item spinner for the new group range.
 */
public static String  _spigru_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spigru._getitem(_position)));
switch (_spisele) {
case 0: {
// The position indexes _nugru because both were filled in the same row order; position 2 gives the
// third group returned.
mostCurrent._degru = BA.NumberToString(_nugru[_position]);
 break; }
case 1: {
mostCurrent._hagru = BA.NumberToString(_nugru[_position]);
 break; }
}
;
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
// The task 3 result resets _depla and _hapla to the first and last codes of the new range,
// replacing earlier item choices.
_leelimites((int) (3));
return "";
}
/**
 * Only switches the two name-column fields, by position, and does not requery. The new columns
 * apply from the next _leelimites or _leelista call.
 */
public static String  _spiidio_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spiidio._getitem(_position)));
switch (_position) {
case 0: {
mostCurrent._local_nidg = "Nombre";
mostCurrent._local_nidi = "Espanol";
 break; }
case 1: {
mostCurrent._local_nidg = "NombreI";
mostCurrent._local_nidi = "Ingles";
 break; }
case 2: {
mostCurrent._local_nidg = "NombreF";
mostCurrent._local_nidi = "Frances";
 break; }
case 3: {
mostCurrent._local_nidg = "NombreA";
mostCurrent._local_nidi = "Aleman";
 break; }
case 4: {
mostCurrent._local_nidg = "NombreT";
mostCurrent._local_nidi = "Italiano";
 break; }
}
;
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiidio._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Writes the chosen item name into the tapped label and its code into _depla (row 2) or _hapla
 * (row 3), using _nupla at the same position.
 */
public static String  _spipla_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spipla._getitem(_position)));
switch (_spisele) {
case 2: {
mostCurrent._depla = BA.NumberToString(_nupla[_position]);
 break; }
case 3: {
mostCurrent._hapla = BA.NumberToString(_nupla[_position]);
 break; }
}
;
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Changes only the label text; _leelista reads the price level straight from spipre's selected
 * index.
 */
public static String  _spipre_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spipre._getitem(_position)));
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipre._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Handles every query result, branching on main._taskid. Task 1 fills the slot arrays and shows
 * the list. Task 2 fills the group spinner and bounds, then starts task 3. Task 3 fills the item
 * spinner and item bounds. A failed query goes to _sql1_responseerror.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor) throws Exception{
int _i = 0;
int _j = 0;
int _codgrup = 0;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 }else {
if (_cursor.getRowCount()<1) { 
// With no rows, task 1 clears the list and warns. Task 2 still requests the items. Task 3 leaves
// the item spinner and bounds as they were.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2))) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No existen registros entre los limites indicados"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 break; }
case 1: {
_leelimites((int) (3));
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
_j = (int) (0);
_codgrup = (int) (0);
{
final int step10 = 1;
final int limit10 = (int) (_cursor.getRowCount()-1);
for (_i = (int) (0) ; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10)) ) {
// Once all 1000 slots are used, the remaining rows are skipped.
if (_j>999) { 
continue;};
_cursor.setPosition(_i);
// _codgrup starts at 0, so the first row always opens a header unless its group is 0. For example,
// rows in groups 1, 1 and 2 with codes 101, 102 and 201 give _orden values -1, 101, 102, -1, 201.
if (_codgrup!=_cursor.GetInt(mostCurrent._main._gsnt+"Al01.Grupo")) { 
_orden[_j] = -1;
// A null name leaves the slot's "" from _leelista, so the check below puts "**Sin descripción" in
// its place.
if (_cursor.GetString(mostCurrent._local_nidg) != null) {
// The trimmed name goes through s._left with s._space(30) appended and a width argument of 30;
// item names below follow the same pattern.
mostCurrent._nombre[_j] = s._left(mostCurrent.activityBA,_cursor.GetString(mostCurrent._local_nidg).trim()+s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim();
}
if (mostCurrent._nombre[_j].trim().length()==0) { 
mostCurrent._nombre[_j] = "**Sin descripci\u00f3n";};
_precio[_j] = 0;
_codgrup = _cursor.GetInt(mostCurrent._main._gsnt+"Al01.Grupo");
_j = (int) (_j+1);
// the group header may have taken the last free slot
if (_j>999) { 
continue;};
 };
_orden[_j] = _cursor.GetLong("Codigo");
if (_cursor.GetString(mostCurrent._local_nidi) != null) {
mostCurrent._nombre[_j] = s._left(mostCurrent.activityBA,_cursor.GetString(mostCurrent._local_nidi).trim()+s._space(mostCurrent.activityBA,(int) (30)),(long) (30)).trim();
}
if (mostCurrent._nombre[_j].trim().length()==0) { 
mostCurrent._nombre[_j] = "**Sin descripci\u00f3n";};
// Uses the same index-to-column mapping as _leelista, which selected only the chosen price column.
switch (mostCurrent._spipre._getselectedindex()) {
case 0: {
_precio[_j] = s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Precio")));
 break; }
case 1: {
_precio[_j] = s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Precio1")));
 break; }
case 2: {
_precio[_j] = s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Precio2")));
 break; }
case 3: {
_precio[_j] = s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Precio3")));
 break; }
}
;
_j = (int) (_j+1);
 }
};
_listascrollview();
 break; }
case 1: {
// The spinner is cleared first so a repeated task 2 does not append duplicates.
mostCurrent._spigru._clear();
{
final int step37 = 1;
final int limit37 = (int) (_cursor.getRowCount()-1);
for (_i = (int) (0) ; (step37 > 0 && _i <= limit37) || (step37 < 0 && _i >= limit37); _i = ((int)(0 + _i + step37)) ) {
_cursor.setPosition(_i);
// Only the first 100 rows are kept, matching the size of _nugru.
if (_i<=99) { 
_nugru[_i] = (int) (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Grupo"))));
mostCurrent._spigru._add(_cursor.GetString(mostCurrent._main._nidg));
 };
// The first row sets the lower group bound and its label.
if (_i==0) { 
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidg)));
mostCurrent._degru = BA.NumberToString(s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Grupo"))));
 };
 }
};
// After the loop the cursor still sits on the last row, so the upper bound becomes the last group.
// Groups 1, 2 and 5 put the first into _degru and the last into _hagru.
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidg)));
mostCurrent._hagru = BA.NumberToString(s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Grupo"))));
// Requests the items for the new group range; its result sets the item bounds.
_leelimites((int) (3));
 break; }
case 2: {
mostCurrent._spipla._clear();
{
final int step57 = 1;
final int limit57 = (int) (_cursor.getRowCount()-1);
for (_i = (int) (0) ; (step57 > 0 && _i <= limit57) || (step57 < 0 && _i >= limit57); _i = ((int)(0 + _i + step57)) ) {
_cursor.setPosition(_i);
// Only the first 1000 rows are kept, matching the size of _nupla.
if (_i<=999) { 
_nupla[_i] = (long) (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
mostCurrent._spipla._add(_cursor.GetString(mostCurrent._local_nidi));
 };
if (_i==0) { 
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._local_nidi)));
mostCurrent._depla = BA.NumberToString(s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
 };
 }
};
// As in the group branch, the cursor still on the last row supplies the upper item bound.
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._local_nidi)));
mostCurrent._hapla = BA.NumberToString(s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
 break; }
}
;
 };
 };
// The cursor is closed only after a successful query.
if (_success) {
_cursor.Close();
}
return "";
}
/**
 * Shows an error message and finishes the activity in both branches. When s._at returns a position
 * above zero for "no such table:", the message instead names the eight characters that s._mid
 * takes 16 past that position.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _j = 0;
String _tabla = "";
_j = s._at(mostCurrent.activityBA,_error,"no such table:");
if (_j>0) { 
_tabla = s._mid(mostCurrent.activityBA,_error,_j+16,8);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tabla+", "+mostCurrent._main._nprogram+" no es posible continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}

 /**
  * Raises activity_keypress either directly from onKeyDown or later through a post for the back
  * key. A handler result of null or true means handled. A false result for the back key still
  * finishes the activity; for any other key it falls through to the default handling.
  */
 private class HandleKeyDelayed implements Runnable {
	 private int kc;
	@Override
	public void run() {
		runDirectly(kc);
	}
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
}
