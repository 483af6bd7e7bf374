/*
 * Sends the typed user name and password to the data provider and reports the outcome to the login
 * view. A loading message is shown first, the call runs on the IO scheduler, and the result
 * arrives on the main thread, where the loader is dismissed after each outcome the observer
 * handles.
 */
package com.zn.promag.presenters;

import android.content.Context;

import com.zn.promag.R;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.LoginContract;
import com.zn.promag.data.DataManager;
import com.zn.promag.data.network.CommObserver;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.exception.ApiException;
import com.zn.promag.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends LoginContract.Presenter {

    private LoginContract.View view;

    public LoginPresenter(LoginContract.View view) {
        this.view = view;
    }

    //登录
    public void requestLogin(Context context,String userName,final String passWord){
        view.onShowLoading(context.getResources().getString(R.string.logining));
        try {
            DataManager.getDataProvider()
                    .requestLogin(userName,passWord)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity<UserAccEntity>>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            view.onDismissLoading();
                            // The empty-string prefix turns a null message into the text "null"
                            // rather than passing null to the view.
                            view.onError(""+e.getMessage());
                        }

                        @Override
                        protected void _success(BaseApiEntity<UserAccEntity> userAccEntityBaseApiEntity) {
                            super._success(userAccEntityBaseApiEntity);
                            if(userAccEntityBaseApiEntity != null){
                                // On a success code, the typed password is copied into the
                                // returned account before the view receives it. A success response
                                // with no account object calls neither successLogin nor onError.
                                if (Constants.SUCCESS_CODE.equals(""+userAccEntityBaseApiEntity.getCode())) {
                                    UserAccEntity users = userAccEntityBaseApiEntity.getObject();
                                    if(users != null){
                                        users.setPassWord(passWord);
                                        view.successLogin(users);
                                    }
                                }else{
                                    view.onError(""+userAccEntityBaseApiEntity.getMsg());
                                }
                            }else{
                                view.onError(""+ context.getResources().getString(R.string.unknow_error));
                            }


                            view.onDismissLoading();
                        }
                    });
        }catch (Exception e){
            // Exceptions thrown while subscribing dismiss the loader and are only logged.
            view.onDismissLoading();
            LogUtils.e("requestLogin",e.getLocalizedMessage());
        }
    }
}
