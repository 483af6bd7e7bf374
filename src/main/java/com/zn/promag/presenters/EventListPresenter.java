/*
 * Requests one page of events filtered by message state and hands it to the view together with the
 * requested page and state. The view therefore knows which page and filter each result, or
 * failure, belongs to.
 */
package com.zn.promag.presenters;

import android.content.Context;

import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.EventListContract;
import com.zn.promag.data.DataManager;
import com.zn.promag.data.network.CommObserver;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.EventEntity;
import com.zn.promag.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class EventListPresenter extends EventListContract.Presenter {

    EventListContract.View view;

    public EventListPresenter(EventListContract.View view) {
        this.view = view;
    }


    @Override
    public void requestEventList(Context context, final int messageState, final int page) {
        view.onShowLoading("正在加载");
        // All values are sent as strings with a fixed page size of 15; for example state 1, page 2
        // sends "1", "2", "15".
        DataManager.getDataProvider().requestEventList(messageState + "", page + "", "15")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommObserver<BaseApiEntity<List<EventEntity>>>(view) {
                    @Override
                    protected void _onError(ApiException exception) {
                        super._onError(exception);
                        view.onError(""+exception.getLocalizedMessage());
                        // On failure a null list is still delivered with the page and state, so
                        // the view can finish handling that page.
                        view.showEventList(null, page, messageState);
                        view.onDismissLoading();
                    }

                    @Override
                    protected void _success(BaseApiEntity<List<EventEntity>> baseApiEntity) {
                        super._success(baseApiEntity);
                        // A non-success code also delivers a null list before the server message
                        // is shown.
                        if (Constants.SUCCESS_CODE.equals(baseApiEntity.getCode())) {
                            view.showEventList(baseApiEntity.getObject(), page, messageState);
                        } else {
                            view.showEventList(null, page, messageState);
                            view.onError(baseApiEntity.getMsg());
                        }
                        view.onDismissLoading();
                    }
                });
    }
}
