/*
 * Shows an Android screen that lists articles whose stock is below their minimum, grouped by
 * article group, and can print that list. Five filter rows let the user pick a list type and
 * ranges of groups and article codes through three drop-down spinners, and the choices land in
 * shared static strings that are spliced into SQL text. Every query goes through
 * _executeremotequery, which records a job number in main._taskid; the single _sql1_querycomplete
 * handler dispatches on that number to fill the spinners or the parallel result arrays.
 * _listascrollview turns those arrays into rows, and _imprimo sends the same arrays to the print
 * module before opening the Imprimir activity. The Activity subclass around them forwards Android
 * lifecycle, menu and key callbacks to the B4A runtime, which raises the underscore-named event
 * subs.
 */
package maitre5.ast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ominimos extends Activity implements B4AActivity{
	/**
	 * The instance currently in front. The static subs below reach every view through it, so they
	 * depend on it being non-null; onPause clears it, and onCreate and onResume set it again.
	 */
	public static ominimos mostCurrent;
	/**
	 * Set by WaitForLayout once the root layout has a width, and reset to false in each onCreate
	 * so the create and resume sequence runs again for the new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised; it is passed to
	 * that sub as its first-time flag and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime shared by all instances. It is built on the first onCreate and reused
	 * afterwards, which is why a later creation finishes the older instance instead of building a
	 * second runtime.
	 */
	public static BA processBA;
    ActivityWrapper _activity;
	BA activityBA;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * if it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of looking up the activity_keypress sub; it stays null until the first key
     * press triggers the lookup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.StdActionBar _toolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _titu = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _cab = null;
/**
 * Slot codes for the result list. A value of 0 ends the list, -1 marks a group header, and any
 * other value is an article code. _nombre, _stock and _bajom share the same 1000-slot index.
 */
public static long[] _orden = null;
public static String[] _nombre = null;
public static double[] _stock = null;
/**
 * Holds the second number that is shown, not a raw column: either the shortfall to the minimum or
 * the gap to the maximum, depending on the list type.
 */
public static double[] _bajom = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvlista = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _edi = null;
public maitre5.ast.slspinner _spigru = null;
/**
 * Group numbers for the group spinner, indexed by spinner position. Only the first 100 rows are
 * stored.
 */
public static int[] _nugru = null;
public maitre5.ast.slspinner _spipla = null;
/**
 * Article codes for the article spinner, indexed by spinner position. Only the first 1000 rows are
 * stored.
 */
public static long[] _nupla = null;
public maitre5.ast.slspinner _spitip = null;
/**
 * Index (0 to 4) of the filter row the user last tapped. The item-click subs use it to decide
 * which label and which range bound to update.
 */
public static int _spisele = 0;
/**
 * The article code range as text, inserted unquoted into the list query. _activity_create sets the
 * defaults 1 and 9999999; the article query later replaces them with the first and last codes it
 * loads.
 */
public static String _depla = "";
public static String _hapla = "";
/**
 * The group range as text. It defaults to 1 and 99, then takes the first and last group numbers
 * loaded, or the ones the user picks.
 */
public static String _degru = "";
public static String _hagru = "";
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ne = null;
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
public maitre5.ast.lcarta _lcarta = null;
public maitre5.ast.msalas _msalas = null;
public maitre5.ast.oinventario _oinventario = null;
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
 * Reflectively calls the same-named static method on the package's main class, so that module's
 * process globals exist before this screen reads them. Any failure is rethrown unchecked.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
      }
public static Class<?> getObject() {
		return ominimos.class;
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when a handler sub exists, so focus changes cost nothing when
        // no handler is present.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
       
		super.onCreate(savedInstanceState);
        // The first creation in the process builds the shared runtime, loads the table of event
        // subs from this class and records the screen density used for layout scaling.
        if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.ominimos");
        processBA.loadHtSubs(this.getClass());
        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
        BALayout.setDeviceScale(deviceScale);
                 
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (ominimos).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		mostCurrent = this;
		// Cleared here and set again in afterFirstLayout once the new activity runtime exists, so
		// nothing reaches the old one in between.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Layout work waits until the root view has been measured. The wait is posted only when
		// startFromActivity returns true.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width, then pins the measured size
	 * into its layout params and runs afterFirstLayout once. It returns quietly if the activity
	 * was paused meanwhile and mostCurrent is null.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout == false) {
				if (mostCurrent == null)
					return;
				if (mostCurrent.layout.getWidth() == 0) {
					BA.handler.postDelayed(this, 5);
					return;
				}
				// Fixes the width and height to the measured values, so the percentage-based
				// positions computed during create stay stable.
				mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
				mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
				afterFirstLayout = true;
				mostCurrent.afterFirstLayout();
			}
		}
	}
	private void afterFirstLayout() {
        // A late callback for an instance that has since been replaced does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.ominimos");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell-mode path: SHELL is raised only on the first creation, CREATE hands over the
        // runtime objects, and the activity wrapper is then rewired.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.ominimos", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // The order matters. Process globals come first, then this screen's globals, which
        // allocate every view wrapper and array, then activity_create, which uses them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (ominimos) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have replaced this instance, in which case the resume step is
		// skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (ominimos) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection on API 11 and later, so that menu
        // items added during activity_create appear.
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
		// Collects items until onCreateOptionsMenu turns each one into a platform menu item. A
		// null list means no item has been added yet.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
         try {
             // The action bar home button is enabled only when a sub exists to handle its click.
             if (processBA.subExists("activity_actionbarhomeclick")) {
                 Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                     getClass().getMethod("getActionBar").invoke(this), true);
             }
         } catch (Exception e) {
             e.printStackTrace();
         }
        // A hook that returns true takes over menu creation completely, and no stored items are
        // added.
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
                    // Items flagged for the bar are shown as actions when there is room for them.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 
                            android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each listener raises the lower-cased eventName plus _click. All three items here use
			// the name Menu, so every click reaches _menu_click, which tells them apart by title.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // 16908332 is the value of android.R.id.home, the action bar home button.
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
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // Each permission is reported as its own event, and a grant result of 0
            // (PERMISSION_GRANTED) becomes true.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

@Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, back is reported as consumed at once and handled on a later
			// message-loop turn. Other keys are handled inline and fall through to default
			// handling when the sub does not consume them.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.keyCode = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				
				HandleKeyDelayed hk = new HandleKeyDelayed();
				if (hk.runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
    	int keyCode;
    	public void run() {
    		runDirectly(keyCode);
    	}
    	/**
    	 * Raises activity_keypress. A null or true result consumes the key; a false result
    	 * finishes the activity when the key is back, and otherwise lets default handling run.
    	 */
    	public boolean runDirectly(int keyCode) {
    		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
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
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		// Same pattern as key down but without deferral: a null or true result from activity_keyup
		// consumes the key.
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	     android.content.Intent data) {
		// The runtime gets the full result first; the hook receives only the two codes, not the
		// intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
     /**
      * Does nothing until afterFirstLayout has created the wrapper. Otherwise it dismisses any
      * open message box, raises activity_pause with whether the activity is finishing, and clears
      * mostCurrent so the static subs see no current screen.
      */
     public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (ominimos) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
		// An instance that pauses without finishing is remembered so that the next onCreate can
		// finish it.
		if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
 public void onDestroy() {
        super.onDestroy();
		// Forgets the remembered instance so the next onCreate has nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised directly, so it runs after onResume
        	// returns, and ResumeMessage rechecks that this instance is still current.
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
			// Drops the resume if another instance became current, or if this one paused before
			// the message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (ominimos) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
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
 * Builds the whole screen in an order other subs rely on. The gradient _ne is initialised before
 * _rellenapanel uses it as the title background, the wide default ranges are set before any query,
 * and the filter rows exist before the spinners are laid over them. It then starts the group load
 * (job 2), whose completion chains the article load (job 3). The spinners stay hidden until a
 * filter row is tapped, and the first-time flag is not consulted.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.object.XmlLayoutBuilder _xml1 = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _b = null;
_xml1 = new anywheresoftware.b4a.object.XmlLayoutBuilder();
_b = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Bajo mínimos"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(anywheresoftware.b4a.objects.StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y listado reposición"));
// Each of the three menu items gets an icon from a drawable resource and is flagged for the action
// bar. All three share the event name Menu.
_b.setObject((android.graphics.drawable.BitmapDrawable)(_xml1.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar"),"Menu",(android.graphics.Bitmap)(_b.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_b.setObject((android.graphics.drawable.BitmapDrawable)(_xml1.GetDrawable("ic_print_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"),"Menu",(android.graphics.Bitmap)(_b.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_b.setObject((android.graphics.drawable.BitmapDrawable)(_xml1.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",(android.graphics.Bitmap)(_b.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
// These defaults cover all articles and groups up to the shown limits. The completed group and
// article queries later narrow them to the first and last values loaded.
_depla = "1";
_hapla = "9999999";
_degru = "1";
_hagru = "99";
_rellenapanel();
mostCurrent._spipla._initialize(mostCurrent.activityBA,getObject(),"SpiPla");
mostCurrent._spigru._initialize(mostCurrent.activityBA,getObject(),"SpiGru");
mostCurrent._spitip._initialize(mostCurrent.activityBA,getObject(),"SpiTip");
// The spinners start at 50% of the width and top 0 with no parent panel. _edi_click moves each one
// onto the tapped row before opening it, and the type spinner is only 20% wide.
mostCurrent._spipla._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spigru._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spitip._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spipla._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spigru._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spitip._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
// Starts the chain: job 2 loads the groups, and its completion requests the articles for the
// resulting group range.
_leelimites((int) (2));
// Item order matters. Index 0 (Mínimos) and index 1 (Reposición) are what _listascrollview,
// _imprimo and _sql1_querycomplete switch on.
mostCurrent._spitip._add("Mínimos");
mostCurrent._spitip._add("Reposición");
mostCurrent._spipla._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spitip._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spitip._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spitip._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spitip._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spitip._setlistbordersize((int) (0));
mostCurrent._spitip._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spipla._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spipla._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spipla._setlistbordersize((int) (0));
mostCurrent._spipla._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spigru._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spigru._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spigru._setlistbordersize((int) (0));
mostCurrent._spigru._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// Row 0 shows the default list type. Rows 1 to 4 are filled in when the group and article queries
// complete.
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence("  Mínimos"));
return "";
}
/**
 * Back finishes the screen. Returning False means HandleKeyDelayed leaves any other key to default
 * handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._activity.Finish();
 };
return anywheresoftware.b4a.keywords.Common.False;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Removes children from last to first, so each removal does not shift indexes that are still to be
 * visited. An empty panel starts the count at -1 and nothing runs.
 */
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _scv1) throws Exception{
int _i = 0;
{
final int step1 = (int) (-1);
final int limit1 = (int) (0);
_i = (int) (_scv1.getPanel().getNumberOfViews()-1) ;
for (;_i >= limit1 ;_i = _i + step1 ) {
_scv1.getPanel().GetView(_i).RemoveView();
 }
};
return "";
}
/**
 * The sender's tag, set to the row index in _preparalabel, picks the row. The tapped label is
 * hidden so the spinner opened in its place is not drawn over it, and the other four are shown.
 * The matching item-click sub makes the label visible again.
 */
public static String  _edi_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _la1 = null;
int _i = 0;
_la1 = new anywheresoftware.b4a.objects.LabelWrapper();
_la1.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_spisele = (int) (BA.ObjectToNumber(_la1.getTag()));
{
final int step2 = 1;
final int limit2 = (int) (4);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
if (_i==_spisele) { 
mostCurrent._edi[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._edi[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
// 0: list type, 1-2: group range, 3-4: article range
switch (_spisele) {
case 0: {
mostCurrent._spitip._setleft(_la1.getLeft());
mostCurrent._spitip._settop(_la1.getTop());
mostCurrent._spitip._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spitip._togglelist();
 break; }
case 1: 
case 2: {
mostCurrent._spigru._setleft(_la1.getLeft());
mostCurrent._spigru._settop(_la1.getTop());
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._togglelist();
 break; }
case 3: 
case 4: {
mostCurrent._spipla._setleft(_la1.getLeft());
mostCurrent._spipla._settop(_la1.getTop());
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._togglelist();
 break; }
}
;
return "";
}
/**
 * Records the job number in the shared main._taskid before starting the query. The SQL1 event name
 * routes the result to _sql1_querycomplete, which reads taskid back, so the number always belongs
 * to the most recently issued request. A null argument list sends the query with no parameters.
 */
public static String  _executeremotequery(String _query,int _job) throws Exception{
mostCurrent._main._taskid = _job;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_query,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Allocates the fixed capacities that other subs loop over: 1000 result slots, 100 groups, 1000
 * articles, five filter rows and four header labels. It runs on every creation, so earlier results
 * and range strings are discarded.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._titu = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cab = new anywheresoftware.b4a.objects.LabelWrapper[(int) (4)];
{
int d0 = mostCurrent._cab.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._cab[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._scvlista = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_orden = new long[(int) (1000)];
_nombre = new String[(int) (1000)];
java.util.Arrays.fill(_nombre,"");
_stock = new double[(int) (1000)];
_bajom = new double[(int) (1000)];
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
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
mostCurrent._spigru = new maitre5.ast.slspinner();
_nugru = new int[(int) (100)];
mostCurrent._spipla = new maitre5.ast.slspinner();
_nupla = new long[(int) (1000)];
mostCurrent._spitip = new maitre5.ast.slspinner();
_spisele = 0;
_depla = "";
_hapla = "";
_degru = "";
_hagru = "";
mostCurrent._ne = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
return "";
}
/**
 * Prints the list already held in the arrays rather than running a new query. The type spinner's
 * index chooses the title and the column heading; with neither index selected, both stay empty.
 */
public static String  _imprimo() throws Exception{
String _temp = "";
String _columna = "";
int _i = 0;
switch (BA.switchObjectToInt(mostCurrent._spitip._getselectedindex(),(int) (0),(int) (1))) {
case 0: {
_temp = "articulos bajo mínimos";
_columna = "Mínimo";
 break; }
case 1: {
_temp = "punto de resposición";
_columna = "Repone";
 break; }
default: {
 break; }
}
;
// Sets the format used by the DateTime.Date calls below, and by any later DateTime formatting in
// the process.
DateTime.setDateFormat("dd/MM/yy hh:mm");
// The print job name is built from MinMax, main._tmp with at least three integer digits, the
// current time as ticks, a random number padded to two digits and .Imp. The same name is stored in
// main._nopedido.
mostCurrent._main._xpedido[(int) (1)] = "MinMax"+anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._s._val /*double*/ (mostCurrent.activityBA,mostCurrent._main._tmp),(int) (3),(int) (0))+BA.NumberToString(DateTime.DateTimeParse(DateTime.Date(DateTime.getNow()),DateTime.Time(DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
mostCurrent._main._nopedido = mostCurrent._main._xpedido[(int) (1)];
// Slot 1 of the print-job arrays takes its printer, port, and the related settings from slot 1 of
// the _impfac, _puefac, _venfac and _profac arrays, and the alias is left empty.
mostCurrent._main._ximpres[(int) (1)] = mostCurrent._main._impfac[(int) (1)];
mostCurrent._main._xaliasi[(int) (1)] = "";
mostCurrent._main._xpuerim[(int) (1)] = mostCurrent._main._puefac[(int) (1)];
mostCurrent._main._xvendim[(int) (1)] = mostCurrent._main._venfac[(int) (1)];
mostCurrent._main._xprodim[(int) (1)] = mostCurrent._main._profac[(int) (1)];
mostCurrent._im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,(int) (1),mostCurrent._main._ximpres[(int) (1)]);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"Listado "+_temp+" al "+DateTime.Date(DateTime.getNow()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"-------------------------- ------ ------",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"Articulo                   Stock "+_columna,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"-------------------------- ------ ------",anywheresoftware.b4a.keywords.Common.True);
{
final int step21 = 1;
final int limit21 = (int) (999);
_i = (int) (0) ;
for (;_i <= limit21 ;_i = _i + step21 ) {
// Scans all 1000 slots and skips empty ones (orden 0) instead of stopping at the first. Header
// slots print the group name between blank lines.
if (_orden[_i]!=0) { 
// orden = -1 marks a group header line
if (_orden[_i]==-1) { 
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),_nombre[_i],anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
 }else {
// Item row: the name is cut or padded to 26 characters, and the stock and computed value are each
// right-aligned in six characters with two decimals. The pieces are passed with positions 1, 28
// and 36.
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._s._left /*String*/ (mostCurrent.activityBA,_nombre[_i]+mostCurrent._s._space /*String*/ (mostCurrent.activityBA,(int) (26)),(long) (26)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (28),mostCurrent._s._right /*String*/ (mostCurrent.activityBA,mostCurrent._s._space /*String*/ (mostCurrent.activityBA,(int) (6))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_stock[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (6)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (36),mostCurrent._s._right /*String*/ (mostCurrent.activityBA,mostCurrent._s._space /*String*/ (mostCurrent.activityBA,(int) (6))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_bajom[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (6)),anywheresoftware.b4a.keywords.Common.True);
 };
 };
 }
};
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
// After closing the job, main._enventas is cleared and the Imprimir activity is started.
mostCurrent._im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._main._enventas = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Imprimir"));
return "";
}
/**
 * Builds the queries that feed the spinners, and the job number doubles as the task id that
 * _sql1_querycomplete switches on. Job 2 reads groups below 990; job 3 reads type A articles whose
 * group lies in the current group range.
 */
public static String  _leelimites(int _job) throws Exception{
String _simula = "";
_simula = "";
// job 2: groups, job 3: articles within the selected group range
switch (_job) {
case 2: {
_simula = "SELECT Grupo,"+mostCurrent._main._nidg+" FROM "+mostCurrent._main._gsnt+"Se01 Where Grupo < 990 Order by Grupo";
 break; }
case 3: {
// The group bounds pass through s._val and back to text before being inserted, so the SQL receives
// them as numbers.
_simula = "SELECT Codigo,"+mostCurrent._main._nidi+" FROM "+mostCurrent._main._gsnt+"Al01 Where Tipo = 'A' "+" and "+mostCurrent._main._gsnt+"Al01.Grupo >= "+BA.NumberToString(mostCurrent._s._val /*double*/ (mostCurrent.activityBA,_degru))+" and "+mostCurrent._main._gsnt+"Al01.Grupo <= "+BA.NumberToString(mostCurrent._s._val /*double*/ (mostCurrent.activityBA,_hagru))+" Order by Codigo";
 break; }
}
;
_executeremotequery(_simula,_job);
return "";
}
/**
 * Clears all 1000 slots first. Slots the new result does not fill then read 0, which ends the list
 * in _listascrollview and is skipped by _imprimo.
 */
public static String  _leelista() throws Exception{
int _i = 0;
String _limites = "";
String _simula = "";
{
final int step2 = 1;
final int limit2 = (int) (999);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_orden[_i] = (long) (0);
_nombre[_i] = "";
_stock[_i] = 0;
_bajom[_i] = 0;
 }
};
// The range strings are inserted unquoted. For both list types, only articles with Stock below
// BajoMinimo qualify.
_limites = " and Codigo >= "+_depla+" and Codigo <= "+_hapla+" and "+mostCurrent._main._gsnt+"Al01.Grupo >= "+_degru+" and "+mostCurrent._main._gsnt+"Al01.Grupo <= "+_hagru+" And ("+mostCurrent._main._gsnt+"Al01.Stock < "+mostCurrent._main._gsnt+"Al01.BajoMinimo)";
// The order by group and then code matters: _sql1_querycomplete inserts one header each time the
// group changes, which relies on all rows of a group being adjacent.
_simula = "SELECT Codigo,"+mostCurrent._main._gsnt+"Al01.Grupo,"+mostCurrent._main._nidi+",BajoMinimo,StockMaximo,Stock,PrecioCompra,"+mostCurrent._main._nidg+" FROM "+mostCurrent._main._gsnt+"Al01 JOIN "+mostCurrent._main._gsnt+"Se01 ON "+mostCurrent._main._gsnt+"Al01.Grupo = "+mostCurrent._main._gsnt+"Se01.Grupo Where Tipo = 'A' "+_limites+" order by "+mostCurrent._main._gsnt+"Al01.Grupo,Codigo";
_executeremotequery(_simula,(int) (1));
return "";
}
/**
 * Rebuilds the result view from the arrays. Each row is a panel of height _xt1 (main._siphy times
 * 5 dip), placed at _xt, which then advances by the row height plus 1 dip. With a row height of 40
 * px and 1 dip equal to 1 px, five slots sit at 0, 41, 82, 123 and 164. The loop checks the slot
 * bound first, so index 1000 is never read.
 */
public static String  _listascrollview() throws Exception{
int _rep = 0;
int _xt = 0;
int _inc = 0;
int _xt1 = 0;
int _h = 0;
anywheresoftware.b4a.objects.PanelWrapper _pn = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl2 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl3 = null;
_clearscrollview(mostCurrent._scvlista);
_onoff(anywheresoftware.b4a.keywords.Common.False);
// Text size comes from the global font size times the ratio; header rows get 2 more and a bold
// face.
_h = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_xt1 = (int) (mostCurrent._main._siphy*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_xt = (int) (0);
_inc = (int) (0);
while (_rep<=999 && _orden[_rep]!=0) {
_pn = new anywheresoftware.b4a.objects.PanelWrapper();
_pn.Initialize(mostCurrent.activityBA,"ListaView");
_pn.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel0.AddView((android.view.View)(_pn.getObject()),(int) (0),_xt,mostCurrent._scvlista.getWidth(),_xt1);
_lbl1 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl2 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl3 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl1.Initialize(mostCurrent.activityBA,"ListaView");
_lbl1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_lbl1.setTextSize((float) (_h));
_lbl1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lbl1.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_lbl2.Initialize(mostCurrent.activityBA,"ListaView");
_lbl2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_lbl2.setTextSize((float) (_h));
_lbl2.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lbl2.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_lbl3.Initialize(mostCurrent.activityBA,"ListaView");
_lbl3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_lbl3.setTextSize((float) (_h));
_lbl3.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lbl3.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
// orden = -1 marks a group header row
if (_orden[_rep]==-1) { 
_lbl1.setTextSize((float) (_h+2));
_lbl1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbl1.setText(BA.ObjectToCharSequence(_nombre[_rep]));
_lbl2.setText(BA.ObjectToCharSequence(""));
_lbl3.setText(BA.ObjectToCharSequence(""));
 }else {
_lbl1.setText(BA.ObjectToCharSequence(_nombre[_rep]));
_lbl2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_stock[_rep],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)));
_lbl3.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_bajom[_rep],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)));
 };
// The three columns start at 8%, 55% and 70% of the width. The label top _inc stays 0, so each
// label fills its row panel.
_pn.AddView((android.view.View)(_lbl1.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),_inc,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA),_xt1);
_pn.AddView((android.view.View)(_lbl2.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (55),mostCurrent.activityBA),_inc,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (14),mostCurrent.activityBA),_xt1);
_pn.AddView((android.view.View)(_lbl3.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (70),mostCurrent.activityBA),_inc,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (14),mostCurrent.activityBA),_xt1);
_xt = (int) (_xt+_xt1+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_rep = (int) (_rep+1);
 }
;
// Adds one more row height below the last row, so with the five-row example the inner panel
// becomes 246 px tall.
_xt = (int) (_xt+_xt1+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._panel0.setHeight(_xt);
switch (BA.switchObjectToInt(mostCurrent._spitip._getselectedindex(),(int) (0),(int) (1))) {
case 0: {
mostCurrent._cab[(int) (3)].setText(BA.ObjectToCharSequence("Mínimo"));
 break; }
case 1: {
mostCurrent._cab[(int) (3)].setText(BA.ObjectToCharSequence("Repone"));
 break; }
}
;
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
{
final int step77 = 1;
final int limit77 = (int) (3);
_rep = (int) (1) ;
for (;_rep <= limit77 ;_rep = _rep + step77 ) {
mostCurrent._cab[_rep].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cab[_rep].BringToFront();
 }
};
// Whether _scvlista is visible is how _menu_click tells list mode from filter mode; the filter
// rows were already hidden by _onoff(False).
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spitip._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The sender is the tapped menu item's title, and the list's visibility decides the action.
 * Aceptar loads only in filter mode. Imprimir asks for confirmation and prints in list mode, but
 * loads in filter mode. Finalizar leaves the screen from filter mode and returns to filter mode
 * from list mode.
 */
public static String  _menu_click() throws Exception{
int _i = 0;
int _resp = 0;
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Aceptar","Imprimir","Finalizar")) {
case 0: {
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._scvlista.getVisible())) { 
_leelista();
 };
 break; }
case 1: {
if (mostCurrent._scvlista.getVisible()) { 
_resp = 0;
// The dialog takes its title from main._ximes slot 3 and its positive and negative buttons from
// slots 4 and 5. Printing happens only on a positive answer.
_resp = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea imprimir la lista "+mostCurrent._spitip._getselecteditem()),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_resp==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_imprimo();
 };
 }else {
_leelista();
 };
 break; }
case 2: {
if (mostCurrent._scvlista.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 }else {
_onoff(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.False);
{
final int step15 = 1;
final int limit15 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit15 ;_i = _i + step15 ) {
mostCurrent._cab[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
 }
};
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 break; }
}
;
return "";
}
/**
 * Shows or hides all five filter rows, both the caption and the tappable label of each.
 */
public static String  _onoff(boolean _estado) throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (4);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
mostCurrent._lbl[_i].setVisible(_estado);
mostCurrent._edi[_i].setVisible(_estado);
 }
};
return "";
}
/**
 * Sets up row n: a right-aligned caption with event prefix lbl, and a bold tappable label with
 * prefix edi on a background of alpha 155. The label's tag n is how _edi_click knows which row was
 * tapped.
 */
public static String  _preparalabel(int _n) throws Exception{
mostCurrent._lbl[_n].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_n].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lbl[_n].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lbl[_n].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[_n].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lbl[_n].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._edi[_n].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_n].setTag((Object)(_n));
mostCurrent._edi[_n].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_n].setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._edi[_n].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[_n].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Lays out the five filter rows starting at 20% of the height, each 12% lower than the last (1.2
 * times 10%). On a 1000 px tall screen the tops are 200, 320, 440, 560 and 680. Captions span 20%
 * to 38% of the width and tappable labels 40% to 90%.
 */
public static String  _rellenapanel() throws Exception{
int _xt = 0;
int _i = 0;
_xt = 0;
_i = 0;
_xt = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA);
{
final int step2 = 1;
final int limit2 = (int) (4);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = (int) (_i + step2) ) {
_preparalabel(_i);
switch (_i) {
case 0: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Tipo listado:"));
 break; }
case 1: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Desde grupo:"));
 break; }
case 2: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Hasta grupo:"));
 break; }
case 3: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Desde artículo:"));
 break; }
case 4: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Hasta artículo:"));
 break; }
}
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbl[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),_xt,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (7),mostCurrent.activityBA));
mostCurrent._edi[_i].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_xt,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
_xt = (int) (_xt+1.2*anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
 }
};
// The title bar uses the gradient _ne, which _activity_create initialises before calling here.
mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._titu.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._titu.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._titu.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._titu.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
{
final int step30 = 1;
final int limit30 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit30 ;_i = _i + step30 ) {
mostCurrent._cab[_i].Initialize(mostCurrent.activityBA,"cab");
mostCurrent._cab[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._cab[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._cab[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._cab[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
// Header 0 is centred only vertically; headers 1 to 3 are right-aligned.
if (_i!=0) { 
mostCurrent._cab[_i].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.RIGHT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
 }else {
mostCurrent._cab[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
 };
 }
};
mostCurrent._cab[(int) (1)].setText(BA.ObjectToCharSequence("Articulo"));
mostCurrent._cab[(int) (2)].setText(BA.ObjectToCharSequence("Stock"));
mostCurrent._cab[(int) (3)].setText(BA.ObjectToCharSequence("Mínimo"));
// The title bar spans 5% to 95% of the width at the top, and headers 1 to 3 sit over it. All four
// stay hidden until a list is shown.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._titu.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (2)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (3)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.False);
{
final int step71 = 1;
final int limit71 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit71 ;_i = _i + step71 ) {
mostCurrent._cab[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._cab[_i].BringToFront();
 }
};
// The start height of 500 for the inner panel is replaced in _listascrollview. The view is placed
// under the title bar and hidden until a list is loaded.
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (mostCurrent._titu.getTop()+mostCurrent._titu.getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-mostCurrent._titu.getHeight()));
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Shows the chosen group on the tapped row and stores its number as the lower bound (row 1) or
 * upper bound (row 2). With _nugru holding 1, 4, 7, picking position 2 on row 1 sets _degru to 7.
 * It then reloads the article spinner (job 3), so the article range follows the new group range.
 */
public static String  _spigru_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spigru._getitem(_position)));
switch (_spisele) {
case 1: {
_degru = BA.NumberToString(_nugru[_position]);
 break; }
case 2: {
_hagru = BA.NumberToString(_nugru[_position]);
 break; }
}
;
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
_leelimites((int) (3));
return "";
}
/**
 * Same as the group handler but for article codes: row 3 sets the lower code and row 4 the upper
 * one. No reload follows.
 */
public static String  _spipla_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spipla._getitem(_position)));
switch (_spisele) {
case 3: {
_depla = BA.NumberToString(_nupla[_position]);
 break; }
case 4: {
_hapla = BA.NumberToString(_nupla[_position]);
 break; }
}
;
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Changes only the row's text; the chosen index is read later from the spinner itself.
 */
public static String  _spitip_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spitip._getitem(_position)));
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spitip._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * On failure, the LastException text goes to _sql1_responseerror. With no rows, task 1 clears the
 * list and warns, task 2 still requests the articles, and task 3 does nothing. Otherwise the rows
 * are handled per task, and the cursor is closed only when the query succeeded.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor) throws Exception{
int _i = 0;
int _n = 0;
int _prevgru = 0;
_i = 0;
_prevgru = 0;
// TaskId 1: stock list, 2: groups, 3: articles
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 }else if(_cursor.getRowCount()<1) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2))) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atención: No existen registros entre los limites indicados"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 break; }
case 1: {
_leelimites((int) (3));
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
// _n is the list slot; a group header row is inserted whenever the group changes
_n = 0;
{
final int step15 = 1;
final int limit15 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit15 ;_i = _i + step15 ) {
// Every write is guarded by _n <= 999, so rows beyond slot 999 are dropped, and a header can take
// the last slot with no article after it.
if (_n<=999) { 
_cursor.setPosition(_i);
if (_prevgru!=_cursor.GetInt(mostCurrent._main._gsnt+"Al01.Grupo")) { 
_orden[_n] = (long) (-1);
_nombre[_n] = _cursor.GetString(mostCurrent._main._nidg);
_stock[_n] = 0;
_bajom[_n] = 0;
_prevgru = _cursor.GetInt(mostCurrent._main._gsnt+"Al01.Grupo");
_n = (int) (_n+1);
 };
if (_n<=999) { 
_orden[_n] = _cursor.GetLong("Codigo");
_nombre[_n] = _cursor.GetString(mostCurrent._main._nidi);
_stock[_n] = mostCurrent._s._val /*double*/ (mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Stock")));
// Uses the type spinner's index at completion time. Type 0 stores BajoMinimo minus Stock and type
// 1 stores StockMaximo minus Stock, so stock 3 with a minimum of 10 and a maximum of 25 gives 7 or
// 22.
switch (BA.switchObjectToInt(mostCurrent._spitip._getselectedindex(),(int) (0),(int) (1))) {
case 0: {
_bajom[_n] = mostCurrent._s._val /*double*/ (mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("BajoMinimo")))-_stock[_n];
 break; }
case 1: {
_bajom[_n] = mostCurrent._s._val /*double*/ (mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("StockMaximo")))-_stock[_n];
 break; }
}
;
_n = (int) (_n+1);
 };
 };
 }
};
_listascrollview();
 break; }
case 1: {
// The first row becomes the lower group bound and row 1's text. After the loop the cursor still
// sits on the last row, so its group becomes the upper bound and row 2's text, and then job 3 is
// requested.
mostCurrent._spigru._clear();
{
final int step27 = 1;
final int limit27 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit27 ;_i = _i + step27 ) {
_cursor.setPosition(_i);
// Only the first 100 rows are stored and listed, matching the size of _nugru, but the upper bound
// is taken from the last row even beyond 100.
if (_i<=99) { 
_nugru[_i] = (int) (mostCurrent._s._val /*double*/ (mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Grupo"))));
mostCurrent._spigru._add(_cursor.GetString(mostCurrent._main._nidg));
 };
if (_i==0) { 
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidg)));
_degru = BA.NumberToString(mostCurrent._s._val /*double*/ (mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Grupo"))));
 };
 }
};
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidg)));
_hagru = BA.NumberToString(mostCurrent._s._val /*double*/ (mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Grupo"))));
_leelimites((int) (3));
 break; }
case 2: {
// Same pattern for articles with a cap of 1000: the first and last codes become _depla and _hapla
// and the text of rows 3 and 4. No further query follows.
mostCurrent._spipla._clear();
{
final int step45 = 1;
final int limit45 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit45 ;_i = _i + step45 ) {
_cursor.setPosition(_i);
if (_i<=999) { 
_nupla[_i] = (long) (mostCurrent._s._val /*double*/ (mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
mostCurrent._spipla._add(_cursor.GetString(mostCurrent._main._nidi));
 };
if (_i==0) { 
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidi)));
_depla = BA.NumberToString(mostCurrent._s._val /*double*/ (mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
 };
 }
};
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidi)));
_hapla = BA.NumberToString(mostCurrent._s._val /*double*/ (mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
 break; }
}
;
 };
if (_success) { 
_cursor.Close();};
return "";
}
/**
 * Looks for the no such table prefix in the message. When it is found at a position above 0, it
 * takes 8 characters starting 16 past that position as the table name and reports it. Any other
 * error, including a match at position 0, is shown with an ERROR prefix. Both branches finish the
 * activity after the message box.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
String _msg = "";
_msg = "";
// The match position travels as text and is parsed back into a number for the test and for the
// offset.
_msg = BA.NumberToString(mostCurrent._s._at /*int*/ (mostCurrent.activityBA,_error,"no such table:"));
if ((double)(Double.parseDouble(_msg))>0) { 
// the table name follows the "no such table:" prefix
_msg = mostCurrent._s._mid /*String*/ (mostCurrent.activityBA,_error,(int)(Double.parseDouble(_msg)+16),8);
_msg = "No existe la tabla "+_msg+", "+mostCurrent._main._nprogram+" no es posible continuar.";
_msg = _msg+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int) (10))))+"Por favor pongase en contacto con su distribuidor habitual.";
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_msg),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
_msg = "ERROR: "+_error;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_msg),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
}
