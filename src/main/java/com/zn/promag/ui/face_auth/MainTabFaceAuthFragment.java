/*
 * Lists face authorizations in a tab with pull-to-refresh and load-more paging. It also offers
 * entry points to add a permanent or temporary authorization and to scan patrol QR codes. The root
 * view and FacePresenter are created once and reused; the presenter sets up the list, issues the
 * requests and answers through the FaceContract.View callbacks here. The page field is the shared
 * cursor: refresh paths reset it to 1 and re-enable load-more, addPage moves it, and onLoadmore
 * requests whatever it holds. Scanning runs a camera permission check, then CaptureActivity, then
 * parsing of the result, then a patrol info request that opens PatrolActivity.
 */
package com.zn.promag.ui.face_auth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.activity.CaptureActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zn.promag.R;
import com.zn.promag.base.BaseFragment;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.FaceContract;
import com.zn.promag.dialog.AlertIOSDialog;
import com.zn.promag.entitys.FaceEntity;
import com.zn.promag.entitys.PatrolInfoBean;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.presenters.FacePresenter;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.ui.mine.mobile_patrolling.PatrolActivity;
import com.zn.promag.utils.ErrorStatus;
import com.zn.promag.utils.GsonImpl;
import com.zn.promag.utils.LogUtils;
import com.zn.promag.utils.SharePreUtils;
import com.zn.promag.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 人员权限fragment
 */
public class MainTabFaceAuthFragment extends BaseFragment implements View.OnClickListener, FaceContract.View, OnRefreshLoadmoreListener {
    /**
     * The log tag is the runtime class's simple name.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * The three request codes must differ so onActivityResult can tell the results apart.
     */
    private static final int REQUEST_FACE_AUTH = 10011;
    private static final int REQ_QR_CODE = 101;
    private static final int PERMISSION_SET = 102;

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout relForever;
    private RelativeLayout relTemporary;
    private SwipeRecyclerView swipeRecyclerView;
    private TextView addressValue;
    private FacePresenter presenter;
    /**
     * This is the page to request next, starting at 1. Only the reset paths and addPage change it.
     */
    private int page = 1;
    private int pageSize = Constants.PAGE_SIZE;
    private RelativeLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;
    private ImageView mQRCode;

    /**
     * fragment传值  统一方法
     */
    public static Fragment newInstance(String name, int position) {
        MainTabFaceAuthFragment fragment = new MainTabFaceAuthFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and the presenter are created only on the first call. Later calls reuse the same
        // rootView, so list contents and paging state carry over when the view is recreated.
        if (null == rootView) {
            //获得fragment的根视图
            rootView = inflater.inflate(R.layout.fragment_main_tab_face_auth, container, false);
            //刷新
            refreshLayout = rootView.findViewById(R.id.swiperefresh);
            relForever = rootView.findViewById(R.id.rel_forever);
            relTemporary = rootView.findViewById(R.id.rel_temporary);
            swipeRecyclerView = rootView.findViewById(R.id.swipe_recycler_view);
            addressValue = rootView.findViewById(R.id.address_value);
            noDataLayout = rootView.findViewById(R.id.no_data_layout);
            noDataImage = rootView.findViewById(R.id.no_data_image);
            noDataText = rootView.findViewById(R.id.no_data_text);
            mQRCode = rootView.findViewById(R.id.iv_qr_code);
            presenter = new FacePresenter(this);
        }
        //缓存
        String json = (String) SharePreUtils.get(mContext, Constants.USER_ACC, String.class, Constants.SHARE_NAME);
        if (!TextUtils.isEmpty(json)) {
            UserAccEntity dataBean = GsonImpl.get().toObject(json, UserAccEntity.class);
            if (null != dataBean) {
                String isPatrol = dataBean.getIsPatrol();
                if ("1".equals(isPatrol)) {
                    mQRCode.setVisibility(View.VISIBLE);
                }
            }
        }

        //缓存fragment--view
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners are set again on each view creation, which simply replaces the earlier
        // ones on the same views.
        refreshLayout.setOnRefreshLoadmoreListener(this);
        relForever.setOnClickListener(this);
        relTemporary.setOnClickListener(this);
        addressValue.setOnClickListener(this);
        noDataImage.setOnClickListener(this);
        mQRCode.setOnClickListener(this);
        //初始化RecycleView
        presenter.initSwipeRecycleView(mContext, swipeRecyclerView);
        //加载数据
        presenter.requestFaceList(mContext, page, pageSize);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both authorization rows open FaceAuthActivity with "index" 0 or 1. They use
            // REQUEST_FACE_AUTH so that an OK result reloads the list.
            case R.id.rel_forever:
                Intent intentF = new Intent(getActivity(), FaceAuthActivity.class);
                intentF.putExtra("index", 0);
                startActivityForResult(intentF, REQUEST_FACE_AUTH);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            case R.id.rel_temporary:
                Intent intentT = new Intent(getActivity(), FaceAuthActivity.class);
                intentT.putExtra("index", 1);
                startActivityForResult(intentT, REQUEST_FACE_AUTH);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            //无数据刷新
            case R.id.no_data_image:
                //刷新
                refreshLayout.setEnableLoadmore(true);
                page = 1;
                presenter.requestFaceList(mContext, page, pageSize);
                break;
            //扫码巡检
            case R.id.iv_qr_code:
                //检测权限
                checkPermission();
                break;
        }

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
        // Any running refresh or load-more animation is closed as well, so the layout does not
        // stay stuck loading after a failure.
        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
        //加载失败
        if (null != refreshLayout) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
        }
    }


    @Override
    public void addPage(int pageNum) {
        // This stores the page number handed in through the contract; the fragment never computes
        // page numbers itself.
        this.page = pageNum;
    }

    @Override
    public void noDatas() {
        // The empty state replaces the list and any refresh or load-more indicator is stopped.
        noDataLayout.setVisibility(View.VISIBLE);
        swipeRecyclerView.setVisibility(View.GONE);
        // The state may still show an earlier failure; an empty reply shows the no-data state.
        errorType(ErrorStatus.NO_DATA, noDataImage, noDataText);
        //加载完成
        if (null != refreshLayout) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void successDatas(List<FaceEntity> dataBeans, boolean isLastPage, boolean isRefresh) {
        noDataLayout.setVisibility(View.GONE);
        swipeRecyclerView.setVisibility(View.VISIBLE);
        //断定刷新
        if (null != refreshLayout) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
            // On the last page load-more is turned off so pulling up sends no more requests; every
            // refresh path turns it back on.
            if (isLastPage) {
                //最后一页不加载更多
                refreshLayout.setEnableLoadmore(false);
            } else {
                refreshLayout.setEnableLoadmore(true);
            }
        }
        LogUtils.e(tag, "长度:" + dataBeans.size());

        // A refresh replaces the list contents; otherwise the page is appended, e.g. page 2 rows
        // go after the page 1 rows.
        if (isRefresh) {
            //刷新相当于重新加载：则更新数据
            presenter.resetData(dataBeans);
        } else {
            //显示数据
            presenter.addDatas(dataBeans);
        }
    }

    @Override
    public void onErrorType(ErrorStatus error) {
        // On page 1 there is nothing to keep, so the error view replaces the list. On a later page
        // the loaded rows stay visible while the error image and text are still updated.
        if (page == 1) {
            noDataLayout.setVisibility(View.VISIBLE);
            swipeRecyclerView.setVisibility(View.GONE);
        }
        errorType(error, noDataImage, noDataText);
    }

    @Override
    public void refreshDatas() {
        //刷新
        try {
            // Any exception, such as refreshLayout still being null before onCreateView has run,
            // is logged instead of thrown.
            refreshLayout.setEnableLoadmore(true);
            page = 1;
            presenter.requestFaceList(mContext, page, pageSize);
        } catch (Exception e) {
            LogUtils.e(tag, "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void showReLogin() {
        //账号信息过期需要重新登录
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("INDEX", 10003);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the authorization screen reloads from page 1 so that new entries
        // appear.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FACE_AUTH) {
            //刷新
            refreshLayout.setEnableLoadmore(true);
            page = 1;
            presenter.requestFaceList(mActivity, page, pageSize);
        }

        //扫描结果回调
        if (requestCode == REQ_QR_CODE && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("qr_scan_result");
            decodeString(result);
        } else if (requestCode == PERMISSION_SET) {
            //检测权限
            checkPermission();
        }
    }

    /**
     * Accepts strings that start with "znkj" and split on "__" into at least three parts. Part 1
     * and the whole array go to requestPatrolInfo. For example, "znkj__A__B" gives [znkj, A, B],
     * length 3, so "A" is requested, while "znkj__A" gives only two parts and shows the
     * recognition error.
     */
    private void decodeString(String codeString) {
        LogUtils.e("http", "=====二维码识别出的字符串===" + codeString);

        //解析以"znkj"开头、以"__"分隔的二维码字符串
        if (codeString.startsWith("znkj")) {
            String[] results = codeString.split("__");
            if (results.length > 2) {
                presenter.requestPatrolInfo(mContext,results[1],results);
            } else {
                //"识别错误"
                onError("识别错误");
            }
        } else {
            // "请扫描物业提供的二维码"
            onError("请扫描物业提供的二维码");
        }
    }

    @Override
    public void  requestPatrolInfo(PatrolInfoBean bean, String[]results){
        //跳转巡检页面
        Intent intent = new Intent(mContext, PatrolActivity.class);
        intent.putExtra("path", results);
        intent.putExtra("time",bean.getWorkTime());
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadmore(RefreshLayout layout) {
        // The stored page is requested without changing it, so the next page number must already
        // have been set through addPage.
        presenter.requestFaceList(mActivity, page, pageSize);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(RefreshLayout layout) {
        // Load-more is enabled again because an earlier last page may have turned it off.
        refreshLayout.setEnableLoadmore(true);
        page = 1;
        presenter.requestFaceList(mActivity, page, pageSize);
    }

    //    检测权限
    @SuppressLint("CheckResult")
    private void checkPermission() {
        //检测权限
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        // RxPermissions emits true only when the camera permission is granted, and the scanner
        // then opens for REQ_QR_CODE.
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            //扫码巡检
                            Intent intent = new Intent(mContext, CaptureActivity.class);
                            startActivityForResult(intent, REQ_QR_CODE);
                        } else {
                            //权限申请
                            new AlertIOSDialog(mContext).builder().setTitle("权限申请")
                                    .setMsg("请在设置中打开权限")
                                    .setNeBtn("取消", null)
                                    .setPoBtn("去设置", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            // The package: URI points the settings screen at this
                                            // app's details page.
                                            Uri uri = Uri.parse("package:" + StringUtil.getPackageName(mContext));
                                            intent.setData(uri);
                                            startActivityForResult(intent, PERMISSION_SET);
                                        }
                                    }).setNeBtnColor("#333333")
                                    .setPosBtnColor("#333333").setCancelable(false).show();

                        }
                    }
                });
    }
}
