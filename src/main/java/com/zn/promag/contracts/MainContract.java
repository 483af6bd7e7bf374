package com.zn.promag.contracts;

import android.content.Context;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;
import com.zn.promag.widget.NoScrollViewPager;

/**
 * Main screen. The presenter builds the pager's fragments, and the view is told which page is
 * selected.
 */
public interface MainContract {

    interface View extends BaseView{

        /**
         * viewPager滑动回调
         *
         * @param position ViewPager对应的position
         */
        void onPageSelected(int position);

    }

    /**
     * startIndex picks the page shown first. Per its doc, setAlias sends the user id as the push
     * alias once.
     */
    abstract class Presenter extends BasePresenter{

        /**
         * 初始化Fragment并放在VP
         *
         * @param mContext 上下文
         * @param mVp 主视界
         * @param startIndex 开始viewPager对应的索引
         */
        public abstract void initFragments(Context mContext, NoScrollViewPager mVp, int startIndex);

        /**
         * ViewPager页面切换
         *
         * @param mContext 上下文
         * @param mVp 需要切换的页面
         */
        public abstract void switchPager(Context mContext, NoScrollViewPager mVp);

        /**
         * 设置UserId为别名，send一次
         */
        public abstract void setAlias(Context context);

    }

}
