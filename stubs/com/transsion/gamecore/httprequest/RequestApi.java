// Replacement for the maker's gamecore library: posts an encrypted request over HTTP to HostEnv's
// host and reports the answer to the EncryptCB. The answer is an encrypted envelope
// {"code": 0, "message": "...", "data": {config}} (see DataParse for the cipher).
package com.transsion.gamecore.httprequest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.util.DataParse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RequestApi {
    public static final String AD_CONFIG_PATH = "/gamecore/ad/config";

    /**
     * Runs on the calling thread (the callers call it from a worker). Then successful (answer with
     * code 0; null body when it holds no config object or can not be read) or unsuccessful (no
     * connection, HTTP error, error answer), then end.
     */
    public static void syncAdConfig(String requestFormat, EncryptCB callback) {
        HttpURLConnection connection = null;
        int status;
        String answer;
        try {
            connection = (HttpURLConnection) new URL(HostEnv.getHost() + AD_CONFIG_PATH).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(requestFormat.getBytes(StandardCharsets.UTF_8));
            }
            status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                String error = read(connection.getErrorStream());
                callback.unsuccessful(status, connection.getResponseMessage(), error);
                callback.end(status, false);
                return;
            }
            answer = read(connection.getInputStream());
        } catch (IOException e) {
            callback.unsuccessful(-1, e.toString(), null);
            callback.end(-1, false);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        JsonObject envelope;
        int code;
        String message;
        try {
            envelope = JsonParser.parseString(DataParse.decrypt(answer)).getAsJsonObject();
            code = envelope.get("code").getAsInt();
            message = envelope.has("message") ? envelope.get("message").getAsString() : "";
        } catch (Exception e) {
            callback.successful(true, status, null);
            callback.end(status, false);
            return;
        }
        if (code != 0) {
            callback.unsuccessful(code, message, envelope.toString());
            callback.end(code, false);
            return;
        }
        JsonElement data = envelope.get("data");
        boolean hasConfig = data != null && data.isJsonObject();
        callback.successful(true, status, hasConfig ? data.toString() : null);
        callback.end(code, hasConfig);
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString(StandardCharsets.UTF_8.name());
        }
    }
}
