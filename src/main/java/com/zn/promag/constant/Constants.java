/*
 * Gathers fixed values the app shares as static constants; response status strings sit apart in
 * the nested Status interface.
 */
package com.zn.promag.constant;

public class Constants {

    public static final int PAGE_SIZE = 10;

    public static final String USER_ACC = "USER_ACC";

    public static final String JPUSH_ALIAS = "JPUSH_ALIAS";

    public static final String SHARE_NAME = "PROMAG";

    public static final String SUCCESS_CODE = "00000";

    public interface Status {

        String RE_LOGIN = "10003";

    }

    public static final int JPUSH_SEQUENCE = 5000;

}
