// Replacement for the maker's gamecore library: where requests go. The host is a setting, the
// system property "gamecore.host" (e.g. http://127.0.0.1:8080); the start, the examples and the
// tests point it at the config server stand-in. Unset, requests fail as if the network were down.
package com.transsion.gamecore.httprequest;

public class HostEnv {
    public static final String PROPERTY = "gamecore.host";

    public static String getHost() {
        return System.getProperty(PROPERTY, "");
    }
}
