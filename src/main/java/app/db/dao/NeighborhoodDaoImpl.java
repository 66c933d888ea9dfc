package app.db.dao;

import br.com.solbelio.lojista.models.Neighborhood;

import n.u.c_2;
import n.u.g;
import n.w.a.f.f;

public final class NeighborhoodDaoImpl implements NeighborhoodDao {
  public final g __db;

  // The names the callers use for the database.
  public final g db;

  public final g database;

  public final c_2<Neighborhood> __insertionAdapterOfNeighborhood;

  public NeighborhoodDaoImpl(final g __db) {
    this.__db = __db;
    this.db = __db;
    this.database = __db;
    this.__insertionAdapterOfNeighborhood = new c_2<Neighborhood>(__db) {
      @Override
      public String c() {
        // OR ABORT makes a conflicting row fail the statement instead of replacing the stored
        // neighborhood.
        return "INSERT OR ABORT INTO `neighborhoods` (`id`,`state`,`city`,`neighborhood`) VALUES (?,?,?,?)";
      }

      @Override
      public void e(f statement, Neighborhood value) {
        // Null fields are bound as NULL rather than skipped, so all four placeholders are always
        // filled, in the column order of the INSERT above.
        if (value.getId() == null) {
          statement.e.bindNull(1);
        } else {
          statement.e.bindLong(1, value.getId());
        }
        if (value.getState() == null) {
          statement.e.bindNull(2);
        } else {
          statement.e.bindString(2, value.getState());
        }
        if (value.getCity() == null) {
          statement.e.bindNull(3);
        } else {
          statement.e.bindString(3, value.getCity());
        }
        if (value.getNeighborhood() == null) {
          statement.e.bindNull(4);
        } else {
          statement.e.bindString(4, value.getNeighborhood());
        }
      }
    };
  }
}
