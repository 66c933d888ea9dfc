// Stand-in: R8's short name for com.google.gson.TypeAdapterFactory.
package o.d.c;

import com.google.gson.TypeAdapterFactory;

public interface a0 extends TypeAdapterFactory {
}
