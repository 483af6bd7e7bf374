/*
 * Presenter that loads the logged-in user's patrol records from a given start date and passes them
 * to the view. Success with records shows the list, while an empty or null list shows the no-data
 * state. On every completion, success or error, the refresh indicator is stopped and loading is
 * dismissed.
 */
package com.zn.promag.presenters;

import android.content.Context;

import com.zn.promag.MyApplication;
import com.zn.promag.R;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.PatrolRecordContact;
import com.zn.promag.data.DataManager;
import com.zn.promag.data.network.CommObserver;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.PatrolRecordBean;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PatrolRecordPresenter extends PatrolRecordContact.Presenter {
    PatrolRecordContact.View view;
    public PatrolRecordPresenter(PatrolRecordContact.View view) {
        this.view=view;
    }

    @Override
    public void requestPatrolRecordList(Context context,String startDate) {
        // The user id defaults to 0 when no user entity is stored. The first argument to the data
        // provider is passed as an empty string.
        view.onShowLoading(context.getResources().getString(R.string.loading));
        UserAccEntity userAccEntity = ((MyApplication) context.getApplicationContext()).getUserAccEntity();
        int userId=0;
        if(userAccEntity!=null){
            userId = userAccEntity.getUserId();
        }
        DataManager.getDataProvider()
                .requestPatrolRecordList("",userId,startDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommObserver<BaseApiEntity<List<PatrolRecordBean>>>(view) {
                    @Override
                    protected void _onError(ApiException e) {
                        super._onError(e);
                        view.onError(""+e.getLocalizedMessage());
                        view.onDismissLoading();
                        view.setRefreshing(false);
                    }

                    @Override
                    protected void _success(BaseApiEntity<List<PatrolRecordBean>> entity) {
                        super._success(entity);
                        if(entity!=null){
                            if(Constants.SUCCESS_CODE.equals(""+entity.getCode())){
                                List<PatrolRecordBean> records = entity.getObject();
                                if(records!=null&&!records.isEmpty()){
                                    view.showRecordList(records);
                                }else{
                                    view.noData();
                                }
                            }else{
                                view.onError(""+entity.getMsg());
                            }
                        }else{
                            view.onError(""+ context.getResources().getString(R.string.unknow_error));
                        }
                        // Both the success and error callbacks reset refreshing, so a
                        // pull-to-refresh gesture ends whatever the outcome.
                        view.setRefreshing(false);
                        view.onDismissLoading();
                    }
                });
    }
}
