package app.viewmodel;

import java.util.List;

import br.com.solbelio.lojista.models.Coupon;
import br.com.solbelio.lojista.models.CouponsResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the coupons reply to the view model: the list, or the empty state, or the error state when
 * the request fails or the server does not answer "success".
 */
public final class CouponsCallback implements Callback<CouponsResponse> {
    public final CouponsViewModel viewModel;

    public CouponsCallback(CouponsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<CouponsResponse> call, Response<CouponsResponse> response) {
        CouponsResponse body = response.body();
        if (body == null || !"success".equals(body.getStatus())) {
            viewModel.errorMessage.setValue(true);
            return;
        }
        List<Coupon> coupons = body.getCoupons();
        if (coupons == null || coupons.isEmpty()) {
            viewModel.isEmpty.setValue(true);
        } else {
            viewModel.coupons.setValue(coupons);
            viewModel.hasError.setValue(false);
        }
    }

    @Override
    public void onFailure(Call<CouponsResponse> call, Throwable t) {
        viewModel.errorMessage.setValue(true);
    }
}
