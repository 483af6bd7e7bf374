// Stand-in for RxPermissions 0.9.x: only the members this app calls.
package com.tbruyelle.rxpermissions2;

/**
 * 一个权限的申请结果
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /** 被拒绝但未勾选「不再提醒」时为 true */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
