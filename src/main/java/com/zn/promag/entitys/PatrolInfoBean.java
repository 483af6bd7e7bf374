/*
 * Patrol-point reply, which holds only its work time as text.
 */
package com.zn.promag.entitys;

/**
 * 巡更点信息
 */
public class PatrolInfoBean {

    private String workTime;

    public String getWorkTime() {
        return workTime;
    }
}
