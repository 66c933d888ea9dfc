package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import br.com.solbelio.lojista.models.Coupon;

/**
 * State of the coupons screen. Besides the list, each flag stands for one state of the screen and
 * CouponsStateObserver shows the state whose flag was set last: isLoading while a request runs,
 * hasError once a list arrives (it is set false), isEmpty for an empty list, errorMessage when the
 * request fails.
 */
public final class CouponsViewModel extends ViewModel {
    public final MutableLiveData<List<Coupon>> coupons = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasError = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isEmpty = new MutableLiveData<>();
    public final MutableLiveData<Boolean> errorMessage = new MutableLiveData<>();
}
