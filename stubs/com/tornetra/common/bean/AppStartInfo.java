// Stand-in for the mediation SDK's privacy switches that the adapters pass to their networks.
package com.tornetra.common.bean;

public class AppStartInfo {
    public static boolean userConsent;
    public static boolean ageRestrictedUser;
}
