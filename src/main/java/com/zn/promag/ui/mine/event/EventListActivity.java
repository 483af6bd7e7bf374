/*
 * Shows a paged, pull-to-refresh list of events split into two segments: segment 0 requests status
 * 0 and keeps rows whose message state is 0, and segment 1 requests status 2 and keeps rows whose
 * state is 2. Every request goes through the presenter's requestEventList(context, status, page),
 * and the answer comes back through showEventList. That method starts the list over on page 1 and
 * appends on later pages. currentPageIndex is shared by pull-to-refresh, load-more and segment
 * switching. An EventBus subscription lives from onCreate to onDestroy, and an EventRefresh with
 * flag 279 reloads the list just as a pull-to-refresh does.
 */
package com.zn.promag.ui.mine.event;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zn.promag.R;
import com.zn.promag.adapters.EventListAdapter;
import com.zn.promag.base.BaseActivity;
import com.zn.promag.contracts.EventListContract;
import com.zn.promag.entitys.EventEntity;
import com.zn.promag.event.EventRefresh;
import com.zn.promag.presenters.EventListPresenter;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.GoActivityUtils;
import com.zn.promag.widget.SegmentView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view (mPresenter comes from initPresenter) and as the pull-to-refresh
 * listener for smartRefreshLayout.
 */
public class EventListActivity extends BaseActivity<EventListPresenter> implements EventListContract.View, OnRefreshListener {

    @BindView(R.id.status_bar_title_value)
    TextView statusBarTitleValue;
    @BindView(R.id.segment_view)
    SegmentView segmentView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.no_data_text)
    TextView noDataText;
    @BindView(R.id.no_data_layout)
    RelativeLayout noDataLayout;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    private EventListAdapter adapter;
    /**
     * One-based page of the latest request: refresh and segment switches set it to 1, and
     * load-more pre-increments it, so pages go 1, 2, 3.
     */
    private int currentPageIndex = 1;

    /**
     * The adapter's backing list. It is handed to EventListAdapter once, so it is changed in place
     * and followed by notifyDataSetChanged, never replaced.
     */
    private List<EventEntity> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onMessageEvent receive EventRefresh posts, and onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_list;
    }

    @Override
    protected EventListPresenter initPresenter() {
        return new EventListPresenter(this);
    }

    @Override
    protected void initView() {
        statusBarTitleValue.setText("事件列表");
        smartRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new EventListAdapter(list);
        // Asks for the next page with the selected segment's status code: 0 for segment 0, 2
        // otherwise. Passing recyclerView lets the adapter notice when the user scrolls to the
        // end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (segmentView.getSegmentSelected() == 0) {
                    mPresenter.requestEventList(EventListActivity.this, 0, ++currentPageIndex);
                } else {
                    mPresenter.requestEventList(EventListActivity.this, 2, ++currentPageIndex);
                }

            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.root_view) {
                    // Takes the tapped entry from the adapter's data at the clicked position; its
                    // msgId is the only value passed on.
                    EventEntity eventEntity = EventListActivity.this.adapter.getData().get(position);
                    int status = eventEntity.getMessageState();
                    Bundle bundle = new Bundle();
                    bundle.putString("msgId", eventEntity.getMsgId());
                    // Entries in state 0 open the handling screen, and any other state opens the
                    // detail screen.
                    if (status == 0) {
                        GoActivityUtils.startActivity(EventListActivity.this, EventHandleActivity.class, bundle);
                    } else {
                        GoActivityUtils.startActivity(EventListActivity.this, EventDetailActivity.class, bundle);
                    }
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        });
        segmentView.setSegmentText("待处理", 0);
        segmentView.setSegmentText("已处理", 1);
        segmentView.setOnSegmentViewClickListener(new SegmentView.onSegmentViewClickListener() {
            @Override
            public void onSegmentViewClick(View v, int position) {
                // Clears the old segment's rows at once so they don't stay visible while the new
                // request runs. Setting the page back to 1 makes showEventList treat the reply as
                // a fresh list.
                list.clear();
                adapter.notifyDataSetChanged();
                currentPageIndex = 1;
                if (position == 0) {
                    mPresenter.requestEventList(EventListActivity.this, 0, currentPageIndex);
                } else {
                    mPresenter.requestEventList(EventListActivity.this, 2, currentPageIndex);
                }
            }
        });
        // Initial load: first page with status 0.
        mPresenter.requestEventList(this, 0, 1);
    }

    @Override
    protected void setViewBefore() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).
                fitsSystemWindows(true).autoStatusBarDarkModeEnable(true).flymeOSStatusBarFontColor(R.color.text_black).init();
    }

    @Override
    public void showEventList(List<EventEntity> data, int currentPageIndex, int status) {
        if (data == null) {
            data = new ArrayList<>();
        }
        smartRefreshLayout.finishRefresh();
        adapter.loadMoreComplete();
        // Load-more stays on only after a full page of 15 rows. For example, 15 rows means more
        // may follow, and 7 rows ends paging.
        adapter.setEnableLoadMore(data.size() == 15 ? true : false);
        if (currentPageIndex == 1) {
            list.clear();
        }
        // Rows are filtered by the segment selected now, not by the status that was requested, so
        // a reply arriving after a switch is filtered for the new segment and rows of the wrong
        // state are dropped.
        int segType = segmentView.getSegmentSelected();
        for (int i = 0; i < data.size(); i++) {
            if (segType == 0) {
                if (data.get(i).getMessageState() == 0) {
                    list.add(data.get(i));
                }
            } else {
                if (data.get(i).getMessageState() == 2) {
                    list.add(data.get(i));
                }
            }

        }
        // The empty layout replaces the list whenever the filtered list has no rows, including
        // after a page 1 reply that had no matching rows.
        if (list.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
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
    public void onError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showReLogin() {
        // Hands off to the base class's login redirect with MainActivity and request code 10003.
        startActivityToLogin(MainActivity.class, 10003, true);
    }

    @OnClick(R.id.status_bar_title_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 makes the reply replace the list in showEventList instead of
        // appending to it.
        currentPageIndex = 1;
        if (segmentView.getSegmentSelected() == 0) {
            mPresenter.requestEventList(this, 0, 1);
        } else {
            mPresenter.requestEventList(this, 2, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRefresh eventRefresh) {
        // Only flag 279 reloads; other EventRefresh flags are ignored. ThreadMode.MAIN delivers
        // the event on the main thread, so touching views here is allowed.
        if (eventRefresh.getFlag() == 279) {
            onRefresh(smartRefreshLayout);
        }
    }
}
