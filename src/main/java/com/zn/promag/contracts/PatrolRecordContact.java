package com.zn.promag.contracts;

import android.content.Context;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;
import com.zn.promag.entitys.PatrolRecordBean;

import java.util.List;

public interface PatrolRecordContact {

    /**
     * Paging state lives in the view. The presenter reads getPage and getPageSize instead of
     * taking them as arguments, and uses setRefreshing and noData to report loading and the end of
     * data.
     */
    interface View extends BaseView{

        /**
         * 显示巡查记录 数据源
         *
         * @param recordBeanList 巡查记录实体集合
         */
        void showRecordList(List<PatrolRecordBean> recordBeanList);

        /**
         * 设置是否正在执行
         *
         * @param refreshing false 未执行 true 正在执行
         */
        void setRefreshing(boolean refreshing);

        /**
         * 请求第几页数据了
         */
        int getPage();

        /**
         * 得到pageSize
         */
        int getPageSize();

        /**
         * 没用更多数据
         */
        void noData();

    }

    abstract class Presenter extends BasePresenter{

        /**
         * 请求巡查记录列表
         *
         * @param context 上下文
         * @param startDate 开始日期
         */
        public abstract void requestPatrolRecordList(Context context, String startDate);

    }

}
