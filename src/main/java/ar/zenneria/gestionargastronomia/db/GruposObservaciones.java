/*
 * Holds one observation group as a plain record, and loads every active group from the remote
 * source into the local ObservacionesGrupo table. cargarDatosRemotosEnDb is the only public entry:
 * it runs the remote query, parses each pipe-delimited row into a new instance, then empties the
 * local table and inserts the list. The instance it is called on serves only as the entry point,
 * and none of its own fields are read.
 */
package ar.zenneria.gestionargastronomia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import ar.zenneria.gestionargastronomia.Funciones;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GruposObservaciones {

    double id;
    String nombre;
    boolean isShow;
    double limite;
    int estado;
    boolean isBool;
    Date created;
    Date modified;
    int orden;
    double minimo;

    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public double getLimite() {
        return limite;
    }

    public void setLimite(double limite) {
        this.limite = limite;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public boolean isBool() {
        return isBool;
    }

    public void setBool(boolean bool) {
        isBool = bool;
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

    public double getMinimo() {
        return minimo;
    }

    public void setMinimo(double minimo) {
        this.minimo = minimo;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }


    private List<GruposObservaciones> obtieneGrupoObservaciones_remoto(){
        List<GruposObservaciones> grupoObservaciones    = new ArrayList<GruposObservaciones>();
        String sql = "Select id,nombre,isShow,limite,estado,isBool,created,modified,orden, MINIMO from ObservacionesGrupo where estado = 1 order by orden, nombre";
        String[]  recordsetRowColumn = NetRecordset.getRecordset( sql ,  120).split("\n");

        // Starts at index 2, so the first two lines of the response are never parsed.
        for(int i = 2 ; i < recordsetRowColumn.length;i++){
            // "||" becomes "| |", so an empty field arrives as " " rather than "". The replace
            // does not overlap, so "a|||b" gives "a", " ", "", "b". An empty last field stays, as "".
            String [] data = recordsetRowColumn[i].replace("||", "| |").split("\\x7c", -1);
            // A row needs at least the ten selected fields, and shorter rows are dropped without
            // notice. Fields 6 and 7, created and modified, are read past and never stored.
            if(data.length>9){
                GruposObservaciones grupo = new GruposObservaciones();
                grupo.setId(Funciones.cv_d(data[0]));
                grupo.setNombre(data[1]);
                // Any value other than "0" counts as true, including the " " that an empty field
                // becomes.
                grupo.setShow(!data[2].equals("0"));
                grupo.setLimite((Funciones.cv_d(data[3])));
                grupo.setEstado(Funciones.cv_i(data[4]));
                grupo.setBool(!data[5].equals("0"));
                grupo.setOrden(Funciones.cv_i(data[8]));
                grupo.setMinimo((Funciones.cv_d(data[9])));
                grupoObservaciones.add(grupo);
            }
        }


        return grupoObservaciones;
    }

    private void setDataDb(List<GruposObservaciones> grupoObservaciones , Context context){


        Db admin = new Db(context, "comandaMovil", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        // checkdb runs before the delete so that the table exists even in a newly created
        // database.
        admin.checkdb();

        long countTotal = 0;
        // Borro toddos
        db.execSQL("delete from ObservacionesGrupo");

        // The table was emptied first, so an empty remote result leaves it empty, and created and
        // modified stay null for every row.
        for (GruposObservaciones or : grupoObservaciones) {
            ContentValues registro = new ContentValues();
            registro.put("id",          or.getId());
            registro.put("nombre",      or.getNombre());
            // Boolean values are bound as 1 or 0 in the integer columns.
            registro.put("isShow",      or.isShow());
            registro.put("limite",      or.getLimite());
            registro.put("estado",      or.getEstado());
            registro.put("isBool",      or.isBool());
            registro.put("orden",       or.getOrden());
            registro.put("MINIMO",      or.getMinimo());



            // insert returns the new rowid, or -1 on failure, so the printed total is a sum of
            // rowids rather than a row count: rows given rowids 1 and 2 print 3.
            countTotal = countTotal +  db.insert("ObservacionesGrupo", null, registro);
        }
        System.out.println("ObservacionesGrupo: " +  Long.toString(countTotal));
        db.close();
    }

    public  void cargarDatosRemotosEnDb(Context context ){
        setDataDb( obtieneGrupoObservaciones_remoto(), context);
    }
}
