/*
 * Drives the face-authorization list screen: it loads pages of face records from the data
 * provider, binds them into a swipe-to-delete list, and deletes a record once the user confirms in
 * a dialog. Each network call shows a loading message, subscribes on the IO scheduler, delivers on
 * the main thread and reports back through the contract view. The view dismisses the loader on
 * each outcome the observer handles. The backing list and adapter are created together in
 * initSwipeRecycleView, so that method must run before resetData, addDatas or a delete can change
 * rows. The presenter also fetches patrol point details for the same view.
 */
package com.zn.promag.presenters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zn.promag.MyApplication;
import com.zn.promag.R;
import com.zn.promag.base.recy.CommonAdapter;
import com.zn.promag.base.recy.base.ViewHolder;
import com.zn.promag.constant.Constants;
import com.zn.promag.contracts.FaceContract;
import com.zn.promag.data.DataManager;
import com.zn.promag.data.network.CommObserver;
import com.zn.promag.dialog.AlertIOSDialog;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.FaceEntity;
import com.zn.promag.entitys.PageEntity;
import com.zn.promag.entitys.PatrolInfoBean;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.exception.ApiException;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.ui.face_auth.FaceDetActivity;
import com.zn.promag.utils.DisplayUtil;
import com.zn.promag.utils.ErrorStatus;
import com.zn.promag.utils.GsonImpl;
import com.zn.promag.utils.LogUtils;
import com.zn.promag.utils.Resourceutils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

public class FacePresenter extends FaceContract.Presenter {

    /**
     * Confirmation dialog for the pending delete, kept so that a new swipe can dismiss the
     * previous one first.
     */
    private AlertIOSDialog dialog;

    private FaceContract.View view;

    /**
     * Backing list handed to the adapter when it is created; a confirmed delete removes rows from
     * it by adapter position.
     */
    private List<FaceEntity> faceEntities;
    private CommonAdapter<FaceEntity> faceEntityCommonAdapter;

    public FacePresenter(FaceContract.View view) {
        this.view = view;
    }

    /**
     * Fetches one page of faces, passing page and size to the provider unchanged. On success it
     * routes by the returned paging: zero total pages means no data. Otherwise the next page
     * number is advanced only while pages remain, and the rows are delivered with a last-page flag
     * and a first-page flag.
     */
    public void requestFaceList(Context context,int page,int size){
        view.onShowLoading(context.getResources().getString(R.string.loading));
        try {
            DataManager.getDataProvider()
                    .requestFaceList(page,size)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity<List<FaceEntity>>>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            view.onError(""+e.getLocalizedMessage());
                            view.onDismissLoading();
                            // Every request failure is reported to the view with the no-network
                            // error type.
                            view.onErrorType(ErrorStatus.NO_NET);
                        }

                        @Override
                        protected void _success(BaseApiEntity<List<FaceEntity>> baseApiEntity) {
                            super._success(baseApiEntity);
                            if(baseApiEntity != null){
                                // The code is prefixed with an empty string, so a numeric code, or
                                // even null as "null", is compared as text against the success
                                // constant.
                                if (Constants.SUCCESS_CODE.equals(""+baseApiEntity.getCode())) {
                                    List<FaceEntity> faceEntities = baseApiEntity.getObject();
                                    PageEntity pageEntity = baseApiEntity.getPage();
                                    // Without a paging block the rows are never delivered, and
                                    // only the loader is dismissed further down.
                                    if(pageEntity != null){
                                        int currPage = pageEntity.getCurrPage();
                                        int totalPage = pageEntity.getTotalPage();
                                        if(totalPage == 0){
                                            view.noDatas();
                                        }else{
                                            boolean isLastPage = false;
                                            // Example: currPage 2 of totalPage 5 asks the view to
                                            // move to page+1 and marks the page as not last. With
                                            // currPage 5 of 5, the page is marked last and the
                                            // page number is left alone.
                                            if(currPage < totalPage){
                                                view.addPage(page +1);
                                            }else{
                                                isLastPage = true;
                                            }
                                            // The third argument is true only when the server
                                            // reports page 1, which separates a first load from a
                                            // later page.
                                            view.successDatas(faceEntities,isLastPage,currPage == 1);
                                        }
                                    }
                                } else {
                                    view.onError(""+baseApiEntity.getMsg());
                                    view.onErrorType(ErrorStatus.NO_KNOW);
                                }
                            }else{
                                view.onError(""+context.getResources().getString(R.string.unknow_error));
                                view.onErrorType(ErrorStatus.NO_KNOW);
                            }
                            view.onDismissLoading();
                        }
                    });
        }catch (Exception e){
            view.onDismissLoading();
            LogUtils.e("requestFaceList",""+e.getLocalizedMessage());
        }
    }

    /**
     * Wires the list: a red delete item in each row's right swipe menu, a click handler that asks
     * to delete that row, a fresh backing list and adapter, and a vertical layout. Calling it
     * again replaces both the list and the adapter, and the rows held before are dropped.
     */
    public void initSwipeRecycleView(Context context, SwipeRecyclerView recyclerView){
        //创建菜单：
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // The item width comes from a dimension resource, while the height is 77 dp
                // converted to pixels.
                int width = context.getResources().getDimensionPixelSize(R.dimen.dp_70);
                int contentHeight = DisplayUtil.dip2pix(context, 77);
                SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                        .setBackground(R.drawable.selector_red)
                        .setImage(R.drawable.ic_action_delete).setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(contentHeight);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };

        OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The swipe menu is closed before acting, so the row is not left open behind the
                // confirmation dialog.
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection();
                if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {//左侧1、右侧：-1
                    // Only a right-side menu click starts a delete; clicks from a left-side menu
                    // do nothing.
                    deletFace(context,adapterPosition);
                }
            }
        };

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(itemMenuClickListener);

        //初始化：
        faceEntities = new LinkedList<>();


        // Binds each row, looking up its views by resource name through Resourceutils instead of
        // through R ids.
        faceEntityCommonAdapter = new CommonAdapter<FaceEntity>
                (context, R.layout.item_view_face_auth, faceEntities) {
            @Override
            protected void convert(ViewHolder holder, final FaceEntity faceEntity, final int position) {

                ImageView imageView = holder.getView(Resourceutils.getID(context,"face_auth_first"));
                TextView nickName = holder.getView(Resourceutils.getID(context,"nick_name_value"));
                TextView authStatus = holder.getView(Resourceutils.getID(context,"auth_status_or_timer_value"));
                ImageView tag = holder.getView(Resourceutils.getID(context,"face_tag"));

                // pictureUrl may hold several comma-separated URLs, and only the first is loaded.
                // For example, "a.jpg,b.jpg" shows a.jpg. When the string is empty, a recycled row's
                // load is cleared and the default image shown.
                String url = faceEntity.getPictureUrl();
                if(!TextUtils.isEmpty(url) ){
                    String[] urls = url.split(",");
                    if(urls.length > 0){
                        Glide.with(context).load(urls[0])
                                .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.default_image))
                                .into(imageView);
                    }
                }else{
                    Glide.with(context).clear(imageView);
                    imageView.setImageResource(R.drawable.default_image);
                }

                nickName.setText(""+faceEntity.getFaceName());

                String faceType = faceEntity.getFaceType();

                // The badge is reset to a transparent image first, so a recycled row keeps no
                // earlier badge when the type or state matches none of the branches below.
                tag.setImageResource(Resourceutils.getDrawableID(context,"trans_bg"));

                if("0".equals(faceType)){//永久
                    tag.setImageResource(Resourceutils.getDrawableID(context,"auth_valid_face_forever"));
                    authStatus.setText(Resourceutils.getStringID(context,"face_forever_auth"));
                }else if("1".equals(faceType)){//临时
                    // For temporary faces, state "0" shows the valid badge and state "1" the
                    // invalid one. The text is the start date and the end date with 至 between
                    // them.
                    if("0".equals(faceEntity.getFaceState())){
                        tag.setImageResource(Resourceutils.getDrawableID(context,"auth_valid_face"));
                    }else if("1".equals(faceEntity.getFaceState())){
                        tag.setImageResource(Resourceutils.getDrawableID(context,"auth_unvalid_face"));
                    }
                    authStatus.setText(""+faceEntity.getStartDate()+"至"+faceEntity.getEndDate());
                }

                holder.getView(Resourceutils.getID(context,"root_view")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FaceDetActivity.class);
                        // The whole entity is passed as JSON under the FaceDet key, so the detail
                        // screen has to parse that same shape.
                        intent.putExtra("FaceDet", GsonImpl.get().toJson(faceEntity));
                        // The transition call that follows casts the context to MainActivity, so a
                        // row click from any other context fails with a class cast exception.
                        context.startActivity(intent);
                        ((MainActivity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                });
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(faceEntityCommonAdapter);
    }

    /**
     * userId falls back to 0 when no account is stored. scanParts is handed to the view unchanged
     * together with the result.
     */
    public void requestPatrolInfo(Context context,String patrolPointId,String[] scanParts){
        view.onShowLoading(context.getResources().getString(R.string.loading));
        MyApplication myApplication = (MyApplication) context.getApplicationContext();
        UserAccEntity user = myApplication.getUserAccEntity();
        int userId  = 0;
        if(user != null){
            userId = user.getUserId();
        }
        // Unlike the face list, failures here set no error type: only the message is shown and the
        // loader dismissed.
        DataManager.getDataProvider()
                .requestPatrolInfo(userId,patrolPointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommObserver<BaseApiEntity<PatrolInfoBean>>(view) {
                    @Override
                    protected void _onError(ApiException e) {
                        super._onError(e);
                        view.onError(""+e.getLocalizedMessage());
                        view.onDismissLoading();
                    }

                    @Override
                    protected void _success(BaseApiEntity<PatrolInfoBean> patrolInfoBeanBaseApiEntity) {
                        super._success(patrolInfoBeanBaseApiEntity);

                        if(patrolInfoBeanBaseApiEntity != null){
                            if (Constants.SUCCESS_CODE.equals(""+patrolInfoBeanBaseApiEntity.getCode())) {
                                // On success the parsed patrol info and the original scan parts go
                                // back to the view in one callback.
                                view.requestPatrolInfo(patrolInfoBeanBaseApiEntity.getObject(),scanParts);
                            }else{
                                view.onError(""+patrolInfoBeanBaseApiEntity.getMsg());
                            }
                        }else{
                            view.onError(""+context.getResources().getString(R.string.unknow_error));
                        }

                        view.onDismissLoading();
                    }
                });
    }

    /**
     * Looks up the row at the swiped position and builds a confirm/cancel dialog. Only the confirm
     * button sends the delete, carrying that position and the row's face id. An out-of-range
     * position throws inside the try block and is only logged.
     */
    private void deletFace(Context context,int position){
        try {
            // Dismissing any earlier dialog first keeps at most one confirmation on screen.
            dismissDialog();
            final FaceEntity faceEntity = faceEntities.get(position);
            if(faceEntity != null){
                dialog = new AlertIOSDialog(context).builder()
                        .setTitle(context.getResources().getString(R.string.del_face))
                        .setMsg(context.getResources().getString(R.string.del_face_is))
                        .setCancelable(true)
                        .setCancelable(true)
                        .setPoBtn(context.getResources().getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestDeletFace(context,position,faceEntity.getFaceId());
                            }
                        }).setNeBtn(context.getResources().getString(R.string.cancle), new View.OnClickListener() {
                            // Cancel sends nothing.
                            @Override
                            public void onClick(View view) {

                            }
                        });
                dialog.show();
            }
        }catch (Exception e){
            LogUtils.e("deletFace",""+e.getLocalizedMessage());
        }
    }

    /**
     * Sends the delete for faceId. On a success code it removes the row at position from the local
     * list and refreshes the adapter, with no reload of the page.
     */
    private void requestDeletFace(Context context,int position,int faceId){
        view.onShowLoading(context.getResources().getString(R.string.face_del_ing));
        try {
            DataManager.getDataProvider().requestDeletFace(faceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommObserver<BaseApiEntity>(view) {
                        @Override
                        protected void _onError(ApiException e) {
                            super._onError(e);
                            view.onError(""+e.getLocalizedMessage());
                            view.onDismissLoading();
                        }

                        @Override
                        protected void _success(BaseApiEntity baseApiEntity) {
                            super._success(baseApiEntity);

                            if(baseApiEntity != null){
                                if (Constants.SUCCESS_CODE.equals(""+baseApiEntity.getCode())) {
                                    if(faceEntityCommonAdapter != null && faceEntities != null){
                                        faceEntities.remove(position);
                                        faceEntityCommonAdapter.notifyDataSetChanged();
                                        // After the last row is removed, the view is asked to
                                        // refresh its data.
                                        if(faceEntities.isEmpty()){
                                            view.refreshDatas();
                                        }
                                    }
                                    // The server message goes to the view after a successful
                                    // delete as well as after a refused one.
                                    view.onError(""+baseApiEntity.getMsg());
                                }else{
                                    view.onError(""+baseApiEntity.getMsg());
                                }
                            }else{
                                view.onError(""+context.getResources().getString(R.string.unknow_error));
                            }
                            view.onDismissLoading();
                        }
                    });
        }catch (Exception e){
            LogUtils.e("requestDeletFace",""+e.getLocalizedMessage());
        }
    }

    /**
     * This does nothing until initSwipeRecycleView has created the adapter.
     */
    public void resetData(List<FaceEntity> faceEntities){
        if(faceEntityCommonAdapter != null){
            faceEntityCommonAdapter.resetData(faceEntities);
        }
    }

    /**
     * This does nothing until initSwipeRecycleView has created the adapter; otherwise the rows are
     * appended to the adapter.
     */
    public void addDatas(List<FaceEntity> faceEntities){
        if(faceEntityCommonAdapter != null){
            faceEntityCommonAdapter.addAllDatas(faceEntities);
        }
    }

    /**
     * 隐藏掉弹出框
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
        // The reference is dropped whether or not the dialog was showing.
        dialog = null;
    }
}
