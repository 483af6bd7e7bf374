/*
 * Patrol-status option built in the app; name labels the sheet row.
 */
package com.zn.promag.entitys;

/**
 * 巡更状态选项
 */
public class StatusBean {

    private String name;

    private String id;

    public StatusBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
