// Stand-in for the Cocos2d-x engine's activity: shows the game's view in framelayout; no GL thread here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
    protected FrameLayout framelayout;

    public abstract Cocos2dxGLSurfaceView onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        framelayout = new FrameLayout(this);
        Cocos2dxGLSurfaceView view = onCreateView();
        framelayout.addView(view);
        setContentView(framelayout);
        view.requestFocus();
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
