package maitre5.ast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A menu that opens over the left edge of the activity: one row per item, an icon and a text. A
 * click on a row raises eventname_Click on module with the item's id; a click on the shaded rest of
 * the screen closes the menu. The menu starts hidden.
 */
public class slidemenu extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "maitre5.ast.slidemenu");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			   this.getClass().getMethod("_class_globals", maitre5.ast.slidemenu.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _shade = null;
public anywheresoftware.b4a.objects.PanelWrapper _menu = null;
public Object _module = null;
public String _eventname = "";
public int _width = 0;
public int _textsize = 0;
public int _itemheight = 0;
public int _items = 0;
public String  _class_globals() throws Exception{
_shade = new anywheresoftware.b4a.objects.PanelWrapper();
_menu = new anywheresoftware.b4a.objects.PanelWrapper();
_module = new Object();
_eventname = "";
_width = 0;
_textsize = 0;
_itemheight = 0;
_items = 0;
return "";
}
/**
 * Builds the hidden menu on _act: the shade covers the activity from _top down, and the menu panel
 * is _w wide at its left. Rows are _ih high with text of size _ts.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _act,Object _mod,String _event,int _top,int _w,int _ts,int _ih) throws Exception{
innerInitialize(_ba);
_module = _mod;
_eventname = _event;
_width = _w;
_textsize = _ts;
_itemheight = _ih;
_items = 0;
_shade.Initialize(ba,"shade");
_shade.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (0),(int) (0),(int) (0)));
_act.AddView((android.view.View)(_shade.getObject()),(int) (0),_top,_act.getWidth(),(int) (_act.getHeight()-_top));
_menu.Initialize(ba,"menu");
_menu.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),main._nr1,main._ng1,main._nb1));
_shade.AddView((android.view.View)(_menu.getObject()),(int) (0),(int) (0),_width,(int) (_act.getHeight()-_top));
_shade.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/** Adds a row under the last one; its click raises eventname_Click with _id. */
public String  _additem(String _text,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,int _id) throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _icon = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
int _y = 0;
_y = (int) (_items*_itemheight);
_icon = new anywheresoftware.b4a.objects.ImageViewWrapper();
// the icon raises the row's click too
_icon.Initialize(ba,"item");
_icon.setTag((Object)(_id));
if (_bmp!=null && _bmp.IsInitialized()) { 
_icon.SetBackgroundImageNew(_bmp.getObject());};
_icon.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_menu.AddView((android.view.View)(_icon.getObject()),(int) (_itemheight/(double)4),(int) (_y+_itemheight/(double)4),(int) (_itemheight/(double)2),(int) (_itemheight/(double)2));
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
// the row's label spans the whole row, so a touch anywhere on it counts
_lbl.Initialize(ba,"item");
_lbl.setTag((Object)(_id));
_lbl.setText(BA.ObjectToCharSequence(_text));
_lbl.setTextSize((float) (_textsize));
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
_lbl.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_menu.AddView((android.view.View)(_lbl.getObject()),_itemheight,_y,(int) (_width-_itemheight),_itemheight);
_items = (int) (_items+1);
return "";
}
public String  _show() throws Exception{
_shade.setVisible(anywheresoftware.b4a.keywords.Common.True);
_shade.BringToFront();
return "";
}
public String  _hide() throws Exception{
_shade.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public boolean  _isvisible() throws Exception{
return _shade.getVisible();
}
public String  _item_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_v.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_module,_eventname+"_Click",_v.getTag());
return "";
}
public String  _shade_click() throws Exception{
_hide();
return "";
}
public String  _menu_click() throws Exception{
// a touch on the menu below its rows keeps it open
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
