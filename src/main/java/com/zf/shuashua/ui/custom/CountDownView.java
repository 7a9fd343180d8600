/*
 * Draws a 40dp ring whose amber arc grows clockwise from the top as a countdown runs, with the
 * whole seconds left shown in the middle. It calls the listener when the countdown reaches zero.
 * start, pause and resume each adjust mEndAt and mRemaining and post or remove the same mTick
 * runnable. That runnable is the only place where the finish is detected.
 */
package com.zf.shuashua.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills up over a countdown, with the seconds left in its middle. The time is kept
 * against SystemClock.uptimeMillis and re-checked by a main-thread Handler tick, so pausing keeps
 * what is left and resuming goes on from there.
 */
public class CountDownView extends View {

    public interface CountDownViewListener {
        void onCountDownFinish();
    }

    /**
     * Redraw period; the last delay is shortened to the time left, so the final tick lands on the
     * end time instead of up to 100 ms after it.
     */
    private static final long TICK_MILLIS = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mDensity;

    private CountDownViewListener mListener;
    private long mTotal;
    /**
     * While running, this is refreshed from mEndAt on each tick, so the drawing lags by at most
     * one tick; while paused it holds the stored remainder.
     */
    private long mRemaining;
    /** Uptime at which a running, unpaused countdown reaches zero. */
    private long mEndAt;
    /** From start until zero, paused or not. */
    private boolean mRunning;
    private boolean mPaused;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Clamped at 0, so a tick that runs after mEndAt still ends the countdown instead of
            // going negative.
            mRemaining = Math.max(0, mEndAt - SystemClock.uptimeMillis());
            invalidate();
            if (mRemaining == 0) {
                // Clearing mRunning makes pause and resume do nothing after the finish, so the
                // listener fires once per start.
                mRunning = false;
                if (mListener != null) {
                    mListener.onCountDownFinish();
                }
            } else {
                mHandler.postDelayed(this, Math.min(TICK_MILLIS, mRemaining));
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * mDensity);
        mRingPaint.setColor(0x66FFFFFF);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(3 * mDensity);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.parseColor("#FFC107"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCountDownViewListener(CountDownViewListener listener) {
        mListener = listener;
    }

    public void start(long millis) {
        // A pending tick from an earlier countdown is removed first, so a restart never leaves two
        // ticks running.
        mHandler.removeCallbacks(mTick);
        mTotal = millis;
        mRemaining = millis;
        mRunning = true;
        mPaused = false;
        mEndAt = SystemClock.uptimeMillis() + millis;
        // start(0) posts with delay 0, and the first tick computes 0 left and finishes at once.
        mHandler.postDelayed(mTick, Math.min(TICK_MILLIS, millis));
        invalidate();
    }

    public void pause() {
        if (mRunning && !mPaused) {
            mHandler.removeCallbacks(mTick);
            mRemaining = Math.max(0, mEndAt - SystemClock.uptimeMillis());
            mPaused = true;
        }
    }

    public void resume() {
        if (mRunning && mPaused) {
            mPaused = false;
            // The end time is rebuilt from the stored remainder, so paused time is not counted:
            // 3000 ms left at pause means an end 3000 ms after resume.
            mEndAt = SystemClock.uptimeMillis() + mRemaining;
            mHandler.postDelayed(mTick, Math.min(TICK_MILLIS, mRemaining));
        }
    }

    public boolean isAnimationRun() {
        return mRunning;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * mDensity);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mRingPaint.getStrokeWidth();
        float side = Math.min(getWidth(), getHeight());
        // Inset by a full stroke width, so the stroke, which is drawn centred on the oval's edge,
        // is not clipped by the view bounds.
        mOval.set(inset, inset, side - inset, side - inset);
        canvas.drawOval(mOval, mRingPaint);
        // Before the first start mTotal is 0, so only the empty ring is drawn and the division
        // below never divides by zero.
        if (mTotal <= 0) {
            return;
        }
        float done = 1f - (float) mRemaining / mTotal;
        canvas.drawArc(mOval, -90, 360 * done, false, mArcPaint);
        // Rounds up to whole seconds: 2001 ms shows 3, 2000 ms shows 2, and 0 appears only at the
        // end.
        String seconds = String.valueOf((mRemaining + 999) / 1000);
        // Centres the text vertically; ascent is negative, so subtracting half of ascent plus
        // descent moves the baseline below the middle.
        float baseline = mOval.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(seconds, mOval.centerX(), baseline, mTextPaint);
    }
}
