/*
 * Declares the app's server calls for Retrofit. Almost every call posts URL-encoded form fields to
 * a path relative to the base URL and returns an Observable of BaseApiEntity, typed by the payload
 * it carries. The upload instead sends multipart data with its fields in the query string. With
 * the default RxJava 2 adapter, nothing is sent until the Observable is subscribed.
 */
package com.zn.promag.data.network;

import com.zn.promag.entitys.AliYunBean;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.BlockListEntity;
import com.zn.promag.entitys.ComiUnitEntity;
import com.zn.promag.entitys.CommunityListEntity;
import com.zn.promag.entitys.EventEntity;
import com.zn.promag.entitys.FaceEntity;
import com.zn.promag.entitys.NewVersionEntity;
import com.zn.promag.entitys.OrderEntity;
import com.zn.promag.entitys.PatrolInfoBean;
import com.zn.promag.entitys.PatrolRecordBean;
import com.zn.promag.entitys.UserAccEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * The server's calls. Each takes the signed map of DataProviderImpl as form fields.
 */
public interface RetrofitService {

    @FormUrlEncoded
    @POST("app/login")
    Observable<BaseApiEntity<UserAccEntity>> requestLogin(@FieldMap Map<String, String> map);

    /**
     * The list calls return a List payload, and the page information, when sent, arrives in the
     * wrapper's page field.
     */
    @FormUrlEncoded
    @POST("app/community/list")
    Observable<BaseApiEntity<List<CommunityListEntity>>> requestHousing(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/block/list")
    Observable<BaseApiEntity<List<BlockListEntity>>> requestBlock(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/unit/list")
    Observable<BaseApiEntity<List<ComiUnitEntity>>> requestUnit(@FieldMap Map<String, String> map);

    /**
     * The raw BaseApiEntity is used where only code and msg matter; any payload is parsed as an
     * untyped object.
     */
    @FormUrlEncoded
    @POST("app/face/add")
    Observable<BaseApiEntity> requestFace(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/face/list")
    Observable<BaseApiEntity<List<FaceEntity>>> requestFaceList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/face/delete")
    Observable<BaseApiEntity> requestDeletFace(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/repair/list")
    Observable<BaseApiEntity<List<OrderEntity>>> requestOrder(@FieldMap Map<String, String> map);

    /**
     * The repair actions (refuse, start, delete) return only the status wrapper.
     */
    @FormUrlEncoded
    @POST("app/repair/refuse")
    Observable<BaseApiEntity> requestNoHandle(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/repair/start")
    Observable<BaseApiEntity> requestHandlerStart(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/repair/delete")
    Observable<BaseApiEntity> requestDeleteHandle(@FieldMap Map<String, String> map);

    /**
     * The signed fields travel in the query, the files as multipart parts.
     */
    @Multipart
    @POST("app/file/upload")
    Observable<BaseApiEntity> requestImageUpload(@QueryMap Map<String, String> map, @Part List<MultipartBody.Part> parts);

    @FormUrlEncoded
    @POST("app/version")
    Observable<BaseApiEntity<NewVersionEntity>> requestVersion(@FieldMap Map<String, String> map);

    /**
     * This reply is an AliYunBean, not a BaseApiEntity, so CommObserver's login-expired check
     * never applies to it.
     */
    @FormUrlEncoded
    @POST("idcard/check")
    Observable<AliYunBean> checkIdNumAndName(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/patrol/info")
    Observable<BaseApiEntity<PatrolInfoBean>> requestPatrolInfo(@FieldMap Map<String, String> map);

    /**
     * Only the status wrapper comes back for a commit.
     */
    @FormUrlEncoded
    @POST("app/patrol/commit")
    Observable<BaseApiEntity> requestCommit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/patrol/records")
    Observable<BaseApiEntity<List<PatrolRecordBean>>> requestPatrolRecordList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/event/list")
    Observable<BaseApiEntity<List<EventEntity>>> requestEventList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/event/detail")
    Observable<BaseApiEntity<EventEntity>> requestEventDetailInfo(@FieldMap Map<String, String> map);

    /**
     * Only the status wrapper comes back.
     */
    @FormUrlEncoded
    @POST("app/event/handle")
    Observable<BaseApiEntity> commitHandleEvent(@FieldMap Map<String, String> map);
}
