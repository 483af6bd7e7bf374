package com.zn.promag.contracts;

import android.content.Context;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;
import com.zn.promag.entitys.OrderEntity;
import com.zn.promag.utils.ErrorStatus;

import java.util.List;

public interface OrderFragContract {

    /**
     * The same paging callbacks as FaceContract. isAppend true adds to the shown list, and false
     * replaces it.
     */
    interface View extends BaseView{

        /**
         * 成功加载订单数据
         *
         * @param orderList 订单集合
         * @param isLastPage 是否是最后一页
         * @param isFirstPage 是否是第一页
         */
        void successOrderList(List<OrderEntity> orderList, boolean isLastPage, boolean isFirstPage);

        /**
         * 添加新的页面
         * @param page 页码
         */
        void addPage(int page);

        /**
         * 重新请求数据，重置页码
         */
        void refreshDatas();

        /**
         * 执行暂不处理成功
         */
        void noHandleSuccess();

        /**
         * 执行开始处理成功
         */
        void startHandleSuccess();

        /**
         * 删除执行成功
         *
         * @param position 刷新指定position对应的itme
         */
        void deleteHandleSuccess(int position);

        /**
         * 没用更多的数据了
         */
        void noDatas();


        /**
         * 错误类型
         *
         * @param errorStatus 错误状态枚举
         */
        void onErrorType(ErrorStatus errorStatus);

    }

    /**
     * requestOrder takes a status that selects which orders to load, and the loading layout itself
     * is handed to the presenter.
     */
    abstract class Presenter extends BasePresenter{

        /**
         * 请求订单数据
         *
         * @param status 订单状态
         * @param page 请求数据页码
         */
        public abstract void requestOrder(Context context, int status, int page, int pageSize, RelativeLayout loadingLayout);

        /**
         * 初始化Adapter
         *
         * @param listView listview
         * @param orderList 订单集合
         */
        public abstract void initAdapter(Context context, ListView listView, List<OrderEntity> orderList);

    }

}
