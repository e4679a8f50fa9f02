/*
 * Holds the single shared AdUnitVerifier, created when the class loads.
 */
package com.transsion.gamead.proguard;

public abstract class AdUnitVerifierHolder
{
  public static final AdUnitVerifier verifier = new AdUnitVerifier();
}
