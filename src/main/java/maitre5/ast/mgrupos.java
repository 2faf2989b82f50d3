/*
 * Android screen for keeping the menu's groups table (the Se01 table under the prefix in
 * main._gsnt): a form panel shows one group and a list panel shows up to 100 of them. Lifecycle
 * callbacks hand control to event subs through processBA, and _activity_create builds both
 * expandable panels. Every database call stores a task number in main._taskid before it runs
 * asynchronously, and the two SQL1 completion handlers branch on that number to chain the next
 * step. At startup the chain checks for the fixed groups 991, 995 and 996, inserts any that are
 * missing, then reads the list. Form state lives in static fields (_codigo, _nuevo, _buscando,
 * _selectedrow and the 100-slot arrays) that these handlers share.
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
import anywheresoftware.b4a.agraham.richstring.RichStringBuilder;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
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
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.specci48.spdialogs.MyCustomActivities;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import njdude.charcounter.sample.charcounter;

/**
 * One instance at a time is tracked in mostCurrent. The static fields outlive an instance, so a
 * new instance resets them through _globals before _activity_create runs.
 */
public class mgrupos extends Activity implements B4AActivity {
    /**
     * Set by WaitForLayout once the root layout has a real width, so afterFirstLayout runs once
     * per creation.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = true;
    /**
     * The resumed instance, or null while paused. Static subs reach every view through it, so they
     * assume a live instance.
     */
    public static mgrupos mostCurrent;
    /**
     * Kept on pause when the activity is not finishing, so that the next onCreate can finish that
     * older instance.
     */
    public static WeakReference<Activity> previousOne;
    public static BA processBA;
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * Index in _panel0 of the highlighted list row, or -1 when no row is marked.
     */
    public static int _selectedrow = 0;
    /**
     * Group codes in list order, 100 slots. A 0 marks the end of the loaded rows, because
     * _listascrollview stops at the first 0.
     */
    public static int[] _orden = null;
    /**
     * Descriptions parallel to _orden, cut to 30 characters.
     */
    public static String[] _nombre = null;
    /**
     * Group code for each displayed row, indexed by the row tag that _listascrollview gives each
     * row panel.
     */
    public static int[] _orlista = null;
    /**
     * Code of the group shown in the form. 0 means none is chosen yet, so the next list read takes
     * the first row.
     */
    public static int _codigo = 0;
    /**
     * Non-zero only between a delete and the list reload that follows it. While set, the reload
     * fills the form from row _posbor and selects it.
     */
    public static int _codbor = 0;
    public static String _nopro = "";
    /**
     * Rows loaded by the last list read. Several menu actions do nothing while it is 0.
     */
    public static int _nreg = 0;
    /**
     * True while the form holds an unsaved new group. List clicks and navigation are ignored in
     * this mode.
     */
    public static boolean _nuevo = false;
    /**
     * Row to select after a delete: the row just before the deleted one, or 0 if the first row was
     * deleted.
     */
    public static int _posbor = 0;
    /**
     * True while the form is used as a name search box rather than for editing.
     */
    public static boolean _buscando = false;
    /**
     * Column list shared by SELECT and INSERT statements. It is built in _activity_create with the
     * description column name from main._nidg.
     */
    public static String _items = "";
    /**
     * Index of the last expandable panel. _activity_create sets it to 1, so panels 0 and 1 exist.
     */
    public static int _ultpnls = 0;
    /**
     * These three flags record whether groups 991, 995 and 996 were found by the task-7 query, so
     * that _creaincdes inserts only the missing ones.
     */
    public static boolean _e991 = false;
    public static boolean _e995 = false;
    public static boolean _e996 = false;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached on the first key press so that the sub lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public StdActionBar _toolbar = null;
    /**
     * Two expandable panels: 0 holds the form and 1 holds the list. _pnls holds the panel view
     * behind each one.
     */
    public expandablepanel[] _exppnls = null;
    public PanelWrapper[] _pnls = null;
    public LabelWrapper[] _titu = null;
    public HorizontalScrollViewWrapper _sv = null;
    public ScrollViewWrapper _scvlista = null;
    public PanelWrapper _panel0 = null;
    /**
     * Form rows indexed 0 to 8. Index 0 is the code, 1 the description, 2 to 5 the other language
     * names, 6 and 7 the two switches in _swi, and 8 the image or colour text.
     */
    public LabelWrapper[] _lbl = null;
    public EditTextWrapper[] _edi = null;
    /**
     * Character counters for edit fields 1 to 5, each limited to 30. Slots 0 and 6 are created but
     * not initialized.
     */
    public charcounter[] _ascending = null;
    public switchview[] _swi = null;
    public ImageViewWrapper[] _nav = null;
    public ImageViewWrapper _imageview1 = null;
    public LabelWrapper _teximage = null;
    /**
     * _ne is the title and empty-image gradient, _tr is a fully transparent fill used to unmark a
     * list row, and _ve is the gradient that marks the selected row.
     */
    public GradientDrawable _ne = null;
    public GradientDrawable _tr = null;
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
        // The process-wide BA is created once per process. Later creations reuse it and finish any
        // paused earlier instance, so two copies of this screen do not stay alive.
        super.onCreate(savedInstanceState);
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.mgrupos");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (mgrupos).");
                previous.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        // full screen window
        getWindow().setFlags(1024, 1024);
        mostCurrent = this;
        // The old activity BA is cleared until afterFirstLayout builds a new one, so no events
        // reach views that are not built yet.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        // Setup waits for the first layout pass so that percentage sizes are computed against real
        // dimensions. WaitForLayout polls every 5 ms.
        WaitForLayout waitForLayout = new WaitForLayout();
        // When the starter service still has to run first, the helper is expected to run
        // waitForLayout itself. Otherwise polling starts here.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // If another instance became current while this one waited for layout, this one does
        // nothing.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.mgrupos");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Resets view ids for each new activity BA.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.mgrupos", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Order matters: process globals, then _globals to allocate the wrappers, then
            // activity_create to build views with them, then activity_resume.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (mgrupos) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (mgrupos) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // The options menu is rebuilt on API 11 and later so that the items added in
                // activity_create appear on the action bar. Reflection keeps older API levels from
                // linking the method.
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
        boolean result = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The home button on the action bar is enabled only when the program defines a sub for
            // its click.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu, so the stored items are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            result = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= 11) {
                    try {
                        // Items flagged addToBar are asked to show on the action bar. Reflection
                        // is used because the method exists only from API 11.
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every item in this screen uses the event name "Menu", so each click ends in
                // _menu_click with the item title as the sender.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            result = true;
        }
        return result;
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
        return mgrupos.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        // The event is reported handled unless no hook, keypress sub or default handling takes it.
        boolean handled = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // back key is delayed on newer devices
                if (kc == 4 && Build.VERSION.SDK_INT >= 18) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = kc;
                    BA.handler.post(delayed);
                    return handled;
                }
                // A keypress sub that returns true, or returns nothing, consumes the key. A false
                // result lets the key reach the base class, except for back, which runDirectly
                // finishes itself.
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
                // A null result, meaning no value came back, counts as handled, as does true.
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
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null if pause comes before the first layout finished, so there is nothing
        // to notify.
        if (_activity != null) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (mgrupos) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            if (mostCurrent != null) {
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            processBA.setActivityPaused(true);
            // Static subs must not touch the views while paused.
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
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On the first resume activityBA is still null. The resume event is then raised from
        // afterFirstLayout instead, so it is not raised twice.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Runs the _globals sub, which allocates every view wrapper and resets the static form
        // state.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED, so each permission is
            // reported with a granted flag.
            Object[] args = {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    /**
     * Delegates through reflection to the main class of the package. Any failure is rethrown
     * unchecked, so startup stops.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the whole screen. Colour gradients come first, then the toolbar with five menu items,
     * then a horizontal scroll view holding two expandable panels stacked vertically. Each panel
     * is 92% of the screen height and the next one starts 91% lower. Each panel gets an 8%-high
     * title label. Panel 0 also gets previous and next buttons at 84% and 92% of the width.
     * _rellenapanel fills each panel and it is collapsed to its title. Finally _compincdes starts
     * the startup chain of database tasks 7, then possibly insert 4, then 1.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        XmlLayoutBuilder builder = new XmlLayoutBuilder();
        BitmapDrawable icon = new BitmapDrawable();
        mostCurrent._ime1.Initialize("IME1");
        mostCurrent._ve.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                new int[]{Colors.RGB(main._cr1, main._cg1, main._cb1), Colors.RGB(main._dr1, main._dg1, main._db1)});
        mostCurrent._tr.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                new int[]{0, 0});
        mostCurrent._ne.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                new int[]{Colors.ARGB(255, main._nr1, main._ng1, main._nb1), Colors.RGB(main._dr1, main._dg1, main._db1)});
        _nreg = 0;
        // Background image comes from the directory and file stored in main.
        mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(main._diini, main._foini).getObject());
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Grupos"));
        // _nopro keeps the title text for messages such as "not found in the table of ...".
        _nopro = BA.ObjectToString(mostCurrent._activity.getTitle());
        mostCurrent._toolbar.Initialize("ToolBar", mostCurrent.activityBA);
        mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
        mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("de la carta"));
        icon.setObject((android.graphics.drawable.BitmapDrawable) builder.GetDrawable("ic_plus_one_white_24dp"));
        // All items share the event name "Menu", and _menu_click tells them apart by title. The
        // final true puts each item on the action bar.
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Agregar"), "Menu", icon.getBitmap(), true);
        icon.setObject((android.graphics.drawable.BitmapDrawable) builder.GetDrawable("ic_refresh_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar cambio"), "Menu", icon.getBitmap(), true);
        icon.setObject((android.graphics.drawable.BitmapDrawable) builder.GetDrawable("ic_search_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Buscar"), "Menu", icon.getBitmap(), true);
        icon.setObject((android.graphics.drawable.BitmapDrawable) builder.GetDrawable("ic_delete_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Eliminar"), "Menu", icon.getBitmap(), true);
        icon.setObject((android.graphics.drawable.BitmapDrawable) builder.GetDrawable("ic_exit_to_app_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"), "Menu", icon.getBitmap(), true);
        mostCurrent._sv.Initialize(mostCurrent.activityBA, Common.PerXToCurrent(100.0F, mostCurrent.activityBA), "sv");
        mostCurrent._activity.AddView(mostCurrent._sv.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        mostCurrent._sv.setColor(0);
        mostCurrent._imageview1.Initialize(mostCurrent.activityBA, "imView");
        mostCurrent._imageview1.setGravity(119);
        mostCurrent._teximage.Initialize(mostCurrent.activityBA, "imView");
        // Nine columns in the order the INSERT in _inse_registro writes its values: code,
        // description, four language names, image text, the hide flag and the extra flag.
        _items = "Grupo," + main._nidg + ",NombreI,NombreF,NombreA,NombreT,Imagen,OculDias,Extra";
        _ultpnls = 1;
        int _top = 0;
        for (int _pnlsno = 0; _pnlsno <= _ultpnls; _pnlsno++) {
            mostCurrent._exppnls[_pnlsno]._initialize(mostCurrent.activityBA, "expPnls", "mGrupos");
            mostCurrent._pnls[_pnlsno] = mostCurrent._exppnls[_pnlsno]._aspanel();
            mostCurrent._sv.getPanel().AddView(mostCurrent._pnls[_pnlsno].getObject(), 0, _top,
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(92.0F, mostCurrent.activityBA));
            // The next panel starts 91% of the screen height below this one, since the 92%-high
            // panels are set to an 8% collapsed height right after.
            _top = Common.PerYToCurrent(90.0F, mostCurrent.activityBA) + _top
                    + Common.PerYToCurrent(1.0F, mostCurrent.activityBA);
            mostCurrent._pnls[_pnlsno].setColor(0);
            mostCurrent._titu[_pnlsno].Initialize(mostCurrent.activityBA, "titu");
            // The tag records the panel index. expandablepanel uses its own _tag for the click
            // logic.
            mostCurrent._titu[_pnlsno].setTag(_pnlsno);
            mostCurrent._titu[_pnlsno].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
            mostCurrent._titu[_pnlsno].setTypeface(main._mifuente.getObject());
            mostCurrent._titu[_pnlsno].setColor(Colors.ARGB(255, main._nr1, main._ng1, main._nb1));
            mostCurrent._titu[_pnlsno].setTextColor(Colors.ARGB(255, main._cr1, main._cg1, main._cb1));
            mostCurrent._titu[_pnlsno].setTextSize((float) (main._fzglo * main._textsizeratio));
            mostCurrent._titu[_pnlsno].setGravity(16);
            mostCurrent._titu[_pnlsno].setBackground(mostCurrent._ne.getObject());
            mostCurrent._pnls[_pnlsno].AddView(mostCurrent._titu[_pnlsno].getObject(), 0, 0,
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
            // Navigation buttons exist only on the form panel. Their tags 0 and 1 pick previous or
            // next in _nav_click.
            if (_pnlsno == 0) {
                mostCurrent._nav[0].Initialize(mostCurrent.activityBA, "nav");
                mostCurrent._nav[0].setTag(0);
                icon.setObject((android.graphics.drawable.BitmapDrawable) builder.GetDrawable("ic_skip_previous_white_24dp"));
                icon.setGravity(17);
                mostCurrent._nav[0].SetBackgroundImageNew(icon.getBitmap());
                mostCurrent._pnls[_pnlsno].AddView(mostCurrent._nav[0].getObject(),
                        Common.PerXToCurrent(84.0F, mostCurrent.activityBA), 0,
                        Common.PerXToCurrent(8.0F, mostCurrent.activityBA),
                        Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
                mostCurrent._nav[1].Initialize(mostCurrent.activityBA, "nav");
                mostCurrent._nav[1].setTag(1);
                icon.setObject((android.graphics.drawable.BitmapDrawable) builder.GetDrawable("ic_skip_next_white_24dp"));
                icon.setGravity(17);
                mostCurrent._nav[1].SetBackgroundImageNew(icon.getBitmap());
                mostCurrent._pnls[_pnlsno].AddView(mostCurrent._nav[1].getObject(),
                        Common.PerXToCurrent(92.0F, mostCurrent.activityBA), 0,
                        Common.PerXToCurrent(8.0F, mostCurrent.activityBA),
                        Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
            }
            _rellenapanel(_pnlsno);
            // Animation speed, then the expanded and collapsed heights. The collapsed height
            // equals the title label height, so a collapsed panel shows only its title.
            mostCurrent._exppnls[_pnlsno]._setspeed(5L, 15);
            mostCurrent._exppnls[_pnlsno]._maxheight = Common.PerYToCurrent(92.0F, mostCurrent.activityBA);
            mostCurrent._exppnls[_pnlsno]._minheight = Common.PerYToCurrent(8.0F, mostCurrent.activityBA);
            mostCurrent._exppnls[_pnlsno]._tag = _pnlsno;
            mostCurrent._exppnls[_pnlsno]._collapse();
        }
        // Cleared so that the first activity_resume does not treat a leftover value as a fresh
        // image choice.
        main._selima = "";
        _compincdes();
        return "";
    }

    /**
     * Handles back (key code 4). With an unsaved new group it asks for confirmation. A response of
     * -1 finishes, and true is returned either way so the key is consumed. Otherwise it finishes
     * and returns false, which HandleKeyDelayed also treats as back handling that finishes the
     * activity.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        // 4 = back key
        if (_keycode == 4) {
            mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
            if (_nuevo) {
                int _abandonar = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea abandonar la creaci\u00f3n del nuevo registro?"),
                        BA.ObjectToCharSequence(main._ximes[3]), main._ximes[4], "", main._ximes[5],
                        (Bitmap) Common.Null, mostCurrent.activityBA);
                if (_abandonar == -1) {
                    mostCurrent._activity.Finish();
                }
                return true;
            } else {
                mostCurrent._activity.Finish();
            }
        }
        return false;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    /**
     * Runs on return from the colour and image picker started by _imview_click. A non-empty
     * main._selima is the chosen value: it goes into field 8, is drawn, and is saved at once for
     * an existing group. A new group keeps it until it is created.
     */
    public static String _activity_resume() throws Exception {
        if (!main._selima.equals("")) {
            mostCurrent._edi[8].setText(BA.ObjectToCharSequence(main._selima));
            _ponimagen();
            if (!_nuevo) {
                _modi_registro();
            }
        }
        // Cleared so that a later resume does not apply the same choice again.
        main._selima = "";
        return "";
    }

    /**
     * Records the list position to reselect before deleting. The loop scans all 100 slots and the
     * last match wins. Example: deleting the code at index 4 gives _posbor 3, and deleting index 0
     * gives 0. If the code is not in the list, _posbor keeps its old value. The delete is task 1,
     * and its success reloads the list.
     */
    public static String _borr_registro() throws Exception {
        for (int _j = 0; _j <= 99; _j++) {
            if (_orden[_j] == _codigo) {
                if (_j == 0) {
                    _posbor = 0;
                } else {
                    _posbor = _j - 1;
                }
            }
        }
        // Non-zero _codbor makes the next list read fill the form from row _posbor.
        _codbor = _codigo;
        _executeremotenonquery("DELETE From " + main._gsnt + "Se01 Where Grupo = " + BA.NumberToString(_codigo), 1);
        return "";
    }

    /**
     * Builds a SELECT of the _items columns for _tipo 0 (the current code), 1 (descriptions
     * containing the text in field 1, with quotes doubled), 2 (next codes above the current one
     * and below 990, ascending) or 3 (codes below the current one, descending). The result goes to
     * _sql1_querycomplete under task _tarea, which reads only the first row for tasks 2, 4 and 6.
     */
    public static String _busc_registro(int _tarea, int _tipo) throws Exception {
        String _sql = "";
        switch (_tipo) {
            case 0:
                _sql = "SELECT " + _items + " FROM " + main._gsnt + "Se01 Where Grupo = " + BA.NumberToString(_codigo);
                break;
            case 1:
                _sql = "SELECT " + _items + " FROM " + main._gsnt + "Se01 Where " + main._nidg + " Like '%"
                        + mostCurrent._edi[1].getText().replace("'", "''") + "%'";
                break;
            case 2:
                _sql = "SELECT " + _items + " FROM " + main._gsnt + "Se01 Where Grupo > " + BA.NumberToString(_codigo)
                        + " and Grupo < 990 Order by Grupo";
                break;
            case 3:
                _sql = "SELECT " + _items + " FROM " + main._gsnt + "Se01 Where Grupo < " + BA.NumberToString(_codigo)
                        + " Order by Grupo Desc";
                break;
            default:
                break;
        }
        // The switches are turned back on because search mode turns them off.
        mostCurrent._swi[6]._setenabled(true);
        mostCurrent._swi[7]._setenabled(true);
        _executeremotequery(_sql, _tarea);
        return "";
    }

    public static String _clearscrollview(ScrollViewWrapper _scrollviewname) throws Exception {
        // Removes views from the last index down, so the remaining indices stay valid while the
        // panel shrinks.
        for (int _i = _scrollviewname.getPanel().getNumberOfViews() - 1; _i >= 0; _i--) {
            _scrollviewname.getPanel().GetView(_i).RemoveView();
        }
        return "";
    }

    /**
     * Task 7 reads which of the fixed groups at code 991 and above exist. Its completion sets the
     * _e99x flags and calls _creaincdes.
     */
    public static String _compincdes() throws Exception {
        _executeremotequery("SELECT Grupo FROM " + main._gsnt + "Se01 Where Grupo >= 991", 7);
        return "";
    }

    /**
     * Creates a group from the form. A code typed in field 0 is first checked by lookup task 4,
     * which inserts it only if no row comes back. With no code (0), task 5 finds the highest code
     * below 900 and the new group gets that code plus 1, or 1 if there is none.
     */
    public static String _crea_registro() throws Exception {
        _codigo = (int) s._val(mostCurrent.activityBA, mostCurrent._edi[0].getText());
        if (_codigo != 0) {
            _busc_registro(4, 0);
        } else {
            _executeremotequery("SELECT Grupo FROM " + main._gsnt + "Se01 where Grupo < 900 Order by Grupo desc Limit 1", 5);
        }
        return "";
    }

    // inserts the fixed groups 991, 995 and 996 that are missing
    public static String _creaincdes(boolean _solonven) throws Exception {
        String _records = "";
        if (_solonven) {
            _records = "(991,'Division mesas','','','','','','1',0),(995,'Incrementos','','','','','','1',0),(996,'Descuentos','','','','','','1',0);";
        } else {
            if (!_e991) {
                _records = "(991,'Division mesas','','','','','','1',0)";
            }
            if (!_e995) {
                if (_records.length() == 0) {
                    _records = "(995,'Incrementos','','','','','','1',0)";
                } else {
                    _records = _records + ",(995,'Incrementos','','','','','','1',0)";
                }
            }
            if (!_e996) {
                if (_records.length() == 0) {
                    _records = "(996,'Descuentos','','','','','','1',0)";
                } else {
                    _records = _records + ",(996,'Descuentos','','','','','','1',0)";
                }
            }
        }
        if (_records.length() != 0) {
            // Task 4, whose completion reads the list whether or not the insert worked.
            _executeremotenonquery("INSERT INTO " + main._gsnt + "Se01 " + "(Grupo," + main._nidg
                    + ",NombreI,NombreF,NombreA,NombreT,Imagen,OculDias,Extra) VALUES " + _records + ";", 4);
        } else {
            _leelista();
        }
        return "";
    }

    /**
     * Shown when the list read finds more groups than the limit in main._maxg allows. Marker pairs
     * such as {Rojo} in the text are the ranges that the Color2, RelativeSize2 and Style2 calls
     * format.
     */
    public static String _disuperado() throws Exception {
        RichStringBuilder.RichString _rs = new RichStringBuilder.RichString();
        CanvasWrapper.BitmapWrapper _bmp = new CanvasWrapper.BitmapWrapper();
        MyCustomActivities.Msgbox3 _msgbox = new MyCustomActivities.Msgbox3();
        new Phone.PhoneIntents();
        String _textdatos = "Superado el limite de {Rojo}" + BA.NumberToString(main._maxg + 1)
                + "{Rojo} grupos para la versi\u00f3n libre. Solo se mostraran los primeros "
                + BA.NumberToString(main._maxg + 1)
                + ".Si Ud. desea ampliar este l\u00edmite pongase en contacto con Sistemas Ejemplo.\n\n{Blanco}Tfno. (+34)900000000\n\nwww.tpv.example\n\nGracias.{Blanco}";
        _bmp.Initialize(File.getDirAssets(), "icon.png");
        _rs.Initialize(BA.ObjectToCharSequence("{R}{T}{Cyan}" + _textdatos + "{Cyan}{T}{R}\n\n"));
        _rs.Color2(Colors.ARGB(255, main._cr1, main._cg1, main._cb1), "{Cyan}");
        _rs.Color2(-65536, "{Rojo}");
        _rs.Color2(-1, "{Blanco}");
        _rs.RelativeSize2(1.1F, "{R}");
        _rs.Style2(1, "{T}");
        int _ret = _msgbox.Show(BA.ObjectToCharSequence(_rs.getObject()), BA.ObjectToCharSequence(" "), main._ximes[2],
                "www.tpv.example", "", _bmp.getObject(), mostCurrent.activityBA);
        // A response of -3 opens the product page in a browser.
        if (_ret == -3) {
            Common.StartActivity(processBA,
                    Phone.PhoneIntents.OpenBrowser("http://www.tpv.example/producto/maitre-serie-5/"));
        }
        return "";
    }

    /**
     * Enter in the description field (tag 1) runs the name search, but only in search mode and
     * with some text entered.
     */
    public static String _edi_enterpressed() throws Exception {
        EditTextWrapper _txt = new EditTextWrapper();
        _txt.setObject((EditText) Common.Sender(mostCurrent.activityBA));
        // The tag was stored as an int by _preparalabel, so equals(1) compares against a boxed
        // Integer.
        if (_txt.getTag().equals(1) && _buscando && mostCurrent._edi[1].getText().length() != 0) {
            _buscando = false;
            _busc_registro(2, 1);
        }
        return "";
    }

    public static String _edi_textchanged(String _old, String _new) throws Exception {
        EditTextWrapper _txt = new EditTextWrapper();
        _txt.setObject((EditText) Common.Sender(mostCurrent.activityBA));
        // Only field 1 has its counter updated here, although counters exist for fields 1 to 5.
        int _tag = (int) BA.ObjectToNumber(_txt.getTag());
        switch (_tag) {
            case 1:
                mostCurrent._ascending[_tag]._update(_old, _new);
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Sends one statement as a one-item batch. main._taskid is set first because
     * _sql1_nonquerycomplete chooses its follow-up by it. A second request started before
     * completion would overwrite the id.
     */
    public static String _executeremotenonquery(String _sql, int _tarea) throws Exception {
        main._taskid = _tarea;
        main._sql1.AddNonQueryToBatch(_sql,
                (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
        main._sql1.ExecNonQueryBatch(processBA, "SQL1");
        return "";
    }

    /**
     * Runs the query asynchronously. The result arrives in _sql1_querycomplete, which branches on
     * the main._taskid set here.
     */
    public static String _executeremotequery(String _sql, int _tarea) throws Exception {
        main._taskid = _tarea;
        main._sql1.ExecQueryAsync(processBA, "SQL1", _sql,
                (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
        return "";
    }

    /**
     * Keeps the list panel (the last one) open. Clicking the list collapses the form and expands
     * the list if it was closed, or only collapses the form if it was already open. Clicking the
     * form toggles it and reopens the list if it was closed.
     */
    public static String _exppnls_click(expandablepanel _p) throws Exception {
        expandablepanel _ex = new expandablepanel();
        _ex = (expandablepanel) Common.Sender(mostCurrent.activityBA);
        mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
        if (_ex._tag == _ultpnls) {
            if (!mostCurrent._exppnls[_ultpnls]._isexpanded()) {
                mostCurrent._exppnls[_ultpnls - 1]._collapse();
                mostCurrent._exppnls[_ultpnls]._expand();
            } else {
                mostCurrent._exppnls[_ultpnls - 1]._collapse();
            }
        } else {
            // _p is the panel whose event fired. _ex, taken from the sender, is used only for its
            // tag.
            _p._toggleheight();
            if (_ex._tag == _ultpnls - 1 && !mostCurrent._exppnls[_ultpnls]._isexpanded()) {
                mostCurrent._exppnls[_ultpnls]._expand();
            }
        }
        return "";
    }

    /**
     * Restacks the panels after a height change: each one starts 1% of the screen height below the
     * previous one's bottom, and the scroll panel grows to the last panel's bottom.
     */
    public static String _exppnls_resize(expandablepanel _p) throws Exception {
        for (int _pnlsno = 0; _pnlsno <= mostCurrent._pnls.length - 2; _pnlsno++) {
            mostCurrent._pnls[_pnlsno + 1].setTop(mostCurrent._pnls[_pnlsno].getTop() + mostCurrent._pnls[_pnlsno].getHeight()
                    + Common.PerYToCurrent(1.0F, mostCurrent.activityBA));
        }
        mostCurrent._sv.getPanel().setHeight(mostCurrent._pnls[mostCurrent._pnls.length - 1].getTop()
                + mostCurrent._pnls[mostCurrent._pnls.length - 1].getHeight());
        return "";
    }

    /**
     * Returns the row panel at index _cual in the list. The list rows are the only children of
     * _panel0.
     */
    public static PanelWrapper _getview(int _cual) throws Exception {
        PanelWrapper _temp = new PanelWrapper();
        _temp.setObject((ViewGroup) mostCurrent._panel0.GetView(_cual).getObject());
        return _temp;
    }

    /**
     * Allocates fresh wrappers and resets shared state for each new activity. Array sizes fix the
     * indices used elsewhere: 2 panels, 9 form rows, 7 counters, 9 switch slots (6 and 7 used) and
     * 100 list slots.
     */
    public static String _globals() throws Exception {
        mostCurrent._toolbar = new StdActionBar();
        mostCurrent._exppnls = new expandablepanel[2];
        for (int i = 0; i < mostCurrent._exppnls.length; i++) {
            mostCurrent._exppnls[i] = new expandablepanel();
        }
        mostCurrent._pnls = new PanelWrapper[2];
        for (int i = 0; i < mostCurrent._pnls.length; i++) {
            mostCurrent._pnls[i] = new PanelWrapper();
        }
        mostCurrent._titu = new LabelWrapper[2];
        for (int i = 0; i < mostCurrent._titu.length; i++) {
            mostCurrent._titu[i] = new LabelWrapper();
        }
        mostCurrent._sv = new HorizontalScrollViewWrapper();
        mostCurrent._scvlista = new ScrollViewWrapper();
        _selectedrow = 0;
        _orden = new int[100];
        _nombre = new String[100];
        // Filled with empty strings so that unused slots are never null.
        Arrays.fill(_nombre, "");
        _orlista = new int[100];
        mostCurrent._panel0 = new PanelWrapper();
        _codigo = 0;
        _codbor = 0;
        _nopro = "";
        mostCurrent._lbl = new LabelWrapper[9];
        for (int i = 0; i < mostCurrent._lbl.length; i++) {
            mostCurrent._lbl[i] = new LabelWrapper();
        }
        mostCurrent._edi = new EditTextWrapper[9];
        for (int i = 0; i < mostCurrent._edi.length; i++) {
            mostCurrent._edi[i] = new EditTextWrapper();
        }
        mostCurrent._ascending = new charcounter[7];
        for (int i = 0; i < mostCurrent._ascending.length; i++) {
            mostCurrent._ascending[i] = new charcounter();
        }
        mostCurrent._swi = new switchview[9];
        for (int i = 0; i < mostCurrent._swi.length; i++) {
            mostCurrent._swi[i] = new switchview();
        }
        mostCurrent._nav = new ImageViewWrapper[2];
        for (int i = 0; i < mostCurrent._nav.length; i++) {
            mostCurrent._nav[i] = new ImageViewWrapper();
        }
        mostCurrent._imageview1 = new ImageViewWrapper();
        mostCurrent._teximage = new LabelWrapper();
        _nreg = 0;
        _nuevo = false;
        _posbor = 0;
        _buscando = false;
        _items = "";
        _ultpnls = 0;
        mostCurrent._ne = new GradientDrawable();
        mostCurrent._tr = new GradientDrawable();
        mostCurrent._ve = new GradientDrawable();
        mostCurrent._ime1 = new IME();
        _e991 = false;
        _e995 = false;
        _e996 = false;
        return "";
    }

    /**
     * Opens the colour and image picker unless a search is active. For a "(C)" value, the three
     * 3-character colour fields at 7, 10 and 13 and the one-character flag at 16 seed main._pr1,
     * _pg1, _pb1 and _psoli. Otherwise the defaults from main are used with flag 0. The picker's
     * choice comes back through main._selima in _activity_resume.
     */
    public static String _imview_click() throws Exception {
        if (!_buscando) {
            main._alesel = false;
            main._titsel = mostCurrent._edi[1].getText();
            if (s._left(mostCurrent.activityBA, mostCurrent._edi[8].getText(), 3L).equals("(C)")) {
                main._pr1 = (int) s._val(mostCurrent.activityBA,
                        s._mid(mostCurrent.activityBA, mostCurrent._edi[8].getText(), 7, 3));
                main._pg1 = (int) s._val(mostCurrent.activityBA,
                        s._mid(mostCurrent.activityBA, mostCurrent._edi[8].getText(), 10, 3));
                main._pb1 = (int) s._val(mostCurrent.activityBA,
                        s._mid(mostCurrent.activityBA, mostCurrent._edi[8].getText(), 13, 3));
                // A 15-character colour value is padded with a trailing "0", so the flag field
                // read at 16 exists and counts as 0.
                if (mostCurrent._edi[8].getText().length() == 15) {
                    mostCurrent._edi[8].setText(BA.ObjectToCharSequence(mostCurrent._edi[8].getText() + "0"));
                }
                main._psoli = (int) s._val(mostCurrent.activityBA,
                        s._mid(mostCurrent.activityBA, mostCurrent._edi[8].getText(), 16, 1));
            } else {
                main._pr1 = main._lr1;
                main._pg1 = main._lg1;
                main._pb1 = main._lb1;
                main._psoli = 0;
            }
            Common.StartActivity(processBA, "SelColorImagen");
        }
        return "";
    }

    /**
     * Inserts the form as a new group under _codigo, which task 4 or task 5 has chosen. Text
     * fields are trimmed, cut to 30 characters and have quotes doubled. The hide flag is stored as
     * the text '1' or '0' and the extra flag as the number 1 or 0. Task 2's success leaves new
     * mode and reloads the list. A zero code sends the form back to new mode instead.
     */
    public static String _inse_registro() throws Exception {
        String _insertsi = "";
        // The chosen code is shown in field 0, and the VALUES list reads it back from there.
        mostCurrent._edi[0].setText(BA.ObjectToCharSequence(Common.NumberFormat(_codigo, 1, 3)));
        if (_codigo == 0) {
            _nuevo_click();
        } else {
            String _locudias = mostCurrent._swi[6]._getchecked() ? "1" : "0";
            int _lextra = mostCurrent._swi[7]._getchecked() ? 1 : 0;
            _insertsi = "(" + _items + ")";
            _insertsi = _insertsi + " VALUES ";
            _insertsi = _insertsi + "(" + mostCurrent._edi[0].getText();
            _insertsi = _insertsi + ",'" + s._left(mostCurrent.activityBA, mostCurrent._edi[1].getText().trim() + s._space(mostCurrent.activityBA, 30), 30L).trim().replace("'", "''") + "'";
            _insertsi = _insertsi + ",'" + s._left(mostCurrent.activityBA, mostCurrent._edi[2].getText().trim() + s._space(mostCurrent.activityBA, 30), 30L).trim().replace("'", "''") + "'";
            _insertsi = _insertsi + ",'" + s._left(mostCurrent.activityBA, mostCurrent._edi[3].getText().trim() + s._space(mostCurrent.activityBA, 30), 30L).trim().replace("'", "''") + "'";
            _insertsi = _insertsi + ",'" + s._left(mostCurrent.activityBA, mostCurrent._edi[4].getText().trim() + s._space(mostCurrent.activityBA, 30), 30L).trim().replace("'", "''") + "'";
            _insertsi = _insertsi + ",'" + s._left(mostCurrent.activityBA, mostCurrent._edi[5].getText().trim() + s._space(mostCurrent.activityBA, 30), 30L).trim().replace("'", "''") + "'";
            _insertsi = _insertsi + ",'" + mostCurrent._edi[8].getText().trim().replace("'", "''") + "','" + _locudias + "'," + BA.NumberToString(_lextra) + ")";
            _insertsi = _insertsi.trim() + ";";
            _executeremotenonquery("INSERT INTO " + main._gsnt + "Se01 " + _insertsi, 2);
        }
        return "";
    }

    /**
     * Clears the three 100-slot arrays and the row count before the task-1 read refills them.
     * Stale codes would otherwise extend the list, because _listascrollview stops at the first 0.
     */
    public static String _leelista() throws Exception {
        for (int _i = 0; _i <= 99; _i++) {
            _orden[_i] = 0;
            _orlista[_i] = 0;
            _nombre[_i] = "";
        }
        _nreg = 0;
        String _sql = "SELECT " + _items + " FROM " + main._gsnt + "Se01 Order by Grupo";
        _executeremotequery(_sql, 1);
        return "";
    }

    /**
     * Rebuilds the list rows from _orden and _nombre up to the first 0 code. Each row is a panel
     * holding a label, tagged with its index and spaced one dip apart. It then picks the row to
     * highlight: the row of _codigo, row _posbor after a delete, or row 0. _codigo is reset to the
     * highlighted row's code, and the form panel is expanded.
     */
    public static String _listascrollview() throws Exception {
        _clearscrollview(mostCurrent._scvlista);
        int _top = 0;
        int _size = (int) (main._fzglo * main._textsizeratio);
        mostCurrent._panel0 = mostCurrent._scvlista.getPanel();
        mostCurrent._panel0.setColor(0);
        // Row height scales 5 dip by main._siphy.
        int _altura = (int) (main._siphy * Common.DipToCurrent(5));
        int _j = 0;
        // _j rises with _i, so row tags match array indices and _orlista copies _orden for the
        // shown rows.
        for (int _i = 0; _i <= 99 && _orden[_i] != 0; _i++) {
            PanelWrapper _pn = new PanelWrapper();
            _pn.Initialize(mostCurrent.activityBA, "ListaView");
            _pn.setTag(_j);
            _pn.setColor(0);
            mostCurrent._panel0.AddView(_pn.getObject(), 0, _top, mostCurrent._scvlista.getWidth(), _altura);
            LabelWrapper _label = new LabelWrapper();
            _label.Initialize(mostCurrent.activityBA, "ListaView");
            _label.setTag(_j);
            _label.setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
            _label.setText(BA.ObjectToCharSequence(_nombre[_i]));
            _label.setTextSize(_size);
            _label.setGravity(19);
            _pn.AddView(_label.getObject(), Common.PerXToCurrent(2.0F, mostCurrent.activityBA), 0,
                    Common.PerXToCurrent(83.0F, mostCurrent.activityBA), _altura);
            _top = _top + _altura + Common.DipToCurrent(1);
            _orlista[_j] = _orden[_i];
            _j++;
            if (_codigo == _orden[_i]) {
                _selectedrow = _i;
            }
        }
        // One extra row height is added below the last row.
        mostCurrent._panel0.setHeight(_top + _altura + Common.DipToCurrent(1));
        // An index left over from an earlier, longer list falls outside the new rows and is
        // dropped. With 3 rows, an old value of 5 gives 6 > 3, so -1, and row 0 is then used.
        if (_selectedrow + 1 > _j) {
            _selectedrow = -1;
        }
        if (_codbor != 0) {
            _selectedrow = _posbor;
        }
        if (_selectedrow > -1) {
            _getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
            _codigo = _orlista[_selectedrow];
        } else {
            _selectedrow = 0;
            _getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
            _codigo = _orlista[_selectedrow];
        }
        mostCurrent._scvlista.setVisible(true);
        // Once rows exist, the code field is locked so a group's code cannot be edited.
        if (_nreg > 0) {
            mostCurrent._edi[0].setEnabled(false);
        }
        mostCurrent._exppnls[0]._expand();
        return "";
    }

    /**
     * Selects the tapped row: clears the old highlight with the transparent drawable, highlights
     * this one, and loads the group by code (task 2, tipo 0). Ignored while a new group is being
     * entered.
     */
    public static String _listaview_click() throws Exception {
        if (!_nuevo) {
            ConcreteViewWrapper _ex = new ConcreteViewWrapper();
            _ex.setObject((View) Common.Sender(mostCurrent.activityBA));
            int _cual = (int) BA.ObjectToNumber(_ex.getTag());
            _codigo = _orlista[_cual];
            if (_selectedrow > -1) {
                _getview(_selectedrow).setBackground(mostCurrent._tr.getObject());
            }
            _selectedrow = _cual;
            _getview(_cual).setBackground(mostCurrent._ve.getObject());
            _busc_registro(2, 0);
        }
        return "";
    }

    public static String _listaview_longclick() throws Exception {
        if (!_nuevo) {
            _listaview_click();
            mostCurrent._exppnls[0]._expand();
        }
        return "";
    }

    /**
     * Handles every menu item by title, since the sender is the item title. Index order is Agregar
     * 0, Aceptar cambio 1, Eliminar 2, Buscar 3, Imagen 4, Finalizar 5. In search mode, items 0 to
     * 2 act as cancel or confirm for the search instead of their usual action.
     */
    public static String _menu_click() throws Exception {
        mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
        switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA), "Agregar", "Aceptar cambio",
                "Eliminar", "Buscar", "Imagen", "Finalizar")) {
            case 0:
                if (!_buscando) {
                    Common.ToastMessageShow(BA.ObjectToCharSequence("Agregar registro..."), true);
                    // The first tap on Agregar opens new mode. A second tap creates the group once
                    // a description is present.
                    if (!_nuevo) {
                        _nuevo_click();
                    } else if (mostCurrent._edi[1].getText().length() == 0) {
                        Common.Msgbox(BA.ObjectToCharSequence("Indique una descripci\u00f3n para el nuevo registro"),
                                BA.ObjectToCharSequence(main._nprogram), mostCurrent.activityBA);
                    } else {
                        _crea_registro();
                    }
                } else {
                    _buscando = false;
                    _busc_registro(2, 0);
                }
                break;
            case 1:
                if (!_buscando) {
                    if (mostCurrent._edi[1].getText().length() == 0) {
                        Common.Msgbox(BA.ObjectToCharSequence("Indique una descripci\u00f3n para el nuevo registro"),
                                BA.ObjectToCharSequence(main._nprogram), mostCurrent.activityBA);
                    } else {
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio aceptado..."), true);
                        // An existing group is updated. In new mode, or with an empty table, a
                        // group is created instead.
                        if (!_nuevo && _nreg != 0) {
                            _modi_registro();
                        } else {
                            _crea_registro();
                        }
                    }
                } else if (mostCurrent._edi[1].getText().length() != 0) {
                    _buscando = false;
                    _busc_registro(2, 1);
                }
                break;
            case 2:
                if (_nreg == 0) {
                    break;
                }
                if (_buscando) {
                    _buscando = false;
                    if (_codigo != 0) {
                        _busc_registro(2, 0);
                    }
                    break;
                }
                // Asks before deleting the shown group. A response of -1 deletes it.
                if (!_nuevo && _codigo != 0) {
                    String _descripcion = mostCurrent._edi[1].getText().toLowerCase().trim();
                    int _abandonar = Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea eliminar " + _descripcion
                                    + " de la tabla de " + _nopro.toLowerCase() + "?"),
                            BA.ObjectToCharSequence(main._ximes[3]), main._ximes[4], "", main._ximes[5],
                            (Bitmap) Common.Null, mostCurrent.activityBA);
                    if (_abandonar == -1) {
                        _borr_registro();
                    }
                    break;
                }
                // From here Eliminar acts as cancel: it leaves new mode and reloads the current
                // group, or opens new mode when the table is empty.
                mostCurrent._edi[0].setEnabled(false);
                if (!_nuevo) {
                    if (_nreg == 0) {
                        _nuevo_click();
                    } else if (_codigo != 0) {
                        _busc_registro(2, 0);
                    }
                } else {
                    _nuevono();
                    if (_codigo != 0) {
                        _busc_registro(2, 0);
                    }
                }
                break;
            case 3:
                // Search needs rows in the table and is blocked in new or search mode. It clears
                // the form through _nuevo_click, leaves only the description editable, then marks
                // search mode and restores the normal label.
                if (_nreg == 0 || _nuevo || _buscando) {
                    break;
                }
                Common.ToastMessageShow(BA.ObjectToCharSequence("Buscar registro..."), true);
                _nuevo_click();
                mostCurrent._edi[0].setEnabled(false);
                mostCurrent._edi[1].setEnabled(true);
                mostCurrent._edi[2].setEnabled(false);
                mostCurrent._edi[3].setEnabled(false);
                mostCurrent._edi[4].setEnabled(false);
                mostCurrent._edi[5].setEnabled(false);
                mostCurrent._swi[6]._setenabled(false);
                mostCurrent._swi[7]._setenabled(false);
                mostCurrent._edi[8].setEnabled(false);
                _buscando = true;
                _nuevono();
                mostCurrent._edi[1].RequestFocus();
                break;
            case 4:
                _imview_click();
                break;
            case 5:
                // Finalizar reuses the back-key logic, including the confirmation in new mode.
                _activity_keypress(4);
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Saves the form over the group _codigo (task 3), with the same 30-character trimming and
     * quote doubling as the insert. Its success reloads the list. The fields are enabled again
     * whether or not an update was sent, which ends the locked state of search mode.
     */
    public static String _modi_registro() throws Exception {
        String _insertsi = "";
        String _locudias = "0";
        if (mostCurrent._swi[6]._getchecked()) {
            _locudias = "1";
        }
        int _lextra = mostCurrent._swi[7]._getchecked() ? 1 : 0;
        if (_codigo != 0) {
            _insertsi = main._nidg + " = '" + s._left(mostCurrent.activityBA, mostCurrent._edi[1].getText().trim() + s._space(mostCurrent.activityBA, 30), 30L).trim().replace("'", "''") + "'";
            _insertsi = _insertsi + ",NombreI = '" + s._left(mostCurrent.activityBA, mostCurrent._edi[2].getText().trim() + s._space(mostCurrent.activityBA, 30), 30L).trim().replace("'", "''") + "'";
            _insertsi = _insertsi + ",NombreF = '" + s._left(mostCurrent.activityBA, mostCurrent._edi[3].getText().trim() + s._space(mostCurrent.activityBA, 30), 30L).trim().replace("'", "''") + "'";
            _insertsi = _insertsi + ",NombreA = '" + s._left(mostCurrent.activityBA, mostCurrent._edi[4].getText().trim() + s._space(mostCurrent.activityBA, 30), 30L).trim().replace("'", "''") + "'";
            _insertsi = _insertsi + ",NombreT = '" + s._left(mostCurrent.activityBA, mostCurrent._edi[5].getText().trim() + s._space(mostCurrent.activityBA, 30), 30L).trim().replace("'", "''") + "'";
            _insertsi = _insertsi + ",Imagen = '" + mostCurrent._edi[8].getText().trim().replace("'", "''") + "',OculDias = '" + _locudias
                    + "',Extra = " + BA.NumberToString(_lextra) + " Where Grupo = " + BA.NumberToString(_codigo);
            _executeremotenonquery("UPDATE " + main._gsnt + "Se01 SET " + _insertsi, 3);
        }
        mostCurrent._edi[0].setEnabled(false);
        mostCurrent._edi[1].setEnabled(true);
        mostCurrent._edi[2].setEnabled(true);
        mostCurrent._edi[3].setEnabled(true);
        mostCurrent._edi[4].setEnabled(true);
        mostCurrent._edi[5].setEnabled(true);
        mostCurrent._swi[6]._setenabled(true);
        mostCurrent._swi[7]._setenabled(true);
        return "";
    }

    /**
     * Steps to the previous group (tag 0, tipo 3) or the next one (tag 1, tipo 2) as task 6. When
     * no row comes back, task 6 reloads the current group.
     */
    public static String _nav_click() throws Exception {
        if (_nreg != 0 && !_nuevo) {
            ConcreteViewWrapper _ex = new ConcreteViewWrapper();
            _ex.setObject((View) Common.Sender(mostCurrent.activityBA));
            mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
            switch (BA.switchObjectToInt(_ex.getTag(), 0, 1)) {
                case 0:
                    _busc_registro(6, 3);
                    break;
                case 1:
                    _busc_registro(6, 2);
                    break;
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Enters new mode: relabels and recolours the description label, empties every field and both
     * switches, and resets the image. The code field is enabled only while _nuevo is true. The
     * form panel is expanded with focus on the description.
     */
    public static String _nuevo_click() throws Exception {
        _nuevo = true;
        mostCurrent._lbl[1].setText(BA.ObjectToCharSequence("\u00a1\u00a1NUEVO!!   Descripci\u00f3n:"));
        mostCurrent._lbl[1].setTextColor(Colors.ARGB(255, main._ar1, main._ag1, main._ab1));
        mostCurrent._edi[0].setText(BA.ObjectToCharSequence(""));
        mostCurrent._edi[1].setText(BA.ObjectToCharSequence(""));
        mostCurrent._edi[2].setText(BA.ObjectToCharSequence(""));
        mostCurrent._edi[3].setText(BA.ObjectToCharSequence(""));
        mostCurrent._edi[4].setText(BA.ObjectToCharSequence(""));
        mostCurrent._edi[5].setText(BA.ObjectToCharSequence(""));
        mostCurrent._swi[6]._setchecked(false);
        mostCurrent._swi[7]._setchecked(false);
        mostCurrent._edi[8].setText(BA.ObjectToCharSequence(""));
        mostCurrent._imageview1.setBackground(mostCurrent._ne.getObject());
        mostCurrent._teximage.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edi[0].setEnabled(_nuevo);
        mostCurrent._edi[1].RequestFocus();
        mostCurrent._exppnls[0]._expand();
        return "";
    }

    /**
     * Leaves new mode and restores the normal label. It does not clear the fields.
     */
    public static String _nuevono() throws Exception {
        mostCurrent._lbl[1].setText(BA.ObjectToCharSequence("Descripci\u00f3n:"));
        mostCurrent._lbl[1].setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
        _nuevo = false;
        return "";
    }

    // edi(8) holds "(C)" followed by an RGB colour, or "(I)" followed by "directory|file"
    public static String _ponimagen() throws Exception {
        // Draws field 8 into _imageview1. The default is a gradient of the main colours, used when
        // the field is or becomes empty. For "(C)", a flag of 0 at 16 gives a gradient from the
        // colour to black and any other value a solid colour. For "(I)", the text is split at "|"
        // into directory and file. Any other prefix is cleared.
        int[] _p = new int[3];
        GradientDrawable _gradient1 = new GradientDrawable();
        _gradient1.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                new int[]{Colors.ARGB(255, main._nr1, main._ng1, main._nb1), Colors.ARGB(255, main._sr1, main._sg1, main._sb1)});
        boolean _imulti;
        if (s._len(mostCurrent.activityBA, mostCurrent._edi[8].getText().trim()) != 0L) {
            switch (BA.switchObjectToInt(s._left(mostCurrent.activityBA, mostCurrent._edi[8].getText(), 3L), "(C)", "(I)")) {
                case 0: {
                    // A 15-character value gets a "0" appended so the flag at 16 can be read.
                    if (mostCurrent._edi[8].getText().length() == 15) {
                        mostCurrent._edi[8].setText(BA.ObjectToCharSequence(mostCurrent._edi[8].getText() + "0"));
                    }
                    _p[0] = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, mostCurrent._edi[8].getText(), 7, 3));
                    _p[1] = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, mostCurrent._edi[8].getText(), 10, 3));
                    _p[2] = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, mostCurrent._edi[8].getText(), 13, 3));
                    if ((int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, mostCurrent._edi[8].getText(), 16, 1)) == 0) {
                        _gradient1.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                                new int[]{Colors.RGB(_p[0], _p[1], _p[2]), Colors.RGB(0, 0, 0)});
                    } else {
                        _gradient1.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"),
                                new int[]{Colors.RGB(_p[0], _p[1], _p[2]), Colors.RGB(_p[0], _p[1], _p[2])});
                    }
                    mostCurrent._imageview1.setBackground(_gradient1.getObject());
                    _imulti = false;
                    break;
                }
                case 1: {
                    int _posbi = mostCurrent._edi[8].getText().indexOf("|");
                    if (_posbi != -1) {
                        // The directory runs from after the prefix to just before "|", and the
                        // file name is everything after "|".
                        String _directorio = s._mid(mostCurrent.activityBA, mostCurrent._edi[8].getText(), 4, _posbi - 3);
                        String _imagen = s._mid(mostCurrent.activityBA, mostCurrent._edi[8].getText(), _posbi + 2,
                                mostCurrent._edi[8].getText().length() - (_posbi + 1));
                        if (File.Exists(_directorio, _imagen)) {
                            mostCurrent._imageview1.SetBackgroundImageNew(Common.LoadBitmap(_directorio, _imagen).getObject());
                            mostCurrent._imageview1.setGravity(119);
                        } else if (_directorio.toLowerCase().indexOf("ast/files/platos") != -1) {
                            String _platos = File.getDirDefaultExternal() + "/Platos";
                            if (File.Exists(_platos, _imagen)) {
                                mostCurrent._imageview1.SetBackgroundImageNew(Common.LoadBitmap(_platos, _imagen).getObject());
                                mostCurrent._imageview1.setGravity(119);
                            } else {
                                Common.ToastMessageShow(BA.ObjectToCharSequence("No encontrada la imagen " + _imagen), true);
                                mostCurrent._edi[8].setText(BA.ObjectToCharSequence(""));
                            }
                        }
                    } else {
                        mostCurrent._edi[8].setText(BA.ObjectToCharSequence(""));
                    }
                    _imulti = true;
                    break;
                }
                default:
                    mostCurrent._edi[8].setText(BA.ObjectToCharSequence(""));
                    _imulti = false;
                    break;
            }
        } else {
            _imulti = false;
        }
        if (mostCurrent._edi[8].getText().trim().equals("")) {
            mostCurrent._imageview1.setBackground(_gradient1.getObject());
        }
        mostCurrent._teximage.setText(BA.ObjectToCharSequence(mostCurrent._edi[1].getText()));
        // For an image value the description overlay is hidden. For a colour or an empty value,
        // the description is drawn over the colour.
        if (_imulti) {
            mostCurrent._teximage.setVisible(false);
        } else {
            mostCurrent._teximage.setVisible(true);
        }
        return "";
    }

    /**
     * Builds the label for row _cual and its input: edit fields for rows 0 to 5 and 8, and
     * switches for rows 6 and 7. The edit field tag is its row index, which the edi event handlers
     * read. Row 0, the code, is hidden.
     */
    public static String _preparalabel(int _cual) throws Exception {
        mostCurrent._lbl[_cual].Initialize(mostCurrent.activityBA, "lbl");
        mostCurrent._lbl[_cual].setTypeface(TypefaceWrapper.DEFAULT);
        mostCurrent._lbl[_cual].setColor(0);
        mostCurrent._lbl[_cual].setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
        mostCurrent._lbl[_cual].setTextSize((float) (main._fzglo * main._textsizeratio));
        mostCurrent._lbl[_cual].setGravity(21);
        switch (_cual) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
                mostCurrent._edi[_cual].Initialize(mostCurrent.activityBA, "edi");
                mostCurrent._edi[_cual].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                mostCurrent._edi[_cual].setTextSize((float) (main._fzglo * main._textsizeratio));
                mostCurrent._edi[_cual].setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
                mostCurrent._edi[_cual].setGravity(19);
                mostCurrent._edi[_cual].setTag(_cual);
                break;
            case 6:
            case 7:
                mostCurrent._swi[_cual]._initialize(mostCurrent.activityBA, getObject(), "swi");
                break;
            default:
                break;
        }
        if (_cual == 0) {
            mostCurrent._lbl[_cual].setVisible(false);
            mostCurrent._edi[_cual].setVisible(false);
        }
        return "";
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    /**
     * Fills the form from the cursor's current row. It first clears fields 1 to 8 so that null
     * columns show empty. Texts are trimmed and cut to 30 characters, and a non-zero OculDias or
     * Extra turns its switch on. _codigo is set from the shown code. With _marcar true, the
     * highlight moves to the row holding that code, and if none holds it _selectedrow keeps its
     * previous value.
     */
    public static String _rellena(SQL.CursorWrapper _cursor, boolean _marcar) throws Exception {
        for (int _k = 1; _k <= 8; _k++) {
            switch (_k) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 8:
                    mostCurrent._edi[_k].setText(BA.ObjectToCharSequence(""));
                    break;
                case 6:
                case 7:
                    mostCurrent._swi[_k]._setchecked(false);
                    break;
                default:
                    break;
            }
        }
        mostCurrent._edi[0].setText(BA.ObjectToCharSequence(Common.NumberFormat(_cursor.GetInt("Grupo"), 1, 0)));
        if (_cursor.GetString("Nombre") != null) {
            mostCurrent._edi[1].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,
                    _cursor.GetString(main._nidg).trim() + s._space(mostCurrent.activityBA, 30), 30L).trim()));
        }
        if (_cursor.GetString("NombreI") != null) {
            mostCurrent._edi[2].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,
                    _cursor.GetString("NombreI").trim() + s._space(mostCurrent.activityBA, 30), 30L).trim()));
        }
        if (_cursor.GetString("NombreF") != null) {
            mostCurrent._edi[3].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,
                    _cursor.GetString("NombreF").trim() + s._space(mostCurrent.activityBA, 30), 30L).trim()));
        }
        if (_cursor.GetString("NombreA") != null) {
            mostCurrent._edi[4].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,
                    _cursor.GetString("NombreA").trim() + s._space(mostCurrent.activityBA, 30), 30L).trim()));
        }
        if (_cursor.GetString("NombreT") != null) {
            mostCurrent._edi[5].setText(BA.ObjectToCharSequence(s._left(mostCurrent.activityBA,
                    _cursor.GetString("NombreT").trim() + s._space(mostCurrent.activityBA, 30), 30L).trim()));
        }
        if (s._val(mostCurrent.activityBA, _cursor.GetString("OculDias")) != 0.0) {
            mostCurrent._swi[6]._setchecked(true);
        }
        if (s._val(mostCurrent.activityBA, BA.NumberToString(_cursor.GetInt("Extra"))) != 0.0) {
            mostCurrent._swi[7]._setchecked(true);
        }
        // The image column is read without a null check, unlike the name columns.
        mostCurrent._edi[8].setText(BA.ObjectToCharSequence("" + _cursor.GetString("Imagen").trim()));
        _codigo = (int) s._val(mostCurrent.activityBA, mostCurrent._edi[0].getText());
        if (_marcar) {
            if (_selectedrow > -1) {
                _getview(_selectedrow).setBackground(mostCurrent._tr.getObject());
            }
            for (int _i = 0; _i <= 99; _i++) {
                if (_orden[_i] == s._val(mostCurrent.activityBA, mostCurrent._edi[0].getText())) {
                    _selectedrow = _i;
                    break;
                }
            }
            _getview(_selectedrow).setBackground(mostCurrent._ve.getObject());
        }
        _ponimagen();
        return "";
    }

    /**
     * Builds panel 0 (the form) or panel 1 (the list). Form rows are spaced by the title height
     * times _factor, 1.5 when the language rows are hidden and 1.0 when shown. Example with a
     * title 40 high and _factor 1.5: rows 0 and 1 sit at 60, rows 2 to 5 (hidden) and 6 at 120,
     * row 7 at 180, and the image at 180 plus half the title height, so 200.
     */
    public static String _rellenapanel(int _numero) throws Exception {
        double _factor;
        if (main._men_reg != 0) {
            _factor = 1.0;
        } else {
            _factor = 1.5;
        }
        // The image box is square, scaled from 90 dip by main._siphy and divided by 4.69.
        long _size2 = (long) (main._siphy * Common.DipToCurrent(90) / 4.69);
        switch (_numero) {
            case 0: {
                mostCurrent._titu[_numero].setText(BA.ObjectToCharSequence("  " + s._unicodetostring(mostCurrent.activityBA, 61686)
                        + "  Datos"));
                int _altura = (int) (mostCurrent._titu[_numero].getHeight() * _factor);
                for (int _i = 0; _i <= 8; _i++) {
                    _preparalabel(_i);
                    switch (_i) {
                        case 0:
                            mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Clave:"));
                            break;
                        case 1:
                            mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Descripci\u00f3n:"));
                            break;
                        case 2:
                            if (main._men_reg != 0) {
                                mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("2\u00ba idioma:"));
                            } else {
                                mostCurrent._lbl[_i].setVisible(false);
                            }
                            break;
                        case 3:
                            if (main._men_reg != 0) {
                                mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("3\u00ba Idioma:"));
                            } else {
                                mostCurrent._lbl[_i].setVisible(false);
                            }
                            break;
                        case 4:
                            if (main._men_reg != 0) {
                                mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("4\u00ba idioma:"));
                            } else {
                                mostCurrent._lbl[_i].setVisible(false);
                            }
                            break;
                        case 5:
                            if (main._men_reg != 0) {
                                mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("5\u00ba Idioma:"));
                            } else {
                                mostCurrent._lbl[_i].setVisible(false);
                            }
                            break;
                        case 6:
                            mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Ocultar:"));
                            break;
                        case 7:
                            mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Extra:"));
                            break;
                        default:
                            break;
                    }
                    mostCurrent._pnls[_numero].AddView(mostCurrent._lbl[_i].getObject(),
                            Common.PerXToCurrent(10.0F, mostCurrent.activityBA), _altura,
                            Common.PerXToCurrent(28.0F, mostCurrent.activityBA),
                            (int) (mostCurrent._titu[_numero].getHeight() * _factor));
                    switch (_i) {
                        case 0:
                            // Input type 2 is the numeric class, for the group code.
                            mostCurrent._edi[_i].setInputType(2);
                            mostCurrent._edi[_i].setGravity(21);
                            mostCurrent._pnls[_numero].AddView(mostCurrent._edi[_i].getObject(),
                                    Common.PerXToCurrent(40.0F, mostCurrent.activityBA), _altura,
                                    Common.PerXToCurrent(9.0F, mostCurrent.activityBA),
                                    Common.PerYToCurrent(12.0F, mostCurrent.activityBA));
                            break;
                        case 1:
                            mostCurrent._edi[_i].setInputType(1);
                            mostCurrent._edi[_i].setGravity(19);
                            mostCurrent._pnls[_numero].AddView(mostCurrent._edi[_i].getObject(),
                                    Common.PerXToCurrent(40.0F, mostCurrent.activityBA), _altura,
                                    Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                                    Common.PerYToCurrent(12.0F, mostCurrent.activityBA));
                            mostCurrent._edi[_i].setHint("nombre");
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            mostCurrent._edi[_i].setInputType(1);
                            mostCurrent._edi[_i].setGravity(19);
                            mostCurrent._pnls[_numero].AddView(mostCurrent._edi[_i].getObject(),
                                    Common.PerXToCurrent(40.0F, mostCurrent.activityBA), _altura,
                                    Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                                    Common.PerYToCurrent(12.0F, mostCurrent.activityBA));
                            mostCurrent._edi[_i].setHint("nombre idioma " + BA.NumberToString(_i));
                            if (main._men_reg == 0) {
                                mostCurrent._edi[_i].setVisible(false);
                            }
                            break;
                        case 6:
                        case 7:
                            mostCurrent._pnls[_numero].AddView(mostCurrent._swi[_i]._switch.getObject(),
                                    Common.PerXToCurrent(40.0F, mostCurrent.activityBA), _altura,
                                    Common.DipToCurrent(100),
                                    Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
                            mostCurrent._swi[_i]._settextoff("No");
                            mostCurrent._swi[_i]._settexton("Si");
                            break;
                        case 8:
                            // The image box starts half a title height lower than its row.
                            _altura = (int) (_altura + mostCurrent._titu[_numero].getHeight() / 2.0);
                            mostCurrent._pnls[_numero].AddView(mostCurrent._imageview1.getObject(),
                                    Common.PerXToCurrent(45.0F, mostCurrent.activityBA), _altura, (int) _size2, (int) _size2);
                            mostCurrent._pnls[_numero].AddView(mostCurrent._teximage.getObject(),
                                    Common.PerXToCurrent(45.0F, mostCurrent.activityBA), _altura, (int) _size2, (int) _size2);
                            mostCurrent._edi[_i].setVisible(false);
                            mostCurrent._lbl[_i].setVisible(false);
                            mostCurrent._imageview1.setBackground(mostCurrent._ne.getObject());
                            mostCurrent._imageview1.setVisible(true);
                            mostCurrent._imageview1.BringToFront();
                            mostCurrent._teximage.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                            mostCurrent._teximage.setColor(0);
                            mostCurrent._teximage.setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
                            mostCurrent._teximage.setTextSize((float) (main._fzglo * main._textsizeratio));
                            mostCurrent._teximage.setGravity(17);
                            mostCurrent._teximage.setVisible(true);
                            mostCurrent._teximage.BringToFront();
                            break;
                        default:
                            break;
                    }
                    // hidden language rows take no space
                    if (main._men_reg == 0) {
                        // Row 0 never moves the position on, so the hidden code row shares its
                        // spot with the description.
                        if (_i == 1 || _i == 6 || _i == 7 || _i == 8) {
                            _altura = (int) (_altura + mostCurrent._titu[_numero].getHeight() * _factor);
                        }
                    } else if (_i != 0) {
                        _altura = (int) (_altura + mostCurrent._titu[_numero].getHeight() * _factor);
                    }
                    switch (_i) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            // Counters for fields 1 to 5 are attached to the activity with a limit
                            // of 30, matching the 30-character cut when saving, and start hidden.
                            mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,
                                    (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                            (ViewGroup) mostCurrent._activity.getObject()), mostCurrent._edi[_i], 30,
                                    "A", "L", "");
                            mostCurrent._ascending[_i]._setvisible(false);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 1:
                mostCurrent._titu[_numero].setText(BA.ObjectToCharSequence("  " + s._unicodetostring(mostCurrent.activityBA, 61498)
                        + "  Lista"));
                // The list sits under the title and fills the rest of the panel, at 80% of the
                // width.
                mostCurrent._scvlista.Initialize(mostCurrent.activityBA, 500);
                mostCurrent._scvlista.setColor(Colors.ARGB(30, 255, 255, 255));
                mostCurrent._pnls[_numero].AddView(mostCurrent._scvlista.getObject(),
                        Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                        mostCurrent._titu[_numero].getTop() + mostCurrent._titu[_numero].getHeight(),
                        Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                        mostCurrent._pnls[_numero].getHeight() - mostCurrent._titu[_numero].getHeight());
                mostCurrent._scvlista.BringToFront();
                // No row is marked until the first list read.
                _selectedrow = -1;
                break;
            default:
                break;
        }
        // Title and navigation buttons are drawn above the panel content.
        mostCurrent._titu[_numero].BringToFront();
        mostCurrent._nav[0].BringToFront();
        mostCurrent._nav[1].BringToFront();
        return "";
    }

    /**
     * Completion of a delete (task 1), insert (2), update (3) or fixed-group insert (4).
     * switchObjectToInt maps task 1 to case 0, 2 to 1, 3 to 2 and 4 to 3. On failure it reports
     * and recovers. A failed insert shows the first group, or reopens new mode when the list is
     * empty. On success the list is reread, which also refreshes the form.
     */
    public static String _sql1_nonquerycomplete(boolean _success) throws Exception {
        mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
        if (!_success) {
            switch (BA.switchObjectToInt(main._taskid, 1, 2, 3, 4)) {
                case 0:
                    Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible eliminar de la tabla "
                                    + mostCurrent._edi[1].getText().toLowerCase()),
                            BA.ObjectToCharSequence(main._nprogram), mostCurrent.activityBA);
                    break;
                case 1:
                    _nuevono();
                    Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar el alta del nuevo registro"),
                            BA.ObjectToCharSequence(main._nprogram), mostCurrent.activityBA);
                    if (_orden[0] != 0) {
                        _codigo = _orden[0];
                        _busc_registro(2, 0);
                    } else {
                        _nuevo_click();
                    }
                    break;
                case 2:
                    _nuevono();
                    Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: No es posible realizar los cambios de "
                                    + mostCurrent._edi[1].getText().toLowerCase()),
                            BA.ObjectToCharSequence(main._nprogram), mostCurrent.activityBA);
                    _busc_registro(2, 0);
                    break;
                case 3:
                    // Even when inserting the fixed groups fails, the list is read so the screen
                    // still fills.
                    _leelista();
                    break;
                default:
                    break;
            }
        } else {
            switch (BA.switchObjectToInt(main._taskid, 1, 2, 3, 4)) {
                case 0:
                    _leelista();
                    break;
                case 1:
                case 2:
                    _nuevono();
                    // _nuevono has just set _nuevo false, so this locks the code field.
                    mostCurrent._edi[0].setEnabled(_nuevo);
                    _leelista();
                    break;
                case 3:
                    _leelista();
                    break;
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Completion of every query, dispatched on main._taskid. A failure goes to
     * _sql1_responseerror, which finishes the activity. For an empty result the map (1, 2, 6, 4,
     * 5, 7) gives cases 0 to 5. For rows the map (1, 2, 4, 6, 5, 7) gives cases 0 to 5, with tasks
     * 4 and 6 in swapped positions. Example: task 6 with rows is case 3, and without rows it is
     * case 2.
     */
    public static String _sql1_querycomplete(boolean _success, SQL.CursorWrapper _cursor) throws Exception {
        mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
        if (!_success) {
            _sql1_responseerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
        } else if (_cursor.getRowCount() < 1) {
            switch (BA.switchObjectToInt(main._taskid, 1, 2, 6, 4, 5, 7)) {
                case 0:
                    // An empty table clears the list and opens new mode.
                    _clearscrollview(mostCurrent._scvlista);
                    _nreg = 0;
                    mostCurrent._exppnls[0]._expand();
                    _nuevo_click();
                    break;
                case 1:
                case 2:
                    // A lookup that finds nothing reports it and rereads the list from its first
                    // group. An empty navigation step reloads the current group instead.
                    if (main._taskid == 2) {
                        String _pregunta = mostCurrent._edi[1].getText();
                        Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: " + _pregunta
                                        + " no encontrado en la tabla de " + _nopro.toLowerCase()),
                                BA.ObjectToCharSequence(main._nprogram), mostCurrent.activityBA);
                        _codigo = 0;
                        _leelista();
                        break;
                    }
                    if (_codigo == 0) {
                        _codigo = _orden[0];
                    }
                    _busc_registro(2, 0);
                    break;
                case 3:
                    // Task 4 found no group with the typed code, so that code is free to insert.
                    _inse_registro();
                    break;
                case 4:
                    // Task 5 found no group below 900, so numbering starts at 1.
                    _codigo = 1;
                    _inse_registro();
                    break;
                case 5:
                    _creaincdes(true);
                    break;
                default:
                    break;
            }
        } else {
            switch (BA.switchObjectToInt(main._taskid, 1, 2, 4, 6, 5, 7)) {
                case 0: {
                    // Loads up to 100 rows into the list arrays and counts them in _nreg. Rows
                    // after the 100th are skipped. The form is filled from the row matching
                    // _codigo, which falls back to the first row's code, and after a delete also
                    // from row _posbor.
                    int _last = _cursor.getRowCount() - 1;
                    boolean _borrar = false;
                    for (int _j = 0; _j <= _last; _j++) {
                        if (_j <= 99) {
                            _nreg++;
                            _cursor.setPosition(_j);
                            _orden[_j] = _cursor.GetInt("Grupo");
                            _nombre[_j] = s._left(mostCurrent.activityBA,
                                    _cursor.GetString(main._nidg) + s._space(mostCurrent.activityBA, 30), 30L).trim();
                            if (_codigo == 0) {
                                _codigo = _orden[_j];
                            }
                            if (_codigo == _orden[_j]) {
                                _rellena(_cursor, false);
                            }
                            // A group with code 0 sets _borrar. It is then deleted and the list
                            // reread, before the list is drawn.
                            if (_orden[_j] == 0) {
                                _borrar = true;
                            }
                            if (_codbor != 0 && _j == _posbor) {
                                _rellena(_cursor, false);
                            }
                        }
                    }
                    // _last is the row count minus 1. Example: with main._maxg 9 the message shows
                    // from 14 rows on, when main._evaluar is set.
                    if (_last > main._maxg + 3) {
                        if (main._evaluar) {
                            _disuperado();
                        }
                    }
                    if (_borrar) {
                        _codigo = 0;
                        _borr_registro();
                        break;
                    }
                    _listascrollview();
                    if (_codbor != 0) {
                        _codbor = 0;
                    }
                    break;
                }
                case 1:
                case 2:
                case 3:
                    _cursor.setPosition(0);
                    // Task 4 with a row means the typed code already exists. The form leaves new
                    // mode, reports it and shows that group.
                    if (main._taskid == 4) {
                        _nuevono();
                        mostCurrent._edi[0].setEnabled(false);
                        String _pregunta = BA.NumberToString(_codigo);
                        Common.Msgbox(BA.ObjectToCharSequence("Atenci\u00f3n: La clave " + _pregunta
                                        + " ya existe en la tabla de " + _nopro.toLowerCase()),
                                BA.ObjectToCharSequence(main._nprogram), mostCurrent.activityBA);
                    }
                    _rellena(_cursor, true);
                    break;
                case 4:
                    _cursor.setPosition(0);
                    // Highest code below 900 plus one. Example: 27 gives a new group 28.
                    _codigo = (int) (s._val(mostCurrent.activityBA, BA.NumberToString(_cursor.GetInt("Grupo"))) + 1.0);
                    _inse_registro();
                    break;
                case 5:
                    // Sets the flag for each fixed group found. _creaincdes(false) then inserts
                    // only those still unset.
                    for (int _j = 0; _j <= _cursor.getRowCount() - 1; _j++) {
                        _cursor.setPosition(_j);
                        switch (BA.switchObjectToInt(s._val(mostCurrent.activityBA,
                                BA.NumberToString(_cursor.GetInt("Grupo"))), 991, 995, 996)) {
                            case 0:
                                _e991 = true;
                                break;
                            case 1:
                                _e995 = true;
                                break;
                            case 2:
                                _e996 = true;
                                break;
                            default:
                                break;
                        }
                    }
                    _creaincdes(false);
                    break;
                default:
                    break;
            }
        }
        // The cursor is closed only for successful queries, because it is not used when the query
        // failed.
        if (_success) {
            _cursor.Close();
        }
        return "";
    }

    /**
     * A missing-table error names the table in the message. The name is taken as 8 characters
     * starting a fixed 16 past the position of the "no such table:" text. Any other error is shown
     * as is. Either way the activity finishes.
     */
    public static String _sql1_responseerror(String _error) throws Exception {
        mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
        int _posip = s._at(mostCurrent.activityBA, _error, "no such table:");
        if (_posip > 0) {
            _posip += 16;
            String _empresa = s._mid(mostCurrent.activityBA, _error, _posip, 8);
            Common.Msgbox(BA.ObjectToCharSequence("No existe la tabla " + _empresa + ", " + main._nprogram
                            + " no puede continuar." + BA.ObjectToString(Common.Chr(10))
                            + "Por favor pongase en contacto con su distribuidor habitual."),
                    BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
            mostCurrent._activity.Finish();
        } else {
            Common.Msgbox(BA.ObjectToCharSequence("ERROR: " + _error), BA.ObjectToCharSequence(main._ximes[3]),
                    mostCurrent.activityBA);
            mostCurrent._activity.Finish();
        }
        return "";
    }

    /**
     * Raises activity_resume after a later resume, but only if the instance that posted it is
     * still current when the message runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (mgrupos.mostCurrent != null && mgrupos.mostCurrent == activity.get()) {
                mgrupos.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (mgrupos) Resume **");
                mgrupos.processBA.raiseEvent(mgrupos.mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Raises the keypress sub. A false result on back finishes the activity. Any other result,
     * including null, counts as handled, while false on other keys is not handled.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) mgrupos.processBA.raiseEvent2(mgrupos.this._activity, false, "activity_keypress",
                    false, keyCode);
            if (result != null && !result) {
                if (keyCode == 4) {
                    mgrupos.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Routes a menu tap to the "<eventName>_click" sub with the item title as sender. The tap is
     * always reported handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            mgrupos.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the root layout has a width. It then fixes the layout params to the
     * measured size and runs afterFirstLayout once for the current instance.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!mgrupos.afterFirstLayout && mgrupos.mostCurrent != null) {
                if (mgrupos.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    mgrupos.mostCurrent.layout.getLayoutParams().height = mgrupos.mostCurrent.layout.getHeight();
                    mgrupos.mostCurrent.layout.getLayoutParams().width = mgrupos.mostCurrent.layout.getWidth();
                    mgrupos.afterFirstLayout = true;
                    mgrupos.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
