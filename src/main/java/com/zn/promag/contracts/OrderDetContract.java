package com.zn.promag.contracts;

import android.content.Context;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;
import com.zn.promag.entitys.OrderEntity;

public interface OrderDetContract {

    interface View extends BaseView{

        /**
         * 开始处理成功
         */
        void startHandleSuccess();

        /**
         * 暂不处理成功
         */
        void noHandleSuccess();

    }

    /**
     * startHandle moves the order to in progress and noHandle moves it back to pending. Each
     * reports to its own success callback.
     */
    abstract class Presenter extends BasePresenter{

        /**
         * 开始处理，修改状态 处理中
         *
         * @param orderEntity 订单实体
         */
        public abstract void startHandle(Context context, OrderEntity orderEntity);

        /**
         * 暂不处理, 修改状态为 待处理
         *
         * @param orderEntity 订单实体
         */
        public abstract void noHandle(Context context, OrderEntity orderEntity);

    }

}
