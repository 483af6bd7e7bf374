/*
 * Declares every server request the app can make, each returning an Observable of the parsed
 * response. Callers reach it through the shared provider and subscribe to the result to run the
 * request. Most results are wrapped in BaseApiEntity, with the payload type given as a generic
 * argument where one is read. checkIdNumAndName instead returns AliYunBean directly.
 */
package com.zn.promag.data.api;

import com.zn.promag.entitys.AliYunBean;
import com.zn.promag.entitys.BaseApiEntity;
import com.zn.promag.entitys.BlockListEntity;
import com.zn.promag.entitys.ComiUnitEntity;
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

public interface IDataProvider {
    //提供接口
    Observable requestHousing();//房屋查询
    Observable<BaseApiEntity<List<BlockListEntity>>> requestBlock(String communityId);//楼栋查询
    Observable<BaseApiEntity<List<ComiUnitEntity>>> requestUnit(String communityId, String blockNum);//单元号查找
    Observable<BaseApiEntity<UserAccEntity>> requestLogin(String userName, String password);//用户登录
    /**
     * The params map is merged after the common fields, so a key it shares with them replaces the
     * common value.
     */
    Observable<BaseApiEntity> requestFace(Map<String, String> params);//人脸上传
    Observable<BaseApiEntity<List<FaceEntity>>> requestFaceList(int pageNo, int pageSize);//人脸列表查询
    Observable<BaseApiEntity> requestDeletFace(int faceId);//删除某张人脸
    /**
     * pageNo and pageSize are passed unchanged as request fields. Any page counting or limits are
     * decided by the server.
     */
    Observable<BaseApiEntity<List<OrderEntity>>> requestOrder(int repairType, int pageNo, int pageSize);//工单查询
    Observable<BaseApiEntity> requestNoHandle(int repairId, String refuseDetail);//拒绝处理
    Observable<BaseApiEntity> requestHandlerStart(int repairId);//开始处理
    Observable<BaseApiEntity> requestDeleteHandle(int repairId);//结束处理
    /**
     * The parts are sent as multipart data beside the signed text fields and are not covered by
     * the signature.
     */
    Observable<BaseApiEntity> requestImageUpload(List<MultipartBody.Part> parts);//文件上传
    Observable<BaseApiEntity<NewVersionEntity>> requestVersion();//升级请求
    /**
     * The only method whose result is not wrapped in BaseApiEntity.
     */
    Observable<AliYunBean> checkIdNumAndName(String name, String idcard);//身份识别接口



    //增加巡更请求
    Observable<BaseApiEntity<PatrolInfoBean>> requestPatrolInfo(int userId, String patrolPointId);//获取巡检信息接口
    /**
     * workTime and patrolTimeStatus are plain strings, and the implementation does not check their
     * format before sending.
     */
    Observable<BaseApiEntity> requestCommit(int userId,String patrolPointId,String workTime,
                                            String patrolTimeStatus,String remark,String images);//上传巡更数据
    Observable<BaseApiEntity<List<PatrolRecordBean>>> requestPatrolRecordList(String communityId,int userId,String startDate);//获取巡更列表

    //巡更增加推送信息
    Observable<BaseApiEntity<List<EventEntity>>> requestEventList(String messageState,String pageNo,String pageSize);
    Observable<BaseApiEntity<EventEntity>> requestEventDetailInfo(String msgId);
    /**
     * Every argument is added to the signed field map, so all six must be set before calling if
     * the server checks them.
     */
    Observable<BaseApiEntity> commitHandleEvent(String businessId,String msgId,String eventType,String messageState,
                                                String remark, String pictureUrl);




}
