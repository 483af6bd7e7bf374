/*
 * Shows a full-screen splash that fades the app name out over one second while, in parallel,
 * trying a silent login with the account saved in shared preferences. The presenter reports back
 * through the view callbacks, and successLogin sets a flag and stores the account on the
 * application object. When the fade ends, that flag decides whether the user goes to the main
 * screen or the login screen. The INDEX extra this activity received is forwarded to either one.
 */
package com.zn.promag.ui.start;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.zn.promag.MyApplication;
import com.zn.promag.R;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.SplashContract;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.presenters.SplashPresenter;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.GsonImpl;
import com.zn.promag.utils.LogUtils;
import com.zn.promag.utils.SharePreUtils;

public class SplashActivity extends Activity implements SplashContract.View {
    /**
     * Set only by successLogin. If the login reply has not arrived when the fade ends, the user is
     * sent to the login screen even if the login succeeds later.
     */
    private boolean isLoginSucc = false;
    /**
     * Forwarded as INDEX; stays -1 when the launching intent carries no such extra.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        final SplashPresenter presenter = new SplashPresenter(this);
        TextView appName = findViewById(R.id.app_name);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        String userAcc = (String) SharePreUtils.get(getApplicationContext(),
                Constants.USER_ACC, String.class, Constants.SHARE_NAME);
        // Auto-login runs only when a stored account string exists and parses to an entity;
        // otherwise nothing is requested and the flag stays false.
        if (!TextUtils.isEmpty(userAcc)) {
            UserAccEntity userAccEntity = GsonImpl.get().toObject(userAcc,
                    UserAccEntity.class);
            if (userAccEntity != null) {
                String loginName = userAccEntity.getLoginName();
                String pass = userAccEntity.getPassWord();
                presenter.requestLogin(getApplicationContext(), loginName, pass);
            }
        }
        appName.animate().alpha(0.0f).setDuration(1000)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Intent intent;
                        // Read at the moment the fade ends, so the destination depends on whether
                        // the login answered within the 1000 ms animation.
                        if (isLoginSucc) {
                            intent = new Intent(SplashActivity.this,
                                    MainActivity.class);
                        } else {
                            intent = new Intent(SplashActivity.this,
                                    LoginActivity.class);
                        }
                        intent.putExtra("INDEX", index);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_left_out);


                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        // Read after the animation is set up, which still works because the end callback fires on
        // a later frame, after onCreate has returned.
        Intent intent = getIntent();
        if (intent != null) {
            index = intent.getIntExtra("INDEX", -1);
            LogUtils.e("tag", "INDEX:" + index);
        }


    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void successLogin(UserAccEntity userAccEntity) {
        isLoginSucc = true;
        MyApplication app = (MyApplication) getApplicationContext();
        app.setUserAccEntity(userAccEntity);
    }

    @Override
    public void showReLogin() {

    }

    @Override
    public void onShowLoading(String tip) {

    }

    @Override
    public void onDismissLoading() {

    }
}
