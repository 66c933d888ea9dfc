/*
 * Fetches reviews from the store API by page number, starting at 1, and keeps them in a list
 * shared with ReviewAdapter. onResume either swaps in the no-internet screen or loads page 1, and
 * pull to refresh also loads page 1. loadReviews records the page it asks for. onLoadMore appends
 * the loading row and asks for the following page. The response replaces or extends the list, then
 * showResult stops the spinner and shows or hides the empty text. onStop cancels the last call.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ReviewAdapter;
import app.api.ApiService;
import app.phone.SessionManager;
import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.ReviewDetailsActivity;
import br.com.solbelio.lojista.models.Review;
import br.com.solbelio.lojista.models.ReviewsResponse;
import br.com.solbelio.lojista.models.Screen;
import br.com.solbelio.lojista.models.User;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Section 7: the store's reviews, a page at a time, with pull to refresh. A null entry at the end
 * is the adapter's loading row while the next page is on its way. Offline, the no-internet screen
 * takes this section's place and brings it back.
 */
public final class ReviewsFragment extends Fragment implements ReviewAdapter.ReviewListener {
    /**
     * Page size sent with each request; a shorter page ends the paging.
     */
    public final int pageSize = 15;
    public final ArrayList<Review> reviews = new ArrayList<>();
    public ReviewAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    public boolean hasReachedEnd;
    /**
     * Last page requested, set by loadReviews before the call goes out; onLoadMore asks for page +
     * 1.
     */
    public int page = 1;
    public Call<ReviewsResponse> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reviews, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_reviews);
        // The adapter pages only with a LinearLayoutManager already set.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReviewAdapter(reviews, recyclerView);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.tv_no_reviews);
        refreshLayout = view.findViewById(R.id.srl_reviews);
        // A refresh goes straight to page 1, without the connection check that onResume makes.
        refreshLayout.setOnRefreshListener(() -> loadReviews(1));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("return_screen", Screen.REVIEWS_FRAGMENT);
            NoInternetConnectionFragment noInternetConnectionFragment = new NoInternetConnectionFragment();
            noInternetConnectionFragment.setArguments(bundle);
            // The no-internet screen replaces this one in container_body and is given
            // REVIEWS_FRAGMENT as the screen to return to.
            getParentFragmentManager().beginTransaction().replace(R.id.container_body, noInternetConnectionFragment).commit();
        } else {
            // The spinner is turned on in code here, because this load is not started by a pull.
            refreshLayout.setRefreshing(true);
            loadReviews(1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (call != null) {
            call.cancel();
        }
    }

    public void loadReviews(final int page) {
        // Set before the request, so page holds the requested page whether or not the request
        // succeeds.
        this.page = page;
        User user = new SessionManager(requireContext().getApplicationContext()).getUser();
        ApiService apiService = new Retrofit.Builder().baseUrl(ApiService.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        // Sends the session user's id and API key with the page number and page size.
        call = apiService.getReviews(user.getId(), user.getApiKey(), page, pageSize);
        call.enqueue(new Callback<ReviewsResponse>() {
            @Override
            public void onResponse(Call<ReviewsResponse> call, Response<ReviewsResponse> response) {
                ReviewsResponse body = response.body();
                // A missing body or reviews list counts as an empty page, which also ends the
                // paging.
                List<Review> newReviews = body != null && body.getReviews() != null ? body.getReviews() : new ArrayList<>();
                // Page 1 replaces the list and clears the end flag, so a refresh starts again from
                // the top.
                if (page == 1) {
                    reviews.clear();
                    hasReachedEnd = false;
                } else if (!reviews.isEmpty() && reviews.get(reviews.size() - 1) == null) {
                    // The loading row goes before the next page is added.
                    reviews.remove(reviews.size() - 1);
                }
                reviews.addAll(newReviews);
                // A short page is the last one.
                if (newReviews.size() < pageSize) {
                    hasReachedEnd = true;
                }
                adapter.setLoading(false);
                // The whole list is redrawn, because rows may have been both removed and added.
                adapter.notifyDataSetChanged();
                showResult();
            }

            @Override
            public void onFailure(Call<ReviewsResponse> call, Throwable t) {
                // A call cancelled in onStop, or one that fails after the fragment left its
                // activity, changes nothing.
                if (call.isCanceled() || getContext() == null) {
                    return;
                }
                if (!reviews.isEmpty() && reviews.get(reviews.size() - 1) == null) {
                    reviews.remove(reviews.size() - 1);
                    // After the removal, the list size is the index the loading row had.
                    adapter.notifyItemRemoved(reviews.size());
                }
                adapter.setLoading(false);
                // Rows already loaded stay; the empty text shows only if there are none.
                showResult();
                Toast.makeText(getContext(), "Não foi possível carregar as avaliações.", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showResult() {
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReviewClick(int position) {
        // The null loading row and a negative position open nothing.
        if (position < 0 || reviews.get(position) == null) {
            return;
        }
        Intent intent = new Intent(getContext(), ReviewDetailsActivity.class);
        // The whole Review is passed as the "review" extra.
        intent.putExtra("review", reviews.get(position));
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // With no page to come, the adapter's loading flag stays set until a refresh.
        if (hasReachedEnd) {
            return;
        }
        // The null entry becomes the loading row, and the page response removes it.
        reviews.add(null);
        adapter.notifyItemInserted(reviews.size() - 1);
        // After page 2 has loaded, page is 2, so this asks for page 3.
        loadReviews(page + 1);
    }
}
