/*
 * Maps Neighborhood objects to rows of the neighborhoods table. The constructor stores the one g
 * instance under three field names and builds an insertion adapter from it. The adapter's query
 * and binder write a Neighborhood's four properties to the table.
 */
package app.db.dao;

import br.com.solbelio.lojista.models.Neighborhood;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import n.u.g;

public final class NeighborhoodDaoImpl implements NeighborhoodDao {
  public final g __db;

  // The names the callers use for the database.
  public final g db;

  public final g database;

  public final EntityInsertionAdapter<Neighborhood> __insertionAdapterOfNeighborhood;

  public NeighborhoodDaoImpl(final g __db) {
    this.__db = __db;
    this.db = __db;
    this.database = __db;
    this.__insertionAdapterOfNeighborhood = new EntityInsertionAdapter<Neighborhood>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes an id already in the table fail that statement with a constraint error
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `neighborhoods` (`id`,`state`,`city`,`neighborhood`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Neighborhood value) {
        // bindString rejects null, so each property is checked and bound as SQL NULL when missing;
        // placeholder indexes follow the column list, id 1 through neighborhood 4.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getState() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getState());
        }
        if (value.getCity() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getCity());
        }
        if (value.getNeighborhood() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getNeighborhood());
        }
      }
    };
  }
}
