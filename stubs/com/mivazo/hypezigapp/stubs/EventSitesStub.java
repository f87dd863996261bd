/*
 * Stand-in for the event sites that can't be reached here (prinz.de, trichter.cc, sachsenpunk.de,
 * www.frauenkultur-leipzig.de, m.facebook.com, www.facebook.com); compiled with the tests only.
 * A local HTTP server on 127.0.0.1 serves the files of the folder that its caller names, by host
 * and path (a folder gives its index.html), and answers the POSTs to www.facebook.com/api/graphql/
 * from www.facebook.com/graphql.json in that folder. A URLStreamHandlerFactory sends the http and
 * https URLs of those hosts to that server and leaves every other host to the JDK's own handlers.
 */
package com.mivazo.hypezigapp.stubs;

import com.mivazo.hypezigapp.net.AbstractFacebookScraper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventSitesStub {
    public static final List<String> HOSTS = Arrays.asList("prinz.de", "trichter.cc", "sachsenpunk.de",
            "www.frauenkultur-leipzig.de", "m.facebook.com", "www.facebook.com");
    /** How many upcoming events the first graphql page holds; later pages hold the asked count. */
    public static final int FIRST_PAGE_SIZE = 2;
    private static final String CURSOR_PREFIX = "after:";

    // Robolectric loads this class once per sandbox, but the server and the factory exist once per
    // JVM: their state lives in System properties.
    private static final String ROOT = "stubs.root";
    private static final String PORT = "stubs.port";

    /** Serves the given folder from now on; starts the server and installs the redirect once. */
    public static synchronized void serve(File folder) throws IOException {
        System.setProperty(ROOT, folder.getAbsolutePath());
        if (System.getProperty(PORT) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", EventSitesStub::handle);
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        final URL httpContext = new URL("http://127.0.0.1/");
        final URL httpsContext = new URL("https://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> {
            if (!protocol.equals("http") && !protocol.equals("https")) {
                return null;
            }
            final URL jdkContext = protocol.equals("http") ? httpContext : httpsContext;
            return new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    if (!HOSTS.contains(u.getHost())) {
                        // a URL made with a context URL takes over the context's (the JDK's) handler
                        return new URL(jdkContext, u.toExternalForm()).openConnection();
                    }
                    return new URL(httpContext, "http://127.0.0.1:" + System.getProperty(PORT) + "/"
                            + u.getHost() + u.getFile()).openConnection();
                }
            };
        });
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("POST") && path.equals("/www.facebook.com/api/graphql/")) {
                String result = answerGraphQL(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                body = result == null ? null : result.getBytes(StandardCharsets.UTF_8);
            } else {
                File file = new File(System.getProperty(ROOT), path);
                if (file.isDirectory()) {
                    file = new File(file, "index.html");
                }
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    if (file.getName().endsWith(".ics")) {
                        type = "text/calendar; charset=utf-8";
                    }
                }
            }
        } catch (Exception e) {
            body = null;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int pos = pair.indexOf('=');
            fields.put(URLDecoder.decode(pair.substring(0, pos), "UTF-8"), URLDecoder.decode(pair.substring(pos + 1), "UTF-8"));
        }
        return fields;
    }

    /**
     * graphql.json holds "pages" (by page id: "upcoming", the event nodes in date order, and
     * "recurring", the series nodes) and "details" (the details text by event id). Returns null
     * for what it does not know.
     */
    private static String answerGraphQL(Map<String, String> form) throws Exception {
        File dataFile = new File(System.getProperty(ROOT), "www.facebook.com/graphql.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        JSONObject variables = new JSONObject(form.get("variables"));
        String docId = form.get("doc_id");
        if (docId.equals(AbstractFacebookScraper.DOC_ID_EVENT_DETAIL_TEXT)) {
            String text = data.getJSONObject("details").optString(variables.getString("eventID"), null);
            return text == null ? null : wrap("event", new JSONObject().put("details", new JSONObject().put("text", text)));
        }
        JSONObject page = data.getJSONObject("pages").optJSONObject(variables.optString("pageID"));
        if (page == null) {
            return null;
        }
        if (docId.equals(AbstractFacebookScraper.DOC_ID_UPCOMING_RECURRING_EVENTS)) {
            return wrap("page", new JSONObject().put("upcomingRecurringEvents", edges(page.getJSONArray("recurring"), 0, Integer.MAX_VALUE)));
        }
        int start;
        int count;
        if (docId.equals(AbstractFacebookScraper.DOC_ID_UPCOMING_EVENTS)) {
            start = 0;
            count = FIRST_PAGE_SIZE;
        } else if (docId.equals(AbstractFacebookScraper.DOC_ID_UPCOMING_EVENTS_PAGINATION)) {
            start = Integer.parseInt(variables.getString("cursor").substring(CURSOR_PREFIX.length()));
            count = Integer.parseInt(variables.getString("count"));
        } else {
            return null;
        }
        JSONArray upcoming = page.getJSONArray("upcoming");
        int end = Math.min(upcoming.length(), start + count);
        JSONObject events = edges(upcoming, start, end).put("page_info", new JSONObject()
                .put("has_next_page", end < upcoming.length()).put("end_cursor", CURSOR_PREFIX + end));
        return wrap("page", new JSONObject().put("upcoming_events", events));
    }

    private static JSONObject edges(JSONArray nodes, int start, int end) throws Exception {
        JSONArray edges = new JSONArray();
        for (int i = start; i < Math.min(end, nodes.length()); i++) {
            edges.put(new JSONObject().put("node", nodes.get(i)));
        }
        return new JSONObject().put("edges", edges);
    }

    private static String wrap(String key, JSONObject value) throws Exception {
        return new JSONObject().put("data", new JSONObject().put(key, value)).toString();
    }
}
