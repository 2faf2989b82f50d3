/*
 * Runs the screen for choosing which products belong to each menu, where menus are the Al01 rows
 * with Tipo 'M'. The user picks a menu, a group filter and a product through three spinner fields,
 * sees the menu's lines in a scrolling list, and can add, remove or print them. At startup,
 * asynchronous queries on main._sql1 run one after another, each tagged in main._taskid: menus,
 * then groups, then products, then the chosen menu's contents. Each completion handler starts the
 * next query. Results are stored in static arrays that the click handlers read by index, and
 * inserts and deletes reload the list when they complete. The Activity lifecycle methods drive the
 * runtime's events and wait for the first layout before raising activity_create and
 * activity_resume.
 */
package maitre5.ast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Each visible instance is published in mostCurrent, and the static subs below all work through
 * mostCurrent, so they need a live instance whose views have been created.
 */
public class mmenus extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. The layout poll and ResumeMessage stop
	 * early when it no longer matches their instance, which keeps stale callbacks from touching a
	 * replaced screen.
	 */
	public static mmenus mostCurrent;
	/**
	 * Stays false until WaitForLayout sees a nonzero layout width. It is reset in every onCreate,
	 * so each new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised, and passed to that
	 * event as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it,
     * so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    	/**
    	 * Lazily cached results of subExists for activity_keypress and activity_keyup. Null means
    	 * the check has not run yet.
    	 */
    	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
@Override
		public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// processBA is static, so it is built only for the first instance in the process. Later
		// instances reuse it and instead finish any older instance that is still paused.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.mmenus");
			processBA.loadHtSubs(this.getClass());
	        // The device density is given to BALayout only once, at the same moment the process BA
	        // is created.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The p != this test keeps an instance from finishing itself.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mmenus).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        // fullScreen is a constant true, so the full-screen window flag is always applied.
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		mostCurrent = this;


                // Clears the shared weak activity BA until afterFirstLayout installs the new one,
                // so the previous instance's BA is not used in between.
                processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // Inside onCreate the layout has no size yet, so WaitForLayout polls until it does. The
        // poll is posted here only when StarterHelper.startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms on BA.handler until the layout reports a nonzero width. It then pins the
	 * measured width and height into the layout params and runs afterFirstLayout, once per
	 * instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops when the layout has already been handled, or when no instance is current, for
			// example after onPause cleared mostCurrent.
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
	 * Builds the activity-level BA and the ActivityWrapper, initializes the globals, then raises
	 * activity_create followed by activity_resume. This is the only place activity_create is
	 * raised.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the poll was waiting; in that case
        // nothing is set up.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.mmenus");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.mmenus", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are initialized before activity globals. _globals, which
        // initializeGlobals raises, must run before activity_create because it creates the view
        // wrappers that _activity_create then initializes.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mmenus) Create, isFirst = " + isFirst + " **");
        // isFirst is read before it is cleared on the next line, so only the first create in the
        // process receives true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Work done during activity_create may have replaced this instance, so resume is raised
		// only while it is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mmenus) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, invalidateOptionsMenu is called by reflection so the options menu
        // is rebuilt with the items added during activity_create. A failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects the items added from activity_create, and onCreateOptionsMenu turns them into
	 * Android menu items. The list is created on first use.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // Turns on the action bar home button only when an activity_actionbarhomeclick sub
            // exists. Reflection errors are printed and otherwise ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items added, no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // On API 11 and later, items marked addToBar are placed in the action bar through
            // reflection.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // Event names are lower-cased with BA.cul, so all four 'Menu' items added in
            // _activity_create raise menu_click. _menu_click tells them apart by the title, which
            // the listener passes as the sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This one item id raises activity_actionbarhomeclick; every other id goes to the superclass.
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
       // The event is raised only if such a sub exists, and it receives the focus flag as its
       // argument.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises <eventName>_click with the item title as the sender and always reports the click as
	 * handled.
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
		return mmenus.class;
	}
    /**
     * Hooks run first. After that, activity_keypress is raised only if the sub exists. On API 18
     * and later the back key is consumed at once and the event is posted to BA.handler instead of
     * being raised inline. Other keys are handled inline and fall back to the superclass when not
     * consumed.
     */
    private Boolean onKeyDownHandler(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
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
		return false;
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. False on the back key
		 * finishes the activity, and false on any other key lets the key through. For example,
		 * _activity_keypress in this class returns false for every key, so a back press ends in
		 * finish() here.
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
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event)  {
		if (onKeyDownHandler(keyCode, event))
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		// Follows the same order as key down: the hook first, then activity_keyup if the sub
		// exists. A null or true result consumes the key.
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
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that arrives before afterFirstLayout created _activity returns here, so no pause
        // event is raised for a screen that never received a create event.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (mmenus) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause receives isFinishing as its user-closed flag, and it is raised only while
        // mostCurrent is set.
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A pause without finishing, such as a rotation, records this instance so the next
        // onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
		// Once previousOne is cleared, a later onCreate has no older instance left to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised through the handler, so it runs after onResume returns.
        	// ResumeMessage drops it if another instance has become current in the meantime.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
	 protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
         // Results go to processBA first. The hook receives only the request and result codes, not
         // the data intent.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	 }
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			// Compares mostCurrent with the weak reference, so a message queued for a paused or
			// replaced instance does nothing.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mmenus) Resume **");
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Raises one activity_permissionresult event per permission, passing a grant result of
		// zero as true. grantResults is read at the same index as permissions.
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            }
		
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.StdActionBar _toolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _titu = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvlista = null;
/**
 * Index of the highlighted list row. It is set to -1, meaning no row, each time the list is
 * rebuilt.
 */
public static int _selectedrow = 0;
/**
 * _orden and _nombre are parallel arrays of 1000 slots holding the current menu's product codes
 * and names in NrLinea order. The first zero code marks the end of the list.
 */
public static long[] _orden = null;
public static String[] _nombre = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
/**
 * _lbl holds the three captions and _edi the three clickable fields for menu, group and product.
 * Each _edi's tag is its index, and that index selects which spinner opens for it.
 */
public anywheresoftware.b4a.objects.LabelWrapper[] _lbl = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _edi = null;
public maitre5.ast.slspinner _spimen = null;
public static int[] _numen = null;
public maitre5.ast.slspinner _spigru = null;
public static int[] _nugru = null;
public maitre5.ast.slspinner _spipla = null;
public static long[] _nupla = null;
/**
 * Index of the _edi field whose spinner is open. The item-click handlers write the chosen text
 * back into _edi[_spisele].
 */
public static int _spisele = 0;
/**
 * _demen, _depla and _degru hold the chosen menu, product and group codes. A _degru of 0 means no
 * group filter.
 */
public static long _demen = 0L;
public static long _depla = 0L;
public static long _degru = 0L;
/**
 * Base for new NrLinea values. It is set from a row count just before each insert.
 */
public static long _nureg = 0L;
/**
 * Code and name of the selected list row. A _codsel of 0 means no row is selected, and then
 * Eliminar removes every product of the menu.
 */
public static long _codsel = 0L;
public static String _plasel = "";
/**
 * _tr, _ne and _ve are two-stop top-to-bottom gradients. _tr is fully transparent and clears a row
 * highlight, _ne is the title background, and _ve marks the selected row.
 */
public anywheresoftware.b4a.objects.drawable.GradientDrawable _tr = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ne = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ve = null;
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
public maitre5.ast.ominimos _ominimos = null;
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
 * Runs main's process globals by reflection on <package>.main. Any failure is rethrown as a
 * RuntimeException, which stops the create sequence.
 */
public static void initializeProcessGlobals() {
		 try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
		
	}

/**
 * Raises the globals event, so _globals rebuilds this instance's wrappers and resets the static
 * state.
 */
private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
		
	}

/**
 * Sets up the gradients and the background from colors and files held in main. It adds four
 * action-bar items, lays out the fixed views, places the three spinners over their fields, and
 * starts the query chain with _leelimites(2). The starting codes 1, 1 and 0 are overwritten once
 * the menu and product queries return.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.object.XmlLayoutBuilder _xml = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _step10 = null;
_xml = new anywheresoftware.b4a.object.XmlLayoutBuilder();
_step10 = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
// Both stops are transparent, so _tr is an invisible background used to remove a highlight.
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Menús"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(anywheresoftware.b4a.objects.StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("de la carta"));
_step10.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_refresh_white_24dp")));
// All four items share the event name 'Menu', so their clicks reach _menu_click, which switches on
// the title. These titles must stay identical to the strings tested there.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_step10.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_step10.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_step10.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_step10.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_print_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"),"Menu",_step10.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_step10.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_step10.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_depla = (long) (1);
_demen = (long) (1);
_degru = (long) (0);
// _rellenapanel must run after _globals has created the wrappers and before the spinners are
// placed over the fields it lays out.
_rellenapanel();
mostCurrent._spimen._initialize(mostCurrent.activityBA,maitre5.ast.mmenus.getObject(),"SpiMen");
mostCurrent._spigru._initialize(mostCurrent.activityBA,maitre5.ast.mmenus.getObject(),"SpiGru");
mostCurrent._spipla._initialize(mostCurrent.activityBA,maitre5.ast.mmenus.getObject(),"SpiPla");
// Each spinner gets the same left edge and width as its _edi field in _rellenapanel: 24%/42%,
// 24%/30% and 56%/42% of the width. _edi_click later moves it to the field's top.
mostCurrent._spimen._setup(mostCurrent._activity,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(android.view.ViewGroup) anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (24),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (42),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spigru._setup(mostCurrent._activity,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(android.view.ViewGroup) anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (24),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spipla._setup(mostCurrent._activity,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(android.view.ViewGroup) anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (56),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (42),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spimen._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spigru._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spipla._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
// Starts the chain: menus (2), then groups (3), then products (4), then contents (1). Each step is
// started from _sql1_querycomplete.
_leelimites((int) (2));
mostCurrent._spimen._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
// Spinners stay hidden until a field is clicked, and only the one opened by _edi_click is shown.
mostCurrent._spimen._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spimen._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spimen._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spimen._setlistbordersize((int) (0));
mostCurrent._spimen._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spipla._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spipla._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spipla._setlistbordersize((int) (0));
mostCurrent._spipla._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spigru._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spigru._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spigru._setlistbordersize((int) (0));
mostCurrent._spigru._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
return "";
}
/**
 * Reached from the back key through HandleKeyDelayed and from Finalizar in _menu_click. It
 * finishes on back and returns false for every key code.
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
 * Works from the menu code _demen and, when it is set, the product code _codsel. It runs as task
 * 2, so _sql1_nonquerycomplete reports a failure as a delete error.
 */
public static String  _borr_registro() throws Exception{
String _ssql = "";
_ssql = "";
// Deletes the selected product, or every product when none is selected
if (_codsel!=0) { 
// Removes every line of that product in the menu, not just one NrLinea.
_ssql = "DELETE From "+mostCurrent._main._gsnt+"Es01 Where Codigo = "+BA.NumberToString(_demen)+" and Articulo = "+BA.NumberToString(_codsel);
 }else {
_ssql = "DELETE From "+mostCurrent._main._gsnt+"Es01 Where Codigo = "+BA.NumberToString(_demen);
 };
_executeremotenonquery(_ssql,(int) (2));
return "";
}
/**
 * Removes children from the last index down to 0, so each removal leaves the indices still to be
 * visited unchanged. An empty panel skips the loop.
 */
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _s) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
int _i = 0;
{
final int step3 = -1;
final int limit3 = (int) (0);
_i = (int) (_s.getPanel().getNumberOfViews()-1) ;
for (;_i >= limit3 ;_i = _i + step3 ) {
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_v.setObject((android.view.View)(_s.getPanel().GetView(_i).getObject()));
_v.RemoveView();
 }
};
return "";
}
/**
 * The sender is the clicked _edi label. Its tag, set in _preparalabel, is 0 for menu, 1 for group
 * and 2 for product.
 */
public static String  _edi_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _b = null;
int _i = 0;
_b = new anywheresoftware.b4a.objects.LabelWrapper();
_b.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_spisele = (int)(BA.ObjectToNumber(_b.getTag()));
// Hides the clicked field so its spinner is shown in its place
{
final int step4 = 1;
final int limit4 = (int) (2);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
if (_i==_spisele) { 
mostCurrent._edi[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._edi[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
// switchObjectToInt returns the position of the match among 0, 1 and 2, so here the case numbers
// equal the tag values.
switch (BA.switchObjectToInt(_spisele,(int) (0),(int) (1),(int) (2))) {
case 0: {
// The spinner is moved onto the hidden field and its list is opened at once.
mostCurrent._spimen._setleft(_b.getLeft());
mostCurrent._spimen._settop(_b.getTop());
mostCurrent._spimen._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spimen._togglelist();
 break; }
case 1: {
mostCurrent._spigru._setleft(_b.getLeft());
mostCurrent._spigru._settop(_b.getTop());
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._togglelist();
 break; }
case 2: {
mostCurrent._spipla._setleft(_b.getLeft());
mostCurrent._spipla._settop(_b.getTop());
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._togglelist();
 break; }
}
;
return "";
}
/**
 * Records the task id in main._taskid for _sql1_nonquerycomplete. An empty query adds nothing and
 * just runs the batch already queued, which _inser_todas relies on.
 */
public static String  _executeremotenonquery(String _squery,int _id) throws Exception{
mostCurrent._main._taskid = _id;
if (_squery.length()!=0) { 
mostCurrent._main._sql1.AddNonQueryToBatch(_squery,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List) anywheresoftware.b4a.keywords.Common.Null));
 };
// The batch runs asynchronously, and its completion raises SQL1_NonQueryComplete on processBA.
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * The result arrives in _sql1_querycomplete, which dispatches on main._taskid. The id is a single
 * shared slot, so the chain issues one query at a time and starts the next only from the
 * completion handler.
 */
public static String  _executeremotequery(String _squery,int _id) throws Exception{
mostCurrent._main._taskid = _id;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_squery,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List) anywheresoftware.b4a.keywords.Common.Null));
return "";
}
/**
 * Returns the row panel at the given child index of _panel0. Row index and child index agree
 * because _listascrollview adds rows from 0 with no gaps.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _getview(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pn = null;
_pn = new anywheresoftware.b4a.objects.PanelWrapper();
_pn.setObject((android.view.ViewGroup)(mostCurrent._panel0.GetView(_index).getObject()));
return _pn;
}
/**
 * Resets all screen state for a new instance. The static arrays are reallocated, so nothing is
 * kept from a previous instance. Sizes are 1000 list slots, 200 menus, 100 groups and 1000
 * products.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._titu = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._scvlista = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_selectedrow = (int) (0);
_orden = new long[(int) (1000)];
;
_nombre = new String[(int) (1000)];
java.util.Arrays.fill(_nombre,"");
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lbl = new anywheresoftware.b4a.objects.LabelWrapper[(int) (3)];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._edi = new anywheresoftware.b4a.objects.LabelWrapper[(int) (3)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._spimen = new maitre5.ast.slspinner();
_numen = new int[(int) (200)];
;
mostCurrent._spigru = new maitre5.ast.slspinner();
_nugru = new int[(int) (100)];
;
mostCurrent._spipla = new maitre5.ast.slspinner();
_nupla = new long[(int) (1000)];
;
_spisele = 0;
_demen = 0L;
_depla = 0L;
_degru = 0L;
_nureg = 0L;
_codsel = 0L;
_plasel = "";
mostCurrent._tr = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ne = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ve = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
return "";
}
/**
 * Prints the current list through the im module using slot 1 of main's x-prefixed arrays, then
 * opens the Imprimir activity.
 */
public static String  _imprimo() throws Exception{
int _ctd = 0;
double _valtmp = 0;
_valtmp = mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._tmp);
// The job name is built from 'Menu', the _s._val result for main._tmp formatted to at least 3
// integer digits with no decimals, the current date and time parsed back to ticks, a two-digit
// random number, and '.Imp'. For example, a value of 7 appears as 007.
mostCurrent._main._xpedido[(int) (1)] = "Menu"+anywheresoftware.b4a.keywords.Common.NumberFormat(_valtmp,(int) (3),(int) (0))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
mostCurrent._main._nopedido = mostCurrent._main._xpedido[(int) (1)];
// Slot 1 is filled from index 1 of main._impfac, _puefac, _venfac and _profac before the im module
// opens it.
mostCurrent._main._ximpres[(int) (1)] = mostCurrent._main._impfac[(int) (1)];
mostCurrent._main._xaliasi[(int) (1)] = "";
mostCurrent._main._xpuerim[(int) (1)] = mostCurrent._main._puefac[(int) (1)];
mostCurrent._main._xvendim[(int) (1)] = mostCurrent._main._venfac[(int) (1)];
mostCurrent._main._xprodim[(int) (1)] = mostCurrent._main._profac[(int) (1)];
mostCurrent._im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,(int) (1),mostCurrent._main._ximpres[(int) (1)]);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._titu.getText(),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"----------------------------------------",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"Plato/Producto                          ",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"----------------------------------------",anywheresoftware.b4a.keywords.Common.True);
{
final int step36 = 1;
final int limit36 = (int) (999);
_ctd = (int) (0) ;
// Scans all 1000 slots and prints each one with a nonzero code; an empty slot is skipped rather
// than ending the scan.
for (;_ctd <= limit36 ;_ctd = _ctd + step36 ) {
if (_orden[_ctd]!=0) { 
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._s._left(mostCurrent.activityBA,_nombre[_ctd]+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)),anywheresoftware.b4a.keywords.Common.True);};
 }
};
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._main._enventas = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Imprimir"));
return "";
}
/**
 * Inserts one line with type 'M', menu _demen, product _depla, Porcion 1 and Valor 0. NrLinea is
 * _demen*10000 + _nureg; for example, menu 3 with _nureg 5 gives 30005. It runs as task 1.
 */
public static String  _inser_linea() throws Exception{
String _ssql = "";
_ssql = "('M',"+BA.NumberToString(_demen)+","+BA.NumberToString(_depla)+",1,"+BA.NumberToString(_demen*10000L+_nureg)+",0)";
_ssql = _ssql+";";
String _ssql1 = "INSERT INTO "+mostCurrent._main._gsnt+"Es01 ";
_ssql1 = _ssql1+"(TipoEscan,Codigo,Articulo,Porcion,NrLinea,Valor) VALUES ";
_executeremotenonquery(_ssql1+_ssql,(int) (1));
return "";
}
/**
 * Queues one insert per entry of the product spinner, which after a group is chosen holds that
 * group's products. _nupla supplies the codes by position.
 */
public static String  _inser_todas() throws Exception{
String _ssql = "";
int _ctd = 0;
long _artic = 0L;
_ssql = "";
// Queues one insert per product of the selected group, then runs the batch
{
final int step2 = 1;
final int limit2 = (int) (mostCurrent._spipla._getsize()-1);
_ctd = (int) (0) ;
for (;_ctd <= limit2 ;_ctd = _ctd + step2 ) {
_artic = _nupla[_ctd];
// Line numbers continue from _nureg: menu 3, _nureg 5 and three products give NrLinea 30005, 30006
// and 30007.
_ssql = "('M',"+BA.NumberToString(_demen)+","+BA.NumberToString(_artic)+",1,"+BA.NumberToString(_demen*10000L+(_nureg+_ctd))+",0)";
String _ssql1 = "INSERT INTO "+mostCurrent._main._gsnt+"Es01 ";
_ssql1 = _ssql1+"(TipoEscan,Codigo,Articulo,Porcion,NrLinea,Valor) VALUES ";
_ssql = _ssql1+_ssql;
mostCurrent._main._sql1.AddNonQueryToBatch(_ssql,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List) anywheresoftware.b4a.keywords.Common.Null));
 }
};
// _ssql is non-empty only if the loop ran, meaning the spinner had at least one product. In that
// case the queued batch runs through _executeremotenonquery with an empty query.
if (_ssql.length()!=0) { 
_executeremotenonquery("",(int) (1));
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existen productos asignados al grupo de "+mostCurrent._edi[(int) (0)].getText().trim()),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 };
return "";
}
/**
 * Builds the lookup query and runs it under the same id. Id 2 selects Al01 rows with Tipo 'M'. Id
 * 3 selects Se01 groups below 990 whose OculDias is not '1'. Id 4 selects Al01 rows whose Tipo is
 * not M, N or O.
 */
public static String  _leelimites(int _id) throws Exception{
String _ss = "";
_ss = "";
switch (BA.switchObjectToInt(_id,(int) (2),(int) (3),(int) (4))) {
case 0: {
_ss = "SELECT Codigo,"+mostCurrent._main._nidi+" FROM "+mostCurrent._main._gsnt+"Al01 Where Tipo = 'M' Order by Codigo";
 break; }
case 1: {
_ss = "SELECT Grupo,"+mostCurrent._main._nidg+" FROM "+mostCurrent._main._gsnt+"Se01 Where OculDias <> '1' and Grupo < 990 Order by Grupo";
 break; }
case 2: {
String _sx = "";
// A nonzero group adds a filter: _degru 12 gives ' and Grupo = 12'. A group of 0 leaves the filter
// empty, so every such product is listed.
_sx = BA.ObjectToString((_degru!=0 ? (" and Grupo = "+BA.NumberToString(_degru)) : (Object)(_sx)));
_ss = "SELECT Codigo,"+mostCurrent._main._nidi+" FROM "+mostCurrent._main._gsnt+"Al01 Where Tipo <> 'M' and Tipo <> 'N' and Tipo <> 'O' "+_sx+" Order by Codigo";
 break; }
}
;
_executeremotequery(_ss,_id);
return "";
}
/**
 * Clears all 1000 slots first so a shorter result leaves no stale rows. It then titles the list
 * with the menu field's text and today's date and loads the menu's lines as task 1.
 */
public static String  _leelista() throws Exception{
int _ctd = 0;
String _ss = "";
{
final int step2 = 1;
final int limit2 = (int) (999);
_ctd = (int) (0) ;
for (;_ctd <= limit2 ;_ctd = _ctd + step2 ) {
_orden[_ctd] = (long) (0);
_nombre[_ctd] = "";
 }
};
// DateTime.setDateFormat applies process-wide, so it also shapes DateTime.Date in _imprimo's job
// name.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yy hh:mm");
mostCurrent._titu.setText(BA.ObjectToCharSequence(mostCurrent._edi[(int) (0)].getText()+" al "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
// Joins Es01 to Al01 on the product code to fetch names, keeping only type 'M' lines of menu
// _demen, ordered by NrLinea.
_ss = "SELECT Articulo,"+mostCurrent._main._nidi+",NrLinea,Valor  FROM "+mostCurrent._main._gsnt+"Al01 INNER JOIN "+mostCurrent._main._gsnt+"Es01 ON "+mostCurrent._main._gsnt+"Al01.Codigo = "+mostCurrent._main._gsnt+"Es01.Articulo Where  "+mostCurrent._main._gsnt+"Es01.Codigo = "+BA.NumberToString(_demen)+" and TipoEscan = 'M' ORDER BY NrLinea";
_executeremotequery(_ss,(int) (1));
return "";
}
/**
 * Rebuilds the list from _orden and _nombre. Each product gets a transparent row panel holding a
 * label, and rows are stacked from y=0.
 */
public static String  _listascrollview() throws Exception{
int _ctd = 0;
int _coord = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _l = null;
int _altolin = 0;
int _tamtexto = 0;
_clearscrollview(mostCurrent._scvlista);
_ctd = (int) (0);
_coord = (int) (0);
_tamtexto = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Row height is main._siphy times 5 dip. For example, _siphy 8 at density 2 gives 8*10 = 80 px.
_altolin = (int) (mostCurrent._main._siphy*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
// One row per product until the first empty slot
while (_ctd<1000) {
if (_orden[_ctd]!=0) { 
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"ListaView");
_p.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel0.AddView((android.view.View)(_p.getObject()),(int) (0),_coord,mostCurrent._scvlista.getWidth(),_altolin);
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.Initialize(mostCurrent.activityBA,"ListaView");
_l.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_l.setTextSize(_tamtexto);
// The tag is the slot index, which _listaview_click uses to read _orden and _nombre.
_l.setTag((Object)(_ctd));
_l.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_l.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_l.setText(BA.ObjectToCharSequence(_nombre[_ctd]));
_p.AddView((android.view.View)(_l.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),_altolin);
// Each row advances by its height plus 1 dip; at density 2, rows of 80 px sit 82 px apart.
_coord = (int) (_coord+_altolin+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
 }else {
break;
 };
_ctd = (int) (_ctd+1);
 }
;
// The inner panel's height leaves one spare row below the last. With three 80 px rows, _coord is
// 246 and the height is 246+80+2 = 328.
mostCurrent._panel0.setHeight((int) (_coord+_altolin+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
// Rebuilding clears the selection, so an Eliminar without a new tap targets the whole menu.
_selectedrow = (int) (-1);
_codsel = (long) (0);
_plasel = "";
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Reads the row index from the sender's tag and moves the highlight to that row.
 */
public static String  _listaview_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _p0 = null;
int _fila = 0;
_p0 = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_p0.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_fila = (int)(BA.ObjectToNumber(_p0.getTag()));
// The previous row's highlight is removed by setting the transparent gradient, before the new row
// gets _ve.
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));};
_selectedrow = _fila;
_codsel = _orden[_fila];
_plasel = _nombre[_fila];
_getview(_fila).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
return "";
}
/**
 * Every spinner is hidden first, so no open list stays on screen behind the dialogs.
 */
public static String  _menu_click() throws Exception{
mostCurrent._spimen._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Agregar","Eliminar","Imprimir","Finalizar")) {
case 0: {
if (_degru!=0) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea agregar a "+mostCurrent._edi[(int) (0)].getText().trim()+" todos los productos del grupo "+mostCurrent._edi[(int) (1)].getText().trim()+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(Bitmap) anywheresoftware.b4a.keywords.Common.Null,mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// Task 6 first counts the Es01 rows to derive _nureg; _sql1_querycomplete then calls _inser_todas.
_nueva_linea((int) (6));
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Seleccione un grupo para agregar todos sus productos a "+mostCurrent._edi[(int) (0)].getText().trim()),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 };
 break; }
case 1: {
// With a row selected, Eliminar removes that product; with none selected, it removes every product
// of the menu. Each needs confirmation, and nothing happens while _demen is 0.
if (_codsel!=0 && _demen!=0) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar de "+mostCurrent._edi[(int) (0)].getText().trim()+" el producto "+_plasel+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(Bitmap) anywheresoftware.b4a.keywords.Common.Null,mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_borr_registro();
 };
 }else if(_demen!=0 && _codsel==0) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿DESEA ELIMINAR DE "+mostCurrent._edi[(int) (0)].getText().trim()+" TODOS LO PRODUCTOS?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(Bitmap) anywheresoftware.b4a.keywords.Common.Null,mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_borr_registro();
 };
 };
 break; }
case 2: {
// Printing is offered only while the list is visible, which _listascrollview sets.
if (mostCurrent._scvlista.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea imprimir los productos de "+mostCurrent._edi[(int) (0)].getText().trim()+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(Bitmap) anywheresoftware.b4a.keywords.Common.Null,mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_imprimo();
 };
 };
 break; }
case 3: {
// Finalizar behaves like the back key.
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}
/**
 * Counts every Articulo in Es01 under the given id: 5 for a single insert, 6 for a group insert.
 * The count plus one becomes _nureg, so 41 rows give 42.
 */
public static String  _nueva_linea(int _id) throws Exception{
String _ss = "";
_ss = "SELECT Articulo From "+mostCurrent._main._gsnt+"Es01";
_executeremotequery(_ss,_id);
return "";
}
/**
 * Styles caption _lbl[ix] right-aligned, and field _edi[ix] bold on a background with alpha 155.
 * The tag written here is what _edi_click reads.
 */
public static String  _preparalabel(int _ix) throws Exception{
mostCurrent._lbl[_ix].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_ix].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lbl[_ix].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lbl[_ix].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[_ix].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lbl[_ix].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._edi[_ix].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_ix].setTag((Object)(_ix));
mostCurrent._edi[_ix].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_ix].setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._edi[_ix].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._edi[_ix].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Lays out the three caption/field pairs, then the title bar, then the scroll list that fills the
 * remaining height.
 */
public static String  _rellenapanel() throws Exception{
int _cord = 0;
int _ctd = 0;
// Rows start at 2% of the activity height.
_cord = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA);
_ctd = 0;
// Label and selection field for menu, group and product
{
final int step3 = 1;
final int limit3 = (int) (2);
_ctd = (int) (0) ;
for (;_ctd <= limit3 ;_ctd = _ctd + step3 ) {
_preparalabel(_ctd);
switch (BA.switchObjectToInt(_ctd,(int) (0),(int) (1),(int) (2))) {
case 0: {
mostCurrent._lbl[_ctd].setText(BA.ObjectToCharSequence("Menú:"));
 break; }
case 1: {
mostCurrent._lbl[_ctd].setText(BA.ObjectToCharSequence("Grupos/Platos:"));
 break; }
case 2: {
mostCurrent._lbl[_ctd].setText(BA.ObjectToCharSequence(""));
 break; }
}
;
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbl[_ctd].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA),_cord,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (7),mostCurrent.activityBA));
mostCurrent._edi[_ctd].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
switch (BA.switchObjectToInt(_ctd,(int) (0),(int) (1),(int) (2))) {
case 0: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_ctd].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (24),mostCurrent.activityBA),_cord,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (42),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 1: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_ctd].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (24),mostCurrent.activityBA),_cord,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 2: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_ctd].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (56),mostCurrent.activityBA),_cord,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (42),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
}
;
// Group and product share the same row
if (_ctd!=1) { 
// Trace: the menu row sits at 2%, which then becomes 12%. The group and product share the row at
// 12%, which then becomes 22%, where the title is placed.
_cord = (int) (_cord+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1.0);};
 }
};
mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._titu.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._titu.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._titu.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._titu.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._titu.setText(BA.ObjectToCharSequence("Productos del menú"));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._titu.getObject()),(int) (0),_cord,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
// The initial inner height is 500; _listascrollview later sets the panel's real height.
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
// The list starts right below the title and runs to the bottom of the activity.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (mostCurrent._titu.getTop()+mostCurrent._titu.getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-(mostCurrent._titu.getTop()+mostCurrent._titu.getHeight())));
mostCurrent._scvlista.BringToFront();
// The list stays hidden until _listascrollview shows it, which also enables Imprimir.
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _spigru_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spigru._getitem(_position)));
_degru = _nugru[_position];
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
_leelimites((int) (4));
return "";
}
/**
 * Sets _demen from the chosen position and reloads only the list. Groups and products stay as they
 * are.
 */
public static String  _spimen_itemclick(int _position,Object _value) throws Exception{
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spimen._getitem(_position)));
_demen = _numen[_position];
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spimen._setvisible(anywheresoftware.b4a.keywords.Common.False);
_leelista();
return "";
}
/**
 * Picking a product sets _depla and, after confirmation, toggles whether it is in the menu.
 */
public static String  _spipla_itemclick(int _position,Object _value) throws Exception{
int _ctd = 0;
String _msg = "";
mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+mostCurrent._spipla._getitem(_position)));
_depla = _nupla[_position];
mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
// Looks the chosen product up in the current menu: add it if missing, otherwise offer to remove it
_ctd = 0;
while (_ctd<1000 && _orden[_ctd]!=0) {
if (_orden[_ctd]==_depla) { 
break;};
_ctd = (int) (_ctd+1);
 }
;
// The _ctd==1000 test comes first, so _orden[1000] is never read when all slots are full.
if (_ctd==1000 || _orden[_ctd]==0) { 
_ctd = (int) (-1);};
if (_ctd==-1) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea agregar "+mostCurrent._edi[(int) (2)].getText().trim()+" al menú "+mostCurrent._edi[(int) (0)].getText().trim()+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(Bitmap) anywheresoftware.b4a.keywords.Common.Null,mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// Adding goes through task 5: the row count first, then _inser_linea with the new _depla.
_nueva_linea((int) (5));
 };
 }else {
_msg = "¿Desea eliminar de ";
_msg = _msg+mostCurrent._edi[(int) (0)].getText().trim()+" el producto ";
_msg = _msg+_nombre[_ctd]+"?";
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_msg),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(Bitmap) anywheresoftware.b4a.keywords.Common.Null,mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// _codsel is set to the found code, so _borr_registro deletes only this product.
_codsel = _orden[_ctd];
_borr_registro();
 };
 };
return "";
}
/**
 * On success, both tasks reload the list. On failure, an insert also reloads the list, while a
 * delete only shows its message.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
// taskid 1: insert, 2: delete
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2))) {
case 0: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No es posible realizar el alta del nuevo producto en el menú"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
_leelista();
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atención: No es posible eliminar del menu el producto"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2))) {
case 0: 
case 1: {
_leelista();
 break; }
}
;
 };
return "";
}
/**
 * Handles every query result by task id, and failures go to _sql1_responseerror. Non-empty results
 * fill the arrays and spinners, then start the next step of the chain.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor) throws Exception{
int _ctd = 0;
// taskid 1: menu contents, 2: menus, 3: groups, 4: products, 5: add one product, 6: add a whole group
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 }else {
// With zero rows: the list is cleared (task 1); no menus shows a message and closes the screen
// (task 2); inserts start with _nureg = 0+1 = 1 (tasks 5 and 6); no products empties the product
// field and loads the list (task 4). An empty group query (task 3) starts no further step.
if (_cursor.getRowCount()<1) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (5),(int) (6),(int) (4))) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No dispone de menús en la carta de precios"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 break; }
case 2: {
_nureg = (long) (_cursor.getRowCount()+1);
_inser_linea();
 break; }
case 3: {
_nureg = (long) (_cursor.getRowCount()+1);
_inser_todas();
 break; }
case 4: {
mostCurrent._spipla._clear();
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
_leelista();
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: {
{
final int step11 = 1;
final int limit11 = (int) (_cursor.getRowCount()-1);
_ctd = (int) (0) ;
for (;_ctd <= limit11 ;_ctd = _ctd + step11 ) {
// Rows beyond 1000 are skipped, because _orden and _nombre have 1000 slots.
if (_ctd<=999) { 
_cursor.setPosition(_ctd);
_orden[_ctd] = _cursor.GetLong("Articulo");
_nombre[_ctd] = _cursor.GetString(mostCurrent._main._nidi);
 };
 }
};
_listascrollview();
 break; }
case 1: {
mostCurrent._spimen._clear();
{
final int step21 = 1;
final int limit21 = (int) (_cursor.getRowCount()-1);
_ctd = (int) (0) ;
for (;_ctd <= limit21 ;_ctd = _ctd + step21 ) {
_cursor.setPosition(_ctd);
// At most 200 menus are taken, matching _numen. The first becomes the current menu and its name
// fills _edi[0].
if (_ctd<=199) { 
_numen[_ctd] = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
mostCurrent._spimen._add(_cursor.GetString(mostCurrent._main._nidi));
if (_ctd==0) { 
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidi)));
_demen = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
 };
 };
 }
};
// Next step: load the groups.
_leelimites((int) (3));
 break; }
case 2: {
mostCurrent._spigru._clear();
_nugru[(int) (0)] = (int) (0);
mostCurrent._spigru._add("Todos");
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence("  Todos"));
_degru = (long) (0);
{
final int step38 = 1;
final int limit38 = (int) (_cursor.getRowCount()-1);
_ctd = (int) (0) ;
for (;_ctd <= limit38 ;_ctd = _ctd + step38 ) {
_cursor.setPosition(_ctd);
if (_ctd<=98) { 
_nugru[(int) (_ctd+1)] = (int) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Grupo"))));
mostCurrent._spigru._add(mostCurrent._s._left(mostCurrent.activityBA,_cursor.GetString(mostCurrent._main._nidg),(long) (20)));
 };
 }
};
// Next step: load the products of the current group, which this reset has set to 0.
_leelimites((int) (4));
 break; }
case 3: {
mostCurrent._spipla._clear();
{
final int step46 = 1;
final int limit46 = (int) (_cursor.getRowCount()-1);
_ctd = (int) (0) ;
for (;_ctd <= limit46 ;_ctd = _ctd + step46 ) {
_cursor.setPosition(_ctd);
// Up to 1000 products are taken. The first becomes _depla and its name fills _edi[2].
if (_ctd<=999) { 
_nupla[_ctd] = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
mostCurrent._spipla._add(_cursor.GetString(mostCurrent._main._nidi));
if (_ctd==0) { 
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence("  "+_cursor.GetString(mostCurrent._main._nidi)));
_depla = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Codigo"))));
 };
 };
 }
};
// Last step of the chain: load the current menu's contents.
_leelista();
 break; }
case 4: {
_nureg = (long) (_cursor.getRowCount()+1);
_inser_linea();
 break; }
case 5: {
_nureg = (long) (_cursor.getRowCount()+1);
_inser_todas();
 break; }
}
;
 };
// The cursor is closed on every successful query, whether or not it returned rows.
_cursor.Close();
 };
return "";
}
/**
 * When _s._at returns a positive value for 'no such table:', the message shows eight characters
 * taken from 16 positions after it as the table name. Any other error is shown in full. Both cases
 * close the screen.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _pi = 0;
String _ss = "";
_pi = 0;
_pi = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
if (_pi>0) { 
// Table name follows the "no such table:" text
_ss = mostCurrent._s._mid(mostCurrent.activityBA,_error,_pi+16,(int) (8));
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_ss+", "+mostCurrent._main._nprogram+" no es posible continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
}
