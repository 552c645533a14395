// Stand-in for the app's web service (www.webservice.example and www.streamhost.example): a JDK
// HttpServer on a free loopback port that answers from channels.json beside this file. This JVM's
// http proxy settings are pointed at it, so the app's own URLs reach it unchanged.
package webservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService {

    private static HttpServer server;

    public static synchronized void start() throws IOException, JSONException {
        if (server != null) {
            return;
        }
        JSONArray channels = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/webservice/channels.json")),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/web-services/", exchange -> {
            byte[] body;
            try {
                body = answer(channels, exchange.getRequestURI()).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /**
     * services.php lists every channel; single-services.php?rid=&lt;category&gt;&amp;id=&lt;channel&gt; gives
     * that channel's message. Anything else, or an unknown pair, is a FAILURE.
     */
    static JSONObject answer(JSONArray channels, URI uri) throws JSONException {
        String query = "&" + uri.getQuery() + "&";
        JSONArray info = new JSONArray();
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            if (uri.getPath().equals("/web-services/services.php")) {
                info.put(new JSONObject(channel, new String[]{"categoryID", "channelID", "channelName", "streamingUrl"}));
            } else if (uri.getPath().equals("/web-services/single-services.php")
                    && query.contains("&rid=" + channel.getString("categoryID") + "&")
                    && query.contains("&id=" + channel.getString("channelID") + "&")) {
                info.put(new JSONObject(channel, new String[]{"clickMessage"}));
            }
        }
        if (info.length() == 0) {
            return new JSONObject().put("message", "FAILURE");
        }
        return new JSONObject().put("message", "SUCCESS").put("info", info);
    }
}
