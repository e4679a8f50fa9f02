// Stand-in for the Cocos engine's CocosActivity: the engine's host activity. Here a plain Activity
// that AppActivity extends as a Cocos app's does; it renders nothing.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
