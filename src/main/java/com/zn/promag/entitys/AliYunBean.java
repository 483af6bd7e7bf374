/*
 * Holds the result of a check of an ID number against a name, as parsed from JSON by Gson. code
 * tells whether the check ran, and result.res gives the match outcome.
 */
package com.zn.promag.entitys;

/**
 * 身份证实名核验结果, code "0" 为已核验。
 */
public class AliYunBean {

    private String code;

    private String message;

    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Static so Gson can create it without an outer instance.
     */
    public static class ResultBean {

        /**
         * "1" 一致, "2" 姓名不一致, "3" 身份证号异常
         */
        private String res;

        public String getRes() {
            return res;
        }
    }
}
