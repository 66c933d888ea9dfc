package br.com.solbelio.lojista.app;

import android.content.Context;

import app.db.dao.NeighborhoodDao;
import app.db.dao.NeighborhoodDaoImpl;

import br.com.solbelio.lojista.models.Neighborhood;

import com.google.gson.internal.Excluder;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import n.u.g;
import n.w.a.b;

import o.d.a.c.u.d;
import o.d.c.a0;
import o.d.c.c0.t_2;
import o.d.c.c_2;
import o.d.c.j;
import o.d.c.p_2;
import o.d.c.w_2;
import o.d.c.x;

import r.n.f;
import r.q.c.h;
import r.v.a;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

/**
 * Room callback that fills the neighborhoods table from the bundled raw JSON resource.
 */
public final class PrepopulateCallback extends g.b {
  /**
   * The context is kept to open the raw resource and later to reach AppDatabase.
   */
  public PrepopulateCallback(Context context) {
    this.context = context;
  }

  @Override
  public void a(b db) {
    h.e(db, "db");
    final class populate extends Lambda<Unit> implements Function1<AnkoAsyncContext<PrepopulateCallback>, Unit> {
      public populate() {
        super(1);
      }

      @Override
      public Unit invoke(AnkoAsyncContext<PrepopulateCallback> receiver) {
        try {
          h.e(receiver, "$receiver");
          // The whole resource is read into one string through a reader with an 8192-char buffer.
          InputStream stream = PrepopulateCallback.this.context.getResources()
              .openRawResource(br.com.solbelio.lojista.R.raw.neighborhoods);
          h.d(stream, "context.resources.openRa\u2026urce(R.raw.neighborhoods)");
          Charset charset = a.a;
          InputStreamReader streamReader = new InputStreamReader(stream, charset);
          Reader reader;
          if ((Object) streamReader instanceof BufferedReader) {
            reader = (BufferedReader) (Object) streamReader;
          } else {
            reader = new BufferedReader(streamReader, 8192);
          }

          String jsonString;
          try {
            h.e(reader, "$this$readText");
            StringWriter buffer = new StringWriter();
            h.e(reader, "$this$copyTo");
            h.e(buffer, "out");
            char[] chars = new char[8192];
            while (true) {
              // A negative count ends the loop; only the chars actually read are copied.
              int read = reader.read(chars);
              if (read < 0) {
                break;
              }
              buffer.write(chars, 0, read);
            }
            jsonString = buffer.toString();
            h.d(jsonString, "buffer.toString()");
          } catch (Throwable error) {
            try {
              throw error;
            } finally {
              d.g(reader, error);
            }
          }
          Object parsed = null;
          d.g(reader, null);

          Excluder excluder = Excluder.DEFAULT;
          x longPolicy = x.DEFAULT;
          c_2 namingPolicy = c_2.IDENTITY;
          HashMap instanceCreators = new HashMap<>();
          ArrayList<a0> factories;
          ArrayList factoryList = factories = new ArrayList<>();
          ArrayList<a0> hierarchyFactories;
          ArrayList hierarchyList = hierarchyFactories = new ArrayList<>();
          int size = factoryList.size();
          int capacity = hierarchyList.size() + size + 3;
          ArrayList<a0> allFactories;
          ArrayList allList = allFactories = new ArrayList<>(capacity);
          allList.addAll(factoryList);
          Collections.reverse(allList);
          ArrayList reversedHierarchy = new ArrayList<>(hierarchyList);
          Collections.reverse(reversedHierarchy);
          allList.addAll(reversedHierarchy);
          j gson = new j(excluder, namingPolicy, instanceCreators, false, false, false, true, false, false, false,
              longPolicy, null, 2, 2, factories, hierarchyFactories, allFactories);

          Class arrayClass = Neighborhood[].class;
          StringReader stringReader = new StringReader(jsonString);
          o.d.c.e0.a jsonReader = new o.d.c.e0.a(stringReader);
          boolean oldLenient = gson.i;
          jsonReader.f = oldLenient;
          // Lenient parsing is forced for this read only; the finally block restores the earlier
          // flag.
          jsonReader.f = true;
          int isEmpty = 1;
          try {
            if (false) {
              throw (EOFException) null;
            }
            // The peek comes first, so an empty document raises EOFException while isEmpty is
            // still 1 and parsed stays null. Any EOF after it is wrapped in w_2.
            jsonReader.a0();
            isEmpty = 0;
            parsed = gson.b(new o.d.c.d0.a<>(Neighborhood[].class)).a(jsonReader);
          } catch (EOFException error) {
            // An empty document yields null instead of an error
            if (isEmpty == 0) {
              throw new w_2(error);
            }
          } catch (IllegalStateException error) {
            throw new w_2(error);
          } catch (IOException error) {
            throw new w_2(error);
          } catch (AssertionError error) {
            String message = "AssertionError (GSON 2.8.5): " + error.getMessage();
            throw new AssertionError(message, error);
          } finally {
            jsonReader.f = oldLenient;
          }
          if (parsed != null) {
            try {
              if (false) {
                throw (o.d.c.e0.d) null;
              }
              // A non-null result must leave the reader at END_DOCUMENT; trailing content throws
              // p_2.
              if (jsonReader.a0() != o.d.c.e0.b.END_DOCUMENT) {
                throw new p_2("JSON document was not fully consumed.");
              }
            } catch (o.d.c.e0.d error) {
              throw new w_2(error);
            } catch (IOException error) {
              throw new p_2(error);
            }
          }
          // The cast uses the t_2.a mapping for Neighborhood[] if present, otherwise the array
          // class itself.
          Class wrapped = t_2.a.get(Neighborhood[].class);
          Object result = (wrapped != null ? wrapped : arrayClass).cast(parsed);
          h.d(result, "gson.fromJson(jsonString\u2026eighborhood>::class.java)");

          Object[] array = (Object[]) result;
          h.e(array, "$this$toList");
          int length = array.length;
          Iterable list;
          // Zero elements give f.e_3, one gives d.C(array[0]), more give an ArrayList copy; for
          // example, 3 neighborhoods become an ArrayList of 3.
          if (length != 0) {
            if (length != 1) {
              h.e(array, "$this$toMutableList");
              h.e(array, "$this$asCollection");
              r.n.a collection = new r.n.a<>(array, false);
              list = new ArrayList<>(collection);
            } else {
              list = d.C(array[0]);
            }
          } else {
            list = f.e_3;
          }

          AppDatabase.Companion companion = AppDatabase.Companion;
          Context applicationContext = PrepopulateCallback.this.context.getApplicationContext();
          h.d(applicationContext, "context.applicationContext");
          AppDatabase database = companion.getInstance(applicationContext);
          // Each neighborhood is inserted on its own: __db.c() before, __db.j() only after the
          // insert returns, and __db.f() in finally, so it also runs when the insert throws.
          for (Neighborhood riv : (Iterable<Neighborhood>) list) {
            NeighborhoodDao dao = database.neighborhoodDao();
            Neighborhood[] neighborhoods = {riv};
            NeighborhoodDaoImpl daoImpl = (NeighborhoodDaoImpl) dao;
            daoImpl.__db.b();
            daoImpl.__db.c();
            try {
              daoImpl.__insertionAdapterOfNeighborhood.insert(neighborhoods);
              daoImpl.__db.j();
            } finally {
              daoImpl.__db.f();
            }
          }
          return Unit.INSTANCE;
        } catch (Throwable thrown) {
          // invoke cannot declare checked exceptions, so sneakyThrow rethrows them unchanged instead of
          // wrapping them.
          throw sneakyThrow(thrown);
        }
      }

      // Rethrows a checked exception without declaring it
      private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }
    AsyncKt.doAsync(this, null, new populate());
  }

  public final Context context;
}
