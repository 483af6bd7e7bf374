/*
 * Builds the profile tab. It shows the logged-in user's name and avatar from the application
 * object, sends taps on its rows to other screens or presenter actions, and shows a red dot when
 * the presenter reports events. The root view and MinePresenter are created once and reused when
 * the view is re-created, while listeners and user data are set again in each onViewCreated.
 * EventBus registration lasts from onCreate to onDestroy, so an EventRefresh with flag 279
 * re-requests the event list for as long as the fragment exists.
 */
package com.zn.promag.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zn.promag.MyApplication;
import com.zn.promag.R;
import com.zn.promag.base.BaseFragment;
import com.zn.promag.contracts.MainTabMineContract;
import com.zn.promag.entitys.EventEntity;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.event.EventRefresh;
import com.zn.promag.presenters.MinePresenter;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.ui.mine.event.EventListActivity;
import com.zn.promag.ui.mine.mobile_patrolling.PatrolRecordActivity;
import com.zn.promag.utils.LogUtils;
import com.zn.promag.widget.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabMineFragment extends BaseFragment implements View.OnClickListener,MainTabMineContract.View {

    private CircleImageView userImageValue;
    private ImageView ivRedDot;
    private MinePresenter presenter;
    private final String tag = getClass().getSimpleName();
    private View rootView;

    /**
     * The name and position stored in the arguments are not read back anywhere in this class.
     */
    public static Fragment newInstance(String name, int position) {
        Fragment fragment = new MainTabMineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers once per fragment lifetime and is paired with unregister in onDestroy.
        // EventBus throws if the same subscriber registers twice, so this must not move to a
        // callback that can run more than once.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and presenter are built only on the first call and reused after that.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_main_tab_mine, container, false);
            presenter = new MinePresenter(this);
        }
        // A cached rootView may still have its old parent, so it is detached before being returned
        // again.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }




    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout relUpdatePassword =  rootView.findViewById(R.id.rel_update_password);
        RelativeLayout relPatrol =  rootView.findViewById(R.id.rel_patrol);
        RelativeLayout relEvent =  rootView.findViewById(R.id.rel_event);
        RelativeLayout relClearCache =  rootView.findViewById(R.id.rel_clear_cache);
        RelativeLayout relAboutWe =  rootView.findViewById(R.id.rel_about_we);
        RelativeLayout relExitLogin =  rootView.findViewById(R.id.rel_exit_login);
        FrameLayout fmeMessage = rootView.findViewById(R.id.fme_message);
        userImageValue = rootView.findViewById(R.id.user_image_value);
        TextView userAccUserName = rootView.findViewById(R.id.mine_user_acct_value);
        ivRedDot = rootView.findViewById(R.id.iv_event_red_dot);

        relUpdatePassword.setOnClickListener(this);
        relPatrol.setOnClickListener(this);
        relEvent.setOnClickListener(this);
        relClearCache.setOnClickListener(this);
        relAboutWe.setOnClickListener(this);
        relExitLogin.setOnClickListener(this);
        fmeMessage.setOnClickListener(this);

        LogUtils.e(tag,"onViewCreated");

        // The account comes from the application object. When it is null, the name and avatar keep
        // their layout defaults.
        MyApplication app = (MyApplication) getActivity().getApplicationContext();
        UserAccEntity entity = app.getUserAccEntity();
        if(entity != null){
            userAccUserName.setText(""+entity.getUserName());
            // The default head image shows while the avatar loads and replaces it if loading
            // fails.
            Glide.with(getActivity()).load(""+entity.getImgPath()).apply(new RequestOptions()
                    .placeholder(R.drawable.default_head_image)
                    .error(R.drawable.default_head_image)).into(userImageValue);
        }

        requestEventList();
    }

    private void requestEventList(){
        // The result arrives in getEventList, which shows or hides the red dot.
        presenter.requestEventList(MyApplication.getApplication(),"0");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter from this view, while the presenter object stays cached in its
        // field together with rootView.
        if(presenter != null) presenter.onDetch();
        LogUtils.e(tag,"onDestroyView");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_update_password:
                presenter.updatePassword(getActivity());
                break;
            case R.id.rel_about_we:
                startActivity(new Intent(getActivity(), AboutWeActivity.class));
                // Plays the same slide animation pair used by the other screens opened from this
                // tab.
                mActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                break;
            case R.id.rel_patrol:
                startActivity(new Intent(getActivity(), PatrolRecordActivity.class));
                mActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                break;
            case R.id.rel_event:
                startActivity(new Intent(getActivity(), EventListActivity.class));
                mActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
                break;
            case R.id.rel_clear_cache:
                presenter.clearCache(getActivity());
                break;
            case R.id.rel_exit_login:
                presenter.exitLogin(getActivity());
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
        Toast.makeText(getActivity(),""+message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showReLogin() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("INDEX",10003);
        startActivity(intent);
    }

    @Override
    public void getEventList(List<EventEntity> datas) {
        // Any non-empty list shows the dot. A null or empty list hides it with INVISIBLE, which
        // keeps its space in the layout.
        if(datas != null && !datas.isEmpty()){
            ivRedDot.setVisibility(View.VISIBLE);
        } else {
            ivRedDot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRefresh event) {
        // Only flag 279 triggers a reload; any other EventRefresh flag is ignored here.
        if(event.getFlag() == 279){
            requestEventList();
        }
    }
}
