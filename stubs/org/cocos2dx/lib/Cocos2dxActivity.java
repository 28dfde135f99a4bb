// Stand-in for the cocos2d-x engine's activity: a plain Activity, so that the game's Java side runs without the engine.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
