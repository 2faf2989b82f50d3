/*
 * Shows an inventory or a valuation of articles arranged by group, limited by a group range and an
 * article range, and can send the loaded list to printing. The lifecycle methods create one
 * process-wide BA, wait for the first layout, and then raise the globals, activity_create and
 * activity_resume events into the static underscore methods. activity_create builds five caption
 * and value rows and chains two asynchronous lookups, groups first and then articles, whose
 * results fill the range selectors. The menu starts the main query, and _sql1_querycomplete routes
 * each result by main._taskid. The list lives in the parallel static arrays _orden, _nombre,
 * _stock and _precio, which _listascrollview draws and _imprimo prints, so they must be filled
 * before either runs.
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
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class oinventario extends Activity implements B4AActivity{
	/**
	 * Instance that currently receives events. It is set in onCreate and onResume and cleared in
	 * onPause, and every static handler reaches views and main's values through it, so those
	 * handlers assume a live instance.
	 */
	public static oinventario mostCurrent;
	/**
	 * Becomes true once WaitForLayout sees a non-zero layout width. Each onCreate resets it to
	 * false, so afterFirstLayout runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag and cleared right after that call, so it
	 * stays false for the rest of the process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate and reused by every later instance. All events and hooks are
	 * raised through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Set in onPause when the activity is not finishing, so that the next onCreate can find that
     * older instance and finish it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cache for subExists lookups, filled on the first key event. Null means the lookup has not
     * run yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * Row index 0..4 of the value row tapped last in _edi_click. The three itemclick handlers read
     * it to pick which edi and which range bound to update.
     */
    public static int _spisele = 0;
/**
 * Range bounds are kept as text and spliced into SQL: _depla and _hapla bound Codigo, while _degru
 * and _hagru bound the group number.
 */
public static String _depla = "";
public static String _hapla = "";
public static String _degru = "";
public static String _hagru = "";
/**
 * Parallel list arrays with 1000 slots, one list row per index. _orden gives the row kind: an
 * article code, -1 for a group header, -2 for a subtotal or total, and 0 for an empty slot, which
 * ends the list. On -2 rows _precio holds the accumulated amount, not a unit price.
 */
public static long[] _orden = null;
public static String[] _nombre = null;
public static double[] _stock = null;
public static double[] _precio = null;
/**
 * Group numbers behind spigru's items, stored by the same position, at most 100 of them.
 */
public static int[] _nugru = null;
/**
 * Article codes behind spipla's items, stored by the same position, at most 1000 of them.
 */
public static long[] _nupla = null;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Top-to-bottom gradient built from main's _nr1/_ng1/_nb1 and _dr1/_dg1/_db1 values and used as
 * titu's background. It must be initialized before _rellenapanel runs.
 */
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
public StdActionBar _toolbar = null;
public LabelWrapper _titu = null;
/**
 * Five column headers placed above the list. Index 0 always has empty text.
 */
public LabelWrapper[] _cab = null;
public ScrollViewWrapper _scvlista = null;
public PanelWrapper _panel0 = null;
/**
 * Five filter rows: _lbl holds the captions and _edi the tappable values. Each edi's tag is its
 * own index.
 */
public LabelWrapper[] _lbl = null;
public LabelWrapper[] _edi = null;
/**
 * Selectors that open over a tapped edi: _spitip for row 0, _spigru for rows 1 and 2, and _spipla
 * for rows 3 and 4. _spitip's selected index decides the list layout, the print layout and how
 * subtotal rows are named: 0 means inventory and 1 means valuation.
 */
public maitre5.ast.slspinner _spigru = null;
public maitre5.ast.slspinner _spipla = null;
public maitre5.ast.slspinner _spitip = null;

    /**
     * On the first creation in the process this builds the process BA. Otherwise it finishes an
     * older instance that is still alive. In both cases it installs an empty BALayout and defers
     * the rest of the setup until that layout has a size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.oinventario");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (oinventario).");
                previous.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        // full screen
        getWindow().setFlags(1024, 1024);
        // Must be set before WaitForLayout runs, because WaitForLayout and afterFirstLayout only
        // act on mostCurrent.
        mostCurrent = this;
        // The activity BA is dropped until afterFirstLayout builds a new one for this instance.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // Reset so that WaitForLayout waits for this instance's layout rather than relying on a
        // previous one.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // WaitForLayout is posted here only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once per instance after the first layout. It creates the activity BA, runs main's
     * process globals and this screen's globals, raises activity_create and then activity_resume.
     * The mostCurrent checks skip everything if a newer instance replaced this one while it
     * waited.
     */
    private void afterFirstLayout() {
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.oinventario");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // View ids restart from 0 for the views this screen creates.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.oinventario", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Both globals steps run before activity_create, because _activity_create reads main's
            // values and uses the views and arrays that _globals allocates.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (oinventario) Create, isFirst = " + isFirst + " **");
            // isFirst is true only for the first instance in the process, and the next line clears
            // it.
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // Checked again because activity_create may have replaced or closed this instance.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (oinventario) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu is called reflectively so that the items added by
                // AddMenuItem3 during activity_create appear in the menu.
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a sub named
            // activity_actionbarhomeclick exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        // activity_create passes Common.True for every item, so each one requests
                        // action-bar placement through a reflective call to setShowAsAction with
                        // 1.
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The listener gets the lowercased event name, which is why "Menu" reaches
                // _menu_click.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Always returns true, so the menu is shown whether or not the hook changed it.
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
        // The focus change is forwarded only when a matching sub exists.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Returns the class that each slspinner receives in its _initialize call in activity_create,
     * together with the spinner's event prefix.
     */
    public static Class<?> getObject() {
        return oinventario.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        boolean handled = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            if (onKeySubExist == null) {
                // subExists runs only once per instance, and later presses use the cached answer.
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // back key is delayed on newer versions
                if (kc == 4 && Build.VERSION.SDK_INT >= 18) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = kc;
                    BA.handler.post(delayed);
                    return handled;
                }
                // runDirectly returns true when the key was handled. A false result falls through
                // to the platform.
                if (new HandleKeyDelayed().runDirectly(kc)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(kc, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                if (result == null || result) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest one.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_activity != null) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (oinventario) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            // mostCurrent can already be null here, and in that case the pause event is not
            // raised.
            if (mostCurrent != null) {
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            processBA.setActivityPaused(true);
            mostCurrent = null;
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that a later onCreate has no stale instance to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to processBA first. The hook then receives only the request and result
        // codes, not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals event, which reaches _globals and reallocates this screen's views and
        // arrays.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int index = 0; index < permissions.length; index++) {
            Object[] eventArgs = {permissions[index], grantResults[index] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
        }
    }

    public static void initializeProcessGlobals() {
        // Reflectively calls initializeProcessGlobals on the package's main class. Any failure,
        // including a missing class or method, becomes a RuntimeException and stops creation.
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Builds the screen in a fixed order: gradient, background, title and toolbar, three menu items,
 * default ranges, filter rows through _rellenapanel, spinners, and finally _leelimites(2). That
 * last call starts the group query, whose completion chains into the article query. The spinners
 * start hidden and appear only when a value row is tapped.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.object.XmlLayoutBuilder _builder = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _icon = null;
_builder = new anywheresoftware.b4a.object.XmlLayoutBuilder();
_icon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
// _ne has to be ready here, because _rellenapanel sets it as titu's background a few lines later.
oinventario.mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._nr1,oinventario.mostCurrent._main._ng1,oinventario.mostCurrent._main._nb1),anywheresoftware.b4a.keywords.Common.Colors.RGB(oinventario.mostCurrent._main._dr1,oinventario.mostCurrent._main._dg1,oinventario.mostCurrent._main._db1)});
// The background bitmap comes from main's _diini and _foini values.
oinventario.mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(oinventario.mostCurrent._main._diini,oinventario.mostCurrent._main._foini).getObject()));
oinventario.mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Inventario"));
oinventario.mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
oinventario.mostCurrent._toolbar.setNavigationMode(oinventario.mostCurrent._toolbar.NAVIGATION_MODE_STANDARD);
oinventario.mostCurrent._toolbar.setSubtitle((java.lang.CharSequence)("y valoración por grupos"));
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_refresh_white_24dp")));
// All three items share the "Menu" event, so _menu_click tells them apart only by title text.
// Changing a title here means changing the string array in _menu_click too.
oinventario.mostCurrent._activity.AddMenuItem3((java.lang.CharSequence)("Aceptar"),"Menu",_icon.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_print_white_24dp")));
oinventario.mostCurrent._activity.AddMenuItem3((java.lang.CharSequence)("Imprimir"),"Menu",_icon.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_builder.GetDrawable("ic_exit_to_app_white_24dp")));
oinventario.mostCurrent._activity.AddMenuItem3((java.lang.CharSequence)("Finalizar"),"Menu",_icon.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
// _globals left these strings empty, and the wide defaults stand in until the lookups finish. The
// group and article query completions overwrite them with the first and last values they find.
oinventario.mostCurrent._depla = "1";
oinventario.mostCurrent._hapla = "9999999";
oinventario.mostCurrent._degru = "1";
oinventario.mostCurrent._hagru = "99";
// Creates the lbl and edi rows, titu, the headers and scvlista. edi[0] must exist before its text
// is set at the end of this method.
_rellenapanel();
oinventario.mostCurrent._spipla._initialize(mostCurrent.activityBA,oinventario.getObject(),"SpiPla");
oinventario.mostCurrent._spigru._initialize(mostCurrent.activityBA,oinventario.getObject(),"SpiGru");
oinventario.mostCurrent._spitip._initialize(mostCurrent.activityBA,oinventario.getObject(),"SpiTip");
// The three setups are identical except that _spitip gets PerXToCurrent(20) where the other two
// get PerXToCurrent(50) in the fifth argument. _edi_click later moves each spinner to the tapped
// row with _setleft and _settop.
oinventario.mostCurrent._spipla._setup(oinventario.mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (java.lang.Object)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
oinventario.mostCurrent._spigru._setup(oinventario.mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (java.lang.Object)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
oinventario.mostCurrent._spitip._setup(oinventario.mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (java.lang.Object)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
oinventario.mostCurrent._spipla._settextsize((float) (oinventario.mostCurrent._main._fzglo*oinventario.mostCurrent._main._textsizeratio));
oinventario.mostCurrent._spigru._settextsize((float) (oinventario.mostCurrent._main._fzglo*oinventario.mostCurrent._main._textsizeratio));
oinventario.mostCurrent._spitip._settextsize((float) (oinventario.mostCurrent._main._fzglo*oinventario.mostCurrent._main._textsizeratio));
// The query is asynchronous, so its results arrive after activity_create returns. They fill spigru
// and then, through the chained article query, spipla.
_leelimites((int) (2));
// The order of these two items fixes the selected index: 0 is "Inventario" and 1 is "Valoración".
// _listascrollview, _imprimo and _sql1_querycomplete all test that index.
oinventario.mostCurrent._spitip._add("Inventario");
oinventario.mostCurrent._spitip._add("Valoración");
oinventario.mostCurrent._spipla._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._spigru._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._spitip._setbuttontouchselect(anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
oinventario.mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
oinventario.mostCurrent._spitip._setvisible(anywheresoftware.b4a.keywords.Common.False);
oinventario.mostCurrent._spitip._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._br1,oinventario.mostCurrent._main._bg1,oinventario.mostCurrent._main._bb1));
oinventario.mostCurrent._spitip._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._nr1,oinventario.mostCurrent._main._ng1,oinventario.mostCurrent._main._nb1));
oinventario.mostCurrent._spitip._setlistbordersize((int) (0));
oinventario.mostCurrent._spitip._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._br1,oinventario.mostCurrent._main._bg1,oinventario.mostCurrent._main._bb1));
oinventario.mostCurrent._spipla._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._br1,oinventario.mostCurrent._main._bg1,oinventario.mostCurrent._main._bb1));
oinventario.mostCurrent._spipla._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._nr1,oinventario.mostCurrent._main._ng1,oinventario.mostCurrent._main._nb1));
oinventario.mostCurrent._spipla._setlistbordersize((int) (0));
oinventario.mostCurrent._spipla._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._br1,oinventario.mostCurrent._main._bg1,oinventario.mostCurrent._main._bb1));
oinventario.mostCurrent._spigru._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._br1,oinventario.mostCurrent._main._bg1,oinventario.mostCurrent._main._bb1));
oinventario.mostCurrent._spigru._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._nr1,oinventario.mostCurrent._main._ng1,oinventario.mostCurrent._main._nb1));
oinventario.mostCurrent._spigru._setlistbordersize((int) (0));
oinventario.mostCurrent._spigru._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._br1,oinventario.mostCurrent._main._bg1,oinventario.mostCurrent._main._bb1));
// Shows the first list type in row 0. The two leading spaces match the text that every itemclick
// handler writes.
oinventario.mostCurrent._edi[(int) (0)].setText((java.lang.CharSequence)("  Inventario"));
return "";
}
/**
 * Finishes on the back key and returns false for every key, which HandleKeyDelayed.runDirectly
 * treats as not handled. _menu_click also calls this with KEYCODE_BACK to leave the screen.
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
 * Only the children of the inner panel are removed. The ScrollView and its panel stay in place and
 * are reused by _listascrollview.
 */
public static String  _clearscrollview(anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview1) throws Exception{
int _i = 0;
// remove the views from last to first
for (_i = _scrollview1.getPanel().getNumberOfViews()-1; _i >= 0; _i--) {
_scrollview1.getPanel().GetView(_i).RemoveView();
}
return "";
}
/**
 * Runs when any value row is tapped. The tag set in _preparalabel gives the row index 0..4, which
 * is stored in _spisele. The tapped edi is hidden, the other four are shown, and the matching
 * spinner is placed at the tapped edi's position, shown and opened. Example: tapping row 2 sets
 * _spisele to 2, hides edi[2] and opens spigru in its place.
 */
public static String  _edi_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _sv = null;
int _i = 0;
_sv = new anywheresoftware.b4a.objects.LabelWrapper();
_sv.setObject((android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_spisele = (int)(BA.ObjectToNumber(_sv.getTag()));
// Showing the other four rows again undoes the hiding from an earlier tap that ended without a
// pick.
for (_i = 0; _i <= 4; _i++) {
if (_i==_spisele) { 
mostCurrent._edi[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._edi[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
 }
// Rows 1 and 2 share spigru and rows 3 and 4 share spipla. The itemclick handlers read _spisele to
// decide which bound the pick sets.
switch (_spisele) {
case 0: {
mostCurrent._spitip._setleft(_sv.getLeft());
mostCurrent._spitip._settop(_sv.getTop());
mostCurrent._spitip._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spitip._togglelist();
 break; }
case 1: 
case 2: {
mostCurrent._spigru._setleft(_sv.getLeft());
mostCurrent._spigru._settop(_sv.getTop());
mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spigru._togglelist();
 break; }
case 3: 
case 4: {
mostCurrent._spipla._setleft(_sv.getLeft());
mostCurrent._spipla._settop(_sv.getTop());
mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spipla._togglelist();
 break; }
}
;
return "";
}
/**
 * Stores the task id in main._taskid and starts an asynchronous query with the prefix "SQL1", so
 * the result arrives in _sql1_querycomplete, which routes it by that id. main holds only one id,
 * so a query started before the previous one completes would have the earlier result routed by the
 * later id. This screen chains its lookups from the completion handler to keep them in sequence.
 */
public static String  _executeremotequery(String _query,int _tarea) throws Exception{
oinventario.mostCurrent._main._taskid = _tarea;
// The null list means no bound parameters, because the query text already contains its values.
oinventario.mostCurrent._main._sql1.ExecQueryAsync(processBA,"SQL1",_query,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.lang.Object)(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
/**
 * Raised through initializeGlobals before activity_create. It allocates the views, the 1000-slot
 * list arrays, 100 slots for group numbers and 1000 for article codes, and resets the row
 * selection and range strings. Numeric arrays start as zeros, so every _orden slot begins as the
 * end marker 0.
 */
public static String  _globals() throws Exception{
oinventario.mostCurrent._toolbar = new anywheresoftware.b4a.objects.StdActionBar();
oinventario.mostCurrent._titu = new anywheresoftware.b4a.objects.LabelWrapper();
oinventario.mostCurrent._cab = new anywheresoftware.b4a.objects.LabelWrapper[(int) (5)];
{
int d0 = oinventario.mostCurrent._cab.length;
for (int i0 = 0;i0 < d0;i0++) {
oinventario.mostCurrent._cab[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
oinventario.mostCurrent._scvlista = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_orden = new long[(int) (1000)];
oinventario.mostCurrent._nombre = new String[(int) (1000)];
// _nombre is filled with "" so that unused slots hold empty text rather than null.
Arrays.fill(oinventario.mostCurrent._nombre, "");
_stock = new double[(int) (1000)];
_precio = new double[(int) (1000)];
oinventario.mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
oinventario.mostCurrent._lbl = new anywheresoftware.b4a.objects.LabelWrapper[(int) (5)];
{
int d0 = oinventario.mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
oinventario.mostCurrent._lbl[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
oinventario.mostCurrent._edi = new anywheresoftware.b4a.objects.LabelWrapper[(int) (5)];
{
int d0 = oinventario.mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
oinventario.mostCurrent._edi[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
oinventario.mostCurrent._spigru = new maitre5.ast.slspinner();
oinventario.mostCurrent._spipla = new maitre5.ast.slspinner();
oinventario.mostCurrent._spitip = new maitre5.ast.slspinner();
_nugru = new int[(int) (100)];
_nupla = new long[(int) (1000)];
_spisele = (int) (0);
oinventario.mostCurrent._depla = "";
oinventario.mostCurrent._hapla = "";
oinventario.mostCurrent._degru = "";
oinventario.mostCurrent._hagru = "";
oinventario.mostCurrent._ne = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
return "";
}
/**
 * Sends the loaded list to output. It builds a name in main._xpedido[1], copies main's slot-1
 * settings, passes a title, column headings and every row to _im._print, then closes and starts
 * the Imprimir activity. The arrays must already have been filled by _sql1_querycomplete, and
 * _menu_click calls this only while the list is visible.
 */
public static String  _imprimo() throws Exception{
String _grup = "";
int _i = 0;
double _aliasimp = 0;
double _subtot = 0;
_grup = "";
// A selected index other than 0 or 1 leaves _grup empty, and the title line then starts with " al
// ".
switch (oinventario.mostCurrent._spitip._getselectedindex()) {
case 0: {
_grup = "Inventario de almacén";
 break; }
case 1: {
_grup = "Valoración de almacén";
 break; }
}
;
// DateTime's date format is process-wide, so this pattern stays in effect for other code after
// this method.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yy hh:mm");
_aliasimp = oinventario.mostCurrent._s._val(mostCurrent.activityBA,oinventario.mostCurrent._main._tmp);
// The name is "Inventario", then _aliasimp formatted with at least three digits, then a tick count
// obtained by formatting the current date and time and parsing them back, then Rnd(1, 99)
// formatted with at least two digits, and finally ".Imp". Example: _aliasimp 7 contributes "007".
oinventario.mostCurrent._main._xpedido[(int) (1)] = "Inventario"+anywheresoftware.b4a.keywords.Common.NumberFormat(_aliasimp,(int) (3),(int) (0))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (99)),(int) (2),(int) (0))+".Imp";
oinventario.mostCurrent._main._nopedido = oinventario.mostCurrent._main._xpedido[(int) (1)];
// Index-1 entries of main's fac arrays are copied into the matching x arrays, and _im._open then
// receives ximpres[1].
oinventario.mostCurrent._main._ximpres[(int) (1)] = oinventario.mostCurrent._main._impfac[(int) (1)];
oinventario.mostCurrent._main._xaliasi[(int) (1)] = "";
oinventario.mostCurrent._main._xpuerim[(int) (1)] = oinventario.mostCurrent._main._puefac[(int) (1)];
oinventario.mostCurrent._main._xvendim[(int) (1)] = oinventario.mostCurrent._main._venfac[(int) (1)];
oinventario.mostCurrent._main._xprodim[(int) (1)] = oinventario.mostCurrent._main._profac[(int) (1)];
oinventario.mostCurrent._im._open(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,(int) (1),oinventario.mostCurrent._main._ximpres[(int) (1)]);
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),_grup+" al "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
switch (oinventario.mostCurrent._spitip._getselectedindex()) {
case 0: {
// The inventory heading is 26 dashes, a space, 6 dashes, a space and 6 dashes, which matches the
// row columns below: name at column 1 with width 26, stock at column 28 (26 + 2), and value at
// column 35 (28 + 6 + 1).
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),"-------------------------- ------ ------",anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),"Articulo                   Stock  Valor ",anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),"-------------------------- ------ ------",anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
// The valuation heading uses one wide name column and a six-wide value column. Its rows put the
// name at column 1 with width 34 and the value at column 35.
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),"--------------------------------- ------",anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),"Grupo                             Valor ",anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),"--------------------------------- ------",anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
{
final int step17 = 1;
final int limit17 = (int) (999);
_i = (int) (0) ;
for (;_i <= limit17 ;_i = _i + step17 ) {
// Empty slots are skipped instead of ending the loop. _leelista clears all 1000 slots before each
// load, so no rows follow the first empty one.
if (_orden[_i]==0) { 
if (true) continue;};
// As on screen, the valuation printout only carries the subtotal and total rows.
if (oinventario.mostCurrent._spitip._getselectedindex()==1 && _orden[_i]!=-2) { 
if (true) continue;};
// -1: group header, -2: subtotal or total, else article code
switch (BA.switchObjectToInt(_orden[_i],(long) (-1),(long) (-2))) {
case 0: {
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),oinventario.mostCurrent._nombre[_i],anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
// Subtotal and total rows: the name plus 34 spaces is passed to _s._left with 34, and _precio,
// which holds the sum for these rows, goes to column 35.
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),oinventario.mostCurrent._s._left(mostCurrent.activityBA,oinventario.mostCurrent._nombre[_i]+oinventario.mostCurrent._s._space(mostCurrent.activityBA,(int) (34)),(long) (34)),anywheresoftware.b4a.keywords.Common.False);
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (35),oinventario.mostCurrent._s._right(mostCurrent.activityBA,oinventario.mostCurrent._s._space(mostCurrent.activityBA,(int) (6))+anywheresoftware.b4a.keywords.Common.NumberFormat2(oinventario.mostCurrent._precio[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (6)),anywheresoftware.b4a.keywords.Common.True);
 break; }
default: {
_subtot = (double) ((oinventario.mostCurrent._stock[_i]*oinventario.mostCurrent._precio[_i]));
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),oinventario.mostCurrent._s._left(mostCurrent.activityBA,oinventario.mostCurrent._nombre[_i]+oinventario.mostCurrent._s._space(mostCurrent.activityBA,(int) (26)),(long) (26)),anywheresoftware.b4a.keywords.Common.False);
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (28),oinventario.mostCurrent._s._right(mostCurrent.activityBA,oinventario.mostCurrent._s._space(mostCurrent.activityBA,(int) (6))+anywheresoftware.b4a.keywords.Common.NumberFormat2(oinventario.mostCurrent._stock[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (6)),anywheresoftware.b4a.keywords.Common.False);
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (35),oinventario.mostCurrent._s._right(mostCurrent.activityBA,oinventario.mostCurrent._s._space(mostCurrent.activityBA,(int) (6))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_subtot,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True),(long) (6)),anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
 }
};
oinventario.mostCurrent._im._print(oinventario.mostCurrent.activityBA,(int) (1),"",anywheresoftware.b4a.keywords.Common.True);
// Closing happens before the Imprimir activity starts.
oinventario.mostCurrent._im._close(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
// main._enventas is set to False before the Imprimir activity is started.
oinventario.mostCurrent._main._enventas = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,"Imprimir");
return "";
}
/**
 * Builds one of two lookup queries and runs it with _li as the task id. Task 2 reads groups below
 * 990, ordered by group. Task 3 reads Tipo 'A' articles whose group lies between _degru and _hagru
 * after each passes through _s._val, ordered by code. Any other _li sends an empty query text.
 */
public static String  _leelimites(int _li) throws Exception{
String _condicion = "";
_condicion = "";
switch (_li) {
case 2: {
_condicion = "SELECT Grupo,"+oinventario.mostCurrent._main._nidg+" FROM "+oinventario.mostCurrent._main._gsnt+"Se01 Where Grupo < 990 Order by Grupo";
 break; }
case 3: {
_condicion = "SELECT Codigo,"+oinventario.mostCurrent._main._nidi+" FROM "+oinventario.mostCurrent._main._gsnt+"Al01 Where Tipo = 'A'  and "+oinventario.mostCurrent._main._gsnt+"Al01.Grupo >= "+BA.NumberToString(oinventario.mostCurrent._s._val(mostCurrent.activityBA,oinventario.mostCurrent._degru))+" and "+oinventario.mostCurrent._main._gsnt+"Al01.Grupo <= "+BA.NumberToString(oinventario.mostCurrent._s._val(mostCurrent.activityBA,oinventario.mostCurrent._hagru))+" Order by Codigo";
 break; }
}
;
_executeremotequery(_condicion,_li);
return "";
}
/**
 * Clears all 1000 slots so that stale rows from an earlier load cannot follow the new end marker.
 * It then requests Tipo 'A' articles within both ranges, joined to their group row and ordered by
 * group and then code. That ordering is what lets _sql1_querycomplete detect group changes one row
 * at a time.
 */
public static String  _leelista() throws Exception{
int _i = 0;
String _condicion = "";
_i = 0;
{
final int step2 = 1;
final int limit2 = (int) (999);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_orden[_i] = (long) (0);
oinventario.mostCurrent._nombre[_i] = "";
_stock[_i] = 0;
_precio[_i] = 0;
 }
};
// The range strings are spliced in as they stand. With the defaults from activity_create the
// condition reads Codigo from 1 to 9999999 and group from 1 to 99, and after the lookups it uses
// the first and last values they found.
_condicion = " and Codigo >= "+oinventario.mostCurrent._depla+" and Codigo <= "+oinventario.mostCurrent._hapla+" and "+oinventario.mostCurrent._main._gsnt+"Al01.Grupo >= "+oinventario.mostCurrent._degru+" and "+oinventario.mostCurrent._main._gsnt+"Al01.Grupo <= "+oinventario.mostCurrent._hagru;
_condicion = "SELECT Codigo,"+oinventario.mostCurrent._main._gsnt+"Al01.Grupo,"+oinventario.mostCurrent._main._nidi+",Stock,PrecioCompra,"+oinventario.mostCurrent._main._nidg+" FROM "+oinventario.mostCurrent._main._gsnt+"Al01 JOIN "+oinventario.mostCurrent._main._gsnt+"Se01 ON "+oinventario.mostCurrent._main._gsnt+"Al01.Grupo = "+oinventario.mostCurrent._main._gsnt+"Se01.Grupo Where Tipo = 'A' "+_condicion+" order by "+oinventario.mostCurrent._main._gsnt+"Al01.Grupo,Codigo";
// Task id 1 routes the result to the list-building branch of _sql1_querycomplete.
_executeremotequery(_condicion,(int) (1));
return "";
}
/**
 * Draws the arrays into scvlista. It removes old rows, hides the filter rows, and adds one
 * transparent panel per slot until the first 0 or slot 999, each panel with name, stock, price and
 * value labels. It then sets the inner panel height, writes the header texts for the current mode,
 * shows the list and headers, and hides the spinners.
 */
public static String  _listascrollview() throws Exception{
int _pos = 0;
int _altfil = 0;
boolean _altfilw = false;
int _i = 0;
int _fontmsg = 0;
anywheresoftware.b4a.objects.PanelWrapper _pan = null;
anywheresoftware.b4a.objects.LabelWrapper _lblnom = null;
anywheresoftware.b4a.objects.LabelWrapper _lblsto = null;
anywheresoftware.b4a.objects.LabelWrapper _lblpre = null;
anywheresoftware.b4a.objects.LabelWrapper _lblimp = null;
_clearscrollview(oinventario.mostCurrent._scvlista);
// The filter rows are hidden while the list is shown, and _menu_click's Finalizar branch brings
// them back.
_onoff(anywheresoftware.b4a.keywords.Common.False);
_pos = 0;
_fontmsg = (int) (oinventario.mostCurrent._main._fzglo*oinventario.mostCurrent._main._textsizeratio);
oinventario.mostCurrent._panel0 = oinventario.mostCurrent._scvlista.getPanel();
oinventario.mostCurrent._panel0.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Row height is DipToCurrent(5) scaled by main._siphy.
_altfil = (int) (oinventario.mostCurrent._main._siphy*anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
// the list ends at the first empty entry
for (_i = 0; _i <= 999 && _orden[_i] != 0; _i++) {
_pan = new anywheresoftware.b4a.objects.PanelWrapper();
_pan.Initialize(mostCurrent.activityBA,"ListaView");
_pan.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Each row panel is added at the current _pos across the full list width, before the code decides
// whether that row's labels are shown.
oinventario.mostCurrent._panel0.AddView((android.view.View)(_pan.getObject()),(int) (0),_pos,oinventario.mostCurrent._scvlista.getWidth(),_altfil);
_lblnom = new anywheresoftware.b4a.objects.LabelWrapper();
_lblsto = new anywheresoftware.b4a.objects.LabelWrapper();
_lblpre = new anywheresoftware.b4a.objects.LabelWrapper();
_lblimp = new anywheresoftware.b4a.objects.LabelWrapper();
_lblnom.Initialize(mostCurrent.activityBA,"ListaView");
_lblnom.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._nr1,oinventario.mostCurrent._main._ng1,oinventario.mostCurrent._main._nb1));
_lblnom.setTextSize((float) (_fontmsg));
_lblnom.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lblnom.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
_lblsto.Initialize(mostCurrent.activityBA,"ListaView");
_lblsto.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._nr1,oinventario.mostCurrent._main._ng1,oinventario.mostCurrent._main._nb1));
_lblsto.setTextSize((float) (_fontmsg));
_lblsto.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lblsto.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_lblpre.Initialize(mostCurrent.activityBA,"ListaView");
_lblpre.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._nr1,oinventario.mostCurrent._main._ng1,oinventario.mostCurrent._main._nb1));
_lblpre.setTextSize((float) (_fontmsg));
_lblpre.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lblpre.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_lblimp.Initialize(mostCurrent.activityBA,"ListaView");
_lblimp.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._nr1,oinventario.mostCurrent._main._ng1,oinventario.mostCurrent._main._nb1));
_lblimp.setTextSize((float) (_fontmsg));
_lblimp.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_lblimp.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
// -1: group header, -2: subtotal or total, else article code
switch (BA.switchObjectToInt(_orden[_i],(long) (-1),(long) (-2))) {
// Group header: the name is bold and 2 points larger, and the other three columns are blank.
case 0: {
_lblnom.setTextSize((float) (_fontmsg+2));
_lblnom.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lblnom.setText(BA.ObjectToCharSequence(oinventario.mostCurrent._nombre[_i]));
_lblsto.setText(BA.ObjectToCharSequence(""));
_lblpre.setText(BA.ObjectToCharSequence(""));
_lblimp.setText(BA.ObjectToCharSequence(""));
 break; }
// Subtotal and total rows: the value column shows _precio, which holds the accumulated sum, in
// bold with main's _lr1/_lg1/_lb1 colour. The name is highlighted only in inventory mode, while in
// valuation mode the name is already the uppercased group name.
case 1: {
if (oinventario.mostCurrent._spitip._getselectedindex()==0) { 
_lblnom.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._lr1,oinventario.mostCurrent._main._lg1,oinventario.mostCurrent._main._lb1));
_lblnom.setTextSize((float) (_fontmsg+2));
_lblnom.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
 };
_lblnom.setText(BA.ObjectToCharSequence(oinventario.mostCurrent._nombre[_i]));
_lblsto.setText(BA.ObjectToCharSequence(""));
_lblpre.setText(BA.ObjectToCharSequence(""));
_lblimp.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._lr1,oinventario.mostCurrent._main._lg1,oinventario.mostCurrent._main._lb1));
_lblimp.setTextSize((float) (_fontmsg+2));
_lblimp.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lblimp.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_precio[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)));
 break; }
// Article row: the value label shows stock times price, computed here and not stored.
default: {
_lblnom.setText(BA.ObjectToCharSequence(oinventario.mostCurrent._nombre[_i]));
_lblsto.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_stock[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)));
_lblpre.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_precio[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)));
_lblimp.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_stock[_i]*_precio[_i],(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)));
 break; }
}
;
// the valuation list only shows the subtotal and total rows
_altfilw = false;
if (oinventario.mostCurrent._spitip._getselectedindex()==1) { 
if (_orden[_i]==-2) { 
_altfilw = true;};
 }else {
_altfilw = true;
 };
// Only rows that pass the check get their labels and move _pos down by one row plus 1 dip. In
// valuation mode, a skipped row's empty panel stays at the current _pos.
if (_altfilw) { 
_pan.AddView((android.view.View)(_lblnom.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_altfil);
_pan.AddView((android.view.View)(_lblsto.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (14),mostCurrent.activityBA),_altfil);
_pan.AddView((android.view.View)(_lblpre.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (14),mostCurrent.activityBA),_altfil);
_pan.AddView((android.view.View)(_lblimp.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (14),mostCurrent.activityBA),_altfil);
_pos = (int) (_pos+_altfil+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
 };
 }
// One extra row of space is added after the last row. Example: _altfil 60 and DipToCurrent(1) of 2
// with three shown rows give 3 × 62 = 186, plus 62, so the height is 248.
_pos = (int) (_pos+_altfil+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
oinventario.mostCurrent._panel0.setHeight(_pos);
// cab[4] keeps the "Valor" text set in _rellenapanel in both modes.
if (oinventario.mostCurrent._spitip._getselectedindex()==0) { 
oinventario.mostCurrent._cab[(int) (0)].setText((java.lang.CharSequence)(""));
oinventario.mostCurrent._cab[(int) (1)].setText((java.lang.CharSequence)("Articulo"));
oinventario.mostCurrent._cab[(int) (2)].setText((java.lang.CharSequence)("Stock"));
oinventario.mostCurrent._cab[(int) (3)].setText((java.lang.CharSequence)("Pr.Compra"));
 }else {
oinventario.mostCurrent._cab[(int) (0)].setText((java.lang.CharSequence)(""));
oinventario.mostCurrent._cab[(int) (1)].setText((java.lang.CharSequence)("Grupo"));
oinventario.mostCurrent._cab[(int) (2)].setText((java.lang.CharSequence)(""));
oinventario.mostCurrent._cab[(int) (3)].setText((java.lang.CharSequence)(""));
 };
oinventario.mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.True);
{
final int step44 = 1;
final int limit44 = (int) (4);
_i = (int) (1) ;
// The loop starts at 1, so cab[0] stays hidden while the list is shown.
for (;_i <= limit44 ;_i = _i + step44 ) {
oinventario.mostCurrent._cab[_i].setVisible(anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._cab[_i].BringToFront();
 }
};
oinventario.mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
oinventario.mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
oinventario.mostCurrent._spitip._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Handles all three menu items, whose sender is the item title. The spinners are hidden first.
 * Aceptar loads the list only while it is hidden. Imprimir asks for confirmation and prints while
 * the list is shown, and otherwise loads the list. Finalizar leaves the screen while the list is
 * hidden, and otherwise hides the list and headers and brings the filter rows back.
 */
public static String  _menu_click() throws Exception{
String _txt = "";
int _i = 0;
_txt = "";
oinventario.mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
oinventario.mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
oinventario.mostCurrent._spitip._setvisible(anywheresoftware.b4a.keywords.Common.False);
// The titles must match the strings given to AddMenuItem3 in activity_create. An unmatched sender
// reaches no case.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),(Object[])(new String[]{"Aceptar","Imprimir","Finalizar"}))) {
case 0: {
if (oinventario.mostCurrent._scvlista.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_leelista();};
 break; }
case 1: {
if (oinventario.mostCurrent._scvlista.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
switch (oinventario.mostCurrent._spitip._getselectedindex()) {
case 0: {
_txt = "¿Desea imprimir el inventario del almacen?";
 break; }
case 1: {
_txt = "¿Desea imprimir la valoración del almacen?";
 break; }
}
;
// The dialog title and button texts come from main._ximes entries 3, 4 and 5. Only a POSITIVE
// response calls _imprimo, and any other response leaves without printing.
switch (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_txt),BA.ObjectToCharSequence(oinventario.mostCurrent._main._ximes[(int) (3)]),oinventario.mostCurrent._main._ximes[(int) (4)],"",oinventario.mostCurrent._main._ximes[(int) (5)],(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)) {
case anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE: {
_imprimo();
 break; }
}
;
 }else {
// Loads the list instead of printing, so printing needs another tap once the asynchronous load has
// drawn the list.
_leelista();
 };
 break; }
case 2: {
if (oinventario.mostCurrent._scvlista.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
// Goes through _activity_keypress, which finishes the activity for KEYCODE_BACK.
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 }else {
_onoff(anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.False);
{
final int step19 = 1;
final int limit19 = (int) (4);
_i = (int) (0) ;
for (;_i <= limit19 ;_i = _i + step19 ) {
oinventario.mostCurrent._cab[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
 }
};
oinventario.mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 break; }
}
;
return "";
}
/**
 * Shows or hides all five caption and value pairs together.
 */
public static String  _onoff(boolean _b) throws Exception{
int _i = 0;
_i = 0;
{
final int step2 = 1;
final int limit2 = (int) (4);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
oinventario.mostCurrent._lbl[_i].setVisible(_b);
oinventario.mostCurrent._edi[_i].setVisible(_b);
 }
};
return "";
}
/**
 * Prepares row _i. The lbl is a right-aligned caption. The edi is a bold value label whose tag
 * (Object) _i is read back in _edi_click, and its event name "edi" routes taps to _edi_click.
 */
public static String  _preparalabel(int _i) throws Exception{
oinventario.mostCurrent._lbl[_i].Initialize(mostCurrent.activityBA,"lbl");
oinventario.mostCurrent._lbl[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
oinventario.mostCurrent._lbl[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
oinventario.mostCurrent._lbl[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._br1,oinventario.mostCurrent._main._bg1,oinventario.mostCurrent._main._bb1));
oinventario.mostCurrent._lbl[_i].setTextSize((float) (oinventario.mostCurrent._main._fzglo*oinventario.mostCurrent._main._textsizeratio));
oinventario.mostCurrent._lbl[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
oinventario.mostCurrent._edi[_i].Initialize(mostCurrent.activityBA,"edi");
oinventario.mostCurrent._edi[_i].setTag((Object)(_i));
oinventario.mostCurrent._edi[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
// The edi background uses alpha 155 with main's _br1/_bg1/_bb1 values, the same translucent colour
// that scvlista gets.
oinventario.mostCurrent._edi[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),oinventario.mostCurrent._main._br1,oinventario.mostCurrent._main._bg1,oinventario.mostCurrent._main._bb1));
oinventario.mostCurrent._edi[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._nr1,oinventario.mostCurrent._main._ng1,oinventario.mostCurrent._main._nb1));
oinventario.mostCurrent._edi[_i].setTextSize((float) (oinventario.mostCurrent._main._fzglo*oinventario.mostCurrent._main._textsizeratio));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Lays out the five rows starting at 20% of the height, each 12% below the previous one
 * (PerYToCurrent(10) × 1.2). Example: on a 1000 px tall screen the row tops are 200, 320, 440, 560
 * and 680. It then creates titu, the five headers and the hidden scvlista.
 */
public static String  _rellenapanel() throws Exception{
int _xlbl = 0;
int _i = 0;
_xlbl = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
{
final int step3 = 1;
final int limit3 = (int) (4);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
// _preparalabel must run before the row's text and AddView calls, because it initializes both
// labels.
_preparalabel(_i);
switch (_i) {
case 0: {
oinventario.mostCurrent._lbl[_i].setText((java.lang.CharSequence)("Tipo listado:"));
 break; }
case 1: {
oinventario.mostCurrent._lbl[_i].setText((java.lang.CharSequence)("Desde grupo:"));
 break; }
case 2: {
oinventario.mostCurrent._lbl[_i].setText((java.lang.CharSequence)("Hasta grupo:"));
 break; }
case 3: {
oinventario.mostCurrent._lbl[_i].setText((java.lang.CharSequence)("Desde artículo:"));
 break; }
case 4: {
oinventario.mostCurrent._lbl[_i].setText((java.lang.CharSequence)("Hasta artículo:"));
 break; }
}
;
oinventario.mostCurrent._activity.AddView((android.view.View)(oinventario.mostCurrent._lbl[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),_xlbl,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (18),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (7),mostCurrent.activityBA));
oinventario.mostCurrent._edi[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
oinventario.mostCurrent._activity.AddView((android.view.View)(oinventario.mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_xlbl,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// The sum is truncated to int at each step.
_xlbl = (int) (_xlbl+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1.2);
 }
};
oinventario.mostCurrent._titu.Initialize(mostCurrent.activityBA,"titu");
oinventario.mostCurrent._titu.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
// _ne must already be initialized here, which activity_create ensures before calling this method.
oinventario.mostCurrent._titu.setBackground(oinventario.mostCurrent._ne.getObject());
oinventario.mostCurrent._titu.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._cr1,oinventario.mostCurrent._main._cg1,oinventario.mostCurrent._main._cb1));
oinventario.mostCurrent._titu.setTextSize((float) (oinventario.mostCurrent._main._fzglo*oinventario.mostCurrent._main._textsizeratio));
oinventario.mostCurrent._titu.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
oinventario.mostCurrent._titu.setText((java.lang.CharSequence)(""));
{
final int step22 = 1;
final int limit22 = (int) (4);
_i = (int) (0) ;
for (;_i <= limit22 ;_i = _i + step22 ) {
oinventario.mostCurrent._cab[_i].Initialize(mostCurrent.activityBA,"cab");
oinventario.mostCurrent._cab[_i].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
oinventario.mostCurrent._cab[_i].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
oinventario.mostCurrent._cab[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),oinventario.mostCurrent._main._cr1,oinventario.mostCurrent._main._cg1,oinventario.mostCurrent._main._cb1));
oinventario.mostCurrent._cab[_i].setTextSize((float) (oinventario.mostCurrent._main._fzglo*oinventario.mostCurrent._main._textsizeratio));
// Headers 1 to 4 are right-aligned to sit over the right-aligned numeric columns, and header 0
// keeps only vertical centering.
if (_i!=0) { 
oinventario.mostCurrent._cab[_i].setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
 }else {
oinventario.mostCurrent._cab[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
 };
 }
};
oinventario.mostCurrent._cab[(int) (0)].setText((java.lang.CharSequence)(""));
oinventario.mostCurrent._cab[(int) (1)].setText((java.lang.CharSequence)("Articulo"));
oinventario.mostCurrent._cab[(int) (2)].setText((java.lang.CharSequence)("Stock"));
oinventario.mostCurrent._cab[(int) (3)].setText((java.lang.CharSequence)("Pr.Compra"));
oinventario.mostCurrent._cab[(int) (4)].setText((java.lang.CharSequence)("Valor"));
// titu and all five headers share top 0 and a height of 8% of the screen, so the headers sit
// inside the title strip.
oinventario.mostCurrent._activity.AddView((android.view.View)(oinventario.mostCurrent._titu.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
oinventario.mostCurrent._activity.AddView((android.view.View)(oinventario.mostCurrent._cab[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (7),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
oinventario.mostCurrent._activity.AddView((android.view.View)(oinventario.mostCurrent._cab[(int) (1)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (14),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
oinventario.mostCurrent._activity.AddView((android.view.View)(oinventario.mostCurrent._cab[(int) (2)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
oinventario.mostCurrent._activity.AddView((android.view.View)(oinventario.mostCurrent._cab[(int) (3)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (65),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
oinventario.mostCurrent._activity.AddView((android.view.View)(oinventario.mostCurrent._cab[(int) (4)].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),mostCurrent.activityBA),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
oinventario.mostCurrent._titu.setVisible(anywheresoftware.b4a.keywords.Common.False);
{
final int step47 = 1;
final int limit47 = (int) (4);
_i = (int) (0) ;
for (;_i <= limit47 ;_i = _i + step47 ) {
oinventario.mostCurrent._cab[_i].setVisible(anywheresoftware.b4a.keywords.Common.False);
// BringToFront keeps the headers above titu, which was added first.
oinventario.mostCurrent._cab[_i].BringToFront();
 }
};
// The 500 is only an initial inner height, and _listascrollview sets the real height after each
// load.
oinventario.mostCurrent._scvlista.Initialize(mostCurrent.activityBA,(int) (500));
oinventario.mostCurrent._scvlista.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (155),oinventario.mostCurrent._main._br1,oinventario.mostCurrent._main._bg1,oinventario.mostCurrent._main._bb1));
// The list starts at titu's top plus titu's height, which is 8% of the screen height, and its
// height is the activity height minus titu's height.
oinventario.mostCurrent._activity.AddView((android.view.View)(oinventario.mostCurrent._scvlista.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(int) (oinventario.mostCurrent._titu.getTop()+oinventario.mostCurrent._titu.getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),oinventario.mostCurrent._activity.getHeight()-oinventario.mostCurrent._titu.getHeight());
oinventario.mostCurrent._scvlista.BringToFront();
oinventario.mostCurrent._scvlista.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Handles a group pick. The position indexes _nugru, and row 1 sets _degru while row 2 sets
 * _hagru. It then calls _leelimites(3), which refills spipla for the new group range and, when
 * complete, resets _depla and _hapla to the first and last article found. Example: picking
 * position 4 on row 1 sets _degru to the text of _nugru[4].
 */
public static String  _spigru_itemclick(int _position,Object _value) throws Exception{
oinventario.mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+oinventario.mostCurrent._spigru._getitem(_position)));
switch (_spisele) {
case 1: {
oinventario.mostCurrent._degru = BA.NumberToString(_nugru[_position]);
 break; }
case 2: {
oinventario.mostCurrent._hagru = BA.NumberToString(_nugru[_position]);
 break; }
}
;
oinventario.mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._spigru._setvisible(anywheresoftware.b4a.keywords.Common.False);
// The article query starts only after the range string has been updated, so it uses the new bound.
_leelimites((int) (3));
return "";
}
/**
 * Handles an article pick. The position indexes _nupla, and row 3 sets _depla while row 4 sets
 * _hapla. No query follows.
 */
public static String  _spipla_itemclick(int _position,Object _value) throws Exception{
oinventario.mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+oinventario.mostCurrent._spipla._getitem(_position)));
switch (_spisele) {
case 3: {
oinventario.mostCurrent._depla = BA.NumberToString(_nupla[_position]);
 break; }
case 4: {
oinventario.mostCurrent._hapla = BA.NumberToString(_nupla[_position]);
 break; }
}
;
oinventario.mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._spipla._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Only edi[_spisele] text changes. The chosen mode is read from _spitip's selected index when the
 * list is next drawn or printed, and the list is not redrawn here.
 */
public static String  _spitip_itemclick(int _position,Object _value) throws Exception{
oinventario.mostCurrent._edi[_spisele].setText(BA.ObjectToCharSequence("  "+oinventario.mostCurrent._spitip._getitem(_position)));
oinventario.mostCurrent._edi[_spisele].setVisible(anywheresoftware.b4a.keywords.Common.True);
oinventario.mostCurrent._spitip._setvisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * One completion handler serves all three tasks, routed by main._taskid: 1 builds the list, 2
 * fills the group spinner and then starts the article query, and 3 fills the article spinner. A
 * failure goes to _sql1_responseerror. On success the cursor is closed after the matching branch.
 */
public static String  _sql1_querycomplete(boolean _success,anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1) throws Exception{
int _i = 0;
int _i1 = 0;
int _grupo1 = 0;
double _sub = 0;
double _tot = 0;
double _subtot = 0;
String _grupo2 = "";
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_sql1_responseerror(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));
 }else {
// no rows returned
if (_cursor1.getRowCount()<1) { 
// No rows: task 1 clears the list and shows a message, and task 2 still moves on to the article
// query. The two-value switch has no case for task 3, so nothing happens for it.
switch (BA.switchObjectToInt(oinventario.mostCurrent._main._taskid,(int) (1),(int) (2))) {
case 0: {
_clearscrollview(oinventario.mostCurrent._scvlista);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Atención: No existen registros entre los limites indicados"),BA.ObjectToCharSequence(oinventario.mostCurrent._main._nprogram),mostCurrent.activityBA);
 break; }
case 1: {
_leelimites((int) (3));
 break; }
}
;
 }else {
// switchObjectToInt maps ids 1, 2 and 3 to cases 0, 1 and 2.
switch (BA.switchObjectToInt(oinventario.mostCurrent._main._taskid,(int) (1),(int) (2),(int) (3))) {
case 0: {
// Trace with group 3 holding stock 2 at 1.5 and stock 1 at 4, then group 7 holding stock 10 at
// 0.5: slots 0 header, 1 and 2 articles, 3 subtotal 7, 4 header, 5 article, 6 subtotal 5, 7 TOTAL
// 12. Slot 8 stays 0 as the end marker.
_i = (int) (0);
_grupo1 = (int) (0);
_sub = 0;
_tot = 0;
{
final int step12 = 1;
final int limit12 = (int) (_cursor1.getRowCount()-1);
_i1 = (int) (0) ;
for (;_i1 <= limit12 ;_i1 = _i1 + step12 ) {
// Once too few of the 1000 slots remain for a subtotal, a header, an article and the closing
// subtotal and TOTAL, the remaining cursor rows are skipped rather than stored.
if (_i>995) { 
if (true) continue;};
_cursor1.setPosition(_i1);
// on a group change: close the previous group with its subtotal and open a header for the new one
if (_grupo1!=_cursor1.GetInt(oinventario.mostCurrent._main._gsnt+"Al01.Grupo")) { 
// At _i 0 there is no previous group to close.
if (_sub!=0 || _i>0) { 
_orden[_i] = (long) (-2);
// In valuation mode the subtotal row carries the uppercased group name, because that mode shows
// only -2 rows.
if (oinventario.mostCurrent._spitip._getselectedindex()==1) { 
oinventario.mostCurrent._nombre[_i] = _grupo2.toUpperCase();
 }else {
oinventario.mostCurrent._nombre[_i] = "*Subtotal "+_grupo2.toLowerCase();
 };
_stock[_i] = 0;
// The subtotal amount is stored in _precio with a stock of 0, and _sub restarts for the new group.
_precio[_i] = _sub;
_sub = 0;
_i = (int) (_i+1);
 };
_orden[_i] = (long) (-1);
oinventario.mostCurrent._nombre[_i] = _cursor1.GetString(oinventario.mostCurrent._main._nidg);
_grupo2 = _cursor1.GetString(oinventario.mostCurrent._main._nidg);
_stock[_i] = 0;
_precio[_i] = 0;
_grupo1 = _cursor1.GetInt(oinventario.mostCurrent._main._gsnt+"Al01.Grupo");
_i = (int) (_i+1);
 };
_orden[_i] = _cursor1.GetLong("Codigo");
oinventario.mostCurrent._nombre[_i] = _cursor1.GetString(oinventario.mostCurrent._main._nidi);
// Stock and price pass through BA.NumberToString and _s._val before being stored.
_stock[_i] = oinventario.mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetDouble("Stock")));
_precio[_i] = oinventario.mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetDouble("PrecioCompra")));
_subtot = (double) ((_precio[_i]*_stock[_i]));
_tot = _tot+_subtot;
_i = (int) (_i+1);
_sub = _sub+_subtot;
 }
};
// Closes the last group, which no later group change will close.
if (_sub!=0 || _i>0) { 
_orden[_i] = (long) (-2);
if (oinventario.mostCurrent._spitip._getselectedindex()==1) { 
oinventario.mostCurrent._nombre[_i] = _grupo2.toUpperCase();
 }else {
oinventario.mostCurrent._nombre[_i] = "*Subtotal "+_grupo2.toLowerCase();
 };
_stock[_i] = 0;
_precio[_i] = _sub;
_i = (int) (_i+1);
 };
// _i is not advanced after the TOTAL row, so the next slot keeps the 0 left by _leelista and ends
// the list.
if (_tot!=0 || _i>0) { 
_orden[_i] = (long) (-2);
oinventario.mostCurrent._nombre[_i] = "*TOTAL ";
_stock[_i] = 0;
_precio[_i] = _tot;
 };
_listascrollview();
 break; }
case 1: {
// Group task: the first 100 rows go to spigru and to _nugru at the same position, and the first
// row also sets edi[1] and _degru.
oinventario.mostCurrent._spigru._clear();
{
final int step32 = 1;
final int limit32 = (int) (_cursor1.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit32 ;_i = _i + step32 ) {
_cursor1.setPosition(_i);
if (_i<=99) { 
_nugru[_i] = (int) (oinventario.mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetLong("Grupo"))));
oinventario.mostCurrent._spigru._add(_cursor1.GetString(oinventario.mostCurrent._main._nidg));
 };
if (_i==0) { 
oinventario.mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence("  "+_cursor1.GetString(oinventario.mostCurrent._main._nidg)));
oinventario.mostCurrent._degru = BA.NumberToString(oinventario.mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetLong("Grupo"))));
 };
 }
};
// After the loop the cursor is still on the last row, so edi[2] and _hagru take the last group.
// Example: rows for groups 1, 4 and 9 set the range from 1 to 9.
oinventario.mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence("  "+_cursor1.GetString(oinventario.mostCurrent._main._nidg)));
oinventario.mostCurrent._hagru = BA.NumberToString(oinventario.mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetLong("Grupo"))));
// The article query is chained only at this point, with the new group range, so the two lookups do
// not overlap on main._taskid.
_leelimites((int) (3));
 break; }
case 2: {
// Article task: the same pattern with up to 1000 rows into spipla and _nupla. The first row sets
// edi[3] and _depla, and the cursor's last row sets edi[4] and _hapla.
oinventario.mostCurrent._spipla._clear();
{
final int step39 = 1;
final int limit39 = (int) (_cursor1.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit39 ;_i = _i + step39 ) {
_cursor1.setPosition(_i);
if (_i<=999) { 
_nupla[_i] = (long) (oinventario.mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetLong("Codigo"))));
oinventario.mostCurrent._spipla._add(_cursor1.GetString(oinventario.mostCurrent._main._nidi));
 };
if (_i==0) { 
oinventario.mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("  "+_cursor1.GetString(oinventario.mostCurrent._main._nidi)));
oinventario.mostCurrent._depla = BA.NumberToString(oinventario.mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetLong("Codigo"))));
 };
 }
};
oinventario.mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("  "+_cursor1.GetString(oinventario.mostCurrent._main._nidi)));
oinventario.mostCurrent._hapla = BA.NumberToString(oinventario.mostCurrent._s._val(mostCurrent.activityBA,BA.NumberToString(_cursor1.GetLong("Codigo"))));
 break; }
}
;
 };
_cursor1.Close();
 };
return "";
}
/**
 * Both branches show a message and finish the activity. When _s._at returns a position above 0 for
 * "no such table:", the 8 characters that _s._mid takes from 16 past that position are shown as
 * the table name. Any other error text is shown in full after "ERROR: ".
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _pos = 0;
String _tabla = "";
_pos = oinventario.mostCurrent._s._at(mostCurrent.activityBA,_error,"no such table:");
if (_pos>0) { 
_pos = _pos+16;
_tabla = oinventario.mostCurrent._s._mid(mostCurrent.activityBA,_error,_pos,8);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_tabla+", "+oinventario.mostCurrent._main._nprogram+" no es posible continuar."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(oinventario.mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
oinventario.mostCurrent._activity.Finish();
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(oinventario.mostCurrent._main._ximes[(int) (3)]),mostCurrent.activityBA);
oinventario.mostCurrent._activity.Finish();
 };
return "";
}

    /**
     * Raises activity_resume later from the handler queue, and only if the instance it was built
     * for is still mostCurrent. The weak reference does not keep a destroyed instance alive.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (oinventario.mostCurrent != null && oinventario.mostCurrent == activity.get()) {
                oinventario.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (oinventario) Resume **");
                oinventario.processBA.raiseEvent(oinventario.mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Raises activity_keypress for one key code, either immediately through runDirectly or later
     * through run with kc. A false result counts as handled only for code 4, after finishing the
     * activity. A false result for any other code is unhandled, while true or null is handled.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) oinventario.processBA.raiseEvent2(oinventario.this._activity, false,
                    "activity_keypress", false, keyCode);
            if (result != null && !result) {
                if (keyCode == 4) {
                    oinventario.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Turns a menu tap into eventName + "_click" with the item title as sender, which _menu_click
     * compares against its title list. It always reports the tap as consumed.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            oinventario.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the layout has a width, then pins the layout params to the measured
     * size and runs afterFirstLayout once. It stops without action when mostCurrent is null or the
     * layout was already handled.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!oinventario.afterFirstLayout && oinventario.mostCurrent != null) {
                if (oinventario.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    oinventario.mostCurrent.layout.getLayoutParams().height = oinventario.mostCurrent.layout.getHeight();
                    oinventario.mostCurrent.layout.getLayoutParams().width = oinventario.mostCurrent.layout.getWidth();
                    oinventario.afterFirstLayout = true;
                    oinventario.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
