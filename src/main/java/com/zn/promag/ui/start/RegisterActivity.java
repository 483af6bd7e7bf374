/*
 * Screen with account and password fields. Its one button validates both fields and sends them to
 * LoginPresenter.requestLogin, with this activity acting as the LoginContract view. On success,
 * the returned account goes on the application object and MainActivity replaces this screen. No
 * INDEX extra is passed.
 */
package com.zn.promag.ui.start;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.zn.promag.MyApplication;
import com.zn.promag.R;
import com.zn.promag.base.BaseActivity;
import com.zn.promag.contracts.LoginContract;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.presenters.LoginPresenter;
import com.zn.promag.ui.MainActivity;

public class RegisterActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {


    @BindView(R.id.login_acc_value)
    EditText loginAccValue;
    @BindView(R.id.login_pass_value)
    EditText loginPassValue;

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setViewBefore() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void showReLogin() {

    }

    @Override
    public void successLogin(UserAccEntity userAccEntity) {
        ((MyApplication) getApplicationContext()).setUserAccEntity(userAccEntity);
        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
        startActivity(intent);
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
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.login_btn)
    public void onViewClicked() {
        String accValue = loginAccValue.getText().toString();
        String passValue = loginPassValue.getText().toString();
        // Same checks as LoginActivity: the account is checked first, both fields must be
        // non-empty, and a failure shows the matching prompt and returns.
        if (TextUtils.isEmpty(accValue)) {
            onError(getResources().getString(R.string.please_account_name));
            return;
        }
        if (TextUtils.isEmpty(passValue)) {
            onError(getResources().getString(R.string.please_login_pass));
            return;
        }
        // The activity itself, not the application context, is passed as the context argument.
        mPresenter.requestLogin(this, accValue, passValue);
    }
}
