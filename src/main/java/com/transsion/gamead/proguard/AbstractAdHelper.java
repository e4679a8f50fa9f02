/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.transsion.gamead.proguard;

public abstract class AbstractAdHelper {}
