/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.transsion.gamead.proguard;

public interface AdMarker {}
