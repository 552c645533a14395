package com.dralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.dralafen.utilities.GetApiResponseAsync;
import com.dralafen.utilities.JSONParser;
import com.dralafen.utilities.getApiResponseWithoutLoading;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RequestHelpersTest extends AppTest {

    static final String CHANNELS = "http://www.webservice.example/web-services/services.php";

    @Test
    public void makeHttpRequestSendsParametersByGetAndPostAndGivesNullOnFailure() throws Exception {
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = (exchange.getRequestURI().getPath().equals("/text") ? "plain text"
                    : "{\"method\":\"" + exchange.getRequestMethod() + "\",\"query\":\"" + exchange.getRequestURI().getQuery()
                    + "\",\"body\":\"" + body + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        echo.start();
        String base = "http://127.0.0.1:" + echo.getAddress().getPort();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "11");
        try {
            JSONObject get = new JSONParser().makeHttpRequest(base + "/list?rid=1", "GET", params);
            assertEquals("GET", get.getString("method"));
            assertEquals("rid=1&id=11", get.getString("query"));
            JSONObject post = new JSONParser().makeHttpRequest(base + "/list", "POST", params);
            assertEquals("POST", post.getString("method"));
            assertEquals("id=11", post.getString("body"));
            assertNull(new JSONParser().makeHttpRequest(base + "/text", "GET", params));
        } finally {
            echo.stop(0);
        }
        assertNull(new JSONParser().makeHttpRequest(base + "/list", "GET", params));
    }

    @Test
    public void getApiResponseAsyncDismissesItsDialogAndCallsListenerOnlyOnSuccess() {
        Activity activity = Robolectric.setupActivity(RadioPlayerActivity.class);
        List<JSONObject> replies = new ArrayList<>();
        new GetApiResponseAsync("GET", replies::add, activity, "Loading", CHANNELS).execute(new HashMap<String, String>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, replies.size());
        assertEquals("SUCCESS", replies.get(0).optString("message"));

        new GetApiResponseAsync("GET", replies::add, activity, "Loading", "http://127.0.0.1:1/").execute(new HashMap<String, String>());
        dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, replies.size());
    }

    @Test
    public void getApiResponseWithoutLoadingHandsOnReplyWithNoDialog() {
        Activity activity = Robolectric.setupActivity(RadioPlayerActivity.class);
        List<JSONObject> replies = new ArrayList<>();
        new getApiResponseWithoutLoading("GET", replies::add, activity, "Loading", CHANNELS).execute(new HashMap<String, String>());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("SUCCESS", replies.get(0).optString("message"));
    }
}
