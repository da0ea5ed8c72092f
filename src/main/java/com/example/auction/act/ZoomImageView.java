/*
 * Draws its drawable through a Matrix it owns. fit() resets the matrix to the whole image centred
 * at scale 1, a ScaleGestureDetector scales it about the pinch focus, and a GestureDetector shifts
 * it while zoomed. The scale field mirrors the zoom held in the matrix and gates both dragging and
 * whether the parent may take touches. Each new drawable or size change resets the view to the
 * fitted state.
 */
package com.example.auction.act;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image fitted to the view that zooms with two fingers (1x to 4x) and, when zoomed, moves with
 * one finger. Unzoomed, horizontal drags are left to the parent pager.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;
    /**
     * Zoom relative to the fitted image, kept between 1 and MAX_SCALE by onScale.
     */
    private float scale = 1f;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so the product stays in range: at scale 3, a gesture
                // factor of 2 is cut to 4/3 and scale lands on 4; at scale 1.2, a factor of 0.5
                // becomes 1/1.2 and scale lands on 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Reaching 1 refits instead of keeping the scaled matrix, so any pan from the
                // zoomed state is dropped and the image recentres.
                if (scale <= 1f) {
                    fit();
                } else {
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // Scroll distances are the previous position minus the current one, so they
                    // are negated to move the image along with the finger.
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Refits on every new image, because the old matrix was built for the previous drawable's
        // size.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Back to 1x: the whole image centred in the view. */
    private void fit() {
        Drawable drawable = getDrawable();
        // With no intrinsic size or before layout there is nothing to fit; onSizeChanged calls
        // fit() again once the view has a size.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        dragDetector.onTouchEvent(event);
        // The parent may intercept only at 1x with a single finger down, so a pager can swipe the
        // unzoomed image but not during a pinch or a pan.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        // Returning true claims the whole gesture, so both detectors see every later event of it.
        return true;
    }
}
