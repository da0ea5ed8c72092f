/*
 * A view that draws a single vertical dashed line in the app's common color, running from the top
 * of its left edge down its full height. The paint, path and dash effect are built once through
 * the constructor chain and reused on every draw, with the path reset each time.
 */
package com.example.auction.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.example.auction.R;

public class VerticalDashLineView extends View {
    private Paint paint;
    private Path path;
    private PathEffect effect;

    public VerticalDashLineView(Context context) {
        this(context, null);
    }

    public VerticalDashLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        path = new Path();
        // The dash pattern is 15 px of line followed by an 8 px gap, starting at phase 0.
        effect = new DashPathEffect(new float[]{15, 8}, 0);
        paint.setColor(getResources().getColor(R.color.common_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(effect);
        paint.setStrokeWidth(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // The line runs along x = 0, so the 10 px stroke is centred on the left edge and half of
        // its width lies left of the view.
        path.moveTo(0, 0);
        path.lineTo(0, getHeight());
        canvas.drawPath(path, paint);
    }
}
