/*
 * An ImageView that lets the user pinch to zoom, drag an enlarged picture and double tap to reset
 * it. The picture is drawn through the image matrix, and the first draw saves that matrix as the
 * reset state. onTouch then changes the matrix in fixed steps for two-finger moves and by the
 * finger's travel for one-finger drags. A gesture detector sees every event first to handle double
 * and single taps, and mode carries the gesture state from finger down to finger up.
 */
package com.teldatia.android.ui.classcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

@SuppressLint("FloatMath")
public class ScaleImageView extends ImageView implements View.OnTouchListener {

    private static final String TAG = ScaleImageView.class.getCanonicalName();
    private GestureDetector mTapDetector;

    public ScaleImageView(Context context) {
        super(context);
        init(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        // MATRIX scale type makes the view draw the drawable with whatever matrix is set, which
        // all the touch handling relies on.
        setScaleType(ScaleType.MATRIX);

        Matrix matrix = new Matrix();
        setImageMatrix(matrix);
        setAdjustViewBounds(true);
        this.setOnTouchListener(this);

        mTapDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Restores the matrix saved on the first draw, undoing all zoom and drag.
                        setImageMatrix(mSavedMatrix);
                        invalidate();
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // Only a confirmed single tap, not the first tap of a double tap, is
                        // passed on as a click.
                        ScaleImageView.this.performClick();
                        return false;
                    }
                });
    }

    /**
     * Step per zoom event: 1 + 0.05 = 1.05 when spreading the fingers, 0.95 when pinching.
     */
    private float scale = 0.05f;
    /**
     * -1 marks that no draw has happened yet; onDraw fills these and mSavedMatrix once.
     */
    private float mOldScaleX = -1;
    private float mOldScaleY = -1;
    private Matrix mSavedMatrix = new Matrix();

    public void setLocation(PointF first, PointF second) {
        Matrix matrix = getImageMatrix();
        if (matrix == null) {
            matrix = new Matrix();
        }

        // Moves the picture by the travel from first to second; callers pass the previous point
        // and the new one.
        matrix.postTranslate(second.x - first.x, second.y - first.y);
        setImageMatrix(matrix);
        invalidate();
    }

    public void setScale(int scales, MotionEvent event) {
        Matrix matrix = getImageMatrix();
        if (matrix == null) {
            matrix = new Matrix();
        }

        // Each call scales by a fixed factor about MidPoint, whatever the size of the finger
        // movement, so zoom speed depends on how often move events arrive.
        matrix.postScale(1.0f + scales * scale, 1.0f + scales * scale, MidPoint.x,
                MidPoint.y);
        setImageMatrix(matrix);
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs only on the first draw, capturing the matrix the view starts with as the reset
        // state.
        if (mOldScaleX == -1) {
            float[] f = new float[9];
            Matrix m = getImageMatrix();

            m.getValues(f);
            // Indexes 0 and 4 of the matrix values are the x and y scale. Indexes 2 and 5, read in
            // onTouch, are the x and y translation.
            mOldScaleX = f[0];
            mOldScaleY = f[4];

            mSavedMatrix.set(m);
        }
    }

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    int mode = NONE;

    private PointF first = new PointF();
    private PointF second = new PointF();
    private static final int CLICK_DISTANCE = 5;
    // 操作前后两指之间的距离（相距频繁所以定义为成员变量）
    private float beforeLenght;
    private float afterLenght;
    // 两点之间的中心点
    private PointF MidPoint = new PointF(0, 0);

    /**
     * Distance between the first two pointers. This method and getMidPoint both need at least two
     * pointers in the event.
     */
    public float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    public PointF getMidPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    private Animation scaleOld(long time) {
        Animation animation = new ScaleAnimation(1.0f, mOldScaleX, 1.0f, mOldScaleY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        animation.setDuration(time);
        animation.setFillAfter(true);
        return animation;
    }

    public float getCurrentScaleX() {
        float[] f = new float[9];
        Matrix m = getImageMatrix();
        m.getValues(f);
        return f[0];
    }

    // 当前位置
    private int mImagePosition = 0;
    private int mImageCount = 1;

    public void setImagePosition(int position, int count) {
        mImagePosition = position;
        mImageCount = count;
    }

    /**
     * Time the two-finger gesture ended, used to ignore single-finger events for 100 ms
     * afterwards.
     */
    private long multiTouchUpTime = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d(TAG, "onTouch:" + event.toString());

        boolean ret = false;
        // Without a drawable there is nothing to move, so no event is consumed.
        if (getDrawable() == null) {
            return ret;
        }

        // The detector sees every event before the zoom and drag handling, so double taps are
        // recognised whatever the rest of the handling does.
        mTapDetector.onTouchEvent(event);

        Rect bitmapRect = getDrawable().getBounds();
        float imageW = getWidth();
        float imageH = getHeight();

        float[] f = new float[9];
        Matrix m = getImageMatrix();
        m.getValues(f);

        float left = f[2];
        float top = f[5];
        float scaleX = f[0];
        float scaleY = f[4];
        // Displayed size of the picture: its bounds times the current scale.
        float scaleW = bitmapRect.width() * scaleX;
        float scaleH = bitmapRect.height() * scaleY;

        Log.d(TAG, "onTouch current matrix:" + m.toString());
        Log.d(TAG,
                "onTouch current:" + scaleW + "/" + scaleH + "/" + imageW + "/"
                        + imageH);

        // //////这部分是放大和缩小//////////////////////////////////////////////////////////////////////////////////////////////
        if (event.getPointerCount() == 2) {
            // Masking drops the pointer index bits, so pointer down and up match for either
            // finger.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN: {

                // The zoom pivot is fixed where the two fingers are when the second one goes down.
                MidPoint = getMidPoint(event);
                beforeLenght = spacing(event);
                mode = ZOOM;
                ret = true;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                multiTouchUpTime = System.currentTimeMillis();
                // On lifting one finger, a zoomed-out picture that fits inside the view in both
                // directions snaps back to the saved matrix.
                if (scaleW <= imageW && scaleH <= imageH) {
                    Log.d(TAG, "onTouch reset oldmatrix:"
                            + mSavedMatrix.toString());
                    setImageMatrix(mSavedMatrix);
                    invalidate();
                }
                mode = NONE;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mode == ZOOM) {
                    // 获取当前两指间距
                    afterLenght = spacing(event);
                    // 获取两指间距离变化大小，比如变化10个像素，获取10
                    float gapLenght = afterLenght - beforeLenght;

                    // Example: fingers 200 px apart move to 212 px, the gap of 12 is positive, and
                    // the picture grows by 1.05. beforeLenght becomes 212, so the next event is
                    // compared with that.
                    if (gapLenght == 0) {
                        break;
                    } else if (gapLenght > 0) {
                        setScale(1, event);
                    } else {
                        setScale(-1, event);

                    }

                    beforeLenght = afterLenght;
                    ret = true;
                }

                break;
            }
            }

        } else if (event.getPointerCount() == 1) {
            // 防止组合操作未结束
            if (System.currentTimeMillis() - multiTouchUpTime <= 100) {
                // Within 100 ms of the two-finger gesture ending, the remaining finger's events
                // are ignored so it does not start a drag.
                return ret;
            } else {
                multiTouchUpTime = 0;
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                first.set(event.getX(), event.getY());
                second.set(event.getX(), event.getY());
                // Dragging is allowed only when the picture is more than 10 px larger than the
                // view in width or height. For a 480 px wide view, a 600 px wide picture can be
                // dragged but a 485 px one cannot.
                if (scaleW > imageW + 10 || scaleH > imageH + 10) {
                    mode = DRAG;
                }
                ret = true;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                ret = false;
                float upX = event.getX();
                float upY = event.getY();
                float xd = upX - first.x;
                float yd = upY - first.y;
                float d = FloatMath.sqrt(xd * xd + yd * yd);
                // A finger that moved less than CLICK_DISTANCE px counts as a tap, and the event
                // is consumed.
                if (d < CLICK_DISTANCE) {
                    ret = true;
                }

                // A swipe of more than 10 px to the left is consumed while the picture's right
                // edge lies beyond imageW minus 200. A swipe to the right is consumed while its
                // left edge is under 200 px. Otherwise the up event is not consumed.
                if (mode == DRAG) {
                    // 左右滑动
                    if (upX < first.x - 10 && left + scaleW > imageW - 200) {
                        ret = true;
                    }

                    if (upX > first.x + 10 && left < 200) {
                        ret = true;
                    }
                }

                mode = NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {

                    // 是否已经到达边界
                    float x = event.getX();
                    float y = event.getY();
                    // Example with a 480 px wide view: a picture 400 px wide at left 40 ends at
                    // 440. Since 400 ≤ 481, 40 > 0 and 440 < 481 all hold, horizontal movement is
                    // cancelled by reusing second.x. The same rule applies vertically.
                    if (scaleW <= imageW + 1 && left > 0
                            && left + scaleW < imageW + 1) {
                        x = second.x;
                    }
                    if (scaleH <= imageH + 1 && top > 0
                            && top + scaleH < imageH + 1) {
                        y = second.y;
                    }

                    setLocation(second, new PointF(x, y));

                    // second tracks the last handled position, so each move translates by the
                    // distance since the previous event.
                    second.set(event.getX(), event.getY());
                    ret = true;
                }
                break;
            }

        }

        return ret;
    }

}
