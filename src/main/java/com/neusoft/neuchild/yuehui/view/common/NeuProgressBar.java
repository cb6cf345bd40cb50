/*
 * A TextView-based download button that paints a rounded yellow progress bar behind its label
 * while running, paused or waiting. Each state picks a label, a text colour and a background from
 * three static maps, and setState applies all three together. setProgress caps the value at the
 * maximum and switches to the complete state on reaching it. Clicks are throttled to one per 500
 * ms across all instances, then dispatched to the listener method matching the current state.
 */
package com.neusoft.neuchild.yuehui.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class NeuProgressBar extends TextView implements View.OnClickListener{

    private static final String TAG = "NeuProgressBar";

    // 上下左右的间距
    private float mPbMarginTop = 8;
    /**
     * These margin and radius defaults are always replaced in initView by density-scaled tablet or
     * phone values.
     */
    private float mPbMarginBottom = 7;
    private float mPbMarginLeft = 7;
    private float mPbMarginRight = 6;
    // 圆角半径
    private float mPbRound = 11;

    /**
     * For each accepted click, exactly one method is called, chosen by the state at the moment of
     * the click.
     */
    public interface onStateClickedListener{
        void onInitClickedListener(View v);
        void onRunningClickedListener(View v);
        void onPauseClickedListener(View v);
        void onWaitingClickedListener(View v);
        void onCompleteClickedListener(View v);
    }

    private onStateClickedListener mListener;

    private State mState;
    private int mWidth, mHeight;
    private int mMax;
    /**
     * A float, so mProgress / mMax in onDraw divides in floating point. For example, 37 of 100
     * gives 0.37, not 0.
     */
    private float mProgress;

    private Paint mProgPaint;
    private RectF mProgressRect;

    private enum State {
        init,
        running,
        pause,
        waiting,
        complete;
    }

    /**
     * Each of the three maps holds all five states. setState relies on this because it unboxes
     * each looked-up Integer into an int parameter.
     */
    private static final Map<State, Integer> mTextMap = new HashMap<State, Integer>() {
		private static final long serialVersionUID = 2334207613290954297L;

		{
            put(State.init, R.string.download);
            put(State.running, R.string.downloading);
            put(State.pause, R.string.pause);
            put(State.waiting, R.string.waiting);
            put(State.complete, R.string.read);
        }
    };

    private static final Map<State, Integer> mTextColorMap = new HashMap<State, Integer>() {
		private static final long serialVersionUID = -7556417217299378726L;

		{
            put(State.init, R.color.font_color_1);
            put(State.running, R.color.custom_glay);
            put(State.pause, R.color.custom_glay);
            put(State.waiting, R.color.custom_block);
            put(State.complete, R.color.font_color_1);
        }
    };

    private static final Map<State, Integer> mBgMap = new HashMap<State, Integer>() {
		private static final long serialVersionUID = 9174399817674414604L;

		{
            put(State.init, R.drawable.btn01);
            put(State.running, R.drawable.btn03);
            put(State.pause, R.drawable.btn03);
            put(State.waiting, R.drawable.btn03);
            put(State.complete, R.drawable.btn01);
        }
    };

    public NeuProgressBar(Context context) {
        super(context);
        initView(context);
    }

    public NeuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NeuProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        // setMax must come first. With mMax still 0, setProgress(0) would see progress equal to
        // the maximum and switch to complete.
        setMax(100);
        setProgress(0);
        // Tablets and phones use different dp sizes, converted to pixels with the screen density.
        if(Utils.isTablet(context)){
            mPbMarginTop = dipToPx(4.4f);
            mPbMarginBottom = dipToPx(4.4f);
            mPbMarginLeft = dipToPx(4.4f);
            mPbMarginRight = dipToPx(4.4f);
            mPbRound = dipToPx(6.2f);
        }else {
            mPbMarginTop = dipToPx(2.5f);
            mPbMarginBottom = dipToPx(2.5f);
            mPbMarginLeft = dipToPx(2.5f);
            mPbMarginRight = dipToPx(2.5f);
            mPbRound = dipToPx(3f);
        }
        mProgPaint = new Paint();
        mProgPaint.setAntiAlias(true);
        mProgressRect = new RectF();
        // Applies the init label, colour and background, which replaces any state set by
        // setProgress above.
        setState(State.init);
        this.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width takes the full offered size for EXACTLY and AT_MOST, falling back to 100 dp only
        // when unspecified.
        if ((widthSpecMode == MeasureSpec.EXACTLY) || (widthSpecMode == MeasureSpec.AT_MOST)) {
            mWidth = widthSpecSize;
        } else {
            // TODO: a proper default width value
            mWidth = dipToPx(100);
        }

        // Height treats AT_MOST like UNSPECIFIED, so wrap_content gets the fixed 15 dp instead of
        // the offered size.
        if ((heightSpecMode == MeasureSpec.AT_MOST) || (heightSpecMode == MeasureSpec.UNSPECIFIED)) {
            // TODO: a proper default height value
            mHeight = dipToPx(15);
        } else {
            mHeight = heightSpecSize;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (mState) {
            case running:
            case pause:
            case waiting:
                // Fraction of the bar to fill; for example, 25 of 100 gives 0.25.
                float unit = mProgress / mMax;
                float marginTopTmp = mPbMarginTop;
                float marginBottomTmp = mPbMarginBottom;
                // While progress, in its own units, is below the corner radius in pixels, top and
                // bottom are pushed inward by the difference, keeping the bar's start thin. For
                // example, radius 6 and progress 2 add 4 to both margins.
                if (mProgress < mPbRound) {
                    marginTopTmp = mPbMarginTop + mPbRound - mProgress;
                    marginBottomTmp = mPbMarginBottom + mPbRound - mProgress;
                }
                // The right edge is (mWidth - mPbMarginRight) * unit, measured from zero. For
                // example, width 200, right margin 5 and progress 50 of 100 give a right edge of
                // 97.5.
                mProgressRect.set(mPbMarginLeft, marginTopTmp, (mWidth - mPbMarginRight)
                        * unit, mHeight - marginBottomTmp);

                mProgPaint.setColor(Color.rgb(255, 241, 0));
                canvas.drawRoundRect(mProgressRect, mPbRound, mPbRound, mProgPaint);
                break;
            default:
                break;
        }
        // The bar is drawn before super.onDraw, so the label text is painted on top of it.
        super.onDraw(canvas);
    }

    /**
     * set max value of the progressbar
     */
    public void setMax(int max) {
        mMax = max;
    }

    /**
     * get max  value of the progressbar
     */
    public float getMax() {
        return mMax;
    }

    /**
     * set current progress of the progressbar
     */
    public void setProgress(int progress) {
        // Values above mMax are cut to mMax. For example, setProgress(150) with max 100 stores 100
        // and moves the state to complete.
        mProgress = progress > mMax ? mMax : progress;
        if(mProgress == mMax){
            complete();
        }
        invalidate();
    }

    /**
     * get current progress of the progressbar
     */
    public float getProgress() {
        return mProgress;
    }

    /**
     * reset the progressbar to the init state with no progress
     */
    public void init(){
        // The state is reset before the progress, so the result stays init unless 0 equals the
        // maximum.
        setState(State.init);
        setProgress(0);
    }
    /**
     * change the progressbar state to draw Progress
     */
    public void run() {
        changeState(State.running);
    }
    
    /**
     * change the progressbar state to waiting
     */
    public void await() {
        changeState(State.waiting);

    }

    /**
     * change the progressbar state to pause draw Progress
     */
    public void pause() {
        changeState(State.pause);

    }

    /**
     * change the progressbar state to finish draw Progress
     */
    public void complete() {
        changeState(State.complete);
    }

    /**
     * change the progressbar state and redraw
     */
    private void changeState(State state){
        // setState alone updates text and background. invalidate makes onDraw recheck whether to
        // paint the bar for the new state.
        setState(state);
        invalidate();
    }

    /**
     * set the progressbar state with its text, text color and background
     */
    private void setState(State state) {
        mState = state;
        this.setText(mTextMap.get(state));
        this.setTextColor(this.getResources().getColorStateList(mTextColorMap.get(state)));
        this.setBackgroundResource(mBgMap.get(state));
    }

    public void setOnStateClickedListener(onStateClickedListener l){
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        // A throttled click, or one with no listener set, is dropped without any callback.
        if(!isFastClick()){
            if(mListener != null){
                switch (mState) {
                    case init:
                        mListener.onInitClickedListener(v);
                        break;
                    case running:
                        mListener.onRunningClickedListener(v);
                        break;
                    case pause:
                        mListener.onPauseClickedListener(v);
                        break;
                    case waiting:
                        mListener.onWaitingClickedListener(v);
                        break;
                    case complete:
                        mListener.onCompleteClickedListener(v);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * 转换dp值为px值
     * @param dip 浮点型的dp值
     * @return
     */
    private int dipToPx(float dip) {
        float scale =  getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero. For example, 2.5 dp at density 1.5 gives 3.75 + 0.5 = 4.25,
        // which becomes 4 px.
        return (int) (dip * scale + (dip >= 0 ? 0.5f : -0.5f));
    }
    
    /**
     * Static, so one 500 ms window is shared by every NeuProgressBar. A click on one bar right
     * after a click on another is ignored.
     */
    private static long lastClickTime; 
	private static synchronized boolean isFastClick() { 
		long time = System.currentTimeMillis();    
		// A rejected click does not update lastClickTime, so the window always counts from the
		// last accepted click.
		if ( time - lastClickTime < 500) {  
			return true;  
		}  
		lastClickTime = time;  
		return false;
	}
}
