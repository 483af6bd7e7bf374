package com.zn.promag.contracts;

import android.content.Context;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;
import com.zn.promag.entitys.FaceEntity;
import com.zn.promag.entitys.PatrolInfoBean;
import com.zn.promag.utils.ErrorStatus;

import java.util.List;

/**
 * Face list screen. It also carries the patrol-info query, which reuses this contract's view.
 */
public interface FaceContract {

    /**
     * Paging is driven by the presenter. addPage and refreshDatas move the view's page counter,
     * noDatas ends loading, and onErrorType reports failures as an ErrorStatus.
     */
    interface View extends BaseView{

        /**
         * 成功加载人脸列表
         *
         * @param faceList 人脸列表
         * @param isLastPage 是否是最后一页
         * @param isRefresh true 获取页面最前面数据
         */
        void successDatas(List<FaceEntity> faceList, boolean isLastPage, boolean isRefresh);

        /**
         * 巡查详情
         *
         * @param bean 巡查详情实体
         * @param ids 巡查DOTA点ID
         */
        void requestPatrolInfo(PatrolInfoBean bean, String[] ids);

        /**
         * 没用更多的数据了
         */
        void noDatas();

        /**
         * 添加新的页面
         *
         * @param page 请求数据页码
         */
        void addPage(int page);

        /**
         * 重新请求数据，重置页码
         */
        void refreshDatas();

        /**
         * 错误类型
         *
         * @param errorStatus 错误状态枚举
         */
        void onErrorType(ErrorStatus errorStatus);

    }

    /**
     * requestPatrolInfo sends an array of ids, and the same kind of array comes back in
     * View.requestPatrolInfo.
     */
    abstract class Presenter extends BasePresenter {

        /**
         * 请求人脸列表
         *
         * @param page 请求页码
         */
        public abstract void requestFaceList(Context context, int page, int pageSize);

        /**
         * 点击项目进行查询巡查信息
         *
         * @param patrolPointId 巡更点id
         * @param scanParts 二维码的各段
         */
        public abstract void requestPatrolInfo(Context context, String patrolPointId, String[] scanParts);

        /**
         * 初始化下拉刷新控件
         *
         * @param mContext 上下文
         * @param swipeView 下拉刷新View
         */
        public abstract void initSwipeRecycleView(Context mContext, SwipeRecyclerView swipeView);

    }

}
