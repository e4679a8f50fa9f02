// Stand-in for the mediation SDK's config handed to each adapter's init.
package com.tornetra.common.bean;

public class AdSourceConfig {
    public boolean isDebug;
}
