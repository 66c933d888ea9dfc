// Stand-in: R8's short name for com.google.android.material.bottomsheet.BottomSheetDialogFragment, with the
// Fragment members its subclass reaches under short names: the lifecycle calls (Q = onCreate,
// T = onCreateView, V = onDestroyView, h0 = onStart, G0 = onCreateDialog), n = getContext,
// q0 = requireContext, and the fields j_2 (arguments), I (view) and d0 (theme), kept current here.
package o.d.a.c.h;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class e extends BottomSheetDialogFragment {
    public Bundle j_2;
    public View I;
    public int d0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        j_2 = getArguments();
        Q(savedInstanceState);
    }

    public void Q(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        I = T(inflater, container, savedInstanceState);
        return I;
    }

    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        V();
        I = null;
    }

    public void V() { super.onDestroyView(); }

    @Override
    public void onStart() { h0(); }

    public void h0() { super.onStart(); }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        d0 = getTheme();
        return G0(savedInstanceState);
    }

    public Dialog G0(Bundle savedInstanceState) { return super.onCreateDialog(savedInstanceState); }

    public Context n() { return getContext(); }

    public Context q0() { return requireContext(); }
}
