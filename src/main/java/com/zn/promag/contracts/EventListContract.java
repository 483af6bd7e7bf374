package com.zn.promag.contracts;

import android.content.Context;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;
import com.zn.promag.entitys.EventEntity;

import java.util.List;

public interface EventListContract {

    /**
     * The page and the message state come back with the list, so the view knows which list and
     * page they fill.
     */
    interface View extends BaseView{

        /**
         * 显示事件列表
         *
         * @param eventEntityList 事件实体集合
         * @param page 当前页码
         * @param messageState 消息状态
         */
        void showEventList(List<EventEntity> eventEntityList, int page, int messageState);

    }

    /**
     * The page size is fixed by the presenter.
     */
    abstract class Presenter extends BasePresenter{

        /**
         * 请求事件列表
         *
         * @param messageState 消息状态
         * @param page 请求数据页码
         */
        public abstract void requestEventList(Context context, int messageState, int page);

    }

}
