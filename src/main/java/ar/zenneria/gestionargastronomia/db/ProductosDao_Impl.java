/*
 * Implements ProductosDao on a Room database. Writes go through a prepared insert adapter, a
 * delete-by-id adapter and a reusable delete-all statement, and each write runs in its own
 * transaction. Reads run one of three SELECTs and copy every column into a new Producto, looking
 * each column up by name. Every method first asserts that it is not inside a suspending
 * transaction. Each write commits only if its statement returns without throwing. Each read closes
 * its cursor and releases its query object in a finally block.
 */
package ar.zenneria.gestionargastronomia.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductosDao_Impl implements ProductosDao {
  // The database that every statement and transaction in this class runs against.
  private final RoomDatabase __db;

  // Inserts use INSERT OR ABORT. A row whose id already exists makes the statement throw, so the
  // calling method never reaches setTransactionSuccessful and the write is rolled back.
  private final EntityInsertionAdapter<Producto> __insertionAdapterOfProducto;

  // Deletes match on id alone, so every other field of the Producto passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<Producto> __deletionAdapterOfProducto;

  // Reusable statement that empties the table. nukeTable acquires it and releases it on each call.
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  // Only stores the database and defines the three write statements. No SQL runs here.
  public ProductosDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProducto = new EntityInsertionAdapter<Producto>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders are filled by position in bind below. A column added to or
        // reordered in this list needs the same change in the bind indexes.
        return "INSERT OR ABORT INTO `Producto` (`id`,`idrubro`,`rubro2`,`nombre`,`nombreAdicion`,`precio`,`precio2`,`precio3`,`permitemediaporcion`,`preciomporcion`,`imagen`,`idorden`,`muestraObs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Producto value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIdrubro());
        stmt.bindLong(3, value.getRubro2());
        // A null String is bound as SQL NULL explicitly instead of being passed to bindString.
        if (value.getNombre() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNombre());
        }
        if (value.getNombreAdicion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNombreAdicion());
        }
        stmt.bindDouble(6, value.getPrecio());
        stmt.bindDouble(7, value.getPrecio2());
        stmt.bindDouble(8, value.getPrecio3());
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false. The read methods turn any nonzero
        // value back into true.
        _tmp = value.isPermitemediaporcion() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindDouble(10, value.getPreciomporcion());
        if (value.getImagen() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImagen());
        }
        stmt.bindLong(12, value.getIdorden());
        final int _tmp_1;
        _tmp_1 = value.isMuestraObs() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
      }
    };
    this.__deletionAdapterOfProducto = new EntityDeletionOrUpdateAdapter<Producto>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Producto` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Producto value) {
        // Only the id is bound, matching the single placeholder in the DELETE.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the table. The lowercase table name still matches `Producto`
        // because SQLite table names are case-insensitive.
        final String _query = "DELETE FROM producto";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Producto producto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProducto.insert(producto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Producto> productos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProducto.insert(productos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Producto producto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfProducto.handle(producto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public List<Producto> getAll() {
    final String _sql = "SELECT * FROM producto";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passes no cancellation signal, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once by name, before the loop. If a column is missing from
      // the result, this throws instead of reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdrubro = CursorUtil.getColumnIndexOrThrow(_cursor, "idrubro");
      final int _cursorIndexOfRubro2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rubro2");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfNombreAdicion = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreAdicion");
      final int _cursorIndexOfPrecio = CursorUtil.getColumnIndexOrThrow(_cursor, "precio");
      final int _cursorIndexOfPrecio2 = CursorUtil.getColumnIndexOrThrow(_cursor, "precio2");
      final int _cursorIndexOfPrecio3 = CursorUtil.getColumnIndexOrThrow(_cursor, "precio3");
      final int _cursorIndexOfPermitemediaporcion = CursorUtil.getColumnIndexOrThrow(_cursor, "permitemediaporcion");
      final int _cursorIndexOfPreciomporcion = CursorUtil.getColumnIndexOrThrow(_cursor, "preciomporcion");
      final int _cursorIndexOfImagen = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen");
      final int _cursorIndexOfIdorden = CursorUtil.getColumnIndexOrThrow(_cursor, "idorden");
      final int _cursorIndexOfMuestraObs = CursorUtil.getColumnIndexOrThrow(_cursor, "muestraObs");
      // The list is sized to the row count up front, so it does not grow while rows are added.
      final List<Producto> _result = new ArrayList<Producto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Producto _item;
        _item = new Producto();
        final int _tmpId;
        // id is read as an int and idrubro as a long, matching the setter types of Producto.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpIdrubro;
        _tmpIdrubro = _cursor.getLong(_cursorIndexOfIdrubro);
        _item.setIdrubro(_tmpIdrubro);
        final int _tmpRubro2;
        _tmpRubro2 = _cursor.getInt(_cursorIndexOfRubro2);
        _item.setRubro2(_tmpRubro2);
        final String _tmpNombre;
        // A NULL nombre is kept as null on the Producto. The same check is used for nombreAdicion
        // and imagen.
        if (_cursor.isNull(_cursorIndexOfNombre)) {
          _tmpNombre = null;
        } else {
          _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        }
        _item.setNombre(_tmpNombre);
        final String _tmpNombreAdicion;
        if (_cursor.isNull(_cursorIndexOfNombreAdicion)) {
          _tmpNombreAdicion = null;
        } else {
          _tmpNombreAdicion = _cursor.getString(_cursorIndexOfNombreAdicion);
        }
        _item.setNombreAdicion(_tmpNombreAdicion);
        final double _tmpPrecio;
        _tmpPrecio = _cursor.getDouble(_cursorIndexOfPrecio);
        _item.setPrecio(_tmpPrecio);
        final double _tmpPrecio2;
        _tmpPrecio2 = _cursor.getDouble(_cursorIndexOfPrecio2);
        _item.setPrecio2(_tmpPrecio2);
        final double _tmpPrecio3;
        _tmpPrecio3 = _cursor.getDouble(_cursorIndexOfPrecio3);
        _item.setPrecio3(_tmpPrecio3);
        final boolean _tmpPermitemediaporcion;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPermitemediaporcion);
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        _tmpPermitemediaporcion = _tmp != 0;
        _item.setPermitemediaporcion(_tmpPermitemediaporcion);
        final double _tmpPreciomporcion;
        _tmpPreciomporcion = _cursor.getDouble(_cursorIndexOfPreciomporcion);
        _item.setPreciomporcion(_tmpPreciomporcion);
        final String _tmpImagen;
        if (_cursor.isNull(_cursorIndexOfImagen)) {
          _tmpImagen = null;
        } else {
          _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
        }
        _item.setImagen(_tmpImagen);
        final int _tmpIdorden;
        _tmpIdorden = _cursor.getInt(_cursorIndexOfIdorden);
        _item.setIdorden(_tmpIdorden);
        final boolean _tmpMuestraObs;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMuestraObs);
        _tmpMuestraObs = _tmp_1 != 0;
        _item.setMuestraObs(_tmpMuestraObs);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws, so the cursor and pooled query are always
      // released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Producto> loadAllByIds(final int[] productosIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM producto WHERE id IN (");
    final int _inputSize = productosIds.length;
    // Writes one placeholder per id. For the ids {4, 9, 12} the SQL becomes "... WHERE id IN
    // (?,?,?)", with three arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The IN list holds the only arguments, so the argument count equals the number of ids.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite parameters are numbered from 1. With {4, 9, 12}, index 1 gets 4, index 2 gets 9 and
    // index 3 gets 12.
    int _argIndex = 1;
    for (int _item : productosIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdrubro = CursorUtil.getColumnIndexOrThrow(_cursor, "idrubro");
      final int _cursorIndexOfRubro2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rubro2");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfNombreAdicion = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreAdicion");
      final int _cursorIndexOfPrecio = CursorUtil.getColumnIndexOrThrow(_cursor, "precio");
      final int _cursorIndexOfPrecio2 = CursorUtil.getColumnIndexOrThrow(_cursor, "precio2");
      final int _cursorIndexOfPrecio3 = CursorUtil.getColumnIndexOrThrow(_cursor, "precio3");
      final int _cursorIndexOfPermitemediaporcion = CursorUtil.getColumnIndexOrThrow(_cursor, "permitemediaporcion");
      final int _cursorIndexOfPreciomporcion = CursorUtil.getColumnIndexOrThrow(_cursor, "preciomporcion");
      final int _cursorIndexOfImagen = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen");
      final int _cursorIndexOfIdorden = CursorUtil.getColumnIndexOrThrow(_cursor, "idorden");
      final int _cursorIndexOfMuestraObs = CursorUtil.getColumnIndexOrThrow(_cursor, "muestraObs");
      final List<Producto> _result = new ArrayList<Producto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named _item_1 because _item is already used as the loop variable over the ids above. The
        // mapping is the same as in getAll.
        final Producto _item_1;
        _item_1 = new Producto();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final long _tmpIdrubro;
        _tmpIdrubro = _cursor.getLong(_cursorIndexOfIdrubro);
        _item_1.setIdrubro(_tmpIdrubro);
        final int _tmpRubro2;
        _tmpRubro2 = _cursor.getInt(_cursorIndexOfRubro2);
        _item_1.setRubro2(_tmpRubro2);
        final String _tmpNombre;
        if (_cursor.isNull(_cursorIndexOfNombre)) {
          _tmpNombre = null;
        } else {
          _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        }
        _item_1.setNombre(_tmpNombre);
        final String _tmpNombreAdicion;
        if (_cursor.isNull(_cursorIndexOfNombreAdicion)) {
          _tmpNombreAdicion = null;
        } else {
          _tmpNombreAdicion = _cursor.getString(_cursorIndexOfNombreAdicion);
        }
        _item_1.setNombreAdicion(_tmpNombreAdicion);
        final double _tmpPrecio;
        _tmpPrecio = _cursor.getDouble(_cursorIndexOfPrecio);
        _item_1.setPrecio(_tmpPrecio);
        final double _tmpPrecio2;
        _tmpPrecio2 = _cursor.getDouble(_cursorIndexOfPrecio2);
        _item_1.setPrecio2(_tmpPrecio2);
        final double _tmpPrecio3;
        _tmpPrecio3 = _cursor.getDouble(_cursorIndexOfPrecio3);
        _item_1.setPrecio3(_tmpPrecio3);
        final boolean _tmpPermitemediaporcion;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPermitemediaporcion);
        _tmpPermitemediaporcion = _tmp != 0;
        _item_1.setPermitemediaporcion(_tmpPermitemediaporcion);
        final double _tmpPreciomporcion;
        _tmpPreciomporcion = _cursor.getDouble(_cursorIndexOfPreciomporcion);
        _item_1.setPreciomporcion(_tmpPreciomporcion);
        final String _tmpImagen;
        if (_cursor.isNull(_cursorIndexOfImagen)) {
          _tmpImagen = null;
        } else {
          _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
        }
        _item_1.setImagen(_tmpImagen);
        final int _tmpIdorden;
        _tmpIdorden = _cursor.getInt(_cursorIndexOfIdorden);
        _item_1.setIdorden(_tmpIdorden);
        final boolean _tmpMuestraObs;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMuestraObs);
        _tmpMuestraObs = _tmp_1 != 0;
        _item_1.setMuestraObs(_tmpMuestraObs);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Producto> findByRubro(final long idRubro) {
    // In SQLite a NULL sorts lowest, so imagen DESC puts rows that have an image first and rows
    // with NULL imagen last. Ties are broken by idorden ascending, then by nombreAdicion ignoring
    // case. For example, "agua" sorts before "Bife" because both are compared as upper case.
    final String _sql = "SELECT * FROM producto WHERE idrubro = ? ORDER BY imagen DESC, idorden, upper(nombreAdicion)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The one placeholder is bound as a long, matching the long parameter.
    _statement.bindLong(_argIndex, idRubro);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdrubro = CursorUtil.getColumnIndexOrThrow(_cursor, "idrubro");
      final int _cursorIndexOfRubro2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rubro2");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfNombreAdicion = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreAdicion");
      final int _cursorIndexOfPrecio = CursorUtil.getColumnIndexOrThrow(_cursor, "precio");
      final int _cursorIndexOfPrecio2 = CursorUtil.getColumnIndexOrThrow(_cursor, "precio2");
      final int _cursorIndexOfPrecio3 = CursorUtil.getColumnIndexOrThrow(_cursor, "precio3");
      final int _cursorIndexOfPermitemediaporcion = CursorUtil.getColumnIndexOrThrow(_cursor, "permitemediaporcion");
      final int _cursorIndexOfPreciomporcion = CursorUtil.getColumnIndexOrThrow(_cursor, "preciomporcion");
      final int _cursorIndexOfImagen = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen");
      final int _cursorIndexOfIdorden = CursorUtil.getColumnIndexOrThrow(_cursor, "idorden");
      final int _cursorIndexOfMuestraObs = CursorUtil.getColumnIndexOrThrow(_cursor, "muestraObs");
      final List<Producto> _result = new ArrayList<Producto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Producto _item;
        _item = new Producto();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpIdrubro;
        _tmpIdrubro = _cursor.getLong(_cursorIndexOfIdrubro);
        _item.setIdrubro(_tmpIdrubro);
        final int _tmpRubro2;
        _tmpRubro2 = _cursor.getInt(_cursorIndexOfRubro2);
        _item.setRubro2(_tmpRubro2);
        final String _tmpNombre;
        if (_cursor.isNull(_cursorIndexOfNombre)) {
          _tmpNombre = null;
        } else {
          _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        }
        _item.setNombre(_tmpNombre);
        final String _tmpNombreAdicion;
        if (_cursor.isNull(_cursorIndexOfNombreAdicion)) {
          _tmpNombreAdicion = null;
        } else {
          _tmpNombreAdicion = _cursor.getString(_cursorIndexOfNombreAdicion);
        }
        _item.setNombreAdicion(_tmpNombreAdicion);
        final double _tmpPrecio;
        _tmpPrecio = _cursor.getDouble(_cursorIndexOfPrecio);
        _item.setPrecio(_tmpPrecio);
        final double _tmpPrecio2;
        _tmpPrecio2 = _cursor.getDouble(_cursorIndexOfPrecio2);
        _item.setPrecio2(_tmpPrecio2);
        final double _tmpPrecio3;
        _tmpPrecio3 = _cursor.getDouble(_cursorIndexOfPrecio3);
        _item.setPrecio3(_tmpPrecio3);
        final boolean _tmpPermitemediaporcion;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPermitemediaporcion);
        _tmpPermitemediaporcion = _tmp != 0;
        _item.setPermitemediaporcion(_tmpPermitemediaporcion);
        final double _tmpPreciomporcion;
        _tmpPreciomporcion = _cursor.getDouble(_cursorIndexOfPreciomporcion);
        _item.setPreciomporcion(_tmpPreciomporcion);
        final String _tmpImagen;
        if (_cursor.isNull(_cursorIndexOfImagen)) {
          _tmpImagen = null;
        } else {
          _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
        }
        _item.setImagen(_tmpImagen);
        final int _tmpIdorden;
        _tmpIdorden = _cursor.getInt(_cursorIndexOfIdorden);
        _item.setIdorden(_tmpIdorden);
        final boolean _tmpMuestraObs;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMuestraObs);
        _tmpMuestraObs = _tmp_1 != 0;
        _item.setMuestraObs(_tmpMuestraObs);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps to a primitive or a String, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
