/*
 * Exercises each RestAPI request against a local backend under Robolectric. setUp gets the shared
 * server and builds a fresh, initialized RestAPI, and the call helper turns each asynchronous
 * listener callback into a blocking return value. Orders placed through postOrder feed the later
 * check, payment, lookup and completion steps. The last test stops the server to see failures come
 * back as null responses and a logged connection error.
 */
package com.bradatia.android.bradatia.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bradatia.android.bradatia.R;
import com.bradatia.android.bradatia.model.FinalStatusMainResponse;
import com.bradatia.android.bradatia.model.response.DataResponse;
import com.bradatia.android.bradatia.model.response.FaqResponse;
import com.bradatia.android.bradatia.model.response.ImeiServiceCreateOrderResponse;
import com.bradatia.android.bradatia.model.response.MainOrderResponse;
import com.bradatia.android.bradatia.model.response.Order.CheckOrderResponse;
import com.bradatia.android.bradatia.model.response.Order.Order;
import com.bradatia.android.bradatia.model.response.Order.OrderDetailResponse;
import com.bradatia.android.bradatia.model.response.Order.OrderResponse;
import com.bradatia.android.bradatia.model.response.ServiceResponse;
import com.bradatia.android.bradatia.model.request.ContactRequest;
import com.bradatia.android.bradatia.model.request.ImeiServiceOrderRequest;
import com.bradatia.android.bradatia.model.request.OrderRequest;
import com.bradatia.android.bradatia.service.RouteListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import backend.UnlockBackend;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class RestAPITest {

    private UnlockBackend backend;
    private Context context;
    private RestAPI api;

    @Before
    public void setUp() throws Exception {
        // The backend is obtained before RestAPI is built and initialized. Each order test uses
        // its own IMEI, so lookups by IMEI are not confused by orders left from other tests.
        backend = UnlockBackend.local();
        context = RuntimeEnvironment.getApplication();
        api = new RestAPI(context);
        api.init();
    }

    /** Makes one call of RestAPI and waits for what its listener gets. */
    private static <T> T call(Consumer<RouteListener<T>> request) throws InterruptedException {
        // The AtomicReference carries the response from whatever thread runs the listener back to
        // the test thread.
        AtomicReference<T> answer = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        request.accept(response -> {
            answer.set(response);
            done.countDown();
        });
        // await gives false after 20 seconds without a callback, which fails the test with "no
        // answer". countDown happens-before a successful await, so answer.get sees the value set
        // in the listener, including null.
        assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
        return answer.get();
    }

    /**
     * Builds a minimal order with model_id 2 and a fixed device id. The payment fields stay null,
     * and mobile and notification stay 0.
     */
    private static OrderRequest orderRequest(String imei) {
        OrderRequest req = new OrderRequest();
        req.email = "buyer@mail.example";
        req.imei = imei;
        req.model_id = 2;
        req.device_id = "device-1";
        return req;
    }

    /**
     * Uses the four-argument postOrder, which the tests expect to give a pending order, unlike the
     * three-argument one whose order comes back processing. The Activity is only built, not
     * created.
     */
    private Order placeOrder(String imei) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        return call((RouteListener<MainOrderResponse> res) -> api.postOrder(orderRequest(imei), "pending-1", activity, res)).data;
    }

    @Test
    public void callServiceAnswersTheStatus() throws Exception {
        // A method reference such as api::callService fits call whenever the RestAPI method takes
        // only a listener.
        assertTrue(call(api::callService).status);
    }

    @Test
    public void getDataAnswersTheSecondCallFromTheCache() throws Exception {
        DataResponse first = call(api::getData);
        assertEquals("Galaxy S10", first.data.get(0).name);
        // The second getData is checked without waiting, so its listener must run during the call
        // and with the very same object as the first answer.
        AtomicReference<DataResponse> second = new AtomicReference<>();
        api.getData(second::set);
        assertSame(first, second.get());
    }

    @Test
    public void getDataByIdAnswersTheModelsOfOneManufacturer() throws Exception {
        // Typing the lambda parameter fixes T for call. This matters where the result is used
        // directly, as with .data in placeOrder, since there is then no target type to infer T
        // from.
        DataResponse models = call((RouteListener<DataResponse> res) -> api.getDataById("2", res));
        assertEquals(1, models.data.size());
        assertEquals("G8 ThinQ", models.data.get(0).name);
    }

    @Test
    public void catalogueCallsAnswerTheirLists() throws Exception {
        assertEquals("USD", call(api::getSetting).data.get("currency"));
        assertEquals("LG", call(api::getManufacturers).data.get(1).name);
        assertEquals(2, call(api::getNetworks).data.get(1).country_id);
        assertEquals("United Kingdom", call(api::getCountries).data.get(1).name);
        // The 0.001 tolerance compares the double price without needing exact binary equality.
        assertEquals(19.99, call(api::getProducts).data.get(0).price, 0.001);
    }

    @Test
    public void contactKeepsTheMessage() throws Exception {
        ContactRequest req = new ContactRequest();
        req.name = "Ann";
        req.email = "ann@mail.example";
        req.subject = "Unlock";
        req.message = "When is my phone unlocked?";
        assertTrue(call((RouteListener<ServiceResponse> res) -> api.contact(req, res)).status);
        // messages keeps every earlier contact call as well, so the last entry is the one this
        // test sent.
        assertEquals("When is my phone unlocked?", backend.messages.get(backend.messages.size() - 1).get("message"));
    }

    @Test
    public void validateOrderPassesAGoodOrder() throws Exception {
        // A 15-digit IMEI, an email containing @ and model 2 make up the order the test expects to
        // pass validation.
        assertTrue(call((RouteListener<ServiceResponse> res) -> api.validateOrder(orderRequest("356938035643809"), res)).status);
    }

    @Test
    public void postOrderKeepsPaidAndFreeOrders() throws Exception {
        Order paid = placeOrder("356938035643810");
        assertEquals("pending", paid.status);
        assertEquals("356938035643810", paid.imei);
        assertEquals(2, paid.model_id);

        // Attaches a handler to the OkHttp client logger to capture anything logged during the
        // free order. The test can then check that the payment_gateway value appears neither there
        // nor in the Android log.
        ByteArrayOutputStream okHttpLog = new ByteArrayOutputStream();
        StreamHandler okHttpLogger = new StreamHandler(okHttpLog, new SimpleFormatter());
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(okHttpLogger);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        OrderRequest req = orderRequest("356938035643811");
        req.payment_gateway = "tok_secret_1";
        Order free = call((RouteListener<OrderResponse> res) -> api.postOrder(req, activity, res)).data;
        assertEquals("processing", free.status);
        assertEquals("buyer@mail.example", free.email);
        // ShadowLog holds what android.util.Log wrote; no entry may contain the payment_gateway
        // value.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.msg.contains("tok_secret_1")));
        // StreamHandler buffers its output, so it must be flushed before the byte stream is read,
        // or unflushed records would be missed.
        okHttpLogger.flush();
        assertFalse(okHttpLog.toString().contains("tok_secret_1"));
    }

    @Test
    public void payOrderWithAConfirmedChargeMakesTheOrderPaid() throws Exception {
        Order order = placeOrder("356938035643812");
        // confirmCharge runs before payOrder because the test expects the pay call to report the
        // order paid for a confirmed charge id.
        backend.confirmCharge("ch_1001");
        OrderResponse paid = call((RouteListener<OrderResponse> res) -> api.payOrder(order, "stripe", "pm_1001", "ch_1001", res));
        assertTrue(paid.status);
        assertEquals("paid", paid.data.status);
        assertEquals("ch_1001", paid.data.charge_id);
    }

    @Test
    public void ordersPlacedAreCheckedFoundAndCompleted() throws Exception {
        Order order = placeOrder("356938035643813");
        // The IMEI check must list the placed order first, and getOrderId then looks the order up
        // by its int id.
        assertEquals(order.id, call((RouteListener<CheckOrderResponse> res) -> api.checkOrder("356938035643813", res)).data.get(0).id);
        assertEquals("356938035643813", call((RouteListener<OrderDetailResponse> res) -> api.getOrderId(order.id, res)).data.imei);
        // setfinalstatus takes the listener first and the IMEI second, unlike the other calls
        // here.
        assertEquals("completed", call((RouteListener<FinalStatusMainResponse> res) -> api.setfinalstatus(res, "356938035643813")).data.status);
    }

    @Test
    public void imeiServicesOrdersFaqAndMenus() throws Exception {
        // get(1) is the second IMEI service; the order below is made for service 1.
        assertEquals("Blacklist check", call(api::getImeiServices).data.get(1).name);
        ImeiServiceOrderRequest req = new ImeiServiceOrderRequest();
        req.email = "ann@mail.example";
        req.imei_service_id = 1;
        req.imei = "356938035643814";
        Order order = call((RouteListener<ImeiServiceCreateOrderResponse> res) -> api.createImeiServiceOrder(req, res)).data;
        assertEquals("processing", order.status);
        assertEquals("356938035643814", order.imei);
        // FAQs are fetched per service id as text, so ids "1" and "2" must give different first
        // questions.
        assertEquals("What does the check show?", call((RouteListener<FaqResponse> res) -> api.getFaq("1", res)).data.get(0).question);
        assertEquals("Which lists are checked?", call((RouteListener<FaqResponse> res) -> api.getFaq("2", res)).data.get(0).question);
        // The second menu title is the middle entry that MainActivityTest expects in its list.
        assertEquals("Check IMEI", call(api::getAppMenus).data.get(1).title);
    }

    @Test
    public void anUnreachableBackendAnswersNullAndWithoutNetworkLogsTheConnectionError() throws Exception {
        // With the server stopped, callService must still call its listener, with null, instead of
        // hanging.
        backend.stop();
        try {
            assertNull(call(api::callService));
            // Clearing the active network makes the second call run with no connection, which is
            // expected to log the connection error under the RestAPI tag.
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            assertNull(call(api::getSetting));
        } finally {
            // finally restarts the server even when an assertion fails, so later tests can still
            // reach it.
            backend.start();
        }
        // The expected log line is the fixed prefix plus the string resource, and it is matched
        // exactly, not as a substring.
        String logged = "RestAPI Exception : " + context.getString(R.string.errors_connection);
        assertTrue(ShadowLog.getLogsForTag("RestAPI").stream().anyMatch(item -> logged.equals(item.msg)));
    }
}
