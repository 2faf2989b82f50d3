/*
 * Manages the sales devices stored in table Dv01, whose name is prefixed with main._gsnt. One
 * device record is shown in an editable "Datos" panel and all devices in a "Lista" panel, and the
 * user can add, update, delete and browse records. Every database call goes through main._sql1
 * asynchronously, and before each call a task id is stored in main._taskid so that
 * _sql1_querycomplete and _sql1_nonquerycomplete can switch on it to pick the next step. Startup
 * builds the UI, loads cashiers (task 7), then loads the device list (task 1), which fills _orden,
 * _nombre and _orlista and redraws the list. Device counts per type are checked against the
 * licence limits held in main before a new record is allowed, and the remaining methods tie the
 * Android lifecycle to the BA event system.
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
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import njdude.charcounter.sample.charcounter;

/**
 * State lives in static fields because the event subs are static and reach the live instance only
 * through mostCurrent.
 */
public class mtablets extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and nulled in onPause; every static sub dereferences it, so
	 * those subs may run only while an instance is current.
	 */
	public static mtablets mostCurrent;
	/**
	 * Turns true once WaitForLayout sees a laid-out view; onCreate resets it for each new
	 * instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag; afterFirstLayout clears it after the first
	 * creation in this process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process in onCreate and reused by later instances of this activity.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Set in onPause when the activity is not finishing, so the next onCreate can finish that
     * older instance; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Null until the first key press, then caches whether activity_keypress exists so the lookup
     * runs once.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * Index of the highlighted list row, or -1 when none; it is also the child index passed to
     * _getview.
     */
    public static int _selectedrow = 0;
/**
 * Numero per list row, where the first 0 ends the list. There are 11 slots, all of which _leelista
 * clears.
 */
public static int[] _orden = null;
public static String[] _nombre = null;
/**
 * Numero for each displayed row index, which is what a row's tag maps back to in _listaview_click.
 */
public static int[] _orlista = null;
/**
 * Numero of the record on screen; 0 means no record or a new one, and most queries filter on it.
 */
public static int _codigo = 0;
/**
 * Numero of the record just deleted; it stays non-zero from _borr_registro until the reload that
 * follows has selected the neighbouring row.
 */
public static int _codbor = 0;
public static String _nopro = "";
/**
 * Cajero codes indexed by spinner position of _spi[1]; entry 0 holds 0 for the "no cashier" entry.
 */
public static int[] _nucaj = null;
/**
 * Rows loaded into the list, capped at the licence total; 0 means the table is empty, which
 * unlocks some new-record paths.
 */
public static int _nreg = 0;
/**
 * True while the form holds an unsaved new record; list clicks and the navigation buttons are
 * ignored meanwhile.
 */
public static boolean _nuevo = false;
/**
 * Row index to select after a delete, computed in _borr_registro.
 */
public static int _posbor = 0;
public static boolean _buscando = false;
/**
 * Column list used by the SELECT queries; its order also fixes the VALUES order in _inse_registro.
 */
public static String _items = "";
/**
 * Index of the last expandable panel; activity_create sets 1, giving the two panels allocated in
 * _globals.
 */
public static int _ultpnls = 0;
/**
 * Set to 1 by "Aceptar cambio" so the next _listascrollview leaves panel 0 as it is;
 * _listascrollview then resets it.
 */
public static int _np = 0;
/**
 * Per-type device counts (tablet, menu, TPV), recomputed on each list load; their sum is compared
 * with main._tab_reg + main._men_reg + main._tpv_reg.
 */
public static int _nutab = 0;
public static int _numen = 0;
public static int _nutpv = 0;
/**
 * Set by every insert or update; a later back press then asks for a restart and exits the
 * application.
 */
public static boolean _cambiaalgo = false;
public Common __c = null;
public StdActionBar _toolbar = null;
public expandablepanel[] _exppnls = null;
public PanelWrapper[] _pnls = null;
public LabelWrapper[] _titu = null;
public HorizontalScrollViewWrapper _sv = null;
public ScrollViewWrapper _scvlista = null;
public PanelWrapper _panel0 = null;
public LabelWrapper[] _lbl = null;
public EditTextWrapper[] _edi = null;
/**
 * Only index 2 is initialised, attached to the serial-number field _edi[2].
 */
public charcounter[] _ascending = null;
public slspinner[] _spi = null;
/**
 * Index 0 is the previous-record button and 1 the next-record button; each button's tag holds its
 * index.
 */
public ImageViewWrapper[] _nav = null;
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
public mnotas _mnotas = null;
public mclientes _mclientes = null;
public ciflet _ciflet = null;
public mgastos _mgastos = null;
public idio _idio = null;
public charts _charts = null;

/**
 * Passed to the spinners' _initialize in _preparalabel as the class that receives their events.
 */
public static Class<?> getObject() {
    return mtablets.class;
}

/**
 * Must run after _globals, which allocates every array used here. It builds the menu, one
 * horizontal scroll view and two expandable panels, and ends by starting the cashier/device
 * loading chain.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
XmlLayoutBuilder _xml = new XmlLayoutBuilder();
BitmapDrawable _img = new BitmapDrawable();
int _c = 0;
int _top = 0;
mostCurrent._ime1.Initialize("IME1");
_np = 0;
_nreg = 0;
// Gradients: selected row, transparent row and panel titles
mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.RGB(main._cr1,main._cg1,main._cb1),Colors.RGB(main._dr1,main._dg1,main._db1)});
mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.Transparent,Colors.Transparent});
mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{Colors.ARGB(255,main._nr1,main._ng1,main._nb1),Colors.RGB(main._dr1,main._dg1,main._db1)});
mostCurrent._activity.SetBackgroundImageNew((Bitmap)(Common.LoadBitmap(main._diini,main._foini).getObject()));
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Dispositivos"));
// The title is read back into _nopro so dialogs can name the table in lower case.
_nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("de ventas conectados a "+main._serip1));
_img.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_plus_one_white_24dp")));
// _menu_click matches these four titles by text, so renaming one means changing that switch too.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"),"Menu",_img.getBitmap(),true);
_img.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_refresh_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"),"Menu",_img.getBitmap(),true);
_img.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_delete_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"),"Menu",_img.getBitmap(),true);
_img.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_img.getBitmap(),true);
mostCurrent._sv.Initialize(mostCurrent.activityBA,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),"sv");
mostCurrent._activity.AddView((View)(mostCurrent._sv.getObject()),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
mostCurrent._sv.setColor(Colors.Transparent);
// Column order Numero, Tipo, NuSerie, Cajero must match the VALUES built in _inse_registro.
_items = "Numero,Tipo,NuSerie,Cajero";
_ultpnls = 1;
_top = 0;
for (_c = 0; _c <= _ultpnls; _c++) {
mostCurrent._exppnls[_c]._initialize(mostCurrent.activityBA,"expPnls","mTablets");
mostCurrent._pnls[_c] = mostCurrent._exppnls[_c]._aspanel();
// Each panel is added 92% of the screen tall; _collapse at the end of the loop shrinks it, and
// _exppnls_resize restacks the panels after every size change.
mostCurrent._sv.getPanel().AddView((View)(mostCurrent._pnls[_c].getObject()),0,_top,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(92.0F,mostCurrent.activityBA));
// Next top is 90% plus 1% of the height; for a 1000 px screen panel 0 starts at 0 and panel 1 at
// 910 until the first resize.
_top = Common.PerYToCurrent(90.0F,mostCurrent.activityBA)+_top+Common.PerYToCurrent(1.0F,mostCurrent.activityBA);
mostCurrent._pnls[_c].setColor(Colors.Transparent);
mostCurrent._titu[_c].Initialize(mostCurrent.activityBA,"titu");
// The tag carries the panel index so title taps can be traced back to their panel.
mostCurrent._titu[_c].setTag((Object)(_c));
mostCurrent._titu[_c].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._titu[_c].setTypeface(main._mifuente.getObject());
mostCurrent._titu[_c].setColor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._titu[_c].setTextColor(Colors.ARGB(255,main._cr1,main._cg1,main._cb1));
mostCurrent._titu[_c].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._titu[_c].setGravity(Gravity.CENTER_VERTICAL);
mostCurrent._titu[_c].setBackground(mostCurrent._ne.getObject());
// The title bar is 8% tall, the same as the collapsed height set below, so a collapsed panel shows
// only its title.
mostCurrent._pnls[_c].AddView((View)(mostCurrent._titu[_c].getObject()),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
if (_c==0) { 
// Previous / next record buttons
mostCurrent._nav[0].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[0].setTag((Object)(0));
_img.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_skip_previous_white_24dp")));
_img.setGravity(Gravity.CENTER);
mostCurrent._nav[0].SetBackgroundImageNew(_img.getBitmap());
// The two buttons sit at 84% and 92% of the width, inside panel 0's title bar.
mostCurrent._pnls[_c].AddView((View)(mostCurrent._nav[0].getObject()),Common.PerXToCurrent(84.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(8.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
mostCurrent._nav[1].Initialize(mostCurrent.activityBA,"nav");
mostCurrent._nav[1].setTag((Object)(1));
_img.setObject((android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_skip_next_white_24dp")));
_img.setGravity(Gravity.CENTER);
mostCurrent._nav[1].SetBackgroundImageNew(_img.getBitmap());
mostCurrent._pnls[_c].AddView((View)(mostCurrent._nav[1].getObject()),Common.PerXToCurrent(92.0F,mostCurrent.activityBA),0,Common.PerXToCurrent(8.0F,mostCurrent.activityBA),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
 }
// _rellenapanel reads the title height to size its rows, so the title must be added first.
_rellenapanel(_c);
mostCurrent._exppnls[_c]._setspeed(5L,15);
// Expanded height is 92% and collapsed height 8% of the screen.
mostCurrent._exppnls[_c]._maxheight = Common.PerYToCurrent(92.0F,mostCurrent.activityBA);
mostCurrent._exppnls[_c]._minheight = Common.PerYToCurrent(8.0F,mostCurrent.activityBA);
mostCurrent._exppnls[_c]._tag = _c;
// All panels start collapsed; _listascrollview expands panel 0 once the list has loaded.
mostCurrent._exppnls[_c]._collapse();
}
// Starts task 7; its completion calls _leelista, which loads the device list.
_leecajeros();
return "";
}

/**
 * Back is always consumed here (returns true), so HandleKeyDelayed never finishes the activity
 * itself; any other key returns false and keeps default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// Outside new-record mode, back leaves at once: the whole application exits when something was
// saved, otherwise only this activity finishes.
if (!_nuevo) { 
if (_cambiaalgo) { 
Common.Msgbox(BA.ObjectToCharSequence("Para hacer efectivo los cambios es necesario reiniciar la aplicaci\u00f3n..."),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
Common.ExitApplication();
 }else {
mostCurrent._activity.Finish();
 }
return true;
 }
// While creating a record, back asks for confirmation; a negative answer keeps the form open.
int _resp = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea abandonar la creaci\u00f3n del nuevo registro?"),BA.ObjectToCharSequence(main._ximes[3]),main._ximes[4],"",main._ximes[5],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_resp==DialogResponse.POSITIVE) { 
if (_cambiaalgo) { 
Common.Msgbox(BA.ObjectToCharSequence("Para hacer efectivo los cambios es necesario reiniciar la aplicaci\u00f3n..."),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
Common.ExitApplication();
 }else {
mostCurrent._activity.Finish();
 }
return true;
 }
return true;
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
 * Finds the row before the one being deleted, then deletes by Numero with task 1, whose success
 * reloads the list.
 */
public static String  _borr_registro() throws Exception{
int _i = 0;
// Scans slots 0 to 9: with _orden = [3,5,8,0,…] and _codigo 8, the match is at i = 2 so _posbor
// becomes 1, the row for 5; a match at slot 0 keeps 0.
for (_i = 0; _i <= 9; _i++) {
if (_orden[_i]==_codigo) { 
if (_i==0) { 
_posbor = 0;
 }else {
_posbor = _i-1;
 }
 }
}
// The reload in task 1 uses _codbor and _posbor to fill the form and highlight the neighbouring
// row.
_codbor = _codigo;
_executeremotenonquery("DELETE From "+main._gsnt+"Dv01 Where Numero = "+BA.NumberToString(_codigo),1);
return "";
}

/**
 * _tipo becomes the task id that the completion handler switches on, and _filtro picks the WHERE
 * clause; the handler shows only the first returned row.
 */
public static String  _busc_registro(int _tipo,int _filtro) throws Exception{
String _precomando = "";
int _i = 0;
List _args = (List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null)));
switch (_filtro) {
case 0: {
// Filter 0: exact Numero of the current record.
_precomando = "SELECT "+_items+" FROM "+main._gsnt+"Dv01 Where Numero = "+BA.NumberToString(_codigo);
 break; }
case 1: {
// Filter 1: NuSerie containing the text of _edi[2], passed as a bound parameter wrapped in %
// signs.
_precomando = "SELECT "+_items+" FROM "+main._gsnt+"Dv01 Where NuSerie Like ?";
_args = sqlArgs("%"+mostCurrent._edi[2].getText()+"%");
 break; }
case 2: {
// Filter 2 sorts ascending and filter 3 descending, so the first row is the nearest neighbour:
// with Numeros 3, 5, 8 and _codigo 5, filter 2 returns 8 first and filter 3 returns 3.
_precomando = "SELECT "+_items+" FROM "+main._gsnt+"Dv01 Where Numero > "+BA.NumberToString(_codigo)+" Order by Numero";
 break; }
case 3: {
_precomando = "SELECT "+_items+" FROM "+main._gsnt+"Dv01 Where Numero < "+BA.NumberToString(_codigo)+" Order by Numero Desc";
 break; }
default:
 break;
}
// Fields 1 to 3 are re-enabled so the loaded record can be edited.
for (_i = 1; _i <= 3; _i++) {
mostCurrent._edi[_i].setEnabled(true);
}
// The task id is stored before the request because the completion handlers read it when the result
// arrives.
main._taskid = _tipo;
main._sql1.ExecQueryAsync(processBA,"SQL1",_precomando,_args);
return "";
}

/**
 * Builds an initialised List whose values bind, in order, to the ? placeholders of a command.
 */
private static List sqlArgs(Object... values) {
List _args = new List();
_args.Initialize();
for (Object _v : values) {
_args.Add(_v);
}
return _args;
}

/**
 * Same flow as _executeremotenonquery but with bound arguments; the id lands in main._taskid for
 * _sql1_nonquerycomplete.
 */
private static void executeNonQueryArgs(String _cmd,int _id,List _args) {
main._taskid = _id;
main._sql1.AddNonQueryToBatch(_cmd,_args);
main._sql1.ExecNonQueryBatch(processBA,"SQL1");
}

/**
 * Removes children from the last index down, so removing one never shifts the index of a child not
 * yet removed.
 */
public static String  _clearscrollview(ScrollViewWrapper _ltmp) throws Exception{
int _i = 0;
for (_i = _ltmp.getPanel().getNumberOfViews()-1; _i >= 0; _i--) {
_ltmp.getPanel().GetView(_i).RemoveView();
}
return "";
}

/**
 * Styles spinner _x with the text colour and the list colour that the labels and titles use.
 */
public static String  _colorspi(int _x) throws Exception{
mostCurrent._spi[_x]._settextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._spi[_x]._setlistcolor(Colors.ARGB(255,main._nr1,main._ng1,main._nb1));
mostCurrent._spi[_x]._setlistbordersize(0);
mostCurrent._spi[_x]._setdropdowntextcolor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
return "";
}

/**
 * Non-zero Numero: task 4 looks it up, a hit reports a duplicate and a miss inserts. Zero: task 5
 * reads the highest Numero and the insert uses that value plus 1.
 */
public static String  _crea_registro() throws Exception{
_codigo = (int) (s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText()));
if (_codigo!=0) { 
_busc_registro(4,0);
 }else {
_executeremotequery("SELECT Numero FROM "+main._gsnt+"Dv01 Order by Numero desc Limit 1",5);
 }
return "";
}

/**
 * Only the serial-number field (tag 2) has a character counter, so other fields are ignored.
 */
public static String  _edi_textchanged(String _old,String _new) throws Exception{
EditTextWrapper _et = null;
int _cod = 0;
_et = new EditTextWrapper();
_et.setObject((EditText)(Common.Sender(mostCurrent.activityBA)));
_cod = (int) (BA.ObjectToNumber(_et.getTag()));
switch (_cod) {
case 2: {
mostCurrent._ascending[_cod]._update(_old,_new);
 break; }
default:
 break;
}
return "";
}

/**
 * Passes a List wrapping null instead of arguments, for commands with no ? placeholders.
 */
public static String  _executeremotenonquery(String _cmd,int _id) throws Exception{
main._taskid = _id;
main._sql1.AddNonQueryToBatch(_cmd,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
main._sql1.ExecNonQueryBatch(processBA,"SQL1");
return "";
}

/**
 * Query counterpart of _executeremotenonquery; the result reaches _sql1_querycomplete with _id in
 * main._taskid.
 */
public static String  _executeremotequery(String _cmd,int _id) throws Exception{
main._taskid = _id;
main._sql1.ExecQueryAsync(processBA,"SQL1",_cmd,(List)(AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null))));
return "";
}

/**
 * Tapping the last panel while collapsed expands it and collapses the one before; tapping it while
 * expanded only collapses the one before. Tapping another panel toggles it, and for the one before
 * last the last panel is expanded too.
 */
public static String  _exppnls_click(expandablepanel _ep) throws Exception{
expandablepanel _cs = null;
_cs = new expandablepanel();
_cs = (expandablepanel)(Common.Sender(mostCurrent.activityBA));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (_cs._tag==_ultpnls) { 
if (!mostCurrent._exppnls[_ultpnls]._isexpanded()) { 
mostCurrent._exppnls[_ultpnls-1]._collapse();
mostCurrent._exppnls[_ultpnls]._expand();
 }else {
mostCurrent._exppnls[_ultpnls-1]._collapse();
 }
 }else {
_ep._toggleheight();
if (_cs._tag==_ultpnls-1) { 
if (!mostCurrent._exppnls[_ultpnls]._isexpanded()) { 
mostCurrent._exppnls[_ultpnls]._expand();
 }
 }
 }
return "";
}

/**
 * Restacks the panels after any height change, with a 1% gap between them: panel 0 collapsed to 80
 * px at top 0 puts panel 1 at 90 on a 1000 px screen, and the scroll panel ends at panel 1's
 * bottom.
 */
public static String  _exppnls_resize(expandablepanel _ep) throws Exception{
int _c = 0;
// The bound length-1-1 stops one short so that _c+1 stays inside the array.
for (_c = 0; _c <= mostCurrent._pnls.length-1-1; _c++) {
mostCurrent._pnls[_c+1].setTop(mostCurrent._pnls[_c].getTop()+mostCurrent._pnls[_c].getHeight()+Common.PerYToCurrent(1.0F,mostCurrent.activityBA));
}
mostCurrent._sv.getPanel().setHeight(mostCurrent._pnls[mostCurrent._pnls.length-1].getTop()+mostCurrent._pnls[mostCurrent._pnls.length-1].getHeight());
return "";
}

/**
 * Row k is the k-th child of _panel0 because _listascrollview clears the panel and adds the rows
 * in order.
 */
public static PanelWrapper  _getview(int _x) throws Exception{
PanelWrapper _pp = null;
_pp = new PanelWrapper();
_pp.setObject((ViewGroup)(mostCurrent._panel0.GetView(_x).getObject()));
return _pp;
}

/**
 * Raised through initializeGlobals before activity_create; it allocates every array and wrapper
 * and resets the static state.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new StdActionBar();
mostCurrent._exppnls = new expandablepanel[2];
{
int d0 = mostCurrent._exppnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._exppnls[i0] = new expandablepanel();
}
}
mostCurrent._pnls = new PanelWrapper[2];
{
int d0 = mostCurrent._pnls.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pnls[i0] = new PanelWrapper();
}
}
mostCurrent._titu = new LabelWrapper[2];
{
int d0 = mostCurrent._titu.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._titu[i0] = new LabelWrapper();
}
}
mostCurrent._sv = new HorizontalScrollViewWrapper();
mostCurrent._scvlista = new ScrollViewWrapper();
_selectedrow = 0;
_orden = new int[11];
_nombre = new String[11];
Arrays.fill(_nombre,"");
_orlista = new int[11];
mostCurrent._panel0 = new PanelWrapper();
_codigo = 0;
_codbor = 0;
_nopro = "";
// Five label/field pairs are allocated but _rellenapanel uses only 0 to 3.
mostCurrent._lbl = new LabelWrapper[5];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new LabelWrapper();
}
}
mostCurrent._edi = new EditTextWrapper[5];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new EditTextWrapper();
}
}
mostCurrent._ascending = new charcounter[3];
{
int d0 = mostCurrent._ascending.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._ascending[i0] = new charcounter();
}
}
mostCurrent._spi = new slspinner[2];
{
int d0 = mostCurrent._spi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._spi[i0] = new slspinner();
}
}
mostCurrent._nav = new ImageViewWrapper[2];
{
int d0 = mostCurrent._nav.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._nav[i0] = new ImageViewWrapper();
}
}
// Slot 0 for "no cashier" plus up to 100 cashiers, which matches the _k <= 99 cap in task 7.
_nucaj = new int[101];
_nreg = 0;
_nuevo = false;
_posbor = 0;
_buscando = false;
_items = "";
_ultpnls = 0;
_np = 0;
mostCurrent._tr = new GradientDrawable();
mostCurrent._ne = new GradientDrawable();
mostCurrent._ve = new GradientDrawable();
mostCurrent._ime1 = new IME();
_nutab = 0;
_numen = 0;
_nutpv = 0;
_cambiaalgo = false;
return "";
}

/**
 * Reached from task 4 (Numero free) or task 5 (next Numero). A zero _codigo opens a new form
 * instead when the licence allows; otherwise the record is inserted with task 2.
 */
public static String  _inse_registro() throws Exception{
mostCurrent._edi[0].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_codigo,1,0,0,false)));
if (_codigo==0) { 
// Licence check: with 2 tablets, 1 menu and 1 TPV allowed the total is 4, so 3 existing devices
// still allow one more.
if (_numen+_nutab+_nutpv<main._tab_reg+main._men_reg+main._tpv_reg) { 
_nuevo_click();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Superado el limite m\u00e1ximo de dispositivos disponibles en su licencia"),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
 }
 }else {
_items = "Numero,Tipo,NuSerie,Cajero";
// Spinner index 0 is the "no cashier" entry, so the cashier field is cleared before the insert.
if (mostCurrent._spi[1]._getselectedindex()==0) { 
mostCurrent._edi[3].setText(BA.ObjectToCharSequence(""));
 }
String _cmd = "";
_cmd = "INSERT INTO "+main._gsnt+"Dv01 ";
_cmd = _cmd+"("+_items+")";
_cmd = _cmd+" VALUES ";
// Numero, Tipo and Cajero go in as numbers from s._val; only NuSerie is bound as a parameter.
_cmd = _cmd+"("+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText()))+","+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[1].getText()))+",?,"+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[3].getText()))+")";
_cmd = _cmd+";";
// Marks that a restart is needed, which the back key then enforces.
_cambiaalgo = true;
executeNonQueryArgs(_cmd,2,sqlArgs(mostCurrent._edi[2].getText().trim()));
 }
return "";
}

/**
 * Task 7; its completion fills _spi[1] and _nucaj and then calls _leelista.
 */
public static String  _leecajeros() throws Exception{
_executeremotequery("SELECT Cajero,Nombre FROM "+main._gsnt+"Ve01 Order by Cajero",7);
return "";
}

/**
 * Clears all slots so entries from a longer earlier list cannot remain; the zero left after the
 * last row ends the list in _listascrollview.
 */
public static String  _leelista() throws Exception{
int _c = 0;
for (_c = 0; _c <= _orden.length-1; _c++) {
_orden[_c] = 0;
_orlista[_c] = 0;
_nombre[_c] = "";
}
_nreg = 0;
_executeremotequery("SELECT "+_items+" FROM "+main._gsnt+"Dv01 Order by Numero",1);
return "";
}

/**
 * Rebuilds the list rows from _orden and _nombre, then chooses and highlights the selected row and
 * makes its Numero current.
 */
public static String  _listascrollview() throws Exception{
int _ttop = 0;
int _textsize = 0;
int _offset = 0;
int _k = 0;
PanelWrapper _vw0 = null;
LabelWrapper _lbln = null;
_clearscrollview(mostCurrent._scvlista);
_ttop = 0;
_textsize = (int) (main._fzglo*main._textsizeratio);
mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
mostCurrent._panel0.setColor(Colors.Transparent);
// Row height is 5 dip scaled by main._siphy; each row is that tall with a 1 dip gap below.
_offset = (int) (main._siphy*Common.DipToCurrent(5));
_k = 0;
{
int _i = 0;
for (_i = 0; _i<=_orden.length-1 ;_i++) {
// A zero Numero, or the last slot, ends the list, so the arrays need no separate count.
if (_orden[_i]==0) { 
break;
 }
_vw0 = new PanelWrapper();
_vw0.Initialize(mostCurrent.activityBA,"ListaView");
_vw0.setTag((Object)(_k));
_vw0.setColor(Colors.Transparent);
mostCurrent._panel0.AddView((View)(_vw0.getObject()),0,_ttop,mostCurrent._scvlista.getWidth(),_offset);
_lbln = new LabelWrapper();
_lbln.Initialize(mostCurrent.activityBA,"ListaView");
_lbln.setTag((Object)(_k));
_lbln.setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_lbln.setText(BA.ObjectToCharSequence(_nombre[_i]));
_lbln.setTextSize((float) (_textsize));
_lbln.setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
_vw0.AddView((View)(_lbln.getObject()),Common.PerXToCurrent(2.0F,mostCurrent.activityBA)+0,0,Common.PerXToCurrent(83.0F,mostCurrent.activityBA),_offset);
_ttop = _ttop+_offset+Common.DipToCurrent(1);
_orlista[_k] = _orden[_i];
_k = _k+1;
// Keeps the current record highlighted: its slot index becomes the selected row.
if (_codigo==_orden[_i]) { 
_selectedrow = _i;}
 }
}
// One extra row of space is left at the bottom of the list.
_ttop = _ttop+_offset+Common.DipToCurrent(1);
mostCurrent._panel0.setHeight(_ttop);
// A selection beyond the rows now shown is dropped.
if (_selectedrow+1>_k) { 
_selectedrow = -1;}
// After a delete, the row before the deleted one is selected.
if (_codbor!=0) { 
_selectedrow = _posbor;}
// Both branches highlight a row and load its Numero into _codigo; with no valid selection row 0 is
// used.
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
_codigo = _orlista[_selectedrow];
 }else {
_selectedrow = 0;
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
_codigo = _orlista[_selectedrow];
 }
mostCurrent._scvlista.setVisible(true);
// Once records exist the Numero field stays locked.
if (_nreg>0) { 
mostCurrent._edi[0].setEnabled(false);}
// Panel 0 opens on every reload except the one right after "Aceptar cambio".
if (_np!=1) { 
mostCurrent._exppnls[0]._expand();}
_np = 0;
return "";
}

/**
 * Ignored while creating. The row tag gives k, the old highlight is cleared, row k is highlighted,
 * and its record is fetched exactly with task 2.
 */
public static String  _listaview_click() throws Exception{
ConcreteViewWrapper _cv = null;
int _k = 0;
if (!_nuevo) { 
_cv = new ConcreteViewWrapper();
_cv.setObject((View)(Common.Sender(mostCurrent.activityBA)));
_k = (int) (BA.ObjectToNumber(_cv.getTag()));
_codigo = _orlista[_k];
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground(mostCurrent._tr.getObject());
 }
_selectedrow = _k;
_getview(_k).setBackground(mostCurrent._ve.getObject());
_busc_registro(2,0);
 }
return "";
}

/**
 * Same as a click, but also opens the Datos panel.
 */
public static String  _listaview_longclick() throws Exception{
if (!_nuevo) { 
_listaview_click();
mostCurrent._exppnls[0]._expand();
 }
return "";
}

/**
 * The sender is the menu item's title, and switchObjectToInt maps the four titles added in
 * activity_create to cases 0 to 3.
 */
public static String  _menu_click() throws Exception{
int _resp = 0;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA),"Agregar","Aceptar cambio","Eliminar","Finalizar")) {
case 0: {
// During a search "Agregar" cancels it and reloads the current record instead of adding.
if (!_buscando) { 
if (_numen+_nutab+_nutpv<main._tab_reg+main._men_reg+main._tpv_reg) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),false);
_nuevo_click();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Superado el limite m\u00e1ximo de dispositivos disponibles en su licencia"),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
 }
 }else {
_buscando = false;
_busc_registro(2,0);
 }
 break; }
case 1: {
// Marks the coming reload so it does not re-expand panel 0.
_np = 1;
if (!_buscando) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."),true);
// An existing record is updated; a new form, or an empty table, goes through _crea_registro.
if (!_nuevo && _nreg!=0) { 
_modi_registro();
 }else {
_crea_registro();
 }
 }else {
if (mostCurrent._edi[1].getText().length()!=0) { 
_buscando = false;
// During a search this runs filter 1, the serial-number match, with task 2.
_busc_registro(2,1);
 }
 }
 break; }
case 2: {
// Nothing to delete or cancel when the table is empty.
if (_nreg==0) { 
break;}
if (_buscando) { 
_buscando = false;
if (_codigo!=0) { 
_busc_registro(2,0);
 }
 }else {
// A saved record is deleted only after confirmation; the question names the Tipo field text and
// the table.
if (!_nuevo && _codigo!=0) { 
_resp = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea eliminar "+mostCurrent._edi[1].getText().toLowerCase().trim()+" de la tabla de "+_nopro.toLowerCase()+"?"),BA.ObjectToCharSequence(main._ximes[3]),main._ximes[4],"",main._ximes[5],(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_resp==DialogResponse.POSITIVE) { 
_borr_registro();
 }
 }else {
// Otherwise the action cancels: with an empty table a fresh form opens, and a new form is dropped
// and the current record reloaded.
mostCurrent._edi[0].setEnabled(false);
if (!_nuevo) { 
if (_nreg==0) { 
_nuevo_click();
 }else {
if (_codigo!=0) { 
_busc_registro(2,0);}
 }
 }else {
_nuevono();
if (_codigo!=0) { 
_busc_registro(2,0);}
 }
 }
 }
 break; }
case 3: {
// "Finalizar" behaves exactly like the back key.
_activity_keypress(KeyCodes.KEYCODE_BACK);
 break; }
default:
 break;
}
return "";
}

/**
 * Updates the current record by Numero with task 3; success reloads the list.
 */
public static String  _modi_registro() throws Exception{
String _cmd = "";
int _i = 0;
mostCurrent._edi[0].setEnabled(false);
for (_i = 1; _i <= 3; _i++) {
mostCurrent._edi[_i].setEnabled(true);
}
// The "no cashier" entry stores Cajero 0.
if (mostCurrent._spi[1]._getselectedindex()==0) { 
mostCurrent._edi[3].setText(BA.ObjectToCharSequence("0"));
 }
if (_codigo!=0) { 
_cmd = "UPDATE "+main._gsnt+"Dv01"+" SET ";
_cmd = _cmd+"Tipo = "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[1].getText()))+",";
_cmd = _cmd+"NuSerie = ?"+",";
_cmd = _cmd+"Cajero = "+BA.NumberToString(s._val(mostCurrent.activityBA,mostCurrent._edi[3].getText()));
_cmd = _cmd+" Where Numero = "+BA.NumberToString(_codigo);
_cambiaalgo = true;
executeNonQueryArgs(_cmd,3,sqlArgs(mostCurrent._edi[2].getText().trim()));
 }
return "";
}

/**
 * Works only with records loaded and no new form open. Tag 0 runs filter 3 (previous) and tag 1
 * filter 2 (next), both as task 6; past either end the empty result re-shows the current record.
 */
public static String  _nav_click() throws Exception{
ConcreteViewWrapper _cv = null;
if (_nreg!=0 && !_nuevo) { 
_cv = new ConcreteViewWrapper();
_cv.setObject((View)(Common.Sender(mostCurrent.activityBA)));
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
switch (BA.switchObjectToInt(_cv.getTag(),0,1)) {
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
int _i = 0;
if (_numen+_nutab+_nutpv<main._tab_reg+main._men_reg+main._tpv_reg) { 
// The label switches to the NEW text in the alert colour while _nuevo is true; _nuevono restores
// it.
mostCurrent._lbl[1].setText(BA.ObjectToCharSequence("\u00a1\u00a1NUEVO!!   Tipo App:"));
mostCurrent._lbl[1].setTextColor(Colors.ARGB(255,main._ar1,main._ag1,main._ab1));
_nuevo = true;
for (_i = 0; _i <= 3; _i++) {
mostCurrent._edi[_i].setText(BA.ObjectToCharSequence(""));
}
for (_i = 0; _i <= 1; _i++) {
mostCurrent._spi[_i]._setselectedindex(0);
}
mostCurrent._edi[0].setEnabled(_nuevo);
mostCurrent._edi[1].setEnabled(_nuevo);
// Tipo 3 is TPV, matching spinner index 0 set just above.
mostCurrent._edi[1].setText(BA.ObjectToCharSequence("3"));
mostCurrent._edi[1].RequestFocus();
for (_i = 0; _i <= 1; _i++) {
mostCurrent._spi[_i]._setenabled(_nuevo);
}
// No TPV licence left: preselect tablet, or menu if tablets are exhausted too
if (_nutpv+1>main._tpv_reg) { 
mostCurrent._spi[0]._setselectedindex(1);
if (_nutab+1>main._tab_reg) { 
mostCurrent._spi[0]._setselectedindex(2);}
mostCurrent._edi[1].setText(BA.ObjectToCharSequence("0"));
 }
// Opens the Datos panel so the new form is visible.
mostCurrent._exppnls[0]._expand();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Superado el limite m\u00e1ximo de dispositivos disponibles en su licencia"),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
 }
return "";
}

/**
 * Restores the label and clears the flag; the field contents stay as they are.
 */
public static String  _nuevono() throws Exception{
mostCurrent._lbl[1].setText(BA.ObjectToCharSequence("Tipo App:"));
mostCurrent._lbl[1].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
_nuevo = false;
return "";
}

/**
 * Creates label/field pair _x; the field's tag _x is what _edi_textchanged switches on.
 */
public static String  _preparalabel(int _x) throws Exception{
mostCurrent._lbl[_x].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_x].setTypeface(TypefaceWrapper.DEFAULT);
mostCurrent._lbl[_x].setColor(Colors.Transparent);
mostCurrent._lbl[_x].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
mostCurrent._lbl[_x].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._lbl[_x].setGravity(Gravity.CENTER_VERTICAL+Gravity.RIGHT);
mostCurrent._edi[_x].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_x].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
mostCurrent._edi[_x].setTag((Object)(_x));
mostCurrent._edi[_x].setTextSize((float) (main._fzglo*main._textsizeratio));
mostCurrent._edi[_x].setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
mostCurrent._edi[_x].setTextColor(Colors.ARGB(255,main._br1,main._bg1,main._bb1));
// Fields 1 and 3 are shown through spinners instead of text boxes
switch (_x) {
case 1: {
mostCurrent._spi[0]._initialize(mostCurrent.activityBA,getObject(),"Spi");
mostCurrent._edi[_x].setVisible(false);
 break; }
case 3: {
mostCurrent._spi[1]._initialize(mostCurrent.activityBA,getObject(),"Spi");
mostCurrent._edi[_x].setVisible(false);
 break; }
default:
 break;
}
// Row 0 is hidden entirely, so the Numero field is never shown in the panel.
if (_x==0) { 
mostCurrent._lbl[_x].setVisible(false);
mostCurrent._edi[_x].setVisible(false);
 }
return "";
}

public static String  _process_globals() throws Exception{
return "";
}

/**
 * Copies the cursor's current row into the form. A Tipo not covered by the licence deletes the
 * row; otherwise, when _flagrel is true, the list highlight moves to this record.
 */
public static String  _rellena(SQL.CursorWrapper _cur,boolean _flagrel) throws Exception{
String _error = "";
int _i = 0;
// At least two integer digits and no grouping, so Numero 7 shows as "07".
mostCurrent._edi[0].setText(BA.ObjectToCharSequence(Common.NumberFormat2(_cur.GetInt("Numero"),2,0,0,false)));
mostCurrent._edi[1].setText(BA.ObjectToCharSequence(Integer.valueOf(_cur.GetInt("Tipo"))));
_error = "";
// Tipo: 0 = tablet, 1 = menu, 3 = TPV
switch (BA.switchObjectToInt(s._val(mostCurrent.activityBA,mostCurrent._edi[1].getText()),0,1,3)) {
case 0: {
// A type whose licence count is 0 sets _error, and the record is deleted further down.
if (main._tab_reg!=0) { 
mostCurrent._spi[0]._setselectedindex(1);}
else {
_error = "Tablet";}
 break; }
case 1: {
if (main._men_reg!=0) { 
mostCurrent._spi[0]._setselectedindex(2);}
else {
_error = "Men\u00fa";}
 break; }
case 2: {
if (main._tpv_reg!=0) { 
mostCurrent._spi[0]._setselectedindex(0);}
else {
_error = "Tpv";}
 break; }
default:
 break;
}
// Padding with 30 spaces, cutting at 30 and trimming keeps at most 30 characters of NuSerie.
mostCurrent._edi[2].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,_cur.GetString("NuSerie").trim()+s._space(mostCurrent.activityBA,30),30L).trim()));
// Cajero is shown only for Tipo 0 (tablet); every other type shows 0.
mostCurrent._edi[3].setText(BA.ObjectToCharSequence("0"));
if (s._val(mostCurrent.activityBA,mostCurrent._edi[1].getText())==0.0) { 
mostCurrent._edi[3].setText(BA.ObjectToCharSequence(Integer.valueOf(_cur.GetInt("Cajero"))));}
// Selects the spinner entry whose code in _nucaj equals the cashier field; "0" picks entry 0, and
// with no match the selection is unchanged.
for (_i = 0; _i <= mostCurrent._spi[1]._getsize()-1; _i++) {
if (s._val(mostCurrent.activityBA,mostCurrent._edi[3].getText())==_nucaj[_i]) { 
mostCurrent._spi[1]._setselectedindex(_i);
break;
 }
}
_codigo = (int) (s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText()));
mostCurrent._edi[1].setEnabled(true);
mostCurrent._spi[0]._setenabled(true);
// Menu (1) and TPV (3) devices cannot have a cashier, so the spinner is locked for them.
if (s._val(mostCurrent.activityBA,mostCurrent._edi[1].getText())==1.0 || s._val(mostCurrent.activityBA,mostCurrent._edi[1].getText())==3.0) { 
mostCurrent._spi[1]._setenabled(false);
 }else {
mostCurrent._spi[1]._setenabled(true);
 }
// The invalid row is deleted with task 1, whose success reloads the list; _codigo is 0 then, so
// the reload makes the first row current.
if (!_error.equals("")) { 
Common.Msgbox(BA.ObjectToCharSequence("El dispositivo ID "+mostCurrent._edi[2].getText()+" no es valido como "+_error+", sera borrado de la BD "),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
String _cmd = "DELETE From "+main._gsnt+"Dv01 Where Numero = "+BA.NumberToString(_codigo);
_codigo = 0;
_executeremotenonquery(_cmd,1);
 }else if(_flagrel) { 
// Moves the highlight: the old row is cleared and the row whose _orden entry equals the loaded
// Numero is highlighted.
if (_selectedrow>-1) { 
_getview(_selectedrow).setBackground(mostCurrent._tr.getObject());
 }
for (_i = 0; _i <= _orden.length-1; _i++) {
if (_orden[_i]==s._val(mostCurrent.activityBA,mostCurrent._edi[0].getText())) { 
_selectedrow = _i;
break;
 }
}
_getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
return "";
 }
return "";
}

/**
 * Fills panel _i: panel 0 gets the four field rows and panel 1 the list scroll view.
 */
public static String  _rellenapanel(int _i) throws Exception{
int _c = 0;
int _top = 0;
switch (_i) {
case 0: {
mostCurrent._titu[_i].setText(BA.ObjectToCharSequence("  "+s._unicodetostring(mostCurrent.activityBA,61686)+"  Datos"));
// Rows are 1.5 times the title height: an 80 px title gives 120 px rows, starting 120 px down.
_top = (int) (mostCurrent._titu[_i].getHeight()*1.5);
for (_c = 0; _c <= 3; _c++) {
_preparalabel(_c);
switch (_c) {
case 0:
mostCurrent._lbl[_c].setText(BA.ObjectToCharSequence("N\u00famero:"));
 break;
case 1:
mostCurrent._lbl[_c].setText(BA.ObjectToCharSequence("Tipo App:"));
 break;
case 2:
mostCurrent._lbl[_c].setText(BA.ObjectToCharSequence("ID dispositivo:"));
 break;
case 3:
mostCurrent._lbl[_c].setText(BA.ObjectToCharSequence("Cajero:"));
 break;
default:
 break;
}
mostCurrent._pnls[_i].AddView((View)(mostCurrent._lbl[_c].getObject()),Common.PerXToCurrent(10.0F,mostCurrent.activityBA),_top,Common.PerXToCurrent(28.0F,mostCurrent.activityBA),(int) (mostCurrent._titu[_i].getHeight()*1.5));
switch (_c) {
case 0:
mostCurrent._edi[_c].setInputType(EditTextWrapper.INPUT_TYPE_NUMBERS);
mostCurrent._edi[_c].setGravity(Gravity.CENTER_VERTICAL+Gravity.RIGHT);
mostCurrent._pnls[_i].AddView((View)(mostCurrent._edi[_c].getObject()),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_top,Common.PerXToCurrent(15.0F,mostCurrent.activityBA),Common.PerYToCurrent(10.0F,mostCurrent.activityBA));
 break;
case 1:
// The type spinner lists TPV, tablet and menu at indexes 0, 1 and 2, the order that _rellena and
// _spi_itemclick rely on.
mostCurrent._spi[0]._setup(mostCurrent._activity,mostCurrent._pnls[_i],Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_top,Common.PerXToCurrent(30.0F,mostCurrent.activityBA),Common.PerYToCurrent(9.0F,mostCurrent.activityBA));
_colorspi(0);
mostCurrent._spi[0]._settextsize((float) (main._fzglo*main._textsizeratio));
mostCurrent._spi[0]._clear();
mostCurrent._spi[0]._add("MA\u00eeTRE 5 TPV");
mostCurrent._spi[0]._add("MA\u00eeTRE 5 TABLET");
mostCurrent._spi[0]._add("MA\u00eeTRE 5 MEN\u00da");
mostCurrent._spi[0]._settag(0);
 break;
case 2:
mostCurrent._edi[_c].setInputType(EditTextWrapper.INPUT_TYPE_NUMBERS);
mostCurrent._edi[_c].setGravity(Gravity.CENTER_VERTICAL+Gravity.LEFT);
mostCurrent._edi[_c].setHint("numero serie");
mostCurrent._pnls[_i].AddView((View)(mostCurrent._edi[_c].getObject()),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_top,Common.PerXToCurrent(30.0F,mostCurrent.activityBA),Common.PerYToCurrent(10.0F,mostCurrent.activityBA));
 break;
case 3:
mostCurrent._spi[1]._setup(mostCurrent._activity,mostCurrent._pnls[_i],Common.PerXToCurrent(40.0F,mostCurrent.activityBA),_top,Common.PerXToCurrent(40.0F,mostCurrent.activityBA),Common.PerYToCurrent(9.0F,mostCurrent.activityBA));
_colorspi(1);
mostCurrent._spi[1]._settextsize((float) (main._fzglo*main._textsizeratio));
mostCurrent._spi[1]._clear();
// The spinner tags 0 and 1 are what _spi_itemclick switches on.
mostCurrent._spi[1]._settag(1);
 break;
default:
 break;
}
// Top does not advance after the hidden Numero row, so the Tipo row takes its place.
if (_c!=0) { 
_top = (int) (_top+mostCurrent._titu[_i].getHeight()*1.5);}
switch (_c) {
case 2: {
// The counter is attached to _edi[2] inside the activity's root view; its 30 matches the
// 30-character cut in _rellena.
mostCurrent._ascending[_c]._initialize(mostCurrent.activityBA,(PanelWrapper)(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_c],30,"A","L","");
mostCurrent._ascending[_c]._setvisible(false);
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
// The list fills the panel below its title bar.
mostCurrent._pnls[_i].AddView((View)(mostCurrent._scvlista.getObject()),Common.PerXToCurrent(10.0F,mostCurrent.activityBA),mostCurrent._titu[_i].getTop()+mostCurrent._titu[_i].getHeight(),Common.PerXToCurrent(80.0F,mostCurrent.activityBA),mostCurrent._pnls[_i].getHeight()-mostCurrent._titu[_i].getHeight());
mostCurrent._scvlista.BringToFront();
// No row is selected until the list first loads.
_selectedrow = -1;
 break; }
default:
 break;
}
return "";
}

/**
 * Tag 0 is the type spinner, which enforces per-type licence limits and sets the Tipo field; tag 1
 * is the cashier spinner, which sets the Cajero field.
 */
public static String  _spi_itemclick(int _position,Object _value) throws Exception{
slspinner _cs = null;
_cs = new slspinner();
_cs = (slspinner)(Common.Sender(mostCurrent.activityBA));
switch (BA.switchObjectToInt(_cs._gettag(),0,1)) {
case 0: {
switch (_position) {
case 0: {
// A full TPV licence shows a message and moves the selection to tablet; tablet falls back to menu
// and menu to TPV in the same way.
if (_nutpv+1>main._tpv_reg) { 
Common.Msgbox(BA.ObjectToCharSequence("Superado n\u00famero m\u00e1ximo de dispositivos TPV's disponibles en su licencia"),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
_position = 1;
 }else {
mostCurrent._edi[1].setText(BA.ObjectToCharSequence("3"));
 }
 break; }
case 1: {
if (_nutab+1>main._tab_reg) { 
Common.Msgbox(BA.ObjectToCharSequence("Superado n\u00famero m\u00e1ximo de dispositivos Tablets disponibles en su licencia"),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
_position = 2;
 }else {
mostCurrent._edi[1].setText(BA.ObjectToCharSequence("0"));
 }
 break; }
case 2: {
if (_numen+1>main._men_reg) { 
Common.Msgbox(BA.ObjectToCharSequence("Superado n\u00famero m\u00e1ximo de dispositivos Men\u00fas disponibles en su licencia"),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
_position = 0;
 }else {
mostCurrent._edi[1].setText(BA.ObjectToCharSequence("1"));
 }
 break; }
default:
 break;
}
// Shows the position actually chosen, which may be the fallback.
mostCurrent._spi[0]._setselectedindex(_position);
// Only position 1 keeps the cashier spinner enabled. Any other position resets it to "no cashier"
// and sets Cajero to 0.
if (_position==1) { 
mostCurrent._spi[1]._setenabled(true);
 }else {
mostCurrent._spi[1]._setselectedindex(0);
mostCurrent._spi[1]._setenabled(false);
mostCurrent._edi[3].setText(BA.ObjectToCharSequence("0"));
 }
 break; }
case 1: {
// The cashier field takes the code at that position: with _nucaj = [0,4,9], position 2 sets "9".
mostCurrent._edi[3].setText(BA.ObjectToCharSequence(Integer.valueOf(_nucaj[_position])));
 break; }
default:
 break;
}
return "";
}

/**
 * Reacts to the end of a delete, insert or update, using the task id stored before the batch ran.
 */
public static String  _sql1_nonquerycomplete(boolean _success) throws Exception{
int _c = 0;
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (!_success) { 
// The error dialog also finishes the activity; the task-specific message follows it.
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
// Tasks 1, 2 and 3 (delete, insert, update) map to cases 0, 1 and 2.
switch (BA.switchObjectToInt(main._taskid,1,2,3)) {
case 0: {
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible eliminar de la tabla "+mostCurrent._edi[1].getText().toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
 break; }
case 1: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar el alta del nuevo registro"),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
// After a failed insert the first listed record is shown, or, with an empty list, a new form opens
// if the licence allows.
if (_orden[0]!=0) { 
_codigo = _orden[0];
_busc_registro(2,0);
 }else {
if (_numen+_nutab+_nutpv<main._tab_reg+main._men_reg+main._tpv_reg) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."),true);
_nuevo_click();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Superado el limite m\u00e1ximo de dispositivos disponibles en su licencia"),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
 }
 }
 break; }
case 2: {
_nuevono();
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar los cambios de "+mostCurrent._edi[1].getText().toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
_busc_registro(2,0);
 break; }
default:
 break;
}
 }else {
// After a successful write the list reloads; an insert or update also leaves new mode, locks
// Numero and re-enables both spinners.
switch (BA.switchObjectToInt(main._taskid,1,2,3)) {
case 0: {
_leelista();
 break; }
case 1: 
case 2: {
_nuevono();
mostCurrent._edi[0].setEnabled(_nuevo);
for (_c = 0; _c <= 1; _c++) {
mostCurrent._spi[_c]._setenabled(true);
}
_leelista();
 break; }
default:
 break;
}
 }
return "";
}

/**
 * Dispatches on main._taskid, first for an empty result and then for rows.
 */
public static String  _sql1_querycomplete(boolean _success,SQL.CursorWrapper _cur) throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
if (!_success) { 
_sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
 }else if (_cur.getRowCount()<1) { 
// Tasks 1, 2, 6, 4, 5 and 7 map to cases 0 to 5.
switch (BA.switchObjectToInt(main._taskid,1,2,6,4,5,7)) {
case 0: {
// Empty device table: the counts are zeroed, the list is cleared and a new form opens.
_numen = 0;
_nutab = 0;
_nutpv = 0;
_clearscrollview(mostCurrent._scvlista);
_nreg = 0;
_nuevo_click();
 break; }
case 1:
case 2: {
// An exact lookup (task 2) that finds nothing reports it and reloads the list. Navigation (task 6)
// past the end re-searches the current Numero, or the first one if none is current.
if (main._taskid==2) { 
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: "+mostCurrent._edi[1].getText()+" no encontrado en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
_codigo = 0;
_leelista();
break;
 }
if (_codigo==0) { 
_codigo = _orden[0];
 }
_busc_registro(2,0);
 break; }
case 3: {
// Task 4 found no record with that Numero, so the number is free and the record is inserted.
_inse_registro();
 break; }
case 4: {
// Task 5 on an empty table starts numbering at 1.
_codigo = 1;
_inse_registro();
 break; }
case 5: {
// With no cashiers the spinner holds only the "no cashier" entry, and loading continues with the
// device list.
mostCurrent._spi[1]._clear();
mostCurrent._spi[1]._add("Sin cajero asignado");
_leelista();
 break; }
default:
 break;
}
 }else {
// With rows, tasks 1, 2, 4, 6, 5 and 7 map to cases 0 to 5; cases 1 to 3 share the single-record
// path.
switch (BA.switchObjectToInt(main._taskid,1,2,4,6,5,7)) {
case 0: {
// Device list: fill the names and count devices per type
int _j = 0;
int _invalid = 0;
_numen = 0;
_nutab = 0;
_nutpv = 0;
for (_j = 0; _j <= _cur.getRowCount()-1; _j++) {
// Rows past the licence total are not loaded, and each one shows the limit message: with a total
// of 4 and 6 rows, rows 4 and 5 each do.
if (_j<=main._tab_reg+main._men_reg+main._tpv_reg-1) { 
_nreg = _nreg+1;
_cur.setPosition(_j);
_orden[_j] = _cur.GetInt("Numero");
// Tipo 1, 0 and 3 map to menu, tablet and TPV; each name is the type label plus the serial, cut to
// 40 characters.
switch (BA.switchObjectToInt(_cur.GetInt("Tipo"),1,0,3)) {
case 0: {
_nombre[_j] = s._left(mostCurrent.activityBA,"MA\u00eeTRE 5 MEN\u00da "+_cur.GetString("NuSerie")+s._space(mostCurrent.activityBA,40),40L).trim();
_numen = _numen+1;
 break; }
case 1: {
_nombre[_j] = s._left(mostCurrent.activityBA,"MA\u00eeTRE 5 TABLET "+_cur.GetString("NuSerie")+s._space(mostCurrent.activityBA,40),40L).trim();
_nutab = _nutab+1;
 break; }
case 2: {
_nombre[_j] = s._left(mostCurrent.activityBA,"MA\u00eeTRE 5 TPV "+_cur.GetString("NuSerie")+s._space(mostCurrent.activityBA,40),40L).trim();
_nutpv = _nutpv+1;
 break; }
default:
 break;
}
// With no current record the first row becomes current.
if (_codigo==0) { 
_codigo = _orden[_j];}
if (_codigo==_orden[_j]) { 
// The form is filled from the row matching _codigo without moving the highlight, which
// _listascrollview sets later.
_rellena(_cur,false);}
// A row with Numero 0 is treated as invalid.
if (_orden[_j]==0) { 
_invalid = 1;}
// After a delete the form shows the row now at _posbor.
if (_codbor!=0 && _j==_posbor) { 
_rellena(_cur,false);}
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Superado el limite m\u00e1ximo de dispositivos disponibles en su licencia"),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
 }
}
// A row with Numero 0 is deleted through _borr_registro (task 1); the list is not drawn now
// because that delete's success reloads it.
if (_invalid==1) { 
_codigo = 0;
_borr_registro();
 break;
 }
_listascrollview();
// _codbor is cleared only after _listascrollview has used _posbor.
if (_codbor!=0) { 
_codbor = 0;}
 break; }
case 1:
case 2:
case 3: {
// Tasks 2, 4 and 6 show the first row; for task 4 a hit means the Numero is already taken.
_cur.setPosition(0);
if (main._taskid==4) { 
_nuevono();
mostCurrent._edi[0].setEnabled(false);
Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: La clave "+BA.NumberToString(_codigo)+" ya existe en la tabla de "+_nopro.toLowerCase()),BA.ObjectToCharSequence(main._nprogram),mostCurrent.activityBA);
 }
_rellena(_cur,true);
 break; }
case 4: {
_cur.setPosition(0);
// Highest Numero plus 1: a top value of 7 gives 8 for the new record.
_codigo = (int) (s._val(mostCurrent.activityBA,BA.NumberToString(_cur.GetInt("Numero")))+1.0);
_inse_registro();
 break; }
case 5: {
// Cashier list for spi(1); entry 0 means no cashier
int _k = 0;
mostCurrent._spi[1]._clear();
mostCurrent._spi[1]._add("Sin cajero asignado");
_nucaj[0] = 0;
for (_k = 0; _k <= _cur.getRowCount()-1; _k++) {
_cur.setPosition(_k);
// Stores at most 100 cashiers so _nucaj[_k+1] stays inside its 101 slots.
if (_k<=99) { 
_nucaj[_k+1] = (int) (s._val(mostCurrent.activityBA,BA.NumberToString(_cur.GetLong("Cajero"))));
mostCurrent._spi[1]._add(_cur.GetString("Nombre"));
 }
}
_leelista();
 break; }
default:
 break;
}
 }
// The cursor is closed only on success; failure goes through _sql1_responseerror, which finishes
// the activity.
if (_success) { 
_cur.Close();}
return "";
}

/**
 * Shows the error and finishes the activity in both branches.
 */
public static String  _sql1_responseerror(String _error) throws Exception{
int _pos = 0;
String _missingtable = "";
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// A missing table gets its own message, naming the table from the error text.
_pos = s._at(mostCurrent.activityBA,_error,"no such table:");
if (_pos>0) { 
// Eight characters at a fixed offset after the match are taken as the table name.
_missingtable = s._mid(mostCurrent.activityBA,_error,_pos+16,8);
Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla "+_missingtable+", "+main._nprogram+" no puede continuar."+BA.ObjectToString(Common.Chr(10))+"Por favor pongase en contacto con su distribuidor habitual."),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("ERROR: "+_error),BA.ObjectToCharSequence(main._ximes[3]),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 }
return "";
}

/**
 * Posted from onResume; it raises activity_resume only if this instance is still current when it
 * runs.
 */
private static class ResumeMessage implements Runnable {
    private final WeakReference<Activity> activity;
    public ResumeMessage(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }
    @Override
    public void run() {
        if (mostCurrent == null || mostCurrent != this.activity.get())
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mtablets) Resume **");
        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
    }
}
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is forwarded only when an activity_windowfocuschanged sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises eventName_click with the item title as sender, which is how _menu_click tells the
	 * items apart.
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
     * Builds the options menu from the items collected in addMenuItem; returns false when none
     * were added.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                // Enables the home button through reflection, only when a home-click sub exists.
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation.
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
				        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, applied to items added with
				        // addToBar set.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased, so "Menu" reaches menu_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises activity_actionbarhomeclick; any other item goes to the default
    // handling.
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
    /**
     * The first instance creates processBA; a later one finishes any still-living previous
     * instance. The layout is then set and WaitForLayout is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.mtablets");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mtablets).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Becomes current before the layout wait, so WaitForLayout and afterFirstLayout can match
        // it.
        mostCurrent = this;
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout has a width, fixes that size in the layout
	 * params, then calls afterFirstLayout once.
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
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Order matters: activityBA first, then process globals and _globals, then activity_create,
	 * then activity_resume; the subs depend on what each earlier step set up.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.mtablets");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart for each new activity context.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.mtablets", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mtablets) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may leave this instance no longer current, since onPause nulls
		// mostCurrent; resume is then skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mtablets) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				// Rebuilds the options menu so that items added during activity_create appear.
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects the items added during activity_create for onCreateOptionsMenu.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above back is posted to the handler and consumed at once; other keys
			// are handled synchronously.
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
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
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result consumes the key; false on back finishes the activity, and false
		 * on any other key lets the system handle it.
		 */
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
    /**
     * Forwards key-up to activity_keyup when that sub exists; a null or true result consumes the
     * key.
     */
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
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// The new intent replaces the stored one so later getIntent calls see it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	/**
	 * Raises activity_pause with UserClosed = isFinishing, then drops mostCurrent so the static
	 * subs stop treating this instance as live.
	 */
	@Override
	public void onPause() {
        super.onPause();
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (mtablets) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A paused but not finishing instance is remembered so the next onCreate can finish it.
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
	public void onRequestPermissionsResult(int requestCode,
		String[] permissions, int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			// A grant result of 0 is PackageManager.PERMISSION_GRANTED, so each permission's event
			// carries true when granted.
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
            
	}

	/**
	 * Resume is posted only after creation has completed; the first resume is raised from
	 * afterFirstLayout instead.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
         Intent data) {
        // Result data is handed to processBA; the hook receives only the request and result codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    /**
     * Raises "globals", which runs _globals on this activity's arrays and fields.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    
	/**
	 * Calls the package's main.initializeProcessGlobals through reflection; any failure is
	 * rethrown unchecked and stops the activity start.
	 */
	public static void initializeProcessGlobals() {
		try {
	        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
