/*
 * Runs a Retrofit service built by RestClient against a local HTTP server whose status and body
 * each test sets before calling. Rec records what ApiCallback delivers, and the waits poll its
 * fields until a result or error arrives. The tests cover the secret query parameter, date
 * parsing, mapping of error bodies to ApiError, and how ApiRequestManager drops replaced and
 * cancelled requests.
 */
package com.valrenex.library.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.sun.net.httpserver.HttpServer;
import com.valrenex.artzuid.Wait;
import com.valrenex.library.networking.api.RestClient;
import com.valrenex.library.networking.api.callback.ApiCallback;
import com.valrenex.library.networking.api.manager.ApiRequestManager;
import com.valrenex.library.networking.api.model.ApiError;
import com.valrenex.library.networking.api.model.ApiResponse;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;

/** RestClient, ApiCallback and ApiRequestManager against a JSON server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LibNetworkingTest {
    /**
     * The JSON "date" string is converted into this field by the converter RestClient sets up, as
     * the date assertion shows.
     */
    public static class Item extends ApiResponse {
        Date date;
    }

    interface Service {
        @GET("/item")
        void item(Callback<Item> callback);
    }

    /**
     * Records the callbacks of one request: success(Item) and failure(ApiError) store their
     * argument, and arrived marks that Retrofit delivered a response at all.
     */
    static class Rec extends ApiCallback<Item> {
        Item item;
        ApiError error;
        boolean arrived;

        Rec(String tag) {
            super(tag);
        }

        @Override
        public void success(Item t, Response response) {
            // Set before handing on to ApiCallback, so a test can tell a result that was delivered
            // but dropped (item stays null) from one that has not arrived yet.
            arrived = true;
            super.success(t, response);
        }

        public void success(Item t) {
            item = t;
        }

        public void failure(ApiError e) {
            error = e;
        }
    }

    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread, so a concurrent list is
     * used.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    /**
     * The test thread sets status and body between calls and the handler thread reads them, hence
     * volatile.
     */
    private volatile int status = 200;
    private volatile String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // getQuery returns null for a request without a query string, which the second request
            // in the first test checks.
            queries.add(ex.getRequestURI().getQuery());
            // body must be set before any request is made, since the handler reads it
            // unconditionally.
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Wraps the application so that getString returns the given base URL and secret for their two
     * resource ids, while every other id goes to the real resources.
     */
    private Context settings(final String url, final String secret) {
        Context app = RuntimeEnvironment.getApplication();
        Resources r = app.getResources();
        final Resources res = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.ne_api_base_url ? url : id == R.string.ne_api_secret ? secret : super.getString(id);
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    /**
     * The request is registered with the manager before it is sent; with a null manager it is not
     * tracked at all.
     */
    private Rec call(String tag, ApiRequestManager manager) {
        Rec rec = new Rec(tag);
        if (manager != null) {
            manager.registerRequest(rec);
        }
        RestClient.createService(Service.class).item(rec);
        return rec;
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void jsonCallWithSecretAndDateFormat() throws Exception {
        // The date has no zone, so the expected value is parsed with SimpleDateFormat in the
        // default time zone to match.
        body = "{\"result\":true,\"date\":\"2015-06-01T10:20:30\"}";
        RestClient.init(settings(url(), "s3cret"), false);
        Rec rec = call(null, null);
        Wait.until(() -> rec.item != null);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2015-06-01 10:20:30"), rec.item.date);
        assertNull(rec.error);

        RestClient.init(settings(url(), ""), true);
        Rec plain = call(null, null);
        Wait.until(() -> plain.item != null);
        // The first request carried the secret as its only query, and the one after
        // re-initialising with an empty secret carried none. Indexes 0 and 1 hold because the
        // server and list are fresh for each test.
        assertEquals("secret=s3cret", queries.get(0));
        assertNull(queries.get(1));

        try {
            // An empty base URL must make init throw a RuntimeException.
            RestClient.init(settings("", "s3cret"), false);
            fail("empty base url accepted");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void failuresAndCancelledRequests() throws Exception {
        RestClient.init(settings(url(), ""), false);
        // An HTTP 200 whose body has result false still ends in failure, with message and code
        // taken from the body.
        body = "{\"result\":false,\"errorMessage\":\"no such item\",\"errorCode\":44}";
        Rec refused = call(null, null);
        Wait.until(() -> refused.error != null);
        assertEquals("no such item", refused.error.getMessage());
        assertEquals(44, refused.error.getCode());
        assertNull(refused.item);

        status = 500;
        // On a 500 the JSON body's message and code fill the ApiError, and the underlying Retrofit
        // error keeps the HTTP status.
        body = "{\"message\":\"server down\",\"code\":7}";
        Rec broken = call(null, null);
        Wait.until(() -> broken.error != null);
        assertEquals("server down", broken.error.getMessage());
        assertEquals(7, broken.error.getCode());
        assertEquals(500, broken.error.getRetrofitError().getResponse().getStatus());

        status = 502;
        // A non-JSON body gives no message or code to check, so only the status is asserted.
        body = "<html><body>Bad Gateway</body></html>";
        Rec gateway = call(null, null);
        Wait.until(() -> gateway.error != null);
        assertEquals(502, gateway.error.getRetrofitError().getResponse().getStatus());

        status = 200;
        body = "{\"result\":true}";
        ApiRequestManager manager = new ApiRequestManager();
        Rec replaced = call("Item", manager);
        // Tags differing only in case: the assertions show the first request's result is dropped
        // and only the newer one is delivered.
        Rec newer = call("ITEM", manager);
        // Waits on arrived rather than item, since the replaced request's item never gets set.
        Wait.until(() -> replaced.arrived && newer.arrived);
        assertNull(replaced.item);
        assertEquals(true, newer.item.isResult());

        Rec first = call("a", manager);
        Rec second = call("b", manager);
        // Both responses still reach Rec afterwards, but after cancelAllRequests neither is passed
        // on to success(Item).
        manager.cancelAllRequests();
        Wait.until(() -> first.arrived && second.arrived);
        assertNull(first.item);
        assertNull(second.item);
    }
}
