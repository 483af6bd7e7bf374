/*
 * Connects a repair screen's view and presenter around a ViewPager: initFragments fills the pager
 * using the given FragmentManager and starts at startIndex, the view hears page changes through
 * onPageSelected, and changeStatus switches which of the five status TextViews is shown as
 * selected for the given position.
 */
package com.zn.promag.contracts;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;

public interface RepairContract {

    interface View extends BaseView{

        /**
         * viewPager滑动回调
         *
         * @param position ViewPager对应的position
         */
        void onPageSelected(int position);

    }

    /**
     * Both methods receive the widgets they work on as arguments rather than reaching them through
     * the view.
     */
    abstract class Presenter extends BasePresenter {

        /**
         * 切换选中状态
         *
         * @param context 上下文
         * @param position 当前选中的索引
         */
        public abstract void changeStatus(Context context, TextView orderAll, TextView onHand,
                                            TextView inHand, TextView handled, TextView noHand,
                                            int position);

        /**
         * 初始化Fragment并放在VP
         *
         * @param context 上下文
         * @param mVp 主视界
         * @param startIndex 开始viewPager对应的索引
         */
        public abstract void initFragments(Context context, FragmentManager mFragmentManager,
                                           ViewPager mVp, int startIndex);

    }

}
