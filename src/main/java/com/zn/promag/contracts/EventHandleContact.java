/*
 * Pairs a view and presenter for loading one event's details: requestEventDetailInfo fetches by
 * event id, and the view shows the result through showEventDetailInfo.
 */
package com.zn.promag.contracts;

import android.content.Context;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;
import com.zn.promag.entitys.EventEntity;

public interface EventHandleContact {

    interface View extends BaseView{

        /**
         * 显示事件详情数据
         *
         * @param eventEntity 事件实体
         */
        void showEventDetailInfo(EventEntity eventEntity);

    }

    /**
     * Offers only the fetch, with no commit step beside it.
     */
    abstract class Presenter extends BasePresenter{

        /**
         * 请求事件详情信息
         *
         * @param context 上下文
         * @param eventId 事件id
         */
        public abstract void requestEventDetailInfo(Context context, String eventId);

    }

}
