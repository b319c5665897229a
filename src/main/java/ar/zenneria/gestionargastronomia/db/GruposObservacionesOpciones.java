/*
 * Holds one observation option and loads every active option from the remote source into the local
 * ObservacionesOpciones table. The public cargarDatosRemotosEnDb fetches the rows with one query,
 * turns each pipe-delimited line into an instance, then replaces the whole local table with that
 * list. Options link to their group through observacionesGrupoId, which matches an id loaded by
 * GruposObservaciones. The instance the loader is called on holds no data of its own.
 */
package ar.zenneria.gestionargastronomia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import ar.zenneria.gestionargastronomia.Funciones;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GruposObservacionesOpciones {

    double id;
    String descripcion;
    double precio;
    double precio2;
    double precio3;
    int orden;
    int estado;
    /**
     * Holds the id of the ObservacionesGrupo row this option belongs to, stored as double like the
     * ids themselves.
     */
    double observacionesGrupoId;
    Date created;
    Date modified;
    String PY_Titulo;
    String PY_Descripcion;
    String PY_Titulo2;
    String PY_Descripcion2;
    double idproductostock;
    /**
     * The loader here neither reads nor writes this value, so CANTIDAD_PRODUCTO stays null in rows
     * it inserts.
     */
    double cantidad_producto;

    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public double getPrecio2() {
        return precio2;
    }

    public void setPrecio2(double precio2) {
        this.precio2 = precio2;
    }

    public double getPrecio3() {
        return precio3;
    }

    public void setPrecio3(double precio3) {
        this.precio3 = precio3;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public double getObservacionesGrupoId() {
        return observacionesGrupoId;
    }

    public void setObservacionesGrupoId(double observacionesGrupoId) {
        this.observacionesGrupoId = observacionesGrupoId;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public String getPY_Titulo() {
        return PY_Titulo;
    }

    public void setPY_Titulo(String PY_Titulo) {
        this.PY_Titulo = PY_Titulo;
    }

    public String getPY_Descripcion() {
        return PY_Descripcion;
    }

    public void setPY_Descripcion(String PY_Descripcion) {
        this.PY_Descripcion = PY_Descripcion;
    }

    public String getPY_Titulo2() {
        return PY_Titulo2;
    }

    public void setPY_Titulo2(String PY_Titulo2) {
        this.PY_Titulo2 = PY_Titulo2;
    }

    public String getPY_Descripcion2() {
        return PY_Descripcion2;
    }

    public void setPY_Descripcion2(String PY_Descripcion2) {
        this.PY_Descripcion2 = PY_Descripcion2;
    }

    public double getIdproductostock() {
        return idproductostock;
    }

    public void setIdproductostock(double idproductostock) {
        this.idproductostock = idproductostock;
    }

    public double getCantidad_producto() {
        return cantidad_producto;
    }

    public void setCantidad_producto(double cantidad_producto) {
        this.cantidad_producto = cantidad_producto;
    }

    private List<GruposObservacionesOpciones> obtieneObservacionesOpciones_remoto(){
        List<GruposObservacionesOpciones> grupoObservacionesOpc    = new ArrayList<GruposObservacionesOpciones>();
        // Selects fifteen columns in this order, and the indexes used below depend on it;
        // CANTIDAD_PRODUCTO is not among them. Rows arrive sorted by orden, then descripcion.
        String sql = "Select id,descripcion,precio,orden,estado,observacionesGrupoId,created,modified," +
                     "precio2,precio3,PY_Titulo,PY_Descripcion,PY_Titulo2,PY_Descripcion2,IdProductoStock" +
                     " from ObservacionesOpciones where estado = 1 order by orden, descripcion  ";
        String[]  recordsetRowColumn = NetRecordset.getRecordset( sql ,  120).split("\n");

        // Index 2 is the first parsed line, so the first two lines of the response are ignored.
        for(int i = 2 ; i < recordsetRowColumn.length;i++){
            // Empty fields become " ", so descriptions and titles that were empty remotely are
            // stored as a single space. Runs of empties alternate: "a|||b" gives "a", " ", "",
            // "b". An empty last field stays, as "".
            String [] data = recordsetRowColumn[i].replace("||", "| |").split("\\x7c", -1);
            // A row must reach index 14 to be kept. Indexes 6 and 7 (created, modified) are
            // skipped, the extra prices sit at 8 and 9, and the four text fields at 10 to 13 are
            // stored as received, with no trimming.
            if(data.length>14){
                GruposObservacionesOpciones opcion = new GruposObservacionesOpciones();
                opcion.setId(Funciones.cv_d(data[0]));
                // Kept as received, so a description that was empty remotely is stored as " ".
                opcion.setDescripcion(data[1]);
                opcion.setPrecio(Funciones.cv_d(data[2]));
                opcion.setOrden(Funciones.cv_i(data[3]));
                opcion.setEstado(Funciones.cv_i(data[4]));
                opcion.setObservacionesGrupoId((Funciones.cv_d(data[5])));
                opcion.setPrecio2((Funciones.cv_d(data[8])));
                opcion.setPrecio3((Funciones.cv_d(data[9])));
                opcion.setPY_Titulo(data[10]);
                opcion.setPY_Descripcion(data[11]);
                opcion.setPY_Titulo2(data[12]);
                opcion.setPY_Descripcion2(data[13]);
                opcion.setIdproductostock(Funciones.cv_d(data[14]));

                grupoObservacionesOpc.add(opcion);
            }
        }


        return grupoObservacionesOpc;
    }

    private void setDataDb(List<GruposObservacionesOpciones> grupoObservacionesOpc , Context context){


        Db admin = new Db(context, "comandaMovil", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        // checkdb must come before the delete, because on a new database the table does not exist
        // until it runs.
        admin.checkdb();

        long countTotal = 0;
        // Borro toddos
        db.execSQL("delete from ObservacionesOpciones");

        // Every existing row was deleted above, so the table ends up holding exactly the parsed
        // options, and a remote failure that yields no rows leaves it empty.
        for (GruposObservacionesOpciones or : grupoObservacionesOpc) {
            ContentValues registro = new ContentValues();
            registro.put("id",                      or.getId());
            registro.put("descripcion",              or.getDescripcion());
            registro.put("precio",                  or.getPrecio());
            registro.put("orden",                   or.getOrden());
            registro.put("estado",                  or.getEstado());
            registro.put("precio2",                  or.getPrecio2());
            registro.put("precio3",                  or.getPrecio3());
            registro.put("PY_Titulo",               or.getPY_Titulo());
            registro.put("PY_Descripcion",          or.getPY_Descripcion());
            registro.put("PY_Titulo2",              or.getPY_Titulo2());
            registro.put("PY_Descripcion2",         or.getPY_Descripcion2());
            registro.put("IdProductoStock",         or.getIdproductostock());
            // Written last, although it was parsed from index 5; column order in ContentValues
            // does not matter.
            registro.put("observacionesGrupoId",    or.getObservacionesGrupoId());


            // insert returns the new rowid or -1, so this total sums rowids; three inserts with
            // rowids 1, 2 and 3 print 6.
            countTotal = countTotal +  db.insert("ObservacionesOpciones", null, registro);
        }
        System.out.println("ObservacionesOpciones: " +  Long.toString(countTotal));
        db.close();
    }

    public  void cargarDatosRemotosEnDb(Context context ){
        setDataDb( obtieneObservacionesOpciones_remoto(), context);
    }
}
