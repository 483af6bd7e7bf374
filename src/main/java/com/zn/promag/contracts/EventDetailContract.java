package com.zn.promag.contracts;

import android.content.Context;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;
import com.zn.promag.entitys.EventEntity;

/**
 * Same detail request and callback as EventHandleContact, plus a submit step that reports back
 * through commitSuccess.
 */
public interface EventDetailContract {
    interface View extends BaseView{

        /**
         * 显示事件详情数据
         *
         * @param eventEntity 事件实体
         */
        void showEventDetailInfo(EventEntity eventEntity);

        /**
         * 提交成功
         */
        void commitSuccess();

    }

    /**
     * Every commit value is a string; the picture is one uploaded picture's URL.
     */
    abstract class Presenter extends BasePresenter {

        /**
         * 请求事件详情信息
         *
         * @param context 上下文
         * @param eventId 事件id
         */
        public abstract void requestEventDetailInfo(Context context, String eventId);

        /**
         * 提交
         *
         * @param messageState 处理后的消息状态
         * @param remark 备注
         * @param pictureUrl 照片地址
         */
        public abstract void commit(String businessId, String msgId, String eventType,
                                    String messageState, String remark, String pictureUrl);

    }

}
