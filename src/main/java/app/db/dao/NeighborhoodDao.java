package app.db.dao;

import androidx.room.Dao;

/**
 * The bundled neighborhoods. Its callers run their queries through NeighborhoodDaoImpl's
 * database directly.
 */
@Dao
public interface NeighborhoodDao {
}
