/*
 * Account data parsed from the login reply and saved by MyApplication. The setters let the app
 * change the name, password and token before saving the account again.
 */
package com.zn.promag.entitys;

/**
 * 登录账号, 以 JSON 保存在 SharePreUtils 的 USER_ACC 中。
 */
public class UserAccEntity {

    /**
     * Read-only; it stays 0 for the blank account returned when nothing is saved.
     */
    private int userId;

    private String userName;

    private String loginName;

    private String passWord;

    /**
     * Null in a blank account, which is what separates it from a logged-in one.
     */
    private String accessToken;

    private String imgPath;

    /**
     * "1" 为巡更人员
     */
    private String isPatrol;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getIsPatrol() {
        return isPatrol;
    }
}
