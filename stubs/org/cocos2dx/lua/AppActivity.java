// Stand-in for the game's activity (the engine is not rebuilt here): it starts the SDK and hands its
// lifecycle to the channel, as the game does.
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonChannel;

/**
 * Extends plain Activity, not Cocos2dxActivity as the cocos2d-x template's AppActivity does, so no
 * engine view is created.
 */
public class AppActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonBaseSdk.init(this);
    }

    protected void onStart() {
        super.onStart();
        CommonChannel.onStart();
    }

    protected void onRestart() {
        super.onRestart();
        CommonChannel.onRestart();
    }

    protected void onResume() {
        super.onResume();
        CommonChannel.onResume();
    }

    protected void onPause() {
        super.onPause();
        CommonChannel.onPause();
    }

    protected void onStop() {
        super.onStop();
        CommonChannel.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        CommonChannel.onDestroy();
    }

    public void onBackPressed() {
        super.onBackPressed();
        CommonChannel.onBackPressed();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonChannel.onActivityResult(requestCode, resultCode, data);
    }
}
