/*
 * Splits one table's order into a second account on an Android screen built with the B4A runtime.
 * The original table's lines live in main's shared parallel arrays (codpla, unipla and so on), and
 * the new account's lines live in this class's *des arrays. The user selects a row on either side
 * and moves one unit at a time with _btnmueve_click. Accepting asks for a destination table,
 * checks that it is free with an async query, writes its lines and header, then deletes and
 * rewrites the original table. Each async step records a code in main._taskidd, and the SQL1
 * completion handlers switch on that code to start the next step. Another path replaces all lines
 * with one line per diner at an equal share.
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

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Screen state is kept in statics and in fields of mostCurrent, so the static event handlers below
 * reach the views through mostCurrent and fail if it is null.
 */
public class division extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause, so it is null while the screen is
	 * paused.
	 */
	public static division mostCurrent;
	/**
	 * Stops WaitForLayout from running afterFirstLayout a second time for the same creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag, then cleared after the first create.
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
     * Holds a paused, unfinished instance so that the next onCreate can finish it and only one
     * copy of the screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
/**
 * Total of the original table as computed by _calculaori; in "A" tax mode the added tax is
 * included.
 */
public static double _sumtoto = 0.0;
/**
 * Total of the new account as computed by _calculades.
 */
public static double _sumtotd = 0.0;
/**
 * True once lines were moved to a new table or collapsed per diner; closing then rewrites the
 * original table through _cerrandoori instead of just finishing.
 */
public static boolean _hadivid = false;
/**
 * Index of the highlighted row in each list, or -1 when no row is highlighted.
 */
public static int _selectedrowo = 0;
public static int _selectedrowd = 0;
/**
 * Pixel height of one list row, derived in the fill methods from the screen height and
 * main._fzglo.
 */
public static int _alpan = 0;
/**
 * Parallel arrays of 201 slots that hold the new account's lines, one index per line; a code of 0
 * marks an empty slot, and the first empty slot ends the list.
 */
public static long[] _coddes = null;
public static long[] _comdes = null;
public static String[] _nomdes = null;
public static double[] _predes = null;
public static double[] _unides = null;
public static double[] _pesdes = null;
public static int[] _nivdes = null;
public static double[] _impdes = null;
public static int[] _tprdes = null;
public static long[] _cajdes = null;
public static long[] _grudes = null;
public static int[] _perdes = null;
public static String[] _tipdes = null;
/**
 * Row picked as the source of the next move: when _nurdeto is not -1 a unit leaves the original
 * row _nurdeto, otherwise it leaves destination row _nurdetd.
 */
public static int _nurdeto = 0;
public static int _nurdetd = 0;
/**
 * Slot touched by the last move on each side; _ordenaori and _ordenades start shifting from the
 * slot after it.
 */
public static int _posori = 0;
public static int _posdes = 0;
/**
 * True when a specific destination table was queried, false when _compmesa searched for any free
 * table; this picks the message shown when no row is found.
 */
public static boolean _mesasele = false;
/**
 * True when no line rows were inserted for a table; the header update then resets the table as
 * empty if its total is also zero.
 */
public static boolean _sinmovi = false;
/**
 * Set while every destination unit is moved back automatically; it keeps rows that drop to zero
 * units in place so the loop's indexes stay valid.
 */
public static boolean _automa = false;
/**
 * True while the number prompt asks for a diner count, false while it asks for a destination
 * table.
 */
public static boolean _entreco = false;
/**
 * Link number written to the new table's Enlace column; 0 means none has been taken from the table
 * or generated yet.
 */
public static long _numenlacenu = 0L;
/**
 * Lets the first _calculaori after creation run _sacarpagados once.
 */
public static boolean _privez = false;
public Common __c = null;
public ImageViewWrapper _imgfon = null;
public ScrollViewWrapper _scvormain = null;
public ScrollViewWrapper _scvdemain = null;
public LabelWrapper _lbltotalo = null;
public LabelWrapper _lbltotald = null;
public PanelWrapper _panelo0 = null;
public PanelWrapper _paneld0 = null;
public PanelWrapper _pnlbotones = null;
public ButtonWrapper _btnacepe = null;
public ButtonWrapper _btncanpe = null;
public ButtonWrapper _btncomen = null;
public ButtonWrapper _btnmueve = null;
public PanelWrapper _espera = null;
public PanelWrapper _pnlnume = null;
public LabelWrapper _lblnume = null;
public EditTextWrapper _txtnume = null;
public LabelWrapper _lblact = null;
public LabelWrapper _lblnue = null;
public IME _imenume = null;
/**
 * Row backgrounds: _ve marks a selected original row, _at a selected destination row, _tr an
 * unselected row, and _ne fills the prompt label.
 */
public GradientDrawable _at = null;
public GradientDrawable _tr = null;
public GradientDrawable _ne = null;
public GradientDrawable _ve = null;
public dateutils _dateutils = null;
public main _main = null;
public pedidos _pedidos = null;
public cobros _cobros = null;
public cobrocred _cobrocred = null;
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
public mgastos _mgastos = null;
public idio _idio = null;
public charts _charts = null;

@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // processBA is created once per process and reused by later instances of the screen.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.division");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (division).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(1024, 1024);
        mostCurrent = this;
        // The old activity reference is cleared until afterFirstLayout builds a new activityBA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // When startFromActivity returns false, wl is not posted from here.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width, then fixes its size and runs
	 * afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Fixes the layout params to the measured size so that the code measuring the activity
			// sees stable dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity-level BA, runs the globals and then activity_create and activity_resume,
	 * in that order, because the handlers read views that globals creates.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout was pending; a stale
        // instance does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.division");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart at 0 for each layout load.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.division", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals in main are set up before this screen's globals, because the handlers
        // read main's state.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (division) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished or replaced the screen, so the resume step is skipped
		// for an instance that is no longer current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (division) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Reflection is used because invalidateOptionsMenu is missing before API 11; a failure is
        // only logged.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects the items that AddMenuItem3 adds during activity_create; they are turned into real
	 * menu entries in onCreateOptionsMenu.
	 */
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
            // The home button is enabled only when a handler for its click exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Without collected items the menu is not shown.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Items flagged addToBar are asked to show in the action bar through
				        // reflection.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event is the item's event name in lower case plus "_click", so the "Menu" item
			// added in _activity_create raises menu_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}

		return true;
	}
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The item id the code treats as the action-bar home button is routed to
    // activity_actionbarhomeclick.
    if (item.getItemId() == 16908332) {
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
	 * Raises the B4A click event for a menu item and passes the item title as the sender, which
	 * _menu_click compares against "Finalizar".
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
		return division.class;
	}
    /**
     * Caches whether the key handlers exist, so that subExists runs once per instance; null means
     * not checked yet.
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
            // On API 18 and up the back key is handled on a later message-loop turn instead of
            // inside onKeyDown.
            if (keyCode == KeyCodes.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            }
            else {
                // Other keys reach activity_keypress directly; a true result consumes the key.
                if (new HandleKeyDelayed().runDirectly(keyCode))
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
			// A null result from activity_keyup counts as handled, like true.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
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
        // If the screen paused before afterFirstLayout ran, there is no activity state to save, so
        // nothing else runs.
        if (_activity == null)
            return;
		// Open message boxes are dismissed before the pause event is raised.
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (division) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // From here on the static handlers see no current activity until onResume sets it again.
        mostCurrent = null;
        // Only an instance paused without finishing is kept for the next onCreate to close.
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
        if (activityBA != null) { //null until afterFirstLayout has run
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Raises activity_resume after onResume returns, but only if the same instance is still
      * current when the message runs.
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
             BA.LogInfo("** Activity (division) Resume **");
             processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
     }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    final Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission; a grant result of 0 is passed as
     * granted.
     */
    @Override
	public void onRequestPermissionsResult(int requestCode,
		String[] permissions, int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
	}
    /**
     * Runs main's process-global setup through reflection; any failure is rethrown unchecked, so
     * creation stops.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Loads the "Divide" layout and sizes every view from percentages of the screen, builds the two
 * row lists, then fills the original list from main's arrays.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _xml = new XmlLayoutBuilder();
BitmapDrawable _bm = new BitmapDrawable();
int _vh = 0;
// The keyboard helper is initialised before the layout loads, because the prompt later shows and
// hides the keyboard through it.
mostCurrent._imenume.Initialize("ImeNume");
mostCurrent._activity.LoadLayout("Divide",mostCurrent.activityBA);
// Gradient colours come from main's colour components; _ve and _at differ only in their top
// colour.
mostCurrent._ve.Initialize(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,new int[]{Colors.RGB(main._cr1,main._cg1,main._cb1),Colors.RGB(main._dr1,main._dg1,main._db1)});
mostCurrent._at.Initialize(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,new int[]{Colors.ARGB(255,0,0,0),Colors.RGB(main._dr1,main._dg1,main._db1)});
//fully transparent background for unselected rows
mostCurrent._tr.Initialize(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,new int[]{0,0});
mostCurrent._ne.Initialize(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,new int[]{Colors.ARGB(255,main._nr1,main._ng1,main._nb1),Colors.RGB(main._dr1,main._dg1,main._db1)});
// The wait panel covers the whole screen and stays hidden until a save or a table check starts.
mostCurrent._espera.setWidth(mostCurrent._activity.getWidth());
mostCurrent._espera.setHeight(mostCurrent._activity.getHeight());
mostCurrent._espera.setLeft(0);
mostCurrent._espera.setTop(0);
mostCurrent._espera.setColor(Colors.ARGB(150,main._nr1,main._ng1,main._nb1));
mostCurrent._espera.setVisible(false);
// The number prompt is one third of the screen in both directions, placed 10% from the top and 33%
// from the left.
mostCurrent._pnlnume.setWidth((int) (mostCurrent._activity.getWidth()/3.0));
// The tag keeps the prompt's height from the layout before it is resized on the next line.
mostCurrent._pnlnume.setTag(mostCurrent._pnlnume.getHeight());
mostCurrent._pnlnume.setHeight((int) (mostCurrent._activity.getHeight()/3.0));
mostCurrent._pnlnume.setTop(Common.PerYToCurrent(10.0F,mostCurrent.activityBA));
mostCurrent._pnlnume.setLeft(Common.PerXToCurrent(33.0F,mostCurrent.activityBA));
mostCurrent._pnlnume.setColor(Colors.ARGB(225,main._nr1,main._ng1,main._nb1));
mostCurrent._lblnume.setWidth(mostCurrent._pnlnume.getWidth());
mostCurrent._lblnume.setLeft(0);
mostCurrent._lblnume.setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._lblnume.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._lblnume.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._lblnume.setBackground(mostCurrent._ne.getObject());
// Centres the text field vertically in the prompt, using the label's height as the offset base.
mostCurrent._txtnume.setTop((int) ((mostCurrent._pnlnume.getHeight()-mostCurrent._lblnume.getHeight())/2.0));
mostCurrent._txtnume.setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._txtnume.setLeft((int) ((mostCurrent._pnlnume.getWidth()-mostCurrent._txtnume.getWidth())/2.0));
mostCurrent._txtnume.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._imgfon.setLeft(0);
mostCurrent._imgfon.setTop(0);
mostCurrent._imgfon.setWidth(mostCurrent._activity.getWidth());
mostCurrent._imgfon.setHeight(mostCurrent._activity.getHeight());
mostCurrent._imgfon.SetBackgroundImageNew(Common.LoadBitmap(main._diini,main._foini).getObject());
// In the payment-confirmation mode the background image covers the lists and a progress dialog is
// shown while _sacarpagados runs; otherwise the title shows the table number.
if (main._escobrapyc) {
mostCurrent._imgfon.BringToFront();
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Conecta a PayCui"));
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Confirmando pagos desde PayCui..."));
 }else {
mostCurrent._imgfon.SendToBack();
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Division mesa nro.: "+main._mesa));
 }
_selectedrowo = -1;
_selectedrowd = -1;
// The button bar takes the bottom 10% of the screen across the full width.
mostCurrent._pnlbotones.setWidth(mostCurrent._activity.getWidth());
mostCurrent._pnlbotones.setLeft(0);
mostCurrent._pnlbotones.setHeight(Common.PerYToCurrent(10.0F,mostCurrent.activityBA));
mostCurrent._pnlbotones.setTop(mostCurrent._activity.getHeight()-mostCurrent._pnlbotones.getHeight());
mostCurrent._btnmueve.setHeight(mostCurrent._pnlbotones.getHeight()-Common.PerYToCurrent(2.0F,mostCurrent.activityBA));
mostCurrent._btnmueve.setTop(Common.PerYToCurrent(0.0F,mostCurrent.activityBA));
mostCurrent._btnmueve.setTypeface(main._mifuente.getObject());
mostCurrent._btnmueve.setTextSize((float) (main._fzglo*1.5*main._textsizeratio));
mostCurrent._btnmueve.setText(BA.ObjectToCharSequence(s._unicodetostring(mostCurrent.activityBA,61838)));
mostCurrent._btnmueve.setWidth(Common.PerXToCurrent(10.0F,mostCurrent.activityBA));
// The move button is 10% wide at 45%, which centres it in the gap between the two lists.
mostCurrent._btnmueve.setLeft(Common.PerXToCurrent(45.0F,mostCurrent.activityBA));
mostCurrent._btnacepe.setHeight(mostCurrent._pnlbotones.getHeight()-Common.PerYToCurrent(2.0F,mostCurrent.activityBA));
mostCurrent._btncanpe.setHeight(mostCurrent._pnlbotones.getHeight()-Common.PerYToCurrent(2.0F,mostCurrent.activityBA));
mostCurrent._btncomen.setHeight(mostCurrent._pnlbotones.getHeight()-Common.PerYToCurrent(2.0F,mostCurrent.activityBA));
mostCurrent._btnacepe.setTop(Common.PerYToCurrent(1.0F,mostCurrent.activityBA));
mostCurrent._btncanpe.setTop(Common.PerYToCurrent(1.0F,mostCurrent.activityBA));
mostCurrent._btncomen.setTop(Common.PerYToCurrent(1.0F,mostCurrent.activityBA));
mostCurrent._btnacepe.setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._btncanpe.setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._btncomen.setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._btnacepe.setWidth(Common.PerXToCurrent(16.0F,mostCurrent.activityBA));
mostCurrent._btncanpe.setWidth(Common.PerXToCurrent(16.0F,mostCurrent.activityBA));
mostCurrent._btncomen.setWidth(Common.PerXToCurrent(16.0F,mostCurrent.activityBA));
// With each button 16% wide and 1% gaps, accept starts at 24%, comment at 41% and cancel at 58%,
// ending at 74%.
mostCurrent._btnacepe.setLeft(Common.PerXToCurrent(24.0F,mostCurrent.activityBA));
mostCurrent._btncomen.setLeft(mostCurrent._btnacepe.getLeft()+mostCurrent._btnacepe.getWidth()+Common.PerXToCurrent(1.0F,mostCurrent.activityBA));
mostCurrent._btncanpe.setLeft(mostCurrent._btncomen.getLeft()+mostCurrent._btncomen.getWidth()+Common.PerXToCurrent(1.0F,mostCurrent.activityBA));
// The 500 is only the initial inner height; each fill method sets the real panel height.
mostCurrent._scvormain.Initialize(mostCurrent.activityBA,500);
mostCurrent._scvdemain.Initialize(mostCurrent.activityBA,500);
// The list height is the full height minus the totals label and the button bar, so the totals sit
// just under the lists.
_vh = Common.PerYToCurrent(100.0F,mostCurrent.activityBA)-(mostCurrent._lbltotalo.getHeight()+mostCurrent._pnlbotones.getHeight());
// The original list is 40% wide at 5%, and the destination list is 40% wide at 55%.
mostCurrent._activity.AddView(mostCurrent._scvormain.getObject(),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),Common.PerYToCurrent(0.0F,mostCurrent.activityBA),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_vh);
mostCurrent._activity.AddView(mostCurrent._scvdemain.getObject(),Common.PerXToCurrent(55.0F,mostCurrent.activityBA),Common.PerYToCurrent(0.0F,mostCurrent.activityBA),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_vh);
mostCurrent._scvormain.setColor(Colors.ARGB(55,main._br1,main._bg1,main._bb1));
mostCurrent._scvdemain.setColor(Colors.ARGB(55,main._cr1,main._cg1,main._cb1));
// The label and the total for each side sit directly under its list, the total to the right of its
// label.
mostCurrent._lblact.setTop(mostCurrent._scvormain.getTop()+mostCurrent._scvormain.getHeight());
mostCurrent._lblact.setLeft(Common.PerXToCurrent(5.0F,mostCurrent.activityBA));
mostCurrent._lblact.setWidth(Common.PerXToCurrent(20.0F,mostCurrent.activityBA));
mostCurrent._lblact.setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._lblact.setColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._lbltotalo.setTop(mostCurrent._scvormain.getTop()+mostCurrent._scvormain.getHeight());
mostCurrent._lbltotalo.setTextSize((float) ((main._fzglo+5)*main._textsizeratio));
mostCurrent._lbltotalo.setWidth(Common.PerXToCurrent(20.0F,mostCurrent.activityBA));
mostCurrent._lbltotalo.setLeft(mostCurrent._lblact.getWidth()+mostCurrent._lblact.getLeft());
mostCurrent._lbltotalo.setColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._lblnue.setTop(mostCurrent._scvdemain.getTop()+mostCurrent._scvdemain.getHeight());
mostCurrent._lblnue.setLeft(Common.PerXToCurrent(55.0F,mostCurrent.activityBA));
mostCurrent._lblnue.setWidth(Common.PerXToCurrent(20.0F,mostCurrent.activityBA));
mostCurrent._lblnue.setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._lblnue.setColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._lbltotald.setTop(mostCurrent._scvdemain.getTop()+mostCurrent._scvdemain.getHeight());
mostCurrent._lbltotald.setTextSize((float) ((main._fzglo+5)*main._textsizeratio));
mostCurrent._lbltotald.setWidth(Common.PerXToCurrent(20.0F,mostCurrent.activityBA));
mostCurrent._lbltotald.setLeft(mostCurrent._lblnue.getWidth()+mostCurrent._lblnue.getLeft());
mostCurrent._lbltotald.setColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._lbltotalo.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._lblact.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._lbltotald.setTextColor(Colors.ARGB(255,main._cr1,main._cg1,main._cb1));
mostCurrent._lblnue.setTextColor(Colors.ARGB(255,main._cr1,main._cg1,main._cb1));
mostCurrent._scvormain.BringToFront();
mostCurrent._scvdemain.BringToFront();
mostCurrent._scvormain.setVisible(true);
mostCurrent._scvdemain.setVisible(true);
mostCurrent._pnlbotones.setVisible(true);
// The "Finalizar" item uses a drawable from the app resources and appears in the action bar.
_bm.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_bm.getBitmap(),true);
// The destination arrays are cleared and _privez is raised before the first fill, so that fill's
// _calculaori can run _sacarpagados once.
_limpiardes();
_privez = true;
_filloriscrollview();
// Cleared after the first fill, so a screen with no moves yet closes without rewriting the table.
_hadivid = false;
return "";
}
/**
 * Handles back like the cancel button: with lines in the new account it asks to cancel; otherwise
 * it rewrites the table if it was divided, or finishes.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _yahay = false;
int _i = 0;
// The keyboard is hidden first, so a key pressed while the prompt is open leaves no keyboard
// behind.
mostCurrent._imenume.HideKeyboard(mostCurrent.activityBA);
if (_keycode==KeyCodes.KEYCODE_BACK) {
// Checks whether the new account holds any line; the scan stops at the first slot with a code.
for (_i = 0; _i <= 199; _i++) {
if (_coddes[_i]!=0) {
_yahay = true;
break;
 }
 }
if (_yahay) {
// Msgbox2 waits for an answer; only a positive answer cancels the division.
if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea cancelar la division de la comanda en curso?"),BA.ObjectToCharSequence(main._ximes[3]),main._ximes[4],"",main._ximes[5],(Bitmap)(Common.Null),mostCurrent.activityBA)==DialogResponse.POSITIVE) {
if (_hadivid) {
mostCurrent._lblnume.setVisible(false);
_automa = true;
// Each destination row is emptied one unit per call; with _automa set, rows reaching zero stay in
// place, so the while condition ends on them and i keeps pointing at the same line.
for (_i = 0; _i <= 199; _i++) {
while (_coddes[_i]!=0 && _unides[_i]>0) {
_nurdeto = -1;
_nurdetd = _i;
_btnmueve_click();
 }
 }
_automa = false;
_cerrandoori();
// Returning true tells HandleKeyDelayed that the key was handled, so it does not finish the screen
// itself.
return true;
 }
mostCurrent._activity.Finish();
 }
return true;
 }
// No lines are pending: a divided table is saved, and an untouched one just closes.
if (_hadivid) {
_cerrandoori();
return true;
 }
mostCurrent._activity.Finish();
// After Finish, a false result makes HandleKeyDelayed also call finish for the back key.
return false;
 }
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Collapses the whole original order into one "MENU" line of _can units at _imp each; for example
 * a total of 90 split among 3 diners gives 3 units at 30, an importe of 90.
 */
public static String  _actualizalineas(long _can,double _imp) throws Exception{
int _i = 0;
int _nv = 0;
long _cp = 0L;
// All 201 slots are cleared; the tax level and cashier of the last non-empty line are kept for the
// new line.
for (_i = 0; _i <= 200; _i++) {
if (main._codpla[_i]!=0) {
_nv = main._nivpla[_i];
_cp = main._cajpla[_i];
 }
main._codpla[_i] = 0L;
main._nompla[_i] = "";
main._prepla[_i] = 0.0;
main._unipla[_i] = 0.0;
main._imppla[_i] = 0.0;
main._pespla[_i] = 0.0;
main._compla[_i] = 0L;
main._nivpla[_i] = 0;
main._tprpla[_i] = 0;
main._cajpla[_i] = 0L;
main._grupla[_i] = 0L;
main._perpla[_i] = 0;
main._tippla[_i] = "";
 }
main._codpla[0] = 999991L;
main._nompla[0] = "MENU";
main._prepla[0] = _imp;
main._unipla[0] = _can;
// Importe is units times price, and weight is set equal to the units.
main._imppla[0] = _can*_imp;
main._pespla[0] = _can;
main._compla[0] = 0L;
main._nivpla[0] = _nv;
main._tprpla[0] = 0;
main._cajpla[0] = _cp;
main._grupla[0] = 991L;
main._perpla[0] = 1;
main._tippla[0] = "P";
// Marks the table as changed so closing writes it back.
_hadivid = true;
return "";
}
/**
 * Queues one INSERT per occupied original slot into main's batch and runs it with code 2; with no
 * lines it goes straight to the header update.
 */
public static String  _actualmesa() throws Exception{
String _cs = "";
int _nrc = 0;
int _i = 0;
List _args = null;
// Every slot is checked instead of stopping at the first empty one, and Linea numbers the inserted
// rows 1, 2, 3 in order.
for (_i = 0; _i <= 200; _i++) {
if (main._codpla[_i]!=0) {
DateTime.setDateFormat("dd/MM/yyyy");
_nrc = _nrc+1;
// Lines whose name does not contain main._c_peso get their weight set to their unit count before
// insert.
if (main._nompla[_i].indexOf(main._c_peso)==-1) {
main._pespla[_i] = main._unipla[_i];
 }
_cs = "INSERT INTO "+main._gsnt+"Ml01 ";
_cs = _cs+"(NrMesa,Articulo1,Linea,Grupo,Nombre,Cantidad,Precio,TipoIva,Fecha,";
_cs = _cs+"Articulo2,Importe,ImporteIva,TipoPrecio,Peso,Cajero,Persona,NuGrupo) VALUES ";
// The ? takes the line's name from _args, while the numbers are formatted with 2 decimals into the
// statement text.
_cs = _cs+"("+main._mesa+","+BA.NumberToString(main._codpla[_i])+","+BA.NumberToString(_nrc)+",0,?,";
_cs = _cs+Common.NumberFormat2(main._unipla[_i],1,2,2,false)+",";
_cs = _cs+Common.NumberFormat2(main._prepla[_i],1,2,2,false)+",";
_cs = _cs+BA.NumberToString(main._nivpla[_i])+",'"+DateTime.Date(DateTime.getNow())+"',"+BA.NumberToString(main._compla[_i])+",";
_cs = _cs+Common.NumberFormat2(main._imppla[_i],1,2,2,false)+",";
_cs = _cs+"0"+","+BA.NumberToString(main._tprpla[_i])+","+Common.NumberFormat2(main._pespla[_i],1,2,2,false)+","+BA.NumberToString(main._cajpla[_i])+",";
_cs = _cs+BA.NumberToString(1)+","+BA.NumberToString(main._grupla[_i])+")";
//the dish name is passed as a parameter
_args = new List();
_args.Initialize();
_args.Add(main._nompla[_i]);
main._sql1.AddNonQueryToBatch(_cs,_args);
 }
 }
// _cs stays empty only when no line was queued; the empty command then runs just the queued batch.
if (_cs.length()!=0) {
_executeremotenonquery("",2);
_sinmovi = false;
 }else {
// With nothing inserted, the header update runs at once, and _sinmovi tells it the table has no
// lines.
_sinmovi = true;
_actuammesa();
 }
return "";
}
/**
 * Same as _actualmesa but for the new account's lines and main._numesa; the batch runs with code
 * 5, or the header update starts directly when there are no lines.
 */
public static String  _actualnumesa() throws Exception{
String _cs = "";
int _i = 0;
int _nrc = 0;
List _args = null;
for (_i = 0; _i <= 200; _i++) {
if (_coddes[_i]!=0) {
DateTime.setDateFormat("dd/MM/yyyy");
_nrc = _nrc+1;
_cs = "INSERT INTO "+main._gsnt+"Ml01 ";
_cs = _cs+"(NrMesa,Articulo1,Linea,Grupo,Nombre,Cantidad,Precio,TipoIva,Fecha,";
_cs = _cs+"Articulo2,Importe,ImporteIva,TipoPrecio,Peso,Cajero,Persona,NuGrupo) VALUES ";
_cs = _cs+"("+main._numesa+","+BA.NumberToString(_coddes[_i])+","+BA.NumberToString(_nrc)+",0,?,";
_cs = _cs+Common.NumberFormat2(_unides[_i],1,2,2,false)+",";
_cs = _cs+Common.NumberFormat2(_predes[_i],1,2,2,false)+",";
_cs = _cs+BA.NumberToString(_nivdes[_i])+",'"+DateTime.Date(DateTime.getNow())+"',"+BA.NumberToString(_comdes[_i])+",";
_cs = _cs+Common.NumberFormat2(_impdes[_i],1,2,2,false)+",";
_cs = _cs+"0"+","+BA.NumberToString(_tprdes[_i])+","+Common.NumberFormat2(_pesdes[_i],1,2,2,false)+","+BA.NumberToString(_cajdes[_i])+",";
_cs = _cs+BA.NumberToString(1)+","+BA.NumberToString(_grudes[_i])+")";
//the dish name is passed as a parameter
_args = new List();
_args.Initialize();
_args.Add(_nomdes[_i]);
main._sql1.AddNonQueryToBatch(_cs,_args);
 }
 }
if (_cs.length()!=0) {
_executeremotenonquery("",5);
_sinmovi = false;
 }else {
_sinmovi = true;
_actuamnumesa();
 }
return "";
}
/**
 * Updates the original table's header row: if the total is zero and no lines were written it
 * resets every field to an empty table, otherwise it stamps date, time, total and staff.
 */
public static String  _actuammesa() throws Exception{
String _cs = "";
// Recomputes _sumtoto from the current lines before the header is built.
_calculaori();
// The reset writes Hora '12:00:59', one of the two Hora values _compmesa looks for when searching
// free tables.
if (_sumtoto==0 && _sinmovi) {
// Cliente is reset only when main._nrcliente is zero; otherwise the client stays on the table.
if (main._nrcliente==0) {
_cs = _cs+"FechaDia = '01/01/1980',";
_cs = _cs+"Hora = '12:00:59',";
_cs = _cs+"Cliente = 0,";
 }else {
_cs = _cs+"FechaDia = '01/01/1980',";
_cs = _cs+"Hora = '12:00:59',";
 }
_cs = _cs+"Comensales = 0,";
_cs = _cs+"Impresa = 0,";
_cs = _cs+"NrFactura = 0,";
_cs = _cs+"Idioma = 0,";
_cs = _cs+"Serie = '',";
_cs = _cs+"Camarero = 0,";
_cs = _cs+"TipoMesa = ' ',";
_cs = _cs+"Descuento = 0,";
_cs = _cs+"Training = 0,";
_cs = _cs+"Importe = 0,";
_cs = _cs+"Estado = ' ',";
_cs = _cs+"UltimaLinea = 0,";
_cs = _cs+"RegistroLinea = 0,";
_cs = _cs+"Separacion = 0,";
_cs = _cs+"nrReimp = 0,";
_cs = _cs+"Enlace = 0,";
_cs = _cs+"UltimoPedido = '.',";
_cs = _cs+"cBanco = 0,";
_cs = _cs+"PendConfirmar = '.'";
 }else {
// A table with lines is written with at least one diner.
if (main._comensales==0) {main._comensales = 1;}
DateTime.setDateFormat("dd/MM/yyyy");
_cs = _cs+"FechaDia = '"+DateTime.Date(DateTime.getNow())+"',";
DateTime.setTimeFormat("HH:mm:ss");
_cs = _cs+"Hora = '"+DateTime.Time(DateTime.getNow())+"',";
if (main._codcliente!=0) {_cs = _cs+"Cliente = "+BA.NumberToString(main._codcliente)+",";}
_cs = _cs+"Idioma = "+BA.NumberToString(main._idioma)+",";
_cs = _cs+"Importe = "+Common.NumberFormat2(_sumtoto,1,2,2,false)+",";
_cs = _cs+"Comensales = "+BA.NumberToString(main._comensales)+",";
_cs = _cs+"Impresa = 0,";
_cs = _cs+"PendConfirmar = '.',";
_cs = _cs+"Camarero = "+BA.NumberToString(main._cajero)+",";
_cs = _cs+"Estado = ' ',";
_cs = _cs+"UltimaLinea = 0,";
_cs = _cs+"RegistroLinea = "+main._deviin+",";
_cs = _cs+"UltimoPedido = '.',";
// In the payment-confirmation mode cBanco takes the first value of main._glopycclmesa, otherwise
// main._x_clvpyc.
if (main._escobrapyc) {
_cs = _cs+"cBanco = "+BA.NumberToString(main._glopycclmesa[0])+",";
 }else {
_cs = _cs+"cBanco = "+BA.NumberToString(main._x_clvpyc)+",";
 }
_cs = _cs+"Training = 1";
 }
// The collected assignments become one UPDATE keyed by the original table number and run with code
// 3, which finishes the screen when it succeeds.
_cs = "UPDATE "+main._gsnt+"Me01 SET "+_cs+" Where NrMesa = "+main._mesa;
_executeremotenonquery(_cs,3);
return "";
}
/**
 * Writes the new table's header like _actuammesa, with its own total and number, and may give the
 * table a link number; the update runs with code 6, whose completion continues in _aotradivi.
 */
public static String  _actuamnumesa() throws Exception{
String _cs = "";
long _ncn = 0L;
long _ns = 0L;
long _tt = 0L;
SecureRandom _rnd = null;
_calculades();
if (_sumtotd==0 && _sinmovi) {
if (main._nrcliente==0) {
_cs = _cs+"FechaDia = '01/01/1980',";
_cs = _cs+"Hora = '12:00:59',";
_cs = _cs+"Cliente = 0,";
 }else {
_cs = _cs+"FechaDia = '01/01/1980',";
_cs = _cs+"Hora = '12:00:59',";
 }
_cs = _cs+"Comensales = 0,";
_cs = _cs+"Impresa = 0,";
_cs = _cs+"NrFactura = 0,";
_cs = _cs+"Idioma = 0,";
_cs = _cs+"Serie = '',";
_cs = _cs+"Camarero = 0,";
_cs = _cs+"TipoMesa = ' ',";
_cs = _cs+"Descuento = 0,";
_cs = _cs+"Training = 0,";
_cs = _cs+"Importe = 0,";
_cs = _cs+"Estado = ' ',";
_cs = _cs+"UltimaLinea = 0,";
_cs = _cs+"RegistroLinea = 0,";
_cs = _cs+"Separacion = 0,";
_cs = _cs+"nrReimp = 0,";
_cs = _cs+"Enlace = 0,";
_cs = _cs+"UltimoPedido = '.',";
_cs = _cs+"cBanco = 0,";
_cs = _cs+"PendConfirmar = '.'";
 }else {
if (main._comensales==0) {main._comensales = 1;}
DateTime.setDateFormat("dd/MM/yyyy");
_cs = _cs+"FechaDia = '"+DateTime.Date(DateTime.getNow())+"',";
DateTime.setTimeFormat("HH:mm:ss");
_cs = _cs+"Hora = '"+DateTime.Time(DateTime.getNow())+"',";
if (main._codcliente!=0) {_cs = _cs+"Cliente = "+BA.NumberToString(main._codcliente)+",";}
_cs = _cs+"Idioma = "+BA.NumberToString(main._idioma)+",";
_cs = _cs+"Importe = "+Common.NumberFormat2(_sumtotd,1,2,2,false)+",";
_cs = _cs+"Comensales = "+BA.NumberToString(main._comensales)+",";
_cs = _cs+"Impresa = 0,";
_cs = _cs+"PendConfirmar = '.',";
_cs = _cs+"Camarero = "+BA.NumberToString(main._cajero)+",";
_cs = _cs+"Estado = ' ',";
_cs = _cs+"UltimaLinea = 0,";
_cs = _cs+"RegistroLinea = "+main._deviin+",";
_cs = _cs+"UltimoPedido = '.',";
// Unlike the original table, the payment-confirmation mode writes cBanco 0 and Training 0 here.
if (main._escobrapyc) {
_cs = _cs+"cBanco = 0,";
_cs = _cs+"Training = 0";
 }else {
_cs = _cs+"cBanco = "+BA.NumberToString(main._x_clvpyc)+",";
_cs = _cs+"Training = 1";
 }
if (_numenlacenu==0 && main._qrc_reg!=0 && main._qrac) {
//link number: random leading digit, table number and a random suffix
_rnd = new SecureRandom();
// Example: a leading draw of 2 gives 3,000,000,000; table "12" adds 12,000,000; a suffix of 4,567
// (from 999 up to 998,999) gives 3,012,004,567.
_ncn = (_rnd.nextInt(8)+1)*1000000000L;
_ns = (long) (Double.parseDouble(main._mesa)*1E06);
_tt = _rnd.nextInt(999999-999)+999;
_numenlacenu = _ncn+_ns;
_numenlacenu += _tt;
_cs = _cs+",Enlace = "+BA.NumberToString(_numenlacenu);
 }
 }
// The statement is keyed by main._numesa, the new table, which _sql1_querycomplete set from the
// row it found.
_cs = "UPDATE "+main._gsnt+"Me01 SET "+_cs+" Where NrMesa = "+main._numesa;
_executeremotenonquery(_cs,6);
return "";
}
/**
 * Runs after the new table is saved: it empties the destination list, marks the division, reports
 * or records the new table, and refreshes both lists.
 */
public static String  _aotradivi() throws Exception{
_limpiardes();
_hadivid = true;
mostCurrent._imenume.HideKeyboard(mostCurrent.activityBA);
// Outside the payment-confirmation mode the divided-table markers are cleared and the user is told
// the table number; in that mode the new table number is kept in main._mesadividida.
if (!main._escobrapyc) {
main._mesadividida = 0L;
main._cobromesadiv = false;
Common.Msgbox(BA.ObjectToCharSequence("Cuenta nueva enviada a la mesa numero "+main._numesa),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
 }else {
main._mesadividida = (long) Double.parseDouble(main._numesa);
 }
// The number is cleared after its last use, so the next division starts without a destination.
main._numesa = "";
_filldesscrollview();
_filloriscrollview();
mostCurrent._espera.setVisible(false);
mostCurrent._imgfon.SendToBack();
// In the payment-confirmation mode this continues at once with accept, and with an empty
// destination list that saves the original table.
if (main._escobrapyc) {
_btnacepe_click();
 }
return "";
}
/**
 * With an empty new account, accept saves a divided table or just closes; otherwise it opens the
 * prompt for the destination table number.
 */
public static String  _btnacepe_click() throws Exception{
boolean _yahay = false;
int _i = 0;
for (_i = 0; _i <= 199; _i++) {
if (_coddes[_i]!=0) {
_yahay = true;
break;
 }
 }
if (!_yahay) {
if (_hadivid) {
_cerrandoori();
 }else {
mostCurrent._activity.Finish();
 }
 }else {
// Switches _intronume to destination-table mode before the prompt appears.
_entreco = false;
mostCurrent._lblnume.setText(BA.ObjectToCharSequence("Mesa destino"));
mostCurrent._lblnume.setVisible(true);
mostCurrent._txtnume.setVisible(true);
// The overlay is raised under the prompt so that the lists cannot be touched while a number is
// typed.
mostCurrent._espera.BringToFront();
mostCurrent._espera.setVisible(true);
mostCurrent._txtnume.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtnume.RequestFocus();
mostCurrent._imenume.ShowKeyboard(mostCurrent._txtnume.getObject());
 }
return "";
}
/**
 * Works like back: it does nothing while the prompt is open, asks before dropping pending lines,
 * and rolls them back through automatic moves before saving.
 */
public static String  _btncanpe_click() throws Exception{
boolean _yahay = false;
int _i = 0;
// A visible prompt label means the number prompt is open, and then the button is ignored.
if (!mostCurrent._lblnume.getVisible()) {
for (_i = 0; _i <= 199; _i++) {
if (_coddes[_i]!=0) {
_yahay = true;
break;
 }
 }
if (_yahay) {
if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea cancelar la divisi\u00f3n de la comanda en curso?"),BA.ObjectToCharSequence(main._ximes[3]),main._ximes[4],"",main._ximes[5],(Bitmap)(Common.Null),mostCurrent.activityBA)==DialogResponse.POSITIVE) {
if (_hadivid) {
_automa = true;
for (_i = 0; _i <= 199; _i++) {
while (_coddes[_i]!=0 && _unides[_i]>0) {
_nurdeto = -1;
_nurdetd = _i;
_btnmueve_click();
 }
 }
_automa = false;
_cerrandoori();
return "";
 }
mostCurrent._activity.Finish();
 }
return "";
 }
if (_hadivid) {
_cerrandoori();
return "";
 }
mostCurrent._activity.Finish();
return "";
 }
return "";
}
/**
 * Opens the diner-count prompt only when the original total is not zero and no lines are waiting
 * in the new account.
 */
public static String  _btncomen_click() throws Exception{
boolean _yahay = false;
int _i = 0;
if (s._val(mostCurrent.activityBA,mostCurrent._lbltotalo.getText())==0) {
return "";
 }
for (_i = 0; _i <= 199; _i++) {
if (_coddes[_i]!=0) {
_yahay = true;
break;
 }
 }
if (!_yahay) {
_entreco = true;
mostCurrent._lblnume.setText(BA.ObjectToCharSequence("Nro. de comensales"));
mostCurrent._lblnume.setVisible(true);
mostCurrent._txtnume.setVisible(true);
mostCurrent._espera.BringToFront();
mostCurrent._espera.setVisible(true);
mostCurrent._txtnume.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtnume.RequestFocus();
mostCurrent._imenume.ShowKeyboard(mostCurrent._txtnume.getObject());
 }else {
// Splitting by diners and moving single items cannot be mixed; the pending move must be accepted
// or cancelled first.
Common.Msgbox(BA.ObjectToCharSequence("Para realizar una divisi\u00f3n de la cuenta entre comensales debe ACEPTAR o CANCELAR la divisi\u00f3n en curso por platos"),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
 }
return "";
}
//moves one unit of the selected line between the original table and the new account
public static String  _btnmueve_click() throws Exception{
// _sp and _sd are the unit changes for the original and the destination side: -1 and +1 when a
// unit leaves the original, +1 and -1 when it goes back.
int _i = 0;
int _k = 0;
double _sp = 0;
double _sd = 0;
long _c1 = 0L;
String _c2 = "";
double _c3 = 0;
long _c4 = 0L;
int _c5 = 0;
int _c6 = 0;
long _c7 = 0L;
long _c8 = 0L;
int _c9 = 0;
String _c10 = "";
boolean _nuevalinea = false;
// Moves are ignored while the number prompt is open.
if (!mostCurrent._lblnume.getVisible()) {
// Line fields are copied from the source row before either side changes, because a row may be
// cleared and shifted below.
if (_nurdeto!=-1) {
_sp = -1;
_sd = 1;
_c1 = main._codpla[_nurdeto];
_c2 = main._nompla[_nurdeto];
_c3 = main._prepla[_nurdeto];
_c4 = main._compla[_nurdeto];
_c5 = main._nivpla[_nurdeto];
_c6 = main._tprpla[_nurdeto];
_c7 = main._cajpla[_nurdeto];
_c8 = main._grupla[_nurdeto];
_c9 = main._perpla[_nurdeto];
_c10 = main._tippla[_nurdeto];
 }else {
_sp = 1;
_sd = -1;
_c1 = _coddes[_nurdetd];
_c2 = _nomdes[_nurdetd];
_c3 = _predes[_nurdetd];
_c4 = _comdes[_nurdetd];
_c5 = _nivdes[_nurdetd];
_c6 = _tprdes[_nurdetd];
_c7 = _cajdes[_nurdetd];
_c8 = _grudes[_nurdetd];
_c9 = _perdes[_nurdetd];
_c10 = _tipdes[_nurdetd];
 }
_nuevalinea = false;
// Original rows are matched by article code only, so a unit returning joins the first line with
// the same code even if other fields differ.
for (_i = 0; _i <= 200; _i++) {
if (main._codpla[_i]==_c1) {
main._unipla[_i] = _sp+main._unipla[_i];
main._pespla[_i] = main._unipla[_i];
main._imppla[_i] = s._val(mostCurrent.activityBA,BA.NumberToString(main._unipla[_i]*main._prepla[_i]));
_nuevalinea = false;
break;
 }
// Adding to a code not yet present fills the first empty slot with a new line.
if (main._codpla[_i]==0 && _sp>0) {
main._codpla[_i] = _c1;
main._nompla[_i] = _c2;
main._prepla[_i] = _c3;
main._unipla[_i] = _sp;
main._imppla[_i] = s._val(mostCurrent.activityBA,BA.NumberToString(main._unipla[_i]*main._prepla[_i]));
main._pespla[_i] = _sp;
main._compla[_i] = _c4;
main._nivpla[_i] = _c5;
main._tprpla[_i] = _c6;
main._cajpla[_i] = _c7;
main._grupla[_i] = _c8;
main._perpla[_i] = _c9;
main._tippla[_i] = _c10;
_nuevalinea = true;
break;
 }
// A removal that reaches the end of the list without a match leaves the original lines unchanged.
if (main._codpla[_i]==0 && _sp<0) {
_nuevalinea = false;
break;
 }
 }
// Remembers the touched slot so that _ordenaori knows where to start closing the gap.
_posori = _i;
// Outside automatic mode, a line at zero units is cleared and later lines shift up, and the
// selection is dropped because the row is gone.
if (!_automa) {
if (main._unipla[_i]==0) {
_quitalineaori(_i);
_nurdeto = -1;
_ordenaori();
 }
 }
// The list is rebuilt from the arrays, which also refreshes the original total.
_filloriscrollview();
// When the source row still exists, the list scrolls to it: a new line is at the end, so the list
// goes to the bottom; otherwise the view scrolls to row height times index.
if (_nurdeto!=-1) {
if (_nuevalinea) {
mostCurrent._scvormain.FullScroll(true);
 }else {
_selectedrowo = _i;
_getviewo(_selectedrowo).setBackground(mostCurrent._tr.getObject());
 }
mostCurrent._scvormain.setScrollPosition(_alpan*_i);
 }
_nuevalinea = false;
// The destination side is updated by the same code-match, append-or-stop rules, using _sd.
for (_k = 0; _k <= 200; _k++) {
if (_coddes[_k]==_c1) {
_unides[_k] = _unides[_k]+_sd;
_pesdes[_k] = _unides[_k];
_impdes[_k] = s._val(mostCurrent.activityBA,BA.NumberToString(_unides[_k]*_predes[_k]));
_nuevalinea = false;
break;
 }
if (_coddes[_k]==0 && _sd>0) {
_coddes[_k] = _c1;
_nomdes[_k] = _c2;
_predes[_k] = _c3;
_unides[_k] = _sd;
_impdes[_k] = s._val(mostCurrent.activityBA,BA.NumberToString(_unides[_k]*_predes[_k]));
_pesdes[_k] = _sd;
_comdes[_k] = _c4;
_nivdes[_k] = _c5;
_tprdes[_k] = _c6;
_cajdes[_k] = _c7;
_grudes[_k] = _c8;
_perdes[_k] = _c9;
_nuevalinea = true;
break;
 }
if (_coddes[_k]==0 && _sd<0) {
_nuevalinea = false;
break;
 }
 }
_posdes = _k;
// In automatic mode a destination row at zero stays in its slot, which ends the while loop in the
// cancel handlers without shifting later rows under them.
if (!_automa && _unides[_k]==0) {
_quitalineades(_k);
_nurdetd = -1;
_ordenades();
 }
_filldesscrollview();
if (_nurdetd!=-1) {
if (_nuevalinea) {
mostCurrent._scvdemain.FullScroll(true);
 }else {
_selectedrowd = _k;
_getviewd(_selectedrowd).setBackground(mostCurrent._tr.getObject());
 }
mostCurrent._scvdemain.setScrollPosition(_alpan*_k);
 }
// The button is disabled after every move; a new row click enables it again.
mostCurrent._btnmueve.setEnabled(false);
 }
return "";
}
/**
 * Adds up the importes of the new account, skipping empty slots, zero amounts and code 999990, and
 * shows the total in _lbltotald.
 */
public static String  _calculades() throws Exception{
int _i = 0;
int _iva = 0;
double _base0 = 0;
double _base1 = 0;
double _base2 = 0;
double _base3 = 0;
double _base4 = 0;
double _quota = 0;
_sumtotd = 0;
String _ivfa = main._ivfa;
for (_i = 0; _i <= 200; _i++) {
if (_coddes[_i]!=0 && _impdes[_i]!=0 && _coddes[_i]!=999990) {
_sumtotd = _sumtotd+_impdes[_i];
// Tax levels 1 to 3 take main._iiva1 to main._iiva3, and any other nonzero level takes
// main._iiva4; level 0 lines carry no tax.
switch (BA.switchObjectToInt(_nivdes[_i],0,1,2,3)) {
case 0: {
_base0 = _base0+_impdes[_i];
 break; }
case 1: {
_base1 = _base1+_impdes[_i];
_iva = (int) (main._iiva1);
 break; }
case 2: {
_base2 = _base2+_impdes[_i];
_iva = (int) (main._iiva2);
 break; }
case 3: {
_base3 = _base3+_impdes[_i];
_iva = (int) (main._iiva3);
 break; }
default: {
_base4 = _base4+_impdes[_i];
_iva = (int) (main._iiva4);
 break; }
}
_quota = 0;
if (_nivdes[_i]>0) {
// In "A" mode tax is added on top: an importe of 110 at 10 gives 11, so the line counts as 121.
if ((_ivfa).equals("A")) {
_quota = _impdes[_i]*_iva/(double)100;
 }else {
if (_iva!=0) {
_quota = _impdes[_i]/(double)(1+_iva/(double)100);
 }
_quota = _impdes[_i]-_quota;
 }
 }
if ((_ivfa).equals("A")) {
_sumtotd = _quota+_sumtotd;}
 }
 }
// The label text is read back by _btncomen and _intronume as the amount to share.
mostCurrent._lbltotald.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_sumtotd,1,2,2,true)));
return "";
}
/**
 * Same totals rule as _calculades, applied to main's original lines and shown in _lbltotalo.
 */
public static String  _calculaori() throws Exception{
int _i = 0;
int _iva = 0;
double _base0 = 0;
double _base1 = 0;
double _base2 = 0;
double _base3 = 0;
double _base4 = 0;
double _quota = 0;
_sumtoto = 0;
String _ivfa = main._ivfa;
for (_i = 0; _i <= 200; _i++) {
if (main._codpla[_i]!=0 && main._imppla[_i]!=0 && main._codpla[_i]!=999990) {
_sumtoto = _sumtoto+main._imppla[_i];
switch (BA.switchObjectToInt(main._nivpla[_i],0,1,2,3)) {
case 0: {
_base0 = _base0+main._imppla[_i];
 break; }
case 1: {
_base1 = _base1+main._imppla[_i];
_iva = (int) (main._iiva1);
 break; }
case 2: {
_base2 = _base2+main._imppla[_i];
_iva = (int) (main._iiva2);
 break; }
case 3: {
_base3 = _base3+main._imppla[_i];
_iva = (int) (main._iiva3);
 break; }
default: {
_base4 = _base4+main._imppla[_i];
_iva = (int) (main._iiva4);
 break; }
}
_quota = 0;
if (main._nivpla[_i]>0) {
if ((_ivfa).equals("A")) {
_quota = main._imppla[_i]*_iva/(double)100;
 }else {
if (_iva!=0) {
_quota = main._imppla[_i]/(double)(1+_iva/(double)100);
 }
_quota = main._imppla[_i]-_quota;
 }
 }
if ((_ivfa).equals("A")) {
_sumtoto = _quota+_sumtoto;}
 }
 }
mostCurrent._lbltotalo.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_sumtoto,1,2,2,true)));
// In the payment-confirmation mode the first total after creation moves the paid items; _privez is
// cleared first so the refills triggered by those moves do not come back here.
if (main._escobrapyc && _privez) {
_privez = false;
_hadivid = false;
_sacarpagados();
 }else {
_privez = false;
 }
return "";
}
/**
 * Starts saving the original table: the prompt is hidden, the wait overlay covers the screen, and
 * the chain begins by deleting the table's stored lines.
 */
public static String  _cerrandoori() throws Exception{
mostCurrent._lblnume.setVisible(false);
mostCurrent._txtnume.setVisible(false);
mostCurrent._imgfon.BringToFront();
mostCurrent._espera.BringToFront();
mostCurrent._espera.setVisible(true);
_grabamesa();
return "";
}
/**
 * Removes every row view from a list; it walks from the last child down, so removals do not shift
 * the indexes still to visit.
 */
public static String  _clearscrollview(ScrollViewWrapper _sv) throws Exception{
int _i = 0;
for (_i = _sv.getPanel().getNumberOfViews()-1; _i >= 0; _i--) {
_sv.getPanel().GetView(_i).RemoveView();
 }
return "";
}
/**
 * Checks the destination table: a specific number that differs from the original is looked up by
 * itself; otherwise it searches the tables above main._nmesmax minus 21 for a free one.
 */
public static String  _compmesa() throws Exception{
String _cs = "";
if (s._val(mostCurrent.activityBA,main._numesa)!=0 && s._val(mostCurrent.activityBA,main._numesa)!=s._val(mostCurrent.activityBA,main._mesa)) {
_cs = "SELECT NrMesa,Hora,Estado,UltimaLinea,RegistroLinea,Enlace FROM "+main._gsnt+"Me01 Where NrMesa = "+main._numesa;
_mesasele = true;
 }else {
// For example, with main._nmesmax "500" the search covers NrMesa 480 and up.
_cs = "SELECT NrMesa,Hora,Estado,UltimaLinea,RegistroLinea,Enlace FROM "+main._gsnt+"Me01 Where NrMesa > "+BA.NumberToString(Double.parseDouble(main._nmesmax)-21.0);
_mesasele = false;
 }
// Only tables whose Hora holds one of the two free-table values are returned, lowest number first,
// with query code 4.
_executeremotequery(_cs+" and (Hora = '12:00:59' or Hora = '00:00:59') order by NrMesa",4);
return "";
}
/**
 * Selects a destination row: it clears both highlights, marks this row with _at, and points the
 * next move from the new account back to the original.
 */
public static String  _destinoview_click() throws Exception{
ConcreteViewWrapper _sender = new ConcreteViewWrapper();
int _ul = 0;
if (!mostCurrent._lblnume.getVisible()) {
_sender.setObject((View)(Common.Sender(mostCurrent.activityBA)));
// Every view in a row carries the row index as its tag, so a click on any label resolves to the
// row.
_ul = (int)(BA.ObjectToNumber(_sender.getTag()));
// Old highlights are cleared only when the stored index is still within the rebuilt list.
if (_selectedrowo>-1 && _selectedrowo<mostCurrent._panelo0.getNumberOfViews()) {
_getviewo(_selectedrowo).setBackground(mostCurrent._tr.getObject());
 }
if (_selectedrowd>-1 && _selectedrowd<mostCurrent._paneld0.getNumberOfViews()) {
_getviewd(_selectedrowd).setBackground(mostCurrent._tr.getObject());
 }
_selectedrowd = _ul;
_getviewd(_ul).setBackground(mostCurrent._at.getObject());
_nurdeto = -1;
_nurdetd = _ul;
mostCurrent._btnmueve.setText(BA.ObjectToCharSequence(s._unicodetostring(mostCurrent.activityBA,61840)));
mostCurrent._btnmueve.setEnabled(true);
mostCurrent._scvdemain.RequestFocus();
 }
return "";
}
/**
 * Same selection as a click, then moves one unit at once.
 */
public static String  _destinoview_longclick() throws Exception{
ConcreteViewWrapper _sender = new ConcreteViewWrapper();
int _ul = 0;
if (!mostCurrent._lblnume.getVisible()) {
_sender.setObject((View)(Common.Sender(mostCurrent.activityBA)));
_ul = (int)(BA.ObjectToNumber(_sender.getTag()));
if (_selectedrowo>-1 && _selectedrowo<mostCurrent._panelo0.getNumberOfViews()) {
_getviewo(_selectedrowo).setBackground(mostCurrent._tr.getObject());
 }
if (_selectedrowd>-1 && _selectedrowd<mostCurrent._paneld0.getNumberOfViews()) {
_getviewd(_selectedrowd).setBackground(mostCurrent._tr.getObject());
 }
_selectedrowd = _ul;
_getviewd(_ul).setBackground(mostCurrent._at.getObject());
_nurdeto = -1;
_nurdetd = _ul;
mostCurrent._btnmueve.setText(BA.ObjectToCharSequence(s._unicodetostring(mostCurrent.activityBA,61840)));
mostCurrent._btnmueve.setEnabled(true);
_automa = false;
_btnmueve_click();
 }
return "";
}
/**
 * Stores the task code in main._taskidd for _sql1_nonquerycomplete and runs everything queued in
 * main's batch; a non-empty command is queued first with no arguments.
 */
public static String  _executeremotenonquery(String _comando,int _code) throws Exception{
main._taskidd = _code;
if (_comando.length()!=0) {
main._sql1.AddNonQueryToBatch(_comando,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
 }
// Completion arrives in the SQL1 events; since main._taskidd holds a single code, one request is
// in flight at a time.
main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Runs one async query with no arguments; the result comes to _sql1_querycomplete under the stored
 * code.
 */
public static String  _executeremotequery(String _comando,int _code) throws Exception{
main._taskidd = _code;
main._sql1.ExecQueryAsync(processBA,"SQL1",_comando,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
return "";
}
/**
 * Rebuilds the destination list from the *des arrays, one row panel per line up to the first empty
 * slot, then updates the total.
 */
public static String  _filldesscrollview() throws Exception{
int _i = 0;
PanelWrapper _pn = null;
int _polilinea = 0;
LabelWrapper _ln1 = null;
LabelWrapper _ln2 = null;
LabelWrapper _ln3 = null;
LabelWrapper _ln4 = null;
_clearscrollview(mostCurrent._scvdemain);
mostCurrent._paneld0 = mostCurrent._scvdemain.getPanel();
mostCurrent._paneld0.setColor(Colors.Transparent);
// Example: a height of 800 px with main._fzglo 16 gives rows of 800 / 20 = 40 px.
_alpan = (int) (mostCurrent._activity.getHeight()/(double)(main._fzglo+4));
for (_i = 0; _i <= 200 && _coddes[_i]!=0; _i++) {
_pn = new PanelWrapper();
_pn.Initialize(mostCurrent.activityBA,"DestinoView");
// Panel and labels share the row index as their tag and the "DestinoView" events, so a tap
// anywhere on a row selects it.
_pn.setTag(_i);
_pn.setColor(Colors.Transparent);
mostCurrent._paneld0.AddView(_pn.getObject(),0,_polilinea,mostCurrent._scvdemain.getWidth(),_alpan);
_ln1 = new LabelWrapper();
_ln2 = new LabelWrapper();
_ln3 = new LabelWrapper();
_ln4 = new LabelWrapper();
// The units label is shown only when the line has units, and it is formatted without decimals.
if (_unides[_i]!=0) {
_ln1.Initialize(mostCurrent.activityBA,"DestinoView");
_ln1.setColor(Colors.Transparent);
_ln1.setTextColor(Colors.ARGB(255,main._cr1,main._cg1,main._cb1));
_ln1.setTag(_i);
_ln1.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_unides[_i],1,0,0,true)));
_ln1.setTextSize(pedidos._fonzi);
_ln1.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_ln1.setGravity(Gravity.RIGHT);
_pn.AddView(_ln1.getObject(),0,0,Common.PerXToCurrent(4.0F,mostCurrent.activityBA),_alpan);
 }
_ln2.Initialize(mostCurrent.activityBA,"DestinoView");
_ln2.setTextColor(Colors.ARGB(255,main._cr1,main._cg1,main._cb1));
_ln2.setTag(_i);
_ln2.setText(BA.ObjectToCharSequence(_nomdes[_i].trim()));
_ln2.setTextSize(pedidos._fonzi);
_ln2.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_ln2.setGravity(Gravity.LEFT);
_pn.AddView(_ln2.getObject(),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(27.0F,mostCurrent.activityBA),_alpan);
// The unit price appears only for lines with more than one unit and a nonzero price.
if (_unides[_i]>1 && _predes[_i]!=0) {
_ln3.Initialize(mostCurrent.activityBA,"DestinoView");
_ln3.setTextColor(Colors.ARGB(255,main._cr1,main._cg1,main._cb1));
_ln3.setTag(_i);
_ln3.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_predes[_i],1,2,2,true)));
_ln3.setTextSize(pedidos._fonzi);
_ln3.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_ln3.setGravity(Gravity.RIGHT);
_pn.AddView(_ln3.getObject(),Common.PerXToCurrent(25.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(7.0F,mostCurrent.activityBA),_alpan);
 }
if (_impdes[_i]!=0) {
_ln4.Initialize(mostCurrent.activityBA,"DestinoView");
_ln4.setTextColor(Colors.ARGB(255,main._cr1,main._cg1,main._cb1));
_ln4.setTag(_i);
_ln4.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_impdes[_i],1,2,2,true)));
_ln4.setTextSize(pedidos._fonzi);
_ln4.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_ln4.setGravity(Gravity.RIGHT);
_pn.AddView(_ln4.getObject(),Common.PerXToCurrent(32.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(7.0F,mostCurrent.activityBA),_alpan);
 }
// Rows are stacked with a 1 dip gap, so each row's top is index times (row height plus 1 dip).
_polilinea = _polilinea+_alpan+Common.DipToCurrent(1);
 }
// The inner panel gets one extra row of height below the last line.
mostCurrent._paneld0.setHeight(_polilinea+_alpan);
mostCurrent._imgfon.setVisible(true);
_calculades();
return "";
}
/**
 * Rebuilds the original list from main's arrays in the same way as _filldesscrollview, with
 * "OrigenView" events and units shown with main._decuni decimals, then updates the original total.
 */
public static String  _filloriscrollview() throws Exception{
int _i = 0;
PanelWrapper _pn = null;
int _polilinea = 0;
LabelWrapper _ln1 = null;
LabelWrapper _ln2 = null;
LabelWrapper _ln3 = null;
LabelWrapper _ln4 = null;
_clearscrollview(mostCurrent._scvormain);
mostCurrent._panelo0 = mostCurrent._scvormain.getPanel();
mostCurrent._panelo0.setColor(Colors.Transparent);
_alpan = (int) (mostCurrent._activity.getHeight()/(double)(main._fzglo+4));
for (_i = 0; _i <= 200; _i++) {
if (main._codpla[_i]==0) {
break;}
_pn = new PanelWrapper();
_pn.Initialize(mostCurrent.activityBA,"OrigenView");
_pn.setTag(_i);
_pn.setColor(Colors.Transparent);
mostCurrent._panelo0.AddView(_pn.getObject(),0,_polilinea,mostCurrent._scvormain.getWidth(),_alpan);
_ln1 = new LabelWrapper();
_ln2 = new LabelWrapper();
_ln3 = new LabelWrapper();
_ln4 = new LabelWrapper();
if (main._unipla[_i]!=0) {
_ln1.Initialize(mostCurrent.activityBA,"OrigenView");
_ln1.setColor(Colors.Transparent);
_ln1.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_ln1.setTag(_i);
_ln1.setText(BA.ObjectToCharSequence(Common.NumberFormat2(main._unipla[_i],1,main._decuni,main._decuni,true)));
_ln1.setTextSize(pedidos._fonzi);
_ln1.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_ln1.setGravity(Gravity.RIGHT);
_pn.AddView(_ln1.getObject(),0,0,Common.PerXToCurrent(4.0F,mostCurrent.activityBA),_alpan);
 }
_ln2.Initialize(mostCurrent.activityBA,"OrigenView");
_ln2.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_ln2.setTag(_i);
_ln2.setText(BA.ObjectToCharSequence(main._nompla[_i].trim()));
_ln2.setTextSize(pedidos._fonzi);
_ln2.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_ln2.setGravity(Gravity.LEFT);
_pn.AddView(_ln2.getObject(),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(27.0F,mostCurrent.activityBA),_alpan);
if (main._unipla[_i]>1 && main._prepla[_i]!=0) {
_ln3.Initialize(mostCurrent.activityBA,"OrigenView");
_ln3.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_ln3.setTag(_i);
_ln3.setText(BA.ObjectToCharSequence(Common.NumberFormat2(main._prepla[_i],1,2,2,true)));
_ln3.setTextSize(pedidos._fonzi);
_ln3.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_ln3.setGravity(Gravity.RIGHT);
_pn.AddView(_ln3.getObject(),Common.PerXToCurrent(25.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(7.0F,mostCurrent.activityBA),_alpan);
 }
if (main._imppla[_i]!=0) {
_ln4.Initialize(mostCurrent.activityBA,"OrigenView");
_ln4.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_ln4.setTag(_i);
_ln4.setText(BA.ObjectToCharSequence(Common.NumberFormat2(main._imppla[_i],1,2,2,true)));
_ln4.setTextSize(pedidos._fonzi);
_ln4.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_ln4.setGravity(Gravity.RIGHT);
_pn.AddView(_ln4.getObject(),Common.PerXToCurrent(32.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(7.0F,mostCurrent.activityBA),_alpan);
 }
_polilinea = _polilinea+_alpan+Common.DipToCurrent(1);
 }
mostCurrent._panelo0.setHeight(_polilinea+_alpan);
mostCurrent._imgfon.setVisible(true);
_calculaori();
return "";
}
/**
 * Row panels are added in index order, so a line's index is also its child index in the list
 * panel.
 */
public static PanelWrapper  _getviewd(int _index) throws Exception{
PanelWrapper _ppp = new PanelWrapper();
_ppp.setObject((ViewGroup)(mostCurrent._paneld0.GetView(_index).getObject()));
return _ppp;
}
public static PanelWrapper  _getviewo(int _index) throws Exception{
PanelWrapper _ppp = new PanelWrapper();
_ppp.setObject((ViewGroup)(mostCurrent._panelo0.GetView(_index).getObject()));
return _ppp;
}
/**
 * Creates this screen's view wrappers and resets all state; the destination arrays get 201 slots,
 * with names and types set to empty strings instead of null.
 */
public static String  _globals() throws Exception{
mostCurrent._imgfon = new ImageViewWrapper();
mostCurrent._scvormain = new ScrollViewWrapper();
mostCurrent._scvdemain = new ScrollViewWrapper();
_sumtoto = 0;
_sumtotd = 0;
_hadivid = false;
mostCurrent._lbltotalo = new LabelWrapper();
mostCurrent._lbltotald = new LabelWrapper();
mostCurrent._panelo0 = new PanelWrapper();
mostCurrent._paneld0 = new PanelWrapper();
_selectedrowo = 0;
_selectedrowd = 0;
mostCurrent._pnlbotones = new PanelWrapper();
mostCurrent._btnacepe = new ButtonWrapper();
mostCurrent._btncanpe = new ButtonWrapper();
mostCurrent._btncomen = new ButtonWrapper();
mostCurrent._btnmueve = new ButtonWrapper();
_alpan = 0;
mostCurrent._espera = new PanelWrapper();
mostCurrent._pnlnume = new PanelWrapper();
mostCurrent._lblnume = new LabelWrapper();
mostCurrent._txtnume = new EditTextWrapper();
_coddes = new long[201];
_comdes = new long[201];
_nomdes = new String[201];
Arrays.fill(_nomdes, "");
_predes = new double[201];
_unides = new double[201];
_pesdes = new double[201];
_nivdes = new int[201];
_impdes = new double[201];
_tprdes = new int[201];
_cajdes = new long[201];
_grudes = new long[201];
_perdes = new int[201];
_tipdes = new String[201];
Arrays.fill(_tipdes, "");
_nurdeto = 0;
_nurdetd = 0;
_posori = 0;
_posdes = 0;
mostCurrent._lblact = new LabelWrapper();
mostCurrent._lblnue = new LabelWrapper();
_mesasele = false;
_sinmovi = false;
mostCurrent._imenume = new IME();
mostCurrent._at = new GradientDrawable();
mostCurrent._tr = new GradientDrawable();
mostCurrent._ne = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
_automa = false;
_entreco = false;
_numenlacenu = 0L;
_privez = false;
return "";
}
/**
 * First step of saving the original table: deletes its stored lines with code 1, and the
 * completion then inserts the current lines.
 */
public static String  _grabamesa() throws Exception{
String _cs = "";
_cs = "DELETE From "+main._gsnt+"Ml01 ";
_cs = _cs+"Where NrMesa = "+main._mesa;
_executeremotenonquery(_cs,1);
return "";
}
/**
 * Handles the number typed in the prompt, either as a diner count or as a destination table
 * number, depending on _entreco and the payment-confirmation mode.
 */
public static String  _intronume() throws Exception{
double _p = 0;
long _can = 0L;
String _tx = "";
int _resp = 0;
mostCurrent._imenume.HideKeyboard(mostCurrent.activityBA);
// Diner-count mode accepts values above 1 and below 10000; the share is the original total divided
// by that count, for example 100 / 4 = 25.
if (_entreco && !main._escobrapyc) {
if (s._val(mostCurrent.activityBA,mostCurrent._txtnume.getText())>1 && s._val(mostCurrent.activityBA,mostCurrent._txtnume.getText())<10000) {
_can = (long) s._val(mostCurrent.activityBA,mostCurrent._txtnume.getText());
_p = s._val(mostCurrent.activityBA,mostCurrent._lbltotalo.getText())/_can;
if (Common.Msgbox2(BA.ObjectToCharSequence("En importe por comensal ser\u00e1 de "+Common.NumberFormat2(_p,0,2,2,false)+"\n\n\u00bfDesea actualizar la mesa?"),BA.ObjectToCharSequence(main._ximes[3]),main._ximes[4],"",main._ximes[5],(Bitmap)(Common.Null),mostCurrent.activityBA)==DialogResponse.POSITIVE) {
// A confirmed split collapses the lines through _actualizalineas and refreshes the list; saving
// waits until the screen is closed.
_actualizalineas(_can,_p);
mostCurrent._lblnume.setVisible(false);
mostCurrent._txtnume.setVisible(false);
mostCurrent._imgfon.BringToFront();
mostCurrent._espera.BringToFront();
mostCurrent._espera.setVisible(false);
_filloriscrollview();
mostCurrent._imgfon.SendToBack();
return "";
 }
mostCurrent._lblnume.setVisible(false);
mostCurrent._txtnume.setVisible(false);
mostCurrent._espera.BringToFront();
mostCurrent._espera.setVisible(false);
mostCurrent._imgfon.SendToBack();
return "";
 }
mostCurrent._lblnume.setVisible(false);
mostCurrent._txtnume.setVisible(false);
mostCurrent._espera.BringToFront();
mostCurrent._espera.setVisible(false);
mostCurrent._imgfon.SendToBack();
return "";
 }
// Table numbers below main._nmesmin or above main._nmesmax minus 1 become 0, which makes _compmesa
// search for any free table.
if (s._val(mostCurrent.activityBA,mostCurrent._txtnume.getText())<Double.parseDouble(main._nmesmin)) {
mostCurrent._txtnume.setText(BA.ObjectToCharSequence("0"));
 }else if(s._val(mostCurrent.activityBA,mostCurrent._txtnume.getText())>Double.parseDouble(main._nmesmax)-1) {
mostCurrent._txtnume.setText(BA.ObjectToCharSequence("0"));
 }
if (s._val(mostCurrent.activityBA,mostCurrent._txtnume.getText())!=0) {
_tx = "\u00bfDesea confirmar la nueva cuenta para la mesa "+mostCurrent._txtnume.getText()+"?";
 }else {
_tx = "\u00bfDesea confirmar la nueva cuenta?";
 }
// The payment-confirmation mode confirms without asking.
if (!main._escobrapyc) {
_resp = Common.Msgbox2(BA.ObjectToCharSequence(_tx),BA.ObjectToCharSequence(main._ximes[3]),main._ximes[4],"",main._ximes[5],(Bitmap)(Common.Null),mostCurrent.activityBA);
 }else {
_resp = DialogResponse.POSITIVE;
 }
if (_resp==DialogResponse.POSITIVE) {
mostCurrent._lblnume.setVisible(false);
mostCurrent._txtnume.setVisible(false);
mostCurrent._imgfon.BringToFront();
mostCurrent._espera.BringToFront();
mostCurrent._espera.setVisible(true);
// The number stored for the query is taken from the text field after the range check.
main._numesa = BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._txtnume.getText()));
_compmesa();
 }else {
mostCurrent._lblnume.setVisible(false);
mostCurrent._txtnume.setVisible(false);
mostCurrent._espera.BringToFront();
main._numesa = BA.NumberToString(0);
mostCurrent._espera.setVisible(false);
mostCurrent._imgfon.SendToBack();
 }
return "";
}
/**
 * Empties every slot of the new account; the type array is not touched here.
 */
public static String  _limpiardes() throws Exception{
int _i = 0;
for (_i = 0; _i <= 200; _i++) {
_coddes[_i] = 0L;
_comdes[_i] = 0L;
_nomdes[_i] = "";
_predes[_i] = 0;
_unides[_i] = 0;
_impdes[_i] = 0;
_pesdes[_i] = 0;
_nivdes[_i] = 0;
_tprdes[_i] = 0;
_cajdes[_i] = 0L;
_perdes[_i] = 0;
_grudes[_i] = 0L;
 }
return "";
}
/**
 * The "Finalizar" menu item runs the same handler as the back key.
 */
public static String  _menu_click() throws Exception{
mostCurrent._imenume.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Finalizar")) {
case 0: {
_activity_keypress(KeyCodes.KEYCODE_BACK);
 break; }
default:
 break;
}
return "";
}
public static String  _ordenades() throws Exception{
int _i = 0;
// The shift stops at the first empty slot or at the end of the array.
_i = _posdes+1;
while (_i<=200 && _coddes[_i]!=0) {
_coddes[_i-1] = _coddes[_i];
_nomdes[_i-1] = _nomdes[_i];
_predes[_i-1] = _predes[_i];
_unides[_i-1] = _unides[_i];
_impdes[_i-1] = _impdes[_i];
_pesdes[_i-1] = _pesdes[_i];
_comdes[_i-1] = _comdes[_i];
_nivdes[_i-1] = _nivdes[_i];
_tprdes[_i-1] = _tprdes[_i];
_cajdes[_i-1] = _cajdes[_i];
_grudes[_i-1] = _grudes[_i];
_perdes[_i-1] = _perdes[_i];
_tipdes[_i-1] = _tipdes[_i];
_quitalineades(_i);
_i = _i+1;
 }
return "";
}
/**
 * Same gap closing for main's original lines, starting after _posori.
 */
public static String  _ordenaori() throws Exception{
int _i = 0;
_i = _posori+1;
while (_i<=200 && main._codpla[_i]!=0) {
main._codpla[_i-1] = main._codpla[_i];
main._nompla[_i-1] = main._nompla[_i];
main._prepla[_i-1] = main._prepla[_i];
main._unipla[_i-1] = main._unipla[_i];
main._imppla[_i-1] = main._imppla[_i];
main._pespla[_i-1] = main._pespla[_i];
main._compla[_i-1] = main._compla[_i];
main._nivpla[_i-1] = main._nivpla[_i];
main._tprpla[_i-1] = main._tprpla[_i];
main._cajpla[_i-1] = main._cajpla[_i];
main._grupla[_i-1] = main._grupla[_i];
main._perpla[_i-1] = main._perpla[_i];
main._tippla[_i-1] = main._tippla[_i];
_quitalineaori(_i);
_i = _i+1;
 }
return "";
}
/**
 * Selects an original row: it clears both highlights, marks this row with _ve, and points the next
 * move from the original to the new account.
 */
public static String  _origenview_click() throws Exception{
ConcreteViewWrapper _sender = new ConcreteViewWrapper();
int _ul = 0;
if (!mostCurrent._lblnume.getVisible()) {
_sender.setObject((View)(Common.Sender(mostCurrent.activityBA)));
_ul = (int)(BA.ObjectToNumber(_sender.getTag()));
if (_selectedrowd>-1 && _selectedrowd<mostCurrent._paneld0.getNumberOfViews()) {
_getviewd(_selectedrowd).setBackground(mostCurrent._tr.getObject());
 }
if (_selectedrowo>-1 && _selectedrowo<mostCurrent._panelo0.getNumberOfViews()) {
_getviewo(_selectedrowo).setBackground(mostCurrent._tr.getObject());
 }
_selectedrowo = _ul;
_getviewo(_ul).setBackground(mostCurrent._ve.getObject());
_nurdeto = -1;
_nurdetd = -1;
_nurdeto = _ul;
mostCurrent._btnmueve.setText(BA.ObjectToCharSequence(s._unicodetostring(mostCurrent.activityBA,61838)));
mostCurrent._btnmueve.setEnabled(true);
mostCurrent._scvormain.RequestFocus();
 }
return "";
}
/**
 * Same selection as a click, then moves one unit at once.
 */
public static String  _origenview_longclick() throws Exception{
ConcreteViewWrapper _sender = new ConcreteViewWrapper();
int _ul = 0;
if (!mostCurrent._lblnume.getVisible()) {
_sender.setObject((View)(Common.Sender(mostCurrent.activityBA)));
_ul = (int)(BA.ObjectToNumber(_sender.getTag()));
if (_selectedrowd>-1 && _selectedrowd<mostCurrent._paneld0.getNumberOfViews()) {
_getviewd(_selectedrowd).setBackground(mostCurrent._tr.getObject());
 }
if (_selectedrowo>-1 && _selectedrowo<mostCurrent._panelo0.getNumberOfViews()) {
_getviewo(_selectedrowo).setBackground(mostCurrent._tr.getObject());
 }
_selectedrowo = _ul;
_getviewo(_ul).setBackground(mostCurrent._ve.getObject());
_nurdetd = -1;
_nurdeto = _ul;
mostCurrent._btnmueve.setText(BA.ObjectToCharSequence(s._unicodetostring(mostCurrent.activityBA,61838)));
mostCurrent._btnmueve.setEnabled(true);
_automa = false;
_btnmueve_click();
 }
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Empties one destination slot; an empty code marks the slot as free for the fill loops and
 * searches.
 */
public static String  _quitalineades(int _i) throws Exception{
_coddes[_i] = 0L;
_nomdes[_i] = "";
_predes[_i] = 0;
_unides[_i] = 0;
_impdes[_i] = 0;
_pesdes[_i] = 0;
_comdes[_i] = 0L;
_nivdes[_i] = 0;
_tprdes[_i] = 0;
_cajdes[_i] = 0L;
_grudes[_i] = 0L;
_perdes[_i] = 0;
_tipdes[_i] = "";
return "";
}
/**
 * Empties one original slot in main's arrays.
 */
public static String  _quitalineaori(int _i) throws Exception{
main._codpla[_i] = 0L;
main._nompla[_i] = "";
main._prepla[_i] = 0;
main._unipla[_i] = 0;
main._imppla[_i] = 0;
main._pespla[_i] = 0;
main._compla[_i] = 0L;
main._nivpla[_i] = 0;
main._tprpla[_i] = 0;
main._cajpla[_i] = 0L;
main._grupla[_i] = 0L;
main._perpla[_i] = 0;
main._tippla[_i] = "";
return "";
}
/**
 * A non-empty text is an error from the table check; it is shown and the overlay is lifted,
 * otherwise the new table's lines are written.
 */
public static String  _rescompmesa(String _txt) throws Exception{
if (!(_txt).equals("")) {
Common.Msgbox(BA.ObjectToCharSequence(_txt),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
mostCurrent._espera.setVisible(false);
mostCurrent._imgfon.SendToBack();
 }else {
_actualnumesa();
 }
return "";
}
/**
 * In the payment-confirmation mode, moves one unit for each entry in main's paid-item lists into
 * the new account, then goes straight into the destination step.
 */
public static String  _sacarpagados() throws Exception{
int _i = 0;
int _k = 0;
for (_i = 0; _i <= 199; _i++) {
// The paid list ends at its first empty name, and at most 200 entries are read.
if ((main._glopycplatoc[_i]).equals("")) {
break;}
for (_k = 0; _k <= 200; _k++) {
// A paid item matches the first original line with the same trimmed name and the same price; only
// one unit moves per paid entry.
if ((main._nompla[_k].trim()).equals(main._glopycplatoc[_i]) && main._prepla[_k]==main._glopycimport[_i]) {
_nurdetd = -1;
_nurdeto = _k;
_automa = false;
_btnmueve_click();
break;
 }
 }
 }
// With the diner mode off and the field cleared, _intronume goes to destination-table mode and
// confirms without asking.
_entreco = false;
mostCurrent._txtnume.setText(BA.ObjectToCharSequence(""));
_intronume();
return "";
}
/**
 * Continues the save chain from the code in main._taskidd: 1 inserts the original lines, 2 updates
 * the original header, 3 resets and closes the screen, 5 updates the new header, and 6 runs
 * _aotradivi.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
if (!_success) {
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
 }else {
switch (BA.switchObjectToInt(main._taskidd,1,2,3,5,6)) {
case 0: {
_actualmesa();
 break; }
case 1: {
_actuammesa();
 break; }
case 2: {
// Saving is complete, so the current table number and the new account are cleared before the
// screen closes.
main._mesa = BA.NumberToString(0);
_limpiardes();
mostCurrent._activity.Finish();
 break; }
case 3: {
_actuamnumesa();
 break; }
case 4: {
_aotradivi();
 break; }
default:
 break;
}
 }
return "";
}
/**
 * Handles the result of the destination-table check (code 4): an empty result reports that no free
 * table exists, and a row is checked for being open on another device or blocked.
 */
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _cursor1) throws Exception{
String _estado = "";
long _ul = 0L;
String _s1 = "";
if (!_success) {
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
 }else if (_cursor1.getRowCount()<1) {
switch (BA.switchObjectToInt(main._taskidd,4)) {
case 0: {
if (!_mesasele) {
main._numesa = "";
_s1 = "No existen mesas disponibles para realizar una nueva division";
 }else {
_s1 = "La mesa "+main._numesa+" no se encuentra libre";
main._numesa = "";
 }
_rescompmesa(_s1);
 break; }
default:
 break;
}
 }else {
switch (BA.switchObjectToInt(main._taskidd,4)) {
case 0: {
_cursor1.setPosition(0);
if (_cursor1.GetString("Estado")!= null) {
_estado = _cursor1.GetString("Estado");
 }else {
_estado = "";
 }
// When main._tpv_reg and main._tab_reg are both zero, the table's state is ignored.
if (main._tpv_reg==0 && main._tab_reg==0) {
_estado = "";}
_ul = (long) s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetLong("UltimaLinea")));
// An UltimaLinea outside 0 to 999999 is replaced by main._deviin, so it then counts as this
// device.
if (_ul<0 || _ul>999999) {
_ul = (long) s._val(mostCurrent.activityBA,main._deviin);}
// A table open as "O", "T" or "A" is refused unless its UltimaLinea equals this device's
// main._deviin; the message names the kind of device and, when nonzero, its number.
if (((_estado).equals("O") || (_estado).equals("T") || (_estado).equals("A")) && (double) _ul!=s._val(mostCurrent.activityBA,main._deviin)) {
_s1 = "La Mesa nr. "+main._numesa+" esta abierta por ";
switch (BA.switchObjectToInt(_estado,"O","T")) {
case 0: {
_s1 = _s1+"el RadioNota ";
 break; }
case 1: {
_s1 = _s1+"la Tablet ";
 break; }
default: {
_s1 = _s1+"el TPV ";
 break; }
}
if (_ul!=0) {
_s1 = _s1+BA.NumberToString(_ul);}
 }else if ((_estado).equals("I")) {
_s1 = "La mesa nr. "+main._numesa+" se encuentra oculta y bloqueada. Perdone las molestias.";
 }else {
_s1 = "";
 }
// On refusal the table number and link are cleared; otherwise the found table number is adopted,
// which matters when a search picked it.
if (!(_s1).equals("")) {
main._numesa = "";
_numenlacenu = 0L;
 }else {
main._numesa = BA.NumberToString(_cursor1.GetInt("NrMesa"));
// An existing link number is kept from the table so that _actuamnumesa does not generate a new
// one.
if (main._qrc_reg!=0 && main._qrac) {
_numenlacenu = _cursor1.GetLong("Enlace");
 }
 }
_rescompmesa(_s1);
 break; }
default:
 break;
}
 }
// The cursor is closed only on success, because a failed query has no cursor to close.
if (_success) {
_cursor1.Close();
 }
return "";
}
/**
 * Shows a failed SQL step to the user; the wait overlay is not lifted here.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
if (_error!= null) {
Common.Msgbox(BA.ObjectToCharSequence(_error),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
 }
return "";
}
/**
 * The call is queued so that _intronume runs after the enter-key event returns, not inside it.
 */
public static String  _txtnume_enterpressed() throws Exception{
Common.CallSubDelayed(processBA,division.getObject(),"IntroNume");
return "";
}

/**
 * Runs activity_keypress for a key; if the handler returns false for back, the screen is finished
 * here.
 */
private class HandleKeyDelayed implements Runnable {
	int kc;
	@Override
	public void run() {
		runDirectly(kc);
	}
	public boolean runDirectly(int kc) {
		Boolean res =  (Boolean)processBA.raiseEvent2(division.this._activity, false, "activity_keypress", false, kc);
        // A null result from the handler counts as handled, like true.
        if (res == null || res == true) {
            return true;
        }
        else if (kc == KeyCodes.KEYCODE_BACK) {
            division.this.finish();
            return true;
        }
        return false;
	}

}
}
