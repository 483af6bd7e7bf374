// Stand-in for the JPush SDK 3.x: only the members this app calls.
package cn.jpush.android.api;

/**
 * 别名操作的结果
 */
public class JPushMessage {
    private final String alias;
    private final int errorCode;

    public JPushMessage(String alias, int errorCode) {
        this.alias = alias;
        this.errorCode = errorCode;
    }

    public String getAlias() {
        return alias;
    }

    /** 0 为成功 */
    public int getErrorCode() {
        return errorCode;
    }
}
