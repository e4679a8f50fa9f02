/*
 * Declares an empty abstract base class that has no fields or methods.
 */
package com.transsion.gamead.proguard;

public abstract class BaseAdHelper {
}
