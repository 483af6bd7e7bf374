/*
 * Handles two actions on a repair order's detail screen. A bottom dialog collects text for the
 * no-handle request, and a confirmation dialog guards the start-handling request. Each action ends
 * in a private request method that sends the order's repair id to the data provider on the io
 * scheduler and reports back on the main thread. The presenter keeps one confirmation dialog and
 * one bottom dialog, each closed and cleared before a replacement is built. Both requests share
 * the same response rules: a success code triggers the view's matching success callback, and the
 * loading indicator is dismissed on every outcome.
 */
package com.zn.promag.presenters;

import android.content.Context;
import android.view.View;

import com.zn.promag.R;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.OrderDetContract;
import com.zn.promag.data.DataManager;
import com.zn.promag.data.network.CommObserver;
import com.zn.promag.dialog.AlertIOSDialog;
import com.zn.promag.dialog.BottomDialog;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.OrderEntity;
import com.zn.promag.exception.ApiException;
import com.zn.promag.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 报修详情 P
 */

public class OrderDetPresenter extends OrderDetContract.Presenter {
    private OrderDetContract.View view;
    /**
     * Confirmation dialog for `startHandle`. `dismissDialog` closes it before a new one is
     * created.
     */
    private AlertIOSDialog dialog;
    /**
     * Bottom dialog for `noHandle`, tracked apart from `dialog` so each kind is closed by its own
     * helper.
     */
    private BottomDialog bottomDialog;

    public OrderDetPresenter(OrderDetContract.View view) {
        this.view = view;
    }

    /**
     * The text the bottom dialog returns becomes the `orderText` for `requestNoHandle`. Messages
     * the dialog reports through `onError` are forwarded to the view unchanged.
     */
    @Override
    public void noHandle(final Context context, final OrderEntity entity) {
        try {
            dismissBottonDialog();
            bottomDialog = new BottomDialog(context)
                    .builder()
                    .setCancelable(true)
                    .setCancleAble(true)
                    .show();
            // The listener is attached after `show()`, and it captures the final `context` and
            // `entity` for use in the callbacks.
            bottomDialog.setListener(new BottomDialog.BottomViewListener() {
                @Override
                public void onBottomViewListener(String orderText) {
                    requestNoHandle(context, entity, orderText);
                }

                @Override
                public void onError(String content) {
                    view.onError("" + content);
                }
            });
        } catch (Exception e) {
            // Failures while building the dialog are only logged under the method name. The user
            // sees nothing.
            LogUtils.e("noHandle", e.getLocalizedMessage());
        }
    }

    /**
     * Only the positive button sends the request. The negative listener is empty, so cancelling
     * leaves the order unchanged.
     */
    @Override
    public void startHandle(final Context context, final OrderEntity entity) {
        try {
            dismissDialog();
            dialog = new AlertIOSDialog(context)
                    .builder()
                    .setTitle(context.getResources().getString(R.string.start_hand))
                    .setMsg(context.getResources().getString(R.string.start_hand_order))
                    .setPoBtn(context.getResources().getString(R.string.sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestHandlerStart(context, entity);
                        }
                    })
                    .setNeBtn(context.getResources().getString(R.string.cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            LogUtils.e("startHandle", e.getLocalizedMessage());
        }
    }

    /**
     * Every path ends in `onDismissLoading`, including the catch block that covers failures while
     * building the request.
     */
    private void requestHandlerStart(final Context context, OrderEntity entity) {
        try {
            DataManager.getDataProvider()
                    .requestHandlerStart(entity.getRepairId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity>(view) {
                        // API or transport errors run the base class handling first, then show the
                        // exception message and hide loading.
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            OrderDetPresenter.this.view.onError("" + e.getLocalizedMessage());
                            OrderDetPresenter.this.view.onDismissLoading();
                        }

                        @Override
                        protected void _success(BaseApiEntity baseEntity) {
                            // A null body is reported with the unknown-error string. A success
                            // code shows the server message and then calls `startHandleSuccess`,
                            // and any other code shows only the message.
                            super._success(baseEntity);
                            if (baseEntity != null) {
                                // Concatenating with an empty string lets the comparison work
                                // whatever type `getCode` returns. For example, a null code
                                // becomes "null" and fails the check.
                                if (Constants.SUCCESS_CODE.equals("" + baseEntity.getCode())) {
                                    OrderDetPresenter.this.view.onError("" + baseEntity.getMsg());
                                    OrderDetPresenter.this.view.startHandleSuccess();
                                } else {
                                    OrderDetPresenter.this.view.onError("" + baseEntity.getMsg());
                                }
                            } else {
                                OrderDetPresenter.this.view.onError("" + context.getResources().getString(R.string.unknow_error));
                            }
                            OrderDetPresenter.this.view.onDismissLoading();
                        }
                    });
        } catch (Exception e) {
            view.onDismissLoading();
            LogUtils.e("requestHandlerStart", e.getLocalizedMessage());
        }
    }

    /**
     * Same flow as `requestHandlerStart`, but it sends `orderText` from the bottom dialog together
     * with the repair id and ends in `noHandleSuccess`.
     */
    private void requestNoHandle(final Context context, OrderEntity entity, String orderText) {
        try {
            DataManager.getDataProvider()
                    .requestNoHandle(entity.getRepairId(), orderText)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            OrderDetPresenter.this.view.onError("" + e.getLocalizedMessage());
                            OrderDetPresenter.this.view.onDismissLoading();
                        }

                        @Override
                        protected void _success(BaseApiEntity baseEntity) {
                            super._success(baseEntity);
                            if (baseEntity != null) {
                                // On success the server message is still shown through `onError`
                                // before `noHandleSuccess` is called.
                                if (Constants.SUCCESS_CODE.equals("" + baseEntity.getCode())) {
                                    OrderDetPresenter.this.view.onError("" + baseEntity.getMsg());
                                    OrderDetPresenter.this.view.noHandleSuccess();
                                } else {
                                    OrderDetPresenter.this.view.onError("" + baseEntity.getMsg());
                                }
                            } else {
                                OrderDetPresenter.this.view.onError("" + context.getResources().getString(R.string.unknow_error));
                            }
                            OrderDetPresenter.this.view.onDismissLoading();
                        }
                    });
        } catch (Exception e) {
            view.onDismissLoading();
            LogUtils.e("requestNoHandle", e.getLocalizedMessage());
        }
    }

    /**
     * Uses `dismissBottom` for this dialog type, and clears the field regardless, so `noHandle`
     * always builds a fresh bottom dialog.
     */
    private void dismissBottonDialog() {
        if (bottomDialog != null && bottomDialog.isShow()) {
            bottomDialog.dismissBottom();
        }
        bottomDialog = null;
    }

    /**
     * Closes the confirmation dialog only if it is showing, then clears the reference so
     * `startHandle` creates a new one.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
