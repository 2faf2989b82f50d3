/*
 * Implements a B4A activity screen for bulk maintenance of the database reached through main's
 * SQL1 object. It imports and exports tables as tab separated files, deletes movements or resets
 * the whole data set, and uploads a certificate or a zipped database by FTP. The upper spinner
 * picks the job, the lower one picks the table, and the Aceptar menu item starts the chosen job.
 * Database jobs run as chains: each step stores main._taskid and issues one asynchronous SQL call,
 * and the SQL1 completion handlers read that id to choose the next step. Progress between steps
 * lives in static fields such as _numero, _todos, _nrd and _tabla.
 */
package maitre5.ast;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import flm.b4a.archiver.ArchiverForB4A;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds two kinds of code. The first is framework glue that forwards Android lifecycle callbacks
 * to named subs through processBA. The second is the static subs (_activity_create, _menu_click,
 * the SQL1 and FTP handlers) that the framework reaches by event name.
 */
public class mutiles extends Activity implements B4AActivity{
	/**
	 * Points at the instance now in the foreground. onCreate and onResume set it and onPause
	 * clears it. The static subs reach every view through it, so they depend on it being non-null
	 * while they run.
	 */
	public static mutiles mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create of the process has run; it is passed to that sub
	 * as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    public static WeakReference<Activity> previousOne;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public static long _thedate = 0L;
    /**
     * Field slots for one parsed import line. _globals sizes the array to 40, and _sacacampos
     * clears indexes 0 to 39 and refills them for each line of _list1.
     */
    public static String[] _fana = null;
    /**
     * Table the current step works on, built as main._gsnt plus a suffix. The failure and
     * empty-result messages quote it, so it must be set before the SQL call it names.
     */
    public static String _tabla = "";
    /**
     * Table number of the import or export chain, equal to the entry's index in the Tabla list (1
     * Grupos through 10 Comentarios). In a full run it starts at 0 and is raised before each
     * table.
     */
    public static int _numero = 0;
    public static boolean _todos = false;
    /**
     * Report lines collected per table; a full run shows them all in one message box at its end.
     */
    public static String _resul = "";
    public static String _filxls = "";
    /**
     * Step counter shared by the year-start chain (_inicejer), the control-tape steps of
     * _borradatos, and the list line index used by _grabadise.
     */
    public static int _nrd = 0;
    public static String _tiparc = "";
    /**
     * Four document series read from Em01 in step 11 of _inicejer; step 12 derives _senu from
     * them.
     */
    public static String[] _seac = null;
    public static String[] _senu = null;
    /**
     * Set while the file explorer from _selecarpeta is open; _menu_click ignores every menu tap
     * while it is true.
     */
    public static boolean _enselim = false;
    /**
     * Set by any failed SQL completion. _inicejer clears it at step 0 and picks its closing
     * message from it at step 13.
     */
    public static boolean _prob = false;
    /**
     * Lets _envia_eeastarte upload its extra file only once per globals reset. The following call
     * sees it set, closes FTP and finishes the activity.
     */
    public static boolean _enviadodll = false;
    public Common __c = null;
    public StdActionBar _toolbar = null;
    public LabelWrapper[] _lbl = null;
    public LabelWrapper[] _edi = null;
    public slspinner _spitra = null;
    public slspinner _spitab = null;
    public InputDialog.DateDialog _diasel = null;
    public clsexplorer _dlgfileexpl = null;
    public List _list1 = null;
    public EditTextWrapper _passftp = null;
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
    public mclientes _mclientes = null;
    public mtablets _mtablets = null;
    public ciflet _ciflet = null;
    public mgastos _mgastos = null;
    public idio _idio = null;
    public charts _charts = null;

public mutiles() {
}
    /**
     * Builds the process-wide BA only once, because it is static and outlives each activity
     * instance. It then replaces the content with an empty BALayout and defers every view creation
     * to WaitForLayout, since the layout has no size until its first pass.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.mutiles");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mutiles).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		mostCurrent = this;
        // Cleared so nothing reaches the old activity BA until afterFirstLayout stores the new
        // one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // wl is handed to the starter helper; it is posted here after 5 ms only when the helper
        // returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width. It then pins the layout params
	 * to the measured size and runs afterFirstLayout once. The static flag stops repeat runs, and
	 * a null mostCurrent (the activity paused meanwhile) ends the polling.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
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
	 * Builds the activity BA, runs both globals initialisers, then raises activity_create followed
	 * by activity_resume. The second mostCurrent check skips the resume when activity_create ended
	 * or replaced this instance, for example through Finish in the send job.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.mutiles");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.mutiles", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first and _globals second, so activity_create finds every view
        // wrapper and array already allocated.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mutiles) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// From here on, later creates in the same process pass false as the first-time flag.
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mutiles) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu by reflection on API 11 and above, so the items added during
        // activity_create appear in the action bar.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
				}
		}
	}

	/**
	 * Collects the items from AddMenuItem3 calls; they become real menu entries only in
	 * onCreateOptionsMenu.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the home button when a sub handles it and lets a hook take over. Otherwise it adds
	 * each stored item with its icon and, on API 11+, show-as-action value 1 when addToBar is set.
	 * Each item gets a listener raising '<eventname>_click' in lower case; both items here use
	 * event name Menu, so both land in _menu_click.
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
  * Home taps raise activity_actionbarhomeclick. Other items fall to the base class, because the
  * stored items carry their own click listeners.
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
 /**
  * The event is raised only when the sub exists, so nothing is queued otherwise.
  */
 @Override
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
 }
	/**
	 * The item title is passed as the sender, which is how _menu_click tells Aceptar from
	 * Finalizar.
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
    /**
     * Class handed to slspinner initialisation in _activity_create as the module that receives the
     * spinner events.
     */
    public static Class<?> getObject() {
		return mutiles.class;
	}
	/**
	 * A hook gets the key first. Then activity_keypress runs if that sub exists; the lookup is
	 * done once and cached. On API 18+ Back is posted rather than raised now, and the key counts
	 * as consumed. Other keys run the sub at once, and unconsumed keys fall to the base class.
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
                hkd.kc = keyCode;
                BA.handler.post(hkd);
                return true;
            }
            else if (new HandleKeyDelayed().runDirectly(keyCode))
                return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Raises activity_keypress; a null or true result consumes the key. A false result for Back
     * finishes the activity here. Because _activity_keypress returns false for every key, Back
     * always reaches finish() and other keys go on to the base class.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(mutiles.this._activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                mutiles.this.finish();
                return true;
            }
            return false;
        }
        
    }
	/**
	 * Same cached lookup for activity_keyup; a null or true result consumes the key, anything else
	 * goes to the base class.
	 */
	@Override 
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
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
	/**
	 * Stores the new intent so that later getIntent calls see it and not the one that started the
	 * activity.
	 */
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Does nothing until afterFirstLayout has built _activity. It raises activity_pause with the
     * finishing flag and marks the process paused. It then clears mostCurrent and, when not
     * finishing, keeps a weak link so a later onCreate can finish this instance.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (mutiles) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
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
     * activity_resume is posted here rather than raised, and only once activityBA exists. On the
     * first start, afterFirstLayout raises it instead, so it never fires twice.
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
     * Drops the resume when another instance became current, or this one paused again, before the
     * post ran.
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
            BA.LogInfo("** Activity (mutiles) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Results go to the BA's own dispatcher; the hook gets only the two codes, not the data
	 * intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * The 'globals' event runs _globals, which allocates this instance's view wrappers and resets
	 * the job state.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises activity_permissionresult once per permission. The flag is true when its grant result is
 * 0, the value of PackageManager.PERMISSION_GRANTED.
 */
@Override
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
 * Calls initializeProcessGlobals on the package's main class by reflection. Any failure is
 * rethrown unchecked, which stops the create.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * Builds the whole screen on each create: background, toolbar, two menu items, two spinners and
 * five label rows. It then fills Trabajo with the jobs and Tabla with the import/export tables.
 * When main._enviarcer is set it selects the send job (index 3) and starts sending the certificate
 * at once, without asking.
 */
public static java.lang.String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _xml = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _labeldrawable = null;
_xml = new XmlLayoutBuilder();
_labeldrawable = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
// DateParse in _inicioborrados and DateTime.Date in _selefecha both follow this pattern, so the
// date fields read and write day/month/year.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Utilidades"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y borrados"));
_labeldrawable.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_refresh_white_24dp")));
// Both items use event name Menu, so _menu_click separates them by their titles Aceptar and
// Finalizar.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar"),"Menu",(android.graphics.Bitmap)(_labeldrawable.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_labeldrawable.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",(android.graphics.Bitmap)(_labeldrawable.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
// Both spinners must be initialised before _rellenapanel, which calls their _setup.
mostCurrent._spitra._initialize(mostCurrent.activityBA,getObject(),"SpiTra");
mostCurrent._spitab._initialize(mostCurrent.activityBA,getObject(),"SpiTab");
_rellenapanel();
mostCurrent._spitra._settextsize((float)(mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spitab._settextsize((float)(mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
// _tiparc feeds the spinner captions, the file names built in _trae_datos and _envia_datos, and
// the file explorer's filter.
mostCurrent._tiparc = "xls";
mostCurrent._spitra._add("Importar "+mostCurrent._tiparc);
mostCurrent._spitra._add("Exportar "+mostCurrent._tiparc);
mostCurrent._spitra._add("Borrados");
// The send entry is added unless main._evaluar is set while main._enviarcer is not. When it is
// missing, Trabajo has three entries, while _menu_click and _spitra_itemclick still map index 3 to
// sending.
if (mostCurrent._main._evaluar) { 
if (mostCurrent._main._enviarcer) { 
mostCurrent._spitra._add("SAT Nordelia");
 };
 }else {
mostCurrent._spitra._add("SAT Nordelia");
 };
// Placeholder entry; _preparaimpexp, called just below, clears the list and refills it.
mostCurrent._spitab._add("");
_preparaimpexp();
mostCurrent._spitra._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spitab._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
// Auto send selects the send job, lets _preparaenvio list its two targets, and picks index 0, the
// certificate. _enviarbd skips its question while _enviarcer is set, so the upload starts at once.
if (mostCurrent._main._enviarcer) { 
mostCurrent._spitra._setselectedindex((int) (3));
_preparaenvio();
mostCurrent._spitab._setselectedindex((int) (0));
_enviarbd();
 };
return "";
}
/**
 * Finishes on Back and returns false for every key, which tells the key handlers the key was not
 * consumed. _menu_click reuses this sub for Finalizar.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) { 
mostCurrent._activity.Finish();
 };
return false;
}
public static java.lang.String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static java.lang.String  _activity_resume() throws Exception{
return "";
}
/**
 * Builds one cleanup statement for the Tabla entry chosen in the Borrados job and runs it as task
 * 5. Entries 1, 2 and 6 use the date range from edi(3) and edi(4). Entry 3 zeroes Stock rather
 * than deleting, entry 4 drops rows dated before today, and entry 5 drops rows whose Estado is
 * 'C'. Entry 1, the control tape, issues six statements, one per _nrd value 0 to 5, and the
 * completion handler advances _nrd.
 */
public static java.lang.String  _borradatos() throws Exception{
String _cond = "";
String _cmd = "";
_cond = "";
// Date range condition for the movement tables
switch (BA.switchObjectToInt(mostCurrent._spitab._getselectedindex(),(int) (1),(int) (2),(int) (6))) {
case 0: 
case 1: 
case 2: 
// Both ends are inclusive (>= and <=), so the same day in both fields removes exactly that day.
_cond = " Where "+s._camfec(mostCurrent.activityBA,"Fecha")+" >= '"+s._confec(mostCurrent.activityBA,mostCurrent._edi[(int) (3)].getText())+"' and "+s._camfec(mostCurrent.activityBA,"Fecha")+" <= '"+s._confec(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText())+"'";
 break;
}
;
// The entries 1 to 6 map to cases 0 to 5; any other entry leaves _cmd empty, and
// _executeremotenonquery then runs the batch without adding a statement.
switch (BA.switchObjectToInt(mostCurrent._spitab._getselectedindex(),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: 
// The control tape spans several tables, one per step (nrd)
switch (_nrd) {
case 0: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Om01";
_cmd = "DELETE From "+mostCurrent._tabla+_cond;
 break;
case 1: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Ol01";
_cmd = "DELETE From "+mostCurrent._tabla+_cond;
 break;
case 2: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Dm01";
_cmd = "DELETE From "+mostCurrent._tabla+_cond;
 break;
case 3: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Dl01";
_cmd = "DELETE From "+mostCurrent._tabla+_cond;
 break;
case 4: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Pm01";
_cmd = "DELETE From "+mostCurrent._tabla+_cond;
 break;
case 5: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Pl01";
_cmd = "DELETE From "+mostCurrent._tabla+_cond;
 break;
}
;
 break;
case 1: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Ap01";
_cmd = "DELETE From "+mostCurrent._tabla+_cond;
 break;
case 2: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Al01";
// Existing articles stay in Al01; only their stock level is reset.
_cmd = "UPDATE "+mostCurrent._tabla+" SET Stock = 0";
 break;
case 3: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Rc01";
// The date fields are ignored here; the cutoff is today's date from DateTime.Date of the current
// time.
_cmd = "DELETE From "+mostCurrent._tabla+" Where "+s._camfec(mostCurrent.activityBA,"Fecha")+" < '"+s._confec(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"'";
 break;
case 4: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Cr01";
_cmd = "DELETE From "+mostCurrent._tabla+" Where Estado = 'C'";
 break;
case 5: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Ma01";
_cmd = "DELETE From "+mostCurrent._tabla+_cond;
 break;
}
;
// Task 5 makes the completion handler either run the next control-tape step or report the end.
_executeremotenonquery(_cmd,(int) (5));
return "";
}
/**
 * Clears the target table before an import writes into it. Platos (2) and Notas (10) share Al01,
 * so each removes only its own rows: Tipo other than N and O for 2, Tipo N or O for 10. The layout
 * (7) keeps its rows and zeroes their position fields, because _grabadise then updates those rows
 * by NrMesa instead of inserting.
 */
public static java.lang.String  _borratabla() throws Exception{
String _cmd = "";
switch (_numero) {
case 2: 
_cmd = "DELETE From "+mostCurrent._tabla+" Where (Tipo <> 'N' and Tipo <> 'O')";
 break;
case 7: 
_cmd = "UPDATE "+mostCurrent._tabla+" SET NrSalon = 0,Cubiertos = 0,MesTop = 0,MesLef = 0,ComoTicket = 0";
 break;
case 10: 
_cmd = "DELETE From "+mostCurrent._tabla+" Where (Tipo = 'N' or Tipo = 'O')";
 break;
default: 
_cmd = "DELETE From "+mostCurrent._tabla;
 break;
}
;
// Task 3 leads to the row-by-row _grabadise path, task 1 to the batch insert in _grabadatos.
if (_numero==7) { 
_executeremotenonquery(_cmd,(int) (3));
 }else {
_executeremotenonquery(_cmd,(int) (1));
 };
return "";
}
/**
 * The tag set in _preparalabel tells which field was tapped: 2 opens the folder picker, 3 and 4
 * open the date dialog that writes back into that same field.
 */
public static java.lang.String  _edi_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _edi1 = null;
_edi1 = new anywheresoftware.b4a.objects.LabelWrapper();
_edi1.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
switch (BA.switchObjectToInt(_edi1.getTag(),(int) (2),(int) (3),(int) (4))) {
case 0: 
_selecarpeta();
 break;
case 1: 
case 2: 
_selefecha((int)(BA.ObjectToNumber(_edi1.getTag())));
 break;
}
;
return "";
}
/**
 * Export step. It picks the file name, table, column list, order and filter for _numero and starts
 * an asynchronous SELECT as query task 1. _sql1_querycomplete writes the file and, in a full run,
 * calls back here for the next table. The filters skip key 0 and split Al01 articles from kitchen
 * notes by Tipo, so each file holds one kind of row.
 */
public static java.lang.String  _envia_datos() throws Exception{
String _campos = "";
String _orden = "";
String _cond = "";
_campos = "";
_orden = "";
_cond = "";
// In a full run _numero starts at 0, so the first call exports table 1 and the tenth call table
// 10.
if (_todos) { 
_numero = (int) (_numero+1);
 };
switch (_numero) {
case 1: 
mostCurrent._filxls = ""+"Grupos."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Se01";
// Column order here fixes the _fana indexes on import. _grabadatos inserts an empty Imagen
// wherever its own column list has one, so fana(2) lands in OculDias for Grupos.
_campos = "Grupo,"+mostCurrent._main._nidg+",OculDias,Extra,NombreI,NombreF,NombreA,NombreT";
_orden = "Grupo";
_cond = " Where Grupo <> 0 ";
 break;
case 2: 
mostCurrent._filxls = ""+"Platos."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Al01";
_campos = "Codigo,"+mostCurrent._main._nidi+",Tipo,Grupo,Grupo2,Cocina,OculDias,Listar,Alergenos,Precio,Precio1,Precio2,Precio3,Manual,IvaVenta,PrecioCompra,Stock,BajoMinimo,StockMaximo,TipoMaterial,Ingles,Frances,Aleman,Italiano,TMI,TMF,TMA,TMT";
_orden = "Codigo";
_cond = " Where (Tipo <> 'N' and Tipo <> 'O') and Codigo <> 0 ";
 break;
case 3: 
mostCurrent._filxls = ""+"Menus."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Es01";
// Only the menu code and article go out; the import rebuilds the other columns with type 'M',
// portion 1, a computed line number and value 0.
_campos = "Codigo,Articulo";
_orden = "Codigo,Articulo,NrLinea";
_cond = " Where TipoEscan = 'M' ";
 break;
case 4: 
mostCurrent._filxls = ""+"Clientes."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Cl01";
_campos = "Cliente,Dni,Nombre,Domicilio,CodPostal,Poblacion,Telefono,NivPrecio,eMail";
_orden = "Cliente";
_cond = " Where Cliente <> 0 ";
 break;
case 5: 
mostCurrent._filxls = ""+"Empleados."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Ve01";
_campos = "Cajero,Nombre,PPaso,PermisoZ,NoPagos,NoImprime,PermisoDev,CajNoDescu,CambioPre,CobroCre,NoCobrar,AbreCajon";
_orden = "Cajero";
_cond = " Where Cajero <> 0 ";
 break;
case 6: 
mostCurrent._filxls = ""+"Salas."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Sa01";
_campos = "NrSalon,Nombre,NrPrecio,ImpControl";
_orden = "NrSalon";
_cond = " Where NrSalon <> 0 ";
 break;
case 7: 
mostCurrent._filxls = ""+"DiseSalas."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Me01";
_campos = "NrMesa,NrSalon,Cubiertos,MesTop,MesLef,comoTicket";
_orden = "NrMesa,NrSalon";
_cond = " Where NrSalon <> 0 and NrSalon <> 'NULL' ";
 break;
case 8: 
mostCurrent._filxls = ""+"Tarjetas."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Ta01";
_campos = "Clave,Descripcion,AbrCajon,Comision";
_orden = "Clave";
_cond = " Where Clave <> 0 ";
 break;
case 9: 
mostCurrent._filxls = ""+"Gastos."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Ga01";
_campos = "Clave,Descripcion,Recibi";
_orden = "Clave";
_cond = " Where Clave <> 0 ";
 break;
case 10: 
mostCurrent._filxls = ""+"Notas."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Al01";
_campos = "Codigo,Grupo,"+mostCurrent._main._nidi;
_orden = "Codigo";
_cond = " Where (Tipo = 'N' or Tipo = 'O') and Codigo <> 0 ";
 break;
}
;
// Task 1 marks the result as an export for _sql1_querycomplete.
_executeremotequery("SELECT "+_campos+" From "+mostCurrent._tabla+_cond+" Order by "+_orden,(int) (1));
return "";
}
/**
 * Runs after a successful upload while main._enviarcer is set. The first call uploads a file named
 * from main._nse_reg from the backup folder, when it exists, over a session to main's certificate
 * server, opening one if needed. Its completion calls here again; _enviadodll is now true, so it
 * closes FTP and finishes the activity, which also happens at once when the file is missing.
 */
public static java.lang.String  _envia_eeastarte() throws Exception{
String _nomdll = "";
_nomdll = "eeNordelia"+mostCurrent._main._nse_reg+".dll";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaMaitre",_nomdll) && _enviadodll==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._main._ftpini==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._main._ftp.Initialize(processBA,"FTP",mostCurrent._main._scer,(int) (21),mostCurrent._main._ucer,mostCurrent._main._pcer);
mostCurrent._main._ftp.setPassiveMode(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._main._ftpini = anywheresoftware.b4a.keywords.Common.True;
 };
_enviadodll = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._main._ftp.UploadFile(processBA,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaMaitre",_nomdll,anywheresoftware.b4a.keywords.Common.True,"/cem5cl/"+_nomdll);
 }else {
mostCurrent._main._ftp.CloseNow();
mostCurrent._main._ftpini = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Uploads either the registration certificate (Tabla index 0) or a zip of the database file (index
 * 1). The certificate must already exist in the backup folder. The database path needs a password
 * typed in passftp and uses the host and user written in the code, while the certificate uses
 * main's server settings. The upload runs asynchronously, and _ftp_uploadcompleted handles its
 * end.
 */
public static java.lang.String  _enviarbd() throws Exception{
ArchiverForB4A _mycomprimir = null;
String[] _fuente = null;
String _men = "";
String _host = "";
String _user = "";
String _mypass = "";
int _res = 0;
_mycomprimir = new ArchiverForB4A();
// _fuente lists the files to zip, relative to DirDefaultExternal.
_fuente = new String[(int) (1)];
java.util.Arrays.fill(_fuente,"");
_men = "";
_host = "";
_user = "";
_mypass = "";
_fuente[(int) (0)] = "mMaestro_5.DbSql";
if (mostCurrent._spitab._getselectedindex()==0) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaMaitre","CertificaMAITRE5.pdf")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("En primer lugar debe generar el certificado de registro desde la opcion 'Registro de MAîTRE 5'"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
if (true) return "";
 };
_fuente[(int) (0)] = "CertificaMAITRE5.pdf";
_men = "¿Desea enviar el Certificado de Registro a Nordelia?";
_mypass = mostCurrent._main._pcer;
 }else {
_fuente[(int) (0)] = "mMaestro_5.DbSql";
_men = "¿Desea enviar la BD al SAT de Nordelia?";
 };
if (mostCurrent._spitab._getselectedindex()==1) { 
if (mostCurrent._passftp.getText().length()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Para conectar con el SAT de Nordelia debe indicar la password de paso, por favor pongase en contacto con su distribuidor habitual"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
if (true) return "";
 };
_mypass = mostCurrent._passftp.getText();
_user = "<ftp-user>";
_host = "ftp.soporte.example";
 }else {
_host = mostCurrent._main._scer;
_user = mostCurrent._main._ucer;
 };
// -1 is the value of DialogResponse.POSITIVE, so when main._enviarcer skips the question the send
// goes ahead as if confirmed.
_res = (int) (-1);
if (mostCurrent._main._enviarcer==anywheresoftware.b4a.keywords.Common.False) { 
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_men),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
 };
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (mostCurrent._spitab._getselectedindex()==1) { 
// Only the database path zips first; the zip name carries main._nse_reg, so the upload below and
// the delete in _ftp_uploadcompleted use the same name.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"CopiaMaitre");
_mycomprimir.ZipFiles(processBA,anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),_fuente,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaMaitre","mMaestro_5_"+mostCurrent._main._nse_reg+".Zip","ZIPCopia");
 };
// Closing any open session and reinitialising it makes the upload always use the host and user
// picked above, even if an earlier send left another session open.
if (mostCurrent._main._ftpini) { 
mostCurrent._main._ftp.CloseNow();
mostCurrent._main._ftpini = anywheresoftware.b4a.keywords.Common.False;
 };
if (mostCurrent._main._ftpini==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._main._ftp.Initialize(processBA,"FTP",_host,(int) (21),_user,_mypass);
mostCurrent._main._ftp.setPassiveMode(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._main._ftpini = anywheresoftware.b4a.keywords.Common.True;
 };
if (mostCurrent._spitab._getselectedindex()==1) { 
mostCurrent._main._ftp.UploadFile(processBA,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaMaitre","mMaestro_5_"+mostCurrent._main._nse_reg+".Zip",anywheresoftware.b4a.keywords.Common.False,"/bdm5cl/mMaestro_5_"+mostCurrent._main._nse_reg+".Zip");
 }else {
mostCurrent._main._ftp.UploadFile(processBA,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaMaitre","CertificaMAITRE5.pdf",anywheresoftware.b4a.keywords.Common.False,"/cem5cl/CertificaMAITRE5_"+mostCurrent._main._nse_reg+".pdf");
 };
if (mostCurrent._spitab._getselectedindex()==1) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Conectando con "+_host),anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Conectando con SAT Nordelia"),anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
/**
 * Records the task id that the completion handler will read, then adds _cmd to SQL1's batch unless
 * it is empty. It then runs whatever the batch holds, and the result arrives in
 * _sql1_nonquerycomplete. _grabadatos relies on the empty case: it fills the batch itself and
 * calls here with an empty string.
 */
public static String  _executeremotenonquery(String _cmd,int _task) throws Exception{
mostCurrent._main._taskid = _task;
if (_cmd.length()!=0) { 
mostCurrent._main._sql1.AddNonQueryToBatch(_cmd,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
 };
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * The result arrives in _sql1_querycomplete with its cursor. Only one task id is kept, so a second
 * call before the first completes would overwrite it.
 */
public static String  _executeremotequery(String _cmd,int _task) throws Exception{
mostCurrent._main._taskid = _task;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_cmd,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
public static java.lang.String  _exportardatos() throws Exception{
String _esto = "";
int _res = 0;
_esto = "";
_esto = mostCurrent._spitab._getselecteditem().toLowerCase();
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea realizar la exportación de "+_esto+" a la carpeta "+anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (mostCurrent._spitab._getselectedindex()==0) { 
_numero = (int) (0);
_todos = anywheresoftware.b4a.keywords.Common.True;
_envia_datos();
 }else {
_numero = mostCurrent._spitab._getselectedindex();
_todos = anywheresoftware.b4a.keywords.Common.False;
_envia_datos();
 };
 };
return "";
}
/**
 * On success it shows a toast, deletes the database zip for Tabla index 1, and in auto-send mode
 * moves on to _envia_eeastarte. On failure it shows the last exception, closes the session and, in
 * auto-send mode, ends the activity. Both paths clear edi(3), which showed the progress.
 */
public static java.lang.String  _ftp_uploadcompleted(String _filename,boolean _success) throws Exception{
if (_success) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Fin normal envio de ftp "+_filename+" "+mostCurrent._edi[(int) (3)].getText()),anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._spitab._getselectedindex()==1) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaMaitre","mMaestro_5_"+mostCurrent._main._nse_reg+".Zip");
 };
if (mostCurrent._main._enviarcer) { 
_envia_eeastarte();
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando envio ftp "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._main._ftp.CloseNow();
mostCurrent._main._ftpini = anywheresoftware.b4a.keywords.Common.False;
if (mostCurrent._main._enviarcer) { 
mostCurrent._activity.Finish();
 };
 };
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * Shows progress in edi(3) in KB, each figure divided by 1000 and rounded. For example, 2500 of
 * 10000 bytes gives '3KB de 10KB'. A total length of 0 or less shows only the part sent.
 */
public static java.lang.String  _ftp_uploadprogress(String _filename,long _totalbytes,long _length) throws Exception{
String _lab = "";
_lab = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_totalbytes/(double)1000))+"KB";
if (_length>0) { 
_lab = _lab+" de "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_length/(double)1000))+"KB";
 };
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(_lab));
return "";
}
/**
 * Runs through the 'globals' event before activity_create on every create. Each instance therefore
 * starts with fresh wrappers and with the job state (_numero, _todos, _nrd, _resul, _enviadodll,
 * _prob) back at its defaults. Wrappers are only allocated here; their views are created later by
 * Initialize calls in _preparalabel and _activity_create.
 */
public static java.lang.String  _globals() throws Exception{
mostCurrent._toolbar = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._lbl = new anywheresoftware.b4a.objects.LabelWrapper[(int) (5)];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._edi = new anywheresoftware.b4a.objects.LabelWrapper[(int) (5)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._spitra = new maitre5.ast.slspinner();
mostCurrent._spitab = new maitre5.ast.slspinner();
mostCurrent._diasel = new anywheresoftware.b4a.agraham.dialogs.InputDialog.DateDialog();
_thedate = 0L;
mostCurrent._dlgfileexpl = new maitre5.ast.clsexplorer();
// 40 slots, matching the 0 to 39 range that _sacacampos clears before each line.
mostCurrent._fana = new String[40];
java.util.Arrays.fill(mostCurrent._fana,"");
mostCurrent._list1 = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._tabla = "";
_numero = 0;
_todos = false;
mostCurrent._resul = "";
mostCurrent._filxls = "";
_nrd = 0;
mostCurrent._tiparc = "";
mostCurrent._seac = new String[(int) (4)];
java.util.Arrays.fill(mostCurrent._seac,"");
mostCurrent._senu = new String[(int) (4)];
java.util.Arrays.fill(mostCurrent._senu,"");
_enselim = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._passftp = new anywheresoftware.b4a.objects.EditTextWrapper();
_prob = anywheresoftware.b4a.keywords.Common.False;
_enviadodll = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Second step of an import, run once the target table is cleared (task 1). _sacacampos splits each
 * line of _list1 into _fana, and the line becomes one VALUES tuple for the column list of _numero.
 * Text is trimmed and put in quotes; numeric columns go through s._val and BA.NumberToString or
 * NumberFormat2. All INSERTs go into one batch run as task 2, whose completion moves to the next
 * table or reports the end.
 */
public static java.lang.String  _grabadatos() throws Exception{
String _endato = "";
String _nomcampos = "";
String _cmd = "";
int _i = 0;
int _j = 0;
int _anadidos = 0;
_endato = "";
_nomcampos = "";
switch (_numero) {
case 1: 
_nomcampos = "(Grupo,"+mostCurrent._main._nidg+",Imagen,OculDias,Extra,NombreI,NombreF,NombreA,NombreT)";
 break;
case 2: 
_nomcampos = "(Codigo,"+mostCurrent._main._nidi+",Tipo,Grupo,Grupo2,Cocina,OculDias,Listar,Imagen,Alergenos,Precio,Precio1,Precio2,Precio3,Manual,IvaVenta,PrecioCompra,Stock,BajoMinimo,StockMaximo,TipoMaterial,Ingles,Frances,Aleman,Italiano,TMI,TMF,TMA,TMT)";
 break;
case 3: 
_nomcampos = "(TipoEscan,Codigo,Articulo,Porcion,NrLinea,Valor)";
 break;
case 4: 
_nomcampos = "(Cliente,Dni,Nombre,Domicilio,CodPostal,Poblacion,Telefono,NivPrecio,eMail)";
 break;
case 5: 
_nomcampos = "(Cajero,Nombre,PPaso,Imagen,PermisoZ,NoPagos,NoImprime,PermisoDev,CajNoDescu,CambioPre,CobroCre,NoCobrar,AbreCajon)";
 break;
case 6: 
_nomcampos = "(NrSalon,Nombre,NrPrecio,ImpControl,Imagen)";
 break;
case 8: 
_nomcampos = "(Clave,Tipo,Descripcion,Operacion,AbrCajon,Comision,Imagen,Cuenta)";
 break;
case 9: 
_nomcampos = "(Clave,Descripcion,Recibi,Imagen)";
 break;
case 10: 
_nomcampos = "(Codigo,Grupo,Tipo,"+mostCurrent._main._nidi+",Imagen,Cocina)";
 break;
}
;
{
final int step26 = 1;
// The limit is size-1, so an empty list never enters the loop.
final int limit26 = (int) (mostCurrent._list1.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit26 ;_i = _i + step26 ) {
_sacacampos(BA.ObjectToString(mostCurrent._list1.Get(_i)));
_endato = "";
switch (_numero) {
case 1: 
_endato = "("+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (0)]))+",'"+mostCurrent._fana[(int) (1)].trim()+"','','"+mostCurrent._fana[(int) (2)].trim()+"',"+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (3)]))+",'"+mostCurrent._fana[(int) (4)].trim()+"','"+mostCurrent._fana[(int) (5)].trim()+"','"+mostCurrent._fana[(int) (6)].trim()+"','"+mostCurrent._fana[(int) (7)].trim()+"')";
 break;
case 2: 
// Platos lines whose code value is 0 are skipped, matching the export filter Codigo <> 0.
if (s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (0)])==0) { 
if (true) continue;};
_endato = _endato+"("+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (0)]))+",'"+mostCurrent._fana[(int) (1)].trim()+"','"+mostCurrent._fana[(int) (2)].trim()+"',"+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (3)]))+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (4)]))+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (5)]))+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (6)]))+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (7)]));
// NumberFormat2 with 1, 2, 2 and false writes at least one integer digit, exactly two decimals and
// no grouping, so 3.5 becomes 3.50. The four prices and the cost price use it, while the three
// stock fields use 0 decimals.
_endato = _endato+",'','"+mostCurrent._fana[(int) (8)].trim()+"',"+anywheresoftware.b4a.keywords.Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (9)]),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+","+anywheresoftware.b4a.keywords.Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (10)]),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+","+anywheresoftware.b4a.keywords.Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (11)]),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False);
_endato = _endato+","+anywheresoftware.b4a.keywords.Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (12)]),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (13)]))+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (14)]))+","+anywheresoftware.b4a.keywords.Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (15)]),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+","+anywheresoftware.b4a.keywords.Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (16)]),(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
_endato = _endato+","+anywheresoftware.b4a.keywords.Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (17)]),(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+","+anywheresoftware.b4a.keywords.Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (18)]),(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
_endato = _endato+","+"'"+mostCurrent._fana[(int) (19)].trim()+"','"+mostCurrent._fana[(int) (20)].trim()+"','"+mostCurrent._fana[(int) (21)].trim()+"','"+mostCurrent._fana[(int) (22)].trim()+"'";
_endato = _endato+","+"'"+mostCurrent._fana[(int) (23)].trim()+"','"+mostCurrent._fana[(int) (24)].trim()+"','"+mostCurrent._fana[(int) (25)].trim()+"','"+mostCurrent._fana[(int) (26)].trim()+"','"+mostCurrent._fana[(int) (27)].trim()+"')";
 break;
case 3: 
_endato = "('M',"+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (0)]))+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (1)]))+",1,"+BA.NumberToString((s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (0)])*10000+(_i+1)))+",0)";
 break;
case 4: 
_endato = "("+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (0)]))+",'"+mostCurrent._fana[(int) (1)].trim()+"','"+mostCurrent._fana[(int) (2)].trim()+"','"+mostCurrent._fana[(int) (3)].trim()+"'";
_endato = _endato+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (4)]))+",'"+mostCurrent._fana[(int) (5)].trim()+"','"+mostCurrent._fana[(int) (6)].trim()+"'";
_endato = _endato+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (7)]))+",'"+mostCurrent._fana[(int) (8)].trim()+"')";
 break;
case 5: 
// Cajero, Nombre and PPaso come from fana 0 to 2, and an empty Imagen follows. fana 3 to 11 then
// fill the nine flag columns PermisoZ to AbreCajon.
_endato = "("+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (0)]))+",'"+mostCurrent._fana[(int) (1)].trim()+"',"+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (2)]))+",''";
{
final int step60 = 1;
final int limit60 = (int) (11);
_j = (int) (3) ;
for (;_j <= limit60 ;_j = _j + step60 ) {
_endato = _endato+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[_j]));
 }
};
_endato = _endato+")";
 break;
case 6: 
_endato = "("+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (0)]))+",'"+mostCurrent._fana[(int) (1)].trim()+"',"+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (2)]))+",'"+mostCurrent._fana[(int) (3)].trim()+"','')";
 break;
case 8: 
// Medios de cobro rows get Tipo 'T', Operacion 'No', and empty Imagen and Cuenta; the commission
// is written with two decimals.
_endato = "("+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (0)]))+",'T','"+mostCurrent._fana[(int) (1)].trim()+"','No',"+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (2)]))+","+anywheresoftware.b4a.keywords.Common.NumberFormat2(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (3)]),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+",'','')";
 break;
case 9: 
_endato = "("+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (0)]))+",'"+mostCurrent._fana[(int) (1)].trim()+"',"+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (2)]))+",'')";
 break;
case 10: 
// Notes are always inserted with Tipo 'N', with an empty Imagen and Cocina 0.
_endato = "("+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (0)]))+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (1)]))+",'N','"+mostCurrent._fana[(int) (2)].trim()+"','',0)";
 break;
}
;
// The table layout (7) is written row by row by grabadise
if (_numero==7 || _endato.length()==0) { 
if (true) continue;};
_cmd = "INSERT INTO "+mostCurrent._tabla+_nomcampos+" VALUES "+_endato;
mostCurrent._main._sql1.AddNonQueryToBatch(_cmd,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
// Marks that at least one INSERT was queued.
_anadidos = (int) (1);
 }
};
// With nothing queued, no batch runs and no completion event arrives, so a full run stops at this
// table.
if (_numero!=7 && _anadidos==1) { 
_executeremotenonquery("",(int) (2));
 };
return "";
}
public static java.lang.String  _grabadise() throws Exception{
// Updates one table of the layout per call; the next one follows from SQL1_NonQueryComplete
_nrd = (int) (_nrd+1);
if (_nrd<mostCurrent._list1.getSize()) { 
_sacacampos(BA.ObjectToString(mostCurrent._list1.Get(_nrd)));
_executeremotenonquery("UPDATE "+mostCurrent._tabla+" SET NrSalon = "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (1)]))+",Cubiertos = "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (2)]))+",MesTop = "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (3)]))+",MesLef = "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (4)]))+",ComoTicket = "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (5)]))+" WHERE NrMesa = "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._fana[(int) (0)])),(int) (4));
 }else {
_trae_datos();
 };
return "";
}
public static java.lang.String  _importardatos() throws Exception{
String _esto = "";
int _res = 0;
_esto = "";
_esto = mostCurrent._spitab._getselecteditem().toLowerCase();
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Al realizar una importación de "+_esto+", "+mostCurrent._main._nprogram+" elimina los datos actuales y los sustituye por los importados."+"\n\n"+"¿Desea continuar?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (mostCurrent._spitab._getselectedindex()==0) { 
_numero = (int) (0);
_todos = anywheresoftware.b4a.keywords.Common.True;
_trae_datos();
 }else {
_numero = mostCurrent._spitab._getselectedindex();
_todos = anywheresoftware.b4a.keywords.Common.False;
_trae_datos();
 };
 };
return "";
}
/**
 * Year-start cleanup as a chain of steps counted in _nrd, with one SQL call per step, advanced by
 * the completion handlers. A failed step only sets _prob and shows a message. Steps 0 to 10 empty
 * movement tables; step 7 keeps reservations from today on and step 8 removes only rows with
 * Estado 'C'. Step 11 reads the four document series, step 12 resets counters and writes the next
 * series, and step 13 reports and exits the app.
 */
public static java.lang.String  _inicejer() throws Exception{
ArchiverForB4A _mycomprimir = null;
String[] _fuente = null;
String _lafecha = "";
String _cmd = "";
int _i = 0;
int _letra1 = 0;
int _letra2 = 0;
_mycomprimir = new ArchiverForB4A();
_fuente = new String[(int) (1)];
java.util.Arrays.fill(_fuente,"");
_lafecha = "";
_fuente[(int) (0)] = "mMaestro_5.DbSql";
// Backup of the database before the first delete step
if (_nrd==0) { 
_prob = anywheresoftware.b4a.keywords.Common.False;
// Makes the backup name differ per second by joining the date text from s._confec with hour,
// minute and second as unpadded numbers; 9:05:07 adds '957'.
_lafecha = "_"+s._confec(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"CopiaMaitre");
_mycomprimir.ZipFiles(processBA,anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),_fuente,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaMaitre","mMaestro_CopEjer"+_lafecha+".Zip","ZIPCopia");
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Se ha realizado una copia de seguridad a "+"\n"+"\n"+anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaMaitre"+"/mMaestro_CopEjer"+_lafecha+".Zip"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 };
switch (_nrd) {
case 0: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Om01";
_cmd = "DELETE From "+mostCurrent._tabla;
 break;
case 1: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Ol01";
_cmd = "DELETE From "+mostCurrent._tabla;
 break;
case 2: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Dm01";
_cmd = "DELETE From "+mostCurrent._tabla;
 break;
case 3: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Dl01";
_cmd = "DELETE From "+mostCurrent._tabla;
 break;
case 4: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Pm01";
_cmd = "DELETE From "+mostCurrent._tabla;
 break;
case 5: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Pl01";
_cmd = "DELETE From "+mostCurrent._tabla;
 break;
case 6: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Ap01";
_cmd = "DELETE From "+mostCurrent._tabla;
 break;
case 7: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Rc01";
_cmd = "DELETE From "+mostCurrent._tabla+" Where "+s._camfec(mostCurrent.activityBA,"Fecha")+" < '"+s._confec(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"'";
 break;
case 8: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Cr01";
_cmd = "DELETE From "+mostCurrent._tabla+" Where Estado = 'C'";
 break;
case 9: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Ma01";
_cmd = "DELETE From "+mostCurrent._tabla;
 break;
case 10: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Lo01";
_cmd = "DELETE From "+mostCurrent._tabla;
 break;
case 11: 
mostCurrent._tabla = mostCurrent._main._gsnt+"Em01";
// Step 11 is a query (task 2). Its result comes back in _sql1_querycomplete, which fills _seac and
// calls step 12.
_cmd = "SELECT EmpSeri,EmpSerF,EmpFaBo,EmpFaMe From "+mostCurrent._tabla;
 break;
case 12: 
// Next two-letter series (AA..ZZ) for each document type
{
final int step160 = 1;
final int limit160 = (int) (3);
for (_i = (int) (0) ;_i <= limit160 ;_i = _i + step160 ) {
// A series that is not two characters long counts as AA. Then AB gives AC, and AZ gives BA,
// because the second letter past 90 ('Z') wraps to 65 ('A') and carries. ZZ wraps both letters and
// gives AA.
if (mostCurrent._seac[_i].length()!=2) { 
mostCurrent._seac[_i] = "AA";};
_letra1 = anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(mostCurrent._seac[_i].substring((int) (0),(int) (1))));
_letra2 = (int) (anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(mostCurrent._seac[_i].substring((int) (1))))+1);
if (_letra2>90) { 
_letra1 = (int) (_letra1+1);
if (_letra1>90) { 
_letra1 = (int) (65);
_letra2 = (int) (65);
 }else {
_letra2 = (int) (65);
 };
 };
mostCurrent._senu[_i] = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_letra1))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_letra2));
 }
};
mostCurrent._tabla = mostCurrent._main._gsnt+"Em01";
// One statement resets the document counters and stores the four new series on every Em01 row.
_cmd = "UPDATE "+mostCurrent._tabla+" SET EmpNuAr = 1,EmpNtUl = 1,EmpNFac = 0,EmpFaHo = 1,EmpnAlb = 0,EmpNFPr = 0,EmpNFPrO = 0"+",EmpSeri = '"+mostCurrent._senu[(int) (0)]+"',EmpSerF = '"+mostCurrent._senu[(int) (1)]+"',EmpFaBo = '"+mostCurrent._senu[(int) (2)]+"',EmpFaMe = '"+mostCurrent._senu[(int) (3)]+"'";
 break;
// Last step: no SQL call is made, and the app exits after the message.
case 13: 
if (_prob==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Fin normal debe re-iniciar "+mostCurrent._main._nprogram),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Fin debe re-iniciar "+mostCurrent._main._nprogram),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 };
anywheresoftware.b4a.keywords.Common.ExitApplication();
 break;
}
;
// Step 11 is the only query; step 13 issues nothing, and every other step runs as task 6.
switch (_nrd) {
case 11: 
_executeremotequery(_cmd,(int) (2));
 break;
case 13: 
 break;
default: 
_executeremotenonquery(_cmd,(int) (6));
 break;
}
;
return "";
}
/**
 * Validates and confirms a Borrados job. For the dated entries (1, 2 and 6) the from date must not
 * be later than the to date, and neither field may be empty. Two confirmations follow. Entry 0
 * starts the year-start chain at step 0, entry 7 the full reset, and any other entry one
 * _borradatos run with _nrd at 0 for the control-tape steps.
 */
public static java.lang.String  _inicioborrados() throws Exception{
switch (BA.switchObjectToInt(mostCurrent._spitab._getselectedindex(),(int) (1),(int) (2),(int) (6))) {
case 0: 
case 1: 
case 2: 
if (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(mostCurrent._edi[(int) (3)].getText())>anywheresoftware.b4a.keywords.Common.DateTime.DateParse(mostCurrent._edi[(int) (4)].getText())) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Fecha desde superior a fecha hasta"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
if (true) return "";
 };
if ((mostCurrent._edi[(int) (3)].getText()).equals("") || (mostCurrent._edi[(int) (4)].getText()).equals("")) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Indique el rango de fecha que desea eliminar."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
if (true) return "";
 };
 break;
}
;
int _res = 0;
// The wording differs between the two whole-reset entries (0 and 7) and the entries that remove
// movements.
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(((mostCurrent._spitab._getselectedindex()==0 || mostCurrent._spitab._getselectedindex()==7) ? (Object)("¿Desea realizar un "+mostCurrent._spitab._getselecteditem().toLowerCase()+"?") : (Object)("¿Desea eliminar los movimientos de "+mostCurrent._spitab._getselecteditem().toLowerCase()+"?"))),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(((mostCurrent._spitab._getselectedindex()==0 || mostCurrent._spitab._getselectedindex()==7) ? (Object)("¿Esta Ud. seguro que desea realizar un "+mostCurrent._spitab._getselecteditem().toLowerCase()+"?") : (Object)("¿Esta Ud. seguro que desea eliminar los movimientos de "+mostCurrent._spitab._getselecteditem().toLowerCase()+"?"))),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
switch (BA.switchObjectToInt(mostCurrent._spitab._getselectedindex(),(int) (0),(int) (7))) {
case 0: 
_nrd = (int) (0);
_inicejer();
 break;
case 1: 
_inictotal();
 break;
default: 
_nrd = (int) (0);
_borradatos();
 break;
}
;
 };
 };
return "";
}
/**
 * Full reset. It zips the database file into the backup folder under a time-stamped name, deletes
 * mMaestro_5.DbSql from DirDefaultExternal and exits the application. The two confirmations in
 * _inicioborrados are the only questions asked.
 */
public static java.lang.String  _inictotal() throws Exception{
ArchiverForB4A _mycomprimir = null;
String[] _fuente = null;
String _lafecha = "";
_mycomprimir = new ArchiverForB4A();
_fuente = new String[(int) (1)];
java.util.Arrays.fill(_fuente,"");
_lafecha = "";
_fuente[(int) (0)] = "mMaestro_5.DbSql";
_lafecha = "_"+s._confec(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"CopiaMaitre");
_mycomprimir.ZipFiles(processBA,anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),_fuente,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaMaitre","mMaestro_CopSeg"+_lafecha+".Zip","ZIPCopia");
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Se ha realizado una copia de seguridad a "+"\n"+"\n"+anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaMaitre"+"/mMaestro_CopSeg"+_lafecha+".Zip"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"mMaestro_5.DbSql");
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Fin normal debe re-iniciar "+mostCurrent._main._nprogram),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
/**
 * Handles both menu items, told apart by the sender title. Aceptar runs the job chosen in Trabajo:
 * import, export, deletions or sending. Finalizar takes the Back path. Every tap is ignored while
 * the file explorer is open.
 */
public static java.lang.String  _menu_click() throws Exception{
if (_enselim==anywheresoftware.b4a.keywords.Common.False) { 
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Aceptar","Finalizar")) {
case 0: 
switch (BA.switchObjectToInt(mostCurrent._spitra._getselectedindex(),(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: 
// Import needs a folder in edi(2), because _trae_datos reads every table file by name from it;
// export always writes to a fixed folder.
if ((mostCurrent._edi[(int) (2)].getText()).equals("")) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Indique la carpeta que contiene los datos a importar."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
if (true) return "";
 };
_importardatos();
 break;
case 1: 
_exportardatos();
 break;
case 2: 
_inicioborrados();
 break;
case 3: 
_enviarbd();
 break;
}
;
 break;
case 1: 
// Finalizar reuses the Back handling, which finishes the activity.
_activity_keypress(anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK);
 break;
}
;
 };
return "";
}
/**
 * Used in a full import to skip a missing or empty file: after table 10 it shows the report,
 * otherwise it moves on to the next table.
 */
public static java.lang.String  _paso_siguiente() throws Exception{
if (_numero==10) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_resul),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 }else {
_trae_datos();
 };
return "";
}
/**
 * Switches the screen to the Borrados job. It lists eight cleanup entries in the order that
 * _inicioborrados and _borradatos index them (0 year start, 7 full reset), hides the password
 * field, and disables the folder and date fields until _spitab_itemclick enables the dates.
 */
public static java.lang.String  _preparaborrados() throws Exception{
mostCurrent._spitab._clear();
mostCurrent._spitab._add("Inicio de ejercicio");
mostCurrent._spitab._add("Cinta de control");
mostCurrent._spitab._add("Movimientos de compras");
mostCurrent._spitab._add("Existencias de almacén");
mostCurrent._spitab._add("Reservas pasadas");
mostCurrent._spitab._add("Créditos cobrados");
mostCurrent._spitab._add("Arqueos anteriores");
mostCurrent._spitab._add("Inicio total");
mostCurrent._lbl[(int) (2)].setText(BA.ObjectToCharSequence("Carpeta:"));
mostCurrent._lbl[(int) (3)].setText(BA.ObjectToCharSequence("Desde fecha:"));
mostCurrent._passftp.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (2)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spitab._setselectedindex((int) (0));
mostCurrent._edi[(int) (3)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (4)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Switches to the send job with two targets whose indexes _enviarbd tests (0 certificate, 1
 * database). It shows the password field in place of the folder field and relabels row 3, where
 * the upload progress appears.
 */
public static java.lang.String  _preparaenvio() throws Exception{
mostCurrent._spitab._clear();
mostCurrent._spitab._add("Enviar Certificado de registro");
mostCurrent._spitab._add("Enviar BD a SAT Nordelia");
mostCurrent._spitab._setselectedindex((int) (0));
mostCurrent._lbl[(int) (2)].setText(BA.ObjectToCharSequence("Password:"));
mostCurrent._lbl[(int) (3)].setText(BA.ObjectToCharSequence("Enviado:"));
mostCurrent._passftp.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (2)].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (3)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (4)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static java.lang.String  _preparaimpexp() throws Exception{
mostCurrent._spitab._clear();
mostCurrent._spitab._add("Todos");
mostCurrent._spitab._add("Grupos de la carta");
mostCurrent._spitab._add("Platos y productos");
mostCurrent._spitab._add("Menús");
mostCurrent._spitab._add("Clientes");
mostCurrent._spitab._add("Camareros y cajeros");
mostCurrent._spitab._add("Salones");
mostCurrent._spitab._add("Diseño salas");
mostCurrent._spitab._add("Medios de cobro");
mostCurrent._spitab._add("Gastos y pagos");
mostCurrent._spitab._add("Comentarios a cocina");
mostCurrent._lbl[(int) (2)].setText(BA.ObjectToCharSequence("Carpeta:"));
mostCurrent._passftp.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (2)].setVisible(anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._spitra._getselectedindex()==0) { 
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbl[(int) (2)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
 }else {
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbl[(int) (2)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
 };
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
mostCurrent._spitab._setselectedindex((int) (0));
mostCurrent._edi[(int) (3)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (4)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbl[(int) (3)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._lbl[(int) (4)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
return "";
}
/**
 * Creates the label and value field for row _ind. The value field's tag is the row number, which
 * _edi_click reads. Row 2 also creates passftp, the password field that _rellenapanel places on
 * the same row as the folder field.
 */
public static java.lang.String  _preparalabel(int _ind) throws Exception{
mostCurrent._lbl[_ind].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_ind].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lbl[_ind].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lbl[_ind].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[_ind].setTextSize((float)(mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lbl[_ind].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
mostCurrent._edi[_ind].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_ind].setTag(_ind);
mostCurrent._edi[_ind].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_ind].setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._edi[_ind].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[_ind].setTextSize((float)(mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
if (_ind==2) { 
mostCurrent._passftp.Initialize(mostCurrent.activityBA,"passftp");
mostCurrent._passftp.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._passftp.setTextSize((float)(mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._passftp.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._passftp.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._passftp.setPasswordMode(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static java.lang.String  _process_globals() throws Exception{
return "";
}
/**
 * Builds and returns a new string character by character; _sacacampos passes every field through
 * it.
 */
public static java.lang.String  _quitacoma(String _re) throws Exception{
String _cadena = "";
int _i = 0;
// Commas become dots and single quotes are dropped
_cadena = "";
_i = 0;
{
final int step2 = 1;
final int limit2 = _re.length();
_i = (int) (1) ;
// Positions run from 1 to the length inclusive as the 1-based positions given to s._mid; an empty
// input skips the loop and returns "".
for (;_i <= limit2 ;_i = _i + step2 ) {
if ((s._mid(mostCurrent.activityBA,_re,_i,(int) (1))).equals(",")) { 
_cadena = _cadena+".";
 }else {
if ((s._mid(mostCurrent.activityBA,_re,_i,(int) (1))).equals("'") == false) { 
_cadena = _cadena+s._mid(mostCurrent.activityBA,_re,_i,(int) (1));};
 };
 }
};
if (true) return _cadena;
return "";
}
/**
 * Lays out five rows, starting 20% down the screen. Labels sit at 20% of the width. Row 0 holds
 * the Trabajo spinner, row 1 the Tabla spinner, row 2 the folder field and the hidden password
 * field, and rows 3 and 4 the date fields. edi(0) and edi(1) are not added as views in the loop.
 */
public static java.lang.String  _rellenapanel() throws Exception{
int _top = 0;
int _i = 0;
_top = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA);
{
final int step2 = 1;
final int limit2 = (int) (4);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_preparalabel(_i);
switch (_i) {
case 0: 
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Trabajo:"));
 break;
case 1: 
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Tabla:"));
 break;
case 2: 
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Carpeta:"));
 break;
case 3: 
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Desde fecha:"));
 break;
case 4: 
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Hasta fecha:"));
 break;
}
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbl[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (7),mostCurrent.activityBA));
switch (_i) {
case 0: 
mostCurrent._spitra._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spitra._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spitra._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spitra._setlistbordersize((int) (0));
mostCurrent._spitra._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
 break;
case 1: 
mostCurrent._spitab._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spitab._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spitab._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spitab._setlistbordersize((int) (0));
mostCurrent._spitab._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
 break;
case 2: 
mostCurrent._edi[_i].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// The FTP password field shares the row of the folder field
mostCurrent._activity.AddView((android.view.View)(mostCurrent._passftp.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
mostCurrent._passftp.setInputType((int) (1));
mostCurrent._passftp.setPasswordMode(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._passftp.setHint("");
mostCurrent._passftp.setVisible(anywheresoftware.b4a.keywords.Common.False);
 break;
case 3: 
case 4: 
mostCurrent._edi[_i].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_top,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break;
}
;
// Each row is 10% of the height times 1.2 below the previous. On a 1000 px tall layout, rows start
// at 200, 320, 440, 560 and 680.
_top = (int) (_top+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1.2);
 }
};
mostCurrent._edi[(int) (0)].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (1)].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (3)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (4)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbl[(int) (2)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._lbl[(int) (3)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._lbl[(int) (4)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
return "";
}
public static java.lang.String  _sacacampos(String _re) throws Exception{
int _campo = 0;
int _car = 0;
int _pos3 = 0;
int _p2 = 0;
String _mismo = "";
// Splits a tab separated line into fana()
{
final int step3 = 1;
final int limit3 = (int) (39);
_campo = (int) (0) ;
for (;_campo <= limit3 ;_campo = _campo + step3 ) {
mostCurrent._fana[_campo] = "";
 }
};
// For example, 'a<TAB><TAB>b' fills fana(0)='a', fana(1)='' and fana(2)='b', each after
// _quitacoma. A line with no tab puts the whole line in fana(0), and an empty line leaves all 40
// slots empty.
if (_re.length()>0) { 
_campo = (int) (0);
_car = (int) (0);
while ((anywheresoftware.b4a.keywords.Common.True)) {
_pos3 = _re.indexOf(BA.ObjectToString(Character.valueOf(anywheresoftware.b4a.keywords.Common.Chr((int) (9)))),_car);
if (_pos3==-1) { 
if (true) break;};
if (_pos3-_car<1) { 
_mismo = "";
 }else {
// The end index _pos3-_car+_car reduces to _pos3, so the piece runs up to the tab without
// including it.
_mismo = _re.substring(_car,(int) (_pos3-_car+_car));
 };
_car = (int) (_pos3+1);
mostCurrent._fana[_campo] = _quitacoma(_mismo);
_campo = (int) (_campo+1);
 }
;
// The last field runs to the end of the line
_p2 = _car;
_mismo = _re.substring(_p2);
mostCurrent._fana[_campo] = _quitacoma(_mismo);
};
return "";
}
/**
 * Opens the file explorer on the export folder, filtered by the current extension, and blocks menu
 * taps meanwhile. A chosen file whose lower-cased name passes the s._right check against _tiparc
 * puts its folder path, not the file, in edi(2), since import reads each table file by name from
 * that folder.
 */
public static java.lang.String  _selecarpeta() throws Exception{
_enselim = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"TempMaitre");
mostCurrent._dlgfileexpl._initialize(mostCurrent.activityBA,mostCurrent._activity,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre","."+mostCurrent._tiparc,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,"Ok");
mostCurrent._dlgfileexpl._fastscrollenabled = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._dlgfileexpl._explorer2(anywheresoftware.b4a.keywords.Common.True);
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._dlgfileexpl._selection.Canceled==anywheresoftware.b4a.keywords.Common.True) && anywheresoftware.b4a.keywords.Common.Not((mostCurrent._dlgfileexpl._selection.ChosenFile).equals(""))) {
if ((s._right(mostCurrent.activityBA,mostCurrent._dlgfileexpl._selection.ChosenFile.toLowerCase(),3L)).equals(mostCurrent._tiparc)) {
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(mostCurrent._dlgfileexpl._selection.ChosenPath));
 };
 };
_enselim = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Opens the date dialog preset to today. On Acepta the picked date goes to _thedate and into
 * edi(_ind) in the activity's dd/MM/yyyy format; cancelling leaves the field unchanged.
 */
public static java.lang.String  _selefecha(int _ind) throws Exception{
mostCurrent._diasel.setYear(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
mostCurrent._diasel.setMonth(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
mostCurrent._diasel.setDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
if (mostCurrent._diasel.Show("Indique fecha",mostCurrent._main._nprogram,"Acepta","","Cancela",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_thedate = mostCurrent._diasel.getDateTicks();
mostCurrent._edi[_ind].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(_thedate)));
 };
return "";
}
/**
 * Acts only in the Borrados job (Trabajo index 2). Entries 0, 3, 4 and 7 take no dates, so both
 * date fields are greyed, disabled and emptied. Entries 1, 2 and 6 enable them with a fixed start
 * date and today as the end. The values are listed in grouped order, so cases 0 to 3 form the
 * first group and 4 to 6 the second.
 */
public static java.lang.String  _spitab_itemclick(int _position,Object _value) throws Exception{
switch (BA.switchObjectToInt(mostCurrent._spitra._getselectedindex(),(int) (2))) {
case 0: 
switch (BA.switchObjectToInt(mostCurrent._spitab._getselectedindex(),(int) (0),(int) (3),(int) (4),(int) (7),(int) (1),(int) (2),(int) (6))) {
case 0: 
case 1: 
case 2: 
case 3: 
mostCurrent._lbl[(int) (3)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._lbl[(int) (4)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._edi[(int) (3)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (4)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(""));
 break;
case 4: 
case 5: 
case 6: 
mostCurrent._lbl[(int) (3)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[(int) (4)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._edi[(int) (3)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (4)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("01/01/2015"));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
 break;
}
;
 break;
}
;
return "";
}
/**
 * Rebuilds the Tabla list and field states for the chosen job. Import and export share one setup,
 * and _preparaimpexp reads the index itself to enable the folder only for import.
 */
public static java.lang.String  _spitra_itemclick(int _position,Object _value) throws Exception{
switch (BA.switchObjectToInt(mostCurrent._spitra._getselectedindex(),(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: 
case 1: 
_preparaimpexp();
 break;
case 2: 
_preparaborrados();
 break;
case 3: 
_preparaenvio();
 break;
}
;
return "";
}
/**
 * Dispatches batch results by main._taskid: 1 table cleared for import, 2 rows inserted, 3 layout
 * reset, 4 one layout row updated, 5 a Borrados statement, 6 a year-start step. On failure _prob
 * is set and the chain stops (1, 3, 5), goes on in a full run (2, 4), or always goes on (6).
 */
public static java.lang.String  _sql1_nonquerycomplete(boolean _success) throws Exception{
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_prob = anywheresoftware.b4a.keywords.Common.True;
// Values are listed as 1, 3, 5, 2, 4, 6, so cases 0 to 2 are the delete and reset tasks and cases
// 3 and 4 the insert and update tasks.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (3),(int) (5),(int) (2),(int) (4),(int) (6))) {
case 0: 
case 1: 
case 2: 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No es posible eliminar los datos de la tabla "+mostCurrent._tabla),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 break;
case 3: 
case 4: 
mostCurrent._resul = mostCurrent._resul+"No es posible crear los datos de la tabla "+mostCurrent._tabla+"\n";
if (_todos) { 
if (_numero==10) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._resul),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 }else {
_trae_datos();
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._resul),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 };
 break;
case 5: 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando el cierre de ejercicio en nivel "+" nro. "+BA.NumberToString(_nrd)),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
_nrd = (int) (_nrd+1);
_inicejer();
 break;
}
;
 }else {
// Values are listed in order here, so case k handles task k+1.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: 
_grabadatos();
 break;
case 1: 
if (_todos) { 
if (_numero==10) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._resul),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 }else {
_trae_datos();
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Fin normal importacion de la tabla "+mostCurrent._tabla),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 };
 break;
case 2: 
_nrd = (int) (-1);
_grabadise();
 break;
case 3: 
if (_nrd<mostCurrent._list1.getSize()-1) { 
_grabadise();
 }else {
_trae_datos();
 };
 break;
case 4: 
// Only the control tape (Tabla index 1) has several statements, with _nrd 0 to 5 covering its six
// tables; every other entry ends after one.
if (mostCurrent._spitab._getselectedindex()==1) { 
_nrd = (int) (_nrd+1);
if (_nrd<6) { 
_borradatos();
break;
 };
 };
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Fin normal al eliminar los datos de la tabla "+mostCurrent._spitab._getselecteditem()),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 break;
case 5: 
_nrd = (int) (_nrd+1);
_inicejer();
 break;
}
;
 };
return "";
}
/**
 * Handles the two queries: task 1 writes an export file and task 2 reads the series for the
 * year-start chain. A failed query goes to _sql1_responseerror, which closes the screen. An empty
 * result keeps a chain going: a full export notes the empty table and moves on, and the year-start
 * chain skips to the next step.
 */
public static java.lang.String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1) throws Exception{
int _i = 0;
int _j = 0;
File.TextWriterWrapper _coma = null;
String _data = "";
String _myntx = "";
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_prob = anywheresoftware.b4a.keywords.Common.True;
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 }else {
if (_cursor1.getRowCount()<1) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2))) {
case 0: 
if (_todos) { 
if (_numero==10) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._resul),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 }else {
mostCurrent._resul = mostCurrent._resul+"La tabla "+mostCurrent._tabla+" no contiene registros.\n";
_envia_datos();
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("La tabla "+mostCurrent._tabla+" no contiene registros."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 };
 break;
case 1: 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("La tabla "+mostCurrent._tabla+" no contiene registros."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
_nrd = (int) (_nrd+1);
_inicejer();
 break;
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2))) {
case 0: 
// Export: one tab separated line per row
_coma = new File.TextWriterWrapper();
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"TempMaitre");
// Opening with append false overwrites any earlier file of the same name.
_coma.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._filxls,anywheresoftware.b4a.keywords.Common.False).getObject());
{
final int step44 = 1;
final int limit44 = (int) (_cursor1.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit44 ;_i = _i + step44 ) {
_cursor1.setPosition(_i);
_data = "";
{
final int step46 = 1;
final int limit46 = (int) (_cursor1.getColumnCount()-1);
_j = (int) (0) ;
for (;_j <= limit46 ;_j = _j + step46 ) {
_myntx = _cursor1.GetString2(_j);
// Null and empty values are written as one space, so two tabs never meet inside the line.
if (_myntx == null) { 
_myntx = " ";};
if (_myntx.length()==0) { 
_myntx = " ";};
if (_j==0) { 
_data = _myntx;
 }else {
_data = _data+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (9)))+_myntx;
 };
 }
};
_coma.WriteLine(_data.trim());
 }
};
_coma.Close();
// Adds one report line per table, for example 'Tabla Grupos.xls 12 Registros'.
mostCurrent._resul = mostCurrent._resul+"Tabla "+mostCurrent._filxls+" "+BA.NumberToString(_cursor1.getRowCount())+" Registros "+"\n";
if (_todos) { 
if (_numero==10) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._resul),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 }else {
_envia_datos();
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Fin normal exportacion de "+mostCurrent._filxls+" a "+anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 };
 break;
case 1: 
// Only the first row is read; its four series fill _seac for step 12.
_cursor1.setPosition((int) (0));
mostCurrent._seac[(int) (0)] = _cursor1.GetString("EmpSeri");
mostCurrent._seac[(int) (1)] = _cursor1.GetString("EmpSerF");
mostCurrent._seac[(int) (2)] = _cursor1.GetString("EmpFaBo");
mostCurrent._seac[(int) (3)] = _cursor1.GetString("EmpFaMe");
_nrd = (int) (_nrd+1);
_inicejer();
 break;
}
;
 };
// Closed after both the empty and the filled paths; a failed query has no cursor handling.
_cursor1.Close();
 };
return "";
}
/**
 * Shows a query error and finishes the activity in both branches. When the text contains 'no such
 * table:', the message quotes part of the text after it as the missing table instead of the raw
 * error.
 */
public static java.lang.String  _sql1_responseerror(String _error) throws Exception{
int _p = 0;
String _tabla1 = "";
_p = s._at(mostCurrent.activityBA,_error,"no such table:");
if (_p>0) { 
_tabla1 = s._mid(mostCurrent.activityBA,_error,(int) (_p+16),(int) (8));
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tabla1+", "+mostCurrent._main._nprogram+" no es posible continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Import step for one table. It raises _numero in a full run, sets the file name and table, and
 * reads the file from the folder in edi(2) into _list1, one entry per line. A missing or empty
 * file is skipped through _paso_siguiente in a full run, and a missing one is also noted in
 * _resul. Otherwise _borratabla clears the table and the completion chain inserts the rows.
 */
public static java.lang.String  _trae_datos() throws Exception{
if (_todos) { 
_numero = (int) (_numero+1);
 };
switch (_numero) {
case 1: 
mostCurrent._filxls = ""+"Grupos."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Se01";
 break;
case 2: 
mostCurrent._filxls = ""+"Platos."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Al01";
 break;
case 3: 
mostCurrent._filxls = ""+"Menus."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Es01";
 break;
case 4: 
mostCurrent._filxls = ""+"Clientes."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Cl01";
 break;
case 5: 
mostCurrent._filxls = ""+"Empleados."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Ve01";
 break;
case 6: 
mostCurrent._filxls = ""+"Salas."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Sa01";
 break;
case 7: 
mostCurrent._filxls = ""+"DiseSalas."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Me01";
 break;
case 8: 
mostCurrent._filxls = ""+"Tarjetas."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Ta01";
 break;
case 9: 
mostCurrent._filxls = ""+"Gastos."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Ga01";
 break;
case 10: 
mostCurrent._filxls = ""+"Notas."+mostCurrent._tiparc;
mostCurrent._tabla = mostCurrent._main._gsnt+"Al01";
 break;
}
;
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._edi[(int) (2)].getText().trim(),mostCurrent._filxls)==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._resul = mostCurrent._resul+"No encontrado "+mostCurrent._filxls+"\n";
if (_todos) { 
_paso_siguiente();
 };
 }else {
mostCurrent._list1 = anywheresoftware.b4a.keywords.Common.File.ReadList(mostCurrent._edi[(int) (2)].getText(),mostCurrent._filxls);
if (mostCurrent._list1.getSize()>0) { 
mostCurrent._resul = mostCurrent._resul+"Tabla de "+mostCurrent._filxls+" "+BA.NumberToString(mostCurrent._list1.getSize())+" registros.\n";
_borratabla();
 }else {
if (_todos) { 
_paso_siguiente();
 };
 };
 };
return "";
}
/**
 * Progress event of the ZipFiles calls that use the ZIPCopia event name; it shows only the file
 * being compressed and ignores the percentage.
 */
public static java.lang.String  _zipcopia_zipprogression(int _procentaje,String _namefile) throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Comprime "+_namefile+"...."),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static java.lang.String  _zipcopiaasy_zipprogression(int _procentaje,String _namefile) throws Exception{
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(BA.NumberToString(_procentaje)+" "+_namefile));
mostCurrent._edi[(int) (3)].RequestFocus();
return "";
}
}
