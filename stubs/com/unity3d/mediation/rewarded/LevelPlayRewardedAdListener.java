// Stand-in for LevelPlay's (ironSource's) rewarded-ad listener type.
package com.unity3d.mediation.rewarded;

public interface LevelPlayRewardedAdListener {
}
