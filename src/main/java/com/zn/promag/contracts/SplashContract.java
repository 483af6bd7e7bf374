/*
 * Repeats the login contract's shape for the splash screen: requestLogin takes a phone number and
 * password, and successLogin delivers the UserAccEntity.
 */
package com.zn.promag.contracts;

import android.content.Context;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;
import com.zn.promag.entitys.UserAccEntity;

public interface SplashContract {

    interface View extends BaseView{

        void successLogin(UserAccEntity userAccEntity);

    }

    abstract class Presenter extends BasePresenter{

        public abstract void requestLogin(Context mContext, String telPhone, String password);

    }

}
