package maitre5.ast;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The start screen. It holds the process globals that every other module reads as main._x, opens
 * the database and creates its missing tables, reads this install's settings, starts the web
 * server service, and shows one button per screen. Like the other activities, its state is static
 * and mostCurrent names the instance the static subs act on.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, cleared in onPause. Every static sub below dereferences it, so
	 * those subs may only run while an instance is in the foreground.
	 */
	public static main mostCurrent;
	/**
	 * Stays false until WaitForLayout sees a measured layout. It also stops a second WaitForLayout
	 * from running afterFirstLayout twice.
	 */
	static boolean afterFirstLayout;
    /**
     * True only for the first activity_create of the process; cleared right after that event is
     * raised.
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
     * Weak reference to an instance that was paused without finishing, so the next onCreate can
     * finish it and keep a single live instance.
     */
    public static WeakReference<Activity> previousOne;
    	
/*
 * Process globals. Other modules read them as main._x (or mostCurrent._main._x); they are static,
 * so they outlive any instance. _process_globals gives each its starting value; the per-install
 * settings (terminal number, ports and addresses, printer slots, ticket texts, taxes...) are then
 * read from assets/maitre.ini by _leeajustes when the first activity_create runs.
 */
/** The database (mMaestro_5.DbSql in DirDefaultExternal); screens run their SQL through it. */
public static anywheresoftware.b4a.sql.SQL _sql1 = null;
/** Table name prefix: every table is _gsnt + Al01, Me01, ... */
public static String _gsnt = "";
/** Program name shown in titles and messages. */
public static String _nprogram = "";
/** Id of the remote call a screen is waiting for; its SQL1 completion subs switch on it. */
public static int _taskid = 0;
public static int _taskidd = 0;
/** Message texts filled by idio: 1 "Acerca de", 2 "Continua", 3 "Atención:", 4 "Si", 5 "No". */
public static String[] _ximes = null;
/** Language: 0 Spanish (idio._sp), 1 English, 2 French, 3 German, 4 Italian. */
public static int _idioma = 0;
/** Description columns of Se01 (groups) and Al01 (items) for the language in use (_idiomas). */
public static String _nidg = "";
public static String _nidi = "";
/** Terminal: number written to Me01.UltimaLinea by the device that opens a table. */
public static String _deviin = "";
public static String _deviid = "";
public static String _devihu = "";
/** Terminal number as text: names RestTa<tmp> and the print file names (three digits). */
public static String _tmp = "";
/** Web server of the tables' QR pages (serverservice) and the addresses shown or printed. */
public static int _port = 0;
public static String _serip1 = "";
public static String _serip3 = "";
public static String _usuario = "";
public static String _clave = "";
public static int _permiteavisos = 0;
public static boolean _seract = false;
public static int _npedimonitor = 0;
/** Devices allowed to use the server: serial number and type, men_reg + tab_reg + tpv_reg of them. */
public static String[] _nudispos = null;
public static int[] _tidispos = null;
/** FTP server for copies and certificates (mutiles). */
public static anywheresoftware.b4a.net.FTPWrapper _ftp = null;
public static boolean _ftpini = false;
public static String _scer = "";
public static String _ucer = "";
public static String _pcer = "";
public static boolean _enviarcer = false;
/** Licence data. They start unregistered; only registro changes them, on a valid key. */
public static String _nom_reg = "";
public static String _emp_reg = "";
public static String _dom_reg = "";
public static String _pob_reg = "";
public static String _cif_reg = "";
public static String _nse_reg = "";
public static String _tip_reg = "";
public static String _nta_reg = "";
public static String _que_reg = "";
public static int _tpv_reg = 0;
public static int _tab_reg = 0;
public static int _men_reg = 0;
public static int _mon_reg = 0;
public static int _qrc_reg = 0;
public static int _pyc_reg = 0;
public static String _css = "";
public static String _estipo = "";
public static boolean _evaluar = false;
public static boolean _proins = false;
public static boolean _proreg = false;
/** Folder and names of the licence and fingerprint files that registro reads and writes. */
public static String _midir = "";
public static String _mifil = "";
public static String _mifhu = "";
/** Background image of the screens: LoadBitmap(diini, foini). */
public static String _diini = "";
public static String _foini = "";
/** Sizes: text size fzglo times textsizeratio; list rows siphy times 5 dip. */
public static int _fzglo = 0;
public static double _textsizeratio = 0;
public static double _siphy = 0;
public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _mifuente = null;
public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _micourierb = null;
/** Colours as red, green, blue parts: b text, n headers, c and d gradients, g menu icon, a, l, s. */
public static int _br1 = 0;
public static int _bg1 = 0;
public static int _bb1 = 0;
public static int _nr1 = 0;
public static int _ng1 = 0;
public static int _nb1 = 0;
public static int _cr1 = 0;
public static int _cg1 = 0;
public static int _cb1 = 0;
public static int _dr1 = 0;
public static int _dg1 = 0;
public static int _db1 = 0;
public static int _gr1 = 0;
public static int _gg1 = 0;
public static int _gb1 = 0;
public static int _ar1 = 0;
public static int _ag1 = 0;
public static int _ab1 = 0;
public static int _lr1 = 0;
public static int _lg1 = 0;
public static int _lb1 = 0;
public static int _sr1 = 0;
public static int _sg1 = 0;
public static int _sb1 = 0;
/** Colour or image picked in selcolorimagen and handed back to the screen that opened it. */
public static int _pr1 = 0;
public static int _pg1 = 0;
public static int _pb1 = 0;
public static int _psoli = 0;
public static String _selima = "";
public static String _titsel = "";
public static boolean _alesel = false;
/** Tables: valid numbers run from nmesmin to nmesmax - 1 (at most maxm); the rest are bar sales. */
public static String _nmesmin = "";
public static String _nmesmax = "";
public static int _maxm = 0;
public static int _maxg = 0;
/** Seconds between refreshes of the room screen; 0 for none. */
public static int _segrefr = 0;
/** The table being worked on and what was read of it from Me01. */
public static String _mesa = "";
public static String _semesa = "";
public static String _numesa = "";
public static int _sala = 0;
public static int _comensales = 0;
public static int _cotick = 0;
public static int _tprped = 0;
public static int _tipolis = 0;
public static long _camarerome = 0L;
public static long _codcliente = 0L;
public static long _nrcliente = 0L;
public static long _nrfactura = 0L;
public static long _numenlace = 0L;
public static long _salame = 0L;
public static long _mesadividida = 0L;
public static double _suimportelista = 0;
public static String _etiqume = "";
public static String _fechadiame = "";
public static String _horame = "";
public static String _serieme = "";
public static String _ultimopedido = "";
public static boolean _desdesala = false;
public static boolean _cobromesadiv = false;
public static boolean _qrac = false;
/** Pay-and-collect of the table being split. */
public static long _x_clvpyc = 0L;
public static int _x_divpyc = 0;
public static int _x_actpyc = 0;
public static boolean _escobrapyc = false;
public static String[] _glopycplatoc = null;
public static double[] _glopycimport = null;
public static long[] _glopycclmesa = null;
/** Rooms: code (0 ends the list), name, floor image, width and height. */
public static int[] _cosala = null;
public static String[] _nosala = null;
public static String[] _susala = null;
public static long[] _wisala = null;
public static long[] _hesala = null;
public static String _suelo = "";
/** Clients shown by code in the table list; a 0 code ends the list. */
public static long[] _codigo = null;
public static String[] _nombre = null;
public static boolean _creacli = false;
public static int _nuevocli = 0;
/** Cashier logged in. */
public static int _cajero = 0;
public static String _xcjnombre = "";
public static int _xcjpermisoz = 0;
public static int _xcjnoimprime = 0;
public static boolean _haydallas = false;
/** Lines of the order being split (slots 0 to 200). */
public static long[] _codpla = null;
public static String[] _nompla = null;
public static double[] _prepla = null;
public static double[] _unipla = null;
public static double[] _imppla = null;
public static double[] _pespla = null;
public static long[] _compla = null;
public static int[] _nivpla = null;
public static int[] _tprpla = null;
public static long[] _cajpla = null;
public static long[] _grupla = null;
public static int[] _perpla = null;
public static String[] _tippla = null;
/** Marker in a dish name that makes its quantity a weight. */
public static String _c_peso = "";
/** Units decimals, invoice numbering, taxes: ivfa "I" included or "A" added, four tax rates. */
public static int _decuni = 0;
public static int _c_nrifac = 0;
public static String _ivfa = "";
public static String _timpu = "";
public static double _iiva1 = 0;
public static double _iiva2 = 0;
public static double _iiva3 = 0;
public static double _iiva4 = 0;
/** Ticket: header lines 1-4 and foot lines 5-8, titles, columns, copies. */
public static String[] _empcab = null;
public static boolean _empcain = false;
public static boolean _empviho = false;
public static String[] _gltit = null;
public static int _cancol = 0;
public static int _copiasfactu = 0;
/**
 * Printers. The invoice printer (fac) and the kitchen printers (tra) by slot: address or /dev/
 * path, port, USB vendor and product, alias. Before printing a screen copies them into the print
 * slots (x...), which imprimir sends; a note that could not be printed waits in the ...pend slots.
 */
public static String[] _impfac = null;
public static long[] _puefac = null;
public static int[] _venfac = null;
public static int[] _profac = null;
public static String[] _imptra = null;
public static long[] _puetra = null;
public static int[] _ventra = null;
public static int[] _protra = null;
public static String[] _alitra = null;
public static String[] _ximpres = null;
public static long[] _xpuerim = null;
public static int[] _xvendim = null;
public static int[] _xprodim = null;
public static String[] _xaliasi = null;
public static String[] _xpedido = null;
/** Printer control codes by print slot: start, wide on, wide off, paper cut; and the ones in use. */
public static String[] _xaactiv = null;
public static String[] _xaancho = null;
public static String[] _xdancho = null;
public static String[] _xccorto = null;
public static String _aactiv = "";
public static String _aancho = "";
public static String _dancho = "";
public static String _ccorto = "";
public static String[] _ximprespend = null;
public static String[] _xaliasipend = null;
public static String[] _xpedidopend = null;
public static int _hayimprepend = 0;
/** Ticket being written by im and sent by imprimir. */
public static String _nopedido = "";
public static String _im_linea = "";
public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _twimpresora = null;
public static boolean _ip_mata = false;
public static boolean _vr200 = false;
public static boolean _enventas = false;
public static boolean _ximprime = false;
/** Calls into the built-in printers' native code (imprimir's VR7000, VR200 and PAT110 paths). */
public static anywheresoftware.b4j.object.JavaObject _nativeme = null;
/** One button per screen, bound from layout Main by its tag; its _click sub opens that screen. */
public anywheresoftware.b4a.objects.ButtonWrapper _btnmesas = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsalas = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmsalas = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmgrupos = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmnotas = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmmenus = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnlcarta = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmcajeros = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmclientes = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmcobros = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmgastos = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmtablets = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnreservas = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncobrocred = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndivision = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnocinta = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnocompras = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnoinventario = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnominimos = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmutiles = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnregistro = null;
public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * Lookup results are cached on the first key event; null means not looked up yet.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.keyCode = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;//consume
			}			
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress. A null or true result consumes the key. False on the back key
	 * finishes the Activity; false on any other key returns false so the caller passes the key on.
	 */
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		@Override
		public void run() {
			runDirectly(keyCode);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
				return true;
			else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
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
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	@Override 
	public void onPause() {
		super.onPause();
        // _activity is only built after the first layout, so a pause before then raises nothing.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // The pause event is raised only while an instance is current. mostCurrent is then cleared
        // so the static subs stop touching this instance.
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Kept only when the pause is not a finish, so a later onCreate can finish this stale
        // instance.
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
        // Becomes current before the posted message runs; the message checks that it is still
        // current.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted from onResume so activity_resume runs after onResume returns. It holds the Activity
     * weakly and drops itself if another instance became current, or this one was paused, in the
     * meantime.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which resets every per-instance field (see _globals) before
	 * activity_create runs.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED; any other value is reported as denied.
     * One activity_permissionresult event is raised per permission, carrying its name and the
     * granted flag.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
	/**
	 * Items registered with AddMenuItem3 become real menu entries in onCreateOptionsMenu.
	 * afterFirstLayout invalidates the menu so they appear.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
		
             // The home button is enabled only when an activity_actionbarhomeclick sub exists.
             // Reflection failures are logged and the menu is still built.
             if (processBA.subExists("activity_actionbarhomeclick")) {
				Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
					getClass().getMethod("getActionBar").invoke(this), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// No registered items means no options menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased, so "Menu" reaches a _menu_click sub.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}
	 @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
		 // The home button raises _activity_actionbarhomeclick.
		 if (item.getItemId() == android.R.id.home) {
			
			processBA.raiseEvent(null, "activity_actionbarhomeclick");
			return true;
		}
        else
            return super.onOptionsItemSelected(item); 
	}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    // Always returns true, so the menu is shown after the hooks run.
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	/**
	 * Raises <eventName>_click with the item title as sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Runs, once per process, main's _process_globals and then every other module's, so the
     * globals exist whichever activity or service the process starts with (the other modules and
     * serverservice call this through reflection). Any failure is rethrown unchecked and aborts
     * the create.
     */
    public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
            main.processGlobalsRun = true;
            try {
                main._process_globals();
                autoinicio._process_globals();
                cobrocred._process_globals();
                csalas._process_globals();
                division._process_globals();
                idio._process_globals();
                im._process_globals();
                imprimir._process_globals();
                lcarta._process_globals();
                mcajeros._process_globals();
                mclientes._process_globals();
                mcobros._process_globals();
                mesas._process_globals();
                mgastos._process_globals();
                mgrupos._process_globals();
                mmenus._process_globals();
                mnotas._process_globals();
                msalas._process_globals();
                mtablets._process_globals();
                mutiles._process_globals();
                ocinta._process_globals();
                ocompras._process_globals();
                oinventario._process_globals();
                ominimos._process_globals();
                registro._process_globals();
                reservas._process_globals();
                salas._process_globals();
                serverservice._process_globals();
                // The project's own modules (their globals come after main's: pedidos sizes its
                // text from _fzglo and _textsizeratio).
                s._process_globals();
                dbutils._process_globals();
                selcolorimagen._process_globals();
                pedidos._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
    
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The process BA is built once per process. Later creates instead finish a surviving
        // earlier instance.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.main");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mostCurrent = this;
        // Cleared until afterFirstLayout builds the new activity BA, so nothing uses the previous
        // instance's BA in the meantime.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to the starter helper either way. The layout poll is started here only when
        // the helper returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width, then pins the measured size into
	 * its layout params so later views are placed against a fixed size. Stops quietly if the
	 * instance was paused in the meantime.
	 */
	static class WaitForLayout implements Runnable {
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
	private void afterFirstLayout() {
        // A newer instance may have become current while the poll waited.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart at 0 for each new activity BA.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);			
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals first, then per-instance globals, then activity_create, which relies on
        // both.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
		// activity_create may have let another instance become current; resume is raised only for
		// the one still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu now that activity_create has registered its items.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Per-install settings that assets/maitre.ini may set, by global name without the leading
 * underscore. Licence globals are not among them: only registro sets those.
 */
public static final String[] _ajustables = new String[] {"deviin", "tmp", "idioma", "port", "serip1", "serip3",
"usuario", "clave", "permiteavisos", "scer", "ucer", "pcer", "nmesmin", "nmesmax", "maxm", "maxg", "segrefr",
"qrac", "haydallas", "c_peso", "decuni", "c_nrifac", "ivfa", "timpu", "iiva1", "iiva2", "iiva3", "iiva4",
"empcab", "empcain", "empviho", "gltit", "cancol", "copiasfactu", "impfac", "puefac", "venfac", "profac",
"imptra", "puetra", "ventra", "protra", "alitra", "ximpres", "xpuerim", "xvendim", "xprodim", "xaliasi",
"xaactiv", "xaancho", "xdancho", "xccorto", "x_actpyc"};
/**
 * Opens the database and creates its missing tables, reads the settings, the allowed devices and
 * the device's fingerprint, fills the message texts, starts the web server service (all once per
 * process), then shows one button per screen.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
_leeajustes();
_abrebase();
_leedispos();
_huella();
_idiomas();
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(serverservice.getObject()));
 };
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(_diini,_foini).getObject()));
mostCurrent._activity.LoadLayout("Main",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_nprogram));
return "";
}
/**
 * Opens (creating it when missing) mMaestro_5.DbSql in DirDefaultExternal, the file serverservice
 * also opens, and runs each statement of assets/schema.sql; every one is CREATE TABLE IF NOT
 * EXISTS, so only the missing tables are made. Lines starting with "--" are comments.
 */
public static String  _abrebase() throws Exception{
String _esquema = "";
StringBuilder _sinnotas = null;
if (anywheresoftware.b4a.keywords.Common.Not(_sql1.IsInitialized())) { 
_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"mMaestro_5.DbSql",anywheresoftware.b4a.keywords.Common.True);
 };
_esquema = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"schema.sql");
_sinnotas = new StringBuilder();
for (String _linea : _esquema.split("\n")) {
if (_linea.trim().startsWith("--") == false) { 
_sinnotas.append(_linea).append("\n");};
 }
for (String _sentencia : _sinnotas.toString().split(";")) {
if (_sentencia.trim().length() > 0) { 
_sql1.ExecNonQuery(_sentencia);};
 }
return "";
}
/**
 * Reads the devices that mtablets stores in Dv01, in number order, into _nudispos (serial number)
 * and _tidispos (type): the tablets serverservice lets in, within the licence totals.
 */
public static String  _leedispos() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = _sql1.ExecQuery("SELECT NuSerie,Tipo FROM "+_gsnt+"Dv01 Order by Numero");
for (int _i = 0;_i < _c.getRowCount() && _i < _nudispos.length;_i++) {
_c.setPosition(_i);
_nudispos[_i] = _c.GetString("NuSerie") == null ? "" : _c.GetString("NuSerie");
_tidispos[_i] = _c.GetInt("Tipo");
 }
_c.Close();
return "";
}
/**
 * The device's id (Android's ANDROID_ID) in _deviid, and in _devihu the fingerprint a licence key
 * is issued for, which registro shows in groups of four: the first 20 hex digits of the id's SHA-1.
 */
public static String  _huella() throws Exception{
_deviid = android.provider.Settings.Secure.getString(processBA.context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
byte[] _sha = java.security.MessageDigest.getInstance("SHA-1").digest(_deviid.getBytes("UTF8"));
_devihu = "";
for (int _i = 0;_i < 10;_i++) {
_devihu = _devihu+String.format("%02X",_sha[_i]);
 }
return "";
}
/**
 * Fills _ximes with the texts of the language in _idioma (0 Spanish, 1 English, 2 French,
 * 3 German, 4 Italian) and points _nidg and _nidi at that language's description columns of
 * Se01 and Al01, the same pairs lcarta offers.
 */
public static String  _idiomas() throws Exception{
switch (_idioma) {
case 1: {
idio._en(processBA);
_nidg = "NombreI";
_nidi = "Ingles";
 break; }
case 2: {
idio._fr(processBA);
_nidg = "NombreF";
_nidi = "Frances";
 break; }
case 3: {
idio._de(processBA);
_nidg = "NombreA";
_nidi = "Aleman";
 break; }
case 4: {
idio._it(processBA);
_nidg = "NombreT";
_nidi = "Italiano";
 break; }
default: {
idio._sp(processBA);
_nidg = "Nombre";
_nidi = "Espanol";
 break; }
}
;
return "";
}
/**
 * Reads assets/maitre.ini: "name=value" lines in java.util.Properties syntax (so a backslash-u
 * escape writes a control byte such as ESC), where name is one of _ajustables. "name.N=value" sets slot N of an array global and
 * "name=value" on an array sets every slot; whole-array lines are applied first, so a slot line
 * overrides them. A name that is not a setting stops the start rather than being ignored.
 */
public static String  _leeajustes() throws Exception{
java.util.Properties _ajustes = new java.util.Properties();
java.util.ArrayList<String> _nombres = null;
_ajustes.load(new java.io.StringReader(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"maitre.ini")));
_nombres = new java.util.ArrayList<String>(_ajustes.stringPropertyNames());
java.util.Collections.sort(_nombres, java.util.Comparator.comparing((String _n) -> _n.contains(".")));
for (String _nombre : _nombres) {
_ponajuste(_nombre,_ajustes.getProperty(_nombre));
 }
return "";
}
/**
 * Sets the global named by one settings line, converting the text to the global's type.
 */
public static String  _ponajuste(String _nombre,String _valor) throws Exception{
int _punto = _nombre.indexOf(".");
String _global = (_punto == -1) ? _nombre : _nombre.substring(0, _punto);
if (java.util.Arrays.asList(_ajustables).contains(_global) == false) { 
throw new RuntimeException("maitre.ini: \"" + _nombre + "\" no es un ajuste");};
java.lang.reflect.Field _campo = main.class.getField("_" + _global);
Class<?> _tipo = _campo.getType();
if (_tipo.isArray() == false) { 
_campo.set(null, _convierte(_tipo, _valor));
return "";
 };
Object _tabla = _campo.get(null);
Object _elemento = _convierte(_tipo.getComponentType(), _valor);
if (_punto == -1) { 
for (int _i = 0; _i < java.lang.reflect.Array.getLength(_tabla); _i++) {
java.lang.reflect.Array.set(_tabla, _i, _elemento);
 }
 }else {
java.lang.reflect.Array.set(_tabla, Integer.parseInt(_nombre.substring(_punto + 1)), _elemento);
 };
return "";
}
/**
 * The setting's text as a value of the global's type: String, int, long, double or boolean.
 */
public static Object  _convierte(Class<?> _tipo,String _valor) throws Exception{
if (_tipo == String.class) { 
return _valor;};
if (_tipo == int.class) { 
return Integer.valueOf(Integer.parseInt(_valor));};
if (_tipo == long.class) { 
return Long.valueOf(Long.parseLong(_valor));};
if (_tipo == double.class) { 
return Double.valueOf(Double.parseDouble(_valor));};
return Boolean.valueOf(Boolean.parseBoolean(_valor));
}
public static String  _btncobrocred_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(cobrocred.getObject()));
return "";
}
public static String  _btndivision_click() throws Exception{
if ((_mesa).equals("") == false) { 
_leelineas();};
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(division.getObject()));
return "";
}
public static String  _btnlcarta_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(lcarta.getObject()));
return "";
}
public static String  _btnmcajeros_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mcajeros.getObject()));
return "";
}
public static String  _btnmclientes_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mclientes.getObject()));
return "";
}
public static String  _btnmcobros_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mcobros.getObject()));
return "";
}
public static String  _btnmesas_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mesas.getObject()));
return "";
}
public static String  _btnmgastos_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mgastos.getObject()));
return "";
}
public static String  _btnmgrupos_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mgrupos.getObject()));
return "";
}
public static String  _btnmmenus_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mmenus.getObject()));
return "";
}
public static String  _btnmnotas_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mnotas.getObject()));
return "";
}
public static String  _btnmsalas_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(msalas.getObject()));
return "";
}
public static String  _btnmtablets_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mtablets.getObject()));
return "";
}
public static String  _btnmutiles_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mutiles.getObject()));
return "";
}
public static String  _btnocinta_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(ocinta.getObject()));
return "";
}
public static String  _btnocompras_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(ocompras.getObject()));
return "";
}
public static String  _btnoinventario_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(oinventario.getObject()));
return "";
}
public static String  _btnominimos_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(ominimos.getObject()));
return "";
}
public static String  _btnregistro_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(registro.getObject()));
return "";
}
public static String  _btnreservas_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(reservas.getObject()));
return "";
}
public static String  _btnsalas_click() throws Exception{
_leesalas();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(salas.getObject()));
return "";
}
/**
 * Loads the order lines of the claimed table (_mesa) from Ml01, in line order, into the arrays
 * division shows and writes back, column for column as its INSERT does; the other slots are emptied.
 */
public static String  _leelineas() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = _sql1.ExecQuery2("SELECT Articulo1,Nombre,Cantidad,Precio,TipoIva,Articulo2,Importe,TipoPrecio,Peso,Cajero,Persona,NuGrupo FROM "+_gsnt+"Ml01 Where NrMesa = ? Order by Linea",new String[]{_mesa});
for (int _i = 0;_i < _codpla.length;_i++) {
boolean _hay = _i < _c.getRowCount();
if (_hay) { 
_c.setPosition(_i);};
_codpla[_i] = _hay ? _c.GetLong("Articulo1") : 0L;
_nompla[_i] = _hay && _c.GetString("Nombre") != null ? _c.GetString("Nombre") : "";
_unipla[_i] = _hay ? _c.GetDouble("Cantidad") : 0.0;
_prepla[_i] = _hay ? _c.GetDouble("Precio") : 0.0;
_nivpla[_i] = _hay ? _c.GetInt("TipoIva") : 0;
_compla[_i] = _hay ? _c.GetLong("Articulo2") : 0L;
_imppla[_i] = _hay ? _c.GetDouble("Importe") : 0.0;
_tprpla[_i] = _hay ? _c.GetInt("TipoPrecio") : 0;
_pespla[_i] = _hay ? _c.GetDouble("Peso") : 0.0;
_cajpla[_i] = _hay ? _c.GetLong("Cajero") : 0L;
_perpla[_i] = _hay ? _c.GetInt("Persona") : 0;
_grupla[_i] = _hay ? _c.GetLong("NuGrupo") : 0L;
_tippla[_i] = "";
 }
_c.Close();
return "";
}
/**
 * Reads the rooms of Sa01 in code order into _cosala (code), _nosala (name), _susala (floor image),
 * _wisala and _hesala (the screen size the room was designed on), the lists that salas moves
 * through; the first zero code ends them. A current room (_sala) that is not among them becomes
 * the first one.
 */
public static String  _leesalas() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = _sql1.ExecQuery("SELECT NrSalon,Nombre,Imagen,salaWi,salaHe FROM "+_gsnt+"Sa01 Where NrSalon <> 0 Order by NrSalon");
boolean _hay = false;
for (int _i = 0;_i < _cosala.length;_i++) {
_cosala[_i] = 0;
_nosala[_i] = "";
_susala[_i] = "";
_wisala[_i] = 0;
_hesala[_i] = 0;
if (_i < _c.getRowCount()) { 
_c.setPosition(_i);
_cosala[_i] = _c.GetInt("NrSalon");
_nosala[_i] = _c.GetString("Nombre") == null ? "" : _c.GetString("Nombre");
_susala[_i] = _c.GetString("Imagen") == null ? "" : _c.GetString("Imagen");
_wisala[_i] = _c.GetLong("salaWi");
_hesala[_i] = _c.GetLong("salaHe");
_hay = _hay || _cosala[_i] == _sala;
 };
 }
_c.Close();
if (_hay == false) { 
_sala = _cosala[0];};
return "";
}
/**
 * Starting value of every process global: the values the code relies on, Java's defaults elsewhere.
 * Licence globals get the unregistered values that registro itself sets when it uninstalls.
 */
public static String  _process_globals() throws Exception{
_sql1 = new anywheresoftware.b4a.sql.SQL();
_gsnt = "Rest";
_nprogram = "Maitre 5";
_taskid = 0;
_taskidd = 0;
_ximes = new String[(int) (6)];
java.util.Arrays.fill(_ximes,"");
_idioma = 0;
_nidg = "Nombre";
_nidi = "Espanol";
_deviin = "";
_deviid = "";
_devihu = "";
_tmp = "";
_port = 0;
_serip1 = "";
_serip3 = "";
_usuario = "";
_clave = "";
_permiteavisos = 0;
_seract = false;
_npedimonitor = 0;
_nudispos = new String[(int) (100)];
java.util.Arrays.fill(_nudispos,"");
_tidispos = new int[(int) (100)];
_ftp = new anywheresoftware.b4a.net.FTPWrapper();
_ftpini = false;
_scer = "";
_ucer = "";
_pcer = "";
_enviarcer = false;
// Licence: unregistered, with the values registro itself sets when it uninstalls (pyc_reg 1,
// que_reg "quere", the rest empty or 0). Only registro changes them, on a valid key.
_nom_reg = "";
_emp_reg = "";
_dom_reg = "";
_pob_reg = "";
_cif_reg = "";
_nse_reg = "";
_tip_reg = "";
_nta_reg = "";
_que_reg = "quere";
_tpv_reg = 0;
_tab_reg = 0;
_men_reg = 0;
_mon_reg = 0;
_qrc_reg = 0;
_pyc_reg = 1;
_css = "";
_estipo = "";
// An unregistered copy is an evaluation copy.
_evaluar = true;
_proins = false;
_proreg = false;
_midir = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();
_mifil = "maitre5.lic";
_mifhu = "maitre5.hue";
_diini = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
// Background of every screen: assets/fondo.png.
_foini = "fondo.png";
// Text size 14 and row factor 8, the values the screens' own examples use.
_fzglo = 14;
_textsizeratio = 1;
_siphy = 8;
_mifuente = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_mifuente.setObject(android.graphics.Typeface.DEFAULT);
_micourierb = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
_micourierb.setObject(android.graphics.Typeface.create(android.graphics.Typeface.MONOSPACE,android.graphics.Typeface.BOLD));
// The screens' palette: white text on dark blue headers, amber selection.
_br1 = 255;
_bg1 = 255;
_bb1 = 255;
_nr1 = 21;
_ng1 = 67;
_nb1 = 96;
_cr1 = 255;
_cg1 = 193;
_cb1 = 7;
_dr1 = 13;
_dg1 = 33;
_db1 = 48;
_gr1 = 255;
_gg1 = 255;
_gb1 = 255;
_ar1 = 255;
_ag1 = 235;
_ab1 = 59;
_lr1 = 189;
_lg1 = 189;
_lb1 = 189;
_sr1 = 38;
_sg1 = 110;
_sb1 = 150;
_pr1 = 0;
_pg1 = 0;
_pb1 = 0;
_psoli = 0;
_selima = "";
_titsel = "";
_alesel = false;
_nmesmin = "";
_nmesmax = "";
_maxm = 0;
_maxg = 0;
_segrefr = 0;
_mesa = "";
_semesa = "";
_numesa = "";
_sala = 0;
_comensales = 0;
_cotick = 0;
_tprped = 0;
_tipolis = 0;
_camarerome = 0L;
_codcliente = 0L;
_nrcliente = 0L;
_nrfactura = 0L;
_numenlace = 0L;
_salame = 0L;
_mesadividida = 0L;
_suimportelista = 0;
_etiqume = "";
_fechadiame = "";
_horame = "";
_serieme = "";
_ultimopedido = "";
_desdesala = false;
_cobromesadiv = false;
_qrac = false;
_x_clvpyc = 0L;
_x_divpyc = 0;
_x_actpyc = 0;
_escobrapyc = false;
_glopycplatoc = new String[(int) (200)];
java.util.Arrays.fill(_glopycplatoc,"");
_glopycimport = new double[(int) (200)];
_glopycclmesa = new long[(int) (200)];
_cosala = new int[(int) (100)];
_nosala = new String[(int) (100)];
java.util.Arrays.fill(_nosala,"");
_susala = new String[(int) (100)];
java.util.Arrays.fill(_susala,"");
_wisala = new long[(int) (100)];
_hesala = new long[(int) (100)];
_suelo = "";
_codigo = new long[(int) (1000)];
_nombre = new String[(int) (1000)];
java.util.Arrays.fill(_nombre,"");
_creacli = false;
_nuevocli = 0;
_cajero = 0;
_xcjnombre = "";
_xcjpermisoz = 0;
_xcjnoimprime = 0;
_haydallas = false;
_codpla = new long[(int) (201)];
_nompla = new String[(int) (201)];
java.util.Arrays.fill(_nompla,"");
_prepla = new double[(int) (201)];
_unipla = new double[(int) (201)];
_imppla = new double[(int) (201)];
_pespla = new double[(int) (201)];
_compla = new long[(int) (201)];
_nivpla = new int[(int) (201)];
_tprpla = new int[(int) (201)];
_cajpla = new long[(int) (201)];
_grupla = new long[(int) (201)];
_perpla = new int[(int) (201)];
_tippla = new String[(int) (201)];
java.util.Arrays.fill(_tippla,"");
_c_peso = "";
_decuni = 0;
_c_nrifac = 0;
_ivfa = "";
_timpu = "";
_iiva1 = 0;
_iiva2 = 0;
_iiva3 = 0;
_iiva4 = 0;
_empcab = new String[(int) (9)];
java.util.Arrays.fill(_empcab,"");
_empcain = false;
_empviho = false;
_gltit = new String[(int) (11)];
java.util.Arrays.fill(_gltit,"");
_cancol = 0;
_copiasfactu = 0;
_impfac = new String[(int) (3)];
java.util.Arrays.fill(_impfac,"");
_puefac = new long[(int) (3)];
_venfac = new int[(int) (3)];
_profac = new int[(int) (3)];
_imptra = new String[(int) (3)];
java.util.Arrays.fill(_imptra,"");
_puetra = new long[(int) (3)];
_ventra = new int[(int) (3)];
_protra = new int[(int) (3)];
_alitra = new String[(int) (3)];
java.util.Arrays.fill(_alitra,"");
_ximpres = new String[(int) (102)];
java.util.Arrays.fill(_ximpres,"");
_xpuerim = new long[(int) (102)];
_xvendim = new int[(int) (102)];
_xprodim = new int[(int) (102)];
_xaliasi = new String[(int) (102)];
java.util.Arrays.fill(_xaliasi,"");
_xpedido = new String[(int) (102)];
java.util.Arrays.fill(_xpedido,"");
_xaactiv = new String[(int) (102)];
java.util.Arrays.fill(_xaactiv,"");
_xaancho = new String[(int) (102)];
java.util.Arrays.fill(_xaancho,"");
_xdancho = new String[(int) (102)];
java.util.Arrays.fill(_xdancho,"");
_xccorto = new String[(int) (102)];
java.util.Arrays.fill(_xccorto,"");
_aactiv = "";
_aancho = "";
_dancho = "";
_ccorto = "";
_ximprespend = new String[(int) (102)];
java.util.Arrays.fill(_ximprespend,"");
_xaliasipend = new String[(int) (102)];
java.util.Arrays.fill(_xaliasipend,"");
_xpedidopend = new String[(int) (102)];
java.util.Arrays.fill(_xpedidopend,"");
_hayimprepend = 0;
_nopedido = "";
_im_linea = "";
_twimpresora = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_ip_mata = false;
_vr200 = false;
_enventas = false;
_ximprime = false;
_nativeme = new anywheresoftware.b4j.object.JavaObject();
// imprimir's built-in printer calls (Open_Im, Print_Im, ...) go to static methods of main.
_nativeme.InitializeStatic("maitre5.ast.main");
return "";
}
/**
 * Per-instance fields, reset before each activity_create; LoadLayout binds the buttons.
 */
public static String  _globals() throws Exception{
mostCurrent._btnmesas = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnsalas = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmsalas = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmgrupos = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmnotas = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmmenus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnlcarta = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmcajeros = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmclientes = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmcobros = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmgastos = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmtablets = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnreservas = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btncobrocred = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btndivision = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnocinta = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnocompras = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnoinventario = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnominimos = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmutiles = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnregistro = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/*
 * The built-in printers that imprimir names by model, called through _nativeme (main's inline Java):
 * a CASIO VR7000 prints on its COM1 or COM2 ("Open_Im"), a CASIO VR200 on its built-in printer
 * (BuiltinPrinter200, "Open_ImVR2") and a PARTNER PAT-110 on an ESC/POS printer on the slot's COM
 * port, COM1 when that port is not 1 to 8 ("Open_ImPN"); all through the terminal's device service.
 * Each line goes out with a line feed, one byte per character. Close_Im closes the VR7000 and the
 * VR200 (imprimir calls it for both), Close_ImPN the PAT-110. A port that does not open is logged
 * and its lines are not sent: imprimir reads no answer from these calls.
 */
private static jp.co.dradania.vx.framework.device.EscPosPrinter _impcom = null;
private static jp.co.dradania.vx.framework.device.BuiltinPrinter200 _impvr2 = null;
private static jp.co.dradania.vx.framework.device.EscPosPrinter _imppn = null;
private static jp.co.dradania.vx.framework.device.EscPosPrinter  _abreescpos(int _com) {
jp.co.dradania.vx.framework.device.EscPosPrinter _p = new jp.co.dradania.vx.framework.device.EscPosPrinter();
int _r = _p.open(new jp.co.dradania.vx.framework.device.lineprintertools.PrinterDeviceEscPos(_com,jp.co.dradania.vx.framework.device.SerialCom.SERIAL_BAUDRATE_9600,jp.co.dradania.vx.framework.device.SerialCom.SERIAL_BITLEN_8,jp.co.dradania.vx.framework.device.SerialCom.SERIAL_PARITY_NON,jp.co.dradania.vx.framework.device.SerialCom.SERIAL_STOP_1,jp.co.dradania.vx.framework.device.SerialCom.SERIAL_FLOW_NON));
if (_r!=0) { 
BA.LogInfo("Impresora en COM"+_com+" no disponible ("+_r+")");
_p.close();
return null;
 };
return _p;
}
public static int  Open_Im(String _puerto) throws Exception{
Close_Im("");
_impcom = _abreescpos((_puerto).equals("COM2") ? 2 : 1);
return _impcom==null ? -1 : 0;
}
public static int  Print_Im(String _linea,String _modo) throws Exception{
if (_impcom==null) { 
return -2;};
return _impcom.write((_linea+"\n").getBytes("ISO-8859-1"));
}
public static int  Open_ImVR2(String _puerto) throws Exception{
Close_Im("");
_impvr2 = new jp.co.dradania.vx.framework.device.BuiltinPrinter200();
int _r = _impvr2.open();
if (_r!=0) { 
BA.LogInfo("Impresora "+_puerto+" no disponible ("+_r+")");
_impvr2 = null;
 };
return _r;
}
public static int  Print_ImVR2(String _linea,String _modo) throws Exception{
if (_impvr2==null) { 
return -2;};
return _impvr2.write((_linea+"\n").getBytes("ISO-8859-1"));
}
public static int  Close_Im(String _nada) throws Exception{
int _r = 0;
if (_impcom!=null) { 
_r = _impcom.close();
_impcom = null;
 };
if (_impvr2!=null) { 
_r = _impvr2.close();
_impvr2 = null;
 };
return _r;
}
public static int  Open_ImPN(String _puerto) throws Exception{
Close_ImPN("");
long _com = _xpuerim[imprimir._sigue];
_imppn = _abreescpos((_com>=1 && _com<=8) ? (int) _com : 1);
return _imppn==null ? -1 : 0;
}
/**
 * _modo is the line's format tag as imprimir found it: N normal, C small (font B), H double
 * height, D double width, DH both; it is set with ESC ! before the line and cleared after it.
 * The line is already in the printer's code page (s._mtept110).
 */
public static int  Print_ImPN(String _linea,String _modo) throws Exception{
String _esc = "";
if (_imppn==null) { 
return -2;};
switch (BA.switchObjectToInt(_modo,"N","C","H","D","DH")) {
case 0: { _esc = "\u001b!\u0000"; break; }
case 1: { _esc = "\u001b!\u0001"; break; }
case 2: { _esc = "\u001b!\u0010"; break; }
case 3: { _esc = "\u001b!\u0020"; break; }
case 4: { _esc = "\u001b!\u0030"; break; }
}
;
if ((_esc).equals("")) { 
return _imppn.write((_linea+"\n").getBytes("ISO-8859-1"));};
return _imppn.write((_esc+_linea+"\n\u001b!\u0000").getBytes("ISO-8859-1"));
}
public static int  Close_ImPN(String _nada) throws Exception{
int _r = 0;
if (_imppn!=null) { 
_r = _imppn.close();
_imppn = null;
 };
return _r;
}
/**
 * The cashier's Dallas key, which mcajeros polls while its key field has focus, read from the iButton
 * reader of the terminal's device service: "Dallas no disponible" when the reader does not open, ""
 * while no key touches it, else the key's 8 ROM bytes (family code, serial number, CRC) as 16 hex
 * digits.
 */
public static String  leeLlave() throws Exception{
jp.co.dradania.vx.framework.device.IButton _lector = new jp.co.dradania.vx.framework.device.IButton();
byte[] _datos = new byte[jp.co.dradania.vx.framework.device.IButton.IBUTTON_LEN_DATA];
boolean[] _hay = new boolean[1];
String _llave = "";
if (_lector.open(jp.co.dradania.vx.framework.device.IButton.OPENMODE_COMMON,jp.co.dradania.vx.framework.device.IButton.DEVICE_HOST_LOCALHOST)!=0) { 
return "Dallas no disponible";};
if (_lector.readData(_datos,_hay)==0 && _hay[0]) { 
for (int _i = 1;_i < _datos.length;_i++) {
_llave = _llave+String.format("%02X",_datos[_i]);
 }
 };
_lector.close();
return _llave;
}
}
