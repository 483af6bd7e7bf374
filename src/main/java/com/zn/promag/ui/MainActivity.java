/*
 * Hosts the main screen: a ViewPager whose pages MainPresenter builds, kept in step with a bottom
 * menu in both directions. initView reads the launch intent, sets up the pages, starts the
 * permission chain and registers the push alias. Later, onNewIntent routes intents by their INDEX
 * and msgFlag extras to a login reset, a finish, a page switch or tab 2. Permissions are requested
 * one at a time, each result re-entering requestPermission, and the asked set keeps the chain from
 * asking twice. The activity stays registered with EventBus from initView to onDestroy, and each
 * JpushEntity event sets the alias again.
 */
package com.zn.promag.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zn.promag.R;
import com.zn.promag.base.BaseActivity;
import com.zn.promag.contracts.MainContract;
import com.zn.promag.entitys.JpushEntity;
import com.zn.promag.presenters.MainPresenter;
import com.zn.promag.ui.mine.MainTabMineFragment;
import com.zn.promag.ui.start.LoginActivity;
import com.zn.promag.utils.ActivityStack;
import com.zn.promag.utils.LogUtils;
import com.zn.promag.widget.BottomMenuView;
import com.zn.promag.widget.NoScrollViewPager;

import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.View
        , BottomMenuView.BottomMenuViewListener {

    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.bottom_menu_view)
    BottomMenuView bottomMenuView;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long firstTime = 0;
    //日志类用
    private String tag = getClass().getSimpleName();
    /**
     * Created lazily in requestPermission and used there only to check what is already granted;
     * each request in agaiRequestPermission uses its own instance.
     */
    RxPermissions rxPermissions = null;
    // Permissions already asked while this screen lives; the chain passes over them.
    private final Set<String> asked = new HashSet<>();

    /**
     * -1 when the launch intent has no INDEX extra; passed unchanged to the presenter's
     * initFragments.
     */
    private int index = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPresenter initPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        if (null != intent) {
            index = intent.getIntExtra("INDEX", -1);
        }
        mPresenter.initFragments(this, viewPager, index);
        // Opened from an event notification while the main screen was closed: the mine tab.
        if (null != intent && intent.getIntExtra("msgFlag", -1) == 110) {
            viewPager.setCurrentItem(2);
        }
        bottomMenuView.setListener(this);
        requestPermission();
        mPresenter.setAlias(this);
    }

    @Override
    protected void setViewBefore() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * View callback for page changes; it passes page i to the bottom menu so its tabs follow the
     * pager, the reverse of onBottomMenuViewListener.
     */
    @Override
    public void onPageSelected(int i) {
        try {
            bottomMenuView.changeTabStatus(i);
        } catch (Exception ex) {
            LogUtils.e(tag, "" + ex.getLocalizedMessage());
        }
    }

    @Override
    public void showReLogin() {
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
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // A local copy: new intents do not update the index field set in initView.
            int index = intent.getIntExtra("INDEX", -1);
            int msgFlag = intent.getIntExtra("msgFlag", -1);
            // The checks are separate ifs, not a chain, so an intent carrying msgFlag 110 also
            // switches to tab 2 after any INDEX action.
            if (index == 10003) {
                Log.e(tag, "跳转登录页面" + index);
                // Every activity on the stack is finished before the login screen starts, and the
                // toast explains the change of login status.
                ActivityStack.getInstance().acitivtyAllFinish();
                startActivity(LoginActivity.class, true);
                Toast.makeText(this, getString(R.string.login_status_change), Toast.LENGTH_SHORT).show();
            }
            if (index == 10000) {
                finish();
            }
            if (index == 10) {
                LogUtils.e(tag, "CurrentItem:" + viewPager.getCurrentItem());
                mPresenter.switchPager(this, viewPager);
            }
            if (msgFlag == 110) {
                viewPager.setCurrentItem(2);
            }
        }
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,Manifest.permission.CAMERA};
        // Missing permissions are requested one at a time, in the order camera, write storage,
        // read storage, phone state, call phone. The order differs from the array order. Each
        // result calls requestPermission again for the next one; each is asked once, so a refusal
        // ends neither in a repeated prompt nor in reopened settings.
        if (!rxPermissions.isGranted(permissions[4]) && !asked.contains(permissions[4])) {
            agaiRequestPermission(permissions[4]);
            LogUtils.e(tag, "Manifest.permission.CAMERA");
        } else if (!rxPermissions.isGranted(permissions[1]) && !asked.contains(permissions[1])) {
            //请求写入
            agaiRequestPermission(permissions[1]);
            LogUtils.e(tag, "Manifest.permission.WRITE_EXTERNAL_STORAGE");
        } else if (!rxPermissions.isGranted(permissions[2]) && !asked.contains(permissions[2])) {
            //请求读取
            agaiRequestPermission(permissions[2]);
            LogUtils.e(tag, "Manifest.permission.READ_EXTERNAL_STORAGE");
        } else if (!rxPermissions.isGranted(permissions[0]) && !asked.contains(permissions[0])) {
            //请求电话状态
            agaiRequestPermission(permissions[0]);
            LogUtils.e(tag, "Manifest.permission.READ_PHONE_STATE");
        } else if (!rxPermissions.isGranted(permissions[3]) && !asked.contains(permissions[3])) {
            //请求电话
            agaiRequestPermission(permissions[3]);
            LogUtils.e(tag, "Manifest.permission.CALL_PHONE");
        }
    }

    /**
     * (判断用户是否拒绝请求权限，且不再提示后再次启用提示用户给相关权限 )
     */
    private void agaiRequestPermission(String requestPermission) {
        // Marked before the request, so that when the result calls requestPermission again this
        // permission is passed over even if it is still refused; without this mark a refusal would
        // prompt forever. For example, a refused camera request moves the chain on to write
        // storage.
        asked.add(requestPermission);
        try {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.setLogging(true);
            rxPermissions.requestEach(requestPermission)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            // requestEach emits one result per requested name; only the one asked
                            // for here is acted on.
                            if (permission.name.equalsIgnoreCase(requestPermission)) {
                                if (permission.granted) {
                                    requestPermission();
                                    LogUtils.e(tag, requestPermission + " 申请通过");
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    LogUtils.e(tag, requestPermission + " 申请被拒再提示");
                                    requestPermission();
                                } else {
                                    LogUtils.e(tag, requestPermission + " 申请被拒不再提示");
                                    //申请被拒不再提示: 到设置页面授予
                                    Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // Opens this app's details page in system settings; its result
                                    // arrives in onActivityResult under 1001, which resumes the
                                    // chain with the next permission.
                                    settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(settingsIntent, 1001);
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            LogUtils.e(tag, "" + ex.getLocalizedMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(tag, "requestCode:" + requestCode + " - resultCode:" + resultCode);
        // 1001 is the settings page opened from the permission chain; 102 belongs to the mine tab
        // at adapter position 2, so its result is forwarded there.
        if (requestCode == 1001) {
            requestPermission();
        } else if (requestCode == 102) {
            // The cast requires the page at position 2 to be a MainTabMineFragment.
            MainTabMineFragment item = (MainTabMineFragment) mPresenter.getAdapter().getItem(2);
            if (item != null) {
                item.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onBottomMenuViewListener(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Worked case: a press at 10000 ms with firstTime 0 shows the hint and stores 10000; a
        // second press at 11500 ms differs by 1500, under 2000, and finishes the activity.
        long secondTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secondTime - firstTime < 2000) {
                finish();
            } else {
                Toast.makeText(MainActivity.this, getString(R.string.double_exit), Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            }
            // Every back press is consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JpushEntity jpushEntity) {
        // Runs on the main thread for each JpushEntity posted, repeating the alias setup done at
        // the end of initView.
        mPresenter.setAlias(this);
    }
}
