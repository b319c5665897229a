/*
 * Holds one link between a product and an observation group, with its limits and flags, and loads
 * every active link from the remote source into the local ObservacionesProductos table.
 * cargarDatosRemotosEnDb is the public entry: it queries remotely, parses each pipe-delimited row
 * into an instance through the no-argument constructor, then deletes all local rows and inserts
 * the new ones. The five-argument constructor builds a record holding limits and flags only.
 */
package ar.zenneria.gestionargastronomia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import ar.zenneria.gestionargastronomia.Funciones;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GruposObservacionesProductos {

    double id;
    double productosId;
    //vinculacion con grupo de observacione.id
    double observacionesGrupoId;
    int estado;
    Date created;
    Date modified;
    double maximo;
    double minimo;
    boolean override;
    boolean escantidad;
    boolean mostrar;

    /**
     * Used by the loader, which then fills every field it reads through the setters.
     */
    public GruposObservacionesProductos(){};

    /**
     * Sets only the limits and flags; id, productosId, observacionesGrupoId and estado stay 0, and
     * created and modified stay null.
     */
    public GruposObservacionesProductos(double maximo,double minimo,boolean override, boolean escantidad, boolean mostrar){
        setMaximo(maximo);
        setMinimo(minimo);
        setOverride(override);
        setEscantidad(escantidad);
        setMostrar(mostrar);
    }

    public double getId() {
            return id;
        }

    public void setId(double id) {
            this.id = id;
        }

    public double getProductosId() {
            return productosId;
        }

    public void setProductosId(double productosId) {
            this.productosId = productosId;
        }

    public double getObservacionesGrupoId() {
            return observacionesGrupoId;
        }

    public void setObservacionesGrupoId(double observacionesGrupoId) {
            this.observacionesGrupoId = observacionesGrupoId;

        }

    public int getEstado() {
            return estado;
        }

    public void setEstado(int estado) {
            this.estado = estado;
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

    public double getMaximo() {
            return maximo;
        }

    public void setMaximo(double maximo) {
            this.maximo = maximo;
        }

    public double getMinimo() {
            return minimo;
        }

    public void setMinimo(double minimo) {
            this.minimo = minimo;
        }

    public boolean isOverride() {
            return override;
        }

    public void setOverride(boolean override) {
            this.override = override;
        }

    public boolean isEscantidad() {
            return escantidad;
        }

    public void setEscantidad(boolean escantidad) {
            this.escantidad = escantidad;
        }

    public boolean isMostrar() {
            return mostrar;
        }

    public void setMostrar(boolean mostrar) {
            this.mostrar = mostrar;
        }

    private List<GruposObservacionesProductos> obtieneObservacionesProductos_remoto(){
        List<GruposObservacionesProductos> grupoObservacionesPro    = new ArrayList<GruposObservacionesProductos>();
        // Selects eleven columns in a fixed order that the indexes below rely on. There is no
        // order by, so rows are stored in whatever order the response lists them.
        String sql = "Select id,productosId,observacionesGrupoId,estado,created,modified,MAXIMO," +
                     "OVERRIDE, MINIMO,ESCANTIDAD,MOSTRAR from ObservacionesProductos where estado = 1";
        String[]  recordsetRowColumn = NetRecordset.getRecordset( sql ,  120).split("\n");

        // The loop begins at index 2, so the first two lines of the response are not parsed.
        for(int i = 2 ; i < recordsetRowColumn.length;i++){
            // An empty field becomes " " so that it keeps its position, but consecutive empties do
            // so only every other one. An empty last field stays, as "".
            String [] data = recordsetRowColumn[i].replace("||", "| |").split("\\x7c", -1);
            // All eleven fields are required, or the row is skipped. Indexes 4 and 5, created and
            // modified, are read past and never stored.
            if(data.length>10){
                GruposObservacionesProductos grupoProducto = new GruposObservacionesProductos();
                grupoProducto.setId(Funciones.cv_d(data[0]));
                grupoProducto.setProductosId(Funciones.cv_d(data[1]));
                grupoProducto.setObservacionesGrupoId(Funciones.cv_d(data[2]));
                grupoProducto.setEstado(Funciones.cv_i(data[3]));
                grupoProducto.setMaximo(Funciones.cv_d(data[6]));
                // Any value other than "0" is true, so an empty field, which arrives as " ", turns
                // the flag on; the same holds for ESCANTIDAD and MOSTRAR.
                grupoProducto.setOverride(!data[7].equals("0"));
                grupoProducto.setMinimo(Funciones.cv_d(data[8]));
                grupoProducto.setEscantidad(!data[9].equals("0"));
                grupoProducto.setMostrar(!data[10].equals("0"));
                grupoObservacionesPro.add(grupoProducto);
            }
        }


        return grupoObservacionesPro;
    }

    private void setDataDb(List<GruposObservacionesProductos> grupoObservacionesPro , Context context){


        Db admin = new Db(context, "comandaMovil", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        // Creates the tables if needed, so that the delete that follows finds
        // ObservacionesProductos.
        admin.checkdb();

        long countTotal = 0;
        // Borro toddos
        db.execSQL("delete from ObservacionesProductos");

        // The table was emptied just before, so after the loop it holds only the active links from
        // this load.
        for (GruposObservacionesProductos or : grupoObservacionesPro) {
            ContentValues registro = new ContentValues();
            registro.put("id",                      or.getId());
            registro.put("productosId",             or.getProductosId());
            registro.put("observacionesGrupoId",    or.getObservacionesGrupoId());
            registro.put("estado",                  or.getEstado());
            registro.put("MAXIMO",                  or.getMaximo());
            // Boolean flags are bound as 1 or 0 in the integer columns.
            registro.put("OVERRIDE",                or.isOverride());
            registro.put("MINIMO",                  or.getMinimo());
            registro.put("ESCANTIDAD",              or.isEscantidad());
            registro.put("MOSTRAR",                 or.isMostrar());


            // Adds each returned rowid, or -1 for a failed insert, so the printed value is a sum
            // of rowids, not a count of rows.
            countTotal = countTotal +  db.insert("ObservacionesProductos", null, registro);
        }
        System.out.println("GruposObservacionesProductos: " +  Long.toString(countTotal));
        db.close();
    }

    public  void cargarDatosRemotosEnDb(Context context ){
        setDataDb( obtieneObservacionesProductos_remoto(), context);
    }
}
