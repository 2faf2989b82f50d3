/*
 * Wraps an android.widget.Switch in the ConcreteViewWrapper _switch so the app's code can place it
 * and drive it. _initialize must come first: it sets up the BA context and fields, then creates
 * the Switch and stores it in _switch. Every other member reaches the Switch through _sw(), which
 * casts the wrapper's object back. The reflected sub table in htSubs is static, so it is loaded by
 * the first instance and shared by all later ones.
 */
package maitre5.ast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * An on/off switch (android.widget.Switch) for the yes/no fields of the maintenance screens. The
 * caller places _switch itself with AddView and reads or sets its state with getchecked and
 * setchecked; settexton and settextoff give the words shown for the two states.
 */
public class switchview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Filled once from this class by loadHtSubs, then handed to each new BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // A per-instance BA, so a second _initialize on the same object reuses it but still resets
        // the globals below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "maitre5.ast.switchview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run _class_globals; the shell-mode path calls it by reflection instead of
        // as a raised event.
        if (BA.isShellModeRuntimeCheck(ba)) {
			   this.getClass().getMethod("_class_globals", maitre5.ast.switchview.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _switch = null;
public Object _module = null;
public String _eventname = "";
public String  _class_globals() throws Exception{
// Gives _switch a fresh empty wrapper, which is why _initialize must set its object only after
// innerInitialize.
_switch = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_module = new Object();
_eventname = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _mod,String _event) throws Exception{
innerInitialize(_ba);
_module = _mod;
_eventname = _event;
android.widget.Switch _sw = new android.widget.Switch(ba.context);
// Makes the Switch draw the words given through settexton and settextoff.
_sw.setShowText(anywheresoftware.b4a.keywords.Common.True);
_switch.setObject((android.view.View)(_sw));
return "";
}
public android.widget.Switch  _sw() throws Exception{
return (android.widget.Switch)(_switch.getObject());
}
public boolean  _getchecked() throws Exception{
return _sw().isChecked();
}
public String  _setchecked(boolean _b) throws Exception{
_sw().setChecked(_b);
return "";
}
public String  _setenabled(boolean _b) throws Exception{
_sw().setEnabled(_b);
return "";
}
public String  _settexton(String _t) throws Exception{
_sw().setTextOn(_t);
return "";
}
public String  _settextoff(String _t) throws Exception{
_sw().setTextOff(_t);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender but reports every sub as not found, so no sub is dispatched through this
// delegator.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
