/*
 * Maintains the records of table Al01 (with the main._gsnt prefix) whose Tipo is 'N' or 'O', shown
 * under the title "Notas de cocina", through a form panel and a list panel stacked inside one
 * scroll view. Every database call goes through main._sql1 asynchronously: the caller stores a
 * task number in main._taskid, and _sql1_querycomplete or _sql1_nonquerycomplete switch on that
 * number to continue the chain. Startup runs activity_create, which loads the groups (task 7);
 * that completion calls _leelista (task 1), whose completion fills the arrays and builds the list.
 * Static fields hold the current key _codigo, up to 100 listed keys and names, and the _nuevo and
 * _buscando modes shared by the menu, the list and the callbacks.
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
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.HorizontalScrollViewWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import njdude.charcounter.sample.charcounter;

public class mnotas extends Activity implements B4AActivity{
	/**
	 * Instance that receives events. It is set in onCreate and onResume and cleared in onPause,
	 * and every static handler below reaches the views through it.
	 */
	public static mnotas mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised. It is passed to that
	 * event as the first-time flag and then cleared.
	 */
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
     * Set in onPause when the instance is not finishing, so the next onCreate can finish that
     * older instance. Cleared in onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Caches whether an activity_keypress handler exists, with null meaning it has not been looked
     * up yet. onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * Index of the highlighted list row, or -1 when no row is highlighted. Used with _getview to
     * swap a row's background between _ve and _tr.
     */
    public static int _selectedrow = 0;
/**
 * Keys of the listed records in query order, up to 100. A 0 entry marks the end, which is how
 * _listascrollview decides how many rows to draw; _nombre holds the matching descriptions.
 */
public static int[] _orden = null;
public static String[] _nombre = null;
/**
 * Maps a list row index, which is also the row's tag, to its record key. Rows are built from
 * _orden without gaps, so both arrays use the same indexes.
 */
public static int[] _orlista = null;
/**
 * Key of the record currently in the form. 0 means none, in which case the next list load takes
 * the first key it reads.
 */
public static int _codigo = 0;
/**
 * Nonzero only between a delete and the next list load. It makes that load show the row at _posbor
 * instead of the deleted key, and is then reset to 0.
 */
public static int _codbor = 0;
public static String _nopro = "";
/**
 * Group numbers in spinner order, filled by task 7, so spinner entry i stands for group _nugru[i].
 */
public static int[] _nugru = null;
/**
 * Count of rows read by the last list load, at most 100. 0 means no matching records, and in that
 * case _menu_click ignores Eliminar and Buscar.
 */
public static int _nreg = 0;
/**
 * True while the form holds an unsaved new record. While it is set, list clicks, navigation and
 * the save after an image selection are skipped.
 */
public static boolean _nuevo = false;
/**
 * List index to show after a delete: the index just before the deleted key, or 0 when the deleted
 * key was first.
 */
public static int _posbor = 0;
/**
 * True while the form is in search mode. In that mode only the description field is enabled, and
 * Enter or Aceptar cambio runs a LIKE search.
 */
public static boolean _buscando = false;
/**
 * Column list used by every SELECT and by the INSERT. The VALUES tuple in _inse_registro must
 * follow the same order.
 */
public static String _items = "";
/**
 * Index of the last expandable panel, the list panel. activity_create sets it to 1, so its panel
 * loop builds panels 0 and 1.
 */
public static int _ultpnls = 0;
public StdActionBar _toolbar = null;
public expandablepanel[] _exppnls = null;
public PanelWrapper[] _pnls = null;
public LabelWrapper[] _titu = null;
public HorizontalScrollViewWrapper _sv = null;
public ScrollViewWrapper _scvlista = null;
public PanelWrapper _panel0 = null;
public LabelWrapper[] _lbl = null;
/**
 * Form fields by row: 0 is the key (hidden), 1 the group number (hidden and set by the spinner), 2
 * the description, 3 a field that is never added to the form, and 4 the image or colour entry
 * (hidden and shown through imageview1).
 */
public EditTextWrapper[] _edi = null;
public charcounter[] _ascending = null;
public slspinner _spigru = null;
public switchview[] _swi = null;
public ImageViewWrapper[] _nav = null;
public ImageViewWrapper _imageview1 = null;
public LabelWrapper _teximage = null;
/**
 * Backgrounds: _tr is transparent and used for unselected rows, _ve marks the selected row, and
 * _ne paints the title bars and the empty image tile.
 */
public GradientDrawable _tr = null;
public GradientDrawable _ne = null;
public GradientDrawable _ve = null;
public IME _ime1 = null;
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
public mclientes _mclientes = null;
public mtablets _mtablets = null;
public ciflet _ciflet = null;
public mgastos _mgastos = null;
public idio _idio = null;
public charts _charts = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first instance in the process creates the shared BA and loads the event subs. A
        // later instance instead finishes the one kept in previousOne, so only one mnotas stays
        // alive.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.mnotas");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (mnotas).");
                previous.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        // full screen
        getWindow().setFlags(1024, 1024);
        mostCurrent = this;
        // The per-activity BA is only built in afterFirstLayout, once the layout has a size, so
        // the shared reference is cleared until then.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        // Events wait for the first layout pass, because activity_create sizes everything as
        // percentages of the screen. When startFromActivity returns true, the first WaitForLayout
        // poll is scheduled here, 5 ms later.
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // Does nothing when another instance has become current in the meantime.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.mnotas");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.mnotas", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals and then this activity's globals are initialised before
            // activity_create, because activity_create indexes the arrays that _globals allocates.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (mnotas) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            if (this == mostCurrent) {
                // The first resume is raised here rather than from onResume, because onResume only
                // posts ResumeMessage once activityBA exists.
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (mnotas) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu is called by reflection so that the menu items added in
                // activity_create are picked up. The method exists from API 11 on.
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
        // Items collect here while activity_create runs, and onCreateOptionsMenu turns them into
        // menu entries.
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
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles the menu takes precedence over the collected items. With neither,
        // the method returns false and no menu is shown.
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
                        // The value 1 asks the system to show the item in the action bar when
                        // there is room. Only items added with the bar flag get it.
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each click raises eventName_click. All five items in activity_create use the
                // event name Menu, so every click lands in _menu_click.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The action bar home button raises its own event instead of going to the default
        // handling.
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

    /**
     * Passed as the module when the spinner and the switches are initialised, so their events come
     * back to this class.
     */
    public static Class<?> getObject() {
        return mnotas.class;
    }

public static String  _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _xml = new XmlLayoutBuilder();
BitmapDrawable _bd = new BitmapDrawable();
mostCurrent._ime1.Initialize("IME1");
// _ve is the selected-row gradient, _tr is fully transparent, and _ne is the title gradient. All
// colours are taken from the shared values in main.
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(main._cr1,main._cg1,main._cb1),Colors.RGB(main._dr1,main._dg1,main._db1)});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.Transparent,Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.ARGB(255,main._nr1,main._ng1,main._nb1),Colors.RGB(main._dr1,main._dg1,main._db1)});
_nreg = 0;
mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(main._diini,main._foini).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Notas de cocina"));
// _nopro keeps the title text for later messages, where it is lowercased.
_nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("y comentarios"));
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_plus_one_white_24dp")));
// All items share the event name Menu and are told apart by their title in _menu_click, so these
// titles must match the strings listed there.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_bd.getBitmap(),true);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"),"Menu",_bd.getBitmap(),true);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_search_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Buscar"),"Menu",_bd.getBitmap(),true);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_bd.getBitmap(),true);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_bd.getBitmap(),true);
mostCurrent._sv.Initialize(mostCurrent.activityBA,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),"sv");
mostCurrent._activity.AddView(mostCurrent._sv.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
mostCurrent._sv.setColor(Colors.Transparent);
mostCurrent._imageview1.Initialize(mostCurrent.activityBA,"imView");
mostCurrent._imageview1.setGravity(Gravity.FILL);
mostCurrent._teximage.Initialize(mostCurrent.activityBA,"imView");
// The column order here fixes the VALUES order in _inse_registro. main._nidi supplies the name of
// the description column.
_items = "Codigo,Grupo,Tipo,"+main._nidi+",Imagen,Cocina";
_ultpnls = 1;
int _cc = 0;
final int _limit = _ultpnls;
// Two passes: i = 0 builds the form panel and i = 1 the list panel. _cc stacks them, with panel 0
// at 0 and panel 1 at 91% of the height (90% plus a 1% gap), each 92% tall; _exppnls_resize later
// restacks them from their actual heights.
for (int _i = 0; _i <= _limit; _i++) {
mostCurrent._exppnls[_i]._initialize(mostCurrent.activityBA,"expPnls","mNotas");
mostCurrent._pnls[_i] = mostCurrent._exppnls[_i]._aspanel();
mostCurrent._sv.getPanel().AddView(mostCurrent._pnls[_i].getObject(),0,_cc,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(92.0F,mostCurrent.activityBA));
_cc = Common.PerYToCurrent(90.0F,mostCurrent.activityBA)+_cc+Common.PerYToCurrent(1.0F,mostCurrent.activityBA);
mostCurrent._pnls[_i].setColor(Colors.Transparent);
mostCurrent._titu[_i].Initialize(mostCurrent.activityBA,"titu");
mostCurrent._titu[_i].setTag(_i);
mostCurrent._titu[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._titu[_i].setTypeface(main._mifuente.getObject());
mostCurrent._titu[_i].setColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._titu[_i].setTextColor(Colors.ARGB(255,main._cr1,main._cg1,main._cb1));
mostCurrent._titu[_i].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._titu[_i].setGravity(Gravity.CENTER_VERTICAL);
mostCurrent._titu[_i].setBackground(mostCurrent._ne.getObject());
mostCurrent._pnls[_i].AddView(mostCurrent._titu[_i].getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
// Only the form panel gets the previous button (tag 0) and the next button (tag 1), each 8% wide,
// at the right end of its title bar.
if (_i==0) { 
mostCurrent._nav[0].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[0].setTag(0);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_skip_previous_white_24dp")));
_bd.setGravity(Gravity.CENTER);
mostCurrent._nav[0].SetBackgroundImageNew(_bd.getBitmap());
mostCurrent._pnls[_i].AddView(mostCurrent._nav[0].getObject(),Common.PerXToCurrent(84.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(8.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
mostCurrent._nav[1].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[1].setTag(1);
_bd.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_skip_next_white_24dp")));
_bd.setGravity(Gravity.CENTER);
mostCurrent._nav[1].SetBackgroundImageNew(_bd.getBitmap());
mostCurrent._pnls[_i].AddView(mostCurrent._nav[1].getObject(),Common.PerXToCurrent(92.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(8.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
 }
// The panel is filled before it is collapsed. Collapsed, it shows only its 8% title bar, and it
// can open back up to 92%.
_rellenapanel(_i);
mostCurrent._exppnls[_i]._setspeed(5L,15);
mostCurrent._exppnls[_i]._maxheight = Common.PerYToCurrent(92.0F,mostCurrent.activityBA);
mostCurrent._exppnls[_i]._minheight = Common.PerYToCurrent(8.0F,mostCurrent.activityBA);
mostCurrent._exppnls[_i]._tag = _i;
mostCurrent._exppnls[_i]._collapse();
 }
// The group spinner is placed exactly over the hidden edi[1], so _rellenapanel must already have
// added edi[1].
mostCurrent._spigru._initialize(mostCurrent.activityBA,getObject(),"SpiGru");
mostCurrent._spigru._setup(mostCurrent._activity,mostCurrent._pnls[0],mostCurrent._edi[1].getLeft(),mostCurrent._edi[1].getTop(),mostCurrent._edi[1].getWidth(),Common.PerYToCurrent(9.0F,mostCurrent.activityBA));
mostCurrent._spigru._settextsize((float) (main._fzglo*main._textsizeratio));
mostCurrent._spigru._setbuttontouchselect(true);
mostCurrent._spigru._setvisible(true);
mostCurrent._spigru._settextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._spigru._setlistcolor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._spigru._setlistbordersize(0);
mostCurrent._spigru._setdropdowntextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
// Clearing the selection result keeps activity_resume from treating a leftover value as a new
// image choice.
main._selima = "";
// Starts the load chain: groups (task 7), then the record list (task 1), then the first or current
// record.
_leelimites(7);
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// While a new record is being created, Back asks first and finishes only on a positive answer;
// returning true consumes the key either way. Otherwise it finishes and returns false.
if (_nuevo) { 
int _resp = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea abandonar la creaci\u00f3n del nuevo registro?"),BA.ObjectToCharSequence(main._ximes[3]),main._ximes[4],"",main._ximes[5],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_resp==DialogResponse.POSITIVE) { 
mostCurrent._activity.Finish();
 }
return true;
 }else {
mostCurrent._activity.Finish();
 }
 }
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// A non-empty main._selima is the result of SelColorImagen, opened by _imview_click. It becomes
// the image entry and is redrawn, and for an existing record it is saved at once through
// _modi_registro.
if (!main._selima.equals("")) { 
mostCurrent._edi[4].setText(BA.ObjectToCharSequence(main._selima));
_ponimagen();
if (!_nuevo) { 
_modi_registro();}
 }
// Cleared so that the next resume does not apply the same choice again.
main._selima = "";
return "";
}
public static String  _borr_registro() throws Exception{
// Scans all 100 slots, and _posbor becomes the index before the matching key. Example: deleting
// the key at index 3 sets _posbor to 2, and deleting the key at index 0 sets it to 0.
for (int _i = 0; _i <= 99; _i++) {
if (_orden[_i]==_codigo) { 
if (_i==0) { 
_posbor = 0;
 }else {
_posbor = _i-1;
 }
 }
 }
// _codbor marks the pending delete, so the list load that follows the successful task 1 shows the
// row at _posbor.
_codbor = _codigo;
_executeremotenonquery("DELETE From "+main._gsnt+"Al01 Where (Tipo = 'N' or Tipo = 'O') and Codigo = "+BA.NumberToString(_codigo),1);
return "";
}
public static String  _busc_registro(int _opcion,int _tipo) throws Exception{
String _sqlquery = "";
// Builds one of four lookups and runs it as task _opcion. Tipo 0 is by key; 1 matches descriptions
// containing the edi[2] text; 2 gets higher keys ascending; 3 gets lower keys descending, so row 0
// is always the nearest neighbour.
switch (_tipo) {
case 0: {
_sqlquery = "SELECT "+_items+" FROM "+main._gsnt+"Al01 Where (Tipo = 'N' or Tipo = 'O') and Codigo = "+BA.NumberToString(_codigo);
 break; }
case 1: {
// Single quotes in the search text are doubled so they stay inside the SQL string literal.
_sqlquery = "SELECT "+_items+" FROM "+main._gsnt+"Al01 Where (Tipo = 'N' or Tipo = 'O') and "+main._nidi+" Like '%"+mostCurrent._edi[2].getText().replace("'","''")+"%'";
 break; }
case 2: {
_sqlquery = "SELECT "+_items+" FROM "+main._gsnt+"Al01 Where (Tipo = 'N' or Tipo = 'O') and Codigo > "+BA.NumberToString(_codigo)+" Order by Codigo";
 break; }
case 3: {
_sqlquery = "SELECT "+_items+" FROM "+main._gsnt+"Al01 Where (Tipo = 'N' or Tipo = 'O') and Codigo < "+BA.NumberToString(_codigo)+" Order by Codigo Desc";
 break; }
default:
 break;
}
// Fields that search mode disabled are enabled again before the query runs.
mostCurrent._edi[2].setEnabled(true);
mostCurrent._swi[3]._setenabled(true);
mostCurrent._edi[4].setEnabled(true);
_executeremotequery(_sqlquery,_opcion);
return "";
}
public static String  _clearscrollview(ScrollViewWrapper _scrollview) throws Exception{
// Removes the children from last to first, so the indexes still to be visited stay valid as views
// are removed.
for (int _k = _scrollview.getPanel().getNumberOfViews()-1; _k >= 0; _k--) {
_scrollview.getPanel().GetView(_k).RemoveView();
 }
return "";
}
public static String  _crea_registro() throws Exception{
_codigo = (int) s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText());
// A typed key is first checked as task 4: no row means the key is free and _inse_registro runs,
// while a row means it already exists. With no key, task 5 reads the highest key below 900000, and
// the new key is that value plus 1, or 1 when no rows come back.
if (_codigo!=0) { 
_busc_registro(4,0);
 }else {
_executeremotequery("SELECT Codigo FROM "+main._gsnt+"Al01 where Codigo < 900000 Order by Codigo desc Limit 1",5);
 }
return "";
}
public static String  _edi_enterpressed() throws Exception{
EditTextWrapper _b = new EditTextWrapper();
_b.setObject((EditText)(Common.Sender(mostCurrent.activityBA)));
// Enter on the description field searches only in search mode and only with non-empty text.
// _buscando is cleared first so that the result is shown normally.
if (_b.getTag().equals(2) && _buscando && mostCurrent._edi[2].getText().length()!=0) { 
_buscando = false;
_busc_registro(2,1);
 }
return "";
}
public static String  _edi_textchanged(String _old,String _new) throws Exception{
EditTextWrapper _b = new EditTextWrapper();
_b.setObject((EditText)(Common.Sender(mostCurrent.activityBA)));
int _tag = (int) BA.ObjectToNumber(_b.getTag());
// Keeps the character counter attached to the field tagged 2 in step with its text. Other fields
// have no counter.
switch (_tag) {
case 2: {
mostCurrent._ascending[_tag]._update(_old,_new);
 break; }
default:
 break;
}
return "";
}
public static String  _executeremotenonquery(String _query,int _tarea) throws Exception{
// The task number is stored first, because _sql1_nonquerycomplete reads main._taskid to learn
// which statement finished. The batch holds only this one statement.
main._taskid = _tarea;
main._sql1.AddNonQueryToBatch(_query,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List)(Common.Null)));
main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}
public static String  _executeremotequery(String _query,int _tarea) throws Exception{
// Same task-number contract as _executeremotenonquery. The rows arrive in _sql1_querycomplete.
main._taskid = _tarea;
main._sql1.ExecQueryAsync(processBA,"SQL1",_query,(List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List)(Common.Null)));
return "";
}
public static String  _exppnls_click(expandablepanel _exppanel) throws Exception{
expandablepanel _p = null;
_p = new expandablepanel();
_p = (expandablepanel)(Common.Sender(mostCurrent.activityBA));
// Clicking the list panel opens it and collapses the form, or, when the list is already open, just
// collapses the form. Clicking the form toggles it and reopens the list if the list was closed, so
// at least one panel stays open after each click.
if (_p._tag==_ultpnls) { 
if (!mostCurrent._exppnls[_ultpnls]._isexpanded()) { 
mostCurrent._exppnls[_ultpnls-1]._collapse();
mostCurrent._exppnls[_ultpnls]._expand();
 }else {
mostCurrent._exppnls[_ultpnls-1]._collapse();
 }
 }else {
_exppanel._toggleheight();
if (_p._tag==_ultpnls-1 && !mostCurrent._exppnls[_ultpnls]._isexpanded()) { 
mostCurrent._exppnls[_ultpnls]._expand();}
 }
return "";
}
public static String  _exppnls_resize(expandablepanel _exppanel) throws Exception{
final int _limit = mostCurrent._pnls.length-2;
// Places each panel 1% of the height below the one above it, then sets the scroll content height
// to the bottom of the last panel. Example: with the form collapsed to 8%, panel 1 moves up to 9%
// from the top.
for (int _i = 0; _i <= _limit; _i++) {
mostCurrent._pnls[_i+1].setTop(mostCurrent._pnls[_i].getTop()+mostCurrent._pnls[_i].getHeight()+Common.PerYToCurrent(1.0F,mostCurrent.activityBA));
 }
mostCurrent._sv.getPanel().setHeight(mostCurrent._pnls[mostCurrent._pnls.length-1].getTop()+mostCurrent._pnls[mostCurrent._pnls.length-1].getHeight());
return "";
}
public static PanelWrapper  _getview(int _posicion) throws Exception{
PanelWrapper _p1 = new PanelWrapper();
// Row panels are the only children of _panel0 and are added in row order, so a row index is also
// the child position.
_p1.setObject((ViewGroup)(mostCurrent._panel0.GetView(_posicion).getObject()));
return _p1;
}
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
// The array sizes fix the layout: two panels, five form rows, and 100 slots for listed keys, names
// and groups. The loops elsewhere stop at index 99 to match.
mostCurrent._exppnls = new expandablepanel[2];
for (int i0 = 0;i0 < mostCurrent._exppnls.length;i0++) {
mostCurrent._exppnls[i0] = new expandablepanel();
}
mostCurrent._pnls = new PanelWrapper[2];
for (int i0 = 0;i0 < mostCurrent._pnls.length;i0++) {
mostCurrent._pnls[i0] = new PanelWrapper();
}
mostCurrent._titu = new LabelWrapper[2];
for (int i0 = 0;i0 < mostCurrent._titu.length;i0++) {
mostCurrent._titu[i0] = new LabelWrapper();
}
mostCurrent._sv = new HorizontalScrollViewWrapper();
mostCurrent._scvlista = new ScrollViewWrapper();
_selectedrow = 0;
_orden = new int[100];
_nombre = new String[100];
// Names start as empty strings rather than null, because list rows show them as text.
Arrays.fill(_nombre,"");
_orlista = new int[100];
mostCurrent._panel0 = new PanelWrapper();
_codigo = 0;
_codbor = 0;
_nopro = "";
mostCurrent._lbl = new LabelWrapper[5];
for (int i0 = 0;i0 < mostCurrent._lbl.length;i0++) {
mostCurrent._lbl[i0] = new LabelWrapper();
}
mostCurrent._edi = new EditTextWrapper[5];
for (int i0 = 0;i0 < mostCurrent._edi.length;i0++) {
mostCurrent._edi[i0] = new EditTextWrapper();
}
mostCurrent._ascending = new charcounter[3];
for (int i0 = 0;i0 < mostCurrent._ascending.length;i0++) {
mostCurrent._ascending[i0] = new charcounter();
}
mostCurrent._spigru = new slspinner();
_nugru = new int[100];
mostCurrent._swi = new switchview[5];
for (int i0 = 0;i0 < mostCurrent._swi.length;i0++) {
mostCurrent._swi[i0] = new switchview();
}
mostCurrent._nav = new ImageViewWrapper[2];
for (int i0 = 0;i0 < mostCurrent._nav.length;i0++) {
mostCurrent._nav[i0] = new ImageViewWrapper();
}
mostCurrent._imageview1 = new ImageViewWrapper();
mostCurrent._teximage = new LabelWrapper();
_nreg = 0;
_nuevo = false;
_posbor = 0;
_buscando = false;
_items = "";
_ultpnls = 0;
mostCurrent._tr = new GradientDrawable();
mostCurrent._ne = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
mostCurrent._ime1 = new IME();
return "";
}
public static String  _imview_click() throws Exception{
// Ignored in search mode. Hands the current description and colour to main, then opens
// SelColorImagen, whose result comes back through main._selima in activity_resume.
if (!_buscando) { 
main._alesel = false;
main._titsel = mostCurrent._edi[2].getText();
// colour entry: RGB at positions 7, 10 and 13, solid flag at 16
if (s._left(mostCurrent.activityBA,mostCurrent._edi[4].getText(),3L).equals("(C)")) { 
main._pr1 = (int) s._val(mostCurrent.activityBA,s._mid(mostCurrent.activityBA,mostCurrent._edi[4].getText(),7,3));
main._pg1 = (int) s._val(mostCurrent.activityBA,s._mid(mostCurrent.activityBA,mostCurrent._edi[4].getText(),10,3));
main._pb1 = (int) s._val(mostCurrent.activityBA,s._mid(mostCurrent.activityBA,mostCurrent._edi[4].getText(),13,3));
// A 15-character colour entry gets a trailing 0, so the flag field exists and reads as 0.
if (mostCurrent._edi[4].getText().length()==15) { 
mostCurrent._edi[4].setText(BA.ObjectToCharSequence(mostCurrent._edi[4].getText()+"0"));}
main._psoli = (int) s._val(mostCurrent.activityBA,s._mid(mostCurrent.activityBA,mostCurrent._edi[4].getText(),16,1));
 }else {
// Entries that are not colours open the picker with the default colour from main._lr1, _lg1 and
// _lb1 and the solid flag off.
main._pr1 = main._lr1;
main._pg1 = main._lg1;
main._pb1 = main._lb1;
main._psoli = 0;
 }
Common.StartActivity(processBA,"SelColorImagen");
 }
return "";
}
public static String  _inse_registro() throws Exception{
// The key is written back to the hidden key field first, so after the insert the form holds the
// key that was used.
mostCurrent._edi[0].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_codigo,1,0,0,false)));
// With a key of 0, no INSERT is sent and the form returns to new-record mode.
if (_codigo==0) { 
_nuevo_click();
 }else {
String _campos = "("+_items+")";
String _valores = "("+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText()))+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[1].getText()))+",'N','"+s._left(mostCurrent.activityBA,mostCurrent._edi[2].getText().trim()+s._space(mostCurrent.activityBA,30),30L).trim().replace("'","''")+"','"+mostCurrent._edi[4].getText().trim().replace("'","''")+"',0)";
_valores = _valores+";";
_executeremotenonquery("INSERT INTO "+main._gsnt+"Al01 "+_campos+" VALUES "+_valores,2);
 }
return "";
}
public static String  _leelimites(int _tarea) throws Exception{
String _consulta = "";
// Only task 7 has a query here: it loads the groups below 990, ordered by number, for the spinner.
switch (_tarea) {
case 7: {
_consulta = "SELECT Grupo,"+main._nidg+" FROM "+main._gsnt+"Se01 Where Grupo < 990 Order by Grupo";
 break; }
default:
 break;
}
_executeremotequery(_consulta,_tarea);
return "";
}
public static String  _leelista() throws Exception{
// All 100 slots are reset before loading, because _listascrollview stops at the first 0 key.
// Without the reset, keys left over from a longer previous list would be drawn.
for (int _i = 0; _i <= 99; _i++) {
_orden[_i] = 0;
_orlista[_i] = 0;
_nombre[_i] = "";
 }
// _nreg restarts at 0 and is incremented for each row stored by the task 1 completion.
_nreg = 0;
_executeremotequery("SELECT "+_items+" FROM "+main._gsnt+"Al01 Where (Tipo = 'N' or Tipo = 'O') Order by Codigo",1);
return "";
}
public static String  _listascrollview() throws Exception{
_clearscrollview(mostCurrent._scvlista);
int _panelheight = 0;
int _txtsize = (int) (main._fzglo*main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(Colors.Transparent);
// Row height is main._siphy times 5 dip, and each row takes that height plus a 1 dip gap.
int _lvwheight = (int) (main._siphy*Common.DipToCurrent(5));
int _rows = 0;
// Stops at the first 0 key or after slot 99, so the rows are contiguous and a row index equals its
// slot index.
for (int _j = 0; _j <= 99 && _orden[_j] != 0; _j++) {
PanelWrapper _p = new PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"ListaView");
_p.setTag(_rows);
_p.setColor(Colors.Transparent);
mostCurrent._panel0.AddView(_p.getObject(),0,_panelheight,mostCurrent._scvlista.getWidth(),_lvwheight);
LabelWrapper _l = new LabelWrapper();
_l.Initialize(mostCurrent.activityBA,"ListaView");
_l.setTag(_rows);
_l.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_l.setText(BA.ObjectToCharSequence(_nombre[_j]));
_l.setTextSize(_txtsize);
_l.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
_p.AddView(_l.getObject(),Common.PerXToCurrent(2.0F,mostCurrent.activityBA)+0,0,Common.PerXToCurrent(83.0F,mostCurrent.activityBA),_lvwheight);
_panelheight = _panelheight+_lvwheight+Common.DipToCurrent(1);
_orlista[_rows] = _orden[_j];
_rows++;
if (_codigo==_orden[_j]) { 
_selectedrow = _j;}
 }
// One extra row of height is added as blank space at the bottom.
_panelheight = _panelheight+_lvwheight+Common.DipToCurrent(1);
mostCurrent._panel0.setHeight(_panelheight);
// Selection rules, in order: the row whose key is _codigo, or otherwise the index kept from
// before; -1 when that index lies beyond the rows; the _posbor row after a delete; and row 0 when
// still -1. Example: with 5 rows, a leftover index of 7 becomes -1, then 0. The chosen row's key
// then becomes _codigo.
if (_selectedrow+1>_rows) { 
_selectedrow = -1;}
if (_codbor!=0) { 
_selectedrow = _posbor;}
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
_codigo = _orlista[_selectedrow];
 }else {
_selectedrow = 0;
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
_codigo = _orlista[_selectedrow];
 }
mostCurrent._scvlista.setVisible(true);
// Once records exist, the key field stays disabled.
if (_nreg>0) { 
mostCurrent._edi[0].setEnabled(false);}
mostCurrent._exppnls[0]._expand();
return "";
}
public static String  _listaview_click() throws Exception{
// Ignored while a new record is being created. The row's tag gives its index, which _orlista maps
// to a key; the old row is unhighlighted, the new one highlighted, and the record is fetched as
// task 2.
if (!_nuevo) { 
ConcreteViewWrapper _p = new ConcreteViewWrapper();
_p.setObject((View)(Common.Sender(mostCurrent.activityBA)));
int _id = (int) BA.ObjectToNumber(_p.getTag());
_codigo = _orlista[_id];
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground(mostCurrent._tr.getObject());
 }
_selectedrow = _id;
_getview(_id).setBackground(mostCurrent._ve.getObject());
_busc_registro(2,0);
 }
return "";
}
public static String  _listaview_longclick() throws Exception{
// Same as a click, and it also opens the form panel.
if (!_nuevo) { 
_listaview_click();
mostCurrent._exppnls[0]._expand();
 }
return "";
}
public static String  _menu_click() throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// Dispatch is by the item title, which B4AMenuItemsClickListener raises as the sender. The case
// order here differs from the order in which the items are added, so the case numbers are not menu
// positions.
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Agregar","Aceptar cambio","Eliminar","Buscar","Finalizar")) {
case 0: {
// Agregar starts a new record; in search mode it instead cancels the search and reloads the
// current record.
if (!_buscando) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),true);
_nuevo_click();
 }else {
_buscando = false;
_busc_registro(2,0);
 }
 break; }
case 1: {
if (!_buscando) { 
// Aceptar cambio needs a nonzero group. It updates when an existing record is shown and the list
// is not empty, and creates otherwise; in search mode it searches by description instead.
if (s._val(mostCurrent.activityBA,mostCurrent._edi[1].getText())==0.0) { 
Common.Msgbox(BA.ObjectToCharSequence("Indique un grupo para el nuevo registro"),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),true);
if (!_nuevo && _nreg!=0) { 
_modi_registro();
 }else {
_crea_registro();
 }
 }
 }else {
if (mostCurrent._edi[2].getText().length()!=0) { 
_buscando = false;
_busc_registro(2,1);
 }
 }
 break; }
case 2: {
// Eliminar does nothing on an empty list. It cancels a search; for an existing record it asks and
// then deletes; while a new record is being created it discards it.
if (_nreg==0) { 
break;}
if (_buscando) { 
_buscando = false;
if (_codigo!=0) { 
_busc_registro(2,0);}
 }else {
if (!_nuevo && _codigo!=0) { 
String _objetivo = mostCurrent._edi[2].getText().toLowerCase().trim();
int _resp = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea eliminar "+_objetivo+" de la tabla de "+_nopro.toLowerCase()+"?"),BA.ObjectToCharSequence(main._ximes[3]),main._ximes[4],"",main._ximes[5],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_resp==DialogResponse.POSITIVE) { 
_borr_registro();
 }
 }else {
mostCurrent._edi[0].setEnabled(false);
if (!_nuevo) { 
if (_nreg==0) { 
_nuevo_click();
 }else {
if (_codigo!=0) { 
_busc_registro(2,0);}
 }
 }else {
// Leaving new-record mode before the fetch lets the stored record replace the discarded form.
_nuevono();
if (_codigo!=0) { 
_busc_registro(2,0);}
 }
 }
 }
 break; }
case 3: {
// Buscar clears the form through _nuevo_click, enables only the description, and leaves new-record
// mode with _buscando set, so the next Enter or Aceptar cambio searches.
if (_nreg==0 || _buscando) { 
break;}
_nuevo_click();
Common.ToastMessageShow(BA.ObjectToCharSequence("Buscar registro..."),true);
mostCurrent._edi[0].setEnabled(false);
mostCurrent._edi[1].setEnabled(false);
mostCurrent._spigru._setenabled(false);
mostCurrent._edi[2].setEnabled(true);
mostCurrent._swi[3]._setenabled(false);
mostCurrent._edi[4].setEnabled(false);
_buscando = true;
_nuevono();
mostCurrent._edi[2].RequestFocus();
 break; }
case 4: {
// Finalizar goes through the Back handling, so an unsaved new record is confirmed before the
// screen closes.
_activity_keypress(KeyCodes.KEYCODE_BACK);
 break; }
default:
 break;
}
return "";
}
public static String  _modi_registro() throws Exception{
// No UPDATE is sent for key 0, but the fields are re-enabled either way.
if (_codigo!=0) { 
String _cuenta = main._nidi+" = '"+s._left(mostCurrent.activityBA,mostCurrent._edi[2].getText().trim()+s._space(mostCurrent.activityBA,30),30L).trim().replace("'","''")+"',";
// Tipo is always written as 'N', whatever the record held before.
_cuenta = _cuenta+"Grupo = "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[1].getText()))+",Tipo = 'N',";
_cuenta = _cuenta+"Imagen = '"+mostCurrent._edi[4].getText().trim().replace("'","''")+"' ";
_cuenta = _cuenta+"Where Codigo = "+BA.NumberToString(_codigo);
// Task 3 tells _sql1_nonquerycomplete to reload the list on success or report the failure.
_executeremotenonquery("UPDATE "+main._gsnt+"Al01 SET "+_cuenta,3);
 }
mostCurrent._edi[0].setEnabled(false);
mostCurrent._edi[1].setEnabled(true);
mostCurrent._spigru._setenabled(true);
mostCurrent._edi[2].setEnabled(true);
mostCurrent._swi[3]._setenabled(true);
mostCurrent._edi[4].setEnabled(true);
return "";
}
public static String  _nav_click() throws Exception{
// Navigation needs at least one record and no unsaved new one. Tag 0 fetches the next lower key
// and tag 1 the next higher, both as task 6; at either end the empty result shows the current
// record again.
if (_nreg!=0 && !_nuevo) { 
ConcreteViewWrapper _p = new ConcreteViewWrapper();
_p.setObject((View)(Common.Sender(mostCurrent.activityBA)));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(_p.getTag(),0,1)) {
case 0: {
_busc_registro(6,3);
 break; }
case 1: {
_busc_registro(6,2);
 break; }
default:
 break;
}
 }
return "";
}
public static String  _nuevo_click() throws Exception{
_nuevo = true;
mostCurrent._edi[0].setText(BA.ObjectToCharSequence(""));
mostCurrent._lbl[2].setText(BA.ObjectToCharSequence("\u00a1\u00a1NUEVO!!   Descripci\u00f3n:"));
mostCurrent._lbl[2].setTextColor(Colors.ARGB(255,main._ar1,main._ag1,main._ab1));
// The group field takes the first loaded group, and the spinner is moved to its first entry when
// it has a selection.
if (mostCurrent._spigru._getselectedindex()>-1) { 
mostCurrent._spigru._setselectedindex(0);}
mostCurrent._edi[1].setText(BA.ObjectToCharSequence(Integer.valueOf(_nugru[0])));
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
mostCurrent._swi[3]._setchecked(false);
mostCurrent._edi[4].setText(BA.ObjectToCharSequence(""));
mostCurrent._imageview1.setBackground(mostCurrent._ne.getObject());
mostCurrent._teximage.setText(BA.ObjectToCharSequence(""));
// The key field is enabled for typing a key, although _preparalabel keeps it hidden.
mostCurrent._edi[0].setEnabled(_nuevo);
mostCurrent._edi[1].RequestFocus();
mostCurrent._exppnls[0]._expand();
return "";
}
/**
 * Leaves new-record mode by restoring the description label's text and colour; the field contents
 * are not cleared.
 */
public static String  _nuevono() throws Exception{
mostCurrent._lbl[2].setText(BA.ObjectToCharSequence("Descripci\u00f3n:"));
mostCurrent._lbl[2].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_nuevo = false;
return "";
}
public static String  _ponimagen() throws Exception{
int[] _rgb = new int[3];
GradientDrawable _b = new GradientDrawable();
// Default tile, a gradient between two theme colours from main, used whenever the image entry ends
// up empty.
_b.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.ARGB(255,main._nr1,main._ng1,main._nb1),Colors.ARGB(255,main._sr1,main._sg1,main._sb1)});
// true when the entry refers to an image file, which then hides the text overlay
boolean _esimagen;
if (s._len(mostCurrent.activityBA,mostCurrent._edi[4].getText().trim())!=0L) { 
// The first three characters choose the kind of entry: "(C)" is a colour, "(I)" an image file, and
// anything else is cleared.
switch (BA.switchObjectToInt(s._left(mostCurrent.activityBA,mostCurrent._edi[4].getText(),3L),"(C)","(I)")) {
case 0: {
if (mostCurrent._edi[4].getText().length()==15) { 
mostCurrent._edi[4].setText(BA.ObjectToCharSequence(mostCurrent._edi[4].getText()+"0"));}
_rgb[0] = (int) s._val(mostCurrent.activityBA,s._mid(mostCurrent.activityBA,mostCurrent._edi[4].getText(),7,3));
_rgb[1] = (int) s._val(mostCurrent.activityBA,s._mid(mostCurrent.activityBA,mostCurrent._edi[4].getText(),10,3));
_rgb[2] = (int) s._val(mostCurrent.activityBA,s._mid(mostCurrent.activityBA,mostCurrent._edi[4].getText(),13,3));
// A flag of 0 fades the colour down to black; any other flag paints it solid.
if ((int) s._val(mostCurrent.activityBA,s._mid(mostCurrent.activityBA,mostCurrent._edi[4].getText(),16,1))==0) { 
_b.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(_rgb[0],_rgb[1],_rgb[2]),Colors.RGB(0,0,0)});
 }else {
_b.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(_rgb[0],_rgb[1],_rgb[2]),Colors.RGB(_rgb[0],_rgb[1],_rgb[2])});
 }
mostCurrent._imageview1.setBackground(_b.getObject());
_esimagen = false;
 break; }
case 1: {
// image entry: "(I)" folder "|" file
int _p1 = mostCurrent._edi[4].getText().indexOf("|");
if (_p1!=-1) { 
String _folder = s._mid(mostCurrent.activityBA,mostCurrent._edi[4].getText(),4,_p1-3);
String _file = s._mid(mostCurrent.activityBA,mostCurrent._edi[4].getText(),_p1+2,mostCurrent._edi[4].getText().length()-(_p1+1));
if (File.Exists(_folder,_file)) { 
mostCurrent._imageview1.SetBackgroundImageNew(Common.LoadBitmap(_folder,_file).getObject());
mostCurrent._imageview1.setGravity(Gravity.FILL);
 }else {
// When the file is missing and the stored folder contains "ast/files/platos", the same file is
// tried under the Platos folder of the default external directory. If it is still missing, a toast
// reports it and the entry is cleared.
if (_folder.toLowerCase().indexOf("ast/files/platos")!=-1) { 
_folder = File.getDirDefaultExternal()+"/Platos";
if (File.Exists(_folder,_file)) { 
mostCurrent._imageview1.SetBackgroundImageNew(Common.LoadBitmap(_folder,_file).getObject());
mostCurrent._imageview1.setGravity(Gravity.FILL);
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("No encontrada la imagen "+_file),true);
mostCurrent._edi[4].setText(BA.ObjectToCharSequence(""));
 }
 }
 }
 }else {
// An image entry without "|" is cleared.
mostCurrent._edi[4].setText(BA.ObjectToCharSequence(""));
 }
_esimagen = true;
 break; }
default: {
mostCurrent._edi[4].setText(BA.ObjectToCharSequence(""));
_esimagen = false;
 break; }
}
 }else {
_esimagen = false;
 }
// Any path that cleared the entry falls back to the default tile.
if (mostCurrent._edi[4].getText().trim().equals("")) { 
mostCurrent._imageview1.setBackground(_b.getObject());
 }
// The overlay label repeats the description on colour and empty tiles, and is hidden over an
// image.
mostCurrent._teximage.setText(BA.ObjectToCharSequence(mostCurrent._edi[2].getText()));
if (_esimagen) { 
mostCurrent._teximage.setVisible(false);
 }else {
mostCurrent._teximage.setVisible(true);
 }
return "";
}
public static String  _preparalabel(int _i) throws Exception{
mostCurrent._lbl[_i].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_i].setTypeface(TypefaceWrapper.DEFAULT);
mostCurrent._lbl[_i].setColor(Colors.Transparent);
mostCurrent._lbl[_i].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._lbl[_i].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._lbl[_i].setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
// Row 3 gets a switch and its edi[3] is only initialised. The other fields get the theme style and
// their row index as tag, which _edi_textchanged and _edi_enterpressed read.
switch (_i) {
case 3: {
mostCurrent._edi[_i].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._swi[_i]._initialize(mostCurrent.activityBA,getObject(),"swi");
 break; }
default: {
mostCurrent._edi[_i].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._edi[_i].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._edi[_i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
mostCurrent._edi[_i].setTag(_i);
mostCurrent._edi[_i].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
 break; }
}
// Row 0, the key, is hidden; keys are assigned by _crea_registro.
if (_i==0) { 
mostCurrent._lbl[_i].setVisible(false);
mostCurrent._edi[_i].setVisible(false);
 }
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _rellena(SQL.CursorWrapper _cursor,boolean _scroll) throws Exception{
// Copies the cursor's current row into the form, so the caller must have positioned the cursor.
// The switch is reset first.
mostCurrent._swi[3]._setchecked(false);
mostCurrent._edi[0].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_cursor.GetInt("Codigo"),1,0,0,false)));
mostCurrent._edi[1].setText(BA.ObjectToCharSequence(Double.valueOf(s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Grupo"))))));
// Selects the spinner entry whose group number equals the record's group. A group of 0 leaves the
// spinner as it was.
if (s._val(mostCurrent.activityBA,mostCurrent._edi[1].getText())!=0.0) { 
final int _limit = mostCurrent._spigru._getsize();
for (int _i = 0; _i <= _limit; _i++) {
if (s._val(mostCurrent.activityBA,mostCurrent._edi[1].getText())==_nugru[_i]) { 
mostCurrent._spigru._setselectedindex(_i);
break;
 }
 }
 }
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,_cursor.GetString(main._nidi).trim()+s._space(mostCurrent.activityBA,30),30L).trim()));
// Any Tipo other than 'N', which the query filter leaves as 'O', checks the switch.
if (!_cursor.GetString("Tipo").equals("N")) { 
mostCurrent._swi[3]._setchecked(true);}
mostCurrent._edi[4].setText(BA.ObjectToCharSequence(_cursor.GetString("Imagen").trim()));
// _codigo is taken from the key field just filled, so it matches the displayed record.
_codigo = (int) s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText());
// With _scroll, the highlight moves to the list row holding this key. List loads pass false
// because _listascrollview sets the highlight itself.
if (_scroll) { 
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground(mostCurrent._tr.getObject());}
for (int _i = 0; _i <= 99; _i++) {
if (_orden[_i]==s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText())) { 
_selectedrow = _i;
break;
 }
 }
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
 }
_ponimagen();
return "";
}
public static String  _rellenapanel(int _i) throws Exception{
// Side of the square image tile, derived from main._siphy and 120 dip.
long _w = (long) (main._siphy*Common.DipToCurrent(120)/4.69);
switch (_i) {
case 0: {
mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  "+s._unicodetostring(mostCurrent.activityBA,61686)+"  Datos"));
// _cc is the top of the next row, starting 1.5 title heights down; each label is 1.5 title heights
// tall.
int _cc = (int) (mostCurrent._titu[_i].getHeight()*1.5);
for (int _j = 0; _j <= 4; _j++) {
_preparalabel(_j);
switch (_j) {
case 0:
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Clave:"));
 break;
case 1:
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Grupo:"));
 break;
case 2:
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Descripci\u00f3n:"));
 break;
case 3:
mostCurrent._lbl[_j].setText(BA.ObjectToCharSequence("Tipo orden:"));
mostCurrent._lbl[_j].setVisible(false);
 break;
default:
 break;
}
// Labels sit 10% from the left and are 28% wide, while the fields start at 40%.
mostCurrent._pnls[_i].AddView(mostCurrent._lbl[_j].getObject(),Common.PerXToCurrent(10.0F,mostCurrent.activityBA),_cc,Common.PerXToCurrent(28.0F,mostCurrent.activityBA),(int) (mostCurrent._titu[_i].getHeight()*1.5));
switch (_j) {
case 0: {
mostCurrent._edi[_j].setInputType(EditTextWrapper.INPUT_TYPE_NUMBERS);
mostCurrent._edi[_j].setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
mostCurrent._pnls[_i].AddView(mostCurrent._edi[_j].getObject(),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_cc,Common.PerXToCurrent(15.0F,mostCurrent.activityBA),Common.PerYToCurrent(12.0F,mostCurrent.activityBA));
 break; }
case 1: {
mostCurrent._edi[_j].setInputType(EditTextWrapper.INPUT_TYPE_TEXT);
mostCurrent._edi[_j].setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
mostCurrent._pnls[_i].AddView(mostCurrent._edi[_j].getObject(),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_cc,Common.PerXToCurrent(40.0F,mostCurrent.activityBA),Common.PerYToCurrent(12.0F,mostCurrent.activityBA));
// The group field is hidden because the spinner placed over it in activity_create shows and sets
// the group.
mostCurrent._edi[_j].setVisible(false);
 break; }
case 2: {
mostCurrent._edi[_j].setInputType(EditTextWrapper.INPUT_TYPE_TEXT);
mostCurrent._edi[_j].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
mostCurrent._pnls[_i].AddView(mostCurrent._edi[_j].getObject(),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_cc,Common.PerXToCurrent(40.0F,mostCurrent.activityBA),Common.PerYToCurrent(12.0F,mostCurrent.activityBA));
mostCurrent._edi[_j].setHint("nombre");
 break; }
case 3: {
mostCurrent._pnls[_i].AddView(mostCurrent._swi[_j]._switch.getObject(),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_cc,Common.DipToCurrent(100),Common.PerYToCurrent(10.0F,mostCurrent.activityBA));
mostCurrent._swi[_j]._settextoff("No");
mostCurrent._swi[_j]._settexton("Si");
mostCurrent._swi[_j]._switch.setVisible(false);
 break; }
case 4: {
// Row 4 starts half a title height lower. The hidden entry field, the image tile and its overlay
// label share that spot, with the label on top.
_cc = (int) (_cc+mostCurrent._titu[_i].getHeight()/2.0);
mostCurrent._pnls[_i].AddView(mostCurrent._edi[_j].getObject(),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),_cc,Common.PerXToCurrent(40.0F,mostCurrent.activityBA),Common.PerYToCurrent(12.0F,mostCurrent.activityBA));
mostCurrent._pnls[_i].AddView(mostCurrent._imageview1.getObject(),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),_cc,(int) _w,(int) _w);
mostCurrent._pnls[_i].AddView(mostCurrent._teximage.getObject(),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),_cc,(int) _w,(int) _w);
mostCurrent._edi[_j].setVisible(false);
mostCurrent._lbl[_j].setVisible(false);
mostCurrent._imageview1.setBackground(mostCurrent._ne.getObject());
mostCurrent._imageview1.setVisible(true);
mostCurrent._imageview1.BringToFront();
mostCurrent._teximage.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._teximage.setColor(Colors.Transparent);
mostCurrent._teximage.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._teximage.setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._teximage.setGravity(Gravity.CENTER);
mostCurrent._teximage.setVisible(true);
mostCurrent._teximage.BringToFront();
 break; }
default:
 break;
}
// Rows 0 and 3 are hidden, so they do not advance _cc and the next row takes their place. Example
// with title height h: row 1 sits at 1.5h, row 2 at 3h, row 3 at 4.5h, and row 4 moves on to 5h.
_cc = _j != 0 && _j != 3 ? (int) (_cc+mostCurrent._titu[_i].getHeight()*1.5) : _cc;
switch (_j) {
case 2: {
// The counter is attached to the description field inside the activity's root panel and starts
// hidden.
mostCurrent._ascending[_j]._initialize(mostCurrent.activityBA,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(ViewGroup) mostCurrent._activity.getObject()),mostCurrent._edi[_j],30,"A","L","");
mostCurrent._ascending[_j]._setvisible(false);
 break; }
default:
 break;
}
 }
 break; }
case 1: {
mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  "+s._unicodetostring(mostCurrent.activityBA,61498)+"  Lista"));
mostCurrent._scvlista.Initialize(mostCurrent.activityBA,500);
mostCurrent._scvlista.setColor(Colors.ARGB(30,255,255,255));
// The list fills the panel below its title bar, 80% wide and indented by 10%.
mostCurrent._pnls[_i].AddView(mostCurrent._scvlista.getObject(),Common.PerXToCurrent(10.0F,mostCurrent.activityBA),mostCurrent._titu[_i].getTop()+mostCurrent._titu[_i].getHeight(),Common.PerXToCurrent(80.0F,mostCurrent.activityBA),mostCurrent._pnls[_i].getHeight()-mostCurrent._titu[_i].getHeight());
mostCurrent._scvlista.BringToFront();
// No row is highlighted until the first list load.
_selectedrow = -1;
 break; }
default:
 break;
}
return "";
}
public static String  _spigru_itemclick(int _position,Object _value) throws Exception{
// Copies the group number of the selected spinner entry into the hidden group field, which the
// insert and update read.
mostCurrent._edi[1].setText(BA.ObjectToCharSequence(Integer.valueOf(_nugru[mostCurrent._spigru._getselectedindex()])));
return "";
}
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (!_success) { 
// On failure, task 1 is a delete, 2 an insert and 3 an update. A failed insert leaves new-record
// mode and shows the first listed record, or a fresh form when the list is empty; a failed update
// reloads the stored values.
switch (BA.switchObjectToInt(main._taskid,1,2,3)) {
case 0: {
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible eliminar de la tabla "+mostCurrent._edi[2].getText().toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
 break; }
case 1: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar el alta del nuevo registro"),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
if (_orden[0]!=0) { 
_codigo = _orden[0];
_busc_registro(2,0);
 }else {
_nuevo_click();
 }
 break; }
case 2: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar los cambios de "+mostCurrent._edi[2].getText().toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
_busc_registro(2,0);
 break; }
default:
 break;
}
 }else {
// On success, every task reloads the list; insert and update first leave new-record mode and
// disable the key field.
switch (BA.switchObjectToInt(main._taskid,1,2,3)) {
case 0: {
_leelista();
 break; }
case 1: 
case 2: {
_nuevono();
mostCurrent._edi[0].setEnabled(_nuevo);
_leelista();
 break; }
default:
 break;
}
 }
return "";
}
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _cursor) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (!_success) { 
// A failed query shows the error and closes the screen through _sql1_responseerror.
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
 }else if (_cursor.getRowCount()<1) { 
// Empty results, by task: 1, empty table, so start a new record; 2, not found, so report it and
// reload the list; 6, no neighbour, so show the current or first record again; 4, key free, so
// insert it; 5, no keys yet, so insert with key 1; 7, no groups, so report it and close.
switch (BA.switchObjectToInt(main._taskid,1,2,6,4,5,7)) {
case 0: {
_clearscrollview(mostCurrent._scvlista);
_nreg = 0;
mostCurrent._exppnls[0]._expand();
_nuevo_click();
 break; }
case 1: 
case 2: {
if (main._taskid==2) { 
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: "+mostCurrent._edi[2].getText()+" no encontrado en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
_codigo = 0;
_leelista();
break;}
if (_codigo==0) { 
_codigo = _orden[0];}
_busc_registro(2,0);
 break; }
case 3: {
_inse_registro();
 break; }
case 4: {
_codigo = 1;
_inse_registro();
 break; }
case 5: {
Common.Msgbox(BA.ObjectToCharSequence("No existen datos en la tabla de grupos, "+_nopro+" no puede continuar."),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 break; }
default:
 break;
}
 }else {
// Non-empty results, by task: 1 fills the list arrays; 2, 4 and 6 show the first row, with 4
// reporting the key as already taken; 5 inserts with the highest key plus 1; 7 fills the groups
// and then loads the list.
switch (BA.switchObjectToInt(main._taskid,1,2,4,6,5,7)) {
case 0: {
boolean _codigocero = false;
final int _limit = _cursor.getRowCount()-1;
// Rows past the hundredth are skipped. A stored row is shown in the form when it holds _codigo (or
// is the first row while _codigo is 0), or when it sits at _posbor after a delete.
for (int _i = 0; _i <= _limit; _i++) {
if (_i<=99) { 
_nreg++;
_cursor.setPosition(_i);
_orden[_i] = _cursor.GetInt("Codigo");
_nombre[_i] = s._left(mostCurrent.activityBA,_cursor.GetString(main._nidi)+s._space(mostCurrent.activityBA,30),30L).trim();
if (_codigo==0) { 
_codigo = _orden[_i];}
if (_codigo==_orden[_i]) { 
_rellena(_cursor,false);}
if (_orden[_i]==0) { 
_codigocero = true;}
if (_codbor!=0 && _i==_posbor) { 
_rellena(_cursor,false);}
 }
 }
// A stored key of 0 is deleted at once with _codigo set to 0, and the list is rebuilt by the
// reload that delete triggers rather than here.
if (_codigocero) { 
_codigo = 0;
_borr_registro();
break;
 }
_listascrollview();
if (_codbor!=0) { 
_codbor = 0;}
 break; }
case 1: 
case 2: 
case 3: {
_cursor.setPosition(0);
if (main._taskid==4) { 
_nuevono();
mostCurrent._edi[0].setEnabled(false);
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: La clave "+BA.NumberToString(_codigo)+" ya existe en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
 }
_rellena(_cursor,true);
 break; }
case 4: {
_cursor.setPosition(0);
// Example: a highest key of 41 gives a new key of 42.
_codigo = (int) (s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetInt("Codigo")))+1.0);
_inse_registro();
 break; }
case 5: {
mostCurrent._spigru._clear();
final int _limit = _cursor.getRowCount()-1;
for (int _i = 0; _i <= _limit; _i++) {
_cursor.setPosition(_i);
// Groups are stored in spinner order, up to 100.
if (_i<=99) { 
_nugru[_i] = (int) s._val(mostCurrent.activityBA,BA.NumberToString(_cursor.GetLong("Grupo")));
mostCurrent._spigru._add(_cursor.GetString(main._nidg));
 }
 }
_leelista();
 break; }
default:
 break;
}
 }
// The cursor is closed only when the query succeeded.
if (_success) { 
_cursor.Close();}
return "";
}
public static String  _sql1_responseerror(String _error) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
int _pos = s._at(mostCurrent.activityBA,_error,"no such table:");
// A "no such table:" error gets its own message quoting the text that follows the marker; any
// other error is shown as it is. Both paths close the screen.
if (_pos>0) { 
_pos += 16;
String _cadena = s._mid(mostCurrent.activityBA,_error,_pos,8);
Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_cadena+", "+main._nprogram+" no puede continuar."+BA.ObjectToString(Common.Chr(10))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }
return "";
}

@Override 
 public boolean onKeyDown(int keyCode, KeyEvent event) {
if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
   return true;   
if (onKeySubExist == null) 
  onKeySubExist = processBA.subExists("activity_keypress");
if (onKeySubExist) {
	// From API 18 on, Back is consumed here and handled on a later pass of the message queue. The
	// posted handler finishes the activity when activity_keypress returns false.
	if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
		HandleKeyDelayed hke = new HandleKeyDelayed();
		hke.kc = keyCode;
		BA.handler.post(hke);
		return true;
	}
	// Other keys go to activity_keypress at once, and a true or missing result consumes them.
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
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
        // A null or true result from activity_keyup consumes the key.
        if (res == null || res == true)
    	    return true;
    }
	return super.onKeyUp(keyCode, event);
}
/**
 * Runs activity_keypress for a key, either posted to the handler with kc set or called directly.
 * When the handler returns false for Back, it finishes the activity itself.
 */
private class HandleKeyDelayed implements Runnable {
	int kc;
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
@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that getIntent returns it, then passes it to the hook.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
        }
        @Override 
	public void onPause() {
		super.onPause();
        // Nothing has been raised if the first layout has not completed, so pause handling is
        // skipped.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (mnotas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Cleared so that ResumeMessage and WaitForLayout ignore this instance while it is paused.
        // A non-finishing instance is kept in previousOne for the next onCreate to finish.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance is no longer offered to the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // The first resume is raised by afterFirstLayout, so ResumeMessage is posted only once
        // activityBA exists.
        if (activityBA != null) {
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly and raises activity_resume only if that activity is still
     * mostCurrent when the message runs.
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
            BA.LogInfo("** Activity (mnotas) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// Results go to the BA before the hook, which receives only the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which allocates this activity's views and arrays through
		// _globals.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult per permission, with true when its grant result is
        // 0, the granted value.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }


public static void initializeProcessGlobals() {
    try {
		// Calls initializeProcessGlobals on main by reflection, found through the package name.
		// Any failure is rethrown unchecked.
		Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
	} catch (Exception e) {
		throw new RuntimeException(e);
	} 
}

    /**
     * Turns a menu click into the item's event and passes the title as the sender; _menu_click
     * switches on that title.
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

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Polls every 5 ms until the layout has a width, then fixes the layout size to the
            // measured values and runs afterFirstLayout. The afterFirstLayout flag keeps later
            // polls from running it again.
            if (!afterFirstLayout && mostCurrent != null) {
                if (mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
                    mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
                    afterFirstLayout = true;
                    mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
