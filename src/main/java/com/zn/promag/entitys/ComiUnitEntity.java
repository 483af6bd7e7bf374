/*
 * Unit record parsed from a list reply; the name labels sheet rows.
 */
package com.zn.promag.entitys;

/**
 * 单元
 */
public class ComiUnitEntity {

    private String unitNum;

    private String unitName;

    public String getUnitNum() {
        return unitNum;
    }

    public String getUnitName() {
        return unitName;
    }
}
