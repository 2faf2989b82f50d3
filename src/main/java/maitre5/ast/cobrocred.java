/*
 * Collects a client's pending credits: the operator picks a client, the activity lists that
 * client's rows in state P, rows are marked by tapping, and payment is taken in cash or by card.
 * Document lines are then passed to _im, and each marked row is written back with state C. The
 * Android callbacks forward lifecycle, menu and key events to the BA runtime, which raises the
 * underscore-named static subs. Data lives in static parallel arrays of 500 credit slots, 1000
 * clients and 100 cards, reset by _globals for each new instance. Every database call is
 * asynchronous: the sender stores a task id in main._taskid and the SQL1 completion handlers
 * branch on it. For payment, _imprimocobro in mode 1 sets _deimpcob and starts the Imprimir
 * activity; only when this activity resumes does _actualizacion walk the slots, sending one UPDATE
 * per marked slot and starting the next step on each completion, before the list is reloaded.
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
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.richstring.RichStringBuilder;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.specci48.spdialogs.MyCustomActivities;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * processBA is the process-wide event dispatcher shared by every instance, while activityBA is
 * rebuilt for each instance after its first layout pass; the static data fields outlive an
 * instance but are reset by _globals whenever a new one is created.
 */
public class cobrocred extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause; every static sub reaches its views
	 * through it, so those subs only work while an instance is being created or is resumed, when
	 * mostCurrent is not null.
	 */
	public static cobrocred mostCurrent;
	/**
	 * Guards WaitForLayout: false from onCreate until the layout reports a non-zero width, then
	 * true so any later posted run returns at once.
	 */
	static boolean afterFirstLayout;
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
     * Weak reference to an instance that paused without finishing; a new instance finishes it in
     * onCreate so only one stays alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached lazily: null until the first key event, then whether an activity_keypress sub exists,
     * so the lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
/**
 * _tick, _fech, _hora, _impo and _ahor are parallel arrays of 500 credit slots: slot i holds a
 * ticket number, date text in dd/MM/yyyy, time text, amount and a marked flag. Filled slots are
 * contiguous from 0 because the query handler fills them in order after _leelista clears them all,
 * so the first empty ticket marks the end.
 */
public static String[] _tick = null;
public static String[] _fech = null;
public static String[] _hora = null;
public static double[] _impo = null;
/**
 * Toggled only by _listaview_click; read by _calcula, the back-key and Cobrar checks,
 * _imprimocobro and _actualizacion.
 */
public static boolean[] _ahor = null;
/**
 * Key of the chosen client, copied from _codcli when a client is picked; it filters the credit
 * query and the UPDATE.
 */
public static long _codcliente = 0L;
/**
 * _codcli[i] is the key for dropdown item i, since the client query adds names and keys in the
 * same loop, up to 1000 entries.
 */
public static long[] _codcli = null;
/**
 * Card slots, up to 100, filled by the card query; a code of 0 ends the list in _tarjescrollview.
 */
public static long[] _tacodigo = null;
public static String[] _tanombre = null;
/**
 * _codsel and _nomsel hold the code and name of the card tapped last; _nomsel is the payment form
 * written by the default footer branch of _imprimocobro.
 */
public static long _codsel = 0L;
public static String _nomsel = "";
/**
 * _ntot is the sum of marked amounts set by _calcula; _cambio is the change worked out from it by
 * _calcambio and printed in the cash footer.
 */
public static double _ntot = 0.0;
public static double _cambio = 0.0;
/**
 * Index of the highlighted card row; it starts at 0 from _globals and is moved by
 * _tarjeview_click.
 */
public static int _selectedrow = 0;
/**
 * _nticcob is set to 0 by _imprimocobro in mode 0, 1 by the cash button, 3 by the card button and
 * 3 plus code minus 1 by a card tap; it picks the footer branch of the document and is written as
 * the Cobrado column of each UPDATE.
 */
public static int _nticcob = 0;
 //forma de cobro: 0-Creditos pendientes, 1-Caja, otros valores-Tarjeta
public static int _mov = 0;
/**
 * True once the client's list holds at least one row; the Cobrar and Imprimir menu entries show a
 * message instead of acting while it is false.
 */
public static boolean _haycreditos = false;
/**
 * Set by _imprimocobro in mode 1 just before the Imprimir activity starts; _activity_resume clears
 * it and starts the write-back, so the database changes only after returning from that activity.
 */
public static boolean _deimpcob = false;
public StdActionBar _toolbar = null;
public LabelWrapper _titu = null;
public LabelWrapper[] _cab = null;
public ScrollViewWrapper _scvlista = null;
public LabelWrapper[] _tota = null;
public LabelWrapper[] _pie = null;
/**
 * Dropdown of client names; it stays hidden with _edi in its place until a long click on _edi
 * swaps them.
 */
public slspinner _spicli = null;
public PanelWrapper _panel0 = null;
public PanelWrapper _panel2 = null;
public LabelWrapper _lbl = null;
public EditTextWrapper _edi = null;
/**
 * Full-screen translucent overlay used as the collection screen; while it is visible the back key
 * only hides it.
 */
public PanelWrapper _espera = null;
public PanelWrapper _pnlimpo = null;
public LabelWrapper _label4 = null;
public LabelWrapper _label2 = null;
public LabelWrapper _label5 = null;
public LabelWrapper _label6 = null;
public LabelWrapper _lbltotal = null;
public EditTextWrapper _txtentrega = null;
public LabelWrapper _lblcambio = null;
public PanelWrapper _pnlcobro = null;
public ButtonWrapper _btncaja = null;
public ButtonWrapper _btntarjeta = null;
public ScrollViewWrapper _scvtarje = null;
public LabelWrapper _lblbusc = null;
public ButtonWrapper _btnbusc = null;
/**
 * _tr clears a highlight, _ve marks a selected row and _ne paints headers; _listaview_click tells
 * marked rows apart by comparing a row's background with _ve.
 */
public GradientDrawable _tr = null;
public GradientDrawable _ne = null;
public GradientDrawable _ve = null;
public IME _ime1 = null;
public dateutils _dateutils = null;
public main _main = null;
public pedidos _pedidos = null;
public cobros _cobros = null;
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
/**
 * Collects items created through AddMenuItem3 before the options menu exists; onCreateOptionsMenu
 * turns them into real entries.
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
            // Reflection enables the action bar home button only when an
            // activity_actionbarhomeclick sub exists; a failure is printed and menu building
            // carries on.
            if (processBA.subExists("activity_actionbarhomeclick")) {
Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    // A hook that reports it handled the menu stops here, and with no collected items no menu is
    // shown.
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
        return true;
    if (menuItems == null)
        return false;
    for (final B4AMenuItem bmi : menuItems) {
        MenuItem mi = menu.add(bmi.title);
        if (bmi.drawable != null)
            mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
				// The value 1 equals MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged addToBar go
				// to the action bar when space allows.
				MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        // Each entry raises its lower-cased event name plus _click with its title as sender; the
        // three entries added in _activity_create share the Menu prefix, so all reach _menu_click,
        // which branches on that title.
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
		return cobrocred.class;
	}
    @Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent before the hook sees it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null until afterFirstLayout has run, so a pause during the first layout
        // wait raises no event.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (cobrocred) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause is raised only while an instance is current; mostCurrent is then cleared,
        // so no static sub may touch views until the next resume sets it.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // An instance paused without finishing is remembered so that a new instance can finish it
        // in onCreate.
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
        // The resume event is posted rather than raised, so it runs after onResume returns; on the
        // creation path afterFirstLayout raises resume itself.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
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
			// The message is dropped if another instance became current, or this one paused,
			// before the handler ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (cobrocred) Resume **");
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

@Override
public void onRequestPermissionsResult(int requestCode,
    String[] permissions, int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o;
        // Zero is PackageManager.PERMISSION_GRANTED; each permission raises its own
        // activity_permissionresult event with a granted flag.
        if (grantResults[i] == 0x0 )
            o = new Object[] {permissions[i], true};
        else
            o = new Object[] {permissions[i], false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
    }

}
@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before any sub is looked up.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above, back is consumed at once and the sub runs later from the
			// handler, where HandleKeyDelayed finishes the activity if the sub returns false.
			if (keyCode == KeyEvent.KEYCODE_BACK 
				&& Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run the sub synchronously; a true or null result consumes the key, a
				// false one falls through to the default handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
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
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result counts as handled; only an explicit false lets back finish the
			// activity here.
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
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first instance in the process creates processBA and loads its sub table; later
        // instances reuse it and finish a paused older instance instead.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.cobrocred");
            processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
            
        }
        else if (previousOne != null) {
			Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (cobrocred).");
				previous.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mostCurrent = this;
		// The shared activity reference is cleared until afterFirstLayout installs the new
		// activityBA.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Polling is posted only when startFromActivity returns true; wl is handed to it in either
        // case.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// The width stays 0 until the first layout pass, so the check repeats every 5 ms; the
			// measured size is then written into the layout params before the create events run,
			// so _activity_create reads real width and height.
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
	private void afterFirstLayout() {
        // A newer instance may have replaced this one during the wait; then nothing is created.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.cobrocred");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.cobrocred", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: process globals, then _globals to allocate views and reset arrays, then
        // activity_create, which uses those objects, then activity_resume.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (cobrocred) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can finish or replace the activity, so resume is raised only if this
		// instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (cobrocred) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Redrawing the options menu makes the entries added during activity_create appear.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

public static void initializeProcessGlobals() {

try {
    // Process globals are delegated by reflection to main's initializeProcessGlobals; any failure
    // is rethrown unchecked.
    Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
} catch (Exception e) {
			throw new RuntimeException(e);
		}}

/**
 * Opens the collection screen: _calcula runs first so that _lbltotal copies the current to-charge
 * text from _pie[3], the tendered and change fields are emptied, and the _espera overlay comes to
 * the front. It is reached only from Cobrar once at least one slot is marked.
 */
public static String  _acobrar() throws Exception{
_calcula();
mostCurrent._lbltotal.setText(BA.ObjectToCharSequence(mostCurrent._pie[(int) (3)].getText()));
mostCurrent._txtentrega.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblcambio.setText(BA.ObjectToCharSequence(""));
mostCurrent._espera.BringToFront();
mostCurrent._espera.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Builds the screen after _globals has allocated the view objects: gradients, the CobroCred
 * layout, title and menu, the client row and totals from _rellenapanel, the hidden client dropdown
 * and the overlay geometry; it ends by starting the client query.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _xml = new XmlLayoutBuilder();
BitmapDrawable _bm = new BitmapDrawable();
// _ve runs top to bottom between main's c and d colour triplets and is the highlight for marked
// credit rows and the selected card row.
mostCurrent._ve.Initialize((android.graphics.drawable.GradientDrawable.Orientation)(android.graphics.drawable.GradientDrawable.Orientation.valueOf("TOP_BOTTOM")),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
// _tr has two transparent stops and is used to remove a highlight.
mostCurrent._tr.Initialize((android.graphics.drawable.GradientDrawable.Orientation)(android.graphics.drawable.GradientDrawable.Orientation.valueOf("TOP_BOTTOM")),new int[]{anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.Colors.Transparent});
mostCurrent._ne.Initialize((android.graphics.drawable.GradientDrawable.Orientation)(android.graphics.drawable.GradientDrawable.Orientation.valueOf("TOP_BOTTOM")),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
// Views that are sized below but never initialized here, such as _espera, _pnlimpo and the two
// buttons, are taken from this layout, so it must load before any of them is touched.
mostCurrent._activity.LoadLayout("CobroCred",mostCurrent.activityBA);
mostCurrent._activity.SetBackgroundImageNew((Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Cobro"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("de créditos"));
_bm.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_refresh_white_24dp")));
// All three entries share the Menu event prefix, and True places them on the bar.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Cobrar"),"Menu",_bm.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_bm.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_print_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"),"Menu",_bm.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_bm.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_bm.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_rellenapanel();
// The dropdown starts hidden: _edi stands in its place for typed search until a long click.
mostCurrent._spicli._initialize(mostCurrent.activityBA,getObject(),"SpiCli");
mostCurrent._spicli._setup(mostCurrent._activity,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (56),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (42),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spicli._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spicli._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spicli._setlistbordersize((int) (0));
mostCurrent._spicli._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spicli._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spicli._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.False);
// _espera covers the whole activity and starts hidden and behind everything; _acobrar brings it
// forward.
mostCurrent._espera.setWidth(mostCurrent._activity.getWidth());
mostCurrent._espera.setHeight(mostCurrent._activity.getHeight());
mostCurrent._espera.setLeft((int) (0));
mostCurrent._espera.setTop((int) (0));
mostCurrent._espera.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._espera.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._espera.SendToBack();
mostCurrent._pnlimpo.setWidth((int) (mostCurrent._activity.getWidth()/(double)2));
// Centres _pnlimpo plus the payment panel, counted as a fifth of the height, vertically, using
// _pnlimpo's layout height at this point. Example: height 1000 and panel height 300 give (1000 -
// (300 + 200)) / 2 = 250.
mostCurrent._pnlimpo.setTop((int) ((mostCurrent._activity.getHeight()-(mostCurrent._pnlimpo.getHeight()+mostCurrent._activity.getHeight()/(double)5))/(double)2));
mostCurrent._pnlimpo.setLeft((int) ((mostCurrent._activity.getWidth()-mostCurrent._pnlimpo.getWidth())/(double)2));
mostCurrent._pnlimpo.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (225),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._label4.setTop((int) (0));
mostCurrent._label4.setWidth(mostCurrent._pnlimpo.getWidth());
mostCurrent._label4.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._label4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._label4.setBackground((Drawable)(mostCurrent._ne.getObject()));
mostCurrent._label4.setText(BA.ObjectToCharSequence("Cobrar crédito"));
mostCurrent._label2.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA));
mostCurrent._label2.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._label2.setTextSize((float) (mostCurrent._main._fzglo*1.5*mostCurrent._main._textsizeratio));
mostCurrent._label2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// The panel's rows pair a caption at 0% with a value at 25% of the width, each row starting 2% of
// the height below the previous one.
mostCurrent._lbltotal.setTop(mostCurrent._label2.getTop());
mostCurrent._lbltotal.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._lbltotal.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._lbltotal.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbltotal.setTextSize((float) (mostCurrent._main._fzglo*1.5*mostCurrent._main._textsizeratio));
mostCurrent._label5.setTop((int) (mostCurrent._label2.getTop()+mostCurrent._label2.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA)));
mostCurrent._label5.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA));
mostCurrent._label5.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._label5.setTextSize((float) (mostCurrent._main._fzglo*1.5*mostCurrent._main._textsizeratio));
mostCurrent._label5.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._txtentrega.setTop(mostCurrent._label5.getTop());
mostCurrent._txtentrega.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._txtentrega.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._txtentrega.setTextSize((float) (mostCurrent._main._fzglo*1.5*mostCurrent._main._textsizeratio));
mostCurrent._txtentrega.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._label6.setTop((int) (mostCurrent._label5.getTop()+mostCurrent._label5.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA)));
mostCurrent._label6.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA));
mostCurrent._label6.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._label6.setTextSize((float) (mostCurrent._main._fzglo*1.5*mostCurrent._main._textsizeratio));
mostCurrent._label6.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lblcambio.setTop(mostCurrent._label6.getTop());
mostCurrent._lblcambio.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._lblcambio.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._lblcambio.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lblcambio.setTextSize((float) (mostCurrent._main._fzglo*1.5*mostCurrent._main._textsizeratio));
// The panel height is recomputed to end 3% below the change row, after its top was placed using
// the layout height.
mostCurrent._pnlimpo.setHeight((int) (mostCurrent._lblcambio.getTop()+mostCurrent._lblcambio.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (3),mostCurrent.activityBA)));
mostCurrent._pnlcobro.setWidth(mostCurrent._pnlimpo.getWidth());
mostCurrent._pnlcobro.setHeight((int) (mostCurrent._activity.getHeight()/(double)5));
mostCurrent._pnlcobro.setTop((int) (mostCurrent._pnlimpo.getTop()+mostCurrent._pnlimpo.getHeight()));
mostCurrent._pnlcobro.setLeft(mostCurrent._pnlimpo.getLeft());
mostCurrent._pnlcobro.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (225),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
// Cash and card buttons each take half the panel width minus 2% and half the panel's first height
// minus 1%, sitting side by side with the card button starting 3% past the cash button's width.
mostCurrent._btncaja.setWidth((int) ((mostCurrent._pnlimpo.getWidth()/(double)2)-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA)));
mostCurrent._btncaja.setHeight((int) ((mostCurrent._pnlcobro.getHeight()/(double)2)-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
mostCurrent._btncaja.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA));
mostCurrent._btncaja.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA));
mostCurrent._btncaja.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._btntarjeta.setWidth(mostCurrent._btncaja.getWidth());
mostCurrent._btntarjeta.setHeight(mostCurrent._btncaja.getHeight());
mostCurrent._btntarjeta.setLeft((int) (mostCurrent._btncaja.getWidth()+anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA)));
mostCurrent._btntarjeta.setTop(mostCurrent._btncaja.getTop());
mostCurrent._btntarjeta.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
// Once the buttons are sized, the payment panel shrinks to button height plus 2%.
mostCurrent._pnlcobro.setHeight((int) (mostCurrent._btncaja.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA)));
mostCurrent._lblbusc.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._lblbusc.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._lblbusc.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._lblbusc.setTop((int) (mostCurrent._activity.getHeight()-mostCurrent._lblbusc.getHeight()));
mostCurrent._lblbusc.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._btnbusc.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._btnbusc.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._btnbusc.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA));
mostCurrent._btnbusc.setTop((int) (mostCurrent._lblbusc.getTop()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA)));
// The card list becomes a child of _espera at 5% from the left, as wide as _pnlimpo and as tall as
// the screen minus the two panels; _tarjescrollview places it again before showing it.
mostCurrent._espera.AddView((View)(mostCurrent._scvtarje.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),mostCurrent.activityBA),mostCurrent._pnlimpo.getWidth(),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-(mostCurrent._pnlimpo.getHeight()+mostCurrent._lblbusc.getHeight())));
mostCurrent._scvtarje.BringToFront();
mostCurrent._scvtarje.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblbusc.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnbusc.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ime1.Initialize("IME1");
// Starts the client query, task 2, whose rows fill the dropdown in _sql1_querycomplete.
_leelimites();
return "";
}
/**
 * Back-key handler, also called by the Finalizar menu entry; it returns true to consume the key.
 * The dropdown is hidden first; then an open overlay is closed, otherwise leaving needs
 * confirmation when any slot is marked, and with nothing marked the activity finishes.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
int _nt = 0;
int _i = 0;
mostCurrent._spicli._oculta();
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// While the overlay is up, back only closes it, keeping marks and totals as they were.
if (mostCurrent._espera.getVisible()) { 
mostCurrent._espera.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._espera.SendToBack();
return true;
 }else {
// Scans the 500 slots for a mark and stops at the first one.
_nt = (int) (0);
for (_i = (int) (0) ; _i <= 499; _i++) {
if (_ahor[_i]) { 
_nt = (int) (1);
break;}
 }
// With marks present the key is consumed whether or not the user agrees; only a POSITIVE answer
// finishes.
if (_nt==1) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea abandonar el cobro del crédito?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._activity.Finish();
 };
return true;
 }else {
mostCurrent._activity.Finish();
 };
 };
 };
// Reached for non-back keys and after finishing with nothing marked; for back, HandleKeyDelayed
// treats false as unhandled and calls finish as well.
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * On return from the Imprimir activity started in mode 1, the write-back starts at slot 0. The
 * date format is set first because the UPDATE stores today's date formatted with it.
 */
public static String  _activity_resume() throws Exception{
if (_deimpcob) { //impresión cobro de créditos
_deimpcob = anywheresoftware.b4a.keywords.Common.False;
_mov = (int) (0);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
_actualizacion(_mov);
 };
return "";
}
/**
 * Walks the credit slots from index _mov, writing back one marked slot per step. Example with
 * slots 0 and 2 marked and slot 3 empty: slot 0 sends an UPDATE; its completion moves _mov to 1;
 * slot 1 is unmarked, so _sumamov moves to 2; slot 2 sends an UPDATE; its completion moves to 3;
 * slot 3 is empty, so _leelista reloads, and the written tickets drop out because they no longer
 * have state P.
 */
public static String  _actualizacion(int _mov) throws Exception{
String _query = "";
String _ahora = "";
// The parameter shadows the static _mov; callers pass the static value, and _sumamov and the
// completion handler advance the static one.
if (_mov<500) { 
if ((_tick[_mov]).equals("") == false) { 
if (_ahor[_mov]) { //si se pretende cobrar
_ahora = mostCurrent._main._deviin;
// ImpCobro takes the row's own Importe; the cashier column comes from main._deviin, the date is
// today in the current format, Cobrado is _nticcob as text, and the row is matched by ticket and
// client.
_query = "ImpCobro = Importe,CajeroCobro = ?,FecCobro = ?,Estado = 'C', Cobrado = ? Where NrTicket = ? and Cliente = ?";
List _args = new List();
_args.Initialize();
_args.Add((Object)(_ahora));
_args.Add((Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_args.Add((Object)(BA.NumberToString(_nticcob)));
_args.Add((Object)(_tick[_mov]));
_args.Add((Object)(_codcliente));
// Task id 3 sends the completion to the advance branch of _sql1_nonquerycomplete, so the next slot
// is handled only after this write returns and writes run one at a time.
_executeremotenonqueryargs("UPDATE "+mostCurrent._main._gsnt+"Cr01 SET "+_query,_args,(int) (3));
 }else {
// Unmarked slots advance at once by direct recursion, with no database round trip.
_sumamov();
 };
 }else {
// The first empty slot, or the index reaching 500, ends the walk; reloading redraws the list and
// clears every mark.
_leelista();
 };
 }else {
_leelista();
 };
return "";
}
/**
 * Confirms a card payment in mode 1, using the _nticcob left by the last card tap, or 3 from the
 * card button if no row was tapped.
 */
public static String  _btnbusc_click() throws Exception{
_imprimocobro((int) (1));
return "";
}
/**
 * Cash payment: the change comes from the tendered text and, when non-zero, is shown in a dialog;
 * _nticcob 1 selects the CAJA footer, and mode 1 lists only marked slots and arms the write-back.
 */
public static String  _btncaja_click() throws Exception{
_calcambio();
if (_cambio!=0) { 
_dicambio(""+anywheresoftware.b4a.keywords.Common.CRLF+" CAMBIO: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_cambio,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)+anywheresoftware.b4a.keywords.Common.CRLF);
 };
_nticcob = (int) (1);
_imprimocobro((int) (1));
return "";
}
/**
 * Switches the overlay to card mode: _pnlimpo moves to the top and is cut at the change row, the
 * tendered field is relabelled as a tip and emptied, the cash and card panel hides, and the card
 * query, task 3, starts; _tarjescrollview shows the list when rows arrive.
 */
public static String  _btntarjeta_click() throws Exception{
mostCurrent._pnlimpo.setTop((int) (0));
mostCurrent._pnlimpo.setHeight(mostCurrent._label6.getTop());
mostCurrent._label5.setText(BA.ObjectToCharSequence("PROPINA:"));
mostCurrent._txtentrega.setText(BA.ObjectToCharSequence(""));
mostCurrent._pnlcobro.setVisible(anywheresoftware.b4a.keywords.Common.False);
_nticcob = (int) (3);
_leetarjetas();
return "";
}
/**
 * Change is the tendered value minus _ntot when it is larger, else 0. Example: _ntot 23.50 with 30
 * typed gives 6.50, while 20 typed gives 0. The label shows two decimals followed by a space.
 */
public static String  _calcambio() throws Exception{
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._txtentrega.getText())>_ntot) { 
_cambio = mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._txtentrega.getText())-_ntot;
 }else {
_cambio = 0;
 };
mostCurrent._lblcambio.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_cambio,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)+" "));
return "";
}
/**
 * Recomputes both totals: marked amounts add to the to-charge sum and unmarked ones to the pending
 * sum, skipping empty slots across all 500. Example: 12.00 marked and 8.50 unmarked give _pie[1]
 * 8.50, _pie[3] 12.00 and _ntot 12.
 */
public static String  _calcula() throws Exception{
double _ni = 0;
double _na = 0;
int _i = 0;
for (_i = (int) (0) ; _i <= 499; _i++) {
if ((_tick[_i]).equals("") == false) { 
if (_ahor[_i]) { 
// Each amount goes through its text form and _s._val before being added.
_na = _na+mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_impo[_i]));
 }else {
_ni = _ni+mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_impo[_i]));
 };
 };
 }
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_ni,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._pie[(int) (3)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_na,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
_ntot = _na;
return "";
}
/**
 * Children are removed from last to first so removing one never shifts the index of those still to
 * visit.
 */
public static String  _clearscrollview(ScrollViewWrapper _scv) throws Exception{
int _i = 0;
for (_i = (int) (_scv.getPanel().getNumberOfViews()-1) ; _i >= 0; _i--) {
_scv.getPanel().GetView(_i).RemoveView();
}
return "";
}
/**
 * Shows the message in a custom dialog with an icon from the assets folder; the {R}, {T} and
 * {Cyan} marker pairs wrapped around the text receive double size, bold and main's c colour
 * through RichString.
 */
public static String  _dicambio(String _mensaje) throws Exception{
RichStringBuilder.RichString _cs = null;
CanvasWrapper.BitmapWrapper _diseno = null;
MyCustomActivities.Msgbox3 _dialog = null;
_cs = new RichStringBuilder.RichString();
_diseno = new CanvasWrapper.BitmapWrapper();
_dialog = new MyCustomActivities.Msgbox3();
_diseno.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ic_local_atm_white_24dp.png");
_cs.Initialize(BA.ObjectToCharSequence("{R}{T}{Cyan}"+_mensaje+"{Cyan}{T}{R}"+"\n"+"\n"));
_cs.Color2(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),"{Cyan}");
_cs.RelativeSize2((float) (2),"{R}");
_cs.Style2((int) (1),"{T}"); //negrita
_dialog.Show(BA.ObjectToCharSequence(_cs.getObject()),BA.ObjectToCharSequence(" "),mostCurrent._main._ximes[(int) (2)],"","",_diseno.getObject(),mostCurrent.activityBA);
return "";
}
/**
 * Searches the dropdown items for the typed text as a case-insensitive substring, taking the first
 * match in list order; empty text matches the first item. Example: typing gar picks the first name
 * containing GAR. An empty list or no match leaves _i at -1.
 */
public static String  _edi_enterpressed() throws Exception{
String _lin = "";
int _i = 0;
int _ultimo = mostCurrent._spicli._getsize()-1;
//busca el texto en la lista de clientes; -1 si no se encuentra
while (true) {
if (_i > _ultimo) {
_i = -1;
break;
}
_lin = mostCurrent._spicli._getitem(_i);
if (_lin.toUpperCase().indexOf(mostCurrent._edi.getText().toUpperCase())!=-1) { 
break;}
_i++;
}
if (_i==-1) { 
// On no match the list view is emptied, while the slot arrays and _codcliente keep their previous
// values.
_clearscrollview(mostCurrent._scvlista);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._edi.getText()+" no encontrado en la tabla de clientes"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._edi.setText(BA.ObjectToCharSequence(""));
mostCurrent._edi.RequestFocus();
 }else {
mostCurrent._edi.setText(BA.ObjectToCharSequence(_lin));
mostCurrent._spicli._setselectedindex(_i);
// The position is valid in _codcli because names and keys were added together by the client query.
_codcliente = _codcli[_i];
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_leelista();
 };
return "";
}
/**
 * Swaps the search field for the dropdown at the same spot and opens its list; _spicli_itemclick
 * swaps them back.
 */
public static String  _edi_longclick() throws Exception{
mostCurrent._edi.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spicli._setleft(mostCurrent._edi.getLeft());
mostCurrent._spicli._settop(mostCurrent._edi.getTop());
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spicli._togglelist();
mostCurrent._spicli._requestfocus();
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
return "";
}
/**
 * Each sender stores its task id in main._taskid before sending, because the SQL1 completion
 * handlers branch only on the id they read when the result arrives; a call made before an earlier
 * result arrives replaces that id.
 */
public static String  _executeremotenonquery(String _query,int _id) throws Exception{
mostCurrent._main._taskid = _id;
mostCurrent._main._sql1.AddNonQueryToBatch(_query,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Same as the plain variant, but the ? placeholders of the statement are bound from _args in
 * order.
 */
private static String  _executeremotenonqueryargs(String _query,List _args,int _id) throws Exception{
mostCurrent._main._taskid = _id;
mostCurrent._main._sql1.AddNonQueryToBatch(_query,_args);
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Starts an asynchronous query whose rows reach _sql1_querycomplete; ids used are 1 for credits, 2
 * for clients and 3 for cards.
 */
public static String  _executeremotequery(String _query,int _id) throws Exception{
mostCurrent._main._taskid = _id;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_query,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Returns the child at _indice of the credit list panel; the rows are its only children and are
 * added in slot order, so the child index equals the slot index.
 */
public static PanelWrapper  _getview(int _indice) throws Exception{
PanelWrapper _p = null;
_p = new PanelWrapper();
_p.setObject((ViewGroup)(mostCurrent._panel0.GetView(_indice).getObject()));
return _p;
}
/**
 * Same lookup for the card list panel, whose children are the card rows in slot order.
 */
public static PanelWrapper  _getviewta(int _indice) throws Exception{
PanelWrapper _p = null;
_p = new PanelWrapper();
_p.setObject((ViewGroup)(mostCurrent._panel2.GetView(_indice).getObject()));
return _p;
}
/**
 * Runs for every new instance before activity_create, allocating view wrappers and resetting
 * arrays and flags; the sizes set the limits used elsewhere: 500 credit slots, 1000 clients and
 * 100 cards.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
mostCurrent._titu = new LabelWrapper();
mostCurrent._cab = new LabelWrapper[(int) (4)];
{
int d0 = mostCurrent._cab.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._cab[i0] = new LabelWrapper();
}
}
;
mostCurrent._scvlista = new ScrollViewWrapper();
mostCurrent._tota = new LabelWrapper[(int) (2)];
{
int d0 = mostCurrent._tota.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._tota[i0] = new LabelWrapper();
}
}
;
mostCurrent._pie = new LabelWrapper[(int) (4)];
{
int d0 = mostCurrent._pie.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pie[i0] = new LabelWrapper();
}
}
;
// String slots start as empty text so the empty-ticket checks hold before the first load.
_tick = new String[(int) (500)];
Arrays.fill(_tick,"");
_fech = new String[(int) (500)];
Arrays.fill(_fech,"");
_hora = new String[(int) (500)];
Arrays.fill(_hora,"");
_impo = new double[(int) (500)];
_ahor = new boolean[(int) (500)];
mostCurrent._spicli = new slspinner();
_codcliente = 0L;
_codcli = new long[(int) (1000)];
mostCurrent._panel0 = new PanelWrapper();
mostCurrent._panel2 = new PanelWrapper();
mostCurrent._lbl = new LabelWrapper();
mostCurrent._edi = new EditTextWrapper();
mostCurrent._espera = new PanelWrapper();
mostCurrent._pnlimpo = new PanelWrapper();
mostCurrent._label4 = new LabelWrapper();
mostCurrent._label2 = new LabelWrapper();
mostCurrent._label5 = new LabelWrapper();
mostCurrent._label6 = new LabelWrapper();
mostCurrent._lbltotal = new LabelWrapper();
mostCurrent._txtentrega = new EditTextWrapper();
mostCurrent._lblcambio = new LabelWrapper();
mostCurrent._pnlcobro = new PanelWrapper();
mostCurrent._btncaja = new ButtonWrapper();
mostCurrent._btntarjeta = new ButtonWrapper();
_tacodigo = new long[(int) (100)];
_tanombre = new String[(int) (100)];
Arrays.fill(_tanombre,"");
_codsel = 0L;
_nomsel = "";
_ntot = 0;
_cambio = 0;
mostCurrent._scvtarje = new ScrollViewWrapper();
_selectedrow = 0;
mostCurrent._lblbusc = new LabelWrapper();
mostCurrent._btnbusc = new ButtonWrapper();
_nticcob = 0;
_mov = 0;
mostCurrent._tr = new GradientDrawable();
mostCurrent._ne = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
mostCurrent._ime1 = new IME();
_haycreditos = false;
_deimpcob = false;
return "";
}
/**
 * Passes document lines to _im, then starts the Imprimir activity. Mode 0 lists every filled slot
 * under *Creditos pendientes* and forces _nticcob to 0; mode 1 lists only marked slots under
 * *Cobro de credito*. _importe sums the amounts listed, and the footer follows _nticcob.
 */
public static String  _imprimocobro(int _modo) throws Exception{
double _importe = 0;
int _ni = 0;
// The job name joins Credito, main._tmp formatted with at least three integer digits, the current
// date and time parsed to ticks, a value from Rnd(1, 99) with at least two digits, and .Imp; it is
// stored in main._xpedido[1] and main._nopedido.
mostCurrent._main._xpedido[(int) (1)] = "Credito"+anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._tmp),(int) (3),(int) (0))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
mostCurrent._main._nopedido = mostCurrent._main._xpedido[(int) (1)];
// Slot 1 of four of main's arrays is copied into slot 1 of the x-prefixed arrays, with an empty
// alias, and the same value is then passed to _im._open.
mostCurrent._main._ximpres[(int) (1)] = mostCurrent._main._impfac[(int) (1)];
mostCurrent._main._xaliasi[(int) (1)] = "";
mostCurrent._main._xpuerim[(int) (1)] = mostCurrent._main._puefac[(int) (1)];
mostCurrent._main._xvendim[(int) (1)] = mostCurrent._main._venfac[(int) (1)];
mostCurrent._main._xprodim[(int) (1)] = mostCurrent._main._profac[(int) (1)];
mostCurrent._im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,(int) (1),mostCurrent._main._ximpres[(int) (1)]);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
if (_modo==0) { 
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"*Creditos pendientes*",anywheresoftware.b4a.keywords.Common.False);
_nticcob = (int) (0);
 }else {
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"*Cobro de credito*",anywheresoftware.b4a.keywords.Common.False);
 };
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._edi.getText(),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"Fecha/Hora:",anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (12),anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
mostCurrent._im._print(mostCurrent.activityBA,(int) (24),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
// The widths passed in the loop, 10, 11, 5 and 11, match the dash groups of this header, and the
// column arguments 1, 12, 24 and 30 are where each group starts.
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"---------- ----------- ----- -----------",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"Documento  Fecha       Hora  Importe    ",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"---------- ----------- ----- -----------",anywheresoftware.b4a.keywords.Common.True);
for (_ni = (int) (0) ; _ni <= 499; _ni++) {
// In mode 0 every filled slot qualifies; in mode 1 only marked ones do.
if ((_tick[_ni]).equals("") == false && ((_ahor[_ni] && _modo==1) || _modo==0)) { 
// Each field is followed by spaces and passed with its width to _s._left; the amount is preceded
// by spaces and passed to _s._right.
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._s._left(mostCurrent.activityBA,_tick[_ni]+mostCurrent._s._space(mostCurrent.activityBA,(int) (10)),(long) (10)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (12),mostCurrent._s._left(mostCurrent.activityBA,_fech[_ni]+mostCurrent._s._space(mostCurrent.activityBA,(int) (11)),(long) (11)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (24),mostCurrent._s._left(mostCurrent.activityBA,_hora[_ni]+mostCurrent._s._space(mostCurrent.activityBA,(int) (5)),(long) (5)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (30),mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._s._space(mostCurrent.activityBA,(int) (11))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_impo[_ni],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (11)),anywheresoftware.b4a.keywords.Common.True);
_importe = _impo[_ni]+_importe;
 };
 }
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
// Footer: 0 writes PENDIENTE, 1 writes CAJA plus tendered and change lines when _cambio is
// non-zero, and any other value writes the card name _nomsel, each followed by the summed
// _importe.
switch (_nticcob) {
case 0: {
mostCurrent._im._print(mostCurrent.activityBA,(int) (12),mostCurrent._s._left(mostCurrent.activityBA,"PENDIENTE"+mostCurrent._s._space(mostCurrent.activityBA,(int) (11)),(long) (11)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (30),mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._s._space(mostCurrent.activityBA,(int) (11))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_importe,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (11)),anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
mostCurrent._im._print(mostCurrent.activityBA,(int) (12),mostCurrent._s._left(mostCurrent.activityBA,"CAJA"+mostCurrent._s._space(mostCurrent.activityBA,(int) (11)),(long) (11)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (30),mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._s._space(mostCurrent.activityBA,(int) (11))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_importe,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (11)),anywheresoftware.b4a.keywords.Common.True);
// _cambio still holds the value computed by _calcambio in _btncaja_click.
if (_cambio!=0) { 
mostCurrent._im._print(mostCurrent.activityBA,(int) (12),mostCurrent._s._left(mostCurrent.activityBA,"ENTREGA"+mostCurrent._s._space(mostCurrent.activityBA,(int) (11)),(long) (11)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (30),mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._s._space(mostCurrent.activityBA,(int) (11))+anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._txtentrega.getText()),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (11)),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (12),mostCurrent._s._left(mostCurrent.activityBA,"CAMBIO"+mostCurrent._s._space(mostCurrent.activityBA,(int) (11)),(long) (11)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (30),mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._s._space(mostCurrent.activityBA,(int) (11))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_cambio,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (11)),anywheresoftware.b4a.keywords.Common.True);
 };
 break; }
default: {
mostCurrent._im._print(mostCurrent.activityBA,(int) (12),mostCurrent._s._left(mostCurrent.activityBA,_nomsel+mostCurrent._s._space(mostCurrent.activityBA,(int) (11)),(long) (11)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (30),mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._s._space(mostCurrent.activityBA,(int) (11))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_importe,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (11)),anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
// Only mode 1 arms the write-back done in _activity_resume after the Imprimir activity returns;
// mode 0 changes nothing in the database.
if (_modo==1) { 
_deimpcob = anywheresoftware.b4a.keywords.Common.True;};
mostCurrent._main._enventas = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Imprimir"));
return "";
}
/**
 * Requests every client name and key, ordered by name, as task 2.
 */
public static String  _leelimites() throws Exception{
 //lee la tabla de clientes
_executeremotequery("SELECT Nombre,Cliente FROM "+mostCurrent._main._gsnt+"Cl01 Order by Nombre",(int) (2));
return "";
}
/**
 * Reloads the chosen client's credits: the overlay is hidden, all 500 slots are cleared so no
 * stale ticket survives, and rows with state P are requested ordered by ticket as task 1;
 * _listascrollview draws them.
 */
public static String  _leelista() throws Exception{
String _where = "";
int _i = 0;
 //crea la lista de créditos pendientes del cliente
mostCurrent._espera.SendToBack();
mostCurrent._espera.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
for (_i = (int) (0) ; _i <= 499; _i++) {
_tick[_i] = "";
_fech[_i] = "";
_hora[_i] = "";
_impo[_i] = 0.0;
_ahor[_i] = anywheresoftware.b4a.keywords.Common.False;
 }
// The client key is joined into the SQL text as a number, not bound as an argument.
_where = " Where Cliente = "+BA.NumberToString(_codcliente)+" and Estado = 'P' ";
_executeremotequery("SELECT NrTicket,Cliente,Fecha,Hora,Importe,FecCobro,ImpCobro,Estado,Cobrado,Ahora,NrTpv,CajeroCobro From "+mostCurrent._main._gsnt+"Cr01 "+_where+" Order by nrTicket",(int) (1));
return "";
}
/**
 * Clears the 100 card slots and requests codes and descriptions, ordered by code, as task 3 from
 * the table named Ta plus main._tmp.
 */
public static String  _leetarjetas() throws Exception{
int _i = 0;
for (_i = (int) (0) ; _i <= 99; _i++) {
_tacodigo[_i] = 0L;
_tanombre[_i] = "";
 }
_executeremotequery("SELECT Clave,Descripcion FROM "+mostCurrent._main._gsnt+"Ta"+mostCurrent._main._tmp+" Order by Clave",(int) (3));
return "";
}
/**
 * Draws one row per filled slot: a transparent panel holding ticket, long-form date, time and
 * amount labels at 3%, 17%, 59% and 73% of the width. The pending total is the sum of the drawn
 * rows, and the to-charge total resets to 0 because loading clears every mark.
 */
public static String  _listascrollview() throws Exception{
int _mey = 0;
int _alto = 0;
double _impor = 0;
int _re = 0;
int _i = 0;
long _fecha = 0L;
PanelWrapper _pa = null;
LabelWrapper _lbldoc = null;
LabelWrapper _lblfecha = null;
LabelWrapper _lblhora = null;
LabelWrapper _lblimporte = null;
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
_clearscrollview(mostCurrent._scvlista);
// The text size is main._fzglo times main._textsizeratio, truncated to an int.
_mey = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
// _panel0 is re-pointed at the scroll view's inner panel so _getview finds the rows.
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Rows are stacked 1 dip apart: with a 60 px row and 1 dip of 2 px they start at 0, 62 and 124.
_alto = (int) (mostCurrent._main._siphy*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))); //altura de cada fila
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
for (_i = (int) (0) ; _i <= 499; _i++) {
// Filled slots are contiguous, so the first empty ticket ends the rows.
if ((_tick[_i]).equals("")) { 
break;}
_pa = new PanelWrapper();
_pa.Initialize(mostCurrent.activityBA,"ListaView");
_pa.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel0.AddView((View)(_pa.getObject()),(int) (0),_re,mostCurrent._scvlista.getWidth(),_alto);
_lbldoc = new LabelWrapper();
_lblfecha = new LabelWrapper();
_lblhora = new LabelWrapper();
_lblimporte = new LabelWrapper();
_lbldoc.Initialize(mostCurrent.activityBA,"ListaView");
_lbldoc.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lbldoc.setTextSize((float) (_mey));
// Every label carries its slot index as tag for _listaview_click; the row panel has no tag, so a
// tap on it outside the labels is ignored there.
_lbldoc.setTag((Object)(_i));
_lbldoc.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lbldoc.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
_lblfecha.Initialize(mostCurrent.activityBA,"ListaView");
_lblfecha.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lblfecha.setTextSize((float) (_mey));
_lblfecha.setTag((Object)(_i));
_lblfecha.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lblfecha.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
_lblhora.Initialize(mostCurrent.activityBA,"ListaView");
_lblhora.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lblhora.setTextSize((float) (_mey));
_lblhora.setTag((Object)(_i));
_lblhora.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lblhora.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_lblimporte.Initialize(mostCurrent.activityBA,"ListaView");
_lblimporte.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
_lblimporte.setTextSize((float) (_mey));
_lblimporte.setTag((Object)(_i));
_lblimporte.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lblimporte.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_lbldoc.setText(BA.ObjectToCharSequence(_tick[_i]));
// The stored date is parsed with dd/MM/yyyy and printed with the long pattern, so Fecha must be
// stored in dd/MM/yyyy form; the format is global to DateTime, which is why it is switched for
// each row and reset after the loop.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
_fecha = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_fech[_i]);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
_lblfecha.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(_fecha)));
_lblhora.setText(BA.ObjectToCharSequence(_hora[_i]));
_lblimporte.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_impo[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
_impor = _impor+_impo[_i];
_pa.AddView((View)(_lbldoc.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_alto);
_pa.AddView((View)(_lblfecha.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (17),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_alto);
_pa.AddView((View)(_lblhora.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (59),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_alto);
_pa.AddView((View)(_lblimporte.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (73),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_alto);
_re = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))+(_re+_alto));
_haycreditos = anywheresoftware.b4a.keywords.Common.True;
 }
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_impor,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._pie[(int) (3)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(0,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
// The inner panel is one extra row and gap taller than the rows. Example: three 60 px rows with 2
// px gaps end _re at 186, giving 248.
_re = (int) (_re+_alto+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._panel0.setHeight(_re);
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.BringToFront();
// Scrolls to the end of the list.
mostCurrent._scvlista.FullScroll(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Toggles the tapped row: a row whose background is _ve loses its mark, any other gains one, and
 * _ahor follows before the totals are recomputed.
 */
public static String  _listaview_click() throws Exception{
ConcreteViewWrapper _v = null;
int _indice = 0;
_v = new ConcreteViewWrapper();
_v.setObject((View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
if (_v.getTag()== null) { 
return "";}
// The tag is read through its text form and _s._val to obtain the slot index.
_indice = (int)(mostCurrent._s._val(mostCurrent.activityBA,BA.ObjectToString(_v.getTag())));
if (_getview(_indice).getBackground().equals((Drawable)(mostCurrent._ve.getObject()))) { //desmarca el crédito
_getview(_indice).setBackground((Drawable)(mostCurrent._tr.getObject()));
_ahor[_indice] = anywheresoftware.b4a.keywords.Common.False;
 }else {
_getview(_indice).setBackground((Drawable)(mostCurrent._ve.getObject()));
_ahor[_indice] = anywheresoftware.b4a.keywords.Common.True;
 };
_calcula(); //actualiza labels de pendiente y a cobrar
return "";
}
/**
 * Branches on the tapped entry's title. Cobrar opens the overlay only when the list has rows and
 * one is marked, and does nothing if none is marked; Imprimir asks before listing all pending
 * credits in mode 0; Finalizar behaves as the back key.
 */
public static String  _menu_click() throws Exception{
int _ni = 0;
int _i = 0;
int _r = 0;
mostCurrent._spicli._oculta();
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Cobrar","Imprimir","Finalizar")) {
case 0: {
if (anywheresoftware.b4a.keywords.Common.Not(_haycreditos)) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Cliente sin créditos pendientes"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 }else {
_ni = (int) (0);
for (_i = (int) (0) ; _i <= 499; _i++) {
if (_ahor[_i]) { 
_ni = (int) (1);
break;}
 }
if (_ni==1) { 
_acobrar();};
 };
 break; }
case 1: {
if (anywheresoftware.b4a.keywords.Common.Not(_haycreditos)) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Cliente sin créditos pendientes"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
 }else {
// The question uses the search field's text, trimmed and lower-cased, as the client's name.
_r = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea imprimir los créditos pendientes de "+mostCurrent._edi.getText().trim().toLowerCase()+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_r==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_imprimocobro((int) (0)); //créditos pendientes
 };
 };
 break; }
case 2: {
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Adds the views built in code: the Cliente caption and search field near the top, four column
 * headers below, two total bands 16% and 8% above the bottom with pending and to-charge captions
 * and values, and the credit list between headers and bands. It leaves DateTime with date format
 * dd/MM/yyyy and time format hh:mm a.
 */
public static String  _rellenapanel() throws Exception{
int _tm = 0;
int _i = 0;
// _tm is the running top: 2% of the height for the search row, then 10% more for the header row.
_tm = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA);
mostCurrent._lbl.Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lbl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lbl.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
mostCurrent._lbl.setText(BA.ObjectToCharSequence("Cliente:"));
mostCurrent._edi.Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._edi.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._edi.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._activity.AddView((View)(mostCurrent._lbl.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_tm,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._edi.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (23),mostCurrent.activityBA),_tm,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._edi.setInputType((int) (1)); //texto libre
mostCurrent._edi.setHint("cliente");
mostCurrent._edi.setVisible(anywheresoftware.b4a.keywords.Common.True);
_tm = (int) (_tm+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1.0);
mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu"); //cabecera de columnas
mostCurrent._titu.setBackground((Drawable)(mostCurrent._ne.getObject()));
mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
for (_i = (int) (0) ; _i <= 3; _i++) {
mostCurrent._cab[_i].Initialize(mostCurrent.activityBA,"cab");
mostCurrent._cab[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._cab[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._cab[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._cab[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
// The first header aligns to the left edge; the others align right.
if (_i!=0) { 
mostCurrent._cab[_i].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
 }else {
mostCurrent._cab[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
 };
 }
mostCurrent._cab[(int) (0)].setText(BA.ObjectToCharSequence("Documento"));
mostCurrent._cab[(int) (1)].setText(BA.ObjectToCharSequence("Fecha"));
mostCurrent._cab[(int) (2)].setText(BA.ObjectToCharSequence("Hora"));
mostCurrent._cab[(int) (3)].setText(BA.ObjectToCharSequence("Importe"));
for (_i = (int) (0) ; _i <= 1; _i++) {
mostCurrent._tota[_i].Initialize(mostCurrent.activityBA,"tota");
mostCurrent._tota[_i].setBackground((Drawable)(mostCurrent._ne.getObject()));
mostCurrent._tota[_i].setText(BA.ObjectToCharSequence(""));
 }
for (_i = (int) (0) ; _i <= 3; _i++) {
mostCurrent._pie[_i].Initialize(mostCurrent.activityBA,"pie"); //totales del resumen
mostCurrent._pie[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._pie[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._pie[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._pie[_i].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._pie[_i].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
 }
mostCurrent._pie[(int) (0)].setText(BA.ObjectToCharSequence("PENDIENTE:"));
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._pie[(int) (2)].setText(BA.ObjectToCharSequence("COBRAR:"));
mostCurrent._pie[(int) (3)].setText(BA.ObjectToCharSequence(""));
mostCurrent._activity.AddView((View)(mostCurrent._titu.getObject()),(int) (0),_tm,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._cab[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),_tm,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._cab[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (17),mostCurrent.activityBA),_tm,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._cab[(int) (2)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (62),mostCurrent.activityBA),_tm,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._cab[(int) (3)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA),_tm,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
_tm = (int) (mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (16),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._tota[(int) (0)].getObject()),(int) (0),_tm,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._pie[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (53),mostCurrent.activityBA),_tm,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (22),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._pie[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (78),mostCurrent.activityBA),_tm,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
_tm = (int) (mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._tota[(int) (1)].getObject()),(int) (0),_tm,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._pie[(int) (2)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (53),mostCurrent.activityBA),_tm,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (22),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((View)(mostCurrent._pie[(int) (3)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (78),mostCurrent.activityBA),_tm,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
for (_i = (int) (0) ; _i <= 3; _i++) {
mostCurrent._cab[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cab[_i].BringToFront();
 }
for (_i = (int) (0) ; _i <= 1; _i++) {
mostCurrent._tota[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
 }
for (_i = (int) (0) ; _i <= 3; _i++) {
mostCurrent._pie[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pie[_i].BringToFront();
 }
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._pie[(int) (3)].setText(BA.ObjectToCharSequence(""));
// Both scroll views start with a 500 px inner panel; _listascrollview and _tarjescrollview later
// set the real height.
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
// The list runs from the bottom of the header band to 16% above the bottom, where the total bands
// begin.
mostCurrent._activity.AddView((View)(mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (mostCurrent._titu.getTop()+mostCurrent._titu.getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-(mostCurrent._titu.getTop()+mostCurrent._titu.getHeight())-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (16),mostCurrent.activityBA)));
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._scvtarje.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvtarje.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("hh:mm a");
return "";
}
public static String  _spicli_backclick() throws Exception{
mostCurrent._spicli._oculta();
return "";
}
/**
 * Accepts a choice unless the position is negative or the item reads 0 after trimming; the key
 * comes from _codcli at the same position and the credit list reloads.
 */
public static String  _spicli_itemclick(int _pos,Object _dato) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_pos>-1 && !mostCurrent._spicli._getitem(_pos).trim().equals(BA.NumberToString(0))) { 
mostCurrent._edi.setText(BA.ObjectToCharSequence(mostCurrent._spicli._getitem(_pos)));
_codcliente = _codcli[_pos];
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi.setVisible(anywheresoftware.b4a.keywords.Common.True);
_leelista();
 };
return "";
}
/**
 * Ends a write: task ids 1, 2 and 3 map to cases 0, 1 and 2, ids 1 and 2 reload the list, and id 3
 * from _actualizacion advances to the next slot.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0:
case 1: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando la actualización del credito"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
_leelista();
 break; }
// A failed UPDATE is reported, and the walk then advances to the next slot as a success does.
case 2: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando la actualización del credito"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
_mov = (int) (_mov+1);
_actualizacion(_mov);
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0:
case 1: {
_leelista();
 break; }
case 2: {
_mov = (int) (_mov+1);
_actualizacion(_mov);
 break; }
}
;
 };
return "";
}
/**
 * Dispatches query results by main._taskid: task 1 fills and draws the credit slots, task 2 fills
 * the dropdown and _codcli, task 3 fills and draws the card slots. A failed query goes to
 * _sql1_responseerror, which closes the activity.
 */
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _cursor) throws Exception{
int _i1 = 0;
int _i = 0;
int _fila = 0;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 }else {
// With no rows, task 1 clears _haycreditos and empties the list, task 2 shows a message and closes
// the activity because no client can be picked, and task 3 empties the card list and leaves it
// hidden.
if (_cursor.getRowCount()<1) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
_haycreditos = anywheresoftware.b4a.keywords.Common.False;
_clearscrollview(mostCurrent._scvlista);
 break; }
case 1: {
mostCurrent._spicli._clear();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No se encontran clientes en la BD"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 break; }
case 2: {
_clearscrollview(mostCurrent._scvtarje);
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
_haycreditos = anywheresoftware.b4a.keywords.Common.True;
_clearscrollview(mostCurrent._scvlista);
for (_i = (int) (0) ; _i <= _cursor.getRowCount()-1; _i++) {
// Rows past the 500th are skipped, though the loop still runs to the last row.
if (_fila<=499) { 
_cursor.setPosition(_i);
_tick[_fila] = _cursor.GetString("NrTicket");
_fech[_fila] = _cursor.GetString("Fecha");
_hora[_fila] = _cursor.GetString("Hora");
// The amount is read as a double, then passed through its text form and _s._val.
_impo[_fila] = mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetDouble("Importe")));
_ahor[_fila] = anywheresoftware.b4a.keywords.Common.False;
_fila++;
 };
 }
_cursor.Close();
_listascrollview();
 break; }
case 1: {
mostCurrent._spicli._clear();
for (_i1 = (int) (0) ; _i1 <= _cursor.getRowCount()-1; _i1++) {
_cursor.setPosition(_i1);
// Only the first 1000 clients enter both the dropdown and _codcli, keeping their positions equal.
if (_i1<=999) { 
mostCurrent._spicli._add(_cursor.GetString("Nombre"));
_codcli[_i1] = _cursor.GetLong("Cliente");
 };
 }
_cursor.Close();
 break; }
case 2: {
_clearscrollview(mostCurrent._scvtarje);
for (_i1 = (int) (0) ; _i1 <= _cursor.getRowCount()-1; _i1++) {
// Only the first 100 cards are read; a null description leaves the empty text set by _leetarjetas.
if (_i1<=99) { 
_cursor.setPosition(_i1);
_tacodigo[_i1] = _cursor.GetInt("Clave");
if (_cursor.GetString("Descripcion")!= null) { 
_tanombre[_i1] = _cursor.GetString("Descripcion");
 };
 };
 }
_cursor.Close();
// Drawn only when rows arrived; otherwise the list stays hidden.
_tarjescrollview();
 break; }
}
;
 };
 };
return "";
}
/**
 * Shows the error and finishes the activity in both branches. When the text contains no such
 * table:, the piece _s._mid returns for position posi+16 and length 8 is named as the missing
 * table, along with main._nprogram.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _posi = 0;
_posi = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_posi>0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+mostCurrent._s._mid(mostCurrent.activityBA,_error,(int) (_posi+16),(int) (8))+", "+mostCurrent._main._nprogram+", no es posible continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _sumamov() throws Exception{
 //suma uno a mov y llama a actualizacion
_mov = (int) (_mov+1);
_actualizacion(_mov);
return "";
}
/**
 * Draws one row per card up to the first zero code, each a tagged panel holding a tagged name
 * label, then highlights _selectedrow, places the list under _pnlimpo, and shows the list with its
 * search button.
 */
public static String  _tarjescrollview() throws Exception{
int _alto = 0;
int _splus = 0;
int _re = 0;
int _i = 0;
long _codigo = 0L;
String _nombre = "";
PanelWrapper _pa = null;
LabelWrapper _lblnombre = null;
_clearscrollview(mostCurrent._scvtarje);
mostCurrent._panel2 = mostCurrent._scvtarje.getPanel();
mostCurrent._panel2.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Row height is the activity height divided by main._fzglo: height 1200 and value 20 give 60 px
// rows, 1 dip apart.
_alto = (int) (mostCurrent._activity.getHeight()/(double)mostCurrent._main._fzglo); //altura de cada fila
_splus = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA);
for (_i = (int) (0) ; _i <= 99; _i++) { //número máximo de tarjetas
_codigo = _tacodigo[_i];
_nombre = _tanombre[_i];
// A card coded 0 ends the list, as does the first slot left at 0 by _leetarjetas.
if (_codigo==0L) { 
break;}
_pa = new PanelWrapper();
_pa.Initialize(mostCurrent.activityBA,"TarjeView");
_pa.setTag((Object)(_i));
_pa.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._panel2.AddView((View)(_pa.getObject()),(int) (0),_re,mostCurrent._scvtarje.getWidth(),_alto);
_lblnombre = new LabelWrapper();
_lblnombre.Initialize(mostCurrent.activityBA,"TarjeView"); //nombre de la tarjeta
_lblnombre.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_lblnombre.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lblnombre.setTag((Object)(_i));
_lblnombre.setText(BA.ObjectToCharSequence(_nombre));
_lblnombre.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
_lblnombre.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lblnombre.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_pa.AddView((View)(_lblnombre.getObject()),_splus,(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (96),mostCurrent.activityBA),_alto);
_re = (int) (_re+_alto+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
 }
mostCurrent._panel2.setHeight((int) (_re+_alto+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
// On first display row 0 is highlighted before any tap, while _codsel and _nomsel change only in
// _tarjeview_click.
if (_selectedrow>-1) { 
_getviewta(_selectedrow).setBackground((Drawable)(mostCurrent._ve.getObject()));
 };
mostCurrent._scvtarje.setTop((int) (mostCurrent._pnlimpo.getTop()+mostCurrent._pnlimpo.getHeight()));
// The list runs from its top down to where the search band starts: _espera height minus band
// height minus top.
mostCurrent._scvtarje.setHeight((int) (mostCurrent._espera.getHeight()-mostCurrent._lblbusc.getHeight()-mostCurrent._scvtarje.getTop()));
mostCurrent._scvtarje.setLeft(mostCurrent._pnlimpo.getLeft());
mostCurrent._scvtarje.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblbusc.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnbusc.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvtarje.BringToFront();
// Focus goes to the tip field, which is _txtentrega relabelled by _btntarjeta_click.
mostCurrent._txtentrega.RequestFocus();
return "";
}
/**
 * Moves the highlight from the previously selected card row to the tapped one and records the
 * card's code and name.
 */
public static String  _tarjeview_click() throws Exception{
ConcreteViewWrapper _v = null;
int _indice = 0;
 //en codsel se obtiene el código de la tarjeta seleccionada
_v = new ConcreteViewWrapper();
_v.setObject((View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// Panel and label both carry the slot as tag, so a tap on either gives the same index.
_indice = (int)(BA.ObjectToNumber(_v.getTag()));
if (_selectedrow>-1) { 
_getviewta(_selectedrow).setBackground((Drawable)(mostCurrent._tr.getObject()));
 };
_selectedrow = _indice;
_codsel = _tacodigo[_indice];
_nomsel = _tanombre[_indice];
_getviewta(_indice).setBackground((Drawable)(mostCurrent._ve.getObject()));
// Each tap sets the value to 3, the base set by the card button, plus the card's code minus one.
// Code 1 leaves 3 and code 2 gives 4. Any value other than 0 and 1 reaches the
// default branch of the receipt switch, which prints _nomsel as the form of payment.
_nticcob = (int) (3+_codsel-1L);
return "";
}
/**
 * Enter in the tendered field hides the keyboard and refreshes the change label.
 */
public static String  _txtentrega_enterpressed() throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_calcambio();
return "";
}
}
