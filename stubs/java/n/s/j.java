// Stand-in: R8's short name for androidx.preference.PreferenceManager (a = getDefaultSharedPreferences).
package n.s;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public final class j {
    public static SharedPreferences a(Context context) { return PreferenceManager.getDefaultSharedPreferences(context); }
}
