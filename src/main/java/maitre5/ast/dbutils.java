package maitre5.ast;

import anywheresoftware.b4a.BA;

/**
 * Database helpers for the web server (serverservice): a query's rows as a JSON-ready map, and the
 * numbering of the orders sent to the kitchen monitor.
 */
public class dbutils {
private static dbutils mostCurrent = new dbutils();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}

public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Runs _query with the ? parameters _args (or none when null) and returns a map with the one key
 * "filas" holding a list of rows, each a map from column name to value (integers as Long, reals as
 * Double, text as String, NULL as null). At most _limit rows are read; 0 reads them all. The single
 * five-letter key keeps the generated JSON's prefix {"filas": nine characters long, which
 * serverservice skips to reach the row array.
 */
public static anywheresoftware.b4a.objects.collections.Map  _executejson2(BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _query,String[] _args,int _limit) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
anywheresoftware.b4a.objects.collections.List _rows = null;
anywheresoftware.b4a.objects.collections.Map _row = null;
anywheresoftware.b4a.objects.collections.Map _res = null;
_cur = _sql.ExecQuery2(_query,_args);
_rows = new anywheresoftware.b4a.objects.collections.List();
_rows.Initialize();
try { 
android.database.Cursor _c = _cur.getObject();
int _n = _cur.getRowCount();
if (_limit>0 && _limit<_n) { 
_n = _limit;};
for (int _i = 0; _i < _n; _i++) {
_cur.setPosition(_i);
_row = new anywheresoftware.b4a.objects.collections.Map();
_row.Initialize();
for (int _j = 0; _j < _cur.getColumnCount(); _j++) {
Object _v = null;
switch (_c.getType(_j)) {
case android.database.Cursor.FIELD_TYPE_INTEGER: {
_v = (Object)(_c.getLong(_j));
 break; }
case android.database.Cursor.FIELD_TYPE_FLOAT: {
_v = (Object)(_c.getDouble(_j));
 break; }
case android.database.Cursor.FIELD_TYPE_NULL: {
_v = null;
 break; }
default: {
_v = (Object)(_c.getString(_j));
 break; }
}
_row.Put((Object)(_cur.GetColumnName(_j)),_v);
}
_rows.Add((Object)(_row.getObject()));
}
 } 
finally { 
_cur.getObject().close();
 }
_res = new anywheresoftware.b4a.objects.collections.Map();
_res.Initialize();
_res.Put((Object)("filas"),(Object)(_rows.getObject()));
return _res;
}
/**
 * Takes the next kitchen-monitor order number into main._npedimonitor and keeps it in the internal
 * file NroPedMonitor.txt, so that the numbering goes on after a restart.
 */
public static String  _grabanropedmonitor(BA _ba) throws Exception{
String _dir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
int _saved = 0;
if (anywheresoftware.b4a.keywords.Common.File.Exists(_dir,"NroPedMonitor.txt")) { 
_saved = (int) (s._val(_ba,anywheresoftware.b4a.keywords.Common.File.ReadString(_dir,"NroPedMonitor.txt")));};
main._npedimonitor = (int) (Math.max(main._npedimonitor,_saved)+1);
anywheresoftware.b4a.keywords.Common.File.WriteString(_dir,"NroPedMonitor.txt",BA.NumberToString(main._npedimonitor));
return "";
}
}
