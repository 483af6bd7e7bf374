/*
 * Declares an empty view and presenter pair that adds nothing to BaseView or BasePresenter.
 */
package com.zn.promag.contracts;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;

public interface FaceDetContract {

    interface View extends BaseView{
    }

    abstract class Presenter extends BasePresenter{

    }

}
