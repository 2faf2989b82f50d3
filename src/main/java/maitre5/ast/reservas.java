/*
 * Lists the reservations stored in the Rc01 table for one day, lets the user add, change or delete
 * one, and prints the day's list. The Android lifecycle methods wrap a B4A runtime: they build
 * processBA and activityBA and turn platform callbacks into events that reach the static
 * underscore subs further down. Each database call goes through main._sql1 asynchronously after
 * storing a task number in main._taskid, and the two SQL1 completion subs read that number to pick
 * the next step. Row data lives in six parallel static arrays of 500 slots, filled by
 * _sql1_querycomplete and drawn by _listascrollview, while seven edit fields hold the record being
 * created or changed.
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
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class reservas extends Activity implements B4AActivity{
	/**
	 * Instance that is currently resumed: set in onCreate and onResume, cleared in onPause. The
	 * static subs reach every view through it, so they only work while it is non-null, and the
	 * posted runnables compare against it to skip work meant for an instance that has been
	 * replaced.
	 */
	public static reservas mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero layout width; each onCreate resets it to
	 * false so a new instance waits for its own layout again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until activity_create has run once in this process; it is passed to that event as the
	 * first-time flag and, in shell mode, lets SHELL be raised only on that first run.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide B4A context, created by the first onCreate and reused by later instances;
	 * events, hooks and the paused flag all go through it.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Set in onPause when the activity is not finishing, so that the next onCreate can finish that
     * older instance; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached answers of subExists for the key subs, null until the first key event asks, then
     * reused for later events of this instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * True while the form holds a record being created rather than one picked from the list;
     * _nuevo_click sets it, _nuevono clears it, and the back key and the Aceptar cambios item read
     * it.
     */
    public static boolean _nuevo = false;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Index of the highlighted list row; _listascrollview resets it to -1 after each rebuild, and
 * _listaview_click uses it to restore the old row's background before marking the new one.
 */
public static int _selectedrow = 0;
/**
 * Parallel arrays indexed by list row, filled from the NrLinea, Hora, Nombre, Comensales, Mesa and
 * Observaciones columns. Rows are stored from index 0 without gaps, so a zero in _orde marks the
 * first unused slot.
 */
public static long[] _orde = null;
public static String[] _hora = null;
public static String[] _clie = null;
public static int[] _cubi = null;
public static int[] _mesa = null;
public static String[] _obse = null;
/**
 * NrLinea of the row the user picked, 0 when none is picked; _menu_click and _borr_registro test
 * it to choose between deleting one row and deleting all earlier days.
 */
public static long _seres = 0L;
/**
 * Ticks of the day chosen in the date dialog; while it is still 0, _leelista filters on today's
 * date instead.
 */
public static long _thedate = 0L;
public static long _thetime = 0L;
/**
 * Column list used both as the INSERT column list and as the SELECT list, so the VALUES order
 * built in _inse_registro has to follow its order.
 */
public static String _items = "";
public anywheresoftware.b4a.objects.StdActionBar _toolbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _titu = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _cab = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvlista = null;
public anywheresoftware.b4a.objects.LabelWrapper _tota = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _pie = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
public anywheresoftware.b4a.objects.EditTextWrapper[] _edi = null;
/**
 * One object per edit field, but only indices 3 to 6 are initialized in _rellenapanel and fed by
 * _edi_textchanged.
 */
public njdude.charcounter.sample.charcounter[] _ascending = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblfec = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnue = null;
public slspinner _spicli = null;
public b4a.example.dateutils _dateutils = null;
public anywheresoftware.b4a.agraham.dialogs.InputDialog.DateDialog _diasel = null;
public anywheresoftware.b4a.agraham.dialogs.InputDialog.TimeDialog _horsel = null;
/**
 * Background drawables built in _activity_create: _tr has two fully transparent stops and clears a
 * row highlight, _ve marks the selected row, and _ne backs the title and footer bars.
 */
public anywheresoftware.b4a.objects.drawable.GradientDrawable _tr = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ne = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _ve = null;
public anywheresoftware.b4a.objects.IME _ime1 = null;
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
        // The first instance in the process builds processBA and loads the subs of this class; a
        // later instance instead finishes the older one kept in previousOne, unless that is this
        // very object.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.reservas");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (reservas).");
                previous.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        // 1024 = WindowManager.LayoutParams.FLAG_FULLSCREEN
        getWindow().setFlags(1024, 1024);
        mostCurrent = this;
        // Drops the old activity context so no event uses it before afterFirstLayout installs the
        // new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // The subs need a measured layout, so the create work is deferred to WaitForLayout; it is
        // only posted here, after 5 ms, when the starter helper returns true, otherwise the
        // runnable is just handed to the helper.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once per instance after the first layout pass: builds the activity context and wrapper,
     * initializes the main module's process globals and then this activity's globals, raises
     * activity_create and finally activity_resume. It returns at once when another instance became
     * current while this one was waiting.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.reservas");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.reservas", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // The main module's globals are set up before this activity's globals, and both before
        // activity_create, which reads colours, sizes and images through mostCurrent._main.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (reservas) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create can finish or replace the activity, for example through an error
        // message; when this instance is no longer current the resume step is skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (reservas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Asks the platform to rebuild the options menu so the items added in activity_create
        // appear; invalidateOptionsMenu is reached by reflection and only on API 11 or later.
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
        // Items collected here become real menu entries in onCreateOptionsMenu; the list is
        // created lazily on the first item.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is only enabled when an activity_actionbarhomeclick sub
            // exists; any reflection failure is logged and the menu is still built.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation completely, and without collected
        // items no menu is shown.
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
                        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged for the
                        // bar are placed on the action bar when there is room.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The listener raises <eventName>_click with the item title as sender; all five items
            // added in _activity_create use the event name Menu, so _menu_click tells them apart
            // by their titles.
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
        // The focus event is only raised when the matching sub exists, which avoids a lookup
        // failure for screens that do not handle it.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    public static Class<?> getObject() {
        return reservas.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before any sub is called; the existence of
        // activity_keypress is looked up once and cached.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and later the back key is handled in a posted runnable and reported as
            // consumed at once, so the keypress sub, with its confirmation dialog, runs on the
            // next handler turn instead of inside onKeyDown.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed handleKeyDelayed = new HandleKeyDelayed();
                handleKeyDelayed.kc = keyCode;
                BA.handler.post(handleKeyDelayed);
                return true;
            }
            // Other keys, and back on older APIs, run the keypress sub directly; only when it does
            // not consume the key does the platform default handling run.
            if (new HandleKeyDelayed().runDirectly(keyCode))
                return true;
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
            // A null result from the keyup sub counts as handled, just like true, so only an
            // explicit false lets the platform handle the key.
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the one the
        // activity was first started with.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null until afterFirstLayout has run, so a pause before the first layout
        // skips all event work.
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (reservas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause gets the finishing flag as its argument: true when the activity is
        // closing, false when it is only going to the background.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // With mostCurrent cleared, the static subs and the posted runnables stop acting on this
        // instance; a paused instance that is not finishing is remembered so the next onCreate can
        // finish it.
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

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // The first resume is raised inside afterFirstLayout, so this posted message only runs for
        // later resumes, once activityBA exists.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to processBA first so its registered result listeners run, then to the hook
        // with the request and result codes only.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the globals event, which reaches _globals and gives every view and array a fresh
     * object before activity_create uses them.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // A grant value of 0 is PackageManager.PERMISSION_GRANTED, so each permission raises
            // its own event with true when granted; events are raised in array order.
            Object[] eventArgs = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
        }
    }

/**
 * Calls initializeProcessGlobals on the package's main class by reflection; any failure, including
 * a missing method, is rethrown unchecked and stops the activity start.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
/**
 * Handles activity_create: builds the drawables, background, toolbar and the five menu items, lays
 * out the form through _rellenapanel, sets up the client spinner and then starts a chain of
 * queries. _leelimites(2) loads client names, its completion calls _leelista(false), and that
 * completion draws the day's list.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.object.XmlLayoutBuilder _xml = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bd = null;
_xml = new anywheresoftware.b4a.object.XmlLayoutBuilder();
_bd = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._ime1.Initialize("IME");
// Vertical gradients from the main module's colours: _ve goes from the c colours to the d colours
// and _ne from the n colours to the d colours, both top to bottom.
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1),anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0))});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1),anywheresoftware.b4a.keywords.Common.Colors.RGB(mostCurrent._main._dr1,mostCurrent._main._dg1,mostCurrent._main._db1)});
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(mostCurrent._main._diini,mostCurrent._main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Reservas"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(anywheresoftware.b4a.objects.StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("de mesas"));
// Each menu item reuses the same BitmapDrawable wrapper, replacing its object with the next icon
// before the item is added; all items use the event name Menu.
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_plus_one_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",(android.graphics.Bitmap)(_bd.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambios"),"Menu",(android.graphics.Bitmap)(_bd.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_print_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Imprimir"),"Menu",(android.graphics.Bitmap)(_bd.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",(android.graphics.Bitmap)(_bd.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",(android.graphics.Bitmap)(_bd.getBitmap()),anywheresoftware.b4a.keywords.Common.True);
// The form has to exist before the spinner is set up and before any query completes, since the
// completion subs write into _edi, the footer labels and the scroll view.
_rellenapanel();
mostCurrent._spicli._initialize(mostCurrent.activityBA,getObject(),"SpiCli");
// The spinner starts at 56% of the width, top 0, 42% wide and 9% high, and hidden; _edi_longclick
// later moves it over the client field.
mostCurrent._spicli._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (56),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (42),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
mostCurrent._spicli._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spicli._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spicli._setlistbordersize((int) (0));
mostCurrent._spicli._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spicli._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._spicli._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.False);
// _items must be set before the query chain reaches _leelista, which builds its SELECT from it;
// _globals resets it to an empty string.
_items = "NrLinea,Fecha,Hora,Nombre,Comensales,Mesa,Observaciones";
_leelimites((int) (2));
return "";
}
/**
 * Handles the back key, also reached from the Finalizar menu item: with a new record in progress
 * it asks before finishing and returns true so HandleKeyDelayed does not finish the activity
 * again; otherwise it finishes here and returns false. Keys other than back return false and do
 * nothing.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_nuevo) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea abandonar la creación del nuevo registro?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._activity.Finish();
 };
return true;
 }else {
mostCurrent._activity.Finish();
 };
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
 * The choice between the two statements is the one the delete question made. Task 1 makes the
 * completion handler reload the day list.
 */
public static String  _borr_registro() throws Exception{
String _sql = "";
// Deletes the selected reservation, or all reservations before today when none is selected
if (_seres!=0 && mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())!=0) { 
_sql = "DELETE From "+mostCurrent._main._gsnt+"Rc01 Where NrLinea = "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
 }else {
_sql = "DELETE From "+mostCurrent._main._gsnt+"Rc01 Where "+mostCurrent._s._camfec(mostCurrent.activityBA,"Fecha")+" < '"+mostCurrent._s._confec(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"'";
 };
_executeremotenonquery(_sql,(int) (1));
return "";
}
/**
 * Removes every child of the scroll view's panel, from the last index down to 0, so each removal
 * leaves the indices still to visit unchanged. With 3 children the loop removes 2, 1 and 0; with
 * none, _temp starts at -1 and the loop body never runs.
 */
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _scview) throws Exception{
int _temp = 0;
{
final int step3 = -1;
final int limit3 = (int) (0);
_temp = (int) (_scview.getPanel().getNumberOfViews()-1) ;
for (;(step3 > 0 && _temp <= limit3) || (step3 < 0 && _temp >= limit3) ;_temp = ((int)(0 + _temp + step3))  ) {
_scview.getPanel().GetView(_temp).RemoveView();
 }
};
return "";
}
/**
 * Starts a new insert by asking for the highest NrLinea under task 3; the completion sets edi[0]
 * to that value plus one, or to 1 when the table is empty, and calls _inse_registro. With a
 * highest value of 41 the new record gets 42.
 */
public static String  _crea_registro() throws Exception{
String _sql = "";
_sql = "SELECT NrLinea "+"FROM "+mostCurrent._main._gsnt+"Rc01 "+"Order by NrLinea desc Limit 1";
_executeremotequery(_sql,(int) (3));
return "";
}
/**
 * Long press on an edit field, identified by the index in its tag: field 2 opens the time dialog
 * and field 3 swaps the client text field for the spinner; other fields do nothing.
 */
public static String  _edi_longclick() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _editext = null;
_editext = new anywheresoftware.b4a.objects.EditTextWrapper();
_editext.setObject((android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// switchObjectToInt returns the position of the matching value, so tag 2 gives case 0 and tag 3
// gives case 1.
switch (BA.switchObjectToInt(_editext.getTag(),(Object)(2),(Object)(3))) {
case 0: {
_hor_click();
 break; }
case 1: {
// The spinner takes the place of the hidden client field; _spicli_itemclick reverses this once a
// name is picked.
mostCurrent._edi[(int) (3)].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spicli._setleft(mostCurrent._edi[(int) (3)].getLeft());
mostCurrent._spicli._settop(mostCurrent._edi[(int) (3)].getTop());
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spicli._togglelist();
mostCurrent._spicli._requestfocus();
 break; }
}
;
return "";
}
/**
 * Forwards each text change of fields 3 to 6 to the counter object of the same index; only those
 * four counters are initialized, so the switch keeps other fields away from them.
 */
public static String  _edi_textchanged(String _old,String _new) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _editext = null;
int _ix = 0;
_editext = new anywheresoftware.b4a.objects.EditTextWrapper();
_editext.setObject((android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_ix = (int)(BA.ObjectToNumber(_editext.getTag()));
switch (BA.switchObjectToInt(_editext.getTag(),(Object)(3),(Object)(4),(Object)(5),(Object)(6))) {
case 0: 
case 1: 
case 2: 
case 3: {
mostCurrent._ascending[_ix]._update(_old,_new);
 break; }
}
;
return "";
}
/**
 * Runs one statement as a batch and tags it with a task number in main._taskid;
 * SQL1_NonQueryComplete reads that number when it fires. The task number is shared state, so only
 * one request should be pending at a time, or the later number decides how the earlier completion
 * is handled.
 */
public static String  _executeremotenonquery(String _sql,int _ix) throws Exception{
mostCurrent._main._taskid = _ix;
mostCurrent._main._sql1.AddNonQueryToBatch(_sql,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
mostCurrent._main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
/**
 * Same task tagging for a read; the result arrives in SQL1_QueryComplete with a cursor and no
 * query arguments are passed.
 */
public static String  _executeremotequery(String _sql,int _ix) throws Exception{
mostCurrent._main._taskid = _ix;
mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_sql,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Row index equals child index because _listascrollview clears the panel and adds one row panel
 * per index in order, so this returns the row panel for a list index.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _getview(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(mostCurrent._panel0.GetView(_index).getObject()));
return _p;
}
/**
 * Handles the globals event before activity_create: creates every view wrapper and array anew and
 * resets the flags, so each new instance starts from an empty form and an empty list.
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
mostCurrent._pie = new anywheresoftware.b4a.objects.LabelWrapper[(int) (2)];
{
int d0 = mostCurrent._pie.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pie[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._scvlista = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._tota = new anywheresoftware.b4a.objects.LabelWrapper();
_selectedrow = 0;
// Capacity of the list: 500 rows, which matches the 0 to 499 bounds used by the loops that fill,
// clear, draw and print it.
_orde = new long[(int) (500)];
_hora = new String[(int) (500)];
java.util.Arrays.fill(_hora,"");
_clie = new String[(int) (500)];
java.util.Arrays.fill(_clie,"");
_cubi = new int[(int) (500)];
_mesa = new int[(int) (500)];
_obse = new String[(int) (500)];
java.util.Arrays.fill(_obse,"");
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._edi = new anywheresoftware.b4a.objects.EditTextWrapper[(int) (7)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new anywheresoftware.b4a.objects.EditTextWrapper();
}
}
;
mostCurrent._ascending = new njdude.charcounter.sample.charcounter[(int) (7)];
{
int d0 = mostCurrent._ascending.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._ascending[i0] = new njdude.charcounter.sample.charcounter();
}
}
;
mostCurrent._lblfec = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnue = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._spicli = new slspinner();
_seres = (long) (0);
mostCurrent._diasel = new anywheresoftware.b4a.agraham.dialogs.InputDialog.DateDialog();
_thedate = (long) (0);
mostCurrent._horsel = new anywheresoftware.b4a.agraham.dialogs.InputDialog.TimeDialog();
_thetime = (long) (0);
_nuevo = anywheresoftware.b4a.keywords.Common.False;
_items = "";
mostCurrent._tr = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ne = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ve = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._ime1 = new anywheresoftware.b4a.objects.IME();
return "";
}
/**
 * Opens the time dialog preset to the current hour and minute 0; on accept the ticks are kept in
 * _thetime and edi[2] shows them in the time format set by _rellenapanel, so 21:00 shows as 09:00
 * with the locale's PM marker.
 */
public static String  _hor_click() throws Exception{
mostCurrent._horsel.setHour(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
mostCurrent._horsel.setMinute((int) (0));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (mostCurrent._horsel.Show("Indique hora de la reserva",mostCurrent._main._nprogram,"Acepta","","Cancela",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_thetime = mostCurrent._horsel.getTimeTicks();
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Time(_thetime)));
 };
return "";
}
/**
 * Builds a print job of the current list: sets the job name in the main module, copies the main
 * module's slot 1 printer settings into print slot 1, writes a header and one line per filled row
 * through _im, then starts the Imprimir activity.
 */
public static String  _imprimo() throws Exception{
int _ix = 0;
// Unique print job name: prefix, terminal number, timestamp and a random suffix
mostCurrent._main._xpedido[(int) (1)] = "Reservas"+anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._main._tmp),(int) (3),(int) (0))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
mostCurrent._main._nopedido = mostCurrent._main._xpedido[(int) (1)];
// Slot 1 of the print settings takes its printer, port and two more values from slot 1 of the main
// module's fac settings, with an empty alias.
mostCurrent._main._ximpres[(int) (1)] = mostCurrent._main._impfac[(int) (1)];
mostCurrent._main._xaliasi[(int) (1)] = "";
mostCurrent._main._xpuerim[(int) (1)] = mostCurrent._main._puefac[(int) (1)];
mostCurrent._main._xvendim[(int) (1)] = mostCurrent._main._venfac[(int) (1)];
mostCurrent._main._xprodim[(int) (1)] = mostCurrent._main._profac[(int) (1)];
mostCurrent._im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,(int) (1),mostCurrent._main._ximpres[(int) (1)]);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._titu.getText(),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
// The ruler has segments of 5, 30 and 3 characters separated by single spaces, so they start at
// columns 1, 7 and 38, the positions passed with each row's three values below.
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"----- ------------------------------ ---",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"Hora  Cliente                        Cub",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"----- ------------------------------ ---",anywheresoftware.b4a.keywords.Common.True);
{
final int step5 = 1;
final int limit5 = (int) (499);
_ix = (int) (0) ;
for (;_ix <= limit5 ;_ix = _ix + step5 ) {
// All 500 slots are scanned and empty ones skipped, so the printout holds the same rows as the
// screen even though the screen stops at the first empty slot.
if (_orde[_ix]!=0) { 
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),mostCurrent._s._left(mostCurrent.activityBA,_hora[_ix]+mostCurrent._s._space(mostCurrent.activityBA,(int) (5)),(long) (5)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (7),mostCurrent._s._left(mostCurrent.activityBA,_clie[_ix]+mostCurrent._s._space(mostCurrent.activityBA,(int) (30)),(long) (30)),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._im._print(mostCurrent.activityBA,(int) (38),mostCurrent._s._right(mostCurrent.activityBA,mostCurrent._s._space(mostCurrent.activityBA,(int) (3))+anywheresoftware.b4a.keywords.Common.NumberFormat2((double) (_cubi[_ix]),(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.True),(long) (3)),anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
mostCurrent._im._print(mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
// The main module's enventas flag is cleared before the Imprimir activity starts.
mostCurrent._main._enventas = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Imprimir"));
return "";
}
/**
 * Inserts the form as a new row, reached from the task 3 completion after edi[0] got its NrLinea.
 * When edi[0] still gives 0 through _s._val, it restarts new-record mode instead of inserting.
 */
public static String  _inse_registro() throws Exception{
String _fld = "";
String _sql = "";
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())==0) { 
_nuevo_click();
 }else {
// Out-of-range values are replaced before the SQL is built: a Comensales value below 0 or above
// 999 becomes 1, and a Mesa value outside main._nmesmin to main._nmesmax becomes 0. With limits of
// 1 and 40, a Mesa of 55 is stored as 0; those limits are parsed on each call and a non-numeric
// one throws NumberFormatException.
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText())<0) { 
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("1"));
 }else if(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText())>999) { 
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("1"));
 };
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText())<Double.parseDouble(mostCurrent._main._nmesmin)) { 
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence("0"));
 }else if(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText())>Double.parseDouble(mostCurrent._main._nmesmax)) { 
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence("0"));
 };
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
_fld = "("+_items+")";
// Single quotes in free text are doubled so they stay inside the SQL literal
_sql = "INSERT INTO "+mostCurrent._main._gsnt+"Rc01 "+_fld+" VALUES "+"("+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()))+","+"'"+BA.ObjectToString(mostCurrent._edi[(int) (1)].getText()).replace("'","''")+"'"+","+"'"+BA.ObjectToString(mostCurrent._edi[(int) (2)].getText()).replace("'","''")+"'"+","+"'"+mostCurrent._edi[(int) (3)].getText().trim().replace("'","''")+"'"+","+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText()))+","+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText()))+","+"'"+mostCurrent._edi[(int) (6)].getText().trim().replace("'","''")+"'"+")"+";";
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
_executeremotenonquery(_sql,(int) (2));
// New-record mode ends as soon as the insert is sent; the completion handler ends it again and
// reloads the day.
_nuevono();
 };
return "";
}
/**
 * Lets the user pick the day to show: the dialog starts at today, a date earlier than the current
 * moment minus one day, time of day included, needs a second confirmation, and an accepted date
 * updates _thedate, edi[1], the date label and the list.
 */
public static String  _lblfec_click() throws Exception{
long _proso = 0L;
int _rx = 0;
boolean _proceed = false;
mostCurrent._diasel.setYear(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
mostCurrent._diasel.setMonth(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
mostCurrent._diasel.setDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (mostCurrent._diasel.Show("Indique fecha de la reservas",mostCurrent._main._nprogram,"Acepta","","Cancela",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_proso = mostCurrent._diasel.getDateTicks();
_proceed = true;
// A date before yesterday needs confirmation
if (_proso<anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.getNow(),(int) (0),(int) (0),(int) (-1))) { 
_rx = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("La fecha seleccionada es inferior a la fecha actual"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"¿Desea continuar?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
_proceed = _rx==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE;
 };
// The stored date in edi[1] uses dd/MM/yyyy, the same form _leelista filters on, while the label
// uses the long weekday format in upper case.
if (_proceed) { 
_thedate = mostCurrent._diasel.getDateTicks();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(_thedate)));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
mostCurrent._lblfec.setText(BA.ObjectToCharSequence(" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_thedate).toUpperCase()));
_leelista(anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
/**
 * Loads all client names sorted by name under the given task number; _activity_create passes 2,
 * which the query completion treats as the spinner load.
 */
public static String  _leelimites(int _ixd) throws Exception{
String _sql = "";
// Client names for the client picker
_sql = "SELECT Nombre "+"FROM "+mostCurrent._main._gsnt+"Cl01 "+"Order by Nombre";
_executeremotequery(_sql,_ixd);
return "";
}
/**
 * Reloads the list under task 1: clears all 500 slots, then selects the _items columns from Rc01
 * sorted by Hora, either for every date or for one day.
 */
public static String  _leelista(boolean _ixd) throws Exception{
String _wher = "";
String _sql = "";
int _ix = 0;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
{
final int step3 = 1;
final int limit3 = (int) (499);
_ix = (int) (0) ;
for (;_ix <= limit3 ;_ix = _ix + step3 ) {
// Clearing every slot first keeps rows of a previous, longer result from surviving after a shorter
// result is stored.
_orde[_ix] = (long) (0);
_hora[_ix] = "";
_clie[_ix] = "";
_cubi[_ix] = (int) (0);
_mesa[_ix] = (int) (0);
_obse[_ix] = "";
 }
};
_wher = "";
// true lists all reservations, false only those of the selected day (today by default)
if (anywheresoftware.b4a.keywords.Common.Not(_ixd)) { 
// The filter compares Fecha with the dd/MM/yyyy text of the chosen day, or of today when no day
// was picked.
if (_thedate!=0) { 
_wher = " Where Fecha = '"+anywheresoftware.b4a.keywords.Common.DateTime.Date(_thedate)+"'";
 }else {
_wher = " Where Fecha = '"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"'";
 };
 };
_sql = "SELECT "+_items+" From "+mostCurrent._main._gsnt+"Rc01 "+_wher+" Order by Hora";
_executeremotequery(_sql,(int) (1));
return "";
}
/**
 * Rebuilds the visible list from the arrays: one transparent row panel per filled slot with labels
 * for Hora, Nombre, Comensales and Mesa, sums Comensales into the footer, clears the selection and
 * shows the list scrolled to its end.
 */
public static String  _listascrollview() throws Exception{
int _ix = 0;
double _total = 0;
int _textzise = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _la = null;
anywheresoftware.b4a.objects.LabelWrapper _lc = null;
anywheresoftware.b4a.objects.LabelWrapper _lb = null;
anywheresoftware.b4a.objects.LabelWrapper _ld = null;
int _esa = 0;
int _pyh = 0;
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The list is hidden while it is rebuilt and shown again at the end.
_clearscrollview(mostCurrent._scvlista);
_textzise = (int) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Row height is main._siphy times 5 dip and rows are 1 dip apart: with a siphy of 10 at density 1,
// rows are 50 px high and row 3 starts at (1 + 50) × 3 = 153.
_pyh = (int) (mostCurrent._main._siphy*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_esa = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1));
{
final int step14 = 1;
final int limit14 = (int) (499);
_ix = (int) (0) ;
for (;_ix <= limit14 ;_ix = _ix + step14 ) {
// Stops at the first empty slot, which is the row count because slots are filled from 0 without
// gaps.
if (_orde[_ix]==0) { 
break;};
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"ListaView");
_p.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Each row panel spans the scroll view's full width; its top is the row index times row height
// plus gap.
mostCurrent._panel0.AddView((android.view.View)(_p.getObject()),(int) (0),(_esa+_pyh)*_ix,mostCurrent._scvlista.getWidth(),_pyh);
_la = new anywheresoftware.b4a.objects.LabelWrapper();
_lc = new anywheresoftware.b4a.objects.LabelWrapper();
_lb = new anywheresoftware.b4a.objects.LabelWrapper();
_ld = new anywheresoftware.b4a.objects.LabelWrapper();
_la.Initialize(mostCurrent.activityBA,"ListaView");
_la.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_la.setTextSize((float) (_textzise));
// Each label carries its row index as tag, which _listaview_click reads to know which reservation
// was touched.
_la.setTag((Object)(_ix));
_la.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_la.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
_lc.Initialize(mostCurrent.activityBA,"ListaView");
_lc.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lc.setTextSize((float) (_textzise));
_lc.setTag((Object)(_ix));
_lc.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lc.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
_lb.Initialize(mostCurrent.activityBA,"ListaView");
_lb.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_lb.setTextSize((float) (_textzise));
_lb.setTag((Object)(_ix));
_lb.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lb.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_ld.Initialize(mostCurrent.activityBA,"ListaView");
_ld.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_ld.setTextSize((float) (_textzise));
_ld.setTag((Object)(_ix));
_ld.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_ld.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_la.setText(BA.ObjectToCharSequence(_hora[_ix]));
_lc.setText(BA.ObjectToCharSequence(_clie[_ix]));
_lb.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_cubi[_ix],(int) (1),(int) (0))));
_ld.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_mesa[_ix],(int) (1),(int) (0))));
// Comensales of every shown row are added up for the footer total.
_total = _total+_cubi[_ix];
// Labels sit at 3%, 17%, 59% and 73% of the activity width, close to the header labels placed in
// _rellenapanel.
_p.AddView((android.view.View)(_la.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (3),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_pyh);
_p.AddView((android.view.View)(_lc.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (17),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_pyh);
_p.AddView((android.view.View)(_lb.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (59),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_pyh);
_p.AddView((android.view.View)(_ld.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (73),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),_pyh);
 }
};
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_total,(int) (1),(int) (0))));
// After the loop _ix equals the number of rows, so the panel gets room for one row more than it
// holds: 3 rows at 51 px give 204 px.
mostCurrent._panel0.setHeight((_pyh+_esa)*(_ix+1));
// A rebuild drops any earlier selection, so Eliminar afterwards asks about past days until a row
// is picked again.
_selectedrow = (int) (-1);
_seres = (long) (0);
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.FullScroll(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Row tap: unhighlights the previous row, highlights the tapped one, copies its values into the
 * edit fields and leaves new-record mode. edi[1] is not touched, so it keeps the day last set in
 * it.
 */
public static String  _listaview_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _ix = null;
int _r = 0;
_ix = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_ix.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_r = (int)(BA.ObjectToNumber(_ix.getTag()));
// -1 after a rebuild means nothing is highlighted yet, so no background needs restoring.
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground((android.graphics.drawable.Drawable)(mostCurrent._tr.getObject()));
 };
_selectedrow = _r;
// Remembering the NrLinea lets Eliminar delete just this row.
_seres = _orde[_r];
_getview(_r).setBackground((android.graphics.drawable.Drawable)(mostCurrent._ve.getObject()));
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(_orde[_r]));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(_hora[_r]));
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(_clie[_r]));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cubi[_r])),(int) (1),(int) (0))));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_mesa[_r])),(int) (1),(int) (0))));
mostCurrent._edi[(int) (6)].setText(BA.ObjectToCharSequence(_obse[_r]));
_nuevono();
return "";
}
/**
 * Handles all five menu items by title, since the item click passes the title as sender; the
 * keyboard and the spinner are hidden first.
 */
public static String  _menu_click() throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.False);
// The case numbers follow the order of the values in this call, not the menu order: Eliminar is
// case 2 and Imprimir case 3.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),(Object)("Agregar"),(Object)("Aceptar cambios"),(Object)("Eliminar"),(Object)("Imprimir"),(Object)("Finalizar"))) {
case 0: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),anywheresoftware.b4a.keywords.Common.True);
_nuevo_click();
 break; }
case 1: {
// An empty time blocks saving: a new record gets a message, a changed record is left as it is with
// no message.
if (mostCurrent._edi[(int) (2)].getText().length()==0) { 
if (_nuevo) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Por favor.. indique la hora de la reserva"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);};
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),anywheresoftware.b4a.keywords.Common.True);
if (_nuevo) { 
_crea_registro();
 }else {
_modi_registro();
 };
 };
 break; }
case 2: {
// Without a picked row, or with edi[0] at 0, the question is about deleting all earlier days; with
// one, it is about the single reservation.
if (_seres==0 || mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())==0) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar todas las reservas pasadas?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_borr_registro();
 };
 }else {
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea eliminar la reserva?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_borr_registro();
 };
 };
 break; }
case 3: {
// Printing is refused while the list is hidden, which is the case before the first list load.
if (mostCurrent._scvlista.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea imprimir las reservas del dia "+mostCurrent._lblfec.getText().trim().toLowerCase()+"?"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent._main._ximes[(int) (4)],"",mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_imprimo();
 };
 break; }
case 4: {
// Finalizar goes through the back-key sub, so a new record in progress asks for confirmation
// before the activity finishes.
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}
/**
 * Saves changes to the row named by edi[0] under task 3; only Nombre, Comensales, Mesa and
 * Observaciones are written, with the same range replacements as the insert. Without a row number
 * no SQL is sent, but the fields are still enabled and new-record mode ends.
 */
public static String  _modi_registro() throws Exception{
String _old = "";
String _sql = "";
String _conds = "";
int _ix = 0;
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText())!=0) { 
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText())<0) { 
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("1"));
 }else if(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText())>999) { 
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("1"));
 };
if (mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText())<Double.parseDouble(mostCurrent._main._nmesmin)) { 
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence("0"));
 }else if(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText())>Double.parseDouble(mostCurrent._main._nmesmax)) { 
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence("0"));
 };
// Single quotes in free text are doubled so they stay inside the SQL literal
_old = "Nombre = '"+mostCurrent._edi[(int) (3)].getText().trim().replace("'","''")+"',"+"Comensales = "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (4)].getText()))+","+"Mesa = "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (5)].getText()))+","+"Observaciones = '"+mostCurrent._edi[(int) (6)].getText().trim().replace("'","''")+"'";
_conds = " Where NrLinea = "+BA.NumberToString(mostCurrent._s._val(mostCurrent.activityBA,mostCurrent._edi[(int) (0)].getText()));
// The row is chosen by NrLinea alone, so one call changes at most the row with that number.
_sql = "UPDATE "+mostCurrent._main._gsnt+"Rc01"+" SET "+_old+_conds;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
_executeremotenonquery(_sql,(int) (3));
 };
{
final int step15 = 1;
final int limit15 = (int) (6);
_ix = (int) (3) ;
for (;_ix <= limit15 ;_ix = _ix + step15 ) {
mostCurrent._edi[_ix].setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }
};
_nuevono();
return "";
}
/**
 * Enters new-record mode: shows the NUEVO marker in the main module's a colours, clears and
 * enables fields 3 to 6, then opens the time dialog. edi[0] keeps its old value; _crea_registro
 * sets the real number only when the record is saved.
 */
public static String  _nuevo_click() throws Exception{
int _ix = 0;
_nuevo = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lblnue.setText(BA.ObjectToCharSequence("¡¡NUEVO!!"));
mostCurrent._lblnue.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._ar1,mostCurrent._main._ag1,mostCurrent._main._ab1));
{
final int step4 = 1;
final int limit4 = (int) (6);
_ix = (int) (3) ;
for (;_ix <= limit4 ;_ix = _ix + step4 ) {
mostCurrent._edi[_ix].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[_ix].setEnabled(_nuevo);
 }
};
_hor_click();
return "";
}
/**
 * Leaves new-record mode: clears the NUEVO marker, restores its colour and clears _nuevo.
 */
public static String  _nuevono() throws Exception{
mostCurrent._lblnue.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblnue.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
_nuevo = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Creates and places every fixed view in percentages of the activity size: the date label and
 * NUEVO marker on the first row, the edit fields on two rows, the title bar with column headers,
 * the footer with the day total and the scroll view in between. It also sets the shared DateTime
 * formats used later.
 */
public static String  _rellenapanel() throws Exception{
int _rellenax = 0;
int _iy = 0;
int _ix = 0;
// Layout example on a screen 1000 px high: the first row sits at 2% = 20 px, the second edit row
// at 20 + 100 = 120 px, the observations row at 220 px and the title bar at 220 + 120 = 340 px.
_rellenax = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA);
mostCurrent._lblfec.Initialize(mostCurrent.activityBA,"lblFec");
mostCurrent._lblfec.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._lblfec.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lblfec.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._lblfec.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lblfec.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblfec.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_rellenax,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (52),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._lblnue.Initialize(mostCurrent.activityBA,"lblNue");
mostCurrent._lblnue.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lblnue.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lblnue.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lblnue.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lblnue.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblnue.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (63),mostCurrent.activityBA),_rellenax,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
_rellenax = (int) (_rellenax+1*anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
_iy = _rellenax;
{
final int step17 = 1;
final int limit17 = (int) (6);
_ix = (int) (0) ;
for (;_ix <= limit17 ;_ix = _ix + step17 ) {
// Each field gets its index as tag; _edi_longclick and _edi_textchanged read it back to know which
// field raised the event.
mostCurrent._edi[_ix].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_ix].setTag((Object)(_ix));
mostCurrent._edi[_ix].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_ix].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._edi[_ix].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
mostCurrent._edi[_ix].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// Fields 0 and 1 share the first row with the date label, fields 2 to 5 sit side by side on the
// second row, and field 6, 80% wide, goes on the row below.
switch (BA.switchObjectToInt(_ix,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_ix].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 1: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_ix].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (59),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 2: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_ix].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_iy,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 3: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_ix].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (23),mostCurrent.activityBA),_iy,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 4: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_ix].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (69),mostCurrent.activityBA),_iy,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 5: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_ix].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),mostCurrent.activityBA),_iy,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
case 6: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_ix].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_iy,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 break; }
}
;
// Again the case is the position in the list, so fields 0, 1, 4 and 5 are right-aligned and fields
// 2, 3 and 6 fall to the default left alignment.
switch (BA.switchObjectToInt(_ix,(int) (0),(int) (1),(int) (4),(int) (5))) {
case 0: 
case 1: 
case 2: 
case 3: {
mostCurrent._edi[_ix].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
 break; }
default: {
mostCurrent._edi[_ix].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
 break; }
}
;
// Counters are bound to fields 3 to 6 with the number 40 for the client, 3 for the two numeric
// fields and 100 for the observations, each with its own letter arguments.
switch (BA.switchObjectToInt(_ix,(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: {
mostCurrent._ascending[_ix]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_ix],(int) (40),"A","L","");
 break; }
case 1: {
mostCurrent._ascending[_ix]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_ix],(int) (3),"A","R","");
 break; }
case 2: {
mostCurrent._ascending[_ix]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_ix],(int) (3),"A","R","");
 break; }
case 3: {
mostCurrent._ascending[_ix]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_ix],(int) (100),"D","L","");
 break; }
}
;
// Fields 0, 4 and 5 take numeric input; the others take text.
switch (BA.switchObjectToInt(_ix,(int) (0),(int) (4),(int) (5))) {
case 0: 
case 1: 
case 2: {
mostCurrent._edi[_ix].setInputType(mostCurrent._edi[_ix].INPUT_TYPE_NUMBERS);
 break; }
default: {
mostCurrent._edi[_ix].setInputType(mostCurrent._edi[_ix].INPUT_TYPE_TEXT);
 break; }
}
;
switch (BA.switchObjectToInt(_ix,(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: {
mostCurrent._edi[_ix].setHint("hora");
 break; }
case 1: {
mostCurrent._edi[_ix].setHint("cliente");
 break; }
case 2: {
mostCurrent._edi[_ix].setHint("cbtos");
 break; }
case 3: {
mostCurrent._edi[_ix].setHint("mesa");
 break; }
case 4: {
mostCurrent._edi[_ix].setHint("observaciones");
 break; }
}
;
// Observations field goes on the next row
if (_ix==5) { 
_iy = (int) (_iy+1*anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));};
 }
};
// NrLinea and the stored date stay hidden, and the time field cannot be typed into, so a time only
// comes from the dialog.
mostCurrent._edi[(int) (0)].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (1)].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (2)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The title bar goes 1.2 rows below the observations row, cast down to whole pixels.
_rellenax = (int) (_iy+1.2*anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._titu.setText(BA.ObjectToCharSequence(""));
{
final int step41 = 1;
final int limit41 = (int) (3);
_ix = (int) (0) ;
for (;_ix <= limit41 ;_ix = _ix + step41 ) {
mostCurrent._cab[_ix].Initialize(mostCurrent.activityBA,"cab");
mostCurrent._cab[_ix].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._cab[_ix].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._cab[_ix].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._cab[_ix].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
if (_ix!=0) { 
mostCurrent._cab[_ix].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
 }else {
mostCurrent._cab[_ix].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
 };
 }
};
mostCurrent._cab[(int) (0)].setText(BA.ObjectToCharSequence("Hora"));
mostCurrent._cab[(int) (1)].setText(BA.ObjectToCharSequence("Cliente"));
mostCurrent._cab[(int) (2)].setText(BA.ObjectToCharSequence("Cbtos."));
mostCurrent._cab[(int) (3)].setText(BA.ObjectToCharSequence("Mesa"));
mostCurrent._tota.Initialize(mostCurrent.activityBA,"tota");
mostCurrent._tota.setBackground((android.graphics.drawable.Drawable)(mostCurrent._ne.getObject()));
mostCurrent._tota.setText(BA.ObjectToCharSequence(""));
{
final int step86 = 1;
final int limit86 = (int) (1);
_ix = (int) (0) ;
for (;_ix <= limit86 ;_ix = _ix + step86 ) {
mostCurrent._pie[_ix].Initialize(mostCurrent.activityBA,"pie");
mostCurrent._pie[_ix].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._pie[_ix].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._pie[_ix].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._pie[_ix].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._pie[_ix].setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
 }
};
mostCurrent._pie[(int) (0)].setText(BA.ObjectToCharSequence("Cubiertos día:"));
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._titu.getObject()),(int) (0),_rellenax,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (8),mostCurrent.activityBA),_rellenax,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),_rellenax,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (2)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (62),mostCurrent.activityBA),_rellenax,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cab[(int) (3)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA),_rellenax,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// The footer bar takes the last 8% of the activity height.
_rellenax = (int) (mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._tota.getObject()),(int) (0),_rellenax,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pie[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (53),mostCurrent.activityBA),_rellenax,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (22),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pie[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (78),mostCurrent.activityBA),_rellenax,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
{
final int step104 = 1;
final int limit104 = (int) (3);
_ix = (int) (0) ;
for (;_ix <= limit104 ;_ix = _ix + step104 ) {
mostCurrent._cab[_ix].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._cab[_ix].BringToFront();
 }
};
mostCurrent._tota.setVisible(anywheresoftware.b4a.keywords.Common.True);
{
final int step110 = 1;
final int limit110 = (int) (1);
_ix = (int) (0) ;
for (;_ix <= limit110 ;_ix = _ix + step110 ) {
mostCurrent._pie[_ix].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pie[_ix].BringToFront();
 }
};
mostCurrent._pie[(int) (1)].setText(BA.ObjectToCharSequence(""));
// The inner panel starts at 500 px high; _listascrollview sets its real height from the row count.
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (30),(int) (255),(int) (255),(int) (255)));
// The scroll view fills the space between the title bar and the footer: with the example layout,
// 1000 − (340 + 80) − 80 = 500 px.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),mostCurrent._titu.getTop()+mostCurrent._titu.getHeight(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-(mostCurrent._titu.getTop()+mostCurrent._titu.getHeight())-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA)));
mostCurrent._scvlista.BringToFront();
mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
// DateTime formats are process-wide, so they are switched to dd/MM/yyyy for the stored date in
// edi[1] and back to the long weekday form for the label; times use hh:mm a from here on.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("EEEE dd MMMM yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("hh:mm a");
mostCurrent._lblfec.setText(BA.ObjectToCharSequence(" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).toUpperCase()));
mostCurrent._lblfec.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblfec.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
return "";
}
/**
 * Takes a spinner choice into the client field: position -1 and an item whose trimmed text is "0"
 * are ignored; otherwise the spinner hides, the text field comes back and focus moves to the next
 * field.
 */
public static String  _spicli_itemclick(int _position,Object _lblsel) throws Exception{
if (_position>-1 && mostCurrent._spicli._getitem(_position).trim().equals(BA.NumberToString(0))==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(mostCurrent._spicli._getitem(_position)));
mostCurrent._spicli._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (3)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (4)].RequestFocus();
 };
return "";
}
/**
 * Handles the end of an insert, update or delete: tasks 1, 2 and 3 take the same path, ending
 * new-record mode and reloading the day's list, and a failure adds a message before the reload.
 * Any other task number does nothing here.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: 
case 1: 
case 2: {
_nuevono();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando la actualizacion de la reserva"),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
_leelista(anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
 }else {
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: 
case 1: 
case 2: {
_nuevono();
_leelista(anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
 };
return "";
}
/**
 * Handles query results by task number: 1 fills the row arrays and draws the list, 2 fills the
 * client spinner and then loads the list, 3 reads the highest NrLinea and inserts the new record.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor) throws Exception{
int _ix = 0;
int _rx = 0;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
// A failed query is passed to _sql1_responseerror, which ends the activity; no cursor is closed on
// this path.
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 }else {
// taskid 1: reservation list, 2: client names, 3: last line number before an insert
if ((_cursor.getRowCount()<1)) { 
// Empty results still continue each chain, so one empty table does not stop the screen from
// loading.
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
_listascrollview();
// An empty day draws an empty list and opens new-record mode with the time dialog at once.
_nuevo_click();
 break; }
case 1: {
mostCurrent._spicli._clear();
// Anónimo is always the first spinner entry, with or without stored clients.
mostCurrent._spicli._add("Anónimo");
_leelista(anywheresoftware.b4a.keywords.Common.False);
 break; }
case 2: {
// With no rows in Rc01 the new record gets NrLinea 1.
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence("1"));
_inse_registro();
 break; }
}
;
 }else {
_rx = 0;
switch (BA.switchObjectToInt(mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
{
final int step25 = 1;
final int limit25 = (int) (_cursor.getRowCount()-1);
_ix = (int) (0) ;
for (;_ix <= limit25 ;_ix = _ix + step25 ) {
// Only the first 500 rows are stored; later rows in the cursor are read past without being kept.
if (_rx<=499) { 
_cursor.setPosition(_ix);
_orde[_rx] = _cursor.GetLong("NrLinea");
_hora[_rx] = _cursor.GetString("Hora");
_clie[_rx] = _cursor.GetString("Nombre");
_cubi[_rx] = _cursor.GetInt("Comensales");
_mesa[_rx] = _cursor.GetInt("Mesa");
_obse[_rx] = _cursor.GetString("Observaciones");
_rx = (int) (_rx+1);
 };
 }
};
{
final int step37 = 1;
final int limit37 = (int) (6);
_ix = (int) (3) ;
for (;_ix <= limit37 ;_ix = _ix + step37 ) {
 }
};
_listascrollview();
 break; }
case 1: {
mostCurrent._spicli._clear();
mostCurrent._spicli._add("Anónimo");
{
final int step46 = 1;
final int limit46 = (int) (_cursor.getRowCount()-1);
_ix = (int) (0) ;
for (;_ix <= limit46 ;_ix = _ix + step46 ) {
_cursor.setPosition(_ix);
// The spinner takes at most 1,000 names, positions 0 to 999, after the Anónimo entry.
if (_ix<=999) { 
mostCurrent._spicli._add(_cursor.GetString("Nombre"));};
 }
};
_leelista(anywheresoftware.b4a.keywords.Common.False);
 break; }
case 2: {
_cursor.setPosition((int) (0));
// The highest NrLinea plus one goes into edi[0], which _inse_registro then uses as the new row's
// key.
mostCurrent._edi[(int) (0)].setText(BA.ObjectToCharSequence(mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("NrLinea")))+1));
_inse_registro();
 break; }
}
;
 };
// The cursor is closed after any successful result, empty or not, once its rows have been copied.
_cursor.Close();
 };
return "";
}
/**
 * Shows a query error and finishes the activity. When the error text contains the "no such table:"
 * marker, the message names a slice of the error taken from after it; any other error is shown in
 * full.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _ix = 0;
String _tb = "";
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
_ix = mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
if ((_ix>0)) { 
_tb = mostCurrent._s._mid(mostCurrent.activityBA,_error,_ix+16,8);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tb+", "+mostCurrent._main._nprogram+", no es posible continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int) (10))))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Long press on the title bar lists every stored reservation regardless of date, while the date
 * label keeps showing the last day.
 */
public static String  _titu_longclick() throws Exception{
_leelista(anywheresoftware.b4a.keywords.Common.True);
return "";
}

    /**
     * Delayed resume notice: holds the activity weakly so a queued message does not keep it alive,
     * and raises activity_resume only if that same activity is still the current one when it runs.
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
            BA.LogInfo("** Activity (reservas) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    /**
     * Runs the keypress sub for a key, either posted from onKeyDown for back or called directly; a
     * null or true result means handled, and an unhandled back key finishes the activity.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (handled == null || handled)
                return true;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Turns a native menu click into the <name>_click event with the item title as sender and
     * reports the click as consumed.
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
     * Polls every 5 ms until the layout has a width, then fixes the layout size and calls
     * afterFirstLayout once. It stops polling when the work was already done or when no instance
     * is current, such as after a pause.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Pinning the measured height and width keeps the layout at that size while views are
            // added to it in activity_create.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
}
