package com.zn.promag.contracts;

import android.content.Context;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;
import com.zn.promag.entitys.EventEntity;

import java.util.List;

public interface EventListContract {

    /**
     * page and pageAmount are passed together so the view can stop loading more once page reaches
     * pageAmount.
     */
    interface View extends BaseView{

        /**
         * 显示事件列表
         *
         * @param eventEntityList 事件实体集合
         * @param page 当前页码
         * @param pageAmount 当前总页数
         */
        void showEventList(List<EventEntity> eventEntityList, int page, int pageAmount);

    }

    /**
     * pageSize is supplied on each call. Constants.PAGE_SIZE holds 10 for callers to pass.
     */
    abstract class Presenter extends BasePresenter{

        /**
         * 请求事件列表
         *
         * @param page 请求数据页码
         */
        public abstract void requestEventList(Context context, int page, int pageSize);

    }

}
