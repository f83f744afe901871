/*
 * A ViewPager that stops taking touch gestures for paging while a child has reported, through
 * startDrag, that it is being dragged. It resumes after stopDrag.
 */
package com.teldatia.android.ui.classcenter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PicViewPager extends ViewPager implements MatrixImageView.OnMovingListener {
    public static final String TAG = PicViewPager.class.getSimpleName();
    private boolean mChildIsBeingDragged = false;

    public PicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the events with the child while this flag is set.
        if (mChildIsBeingDragged) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void startDrag() {
        mChildIsBeingDragged = true;
    }

    @Override
    public void stopDrag() {
        mChildIsBeingDragged = false;
    }
}
