/*
 * Groups four static rewarded-ad event entry points (load, open, show failure and close), each
 * taking a nullable LevelPlay listener and returning without side effects.
 */
package app.ads.rewarded

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

// No-op handlers for rewarded ad callbacks; the listener is not called.
object RewardedAdEventHelper {

    @JvmStatic
    fun onAdLoaded(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun onAdOpened(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {
    }

    /**
     * Only this event also receives a LevelPlayAdError, and it is ignored like the other
     * arguments.
     */
    @JvmStatic
    fun onAdShowFailed(
        listener: LevelPlayRewardedAdListener?,
        error: LevelPlayAdError,
        adInfo: LevelPlayAdInfo
    ) {
    }

    @JvmStatic
    fun onAdClosed(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {
    }
}
