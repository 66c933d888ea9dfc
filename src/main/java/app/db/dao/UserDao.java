package app.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import br.com.solbelio.lojista.models.User;

import java.util.List;

/**
 * The accounts kept on this device. Adding an account that is already there replaces it.
 */
@Dao
public interface UserDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertUsers(User... users);

  @Query("SELECT id, email, display_name, api_key, company_id, company_name, logo_url FROM users ORDER BY id ASC")
  List<User> getAll();
}
