/*
 * Sex option built in the app; name labels the sheet row and id goes with it.
 */
package com.zn.promag.entitys;

/**
 * 性别选项
 */
public class FaceSexEntity {

    private String name;

    private String id;

    public FaceSexEntity(String name, String id) {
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
