// Stand-in for the camera view: the camera is a device and is not rebuilt. A plain view that
// layouts can inflate, whose start and stop do nothing.
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CameraView extends View {
    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
    }

    public void stop() {
    }
}
