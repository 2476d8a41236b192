/*
 * Lets swiping be switched off: while scrollable is false, both touch interception and touch
 * handling return false without reaching the pager, so drags no longer change pages.
 */
package com.selvavia.firecontrolsystem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class CustomViewPager extends ViewPager {
    private boolean scrollable = true;

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return this.scrollable && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return this.scrollable && super.onTouchEvent(motionEvent);
    }

    /**
     * Read on each touch event, so a change applies from the next event; starts as true.
     */
    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
