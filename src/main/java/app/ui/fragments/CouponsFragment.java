/*
 * Shows the store's coupons in a RecyclerView and loads them from the API. When the activity is
 * created, it gets a CouponsViewModel and observes its coupons and state values. It then wires the
 * list, the add button and the retry button, and starts fetchCoupons. fetchCoupons rebuilds the
 * user from the authentication preferences, marks the view model as loading and enqueues a
 * Retrofit request, which CouponsCallback feeds back into the view model. CouponsObserver then
 * refills the shared coupons list, which both the adapter and the click handler read.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CouponsAdapter;
import app.api.ApiService;
import app.viewmodel.CouponsCallback;
import app.viewmodel.CouponsViewModel;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.Coupon;
import br.com.solbelio.lojista.models.User;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class CouponsFragment extends Fragment {
    public static final int INITIAL_INDEX = 0;
    /**
     * Set in onActivityCreated; fetchCoupons dereferences it, so it must not run before then.
     */
    public CouponsViewModel viewModel;
    /**
     * Maps view ids to views found under the root view; it is cleared in onDestroyView so that a
     * new view is looked up afresh.
     */
    public HashMap findViewCache;
    /**
     * A single list instance shared with CouponsAdapter and CouponClickHandler; it is refilled in
     * place, so the adapter keeps seeing the same object.
     */
    public final List<Coupon> coupons = new ArrayList<>();

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.coupons_fragment, viewGroup, false);
    }

    public View findCachedView(int id) {
        return findCachedViewById(id);
    }

    /**
     * Returns the cached view, or else finds it under the root view and caches it. Returns null
     * while the fragment has no view. An id that is not found is stored as null, so it is searched
     * again on every call.
     */
    public View findCachedViewById(int i) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Scoped to this fragment's own ViewModelStore, so the view model lives as long as the
        // fragment, not the activity.
        CouponsViewModel couponsViewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory()).get(CouponsViewModel.class);
        this.viewModel = couponsViewModel;
        // The observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are added again for the next view.
        couponsViewModel.coupons.observe(getViewLifecycleOwner(), new CouponsObserver<>(this));
        this.viewModel.isLoading.observe(getViewLifecycleOwner(), new CouponsStateObserver<>(0, this));
        this.viewModel.hasError.observe(getViewLifecycleOwner(), new CouponsStateObserver<>(1, this));
        this.viewModel.isEmpty.observe(getViewLifecycleOwner(), new CouponsStateObserver<>(2, this));
        this.viewModel.errorMessage.observe(getViewLifecycleOwner(), new CouponsStateObserver<>(3, this));
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.coupons_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
        // Each row tap builds a fresh CouponClickHandler and passes it the row position.
        recyclerView.setAdapter(new CouponsAdapter(this.coupons, position -> {
            new CouponClickHandler(this).invoke(position);
            return Unit.INSTANCE;
        }));
        ((FloatingActionButton) findCachedViewById(R.id.coupons_fab_add)).setOnClickListener(new AddCouponNavClickListener(0, this));
        ((MaterialButton) findCachedViewById(R.id.error_screen_btn_retry)).setOnClickListener(new AddCouponNavClickListener(1, this));
        fetchCoupons();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final void fetchCoupons() {
        Context context = requireContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
        // Missing preference entries become 0 or empty strings, and the request is still sent with
        // those values.
        User user = new User(sharedPreferences.getInt("user_id", 0), sharedPreferences.getString("email", ""), sharedPreferences.getString("display_name", ""), sharedPreferences.getString("api_key", ""), sharedPreferences.getInt("company_id", 0), sharedPreferences.getString("logo_url", ""));
        user.setCompanyName(sharedPreferences.getString("company_name", ""));
        CouponsViewModel couponsViewModel = this.viewModel;
        int id = user.getId();
        String apiKey = user.getApiKey();
        int companyId = user.getCompanyId();
        couponsViewModel.isLoading.setValue(Boolean.TRUE);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiService.BASE_URL);
        builder.addConverterFactory(GsonConverterFactory.create());
        // On Android, Retrofit delivers the result to CouponsCallback on the main thread, and
        // CouponsCallback updates the view model.
        builder.build().create(ApiService.class).getCoupons(id, apiKey, companyId, 1, 50).enqueue(new CouponsCallback(couponsViewModel));
    }
}
