/*
 * Writes a printout as text lines to a file in the TempMaitre folder under external storage, named
 * after main._nopedido. open creates the folder, opens the writer and replaces any earlier file of
 * that name. It also selects control strings and the VR200 flag, and may write the header rows of
 * main._empcab. print assembles each line in main._im_linea at a given column and writes it out
 * when asked. close writes the closing rows and flushes and closes the writer, and mata deletes
 * the file. Calls must go open, then print as often as needed, then close, since every write uses
 * the writer that open sets up.
 */
package maitre5.ast;

import anywheresoftware.b4a.BA;

public class im {
    private static im mostCurrent = new im();

    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * mata is only stored in main._ip_mata; this routine deletes nothing. Nothing is printed
     * unless imp is true, but the writer is flushed and closed in every case.
     */
    public static String  _close(BA ba,boolean _imp,boolean _mata) throws Exception {
int _j = 0;
int _r = 0;
mostCurrent._main._ip_mata /*boolean*/ = _mata;
if (_imp==anywheresoftware.b4a.keywords.Common.True) { 
{
final int step = 1;
final int limit = (int) (8);
_j = (int) (5) ;
// Rows 5 to 8 are printed even when empty. Both branches overwrite main._empcab in place, so a
// later call sees the shortened row.
for (;_j <= limit ;_j = _j + step ) {
// a line ending in "µ" is cut to 20 characters and wrapped in aancho/dancho
if ((mostCurrent._s._right(ba,mostCurrent._main._empcab /*String[]*/ [_j],(long) (1)).equals("µ"))) { 
mostCurrent._main._empcab /*String[]*/ [_j] = mostCurrent._s._trim(ba,mostCurrent._s._left(ba,mostCurrent._main._empcab /*String[]*/ [_j],(long) (20)));
// Worked example: if cancol is 40 and s._len returns 4, r = 40/2.0 - 4 + 1 = 17. Here the full
// length is subtracted from half the width, not halved as in the other branch.
_r = (int) ((mostCurrent._main._cancol /*long*/ /2.0)-mostCurrent._s._len(ba,mostCurrent._main._empcab /*String[]*/ [_j])+1);
_print(ba,_r,mostCurrent._main._aancho /*String*/ +mostCurrent._main._empcab /*String[]*/ [_j]+mostCurrent._main._dancho /*String*/ ,anywheresoftware.b4a.keywords.Common.True);
 }else {
// Worked example: if cancol is 40 and s._len returns 3, r = (40 - 3)/2 + 1 = 19.5, which the int
// cast truncates to 19.
_r = (int) ((mostCurrent._main._cancol /*long*/ -mostCurrent._s._len(ba,mostCurrent._main._empcab /*String[]*/ [_j]))/(double)2+1);
_print(ba,_r,mostCurrent._main._dancho /*String*/ +mostCurrent._main._empcab /*String[]*/ [_j]+mostCurrent._main._dancho /*String*/ ,anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
// four blank lines followed by ccorto
{
final int step = 1;
final int limit = (int) (5);
_j = (int) (1) ;
for (;_j <= limit ;_j = _j + step ) {
// Passes 1 to 4 print a single space each, and pass 5 prints ccorto instead.
if (_j==5) { 
_print(ba,(int) (1),mostCurrent._main._ccorto /*String*/ ,anywheresoftware.b4a.keywords.Common.True);
 }else {
_print(ba,(int) (1)," ",anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
// When empcain is false the rows 1 to 4 are printed here at the end instead of in open. The blank
// line, aactiv and centring logic mirror open's branch, and empty rows are skipped.
if (mostCurrent._main._empcain /*boolean*/ ==anywheresoftware.b4a.keywords.Common.False) { 
_print(ba,(int) (1)," ",anywheresoftware.b4a.keywords.Common.True);
_print(ba,(int) (1),mostCurrent._main._aactiv /*String*/ ,anywheresoftware.b4a.keywords.Common.True);
{
final int step = 1;
final int limit = (int) (4);
_j = (int) (1) ;
for (;_j <= limit ;_j = _j + step ) {
if (mostCurrent._main._empcab /*String[]*/ [_j].length()!=0) { 
if ((mostCurrent._s._right(ba,mostCurrent._main._empcab /*String[]*/ [_j],(long) (1)).equals("µ"))) { 
mostCurrent._main._empcab /*String[]*/ [_j] = mostCurrent._s._trim(ba,mostCurrent._s._left(ba,mostCurrent._main._empcab /*String[]*/ [_j],(long) (20)));
_r = (int) ((mostCurrent._main._cancol /*long*/ /2.0)-mostCurrent._s._len(ba,mostCurrent._main._empcab /*String[]*/ [_j])+1);
_print(ba,_r,mostCurrent._main._aancho /*String*/ +mostCurrent._main._empcab /*String[]*/ [_j]+mostCurrent._main._dancho /*String*/ ,anywheresoftware.b4a.keywords.Common.True);
 }else {
_r = (int) ((mostCurrent._main._cancol /*long*/ -mostCurrent._s._len(ba,mostCurrent._main._empcab /*String[]*/ [_j]))/(double)2+1);
_print(ba,_r,mostCurrent._main._dancho /*String*/ +mostCurrent._main._empcab /*String[]*/ [_j]+mostCurrent._main._dancho /*String*/ ,anywheresoftware.b4a.keywords.Common.True);
 };
 };
 }
};
 };
 };
// Flush comes before Close so that buffered lines reach the file. Without a prior open the writer
// is not initialized.
mostCurrent._main._twimpresora /*anywheresoftware.b4a.objects.streams.File.TextWriterWrapper*/ .Flush();
mostCurrent._main._twimpresora /*anywheresoftware.b4a.objects.streams.File.TextWriterWrapper*/ .Close();
return "";
}
public static String  _mata(BA ba) throws Exception {
// Deletes only if the file exists, so calling it twice or before open does nothing.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido /*String*/ )) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido /*String*/ );
 };
return "";
}
/**
 * i of 0 keeps the control strings chosen by an earlier call; any other i must be a valid index
 * into all four x-arrays. OpenOutput with append false truncates an existing file for the same
 * order.
 */
public static String  _open(BA ba,boolean _imp,int _i,String _mod) throws Exception {
int _j = 0;
int _r = 0;
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"TempMaitre");
mostCurrent._main._twimpresora /*anywheresoftware.b4a.objects.streams.File.TextWriterWrapper*/ .Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempMaitre",mostCurrent._main._nopedido /*String*/ ,anywheresoftware.b4a.keywords.Common.False).getObject());
if (_i!=0) { 
mostCurrent._main._aactiv /*String*/ = mostCurrent._main._xaactiv /*String[]*/ [_i];
mostCurrent._main._aancho /*String*/ = mostCurrent._main._xaancho /*String[]*/ [_i];
mostCurrent._main._dancho /*String*/ = mostCurrent._main._xdancho /*String[]*/ [_i];
mostCurrent._main._ccorto /*String*/ = mostCurrent._main._xccorto /*String[]*/ [_i];
 };
// Matching is case-insensitive because of toUpperCase. For example, "pat-110 x" becomes "PAT-110
// X", which contains PAT-110, so vr200 is set to true.
if (_mod.toUpperCase().indexOf("VR200")==-1 && _mod.toUpperCase().indexOf("PAT-110")==-1) { 
mostCurrent._main._vr200 /*boolean*/ = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._main._vr200 /*boolean*/ = anywheresoftware.b4a.keywords.Common.True;
 };
if (_imp==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._main._empcain /*boolean*/ ==anywheresoftware.b4a.keywords.Common.True) { 
_print(ba,(int) (1)," ",anywheresoftware.b4a.keywords.Common.True);
_print(ba,(int) (1),mostCurrent._main._aactiv /*String*/ ,anywheresoftware.b4a.keywords.Common.True);
{
final int step = 1;
final int limit = (int) (4);
_j = (int) (1) ;
for (;_j <= limit ;_j = _j + step ) {
if (mostCurrent._main._empcab /*String[]*/ [_j].length()!=0) { 
// a line ending in "µ" is cut to 20 characters and wrapped in aancho/dancho
if ((mostCurrent._s._right(ba,mostCurrent._main._empcab /*String[]*/ [_j],(long) (1)).equals("µ"))) { 
mostCurrent._main._empcab /*String[]*/ [_j] = mostCurrent._s._trim(ba,mostCurrent._s._left(ba,mostCurrent._main._empcab /*String[]*/ [_j],(long) (20)));
_r = (int) ((mostCurrent._main._cancol /*long*/ /2.0)-mostCurrent._s._len(ba,mostCurrent._main._empcab /*String[]*/ [_j])+1);
_print(ba,_r,mostCurrent._main._aancho /*String*/ +mostCurrent._main._empcab /*String[]*/ [_j]+mostCurrent._main._dancho /*String*/ ,anywheresoftware.b4a.keywords.Common.True);
 }else {
_r = (int) ((mostCurrent._main._cancol /*long*/ -mostCurrent._s._len(ba,mostCurrent._main._empcab /*String[]*/ [_j]))/(double)2+1);
_print(ba,_r,mostCurrent._main._dancho /*String*/ +mostCurrent._main._empcab /*String[]*/ [_j]+mostCurrent._main._dancho /*String*/ ,anywheresoftware.b4a.keywords.Common.True);
 };
 };
 }
};
 };
// dancho is printed whenever imp is true, whether the header was written here or is left for
// close.
_print(ba,(int) (1),mostCurrent._main._dancho /*String*/ ,anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Builds one output line in main._im_linea. The first n - 1 characters of the pending line are
 * kept, text is placed after them, and the remaining padding follows. With l false the result
 * stays pending, so the next call builds on it; with l true it is written through s._rtrim and the
 * buffer is cleared. The buffer is then refilled on the next call.
 */
public static String  _print(BA ba,int _n,String _text,boolean _l) throws Exception {
int _p;
if (mostCurrent._main._im_linea /*String*/ .length()==0) { 
mostCurrent._main._im_linea /*String*/ = mostCurrent._s._space(ba,(int) (150));
 };
// Example: n = 0 becomes 1; on a VR200 printer it then becomes 5, so text starts at column 5.
if (_n<1) { 
_n = (int) (1);
 };
// VR200-type printers get a 4-column offset
if (mostCurrent._main._vr200 /*boolean*/ ==anywheresoftware.b4a.keywords.Common.True) { 
_n = (int) (_n+4);
 };
_p = 0;
_p = _n;
// Any pending text at or beyond column p is dropped. For example, a pending "HOLA" followed by
// print at column 3 keeps "HO" ahead of the new text.
mostCurrent._main._im_linea /*String*/ = mostCurrent._s._mid(ba,mostCurrent._main._im_linea /*String*/ ,(int) (1),_p-1)+_text+mostCurrent._s._space(ba,(int) (150));
if (_l==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._main._twimpresora /*anywheresoftware.b4a.objects.streams.File.TextWriterWrapper*/ .WriteLine(mostCurrent._s._rtrim(ba,mostCurrent._main._im_linea /*String*/ ));
mostCurrent._main._im_linea /*String*/ = "";
 };
return "";
}
public static String _process_globals() throws Exception{
return "";
}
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
}
