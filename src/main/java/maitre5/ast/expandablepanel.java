/*
 * Animates a panel's height toward a target with a timer and reports progress back to a module
 * supplied by the caller. resizeto records the target and a direction of +1 or -1, then starts the
 * timer. Each tmr_tick moves the height by sizestep, clamps it at the target, stops the timer
 * there and calls the module's <eventname>_Resize sub. expand and collapse aim at maxheight and
 * minheight, toggleheight picks between them, and a panel click is forwarded as <eventname>_Click.
 * initialize must run first, and setspeed must run before any resize, because only setspeed
 * initializes the timer.
 */
package maitre5.ast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class expandablepanel extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA once per instance and fills the static htSubs table only for the first
     * instance, so later instances reuse it. class_globals then resets every field, by reflection
     * in shell mode and through raiseEvent2 otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "maitre5.ast.expandablepanel");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			   this.getClass().getMethod("_class_globals", maitre5.ast.expandablepanel.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
public String _eventname = "";
public Object _module = null;
public anywheresoftware.b4a.objects.Timer _tmr = null;
public long _timestep = 0L;
public int _sizestep = 0;
public int _finalheight = 0;
public int _direction = 0;
public int _maxheight = 0;
public int _minheight = 0;
public int _tag = 0;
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
public anywheresoftware.b4a.objects.PanelWrapper  _aspanel() throws Exception{
return _pnl;
}
public String  _class_globals() throws Exception{
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
_eventname = "";
_module = new Object();
_tmr = new anywheresoftware.b4a.objects.Timer();
_timestep = 0L;
_sizestep = 0;
_finalheight = 0;
_direction = 0;
_maxheight = 0;
_minheight = 0;
_tag = 0;
return "";
}
public String  _collapse() throws Exception{
_resizeto(_minheight);
return "";
}
public String  _expand() throws Exception{
_resizeto(_maxheight);
return "";
}
/**
 * Resets all fields through innerInitialize before it stores the callback module and event prefix,
 * so a second call discards the speed settings and creates a fresh timer. The panel gets event
 * name "pnl", which matches pnl_click.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _event,Object _mod) throws Exception{
innerInitialize(_ba);
_module = _mod;
_eventname = _event;
_pnl.Initialize(ba,"pnl");
return "";
}
/**
 * Requires an exact match, so a panel stopped partway through an animation counts as not expanded,
 * and toggleheight will expand it.
 */
public boolean  _isexpanded() throws Exception{
return _pnl.getHeight()==_maxheight;
}
public String  _pnl_click() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_module,_eventname+"_Click",this);
return "";
}
public String  _resizeto(int _fh) throws Exception{
_finalheight = _fh;
// Equal heights choose +1; the first tick then overshoots by sizestep and is clamped straight back
// to the target.
if (_pnl.getHeight()>_fh) { 
_direction = (int) (-1);
 }else {
_direction = (int) (1);
 };
// the timer steps the height until it reaches finalheight
_tmr.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * ts goes to Timer.Initialize as the tick interval, and step is the height change applied per
 * tick.
 */
public String  _setspeed(long _ts,int _step) throws Exception{
_tmr.Initialize(ba,"tmr",_ts);
_timestep = _ts;
_sizestep = _step;
return "";
}
public String  _tmr_tick() throws Exception{
// Example: height 100, target 40 and sizestep 25 give 75, 50 and 25 over three ticks; the third
// passes the target, so the height is set to 40 and the timer stops.
_pnl.setHeight((int) (_pnl.getHeight()+_direction*_sizestep));
// collapsing
if (_direction==-1) { 
if (_pnl.getHeight()<=_finalheight) { 
_pnl.setHeight(_finalheight);
_tmr.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
// expanding
if (_pnl.getHeight()>=_finalheight) { 
_pnl.setHeight(_finalheight);
_tmr.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 };
// Fires on every tick, including the one that stops the timer, so the handler sees the final
// height.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_module,_eventname+"_Resize",this);
return "";
}
public String  _toggleheight() throws Exception{
if (_isexpanded()) { 
_collapse();
 }else {
_expand();
 };
return "";
}
/**
 * Only records the sender and reports SubNotFound, so no sub is dispatched by name through this
 * class.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
