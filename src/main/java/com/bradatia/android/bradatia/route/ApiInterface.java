/*
 * Declares the backend's HTTP endpoints for Retrofit, which builds an implementation of this
 * interface. Each method maps to one relative path and returns a Call that sends nothing until it
 * is executed or enqueued; one Call can be executed once, and clone repeats it. Query and path
 * values go into the URL, while the @FormUrlEncoded POSTs send their @Field arguments as a form
 * body. Every response type extends ServiceResponse, so each answer carries status and message.
 * All parameters except the int device_id are strings, so callers convert ids and flags first.
 */
package com.bradatia.android.bradatia.route;

import com.bradatia.android.bradatia.model.FinalStatusMainResponse;
import com.bradatia.android.bradatia.model.response.DataResponse;
import com.bradatia.android.bradatia.model.response.FaqResponse;
import com.bradatia.android.bradatia.model.response.ImeiServiceCreateOrderResponse;
import com.bradatia.android.bradatia.model.response.ImeiServiceResponse;
import com.bradatia.android.bradatia.model.response.MainOrderResponse;
import com.bradatia.android.bradatia.model.response.MenuResponse;
import com.bradatia.android.bradatia.model.response.Order.CheckOrderResponse;
import com.bradatia.android.bradatia.model.response.Order.OrderDetailResponse;
import com.bradatia.android.bradatia.model.response.Order.OrderResponse;
import com.bradatia.android.bradatia.model.response.ServiceResponse;
import com.bradatia.android.bradatia.model.response.country.CountryResponse;
import com.bradatia.android.bradatia.model.response.manufacturer.ManufacturerResponse;
import com.bradatia.android.bradatia.model.response.network.NetworkResponse;
import com.bradatia.android.bradatia.model.response.product.ProductResponse;
import com.bradatia.android.bradatia.model.response.product.SettingResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Paths have no leading slash, so they resolve under the base URL's path: with a base ending
     * in /api/ this becomes /api/service, whereas /service would drop the /api/ part.
     */
    @GET("service")
    Call<ServiceResponse> getTopRatedMovies();

    @GET("data")
    Call<DataResponse> getData();

    /**
     * The id replaces {id} in the path: "2" gives data/2. It returns the same DataResponse type as
     * getData.
     */
    @GET("data/{id}")
    Call<DataResponse> getDataById(@Path("id") String id);

    @GET("setting")
    Call<SettingResponse> getSetting();

    @FormUrlEncoded
    @POST("contact")
    Call<ServiceResponse> contact(@Field("name") String name, @Field("email") String email, @Field("phone") String phone,
                                  @Field("subject") String subject, @Field("message") String message);

    @GET("manufacturers")
    Call<ManufacturerResponse> getManufacturers();

    @GET("networks")
    Call<NetworkResponse> getNetworks();

    @GET("countries")
    Call<CountryResponse> getCountries();

    @GET("products")
    Call<ProductResponse> getProducts();

    /**
     * model_id is sent as text, so an int id such as 2 must be passed as "2".
     */
    @FormUrlEncoded
    @POST("order/validate")
    Call<ServiceResponse> validateOrder(@Field("email") String email, @Field("imei") String imei, @Field("model_id") String model_id);

    /**
     * postOrder and freepostOrder take the same fifteen fields in the same order and differ only
     * in path and response type; the arguments are positional, so swapping two strings still
     * compiles and sends the wrong value.
     */
    @FormUrlEncoded
    @POST("order")
    Call<MainOrderResponse> postOrder(@Field("email") String email, @Field("imei") String imei, @Field("prd") String prd,
                                      @Field("mep") String mep, @Field("model_id") String model_id, @Field("device_id") String device_id,
                                      @Field("charge_id") String charge_id, @Field("payment_id") String payment_id,
                                      @Field("payment_gateway") String payment_gateway, @Field("pending_payment") String pending_payment,
                                      @Field("device_token") String device_token, @Field("mobile") String mobile,
                                      @Field("notification") String notification, @Field("package_name") String package_name,
                                      @Field("product") String product);

    @FormUrlEncoded
    @POST("order/free")
    Call<OrderResponse> freepostOrder(@Field("email") String email, @Field("imei") String imei, @Field("prd") String prd,
                                      @Field("mep") String mep, @Field("model_id") String model_id, @Field("device_id") String device_id,
                                      @Field("charge_id") String charge_id, @Field("payment_id") String payment_id,
                                      @Field("payment_gateway") String payment_gateway, @Field("pending_payment") String pending_payment,
                                      @Field("device_token") String device_token, @Field("mobile") String mobile,
                                      @Field("notification") String notification, @Field("package_name") String package_name,
                                      @Field("product") String product);

    /**
     * The order is named only by order_id, as text: an Order.id of 3 goes as "3".
     */
    @FormUrlEncoded
    @POST("order/pay")
    Call<OrderResponse> payOrder(@Field("order_id") String order_id, @Field("payment_gateway") String payment_gateway,
                                 @Field("payment_id") String payment_id, @Field("charge_id") String charge_id);

    /**
     * The IMEI replaces {imei} in the path, and the answer is a list of orders rather than one.
     */
    @GET("order/check/{imei}")
    Call<CheckOrderResponse> checkOrder(@Path("imei") String imei);

    @GET("order/{id}")
    Call<OrderDetailResponse> getOrderDetail(@Path("id") String id);

    /**
     * Carries only the IMEI and no order id.
     */
    @FormUrlEncoded
    @POST("setfinalstatus")
    Call<FinalStatusMainResponse> setfinalstatus(@Field("imei") String imei);

    @GET("imei-services")
    Call<ImeiServiceResponse> getImeiServices();

    /**
     * Ten positional strings whose order differs from the field order of ImeiServiceOrderRequest,
     * so map them by name; payment_gateway, device_token and payment_id have no field in that
     * class.
     */
    @FormUrlEncoded
    @POST("imei-service/order")
    Call<ImeiServiceCreateOrderResponse> createImeiServiceOrder(@Field("email") String email, @Field("imei_service_id") String imei_service_id,
                                                                @Field("payment_gateway") String payment_gateway, @Field("imei") String imei,
                                                                @Field("prd") String prd, @Field("serial_number") String serial_number,
                                                                @Field("service_type") String service_type, @Field("device_token") String device_token,
                                                                @Field("payment_id") String payment_id, @Field("device_id") String device_id);

    @GET("faq")
    Call<FaqResponse> getFaq(@Query("imei_service_id") String imei_service_id);

    /**
     * The int is turned into text for the query: 7 gives menus?device_id=7.
     */
    @GET("menus")
    Call<MenuResponse> getAppMenus(@Query("device_id") int device_id);
}
