/*
 * Shows one paged list of orders for the tab position given in its arguments. It reloads that list
 * on pull-to-refresh, when the tab becomes visible, when the empty-state image is tapped and when
 * a matching int[] is posted through EventBus. Each request goes through
 * OrderFragPresenter.requestOrder with the current page and pageSize. The presenter answers
 * through the contract callbacks below, which fill or clear the shared datas list, close the
 * refresh indicators and switch between the list, loading and empty layouts. The root view and
 * presenter are created once and reused, while datas and the adapter are rebuilt in each
 * onViewCreated.
 */
package com.zn.promag.ui.fix_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zn.promag.R;
import com.zn.promag.base.BaseFragment;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.OrderFragContract;
import com.zn.promag.entitys.OrderEntity;
import com.zn.promag.presenters.OrderFragPresenter;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.ErrorStatus;
import com.zn.promag.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment extends BaseFragment implements OnRefreshLoadmoreListener,OrderFragContract.View, View.OnClickListener {
    private View rootView;
    private ListView listView;
    private OrderFragPresenter presenter;
    private RelativeLayout noDataLayout;
    private TextView noDataText;
    private ImageView noDataImage;
    private RelativeLayout relLoadingLayout;
    /**
     * Tab index read from the arguments, or -1 when absent. It is sent with every request and
     * compared against each posted event array.
     */
    private int position;
    /**
     * Backing list of the adapter. It is null until onViewCreated replaces it, so callbacks that
     * touch it expect the view to exist.
     */
    private List<OrderEntity> datas = null;
    /**
     * Page to request next. Every full reload resets it to 1; otherwise only addPage changes it.
     */
    private int page = 1;
    private int pageSize = Constants.PAGE_SIZE;
    private String name;
    private SmartRefreshLayout swipeRefresh;
    private final String tag = getClass().getSimpleName();

    /**
     * Stores name and position in the argument Bundle so they come back when the fragment is
     * re-created. The setArguments override below copies them into fields at once.
     */
    public static Fragment newInstance(String name, int position) {
        Fragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if(args != null){
            // A missing key gives -1, which no non-negative index in a posted event array can
            // match.
            position = args.getInt("position",-1);
            name = args.getString("name");
        }
        LogUtils.e(tag,name+"setArguments");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e(tag,name+"onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.e(tag,name+"onCreateView");
        // The inflated view, its looked-up children and the presenter are kept after
        // onDestroyView, so a returning tab reuses them instead of inflating again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_order, container, false);

            listView = rootView.findViewById(R.id.recycle_view);
            noDataLayout = rootView.findViewById(R.id.no_data_layout);
            noDataText = rootView.findViewById(R.id.no_data_text);
            noDataImage = rootView.findViewById(R.id.no_data_image);
            relLoadingLayout = rootView.findViewById(R.id.rel_loading_layout);
            swipeRefresh = rootView.findViewById(R.id.swiperefresh);
            presenter = new OrderFragPresenter(this);
        }
        // A cached rootView may still be attached to its old parent, and adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // This hint can arrive before onCreateView, while both are still null. In that
                // case nothing is requested here and onViewCreated makes the first request.
                if (swipeRefresh != null && presenter != null) {
                    swipeRefresh.setEnableLoadmore(true);
                    page = 1;
                    presenter.requestOrder(getActivity(),position, page, pageSize, relLoadingLayout);
                }
            } catch (Exception e) {
                LogUtils.e("setUserVisibleHint", e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.e(tag,name+"onViewCreated");
        // Registered with each view, as onDestroyView unregisters. EventBus throws if the same
        // subscriber registers twice, so this guard keeps a re-created view from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        swipeRefresh.setOnRefreshLoadmoreListener(this);
        noDataImage.setOnClickListener(this);
        // A fresh list is given to the adapter on each view creation, so earlier rows are dropped
        // and page 1 is loaded again.
        datas = new LinkedList<>();
        presenter.initAdapter(getActivity(),listView,datas);
        page = 1;
        presenter.requestOrder(getActivity(),position, page, pageSize, relLoadingLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LogUtils.e(tag,name+"onDestroyView");
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The request uses page as addPage last set it, and page is not incremented here. For
        // example, after addPage(3) this asks for page 3.
        presenter.requestOrder(getActivity(),position, page, pageSize, relLoadingLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.setEnableLoadmore(true);
        page = 1;
        presenter.requestOrder(getActivity(),position, page, pageSize, relLoadingLayout);
    }


    @Override
    public void onDismissLoading() {
        hideLoading();
    }

    @Override
    public void onShowLoading(String message) {
        showLoading(message);
    }

    @Override
    public void onError(String message) {
        // Both indicators are closed so neither spinner keeps running after a failed request.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.finishRefresh();
        }
        if (swipeRefresh.isLoading()) {
            swipeRefresh.finishLoadmore();
        }
        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addPage(int nextPage) {
        // Sets the page the next load-more asks for. For example, addPage(2) after the first page
        // makes onLoadmore request page 2.
        page = nextPage;
    }

    @Override
    public void successOrderList(List<OrderEntity> data,boolean isLastPage,boolean isClear) {
        relLoadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.VISIBLE);
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.finishRefresh();
        }
        if (swipeRefresh.isLoading()) {
            swipeRefresh.finishLoadmore();
        }
        // Load-more stays off after the last page until a reload turns it back on and resets page
        // to 1.
        if (isLastPage) {
            swipeRefresh.setEnableLoadmore(false);
        } else {
            swipeRefresh.setEnableLoadmore(true);
        }
        // With isClear the new rows replace the old ones; otherwise they are appended. For
        // example, 10 rows plus a second page of 10 gives 20.
        if(isClear) datas.clear();
        datas.addAll(data);
        presenter.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void noDatas() {
        relLoadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        // The refresh layout is hidden along with the list, so pull-to-refresh cannot be used
        // here. The empty-state image's click listener is the way to retry.
        swipeRefresh.setVisibility(View.GONE);
        noDataText.setText(getResources().getString(R.string.no_data));
    }

    @Override
    public void onErrorType(ErrorStatus errorStatus) {
        errorType(errorStatus,noDataImage,noDataText);
    }

    @Override
    public void noHandleSuccess() {
        // Posts {0,2,3,4,1}. Each subscribed instance of this fragment whose position is in the
        // array reloads from page 1, including this one when its position is listed.
        EventBus.getDefault().post(new int[]{0,2,3,4,1});
    }

    @Override
    public void startHandleSuccess() {
        EventBus.getDefault().post(new int[]{0,2,3,4,1});
    }

    @Override
    public void deleteHandleSuccess(int position) {
        // The index is bounds-checked, so an out-of-range position leaves the rows unchanged. The
        // adapter is still notified and the array is posted either way.
        if(datas != null && datas.size() > position && position >= 0){
            datas.remove(position);
        }
        presenter.getAdapter().notifyDataSetChanged();
        EventBus.getDefault().post(new int[]{0,2,3,4,1});
    }

    @Override
    public void refreshDatas() {
        swipeRefresh.setEnableLoadmore(true);
        page = 1;
        presenter.requestOrder(getActivity(),position, page, pageSize, relLoadingLayout);
    }

    @Override
    public void showReLogin() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("INDEX",10003);
        startActivity(intent);
    }
    // Reloads the list when this tab's position is among the posted indexes
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(int[] index) {
        if(index != null && index.length > 0){
            // The loop does not stop at the first match, so a position listed twice causes two
            // requests.
            for (int i: index) {
                if(i == position){
                    swipeRefresh.setEnableLoadmore(true);
                    page = 1;
                    presenter.requestOrder(getActivity(),position, page, pageSize, relLoadingLayout);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The empty-state image is the only view that onViewCreated registers with this listener.
        if(v.getId() == R.id.no_data_image){
            swipeRefresh.setEnableLoadmore(true);
            page = 1;
            presenter.requestOrder(getActivity(),position, page, pageSize, relLoadingLayout);
        }
    }
}
