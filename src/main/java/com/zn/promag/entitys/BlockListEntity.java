/*
 * Block record parsed from a list reply; the name labels sheet rows.
 */
package com.zn.promag.entitys;

/**
 * 楼栋
 */
public class BlockListEntity {

    private String blockNum;

    private String blockName;

    public String getBlockNum() {
        return blockNum;
    }

    public String getBlockName() {
        return blockName;
    }
}
