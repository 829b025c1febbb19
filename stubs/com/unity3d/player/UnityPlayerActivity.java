/*
 * Stand-in for the Unity engine's game activity, which can't be had here: a plain black screen
 * that loads the game's native library stand-in (stubs/jni/main.c), as the engine loads the game.
 * The game scripts' part, calling XlabHelper, is played by
 * src/test/java/com/gallavik/GameExample.java.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {

    static {
        System.loadLibrary("main");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout view = new FrameLayout(this);
        view.setBackgroundColor(Color.BLACK);
        setContentView(view);
    }
}
