/*
 * Opens the local SQLite database and builds its schema on demand instead of through onCreate or
 * onUpgrade. checkdb creates each table that existeTable reports missing, and it sets the
 * process-wide Globals.dbchecked flag so that later calls return at once. The loaders in this
 * package build a Db named "comandaMovil", call checkdb, and then delete and insert rows.
 */
package ar.zenneria.gestionargastronomia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ar.zenneria.gestionargastronomia.Globals;

public class Db extends SQLiteOpenHelper {
    /**
     * Kept so that existeTable can open its own helper on the same Context.
     */
    private Context c_context;

    public Db(Context context, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, nombre, factory, version);
        c_context = context;
    }

    public void checkdb() {
        // Opened before the flag check, so every call opens or creates the database file even when
        // the table checks are skipped.
        SQLiteDatabase db = getWritableDatabase();

           if (Globals.dbchecked) {
            return;
        }

        // Set before any table is created, so if a create statement throws, later calls in the
        // same process still return early and never retry.
        Globals.dbchecked = true;

        if (!existeTable("observaciones")) {
            // This table has no primary key, and its ids are stored as double.
            String sqlCreate = "create table observaciones(id double , idproducto double, nombre varchar(100), precio double, valorizado integer)";
            db.execSQL(sqlCreate);
        }

        if (!existeTable("ObservacionesGrupo")) {
            // A column declared only as "primary key", with no type, has no type affinity in
            // SQLite, so each id keeps whatever type is inserted.
            String sqlCreate = "CREATE TABLE ObservacionesGrupo (" +
                    "  id primary key, " +
                    "nombre varchar(100) ," +
                    "\tisShow integer," +
                    "limite double," +
                    "estado integer," +
                    "\tisBool integer," +
                    "\tcreated DATETIME," +
                    "modified DATETIME," +
                    "\torden integer, " +
                    "MINIMO DOUBLE)";
            db.execSQL(sqlCreate);
        }

        if (!existeTable("ObservacionesOpciones")) {
            String sqlCreate = "CREATE TABLE ObservacionesOpciones (\n" +
                    "                id  primary key, " +
                    "descripcion varchar(100), " +
                    "precio DOUBLE, " +
                    "orden integer,\n" +
                    "\testado integer, " +
                    "observacionesGrupoId DOUBLE," +
                    "created DATETIME," +
                    "modified DATETIME,\n" +
                    "\tprecio2 DOUBLE," +
                    "precio3 DOUBLE," +
                    "PY_Titulo varchar(150)," +
                    "PY_Descripcion varchar(150),\n" +
                    "\tPY_Titulo2 varchar(150), " +
                    "PY_Descripcion2 varchar(150)," +
                    "\n" +
                    "\tIdProductoStock DOUBLE," +
                    "CANTIDAD_PRODUCTO DOUBLE);";
            db.execSQL(sqlCreate);
        }

        if (!existeTable("ObservacionesProductos")) {
            String sqlCreate = "CREATE TABLE ObservacionesProductos (\n" +
                    "id  primary key,\n" +
                    "\tproductosId DOUBLE,\n" +
                    "\tobservacionesGrupoId DOUBLE,\n" +
                    "\testado integer,\n" +
                    "\tcreated DATETIME,\n" +
                    "\tmodified DATETIME,\n" +
                    "\tMAXIMO DOUBLE,\n" +
                    "\tOVERRIDE integer,\n" +
                    "\tMINIMO DOUBLE,\n" +
                    "\tESCANTIDAD integer,\n" +
                    "\tMOSTRAR integer\n" +
                    ");";

            db.execSQL(sqlCreate);
        }

        if (!existeTable("mesas")) {
            String sqlCreate = "CREATE TABLE mesas (\n" +
                    "id  primary key,\n" +
                    "\testado integer,\n" +
                    "\tidventa DOUBLE,\n" +
                    "\thora datetime,\n" +
                    "\tcreated DATETIME,\n" +
                    "\tmodified DATETIME,\n" +
                    "\ttipo integer,\n" +
                    "\tnombre varchar(150),\n" +
                    "\tultimomozo DOUBLE,\n" +
                    "\tx integer,\n" +
                    "\ty integer,\n" +
                    "\tforma integer,\n" +
                    "\tidsalon integer,\n" +
                    "\tlargo integer,\n" +
                    "\tancho integer,\n" +
                    "\tenpostre integer\n" +
                    ");";

            db.execSQL(sqlCreate);
        }

        if (!existeTable("salones")) {
            // Only this table declares its id as integer primary key, which makes that id an alias
            // for the SQLite rowid.
            String sqlCreate = "CREATE TABLE salones (\n" +
                    "id integer primary key,\n" +
                    "\tnombre varchar(150),\n" +
                    "\testado integer,\n" +
                    "\tvisible integer\n" +
                    ");";
            db.execSQL(sqlCreate);
        }

    }

    /**
     * Always queries the database named "comandaMovil" through a new helper, whatever name this
     * instance was given, and closes that helper's connection before returning.
     */
    public boolean existeTable(String table) {
        Db admin = new Db(c_context, "comandaMovil", null, 1);
        SQLiteDatabase db = admin.getReadableDatabase();
        // moveToNext is true only when sqlite_master lists a table with exactly the bound name.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});

        boolean exists = cursor.moveToNext();

        cursor.close();
        db.close();

        return exists;
    }

    /**
     * Left empty because checkdb builds the tables; a newly created database file has no tables
     * until checkdb runs.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Empty, so raising the version passed to the constructor changes no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
