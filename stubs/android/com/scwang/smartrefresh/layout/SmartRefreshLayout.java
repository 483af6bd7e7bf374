// Stand-in for SmartRefreshLayout 1.0.x: only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * 包着一个内容 View: 内容到顶时下拉松手刷新, 到底时上拉松手加载更多。
 * 拖动时内容随手指平移, 松手后回弹。
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnRefreshLoadmoreListener loadmoreListener;
    private boolean enableLoadmore;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    /** 松手触发所需的平移距离 */
    private final float threshold;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Release triggers at 60 dp of translation, which is 120 dp of finger travel after the
        // halving below; the library uses its header or footer height instead.
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        // Load more is switched on even after an earlier setEnableLoadmore(false); the library
        // keeps such a manual setting.
        enableLoadmore = true;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // This only clears the flag. The library hides its header after a finish animation and a
        // delay, and reports refreshing until then.
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    /**
     * 只在内容不能再往该方向滚动、且当前没有刷新/加载时接管手势
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || getChildCount() == 0 || refreshing || loading) {
            return false;
        }
        float dy = ev.getY() - downY;
        if (dy > touchSlop) {
            return refreshListener != null && !canScroll(getChildAt(0), -1);
        }
        if (dy < -touchSlop) {
            return canLoadmore() && !canScroll(getChildAt(0), 1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        View content = getChildAt(0);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 只往可触发的方向平移, 阻尼一半
                if (refreshing || loading || dy > 0 && refreshListener == null || dy < 0 && !canLoadmore()) {
                    dy = 0;
                }
                content.setTranslationY(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = content.getTranslationY();
                // The content springs back even when a refresh or load starts; the library holds
                // the header or footer open until finishRefresh or finishLoadmore.
                content.animate().translationY(0).start();
                if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL || refreshing || loading) {
                    break;
                }
                if (offset >= threshold && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (offset <= -threshold && canLoadmore()) {
                    loading = true;
                    loadmoreListener.onLoadmore(this);
                }
                break;
        }
        return true;
    }

    private boolean canLoadmore() {
        return enableLoadmore && loadmoreListener != null;
    }

    /**
     * 该 View 或其可见的子 View 能否往 direction 方向滚动; 不进入本身会滚动的 View(如 RecyclerView)的行
     */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup && !(view instanceof ScrollingView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
