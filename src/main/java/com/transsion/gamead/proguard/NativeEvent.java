/*
 * Builds a native-ad tracking event whose value is the given unit id or, with no argument, the
 * current native unit id from AdUnitIds.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitIds;

public final class NativeEvent extends AdEventBuilder
{
  public NativeEvent(String unitId)
  {
    super();
    params.putString("target", "native");
    params.putString("value", unitId);
  }

  public NativeEvent()
  {
    super();
    params.putString("target", "native");
    params.putString("value", AdUnitIds.getNativeAdUnitId());
  }
}
