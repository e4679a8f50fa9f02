// Stand-in for Google Mobile Ads' reward item, handed to OnUserEarnedRewardListener; its callers
// read nothing from it.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
}
