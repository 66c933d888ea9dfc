/*
 * Declares the store back end's HTTP calls for Retrofit, which builds an implementation that turns
 * each method into a Call for the caller to execute or enqueue. Each method's annotation gives the
 * verb and a path resolved against the base URL of the Retrofit instance. @Path values fill the
 * braces, @Query values go into the URL, and @Field values make up a form body on methods marked
 * @FormUrlEncoded. Most calls identify the user through two header parameters; login and
 * recoverPassword send only form fields, and the two payment calls send an access_token header.
 * The default methods at the end forward to other declared calls with their arguments unchanged.
 */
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

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every call except the two payment ones carries the same pair of credentials under the
 * X-SolbeLio-User-Id and X-SolbeLio-Api-Key names.
 */
public interface ApiService {
  // Base URLs: the store's API (the app's placeholder hosts are all this one API) and Asaas's
  // payment API. Runs and tests point them at a stand-in with -Dapi.base.url=… and -Dasaas.base.url=….
  String BASE_URL = System.getProperty("api.base.url", "https://api.shop.example/v1/");
  /**
   * Both constants are implicitly public static final and are read once, when the interface is
   * initialized, so setting the property later has no effect; System.getProperty returns the given
   * default when the property is unset. Retrofit rejects a base URL without a trailing slash, so
   * an override must keep that slash for the relative paths below to resolve.
   */
  String ASAAS_BASE_URL = System.getProperty("asaas.base.url", "https://www.asaas.com/api/v3/");

  /**
   * Email and password go in a form body with no credential headers, so this call needs no user id
   * or key beforehand.
   */
  @POST("auth")
  @FormUrlEncoded
  Call<ResponseLogin> login(@Field("email") String email, @Field("password") String password);

  @POST("recover-password")
  @FormUrlEncoded
  Call<ResponseStatus> recoverPassword(@Field("email") String email);

  @POST("update-login-status")
  @FormUrlEncoded
  Call<ResponseStatus> updateLoginStatus(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Field ("local_ip") String localIp, @Field("device_id") String deviceId, @Field("os_version") String osVersion, @Field("os_is_64_bits") String osIs64Bits, @Field("app_version") String appVersion);

  @POST("devices")
  @FormUrlEncoded
  Call<ResponseStatus> registerDevice(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Field("platform") String platform, @Field("device_id") String deviceId, @Field("notification_token") String notificationToken);

  /**
   * Neither closeStore nor openStore is form-encoded or takes a body parameter, so the POST
   * carries only the two headers.
   */
  @POST("close-store")
  Call<OpenCloseStoreResponse> closeStore(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey);

  @POST("open-store")
  Call<OpenCloseStoreResponse> openStore(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey);

  /**
   * A null coupon or status is dropped from the query, while page and limit are ints and are
   * always sent; with both filters null, page 2 and limit 20 give orders?page=2&limit=20.
   */
  @GET("orders")
  Call<OrdersResponse> getOrders(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Query("coupon") String coupon, @Query("status") String status, @Query("page") int page, @Query("limit") int limit);

  /**
   * orderId replaces {id}, so 42 requests orders/42; the read, change-status and cancel calls
   * below fill the same segment the same way.
   */
  @GET("orders/{id}")
  Call<OrderResponse> getOrder(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("id") int orderId);

  @POST("orders/{id}/read")
  Call<ResponseStatus> markOrderAsRead(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("id") int orderId);

  @POST("orders/{id}/change-status")
  @FormUrlEncoded
  Call<ResponseStatus> changeOrderStatus(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("id") int orderId, @Field("status") String status);

  @POST("orders/{id}/cancel")
  @FormUrlEncoded
  Call<ResponseStatus> cancelOrder(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("id") int orderId, @Field("reason") String reason);

  /**
   * Filtering here is a single free-text query parameter, dropped when null, with the same page
   * and limit pair as getOrders.
   */
  @GET("open-orders")
  Call<OpenOrdersResponse> getOpenOrders(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Query("query") String query, @Query("page") int page, @Query("limit") int limit);

	// SETTINGS
  @GET("company/{companyId}/settings")
	Call<SettingsResponse> getSettings(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("companyId") int companyId, @Query("keys") String keys);

  /**
   * Every setting is an object type, so a null argument omits that field and a caller can send
   * only what changed; for example, storeIsOpen true with every other setting null sends just
   * store:is_open=true. The list becomes one repeated payment:methods field per element, each
   * turned into a string by the converter's string conversion, toString() by default.
   */
  @PATCH("company/{companyId}/settings")
  @FormUrlEncoded
  Call<ResponseStatus> updateSettings(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("companyId") int companyId, @Field("contact:phone_number") String contactPhoneNumber, @Field("contact:cell_phone_number") String contactCellPhoneNumber, @Field("store:is_open") Boolean storeIsOpen, @Field("order:minimum_value") Double orderMinimumValue, @Field("delivery:time") Integer deliveryTime, @Field("delivery:free_shipping_general") Boolean deliveryFreeShippingGeneral, @Field("delivery:free_shipping_from") Double deliveryFreeShippingFrom, @Field("payment:methods") List<PaymentMethod> paymentMethods);

  @POST("configs/delivery-time")
  @FormUrlEncoded
  Call<ResponseStatus> updateDeliveryTime(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Field("time") String time);

	/**
	 * Payment methods go here as one string under payment_methods, whereas updateSettings sends a
	 * repeated list field; building that string is up to the caller.
	 */
	@FormUrlEncoded
	@POST("company/{companyId}/payment-methods")
  Call<ResponseStatus> updatePaymentMethods(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("companyId") int companyId, @Field("payment_methods") String methods);

	@GET("company/{companyId}/delivery-area")
  Call<DeliveryNeighborhoodsResponse> getDeliveryAreas(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("companyId") int companyId);

  /**
   * value is a primitive double, so it is always sent and can't be omitted; 5.5 goes out as
   * value=5.5. State, city and neighborhood are dropped when null.
   */
  @POST("company/{companyId}/delivery-area")
	@FormUrlEncoded
  Call<ResponseStatus> addDeliveryArea(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("companyId") int companyId, @Field("state") String state, @Field("city") String city, @Field("neighborhood") String neighborhood, @Field("value") double value);

  /**
   * companyId 3 and neighborhoodId 9 address company/3/delivery-area/9, and only the new value
   * travels in the body; updateDeliveryFee forwards here.
   */
  @PUT("company/{companyId}/delivery-area/{id}")
  @FormUrlEncoded
  Call<ResponseStatus> updateDeliveryArea(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("companyId") int companyId, @Path("id") int neighborhoodId, @Field("value") double value);

  /**
   * DELETE with no body; it picks the area by the same two path segments as updateDeliveryArea.
   */
  @DELETE("company/{companyId}/delivery-area/{id}")
  Call<ResponseStatus> deleteDeliveryArea(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("companyId") int companyId, @Path("id") int neighborhoodId);

	/**
	 * Free delivery is switched on with "active" and off with "inactive", sent under the key status.
	 */
	@PATCH("company/{companyId}/free-delivery-fee")
  @FormUrlEncoded
  Call<ResponseStatus> updateFreeDeliveryFee(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("companyId") int companyId, @Field("status") String status);

  /**
   * The threshold is a String, so its number format, such as the decimal separator, is set by the
   * caller.
   */
  @PATCH("company/{companyId}/free-delivery-from")
  @FormUrlEncoded
  Call<ResponseStatus> updateFreeDeliveryFrom(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("companyId") int companyId, @Field("from") String from);

  @PATCH("company/{companyId}/minimum-order-value")
	@FormUrlEncoded
  Call<ResponseStatus> updateMinimumOrderValue(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("companyId") int companyId, @Field("value") String amount);

	// STORE
	@GET("company/{id}/opening-hours")
  Call<OpeningHoursResponse> getOpeningHours(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("id") int storeId);

  /**
   * In this path {id} is the opening-hours entry and {companyId} the company, whereas
   * getOpeningHours uses {id} for the company. All four fields are strings, and any that is null
   * is left out of the body.
   */
  @PUT("company/{companyId}/opening-hours/{id}")
	@FormUrlEncoded
  Call<ResponseStatus> updateOpeningHours(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("companyId") int companyId, @Path("id") int hourId, @Field("name") String name, @Field("days_of_week") String daysOfWeek, @Field("opens") String opens, @Field("closes") String closes);

	// REPORTS
	@GET("reports/summary")
  Call<SummaryReportResponse> getSummaryReport(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Query("yearmonth") int yearMonth);

  /**
   * Both report calls send yearMonth as an int query parameter named yearmonth, with no check on
   * its value here.
   */
  @GET("reports/sales")
  Call<SalesReportResponse> getSalesReport(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Query("yearmonth") int yearMonth);

  // COUPONS
  @GET("companies/{companyId}/coupons")
  Call<CouponsResponse> getCoupons(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("companyId") int companyId, @Query("page") int page, @Query("limit") int limit);

  // REVIEWS
  @GET("reviews")
  Call<ReviewsResponse> getReviews(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Query("page") int page, @Query("limit") int limit);

  /**
   * The reply text goes in the form field reply_message; replyReview forwards here.
   */
  @POST("reviews/{id}/reply")
  @FormUrlEncoded
  Call<ResponseStatus> replyToReview(@Header("X-SolbeLio-User-Id") int userId, @Header("X-SolbeLio-Api-Key") String apiKey, @Path("id") int reviewId, @Field("reply_message") String replyMessage);

  // PAYMENTS
  @GET("payments")
  Call<BoletosObject> getBoletos(@Header("access_token") String accessToken, @Query("customer") String customer, @Query("limit") int limit, @Query("offset") int offset);

  /**
   * The payment calls authenticate with one access_token header instead of the user id and key
   * pair; cpfCnpj is passed through as given and omitted when null.
   */
  @GET("customers")
  Call<BoletoCustomerObject> getCustomer(@Header("access_token") String accessToken, @Query("cpfCnpj") String cpfCnpj);

  // The names the callers use for three of the calls above.
  default Call<BoletoCustomerObject> getCustomerByCnpj(String accessToken, String cpfCnpj) {
    // It returns the very Call built by getCustomer, and a Retrofit Call can be executed only
    // once, so each request needs a new call to this method.
    return getCustomer(accessToken, cpfCnpj);
  }

  default Call<ResponseStatus> replyReview(int userId, String apiKey, int reviewId, String replyMessage) {
    return replyToReview(userId, apiKey, reviewId, replyMessage);
  }

  default Call<ResponseStatus> updateDeliveryFee(int userId, String apiKey, int companyId, int neighborhoodId, double value) {
    // Issues the PUT on company/{companyId}/delivery-area/{id}, replacing that area's value.
    return updateDeliveryArea(userId, apiKey, companyId, neighborhoodId, value);
  }
}
