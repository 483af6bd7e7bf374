/*
 * Loads one event's details and submits a handling result for it through the data provider. Each
 * request runs on an io thread, delivers on the main thread, shows a loading message first and
 * dismisses it on every outcome; a success code reaches the view's success callback, and otherwise
 * the server message is shown.
 */
package com.zn.promag.presenters;

import android.content.Context;

import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.EventDetailContract;
import com.zn.promag.data.DataManager;
import com.zn.promag.data.network.CommObserver;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.EventEntity;
import com.zn.promag.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EventDetailPresenter extends EventDetailContract.Presenter {
    EventDetailContract.View view;

    public EventDetailPresenter(EventDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void commit(final String businessId, String msgId, String eventType, String messageState, String remark, String pictureUrl) {
        view.onShowLoading("正在加载");
        // All six arguments are forwarded unchanged. The success check compares getCode directly,
        // without converting it to text first.
        DataManager.getDataProvider().commitHandleEvent(businessId, msgId, eventType, messageState, remark, pictureUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommObserver<BaseApiEntity>(view) {
                    @Override
                    protected void _onError(ApiException exception) {
                        super._onError(exception);
                        view.onError(exception.getLocalizedMessage());
                        view.onDismissLoading();
                    }

                    @Override
                    protected void _success(BaseApiEntity eventEntityBaseApiEntity) {
                        super._success(eventEntityBaseApiEntity);
                        if (Constants.SUCCESS_CODE.equals(eventEntityBaseApiEntity.getCode())) {
                            view.commitSuccess();
                        } else {
                            view.onError(eventEntityBaseApiEntity.getMsg());
                        }
                        view.onDismissLoading();
                    }
                });
    }

    @Override
    public void requestEventDetailInfo(Context context, String id) {
        view.onShowLoading("正在加载");
        // On a success code the response object is passed to showEventDetailInfo.
        DataManager.getDataProvider().requestEventDetailInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommObserver<BaseApiEntity<EventEntity>>(view) {
                    @Override
                    protected void _onError(ApiException exception) {
                        super._onError(exception);
                        view.onError(exception.getLocalizedMessage());
                        view.onDismissLoading();
                    }

                    @Override
                    protected void _success(BaseApiEntity<EventEntity> eventEntityBaseApiEntity) {
                        super._success(eventEntityBaseApiEntity);
                        if (Constants.SUCCESS_CODE.equals(eventEntityBaseApiEntity.getCode())) {
                            view.showEventDetailInfo(eventEntityBaseApiEntity.getObject());
                        } else {
                            view.onError(eventEntityBaseApiEntity.getMsg());
                        }
                        view.onDismissLoading();
                    }
                });
    }
}
