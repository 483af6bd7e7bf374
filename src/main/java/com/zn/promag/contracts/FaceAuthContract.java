package com.zn.promag.contracts;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zn.promag.base.BasePresenter;
import com.zn.promag.data.network.BaseView;
import com.zn.promag.entitys.BlockListEntity;
import com.zn.promag.entitys.ComiUnitEntity;
import com.zn.promag.entitys.CommunityListEntity;

import java.util.List;
import java.util.Map;

/**
 * Face registration flow. Pick a community, then its block, then its unit, check the ID number and
 * name, and submit the collected map.
 */
public interface FaceAuthContract {

    /**
     * The lists arrive in order. Blocks need a community id, and units need both the community id
     * and the block id.
     */
    interface View extends BaseView{

        /**
         * 成功加载小区列表
         *
         * @param comiList 小区列表
         * @param isFirst 首次加载 true
         */
        void successHousing(List<CommunityListEntity> comiList, boolean isFirst);

        /**
         * 幢座列表
         *
         * @param blockList 幢座列表实体
         */
        void successBlock(List<BlockListEntity> blockList);

        /**
         * 单元列表
         *
         * @param unitList 单元列表实体
         */
        void successUnit(List<ComiUnitEntity> unitList);

        /**
         * 添加人脸成功
         */
        void addFaceSuccess();

        /**
         * 身份证&&名字 检测
         *
         * @param message 消息提示
         */
        void checkIdNumAndNameResult(String message, Map<String, String> map);

    }

    /**
     * Views and text fields are handed to the presenter, which writes the chosen date, sex, image
     * and character-count hint into them directly. The same map passes through checkIdNumAndName,
     * comes back in checkIdNumAndNameResult, then goes to requestFace, so the form fields collect
     * in one place.
     */
    abstract class Presenter extends BasePresenter{

        /**
         * 压缩图片
         *
         * @param context 上下文
         * @param path 拍照图片绝对路径
         * @param imageDel 删除按钮
         * @param icPhoto 待显示的ImageView
         */
        public abstract void compressImage(Context context, String path, ImageView imageDel, ImageView icPhoto);

        /**
         * 请求小区数据
         *
         * @param isFirst 首次加载 true
         */
        public abstract void requestHousing(Context context, boolean isFirst);

        /**
         * 查询幢座数据
         *
         * @param community 小区ID
         */
        public abstract void requestBlock(Context context, String community);

        /**
         * 请求小区对应的单元
         *
         * @param communityId 小区ID
         * @param blockId 幢座id
         */
        public abstract void requestUnit(Context context, String communityId, String blockId);

        /**
         * 点击选择日期，可以选择一月 或者 三日
         */
        public abstract void selectDays(Context context, TextView dateTv);

        /**
         * 选择性别
         */
        public abstract void selectSex(Context context, TextView sexTv);

        /**
         * 选择图片
         */
        public abstract void selectPic(Context context, int requestCode);

        /**
         * 检测数据
         *
         * @param name 名字
         * @param idNumber 身份证号码
         */
        public abstract void checkIdNumAndName(Context context, String name, String idNumber, Map<String, String> map);

        /**
         * 提交数据
         */
        public abstract void requestFace(Context context, Map<String, String> map);

        /**
         * 限制输入字符
         * @param context 上下文
         * @param editText 输入框
         * @param tipTv 字数提示
         */
        public abstract void limitText(Context context, EditText editText, TextView tipTv);

        /**
         * 释放
         */
        public abstract void onDetch();

    }

}
