// Stand-in for LevelPlay's (ironSource's) ad error type.
package com.unity3d.mediation;

public class LevelPlayAdError {
}
