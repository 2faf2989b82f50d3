/*
 * Shows one dining room ("sala") of the restaurant as a full-screen Android activity hosted by the
 * B4A runtime. Each table is drawn at its stored position over a floor image, and tapping a table
 * tries to open it. On create, the code scans `_main._cosala` for the current room, builds the
 * action bar, the `_sm` list and the menu, and starts a refresh timer. `_leemesas` sends an async
 * SELECT tagged with task id 1 in `_main._taskid`, and `_sql1_querycomplete` fills the 100-slot
 * parallel arrays and calls `_sacasalon` to draw them. A table tap runs task 2; if the table is
 * free or the user confirms, it then runs UPDATE task 3, whose completion finishes the activity.
 * Lifecycle methods forward to `processBA` hooks and events, and only the instance in
 * `mostCurrent` receives resume and create work.
 */
package maitre5.ast;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class salas extends Activity implements B4AActivity{
	/**
	 * The instance that event code treats as live. It is set in onCreate and onResume and cleared
	 * in onPause, and every static `_xxx` method reads its views through it.
	 */
	public static salas mostCurrent;
	/**
	 * Becomes true once `WaitForLayout` has seen a measured layout. It is reset in each onCreate,
	 * so a new instance waits for its own first layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to `activity_create` as its first-time flag. It is true only for the first create in
	 * this process and is cleared straight after that event.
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
     * Set in onPause when the instance is not finishing. The next onCreate uses it to finish that
     * older instance, so at most one salas screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Caches whether an `activity_keypress` sub exists, so `subExists` is queried only on the
     * first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// `processBA` is static, so it is built only on the first create in the process. Later
		// creates reuse it and instead finish any older instance still held in `previousOne`.
		super.onCreate(savedInstanceState);
		if (processBA == null) {
			processBA = new BA(getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.salas");
			processBA.loadHtSubs(getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		} else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
				BA.LogInfo("Killing previous instance (salas).");
				previous.finish();
			}
		}
		processBA.runHook("oncreate", this, null);
		// Forces the window full screen, matching the `fullScreen` constant.
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mostCurrent = this;
		// The weak reference to the activity-level BA is cleared until `afterFirstLayout` builds a
		// new one. Until then, nothing can reach a BA that belongs to a destroyed instance.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		// The create event needs real view sizes, because `activity_create` sizes views with
		// PerXToCurrent and PerYToCurrent. `WaitForLayout` therefore polls every 5 ms until the
		// layout has a nonzero width. It is posted only when `startFromActivity` returns true.
		WaitForLayout waitForLayout = new WaitForLayout();
		if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true)) {
			BA.handler.postDelayed(waitForLayout, 5L);
		}
	}

	private void afterFirstLayout() {
		// A newer instance may have taken over during the 5 ms polling. If so, this one does no
		// setup.
		if (this != mostCurrent) {
			return;
		}
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.salas");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		// Resets the shared view id counter before this activity's views are created.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.salas", processBA, activityBA, _activity,
					Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// Order matters here. Process globals come first, then this activity's `_globals` (new
		// wrappers, arrays of 100), and only then `activity_create`, which uses those objects.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (salas) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The `activity_create` handler can leave this instance no longer current, so resume is
		// raised only if it still is.
		if (this != mostCurrent) {
			return;
		}
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (salas) Resume **");
		processBA.raiseEvent(null, "activity_resume");
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				// Rebuilds the options menu so the items added by `AddMenuItem3` during create
				// show up. The call goes through reflection and is guarded by API level 11.
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void addMenuItem(B4AMenuItem item) {
		// Items collect here during `activity_create` and are turned into real menu entries only
		// in onCreateOptionsMenu.
		if (menuItems == null) {
			menuItems = new ArrayList<B4AMenuItem>();
		}
		menuItems.add(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
			// The home button is enabled only when an `activity_actionbarhomeclick` sub exists.
			// Here one does, and it toggles `_sm`. Any reflection failure is printed and ignored.
			if (processBA.subExists("activity_actionbarhomeclick")) {
				Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
						.invoke(getClass().getMethod("getActionBar").invoke(this), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A hook that returns true replaces the menu built below entirely.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
			return true;
		}
		if (menuItems == null) {
			return false;
		}
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null) {
				mi.setIcon(bmi.drawable);
			}
			if (Build.VERSION.SDK_INT >= 11) {
				try {
					if (bmi.addToBar) {
						// 1 is `SHOW_AS_ACTION_IF_ROOM`, so items flagged `addToBar` go on the
						// action bar when space allows.
						MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased and the listener appends `_click`. For example, the
			// items added with event "Menu" all raise `menu_click`, which dispatches on the item
			// title.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// `android.R.id.home` is the action bar home or up button. It raises
		// `activity_actionbarhomeclick` and never reaches the default handling.
		if (item.getItemId() == android.R.id.home) {
			processBA.raiseEvent(null, "activity_actionbarhomeclick");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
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
		if (processBA.subExists("activity_windowfocuschanged")) {
			processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
		}
	}

	public static Class<?> getObject() {
		return salas.class;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handling order: a hook, then the `activity_keypress` sub, then the platform default.
		if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
			return true;
		}
		if (onKeySubExist == null) {
			onKeySubExist = processBA.subExists("activity_keypress");
		}
		if (onKeySubExist) {
			// On newer devices the back key event is raised after the current one finishes
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
				// The back key is queued on the handler, and onKeyDown reports it handled at once.
				// The sub's answer, and any `finish()`, then come after this event has returned.
				HandleKeyDelayed handleKey = new HandleKeyDelayed();
				handleKey.kc = keyCode;
				BA.handler.post(handleKey);
				return true;
			}
			// Other keys are handled synchronously, so the sub's return value decides whether the
			// platform sees the key.
			if (new HandleKeyDelayed().runDirectly(keyCode)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
			return true;
		}
		if (onKeyUpSubExist == null) {
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		}
		if (onKeyUpSubExist) {
			Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// A null result (no Boolean returned) counts as handled, the same as true. Only an
			// explicit false falls through to the platform.
			if (handled == null || handled) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so later `getIntent()` calls see the newest one.
		setIntent(intent);
		processBA.runHook("onnewintent", this, new Object[]{intent});
	}

	@Override
	public void onPause() {
		super.onPause();
		// `_activity` is still null when `afterFirstLayout` never ran, for example when paused
		// before the first layout. In that case no pause event is raised.
		if (_activity == null) {
			return;
		}
		Msgbox.dismiss(true);
		BA.LogInfo("** Activity (salas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		if (mostCurrent != null) {
			// The flag passed to `activity_pause` is `isFinishing()`. It is true when the activity
			// is closing rather than only going to the background.
			processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		}
		processBA.setActivityPaused(true);
		mostCurrent = null;
		// Only an instance that will survive is remembered, so the next onCreate can finish it.
		if (!activityBA.activity.isFinishing()) {
			previousOne = new WeakReference<Activity>(this);
		}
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
		// On the first resume `activityBA` is still null, and `afterFirstLayout` raises resume
		// itself. Later resumes post a `ResumeMessage` that checks the instance is still current
		// before raising the event.
		if (activityBA != null) {
			BA.handler.post(new ResumeMessage(mostCurrent));
		}
		processBA.runHook("onresume", this, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
		processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
	}

	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (int i = 0; i < permissions.length; i++) {
			// A grant result of 0 is `PERMISSION_GRANTED`. Each permission raises its own
			// `activity_permissionresult` event with its name and a granted flag.
			Object[] args = new Object[]{permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
		}
	}

	public static void initializeProcessGlobals() {
		try {
			// Loads `<package>.main` by reflection and runs its `initializeProcessGlobals`. Any
			// failure, such as a missing class or method or an exception inside it, is rethrown
			// unchecked and aborts the create.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
					.invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.StdActionBar _navigationbar = null;
public de.amberhome.actionbarhelper.ActionBarHelper _navbarhelper = null;
public com.maximussoft.materialmenu.MSMaterialMenu _materialmenu = null;
public maitre5.ast.slidemenu _sm = null;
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
/**
 * Refresh timer, created once per process in `_process_globals`. Its ticks raise
 * `RefrescaSala_Tick`, which reloads the tables.
 */
public static anywheresoftware.b4a.objects.Timer _refresca = null;
public static String _diini = "";
public static String _disue = "";
public static String _fosue = "";
/**
 * Parallel arrays with one slot per table, index 0–99, filled from the Me01 rows in NrMesa order.
 * They hold NrMesa, Cubiertos, Impresa, MesTop, MesLef, Hora and comoTicket. A zero in `_mesalon`
 * marks the end of the used slots.
 */
public static long[] _mesalon = null;
public static int[] _cusalon = null;
public static int[] _imsalon = null;
public static long[] _tosalon = null;
public static long[] _lesalon = null;
public static String[] _hosalon = null;
public static int[] _ctsalon = null;
/**
 * Table image sizes in pixels, derived from dip values at create time.
 */
public static long _v1500 = 0L;
public static long _v750 = 0L;
public static long _v900 = 0L;
/**
 * True when `_main._cosala` has a nonzero entry past index 0, meaning more than one room. Only
 * then are the previous and next room menu items added.
 */
public static boolean _multisalon = false;
/**
 * Room width and height from `_main._wisala` and `_main._hesala`. Stored table positions are
 * relative to this size and are rescaled to the real activity size after each load.
 */
public static long _anchosala = 0L;
public static long _altosala = 0L;
public static String  _activity_actionbarhomeclick() throws Exception{
// Toggles `_sm`: hidden if `_isvisible` says it is showing, shown otherwise. Both the home button
// and the Menu key go through here.
if (mostCurrent._sm._isvisible()) { 
mostCurrent._sm._hide();
 }else {
mostCurrent._sm._show();
 };
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _xml = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bmap1 = null;
_xml = new XmlLayoutBuilder();
_bmap1 = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_diini = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
mostCurrent._panel1.Initialize(mostCurrent.activityBA,"Panel1");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panel1.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
{
final int step10 = 1;
final int limit10 = (int) (99);
for (int i = (int) (0) ;(step10 > 0 && i <= limit10) || (step10 < 0 && i >= limit10); i = ((int)(0 + i + step10)) ) {
// `i>0` requires a second room entry. One room at index 0 alone leaves `_multisalon` false.
if (mostCurrent._main._cosala[i]!=0 && i>0) { 
_multisalon = anywheresoftware.b4a.keywords.Common.True;
if (true) break;
 };
 }
};
{
final int step16 = 1;
final int limit16 = (int) (99);
for (int i = (int) (0) ;(step16 > 0 && i <= limit16) || (step16 < 0 && i >= limit16); i = ((int)(0 + i + step16)) ) {
// A zero code ends the room list. The loop then looks for the entry whose code equals the current
// `_main._sala` and copies its title, floor image and size. If none matches, the previous title
// and `_suelo` are kept.
if (mostCurrent._main._cosala[i]==0) { 
if (true) break;
 };
if (mostCurrent._main._cosala[i]==mostCurrent._main._sala) { 
mostCurrent._activity.setTitle(anywheresoftware.b4a.keywords.Common.ObjectToCharSequence(mostCurrent._main._nosala[i]));
mostCurrent._main._suelo = mostCurrent._main._susala[i];
_anchosala = mostCurrent._main._wisala[i];
_altosala = mostCurrent._main._hesala[i];
if (true) break;
 };
 }
};
// Example at density 2: `DipToCurrent(64)` is 128, so `_v1500` is 192 px. `_v750` is 64×1.5 = 96
// px and `_v900` is 80×1.5 = 120 px.
_v1500 = (long) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (64))*1.5);
_v750 = (long) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32))*1.5);
_v900 = (long) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))*1.5);
mostCurrent._navigationbar.Initialize("NavigationBar",mostCurrent.activityBA);
mostCurrent._navigationbar.setNavigationMode(mostCurrent._navigationbar.NAVIGATION_MODE_STANDARD);
mostCurrent._navigationbar.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._materialmenu.Initialize(processBA,"MaterialMenu");
// The menu drawable takes its colour from the main module's `_gr1`/`_gg1`/`_gb1` values, fully
// opaque. It then becomes the home-as-up indicator.
mostCurrent._materialmenu.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._gr1,mostCurrent._main._gg1,mostCurrent._main._gb1));
mostCurrent._materialmenu.setScaleAndStroke(processBA,(int) (1),(int) (2));
mostCurrent._navbarhelper.Initialize(mostCurrent.activityBA);
mostCurrent._navbarhelper.SetHomeAsUpIndicator(mostCurrent.activityBA,(android.graphics.drawable.Drawable)(mostCurrent._materialmenu.getDrawable()));
mostCurrent._sm._initialize(mostCurrent.activityBA,mostCurrent._activity,salas.getObject(),"SlideMenu",anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (41),mostCurrent.activityBA),(int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
{
final int step30 = 1;
final int limit30 = (int) (99);
for (int i = (int) (0) ;(step30 > 0 && i <= limit30) || (step30 < 0 && i >= limit30); i = ((int)(0 + i + step30)) ) {
if (mostCurrent._main._cosala[i]==0) { 
if (true) break;
 };
// Adds one `_sm` entry per room up to the zero terminator, passing the room code as the entry's
// value. `_slidemenu_click` receives that value back.
mostCurrent._sm._additem("\t"+mostCurrent._main._nosala[i],anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"indicator_active.png"),mostCurrent._main._cosala[i]);
 }
};
if (_multisalon) { 
_bmap1.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_skip_previous_white_24dp")));
mostCurrent._activity.AddMenuItem3(anywheresoftware.b4a.keywords.Common.ObjectToCharSequence("Sala anterior"),"Menu",(android.graphics.Bitmap)(_bmap1.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_bmap1.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_skip_next_white_24dp")));
mostCurrent._activity.AddMenuItem3(anywheresoftware.b4a.keywords.Common.ObjectToCharSequence("Sala siguiente"),"Menu",(android.graphics.Bitmap)(_bmap1.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
 };
_bmap1.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(anywheresoftware.b4a.keywords.Common.ObjectToCharSequence("Finalizar"),"Menu",(android.graphics.Bitmap)(_bmap1.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
// `_segrefr` is in seconds. For example, 30 gives a 30000 ms interval. Zero leaves the timer
// disabled and never initialized here.
if (mostCurrent._main._segrefr!=0) { 
_refresca.Initialize(processBA,"RefrescaSala",(long) (mostCurrent._main._segrefr*1000));
_refresca.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_refresca.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Menu toggles `_sm` and Back finishes the activity. Both return true as handled. Any other key
// returns false, so it goes on to the platform.
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_MENU) { 
_activity_actionbarhomeclick();
 }else 
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._activity.Finish();
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 };
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
_refresca.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _activity_resume() throws Exception{
// Tables are reloaded on every resume, not only when the timer is running.
_leemesas();
if (mostCurrent._main._segrefr!=0) { 
_refresca.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _anterior() throws Exception{
long _numsala = 0L;
_numsala = 0L;
// `_numsala` keeps the starting room so the reload below runs only when the room actually changed.
_numsala = mostCurrent._main._sala;
{
final double step3 = -1;
final double limit3 = 0;
// Scans from index 99 down to 0 and skips zero entries. The first code lower than the current one
// becomes the new room. Example: `_cosala` {1,3,5,0…} with `_sala` 3 reaches index 0 and picks
// room 1. With no lower code, nothing changes.
for (long _i = 99 ;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((long)(0 + _i + step3))) {
if (mostCurrent._main._cosala[(int) (_i)]!=0 && mostCurrent._main._cosala[(int) (_i)]<mostCurrent._main._sala) { 
mostCurrent._main._sala = (int) (mostCurrent._main._cosala[(int) (_i)]);
mostCurrent._activity.setTitle(anywheresoftware.b4a.keywords.Common.ObjectToCharSequence(mostCurrent._main._nosala[(int) (_i)]));
mostCurrent._main._suelo = mostCurrent._main._susala[(int) (_i)];
_anchosala = mostCurrent._main._wisala[(int) (_i)];
_altosala = mostCurrent._main._hesala[(int) (_i)];
if (true) break;
 };
 }
};
if (_numsala!=mostCurrent._main._sala) { 
_leemesas();
 };
return "";
}
public static String  _compmesa() throws Exception{
// Task 2 reads the single Me01 row for `_main._mesa`, and its completion decides whether that
// table can be opened.
_executeremotequery("SELECT NrMesa,Hora,Importe,Camarero,Impresa,Estado,NrSalon,Comensales,comoTicket,UltimaLinea,RegistroLinea,NivPrecio,nrCliente,Cliente,NrFactura,UltimoPedido,cBanco,Serie,FechaDia,Enlace,Etiqueta,Training FROM "+mostCurrent._main._gsnt+"Me01 Where NrMesa = ?",(int) (2),_queryargs(mostCurrent._main._mesa));
return "";
}
public static String  _executeremotenonquery(String _query,int _num) throws Exception{
// The two-argument overloads pass an empty-wrapped List as the argument list.
return _executeremotenonquery(_query,_num,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
}
private static String  _executeremotenonquery(String _query,int _num,anywheresoftware.b4a.objects.collections.List _args) throws Exception{
// The task id is stored in a field of the main module, not passed with the request. The completion
// handlers dispatch on it, so a second request sent before the first completes redirects the first
// one's result.
mostCurrent._main._taskid = _num;
// Sends a batch of just this one statement. The result arrives in `sql1_nonquerycomplete`.
mostCurrent._main._sql1.AddNonQueryToBatch(_query,_args);
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
public static String  _executeremotequery(String _query,int _num) throws Exception{
return _executeremotequery(_query,_num,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
}
private static String  _executeremotequery(String _query,int _num,anywheresoftware.b4a.objects.collections.List _args) throws Exception{
mostCurrent._main._taskid = _num;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_query,_args);
return "";
}
private static anywheresoftware.b4a.objects.collections.List _queryargs(Object... _values) {
// Wraps the values, in order, as the bound parameters for the `?` placeholders.
anywheresoftware.b4a.objects.collections.List _args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
for (Object _value : _values) {
_args.Add(_value);
}
return _args;
}
public static String  _globals() throws Exception{
// Runs before every `activity_create`. It replaces the view wrappers and reallocates the 100-slot
// arrays. `_hosalon` is filled with "" so the string comparisons in `_sacasalon` never see null.
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._diini = "";
mostCurrent._disue = "";
mostCurrent._fosue = "";
_mesalon = new long[(int) (100)];
_cusalon = new int[(int) (100)];
_imsalon = new int[(int) (100)];
_tosalon = new long[(int) (100)];
_lesalon = new long[(int) (100)];
_hosalon = new String[(int) (100)];
Arrays.fill(_hosalon,"");
_ctsalon = new int[(int) (100)];
mostCurrent._navigationbar = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._navbarhelper = new de.amberhome.actionbarhelper.ActionBarHelper();
mostCurrent._materialmenu = new com.maximussoft.materialmenu.MSMaterialMenu();
mostCurrent._sm = new maitre5.ast.slidemenu();
_v1500 = 0L;
_v750 = 0L;
_v900 = 0L;
_multisalon = false;
_anchosala = 0L;
_altosala = 0L;
return "";
}
public static String  _leemesas() throws Exception{
int _i = 0;
int _nummesas = 0;
{
final int step2 = 1;
final int limit2 = (int) (99);
for (_i = (int) (0) ;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
// Each slot is reset before the query: covers default to 1, and the other values to 0 or "".
// Columns that fail the nonzero check in `_sql1_querycomplete` then keep these defaults.
_mesalon[_i] = 0L;
_cusalon[_i] = (int) (1);
_imsalon[_i] = (int) (0);
_tosalon[_i] = 0L;
_lesalon[_i] = 0L;
_hosalon[_i] = "";
 }
};
// `_nmesmax` must be a numeric string, or `parseDouble` throws. Its value minus one is the highest
// table number queried.
_nummesas = (int)(Double.parseDouble(mostCurrent._main._nmesmax));
// A `_nmesmin` below 1 is replaced by "1" before it is bound as the lower bound.
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._nmesmin)<1) { 
mostCurrent._main._nmesmin = BA.NumberToString(1);
 };
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._nmesmax)>_nummesas) { 
 };
// Task 1: the tables of the current room with NrMesa from `_nmesmin` to `_nmesmax`−1, in number
// order. For example, `_nmesmax` "50" gives `NrMesa <= 49`. Only the lower bound is a bound
// parameter. The upper bound and the room number are concatenated into the SQL.
_executeremotequery("SELECT NrMesa,NrSalon,Cubiertos,Impresa,MesTop,MesLef,Importe,Camarero,Estado,Comensales,comoTicket,Cliente,Hora,Serie FROM "+mostCurrent._main._gsnt+"Me01 Where NrMesa >= ? and NrMesa <= "+BA.NumberToString(_nummesas-1)+" and  NrSalon = "+BA.NumberToString(mostCurrent._main._sala)+" Order by NrMesa",(int) (1),_queryargs(mostCurrent._main._nmesmin));
return "";
}
public static String  _menu_click() throws Exception{
// The sender is the clicked item's title, as passed by `B4AMenuItemsClickListener`. The titles
// must match those given to `AddMenuItem3` exactly, and an unknown title does nothing.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Sala anterior","Sala siguiente","Finalizar")) {
case 0: {
_anterior();
 break; }
case 1: {
_siguiente();
 break; }
case 2: {
// "Finalizar" behaves exactly like the Back key, finishing the activity.
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 break; }
default: {
 break; }
}
;
return "";
}
public static String  _mesaview_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _bt = null;
int _i = 0;
_bt = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
// Both the table image and its number label use the event name "MesaView" and carry the slot index
// as their tag, so a tap on either lands here.
_bt.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_i = (int) (BA.ObjectToNumber(_bt.getTag()));
mostCurrent._main._semesa = BA.NumberToString(_mesalon[_i]);
// Uses the same range as the task 1 query, `_nmesmin` to `_nmesmax`−1. A table outside it clears
// `_semesa` and sends no request.
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._semesa)<Double.parseDouble(mostCurrent._main._nmesmin) || mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._semesa)>Double.parseDouble(mostCurrent._main._nmesmax)-1) { 
mostCurrent._main._semesa = "";
 }else {
mostCurrent._main._mesa = mostCurrent._main._semesa;
_compmesa();
 };
return "";
}
public static String  _process_globals() throws Exception{
_refresca = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _refrescasala_tick() throws Exception{
_leemesas();
return "";
}
public static String  _sacasalon() throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _bkg = null;
int _i = 0;
anywheresoftware.b4a.objects.ImageViewWrapper _mesaview = null;
anywheresoftware.b4a.objects.LabelWrapper _mesatext = null;
long _mesleft = 0L;
long _mestop = 0L;
String _cub = "";
String _imagenmesa = "";
long _wimesa = 0L;
long _himesa = 0L;
int _v = 0;
_bkg = new anywheresoftware.b4a.objects.ImageViewWrapper();
// Removes all views before redrawing, from the last index down, so the remaining indexes stay
// valid while views are removed.
if (mostCurrent._panel1.getNumberOfViews()>0) { 
{
final int step6 = -1;
final int limit6 = (int) (0);
for (_i = (int) (mostCurrent._panel1.getNumberOfViews()-1) ;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
mostCurrent._panel1.GetView(_i).RemoveView();
 }
};
 };
if ((mostCurrent._main._suelo.trim()).equals("") == false) { 
// Floor image given as "directory|file"
_v = mostCurrent._main._suelo.indexOf("|");
if (_v!=-1) { 
mostCurrent._disue = mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._main._suelo,(int) (4),(int) (_v-3));
mostCurrent._fosue = mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._main._suelo,(int) (_v+2),(int) (mostCurrent._main._suelo.length()-(_v+1)));
 }else {
// A `_suelo` with no '|' falls back to `suelo.jpg` in assets, the same as a blank `_suelo`.
mostCurrent._disue = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
mostCurrent._fosue = "suelo.jpg";
 };
 }else {
mostCurrent._disue = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
mostCurrent._fosue = "suelo.jpg";
 };
_bkg.Initialize(mostCurrent.activityBA,"AdorView");
_bkg.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
mostCurrent._panel1.AddView((android.view.View)(_bkg.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
// The background is then stretched to the panel's own height and width.
_bkg.setHeight(mostCurrent._panel1.getHeight());
_bkg.setWidth(mostCurrent._panel1.getWidth());
_bkg.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._disue,mostCurrent._fosue).getObject()));
_wimesa = (long) (0);
_himesa = (long) (0);
{
final int step37 = 1;
final int limit37 = (int) (99);
for (_i = (int) (0) ;(step37 > 0 && _i <= limit37) || (step37 < 0 && _i >= limit37); _i = ((int)(0 + _i + step37)) ) {
// Drawing stops at the first empty slot, so only the contiguous slots loaded from the query are
// drawn.
if (_mesalon[_i]==0) { 
if (true) break;};
_mesaview = new anywheresoftware.b4a.objects.ImageViewWrapper();
_cub = "";
_imagenmesa = "";
// Picks the image number from the covers count. More than 7 gives the count clamped to 8–15. Up to
// 7 gives the count minus one, clamped to 0–6. Example: 3 covers give `_cub` "2", and 20 covers
// give "15".
if (_cusalon[_i]>7) { 
_cub = BA.NumberToString(_cusalon[_i]);
if (mostCurrent._s._val(mostCurrent.activityBA,_cub)<8) { 
_cub = BA.NumberToString(8);};
if (mostCurrent._s._val(mostCurrent.activityBA,_cub)>15) { 
_cub = BA.NumberToString(15);};
 }else {
_cub = BA.NumberToString(_cusalon[_i]-1);
if (mostCurrent._s._val(mostCurrent.activityBA,_cub)<0) { 
_cub = BA.NumberToString(0);};
if (mostCurrent._s._val(mostCurrent.activityBA,_cub)>6) { 
_cub = BA.NumberToString(6);};
 };
_mesaview.Initialize(mostCurrent.activityBA,"MesaView");
_mesaview.setTag((Object)(_i));
_mesaview.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// A Hora equal to either fixed string selects the `b`/`2` image set and the configured label
// colours. Any other Hora selects `bo`+`_cub`, or for small tables "2" + (29 + covers). Example: 3
// covers give "232.png".
if ((_hosalon[_i]).equals("12:00:59") || (_hosalon[_i]).equals("00:00:59")) { 
if (_cusalon[_i]>7) { 
_imagenmesa = "b"+_cub+".png";
 }else {
_imagenmesa = "2"+_cub+".png";
 };
 }else {
if (_cusalon[_i]>7) { 
_imagenmesa = "bo"+_cub+".png";
 }else {
_imagenmesa = "2"+BA.NumberToString((29+_cusalon[_i]))+".png";
 };
 };
_mesleft = _lesalon[_i];
_mestop = _tosalon[_i];
// Table size depends on the number of covers
switch (BA.switchObjectToInt(_cusalon[_i],(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8),(int) (9),(int) (10),(int) (11),(int) (12),(int) (13),(int) (14),(int) (15))) {
case 0: {
_wimesa = _v750;
_himesa = _v1500;
 break; }
case 1: {
_wimesa = _v1500;
_himesa = _v750;
 break; }
case 2:
case 3:
case 4:
case 5:
case 6: {
_wimesa = _v1500;
_himesa = _v1500;
 break; }
case 7:
case 8:
case 9:
case 10:
case 11:
case 12:
case 13:
case 14: {
_wimesa = _v900;
_himesa = _v900;
 break; }
default: {
 break; }
}
;
_mesaview.SetBackgroundImageNew((android.graphics.Bitmap)((anywheresoftware.b4a.keywords.Common.LoadBitmap(_diini,_imagenmesa)).getObject()));
_mesaview.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
mostCurrent._panel1.AddView((android.view.View)(_mesaview.getObject()),(int) (_mesleft),(int) (_mestop),(int) (_wimesa),(int) (_himesa));
_mesatext = new anywheresoftware.b4a.objects.LabelWrapper();
_mesatext.Initialize(mostCurrent.activityBA,"MesaView");
if ((_hosalon[_i]).equals("12:00:59") || (_hosalon[_i]).equals("00:00:59")) { 
_mesatext.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_mesatext.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
 }else {
// An Impresa value of 1 shows the number in yellow on red. Other values use the configured
// colours.
if (_imsalon[_i]==1) { 
_mesatext.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
_mesatext.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 }else {
_mesatext.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_mesatext.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
 };
 };
_mesatext.setTag((Object)(_i));
// The table number is shown with at least one integer digit, no decimals and grouping separators.
_mesatext.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_mesalon[_i],(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.True)));
_mesatext.setTextSize((float) ((mostCurrent._main._fzglo-4)*mostCurrent._main._textsizeratio));
_mesatext.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_mesatext.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// The number label is 42×28 dip and is placed at the same top-left corner as the table image.
mostCurrent._panel1.AddView((android.view.View)(_mesatext.getObject()),(int) (_mesleft),(int) (_mestop),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (28)));
 }
};
mostCurrent._panel1.BringToFront();
return "";
}
public static String  _siguiente() throws Exception{
int _orig = 0;
int _i = 0;
_orig = 0;
_i = 0;
_orig = mostCurrent._main._sala;
{
final int step3 = 1;
final int limit3 = (int) (99);
// Scans forward until the zero terminator, and the first code greater than the current room
// becomes the new room. With `_cosala` {1,3,5,0…} and `_sala` 3 it picks 5. With no greater code
// the room is unchanged and nothing reloads.
for (_i = (int) (0) ;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))) {
if (mostCurrent._main._cosala[_i]==0) { 
if (true) break;};
if (mostCurrent._main._cosala[_i]>mostCurrent._main._sala) { 
mostCurrent._main._sala = (int) (mostCurrent._main._cosala[_i]);
mostCurrent._activity.setTitle(anywheresoftware.b4a.keywords.Common.ObjectToCharSequence(mostCurrent._main._nosala[_i]));
mostCurrent._main._suelo = mostCurrent._main._susala[_i];
_anchosala = mostCurrent._main._wisala[_i];
_altosala = mostCurrent._main._hesala[_i];
if (true) break;
 };
 }
};
if (_orig!=mostCurrent._main._sala) { 
_leemesas();
 };
return "";
}
public static String  _slidemenu_click(Object _salaus) throws Exception{
int _i = 0;
mostCurrent._sm._hide();
// 100 is the exit entry
if ((_salaus).equals((Object)(100))) { 
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 }else {
// Reloads only when the chosen code differs from the current room. The title, floor image and size
// come from the `_cosala` entry with that code.
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(mostCurrent._main._sala))!=BA.ObjectToNumber(_salaus)) { 
mostCurrent._main._sala = (int) (BA.ObjectToNumber(_salaus));
{
final int step5 = 1;
final int limit5 = (int) (99);
for (_i = (int) (0) ;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5))) {
if (mostCurrent._main._cosala[_i]==0) { 
if (true) break;};
if (mostCurrent._main._cosala[_i]==mostCurrent._main._sala) { 
mostCurrent._activity.setTitle(anywheresoftware.b4a.keywords.Common.ObjectToCharSequence(mostCurrent._main._nosala[_i]));
mostCurrent._main._suelo = mostCurrent._main._susala[_i];
_anchosala = mostCurrent._main._wisala[_i];
_altosala = mostCurrent._main._hesala[_i];
if (true) break;
 };
 }
};
_leemesas();
 };
 };
return "";
}
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 }else {
// Only task 3, the UPDATE that takes a table, has a follow-up. It sets `_desdesala` and finishes
// this activity.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,3)) {
case 0: {
mostCurrent._main._desdesala = true;
mostCurrent._activity.Finish();
 break; }
}
;
 };
return "";
}
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor) throws Exception{
int _i = 0;
String _estado = "";
long _uli = 0L;
String _men = "";
int _res = 0;
String _instr = "";
_i = 0;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 }else {
// With no rows, only task 1 redraws. `_leemesas` already cleared the arrays, so just the floor is
// shown. Task 2 with no row does nothing.
if (_cursor.getRowCount()<1) { 
_cursor.Close();
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1)) {
case 0: {
_sacasalon();
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,1,2)) {
case 0: {
{
final int step6 = -1;
final int limit6 = (int) (0);
// Rows are read from last to first into the slot with the same index. Rows past index 99 are
// dropped, so at most 100 tables are kept.
for (_i = (int) (_cursor.getRowCount()-1) ;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
if (_i<=99) { 
_cursor.setPosition(_i);
_mesalon[_i] = (long) (_cursor.GetInt("NrMesa"));
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Cubiertos")))!=0) { 
_cusalon[_i] = _cursor.GetInt("Cubiertos");};
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Impresa")))!=0) { 
_imsalon[_i] = _cursor.GetInt("Impresa");};
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("MesTop")))!=0) { 
_tosalon[_i] = _cursor.GetInt("MesTop");};
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("MesLef")))!=0) { 
_lesalon[_i] = _cursor.GetInt("MesLef");};
_hosalon[_i] = _cursor.GetString("Hora");
if (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("comoTicket")))!=0) { 
_ctsalon[_i] = _cursor.GetInt("comoTicket");};
 };
 }
};
_cursor.Close();
// Scale stored table positions to the current screen size
if (mostCurrent._activity.getWidth()!=_anchosala || mostCurrent._activity.getHeight()!=_altosala) { 
if (_anchosala!=0 && _altosala!=0) { 
{
final int step27 = 1;
final int limit27 = (int) (99);
for (_i = (int) (0) ;(step27 > 0 && _i <= limit27) || (step27 < 0 && _i >= limit27); _i = ((int)(0 + _i + step27)) ) {
if (_mesalon[_i]!=0) { 
// Example: activity width 1280, `_anchosala` 800 and stored left 200 give 1280×200/800 = 320.
_lesalon[_i] = (long) (((double) (mostCurrent._activity.getWidth()*_lesalon[_i])/(double)_anchosala));
_tosalon[_i] = (long) (((double) (mostCurrent._activity.getHeight()*_tosalon[_i])/(double)_altosala));
 };
 }
};
 };
 };
_sacasalon();
 break; }
case 1: {
_cursor.setPosition((int) (0));
_estado = "";
if (_cursor.GetString("Estado")!= null) { 
_estado = _cursor.GetString("Estado");};
// With both `_tpv_reg` and `_tab_reg` zero, the table state is ignored, so no "already open" check
// happens.
if (mostCurrent._main._tpv_reg==0 && mostCurrent._main._tab_reg==0) { 
_estado = "";
 };
_uli = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("UltimaLinea"))));
// An `UltimaLinea` outside 0–999999 is replaced by this device's own `_deviin`. The table then
// counts as held by this device.
if (_uli<0 || _uli>999999) { 
_uli = (long) (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._deviin));};
_men = "";
if (_estado.equals("O") || _estado.equals("T") || _estado.equals("A")) { 
if (_uli!=mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._deviin)) { 
switch (BA.switchObjectToInt(_estado,"O","T")) {
case 0: {
_men = "La Mesa nr. "+mostCurrent._main._mesa+" esta abierta por "+"el RadioNota ";
 break; }
case 1: {
_men = "La Mesa nr. "+mostCurrent._main._mesa+" esta abierta por "+"la Tablet ";
 break; }
default: {
_men = "La Mesa nr. "+mostCurrent._main._mesa+" esta abierta por "+"el TPV ";
 break; }
}
;
// Appends the holding terminal's number when it is nonzero.
if (_uli!=0) { 
_men = _men+BA.NumberToString(_uli);};
 };
 }else 
if (_estado.equals("I")) { 
_men = "La mesa nr. "+mostCurrent._main._mesa+" se encuentra oculta y bloqueada. Perdone las molestias.";
 };
if ((_men).equals("") == false) { 
anywheresoftware.b4a.keywords.Common.Msgbox(anywheresoftware.b4a.keywords.Common.ObjectToCharSequence(_men),anywheresoftware.b4a.keywords.Common.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
// Only a cashier (`_cajero` nonzero) with `_xcjpermisoz` equal to 1 is asked whether to force the
// table open. Everyone else gets CANCEL and stops here.
if (mostCurrent._main._cajero!=0 && mostCurrent._main._xcjpermisoz==1) { 
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(anywheresoftware.b4a.keywords.Common.ObjectToCharSequence("SI ABRE LA MESA PUEDE PERDER LA COMANDA QUE ESTA REALIZANDO EL TERMINAL "+BA.NumberToString(_uli)+"\n\n"+"\u00bfDesea REALMENTE ABRIR la mesa "+mostCurrent._main._mesa+"?"),anywheresoftware.b4a.keywords.Common.ObjectToCharSequence("MUY IMPORTANTE"),"Abrir","","Cancelar",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
 }else {
_res = DialogResponse.CANCEL;
 };
// Table stays closed
if (_res!=DialogResponse.POSITIVE) { 
mostCurrent._main._mesa = "";
_cursor.Close();
 break; };
 };
// Resets the order fields to their defaults, so a null or missing value in the row does not leave
// data from the previous table.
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
mostCurrent._main._x_divpyc = (int) (0);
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
// The series is taken only when the table is not flagged `comoTicket`.
if (mostCurrent._main._cotick==0 && _cursor.GetString("Serie")!= null) { 
mostCurrent._main._serieme = _cursor.GetString("Serie");};
if (_cursor.GetString("Hora")!= null) { 
mostCurrent._main._horame = _cursor.GetString("Hora");}
else {
mostCurrent._main._horame = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
 };
mostCurrent._main._camarerome = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Camarero"))));
if (_cursor.GetString("FechaDia")!= null) { 
mostCurrent._main._fechadiame = _cursor.GetString("FechaDia");}
else {
mostCurrent._main._fechadiame = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
 };
mostCurrent._main._salame = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("NrSalon"))));
mostCurrent._main._suimportelista = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Importe")));
// A table with a nonzero amount keeps its stored client and waiter. An empty table is assigned to
// the current cashier instead.
if (mostCurrent._main._suimportelista!=0) { 
mostCurrent._main._codcliente = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Cliente"))));
mostCurrent._main._camarerome = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Camarero"))));
 }else {
mostCurrent._main._camarerome = mostCurrent._main._cajero;
 };
if (mostCurrent._main._qrc_reg!=0) { 
if (mostCurrent._main._qrac) { 
mostCurrent._main._numenlace = (long) (mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Enlace"))));
 };
 };
mostCurrent._main._etiqume = "";
if (_cursor.GetString("Etiqueta")!= null) { 
mostCurrent._main._etiqume = mostCurrent._s._trim(mostCurrent.activityBA,_cursor.GetString("Etiqueta"));};
_cursor.Close();
// Mark the table as open by this device
_instr = "Estado = 'A',UltimaLinea = ?,PendConfirmar = '.'";
// Task 3 marks the table as held (Estado 'A') with this device's `_deviin` as `UltimaLinea`. Its
// completion then finishes this activity.
_executeremotenonquery("UPDATE "+mostCurrent._main._gsnt+"Me01 SET "+_instr+" Where NrMesa = ?",(int) (3),_queryargs(mostCurrent._main._deviin,mostCurrent._main._mesa));
 break; }
}
;
 };
 };
return "";
}
public static String  _sql1_responseerror(String _error) throws Exception{
// A null error text shows no dialog.
if (_error!= null) { 
anywheresoftware.b4a.keywords.Common.Msgbox(anywheresoftware.b4a.keywords.Common.ObjectToCharSequence(_error),anywheresoftware.b4a.keywords.Common.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);};
return "";
}

	/**
	 * Raises `activity_resume` after onResume returns, but only if the instance it captured is
	 * still `mostCurrent`. The weak reference keeps the posted message from holding a finished
	 * activity.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;

		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}

		@Override
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get()) {
				return;
			}
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (salas) Resume **");
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
		}
	}

	/**
	 * Runs `activity_keypress` either directly or later from the handler. If the sub returns false
	 * for Back, the activity finishes itself as the default behaviour.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;

		@Override
		public void run() {
			runDirectly(kc);
		}

		public boolean runDirectly(int keyCode) {
			Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result counts as handled, the same as true.
			if (handled == null || handled) {
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}

	/**
	 * Raises `<eventName>_click` with the item title as the sender. It always reports the click as
	 * handled.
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

	/**
	 * Polls every 5 ms until the layout has a nonzero width, then runs `afterFirstLayout` once for
	 * the current instance. It stops quietly if already done or if no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout) {
				return;
			}
			if (mostCurrent == null) {
				return;
			}
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5L);
				return;
			}
			// Copies the measured size into the layout params, replacing whatever sizing mode they
			// had before the create event runs.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
}
