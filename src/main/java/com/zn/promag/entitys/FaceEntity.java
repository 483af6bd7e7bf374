/*
 * Face-authorisation record parsed by Gson from the face list reply. Its state and type are string
 * codes, not numbers.
 */
package com.zn.promag.entitys;

/**
 * 人脸授权
 */
public class FaceEntity {

    /**
     * An int, so a missing id parses as 0.
     */
    private int faceId;

    private String faceName;

    /**
     * "0" 永久, "1" 临时
     */
    private String faceType;

    /**
     * "0" 有效, "1" 过期
     */
    private String faceState;

    /**
     * Start and end dates are kept as the server's text; nothing here parses them.
     */
    private String startDate;

    private String endDate;

    /**
     * 多张图片以逗号分隔
     */
    private String pictureUrl;

    /**
     * Name of the community the face was authorised for.
     */
    private String communityName;

    private String remark;

    public int getFaceId() {
        return faceId;
    }

    public String getFaceName() {
        return faceName;
    }

    public String getFaceType() {
        return faceType;
    }

    public String getFaceState() {
        return faceState;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getRemark() {
        return remark;
    }
}
