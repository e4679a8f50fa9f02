package com.transsion.gamecore.httprequest;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.server.AdConfigServer;
import com.transsion.gamecore.util.DataParse;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestApiTest {
    private AdConfigServer server;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = new AdConfigServer(Paths.get("src/test/resources/ad-configs.json")).start(0);
        System.setProperty(HostEnv.PROPERTY, server.getHost());
    }

    @After
    public void stop() {
        System.clearProperty(HostEnv.PROPERTY);
        server.stop();
    }

    private void sync(String appKey) {
        JsonObject request = new JsonObject();
        request.addProperty("app_key", appKey);
        RequestApi.syncAdConfig(DataParse.requestFormat(request).requestFormat, new EncryptCB() {
            @Override
            public void successful(boolean success, int host, String body) {
                calls.add("successful " + success + " " + JsonParser.parseString(body).getAsJsonObject().get("sourceType"));
            }

            @Override
            public void unsuccessful(int code, String message, String body) {
                calls.add("unsuccessful " + code);
            }

            @Override
            public void end(int code, boolean success) {
                calls.add("end " + code + " " + success);
            }
        });
    }

    @Test
    public void knownKeyGetsItsConfigAndUnknownKeyAnError() {
        sync("test-app-key-topon");
        sync("no-such-key");
        assertEquals(List.of("successful true 3", "end 0 true", "unsuccessful 404", "end 404 false"), calls);
    }
}
