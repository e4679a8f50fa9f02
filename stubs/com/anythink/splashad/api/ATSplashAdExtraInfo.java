// Stand-in for TopOn's extra info handed with a splash dismissal; callers read nothing from it.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
