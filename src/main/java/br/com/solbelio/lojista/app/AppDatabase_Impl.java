/*
 * Supplies the concrete database: SQL that creates the neighborhoods and users tables, a check
 * that compares the expected layout of each table with what the opened database reports, an f
 * built over the two table names, and DAOs created lazily. Method e wraps the two-method callback
 * and two fixed hash strings into an h and builds its result from config's context and name. Each
 * DAO accessor builds its implementation once per database object and reuses it afterwards.
 */
package br.com.solbelio.lojista.app;

import android.content.Context;

import app.db.dao.NeighborhoodDao;
import app.db.dao.NeighborhoodDaoImpl;
import app.db.dao.UserDao;
import app.db.dao.UserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

import n.u.f;
import n.u.h;

public final class AppDatabase_Impl extends AppDatabase {
  @Override
  public n.w.a.c_2 e(n.u.a config) {
    h _openCallback = new h(config, new h.a(1) {
      @Override
      public void a(n.w.a.b _db) {
        ((n.w.a.f.a)_db).e.execSQL("CREATE TABLE IF NOT EXISTS `neighborhoods` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `state` TEXT, `city` TEXT, `neighborhood` TEXT)");
        ((n.w.a.f.a)_db).e.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER NOT NULL, `email` TEXT, `display_name` TEXT, `api_key` TEXT, `company_id` INTEGER NOT NULL, `company_name` TEXT, `logo_url` TEXT, PRIMARY KEY(`id`))");
        ((n.w.a.f.a)_db).e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((n.w.a.f.a)_db).e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '385b63832b974829c162f211f2bbe5c1')");
      }

      @Override
      public h.b b(n.w.a.b db) {
        // Tables are checked in order: a neighborhoods mismatch returns at once, so users is only
        // examined when neighborhoods matches.
        HashMap _columnsNeighborhoods = new HashMap(4);
        // The third argument is true only for columns declared NOT NULL in the CREATE statements,
        // and the fourth is 1 only for id, the primary key; here every neighborhoods column gets
        // false.
        _columnsNeighborhoods.put("id", new n.u.m.c_2.a("id", "INTEGER", false, 1, (String)null, 1));
        _columnsNeighborhoods.put("state", new n.u.m.c_2.a("state", "TEXT", false, 0, (String)null, 1));
        _columnsNeighborhoods.put("city", new n.u.m.c_2.a("city", "TEXT", false, 0, (String)null, 1));
        _columnsNeighborhoods.put("neighborhood", new n.u.m.c_2.a("neighborhood", "TEXT", false, 0, (String)null, 1));
        HashSet _foreignKeysNeighborhoods = new HashSet(0);
        HashSet _indicesNeighborhoods = new HashSet(0);
        n.u.m.c_2 _infoNeighborhoods = new n.u.m.c_2("neighborhoods", _columnsNeighborhoods, _foreignKeysNeighborhoods, _indicesNeighborhoods);
        n.u.m.c_2 _existingNeighborhoods = n.u.m.c_2.a(db, "neighborhoods");
        if (!_infoNeighborhoods.equals(_existingNeighborhoods)) {
          // The message names the table and its model class, then prints the expected and found
          // descriptions one after the other.
          return new h.b(false, "neighborhoods(br.com.solbelio.lojista.models.Neighborhood).\n Expected:\n" + _infoNeighborhoods + "\n" + " Found:\n" + _existingNeighborhoods);
        } else {
          HashMap _columnsUsers = new HashMap(7);
          _columnsUsers.put("id", new n.u.m.c_2.a("id", "INTEGER", true, 1, (String)null, 1));
          _columnsUsers.put("email", new n.u.m.c_2.a("email", "TEXT", false, 0, (String)null, 1));
          _columnsUsers.put("display_name", new n.u.m.c_2.a("display_name", "TEXT", false, 0, (String)null, 1));
          _columnsUsers.put("api_key", new n.u.m.c_2.a("api_key", "TEXT", false, 0, (String)null, 1));
          _columnsUsers.put("company_id", new n.u.m.c_2.a("company_id", "INTEGER", true, 0, (String)null, 1));
          _columnsUsers.put("company_name", new n.u.m.c_2.a("company_name", "TEXT", false, 0, (String)null, 1));
          _columnsUsers.put("logo_url", new n.u.m.c_2.a("logo_url", "TEXT", false, 0, (String)null, 1));
          HashSet _foreignKeysUsers = new HashSet(0);
          HashSet _indicesUsers = new HashSet(0);
          n.u.m.c_2 _infoUsers = new n.u.m.c_2("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
          n.u.m.c_2 _existingUsers = n.u.m.c_2.a(db, "users");
          // A true result with a null message comes back only when both tables match.
          return !_infoUsers.equals(_existingUsers) ? new h.b(false, "users(br.com.solbelio.lojista.models.User).\n Expected:\n" + _infoUsers + "\n" + " Found:\n" + _existingUsers) : new h.b(true, (String)null);
        }
      }
    }, "385b63832b974829c162f211f2bbe5c1", "b8421770d28d6d09bac7e47a3560292c");
    Context context = config.b;
    String name = config.c;
    // A null context throws IllegalArgumentException before any configuration is built or anything
    // is opened.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    n.w.a.c_2.b configuration = new n.w.a.c_2.b(context, name, _openCallback);
    return config.a.a(configuration);
  }

  @Override
  public f d() {
    // Nothing is put in either map; only the two table names give f any content.
    HashMap _shadowTablesMap = new HashMap(0);
    HashMap _viewTables = new HashMap(0);
    return new f(this, _shadowTablesMap, _viewTables, new String[]{"neighborhoods", "users"});
  }

  @Override
  public NeighborhoodDao neighborhoodDao() {
    if (this._neighborhoodDao != null) {
      return this._neighborhoodDao;
    }
    synchronized (this) {
      if (this._neighborhoodDao == null) {
        this._neighborhoodDao = new NeighborhoodDaoImpl(this);
      }
      return this._neighborhoodDao;
    }
  }

  @Override
  public UserDao userDao() {
    if (this._userDao != null) {
      return this._userDao;
    }
    synchronized (this) {
      if (this._userDao == null) {
        this._userDao = new UserDaoImpl(this);
      }
      return this._userDao;
    }
  }

  /**
   * Both fields stay null until their accessor is first called, and they are written only inside
   * the synchronized blocks above.
   */
  public volatile NeighborhoodDao _neighborhoodDao;
  public volatile UserDao _userDao;
}
