/*
 * Queries for the Mozos table. getAll sorts by numero, findByIdPIN matches a login by id and PIN,
 * and nukeTable followed by insertAll lets Mozos.traerDatos replace every row.
 */
package ar.zenneria.gestionargastronomia.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * Room access to the `Mozos` table; MozosDao_Impl implements it.
 */
@Dao
public interface MozosDao {
    @Query("SELECT * FROM mozos ORDER BY numero ASC")
    List<Mozos> getAll();

    @Query("SELECT * FROM mozos WHERE id IN (:mozossIds)")
    List<Mozos> loadAllByIds(int[] mozossIds);

    /**
     * Returns an empty list, not null, when nothing matches. SQLite column names ignore case, so
     * Id and pin refer to the id and pIN columns.
     */
    @Query("SELECT * FROM mozos WHERE Id = :id and pin = :pin")
    List<Mozos> findByIdPIN(long id, String pin);

    @Insert
    void insert(Mozos mozos);

    @Insert
    void insertAll(List<Mozos> mozos);

    @Delete
    void delete(Mozos mozoss);

    @Query("DELETE FROM mozos")
    void nukeTable();
}
