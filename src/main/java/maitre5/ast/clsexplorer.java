package maitre5.ast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A modal file explorer. initialize sets the starting folder and the accepted endings; explorer2
 * shows a dialog listing the folder's subfolders and accepted files, waits until it closes and
 * leaves the outcome in _selection: Canceled, or the ChosenPath folder and ChosenFile name.
 * Touching a folder (or "..") opens it; touching a file marks it; the ok button returns the marked
 * file (or, when files are not shown, the open folder).
 */
public class clsexplorer extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "maitre5.ast.clsexplorer");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			   this.getClass().getMethod("_class_globals", maitre5.ast.clsexplorer.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public static class _typselection{
public boolean IsInitialized;
public boolean Canceled;
public String ChosenPath;
public String ChosenFile;
public void Initialize() {
IsInitialized = true;
Canceled = false;
ChosenPath = "";
ChosenFile = "";
}
@Override
		public String toString() {
			return BA.ObjectToString(Canceled)+" "+ChosenPath+"|"+ChosenFile;
		}}
 public anywheresoftware.b4a.keywords.Common __c = null;
public _typselection _selection = null;
public boolean _fastscrollenabled = false;
public String _folder = "";
public String[] _endings = null;
public boolean _showfiles = false;
public boolean _showhidden = false;
public String _oktext = "";
public String _marked = "";
public java.util.ArrayList<String> _entries = null;
public String  _class_globals() throws Exception{
_selection = new _typselection();
_fastscrollenabled = false;
_folder = "";
_endings = new String[0];
_showfiles = true;
_showhidden = false;
_oktext = "";
_marked = "";
_entries = new java.util.ArrayList<String>();
return "";
}
/**
 * _dir: starting folder; _filter: accepted endings separated by commas (".gif,.jpg,.png", or a whole
 * file name), "" for every file; _files: list files (false: choose a folder); _hidden: also list
 * names starting with "."; _ok: text of the accept button.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _act,String _dir,String _filter,boolean _files,boolean _hidden,String _ok) throws Exception{
innerInitialize(_ba);
_folder = _dir;
java.util.ArrayList<String> _e = new java.util.ArrayList<String>();
for (String _p : _filter.split(",")) {
if (_p.trim().length()>0) { 
_e.add(_p.trim().toLowerCase());};
}
_endings = _e.toArray(new String[0]);
_showfiles = _files;
_showhidden = _hidden;
_oktext = _ok;
_selection.Initialize();
return "";
}
public boolean  _accepts(java.io.File _f) throws Exception{
if (!_showhidden && _f.getName().startsWith(".")) { 
return false;};
if (_f.isDirectory()) { 
return true;};
if (!_showfiles) { 
return false;};
if (_endings.length==0) { 
return true;};
for (String _e : _endings) {
if (_f.getName().toLowerCase().endsWith(_e)) { 
return true;};
}
return false;
}
/** Lists _folder: ".." when it has a parent, then its folders (ending in "/") and files, by name. */
public String  _readfolder() throws Exception{
_entries.clear();
java.io.File _dir = new java.io.File(_folder);
if (_dir.getParentFile()!=null) { 
_entries.add("../");};
java.io.File[] _list = _dir.listFiles();
if (_list==null) { 
_list = new java.io.File[0];};
java.util.Arrays.sort(_list,new java.util.Comparator<java.io.File>() {
public int compare(java.io.File a,java.io.File b) {
if (a.isDirectory()!=b.isDirectory()) { 
return a.isDirectory() ? -1 : 1;};
return a.getName().compareToIgnoreCase(b.getName());
}
});
for (java.io.File _f : _list) {
if (_accepts(_f)) { 
_entries.add(_f.getName()+(_f.isDirectory() ? "/" : ""));};
}
return "";
}
/** Shows the explorer and returns when it is closed; _withcancel adds a cancel button. */
public String  _explorer2(boolean _withcancel) throws Exception{
_selection.Initialize();
_selection.Canceled = anywheresoftware.b4a.keywords.Common.True;
_marked = "";
final android.widget.ListView _lv = new android.widget.ListView(ba.context);
_lv.setFastScrollEnabled(_fastscrollenabled);
final android.widget.ArrayAdapter<String> _ad = new android.widget.ArrayAdapter<String>(ba.context,android.R.layout.simple_list_item_1,new java.util.ArrayList<String>());
_lv.setAdapter(_ad);
android.app.AlertDialog.Builder _b = new android.app.AlertDialog.Builder(ba.context);
_b.setView(_lv);
_b.setPositiveButton(_oktext,new android.content.DialogInterface.OnClickListener() {
public void onClick(android.content.DialogInterface d,int which) {
if (!_showfiles || _marked.length()>0) { 
_selection.Canceled = false;
_selection.ChosenPath = _folder;
_selection.ChosenFile = _marked;
 };
}
});
if (_withcancel) { 
_b.setNegativeButton("Cancelar",null);};
_b.setCancelable(_withcancel);
final android.app.AlertDialog _dlg = _b.create();
final Runnable _refresh = new Runnable() {
public void run() {
try { 
_readfolder();
 } 
catch (Exception e) {
throw new RuntimeException(e);
 }
_ad.clear();
_ad.addAll(_entries);
_dlg.setTitle(_folder+(_marked.length()>0 ? "/"+_marked : ""));
}
};
_lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
public void onItemClick(android.widget.AdapterView<?> parent,android.view.View v,int position,long id) {
String _e = _entries.get(position);
if (_e.equals("../")) { 
_folder = new java.io.File(_folder).getParent();
_marked = "";
 }else if(_e.endsWith("/")) { 
_folder = new java.io.File(_folder,_e.substring(0,_e.length()-1)).getPath();
_marked = "";
 }else {
_marked = _e;
 };
_refresh.run();
}
});
_refresh.run();
anywheresoftware.b4a.Msgbox.showModal(_dlg);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
