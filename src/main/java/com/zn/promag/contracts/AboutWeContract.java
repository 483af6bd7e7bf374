/*
 * Pairs a view and presenter for the version check: requestVersion fetches the latest version, the
 * view receives it through successVersion, and showUpdateDialog takes such an entity to offer the
 * download after confirmation.
 */
package com.zn.promag.contracts;

import android.content.Context;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;
import com.zn.promag.entitys.NewVersionEntity;

public interface AboutWeContract {

    interface View extends BaseView{

        /**
         * 请求版本更新成功
         *
         * @param newVersionEntity 最新版本实体
         */
        void successVersion(NewVersionEntity newVersionEntity);

    }

    /**
     * onDetch is the hook for when the bound view is destroyed.
     */
    abstract class Presenter extends BasePresenter{

        /**
         * 版本更新
         *
         * @param context 上下文
         */
        public abstract void requestVersion(Context context);

        /**
         * 显示新版本，确认后下载
         */
        public abstract void showUpdateDialog(Context context, NewVersionEntity newVersionEntity);

        /**
         * 绑定的view销毁
         */
        public abstract void onDetch();

    }

}
