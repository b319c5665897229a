/*
 * Abstract Room database that exposes the MozosDao and ProductosDao accessors.
 */
package ar.zenneria.gestionargastronomia.db;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract MozosDao mozosDao();
    public abstract ProductosDao productosDao();
}
