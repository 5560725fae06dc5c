// Stand-in for the card API server: answers GET /client.action?functionId=..&body=.. from a JSON
// data file {"received": {..}, "unreceived": {..}, "brandActivities": [..]}, re-read on every
// request, always as {"result": ...}.
package cardapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class CardApiServer {
    private final File dataFile;
    private final HttpServer server;

    /**
     * Listens on the loopback address; port 0 picks any free port.
     */
    public CardApiServer(File dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/client.action", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (Exception e) {
                    // An unreadable data file or request body.
                    send(exchange, 500, "{\"error\":" + JSON.toJSONString(String.valueOf(e)) + "}");
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        if (!"/client.action".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String functionId = query.get("functionId");
        JSONObject data = JSON.parseObject(
                new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        if (data == null) {
            data = new JSONObject();
        }
        Object result;
        if ("getWalletReceivedCardList".equals(functionId)) {
            result = data.get("received");
        } else if ("getWalletUnreceivedCardList".equals(functionId)) {
            result = data.get("unreceived");
        } else if ("getWalletBrandActivities".equals(functionId)) {
            result = brandActivities(data.get("brandActivities"), query.get("body"));
        } else {
            send(exchange, 404, "{\"error\":\"unknown functionId\"}");
            return;
        }
        JSONObject reply = new JSONObject(true);
        reply.put("result", result);
        send(exchange, 200, JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue));
    }

    /**
     * One page of the activity array (page counted from 1, default 1; pageSize default 10). A
     * value that is not an array is passed through unchanged.
     */
    private static Object brandActivities(Object activities, String body) {
        if (!(activities instanceof JSONArray)) {
            return activities;
        }
        JSONArray all = (JSONArray) activities;
        JSONObject params = body != null && body.length() > 0 ? JSON.parseObject(body) : null;
        int page = params != null && params.containsKey("page") ? params.getIntValue("page") : 1;
        int pageSize = params != null && params.containsKey("pageSize") ? params.getIntValue("pageSize") : 10;
        int total = all.size();
        JSONArray list = new JSONArray();
        boolean hasNext = false;
        if (page >= 1 && pageSize >= 1) {
            long from = (long) (page - 1) * pageSize;
            for (long i = from; i < total && i < from + pageSize; i++) {
                list.add(all.get((int) i));
            }
            hasNext = (long) page * pageSize < total;
        }
        JSONObject result = new JSONObject(true);
        result.put("hasNext", hasNext);
        result.put("totalNum", total);
        result.put("list", list);
        return result;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * args[0]: data file; args[1]: port (default 8089, 0 = any free port). Runs until killed.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: CardApiServer <data.json> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        final CardApiServer server = new CardApiServer(new File(args[0]), port);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        System.out.println("CardApiServer listening on port " + server.getPort());
        System.out.flush();
    }
}
