package maitre5.ast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A drop-down list: a button that shows the selected item and, under it, a list of the items that
 * opens and closes with togglelist (or a touch on the button when buttontouchselect is on). Choosing
 * an item selects it, closes the list and raises eventname_ItemClick(position, item text) on module;
 * a touch outside the open list closes it and raises eventname_BackClick. Setting selectedindex from
 * code raises nothing. Like a spinner, it selects its first item as soon as it has one.
 */
public class slspinner extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "maitre5.ast.slspinner");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			   this.getClass().getMethod("_class_globals", maitre5.ast.slspinner.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _module = null;
public String _eventname = "";
public anywheresoftware.b4a.objects.ActivityWrapper _act = null;
public anywheresoftware.b4a.objects.LabelWrapper _btn = null;
public anywheresoftware.b4a.objects.PanelWrapper _shade = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _lst = null;
public anywheresoftware.b4a.objects.collections.List _items = null;
public int _selected = 0;
public Object _tagvalue = null;
public boolean _touchselect = false;
public boolean _enabled = false;
public int _listcolor = 0;
public int _bordersize = 0;
public int _dropcolor = 0;
public float _textsize = 0f;
public String  _class_globals() throws Exception{
_module = new Object();
_eventname = "";
_act = new anywheresoftware.b4a.objects.ActivityWrapper();
_btn = new anywheresoftware.b4a.objects.LabelWrapper();
_shade = new anywheresoftware.b4a.objects.PanelWrapper();
_lst = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_items = new anywheresoftware.b4a.objects.collections.List();
_selected = (int) (-1);
_tagvalue = null;
_touchselect = anywheresoftware.b4a.keywords.Common.True;
_enabled = anywheresoftware.b4a.keywords.Common.True;
_listcolor = anywheresoftware.b4a.keywords.Common.Colors.DarkGray;
_bordersize = 0;
_dropcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_textsize = 16f;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _mod,String _event) throws Exception{
innerInitialize(_ba);
_module = _mod;
_eventname = _event;
_items.Initialize();
return "";
}
/**
 * Places the button on _parent (on the activity when _parent holds no panel) at _left, _top, _width,
 * _height. The open list goes on the activity, over everything, so a small panel does not clip it.
 */
public String  _setup(anywheresoftware.b4a.objects.ActivityWrapper _activity,anywheresoftware.b4a.objects.PanelWrapper _parent,int _left,int _top,int _width,int _height) throws Exception{
_act = _activity;
_btn.Initialize(ba,"btn");
_btn.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_btn.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (60),(int) (255),(int) (255),(int) (255)));
if (_parent!=null && _parent.IsInitialized()) { 
_parent.AddView((android.view.View)(_btn.getObject()),_left,_top,_width,_height);
 }else {
_act.AddView((android.view.View)(_btn.getObject()),_left,_top,_width,_height);
 };
// the shade takes the touches outside the open list
_shade.Initialize(ba,"shade");
_shade.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_act.AddView((android.view.View)(_shade.getObject()),(int) (0),(int) (0),_act.getWidth(),_act.getHeight());
_lst.Initialize(ba,(int) (0));
_shade.AddView((android.view.View)(_lst.getObject()),(int) (0),(int) (0),_width,_height);
_shade.setVisible(anywheresoftware.b4a.keywords.Common.False);
_showselected();
return "";
}
/** Adds an item at the end; the first item added to an empty spinner becomes the selected one. */
public String  _add(String _item) throws Exception{
_items.Add((Object)(_item));
if (_selected==-1) { 
_selected = (int) (0);
_showselected();
 };
return "";
}
public String  _clear() throws Exception{
_items.Clear();
_selected = (int) (-1);
_showselected();
return "";
}
public int  _getsize() throws Exception{
return _items.getSize();
}
public String  _getitem(int _index) throws Exception{
return BA.ObjectToString(_items.Get(_index));
}
public int  _getselectedindex() throws Exception{
return _selected;
}
/** The selected item's text, "" when nothing is selected. */
public String  _getselecteditem() throws Exception{
if (_selected<0 || _selected>=_items.getSize()) { 
return "";};
return _getitem(_selected);
}
/** Selects _index (-1 or an index past the items selects nothing); raises no event. */
public String  _setselectedindex(int _index) throws Exception{
if (_index<0 || _index>=_items.getSize()) { 
_selected = (int) (-1);
 }else {
_selected = _index;
 };
_showselected();
return "";
}
public String  _showselected() throws Exception{
// items may be added before setup places the button
if (_btn.IsInitialized()) 
_btn.setText(BA.ObjectToCharSequence(" "+_getselecteditem()));
return "";
}
public Object  _gettag() throws Exception{
return _tagvalue;
}
public String  _settag(Object _t) throws Exception{
_tagvalue = _t;
return "";
}
public String  _settextcolor(int _c) throws Exception{
_btn.setTextColor(_c);
return "";
}
public String  _settextsize(float _size) throws Exception{
_textsize = _size;
_btn.setTextSize(_size);
return "";
}
public String  _setgravity(int _g) throws Exception{
_btn.setGravity(_g);
return "";
}
public String  _setlistcolor(int _c) throws Exception{
_listcolor = _c;
return "";
}
public String  _setlistbordersize(int _size) throws Exception{
_bordersize = _size;
return "";
}
public String  _setdropdowntextcolor(int _c) throws Exception{
_dropcolor = _c;
return "";
}
public String  _setbuttontouchselect(boolean _b) throws Exception{
_touchselect = _b;
return "";
}
/** A disabled spinner ignores touches and its list is closed. */
public String  _setenabled(boolean _b) throws Exception{
_enabled = _b;
_btn.setEnabled(_b);
if (!_b) { 
_oculta();};
return "";
}
/** Shows or hides the button; hiding also closes the list. */
public String  _setvisible(boolean _b) throws Exception{
_btn.setVisible(_b);
if (!_b) { 
_oculta();};
return "";
}
public String  _setleft(int _left) throws Exception{
_btn.setLeft(_left);
return "";
}
public String  _settop(int _top) throws Exception{
_btn.setTop(_top);
return "";
}
public String  _bringtofront() throws Exception{
_btn.BringToFront();
return "";
}
public String  _sendtoback() throws Exception{
_btn.SendToBack();
return "";
}
public String  _requestfocus() throws Exception{
_btn.RequestFocus();
return "";
}
/** Closes the list if it is open. */
public String  _oculta() throws Exception{
_shade.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/** Opens the list under the button, or closes it when it is open. */
public String  _togglelist() throws Exception{
if (_shade.getVisible()) { 
_oculta();
return "";};
_filllist();
_shade.setVisible(anywheresoftware.b4a.keywords.Common.True);
_shade.BringToFront();
return "";
}
/**
 * Rebuilds the rows of the list and places it under the button, in activity coordinates. The list
 * is at most as high as the space below the button; with less than three rows of space it opens
 * above the button instead.
 */
public String  _filllist() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _inner = null;
anywheresoftware.b4a.objects.LabelWrapper _row = null;
int _rowh = 0;
int _i = 0;
int _x = 0;
int _y = 0;
int _h = 0;
_inner = _lst.getPanel();
for (_i = (int) (_inner.getNumberOfViews()-1); _i >= 0; _i--) {
_inner.GetView(_i).RemoveView();
}
_rowh = _btn.getHeight();
for (_i = 0; _i < _items.getSize(); _i++) {
_row = new anywheresoftware.b4a.objects.LabelWrapper();
_row.Initialize(ba,"row");
_row.setTag((Object)(_i));
_row.setText(BA.ObjectToCharSequence(" "+_getitem(_i)));
_row.setTextSize(_textsize);
_row.setTextColor(_dropcolor);
_row.setGravity((int) (anywheresoftware.b4a.keywords.Common.Gravity.LEFT+anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
if (_i==_selected) { 
_row.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (70),(int) (255),(int) (255),(int) (255)));};
_inner.AddView((android.view.View)(_row.getObject()),(int) (0),(int) (_i*_rowh),_btn.getWidth(),_rowh);
}
_inner.setHeight((int) (_items.getSize()*_rowh));
android.graphics.drawable.GradientDrawable _bg = new android.graphics.drawable.GradientDrawable();
_bg.setColor(_listcolor);
if (_bordersize>0) { 
_bg.setStroke(_bordersize,_dropcolor);};
((android.view.View)(_lst.getObject())).setBackground(_bg);
int[] _pos = _positionin((android.view.View)(_btn.getObject()));
_x = _pos[0];
_y = (int) (_pos[1]+_rowh);
_h = (int) (_items.getSize()*_rowh);
if (_act.getHeight()-_y<3*_rowh && _pos[1]>_act.getHeight()-_y) { 
_h = Math.min(_h,_pos[1]);
_y = (int) (_pos[1]-_h);
 }else {
_h = Math.min(_h,Math.max(_rowh,_act.getHeight()-_y));
 };
_lst.setLeft(_x);
_lst.setTop(_y);
_lst.setWidth(_btn.getWidth());
_lst.setHeight(_h);
_lst.setScrollPosition((int) (Math.max(0,_selected)*_rowh));
return "";
}
/** Left and top of _v in the activity's coordinates, from the placements up its parents. */
public int[]  _positionin(android.view.View _v) throws Exception{
int[] _p = new int[]{0,0};
android.view.View _root = (android.view.View)(_act.getObject());
android.view.View _c = _v;
while (_c!=null && _c!=_root) {
android.view.ViewGroup.LayoutParams _lp = _c.getLayoutParams();
if (_lp instanceof anywheresoftware.b4a.BALayout.LayoutParams) { 
_p[0] = _p[0]+((anywheresoftware.b4a.BALayout.LayoutParams)(_lp)).left;
_p[1] = _p[1]+((anywheresoftware.b4a.BALayout.LayoutParams)(_lp)).top;
 }else {
_p[0] = _p[0]+_c.getLeft();
_p[1] = _p[1]+_c.getTop();
 };
if (!(_c.getParent() instanceof android.view.View)) { 
break;};
_c = (android.view.View)(_c.getParent());
_p[0] = _p[0]-_c.getScrollX();
_p[1] = _p[1]-_c.getScrollY();
}
return _p;
}
public String  _btn_click() throws Exception{
if (_enabled && _touchselect) { 
_togglelist();};
return "";
}
public String  _row_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_v.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_selected = (int)(BA.ObjectToNumber(_v.getTag()));
_showselected();
_oculta();
// the handlers read Sender to tell the spinners apart
BA.senderHolder.set(this);
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_module,_eventname+"_ItemClick",(Object)(_selected),(Object)(_getitem(_selected)));
return "";
}
public String  _shade_click() throws Exception{
_oculta();
BA.senderHolder.set(this);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_module,_eventname+"_BackClick");
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
