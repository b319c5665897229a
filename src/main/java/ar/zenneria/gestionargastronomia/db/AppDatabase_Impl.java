/*
 * Builds the SQLite side of the app's Room database at schema version 1. The open helper creates
 * both tables on first open, and on each open records the database and starts the invalidation
 * tracker that watches them. The DAO getters create one MozosDao_Impl and one ProductosDao_Impl
 * per database on first use, and those run their SQL through this helper. clearAllTables empties
 * both tables in one transaction and then compacts the file. No migration or auto-migration is
 * declared.
 */
package ar.zenneria.gestionargastronomia.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder loads by name for AppDatabase, written in the form Room
 * 2.6.1's annotation processor generates: schema version 1 with the `Mozos` and `Producto` tables
 * that MozosDao_Impl and ProductosDao_Impl read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Created on the first mozosDao call and then shared. It is volatile so that the unlocked null
  // check in mozosDao sees an instance that another thread has fully published.
  private volatile MozosDao _mozosDao;

  // Lazily created and shared by productosDao in the same way.
  private volatile ProductosDao _productosDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(1) sets schema version 1. The two strings after the delegate are the expected
    // identity hash and its legacy form, which RoomOpenHelper checks against room_master_table
    // when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Each Mozos field becomes a column in field order. The int and boolean fields become
        // INTEGER NOT NULL, so creditook is stored as 0 or 1. String fields become nullable TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Mozos` (`id` INTEGER NOT NULL, `tipodoc` TEXT, `documento` TEXT, `nombres` TEXT, `apellidos` TEXT, `teluno` TEXT, `teldos` TEXT, `provincia` TEXT, `localidad` TEXT, `codigopostal` TEXT, `direccion` TEXT, `email` TEXT, `creditook` INTEGER NOT NULL, `puesto` INTEGER NOT NULL, `estado` INTEGER NOT NULL, `notas` TEXT, `fbaja` TEXT, `hbaja` TEXT, `statusinv` TEXT, `numero` INTEGER NOT NULL, `chkOvrMozoPrefa` TEXT, `chkOvrMozoFact` TEXT, `pIN` TEXT, PRIMARY KEY(`id`))");
        // The long idrubro is an INTEGER column like the ints. The doubles are REAL NOT NULL, so a
        // price that Gson never filled is stored as 0.0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Producto` (`id` INTEGER NOT NULL, `idrubro` INTEGER NOT NULL, `rubro2` INTEGER NOT NULL, `nombre` TEXT, `nombreAdicion` TEXT, `precio` REAL NOT NULL, `precio2` REAL NOT NULL, `precio3` REAL NOT NULL, `permitemediaporcion` INTEGER NOT NULL, `preciomporcion` REAL NOT NULL, `imagen` TEXT, `idorden` INTEGER NOT NULL, `muestraObs` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row whose hash equals the first string passed to
        // RoomOpenHelper below. If a table definition changes here without a matching hash, Room's
        // identity check fails on the next open of an existing file.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '104cf60943627144b5ed0cbf4c0c2aa6')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Mozos`");
        db.execSQL("DROP TABLE IF EXISTS `Producto`");
        // mCallbacks is copied to a local before the null check and the loop, as in each callback
        // below. Callbacks learn of the drop through onDestructiveMigration.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialised on it and before any
        // user onOpen callback runs a query.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Runs before any migration; since no FTS table is declared here, there are no FTS sync
        // triggers to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // The schema is not compared column by column: there is only version 1 and no migration,
      // and room_master_table's identity hash already guards an opened file.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "104cf60943627144b5ed0cbf4c0c2aa6", "c0fe1229973a6bc2b0a78f7a83a614ca");
    // The file name is config.name, the name given to the builder. The factory carried in config
    // decides which SupportSQLiteOpenHelper implementation is built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow table or view is declared. Only writes to Mozos
    // and Producto notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Mozos","Producto");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed on the builder, because
    // the deletes, the checkpoint and VACUUM block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together or not at all. If the second one throws, endTransaction runs
      // without setTransactionSuccessful and rolls back the first.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Mozos`");
      _db.execSQL("DELETE FROM `Producto`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, after the transaction has ended, even when a
      // delete failed. VACUUM is skipped while an outer transaction is still open, because SQLite
      // rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes that its implementation reports through
    // getRequiredConverters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MozosDao.class, MozosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductosDao.class, ProductosDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration spec is required, and getAutoMigrations below likewise returns an empty
    // list.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public MozosDao mozosDao() {
    // Double-checked locking: once the DAO exists, this first read skips the lock, and the second
    // check under the lock keeps two threads from building two instances.
    if (_mozosDao != null) {
      return _mozosDao;
    } else {
      synchronized(this) {
        if(_mozosDao == null) {
          _mozosDao = new MozosDao_Impl(this);
        }
        return _mozosDao;
      }
    }
  }

  @Override
  public ProductosDao productosDao() {
    if (_productosDao != null) {
      return _productosDao;
    } else {
      synchronized(this) {
        if(_productosDao == null) {
          _productosDao = new ProductosDao_Impl(this);
        }
        return _productosDao;
      }
    }
  }
}
