/*
 * Queries for the Producto table. findByRubro lists the products of one idrubro in display order,
 * and nukeTable with insertAll empties the table and refills it.
 */
package ar.zenneria.gestionargastronomia.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * Room access to the `Producto` table; ProductosDao_Impl implements it.
 */
@Dao
public interface ProductosDao {
    @Query("SELECT * FROM producto")
    List<Producto> getAll();

    @Query("SELECT * FROM producto WHERE id IN (:productosIds)")
    List<Producto> loadAllByIds(int[] productosIds);

    /**
     * Example: imagen values 'b', 'a' and null come out in that order. Ties fall to idorden, then
     * to upper(nombreAdicion), which makes 'agua' and 'Agua' compare as equal.
     */
    @Query("SELECT * FROM producto WHERE idrubro = :idRubro ORDER BY imagen DESC, idorden, upper(nombreAdicion)")
    List<Producto> findByRubro(long idRubro);

    @Insert
    void insert(Producto producto);

    @Insert
    void insertAll(List<Producto> productos);

    @Delete
    void delete(Producto producto);

    @Query("DELETE FROM producto")
    void nukeTable();
}
