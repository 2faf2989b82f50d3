/*
 * Runs an embedded HTTP server inside an Android foreground service for a restaurant app, serving
 * table bills, waiter or bill requests, dish images and a JSON query API over one shared SQL
 * database. The Android lifecycle methods create one process-wide BA object, load the event subs
 * and raise service_create, service_start and service_destroy, which start the server, open the
 * database and show the notification. Each request enters _server_handlerequest, which routes by
 * URI to the page handlers, the download code or the authenticated query branch. The handlers fill
 * cached HTML templates by replacing $...$ placeholders, and the "/Mesa/" path passes its query
 * result to _handlecomanda through the static _tablecl string.
 */
package maitre5.ast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class serverservice extends android.app.Service {
	/**
	 * Any broadcast delivered here restarts the service, with the original intent packed under the
	 * "b4a_internal_intent" extra so handleStart can unwrap it and pass the real intent to
	 * service_start.
	 */
	public static class serverservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			// The wrapper intent always targets this service class, while the received intent,
			// when present, travels only as a parcelable extra.
			android.content.Intent in = new android.content.Intent(context, serverservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static helpers below reach main, dbutils and
     * the service helper through this field, so they depend on a live instance.
     */
    static serverservice mostCurrent;
    /**
     * Shared by every instance in the process and created only once, on the first onCreate where
     * it is still null.
     */
    public static BA processBA;
    private ServiceHelper _service;

    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-level setup runs once: the BA object, main's process globals through reflection,
        // the handler subs of this class and ServiceHelper.init.
        if (processBA == null) {
			processBA = new BA(this, null, null, "maitre5.ast", "maitre5.ast.serverservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
                // main.initializeProcessGlobals is looked up by name at run time; any failure,
                // such as a missing method, is rethrown unchecked and stops the service from being
                // created.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            // loadHtSubs fills processBA.htSubs with this class's methods, which handleStart later
            // looks up by event name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A new ServiceHelper is made for each instance even when processBA is reused, because the
        // foreground calls in _service_create and _service_destroy go through this instance's
        // helper.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.serverservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when StarterHelper allows it now; otherwise
        // onStartCommand queues it together with the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
			processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (serverservice) Create ***");
            processBA.raiseEvent(null, "service_create");
		}
        // Hooks run last, after the create event may already have started the HTTP server.
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy onStart callback is forwarded with zero flags and start id, so both entry
		// points share the same start logic.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When StarterHelper.onStartCommand returns false, a runnable is queued with
    	// addWaitForLayout that raises service_create before handleStart, so the create event
    	// still comes before the first start, and then removes the wait.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
        BA.LogInfo("** Service (serverservice) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate the service after it is killed, so the
		// server stays down until something starts the service again.
		return android.app.Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (serverservice) Start **");
    	// service_start is optional; when no such sub was loaded the start is only logged.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The sub is given an IntentWrapper only if it declares parameters; here
    		// _service_start takes one, so the wrapper path is the one used.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			// A start that came through the broadcast receiver carries the real intent inside
    			// "b4a_internal_intent", which is unwrapped; a direct start passes its own intent;
    			// a null intent leaves the wrapper uninitialized.
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        // service_destroy stops the server before the service reference and mostCurrent are
        // cleared, because _service_destroy reaches the helper through mostCurrent.
        super.onDestroy();
        BA.LogInfo("** Service (serverservice) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; clients only start the service.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The HTTP server, the template cache, the string utilities and the database handle are static, so
 * they are shared by all requests and outlive a single service instance.
 */
public static anywheresoftware.b4a.objects.HttpServer _server = null;
/**
 * Keyed by template file name; filled lazily by _gettemplate and never cleared while the process
 * lives.
 */
public static anywheresoftware.b4a.objects.collections.Map _templates = null;
public static anywheresoftware.b4a.objects.StringUtils _su = null;
public static anywheresoftware.b4a.sql.SQL _sql = null;
public b4a.example.dateutils _dateutils = null;
/**
 * Both strings are static and written by the "/Mesa/" branch, then read by _handlecomanda in the
 * same request; _tablecl holds either the generated JSON or an error text.
 */
public static String _querycl = "";
public static String _tablecl = "";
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
public maitre5.ast.s _s = null;
public maitre5.ast.im _im = null;
public maitre5.ast.lcarta _lcarta = null;
public maitre5.ast.msalas _msalas = null;
public maitre5.ast.oinventario _oinventario = null;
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

public static Class<?> getObject() {
	return serverservice.class;
}
public static String  _decodepath(String _path) throws Exception{
// URL-decodes a request path as UTF-8, so for example "Platos%20Frios" becomes "Platos Frios"
// before it is used as a file path.
return serverservice.mostCurrent._su.DecodeUrl(_path,"UTF8");
}
// Downloads are served only from the Platos folder, where the dish pictures are kept
public static boolean  _enplatos(String _path) throws Exception{
// The canonical path of the Platos folder is compared with the canonical decoded request path plus
// a trailing slash, so "../" segments are resolved first and a sibling folder such as "PlatosX"
// does not match.
String _platos = new java.io.File(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"Platos").getCanonicalPath();
return new java.io.File(_decodepath(_path)).getCanonicalPath().startsWith(_platos+"/");
}
public static String  _gettemplate(String _filename) throws Exception{
String _template = "";
_template = "";
// Templates are read from the assets once and then cached
if (serverservice._templates.ContainsKey((Object)(_filename))) { 
// A cache hit returns the stored text; a miss reads the asset and stores it, so a second request
// for the same file skips the asset read.
_template = BA.ObjectToString(serverservice._templates.Get((Object)(_filename)));
 }else {
_template = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename);
serverservice._templates.Put((Object)(_filename),(Object)(_template));
 };
return _template;
}
public static String  _handlebienvenido(anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _response) throws Exception{
String _s = "";
_s = "";
_s = _gettemplate("main_bienvenido.html");
// An empty registered company name falls back to the title "Restaurante Demo", as in the other
// page builders.
if ((serverservice.mostCurrent._main._emp_reg).equals("") == false) { 
_s = _s.replace("$TITULO$",serverservice.mostCurrent._main._emp_reg);
 }else {
_s = _s.replace("$TITULO$","Restaurante Demo");
 };
_response.SetContentType("text/html");
_response.SendString(_s);
return "";
}
public static String  _handlecomanda(anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _response,String _clmesa) throws Exception{
String _s = "";
String _smesa = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _comanda = null;
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _records = null;
anywheresoftware.b4a.objects.collections.Map _record = null;
double _ftotal = 0;
String _nummesa = "";
int _i = 0;
String _cantidad = "";
double _importe = 0;
String _simporte = "";
// Builds the bill page for a table key from the JSON left in _tablecl by the "/Mesa/" branch,
// choosing one of three templates from the record count, the table mark and main's notice setting.
_response.SetContentType("text/html");
_s = "";
_smesa = BA.NumberToString(0);
_comanda = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_records = new anywheresoftware.b4a.objects.collections.List();
_record = new anywheresoftware.b4a.objects.collections.Map();
_ftotal = 0;
_nummesa = "";
_i = 0;
if ((serverservice.mostCurrent._main._emp_reg).equals("") == false) { 
_nummesa = serverservice.mostCurrent._main._emp_reg;
 }else {
_nummesa = "Restaurante Demo";
 };
// Skip the leading part of the stored JSON so the parser starts at the record array
_parser.Initialize(maitre5.ast.s._mid(processBA,_tablecl,(int) (10),(int) (_tablecl.length()-10)));
// Parsing assumes _tablecl holds JSON; when the query failed it holds an error text, and NextArray
// then throws out to the caller's catch, which answers with status 500.
_comanda.Initialize();
_records.Initialize();
_records = _parser.NextArray();
// Needs both at least one record and a non-empty key; otherwise the "libre" page is shown with a
// message that depends only on whether a key was given.
if (_records.getSize()>0 && (_clmesa).equals("") == false) { 
// Only the first record's Marcado decides the template, since every line comes from the same
// joined table row.
_record.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_records.Get((int) (0))));
// The call and bill buttons are only offered while the table is unmarked and notices are allowed
if ((int) (maitre5.ast.s._val(processBA,BA.ObjectToString(_record.Get((Object)("Marcado")))))==0 && serverservice.mostCurrent._main._permiteavisos==1) { 
// With the table unmarked and notices allowed, the "cosavisa" template also gets the $AVISA$ and
// $PIDE$ button labels; the other branch uses "conavisa" and leaves those out.
_s = _gettemplate("main_cosavisa.html");
_s = _s.replace("$TITULO$",_nummesa);
{
final int step31 = 1;
final int limit31 = (int) (_records.getSize()-1);
// Each record becomes one line of quantity, de-accented name and amount joined with "<br/>", while
// the amounts are summed for the total.
for (_i = (int) (0) ; (step31 > 0 && _i <= limit31) || (step31 < 0 && _i >= limit31); _i = ((int)(0 + _i + step31)) ) {
_record.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_records.Get(_i)));
_cantidad = maitre5.ast.s._right(processBA,maitre5.ast.s._space(processBA,(int) (3))+anywheresoftware.b4a.keywords.Common.NumberFormat2(BA.ObjectToNumber(_record.Get((Object)("Cantidad"))),(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False),(long) (3));
_importe = BA.ObjectToNumber(_record.Get((Object)("Importe")));
_simporte = maitre5.ast.s._right(processBA,maitre5.ast.s._space(processBA,(int) (7))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_importe,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False),(long) (7));
_comanda.Append(_cantidad+" "+_mte(maitre5.ast.s._left(processBA,BA.ObjectToString(_record.Get((Object)("Nombre")))+maitre5.ast.s._space(processBA,(int) (22)),(long) (22)))+" ").Append(_simporte).Append("<br/>");
// Example: two lines with Importe 3.5 and 2 give _ftotal 5.5, which the total line prints as
// "TOTAL 5.50" with exactly two decimals and no grouping.
_ftotal = _ftotal+_importe;
// The table number shown is the last non-zero NrMesa among the records; if every record has zero
// it stays at its starting value "0".
_smesa = maitre5.ast.s._val(processBA,BA.ObjectToString(_record.Get((Object)("NrMesa"))))!=0?BA.ObjectToString(_record.Get((Object)("NrMesa"))):_smesa;
 }
};
_s = _s.replace("$MESA$","Su mesa es la "+_smesa);
_s = _s.replace("$CAMARERO$","");
// The time format is switched to hours and minutes only for this one Time call and set back to
// HH:mm:ss right after, so later Time calls elsewhere get seconds again.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_s = _s.replace("$HORA$","Su cuenta hasta las "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
_s = _s.replace("$AVISA$","AVISA A CAMARERO");
_s = _s.replace("$PIDE$","PIDE LA CUENTA");
_s = _s.replace("$NUMESA$",_smesa);
_s = _s.replace("$NUDISP$","1234");
_s = _s.replace("$COMANDA$",BA.ObjectToString(_comanda));
_s = _s.replace("$ITOTAL$","TOTAL "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_ftotal,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False));
 }else {
// Same line building and placeholder filling as the branch above, but without the call and bill
// button labels.
_s = _gettemplate("main_conavisa.html");
_s = _s.replace("$TITULO$",_nummesa);
{
final int step47 = 1;
final int limit47 = (int) (_records.getSize()-1);
for (_i = (int) (0) ; (step47 > 0 && _i <= limit47) || (step47 < 0 && _i >= limit47); _i = ((int)(0 + _i + step47)) ) {
_record.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_records.Get(_i)));
_cantidad = maitre5.ast.s._right(processBA,maitre5.ast.s._space(processBA,(int) (3))+anywheresoftware.b4a.keywords.Common.NumberFormat2(BA.ObjectToNumber(_record.Get((Object)("Cantidad"))),(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False),(long) (3));
_importe = BA.ObjectToNumber(_record.Get((Object)("Importe")));
_simporte = maitre5.ast.s._right(processBA,maitre5.ast.s._space(processBA,(int) (7))+anywheresoftware.b4a.keywords.Common.NumberFormat2(_importe,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False),(long) (7));
_comanda.Append(_cantidad+" "+_mte(maitre5.ast.s._left(processBA,BA.ObjectToString(_record.Get((Object)("Nombre")))+maitre5.ast.s._space(processBA,(int) (22)),(long) (22)))+" ").Append(_simporte).Append("<br/>");
_ftotal = _ftotal+_importe;
_smesa = maitre5.ast.s._val(processBA,BA.ObjectToString(_record.Get((Object)("NrMesa"))))!=0?BA.ObjectToString(_record.Get((Object)("NrMesa"))):_smesa;
 }
};
_s = _s.replace("$MESA$","Su mesa es la "+_smesa);
_s = _s.replace("$CAMARERO$","");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_s = _s.replace("$HORA$","Su cuenta hasta las "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
_s = _s.replace("$NUMESA$",_smesa);
_s = _s.replace("$NUDISP$","1234");
_s = _s.replace("$COMANDA$",BA.ObjectToString(_comanda));
_s = _s.replace("$ITOTAL$","TOTAL "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_ftotal,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False));
 };
 }else {
// No records or no key: every table-specific placeholder is blanked so no $...$ markers are left
// in the page.
_s = _gettemplate("main_libre.html");
_s = _s.replace("$TITULO$",_nummesa);
// A given key that matched no lines means the bill is not ready yet; no key means the client must
// still ask the waiter for one.
if ((_clmesa).equals("") == false) { 
_s = _s.replace("$MESA$","Su cuenta no se encuentra disponible, por favor reintente pasado unos minutos. Gracias");
 }else {
_s = _s.replace("$MESA$","Solicite la clave de la mesa al camarero.");
 };
_s = _s.replace("$CAMARERO$","");
_s = _s.replace("$HORA$","");
_s = _s.replace("$NUMESA$","");
_s = _s.replace("$NUDISP$","");
_s = _s.replace("$COMANDA$","");
_s = _s.replace("$ITOTAL$","");
 };
_response.SetContentType("text/html");
_response.SendString(_s);
return "";
}
public static String  _handlecuentallama(anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _response,String _numesa,String _nudisp,int _marca) throws Exception{
String _s = "";
_s = "";
// Serves both "/Cuenta/" (mark 2) and "/Llama/" (mark 1); the page is sent first and the table's
// Marcado column is updated afterwards.
_s = _gettemplate("main_cuenta.html");
if ((serverservice.mostCurrent._main._emp_reg).equals("") == false) { 
_s = _s.replace("$TITULO$",serverservice.mostCurrent._main._emp_reg);
 }else {
_s = _s.replace("$TITULO$","Restaurante Demo");
 };
// Mark 2 asks for the bill, any other mark calls the waiter
if (_marca==2) { 
// The table number comes from the request, so it is HTML-encoded before being placed into the
// page.
_s = _s.replace("$MESA$","Se ha pedido la cuenta de la mesa "+android.text.TextUtils.htmlEncode(_numesa));
_s = _s.replace("$CAMARERO$","Gracias por su visita");
 }else {
_s = _s.replace("$MESA$","Hemos avisado al camarero para que pase por su mesa.");
_s = _s.replace("$CAMARERO$","");
 };
_response.SetContentType("text/html");
_response.SendString(_s);
// The mark is a number built into the statement text, while the table number is passed as a bound
// parameter; the update affects every row with that NrMesa.
_sql.ExecNonQuery2("UPDATE RestMe01 SET Marcado = "+BA.NumberToString(_marca)+" Where NrMesa = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {_numesa}));
return "";
}
public static String  _mte(String _st) throws Exception{
String _res = "";
String _pc = "";
int _i = 0;
int _xlen = 0;
_res = "";
_pc = "";
_i = 0;
_xlen = 0;
_res = "";
_st = _st+"";
// Walks positions 1 to the string length and rebuilds the text one character at a time into _res.
_xlen = _st.length();
// Replaces accented and special characters with plain ones
{
final int step3 = 1;
final int limit3 = _xlen;
_i = (int) (1) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_pc = maitre5.ast.s._mid(processBA,_st,_i,(int) (1));
// switchObjectToInt gives the index of the matching entry; a character not in the list matches no
// case and is appended unchanged.
switch (BA.switchObjectToInt(_pc,"ñ","Ñ","Ç","ç","á","à","â","é","è","ê","í","ì","î","ó","ò","ô","ú","ù","û",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(187)),BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(149)))) {
case 0: {
_pc = "n";
 break; }
case 1: {
_pc = "N";
 break; }
case 2: {
_pc = "C";
 break; }
case 3: {
_pc = "c";
 break; }
// Empty cases fall through in Java, so for example "é" at index 7 runs on through 8 into 9 and
// becomes "e"; each accented vowel group ends on its plain letter.
case 4: {
 }
case 5: {
 }
case 6: {
_pc = "a";
 break; }
case 7: {
 }
case 8: {
 }
case 9: {
_pc = "e";
 break; }
case 10: {
 }
case 11: {
 }
case 12: {
_pc = "i";
 break; }
case 13: {
 }
case 14: {
 }
case 15: {
_pc = "o";
 break; }
case 16: {
 }
case 17: {
 }
case 18: {
_pc = "u";
 break; }
// The two characters built with Chr are turned into spaces.
case 19: {
_pc = " ";
 break; }
case 20: {
_pc = " ";
 break; }
}
;
_res = _res+_pc;
 }
};
return _res;
}
public static String  _process_globals() throws Exception{
// Only constructs the shared objects; _templates is initialized and _sql opened later in
// _service_create.
_server = new anywheresoftware.b4a.objects.HttpServer();
_templates = new anywheresoftware.b4a.objects.collections.Map();
_su = new anywheresoftware.b4a.objects.StringUtils();
_sql = new anywheresoftware.b4a.sql.SQL();
_querycl = "";
_tablecl = "";
return "";
}
public static String  _server_handlerequest(anywheresoftware.b4a.objects.Servlet.ServletRequestWrapper _request,anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _response) throws Exception{
String _query = "";
String _noquery = "";
String _user = "";
String _folder = "";
String _fileandext = "";
String _filename = "";
String _pass = "";
String _nserie = "";
int _tipod = 0;
String _s = "";
int _asu = 0;
int _i = 0;
int _maxi = 0;
String _clmesa = "";
String _numesa = "";
String _nudisp = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jdata = null;
_query = "";
_noquery = "";
_user = "";
_folder = "";
_fileandext = "";
_filename = "";
// Switching on True against four tests picks the first one that holds: exact "/Mesa/", then the
// "/Cuenta/", "/Llama/" and "/download/" prefixes; any other URI goes to the authenticated query
// branch.
try { switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,(_request.getRequestURI()).equals("/Mesa/"),(_request.getRequestURI()).startsWith("/Cuenta/"),(_request.getRequestURI()).startsWith("/Llama/"),(_request.getRequestURI()).startsWith("/download/"))) {
case 0: {
try { _clmesa = "";
// With a table key, the table lines are loaded into _tablecl and rendered by _handlecomanda;
// without one, the welcome page is sent.
_clmesa = _request.GetParameter("clMesa");
_response.SetContentType("text/html");
if ((_clmesa).equals("") == false) { 
// Table names get main._gsnt as a prefix; the query joins the line table to the table header on
// NrMesa and filters by the Enlace key.
_querycl = ("Select Linea,"+serverservice.mostCurrent._main._gsnt+"Ml01.NrMesa,Nombre,Cantidad,"+serverservice.mostCurrent._main._gsnt+"Ml01.Importe,Cajero,"+serverservice.mostCurrent._main._gsnt+"Me01.Marcado FROM "+serverservice.mostCurrent._main._gsnt+"Ml01");
_querycl = (""+_querycl+" Inner Join "+serverservice.mostCurrent._main._gsnt+"Me01 On "+serverservice.mostCurrent._main._gsnt+"Me01.NrMesa = "+serverservice.mostCurrent._main._gsnt+"Ml01.NrMesa"+"");
// The key is bound as the only parameter, and lines come back ordered by Linea.
_querycl = (""+_querycl+" WHERE "+serverservice.mostCurrent._main._gsnt+"Me01.Enlace = ? Order by Linea"+"");
_jdata = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
// The records are kept as JSON text for HandleComanda
try { _jdata.Initialize(serverservice.mostCurrent._dbutils._executejson2(processBA,_sql,_querycl,new String[] {_clmesa},(int) (0)));
_tablecl = _jdata.ToString();
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
// On a query failure _tablecl holds the error message, the query text and the client address
// instead of JSON, and _handlecomanda still runs with it.
_tablecl = anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()+" SQL:"+_querycl+" IP:"+_request.getRemoteAddress();
 };
_handlecomanda(_response,_clmesa);
 } 
       else {
_handlebienvenido(_response);
 };
 } 
       catch (Exception e22) {
			processBA.setLastException(e22);
_response.setStatus((int) (500));
_response.SendString("(1):Mensaje servidor: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
 break; }
case 1: {
try { _numesa = "";
_nudisp = "";
_numesa = _request.GetParameter("nuMesa");
_nudisp = _request.GetParameter("nuDisp");
// Mark 2 records a bill request; nuDisp is read but not used by the handler.
_handlecuentallama(_response,_numesa,_nudisp,(int) (2));
 } 
       catch (Exception e33) {
			processBA.setLastException(e33);
_response.setStatus((int) (500));
_response.SendString("(C1):Mensaje servidor: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
 break; }
case 2: {
try { _numesa = "";
_nudisp = "";
_numesa = _request.GetParameter("nuMesa");
_nudisp = _request.GetParameter("nuDisp");
// Mark 1 records a waiter call for the table.
_handlecuentallama(_response,_numesa,_nudisp,(int) (1));
 } 
       catch (Exception e45) {
			processBA.setLastException(e45);
_response.setStatus((int) (500));
_response.SendString("(C2):Mensaje servidor: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
 break; }
case 3: {
_fileandext = "";
// Everything after "/download" is the folder and file name
_fileandext = _request.getRequestURI().substring((int) (9));
// The loop scans the path backwards to split it at its last slash; for "/ast/files/Platos/a.jpg"
// the folder is "/ast/files/Platos" and the file "a.jpg".
_i = 0;
_maxi = _fileandext.length()-1;
{
final int step63 = -1;
final int limit63 = (int) (0);
for (_i = _maxi ; (step63 > 0 && _i <= limit63) || (step63 < 0 && _i >= limit63); _i = ((int)(0 + _i + step63)) ) {
if ((_fileandext.substring(_i,(int) (_i+1))).equals("/")) { 
_filename = _fileandext.substring((int) (_i+1),_fileandext.length());
_folder = _fileandext.substring((int) (0),_i);
if (true) break;
 };
 }
};
// The file is sent only if it exists and its decoded canonical path lies under the local Platos
// folder; the content type is taken from the request URI.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_decodepath(_folder),_decodepath(_filename)) && _enplatos(_fileandext)) { 
_setcontenttype(_request.getRequestURI(),_response);
// SendFile gets an empty folder and the full decoded path, the same text as _fileandext decoded.
_response.SendFile("",_decodepath(_request.getRequestURI().substring((int) (9))));
 }else {
// Dish pictures may live in the local Platos folder instead of the requested one
if (_folder.toLowerCase().indexOf("ast/files/platos")!=-1) { 
// Any requested folder containing "ast/files/platos" in any letter case is redirected to the local
// Platos folder, keeping only the file name from the request.
_folder = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/Platos";
// The rebuilt path gets the same existence and Platos-folder check before the file is sent.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_folder,_decodepath(_filename)) && _enplatos(_folder+"/"+_filename)) { 
_setcontenttype(_folder+"/"+_filename,_response);
_response.SendFile("",_decodepath(_folder+"/"+_filename));
 }else {
// A missing file gets status 500 with code "(4)" and whatever exception processBA last recorded.
_response.setStatus((int) (500));
_response.SendString("(4):Mensaje servidor: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
 }else {
_response.setStatus((int) (500));
_response.SendString("(4):Mensaje servidor: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
 };
 break; }
default: {
try { _response.SetContentType("text/html");
// API clients send the query, noquery, user, password, nuserie and tipodi parameters.
_query = _request.GetParameter("query");
_noquery = _request.GetParameter("noquery");
_user = _request.GetParameter("user");
_pass = _request.GetParameter("password");
_nserie = _request.GetParameter("nuserie");
// Double.parseDouble throws when tipodi is missing or not numeric, so a plain browser request
// without parameters ends in the catch below and gets the welcome page when main._qrc_reg is 1, or
// a "(3.2)" error otherwise.
_tipod = (int)(Double.parseDouble(_request.GetParameter("tipodi")));
_s = "";
_asu = (int) (0);
// The device must be registered with its serial number and type
{
final int step87 = 1;
// The registered device arrays are searched across the summed counts of the three device kinds; a
// device is accepted only when both its serial and its type match the same entry.
final int limit87 = (int) (serverservice.mostCurrent._main._men_reg+serverservice.mostCurrent._main._tab_reg+serverservice.mostCurrent._main._tpv_reg-1);
for (_i = (int) (0) ; (step87 > 0 && _i <= limit87) || (step87 < 0 && _i >= limit87); _i = ((int)(0 + _i + step87)) ) {
if ((serverservice.mostCurrent._main._nudispos[_i]).equals(_nserie)) { 
if (serverservice.mostCurrent._main._tidispos[_i]==_tipod) { 
_asu = (int) (1);
if (true) break;
 };
 };
 }
};
// An empty user or serial always fails, even if an entry with an empty serial exists.
if ((_user).equals("") || (_nserie).equals("")) { 
_asu = (int) (0);};
// An unregistered device gets status 201 and "sinaut" whatever its credentials; a registered
// device with a wrong user or password gets 202 and "sinper".
if ((_user).equals(serverservice.mostCurrent._main._usuario) == false || (_pass).equals(serverservice.mostCurrent._main._clave) == false || _asu==0) { 
if (_asu==0) { 
_response.setStatus((int) (201));
_s = "{"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+"sinaut"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+"}";
 }else {
_response.setStatus((int) (202));
_s = "{"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+"sinper"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+"}";
 };
 }else {
if ((_query).equals("") == false) { 
_jdata = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
// The query text is run as sent, without parameters, and its result is returned as JSON; a failure
// returns the error message, the query and the client address instead.
try { _jdata.Initialize(serverservice.mostCurrent._dbutils._executejson2(processBA,_sql,_query,(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0)));
_s = _jdata.ToString();
 } 
       catch (Exception e108) {
			processBA.setLastException(e108);
_s = anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()+" SQL:"+_query+" IP:"+_request.getRemoteAddress();
 };
 }else {
if ((_noquery).equals("") == false) { 
// Any noquery text except the two keywords is run as a statement and answered with "noquery";
// "factura" matches neither branch, so its reply body is empty.
if ((_noquery).equals("cocina") == false && (_noquery).equals("factura") == false) { 
_sql.ExecNonQuery(_noquery);
_s = "{"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+"noquery"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+"}";
 }else {
if ((_noquery).equals("cocina")) { 
// "cocina" runs the kitchen monitor update in dbutils and appends main._npedimonitor after the
// closing brace of the reply.
serverservice.mostCurrent._dbutils._grabanropedmonitor(processBA);
_s = "{"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+"cocina"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+"}"+BA.NumberToString(serverservice.mostCurrent._main._npedimonitor);
 };
 };
_response.setStatus((int) (200));
 };
 };
 };
_response.SendString(_s);
 } 
       catch (Exception e135) {
			processBA.setLastException(e135);
// Any failure in this branch, including a bad tipodi, sends the welcome page when main._qrc_reg is
// 1; if that also fails, or the flag is off, the reply is status 500 with the three request
// parameters.
if (serverservice.mostCurrent._main._qrc_reg==1) { 
try { _handlebienvenido(_response);
 } 
       catch (Exception e140) {
			processBA.setLastException(e140);
_response.setStatus((int) (500));
_response.SendString("(3.1): Mensaje servidor: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA))+"["+_query+"]  ["+_noquery+"] ["+_user+"]");
 };
 }else {
_response.setStatus((int) (500));
_response.SendString("(3.2):Mensaje servidor: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA))+"["+_query+"]  ["+_noquery+"] ["+_user+"]");
 };
 };
 break; }
}
;
 } 
       catch (Exception e146) {
			processBA.setLastException(e146);
_response.setStatus((int) (500));
_response.SendString("(2.1):Mensaje servidor:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA))+"["+_request.getRequestURI()+"]");
 };
return "";
}
public static String  _service_create() throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _n = null;
// Requests are handled by the "Server" event subs, so _server_handlerequest receives every request
// on main._port.
_server.Initialize(processBA,"Server");
_server.Start(serverservice.mostCurrent._main._port);
// The template cache is initialized after the server has started; _gettemplate uses this map on
// every page request.
_templates.Initialize();
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
_n.Initialize();
_n.setIcon("iconse");
_n.SetInfo(processBA,serverservice.mostCurrent._main._nprogram+" Server en ejecución","",(Object)(mostCurrent._main.getObject()));
// Notification id 1 keeps the service in the foreground while the server runs; _service_destroy
// stops it with the same id.
mostCurrent._service.StartForeground((int) (1),_n.getObject());
// The database file mMaestro_5.DbSql in the default external folder is opened only if no earlier
// instance in this process opened it already.
if (anywheresoftware.b4a.keywords.Common.Not(_sql.IsInitialized())) { 
_sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"mMaestro_5.DbSql",anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _service_destroy() throws Exception{
// Clears main._seract, then stops the server and the foreground notification with id 1.
serverservice.mostCurrent._main._seract = anywheresoftware.b4a.keywords.Common.False;
_server.Stop();
mostCurrent._service.StopForeground((int) (1));
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Nothing to do on start; the server was started in _service_create.
return "";
}
public static String  _setcontenttype(String _filename,anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _response) throws Exception{
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _m1 = null;
String _ext = "";
String _ct = "";
_m1 = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
// Content type is taken from the file extension
_m1 = anywheresoftware.b4a.keywords.Common.Regex.Matcher("\\.([^\\.]*)$",_filename);
// The pattern captures the text after the last dot; for "a.JPG" the extension becomes "jpg" and
// the type "image/jpeg", while a name with no dot leaves the content type unset.
if (_m1.Find()) { 
_ext = _m1.Group((int) (1)).toLowerCase();
_ct = "";
// Empty cases fall through: "html" and "htm" share text/html, "gif" and "png" become image/gif or
// image/png, "jpeg" and "jpg" give image/jpeg, and "css" and "xml" become text/css or text/xml.
switch (BA.switchObjectToInt(_ext,"html","htm","js","gif","png","jpeg","jpg","css","xml","ico","txt")) {
case 0: {
 }
case 1: {
_ct = "text/html";
 break; }
case 2: {
_ct = "text/javascript";
 break; }
case 3: {
 }
case 4: {
_ct = "image/"+_ext;
 break; }
case 5: {
 }
case 6: {
_ct = "image/jpeg";
 break; }
case 7: {
 }
case 8: {
_ct = "text/"+_ext;
 break; }
case 9: {
_ct = "image/vnd.microsoft.icon";
 break; }
case 10: {
_ct = "text/plain";
 break; }
// Any extension not in the list is served as generic binary data.
default: {
_ct = "application/octet-stream";
 break; }
}
;
_response.SetContentType(_ct);
 };
return "";
}
}
