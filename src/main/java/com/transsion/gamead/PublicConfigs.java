package com.transsion.gamead;

/**
 * Build-variant flags of the SDK, read by reflection (ReflexUtils).
 */
public final class PublicConfigs {
    /** True only in the "pure" variant of the SDK; this build is not it. */
    public static boolean isPure = false;
}
