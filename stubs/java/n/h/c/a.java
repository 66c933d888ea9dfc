// Stand-in: R8's short name for androidx.core.content.ContextCompat (b = getColor, c = getDrawable).
package n.h.c;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class a {
    public static int b(Context context, int id) { return ContextCompat.getColor(context, id); }

    public static Drawable c(Context context, int id) { return ContextCompat.getDrawable(context, id); }
}
