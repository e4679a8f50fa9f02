/*
 * Holder that cannot be created: a private constructor and no members.
 */
package com.tornetra.ironsource;

public final class ResourceHolder {
    private ResourceHolder() {
    }
}
