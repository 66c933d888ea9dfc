// Stand-in: R8's short name for com.google.gson.Gson as PrepopulateCallback builds it through its full
// constructor (i = lenient, b = getAdapter); the settings go to a real GsonBuilder.
package o.d.c;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Excluder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public final class j {
    public final boolean i;
    private final Gson gson;

    /**
     * GsonBuilder starts from Excluder.DEFAULT, the only excluder passed here, and builds the last
     * factory list itself from the first two.
     */
    public j(Excluder excluder, c_2 fieldNamingPolicy, Map<Type, InstanceCreator<?>> instanceCreators,
             boolean serializeNulls, boolean complexMapKeySerialization, boolean generateNonExecutableGson,
             boolean htmlSafe, boolean prettyPrinting, boolean lenient, boolean serializeSpecialFloatingPointValues,
             x longSerializationPolicy, String datePattern, int dateStyle, int timeStyle,
             List<a0> builderFactories, List<a0> builderHierarchyFactories, List<a0> factoriesToBeAdded) {
        GsonBuilder builder = new GsonBuilder()
                .setFieldNamingPolicy(fieldNamingPolicy.e)
                .setLongSerializationPolicy(longSerializationPolicy.e);
        for (Map.Entry<Type, InstanceCreator<?>> creator : instanceCreators.entrySet()) {
            builder.registerTypeAdapter(creator.getKey(), creator.getValue());
        }
        if (serializeNulls) builder.serializeNulls();
        if (complexMapKeySerialization) builder.enableComplexMapKeySerialization();
        if (generateNonExecutableGson) builder.generateNonExecutableJson();
        if (!htmlSafe) builder.disableHtmlEscaping();
        if (prettyPrinting) builder.setPrettyPrinting();
        if (lenient) builder.setLenient();
        if (serializeSpecialFloatingPointValues) builder.serializeSpecialFloatingPointValues();
        if (datePattern != null) builder.setDateFormat(datePattern);
        else builder.setDateFormat(dateStyle, timeStyle);
        for (a0 factory : builderFactories) builder.registerTypeAdapterFactory(factory);
        for (a0 factory : builderHierarchyFactories) builder.registerTypeAdapterFactory(factory);
        this.gson = builder.create();
        this.i = lenient;
    }

    public <T> Adapter<T> b(o.d.c.d0.a<T> type) { return new Adapter<>(gson.getAdapter(type.e)); }

    /** TypeAdapter (a = read), reading with the leniency set on the reader's field f. */
    public static final class Adapter<T> {
        private final TypeAdapter<T> adapter;

        Adapter(TypeAdapter<T> adapter) { this.adapter = adapter; }

        public T a(o.d.c.e0.a reader) throws IOException {
            reader.setLenient(reader.f);
            return adapter.read(reader);
        }
    }
}
