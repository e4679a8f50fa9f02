/*
 * Holds a single PsAdProvider, created when the class loads and shared statically.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.impl.ps.PsAdProvider;

public abstract class PsHolder {
    public static final PsAdProvider psHelper = new PsAdProvider();
}
