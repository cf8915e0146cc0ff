/*
 * Draws three bars, each between 20 and just under 100 percent of the view's height and chosen
 * anew on every draw, and asks for the next draw about 150 ms later while the view is visible.
 */
package com.priberio.my_music.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A few bars of changing height, drawn in the given colour while the view is shown.
 */
public class MusicVisualizer extends View {
    private static final int BARS = 3;
    private Paint paint = new Paint();
    private Random random = new Random();

    public MusicVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is cut into five equal slots, with bars in slots 0, 2 and 4 and gaps between
        // them; a 100 px wide view gives 20 px bars at 0, 40 and 80.
        float width = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            float height = getHeight() * (0.2f + 0.8f * random.nextFloat());
            canvas.drawRect(2 * i * width, getHeight() - height, (2 * i + 1) * width, getHeight(), paint);
        }
        // Once the view is hidden the loop stops, and a later draw, such as the one setColor's
        // invalidate asks for, starts it again.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(150);
        }
    }
}
