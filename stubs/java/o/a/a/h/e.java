// Stand-in: R8's short name for Assent's PermissionFragment (com.afollestad.assent, not served by the registry),
// the headless fragment Assent adds to ask for permissions.
package o.a.a.h;

import androidx.fragment.app.Fragment;

public final class e extends Fragment {
}
