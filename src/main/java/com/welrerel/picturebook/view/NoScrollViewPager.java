/*
 * Blocks swipe paging while scrollLocked is true, which is its starting value. In that state both
 * touch hooks return false, and the pager neither takes gestures from its children nor consumes
 * them. When unlocked, both hooks defer to ViewPager.
 */
package com.welrerel.picturebook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * @describe：  不能滑动的viewpager
 */
public class NoScrollViewPager  extends ViewPager {

    // true:scroll locked, false：allowed，default we lock the scroll
    private boolean scrollLocked = true;


    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets child views keep receiving the touch stream instead of the
        // pager stealing it for a drag.
        if (scrollLocked) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the gesture is not consumed, so no page drag or fling ever starts.
        if (scrollLocked) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }



}
