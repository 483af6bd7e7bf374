/*
 * Repair order parsed by Gson from the order list. Each stage of the order has its own time field,
 * and getters only read what the server sent.
 */
package com.zn.promag.entitys;

/**
 * 报修工单
 */
public class OrderEntity {

    /**
     * An int, so an absent id reads as 0.
     */
    private int repairId;

    /**
     * "1" 未处理, "2" 待处理, "3" 处理中, 其他为已处理
     */
    private String handleState;

    private String name;

    /**
     * Device or item reported for repair.
     */
    private String repairDevice;

    private String address;

    private String phone;

    private String repairTime;

    private String repairDetail;

    /**
     * 多张图片以逗号分隔
     */
    private String imgUrl;

    /**
     * Refusal reason and time, filled when the order is refused.
     */
    private String refuseDetail;

    private String refuseTime;

    /**
     * Times when handling started and when it finished, kept as text.
     */
    private String handleTime;

    /**
     * Finish time, kept as the server sent it.
     */
    private String finishTime;

    public int getRepairId() {
        return repairId;
    }

    public String getHandleState() {
        return handleState;
    }

    public String getName() {
        return name;
    }

    public String getRepairDevice() {
        return repairDevice;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getRepairTime() {
        return repairTime;
    }

    public String getRepairDetail() {
        return repairDetail;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRefuseDetail() {
        return refuseDetail;
    }

    public String getRefuseTime() {
        return refuseTime;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public String getFinishTime() {
        return finishTime;
    }
}
