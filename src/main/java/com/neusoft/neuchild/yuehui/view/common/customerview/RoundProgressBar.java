/*
 * Custom view that draws a ring in one color and, over it, an arc in another whose sweep is
 * progress divided by max. Colors, stroke width and max come from XML attributes, defaulting to
 * light gray, green, 5 and 10. setProgress stores the value and requests a redraw.
 */
package com.neusoft.neuchild.yuehui.view.common.customerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.neuchild.yuehui.R;

/**
 * 圆环进度条: a ring with the progress drawn as an arc over it.
 * The default max is 10, because callers pass the percent divided by 10.
 */
public class RoundProgressBar extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRoundColor;
    private int mRoundProgressColor;
    private float mRoundWidth;
    private int mMax;
    private int mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        mRoundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
        mRoundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        // The default passed to getDimension is taken as raw pixels, not dp.
        mRoundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        mMax = a.getInteger(R.styleable.RoundProgressBar_max, 10);
        a.recycle();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // postInvalidate may be called from any thread, unlike invalidate.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        // The stroke is centred on the path, so the radius is inset by half the stroke width to
        // keep the ring inside the view; only the width is used for size and centre.
        float radius = center - mRoundWidth / 2;
        // 外圆环
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(mRoundColor);
        canvas.drawCircle(center, center, radius, mPaint);
        // 进度
        mPaint.setColor(mRoundProgressColor);
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        // Starts at -90 degrees, the top, and sweeps clockwise; e.g. progress 4 of max 10 sweeps
        // 360 * 4 / 10 = 144 degrees.
        canvas.drawArc(oval, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
