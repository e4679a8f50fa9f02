// Stand-in for the ad-config server: a small HTTP server on 127.0.0.1 that answers RequestApi's
// config request from a JSON file mapping app_key to config. It decrypts the request (DataParse's
// scheme), keeps it in `requests`, looks its app_key up and answers the encrypted envelope
// {"code":0,"message":"success","data":<the file's value>}, or {"code":404,"message":"No config for
// app key ..."} when the file has no such key. A request it can not read gets HTTP 400. The file
// is given to the constructor, or by the system property "gamecore.adconfig.file" (default: the
// sample src/test/resources/ad-configs.json; one sample a source: ad-configs-hs.json, -topon.json).
package com.transsion.gamecore.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.transsion.gamecore.httprequest.RequestApi;
import com.transsion.gamecore.util.DataParse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdConfigServer {
    private static final String FILE_PROPERTY = "gamecore.adconfig.file";

    private final JsonObject configs;
    /** Every request read, decrypted, in arrival order. */
    public final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Reads the file named by FILE_PROPERTY, or the sample file. */
    public AdConfigServer() throws IOException {
        this(Paths.get(System.getProperty(FILE_PROPERTY, "src/test/resources/ad-configs.json")));
    }

    public AdConfigServer(Path configFile) throws IOException {
        configs = JsonParser.parseString(Files.readString(configFile)).getAsJsonObject();
    }

    /** Listens on 127.0.0.1 at the port, or at a free one for 0. */
    public AdConfigServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(RequestApi.AD_CONFIG_PATH, this::handle);
        server.start();
        return this;
    }

    /** The value for HostEnv's setting: System.setProperty(HostEnv.PROPERTY, server.getHost()). */
    public String getHost() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String appKey;
            try (InputStream in = exchange.getRequestBody()) {
                String request = DataParse.decrypt(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                JsonObject fields = JsonParser.parseString(request).getAsJsonObject();
                requests.add(fields);
                JsonElement key = fields.get("app_key");
                appKey = key == null || key.isJsonNull() ? "" : key.getAsString();
            } catch (Exception e) {
                send(exchange, 400, "Unreadable request");
                return;
            }
            JsonObject answer = new JsonObject();
            JsonElement config = configs.get(appKey);
            if (config != null) {
                answer.addProperty("code", 0);
                answer.addProperty("message", "success");
                answer.add("data", config);
            } else {
                answer.addProperty("code", 404);
                answer.addProperty("message", "No config for app key " + appKey);
            }
            try {
                send(exchange, 200, DataParse.encrypt(answer.toString()));
            } catch (Exception e) {
                send(exchange, 500, "Can not encrypt the answer");
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
