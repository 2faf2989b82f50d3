package maitre5.ast;

import anywheresoftware.b4a.BA;

/**
 * String and date helpers shared by every screen. Positions follow the callers: _mid counts from 1,
 * _at returns the 0-based position of the text (-1 when absent). Dates are kept in the tables as
 * "dd/MM/yyyy" text; _confec and _camfec turn a date and a date column into "yyyyMMdd", which
 * compares in date order.
 */
public class s {
private static s mostCurrent = new s();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}

public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
/** The first _n characters of _text, or all of it when shorter. */
public static String  _left(BA _ba,String _text,long _n) throws Exception{
if (_n<=0) { 
return "";};
if (_n>=_text.length()) { 
return _text;};
return _text.substring(0,(int) (_n));
}
/** The last _n characters of _text, or all of it when shorter. */
public static String  _right(BA _ba,String _text,long _n) throws Exception{
if (_n<=0) { 
return "";};
if (_n>=_text.length()) { 
return _text;};
return _text.substring((int) (_text.length()-_n));
}
/** _n characters of _text from position _start (1-based); parts beyond the text are left out. */
public static String  _mid(BA _ba,String _text,long _start,long _n) throws Exception{
long _from = _start-1;
if (_from<0) { 
_n = _n+_from;
_from = 0;
 };
if (_n<=0 || _from>=_text.length()) { 
return "";};
long _to = Math.min(_text.length(),_from+_n);
return _text.substring((int) (_from),(int) (_to));
}
public static String  _space(BA _ba,int _n) throws Exception{
return _replicate(_ba,_n," ");
}
public static String  _replicate(BA _ba,long _n,String _text) throws Exception{
StringBuilder _sb = new StringBuilder();
for (long _i = 0; _i < _n; _i++) {
_sb.append(_text);
}
return _sb.toString();
}
public static long  _len(BA _ba,String _text) throws Exception{
return _text.length();
}
/** Leading and trailing spaces removed. */
public static String  _trim(BA _ba,String _text) throws Exception{
return _text.trim();
}
/** Trailing spaces removed; leading ones kept (print lines keep their indent). */
public static String  _rtrim(BA _ba,String _text) throws Exception{
int _e = _text.length();
while (_e>0 && _text.charAt(_e-1)==' ') {
_e = _e-1;
}
return _text.substring(0,_e);
}
/** 0-based position of _search in _text, -1 when it does not occur. */
public static int  _at(BA _ba,String _text,String _search) throws Exception{
return _text.indexOf(_search);
}
/**
 * The number at the start of _text, like Basic's Val: leading blanks are skipped, then an optional
 * sign, digits with at most one decimal point and an optional exponent are read; reading stops at the
 * first other character. Text with no leading number gives 0.
 */
public static double  _val(BA _ba,String _text) throws Exception{
if (_text==null) { 
return 0;};
String _t = _text.trim();
int _i = 0;
int _n = _t.length();
if (_i<_n && (_t.charAt(_i)=='-' || _t.charAt(_i)=='+')) { 
_i = _i+1;};
int _digits = 0;
boolean _point = false;
while (_i<_n) {
char _c = _t.charAt(_i);
if (_c>='0' && _c<='9') { 
_digits = _digits+1;
 }else if(_c=='.' && !_point) { 
_point = true;
 }else {
break;
 };
_i = _i+1;
}
if (_digits==0) { 
return 0;};
int _end = _i;
// an exponent counts only when digits follow it
if (_i<_n && (_t.charAt(_i)=='e' || _t.charAt(_i)=='E')) { 
int _j = _i+1;
if (_j<_n && (_t.charAt(_j)=='-' || _t.charAt(_j)=='+')) { 
_j = _j+1;};
int _k = _j;
while (_k<_n && _t.charAt(_k)>='0' && _t.charAt(_k)<='9') {
_k = _k+1;
}
if (_k>_j) { 
_end = _k;};
 };
return Double.parseDouble(_t.substring(0,_end));
}
/** The character with Unicode code point _code (the icon font's glyphs in the panel titles). */
public static String  _unicodetostring(BA _ba,int _code) throws Exception{
return new String(Character.toChars(_code));
}
/** A "d/M/yyyy" date as "yyyyMMdd"; text that is not such a date is returned as it is. */
public static String  _confec(BA _ba,String _fecha) throws Exception{
String[] _p = _fecha.trim().split("/");
if (_p.length!=3) { 
return _fecha;};
return _p[2].trim()+_left(_ba,"00".substring(Math.min(2,_p[1].trim().length()))+_p[1].trim(),2)+_left(_ba,"00".substring(Math.min(2,_p[0].trim().length()))+_p[0].trim(),2);
}
/** The SQL expression that turns a "dd/MM/yyyy" column into "yyyyMMdd", to compare with _confec. */
public static String  _camfec(BA _ba,String _campo) throws Exception{
return "(substr("+_campo+",7,4)||substr("+_campo+",4,2)||substr("+_campo+",1,2))";
}
/**
 * Enciphers (_orden 0) or deciphers (_orden 1) one line of the licence files with DES, keyed by the
 * first 8 characters of _semilla (padded with blanks). The cipher text is written as upper-case hex
 * so that it stays one text line. A line that does not decipher gives "". _porhuella says whether
 * the caller will match the line against the device fingerprint; lines with and without it are
 * enciphered alike, so it does not change the work done here.
 */
public static String  _get(BA _ba,String _texto,int _orden,String _semilla,boolean _porhuella) throws Exception{
byte[] _key = _left(_ba,_semilla+_space(_ba,8),8).getBytes("UTF8");
javax.crypto.Cipher _c = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
javax.crypto.spec.SecretKeySpec _k = new javax.crypto.spec.SecretKeySpec(_key,"DES");
if (_orden==0) { 
_c.init(javax.crypto.Cipher.ENCRYPT_MODE,_k);
byte[] _out = _c.doFinal(_texto.getBytes("UTF8"));
StringBuilder _sb = new StringBuilder();
for (byte _b : _out) {
_sb.append(String.format("%02X",_b&0xff));
}
return _sb.toString();
 };
try { 
String _h = _texto==null ? "" : _texto.trim();
if (_h.length()==0 || _h.length()%2!=0) { 
return "";};
byte[] _in = new byte[_h.length()/2];
for (int _i = 0; _i < _in.length; _i++) {
_in[_i] = (byte) Integer.parseInt(_h.substring(_i*2,_i*2+2),16);
}
_c.init(javax.crypto.Cipher.DECRYPT_MODE,_k);
return new String(_c.doFinal(_in),"UTF8");
 } 
catch (Exception e) {
return "";
 }
}
/**
 * Sets the line speed of a serial printer device (a /dev/tty path) with stty before it is opened as a
 * file. A device that stty cannot set (missing, or not a terminal) is left as it is; opening it then
 * reports the problem.
 */
public static String  _baudiostty(BA _ba,String _device,String _baudios) throws Exception{
try { 
Process _p = new ProcessBuilder("stty","-F",_device,_baudios.trim()).redirectErrorStream(true).start();
_p.getInputStream().readAllBytes();
_p.waitFor(5,java.util.concurrent.TimeUnit.SECONDS);
 } 
catch (Exception e) {
BA.LogInfo("stty "+_device+": "+e.getMessage());
 }
return "";
}
/**
 * Prepares a text line for the Partner PAT-110 printer (Print_ImPN): the line is sent in code page
 * 858 (850 with the euro sign), so each character becomes the char of its CP858 byte and the
 * accented letters, the ñ and the euro sign reach the printer as single bytes of that page.
 */
public static String  _mtept110(BA _ba,String _linea) throws Exception{
return new String(_linea.getBytes("IBM00858"),"ISO-8859-1");
}
}
