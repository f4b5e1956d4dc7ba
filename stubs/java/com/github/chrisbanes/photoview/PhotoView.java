// Stand-in for the PhotoView library's PhotoView: an ImageView, usable from XML, that can be
// pinch-zoomed (1x to 4x) and dragged while zoomed; zooming back to 1x restores the fit.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    /**
     * Zoom is capped at 4x here, whereas PhotoView's default maximum scale is 3x; this stub also
     * has no double-tap zoom or fling, which the library handles.
     */
    private static final float MAX_ZOOM = 4f;
    private final Matrix zoomMatrix = new Matrix();
    private float zoom = 1f;
    private ScaleType fitType;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * d.getScaleFactor()));
                if (target == zoom) return true;
                if (zoom == 1f) startZoom();
                zoomMatrix.postScale(target / zoom, target / zoom, d.getFocusX(), d.getFocusY());
                zoom = target;
                if (zoom == 1f) endZoom(); else setImageMatrix(zoomMatrix);
                return true;
            }
        });
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (zoom > 1f) {
                    // Drags move the image with no bounds check, unlike PhotoView, which keeps a
                    // zoomed image against the view's edges.
                    zoomMatrix.postTranslate(-dx, -dy);
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }
        });
    }

    private void startZoom() {
        fitType = getScaleType();
        zoomMatrix.set(getImageMatrix());
        setScaleType(ScaleType.MATRIX);
    }

    private void endZoom() {
        setScaleType(fitType != null ? fitType : ScaleType.FIT_CENTER);
        zoomMatrix.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        panDetector.onTouchEvent(event);
        super.onTouchEvent(event); // keeps click listeners working
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A new picture starts unzoomed (the field is still null while the super constructor runs).
        if (zoomMatrix != null && zoom > 1f) {
            zoom = 1f;
            endZoom();
        }
        super.setImageDrawable(drawable);
    }
}
