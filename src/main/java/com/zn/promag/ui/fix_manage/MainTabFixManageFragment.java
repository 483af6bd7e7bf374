/*
 * Hosts the repair-order tab screen: five status labels act as tabs over a ViewPager whose child
 * fragments are built by RepairPresenter. The root view is inflated once and reused across view
 * re-creation, and onViewCreated then sizes the status-bar spacer, sets the title and hands the
 * pager and the requested start tab to the presenter. Every tab change, whether from a label tap
 * or from the contract's onPageSelected callback, goes through presenter.changeStatus with a
 * position from 0 to 4, so the label highlight and the page stay in step. Contract callbacks map
 * loading and error events onto the base fragment's loading dialog and a toast.
 */
package com.zn.promag.ui.fix_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zn.promag.R;
import com.zn.promag.base.BaseFragment;
import com.zn.promag.contracts.RepairContract;
import com.zn.promag.presenters.RepairPresenter;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.LogUtils;
import com.zn.promag.utils.ScreenUtils;

public class MainTabFixManageFragment extends BaseFragment implements View.OnClickListener, RepairContract.View {
    /**
     * Runtime simple class name, so subclasses log under their own name.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * Cached across onCreateView calls, so views, click listeners and the presenter are created
     * once per fragment instance.
     */
    private View rootView;

    private RepairPresenter presenter;

    private View statusBarViewHeight;
    private TextView statusBarTitleValue;
    private ImageView statusBarTitleBack;

    private TextView orderAll;
    private TextView onHand;
    private TextView inHand;
    private TextView handled;
    private TextView noHand;

    private ViewPager viewPager;
    /**
     * Start tab read from the arguments; it stays 0 if no non-null bundle is ever set, and becomes
     * -1 if a bundle lacks the "index" key.
     */
    private int index;

    public MainTabFixManageFragment() {
    }

    /**
     * Only "index" is read back in this class, through the setArguments override; "name" and
     * "position" are stored in the bundle but not used here.
     */
    public static Fragment newInstance(String name, int position, int index) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("position", position);
        args.putInt("index", index);
        MainTabFixManageFragment fragment = new MainTabFixManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            index = args.getInt("index", -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.e(tag, "onCreateView");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_tab_fix_manage, container, false);
            //StatusBarView
            statusBarViewHeight = rootView.findViewById(R.id.status_bar_view_height);
            orderAll = rootView.findViewById(R.id.order_all);
            onHand = rootView.findViewById(R.id.on_hand);
            inHand = rootView.findViewById(R.id.in_hand);
            handled = rootView.findViewById(R.id.handled);
            noHand = rootView.findViewById(R.id.no_hand);

            viewPager = rootView.findViewById(R.id.view_pager);

            statusBarTitleValue = rootView.findViewById(R.id.status_bar_title_value);
            statusBarTitleBack = rootView.findViewById(R.id.status_bar_title_back);

            orderAll.setOnClickListener(this);
            onHand.setOnClickListener(this);
            inHand.setOnClickListener(this);
            handled.setOnClickListener(this);
            noHand.setOnClickListener(this);
            // Created only with the first inflation; onViewCreated and onClick dereference it, so
            // they depend on onCreateView having run first.
            presenter = new RepairPresenter(this);

        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.e(tag, "onViewCreated");


        //设置标题栏状态高度占位。
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarViewHeight.getLayoutParams();
        ///获取状态栏高度
        params.height = ScreenUtils.getStatusHeight(getContext());

        statusBarTitleValue.setText(getActivity().getResources().getString(R.string.main_menu_repair));
        statusBarTitleBack.setVisibility(View.INVISIBLE);

        // Tab 0 is highlighted here whatever index holds; index reaches only initFragments.
        presenter.changeStatus(getActivity(), orderAll, onHand, inHand, handled, noHand, 0);
        //设置初始tab
        presenter.initFragments(getActivity(), getChildFragmentManager(), viewPager, index);
    }


    @Override
    public void onClick(View v) {
        // Each label maps to a fixed position (all 0, on_hand 1, in_hand 2, handled 3, no_hand 4)
        // used for both the highlight and the page; tapping in_hand, for example, passes 2 to
        // changeStatus and setCurrentItem.
        switch (v.getId()) {
            case R.id.order_all:
                presenter.changeStatus(getActivity(), orderAll, onHand, inHand, handled, noHand, 0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.on_hand:
                presenter.changeStatus(getActivity(), orderAll, onHand, inHand, handled, noHand, 1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.in_hand:
                presenter.changeStatus(getActivity(), orderAll, onHand, inHand, handled, noHand, 2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.handled:
                presenter.changeStatus(getActivity(), orderAll, onHand, inHand, handled, noHand, 3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.no_hand:
                presenter.changeStatus(getActivity(), orderAll, onHand, inHand, handled, noHand, 4);
                viewPager.setCurrentItem(4);
                break;
            default:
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
    public void onError(String des) {
        // Concatenating with "" makes a null message show as the text "null" instead of being
        // passed as null.
        Toast.makeText(getActivity(), "" + des, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageSelected(int position) {
        // Updates only the highlight; unlike onClick it does not move the pager, because the
        // position is reported to it rather than requested.
        presenter.changeStatus(getActivity(), orderAll, onHand, inHand, handled, noHand, position);
    }

    @Override
    public void showReLogin() {
        // Reopens MainActivity with INDEX 10003 and a slide transition; getActivity() must be
        // non-null, so the fragment has to be attached when this is called.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("INDEX", 10003);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    /**
     * The null check covers calls made before the first onCreateView; the highlight is not changed
     * here directly.
     */
    public void switchPager() {
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }
}
