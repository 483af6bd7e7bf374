/*
 * Duration option built in the app, not parsed; name labels the sheet row and id goes with it.
 */
package com.zn.promag.entitys;

/**
 * 授权天数选项
 */
public class FaceDayEntity {

    private String name;

    private String id;

    public FaceDayEntity(String name, String id) {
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
