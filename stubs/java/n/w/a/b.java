// Stand-in: R8's short name for androidx.sqlite.db.SupportSQLiteDatabase as Room's callbacks hand it
// to the project; every one is an n.w.a.f.a, which holds the real database.
package n.w.a;

public abstract class b {
}
