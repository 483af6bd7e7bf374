/*
 * Builds the request parameters for each server call and passes them to the Retrofit service,
 * which returns an Observable of the response. Almost every request starts from createCommMaps,
 * which adds the access token, app version, device type and a fresh timestamp. The request's own
 * fields go on top of that. getRsaSign then signs the whole map and the result is stored under the
 * sign key. The order matters: sign must be added last so that it covers every other field and is
 * not part of the data it signs. checkIdNumAndName is the only call that skips the common fields
 * and the signature.
 */
package com.zn.promag.data.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zn.promag.MyApplication;
import com.zn.promag.data.network.RetrofitClient;
import com.zn.promag.data.network.RetrofitService;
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
import com.zn.promag.utils.LogUtils;
import com.zn.promag.utils.RSAUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class DataProviderImpl implements IDataProvider {

    /**
     * Parameter names used by more than one request are kept as constants so the same key is
     * spelled the same way each time.
     */
    private static final String COMMUNITY_ID = "communityId";
    private static final String TYPE = "type";
    private static final String SIGN = "sign";
    private static final String PAGE_NO = "pageNo";
    private static final String PAGE_SIZE = "pageSize";
    private static final String REPAIR_ID = "repairId";

    /**
     * The Retrofit service is created once for each provider instance, and every request method in
     * this class reuses it.
     */
    RetrofitService service = RetrofitClient.getInstance().create(RetrofitService.class);

    /**
     * 私有配置
     *
     * @return
     */
    private Map<String, String> createCommMaps() {
        // A new map is built for each call, so values added by one request never leak into
        // another. The timestamp is read at call time, so two calls made a millisecond apart carry
        // different values.
        Map<String, String> map = new HashMap<>();
        // Concatenating with an empty string turns a null token into the text "null" rather than
        // throwing.
        map.put("accessToken", "" + MyApplication.getApplication().getUserAccEntity().getAccessToken());
        // getVersionName can return null when the package lookup fails. HashMap accepts null
        // values, and the signature will then contain the text "null" for version.
        map.put("version", getVersionName());
        map.put("deviceType", "1");
        map.put("timestamp", "" + System.currentTimeMillis());
        return map;
    }

    /**
     * 获取 RSA加密串
     */
    private String getRsaSign(Map<String, String> map) {
        // If encryption throws, this empty string is returned and sent as the sign value.
        String signString="";
        ArrayList<String> list = new ArrayList<String>(map.keySet());
        //对key键值按字典升序排序
        Collections.sort(list);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : list) {
            stringBuilder.append(key).append("=").append(map.get(key)).append("&");
        }
        // Drops the trailing "&" left by the loop. createCommMaps always supplies four keys, so
        // the builder is never empty here and the substring end index cannot go negative.
        String data = stringBuilder.substring(0, stringBuilder.length() - 1);
        try {
            // Encrypts the joined key/value string with the embedded public key, and the result
            // becomes the request signature.
            signString= RSAUtil.publicEncrypt(data, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDSUmOXyQmYYSnZacp0btvAZCOvCNPtzixAp7eJmzmAG4mgy/VgrY/s1BDLh9qTNHIRWXepUtwMrf1kYul/A45qE/2oxIbeeq4238YDWQ7ModOVXR9ytEHsT0jpCFvoYfYXYZnnoWRrLIBylQeXzqxbLDxxBxGCs4AjoRKh5S7nNQIDAQAB");
        } catch (Exception e) {
            // A failed encryption is only logged, so the caller cannot tell a failed signature
            // apart from a successful one.
            LogUtils.e("getRsaSign", "" + e.getLocalizedMessage());
        }
        LogUtils.e("sign",signString);
        return signString;
    }

    public String getVersionName() {
        String versionName = null;
        PackageManager packageManager = MyApplication.getApplication().getPackageManager();
        try {
            // Looks up this app's own package, with flags 0, to read the versionName it reports.
            PackageInfo packageInfo = packageManager.getPackageInfo(MyApplication.getApplication().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("packageName", "" + e.getLocalizedMessage());
        }
        return versionName;
    }

    /**
     * 保安登录
     */
    @Override
    public Observable<BaseApiEntity<UserAccEntity>> requestLogin(String userName, String password){
        Map<String, String> map = createCommMaps();
        map.put("userName", "" + userName);
        map.put("password", "" + password);
        // Every common and login field is already in the map at this point, so the signature
        // covers all of them but not the sign entry itself.
        map.put(SIGN, getRsaSign(map));
        return service.requestLogin(map);

    }
    /**
     * 房屋查询
     */
    @Override
    public Observable<BaseApiEntity<List<CommunityListEntity>>> requestHousing() {
        Map<String, String> map = createCommMaps();
        map.put(SIGN, getRsaSign(map));
        return service.requestHousing(map);

    }
    /**
     * 楼栋查询
     */
    @Override
    public Observable<BaseApiEntity<List<BlockListEntity>>> requestBlock(String communityId) {
        Map<String, String> map = createCommMaps();
        map.put(COMMUNITY_ID, "" + communityId);
        map.put(SIGN, getRsaSign(map));
        return service.requestBlock(map);
    }
    /**
     * 单元号查找
     */
    @Override
    public Observable<BaseApiEntity<List<ComiUnitEntity>>> requestUnit(String communityId, String blockNum) {
        Map<String, String> map = createCommMaps();
        map.put(COMMUNITY_ID, "" + communityId);
        map.put("blockNum", "" + blockNum);
        map.put(SIGN, getRsaSign(map));
        return service.requestUnit(map);
    }
    /**
     * 人脸上传
     */
    @Override
    public Observable<BaseApiEntity> requestFace(Map<String, String> params) {
        Map<String, String> map = createCommMaps();
        // putAll runs after the common fields, so a caller key such as accessToken or timestamp
        // replaces the default before signing.
        map.putAll(params);
        map.put(SIGN, getRsaSign(map));
        return service.requestFace(map);
    }
    /**
     * 人脸列表查询
     */
    @Override
    public Observable<BaseApiEntity<List<FaceEntity>>> requestFaceList(int pageNo, int pageSize) {
        Map<String, String> map = createCommMaps();
        // Page numbers and sizes are sent as decimal text. For example, pageNo 2 and pageSize 20
        // become "2" and "20".
        map.put(PAGE_NO, "" + pageNo);
        map.put(PAGE_SIZE, "" + pageSize);
        map.put(SIGN, getRsaSign(map));
        return service.requestFaceList(map);
    }
    /**
     * 删除人脸
     */
    @Override
    public Observable<BaseApiEntity> requestDeletFace(int faceId){
        Map<String, String> map = createCommMaps();
        map.put("faceId", "" + faceId);
        map.put(SIGN, getRsaSign(map));
        return service.requestDeletFace(map);
    }
    /**
     * 工单查询
     */
    @Override
    public Observable<BaseApiEntity<List<OrderEntity>>> requestOrder(int repairType, int pageNo, int pageSize) {
        Map<String, String> map = createCommMaps();
        map.put("repairType", "" + repairType);
        map.put(PAGE_NO, "" + pageNo);
        map.put(PAGE_SIZE, "" + pageSize);
        map.put(SIGN, getRsaSign(map));
        return service.requestOrder(map);
    }
    /**
     * 拒绝处理
     */
    @Override
    public Observable<BaseApiEntity> requestNoHandle(int repairId, String refuseDetail) {
        Map<String, String> map = createCommMaps();
        map.put(REPAIR_ID, "" + repairId);
        map.put("refuseDetail", "" + refuseDetail);
        map.put(SIGN, getRsaSign(map));
        return service.requestNoHandle(map);
    }
    /**
     * 开始处理
     */
    @Override
    public Observable<BaseApiEntity> requestHandlerStart(int repairId) {
        Map<String, String> map = createCommMaps();
        map.put(REPAIR_ID, "" + repairId);
        map.put(SIGN, getRsaSign(map));
        return service.requestHandlerStart(map);
    }
    /**
     * 结束处理
     */
    @Override
    public Observable<BaseApiEntity> requestDeleteHandle(int repairId) {
        Map<String, String> map = createCommMaps();
        map.put(REPAIR_ID, "" + repairId);
        map.put(SIGN, getRsaSign(map));
        return service.requestDeleteHandle(map);
    }
    /**
     * 图片上传
     */
    @Override
    public Observable<BaseApiEntity> requestImageUpload(List<MultipartBody.Part> parts) {
        Map<String, String> map = createCommMaps();
        // The type is fixed at "1". Only these text fields are signed; the multipart file parts
        // travel beside the map and are left out of the signature.
        map.put(TYPE, "1");
        map.put(SIGN, getRsaSign(map));
        return service.requestImageUpload(map,parts);
    }
    /**
     * 版本查询
     */
    @Override
    public Observable<BaseApiEntity<NewVersionEntity>> requestVersion(){
        Map<String, String> map=createCommMaps();
        // verType "0" and appType "1" are sent as fixed values, and both are signed like the other
        // fields.
        map.put("verType", "0");
        map.put("appType", "1");
        map.put(SIGN, getRsaSign(map));
        return service.requestVersion(map);
    }
    /**
     * 证件识别
     */
    @Override
    public Observable<AliYunBean> checkIdNumAndName(String name, String idcard){
        // Only the ID number and name are sent here. There is no token, version, timestamp or
        // signature, unlike every other request in this class.
        HashMap<String, String> map = new HashMap<>();
        map.put("idcard", idcard);
        map.put("name", name);
        return service.checkIdNumAndName(map);
    }


    /**
     * 获取巡检信息
     */
    @Override
    public Observable<BaseApiEntity<PatrolInfoBean>> requestPatrolInfo(int userId, String patrolPointId){
        Map<String, String> map = createCommMaps();
        // String.valueOf is used here in place of "" + concatenation, and both produce the same
        // decimal text.
        map.put("userId", String.valueOf(userId));
        map.put("patrolPointId", patrolPointId);
        map.put(SIGN, getRsaSign(map));
        return service.requestPatrolInfo(map);
    }


    /**
     * 提交巡更
     */
    @Override
    public Observable<BaseApiEntity> requestCommit(int userId, String patrolPointId, String workTime, String patrolTimeStatus, String remark, String images){
        Map<String, String> map = createCommMaps();
        map.put("userId", String.valueOf(userId));
        map.put("patrolPointId", patrolPointId);
        map.put("workTime", workTime);
        map.put("patrolTimeStatus", patrolTimeStatus);
        map.put("remark", remark);
        // The images field is a single string, so any list of images must be joined by the caller
        // before this call.
        map.put("images", images);
        map.put(SIGN, getRsaSign(map));
        return service.requestCommit(map);
    }

    /**
     * 以开始时间，查询巡更记录
     */
    @Override
    public Observable<BaseApiEntity<List<PatrolRecordBean>>> requestPatrolRecordList(String communityId, int userId,String startDate){
        Map<String, String> map = createCommMaps();
        // This request uses short key names (uId, cId, sDate) instead of the userId and
        // communityId keys used elsewhere.
        map.put("uId", String.valueOf(userId));
        map.put("cId", communityId);
        map.put("sDate",startDate);
        map.put(SIGN, getRsaSign(map));
        return service.requestPatrolRecordList(map);
    }

    /**
     * 消息推送列表
     */
    @Override
    public Observable<BaseApiEntity<List<EventEntity>>> requestEventList(String messageState, String pageNo, String pageSize){
        Map<String, String> map = createCommMaps();
        map.put("messageState", messageState);
        // Paging values arrive as strings and are stored unchanged, so a null argument is stored
        // as a null value.
        map.put(PAGE_NO, pageNo);
        map.put(PAGE_SIZE, pageSize);
        map.put(SIGN, getRsaSign(map));
        return service.requestEventList(map);
    }

    /**
     * 消息详情
     */
    @Override
    public Observable<BaseApiEntity<EventEntity>> requestEventDetailInfo(String msgId){
        Map<String, String> map = createCommMaps();
        map.put("msgId", msgId);
        map.put(SIGN, getRsaSign(map));
        return service.requestEventDetailInfo(map);
    }


    /**
     * 消息处理
     */
    @Override
    public Observable<BaseApiEntity> commitHandleEvent(String businessId, String msgId, String eventType, String messageState, String remark, String pictureUrl){
        Map<String, String> map = createCommMaps();
        map.put("businessId", businessId);
        map.put("msgId", msgId);
        map.put("eventType", eventType);
        map.put("messageState", messageState);
        map.put("remark", remark);
        map.put("pictureUrl", pictureUrl);
        // All six event fields join the signed data, and any of them left null appears as "null"
        // inside the signature.
        map.put(SIGN, getRsaSign(map));
        return service.commitHandleEvent(map);
    }




}
