/*
 * Shows the tables of one room (main._sala) over a floor image, and lets the user add, drag and
 * remove tables and change the floor image. Android lifecycle callbacks are passed to the BA
 * runtime, which raises the underscore-prefixed static subs as events. activity_create builds the
 * views and the menu, then _leemesas queries the Me01 rows for that room. All database work goes
 * asynchronously through main._sql1, and main._taskid records which request is pending, so the
 * SQL1 completion subs know whether to reload or to redraw. The static arrays filled from the
 * query are read back when drawing and when a table is clicked, and _mesaandarina is the single
 * draggable image whose position is written back when the finger is released.
 */
package maitre5.ast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import de.amberhome.actionbarhelper.MenuItemWrapper;
import de.amberhome.actionbarhelper.PopupMenuWrapper;

import flm.b4a.gesturedetector.GestureDetectorForB4A;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Glue between Android and the BA runtime. mostCurrent is the instance being created or resumed,
 * and the static subs below reach every view through it, so they only work while it is set.
 */
public class csalas extends Activity implements B4AActivity{
	public static csalas mostCurrent;
	/**
	 * Set true by WaitForLayout once the root layout has a measured size; each onCreate clears it
	 * so the polling starts again.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag; it stays true until the first create event
	 * has been raised in this process.
	 */
	static boolean isFirst = true;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it is a different object.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Created by the first onCreate in the process and reused by every later instance, so
     * process-level event state survives activity recreation.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	
	
    private static boolean processGlobalsRun = false;
	BALayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.csalas");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (csalas).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mostCurrent = this;
        // Cleared so that nothing reaches the previous instance's BA until afterFirstLayout
        // installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout poll is posted here only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
            BA.handler.postDelayed(wl, 5);
		
	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width, then runs afterFirstLayout once
	 * on the current instance.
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
			// Pins the layout params to the measured size, so later views are placed against fixed
			// dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // An instance that a newer onCreate has already replaced stops here and raises no events.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.csalas");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.csalas", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run before the activity globals event, which recreates the view wrappers
        // used by activity_create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (csalas) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may cause another instance to become mostCurrent; in that case resume is
		// not raised for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (csalas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above the menu is invalidated so that items added during activity_create
        // appear; reflection keeps the call from linking on older platforms.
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
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick handler exists;
            // reflection failures are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		} 
            // A hook returning true takes over menu creation entirely.
            if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
                return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A click raises "<event>_click" with the item title as sender. All four items here
			// use "Menu", so _menu_click tells them apart by title, and the titles must match its
			// switch exactly.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // Only the action bar home item is handled; any other item goes to the platform.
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
       // The event is raised only when a matching sub exists.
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
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return csalas.class;
	}
	/**
	 * Cached results of subExists, looked up on the first key event and reused after that.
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
			// On API 18 and above the back key is handled on a later handler pass and reported
			// consumed at once; other keys run directly and fall through to super when not
			// consumed.
			if (keyCode == KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.keyCode = keyCode;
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
		int keyCode;
		@Override
		public void run() {
			runDirectly(keyCode);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true result from activity_keypress consumes the key. A false result for
			// back finishes the activity; for any other key, false returns false.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Follows the same rule as keypress: a null or true result consumes the key, and false
			// lets the platform handle it.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it instead of the launch
		// intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null if afterFirstLayout has not run, so no pause event is raised
        // before a create event.
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (csalas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes pending ResumeMessage and WaitForLayout runs do nothing.
        mostCurrent = null;
        // Only an instance that is not finishing is kept in previousOne, to be finished by the
        // next onCreate.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

    @Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so that a destroyed instance is not finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised on a later handler pass rather than inside onResume.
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
			// The message is dropped if the activity paused or was replaced after it was posted.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (csalas) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes reach the hook; the Intent goes only to
        // processBA.onActivityResult.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which runs _globals and recreates this instance's views and
		// arrays.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED; one event is raised for
            // each permission in the request.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Runs the main class's process globals by reflection; any failure is rethrown
            // unchecked and stops activity creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public Common __c = null;
public GestureDetectorForB4A _gd = null;
public PanelWrapper _panel1 = null;
public StdActionBar _toolbar = null;
/**
 * _disue and _fosue are the folder and file passed to LoadBitmap for the floor image in
 * _sacasalon.
 */
public static String _disue = "";
public static String _fosue = "";
/**
 * Each of the arrays below has 100 slots, indexed by query row position; a zero in _mesalon marks
 * the end of the loaded tables.
 */
public static long[] _mesalon = null;
public static int[] _cusalon = null;
public static long[] _tosalon = null;
public static long[] _lesalon = null;
public static int[] _ctsalon = null;
/**
 * Pixel sizes for table images, computed in activity_create from dip values times 1.5.
 */
public static long _v1500 = 0L;
public static long _v750 = 0L;
public static long _v900 = 0L;
public ImageViewWrapper _mesaandarina = null;
public clsexplorer _dlgfileexpl = null;
public PanelWrapper _dummymesas = null;
public dateutils _dateutils = null;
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
/**
 * _tipocubi is the type of the table being placed (1 to 15), _fimes is its asset image, _ultmes is
 * the last table number used, and _enselim blocks menu clicks while it is true.
 */
public static int _tipocubi = 0;
public static String _fimes = "";
public static int _ultmes = 0;
public static boolean _enselim = false;
public maitre5.ast.lcarta _lcarta = null;
public maitre5.ast.msalas _msalas = null;
public maitre5.ast.oinventario _oinventario = null;
public maitre5.ast.ominimos _ominimos = null;
public maitre5.ast.mmenus _mmenus = null;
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
 * The transparent anchor panel is added again on every "Agregar" click, so it is removed when the
 * popup closes.
 */
public static String  _abpopmesas_closed() throws Exception{
mostCurrent._dummymesas.RemoveView();
return "";
}
public static String  _abpopmesas_itemclicked(MenuItemWrapper _item) throws Exception{
InputDialog.NumberDialog _nd = null;
long _ancho = 0L;
long _alto = 0L;
double _numero = 0;
_nd = new InputDialog.NumberDialog();
// Menu ids 0 to 14 give types 1 to 15. For example, id 3 gives type 4 and "23.png", and id 9 gives
// type 10 and "b10.png".
_tipocubi = _item.getId()+1;
// bars use "b<n>.png", tables use "2<n>.png"
if (_tipocubi>7) { 
_fimes = "b"+BA.NumberToString(_tipocubi)+".png";
 }else {
_fimes = BA.NumberToString(_item.getId()+20)+".png";
 };
// Proposes the number after the last one used, with up to 3 digits, no decimals and no sign.
_nd.setNumber(_ultmes+1);
_nd.setDigits(3);
_nd.setDecimal(0);
_nd.setShowSign(false);
if (_nd.Show("Indica el número de mesa","Ok","","Cancela",mostCurrent.activityBA,Common.LoadBitmap(File.getDirAssets(),_fimes).getObject())==DialogResponse.POSITIVE) { 
mostCurrent._main._semesa = BA.NumberToString(s._val(mostCurrent.activityBA,BA.NumberToString(_nd.getNumber())));
_numero = Double.parseDouble(mostCurrent._main._semesa);
// Accepts numbers from nmesmin to nmesmax - 1, the same range _leemesas queries. With nmesmin "1"
// and nmesmax "50", 50 is rejected and 49 is accepted.
if (_numero<s._val(mostCurrent.activityBA,mostCurrent._main._nmesmin) || _numero>s._val(mostCurrent.activityBA,mostCurrent._main._nmesmax)-1) { 
Common.Msgbox(BA.ObjectToCharSequence("El número de mesa indicado no es correcto"),BA.ObjectToCharSequence(mostCurrent._main._ximes[3]),mostCurrent.activityBA);
 }else {
mostCurrent._mesaandarina.setGravity(Gravity.FILL);
mostCurrent._mesaandarina.SetBackgroundImageNew(Common.LoadBitmap(File.getDirAssets(),_fimes).getObject());
mostCurrent._mesaandarina.setLeft((int) (0));
mostCurrent._mesaandarina.setTop((int) (0));
// Types 1 and 2 are the same rectangle, standing and lying; types 3 to 7 use the large square, and
// 8 to 15 the small square.
switch (_tipocubi) {
case 1: {
_ancho = _v750;
_alto = _v1500;
 break; }
case 2: {
_ancho = _v1500;
_alto = _v750;
 break; }
case 3: 
case 4: 
case 5: 
case 6: 
case 7: {
_ancho = _v1500;
_alto = _v1500;
 break; }
case 8: 
case 9: 
case 10: 
case 11: 
case 12: 
case 13: 
case 14: 
case 15: {
_ancho = _v900;
_alto = _v900;
 break; }
default: {
_ancho = 0L;
 break; }
}
;
// The draggable image is shown at the top-left corner; its position is stored in the database only
// when a touch ends in _gesture_ontouch.
mostCurrent._mesaandarina.setHeight((int) (_alto));
mostCurrent._mesaandarina.setWidth((int) (_ancho));
mostCurrent._mesaandarina.setVisible(true);
// Remembered so that the next dialog proposes the following number.
_ultmes = (int) (Double.parseDouble(mostCurrent._main._semesa));
 };
 };
return "";
}
/**
 * On back it calls Finish and returns false, so runDirectly also calls finish for the same key.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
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
 * Builds the screen: resolves the floor image, adds the full-screen panel and the hidden draggable
 * table, computes sizes, clamps the table range, adds the menu and starts loading.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _builder = null;
BitmapDrawable _bd = null;
int _lstart = 0;
_builder = new XmlLayoutBuilder();
_bd = new BitmapDrawable();
// floor image stored as "(I)<dir>|<file>"
if ((mostCurrent._main._suelo.trim()).equals("") == false) { 
// For "(I)/sdcard/pics|floor.jpg" (length 25), "|" is at index 15, so the two s._mid calls receive
// 4 and 12, then 17 and 9.
_lstart = mostCurrent._main._suelo.indexOf("|");
if (_lstart!=-1) { 
_disue = s._mid(mostCurrent.activityBA,mostCurrent._main._suelo,4,_lstart-3);
_fosue = s._mid(mostCurrent.activityBA,mostCurrent._main._suelo,_lstart+2,mostCurrent._main._suelo.length()-(_lstart+1));
 }else {
_disue = File.getDirAssets();
_fosue = "suelo.jpg";
 };
 }else {
// An empty setting falls back to the bundled suelo.jpg, as does a setting without "|".
_disue = File.getDirAssets();
_fosue = "suelo.jpg";
 };
mostCurrent._panel1.Initialize(mostCurrent.activityBA,"Panel1");
mostCurrent._activity.AddView((View)(mostCurrent._panel1.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._mesaandarina.Initialize(mostCurrent.activityBA,"MesaAndarina");
// The draggable table starts with zero size and hidden, until a table is clicked or a new one is
// chosen.
mostCurrent._activity.AddView((View)(mostCurrent._mesaandarina.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
mostCurrent._mesaandarina.setVisible(false);
// Gesture events on the draggable image raise the Gesture_ondrag and Gesture_ontouch subs.
mostCurrent._gd.SetOnGestureListener(processBA,mostCurrent._mesaandarina.getObject(),"Gesture");
mostCurrent._panel1.setLeft((int) (0));
mostCurrent._panel1.setTop((int) (0));
mostCurrent._panel1.setHeight(mostCurrent._activity.getHeight());
mostCurrent._panel1.setWidth(mostCurrent._activity.getWidth());
// For example, at density 2, DipToCurrent(64) is 128, so _v1500 is 192, _v750 is 96 and _v900 is
// 120 pixels.
_v1500 = (long) (Common.DipToCurrent((int) (64))*1.5);
_v750 = (long) (Common.DipToCurrent((int) (32))*1.5);
_v900 = (long) (Common.DipToCurrent((int) (40))*1.5);
// The lower bound is raised to 1, and the upper bound is capped at main._maxm.
if (s._val(mostCurrent.activityBA,mostCurrent._main._nmesmin)<1) { 
mostCurrent._main._nmesmin = BA.NumberToString(1);
 };
if (s._val(mostCurrent.activityBA,mostCurrent._main._nmesmax)>mostCurrent._main._maxm) { 
mostCurrent._main._nmesmax = BA.NumberToString(mostCurrent._main._maxm);
 };
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Diseño"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("de salon "+BA.NumberToString(mostCurrent._main._sala)));
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_plus_one_white_24dp")));
// All four items use the "Menu" event and are routed by their title in _menu_click.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_bd.getBitmap(),true);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_image_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imagen del suelo"),"Menu",_bd.getBitmap(),true);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_bd.getBitmap(),true);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_bd.getBitmap(),true);
// Only starts the asynchronous query; the room is drawn in _sql1_querycomplete.
_leemesas();
return "";
}
public static String  _borr_registro() throws Exception{
String _aquery = "";
mostCurrent._mesaandarina.setVisible(false);
_aquery = "";
_aquery = "UPDATE "+mostCurrent._main._gsnt+"Me01 SET MesTop = 0,MesLef = 0,comoTicket = 0,Cubiertos = 0,NrSalon = 0";
// without a selected table every table is cleared
if ((mostCurrent._main._semesa).equals(BA.NumberToString(0)) == false) { 
_aquery = _aquery+" Where NrMesa = "+mostCurrent._main._semesa;
 };
// Task id 1 makes _sql1_nonquerycomplete reload and redraw the room.
_executeremotenonquery(_aquery,(int) (1));
return "";
}
public static String  _executeremotenonquery(String _query,int _taskid) throws Exception{
// Only one task id is kept, so a second request sent before the first completes changes how the
// first completion is handled.
mostCurrent._main._taskid = _taskid;
// The batch holds one statement with no arguments; completion raises SQL1_NonQueryComplete.
mostCurrent._main._sql1.AddNonQueryToBatch(_query,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List) Common.Null));
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
public static String  _executeremotequery(String _query,int _taskid) throws Exception{
mostCurrent._main._taskid = _taskid;
// Completion raises SQL1_QueryComplete, which for task id 2 fills the arrays.
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_query,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List) Common.Null));
return "";
}
public static String  _gesture_ondrag(float _deltax,float _deltay,Object _motionevent) throws Exception{
// keep the dragged table inside the screen
mostCurrent._mesaandarina.setLeft((int) (Common.Max(0,Common.Min(mostCurrent._mesaandarina.getLeft()+_deltax,Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._mesaandarina.getWidth()))));
mostCurrent._mesaandarina.setTop((int) (Common.Max(0,Common.Min(mostCurrent._mesaandarina.getTop()+_deltay,Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._mesaandarina.getHeight()))));
return "";
}
public static boolean  _gesture_ontouch(int _action,float _x,float _y,Object _motionevent) throws Exception{
String _aquery = "";
// action 1 = released: store the new position of the table
if (_action==1) { 
// Writes only when a table is selected. _sacasalon resets the selection to "0", so a touch without
// a prior click stores nothing.
if ((mostCurrent._main._semesa).equals(BA.NumberToString(0)) == false) { 
mostCurrent._mesaandarina.setVisible(false);
// For table 12 at top 200, left 340 in room 2 of type 4, this builds "MesTop = 200,MesLef =
// 340,NrSalon = 2,comoTicket = 0,Cubiertos = 4 Where NrMesa = 12".
_aquery = "MesTop = "+BA.NumberToString(mostCurrent._mesaandarina.getTop())+",MesLef = "+BA.NumberToString(mostCurrent._mesaandarina.getLeft())+",NrSalon = "+BA.NumberToString(mostCurrent._main._sala)+",comoTicket = 0,Cubiertos = "+BA.NumberToString(_tipocubi);
_aquery = _aquery+" Where NrMesa = "+mostCurrent._main._semesa;
_executeremotenonquery("UPDATE "+mostCurrent._main._gsnt+"Me01 SET "+_aquery,(int) (1));
 };
 };
// Returns true for every action.
return true;
}
public static Object  _getdrawable(String _dname) throws Exception{
Reflection _r = null;
int _id = 0;
_r = new Reflection();
// resource id looked up by name in the app's R$drawable class
_id = (int)(BA.ObjectToNumber(_r.GetStaticField(BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"))+".R$drawable",_dname)));
_r.Target = _r.GetContext(processBA);
_r.Target = _r.RunMethod("getResources");
// Calls Resources.getDrawable(int), passing the id as a string with its parameter type named
// separately.
return _r.RunMethod2("getDrawable",BA.NumberToString(_id),"java.lang.int");
}
/**
 * Runs on each activity creation through the globals event; it recreates the view wrappers and the
 * 100-slot arrays that the 0 to 99 loops rely on.
 */
public static String  _globals() throws Exception{
mostCurrent._gd = new GestureDetectorForB4A();
mostCurrent._panel1 = new PanelWrapper();
mostCurrent._toolbar = new StdActionBar();
mostCurrent._disue = "";
mostCurrent._fosue = "";
_mesalon = new long[(int) (100)];
_cusalon = new int[(int) (100)];
_tosalon = new long[(int) (100)];
_lesalon = new long[(int) (100)];
_ctsalon = new int[(int) (100)];
_v1500 = 0L;
_v750 = 0L;
_v900 = 0L;
mostCurrent._mesaandarina = new ImageViewWrapper();
mostCurrent._dlgfileexpl = new clsexplorer();
mostCurrent._dummymesas = new PanelWrapper();
_tipocubi = 0;
mostCurrent._fimes = "";
_ultmes = 0;
_enselim = false;
return "";
}
public static String  _leemesas() throws Exception{
String _aquery = "";
int _i = 0;
_aquery = "";
// Clears the arrays before each load; _cusalon defaults to 1, so a row with Cubiertos 0 is drawn
// as type 1.
for (_i = 0; _i <= 99; _i++) {
_mesalon[_i] = (long) (0);
_cusalon[_i] = (int) (1);
_tosalon[_i] = (long) (0);
_lesalon[_i] = (long) (0);
 }
// With nmesmin "1", nmesmax "50" and room 2, this selects NrMesa 1 to 49 of room 2, ordered by
// number.
_aquery = "SELECT NrMesa,NrSalon,Cubiertos,MesTop,MesLef,comoTicket FROM "+mostCurrent._main._gsnt+"Me01 Where NrMesa >= "+mostCurrent._main._nmesmin+" and NrMesa <= "+BA.NumberToString(Double.parseDouble(mostCurrent._main._nmesmax)-1)+" and  NrSalon = "+BA.NumberToString(mostCurrent._main._sala)+" Order by NrMesa";
_executeremotequery(_aquery,(int) (2));
return "";
}
public static String  _menu_click() throws Exception{
Object _eleccion = null;
PopupMenuWrapper _abpopmesas = null;
int _result = 0;
// While the file explorer is in use, _enselim is true and menu clicks are ignored.
if (_enselim==false) { 
_eleccion = Common.Sender(mostCurrent.activityBA);
switch (BA.switchObjectToInt(_eleccion,"Agregar","Eliminar","Imagen del suelo","Finalizar")) {
case 0: {
// invisible anchor for the popup menu
mostCurrent._dummymesas.Initialize(mostCurrent.activityBA,"");
// The anchor sits at 80% of the screen width, 1 dip square, so the popup opens near the right side
// of the bar.
mostCurrent._activity.AddView((View)(mostCurrent._dummymesas.getObject()),Common.PerXToCurrent((float) (80),mostCurrent.activityBA),(int) (0),Common.DipToCurrent((int) (1)),Common.DipToCurrent((int) (1)));
mostCurrent._dummymesas.setColor(Colors.Transparent);
_abpopmesas = new PopupMenuWrapper();
_abpopmesas.Initialize(mostCurrent.activityBA,"ABPopMesas",(View)(mostCurrent._dummymesas.getObject()));
// Each item id is later turned into a table type by adding 1 in _abpopmesas_itemclicked.
_abpopmesas.AddMenuItem((int) (0),BA.ObjectToCharSequence("1 Cuadrada"),(Drawable)(_getdrawable("ic_mesa20_24dp")));
_abpopmesas.AddMenuItem((int) (1),BA.ObjectToCharSequence("2 Cuadrada"),(Drawable)(_getdrawable("ic_mesa21_24dp")));
_abpopmesas.AddMenuItem((int) (2),BA.ObjectToCharSequence("4 Rectangular"),(Drawable)(_getdrawable("ic_mesa22_24dp")));
_abpopmesas.AddMenuItem((int) (3),BA.ObjectToCharSequence("6 Rectangular"),(Drawable)(_getdrawable("ic_mesa23_24dp")));
_abpopmesas.AddMenuItem((int) (4),BA.ObjectToCharSequence("4 Redonda"),(Drawable)(_getdrawable("ic_mesa24_24dp")));
_abpopmesas.AddMenuItem((int) (5),BA.ObjectToCharSequence("4 Cuadrada"),(Drawable)(_getdrawable("ic_mesa25_24dp")));
_abpopmesas.AddMenuItem((int) (6),BA.ObjectToCharSequence("Mesa de jardin"),(Drawable)(_getdrawable("ic_mesa26_24dp")));
_abpopmesas.AddMenuItem((int) (7),BA.ObjectToCharSequence("Esquina sup. izq."),(Drawable)(_getdrawable("ic_barra1_24dp")));
_abpopmesas.AddMenuItem((int) (8),BA.ObjectToCharSequence("Barra superior"),(Drawable)(_getdrawable("ic_barra2_24dp")));
_abpopmesas.AddMenuItem((int) (9),BA.ObjectToCharSequence("Esquina sup. der."),(Drawable)(_getdrawable("ic_barra3_24dp")));
_abpopmesas.AddMenuItem((int) (10),BA.ObjectToCharSequence("Barra izquierda"),(Drawable)(_getdrawable("ic_barra4_24dp")));
_abpopmesas.AddMenuItem((int) (11),BA.ObjectToCharSequence("Barra derecha"),(Drawable)(_getdrawable("ic_barra5_24dp")));
_abpopmesas.AddMenuItem((int) (12),BA.ObjectToCharSequence("Esquina inf. izq."),(Drawable)(_getdrawable("ic_barra6_24dp")));
_abpopmesas.AddMenuItem((int) (13),BA.ObjectToCharSequence("Barra inferior"),(Drawable)(_getdrawable("ic_barra7_24dp")));
_abpopmesas.AddMenuItem((int) (14),BA.ObjectToCharSequence("Esquina inf. der."),(Drawable)(_getdrawable("ic_barra8_24dp")));
_abpopmesas.Show();
 break; }
case 1: {
// With a table selected, only that table is removed; otherwise the confirmation asks to remove all
// tables.
if ((mostCurrent._main._semesa).equals(BA.NumberToString(0)) == false) { 
_result = 0;
_result = Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar la mesa "+mostCurrent._main._semesa+" del salon?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_result==DialogResponse.POSITIVE) { 
_borr_registro();
 };
 }else {
_result = 0;
_result = Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar todas las mesas de la sala?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_result==DialogResponse.POSITIVE) { 
_borr_registro();
 };
 };
 break; }
case 2: {
_enselim = true;
mostCurrent._dlgfileexpl._initialize(mostCurrent.activityBA,mostCurrent._activity,File.getDirDefaultExternal(),".gif,.jpg,.png",true,false,"Ok");
mostCurrent._dlgfileexpl._fastscrollenabled = true;
mostCurrent._dlgfileexpl._explorer2(true);
// Continues only when the dialog was not cancelled and a file name was returned.
if (Common.Not(mostCurrent._dlgfileexpl._selection.Canceled || mostCurrent._dlgfileexpl._selection.ChosenFile.equals(""))) { 
_enselim = false;
// The file name is lower-cased before the comparison, so upper-case extensions are also accepted.
if (s._right(mostCurrent.activityBA,mostCurrent._dlgfileexpl._selection.ChosenFile.toLowerCase(),(long) (3)).equals("jpg") || s._right(mostCurrent.activityBA,mostCurrent._dlgfileexpl._selection.ChosenFile.toLowerCase(),(long) (3)).equals("png") || s._right(mostCurrent.activityBA,mostCurrent._dlgfileexpl._selection.ChosenFile.toLowerCase(),(long) (3)).equals("gif")) { 
_disue = mostCurrent._dlgfileexpl._selection.ChosenPath;
_fosue = mostCurrent._dlgfileexpl._selection.ChosenFile;
mostCurrent._main._suelo = "(I)"+mostCurrent._dlgfileexpl._selection.ChosenPath+"|"+mostCurrent._dlgfileexpl._selection.ChosenFile;
// Task id 3 makes the completion reload the tables and redraw the room with the new floor.
_modi_registro();
 };
 };
_enselim = false;
 break; }
case 3: {
_activity_keypress(KeyCodes.KEYCODE_BACK);
 break; }
}
;
 };
return "";
}
public static String  _mesaview_click() throws Exception{
ConcreteViewWrapper _b = null;
int _index = 0;
_b = new ConcreteViewWrapper();
_b.setObject((View)(Common.Sender(mostCurrent.activityBA)));
_index = 0;
// The tag is the array slot that _sacasalon assigned to this image.
_index = (int)(BA.ObjectToNumber(_b.getTag()));
// hide the clicked table and show the draggable copy in its place
_b.setVisible(false);
mostCurrent._mesaandarina.setGravity(Gravity.FILL);
mostCurrent._mesaandarina.setBackground(_b.getBackground());
mostCurrent._mesaandarina.setLeft(_b.getLeft());
mostCurrent._mesaandarina.setHeight(_b.getHeight());
mostCurrent._mesaandarina.setWidth(_b.getWidth());
mostCurrent._mesaandarina.setTop(_b.getTop());
mostCurrent._mesaandarina.setVisible(true);
// Selecting here is what makes the next touch release store a position for this table.
mostCurrent._main._semesa = BA.NumberToString(_mesalon[_index]);
_tipocubi = _cusalon[_index];
return "";
}
public static String  _modi_registro() throws Exception{
String _aquery = "";
// Room 0 is skipped, so no row is updated.
if (mostCurrent._main._sala!=0) { 
_aquery = "";
// Single quotes are doubled for SQL, so a file named a'b.png is written as 'a''b.png'.
_aquery = "UPDATE "+mostCurrent._main._gsnt+"Sa01 SET Imagen = '"+mostCurrent._main._suelo.trim().replace("'","''")+"'"+" Where NrSalon = "+BA.NumberToString(mostCurrent._main._sala);
_executeremotenonquery(_aquery,(int) (3));
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Rebuilds the panel from the arrays: floor image first, then one image and one number label for
 * each loaded table.
 */
public static String  _sacasalon() throws Exception{
ImageViewWrapper _anew = null;
int _i = 0;
ImageViewWrapper _t = null;
long _nl = 0L;
long _nt = 0L;
long _a = 0L;
long _h = 0L;
String _stipo = "";
LabelWrapper _lb = null;
_i = 0;
// Views are removed from the last index down, so the remaining indexes stay valid while the loop
// runs.
for (_i = mostCurrent._panel1.getNumberOfViews()-1; _i >= 0; _i--) {
mostCurrent._panel1.GetView(_i).RemoveView();
 }
// floor background
_anew = new ImageViewWrapper();
_anew.Initialize(mostCurrent.activityBA,"AdorView");
_anew.setGravity(Gravity.FILL);
_anew.SetBackgroundImageNew((Bitmap)(Common.LoadBitmap(mostCurrent._disue,mostCurrent._fosue).getObject()));
// Added first, so every table and label is drawn above the floor.
mostCurrent._panel1.AddView((View)(_anew.getObject()),(int) (0),(int) (0),Common.PerYToCurrent((float) (100),mostCurrent.activityBA),Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
_anew.setHeight(mostCurrent._panel1.getHeight());
_anew.setWidth(mostCurrent._panel1.getWidth());
_nl = 0L;
_nt = 0L;
_a = 0L;
_h = 0L;
_stipo = "";
// tables are stored in order; the first empty slot ends the list
for (_i = 0; _i <= 99 && _mesalon[_i] != 0; _i++) {
_t = new ImageViewWrapper();
// Types above 7 use "b8.png" to "b15.png"; types 1 to 7 use "20.png" to "26.png". For example,
// type 4 becomes "23.png".
if (_cusalon[_i]>7) { 
_stipo = BA.NumberToString(_cusalon[_i]);
if (s._val(mostCurrent.activityBA,_stipo)<8) { 
_stipo = "8";};
if (s._val(mostCurrent.activityBA,_stipo)>15) { 
_stipo = "15";};
_stipo = "b"+_stipo+".png";
 }else {
_stipo = BA.NumberToString(_cusalon[_i]-1);
if (s._val(mostCurrent.activityBA,_stipo)<0) { 
_stipo = "0";};
if (s._val(mostCurrent.activityBA,_stipo)>6) { 
_stipo = "6";};
_stipo = "2"+_stipo+".png";
 };
_t.Initialize(mostCurrent.activityBA,"MesaView");
// The slot index is stored as the tag so that _mesaview_click can find the table's number and
// type.
_t.setTag((Object)(_i));
_t.setColor(Colors.Transparent);
_nl = (long) (_lesalon[_i]);
_nt = (long) (_tosalon[_i]);
// switchObjectToInt returns the position in the list, so case 0 is type 1. A type outside 1 to 15
// matches no case and keeps the previous table's size, or 0 for the first table.
switch (BA.switchObjectToInt(_cusalon[_i],(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8),(int) (9),(int) (10),(int) (11),(int) (12),(int) (13),(int) (14),(int) (15))) {
case 0: {
_a = _v750;
_h = _v1500;
 break; }
case 1: {
_a = _v1500;
_h = _v750;
 break; }
case 2: 
case 3: 
case 4: 
case 5: 
case 6: {
_a = _v1500;
_h = _v1500;
 break; }
case 7: 
case 8: 
case 9: 
case 10: 
case 11: 
case 12: 
case 13: 
case 14: {
_a = _v900;
_h = _v900;
 break; }
}
;
_t.SetBackgroundImageNew((Bitmap)(Common.LoadBitmap(File.getDirAssets(),_stipo).getObject()));
_t.setGravity(Gravity.FILL);
mostCurrent._panel1.AddView((View)(_t.getObject()),(int) (_nl),(int) (_nt),(int) (_a),(int) (_h));
_lb = new LabelWrapper();
_lb.Initialize(mostCurrent.activityBA,"tituloView");
// The background and text colours come from the RGB values in main, with the background at alpha
// 200.
_lb.setColor(Colors.ARGB((int) (200),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
_lb.setTextColor(Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lb.setTag((Object)(_i));
// Whole number, at least one digit, with grouping; for example, 12 gives "12".
_lb.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_mesalon[_i],(int) (1),(int) (0),(int) (0),true)));
_lb.setTextSize((float) ((mostCurrent._main._fzglo-4)*mostCurrent._main._textsizeratio));
_lb.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_lb.setGravity(Gravity.CENTER);
// The label is a fixed 42 by 28 dip box at the table's top-left corner.
mostCurrent._panel1.AddView((View)(_lb.getObject()),(int) (_nl),(int) (_nt),Common.DipToCurrent((int) (42)),Common.DipToCurrent((int) (28)));
 }
// Clears the selection after every redraw.
mostCurrent._main._semesa = BA.NumberToString(0);
return "";
}
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
if (_success==false) { 
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
 }else {
// Task ids 1 (delete or move) and 3 (floor image) both reload the tables, which then redraws the
// room.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (3))) {
case 0: 
case 1: {
_leemesas();
 break; }
}
;
 };
return "";
}
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _cursor) throws Exception{
int _i = 0;
if (_success==false) { 
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
 }else {
// No rows for task 2 still redraws, so the floor image appears with no tables.
if (_cursor.getRowCount()<1) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (2))) {
case 0: {
_sacasalon();
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (2))) {
case 0: {
final int limit = _cursor.getRowCount()-1;
for (_i = 0; _i <= limit; _i++) {
// Only the first 100 rows are stored; any further rows are skipped.
if (_i<=99) { 
_cursor.setPosition(_i);
_mesalon[_i] = (long) (_cursor.GetInt("NrMesa"));
_ultmes = (int) (_mesalon[_i]);
// Only non-zero values overwrite the defaults set in _leemesas. Since rows come ordered by NrMesa,
// _ultmes ends as the highest number.
if (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Cubiertos")))!=0) { 
_cusalon[_i] = _cursor.GetInt("Cubiertos");};
if (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("MesTop")))!=0) { 
_tosalon[_i] = _cursor.GetInt("MesTop");};
if (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("MesLef")))!=0) { 
_lesalon[_i] = _cursor.GetInt("MesLef");};
if (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("comoTicket")))!=0) { 
_ctsalon[_i] = _cursor.GetInt("comoTicket");};
 };
 }
// The cursor is closed before drawing, once every row has been copied.
_cursor.Close();
_sacasalon();
 break; }
}
;
 };
 };
return "";
}
public static String  _sql1_responseerror(String _error) throws Exception{
// The error text is shown with main._nprogram as the dialog title, and a null text shows nothing.
if (_error != null) { 
Common.Msgbox(BA.ObjectToCharSequence(_error),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 };
return "";
}
}
