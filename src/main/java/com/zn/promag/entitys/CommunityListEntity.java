/*
 * Community record parsed from a list reply; the name is what the selection sheet shows.
 */
package com.zn.promag.entitys;

/**
 * 小区
 */
public class CommunityListEntity {

    private String communityId;

    private String communityName;

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }
}
