/*
 * Starts the main activity about one second after a start request, and only if a marker file named
 * autoInicio.dat exists in internal storage. A start arrives either directly or through the nested
 * broadcast receiver, which forwards the broadcast intent. onCreate builds the process-wide BA
 * object the first time, and onStartCommand hands each start to handleStart, which raises
 * service_start. The subs at the bottom share the static timer _tmrinicio and run in order:
 * _process_globals creates it, _service_create initialises it, _service_start enables it, and
 * _tmrinicio_tick stops it and launches the activity.
 */
package maitre5.ast;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;

public class autoinicio extends Service {

	/**
	 * Set in onCreate and cleared in onDestroy; _tmrinicio_tick reaches the main module through
	 * it.
	 */
	static autoinicio mostCurrent;
	/**
	 * Static and shared by every instance, so it is built once per process and reused when the
	 * service is created again.
	 */
	public static BA processBA;
	private ServiceHelper _service;
    public static Class<?> getObject() {
		return autoinicio.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
        // Only the first creation in the process runs main's initializeProcessGlobals through
        // reflection and loads the subs; any reflection failure is rethrown unchecked and aborts
        // onCreate.
        if (processBA == null) {
			processBA = new BA(this, null, null, "maitre5.ast", "maitre5.ast.autoinicio");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
			// Fills htSubs, where handleStart looks up service_start.
			processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
		_service = new ServiceHelper(this);
		processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.autoinicio", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);		
		}
        // service_create is raised here only when the starter helper allows it; otherwise the
        // waiting runnable in onStartCommand raises it before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (autoinicio) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
	@Override
	public void onStart(Intent intent, int startId) {
		// The legacy start callback forwards with zero flags and start id.
		onStartCommand(intent, 0, 0);
	}   
    @Override
   	public int onStartCommand(final Intent intent, int flags, int startId) {
		// If the helper accepts the runnable, handleStart runs through it and the empty branch
		// does nothing; otherwise the create and start steps are queued until the layout is ready.
		if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        }))
			;
		else {
			// starter service not ready yet: create and start once the layout is available
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (autoinicio) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system does not recreate the service after killing it unless a new start request
		// arrives.
		return Service.START_NOT_STICKY;
	}
    public void onTaskRemoved(Intent rootIntent) {
       super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (autoinicio) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The sub's parameter count decides whether the intent is passed; a null intent still
    		// yields an empty wrapper.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				// The receiver stores its broadcast under this extra, so service_start sees
    				// the original broadcast rather than the service intent.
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
		super.onDestroy();
        BA.LogInfo("** Service (autoinicio) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        // Clears the references set in onCreate and marks the process as paused.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only works when started.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.Timer _tmrinicio = null;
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
public maitre5.ast.lcarta _lcarta = null;
public maitre5.ast.msalas _msalas = null;
public maitre5.ast.oinventario _oinventario = null;
public maitre5.ast.ominimos _ominimos = null;
public maitre5.ast.mmenus _mmenus = null;
public maitre5.ast.csalas _csalas = null;
public maitre5.ast.selcolorimagen _selcolorimagen = null;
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
 * Creates the timer object that the later subs initialise and enable.
 */
public static String  _process_globals() throws Exception{
autoinicio._tmrinicio = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _service_create() throws Exception{
// Sets a 1000 ms interval, and the event name tmrInicio ties each tick to _tmrinicio_tick.
autoinicio._tmrinicio.Initialize(processBA,"tmrInicio",(long) (1000));
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Every start re-enables the timer, so repeated starts within the second still lead to one tick.
autoinicio._tmrinicio.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _tmrinicio_tick() throws Exception{
// Disabling first makes the timer fire once per start rather than every second.
autoinicio._tmrinicio.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// open the main activity only when auto start has been enabled
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"autoInicio.dat")) { 
// Launches the activity through the main module reached via mostCurrent.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
 };
return "";
}

/**
 * Turns any received broadcast into a start of this service, with the broadcast carried in the
 * internal extra.
 */
public static class autoinicio_BR extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent in = new Intent(context, autoinicio.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        context.startService(in);
    }
}
}
