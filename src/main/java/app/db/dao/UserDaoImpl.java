/*
 * Stores and reads User rows in the users table through Room. The constructor builds an
 * insert-or-replace adapter and a delete-by-id adapter on the given RoomDatabase, and also keeps
 * the database and the delete adapter under second names. insertUsers runs the insert adapter
 * inside one transaction, and insert forwards to it. getAll runs a fixed SELECT and builds one
 * User per row. Both run synchronously on the calling thread.
 */
package app.db.dao;

import android.database.Cursor;

import br.com.solbelio.lojista.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserDaoImpl implements UserDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  public final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  // The names the callers use for the database and the delete statement.
  public final RoomDatabase database;

  public final EntityDeletionOrUpdateAdapter<User> deletionAdapter;

  public UserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting a user whose id already exists overwrites that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `users` (`id`,`email`,`display_name`,`api_key`,`company_id`,`company_name`,`logo_url`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, User value) {
        // Id and company id are bound directly with no null check, unlike the string columns;
        // indexes 1 to 7 follow the column order in the query above.
        statement.bindLong(1, value.getId());
        if (value.getEmail() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getEmail());
        }
        if (value.getDisplayName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getDisplayName());
        }
        if (value.getApiKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getApiKey());
        }
        statement.bindLong(5, value.getCompanyId());
        if (value.getCompanyName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getCompanyName());
        }
        if (value.getLogoUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getLogoUrl());
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so deleting a User removes the row with that id whatever its other
        // fields hold.
        return "DELETE FROM `users` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, User value) {
        statement.bindLong(1, value.getId());
      }
    };
    new AtomicBoolean(false);
    this.database = __db;
    this.deletionAdapter = this.__deletionAdapterOfUser;
  }

  public void insert(final User... users) {
    insertUsers(users);
  }

  @Override
  public void insertUsers(final User... users) {
    // Room throws here if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful() is reached only when every user was handled without throwing;
    // endTransaction() in the finally runs on both paths.
    try {
      // If inserting any user throws, the transaction is rolled back, including rows already
      // written in this call, so a batch is stored entirely or not at all.
      __insertionAdapterOfUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<User> getAll() {
    final String _sql = "SELECT id, email, display_name, api_key, company_id, company_name, logo_url FROM users ORDER BY id ASC";
    // The query has no bind arguments, hence 0; the pooled statement must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws IllegalArgumentException if the column is absent from the result, so a
      // renamed column fails before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "api_key");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      // Presized to the row count; an empty table gives an empty list, not null.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final User _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpApiKey;
        _tmpApiKey = _cursor.getString(_cursorIndexOfApiKey);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final String _tmpLogoUrl;
        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        // The six-argument constructor has no company name, so that column is read separately and
        // applied with setCompanyName before the user is added.
        _item = new User(_tmpId,_tmpEmail,_tmpDisplayName,_tmpApiKey,_tmpCompanyId,_tmpLogoUrl);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even when reading a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
