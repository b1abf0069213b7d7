/*
 * Adds no behaviour to SurfaceView; its two-argument constructor is the one layout inflation
 * calls.
 */
package belsavan.plyvid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The player's video surface.
 */
public class VideoResizeSurfaceView extends SurfaceView {
    public VideoResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
