/*
 * Sign-in screen. Two TextWatchers tint each field's title and switch the button to the selected
 * shape only while both account and password hold text. Each onResume deletes the JPush alias,
 * blanks its stored copy, and refills both fields from the account JSON kept in shared
 * preferences. Tapping login requires both fields to be non-empty before calling the presenter.
 * successLogin stores the returned account on the application object and moves to MainActivity,
 * passing along the INDEX extra this screen was started with.
 */
package com.zn.promag.ui.start;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.gyf.immersionbar.ImmersionBar;
import com.zn.promag.MyApplication;
import com.zn.promag.R;
import com.zn.promag.base.BaseActivity;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.LoginContract;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.presenters.LoginPresenter;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.utils.GsonImpl;
import com.zn.promag.utils.LogUtils;
import com.zn.promag.utils.SharePreUtils;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {
    @BindView(R.id.login_acc_title)
    TextView loginAccTitle;
    @BindView(R.id.login_acc_value)
    EditText loginAccValue;
    @BindView(R.id.login_pass_title)
    TextView loginPassTitle;
    @BindView(R.id.login_pass_value)
    EditText loginPassValue;
    @BindView(R.id.login_btn)
    Button loginBtn;

    /**
     * The INDEX value from the starting intent, -1 when the extra is absent; it is forwarded
     * unchanged to MainActivity after a successful login.
     */
    private int index = -1;


    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // The button starts in the normal shape; the watchers below take over once either field
        // changes.
        loginBtn.setBackgroundResource(R.drawable.shape_login_normal_btn);
        loginAccValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: with a password already entered, typing the first account character
                // sets the title to color_999999 and the button to the selected shape. Deleting
                // back to empty restores color_333333 and the normal shape.
                if (TextUtils.isEmpty(editable.toString())) {
                    loginAccTitle.setTextColor(getResources().getColor(R.color.color_333333));
                    loginBtn.setBackgroundResource(R.drawable.shape_login_normal_btn);
                } else {
                    loginAccTitle.setTextColor(getResources().getColor(R.color.color_999999));
                    if (!TextUtils.isEmpty(loginPassValue.getText().toString())) {
                        loginBtn.setBackgroundResource(R.drawable.shape_login_selected_btn);
                    } else {
                        loginBtn.setBackgroundResource(R.drawable.shape_login_normal_btn);
                    }

                }
            }
        });
        loginPassValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the account watcher with the fields swapped, so the button state
                // reflects both fields whichever one changed last.
                if (TextUtils.isEmpty(editable.toString())) {
                    loginPassTitle.setTextColor(getResources().getColor(R.color.color_333333));
                    loginBtn.setBackgroundResource(R.drawable.shape_login_normal_btn);
                } else {
                    loginPassTitle.setTextColor(getResources().getColor(R.color.color_999999));
                    if (!TextUtils.isEmpty(loginAccValue.getText().toString())) {
                        loginBtn.setBackgroundResource(R.drawable.shape_login_selected_btn);
                    } else {
                        loginBtn.setBackgroundResource(R.drawable.shape_login_normal_btn);
                    }

                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            index = intent.getIntExtra("INDEX", -1);
        }
        LogUtils.e("tag", "INDEX:" + index);
    }

    @Override
    protected void setViewBefore() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void showReLogin() {

    }

    @Override
    public void successLogin(UserAccEntity userAccEntity) {
        ((MyApplication) getApplicationContext()).setUserAccEntity(userAccEntity);
        // The account is set on the application object before MainActivity starts, and INDEX is
        // forwarded so MainActivity receives the value this screen was opened with.
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.putExtra("INDEX", index);
        startActivity(intent);
        // finish takes this screen off the back stack, and overridePendingTransition, called after
        // startActivity and finish, picks the slide animations for this switch.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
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
        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.login_btn, R.id.register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                String accValue = loginAccValue.getText().toString();
                String passValue = loginPassValue.getText().toString();
                // The account is checked before the password, so with both empty only the account
                // prompt appears; either failure returns without calling the presenter.
                if (TextUtils.isEmpty(accValue)) {
                    onError(getResources().getString(R.string.please_account_name));
                    return;
                }
                if (TextUtils.isEmpty(passValue)) {
                    onError(getResources().getString(R.string.please_login_pass));
                    return;
                }
                // Passes the application context here, whereas RegisterActivity passes the
                // activity itself.
                mPresenter.requestLogin(getApplicationContext(), accValue, passValue);
                break;
            case R.id.register://注册
                startActivity(RegisterActivity.class, true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so each return to this screen removes the
        // alias and stores an empty alias value.
        JPushInterface.deleteAlias(getApplicationContext(), Constants.JPUSH_SEQUENCE);
        SharePreUtils.put(getApplicationContext(), Constants.JPUSH_ALIAS, "", Constants.SHARE_NAME);
        //登陆过记住该用机账号密码
        String json = (String) SharePreUtils.get(getApplicationContext(), Constants.USER_ACC, String.class, Constants.SHARE_NAME);
        // Missing or empty JSON, or a parse that yields null, leaves the fields untouched. setText
        // fires any TextWatcher already attached, such as those from initView, so the titles and
        // button shape follow the refilled text.
        if (!TextUtils.isEmpty(json)) {
            UserAccEntity userAccEntity = GsonImpl.get().toObject(json, UserAccEntity.class);
            if (userAccEntity != null) {
                loginAccValue.setText(userAccEntity.getLoginName());
                loginPassValue.setText(userAccEntity.getPassWord());
            }
        }
    }
}
