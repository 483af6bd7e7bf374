/*
 * Shows one day's patrol records in a vertical list with pull-to-refresh. It starts on today's
 * date and lets the user pick another day. The presenter receives a yyyy-MM-dd string and answers
 * through the view callbacks: showRecordList fills the shared list, noData swaps in the empty
 * layout, and onError shows a toast. noData and onError also stop any running refresh. The date
 * label is both display and state, because onRefresh reads the day back from its text.
 */
package com.zn.promag.ui.mine.mobile_patrolling;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zn.promag.R;
import com.zn.promag.adapters.PatrolRecordAdapter;
import com.zn.promag.base.BaseActivity;
import com.zn.promag.contracts.PatrolRecordContact;
import com.zn.promag.entitys.PatrolRecordBean;
import com.zn.promag.presenters.PatrolRecordPresenter;
import com.zn.promag.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PatrolRecordActivity extends BaseActivity<PatrolRecordPresenter> implements PatrolRecordContact.View, OnRefreshListener {

    @BindView(R.id.status_bar_title_value)
    TextView statusBarTitleValue;
    @BindView(R.id.tv_select_time)
    TextView selectTimer;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private PatrolRecordAdapter adapter;
    @BindView(R.id.no_data_image)
    ImageView noDataImage;
    @BindView(R.id.no_data_layout)
    RelativeLayout noDataLayout;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Handed to the presenter through getPage and getPageSize; this class keeps them at 1 and 15.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * The adapter is built on this list object in initView, and showRecordList refills the same
     * object rather than replacing it.
     */
    List<PatrolRecordBean> list = new ArrayList<>();


    @Override
    protected PatrolRecordPresenter initPresenter() {
        return new PatrolRecordPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_record;
    }

    @Override
    protected void initView() {
        statusBarTitleValue.setText("巡更记录");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new PatrolRecordAdapter(this, list);
        recyclerView.setAdapter(adapter);
        // The refresh listener is set before the first request, so a pull at any time is routed to
        // onRefresh.
        refreshLayout.setOnRefreshListener(this);
        firstLoad();
    }

    private void firstLoad() {
        // Formats the current time with the same pattern the picker uses, so the label always
        // holds the form the presenter is sent and onRefresh can pass the label text back
        // unchanged.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        selectTimer.setText(date);
        mPresenter.requestPatrolRecordList(this, date);
    }

    @Override
    protected void setViewBefore() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .autoStatusBarDarkModeEnable(true)
                .flymeOSStatusBarFontColor(R.color.text_black)
                .init();
    }

    @Override
    public void showReLogin() {
        startActivityToLogin(MainActivity.class, 10003, true);
    }

    @Override
    public void showRecordList(List<PatrolRecordBean> result) {
        noDataLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Clears and adds instead of assigning a new list, because the adapter holds this object;
        // notifyDataSetChanged then redraws every row, and an empty result simply leaves an empty
        // list visible.
        list.clear();
        list.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.finishRefresh();
    }

    @Override
    public void noData() {
        // The empty layout and the list are toggled as a pair, and showRecordList reverses both.
        noDataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Whichever of refresh or load-more is active is finished, so the indicator does not stay
        // up behind the empty state.
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
        }

    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onDismissLoading() {
        hideLoading();
    }

    @Override
    public void onShowLoading(String msg) {
        showLoading(msg);
    }

    @Override
    public void onError(String msg) {
        // Concatenating with "" turns a null message into the text "null" before it reaches
        // makeText.
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
        }

    }

    @OnClick({R.id.status_bar_title_back, R.id.tv_select_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.status_bar_title_back:
                onFinish();
                break;
            case R.id.tv_select_time:
                Calendar selectedDate = Calendar.getInstance();
                int yy = selectedDate.get(Calendar.YEAR);
                // MONTH is zero-based, so January reads 0 and mm becomes 1; the endDate set call
                // subtracts the 1 again, giving back the same month.
                int mm = selectedDate.get(Calendar.MONTH) + 1;
                int dd = selectedDate.get(Calendar.DAY_OF_MONTH);
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                // Selectable range: 2000-01-01 up to today
                startDate.set(2000, Calendar.JANUARY, 1);
                // Only year, month and day are set, so endDate keeps the current time of day from
                // getInstance.
                endDate.set(yy, mm - 1, dd);
                // The picked date is formatted with the same pattern as firstLoad, shown in the
                // label, and then requested.
                TimePickerBuilder builder = new TimePickerBuilder(PatrolRecordActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        selectTimer.setText(format.format(date));
                        mPresenter.requestPatrolRecordList(PatrolRecordActivity.this, format.format(date));
                    }
                });
                // setDate opens the wheels on today, and setRangDate limits the choices to the
                // start and end dates built above.
                TimePickerView pickerView = builder
                        .setCancelColor(Color.parseColor("#333333"))
                        .setTitleText("选择日期")
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .build();
                pickerView.show();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        String select = selectTimer.getText().toString();
        // Only a non-empty label that differs from this fixed literal is treated as a date and
        // re-requested; otherwise no request is made, so the refresh is ended here instead of
        // being left spinning.
        if (!TextUtils.isEmpty(select) && !"选择时间".equals(select)) {
            mPresenter.requestPatrolRecordList(this, select);
        }else {
            refreshLayout.finishRefresh();
        }
    }
}
