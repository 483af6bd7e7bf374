package com.zn.promag.contracts;

import android.content.Context;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;

public interface PatrolContract {

    /**
     * The view exposes images and remark through getters, so the presenter can read the current
     * values when it submits.
     */
    interface View extends BaseView {

        /**
         * 压缩图片成功回调
         *
         * @param path 图片绝对路径
         */
        void uploadImageSuccess(String path);

        /**
         * 得到图片列表
         *
         * @return 图片列表
         */
        String getImages();

        /**
         * 得到备注
         *
         * @return 备注
         */
        String getRemark();

        /**
         * 提交回调
         *
         * @param success false 失败 true 成功
         * @param s 消息
         */
        void commitResult(boolean success, String s);

    }

    /**
     * compressImage reports the resulting path through View.uploadImageSuccess. images reaches
     * requestCommit as a single string.
     */
    abstract class Presenter extends BasePresenter{

        /**
         * 压缩图片
         *
         * @param context 上下文
         * @param path 图片路径
         */
        public abstract void compressImage(Context context, String path);

        /**
         * 提交
         *
         * @param patrolPointId 巡更点id
         * @param workTime 巡更时间
         * @param patrolTimeStatus 巡更状态
         */
        public abstract void requestCommit(Context context, String patrolPointId, String workTime, String patrolTimeStatus);

    }

}
