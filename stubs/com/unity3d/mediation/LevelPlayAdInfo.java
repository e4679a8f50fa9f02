// Stand-in for LevelPlay's (ironSource's) ad info type.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
}
