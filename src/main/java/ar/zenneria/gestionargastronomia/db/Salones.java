/*
 * Holds one salon row and moves salon data between a remote recordset and a local SQLite table.
 * cargarDatosRemotosEnDb fetches the active salons first and only then replaces the local Salones
 * table. getSalones and firstSalon read through the shared connection in Globals.cn, which must
 * already be open before either is called.
 */
package ar.zenneria.gestionargastronomia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;

import java.util.ArrayList;
import java.util.List;

public class Salones {

        int id, estado, visible;
        String nombre;

    public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public int getEstado() {
            return estado;
        }

        public void setEstado(int estado) {
            this.estado = estado;
        }

        public int getVisible() {
            return visible;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }



    /**
     * Fetches only active rows (estado = 1), in the same line-and-pipe text format. A row needs
     * all four selected columns. Any exception is printed and thrown on, so a failed fetch returns
     * no list.
     */
    private List<Salones> obtieneSalones_remoto(){
        List<Salones> l_salones= new ArrayList<>();


        try {
            // The first two lines of the reply are skipped, and each remaining line is parsed like
            // Rubro's format.
            String respuesta= NetRecordset.getRecordset("Select id, nombre, estado, visible from salones where estado = 1 ");
            String[] split=respuesta.split("\n");

            for (int i=2; i< split.length; i++){
                split[i]=split[i].replace("||", "| |");
                // The -1 limit keeps trailing empty fields. "4|Patio|1|" still splits into four
                // fields, passes the length check, and keeps its row.
                String[] campos=split[i].split("\\x7c", -1);

                if (campos.length>3) {
                    Salones salon = new Salones();
                    String id = campos[0];
                    String nombre = campos[1];
                    String estado = campos[2];

                    // visible is selected but not copied, so fetched salons keep the default of 0.
                    salon.setId( Funciones.cv_i(id));
                    salon.setNombre( nombre);
                    salon.setEstado( Funciones.cv_i(estado));

                        l_salones.add(salon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed fetch stops the load, so the local salons stay as they were.
            throw new RuntimeException(e);
        }



        return l_salones;
    }

    /**
     * Replaces the local table: every row is deleted before the new ones are inserted. An empty
     * list leaves the table empty.
     */
    private void setDataDb(List<Salones> salones, Context context){
        Db admin = new Db(context, "comandaMovil", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        // checkdb runs after the writable connection is opened.
        admin.checkdb();


        // The delete and the inserts run outside any transaction. If an insert fails partway, the
        // rows deleted here stay deleted.
        db.execSQL("delete from Salones");

        long cant=0;

        for (Salones salon: salones ){
            ContentValues reg = new ContentValues();

            // Only id, estado and nombre are written, so the visible column gets no value from
            // this load.
            reg.put("id", salon.getId() );
            reg.put("estado", salon.getEstado() );
            reg.put("nombre", salon.getNombre());

            // insert returns the new row id, or -1 when the insert fails. cant adds up those
            // return values.
            cant += db.insert("Salones", null, reg);
        }

        System.out.println("Salones: "+Long.toString(cant));
        db.close();
    }

    public void cargarDatosRemotosEnDb(Context context){
        // The fetch runs before the local table is touched. setDataDb receives the full list only
        // after the fetch has finished.
        List<Salones> salones=obtieneSalones_remoto();
        setDataDb(salones, context);
    }

    public static List<Salones> getSalones(){
        SQLiteDatabase dbLocal= Globals.cn;
        List<Salones> l_salones= new ArrayList<>();
        // The column order fixes the indexes read below: id is 0, nombre is 1 and estado is 2.
        // There is no estado filter, so every local row is returned.
        Cursor cursor = dbLocal.rawQuery(
                " SELECT  id, nombre, estado from salones ", null);

        while (cursor.moveToNext()) {
            Salones salon = new Salones();
            salon.setId(cursor.getInt(0));
            salon.setEstado(cursor.getInt(2));
            salon.setNombre(cursor.getString(1));
            l_salones.add(salon);
        }

        cursor.close();
        return  l_salones;
    }

    /**
     * Returns the id of the first row returned by getSalones, or 0 when the table is empty. The
     * query has no ORDER BY, so which row comes first is whatever order SQLite returns.
     */
    public static int firstSalon(){
        List<Salones> l_salones = getSalones();

        if (l_salones.size()==0)
            return 0;
        else {
            return l_salones.get(0).getId();
        }
    }
    }
