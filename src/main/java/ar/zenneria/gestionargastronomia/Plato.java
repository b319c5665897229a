/*
 * Holds one dish line: article id, name, prices, quantity, category, free-text notes and a list of
 * Observacion extras, plus a position used when a list is reordered. A Plato can be built empty,
 * from a key with a name and notes, from article data, or as a copy of another.
 * descomponerKeyYLlenarCampos sets idArticulo from the key's first |-separated field, and getUKey
 * joins the fields back into one |-separated string. traerDatosPlatos replaces the local product
 * table with the server's list. loadPlatos and loadAllPlatos turn stored Producto rows into
 * Platos, append them to the caller's list and then run a callback.
 */
package ar.zenneria.gestionargastronomia;

import ar.zenneria.gestionargastronomia.db.Observacion;
import ar.zenneria.gestionargastronomia.db.Producto;
import ar.zenneria.gestionargastronomia.db.ProductosDao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import multiserver.REST;
import multiserver.rmi_client;

public class Plato {
    /**
     * Set directly or parsed from key; ListViewHelpers keeps a -35 line under the plato that comes
     * before it.
     */
    private long idArticulo;
    private String Nombre;
    private String Observaciones;
    /**
     * |-separated text whose first field must be a whole number for descomponerKeyYLlenarCampos.
     */
    private String key;
    private double precio;
    private double precioLista1;
    private long idCategoria;
    private long idArticuloPrincipal;
    private boolean muestraObs;
    private double cantidad;
    public long idAdicional;
    private boolean permiteMediaPorcion;
    private double precioMediaPorcion;
    int estado;
    /**
     * Extras attached to the line. Every constructor starts it empty, and getUKey and
     * getTextObservaciones append its text after the notes.
     */
    private List<Observacion> adicionales;
    /**
     * Index of this line's group used by ListViewHelpers while reordering; it has no meaning
     * outside that.
     */
    private int position;
    private int idOrden;
    private String imagen;

    public int getIdOrden() {
        return idOrden;
    }

    public void setIdOrden(int idOrden) {
        this.idOrden = idOrden;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public void setPrecioLista1(double precioLista1) {
        this.precioLista1 = precioLista1;
    }

    public boolean isPermiteMediaPorcion() {
        return permiteMediaPorcion;
    }

    public void setPermiteMediaPorcion(boolean permiteMediaPorcion) {
        this.permiteMediaPorcion = permiteMediaPorcion;
    }

    public double getPrecioMediaPorcion() {
        return precioMediaPorcion;
    }

    public void setPrecioMediaPorcion(double precioMediaPorcion) {
        this.precioMediaPorcion = precioMediaPorcion;
    }

    public double getPrecioLista1() {
        return precioLista1;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public long getIdCategoria() {
        return idCategoria;
    }

    public void setIdCategoria(long idCategoria) {
        this.idCategoria = idCategoria;
    }

    public long getIdArticuloPrincipal() {
        return idArticuloPrincipal;
    }

    public void setIdArticuloPrincipal(long idArticuloPrincipal) {
        this.idArticuloPrincipal = idArticuloPrincipal;
    }

    public boolean isMuestraObs() {
        return muestraObs;
    }

    public void setMuestraObs(boolean muestraObs) {
        this.muestraObs = muestraObs;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public double getCantidad() {
        return cantidad;
    }

    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }

    public Plato() {
        adicionales = new ArrayList<Observacion>();
    }

    /**
     * Each Observacion is copied through its own constructor, so the copy does not share an extras
     * list with old_plato. idAdicional, estado, imagen and idOrden are not carried over and keep
     * their defaults.
     */
    public Plato(Plato old_plato) {
        adicionales = new ArrayList<Observacion>();
        this.key = old_plato.getKey();
        this.Nombre = old_plato.getNombre();
        this.Observaciones = old_plato.getObservaciones();
        this.idArticulo = old_plato.getIdArticulo();
        this.idCategoria = old_plato.getIdCategoria();
        this.idArticuloPrincipal = old_plato.getIdArticuloPrincipal();
        this.muestraObs = old_plato.isMuestraObs();
        this.cantidad = old_plato.getCantidad();
        this.position = old_plato.getPosition();
        this.precio = old_plato.getPrecio();
        this.precioLista1 = old_plato.getPrecio();

        for (Observacion observacion : old_plato.getAdicionales()) {
            this.getAdicionales().add(new Observacion(observacion));
        }

        this.permiteMediaPorcion = old_plato.permiteMediaPorcion;
        this.precioMediaPorcion = old_plato.precioMediaPorcion;
    }

    public List<Observacion> getAdicionales() {
        return adicionales;
    }

    /**
     * Builds a new list, in order, of the extras whose precio is not exactly 0.
     */
    public List<Observacion> getAdicionalesValorizados() {
        List<Observacion> adics = new ArrayList<>();
        for(Observacion obs : getAdicionales()) {
            if (obs.getPrecio()!=0) {
                adics.add(obs);
            }
        }
        return adics;
    }

    /**
     * idArticulo stays 0 until descomponerKeyYLlenarCampos parses key.
     */
    Plato(String pkey, String pNombre, String pObservaciones) {
        adicionales = new ArrayList<Observacion>();
        key = pkey;
        Nombre = pNombre;
        Observaciones = pObservaciones;
    }

    public Plato(long pidArticulo, String pNombre,double pprecio,boolean pmuestraobs,boolean permiteMediaPorcion,double precioMediaPorcion) {
        idArticulo = pidArticulo;
        Nombre = pNombre;
        precio = pprecio;
        precioLista1 = pprecio;
        muestraObs = pmuestraobs;
        adicionales = new ArrayList<Observacion>();
        // The key is the bare article id, so id 42 gives key "42", and parsing it later gives back
        // the same id.
        key = String.valueOf(pidArticulo);
        Observaciones = "";
        this.permiteMediaPorcion = permiteMediaPorcion;
        this.precioMediaPorcion = precioMediaPorcion;
        idAdicional = 0;
    }

    /**
     * Same as the constructor above, except that idAdicional comes from the caller instead of
     * being 0.
     */
    public Plato(long pidArticulo, String pNombre,double pprecio,boolean pmuestraobs,boolean permiteMediaPorcion,double precioMediaPorcion,long idAdicional) {
        idArticulo = pidArticulo;
        Nombre = pNombre;
        precio = pprecio;
        precioLista1 = pprecio;
        muestraObs = pmuestraobs;
        adicionales = new ArrayList<Observacion>();
        key = String.valueOf(pidArticulo);
        Observaciones = "";
        this.permiteMediaPorcion = permiteMediaPorcion;
        this.precioMediaPorcion = precioMediaPorcion;
        this.idAdicional = idAdicional;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getObservaciones() {
        return Observaciones;
    }

    public void setObservaciones(String observaciones) {
        Observaciones = observaciones;
    }

    /**
     * Only the part before the first | is read, so "42|Pizza" gives 42. An empty key leaves
     * idArticulo as it was, and a first field that is not a number makes Long.parseLong throw
     * NumberFormatException.
     */
    public void descomponerKeyYLlenarCampos() {
        if (!key.isEmpty()) {
            idArticulo = Long.parseLong(key.split("\\|")[0]);
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String toString() {
        return Nombre;
    }

    public long getIdArticulo() {
        return idArticulo;
    }

    public void setIdArticulo(long idArticulo) {
        this.idArticulo = idArticulo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Eight fields in fixed order: idArticulo, name, precio, cantidad, idCategoria, notes with the
     * extras appended, idArticuloPrincipal and idAdicional. Text fields go through
     * Funciones.allanarStringParaEnvio first, and doubles print in Java form, so cantidad 2
     * appears as 2.0.
     */
    public String getUKey() {
        return String.valueOf(idArticulo)+"|"+Funciones.allanarStringParaEnvio(Nombre)+"|"+String.valueOf(precio)+"|"+String.valueOf(cantidad)+"|"+String.valueOf(idCategoria)+"|"+Funciones.allanarStringParaEnvio(Observaciones + Observacion.getObservacionesToString(adicionales))+"|"+String.valueOf(idArticuloPrincipal)+"|"+String.valueOf(idAdicional);
    }

    /**
     * Descarga los productos del servidor y reemplaza con ellos la tabla local.
     */
    public static void traerDatosPlatos() throws Exception {
        // If the request or the JSON parsing throws, the method stops before nukeTable and the old
        // table stays; after the table is cleared, the insert follows.
        ProductosDao productosDao = Globals.appDatabase.productosDao();
        REST client = new REST();
        String strings_response = client.httpGet(rmi_client.remoteHost + "v1/productos");
        Gson gson = new Gson();
        List<Producto> data = gson.fromJson(strings_response, new TypeToken<ArrayList<Producto>>(){}.getType());

        productosDao.nukeTable();
        productosDao.insertAll(data);
    }

    /**
     * Never reads the fields of this instance. It reads the rows for idRubro from the local
     * database and runs next on the calling thread once they are appended.
     */
    public void loadPlatos(long idRubro, Runnable next, List<Plato> platos) {
        ProductosDao productosDao = Globals.appDatabase.productosDao();
        List<Producto> data = productosDao.findByRubro(idRubro);
        Plato plato_nuevo;
        for (Producto objeto:data) {
            plato_nuevo = new Plato();
            plato_nuevo.setIdArticulo(objeto.getId());
            plato_nuevo.setNombre(objeto.getNombreAdicion());
            plato_nuevo.setIdCategoria(objeto.getIdrubro());
            plato_nuevo.setImagen(objeto.getImagen());
            plato_nuevo.setPermiteMediaPorcion(objeto.isPermitemediaporcion());
            plato_nuevo.setPrecio(objeto.getPrecio());
            plato_nuevo.setPrecioMediaPorcion(objeto.getPreciomporcion());
            plato_nuevo.setMuestraObs(objeto.isMuestraObs());
            plato_nuevo.setIdOrden(objeto.getIdorden());
            plato_nuevo.setObservaciones("");
            platos.add(plato_nuevo);
        }
        // next runs even when no row matched and nothing was appended.
        next.run();
    }

    /**
     * Same mapping as loadPlatos, but over every stored product with no rubro filter.
     */
    public void loadAllPlatos(Runnable next,List<Plato> platos) {
        ProductosDao productosDao = Globals.appDatabase.productosDao();
        List<Producto> data = productosDao.getAll();
        Plato plato_nuevo;
        for (Producto objeto:data) {
            plato_nuevo = new Plato();
            plato_nuevo.setIdArticulo(objeto.getId());
            plato_nuevo.setNombre(objeto.getNombreAdicion());
            plato_nuevo.setIdCategoria(objeto.getIdrubro());
            plato_nuevo.setImagen(objeto.getImagen());
            plato_nuevo.setPermiteMediaPorcion(objeto.isPermitemediaporcion());
            plato_nuevo.setPrecio(objeto.getPrecio());
            plato_nuevo.setPrecioMediaPorcion(objeto.getPreciomporcion());
            plato_nuevo.setMuestraObs(objeto.isMuestraObs());
            plato_nuevo.setIdOrden(objeto.getIdorden());
            plato_nuevo.setObservaciones("");
            platos.add(plato_nuevo);
        }
        next.run();
    }

    /**
     * Same text as the notes field of getUKey, but without flattening by
     * Funciones.allanarStringParaEnvio.
     */
    public String getTextObservaciones() {
        return Observaciones + Observacion.getObservacionesToString(adicionales);
    }
}
