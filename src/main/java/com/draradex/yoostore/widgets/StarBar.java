package com.draradex.yoostore.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A read-only rating of five stars, drawn in a row. The mark (0 to 5) fills the stars from the
 * left in the full colour, a fraction filling part of a star; the rest stay in the empty colour.
 * Without a given size the bar is five 16 dp stars with 4 dp between them.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = 0xFFFFC107;
    private static final int EMPTY_COLOR = 0xFF5A5A5A;

    private final Paint mFilledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final float mDefaultStarSize;
    private final float mDefaultSpacing;
    private float mStarMark;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mDefaultStarSize = 16 * density;
        mDefaultSpacing = 4 * density;
        mFilledPaint.setStyle(Paint.Style.FILL);
        mFilledPaint.setColor(FILLED_COLOR);
        mEmptyPaint.setStyle(Paint.Style.FILL);
        mEmptyPaint.setColor(EMPTY_COLOR);
    }

    /**
     * Sets the mark, clamped to 0..5, and redraws.
     */
    public void setStarMark(float mark) {
        if (Float.isNaN(mark) || mark < 0) {
            mark = 0;
        } else if (mark > STAR_COUNT) {
            mark = STAR_COUNT;
        }
        mStarMark = mark;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(STAR_COUNT * mDefaultStarSize + (STAR_COUNT - 1) * mDefaultSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mDefaultStarSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The stars are as big as the height allows while five of them, with gaps of a quarter
        // star, still fit the width.
        float size = Math.min(height, width / (STAR_COUNT + (STAR_COUNT - 1) * 0.25f));
        float spacing = STAR_COUNT > 1 ? (width - STAR_COUNT * size) / (STAR_COUNT - 1) : 0;
        float top = getPaddingTop() + (height - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + spacing);
            buildStar(left, top, size);
            float fill = Math.max(0f, Math.min(1f, mStarMark - i));
            if (fill >= 1f) {
                canvas.drawPath(mStarPath, mFilledPaint);
            } else {
                canvas.drawPath(mStarPath, mEmptyPaint);
                if (fill > 0f) {
                    canvas.save();
                    canvas.clipRect(left, top, left + size * fill, top + size);
                    canvas.drawPath(mStarPath, mFilledPaint);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * A five-pointed star, point up, inside the square at (left, top) with the given side.
     */
    private void buildStar(float left, float top, float size) {
        mStarPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            float radius = (k % 2 == 0) ? outer : inner;
            double angle = Math.toRadians(-90 + k * 36);
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (k == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }
}
