/*
 * Builds height animations: ofHeight returns an unstarted int animator running from start to end,
 * and its update listener writes each animated value into the view's layout height.
 */
package com.zn.promag.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class LayoutAnimator {


    public static Animator ofHeight(View view, int start, int end){

        ValueAnimator animator =ValueAnimator.ofInt(start,end);
        animator.setDuration(ExpandableViewHoldersUtil.animalDuration);
        animator.addUpdateListener(new LayoutHeightUpdateListener(view));
        return animator;
    }


    public static class LayoutHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener{


        private final View mView;


        /**
         * Private, so instances come only from ofHeight.
         */
        private LayoutHeightUpdateListener(View view){

            mView = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            // The view must already have layout params; setting them again is what applies the new
            // height.
            ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
            layoutParams.height = (int) animation.getAnimatedValue();
            mView.setLayoutParams(layoutParams);
        }
    }


}
