/*
 * Presenter for the repair-order list screen, sitting between the list view contract and the data
 * provider. requestOrder loads one page of orders and reports paging state back to the view, and
 * initAdapter builds the list adapter whose rows show per-state action buttons. Each button opens
 * a confirmation dialog or a reason picker, and only the confirm path sends the matching request
 * (delete, start handling, decline). Results and errors are all passed back through the view
 * callbacks. The one-dialog-at-a-time fields and the adapter are shared state, and
 * requestDeleteHandle reads the adapter, so initAdapter must have run first.
 */
package com.zn.promag.presenters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zn.promag.R;
import com.zn.promag.base.list.CommonAdapter;
import com.zn.promag.base.list.ViewHolder;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.OrderFragContract;
import com.zn.promag.data.DataManager;
import com.zn.promag.data.network.CommObserver;
import com.zn.promag.dialog.AlertIOSDialog;
import com.zn.promag.dialog.BottomDialog;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.OrderEntity;
import com.zn.promag.entitys.PageEntity;
import com.zn.promag.exception.ApiException;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.ui.fix_manage.OrderDetActivity;
import com.zn.promag.utils.ErrorStatus;
import com.zn.promag.utils.GsonImpl;
import com.zn.promag.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OrderFragPresenter extends OrderFragContract.Presenter {
    /**
     * Receives every result, error and loading callback from the requests below.
     */
    private OrderFragContract.View view;
    /**
     * Built by initAdapter and read by requestDeleteHandle to see whether the list has emptied, so
     * it is null until initAdapter succeeds.
     */
    private CommonAdapter<OrderEntity> adapter;
    /**
     * Holds at most one confirmation dialog; dismissDialog closes and clears it before a new one
     * is built.
     */
    private AlertIOSDialog dialog;
    /**
     * The reason picker used for declining an order, kept separately so it can be closed on its
     * own.
     */
    private BottomDialog bottomDialog;

    public CommonAdapter<OrderEntity> getAdapter() {
        return adapter;
    }

    public OrderFragPresenter(OrderFragContract.View view) {
        this.view = view;
    }

    @Override
    public void requestOrder(final Context context, int type, final int page, int pageSize, final RelativeLayout relLoadingLayout) {
        relLoadingLayout.setVisibility(View.VISIBLE);
        try {
            DataManager.getDataProvider()
                    .requestOrder(type, page, pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity<List<OrderEntity>>>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            view.onError("" + e.getLocalizedMessage());
                            relLoadingLayout.setVisibility(View.GONE);
                            // Any transport or API failure is reported to the view as a no-network
                            // error type, after the text message.
                            view.onErrorType(ErrorStatus.NO_NET);
                        }

                        @Override
                        protected void _success(BaseApiEntity<List<OrderEntity>> entity) {
                            super._success(entity);
                            if (entity != null) {
                                // The code is compared as a string, so a numeric code from the
                                // entity is turned into text before matching
                                // Constants.SUCCESS_CODE.
                                if (Constants.SUCCESS_CODE.equals("" + entity.getCode())) {
                                    List<OrderEntity> orders = entity.getObject();
                                    PageEntity pageEntity = entity.getPage();
                                    if (pageEntity != null) {
                                        int currPage = pageEntity.getCurrPage();
                                        int totalPage = pageEntity.getTotalPage();
                                        boolean isLast = false;
                                        if (totalPage == 0) {
                                            view.noDatas();
                                        } else {
                                            // The next page number is given to the view only while
                                            // more pages remain, so a caller that pages with the
                                            // stored value stops after the last page.
                                            if (currPage < totalPage) {
                                                view.addPage(page + 1);
                                            } else {
                                                isLast = true;
                                            }
                                            // The third argument is true only when the server says
                                            // this is page 1, letting the view tell a fresh load
                                            // from an appended page.
                                            view.successOrderList(orders, isLast, currPage == 1 ? true : false);
                                        }
                                    }
                                } else {
                                    view.onError("" + entity.getMsg());
                                    view.onErrorType(ErrorStatus.NO_KNOW);
                                }
                            } else {
                                view.onError("" + context.getResources().getString(R.string.unknow_error));
                                view.onErrorType(ErrorStatus.NO_KNOW);
                            }
                            relLoadingLayout.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown while building or subscribing the chain, and only logs
            // them, so the view gets no error callback on this path.
            relLoadingLayout.setVisibility(View.GONE);
            LogUtils.e("requestOrder", "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void initAdapter(final Context context, ListView listView, List<OrderEntity> entitys) {
        try {
            adapter = new CommonAdapter<OrderEntity>(context, entitys, R.layout.item_order_fragment) {
                @Override
                public void convert(ViewHolder holder, final OrderEntity entity, final int position) {
                    TextView noHandleBtn = (TextView) holder.getView(R.id.no_handle_btn);
                    TextView handleIngBtn = (TextView) holder.getView(R.id.handle_ing_btn);
                    TextView handleDeleteBtn = (TextView) holder.getView(R.id.handle_delete_btn);
                    noHandleBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            noHanld(context, entity);
                        }
                    });
                    handleIngBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startHandle(context, entity);
                        }
                    });
                    handleDeleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteHandle(context, entity, position);
                        }
                    });
                    // All three buttons are hidden first, so a row's visibility depends only on
                    // this entity's state, even if the row view showed another order before.
                    noHandleBtn.setVisibility(View.GONE);
                    handleIngBtn.setVisibility(View.GONE);
                    handleDeleteBtn.setVisibility(View.GONE);
                    TextView statusView = (TextView) holder.getView(R.id.order_status_value);
                    // State "1" shows only delete, "2" shows decline and start, "3" shows no
                    // buttons, and any other value, including null, shows delete with the generic
                    // status text.
                    String handleState = entity.getHandleState();
                    if ("1".equals(handleState)) {
                        statusView.setText("" + context.getResources().getString(R.string.no_hand));
                        handleDeleteBtn.setVisibility(View.VISIBLE);
                    } else if ("2".equals(handleState)) {
                        statusView.setText("" + context.getResources().getString(R.string.on_hand));
                        noHandleBtn.setVisibility(View.VISIBLE);
                        handleIngBtn.setVisibility(View.VISIBLE);
                    } else if ("3".equals(handleState)) {
                        statusView.setText("" + context.getResources().getString(R.string.in_hand));
                    } else {
                        statusView.setText("" + context.getResources().getString(R.string.handle));
                        handleDeleteBtn.setVisibility(View.VISIBLE);
                    }
                    holder.setText(R.id.name_value, "" + entity.getName());
                    holder.setText(R.id.repair_device_value, "" + entity.getRepairDevice());
                    holder.setText(R.id.address_value, "" + entity.getAddress());
                    holder.setText(R.id.phone_value, "" + entity.getPhone());
                    holder.setText(R.id.repair_time_value, "" + entity.getRepairTime());
                    // Tapping the row opens OrderDetActivity with the whole entity serialized to
                    // JSON under the extra key "Json". The transition call casts the context to
                    // MainActivity, so this adapter expects to be created with that activity as
                    // its context.
                    holder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, OrderDetActivity.class);
                            intent.putExtra("Json", GsonImpl.get().toJson(entity));
                            context.startActivity(intent);
                            ((MainActivity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    });
                }
            };
            listView.setAdapter(adapter);
        } catch (Exception e) {
            LogUtils.e("initAdapter", "" + e.getLocalizedMessage());
        }
    }

    private void deleteHandle(final Context context, final OrderEntity entity, final int position) {
        // Only shows a confirmation. The delete request is sent only from the positive button, and
        // the negative button does nothing beyond what the dialog does itself.
        try {
            dismissDialog();
            dialog = new AlertIOSDialog(context).builder().setTitle("" + context.getResources().getString(R.string.delete_order))
                    .setMsg("" + context.getResources().getString(R.string.delete_order_id))
                    .setPoBtn("" + context.getResources().getString(R.string.sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestDeleteHandle(context, entity, position);
                        }
                    })
                    .setNeBtn("" + context.getResources().getString(R.string.cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
            dialog.show();

        } catch (Exception e) {
            LogUtils.e("deleteHandle", "" + e.getLocalizedMessage());
        }
    }

    private void requestDeleteHandle(final Context context, OrderEntity entity, final int position) {
        // Sends the order's repair id. On a success code the server message is shown, the view is
        // told which position was deleted, and then the list is reloaded if the adapter's data has
        // become empty. A failure code or null response only shows a message. Loading is dismissed
        // on every path.
        try {
            DataManager.getDataProvider()
                    .requestDeleteHandle(entity.getRepairId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            view.onError("" + e.getLocalizedMessage());
                            view.onDismissLoading();
                        }

                        @Override
                        protected void _success(BaseApiEntity result) {
                            super._success(result);
                            if (result != null) {
                                if (Constants.SUCCESS_CODE.equals("" + result.getCode())) {
                                    view.onError("" + result.getMsg());
                                    view.deleteHandleSuccess(position);
                                    // This check runs after deleteHandleSuccess, so it sees the
                                    // list as the view leaves it, and an emptied page triggers
                                    // refreshDatas.
                                    if (adapter.getData() != null && adapter.getData().isEmpty()) {
                                        view.refreshDatas();
                                    }

                                } else {
                                    view.onError("" + result.getMsg());
                                }
                            } else {
                                view.onError("" + context.getResources().getString(R.string.unknow_error));
                            }
                            view.onDismissLoading();
                        }
                    });
        } catch (Exception e) {
            view.onDismissLoading();
            LogUtils.e("requestDeleteHandle", "" + e.getLocalizedMessage());
        }
    }

    private void startHandle(final Context context, final OrderEntity entity) {
        // Same confirm-then-request pattern as deleteHandle. Only the positive button calls
        // requestHandlerStart.
        try {
            dismissDialog();
            dialog = new AlertIOSDialog(context).builder().setTitle(context.getResources().getString(R.string.start_hand))
                    .setMsg("" + context.getResources().getString(R.string.start_hand_order))
                    .setPoBtn("" + context.getResources().getString(R.string.sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestHandlerStart(context, entity);
                        }
                    }).setNeBtn("" + context.getResources().getString(R.string.cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
            dialog.show();
        } catch (Exception e) {
            LogUtils.e("startHandle", "" + e.getLocalizedMessage());
        }
    }

    private void requestHandlerStart(final Context context, OrderEntity entity) {
        // Sends the repair id to start handling. A success code shows the server message and calls
        // startHandleSuccess, other codes show only the message, and loading is dismissed on every
        // path.
        try {
            DataManager.getDataProvider()
                    .requestHandlerStart(entity.getRepairId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            view.onError("" + e.getLocalizedMessage());
                            view.onDismissLoading();
                        }

                        @Override
                        protected void _success(BaseApiEntity result) {
                            super._success(result);
                            if (result != null) {
                                if (Constants.SUCCESS_CODE.equals("" + result.getCode())) {
                                    view.onError("" + result.getMsg());
                                    view.startHandleSuccess();
                                } else {
                                    view.onError("" + result.getMsg());
                                }
                            } else {
                                view.onError("" + context.getResources().getString(R.string.unknow_error));
                            }
                            view.onDismissLoading();
                        }
                    });
        } catch (Exception e) {
            view.onDismissLoading();
            LogUtils.e("requestHandlerStart", "" + e.getLocalizedMessage());
        }
    }

    private void dismissDialog() {
        // Dismisses only a dialog that is still showing. The field is cleared either way, so a
        // later call on a closed dialog is harmless.
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private void dismissBottonDialog() {
        // Same rule as dismissDialog, for the bottom reason picker.
        if (bottomDialog != null && bottomDialog.isShow()) {
            bottomDialog.dismissBottom();
        }
        bottomDialog = null;
    }

    private void noHanld(final Context context, final OrderEntity entity) {
        // Opens a cancelable bottom picker and then attaches the listener. The chosen result
        // string becomes the decline reason sent with the request, and picker errors are only
        // displayed.
        try {
            dismissBottonDialog();
            bottomDialog = new BottomDialog(context).builder()
                    .setCancelable(true)
                    .setCancleAble(true)
                    .show();
            bottomDialog.setListener(new BottomDialog.BottomViewListener() {
                @Override
                public void onBottomViewListener(String result) {
                    requestNoHandle(context, entity, result);
                }

                @Override
                public void onError(String error) {
                    view.onError("" + error);
                }
            });
        } catch (Exception e) {
            LogUtils.e("noHanld", "" + e.getLocalizedMessage());
        }
    }

    private void requestNoHandle(final Context context, OrderEntity entity, String reason) {
        // Sends the repair id together with the reason chosen in the bottom picker. A success code
        // shows the server message and calls noHandleSuccess, other codes show only the message,
        // and loading is dismissed on every path.
        try {
            DataManager.getDataProvider()
                    .requestNoHandle(entity.getRepairId(), reason)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            view.onError("" + e.getLocalizedMessage());
                            view.onDismissLoading();
                        }

                        @Override
                        protected void _success(BaseApiEntity result) {
                            super._success(result);
                            if (result != null) {
                                if (Constants.SUCCESS_CODE.equals("" + result.getCode())) {
                                    view.onError("" + result.getMsg());
                                    view.noHandleSuccess();
                                } else {
                                    view.onError("" + result.getMsg());
                                }
                            } else {
                                view.onError("" + context.getResources().getString(R.string.unknow_error));
                            }
                            view.onDismissLoading();
                        }
                    });
        } catch (Exception e) {
            view.onDismissLoading();
            LogUtils.e("requestNoHandle", "" + e.getLocalizedMessage());
        }
    }
}
