/*
 * Represents one option or note that can be attached to a product, read through Globals.cn from a
 * join of the ObservacionesProductos, ObservacionesGrupo and ObservacionesOpciones tables.
 * getObservaciones returns a flat, ordered list for a product. getObservacionesGrupos splits the
 * same join into ObservacionGrupoGUI groups that carry their per-product limits and flags.
 * getObservacionesToString and extraerAdicionales turn chosen options into text and extra Plato
 * lines, treating a priced option as an add-on and idProducto -12, the Separador marker, as a
 * divider.
 */
package ar.zenneria.gestionargastronomia.db;

import android.content.Context;
import android.database.Cursor;

import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;
import ar.zenneria.gestionargastronomia.Plato;

import java.util.ArrayList;
import java.util.List;

public class Observacion {



    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getIdProducto() {
        return idProducto;
    }

    public void setIdProducto(double idProducto) {
        this.idProducto = idProducto;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Double getPrecio() {
        return precio;
    }

    public void setPrecio(Double precio) {
        this.precio = precio;
    }

    public boolean isValorizado() {
        return valorizado;
    }

    public void setValorizado(boolean valorizado) {
        this.valorizado = valorizado;
    }

    public double getQty() {
        return qty;
    }

    /**
     * The only field that equals compares.
     */
    long id;

    double idProducto;
    String nombre;
    Double precio;
    boolean valorizado;
    double qty;

    public Observacion() {

    }

    /**
     * Copies all six fields one by one; precio is copied as the same Double reference.
     */
    public Observacion(Observacion observacion) {
        this.id = observacion.getId();
        this.idProducto = observacion.getIdProducto();
        this.nombre = observacion.getNombre();
        this.precio = observacion.getPrecio();
        this.valorizado = observacion.isValorizado();
        this.qty = observacion.getQty();
    }


    public void setQty(double qty) {
        this.qty = qty;
    }

    /**
     * The product id is bound as text through String.valueOf, so a double such as 12.0 is passed
     * as "12.0". Rows come back sorted by group order, then option order, then description.
     */
    public static List<Observacion> getObservaciones(Context mContext, double idproducto){

        List<Observacion> observaciones = new ArrayList<>();

        String[] argumentos = new String[]{String.valueOf(idproducto) };

        String sql = " SELECT ObservacionesOpciones.id, ObservacionesOpciones.descripcion, ObservacionesOpciones.precio, ObservacionesGrupo.nombre, ObservacionesProductos.productosId " +
                " FROM ObservacionesProductos INNER JOIN ObservacionesGrupo ON ObservacionesProductos.observacionesGrupoId = ObservacionesGrupo.id" +
                " INNER JOIN ObservacionesOpciones ON ObservacionesProductos.observacionesGrupoId = ObservacionesOpciones.observacionesGrupoId  " +
                " Where ObservacionesProductos.productosId = ?   " +
                " ORDER BY ObservacionesGrupo.orden, ObservacionesOpciones.orden, ObservacionesOpciones.descripcion";

        Cursor cursor = Globals.cn.rawQuery(sql, argumentos);

        while (cursor.moveToNext()){
            Observacion observacion = new Observacion();

            observacion.setId(cursor.getLong(0));
            // idProducto comes from column 4, productosId; column 3, the group name, is not read
            // in this method.
            observacion.setIdProducto(cursor.getDouble(4));
            observacion.setNombre(cursor.getString(1));
            observacion.setPrecio(cursor.getDouble(2));
            // valorizado is taken from the price column, not from a separate column.
            observacion.setValorizado(cursor.getDouble(2) != 0);
            observaciones.add(observacion);
        }

        cursor.close();
        return observaciones;
    }

    /**
     * Starts a new group each time a row's group id differs from the previous row's. The query has
     * no ORDER BY, so a group only comes out as a single entry when its rows arrive one after
     * another.
     */
    public static List<ObservacionGrupoGUI> getObservacionesGrupos(Context mContext, double idproducto){

        List<Observacion> observaciones = new ArrayList<>();
        List<ObservacionGrupoGUI> observacionesGrupos = new ArrayList<>();

        String[] argumentos = new String[]{String.valueOf(idproducto)};

        String sql = " SELECT ObservacionesOpciones.id, ObservacionesOpciones.descripcion, ObservacionesOpciones.precio, ObservacionesGrupo.nombre, ObservacionesGrupo.id as idgrupo, ObservacionesProductos.productosId, ObservacionesProductos.maximo, ObservacionesProductos.minimo, ObservacionesProductos.override, ObservacionesProductos.escantidad, ObservacionesProductos.mostrar " +
                " FROM ObservacionesProductos INNER JOIN ObservacionesGrupo ON ObservacionesProductos.observacionesGrupoId = ObservacionesGrupo.id" +
                " INNER JOIN ObservacionesOpciones ON ObservacionesProductos.observacionesGrupoId = ObservacionesOpciones.observacionesGrupoId  " +
                " Where ObservacionesProductos.productosId = ?   ";

        Cursor cursor = Globals.cn.rawQuery(sql, argumentos);

        String nombreGrupo = "Opciones";

        long idgrupo = 0;
        long lastIdgrupo = 0;

        // These settings are overwritten by every row, so each emitted group carries the values
        // read from its own last row.
        double maximo = 0;
        double minimo = 0;
        boolean override = false;
        boolean escantidad = false;
        boolean valor_mostrar = false;



        while (cursor.moveToNext()){

            idgrupo =  cursor.getLong(4);
            // Seeds lastIdgrupo on the first row, so the change check below does not fire before
            // any option has been collected.
            if (lastIdgrupo == 0)
                lastIdgrupo = idgrupo;

            // Flushes the previous group while nombreGrupo and the limits still hold the previous
            // row's values, which is why they are only updated after this check.
            if (idgrupo != lastIdgrupo){ // si cambio el grupo, agrego a la lista de grupos.
                ObservacionGrupoGUI observacionesGrupoGUI = new ObservacionGrupoGUI();
                observacionesGrupoGUI.idgrupo = lastIdgrupo;
                observacionesGrupoGUI.nombre = nombreGrupo;
                observacionesGrupoGUI.observaciones = observaciones;
                observacionesGrupoGUI.observacionesProductos = new GruposObservacionesProductos(maximo, minimo, override, escantidad, valor_mostrar);
                observacionesGrupos.add(observacionesGrupoGUI);
                // A fresh list is needed because the old one now belongs to the group just added.
                observaciones = new ArrayList<>();
                lastIdgrupo = idgrupo;
            }

            Observacion observacion = new Observacion();
            observacion.setId(cursor.getLong(0));
            observacion.setIdProducto(cursor.getDouble(5));
            valor_mostrar = true;
            observacion.setNombre(cursor.getString(1));
            observacion.setPrecio(cursor.getDouble(2));
            observacion.setValorizado(cursor.getDouble(2) != 0);
            observaciones.add(observacion);
            nombreGrupo = cursor.getString(3);
            maximo = cursor.getDouble(6);
            minimo = cursor.getDouble(7);
            override = (cursor.getInt(8) == 1 ? true : false);
            escantidad = cursor.getInt(9) == 1;
            valor_mostrar = cursor.getInt(10) == 1;

        }

        // After the loop, idgrupo holds the last row's group. With no rows at all, nothing is
        // added and an empty list is returned.
        if (!observaciones.isEmpty()){// quedaron las últimas observaciones sin agregar al grupo...

            ObservacionGrupoGUI observacionesGrupoGUI = new ObservacionGrupoGUI();
            observacionesGrupoGUI.idgrupo = idgrupo;
            observacionesGrupoGUI.nombre = nombreGrupo;
            observacionesGrupoGUI.observaciones = observaciones;
            observacionesGrupoGUI.observacionesProductos = new GruposObservacionesProductos(maximo, minimo, override, escantidad, valor_mostrar);
            observacionesGrupos.add(observacionesGrupoGUI);
        }

        cursor.close();
        return observacionesGrupos;
    }

    /**
     * For example, id 7, name "Sin sal", price 0.0, not valorized and product 12 give "7.0|Sin
     * sal|0.0|0|12.0||". The long id is widened to double, which is why it shows ".0".
     */
    public String getKey(){
        String key = "";
        key += Double.toString(this.id);
        key += "|" + nombre;
        key += "|" + Double.toString(this.precio);
        key += "|" + (this.valorizado ? "1" : "0");
        key += "|" + Double.toString(this.idProducto);
        key += "||";
        return key;
    }

    /**
     * The first pass decides whether any option has a price. The second pass appends only
     * zero-priced options, each preceded by ", ", so any non-empty result starts with ", ". A
     * quantity above 1 is written through Funciones.fn followed by "x ". Separators are left out
     * when some option is priced, and are appended as text otherwise.
     */
    public static String getObservacionesToString(List<Observacion> observaciones) {
        StringBuilder observacionesTotal = new StringBuilder();
        boolean valorizado = false;
        for (Observacion observacion: observaciones) {
            if (observacion.getPrecio()!= 0) {
                valorizado = true;
                break;
            }
        }
        for (Observacion observacion: observaciones) {
            if (!valorizado || observacion.getIdProducto() != -12 ){
                if (observacion.getPrecio().equals(0.0)) {
                    observacionesTotal.append(", ");
                    if(observacion.getQty() > 1 ){
                        String qty = Funciones.fn(observacion.getQty());
                        observacionesTotal.append(qty + "x ").append(observacion.getNombre());
                    }else {
                        observacionesTotal.append(observacion.getNombre());
                    }
                }
            }
        }
        return observacionesTotal.toString();
    }

    /**
     * Divider entry: idProducto -12 is the marker that getObservacionesToString and
     * extraerAdicionales test for. Its id stays 0, so under equals every separator equals every
     * other separator and any option with id 0.
     */
    public static class Separador extends Observacion {

        public Separador() {
            this.setIdProducto(-12L);
            this.setQty(1);
            this.setNombre("------------");
            this.setPrecio(0.0);
            this.setValorizado(false);
        }
    }

    /**
     * Options with the same id are equal whatever their name or price. The argument is cast
     * without a type check, so it must be an Observacion.
     */
    @Override
    public boolean equals(Object observacion) {
        Observacion obs = (Observacion) observacion;
        return this.id == obs.getId();
    }

    /**
     * Returns each main dish followed by one Plato per priced option, named "ad. " plus the option
     * name, carrying the option's price, quantity and id together with the dish's category and
     * article id. When a dish has any priced option, its separators are emitted too, without the
     * prefix; unpriced options produce no line. Every generated line gets -35 as its first
     * constructor argument.
     */
    public static  List<Plato> extraerAdicionales(List<Plato> platos){

        List<Plato> platosPrincipalesConAdicionales = new ArrayList<>();

        for (Plato platoPrincipal: platos) {

            platosPrincipalesConAdicionales.add(platoPrincipal);
            boolean isValorizado = false;
            for (Observacion adicional: platoPrincipal.getAdicionales()) {
                if (adicional.getPrecio() != 0.0) {
                    isValorizado = true;
                    break;
                }
            }
            for (Observacion adicional: platoPrincipal.getAdicionales()){
                if (adicional.getPrecio() != 0.0){
                    Plato platoAdicional = new Plato(-35, "ad. " + adicional.getNombre(), adicional.getPrecio(), false, false, 0.0, adicional.id);
                    platoAdicional.setIdCategoria(platoPrincipal.getIdCategoria());
                    platoAdicional.setIdArticuloPrincipal(platoPrincipal.getIdArticulo());
                    platoAdicional.setCantidad(adicional.getQty());
                    platosPrincipalesConAdicionales.add(platoAdicional);
                }else if(isValorizado && adicional.getIdProducto() == -12){
                    Plato platoAdicional = new Plato(-35, adicional.getNombre(), adicional.getPrecio(), false, false, 0.0, adicional.id);
                    platoAdicional.setIdCategoria(platoPrincipal.getIdCategoria());
                    platoAdicional.setIdArticuloPrincipal(platoPrincipal.getIdArticulo());
                    platoAdicional.setCantidad(adicional.getQty());
                    platosPrincipalesConAdicionales.add(platoAdicional);
                }
            }
        }
        return platosPrincipalesConAdicionales;
    }
}
