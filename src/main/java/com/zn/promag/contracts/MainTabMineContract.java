package com.zn.promag.contracts;

import android.content.Context;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;
import com.zn.promag.entitys.EventEntity;

import java.util.List;

public interface MainTabMineContract {
    /**
     * getEventList is a callback that receives the list, not a getter.
     */
    interface View extends BaseView{
        void getEventList(List<EventEntity> eventList);

    }

    /**
     * requestEventList filters by messageState and takes no page arguments, unlike
     * EventListContract.
     */
    abstract class Presenter extends BasePresenter{
        /**
         * 请求事件列表
         *
         * @param messageState 处理状态
         */
        public abstract void requestEventList(Context context, String messageState);

        /**
         * 修改密码
         *
         * @param context 上下文
         */
        public abstract void updatePassword(Context context);

        /**
         * 退出登录
         *
         * @param context 上下文
         */
        public abstract void exitLogin(Context context);

        /**
         * 清空缓存
         *
         * @param context 上下文
         */
        public abstract void clearCache(Context context);

        /**
         * 释放
         */
        public abstract void onDetch();

    }
}
