-- Tables of mMaestro_5.DbSql, created by main when missing. Each has the columns that the
-- program's SQL reads or writes, typed by how the screens read them (GetInt/GetLong INTEGER,
-- GetDouble REAL, GetString TEXT) or, where no screen reads a column by name, by the values
-- written to it. Column names are SQLite's, so case does not matter (ComoTicket is comoTicket).

-- Items, dishes, menus and notes (mnotas, mmenus, lcarta, ocompras, oinventario, ominimos, mutiles).
-- Espanol, Ingles, Frances, Aleman and Italiano are the item's name by language (main._nidi).
CREATE TABLE IF NOT EXISTS RestAl01 (
	Codigo INTEGER, Espanol TEXT, Tipo TEXT, Grupo INTEGER, Grupo2 INTEGER, Cocina INTEGER,
	OculDias INTEGER, Listar INTEGER, Imagen TEXT, Alergenos TEXT,
	Precio REAL, Precio1 REAL, Precio2 REAL, Precio3 REAL, Manual INTEGER, IvaVenta INTEGER,
	PrecioCompra REAL, Stock REAL, BajoMinimo REAL, StockMaximo REAL, TipoMaterial TEXT,
	Ingles TEXT, Frances TEXT, Aleman TEXT, Italiano TEXT, TMI TEXT, TMF TEXT, TMA TEXT, TMT TEXT
);

-- Item groups (mgrupos, mnotas, lcarta, ...). Nombre, NombreI, NombreF, NombreA and NombreT are the
-- group's name by language (main._nidg).
CREATE TABLE IF NOT EXISTS RestSe01 (
	Grupo INTEGER, Nombre TEXT, NombreI TEXT, NombreF TEXT, NombreA TEXT, NombreT TEXT,
	Imagen TEXT, OculDias TEXT, Extra INTEGER
);

-- Menu contents (mmenus).
CREATE TABLE IF NOT EXISTS RestEs01 (
	TipoEscan TEXT, Codigo INTEGER, Articulo INTEGER, Porcion INTEGER, NrLinea INTEGER, Valor INTEGER
);

-- Tables of the rooms: state of each table and its place on the room plan (mesas, salas, csalas,
-- division, serverservice, mutiles).
CREATE TABLE IF NOT EXISTS RestMe01 (
	NrMesa INTEGER, Hora TEXT, Importe REAL, Camarero INTEGER, Impresa INTEGER, Estado TEXT,
	NrSalon INTEGER, Comensales INTEGER, comoTicket INTEGER, UltimaLinea INTEGER,
	RegistroLinea INTEGER, NivPrecio INTEGER, nrCliente INTEGER, Cliente INTEGER,
	NrFactura INTEGER, UltimoPedido TEXT, cBanco INTEGER, Serie TEXT, FechaDia TEXT,
	Enlace INTEGER, Etiqueta TEXT, noComensales INTEGER, Training INTEGER,
	Cubiertos INTEGER, MesTop INTEGER, MesLef INTEGER, Marcado INTEGER, PendConfirmar TEXT,
	Idioma INTEGER, TipoMesa TEXT, Descuento REAL, Separacion INTEGER, nrReimp INTEGER
);

-- Order lines of the tables (division, serverservice).
CREATE TABLE IF NOT EXISTS RestMl01 (
	NrMesa INTEGER, Articulo1 INTEGER, Linea INTEGER, Grupo INTEGER, Nombre TEXT,
	Cantidad REAL, Precio REAL, TipoIva INTEGER, Fecha TEXT, Articulo2 INTEGER, Importe REAL,
	ImporteIva REAL, TipoPrecio INTEGER, Peso REAL, Cajero INTEGER, Persona INTEGER, NuGrupo INTEGER
);

-- Rooms (msalas, csalas).
CREATE TABLE IF NOT EXISTS RestSa01 (
	NrSalon INTEGER, Nombre TEXT, NrPrecio INTEGER, ImpControl TEXT, Imagen TEXT,
	salaWi INTEGER, salaHe INTEGER
);

-- Clients (mclientes, cobrocred, reservas).
CREATE TABLE IF NOT EXISTS RestCl01 (
	Cliente INTEGER, Dni TEXT, Nombre TEXT, Domicilio TEXT, CodPostal INTEGER, Poblacion TEXT,
	Telefono TEXT, NivPrecio TEXT, eMail TEXT
);

-- Client credits (cobrocred, mclientes).
CREATE TABLE IF NOT EXISTS RestCr01 (
	NrTicket TEXT, Cliente INTEGER, Fecha TEXT, Hora TEXT, Importe REAL, FecCobro TEXT,
	ImpCobro REAL, Estado TEXT, Cobrado INTEGER, Ahora TEXT, NrTpv INTEGER, CajeroCobro INTEGER
);

-- Cashiers and waiters (mcajeros, mtablets).
CREATE TABLE IF NOT EXISTS RestVe01 (
	Cajero INTEGER, Nombre TEXT, PPaso INTEGER, Seguridad INTEGER, TiPrecio INTEGER, Imagen TEXT,
	PermisoZ TEXT, NoPagos INTEGER, NoImprime TEXT, PermisoDev INTEGER, CajNoDescu TEXT,
	CambioPre INTEGER, CobroCre TEXT, NoCobrar INTEGER, AbreCajon INTEGER, Llave TEXT
);

-- Forms of payment (mcobros; cobrocred reads it as RestTa + main._tmp).
CREATE TABLE IF NOT EXISTS RestTa01 (
	Clave INTEGER, Tipo TEXT, Descripcion TEXT, Operacion TEXT, AbrCajon INTEGER, Comision REAL,
	Imagen TEXT, Cuenta TEXT
);

-- Expenses (mgastos).
CREATE TABLE IF NOT EXISTS RestGa01 (
	Clave INTEGER, Descripcion TEXT, Recibi INTEGER, Imagen TEXT
);

-- Devices allowed to connect: menus, tablets and TPVs (mtablets).
CREATE TABLE IF NOT EXISTS RestDv01 (
	Numero INTEGER, Tipo INTEGER, NuSerie TEXT, Cajero INTEGER
);

-- Reservations (reservas).
CREATE TABLE IF NOT EXISTS RestRc01 (
	NrLinea INTEGER, Fecha TEXT, Hora TEXT, Nombre TEXT, Comensales INTEGER, Mesa INTEGER,
	Observaciones TEXT
);

-- Purchase delivery notes (ocompras).
CREATE TABLE IF NOT EXISTS RestAp01 (
	NrAlbaran INTEGER, Fecha TEXT, NrTpv TEXT, NrAlmacen TEXT, Clave TEXT, Articulo INTEGER,
	Nombre TEXT, Cajas REAL, Unidad REAL, Precio REAL, Descuento REAL, Importe REAL,
	TipoIva INTEGER, Proveedor INTEGER, Total REAL, Grupo INTEGER
);

-- Cash closings (ocinta, mutiles).
CREATE TABLE IF NOT EXISTS RestMa01 (
	NrArqueo INTEGER, Fecha TEXT
);

-- Company record: taxes, counters and document series (ocinta, mutiles).
CREATE TABLE IF NOT EXISTS RestEm01 (
	EmpDiVa TEXT, EmpIvFa TEXT, EmpIVA1 REAL, EmpIVA2 REAL, EmpIVA3 REAL, EmpOpciones TEXT,
	EmpNuAr INTEGER, EmpNtUl INTEGER, EmpNFac INTEGER, EmpFaHo INTEGER, EmpnAlb INTEGER,
	EmpNFPr INTEGER, EmpNFPrO INTEGER, EmpSeri TEXT, EmpSerF TEXT, EmpFaBo TEXT, EmpFaMe TEXT
);

-- Issued documents, a header table and a lines table for each kind (ocinta reads any pair of
-- Om01/Ol01, Dm01/Dl01, Pm01/Pl01 the same way; mutiles empties them by Fecha). Columns that
-- ocinta's join reads unqualified are in one table of the pair only.
CREATE TABLE IF NOT EXISTS RestOm01 (
	Serie TEXT, NrFactura INTEGER, Fecha TEXT, Hora TEXT, Comensales INTEGER, NrMesa INTEGER,
	Cobro TEXT, TipCobro INTEGER, Importe REAL, ImporteIva REAL, nrArqueo INTEGER,
	PropinaSAP INTEGER, Cerrado INTEGER, Camarero INTEGER, Cubierto INTEGER
);
CREATE TABLE IF NOT EXISTS RestOl01 (
	NrMesa INTEGER, Articulo INTEGER, Descripcion TEXT, Cantidad REAL, Precio REAL, Importe REAL,
	Fecha TEXT, NrOrden INTEGER, NrFactura INTEGER, Serie TEXT, nrArqueo INTEGER, Cerrado INTEGER,
	TipoPrecio INTEGER
);
CREATE TABLE IF NOT EXISTS RestDm01 (
	Serie TEXT, NrFactura INTEGER, Fecha TEXT, Hora TEXT, Comensales INTEGER, NrMesa INTEGER,
	Cobro TEXT, TipCobro INTEGER, Importe REAL, ImporteIva REAL, nrArqueo INTEGER,
	PropinaSAP INTEGER, Cerrado INTEGER, Camarero INTEGER, Cubierto INTEGER
);
CREATE TABLE IF NOT EXISTS RestDl01 (
	NrMesa INTEGER, Articulo INTEGER, Descripcion TEXT, Cantidad REAL, Precio REAL, Importe REAL,
	Fecha TEXT, NrOrden INTEGER, NrFactura INTEGER, Serie TEXT, nrArqueo INTEGER, Cerrado INTEGER,
	TipoPrecio INTEGER
);
CREATE TABLE IF NOT EXISTS RestPm01 (
	Serie TEXT, NrFactura INTEGER, Fecha TEXT, Hora TEXT, Comensales INTEGER, NrMesa INTEGER,
	Cobro TEXT, TipCobro INTEGER, Importe REAL, ImporteIva REAL, nrArqueo INTEGER,
	PropinaSAP INTEGER, Cerrado INTEGER, Camarero INTEGER, Cubierto INTEGER
);
CREATE TABLE IF NOT EXISTS RestPl01 (
	NrMesa INTEGER, Articulo INTEGER, Descripcion TEXT, Cantidad REAL, Precio REAL, Importe REAL,
	Fecha TEXT, NrOrden INTEGER, NrFactura INTEGER, Serie TEXT, nrArqueo INTEGER, Cerrado INTEGER,
	TipoPrecio INTEGER
);

-- Emptied by mutiles's year-end step; no query names a column of it, and as SQLite needs one it
-- has the Fecha of the other per-day tables.
CREATE TABLE IF NOT EXISTS RestLo01 (
	Fecha TEXT
);
