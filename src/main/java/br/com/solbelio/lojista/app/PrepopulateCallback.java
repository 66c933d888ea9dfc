/*
 * When the database is created, onCreate hands the work to a background task through doAsync and
 * returns before any row is written. The task reads the raw resource as UTF-8 text, parses it with
 * Gson into a Neighborhood array and turns that into a list. It then inserts each entry through
 * the concrete DAO of the database returned by AppDatabase.getInstance, not through the db
 * argument.
 */
package br.com.solbelio.lojista.app;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.db.dao.NeighborhoodDao;
import app.db.dao.NeighborhoodDaoImpl;

import br.com.solbelio.lojista.models.Neighborhood;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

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
import java.util.Arrays;
import java.util.Collection;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

/**
 * Room callback that fills the neighborhoods table from the bundled raw JSON resource.
 */
public final class PrepopulateCallback extends RoomDatabase.Callback {
  /**
   * The context is stored unchanged; it opens the raw resource and supplies the application
   * context passed to getInstance.
   */
  public PrepopulateCallback(Context context) {
    this.context = context;
  }

  @Override
  public void onCreate(SupportSQLiteDatabase db) {
    Intrinsics.checkNotNullParameter(db, "db");
    // The task is a one-argument function over the async context; the receiver is only
    // null-checked and not otherwise used.
    final class populate extends Lambda<Unit> implements Function1<AnkoAsyncContext<PrepopulateCallback>, Unit> {
      public populate() {
        super(1);
      }

      @Override
      public Unit invoke(AnkoAsyncContext<PrepopulateCallback> receiver) {
        try {
          Intrinsics.checkNotNullParameter(receiver, "$receiver");
          InputStream stream = PrepopulateCallback.this.context.getResources()
              .openRawResource(br.com.solbelio.lojista.R.raw.neighborhoods);
          Intrinsics.checkNotNullExpressionValue(stream, "context.resources.openRa\u2026urce(R.raw.neighborhoods)");
          Charset charset = Charsets.UTF_8;
          // The resource is decoded as UTF-8 whatever the device's default charset is.
          InputStreamReader streamReader = new InputStreamReader(stream, charset);
          Reader reader;
          // An InputStreamReader is not a BufferedReader, so this test is always false and the
          // reader always gets an 8192-char buffer.
          if ((Object) streamReader instanceof BufferedReader) {
            reader = (BufferedReader) (Object) streamReader;
          } else {
            reader = new BufferedReader(streamReader, 8192);
          }

          String jsonString;
          try {
            Intrinsics.checkNotNullParameter(reader, "$this$readText");
            StringWriter buffer = new StringWriter();
            Intrinsics.checkNotNullParameter(reader, "$this$copyTo");
            Intrinsics.checkNotNullParameter(buffer, "out");
            // Reads 8192-char chunks until read returns -1, writing only the count actually read,
            // so a last partial chunk of 100 chars adds 100 chars, not 8192.
            char[] chars = new char[8192];
            while (true) {
              int read = reader.read(chars);
              if (read < 0) {
                break;
              }
              buffer.write(chars, 0, read);
            }
            jsonString = buffer.toString();
            Intrinsics.checkNotNullExpressionValue(jsonString, "buffer.toString()");
          } catch (Throwable error) {
            try {
              throw error;
            } finally {
              CloseableKt.closeFinally(reader, error);
            }
          }
          Object parsed = null;
          // On success the reader, and with it the resource stream, is closed before parsing
          // begins.
          CloseableKt.closeFinally(reader, null);

          Gson gson = new Gson();

          Class arrayClass = Neighborhood[].class;
          StringReader stringReader = new StringReader(jsonString);
          JsonReader jsonReader = gson.newJsonReader(stringReader);
          boolean oldLenient = jsonReader.isLenient();
          // Lenient mode is switched on for this read only and restored in finally, whether
          // parsing succeeds or throws.
          jsonReader.setLenient(true);
          int isEmpty = 1;
          try {
            // The peek comes first, so an empty document raises EOFException while isEmpty is
            // still 1 and parsed stays null. Any EOF after it is wrapped in JsonSyntaxException.
            jsonReader.peek();
            isEmpty = 0;
            parsed = gson.getAdapter(TypeToken.get(Neighborhood[].class)).read(jsonReader);
          } catch (EOFException error) {
            // An empty document yields null instead of an error
            if (isEmpty == 0) {
              throw new JsonSyntaxException(error);
            }
          } catch (IllegalStateException error) {
            // Reader-state and I/O failures while parsing are both reported as
            // JsonSyntaxException.
            throw new JsonSyntaxException(error);
          } catch (IOException error) {
            throw new JsonSyntaxException(error);
          } catch (AssertionError error) {
            String message = "AssertionError (GSON 2.8.5): " + error.getMessage();
            throw new AssertionError(message, error);
          } finally {
            jsonReader.setLenient(oldLenient);
          }
          if (parsed != null) {
            try {
              // A non-null result must leave the reader at END_DOCUMENT; trailing content throws
              // JsonIOException.
              if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
              }
            } catch (MalformedJsonException error) {
              throw new JsonSyntaxException(error);
            } catch (IOException error) {
              throw new JsonIOException(error);
            }
          }
          // The cast goes through Primitives.wrap, which gives the array class itself.
          Object result = Primitives.wrap(arrayClass).cast(parsed);
          // An empty resource leaves parsed null; cast passes the null through, and this check
          // then throws NullPointerException, so an empty file ends the task with an error instead
          // of inserting nothing.
          Intrinsics.checkNotNullExpressionValue(result, "gson.fromJson(jsonString\u2026eighborhood>::class.java)");

          Object[] array = (Object[]) result;
          Intrinsics.checkNotNullParameter(array, "$this$toList");
          int length = array.length;
          Iterable list;
          // None give an empty list, one gives listOf(array[0]), more give an ArrayList copy; for
          // example, 3 neighborhoods become an ArrayList of 3.
          if (length != 0) {
            if (length != 1) {
              Intrinsics.checkNotNullParameter(array, "$this$toMutableList");
              Intrinsics.checkNotNullParameter(array, "$this$asCollection");
              Collection collection = Arrays.asList(array);
              list = new ArrayList<>(collection);
            } else {
              list = CollectionsKt.listOf(array[0]);
            }
          } else {
            list = CollectionsKt.emptyList();
          }

          AppDatabase.Companion companion = AppDatabase.Companion;
          Context applicationContext = PrepopulateCallback.this.context.getApplicationContext();
          Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
          // Rows are written through the singleton reached with the application context, not
          // through the db passed to onCreate.
          AppDatabase database = companion.getInstance(applicationContext);
          // Each neighborhood is inserted in its own transaction, marked successful only after the
          // insert returns and ended in finally, so it also ends when the insert throws.
          for (Neighborhood neighborhood : (Iterable<Neighborhood>) list) {
            NeighborhoodDao dao = database.neighborhoodDao();
            // Wrapping a single neighborhood in an array means each insert call writes exactly one
            // row.
            Neighborhood[] neighborhoods = {neighborhood};
            // The cast to NeighborhoodDaoImpl exposes its database and insertion adapter; any
            // other NeighborhoodDao implementation would fail here with ClassCastException.
            NeighborhoodDaoImpl daoImpl = (NeighborhoodDaoImpl) dao;
            daoImpl.__db.assertNotSuspendingTransaction();
            daoImpl.__db.beginTransaction();
            try {
              daoImpl.__insertionAdapterOfNeighborhood.insert(neighborhoods);
              daoImpl.__db.setTransactionSuccessful();
            } finally {
              daoImpl.__db.endTransaction();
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
        // Generic casts are erased at run time, so this cast does nothing and the throwable leaves
        // exactly as it was caught.
        throw (T) thrown;
      }
    }
    // This callback is the receiver and null is passed for the exception handler; the inserts run
    // later on a background thread.
    AsyncKt.doAsync(this, null, new populate());
  }

  /**
   * This is the context given to the constructor, which getInstance passes through unchanged, so
   * it is not necessarily the application context.
   */
  public final Context context;
}
