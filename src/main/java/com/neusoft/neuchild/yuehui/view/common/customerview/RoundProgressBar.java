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
 * 圆环进度条. style: STROKE (0) draws an arc and the percent text, FILL (1) a filled sector.
 * The default max is 10, because callers pass the percent divided by 10.
 */
public class RoundProgressBar extends View {

    private static final int FILL = 1;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRoundColor;
    private int mRoundProgressColor;
    private float mRoundWidth;
    private int mTextColor;
    private float mTextSize;
    private int mMax;
    private boolean mTextIsDisplayable;
    private int mStyle;
    private int mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        mRoundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
        mRoundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        mRoundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        mTextColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        mTextSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        mMax = a.getInteger(R.styleable.RoundProgressBar_max, 10);
        mTextIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        mStyle = a.getInt(R.styleable.RoundProgressBar_style, 0);
        a.recycle();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        float radius = center - mRoundWidth / 2;
        // 外圆环
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(mRoundColor);
        canvas.drawCircle(center, center, radius, mPaint);
        // 进度
        mPaint.setColor(mRoundProgressColor);
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        if (mStyle == FILL) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        canvas.drawArc(oval, -90, 360f * mProgress / mMax, mStyle == FILL, mPaint);
        // 百分比
        if (mTextIsDisplayable && mStyle != FILL) {
            String text = mProgress * 100 / mMax + "%";
            mPaint.setStrokeWidth(0);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            canvas.drawText(text, center - mPaint.measureText(text) / 2, center + mTextSize / 2, mPaint);
        }
    }
}
