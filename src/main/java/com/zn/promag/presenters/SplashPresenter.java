/*
 * Sends the login request for the splash screen and hands the account back to the view when the
 * server reports success. The request runs on the io scheduler, and its result is delivered on the
 * Android main thread through a CommObserver that is given the view.
 */
package com.zn.promag.presenters;

import android.content.Context;

import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.SplashContract;
import com.zn.promag.data.DataManager;
import com.zn.promag.data.network.CommObserver;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.exception.ApiException;
import com.zn.promag.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SplashPresenter extends SplashContract.Presenter {
    private SplashContract.View view;

    public SplashPresenter(SplashContract.View view) {
        this.view = view;
    }

    @Override
    public void requestLogin(Context context, String account, String passValue) {
        try {
            DataManager.getDataProvider().requestLogin(account, passValue).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new CommObserver<BaseApiEntity<UserAccEntity>>(view) {
                        @Override
                        protected void _onError(ApiException ex) {
                            super._onError(ex);
                        }

                        @Override
                        protected void _success(BaseApiEntity<UserAccEntity> baseEntity) {
                            super._success(baseEntity);
                            // The code is turned into a string with "" + so it can be compared
                            // with Constants.SUCCESS_CODE; any other code, a null response or a
                            // null object leaves the view uncalled.
                            if (baseEntity != null && Constants.SUCCESS_CODE.equals("" + baseEntity.getCode())) {
                                UserAccEntity data = baseEntity.getObject();
                                if (data != null) {
                                    // The password typed in is stored on the entity before the
                                    // entity reaches the view.
                                    data.setPassWord(passValue);
                                    SplashPresenter.this.view.successLogin(data);
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            // Only failures while building or subscribing the chain land here; request errors go
            // to _onError.
            LogUtils.e("requestLogin", ex.getLocalizedMessage());
        }
    }
}
