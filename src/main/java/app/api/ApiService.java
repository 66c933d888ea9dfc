package app.api;

import br.com.solbelio.lojista.models.BoletoCustomerObject;
import br.com.solbelio.lojista.models.BoletosObject;
import br.com.solbelio.lojista.models.CouponsResponse;
import br.com.solbelio.lojista.models.DeliveryNeighborhoodsResponse;
import br.com.solbelio.lojista.models.OpenCloseStoreResponse;
import br.com.solbelio.lojista.models.OpenOrdersResponse;
import br.com.solbelio.lojista.models.OpeningHoursResponse;
import br.com.solbelio.lojista.models.OrderResponse;
import br.com.solbelio.lojista.models.OrdersResponse;
import br.com.solbelio.lojista.models.PaymentMethod;
import br.com.solbelio.lojista.models.ResponseLogin;
import br.com.solbelio.lojista.models.ResponseStatus;
import br.com.solbelio.lojista.models.ReviewsResponse;
import br.com.solbelio.lojista.models.SalesReportResponse;
import br.com.solbelio.lojista.models.SettingsResponse;
import br.com.solbelio.lojista.models.SummaryReportResponse;

import java.util.List;

import w.d;
import w.h0.b;
import w.h0.c_2;
import w.h0.e;
import w.h0.f;
import w.h0.i;
import w.h0.n_2;
import w.h0.o_2;
import w.h0.p_2;
import w.h0.s_2;
import w.h0.t_2;

/**
 * Every call except the two payment ones carries the same pair of credentials under the
 * X-SolbeLio-User-Id and X-SolbeLio-Api-Key names.
 */
public interface ApiService {
  @o_2("auth")
  @e
  d<ResponseLogin> login(@c_2("email") String email, @c_2("password") String password);

  @o_2("recover-password")
  @e
  d<ResponseStatus> recoverPassword(@c_2("email") String email);

  /**
   * Device details, including whether the OS is 64-bit, are all passed as Strings, so the caller
   * decides their format.
   */
  @o_2("update-login-status")
  @e
  d<ResponseStatus> updateLoginStatus(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @c_2 ("local_ip") String localIp, @c_2("device_id") String deviceId, @c_2("os_version") String osVersion, @c_2("os_is_64_bits") String osIs64Bits, @c_2("app_version") String appVersion);

  @o_2("devices")
  @e
  d<ResponseStatus> registerDevice(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @c_2("platform") String platform, @c_2("device_id") String deviceId, @c_2("notification_token") String notificationToken);

  /**
   * Only the credentials are sent; the path alone decides whether the store is closed or opened.
   */
  @o_2("close-store")
  d<OpenCloseStoreResponse> closeStore(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey);

  @o_2("open-store")
  d<OpenCloseStoreResponse> openStore(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey);

  @f("orders")
  d<OrdersResponse> getOrders(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @t_2("coupon") String coupon, @t_2("status") String status, @t_2("page") int page, @t_2("limit") int limit);

  /**
   * The orderId value fills the {id} segment of the path, as in the three order calls that follow.
   */
  @f("orders/{id}")
  d<OrderResponse> getOrder(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("id") int orderId);

  @o_2("orders/{id}/read")
  d<ResponseStatus> markOrderAsRead(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("id") int orderId);

  @o_2("orders/{id}/change-status")
  @e
  d<ResponseStatus> changeOrderStatus(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("id") int orderId, @c_2("status") String status);

  @o_2("orders/{id}/cancel")
  @e
  d<ResponseStatus> cancelOrder(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("id") int orderId, @c_2("reason") String reason);

  @f("open-orders")
  d<OpenOrdersResponse> getOpenOrders(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @t_2("query") String query, @t_2("page") int page, @t_2("limit") int limit);

	// SETTINGS
  @f("company/{companyId}/settings")
	d<SettingsResponse> getSettings(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("companyId") int companyId, @t_2("keys") String keys);

  /**
   * Field keys use a group:name form. The boxed Boolean, Double and Integer types let a caller
   * pass null. Payment methods go here as a list.
   */
  @n_2("company/{companyId}/settings")
  @e
  d<ResponseStatus> updateSettings(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("companyId") int companyId, @c_2("contact:phone_number") String contactPhoneNumber, @c_2("contact:cell_phone_number") String contactCellPhoneNumber, @c_2("store:is_open") Boolean storeIsOpen, @c_2("order:minimum_value") Double orderMinimumValue, @c_2("delivery:time") Integer deliveryTime, @c_2("delivery:free_shipping_general") Boolean deliveryFreeShippingGeneral, @c_2("delivery:free_shipping_from") Double deliveryFreeShippingFrom, @c_2("payment:methods") List<PaymentMethod> paymentMethods);

  @o_2("configs/delivery-time")
  @e
  d<ResponseStatus> updateDeliveryTime(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @c_2("time") String time);

	/**
	 * Unlike the payment:methods list in updateSettings, the methods arrive here as a single
	 * String under payment_methods.
	 */
	@e
	@o_2("company/{companyId}/payment-methods")
  d<ResponseStatus> updatePaymentMethods(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("companyId") int companyId, @c_2("payment_methods") String methods);

	@f("company/{companyId}/delivery-area")
  d<DeliveryNeighborhoodsResponse> getDeliveryAreas(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("companyId") int companyId);

  /**
   * value is a primitive double, so a fee must always be given for the new area.
   */
  @o_2("company/{companyId}/delivery-area")
	@e
  d<ResponseStatus> addDeliveryArea(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("companyId") int companyId, @c_2("state") String state, @c_2("city") String city, @c_2("neighborhood") String neighborhood, @c_2("value") double value);

  /**
   * neighborhoodId fills {id}. This call sends only the value, so state, city and neighborhood
   * stay as they were added.
   */
  @p_2("company/{companyId}/delivery-area/{id}")
  @e
  d<ResponseStatus> updateDeliveryArea(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("companyId") int companyId, @s_2("id") int neighborhoodId, @c_2("value") double value);

  @b("company/{companyId}/delivery-area/{id}")
  d<ResponseStatus> deleteDeliveryArea(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("companyId") int companyId, @s_2("id") int neighborhoodId);

	/**
	 * The string is sent under the key status, whatever the parameter is called.
	 */
	@n_2("company/{companyId}/free-delivery-fee")
  @e
  d<ResponseStatus> updateFreeDeliveryFee(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("companyId") int companyId, @c_2("status") String deliveryFee);

  @n_2("company/{companyId}/free-delivery-from")
  @e
  d<ResponseStatus> updateFreeDeliveryFrom(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("companyId") int companyId, @c_2("from") String from);

  /**
   * The amount goes out as a String under the key value, not as a number.
   */
  @n_2("company/{companyId}/minimum-order-value")
	@e
  d<ResponseStatus> updateMinimumOrderValue(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("companyId") int companyId, @c_2("value") String amount);

	// STORE
	@f("company/{id}/opening-hours")
  d<OpeningHoursResponse> getOpeningHours(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("id") int storeId);

  /**
   * hourId fills {id} and companyId fills {companyId}. Days, opening time and closing time are all
   * Strings.
   */
  @p_2("company/{companyId}/opening-hours/{id}")
	@e
  d<ResponseStatus> updateOpeningHours(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("companyId") int companyId, @s_2("id") int hourId, @c_2("name") String name, @c_2("days_of_week") String daysOfWeek, @c_2("opens") String opens, @c_2("closes") String closes);

	// REPORTS
	@f("reports/summary")
  d<SummaryReportResponse> getSummaryReport(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @t_2("yearmonth") int yearMonth);

  /**
   * Takes the same int yearmonth query as the summary report above.
   */
  @f("reports/sales")
  d<SalesReportResponse> getSalesReport(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @t_2("yearmonth") int yearMonth);

  // COUPONS
  @f("companies/{companyId}/coupons")
  d<CouponsResponse> getCoupons(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("companyId") int companyId, @t_2("page") int page, @t_2("limit") int limit);

  // REVIEWS
  @f("reviews")
  d<ReviewsResponse> getReviews(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @t_2("page") int page, @t_2("limit") int limit);

  /**
   * reviewId fills {id}; the reply text goes under reply_message.
   */
  @o_2("reviews/{id}/reply")
  @e
  d<ResponseStatus> replyToReview(@i("X-SolbeLio-User-Id") int userId, @i("X-SolbeLio-Api-Key") String apiKey, @s_2("id") int reviewId, @c_2("reply_message") String replyMessage);

  // PAYMENTS
  @f("payments")
  d<BoletosObject> getBoletos(@i("access_token") String accessToken, @t_2("customer") String customer, @t_2("limit") int limit, @t_2("offset") int offset);

  /**
   * Both payment calls take an access_token instead of the user id and api key. getBoletos pages
   * by limit and offset, not by page number like the store calls.
   */
  @f("customers")
  d<BoletoCustomerObject> getCustomer(@i("access_token") String accessToken, @t_2("cpfCnpj") String cpfCnpj);
}
