/*
 * Wraps a Retrofit ApiInterface so screens can call the backend asynchronously and get one result
 * per request through a RouteListener. init builds the OkHttp client and the process-wide Retrofit
 * instance, and it must run before any request method, since every request method calls through
 * apiService. Each request method enqueues one call and passes a parsed body to onSuccess. An
 * empty body, an HTTP error or a transport failure is logged and reported as onSuccess(null), so
 * callers only ever receive onSuccess. Three static fields cache the data, FAQ and menu responses
 * for every RestAPI instance in the process.
 */
package com.bradatia.android.bradatia.route;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.bradatia.android.bradatia.QuickstartPreferences;
import com.bradatia.android.bradatia.R;
import com.bradatia.android.bradatia.data.SharedPrefs;
import com.bradatia.android.bradatia.model.FinalStatusMainResponse;
import com.bradatia.android.bradatia.model.request.ContactRequest;
import com.bradatia.android.bradatia.model.request.ImeiServiceOrderRequest;
import com.bradatia.android.bradatia.model.request.OrderRequest;
import com.bradatia.android.bradatia.model.response.DataResponse;
import com.bradatia.android.bradatia.model.response.FaqResponse;
import com.bradatia.android.bradatia.model.response.ImeiServiceCreateOrderResponse;
import com.bradatia.android.bradatia.model.response.ImeiServiceResponse;
import com.bradatia.android.bradatia.model.response.MainOrderResponse;
import com.bradatia.android.bradatia.model.response.MenuResponse;
import com.bradatia.android.bradatia.model.response.Order.CheckOrderResponse;
import com.bradatia.android.bradatia.model.response.Order.Order;
import com.bradatia.android.bradatia.model.response.Order.OrderDetailResponse;
import com.bradatia.android.bradatia.model.response.Order.OrderResponse;
import com.bradatia.android.bradatia.model.response.ServiceResponse;
import com.bradatia.android.bradatia.model.response.country.CountryResponse;
import com.bradatia.android.bradatia.model.response.manufacturer.ManufacturerResponse;
import com.bradatia.android.bradatia.model.response.network.NetworkResponse;
import com.bradatia.android.bradatia.model.response.product.ProductResponse;
import com.bradatia.android.bradatia.model.response.product.SettingResponse;
import com.bradatia.android.bradatia.service.RouteListener;
import com.bradatia.android.bradatia.utils.Util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each instance holds its own Context and apiService, while the Retrofit object and the response
 * caches are static and shared by all instances.
 */
public class RestAPI {

    private static final String TAG = "RestAPI";
    /**
     * Read once when the class loads: setting the api.base_url system property before then
     * redirects every call, otherwise the fixed default is used. Retrofit resolves relative
     * endpoint paths against this value, so it needs the trailing slash that the default has.
     */
    public static final String BASE_URL = System.getProperty("api.base_url", "http://www.unlock-backend.example/unlock-mobile-backend/public/index.php/api/");
    /**
     * Created by the first init call and reused afterwards, so the OkHttp client, interceptors and
     * base URL from that first call stay in effect for every later instance in the process.
     */
    private static Retrofit retrofit = null;
    /**
     * Process-wide cache for getData. It is set only when a body arrives, and nothing in this
     * class clears it, so after one good response getData answers without touching the network.
     */
    private static DataResponse cacheDataApi;
    /**
     * Null until init runs; every request method dereferences it, so calling one before init
     * throws NullPointerException.
     */
    ApiInterface apiService;
    public SharedPrefs sharedPreferences;
    /**
     * Used for the debuggable flag, the connectivity check in onExceptionalResponse and the
     * connection-error string.
     */
    Context context;

    /**
     * Only stores the context; init must be called before any request.
     */
    public RestAPI(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh OkHttp client on each call, but only the first call in the process hands it
     * to Retrofit. apiService is created on every call.
     */
    public void init(){
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only when the app is marked debuggable, as
        // debug builds usually are; otherwise this interceptor logs nothing.
        logging.setLevel((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order they are added, so this logger sees the
        // request before the header interceptor below runs, and the logged request lacks those
        // three headers.
        httpClient.addInterceptor(logging);
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any earlier value of the same name, so these headers override
                // whatever an endpoint declared, while the method and body pass through unchanged.
                // Setting Accept-Encoding by hand stops OkHttp from asking for gzip and unzipping
                // transparently, so bodies arrive uncompressed. Connection: close asks the server
                // not to keep the connection open for reuse.
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("app-name", "samsung_unlock_app")
                        .header("Connection", "close")
                        .header("Accept-Encoding", "identity")
                        .method(original.method(), original.body());

                return chain.proceed(requestBuilder.build());
            }
        });
        // Reads and writes each wait up to one minute, and the connect timeout keeps OkHttp's
        // default. retryOnConnectionFailure lets OkHttp quietly retry some connection problems
        // before the failure reaches onFailure.
        OkHttpClient client = httpClient.retryOnConnectionFailure(true)
                .readTimeout(1L, TimeUnit.MINUTES)
                .writeTimeout(1L, TimeUnit.MINUTES)
                .build();
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        // Builds this instance's proxy from the shared Retrofit object, so every instance talks to
        // the same base URL and client.
        apiService = retrofit.create(ApiInterface.class);
    }


    /**
     * Every request method below follows this shape: enqueue the call, pass a non-null body to
     * onSuccess, otherwise log the HTTP reason phrase tagged with the endpoint name and deliver
     * null.
     */
    public void callService(final RouteListener<ServiceResponse> res) {

        Call<ServiceResponse> call = apiService.getTopRatedMovies();
        call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, retrofit2.Response<ServiceResponse> response) {
                // Retrofit leaves body() null for non-2xx statuses and for empty content, so both
                // cases land in the else branch.
                final ServiceResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    // raw().message() is the HTTP reason phrase, for example "Not Found" for a
                    // 404, joined with the endpoint name so the log shows which call failed.
                    postMessage(response.raw().message() + " - getTopRatedMovies");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
				// Timeouts, unreachable hosts and JSON that Gson cannot parse arrive here, and
				// they also end as onSuccess(null) through onExceptionalResponse.
				onExceptionalResponse(t, res, "getTopRatedMovies");
				Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * On a cache hit the listener runs synchronously, before this method returns. Otherwise it
     * runs later from the Retrofit callback, so callers must handle both timings.
     */
    public void getData(final RouteListener<DataResponse> res) {
        if (cacheDataApi!=null){
            res.onSuccess(cacheDataApi);
            return ;
        }

        Call<DataResponse> call = apiService.getData();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, retrofit2.Response<DataResponse> response) {
                final DataResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    // Cached before the listener is notified, so a getData call made from inside
                    // the listener already hits the cache. Null bodies are never cached, so a
                    // failed call is retried next time.
                    cacheDataApi = myBaseResponse;
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - getData");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "getData");
				Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Not cached and never touches cacheDataApi, so results for different ids never mix with the
     * getData cache.
     */
    public void getDataById(String id, final RouteListener<DataResponse> res) {

        Call<DataResponse> call = apiService.getDataById(id);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, retrofit2.Response<DataResponse> response) {
                final DataResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - getDataById");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "getDataById");
				Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Fetched fresh on each call, with the shared null-on-failure reporting.
     */
    public void getSetting(final RouteListener<SettingResponse> res) {

        Call<SettingResponse> call = apiService.getSetting();
        call.enqueue(new Callback<SettingResponse>() {
            @Override
            public void onResponse(Call<SettingResponse> call, retrofit2.Response<SettingResponse> response) {
                final SettingResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - getSetting");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<SettingResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "getSetting");
				Log.e(TAG, t.toString());
            }
        });
    }

    public void contact(ContactRequest req, final RouteListener<ServiceResponse> res) {
        // The ContactRequest fields go out as five separate arguments in the order name, email,
        // phone, subject, message, so ApiInterface.contact must declare its parameters in that
        // same order.
        Call<ServiceResponse> call = apiService.contact(req.name, req.email, req.phone, req.subject, req.message);
        call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, retrofit2.Response<ServiceResponse> response) {
                final ServiceResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - contact");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "contact");
				Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Uncached; each call makes a new request.
     */
    public void getManufacturers(final RouteListener<ManufacturerResponse> res) {

        Call<ManufacturerResponse> call = apiService.getManufacturers();
        call.enqueue(new Callback<ManufacturerResponse>() {
            @Override
            public void onResponse(Call<ManufacturerResponse> call, retrofit2.Response<ManufacturerResponse> response) {
                final ManufacturerResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - getManufacturers");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<ManufacturerResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "getManufacturers");
				Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Uncached; each call makes a new request.
     */
    public void getNetworks(final RouteListener<NetworkResponse> res) {

        Call<NetworkResponse> call = apiService.getNetworks();
        call.enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, retrofit2.Response<NetworkResponse> response) {
                final NetworkResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - getNetworks");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "getNetworks");
				Log.e(TAG, t.toString());
            }
        });
    }

	/**
	 * Takes the listener first and the IMEI second, the reverse of checkOrder's argument order.
	 */
	public void setfinalstatus(final RouteListener<FinalStatusMainResponse> res, String imei) {

		Call<FinalStatusMainResponse> call = apiService.setfinalstatus(imei);
		call.enqueue(new Callback<FinalStatusMainResponse>() {
			@Override
			public void onResponse(Call<FinalStatusMainResponse> call, retrofit2.Response<FinalStatusMainResponse> response) {
				final FinalStatusMainResponse myBaseResponse = response.body();
				if (myBaseResponse != null) {
					res.onSuccess(myBaseResponse);
				} else {
					postMessage(response.raw().message() + " - setfinalstatus");
					res.onSuccess(null);
				}
			}

			@Override
			public void onFailure(Call<FinalStatusMainResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "setfinalstatus");
				Log.e(TAG, t.toString());
			}
		});
	}

    /**
     * Uncached; each call makes a new request.
     */
    public void getProducts(final RouteListener<ProductResponse> res) {

        Call<ProductResponse> call = apiService.getProducts();
        call.enqueue(new Callback<ProductResponse>() {
            @Override
            public void onResponse(Call<ProductResponse> call, retrofit2.Response<ProductResponse> response) {
                final ProductResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - getProducts");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<ProductResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "getProducts");
				Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Uncached; each call makes a new request.
     */
    public void getCountries(final RouteListener<CountryResponse> res) {

        Call<CountryResponse> call = apiService.getCountries();
        call.enqueue(new Callback<CountryResponse>() {
            @Override
            public void onResponse(Call<CountryResponse> call, retrofit2.Response<CountryResponse> response) {
                final CountryResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - getCountries");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<CountryResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "getCountries");
				Log.e(TAG, t.toString());
            }
        });
    }

    public void validateOrder(OrderRequest req, final RouteListener<ServiceResponse> res) {
        // Concatenating with "" sends model_id in its string form, because the endpoint takes
        // string arguments.
        Call<ServiceResponse> call = apiService.validateOrder(req.email, req.imei, req.model_id + "");
        call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, retrofit2.Response<ServiceResponse> response) {
                final ServiceResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - validateOrder");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "validateOrder");
				Log.e(TAG, t.toString());
            }
        });
    }

    public void postOrder(final OrderRequest req, Activity activity,
                          final RouteListener<OrderResponse> res) {
        // Overload for orders with no pending payment: passing "" as payment_id makes
        // freepostOrder send null for that field.
        freepostOrder(req, "", activity, res);
    }

    

    public void freepostOrder(final OrderRequest req, final String payment_id, final Activity activity, final RouteListener<OrderResponse> res) {
        // Normalises the optional payment fields before the call. An empty or null payment_id or
        // charge_id on the request becomes "", while an empty or null payment_gateway ends up as
        // null, and so does an empty payment_id parameter. Example: payment_gateway null and
        // charge_id "ch" give secretToken null and chargeID "ch".
        String secretToken = null, gateWayTag = null, chargeID = null;
        if (TextUtils.isEmpty(req.payment_gateway))
            secretToken = "";
        else {
            secretToken = req.payment_gateway;
        }

        if (TextUtils.isEmpty(req.payment_id))
            gateWayTag = "";
        else
            gateWayTag = req.payment_id;

        if (TextUtils.isEmpty(req.charge_id))
            chargeID = "";
        else
            chargeID = req.charge_id;

        String pendingPayment = payment_id;
        // payment_id must not be null, since calling equalsIgnoreCase on it would throw
        // NullPointerException before any request is made.
        if (payment_id.equalsIgnoreCase("")) {
            pendingPayment = null;
        }

        // secretToken was set to "" above for empty input, so this turns it into null; a non-empty
        // gateway passes through unchanged.
        if (secretToken.equalsIgnoreCase("")) {
            secretToken = null;
        }

        // These lines log at error level on every build, unlike the HTTP logger, which is off for
        // non-debuggable apps.
        Log.e(TAG, "postOrder: req.email" + req.email);
        Log.e(TAG, "postOrder: req.imei" + req.imei);
        Log.e(TAG, "postOrder: req.prd" + req.prd);
        Log.e(TAG, "postOrder: req.mep" + req.mep);

        Log.e(TAG, "postOrder: req.model_id" + req.model_id);
        Log.e(TAG, "postOrder: req.device_id" + req.device_id);

        Log.e(TAG, "postOrder: req.mobile" + req.mobile);
        Log.e(TAG, "postOrder: req.notification" + req.notification);
        Log.e(TAG, "postOrder: activity.getPackageName()" + activity.getPackageName());
        Log.e(TAG, "postOrder: req.prd" + req.prd);

        // req.prd is passed twice, as the third and the last argument. The push token is read from
        // the static QuickstartPreferences.deviceToken at call time, so it must be set before
        // ordering if it is to be sent. mobile, notification and model_id are sent in their string
        // form.
        Call<OrderResponse> call = apiService.freepostOrder(req.email, req.imei, req.prd, req.mep, req.model_id + "",
                req.device_id, chargeID, gateWayTag, secretToken, pendingPayment, QuickstartPreferences.deviceToken, req.mobile + "", req.notification + "", activity.getPackageName(), req.prd);
        call.enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, retrofit2.Response<OrderResponse> response) {
                final OrderResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - postOrder");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
                onExceptionalResponse(t, res, "postOrder");
                // t.getMessage() can be null, so String.valueOf turns it into the text "null" for
                // the log call.
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Same normalisation and arguments as freepostOrder, but it calls the postOrder endpoint and
     * delivers a MainOrderResponse. Both methods log failures under the name postOrder, so their
     * log lines look the same.
     */
    public void postOrder(final OrderRequest req, final String payment_id, final Activity activity, final RouteListener<MainOrderResponse> res) {
        String secretToken = null, gateWayTag = null, chargeID = null;
        if (TextUtils.isEmpty(req.payment_gateway))
            secretToken = "";
        else {
            secretToken = req.payment_gateway;
        }

        if (TextUtils.isEmpty(req.payment_id))
            gateWayTag = "";
        else
            gateWayTag = req.payment_id;

        if (TextUtils.isEmpty(req.charge_id))
            chargeID = "";
        else
            chargeID = req.charge_id;

        String pendingPayment = payment_id;
        if (payment_id.equalsIgnoreCase("")) {
            pendingPayment = null;
        }

        if (secretToken.equalsIgnoreCase("")) {
            secretToken = null;
        }

        Log.e(TAG, "postOrder: req.email" + req.email);
        Log.e(TAG, "postOrder: req.imei" + req.imei);
        Log.e(TAG, "postOrder: req.prd" + req.prd);
        Log.e(TAG, "postOrder: req.mep" + req.mep);

        Log.e(TAG, "postOrder: req.model_id" + req.model_id);
        Log.e(TAG, "postOrder: req.device_id" + req.device_id);

        Log.e(TAG, "postOrder: req.mobile" + req.mobile);
        Log.e(TAG, "postOrder: req.notification" + req.notification);
        Log.e(TAG, "postOrder: activity.getPackageName()" + activity.getPackageName());
        Log.e(TAG, "postOrder: req.prd" + req.prd);

        Call<MainOrderResponse> call = apiService.postOrder(req.email, req.imei, req.prd, req.mep, req.model_id + "",
                req.device_id, chargeID, gateWayTag, secretToken, pendingPayment, QuickstartPreferences.deviceToken, req.mobile + "", req.notification + "", activity.getPackageName(), req.prd);
        call.enqueue(new Callback<MainOrderResponse>() {
            @Override
            public void onResponse(Call<MainOrderResponse> call, retrofit2.Response<MainOrderResponse> response) {
                final MainOrderResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - postOrder");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<MainOrderResponse> call, Throwable t) {
                onExceptionalResponse(t, res, "postOrder");
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    public void payOrder(Order order, String stripeToken, String stripeTag, String charge_id, final RouteListener<OrderResponse> res) {

        // Only the order's id is read from Order and sent as a string; the Stripe token, tag and
        // charge id pass through as given.
        Call<OrderResponse> call = apiService.payOrder(String.valueOf(order.id), stripeToken, stripeTag, charge_id);
        call.enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, retrofit2.Response<OrderResponse> response) {
                final OrderResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - payOrder");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "payOrder");
				Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Looks up orders by IMEI; uncached, with the shared null-on-failure reporting.
     */
    public void checkOrder(String imei, final RouteListener<CheckOrderResponse> res) {
        Call<CheckOrderResponse> call = apiService.checkOrder(imei);
        call.enqueue(new Callback<CheckOrderResponse>() {
            @Override
            public void onResponse(Call<CheckOrderResponse> call, retrofit2.Response<CheckOrderResponse> response) {
                final CheckOrderResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - checkOrder");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<CheckOrderResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "checkOrder");
				Log.e(TAG, t.toString());
            }
        });
    }

    public void getOrderId(int orderId, final RouteListener<OrderDetailResponse> res) {
        // The int id is sent as its decimal string, for example 42 becomes "42", to the
        // order-detail endpoint.
        Call<OrderDetailResponse> call = apiService.getOrderDetail(orderId + "");
        call.enqueue(new Callback<OrderDetailResponse>() {
            @Override
            public void onResponse(Call<OrderDetailResponse> call, retrofit2.Response<OrderDetailResponse> response) {
                final OrderDetailResponse myBaseResponse = response.body();
                if (myBaseResponse != null) {
                    res.onSuccess(myBaseResponse);
                } else {
                    postMessage(response.raw().message() + " - getOrderId");
                    res.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<OrderDetailResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "getOrderId");
				Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Uses a raw RouteListener so one helper serves every response type. It always ends in
     * onSuccess(null), and only the logged text depends on connectivity: the localized
     * errors_connection string when offline, otherwise the throwable's message with the endpoint
     * name.
     */
    private void onExceptionalResponse(Throwable t, RouteListener res, String method) {
        // Connectivity is checked when the failure is handled, not when the call started, so a
        // connection that drops mid-request is reported as a connection error.
        boolean networkConnected = Util.isNetworkConnected(context);
        if (!networkConnected) {
            postMessage(context.getString(R.string.errors_connection));
            // Callers cannot tell an offline failure from any other failure, because both branches
            // deliver the same null.
            res.onSuccess(null);
        } else {
            Log.e(TAG, "RestAPI Exception : " + method + " - " + t.getMessage());
            postMessage(t.getMessage());
            res.onSuccess(null);
        }
    }


    /**
     * Only writes to Logcat at error level; nothing reaches the UI from here.
     */
    void postMessage(String message) {
		Log.e(TAG, "RestAPI Exception : " + message);
    }

	/**
	 * Uncached; each call makes a new request.
	 */
	public void getImeiServices(final RouteListener<ImeiServiceResponse> res) {

		Call<ImeiServiceResponse> call = apiService.getImeiServices();
		call.enqueue(new Callback<ImeiServiceResponse>() {
			@Override
			public void onResponse(Call<ImeiServiceResponse> call, retrofit2.Response<ImeiServiceResponse> response) {
				final ImeiServiceResponse myBaseResponse = response.body();
				if (myBaseResponse != null) {
					res.onSuccess(myBaseResponse);
				} else {
					postMessage(response.raw().message() + " - getImeiServices");
					res.onSuccess(null);
				}
			}

			@Override
			public void onFailure(Call<ImeiServiceResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "getImeiServices");
				Log.e(TAG, t.toString());
			}
		});
	}

	public void createImeiServiceOrder(ImeiServiceOrderRequest req, final RouteListener<ImeiServiceCreateOrderResponse> res) {

		// The service id is sent in its string form. Two of the arguments are fixed literals and
		// the push token comes from QuickstartPreferences.deviceToken, so the request supplies
		// email, imei, prd, serial_number, service_type and device_id.
		Call<ImeiServiceCreateOrderResponse> call = apiService.createImeiServiceOrder(req.email, ""+req.imei_service_id,
                "free_check_imei", req.imei,
                req.prd, req.serial_number, req.service_type, QuickstartPreferences.deviceToken,
                "free", req.device_id);
		call.enqueue(new Callback<ImeiServiceCreateOrderResponse>() {
			@Override
			public void onResponse(Call<ImeiServiceCreateOrderResponse> call, retrofit2.Response<ImeiServiceCreateOrderResponse> response) {
				final ImeiServiceCreateOrderResponse myBaseResponse = response.body();
				if (myBaseResponse != null) {
					res.onSuccess(myBaseResponse);
				} else {
					postMessage(response.raw().message() + " - createImeiServiceOrder");
					res.onSuccess(null);
				}
			}

			@Override
			public void onFailure(Call<ImeiServiceCreateOrderResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "createImeiServiceOrder");
				Log.e(TAG, t.toString());
			}
		});
	}

	/**
	 * Single-entry FAQ cache: it holds the last response together with the id it was fetched for,
	 * and a request for another id replaces both.
	 */
	public static FaqResponse faqResponse;
	static String faqServiceId;
	public void getFaq(final String imei_service_id, final RouteListener<FaqResponse> res) {
		// TextUtils.equals treats two nulls as equal, so a null id can also hit the cache. A hit
		// needs a non-null stored response.
		if (faqResponse!=null && TextUtils.equals(faqServiceId, imei_service_id)){
			res.onSuccess(faqResponse);
			return;
		}

		Call<FaqResponse> call = apiService.getFaq(imei_service_id);
		call.enqueue(new Callback<FaqResponse>() {
			@Override
			public void onResponse(Call<FaqResponse> call, retrofit2.Response<FaqResponse> response) {
				final FaqResponse myBaseResponse = response.body();
				// Stored before the null check, so an error or empty body clears the cached
				// response and the next request goes to the network again. A transport failure
				// leaves the earlier cache untouched.
				faqResponse = myBaseResponse;
				faqServiceId = imei_service_id;
				if (myBaseResponse != null) {
					res.onSuccess(myBaseResponse);
				} else {
					postMessage(response.raw().message() + " - getFaq");
					res.onSuccess(null);
				}
			}

			@Override
			public void onFailure(Call<FaqResponse> call, Throwable t) {
				onExceptionalResponse(t, res, "getFaq");
				Log.e(TAG, t.toString());
			}
		});
	}
	/**
	 * Menu cache shared by all instances. Unlike the FAQ cache it has no key, so the first
	 * non-null menu is returned for every later call.
	 */
	public static MenuResponse menuResponse;

	public void getAppMenus(final RouteListener<MenuResponse> res) {
		if (menuResponse!=null) {
			res.onSuccess(menuResponse);
			return ;
		}
		// Every menu request sends this same fixed device_id.
		final int device_id = 7;
		Call<MenuResponse> call = apiService.getAppMenus(device_id);
		call.enqueue(new Callback<MenuResponse>() {
			@Override
			public void onResponse(Call<MenuResponse> call, retrofit2.Response<MenuResponse> response) {
				Log.i("MainActivity", "getAppMenus > onResponse");
				final MenuResponse myBaseResponse = response.body();
				// Assigned before the null check, so an error body resets the cache to null and
				// forces a refetch on the next call.
				menuResponse = myBaseResponse;
				if (myBaseResponse != null) {
					res.onSuccess(myBaseResponse);
				} else {
					// This branch logs at info level under the MainActivity tag and skips
					// postMessage, so the reason phrase does not appear under the RestAPI tag.
					Log.i("MainActivity", "getAppMenus > onResponse null");
					Log.i("MainActivity", "getAppMenus: " + response.raw().message());
					res.onSuccess(null);
				}
			}

			@Override
			public void onFailure(Call<MenuResponse> call, Throwable t) {
				// Logs at info level under MainActivity, and the shared handler below then logs
				// the failure again under RestAPI.
				Log.i("MainActivity", "getAppMenus > onFailure");
				Log.i("MainActivity", "getAppMenus: " + t.getMessage());
				onExceptionalResponse(t, res, "getAppMenus");
				Log.e(TAG, t.toString());
			}
		});
	}
}
