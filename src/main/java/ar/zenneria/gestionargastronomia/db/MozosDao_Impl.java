/*
 * Maps Mozos objects to and from the SQLite `Mozos` table through the Room persistence library.
 * The constructor builds three reusable statements on the shared RoomDatabase: a 23-column insert,
 * a delete by id, and an unconditional delete of every row. Each write method runs one of these
 * inside a transaction that commits only when no exception escapes. The three query methods bind
 * their arguments into a pooled RoomSQLiteQuery, copy the cursor column by column into new Mozos
 * instances, and close the cursor and return the query to the pool in a finally block. Each public
 * method first checks that it is not being called from inside a suspending transaction.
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

/**
 * Unchecked warnings are suppressed for the whole class, because the adapters below are generic
 * anonymous subclasses.
 */
@SuppressWarnings("unchecked")
public final class MozosDao_Impl implements MozosDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; all
   * transactions are opened and closed on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert statement so that repeated calls to insert and insertAll can reuse it rather
   * than rebuilding the SQL each time.
   */
  private final EntityInsertionAdapter<Mozos> __insertionAdapterOfMozos;

  /**
   * Deletes a row by its id only; the other fields of the passed Mozos play no part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<Mozos> __deletionAdapterOfMozos;

  /**
   * Pooled statement for the full-table delete; nukeTable must release it after each use so that
   * later calls can acquire it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public MozosDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMozos = new EntityInsertionAdapter<Mozos>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the parameter positions used in bind, from 1 for id to 23 for
        // pIN, so a new column needs both lists changed together. With OR ABORT, any constraint
        // violation makes the insert throw rather than skip or replace the row.
        return "INSERT OR ABORT INTO `Mozos` (`id`,`tipodoc`,`documento`,`nombres`,`apellidos`,`teluno`,`teldos`,`provincia`,`localidad`,`codigopostal`,`direccion`,`email`,`creditook`,`puesto`,`estado`,`notas`,`fbaja`,`hbaja`,`statusinv`,`numero`,`chkOvrMozoPrefa`,`chkOvrMozoFact`,`pIN`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mozos value) {
        // The id is bound exactly as held, so the stored row's id is value.id itself, including 0.
        stmt.bindLong(1, value.id);
        // Each nullable String column is bound as SQL NULL when the field is null, because binding
        // a null string directly is rejected by the statement; otherwise the text is bound
        // unchanged.
        if (value.tipodoc == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.tipodoc);
        }
        if (value.documento == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.documento);
        }
        if (value.nombres == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.nombres);
        }
        if (value.apellidos == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.apellidos);
        }
        if (value.teluno == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.teluno);
        }
        if (value.teldos == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.teldos);
        }
        if (value.provincia == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.provincia);
        }
        if (value.localidad == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.localidad);
        }
        if (value.codigopostal == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.codigopostal);
        }
        if (value.direccion == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.direccion);
        }
        if (value.email == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.email);
        }
        // SQLite has no boolean type, so creditook is stored as the integer 1 for true and 0 for
        // false.
        final int _tmp;
        _tmp = value.creditook ? 1 : 0;
        stmt.bindLong(13, _tmp);
        // puesto and estado are primitive ints, so they cannot be null and are bound directly as
        // integers in positions 14 and 15.
        stmt.bindLong(14, value.puesto);
        stmt.bindLong(15, value.estado);
        if (value.notas == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.notas);
        }
        if (value.fbaja == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.fbaja);
        }
        if (value.hbaja == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.hbaja);
        }
        if (value.statusinv == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.statusinv);
        }
        // numero is also primitive and always gets an integer value; getAll sorts by this column.
        stmt.bindLong(20, value.numero);
        if (value.chkOvrMozoPrefa == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.chkOvrMozoPrefa);
        }
        if (value.chkOvrMozoFact == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.chkOvrMozoFact);
        }
        // pIN is the last placeholder, position 23, and is stored as given, or as NULL when null.
        if (value.pIN == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.pIN);
        }
      }
    };
    this.__deletionAdapterOfMozos = new EntityDeletionOrUpdateAdapter<Mozos>(__db) {
      @Override
      public String createQuery() {
        // Only the id placeholder is bound, so deleting an object whose id has no row affects
        // nothing and raises no error.
        return "DELETE FROM `Mozos` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mozos value) {
        // Binds the id as a long into the single placeholder; all other fields of the object are
        // ignored.
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed. The lowercase table name still refers
        // to `Mozos`, because SQLite matches table names without regard to case.
        final String _query = "DELETE FROM mozos";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Mozos mozos) {
    // The insert runs in its own transaction. If OR ABORT throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the change.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds every column of mozos through the adapter above and executes the insert once.
      __insertionAdapterOfMozos.insert(mozos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Mozos> mozos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element of the list is inserted inside one transaction. If the third of five rows
      // violates a constraint, the exception skips the commit, so the two rows already inserted
      // are rolled back and none of the five is kept.
      __insertionAdapterOfMozos.insert(mozos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Mozos mozoss) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the delete inside the transaction. The count of deleted rows
      // it computes is not returned to the caller.
      __deletionAdapterOfMozos.handle(mozoss);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and is handed back in the finally
    // block, so it returns to the pool whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table; an empty table simply yields zero affected rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is not reused while its transaction
      // is still open.
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public List<Mozos> getAll() {
    // Rows come back in ascending numero. Rows with equal numero have no defined order relative to
    // each other.
    final String _sql = "SELECT * FROM mozos ORDER BY numero ASC";
    // Takes a query object from the shared pool with zero bound arguments; it must be released in
    // the finally block so that it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly. false asks for no copy of the cursor, and null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved once, before the loop, and each lookup throws if the result
      // lacks the named column, so a missing column fails before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTipodoc = CursorUtil.getColumnIndexOrThrow(_cursor, "tipodoc");
      final int _cursorIndexOfDocumento = CursorUtil.getColumnIndexOrThrow(_cursor, "documento");
      final int _cursorIndexOfNombres = CursorUtil.getColumnIndexOrThrow(_cursor, "nombres");
      final int _cursorIndexOfApellidos = CursorUtil.getColumnIndexOrThrow(_cursor, "apellidos");
      final int _cursorIndexOfTeluno = CursorUtil.getColumnIndexOrThrow(_cursor, "teluno");
      final int _cursorIndexOfTeldos = CursorUtil.getColumnIndexOrThrow(_cursor, "teldos");
      final int _cursorIndexOfProvincia = CursorUtil.getColumnIndexOrThrow(_cursor, "provincia");
      final int _cursorIndexOfLocalidad = CursorUtil.getColumnIndexOrThrow(_cursor, "localidad");
      final int _cursorIndexOfCodigopostal = CursorUtil.getColumnIndexOrThrow(_cursor, "codigopostal");
      final int _cursorIndexOfDireccion = CursorUtil.getColumnIndexOrThrow(_cursor, "direccion");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCreditook = CursorUtil.getColumnIndexOrThrow(_cursor, "creditook");
      final int _cursorIndexOfPuesto = CursorUtil.getColumnIndexOrThrow(_cursor, "puesto");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfNotas = CursorUtil.getColumnIndexOrThrow(_cursor, "notas");
      final int _cursorIndexOfFbaja = CursorUtil.getColumnIndexOrThrow(_cursor, "fbaja");
      final int _cursorIndexOfHbaja = CursorUtil.getColumnIndexOrThrow(_cursor, "hbaja");
      final int _cursorIndexOfStatusinv = CursorUtil.getColumnIndexOrThrow(_cursor, "statusinv");
      final int _cursorIndexOfNumero = CursorUtil.getColumnIndexOrThrow(_cursor, "numero");
      final int _cursorIndexOfChkOvrMozoPrefa = CursorUtil.getColumnIndexOrThrow(_cursor, "chkOvrMozoPrefa");
      final int _cursorIndexOfChkOvrMozoFact = CursorUtil.getColumnIndexOrThrow(_cursor, "chkOvrMozoFact");
      final int _cursorIndexOfPIN = CursorUtil.getColumnIndexOrThrow(_cursor, "pIN");
      // getCount gives the exact row count, so the list is allocated at its final size; an empty
      // table returns an empty list, never null.
      final List<Mozos> _result = new ArrayList<Mozos>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Mozos _item;
        _item = new Mozos();
        // Each row yields a fresh Mozos, filled through its public fields in the same column order
        // as the insert.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Each String field is checked with isNull first, so a SQL NULL becomes Java null rather
        // than whatever getString would return.
        if (_cursor.isNull(_cursorIndexOfTipodoc)) {
          _item.tipodoc = null;
        } else {
          _item.tipodoc = _cursor.getString(_cursorIndexOfTipodoc);
        }
        if (_cursor.isNull(_cursorIndexOfDocumento)) {
          _item.documento = null;
        } else {
          _item.documento = _cursor.getString(_cursorIndexOfDocumento);
        }
        if (_cursor.isNull(_cursorIndexOfNombres)) {
          _item.nombres = null;
        } else {
          _item.nombres = _cursor.getString(_cursorIndexOfNombres);
        }
        if (_cursor.isNull(_cursorIndexOfApellidos)) {
          _item.apellidos = null;
        } else {
          _item.apellidos = _cursor.getString(_cursorIndexOfApellidos);
        }
        if (_cursor.isNull(_cursorIndexOfTeluno)) {
          _item.teluno = null;
        } else {
          _item.teluno = _cursor.getString(_cursorIndexOfTeluno);
        }
        if (_cursor.isNull(_cursorIndexOfTeldos)) {
          _item.teldos = null;
        } else {
          _item.teldos = _cursor.getString(_cursorIndexOfTeldos);
        }
        if (_cursor.isNull(_cursorIndexOfProvincia)) {
          _item.provincia = null;
        } else {
          _item.provincia = _cursor.getString(_cursorIndexOfProvincia);
        }
        if (_cursor.isNull(_cursorIndexOfLocalidad)) {
          _item.localidad = null;
        } else {
          _item.localidad = _cursor.getString(_cursorIndexOfLocalidad);
        }
        if (_cursor.isNull(_cursorIndexOfCodigopostal)) {
          _item.codigopostal = null;
        } else {
          _item.codigopostal = _cursor.getString(_cursorIndexOfCodigopostal);
        }
        if (_cursor.isNull(_cursorIndexOfDireccion)) {
          _item.direccion = null;
        } else {
          _item.direccion = _cursor.getString(_cursorIndexOfDireccion);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.email = null;
        } else {
          _item.email = _cursor.getString(_cursorIndexOfEmail);
        }
        final int _tmp;
        // Any nonzero integer reads back as true, so a stored 2 also becomes true, while 0 becomes
        // false; a NULL in this column reads as 0 and becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfCreditook);
        _item.creditook = _tmp != 0;
        _item.puesto = _cursor.getInt(_cursorIndexOfPuesto);
        _item.estado = _cursor.getInt(_cursorIndexOfEstado);
        if (_cursor.isNull(_cursorIndexOfNotas)) {
          _item.notas = null;
        } else {
          _item.notas = _cursor.getString(_cursorIndexOfNotas);
        }
        if (_cursor.isNull(_cursorIndexOfFbaja)) {
          _item.fbaja = null;
        } else {
          _item.fbaja = _cursor.getString(_cursorIndexOfFbaja);
        }
        if (_cursor.isNull(_cursorIndexOfHbaja)) {
          _item.hbaja = null;
        } else {
          _item.hbaja = _cursor.getString(_cursorIndexOfHbaja);
        }
        if (_cursor.isNull(_cursorIndexOfStatusinv)) {
          _item.statusinv = null;
        } else {
          _item.statusinv = _cursor.getString(_cursorIndexOfStatusinv);
        }
        // numero is read as a plain int; a NULL would read as 0, because there is no null check
        // for primitive fields.
        _item.numero = _cursor.getInt(_cursorIndexOfNumero);
        if (_cursor.isNull(_cursorIndexOfChkOvrMozoPrefa)) {
          _item.chkOvrMozoPrefa = null;
        } else {
          _item.chkOvrMozoPrefa = _cursor.getString(_cursorIndexOfChkOvrMozoPrefa);
        }
        if (_cursor.isNull(_cursorIndexOfChkOvrMozoFact)) {
          _item.chkOvrMozoFact = null;
        } else {
          _item.chkOvrMozoFact = _cursor.getString(_cursorIndexOfChkOvrMozoFact);
        }
        if (_cursor.isNull(_cursorIndexOfPIN)) {
          _item.pIN = null;
        } else {
          _item.pIN = _cursor.getString(_cursorIndexOfPIN);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Mozos> loadAllByIds(final int[] mozossIds) {
    // The IN list is built to match the array length. For ids {4, 7, 9}, the SQL becomes "SELECT *
    // FROM mozos WHERE id IN (?,?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM mozos WHERE id IN (");
    // A null array throws NullPointerException here, before any query is acquired. An empty array
    // produces "IN ()", which SQLite treats as matching no rows.
    final int _inputSize = mozossIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per id and no others; for {4, 7, 9} this gives 3, matching the three
    // placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids to positions 1, 2, 3 in array order. Duplicates such as {4, 4} take two
    // placeholders, but the matching row is returned only once, since IN tests membership.
    for (int _item : mozossIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // There is no ORDER BY, so the returned rows need not follow the order of the ids passed in.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTipodoc = CursorUtil.getColumnIndexOrThrow(_cursor, "tipodoc");
      final int _cursorIndexOfDocumento = CursorUtil.getColumnIndexOrThrow(_cursor, "documento");
      final int _cursorIndexOfNombres = CursorUtil.getColumnIndexOrThrow(_cursor, "nombres");
      final int _cursorIndexOfApellidos = CursorUtil.getColumnIndexOrThrow(_cursor, "apellidos");
      final int _cursorIndexOfTeluno = CursorUtil.getColumnIndexOrThrow(_cursor, "teluno");
      final int _cursorIndexOfTeldos = CursorUtil.getColumnIndexOrThrow(_cursor, "teldos");
      final int _cursorIndexOfProvincia = CursorUtil.getColumnIndexOrThrow(_cursor, "provincia");
      final int _cursorIndexOfLocalidad = CursorUtil.getColumnIndexOrThrow(_cursor, "localidad");
      final int _cursorIndexOfCodigopostal = CursorUtil.getColumnIndexOrThrow(_cursor, "codigopostal");
      final int _cursorIndexOfDireccion = CursorUtil.getColumnIndexOrThrow(_cursor, "direccion");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCreditook = CursorUtil.getColumnIndexOrThrow(_cursor, "creditook");
      final int _cursorIndexOfPuesto = CursorUtil.getColumnIndexOrThrow(_cursor, "puesto");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfNotas = CursorUtil.getColumnIndexOrThrow(_cursor, "notas");
      final int _cursorIndexOfFbaja = CursorUtil.getColumnIndexOrThrow(_cursor, "fbaja");
      final int _cursorIndexOfHbaja = CursorUtil.getColumnIndexOrThrow(_cursor, "hbaja");
      final int _cursorIndexOfStatusinv = CursorUtil.getColumnIndexOrThrow(_cursor, "statusinv");
      final int _cursorIndexOfNumero = CursorUtil.getColumnIndexOrThrow(_cursor, "numero");
      final int _cursorIndexOfChkOvrMozoPrefa = CursorUtil.getColumnIndexOrThrow(_cursor, "chkOvrMozoPrefa");
      final int _cursorIndexOfChkOvrMozoFact = CursorUtil.getColumnIndexOrThrow(_cursor, "chkOvrMozoFact");
      final int _cursorIndexOfPIN = CursorUtil.getColumnIndexOrThrow(_cursor, "pIN");
      // Unknown ids simply produce no rows, so the list can be shorter than the array.
      final List<Mozos> _result = new ArrayList<Mozos>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Mozos _item_1;
        _item_1 = new Mozos();
        _item_1.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTipodoc)) {
          _item_1.tipodoc = null;
        } else {
          _item_1.tipodoc = _cursor.getString(_cursorIndexOfTipodoc);
        }
        if (_cursor.isNull(_cursorIndexOfDocumento)) {
          _item_1.documento = null;
        } else {
          _item_1.documento = _cursor.getString(_cursorIndexOfDocumento);
        }
        if (_cursor.isNull(_cursorIndexOfNombres)) {
          _item_1.nombres = null;
        } else {
          _item_1.nombres = _cursor.getString(_cursorIndexOfNombres);
        }
        if (_cursor.isNull(_cursorIndexOfApellidos)) {
          _item_1.apellidos = null;
        } else {
          _item_1.apellidos = _cursor.getString(_cursorIndexOfApellidos);
        }
        if (_cursor.isNull(_cursorIndexOfTeluno)) {
          _item_1.teluno = null;
        } else {
          _item_1.teluno = _cursor.getString(_cursorIndexOfTeluno);
        }
        if (_cursor.isNull(_cursorIndexOfTeldos)) {
          _item_1.teldos = null;
        } else {
          _item_1.teldos = _cursor.getString(_cursorIndexOfTeldos);
        }
        if (_cursor.isNull(_cursorIndexOfProvincia)) {
          _item_1.provincia = null;
        } else {
          _item_1.provincia = _cursor.getString(_cursorIndexOfProvincia);
        }
        if (_cursor.isNull(_cursorIndexOfLocalidad)) {
          _item_1.localidad = null;
        } else {
          _item_1.localidad = _cursor.getString(_cursorIndexOfLocalidad);
        }
        if (_cursor.isNull(_cursorIndexOfCodigopostal)) {
          _item_1.codigopostal = null;
        } else {
          _item_1.codigopostal = _cursor.getString(_cursorIndexOfCodigopostal);
        }
        if (_cursor.isNull(_cursorIndexOfDireccion)) {
          _item_1.direccion = null;
        } else {
          _item_1.direccion = _cursor.getString(_cursorIndexOfDireccion);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item_1.email = null;
        } else {
          _item_1.email = _cursor.getString(_cursorIndexOfEmail);
        }
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCreditook);
        // Same rule as in getAll: zero maps to false and any other integer maps to true.
        _item_1.creditook = _tmp_1 != 0;
        _item_1.puesto = _cursor.getInt(_cursorIndexOfPuesto);
        _item_1.estado = _cursor.getInt(_cursorIndexOfEstado);
        if (_cursor.isNull(_cursorIndexOfNotas)) {
          _item_1.notas = null;
        } else {
          _item_1.notas = _cursor.getString(_cursorIndexOfNotas);
        }
        if (_cursor.isNull(_cursorIndexOfFbaja)) {
          _item_1.fbaja = null;
        } else {
          _item_1.fbaja = _cursor.getString(_cursorIndexOfFbaja);
        }
        if (_cursor.isNull(_cursorIndexOfHbaja)) {
          _item_1.hbaja = null;
        } else {
          _item_1.hbaja = _cursor.getString(_cursorIndexOfHbaja);
        }
        if (_cursor.isNull(_cursorIndexOfStatusinv)) {
          _item_1.statusinv = null;
        } else {
          _item_1.statusinv = _cursor.getString(_cursorIndexOfStatusinv);
        }
        _item_1.numero = _cursor.getInt(_cursorIndexOfNumero);
        if (_cursor.isNull(_cursorIndexOfChkOvrMozoPrefa)) {
          _item_1.chkOvrMozoPrefa = null;
        } else {
          _item_1.chkOvrMozoPrefa = _cursor.getString(_cursorIndexOfChkOvrMozoPrefa);
        }
        if (_cursor.isNull(_cursorIndexOfChkOvrMozoFact)) {
          _item_1.chkOvrMozoFact = null;
        } else {
          _item_1.chkOvrMozoFact = _cursor.getString(_cursorIndexOfChkOvrMozoFact);
        }
        if (_cursor.isNull(_cursorIndexOfPIN)) {
          _item_1.pIN = null;
        } else {
          _item_1.pIN = _cursor.getString(_cursorIndexOfPIN);
        }
        _result.add(_item_1);
      }
      // The result holds only rows whose id appears in the array; unmatched ids produce no entry.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Mozos> findByIdPIN(final long id, final String pin) {
    // "Id" and "pin" match the columns `id` and `pIN`, because SQLite compares column names
    // without regard to case. Both conditions must hold for a row to be returned.
    final String _sql = "SELECT * FROM mozos WHERE Id = ? and pin = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The long id fills placeholder 1, even though the entity reads its id as an int.
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    // A null pin binds NULL, and in SQL "pin = NULL" is never true, so a null pin always yields an
    // empty list.
    if (pin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pin);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTipodoc = CursorUtil.getColumnIndexOrThrow(_cursor, "tipodoc");
      final int _cursorIndexOfDocumento = CursorUtil.getColumnIndexOrThrow(_cursor, "documento");
      final int _cursorIndexOfNombres = CursorUtil.getColumnIndexOrThrow(_cursor, "nombres");
      final int _cursorIndexOfApellidos = CursorUtil.getColumnIndexOrThrow(_cursor, "apellidos");
      final int _cursorIndexOfTeluno = CursorUtil.getColumnIndexOrThrow(_cursor, "teluno");
      final int _cursorIndexOfTeldos = CursorUtil.getColumnIndexOrThrow(_cursor, "teldos");
      final int _cursorIndexOfProvincia = CursorUtil.getColumnIndexOrThrow(_cursor, "provincia");
      final int _cursorIndexOfLocalidad = CursorUtil.getColumnIndexOrThrow(_cursor, "localidad");
      final int _cursorIndexOfCodigopostal = CursorUtil.getColumnIndexOrThrow(_cursor, "codigopostal");
      final int _cursorIndexOfDireccion = CursorUtil.getColumnIndexOrThrow(_cursor, "direccion");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCreditook = CursorUtil.getColumnIndexOrThrow(_cursor, "creditook");
      final int _cursorIndexOfPuesto = CursorUtil.getColumnIndexOrThrow(_cursor, "puesto");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfNotas = CursorUtil.getColumnIndexOrThrow(_cursor, "notas");
      final int _cursorIndexOfFbaja = CursorUtil.getColumnIndexOrThrow(_cursor, "fbaja");
      final int _cursorIndexOfHbaja = CursorUtil.getColumnIndexOrThrow(_cursor, "hbaja");
      final int _cursorIndexOfStatusinv = CursorUtil.getColumnIndexOrThrow(_cursor, "statusinv");
      final int _cursorIndexOfNumero = CursorUtil.getColumnIndexOrThrow(_cursor, "numero");
      final int _cursorIndexOfChkOvrMozoPrefa = CursorUtil.getColumnIndexOrThrow(_cursor, "chkOvrMozoPrefa");
      final int _cursorIndexOfChkOvrMozoFact = CursorUtil.getColumnIndexOrThrow(_cursor, "chkOvrMozoFact");
      final int _cursorIndexOfPIN = CursorUtil.getColumnIndexOrThrow(_cursor, "pIN");
      // The list holds every row that matched both id and pin, and is empty when none did.
      final List<Mozos> _result = new ArrayList<Mozos>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Mozos _item;
        _item = new Mozos();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTipodoc)) {
          _item.tipodoc = null;
        } else {
          _item.tipodoc = _cursor.getString(_cursorIndexOfTipodoc);
        }
        if (_cursor.isNull(_cursorIndexOfDocumento)) {
          _item.documento = null;
        } else {
          _item.documento = _cursor.getString(_cursorIndexOfDocumento);
        }
        if (_cursor.isNull(_cursorIndexOfNombres)) {
          _item.nombres = null;
        } else {
          _item.nombres = _cursor.getString(_cursorIndexOfNombres);
        }
        if (_cursor.isNull(_cursorIndexOfApellidos)) {
          _item.apellidos = null;
        } else {
          _item.apellidos = _cursor.getString(_cursorIndexOfApellidos);
        }
        if (_cursor.isNull(_cursorIndexOfTeluno)) {
          _item.teluno = null;
        } else {
          _item.teluno = _cursor.getString(_cursorIndexOfTeluno);
        }
        if (_cursor.isNull(_cursorIndexOfTeldos)) {
          _item.teldos = null;
        } else {
          _item.teldos = _cursor.getString(_cursorIndexOfTeldos);
        }
        if (_cursor.isNull(_cursorIndexOfProvincia)) {
          _item.provincia = null;
        } else {
          _item.provincia = _cursor.getString(_cursorIndexOfProvincia);
        }
        if (_cursor.isNull(_cursorIndexOfLocalidad)) {
          _item.localidad = null;
        } else {
          _item.localidad = _cursor.getString(_cursorIndexOfLocalidad);
        }
        if (_cursor.isNull(_cursorIndexOfCodigopostal)) {
          _item.codigopostal = null;
        } else {
          _item.codigopostal = _cursor.getString(_cursorIndexOfCodigopostal);
        }
        if (_cursor.isNull(_cursorIndexOfDireccion)) {
          _item.direccion = null;
        } else {
          _item.direccion = _cursor.getString(_cursorIndexOfDireccion);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.email = null;
        } else {
          _item.email = _cursor.getString(_cursorIndexOfEmail);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCreditook);
        _item.creditook = _tmp != 0;
        _item.puesto = _cursor.getInt(_cursorIndexOfPuesto);
        _item.estado = _cursor.getInt(_cursorIndexOfEstado);
        if (_cursor.isNull(_cursorIndexOfNotas)) {
          _item.notas = null;
        } else {
          _item.notas = _cursor.getString(_cursorIndexOfNotas);
        }
        if (_cursor.isNull(_cursorIndexOfFbaja)) {
          _item.fbaja = null;
        } else {
          _item.fbaja = _cursor.getString(_cursorIndexOfFbaja);
        }
        if (_cursor.isNull(_cursorIndexOfHbaja)) {
          _item.hbaja = null;
        } else {
          _item.hbaja = _cursor.getString(_cursorIndexOfHbaja);
        }
        if (_cursor.isNull(_cursorIndexOfStatusinv)) {
          _item.statusinv = null;
        } else {
          _item.statusinv = _cursor.getString(_cursorIndexOfStatusinv);
        }
        _item.numero = _cursor.getInt(_cursorIndexOfNumero);
        if (_cursor.isNull(_cursorIndexOfChkOvrMozoPrefa)) {
          _item.chkOvrMozoPrefa = null;
        } else {
          _item.chkOvrMozoPrefa = _cursor.getString(_cursorIndexOfChkOvrMozoPrefa);
        }
        if (_cursor.isNull(_cursorIndexOfChkOvrMozoFact)) {
          _item.chkOvrMozoFact = null;
        } else {
          _item.chkOvrMozoFact = _cursor.getString(_cursorIndexOfChkOvrMozoFact);
        }
        if (_cursor.isNull(_cursorIndexOfPIN)) {
          _item.pIN = null;
        } else {
          _item.pIN = _cursor.getString(_cursorIndexOfPIN);
        }
        _result.add(_item);
      }
      // Callers get a list rather than a single object, so an empty list means no row matched both
      // id and pin.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every field here maps to a SQLite integer or text value without
   * any type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
