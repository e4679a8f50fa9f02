// Stand-in for LevelPlay's init error.
package com.unity3d.mediation;

/**
 * Carries only a message; LevelPlay's init error also gives an error code.
 */
public class LevelPlayInitError {

    private final String errorMessage;

    public LevelPlayInitError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
