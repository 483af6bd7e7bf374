/*
 * Builds the three-tab main screen and relays tab changes to the main view. initFragments creates
 * the face, repair and mine fragments in that order, installs them on the pager and picks the
 * starting tab. switchPager later relies on the adapter it stores, so it must run after
 * initFragments. setAlias registers a push alias from the stored account only while no alias is
 * saved in preferences.
 */
package com.zn.promag.presenters;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.zn.promag.MyApplication;
import com.zn.promag.R;
import com.zn.promag.adapters.MainAdapter;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.MainContract;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.ui.face_auth.MainTabFaceAuthFragment;
import com.zn.promag.ui.fix_manage.MainTabFixManageFragment;
import com.zn.promag.ui.mine.MainTabMineFragment;
import com.zn.promag.utils.LogUtils;
import com.zn.promag.utils.SharePreUtils;
import com.zn.promag.widget.NoScrollViewPager;

import java.util.LinkedList;
import java.util.List;

/**
 * 主页
 */
public class MainPresenter extends MainContract.Presenter {

    /**
     * Log tag taken from the runtime class name.
     */
    private String tag = getClass().getSimpleName();

    private MainContract.View view;

    private MainAdapter adapter;

    public MainAdapter getAdapter() {
        return adapter;
    }

    public MainPresenter(MainContract.View view) {
        this.view = view;
    }

    //初始化标签分组和Fragment
    public void initFragments(Context context, NoScrollViewPager pager,int currItem){
        try {
            // The order of these titles fixes the index passed to each fragment; index 1 is the
            // repair tab that switchPager depends on.
            String[] pages = {context.getResources().getString(R.string.main_menu_face), context.getResources().getString(R.string.main_menu_repair)
                    , context.getResources().getString(R.string.main_menu_mine)};

            List<Fragment> fragments = new LinkedList<>();

            fragments.add(MainTabFaceAuthFragment.newInstance(pages[0],0));
            // Only the repair fragment receives currItem.
            fragments.add(MainTabFixManageFragment.newInstance(pages[1],1,currItem));
            fragments.add(MainTabMineFragment.newInstance(pages[2],2));

            // The context must be a MainActivity to supply the fragment manager.
            adapter = new MainAdapter(((MainActivity)context).getSupportFragmentManager(), fragments);
            pager.setAdapter(adapter);

            // Any currItem other than -1 opens the repair tab, not the tab at index currItem. The
            // view is told directly because the change listener is only attached further down.
            // With -1 the face tab shows and the view gets no callback.
            if(currItem != -1){
                pager.setCurrentItem(1);
                if(view != null){
                    view.onPageSelected(1);
                }
            }else{
                pager.setCurrentItem(0);
            }

            // A limit equal to the tab count, 3, keeps every tab's fragment alive while it is off
            // screen.
            pager.setOffscreenPageLimit(pages.length);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {//页面选中监听
                //页面在滚动时的回调
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                //滚动状态变化时的回调
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                //页面选择发生改变时的回调
                @Override
                public void onPageSelected(int position) {
                    if(view != null){
                        view.onPageSelected(position);
                    }
                }
            });
        }catch (Exception e){
            // Failures, including a wrong context type, are only logged.
            LogUtils.e(tag,""+e.getLocalizedMessage());
        }
    }

    /**
     * 设置极光推送别名
     */
    public void setAlias(Context context){
        // The alias is read from the preference file named by Constants.SHARE_NAME, and a
        // non-empty value skips registration.
        String pushAlias = (String) SharePreUtils.get(context.getApplicationContext(), Constants.JPUSH_ALIAS, String.class, Constants.SHARE_NAME);
        if(TextUtils.isEmpty(pushAlias)){
            MyApplication myApplication = (MyApplication) context.getApplicationContext();
            UserAccEntity user = myApplication.getUserAccEntity();
            int userId = user.getUserId();
            // The alias is the fixed prefix plus the user id, so user 42 becomes pro_sysUser42.
            // This path expects an account to be stored, because the user is dereferenced without
            // a check.
            JPushInterface.setAlias(context.getApplicationContext(),Constants.JPUSH_SEQUENCE,"pro_sysUser"+userId);
        }
    }

    /**
     * Moves to the repair tab if it is not already showing, then asks that fragment to switch its
     * inner page.
     */
    public void switchPager(Context context, NoScrollViewPager pager){
        if(pager.getCurrentItem() != 1){
            pager.setCurrentItem(1);
        }
        // Index 1 must hold a MainTabFixManageFragment, matching the order built in initFragments,
        // and adapter must already exist.
        MainTabFixManageFragment manageFragment = (MainTabFixManageFragment) adapter.getItem(1);
        if(manageFragment != null){
            manageFragment.switchPager();
        }
    }
}
