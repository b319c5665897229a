/*
 * Keeps one dining table's state and floor-plan geometry, and moves lists of tables between the
 * remote recordset service, the local SQLite "mesas" table and callers. cargarDatosRemotosEnDb
 * runs the full reload: obtieneMesas_remoto parses the remote text reply into Mesa objects, then
 * setDataDb empties the local table and inserts them. getMesas reads that local table back through
 * the shared Globals.cn connection. getEstadoMesasRemoto refreshes state, dessert flag, client
 * name and next reservation on an existing list in place, matching rows by id. Both remote readers
 * skip the first two lines of the reply and treat each later line as one pipe-separated row.
 */
package ar.zenneria.gestionargastronomia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ar.zenneria.gestionargastronomia.Funciones;
import ar.zenneria.gestionargastronomia.Globals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Mesa {
    /**
     * Both remote queries leave out rows whose estado is 5, so tables loaded from the server never
     * carry that value.
     */
    int estado;
    String nombre;
    String nombreCliente;
    /**
     * Filled from the remote idticket column, which the query renames to idventa, and stored
     * locally under that name.
     */
    double idventa;
    Date hora;
    Date created;
    Date modified;
    Date horaNextReserva;
    /**
     * Key that getMesaById uses to match refresh rows to tables, compared as an exact double.
     */
    double id;
    int tipo;
    double ultimomozo;
    int x,y,forma,idsalon, largo, ancho, enpostre;

    public String getNombreCliente() {
        return nombreCliente;
    }

    public void setNombreCliente(String nombreCliente) {
        this.nombreCliente = nombreCliente;
    }

    public Date getHoraNextReserva() {
        return horaNextReserva;
    }

    public void setHoraNextReserva(Date horaNextReserva) {
        this.horaNextReserva = horaNextReserva;
    }

    /**
     * Set only by getEstadoMesasRemoto from the idnextreserva column, which goes through an int
     * conversion before being widened to long.
     */
    public long idReserva;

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

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public Mesa(String mNombre) {
        nombre = mNombre;
    }

    public Mesa() {
    }

    public double getIdventa() {
        return idventa;
    }

    public void setIdventa(double idventa) {
        this.idventa = idventa;
    }

    public Date getHora() {
        return hora;
    }

    public void setHora(Date mHora) {
        hora = mHora;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date mCreated) {
        created = mCreated;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date mModified) {
        modified = mModified;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public double getUltimomozo() {
        return ultimomozo;
    }

    public void setUltimomozo(double ultimomozo) {
        this.ultimomozo = ultimomozo;
    }

    public int getX() {
        return x;
    }

    public void setX(int mX) {
        x = mX;
    }

    public int getY() {
        return y;
    }

    public void setY(int mY) {
        y = mY;
    }

    public int getForma() {
        return forma;
    }

    public void setForma(int mForma) {
        forma = mForma;
    }

    public int getIdsalon() {
        return idsalon;
    }

    public void setIdsalon(int mIdsalon) {
        idsalon = mIdsalon;
    }

    public int getLargo() {
        return largo;
    }

    public void setLargo(int mLargo) {
        largo = mLargo;
    }

    public int getAncho() {
        return ancho;
    }

    public void setAncho(int mAncho) {
        ancho = mAncho;
    }

    public int getEnpostre() {
        return enpostre;
    }

    public void setEnpostre(int mEnpostre) {
        enpostre = mEnpostre;
    }

    /**
     * Fetches every table that is not in estado 5 and has tipo '0', using the default timeout of
     * 60. Each reply line from index 2 on becomes one Mesa, so the first two lines are never
     * parsed as data.
     */
    private List<Mesa> obtieneMesas_remoto() {
        // The aliases and the repeated hora column keep the column positions equal to the field
        // indexes read below, so the remote idticket arrives at index 2.
        String sql = "Select id,estado,idticket as idventa,hora,hora as created,hora as modified,tipo,nombre,ultimomozo, x,y,forma,idsalon,largo,ancho,enpostre from mesas where estado <> 5 and tipo = '0'";

        String respuesta = NetRecordset.getRecordset(sql);

        String lineas[] = respuesta.split("\n");

        List<Mesa> mesas = new ArrayList<Mesa>();

        Mesa mMesa;

        for (int i = 2; i <  lineas.length; i++)   {

            // Two separators in a row get a space put between them, so an empty field comes back
            // as " " rather than an empty string; an empty last field stays, as "".
            String campos[] = lineas[i].replace("||", "| |").split("\\x7c", -1); // los campos vienen separados por | (que en regex es un or, asique hay que escapar con x7C)
            // A line needs at least 16 fields, indexes 0 to 15; shorter lines are skipped without
            // error. For example, an empty trailing line splits to a single field and is dropped.
            if(campos.length > 15) {
                mMesa = new Mesa();

                mMesa.setId(Funciones.cv_d(campos[0]));
                mMesa.setEstado(Funciones.cv_i(campos[1]));
                mMesa.setIdventa(Funciones.cv_d(campos[2]));
                // hora, created y modified (campos 3 a 5) no se cargan
                mMesa.setTipo(Funciones.cv_i(campos[6]));
                // The name is stored as received, so an empty name comes back as " " because of
                // the separator replacement above.
                mMesa.setNombre(campos[7]);
                mMesa.setUltimomozo(Funciones.cv_d(campos[8]));

                mMesa.setX(Funciones.cv_i(campos[9]));
                mMesa.setY(Funciones.cv_i(campos[10]));
                mMesa.setForma(Funciones.cv_i(campos[11]));
                mMesa.setIdsalon(Funciones.cv_i(campos[12]));
                mMesa.setLargo(Funciones.cv_i(campos[13]));
                mMesa.setAncho(Funciones.cv_i(campos[14]));
                mMesa.setEnpostre(Funciones.cv_i(campos[15]));

                mesas.add(mMesa);
            }
        }
        return mesas;
    }

    /**
     * Updates the given tables in place instead of building new ones. Reply rows whose id matches
     * no table are ignored, and tables absent from the reply keep their old values. Returns true
     * for any non-empty reply, even when no row matched, and false for a null or empty reply.
     */
    public static boolean getEstadoMesasRemoto(List<Mesa> mesas) {

        String sql = "Select id,estado, enpostre, nombreCliente, HoraNextReserva, idnextreserva from mesas where estado <> 5 and tipo = '0'";

        // Uses a timeout of 10 rather than the default 60 that the full load uses.
        String respuesta = NetRecordset.getRecordset(sql, 10);
        if (respuesta != null && !respuesta.isEmpty()) {

            String lineas[] = respuesta.split("\n");
            Mesa mMesaEncontrada;

            for (int i = 2; i < lineas.length; i++) {
                String campos[] = lineas[i].replace("||", "| |").split("\\x7c", -1); // los campos vienen separados por | (que en regex es un or, asique hay que escapar con x7C)
                // Needs at least six fields, indexes 0 to 5, before any value is read.
                if (campos.length > 5) {
                    mMesaEncontrada = getMesaById(Funciones.cv_d(campos[0]), mesas);
                    if (mMesaEncontrada != null) {
                        mMesaEncontrada.setEstado(Funciones.cv_i(campos[1]));
                        mMesaEncontrada.setEnpostre(Funciones.cv_i(campos[2]));
                        // An empty client name arrives as " ", because index 3 is never the last
                        // field and so always gets the inserted space.
                        mMesaEncontrada.setNombreCliente(campos[3]);
                        mMesaEncontrada.setHoraNextReserva(Funciones.stringToDate(campos[4]));
                        mMesaEncontrada.idReserva = Funciones.cv_i(campos[5]);

                    }
                }
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * Linear scan that returns the first table whose id is exactly equal, or null. If ids repeat,
     * the later tables with that id are never updated.
     */
    private static Mesa getMesaById(double id, List<Mesa> mesas){
        for (Mesa mesa: mesas ) {
            if (mesa.id == id){
                return mesa;
            }
        }
        return null;
    }


    /**
     * Replaces the local table's whole contents with the given list through its own Db helper
     * instead of Globals.cn. hora, created, modified, nombreCliente and the reservation fields are
     * not written.
     */
    private void setDataDb(List<Mesa> mesas, Context mContext) {

        Db admin = new Db(mContext, "comandaMovil", null, 1);

        ContentValues registro;

        SQLiteDatabase bd = admin.getWritableDatabase();

        admin.checkdb();

        // Every row is removed before inserting, so an empty list leaves the local table empty.
        bd.execSQL("delete from mesas");

        long countTotal = 0;

        for (Mesa mesa : mesas) {
            // Asociamos los valores a insertar respecto a las columbas de la tabla

            registro = new ContentValues();
            registro.put("id", mesa.getId());
            registro.put("estado", mesa.getEstado());
            registro.put("idventa", mesa.getIdventa());
            registro.put("tipo", mesa.getTipo());
            registro.put("nombre", mesa.getNombre());
            registro.put("ultimomozo", mesa.getUltimomozo());
            registro.put("x", mesa.getX());
            registro.put("y", mesa.getY());
            registro.put("forma", mesa.getForma());
            registro.put("idsalon", mesa.getIdsalon());
            registro.put("largo", mesa.getLargo());
            registro.put("ancho", mesa.getAncho());
            registro.put("enpostre", mesa.getEnpostre());

            // insert returns the new row id, or -1 on failure, and that value is what gets added
            // to countTotal.
            countTotal += bd.insert("mesas", null, registro);
        }

        // The printed figure is a sum of row ids, not a count. For example, rows inserted with ids
        // 1, 2 and 3 print 6.
        System.out.println("mesas: " + Long.toString(countTotal));

        bd.close();
    }

    /**
     * Reads every row of the local table and needs Globals.cn to be open. The cursor indexes 0 to
     * 12 follow the SELECT column order, and the cursor is closed once the loop ends.
     */
    public static List<Mesa> getMesas(){
        String sql = " SELECT id, estado, idventa, tipo, nombre, ultimomozo, x, y , forma, idsalon, largo, ancho, enpostre from mesas";

        Cursor cursor = Globals.cn.rawQuery(sql, null);
        List<Mesa> mesas = new ArrayList<>();
        while(cursor.moveToNext()){
            Mesa mesa = new Mesa();
            mesa.setId(cursor.getDouble(0)); //id
            mesa.setEstado(cursor.getInt(1)); //estado
            mesa.setIdventa(cursor.getDouble(2)); //idventa
            mesa.setTipo(cursor.getInt(3)); //tipo
            mesa.setNombre(cursor.getString(4)); //nombre
            mesa.setUltimomozo(cursor.getDouble(5)); //ultimomozo
            mesa.setX(cursor.getInt(6)); //x
            mesa.setY(cursor.getInt(7)); //y
            mesa.setForma(cursor.getInt(8)); //forma
            mesa.setIdsalon(cursor.getInt(9)); //idsalon
            mesa.setLargo(cursor.getInt(10)); //largo
            mesa.setAncho(cursor.getInt(11)); //ancho
            mesa.setEnpostre(cursor.getInt(12)); //enpostre

            mesas.add(mesa);
        }
        cursor.close();
        return mesas;
    }

    /**
     * Instance method that reads none of its own fields, so any Mesa can serve as the receiver for
     * a full reload.
     */
    public void cargarDatosRemotosEnDb(Context mContext){
        List<Mesa> mesas = obtieneMesas_remoto();
        setDataDb(mesas, mContext);
    }

}
