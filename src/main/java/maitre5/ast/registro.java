/*
 * Runs the registration screen: it lays out a form of labelled fields with the device fingerprint,
 * reads and checks any stored registration, and offers menu actions to install, uninstall or print
 * a certificate. The lifecycle methods build a BA runtime and raise named events (activity_create,
 * activity_resume, menu_click, edi_textchanged, pdfwriter1_conversiondone) that land in the static
 * underscore methods. Installing runs _compllave, which searches 144 key variants for a SHA-1
 * match and keeps the matched prefix and digits in static fields, then _prepara, which re-checks
 * the key with that prefix and builds the line that _grabo writes and _leo with _verifica reads
 * back. Those statics and the registration fields on main carry state between steps, so _compllave
 * must run before _prepara, and _leo must run after the fingerprint label is filled.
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
import android.view.ViewGroup;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.object.XmlLayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import com.rootsoft.pdfwriter.PaperSize;
import com.rootsoft.pdfwriter.StandardFonts;
import com.rootsoft.pdfwriter.myPDFWriter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import njdude.charcounter.sample.charcounter;

public class registro extends Activity implements B4AActivity {
    /**
     * Set once WaitForLayout has seen a measured layout; cleared in every onCreate so each new
     * instance waits again, and checked by WaitForLayout to stop polling.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = true;
    /**
     * The foreground instance, set in onCreate and onResume and cleared in onPause; every static
     * event method reaches its views through this field.
     */
    public static registro mostCurrent;
    /**
     * Holds a paused instance that was not finishing, so the next onCreate can finish it; cleared
     * in onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    public static BA processBA;
    /**
     * True until the first activity_create of this process has been raised; it is passed as that
     * event's first-time argument.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    public static String _pdfcontent = "";
    /**
     * True when no stored registration passed _verifica; it decides which menu items
     * activity_create adds and which menu actions _menu_click allows.
     */
    public static boolean _demo = false;
    /**
     * Line built by _prepara when the key matches and written by _grabo as the registration file's
     * second line; empty otherwise.
     */
    public static String _xlinea = "";
    /**
     * Set to true by _leo on each of its paths; while still false, during _rellenapanel, the
     * character counters follow main._evaluar. _compllave searches the new-installation variants
     * only when it is true.
     */
    public static boolean _nue = false;
    /**
     * Prefix of the last key variant tried by _compllave, such as "(re1203)"; _prepara hashes with
     * it, so after a match it names the matched variant.
     */
    public static String _final = "";
    /**
     * True only while _selecarpeta shows the file explorer; _menu_click drops menu clicks
     * meanwhile.
     */
    public static boolean _enselim = false;
    /**
     * Folder holding the control .dll chosen in _selecarpeta; it is overwritten only when the
     * chosen name matches, otherwise it keeps its previous value, which is empty after _globals.
     */
    public static String _dlldir = "";
    /**
     * Outcome of _compllave: true only when the key matched and, for a re-installation variant,
     * the control file also passed _verifica.
     */
    public static boolean _puedoseguir = false;
    /**
     * Set to 1 when _instalar opens the certificate-sending screen, so _activity_resume finishes
     * the installation when the user comes back.
     */
    public static int _dedonde = 0;
    /**
     * These four hold the loop indices of the matched key variant (ranges 0-2, 0-3, 0-1, 0-5);
     * _prepara writes them as four digits that _verifica later reads into _tab_reg, _men_reg,
     * _qrc_reg and _tpv_reg.
     */
    public static int _nta = 0;
    public static int _nme = 0;
    public static int _nmo = 0;
    public static int _ntp = 0;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public StdActionBar _toolbar = null;
    /**
     * Ten slots are allocated but only indices 0-8 are laid out; the same index in _lbl, _edi and
     * _ascending belongs to one form row: 0 fingerprint, 1-4 names, address and town, 5 CIF, 6
     * e-mail, 7 serial, 8 key.
     */
    public LabelWrapper[] _lbl = null;
    /**
     * Index 7 holds the serial number and index 8 the registration key; the edit at index 0 is
     * hidden once laid out.
     */
    public EditTextWrapper[] _edi = null;
    /**
     * One character counter per row, created in _globals and bound to its edit in _rellenapanel;
     * row 0 gets none.
     */
    public charcounter[] _ascending = null;
    /**
     * Hidden label whose text is the trimmed upper-case fingerprint; hashing and comparisons read
     * this text, while _lhuella displays it in groups.
     */
    public LabelWrapper _huella = null;
    public IME _ime1 = null;
    /**
     * File explorer opened by _selecarpeta to pick the control .dll.
     */
    public clsexplorer _dlgfileexpl = null;
    /**
     * Produces the SHA-1 digests used for keys, uninstall keys and certificate codes; _bconv turns
     * the digest bytes into hex text.
     */
    public CipherWrapper.MessageDigestWrapper _md = null;
    public ByteConverter _bconv = null;
    public LabelWrapper _lhuella = null;
    /**
     * Raises its events under the name PDFWriter1, so the finished document arrives in
     * _pdfwriter1_conversiondone.
     */
    public myPDFWriter _pdfwriter1 = null;
    public PaperSize _papersize = null;
    public StandardFonts _fonts = null;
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
     * Creates the process-wide BA only on first launch; on later creations it finishes any
     * remembered previous instance so a single registro stays alive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.registro");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (registro).");
                previous.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar for this
        // window.
        getWindow().setFlags(1024, 1024);
        mostCurrent = this;
        // The shared activity BA reference stays null until afterFirstLayout sets the one for this
        // instance.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // Reset so WaitForLayout calls afterFirstLayout again for this instance.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // When startFromActivity returns true the layout wait begins after 5 ms; the same runnable
        // is handed to the helper as well.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once the layout has a size: builds the activity BA, initializes globals, raises
     * activity_create and then the resume event. It returns early when another instance became
     * current while waiting, and checks mostCurrent again after activity_create, skipping the
     * resume when this instance is no longer current.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.registro");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Generated view ids restart from zero for this layout.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.registro", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run before the activity globals, and both before activity_create, so
        // _globals has allocated every wrapper that _activity_create touches.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (registro) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared after the first create, so later creations in the same process pass false.
        isFirst = false;
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (registro) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11; it is called through reflection so the menu
        // items added during activity_create get shown.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects the items added through AddMenuItem3 in _activity_create; onCreateOptionsMenu turns
     * them into real menu entries.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only if a handler for activity_actionbarhomeclick exists;
            // through reflection, an exception on platforms without these methods is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true has built the menu itself, so the collected items are skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // Returning false shows no menu when nothing was added.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so bar items appear in the action
                        // bar when there is space.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each entry raises eventName + "_click"; every item added here uses the event name
            // Menu, so all clicks reach _menu_click with the title as sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises its own event instead of the menu click event.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Always returns true, so the menu is shown after the hook has had its turn.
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
        // The event is raised only when a handler exists.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    public static Class<?> getObject() {
        return registro.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        // Whether activity_keypress exists is looked up once and cached for later key presses.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and above the back key is handled in a posted runnable and consumed at
            // once, and the runnable decides whether to finish; other keys are handled in place
            // and fall through to the default when the handler returns false.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            } else {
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
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // A null or true result from activity_keyup consumes the key.
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null when the pause comes before afterFirstLayout, so there is no event to
        // raise yet.
        if (_activity == null)
            return;
        // Any open message box is dismissed before the pause event is raised.
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (registro) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A paused instance that is not finishing is remembered so the next onCreate can finish
        // it.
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            // The resume event is posted rather than raised here; ResumeMessage drops it if
            // another instance became current first.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the BA first, which routes them to whoever started the request, then to
        // the hook.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the globals event, which lands in _globals and allocates every wrapper.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 0 is PackageManager.PERMISSION_GRANTED, so each permission raises its own event carrying
        // its name and a granted flag.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Delegates to main's initializeProcessGlobals, found by package name through reflection; any
     * failure is rethrown as an unchecked exception.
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
     * Builds the form, then the fingerprint labels, then reads the stored registration, and
     * finally adds the menu items that depend on the result. The fingerprint labels are placed
     * relative to _edi[0], so _rellenapanel runs first, and _leo compares against _huella's text,
     * so that text is set before _leo.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        XmlLayoutBuilder _builder = new XmlLayoutBuilder();
        BitmapDrawable _ic = new BitmapDrawable();
        mostCurrent._ime1.Initialize("IME1");
        mostCurrent._activity.SetBackgroundImageNew(Common.LoadBitmap(main._diini, main._foini).getObject());
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Registro"));
        mostCurrent._toolbar.Initialize("ToolBar", mostCurrent.activityBA);
        mostCurrent._toolbar.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
        mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("de " + main._nprogram));
        _rellenapanel();
        mostCurrent._huella.Initialize(mostCurrent.activityBA, "huella");
        mostCurrent._huella.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        mostCurrent._huella.setColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
        mostCurrent._huella.setTextColor(Colors.ARGB(255, main._nr1, main._ng1, main._nb1));
        mostCurrent._huella.setTextSize((float) (main._fzglo * main._textsizeratio));
        mostCurrent._huella.setGravity(Gravity.CENTER);
        // Placed on the first row: 40% from the left, 2% of the height below _edi[0]'s top, 30%
        // wide and 8% tall.
        mostCurrent._activity.AddView(mostCurrent._huella.getObject(),
                Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                mostCurrent._edi[0].getTop() + Common.PerYToCurrent(2.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(30.0F, mostCurrent.activityBA), Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        mostCurrent._lhuella.Initialize(mostCurrent.activityBA, "lhuella");
        mostCurrent._lhuella.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        mostCurrent._lhuella.setColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
        mostCurrent._lhuella.setTextColor(Colors.ARGB(255, main._nr1, main._ng1, main._nb1));
        mostCurrent._lhuella.setTextSize((float) (main._fzglo * main._textsizeratio));
        mostCurrent._lhuella.setGravity(Gravity.CENTER);
        // Same rectangle as _huella; _huella is hidden below, so only this label shows.
        mostCurrent._activity.AddView(mostCurrent._lhuella.getObject(),
                Common.PerXToCurrent(40.0F, mostCurrent.activityBA),
                mostCurrent._edi[0].getTop() + Common.PerYToCurrent(2.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(30.0F, mostCurrent.activityBA), Common.PerYToCurrent(8.0F, mostCurrent.activityBA));
        // The fingerprint comes from main._devihu, trimmed and upper-cased before any hashing
        // reads it.
        mostCurrent._huella.setVisible(false);
        mostCurrent._huella.setText(BA.ObjectToCharSequence(main._devihu.trim().toUpperCase()));
        mostCurrent._lhuella.setText(BA.ObjectToCharSequence(""));
        // Shows the fingerprint in groups of four characters
        int _length = mostCurrent._huella.getText().length();
        // The loop asks s._mid for 4 characters at positions 1, 5, 9 and so on, appending a space
        // after each piece; a 20-character fingerprint takes five steps.
        for (int _i = 1; _i <= _length; _i += 4) {
            mostCurrent._lhuella.setText(BA.ObjectToCharSequence(mostCurrent._lhuella.getText()
                    + s._mid(mostCurrent.activityBA, mostCurrent._huella.getText(), _i, 4) + " "));
        }
        _leo();
        // BA.switchObjectToInt gives _demo's position among (true, false): an unregistered screen
        // gets Instalar, a registered one gets Certificado and Desinstalar, and Finalizar is added
        // in both cases.
        switch (BA.switchObjectToInt(_demo, true, false)) {
            case 0:
                _ic.setObject((android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_refresh_white_24dp"));
                mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Instalar"), "Menu", _ic.getBitmap(), true);
                break;
            case 1:
                _ic.setObject((android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_map_white_24dp"));
                mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Certificado"), "Menu", _ic.getBitmap(), true);
                _ic.setObject((android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_delete_white_24dp"));
                mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Desinstalar"), "Menu", _ic.getBitmap(), true);
                break;
            default:
                break;
        }
        _ic.setObject((android.graphics.drawable.BitmapDrawable) _builder.GetDrawable("ic_exit_to_app_white_24dp"));
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"), "Menu", _ic.getBitmap(), true);
        return "";
    }

    /**
     * Returning true consumes the back key; returning false lets HandleKeyDelayed finish the
     * activity. With main._evaluar set the user must confirm and true is returned whatever the
     * answer; otherwise the keyboard is hidden, Finish is called and false is returned. Finalizar
     * in the menu also comes here.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            if (main._evaluar) {
                if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea abandonar el proceso de registro?"),
                        BA.ObjectToCharSequence(main._ximes[3]), main._ximes[4], "", main._ximes[5],
                        (Bitmap) Common.Null, mostCurrent.activityBA) == DialogResponse.POSITIVE) {
                    mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
                    mostCurrent._activity.Finish();
                }
                return true;
            } else {
                mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
                mostCurrent._activity.Finish();
            }
        }
        return false;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    /**
     * The send flag is cleared each time the screen returns; when _dedonde is 1 the user is back
     * from the sending screen started by _instalar, so the installation ends with a restart
     * request and exit.
     */
    public static String _activity_resume() throws Exception {
        main._enviarcer = false;
        if (_dedonde == 1) {
            Common.Msgbox(BA.ObjectToCharSequence("Re-inicie " + main._nprogram + " para finalizar la instalaci\u00f3n"),
                    BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
            Common.ExitApplication();
        }
        return "";
    }

    /**
     * Decides whether the key in _edi[8] fits the fingerprint and serial, trying re-installation
     * variants first and new-installation variants only when _nue is set. It resets _puedoseguir
     * and the four digit fields, leaves _final and the digits at the matched variant, and sets
     * _puedoseguir true on success; a failure only shows a message.
     */
    public static String _compllave(String _seed) throws Exception {
        File.TextReaderWrapper _t = new File.TextReaderWrapper();
        _puedoseguir = false;
        // Upper-casing and dropping spaces lets the grouped form typed through _edi_textchanged
        // match the plain 40-character hex digest.
        String _escondido = _quita_espacios(mostCurrent._edi[8].getText().toUpperCase());
        _nta = 0;
        _nme = 0;
        _nmo = 0;
        _ntp = 0;
        boolean _found = false;
        // Looks for the re-installation variant whose hash matches the entered key
        for (int _a = 0; _a <= 2; _a++) {
            for (int _b = 0; _b <= 3; _b++) {
                for (int _c = 0; _c <= 1; _c++) {
                    for (int _d = 0; _d <= 5; _d++) {
                        // The four loops give 3 x 4 x 2 x 6 = 144 candidates; for a=1, b=2, c=0,
                        // d=3 the prefix is "(re1203)", and the hashed text is that prefix, "{(",
                        // the fingerprint field, ")[", the serial field, "]-", the seed and "-}".
                        _final = "(re" + BA.NumberToString(_a) + BA.NumberToString(_b) + BA.NumberToString(_c)
                                + BA.NumberToString(_d) + ")";
                        String _codigo = _final + "{("
                                + s._left(mostCurrent.activityBA, mostCurrent._huella.getText().trim()
                                + s._space(mostCurrent.activityBA, 20), 20L) + ")["
                                + s._left(mostCurrent.activityBA, mostCurrent._edi[7].getText().trim()
                                + s._space(mostCurrent.activityBA, 10), 10L) + "]-" + _seed + "-}";
                        // A SHA-1 digest is 20 bytes, so its hex form has 40 characters.
                        byte[] _digest = mostCurrent._md.GetMessageDigest(_codigo.getBytes("UTF8"), "SHA-1");
                        _codigo = mostCurrent._bconv.HexFromBytes(_digest);
                        while (_codigo.length() != 40) {
                        }
                        // Both sides are upper-cased, so the letter case of the typed key and of
                        // the hex text do not matter.
                        if (_escondido.equals(_codigo.toUpperCase())) {
                            _found = true;
                            _nta = _a;
                            _nme = _b;
                            _nmo = _c;
                            _ntp = _d;
                            // Each break leaves one loop level; the _found checks below carry the
                            // exit through the other three, so the four fields keep the indices of
                            // the first match.
                            break;
                        }
                    }
                    if (_found) break;
                }
                if (_found) break;
            }
            if (_found) break;
        }
        // A re-installation key also needs the control .dll for this serial: the user picks its
        // folder, its first line gives the serial code and its second the registration line, and
        // _verifica in key mode checks both against the typed serial.
        if (_found) {
            _selecarpeta();
            if (!_dlldir.equals("")) {
                if (File.Exists(_dlldir, "eeAstarte" + mostCurrent._edi[7].getText() + ".dll")) {
                    _t.Initialize(File.OpenInput(_dlldir, "eeAstarte" + mostCurrent._edi[7].getText() + ".dll").getObject());
                    String _codigo = _control(_t.ReadLine(), 1, main._css.substring(1));
                    _escondido = _t.ReadLine();
                    _t.Close();
                    // _verifica returns true when the data do not match, so _demo true here means
                    // the control file does not belong to the typed serial.
                    _demo = _verifica(_escondido, _codigo, mostCurrent._huella.getText(), main._css, true, false);
                    if (_demo) {
                        Common.Msgbox(BA.ObjectToCharSequence("La informaci\u00f3n contenida en el archivo de control no corresponde al n\u00famero de serie indicado"),
                                BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
                    } else {
                        _puedoseguir = true;
                    }
                } else {
                    Common.Msgbox(BA.ObjectToCharSequence("Debe seleccionar el archivo de control eeAstarte"
                            + mostCurrent._edi[7].getText() + ".dll para realizar la instalaci\u00f3n"),
                            BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
                }
            } else {
                Common.Msgbox(BA.ObjectToCharSequence("Debe seleccionar el archivo de control eeAstarte"
                        + mostCurrent._edi[7].getText() + ".dll para realizar la instalaci\u00f3n"),
                        BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
            }
        } else {
            // New-installation variants use the "nu" prefix over the same 144 indices and need no
            // control file; a match alone lets installation continue.
            if (_nue) {
                _nta = 0;
                _nme = 0;
                _nmo = 0;
                _ntp = 0;
                boolean _foundNew = false;
                // Looks for the new-installation variant whose hash matches the entered key
                for (int _a = 0; _a <= 2; _a++) {
                    for (int _b = 0; _b <= 3; _b++) {
                        for (int _c = 0; _c <= 1; _c++) {
                            for (int _d = 0; _d <= 5; _d++) {
                                _final = "(nu" + BA.NumberToString(_a) + BA.NumberToString(_b) + BA.NumberToString(_c)
                                        + BA.NumberToString(_d) + ")";
                                String _codigo = _final + "{("
                                        + s._left(mostCurrent.activityBA, mostCurrent._huella.getText().trim()
                                        + s._space(mostCurrent.activityBA, 20), 20L) + ")["
                                        + s._left(mostCurrent.activityBA, mostCurrent._edi[7].getText().trim()
                                        + s._space(mostCurrent.activityBA, 10), 10L) + "]-" + _seed + "-}";
                                byte[] _digest = mostCurrent._md.GetMessageDigest(_codigo.getBytes("UTF8"), "SHA-1");
                                _codigo = mostCurrent._bconv.HexFromBytes(_digest);
                                while (_codigo.length() != 40) {
                                }
                                if (_escondido.equals(_codigo.toUpperCase())) {
                                    _foundNew = true;
                                    _nta = _a;
                                    _nme = _b;
                                    _nmo = _c;
                                    _ntp = _d;
                                    break;
                                }
                            }
                            if (_foundNew) break;
                        }
                        if (_foundNew) break;
                    }
                    if (_foundNew) break;
                }
                if (_foundNew) {
                    _puedoseguir = true;
                    return "";
                }
            }
            // With _nue the message says the data are wrong; without it the user is told to ask
            // for a re-installation key.
            if (_nue) {
                Common.Msgbox(BA.ObjectToCharSequence("Los datos indicados en n\u00famero de serie y llave de registro son erroneos."),
                        BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
            } else {
                Common.Msgbox(BA.ObjectToCharSequence("Los datos indicados en n\u00famero de serie y llave de registro son erroneos, debe solicitar una clave de re-instalaci\u00f3n."),
                        BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
            }
        }
        return "";
    }

    /**
     * Every field 1-8 needs at least three characters after trimming, and the serial exactly ten;
     * row 0 is hidden and not checked. A two-letter town, for example, blocks installation.
     */
    public static boolean _conforme() throws Exception {
        for (int _i = 1; _i <= 8; _i++) {
            if (mostCurrent._edi[_i].getText().trim().length() < 3)
                return false;
        }
        return mostCurrent._edi[7].getText().trim().length() == 10;
    }

    /**
     * Compares what s._left returns for the trimmed serial and 1 with main._estipo; it shows its
     * own message on mismatch, so callers only need to stop.
     */
    public static boolean _conformenro() throws Exception {
        String _test = s._left(mostCurrent.activityBA, mostCurrent._edi[7].getText().trim(), 1L);
        if (!_test.equals(main._estipo)) {
            Common.Msgbox(BA.ObjectToCharSequence("El n\u00famero de serie no pertenece a " + main._nprogram),
                    BA.ObjectToCharSequence("ATENCION"), mostCurrent.activityBA);
            return false;
        }
        return true;
    }

    /**
     * Calls s._get on the text with the given order and what s._left returns for the seed and 8.
     * Writers pass order 0 (_grabo, _desinstalar's new value) and readers pass 1 (_leo,
     * _compllave, _desinstalar's stored value).
     */
    public static String _control(String _cadena, int _orden, String _semilla) throws Exception {
        return s._get(mostCurrent.activityBA, _cadena, _orden, s._left(mostCurrent.activityBA, _semilla, 8L), false);
    }

    /**
     * Produces the registration certificate PDF from the registration fields held in main, and
     * does nothing if any of the seven text fields is empty. It also copies the registration file
     * into the backup folder under external storage as the control .dll that a later
     * re-installation asks for. The document itself arrives later through
     * _pdfwriter1_conversiondone.
     */
    public static String _creacertificado() throws Exception {
        String[] _partes = new String[6];
        Arrays.fill(_partes, "");
        double[] _count = new double[6];
        CanvasWrapper.BitmapWrapper _image1 = new CanvasWrapper.BitmapWrapper();
        String[] _datos = new String[8];
        Arrays.fill(_datos, "");
        String[] _datoscenter = new String[8];
        Arrays.fill(_datoscenter, "");
        if (main._nom_reg.length() == 0) return "";
        if (main._emp_reg.length() == 0) return "";
        if (main._dom_reg.length() == 0) return "";
        if (main._pob_reg.length() == 0) return "";
        if (main._cif_reg.length() == 0) return "";
        if (main._nse_reg.length() == 0) return "";
        if (main._tip_reg.length() == 0) return "";

        String _serie = main._nse_reg;
        String _dllName = "eeAstarte" + _serie + ".dll";
        File.MakeDir(File.getDirRootExternal(), "CopiaMaitre");
        File.Copy(main._midir, main._mifil, File.getDirRootExternal() + "/CopiaMaitre", _dllName);
        // A failed copy is only reported; the certificate is still generated.
        if (!File.Exists(File.getDirRootExternal() + "/CopiaMaitre", _dllName)) {
            Common.Msgbox(BA.ObjectToCharSequence("Problemas creando eeAstarte" + _serie + ".dll de " + main._nprogram + "(2)"),
                    BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
        }
        // An existing certificate in the backup folder is overwritten unless the user declines.
        if (File.Exists(File.getDirRootExternal() + "/CopiaMaitre", "CertificaMAITRE5.pdf")) {
            if (Common.Msgbox2(BA.ObjectToCharSequence("Existe un Certificado de Registro en "
                    + File.getDirRootExternal() + "/CopiaMaitre\n\n\u00bfDesea continuar?"),
                    BA.ObjectToCharSequence(main._ximes[3]), main._ximes[4], "", main._ximes[5],
                    (Bitmap) Common.Null, mostCurrent.activityBA) == DialogResponse.NEGATIVE) {
                return "";
            }
        }
        _image1.Initialize(File.getDirAssets(), "certificado.jpg");
        Common.ProgressDialogShow(mostCurrent.activityBA,
                BA.ObjectToCharSequence("Generando certificado de " + main._nprogram));
        // Each value has as many spaces appended as the width then passed to s._left: 50, 50, 50,
        // 50, 20, 10 and 20; these strings feed both the hashes and the printed lines.
        _datos[0] = s._left(mostCurrent.activityBA, main._nom_reg + s._space(mostCurrent.activityBA, 50), 50L);
        _datos[1] = s._left(mostCurrent.activityBA, main._emp_reg + s._space(mostCurrent.activityBA, 50), 50L);
        _datos[2] = s._left(mostCurrent.activityBA, main._dom_reg + s._space(mostCurrent.activityBA, 50), 50L);
        _datos[3] = s._left(mostCurrent.activityBA, main._pob_reg + s._space(mostCurrent.activityBA, 50), 50L);
        _datos[4] = s._left(mostCurrent.activityBA, main._cif_reg + s._space(mostCurrent.activityBA, 20), 20L);
        _datos[5] = s._left(mostCurrent.activityBA, main._nse_reg + s._space(mostCurrent.activityBA, 10), 10L);
        _datos[6] = s._left(mostCurrent.activityBA, main._tip_reg + s._space(mostCurrent.activityBA, 20), 20L);
        // With 2 TPVs and 1 tablet, " 2 TPV(s)" and then " 1 TABLET(s)" follow the serial field; a
        // menu count is added after a comma, and a non-zero QR flag adds the web accounts note.
        if (main._tpv_reg != 0) {
            _datos[5] = _datos[5] + " " + BA.NumberToString(main._tpv_reg) + " TPV(s)";
        }
        if (main._tab_reg != 0) {
            _datos[5] = _datos[5] + " " + BA.NumberToString(main._tab_reg) + " TABLET(s)";
        }
        if (main._men_reg != 0) {
            _datos[5] = _datos[5] + ", " + BA.NumberToString(main._men_reg) + " MENU(s)";
        }
        if (main._qrc_reg != 0) {
            _datos[5] = _datos[5] + ",  WEB Cuentas clientes";
        }
        String _tmpstr = "";
        // Seven SHA-1 hex digests of 40 characters each make 280 characters; each printed line is
        // prefixed by s._space of (80 - trimmed length) / 2 truncated, which is 32 for a
        // 15-character name.
        for (int _ck = 0; _ck <= 6; _ck++) {
            byte[] _digest = mostCurrent._md.GetMessageDigest(_datos[_ck].getBytes("UTF8"), "SHA-1");
            _tmpstr = _tmpstr + mostCurrent._bconv.HexFromBytes(_digest);
            _datoscenter[_ck] = s._space(mostCurrent.activityBA,
                    (int) ((80 - _datos[_ck].trim().length()) / 2.0)) + _datos[_ck].trim();
        }
        // s._mid is asked for slices starting at 1, 51, 101 and 151 with length 50, and at 201
        // with length 80, the last 80 of the 280 characters.
        _partes[1] = s._mid(mostCurrent.activityBA, _tmpstr, 1, 50);
        _partes[2] = s._mid(mostCurrent.activityBA, _tmpstr, 51, 50);
        _partes[3] = s._mid(mostCurrent.activityBA, _tmpstr, 101, 50);
        _partes[4] = s._mid(mostCurrent.activityBA, _tmpstr, 151, 50);
        _partes[5] = s._mid(mostCurrent.activityBA, _tmpstr, 201, 80);
        // Guarantee code: sum of the character codes of each hash part
        for (int _j = 1; _j <= 5; _j++) {
            _count[_j] = 0.0;
            int _len = (int) s._len(mostCurrent.activityBA, _partes[_j]);
            // Each character code from Common.Asc is turned into text and passed to s._val before
            // being added; as a size guide, fifty characters of code 48 sum to 2400.
            for (int _i = 1; _i <= _len; _i++) {
                _count[_j] = _count[_j] + s._val(mostCurrent.activityBA,
                        BA.NumberToString(Common.Asc(BA.ObjectToChar(s._mid(mostCurrent.activityBA, _partes[_j], _i, 1)))));
            }
        }
        // The page is 595 by 420 points, and the template image is drawn over the whole page
        // before any text.
        mostCurrent._pdfwriter1.Initialize(processBA, "PDFWriter1", 595, 420);
        mostCurrent._pdfwriter1.setFont("Type1", "Courier-Bold");
        mostCurrent._pdfwriter1.addImage2(0, 0, 595, 420, _image1.getObject());
        mostCurrent._pdfwriter1.addText(20, 280, 12, _datoscenter[0]);
        mostCurrent._pdfwriter1.addText(20, 260, 12, _datoscenter[1]);
        mostCurrent._pdfwriter1.addText(20, 240, 12, _datoscenter[2]);
        mostCurrent._pdfwriter1.addText(20, 220, 12, _datoscenter[3]);
        mostCurrent._pdfwriter1.addText(20, 200, 12, _datoscenter[4]);
        mostCurrent._pdfwriter1.addText(20, 180, 12, _datoscenter[5]);
        // Each of the five sums is shown with at least five integer digits, so 2400 prints as
        // "02400", forming the guarantee code.
        mostCurrent._pdfwriter1.addText(140, 90, 18,
                Common.NumberFormat2(_count[1], 5, 0, 0, false) + " "
                + Common.NumberFormat2(_count[2], 5, 0, 0, false) + " "
                + Common.NumberFormat2(_count[3], 5, 0, 0, false) + " "
                + Common.NumberFormat2(_count[4], 5, 0, 0, false) + " "
                + Common.NumberFormat2(_count[5], 5, 0, 0, false));
        // The date format is global, so it is switched only for the timestamp and then put back to
        // dd/MM/yyyy.
        DateTime.setDateFormat("dd MMM yyyy hh:mm aaa");
        mostCurrent._pdfwriter1.addText(430, 65, 10, DateTime.Date(DateTime.getNow()).toUpperCase());
        DateTime.setDateFormat("dd/MM/yyyy");
        // The progress dialog shown above stays until _pdfwriter1_conversiondone hides it.
        mostCurrent._pdfwriter1.ConverseDocument();
        return "";
    }

    /**
     * Uninstalls only when the typed serial equals the registered one. It first copies the
     * registration file to the backup folder as the control .dll, and only when that copy exists
     * does it delete both registration copies, clear main's registration fields, write a text file
     * with the uninstall key and store a new value in main._mifhu, then informs the user and
     * exits.
     */
    public static String _desinstalar() throws Exception {
        String[] _tmpr = new String[2];
        Arrays.fill(_tmpr, "");
        File.TextReaderWrapper _t = new File.TextReaderWrapper();
        File.TextWriterWrapper _tw = new File.TextWriterWrapper();
        double _valor = 0.0;
        if (!main._nse_reg.equals(mostCurrent._edi[7].getText())) {
            Common.Msgbox(BA.ObjectToCharSequence("Indique el n\u00famero de serie correcto"),
                    BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
        } else {
            // _serie is captured before main._nse_reg is cleared below, because every later file
            // name and message in this method uses it.
            String _serie = main._nse_reg;
            String _dllName = "eeAstarte" + _serie + ".dll";
            File.MakeDir(File.getDirRootExternal(), "CopiaMaitre");
            File.Copy(main._midir, main._mifil, File.getDirRootExternal() + "/CopiaMaitre", _dllName);
            if (!File.Exists(File.getDirRootExternal() + "/CopiaMaitre", _dllName)) {
                Common.Msgbox(BA.ObjectToCharSequence("Problemas realizando DESINSTALACION de " + main._nprogram + "(2)"),
                        BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
            } else {
                File.Delete(main._midir, main._mifil);
                File.Delete(File.getDirInternal(), main._mifil);
                _tmpr[0] = s._left(mostCurrent.activityBA, mostCurrent._edi[7].getText().trim()
                        + s._space(mostCurrent.activityBA, 10), 10L);
                _tmpr[1] = s._left(mostCurrent.activityBA, mostCurrent._huella.getText().trim()
                        + s._space(mostCurrent.activityBA, 20), 20L);
                // The uninstall key is the SHA-1 of "{(D", the fingerprint field, ")[D", the
                // serial field, "]-D", main._css and "-}", so its input differs from the install
                // inputs, which start with "(re" or "(nu".
                String _codigo = "{(D" + _tmpr[1] + ")[D" + _tmpr[0] + "]-D" + main._css + "-}";
                byte[] _digest = mostCurrent._md.GetMessageDigest(_codigo.getBytes("UTF8"), "SHA-1");
                String _clave = mostCurrent._bconv.HexFromBytes(_digest);
                main._cif_reg = "";
                main._nom_reg = "";
                main._emp_reg = "";
                main._dom_reg = "";
                main._pob_reg = "";
                main._nse_reg = "";
                main._tip_reg = "";
                main._nta_reg = "";
                main._tpv_reg = 0;
                main._tab_reg = 0;
                main._men_reg = 0;
                main._mon_reg = 0;
                main._qrc_reg = 0;
                main._pyc_reg = 1;
                main._que_reg = "quere";
                _tw.Initialize(File.OpenOutput(File.getDirRootExternal() + "/CopiaMaitre",
                        _serie + "_ClaveDesInstalacion.txt", false).getObject());
                _tw.WriteLine("*DATOS DESINSTALACION MAITRE 5*");
                _tw.WriteLine("");
                _tw.WriteLine("FECHA                : " + DateTime.Date(DateTime.getNow()));
                _tw.WriteLine("NUMERO DE SERIE      : " + _serie);
                _tw.WriteLine("HUELLA DIGITAL       : " + mostCurrent._huella.getText());
                _tw.WriteLine("CLAVE DESINSTALACION : " + _clave.toUpperCase());
                _tw.Close();
                // The stored value is read only when the file exists; otherwise _valor stays 0 and
                // any random draw differs from it.
                if (File.Exists(main._midir, main._mifhu)) {
                    _t.Initialize(File.OpenInput(main._midir, main._mifhu).getObject());
                    String _mand = _t.ReadLine();
                    _t.Close();
                    _valor = s._val(mostCurrent.activityBA, _control(_mand, 1, main._css.substring(2)));
                }
                // Picks a new random value different from the stored one
                double _nuevo = _valor;
                while (_nuevo == _valor) {
                    _nuevo = Common.Rnd(999, 9999999);
                }
                // Eight integer digits are forced, so 123456 becomes "00123456", before _control
                // with order 0 prepares it for writing.
                String _mand = Common.NumberFormat2(_nuevo, 8, 8, 0, false);
                _mand = _control(_mand, 0, main._css.substring(2));
                _tw.Initialize(File.OpenOutput(main._midir, main._mifhu, false).getObject());
                _tw.WriteLine(_mand);
                _tw.Close();
                // The internal copy is deleted and replaced from the external file so both hold
                // the new value.
                File.Delete(File.getDirInternal(), main._mifhu);
                File.Copy(main._midir, main._mifhu, File.getDirInternal(), main._mifhu);
                Common.Msgbox2(BA.ObjectToCharSequence("El certificado digital ha sido creado en: \n\n"
                        + File.getDirRootExternal() + "/CopiaMaitre/eeAstarte" + _serie
                        + ".dll\n\nDebe conservarlo para futuras instalaciones."),
                        BA.ObjectToCharSequence(main._ximes[3]), "Conforme", "", "",
                        (Bitmap) Common.Null, mostCurrent.activityBA);
                Common.Msgbox2(BA.ObjectToCharSequence("La clave de desinstalacion fue creada en: \n\n"
                        + File.getDirRootExternal() + "/CopiaMaitre/" + _serie
                        + "_ClaveDesInstalacion.txt\n\nDebe conservarla para futuras instalaciones."),
                        BA.ObjectToCharSequence(main._ximes[3]), "Conforme", "", "",
                        (Bitmap) Common.Null, mostCurrent.activityBA);
                Common.Msgbox2(BA.ObjectToCharSequence("Re-inicie " + main._nprogram + " para finalizar la DESINSTALACION"),
                        BA.ObjectToCharSequence(main._ximes[3]), "Finalizar", "", "",
                        (Bitmap) Common.Null, mostCurrent.activityBA);
                Common.ExitApplication();
            }
        }
        return "";
    }

    /**
     * One handler serves every edit because _preparalabel gives each the event name edi; the tag
     * set there tells which row changed, and rows 1-8 update their counters.
     */
    public static String _edi_textchanged(String _old, String _new) throws Exception {
        EditTextWrapper _edited = new EditTextWrapper();
        _edited.setObject((EditText) Common.Sender(mostCurrent.activityBA));
        int _num = (int) BA.ObjectToNumber(_edited.getTag());
        switch (_num) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                mostCurrent._ascending[_num]._update(_old, _new);
                break;
            default:
                break;
        }
        // Inserts a space after every group of four characters of the key
        if (_num == 8 && _new.length() > _old.length()) {
            // Only growing text is touched, so deleting never adds spaces. Lengths 4, 9, ..., 44
            // are where the first nine groups end once earlier spaces count: the fourth character
            // gives "ABCD ", the eighth "ABCD EFGH ". A 40-character digest thus fills 49
            // characters, the counter limit of row 8.
            switch (BA.switchObjectToInt(_new.length(), 4, 9, 14, 19, 24, 29, 34, 39, 44)) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    mostCurrent._edi[_num].setText(BA.ObjectToCharSequence(_new + " "));
                    // Setting the text moves the caret, so it is put back at the end.
                    mostCurrent._edi[_num].setSelectionStart(mostCurrent._edi[_num].getText().length());
                    break;
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Opens the mUtiles activity, where the certificate is sent; _activity_resume runs when the
     * user returns.
     */
    public static String _enviarcertificado() throws Exception {
        Common.StartActivity(processBA, "mUtiles");
        return "";
    }

    /**
     * Allocates fresh wrappers and resets the per-screen statics; raised before each
     * activity_create, so flags such as _demo or _dlldir never carry over from an earlier
     * instance.
     */
    public static String _globals() throws Exception {
        mostCurrent._toolbar = new StdActionBar();
        mostCurrent._lbl = new LabelWrapper[10];
        for (int i = 0; i < mostCurrent._lbl.length; i++) {
            mostCurrent._lbl[i] = new LabelWrapper();
        }
        mostCurrent._edi = new EditTextWrapper[10];
        for (int i = 0; i < mostCurrent._edi.length; i++) {
            mostCurrent._edi[i] = new EditTextWrapper();
        }
        mostCurrent._ascending = new charcounter[10];
        for (int i = 0; i < mostCurrent._ascending.length; i++) {
            mostCurrent._ascending[i] = new charcounter();
        }
        mostCurrent._huella = new LabelWrapper();
        _demo = false;
        _xlinea = "";
        mostCurrent._ime1 = new IME();
        _nue = false;
        _final = "";
        mostCurrent._dlgfileexpl = new clsexplorer();
        _enselim = false;
        _dlldir = "";
        _puedoseguir = false;
        mostCurrent._md = new CipherWrapper.MessageDigestWrapper();
        mostCurrent._bconv = new ByteConverter();
        mostCurrent._lhuella = new LabelWrapper();
        mostCurrent._pdfwriter1 = new myPDFWriter();
        mostCurrent._papersize = new PaperSize();
        mostCurrent._fonts = new StandardFonts();
        _dedonde = 0;
        _nta = 0;
        _nme = 0;
        _nmo = 0;
        _ntp = 0;
        return "";
    }

    /**
     * Writes the registration file in main's folder as two lines, the serial through _control with
     * order 0 and the given line, then replaces the internal copy so both locations match; _leo
     * reads either.
     */
    public static String _grabo(String _linea) throws Exception {
        File.TextWriterWrapper _tw = new File.TextWriterWrapper();
        _tw.Initialize(File.OpenOutput(main._midir, main._mifil, false).getObject());
        _tw.WriteLine(_control(mostCurrent._edi[7].getText(), 0, main._css.substring(1)));
        _tw.WriteLine(_linea);
        _tw.Close();
        if (File.Exists(File.getDirInternal(), main._mifil)) {
            File.Delete(File.getDirInternal(), main._mifil);
        }
        File.Copy(main._midir, main._mifil, File.getDirInternal(), main._mifil);
        return "";
    }

    /**
     * Runs the key search, then _prepara; only when both succeed is the registration written and
     * re-read. When _nue is false the serial must also equal the registered one. After a
     * successful re-read it creates the certificate and, if sending was chosen, opens the sending
     * screen and leaves the restart request to _activity_resume through _dedonde.
     */
    public static String _instalar() throws Exception {
        _compllave(main._css);
        if (_puedoseguir) {
            // _prepara returns a boolean as text, so it is compared with BA.ObjectToString(true).
            if (_prepara(main._css).equals(BA.ObjectToString(true))) {
                if (!_nue) {
                    if (!main._nse_reg.equals(mostCurrent._edi[7].getText())) {
                        Common.Msgbox(BA.ObjectToCharSequence("Indique el n\u00famero de serie correcto"),
                                BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
                        return "";
                    }
                }
                _grabo(_xlinea);
                // Re-reading through _leo runs _verifica on the new file, which sets _demo and
                // fills the main fields _creacertificado requires.
                _leo();
                if (!_demo) {
                    _creacertificado();
                    // main._enviarcer is set by _pdfwriter1_conversiondone when the user agrees to
                    // send; it is read here right after _creacertificado returns.
                    if (main._enviarcer) {
                        _dedonde = 1;
                        _enviarcertificado();
                    }
                }
                // Without sending the app exits at once; with sending, the exit comes in
                // _activity_resume on return.
                if (!main._enviarcer) {
                    Common.Msgbox(BA.ObjectToCharSequence("Re-inicie " + main._nprogram + " para finalizar la instalaci\u00f3n"),
                            BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
                    Common.ExitApplication();
                }
            } else {
                Common.Msgbox(BA.ObjectToCharSequence("Los datos indicados en n\u00famero de serie y llave de registro son erroneos."),
                        BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
            }
        }
        return "";
    }

    /**
     * Loads the registration file, preferring main's folder and falling back to the internal copy,
     * which is then copied out. Either pair of lines is checked by _verifica in fingerprint mode;
     * with no file at all the screen stays in demo mode. Afterwards the internal copy is recreated
     * if missing, and fields are enabled only in demo mode, so registered data stay read-only.
     */
    public static String _leo() throws Exception {
        File.TextReaderWrapper _t = new File.TextReaderWrapper();
        if (File.Exists(main._midir, main._mifil)) {
            _t.Initialize(File.OpenInput(main._midir, main._mifil).getObject());
            // Line one is the serial read back through _control with order 1; line two is the
            // registration line handed to _verifica.
            String _cod = _control(_t.ReadLine(), 1, main._css.substring(1));
            String _entra = _t.ReadLine();
            _t.Close();
            _demo = _verifica(_entra, _cod, mostCurrent._huella.getText(), main._css, false, true);
            _nue = true;
        } else {
            if (File.Exists(File.getDirInternal(), main._mifil)) {
                _t.Initialize(File.OpenInput(File.getDirInternal(), main._mifil).getObject());
                String _cod = _control(_t.ReadLine(), 1, main._css.substring(1));
                String _entra = _t.ReadLine();
                _t.Close();
                _demo = _verifica(_entra, _cod, mostCurrent._huella.getText(), main._css, false, true);
                _nue = true;
                File.Copy(File.getDirInternal(), main._mifil, main._midir, main._mifil);
            } else {
                _nue = true;
                _demo = true;
            }
        }
        // An internal copy is created whenever the external file exists and no internal one does.
        if (!File.Exists(File.getDirInternal(), main._mifil)) {
            if (File.Exists(main._midir, main._mifil)) {
                File.Copy(main._midir, main._mifil, File.getDirInternal(), main._mifil);
            }
        }
        // Edits 1-8 are enabled only while _demo is true; counters of rows 1-6 and 8 follow the
        // same flag, and the serial's counter is left alone.
        if (_nue) {
            for (int _i = 1; _i <= 8; _i++) {
                mostCurrent._edi[_i].setEnabled(_demo);
                if (_i != 0 && _i != 7) {
                    mostCurrent._ascending[_i]._setvisible(_demo);
                }
            }
        } else {
            for (int _i = 1; _i <= 6; _i++) {
                mostCurrent._edi[_i].setEnabled(_demo);
                mostCurrent._edi[_i].setTextColor(Colors.LightGray);
                if (_i != 0) {
                    mostCurrent._ascending[_i]._setvisible(_demo);
                }
            }
            for (int _i = 7; _i <= 8; _i++) {
                mostCurrent._edi[_i].setEnabled(true);
                mostCurrent._ascending[_i]._setvisible(true);
            }
        }
        // A registered screen keeps the serial editable so it can be typed again for Desinstalar,
        // which compares it with the registered serial after _verifica has emptied it.
        if (!_demo) {
            mostCurrent._edi[7].setEnabled(true);
        }
        return "";
    }

    /**
     * A short tap acts only when the serial field holds one fixed value, and then does what a long
     * press does.
     */
    public static String _lhuella_click() throws Exception {
        if (mostCurrent._edi[7].getText().equals("100960")) {
            _lhuella_longclick();
        }
        return "";
    }

    /**
     * Offers resets of the stored files, each behind two confirmations. With main._evaluar set and
     * another serial, main._proreg chooses between resetting the registration, whose files are
     * deleted when main._proins is set, and deleting only main._mifhu. Otherwise the device id
     * from its ninth character on is shown, and with the fixed serial both files can be deleted.
     * Every confirmed reset exits so the change applies on restart.
     */
    public static String _lhuella_longclick() throws Exception {
        if (main._evaluar && !mostCurrent._edi[7].getText().equals("100960")) {
            if (main._proreg || mostCurrent._edi[7].getText().equals("100960")) {
                if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea re-iniciar los datos del registro de "
                        + main._nprogram + " en el sistema?"), BA.ObjectToCharSequence(main._ximes[3]),
                        main._ximes[4], "", main._ximes[5], (Bitmap) Common.Null,
                        mostCurrent.activityBA) == DialogResponse.POSITIVE) {
                    if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfEsta Ud. realmente seguro de re-iniciar los datos del registro de "
                            + main._nprogram + " en el sistema?"), BA.ObjectToCharSequence(main._ximes[3]),
                            main._ximes[4], "", main._ximes[5], (Bitmap) Common.Null,
                            mostCurrent.activityBA) == DialogResponse.POSITIVE) {
                        if (main._proins) {
                            File.Delete(main._midir, main._mifil);
                            File.Delete(File.getDirInternal(), main._mifil);
                        } else if (mostCurrent._edi[7].getText().equals("100960")) {
                            File.Delete(main._midir, main._mifil);
                            File.Delete(File.getDirInternal(), main._mifil);
                        }
                        if (mostCurrent._edi[7].getText().equals("100960")) {
                            File.Delete(main._midir, main._mifhu);
                            File.Delete(File.getDirInternal(), main._mifhu);
                        }
                        Common.Msgbox(BA.ObjectToCharSequence("Debe reiniciar la aplicaci\u00f3n para hacer efectivo el cambio"),
                                BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
                        Common.ExitApplication();
                    }
                } else {
                    if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea re-iniciar la huella del sistema para "
                            + main._nprogram + "?"), BA.ObjectToCharSequence(main._ximes[3]),
                            main._ximes[4], "", main._ximes[5], (Bitmap) Common.Null,
                            mostCurrent.activityBA) == DialogResponse.POSITIVE) {
                        if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfEsta Ud. realmente seguro de re-iniciar la huella del sistema para "
                                + main._nprogram + "?"), BA.ObjectToCharSequence(main._ximes[3]),
                                main._ximes[4], "", main._ximes[5], (Bitmap) Common.Null,
                                mostCurrent.activityBA) == DialogResponse.POSITIVE) {
                            File.Delete(main._midir, main._mifhu);
                            File.Delete(File.getDirInternal(), main._mifhu);
                            Common.Msgbox(BA.ObjectToCharSequence("Debe reiniciar la aplicaci\u00f3n para hacer efectivo el cambio"),
                                    BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
                            Common.ExitApplication();
                        }
                    }
                }
            }
        } else {
            Common.Msgbox(BA.ObjectToCharSequence(main._deviid.substring(8)), BA.ObjectToCharSequence(""),
                    mostCurrent.activityBA);
            if (mostCurrent._edi[7].getText().equals("100960")) {
                if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea re-iniciar el sistema de proteccion para "
                        + main._nprogram + "?"), BA.ObjectToCharSequence(main._ximes[3]),
                        main._ximes[4], "", main._ximes[5], (Bitmap) Common.Null,
                        mostCurrent.activityBA) == DialogResponse.POSITIVE) {
                    if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfEsta Ud. realmente seguro de re-iniciar el sistema de proteccion para "
                            + main._nprogram + "?"), BA.ObjectToCharSequence(main._ximes[3]),
                            main._ximes[4], "", main._ximes[5], (Bitmap) Common.Null,
                            mostCurrent.activityBA) == DialogResponse.POSITIVE) {
                        File.Delete(main._midir, main._mifhu);
                        File.Delete(File.getDirInternal(), main._mifhu);
                        File.Delete(main._midir, main._mifil);
                        File.Delete(File.getDirInternal(), main._mifil);
                        Common.Msgbox(BA.ObjectToCharSequence("Debe reiniciar la aplicaci\u00f3n para hacer efectivo el cambio"),
                                BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
                        Common.ExitApplication();
                    }
                }
            }
        }
        return "";
    }

    /**
     * The sender is the title of the chosen item, matched against the four titles added in
     * _activity_create.
     */
    public static String _menu_click() throws Exception {
        mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
        // Ignored while the file explorer is open
        if (!_enselim) {
            switch (BA.switchObjectToInt(Common.Sender(mostCurrent.activityBA), "Instalar", "Desinstalar",
                    "Certificado", "Finalizar")) {
                case 0:
                    // Installing needs a ten-character serial, a passing _conformenro, demo mode
                    // and all fields filled; _conformenro runs before _demo is checked, so a wrong
                    // serial prefix is reported even on a registered screen.
                    if (mostCurrent._edi[7].getText().length() != 10) {
                        Common.Msgbox(BA.ObjectToCharSequence("Indique el n\u00famero de serie correcto"),
                                BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
                        break;
                    }
                    if (!_conformenro() || !_demo) {
                        break;
                    }
                    if (_conforme()) {
                        int _answer;
                        // New installations get an extra warning that the data appear on official
                        // documents; otherwise the answer is taken as positive and only the final
                        // confirmation is asked.
                        if (_nue) {
                            _answer = Common.Msgbox2(BA.ObjectToCharSequence("Verifique los datos de registro, sera la informaci\u00f3n que figure el los documentos oficiales.\n\n\u00bfDesea continuar?"),
                                    BA.ObjectToCharSequence(main._ximes[3]), main._ximes[4], "", main._ximes[5],
                                    (Bitmap) Common.Null, mostCurrent.activityBA);
                        } else {
                            _answer = DialogResponse.POSITIVE;
                        }
                        if (_answer == DialogResponse.POSITIVE) {
                            if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea realizar la INSTALACION de "
                                    + main._nprogram + " en el sistema?"), BA.ObjectToCharSequence(main._ximes[3]),
                                    main._ximes[4], "", main._ximes[5], (Bitmap) Common.Null,
                                    mostCurrent.activityBA) == DialogResponse.POSITIVE) {
                                _instalar();
                            }
                        }
                        break;
                    }
                    Common.Msgbox(BA.ObjectToCharSequence("Complete todos los datos para realizar la instalaci\u00f3n"),
                            BA.ObjectToCharSequence("INSTALAR"), mostCurrent.activityBA);
                    break;
                case 1:
                    // Uninstalling repeats the serial checks but requires a registered screen,
                    // _demo false.
                    if (mostCurrent._edi[7].getText().length() != 10) {
                        Common.Msgbox(BA.ObjectToCharSequence("Indique el n\u00famero de serie correcto"),
                                BA.ObjectToCharSequence(main._ximes[3]), mostCurrent.activityBA);
                        break;
                    }
                    if (!_conformenro() || _demo) {
                        break;
                    }
                    if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea realmente realizar la des-instalaci\u00f3n de "
                            + main._nprogram + " del sistema?"), BA.ObjectToCharSequence(main._ximes[3]),
                            main._ximes[4], "", main._ximes[5], (Bitmap) Common.Null,
                            mostCurrent.activityBA) == DialogResponse.POSITIVE) {
                        _desinstalar();
                    }
                    break;
                case 2:
                    // Certificates are made only on a registered screen; sending follows only if
                    // main._enviarcer is already set when _creacertificado returns.
                    if (!_demo) {
                        if (Common.Msgbox2(BA.ObjectToCharSequence("\u00bfDesea crear el certificado parar "
                                + main._nprogram + "?"), BA.ObjectToCharSequence(main._ximes[3]),
                                main._ximes[4], "", main._ximes[5], (Bitmap) Common.Null,
                                mostCurrent.activityBA) == DialogResponse.POSITIVE) {
                            _creacertificado();
                            if (main._enviarcer) {
                                _enviarcertificado();
                            }
                        }
                    }
                    break;
                case 3:
                    // Finalizar reuses the back-key logic, including its confirmation.
                    _activity_keypress(KeyCodes.KEYCODE_BACK);
                    break;
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Receives the finished PDF content, hides the progress dialog and writes the content as
     * ISO-8859-1 into the backup folder. main._enviarcer is cleared and set again only if the user
     * agrees to send a copy.
     */
    public static String _pdfwriter1_conversiondone(String _pdf) throws Exception {
        _pdfcontent = _pdf;
        Common.ProgressDialogHide();
        mostCurrent._pdfwriter1.outputToFile(File.getDirRootExternal() + "/CopiaMaitre", "CertificaMAITRE5.pdf",
                _pdfcontent, "ISO-8859-1");
        main._enviarcer = false;
        if (Common.Msgbox2(BA.ObjectToCharSequence("MUY IMPORTANTE\n\nHa sido generado el CERTIFICADO DE REGISTRO con su CODIGO DE GARANTIA en:\n\n"
                + File.getDirRootExternal()
                + "/CopiaMaitre/CertificaMAITRE5.pdf\n\n\u00bfDesea enviar una copia de seguridad al SAT de Norvela?"),
                BA.ObjectToCharSequence(main._ximes[3]), main._ximes[4], "", main._ximes[5],
                (Bitmap) Common.Null, mostCurrent.activityBA) == DialogResponse.POSITIVE) {
            main._enviarcer = true;
        }
        return "";
    }

    /**
     * Hashes again with the variant _compllave matched (_final) and, on a match, joins the line in
     * the order _verifica reads it, with s._left widths CIF 20, four fields of 50, e-mail 50,
     * serial 10, the four digits plus sixteen zeros 20 and fingerprint 20, 320 in all. That line
     * goes through s._get with order 0 into _xlinea; the result is "true" or "false" as text.
     */
    public static String _prepara(String _seed) throws Exception {
        String[] _datos = new String[9];
        Arrays.fill(_datos, "");
        _xlinea = "";
        for (int _i = 1; _i <= 4; _i++) {
            _datos[_i] = s._left(mostCurrent.activityBA, mostCurrent._edi[_i].getText().trim()
                    + s._space(mostCurrent.activityBA, 50), 50L);
        }
        _datos[0] = s._left(mostCurrent.activityBA, mostCurrent._edi[5].getText().trim()
                + s._space(mostCurrent.activityBA, 20), 20L);
        _datos[5] = s._left(mostCurrent.activityBA, mostCurrent._edi[6].getText().trim()
                + s._space(mostCurrent.activityBA, 50), 50L);
        _datos[6] = s._left(mostCurrent.activityBA, mostCurrent._edi[7].getText().trim()
                + s._space(mostCurrent.activityBA, 10), 10L);
        // Digits 1, 2, 0, 3 give "1203" and sixteen zeros; _verifica reads characters 1-5 of this
        // field into the tablet, menu, QR, TPV and _pyc_reg values, so _pyc_reg comes out 0.
        _datos[7] = Common.NumberFormat2(_nta, 1, 0, 0, false) + Common.NumberFormat2(_nme, 1, 0, 0, false)
                + Common.NumberFormat2(_nmo, 1, 0, 0, false) + Common.NumberFormat2(_ntp, 1, 0, 0, false)
                + "0000000000000000";
        _datos[8] = s._left(mostCurrent.activityBA, mostCurrent._huella.getText().trim()
                + s._space(mostCurrent.activityBA, 20), 20L);
        String _codigo = _final + "{(" + _datos[8] + ")[" + _datos[6] + "]-" + _seed + "-}";
        byte[] _digest = mostCurrent._md.GetMessageDigest(_codigo.getBytes("UTF8"), "SHA-1");
        _codigo = mostCurrent._bconv.HexFromBytes(_digest);
        while (_codigo.length() != 40) {
        }
        // Same space-stripped, upper-cased comparison as in _compllave.
        if (_quita_espacios(mostCurrent._edi[8].getText().toUpperCase()).equals(_codigo.toUpperCase())) {
            String _linea = "";
            for (int _i = 0; _i <= 8; _i++) {
                _linea = _linea + _datos[_i];
            }
            _xlinea = s._get(mostCurrent.activityBA, _linea, 0, s._left(mostCurrent.activityBA, _seed, 8L), false);
            return BA.ObjectToString(true);
        }
        return BA.ObjectToString(false);
    }

    /**
     * Sets up row i: a transparent right-aligned label and a bold left-aligned edit. All edits
     * share the event name edi and carry their index as tag, which _edi_textchanged reads.
     */
    public static String _preparalabel(int _i) throws Exception {
        mostCurrent._lbl[_i].Initialize(mostCurrent.activityBA, "lbl");
        mostCurrent._lbl[_i].setTypeface(TypefaceWrapper.DEFAULT);
        mostCurrent._lbl[_i].setColor(Colors.Transparent);
        mostCurrent._lbl[_i].setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
        mostCurrent._lbl[_i].setTextSize((float) (main._fzglo * main._textsizeratio));
        mostCurrent._lbl[_i].setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        mostCurrent._edi[_i].Initialize(mostCurrent.activityBA, "edi");
        mostCurrent._edi[_i].setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        mostCurrent._edi[_i].setTextSize((float) (main._fzglo * main._textsizeratio));
        mostCurrent._edi[_i].setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
        mostCurrent._edi[_i].setTag(_i);
        mostCurrent._edi[_i].setTextColor(Colors.ARGB(255, main._br1, main._bg1, main._bb1));
        return "";
    }

    public static String _process_globals() throws Exception {
        _pdfcontent = "";
        return "";
    }

    /**
     * Keeps every one-character piece from s._mid that is not a single space, walking positions 1
     * to the length; an empty input yields an empty result.
     */
    public static String _quita_espacios(String _cadena) throws Exception {
        String _qu = "";
        int _length = _cadena.length();
        for (int _i = 1; _i <= _length; _i++) {
            if (!s._mid(mostCurrent.activityBA, _cadena, _i, 1).equals(" ")) {
                _qu = _qu + s._mid(mostCurrent.activityBA, _cadena, _i, 1);
            }
        }
        return _qu;
    }

    /**
     * Lays out rows 0-8 with the label 10% from the left and 28% wide and the edit 40% from the
     * left. Rows start at 1.3% of the height and advance 10.4% (8% x 1.3): on a 1000-pixel-tall
     * screen that is 13, 117, 221 pixels and so on.
     */
    public static String _rellenapanel() throws Exception {
        int _rt = (int) (Common.PerYToCurrent(1.0F, mostCurrent.activityBA) * 1.3);
        for (int _i = 0; _i <= 8; _i++) {
            _preparalabel(_i);
            switch (_i) {
                case 0:
                    mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Huella:"));
                    break;
                case 1:
                    mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Nombre comercial:"));
                    break;
                case 2:
                    mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Nombre fiscal:"));
                    break;
                case 3:
                    mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Domicilio:"));
                    break;
                case 4:
                    mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Poblacion:"));
                    break;
                case 5:
                    mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("CIF:"));
                    break;
                case 6:
                    mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("e_Mail:"));
                    break;
                case 7:
                    mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Nro. de Serie:"));
                    break;
                case 8:
                    mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Llave:"));
                    break;
                default:
                    break;
            }
            mostCurrent._activity.AddView(mostCurrent._lbl[_i].getObject(),
                    Common.PerXToCurrent(10.0F, mostCurrent.activityBA), _rt,
                    Common.PerXToCurrent(28.0F, mostCurrent.activityBA),
                    (int) (Common.PerYToCurrent(10.0F, mostCurrent.activityBA) * 1.3));
            switch (_i) {
                case 1:
                    mostCurrent._edi[_i].setHint("nombre comercial");
                    break;
                case 2:
                    mostCurrent._edi[_i].setHint("nombre fiscal");
                    break;
                case 3:
                    mostCurrent._edi[_i].setHint("domicilio");
                    break;
                case 4:
                    mostCurrent._edi[_i].setHint("poblacion");
                    break;
                case 5:
                    mostCurrent._edi[_i].setHint("cif");
                    break;
                case 6:
                    mostCurrent._edi[_i].setHint("e_mail");
                    break;
                case 7:
                    mostCurrent._edi[_i].setHint("serie");
                    break;
                case 8:
                    mostCurrent._edi[_i].setHint("llave");
                    break;
                default:
                    break;
            }
            // Rows 0 and 7 get a narrow 15% edit, the key row 8 a 55% edit, and the others 50%.
            switch (_i) {
                case 0:
                case 7:
                    // 1 = plain text input
                    mostCurrent._edi[_i].setInputType(1);
                    mostCurrent._edi[_i].setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
                    mostCurrent._activity.AddView(mostCurrent._edi[_i].getObject(),
                            Common.PerXToCurrent(40.0F, mostCurrent.activityBA), _rt,
                            Common.PerXToCurrent(15.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(12.0F, mostCurrent.activityBA));
                    break;
                case 8:
                    // The key only accepts hexadecimal characters and spaces
                    EditText _et = mostCurrent._edi[_i].getObject();
                    mostCurrent._ime1.SetCustomFilter(_et, 1, "ABCDEF0123456789 ");
                    mostCurrent._edi[_i].setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
                    mostCurrent._activity.AddView(mostCurrent._edi[_i].getObject(),
                            Common.PerXToCurrent(40.0F, mostCurrent.activityBA), _rt,
                            Common.PerXToCurrent(55.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(12.0F, mostCurrent.activityBA));
                    break;
                default:
                    mostCurrent._edi[_i].setInputType(1);
                    mostCurrent._edi[_i].setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
                    mostCurrent._activity.AddView(mostCurrent._edi[_i].getObject(),
                            Common.PerXToCurrent(40.0F, mostCurrent.activityBA), _rt,
                            Common.PerXToCurrent(50.0F, mostCurrent.activityBA),
                            Common.PerYToCurrent(12.0F, mostCurrent.activityBA));
                    break;
            }
            // Counter limits are 50 for text fields, 20 for the CIF, 10 for the serial and 49 for
            // the key, which holds 40 hex characters plus the nine spaces _edi_textchanged
            // inserts; row 0 has no counter.
            switch (_i) {
                case 1: case 2: case 3: case 4: case 6:
                    mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,
                            (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                            (ViewGroup) mostCurrent._activity.getObject()), mostCurrent._edi[_i], 50, "D", "L", "");
                    break;
                case 5:
                    mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,
                            (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                            (ViewGroup) mostCurrent._activity.getObject()), mostCurrent._edi[_i], 20, "D", "L", "");
                    break;
                case 7:
                    mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,
                            (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                            (ViewGroup) mostCurrent._activity.getObject()), mostCurrent._edi[_i], 10, "D", "L", "");
                    break;
                case 8:
                    mostCurrent._ascending[_i]._initialize(mostCurrent.activityBA,
                            (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                            (ViewGroup) mostCurrent._activity.getObject()), mostCurrent._edi[_i], 49, "D", "L", "");
                    break;
                default:
                    break;
            }
            // _nue is still false here because _leo has not run, so counters of rows other than 0
            // and 7 follow main._evaluar until _leo sets them.
            if (!_nue && _i != 0 && _i != 7) {
                mostCurrent._ascending[_i]._setvisible(main._evaluar);
            }
            _rt = (int) (_rt + Common.PerYToCurrent(8.0F, mostCurrent.activityBA) * 1.3);
            // Row 0's edit is hidden; the fingerprint labels added in _activity_create take its
            // place.
            if (_i == 0) {
                mostCurrent._edi[_i].setVisible(false);
            }
        }
        return "";
    }

    /**
     * Opens the explorer on external storage, looking for the control .dll of the typed serial.
     * Only a chosen file whose name equals the expected one, ignoring case, sets _dlldir to its
     * folder; cancelling or picking another file leaves _dlldir unchanged. _enselim is true
     * throughout so _menu_click drops clicks.
     */
    public static String _selecarpeta() throws Exception {
        String _fich = "eeAstarte" + mostCurrent._edi[7].getText() + ".dll";
        _enselim = true;
        mostCurrent._dlgfileexpl._initialize(mostCurrent.activityBA, mostCurrent._activity,
                File.getDirRootExternal(), _fich, true, false, "Ok");
        mostCurrent._dlgfileexpl._fastscrollenabled = true;
        mostCurrent._dlgfileexpl._explorer2(true);
        if (Common.Not(mostCurrent._dlgfileexpl._selection.Canceled
                || mostCurrent._dlgfileexpl._selection.ChosenFile.equals(""))
                && mostCurrent._dlgfileexpl._selection.ChosenFile.toLowerCase().equals(_fich.toLowerCase())) {
            _dlldir = mostCurrent._dlgfileexpl._selection.ChosenPath;
        }
        _enselim = false;
        return "";
    }

    /**
     * Returns false when the stored line matches and true when it does not; callers store the
     * result in _demo. The line from s._get (order 1, _porhuella passed through) is cut at 1, 21,
     * 71, 121, 171, 221, 271, 281 and 301, as _prepara built it. By key, the serial must equal
     * _cod and the typed serial; by fingerprint, fingerprint and _cod; otherwise only _cod.
     */
    public static boolean _verifica(String _lin, String _cod, String _huella1, String _seed, boolean _porllave, boolean _porhuella) throws Exception {
        String[] _datos = new String[9];
        Arrays.fill(_datos, "");
        String _linea = s._get(mostCurrent.activityBA, _lin, 1, s._left(mostCurrent.activityBA, _seed, 8L), _porhuella);
        // Corrupt key
        if (_linea.length() == 0) {
            return true;
        }
        int _largo = _linea.length() - 300;
        _datos[0] = s._mid(mostCurrent.activityBA, _linea, 1, 20);
        _datos[1] = s._mid(mostCurrent.activityBA, _linea, 21, 50);
        _datos[2] = s._mid(mostCurrent.activityBA, _linea, 71, 50);
        _datos[3] = s._mid(mostCurrent.activityBA, _linea, 121, 50);
        _datos[4] = s._mid(mostCurrent.activityBA, _linea, 171, 50);
        _datos[5] = s._mid(mostCurrent.activityBA, _linea, 221, 50);
        _datos[6] = s._mid(mostCurrent.activityBA, _linea, 271, 10);
        _datos[7] = s._mid(mostCurrent.activityBA, _linea, 281, 20);
        _datos[8] = s._mid(mostCurrent.activityBA, _linea, 301, _largo);
        int _matched = 0;
        if (!_porllave) {
            if (_porhuella) {
                if (_datos[8].trim().toUpperCase().equals(mostCurrent._huella.getText().trim().toUpperCase())
                        && _datos[6].trim().toUpperCase().equals(_cod.toUpperCase())) {
                    _matched = 1;
                }
            } else if (_datos[6].trim().toUpperCase().equals(_cod.toUpperCase())) {
                _matched = 1;
            }
        } else if (_datos[6].trim().toUpperCase().equals(_cod.toUpperCase())
                && mostCurrent._edi[7].getText().toUpperCase().equals(_datos[6].trim().toUpperCase())) {
            _matched = 1;
        }
        // On a match the form and main's registration fields are filled; outside key mode the
        // serial and key boxes are emptied, so the serial must be typed again for Desinstalar.
        if (_matched == 1) {
            for (int _i1 = 1; _i1 <= 4; _i1++) {
                mostCurrent._edi[_i1].setText(BA.ObjectToCharSequence(_datos[_i1]));
            }
            mostCurrent._edi[5].setText(BA.ObjectToCharSequence(_datos[0]));
            mostCurrent._edi[6].setText(BA.ObjectToCharSequence(_datos[5]));
            if (!_porllave) {
                mostCurrent._edi[7].setText(BA.ObjectToCharSequence(""));
                mostCurrent._edi[8].setText(BA.ObjectToCharSequence(""));
                mostCurrent._edi[7].setHint("");
                mostCurrent._edi[8].setHint("");
            }
            main._cif_reg = _datos[0];
            main._nom_reg = _datos[1];
            main._emp_reg = _datos[2];
            main._dom_reg = _datos[3];
            main._pob_reg = _datos[4];
            main._nse_reg = _datos[6];
            main._tip_reg = _datos[7];
            main._nta_reg = _datos[8];
            // s._mid positions 1 to 5 of the type field feed _tab_reg, _men_reg, _qrc_reg,
            // _tpv_reg and _pyc_reg in that order; "1203" followed by zeros gives 1, 2, 0, 3 and
            // 0.
            main._tab_reg = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, main._tip_reg, 1, 1));
            main._men_reg = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, main._tip_reg, 2, 1));
            main._qrc_reg = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, main._tip_reg, 3, 1));
            main._tpv_reg = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, main._tip_reg, 4, 1));
            main._pyc_reg = (int) s._val(mostCurrent.activityBA, s._mid(mostCurrent.activityBA, main._tip_reg, 5, 1));
            main._mon_reg = 1;
            if (_porllave) {
                for (int _i1 = 1; _i1 <= 6; _i1++) {
                }
                return false;
            }
            return false;
        }
        // Corrupt or altered key
        return true;
    }

    /**
     * Raises activity_resume later on the handler while holding the activity weakly; the event is
     * dropped if a different instance is current or the activity has been collected.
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
            BA.LogInfo("** Activity (registro) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    /**
     * Raises activity_keypress and applies its result: null or true consumes the key, while false
     * on the back key finishes the activity.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Turns a native menu click into the item's _click event, with the item title as sender.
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
     * Polls every 5 ms until the layout has a width, then fixes the layout params to the measured
     * size and calls afterFirstLayout once; it stops when afterFirstLayout is already set or no
     * instance is current.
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
            } else {
                mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
                mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
                afterFirstLayout = true;
                mostCurrent.afterFirstLayout();
            }
        }
    }
}
