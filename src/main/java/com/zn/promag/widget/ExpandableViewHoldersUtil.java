/*
 * Expands and collapses a detail view inside RecyclerView rows. A shared instance holds one
 * KeepOneHolder, recreated by init(), whose set of open layout positions is the state: adapters
 * call bind from onBindViewHolder to show each row's recorded state without animation, and toggle
 * on click to change the record and animate the height through LayoutAnimator. init() must run
 * before getKeepOneHolder returns anything but null, and the only-one flag is read at each toggle.
 */
package com.zn.promag.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * RecyclerView 行的展开/收起。展开的行按位置记在 KeepOneHolder 里，
 * bind 时按记录直接显示，toggle 时用 LayoutAnimator.ofHeight 做高度动画。
 */
public class ExpandableViewHoldersUtil {
    // 展开收起动画时长（毫秒）
    public static int animalDuration = 300;

    private static ExpandableViewHoldersUtil instance;

    private KeepOneHolder<?> keepOneHolder;
    // 是否只允许同时展开一条
    private boolean needExplanedOnlyOne = true;

    private ExpandableViewHoldersUtil() {
    }

    public static ExpandableViewHoldersUtil getInstance() {
        if (instance == null) {
            instance = new ExpandableViewHoldersUtil();
        }
        return instance;
    }

    /**
     * 新建一个 KeepOneHolder，清掉之前的展开记录
     */
    public ExpandableViewHoldersUtil init() {
        keepOneHolder = new KeepOneHolder<>();
        return this;
    }

    public void setNeedExplanedOnlyOne(boolean needExplanedOnlyOne) {
        this.needExplanedOnlyOne = needExplanedOnlyOne;
    }

    @SuppressWarnings("unchecked")
    public <VH extends RecyclerView.ViewHolder & Expandable> KeepOneHolder<VH> getKeepOneHolder() {
        return (KeepOneHolder<VH>) keepOneHolder;
    }

    /**
     * 不带动画地显示展开或收起
     */
    private static void setExpanded(View view, boolean expanded) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Resets the height to WRAP_CONTENT in case an animation left a fixed height behind.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(lp);
        view.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * 高度从 0 动画到内容高度
     */
    private static void openAnimated(final View view) {
        View parent = (View) view.getParent();
        // Measures at the parent's inner width, exactly, with unlimited height, to learn the full
        // content height before it is shown.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int end = view.getMeasuredHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Height 0 and VISIBLE before starting, so the view grows from nothing rather than
        // flashing at full size.
        lp.height = 0;
        view.setLayoutParams(lp);
        view.setVisibility(View.VISIBLE);
        Animator animator = LayoutAnimator.ofHeight(view, 0, end);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the fixed height is replaced by WRAP_CONTENT so the content can
                // resize later.
                setExpanded(view, true);
            }
        });
        animator.start();
    }

    /**
     * 高度从当前高度动画到 0，结束后隐藏
     */
    private static void closeAnimated(final View view) {
        // Starts from the view's current height.
        Animator animator = LayoutAnimator.ofHeight(view, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setExpanded(view, false);
            }
        });
        animator.start();
    }

    /**
     * An inner class, so it reads the enclosing instance's only-one flag; records are kept by
     * layout position, not by item.
     */
    public class KeepOneHolder<VH extends RecyclerView.ViewHolder & Expandable> {
        // 已展开行的位置
        private final Set<Integer> openedPositions = new HashSet<>();

        /**
         * onBindViewHolder 里调用：按记录显示展开或收起，不做动画
         */
        public void bind(VH holder, int pos) {
            setExpanded(holder.getExpandView(), openedPositions.contains(pos));
        }

        /**
         * 点击时调用：展开的收起，收起的展开；只允许一条时先收起之前展开的那条
         */
        @SuppressWarnings("unchecked")
        public void toggle(VH holder) {
            int pos = holder.getLayoutPosition();
            // remove returns true only if the row was open, so one call both tests and clears it.
            if (openedPositions.remove(pos)) {
                closeAnimated(holder.getExpandView());
                holder.doCustomAnim(false);
                return;
            }
            if (needExplanedOnlyOne && !openedPositions.isEmpty()) {
                int old = openedPositions.iterator().next();
                openedPositions.clear();
                // 之前那条在屏幕上就动画收起，不在屏幕上的重新 bind 时会显示收起
                RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                VH oldHolder = (VH) recyclerView.findViewHolderForLayoutPosition(old);
                if (oldHolder != null) {
                    closeAnimated(oldHolder.getExpandView());
                    oldHolder.doCustomAnim(false);
                }
            }
            // Example: row 2 open, tap row 5 with only-one on: row 2 is collapsed (animated if on
            // screen), the set becomes {5} and row 5 opens.
            openedPositions.add(pos);
            openAnimated(holder.getExpandView());
            holder.doCustomAnim(true);
        }
    }

    public interface Expandable {
        View getExpandView();

        void doCustomAnim(boolean open);
    }
}
