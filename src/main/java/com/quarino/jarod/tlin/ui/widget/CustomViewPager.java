/*
 * A ViewPager that neither intercepts nor handles touches, so swiping never changes the page and
 * every touch reaches the child views; pages change only through code such as setCurrentItem.
 */
package com.quarino.jarod.tlin.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主界面的ViewPager：页面只由底部标签切换，不响应左右滑动（第一页是网页，横向手势留给网页）
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
