package maitre5.ast;

/**
 * The order module, here with the one member the others use: _fonzi, the text size of order lines,
 * which division also uses for the lines it shows. It is the app's text size
 * (main._fzglo * main._textsizeratio), set by _process_globals.
 */
public class pedidos {
public static float _fonzi = 0f;
public static String  _process_globals() throws Exception{
_fonzi = (float) (main._fzglo*main._textsizeratio);
return "";
}
}
