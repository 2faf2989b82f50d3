/*
 * Fills slots 1 to 5 of the string array main._ximes with fixed texts through five static
 * routines, each taking a BA and returning an empty string. Every routine writes the same five
 * texts in the same order and leaves index 0 and any higher index untouched, so switching between
 * them changes nothing that is shown. Only the static members do work; the instance exists only to
 * hold references to other modules.
 */
package maitre5.ast;

import anywheresoftware.b4a.BA;

public class idio {
    /**
     * mostCurrent is the one instance that the static routines go through to reach main. Its _main
     * field must reference the main module before any routine runs, or the first assignment fails.
     */
    private static idio mostCurrent = new idio();

    /**
     * Always throws, because this module exposes no object of its own to callers.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * Writes indices 1 through 5, so main._ximes needs a length of at least 6. A shorter array
     * throws ArrayIndexOutOfBoundsException after the earlier slots are already overwritten.
     */
    public static String  _de(BA ba) throws Exception {
        mostCurrent._main._ximes /*String[]*/ [(int) (1)] = "Acerca de";
        mostCurrent._main._ximes /*String[]*/ [(int) (2)] = "Continua";
        mostCurrent._main._ximes /*String[]*/ [(int) (3)] = "Atención:";
        mostCurrent._main._ximes /*String[]*/ [(int) (4)] = "Si";
        mostCurrent._main._ximes /*String[]*/ [(int) (5)] = "No";
        return "";
    }
    /**
     * Repeats _de's five assignments exactly. A text changed here must also be changed in every
     * other routine for them to stay alike.
     */
    public static String  _en(BA ba) throws Exception {
        mostCurrent._main._ximes /*String[]*/ [(int) (1)] = "Acerca de";
        mostCurrent._main._ximes /*String[]*/ [(int) (2)] = "Continua";
        mostCurrent._main._ximes /*String[]*/ [(int) (3)] = "Atención:";
        mostCurrent._main._ximes /*String[]*/ [(int) (4)] = "Si";
        mostCurrent._main._ximes /*String[]*/ [(int) (5)] = "No";
        return "";
    }
    /**
     * Same five texts and slots as _de and _en.
     */
    public static String  _fr(BA ba) throws Exception {
        mostCurrent._main._ximes /*String[]*/ [(int) (1)] = "Acerca de";
        mostCurrent._main._ximes /*String[]*/ [(int) (2)] = "Continua";
        mostCurrent._main._ximes /*String[]*/ [(int) (3)] = "Atención:";
        mostCurrent._main._ximes /*String[]*/ [(int) (4)] = "Si";
        mostCurrent._main._ximes /*String[]*/ [(int) (5)] = "No";
        return "";
    }
    /**
     * Same five texts and slots as the other routines.
     */
    public static String  _it(BA ba) throws Exception {
        mostCurrent._main._ximes /*String[]*/ [(int) (1)] = "Acerca de";
        mostCurrent._main._ximes /*String[]*/ [(int) (2)] = "Continua";
        mostCurrent._main._ximes /*String[]*/ [(int) (3)] = "Atención:";
        mostCurrent._main._ximes /*String[]*/ [(int) (4)] = "Si";
        mostCurrent._main._ximes /*String[]*/ [(int) (5)] = "No";
        return "";
    }
    /**
     * Holds no process state, so there is nothing to reset and it returns at once.
     */
    public static String _process_globals() throws Exception{
        return "";
    }
    /**
     * Same five texts and slots as the other routines; it has the same array length requirement as
     * _de.
     */
    public static String  _sp(BA ba) throws Exception {
        mostCurrent._main._ximes /*String[]*/ [(int) (1)] = "Acerca de";
        mostCurrent._main._ximes /*String[]*/ [(int) (2)] = "Continua";
        mostCurrent._main._ximes /*String[]*/ [(int) (3)] = "Atención:";
        mostCurrent._main._ximes /*String[]*/ [(int) (4)] = "Si";
        mostCurrent._main._ximes /*String[]*/ [(int) (5)] = "No";
        return "";
    }
    public b4a.example.dateutils _dateutils = null;
    /**
     * The only module reference that the routines in this module read.
     */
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
    public maitre5.ast.charts _charts = null;
}
